/*
 * Renders a chat conversation as a RecyclerView list and picks one of many row layouts for each
 * message. getItemViewType turns each message's stored type and its self-sent flag into a
 * view-type id. doCreateViewHolder inflates the matching layout into a holder, and bindItemData
 * hands that holder its message plus the message just before it, so each row can decide whether to
 * show a time label. Every holder extends one base holder that supplies the shared time, avatar,
 * name and click helpers, and reads adapter state at bind time: the group flag, the partner's
 * avatar and the context. An optional footer view is added as one extra item at the end, and user
 * actions leave through OnItemClickListener callbacks, each guarded by a null check.
 */
package cool.timo.android.ui.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bytedance.applog.tracker.Tracker;

import cool.timo.android.R;
import cool.timo.android.databinding.ItemReceiveEmojiMsgBinding;
import cool.timo.android.databinding.ItemReceiveGifMsgBinding;
import cool.timo.android.databinding.ItemReceiveLinkMessageBinding;
import cool.timo.android.databinding.ItemReceivePhotoMsgBinding;
import cool.timo.android.databinding.ItemReceiveShareRoomMessageAdapterBinding;
import cool.timo.android.databinding.ItemReceiveTextMessageAdapterBinding;
import cool.timo.android.databinding.ItemReceiveUnknownMessageBinding;
import cool.timo.android.databinding.ItemSendEmojiMsgBinding;
import cool.timo.android.databinding.ItemSendGifMsgBinding;
import cool.timo.android.databinding.ItemSendLinkMessageBinding;
import cool.timo.android.databinding.ItemSendPhotoMsgBinding;
import cool.timo.android.databinding.ItemSendShareRoomMessageAdapterBinding;
import cool.timo.android.databinding.ItemSendTextMessageAdapterBinding;
import cool.timo.android.databinding.ItemSendUnknownMessageBinding;
import cool.timo.android.databinding.ItemTipsChatMessageBinding;
import cool.timo.android.databinding.ItemUserCardMessageBinding;
import cool.timo.android.helper.ChatBubbleHelper;
import cool.timo.android.helper.event.LoggerUtils;
import cool.timo.android.helper.user.CurrentUserHelper;
import cool.timo.android.inner.base.BaseRVAdapter;
import cool.timo.android.inner.interfaces.TextChatIViewHolder;
import cool.timo.android.inner.network.GifImageBean;
import cool.timo.android.inner.utils.ImageLoaderKt;
import cool.timo.android.inner.utils.StringUtilsKt;
import cool.timo.android.inner.utils.TimeUtil;
import cool.timo.android.inner.view.AvatarBorderView;
import cool.timo.android.inner.view.emoji.EmojiBean;
import cool.timo.android.repository.db.ChatEmojiMessage;
import cool.timo.android.repository.db.ChatGifMessage;
import cool.timo.android.repository.db.ChatJoinMessage;
import cool.timo.android.repository.db.ChatLinkMessage;
import cool.timo.android.repository.db.ChatMessage;
import cool.timo.android.repository.db.ChatOwnerChangedMessage;
import cool.timo.android.repository.db.ChatPhotoMessage;
import cool.timo.android.repository.db.ChatShareRoomMessage;
import cool.timo.android.repository.db.FamilyOwnerChangeMessage;
import cool.timo.android.repository.db.LinkContent;
import cool.timo.android.repository.db.UserInfoChatMessage;
import cool.timo.android.repository.model.EmojiMessage;
import cool.timo.android.repository.model.ImageBean;
import cool.timo.android.repository.model.PhotoImageMessage;
import cool.timo.android.repository.model.RoomInfo;
import cool.timo.android.repository.model.RoomUser;
import cool.timo.android.repository.model.ShareChatRoomMessage;
import cool.timo.android.repository.model.SkillInfo;
import cool.timo.android.repository.model.UserInfo;
import cool.timo.android.repository.model.UserProfile;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Keeps ChatMessage items in the base adapter's mDatas list. It reports one more item than it
 * holds when a footer view is set. Holders are inner classes, so they can read this adapter's
 * fields directly as well as their own copies.
 */
public class TextChatAdapter extends BaseRVAdapter<ChatMessage, TextChatAdapter.MessageModelHolder> {

    /**
     * View-type ids returned by getItemViewType and switched on in doCreateViewHolder. Most
     * message kinds come as a send and receive pair, so the row can be laid out on the matching
     * side.
     */
    private static final int SEND_TEXT_MESSAGE = 1;
    private static final int RECEIVE_TEXT_MESSAGE = 2;
    private static final int SEND_SHARE_ROOM_MESSAGE = 3;
    private static final int RECEIVE_SHARE_ROOM_MESSAGE = 4;
    public static final int SEND_GIF_MESSAGE = 5;
    public static final int RECEIVE_GIF_MESSAGE = 6;
    public static final int USER_INFO_CARD_MESSAGE = 7;
    public static final int SEND_LINK_MESSAGE = 8;
    public static final int RECEIVE_LINK_MESSAGE = 9;
    public static final int SEND_PHOTO_MESSAGE = 10;
    public static final int RECEIVE_PHOTO_MESSAGE = 11;
    public static final int TIPS_MESSAGE = 12;
    public static final int JOIN_MESSAGE = 13;
    public static final int OWNER_CHANGE_MESSAGE = 14;

    /**
     * Emoji rows follow the same send and receive pairing and map from stored message type 10.
     */
    public static final int SEND_EMOJI_MESSAGE = 15;
    public static final int RECEIVE_EMOJI_MESSAGE = 16;

    /**
     * Negative ids cover stored message types that have no dedicated layout.
     * RECEIVE_UN_KNOWN_MESSAGE is also returned when the item at a position is null.
     */
    private static final int SEND_UN_KNOWN_MESSAGE = -2;
    private static final int RECEIVE_UN_KNOWN_MESSAGE = -1;

    /**
     * Both emoji holders share this Glide listener. On failure it logs the exception text, or an
     * empty string when Glide passes none, and returns false so Glide still shows the request's
     * error drawable.
     */
    private RequestListener<Drawable> loadEmojiErrorListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            LoggerUtils.INSTANCE.loadEmojiError(e == null ? "" : e.toString(), null);
            return false;
        }

        // Returning false lets Glide deliver the loaded drawable to the target as usual.
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    };

    /**
     * Callbacks through which rows report taps and long presses to the host screen. Every call
     * site in the holders checks for a null listener first, so leaving it unset only disables
     * these actions.
     */
    public interface OnItemClickListener {
        /**
         * isMyself is true when the row comes from a send holder and false when it comes from a
         * receive holder, as each holder passes to setContentLongClickListener.
         */
        void onContentLongClick(ChatMessage chatMessage, boolean isMyself);

        void onAvatarClicked(ChatMessage chatMessage);

        /**
         * Fired only while the shared room is open. position is the adapter position captured when
         * the row was bound, so it can be stale if items were inserted later without a rebind.
         */
        void onJoinRoomClicked(ChatMessage chatMessage, ShareChatRoomMessage message, int position);

        /**
         * Receives the link content taken from the message, not the message itself.
         */
        void onLinkClicked(LinkContent linkContent);

        void onInfoCardClicked(ChatMessage chatMessage);

        /**
         * Fired only when the photo row had a non-empty URL at bind time. The argument is read
         * again from the message when the tap happens.
         */
        void onClickPhoto(PhotoImageMessage image);
    }

    /**
     * Adapter-level context. loadAvatar, loadOtherAvatar, UserCardMessageHolder and
     * SendEmojiMessageHolder hand this one to Glide instead of a holder's own context.
     */
    private Context mContext;
    /**
     * Handed to each holder at creation, so holders created before setOnItemClickListener keep the
     * older value. The receive GIF, link, photo and emoji holders read this field directly at bind
     * time for avatar clicks.
     */
    private OnItemClickListener mListener;

    /**
     * When non-null, counted as one extra item after all messages and bound through a plain
     * MessageModelHolder with view type 10000.
     */
    private View footerView;
    /**
     * Avatar of the other participant. Every received row shows it when isGroup is false.
     */
    private String mChatUserAvatar;
    private String chatUserAvatarBoxUrl;
    /**
     * Set once at construction. When true, each received row shows its own sender's avatar and a
     * visible, clickable sender name.
     */
    private boolean isGroup;

    /**
     * The context given here is the one the holders receive and the one Glide uses in the shared
     * avatar helpers.
     */
    public TextChatAdapter(Context context, boolean isGroup) {
        mContext = context;
        this.isGroup = isGroup;
    }

    /**
     * Holders created after this call receive the new listener. Existing holders keep theirs,
     * except where a holder reads the adapter field directly.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Read on every bind of a received row in a one-to-one chat, so set it before the list is
     * shown or call a refresh afterwards.
     */
    public void setChatUserAvatar(String chatUserAvatar) {
        mChatUserAvatar = chatUserAvatar;
    }

    public void setChatUserAvatarBorderUrl(String chatUserAvatarBoxUlr) {
        this.chatUserAvatarBoxUrl = chatUserAvatarBoxUlr;
    }

    /**
     * Appends the messages at the end and refreshes the whole list. A null collection is ignored
     * and no refresh happens.
     */
    public void addAllData(Collection<ChatMessage> newData) {
        if (newData != null) {
            mDatas.addAll(newData);
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts the batch at index from of mDatas and reports a range insertion sized to the batch
     * instead of a full refresh. A null collection is ignored.
     */
    public void addAllData(int from, Collection<ChatMessage> newData) {
        if (newData != null) {
            mDatas.addAll(from, newData);
            notifyItemRangeInserted(0, newData.size());
        }
    }

    /**
     * Removes every message whose IM id equals messageId, so duplicates are all removed.
     * TextUtils.equals treats two nulls as equal, so a null id removes messages that have no id.
     * Removing through the iterator avoids a concurrent-modification error while looping. The full
     * refresh runs even when nothing matched.
     */
    public void remove(String messageId) {
        Iterator<ChatMessage> iterator = mDatas.iterator();
        while (iterator.hasNext()) {
            ChatMessage msg = iterator.next();
            if (TextUtils.equals(msg.getIMMsgId(), messageId)) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected MessageModelHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case SEND_TEXT_MESSAGE:
                ItemSendTextMessageAdapterBinding itemSendTextMessageAdapterBinding = ItemSendTextMessageAdapterBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false);
                return new SendMessageHolder(itemSendTextMessageAdapterBinding.getRoot()
                        , mContext, mListener, itemSendTextMessageAdapterBinding);
            case RECEIVE_TEXT_MESSAGE:
                ItemReceiveTextMessageAdapterBinding itemReceiveTextMessageAdapterBinding = ItemReceiveTextMessageAdapterBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false);
                return new ReceiveTextMessageHolder(itemReceiveTextMessageAdapterBinding.getRoot(),
                        mContext, mListener, itemReceiveTextMessageAdapterBinding);
            case SEND_SHARE_ROOM_MESSAGE:
                ItemSendShareRoomMessageAdapterBinding itemSendShareRoomMessageAdapterBinding = ItemSendShareRoomMessageAdapterBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false);
                return new SendShareRoomMessageHolder(mContext, mListener, itemSendShareRoomMessageAdapterBinding);
            case RECEIVE_SHARE_ROOM_MESSAGE:
                ItemReceiveShareRoomMessageAdapterBinding itemReceiveShareRoomMessageAdapterBinding =
                        ItemReceiveShareRoomMessageAdapterBinding.inflate(
                                LayoutInflater.from(parent.getContext()), parent, false);
                return new ReceiveShareRoomMessageHolder(mContext, mListener, itemReceiveShareRoomMessageAdapterBinding);
            case SEND_GIF_MESSAGE:
                ItemSendGifMsgBinding itemSendGifMsgBinding = ItemSendGifMsgBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false);
                return new SendGifMessageHolder(itemSendGifMsgBinding.getRoot(), mContext, mListener, itemSendGifMsgBinding);
            case RECEIVE_GIF_MESSAGE:
                ItemReceiveGifMsgBinding itemReceiveGifMsgBinding = ItemReceiveGifMsgBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false);
                return new ReceiveGifMessageHolder(itemReceiveGifMsgBinding.getRoot(), mContext, mListener, itemReceiveGifMsgBinding);
            case USER_INFO_CARD_MESSAGE:
                return new UserCardMessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_card_message, parent, false), mContext, mListener);
            case SEND_LINK_MESSAGE:
                return new SendLinkMessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_send_link_message, parent, false), mContext, mListener);
            case RECEIVE_LINK_MESSAGE:
                return new ReceiveLinkMessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_receive_link_message, parent, false), mContext, mListener);
            case SEND_PHOTO_MESSAGE:
                ItemSendPhotoMsgBinding itemSendPhotoMsgBinding = ItemSendPhotoMsgBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false);
                return new SendPhotoMessageHolder(itemSendPhotoMsgBinding.getRoot(), mContext, mListener, itemSendPhotoMsgBinding);
            case RECEIVE_PHOTO_MESSAGE:
                ItemReceivePhotoMsgBinding itemReceivePhotoMsgBinding = ItemReceivePhotoMsgBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false);
                return new ReceivePhotoMessageHolder(itemReceivePhotoMsgBinding.getRoot(), mContext, mListener, itemReceivePhotoMsgBinding);
            // Tips, join and owner-change rows use the same tips layout and differ only in how
            // their holders fill it. RecyclerView reuses a holder only for its own view type, so
            // settings one of them makes never reach the others.
            case TIPS_MESSAGE:
                return new TipsMessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tips_chat_message, parent, false), mContext, mListener);
            case JOIN_MESSAGE:
                return new JoinMessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tips_chat_message, parent, false), mContext, mListener);
            case OWNER_CHANGE_MESSAGE:
                return new OwnerChangedMessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tips_chat_message, parent, false), mContext, mListener);
            case SEND_EMOJI_MESSAGE:
                return new SendEmojiMessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_send_emoji_msg, parent, false), mContext, mListener);
            case RECEIVE_EMOJI_MESSAGE:
                return new ReceiveEmojiMessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_receive_emoji_msg, parent, false), mContext, mListener);
            case SEND_UN_KNOWN_MESSAGE:
                ItemSendUnknownMessageBinding itemSendUnknownMessageBinding = ItemSendUnknownMessageBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false);
                return new SendUnknownMessageHolder(itemSendUnknownMessageBinding.getRoot()
                        , mContext, mListener, itemSendUnknownMessageBinding);
            case RECEIVE_UN_KNOWN_MESSAGE:
                ItemReceiveUnknownMessageBinding unknowMessageAdapterBinding = ItemReceiveUnknownMessageBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false);
                return new ReceiveUnknownMessageHolder(unknowMessageAdapterBinding.getRoot()
                        , mContext, mListener, unknowMessageAdapterBinding);
            // The footer row wraps the single footerView instance in the base holder. Its bindView
            // does nothing because tvName stays null for that holder.
            case 10000:
                // footer view
                return new MessageModelHolder(footerView, mContext, mListener);
            // Any view type not listed falls back to the received unknown-message layout.
            default:
                ItemReceiveUnknownMessageBinding unknowMessageAdapterBinding1 = ItemReceiveUnknownMessageBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false);
                return new ReceiveUnknownMessageHolder(unknowMessageAdapterBinding1.getRoot()
                        , mContext, mListener, unknowMessageAdapterBinding1);
        }
    }

    @Override
    protected void bindItemData(MessageModelHolder holder, ChatMessage item, int position) {
        try {
            holder.bindView(item, position == 0 ? null : getData().get(position - 1), position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer, when present, takes the final position, after every message.
        if ((footerView != null) && (position == getItemCount() - 1)) {
            return 10000;
        }
        ChatMessage message = getItem(position);
        if (message != null) {
            // Combines the stored message type with the sender side. For example, msgType 6 sent
            // by the current user gives SEND_PHOTO_MESSAGE (10), and the same type received gives
            // RECEIVE_PHOTO_MESSAGE (11).
            int msgType = message.getMsgTyp();
            boolean isMyself = message.isSelfSend();
            if (msgType == 1) {
                return isMyself ? SEND_TEXT_MESSAGE : RECEIVE_TEXT_MESSAGE;
            } else if (msgType == 2) {
                return isMyself ? SEND_SHARE_ROOM_MESSAGE : RECEIVE_SHARE_ROOM_MESSAGE;
            } else if (msgType == 3) {
                return isMyself ? SEND_GIF_MESSAGE : RECEIVE_GIF_MESSAGE;
            } else if (msgType == 4) {
                // Types 4, 8, 9, 7 and 11 ignore the sender side and use a single layout each.
                return USER_INFO_CARD_MESSAGE;
            } else if (msgType == 5) {
                return isMyself ? SEND_LINK_MESSAGE : RECEIVE_LINK_MESSAGE;
            } else if (msgType == 6) {
                return isMyself ? SEND_PHOTO_MESSAGE : RECEIVE_PHOTO_MESSAGE;
            } else if (msgType == 8) {
                return JOIN_MESSAGE;
            } else if (msgType == 9) {
                return OWNER_CHANGE_MESSAGE;
            } else if (msgType == 7 || msgType == 11) {
                return TIPS_MESSAGE;
            } else if (msgType == 10) {
                return isMyself ? SEND_EMOJI_MESSAGE : RECEIVE_EMOJI_MESSAGE;
            }
            // Unrecognized message types are still split by sender, so the placeholder row appears
            // on the correct side.
            return isMyself ? SEND_UN_KNOWN_MESSAGE : RECEIVE_UN_KNOWN_MESSAGE;
        }
        // A null item at this position falls back to the received unknown layout.
        return RECEIVE_UN_KNOWN_MESSAGE;
    }


    @Override
    public int getItemCount() {
        // Includes the footer slot. Use getDataCount for the number of messages alone.
        return super.getItemCount() + getFooterCount();
    }

    /**
     * Counts only the messages and leaves the footer out.
     */
    public int getDataCount() {
        return super.getItemCount();
    }

    /**
     * Passing null removes the footer. Either way the whole list is refreshed, because both the
     * item count and the last view type change.
     */
    public void setFooterView(View view) {
        this.footerView = view;
        notifyDataSetChanged();
    }

    public int getFooterCount() {
        return footerView != null ? 1 : 0;
    }


    /**
     * Base holder, also used as the footer holder, that carries the helpers all rows share: the
     * time label, avatar loading, click wiring, sender name and tip text. Subclasses that show a
     * sender name assign tvName in their constructor and call super.bindView. Holders without one
     * leave it null, so the name step is skipped.
     */
    public class MessageModelHolder extends RecyclerView.ViewHolder implements TextChatIViewHolder<ChatMessage> {

        /**
         * Set to the same view passed to the super constructor, so holder code can use this field
         * for the root.
         */
        protected View itemView;
        protected Context context;
        protected OnItemClickListener listener;
        /**
         * Null unless a receive subclass assigns it. bindView relies on that null to skip the name
         * step.
         */
        protected TextView tvName;

        public MessageModelHolder(View itemView, Context context, OnItemClickListener listener) {
            super(itemView);
            this.itemView = itemView;
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void bindView(ChatMessage chatMessage, ChatMessage lastChatMessage, int position) {
            if (chatMessage != null && tvName != null) {
                setOtherUserName(chatMessage);
            }
        }

        /**
         * Shows the time label for the first item, after a user info card, or when more than five
         * minutes (300,000 ms) passed since the previous message. Otherwise it hides the label.
         * Example: previous at 1,000,000 ms and current at 1,400,000 ms differ by 400,000, so the
         * label shows. At 1,200,000 the gap is 200,000 and it hides. A current time of 0 or less,
         * or a negative previous time, hides it unless one of the first two cases applies.
         */
        protected void setMessageTime(ChatMessage chatMessage, ChatMessage lastChatMessage, TextView tvTime) {
            long currentMessageTime = chatMessage.getTime();
            // the time is always shown after a user info card (message type 4)
            if (lastChatMessage == null || lastChatMessage.getMsgTyp() == 4) {
                tvTime.setText(TimeUtil.getShowTimeString(currentMessageTime));
                tvTime.setVisibility(View.VISIBLE);
            } else {
                long lastMessageTime = lastChatMessage.getTime();
                if (currentMessageTime > 0 && lastMessageTime >= 0 &&
                        currentMessageTime - lastMessageTime > 5 * 60 * 1000) {
                    tvTime.setText(TimeUtil.getShowTimeString(currentMessageTime));
                    tvTime.setVisibility(View.VISIBLE);
                } else {
                    tvTime.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Loads the URL with a placeholder, fit-center scaling and no transition. It uses the
         * adapter's context rather than the holder's.
         */
        protected void loadAvatar(String avatar, ImageView imgAvatar) {
            Glide.with(mContext).load(avatar).apply(new RequestOptions().placeholder(R.drawable.placeholder_avatar).fitCenter()
                    .dontAnimate())
                    .into(imgAvatar);
        }

        protected void loadAvatarBorder(String url, AvatarBorderView avatarBorderView) {

        }

        protected void loadOtherAvatarBorder(ChatMessage chatMessage, AvatarBorderView avatarBorderView) {

        }

        /**
         * In groups each row shows its own sender's avatar. In one-to-one chats every received row
         * shows mChatUserAvatar instead, whatever the message carries.
         */
        protected void loadOtherAvatar(ChatMessage chatMessage, ImageView imgAvatar) {
            Glide.with(mContext).load(isGroup ? chatMessage.getSenderUserAvatar() : mChatUserAvatar)
                    .apply(new RequestOptions().placeholder(R.drawable.placeholder_avatar).fitCenter()
                            .dontAnimate())
                    .into(imgAvatar);
        }

        /**
         * Replaces any click listener the recycled view held, so taps report the message bound
         * now. The listener parameter shadows the holder field, and callers pass either a holder's
         * listener or the adapter's.
         */
        protected void setAvatarClickListener(ChatMessage chatMessage, OnItemClickListener listener
                , ImageView imgAvatar) {
            imgAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    if (listener != null) {
                        listener.onAvatarClicked(chatMessage);
                    }
                }
            });
        }

        /**
         * The lambda returns true to consume the long press, so no click follows it. The holder's
         * listener field is read when the press happens, not when it is wired.
         */
        protected void setContentLongClickListener(ChatMessage chatMessage, View contentView, Boolean isMyself) {
            contentView.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onContentLongClick(chatMessage, isMyself);
                }
                return true;
            });
        }


        /**
         * Runs only when tvName is set. Group rows show the sender name and make it fire the same
         * callback as the avatar. One-to-one rows hide the name.
         */
        protected void setOtherUserName(ChatMessage chatMessage) {
            if (isGroup) {
                tvName.setText(chatMessage.getSenderUserName());
                tvName.setVisibility(View.VISIBLE);
                tvName.setOnClickListener(v -> {
                    Tracker.onClick(v);
                    if (listener != null) {
                        listener.onAvatarClicked(chatMessage);
                    }
                });
            } else {
                tvName.setVisibility(View.GONE);
            }
        }

        /**
         * Hides the view for a null or empty tip, so a recycled row does not keep an earlier tip.
         */
        protected void setMessageTip(String tip, TextView tv) {
            if (TextUtils.isEmpty(tip)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setText(tip);
                tv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Text bubble for a message sent by the current user. The avatar comes from the current user
     * rather than the message, and no sender name is shown.
     */
    public class SendMessageHolder extends MessageModelHolder implements TextChatIViewHolder<ChatMessage> {

        private Context mContext;
        private OnItemClickListener mListener;
        private ItemSendTextMessageAdapterBinding mBinding;

        public SendMessageHolder(View itemView, Context context, OnItemClickListener listener
                , ItemSendTextMessageAdapterBinding itemSendTextMessageAdapterBinding) {
            super(itemView, context, listener);
            mContext = context;
            mListener = listener;
            mBinding = itemSendTextMessageAdapterBinding;
        }

        /**
         * All steps run in order inside one try. An exception stops the remaining steps without
         * any logging.
         */
        @Override
        public void bindView(ChatMessage chatMessage, ChatMessage lastChatMessage, int position) {
            if (chatMessage == null) {
                return;
            }
            try {
                setMessageTime(chatMessage, lastChatMessage, mBinding.tvTime);
                // Avatar and border come from the current user, so all sent rows share them.
                loadAvatar(CurrentUserHelper.INSTANCE.getCurrentUserAvatar(), mBinding.civAvatar);
                loadAvatarBorder(CurrentUserHelper.INSTANCE.getCurrentUserAvatarBorderUrl(), mBinding.userAvatarBorder);
                setAvatarClickListener(chatMessage, listener, mBinding.civAvatar);
                mBinding.tvMessage.setText(chatMessage.getContent());
                setContentLongClickListener(chatMessage, mBinding.layoutContent, true);
                // Passes the message's bubble setting, true for the sender side, the content
                // layout, the self shape, the text view, white text and the four border views to
                // ChatBubbleHelper.
                ChatBubbleHelper.setChatBubbleToView(chatMessage.getChatBubble(), true, mBinding.layoutContent,
                        R.drawable.shape_message_self, mBinding.tvMessage, R.color.white,
                        mBinding.ltBorder, mBinding.rtBorder, mBinding.lbBorder, mBinding.rbBorder);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Text bubble for a message from someone else. It shows the sender name in groups and a
     * receive-side tip under the bubble.
     */
    public class ReceiveTextMessageHolder extends MessageModelHolder implements TextChatIViewHolder<ChatMessage> {

        private Context mContext;
        private OnItemClickListener mListener;
        private ItemReceiveTextMessageAdapterBinding mBinding;

        public ReceiveTextMessageHolder(View itemView, Context context, OnItemClickListener listener,
                                        ItemReceiveTextMessageAdapterBinding itemReceiveTextMessageAdapterBinding) {
            super(itemView, context, listener);
            mContext = context;
            mListener = listener;
            mBinding = itemReceiveTextMessageAdapterBinding;
            tvName = itemReceiveTextMessageAdapterBinding.tvName;
        }

        @Override
        public void bindView(ChatMessage chatMessage, ChatMessage lastChatMessage, int position) {
            // Called before the null check, which is fine because the base method is itself
            // null-safe.
            super.bindView(chatMessage, lastChatMessage, position);
            if (chatMessage == null) {
                return;
            }
            try {
                setMessageTime(chatMessage, lastChatMessage, mBinding.tvTime);
                loadOtherAvatar(chatMessage, mBinding.civAvatar);
                loadOtherAvatarBorder(chatMessage, mBinding.userAvatarBorder);
                setAvatarClickListener(chatMessage, mListener, mBinding.civAvatar);
                mBinding.tvMessage.setText(chatMessage.getContent());
                setContentLongClickListener(chatMessage, mBinding.layoutContent, false);
                // Same bubble call as the send side, but with false for the side and the shape for
                // other users.
                ChatBubbleHelper.setChatBubbleToView(chatMessage.getChatBubble(), false, mBinding.layoutContent,
                        R.drawable.shape_message_other, mBinding.tvMessage, R.color.white,
                        mBinding.ltBorder, mBinding.rtBorder, mBinding.lbBorder, mBinding.rbBorder);
                // The receive-side tip comes from getReceiveUserTip and is hidden when empty.
                setMessageTip(chatMessage.getReceiveUserTip(), mBinding.tvTip);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Card for a room the current user shared. It draws the room name, a mode label, type-specific
     * artwork, the join button state and a strip of member avatars.
     */
    public class SendShareRoomMessageHolder extends MessageModelHolder implements TextChatIViewHolder<ChatMessage> {

        private Context mContext;
        private OnItemClickListener mListener;
        private ItemSendShareRoomMessageAdapterBinding mBinding;

        public SendShareRoomMessageHolder(Context context, OnItemClickListener listener,
                                          ItemSendShareRoomMessageAdapterBinding itemSendShareRoomMessageAdapterBinding) {
            super(itemSendShareRoomMessageAdapterBinding.getRoot(), context, listener);
            mContext = context;
            mListener = listener;
            mBinding = itemSendShareRoomMessageAdapterBinding;
        }

        @Override
        public void bindView(ChatMessage chatMessage, ChatMessage lastChatMessage, int position) {
            if (chatMessage == null) {
                return;
            }
            try {
                setMessageTime(chatMessage, lastChatMessage, mBinding.tvTime);
                loadAvatar(CurrentUserHelper.INSTANCE.getCurrentUserAvatar(), mBinding.civAvatar);
                loadAvatarBorder(CurrentUserHelper.INSTANCE.getCurrentUserAvatarBorderUrl(), mBinding.userAvatarBorder);
                setAvatarClickListener(chatMessage, listener, mBinding.civAvatar);
                // Rows that are not ChatShareRoomMessage, or that carry no share data, stop here
                // once the time and avatar are set.
                ShareChatRoomMessage message = chatMessage instanceof ChatShareRoomMessage ? ((ChatShareRoomMessage) chatMessage).getShareRoomData() : null;
                if (message == null) {
                    return;
                }
                RoomInfo roomInfo = message.getRoomInfo();
                String roomType = roomInfo == null ? null : roomInfo.getRoomType();
                // The mode label starts as the room mode passed through initCap and is cleared
                // when there is none. The game branch below overwrites it.
                if (roomInfo != null && roomInfo.getRoomMode() != null) {
                    mBinding.roomMode.setText(StringUtilsKt.initCap(roomInfo.getRoomMode()));
                } else {
                    mBinding.roomMode.setText(null);
                }
                List<RoomUser> users = message.getUsers();
                // The room type picks the mode icon, the join-button background and the card
                // background. Game rooms list getUsers, chat and family rooms switch to
                // getAllUsers, and any other or missing type uses the chat look with getUsers.
                int iconRes, joinRes, bgRes;
                if ("game".equals(roomType)) {
                    // Game rooms replace the mode label with a fixed string.
                    mBinding.roomMode.setText("MLBB");
                    iconRes = R.drawable.icon_mlbb_logo_card;
                    joinRes = R.drawable.icon_game_join_chat_room_bg;
                    bgRes = R.drawable.bg_share_game_room_message;
                } else if ("chat".equals(roomType)) {
                    users = message.getAllUsers();
                    iconRes = R.drawable.icon_chat_mode;
                    joinRes = R.drawable.icon_chat_join_chat_room_bg;
                    bgRes = R.drawable.bg_share_chat_room_message;
                } else if ("family".equals(roomType)) {
                    users = message.getAllUsers();
                    iconRes = R.drawable.icon_family_room_message;
                    joinRes = R.drawable.icon_game_join_family_room_bg;
                    bgRes = R.drawable.bg_share_family_room_message;
                } else {
                    iconRes = R.drawable.icon_chat_mode;
                    joinRes = R.drawable.icon_chat_join_chat_room_bg;
                    bgRes = R.drawable.bg_share_chat_room_message;
                }
                mBinding.imgRoomBg.setImageResource(bgRes);
                mBinding.imgMode.setImageResource(iconRes);
                mBinding.tvRoomName.setText(roomInfo != null ? roomInfo.getRoomName() : null);
                mBinding.joinTheTeam.setBackgroundResource(joinRes);
                // A closed room dims the button to half opacity, shows the closed text and
                // disables it. An open room restores full opacity, the join text and the enabled
                // state. Both branches are needed because a recycled row may still carry the other
                // state.
                if (message.isOpen()) {
                    mBinding.joinTheTeam.setAlpha(1f);
                    mBinding.joinTheTeam.setText(StringUtilsKt.getString(R.string.join_room_button));
                    mBinding.joinTheTeam.setEnabled(true);
                } else {
                    mBinding.joinTheTeam.setAlpha(0.5f);
                    mBinding.joinTheTeam.setText(StringUtilsKt.getString(R.string.room_closed_button));
                    mBinding.joinTheTeam.setEnabled(false);
                }
                // The card background takes the tap, not the button. isOpen is checked again when
                // the tap happens.
                mBinding.imgRoomBg.setOnClickListener(view -> {
                    Tracker.onClick(view);
                    if (mListener != null && message.isOpen()) {
                        mListener.onJoinRoomClicked(chatMessage, message, position);
                    }
                });
                // Fills the avatar strip with the chosen users and the message's total. Each
                // avatar is loaded through loadAvatarListener.
                mBinding.avatarList.setData(users, message.getTotal(), loadAvatarListener);
                // The long press is on the card background, the same view that takes the join tap.
                setContentLongClickListener(chatMessage, mBinding.imgRoomBg, true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Received counterpart of the shared-room card. It adds the sender name, an optional tip and
     * per-type mode labels from string resources.
     */
    public class ReceiveShareRoomMessageHolder extends MessageModelHolder implements TextChatIViewHolder<ChatMessage> {

        private Context mContext;
        private OnItemClickListener mListener;
        private ItemReceiveShareRoomMessageAdapterBinding mBinding;

        public ReceiveShareRoomMessageHolder(Context context, OnItemClickListener listener, ItemReceiveShareRoomMessageAdapterBinding binding) {
            super(binding.getRoot(), context, listener);
            mContext = context;
            mListener = listener;
            mBinding = binding;
            tvName = binding.tvName;
        }

        @Override
        public void bindView(ChatMessage chatMessage, ChatMessage lastChatMessage, int position) {
            try {
                // Inside the try, so even a failure in the name step is swallowed.
                super.bindView(chatMessage, lastChatMessage, position);
                if (chatMessage == null) {
                    return;
                }
                // Shows the message's getTip text, not the receive-side tip used by text rows, and
                // hides it when empty.
                if (TextUtils.isEmpty(chatMessage.getTip())) {
                    mBinding.tvTip.setVisibility(View.GONE);
                } else {
                    mBinding.tvTip.setText(chatMessage.getTip());
                    mBinding.tvTip.setVisibility(View.VISIBLE);
                }
                setMessageTime(chatMessage, lastChatMessage, mBinding.tvTime);
                loadOtherAvatar(chatMessage, mBinding.civAvatar);
                loadOtherAvatarBorder(chatMessage, mBinding.userAvatarBorder);
                setAvatarClickListener(chatMessage, mListener, mBinding.civAvatar);
                ShareChatRoomMessage message = chatMessage instanceof ChatShareRoomMessage ? ((ChatShareRoomMessage) chatMessage).getShareRoomData() : null;
                if (message == null) {
                    return;
                }
                RoomInfo roomInfo = message.getRoomInfo();
                String roomType = roomInfo == null ? null : roomInfo.getRoomType();
                List<RoomUser> users = message.getUsers();
                int iconRes, joinBgRes, bgRes;
                // Unlike the send side, each known room type sets its mode label from a string
                // resource. Only the fallback branch uses initCap of the room mode, cleared when
                // absent.
                if ("game".equals(roomType)) {
                    mBinding.roomMode.setText(R.string.mlbb_game_title_label);
                    iconRes = R.drawable.icon_mlbb_logo_card;
                    joinBgRes = R.drawable.icon_game_join_chat_room_bg;
                    bgRes = R.drawable.bg_share_game_room_message;
                } else if ("chat".equals(roomType)) {
                    mBinding.roomMode.setText(R.string.chat_room_label);
                    users = message.getAllUsers();
                    iconRes = R.drawable.icon_chat_mode;
                    joinBgRes = R.drawable.icon_chat_join_chat_room_bg;
                    bgRes = R.drawable.bg_share_chat_room_message;
                } else if ("family".equals(roomType)) {
                    mBinding.roomMode.setText(R.string.family_label);
                    users = message.getAllUsers();
                    iconRes = R.drawable.icon_family_room_message;
                    joinBgRes = R.drawable.icon_game_join_family_room_bg;
                    bgRes = R.drawable.bg_share_family_room_message;
                } else {
                    mBinding.roomMode.setText(roomInfo != null && roomInfo.getRoomMode() != null ? StringUtilsKt.initCap(roomInfo.getRoomMode()) : null);
                    iconRes = R.drawable.icon_chat_mode;
                    joinBgRes = R.drawable.icon_chat_join_chat_room_bg;
                    bgRes = R.drawable.bg_share_chat_room_message;
                }
                mBinding.imgRoomBg.setImageResource(bgRes);
                mBinding.imgMode.setImageResource(iconRes);
                mBinding.tvRoomName.setText(roomInfo != null ? roomInfo.getRoomName() : null);
                mBinding.joinTheTeam.setBackgroundResource(joinBgRes);
                if (message.isOpen()) {
                    mBinding.joinTheTeam.setAlpha(1f);
                    mBinding.joinTheTeam.setText(StringUtilsKt.getString(R.string.join_room_button));
                    mBinding.joinTheTeam.setEnabled(true);
                } else {
                    mBinding.joinTheTeam.setAlpha(0.5f);
                    mBinding.joinTheTeam.setText(StringUtilsKt.getString(R.string.room_closed_button));
                    mBinding.joinTheTeam.setEnabled(false);
                }
                // Same rule as the send card: the background takes the tap, and joining needs the
                // room to be open when the tap happens.
                mBinding.imgRoomBg.setOnClickListener(view -> {
                    Tracker.onClick(view);
                    if (mListener != null && message.isOpen()) {
                        mListener.onJoinRoomClicked(chatMessage, message, position);
                    }
                });
                mBinding.avatarList.setData(users, message.getTotal(), loadAvatarListener);
                setContentLongClickListener(chatMessage, mBinding.imgRoomBg, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loader for each entry in the avatar strips of both share-room cards. It loads the room
     * user's avatar center-cropped with the avatar placeholder. The lambda returns null where
     * Kotlin expects Unit.
     */
    private Function2<RoomUser, ImageView, Unit> loadAvatarListener = (roomUser, imageView) -> {
        ImageLoaderKt.load(imageView, roomUser.getAvatar(), R.drawable.placeholder_avatar, new CenterCrop());
        return null;
    };

    /**
     * GIF bubble sent by the current user. The image box keeps the layout's width and its height
     * is scaled to the GIF's aspect ratio.
     */
    public class SendGifMessageHolder extends MessageModelHolder implements TextChatIViewHolder<ChatMessage> {

        private ItemSendGifMsgBinding binding;

        public SendGifMessageHolder(View itemView, Context context, OnItemClickListener listener, ItemSendGifMsgBinding binding) {
            super(itemView, context, listener);
            this.binding = binding;
        }

        @Override
        public void bindView(ChatMessage chatMessage, ChatMessage lastChatMessage, int position) {
            if (chatMessage == null) {
                return;
            }
            setMessageTime(chatMessage, lastChatMessage, binding.tvTime);
            loadAvatar(CurrentUserHelper.INSTANCE.getCurrentUserAvatar(), binding.civAvatar);
            loadAvatarBorder(CurrentUserHelper.INSTANCE.getCurrentUserAvatarBorderUrl(), binding.userAvatarBorder);
            setAvatarClickListener(chatMessage, listener, binding.civAvatar);
            // Height comes from the view's layout width and the GIF's size, which arrive as
            // strings. Example: width 400 with an image of 200 by 100 gives 400 / 200 * 100 = 200.
            // If the cast, a null or a parse fails, the height stays equal to the width, a square
            // box. The URL is kept when only the parse fails.
            ViewGroup.LayoutParams params = binding.imgGif.getLayoutParams();
            int defaultHeight = params.width;
            String mUrl = null;
            try {
                GifImageBean image = ((ChatGifMessage) chatMessage).getGifImage().getImage();
                mUrl = image.getUrl();
                defaultHeight = (int) (defaultHeight / Float.parseFloat(image.getWidth()) * Float.parseFloat(image.getHeight()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The width is never changed here, so rebinding a recycled view starts again from the
            // same base width.
            params.height = defaultHeight;
            binding.imgGif.setLayoutParams(params);
            // Glide uses the holder's context here, with a placeholder colour while loading and an
            // error image on failure.
            Glide.with(context).load(mUrl).placeholder(R.color.placeholder_color)
                    .error(R.drawable.error_load_picture).into(binding.imgGif);
            // Unlike the text holders, this bind has no try around it. A failure in the helpers
            // above reaches bindItemData's catch.
            setContentLongClickListener(chatMessage, binding.imgGif, true);
        }
    }

    /**
     * Received GIF bubble. It uses the same aspect-ratio sizing as the sent one, plus the sender
     * name and the other user's avatar.
     */
    public class ReceiveGifMessageHolder extends MessageModelHolder implements TextChatIViewHolder<ChatMessage> {

        private ItemReceiveGifMsgBinding binding;

        public ReceiveGifMessageHolder(View itemView, Context context, OnItemClickListener listener, ItemReceiveGifMsgBinding binding) {
            super(itemView, context, listener);
            this.binding = binding;
            this.tvName = binding.tvName;
        }

        @Override
        public void bindView(ChatMessage chatMessage, ChatMessage lastChatMessage, int position) {
            super.bindView(chatMessage, lastChatMessage, position);
            if (chatMessage == null) {
                return;
            }
            setMessageTime(chatMessage, lastChatMessage, binding.tvTime);
            loadOtherAvatar(chatMessage, binding.civAvatar);
            loadOtherAvatarBorder(chatMessage, binding.userAvatarBorder);
            // mListener here is the adapter's field, since this holder declares none of its own.
            setAvatarClickListener(chatMessage, mListener, binding.civAvatar);
            ViewGroup.LayoutParams params = binding.imgGif.getLayoutParams();
            int defaultHeight = params.width;
            String mUrl = null;
            try {
                GifImageBean image = ((ChatGifMessage) chatMessage).getGifImage().getImage();
                mUrl = image.getUrl();
                // Same sizing as the send side. A parse failure keeps the height equal to the
                // layout width.
                defaultHeight = (int) (defaultHeight / Float.parseFloat(image.getWidth()) * Float.parseFloat(image.getHeight()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.height = defaultHeight;
            binding.imgGif.setLayoutParams(params);
            Glide.with(context).load(mUrl).placeholder(R.color.placeholder_color)
                    .error(R.drawable.error_load_picture).into(binding.imgGif);
            setContentLongClickListener(chatMessage, binding.imgGif, false);
        }
    }

    /**
     * Profile card row, used for stored message type 4 whoever sent it. It shows avatar, nick,
     * gender, intro and the first skill, and the whole card is tappable.
     */
    public class UserCardMessageHolder extends MessageModelHolder implements TextChatIViewHolder<ChatMessage> {

        private ItemUserCardMessageBinding binding;

        public UserCardMessageHolder(View itemView, Context context, OnItemClickListener listener) {
            super(itemView, context, listener);
            binding = ItemUserCardMessageBinding.bind(itemView);
        }

        @Override
        public void bindView(ChatMessage chatMessage, ChatMessage lastChatMessage, int position) {
            // Without user info or a profile, the row collapses to zero height instead of leaving
            // the list.
            if (!(chatMessage instanceof UserInfoChatMessage) ||
                    ((UserInfoChatMessage) chatMessage).getUserInfo() == null || ((UserInfoChatMessage) (chatMessage)).getUserInfo().getUserProfile() == null) {
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            0);
                } else {
                    params.height = 0;
                }
                itemView.setLayoutParams(params);
                return;
            }
            // Restores wrap-content height in case this recycled view was collapsed by an earlier
            // bind.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            itemView.setLayoutParams(params);
            UserInfo message = ((UserInfoChatMessage) chatMessage).getUserInfo();
            UserProfile userProfile = message.getUserProfile();
            Glide.with(mContext).load(userProfile.getAvatar())
                    .into(binding.imgAvatar);
            binding.tvName.setText(userProfile.getNick());
            // The gender icon shows only for MALE or FEMALE. Every other value hides it.
            switch (userProfile.getGenderType()) {
                case MALE:
                    binding.imgGender.setVisibility(View.VISIBLE);
                    binding.imgGender.setImageResource(R.drawable.icon_male);
                    break;
                case FEMALE:
                    binding.imgGender.setVisibility(View.VISIBLE);
                    binding.imgGender.setImageResource(R.drawable.icon_female);
                    break;
                default:
                    binding.imgGender.setVisibility(View.GONE);
                    break;
            }
            binding.tvIntro.setText(userProfile.getIntro());
            // An empty or null intro hides the line, so the card shrinks instead of leaving a
            // blank row.
            if (TextUtils.isEmpty(userProfile.getIntro())) {
                binding.tvIntro.setVisibility(View.GONE);
            } else {
                binding.tvIntro.setVisibility(View.VISIBLE);
            }
            // Only the first skill is shown, with its level background icon and skill name. A null
            // or empty list hides the tag row.
            List<SkillInfo> skillInfos = message.getUserSkillInfos();
            if (skillInfos != null && !skillInfos.isEmpty()) {

                binding.llMasterTagAll.setVisibility(View.VISIBLE);
                SkillInfo skill = skillInfos.get(0);
                Glide.with(mContext).load(skill.getLevel().getBgIcon())
                        .into(binding.civMaterTag);
                binding.masterTag.setText(skill.getSkill().getSkillName());
            } else {
                binding.llMasterTagAll.setVisibility(View.GONE);
            }
            // The whole card reports the message through onInfoCardClicked.
            itemView.setOnClickListener(v -> {
                Tracker.onClick(v);
                if (listener != null) {
                    listener.onInfoCardClicked(chatMessage);
                }
            });
        }
    }

    /**
     * Link bubble sent by the current user. It shows the link's detail text and reports taps with
     * the link content.
     */
    public class SendLinkMessageHolder extends MessageModelHolder implements TextChatIViewHolder<ChatMessage> {

        private ItemSendLinkMessageBinding binding;

        public SendLinkMessageHolder(View itemView, Context context, OnItemClickListener listener) {
            super(itemView, context, listener);
            binding = ItemSendLinkMessageBinding.bind(itemView);
        }

        @Override
        public void bindView(ChatMessage chatMessage, ChatMessage lastChatMessage, int position) {
            // Non-link rows and links without content return before anything is bound.
            if (!(chatMessage instanceof ChatLinkMessage)) {
                return;
            }
            LinkContent linkContent = ((ChatLinkMessage) chatMessage).getLinkContent();
            if (linkContent == null) {
                return;
            }
            setMessageTime(chatMessage, lastChatMessage, binding.tvTime);
            loadAvatar(CurrentUserHelper.INSTANCE.getCurrentUserAvatar(), binding.civAvatar);
            loadAvatarBorder(CurrentUserHelper.INSTANCE.getCurrentUserAvatarBorderUrl(), binding.userAvatarBorder);
            setAvatarClickListener(chatMessage, listener, binding.civAvatar);
            binding.tvMessage.setText(linkContent.getDetail());
            // A tap passes the link content itself to the listener, not the message.
            binding.layoutContent.setOnClickListener(v -> {
                Tracker.onClick(v);
                if (listener != null) {
                    listener.onLinkClicked(linkContent);
                }
            });
        }
    }

    /**
     * Received link bubble. It adds the sender name and other-user avatar to the send-side
     * behaviour.
     */
    public class ReceiveLinkMessageHolder extends MessageModelHolder implements TextChatIViewHolder<ChatMessage> {

        private ItemReceiveLinkMessageBinding binding;

        public ReceiveLinkMessageHolder(View itemView, Context context, OnItemClickListener listener) {
            super(itemView, context, listener);
            binding = ItemReceiveLinkMessageBinding.bind(itemView);
            tvName = binding.tvName;
        }

        @Override
        public void bindView(ChatMessage chatMessage, ChatMessage lastChatMessage, int position) {
            // The name is set before the link checks, so it still shows when the link content is
            // missing.
            super.bindView(chatMessage, lastChatMessage, position);
            if (!(chatMessage instanceof ChatLinkMessage)) {
                return;
            }
            LinkContent linkContent = ((ChatLinkMessage) chatMessage).getLinkContent();
            if (linkContent == null) {
                return;
            }
            setMessageTime(chatMessage, lastChatMessage, binding.tvTime);
            loadOtherAvatar(chatMessage, binding.civAvatar);
            loadOtherAvatarBorder(chatMessage, binding.userAvatarBorder);
            setAvatarClickListener(chatMessage, mListener, binding.civAvatar);
            binding.tvMessage.setText(linkContent.getDetail());
            binding.layoutContent.setOnClickListener(v -> {
                Tracker.onClick(v);
                if (listener != null) {
                    listener.onLinkClicked(linkContent);
                }
            });
        }
    }

    /**
     * Photo bubble sent by the current user. The box keeps the layout's height and widens for
     * landscape images.
     */
    public class SendPhotoMessageHolder extends MessageModelHolder implements TextChatIViewHolder<ChatMessage> {

        private ItemSendPhotoMsgBinding binding;

        public SendPhotoMessageHolder(View itemView, Context context, OnItemClickListener listener, ItemSendPhotoMsgBinding binding) {
            super(itemView, context, listener);
            this.binding = binding;
        }

        @Override
        public void bindView(ChatMessage chatMessage, ChatMessage lastChatMessage, int position) {
            if (chatMessage == null) {
                return;
            }
            setMessageTime(chatMessage, lastChatMessage, binding.tvTime);
            loadAvatar(CurrentUserHelper.INSTANCE.getCurrentUserAvatar(), binding.civAvatar);
            loadAvatarBorder(CurrentUserHelper.INSTANCE.getCurrentUserAvatarBorderUrl(), binding.userAvatarBorder);
            setAvatarClickListener(chatMessage, listener, binding.civAvatar);
            // Width comes from the layout height. Portrait or square images get a width equal to
            // the height, and wider ones get twice the height. Example: with height 300, a 1000 by
            // 800 image gives width 600. If anything fails, the width keeps its previous value.
            ViewGroup.LayoutParams params = binding.imgPhoto.getLayoutParams();
            int defaultHeight = params.height;
            String mUrl = null;
            try {
                ImageBean image = ((ChatPhotoMessage) chatMessage).getPhotoImage().getImage();
                mUrl = image.getUrl();
                if (image.getWidth() <= image.getHeight()) {
                    params.width = defaultHeight;
                } else {
                    params.width = defaultHeight * 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The height is never changed here, so a recycled view always starts from the same
            // base height.
            binding.imgPhoto.setLayoutParams(params);
            Glide.with(context).load(mUrl).centerCrop()
                    .placeholder(R.color.placeholder_color)
                    .error(R.drawable.error_load_picture).into(binding.imgPhoto);
            // Effectively final copy of the URL for the click lambda, needed because mUrl is
            // reassigned above. A row whose URL was missing ignores taps.
            String photoUrl = mUrl;
            binding.imgPhoto.setOnClickListener(v -> {
                Tracker.onClick(v);
                if (listener != null && !TextUtils.isEmpty(photoUrl)) {
                    // Reads the photo from the message again when the tap happens, rather than
                    // reusing the image parsed during bind.
                    listener.onClickPhoto(((ChatPhotoMessage) chatMessage).getPhotoImage());
                }
            });
            setContentLongClickListener(chatMessage, binding.imgPhoto, true);
        }
    }

    /**
     * Received photo bubble. It uses the same sizing and tap rules as the sent one, plus the
     * sender name and other-user avatar.
     */
    public class ReceivePhotoMessageHolder extends MessageModelHolder implements TextChatIViewHolder<ChatMessage> {

        private ItemReceivePhotoMsgBinding binding;

        public ReceivePhotoMessageHolder(View itemView, Context context, OnItemClickListener listener, ItemReceivePhotoMsgBinding binding) {
            super(itemView, context, listener);
            this.binding = binding;
            this.tvName = binding.tvName;
        }

        @Override
        public void bindView(ChatMessage chatMessage, ChatMessage lastChatMessage, int position) {
            super.bindView(chatMessage, lastChatMessage, position);
            if (chatMessage == null) {
                return;
            }
            setMessageTime(chatMessage, lastChatMessage, binding.tvTime);
            loadOtherAvatar(chatMessage, binding.civAvatar);
            loadOtherAvatarBorder(chatMessage, binding.userAvatarBorder);
            setAvatarClickListener(chatMessage, mListener, binding.civAvatar);
            ViewGroup.LayoutParams params = binding.imgPhoto.getLayoutParams();
            int defaultHeight = params.height;
            String mUrl = null;
            try {
                ImageBean image = ((ChatPhotoMessage) chatMessage).getPhotoImage().getImage();
                mUrl = image.getUrl();
                if (image.getWidth() <= image.getHeight()) {
                    params.width = defaultHeight;
                } else {
                    params.width = defaultHeight * 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            binding.imgPhoto.setLayoutParams(params);
            Glide.with(context).load(mUrl).centerCrop()
                    .placeholder(R.color.placeholder_color)
                    .error(R.drawable.error_load_picture).into(binding.imgPhoto);
            String photoUrl = mUrl;
            binding.imgPhoto.setOnClickListener(v -> {
                Tracker.onClick(v);
                if (listener != null && !TextUtils.isEmpty(photoUrl)) {
                    listener.onClickPhoto(((ChatPhotoMessage) chatMessage).getPhotoImage());
                }
            });
            setContentLongClickListener(chatMessage, binding.imgPhoto, false);
        }
    }

    /**
     * Centered notice row for stored types 7 and 11. There is no avatar or name, only the time and
     * the notice text.
     */
    public class TipsMessageHolder extends MessageModelHolder implements TextChatIViewHolder<ChatMessage> {

        private ItemTipsChatMessageBinding binding;

        public TipsMessageHolder(View itemView, Context context, OnItemClickListener listener) {
            super(itemView, context, listener);
            binding = ItemTipsChatMessageBinding.bind(itemView);
        }

        @Override
        public void bindView(ChatMessage chatMessage, ChatMessage lastChatMessage, int position) {
            if (chatMessage == null) {
                return;
            }
            setMessageTime(chatMessage, lastChatMessage, binding.tvTime);
            // message type 7: recalled message
            if (7 == chatMessage.getMsgTyp()) {
                // A recall by the current user shows a fixed text. A recall by others puts the
                // sender's name into the recall text.
                if (chatMessage.getSenderUserId() == CurrentUserHelper.INSTANCE.getCurrentUserId()) {
                    binding.tvTips.setText(R.string.you_recall_msg);
                } else {
                    binding.tvTips.setText(StringUtilsKt.getString(R.string.someone_recall_msg
                            , chatMessage.getSenderUserName()));
                }
            } else {
                // Other notice types show the stored content as it is.
                binding.tvTips.setText(chatMessage.getContent());
            }
        }
    }

    public class JoinMessageHolder extends MessageModelHolder implements TextChatIViewHolder<ChatMessage> {

        private ItemTipsChatMessageBinding binding;

        public JoinMessageHolder(View itemView, Context context, OnItemClickListener listener) {
            super(itemView, context, listener);
            binding = ItemTipsChatMessageBinding.bind(itemView);
        }

        @Override
        public void bindView(ChatMessage chatMessage, ChatMessage lastChatMessage, int position) {
            try {
                // Non-join rows return before anything is set, so the row keeps whatever an
                // earlier bind left.
                if (!(chatMessage instanceof ChatJoinMessage)) {
                    return;
                }
                setMessageTime(chatMessage, lastChatMessage, binding.tvTime);
                // The text colour is set to white on every bind. Because holders are reused only
                // for their own view type, this never leaks into plain notice rows.
                binding.tvTips.setTextColor(Color.WHITE);
                UserProfile userProfile = ((ChatJoinMessage) chatMessage).getJoinUserInfo();
                // A missing profile or nick fills the welcome text with a single space, with no
                // highlight and no image.
                if (userProfile == null || TextUtils.isEmpty(userProfile.getNick())) {
                    binding.tvTips.setText(StringUtilsKt.getString(R.string.welcome_join_family_msg, " "));
                } else {
                    // Example: nick "abc" becomes "@abc", which is inserted into the welcome text.
                    // A space and the welcome image are appended after it.
                    String text = "@" + userProfile.getNick();
                    String content = StringUtilsKt.getString(R.string.welcome_join_family_msg, text);
                    SpannableStringBuilder spannableStringBuilder = new SpanUtils()
                            .append(content)
                            .append(" ")
                            .appendImage(R.drawable.emoji_welcome, 2)
                            .create();
                    // Finds the first place the @nick appears in content. Because content is
                    // appended first, that is also its position in the built span. The span covers
                    // the @nick text.
                    int start = content.indexOf(text);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(context.getResources(),
                            R.color.color_17e6e6, null)), start, start + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    binding.tvTips.setText(spannableStringBuilder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public class OwnerChangedMessageHolder extends MessageModelHolder implements TextChatIViewHolder<ChatMessage> {

        private ItemTipsChatMessageBinding binding;

        public OwnerChangedMessageHolder(View itemView, Context context, OnItemClickListener listener) {
            super(itemView, context, listener);
            binding = ItemTipsChatMessageBinding.bind(itemView);
        }

        @Override
        public void bindView(ChatMessage chatMessage, ChatMessage lastChatMessage, int position) {
            try {
                if (!(chatMessage instanceof ChatOwnerChangedMessage)) {
                    return;
                }
                setMessageTime(chatMessage, lastChatMessage, binding.tvTime);
                binding.tvTips.setTextColor(Color.WHITE);
                FamilyOwnerChangeMessage message = ((ChatOwnerChangedMessage) chatMessage).getOwner();
                // A missing owner message or user info throws here, and the catch prints it.
                String from = "@" + message.getUserInfo().getNick();
                String to = "@" + message.getTargetUserInfo().getNick();
                String colorStr = "#17E6E6";
                from = StringUtilsKt.getHighlightedText(from, colorStr, false);
                to = StringUtilsKt.getHighlightedText(to, colorStr, false);
                String content = StringUtilsKt.getString(R.string.family_owner_transferred_msg, from, to);
                // content is parsed as HTML, so markup inside the highlighted names or the string
                // resource is rendered as styling.
                binding.tvTips.setText(Html.fromHtml(content));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Animated emoji sticker sent by the current user. Load problems are logged through
     * LoggerUtils as well as printed.
     */
    public class SendEmojiMessageHolder extends MessageModelHolder implements TextChatIViewHolder<ChatMessage> {

        private ItemSendEmojiMsgBinding binding;

        public SendEmojiMessageHolder(View itemView, Context context, OnItemClickListener listener) {
            super(itemView, context, listener);
            binding = ItemSendEmojiMsgBinding.bind(itemView);
        }

        @Override
        public void bindView(ChatMessage chatMessage, ChatMessage lastChatMessage, int position) {
            try {
                if (!(chatMessage instanceof ChatEmojiMessage)) {
                    return;
                }
                setMessageTime(chatMessage, lastChatMessage, binding.tvTime);
                loadAvatar(CurrentUserHelper.INSTANCE.getCurrentUserAvatar(), binding.civAvatar);
                loadAvatarBorder(CurrentUserHelper.INSTANCE.getCurrentUserAvatarBorderUrl(), binding.userAvatarBorder);
                setAvatarClickListener(chatMessage, listener, binding.civAvatar);
                EmojiMessage message = ((ChatEmojiMessage) chatMessage).getEmoji();
                // A missing emoji or image is logged with a message naming which part was null,
                // and no load is started.
                if (message == null || message.getImage() == null) {
                    LoggerUtils.INSTANCE.loadEmojiError(message == null ? "EmojiMessage is null" : "EmojiMessage image is null", null);
                    return;
                }
                EmojiBean emoji = message.getImage();
                // Loads the animated image while skipping Glide's memory cache, with no transition
                // and an error image. The shared listener logs failures.
                Glide.with(mContext).load(emoji.getPicApng()).skipMemoryCache(true)
                        .dontAnimate()
                        .error(R.drawable.error_load_picture)
                        .addListener(loadEmojiErrorListener)
                        .into(binding.imgEmoji);
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions from any step are logged through the same emoji-error channel as load
                // failures.
                LoggerUtils.INSTANCE.loadEmojiError(e.toString(), null);
            }
        }
    }

    /**
     * Received emoji sticker. It uses the same loading and logging as the sent one, plus the
     * sender name.
     */
    public class ReceiveEmojiMessageHolder extends MessageModelHolder implements TextChatIViewHolder<ChatMessage> {

        private ItemReceiveEmojiMsgBinding binding;

        public ReceiveEmojiMessageHolder(View itemView, Context context, OnItemClickListener listener) {
            super(itemView, context, listener);
            binding = ItemReceiveEmojiMsgBinding.bind(itemView);
            tvName = binding.tvName;
        }

        @Override
        public void bindView(ChatMessage chatMessage, ChatMessage lastChatMessage, int position) {
            // Runs outside the try, so a failure in the name step reaches bindItemData's catch
            // instead of the emoji logger.
            super.bindView(chatMessage, lastChatMessage, position);
            try {
                if (!(chatMessage instanceof ChatEmojiMessage)) {
                    return;
                }
                setMessageTime(chatMessage, lastChatMessage, binding.tvTime);
                loadOtherAvatar(chatMessage, binding.civAvatar);
                loadOtherAvatarBorder(chatMessage, binding.userAvatarBorder);
                setAvatarClickListener(chatMessage, mListener, binding.civAvatar);
                EmojiMessage message = ((ChatEmojiMessage) chatMessage).getEmoji();
                if (message == null || message.getImage() == null) {
                    LoggerUtils.INSTANCE.loadEmojiError(message == null ? "EmojiMessage is null" : "EmojiMessage image is null", null);
                    return;
                }
                EmojiBean emoji = message.getImage();
                // Glide is scoped to the image view here rather than to the adapter context used
                // on the send side.
                Glide.with(binding.imgEmoji).load(emoji.getPicApng())
                        .skipMemoryCache(true)
                        .dontAnimate()
                        .error(R.drawable.error_load_picture)
                        .addListener(loadEmojiErrorListener)
                        .into(binding.imgEmoji);
            } catch (Exception e) {
                e.printStackTrace();
                LoggerUtils.INSTANCE.loadEmojiError(e.toString(), null);
            }
        }
    }

    /**
     * Row for sent messages of an unrecognized type. Only the time, avatar and avatar tap are
     * bound. No message content is read.
     */
    public class SendUnknownMessageHolder extends MessageModelHolder implements TextChatIViewHolder<ChatMessage> {

        private Context mContext;
        private OnItemClickListener mListener;
        private ItemSendUnknownMessageBinding mBinding;

        public SendUnknownMessageHolder(View itemView, Context context, OnItemClickListener listener
                , ItemSendUnknownMessageBinding unknowMessageAdapterBinding) {
            super(itemView, context, listener);
            mContext = context;
            mListener = listener;
            mBinding = unknowMessageAdapterBinding;
        }

        @Override
        public void bindView(ChatMessage chatMessage, ChatMessage lastChatMessage, int position) {
            if (chatMessage == null) {
                return;
            }
            setMessageTime(chatMessage, lastChatMessage, mBinding.tvTime);
            loadAvatar(CurrentUserHelper.INSTANCE.getCurrentUserAvatar(), mBinding.civAvatar);
            loadAvatarBorder(CurrentUserHelper.INSTANCE.getCurrentUserAvatarBorderUrl(), mBinding.userAvatarBorder);
            setAvatarClickListener(chatMessage, listener, mBinding.civAvatar);
        }
    }

    /**
     * Row for received messages of an unrecognized type. It is also the fallback for null items
     * and unknown view types, and binds only name, time and avatar.
     */
    public class ReceiveUnknownMessageHolder extends MessageModelHolder implements TextChatIViewHolder<ChatMessage> {

        private Context mContext;
        private OnItemClickListener mListener;
        private ItemReceiveUnknownMessageBinding mBinding;

        public ReceiveUnknownMessageHolder(View itemView, Context context, OnItemClickListener listener
                , ItemReceiveUnknownMessageBinding unknowMessageAdapterBinding) {
            super(itemView, context, listener);
            mContext = context;
            mListener = listener;
            mBinding = unknowMessageAdapterBinding;
            tvName = unknowMessageAdapterBinding.tvName;
        }

        @Override
        public void bindView(ChatMessage chatMessage, ChatMessage lastChatMessage, int position) {
            // Sets the sender name in group chats before the null check, which the base method
            // tolerates.
            super.bindView(chatMessage, lastChatMessage, position);
            if (chatMessage == null) {
                return;
            }
            setMessageTime(chatMessage, lastChatMessage, mBinding.tvTime);
            loadOtherAvatar(chatMessage, mBinding.civAvatar);
            loadOtherAvatarBorder(chatMessage, mBinding.userAvatarBorder);
            setAvatarClickListener(chatMessage, mListener, mBinding.civAvatar);
        }
    }
}

/*
 * Shows a room's chat feed in a RecyclerView. Lists given to setData are diffed by an
 * AsyncListDiffer, each message's getType() picks a holder class, and an optional footer view
 * takes the last slot. Every holder derives from MessageModelHolder, whose bindView fills
 * whichever of avatar, name, role icon, family badge, mention-styled text and chat bubble the
 * layout contains; subclasses either extend that bind or replace it for notice-style rows. Holders
 * are inner classes, so they read the adapter's showCuteNewColor and messageResource at bind time,
 * which is why setRoomType forces a full rebind. Most holders keep the listener they were given
 * when created, so setOnItemClickListener should run before rows are created.
 */
package cool.timo.android.helper.room.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.tracker.Tracker;

import cool.timo.android.R;
import cool.timo.android.TimoApplication;
import cool.timo.android.databinding.ItemRoomEmojiMessageBinding;
import cool.timo.android.databinding.ItemRoomGifMessageBinding;
import cool.timo.android.databinding.ItemRoomGuideGameIdBinding;
import cool.timo.android.databinding.ItemRoomLockedBinding;
import cool.timo.android.databinding.ItemRoomPhotoMessageBinding;
import cool.timo.android.helper.ChatBubbleHelper;
import cool.timo.android.helper.room.NameColorHelper;
import cool.timo.android.helper.room.message.BaseMessageResource;
import cool.timo.android.helper.room.message.ChatMessageResource;
import cool.timo.android.helper.room.message.GameMessageResource;
import cool.timo.android.helper.user.CurrentUserHelper;
import cool.timo.android.inner.interfaces.IViewHolder;
import cool.timo.android.inner.network.ChatGifImage;
import cool.timo.android.inner.utils.ResourceUtil;
import cool.timo.android.inner.utils.StringUtilsKt;
import cool.timo.android.inner.view.AvatarBorderView;
import cool.timo.android.inner.view.CircleImageView;
import cool.timo.android.inner.view.FamilyBadgeView;
import cool.timo.android.inner.view.emoji.EmojiBean;
import cool.timo.android.inner.view.span.CustomTypefaceSpan;
import cool.timo.android.inner.view.span.RadiusBackgroundSpan;
import cool.timo.android.repository.model.AtUserInfo;
import cool.timo.android.repository.model.ImageBean;
import cool.timo.android.repository.model.PhotoImageMessage;
import cool.timo.android.ui.chat.bean.ChannelMessage;
import cool.timo.android.ui.chat.bean.EmojiChannelMessage;
import cool.timo.android.ui.chat.bean.GifChannelMessage;
import cool.timo.android.ui.chat.bean.PhotoChannelMessage;

import java.util.List;

/**
 * Item positions map one-to-one onto the differ's current list, with one extra trailing position
 * when a footer view is set. View types are the message type integers, plus FOOTER_VIEW for that
 * trailing slot.
 */
public class RoomChatAdapter extends RecyclerView.Adapter<RoomChatAdapter.MessageModelHolder> {
    private Context mContext;
    private View footerView;
    /**
     * View type for the footer slot, kept apart from the positive message type numbers that
     * onCreateViewHolder switches on.
     */
    public static final int FOOTER_VIEW = -1;
    private OnItemClickListener mListener;
    /**
     * When false, sender names use the default colors and the novice and per-owner name colors are
     * skipped. It is read at bind time, so a change shows only on rows bound afterwards.
     */
    private boolean showCuteNewColor = false;
    /**
     * Supplies the mention colors, mention radius, welcome background and welcome text color; it
     * is replaced only through setRoomType.
     */
    private BaseMessageResource messageResource = new GameMessageResource();//default game_room
    private String roomType;
    public RoomChatAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setShowCuteNewColor(boolean showCuteNewColor) {
        this.showCuteNewColor = showCuteNewColor;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.mListener = clickListener;
    }

    /**
     * Any value other than "chat", null included, selects the game resource. The resource is
     * swapped, and every row rebound, only when its class actually changes, so repeated calls with
     * the same kind of room do no work. The rebind is needed because rows already bound still
     * carry the old colors.
     */
    public void setRoomType(String roomType) {
        if (TextUtils.equals("chat", roomType)) {
            if (!(messageResource instanceof ChatMessageResource)) {
                messageResource = new ChatMessageResource();
                notifyDataSetChanged();
            }
        } else {
            if (!(messageResource instanceof GameMessageResource)) {
                messageResource = new GameMessageResource();
                notifyDataSetChanged();
            }
        }
        this.roomType = roomType;
    }

    /**
     * Diffs submitted lists on a background thread and posts the resulting inserts, removes, moves
     * and changes to this adapter.
     */
    private AsyncListDiffer<ChannelMessage> differ = new AsyncListDiffer<>(this, new DiffUtil.ItemCallback<ChannelMessage>() {
        @Override
        public boolean areItemsTheSame(@NonNull ChannelMessage oldItem, @NonNull ChannelMessage newItem) {
            // Identity, not any id field, decides sameness, so a freshly built message object
            // equal to an old one is diffed as a removal plus an insertion.
            return oldItem == newItem;
        }

        @SuppressLint("DiffUtilEquals")
        @Override
        public boolean areContentsTheSame(@NonNull ChannelMessage oldItem, @NonNull ChannelMessage newItem) {
            // This is only consulted for the same instance, which equals itself, so edits made in
            // place on a message object are not redrawn by a diff.
            return oldItem.equals(newItem);
        }
    });

    /**
     * Types 8, 9 and 16 share TipHolder with different layouts, 7 reuses the join-room layout and
     * 17 reuses the tip layout. Type 1 is the only case that turns on the chat bubble; a type with
     * no case, such as 5 or an unknown value, gets the same text layout through default but
     * without a bubble.
     */
    @Override
    public MessageModelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 1: {
                return new MessageModelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_chat_text_message_adapter, parent, false), mContext, mListener,true);
            }
            case 2: {
                return new GameIdModelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_chat_game_id_message_adapter, parent, false), mContext, mListener);
            }
            case 3: {
                return new WelcomeModelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_chat_welcome_message_adapter, parent, false), mContext, mListener);
            }
            case 4: {
                return new JoinRoomModelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_chat_join_room_message_adapter, parent, false), mContext, mListener);
            }
            case 6: {
                return new SystemModelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_chat_system_message_adapter, parent, false), mContext, mListener);
            }
            case 7: {
                return new OwnerChangedHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_chat_join_room_message_adapter, parent, false), mContext, mListener);
            }
            case 8: {
                return new TipHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_chat_publish, parent, false), mContext, mListener);
            }
            case 9: {
                return new TipHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_chat_tip, parent, false), mContext, mListener);
            }
            case 10: {
                return new RemindBoostHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remind_boost_room, parent, false), mContext, mListener);
            }
            case 11: {
                return new GifHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_gif_message, parent, false), mContext, mListener);
            }
            case 12: {
                return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_photo_message, parent, false), mContext, mListener);
            }
            case 13: {
                return new GuideGameIdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_guide_game_id, parent, false), mContext, mListener);
            }
            case 14: {
                return new RoomLockedHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_locked, parent, false), mContext, mListener);
            }
            case 15: {
                return new EmojiHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_emoji_message, parent, false), mContext, mListener);
            }
            case 16: {
                return new TipHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_notice, parent, false), mContext, mListener);
            }
            case 17: {
                return new ClearMessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_chat_tip, parent, false), mContext, mListener);
            }
            case FOOTER_VIEW: {
                // Reached only when getItemViewType found a non-null footer, so footerView is set
                // at this point.
                return new FooterViewHolder(footerView);
            }
            default: {
                return new MessageModelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_chat_text_message_adapter, parent, false), mContext, mListener);
            }
        }
    }

    /**
     * The diff runs asynchronously, so getData and getItemCount keep reporting the previous list
     * until the differ publishes the new one. Pass a new list instance each time, since the differ
     * ignores a resubmission of the list it already holds.
     */
    public void setData(List<ChannelMessage> models) {
        differ.submitList(models);
    }

    /**
     * Returns the differ's current list, which AsyncListDiffer exposes as unmodifiable; copy it,
     * edit the copy and pass that to setData.
     */
    public List<ChannelMessage> getData() {
        return differ.getCurrentList();
    }

    @Override
    public int getItemCount() {
        // One extra slot when a footer is set: 5 messages with a footer give 6 items, with the
        // footer at position 5.
        return differ.getCurrentList().size() + (footerView == null ? 0 : 1);
    }

    @Override
    public void onBindViewHolder(MessageModelHolder holder, int position) {
        // Any exception while binding is printed and swallowed, so one malformed message cannot
        // crash the list, though the row may be left partly updated or still showing a previous
        // item.
        try {
            // The footer has nothing to bind; its view is shown as supplied.
            if (!(holder instanceof FooterViewHolder)) {
                holder.bindView(getItem(position), position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check must come first, because getItem returns null at the last position and
        // that would otherwise map to type 1.
        if (footerView != null && position == getItemCount() - 1) {
            return FOOTER_VIEW;
        }
        ChannelMessage channelMessage = getItem(position);
        // A null item, which only occurs for an out-of-range position, falls back to the plain
        // text type.
        return channelMessage != null ? channelMessage.getType() : 1;
    }

    public ChannelMessage getItem(int position) {
        List<ChannelMessage> list = differ.getCurrentList();
        // Bounds-checked so callers, including getItemViewType, get null rather than an
        // IndexOutOfBoundsException.
        return (position < 0 || position >= list.size()) ? null : list.get(position);
    }

    @Override
    public void onViewAttachedToWindow(MessageModelHolder holder) {
        super.onViewAttachedToWindow(holder);
        // resume the shimmer on guide items that have not been tapped yet
        if (holder instanceof GuideGameIdHolder) {
            GuideGameIdHolder guideHolder = (GuideGameIdHolder) holder;
            // The tag holds the message's displayed flag, stored by GuideGameIdHolder.bindView. It
            // is null until that holder has been bound once, and then nothing is started.
            Boolean displayed = (Boolean) guideHolder.binding.imgShimmer.getTag();
            if (displayed != null && !displayed) {
                guideHolder.startShimmerAnimation();
            }
        }
    }

    /**
     * Base holder for every row type. Views are looked up by id and are null when a layout lacks
     * them, which is why bindView guards each one. As an inner class it reads the adapter's
     * showCuteNewColor and messageResource while binding.
     */
    public class MessageModelHolder extends RecyclerView.ViewHolder implements IViewHolder<ChannelMessage> {
        private Context mContext;
        TextView mShowTextView;
        CircleImageView mAvatarView;
        TextView mUserNameView;
        ViewGroup layoutContent;
        FamilyBadgeView userFamilyBadge;
        ImageView imgIdentity;
        private OnItemClickListener mListener;
        AvatarBorderView ltBorder, rtBorder, lbBorder, rbBorder;
        /**
         * When true, bindView makes a long press on the content area report the message;
         * GameIdModelHolder turns it off.
         */
        protected boolean canReport = true;
        /**
         * Enables ChatBubbleHelper styling of the content area; only the type 1 creation path
         * passes true.
         */
        protected boolean showBubble = false;

        /**
         * Leaves every view field null. FooterViewHolder uses it, and onBindViewHolder never binds
         * that holder.
         */
        public MessageModelHolder(View itemView) {
            super(itemView);
        }

        public MessageModelHolder(View view, Context mContext, OnItemClickListener listener) {
            super(view);
            this.mContext = mContext;
            this.mShowTextView = (TextView) view.findViewById(R.id.tv_text_value);
            this.mAvatarView = (CircleImageView) view.findViewById(R.id.iv_avatar);
            this.mUserNameView = (TextView) view.findViewById(R.id.tv_user_name);
            this.layoutContent = view.findViewById(R.id.layout_content);
            this.userFamilyBadge = view.findViewById(R.id.user_family_badge);
            this.imgIdentity = (ImageView) view.findViewById(R.id.img_identity);
            this.ltBorder = view.findViewById(R.id.lt_border);
            this.rtBorder = view.findViewById(R.id.rt_border);
            this.lbBorder = view.findViewById(R.id.lb_border);
            this.rbBorder = view.findViewById(R.id.rb_border);

            this.mListener = listener;
        }

        public MessageModelHolder(View view, Context mContext, OnItemClickListener listener, boolean showBubble) {
            this(view, mContext, listener);
            this.showBubble = showBubble;
        }

        @Override
        public void bindView(ChannelMessage channelMessage, int pos) {
            if (channelMessage != null) {
                if (layoutContent != null && canReport) {
                    layoutContent.setOnLongClickListener(v -> {
                        // Long-pressing your own message does nothing, but the press is still
                        // consumed by returning true.
                        if (channelMessage.getSenderId() != CurrentUserHelper.INSTANCE.getCurrentUserId()) {
                            if (mListener != null)
                                mListener.onMessageLongClicked(channelMessage);
                        }
                        return true;
                    });
                }
                String content = channelMessage.getContent();
                if (mShowTextView != null) {
                    if (!TextUtils.isEmpty(content)) {
                        List<AtUserInfo> atUsers = channelMessage.getAtUserList();
                        // Each mention is styled at the first occurrence of "@" plus the user
                        // name. For content "hi @Ann" and user Ann, index is 3 and endIndex is 7.
                        // A name that never appears is skipped, and a second occurrence of the
                        // same mention stays plain.
                        if (atUsers != null && !atUsers.isEmpty()) {
                            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
                            for (AtUserInfo at : atUsers
                            ) {
                                String atString = "@" + at.getUserName();

                                final int index = content.indexOf(atString);
                                if (index >= 0) {
                                    final int endIndex = index + atString.length();
                                    int bgColor;
                                    int contentColor;
                                    // Mentions of other users get the resource's mention color in
                                    // bold. A mention of the current user instead gets a rounded
                                    // background in the resource's bullet color with white text.
                                    if (at.getUserId() != CurrentUserHelper.INSTANCE.getCurrentUserId()) {
                                        contentColor = messageResource.getAtUserNameColor();
                                        spanBuilder.setSpan(new ForegroundColorSpan(contentColor), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        spanBuilder.setSpan(new CustomTypefaceSpan(ResourcesCompat.getFont(TimoApplication.getContext(), R.font.gilroy_bold)), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } else {
                                        bgColor = messageResource.getAtUserBulletColor();
                                        contentColor = Color.WHITE;
                                        spanBuilder.setSpan(new RadiusBackgroundSpan(bgColor, messageResource.getAtUserRadius()), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }

                                    // Makes each found mention tappable to open that user.
                                    // updateDrawState repaints it with contentColor and no
                                    // underline, replacing the link color and underline a
                                    // ClickableSpan would otherwise apply over the color spans.
                                    spanBuilder.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            if (mListener != null)
                                                mListener.onClickUser(at.getUserId());
                                        }

                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            ds.setColor(contentColor);
                                            ds.setUnderlineText(false);
                                        }
                                    }, index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                            mShowTextView.setText(spanBuilder);
                            // Needed for taps on the ClickableSpans to reach their onClick.
                            mShowTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        } else {
                            mShowTextView.setText(content);
                        }
                    } else {
                        mShowTextView.setText(content);
                    }

                }
                if (mUserNameView != null) {
                    String userName = StringUtilsKt.removeLineFeedString(channelMessage.getSenderUserName());
                    mUserNameView.setText(userName);
                    int nameColorResourceId;
                    // With showCuteNewColor on, a novice sender gets colorNoviceUserName;
                    // otherwise the owner-assigned color from NameColorHelper is used as a color
                    // resource id. colorSecondary2 applies whenever neither is available,
                    // including whenever the flag is off.
                    if (showCuteNewColor) {
                        if (channelMessage.getCuteNew()) {
                            nameColorResourceId = R.color.colorNoviceUserName;
                        } else {
                            Integer nameColor = NameColorHelper.INSTANCE.getNameColor(channelMessage.getNameColorForOwner());
                            if (nameColor != null) {
                                nameColorResourceId = nameColor.intValue();
                            } else {
                                nameColorResourceId = R.color.colorSecondary2;
                            }
                        }
                    } else {
                        nameColorResourceId = R.color.colorSecondary2;
                    }

                    mUserNameView.setTextColor(ResourcesCompat.getColor(mContext.getResources(), nameColorResourceId, null));
                    // Tap and long press on the name go to the same listener calls as tap and long
                    // press on the avatar.
                    mUserNameView.setOnClickListener(v -> {
                        Tracker.onClick(v);
                        if (mListener != null)
                            mListener.onAvatarClicked(channelMessage);
                    });
                    mUserNameView.setOnLongClickListener(v -> {
                        if (mListener != null)
                            mListener.onAvatarLongClicked(channelMessage);
                        return true;
                    });
                }

                if (mAvatarView != null) {
                    try {
                        // A failing Glide call is printed and ignored, so the rest of the bind
                        // still runs.
                        Glide.with(mContext).load(channelMessage.getSenderUserAvatar()).apply(new RequestOptions().placeholder(R.drawable.placeholder_avatar).fitCenter().dontAnimate()).into(mAvatarView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mAvatarView.setOnClickListener(view -> {
                        Tracker.onClick(view);
                        if (mListener != null)
                            mListener.onAvatarClicked(channelMessage);
                    });
                    mAvatarView.setOnLongClickListener(v -> {
                        if (mListener != null)
                            mListener.onAvatarLongClicked(channelMessage);
                        return true;
                    });
                }

                if (imgIdentity != null) {
                    String roomRole = channelMessage.getSenderUserRoomRole();
                    // Every branch sets visibility, so a recycled row never keeps another sender's
                    // icon. "familyLeader" and "admin" show their icons; any other role, or an
                    // empty one, hides it.
                    if (TextUtils.isEmpty(roomRole)) {
                        imgIdentity.setVisibility(View.GONE);
                    } else if (TextUtils.equals("familyLeader", roomRole)) {
                        imgIdentity.setVisibility(View.VISIBLE);
                        imgIdentity.setImageResource(R.drawable.icon_family_owner);
                    } else if (TextUtils.equals("admin", roomRole)) {
                        imgIdentity.setVisibility(View.VISIBLE);
                        imgIdentity.setImageResource(R.drawable.icon_family_admin);
                    } else {
                        imgIdentity.setVisibility(View.GONE);
                    }
                }

                setFamilyBadge(channelMessage);

                // Only holders created with showBubble true, the type 1 text rows, restyle the
                // content area and text with the sender's chat bubble and its four corner borders.
                if (showBubble && layoutContent != null) {
                    ChatBubbleHelper.setChatBubbleToView(channelMessage.getChatBubble(), false, layoutContent, R.drawable.bg_room_message_bubble, mShowTextView, R.color.white, ltBorder, rtBorder, lbBorder, rbBorder);
                }
            }
        }

        /**
         * Skipped when the layout has no badge view; it is protected so subclasses can override
         * badge handling.
         */
        protected void setFamilyBadge(ChannelMessage channelMessage) {
            if (channelMessage != null && userFamilyBadge != null) {
                userFamilyBadge.setBadgeName(channelMessage.getFamilyBadge(), channelMessage.getFamilyId(),true, "room_msg",channelMessage.getFamilyBadgeBg(), channelMessage.getFamilyBadgeIconId(), true);
            }
        }
    }

    /**
     * Game-ID card: the base bind draws sender details, then the ID sentence and a copy button are
     * added, with long-press reporting turned off.
     */
    public class GameIdModelHolder extends MessageModelHolder implements IViewHolder<ChannelMessage> {
        private Context mContext;

        private OnItemClickListener mListener;
        TextView mGameIdDesView;
        ImageView mCopyView;

        public GameIdModelHolder(View view, Context mContext, OnItemClickListener listener) {
            super(view, mContext, listener);
            this.mContext = mContext;
            this.mUserNameView = (TextView) view.findViewById(R.id.tv_user_name);
            this.mGameIdDesView = (TextView) view.findViewById(R.id.tv_game_id_des);
            this.mCopyView = (ImageView) view.findViewById(R.id.iv_copy);
            this.layoutContent = view.findViewById(R.id.layout_content);
            this.mListener = listener;
            // Set in the constructor, so it is already false when bindView first reads it.
            this.canReport=false;
        }

        @Override
        public void bindView(ChannelMessage channelMessage, int pos) {
            super.bindView(channelMessage, pos);
            if (null != channelMessage) {
                try {
                    // Any exception while formatting or wiring the copy button is swallowed,
                    // leaving those views as they were.
                    String msg = ResourceUtil.getString(R.string.mlbb_id_msg, channelMessage.getGameId());
                    mGameIdDesView.setText(msg);
                    mCopyView.setOnClickListener(v -> {
                        Tracker.onClick(v);
                        // The listener receives the ID only when it is non-empty.
                        if (mListener != null && !TextUtils.isEmpty(channelMessage.getGameId()))
                            mListener.onClickGameId(channelMessage.getGameId());
                    });
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Welcome row: replaces the base bind entirely, so it shows no sender details and has no
     * long-press handler. Its background and text color come from messageResource, so
     * setRoomType's full rebind refreshes them.
     */
    public class WelcomeModelHolder extends MessageModelHolder implements IViewHolder<ChannelMessage> {
        private Context mContext;
        private ViewGroup layoutContent;
        private OnItemClickListener mListener;


        public WelcomeModelHolder(View view, Context mContext, OnItemClickListener listener) {
            super(view, mContext, listener);
            this.mContext = mContext;
            this.mShowTextView = (TextView) view.findViewById(R.id.tv_text_value);
            this.layoutContent = view.findViewById(R.id.layout_content);
            this.mListener = listener;
        }

        @Override
        public void bindView(ChannelMessage channelMessage, int pos) {
            layoutContent.setBackgroundResource(messageResource.getCommonBackground());
            mShowTextView.setTextColor(messageResource.getWelcomeTextColor());
            mShowTextView.setText(channelMessage.getContent());
        }
    }

    /**
     * Plain system notice: only the text is set, and the base bind is skipped.
     */
    public class SystemModelHolder extends MessageModelHolder implements IViewHolder<ChannelMessage> {
        private Context mContext;
        TextView mShowTextView;
        private OnItemClickListener mListener;

        public SystemModelHolder(View view, Context mContext, OnItemClickListener listener) {
            super(view, mContext, listener);
            this.mContext = mContext;
            this.mShowTextView = (TextView) view.findViewById(R.id.tv_text_value);
            this.mListener = listener;
        }

        @Override
        public void bindView(ChannelMessage channelMessage, int pos) {
            if (channelMessage != null) {
                mShowTextView.setText(channelMessage.getContent());
            }
        }
    }

    /**
     * Join notice: the sender's name is inserted into the joined_room_msg string and then located
     * again, so that just the name can be colored and made tappable.
     */
    public class JoinRoomModelHolder extends MessageModelHolder implements IViewHolder<ChannelMessage> {
        private Context mContext;
        TextView mNameView;
        private OnItemClickListener mListener;

        public JoinRoomModelHolder(View view, Context mContext, OnItemClickListener listener) {
            super(view, mContext, listener);
            this.mContext = mContext;
            this.mNameView = (TextView) view.findViewById(R.id.tv_user_name);
            this.mListener = listener;
        }

        @Override
        public void bindView(ChannelMessage channelMessage, int pos) {
            if (channelMessage != null) {
                String userName = channelMessage.getSenderUserName();
                String content = ResourceUtil.getString(R.string.joined_room_msg, userName);
                // -1 means the name was not found in the formatted text, and the sentence is then
                // shown without styling.
                int start = StringUtilsKt.indexOfSafely(content, userName);
                if (start != -1) {
                    int finalNameColorId;
                    // Unlike the text rows, the novice color here also requires the current user
                    // to be an audit user. Otherwise the owner name color is used, with
                    // colorPrimary as the fallback.
                    if (showCuteNewColor) {
                        if (CurrentUserHelper.INSTANCE.isAuditUser() && channelMessage.getCuteNew()) {
                            finalNameColorId = R.color.colorNoviceUserName;
                        } else {
                            Integer nameColor = NameColorHelper.INSTANCE.getNameColor(channelMessage.getNameColorForOwner());
                            if (nameColor != null) {
                                finalNameColorId = nameColor.intValue();
                            } else {
                                finalNameColorId = R.color.colorPrimary;
                            }
                        }
                    } else {
                        finalNameColorId = R.color.colorPrimary;
                    }

                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (mListener != null)
                                mListener.onAvatarClicked(channelMessage);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // The color resource is resolved each time the span is drawn.
                            ds.setColor(ResourceUtil.getColor(finalNameColorId));
                            ds.setUnderlineText(false);
                        }
                    };
                    SpannableString spannableString = new SpannableString(content);
                    spannableString.setSpan(clickableSpan, start, start + userName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    mNameView.setText(spannableString);
                    mNameView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    mNameView.setText(content);
                }
            }
        }
    }

    /**
     * Owner-change notice: both names are located in owner_conver_msg, and each becomes a link
     * that opens that user by id.
     */
    public class OwnerChangedHolder extends MessageModelHolder implements IViewHolder<ChannelMessage> {
        private Context mContext;
        TextView mNameView;
        private OnItemClickListener mListener;

        public OwnerChangedHolder(View view, Context mContext, OnItemClickListener listener) {
            super(view, mContext, listener);
            this.mContext = mContext;
            this.mNameView = (TextView) view.findViewById(R.id.tv_user_name);
            this.mListener = listener;
        }

        @Override
        public void bindView(ChannelMessage channelMessage, int pos) {
            if (channelMessage != null) {
                String senderName = channelMessage.getSenderUserName();
                String receiverName = channelMessage.getReceiverUserName();
                String content = ResourceUtil.getString(R.string.owner_conver_msg, senderName, receiverName);
                // Empty names count as not found. Both names must be found, otherwise the whole
                // sentence is shown as plain text without links.
                int senderStart = TextUtils.isEmpty(senderName) ? -1 : content.indexOf(senderName);
                int receiverStart = TextUtils.isEmpty(receiverName) ? -1 : content.indexOf(receiverName);
                if (senderStart != -1 && receiverStart != -1) {
                    ClickableSpan senderClickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (mListener != null)
                                mListener.onAvatarClickedById(channelMessage.getSenderId());
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(ResourceUtil.getColor(R.color.colorPrimary));
                            ds.setUnderlineText(false);
                        }
                    };
                    ClickableSpan receiverClickSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            if (mListener != null)
                                mListener.onAvatarClickedById(channelMessage.getReceiverId());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(ResourceUtil.getColor(R.color.colorPrimary));
                            ds.setUnderlineText(false);
                        }
                    };

                    SpannableString spannableString = new SpannableString(content);
                    spannableString.setSpan(senderClickableSpan, senderStart, senderStart + senderName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(receiverClickSpan, receiverStart, receiverStart + receiverName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    mNameView.setText(spannableString);
                    mNameView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    mNameView.setText(content);
                }
            }
        }
    }

    /**
     * Shared by the publish, tip and notice types, each with its own layout holding tv_content;
     * only the message text is set.
     */
    public class TipHolder extends MessageModelHolder implements IViewHolder<ChannelMessage> {
        private Context mContext;
        private OnItemClickListener mListener;
        TextView tvContent;

        public TipHolder(View view, Context mContext, OnItemClickListener listener) {
            super(view, mContext, listener);
            this.mContext = mContext;
            this.mListener = listener;
            tvContent = view.findViewById(R.id.tv_content);
        }

        @Override
        public void bindView(ChannelMessage channelMessage, int pos) {
            if (channelMessage != null) {
                tvContent.setText(channelMessage.getContent());
            }
        }
    }
    /**
     * Wraps the adapter's footer view. onBindViewHolder never binds it, so its unset view fields
     * are never touched.
     */
    public class FooterViewHolder extends MessageModelHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Boost reminder with a boost button and an invite button; the message's ext value says
     * whether boosting is still available.
     */
    public class RemindBoostHolder extends MessageModelHolder implements IViewHolder<ChannelMessage> {
        private Context mContext;
        private OnItemClickListener mListener;
        TextView tvContent, tvBoost;
        View layoutBoost, layoutInvite;

        public RemindBoostHolder(View view, Context mContext, OnItemClickListener listener) {
            super(view, mContext, listener);
            this.mContext = mContext;
            this.mListener = listener;
            tvContent = view.findViewById(R.id.tv_content);
            tvBoost = view.findViewById(R.id.tv_boost);
            layoutBoost = view.findViewById(R.id.layout_boost);
            layoutInvite = view.findViewById(R.id.layout_invite);
        }

        @Override
        public void bindView(ChannelMessage channelMessage, int pos) {
            if (channelMessage != null) {
                tvContent.setText(ResourceUtil.getString(R.string.boost_room_msg_desc));
                boolean enable;
                try {
                    // parseBoolean gives true only for "true" in any letter case. "TRUE" enables
                    // the button, while null, "1" or "yes" disable it.
                    enable = Boolean.parseBoolean(channelMessage.getExt());
                } catch (Exception e) {
                    e.printStackTrace();
                    enable = false;
                }
                // Enabled shows the boost label at full opacity. Disabled shows the boosted label
                // at half opacity, and the disabled layout ignores taps.
                tvBoost.setText(StringUtilsKt.getString(enable ? R.string.boost_room_button : R.string.boosted_button));
                layoutBoost.setEnabled(enable);
                layoutBoost.setAlpha(enable ? 1.0f : 0.5f);
                // Both buttons call the listener captured at creation with no null check, so
                // setOnItemClickListener must have run before this holder was created.
                layoutBoost.setOnClickListener(v -> {
                    Tracker.onClick(v);
                    mListener.onClickBoost();
                });
                layoutInvite.setOnClickListener(v -> {
                    Tracker.onClick(v);
                    mListener.inviteOnlinePeople();
                });
            }
        }
    }

    /**
     * GIF message: the base bind draws sender details, then the GIF view is sized to the image's
     * aspect ratio and the GIF is loaded.
     */
    public class GifHolder extends MessageModelHolder implements IViewHolder<ChannelMessage> {
        private ItemRoomGifMessageBinding binding;

        public GifHolder(View view, Context mContext, OnItemClickListener listener) {
            super(view, mContext, listener);
            binding = ItemRoomGifMessageBinding.bind(view);
            mAvatarView = binding.ivAvatar;
            mUserNameView = binding.tvUserName;
        }

        @Override
        public void bindView(ChannelMessage channelMessage, int pos) {
            super.bindView(channelMessage, pos);
            if (channelMessage instanceof GifChannelMessage) {
                ChatGifImage gifImage = ((GifChannelMessage) channelMessage).getGifImage();
                ViewGroup.LayoutParams params = binding.imgGif.getLayoutParams();
                int defaultWidth = params.width;
                // Starts square, so a parse failure or a missing image still leaves a sized view.
                int defaultHeight = defaultWidth;
                String url = null;
                // The URL is read before the sizes are parsed, so a bad size string still lets the
                // image load.
                try {
                    url = gifImage.getImage().getUrl();
                    float k = Float.parseFloat(gifImage.getImage().getWidth());
                    // Height scales the layout width by the image's height-to-width ratio: a width
                    // of 300 px for a 200 x 100 image gives 300 / 200 * 100 = 150 px. Width is
                    // parsed as a float but height as an int, so a fractional height string throws
                    // and the view stays square.
                    defaultHeight = (int) (defaultWidth / k * Integer.parseInt(gifImage.getImage().getHeight()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.height = defaultHeight;
                binding.imgGif.setLayoutParams(params);
                Glide.with(binding.imgGif)
                        .load(url)
                        .placeholder(R.color.white10)
                        .error(R.drawable.error_load_picture_room)
                        .into(binding.imgGif);
            }
        }
    }

    /**
     * Photo message: after the base bind, the width is derived from the fixed layout height, and
     * the photo is loaded center-cropped and made tappable.
     */
    public class PhotoHolder extends MessageModelHolder implements IViewHolder<ChannelMessage> {
        private ItemRoomPhotoMessageBinding binding;

        public PhotoHolder(View view, Context mContext, OnItemClickListener listener) {
            super(view, mContext, listener);
            binding = ItemRoomPhotoMessageBinding.bind(view);
            mAvatarView = binding.ivAvatar;
            mUserNameView = binding.tvUserName;
        }

        @Override
        public void bindView(ChannelMessage channelMessage, int pos) {
            super.bindView(channelMessage, pos);
            if (channelMessage instanceof PhotoChannelMessage) {
                PhotoImageMessage photoImage = ((PhotoChannelMessage) channelMessage).getPhotoImage();
                ViewGroup.LayoutParams params = binding.imgPhoto.getLayoutParams();
                // The layout height is the base unit. A portrait or square image gets a width
                // equal to it and a landscape one twice it, so a height of 120 px gives 120 or 240
                // px.
                int defaultWidth = params.height;
                String url = null;
                try {
                    ImageBean imageBean = photoImage.getImage();
                    url = imageBean.getUrl();
                    if (imageBean.getWidth() <= imageBean.getHeight())
                        params.width = defaultWidth;
                    else
                        params.width = defaultWidth * 2;
                } catch (Exception e) {
                    // On failure the width keeps whatever the shared params already held, which on
                    // a recycled row is the previous photo's width.
                    e.printStackTrace();
                }
                binding.imgPhoto.setLayoutParams(params);
                Glide.with(binding.imgPhoto)
                        .load(url)
                        .centerCrop()
                        .placeholder(R.color.white10)
                        .error(R.drawable.error_load_picture_room)
                        .into(binding.imgPhoto);
                String finalUrl = url;
                binding.imgPhoto.setOnClickListener(v -> {
                    Tracker.onClick(v);
                    // Uses the adapter's current listener rather than one captured at creation,
                    // and ignores taps when no URL was read.
                    if (RoomChatAdapter.this.mListener != null && !TextUtils.isEmpty(finalUrl)) {
                        RoomChatAdapter.this.mListener.onClickPhoto(photoImage);
                    }
                });
            }
        }
    }

    /**
     * Game guide card that shows a shimmer until first tapped. The message's displayed flag
     * records the tap and is mirrored into imgShimmer's tag for onViewAttachedToWindow.
     */
    public class GuideGameIdHolder extends MessageModelHolder implements IViewHolder<ChannelMessage> {
        private ItemRoomGuideGameIdBinding binding;

        public GuideGameIdHolder(View view, Context mContext, OnItemClickListener listener) {
            super(view, mContext, listener);
            // Kept out of the recycled pool, so this holder is not handed to another item along
            // with its running animation.
            setIsRecyclable(false);
            binding = ItemRoomGuideGameIdBinding.bind(view);
        }

        @Override
        public void bindView(ChannelMessage channelMessage, int pos) {
            super.bindView(channelMessage, pos);
            // A non-null message is expected here, because getItemViewType only yields this type
            // from an actual list item.
            if (!channelMessage.isDisplayed()) {
                startShimmerAnimation();
            } else {
                binding.imgShimmer.setVisibility(View.INVISIBLE);
            }
            binding.imgShimmer.setTag(channelMessage.isDisplayed());
            // Tapping marks the message displayed, which changes the model object itself so later
            // binds skip the shimmer. The shimmer is then stopped and hidden before the listener
            // is told.
            binding.getRoot().setOnClickListener(v -> {
                Tracker.onClick(v);
                channelMessage.setDisplayed(true);
                binding.imgShimmer.setTag(channelMessage.isDisplayed());
                binding.imgShimmer.clearAnimation();
                binding.imgShimmer.setVisibility(View.INVISIBLE);
                if (RoomChatAdapter.this.mListener != null) {
                    RoomChatAdapter.this.mListener.onClickGameGuide();
                }
            });
        }

        /**
         * Scales the shimmer horizontally from 0 to full width over 1.5 s and restarts each cycle
         * indefinitely. The four-argument ScaleAnimation pivots at the view's left edge, so the
         * sweep grows left to right; it only stops through clearAnimation.
         */
        public void startShimmerAnimation() {
            binding.imgShimmer.setVisibility(View.VISIBLE);
            Animation shimmer = new ScaleAnimation(
                    0.0f, 1.0f,   // scaleXFrom, scaleXTo
                    1.0f, 1.0f    // scaleYFrom, scaleYTo
            );

            shimmer.setDuration(1500);
            shimmer.setRepeatCount(Animation.INFINITE);
            shimmer.setRepeatMode(Animation.RESTART);
            binding.imgShimmer.startAnimation(shimmer);
        }
    }

    /**
     * Locked-room notice with change-password and turn-off buttons; the message content is
     * inserted into room_locked_text.
     */
    public class RoomLockedHolder extends MessageModelHolder implements IViewHolder<ChannelMessage> {
        private Context mContext;
        private OnItemClickListener mListener;
        private ItemRoomLockedBinding binding;

        public RoomLockedHolder(View view, Context mContext, OnItemClickListener listener) {
            super(view, mContext, listener);
            this.mContext = mContext;
            this.mListener = listener;
            binding = ItemRoomLockedBinding.bind(view);
        }

        @Override
        public void bindView(ChannelMessage channelMessage, int pos) {
            if (channelMessage != null) {
                binding.tvContent.setText(ResourceUtil.getString(R.string.room_locked_text, channelMessage.getContent()));
                binding.tvChangePassword.setOnClickListener(view -> {
                    Tracker.onClick(view);
                    // Both buttons call the listener captured at creation without a null check, so
                    // it must be set before this holder is created.
                    mListener.onClickChangePassword();
                });
                binding.tvTurnOff.setOnClickListener(view -> {
                    Tracker.onClick(view);
                    mListener.onClickTurnOffLock();
                });
            }
        }
    }

    /**
     * Emoji message: after the base bind, the emoji's picture URL is loaded, or null when the
     * message carries no emoji.
     */
    public class EmojiHolder extends MessageModelHolder implements IViewHolder<ChannelMessage> {
        private ItemRoomEmojiMessageBinding binding;

        public EmojiHolder(View view, Context mContext, OnItemClickListener listener) {
            super(view, mContext, listener);
            binding = ItemRoomEmojiMessageBinding.bind(view);
            mAvatarView = binding.ivAvatar;
            mUserNameView = binding.tvUserName;
        }

        @Override
        public void bindView(ChannelMessage channelMessage, int pos) {
            super.bindView(channelMessage, pos);
            if (channelMessage instanceof EmojiChannelMessage) {
                EmojiBean emoji = ((EmojiChannelMessage) channelMessage).getEmoji();
                Glide.with(binding.imgEmoji)
                        .load(emoji == null ? null : emoji.getPicUrl())
                        .error(R.drawable.error_load_picture_room)
                        .into(binding.imgEmoji);
            }
        }
    }

    /**
     * Notice built from clear_record_msg, with the sender's name tappable and drawn in
     * colorPrimary.
     */
    public class ClearMessageHolder extends MessageModelHolder implements IViewHolder<ChannelMessage> {
        private Context mContext;
        private OnItemClickListener mListener;
        TextView tvContent;

        public ClearMessageHolder(View view, Context mContext, OnItemClickListener listener) {
            super(view, mContext, listener);
            this.mContext = mContext;
            this.mListener = listener;
            tvContent = view.findViewById(R.id.tv_content);
        }

        @Override
        public void bindView(ChannelMessage channelMessage, int pos) {
            String userName = channelMessage.getSenderUserName();
            String content = ResourceUtil.getString(R.string.clear_record_msg, userName);
            int start = StringUtilsKt.indexOfSafely(content, userName);
            if (start != -1) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (mListener != null)
                            mListener.onAvatarClicked(channelMessage);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ResourceUtil.getColor(R.color.colorPrimary));
                        ds.setUnderlineText(false);
                    }
                };
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(clickableSpan, start, start + userName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvContent.setText(spannableString);
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tvContent.setText(content);
            }
        }
    }

    /**
     * Receives user actions from the rows; each call comes from a view click handler on the main
     * thread.
     */
    public interface OnItemClickListener {

        void onAvatarClicked(ChannelMessage message);

        /**
         * Called with the sender or receiver id from owner-change notices.
         */
        void onAvatarClickedById(Long userId);

        void onAvatarLongClicked(ChannelMessage message);

        /**
         * Called only for messages from someone other than the current user, on rows whose holder
         * allows reporting.
         */
        void onMessageLongClicked(ChannelMessage message);

        void inviteOnlinePeople();

        /**
         * Called only with a non-empty game ID.
         */
        void onClickGameId(String gameId);

        void onClickBoost();

        void onClickGameGuide();

        void onClickChangePassword();

        void onClickTurnOffLock();

        /**
         * Called only when the photo's URL was read and is non-empty.
         */
        void onClickPhoto(PhotoImageMessage photo);

        /**
         * Receives the user id of a tapped @-mention.
         */
        void onClickUser(long userId);

    }
}

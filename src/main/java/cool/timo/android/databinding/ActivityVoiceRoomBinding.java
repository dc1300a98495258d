/*
 * Wraps a view tree inflated from the activity_voice_room layout in one immutable object that
 * holds typed references to its root ConstraintLayout and fifty-five descendant views, so callers
 * reach views through fields instead of repeated lookups. Both inflate overloads inflate the
 * layout and then call bind, and bind can also be called directly on a tree already built from
 * this layout. bind looks up every id in a fixed order and builds the instance only when all of
 * them are found. The first absent id ends the lookup and throws a NullPointerException that names
 * that resource. Every field is final and is set once by the private constructor.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import cool.timo.android.R;
import cool.timo.android.inner.view.FamilyBadgeView;
import cool.timo.android.inner.view.SelectionEditText;
import cool.timo.android.inner.view.emoji.EmojiView;
import cool.timo.android.ui.room.view.BoostRoomView;
import cool.timo.android.ui.room.view.RoomFloatView;

/**
 * A view binding for a layout file.
 */
public final class ActivityVoiceRoomBinding implements ViewBinding {
    /**
     * The root view of your layout XML. {@link ViewBinding#getRoot()} will also return this view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group: setting its visibility applies that visibility to every view it
     * references in the layout, so the group toggles a set of views together.
     */
    @NonNull
    public final Group bannerGroup;

    @NonNull
    public final RectangleIndicator bannerIndicator;

    @NonNull
    public final Banner bannerView;

    @NonNull
    public final BoostRoomView boostRoom;

    /**
     * A ConstraintLayout Barrier draws nothing and sits at the outermost edge of the views it
     * references, so views constrained to it move when those views resize or are hidden.
     */
    @NonNull
    public final Barrier bottomBarrier;

    /**
     * This binding attaches no adapter to this list or to the other RecyclerView fields, so any
     * adapter must come from the caller.
     */
    @NonNull
    public final RecyclerView chatMessageListView;

    @NonNull
    public final EmojiView emojiView;

    /**
     * Typed only as View, so only base View methods are available without a cast, and bind accepts
     * any view class under this id.
     */
    @NonNull
    public final View emojiViewBg;

    @NonNull
    public final RoomFloatView floatView;

    @NonNull
    public final RecyclerView frontUserListView;

    @NonNull
    public final ImageView imgArrow;

    @NonNull
    public final ImageView imgAudienceMoreArrow;

    @NonNull
    public final ImageView imgBackground;

    @NonNull
    public final ImageView imgBackgroundMask;

    @NonNull
    public final ImageView imgClose;

    @NonNull
    public final ImageView imgEmoji;

    @NonNull
    public final ImageView imgHideAudience;

    @NonNull
    public final ImageView imgKeyboard;

    @NonNull
    public final ImageView imgKeyboardType;

    @NonNull
    public final ImageView imgMicBackground;

    @NonNull
    public final ImageView imgMode;

    @NonNull
    public final ImageView imgModeArrow;

    @NonNull
    public final ImageView imgMore;

    @NonNull
    public final ImageView imgMusic;

    @NonNull
    public final ImageView imgNotice;

    @NonNull
    public final ImageView imgRoomLock;

    /**
     * A ShapeableImageView rather than a plain ImageView, so its outline can be changed at runtime
     * through its shape appearance model.
     */
    @NonNull
    public final ShapeableImageView imgRoomType;

    @NonNull
    public final SelectionEditText inputView;

    @NonNull
    public final ImageView ivShareRoom;

    @NonNull
    public final ImageView ivSwitchVoice;

    /**
     * A MotionLayout, so the positions of its children come from its motion scene, and transition
     * calls animate between constraint sets.
     */
    @NonNull
    public final MotionLayout layoutAudience;

    @NonNull
    public final LinearLayout layoutAudienceCount;

    @NonNull
    public final LinearLayout layoutAudiencePeople;

    @NonNull
    public final ConstraintLayout layoutBoostRoomTips;

    @NonNull
    public final ConstraintLayout layoutInputView;

    @NonNull
    public final LinearLayout layoutMode;

    @NonNull
    public final LinearLayout layoutMusic;

    @NonNull
    public final LinearLayout layoutTitle;

    @NonNull
    public final LinearLayout llNewMessage;

    /**
     * Declared as a ConstraintLayout despite the ll prefix, so layout params or casts written for
     * a LinearLayout fail at runtime.
     */
    @NonNull
    public final ConstraintLayout llSendMessageAllView;

    @NonNull
    public final TextView messageView;

    /**
     * A second Barrier, with the same non-drawing, follow-the-references behavior as
     * bottomBarrier.
     */
    @NonNull
    public final Barrier micTopBarrier;

    /**
     * Typed only as View, like emojiViewBg and spaceView, so bind checks only that the id exists.
     */
    @NonNull
    public final View navView;

    @NonNull
    public final FamilyBadgeView roomFamilyBadge;

    @NonNull
    public final TextView roomMode;

    @NonNull
    public final TextView roomNameView;

    @NonNull
    public final RecyclerView rvAction;

    @NonNull
    public final ImageView sendButton;

    @NonNull
    public final View spaceView;

    @NonNull
    public final TextView tvAudienceCount;

    @NonNull
    public final TextView tvGuide;

    @NonNull
    public final TextView tvJoinTeam;

    @NonNull
    public final TextView tvLevels;

    @NonNull
    public final TextView tvMusic;

    @NonNull
    public final RecyclerView userListView;

    /**
     * Private so that instances come only from bind, which has already proven each argument
     * non-null; the constructor itself checks nothing and only stores references.
     */
    private ActivityVoiceRoomBinding(@NonNull ConstraintLayout rootView, @NonNull Group bannerGroup,
                                     @NonNull RectangleIndicator bannerIndicator, @NonNull Banner bannerView,
                                     @NonNull BoostRoomView boostRoom, @NonNull Barrier bottomBarrier,
                                     @NonNull RecyclerView chatMessageListView, @NonNull EmojiView emojiView,
                                     @NonNull View emojiViewBg, @NonNull RoomFloatView floatView,
                                     @NonNull RecyclerView frontUserListView, @NonNull ImageView imgArrow,
                                     @NonNull ImageView imgAudienceMoreArrow, @NonNull ImageView imgBackground,
                                     @NonNull ImageView imgBackgroundMask, @NonNull ImageView imgClose,
                                     @NonNull ImageView imgEmoji, @NonNull ImageView imgHideAudience,
                                     @NonNull ImageView imgKeyboard, @NonNull ImageView imgKeyboardType,
                                     @NonNull ImageView imgMicBackground, @NonNull ImageView imgMode,
                                     @NonNull ImageView imgModeArrow, @NonNull ImageView imgMore,
                                     @NonNull ImageView imgMusic, @NonNull ImageView imgNotice,
                                     @NonNull ImageView imgRoomLock, @NonNull ShapeableImageView imgRoomType,
                                     @NonNull SelectionEditText inputView, @NonNull ImageView ivShareRoom,
                                     @NonNull ImageView ivSwitchVoice, @NonNull MotionLayout layoutAudience,
                                     @NonNull LinearLayout layoutAudienceCount,
                                     @NonNull LinearLayout layoutAudiencePeople,
                                     @NonNull ConstraintLayout layoutBoostRoomTips,
                                     @NonNull ConstraintLayout layoutInputView, @NonNull LinearLayout layoutMode,
                                     @NonNull LinearLayout layoutMusic, @NonNull LinearLayout layoutTitle,
                                     @NonNull LinearLayout llNewMessage,
                                     @NonNull ConstraintLayout llSendMessageAllView, @NonNull TextView messageView,
                                     @NonNull Barrier micTopBarrier, @NonNull View navView,
                                     @NonNull FamilyBadgeView roomFamilyBadge, @NonNull TextView roomMode,
                                     @NonNull TextView roomNameView, @NonNull RecyclerView rvAction,
                                     @NonNull ImageView sendButton, @NonNull View spaceView,
                                     @NonNull TextView tvAudienceCount, @NonNull TextView tvGuide,
                                     @NonNull TextView tvJoinTeam, @NonNull TextView tvLevels,
                                     @NonNull TextView tvMusic, @NonNull RecyclerView userListView) {
        // Parameters are matched by position, and many neighbors share a type (for example the run
        // of ImageView parameters), so swapping two of them in the bind call still compiles but
        // binds the wrong views. A new view must go into the same slot in the fields, the
        // parameters, these assignments and that call.
        this.rootView = rootView;
        this.bannerGroup = bannerGroup;
        this.bannerIndicator = bannerIndicator;
        this.bannerView = bannerView;
        this.boostRoom = boostRoom;
        this.bottomBarrier = bottomBarrier;
        this.chatMessageListView = chatMessageListView;
        this.emojiView = emojiView;
        this.emojiViewBg = emojiViewBg;
        this.floatView = floatView;
        this.frontUserListView = frontUserListView;
        this.imgArrow = imgArrow;
        this.imgAudienceMoreArrow = imgAudienceMoreArrow;
        this.imgBackground = imgBackground;
        this.imgBackgroundMask = imgBackgroundMask;
        this.imgClose = imgClose;
        this.imgEmoji = imgEmoji;
        this.imgHideAudience = imgHideAudience;
        this.imgKeyboard = imgKeyboard;
        this.imgKeyboardType = imgKeyboardType;
        this.imgMicBackground = imgMicBackground;
        this.imgMode = imgMode;
        this.imgModeArrow = imgModeArrow;
        this.imgMore = imgMore;
        this.imgMusic = imgMusic;
        this.imgNotice = imgNotice;
        this.imgRoomLock = imgRoomLock;
        this.imgRoomType = imgRoomType;
        this.inputView = inputView;
        this.ivShareRoom = ivShareRoom;
        this.ivSwitchVoice = ivSwitchVoice;
        this.layoutAudience = layoutAudience;
        this.layoutAudienceCount = layoutAudienceCount;
        this.layoutAudiencePeople = layoutAudiencePeople;
        this.layoutBoostRoomTips = layoutBoostRoomTips;
        this.layoutInputView = layoutInputView;
        this.layoutMode = layoutMode;
        this.layoutMusic = layoutMusic;
        this.layoutTitle = layoutTitle;
        this.llNewMessage = llNewMessage;
        this.llSendMessageAllView = llSendMessageAllView;
        this.messageView = messageView;
        this.micTopBarrier = micTopBarrier;
        this.navView = navView;
        this.roomFamilyBadge = roomFamilyBadge;
        this.roomMode = roomMode;
        this.roomNameView = roomNameView;
        this.rvAction = rvAction;
        this.sendButton = sendButton;
        this.spaceView = spaceView;
        this.tvAudienceCount = tvAudienceCount;
        this.tvGuide = tvGuide;
        this.tvJoinTeam = tvJoinTeam;
        this.tvLevels = tvLevels;
        this.tvMusic = tvMusic;
        this.userListView = userListView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout that bind cast from its argument, which is the view to hand
        // to setContentView or to attach elsewhere.
        return rootView;
    }

    @NonNull
    public static ActivityVoiceRoomBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with a null parent means the layout_* attributes on the root element are not
        // resolved against any container; use the three-argument overload when the eventual parent
        // is known.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVoiceRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // attachToRoot is always false here. The parent is still used to build layout params, and
        // inflate then returns the layout root itself. With true, inflate would return the parent,
        // and bind would search and cast the wrong view.
        View root = inflater.inflate(R.layout.activity_voice_room, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            // The view is added before bind runs, so if bind then throws for a missing id, the
            // inflated tree stays attached to parent.
            parent.addView(root);
        }
        // Both inflate paths end here, so the missing-view check applies equally to fresh
        // inflation and to direct bind calls.
        return bind(root);
    }

    /**
     * Finds the fifty-five child ids in a fixed order, each as a typed local. It constructs the
     * binding only after the last lookup succeeds, so a partially filled binding is never
     * returned.
     */
    @NonNull
    public static ActivityVoiceRoomBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that could not be found.
        int id;
        // The labeled block keeps all the locals in scope for the single constructor call while
        // giving every failed lookup one shared exit to the throw below.
        missingId:
        {
            // id is reassigned before each lookup, so when a break reaches the throw, id holds
            // exactly the id whose lookup returned null.
            id = R.id.banner_group;
            // findChildViewById returns a generic type, so the assignment casts implicitly. If the
            // layout puts a different view class under this id, a ClassCastException is thrown
            // here instead of the missing-view error.
            Group bannerGroup = ViewBindings.findChildViewById(rootView, id);
            if (bannerGroup == null) {
                break missingId;
            }

            id = R.id.banner_indicator;
            // Example: if the layout has banner_group but lacks banner_indicator, the first check
            // passes, id becomes R.id.banner_indicator, this lookup returns null, and the throw
            // reports that resource name. bannerView and every later id are never looked up.
            RectangleIndicator bannerIndicator = ViewBindings.findChildViewById(rootView, id);
            if (bannerIndicator == null) {
                break missingId;
            }

            id = R.id.bannerView;
            Banner bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }

            id = R.id.boost_room;
            BoostRoomView boostRoom = ViewBindings.findChildViewById(rootView, id);
            if (boostRoom == null) {
                break missingId;
            }

            id = R.id.bottom_barrier;
            Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
            if (bottomBarrier == null) {
                break missingId;
            }

            id = R.id.chatMessageListView;
            RecyclerView chatMessageListView = ViewBindings.findChildViewById(rootView, id);
            if (chatMessageListView == null) {
                break missingId;
            }

            id = R.id.emoji_view;
            EmojiView emojiView = ViewBindings.findChildViewById(rootView, id);
            if (emojiView == null) {
                break missingId;
            }

            id = R.id.emoji_view_bg;
            // Because this local is a plain View, any widget class under emoji_view_bg passes;
            // only absence fails.
            View emojiViewBg = ViewBindings.findChildViewById(rootView, id);
            if (emojiViewBg == null) {
                break missingId;
            }

            id = R.id.float_view;
            RoomFloatView floatView = ViewBindings.findChildViewById(rootView, id);
            if (floatView == null) {
                break missingId;
            }

            id = R.id.frontUserListView;
            RecyclerView frontUserListView = ViewBindings.findChildViewById(rootView, id);
            if (frontUserListView == null) {
                break missingId;
            }

            id = R.id.img_arrow;
            ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
            if (imgArrow == null) {
                break missingId;
            }

            id = R.id.img_audience_more_arrow;
            ImageView imgAudienceMoreArrow = ViewBindings.findChildViewById(rootView, id);
            if (imgAudienceMoreArrow == null) {
                break missingId;
            }

            id = R.id.img_background;
            ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
            if (imgBackground == null) {
                break missingId;
            }

            id = R.id.img_background_mask;
            ImageView imgBackgroundMask = ViewBindings.findChildViewById(rootView, id);
            if (imgBackgroundMask == null) {
                break missingId;
            }

            id = R.id.img_close;
            ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }

            id = R.id.img_emoji;
            ImageView imgEmoji = ViewBindings.findChildViewById(rootView, id);
            if (imgEmoji == null) {
                break missingId;
            }

            id = R.id.img_hide_audience;
            ImageView imgHideAudience = ViewBindings.findChildViewById(rootView, id);
            if (imgHideAudience == null) {
                break missingId;
            }

            id = R.id.img_keyboard;
            ImageView imgKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (imgKeyboard == null) {
                break missingId;
            }

            id = R.id.img_keyboard_type;
            ImageView imgKeyboardType = ViewBindings.findChildViewById(rootView, id);
            if (imgKeyboardType == null) {
                break missingId;
            }

            id = R.id.img_mic_background;
            ImageView imgMicBackground = ViewBindings.findChildViewById(rootView, id);
            if (imgMicBackground == null) {
                break missingId;
            }

            id = R.id.img_mode;
            ImageView imgMode = ViewBindings.findChildViewById(rootView, id);
            if (imgMode == null) {
                break missingId;
            }

            id = R.id.img_mode_arrow;
            ImageView imgModeArrow = ViewBindings.findChildViewById(rootView, id);
            if (imgModeArrow == null) {
                break missingId;
            }

            id = R.id.img_more;
            ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
            if (imgMore == null) {
                break missingId;
            }

            id = R.id.img_music;
            ImageView imgMusic = ViewBindings.findChildViewById(rootView, id);
            if (imgMusic == null) {
                break missingId;
            }

            id = R.id.img_notice;
            ImageView imgNotice = ViewBindings.findChildViewById(rootView, id);
            if (imgNotice == null) {
                break missingId;
            }

            id = R.id.img_room_lock;
            ImageView imgRoomLock = ViewBindings.findChildViewById(rootView, id);
            if (imgRoomLock == null) {
                break missingId;
            }

            id = R.id.img_room_type;
            // A plain ImageView under img_room_type would fail the implicit cast to
            // ShapeableImageView with a ClassCastException.
            ShapeableImageView imgRoomType = ViewBindings.findChildViewById(rootView, id);
            if (imgRoomType == null) {
                break missingId;
            }

            id = R.id.input_view;
            SelectionEditText inputView = ViewBindings.findChildViewById(rootView, id);
            if (inputView == null) {
                break missingId;
            }

            id = R.id.iv_share_room;
            ImageView ivShareRoom = ViewBindings.findChildViewById(rootView, id);
            if (ivShareRoom == null) {
                break missingId;
            }

            id = R.id.iv_switch_voice;
            ImageView ivSwitchVoice = ViewBindings.findChildViewById(rootView, id);
            if (ivSwitchVoice == null) {
                break missingId;
            }

            id = R.id.layout_audience;
            // The view under layout_audience must be a MotionLayout or a subclass, or the implicit
            // cast fails.
            MotionLayout layoutAudience = ViewBindings.findChildViewById(rootView, id);
            if (layoutAudience == null) {
                break missingId;
            }

            id = R.id.layout_audience_count;
            LinearLayout layoutAudienceCount = ViewBindings.findChildViewById(rootView, id);
            if (layoutAudienceCount == null) {
                break missingId;
            }

            id = R.id.layout_audience_people;
            LinearLayout layoutAudiencePeople = ViewBindings.findChildViewById(rootView, id);
            if (layoutAudiencePeople == null) {
                break missingId;
            }

            id = R.id.layout_boost_room_tips;
            ConstraintLayout layoutBoostRoomTips = ViewBindings.findChildViewById(rootView, id);
            if (layoutBoostRoomTips == null) {
                break missingId;
            }

            id = R.id.layout_input_view;
            ConstraintLayout layoutInputView = ViewBindings.findChildViewById(rootView, id);
            if (layoutInputView == null) {
                break missingId;
            }

            id = R.id.layout_mode;
            LinearLayout layoutMode = ViewBindings.findChildViewById(rootView, id);
            if (layoutMode == null) {
                break missingId;
            }

            id = R.id.layout_music;
            LinearLayout layoutMusic = ViewBindings.findChildViewById(rootView, id);
            if (layoutMusic == null) {
                break missingId;
            }

            id = R.id.layout_title;
            LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
                break missingId;
            }

            id = R.id.ll_new_message;
            LinearLayout llNewMessage = ViewBindings.findChildViewById(rootView, id);
            if (llNewMessage == null) {
                break missingId;
            }

            id = R.id.ll_send_message_all_view;
            // The view under ll_send_message_all_view must be a ConstraintLayout, matching the
            // field type rather than the LinearLayout used by the neighboring ll_new_message.
            ConstraintLayout llSendMessageAllView = ViewBindings.findChildViewById(rootView, id);
            if (llSendMessageAllView == null) {
                break missingId;
            }

            id = R.id.messageView;
            TextView messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }

            id = R.id.mic_top_barrier;
            Barrier micTopBarrier = ViewBindings.findChildViewById(rootView, id);
            if (micTopBarrier == null) {
                break missingId;
            }

            id = R.id.nav_view;
            View navView = ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }

            id = R.id.room_family_badge;
            FamilyBadgeView roomFamilyBadge = ViewBindings.findChildViewById(rootView, id);
            if (roomFamilyBadge == null) {
                break missingId;
            }

            id = R.id.roomMode;
            TextView roomMode = ViewBindings.findChildViewById(rootView, id);
            if (roomMode == null) {
                break missingId;
            }

            id = R.id.roomNameView;
            TextView roomNameView = ViewBindings.findChildViewById(rootView, id);
            if (roomNameView == null) {
                break missingId;
            }

            id = R.id.rv_action;
            RecyclerView rvAction = ViewBindings.findChildViewById(rootView, id);
            if (rvAction == null) {
                break missingId;
            }

            id = R.id.send_button;
            ImageView sendButton = ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }

            id = R.id.space_view;
            // A plain View lookup like nav_view: only the id must exist, with no class
            // requirement.
            View spaceView = ViewBindings.findChildViewById(rootView, id);
            if (spaceView == null) {
                break missingId;
            }

            id = R.id.tv_audience_count;
            TextView tvAudienceCount = ViewBindings.findChildViewById(rootView, id);
            if (tvAudienceCount == null) {
                break missingId;
            }

            id = R.id.tv_guide;
            TextView tvGuide = ViewBindings.findChildViewById(rootView, id);
            if (tvGuide == null) {
                break missingId;
            }

            id = R.id.tv_join_team;
            TextView tvJoinTeam = ViewBindings.findChildViewById(rootView, id);
            if (tvJoinTeam == null) {
                break missingId;
            }

            id = R.id.tv_levels;
            TextView tvLevels = ViewBindings.findChildViewById(rootView, id);
            if (tvLevels == null) {
                break missingId;
            }

            id = R.id.tv_music;
            TextView tvMusic = ViewBindings.findChildViewById(rootView, id);
            if (tvMusic == null) {
                break missingId;
            }

            id = R.id.userListView;
            // This is the last lookup; only after it succeeds does control reach the constructor
            // call.
            RecyclerView userListView = ViewBindings.findChildViewById(rootView, id);
            if (userListView == null) {
                break missingId;
            }

            // The cast requires the passed root to be a ConstraintLayout. A tree from a different
            // layout that happens to contain all fifty-five ids still fails here with a
            // ClassCastException.
            return new ActivityVoiceRoomBinding((ConstraintLayout) rootView, bannerGroup, bannerIndicator, bannerView,
                    boostRoom, bottomBarrier, chatMessageListView, emojiView, emojiViewBg, floatView,
                    frontUserListView, imgArrow, imgAudienceMoreArrow, imgBackground, imgBackgroundMask, imgClose,
                    imgEmoji, imgHideAudience, imgKeyboard, imgKeyboardType, imgMicBackground, imgMode, imgModeArrow,
                    imgMore, imgMusic, imgNotice, imgRoomLock, imgRoomType, inputView, ivShareRoom, ivSwitchVoice,
                    layoutAudience, layoutAudienceCount, layoutAudiencePeople, layoutBoostRoomTips, layoutInputView,
                    layoutMode, layoutMusic, layoutTitle, llNewMessage, llSendMessageAllView, messageView,
                    micTopBarrier, navView, roomFamilyBadge, roomMode, roomNameView, rvAction, sendButton, spaceView,
                    tvAudienceCount, tvGuide, tvJoinTeam, tvLevels, tvMusic, userListView);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // message. It throws Resources.NotFoundException instead if these resources do not know
        // the id.
        String missingId = rootView.getResources().getResourceName(id);
        // The message names only the first missing id; once that one is restored, the next run can
        // fail on a later id in the sequence.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

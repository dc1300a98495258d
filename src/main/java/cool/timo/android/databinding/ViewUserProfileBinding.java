/*
 * Binds the view_user_profile layout to typed fields so callers reach its views without repeated
 * lookups. Both inflate overloads inflate the layout and pass the new root to bind, which looks up
 * every required child ID in a fixed order and builds the binding through the private constructor.
 * bind throws a NullPointerException naming the first ID it cannot find, so a binding exists only
 * when all nineteen child views were found. Every field is final and set once, so the references
 * never change after construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.AvatarBorderView;
import cool.timo.android.inner.view.CircleImageView;
import cool.timo.android.inner.view.FamilyBadgeView;

public final class ViewUserProfileBinding implements ViewBinding {
    /**
     * Top view of the layout, typed as ConstraintLayout because bind casts the view it receives to
     * that type; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CircleImageView avatarView;

    @NonNull
    public final TextView descTv;

    @NonNull
    public final FamilyBadgeView familyBadgeHeader;

    @NonNull
    public final TextView followedTv;

    @NonNull
    public final TextView followersTv;

    @NonNull
    public final ImageView imgInRoom;

    @NonNull
    public final ImageView imgOnlyGender;

    @NonNull
    public final LinearLayout layoutId;

    @NonNull
    public final LinearLayout layoutInRoom;

    @NonNull
    public final LinearLayout llFollower;

    @NonNull
    public final LinearLayout llFollowing;

    /**
     * Typed as ConstraintLayout, so the view found under ll_visitor must be of that type or the
     * assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final ConstraintLayout llVisitor;

    /**
     * Declared as a plain View, so only the base View API is available on it without a cast.
     */
    @NonNull
    public final View onlineView;

    @NonNull
    public final TextView tvMore;

    @NonNull
    public final TextView tvNewVisitor;

    @NonNull
    public final TextView tvNo;

    @NonNull
    public final TextView tvVisitors;

    @NonNull
    public final AvatarBorderView userAvatarBorder;

    @NonNull
    public final TextView userNameTv;

    /**
     * Private, so bind is the only way to create an instance, and bind calls it only after every
     * lookup returned a non-null view.
     */
    private ViewUserProfileBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView avatarView,
            @NonNull TextView descTv, @NonNull FamilyBadgeView familyBadgeHeader, @NonNull TextView followedTv,
            @NonNull TextView followersTv, @NonNull ImageView imgInRoom, @NonNull ImageView imgOnlyGender,
            @NonNull LinearLayout layoutId, @NonNull LinearLayout layoutInRoom, @NonNull LinearLayout llFollower,
            @NonNull LinearLayout llFollowing, @NonNull ConstraintLayout llVisitor, @NonNull View onlineView,
            @NonNull TextView tvMore, @NonNull TextView tvNewVisitor, @NonNull TextView tvNo,
            @NonNull TextView tvVisitors, @NonNull AvatarBorderView userAvatarBorder,
            @NonNull TextView userNameTv) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.descTv = descTv;
        this.familyBadgeHeader = familyBadgeHeader;
        this.followedTv = followedTv;
        this.followersTv = followersTv;
        this.imgInRoom = imgInRoom;
        this.imgOnlyGender = imgOnlyGender;
        this.layoutId = layoutId;
        this.layoutInRoom = layoutInRoom;
        this.llFollower = llFollower;
        this.llFollowing = llFollowing;
        this.llVisitor = llVisitor;
        this.onlineView = onlineView;
        this.tvMore = tvMore;
        this.tvNewVisitor = tvNewVisitor;
        this.tvNo = tvNo;
        this.tvVisitors = tvVisitors;
        this.userAvatarBorder = userAvatarBorder;
        this.userNameTv = userNameTv;
    }

    /**
     * Returns the same ConstraintLayout that was handed to bind, which after inflate is the newly
     * inflated layout root rather than any parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand with no parent and no attaching, so the root gets no LayoutParams from a container
     * and the caller must add it somewhere to display it.
     */
    @NonNull
    public static ViewUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewUserProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false is passed so the inflater never attaches; parent only supplies LayoutParams, and
        // the result is the layout's own root instead of parent, which the inflater would return
        // if asked to attach.
        View root = inflater.inflate(R.layout.view_user_profile, parent, false);
        // Attaching is done by hand after inflation; calling with attachToParent true and a null
        // parent throws a NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the inflated root, not parent, so lookups and getRoot refer to the
        // layout's own views.
        return bind(root);
    }

    /**
     * Also usable on a view that was inflated elsewhere; rootView must be a ConstraintLayout or
     * the final cast throws a ClassCastException.
     */
    @NonNull
    public static ViewUserProfileBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step stores its ID in id before searching, so on a break id still holds the ID that
        // failed and later lookups are skipped. Example: if avatarView and descTv are found but
        // family_badge_header is not, id equals R.id.family_badge_header and the message names
        // that resource.
        missingId: {
            id = R.id.avatarView;
            CircleImageView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.descTv;
            TextView descTv = ViewBindings.findChildViewById(rootView, id);
            if (descTv == null) {
                break missingId;
            }

            id = R.id.family_badge_header;
            FamilyBadgeView familyBadgeHeader = ViewBindings.findChildViewById(rootView, id);
            if (familyBadgeHeader == null) {
                break missingId;
            }

            id = R.id.followedTv;
            TextView followedTv = ViewBindings.findChildViewById(rootView, id);
            if (followedTv == null) {
                break missingId;
            }

            id = R.id.followersTv;
            TextView followersTv = ViewBindings.findChildViewById(rootView, id);
            if (followersTv == null) {
                break missingId;
            }

            id = R.id.img_in_room;
            ImageView imgInRoom = ViewBindings.findChildViewById(rootView, id);
            if (imgInRoom == null) {
                break missingId;
            }

            id = R.id.img_only_gender;
            ImageView imgOnlyGender = ViewBindings.findChildViewById(rootView, id);
            if (imgOnlyGender == null) {
                break missingId;
            }

            id = R.id.layout_id;
            LinearLayout layoutId = ViewBindings.findChildViewById(rootView, id);
            if (layoutId == null) {
                break missingId;
            }

            id = R.id.layout_in_room;
            LinearLayout layoutInRoom = ViewBindings.findChildViewById(rootView, id);
            if (layoutInRoom == null) {
                break missingId;
            }

            id = R.id.ll_follower;
            LinearLayout llFollower = ViewBindings.findChildViewById(rootView, id);
            if (llFollower == null) {
                break missingId;
            }

            id = R.id.ll_following;
            LinearLayout llFollowing = ViewBindings.findChildViewById(rootView, id);
            if (llFollowing == null) {
                break missingId;
            }

            id = R.id.ll_visitor;
            ConstraintLayout llVisitor = ViewBindings.findChildViewById(rootView, id);
            if (llVisitor == null) {
                break missingId;
            }

            id = R.id.online_view;
            View onlineView = ViewBindings.findChildViewById(rootView, id);
            if (onlineView == null) {
                break missingId;
            }

            id = R.id.tv_more;
            TextView tvMore = ViewBindings.findChildViewById(rootView, id);
            if (tvMore == null) {
                break missingId;
            }

            id = R.id.tv_new_visitor;
            TextView tvNewVisitor = ViewBindings.findChildViewById(rootView, id);
            if (tvNewVisitor == null) {
                break missingId;
            }

            id = R.id.tv_no;
            TextView tvNo = ViewBindings.findChildViewById(rootView, id);
            if (tvNo == null) {
                break missingId;
            }

            id = R.id.tv_visitors;
            TextView tvVisitors = ViewBindings.findChildViewById(rootView, id);
            if (tvVisitors == null) {
                break missingId;
            }

            id = R.id.user_avatar_border;
            AvatarBorderView userAvatarBorder = ViewBindings.findChildViewById(rootView, id);
            if (userAvatarBorder == null) {
                break missingId;
            }

            id = R.id.userNameTv;
            TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
            if (userNameTv == null) {
                break missingId;
            }

            // Reached only when all nineteen lookups succeeded, so every constructor argument is
            // non-null.
            return new ViewUserProfileBinding((ConstraintLayout) rootView, avatarView, descTv, familyBadgeHeader,
                    followedTv, followersTv, imgInRoom, imgOnlyGender, layoutId, layoutInRoom, llFollower,
                    llFollowing, llVisitor, onlineView, tvMore, tvNewVisitor, tvNo, tvVisitors, userAvatarBorder,
                    userNameTv);
        }
        // getResourceName turns the integer ID into its readable resource name for the message;
        // this runs only on the failure path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

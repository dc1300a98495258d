/*
 * Wraps the item_remind_boost_room layout: a ConstraintLayout root plus nine child views (three
 * images, two linear layouts and four text views), held in final public fields. The inflate
 * overloads create the tree and pass its root to bind. bind finds each child by id and builds the
 * instance through the private constructor. If any child is absent, no binding is returned and a
 * NullPointerException names the first missing id.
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

public final class ItemRemindBoostRoomBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView imgAvatar;
    @NonNull
    public final ImageView imgBoost;
    @NonNull
    public final ImageView imgInvite;
    @NonNull
    public final LinearLayout layoutBoost;
    @NonNull
    public final LinearLayout layoutInvite;
    @NonNull
    public final TextView tvBoost;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvInvite;
    @NonNull
    public final TextView tvTitle;

    /**
     * Only bind calls this, after every lookup has succeeded, so no field is ever null.
     */
    private ItemRemindBoostRoomBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imgAvatar, @NonNull ImageView imgBoost, @NonNull ImageView imgInvite,
            @NonNull LinearLayout layoutBoost, @NonNull LinearLayout layoutInvite,
            @NonNull TextView tvBoost, @NonNull TextView tvContent, @NonNull TextView tvInvite,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.imgAvatar = imgAvatar;
        this.imgBoost = imgBoost;
        this.imgInvite = imgInvite;
        this.layoutBoost = layoutBoost;
        this.layoutInvite = layoutInvite;
        this.tvBoost = tvBoost;
        this.tvContent = tvContent;
        this.tvInvite = tvInvite;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRemindBoostRoomBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument form with a null parent and false. The caller owns
        // placing the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRemindBoostRoomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached even when a parent is given, so inflate returns the item root and not
        // the parent. The parent still supplies layout params for the root.
        View root = inflater.inflate(R.layout.item_remind_boost_room, parent, false);
        // A true flag with a null parent fails here with a NullPointerException, before any lookup
        // runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRemindBoostRoomBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // Each step overwrites id first, so the value read after the block is the id whose
            // lookup returned null.
            id = R.id.img_avatar;
            ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
            if (imgAvatar == null) {
                break missingId;
            }

            id = R.id.img_boost;
            ImageView imgBoost = ViewBindings.findChildViewById(rootView, id);
            if (imgBoost == null) {
                break missingId;
            }

            id = R.id.img_invite;
            ImageView imgInvite = ViewBindings.findChildViewById(rootView, id);
            if (imgInvite == null) {
                break missingId;
            }

            id = R.id.layout_boost;
            LinearLayout layoutBoost = ViewBindings.findChildViewById(rootView, id);
            if (layoutBoost == null) {
                break missingId;
            }

            id = R.id.layout_invite;
            LinearLayout layoutInvite = ViewBindings.findChildViewById(rootView, id);
            if (layoutInvite == null) {
                break missingId;
            }

            id = R.id.tv_boost;
            TextView tvBoost = ViewBindings.findChildViewById(rootView, id);
            if (tvBoost == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_invite;
            TextView tvInvite = ViewBindings.findChildViewById(rootView, id);
            if (tvInvite == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Only reached when all nine lookups returned views. The cast requires the root to be
            // a ConstraintLayout.
            return new ItemRemindBoostRoomBinding((ConstraintLayout) rootView, imgAvatar, imgBoost,
                    imgInvite, layoutBoost, layoutInvite, tvBoost, tvContent, tvInvite, tvTitle);
        }
        // Turns the numeric id into its resource name for the error message. An id unknown to
        // these resources would raise Resources.NotFoundException here instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

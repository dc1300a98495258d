/*
 * Binds the item_room_follow layout, a ConstraintLayout holding two tag views, an avatar view, a
 * selection image, a tag row and a name label. inflate builds the tree and calls bind. bind looks
 * up the six children by id in field order, and either builds the binding or throws a
 * NullPointerException naming the first missing id. Two of the ids, civMaterTag and masterTag, are
 * camel case while the rest use underscores. Code that renames them in the layout must change the
 * lookups here to match.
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
import cool.timo.android.inner.view.CircleImageView;
import cool.timo.android.inner.view.TimoAvatarView;

public final class ItemRoomFollowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final CircleImageView civMaterTag;
    /**
     * Typed as the app's own avatar view class rather than ImageView, so the view under img_avatar
     * must be that class or the lookup assignment throws ClassCastException.
     */
    @NonNull
    public final TimoAvatarView imgAvatar;
    @NonNull
    public final ImageView imgSelected;
    @NonNull
    public final LinearLayout llTag;
    /**
     * A TextView despite its tag name. It is found by the id masterTag as written.
     */
    @NonNull
    public final TextView masterTag;
    @NonNull
    public final TextView tvName;

    /**
     * Private, so instances exist only after bind has found all six views.
     */
    private ItemRoomFollowBinding(@NonNull ConstraintLayout rootView,
            @NonNull CircleImageView civMaterTag, @NonNull TimoAvatarView imgAvatar,
            @NonNull ImageView imgSelected, @NonNull LinearLayout llTag,
            @NonNull TextView masterTag, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.civMaterTag = civMaterTag;
        this.imgAvatar = imgAvatar;
        this.imgSelected = imgSelected;
        this.llTag = llTag;
        this.masterTag = masterTag;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRoomFollowBinding inflate(@NonNull LayoutInflater inflater) {
        // The result is not attached anywhere. The caller must place getRoot() in a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRoomFollowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the item root is returned. A given parent still lets the root's
        // layout_ attributes produce layout params.
        View root = inflater.inflate(R.layout.item_room_follow, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRoomFollowBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // The id is recorded before each lookup, so after a break it holds the one just found
            // missing.
            id = R.id.civMaterTag;
            CircleImageView civMaterTag = ViewBindings.findChildViewById(rootView, id);
            if (civMaterTag == null) {
                break missingId;
            }

            id = R.id.img_avatar;
            TimoAvatarView imgAvatar = ViewBindings.findChildViewById(rootView, id);
            if (imgAvatar == null) {
                break missingId;
            }

            id = R.id.img_selected;
            ImageView imgSelected = ViewBindings.findChildViewById(rootView, id);
            if (imgSelected == null) {
                break missingId;
            }

            id = R.id.ll_tag;
            LinearLayout llTag = ViewBindings.findChildViewById(rootView, id);
            if (llTag == null) {
                break missingId;
            }

            id = R.id.masterTag;
            TextView masterTag = ViewBindings.findChildViewById(rootView, id);
            if (masterTag == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // Reached only once every lookup has succeeded. The root must be a ConstraintLayout
            // for the cast.
            return new ItemRoomFollowBinding((ConstraintLayout) rootView, civMaterTag, imgAvatar,
                    imgSelected, llTag, masterTag, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

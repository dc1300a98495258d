/*
 * Holds typed references to the root and eight child views of the item_recommend_user layout, so
 * callers reach them without their own id lookups. Either inflate overload builds the view tree
 * and passes its root to bind. bind looks up each child by id in a fixed order and throws at the
 * first one it cannot find. bind also accepts a tree inflated elsewhere, as long as its root is a
 * ConstraintLayout.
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

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;

public final class ItemRecommendUserBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ShapeableImageView imgAvatar;
    @NonNull
    public final ImageView imgGender;
    @NonNull
    public final LottieAnimationView imgInRoom;
    @NonNull
    public final ImageView imgRoomType;
    @NonNull
    public final LinearLayout layoutInRoom;
    @NonNull
    public final LinearLayout layoutRoomType;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvRoomType;

    /**
     * Private, so every instance comes from bind, which has already checked each argument against
     * null.
     */
    private ItemRecommendUserBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView imgAvatar,
            @NonNull ImageView imgGender, @NonNull LottieAnimationView imgInRoom,
            @NonNull ImageView imgRoomType, @NonNull LinearLayout layoutInRoom,
            @NonNull LinearLayout layoutRoomType, @NonNull TextView tvName,
            @NonNull TextView tvRoomType) {
        this.rootView = rootView;
        this.imgAvatar = imgAvatar;
        this.imgGender = imgGender;
        this.imgInRoom = imgInRoom;
        this.imgRoomType = imgRoomType;
        this.layoutInRoom = layoutInRoom;
        this.layoutRoomType = layoutRoomType;
        this.tvName = tvName;
        this.tvRoomType = tvRoomType;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecommendUserBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout_ attributes get no parent to build params from,
        // and the caller must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecommendUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // attachToRoot stays false because true would make inflate return the parent, and bind
        // needs the new root.
        View root = inflater.inflate(R.layout.item_recommend_user, parent, false);
        // Attaching is done by hand after inflation. With attachToParent true, parent must be
        // non-null or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecommendUserBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // id is set before each lookup so that, after a break, it names the view just found
            // missing.
            id = R.id.img_avatar;
            ShapeableImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
            if (imgAvatar == null) {
                break missingId;
            }

            id = R.id.img_gender;
            ImageView imgGender = ViewBindings.findChildViewById(rootView, id);
            if (imgGender == null) {
                break missingId;
            }

            id = R.id.img_in_room;
            LottieAnimationView imgInRoom = ViewBindings.findChildViewById(rootView, id);
            if (imgInRoom == null) {
                break missingId;
            }

            id = R.id.img_room_type;
            ImageView imgRoomType = ViewBindings.findChildViewById(rootView, id);
            if (imgRoomType == null) {
                break missingId;
            }

            id = R.id.layout_in_room;
            LinearLayout layoutInRoom = ViewBindings.findChildViewById(rootView, id);
            if (layoutInRoom == null) {
                break missingId;
            }

            id = R.id.layout_room_type;
            LinearLayout layoutRoomType = ViewBindings.findChildViewById(rootView, id);
            if (layoutRoomType == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_room_type;
            TextView tvRoomType = ViewBindings.findChildViewById(rootView, id);
            if (tvRoomType == null) {
                break missingId;
            }

            // The cast throws ClassCastException if bind was given a root of another type.
            return new ItemRecommendUserBinding((ConstraintLayout) rootView, imgAvatar, imgGender,
                    imgInRoom, imgRoomType, layoutInRoom, layoutRoomType, tvName, tvRoomType);
        }
        // getResourceName gives the full package:type/entry name, so the message shows the layout
        // id rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

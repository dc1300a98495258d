/*
 * Binds the item_room_guide_game_id layout, whose root is a CardView holding an avatar image, a
 * shimmer image and a tips label. inflate creates the tree and passes its root to bind. bind finds
 * the three children by id in order and returns a binding only if all exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class ItemRoomGuideGameIdBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;
    @NonNull
    public final ImageView imgAvatar;
    @NonNull
    public final ImageView imgShimmer;
    @NonNull
    public final TextView tvTips;

    /**
     * Private, so callers go through bind, which checks all three children first.
     */
    private ItemRoomGuideGameIdBinding(@NonNull CardView rootView, @NonNull ImageView imgAvatar,
            @NonNull ImageView imgShimmer, @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.imgAvatar = imgAvatar;
        this.imgShimmer = imgShimmer;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRoomGuideGameIdBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the caller must add the card to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRoomGuideGameIdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so bind gets the card itself. A given parent still supplies its layout
        // params.
        View root = inflater.inflate(R.layout.item_room_guide_game_id, parent, false);
        // With attachToParent true, a null parent makes addView throw.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRoomGuideGameIdBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.img_avatar;
            ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
            if (imgAvatar == null) {
                break missingId;
            }

            id = R.id.img_shimmer;
            ImageView imgShimmer = ViewBindings.findChildViewById(rootView, id);
            if (imgShimmer == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            // Reached only with all three views found. A root that is not a CardView fails this
            // cast.
            return new ItemRoomGuideGameIdBinding((CardView) rootView, imgAvatar, imgShimmer,
                    tvTips);
        }
        // Resolves the numeric id to its resource name for the message.
        // Resources.NotFoundException is raised instead if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

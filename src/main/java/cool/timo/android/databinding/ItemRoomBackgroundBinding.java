/*
 * Binds the item_room_background layout: a ConstraintLayout root with a ShapeableImageView for the
 * background and an ImageView marking selection. inflate builds the tree and hands the root to
 * bind. bind resolves the two children by id before constructing the binding, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;

public final class ItemRoomBackgroundBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ShapeableImageView imgBackground;
    @NonNull
    public final ImageView imgSelected;

    private ItemRoomBackgroundBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView imgBackground, @NonNull ImageView imgSelected) {
        this.rootView = rootView;
        this.imgBackground = imgBackground;
        this.imgSelected = imgSelected;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRoomBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes have no parent to build params
        // from until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRoomBackgroundBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Kept detached here so the inflated root, not the parent, is what bind receives. With
        // attachToParent true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.item_room_background, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRoomBackgroundBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.img_background;
            ShapeableImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
            if (imgBackground == null) {
                break missingId;
            }

            id = R.id.img_selected;
            ImageView imgSelected = ViewBindings.findChildViewById(rootView, id);
            if (imgSelected == null) {
                break missingId;
            }

            return new ItemRoomBackgroundBinding((ConstraintLayout) rootView, imgBackground,
                    imgSelected);
        }
        // The resource name gives the error a readable package:id/entry form rather than a raw
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

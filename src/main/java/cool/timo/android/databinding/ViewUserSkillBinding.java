/*
 * Binds the view_user_skill layout to typed fields, inflating it straight into a container
 * supplied by the caller and treating that container as the root. inflate attaches the layout's
 * views to parent and then passes parent to bind, which looks up nine required child IDs in order
 * and throws a NullPointerException naming the first one that is missing. getRoot therefore
 * returns the caller's own ViewGroup rather than a view created here.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class ViewUserSkillBinding implements ViewBinding {
    /**
     * Plain View because bind takes whatever view holds the children; after inflate it is the
     * parent passed in by the caller.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final ImageView iconIv;

    @NonNull
    public final ImageView imgEdit;

    @NonNull
    public final ImageView imgMlbbLogo;

    @NonNull
    public final LinearLayout levelLayout;

    @NonNull
    public final TextView levelTv;

    @NonNull
    public final LinearLayout positionLayout;

    @NonNull
    public final TextView positionTv;

    @NonNull
    public final ImageView skillBgIv;

    /**
     * Private, so only bind creates instances, and it does so only after every lookup returned a
     * non-null view.
     */
    private ViewUserSkillBinding(@NonNull View rootView, @NonNull RelativeLayout contentLayout,
            @NonNull ImageView iconIv, @NonNull ImageView imgEdit, @NonNull ImageView imgMlbbLogo,
            @NonNull LinearLayout levelLayout, @NonNull TextView levelTv, @NonNull LinearLayout positionLayout,
            @NonNull TextView positionTv, @NonNull ImageView skillBgIv) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.iconIv = iconIv;
        this.imgEdit = imgEdit;
        this.imgMlbbLogo = imgMlbbLogo;
        this.levelLayout = levelLayout;
        this.levelTv = levelTv;
        this.positionLayout = positionLayout;
        this.positionTv = positionTv;
        this.skillBgIv = skillBgIv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * parent is required because the layout is inflated into it and it becomes the binding's root.
     */
    @NonNull
    public static ViewUserSkillBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The annotation is not enforced at run time, so this check makes a null parent fail at
        // once with the message "parent" instead of later inside the inflater.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent and no flag, the inflater attaches the inflated views to parent;
        // its return value is not needed because parent is already known.
        inflater.inflate(R.layout.view_user_skill, parent);
        // Lookups run on parent, which now holds the inflated views, and parent becomes the root
        // that getRoot returns.
        return bind(parent);
    }

    @NonNull
    public static ViewUserSkillBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is set before each search, so a break leaves it on the first missing ID. Example: if
        // contentLayout, iconIv and img_edit are found but img_mlbb_logo is not, the exception
        // names img_mlbb_logo and the remaining five lookups never run.
        missingId: {
            id = R.id.contentLayout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.iconIv;
            ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
            if (iconIv == null) {
                break missingId;
            }

            id = R.id.img_edit;
            ImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
            if (imgEdit == null) {
                break missingId;
            }

            id = R.id.img_mlbb_logo;
            ImageView imgMlbbLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgMlbbLogo == null) {
                break missingId;
            }

            id = R.id.levelLayout;
            LinearLayout levelLayout = ViewBindings.findChildViewById(rootView, id);
            if (levelLayout == null) {
                break missingId;
            }

            id = R.id.levelTv;
            TextView levelTv = ViewBindings.findChildViewById(rootView, id);
            if (levelTv == null) {
                break missingId;
            }

            id = R.id.positionLayout;
            LinearLayout positionLayout = ViewBindings.findChildViewById(rootView, id);
            if (positionLayout == null) {
                break missingId;
            }

            id = R.id.positionTv;
            TextView positionTv = ViewBindings.findChildViewById(rootView, id);
            if (positionTv == null) {
                break missingId;
            }

            id = R.id.skillBgIv;
            ImageView skillBgIv = ViewBindings.findChildViewById(rootView, id);
            if (skillBgIv == null) {
                break missingId;
            }

            // No cast is applied to rootView here, so any View containing the nine children is
            // accepted.
            return new ViewUserSkillBinding(rootView, contentLayout, iconIv, imgEdit, imgMlbbLogo, levelLayout,
                    levelTv, positionLayout, positionTv, skillBgIv);
        }
        // Resolves the failing integer ID to its resource name for the message; reached only when
        // a lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the team card header layout by inflating the layout resource or taking an existing view,
 * then looking up eight child views by ID and keeping them beside the root ConstraintLayout. Both
 * inflate overloads end in bind, and bind is the only caller of the private constructor, so every
 * field of an instance holds a non-null view. Lookups run in a fixed order and stop at the first
 * missing ID, which is reported by resource name in a NullPointerException.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;

/**
 * Each public field is final and set once in the constructor, so a binding always points at the
 * views it found at bind time.
 */
public final class LayoutItemTeamCardHeaderOnlineBinding implements ViewBinding {
    public final ShapeableImageView imgAvatar;
    public final ImageView imgGender;
    public final ImageView imgOnline;
    public final ImageView imgReport;
    public final ImageView imgSkill;
    public final LinearLayout layoutLevel;
    /**
     * Kept private and returned by getRoot, whose return type is narrowed to ConstraintLayout so
     * callers need no cast.
     */
    private final ConstraintLayout rootView;
    public final TextView tvLevel;
    public final TextView tvName;

    private LayoutItemTeamCardHeaderOnlineBinding(ConstraintLayout rootView, ShapeableImageView imgAvatar, ImageView imgGender, ImageView imgOnline, ImageView imgReport, ImageView imgSkill, LinearLayout layoutLevel, TextView tvLevel, TextView tvName) {
        this.rootView = rootView;
        this.imgAvatar = imgAvatar;
        this.imgGender = imgGender;
        this.imgOnline = imgOnline;
        this.imgReport = imgReport;
        this.imgSkill = imgSkill;
        this.layoutLevel = layoutLevel;
        this.tvLevel = tvLevel;
        this.tvName = tvName;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static LayoutItemTeamCardHeaderOnlineBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static LayoutItemTeamCardHeaderOnlineBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only so LayoutInflater can build matching layout params; attaching
        // is left false here and done below, so the returned view is the inflated root itself
        // rather than the parent.
        View inflate = layoutInflater.inflate(R.layout.layout_item_team_card_header_online, viewGroup, false);
        // With attachToParent true, viewGroup must be non-null, or addView fails with a
        // NullPointerException.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static LayoutItemTeamCardHeaderOnlineBinding bind(View view) {
        // ID of the view currently looked up, reported if it is missing
        int id = R.id.img_avatar;
        // If a view with this ID exists but is not a ShapeableImageView, the cast throws
        // ClassCastException instead of the missing-view error.
        ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, R.id.img_avatar);
        if (shapeableImageView != null) {
            id = R.id.img_gender;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.img_gender);
            if (imageView != null) {
                id = R.id.img_online;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.img_online);
                if (imageView2 != null) {
                    id = R.id.img_report;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.img_report);
                    if (imageView3 != null) {
                        id = R.id.img_skill;
                        ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, R.id.img_skill);
                        if (imageView4 != null) {
                            id = R.id.layout_level;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layout_level);
                            if (linearLayout != null) {
                                id = R.id.tv_level;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_level);
                                if (textView != null) {
                                    id = R.id.tv_name;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_name);
                                    if (textView2 != null) {
                                        // Reached only when all eight lookups succeed; the root
                                        // cast assumes the layout's top element is a
                                        // ConstraintLayout.
                                        return new LayoutItemTeamCardHeaderOnlineBinding((ConstraintLayout) view, shapeableImageView, imageView, imageView2, imageView3, imageView4, linearLayout, textView, textView2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if img_gender and tv_name are both absent, the walk stops at img_gender, so
        // only that name appears in the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

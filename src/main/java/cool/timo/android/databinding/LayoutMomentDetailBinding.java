/*
 * Binds the moment detail layout: sixteen children under a ConstraintLayout root, including a
 * Barrier, badge, avatar and player views from the app's own package, and a nested empty-state
 * layout wrapped in its binding. inflate always produces a detached view and hands it to bind,
 * attaching it to the parent first when asked. bind walks the IDs in the same order as the fields,
 * stops at the first null result, and reports that ID by resource name in a NullPointerException;
 * only a complete walk reaches the private constructor.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;
import cool.timo.android.inner.view.CircleImageView;
import cool.timo.android.inner.view.FamilyBadgeView;
import cool.timo.android.inner.view.player.LittleVideoPlayer;

public final class LayoutMomentDetailBinding implements ViewBinding {
    /**
     * A Barrier is a ConstraintLayout helper view; it is bound like any other child, so removing
     * it from the layout makes bind throw.
     */
    public final Barrier barrier;
    public final FamilyBadgeView familyBadge;
    /**
     * Typed as the app's CircleImageView rather than ShapeableImageView, so changing the avatar's
     * type in the layout requires changing this field and its cast together.
     */
    public final CircleImageView imgAvatar;
    public final ImageView imgComment;
    public final ImageView imgLike;
    public final ShapeableImageView imgPhoto;
    /**
     * Binding of the included empty-state layout, created during bind from the view found at
     * layout_empty.
     */
    public final EmptyMomentCommentBinding layoutEmpty;
    public final View line;
    public final LittleVideoPlayer littlePlayer;
    /**
     * Root of the inflated layout; getRoot returns it typed as ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    public final TextView tvCommentNums;
    public final TextView tvCommentTitle;
    public final TextView tvFollow;
    public final TextView tvLikeNums;
    public final TextView tvMomentDetail;
    public final TextView tvName;
    public final TextView tvTime;

    private LayoutMomentDetailBinding(ConstraintLayout rootView, Barrier barrier, FamilyBadgeView familyBadge, CircleImageView imgAvatar, ImageView imgComment, ImageView imgLike, ShapeableImageView imgPhoto, EmptyMomentCommentBinding layoutEmpty, View line, LittleVideoPlayer littlePlayer, TextView tvCommentNums, TextView tvCommentTitle, TextView tvFollow, TextView tvLikeNums, TextView tvMomentDetail, TextView tvName, TextView tvTime) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.familyBadge = familyBadge;
        this.imgAvatar = imgAvatar;
        this.imgComment = imgComment;
        this.imgLike = imgLike;
        this.imgPhoto = imgPhoto;
        this.layoutEmpty = layoutEmpty;
        this.line = line;
        this.littlePlayer = littlePlayer;
        this.tvCommentNums = tvCommentNums;
        this.tvCommentTitle = tvCommentTitle;
        this.tvFollow = tvFollow;
        this.tvLikeNums = tvLikeNums;
        this.tvMomentDetail = tvMomentDetail;
        this.tvName = tvName;
        this.tvTime = tvTime;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Without a parent the root receives no layout params from a container until the caller adds
     * it somewhere.
     */
    public static LayoutMomentDetailBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static LayoutMomentDetailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is fixed at false so the inflater returns the layout root itself; the
        // attachToParent flag is applied by hand just below.
        View inflate = layoutInflater.inflate(R.layout.layout_moment_detail, viewGroup, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true with a null viewGroup.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Can also bind a view that was inflated or included elsewhere, provided its root is a
     * ConstraintLayout and all sixteen IDs are present beneath it.
     */
    public static LayoutMomentDetailBinding bind(View view) {
        // ID of the view currently looked up, reported if it is missing
        int id = R.id.barrier;
        Barrier barrier = (Barrier) ViewBindings.findChildViewById(view, R.id.barrier);
        if (barrier != null) {
            id = R.id.family_badge;
            FamilyBadgeView familyBadgeView = (FamilyBadgeView) ViewBindings.findChildViewById(view, R.id.family_badge);
            if (familyBadgeView != null) {
                id = R.id.img_avatar;
                CircleImageView circleImageView = (CircleImageView) ViewBindings.findChildViewById(view, R.id.img_avatar);
                if (circleImageView != null) {
                    id = R.id.img_comment;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.img_comment);
                    if (imageView != null) {
                        id = R.id.img_like;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.img_like);
                        if (imageView2 != null) {
                            id = R.id.img_photo;
                            ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, R.id.img_photo);
                            if (shapeableImageView != null) {
                                id = R.id.layout_empty;
                                View findChildViewById = ViewBindings.findChildViewById(view, R.id.layout_empty);
                                if (findChildViewById != null) {
                                    // Runs the nested binding before line and the later IDs are
                                    // checked, so an error from it is raised ahead of any
                                    // missing-view error for those IDs.
                                    EmptyMomentCommentBinding bind = EmptyMomentCommentBinding.bind(findChildViewById);
                                    id = R.id.line;
                                    View findChildViewById2 = ViewBindings.findChildViewById(view, R.id.line);
                                    if (findChildViewById2 != null) {
                                        id = R.id.little_player;
                                        // A view with this ID of any other class makes the cast
                                        // throw ClassCastException, which bind does not catch.
                                        LittleVideoPlayer littleVideoPlayer = (LittleVideoPlayer) ViewBindings.findChildViewById(view, R.id.little_player);
                                        if (littleVideoPlayer != null) {
                                            id = R.id.tv_comment_nums;
                                            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_comment_nums);
                                            if (textView != null) {
                                                id = R.id.tv_comment_title;
                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_comment_title);
                                                if (textView2 != null) {
                                                    id = R.id.tv_follow;
                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_follow);
                                                    if (textView3 != null) {
                                                        id = R.id.tv_like_nums;
                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_like_nums);
                                                        if (textView4 != null) {
                                                            id = R.id.tv_moment_detail;
                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_moment_detail);
                                                            if (textView5 != null) {
                                                                id = R.id.tv_name;
                                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_name);
                                                                if (textView6 != null) {
                                                                    id = R.id.tv_time;
                                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_time);
                                                                    if (textView7 != null) {
                                                                        // Reached only after all sixteen lookups return
                                                                        // non-null, so no field of the binding is ever null.
                                                                        return new LayoutMomentDetailBinding((ConstraintLayout) view, barrier, familyBadgeView, circleImageView, imageView, imageView2, shapeableImageView, bind, findChildViewById2, littleVideoPlayer, textView, textView2, textView3, textView4, textView5, textView6, textView7);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with tv_follow and tv_time both missing, the walk passes the first eleven IDs,
        // stops at tv_follow as the twelfth, and the message names tv_follow only.
        String resourceName = view.getResources().getResourceName(id);
        // The exception is thrown here rather than inside the nested ifs, so every failed lookup
        // shares this single exit.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

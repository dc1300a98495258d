/*
 * Connects a user-detail screen to a view model and a click handler. Setting either variable marks
 * a dirty bit and asks for a rebind. executeBindings later reads and clears those bits under the
 * object lock, then updates only the visibilities and click listeners that depend on what changed.
 * The constructor maps the layout's views into a 19-slot array, passes them to the superclass,
 * clears their lookup tags and marks everything dirty, so the first pass writes every bound view.
 * Click listeners are small wrappers kept in fields and reused, and each forwards a click to the
 * current handler after calling Tracker.onClick.
 */
package cool.timo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;

import cool.timo.android.R;

/**
 * Binds R.layout.fragment_user_detail, written in the form the data-binding compiler generates.
 * Its expressions: img_back and more_iv take their visibility from the view model
 * (getBackVisibility, getMoreVisibility); more_iv opens the settings for the owner and the more
 * menu otherwise; layout_message and img_hi open the chat; followStateTv follows or unfollows.
 * Dirty bits: 0x1 viewModel, 0x2 clickListener, 0x4 invalidate-all; 0x8 and 0x10 are the two
 * branches of viewModel.isOwner() that pick the more_iv listener.
 */
public class FragmentUserDetailBindingImpl extends FragmentUserDetailBinding {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives each view that has only an id its slot in the array that mapBindings fills.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root (content) and slots 1 to 5 the views with expressions, all found by
        // their tags. The views below have ids only and take slots 6 to 18.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_content, 6);
        sViewsWithIds.put(R.id.rv_moment, 7);
        sViewsWithIds.put(R.id.img_post_moment, 8);
        sViewsWithIds.put(R.id.bottom_layout, 9);
        sViewsWithIds.put(R.id.action_layout, 10);
        sViewsWithIds.put(R.id.massageTv, 11);
        sViewsWithIds.put(R.id.tv_unblock, 12);
        sViewsWithIds.put(R.id.more_layout, 13);
        sViewsWithIds.put(R.id.spaceView, 14);
        sViewsWithIds.put(R.id.layout_title, 15);
        sViewsWithIds.put(R.id.tv_title_name, 16);
        sViewsWithIds.put(R.id.shimmerLayout, 17);
        sViewsWithIds.put(R.id.imgSkeleton, 18);
    }
    // views
    // listeners
    private OnClickListenerImpl mClickListenerOnClickChatAndroidViewViewOnClickListener;
    /**
     * Like the chat wrapper above, these three are created the first time executeBindings needs
     * them and then reused; only the handler inside them, set through setValue, changes between
     * passes.
     */
    private OnClickListenerImpl1 mClickListenerOnClickFollowAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mClickListenerOnClickSettingAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mClickListenerOnClickMoreAndroidViewViewOnClickListener;

    /**
     * All bits set until the constructor's invalidateAll, so bindings are pending from the start.
     */
    private long mDirtyFlags = -1L;

    /**
     * Public entry point. The bindings array has to be built before this object exists, so the
     * work is split with the private constructor below.
     */
    public FragmentUserDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is one more than the highest slot, 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * The views are stored by super, then the tags used to find them are cleared, setRootTag
     * records this binding on root, and invalidateAll schedules the first pass.
     */
    private FragmentUserDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No LiveData or observable is read, so there are no observed local fields (0). The casts
        // follow the superclass constructor's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (cool.timo.android.ui.user.view.UserDetailRecyclerView) bindings[7]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[17]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[12]
            );
        // The root and the tagged views were found by their tags, which are cleared now.
        this.content.setTag(null);
        this.followStateTv.setTag(null);
        this.imgBack.setTag(null);
        this.imgHi.setTag(null);
        this.layoutMessage.setTag(null);
        this.moreIv.setTag(null);
        setRootTag(root);
        // Comes last because the rebind it requests writes to the views assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits rather than ORing them. 0x4 on its own matches every mask in
                // executeBindings (0x5, 0x6 and 0x7), so all views are rewritten even though
                // neither variable bit is set.
                mDirtyFlags = 0x4L;
        }
        // Called outside the synchronized block, so the lock is held only for the flag write.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. The 0x8 and 0x10 branch bits are only ever set on the
            // local copy in executeBindings, never in this field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stays true for the two known ids. Any other id returns false, so a caller setting
        // variables by id can tell that this layout lacks that variable.
        boolean variableSet = true;
        // 3 is viewModel and 1 is clickListener (BR); any other id is refused.
        if (3 == variableId) {
            setViewModel((cool.timo.android.ui.user.viewmodel.UserDetailViewModel) variable);
        }
        else if (1 == variableId) {
            setClickListener((cool.timo.android.ui.user.behavior.OnUserDetailClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * ORs in 0x1 so a pending bit from the other setter survives. With a null model, the next pass
     * sets img_back and more_iv to visibility 0 (VISIBLE) and treats the user as not the owner,
     * which picks the more-menu branch.
     */
    public void setViewModel(@Nullable cool.timo.android.ui.user.viewmodel.UserDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * With a null handler, every listener local in executeBindings stays null, so the next pass
     * clears all four click listeners.
     */
    public void setClickListener(@Nullable cool.timo.android.ui.user.behavior.OnUserDetailClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a copy of the flags and clears them in one locked step, so a setter that runs
        // during this pass leaves its bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is copied once, so the whole pass works with one model and one handler.
        cool.timo.android.ui.user.viewmodel.UserDetailViewModel viewModel = mViewModel;
        cool.timo.android.ui.user.behavior.OnUserDetailClickListener clickListener = mClickListener;
        // These defaults are what the views get when the model or the handler is null: visibility
        // 0, not owner, no listener.
        int viewModelGetBackVisibility = 0;
        int viewModelGetMoreVisibility = 0;
        boolean viewModelIsOwner = false;
        android.view.View.OnClickListener clickListenerOnClickChatAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener clickListenerOnClickFollowAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener clickListenerOnClickSettingAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener clickListenerOnClickMoreAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelIsOwnerClickListenerOnClickSettingAndroidViewViewOnClickListenerClickListenerOnClickMoreAndroidViewViewOnClickListener = null;

        // 0x5: viewModel or invalidate-all.
        if ((dirtyFlags & 0x5L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getBackVisibility()
                    viewModelGetBackVisibility = viewModel.getBackVisibility();
                    // read viewModel.getMoreVisibility()
                    viewModelGetMoreVisibility = viewModel.getMoreVisibility();
                }
        }
        // 0x7: either variable or invalidate-all.
        if ((dirtyFlags & 0x7L) != 0) {
                // Checked under 0x7 rather than 0x5 because the owner flag decides which handler
                // method more_iv gets, so a new clickListener alone (0x2) must also re-read it.
                if (viewModel != null) {
                    // read viewModel.isOwner()
                    viewModelIsOwner = viewModel.isOwner();
                }
            if((dirtyFlags & 0x7L) != 0) {
                // The branch bits go only into the local dirtyFlags. For example, if the user is
                // the owner and only 0x2 is set, dirtyFlags becomes 0x12, so the 0x10 block builds
                // the settings wrapper and the 0x8 block is skipped.
                if(viewModelIsOwner) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // 0x6: clickListener or invalidate-all.
        if ((dirtyFlags & 0x6L) != 0) {
                // Both wrappers reuse their cached instance. setValue returns the wrapper itself
                // for a non-null handler, so these locals are non-null here.
                if (clickListener != null) {
                    // read clickListener::onClickChat
                    clickListenerOnClickChatAndroidViewViewOnClickListener = (((mClickListenerOnClickChatAndroidViewViewOnClickListener == null) ? (mClickListenerOnClickChatAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mClickListenerOnClickChatAndroidViewViewOnClickListener).setValue(clickListener));
                    // read clickListener::onClickFollow
                    clickListenerOnClickFollowAndroidViewViewOnClickListener = (((mClickListenerOnClickFollowAndroidViewViewOnClickListener == null) ? (mClickListenerOnClickFollowAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mClickListenerOnClickFollowAndroidViewViewOnClickListener).setValue(clickListener));
                }
        }
        // 0x10: the owner branch, so the listener opens the settings.
        if ((dirtyFlags & 0x10L) != 0) {
                if (clickListener != null) {
                    // read clickListener::onClickSetting
                    clickListenerOnClickSettingAndroidViewViewOnClickListener = (((mClickListenerOnClickSettingAndroidViewViewOnClickListener == null) ? (mClickListenerOnClickSettingAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mClickListenerOnClickSettingAndroidViewViewOnClickListener).setValue(clickListener));
                }
        }
        // 0x8: a visitor, so the listener opens the more menu.
        if ((dirtyFlags & 0x8L) != 0) {
                if (clickListener != null) {
                    // read clickListener::onClickMore
                    clickListenerOnClickMoreAndroidViewViewOnClickListener = (((mClickListenerOnClickMoreAndroidViewViewOnClickListener == null) ? (mClickListenerOnClickMoreAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mClickListenerOnClickMoreAndroidViewViewOnClickListener).setValue(clickListener));
                }
        }

        // Chooses between the two locals. The branch that was not chosen left its local null,
        // because its block did not run.
        if ((dirtyFlags & 0x7L) != 0) {
                // read viewModel.isOwner() ? clickListener::onClickSetting : clickListener::onClickMore
                viewModelIsOwnerClickListenerOnClickSettingAndroidViewViewOnClickListenerClickListenerOnClickMoreAndroidViewViewOnClickListener = ((viewModelIsOwner) ? (clickListenerOnClickSettingAndroidViewViewOnClickListener) : (clickListenerOnClickMoreAndroidViewViewOnClickListener));
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            // img_hi and layout_message below share one chat wrapper instance.
            this.followStateTv.setOnClickListener(clickListenerOnClickFollowAndroidViewViewOnClickListener);
            this.imgHi.setOnClickListener(clickListenerOnClickChatAndroidViewViewOnClickListener);
            this.layoutMessage.setOnClickListener(clickListenerOnClickChatAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Only a model change or a full invalidate reaches here, so a new click handler alone
            // leaves visibility untouched.
            this.imgBack.setVisibility(viewModelGetBackVisibility);
            this.moreIv.setVisibility(viewModelGetMoreVisibility);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs under 0x7, so a change to either variable rewrites the listener on more_iv.
            this.moreIv.setOnClickListener(viewModelIsOwnerClickListenerOnClickSettingAndroidViewViewOnClickListenerClickListenerOnClickMoreAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private cool.timo.android.ui.user.behavior.OnUserDetailClickListener value;
        /**
         * Returns null for a null handler, so executeBindings clears the view's listener instead
         * of attaching a wrapper that has nothing to call.
         */
        public OnClickListenerImpl setValue(cool.timo.android.ui.user.behavior.OnUserDetailClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the view to Tracker first, then to the handler stored by the most recent
            // setValue.
            Tracker.onClick(arg0);
            this.value.onClickChat(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private cool.timo.android.ui.user.behavior.OnUserDetailClickListener value;
        public OnClickListenerImpl1 setValue(cool.timo.android.ui.user.behavior.OnUserDetailClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Same order as the chat wrapper: Tracker first, then the follow handler.
            Tracker.onClick(arg0);
            this.value.onClickFollow(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private cool.timo.android.ui.user.behavior.OnUserDetailClickListener value;
        public OnClickListenerImpl2 setValue(cool.timo.android.ui.user.behavior.OnUserDetailClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Reached only through more_iv when the user was the owner at the last binding pass.
            Tracker.onClick(arg0);
            this.value.onClickSetting(arg0);
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private cool.timo.android.ui.user.behavior.OnUserDetailClickListener value;
        public OnClickListenerImpl3 setValue(cool.timo.android.ui.user.behavior.OnUserDetailClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Reached only through more_iv when the user was not the owner at the last binding
            // pass.
            Tracker.onClick(arg0);
            this.value.onClickMore(arg0);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
        flag 3 (0x8L): viewModel.isOwner() ? clickListener::onClickSetting : clickListener::onClickMore
        flag 4 (0x10L): viewModel.isOwner() ? clickListener::onClickSetting : clickListener::onClickMore
    flag mapping end*/
}

/*
 * Implements the user detail header binding. It maps views into slots, tracks which inputs changed
 * in a bit set, and pushes values into the header's custom views when a rebind runs. The setters
 * and LiveData callbacks only set dirty bits and request a rebind. executeBindings later takes and
 * clears those bits under the lock and updates just the view groups whose inputs changed. It also
 * keeps the view model's two LiveData objects registered so their changes trigger further rebinds,
 * and reuses one click adapter that forwards albums view clicks to the listener.
 */
package cool.timo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;

import cool.timo.android.R;

public class LayoutUserDetailHeaderBindingImpl extends LayoutUserDetailHeaderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_albums, 5);
        sViewsWithIds.put(R.id.layout_block, 6);
        sViewsWithIds.put(R.id.tv_block, 7);
        sViewsWithIds.put(R.id.layout_family, 8);
        sViewsWithIds.put(R.id.family_badge, 9);
        sViewsWithIds.put(R.id.tv_family, 10);
        sViewsWithIds.put(R.id.img_family_arrow, 11);
        sViewsWithIds.put(R.id.tv_skill_title, 12);
        sViewsWithIds.put(R.id.tv_moment_title, 13);
        sViewsWithIds.put(R.id.layout_moment_empty, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listener
    private OnClickListenerImpl clickListenerImpl;

    /**
     * Starts with every bit set; the constructor then calls invalidateAll, which replaces this
     * with the single full-refresh bit.
     */
    private long mDirtyFlags = -1L;
    public LayoutUserDetailHeaderBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LayoutUserDetailHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 matches the two LiveData registrations, ids 0 and 1, made in
        // executeBindings.
        super(bindingComponent, root, 2
            , (cool.timo.android.ui.user.view.UserAlbumsView) bindings[1]
            , (cool.timo.android.inner.view.FamilyBadgeView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[14]
            , (cool.timo.android.ui.moment.MomentPublishView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (cool.timo.android.ui.user.view.UserProfileView) bindings[2]
            , (cool.timo.android.ui.user.view.UserSkillView) bindings[3]
            );
        this.albumsView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.publishView.setTag(null);
        this.userProfileView.setTag(null);
        this.userSkillView.setTag(null);
        setRootTag(root);
        // Schedules the first full binding pass, so the views receive their values even before any
        // variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x10, yet every update mask in executeBindings (0x14, 0x18, 0x19,
                // 0x1a) contains it, so the next pass refreshes all view groups. Assignment rather
                // than OR loses no work, since 0x10 already selects every section.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 1 and 3 select the listener and view model; any other id leaves state
        // untouched and returns false so the caller knows the variable was not accepted.
        if (1 == variableId) {
            setClickListener((cool.timo.android.ui.user.behavior.OnUserDetailClickListener) variable);
        }
        else if (3 == variableId) {
            setViewModel((cool.timo.android.ui.user.viewmodel.UserDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable cool.timo.android.ui.user.behavior.OnUserDetailClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x4 marks the listener; it is set before requestRebind so the scheduled pass
            // sees the change.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setViewModel(@Nullable cool.timo.android.ui.user.viewmodel.UserDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot passed to updateLiveDataRegistration: 0 for user info, 1
        // for visitor count.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUserInfoLiveData((androidx.lifecycle.LiveData<cool.timo.android.repository.model.UserInfo>) object, fieldId);
            case 1 :
                return onChangeViewModelVisitorCountLiveData((androidx.lifecycle.MutableLiveData<cool.timo.android.repository.model.VisitorCount>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelUserInfoLiveData(androidx.lifecycle.LiveData<cool.timo.android.repository.model.UserInfo> ViewModelUserInfoLiveData, int fieldId) {
        // Only fieldId 0 marks the data dirty; returning true tells the base class a rebind is
        // needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisitorCountLiveData(androidx.lifecycle.MutableLiveData<cool.timo.android.repository.model.VisitorCount> ViewModelVisitorCountLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots the dirty bits and clears them in one locked step, so a change arriving during
        // this pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cool.timo.android.ui.user.behavior.OnUserDetailClickListener clickListener = mClickListener;
        androidx.lifecycle.LiveData<cool.timo.android.repository.model.UserInfo> viewModelUserInfoLiveData = null;
        androidx.lifecycle.MutableLiveData<cool.timo.android.repository.model.VisitorCount> viewModelVisitorCountLiveData = null;
        boolean viewModelIsOwner = false;
        cool.timo.android.repository.model.VisitorCount viewModelVisitorCountLiveDataGetValue = null;
        cool.timo.android.ui.user.viewmodel.UserDetailViewModel viewModel = mViewModel;
        int viewModelGetEditVisibility = 0;
        cool.timo.android.repository.model.UserInfo viewModelUserInfoLiveDataGetValue = null;
        android.view.View.OnClickListener clickListenerOnClickEditBackgroundAndroidViewViewOnClickListener = null;

        // Runs when the listener changed or on a full refresh. Example: setViewModel alone leaves
        // 0x8, and 0x8 & 0x14 is 0, so the listeners stay as they are.
        if ((dirtyFlags & 0x14L) != 0) {
                if (clickListener != null) {
                    // read clickListener::onClickEditBackground
                    if (clickListenerImpl == null) {
                        clickListenerImpl = new OnClickListenerImpl();
                    }
                    // One adapter instance is reused across passes; setValue returns null for a
                    // null listener, so albumsView then gets no click handler.
                    clickListenerOnClickEditBackgroundAndroidViewViewOnClickListener = clickListenerImpl.setValue(clickListener);
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isOwner()
                    viewModelIsOwner = viewModel.isOwner();
                    // read viewModel.getEditVisibility()
                    viewModelGetEditVisibility = viewModel.getEditVisibility();
                }
        }
        // Runs on a view model change (0x8), a user info change (0x1) or a full refresh.
        // Registration happens even when the LiveData is null, which drops any earlier observation
        // once the view model is cleared.
        if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.userInfoLiveData
                    viewModelUserInfoLiveData = viewModel.getUserInfoLiveData();
                }
                updateLiveDataRegistration(0, viewModelUserInfoLiveData);

                if (viewModelUserInfoLiveData != null) {
                    // read viewModel.userInfoLiveData.getValue()
                    viewModelUserInfoLiveDataGetValue = viewModelUserInfoLiveData.getValue();
                }
        }
        // Same pattern for visitor count: a change posted to that LiveData sets only 0x2, and
        // because 0x2 & 0x14, 0x2 & 0x18 and 0x2 & 0x19 are all 0, only setVisitorCount runs.
        if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.visitorCountLiveData
                    viewModelVisitorCountLiveData = viewModel.getVisitorCountLiveData();
                }
                updateLiveDataRegistration(1, viewModelVisitorCountLiveData);

                if (viewModelVisitorCountLiveData != null) {
                    // read viewModel.visitorCountLiveData.getValue()
                    viewModelVisitorCountLiveDataGetValue = viewModelVisitorCountLiveData.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x14L) != 0) {
            this.albumsView.setOnClickListener(clickListenerOnClickEditBackgroundAndroidViewViewOnClickListener);
            this.userProfileView.setOnUserDetailClickListener(clickListener);
            this.userSkillView.setOnUserDetailClickListener(clickListener);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // One owner flag drives three setters: the publish view mode, the profile owner state
            // and the visitor visibility.
            this.publishView.isMine(viewModelIsOwner);
            this.userProfileView.setIsOwner(viewModelIsOwner);
            this.userProfileView.setVisitorVisible(viewModelIsOwner);
            this.userSkillView.setEditVisible(viewModelGetEditVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // A null view model or an empty LiveData leaves the value null, and that null is
            // passed on to both views.
            this.userProfileView.setUserInfo(viewModelUserInfoLiveDataGetValue);
            this.userSkillView.setUserInfo(viewModelUserInfoLiveDataGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.userProfileView.setVisitorCount(viewModelVisitorCountLiveDataGetValue);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private cool.timo.android.ui.user.behavior.OnUserDetailClickListener value;
        public OnClickListenerImpl setValue(cool.timo.android.ui.user.behavior.OnUserDetailClickListener value) {
            this.value = value;
            // Returning null rather than this lets the caller install no click listener when the
            // user detail listener is absent.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Reports the click to Tracker before forwarding it to onClickEditBackground.
            Tracker.onClick(arg0);
            // value is non-null while this adapter is the installed listener, because setValue
            // hands out this only for a non-null value.
            value.onClickEditBackground(arg0);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel.userInfoLiveData
        flag 1 (0x2L): viewModel.visitorCountLiveData
        flag 2 (0x4L): clickListener
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}

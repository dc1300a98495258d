/*
 * Binds a settings screen layout to a UserProfile, filling four text views from it. A static table
 * assigns each ID'd view a slot in a 26-entry array. The constructor casts those slots into the
 * superclass's view fields. setUser stores the profile, marks it dirty and schedules a rebind.
 * executeBindings then copies intro, gender, nick and birthday strings into their TextViews. The
 * dirty bits are read and written only under synchronized(this), so setters on one thread and
 * binding on another share them without tearing.
 */
package cool.timo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cool.timo.android.R;

public class ActivitySettingsBindingImpl extends ActivitySettingsBinding  {

    /**
     * No included layouts are declared, so mapBindings receives null here and only the ID table
     * below guides slot assignment.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its fixed slot in the bindings array, from 5 through 25. Slots 0 to
        // 4 are not listed here; they are the root and the four text views the constructor clears
        // tags on.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_view, 5);
        sViewsWithIds.put(R.id.avatarIv, 6);
        sViewsWithIds.put(R.id.img_camera, 7);
        sViewsWithIds.put(R.id.tv_upload_avatar, 8);
        sViewsWithIds.put(R.id.nickNameLayout, 9);
        sViewsWithIds.put(R.id.nickNameHintTv, 10);
        sViewsWithIds.put(R.id.nickNameArrowIv, 11);
        sViewsWithIds.put(R.id.bioLayout, 12);
        sViewsWithIds.put(R.id.bioHintTv, 13);
        sViewsWithIds.put(R.id.bioArrowIv, 14);
        sViewsWithIds.put(R.id.genderLayout, 15);
        sViewsWithIds.put(R.id.genderHintTv, 16);
        sViewsWithIds.put(R.id.birthdayLayout, 17);
        sViewsWithIds.put(R.id.birthdayHintTv, 18);
        sViewsWithIds.put(R.id.birthdaArrowIv, 19);
        sViewsWithIds.put(R.id.layout_block, 20);
        sViewsWithIds.put(R.id.layout_about, 21);
        sViewsWithIds.put(R.id.layout_version, 22);
        sViewsWithIds.put(R.id.tv_version, 23);
        sViewsWithIds.put(R.id.layout_developer, 24);
        sViewsWithIds.put(R.id.layout_log_out, 25);
    }
    /**
     * The root LinearLayout from slot 0; it is held here rather than passed up to the superclass.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * The 26 passed to mapBindings is the array size, matching the highest slot index of 25 plus
     * one.
     */
    public ActivitySettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    /**
     * The 0 handed to the superclass is the count of observed local fields. That is why
     * onFieldChange never has anything to handle.
     */
    private ActivitySettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cool.timo.android.inner.view.CircleImageView) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (cool.timo.android.inner.view.TitleView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[23]
            );
        // The four text views that receive user data, plus the root, are reset to a null tag once
        // captured from their slots.
        this.bioTv.setTag(null);
        this.birthdayTv.setTag(null);
        this.genderTv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nickNameTv.setTag(null);
        setRootTag(root);
        // Ends construction with dirty flags of 0x2, which overwrites the all-ones initial value.
        // The first executeBindings therefore runs the text updates even if setUser is never
        // called, writing null text into all four views.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, replacing any pending user flag with 0x2. The 0x3 mask in
     * executeBindings still covers it, so the next pass rereads mUser in full.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit remains, i.e. until executeBindings has taken and cleared
     * the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 2 is the only one accepted and is routed to setUser. Any other id leaves the
     * binding untouched and returns false, so callers can tell the variable was not recognised.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setUser((cool.timo.android.repository.model.UserProfile) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * mUser is written before the lock is taken; only the flag update is synchronized.
     */
    @Override
    public void setUser(@Nullable cool.timo.android.repository.model.UserProfile User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 2 that setVariable accepts for this variable.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so every change notification is declined.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them in one locked step. A setUser arriving
        // mid-bind then sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userIntro = null;
        java.lang.String userGenderStr = null;
        java.lang.String userNick = null;
        java.lang.String userBirthdayStr = null;
        // Reads mUser once into a local so all four getters use the same profile even if setUser
        // runs concurrently.
        cool.timo.android.repository.model.UserProfile user = mUser;

        // Fires for either flag, 0x1 from setUser or 0x2 from invalidateAll. Example: flags 0x2 &
        // 0x3 = 2, which is non-zero, so the getters run. When user is null they are skipped and
        // all four strings stay null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (user != null) {
                    // read user.intro
                    userIntro = user.getIntro();
                    // read user.genderStr
                    userGenderStr = user.getGenderStr();
                    // read user.nick
                    userNick = user.getNick();
                    // read user.birthdayStr
                    userBirthdayStr = user.getBirthdayStr();
                }
        }
        // Repeats the same 0x3 test, so the views are updated whenever the strings were
        // recomputed, including with null values.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bioTv, userIntro);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.birthdayTv, userBirthdayStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.genderTv, userGenderStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nickNameTv, userNick);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x2 before
     * any binding happens.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/
}

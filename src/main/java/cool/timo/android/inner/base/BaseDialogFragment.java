/*
 * Base for app dialogs. Subclasses supply the root view and override small hooks (gravity, size,
 * dim, animation, back handling, default input field), which onCreate, onCreateView and
 * onActivityCreated read to set up the dialog window. Showing and hiding are tracked by mIsAdded:
 * show and tryShow set it, and tryHide and onDismiss clear it. Because of this, repeated tryShow
 * or tryHide calls do nothing, and neither one acts once the state is saved. By default,
 * bottom-gravity dialogs get a transparent navigation bar, and their explicit height and bottom
 * padding grow by its height. A default input field gets the keyboard on resume and loses it when
 * the view is destroyed.
 */
package cool.timo.android.inner.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.KeyboardUtils;
import com.gyf.immersionbar.ImmersionBar;

import cool.timo.android.R;

import java.lang.reflect.Field;

/**
 * @desc 基础的Dialog
 */
public abstract class BaseDialogFragment extends AppCompatDialogFragment {

    /**
     * 获取界面根布局
     */
    public abstract View getRootView(LayoutInflater inflater, ViewGroup container);

    /**
     * dialog dismiss 监听
     */
    public interface OnDismissListener {

        public void onDismiss();

        /**
         * This is called on every resume, not only the first.
         */
        public void isOnResume();

    }

    /**
     * True between a show and the next hide or dismiss. It is a plain field, so it starts as false
     * again after the fragment is recreated.
     */
    protected boolean mIsAdded;

    public void setOnDismissListener(OnDismissListener mDismissListener) {
        this.mDismissListener = mDismissListener;
    }


    private OnDismissListener mDismissListener;

    @Override
    public void onResume() {
        super.onResume();
        if (mDismissListener != null) {
            mDismissListener.isOnResume();
        }

        // Subclasses that return a field from getDefaultEditText get the keyboard shown for that
        // field.
        final EditText editText = getDefaultEditText();
        if (editText != null) {
            // This runs 150 ms after resume and places the cursor after the last character. Errors
            // are printed and ignored.
            editText.postDelayed(() -> {
                try {
                    KeyboardUtils.showSoftInput(editText);
                    editText.setSelection(editText.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 150);
        }

    }

    protected EditText getDefaultEditText() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EditText editText = getDefaultEditText();
        if (editText != null) {
            // Hides the keyboard so it does not stay open after the dialog's view is gone.
            KeyboardUtils.hideSoftInput(editText);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onUpdateNavBar();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is recreated from saved state, it asks tryHide to close the dialog.
        // tryHide acts only while mIsAdded is true and the state is not saved.
        if (savedInstanceState != null) {
            tryHide();
        }
        // With the default getTheme this is non-zero, so the frameless style is applied unless a
        // subclass returns 0.
        if (getTheme() != 0) {
            setStyle(STYLE_NO_FRAME, getTheme());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the subclass animation style to the window. The dialog and its window are used
        // without null checks.
        getDialog().getWindow().getAttributes().windowAnimations = getWindowAnimations();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = this.getRootView(inflater, container);
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());

        Window window = getDialog().getWindow();
        // requestFeature has to run before the dialog's content is set, and DialogFragment sets
        // that content after onCreateView returns.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Dim背景
        WindowManager.LayoutParams attributes = window.getAttributes();
        float dimAmount = getDimAmount();
        // The default getDimAmount of -1 is outside 0..1, so the window's own dim setting is left
        // alone. A subclass returning 0.5, for example, sets half dim and adds the dim flag.
        if (dimAmount >= 0 && dimAmount <= 1.0f) {
            attributes.dimAmount = dimAmount;
            attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }
        // 获取View Gravity
        attributes.gravity = getGravity();
        // 获取View 宽度
        attributes.width = getDialogWidth();
        // 获取View 高度
        int height = getDialogHeight();
        attributes.height = height;
        if (isTransparentNavigationBar()) {
            int navigationBarHeight = ImmersionBar.getNavigationBarHeight(this);
            // Only explicit pixel heights are extended. MATCH_PARENT (-1) and WRAP_CONTENT (-2)
            // are negative and pass through unchanged; for example, 600 px with a 126 px bar
            // becomes 726.
            if (height > 0) {
                attributes.height = height + navigationBarHeight;
            }
            if (autoAddNavPadding() && navigationBarHeight > 0){
                // The bottom padding keeps content above the transparent navigation bar.
                rootView.setPadding(0, 0, 0, navigationBarHeight);
            }
        }
        window.setAttributes(attributes);

        // Tapping the content hides the keyboard for the focused view. Returning false lets the
        // touch carry on to child views.
        rootView.setOnTouchListener((v, event) -> {
            InputMethodManager imm = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        });

        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            // When isDisableBackPress is true, back is consumed on key down and routed to
            // onBackPressed, so back does not cancel the dialog. Otherwise the default handling
            // runs.
            if (isDisableBackPress() && keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                BaseDialogFragment.this.onBackPressed();
                return true;
            }
            return false;
        });

        return rootView;

    }


    protected void onBackPressed() {

    }

    protected boolean isDisableBackPress() {
        return false;
    }

    @StyleRes
    protected int getWindowAnimations() {
        return R.style.DialogDefaultAnimation;
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    protected float getDimAmount() {
        return -1f;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected int getDialogWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    protected int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Shows the dialog without a tag and marks it added, skipping the state checks that tryShow
     * makes.
     */
    public void show(FragmentManager manager) {
        super.show(manager, null);
        mIsAdded = true;
    }

    public void tryShow(FragmentManager manager) {
        // This is skipped while the state is saved or the dialog is already added. Failures are
        // printed and leave mIsAdded false.
        if (!hasSavedInstanceState() && !mIsAdded) {
            try {
                showAllowingStateLoss(manager, this.getClass().toString());
                mIsAdded = true;
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    }

    /**
     * Adds the dialog like DialogFragment.show but commits with commitAllowingStateLoss. First,
     * the two private DialogFragment flags are set by reflection to the values show would set; a
     * missing field is printed and skipped.
     */
    private void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this,false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }


    public void tryHide() {
        // Dismisses only while the dialog is added and the state is not saved, and clears mIsAdded
        // first.
        if (!hasSavedInstanceState() && mIsAdded) {
            mIsAdded = false;
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // mIsAdded is cleared before the listener runs, so the listener can show the dialog again
        // through tryShow.
        mIsAdded = false;
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        // Routing dismiss through tryHide means a dismiss does nothing while the state is saved or
        // before the dialog is marked added.
        tryHide();

    }

    protected boolean hasSavedInstanceState() {
        // Delegates to Fragment.isStateSaved, which is true after the host has saved its state.
        return isStateSaved();
    }

    @StyleRes
    @Override
    public int getTheme() {
        return R.style.NoBgDialogFragmentStyle;
    }

    protected boolean isTransparentNavigationBar() {
        // Only bottom-gravity dialogs get the transparent navigation bar handling, unless a
        // subclass overrides this.
        return getGravity() == Gravity.BOTTOM;
    }

    protected void onUpdateNavBar() {
        // This runs from onViewCreated, after onCreateView has already sized the window.
        if (isTransparentNavigationBar()) {
            ImmersionBar.with(this)
                    .transparentNavigationBar()
                    .init();
        }
    }

    protected int getNavigationBarHeight() {
        return ImmersionBar.getNavigationBarHeight(this);
    }

    /**
     * Subclasses return false to draw under the navigation bar without bottom padding.
     */
    protected boolean autoAddNavPadding() {
        return true;
    }


}

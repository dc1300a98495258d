package cool.timo.android.inner.base

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import cool.timo.android.R
import cool.timo.android.databinding.DialogProgressbarBinding
import cool.timo.android.inner.interfaces.LoadingListener
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity(), LoadingListener {

    private var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard stops a second register, which EventBus would throw on.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * The status bar is set up here, after the subclass's onCreate, so updateStatusBar and
     * getStateBarSpaceView can use the views set there.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        updateStatusBar()
    }

    override fun onDestroy() {
        loadingDialog?.dismiss()
        loadingDialog = null
        // Subscribers that register themselves are left to unregister themselves.
        if (isRegisterEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * When true, the activity is an EventBus subscriber from onCreate to onDestroy.
     */
    open fun isRegisterEventBus(): Boolean = false

    /**
     * When true, the content is drawn under a transparent status bar; otherwise the bar gets the
     * page background colour.
     */
    open fun isTransparentStatusBar(): Boolean = false

    /**
     * A view at the top of the layout that is sized to the status bar height. Without one, a
     * coloured status bar pushes the content below it.
     */
    open fun getStateBarSpaceView(): View? = null

    @ColorRes
    open fun getNavigationBarColorId(): Int = R.color.commonPageBackground

    open fun updateStatusBar() {
        val immersionBar = ImmersionBar.with(this)
        val transparent = isTransparentStatusBar()
        if (transparent) {
            immersionBar.transparentStatusBar()
        } else {
            immersionBar.statusBarColor(R.color.commonPageBackground)
        }
        val spaceView = getStateBarSpaceView()
        if (spaceView != null) {
            immersionBar.statusBarView(spaceView)
        } else if (!transparent) {
            immersionBar.fitsSystemWindows(true)
        }
        immersionBar.navigationBarColor(getNavigationBarColorId())
            .init()
    }

    /**
     * Shows a loading dialog over the page; repeated calls keep the one dialog.
     */
    override fun showLoading() {
        if (isFinishing || isDestroyed) return
        val dialog = loadingDialog ?: Dialog(this, R.style.AppTheme_Dialog_Loading).apply {
            val binding = DialogProgressbarBinding.inflate(layoutInflater)
            binding.root.gravity = Gravity.CENTER
            binding.root.addView(
                ProgressBar(context),
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
            setContentView(binding.root)
            setCanceledOnTouchOutside(false)
        }.also { loadingDialog = it }
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    override fun hideLoading() {
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * When true, a touch for which isShouldHideKeyboard returns true calls hideSoftInput.
     */
    open fun isCanceledKeyboardOnTouchOutside(): Boolean = false

    /**
     * By default the keyboard hides when the touch lands outside the focused EditText.
     */
    open fun isShouldHideKeyboard(v: View?, ev: MotionEvent): Boolean {
        if (v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(ev.rawX > left && ev.rawX < right && ev.rawY > top && ev.rawY < bottom)
        }
        return false
    }

    open fun hideSoftInput() {
        KeyboardUtils.hideSoftInput(this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN && isCanceledKeyboardOnTouchOutside()) {
            if (isShouldHideKeyboard(currentFocus, ev)) {
                hideSoftInput()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun toActivity(cls: Class<*>) {
        startActivity(Intent(this, cls))
    }
}

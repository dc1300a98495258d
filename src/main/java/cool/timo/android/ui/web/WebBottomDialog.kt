/*
 * Hosts a web page in a bottom sheet dialog that the user can drag down to dismiss. The companion
 * show() packs the URL, an optional height and a drag-mode flag into the fragment arguments, and
 * onViewCreated reads them back to size the sheet, set up the status and navigation bars, and
 * embed a WebFragment. Closing always goes through collapsing the SlidingUpPanelLayout, and the
 * panel listener hides the dialog once the panel reaches COLLAPSED. Callbacks from WebFragment can
 * replace the scrollable view and switch which view acts as the drag handle.
 */
package cool.timo.android.ui.web

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager

import com.Timo.android.ui.utils.UrlUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bytedance.applog.tracker.Tracker
import com.gyf.immersionbar.ImmersionBar
import com.sothree.slidinguppanel.ScrollableViewHelper
import com.sothree.slidinguppanel.SlidingUpPanelLayout

import cool.timo.android.R
import cool.timo.android.databinding.DialogWebBottomBinding
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.utils.screenHeight

import java.util.Locale

class WebBottomDialog : BaseDialogFragment() {

    companion object {

        fun show(
            fm: FragmentManager, url: String?,
            height: Int? = null,
            appendDefaultParams: Boolean = false,
            isTopDrag: Boolean = false,
        ) {
            // A null or empty URL shows nothing, so onViewCreated normally gets a non-empty
            // action.
            if (url.isNullOrEmpty()) {
                return
            }

            val dialog = WebBottomDialog()
            val bundle = Bundle()
            bundle.putString(
                "action",
                if (appendDefaultParams) UrlUtils.getAppendUri(url) else url
            )
            // The height is stored only when given; when it is absent, getInt("data") in
            // onViewCreated returns 0, which selects the default height.
            height?.let {
                bundle.putInt("data", it)
            }
            bundle.putBoolean("PARAM_IS_TOP_DRAG", isTopDrag)
            dialog.arguments = bundle
            dialog.tryShow(fm)
        }
    }


    private lateinit var binding: DialogWebBottomBinding

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogWebBottomBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun isDisableBackPress(): Boolean = true

    override fun isCanceledOnTouchOutside(): Boolean = true

    override fun getWindowAnimations(): Int = R.style.DialogBottomInAnimation

    override fun getTheme(): Int = R.style.NoBgDialogFragmentStyle

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun isTransparentNavigationBar(): Boolean = false

    override fun getDialogHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var action = arguments?.getString("action")
        val bottomHeight = arguments?.getInt("data") ?: 0
        val isTopDrag = arguments?.getBoolean("PARAM_IS_TOP_DRAG") ?: false
        if (action.isNullOrEmpty()) {
            tryHide()
            return
        }

        // A positive height is used as given, otherwise 73% of the screen; either way it is capped
        // at the screen height. With a 2000 px screen, no height gives 1460 and a height of 3000
        // gives 2000.
        val actualBottomHeight = if (bottomHeight > 0) {
            bottomHeight
        } else {
            (screenHeight() * 0.73f).toInt()
        }.coerceAtMost(screenHeight())

        binding.bottomLayout.updateLayoutParams<ViewGroup.LayoutParams> {
            height = actualBottomHeight
        }

        // The fullScreen query parameter is compared case-insensitively, so "TRUE" also matches.
        val fullScreen = UrlUtils.getQueryParameter(action, "fullScreen")
            ?.lowercase(Locale.ROOT)
        if (fullScreen == "true") {
            // 全面屏
            val screenHeight = ScreenUtils.getScreenHeight().toFloat()
            // The navigation bar height as a percentage of the screen height, passed to the page;
            // for example, 126 px on a 2520 px screen gives 5.0.
            val easyFloatBottomSafetyValue = getNavigationBarHeight() * 1f / screenHeight * 100
            action = UrlUtils.appendUri(action, "bottomSafeHeight=$easyFloatBottomSafetyValue")
            ImmersionBar.with(this)
                .transparentNavigationBar()
                .init()
        } else {
            ImmersionBar.with(this)
                .autoDarkModeEnable(true)
                .init()
        }

        // In order, the callbacks close the sheet, do nothing, register the page's scrollable
        // view, and switch the drag handle. An intercept request makes the whole bottom layout
        // draggable instead of only the drag bar.
        WebFragment.newInstance(
            childFragmentManager,
            R.id.dialogWebContainerLayout,
            action!!,
            { onClose() },
            {},
            {
                binding.dialogScoreSlidingLayout.setScrollableView(it)
                binding.dialogScoreSlidingLayout.setScrollableViewHelper(
                    MyScrollableViewHelper()
                )
            },
            { shouldIntercept ->
                changeIsTopDrag(!shouldIntercept)
            },
        )
        binding.dialogScoreSlidingLayout.addPanelSlideListener(object :
            SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {}

            override fun onPanelStateChanged(
                panel: View?,
                previousState: SlidingUpPanelLayout.PanelState,
                newState: SlidingUpPanelLayout.PanelState
            ) {
                // Hiding happens only once collapsing finishes, so onClose shows the slide-down
                // before the dialog goes away.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    tryHide()
                }
            }
        })

        binding.dialogScoreSlidingLayout.setScrollableViewHelper(object : ScrollableViewHelper() {
            override fun getScrollableViewScrollPosition(
                scrollableView: View?,
                isSlidingUp: Boolean
            ): Int {
                // The position is the distance already scrolled when sliding up, or the distance
                // left to the bottom otherwise. A child 3000 px tall in a 1000 px view scrolled to
                // 1500 gives 500. Views other than NestedScrollView report 0.
                return if (scrollableView is NestedScrollView) {
                    if (isSlidingUp) {
                        scrollableView.scrollY
                    } else {
                        val bottomDetector: View = scrollableView.getChildAt(0)
                        bottomDetector.bottom - (scrollableView.height + scrollableView.scrollY)
                    }
                } else 0
            }
        })

        // Expanding is posted so that it runs after the current layout pass, not while the view is
        // still being set up.
        binding.dialogScoreSlidingLayout.post {
            binding.dialogScoreSlidingLayout.panelState =
                SlidingUpPanelLayout.PanelState.EXPANDED
        }

        binding.dialogScoreSpaceView.setOnClickListener {
            Tracker.onClick(it)
            onClose()
        }

        // Sets the drag handle from the launch flag; the WebFragment callback can change it later.
        changeIsTopDrag(isTopDrag)
    }

    private fun changeIsTopDrag(isTopDrag: Boolean) {
        // With top drag, only the drag bar starts a drag; otherwise the whole bottom layout does.
        binding.dialogScoreSlidingLayout.setDragView(if (isTopDrag) binding.dragBar else binding.bottomLayout)
    }

    private fun onClose() {
        binding.dialogScoreSlidingLayout.panelState =
            SlidingUpPanelLayout.PanelState.COLLAPSED
    }

    /**
     * Back collapses the panel instead of dismissing the dialog at once, so back gives the same
     * animated close as the other close paths.
     */
    override fun onBackPressed() {
        onClose()
    }
}

/*
 * Shows a bottom-sheet checklist of three family-creation conditions and opens the creation screen
 * when they are met. show packs a height and a status response into the fragment arguments.
 * getRootView reads the height back, and onViewCreated reads the response, marks each condition
 * with a right or wrong icon and enables the create button only if every check passes. The status
 * is also passed to the view model shared with the host activity.
 */
package cool.timo.android.ui.family.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.databinding.DialogCreateFamilyBinding
import cool.timo.android.helper.config.ServerTimeHelper
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.interfaces.LoadingListener
import cool.timo.android.inner.utils.TimeUtil
import cool.timo.android.ui.family.CreateFamilyActivity
import cool.timo.android.ui.family.FamilyCreateStatusResponse
import cool.timo.android.ui.family.FamilySquareViewModel

class CreateFamilyDialog : BaseDialogFragment(), LoadingListener {

    private val viewModel by activityViewModels<FamilySquareViewModel>()
    private lateinit var binding: DialogCreateFamilyBinding

    private var dialogHeight: Int = 0

    companion object {

        /**
         * Does nothing when response is null; the height is stored under the "id" key, which
         * getRootView reads back.
         */
        fun show(fm: FragmentManager, height: Int, response: FamilyCreateStatusResponse?) {
            response ?: return
            val dialog = CreateFamilyDialog()
            val b = Bundle()
            b.putInt("id", height)
            b.putParcelable("data", response)
            dialog.arguments = b
            dialog.tryShow(fm)
        }
    }

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogCreateFamilyBinding.inflate(inflater, container, false)
        // Falls back to -1 when the arguments or the key are absent; getDialogHeight hands this
        // value to the base class.
        dialogHeight = arguments?.getInt("id", -1) ?: -1
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a response the dialog hides itself instead of showing the checks.
        val data = arguments?.getParcelable<FamilyCreateStatusResponse>("data") ?: return tryHide()
        viewModel.changeStatus(data.familyCreateStatus)

        // A null registerTime is passed as 0; the check uses the server clock rather than the
        // device clock, with 14 as the day count.
        val isTimeOk =
            TimeUtil.isSomeDayBefore(ServerTimeHelper.getInstance().serverClock, data.registerTime ?: 0L, 14)
        // Strictly more than 50, so 50 followers fails and 51 passes; a null count is treated as
        // 0.
        val isNumOk = (data.followersNum ?: 0) > 50
        val isStatusOk = data.familyCreateStatus == "allowApplyCreate"
        binding.imgTimeSuccess.setImageResource(
            if (isTimeOk) {
                R.drawable.icon_family_right
            } else {
                R.drawable.icon_family_wrong
            }
        )
        binding.imgFollowSuccess.setImageResource(
            if (isNumOk) {
                R.drawable.icon_family_right
            } else {
                R.drawable.icon_family_wrong
            }
        )
        binding.imgJoinFamilySuccess.setImageResource(
            if (isStatusOk) {
                R.drawable.icon_family_right
            } else {
                R.drawable.icon_family_wrong
            }
        )
        // Enabled only when all three checks pass, so any wrong icon blocks creation.
        binding.btnCreate.isEnabled = isTimeOk && isStatusOk && isNumOk
        binding.btnCreate.setOnClickListener { v ->
            Tracker.onClick(v)
            //创建家族
            CreateFamilyActivity.start(context)
            tryHide()
        }
    }


    override fun getDialogHeight(): Int {
        return dialogHeight
    }

    /**
     * Uses binding, so it must only be called after getRootView has inflated the layout.
     */
    override fun showLoading() {
        binding.loadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.loadingView.visibility = View.GONE
    }

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getTheme(): Int {
        return R.style.TimoBottomSheetDialogTheme
    }

    override fun getWindowAnimations(): Int {
        return R.style.DialogBottomInAnimation
    }

    override fun isCanceledOnTouchOutside(): Boolean = true
}

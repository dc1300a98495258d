/*
 * Shows the explore list as a bottom dialog covering 70% of the screen height, titled as the
 * online lounge. onViewCreated sets the title and subtitle, then places an ExploreFragment built
 * with true into the content container.
 */
package cool.timo.android.ui.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import cool.timo.android.R
import cool.timo.android.databinding.DialogLoungeBinding
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.utils.screenHeight
import cool.timo.android.ui.explore.ExploreFragment

class LoungeDialog : BaseDialogFragment() {
    private lateinit var binding: DialogLoungeBinding

    override fun getRootView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        binding = DialogLoungeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.layoutTitle.tvTitle.setText(R.string.online_lounge_label)
        binding.layoutTitle.tvSubTitle.setText(R.string.online_lounge_tip_desc)
        // Because replace is used rather than add, a fragment already in R.id.content is swapped
        // for a new ExploreFragment instead of stacked under it; the commit runs at once and skips
        // saved-state checks.
        childFragmentManager.beginTransaction().replace(
            R.id.content,
            ExploreFragment.newInstance(true)
        ).commitNowAllowingStateLoss()
    }

    override fun getDialogHeight(): Int {
        // For example, a screenHeight of 2 000 px gives 1 400 px; toInt drops any fraction.
        return (screenHeight() * 0.7f).toInt()
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getTheme(): Int {
        return R.style.TimoBottomSheetDialogTheme
    }

    override fun getWindowAnimations(): Int {
        return R.style.DialogBottomInAnimation
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun isTransparentNavigationBar(): Boolean {
        return true
    }

    companion object {
        fun show(
            fm: FragmentManager
        ) {
            LoungeDialog().tryShow(fm)
        }
    }
}

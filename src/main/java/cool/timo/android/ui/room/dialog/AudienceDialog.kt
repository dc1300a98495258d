/*
 * Bottom-sheet dialog listing a room's audience. It reads AudienceFragmentParams from its
 * arguments, shows the count in a header, and embeds an AudienceFragment that reports later count
 * changes back to that header. show() packs the params under one key before tryShow, and
 * onViewCreated reads them back, so arguments must be set before the view is created.
 */
package cool.timo.android.ui.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.FragmentManager

import cool.timo.android.R
import cool.timo.android.databinding.DialogAudienceBinding
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.ui.room.fragment.AudienceFragment
import cool.timo.android.ui.room.fragment.AudienceFragmentParams

/**
 * 描述：房间内观众
 */
class AudienceDialog : BaseDialogFragment() {

    private lateinit var mBinding: DialogAudienceBinding

    override fun getRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        mBinding = DialogAudienceBinding.inflate(layoutInflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the dialog stays empty, with no header text and no child fragment.
        val bundle = arguments ?: return
        // requireNotNull throws if the arguments lack the params under DATA.
        val params = requireNotNull(bundle.getParcelable<AudienceFragmentParams>(DATA))
        val audienceCount = params.audienceCount
        mBinding.audiencesCountTv.text =
            getString(
                R.string.audience_number_title,
                audienceCount.toString(),
            )
        val fragment =
            AudienceFragment.newInstance(params).apply {
                // The fragment calls this with a new count, e.g. 12, and the header is rebuilt
                // with audience_number_title just as for the initial count.
                audienceCountChangedListener = {
                    this@AudienceDialog.mBinding.audiencesCountTv.text =
                        this@AudienceDialog.getString(
                            R.string.audience_number_title,
                            it.toString(),
                        )
                }
            }
        childFragmentManager.beginTransaction().apply {
            add(R.id.containerLayout, fragment)
            // Commits synchronously and allows state loss, so the fragment is attached at once
            // even after state has been saved.
            commitNowAllowingStateLoss()
        }
    }

    override fun getDialogHeight() = WindowManager.LayoutParams.WRAP_CONTENT

    override fun getGravity() = Gravity.BOTTOM

    override fun isCanceledOnTouchOutside() = true

    override fun getWindowAnimations() = R.style.DialogBottomInAnimation

    override fun getTheme() = R.style.TimoBottomSheetDialogTheme

    companion object {
        private const val DATA = "data"

        fun show(
            fm: FragmentManager,
            params: AudienceFragmentParams,
        ) {
            AudienceDialog().apply {
                arguments =
                    Bundle().apply {
                        putParcelable(DATA, params)
                    }
            }.tryShow(fm)
        }
    }
}

/*
 * Shows a bottom-anchored dialog that hosts InviteFriendFragment for sharing a room. Callers go
 * through show, which packs the ShareRoomConfig into the arguments Bundle. onViewCreated then
 * reads it back and adds the child fragment into containerLayout. The overrides fix the window to
 * wrap-content height at the bottom, with a bottom-in animation and dismissal on an outside touch.
 */
package cool.timo.android.ui.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import cool.timo.android.R
import cool.timo.android.databinding.DialogInviteFriendBinding
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.repository.model.ShareRoomConfig
import cool.timo.android.ui.room.fragment.InviteFriendFragment

class InviteFriendDialog : BaseDialogFragment() {
    private lateinit var mBinding: DialogInviteFriendBinding

    override fun getRootView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        mBinding = DialogInviteFriendBinding.inflate(layoutInflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments the dialog stays empty; with arguments but no ShareRoomConfig under
        // the key, requireNotNull throws IllegalArgumentException.
        val bundle = arguments ?: return
        val content = bundle.getParcelable<ShareRoomConfig>(PARAM_ROOM_SHARE)
        val fragment = InviteFriendFragment.newInstance(requireNotNull(content))
        // If a fragment already sits in containerLayout, such as one the child manager restored
        // after recreation, nothing is added, so the container never holds two copies.
        if (childFragmentManager.findFragmentById(R.id.containerLayout) != null) return
        childFragmentManager.beginTransaction().apply {
            add(R.id.containerLayout, fragment)
        }.commitNowAllowingStateLoss()
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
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
        private const val PARAM_ROOM_SHARE = "param_room_share"

        /**
         * The config goes into the arguments before tryShow, so the framework restores it along
         * with the fragment when the dialog is recreated.
         */
        fun show(
            fm: FragmentManager,
            shareRoomConfig: ShareRoomConfig
        ) {
            InviteFriendDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(PARAM_ROOM_SHARE, shareRoomConfig)
                }
            }.tryShow(fm)
        }
    }
}

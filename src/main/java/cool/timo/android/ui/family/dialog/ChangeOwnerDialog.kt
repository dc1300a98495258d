/*
 * Shows a bottom dialog that lists a family's admins and lets the user hand family ownership to
 * one of them. The family id comes in through the fragment arguments set by show(). onViewCreated
 * reads it, wires the list adapter and starts getUser(), which fills the adapter from a
 * role-filtered member request. Tapping a member opens a ConfirmDialog, and only its confirmation
 * calls changeToUser(). That sends the transfer request and, on success, posts an EventBus event
 * and closes the dialog.
 */
package cool.timo.android.ui.family.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.databinding.DialogChangeOwnerBinding
import cool.timo.android.databinding.EmptyFamilyListBinding
import cool.timo.android.event.FamilyOwnerChangedEvent
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.ui.family.FamilyOperationBody
import cool.timo.android.ui.family.FamilyUserInfo
import cool.timo.android.ui.family.adapter.ChangeOwnerAdapter
import org.greenrobot.eventbus.EventBus

class ChangeOwnerDialog : BaseDialogFragment() {
    private lateinit var binding: DialogChangeOwnerBinding

    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        ChangeOwnerAdapter()
    }

    /**
     * Assigned in onViewCreated before getUser() or any listener can run. Reading it earlier
     * throws because it is lateinit.
     */
    lateinit var familyId: String

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogChangeOwnerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val id = arguments?.getString("id")
        // A null or empty id closes the dialog and returns before any listener or request is set
        // up, so familyId stays unassigned.
        if (id.isNullOrEmpty()) {
            tryHide()
            return
        }
        familyId = id

        binding.apply {
            imgClose.setOnClickListener { v ->
                Tracker.onClick(v)
                tryHide()
            }
            rvUser.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            rvUser.adapter = adapter
            // The adapter reports the tapped member, and the transfer waits behind a confirmation
            // dialog hosted in childFragmentManager.
            adapter.changeOwnerListener = { user ->
                ConfirmDialog.show(
                    childFragmentManager,
                    getString(R.string.change_family_owner_label),
                    getString(R.string.confirm_transfer_owner_desc, user.nick),
                    negativeText = getString(R.string.confirm_button_text)
                ) {
                    changeToUser(user)
                }
            }
            getUser()
        }
    }

    private fun getUser() {
        // role 2: family admins, the members ownership can be handed to
        sendHttpRequestOnCallBack(lifecycleScope, {
            getFamilyUserByRole(familyId, 2)
        }, true, null) {
            setOnSucceed { data ->
                adapter.setNewInstance(data?.familyUserVoList)
            }
            // The empty check runs once the request completes rather than inside setOnSucceed, so
            // the empty view is attached whenever the adapter ends up with zero rows.
            setOnCompleted {
                if (adapter.itemCount == 0) {
                    val emptyView = EmptyFamilyListBinding.inflate(layoutInflater)
                    emptyView.tvEmpty.setText(R.string.no_transferable_admin_desc)
                    emptyView.imgEmpty.setImageResource(R.drawable.empty_follow)
                    adapter.setEmptyView(emptyView.root)
                }
            }
        }
    }

    fun changeToUser(user: FamilyUserInfo) {
        sendHttpRequestOnCallBack(lifecycleScope, {
            val body = FamilyOperationBody(
                familyId = familyId,
                targetId = user.userId
            )
            changeFamilyOwner(body)
        }, true, null) {
            // The event carries familyId so other screens can react, then the dialog hides and the
            // current user's family info is refreshed.
            setOnSucceed {
                showSuccessToast(getString(R.string.family_owner_transferred_toast, user.nick))
                EventBus.getDefault().post(FamilyOwnerChangedEvent(familyId))
                tryHide()
                CurrentUserHelper.refreshMyFamilyInfo()
            }
        }
    }

    companion object {
        /**
         * familyId may be null here. A null or empty value makes onViewCreated hide the dialog at
         * once.
         */
        fun show(
            fm: FragmentManager,
            familyId: String?
        ) {
            ChangeOwnerDialog().apply {
                arguments = Bundle().apply {
                    putString("id", familyId)
                }
            }.tryShow(fm)
        }
    }

    /**
     * These overrides present the dialog as a bottom sheet of content height that slides in and
     * closes on an outside touch.
     */
    override fun isCanceledOnTouchOutside() = true

    override fun getGravity() = Gravity.BOTTOM

    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getTheme() = R.style.TimoEditTextBottomSheetDialogTheme

    override fun getWindowAnimations() = R.style.DialogBottomInAnimation

}

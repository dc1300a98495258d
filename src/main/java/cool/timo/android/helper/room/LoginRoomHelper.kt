/*
 * Joins a voice room by calling the inRoom API and then starting VoiceRoomActivity with the
 * returned RoomData, or handling failure codes. If the user holds a mic seat in a different room,
 * a confirm dialog comes first, and its negative handler leaves the channel before retrying. A
 * locked room opens a LockRoomDialog whose submitted password re-enters loginRoom. The dialog is
 * kept in shared state so that a later password error can reach it. A delayed runnable posts
 * AutoInviteUpMicEvent, and joining a different room cancels it.
 */
package cool.timo.android.helper.room

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.liveData
import cool.timo.android.R
import cool.timo.android.event.AutoInviteUpMicEvent
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.base.BaseFragment
import cool.timo.android.inner.interfaces.LoadingListener
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.utils.DataStoreUtils
import cool.timo.android.inner.utils.ResourceUtil
import cool.timo.android.inner.utils.ThreadExecutor
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.repository.model.RoomData
import cool.timo.android.repository.model.body.InRoomBody
import cool.timo.android.ui.room.VoiceRoomActivity
import cool.timo.android.ui.room.dialog.LockRoomDialog
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus

object LoginRoomHelper {

    const val NOT_IN_ROOM_CODE: Int = 400300
    const val ROOM_CLOSED_CODE: Int = 400225

    const val ROOM_IS_LOCKED_CODE = 400501
    const val ROOM_PASSWORD_ERROR_CODE = 400502 // 密码错误
    /**
     * Incremented through addInRoomCount, and only when an entry is not a return from minimize.
     */
    var inRoomCount = 0

    /**
     * Read once from DataStoreUtils when the object is first initialized, defaulting to true.
     */
    var canShowExploreTip = DataStoreUtils.getBoolean("can_show_explore_tip", true)

    /**
     * Set while the password flow is active; cleared on dismiss, on success, on exceptions and on
     * failures other than a wrong password.
     */
    var lockRoomDialog: LockRoomDialog? = null

    fun loginRoom(
        context: Context,
        fm: FragmentManager,
        lifecycleOwner: LifecycleOwner,
        loadingListener: LoadingListener?,
        roomId: Long,
        seq: String?,
        enterSource: String? = null,
        needCallback: Boolean = false,
        firstEnterRoom: Boolean = false,
        inRoomFailed: ((ApiResult.Failed) -> Unit)? = null,
        password: String? = null,
        callback: ((Boolean?) -> Unit)? = null
    ) {
        val lastRoleState = AgoraHelper.getInstance().roomRoleState
        val oldRoomId = AgoraHelper.getInstance().roomId
        val myMicIndex = AgoraHelper.getInstance().myMicIndex
        // Example: role state 1, oldRoomId 5, roomId 7 and myMicIndex 2 show the dialog; the same
        // room id or a mic index of -1 goes straight to the request.
        if (lastRoleState != 0 && (oldRoomId == null || oldRoomId != roomId) && myMicIndex >= 0) {
            loadingListener?.hideLoading()
            ConfirmDialog.show(
                fm,
                ResourceUtil.getString(R.string.join_room_title),
                ResourceUtil.getString(if (lastRoleState == 2) R.string.in_room_owner_join_desc else R.string.in_room_join_desc),
                null,
                ResourceUtil.getString(R.string.confirm_button_text),
                null, null,
                onClickNegative = {
                    AgoraHelper.getInstance().leaveChannel()
                    cancelInviteMicDown()
                    loginRoom(
                        context,
                        fm,
                        lifecycleOwner,
                        loadingListener,
                        roomId,
                        seq,
                        enterSource,
                        needCallback,
                        firstEnterRoom,
                        inRoomFailed,
                        callback = callback
                    )
                }
            )
        } else {
            // Emits PreExecute, then the result, then Completed, in that order, so handleLoading
            // can show and hide the loading indicator around the request.
            liveData<ApiResult<RoomData>>(Dispatchers.IO) {
                emit(ApiResult.PreExecute)
                val result: ApiResult<RoomData> = try {
                    val response = ApiClient.apiService.inRoom(InRoomBody(roomId, seq, password)).await()
                    if (response.isSucceed) {
                        ApiResult.Success(response.data)
                    } else {
                        // The server status is passed on, and the switch on errorCode below relies
                        // on it.
                        ApiResult.Failed(response.status, response.msg, response.data)
                    }
                } catch (e: Exception) {
                    // Any exception becomes Error, which below only dismisses the lock dialog,
                    // with no toast.
                    ApiResult.Error(e)
                }
                emit(result)
                emit(ApiResult.Completed)
            }.observe(lifecycleOwner) { rep ->
                loadingListener?.let { handleLoading(rep, it) }
                when (rep) {
                    is ApiResult.Success -> rep.data?.let {
                        dismissLockDialog()
                        // Example: oldRoomId 7, roomId 7 and needCallback false give true; with
                        // needCallback true or a different room it is false.
                        it.isFromMinimize = !needCallback && oldRoomId != null && oldRoomId == roomId
                        if (oldRoomId == null || oldRoomId != roomId) {
                            // Switching rooms drops any pending auto invite-up-mic countdown.
                            cancelInviteMicDown()
                        }
                        it.enterSource = enterSource
                        VoiceRoomActivity.start(
                            context,
                            it,
                            firstEnterRoom = firstEnterRoom
                        )
                        // Counts only fresh entries, not restores of the same room.
                        if (it.isFromMinimize == false) {
                            addInRoomCount()
                        }
                        callback?.invoke(true)
                    }

                    is ApiResult.Failed -> {
                        // These run for every Failed, including locked and password errors, before
                        // the code-specific handling.
                        inRoomFailed?.invoke(rep)
                        callback?.invoke(false)
                        when (rep.errorCode) {
                            ROOM_IS_LOCKED_CODE -> {
                                dismissLockDialog()
                                // The submitted password re-runs the whole join, using the dialog
                                // as loading listener when it implements LoadingListener.
                                lockRoomDialog = LockRoomDialog.start(fm) { pwd, dialog ->
                                    loginRoom(
                                        context, fm, lifecycleOwner, dialog as? LoadingListener,
                                        roomId, seq, enterSource, needCallback,
                                        firstEnterRoom, inRoomFailed, pwd, callback
                                    )
                                }
                                // Clearing the reference on dismiss stops later password errors
                                // from reaching a closed dialog.
                                lockRoomDialog!!.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                    override fun onDismiss() {
                                        lockRoomDialog = null
                                    }

                                    override fun isOnResume() {
                                    }
                                })
                            }

                            ROOM_PASSWORD_ERROR_CODE -> {
                                // Keeps the dialog open so the user can retry.
                                lockRoomDialog?.onPasswordError()
                                rep.showErrorToast()
                            }

                            else -> {
                                dismissLockDialog()
                                rep.showErrorToast()
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        dismissLockDialog()
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Hides the dialog first, then drops the reference so a new dialog can replace it.
     */
    private fun dismissLockDialog() {
        lockRoomDialog?.tryHide()
        lockRoomDialog = null
    }

    /**
     * The activity serves as context, fragment manager, lifecycle owner and loading listener.
     */
    fun loginRoom(
        baseActivity: BaseActivity,
        roomId: Long,
        seq: String?,
        enterSource: String?,
        needCallback: Boolean = false,
        firstEnterRoom: Boolean = false,
        inRoomFailed: ((ApiResult.Failed) -> Unit)? = null
    ) {
        loginRoom(
            baseActivity, baseActivity.supportFragmentManager, baseActivity,
            baseActivity, roomId, seq,
            enterSource, needCallback, firstEnterRoom, inRoomFailed
        )
    }

    /**
     * Uses the child fragment manager and viewLifecycleOwner, so observation ends with the
     * fragment's view; needCallback stays false.
     */
    fun loginRoom(
        baseFragment: BaseFragment,
        roomId: Long,
        seq: String?,
        enterSource: String?,
        firstEnterRoom: Boolean = false,
        inRoomFailed: ((ApiResult.Failed) -> Unit)? = null,
        callback: ((Boolean?) -> Unit)? = null
    ) {
        loginRoom(
            baseFragment.requireContext(), baseFragment.childFragmentManager,
            baseFragment.viewLifecycleOwner, baseFragment, roomId, seq,
            enterSource, firstEnterRoom = firstEnterRoom,
            inRoomFailed = inRoomFailed, callback = callback
        )
    }

    /**
     * Held as a single instance so removeHandlerTask can find and cancel it.
     */
    private val inviteUpMicRunnable = Runnable { EventBus.getDefault().post(AutoInviteUpMicEvent()) }

    fun startInviteMicDown(seconds: Int) {
        // Removing first restarts the countdown instead of stacking it; seconds of 0 or less only
        // cancel. Example: 5 schedules 5000 ms.
        ThreadExecutor.removeHandlerTask(inviteUpMicRunnable)
        if (seconds > 0) {
            ThreadExecutor.runOnUIDelay(inviteUpMicRunnable, seconds * 1000L)
        }
    }

    fun cancelInviteMicDown() {
        ThreadExecutor.removeHandlerTask(inviteUpMicRunnable)
    }

    fun addInRoomCount() {
        inRoomCount++
    }

}

package cool.timo.android.ui.room

import cool.timo.android.inner.view.OptionItem
import cool.timo.android.ui.room.dialog.AudienceDialog
import cool.timo.android.ui.room.dialog.MasterInviteDialog
import cool.timo.android.ui.room.fragment.AudienceFragmentParams

/**
 * Click handler for the closed-mic options dialog.
 *
 * The dialog has three logical options depending on admin state +
 * lock state:
 *
 * - **Family room admin only:** option 0 = "Up mic" — if the current user
 *   is already seated, swap with the slot; otherwise up that one mic
 * - **Default:** option 0 (1 with admin) = "View audience list" —
 *   grabs the current `RoomData`, builds an [AudienceFragmentParams],
 *   and shows either the [AudienceDialog] or the [MasterInviteDialog]
 *   (when the room has share-room entry enabled).
 * - **Last option:** "Lock mic" / "Unlock mic" — toggles the lock via
 *   `setupMic` depending on `isLockMic`.
 */
internal class OrderCloseMicDialogAction(
    private val isFamilyRoomAdmin: Boolean,
    private val activity: VoiceRoomActivity,
    private val micIndex: Int,
    private val isLockMic: Boolean,
) : (Int, OptionItem) -> Unit {

    /**
     * Indices shift by one when the admin-only "Up mic" item is present.
     */
    override fun invoke(i: Int, item: OptionItem) {
        val isAdmin = isFamilyRoomAdmin
        when {
            isAdmin && i == 0 -> {
                val myIndex = activity.viewModel.myIndex
                // -1 means the user holds no seat, so they take this slot directly; otherwise
                // their seat and this slot are swapped.
                if (myIndex == -1) {
                    activity.upMic(micIndex, "mic")
                } else {
                    activity.viewModel.swapMic(myIndex, micIndex)
                }
            }

            // The audience item is index 0 without admin and 1 with admin. Every higher index
            // falls through to lock/unlock.
            i - (if (isAdmin) 1 else 0) == 0 -> {
                val roomData = activity.viewModel.mRoomData.value
                // With no room data yet, the tap does nothing.
                roomData?.let {
                    val params = AudienceFragmentParams(
                        roomId = it.roomId,
                        isMaster = activity.viewModel.isRoomOwner,
                        micIndex = micIndex,
                        seq = it.seq,
                        roomName = it.roomInfo.roomName,
                        roomMode = it.roomInfo.roomMode,
                        audienceCount = activity.viewModel.audienceCount.value ?: 0,
                        isRoomOwnerAndPlayer = activity.viewModel.isRoomOwnerAndPlayer,
                        isFamilyRoom = activity.viewModel.isFamilyRoom,
                        roomRole = activity.viewModel.roomData?.roomRole,
                        showCuteNameColor = activity.viewModel.roomData?.newUserShowFlag,
                    )
                    val shareRoomConfig = it.shareRoomConfig
                    // A null config or a false flag both fall back to the plain audience dialog.
                    if (shareRoomConfig?.isShowShareEntry() == true) {
                        it.shareRoomConfig?.let { config ->
                            config.roomId = it.roomId
                            config.seq = it.seq
                            config.roomName = it.roomInfo.roomName
                            config.roomMode = it.roomInfo.roomMode
                            MasterInviteDialog.show(activity.supportFragmentManager, params, config)
                        }
                    } else {
                        AudienceDialog.show(activity.supportFragmentManager, params)
                    }
                }
            }

            else -> {
                // Sends the opposite of the slot's current lock state.
                val operation = if (isLockMic) "unlock" else "lock"
                activity.viewModel.setupMic(operation, micIndex)
            }
        }
    }
}

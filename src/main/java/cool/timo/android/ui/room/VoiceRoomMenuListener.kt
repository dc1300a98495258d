/*
 * Maps a room menu item number to its action, which is opening a screen or dialog or calling the
 * view model. Each number from 1 to 11 has its own branch, and any other number does nothing.
 * Several branches depend on view-model state, such as roomData or the caller's role, and do
 * nothing when that state is missing or does not match.
 */
package cool.timo.android.ui.room

import cool.timo.android.R
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.ui.room.dialog.RoomPermissionsDialog
import cool.timo.android.ui.room.dialog.SelectMicCountDialog
import cool.timo.android.ui.web.WebUtils

class VoiceRoomMenuListener(private val activity: VoiceRoomActivity) : (Int) -> Unit {
    override fun invoke(item: Int) {
        when (item) {
            1 -> {    //  编辑房间
                // The edit screen opens only when room data is loaded.
                activity.viewModel.roomData?.let {
                    EditRoomActivity.start(activity, it)
                }
            }
            2 -> {    //  更改麦位数量
                activity.run {
                    // The current mic count, which may be null, is passed as the preselected
                    // value. A null selection is dropped before it reaches the view model.
                    SelectMicCountDialog.show(
                        supportFragmentManager,
                        viewModel.roomData?.roomInfo?.micNum,
                        { it?.let(SelectMicCountListener(this)) }
                    )
                }
            }
            3 -> {    //    活跃用户
                WebUtils.startPlayerDataStatistic(activity, activity)
            }
            4 -> {    //      举报房间
                WebUtils.startReportRoom(
                    activity,
                    activity,
                    activity.viewModel.roomId
                )
            }
            5 -> {    //    关闭房间
                activity.run {
                    // The confirm label is on the negative button, so only that button closes the
                    // room. The positive button carries the cancel label.
                    ConfirmDialog.show(
                        supportFragmentManager,
                        getString(R.string.close_room_label),
                        content = getString(R.string.close_room_confirm_desc),
                        positiveText = getString(R.string.cancel_button),
                        negativeText = getString(R.string.confirm_button_text),
                        onClickNegative = CloseRoomConfirmListener(this)
                    )
                }
            }
            6 -> {    //    房间密码和解锁
                // A locked room shows its lock options. Any other state, including missing room
                // data, goes straight to setting a password.
                if (activity.viewModel.roomData?.roomInfo?.isLockedRoom() == true) {
                    activity.showLockRoomOptions()
                } else {
                    activity.setRoomPassword(false)
                }
            }
            7 -> {    //    音乐播放
                // Only the owner, or a leader who is on a mic, can open the music dialog; for
                // anyone else nothing happens.
                if (activity.viewModel.isRoomOwner || activity.viewModel.isRoomLeaderAndOnMic) {
                    activity.showMusicDialog()
                }
            }
            8 -> {    //    背景更换
                activity.showBackgroundDialog()
            }
            9 -> {    //    麦位管理权限
                activity.run {
                    RoomPermissionsDialog.show(supportFragmentManager)
                }
            }
            10 -> {   //    黑名单列表
                activity.run {
                    RoomBlockListActivity.start(this, viewModel.roomId)
                }
            }
            11 -> {   //    清除本地消息记录
                activity.run {
                    // No title is given, and only the negative button, labelled confirm, clears
                    // the messages.
                    ConfirmDialog.show(
                        supportFragmentManager,
                        null,
                        content = getString(R.string.confirm_clear_record_desc),
                        negativeText = getString(R.string.confirm_button_text),
                        onClickNegative = ClearMessageConfirmListener(this)
                    )
                }
            }
        }
    }
}

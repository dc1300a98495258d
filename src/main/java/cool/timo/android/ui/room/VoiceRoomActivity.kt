package cool.timo.android.ui.room

import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import cool.timo.android.R
import cool.timo.android.databinding.ActivityVoiceRoomBinding
import cool.timo.android.databinding.PopRoomQuitMenuBinding
import cool.timo.android.helper.room.VoiceRoomViewModel
import cool.timo.android.helper.room.adapter.FrontAudienceListAdapter
import cool.timo.android.helper.room.adapter.RoomChatAdapter
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.ForbidData
import cool.timo.android.inner.utils.AtUserForegroundColorSpan
import cool.timo.android.inner.utils.TimoLog
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.inner.utils.pickImage.PickImage
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.ui.room.adapter.BaseMicAdapter
import cool.timo.android.ui.room.adapter.OnMicListener

class VoiceRoomActivity : BaseActivity() {

    var fromCreate: Boolean = false

    private var lastRoomType: String? = null

    private var activityStopTime: Long = 0L

    internal lateinit var viewModel: VoiceRoomViewModel

    private val logger = TimoLog("VoiceRoomActivity")

    private lateinit var mVoiceRoomUserAdapter: BaseMicAdapter
    private lateinit var mFrontAudienceListAdapter: FrontAudienceListAdapter
    internal lateinit var mBinding: ActivityVoiceRoomBinding
    private lateinit var mRoomChatAdapter: RoomChatAdapter
    private lateinit var mMessageLayoutManager: LinearLayoutManager

    // @用户 的记录
    private var currentAtUser: AtUserForegroundColorSpan? = null

    // 禁止用户发言的的信息
    private var forbidInRoomData: ForbidData? = null

    companion object {
        /**
         * Held in the companion, so it is shared by every instance of this activity.
         */
        private var isInVoiceRoom: Boolean = false
    }

    private val micListener: OnMicListener = object : OnMicListener {
        override fun onClickMic(micIndex: Int) {
            // Returns silently when room data is not loaded yet or the index has no seat.
            val micInfo = viewModel.mRoomData.value?.micInfos?.getOrNull(micIndex) ?: return
            if (micInfo.occupy == true) {
                showUserDetail(micInfo)
            } else {
                // Owners and family admins never take an empty seat by tapping it; they get the
                // lock/close dialog instead.
                if (viewModel.isRoomOwner() || viewModel.isFamilyRoomAdmin()) {
                    showOrderCloseMicDialog(
                        isLockMic = "lock" == micInfo.micState,
                        micIndex = micIndex,
                    )
                } else {
                    if ("lock" == micInfo.micState) {
                        showErrorToast(R.string.lock_seat_toast)
                    } else {
                        val myIndex = viewModel.myIndex
                        // -1 is treated as not seated: take the free seat, otherwise move from the
                        // current seat to this one.
                        if (myIndex == -1) {
                            upMic(index = micIndex, source = "mic")
                        } else {
                            viewModel.swapMic(myIndex, micIndex)
                        }
                    }
                }
            }
        }
    }

    /**
     * NONE skips locking, so touch this only from the main thread.
     */
    private val pickImage: PickImage by lazy(LazyThreadSafetyMode.NONE) {
        PickImage(
            this,
            false,
            PickImage.OnUpdateImageListener { photos, _ ->
                photos?.firstOrNull()?.let {
                    viewModel.sendPhoto(photo = it)
                }
            },
            VoiceRoomPickImageLoading(activity = this),
        )
    }

    private val closeMenuPopWindow: PopupWindow by lazy(LazyThreadSafetyMode.NONE) {
        val bindingPop = PopRoomQuitMenuBinding.inflate(layoutInflater)
        PopupWindow(bindingPop.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            bindingPop.imgMinimize.setOnClickListener { minimizeRoom() }
            bindingPop.imgExit.setOnClickListener {
                // Only the owner must confirm before leaving; everyone else leaves at once with
                // the same reason.
                if (viewModel.isRoomOwner()) {
                    ConfirmDialog.show(
                        supportFragmentManager,
                        getString(R.string.exit_room_title),
                        getString(R.string.exit_room_owner_desc),
                        getString(R.string.exit_button),
                        getString(R.string.cancel_button),
                        onPositiveAction = { leaveRoom(true, "quit") }
                    )
                } else {
                    leaveRoom(true, "quit")
                }
            }
            // Lets the popup extend past the screen edges.
            isClippingEnabled = false
        }
    }

    private var audienceAutoOpen = true

    /**
     * 3 * 60 * 1000 = 180000 ms, so three minutes.
     */
    private val AUTO_REFRESH_INTERVAL = 3 * 60 * 1000

}

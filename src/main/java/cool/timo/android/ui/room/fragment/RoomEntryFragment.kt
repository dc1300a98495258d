/*
 * Shows a clickable banner saying that a target user is in a room, and enters that room when
 * tapped. The banner starts blocked, and nothing loads until the host calls changeBlock(false),
 * which fetches the user's room info. A successful result with a room stores userRoomInfo, fills
 * in the title, shows the layout and starts the animation. A tap logs into the stored room through
 * LoginRoomHelper, and changeBlock(true) hides the banner and frees its animation.
 */
package cool.timo.android.ui.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.liveData
import androidx.lifecycle.lifecycleScope

import com.bytedance.applog.tracker.Tracker
import com.linecorp.apng.ApngDrawable

import cool.timo.android.R
import cool.timo.android.databinding.FragmentRoomEntryBinding
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.helper.room.LoginRoomHelper
import cool.timo.android.inner.base.BaseFragment
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.utils.loadApng
import cool.timo.android.inner.utils.setVisible
import cool.timo.android.inner.utils.ResourceUtil
import cool.timo.android.repository.model.UserRoomInfo

import kotlinx.coroutines.Dispatchers

/**
 * 目标用户所在房间的进房提示条
 */
class RoomEntryFragment : BaseFragment() {

    private var _binding: FragmentRoomEntryBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView. Because changeBlock reaches
     * mBinding, the host must call it only while the view exists.
     */
    private val mBinding get() = _binding!!
    private var targetUserId: Long = 0L
    private var userRoomInfo: UserRoomInfo? = null

    private var enterSource = ""
    /**
     * Starts as true, so refreshData does nothing until the host unblocks the banner.
     */
    private var isBlock = true

    companion object {
        private const val PARAM_TARGET_USER_ID = "param_target_user_id"
        private const val ENTER_SOURCE = "enter_source"

        fun newInstance(targetUserId: Long, enterSource: String): RoomEntryFragment {
            val fragment = RoomEntryFragment()
            val bundle = Bundle().apply {
                putLong(PARAM_TARGET_USER_ID, targetUserId)
                putString(ENTER_SOURCE, enterSource)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRoomEntryBinding.inflate(layoutInflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments, targetUserId stays 0, refreshData returns early and a tap does
        // nothing.
        val args = arguments ?: return
        targetUserId = args.getLong(PARAM_TARGET_USER_ID, 0L)
        // Falls back to "chat_page" when no source was passed.
        enterSource = args.getString(ENTER_SOURCE, "chat_page")
        mBinding.rootLayout.setOnClickListener {
            Tracker.onClick(it)
            startVoiceRoom()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun refreshData() {
        // Skips the request while blocked or when there is no target id.
        if (isBlock || targetUserId == 0L) return
        // Special users never get a banner.
        if(GlobalConfigsHelper.getInstance().isSpecialUser(targetUserId)){ return }
        // The request runs on the IO dispatcher and emits PreExecute, then the result, then
        // Completed. Only Success is acted on below.
        liveData(context = Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            val result = try {
                val response = ApiClient.apiService.fetchUserRoomInfo(targetUserId).await()
                if (response.isSucceed) {
                    ApiResult.Success(response.data)
                } else {
                    ApiResult.Failed(response.status, response.msg, response.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            handleUnifiedManagement(result)
            emit(result)
            emit(ApiResult.Completed)
        }.observe(viewLifecycleOwner) {
            when (it) {
                is ApiResult.Success -> {
                    val userRoomInfoWrap = it.data
                    val userRoomInfo = userRoomInfoWrap?.userRoomInfo
                    // isBlock is checked again because changeBlock(true) may arrive while the
                    // request is still in flight. A response without room info also hides the
                    // banner.
                    if (isBlock || userRoomInfo == null) {
                        dismiss()
                        return@observe
                    }

                    this.userRoomInfo = userRoomInfo
                    mBinding.titleTv.text =
                        ResourceUtil.getString(R.string.in_room_label, this.userRoomInfo?.roomInfo?.roomName)
                    mBinding.rootLayout.setVisible(true)
                    // 已在播放动画时不重新加载
                    if (mBinding.iconIv.drawable !is ApngDrawable) {
                        mBinding.iconIv.loadApng(R.raw.in_room_animation, viewLifecycleOwner.lifecycleScope)
                    }
                }
                else -> {}
            }
        }
    }

    private fun startVoiceRoom() {
        // Does nothing until a successful fetch has stored room info.
        userRoomInfo?.roomInfo?.let { room ->
            LoginRoomHelper.loginRoom(this, room.roomId, room.seq, enterSource)
        }
    }

    private fun dismiss() {
        mBinding.rootLayout.setVisible(false)
        // The APNG is stopped and recycled before the image is cleared. Once cleared, the drawable
        // is no longer an ApngDrawable, so the next success loads the animation again.
        val apngDrawable = mBinding.iconIv.drawable as? ApngDrawable
        apngDrawable?.apply {
            stop()
            recycle()
        }
        mBinding.iconIv.setImageDrawable(null)
    }

    // block 时隐藏提示条，否则拉取目标用户的房间信息
    fun changeBlock(block: Boolean) {
        isBlock = block
        // Each call with false starts a fresh request, so the banner reflects the user's current
        // room.
        if (block) dismiss() else refreshData()
    }
}

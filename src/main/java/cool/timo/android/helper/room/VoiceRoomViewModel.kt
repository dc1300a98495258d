/*
 * Holds the state of one voice room in LiveData: the room data with its seat list, the chat
 * message list, the front audience list, the publish state and the banners. It joins the RTC
 * channel and the messaging channel through AgoraHelper, and turns engine callbacks and HTTP
 * results into updates of that state. loginVoiceRoom is the entry point: it joins the RTC channel
 * with a listener whose callbacks mostly hop to the UI thread, then either resyncs a room being
 * returned to, or logs into messaging and calls inRoomCallback, which reports login success or
 * failure to mVoiceRoomCallback. Seat updates from pushes and from requests both go through
 * onChangeRoomDataResult or onSwapMicResult, which apply a seat only when its version is not older
 * and then re-emit _mRoomData. setVoiceRoomCallback must run before any of these paths, and the
 * heartbeat and audience-polling runnables reschedule themselves until onCleared removes them.
 */
package cool.timo.android.helper.room

import android.os.Build
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.Timo.android.ui.utils.FileUtils
import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.helper.config.ServerTimeHelper
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.interfaces.AgoraICallback
import cool.timo.android.inner.interfaces.ICallback
import cool.timo.android.inner.interfaces.VoiceRoomCallback
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.EmptyData
import cool.timo.android.inner.network.handleApiResult
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.DataStoreUtils
import cool.timo.android.inner.utils.ThreadExecutor
import cool.timo.android.inner.utils.TimeUtil
import cool.timo.android.inner.utils.TimoLog
import cool.timo.android.inner.utils.getString
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.inner.view.album.entity.AlbumPhoto
import cool.timo.android.inner.view.emoji.EmojiBean
import cool.timo.android.repository.model.AtUserInfo
import cool.timo.android.repository.model.ChangeRoomData
import cool.timo.android.repository.model.ChangeRoomSleepState
import cool.timo.android.repository.model.FrontAudienceData
import cool.timo.android.repository.model.ImageBean
import cool.timo.android.repository.model.InviteUpMicData
import cool.timo.android.repository.model.KickUserData
import cool.timo.android.repository.model.MicInfo
import cool.timo.android.repository.model.MicInfos
import cool.timo.android.repository.model.OutOrInRoomData
import cool.timo.android.repository.model.PhotoImageMessage
import cool.timo.android.repository.model.PublishStateWrap
import cool.timo.android.repository.model.RoleChangeMessage
import cool.timo.android.repository.model.RoomBanner
import cool.timo.android.repository.model.RoomBannerResponse
import cool.timo.android.repository.model.RoomCloseMessage
import cool.timo.android.repository.model.RoomData
import cool.timo.android.repository.model.RoomInfoChangeMessage
import cool.timo.android.repository.model.RoomMessage
import cool.timo.android.repository.model.RoomPublishState
import cool.timo.android.repository.model.RoomUserMessageData
import cool.timo.android.repository.model.SendRoomMessageRequest
import cool.timo.android.repository.model.SimpleUser
import cool.timo.android.repository.model.SwapMicData
import cool.timo.android.repository.model.UpdateBlackByRoom
import cool.timo.android.repository.model.UpdateRoomBackground
import cool.timo.android.repository.model.UpdateRoomConfig
import cool.timo.android.repository.model.UpdateRoomPermission
import cool.timo.android.repository.model.VoiceRoomMessage
import cool.timo.android.repository.model.body.AcceptRoomBody
import cool.timo.android.repository.model.body.BanUserBody
import cool.timo.android.repository.model.body.InRoomCallbackBody
import cool.timo.android.repository.model.body.InviteUpMicBody
import cool.timo.android.repository.model.body.KickMicBody
import cool.timo.android.repository.model.body.KickUserBody
import cool.timo.android.repository.model.body.OutRoomBody
import cool.timo.android.repository.model.body.RoomIdBody
import cool.timo.android.repository.model.body.SetUpMicBody
import cool.timo.android.repository.model.body.SwapMicBody
import cool.timo.android.repository.model.body.UpMicBody
import cool.timo.android.ui.chat.bean.ChannelMessage
import cool.timo.android.ui.chat.bean.EmojiChannelMessage
import cool.timo.android.ui.chat.bean.GifChannelMessage
import cool.timo.android.ui.chat.bean.PhotoChannelMessage
import cool.timo.android.ui.room.service.ChatFloatingService
import io.agora.rtc.IRtcEngineEventHandler
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class VoiceRoomViewModel(savedStateHandle: SavedStateHandle) :
    ViewModel() {
    private val logger = TimoLog("VoiceRoomViewModel")

    /**
     * Read from the saved-state key "FROM_CREATE_ROOM"; on a fresh entry, loginVoiceRoom checks it
     * to decide whether to post the delayed type-10 chat message instead of the game-id tip.
     */
    internal var fromCreate: MutableLiveData<Boolean> = savedStateHandle.getLiveData("FROM_CREATE_ROOM")
    /**
     * Read once from saved state and defaults to false; it is a plain var, so assigning it later
     * does not write the value back to the handle.
     */
    internal var firstEnterRoom: Boolean = savedStateHandle["firstEnterRoom"] ?: false
    /**
     * Backed by the saved-state key "data", so setting it also stores the value in the handle.
     * Most callers change the RoomData object in place and then assign the same instance again,
     * only to make observers run.
     */
    internal val _mRoomData: MutableLiveData<RoomData> = savedStateHandle.getLiveData("data")
    /**
     * Starts at 0. getFrontAudienceList overwrites it with the server total, and
     * changeAudienceCount adjusts it locally between polls.
     */
    val audienceCount: MutableLiveData<Int> = MutableLiveData(0)

    /**
     * Read-only view of _mRoomData; every derived getter below (myIndex, roomId, the role checks)
     * reads its current value on each access.
     */
    val mRoomData: LiveData<RoomData> = _mRoomData
    /**
     * Must be set through setVoiceRoomCallback before loginVoiceRoom or any request result
     * arrives. fetchRoomFailed, the join listener and inRoomCallback all dereference it, and an
     * unset lateinit throws on access.
     */
    internal lateinit var mVoiceRoomCallback: VoiceRoomCallback
    /**
     * notifyChatMessage publishes the mChatMessageList instance itself, so observers hold the same
     * mutable list that later additions and removals change.
     */
    var mRoomChatMessageData: MutableLiveData<List<ChannelMessage>> = MutableLiveData()
    /**
     * Only set with the mFrontAudienceList instance itself, so a later clear or insert changes
     * what observers already hold.
     */
    var mFrontAudienceLiveData: MutableLiveData<List<SimpleUser>> = MutableLiveData()
    var mChatMessageList = mutableListOf<ChannelMessage>()
    var mFrontAudienceList = mutableListOf<SimpleUser>()
    /**
     * Stays null until fetchPublishState, publishRoom or a publish push sets it. Several places
     * reassign its current value only to make observers run again after seats or roles change.
     */
    val _roomPublishState: MutableLiveData<RoomPublishState?> = MutableLiveData(null)
    val roomPublishState: LiveData<RoomPublishState?> = _roomPublishState
    /**
     * One flag guards both fetchPublishState and publishRoom, so only one of the two requests runs
     * at a time. Each request's onCompleted clears it.
     */
    internal var loadingPublish = false
    val editBackground: MutableLiveData<String?> = MutableLiveData<String?>()
    internal val _bannerList = MutableLiveData<List<RoomBanner>?>()
    val bannerList: LiveData<List<RoomBanner>?> = _bannerList
    /**
     * Set to true after each volume pass, because that pass changes the isSpeaking flags inside
     * the existing MicInfo objects without re-emitting _mRoomData.
     */
    val speakingRefresh: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Called for type-2 chat messages that carry a non-empty game id, but only when the sender
     * holds a seat. The index passed is the seat's position in micInfos.
     */
    var onReceiveGameId: ((uid: Long, gameId: String, index: Int) -> Unit)? = null
    /**
     * Called for emoji messages from seated senders. Returning true consumes the message, so it is
     * not appended to the chat list.
     */
    var onReceiveEmoji: ((uid: Long, emojiBean: EmojiBean, index: Int) -> Boolean)? = null

    /**
     * Set in onCleared. The 2000 ms delayed message in loginVoiceRoom checks it, so it does not
     * post into a view model that is already cleared.
     */
    private var cleared = false

    /**
     * Shared failure handler for getMicInfos and the heartbeat. Status 400225 calls onOutRoom,
     * status 400300 calls onNotInRoom, and every other status is ignored.
     */
    internal val fetchRoomFailed: (Int?, String?, Any?) -> Unit = { status, _, _ ->
        if (status == 400225) {
            mVoiceRoomCallback.onOutRoom()
        } else if (status == 400300) {
            mVoiceRoomCallback.onNotInRoom()
        }
    }

    fun setVoiceRoomCallback(callback: VoiceRoomCallback) {
        mVoiceRoomCallback = callback
    }

    /**
     * Joins the RTC channel first and registers the listener whose overrides below keep room state
     * in step with pushes. It then takes one of two branches: a resync when the room data is
     * marked isFromMinimize, or a messaging login followed by the in-room report. Banners are
     * fetched on both branches.
     */
    fun loginVoiceRoom() {
        logger.i("loginVoiceRoom  mRoomData.value : " + mRoomData.value)
        // Below Android S the floating chat service is only stopped here. From S on, it is stopped
        // and restarted further down, and only on the fresh-entry branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            ChatFloatingService.stopService()
        }
        // The chat history is dropped only when AgoraHelper's current room differs from this room,
        // so entering the same room again keeps its earlier messages.
        if (AgoraHelper.getInstance().getRoomId() != mRoomData.value?.roomId) {
            if (mChatMessageList.isNotEmpty()) {
                mChatMessageList.clear()
            }
        }
        // The channel name is the room id as a string. The initial mute comes from
        // shouldMuteVoice, and the second-to-last argument tells the helper whether the current
        // user holds a seat at join time.
        AgoraHelper.getInstance().joinChannel(
            TimoApplication.context,
            mRoomData.value?.rtcToken,
            mRoomData.value?.roomId.toString(),
            CurrentUserHelper.getCurrentUserId(),
            shouldMuteVoice(),
            mRoomData.value?.roomId,
            object : AgoraICallback {
                override fun onUserOffline(uid: Int, reason: Int) {
                    logger.d("onUserOffline  uid  : $uid  reason ： $reason")
                }

                // Runs on the UI thread and handles three cases. An empty speakers array clears
                // every speaking flag. A single entry with uid 0 is the engine's report for the
                // local user, so only the current user's seat can light up. Any other array is
                // matched against each occupied seat's userId.
                override fun onAudioVolumeIndication(
                    speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>,
                    totalVolume: Int
                ) {
                    ThreadExecutor.runOnUI {
                        if (speakers.isEmpty()) {
                            _mRoomData.value?.let { data ->
                                data.micInfos.forEach { it.isSpeaking = false }
                                speakingRefresh.value = true
                            }
                        } else if (speakers.size == 1 && speakers[0].uid == 0) {
                            // In the local-only report, every seat except the current user's seat
                            // is set to not speaking.
                            _mRoomData.value?.let { data ->
                                data.micInfos.forEach {
                                    if (it.userId == CurrentUserHelper.getCurrentUserId()) {
                                        if (it.occupy == true && "open" == it.micState) {
                                            // The local user counts as speaking only above volume
                                            // 3, and only while the seat is occupied and its
                                            // micState is "open". For example, volume 3 gives
                                            // false and volume 4 gives true.
                                            it.isSpeaking = (speakers[0].volume > 3)
                                            it.checkIsOffline()
                                        } else {
                                            it.isSpeaking = false
                                        }
                                    } else {
                                        it.isSpeaking = false
                                    }
                                }
                                speakingRefresh.value = true
                            }
                        } else {
                            // Remote report: each occupied seat is speaking when its user appears
                            // in speakers with a volume above 0, and empty seats are always false.
                            _mRoomData.value?.let { data ->
                                data.micInfos.forEach { micInfo ->
                                    if (micInfo.occupy == true) {
                                        micInfo.isSpeaking = isSpeaking(micInfo.userId, speakers)
                                        micInfo.checkIsOffline()
                                    } else {
                                        micInfo.isSpeaking = false
                                    }
                                }
                                speakingRefresh.value = true
                            }
                        }
                    }
                }

                override fun onUserJoined(uid: Int, elapsed: Int) {
                    logger.d("onUserJoined  uid  : $uid")
                }

                override fun onUserMuteAudio(uid: Int, muted: Boolean) {}

                override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray) {
                    logger.d("onStreamMessage  uid  : $uid  streamId ： $streamId")
                }

                // Swap pushes are applied on the UI thread through the same onSwapMicResult path
                // that the swapMic request result uses.
                override fun onSwapMic(swapMicData: SwapMicData?) {
                    ThreadExecutor.runOnUI {
                        onSwapMicResult(swapMicData)
                    }

                }

                // A toast is shown when the current user is the actor, the seat holder or the
                // target. The seat is then merged. UP_MIC removes the user from the audience list,
                // and DOWN_MIC puts them back; for the current user, the token is refreshed as
                // publisher (true) or not (false).
                override fun onChangeRoomData(changeRoomData: ChangeRoomData?, functionType: String) {
                    ThreadExecutor.runOnUI {
                        val isMine = changeRoomData?.userId == CurrentUserHelper.getCurrentUserId()
                        if (isMine || changeRoomData?.micInfo?.userId == CurrentUserHelper.getCurrentUserId()) {
                            showErrorToast(changeRoomData?.toast)
                        } else if (changeRoomData?.targetId == CurrentUserHelper.getCurrentUserId()) {
                            showErrorToast(changeRoomData?.toast)
                        }

                        onChangeRoomDataResult(changeRoomData)
                        if ("UP_MIC" == functionType) {
                            onDeleteFrontUser(changeRoomData?.userId)
                            if (isMine) {
                                refreshAgoraToken(true)
                            }
                        } else if ("DOWN_MIC" == functionType) {
                            onInsertFrontUser(changeRoomData?.user)
                            if (isMine) {
                                refreshAgoraToken(false)
                            }
                        }

                        // Local audio is re-evaluated from the merged seats. With no seat, audio
                        // is muted. With a seat, audio is muted unless its micState is exactly
                        // "open".
                        val myMicInfo = myMicInfo
                        if (myMicInfo == null) {
                            AgoraHelper.getInstance().muteAudio(true)
                        } else {
                            val micState = myMicInfo.micState
                            AgoraHelper.getInstance().muteAudio("open" != micState)
                        }
                    }
                }

                // When checkMicIndex is true, the message is kept only while the current user
                // holds a seat (myIndex > -1). Otherwise it is always passed on.
                override fun onReceiveChatMessage(
                    message: ChannelMessage?,
                    checkMicIndex: Boolean
                ) {
                    ThreadExecutor.runOnUI {
                        if (message != null) {
                            if (checkMicIndex) {
                                if (myIndex > -1) {
                                    onReceiveChatChannelMessage(message)
                                }
                            } else {
                                onReceiveChatChannelMessage(message)
                            }
                        }
                    }
                }

                // Acts only when the current user is the target in this room. roomOnMicInfoEvent
                // runs first, so the time on the seat is logged while the seat is still in the
                // local data.
                override fun onKickUser(userData: KickUserData?) {
                    ThreadExecutor.runOnUI {
                        if (userData != null) {
                            if (userData.targetId == CurrentUserHelper.getCurrentUserId() && userData.roomId == mRoomData.value?.roomId) {
                                roomOnMicInfoEvent()
                                //踢出房间时打点
                                LoggerUtils.roomBeKick(roomData, userData.userId)
                                mVoiceRoomCallback.onKickUser(userData)
                            }
                        }
                    }
                }

                // Invites for other users or other rooms are dropped. A matching invite goes
                // straight to mVoiceRoomCallback.
                override fun onInviteUpMicData(inviteUpMicData: InviteUpMicData?) {
                    ThreadExecutor.runOnUI {
                        if (inviteUpMicData != null) {
                            if (inviteUpMicData.targetId == CurrentUserHelper.getCurrentUserId() && inviteUpMicData.roomId == mRoomData.value?.roomId) {
                                mVoiceRoomCallback.onInviteUpMicData(inviteUpMicData)
                            }
                        }
                    }
                }

                // For this room: clears the room color, posts a type-7 chat message when the owner
                // changes, records the new owner when destRole is "owner", and updates the current
                // user's own role. It then re-emits publish state and room data, so the role-based
                // getters and observers see the change.
                override fun onRoleChange(roleChangeMessage: RoleChangeMessage?) {
                    ThreadExecutor.runOnUI {
                        if (roleChangeMessage != null && roleChangeMessage.roomId == mRoomData.value?.roomId) {
                            _mRoomData.value?.let { roomData ->
                                roomData.color = null
                                val lastOwnerInfo = roomData.ownerInfo
                                val currentOwnerInfo = roleChangeMessage.user

                                if (lastOwnerInfo != null) {
                                    // The type-7 message is built only when the previous owner had
                                    // a userId and the new owner's id differs. The string ids
                                    // become Long through toLongOrNull, falling back to 0: "123"
                                    // gives 123, and a non-numeric id gives 0.
                                    if (currentOwnerInfo != null && lastOwnerInfo.userId != null && lastOwnerInfo.userId != currentOwnerInfo.userId) {
                                        val channelMessage = ChannelMessage()
                                        channelMessage.type = 7
                                        channelMessage.senderUserName = lastOwnerInfo.nick
                                        channelMessage.senderUserAvatar = lastOwnerInfo.avatar
                                        channelMessage.senderId = lastOwnerInfo.userId?.toLongOrNull() ?: 0
                                        channelMessage.senderUserGender = lastOwnerInfo.gender ?: 1
                                        channelMessage.receiverUserName = currentOwnerInfo.nick
                                        channelMessage.receiverId = currentOwnerInfo.userId?.toLongOrNull() ?: 0

                                        onReceiveChatChannelMessage(channelMessage)
                                    }
                                }

                                if ("owner" == roleChangeMessage.destRole) {
                                    roomData.ownerInfo = roleChangeMessage.user
                                    roomData.familyRelatedRoom = roleChangeMessage.familyRelatedRoom
                                }

                                if (roleChangeMessage.userId == CurrentUserHelper.getCurrentUserId()) {
                                    roomData.roomRole = roleChangeMessage.destRole
                                    // When the current user becomes owner, the helper gets role
                                    // state 2 for this room and a new-owner toast is shown.
                                    if ("owner" == roleChangeMessage.destRole) {
                                        AgoraHelper.getInstance()
                                            .setRoomRoleState(2, mRoomData.value?.roomId)

                                        showErrorToast(getString(R.string.new_owner_toast))
                                    }
                                }
                                // Assigning the unchanged value again makes publish-state
                                // observers run with the new role.
                                _roomPublishState.value = _roomPublishState.value
                                _mRoomData.value = roomData
                            }
                        }
                    }
                }

                // For this room, the current user's time on the seat is logged before anything
                // else, and the leaving user is removed from the audience list.
                // mVoiceRoomCallback.onOutRoom is called last, and only when it is the current
                // user who left.
                override fun onOutRoom(outOrInRoomData: OutOrInRoomData?) {
                    ThreadExecutor.runOnUI {
                        if (outOrInRoomData != null) {
                            if (outOrInRoomData.roomId == mRoomData.value?.roomId) {
                                if (outOrInRoomData.userId == CurrentUserHelper.getCurrentUserId()) {
                                    roomOnMicInfoEvent()
                                }
                                onDeleteFrontUser(outOrInRoomData.userId)

                                if (outOrInRoomData.userId == CurrentUserHelper.getCurrentUserId()) {
                                    mVoiceRoomCallback.onOutRoom()
                                }
                            }
                        }
                    }
                }

                // The entering user is added to the audience list. A type-4 entry message is
                // posted unless the user is an audit user or the role is "owner". When the
                // entering user is the current user and the room notice is not empty, a type-16
                // announcement follows.
                override fun onInRoom(outOrInRoomData: OutOrInRoomData?) {
                    ThreadExecutor.runOnUI {
                        if (outOrInRoomData != null) {
                            if (outOrInRoomData.roomId == mRoomData.value?.roomId) {
                                onInsertFrontUser(outOrInRoomData.user)
                                val currentUserInfo = outOrInRoomData.user
                                if (currentUserInfo != null && !GlobalConfigsHelper.getInstance()
                                        .isAuditUser(currentUserInfo.userId) && outOrInRoomData.role != "owner"
                                ) {
                                    val channelMessage = ChannelMessage()
                                    channelMessage.type = 4
                                    channelMessage.senderUserName = currentUserInfo.nick
                                    channelMessage.senderUserAvatar = currentUserInfo.avatar
                                    channelMessage.senderId = currentUserInfo.userId
                                    channelMessage.senderUserGender = currentUserInfo.gender ?: 1
                                    channelMessage.senderUserType = outOrInRoomData.userType
                                    channelMessage.cuteNew = currentUserInfo.cuteNew
                                    channelMessage.nameColorForOwner = currentUserInfo.color
                                    onReceiveChatChannelMessage(channelMessage)
                                    val notice = roomData?.roomInfo?.notice
                                    if (CurrentUserHelper.getCurrentUserId() == currentUserInfo.userId) {
                                        if (notice.isNotNullOrEmpty()) {
                                            val channelMessageRoom = ChannelMessage()
                                            channelMessageRoom.type = 16
                                            channelMessageRoom.content = getString(
                                                R.string.announcement_msg_desc,
                                                notice
                                            )
                                            onReceiveChatChannelMessage(channelMessageRoom)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Close pushes for other rooms are ignored.
                override fun onRoomClose(roomCloseMessage: RoomCloseMessage?) {
                    ThreadExecutor.runOnUI {
                        if (roomCloseMessage != null && roomCloseMessage.roomId == mRoomData.value?.roomId) {
                            mVoiceRoomCallback.onRoomClose()
                        }

                    }
                }

                // The seat list is replaced only when the message carries a non-empty list, so a
                // null or empty list keeps the current seats. roomInfo is always taken from the
                // message.
                override fun onRoomInfoChange(roomInfoChangeMessage: RoomInfoChangeMessage?) {
                    ThreadExecutor.runOnUI {
                        if (roomInfoChangeMessage != null && roomInfoChangeMessage.roomId == mRoomData.value?.roomId) {
                            val micInfoList = roomInfoChangeMessage.micInfos
                            val roomInfo = roomInfoChangeMessage.roomInfo
                            _mRoomData.value?.let { data ->
                                if (!micInfoList.isNullOrEmpty()) {
                                    data.micInfos = roomInfoChangeMessage.micInfos!!.toMutableList()
                                }
                                data.roomInfo = roomInfo
                                _mRoomData.value = data
                            }
                        }
                    }
                }

                // When the user is neither a family-room admin nor the owner, the boost start time
                // is reset to 0. Otherwise, PUBLISH records the start time and rewrites the first
                // type-10 chat entry, and STOP_PUBLISH uploads the stop log. The new state is
                // stored in every case.
                override fun onPublishStateChange(state: RoomPublishState, type: String) {
                    ThreadExecutor.runOnUI {
                        if (!isFamilyRoomAdmin && !isRoomOwner) {
                            AgoraHelper.getInstance().boostRoomStartTime = 0
                        } else if ("PUBLISH" == type) {
                            //开始推荐观测日志
                            AgoraHelper.getInstance().boostRoomStartTime = state.startPublishTime
                            if (mChatMessageList.isNotEmpty()) {
                                // Only the first min(10, size) entries are searched. With 25
                                // messages that is indices 0 to 9; with 4 messages it is 0 to 3.
                                val gameMessageIndex = mChatMessageList.subList(0, min(10, mChatMessageList.size))
                                    .indexOfFirst { it.type == 10 }
                                if (gameMessageIndex >= 0) {
                                    // A clone with ext "false" replaces the entry at the same
                                    // position, so the list holds a new object there. If the entry
                                    // was last, for example index 2 of 3, the list shrinks to 2
                                    // after the removal, so the clone is appended.
                                    val gameMessage = mChatMessageList[gameMessageIndex].clone()
                                    gameMessage.ext = "false"
                                    mChatMessageList.removeAt(gameMessageIndex)
                                    if (gameMessageIndex >= mChatMessageList.size) {
                                        mChatMessageList.add(gameMessage)
                                    } else {
                                        mChatMessageList.add(gameMessageIndex, gameMessage)
                                    }
                                    notifyChatMessage()
                                }
                            }
                        } else if ("STOP_PUBLISH" == type) {
                            //结束推荐观测日志
                            uploadStopBoostLog()
                        }
                        _roomPublishState.value = state
                    }
                }

                // Not posted to the UI thread. The request carries this room, the current user and
                // "sleep" or "active", and the outcome goes to RoomSleepStateCallback together
                // with the caller's callback.
                override fun onRoomSleepStateChanged(
                    isSleep: Boolean,
                    callBack: AgoraICallback.OnResultCallBack<Boolean>?
                ) {
                    val changeRoomSleepState = ChangeRoomSleepState(
                        roomId, CurrentUserHelper.getCurrentUserId(),
                        if (isSleep) "sleep" else "active"
                    )
                    sendHttpRequestOnCallBack(
                        viewModelScope,
                        { sendRoomSleepState(changeRoomSleepState) },
                        isUnifiedManagement = false,
                        loadingListener = null,
                        RoomSleepStateCallback(callBack, isSleep)
                    )
                }

                // Every seat held by userId gets the new cuteNew flag. postValue is used because
                // this callback is not wrapped in runOnUI, and postValue may be called from any
                // thread.
                override fun onUserTypeChanged(userId: Long, isCuteNew: Boolean) {
                    var isChange = false
                    _mRoomData.value?.micInfos?.forEach { micInfo ->
                        if (micInfo.userId != null && micInfo.userId == userId) {
                            micInfo.cuteNew = isCuteNew
                            isChange = true
                        }
                    }
                    if (isChange) {
                        _mRoomData.postValue(_mRoomData.value)
                    }
                }

                // The stored password is cleared once the new lock state no longer counts as
                // locked. Because postValue is used, observers receive the change on the main
                // thread.
                override fun onLockStateChanged(roomId: Long, lockState: Int) {
                    _mRoomData.value?.let { data ->
                        data.roomInfo.encryptionState =  lockState
                        if (!data.roomInfo.isLockedRoom()) {
                            data.password = null
                        }
                        _mRoomData.postValue(data)
                    }
                }

                override fun onRoomBackgroundChanged(updateRoomBackground: UpdateRoomBackground) {
                    _mRoomData.value?.let { data ->
                        if (updateRoomBackground.roomId != null && updateRoomBackground.roomId == data.roomId) {
                            data.roomInfo.background = updateRoomBackground.background
                            _mRoomData.postValue(data)
                        }
                    }
                }

                // The permissions are written into roomInfo in place, with no LiveData emission,
                // so readers see them on their next access to roomData.
                override fun onRoomPermissionChanged(updateRoomPermission: UpdateRoomPermission) {
                    _mRoomData.value?.let { data ->
                        if (updateRoomPermission.roomId != null && updateRoomPermission.roomId == data.roomId) {
                            data.roomInfo.inRoomPerm = updateRoomPermission.inRoomPerm
                            data.roomInfo.onMicPerm = updateRoomPermission.onMicPerm
                        }
                    }

                }

                // A non-empty notice also becomes a type-16 chat entry. It goes through
                // onReceiveChatMessage with checkMicIndex false, which hops to the UI thread and
                // adds the entry whether or not the user holds a seat.
                override fun onRoomNoticeChanged(updateRoomConfig: UpdateRoomConfig) {
                    _mRoomData.value?.let { data ->
                        if (updateRoomConfig.roomId != null && updateRoomConfig.roomId == data.roomId) {
                            data.roomInfo.notice = updateRoomConfig.notice
                            if (data.roomInfo.notice.isNotNullOrEmpty()) {
                                val channelMessage = ChannelMessage()
                                channelMessage.type = 16
                                channelMessage.content = getString(
                                    R.string.announcement_msg_desc,
                                    data.roomInfo.notice
                                )
                                onReceiveChatMessage(channelMessage, false)
                            }
                            _mRoomData.postValue(data)
                        }
                    }
                }

                override fun onSendChannelMessageSuccess(channelMessage: ChannelMessage) {
                }

                // Runs ClearRoomMessageAction on Main inside viewModelScope, so the work is
                // cancelled if the view model is cleared first.
                override fun onClearRoomMessage(message: RoomUserMessageData) {
                    viewModelScope.launch(Dispatchers.Main) {
                        ClearRoomMessageAction(message, this@VoiceRoomViewModel)(this)
                    }
                }

                // RtcTokenExpireHandler runs on Main in viewModelScope and receives this view
                // model so it can read the room.
                override fun onRTCTokenExpire() {
                    viewModelScope.launch(Dispatchers.Main) {
                        RtcTokenExpireHandler(this@VoiceRoomViewModel)(this)
                    }
                }
            }, myMicInfo != null, mRoomData.value)

        // Resync branch: reload the seats, send a heartbeat now, and restart audience polling at
        // the room's flush time. Cached channel messages are copied in, and the cache is then
        // nulled so they are not restored twice. The messaging login is not repeated on this
        // branch.
        if (mRoomData.value?.isFromMinimize == true) {//房内，之前进过房间
            getMicInfos()
            roomHeartbeat(0)
            getFrontAudienceList(mRoomData.value?.audienceFlushTime ?: 0)
            val messages = AgoraHelper.getInstance().channelMessage
            if (messages != null && messages.size > 0) {
                mChatMessageList.clear()
                mChatMessageList.addAll(messages)
                notifyChatMessage()
                AgoraHelper.getInstance().channelMessage = null
            }
        } else {//房外，从房外进房间
            // A room entered right after creation gets a type-10 message with ext "true", posted
            // 2000 ms later. The cleared check skips it if the view model has gone away in the
            // meantime.
            if (fromCreate.value == true) {
                val channelMessage = ChannelMessage()
                channelMessage.type = 10
                channelMessage.ext = "true"
                channelMessage.setRoomId(mRoomData.value?.roomId)
                ThreadExecutor.runOnUIDelay({
                    if (cleared) return@runOnUIDelay
                    onReceiveChatChannelMessage(channelMessage)
                }, 2000)
            } else {
                // Non-owners in a "game" room see the type-13 tip at most 10 times, counted in
                // DataStoreUtils. For example, a stored count of 9 shows the tip and stores 10; on
                // the next entry the count of 10 skips it.
                if (!isRoomOwner && "game" == mRoomData.value?.roomInfo?.roomType) {
                    val showGuideNum =
                        DataStoreUtils.getInt("room_guide_game_id_count")
                    if (showGuideNum < 10) {
                        val channelGameIdTip = ChannelMessage()
                        channelGameIdTip.type = 13
                        onReceiveChatChannelMessage(channelGameIdTip)
                        DataStoreUtils.putInt(
                            "room_guide_game_id_count",
                            showGuideNum + 1
                        )
                    }
                }
            }

            // Both paths end in joinRtmChannel, and its success path calls inRoomCallback, which
            // completes the login.
            if (AgoraHelper.getInstance().isRtmLogin) {
                joinRtmChannel(mRoomData.value?.roomId.toString())
            } else {
                AgoraHelper.getInstance().rtmLogin(
                    mRoomData.value?.rtmToken,
                    CurrentUserHelper.getCurrentUserId().toString(),
                    object : ICallback<String> {
                        override fun onResult(result: String?) {
                            joinRtmChannel(mRoomData.value?.roomId.toString())
                        }

                        // The messaging login failure is reported with status -1 on the UI thread.
                        override fun onError(error: Throwable?) {
                            ThreadExecutor.runOnUI {
                                mVoiceRoomCallback.onLoginVoiceRoomFailed(-1, "im connect fail")
                            }
                        }
                    })
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ChatFloatingService.stopService()
                ChatFloatingService.startService(true)
            }
        }
        getRoomBanner()
    }

    /**
     * A null uid is never speaking. The engine's Int uid is widened to Long for the comparison.
     * For uid 42, an entry (42, volume 0) gives false and (42, volume 5) gives true.
     */
    fun isSpeaking(uid: Long?, speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>): Boolean {
        if (uid == null) return false
        for (speaker in speakers) {
            val speakerUid = speaker.uid.toLong()
            if (uid != null && speakerUid == uid && speaker.volume > 0) {
                return true
            }
        }
        return false
    }

    /**
     * Only acts when the current user holds a seat. It cancels the pending delayed removal from
     * the seat, then logs whole seconds on the seat as (server clock − seat time) / 1000. For
     * example, a difference of 125400 gives 125. Durations under one second produce 0 and are not
     * logged.
     */
    fun roomOnMicInfoEvent() {
        val myMicInfo = myMicInfo
        if (myMicInfo != null) {
            //将上麦延时踢下麦取消掉
            LoginRoomHelper.cancelInviteMicDown()
            val time = myMicInfo.time
            var onMicTimeLen = 0L
            if (time != null) {
                onMicTimeLen = (ServerTimeHelper.getInstance().serverClock - time) / 1000
            }
            if (onMicTimeLen > 0) {
                LoggerUtils.roomOnMicInfo(roomData, onMicTimeLen.toString(), TimeUtil.stampToDate2(time!!))
            }
        }
    }

    /**
     * Initial mute for joining the channel. With no seats, or no seat for the current user, audio
     * starts muted. Otherwise it is muted only when that seat's micState is "mute".
     */
    private fun shouldMuteVoice(): Boolean {
        val micInfos = mRoomData.value?.micInfos
        if (micInfos == null || micInfos.isEmpty()) {
            return true
        }
        for (micInfo in micInfos) {
            if (micInfo == null) {
                continue
            }
            if (micInfo.userId == CurrentUserHelper.getCurrentUserId()) {
                return "mute" == micInfo.micState
            }
        }
        return true
    }

    /**
     * Joining the messaging channel is the step before the in-room report. On success,
     * inRoomCallback finishes the login; on failure, the login fails with status -1 on the UI
     * thread.
     */
    private fun joinRtmChannel(channelId: String?) {
        AgoraHelper.getInstance().joinRtmChannel(channelId, object : ICallback<String> {
            override fun onResult(result: String?) {
                inRoomCallback()
            }

            override fun onError(error: Throwable) {
                ThreadExecutor.runOnUI {
                    mVoiceRoomCallback.onLoginVoiceRoomFailed(-1, "im connect fail")
                }
            }
        })
    }

    /**
     * Reports entry with the room id, seq and ct. On success, MicInfosCallback runs first. The
     * seats are then replaced only if micUserCount, counted on the seats held before the
     * replacement, is above 0. onLoginRoomSuccess is called in every success case.
     */
    fun inRoomCallback() {
        sendHttpRequestOnCallBack(
            viewModelScope,
            {
                val inRoomCallbackBody = InRoomCallbackBody(
                    mRoomData.value?.roomId,
                    mRoomData.value?.seq, mRoomData.value?.ct
                )
                inRoomCallback(inRoomCallbackBody).await()
            }
        ) {
            onSucceed = { data: MicInfos? ->
                MicInfosCallback(this@VoiceRoomViewModel)(data)
                if (data?.micInfos != null && micUserCount > 0) {
                    mRoomData.value?.micInfos = data.micInfos.toMutableList()
                    _roomPublishState.value = _roomPublishState.value
                }
                mVoiceRoomCallback.onLoginRoomSuccess(mRoomData.value)
            }
            onFailed = { status: Int, msg: String?, data: Any? ->
                mVoiceRoomCallback.onLoginVoiceRoomFailed(status, msg)
            }
            onError = {
                mVoiceRoomCallback.onLoginVoiceRoomFailed(-1, it?.message)
            }
        }
    }

    /**
     * Counts seats whose occupy is exactly true; a null occupy is not counted.
     */
    val micUserCount: Int
        get() {
            var count = 0
            mRoomData.value?.micInfos?.forEach { micInfo ->
                if (micInfo.occupy == true) {
                    count++
                }
            }
            return count
        }

    /**
     * Reloads the seats for the current seq. The new list is written into the RoomData in place
     * and the publish state is re-emitted. Failures go through fetchRoomFailed.
     */
    fun getMicInfos() {
        sendHttpRequestOnCallBack(
            viewModelScope,
            {
                getMicInfos(
                    mRoomData.value?.roomId,
                    mRoomData.value?.seq
                ).await()
            }
        ) {
            onSucceed = { data: MicInfos? ->
                GetMicInfosResultHandler(this@VoiceRoomViewModel)(data)
                data?.micInfos?.let { info ->
                    mRoomData.value?.micInfos = info.toMutableList()
                    _roomPublishState.value = _roomPublishState.value
                }
            }
            onFailed = { status, msg, data -> fetchRoomFailed(status, msg, data) }
        }
    }

    /**
     * Logs the time on the seat before the exit report, while the current seat is still in the
     * local data. The result of the report is ignored.
     */
    fun outRoomCallback(source: String?) {
        roomOnMicInfoEvent()
        sendHttpRequestOnCallBack(
            viewModelScope,
            {
                val outRoomBody = OutRoomBody(mRoomData.value?.roomId, mRoomData.value?.seq, source)
                outRoomCallback(outRoomBody).await()
            }
        ) {
            onSucceed = { data: EmptyData? ->
            }
            onFailed = { status: Int, msg: String?, data: Any? ->
            }
            onError = {
            }
        }
    }


    /**
     * Each run sends one heartbeat request. When it completes, on success or failure, onCompleted
     * schedules the next run 15000 ms later, so the loop continues until onCleared removes it. The
     * stay event is sent on every run.
     */
    private val roomHeartRunnable = Runnable {
        sendHttpRequestOnCallBack(
            viewModelScope,
            { RoomHeartbeatCall(this@VoiceRoomViewModel)(this) }
        ) {
            onFailed = { status, msg, data -> fetchRoomFailed(status, msg, data) }
            onCompleted = { roomHeartbeat(15 * 1000.toLong()) }
        }
        AgoraHelper.getInstance().stayRoomTmeEvent()
    }

    /**
     * Removing any pending copy before posting keeps at most one heartbeat queued. A delay of 0
     * runs it on the next UI loop pass.
     */
    fun roomHeartbeat(delay: Long) {
        ThreadExecutor.removeHandlerTask(roomHeartRunnable)
        ThreadExecutor.runOnUIDelay(roomHeartRunnable, delay)
    }

    /**
     * Returns the micIndex field of the current user's seat. It returns -1 when there is no seat
     * or that field is null; isOnMic and the chat-message checks rely on this.
     */
    val myIndex: Int
        get() {
            val micInfos = mRoomData.value?.micInfos
            if (micInfos == null || micInfos.isEmpty()) {
                return -1
            }
            for (micInfo in micInfos) {
                if (micInfo == null) {
                    continue
                }
                if (micInfo.userId == CurrentUserHelper.getCurrentUserId()) {
                    return micInfo.micIndex ?: -1
                }
            }
            return -1
        }

    /**
     * Returns the position in the micInfos list, not the micIndex field. For example, if the list
     * holds seats with micIndex 1 and 2 and the user sits on the second, the result is 1. A null
     * id or an empty list gives -1.
     */
    fun getMicIndexById(userId: Long?): Int {
        var userIndex = -1
        if (userId == null) return userIndex
        val micInfos = mRoomData.value?.micInfos
        if (micInfos == null || micInfos.isEmpty()) {
            return userIndex
        }
        var index = 0
        for (micInfo in mRoomData.value!!.micInfos) {
            if (micInfo.userId == userId) {
                userIndex = index
                break
            }
            index++
        }
        return userIndex
    }

    /**
     * Returns the current user's seat object, or null when none is found. The join arguments, the
     * mute decision after a seat change and the on-seat logging all read it.
     */
    val myMicInfo: MicInfo?
        get() {
            val micInfos = mRoomData.value?.micInfos
            if (micInfos == null || micInfos.isEmpty()) {
                return null
            }
            for (micInfo in micInfos) {
                if (micInfo == null) {
                    continue
                }
                if (micInfo.userId == CurrentUserHelper.getCurrentUserId()) {
                    return micInfo
                }
            }
            return null
        }
    val mySkill: String
        get() = mRoomData.value?.skill?.skillId.toString()
    val isOnMic: Boolean
        get() = myIndex > -1
    /**
     * False while the user is already seated. Otherwise true when any seat has occupy exactly
     * false and a micState other than "lock"; seats with a null occupy are not counted as free.
     */
    val isCanJoinTeam: Boolean
        get() {
            if (isOnMic) {
                return false
            }
            val miniInfoList: List<MicInfo>? = mRoomData.value?.micInfos
            if (miniInfoList == null || miniInfoList.size <= 0) {
                return false
            } else {
                for (micInfo in miniInfoList) {
                    if (micInfo.occupy == false && "lock" != micInfo.micState) {
                        return true
                    }
                }
            }
            return false
        }

    /**
     * Unlike getMicIndexById, this returns the seat's micIndex field, or -1 when that field is
     * null or the user has no seat.
     */
    fun getSeatIndexDependUid(uid: Long): Int {
        val micInfos = mRoomData.value?.micInfos
        if (micInfos == null || micInfos.isEmpty()) {
            return -1
        }
        for (micInfo in micInfos) {
            if (micInfo == null) {
                continue
            }
            if (micInfo.userId == uid) {
                return micInfo.micIndex ?: -1
            }
        }
        return -1
    }

    /**
     * Returns the seat held by uid, or null. onInsertFrontUser uses the matching index lookup to
     * keep seated users out of the audience list.
     */
    fun getSeatInfoDependUid(uid: Long): MicInfo? {
        val micInfos = mRoomData.value?.micInfos
        if (micInfos == null || micInfos.isEmpty()) {
            return null
        }
        for (micInfo in micInfos) {
            if (micInfo == null) {
                continue
            }
            if (micInfo.userId == uid) {
                return micInfo
            }
        }
        return null
    }

    val gamePack: String?
        get() = mRoomData.value?.pack

    /**
     * A negative micIndex is ignored. The click log is written right away, whatever the request's
     * outcome: "0" for "mute" and "1" for any other operation.
     */
    fun setupMic(
        operation: String,
        micIndex: Int,
        onSuccessCallback: (() -> Unit)? = null
    ) {
        if (micIndex < 0) {
            return
        }
        sendHttpRequestOnCallBack(
            viewModelScope,
            {
                setupMic(
                    SetUpMicBody(
                        mRoomData.value?.roomId,
                        mRoomData.value?.seq,
                        micIndex,
                        operation
                    )
                ).await()
            }
        ) {
            onSucceed = { data: ChangeRoomData? ->
                onChangeRoomDataResult(data)

                if (onSuccessCallback != null) {
                    onSuccessCallback()
                }
            }
        }
        LoggerUtils.roomTalkClick(roomData, if ("mute" == operation) "0" else "1")
    }

    /**
     * Status 400001 shows the server message and mutes local audio. The on-seat log is written
     * only on success, and a micIndex of -1 also logs a join-team click as soon as the call is
     * made.
     */
    fun upMic(micIndex: Int, source: String) {
        sendHttpRequestOnCallBack(
            viewModelScope,
            { upMic(UpMicBody(mRoomData.value?.roomId, mRoomData.value?.seq, micIndex)).await() }
        ) {
            onSucceed = { data: ChangeRoomData? ->
                onChangeRoomDataResult(data)
                LoggerUtils.roomOnMic(roomData, source)
            }
            onFailed = { status, msg, data ->
                if (status == 400001) {
                    showErrorToast(msg)
                    AgoraHelper.getInstance().muteAudio(true)
                }
            }
        }
        if (micIndex == -1) {
            LoggerUtils.roomJoinTheTeamClick(roomData)
        }
    }

    /**
     * The seat change from the response is merged through onChangeRoomDataResult. Only success is
     * handled here.
     */
    fun downMic(micIndex: Int) {
        sendHttpRequestOnCallBack(
            viewModelScope,
            { downMic(UpMicBody(mRoomData.value?.roomId, mRoomData.value?.seq, micIndex)).await() }
        ) {
            onSucceed = { repoData: ChangeRoomData? ->
                onChangeRoomDataResult(repoData)
            }
        }
    }

    fun kickMic(micIndex: Int, userId: Long) {
        sendHttpRequestOnCallBack(
            viewModelScope,
            {
                kickMic(KickMicBody(mRoomData.value?.roomId, mRoomData.value?.seq, micIndex, userId)).await()
            }
        ) { onSucceed = { repoData: ChangeRoomData? -> onChangeRoomDataResult(repoData) } }
    }


    /**
     * Kicks the user from the room. The success handling is given to KickUserCallback with the
     * kicked id.
     */
    fun kickUser(userId: Long) {
        sendHttpRequestOnCallBack(
            viewModelScope,
            {
                kickUser(
                    KickUserBody(
                        mRoomData.value?.roomId,
                        mRoomData.value?.seq, userId
                    )
                ).await()
            }
        ) {
            onSucceed = KickUserCallback(this@VoiceRoomViewModel, userId)
        }
    }

    /**
     * The block request and the kick run in the same request block. The block result, whether
     * success, failure or an exception, is wrapped in ApiResult and passed to handleApiResult
     * before the kick request is sent.
     */
    fun kickUserAndBlock(userId: Long) {
        sendHttpRequestOnCallBack(
            viewModelScope,
            {
                val result = try {
                    val response = addBlackByRoom(UpdateBlackByRoom(roomId, userId))
                    if (response.isSucceed) {
                        ApiResult.Success(response.data)
                    } else {
                        ApiResult.Failed(response.status, response.msg, response.data)
                    }
                } catch (e: Exception) {
                    ApiResult.Error(e)
                }
                handleApiResult<EmptyData>(result)
                kickUser(
                    KickUserBody(
                        mRoomData.value?.roomId,
                        mRoomData.value?.seq, userId
                    )
                ).await()
            }
        ) {
            onSucceed = KickUserAndBlockCallback(this@VoiceRoomViewModel, userId)
        }
    }

    /**
     * micIndex defaults to -1. roomId falls back to 0 when there is no room data, and the success
     * handler receives targetId.
     */
    fun onInviteOnMic(targetId: Long?, seq: String?, micIndex: Int = -1) {
        val inviteUpMicBody = InviteUpMicBody(roomId, targetId, micIndex, seq)
        sendHttpRequestOnCallBack(
            viewModelScope,
            { InviteUpMicRequest(inviteUpMicBody)(this) }
        ) { onSucceed = InviteOnMicSuccessHandler(this@VoiceRoomViewModel, targetId) }
    }

    /**
     * Status 400218 shows the server message; every other failure is silent.
     */
    fun swapMic(currentMicIndex: Int, targetMicIndex: Int) {
        sendHttpRequestOnCallBack(
            viewModelScope,
            {
                swapMic(
                    SwapMicBody(
                        mRoomData.value?.roomId,
                        mRoomData.value?.seq, currentMicIndex, targetMicIndex
                    )
                ).await()
            }
        ) {
            onSucceed = { repoData: SwapMicData? -> onSwapMicResult(repoData) }
            onFailed = { status: Int, msg: String?, data: Any? ->
                if (400218 == status) {
                    showErrorToast(msg)
                }
            }
        }
    }

    fun acceptInviteUpMic(body: AcceptRoomBody) {
        sendHttpRequestOnCallBack(
            viewModelScope,
            { acceptInviteUpMicRequest(this, body) }
        ) {
            onSucceed = { repoData: ChangeRoomData? ->
                onChangeRoomDataResult(repoData)
            }
        }
    }

    /**
     * Pushes and responses for another room are dropped. Each of the two seats is replaced only if
     * its incoming version is at least the stored one, with null counting as 0: stored 5 and
     * incoming 4 is ignored, while incoming 5 is applied.
     */
    fun onSwapMicResult(swapMicData: SwapMicData?) {
        //判断此信息是否是本房间
        if (swapMicData?.roomId != mRoomData.value?.roomId) {
            return
        }
        val currentMicInfo = swapMicData?.currentMicInfo
        val targetMicInfo = swapMicData?.targetMicInfo
        _mRoomData.value?.let { roomData ->
            roomData.micInfos.forEachIndexed { index, micInfo ->
                if (currentMicInfo != null && micInfo.micIndex == currentMicInfo.micIndex) {
                    val newVersion = currentMicInfo.version ?: 0
                    val currentVersion = roomData.micInfos[index].version ?: 0
                    if (newVersion >= currentVersion) {
                        roomData.micInfos[index] = currentMicInfo
                    }
                }
                if (targetMicInfo != null && micInfo.micIndex == targetMicInfo.micIndex) {
                    val newVersion = targetMicInfo.version ?: 0
                    val currentVersion = roomData.micInfos[index].version ?: 0
                    if (newVersion >= currentVersion) {
                        roomData.micInfos[index] = targetMicInfo

                        // micSign is taken from the swap only when the target seat now holds the
                        // current user.
                        if (targetMicInfo.userId == CurrentUserHelper.getCurrentUserId()) {
                            if (swapMicData?.micSign != null) {
                                roomData.micSign = swapMicData.micSign
                            }
                        }
                    }
                }
            }

            // AgoraHelper's seat index is updated before the re-emit, so it matches the merged
            // seats.
            AgoraHelper.getInstance().myMicIndex = myIndex
            _mRoomData.value = roomData
        }
    }

    /**
     * Common merge for seat changes. Null micInfo or another room is ignored. The seat with the
     * same micIndex is replaced when its version is not older, null counting as 0. If the current
     * user leaves that seat, the time on it is logged, and once the user holds no seat, micSign is
     * cleared.
     */
    internal fun onChangeRoomDataResult(changeRoomData: ChangeRoomData?) {
        val newMicInfo = changeRoomData?.micInfo
        if (newMicInfo == null) {
            return
        }
        if (changeRoomData.roomId != mRoomData.value?.roomId) {
            return
        }
        _mRoomData.value?.let { roomData ->
            roomData.micInfos.forEachIndexed { index, micInfo ->
                if (micInfo.micIndex == newMicInfo.micIndex) {
                    val newVersion = newMicInfo.version ?: 0
                    val currentVersion = micInfo.version ?: 0
                    if (newVersion >= currentVersion) {

                        //埋点 离开麦位
                        if (CurrentUserHelper.getCurrentUserId() == micInfo.userId) {
                            if (CurrentUserHelper.getCurrentUserId() != newMicInfo.userId) {
                                // The log is written only when the old seat time is above 0, and
                                // the seconds are computed as in roomOnMicInfoEvent.
                                if ((micInfo.time ?: 0) > 0) {
                                    LoginRoomHelper.cancelInviteMicDown()
                                    val onMicTimeLen = (ServerTimeHelper.getInstance().serverClock
                                            - micInfo.time!!) / 1000
                                    if (onMicTimeLen > 0) {
                                        LoggerUtils.roomOnMicInfo(
                                            roomData,
                                            onMicTimeLen.toString(),
                                            TimeUtil.stampToDate2(micInfo.time!!)
                                        )
                                    }
                                }
                            }
                        }
                        roomData.micInfos[index] = newMicInfo

                        if (newMicInfo.userId == CurrentUserHelper.getCurrentUserId()) {
                            if (changeRoomData.micSign != null) {
                                roomData.micSign = changeRoomData.micSign
                            }
                        }
                    }
                }
            }

            val myMicIndex = myIndex
            val agoraHelper: AgoraHelper = AgoraHelper.getInstance()
            agoraHelper.myMicIndex = myMicIndex
            // With no seat left, myIndex is -1, so micSign is dropped even when the change carried
            // one for another user.
            if (myMicIndex == -1) {
                roomData.micSign = null
            }
            _mRoomData.value = roomData
        }
    }

    /**
     * Common request body for the chat, photo, emoji and game-id sends. It takes room id, seq,
     * role and color from the current room data; each caller then sets its own content field.
     */
    private fun generateRoomMessageBody(): SendRoomMessageRequest {
        return SendRoomMessageRequest(
            mRoomData.value?.roomId,
            mRoomData.value?.seq,
            mRoomData.value?.roomRole,
            AgoraHelper.getInstance().isCuteNew,
            null,
            color = mRoomData.value?.color
        )
    }

    /**
     * Wraps content in a RoomMessage inside a VoiceRoomMessage of type "VOICE_ROOM", stamped with
     * the local time and the current user as sender. String content also goes to messageValue for
     * "ROOM_CHAT_MESSAGE", or to accountId for "SEND_ACCOUNT_ID". Any other content stays only in
     * data.
     */
    private fun <T> generateRoomMessage(
        functionType: String, content: T,
        atUserList: MutableList<AtUserInfo>? = null
    ): VoiceRoomMessage<*> {
        val receiveMessage = VoiceRoomMessage<RoomMessage<T>>()
        receiveMessage.currentTime = System.currentTimeMillis()
        receiveMessage.functionType = functionType
        receiveMessage.messageType = "VOICE_ROOM"
        val currentUserId = CurrentUserHelper.getCurrentUserId()
        receiveMessage.senderId = currentUserId
        // copy() gives a separate SimpleUser, so cuteNew is set on the message's user and not on
        // the object that getCurrentSimpleUser returned.
        val currentUser = CurrentUserHelper.getCurrentSimpleUser()?.copy()
        currentUser?.cuteNew = AgoraHelper.getInstance().isCuteNew
        val messageData: RoomMessage<T> = RoomMessage()
        messageData.userId = currentUserId
        messageData.roomId = mRoomData.value?.roomId
        messageData.seq = mRoomData.value?.seq
        messageData.data = content
        messageData.user = currentUser
        messageData.roomRole = roomData?.roomRole
        messageData.atUserList = atUserList
        receiveMessage.message = messageData

        if (content is String) {
            // 发送房间文本消息设置messageValue
            if ("ROOM_CHAT_MESSAGE" == functionType) {
                receiveMessage.messageValue = content
            } else if ("SEND_ACCOUNT_ID" == functionType) {
                messageData.accountId = content
            }
        }

        return receiveMessage
    }

    /**
     * Type 12 gives a photo message, 11 a GIF message, 15 an emoji message, and any other type the
     * base class. The sender fields come from the current user when one exists. The cast to T is
     * not checked at runtime, so a T that does not fit the type fails where the caller uses the
     * result.
     */
    private fun <T : ChannelMessage> generateChannelMessage(type: Int): T {
        val channelMessage = when (type) {
            12 -> PhotoChannelMessage(null)
            11 -> GifChannelMessage(null)
            15 -> EmojiChannelMessage(null)
            else -> ChannelMessage()
        }
        channelMessage.type = type
        channelMessage.roomId = roomId
        channelMessage.cuteNew = AgoraHelper.getInstance().isCuteNew
        channelMessage.senderUserRoomRole = roomData?.roomRole
        CurrentUserHelper.getCurrentSimpleUser()?.let {
            channelMessage.senderUserName = it.nick
            channelMessage.senderUserAvatar = it.avatar
            channelMessage.senderId = it.userId
            // A null gender is filled with 1, the same fallback used for the entry and
            // owner-change messages.
            channelMessage.senderUserGender = it.gender ?: 1
            channelMessage.familyBadge = it.family?.badge
            channelMessage.familyId = it.family?.id
        }
        return channelMessage as T
    }

    /**
     * A single at-user becomes a one-element list, and null leaves the list null. The success path
     * is handled by SendChatMessageOnSucceed.
     */
    fun sendChatMessage(textMessage: String, atUserInfo: AtUserInfo?) {
        val atUserList = atUserInfo?.let { mutableListOf(it) }
        val sendRoomMessageRequest = generateRoomMessageBody()
        sendRoomMessageRequest.atUserList = atUserList
        sendRoomMessageRequest.content = textMessage
        sendHttpRequestOnCallBack(
            viewModelScope,
            { SendChatMessageCall(sendRoomMessageRequest)(this) }
        ) { onSucceed = SendChatMessageOnSucceed(this@VoiceRoomViewModel) }
    }

    /**
     * Resolves the album photo to a file, takes its MIME type from the FileProvider content uri
     * and sends it as the multipart part "file". The !! operators throw when the file or its type
     * cannot be resolved. Width, height and size are sent in the ImageBean.
     */
    fun sendPhoto(photo: AlbumPhoto) {
        val context = TimoApplication.context
        val file = FileUtils.getFile(context, photo.uri)!!
        val uri = FileProvider.getUriForFile(context, "cool.timo.android.provider", file)
        val requestFile = RequestBody.create(context.contentResolver.getType(uri)!!.toMediaTypeOrNull(), file)
        val body = MultipartBody.Part.createFormData(
            "file",
            file.name, requestFile
        )
        val img = ImageBean(null, photo.width, photo.height, photo.size)
        val sendRoomMessageRequest = generateRoomMessageBody()
        sendRoomMessageRequest.photoImage = img
        sendHttpRequestOnCallBack(
            viewModelScope, {
                sendRoomPhotoMessage(img, sendRoomMessageRequest, this@VoiceRoomViewModel, body)
            }) {
            onSucceed = SendPhotoResultHandler(this@VoiceRoomViewModel)
        }
    }

    fun sendEmoji(emoji: EmojiBean) {
        val sendRoomMessageRequest = generateRoomMessageBody()
        sendRoomMessageRequest.emojiId = emoji.id
        sendHttpRequestOnCallBack(
            viewModelScope, {
                SendEmojiCall(sendRoomMessageRequest)(this)
            }) {
            onSucceed = SendEmojiOnSucceed(this@VoiceRoomViewModel)
        }
    }

    /**
     * The game-id hook gets type-2 messages with a game id from seated senders, and the message is
     * still appended afterwards. The emoji hook can consume an emoji message by returning true.
     * Every other message is appended and published. The index passed is the list position from
     * getMicIndexById.
     */
    fun onReceiveChatChannelMessage(channelMessage: ChannelMessage) {
        if (onReceiveGameId != null && channelMessage.type == 2) {
            val gameId = channelMessage.gameId
            if (gameId.isNotNullOrEmpty()) {
                val index = getMicIndexById(channelMessage.senderId)
                if (index != -1) {
                    onReceiveGameId!!.invoke(channelMessage.senderId, gameId, index)
                }
            }
        }
        if (onReceiveEmoji != null) {
            val isHandler = channelMessage is EmojiChannelMessage && channelMessage.emoji != null
            if (isHandler) {
                val index = getMicIndexById(channelMessage.senderId)
                if (index != -1) {
                    if (onReceiveEmoji!!.invoke(
                            channelMessage.senderId,
                            (channelMessage as EmojiChannelMessage).emoji!!,
                            index
                        )
                    ) {
                        return
                    }
                }
            }
        }
        mChatMessageList.add(channelMessage)
        notifyChatMessage()
    }

    /**
     * The game id travels in accountId of the common body. SendGameIdOnSucceed handles the
     * success.
     */
    fun sendGameId(sendGameId: String) {
        val sendRoomMessageRequest = generateRoomMessageBody()
        sendRoomMessageRequest.accountId = sendGameId
        sendHttpRequestOnCallBack(viewModelScope, {
            SendGameIdCall(sendRoomMessageRequest)(this)
        }) {
            onSucceed = SendGameIdOnSucceed(this@VoiceRoomViewModel)
        }
    }

    val isRoomOwner: Boolean
        get() = "owner" == mRoomData.value?.roomRole
    /**
     * True only in a family-type room, and only for the roles "familyLeader" or "admin"; in any
     * other room type it is false.
     */
    val isFamilyRoomAdmin: Boolean
        get() {
            if (mRoomData.value?.roomInfo?.isFamilyType() == true) {
                if ("familyLeader" == mRoomData.value?.roomRole) {
                    return true
                }
                if ("admin" == mRoomData.value?.roomRole) {
                    return true
                }
            }

            return false
        }
    val isFamilyRoom: Boolean
        get() = mRoomData.value?.roomInfo?.isFamilyType() ?: false
    val isRoomLeader: Boolean
        get() = "familyLeader" == mRoomData.value?.roomRole
    val isRoomLeaderAndOnMic: Boolean
        get() = isRoomLeader && isOnMic
    val isRoomAdmin: Boolean
        get() = "admin" == mRoomData.value?.roomRole
    /**
     * Founder ids are strings, so the current user's Long id is turned into a string for the
     * comparison. "player" must also be the founder identity.
     */
    val isRoomOwnerAndPlayer: Boolean
        get() = ("owner" == mRoomData.value?.roomRole &&
                mRoomData.value?.founderInfo?.userId == CurrentUserHelper.getCurrentUserId().toString()
                && "player" == mRoomData.value?.getFounderInfoIdentity())
    val roomData: RoomData?
        get() = mRoomData.value
    /**
     * Falls back to 0 without room data, and the requests built from it then carry room id 0.
     */
    val roomId: Long
        get() = mRoomData.value?.roomId ?: 0

    /**
     * On success the audience list is replaced by the server list. The LiveData is set only when
     * the list is non-empty, so an empty reply leaves observers with the old emission, which is
     * the same now-empty list instance. When nextDelay is above 0, the next poll is scheduled
     * after that many milliseconds.
     */
    fun getFrontAudienceList(nextDelay: Int) {
        sendHttpRequestOnCallBack(viewModelScope,
            {
                getFrontAudienceList(mRoomData.value?.roomId).await()
            }
        ) {
            onSucceed = { frontAudienceData: FrontAudienceData? ->
                mFrontAudienceList.clear()
                if (frontAudienceData?.list != null) mFrontAudienceList.addAll(
                    frontAudienceData.list
                )
                if (mFrontAudienceList.size > 0) {
                    mFrontAudienceLiveData.value = mFrontAudienceList
                }
                audienceCount.value = frontAudienceData?.total
            }
            onCompleted = {
                if (nextDelay > 0) {
                    ThreadExecutor.removeHandlerTask(getAudienceRunnable)
                    ThreadExecutor.runOnUIDelay(getAudienceRunnable, nextDelay.toLong())
                }
            }
        }
    }

    /**
     * Reads audienceFlushTime on every run, so a new value in the room data changes the interval.
     * A value of 0 or null stops the polling after this run.
     */
    internal val getAudienceRunnable = Runnable { getFrontAudienceList(mRoomData.value?.audienceFlushTime ?: 0) }

    /**
     * Nothing is inserted for null users, users who hold a seat, audit users or duplicates. A new
     * user goes to the front of a non-empty list, and the count is then adjusted by +1.
     */
    fun onInsertFrontUser(micInfo: SimpleUser?) {
        if (micInfo == null) {
            return
        }
        if (getSeatIndexDependUid(micInfo.userId) > -1 || GlobalConfigsHelper.getInstance()
                .isAuditUser(micInfo.userId)
        ) {
            return
        }
        if (mFrontAudienceList.size > 0) {
            for (item in mFrontAudienceList) {
                if (item.userId == micInfo.userId) {
                    return
                }
            }
            mFrontAudienceList.add(0, micInfo)
        } else {
            mFrontAudienceList.add(micInfo)
        }
        mFrontAudienceLiveData.value = mFrontAudienceList
        changeAudienceCount(+1)
    }

    /**
     * Removes the first entry with this id and publishes the list. changeAudienceCount(-1) runs
     * whenever the list was non-empty and the id not null.
     */
    fun onDeleteFrontUser(userId: Long?) {
        if (mFrontAudienceList.isNotEmpty() && userId != null) {
            var simpleUser: SimpleUser? = null
            for (user in mFrontAudienceList) {
                if (userId == user.userId) {
                    simpleUser = user
                    break
                }
            }
            if (simpleUser != null) {
                mFrontAudienceList.remove(simpleUser)
                mFrontAudienceLiveData.value = mFrontAudienceList
            }
            changeAudienceCount(-1)
        }
    }

    /**
     * Replaces the whole room data, which also stores it in saved state under "data".
     */
    fun setFromSource(newRoomData: RoomData) {
        _mRoomData.value = newRoomData
    }

    /**
     * Asks the server for a seat with micIndex -1. AutoInviteUpMicResultHandler handles the
     * success.
     */
    fun autoInviteUpMic() {
        sendHttpRequestOnCallBack(
            viewModelScope, {
                autoInviteUpMic(
                    UpMicBody(
                        mRoomData.value?.roomId,
                        mRoomData.value?.seq, -1
                    )
                ).await()
            }
        ) {
            onSucceed = AutoInviteUpMicResultHandler(this@VoiceRoomViewModel)
        }
    }

    fun banUser(targetId: Long) {
        sendHttpRequestOnCallBack(
            viewModelScope,
            {
                banUser(
                    BanUserBody(
                        _mRoomData.value?.roomId,
                        targetId, mRoomData.value?.seq
                    )
                ).await()
            }
        ) {
            onSucceed = { repoData: ChangeRoomData? -> onChangeRoomDataResult(repoData) }
        }
    }

    /**
     * With 5 or fewer listed users, the count is the list size and offset is ignored. Above that,
     * offset is added to the current count and clamped at 0. For example, 8 listed with count 20
     * and offset -1 gives 19, while 3 listed gives 3.
     */
    fun changeAudienceCount(offset: Int) {
        audienceCount.value =
            if (mFrontAudienceList.size <= 5) mFrontAudienceList.size else Math.max(
                (audienceCount.value ?: 0) + offset, 0
            )
    }

    /**
     * Stops the heartbeat and audience-polling loops. The cleared flag also stops the delayed
     * entry message.
     */
    override fun onCleared() {
        super.onCleared()
        cleared = true
        ThreadExecutor.removeHandlerTask(roomHeartRunnable)
        ThreadExecutor.removeHandlerTask(getAudienceRunnable)
    }


    /**
     * 获取房间推荐状态
     */
    internal fun fetchPublishState() {
        // Returns when either this fetch or publishRoom is running, and onCompleted releases the
        // flag.
        if (loadingPublish) {
            return
        }
        loadingPublish = true
        sendHttpRequestOnCallBack(
            viewModelScope,
            {
                val roomIdBody: RoomIdBody = RoomIdBody(roomId)
                fetchRoomPublish(roomIdBody)
            }
        ) {
            onSucceed = { data: PublishStateWrap? ->
                _roomPublishState.value = data?.publishInfo
            }
            onCompleted = { loadingPublish = false }
        }
    }

    /**
     * 打开/关闭房间推荐
     *
     * @param start 是否打开
     */
    fun publishRoom(start: Boolean, source: String? = null) {
        // Shares the loadingPublish guard with fetchPublishState. On a successful stop with a
        // source, the stop log is uploaded. Status 403001 and 403002 show their own toasts, 403003
        // and 403004 show nothing, and any other status shows the server message when it is not
        // empty.
        if (loadingPublish) {
            return
        }
        loadingPublish = true
        sendHttpRequestOnCallBack(
            viewModelScope,
            { PublishRoomRequest(start, this@VoiceRoomViewModel)(this) }
        ) {
            onSucceed = { state: RoomPublishState? ->
                if (source != null && !start) {
                    uploadStopBoostLog()
                }
                _roomPublishState.value = state
            }
            onFailed = { status, msg, _ ->
                when (status) {
                    403001 -> {
                        showErrorToast(
                            getString(R.string.toast_publish_room_in_6h)
                        )
                    }

                    403002 -> {
                        showErrorToast(
                            getString(R.string.toast_publish_room_in_own_channel)
                        )
                    }

                    403003, 403004 -> {} //不提示
                    else -> {
                        if (!msg.isNullOrEmpty()) {
                            showErrorToast(msg)
                        }
                    }
                }
            }
            onCompleted = {
                loadingPublish = false
            }
        }
    }

    /**
     * 上传结束推荐日志
     */
    fun uploadStopBoostLog() {
        // Runs only when a start time was recorded. The log gets whole seconds, for example start
        // 1000000 and clock 1600000 give 600. The start time is then reset to 0, so a second call
        // does nothing.
        if (AgoraHelper.getInstance().boostRoomStartTime > 0) {
            mRoomData.value?.let { safeRoomData ->
                LoggerUtils.roomBoostStop(
                    safeRoomData,
                    (ServerTimeHelper.getInstance().serverClock - AgoraHelper.getInstance().boostRoomStartTime) / 1000,
                    AgoraHelper.getInstance().boostingRoomEnterCount
                )
            }
            AgoraHelper.getInstance().boostRoomStartTime = 0
        }
    }

    fun changeMicNum(num: Int) {
        val roomData = mRoomData.value
        // No request is sent when the room already has num seats. On success roomInfo is replaced
        // with a copy holding the new micNum, with no LiveData emission.
        if (roomData != null && (roomData.roomInfo.micNum == null || roomData.roomInfo.micNum != num)) {
            sendHttpRequestOnCallBack(
                viewModelScope,
                { editRoomMicNumRequest(this, roomData, num) },
                isUnifiedManagement = true,
                loadingListener = null,
                { onSucceed = { repoData: EmptyData? -> roomData.roomInfo = roomData.roomInfo.copy(micNum = num) } }
            )
        }
    }

    /** 主动关闭房间  */
    fun closeRoom() {
        // The room id is captured before the request. CloseRoomListenerSetup sets up the result
        // handling.
        mRoomData.value?.let { safeRoomData ->
            val roomId = safeRoomData.roomId
            sendHttpRequestOnCallBack(
                viewModelScope,
                { closeRoomRequest(this, roomId) }
            ) { CloseRoomListenerSetup(this) }
        }
    }

    /**
     * Publishes the same list instance, so the emission only tells observers to read it again.
     */
    internal fun notifyChatMessage() {
        mRoomChatMessageData.value = mChatMessageList
    }

    /**
     * On success the password is cleared, encryptionState is set to 0 and the room data is
     * re-emitted.
     */
    fun unLockRoom() {
        sendHttpRequestOnCallBack(
            viewModelScope,
            { unlockRoom(mRoomData.value?.roomId) },
            isUnifiedManagement = true,
            loadingListener = null,
            {
                onSucceed = { data: EmptyData? ->
                    val roomData = mRoomData.value
                    if (roomData != null) {
                        roomData.password = null
                        val info = roomData.roomInfo
                        info.encryptionState = 0
                        _mRoomData.setValue(roomData)
                    }
                }
            }
        )
    }

    /**
     * Asks the server to clear this room's public messages, and ClearMessageListenerSetup handles
     * the result.
     */
    fun clearMessage() {
        sendHttpRequestOnCallBack(
            viewModelScope,
            {
                val cleanPublicMessageBody = RoomIdBody(mRoomData.value?.roomId)
                clearRoomMessage(cleanPublicMessageBody)
            },
            isUnifiedManagement = true,
            loadingListener = null,
            { ClearMessageListenerSetup(this) }
        )
    }

    /**
     * The banner list is set to the response's datas, or to null when the response is null.
     */
    fun getRoomBanner() {
        sendHttpRequestOnCallBack(
            viewModelScope,
            { requestRoomBanner() },
            isUnifiedManagement = true,
            loadingListener = null,
            {
                onSucceed = { roomBannerResponse: RoomBannerResponse? ->
                    _bannerList.value = roomBannerResponse?.datas
                }
            }
        )
    }

    /**
     * The room id is captured at call time. isPublisher is true after the user's own UP_MIC and
     * false after DOWN_MIC.
     */
    fun refreshAgoraToken(isPublisher: Boolean) {
        val roomId = roomId
        sendHttpRequestOnCallBack(
            viewModelScope,
            { refreshAgoraTokenRequest(roomId, isPublisher) },
            isUnifiedManagement = true,
            loadingListener = null,
            { RefreshAgoraTokenOnResponse(isPublisher)(this) }
        )
    }
}

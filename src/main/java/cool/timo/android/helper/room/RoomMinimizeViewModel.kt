/*
 * Holds the state of the voice room the user is in and keeps it alive while the room is minimized.
 * `getInRoomData` fetches the room, and on success `loginVoiceRoom` joins the RTC channel through
 * `AgoraHelper`. It then logs in to RTM if needed and joins the RTM channel, and that join
 * triggers `inRoomCallback` to report entry to the server. `mRoomData` is the shared working copy
 * that almost every method reads. `setRoomData(null)` clears it and detaches this model's
 * callback. Seat updates from the server replace an entry only when their version is at least the
 * stored one, and `startHeartbeat`/`stopHeartbeat` bracket a repeating heartbeat loop.
 */
package cool.timo.android.helper.room

import android.os.Build
import android.os.Handler

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cool.timo.android.TimoApplication
import cool.timo.android.helper.config.ServerTimeHelper
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.interfaces.AgoraICallback
import cool.timo.android.inner.interfaces.ICallback
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.sendHttpRequestMutable
import cool.timo.android.inner.network.sendHttpRequestNoCallBack
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.ThreadExecutor
import cool.timo.android.inner.utils.TimeUtil
import cool.timo.android.inner.utils.TimoLog
import cool.timo.android.repository.model.ChangeRoomData
import cool.timo.android.repository.model.MicInfo
import cool.timo.android.repository.model.RoomData
import cool.timo.android.repository.model.SwapMicData
import cool.timo.android.repository.model.body.InRoomCallbackBody
import cool.timo.android.repository.model.body.OutRoomBody
import cool.timo.android.ui.chat.bean.ChannelMessage
import cool.timo.android.ui.chat.bean.EmojiChannelMessage
import cool.timo.android.ui.room.service.ChatFloatingService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RoomMinimizeViewModel: ViewModel() {

    private val logger = TimoLog("RoomMinimizeViewModel")

    /**
     * The no-argument `Handler` binds to the Looper of the thread that creates this ViewModel, so
     * it must be built on a thread with a Looper, and heartbeat runs are queued there.
     */
    private val mHandler = Handler()

    /**
     * Fallback heartbeat interval in milliseconds, used when the room data carries no `heartbeat`
     * value.
     */
    private val PING_SCHEDULE = 5000L

    /**
     * Working copy of the room that the methods read and mutate in place; the `roomData` LiveData
     * below is only pushed from `onSwapMicResult`.
     */
    var mRoomData: RoomData? = null

    private var loginFailedCallback: ((Int, String) -> Unit)? = null

    private var loginRoomCallback: ((RoomData)->Unit)? = null

    private val roomData = MutableLiveData<RoomData>(null)

    /**
     * Receives this model so RTC/RTM events can be routed back to it; the same instance is
     * compared by identity in `setRoomData`.
     */
    private val agoraCallback: AgoraICallback = RoomMinimizeViewModelAgoraCallback(this)

    fun getLoginFailedCallback(): ((Int, String) -> Unit)? {
        return loginFailedCallback
    }

    fun setLoginFailedCallback(loginFailedCallback: ((code:Int, String: String) -> Unit)?) {
        this.loginFailedCallback = loginFailedCallback
    }

    fun getLoginRoomCallback(): ((RoomData)->Unit)? {
        return loginRoomCallback
    }

    fun setLoginRoomCallback(call: ((RoomData)->Unit)?) {
        this.loginRoomCallback = call
    }

    fun getRoomData(): MutableLiveData<RoomData> {
        return roomData
    }

    fun getAgoraCallback(): AgoraICallback {
        return agoraCallback
    }

    /**
     * Clearing also detaches the shared `AgoraHelper` callback, but only if it is still this
     * model's own, so a callback installed by someone else is left alone.
     */
    fun setRoomData(rd: RoomData?) {
        mRoomData = rd
        if (rd == null) {
            if (AgoraHelper.getInstance().agoraICallback == agoraCallback)
                AgoraHelper.getInstance().agoraICallback = null
        }
    }

    /**
     * Posts the runnable immediately; each run reschedules itself, so one call starts an endless
     * loop.
     */
    fun startHeartbeat() {
        mHandler?.post(onRoomRunnable)
    }

    /**
     * Removes every pending message on this handler, which ends the heartbeat loop.
     */
    fun stopHeartbeat() {
        mHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * The network heartbeat runs on the IO dispatcher, while `stayRoomTmeEvent` runs right away on
     * the calling thread without waiting for it.
     */
    fun roomHeartbeat() {
        viewModelScope.launch(Dispatchers.IO) {
            roomHeartbeatInlined(
                null, true
            )
        }
        AgoraHelper.getInstance().stayRoomTmeEvent()
    }

    /**
     * While no room is set, each run skips the heartbeat but still reschedules, so the loop keeps
     * going until `stopHeartbeat`.
     */
    var onRoomRunnable: Runnable = object : Runnable {
        override fun run() {
            if (mRoomData != null)
                roomHeartbeat()

            // Removing pending copies first keeps a single loop; if `startHeartbeat` posted it
            // twice, the first run drops the second.
            mHandler?.removeCallbacks(this)
            // With a room heartbeat of 10000 the next run comes after 10 s; with no room or a null
            // value it comes after 5 s.
            mHandler?.postDelayed(this, mRoomData?.heartbeat ?: PING_SCHEDULE)
        }
    }

    /**
     * Returns the `micIndex` field (seat number) of the current user's entry, not its list
     * position; -1 when there is no room, the list is empty, the user holds no seat, or the
     * entry's `micIndex` is null.
     */
    fun getMyIndex(): Int {
        var myIndex = -1
        mRoomData?.micInfos?.let {
            if (it.isEmpty()) return myIndex
            it.forEach { micInfo ->
                micInfo?.let {
                    if (micInfo?.userId == CurrentUserHelper.getCurrentUserId()) {
                        myIndex = micInfo?.micIndex ?: -1
                        return myIndex
                    }
                }
            }
        }
        return myIndex
    }

    /**
     * Unlike `getMyIndex`, this returns the list position of the first entry whose `userId`
     * matches; -1 for a null id, no room, or no match.
     */
    fun getMicIndexById(id: Long?): Int {
        mRoomData?.micInfos?.let {
            var myIndex = -1
            if (id == null) return myIndex

            it.forEachIndexed { index, micInfo ->  
                if (micInfo?.userId == id) {
                    return index
                }
            }
            return myIndex
        }
        return -1
    }

    /**
     * First seat entry belonging to the current user, or null when there is none.
     */
    fun getMyMicInfo(): MicInfo? {
        mRoomData?.micInfos?.let {
            if (it.isEmpty()) return null
            it.forEach { micInfo ->
                micInfo?.let {
                    if (micInfo?.userId == CurrentUserHelper.getCurrentUserId()) {
                        return micInfo
                    }
                }
            }
        }
        return null
    }

    /**
     * 主动用户请求退房
     */
    fun outRoomCallback(source: String? = null) {
        if (mRoomData == null)
            return
        // The body is built from the current room before `setRoomData(null)` below clears it; the
        // request itself completes asynchronously afterwards.
        val outRoomBody = OutRoomBody(mRoomData?.roomId, mRoomData?.seq, source)
        sendHttpRequestOnCallBack(viewModelScope, null, { outRoomCallbackRequest(outRoomBody) }) {
            OutRoomCallback(this)
        }
        setRoomData(null)
    }

    fun getInRoomData() {
        // Results come back through this local LiveData; setting `PreExecute` with `value`
        // requires the main thread, so callers must be on it.
        val ld = MutableLiveData<ApiResult<*>>()
        ld.observeForever { result ->
            result?.let {
                when (it) {
                    is ApiResult.Success -> {
                        // A success that carries data replaces the working room copy and continues
                        // straight into joining the channels.
                        if (it.data != null) {
                            mRoomData = it.data as RoomData
                            loginVoiceRoom()
                        }
                    }
                    is ApiResult.Failed, is ApiResult.Error -> {
                        // Both `Failed` and `Error` are reported with code -1; `PreExecute` and
                        // any other state fall to the empty branch.
                        loginFailedCallback?.invoke(-1, "get room info failed")
                    }
                    else -> {}
                }
            }
        }
        ld.value = ApiResult.PreExecute
        viewModelScope.launch(Dispatchers.IO) {
            getInRoomDataRequest(ld, false)
        }
    }

    fun loginVoiceRoom() {
        // Below Android 12 (S) the floating service is stopped before joining; from S on it is
        // stopped and restarted with `true` after the join below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            ChatFloatingService.stopService()
        }

        // The mute flag comes from `shouldMuteVoice`, and the boolean after the callback is
        // whether the user currently holds a seat.
        AgoraHelper.getInstance().joinChannel(
            TimoApplication.context,
            mRoomData?.rtcToken,
            mRoomData?.roomId.toString(),
            CurrentUserHelper.getCurrentUserId(),
            shouldMuteVoice(),
            mRoomData?.roomId,
            agoraCallback,
            getMyMicInfo() != null,
            mRoomData
        )
        // An existing RTM session joins the channel directly; otherwise login comes first, and
        // only its success leads to the join.
        if (AgoraHelper.getInstance().isRtmLogin) {
            joinRtmChannel(mRoomData?.roomId.toString())
        } else {
            AgoraHelper.getInstance().rtmLogin(
                mRoomData?.rtmToken,
                CurrentUserHelper.getCurrentUserId().toString(),
                object : ICallback<String> {
                    override fun onResult(data: String?) {
                        joinRtmChannel(mRoomData?.roomId.toString())
                    }

                    override fun onError(throwable: Throwable?) {
                        // Login failure is reported on the UI thread with code -1.
                        ThreadExecutor.runOnUI {
                            getLoginFailedCallback()?.invoke(-1, "im connect fail")
                        }
                    }

                })
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ChatFloatingService.stopService()
            ChatFloatingService.startService(true)
        }
    }

    /**
     * A successful join moves on to `inRoomCallback`; on failure the error is reported only if a
     * failure callback is set, with an empty message when the throwable has none.
     */
    private fun joinRtmChannel(channelId: String?){
        AgoraHelper.getInstance().joinRtmChannel(channelId, object : ICallback<String> {
            override fun onResult(data: String?) {
                inRoomCallback()
            }

            override fun onError(throwable: Throwable) {
                if (getLoginFailedCallback() != null)
                    ThreadExecutor.runOnUI {
                        getLoginFailedCallback()?.invoke(-1, throwable.message ?: "")
                    }

            }

        })
    }

    fun inRoomCallback() {
        // Reports entry with the room's id, `seq` and `ct`, and hands success, failure and
        // exception to the three handler objects.
        sendHttpRequestOnCallBack(viewModelScope, {
            inRoomCallback(
                InRoomCallbackBody(
                    mRoomData?.roomId,
                    mRoomData?.seq,
                    mRoomData?.ct
                )
            ).await()
        }) {
            setOnSucceed(InRoomCallbackMicInfos(this@RoomMinimizeViewModel))
            setOnFailed(InRoomCallbackLoginFailed(this@RoomMinimizeViewModel))
            setOnError(InRoomCallbackException(this@RoomMinimizeViewModel))
        }
    }


    /**
     * Mutes (true) when there is no room, no seats, or the user holds no seat; a seated user is
     * muted only if the seat's `micState` is exactly "mute".
     */
    private fun shouldMuteVoice(): Boolean {
        mRoomData?.micInfos?.let {
            if (it.isEmpty()) return true

            it.forEach { micInfo ->
                micInfo?.let {
                    if (micInfo?.userId == CurrentUserHelper.getCurrentUserId()) {
                        return "mute" == micInfo.micState
                    }
                }
            }
        }
        return true
    }

    fun addChannelMessage(message: ChannelMessage) {
        if (mRoomData == null) return

        // Creates the shared message list if it is still null before the message is forwarded.
        val list = AgoraHelper.getInstance().channelMessage
        if (list == null)
            AgoraHelper.getInstance().channelMessage = java.util.ArrayList()

        when (message) {
            is EmojiChannelMessage -> {
                // Emoji messages from a sender who holds a seat are dropped: a sender at list
                // position 2 gives 2, not -1, so the method returns.
                if (message.emoji != null && getMicIndexById(message.senderId) != -1) {
                    return
                }
            }
        }
        AgoraHelper.getInstance().onReceiveChannelMessage(message)
    }

    fun setAgoraCallback() {
        // The callback is installed only while a room is set.
        if (mRoomData != null) {
            AgoraHelper.getInstance().setAgoraICallback(agoraCallback)
        }
    }

    fun runOnUI(block: () -> Unit) {
        ThreadExecutor.runOnUI {
            block()
        }
    }

    fun onChangeRoomDataResult(data: ChangeRoomData?){
        val changeMicInfo = data?.micInfo
        // Ignores updates without seat info or for a different room.
        if (changeMicInfo == null || data?.roomId != mRoomData?.roomId)
            return
        mRoomData?.let { roomData ->
            // 找到需要修改的麦位
            //更新RoomData 数据
            val myId = CurrentUserHelper.getCurrentUserId()
            roomData.apply {
                // Replaces each entry whose seat number matches when the incoming version is at
                // least the stored one, with null read as 0: stored 3 with incoming 3 is applied,
                // incoming 2 is not.
                this.micInfos.forEachIndexed {index, it ->
                    if (it.micIndex == changeMicInfo.micIndex &&
                        (changeMicInfo.version ?: 0) >= (it.version ?: 0)
                    ) {
                        // When the current user is losing this seat, the invite countdown is
                        // cancelled and the seconds spent on the seat are logged.
                        if (it?.userId == myId && changeMicInfo?.userId != myId){
                            it.time?.let { _time ->
                                if (_time > 0) {
                                    //取消 mic up 的 down 倒计时
                                    LoginRoomHelper.cancelInviteMicDown()
                                    //上麦时间
                                    val offsetTime = (ServerTimeHelper.getInstance().serverClock - _time) / 1000
                                    // Logs only positive durations: a server clock of 125000 with
                                    // a seat time of 65000 gives 60 seconds.
                                    if (offsetTime > 0) {
                                        LoggerUtils.roomOnMicInfo(
                                            roomData,
                                            offsetTime.toString(),
                                            TimeUtil.stampToDate2(_time)
                                        )
                                    }
                                }
                            }

                        }

                        roomData.micInfos[index] = changeMicInfo
                        // `micSign` is taken from the update only when the new occupant is the
                        // current user.
                        if (changeMicInfo?.userId == myId && data?.micSign != null)
                            roomData.micSign = data?.micSign
                    }
                }
                // The seat number is recomputed after all replacements; a user left without a seat
                // loses `micSign`. `getRoomData` observers are not notified here.
                val myIndex = getMyIndex()
                AgoraHelper.getInstance().myMicIndex = myIndex
                if (myIndex == -1)
                    roomData.micSign = null
            }
        }
    }

    /**
     * Applies both sides of a swap under the same version rule, comparing against the entry
     * currently at that list position.
     */
    fun onSwapMicResult(data: SwapMicData?) {
        if (data?.roomId != mRoomData?.roomId)
            return
        val current = data?.currentMicInfo
        val target = data?.targetMicInfo

        mRoomData?.let {
            it.micInfos.forEachIndexed { index, micInfo ->
                if (current != null)
                    if (micInfo.micIndex == current.micIndex && ((current.version ?: 0) >= (it.micInfos[index].version ?: 0))){
                        it.micInfos[index] = current
                    }
                if (target != null)
                    if (micInfo.micIndex == target.micIndex && ((target.version ?: 0) >= (it.micInfos[index].version ?: 0))){
                        it.micInfos[index] = target
                        val myId = CurrentUserHelper.getCurrentUserId()
                        if (target?.userId == myId && data?.micSign != null)
                            it?.apply {
                                this.micSign = data?.micSign
                            }
                    }
            }
            // Pushes the mutated room to observers with `value`, which needs the main thread;
            // `myMicIndex` and `micSign` are updated after this.
            roomData.value = it
            val myIndex = getMyIndex()
            AgoraHelper.getInstance().myMicIndex = myIndex
            if (myIndex == -1)
                it.micSign = null
        }
    }

    /**
     * For a seated user, cancels the invite countdown and logs the whole seconds elapsed since the
     * seat's `time`.
     */
    fun roomOnMicInfoEvent() {
        getMyMicInfo()?.let {
            LoginRoomHelper.cancelInviteMicDown()
            it.time?.let { _time ->
                //上麦时间
                val offsetTime = (ServerTimeHelper.getInstance().serverClock - _time) / 1000
                if (offsetTime > 0) {
                    LoggerUtils.roomOnMicInfo(
                        mRoomData,
                        offsetTime.toString(),
                        TimeUtil.stampToDate2(_time)
                    )
                }
            }
        }
    }

    fun isRoomOwner(): Boolean{
        // Only the exact role string "owner" counts.
        return "owner" == mRoomData?.roomRole
    }

    fun isFamilyRoom(): Boolean {
        return mRoomData != null && mRoomData?.roomInfo?.isFamilyType() == true
    }

    /**
     * Boost 结束
     */
    fun uploadStopBoostLog(){
        // Runs only while a boost start time is set; resetting it to 0 afterwards makes a second
        // call log nothing.
        if (AgoraHelper.getInstance().boostRoomStartTime > 0) {
            // Elapsed boost time in whole seconds from the server clock, logged with the boosting
            // enter count.
            val offsetTime =
                (ServerTimeHelper.getInstance().serverClock - AgoraHelper.getInstance().boostRoomStartTime) / 1000
            LoggerUtils.roomBoostStop(mRoomData, offsetTime, AgoraHelper.getInstance().boostingRoomEnterCount)
            AgoraHelper.getInstance().boostRoomStartTime = 0L
        }
    }

    fun getMicUserCount(): Int {
        var count = 0
        // Counts entries whose `occupy` is true; null entries and a null `occupy` are skipped, and
        // the result is 0 without a room.
        mRoomData?.micInfos?.forEach {
            if (it?.occupy == true)
                count++
        }
        return count
    }

    fun refreshAgoraToken(isPublisher: Boolean) {
        // The room id is captured before the request is launched; the response is handled by
        // `RefreshAgoraTokenOnResponse` for the same `isPublisher` value.
        val roomId = mRoomData?.roomId
        sendHttpRequestOnCallBack(viewModelScope, {
            refreshAgoraTokenRequest(roomId, isPublisher)
        }, true, null) {
            RefreshAgoraTokenOnResponse(isPublisher)(this)
        }
    }



}

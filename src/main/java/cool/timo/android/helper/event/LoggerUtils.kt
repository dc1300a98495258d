/*
 * Turns app, login, room, chat, family and explore actions into named analytics events. Each event
 * is a StatisticUtils chain of string or long fields, sent with trackAll, trackFaceBook or
 * trackAppsFlyer. Most methods map their arguments to text and send at once: booleans become
 * "true"/"false" or labels, and nullable ids become "" or are passed on as null. Room events share
 * two private baseRoomEvent builders that fill the common room fields and return the unsent chain
 * for the caller to extend and send. appStart is the one method that waits on a network request
 * before it reports.
 */
package cool.timo.android.helper.event

import com.blankj.utilcode.util.NotificationUtils
import cool.timo.android.R
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.getString
import cool.timo.android.repository.model.CheckDevice
import cool.timo.android.repository.model.GenderType
import cool.timo.android.repository.model.RoomData

/**
 * The object declares no fields, so calls can come in any order and each call builds its own
 * StatisticUtils instances.
 */
object LoggerUtils {

    // Checks whether the device is new first, then reports the app start once the request completes
    fun appStart(isFromNotification: Boolean, notifyType: String?, notifyId: String?) {
        // Shared by both callbacks below: the success handler writes it and the completion handler
        // reads it. If the success handler never runs, did_status goes out as "".
        var didStatus = ""
        // CheckDevice is the expected response type. The request lambda awaits fetchCheckDevice(),
        // and the trailing block registers the callbacks.
        sendHttpRequestOnCallBack<CheckDevice>(request = {
            fetchCheckDevice().await()
        }) {
            setOnSucceed {
                // Only a newDevice of true gives "new". A null body, or a newDevice that is false
                // or null, gives "old".
                didStatus = if (it?.newDevice == true) "new" else "old"
            }
            setOnCompleted {
                // Because the event is built inside the completion callback, login status and
                // notification access are read when the request finishes, not when appStart was
                // called.
                StatisticUtils("APP_START")
                    .putString("login_status", CurrentUserHelper.isLogin().toString())
                    .putString("method", if (isFromNotification) "notification" else "manual_login")
                    .putString("notification_access", if (NotificationUtils.areNotificationsEnabled()) "true" else "false")
                    .putString("did_status", didStatus)
                    .putString("notify_type", notifyType)
                    .putString("notifyId", notifyId)
                    .trackAll()
            }
        }
    }

    /**
     * A null userId is sent as "" rather than the text "null".
     */
    fun sessionStart(sessionId: String, userId: Long?) {
        StatisticUtils("SESSION_START")
            .putString("session_id", sessionId)
            .putString("login_user_id", userId?.toString() ?: "")
            .trackAll()
    }

    /**
     * Carries only the session id, so it is matched to its SESSION_START by that value alone.
     */
    fun sessionEnd(sessionId: String) {
        StatisticUtils("SESSION_END")
            .putString("session_id", sessionId)
            .trackAll()
    }

    fun logOut(reason: String) {
        StatisticUtils("LOG_OUT")
            .putString("reason", reason)
            .trackAll()
    }

    fun loginPage() {
        StatisticUtils("LOGIN_PAGE").trackAll()
    }

    /**
     * loginType 4 is reported as "SMS", and any other value, e.g. 1, becomes "OTHER". result is
     * "success" or "failed".
     */
    fun loginPhoneToken(loginType: Int, isSucceed: Boolean) {
        val loginTypeStr = if (loginType == 4) "SMS" else "OTHER"
        StatisticUtils("LOGIN_PHONE_TOKEN")
            .putString("result", if (isSucceed) "success" else "failed")
            .putString("method", loginTypeStr)
            .trackAll()
    }

    /**
     * This overload adds isNewUser and sends under the name LOGIN_PHONE_VERIFY, using the same
     * method mapping as the two-argument version.
     */
    fun loginPhoneToken(loginType: Int, isSucceed: Boolean, isNewUser: Boolean?) {
        val loginTypeStr = if (loginType == 4) "SMS" else "OTHER"
        // Three-way mapping, reused by the Facebook and Google verify events: null gives "", true
        // gives "new" and false gives "old".
        val isNewUserStr = if (isNewUser == null) "" else if (isNewUser == true) "new" else "old"

        StatisticUtils("LOGIN_PHONE_VERIFY")
            .putString("result", if (isSucceed) "success" else "failed")
            .putString("method", loginTypeStr)
            .putString("is_new_user", isNewUserStr)
            .trackAll()
    }

    /**
     * result is passed through as given, unlike the verify events, which map a Boolean.
     */
    fun loginFbToken(result: String) {
        StatisticUtils("LOGIN_FB_TOKEN")
            .putString("result", result)
            .trackAll()
    }

    fun loginFbVerify(isSucceed: Boolean, isNewUser: Boolean?) {
        val isNewUserStr = if (isNewUser == null) "" else if (isNewUser == true) "new" else "old"

        StatisticUtils("LOGIN_FB_VERIFY")
            .putString("result", if (isSucceed) "success" else "failed")
            .putString("is_new_user", isNewUserStr)
            .trackAll()
    }

    fun loginGoogleToken(result: String) {
        StatisticUtils("LOGIN_GOOGLE_TOKEN")
            .putString("result", result)
            .trackAll()
    }

    fun loginGoogleVerify(isSucceed: Boolean, isNewUser: Boolean?) {
        val isNewUserStr = if (isNewUser == null) "" else if (isNewUser == true) "new" else "old"

        StatisticUtils("LOGIN_GOOGLE_VERIFY")
            .putString("result", if (isSucceed) "success" else "failed")
            .putString("is_new_user", isNewUserStr)
            .trackAll()
    }

    /**
     * Sends two events under the same name. The first goes through trackAll with derived labels;
     * the second goes only to AppsFlyer with raw values plus userId and gender.
     */
    fun signupLogin(loginType: Int?, isNewUser: Boolean?, userId: String?, gender:String?=null) {
        // Any exception while building or sending is swallowed. A throw in the first event
        // therefore also skips the AppsFlyer one, and nothing reaches the caller.
        try {
            // Code 1 maps to "FB", 2 to "google" and 4 to "phone_sms". Null or any other code,
            // e.g. 3, leaves method as "".
            val method = when (loginType) {
                1 -> "FB"
                2 -> "google"
                4 -> "phone_sms"
                else -> ""
            }

            // Same result as the login helpers, written with let: null gives "", true gives "new"
            // and false gives "old".
            val isNewUserStr = isNewUser?.let { if (it) "new" else "old" } ?: ""

            StatisticUtils("SIGNUP_LOGIN")
                .putString("method",method)
                .putString("is_new_user", isNewUserStr)
                .trackAll()
            // Here isNewUser is sent unmapped under the key isNewUser, so it reads "true", "false"
            // or, for null, "null".
            StatisticUtils("SIGNUP_LOGIN")
                .putString("isNewUser",isNewUser.toString())
                .putString("method",method)
                .putString("userId",userId)
                .putString("gender",gender)
                .trackAppsFlyer()
        } catch (e:Exception){}
    }

    /**
     * is_signup is the Boolean as "true"/"false", and profileType is sent as given.
     */
    fun profileEditPageShow(isFisrtSignup: Boolean, profileType: String) {
        StatisticUtils("PROFILE_EDIT_PAGE_SHOW")
            .putString("is_signup", isFisrtSignup.toString())
            .putString("profile_type", profileType)
            .trackAll()
    }

    fun profileEditFinish(
        isFisrtSignup: Boolean,
        nickName: String? = null,
        bio: String? = null,
        birthday: String? = null,
        grade: String? = null,
        position: String? = null
    ) {
        // The optional fields default to null and are handed to putString unchanged, so any the
        // caller leaves out go in as null.
        StatisticUtils("PROFILE_EDIT_FINISH")
            .putString("is_signup", isFisrtSignup.toString())
            .putString("nick_name", nickName)
            .putString("bio", bio)
            .putString("birthday", birthday)
            .putString("grade", grade)
            .putString("position", position)
            .trackAll()
    }

    fun chatPageShow(source: String?, toUid: String?) {
        // toUid.toString() turns a null id into the text "null", while a null source is passed on
        // as null.
        StatisticUtils("CHAT_PAGE_SHOW")
            .putString("source", source)
            .putString("to_uid", toUid.toString())
            .trackAll()
    }

    fun roomPersonalInfoCardShow(toUid: Long) {
        StatisticUtils("ROOM_PERSONAL_INFO_CARD_SHOW")
            .putString("to_uid", toUid.toString())
            .trackAll()
    }

    fun userPublicPageShow(toUid: Long, source: String?) {
        StatisticUtils("USER_PUBLIC_PAGE_SHOW")
            .putString("to_uid", toUid.toString())
            .putString("source", source)
            .trackAll()
    }

    fun userPrivatePageShow() {
        StatisticUtils("USER_PRIVATE_PAGE_SHOW").trackAll()
    }

    /**
     * baseRoomEvent supplies the shared room fields, then three entry-specific values are appended
     * as strings; e.g. a micUserCount of 3 becomes "3".
     */
    fun roomEnter(roomData: RoomData?, isFirstEnter: Boolean, micUserCount: Int, isLock: Boolean) {
        baseRoomEvent("ROOM_ENTER", roomData)
            .putString("is_first_enter", isFirstEnter.toString())
            .putString("mic_user_count", micUserCount.toString())
            .putString("is_lock", isLock.toString())
            .trackAll()
    }

    /**
     * Sends only the shared room fields from baseRoomEvent, as do the next two click events.
     */
    fun roomSendMlbbIdClick(roomData: RoomData?) {
        baseRoomEvent("ROOM_SEND_MLBB_ID_CLICK", roomData).trackAll()
    }

    fun roomOpenMlbbClick(roomData: RoomData?) {
        baseRoomEvent("ROOM_OPEN_MLBB_CLICK", roomData).trackAll()
    }

    fun roomJoinTheTeamClick(roomData: RoomData?) {
        baseRoomEvent("ROOM_JOIN_THE_TEAM_CLICK", roomData).trackAll()
    }

    /**
     * ROOM_LEAVE is always tracked to all sinks. When isAppsFlyer is true, an identical event is
     * built a second time and sent to AppsFlyer only.
     */
    fun roomLeave(roomData: RoomData?,
                  duration: String,
                   isAppsFlyer: Boolean,
                  startTime : String,
                  endTime : String,
                  is_original_host : Boolean
    ) {
        // Exceptions are swallowed. If the first send throws, the AppsFlyer copy is skipped as
        // well.
        try {
            baseRoomEvent("ROOM_LEAVE", roomData)
                .putString("duration", duration)
                .putString("start_time", startTime)
                .putString("end_time",endTime)
                .putString("is_original_host",is_original_host.toString())
                .trackAll()

            if (isAppsFlyer)
                baseRoomEvent("ROOM_LEAVE", roomData)
                    .putString("duration", duration)
                    .putString("start_time", startTime)
                    .putString("end_time",endTime)
                    .putString("is_original_host",is_original_host.toString())
                    .trackAppsFlyer()
        } catch (e: Exception) {}
    }

    /**
     * Every room field is an explicit argument rather than taken from a RoomData, so none of the
     * gender, host id, enter source or family fields that baseRoomEvent adds are included.
     */
    fun roomCreate(roomId: String,
                   roomName: String,
                   roomType: String,
                   createSource: String,
                   originalHostStatus: String,
                   currentHostStatus: String) {
        StatisticUtils("ROOM_CREATE")
            .putString("room_id", roomId)
            .putString("room_name", roomName)
            .putString("room_type", roomType)
            .putString("create_source", createSource)
            .putString("original_host_status", originalHostStatus)
            .putString("current_host_status", currentHostStatus)
            .trackAll()
    }

    /**
     * duration and onMicTime are strings already formatted by the caller and are appended after
     * the shared room fields.
     */
    fun roomOnMicInfo(roomData: RoomData?, duration: String, onMicTime: String) {
        baseRoomEvent("ROOM_ON_MIC_INFO", roomData)
            .putString("duration", duration)
            .putString("on_mic_time", onMicTime)
            .trackAll()
    }

    fun roomMsg(roomData: RoomData?, content: String) {
        baseRoomEvent("ROOM_MSG", roomData)
            .putString("content", content)
            .trackAll()
    }

    fun roomTalkClick(roomData: RoomData?, talkStatus: String) {
        baseRoomEvent("ROOM_TALK_CLICK", roomData)
            .putString("talk_status", talkStatus)
            .trackAll()
    }

    fun roomInviteAudiences(roomData: RoomData?, toUid: Long) {
        baseRoomEvent("ROOM_INVITE_AUDIENCES", roomData)
            .putString("to_uid", toUid.toString())
            .trackAll()
    }

    /**
     * The target id goes under the key to_Uid, spelled differently from the to_uid used by the
     * other events in this object.
     */
    fun roomInviteFriend(roomData: RoomData?, toUid: String?, method: String) {
        baseRoomEvent("ROOM_INVITE_FRIEND", roomData)
            .putString("to_Uid", toUid)
            .putString("method", method)
            .trackAll()
    }

    fun roomKick(roomData: RoomData?, identity: String, toUid: String) {
        baseRoomEvent("ROOM_KICK", roomData)
            .putString("identity", identity)
            .putString("to_uid", toUid)
            .trackAll()
    }

    fun mainPageQuickMatchStart(roomMode: String) {
        StatisticUtils("MAIN_PAGE_QUICK_MATCH_START")
            .putString("room_mode", roomMode)
            .trackAll()
    }

    /**
     * 0 maps to "any_mode" and 1 to "rank". Every other value, e.g. 2 or -1, is reported as
     * "classic".
     */
    fun mainPageRoomModeFilter(roomMode: Int) {
        val roomModeStr = when (roomMode) {
            0 -> "any_mode"
            1 -> "rank"
            else -> {
                "classic"
            }
        }

        StatisticUtils("MAIN_PAGE_ROOM_MODE_FILTER")
            .putString("room_mode", roomModeStr)
            .trackAll()
    }

    /**
     * follow_status is "follow" when isFollow is true and "unfollow" otherwise, and toUid is sent
     * as decimal text.
     */
    fun followClick(isFollow: Boolean, toUid: Long) {
        StatisticUtils("FOLLOW_CLICK")
            .putString("follow_status", if (isFollow) "follow" else "unfollow")
            .putString("to_uid", toUid.toString())
            .trackAll()
    }

    /**
     * status is "block" for true and "unblock" for false.
     */
    fun blockClick(isBlack: Boolean, toUid: Long, source: String) {
        StatisticUtils("BLOCK_CLICK")
            .putString("status", if (isBlack) "block" else "unblock")
            .putString("source", source)
            .putString("to_uid", toUid.toString())
            .trackAll()
    }

    /**
     * is_in_background is encoded as "1"/"0", not as the "true"/"false" most other events here
     * use.
     */
    fun notifyReceived(notifyType: String, notifyId: String, isBackground: Boolean) {
        StatisticUtils("NOTIFY_RECEIVED")
            .putString("notify_type", notifyType)
            .putString("notify_id", notifyId)
            .putString("is_in_background", if (isBackground) "1" else "0")
            .trackAll()
    }

    fun notifyClick(notifyType: String, notifyId: String) {
        StatisticUtils("NOTIFY_CLICK")
            .putString("notify_type", notifyType)
            .putString("notify_id", notifyId)
            .trackAll()
    }

    fun chatMsgSent(toUid: String, result: String, replyTimes: String) {
        // Read once, so sender_id and sender_gender come from the same user. With no current user,
        // sender_id is the text "null".
        val currentUser = CurrentUserHelper.getCurrentUser()
        // to_uid and receiver_id carry the same value, and convo_id adds a prefix; e.g. toUid "42"
        // gives "c2c_42".
        StatisticUtils("CHAT_MSG_SENT")
            .putString("to_uid", toUid)
            .putString("result", result)
            .putString("reply_times", replyTimes)
            .putString("sender_id", currentUser?.userId.toString())
            .putString("sender_gender", currentUser?.enGenderStr)
            .putString("receiver_id", toUid)
            .putString("convo_id", "c2c_$toUid")
            .trackAll()
    }

    /**
     * Goes to Facebook and then AppsFlyer rather than through trackAll, and carries no fields.
     */
    fun newUserSignUp() {
        StatisticUtils("NEW_USER_SIGN_UP")
            .trackFaceBook()
            .trackAppsFlyer()
    }

    /**
     * For MALE or FEMALE, the matching gender-specific event is sent first, then the when yields a
     * label for the combined event.
     */
    fun completeRegistration(genderType: GenderType?) {
        val gender = when (genderType) {
            GenderType.MALE -> {
                StatisticUtils("COMPLETE_REGISTRATION_MALE")
                    .trackFaceBook()
                    .trackAppsFlyer()
                // The label is the text of a string resource fetched with getString, not the fixed
                // "male"/"female" codes used by the other events.
                getString(R.string.gender_male)
            }
            GenderType.FEMALE -> {
                StatisticUtils("COMPLETE_REGISTRATION_FEMALE")
                    .trackFaceBook()
                    .trackAppsFlyer()
                getString(R.string.gender_female)
            }
            else -> ""
        }
        // Always sent. For a null or other GenderType, gender is "" and no gender-specific event
        // went out before it.
        StatisticUtils("COMPLETE_REGISTRATION")
            .putString("gender", gender)
            .trackFaceBook()
            .trackAppsFlyer()
    }

    /**
     * A null agoraId or messageSenderId becomes "". The room id goes under the camel-case key
     * roomId.
     */
    fun roomMessageReceived(message: String, roomId: String, agoraId: String?,messageSenderId:String?) {
        StatisticUtils("ROOM_MESSAGE_RECEIVED")
            .putString("message", message)
            .putString("agora_sender_id", agoraId ?: "")
            .putString("message_sender_id",messageSenderId?:"")
            .putString("roomId", roomId)
            .trackAll()
    }

    /**
     * page, pageSize and count arrive already as strings and are passed through unchanged.
     */
    fun loadConversationCount(page: String, pageSize: String, count: String) {
        StatisticUtils("CONVERSATION_COUNT")
            .putString("page", page)
            .putString("pageSize", pageSize)
            .putString("count", count)
            .trackAll()
    }

    /**
     * The caller supplies the event name, so the same four room fields can be logged under
     * different names.
     */
    fun stayRoomTme(eventName:String,roomId:String,roomName:String,roomType:String,originalHostStatus:String){
        StatisticUtils(eventName)
            .putString("room_id", roomId)
            .putString("room_name", roomName)
            .putString("room_type", roomType)
            .putString("original_host_status", originalHostStatus)
            .trackAll()
    }

    /**
     * Sends FIVE_MINUTES_ROOM_STAY and one gender-split variant. Each is built twice so AppsFlyer
     * and Facebook get separate chains, unlike the single chain per event in
     * onMicTenMinutesFBAndAF.
     */
    fun stayRoomTmeFBAndAF(roomId:String,roomName:String,roomType:String,originalHostStatus:String){
        // gender is looked up from the current user at send time. The split variants below omit it
        // because their names already encode it.
        StatisticUtils("FIVE_MINUTES_ROOM_STAY")
            .putString("room_id", roomId)
            .putString("room_name", roomName)
            .putString("room_type", roomType)
            .putString("gender", CurrentUserHelper.getCurrentUser()?.enGenderStr)
            .putString("original_host_status", originalHostStatus)
            .trackAppsFlyer()
        StatisticUtils("FIVE_MINUTES_ROOM_STAY")
            .putString("room_id", roomId)
            .putString("room_name", roomName)
            .putString("room_type", roomType)
            .putString("gender", CurrentUserHelper.getCurrentUser()?.enGenderStr)
            .putString("original_host_status", originalHostStatus)
            .trackFaceBook()
        // Only isMale() is checked, so every user for whom it is false lands in the FEMALE events.
        if (CurrentUserHelper.isMale()){
            StatisticUtils("FIVE_MINUTES_ROOM_STAY_MALE")
                .putString("room_id", roomId)
                .putString("room_name", roomName)
                .putString("room_type", roomType)
                .putString("original_host_status", originalHostStatus)
                .trackAppsFlyer()
            StatisticUtils("FIVE_MINUTES_ROOM_STAY_MALE")
                .putString("room_id", roomId)
                .putString("room_name", roomName)
                .putString("room_type", roomType)
                .putString("original_host_status", originalHostStatus)
                .trackFaceBook()
        }else{
            StatisticUtils("FIVE_MINUTES_ROOM_STAY_FEMALE")
                .putString("room_id", roomId)
                .putString("room_name", roomName)
                .putString("room_type", roomType)
                .putString("original_host_status", originalHostStatus)
                .trackAppsFlyer()
            StatisticUtils("FIVE_MINUTES_ROOM_STAY_FEMALE")
                .putString("room_id", roomId)
                .putString("room_name", roomName)
                .putString("room_type", roomType)
                .putString("original_host_status", originalHostStatus)
                .trackFaceBook()
        }
    }

    /**
     * Records login state as "true"/"false" at the moment the splash screen is reported.
     */
    fun debug_splashShow(){
        StatisticUtils("DEBUG_SPLASH_SHOW")
            .putString("isLogin", CurrentUserHelper.isLogin().toString())
            .trackAll()
    }

    fun debug_splashGetConfigsSucceed(){
        StatisticUtils("DEBUG_SPLASH_GET_CONFIGS_SUCCEED")
            .trackAll()
    }

    fun debug_splashInMainActivity(){
        StatisticUtils("DEBUG_SPLASH_IN_MAIN_Activity")
            .trackAll()
    }

    fun profilePhoto(isAvatar: Boolean, isSignup: Boolean, link: String) {
        StatisticUtils("PROFILE_PHOTO")
            .putString("is_avatar", isAvatar.toString())
            .putString("is_signup", isSignup.toString())
            .putString("Link", link)
            .trackAll()
    }

    /**
     * The kicked target's id is appended as decimal text after the shared room fields.
     */
    fun roomBeKick(roomData: RoomData?, toUid: Long) {
        baseRoomEvent("ROOM_BE_KICK", roomData)
            .putString("to_uid", toUid.toString())
            .trackAll()
    }

    fun roomBoost(roomData: RoomData?, source: String) {
        baseRoomEvent("ROOM_BOOST", roomData)
            .putString("source", source)
            .trackAll()
    }

    /**
     * duration and enterUserCount are turned into decimal text; e.g. a duration of 120 becomes
     * "120".
     */
    fun roomBoostStop(roomData: RoomData?, duration: Long, enterUserCount: Int) {
        baseRoomEvent("ROOM_BOOST_STOP", roomData)
            .putString("duration", duration.toString())
            .putString("enter_user_count", enterUserCount.toString())
            .trackAll()
    }

    /**
     * Uses explicit room fields rather than baseRoomEvent. It differs from ROOM_CREATE by taking
     * roomId as a Long and by adding enter_user_count.
     */
    fun roomCreateOneMinEnterUserCount(
        roomId: Long,
        roomName: String,
        roomType: String,
        originalHostStatus: String,
        currentHostStatus: String,
        enterUserCount: Int
    ) {
        StatisticUtils("ROOM_CREATE_ONE_MIN_ENTER_USER_COUNT")
            .putString("room_id", roomId.toString())
            .putString("room_name", roomName)
            .putString("room_type", roomType)
            .putString("original_host_status", originalHostStatus)
            .putString("current_host_status", currentHostStatus)
            .putString("enter_user_count", enterUserCount.toString())
            .trackAll()
    }

    /**
     * Same fields as the one-minute event above; only the event name differs.
     */
    fun roomCreateFiveMinEnterUserCount(
        roomId: Long,
        roomName: String,
        roomType: String,
        originalHostStatus: String,
        currentHostStatus: String,
        enterUserCount: Int
    ) {
        StatisticUtils("ROOM_CREATE_FIVE_MIN_ENTER_USER_COUNT")
            .putString("room_id", roomId.toString())
            .putString("room_name", roomName)
            .putString("room_type", roomType)
            .putString("original_host_status", originalHostStatus)
            .putString("current_host_status", currentHostStatus)
            .putString("enter_user_count", enterUserCount.toString())
            .trackAll()
    }

    /**
     * action is "like" when isLike is true and "cancel" otherwise.
     */
    fun momentsLike(isLike: Boolean) {
        StatisticUtils("MOMENTS_LIKE")
            .putString("action", if (isLike) "like" else "cancel")
            .trackAll()
    }

    fun momentsPost(postType: String, link: String, source: String) {
        StatisticUtils("MOMENTS_POST")
            .putString("post_type", postType)
            .putString("Link", link)
            .putString("source", source)
            .trackAll()
    }

    /**
     * status is the Boolean as "true"/"false".
     */
    fun notificationPermission(status: Boolean) {
        StatisticUtils("NOTIFICATION_PERMISSION")
            .putString("status", status.toString())
            .trackAll()
    }

    /**
     * Field-by-field variant, called by boostWindow and boostWindowJoin. It fills five room fields
     * and returns the chain unsent, so the caller must add its own fields and call a track method.
     */
    private fun baseRoomEvent(
        eventName :String,
        roomId: Long,
        roomName: String,
        roomType: String,
        originalHostStatus: String,
        currentHostStatus: String,
    ): StatisticUtils {
        return StatisticUtils(eventName)
            .putString("room_id", roomId.toString())
            .putString("room_name", roomName)
            .putString("room_type", roomType)
            .putString("original_host_status", originalHostStatus)
            .putString("current_host_status", currentHostStatus)
    }

    /**
     * RoomData variant. Every lookup is null-safe, so a null roomData yields "" for each text
     * field and "no" for is_family_related_room, and the chain is still returned unsent.
     */
    private fun baseRoomEvent(eventName :String, roomData: RoomData?): StatisticUtils {
        // Host gender codes go through toGenderStr, which returns null for anything but 1 or 2, so
        // they fall back to "" here.
        return StatisticUtils(eventName)
            .putString("room_id", roomData?.roomId?.toString() ?: "")
            .putString("room_name", roomData?.roomInfo?.roomName ?: "")
            .putString("room_type", roomData?.roomInfo?.clientType ?: "")
            .putString("original_host_status", roomData?.getFounderInfoIdentity() ?: "")
            .putString("original_host_gender", toGenderStr(roomData?.founderInfo?.gender) ?: "")
            .putString("current_host_status", roomData?.getOwnerInfoIdentity() ?: "")
            .putString("current_host_gender", toGenderStr(roomData?.ownerInfo?.gender) ?: "")
            .putString("room_host_id", roomData?.ownerInfo?.userId ?: "")
            .putString("enter_source",roomData?.enterSource ?: "")
            .putString("is_family_related_room",if (roomData?.familyRelatedRoom == true) "yes" else "no")
    }

    /**
     * Unlike the RoomData path, gender labels from toGenderStr are passed without a "" fallback,
     * so an unknown code reaches putString as null.
     */
    fun boostWindow(
        roomId: Long,
        roomName: String,
        roomType: String,
        originalHostStatus: String,
        currentHostStatus: String,
        currentHostId: String?,
        currentHostGender: Int?,
        originalHostGender: Int?
    ) {
        baseRoomEvent("BOOST_WINDOW", roomId, roomName, roomType, originalHostStatus, currentHostStatus)
            .putString("room_host_id", currentHostId ?: "")
            .putString("current_host_gender", toGenderStr(currentHostGender))
            .putString("original_host_gender", toGenderStr(originalHostGender))
            .trackAll()
    }

    /**
     * Adds only the original host gender; the host id and current host gender fields from
     * boostWindow are not sent.
     */
    fun boostWindowJoin(
        roomId: Long,
        roomName: String,
        roomType: String,
        originalHostStatus: String,
        currentHostStatus: String,
        originalHostGender: Int?
    ) {
        baseRoomEvent("BOOST_WINDOW_JOIN", roomId, roomName, roomType, originalHostStatus, currentHostStatus)
            .putString("original_host_gender", toGenderStr(originalHostGender))
            .trackAll()
    }

    fun roomOnMic(roomData: RoomData?, source: String) {
        baseRoomEvent("ROOM_ON_MIC", roomData)
            .putString("source", source)
            .trackAll()
    }

    fun homeChatTabClick() {
        StatisticUtils("HOME_CHAT_TAB_CLICK").trackAll()
    }

    fun changeChatRoomSeatNumber(roomData: RoomData?, seatNumber: Int) {
        baseRoomEvent("CHANGE_CHAT_ROOM_SEAT_NUMBER", roomData)
            .putString("seat_number", seatNumber.toString())
            .trackAll()
    }

    /**
     * A null or any other GenderType is reported as "unlimit".
     */
    fun mainPageRoomGenderFilter(genderType: GenderType?) {
        StatisticUtils("MAIN_PAGE_ROOM_GENDER_FILTER")
            .putString("gender", when (genderType) {
                GenderType.MALE -> "male"
                GenderType.FEMALE -> "female"
                else -> "unlimit"
            })
            .trackAll()
    }

    fun mainPageRoomModeLevelFilter(roomType: String, roomLevel: String) {
        StatisticUtils("MAIN_PAGE_ROOM_MODE_LEVEL_FILTER")
            .putString("room_mode", roomType)
            .putString("room_level", roomLevel)
            .trackAll()
    }

    fun clickExploreTab() {
        StatisticUtils("CLICK_EXPLORE_TAB").trackAll()
    }

    fun explorePostMyTeamCard(type: String, isFirst: Boolean) {
        StatisticUtils("EXPLORE_POST_MY_TEAM_CARD")
            .putString("post_type", type)
            .putString("is_first", isFirst.toString())
            .trackAll()
    }

    /**
     * A null targetId becomes ""; the same mapping is used by the successful-invite event below.
     */
    fun exploreClickInviteTeam(targetId: Long?, source: String) {
        StatisticUtils("EXPLORE_CLICK_INVITE_TEAM")
            .putString("to_uid", targetId?.toString() ?: "")
            .putString("invite_source", source)
            .trackAll()
    }

    fun exploreInviteTeamSuccessful(targetId: Long?, source: String) {
        StatisticUtils("EXPLORE_INVITE_TEAM_SUCCESSFUL")
            .putString("to_uid", targetId?.toString() ?: "")
            .putString("invite_source", source)
            .trackAll()
    }

    fun exploreChangeCardStatus(status: String) {
        StatisticUtils("EXPLORE_CHANGE_CARD_STATUS")
            .putString("status", status)
            .trackAll()
    }

    fun exploreBoostMyTeamCard() {
        StatisticUtils("EXPLORE_BOOST_MY_TEAM_CARD").trackAll()
    }

    /**
     * Builds directly instead of through baseRoomEvent, so only enter_source comes from roomData,
     * and it is null when roomData is null.
     */
    fun roomClickExplore(source: String,roomData: RoomData?) {
        StatisticUtils("ROOM_CLICK_EXPLORE")
            .putString("source", source)
            .putString("enter_source", roomData?.enterSource)
            .trackAll()
    }

    fun searchClickResult(query: String) {
        StatisticUtils("SEARCH_CLICK_RESULT")
            .putString("query", query)
            .trackAll()
    }

    /**
     * Ids are added with putLong rather than converted to strings as in most other events.
     */
    fun momentsDetail(postUId: Long) {
        StatisticUtils("MOMENTS_DETAIL")
            .putLong("post_uid", postUId)
            .trackAll()
    }

    fun momentsCommentDetail(postUId: Long, commentUId: Long) {
        StatisticUtils("MOMENTS_COMMENT_DETAIL")
            .putLong("post_uid", postUId)
            .putLong("comment_uid", commentUId)
            .trackAll()
    }

    /**
     * When replyUId is null, the reply_uid key is left out entirely rather than sent empty.
     */
    fun momentsCommentSent(postUId: Long, replyUId: Long?) {
        if (replyUId != null) {
            StatisticUtils("MOMENTS_COMMENT_SENT")
                .putLong("post_uid", postUId)
                .putLong("reply_uid", replyUId)
                .trackAll()
        } else {
            StatisticUtils("MOMENTS_COMMENT_SENT")
                .putLong("post_uid", postUId)
                .trackAll()
        }
    }

    fun clickMomentTab() {
        StatisticUtils("CLICK_MOMENT_TAB").trackAll()
    }

    fun enterExplorePage(source: String) {
        StatisticUtils("ENTER_EXPLORE_PAGE").putString("enter_source",source).trackAll()
    }

    /**
     * gender is compared with the i codes of GenderType.MALE and FEMALE. A match first sends the
     * gender-specific event; any other value only yields "unknown" for the combined event.
     */
    fun oneDayRetained(gender: Int) {
        val str = if (gender == GenderType.MALE.i){
            StatisticUtils("DAY_ONE_RETENTION_RETAINED_MALE")
                .trackFaceBook()
                .trackAppsFlyer()
            "male"
        }else if (gender == GenderType.FEMALE.i){
            StatisticUtils("DAY_ONE_RETENTION_RETAINED_FEMALE")
                .trackFaceBook()
                .trackAppsFlyer()
            "female"
        }else{
            "unknown"
        }
        // The combined event is always sent, to Facebook and then AppsFlyer.
        StatisticUtils("DAY_ONE_RETENTION_RETAINED")
            .putString("gender",str)
            .trackFaceBook()
            .trackAppsFlyer()
    }

    fun enterSignUpNick() {
        StatisticUtils("ENTER_SIGN_UP_NICK").trackAll()
    }

    /**
     * page is always sent, while nickName, gender and age are added only when they are not null.
     */
    fun signUpClickNext(nickName: String?, gender: String?, age: Int?, page: String) {
        StatisticUtils("SIGN_UP_CLICK_NEXT")
            .putString("page", page)
            .apply {
                // apply discards the values these calls return, so the keys reach the tracked
                // event only if putString adds them to the receiver itself.
                nickName?.let { putString("nick_name", it) }
                gender?.let { putString("gender", it) }
                // age is sent as decimal text; e.g. 18 becomes "18".
                age?.let { putString("age", it.toString()) }
            }
            .trackAll()
    }

    /**
     * grade and position are sent as given, including null.
     */
    fun signUpClickFinish(grade: String?, position: String?) {
        StatisticUtils("SIGN_UP_CLICK_FINISH")
            .putString("grade", grade)
            .putString("position", position)
            .trackAll()
    }

    fun sendPhoto(url: String?, source: String?) {
        StatisticUtils("SEND_PHOTO")
            .putString("photo_link", url)
            .putString("source", source)
            .trackAll()
    }

    /**
     * id and source are appended after the shared room fields.
     */
    fun copyMlbbId(roomData: RoomData?, id: String?, source: String?) {
        baseRoomEvent("COPY_MLBB_ID", roomData)
            .putString("id", id)
            .putString("source", source)
            .trackAll()
    }

    /**
     * 1 maps to "male" and 2 to "female". Null or any other code returns null, so callers that
     * need a value add their own fallback.
     */
    fun toGenderStr(gender: Int?): String? = when(gender) {
        1 -> "male"
        2 -> "female"
        else -> null
    }

    fun clickMainRoomType(type: String) {
        StatisticUtils("CLICK_MAIN_ROOM_TYPE")
            .putString("room_type", type)
            .trackAll()
    }

    fun openRoomLock(roomData: RoomData?) {
        baseRoomEvent("OPEN_ROOM_LOCK", roomData).trackAll()
    }

    /**
     * Sent only to Facebook and then AppsFlyer, with no fields.
     */
    fun completeRegistrationUnderAge() {
        StatisticUtils("COMPLETE_REGISTRATION_UNDER_AGE").trackFaceBook().trackAppsFlyer()
    }

    fun enterFamilyPage(familyId: String?, familyOwnerId: String?, enterSource: String) {
        StatisticUtils("ENTER_FAMILY_PAGE")
            .putString("family_id",familyId)
            .putString("family_owner_id",familyOwnerId)
            .putString("enter_source",enterSource)
            .trackAll()
    }

    fun joinFamilyApply(familyId: String?, familyOwnerId: String?, applyContent: String) {
        StatisticUtils("JOIN_FAMILY_APPLY")
            .putString("family_id",familyId)
            .putString("family_owner_id",familyOwnerId)
            .putString("apply_content",applyContent)
            .trackAll()
    }

    /**
     * familyMemberCount is sent as decimal text under family_member_number; e.g. 12 becomes "12".
     */
    fun joinFamilySuccess(
        familyId: String?,
        familyOwnerId: String?,
        joinUserId: String?,
        familyMemberCount: Int
    ) {
        StatisticUtils("JOIN_FAMILY_SUCCESS")
            .putString("family_id",familyId)
            .putString("family_owner_id",familyOwnerId)
            .putString("join_family_user_id",joinUserId)
            .putString("family_member_number",familyMemberCount.toString())
            .trackAll()
    }

    /**
     * levelStatus is sent under the key leave_status.
     */
    fun leaveFamilySuccess(familyId: String?, familyOwnerId: String?, levelStatus: String) {
        StatisticUtils("LEAVE_FAMILY_SUCCESS")
            .putString("family_id",familyId)
            .putString("family_owner_id",familyOwnerId)
            .putString("leave_status",levelStatus)
            .trackAll()
    }

    fun groupChatSent(familyId: String?, familyOwnerId: String?) {
        StatisticUtils("GROUP_CHAT_SENT")
            .putString("family_id",familyId)
            .putString("family_owner_id",familyOwnerId)
            .trackAll()
    }

    fun sendSticker(isOnMic: Boolean) {
        StatisticUtils("SEND_STICKER").putString("is_on_mic",isOnMic.toString()).trackAll()
    }

    fun enterFamilySquarePage() {
        StatisticUtils("ENTER_FAMILY_SQUARE_PAGE").trackAll()
    }

    fun enterCreateFamilyPage() {
        StatisticUtils("ENTER_CREATE_FAMILY_PAGE").trackAll()
    }

    fun submitCreateFamilySuccess() {
        StatisticUtils("SUBMIT_CREATE_FAMILY_SUCCESS").trackAll()
    }

    fun switchMainPageRoomType(roomType: String) {
        StatisticUtils("SWITCH_MAIN_PAGE_ROOM_TYPE")
            .putString("room_type", roomType)
            .trackAll()
    }

    /**
     * source goes under click_source, and a null bannerActivity is passed on as null.
     */
    fun clickBanner(source: String, bannerActivity: String?) {
        StatisticUtils("CLICK_BANNER")
            .putString("click_source",source)
            .putString("banner_activity",bannerActivity)
            .trackAll()
    }

    /**
     * Each event is built once and sent to AppsFlyer and then Facebook on the same chain. The
     * gender split follows isMale() as in stayRoomTmeFBAndAF.
     */
    fun onMicTenMinutesFBAndAF(roomId:String,roomName:String,roomType:String,originalHostStatus:String){
        StatisticUtils("ON_MIC_TEN_MINUTES")
            .putString("room_id", roomId)
            .putString("room_name", roomName)
            .putString("room_type", roomType)
            .putString("gender", CurrentUserHelper.getCurrentUser()?.enGenderStr)
            .putString("original_host_status", originalHostStatus)
            .trackAppsFlyer()
            .trackFaceBook()
        if (CurrentUserHelper.isMale()){
            StatisticUtils("ON_MIC_TEN_MINUTES_MALE")
                .putString("room_id", roomId)
                .putString("room_name", roomName)
                .putString("room_type", roomType)
                .putString("original_host_status", originalHostStatus)
                .trackAppsFlyer()
                .trackFaceBook()
        }else{
            StatisticUtils("ON_MIC_TEN_MINUTES_FEMALE")
                .putString("room_id", roomId)
                .putString("room_name", roomName)
                .putString("room_type", roomType)
                .putString("original_host_status", originalHostStatus)
                .trackAppsFlyer()
                .trackFaceBook()
        }
    }

    /**
     * A null url is sent as the text "null", while cause is passed as given.
     */
    fun loadEmojiError(cause: String, url: String? = null){
        StatisticUtils("LOAD_EMOJI_ERROR")
            .putString("cause",cause)
            .putString("url",url.toString())
            .trackAll()
    }

    /**
     * page and source are passed through unchanged under the JOIN_ROOM event.
     */
    fun trackJoinRoom(page: String, source: String) {
        StatisticUtils("JOIN_ROOM")
            .putString("page", page)
            .putString("source", source)
            .trackAll()
    }
}

/*
 * Keeps the logged-in user's session in memory, loaded lazily from a JSON string stored under
 * "current_user" and written back whenever updateCurrentUser runs. login builds a CurrentUser from
 * previously stored tokens, saves it, and then starts IM, push and analytics and posts LoginEvent.
 * logout clears the session and shuts those services down. Most getters reload from storage when
 * the in-memory user is null, and mCurrentSimpleUser is a cache derived from that user. Tokens are
 * kept both on the user object and under their own keys, and third-party login data is cached
 * separately under "LOGIN_AUTH_DATA".
 */
package cool.timo.android.helper.user

import android.text.TextUtils
import android.util.Log

import com.blankj.utilcode.util.ActivityUtils

import cool.timo.android.event.LoginEvent
import cool.timo.android.event.LogoutEvent
import cool.timo.android.event.UserInfoUpdatedEvent
import cool.timo.android.helper.PushTokenUpdater
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.helper.config.ServerTimeHelper
import cool.timo.android.helper.event.DwhAnalyticHelp
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.event.RangersAppLogUtil
import cool.timo.android.helper.im.TencentIMHelper
import cool.timo.android.helper.room.AgoraHelper
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.DataStoreUtils
import cool.timo.android.inner.utils.DateUtils
import cool.timo.android.inner.utils.GsonConverter
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.repository.model.CurrentUser
import cool.timo.android.repository.model.SimpleUser
import cool.timo.android.repository.model.SkillLevel
import cool.timo.android.repository.model.SkillPosition
import cool.timo.android.repository.model.ThirdLoginData
import cool.timo.android.repository.model.UserAlbum
import cool.timo.android.repository.model.UserInfo
import cool.timo.android.ui.family.FamilyInfo

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import org.greenrobot.eventbus.EventBus

object CurrentUserHelper {
    const val TAG: String = "CurrentUserHelper";
    /**
     * Null means either not loaded yet or logged out; getCurrentUser reloads it from storage, so
     * it stays null after logout only because updateCurrentUser(null) removes the stored JSON.
     */
    internal var mCurrentUser: CurrentUser? = null;
    /**
     * Derived from mCurrentUser; updateCurrentUser resets both together, and getCurrentSimpleUser
     * rebuilds this one lazily when it is null.
     */
    private var mCurrentSimpleUser: SimpleUser? = null;
    /**
     * Filled once from LOGIN_AUTH_DATA by getLoginAuthData; logout resets only this cache, so the
     * next access reads storage again.
     */
    private var mThirdLoginData: ThirdLoginData? = null;

    /**
     * 登录成功
     */
    fun login(userInfo: UserInfo) {
        // 保存用户信息
        val accessToken = DataStoreUtils.getString("LOGIN_ACCESS_TOKEN", "")!!;
        // Tokens come from storage, so the token keys must already be written, for example by
        // updateUserToken, before login runs.
        val refreshToken = DataStoreUtils.getString("REFRESH_TOKEN", "")!!;
        val user = CurrentUser(accessToken, refreshToken, userInfo);
        TencentIMHelper.getInstance().login(userInfo.userId.toString(), userInfo.tis, true);
        // Saving before LoginEvent is posted means subscribers that call getCurrentUser already
        // see the new user.
        updateCurrentUser(user);
        PushTokenUpdater.updateFirebaseToken();
        EventBus.getDefault().post(LoginEvent(user));
        DwhAnalyticHelp.getInstance().createDwhUser(user);
        DwhAnalyticHelp.getInstance().startDwhThread();
    }

    fun logout(reason: String) {
        // Clearing first removes the stored JSON, so the teardown calls below cannot cause the old
        // session to be reloaded.
        updateCurrentUser(null);
        EventBus.getDefault().post(LogoutEvent());
        AgoraHelper.getInstance().rtmLogout();
        AgoraHelper.getInstance().leaveChannel();
        AgoraHelper.getInstance().leaveRtmChannel();
        ActivityUtils.finishAllActivities();
        DwhAnalyticHelp.getInstance().exit();
        TencentIMHelper.getInstance().logout();
        RangersAppLogUtil.getInstance().setUserUniqueID(null);
        // Only the in-memory cache is dropped; the stored LOGIN_AUTH_DATA value is left in place
        // here.
        mThirdLoginData = null;
        LoggerUtils.logOut(reason);
    }

    fun isLogin(): Boolean {
        return getCurrentUser() != null;
    }

    fun updateUserSkillInfo(level : SkillLevel? , positions : List<SkillPosition>?){
        // A level and a non-empty position list are both required; otherwise nothing changes and
        // no event is posted.
        if(level != null && !positions.isNullOrEmpty()) {
            val currentUser = getCurrentUser()
            val userSkillInfos = currentUser?.userInfo?.userSkillInfos
            if (userSkillInfos.isNullOrEmpty()) return
            // Entries that match level.skillId are changed in place; if none match, the user is
            // still saved and the event still fires.
            userSkillInfos.forEach { skillInfo ->
                if (skillInfo.skillId == level.skillId) {
                    skillInfo.positions = positions
                    skillInfo.level = level
                }
            }
            updateCurrentUser(currentUser)
            EventBus.getDefault().post(UserInfoUpdatedEvent(currentUser))
        }
    }

    /**
     * 更新用户信息
     */
    fun updateUserInfo(userInfo: UserInfo?, isSendNotification: Boolean = true) {
        if (userInfo == null) {
            return
        }
        // Tokens carry over from the current session, or from the token keys, so only the profile
        // data is replaced.
        val modifyCurrentUser = CurrentUser(
                getCurrentUserToken(),
                getCurrentUserRefreshToken(),
                userInfo
        )
        updateCurrentUser(modifyCurrentUser)
        if (isSendNotification) {
            EventBus.getDefault().post(UserInfoUpdatedEvent(modifyCurrentUser))
        }
    }

    fun updateUserToken(accessToken: String?, refreshToken: String?) {
        if (!accessToken.isNullOrEmpty()) {
            // Loads the stored user so the in-memory object also gets the new token; the stored
            // current_user JSON is not rewritten, so the separate key is what keeps the token
            // across restarts.
            if (mCurrentUser == null) {
                getCurrentUser()
            }
            mCurrentUser?.accessToken = accessToken
            DataStoreUtils.putString("LOGIN_ACCESS_TOKEN", accessToken)
        }

        if (!refreshToken.isNullOrEmpty()) {
            if (mCurrentUser == null) {
                getCurrentUser()
            }
            mCurrentUser?.refreshToken = refreshToken
            DataStoreUtils.putString("REFRESH_TOKEN", refreshToken)
        }
    }

    fun getCurrentUser(): CurrentUser? {
        // Double-checked so that concurrent first callers parse storage only once; the loaded
        // object is then reused until updateCurrentUser replaces it.
        if (mCurrentUser == null) {
            synchronized(this) {
                if (mCurrentUser == null) {
                    val json = DataStoreUtils.getString("current_user")
                    // A missing or empty JSON string is treated as not logged in.
                    mCurrentUser = if (TextUtils.isEmpty(json)) {
                        null
                    } else {
                        GsonConverter.fromJson(json, CurrentUser::class.java)
                    }
                }
            }
        }
        return mCurrentUser
    }

    fun updateCurrentUser(currentUser: CurrentUser?) {
        Log.i(TAG, "updateCurrentUser currentUser :  ${currentUser?.userId}")
        mCurrentUser = currentUser
        // Null clears both caches and the stored key; any other value refreshes the simple-user
        // cache and overwrites the stored JSON.
        if (currentUser == null) {
            mCurrentSimpleUser = null
            DataStoreUtils.removeValue("current_user")
        } else {
            mCurrentSimpleUser = generateSimpleUser(currentUser)
            DataStoreUtils.putString("current_user", GsonConverter.toJson(currentUser))
        }
    }

    fun getCurrentSimpleUser(): SimpleUser? {
        // Rebuilt only when a user can be loaded; with no user it stays null.
        if (mCurrentSimpleUser == null) {
            getCurrentUser()?.let {
                mCurrentSimpleUser = generateSimpleUser(it)
            }
        }
        return mCurrentSimpleUser
    }

    private fun generateSimpleUser(currentUser: CurrentUser?): SimpleUser? {
        return currentUser?.let {
            // Copies id, nickname, avatar, birthday, gender, intro, number and family; the other
            // positional arguments are passed as null.
            SimpleUser(
                    it.userId,
                    it.nickName,
                    it.avatar,
                    it.userInfo.userProfile?.birthday,
                    null,
                    null,
                    it.gender,
                    it.userInfo.userProfile?.intro,
                    null,
                    null,
                    null,
                    null,
                    null,
                    it.userInfo.no,
                    family = it.userInfo.family
            )
        }
    }

    fun getCurrentUserId(): Long {
        if (mCurrentUser == null) {
            getCurrentUser()
        }
        // Returns 0 when no user is stored.
        return mCurrentUser?.userId ?: 0
    }

    fun getCurrentUserAvatar(): String {
        if (mCurrentUser == null) {
            getCurrentUser()
        }
        return mCurrentUser?.avatar ?: ""
    }

    fun getCurrentUserAvatarBorderUrl(): String? {
        if (mCurrentUser == null) {
            getCurrentUser()
        }
        // avatarBoxId may be null here when no user is loaded.
        return AvatarBorderHelper.getAvatarBorderUrl(mCurrentUser?.avatarBoxId)
    }

    fun getCurrentUserToken(): String {
        if (mCurrentUser == null) {
            getCurrentUser()
        }
        var accessToken = mCurrentUser?.accessToken
        // Falls back to the LOGIN_ACCESS_TOKEN key when the user object has no token, and returns
        // "" when both are missing.
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = DataStoreUtils.getString("LOGIN_ACCESS_TOKEN")
        }
        return accessToken ?: ""
    }

    fun getCurrentUserRefreshToken(): String {
        if (mCurrentUser == null) {
            getCurrentUser()
        }
        var refreshToken = mCurrentUser?.refreshToken
        if (TextUtils.isEmpty(refreshToken)) {
            refreshToken = DataStoreUtils.getString("REFRESH_TOKEN")
        }
        return refreshToken ?: ""
    }

    /**
     * Parsed once and cached; an empty stored value gives null, and a null result is retried from
     * storage on the next call.
     */
    private fun getLoginAuthData(): ThirdLoginData? {
        if (null == mThirdLoginData) {
            val json = DataStoreUtils.getString("LOGIN_AUTH_DATA")
            mThirdLoginData = if (json.isNotNullOrEmpty()) {
                GsonConverter.fromJson(json, ThirdLoginData::class.java)
            } else {
                null
            }
        }
        return mThirdLoginData
    }

    fun getProxyHeader(): String? {
        return getLoginAuthData()?.proxyHeader
    }

    fun getUserLocale(): String? {
        return getLoginAuthData()?.userLocale
    }

    fun getUserIdentity(): String {
        // Falls back to "visitor" when no auth data is stored or the field is null.
        return getLoginAuthData()?.userIdentity ?: "visitor"
    }

    fun getUserFamily(): FamilyInfo? {
        // Reads only the in-memory field without reloading, so it returns null if the user has not
        // been loaded yet.
        return mCurrentUser?.userInfo?.family
    }

    fun loginTencentIm(check: Boolean) {
        if (mCurrentUser == null) {
            getCurrentUser()
        }
        // Does nothing when no user is stored.
        mCurrentUser?.let {
            TencentIMHelper.getInstance().login(it.userId.toString(), it.userInfo.tis, check);
        }
    }

    fun isAuditUser(): Boolean {//审核期间用户
        // Uses getCurrentUserId, which is 0 when logged out.
        return GlobalConfigsHelper.instance.isAuditUser(getCurrentUserId())
    }

    fun isAdminUser(): Boolean {//管理员用户
        return GlobalConfigsHelper.instance.isAdminUser(getCurrentUserId())
    }

    fun isMale(): Boolean {
        if (mCurrentUser == null) {
            getCurrentUser()
        }
        // Defaults to true when no user is loaded.
        return mCurrentUser?.isMale ?: true
    }

    fun updateUserBackgrounds(list: MutableList<UserAlbum>?) {
        // Acts only on an already loaded user; the list is set on the existing UserInfo, saved,
        // and announced with UserInfoUpdatedEvent.
        mCurrentUser?.let {
            it.userInfo.backgrounds = list
            updateUserInfo(it.userInfo, true)
        }
    }

    fun updateFamilyInfo(familyInfo: FamilyInfo?){
        mCurrentUser?.let {
            it.userInfo.family = familyInfo
            // Passing false saves the family change without posting UserInfoUpdatedEvent.
            updateUserInfo(it.userInfo, false)
        }
    }

    fun checkIsOneDayRetained(userInfo: UserInfo) {
        // Logs only when the registration flag for this userId is set and the profile createTime
        // falls on yesterday by server clock; clearing the flag afterwards makes it fire once per
        // user.
        if (DataStoreUtils.getBoolean("register_user_id#" + userInfo.userId, false) &&
                DateUtils.isYesterday(userInfo.userProfile?.createTime, ServerTimeHelper.getInstance().serverClock)) {
            // Gender defaults to 0 when the profile or gender is missing.
            LoggerUtils.oneDayRetained(userInfo.userProfile?.gender?:0)
            DataStoreUtils.putBoolean("register_user_id#" + userInfo.userId, false)
        }
    }

    fun refreshMyFamilyInfo(){
        // The id is captured before the request so the callback can compare against it later.
        val userId = getCurrentUserId()
        sendHttpRequestOnCallBack(CoroutineScope(Dispatchers.IO),
                {
                    getMyFamilyInfo()
                },
                true,
                null
        ){
            // only apply the result if the user did not change meanwhile
            setOnSucceed {
                // For example, if the request starts for user 42 and user 7 logs in before it
                // returns, the ids differ and the result is dropped.
                if(userId == getCurrentUserId()) {
                    updateFamilyInfo(it)
                }
            }
        }
    }

    /**
     * Lets Java callers use it as a static method on CurrentUserHelper.
     */
    @JvmStatic
    fun refreshTencentIMSign() {
        sendHttpRequestOnCallBack(CoroutineScope(Dispatchers.IO),
                {
                    refreshIMSign()
                },
                true,
                null
        ){
            setOnSucceed {
                val tis : String? = it?.tis
                // Only a non-empty signature is applied: it is saved without an event, and then IM
                // login is redone with check set to false.
                if(tis.isNotNullOrEmpty()) {
                    // Falls back to loading from storage when no user is in memory; with no stored
                    // user nothing happens.
                    val currentUser = mCurrentUser ?: CurrentUserHelper.getCurrentUser()
                    currentUser?.let { cUser ->
                        cUser.userInfo.tis = tis
                        CurrentUserHelper.updateUserInfo(cUser.userInfo,false)
                        CurrentUserHelper.loginTencentIm(false)
                    }
                }
            }
        }
    }
}

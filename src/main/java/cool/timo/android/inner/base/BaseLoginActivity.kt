/*
 * Runs a third-party sign-in, saves the returned tokens and sends the user to a screen chosen by
 * the server's profile-completeness code. thirdLogin posts the login request and watches a stream
 * of PreExecute, result and Completed. On success it hands the payload to onLoginSuccess. For code
 * "1", onLoginSuccess calls getMyBasicInfo, which loads the user, records the login, opens the
 * main screen and closes this activity. Subclasses must implement LoadingListener, because both
 * observers cast this to that type.
 */
package cool.timo.android.inner.base

import androidx.lifecycle.liveData

import com.Timo.android.ui.utils.toJson

import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.event.LoginSuccessEvent
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.event.RangersAppLogUtil
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.interfaces.LoadingListener
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.ApiResultCode
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.utils.DataStoreUtils
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.repository.model.FrozenData
import cool.timo.android.repository.model.ThirdLoginData
import cool.timo.android.repository.model.UserInfo
import cool.timo.android.repository.model.body.NotificationSettingBody
import cool.timo.android.ui.login.AddInfoActivity
import cool.timo.android.ui.main.MainActivity
import cool.timo.android.ui.settings.ResumeAccountActivity

import kotlinx.coroutines.Dispatchers

import org.greenrobot.eventbus.EventBus

abstract class BaseLoginActivity : BaseActivity() {

    /**
     * 第三方登录 流程
     * @param loginType 登录类型
     * @param thirdId 第三方账号 id
     * @param thirdToken 第三方 token
     */
    fun thirdLogin(loginType: Int, thirdId: String, thirdToken: String) {
        val appFlyOneLink = TimoApplication.getInstance().appFlyOneLink
        // The login type is sent as a string and the platform is fixed to "android". The source
        // info is null when no one-link data is held.
        val thirdLoginBody = NotificationSettingBody(
            loginType.toString(),
            "android",
            thirdId,
            thirdToken,
            appFlyOneLink?.sourceInfo ?: null
        )
        // The block runs on the IO dispatcher once this activity is an active observer. It emits
        // exactly three values in order, so handleLoading can start and stop the loading state
        // around the result.
        liveData<ApiResult<ThirdLoginData>>(Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            // Exceptions become ApiResult.Error instead of propagating, so Completed is still
            // emitted after a network failure.
            val result: ApiResult<ThirdLoginData> = try {
                val response = ApiClient.apiService.thirdLogin(thirdLoginBody).await()
                if (response.isSucceed) {
                    ApiResult.Success(response.data)
                } else {
                    // The payload is kept on failure because the observer reads frozen-account
                    // details from it.
                    ApiResult.Failed(response.status, response.msg, response.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            emit(result)
            emit(ApiResult.Completed)
        }.observe(this) {
            // Every state goes through here, including PreExecute and Completed. The cast throws
            // if the subclass is not a LoadingListener.
            handleLoading(it, this as LoadingListener)
            if (it is ApiResult.Success) {
                // A success with null data does nothing beyond the loading handling.
                val data = it.data ?: return@observe
                onLoginSuccess(data, loginType)
            } else if (it is ApiResult.Failed) {
                val obj = it.obj
                // The account-recovery screen opens only when all three checks hold: the frozen
                // code, a ThirdLoginData payload and isFrozen true. Any other failure shows a
                // toast and reports a failed verify. ApiResult.Error reaches neither branch.
                if (it.errorCode == ApiResultCode.FROZEN_LOGIN && obj is ThirdLoginData && obj.isFrozen) {
                    //解除账号冻结页
                    ResumeAccountActivity.start(
                        this,
                        FrozenData(
                            loginType,
                            obj.cause,
                            obj.createTime,
                            obj.reactivateToken,
                            obj.reason,
                            obj.status
                        )
                    )
                } else {
                    it.showErrorToast()
                    trackLoginVerifyEvent(loginType, false, null)
                }
            }
        }
    }

    fun onLoginSuccess(thirdLoginData: ThirdLoginData, loginType: Int) {
        //已经登录成功后 查看账号的信息完整度
        //可能是 1/2/3 等状态,去不同的页面
        TimoApplication.getInstance().setOneLinkSourceInfoNull()
        val newRegister = thirdLoginData.newRegister
        if (newRegister == true) {
            LoggerUtils.newUserSignUp()
            thirdLoginData.userId?.let {
                // The flag is stored per user, so user 42 gets key "register_user_id#42" set to
                // true. No flag is stored when userId is null.
                DataStoreUtils.putBoolean("register_user_id#$it", true)
            }
        }
        // newRegister is passed as is and may be null when the server omits it.
        trackLoginVerifyEvent(loginType, true, newRegister)
        // The tokens and the full payload are saved before routing, so they persist even when
        // dataIntegrity matches no case.
        DataStoreUtils.putString("LOGIN_ACCESS_TOKEN", thirdLoginData.token?.accessToken)
        DataStoreUtils.putString("REFRESH_TOKEN", thirdLoginData.token?.refreshToken)
        DataStoreUtils.putString("LOGIN_AUTH_DATA", thirdLoginData.toJson())
        // Any other value, null included, leads to no navigation and leaves this activity open.
        when (thirdLoginData.dataIntegrity) {
            "1" -> {
                // 请求个人信息接口并跳转到主页
                getMyBasicInfo(loginType, thirdLoginData.newRegister, false)
                // A missing user id is reported as 0.
                RangersAppLogUtil.getInstance().setUserUniqueID(thirdLoginData.userId ?: 0L)
            }

            "2" -> {
                // 跳转到AddInfoActivity
                LoggerUtils.signupLogin(loginType, newRegister, thirdLoginData.userId?.toString())
                // This branch and the "3" branch differ only in the last flag passed to
                // AddInfoActivity, false here and true there.
                AddInfoActivity.start(this, loginType, newRegister, false)
                EventBus.getDefault().post(LoginSuccessEvent())
                finish()
            }

            "3" -> {
                // 跳转到AddInfoActivity
                LoggerUtils.signupLogin(loginType, newRegister, thirdLoginData.userId?.toString())
                AddInfoActivity.start(this, loginType, newRegister, true)
                EventBus.getDefault().post(LoginSuccessEvent())
                finish()
            }
        }
    }

    fun getMyBasicInfo(
        loginType: Int,
        isNewUser: Boolean?,
        isFromAddSkill: Boolean
    ) {
        liveData<ApiResult<UserInfo>>(Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            val result: ApiResult<UserInfo> = try {
                val response = ApiClient.apiService.fetchMyInfo().await()
                if (response.isSucceed) {
                    ApiResult.Success(response.data)
                } else {
                    ApiResult.Failed(response.status, response.msg, response.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            // The shared result handling runs on the IO dispatcher before the result is emitted to
            // the observer.
            handleUnifiedManagement(result)
            emit(result)
            emit(ApiResult.Completed)
        }.observe(this) {
            handleLoading(it, this as LoadingListener)
            if (it is ApiResult.Success) {
                val data = it.data ?: return@observe
                showSuccessToast(getString(R.string.login_success))
                CurrentUserHelper.login(data)
                //跳转到主页
                MainActivity.start(this)
                EventBus.getDefault().post(LoginSuccessEvent())
                // isFromAddSkill picks which analytics event is sent, the registration-complete
                // one or the sign-up/login one.
                if (isFromAddSkill) {
                    LoggerUtils.completeRegistration(data.userProfile?.getGenderType())
                } else {
                    LoggerUtils.signupLogin(
                        loginType,
                        isNewUser,
                        data.userId.toString(),
                        data.userProfile?.getGenderStr() ?: ""
                    )
                }
                //判断是否是次日留存
                CurrentUserHelper.checkIsOneDayRetained(data)
                // The activity finishes only on a success with data. Failures leave the user on
                // this screen.
                finish()
            }
        }
    }

    // 按登录类型上报验证结果
    private fun trackLoginVerifyEvent(loginType: Int, isSuccess: Boolean, newRegister: Boolean?) {
        // Only types 1, 2 and 4 are reported. Any other type, such as 3, sends no verify event.
        when (loginType) {
            1 -> {
                LoggerUtils.loginFbVerify(isSuccess, newRegister)
            }
            2 -> {
                LoggerUtils.loginGoogleVerify(isSuccess, newRegister)
            }

            4 -> {
                LoggerUtils.loginPhoneToken(
                    4,
                    isSuccess,
                    newRegister
                )
            }
        }
    }
}

/*
 * Routes the user from the splash screen to the main screen or to login. If it sits on top of a
 * stack that already has MainActivity and was relaunched from the launcher, it closes itself and
 * forwards any notification payload as an EventBus event. Otherwise it fetches global configs
 * first. Once a non-null config arrives, it waits 500 ms, then refreshes the user's info if logged
 * in, or opens LoginActivity if not.
 */
package cool.timo.android.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.liveData
import com.blankj.utilcode.util.ActivityUtils
import cool.timo.android.event.NotificationMessageEvent
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.notification.FirebaseNotificationMessage
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.utils.ThreadExecutor
import cool.timo.android.repository.model.UserInfo
import cool.timo.android.ui.login.LoginActivity
import cool.timo.android.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus

class SplashActivity : BaseActivity() {

    /**
     * Notification payload from the launching intent. It is used for start logging, for the
     * EventBus forward, and as the notifyAction handed to MainActivity.
     */
    var notificationMessage: FirebaseNotificationMessage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read only on first creation; when recreated with saved state the field stays null, so
        // the same notification is not reported twice.
        if (savedInstanceState == null)
            notificationMessage =
                intent?.getParcelableExtra("notification")

        // A non-root splash launched from the launcher while MainActivity is already stacked is a
        // duplicate entry, so it closes and returns before any config fetch or start logging.
        if (isTaskRoot) {
            // ok to start
        } else {
            val intent = intent
            if (intent != null) {
                when {
                    intent.hasCategory(Intent.CATEGORY_LAUNCHER) -> when {
                        Intent.ACTION_MAIN == intent.action && ActivityUtils.isActivityExistsInStack(
                            MainActivity::class.java
                        ) -> {
                            //如果 MainActivity 存在集合中，就没有必要在重新创建 MainActivity 的实例
                            finish()
                            notificationMessage?.let {
                                // Still runs after finish(), which only schedules the close; the
                                // existing MainActivity receives the payload through this event.
                                EventBus.getDefault().post(NotificationMessageEvent(it))
                            }
                            return
                        }
                        else -> {

                        }
                    }
                    else -> {

                    }
                }
            }
        }
        // first to fetch global configs before sign in
        LoggerUtils.debug_splashShow()
        // dispatchIntent runs once for every non-null value this LiveData emits; a null value
        // leaves the splash waiting.
        GlobalConfigsHelper.getInstance().fetchGlobalConfigs(true).observe(this) {
            if (it != null) dispatchIntent()
        }
        trackAppStartEvent()
    }

    private fun trackAppStartEvent() {
        // The first argument records whether this start came from a notification; a notification
        // start also logs a click.
        LoggerUtils.appStart(
            notificationMessage != null,
            notifyType = notificationMessage?.notifyType,
            notifyId = notificationMessage?.notifyId
        )
        notificationMessage?.let {
            LoggerUtils.notifyClick(it.notifyType, it.notifyId)
        }
    }


    fun dispatchIntent() {
        ThreadExecutor.runOnUIDelay(
            {
                LoggerUtils.debug_splashGetConfigsSucceed()
                when {
                    // Emits PreExecute, then the result, then Completed; only the result drives
                    // navigation.
                    CurrentUserHelper.isLogin() -> liveData(Dispatchers.IO) {
                        emit(ApiResult.PreExecute)
                        val result: ApiResult<UserInfo> = try {
                            // await suspends on the IO dispatcher; any exception from the request
                            // becomes ApiResult.Error.
                            val response = ApiClient.apiService.fetchMyInfo().await()
                            if (response.isSucceed) ApiResult.Success(response.data)
                            else ApiResult.Failed(response.status, response.msg, response.data)
                        } catch (e: Exception) {
                            ApiResult.Error(e)
                        }
                        // The result goes through handleUnifiedManagement before observers see it.
                        handleUnifiedManagement(result)
                        emit(result)
                        emit(ApiResult.Completed)
                    }
                        .observe(this) { apiResult ->
                            when (apiResult) {
                                is ApiResult.PreExecute -> {

                                }
                                is ApiResult.Completed -> {

                                }
                                is ApiResult.Success -> {
                                    LoggerUtils.debug_splashInMainActivity()
                                    // A success with null data returns without finishing, so the
                                    // splash stays on screen.
                                    if (apiResult.data == null) return@observe
                                    CurrentUserHelper.login(apiResult.data)
                                    CurrentUserHelper.checkIsOneDayRetained(apiResult.data)
                                    MainActivity.start(
                                        this@SplashActivity,
                                        notifyAction = notificationMessage?.action
                                    )
                                    finish()
                                }
                                is ApiResult.Failed -> finish()
                                is ApiResult.Error -> finish()

                            }
                        }
                    else -> {
                        // Not logged in: open login and close the splash so Back does not return
                        // here.
                        toActivity(LoginActivity::class.java)
                        finish()
                    }
                }
            },
            500
        )
    }
}

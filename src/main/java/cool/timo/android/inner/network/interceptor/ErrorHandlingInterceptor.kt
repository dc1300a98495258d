/*
 * OkHttp interceptor that checks the JSON status of every successful or 610 response and reacts on
 * the UI thread. Four status values open the login screen, at most once per 300 ms. The four
 * forbid codes show a dialog or a toast. When parsing succeeds, the response is returned as is.
 * Lookup and connection failures show a network toast while the app is in the foreground. JSON
 * parse failures are rethrown as IOException.
 */
package cool.timo.android.inner.network.interceptor

import androidx.fragment.app.FragmentActivity

import com.Timo.android.ui.utils.MoshiUtils
import com.blankj.utilcode.util.ActivityUtils

import cool.timo.android.TimoApplication
import cool.timo.android.inner.network.ApiResultCode
import cool.timo.android.inner.network.ForbidData
import cool.timo.android.inner.utils.ActivityUtil
import cool.timo.android.inner.utils.ThreadExecutor
import cool.timo.android.inner.utils.isAppForeground
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.inner.utils.showNetworkErrorToast
import cool.timo.android.inner.view.ConfirmDialog

import java.io.IOException
import java.net.ConnectException
import java.net.UnknownHostException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class ErrorHandlingInterceptor : Interceptor {

    /**
     * Time of the last login redirect, where zero means none yet; it is shared by all requests
     * through this instance.
     */
    private var lastCallLoginTime = 0L

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        try {
            val response: Response = chain.proceed(request)
            if (response.isSuccessful || response.code == 610) {
                // peekBody copies the body without consuming it, so later readers still get the
                // full response; a non-JSON body or a missing status throws JSONException, handled
                // below.
                val json = JSONObject(response.peekBody(Long.MAX_VALUE).string())
                val status = json.getInt("status")
                val msg = if (json.has("msg")) json.getString("msg") else ""
                if (status == 100002
                    || status == 100003
                    || status == -100002
                    || status == -100003) {
                    // Throttle example: last launch at 1000 ms and now 1200 ms gives 200 < 300, so
                    // a burst of such responses opens login only once.
                    if (lastCallLoginTime == 0L || System.currentTimeMillis() - lastCallLoginTime >= 300L) {
                        lastCallLoginTime = System.currentTimeMillis()
                        ThreadExecutor.runOnUI {
                            showErrorToast(msg)
                            ActivityUtil.startLoginActivity(TimoApplication.context, "token_expired")
                        }
                    }
                } else if (status == ApiResultCode.FORBID_LOGIN
                    || status == ApiResultCode.FORBID_CREATE_ROOM
                    || status == ApiResultCode.FORBID_IN_ROOM
                    || status == ApiResultCode.FORBID_CHAT) {
                    var forbidData: ForbidData? = null
                    try {
                        // A missing or unparsable data field leaves forbidData null, which falls
                        // back to a toast of msg.
                        forbidData = MoshiUtils.fromJson(json.getString("data"), ForbidData::class.java)
                    } catch (e: Exception) {
                    }
                    ThreadExecutor.runOnUI {
                        val dialogInfo = forbidData?.getTipMsg(status)
                        val latestActivity = ActivityUtils.getTopActivity()
                        if (dialogInfo == null) {
                            showErrorToast(msg)
                        } else if (latestActivity != null) {
                            ConfirmDialog.showForbidDialog(
                                (latestActivity as FragmentActivity).supportFragmentManager,
                                dialogInfo
                            )
                        } else {
                            // With no top activity, the dialog text is shown as a toast instead.
                            showErrorToast(dialogInfo)
                        }
                    }
                }
            }
            return response
        } catch (e: Exception) {
            //在切换网络或者完全没有网络可能回抛出unknowHost或者connectException异常
            if((e is UnknownHostException || e is ConnectException) && isAppForeground() && !request.headers["ignoreNetworkError"].equals("true")) showNetworkErrorToast()
            // OkHttp reports call failures as IOException, so the parse error is rethrown as one.
            if (e is JSONException) {
                throw IOException(e.message, e.cause)
            }
            // Every other exception propagates unchanged, including the network ones after their
            // toast.
            throw e
        }
    }

}

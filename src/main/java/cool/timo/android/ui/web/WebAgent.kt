/*
 * Bridges JavaScript in a WebView to the host activity, with each @JavascriptInterface method
 * callable from page script. These calls arrive on a background bridge thread, so methods that
 * touch the activity, start screens or fire UI listeners post their work with runOnUiThread. JSON
 * arguments are parsed with Moshi (Storage, WebAgentUrl) or Gson (captcha and statistic events).
 * Storage calls map onto string key-value pairs in DataStoreUtils. Constructor callbacks let the
 * container replace finishing and hear page changes, while dragEnabledChangedListener is assigned
 * after construction.
 */
package cool.timo.android.ui.web

import android.util.Log
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import com.Timo.android.ui.utils.MoshiUtils
import com.Timo.android.ui.utils.TypeToken
import com.squareup.moshi.JsonAdapter
import com.timo.action.ActionUtils
import cool.timo.android.event.OnCaptchaEvent
import cool.timo.android.helper.event.StatisticUtils
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.utils.ActivityUtil
import cool.timo.android.inner.utils.DataStoreUtils
import cool.timo.android.inner.utils.GsonConverter
import cool.timo.android.inner.utils.isNotNullOrEmpty
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.Type

//web与Android交互类
class WebAgent(
    val activity: AppCompatActivity,
    private val webViewContainerType: Int = 0,
    private val finishInterceptListener: (() -> Unit)? = null,
    private val onPageChangedListener: (() -> Unit)? = null
) {
    /**
     * Assigned by the owner after construction and invoked on the UI thread from setDragEnabled;
     * while null, that call does nothing.
     */
    var dragEnabledChangedListener: ((enabled:Boolean) -> Unit)? = null

    //给js接口用，关闭
    @JavascriptInterface
    fun finish() {
        // When an intercept callback was supplied, it runs instead of finishing the activity, so
        // the container decides what closing means.
        activity.runOnUiThread {
            if (finishInterceptListener == null) {
                activity.finish()
            } else {
                finishInterceptListener.invoke()
            }
        }
    }

    @JavascriptInterface
    fun onPageChanged() {
        // Invoked directly on the bridge thread without posting to the UI thread, so the listener
        // itself runs off the UI thread.
        onPageChangedListener?.invoke()
    }

    @JavascriptInterface
    fun setBackIntercept(isInterceptBack: Boolean) {
        // Only a WebActivity host has the back-intercept flag; for any other host the call is
        // ignored.
        if (activity is WebActivity) {
            activity.runOnUiThread {
                activity.isInterceptBack = isInterceptBack
            }
        }
    }

    //给js接口用，获取用户信息
    @JavascriptInterface
    fun getUserInfo(): String? {
        // Returns null when not logged in or when the current user has no userInfo. Otherwise the
        // proxy header and access token are written onto that userInfo object before it is
        // serialized with Gson.
        if (CurrentUserHelper.isLogin()) {
            CurrentUserHelper.getCurrentUser()?.userInfo?.let {
                it.proxyHeader = CurrentUserHelper.getProxyHeader()
                it.accessToken = CurrentUserHelper.getCurrentUserToken()
                val json = GsonConverter.toJson(it)
                Log.i("timo_web", "WebAgent getUserInfo")
                return json
            }
        }
        return null
    }

    //给js接口用，保存数据到storage中
    @JavascriptInterface
    fun setStorage(json: String?) {
        // Expects JSON such as {"key":"a","value":"b"}; a null argument, a null parse result or a
        // null key stores nothing, while a null value is still passed to putString.
        val type: Type = object : TypeToken<Storage?>() {}.type
        val adapter: JsonAdapter<Storage> = MoshiUtils.moshiBuild.adapter(type)
        val storage = json?.let {
            adapter.fromJson(json)
        }

        if (storage == null || storage.key == null) {
            return
        }
        DataStoreUtils.putString(storage.key, storage.value)
    }

    //给js接口用，从storage获取数据
    @JavascriptInterface
    fun getStorage(json: String?): String? {
        //解析json
        val type: Type = object : TypeToken<Storage?>() {}.type
        val adapter: JsonAdapter<Storage> = MoshiUtils.moshiBuild.adapter(type)
        // Only the key field is read, so a value sent here is ignored; a null, empty or missing
        // key returns null without reading the store.
        val key = (json?.let {
            adapter.fromJson(
                json
            )
        })?.key
        return if (key.isNotNullOrEmpty()) {
            DataStoreUtils.getString(key!!)
        } else {
            null
        }
    }

    @JavascriptInterface
    fun onCaptchaPass(json: String?) {
        Log.i("timo_web", "onCaptchaPass: $json")
        try {
            // Both steps run on the UI thread, and the activity is finished before the event is
            // posted; any exception from parsing is printed and swallowed.
            val onCaptchaEvent = GsonConverter.fromJson(
                json,
                OnCaptchaEvent::class.java
            )
            if (onCaptchaEvent != null) {
                activity.runOnUiThread {
                    activity.finish()
                    EventBus.getDefault().post(onCaptchaEvent)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //给web获取WebViewContainer的类型
    @JavascriptInterface
    fun getWebViewContainerType(): Int {
        // Fixed at construction and defaults to 0 when the container passes nothing.
        return webViewContainerType
    }

    //执行action
    @JavascriptInterface
    fun webAction(action: String?) {
        Log.i("timo_web", "webAction: $action")
        try {
            // The inner catch covers failures while running the action on the UI thread; the outer
            // one only covers posting the runnable.
            activity.runOnUiThread {
                try {
                    if (action != null) {
                        ActionUtils.doActionByJson(activity, action)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
        }

    }

    @JavascriptInterface
    fun startBrowser(url: String) {
        activity.runOnUiThread {
            ActivityUtil.startBrowser(activity, url)
        }
    }

    @JavascriptInterface
    fun openNativeWeb(urlJson: String) {
        val type: Type = object : TypeToken<WebAgentUrl?>() {}.type
        val adapter: JsonAdapter<WebAgentUrl> = MoshiUtils.moshiBuild.adapter(type)
        // A JSON null yields no navigation, but a parsed object whose url is null is still passed
        // on to WebActivity.start.
        val url = adapter.fromJson(urlJson) ?: return
        activity.runOnUiThread {
            WebActivity.start(activity, url = url.url)
        }
    }

    @JavascriptInterface
    fun setDragEnabled(isEnabled: Boolean){
        activity.runOnUiThread {
            dragEnabledChangedListener?.invoke(isEnabled)
        }
    }

    /**
     * Shared JSON shape for setStorage and getStorage, and getStorage reads only key.
     */
    data class Storage(val key: String?, val value: String?)

    @JavascriptInterface
    fun trackStatisticEvent(data: String) {
        /**
         * Expects an event name plus an optional map; each map entry is added as a string
         * parameter, and trackAll runs even when the map is null or empty.
         */
        val webEvent = GsonConverter.fromJson(
            data,
            WebEvent::class.java
        )
        val statisticUtils = StatisticUtils(webEvent.event)
        val webEventData = webEvent.data
        if (webEventData != null && webEventData.size > 0) {
            for (entry in webEventData.entries) {
                statisticUtils.putString(entry.key, entry.value)
            }
        }
        statisticUtils.trackAll()
    }

    @JavascriptInterface
    fun getAppVersion(): String = "1.107"

    /**
     * Always true, so page script can tell it is running inside this app's WebView.
     */
    @JavascriptInterface
    fun isAppWeb(): Boolean = true
}

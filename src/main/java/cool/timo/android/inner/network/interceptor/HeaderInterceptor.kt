/*
 * OkHttp interceptor that rebuilds each request with common headers. These are auth and refresh
 * tokens, a sign over user id and server clock when a user is present, time zone, app and device
 * details, and analytics ids. A device tag is added once it is ready. The tag is computed by a
 * device scan started at construction, whose callback stores it in deviceTag. Until that callback
 * has run, requests carry no cuteness header. All other values are read from the helpers on every
 * request, so changed tokens apply from the next call.
 */
package cool.timo.android.inner.network.interceptor

import android.os.Build

import com.bytedance.applog.AppLog
import com.google.gson.JsonObject
import com.lahm.library.EasyProtectorLib
import com.lahm.library.VirtualApkCheckUtil

import cool.timo.android.TimoApplication
import cool.timo.android.helper.config.ServerTimeHelper
import cool.timo.android.helper.shumei.ShuMeiHelper
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.utils.AntiAospUtils
import cool.timo.android.inner.utils.DeviceUtil
import cool.timo.android.inner.utils.DeviceUtils
import cool.timo.android.inner.utils.TextConfuseUtils

import java.util.TimeZone

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    /**
     * Null until the scan callback sets it; written in that callback and read in intercept.
     */
    private var deviceTag : String? = null
    init {
        try {
            // securityTag takes the first matching check: a bad or fake device gives 1, the
            // same-uid check gives 2, the virtual-apk check gives 3, otherwise 0.
            AntiAospUtils.startScanDeviceInfo(TimoApplication.context) { info ->
                try {
                    //设备安全
                    val securityTag = if(info.isBadDevice || info.isFaker) 1
                    else if(VirtualApkCheckUtil.getSingleInstance().checkByHasSameUid(null)) {
                        2
                    } else if(EasyProtectorLib.checkIsRunningInVirtualApk(TimoApplication.context.packageName, null)) 3
                    else 0
                    // The tag is serialized as {"ct":n}, for example {"ct":0} when every check
                    // passes, then passed through TextConfuseUtils before being stored.
                    val json = JsonObject().apply {
                        addProperty("ct", securityTag)
                    }
                    deviceTag = TextConfuseUtils.transformTextToConfused(json.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }catch (e: Exception) {
            // If the scan cannot be started, the error is only logged and deviceTag stays null.
            e.printStackTrace()
        }
    }
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        //header common构造
        val builder = request.newBuilder()
        // addHeader appends rather than replaces, so a header already present on the request would
        // be sent twice.
        builder.addHeader("Authorization", CurrentUserHelper.getCurrentUserToken())
        builder.addHeader("refreshToken", CurrentUserHelper.getCurrentUserRefreshToken())
        val currentUser = CurrentUserHelper.getCurrentUser()
        if (currentUser != null) {
            val userId = currentUser.userInfo.userId
            val serverClock = ServerTimeHelper.getInstance().serverClock
            // Sign input is user id followed by server clock: id 42 and clock 1000 give "421000".
            // timeStamp sends the same clock, so the two values correspond.
            val signStr = "$userId$serverClock"
            val md5Str = DeviceUtils.md5Encode(signStr)
            builder.addHeader("sign", md5Str)
            builder.addHeader("timeStamp", "$serverClock")
        }

        // Optional headers are added only when their source returns non-null.
        CurrentUserHelper.getProxyHeader()?.let {
            builder.addHeader("proxyHeader", it)
        }

        CurrentUserHelper.getUserLocale()?.let {
            builder.addHeader("userLocale", it)
        }
        // rawOffset is the zone's standard offset in milliseconds and ignores daylight saving.
        builder.addHeader("timeZoneOffset", TimeZone.getDefault().rawOffset.toString())
        builder.addHeader("zoneId", TimeZone.getDefault().id)
        builder.addHeader("appType", "android")
        builder.addHeader("appVersion", "1.107")
        builder.addHeader("deviceId", DeviceUtils.getDeviceId())
        builder.addHeader("locale", DeviceUtil.getDeviceLanguage())
        // The model name is escaped because OkHttp rejects header values that contain non-ASCII
        // characters.
        builder.addHeader("deviceName", encodeHeadInfo(DeviceUtil.getPhoneModelName()))
        builder.addHeader("os", "Android")
        builder.addHeader("osVersion", Build.VERSION.RELEASE)
        builder.addHeader("shumeiDeviceId", ShuMeiHelper.getInstance().shuMeiDeviceId)
        //数据后台相关的 ssid did
        AppLog.getSsid()?.let {
            builder.addHeader("dataRangerSsid", it)
        }
        AppLog.getDid()?.let {
            builder.addHeader("dataRangerBddid", it)
        }
        deviceTag?.let {
            builder.addHeader("cuteness", it)
        }
        return chain.proceed(builder.build())
    }

    /**
     * 将可打印 ASCII 以外的字符转义为 \\u 形式，保证请求头可用
     */
    private fun encodeHeadInfo(headInfo: String): String {
        // On any exception the input is returned unmodified.
        var newInfo: String = headInfo
        try {
            val sb = StringBuffer()
            val length: Int = headInfo.length
            for (i in 0 until length) {
                val c = headInfo[i]
                if ((c.code in 32..126)) {
                    sb.append(c)
                    continue
                }
                sb.append(String.format("\\u%04x", c.code))
            }
            newInfo = sb.toString()
        }catch (_: Exception) {

        }
        return newInfo
    }
}

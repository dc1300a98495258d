/*
 * Builds the app's two Retrofit services, the main ApiService and a GiphyApiService. Both decode
 * JSON with the shared Moshi instance and use the coroutine call adapter. Each service is created
 * lazily when its getter is first read, so its OkHttp client and base URL are fixed at that
 * moment, and later changes to the system properties have no effect. The main client adds header
 * and error-handling interceptors and bypasses proxies, while the Giphy client has neither. Both
 * add body logging only when ENABLE_LOG is set, plus Chuck below Android 12.
 */
package cool.timo.android.inner.network

import android.os.Build
import com.Timo.android.ui.utils.MoshiUtils
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.readystatesoftware.chuck.ChuckInterceptor
import cool.timo.android.BuildConfig
import cool.timo.android.TimoApplication
import cool.timo.android.inner.network.interceptor.ErrorHandlingInterceptor
import cool.timo.android.inner.network.interceptor.HeaderInterceptor
import cool.timo.android.inner.network.interceptor.TimoHttpLoggingInterceptor
import java.net.Proxy
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object ApiClient {

    private const val DEBUG_BASE_URL = "https://api-test.app.example"
    private const val BASE_URL = "https://api.app.example/"
    /**
     * In milliseconds, so each of the read, write and connect phases on both clients may take up
     * to 10 seconds.
     */
    private const val TIMEOUT = 10000L

    private const val GIPHY_BASE_URL = "https://api.giphy.com/"
    /**
     * The base URL comes from the timo.api.base system property if set, then from the debug build
     * type, and otherwise from the release URL. SYNCHRONIZED makes concurrent first reads build
     * only one instance.
     */
    private val _apiService: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(MoshiUtils.moshiBuild))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(okhttpClient())
            // The setting timo.api.base points the app at another server, such as a test one.
            .baseUrl(System.getProperty("timo.api.base") ?: if (BuildConfig.BUILD_TYPE == "debug") DEBUG_BASE_URL else BASE_URL)
            .build()
            .create(ApiService::class.java)
    }

    /**
     * Uses the default lazy mode, which is also synchronized. The timo.giphy.base system property
     * overrides its base URL.
     */
    private val _giphyApiService: GiphyApiService by lazy {
        Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(MoshiUtils.moshiBuild))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(OkHttpClient.Builder().apply {
                readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                retryOnConnectionFailure(true)
                if (BuildConfig.ENABLE_LOG) {
                    addInterceptor(TimoHttpLoggingInterceptor(HttpLoggingInterceptor.Level.BODY))
                    // VERSION_CODES.S is API 31, so Chuck is added only on Android 11 and below.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                        addInterceptor(ChuckInterceptor(TimoApplication.context))
                    }
                }
            }.build())
            .baseUrl(System.getProperty("timo.giphy.base") ?: GIPHY_BASE_URL)
            .build()
            .create(GiphyApiService::class.java)
    }

    /**
     * Each call returns a new client. Interceptors run on requests in the order they are added:
     * headers, then error handling, then logging.
     */
    internal fun okhttpClient(): OkHttpClient {
        return OkHttpClient.Builder().apply {
            readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
            writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
            connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
            retryOnConnectionFailure(true)
            addInterceptor(HeaderInterceptor())
            addInterceptor(ErrorHandlingInterceptor())
            proxy(Proxy.NO_PROXY)
            if (BuildConfig.ENABLE_LOG) {
                addInterceptor(TimoHttpLoggingInterceptor(HttpLoggingInterceptor.Level.BODY))
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    addInterceptor(ChuckInterceptor(TimoApplication.context))
                }
            }
        }.build()
    }

    /**
     * Reading this getter triggers construction of the lazy service on first use.
     */
    val apiService: ApiService
        get() = _apiService

    val giphyService: GiphyApiService
        get() = _giphyApiService
}

/*
 * Shows one web page in an activity. The URL and toolbar flag come from the saved state or the
 * launching intent. Query parameters on that URL can switch to transparent full-screen bars and
 * override the toolbar before the custom WebView is built, configured and loaded. The two client
 * objects handle navigation, loading indicators, titles, renderer loss and file-chooser requests;
 * after a permission check those requests reach onShowFileChooser. That method stores the page's
 * ValueCallback and a capture URI in fields that onActivityResult later reads to answer the page
 * and then clears. Calls into the page go through doWebJs. Back presses either walk WebView
 * history or, when isInterceptBack is set, go to the page's Goback function.
 */
package cool.timo.android.ui.web

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.Timo.android.data.model.WebUploadAudio
import com.Timo.android.ui.utils.FileUtils
import com.Timo.android.ui.utils.MoshiUtils
import com.Timo.android.ui.utils.UrlUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bytedance.applog.tracker.Tracker
import com.gyf.immersionbar.ImmersionBar

import cool.timo.android.databinding.ActivityWebBinding
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.utils.PermissionHelper
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.setVisible
import cool.timo.android.inner.view.CustomWebView

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WebActivity : BaseActivity() {

    private lateinit var mBinding: ActivityWebBinding

    private var currentUrl: String? = null
    /**
     * Starts true but is overwritten in onCreate from saved state or intent extras. A bundle
     * without the key reads as false. The showToolbar query parameter can override it after that.
     */
    var isShowToolBar = true
    /**
     * Only read in this class and starts false; when true, both the toolbar navigation button and
     * the back key go to the page's Goback function instead of WebView history.
     */
    var isInterceptBack = false
    /**
     * Pending answer for the page's file input, held from onShowFileChooser until
     * onActivityResult. It is answered once, with URIs or null, and then set back to null so it
     * cannot be answered twice.
     */
    private var valueCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Holds "file:" plus the absolute path of the image made by createImageFile. onActivityResult
     * uses it only when a capture returns no data and mImageUri is null.
     */
    private var photoPath: String? = null
    /**
     * Output URI handed to the camera or video app. On API 24 and later it is a FileProvider
     * content URI, before that a file URI. onActivityResult returns it when the result intent
     * carries no data string.
     */
    private var mImageUri: Uri? = null
    private var permissionRequest: PermissionRequest? = null
    /**
     * Assigned only after CustomWebView is built, so the code paths that can run before that check
     * isInitialized first.
     */
    private lateinit var mWebView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state wins over intent extras. onSaveInstanceState writes the current URL,
        // including any parameters appended below.
        if (savedInstanceState != null) {
            currentUrl = savedInstanceState.getString(PARAM_URl)
            isShowToolBar = savedInstanceState.getBoolean(PARAM_ISSHOW_TOOLBAR)
        } else {
            // When there are no extras the block is skipped, so the toolbar flag keeps its default
            // of true; extras without the keys give a null URL and false.
            intent?.extras?.run {
                currentUrl = getString(PARAM_URl)
                isShowToolBar = getBoolean(PARAM_ISSHOW_TOOLBAR)
            }
        }

        mBinding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // Failures while parsing or appending are caught and only printed, so the page still loads
        // with the flags read so far.
        if (currentUrl.isNotNullOrEmpty()) {
            try {
                val uri = Uri.parse(currentUrl)
                val fullScreen = uri.getQueryParameter("fullScreen")
                val showToolbar = uri.getQueryParameter("showToolbar")
                val showClose = uri.getQueryParameter("showClose")

                // Safe heights are percentages of the screen height, and the 1f forces float
                // division. Example: status bar 72 px, navigation bar 144 px and screen 2400 px
                // append topSafeHeight=3.0&bottomSafeHeight=6.0, so the page can pad itself under
                // the transparent bars.
                if (fullScreen?.lowercase(Locale.ROOT) == "true") {
                    val statusH = ImmersionBar.getStatusBarHeight(this)
                    val navH = ImmersionBar.getNavigationBarHeight(this)
                    val screenH = ScreenUtils.getScreenHeight()
                    currentUrl = UrlUtils.appendUri(currentUrl, "topSafeHeight=" + statusH * 1f / screenH * 100 + "&bottomSafeHeight=" + navH * 1f / screenH * 100)
                    ImmersionBar.with(this).transparentBar().autoDarkModeEnable(true).init()
                } else {
                    // Calls the base version explicitly because this class overrides
                    // updateStatusBar with an empty body.
                    super.updateStatusBar()
                }

                // Only "true" or "false", in any letter case, change the flag; any other value or
                // a missing parameter keeps what came from extras or saved state.
                when (showToolbar?.lowercase(Locale.ROOT)) {
                    "true" -> isShowToolBar = true
                    "false" -> isShowToolBar = false
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Applied after the query parsing so the URL's showToolbar value takes effect.
        mBinding.webToolbar.setVisible(isShowToolBar)

        mBinding.webToolbar.setNavigationOnClickListener { view ->
            Tracker.onClick(view)
            // The order is page handler first, then WebView history; when no history is left, the
            // activity closes.
            if (isInterceptBack) {
                doWebJsGoBack()
            } else {
                if (mWebView.canGoBack()) {
                    mWebView.goBack()
                } else {
                    finish()
                }
            }
        }

        // Construction errors are swallowed and treated as a null view. The activity then finishes
        // before mWebView is assigned, which is why onDestroyWebView and setJavascriptInterface
        // test isInitialized.
        var webView: CustomWebView? = null
        try {
            webView = CustomWebView(this)
        } catch (e: Exception) {

        }
        if (webView == null) {
            finish()
            return
        }
        mWebView = webView
        mBinding.webContainerLayout.addView(mWebView)

        // Settings and clients are applied before the JavaScript object and the first load, so the
        // initial page already sees them.
        initWebSetting()
        //注入js对象
        setJavascriptInterface(WebAgent(this), "javaObj")
        // Loads currentUrl as rewritten above, so full-screen pages receive the safe-height
        // parameters.
        Tracker.loadUrl(mWebView, currentUrl)
    }

    /**
     * Does not update isShowToolBar, so onSaveInstanceState still stores the earlier flag.
     */
    fun setToolBarVisible(isShow: Boolean) {
        mBinding.webToolbar.setVisible(isShow)
    }

    /**
     * Saves the possibly rewritten URL and the flag that onCreate reads back first.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(PARAM_URl, currentUrl)
        outState.putBoolean(PARAM_ISSHOW_TOOLBAR, isShowToolBar)
    }

    var _webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            Tracker.onProgressChanged(this, view, newProgress)
            super.onProgressChanged(view, newProgress)
        }

        override fun onPermissionRequest(request: PermissionRequest?) {
            permissionRequest = request
            val resources = request!!.resources
            for (s in resources) {
            }
        }

        // A capture request asks for camera and media permissions and then opens the camera. Any
        // other request asks only for gallery access and opens a picker. In both cases a denial
        // answers the callback with null, and returning true tells WebView the app will answer it.
        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
            if (fileChooserParams != null && fileChooserParams.isCaptureEnabled) {//拍照
                PermissionHelper.requestCameraAndAllMedia().rationale { _, shouldRequest ->
                    shouldRequest.again(true)
                }.callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(granted: List<String>) {
                        // Video recording is never requested from here; the third argument is
                        // always false.
                        this@WebActivity.onShowFileChooser(filePathCallback, true, false, fileChooserParams)
                    }

                    override fun onDenied(deniedForever: List<String>, denied: List<String>) {
                        filePathCallback?.onReceiveValue(null)
                    }
                }).request()
            } else {
                PermissionHelper.requestReadGallery().rationale { _, shouldRequest ->
                    shouldRequest.again(true)
                }.callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(granted: List<String>) {
                        this@WebActivity.onShowFileChooser(filePathCallback, false, false, fileChooserParams)
                    }

                    override fun onDenied(deniedForever: List<String>, denied: List<String>) {
                        filePathCallback?.onReceiveValue(null)
                    }
                }).request()
            }
            return true
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            // Forwards page console output to logcat under TAG.
            Log.d(TAG, "onConsoleMessage ${consoleMessage?.message()}")
            return super.onConsoleMessage(consoleMessage)
        }

        override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
            // Denies every location request and passes false for retain, so the decision is not
            // remembered.
            callback?.invoke(origin, false, false)
        }
    }

    private fun initWebSetting() {
        val webSettings: WebSettings = mWebView.settings
        webSettings.defaultTextEncodingName = "UTF-8"
        // JavaScript is required both for the pages and for doWebJs, which runs code through
        // javascript: URLs.
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true  //允许js弹出窗口
        webSettings.domStorageEnabled = true                //开启本地DOM存储
        webSettings.databaseEnabled = true                  //开启数据库存储
        webSettings.blockNetworkImage = false               //网络图片加载
        // With true, audio and video start only after a user gesture.
        webSettings.mediaPlaybackRequiresUserGesture = true //播放声音和视频
        webSettings.setGeolocationEnabled(true)             //允许地理位置
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.allowFileAccess = true                  //允许webview访问sd文件
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false             //不支持放大缩小按钮
        webSettings.useWideViewPort = true
        webSettings.setLoadWithOverviewMode(true)
        webSettings.setGeolocationDatabasePath("")
        webSettings.pluginState = WebSettings.PluginState.ON
        // Compatibility mode lets an HTTPS page load some HTTP subresources such as images.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE  //混合加载模式

        mWebView.webChromeClient = object : WebChromeClient() {}
        // Both client objects are property initialisers declared further down; they are set up
        // during construction, before onCreate runs, so they are not null here.
        mWebView.webViewClient = _webViewClient
        mWebView.webChromeClient = _webChromeClient
    }

    var _webViewClient: WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(mWebView: WebView, url: String): Boolean {
            if (TextUtils.isEmpty(url)) return false
            return try {
                when {
                    url.startsWith("http:") || url.startsWith("https:") -> {
                        Tracker.loadUrl(mWebView, url)
                    }
                    url.contains("tel://") -> {
                        val tel: String = url.substring(url.lastIndexOf("/") + 1)
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel"))
                        startActivity(intent)
                    }
                    else -> return false
                }
                true
            } catch (e: Exception) {
                false
            }
        }

        override fun onPageStarted(mWebView: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(mWebView, url, favicon)
            // Every page start shows the loading indicator and onPageFinished hides it.
            showLoading()
        }

        override fun onPageFinished(mWebView: WebView, url: String) {
            super.onPageFinished(mWebView, url)
            // A title starting with "http" is skipped, so a page whose title is just its URL does
            // not replace the toolbar text.
            if (!TextUtils.isEmpty(mWebView.title)) {
                if (!mWebView.title!!.startsWith("http")) {
                    mBinding.webToolbar.title = mWebView.title
                }
            }
            hideLoading()
        }

        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
            // When the system killed the renderer rather than it crashing, the WebView is
            // destroyed and true is returned, so the app process keeps running. Returning false,
            // as on a crash, lets WebView's default handling end the app process.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!detail.didCrash()) {
                    //If render process gone on system, we just onDestroyWebView;
                    onDestroyWebView()
                    return true
                }
            }
            return false
        }

        override fun onReceivedSslError(webView: WebView?, handler: SslErrorHandler?, error: SslError?) {
            val builder = AlertDialog.Builder(this@WebActivity)
            builder.setMessage("You're accessing a page with an untrusted or invalid certificate. Do you want to continue?")
            builder.setPositiveButton("continue") { di: DialogInterface?, i: Int ->
                Tracker.onClick(di, i)
                if (handler != null) handler.proceed()
            }
            builder.setNegativeButton("cancel") { di: DialogInterface?, i: Int ->
                Tracker.onClick(di, i)
                if (handler != null) handler.cancel()
            }
            val dialog = builder.create()
            dialog.show()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only REQUEST_CODE_PHONT_FILE_CHOOSER and REQUEST_CODE_RECORD_AUDIO are handled, and
        // cancellation is handled only for the file chooser.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_PHONT_FILE_CHOOSER -> {
                    // With no pending page callback there is nothing to answer.
                    if (valueCallback == null) return
                    var results: Array<Uri>? = null
                    if (intent == null) {
                        //If there is not data, then we may have taken a photo
                        results = when {
                            mImageUri != null -> {
                                arrayOf(mImageUri!!)
                            }
                            photoPath != null -> {
                                arrayOf(Uri.parse(photoPath))
                            }
                            else -> null
                        }
                    } else {
                        // Picker results carry the chosen URI in the data string; camera apps
                        // given EXTRA_OUTPUT often return an intent without it, so mImageUri is
                        // the fallback.
                        val dataString = intent.dataString
                        if (dataString != null) {
                            results = arrayOf(Uri.parse(dataString))
                        } else if (mImageUri != null) {
                            results = arrayOf(mImageUri!!)
                        }
                    }
                    // Cleared right after answering, so the next onShowFileChooser does not answer
                    // the same callback again.
                    valueCallback?.onReceiveValue(results)
                    valueCallback = null
                }
                REQUEST_CODE_RECORD_AUDIO -> {
                    // The parcelled audio model is serialised to JSON with Moshi and passed as a
                    // raw argument, so the page function receives an object literal rather than a
                    // string.
                    intent?.getParcelableExtra<WebUploadAudio?>("data")?.let {
                        val t = MoshiUtils.moshiBuild.adapter<WebUploadAudio>(WebUploadAudio::class.java).toJson(it) ?: ""
                        doWebJs("editRecordAudioCallback", t)
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            when (requestCode) {
                REQUEST_CODE_PHONT_FILE_CHOOSER -> {
                    // Answering null on cancel lets the page's file input accept a new choice.
                    valueCallback?.onReceiveValue(null)
                    valueCallback = null
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // The name is "img_", a timestamp and an underscore. File.createTempFile then adds a
        // unique part before ".jpg", so two calls in the same second do not clash. The IOException
        // it can throw is caught by onShowFileChooser.
        val imageFileName = "img_" + timeStamp + "_"
        val storageDir: File = FileUtils.getAppDataFiles(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }

    override fun updateStatusBar() {
        // The status bar is set up in onCreate
    }

    private fun onDestroyWebView() {
        // The WebView is detached from its container before destroy. This runs from onDestroy and
        // when the renderer is gone.
        if (mBinding.webContainerLayout != null) {
            mBinding.webContainerLayout.removeAllViews()
        }
        if (::mWebView.isInitialized) {
            mWebView.removeAllViews()
            mWebView.destroy()
        }
    }

    fun loadUrl(url: String?) {
        // Null or empty URLs are ignored. currentUrl is updated so the new page survives
        // recreation, but the onCreate query-parameter handling is not applied here.
        if (TextUtils.isEmpty(url)) return
        currentUrl = url
        Tracker.loadUrl(mWebView, url!!)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // A back key goes to the page when intercepting, else to WebView history. Both cases
        // consume the event; with no history left, it falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isInterceptBack) {
                doWebJsGoBack()
                return true
            } else {
                if (canGoBack()) {
                    goBack()
                    return true
                }
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    private fun doWebJsGoBack() {
        // Runs the page's global Goback function with the default params.
        doWebJs("Goback")
    }

    fun canGoBack(): Boolean {
        return mWebView.canGoBack()
    }

    fun goBack() {
        mWebView.goBack()
    }

    override fun onDestroy() {
        // The WebView is torn down before the base class finishes destroying the activity.
        onDestroyWebView()
        super.onDestroy()
    }

    /**
     * 给网络添加供js调用的方法
     * @param obj
     * @param agentName
     */
    fun setJavascriptInterface(obj: Any?, agentName: String?) {
        // Removing any object under the same name first lets a repeat call replace it rather than
        // add a second one. Before mWebView exists the call does nothing, and a null object or
        // name throws at the !!.
        if (::mWebView.isInitialized) {
            mWebView.removeJavascriptInterface(agentName!!)
            mWebView.addJavascriptInterface(obj!!, agentName)
        }
    }

    /**
     * 调用js的方法
     * @param callBack
     * @param params
     */
    fun doWebJs(callBack: String, params: String? = "") {
        // params is inserted verbatim, so string arguments must already be quoted or JSON. For
        // example, doWebJs("cb", "{\"a\":1}") loads javascript:cb({"a":1}). Java's format turns
        // null params into the text null, giving cb(null).
        val format = "javascript:%s(%s)"
        val stringBuilder = java.lang.String.format(format, callBack, params)
        Log.i(TAG, "doWebJs $stringBuilder")
        Tracker.loadUrl(mWebView, stringBuilder)
    }

    /**
     * 处理文件上传
     */
    fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>?, isCaptureEnabled: Boolean, isRecordVideo: Boolean, fileChooserParams: WebChromeClient.FileChooserParams? = null) {
        // Double check that we don't have any existing callbacks
        if (valueCallback != null && valueCallback != null) {
            // A chooser still waiting for an answer is answered with null before the new callback
            // replaces it.
            valueCallback!!.onReceiveValue(null)
        }
        valueCallback = filePathCallback
        // Set up the intent to get an existing image
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(this.packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
                takePictureIntent.putExtra("PhotoPath", photoPath)
            } catch (ex: IOException) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                photoPath = "file:" + photoFile.absolutePath
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile))
            }
        }
        // Every branch launches its intent with REQUEST_CODE_PHONT_FILE_CHOOSER, so
        // onActivityResult sends the result to valueCallback.
        if (isRecordVideo) {
            // The file goes in app-specific external storage under movies/video. Missing parent
            // directories are created first because the capture app writes to the file directly.
            val imagePath = getExternalFilesDir(Environment.DIRECTORY_MOVIES).toString() + File.separator + "video" + File.separator
            val fileDir = File(imagePath)
            val videoFile = File(fileDir, SystemClock.currentThreadTimeMillis().toString() + ".mp4")
            if (!videoFile.parentFile.exists())
                videoFile.parentFile.mkdirs()
            mImageUri = Uri.fromFile(videoFile)
            // From API 24 a file URI passed to another app throws FileUriExposedException, so a
            // FileProvider content URI is used. Its authority must match a provider declared for
            // packageName + ".provider".
            if (Build.VERSION.SDK_INT >= 24) {
                mImageUri = FileProvider.getUriForFile(this, packageName + ".provider", videoFile)
            }
            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.5)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri)
            // The duration limit is in seconds, so recordings stop at 15 seconds.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15)
            try {
                startActivityForResult(intent, REQUEST_CODE_PHONT_FILE_CHOOSER)
            } catch (e: Exception) {
            }
        } else {
            if (isCaptureEnabled) {//调用相机拍照
                val imagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + File.separator + "images" + File.separator
                val fileDir = File(imagePath)
                val picFile = File(fileDir, SystemClock.currentThreadTimeMillis().toString() + ".jpg")
                if (!picFile.parentFile.exists())
                    picFile.parentFile.mkdirs()
                mImageUri = Uri.fromFile(picFile)
                if (Build.VERSION.SDK_INT >= 24) {
                    mImageUri = FileProvider.getUriForFile(this, packageName + ".provider", picFile)
                }
                val intent = Intent()
                // The grant flags let the camera app write the photo through the content URI.
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                }
                intent.action = MediaStore.ACTION_IMAGE_CAPTURE
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri)
                try {
                    startActivityForResult(intent, REQUEST_CODE_PHONT_FILE_CHOOSER)
                } catch (e: Exception) {
                }
            } else {
                val i = Intent(Intent.ACTION_GET_CONTENT)
                var mimeType = fileChooserParams?.acceptTypes?.firstOrNull()
                if (mimeType.isNullOrEmpty()) {
                    val mTypes = arrayOf("image/jpeg", "image/png")
                    i.putExtra(Intent.EXTRA_MIME_TYPES, mTypes)
                    mimeType = "image/*"
                }
                i.type = mimeType
                // CATEGORY_OPENABLE asks for URIs that can be opened as streams.
                i.addCategory(Intent.CATEGORY_OPENABLE)
                try {
                    startActivityForResult(i, REQUEST_CODE_PHONT_FILE_CHOOSER)
                } catch (e: Exception) {
                }
            }
        }
    }


    companion object {
        const val REQUEST_CODE_PHONT_FILE_CHOOSER = 1000
        const val REQUEST_CODE_AUDIO_PERMISSION = 2000
        const val REQUEST_CODE_RECORD_AUDIO = 3000
        const val PARAM_URl = "PARAM_URl"
        const val PARAM_ISSHOW_TOOLBAR = "PARAM_ISSHOW_TOOLBAR"
        const val TAG = "timo_web"

        /**
         * Same as start, but the URL first goes through UrlUtils.getAppendUri and the toolbar is
         * hidden by default.
         */
        fun startLitaWebView(context: Context, url: String?, isShowToolBar: Boolean = false) {
            start(context, UrlUtils.getAppendUri(url), isShowToolBar )
        }

        /**
         * A null or empty URL is logged and ignored. The extras are the ones onCreate reads. No
         * FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity.
         */
        fun start(context: Context, url: String?, isShowToolBar: Boolean = true) {
            Log.i(TAG, "url $url")
            if (TextUtils.isEmpty(url)) return
            val in1 = Intent(context, WebActivity::class.java)
            in1.putExtra(PARAM_URl, url)
            in1.putExtra(PARAM_ISSHOW_TOOLBAR, isShowToolBar)
            context.startActivity(in1)
        }

    }
}

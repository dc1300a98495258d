package cool.timo.android.ui.web

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import com.Timo.android.ui.utils.FileUtils
import com.blankj.utilcode.util.PermissionUtils
import com.bytedance.applog.tracker.Tracker

import cool.timo.android.databinding.FragmentWebBinding
import cool.timo.android.inner.base.BaseFragment
import cool.timo.android.inner.utils.PermissionCallback
import cool.timo.android.inner.utils.PermissionHelper
import cool.timo.android.inner.view.CustomWebView

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 承载Webview
 */
class WebFragment : BaseFragment() {

    /**
     * Assigned only in onViewCreated when arguments are present, so loadUrl, canGoBack, goBack,
     * doWebJs and setJavascriptInterface may only be called after that point.
     */
    private lateinit var mWebView: WebView
    private lateinit var binding: FragmentWebBinding
    /**
     * The listeners are set by newInstance as plain fields, not saved in the arguments, so a
     * fragment the system recreates from its FragmentManager gets its URL back but these callbacks
     * are null.
     */
    private var finishListener: (() -> Unit)? = null
    private var onPageChangedListener: (() -> Unit)? = null
    private var onWebViewCreated: ((WebView) -> Unit)? = null
    /**
     * Updated by loadUrl, so after doWebJs it holds the "javascript:" string rather than a page
     * address.
     */
    private var currentUrl: String? = null

    /**
     * A "file:"-prefixed path to the temp image; onActivityResult falls back to it when the result
     * carries no data.
     */
    private var photoPath: String? = null
    /**
     * The chooser callback still waiting for an answer; it is answered once and then cleared, or
     * answered with null when a newer chooser replaces it.
     */
    private var valueCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Holds the latest WebView permission request; the microphone callbacks grant or deny whatever
     * request is stored here when they fire, so a newer request replaces an older one still
     * waiting.
     */
    private var permissionRequest: PermissionRequest? = null

    /**
     * Handed to the WebAgent only after the first page load has been started in onViewCreated.
     */
    private var dragEnabledChangedListener: ((Boolean) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWebBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Everything below runs only when arguments exist; without them no WebView is created and
        // mWebView stays uninitialized.
        arguments?.let { bd ->
            currentUrl = bd.getString(
                PARAM_URl
            )
            // The WebView is created in code and added with -1, -1, the MATCH_PARENT value, so it
            // fills the container in both directions.
            mWebView = CustomWebView(requireContext())
            mWebView.isNestedScrollingEnabled = false
            binding.webContainerLayout.addView(mWebView, -1, -1)
            // Runs before settings and clients are applied, so settings a caller changes here can
            // be overwritten by initWebSetting.
            onWebViewCreated?.invoke(mWebView)
            initWebSetting()
            // The agent is exposed to page scripts as the global javaObj, and its finish and
            // page-change events are forwarded to the listeners given to newInstance.
            val agent = WebAgent(
                requireActivity() as AppCompatActivity,
                1,
                finishInterceptListener = { finishListener?.invoke() },
                onPageChangedListener = { onPageChangedListener?.invoke() })
            setJavascriptInterface(
                agent, "javaObj"
            )
            // Loaded only after the bridge is registered, so the first page load already carries
            // javaObj.
            loadUrl(currentUrl)
            agent.dragEnabledChangedListener = dragEnabledChangedListener
        }
    }

    /**
     * Enables JavaScript, DOM storage, databases, file access, zoom and autoplay without a user
     * gesture, then installs the two clients built in init; called once per WebView from
     * onViewCreated.
     */
    private fun initWebSetting() {
        val settings = mWebView.settings
        settings.defaultTextEncodingName = "UTF-8" // 设置字符编码
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.blockNetworkImage = false
        settings.setMediaPlaybackRequiresUserGesture(false)
        settings.setGeolocationEnabled(true)

        // Normal cache behaviour: cached resources are used while valid, otherwise the network is
        // used.
        settings.cacheMode = WebSettings.LOAD_DEFAULT


        settings.allowFileAccess = true
        settings.setSupportZoom(true) // 支持缩放
        // Built-in pinch zoom stays on while the on-screen zoom buttons are hidden by the next
        // line.
        settings.setBuiltInZoomControls(true) // 是否使用内置的缩放机制
        settings.setDisplayZoomControls(false)
        // Together with loadWithOverviewMode, pages honour their viewport meta tag and otherwise
        // start zoomed out to fit the screen width.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setGeolocationDatabasePath("")
        settings.pluginState = WebSettings.PluginState.ON

        // Lets an HTTPS page load some insecure subresources, as the WebView decides for
        // compatibility.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        mWebView.webViewClient = _webViewClient
        mWebView.webChromeClient = _webChromeClient
    }

    /**
     * Both clients are assigned in the init block below, which runs in the constructor, so they
     * exist before initWebSetting reads them.
     */
    var _webChromeClient: WebChromeClient
    var _webViewClient: WebViewClient

    //选择图片回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1000, started by onShowFileChooser, is handled; any other result code
        // leaves valueCallback pending.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    1000 -> {
                        //选择图片
                        if (valueCallback == null) return
                        // With null data the recorded camera path is used if there is one, e.g.
                        // "file:/…/img_x.jpg"; otherwise data.dataString becomes a one-element
                        // array, and null tells the page nothing was chosen.
                        val results: Array<Uri>?
                        if (data == null) {
                            if (photoPath != null) {
                                results = arrayOf(Uri.parse(photoPath))
                            } else {
                                results = null
                            }
                        } else {
                            var dataString = data.dataString
                            results = if (dataString != null) arrayOf(Uri.parse(dataString)) else null
                        }
                        valueCallback?.onReceiveValue(results)
                        // Cleared after use so the same callback is never answered twice.
                        valueCallback = null
                    }
                }
            }
            Activity.RESULT_CANCELED -> {
                when (requestCode) {
                    1000 -> {
                        //取消选择图片
                        valueCallback?.onReceiveValue(null)
                        valueCallback = null
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "img_" + timeStamp + "_"

        return File.createTempFile(imageFileName, ".jpg", FileUtils.getAppDataFiles(Environment.DIRECTORY_PICTURES))
    }

    /**
     * Detaches the WebView from the layout before destroying it; called from onDestroy and when
     * the renderer was killed without crashing.
     */
    private fun onDestroyWebView() {
        binding.webContainerLayout.removeAllViews()
        mWebView.apply {
            removeAllViews()
            destroy()
        }
    }

    /**
     * Ignores null or empty input; otherwise records the URL and loads it, which also runs the
     * "javascript:" URLs built by doWebJs.
     */
    fun loadUrl(url: String?) {
        if (mWebView == null) return
        if (TextUtils.isEmpty(url)) {
            return
        }
        currentUrl = url
        mWebView.loadUrl(url!!)
    }


    /**
     * Calls the page's Goback() function through doWebJs.
     */
    private fun doWebJsGoBack() {
        doWebJs("Goback")
    }

    fun canGoBack(): Boolean {
        return mWebView.canGoBack()
    }

    fun goBack() {
        mWebView.goBack()
    }

    override fun onDestroy() {
        onDestroyWebView()
        super.onDestroy()
    }

    /**
     * Removing the name first lets a second call with the same name replace the earlier object
     * instead of adding one beside it; both arguments must be non-null.
     */
    fun setJavascriptInterface(`object`: Any?, agentName: String?) {
        mWebView.removeJavascriptInterface(agentName!!)
        mWebView.addJavascriptInterface(`object`!!, agentName)
    }

    /**
     * Builds a javascript: URL and runs it via loadUrl, e.g. doWebJs("f", "1,'a'") gives
     * "javascript:f(1,'a')"; the default gives "javascript:f()", and a null params is written out
     * as "javascript:f(null)".
     */
    fun doWebJs(callBack: String, params: String? = "") {
        val js = "javascript:$callBack($params)"
        Log.i("timo_web", "doWebJs $js")
        loadUrl(js)
    }


    /**
     * Answers any earlier pending chooser with null first, stores the new callback, prepares a
     * camera capture intent and image file when a camera app exists, then starts only the gallery
     * picker under request code 1000 for onActivityResult.
     */
    fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>?) {
        if (valueCallback != null) {
            valueCallback?.onReceiveValue(null);
        }
        valueCallback = filePathCallback;

        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(requireActivity().packageManager) != null) {
            //Create the file where the photo should go
            var photoFile: File? = null
            try {
                // On IOException the file stays null and no EXTRA_OUTPUT is set.
                photoFile = createImageFile();
                captureIntent.putExtra("PhotoPath", photoPath)
            } catch (ex: IOException) {
            }

            if (photoFile != null) {
                photoPath = "file:" + photoFile.absolutePath
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile))
            }
        }

        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.type = "image/*"
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.putExtra(
            Intent.EXTRA_MIME_TYPES,
            arrayOf("image/jpeg", "image/png")
        )

        val pickIntent =
            i
        startActivityForResult(pickIntent, 1000)
    }

    companion object {
        const val TAG = "WebFragment"

        const val PARAM_URl = "param_url"

        /**
         * url通过bundle传递，通过FragmentManager缓存重建
         */
        fun newInstance(
            fragmentManager: FragmentManager,
            containerViewId: Int,
            url: String,
            finishListener: (() -> Unit)? = null,
            onPageChangedListener: (() -> Unit)? = null,
            onWebViewCreated: ((WebView) -> Unit)? = null,
            dragEnabledChangedListener: ((Boolean) -> Unit)? = null,
        ): WebFragment {
            // Stores the listeners as fields and the URL in the arguments, then adds the fragment
            // to containerViewId with commitAllowingStateLoss, which does not throw after state is
            // saved but can be lost; the transaction runs later, so the returned fragment has no
            // WebView yet.
            val fragment = WebFragment()
            fragment.finishListener = finishListener
            fragment.onPageChangedListener = onPageChangedListener
            fragment.onWebViewCreated = onWebViewCreated
            fragment.dragEnabledChangedListener = dragEnabledChangedListener
            val bundle = Bundle()
            bundle.putString(PARAM_URl, url)
            fragment.arguments = bundle
            fragmentManager.beginTransaction()
                .add(containerViewId, fragment)
                .commitAllowingStateLoss()
            return fragment
        }
    }

    init {
        _webChromeClient = object : WebChromeClient() {

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                Log.d("timo_web", "onConsoleMessage ${consoleMessage?.message()}")
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                // Refuses every origin and doesn't retain the answer, so the prompt comes back on
                // each request even though geolocation is enabled in settings.
                callback?.invoke(origin, false, false)
            }

            override fun onPermissionRequest(request: PermissionRequest?) {
                permissionRequest = request
                // Requests without audio capture are denied outright; for the rest only
                // RESOURCE_AUDIO_CAPTURE is handled, and on grant only that resource is passed to
                // grant.
                if (PermissionRequest.RESOURCE_AUDIO_CAPTURE !in request!!.resources) {
                    request.deny()
                    return
                }

                for (r in request.resources) {
                    when (r) {
                        PermissionRequest.RESOURCE_AUDIO_CAPTURE -> {
                            // Asks for the runtime microphone permission, repeating the request
                            // when a rationale is needed, then grants or denies the stored WebView
                            // request.
                            PermissionUtils.permission("MICROPHONE")
                                .rationale { activity, shouldRequest ->
                                    shouldRequest.again(true)
                                }
                                .callback(object : PermissionCallback(
                                    requireActivity(),
                                    childFragmentManager
                                ) {
                                    override fun onGranted(permissionsGranted: List<String>) {
                                        permissionRequest?.grant(arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE))
                                    }

                                    override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                                        super.onDenied(permissionsDeniedForever, permissionsDenied)
                                        permissionRequest?.deny()
                                    }
                                }).request()
                        }
                    }
                }
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Returning true tells the WebView this client will answer filePathCallback, which
                // happens in the callbacks: the chooser opens only when at least two permissions
                // were granted, otherwise null is returned.
                PermissionHelper.requestReadGallery()
                    .rationale { activity, shouldRequest ->
                        shouldRequest.again(true)
                    }
                    .callback(object : PermissionCallback(requireActivity(), childFragmentManager) {
                        override fun onGranted(permissionsGranted: List<String>) {
                            if (permissionsGranted.size >= 2) {
                                this@WebFragment.onShowFileChooser(filePathCallback)
                            } else {
                                filePathCallback?.onReceiveValue(null)
                            }
                        }

                        override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                            super.onDenied(permissionsDeniedForever, permissionsDenied)
                            filePathCallback?.onReceiveValue(null)
                        }
                    }).request()
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Reports progress to Tracker before the default handling.
                Tracker.onProgressChanged(this, view, newProgress)
                super.onProgressChanged(view, newProgress)

            }
        }
        _webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (TextUtils.isEmpty(url)) return false

                try {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        Tracker.loadUrl(this@WebFragment, url)
                        return true
                    }
                    if (url.contains("tel://")) {
                        val destPhone = url.substring(url.lastIndexOf("/") + 1)
                        val intent = Intent(
                            Intent.ACTION_DIAL, Uri.parse(
                                "tel:$destPhone"
                            )
                        )
                        startActivity(intent)
                        return true
                    }
                } catch (ignored: java.lang.Exception) {
                }
                return false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            // When the renderer was killed by the system rather than crashing, the WebView is torn
            // down and true reports the event handled; returning false after a crash lets the
            // system end the app process.
            override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    return if (!detail.didCrash()) {
                        onDestroyWebView()
                        true
                    } else {
                        false
                    }
                }
                return false
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Leaves the load paused until the user picks: "continue" calls proceed and
                // "cancel" calls cancel on the handler.
                val builder = AlertDialog.Builder(requireActivity())
                builder.setMessage("You're accessing a page with an untrusted or invalid certificate. Do you want to continue?")
                builder.setPositiveButton("continue") { dialog, which ->
                    Tracker.onClick(dialog, which)
                    handler?.proceed()
                }
                builder.setNegativeButton("cancel") { dialog, which ->
                    Tracker.onClick(dialog, which)
                    handler?.cancel()
                }
                val dialog = builder.create()
                dialog.show()
            }
        }
    }
}

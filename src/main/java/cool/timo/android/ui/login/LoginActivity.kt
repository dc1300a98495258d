/*
 * Runs the app's sign-in entry screen, offering Facebook, Google and phone login. Facebook and
 * Google each clear any earlier session, then start their own flow. Their results come back
 * through callbacks or onActivityResult, and the user id and token are handed to the inherited
 * thirdLogin. Taps on the terms and privacy links load the global config and then open the
 * matching web page. The screen registers with EventBus in onCreate and unregisters in onDestroy,
 * so a LoginSuccessEvent closes it. The static start helpers can pass a ForbidData extra, which
 * makes the screen show a forbid dialog on launch.
 */
package cool.timo.android.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ActivityUtils
import com.bytedance.applog.tracker.Tracker
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.gyf.immersionbar.ImmersionBar

import cool.timo.android.BuildConfig
import cool.timo.android.R
import cool.timo.android.databinding.ActivityLoginBinding
import cool.timo.android.event.LoginSuccessEvent
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.base.BaseLoginActivity
import cool.timo.android.inner.network.ApiResultCode
import cool.timo.android.inner.network.ForbidData
import cool.timo.android.inner.utils.ResourceUtil
import cool.timo.android.inner.utils.TimoLog
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.ui.web.WebActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseLoginActivity() {

    private val logger = TimoLog("LoginActivity")
    private lateinit var mBinding: ActivityLoginBinding
    private var mFacebookCallbackManager: CallbackManager? = null
    /**
     * Time in milliseconds of the last handled back press; starting at 0 means the first press
     * always falls into the "tap again" branch of onKeyUp.
     */
    private var lastBackTime = 0L
    private val FB_USER_PERMISSIONS = listOf("public_profile")
    /**
     * Built in onCreate from options that request an ID token and email; the ID token is what the
     * Google path later forwards to thirdLogin.
     */
    private var mGoogleGoogleSignInClient: GoogleSignInClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoggerUtils.loginPage()
        mBinding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        /**
         * facebook
         */
        mFacebookCallbackManager = CallbackManager.Factory.create()

        /**
         * google
         */
        val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(if (BuildConfig.DEBUG_MODE) "DEBUG_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com" else
                "RELEASE_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()
        mGoogleGoogleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions)

        mBinding.imgFacebook.setOnClickListener {
            Tracker.onClick(it)
            onFacebookClicked()
        }
        mBinding.imgGoogle.setOnClickListener {
            Tracker.onClick(it)
            onGoogleLoginClicked()
        }
        mBinding.phoneLogin.setOnClickListener {
            Tracker.onClick(it)
            toActivity(PhoneLoginActivity::class.java)
        }

        initPrivacyPolicy()

        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The dialog appears only when the extra exists and ForbidData reports it is not empty;
        // its message is chosen by the FORBID_LOGIN result code.
        intent.getParcelableExtra<ForbidData>(PARAM_FORBID)?.takeIf { !it.isEmpty() }?.also { forbidData ->
            ConfirmDialog.showForbidDialog(
                supportFragmentManager, forbidData.getTipMsg(ApiResultCode.FORBID_LOGIN)
            )
        }
    }

    /**
     * Fills the description string's two placeholders with the terms and privacy link texts, then
     * finds each text again with indexOf to place a clickable span and a colour span over it.
     */
    private fun initPrivacyPolicy() {
        val privacyPolicyDesc = getString(
            R.string.login_des_privacy_desc,
            getString(R.string.terms_of_service_desc),
            getString(R.string.privacy_policy_desc)
        )
        val chainText = getString(R.string.terms_of_service_desc)
        val spannableString = SpannableString(privacyPolicyDesc)
        // For example, if the terms text starts at index 12 and is 16 characters long, both spans
        // on it cover 12 to 28.
        val start = (privacyPolicyDesc.indexOf(chainText))
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Forces a fresh config fetch and observes it with this activity as lifecycle
                    // owner; the terms page opens once a non-null config arrives, and a null one
                    // is ignored.
                    val conf = GlobalConfigsHelper.getInstance().fetchGlobalConfigs(true)
                    conf.observe(this@LoginActivity) {
                        it?.run {
                            WebActivity.startLitaWebView(this@LoginActivity, termsService)
                        }
                    }
                }

                // Draws the link in the accent colour without the default underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ResourceUtil.getColor(R.color.color_16dfdf)
                    ds.isUnderlineText = false
                }
            },
            start,
            start + chainText.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        val chainText2 = getString(R.string.privacy_policy_desc)
        val start2 = privacyPolicyDesc.indexOf(chainText2)
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Same flow as the terms link, but opens the privacyAgreement address from the
                    // config.
                    val conf = GlobalConfigsHelper.getInstance().fetchGlobalConfigs(true)
                    conf.observe(this@LoginActivity) {
                        it?.run {
                            WebActivity.startLitaWebView(this@LoginActivity, privacyAgreement)
                        }
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ResourceUtil.getColor(R.color.color_16dfdf)
                    ds.isUnderlineText = false
                }
            },
            start2,
            start2 + chainText2.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        // Extra colour spans over the same ranges as the clickable ones, so the link text keeps
        // the accent colour.
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_16dfdf)),
            start,
            start + chainText.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_16dfdf)),
            start2,
            start2 + chainText2.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        mBinding.PrivacyPolicy.text = spannableString
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        mBinding.PrivacyPolicy.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Facebook SDK gets every result first so its registered callback can fire; only
        // request code 101, the one used to launch Google sign-in, is then parsed as a Google
        // result.
        mFacebookCallbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            val googleSignedInAccount: Task<GoogleSignInAccount?>? =
                GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(googleSignedInAccount)
        }
    }

    /**
     * Logging out before the login call ends any cached Facebook session, so each tap starts a new
     * login and yields a new access token for thirdLogin.
     */
    private fun onFacebookClicked() {
        LoginManager.getInstance().logOut()
        LoginManager.getInstance().logInWithReadPermissions(this, FB_USER_PERMISSIONS)
        LoginManager.getInstance().registerCallback(mFacebookCallbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                val accessToken = result.accessToken
                val token = accessToken.token
                val userId = accessToken.userId
                // On success, thirdLogin gets 1 with the Facebook user id and access token; the
                // Google path passes 2 instead.
                thirdLogin(1, userId, token)
                logger.d("facebook registerCallback  onSuccess() ：userId ： $userId")
                LoggerUtils.loginFbToken("success")
            }

            override fun onCancel() {
                logger.d("facebook registerCallback  onCancel()")
                LoggerUtils.loginFbToken("cancel")
            }

            override fun onError(error: FacebookException) {
                logger.d("facebook registerCallback  onError() ： $error")
                LoggerUtils.loginFbToken("failed")
            }
        })
    }

    /**
     * Signs out any cached Google account, then starts the sign-in screen with request code 101,
     * which onActivityResult matches.
     */
    private fun onGoogleLoginClicked() {
        mGoogleGoogleSignInClient?.also { client ->
            client.signOut()
            val signInIntent: Intent = client.signInIntent
            startActivityForResult(signInIntent, 101)
        }
    }

    /**
     * getResult throws ApiException when sign-in failed. A null task or null account is logged as
     * a failure, and only a non-null account reaches thirdLogin with its id and ID token.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount?>?) {
        try {
            val account : GoogleSignInAccount? = completedTask?.getResult(ApiException::class.java)
            account?.also {
                val userId = it.id
                val token = it.idToken
                logger.d("google login success id ： $userId")
                thirdLogin(2, userId, token)
                LoggerUtils.loginGoogleToken("success")
            } ?: run {
                logger.d("google login failed account null")
                LoggerUtils.loginGoogleToken("failed")
            }
        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            // 12501: the user cancelled the sign-in
            if (e.statusCode == 12501) {
                logger.d("google login cancel")
                LoggerUtils.loginGoogleToken("cancel")
                return
            }
            // Any status code other than the cancel code is recorded as a failure.
            LoggerUtils.loginGoogleToken("failed")
            logger.d("google login error : $e")
        }
    }

    /**
     * Called on the main thread for any LoginSuccessEvent posted while this screen is registered,
     * and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(chatGiftBubble: LoginSuccessEvent) {
        finish()
    }

    /**
     * Makes the status bar transparent with light icons over this screen's layout.
     */
    override fun updateStatusBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(false)
            .init()
    }

    /**
     * Double back press to exit. A press more than 2000 ms after the last one records the time,
     * shows a toast and consumes the key. A press within 2000 ms closes every activity but the
     * newest, then lets super handle the key. For example, presses at 10000 and 11500 differ by
     * 1500, so the second one exits.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                lastBackTime = System.currentTimeMillis()
                showErrorToast(R.string.tap_back_again_to_exit_toast)
                return true
            } else {
                ActivityUtils.finishAllActivitiesExceptNewest()
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    companion object {
        const val PARAM_FORBID = "param_forbid"

        @JvmStatic
        fun start(context: Context, forbidData: ForbidData? = null) {
            val intent = Intent(context, LoginActivity::class.java)
            forbidData?.also {
                intent.putExtra(PARAM_FORBID, it)
            }
            context.startActivity(intent)
        }

        /**
         * Does the same without a Context, passing a Bundle to ActivityUtils; the Bundle stays
         * empty when forbidData is null.
         */
        @JvmStatic
        fun start(forbidData: ForbidData? = null) {
            val bundle = Bundle()
            if (forbidData != null) {
                bundle.putParcelable(PARAM_FORBID, forbidData)
            }
            ActivityUtils.startActivity(bundle, LoginActivity::class.java)
        }
    }
}

/*
 * Runs the one-time-code step of phone login. It reads the phone number, country and delivery
 * channel from the launching intent, shows them, and sends the typed code to the server as a
 * mobile login request. Both network calls run in a liveData block on the IO dispatcher that emits
 * PreExecute, then a Success, Failed or Error result, then Completed; the activity observes these
 * on the main thread to toggle loading and react. A 90-second countdown, shared through isRunning
 * and mTimer, gates the resend button and restarts after each successful send. A frozen account is
 * sent to the resume screen, and a captcha demand opens a web view whose result returns as an
 * EventBus event that calls getSMSCode again.
 */
package cool.timo.android.ui.login

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import androidx.lifecycle.liveData
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.databinding.ActivityVerifyPhoneNumberBinding
import cool.timo.android.event.OnCaptchaEvent
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.base.BaseLoginActivity
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.ApiResultCode
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.network.showFailedMsg
import cool.timo.android.inner.utils.ResourceUtil
import cool.timo.android.inner.utils.TimoLog
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.repository.model.Country
import cool.timo.android.repository.model.FrozenData
import cool.timo.android.repository.model.ThirdLoginData
import cool.timo.android.repository.model.body.GetSMSCodeBody
import cool.timo.android.repository.model.body.MobileLoginBody
import cool.timo.android.repository.model.body.SMSCodeResponse
import cool.timo.android.ui.settings.ResumeAccountActivity
import cool.timo.android.ui.web.WebActivity
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VerifyPhoneNumberActivity : BaseLoginActivity() {
    
    /**
     * Filled from intent extras in onCreate; the country code and number go into both request
     * bodies.
     */
    var mSelectCountry: Country? = null
    var mPhoneNumber: String? = null
    /**
     * The value "WHATSAPP" switches the header label, and the raw value is sent as the first field
     * of the send-code request.
     */
    var smsType: String? = null
    /**
     * True while the countdown is ticking; resend clicks are ignored while it is set.
     */
    private var isRunning = false
    private var mTimer: CountDownTimer? = null
    private val logger = TimoLog("VerifyPhoneNumberActivity")
    private lateinit var mBinding: ActivityVerifyPhoneNumberBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityVerifyPhoneNumberBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mPhoneNumber = intent.getStringExtra("phone")
        mSelectCountry = intent.getParcelableExtra("country")
        smsType = intent.getStringExtra("type")

        // Without both a number and a country there is nothing to verify, so the screen closes
        // before any view setup or EventBus registration.
        if (TextUtils.isEmpty(mPhoneNumber) || mSelectCountry == null) {
            finish()
            return
        }

        mBinding.titleView.init(this, null)
        mBinding.tvPhone.text = getString(
            R.string.opt_msg_has_sent_title,
            if (smsType == "WHATSAPP") getString(R.string.whatsapp_label) else getString(R.string.sms_label)
        )
        // Example: country code 1 and number 5551234 display as "+(1)  5551234".
        mBinding.tvPhoneNumber.text = "+(${mSelectCountry?.code})  $mPhoneNumber"

        setupSmsCodeEditText()
        initResendCodeButton()
        mBinding.mobileLogin.setOnClickListener { mobileLogin() }
        
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun initResendCodeButton() {
        // Starts as soon as the screen is built, so resending is blocked for the first 90 seconds,
        // ticking once per second.
        mTimer = object : CountDownTimer(90000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Set on every tick, not once, so a restart through mTimer?.start() after a
                // successful resend marks the timer as running again.
                isRunning = true
                // Integer division drops the remainder, e.g. 45900 ms shows as "(45s)".
                mBinding.resendCodeButton.text = "${getString(R.string.resend_button)} (${millisUntilFinished / 1000}s)"

                mBinding.resendCodeButton.setTextColor(ResourceUtil.getColor(R.color.colorSecondary1))
            }

            override fun onFinish() {
                isRunning = false
                mBinding.resendCodeButton.text = getText(R.string.resend_button)
                mBinding.resendCodeButton.setTextColor(ResourceUtil.getColor(R.color.color_16dfdf))
            }
        }.start()

        // Once onFinish clears isRunning, a click requests a new code without captcha parameters.
        mBinding.resendCodeButton.setOnClickListener {
            if (!isRunning) {
                getSMSCode()
            }
        }
    }

    private fun setupSmsCodeEditText() {
        // Every change re-evaluates the login button; when the view reports the code as fully
        // entered, the login click is triggered from code, so no tap is needed.
        mBinding.captchaInputView.setInputCodeChangedListener { code, hasBeenInput ->
            updateButtonState()
            if (hasBeenInput) {
                mBinding.mobileLogin.performClick()
            }
        }
    }

    private fun updateButtonState() {
        mBinding.mobileLogin.isEnabled = hasCodeEnterCompleted()
    }

    private fun hasCodeEnterCompleted() = mBinding.captchaInputView.isInputCompleted

    fun getVerificationCode(): String = mBinding.captchaInputView.verificationCode

    private fun mobileLogin() {
        // Guards both the automatic submit and manual taps against a partial code.
        if (!hasCodeEnterCompleted()) return
        KeyboardUtils.hideSoftInput(this)

        // The block starts when observe attaches it with this activity as owner; each call builds
        // a fresh LiveData, so every submit is its own request and observer.
        liveData(Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            val result = try {
                // await suspends on the IO dispatcher; the app-level source info may be null and
                // is passed through as is.
                val result = ApiClient.apiService.mobileLogin(MobileLoginBody(
                    mSelectCountry?.code,
                    mPhoneNumber,
                    getVerificationCode(),
                    4,
                    "android",
                    TimoApplication.instance.appFlyOneLink?.sourceInfo
                )).await()
                // A non-success status becomes Failed, keeping status, message and payload for the
                // observer; exceptions become Error, which falls to the empty else branch, so only
                // Completed's cancelLoading follows.
                if (result.isSucceed) {
                    ApiResult.Success(result.data)
                } else {
                    ApiResult.Failed(result.status, result.msg, result.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            emit(result)
            emit(ApiResult.Completed)
        }.observe(this) { result ->
            when (result) {
                is ApiResult.PreExecute -> mBinding.mobileLogin.startLoading()
                is ApiResult.Success -> result.data?.apply {
                    // Runs only when the response data is non-null.
                    onLoginSuccess(this, 4)
                }
                is ApiResult.Failed -> {
                    // The frozen status alone is not enough; the payload must also be
                    // ThirdLoginData with isFrozen set before its fields are copied into
                    // FrozenData.
                    if (result.errorCode == ApiResultCode.FROZEN_LOGIN && result.obj is ThirdLoginData && (result.obj as ThirdLoginData).isFrozen) {
                        ResumeAccountActivity.start(
                            this@VerifyPhoneNumberActivity,
                            FrozenData(
                                4, (result.obj as ThirdLoginData).cause, (result.obj as ThirdLoginData).createTime,
                                (result.obj as ThirdLoginData).reactivateToken, (result.obj as ThirdLoginData).reason, (result.obj as ThirdLoginData).status
                            )
                        )
                    } else {
                        result.showErrorToast()
                        LoggerUtils.loginPhoneToken(4, false, null)
                        // For status -3 the entered code is wiped so it can be retyped; other
                        // failures keep it.
                        if (result.errorCode  == -3) {
                            mBinding.captchaInputView.clearEditText()
                        }
                    }
                }
                is ApiResult.Completed -> mBinding.mobileLogin.cancelLoading()
                else -> {}
            }
        }
    }

    /**
     * Called with both arguments null by the resend button, and with the captcha ticket and
     * randstr by onCaptchaEvent.
     */
    fun getSMSCode(recaptcha: String? = null, randstr: String? = null) {
        KeyboardUtils.hideSoftInput(this)

        liveData(Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            val result = try {
                val result = ApiClient.apiService.sendSMSCode(GetSMSCodeBody(smsType, mSelectCountry?.code, mPhoneNumber, recaptcha, randstr)).await()
                if (result.isSucceed) {
                    ApiResult.Success(result.data)
                } else {
                    ApiResult.Failed(result.status, result.msg, result.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            emit(result)
            emit(ApiResult.Completed)
        }.observe(this) { result ->
            handleLoading(result, this)
            when (result) {
                is ApiResult.Success -> {
                    showSuccessToast(R.string.sms_send)
                    LoggerUtils.loginPhoneToken(4, isSucceed = true)
                    // Restarting the same CountDownTimer resets it to 90 seconds.
                    mTimer?.start()
                }
                is ApiResult.Failed -> {
                    // For this status the web view opens only if the payload is SMSCodeResponse
                    // with recaptchaOn and a non-empty link; otherwise nothing is shown or logged.
                    if (result.errorCode == 111112) {
                        if (result.obj is SMSCodeResponse && ((result.obj as SMSCodeResponse).recaptchaOn) && ((result.obj as SMSCodeResponse).recaptchaLink).isNotNullOrEmpty()) {
                            WebActivity.startLitaWebView(
                                this@VerifyPhoneNumberActivity,
                                (result.obj as SMSCodeResponse).recaptchaLink,
                                isShowToolBar =  false
                            )
                        }
                    } else {
                        showFailedMsg(result)
                        LoggerUtils.loginPhoneToken(4, isSucceed = false)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * MAIN delivery matters because getSMSCode calls LiveData.observe, which must run on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCaptchaEvent(event: OnCaptchaEvent) {
        getSMSCode(event.ticket, event.randstr)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Checked because onCreate can finish early and return before it registers.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun isCanceledKeyboardOnTouchOutside(): Boolean {
        return true
    }

    override fun updateStatusBar() {
        // titleBar lets the title view make room for the now transparent status bar.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBar(mBinding.titleView)
            .init()
    }
}

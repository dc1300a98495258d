/*
 * Collects a phone number and a country, requests the SMS type config for that country's locale,
 * then asks the server to send a verification code and opens VerifyPhoneNumberActivity when it
 * succeeds. Typing drives validateMobileNumber, whose result enables or disables the next button;
 * a click runs onSmsCodeClicked, which calls sendCode directly or after a WhatsApp dialog.
 * sendCode records lastSmsType and resets sendCodeSuccess, and a captcha-required failure may open
 * a web page whose OnCaptchaEvent, received over EventBus, calls sendCode again with the ticket.
 * EventBus registration lasts from onCreate to onDestroy, and a LoginSuccessEvent finishes the
 * screen.
 */
package cool.timo.android.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import androidx.lifecycle.liveData
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.bytedance.applog.tracker.Tracker
import com.gyf.immersionbar.ImmersionBar
import cool.timo.android.R
import cool.timo.android.databinding.ActivityPhoneLoginBinding
import cool.timo.android.event.LoginSuccessEvent
import cool.timo.android.event.OnCaptchaEvent
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.network.showFailedMsg
import cool.timo.android.inner.utils.CountryHelper
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.repository.model.Country
import cool.timo.android.repository.model.body.GetSMSCodeBody
import cool.timo.android.repository.model.body.SMSCodeResponse
import cool.timo.android.ui.login.dialog.WhatsAppSendSMSDialog
import cool.timo.android.ui.web.WebActivity
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhoneLoginActivity : BaseActivity() {

    companion object {
        const val SMS = "SMS"
        const val WHATSAPP = "WHATSAPP"
    }

    private lateinit var mBinding: ActivityPhoneLoginBinding
    /**
     * Stays null until updateCountry receives a non-null country; onSmsCodeClicked refuses to send
     * while it is null.
     */
    var mSelectCountry: Country? = null
    /**
     * Set true only by a successful send; while true, onCaptchaEvent does not send again.
     */
    private var sendCodeSuccess = false

    /**
     * Holds the channel of the latest sendCode call so a captcha retry reuses the same channel.
     */
    private var lastSmsType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityPhoneLoginBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        mBinding.toolbar.setNavigationOnClickListener {
            Tracker.onClick(it)
            finish()
        }

        mBinding.layoutCountry.setOnClickListener {
            Tracker.onClick(it)
            KeyboardUtils.hideSoftInput(this)
            // The country dialog opens 50 ms after the keyboard is asked to hide, rather than at
            // once.
            it.postDelayed({
                SelectCountryDialog.show(supportFragmentManager, mSelectCountry) { country ->
                    updateCountry(country)
                }
            }, 50)
        }

        mBinding.imgClear.setOnClickListener {
            Tracker.onClick(it)
            mBinding.enterPhoneNumber.setText(null)
        }

        mBinding.enterPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // INVISIBLE rather than GONE keeps the clear icon's space in the layout, so the
                // row does not shift while typing.
                mBinding.imgClear.visibility = if (s.isNullOrEmpty()) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }

                // The next button's enabled state is the stored validation result that
                // onSmsCodeClicked checks later; a null Editable leaves it unchanged.
                s?.let { phone ->
                    mBinding.btnNext.isEnabled = validateMobileNumber(phone.toString())
                }
            }
        })

        mBinding.btnNext.setOnClickListener {
            Tracker.onClick(it)
            onSmsCodeClicked()
        }

        // If no location country is known, updateCountry ignores the null and mSelectCountry stays
        // unset.
        updateCountry(CountryHelper.getInstance().locationCountry)

        // EventBus throws when an already registered subscriber registers again, so registration
        // is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        KeyboardUtils.showSoftInput(mBinding.enterPhoneNumber)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The button passes no captcha values; the recaptcha and randstr arguments stay null here.
     */
    private fun onSmsCodeClicked(recaptcha: String? = null, randstr: String? = null) {
        KeyboardUtils.hideSoftInput(this)

        val inputPhoneNumber = mBinding.enterPhoneNumber.text.toString()
        if (inputPhoneNumber.isEmpty()) {
            showErrorToast(R.string.incorrect_phone_number)
            return
        }
        if (mSelectCountry == null) {
            showErrorToast(R.string.select_country_title)
            return
        }
        // Reuses the validation result held in the button's enabled state instead of validating
        // the text again.
        if (!mBinding.btnNext.isEnabled) {
            showErrorToast(R.string.incorrect_phone_number)
            return
        }

        // mSelectCountry was checked non-null above, and the country's locale selects the config.
        sendHttpRequestOnCallBack(lifecycleScope, { getSmsTypeConfig(mSelectCountry!!.locale) }, true, mBinding.btnNext) {
            setOnSucceed { response ->
                if (response?.smsType == WHATSAPP) {
                    WhatsAppSendSMSDialog.start(supportFragmentManager, inputPhoneNumber, mSelectCountry) { type ->
                        sendCode(type, inputPhoneNumber, recaptcha, randstr)
                    }
                } else {
                    sendCode(response?.smsType, inputPhoneNumber, recaptcha, randstr)
                }
            }
        }
    }

    /**
     * Also called from onCaptchaEvent, where recaptcha and randstr carry the captcha ticket.
     */
    fun sendCode(smsType: String?, phone: String, recaptcha: String? = null, randstr: String? = null) {
        sendCodeSuccess = false
        lastSmsType = smsType
        // The liveData block runs the request on the IO dispatcher and emits PreExecute, then one
        // of Success, Failed or Error, then Completed; the observer receives them on the main
        // thread while the activity is active.
        liveData(Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            val result = try {
                val response = ApiClient.apiService
                    .sendSMSCode(
                        GetSMSCodeBody(
                            smsType,
                            mSelectCountry?.code,
                            phone,
                            recaptcha,
                            randstr
                        )
                    )
                    .await()
                if (response.isSucceed) {
                    ApiResult.Success(response.data)
                } else {
                    ApiResult.Failed(response.status, response.msg, response.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            emit(result)
            emit(ApiResult.Completed)
        }.observe(this) {
            handleLoading(it, this)
            if (it is ApiResult.Success) {
                sendCodeSuccess = true
                showSuccessToast(R.string.sms_send)
                // The phone-token log is written only on success here and on failures other than
                // 111112.
                LoggerUtils.loginPhoneToken(4, true)
                val intent = Intent(this, VerifyPhoneNumberActivity::class.java)
                intent.putExtra("phone", phone)
                intent.putExtra("country", mSelectCountry)
                intent.putExtra("type", smsType)
                startActivity(intent)
            } else if (it is ApiResult.Failed) {
                // Error 111112 opens the captcha page only when the payload is an SMSCodeResponse
                // with recaptchaOn and a non-empty link; otherwise this code produces no message
                // and no log.
                if (it.errorCode == 111112) {
                    val smsCodeResponse = it.obj
                    if (smsCodeResponse is SMSCodeResponse && smsCodeResponse.recaptchaOn && smsCodeResponse.recaptchaLink.isNotNullOrEmpty()) {
                        WebActivity.startLitaWebView(this, smsCodeResponse.recaptchaLink, false)
                    }
                } else {
                    showFailedMsg(it)
                    LoggerUtils.loginPhoneToken(4, false)
                }
            }
        }
    }

    fun updateCountry(country: Country?) {
        country?.let {
            // A country with code 44 is shown as "+44".
            mBinding.tvCountryCode.text = "+${country.code}"
            mBinding.iconFlag.setBackgroundResource(getDrawableId(country.icon))
            mSelectCountry = country
        }
    }

    private fun getDrawableId(name: String): Int {
        // Resolves the flag drawable by name at runtime; getIdentifier returns 0 when no such
        // drawable exists, and setBackgroundResource(0) then clears the background.
        return resources.getIdentifier(name, "drawable", "cool.timo.android")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(chatGiftBubble: LoginSuccessEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCaptchaEvent(event: OnCaptchaEvent) {
        // Retries only while no code has been sent, using the current text field content and the
        // last channel with the captcha ticket and randstr.
        if (!sendCodeSuccess) {
            sendCode(lastSmsType, mBinding.enterPhoneNumber.text.toString(), event.ticket, event.randstr)
        }
    }

    private fun validateMobileNumber(number: String?): Boolean {
        if (number.isNullOrEmpty()) return false

        // Accepts 6 to 13 characters before the pattern check: "12345" fails on length, while
        // "5551234567" (10 characters) is tested against Patterns.PHONE.
        return if(number.length < 6 || number.length > 13) {
            false
        } else {
            Patterns.PHONE.matcher(number).matches()
        }
    }

    override fun showLoading() {
        // Skips the button animation once the activity is finishing.
        if (isFinishing) return
        mBinding.btnNext.startLoading()
    }

    override fun hideLoading() {
        // Same finishing guard as showLoading, so Completed arriving during teardown leaves the
        // button alone.
        if (isFinishing) return
        mBinding.btnNext.cancelLoading()
    }

    override fun updateStatusBar() {
        // Makes the status bar transparent.
        ImmersionBar.with(this).transparentStatusBar().init()
    }
}

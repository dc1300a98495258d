/*
 * Shows a small dialog that asks whether a message to the given phone number should go through
 * WhatsApp or by SMS. The companion start builds the dialog, stores the callback in a field and
 * puts the country and phone into the arguments Bundle. onViewCreated reads them back, fills the
 * texts and wires the buttons. Each choice button hides the dialog and then passes "WHATSAPP" or
 * "SMS" to the callback, while the close icon only hides it.
 */
package cool.timo.android.ui.login.dialog

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.databinding.DialogWhatsappSendSmsBinding
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.repository.model.Country

class WhatsAppSendSMSDialog : BaseDialogFragment() {

    /**
     * Assigned in getRootView, which must run before onViewCreated touches any view through it.
     */
    private lateinit var binding: DialogWhatsappSendSmsBinding
    /**
     * Only start assigns this, so when it is null the buttons just close the dialog.
     */
    private var onClickSendListener: ((String) -> Unit)? = null

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogWhatsappSendSmsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getDialogWidth() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun isCanceledOnTouchOutside() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val country = arguments?.getParcelable<Country>(WHATSAPP_SEND_SMS_COUNTRY)
        val phone = arguments?.getString(WHATSAPP_SEND_SMS_PHONE)
        // start already refuses a null country or empty phone, but a dialog given no such
        // arguments closes at once instead of showing an empty number.
        if (country == null || phone.isNullOrEmpty()) {
            tryHide()
            return
        }

        binding.run {
            imgClose.setOnClickListener {
                Tracker.onClick(it)
                tryHide()
            }
            // The label is wrapped in colored bold HTML and passed as the format argument, so only
            // that word is styled once the whole string is parsed.
            val whatsappLabelStyle = "<font color='#17181A'><b>${getString(R.string.whatsapp_label)}</b></font>"
            // The fromHtml overload taking a mode flag exists from API 24 (N), so older devices
            // use the single-argument form.
            val tips = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    getString(R.string.sent_to_wa_pop_up_title, whatsappLabelStyle),
                    Html.FROM_HTML_MODE_LEGACY
                )
            } else {
                Html.fromHtml(
                    getString(R.string.sent_to_wa_pop_up_title, whatsappLabelStyle)
                )
            }
            tvContent.text = tips

            // For example, code 1 and phone "5550100" display as "+(1)  5550100", with two spaces
            // before the number.
            val phoneStr = "+(${country.code})  $phone"
            tvPhoneNumber.text = phoneStr
            tvContinue.setOnClickListener {
                Tracker.onClick(it)
                // The dialog is hidden before the callback runs, so it is gone whichever choice is
                // made.
                tryHide()
                onClickSendListener?.invoke("WHATSAPP")
            }
            tvNoWhatsapp.setOnClickListener {
                Tracker.onClick(it)
                tryHide()
                onClickSendListener?.invoke("SMS")
            }
        }
    }

    companion object {
        private const val WHATSAPP_SEND_SMS_COUNTRY = "country"
        private const val WHATSAPP_SEND_SMS_PHONE = "phone"

        fun start(
            fm: FragmentManager,
            phone: String?,
            country: Country?,
            onClickListener: (String) -> Unit
        ) {
            // Returns without showing anything when the phone is null or empty or the country is
            // missing.
            if (!phone.isNotNullOrEmpty() || country == null) return
            val dialog = WhatsAppSendSMSDialog().apply {
                onClickSendListener = onClickListener
            }
            dialog.arguments = Bundle().also { bundle ->
                bundle.putParcelable(WHATSAPP_SEND_SMS_COUNTRY, country)
                bundle.putString(WHATSAPP_SEND_SMS_PHONE, phone)
            }
            dialog.tryShow(fm)
        }
    }
}

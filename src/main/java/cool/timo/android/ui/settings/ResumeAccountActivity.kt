/*
 * Lets a user whose account is pending deletion reactivate it. The screen needs the FrozenData
 * extra put by start. Confirm sends its reactivate token and passes a non-null result to
 * onLoginSuccess, while every way back leads to the login screen.
 */
package cool.timo.android.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.databinding.ActivityResumeAccountBinding
import cool.timo.android.inner.base.BaseLoginActivity
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.repository.model.FrozenData
import cool.timo.android.repository.model.ResumeAccountRequest
import cool.timo.android.ui.login.LoginActivity
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.LazyThreadSafetyMode

class ResumeAccountActivity : BaseLoginActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityResumeAccountBinding.inflate(layoutInflater) }

    private var frozenData: FrozenData? = null

    companion object {
        fun start(context: Context, data: FrozenData) {
            context.startActivity( Intent(context, ResumeAccountActivity::class.java).apply {
                putExtra("data", data)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Without this extra the screen closes before any view is set up.
        frozenData = intent.getParcelableExtra("data")
        if (frozenData == null){
            finish()
            return
        }

        binding.titleView.init(getString(R.string.delete_account_label)) {
            Tracker.onClick(it)
            onBackPressed()
        }

        binding.tvDeleteTime.text = getString(R.string.delete_account_pending_subtitle, SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(frozenData?.createTime ?: 0L)))

        binding.btnConfirm.setOnClickListener {
            Tracker.onClick(it)
            // The request is tied to lifecycleScope, and the button is handed to the helper
            // together with the true flag.
            sendHttpRequestOnCallBack(lifecycleScope, { resumeAccount(ResumeAccountRequest(frozenData?.reactivateToken)) }, true, binding.btnConfirm) {
                setOnSucceed {
                    it?.let {
                        // 0 is used when the frozen data carries no login type.
                        onLoginSuccess(it, frozenData?.loginType ?: 0)
                    }
                }
            }
        }

        binding.tvCancel.setOnClickListener {
            Tracker.onClick(it)
            onBackPressed()
        }

        // Because onBackPressed goes through this dispatcher, the title-bar and cancel handlers
        // end here too, opening login instead of returning to the previous screen.
        onBackPressedDispatcher.addCallback {
            LoginActivity.start(this@ResumeAccountActivity)
            finish()
        }
    }
}

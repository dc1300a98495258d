/*
 * Shows the About screen, whose privacy, terms of service and community guide rows each fetch the
 * global configs and open the matching link from them in a web view, while the delete row opens
 * the account deletion screen. Every row records its click with the tracker before acting.
 */
package cool.timo.android.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.databinding.ActivityAboutBinding
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.ui.web.WebActivity

class AboutActivity : BaseActivity() {

    /**
     * Set in onCreate before any listener reads it, so it is initialized whenever a click arrives.
     */
    private lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleView.init(this, null)

        binding.layoutPrivacy.setOnClickListener {
            Tracker.onClick(it)
            // The result is observed with this activity as lifecycle owner; a null config opens
            // nothing.
            GlobalConfigsHelper.getInstance().fetchGlobalConfigs(true).observe(this) {
                it?.let {
                    WebActivity.startLitaWebView(this, it.privacyAgreement)
                }
            }

        }

        binding.layoutService.setOnClickListener {
            Tracker.onClick(it)
            GlobalConfigsHelper.getInstance().fetchGlobalConfigs(true).observe(this) {
                it?.let {
                    WebActivity.startLitaWebView(this, it.termsService)
                }
            }

        }

        binding.layoutCommunity.setOnClickListener {
            Tracker.onClick(it)
            GlobalConfigsHelper.getInstance().fetchGlobalConfigs(true).observe(this) {
                it?.let {
                    WebActivity.startLitaWebView(this, it.communityGuide)
                }
            }
        }

        // Needs no config, so it starts the next screen at once.
        binding.layoutDelete.setOnClickListener {
            Tracker.onClick(it)
            DeleteAccountActivity.start(this)
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AboutActivity::class.java)
            context.startActivity(intent)
        }
    }
}

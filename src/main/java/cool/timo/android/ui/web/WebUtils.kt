/*
 * Opens web pages whose addresses come from the global configuration, not from values fixed in the
 * app. Every entry point asks GlobalConfigsHelper for the configs with false and observes the
 * result on the given lifecycle owner. A page is launched only when a non-null config with a
 * non-null address arrives. The report pages get an id query parameter added through UrlUtils, and
 * the player statistics page goes through UrlUtils.getAppendUri with no extra parameter. Nothing
 * is cached here, so each call registers a new observer.
 */
package cool.timo.android.ui.web

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.Timo.android.ui.utils.UrlUtils
import cool.timo.android.helper.config.GlobalConfigsHelper

object WebUtils {

    fun startPrivacyAgreement(content: Context, owner: LifecycleOwner) {
        GlobalConfigsHelper.getInstance()
            .fetchGlobalConfigs(false)
            .observe(owner, Observer {
                // A null config or a missing privacyAgreement address makes this do nothing, with
                // no error; the same holds for the matching field in every function below.
                it?.let { globConfig ->
                    globConfig.privacyAgreement?.let {
                        WebActivity.startLitaWebView(content, it)
                    }
                }
            })
    }

    fun startTermsService(content: Context, owner: LifecycleOwner) {
        GlobalConfigsHelper.getInstance().fetchGlobalConfigs(false)
            .observe(owner, Observer {
                it?.let { globConfig ->
                    globConfig.termsService?.let {
                        WebActivity.startLitaWebView(content, it)
                    }
                }
            })
    }

    fun startReportUser(content: Context, owner: LifecycleOwner, targetId: Long) {
        GlobalConfigsHelper.getInstance()
            .fetchGlobalConfigs(false)
            .observe(owner, Observer {
                it?.let { globConfig ->
                    globConfig.reportUser?.let {
                        // The id is formatted into a single key=value pair, so a targetId of 42
                        // gives "targetId=42" for UrlUtils to append to the configured address.
                        WebActivity.start(
                            content, UrlUtils.getAppendUriWidthParams(
                                it,
                                "targetId=$targetId"
                            ),
                            false
                        )
                    }
                }
            })
    }

    fun startReportRoom(content: Context, owner: LifecycleOwner, roomId: Long) {
        GlobalConfigsHelper.getInstance()
            .fetchGlobalConfigs(false)
            .observe(owner, Observer {
                it?.let { globConfig ->
                    globConfig.reportRoom?.let {
                        WebActivity.start(
                            content, UrlUtils.getAppendUriWidthParams(
                                it,
                                "roomId=$roomId"
                            ),
                            false
                        )
                    }
                }
            })
    }

    /**
     * Unlike the report pages, no caller-specific parameter is added here; the configured
     * whiteUserInComeList address is passed through getAppendUri alone.
     */
    fun startPlayerDataStatistic(
        content: Context,
        owner: LifecycleOwner
    ) {
        GlobalConfigsHelper.getInstance()
            .fetchGlobalConfigs(false)
            .observe(owner, Observer {
                it?.let { globConfig ->
                    globConfig.whiteUserInComeList?.let { whiteUserInComeList ->
                        WebActivity.start(
                            content,
                            UrlUtils.getAppendUri(
                                whiteUserInComeList
                            ),
                            false
                        )
                    }
                }
            })
    }
}

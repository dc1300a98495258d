/*
 * Shows a paged list of family notifications, lets the user open a user or family page from a row,
 * and sends agree or refuse decisions on applications to the server. onCreate wires the adapter's
 * click callbacks and the refresh layout, then starts an automatic refresh that runs
 * fetchNotification. The next field is the paging cursor that refresh and load-more requests
 * share: a refresh resets it to "0" before its request, and each successful response replaces it.
 * After each successful load, an event carrying a zero count is posted on the default EventBus.
 */
package cool.timo.android.ui.family

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cool.timo.android.R
import cool.timo.android.databinding.ActivityFamilyNotificationBinding
import cool.timo.android.event.UnReadFamilyNotificationEvent
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.ui.family.adapter.FamilyNotificationAdapter
import cool.timo.android.ui.user.activity.UserDetailActivity
import org.greenrobot.eventbus.EventBus

class FamilyNotificationActivity : BaseActivity() {

    private lateinit var binding: ActivityFamilyNotificationBinding

    /**
     * Created on first access without any locking, then reused for the list and for the row
     * lookups in the agree and reject callbacks.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { FamilyNotificationAdapter() }

    /**
     * Cursor sent with every fetch; "0" asks for the first page, and any other value comes from
     * the previous response's nextId.
     */
    private var next = "0"

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FamilyNotificationActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFamilyNotificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleView.init(this, getString(R.string.family_notification_label))
        binding.rvNotification.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL
            , false)
        binding.rvNotification.adapter = adapter
        adapter.listener = object : FamilyNotificationAdapter.OnClickListener {
            override fun onClickAvatar(notification: FamilyNotification) {
                // The listed types open the detail page of the notification's user; any other
                // type, including null, opens the family home with the family id, which is null
                // when no family is attached.
                when (notification.type) {
                    "admin_agree", "out", "apply", "admin_kick", "admin_refused" ->
                        UserDetailActivity.start(this@FamilyNotificationActivity,
                            notification.userId, "family_notification")

                    else -> FamilyHomeActivity.start(this@FamilyNotificationActivity,
                        notification.family?.id, "family_notification")
                }
            }

            override fun onClickAgree(notification: FamilyNotification) {
                // Marks the notification as handled and refreshes its row
                fun changeState() {
                    notification.state = "haveAgree"
                    // The row is found by id when the response arrives, so a notification that is
                    // no longer in the list (index -1) triggers no row update.
                    val notificationIndex = adapter.data.indexOfFirst { it.id == notification.id }
                    if (notificationIndex >= 0) {
                        adapter.notifyItemRangeChanged(notificationIndex, 1)
                    }
                }
                // The body carries the family id, the action "agree", the applicant's user id and
                // the notification id.
                sendHttpRequestOnCallBack(lifecycleScope, {
                    familyOperation(FamilyOperationBody(notification.familyId,
                        "agree", notification.userId, notification.id))
                }, true, this@FamilyNotificationActivity) {
                    setOnSucceed {
                        LoggerUtils.joinFamilySuccess(
                            notification.familyId, notification.family?.userId?.toString(),
                            notification.userId?.toString(), notification.family?.num ?: 0)
                        showSuccessToast(R.string.user_have_joined_family_toast)
                        changeState()
                    }

                    setOnFailed { _, _, _ ->
                        changeState()
                    }
                }
            }

            override fun onClickReject(notification: FamilyNotification) {
                // Marks the notification as handled and refreshes its row
                fun changeState() {
                    notification.state = "haveRefused"
                    val notificationIndex = adapter.data.indexOfFirst { it.id == notification.id }
                    if (notificationIndex >= 0) {
                        adapter.notifyItemRangeChanged(notificationIndex, 1)
                    }
                }
                // Same request as agree, but with the action "refused" and no logging on success.
                sendHttpRequestOnCallBack(lifecycleScope, {
                    familyOperation(FamilyOperationBody(notification.familyId,
                        "refused", notification.userId, notification.id))
                }, true, this@FamilyNotificationActivity) {
                    setOnSucceed {
                        showSuccessToast(R.string.you_reject_user_apply_toast)
                        changeState()
                    }

                    setOnFailed { _, _, _ ->
                        changeState()
                    }
                }
            }
        }
        binding.refreshLayout.setOnRefreshListener { fetchNotification(true) }
        binding.refreshLayout.setOnLoadMoreListener { fetchNotification(false) }
        // Load-more stays off until a successful page arrives with both data and a nextId, which
        // turns it on in the else branch below.
        binding.refreshLayout.setEnableLoadMore(false)
        // autoRefresh fires the refresh listener, so the first page loads through
        // fetchNotification(true).
        binding.refreshLayout.autoRefresh()
    }

    private fun fetchNotification(isRefresh: Boolean) {
        // Resetting the cursor before the request makes a refresh start from the first page,
        // whatever pages were loaded before.
        if (isRefresh) {
            next = "0"
        }
        sendHttpRequestOnCallBack(lifecycleScope, {
            fetchFamilyNotification(next)
        }, true, null) {
            setOnSucceed {
                if (isRefresh) {
                    // A refresh replaces the whole list with this page, while load-more appends
                    // it, and a null datas leaves the list unchanged.
                    adapter.setList(it?.datas)
                } else {
                    it?.datas?.let { list ->
                        adapter.addData(list)
                    }
                }
                // A missing nextId falls back to "0", the same cursor a refresh starts from, so
                // paging ends there.
                next = it?.nextId ?: "0"
                // An empty or null page, or a missing nextId, ends paging, and the layout then
                // reports that there is no more data.
                if (it?.datas.isNullOrEmpty() || it?.nextId == null) {
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                }
                else {
                    binding.refreshLayout.setEnableLoadMore(true)
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.finishLoadMore()
                }
                // This is posted on every successful load, including an empty page, so subscribers
                // are told the unread count is zero.
                EventBus.getDefault().post(UnReadFamilyNotificationEvent(FamilyNotificationCount(0, null, null)))
            }

            // isRefresh is not checked here, so both the refresh and the load-more indicators are
            // finished; failures below are handled the same way.
            setOnError {
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
            }

            setOnFailed { _, _, _ ->
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
            }
        }
    }
}

/*
 * Shows a paged feed of moments, either the hot feed or the followed feed depending on an int
 * argument, in a RecyclerView inside a pull-to-refresh layout. refreshMoment resets the paging
 * cursor, and fetchMomentList requests one page. Its success handler either replaces or appends to
 * the list, then stores the next cursor in the shared fields next and batchNo for the following
 * load-more. Item clicks open other screens, send praise through the view model, or open delete
 * and report dialogs. EventBus handlers on the main thread patch the list when moments are
 * published, praised or removed elsewhere. Resume, pause and parentHidden all feed the adapter's
 * hidden flag.
 */
package cool.timo.android.ui.moment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import cool.timo.android.R
import cool.timo.android.databinding.FragmentMomentBinding
import cool.timo.android.event.MomentPraiseChangedEvent
import cool.timo.android.event.MomentRemovedEvent
import cool.timo.android.event.PublishMomentEvent
import cool.timo.android.event.PublishSuccessEvent
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.ThreadExecutor
import cool.timo.android.inner.utils.addPreLoadMore
import cool.timo.android.inner.utils.isFinishing
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.inner.view.OptionItem
import cool.timo.android.inner.view.OptionsDialog
import cool.timo.android.repository.model.body.MomentData
import cool.timo.android.repository.model.body.ReportMoment
import cool.timo.android.ui.main.fragment.MainBaseFragment
import cool.timo.android.ui.moment.adapter.MomentAdapter
import cool.timo.android.ui.moment.viewmodel.MomentViewModel
import cool.timo.android.ui.user.activity.UserDetailActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MomentFragment : MainBaseFragment() {

    private lateinit var binding: FragmentMomentBinding

    /**
     * The view model is scoped to this fragment and handles praise, delete and report requests.
     */
    private val viewMode: MomentViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMomentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The type comes from the "data" argument written by newInstance. If there are no
        // arguments, the fragment falls back to the hot feed.
        type = arguments?.getInt("data", HOT_TYPE) ?: HOT_TYPE
        // The skeleton height is a fixed multiple of the screen width: a 1080 px wide screen gives
        // (1080 * 2.4973333).toInt() = 2697 px.
        binding.imgSkeleton.layoutParams.height = (ScreenUtils.getScreenWidth() * 2.4973333f).toInt()

        binding.rvMoment.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rvMoment.adapter = momentAdapter
        binding.rvMoment.addPreLoadMore(binding.refreshLayout)
        val publishView = MomentPublishView(requireContext())
        publishView.isMine(true)
        // momentAdapter lives as long as the fragment, not the view. If the view is created again,
        // the old publish header is still there, so it is cleared first to avoid stacking two
        // headers.
        momentAdapter.removeAllHeaderView()
        momentAdapter.addHeaderView(publishView)
        // This keeps the publish header visible above the empty view when the feed has no items.
        momentAdapter.headerWithEmptyEnable = true
        momentAdapter.setEmptyView(R.layout.empty_moment)

        binding.refreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshMoment()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                fetchMomentList()
            }
        })

        refreshMoment()
    }

    private fun refreshMoment() {
        // "0" is the value fetchMomentList treats as the first page. Clearing batchNo means the
        // hot feed does not continue an earlier batch.
        next = "0"
        batchNo = null
        fetchMomentList()
    }

    private fun fetchMomentList() {
        // The feed type is read once, before the request, so the success handler stores cursors
        // for the same feed it fetched.
        val isHot = type == HOT_TYPE
        // The cursor this request is sent with: a load-more may start before an earlier answer
        // has advanced next.
        val sent = next
        sendHttpRequestOnCallBack(lifecycleScope, {
            if (isHot) {
                fetchHotMoment(batchNo, sent)
            } else {
                fetchFollowMoment(sent)
            }
        }, true, null, httpResponseListener = {
            setOnSucceed { data ->
                if (data?.datas.isNullOrEmpty()) {
                    // A cursor of "0" or empty means the first page: an empty first page clears
                    // the list so the empty view shows.
                    if (sent.isNullOrEmpty() || sent == "0") {
                        momentAdapter.setList(null)
                    }
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    if (sent.isNullOrEmpty() || sent == "0") {
                        momentAdapter.setList(data?.datas)
                    } else {
                        // This branch is reached only when datas is non-empty and the sent cursor
                        // was past the first page, so the new items go below the existing ones.
                        momentAdapter.addData(data?.datas!!)
                    }
                    binding.refreshLayout.finishLoadMore()
                    binding.refreshLayout.setEnableLoadMore(true)

                    // The two feeds page differently. Hot sends back nextIndex and batchNo, while
                    // followed sends back only nextMomentId. If the field is null, next becomes
                    // null, and the next load-more is then treated as a first page.
                    if (isHot) {
                        next = data?.nextIndex
                        batchNo = data?.batchNo
                    } else {
                        next = data?.nextMomentId
                    }
                }
            }
            setOnCompleted {
                checkSkeletonStatus()
                // The adapter is hidden while the parent is hidden or the fragment is not resumed.
                // For example, if a response arrives while the fragment is paused, it passes true.
                momentAdapter.changeHidden(parentHidden || lifecycle.currentState != Lifecycle.State.RESUMED)
                // A delay of 0 stops the refresh header at once. Both indicators are also stopped
                // when the request fails.
                binding.refreshLayout.finishRefresh(0)
                binding.refreshLayout.finishLoadMore()
            }
        })
    }

    /**
     * This scrolls the list to the top. autoRefresh starts the refresh layout's onRefresh, which
     * calls refreshMoment. Any exception is only printed, including access to binding before
     * onCreateView has set it.
     */
    override fun onScrolledTop(isRefresh: Boolean) {
        try {
            if (binding.rvMoment.layoutManager is LinearLayoutManager) {
                binding.rvMoment.scrollToPosition(0)
                if (isRefresh) {
                    binding.refreshLayout.autoRefresh()
                }
            } else {
                binding.refreshLayout.autoRefresh()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This is the paging cursor, with "0" meaning the first page. It holds nextIndex for the hot
     * feed and nextMomentId for the followed feed.
     */
    private var next: String? = "0"

    private var type = HOT_TYPE

    /**
     * This is used only by the hot feed. It is sent together with next and reset by refreshMoment.
     */
    private var batchNo: String? = null

    /**
     * The adapter is first touched in onViewCreated after type is read, so the tag includes the
     * real type; for the hot feed it is "MomentFragment$0". NONE skips locking, which relies on
     * access happening only on the main thread.
     */
    private val momentAdapter: MomentAdapter by lazy(LazyThreadSafetyMode.NONE) {
        MomentAdapter(object : MomentAdapter.MomentClickListener {

            override fun onClickLike(data: MomentData, position: Int) {
                // This sends the opposite of the current praise state. On success, only the praise
                // part of the row is rebound through the payload, unless the fragment is already
                // finishing.
                viewMode.postPraise(data, !data.praiseState, false, onSuccess = {
                    if (this@MomentFragment.isFinishing()) {
                        return@postPraise
                    }
                    momentAdapter.notifyItemChanged(position, "payload_praise")
                })
            }

            override fun onClickPicture(data: MomentData) {
                MomentPreviewActivity.start(context, data)
            }

            override fun onClickMore(data: MomentData, position: Int) {
                // The user's own moments offer delete, and anyone else's moments offer report.
                if (data.authorId == CurrentUserHelper.getCurrentUserId()) {
                    showDeleteMomentDialog(data)
                } else {
                    showReportMomentDialog(data)
                }
            }

            override fun onClickUserInfo(data: MomentData, position: Int) {
                context?.let {
                    UserDetailActivity.start(
                        it,
                        data.authorId ?: 0L,
                        if (type == HOT_TYPE) {
                            "hot_moment_list"
                        } else {
                            "follow_moment_list"
                        }
                    )
                }
            }

            override fun onClickVideo(data: MomentData) {
                MomentPreviewActivity.start(context, data)
            }

            override fun onClickItem(data: MomentData) {
                MomentDetailActivity.start(context, data)
            }

            override fun onClickComment(data: MomentData) {
                MomentDetailActivity.start(context, data, true)
            }
        }, "MomentFragment$$type")
    }

    private fun showDeleteMomentDialog(data: MomentData) {

        val items: ArrayList<OptionItem> = arrayListOf()
        items += OptionItem(getString(R.string.delete_button), "#FE6666")

        // Choosing the single delete option opens a confirmation dialog. The confirm label sits on
        // the negative button, so onClickNegative is what starts the deletion.
        OptionsDialog.show(childFragmentManager, null, items, null, onSelectedItemListener = { _, _ ->
            ConfirmDialog.show(
                childFragmentManager,
                getString(R.string.confirm_delete_moment_desc),
                null,
                negativeText = getString(R.string.confirm_button_text),
                onClickNegative = {
                    viewMode.deleteMoment(data).observe(viewLifecycleOwner) {
                        // The moment is removed from the list only when the LiveData emits true.
                        // Any other value leaves the list as it is.
                        if (it == true) momentAdapter.remove(data)
                    }
                }
            )
        })
    }

    private fun showReportMomentDialog(data: MomentData) {
        val report: ArrayList<OptionItem> = arrayListOf()
        report += OptionItem(getString(R.string.report_button))
        OptionsDialog.show(childFragmentManager, null, report, null, onSelectedItemListener = { _, _ ->
            val reasons: ArrayList<OptionItem> = arrayListOf()
            reasons += OptionItem(getString(R.string.report_reason_ads_spam))
            reasons += OptionItem(getString(R.string.report_reason_sexual_content))
            reasons += OptionItem(getString(R.string.report_reason_violent_content))
            reasons += OptionItem(getString(R.string.report_reason_hateful_speech))
            reasons += OptionItem(getString(R.string.report_reason_other))
            OptionsDialog.show(childFragmentManager, null, reasons, null, onSelectedItemListener = { which, _ ->
                val reportMoment = ReportMoment(
                    which + 1,
                    when (which) {
                        0 -> "report_reason_ads_spam"
                        1 -> "report_reason_sexual_content"
                        2 -> "report_reason_violent_content"
                        3 -> "report_reason_hateful_speech"
                        else -> "report_reason_other"
                    },
                    data.momentId
                )
                viewMode.reportMoment(reportMoment)
            })
        })
    }

    // Swaps the skeleton placeholder for the real content after a short delay
    private fun checkSkeletonStatus() {
        // This runs only while the shimmer is still visible, so every request after the first one
        // changes nothing. The video starts once the content has laid out.
        if (binding.shimmerLayout.visibility == View.VISIBLE) {
            ThreadExecutor.runOnUIDelay({
                binding.content.visibility = View.VISIBLE
                binding.shimmerLayout.visibility = View.GONE
                binding.imgSkeleton.setImageDrawable(null)

                binding.content.post { momentAdapter.notifyPlayVideo() }
            }, 300)
        }
    }

    /**
     * In both cases the new moment ends up at the top of the list.
     */
    private fun addPublishMoment(momentData: MomentData) {
        if (momentAdapter.data.isEmpty()) {
            momentAdapter.addData(momentData)
        } else {
            momentAdapter.addData(0, momentData)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPublishSuccessEvent(event: PublishSuccessEvent) {
        // Only the followed feed inserts the new moment locally; the hot feed is left unchanged.
        if (type == FOLLOWED_TYPE) {
            event.momentData?.let {
                addPublishMoment(it)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPublishMomentEvent(event: PublishMomentEvent) {
        // This scrolls to the top without refreshing the feed.
        onScrolledTop(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentPraiseChanged(event: MomentPraiseChangedEvent) {
        val foundIndex = momentAdapter.data.indexOfFirst {
            it.momentId == event.id
        }
        if (foundIndex > -1) {
            val moment: MomentData = momentAdapter.data[foundIndex]
            moment.praiseCount = event.praiseCount
            moment.praiseState = event.isPraise
            // Adapter positions count the headers, but data indices do not. With the single
            // publish header, data index 0 is at position 1.
            momentAdapter.notifyItemChanged(foundIndex + momentAdapter.headerLayoutCount, "payload_praise")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentRemoved(event: MomentRemovedEvent) {
        val foundIndex: Int = momentAdapter.data.indexOfFirst {
            it.momentId == event.id
        }
        // If the removed moment is not in this feed, nothing happens.
        if (foundIndex >= 0) {
            momentAdapter.removeAt(foundIndex)
        }
    }

    /**
     * The setter pushes the new value to the adapter at once. It also takes effect after each
     * load, through changeHidden in setOnCompleted.
     */
    var parentHidden = false
        set(value) {
            field = value

            momentAdapter.changeHidden(value)
        }

    override fun onResume() {
        super.onResume()
        // On resume, the adapter's visibility goes back to whatever the parent says.
        momentAdapter.changeHidden(parentHidden)
    }

    override fun onPause() {
        super.onPause()
        // When paused, the adapter is always hidden, whatever the value of parentHidden.
        momentAdapter.changeHidden(true)
    }

    override fun onDestroyView() {
        // Video is released before super, while the view still exists, because the adapter
        // outlives the view.
        momentAdapter.releaseVideo()
        super.onDestroyView()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    companion object {
        const val HOT_TYPE = 0
        const val FOLLOWED_TYPE = 1

        /**
         * The type is stored under the "data" key, which is the key onViewCreated reads back.
         */
        fun newInstance(type: Int) = MomentFragment().apply {
            arguments = Bundle().apply {
                putInt("data", type)
            }
        }
    }
}

/*
 * Shows a room's audience as a paged list with pull-to-refresh and load-more, and lets the user
 * invite a listed user onto a mic. The params passed to newInstance give the room id, the isMaster
 * flag and the mic slot. A refresh clears the page cursor `next` and loads the first page, which
 * replaces the list. Load-more sends the stored cursor; filterData appends only users not already
 * shown. Each request runs on Dispatchers.IO through a liveData block, and its results are
 * observed on the view lifecycle.
 */
package cool.timo.android.ui.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.LinearLayoutManager
import cool.timo.android.databinding.FragmentAudienceBinding
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.room.VoiceRoomViewModel
import cool.timo.android.inner.base.BaseFragment
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.setVisible
import cool.timo.android.repository.model.RoomUser
import cool.timo.android.repository.model.body.InviteUpMicBody
import cool.timo.android.ui.room.adapter.AudienceAdapter
import kotlinx.coroutines.Dispatchers

class AudienceFragment : BaseFragment() {

    companion object {
        private const val DATA = "data"

        /**
         * The params must carry non-null roomId and isMaster, because onViewCreated unwraps both
         * with !!.
         */
        fun newInstance(params: AudienceFragmentParams): AudienceFragment {
            return AudienceFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(DATA, params)
                }
            }
        }
    }

    private var _binding: FragmentAudienceBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val mBinding get() = _binding!!
    private val viewModel: VoiceRoomViewModel by activityViewModels()
    private var isMaster = false
    private var params: AudienceFragmentParams? = null
    private var roomId = 0L
    private lateinit var adapter: AudienceAdapter

    /**
     * Paging cursor from the last response; empty means the next fetch is treated as the first
     * page.
     */
    private var next = ""

    /**
     * Called after every successful fetch with the response's total, or 0 when the data is null.
     */
    var audienceCountChangedListener: ((Int) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAudienceBinding.inflate(layoutInflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the method returns early, so the lateinit adapter is never set and no
        // list is loaded.
        val paramArgs = arguments ?: return
        params = paramArgs.getParcelable(DATA)
        roomId = params?.roomId!!
        isMaster = params?.isMaster!!
        mBinding.recyclerView.layoutManager =
            LinearLayoutManager(requireContext()).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        adapter = AudienceAdapter().apply {
            params = this@AudienceFragment.params
        }
        adapter.onClickInviteListener = (object : OnClickInviteListener {
            override fun onClickInviteOnMic(roomUser: RoomUser, position: Int) {
                onInviteOnMic(roomUser)
            }
        })
        mBinding.recyclerView.adapter = adapter
        mBinding.refreshLayout.setOnRefreshListener {
            refreshAudienceList()
        }
        mBinding.refreshLayout.setOnLoadMoreListener {
            fetchAudienceList()
        }
        // autoRefresh fires the refresh listener, so the first page loads through
        // refreshAudienceList.
        mBinding.refreshLayout.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun refreshAudienceList() {
        // Clearing the cursor first makes isNextPage false, so the response replaces the list
        // instead of appending to it.
        next = ""
        fetchAudienceList()
        // Re-enables load-more after an earlier finishLoadMoreWithNoMoreData.
        mBinding.refreshLayout.resetNoMoreData()
    }

    /**
     * The default value is read at call time, so load-more sends whatever cursor the last response
     * stored.
     */
    private fun fetchAudienceList(_next: String = next) {
        try {
            liveData(Dispatchers.IO) {
                emit(ApiResult.PreExecute)
                val result = try {
                    val response = ApiClient.apiService.fetchAudienceList(roomId, _next).await()
                    if (response.isSucceed) {
                        ApiResult.Success(response.data)
                    } else {
                        ApiResult.Failed(response.status, response.msg, response.data)
                    }
                } catch (e: Exception) {
                    ApiResult.Error(e)
                }
                handleUnifiedManagement(result)
                emit(result)
                emit(ApiResult.Completed)
            }.observe(viewLifecycleOwner) {
                when (it) {
                    is ApiResult.Success -> {
                        // Read before the cursor is updated, so it reflects the request that
                        // produced this response.
                        val nextPage = isNextPage()
                        val mData = it.data
                        if (mData != null && !mData.list.isNullOrEmpty()) {
                            val filterData = filterData(adapter.data, mData.list, nextPage)
                            adapter.setData(filterData)
                            mBinding.refreshLayout.finishLoadMore()
                            mBinding.refreshLayout.setEnableLoadMore(true)
                            // A null cursor is stored as empty.
                            next = mData.next ?: ""
                            hideEmpty()
                        } else {
                            // An empty first page clears the list and shows the empty view; an
                            // empty later page keeps the shown items and only stops load-more.
                            if (!nextPage) {
                                adapter.setData(null)
                                showEmpty()
                            }
                            mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                        }
                        audienceCountChangedListener?.invoke(mData?.total ?: 0)
                    }
                    is ApiResult.Completed -> {
                        // Completed is emitted after every result, so both indicators stop even on
                        // failure or error.
                        mBinding.refreshLayout.finishRefresh()
                        mBinding.refreshLayout.finishLoadMore()
                    }
                    else -> {
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    // On a next page, appends the users not yet in the current list.
    private fun filterData(
        allList: List<RoomUser>?,
        list: List<RoomUser>?,
        isNextPage: Boolean
    ): List<RoomUser>? {
        // On a first page every user gets the fragment's isMaster flag and the list is used as is.
        if (!isNextPage) {
            list?.forEach {
                it.isMaster = isMaster
            }
            return list
        }
        // Example: shown [A,B] and page [B,C] give [A,B,C]. If either list is null or empty, the
        // page list is returned unchanged.
        if (!allList.isNullOrEmpty() && !list.isNullOrEmpty()) {
            val data: MutableList<RoomUser> = ArrayList()
            if (isNextPage) {
                data.addAll(allList)
            }
            list!!.forEach { u ->
                u.isMaster = isMaster
                // Duplicates are matched by userId with a linear scan of the shown list for each
                // incoming user.
                val target = allList.find { u.userId == it.userId }
                if (target == null) {
                    data.add(u)
                }
            }
            return data
        }
        return list
    }

    private fun showEmpty() {
        mBinding.emptyLayout.setVisible(true)
    }

    private fun hideEmpty() {
        mBinding.emptyLayout.setVisible(false)
    }

    private fun isNextPage(): Boolean {
        return next.isNotNullOrEmpty()
    }

    private fun onInviteOnMic(roomUser: RoomUser) {
        // micIndex and seq come from the fragment params; they are null when params is null.
        val body = InviteUpMicBody(
            roomId,
            roomUser.userId,
            params?.micIndex,
            params?.seq
        )
        liveData(Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            val result = try {
                val response =
                    ApiClient.apiService.postInviteUpMic(body).await()
                if (response.isSucceed) {
                    ApiResult.Success(response.data)
                } else {
                    ApiResult.Failed(response.status, response.msg, response.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            handleUnifiedManagement(result)
            emit(result)
            emit(ApiResult.Completed)
        }.observe(viewLifecycleOwner) {
            // Only a success marks the user as invited, redraws the whole list and logs the
            // invite; other results change nothing here.
            if (it is ApiResult.Success) {
                roomUser.isInvited = true
                adapter.notifyDataSetChanged()
                LoggerUtils.roomInviteAudiences(viewModel.roomData, roomUser.userId)
            }
        }
    }

    /**
     * Implemented in onViewCreated to forward taps to onInviteOnMic; the position argument is not
     * used there.
     */
    interface OnClickInviteListener {
        fun onClickInviteOnMic(roomUser: RoomUser, position: Int)
    }
}

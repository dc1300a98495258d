/*
 * A user-search screen. Submitting text or tapping a recent entry calls search(), which requests
 * one page of users into userAdapter, while load-more requests later pages for the same key.
 * Recent query strings live in searchRecord, which is stored per current user id as JSON through
 * DataStoreUtils and shown in rvRecent. The results list and the recent section are never shown
 * together: changeListVisible and checkRecentVisible switch between them. Follow state in the rows
 * is updated both from the action button and from follow and unfollow events.
 */
package cool.timo.android.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.Timo.android.ui.utils.MoshiUtils
import com.Timo.android.ui.utils.TypeToken
import com.blankj.utilcode.util.KeyboardUtils
import com.bytedance.applog.tracker.Tracker
import com.squareup.moshi.Types
import cool.timo.android.R
import cool.timo.android.databinding.ActivitySearchBinding
import cool.timo.android.databinding.EmptyMomentBinding
import cool.timo.android.event.FollowedEvent
import cool.timo.android.event.UnfollowedEvent
import cool.timo.android.helper.FollowActionHelper
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.DataStoreUtils
import cool.timo.android.repository.model.SimpleUser
import cool.timo.android.ui.chat.ChatActivity
import cool.timo.android.ui.search.adapter.SearchRecordAdapter
import cool.timo.android.ui.search.adapter.SearchUserAdapter
import cool.timo.android.ui.user.activity.UserDetailActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchActivity : BaseActivity() {

    private lateinit var binding: ActivitySearchBinding

    /**
     * Cap on remembered queries; notifyRecord drops entries from the end until this holds, so a
     * sixth query removes the oldest one.
     */
    private val maxRecentSize = 5

    /**
     * Holds the key whose results are on screen. It is cleared when a new search starts and set
     * only when a response succeeds, so repeating the shown key can skip the request.
     */
    private var searchKey: String? = null

    private val userAdapter: SearchUserAdapter by lazy { SearchUserAdapter() }

    private val recordAdapter: SearchRecordAdapter by lazy { SearchRecordAdapter() }

    /**
     * Read once, lazily, from the key made of the user id plus a fixed suffix. If no value is
     * stored, `!!` throws, and that is caught like bad JSON, giving an empty list.
     */
    private val searchRecord : MutableList<String> by lazy {
        try {
            MoshiUtils.fromJson<MutableList<String>?>(
                DataStoreUtils.getString("${CurrentUserHelper.getCurrentUserId()}search_user_record")!!,
                Types.newParameterizedType(MutableList::class.java, String::class.java)
            ) ?: mutableListOf()
        } catch (e: Exception) {
            mutableListOf()
        }
    }

    /**
     * Page index sent with the next request. It is reset to 0 for a new search and goes up after
     * every successful response, even an empty one.
     */
    private var page = 0

    override fun isRegisterEventBus(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvCancel.setOnClickListener {
            Tracker.onClick(it)
            finish()
        }
        binding.etSearch.apply {
            requestFocus()
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // An empty field hides the results, which brings back the recent section if it
                    // has entries. searchKey is left as it was, so submitting the same key again
                    // only shows the old results.
                    if (s?.length ?: 0 > 0) {
                        binding.imgClose.visibility = View.VISIBLE
                    } else {
                        binding.imgClose.visibility = View.GONE
                        changeListVisible(false)
                    }
                }

            })
            // Submitting searches the trimmed text, but the log gets the untrimmed text, and only
            // when it is non-empty. Returning true consumes the editor action.
            setOnEditorActionListener { _, _, _ ->
                KeyboardUtils.hideSoftInput(binding.etSearch)
                binding.etSearch.clearFocus()
                val searchKey = binding.etSearch.text?.toString()
                search(key = searchKey?.trim()?.toString())
                if (!searchKey.isNullOrEmpty()) {
                    LoggerUtils.searchClickResult(searchKey)
                }
                true
            }
        }
        binding.imgClose.setOnClickListener {
            Tracker.onClick(it)
            // Clearing the text runs afterTextChanged with length 0, which hides the results.
            binding.etSearch.setText(null)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // With isRefresh false, the same-key shortcut and the record update are skipped, so
            // the request uses the current page value.
            search(key = searchKey?.trim()?.toString(), isRefresh = false)
        }
        binding.rvRecent.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter shows searchRecord itself; notifyRecord calls notifyDataSetChanged after
        // each change to that list.
        recordAdapter.setNewInstance(searchRecord)
        binding.rvRecent.adapter = recordAdapter
        binding.rvSearch.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvSearch.adapter = userAdapter
        binding.tvClear.setOnClickListener {
            Tracker.onClick(it)
            searchRecord.clear()
            notifyRecord()
        }
        recordAdapter.setOnItemClickListener { _, _, position ->
            recordAdapter.getItemOrNull(position)?.apply {
                binding.etSearch.setText(this)
                KeyboardUtils.hideSoftInput(binding.etSearch)
                binding.etSearch.clearFocus()
                // A tapped entry is searched as a new query, so it moves to the front of the
                // recent list.
                search(this.trim(), true)
            }
        }
        userAdapter.setOnItemClickListener { _, _, position ->
            userAdapter.getItemOrNull(position)?.apply {
                UserDetailActivity.start(this@SearchActivity, this.userId, "search_page")
            }
        }
        // For a followed user the button opens chat. Otherwise it sends a follow, and on success
        // it marks the user and rebinds every row with payload 1.
        userAdapter.onActionListener = { user: SimpleUser ->
            if (user.followed == true) {
                ChatActivity.start(
                    this,
                    user,
                    source = "search_page"
                )
            } else {
                FollowActionHelper.onClickFollowBtn(
                    false,
                    user.userId
                ).observe(this@SearchActivity) { result ->
                    handleLoading(result, this@SearchActivity)
                    if (result is ApiResult.Success) {
                        user.followed = true
                        userAdapter.notifyItemRangeChanged(
                            0,
                            userAdapter.itemCount,
                            1
                        )
                    }
                }
            }
        }
        changeListVisible(false)
    }

    fun search(key: String? = null, isRefresh: Boolean = true) {
        // This check runs before the empty check. A null key while searchKey is also null shows
        // the results list and sends no request.
        if (isRefresh && key == searchKey) {
            changeListVisible(true)
            return
        }
        if (key.isNullOrEmpty()) {
            changeListVisible(false)
            searchKey = null
            return
        }

        // 新的搜索：重置页码并更新搜索记录
        if (isRefresh) {
            page = 0
            // Removing before inserting keeps entries unique: ["b","a","c"] searched with "a"
            // becomes ["a","b","c"].
            searchRecord.remove(key)
            if (searchRecord.isEmpty()) {
                searchRecord.add(key)
            } else {
                searchRecord.add(0, key)
            }
            notifyRecord()
            userAdapter.setList(null)
            // Clearing the key until the response succeeds means a failed request cannot leave an
            // old key matching the new, empty list.
            searchKey = null
            binding.rvSearch.scrollToPosition(0)
        }

        sendHttpRequestOnCallBack(lifecycleScope,
            { search(search = key, page = page) },
            true,
            null
        ) {
            // An empty page ends load-more with no more data, and on a refresh it also empties the
            // list. A non-empty page replaces or appends the rows and turns load-more back on.
            setOnSucceed {
                searchKey = key
                val searchList = it?.userSearchInfos
                userAdapter.searchKey = it?.keyWords
                if (searchList.isNullOrEmpty()) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                    if (isRefresh) {
                        userAdapter.setList(null)
                    }
                } else {
                    if (isRefresh) {
                        userAdapter.setList(searchList)
                    } else {
                        userAdapter.addData(searchList)
                    }
                    binding.refreshLayout.resetNoMoreData()
                }
                page += 1
            }
            // Stops the load-more indicator, attaches the no-result empty view only the first
            // time, and shows the results.
            setOnCompleted {
                binding.refreshLayout.finishLoadMore()
                if (!userAdapter.hasEmptyView()) {
                    val empty = EmptyMomentBinding.inflate(layoutInflater)
                    empty.tvEmpty.setText(R.string.no_seach_result_message)
                    userAdapter.setEmptyView(empty.root)
                }
                changeListVisible(true)
            }
        }
    }

    private fun notifyRecord() {
        // New queries go in at index 0, so trimming from the end removes the oldest ones.
        while (searchRecord.size > maxRecentSize) {
            searchRecord.removeAt(searchRecord.size -1)
        }
        try {
            DataStoreUtils.putString(
                "${CurrentUserHelper.getCurrentUserId()}search_user_record",
                MoshiUtils.moshiBuild
                    .adapter<MutableList<String>>(object : TypeToken<MutableList<String>>() {}.type)
                    .toJson(searchRecord) ?: ""
            )
        } catch (e : Exception) {
            e.printStackTrace()
        }
        // The list is refreshed and the section visibility rechecked after every change, including
        // Clear.
        recordAdapter.notifyDataSetChanged()
        checkRecentVisible()
    }

    private fun changeListVisible(visible: Boolean) {
        binding.refreshLayout.isVisible = visible
        checkRecentVisible()
    }

    private fun checkRecentVisible() {
        // The recent section is shown only when the results are hidden and at least one record
        // exists.
        if (binding.refreshLayout.isVisible || searchRecord.isEmpty()) {
            binding.tvRecent.isVisible = false
            binding.tvClear.isVisible = false
            binding.rvRecent.isVisible = false
        } else {
            binding.tvRecent.isVisible = true
            binding.tvClear.isVisible = true
            binding.rvRecent.isVisible = true
        }
    }

    /**
     * Every row whose userId matches is marked followed and rebound with payload 1, so a follow
     * made elsewhere shows here too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowedEvent(event: FollowedEvent) {
        userAdapter.data.forEachIndexed { index, item ->
            if (item.userId == event.targetUserId) {
                item.followed = true
                userAdapter.notifyItemChanged(index, 1)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnfollowedEvent(event: UnfollowedEvent) {
        // Same as onFollowedEvent, but it marks the matching rows as not followed.
        userAdapter.data.forEachIndexed { index, item ->
            if (item.userId == event.targetUserId) {
                item.followed = false
                userAdapter.notifyItemChanged(index, 1)
            }
        }
    }

    companion object {
        fun start(context: Context?) {
            // A null context starts nothing.
            context?.apply {
                this.startActivity(Intent(this, SearchActivity::class.java))
            }
        }
    }
}

/*
 * Shows one comment on a moment with its reply thread and a bar for typing replies. onCreate reads
 * the moment and comment ids from the launching intent, wires the views and starts a refresh. A
 * refresh first queries the comment and shows it as the list header, then loads replies page by
 * page using the server's cursor kept in nextReplyId. The loaded comment, commentData, is shared
 * state: postComment sends nothing until it exists, and its replyNum backs the title count that
 * changeReplyComment updates after posts, deletes and page loads. selectReply decides whether the
 * typed text answers the comment or one reply, and hideSoftInput clears it after each send.
 */
package cool.timo.android.ui.moment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import cool.timo.android.R
import cool.timo.android.databinding.ActivityMomentCommentDetailBinding
import cool.timo.android.databinding.LayoutMomentCommentDetailBinding
import cool.timo.android.event.MomentRemovedEvent
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.getMomentTime
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.view.OptionItem
import cool.timo.android.inner.view.OptionsDialog
import cool.timo.android.repository.model.body.MomentCommentContent
import cool.timo.android.repository.model.body.ReportMoment
import cool.timo.android.ui.moment.adapter.ReplyListAdapter
import cool.timo.android.ui.moment.viewmodel.MomentViewModel
import cool.timo.android.ui.user.activity.UserDetailActivity
import java.io.Serializable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MomentCommentDetailActivity : BaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMomentCommentDetailBinding.inflate(layoutInflater)
    }

    /**
     * Header view holding the comment itself, the link to the moment and the empty-state layout;
     * refreshCommentDetail attaches it to the adapter.
     */
    private val commentDetailBinding by lazy(LazyThreadSafetyMode.NONE) {
        LayoutMomentCommentDetailBinding.inflate(layoutInflater)
    }

    /**
     * Both ids stay 0 until onCreate has checked that the intent carries positive values.
     */
    private var momentId = 0L
    private var commentId = 0L
    /**
     * Null until the first successful comment query, so code that reads it must accept null until
     * then.
     */
    private var commentData: MomentCommentContent? = null
    /**
     * Paging cursor sent with each reply request; 0 asks for the first page.
     */
    private var nextReplyId = 0L
    private val viewMode by viewModels<MomentViewModel>()
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { ReplyListAdapter() }

    /**
     * Reply that the next post answers; null means the post answers the comment.
     */
    private var selectReply: MomentCommentContent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // A missing extra yields -1, which fails the positive-id check below and closes the
        // screen.
        val id = intent?.getLongExtra(MOMENT_ID, -1) ?: -1
        val cId = intent?.getLongExtra(COMMENT_ID, -1) ?: -1
        val replyNum = intent?.getIntExtra(REPLY_NUM, 0) ?: 0
        val canToMoment = intent?.getBooleanExtra(CAN_TO_MOMENT, false) ?: false
        if (id > 0 && cId > 0) {
            momentId = id
            commentId = cId
            initView()
            initDetailView()
            binding.tvTitle.text = getString(R.string.reply_number_label, replyNum.toString())
            // autoRefresh drives the refresh listener set in initView, so initView must run first.
            binding.refreshLayout.autoRefresh()
            commentDetailBinding.tvMomentDetail.isVisible = canToMoment
        } else {
            finish()
        }
    }

    private fun initDetailView() {
        commentDetailBinding.apply {
            imgAvatar.setOnClickListener {
                // The -1 fallback keeps the tap inert while the comment has not loaded or has no
                // positive user id.
                if ((commentData?.userId ?: -1) > 0) {
                    UserDetailActivity.start(
                        this@MomentCommentDetailActivity,
                        commentData!!.userId!!,
                        "moment_reply"
                    )
                }
            }
            layoutEmpty.run {
                tvEmpty.setText(R.string.no_comment_desc)
            }
            // Opens the moment's detail screen and closes this one instead of stacking it; the
            // link is shown only when the launcher passed canToMoment.
            tvMomentDetail.setOnClickListener {
                MomentDetailActivity.start(
                    this@MomentCommentDetailActivity,
                    momentId,
                    commentData?.authorId
                )
                finish()
            }
        }
    }

    private fun initView() {
        // Load-more stays off until loadReply receives a non-empty page.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener { refreshComment() }
        binding.refreshLayout.setOnLoadMoreListener { loadReply(false) }
        binding.rvMoment.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rvMoment.adapter = adapter
        adapter.listener = object : ReplyListAdapter.Listener {
            override fun onClickAvatar(userId: Long) {
                UserDetailActivity.start(this@MomentCommentDetailActivity, userId, "comment_detail")
            }

            // Points the next send at this reply, shows the reply's nickname in the hint and opens
            // the keyboard.
            override fun onClickReply(content: MomentCommentContent) {
                selectReply = content
                binding.layoutKeyboard.edtInput.hint =
                    getString(R.string.reply_comment_hint, content.replyNickname)
                KeyboardUtils.showSoftInput(binding.layoutKeyboard.edtInput)
            }

            override fun onLongClickReply(content: MomentCommentContent) {
                val userId = CurrentUserHelper.getCurrentUserId()
                // The current user may delete the reply; everyone else may reply to it or report it
                if (content.authorId == userId || content.replyUserId == userId) {
                    val optionList = arrayListOf<OptionItem>()
                    optionList.add(OptionItem(getString(R.string.delete_comment_label), "#FE6666"))
                    OptionsDialog.show(
                        supportFragmentManager,
                        null,
                        optionList,
                        null
                    ) { index, optionItem ->
                        viewMode.deleteReply(content) {
                            it?.apply { changeReplyComment(this) }
                            adapter.remove(content)
                        }
                    }
                } else {
                    val optionList = arrayListOf<OptionItem>()
                    optionList.add(OptionItem(getString(R.string.reply_label)))
                    optionList.add(OptionItem(getString(R.string.report_button)))
                    OptionsDialog.show(
                        supportFragmentManager,
                        null,
                        optionList,
                        null
                    ) { index, optionItem ->
                        if (index == 0) {
                            // Waits 150 ms before opening the reply prompt instead of opening it
                            // inside the dialog's selection callback.
                            binding.root.postDelayed({
                                onClickReply(content)
                            }, 150)
                        } else {
                            // The report carries the reply's moment id and its replyId as
                            // commentReplyId.
                            OptionsDialog.showReportDialog(supportFragmentManager) { type, text ->
                                viewMode.reportMoment(
                                    ReportMoment(
                                        type, text, content.momentId, commentReplyId = content.replyId
                                    )
                                )
                            }
                        }
                    }
                }

            }

        }
        binding.imgBack.setOnClickListener { finish() }

        binding.layoutKeyboard.imgMyselfAvatar.load(
            CurrentUserHelper.getCurrentUserAvatar(),
            R.drawable.placeholder_avatar
        )
        binding.layoutKeyboard.imgSend.setOnClickListener {
            postComment()
        }
        // commentData is still null here, so the hint gets an empty name until
        // refreshCommentDetail sets the real one.
        binding.layoutKeyboard.edtInput.hint =
            getString(R.string.reply_comment_hint, commentData?.nickname ?: "")
        binding.layoutKeyboard.edtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only text counts as empty, leaving send disabled and at half opacity.
                if (s?.trim().isNullOrEmpty()) {
                    binding.layoutKeyboard.imgSend.isEnabled = false
                    binding.layoutKeyboard.imgSend.alpha = 0.5f
                } else {
                    binding.layoutKeyboard.imgSend.isEnabled = true
                    binding.layoutKeyboard.imgSend.alpha = 1f
                }
            }

        })
        // Every editor action sends and returns true, so the event is consumed.
        binding.layoutKeyboard.edtInput.setOnEditorActionListener { view, actionId, event ->
            postComment()
            true
        }
    }

    /**
     * Sends the typed text as a reply to the comment or, when selectReply is set, to that reply.
     */
    private fun postComment() {
        val content = binding.layoutKeyboard.edtInput.text?.toString()?.trim()
        // Returns silently on blank input or before the comment has loaded, so nothing is sent
        // without a target.
        if (content.isNullOrEmpty() || commentData == null) {
            return
        }
        if (selectReply == null) {
            viewMode.replyComment(commentData!!, content) {
                // hideSoftInput also resets selectReply and the hint, so the next send answers the
                // comment again.
                binding.layoutKeyboard.edtInput.setText(null)
                hideSoftInput()
                if (it != null) {
                    if (adapter.data.isEmpty()) {
                        adapter.addData(it)
                    } else {
                        adapter.addData(0, it)
                    }
                    // Counts up from the stored number: with replyNum 3 the title becomes 4 and
                    // replyNum is stored as 4, so the next post shows 5.
                    changeReplyComment(commentData!!.replyNum + 1)
                    // Posted so the scroll runs after the new row has been added.
                    binding.root.post { binding.rvMoment.smoothScrollToPosition(0) }
                }
            }
        } else {
            viewMode.replyReply(selectReply!!, content) {
                binding.layoutKeyboard.edtInput.setText(null)
                hideSoftInput()
                if (it != null) {
                    if (adapter.data.isEmpty()) {
                        adapter.addData(it)
                    } else {
                        adapter.addData(0, it)
                    }
                    changeReplyComment(commentData!!.replyNum + 1)
                    binding.root.post { binding.rvMoment.smoothScrollToPosition(0) }
                }
            }
        }

    }

    /**
     * Keeps commentData.replyNum and the title in step so later increments start from the shown
     * count.
     */
    private fun changeReplyComment(nums: Int) {
        commentData?.apply {
            this.replyNum = nums
        }
        binding.tvTitle.text = getString(R.string.reply_number_label, nums.toString())
    }

    /**
     * Loads the comment first; replies are fetched only when its count is above zero, and
     * loadReply then ends the refresh.
     */
    private fun refreshComment() {
        sendHttpRequestOnCallBack(lifecycleScope, {
            queryComment(commentId)
        }, true, null) {
            setOnSucceed {
                it?.apply {
                    refreshCommentDetail(it)
                    if (it.replyNum > 0) {
                        loadReply(true)
                    } else {
                        binding.refreshLayout.finishRefresh()
                        binding.refreshLayout.finishLoadMoreWithNoMoreData()
                        changeEmptyVisible(adapter.data.isEmpty())
                    }
                }
            }
            setOnError {
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
                changeEmptyVisible(adapter.data.isEmpty())
            }
            setOnFailed { code, _, _ ->
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
                changeEmptyVisible(adapter.data.isEmpty())
                // Server code 400002 closes the screen after the indicators are reset.
                if (code == 400002) {
                    finish()
                }
            }
        }
    }

    /**
     * Fetches one page of replies; a refresh restarts from cursor 0 and replaces the list, and
     * load-more appends.
     */
    private fun loadReply(isRefresh: Boolean) {
        if (isRefresh) {
            nextReplyId = 0
        }
        sendHttpRequestOnCallBack(lifecycleScope, {
            getReplyList(momentId, commentId, nextReplyId)
        }, true, null) {
            setOnSucceed {
                if (it != null && !it.datas.isNullOrEmpty()) {
                    if (isRefresh) {
                        adapter.setList(it.datas)
                    } else {
                        adapter.addData(it.datas)
                    }
                    // The server's cursor for the next page; with none, the list has no more data.
                    binding.refreshLayout.setEnableLoadMore(true)
                    val next = it.nextReplyId
                    if (next != null) {
                        nextReplyId = next
                        binding.refreshLayout.finishLoadMore()
                    } else {
                        binding.refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    // The server's reply count overwrites the local one, correcting any drift from
                    // local increments.
                    changeReplyComment(it.replyNum)
                } else {
                    // An empty or null page stops paging but leaves the rows already shown.
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
            setOnError {
                // Reports the load-more as failed so the list can be paged again.
                binding.refreshLayout.finishLoadMore(false)
            }
            setOnFailed { code, _, _ ->
                binding.refreshLayout.finishLoadMore(false)
                // Server code 400002 closes the screen, the same as in refreshComment.
                if (code == 400002) {
                    finish()
                }
            }
            // Updates the empty layout and ends any running refresh, since loadReply(true) is
            // called while a refresh is in progress.
            setOnCompleted {
                changeEmptyVisible(adapter.data.isEmpty())
                binding.refreshLayout.finishRefresh()
            }
        }
    }

    private fun refreshCommentDetail(data: MomentCommentContent) {
        commentData = data
        // The check stops repeated refreshes from adding the header more than once.
        if (!adapter.hasHeaderLayout()) {
            adapter.addHeaderView(commentDetailBinding.root)
        }
        binding.tvTitle.text = getString(R.string.reply_number_label, data.replyNum.toString())
        commentDetailBinding.apply {
            imgAvatar.load(data.avatarUrl, R.drawable.placeholder_avatar)
            tvName.text = data.nickname
            descTv.text = data.content
            tvTime.text = getMomentTime(data.createTime)
        }
        // The default hint names the comment's author, because a send without a selected reply
        // answers the comment.
        binding.layoutKeyboard.edtInput.hint = getString(R.string.reply_comment_hint, data.nickname)
    }

    /**
     * The empty layout sits inside the header view, so it appears below the comment rather than in
     * place of the list.
     */
    private fun changeEmptyVisible(isVisible: Boolean) {
        commentDetailBinding.layoutEmpty.root.isVisible = isVisible
    }

    /**
     * Besides hiding the keyboard, drops the selected reply and restores the default hint so a
     * later send answers the comment.
     */
    override fun hideSoftInput() {
        selectReply = null
        KeyboardUtils.hideSoftInput(binding.layoutKeyboard.edtInput)
        binding.layoutKeyboard.edtInput.clearFocus()
        binding.layoutKeyboard.edtInput.hint =
            getString(R.string.reply_comment_hint, commentData?.nickname ?: "")
    }

    /**
     * Delivered on the main thread; closes the screen when the moment it belongs to is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentRemoved(event: MomentRemovedEvent) {
        if (event.id == momentId) {
            finish()
        }
    }

    override fun getNavigationBarColorId(): Int {
        return R.color.color_17181a
    }

    /**
     * Returns true, so this screen receives the removal event above.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Intent extra keys shared by start and onCreate.
     */
    companion object {
        val MOMENT_ID = "momentId"
        val COMMENT_ID = "commentId"
        val REPLY_ID = "replyId"
        val REPLY_NUM = "replyNum"
        val CAN_TO_MOMENT = "canToMoment"

        /**
         * Launches from a loaded comment without a reply id and without the link back to the
         * moment.
         */
        fun start(context: Context?, commentContent: MomentCommentContent) {
            start(
                context,
                commentContent.momentId,
                commentContent.commentId,
                null,
                commentContent.replyNum,
                commentContent.authorId,
                commentContent.userId
            )
        }

        fun start(
            context: Context?,
            momentId: Long?,
            commentId: Long?,
            replyId: Long?,
            replyNum: Int?,
            authorId: Long?,
            commentUId: Long?,
            canToMoment: Boolean = false,
        ) {
            // Does nothing unless the context and both ids are present; the log call additionally
            // needs both user ids.
            if (context != null && momentId != null && commentId != null) {
                val intent = Intent(context, MomentCommentDetailActivity::class.java)
                intent.putExtra(MOMENT_ID, momentId)
                intent.putExtra(COMMENT_ID, commentId)
                intent.putExtra(REPLY_ID, replyId as Serializable?)
                intent.putExtra(REPLY_NUM, replyNum as Serializable?)
                intent.putExtra(CAN_TO_MOMENT, canToMoment)
                context.startActivity(intent)
                if (authorId != null && commentUId != null) {
                    LoggerUtils.momentsCommentDetail(authorId, commentUId)
                }
            }
        }

    }
}

package cool.timo.android.ui.room

import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.timo.action.ActionUtils
import com.youth.banner.listener.OnBannerListener
import cool.timo.android.R
import cool.timo.android.databinding.ActivityVoiceRoomBinding
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.room.VoiceRoomViewModel
import cool.timo.android.helper.room.adapter.FrontAudienceListAdapter
import cool.timo.android.helper.room.adapter.RoomBannerAdapter
import cool.timo.android.helper.room.adapter.RoomChatAdapter
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.utils.AtUserForegroundColorSpan
import cool.timo.android.inner.utils.AtUserHelper
import cool.timo.android.inner.utils.SpaceItemDecoration
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.inner.view.OptionItem
import cool.timo.android.inner.view.OptionsDialog
import cool.timo.android.inner.view.inset.KeyboardInsetsCallback
import cool.timo.android.inner.view.recyclerview.SmoothLinearLayoutManager
import cool.timo.android.repository.model.PhotoImageMessage
import cool.timo.android.repository.model.RoomBanner
import cool.timo.android.repository.model.SimpleUser
import cool.timo.android.ui.chat.bean.ChannelMessage
import cool.timo.android.ui.largerImage.LargerImageActivity
import cool.timo.android.ui.room.adapter.RoomActionAdapter
import cool.timo.android.ui.room.bean.RoomActionBean
import cool.timo.android.ui.room.dialog.GuideGameDialog
import kotlin.math.max

class VoiceRoomActivity : BaseActivity() {

    internal lateinit var mBinding: ActivityVoiceRoomBinding
    internal lateinit var viewModel: VoiceRoomViewModel
    private var mRoomChatAdapter: RoomChatAdapter? = null
    private var mFrontAudienceListAdapter: FrontAudienceListAdapter? = null

    private lateinit var mMessageLayoutManager: LinearLayoutManager

    private var audienceAutoOpen: Boolean = true

    private var currentAtUser: AtUserForegroundColorSpan? = null

    private fun initView() {

        mBinding.apply {

            roomNameView.isSelected = true

            mRoomChatAdapter = RoomChatAdapter(this@VoiceRoomActivity)

            val footerView =
                View(this@VoiceRoomActivity).apply {
                    layoutParams =
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                }

            mRoomChatAdapter!!.setFooterView(footerView)

            // This callback reads mMessageLayoutManager, which is assigned further down. No rows
            // may be inserted before initView finishes, or the lateinit access throws.
            mRoomChatAdapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    super.onChanged()
                }

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)

                    // A batch of more than three rows jumps straight to the bottom. Smaller
                    // inserts follow the list only when the reader is already near the end.
                    if (itemCount > 3) {
                        if (mRoomChatAdapter != null) {
                            scrollChatToBottom(true)
                        }
                    } else {
                        // For example, with the last visible position 20, 2 new rows and an
                        // adapter count of 24, the check is 22 >= 22, so the list follows. With
                        // the last visible position 10 it is 12 < 22, so the new-message bar
                        // appears instead.
                        if (
                            mMessageLayoutManager.findLastVisibleItemPosition() + itemCount >=
                                mRoomChatAdapter!!.itemCount - 2
                        ) {
                            chatSmoothScrollToPosition()
                        } else {
                            mBinding.llNewMessage.visibility = View.VISIBLE
                        }
                    }
                }
            })

            mMessageLayoutManager =
                SmoothLinearLayoutManager(
                    this@VoiceRoomActivity,
                    RecyclerView.VERTICAL,
                    false
                )
            mBinding.chatMessageListView.layoutManager = mMessageLayoutManager
            mBinding.chatMessageListView.adapter = mRoomChatAdapter
            mBinding.chatMessageListView.itemAnimator = null

            // 给adapter设置点击事件
            mRoomChatAdapter?.setOnItemClickListener(object :
                RoomChatAdapter.OnItemClickListener {
                override fun onClickUser(userId: Long) {
                    showUserDetailDialog(SimpleUser(userId = userId))
                }

                override fun onMessageLongClicked(channelMessage: ChannelMessage?) {
                    val list: ArrayList<OptionItem> =
                        arrayListOf(OptionItem(title = getString(R.string.report_button)))
                    OptionsDialog.show(this@VoiceRoomActivity.supportFragmentManager, null, list, null) { _, _ ->
                    }
                }

                override fun onClickBoost() {
                    viewModel.roomPublishState.value?.let {
                        // 没有助推
                        if (it.boostState != 2) {
                            publishRoom("message")
                        } else {
                            // Clamped so a negative countdown counts as finished.
                            val boostLeftTime = max(0L, mBinding.boostRoom.countDownTime)
                            if (boostLeftTime > 0) {
                                // A failure while formatting or showing the toast is swallowed, so
                                // the tap simply does nothing.
                                try {
                                    showErrorToast(
                                        getString(
                                            R.string.cannot_boost_room_toast,
                                            boostLeftTime.toString()
                                        )
                                    )
                                } catch (e: Exception) {
                                }
                            } else {
                                publishRoom("message")
                            }
                        }
                    }
                }

                override fun onClickGameId(gameId: String) {
                    copyGameId(gameId, "message")
                }

                override fun onClickGameGuide() {
                    GuideGameDialog.show(supportFragmentManager)
                }

                override fun onAvatarClicked(channelMessage: ChannelMessage?) {
                    // A null message still opens the dialog, with user id 0 and no name or avatar.
                    val simpleUser = SimpleUser(
                        userId = channelMessage?.senderId ?: 0L,
                        userName = channelMessage?.senderUserName,
                        userAvatarUrl = channelMessage?.senderUserAvatar,
                        userGender = channelMessage?.senderUserGender
                    )
                    showUserDetailDialog(simpleUser)
                }

                override fun onAvatarClickedById(userId: Long?) {
                    if (userId != null) {
                        showUserDetailDialog(SimpleUser(userId = userId))
                    }
                }

                override fun onAvatarLongClicked(channelMessage: ChannelMessage) {
                    // A user can't mention themselves.
                    if (channelMessage.senderId != CurrentUserHelper.getCurrentUserId()) {
                        setAtUser(
                            channelMessage.senderId,
                            channelMessage.senderUserName,
                            channelMessage.senderUserRoomRole
                        )
                    }
                }

                override fun onClickPhoto(image: PhotoImageMessage?) {
                    hideInputView()
                    // A missing or empty image URL does nothing beyond hiding the input.
                    image?.image?.url?.let {
                        if (it.isNotEmpty()) {
                            LargerImageActivity.start(this@VoiceRoomActivity, it)
                        }
                    }
                }

                override fun onClickChangePassword() {
                    setRoomPassword(true)
                }

                override fun onClickTurnOffLock() {
                    turnOffLockRoom()
                }

                override fun inviteOnlinePeople() {
                    showLoungeDialog("message")
                }
            })

            mFrontAudienceListAdapter = FrontAudienceListAdapter()
            mBinding.frontUserListView.layoutManager = LinearLayoutManager(this@VoiceRoomActivity,
                RecyclerView.HORIZONTAL, false)
            mBinding.frontUserListView.adapter = mFrontAudienceListAdapter
            mBinding.frontUserListView.addItemDecoration(SpaceItemDecoration(0, 0, 0, 0, dip(10), 0, 0, 0))
            mFrontAudienceListAdapter?.setOnItemClickListener { _, item ->  showUserDetailDialog(item) }

            ivSwitchVoice.setOnClickListener {
                viewModel.updateSpeaker(imgMute.isSelected)
            }
            // 点击左下角语音聊图标
            imgKeyboard.setOnClickListener {
                layoutInputView.visibility = View.VISIBLE
                hideInputView()
                // Restores the saved draft and puts the caret at its end.
                viewModel.inputText.value?.let {
                    inputView.setData(it)
                    inputView.setSelection(it.length)
                }
                inputView.requestFocus()
            }
            // 队伍语音开关
            tvJoinTeam.setOnClickListener {
                hideInputView()
                viewModel.switchTeamVoice()
            }
            // 语音聊的发送按钮
            sendButton.setOnClickListener {
                // 发送消息
                viewModel.sendMessage(inputView.text.toString())

                // The keyboard stays open after sending so the user can keep typing. The keyboard
                // send action below closes the input instead.
                inputView.text?.clear()
                // 点击发送后不隐藏键盘
            }

            inputView.setOnEditorActionListener { _, actionId, _ ->
                return@setOnEditorActionListener when (actionId) {
                    EditorInfo.IME_ACTION_SEND -> {
                        viewModel.sendMessage(inputView.text.toString())
                        inputView.text?.clear()
                        hideInputView()
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
            messageView.setOnClickListener {
                hideInputView()
            }
            // An empty listener makes the input area consume taps. Otherwise they would fall
            // through to views behind it that collapse the input.
            layoutInputView.setOnClickListener {
            }
            ivShareRoom.setOnClickListener {
                hideInputView()
                viewModel.getShareLink()
            }
            imgMore.setOnClickListener {
                MoreDialog().show(this@VoiceRoomActivity.supportFragmentManager, "more")
            }
            imgClose.setOnClickListener {
                exit(this@VoiceRoomActivity)
            }
            llNewMessage.setOnClickListener {
                scrollChatToBottom(true)
            }
            chatMessageListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // The new-message bar is hidden only when the last item is visible
                            // after scrolling stops.
                            if (mMessageLayoutManager.findLastVisibleItemPosition() >= mMessageLayoutManager.itemCount - 1) {
                                mBinding.llNewMessage.visibility = View.GONE
                            }
                        }
                    }
                }
            })
            llSendMessageAllView.setOnClickListener {
                hideInputView()
            }

            val keyboardInsetsCallback =
                KeyboardInsetsCallback(
                    1,
                    object : KeyboardInsetsCallback.KeyboardListener {

                        override fun onKeyBoardAnimEnd(isKeyboardVisible: Boolean) {
                            // The keyboard closed while the send bar is up and the emoji panel is
                            // not shown, so the whole input is collapsed. When the emoji panel is
                            // showing, the keyboard is closed on purpose and the input stays.
                            if (!isKeyboardVisible && mBinding.llSendMessageAllView.visibility == View.VISIBLE && mBinding.emojiView.visibility == View.INVISIBLE) {
                                hideInputView()
                            }
                        }
                    }
                )
            // The same callback handles both plain inset changes and inset animations, so it sees
            // the keyboard in both cases.
            ViewCompat.setOnApplyWindowInsetsListener(window.decorView, keyboardInsetsCallback)
            ViewCompat.setWindowInsetsAnimationCallback(window.decorView, keyboardInsetsCallback)


            // 点击切换模式
            layoutMode.setOnClickListener {
                hideInputView()
                viewModel.clickRoomMusic("mode")
            }
            // 点击音乐音效
            layoutMusic.setOnClickListener {
                hideInputView()
                viewModel.clickRoomMusic("music")
            }
            // 底部Action动作
            rvAction.layoutManager = LinearLayoutManager(this@VoiceRoomActivity,
                RecyclerView.HORIZONTAL, false)
            val actionAdapter = RoomActionAdapter()
            actionAdapter.addData(
                mutableListOf(
                    RoomActionBean(
                        icon = R.drawable.icon_action_send_game_id,
                        title = getString(R.string.send_mlbb_id_button),
                        actionType = 1
                    ),
                    RoomActionBean(
                        icon = R.drawable.icon_launch_game,
                        title = getString(R.string.open_mlbb_id_button),
                        actionType = 2
                    )
                )
            )
            actionAdapter.setOnItemClickListener { _, _, position ->
                val item = actionAdapter.getItem(position)
                hideInputView()
                // Action types 1 and 2 match the two items added above. Any other type is ignored.
                when (item?.actionType) {
                    1 -> {
                        viewModel.sendMLBBID()
                    }
                    2 -> {
                        viewModel.getMLBBID()
                    }
                    else -> {}
                }
            }
            rvAction.adapter = actionAdapter

            // 点击显示观察头像列表
            layoutAudienceCount.setOnClickListener {
                layoutAudience.doTransition()
            }

            imgHideAudience.setOnClickListener {
                // Reuses the count view's toggle so both controls run the same transition.
                layoutAudienceCount.callOnClick()
            }

            layoutAudience.setTransitionListener(object : MotionLayout.TransitionListener {

                override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
                    // Progress 0 (the start state) counts as the audience list being open. The
                    // chat list is then anchored below userListView; otherwise it is anchored
                    // below layout_audience.
                    val isOpen = motionLayout.progress == 0f
                    val layoutParam =
                        chatMessageListView.layoutParams as ConstraintLayout.LayoutParams
                    layoutParam.topToBottom =
                        if (isOpen) R.id.userListView else R.id.layout_audience
                    chatMessageListView.layoutParams = layoutParam

                    var count = viewModel.audienceCount.value ?: 0
                    var countText = count.toString()
                    // The count is shortened only in the open state, e.g. 1234 becomes "1...".
                    // Counts below 1000 are shown in full.
                    if (countText.length >= 4 && isOpen) {
                        countText = countText.substring(0, 1) + "..."
                    }
                    tvAudienceCount.text = countText

                    // The arrow is shown only when the list is open and has at least one audience
                    // member.
                    imgAudienceMoreArrow.isVisible = if (isOpen) count > 0 else false
                }

                override fun onTransitionTrigger(
                    motionLayout: MotionLayout,
                    triggerId: Int,
                    positive: Boolean,
                    progress: Float
                ) {
                    // Do nothing
                }

                override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {
                    val layoutParam =
                        chatMessageListView.layoutParams as ConstraintLayout.LayoutParams
                    // When a transition starts, the chat list is moved below layout_audience
                    // before the layout changes. The list scrolls once the new layout has been
                    // applied.
                    if (layoutParam.topToBottom != R.id.layout_audience) {
                        layoutParam.topToBottom = R.id.layout_audience
                        mBinding.chatMessageListView.viewTreeObserver.addOnGlobalLayoutListener {
                            chatSmoothScrollToPosition()
                        }
                        audienceAutoOpen = false
                    }
                    chatMessageListView.layoutParams = layoutParam
                }

                override fun onTransitionChange(
                    motionLayout: MotionLayout?,
                    startId: Int,
                    endId: Int,
                    progress: Float
                ) {
                }
            })
            floatView.setOnClickIdListener { gameId ->
                copyGameId(gameId, "mic")
            }

            imgRoomLock.setOnClickListener {
                viewModel.clickRoomSetting()
            }

            imgKeyboardType.setOnClickListener {
                inputView.apply {
                    val type = inputType
                    // Toggles only the NO_SUGGESTIONS bit and keeps every other input-type flag.
                    // The icon is chosen from the state before the toggle.
                    val isEnable = type and InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS != 0
                    val newInputType =
                        if (isEnable)
                            type and InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS.inv()
                        else
                            type or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    imgKeyboardType.setImageResource(if (isEnable) R.drawable.room_icon_chat_keyboard_off else R.drawable.room_icon_chat_keyboard_on)
                    inputType = newInputType
                }
            }

            imgEmoji.setOnClickListener {
                if (!emojiView.isShown) {
                    // The input is disabled while the emoji panel is shown so it can't take focus
                    // and reopen the keyboard.
                    inputView.isEnabled = false
                    inputView.hideKeyboard()
                    emojiView.showEmojiKeyboard()
                } else {
                    inputView.isEnabled = true
                    inputView.showKeyboard()
                    emojiView.hideEmojiKeyboard()
                }
            }
            // Focus returning to the input always closes the emoji panel and resets its icon.
            inputView.onFocusChangeListener = View.OnFocusChangeListener {v, hasFocus ->
                if (hasFocus) {
                    emojiView.hideEmojiKeyboard()
                    imgEmoji.setImageResource(R.drawable.icon_chat_emotion)
                }
            }
            inputView.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

                override fun afterTextChanged(s: Editable?) {
                    sendButton.setImageResource(if (s.isNullOrEmpty()) R.drawable.icon_chat_photo else R.drawable.icon_chat_send_message)
                }
            })

            // A second watcher, separate from the icon watcher, that detects when a deletion
            // removed the tracked mention.
            inputView.addTextChangedListener(object : TextWatcher {
                var beforeText: CharSequence? = null

                var editTextStart: Int = 0

                var editTextCount: Int = 0

                var editTextBefore: Int = 0

                var isDelete: Boolean = false

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // More characters replaced than added counts as a delete. Only then is a copy
                    // of the old text kept.
                    isDelete = count > after
                    if (isDelete) {
                        // Copied into a SpannableStringBuilder so the old text and its spans stay
                        // intact after the Editable is changed.
                        beforeText = SpannableStringBuilder(s)
                    }
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    editTextStart = start
                    editTextCount = count
                    editTextBefore = before
                }

                override fun afterTextChanged(s: Editable?) {
                    if (isDelete) {
                        if (AtUserHelper.isRemoveAt(
                                mBinding.inputView, this, beforeText, s, editTextStart,
                                editTextBefore
                            )
                        ) {
                            // The mention is gone from the text, so the selection snapping above
                            // stops applying.
                            currentAtUser = null
                        }
                    }
                }
            })
            // Keeps the caret out of the middle of a mention span, so a mention is only ever
            // edited or deleted as a whole.
            inputView.addOnSelectionChanged { selStart, selEnd ->
                if (currentAtUser != null) {
                    // With no text these fall back to 0. That makes the range 1..0 empty, so
                    // nothing is snapped. A detached span gives -1 and an empty range as well.
                    val atUserStart = inputView.text?.getSpanStart(currentAtUser) ?: 0
                    val atUserEnd = inputView.text?.getSpanEnd(currentAtUser) ?: 0
                    // For example, with a mention spanning 5..12, a tap at 8 moves the caret to
                    // 12. A selection that ends at 9 and starts outside the span moves to 4. A
                    // caret at exactly 5 is left alone.
                    if (selStart in (atUserStart + 1)..atUserEnd) {
                        inputView.setSelection(atUserEnd)
                    } else if (selEnd in (atUserStart + 1)..atUserEnd) {
                        // Clamped so a mention at offset 0 doesn't produce a selection of -1.
                        inputView.setSelection(max(0, atUserStart - 1))
                    }
                }
            }

            // emojiView
            emojiView.setOnClickEmojiListener {
                hideInputView()
                viewModel.sendEmoji(it)
            }
            emojiView.scope = lifecycleScope
            // 公告
            imgNotice.setOnClickListener {
                RoomNoticeDialog.show(
                    supportFragmentManager,
                    viewModel.roomInfo.value?.noticeList
                ) {
                    LoggerUtils.clickNoticeList()
                }
            }

        }
        mBinding.emojiView.changeToDefaultHeight()
        mBinding.bannerView.apply {
            addBannerLifecycleObserver(this@VoiceRoomActivity)
            setIndicator(mBinding.bannerIndicator, false)
            setAdapter(RoomBannerAdapter())
            setOnBannerListener(OnBannerListener<RoomBanner> { data, _ ->
                try {
                    // The log call runs only after the action succeeds. A failing action is
                    // printed and not rethrown, so a bad banner can't crash the room.
                    ActionUtils.doActionByJson(this@VoiceRoomActivity, data.action)
                    LoggerUtils.clickBanner("room_banner", data.name)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        }
    }

}

/*
 * Drives a one-to-one or family group chat screen built on the Tencent IM SDK. The DBConversation
 * passed under the "data" extra picks the target, and isGroup decides which branch each method
 * takes. History pages in through TencentIMHelper.loadMessage, with mLastv2TIMMessage as the
 * cursor; live messages arrive as EventBus events and go through onReceiveChatMessage, which
 * ignores them until the first page has returned. Outgoing messages are built by
 * generateBaseMessage and sent to the server; checkLocalSendMessage then echoes them through
 * Tencent IM and the local list when the reply asks for it, and always for GIFs. Keyboard and
 * emoji panel switching share two flags that the inset animation callbacks from initInset read.
 */
package cool.timo.android.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.liveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.Timo.android.ui.utils.FileUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.linecorp.apng.ApngDrawable
import com.tencent.imsdk.v2.V2TIMMessage
import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.databinding.ActivityTextChatBinding
import cool.timo.android.event.AccountRemovedEvent
import cool.timo.android.event.BlockedEvent
import cool.timo.android.event.DeleteConversationEvent
import cool.timo.android.event.FetchUserInfoEvent
import cool.timo.android.event.FollowedEvent
import cool.timo.android.event.IMLoginSuccessEvent
import cool.timo.android.event.RevokeMessageEvent
import cool.timo.android.event.UnblockedEvent
import cool.timo.android.event.UnfollowedEvent
import cool.timo.android.helper.BlockUserHelper
import cool.timo.android.helper.ChatBubbleHelper
import cool.timo.android.helper.FollowActionHelper
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.helper.config.ServerTimeHelper
import cool.timo.android.helper.db.ReceiveMessageHelper
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.im.TencentIMHelper
import cool.timo.android.helper.room.LoginRoomHelper
import cool.timo.android.helper.user.AvatarBorderHelper
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.interfaces.ICallback
import cool.timo.android.inner.interfaces.MessageICallback
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.ActivityUtil
import cool.timo.android.inner.utils.GsonConverter
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.loadApng
import cool.timo.android.inner.utils.setVisible
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.inner.utils.pickImage.PickImage
import cool.timo.android.inner.view.OptionItem
import cool.timo.android.inner.view.OptionsDialog
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.inner.view.album.entity.AlbumPhoto
import cool.timo.android.inner.view.emoji.EmojiBean
import cool.timo.android.inner.view.inset.RootViewDeferringInsetsCallback
import cool.timo.android.inner.view.inset.TranslateDeferringInsetsAnimationCallback
import cool.timo.android.repository.db.ChatEmojiMessage
import cool.timo.android.repository.db.ChatGifMessage
import cool.timo.android.repository.db.ChatMessage
import cool.timo.android.repository.db.ChatPhotoMessage
import cool.timo.android.repository.db.ChatShareRoomMessage
import cool.timo.android.repository.db.DBConversation
import cool.timo.android.repository.db.LinkContent
import cool.timo.android.repository.db.UserInfoChatMessage
import cool.timo.android.repository.model.EmojiMessage
import cool.timo.android.repository.model.ImageBean
import cool.timo.android.repository.model.PhotoImageMessage
import cool.timo.android.repository.model.SendPrivateMsgResponse
import cool.timo.android.repository.model.ShareChatRoomMessage
import cool.timo.android.repository.model.SimpleUser
import cool.timo.android.repository.model.TencentMessage
import cool.timo.android.repository.model.UserInfo
import cool.timo.android.repository.model.UserProfile
import cool.timo.android.repository.model.VoiceRoomMessage
import cool.timo.android.ui.chat.adapter.TextChatAdapter
import cool.timo.android.ui.chat.dialog.GifsDialog
import cool.timo.android.inner.network.ChatGifImage
import cool.timo.android.inner.network.GifImages
import cool.timo.android.ui.chat.bean.GroupExtraInfo
import cool.timo.android.ui.family.FamilyHomeActivity
import cool.timo.android.ui.family.dialog.FamilyRoomsDialog
import cool.timo.android.ui.largerImage.LargerImageActivity
import cool.timo.android.ui.user.activity.UserDetailActivity
import cool.timo.android.ui.web.WebActivity
import cool.timo.android.ui.web.WebUtils
import java.util.UUID
import kotlin.LazyThreadSafetyMode
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shown through the companion start overloads, which put the conversation under the "data" extra;
 * onCreate finishes at once when neither the saved state nor the intent holds one.
 */
class ChatActivity : BaseActivity() {
    lateinit var mBinding: ActivityTextChatBinding
    private lateinit var mDBConversation: DBConversation
    /**
     * Paging cursor for loadMessage: null asks for the newest page, and each non-empty result
     * replaces it with the message the IM helper returns, so the next pull-to-refresh continues
     * from there.
     */
    private var mLastv2TIMMessage: V2TIMMessage? = null
    private var mLastChatMessage: ChatMessage? = null
    /**
     * Created on first use only, and only from main-thread callbacks, so no locking is needed;
     * when several images come back, only the first is sent.
     */
    private val pickImage: PickImage by lazy(LazyThreadSafetyMode.NONE) {
        PickImage(
            this, false, { images, _ ->
                if (images?.firstOrNull() != null) {
                    sendPhoto(images.first())
                }
            }, PickImageLoadingCallback(this)
        )
    }
    /**
     * Revoke window in milliseconds: 2 × 60 × 1000 = 120000, so two minutes after the message
     * time.
     */
    private val canRevokeInterval = 2 * 60 * 1000
    var mTextChatAdapter: TextChatAdapter? = null
    /**
     * Stays false until the first loadMessage callback, success or error, returns; until then the
     * EventBus path of onReceiveChatMessage drops incoming messages.
     */
    private var loadMessageFinish = false
    /**
     * Profile card row placed at the top of the list once the history is exhausted; once set it is
     * kept, so loadMore inserts older pages after it at index 1.
     */
    private var userInfoChatMessage: UserInfoChatMessage? = null
    /**
     * mIsBlock drives the block bar and the block/unblock option, while mIsBlocked stops
     * sendMessage with a toast; both come from setUserInfo, and mIsBlock is also changed by block
     * events.
     */
    var mIsBlock = false
    var mIsBlocked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state is read first so a recreated activity keeps the conversation it had, even if
        // the launching intent carried another one.
        val dbConversation: Parcelable? = if (savedInstanceState != null) {
            savedInstanceState.getParcelable("data")
        } else {
            intent.extras?.getParcelable("data")
        }
        if (dbConversation != null) {
            mDBConversation = dbConversation as DBConversation
        } else {
            // Returning here skips inflating the binding, so no code below this point may run for
            // a finished instance.
            finish()
            return
        }
        mBinding = ActivityTextChatBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        mBinding.ivMore.setOnClickListener {
            if (!isGroup()) {
                showTextChatMoreDialog()
            } else {
                toFamilyHome()
            }
        }
        mBinding.edtInput.setHorizontallyScrolling(false)  //设置不单行滚动
        mBinding.edtInput.maxLines = 5 //设置最大显示行数
        mBinding.edtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The action button doubles as photo picker and send button, and its icon follows
                // whether the input is empty.
                val icon = if (s.isNullOrEmpty()) {
                    R.drawable.icon_chat_photo
                } else {
                    R.drawable.icon_chat_send_message
                }
                mBinding.imgAction.setImageResource(icon)
            }
        })
        // Any editor action, not only send, sends the text; returning true consumes the event so
        // the IME does not handle it as well.
        mBinding.edtInput.setOnEditorActionListener { _, _, _ ->
            sendMessage()
            return@setOnEditorActionListener true
        }

        // Same rule as the icon: empty input opens the picker, otherwise the text is sent.
        mBinding.imgAction.setOnClickListener {
            if (mBinding.edtInput.text.isNullOrEmpty()) {
                openPickImage()
            } else {
                sendMessage()
            }
        }

        mBinding.removeBlockButton.setOnClickListener {
            // Passing true reaches the branch of onClickBlockBtn that calls BlockUserHelper
            // straight away with no confirm dialog.
            onClickBlockBtn(true)
        }
        findViewById<View>(R.id.img_gif).setOnClickListener {
            GifsDialog.show(supportFragmentManager) { sendGif(it) }
        }

        initData()
        initInset()

        // Guarded because EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        mBinding.tvUserName.setOnClickListener {
            if (isGroup()) {
                toFamilyHome()
            } else {
                UserDetailActivity.start(
                    this,
                    mDBConversation.targetId.toLongOrNull(),
                    "chat_page"
                )
            }
        }

        mBinding.layoutGroupRoom.setOnClickListener {
            // The tag holds the room count stored by setFamilyRoomNumber; as? Int yields null
            // before any count has been set.
            FamilyRoomsDialog.show(
                supportFragmentManager, mDBConversation.targetId,
                mBinding.tvGroupInRoomDesc.tag as? Int,
                FamilyRoomsClickListener(this)
            )
        }
        // When the input bar changes height, for example from 120 to 170 pixels as text wraps to a
        // new line, the list scrolls by the 50 pixel difference so the last message stays above
        // the bar; an empty input skips this.
        mBinding.llSendMessage.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            val heightDiff = bottom - top - (oldBottom - oldTop)
            if (heightDiff != 0) {
                val edtInput = mBinding.edtInput.text
                if (!edtInput.isNullOrEmpty()) {
                    mBinding.rlChatList.scrollBy(0, heightDiff)
                }
            }
        }

        mBinding.imgKeyboardType.setOnClickListener {
            // A visible emoji panel means the panel is the current mode, so the call switches back
            // to the keyboard; otherwise it switches to the panel.
            changeKeyboard(mBinding.emojiView.isVisible)
        }

        // Focusing the input always asks for keyboard mode; changeKeyboard ignores the request
        // when that mode is already active.
        mBinding.edtInput.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                changeKeyboard(true)
            }
        }

        // Picking an emoji closes both keyboard and panel before the emoji is sent as its own
        // message, not inserted into the text.
        mBinding.emojiView.run {
            scope = lifecycleScope
            onClickEmojiListener = {
                hideInputView()
                sendEmoji(it)
            }
        }
        // Keeps the emoji panel as tall as the last seen keyboard plus its bottom padding, e.g.
        // keyboard 800 and padding 40 give 840, so switching between them does not move the input
        // bar; a height of zero (keyboard hidden) leaves it unchanged.
        KeyboardUtils.registerSoftInputChangedListener(window) {
            if (it > 0) {
                val oldHeight = mBinding.emojiView.layoutParams.height
                val keyboardHeigth = it + mBinding.emojiView.paddingBottom
                if (oldHeight != keyboardHeigth) {
                    val params = mBinding.emojiView.layoutParams as ConstraintLayout.LayoutParams
                    params.height = keyboardHeigth
                    mBinding.emojiView.layoutParams = params
                }
            }
        }
        // Gives the panel a starting height before any keyboard height has been measured.
        mBinding.emojiView.changeToDefaultHeight()
    }

    /**
     * Rebuilds the list and header for the current conversation; it runs from onCreate,
     * onNewIntent for another target, and after IM login.
     */
    private fun initData() {
        initLocalData()
        mBinding.tvUserName.text = mDBConversation.conversationName
        val isGroup = mDBConversation.isGroup
        mBinding.onlineView.isVisible = false
        mBinding.familyBadge.isVisible = false
        // Groups show a member count and room banner and have no follow or in-room views; private
        // chats do the opposite.
        if (isGroup) {
            mBinding.imgFollow.isVisible = false
            mBinding.layoutInRoom.isVisible = false
        } else {
            changeLayoutGroupRoomVisible(false)
            mBinding.tvMemberCount.isVisible = false
            // For official accounts the more button turns invisible (keeping its space) and the
            // whole send bar is hidden, so nothing can be typed; any other id gets them back when
            // the configs update.
            GlobalConfigsHelper.getInstance().fetchGlobalConfigs(true).observe(this) {
                it?.let {
                    val isOfficialId = it.officialIds?.contains(mDBConversation.targetId.toLongOrNull()) ?: false
                    if (isOfficialId) {
                        mBinding.ivOfficeAccount.setVisible(true)
                        mBinding.ivMore.isInvisible = true
                        mBinding.llSendMessage.setVisible(false)
                    } else {
                        mBinding.ivOfficeAccount.setVisible(false)
                        mBinding.ivMore.isVisible = true
                        mBinding.llSendMessage.setVisible(true)
                    }
                }
            }
            mBinding.imgFollow.setOnClickListener {
                // A targetId that is not a number disables the button silently; an unknown follow
                // state is treated as not following.
                mDBConversation.targetId.toLongOrNull()?.let { userId ->
                    FollowActionHelper.onClickFollowBtn(mUserInfo?.follow ?: false, userId).observe(this) {
                        handleLoading(it, this)
                    }
                }
            }
        }
        refreshConversationInfo()
    }

    /**
     * The same conversation arriving again is ignored; a different one resets the paging cursor
     * and rebuilds everything through initData.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val dbConversation = intent?.getParcelableExtra<DBConversation>("data")
        dbConversation?.let {
            if (it.targetId != mDBConversation.targetId) {
                mDBConversation = it
                mLastv2TIMMessage = null
                initData()
            }
        }
    }

    /**
     * Photos in private chats need the follow state to be true both ways; groups skip the check.
     */
    private fun openPickImage() {
        if (!isGroup()) {
            if (mUserInfo?.follow != true) {
                showErrorToast(R.string.follow_send_photo_toast)
                return
            } else if (mUserInfo?.followed != true) {
                showErrorToast(R.string.follow_send_photo_toast)
                return
            }
        }
        KeyboardUtils.hideSoftInput(mBinding.edtInput)
        // The 50 ms delay lets the hide request for the soft keyboard start before the picker
        // screen opens.
        mBinding.edtInput.postDelayed({
            pickImage.pickImageByCustomize(true)
        }, 50)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("data", mDBConversation)
    }

    /**
     * The soft input listener is tied to the window, so it is removed here along with the EventBus
     * subscription.
     */
    override fun onDestroy() {
        super.onDestroy()
        window?.let { KeyboardUtils.unregisterSoftInputChangedListener(it) }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Creates a fresh adapter each time, so a rebuild through initData drops all messages shown
     * before it.
     */
    private fun initLocalData() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mBinding.rlChatList.layoutManager = linearLayoutManager

        mTextChatAdapter = TextChatAdapter(this, isGroup())
        val adapter = mTextChatAdapter ?: return
        adapter.setChatUserAvatar(mDBConversation.conversationAvatarURL)
        mBinding.rlChatList.adapter = adapter
        // No item animator, so inserts at index 0 during paging and the jumps to the bottom happen
        // at once.
        mBinding.rlChatList.itemAnimator = null

        adapter.setOnItemClickListener(object : TextChatAdapter.OnItemClickListener {
            override fun onAvatarClicked(chatMessage: ChatMessage?) {
                UserDetailActivity.start(this@ChatActivity, chatMessage?.senderUserId, "chat_page")
            }

            override fun onInfoCardClicked(chatMessage: ChatMessage?) {
                UserDetailActivity.start(
                    this@ChatActivity,
                    mDBConversation.targetId.toLongOrNull(),
                    "chat_card"
                )
            }

            override fun onJoinRoomClicked(
                chatMessage: ChatMessage,
                shareChatRoomMessage: ShareChatRoomMessage?,
                position: Int
            ) {
                // Closed rooms are ignored; on a failed join, JoinRoomFailedCallback is given the
                // message and its list position.
                shareChatRoomMessage?.let { shareMessage ->
                    if (shareMessage.isOpen()) LoginRoomHelper.loginRoom(
                        this@ChatActivity, shareMessage.roomId, shareMessage.roomInfo?.seq, shareMessage.getRoomSource()
                    ) {
                        JoinRoomFailedCallback(shareMessage, this@ChatActivity, position, chatMessage)(it)
                    }
                }
            }

            override fun onLinkClicked(linkContent: LinkContent) {
                if (linkContent.linkValue.isNullOrEmpty()) {
                    return
                }
                // Type 1 opens the system browser and type 2 the in-app web view; other types and
                // empty values do nothing.
                when (linkContent.linkType) {
                    1 -> {
                        ActivityUtil.startBrowser(this@ChatActivity, linkContent.linkValue)
                    }
                    2 -> {
                        WebActivity.startLitaWebView(this@ChatActivity, linkContent.linkValue, false)
                    }
                }
            }

            override fun onClickPhoto(image: PhotoImageMessage?) {
                val url = image?.image?.url
                if (!url.isNullOrEmpty()) {
                    LargerImageActivity.start(this@ChatActivity, url)
                }
            }

            override fun onContentLongClick(message: ChatMessage?, isMyself: Boolean) {
                message?.let {
                    showLongClickMessageOptions(it, isMyself)
                }
            }
        })

        // A one-pixel footer gives the list a last row even when no message is below.
        val footerView = View(this)
        footerView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            1
        )
        adapter.setFooterView(footerView)

        // Pull-to-refresh loads older history; loadMessage disables it once the IM helper reports
        // no more data.
        mBinding.refreshLayout.setOnRefreshListener {
            loadMessage(true)
        }

        loadMessage(false)
    }

    /**
     * Held as a field because calculateOffsetY updates its offsetY whenever the list content or
     * layout changes.
     */
    private var chatListAnimation: TranslateDeferringInsetsAnimationCallback? = null
    private fun initInset() {
        // With the decor no longer fitting system windows, the root callback below takes over
        // inset handling for system bars and the keyboard.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val rootCb = RootViewDeferringInsetsCallback(
            WindowInsetsCompat.Type.systemBars(),
            WindowInsetsCompat.Type.ime()
        )
        ViewCompat.setWindowInsetsAnimationCallback(mBinding.root, rootCb)
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.root, rootCb)
        // The two trailing-flag lambdas are read on each animation, so later changes by
        // changeKeyboard, showInputView and hideInputView take effect without building new
        // callbacks.
        val sendMessageCb = TranslateDeferringInsetsAnimationCallback(
            mBinding.llSendMessage,
            WindowInsetsCompat.Type.systemBars(),
            WindowInsetsCompat.Type.ime(),
            WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE,
            { interceptKeyBoardAnimation },
            { reverseKeyBoardAnimation }
        ) {
            // When the emoji panel was made invisible to swap in the keyboard, it is now removed;
            // when the keyboard was hidden to swap in the panel and the icon is not in keyboard
            // mode, the panel is shown only now, after the animation.
            scrollChatToBottom()
            if (mBinding.emojiView.isInvisible) {
                mBinding.emojiView.isGone = true
            } else if (interceptKeyBoardAnimation) {
                if (!mBinding.imgKeyboardType.isSelected) {
                    mBinding.emojiView.isVisible = true
                }
            }
        }
        ViewCompat.setWindowInsetsAnimationCallback(mBinding.llSendMessage, sendMessageCb)

        // The message list gets its own translate callback so it moves with the input bar; its
        // offsetY limits that move to the empty space below the last message.
        chatListAnimation = TranslateDeferringInsetsAnimationCallback(
            mBinding.refreshLayout,
            WindowInsetsCompat.Type.systemBars(),
            WindowInsetsCompat.Type.ime(),
            WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE,
            { interceptKeyBoardAnimation },
            { reverseKeyBoardAnimation }
        )
        ViewCompat.setWindowInsetsAnimationCallback(mBinding.refreshLayout, chatListAnimation)
        // Any insert, change or removal in the adapter recomputes the empty space below the last
        // row.
        mTextChatAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                calculateOffsetY()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                calculateOffsetY()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                calculateOffsetY()
            }
        })

        mBinding.rlChatList.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            calculateOffsetY()
        }
    }

    /**
     * Measures the gap between the last visible row and the bottom of the list: list height 1200
     * with the last row ending at 900 gives offsetY 300, and a row ending at or below 1200 gives
     * 0. Nothing changes when the translate callback is missing or no row is laid out.
     */
    fun calculateOffsetY() {
        (chatListAnimation ?: return).run {
            (mBinding.rlChatList.layoutManager as? LinearLayoutManager)?.let {
                it.findViewByPosition(it.findLastVisibleItemPosition())?.let { view ->
                    val bottom = view.bottom
                    var height = mBinding.rlChatList.height
                    if (height - bottom > 0) {
                        height -= bottom
                    } else {
                        height = 0
                    }
                    offsetY = height
                }
            }
        }
    }

    /**
     * Set by changeKeyboard and showInputView when the keyboard and emoji panel swap, cleared by
     * hideInputView; read through lambdas by the inset callbacks built in initInset.
     */
    private var interceptKeyBoardAnimation = false
    private var reverseKeyBoardAnimation = false

    /**
     * Each call asks the IM helper for the page before mLastv2TIMMessage; a late reply for a
     * finished activity is dropped before touching views.
     */
    private fun loadMessage(isLoadMore: Boolean) {
        TencentIMHelper.getInstance().loadMessage(
            mDBConversation.targetId,
            mDBConversation.isGroup,
            mLastv2TIMMessage,
            object : MessageICallback<List<ChatMessage>> {
                override fun onResult(
                    result: List<ChatMessage>?,
                    v2TIMMessage: V2TIMMessage?,
                    roomId: String?,
                    noMoreData: Boolean
                ) {
                    if (isFinishing || isDestroyed) {
                        return
                    }
                    loadMessageFinish = true
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.setEnableRefresh(!noMoreData)
                    val userId = mDBConversation.targetId.toLongOrNull()
                    // The profile card is added once, in private chats only, when the oldest
                    // message has been reached and the target is not an official, customer or
                    // audit account; its user info may still be null and is filled in later by
                    // setUserInfo.
                    if (!isGroup() && userId != null && noMoreData &&
                        !GlobalConfigsHelper.getInstance().isOfficeAccount(userId) &&
                        !GlobalConfigsHelper.getInstance().isCustomer(userId) &&
                        !GlobalConfigsHelper.getInstance().isAuditUser(userId) &&
                        userInfoChatMessage == null
                    ) {
                        userInfoChatMessage = UserInfoChatMessage()
                        userInfoChatMessage?.userInfo = mUserInfo
                        if (mTextChatAdapter?.dataCount == 0) {
                            mTextChatAdapter?.add(userInfoChatMessage)
                        } else {
                            mTextChatAdapter?.add(0, userInfoChatMessage)
                        }
                        mTextChatAdapter?.notifyItemInserted(0)
                    }
                    result?.let {
                        if (it.isNotEmpty()) {
                            // Older pages go in above existing messages, after the profile card
                            // when there is one, so the position does not jump; the first page
                            // goes in at the end and scrolls to the bottom.
                            if (isLoadMore) {
                                mTextChatAdapter?.addAllData(
                                    if (userInfoChatMessage == null) 0 else 1, it
                                )
                            } else {
                                mTextChatAdapter?.addAllData(it)
                                scrollChatToBottom()
                            }
                            // Only non-empty results mark the conversation read, refresh shared
                            // room states and move the cursor; an empty page leaves the cursor
                            // unchanged.
                            refreshRoomInfoUserInfo(roomId)
                            TencentIMHelper.getInstance()
                                .markMessageAsRead(mDBConversation.targetId, isGroup())

                            mLastv2TIMMessage = v2TIMMessage
                        }
                    }
                }

                // Errors only end the refresh spinner; the cursor and the refresh switch keep
                // their values so the user can pull again.
                override fun onError(error: Throwable?) {
                    loadMessageFinish = true
                    mBinding.refreshLayout.finishRefresh()
                }
            })
    }

    /**
     * Sends trimmed text, so input of only spaces gives the blank-message toast; private chats
     * stop here when mIsBlocked is set.
     */
    private fun sendMessage() {
        val msg = mBinding.edtInput.text.trim().toString()
        if (TextUtils.isEmpty(msg)) {
            showErrorToast(R.string.no_blank_message)
            return
        }
        if (!mDBConversation.isGroup && mIsBlocked) {
            showErrorToast(getString(R.string.chat_been_blocked_message, mDBConversation.conversationName))
            return
        }

        val mtmRequest = generateBaseMessage<TencentMessage>("PRIVATE_CHAT", msg)
        val isGroup = isGroup()
        // The request runs on the IO dispatcher; the input is cleared only on success, so failed
        // text stays for another try.
        liveData(Dispatchers.IO) { with(SendMessageRequest(true, isGroup, mtmRequest)) { invoke() } }.observe(this) {
            if (it is ApiResult.Success) {
                mBinding.edtInput.setText("")
                val baseResponse = it.data ?: return@observe
                val value = msg
                // The local copy is built and sent through IM only when the server reply asks for
                // it; the captured msg is the trimmed text, not the current input.
                checkLocalSendMessage(baseResponse, mtmRequest) {
                    SendMessageChatFactory(this, mtmRequest, value)()
                }
            }
        }
    }

    /**
     * Follows new messages only when the reader is near the end: 20 items with the last visible at
     * 17 leave 3, which is within 4, so it scrolls; a user reading older history is not pulled
     * down.
     */
    private fun checkScrollChatToBottom() {
        val itemCount = mTextChatAdapter?.itemCount ?: 0
        val lm = mBinding.rlChatList.layoutManager as? LinearLayoutManager
        val visiblePosition = lm?.findLastVisibleItemPosition() ?: 0
        if (itemCount - visiblePosition <= 4) {
            scrollChatToBottom()
        }
    }

    /**
     * Scrolls at once and again after 200 ms so that a later layout pass which changes row heights
     * still ends on the last row; errors from either attempt are printed and ignored.
     */
    private fun scrollChatToBottom() {
        val data = mTextChatAdapter?.data
        if (data.isNullOrEmpty()) {
            return
        }
        mLastChatMessage = data.last()
        try {
            mBinding.rlChatList.scrollToPosition((mTextChatAdapter?.itemCount ?: 0) - 1)
            mBinding.rlChatList.postDelayed({
                try {
                    mBinding.rlChatList.scrollToPosition((mTextChatAdapter?.itemCount ?: 0) - 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 200)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Positions at or beyond the data size are ignored, as is an empty list.
     */
    private fun scrollToPosition(position: Int) {
        val data = mTextChatAdapter?.data
        if (data.isNullOrEmpty()) {
            return
        }
        if (data.size <= position) {
            return
        }
        mBinding.rlChatList.scrollToPosition(position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveChatMessage(chatMessage: ChatMessage) {
        onReceiveChatMessage(chatMessage, true)
    }

    /**
     * Local sends pass false so they show up even before the first history page has returned.
     */
    private fun onReceiveChatMessage(chatMessage: ChatMessage, needLoadMessageFinish: Boolean) {
        if (isFinishing || isDestroyed) {
            return
        }
        if (needLoadMessageFinish) {
            if (!loadMessageFinish) {
                return
            }
        }
        val addMessage = {
            mTextChatAdapter?.run {
                add(chatMessage)
                notifyItemInserted(dataCount - 1)
                checkScrollChatToBottom()
            }
        }
        // Group messages count only when their familyId matches this group; each one added also
        // marks the group read.
        if (mDBConversation.isGroup) {
            if (chatMessage.familyId == mDBConversation.targetId) {
                addMessage()
                TencentIMHelper.getInstance().markMessageAsRead(mDBConversation.targetId, true)
            }
        } else {
            val userId = mDBConversation.targetId.toLongOrNull()
            val senderUserId = chatMessage.senderUserId
            // Since && binds tighter than ||, a message needs an IM receiver id and then either
            // came from this user to the target or was sent by the target.
            if (chatMessage.imReceiveUserId != null && (chatMessage.isSelfSend && mDBConversation.targetId == chatMessage.imReceiveUserId || userId != null && senderUserId == userId)) {
                addMessage()
                TencentIMHelper.getInstance().markMessageAsRead("$userId", false)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlockedEvent(event: BlockedEvent) {
        val targetUserId = event.targetUserId
        if (targetUserId != mDBConversation.targetId.toLongOrNull()) {
            return
        }
        updateBlockState(true)
        showSuccessToast(R.string.blocked_toast)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnblockedEvent(event: UnblockedEvent) {
        val targetUserId = event.targetUserId
        if (targetUserId != mDBConversation.targetId.toLongOrNull()) {
            return
        }
        updateBlockState(false)
        showSuccessToast(R.string.unblocked_toast)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowedEvent(event: FollowedEvent) {
        val userId = mDBConversation.targetId.toLongOrNull()
        val targetUserId = event.targetUserId
        if (userId == null || userId != targetUserId || GlobalConfigsHelper.getInstance().isOfficeAccount(userId)) {
            return
        }
        mUserInfo?.run {
            follow = true
            mBinding.imgFollow.isInvisible = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnfollowedEvent(event: UnfollowedEvent) {
        val userId = mDBConversation.targetId.toLongOrNull()
        val targetUserId = event.targetUserId
        if (userId == null || userId != targetUserId || GlobalConfigsHelper.getInstance().isOfficeAccount(userId)) {
            return
        }
        mUserInfo?.run {
            follow = false
            // After an unfollow the button is shown again unless the user is blocked.
            mBinding.imgFollow.isInvisible = mIsBlock
        }
    }

    private fun showTextChatMoreDialog() {
        // The dialog reads mIsBlock once when opened; the third item passes that value on, so a
        // blocked user gets the unblock path.
        val isBlocked = mIsBlock
        val block = getString(if (isBlocked) R.string.unblocked_button_text else R.string.blocked_accounts_title)
        OptionsDialog.show(supportFragmentManager, null, ArrayList<OptionItem>().apply {
            add(OptionItem(getString(R.string.homepage_button)))
            add(OptionItem(getString(R.string.report_account_page_title)))
            add(OptionItem(block))
        }, null) { position, _ ->
            val userId = mDBConversation.targetId.toLongOrNull()
            when (position) {
                0 -> UserDetailActivity.start(this, userId, "chat_page")
                1 -> userId?.let {
                    WebUtils.startReportUser(this, this, it)
                }
                else -> onClickBlockBtn(isBlocked)
            }
        }
    }

    /**
     * The argument is the current block state: true calls BlockUserHelper at once, false first
     * asks for confirmation in a dialog; a non-numeric target does nothing.
     */
    private fun onClickBlockBtn(isBlock: Boolean) {
        val userId = mDBConversation.targetId.toLongOrNull() ?: return
        if (isBlock) {
            BlockUserHelper.onClickBlockBtn(isBlock, userId, "chat").observe(this) {
                handleLoading(it, mBinding.removeBlockButton)
            }
        } else {
            ConfirmDialog.show(
                supportFragmentManager,
                getString(R.string.block_popup_title),
                null,
                negativeText = getString(R.string.blocked_button_text)
            ) {
                BlockClickCallback(isBlock, userId, this@ChatActivity)(it)
            }
        }
    }

    /**
     * The follow button shows only when the user is unblocked, follow is exactly false and the
     * target is no official account; a missing mUserInfo gives null, not false, so the button
     * stays invisible.
     */
    private fun updateBlockState(isBlock: Boolean) {
        mIsBlock = isBlock
        if (isBlock || mIsBlocked) {
            mBinding.layoutInRoom.isVisible = false
        }
        mBinding.llBlockView.setVisible(isBlock)
        val isInvisible = if (!isBlock && mUserInfo?.follow == false) {
            GlobalConfigsHelper.getInstance().isOfficeAccount(mDBConversation.targetId.toLongOrNull())
        } else {
            true
        }
        mBinding.imgFollow.isInvisible = isInvisible
    }

    // 刷新会话信息，设置用户信息
    private fun refreshConversationInfo() {
        // Groups take name, owner, member count and badge data from the IM group info, with the
        // introduction field parsed as JSON; private chats fetch the user from the server on IO.
        val isGroup = isGroup()
        if (isGroup) {
            TencentIMHelper.getInstance().getGroupInfo(mDBConversation.targetId) {
                if (!isDestroyed && !isFinishing && it != null) {
                    mDBConversation.ownerId = it.owner
                    mDBConversation.conversationName = it.groupName
                    mBinding.tvMemberCount.text = "(${it.memberCount})"
                    mBinding.tvMemberCount.isVisible = true
                    mBinding.tvUserName.text = mDBConversation.getConversationName()
                    val extraInfo = GsonConverter.fromJson(it.introduction, GroupExtraInfo::class.java)
                    mBinding.familyBadge.setBadgeName(
                        extraInfo?.badge, mDBConversation.targetId, true,
                        "group_chat", extraInfo?.bg, extraInfo?.bgId
                    )
                }
            }
        } else {
            mDBConversation.targetId.toLongOrNull()?.let { userId ->
                liveData(Dispatchers.IO) { fetchConversationInfo(true, userId) }.observe(this) {
                    if (it is ApiResult.Success && it.data != null) {
                        val userInfo = it.data ?: return@observe
                        AvatarBorderHelper.updateUserBoxId(userInfo.userProfile)
                        setUserInfo(userInfo)
                        // Room info needs mUserInfo, so it is fetched only after setUserInfo has
                        // set it.
                        fetchUserRoomInfo()
                    }
                }
            }
        }
    }

    private var mUserInfo: UserInfo? = null
    /**
     * A removed account posts AccountRemovedEvent, finishes the screen and shows a toast without
     * storing anything; otherwise this sets the block flags, follow button, family badge, online
     * dot and avatar border.
     */
    private fun setUserInfo(userInfo: UserInfo) {
        if (userInfo.remove) {
            try {
                EventBus.getDefault().post(AccountRemovedEvent(userInfo.userId))
            } catch (e: Exception) {
            }
            finish()
            showErrorToast(R.string.account_has_delete_toast)
            return
        }
        mUserInfo = userInfo
        mIsBlock = userInfo.block ?: false
        mIsBlocked = userInfo.blocked ?: false
        mBinding.llBlockView.isVisible = mIsBlock
        if (mIsBlock || mIsBlocked) {
            mBinding.layoutInRoom.isVisible = false
        }
        // Row 0 is refreshed because the profile card always sits at index 0 when present.
        userInfoChatMessage?.run {
            this.userInfo = mUserInfo
            mTextChatAdapter?.notifyItemChanged(0)
        }
        mBinding.imgFollow.isInvisible = mIsBlock || GlobalConfigsHelper.getInstance().isOfficeAccount(userInfo.userId) || userInfo.follow == true
        mBinding.familyBadge.setFamilyInfo(userInfo.family, null)
        mBinding.onlineView.isGone = userInfo.isOnline().not()
        mTextChatAdapter?.setChatUserAvatarBorderUrl(AvatarBorderHelper.getAvatarBorderUrl(userInfo.userProfile?.boxId))
        mTextChatAdapter?.notifyDataSetChanged()
    }

    /**
     * Reconciles shared-room messages with fresh room states: for each returned room, every type-2
     * share message with that roomId gets the new state, and the ones now closed that have an IM
     * id are collected and redrawn at their index in the adapter data.
     */
    private fun refreshRoomInfoUserInfo(roomIds: String?) {
        if (roomIds.isNullOrEmpty()) {
            return
        }
        liveData(Dispatchers.IO) { fetchRoomInfoUserInfo(true, roomIds) }.observe(this) {
            if (it is ApiResult.Success) {
                val chatRoomData = it.data ?: return@observe
                val infos = chatRoomData.infos
                if (infos.isNullOrEmpty()) {
                    return@observe
                }
                val sqlMsgIds = mutableListOf<String>()
                val chatMessages = mTextChatAdapter?.data
                if (chatMessages.isNullOrEmpty()) {
                    return@observe
                }
                infos.forEach { room ->
                    var index = 0
                    for (message in chatMessages) {
                        if (message.msgTyp == 2
                            && message is ChatShareRoomMessage
                            && message.roomId == room.roomId
                        ) {
                            message.shareRoomData.roomState = room.roomState
                            // 刷新房间内的用户
                            room.refreshAllUsers()
                            if (message.imMsgId.isNotNullOrEmpty() && message.shareRoomData.isOpen().not()) {
                                sqlMsgIds.add(message.imMsgId)
                                mTextChatAdapter?.notifyItemChanged(index)
                            }
                        }
                        index++
                    }
                }
                // Called even when no room closed; an empty list makes changeCloseRoomMsg return
                // at once.
                changeCloseRoomMsg(sqlMsgIds)
            }
        }
    }

    // Looks up the IM messages of rooms that have closed and handles them in the background
    fun changeCloseRoomMsg(sqlMsgIds: List<String>?) {
        if (sqlMsgIds.isNullOrEmpty()) {
            return
        }
        TencentIMHelper.getInstance().findMessage(sqlMsgIds, object : ICallback<List<V2TIMMessage>> {
            override fun onResult(result: List<V2TIMMessage>?) {
                // The task runs on the IO dispatcher in the lifecycle scope, so it is cancelled if
                // the activity is destroyed first.
                lifecycleScope.launch(Dispatchers.IO) {
                    ChangeCloseRoomMsgTask(result)()
                }
            }

            override fun onError(error: Throwable?) {
            }

        })
    }

    /**
     * Room counts and conversation info refresh on every return to the screen; private chats
     * refresh only room info, which waits for loaded user info.
     */
    override fun onResume() {
        super.onResume()
        if (mDBConversation.isGroup) {
            fetchGroupRoomInfos()
            refreshConversationInfo()
        } else {
            fetchUserRoomInfo()
        }
        TencentIMHelper.getInstance().getReceiveMessageState(mDBConversation.targetId, mDBConversation.isGroup) {
            // The mute icon is shown only when the reported state is exactly false; true or null
            // hide it.
            mBinding.imgMute.isGone = it != false
        }
    }

    private fun fetchUserRoomInfo() {
        val userId = mDBConversation.targetId.toLongOrNull()
        // No room lookup while user info is unknown, for blocked pairs, or for special users.
        if (mUserInfo != null && !mIsBlock && !mIsBlocked && !GlobalConfigsHelper.getInstance().isSpecialUser(userId)) {
            sendHttpRequestOnCallBack(lifecycleScope, { FetchUserRoomInfoTask(userId)(this) }, false, null) {
                setOnSucceed(UserRoomInfoCallback(this@ChatActivity))
            }
        }
    }

    private fun fetchGroupRoomInfos() {
        sendHttpRequestOnCallBack(lifecycleScope, { getFamilyRoomSize(mDBConversation.targetId) }, false, null) {
            setOnSucceed(FetchGroupRoomInfoCallback(this@ChatActivity))
        }
    }

    /**
     * Zero, negative or null counts hide the banner; a positive count is shown and also kept in
     * the tag for the rooms dialog.
     */
    fun setFamilyRoomNumber(roomsNumber: Int?) {
        if (roomsNumber == null || roomsNumber <= 0) {
            changeLayoutGroupRoomVisible(false)
            return
        }
        changeLayoutGroupRoomVisible(true)
        mBinding.tvGroupInRoomDesc.text = getString(R.string.family_room_number_label, roomsNumber.toString())
        mBinding.tvGroupInRoomDesc.tag = roomsNumber
    }

    private fun isGroup() = mDBConversation.isGroup

    /**
     * From a private chat this opens the target user's family, if the loaded user info has one.
     */
    private fun toFamilyHome() {
        if (isGroup()) {
            FamilyHomeActivity.start(this, mDBConversation.targetId, "group_chat")
        } else {
            FamilyHomeActivity.start(this, mUserInfo?.family?.id, "")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the three picker request codes are forwarded, and picker failures are printed
        // instead of crashing the screen.
        if (requestCode == PickImage.PICK_IMAGE_GALLERY_REQUEST_CODE || requestCode == PickImage.CAMERA_ACTION_PICK_REQUEST_CODE || requestCode == PickImage.PICK_IMAGE_CUSTOM_GALLERY_REQUEST_CODE) {
            try {
                pickImage.onActivityResult(requestCode, resultCode, data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Turns the picked album item into a multipart "file" part, using the FileProvider authority
     * and the MIME type the content resolver reports; the image bean starts without a URL, with
     * the picked width, height and size.
     */
    private fun sendPhoto(result: AlbumPhoto) {
        val ctx: Context = TimoApplication.context
        val file = FileUtils.getFile(ctx, result.uri)
        val fileUri = FileProvider.getUriForFile(ctx, "cool.timo.android.provider", file!!)
        val mediaType = contentResolver.getType(fileUri)
        val cover = RequestBody.create(mediaType!!.toMediaTypeOrNull(), file)
        val image = MultipartBody.Part.createFormData("file", file.name, cover)
        val photoImageMessage = PhotoImageMessage(ImageBean(null, result.width, result.height, result.size))
        val mtmRequest = generateBaseMessage<PhotoImageMessage>("PHOTO", getString(R.string.photo_message_label))
        mtmRequest.message = photoImageMessage
        val isGroup = isGroup()
        // Runs with loading shown; the response handler receives the same photo message and
        // request to build the local entry.
        sendHttpRequestOnCallBack(lifecycleScope, {
            with(SendPhotoUploadRequest(photoImageMessage, isGroup, mtmRequest, image)) { invoke() }
        }, true, this) {
            setOnSucceed(SendPhotoResponseHandler(photoImageMessage, isGroup, this@ChatActivity, mtmRequest))
        }
    }

    /**
     * Emoji messages use the text of chat_emoji_new_msg as their content, so clients that cannot
     * draw the emoji still have text to show.
     */
    private fun sendEmoji(emoji: EmojiBean) {
        val isGroup = isGroup()
        val emojiMessage = EmojiMessage(emoji)
        val mtmRequest = generateBaseMessage<EmojiMessage>("EMOJI", getString(R.string.chat_emoji_new_msg))
        mtmRequest.message = emojiMessage
        sendHttpRequestOnCallBack(lifecycleScope, {
            sendEmojiRequest(isGroup, mtmRequest)
        }, true, null) {
            setOnSucceed(EmojiSendResponseHandler(this@ChatActivity, mtmRequest, emojiMessage))
        }
    }

    /**
     * GIFs skip the server and go through the local IM path at once, as message type 3, using the
     * fixed-width image.
     */
    private fun sendGif(images: GifImages) {
        val mtmRequest = generateBaseMessage<ChatGifImage>("GIF", "[GIF]")
        mtmRequest.message = ChatGifImage(images.fixed_width)
        checkLocalSendMessage(null, mtmRequest, true) {
            generateChatMessage<ChatGifMessage>(3, mtmRequest).apply { gifImage = mtmRequest.message }
        }
    }

    /**
     * Revoke is offered only for own messages within two minutes either way of the message time,
     * and copy only for type 1 text; no dialog opens when neither applies.
     */
    private fun showLongClickMessageOptions(message: ChatMessage, isMyself: Boolean) {
        val isCanRevoke = isMyself && abs(System.currentTimeMillis() - message.time) <= canRevokeInterval
        val isText = message.msgTyp == 1
        val optionDatas = ArrayList<OptionItem>()
        if (isCanRevoke) {
            optionDatas.add(OptionItem(getString(R.string.recall_label), type = REVOKE_TYPE))
        }
        if (isText) {
            optionDatas.add(OptionItem(getString(R.string.copy_label), type = COPY_TYPE))
        }
        if (optionDatas.isEmpty()) {
            return
        }

        OptionsDialog.show(supportFragmentManager, null, optionDatas) { _, optionItem ->
            when (optionItem.type) {
                REVOKE_TYPE -> {
                    TencentIMHelper.getInstance().revokeMessage(message.imMsgId, ShowLongClickMessageCallback(this, message))
                }
                COPY_TYPE -> {
                    try {
                        ClipboardUtils.copyText(message.content)
                        showSuccessToast(R.string.copy_success_toast)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Option type values matched against OptionItem.type in the long-click dialog.
     */
    private val REVOKE_TYPE = 0
    private val COPY_TYPE = 1

    /**
     * Sends a notice message with the current user's nickname (empty when unknown) to the server
     * with loading shown.
     */
    fun sendRevokeMessage() {
        val isGroup = isGroup()
        val nickName = CurrentUserHelper.getCurrentUser()?.userInfo?.userProfile?.nick ?: ""
        val mtmRequest = generateBaseMessage<TencentMessage>("REVOKE_MESSAGE", getString(R.string.someone_recall_msg, nickName))
        sendHttpRequestOnCallBack(lifecycleScope, {
            with(SendRevokeRequest(isGroup, mtmRequest)) { invoke() }
        }, true, null) {
            setOnSucceed(SendRevokeMessageCallback(this@ChatActivity, mtmRequest))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFetchUserInfo(event: FetchUserInfoEvent) {
        // Only updates from other screens for the user of this private chat count, and only after
        // this screen has loaded its own user info.
        if (!mDBConversation.isGroup && mUserInfo != null && event.userInfo.userId == mUserInfo?.userId) {
            setUserInfo(event.userInfo)
        }
    }

    /**
     * When the message is local (GIF) or the server reply asks for a client send, the chat message
     * is built, sent as a group or C2C message, shown at once and passed to ReceiveMessageHelper;
     * its imMsgId is filled later by the send callback, so revoke before then has no id.
     * Sent-message bookkeeping runs in both cases.
     */
    internal fun checkLocalSendMessage(baseResponse: SendPrivateMsgResponse?, VoiceRoomMessage: VoiceRoomMessage<*>, isLocalSendMessage: Boolean = false, getChatMessage: () -> ChatMessage) {
        if (isLocalSendMessage || baseResponse?.isNeedTencentImSendMessage == true) {
            val message = getChatMessage()
            val iCallback = ICallback<String> { message.imMsgId = it }
            if (mDBConversation.isGroup) {
                TencentIMHelper.getInstance().sendGroupTextMessage(VoiceRoomMessage, VoiceRoomMessage.receiverId, iCallback)
            } else {
                TencentIMHelper.getInstance().sendC2CTextMessage(VoiceRoomMessage, VoiceRoomMessage.receiverId, iCallback)
            }
            onReceiveChatMessage(message, false)
            ReceiveMessageHelper.onReceiveMessage(message)
        }
        if (isGroup()) {
            LoggerUtils.groupChatSent(mDBConversation.targetId, mDBConversation.ownerId)
        } else {
            ReceiveMessageHelper.onSendMessage(VoiceRoomMessage.receiverId, true)
        }
    }

    /**
     * The message id is a random UUID followed by the sender id; the time comes from the server
     * clock so revoke checks match other clients. Private receivers are set only when targetId
     * parses as a Long.
     */
    private fun <T> generateBaseMessage(pattern: String, msg: String): VoiceRoomMessage<T> {
        val mtmRequest = VoiceRoomMessage<T>()
        mtmRequest.messageId = UUID.randomUUID().toString() + CurrentUserHelper.getCurrentUserId()
        mtmRequest.currentTime = ServerTimeHelper.getInstance().getServerClock()
        mtmRequest.functionType = pattern
        mtmRequest.senderId = CurrentUserHelper.getCurrentUserId()
        if (isGroup()) {
            mtmRequest.familyId = mDBConversation.targetId
        } else {
            val userId = mDBConversation.targetId.toLongOrNull()
            if (userId != null) {
                mtmRequest.receiverId = userId
                mtmRequest.receiverIds = mutableSetOf(userId)
            }
        }
        mtmRequest.content = msg
        return mtmRequest
    }

    /**
     * The subclass follows functionType, with plain ChatMessage for all other types, while pattern
     * becomes msgTyp; the cast is unchecked, so T must match the chosen subclass or the caller
     * fails with a ClassCastException.
     */
    fun <T> generateChatMessage(pattern: Int, VoiceRoomMessage: VoiceRoomMessage<*>): T {
        val chatMessage = when (VoiceRoomMessage.functionType) {
            "PHOTO" -> ChatPhotoMessage()
            "EMOJI" -> ChatEmojiMessage()
            "GIF" -> ChatGifMessage()
            else -> ChatMessage()
        }
        chatMessage.msgId = VoiceRoomMessage.messageId
        val loginUser = CurrentUserHelper.getCurrentUser()
        if (loginUser != null) {
            chatMessage.senderUserId = loginUser.userId
            chatMessage.senderUserAvatar = loginUser.avatar
            chatMessage.senderUserName = loginUser.nickName
        }
        chatMessage.msgTyp = pattern
        chatMessage.time = VoiceRoomMessage.currentTime
        chatMessage.content = VoiceRoomMessage.content
        chatMessage.isSelfSend = true
        chatMessage.boxId = VoiceRoomMessage.boxId
        chatMessage.chatBubble = ChatBubbleHelper.toChatBubble(VoiceRoomMessage.chatBubble)
        chatMessage.receiveUserTip = VoiceRoomMessage.warnTip
        if (isGroup()) {
            chatMessage.familyId = mDBConversation.targetId
        } else {
            chatMessage.imReceiveUserId = mDBConversation.targetId
        }
        return chatMessage as T
    }

    /**
     * The full refresh runs only when the adapter reports that the message was actually removed.
     */
    fun deleteChatMessage(chatMessage: ChatMessage) {
        mTextChatAdapter?.remove(chatMessage)?.let {
            if (it) {
                mTextChatAdapter?.notifyDataSetChanged()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecvRevokeMessage(event: RevokeMessageEvent) {
        mTextChatAdapter?.remove(event.msgId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteConversation(event: DeleteConversationEvent) {
        // Leaves the screen when the conversation being shown is deleted elsewhere.
        if (event.targetId == mDBConversation.targetId) {
            finish()
        }
    }

    /**
     * Showing a hidden banner starts its APNG animation and, 100 ms later so the banner has been
     * laid out, scrolls the list by its height; hiding recycles the APNG drawable and clears the
     * image.
     */
    private fun changeLayoutGroupRoomVisible(isVisible: Boolean) {
        val oldVisible = mBinding.layoutGroupRoom.isVisible
        if (isVisible) {
            mBinding.layoutGroupRoom.isVisible = true
            mBinding.imgGroupInRoom.loadApng(R.raw.in_room_animation)
            if (!oldVisible) mBinding.rlChatList.postDelayed({
                mBinding.rlChatList.smoothScrollBy(0, mBinding.layoutGroupRoom.height)
            }, 100)
        } else {
            mBinding.layoutGroupRoom.isVisible = false
            (mBinding.imgGroupInRoom.drawable as? ApngDrawable)?.recycle()
            mBinding.imgGroupInRoom.setImageDrawable(null)
        }
    }

    /**
     * Acts only when the requested mode differs from the current one: with the panel visible, the
     * current mode is not keyboard, so a request for true goes ahead and a request for false is
     * ignored.
     */
    private fun changeKeyboard(isKeyBoard: Boolean) {
        if (!mBinding.emojiView.isVisible != isKeyBoard) {
            if (isKeyBoard) {
                showInputView()
            } else {
                // While the keyboard is up, the panel waits for the hide animation and the inset
                // callback shows it; with no keyboard it appears at once.
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    interceptKeyBoardAnimation = true
                    reverseKeyBoardAnimation = true
                } else {
                    mBinding.emojiView.isVisible = true
                }
                KeyboardUtils.hideSoftInput(mBinding.edtInput)
                mBinding.edtInput.clearFocus()

                mBinding.root.post {
                    scrollChatToBottom()
                }
            }
            changeKeyboardTypeIcon(isKeyBoard)
        }
    }

    /**
     * The selected state is what the inset callback checks before showing the emoji panel.
     */
    private fun changeKeyboardTypeIcon(isKeyboardType: Boolean) {
        mBinding.imgKeyboardType.isSelected = isKeyboardType
        mBinding.imgKeyboardType.setImageResource(
            if (isKeyboardType) R.drawable.icon_keyboard_emoji else R.drawable.icon_keyboard
        )
    }

    /**
     * A visible panel is made invisible rather than gone so it keeps its height while the keyboard
     * rises; the inset callback removes it when the animation ends.
     */
    private fun showInputView() {
        if (mBinding.emojiView.isVisible) {
            interceptKeyBoardAnimation = true
            reverseKeyBoardAnimation = false
            mBinding.emojiView.isInvisible = true
        }
        mBinding.edtInput.isFocusable = true
        mBinding.edtInput.requestFocus()
        // Puts the cursor after the existing text.
        mBinding.edtInput.setSelection(mBinding.edtInput.text?.length ?: 0)
        KeyboardUtils.showSoftInput(this)
    }

    /**
     * Resets both animation flags first so the inset callbacks do not bring the emoji panel back.
     */
    private fun hideInputView() {
        interceptKeyBoardAnimation = false
        reverseKeyBoardAnimation = false
        mBinding.emojiView.isGone = true
        KeyboardUtils.hideSoftInput(mBinding.edtInput)
        mBinding.edtInput.clearFocus()
        changeKeyboardTypeIcon(true)
    }

    override fun updateStatusBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.commonPageBackground)
            .navigationBarColor(R.color.colorSecondary5)
            .init()
    }

    override fun hideSoftInput() {
        hideInputView()
    }

    /**
     * Touches outside the send bar's screen rectangle hide the keyboard; the checks are strict, so
     * a touch exactly on an edge also counts as outside.
     */
    override fun isShouldHideKeyboard(v: View?, ev: MotionEvent): Boolean {
        val location = intArrayOf(0, 0)
        mBinding.llSendMessage.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val bottom = top + mBinding.llSendMessage.height
        val right = left + mBinding.llSendMessage.width
        val isClickInnerEditText = ev.rawX > left && ev.rawX < right
            && ev.rawY > top && ev.rawY < bottom
        return !isClickInnerEditText
    }

    override fun isCanceledKeyboardOnTouchOutside(): Boolean = true

    /**
     * Rebuilds the chat through initData, which creates a new adapter and reloads from the current
     * cursor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIMLoginSuccess(event: IMLoginSuccessEvent) {
        initData()
    }

    companion object {
        /**
         * Logs the page view with its source before starting the activity with the conversation
         * under "data".
         */
        fun start(context: Context, dbConversation: DBConversation, source: String) {
            LoggerUtils.chatPageShow(source, dbConversation.targetId)
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("data", dbConversation)
            context.startActivity(intent)
        }

        /**
         * Builds a private conversation from the user's id, nick and avatar, with false as the
         * fourth argument.
         */
        fun start(context: Context, user: SimpleUser, source: String) {
            start(context, DBConversation(user.userId.toString(), user.nick, user.avatar, false), source)
        }

        /**
         * A null profile starts nothing.
         */
        fun start(context: Context, user: UserProfile?, source: String) {
            user?.let {
                start(context, DBConversation(user.userId.toString(), user.nick, user.avatar, false), source)
            }
        }
    }
}

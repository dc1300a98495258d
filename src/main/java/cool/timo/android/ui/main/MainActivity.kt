package cool.timo.android.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.timo.action.ActionUtils
import cool.timo.android.R
import cool.timo.android.helper.PushTokenUpdater
import cool.timo.android.databinding.ActivityMainBinding
import cool.timo.android.event.ChangeNavigationEvent
import cool.timo.android.event.MainExploreTipShowEvent
import cool.timo.android.event.MainTabShowRefreshEvent
import cool.timo.android.event.MainTabShowTipEvent
import cool.timo.android.event.NotificationMessageEvent
import cool.timo.android.event.RefreshFamilyNotificationEvent
import cool.timo.android.event.RefreshMomentNotificationEvent
import cool.timo.android.event.UnReadMessageCountEvent
import cool.timo.android.event.UnReadVisitorVisibleEvent
import cool.timo.android.helper.event.ActivityLiveTracker
import cool.timo.android.helper.event.ActivityLiveTrackerListener
import cool.timo.android.helper.im.TencentIMHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.interfaces.TencentIMCallback
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.setVisible
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.inner.view.tab.TimoTabItemSelectedListener
import cool.timo.android.inner.view.tab.TimoTabItemView
import cool.timo.android.ui.explore.ExploreFragment
import cool.timo.android.ui.main.dialog.ActivitysDialog
import cool.timo.android.ui.main.fragment.MainBaseFragment
import cool.timo.android.ui.main.fragment.MessageListFragment
import cool.timo.android.ui.main.fragment.RoomListFragment
import cool.timo.android.ui.main.fragment.UserCenterFragment
import cool.timo.android.ui.main.viewmodel.MainViewModel
import cool.timo.android.ui.main.viewmodel.MessageListViewModel
import cool.timo.android.ui.moment.MomentListFragment
import cool.timo.android.ui.room.fragment.RoomShortcutFragment
import androidx.lifecycle.Lifecycle
import cool.timo.android.event.RoomPopupWindowEvent
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.helper.room.AgoraHelper
import cool.timo.android.helper.room.LoginRoomHelper
import cool.timo.android.ui.room.view.InviteJoinRoomView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home screen: five tabs (rooms, explore, messages, moments, me) whose fragments are added on
 * first use and then shown or hidden, plus the minimized-room bar and the message delete bar.
 */
class MainActivity : BaseActivity() {

    private lateinit var binding: ActivityMainBinding

    private val viewModel by viewModels<MainViewModel>()

    /**
     * Only used to refetch the notification counts; the conversation list gets them as events.
     */
    private val messageListViewModel by viewModels<MessageListViewModel>()

    override fun isRegisterEventBus(): Boolean = true

    override fun isTransparentStatusBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.layoutHomeTip.visibility = View.GONE
        binding.layoutExploreTip.visibility = View.GONE
        binding.layoutDeleteConversation.visibility = View.GONE

        initTabs()
        initDeleteBar()

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.roomShortcutFragment, RoomShortcutFragment())
                .commit()
            binding.mainTabView.setSelectedItemId(TAB_HOME)
            handleNotifyAction(intent)
            showFirstScreenActivity()
            // a token issued before sign-in was not kept: the current one goes to the server now
            PushTokenUpdater.fetchPushTokenAndUpload()
        } else {
            // The fragments come back from the saved state; only the tab strip needs its selection.
            binding.mainTabView.setSelectedItemId(savedInstanceState.getInt(KEY_SELECTED_TAB, TAB_HOME))
        }
        ActivityLiveTracker.getInstance().addListener(comeFromBackground)
    }

    override fun onDestroy() {
        ActivityLiveTracker.getInstance().removeListener(comeFromBackground)
        super.onDestroy()
    }

    /**
     * Back from the background (not from another screen of the app), the user is online again:
     * one online heartbeat, sent quietly (the call carries ignoreNetworkError).
     */
    private val comeFromBackground = object : ActivityLiveTrackerListener {
        override fun onAppComeFromBackground(activity: Activity) {
            sendHttpRequestOnCallBack(lifecycleScope, { postOnLineUserHeart().await() }, false, null) {}
        }
    }

    /**
     * The first-screen activities the server has for this user, as a popup; a tap runs the
     * activity's action.
     */
    private fun showFirstScreenActivity() {
        sendHttpRequestOnCallBack(lifecycleScope, { getFirstScreenActivity() }, true, null) {
            setOnSucceed { data ->
                ActivitysDialog.show(supportFragmentManager, data?.activeAdvList) {
                    ActionUtils.doActionByJson(this@MainActivity, it.action)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_SELECTED_TAB, binding.mainTabView.getSelectedItemId())
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleNotifyAction(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Pickers started on the activity (PickImage) answer here; tabs hand results to their dialogs.
        supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onResume() {
        super.onResume()
        refreshUnreadMessageCount()
    }

    override fun onBackPressed() {
        // Back first leaves the multi-select mode of the message list.
        if (viewModel.isEditMode()) {
            viewModel.changeEditMode(false)
            return
        }
        super.onBackPressed()
    }

    private fun initTabs() {
        TAB_ICONS.forEachIndexed { index, iconId ->
            val tab = TimoTabItemView(this, iconId)
            // The word under the icon: the tab cell has a text view for it, which only this
            // screen knows how to fill.
            tab.findViewById<TextView>(R.id.homeTabTv).setText(TAB_LABELS[index])
            binding.mainTabView.addItem(tab)
        }
        binding.mainTabView.onTimoTabItemSelectedListener = object : TimoTabItemSelectedListener {
            override fun onTabInterceptSelected(navId: Int): Boolean = false

            override fun onTabSelected(navId: Int, view: View) {
                showTab(navId)
                when (navId) {
                    TAB_EXPLORE -> {
                        binding.mainTabView.setRedDotVisible(TAB_EXPLORE, false)
                        binding.layoutExploreTip.visibility = View.GONE
                    }
                }
                if (navId != TAB_HOME) {
                    binding.layoutHomeTip.visibility = View.GONE
                }
            }

            override fun onTabUnselected(navId: Int, view: View) {
            }

            override fun onTabReselected(navId: Int, view: View) {
                if (navId == TAB_HOME) {
                    binding.layoutHomeTip.visibility = View.GONE
                }
                val isRefresh = (view as? TimoTabItemView)?.isRefresh ?: false
                (findTabFragment(navId) as? MainBaseFragment)?.onScrolledTop(isRefresh)
            }
        }
        binding.layoutHomeTip.setOnClickListener {
            binding.layoutHomeTip.visibility = View.GONE
        }
    }

    private fun initDeleteBar() {
        viewModel.editMessageMode.observe(this) { editMode ->
            binding.layoutDeleteConversation.setVisible(editMode)
            binding.mainTabLayout.setVisible(!editMode)
        }
        binding.tvCancel.setOnClickListener {
            viewModel.changeEditMode(false)
        }
        binding.tvDelete.setOnClickListener {
            // With nothing selected there is nothing to confirm.
            if (viewModel.getSelectedConversationSize() <= 0) {
                return@setOnClickListener
            }
            ConfirmDialog.show(
                supportFragmentManager,
                null,
                getString(R.string.confrim_delete_select_chat_desc),
                getString(R.string.cancel_button),
                getString(R.string.delete_button),
                onClickNegative = {
                    viewModel.deleteSelectedConversations()
                    viewModel.changeEditMode(false)
                }
            )
        }
    }

    private fun findTabFragment(navId: Int): Fragment? =
        supportFragmentManager.findFragmentByTag(TAB_TAGS[navId])

    private fun createTabFragment(navId: Int): Fragment = when (navId) {
        TAB_HOME -> RoomListFragment()
        TAB_EXPLORE -> ExploreFragment.newInstance(false)
        TAB_MESSAGE -> MessageListFragment()
        TAB_MOMENT -> MomentListFragment()
        else -> UserCenterFragment()
    }

    /**
     * Adds the tab's fragment the first time, otherwise shows it; every other tab fragment is
     * hidden.
     */
    private fun showTab(navId: Int) {
        if (navId !in TAB_TAGS.indices) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        TAB_TAGS.forEachIndexed { index, tag ->
            if (index != navId) {
                supportFragmentManager.findFragmentByTag(tag)?.let {
                    if (!it.isHidden) transaction.hide(it)
                }
            }
        }
        val fragment = findTabFragment(navId)
        if (fragment == null) {
            transaction.add(R.id.mainContainerLayout, createTabFragment(navId), TAB_TAGS[navId])
        } else {
            transaction.show(fragment)
        }
        // Allowing state loss keeps the fragments in step with the tab strip when a tab is
        // switched by an event while the screen is in the background.
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * Runs the action a notification carried into start (or a new intent); it is removed from the
     * intent so it runs only once.
     */
    private fun handleNotifyAction(intent: Intent?) {
        val action = intent?.getStringExtra(EXTRA_NOTIFY_ACTION) ?: return
        intent.removeExtra(EXTRA_NOTIFY_ACTION)
        ActionUtils.doActionByJson(this, action, SOURCE_PUSH)
    }

    private fun refreshUnreadMessageCount() {
        TencentIMHelper.getInstance().getTotalUnreadMessageCount(object : TencentIMCallback<Long> {
            override fun onError(errorCode: Int, errorMessage: String?) {
            }

            override fun onSuccess(data: Long?) {
                val count = data ?: return
                runOnUiThread {
                    if (!isFinishing && !isDestroyed) {
                        setMessageUnreadCount(count.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
                    }
                }
            }
        })
    }

    private fun setMessageUnreadCount(count: Int) {
        binding.mainTabView.setRedDotCount(TAB_MESSAGE, count)
    }

    /**
     * Called by the conversation list once a followed user's room was entered from its header.
     * Entering a room leaves the multi-select delete mode.
     */
    fun joinVoiceRoom() {
        if (viewModel.isEditMode()) {
            viewModel.changeEditMode(false)
        }
    }

    /**
     * A room was boosted (IM command POPUP_WINDOW / PUBLISH): while this screen is in front and no
     * room is joined, a banner invites to it for GlobalConfigs.publishPopWindowTime seconds; the
     * showing is reported (showPopWindow), and "Go" enters the room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomPopupWindowEvent(event: RoomPopupWindowEvent) {
        val data = event.data
        val owner = data.ownerInfo ?: return
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) || AgoraHelper.getInstance().inRoom()) return
        InviteJoinRoomView(this).apply {
            loadData(owner, data.roomId, data.roomInfo)
            listener = object : InviteJoinRoomView.OnActionListener {
                override fun onDismiss() {}

                override fun onClickJoin(roomId: Long) {
                    dismiss()
                    LoginRoomHelper.loginRoom(this@MainActivity, roomId, data.roomInfo?.seq, "pop_window")
                }
            }
            show(GlobalConfigsHelper.getInstance().globalConfigs?.publishPopWindowTime ?: 0)
        }
        sendHttpRequestOnCallBack(lifecycleScope, { fetchShowPopWindow(data.roomId) }, false, null) {}
    }

    /**
     * A notification tapped while this screen already existed (see SplashActivity).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationMessageEvent(event: NotificationMessageEvent) {
        ActionUtils.doActionByJson(this, event.data.action, SOURCE_PUSH)
    }

    /**
     * Switches tab; the id is the tab position, e.g. 2 for messages (ActionChatList).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeNavigationEvent(event: ChangeNavigationEvent) {
        if (event.id in TAB_TAGS.indices) {
            viewModel.changeEditMode(false)
            binding.mainTabView.setSelectedItemId(event.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainTabShowRefreshEvent(event: MainTabShowRefreshEvent) {
        binding.mainTabView.changeItemRefresh(event.navId, event.showRefresh)
    }

    /**
     * The tip above the home tab, e.g. "no more rooms"; it closes on tap or on leaving the tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainTabShowTipEvent(event: MainTabShowTipEvent) {
        binding.tvTips.text = event.content
        binding.layoutHomeTip.setVisible(event.visible)
    }

    /**
     * A red dot on the explore tab until it is opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainExploreTipShowEvent(event: MainExploreTipShowEvent) {
        if (binding.mainTabView.getSelectedItemId() != TAB_EXPLORE) {
            binding.mainTabView.setRedDotVisible(TAB_EXPLORE, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnReadMessageCountEvent(event: UnReadMessageCountEvent) {
        setMessageUnreadCount(event.count)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnReadVisitorVisibleEvent(event: UnReadVisitorVisibleEvent) {
        binding.mainTabView.setRedDotVisible(TAB_ME, event.visible)
    }

    /**
     * A new moment interaction arrived over IM; the count is refetched and reaches the
     * conversation list as UnReadMomentNotificationEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshMomentNotificationEvent(event: RefreshMomentNotificationEvent) {
        messageListViewModel.fetchMomentNotificationUnRead()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshFamilyNotificationEvent(event: RefreshFamilyNotificationEvent) {
        messageListViewModel.fetchFamilyNotificationUnRead()
    }

    companion object {
        const val TAB_HOME = 0
        const val TAB_EXPLORE = 1
        const val TAB_MESSAGE = 2
        const val TAB_MOMENT = 3
        const val TAB_ME = 4

        private val TAB_TAGS = arrayOf("main_home", "main_explore", "main_message", "main_moment", "main_me")

        private val TAB_ICONS = intArrayOf(
            R.drawable.icon_tab_home,
            R.drawable.icon_tab_explore,
            R.drawable.icon_tab_message,
            R.drawable.icon_tab_moment,
            R.drawable.icon_tab_me,
        )

        private val TAB_LABELS = intArrayOf(
            R.string.tab_home_label,
            R.string.tab_explore_label,
            R.string.chat_title_label,
            R.string.tab_moments_label,
            R.string.tab_me_label,
        )

        private const val KEY_SELECTED_TAB = "selected_tab"

        private const val EXTRA_NOTIFY_ACTION = "notifyAction"

        private const val SOURCE_PUSH = "push"

        /**
         * notifyAction is an action JSON (see ActionUtils) run once the screen is up.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, notifyAction: String? = null) {
            val intent = Intent(context, MainActivity::class.java)
            notifyAction?.let { intent.putExtra(EXTRA_NOTIFY_ACTION, it) }
            context.startActivity(intent)
        }
    }
}

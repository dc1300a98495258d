/*
 * Shows one family's home page. It reads the family id from the launching intent, asks
 * FamilyHomeViewModel to load that family, and renders the result into an overlaid title bar and a
 * RecyclerView. The RecyclerView is driven by FamilyHomeAdapter plus three header views that are
 * inflated here. Each family-info emission refreshes the headers, the member list and the bottom
 * button, then triggers a room load whose result refills the adapter's two room lists. Menus and
 * confirm dialogs send member, leave, join and report actions to the view model and patch the
 * adapter's lists locally on success, while main-thread EventBus events refresh, reload or close
 * the page.
 */
package cool.timo.android.ui.family

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import cool.timo.android.R
import cool.timo.android.databinding.ActivityFamilyHomeBinding
import cool.timo.android.databinding.LayoutFamilyHeaderBinding
import cool.timo.android.databinding.LayoutFamilyMemberHeaderBinding
import cool.timo.android.databinding.LayoutFamilyMemberRoomHeaderBinding
import cool.timo.android.event.FamilyDisbandEvent
import cool.timo.android.event.FamilyOwnerChangedEvent
import cool.timo.android.event.OnFamilyInfoChangedEvent
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.helper.room.LoginRoomHelper
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.utils.loadApng
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.inner.view.OptionItem
import cool.timo.android.inner.view.OptionsDialog
import cool.timo.android.inner.view.TextViewSuffixWrapper
import cool.timo.android.repository.db.DBConversation
import cool.timo.android.repository.model.RoomRecommend
import cool.timo.android.ui.chat.ChatActivity
import cool.timo.android.ui.family.adapter.FamilyHomeAdapter
import cool.timo.android.ui.family.dialog.ApplyFamilyDialog
import cool.timo.android.ui.family.dialog.FamilyIntroDialog
import cool.timo.android.ui.user.activity.UserDetailActivity
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyHomeActivity : BaseActivity() {
    private lateinit var binding: ActivityFamilyHomeBinding
    /**
     * Assigned in onCreate only after the "data" extra is checked to be non-empty; otherwise the
     * activity finishes first, so later readers such as the event handlers and the chat button see
     * a real id.
     */
    private lateinit var familyId: String
    /**
     * These three bindings are inflated in initView and handed to the adapter as header rows on
     * the first non-null family load; the observers write into them directly.
     */
    private lateinit var headerBinding: LayoutFamilyHeaderBinding
    private lateinit var memberTitleBinding: LayoutFamilyMemberHeaderBinding
    private lateinit var memberRoomTitle: LayoutFamilyMemberRoomHeaderBinding
    /**
     * Built on first access with no locking; it is reached from onCreate, observers and click
     * listeners.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        FamilyHomeAdapter(this)
    }
    private val viewModel: FamilyHomeViewModel by viewModels()

    companion object {
        // Returns silently when there is no context or the id is null or empty; the id travels
        // under the "data" key that onCreate reads back, and "source" is added only when non-null.
        fun start(context: Context?, familyId: String?, source: String?) {
            if (context == null || familyId.isNullOrEmpty()) return
            val intent = Intent(context, FamilyHomeActivity::class.java)
            intent.putExtra("data", familyId)
            source?.let { intent.putExtra("source", it) }
            context.startActivity(intent)
        }
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFamilyHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing id finishes the activity before initView runs, so the lateinit bindings are
        // never touched on that path.
        val familyId = intent?.getStringExtra("data")
        if (familyId.isNullOrEmpty()) {
            finish()
            return
        }
        this.familyId = familyId
        // Must come before the observers below, because they write into the header bindings that
        // initView inflates.
        initView()
        viewModel.familyHomeInfo.observe(this) { familyHomeInfo ->
            if (familyHomeInfo == null) {
                finish()
                return@observe
            }
            // Header views are attached only once; later emissions update the same bound views in
            // place.
            if (adapter.header == null) {
                adapter.header = headerBinding.root
                adapter.memberTitleHeader = memberTitleBinding.root
                adapter.memberRoomTitle = memberRoomTitle.root
            }
            val familyInfo = familyHomeInfo.family
            binding.titleBadge.setBadgeName(familyInfo?.badge, false, familyInfo?.badgeBackground, familyInfo?.bgId)
            binding.titleFamilyName.text = familyInfo?.familyName
            headerBinding.imgAvatar.load(familyInfo?.avatar)
            headerBinding.familyBadge.setBadgeName(familyInfo?.badge, badgeBackground = familyInfo?.badgeBackground, familyIconId = familyInfo?.bgId)
            headerBinding.tvFamilyName.text = familyInfo?.familyName
            headerBinding.tvFamilyIntro.text = familyInfo?.intro
            // A new wrapper collapses the intro to two lines with a tappable suffix; the suffix is
            // three dots plus four spaces (7 characters) before the label, so colouring from index
            // 7 to suffix.length covers just the label, whose tap opens FamilyIntroDialog.
            TextViewSuffixWrapper(headerBinding.tvFamilyIntro).apply {
                val suffix = "...    ${getString(R.string.more_button)}"
                setSuffix(suffix)
                suffixColor(7, suffix.length, R.color.color_16dfdf) {
                    FamilyIntroDialog.show(supportFragmentManager)
                }
                transition?.duration = 300
                targetLineCount = 2
                collapse(false)
            }
            // Missing counts fall back to 0, e.g. num 12 and maxNum 50 give " (12/50)", while a
            // null family gives " (0/0)".
            memberTitleBinding.tvMemberCount.text = " (${familyInfo?.num ?: 0}/${familyInfo?.maxNum ?: 0})"
            val roleInfo = viewModel.familyHomeInfo.value
            // The viewer's role counts only when their own family id matches the displayed family;
            // viewing another family, or a null role, gives -1.
            adapter.role =
                if (roleInfo?.family?.id == roleInfo?.familyUser?.familyId) roleInfo?.familyUser?.role
                    ?: -1 else -1
            // The member list is replaced wholesale each time, so a null or empty list leaves the
            // adapter with no members.
            adapter.familyUserInfos.clear()
            if (familyHomeInfo.familyUserVoList.isNullOrEmpty().not()) {
                adapter.familyUserInfos.addAll(familyHomeInfo.familyUserVoList!!)
            }
            adapter.notifyDataSetChanged()
            // The bottom bar is shown in every state; only a pending application disables the
            // button, and any state not matched here falls through to the join label.
            when {
                familyInfo?.isInState() == true -> {
                    binding.bottomLayout.visibility = View.VISIBLE
                    binding.btnJoin.setText(R.string.enter_group_chat_button)
                    binding.btnJoin.isEnabled = true
                }

                familyInfo?.isApplyState() == true -> {
                    binding.bottomLayout.visibility = View.VISIBLE
                    binding.btnJoin.setText(R.string.wait_approval_button)
                    binding.btnJoin.isEnabled = false
                }

                else -> {
                    binding.bottomLayout.visibility = View.VISIBLE
                    binding.btnJoin.setText(R.string.join_family_button)
                    binding.btnJoin.isEnabled = true
                }
            }
            // Rooms reload after every family emission, so a full refresh such as the owner-change
            // reload also refreshes rooms.
            viewModel.loadFamilyRooms()
            // The first two children of infoLayout are fixed content; medal views from the
            // previous emission sit after them and are removed so medals are not duplicated, e.g.
            // five children remove three starting at index 2.
            if (headerBinding.infoLayout.childCount - 2 > 0) {
                headerBinding.infoLayout.removeViews(2, headerBinding.infoLayout.childCount - 2)
            }
            familyHomeInfo.medalList?.forEach {
                val imgMedal = generateImageView(it)
                headerBinding.infoLayout.addView(imgMedal)
            }
        }
        viewModel.loadingLiveData.observe(this) {
            if (it == true) showLoading() else hideLoading()
        }
        // Both room lists are cleared first, so a null response shows both empty states;
        // familyRoomList drives the header's in-room indicator and list drives the member-room
        // header.
        viewModel.familyRoomResponse.observe(this) {
            adapter.familyRooms.clear()
            adapter.familyRoomList.clear()
            if (it?.familyRoomList.isNullOrEmpty()) {
                headerBinding.imgInRoom.visibility = View.GONE
                headerBinding.emptyRoomView.visibility = View.VISIBLE
            } else {
                headerBinding.imgInRoom.visibility = View.VISIBLE
                headerBinding.imgInRoom.loadApng(R.raw.in_room_animation)
                headerBinding.emptyRoomView.visibility = View.GONE
                adapter.familyRoomList.addAll(it!!.familyRoomList!!)
            }
            // Besides GONE, the header is shrunk to 0×0 so its row takes no space in the list; the
            // else branch restores wrap-content height and match-parent width.
            if (it?.list.isNullOrEmpty()) {
                memberRoomTitle.root.visibility = View.GONE
                val param = memberRoomTitle.root.layoutParams
                param.height = 0
                param.width = 0
                memberRoomTitle.root.layoutParams = param
                memberRoomTitle.imgInRoom.visibility = View.GONE
                memberRoomTitle.emptyRoomView.visibility = View.VISIBLE
            } else {
                memberRoomTitle.root.visibility = View.VISIBLE
                val param = memberRoomTitle.root.layoutParams
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT
                param.width = ViewGroup.LayoutParams.MATCH_PARENT
                memberRoomTitle.root.layoutParams = param
                memberRoomTitle.imgInRoom.visibility = View.VISIBLE
                memberRoomTitle.imgInRoom.loadApng(R.raw.in_room_animation)
                memberRoomTitle.emptyRoomView.visibility = View.GONE
                adapter.familyRooms.addAll(it!!.list!!)
            }
            adapter.notifyDataSetChanged()
        }
        viewModel.loadFamilyInfo()
    }

    private fun initView() {
        binding.imgBack.setOnClickListener {
            finish()
        }
        adapter.clickListener = object : FamilyHomeAdapter.OnClickListener {
            // Joins the tapped room with source "family_page"; when the callback reports error
            // code 400225, the room is dropped from familyRooms, and if none remain the top header
            // switches to its empty state.
            override fun onClickRoom(room: RoomRecommend) {
                LoginRoomHelper.loginRoom(
                    this@FamilyHomeActivity,
                    room.roomId,
                    room.roomInfo.seq,
                    "family_page",
                ) {
                    if (it.errorCode == 400225) {
                        val isDeleted = adapter.familyRooms.remove(room)
                        if (isDeleted) {
                            if (adapter.familyRooms.isEmpty()) {
                                headerBinding.imgInRoom.visibility = View.GONE
                                headerBinding.emptyRoomView.visibility = View.VISIBLE
                            }
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }

            override fun onClickUser(user: FamilyUserInfo) {
                UserDetailActivity.start(this@FamilyHomeActivity, user.userId, "family_page")
            }

            override fun onClickUserMore(user: FamilyUserInfo) {
                // Same membership check as the adapter role: the viewer's role is used only when
                // their family matches the shown one, otherwise it is null and no menu opens.
                val role = viewModel.familyHomeInfo.value?.let {
                    return@let if (it.family?.id == it.familyUser?.familyId) {
                        it.familyUser?.role
                    } else {
                        null
                    }
                }
                val userRole = user.role
                val options = arrayListOf<OptionItem>()
                // Role 1 can toggle a user between role 2 and member and can remove them; role 2
                // can only remove users whose role number is higher or unknown, e.g. an admin (2)
                // on a role-5 user gets just "remove", but on another admin gets nothing.
                when (role) {
                    1 -> {
                        if (userRole == 2) {
                            options.add(
                                OptionItem(
                                    getString(R.string.set_as_member_label),
                                    type = 1
                                )
                            )
                        } else {
                            options.add(
                                OptionItem(
                                    getString(R.string.set_as_admin_label),
                                    type = 0
                                )
                            )
                        }
                        options.add(
                            OptionItem(
                                getString(R.string.remove_family_member_label),
                                type = 2
                            )
                        )
                    }

                    2 -> {
                        // In this branch role equals 2, so the comparison is against 2.
                        if (userRole == null || userRole > role!!) {
                            options.add(
                                OptionItem(
                                    getString(R.string.remove_family_member_label),
                                    type = 2
                                )
                            )
                        } else {
                            return
                        }
                    }

                    else -> {
                        return
                    }
                }
                if (options.isEmpty()) return
                // OptionItem.type picks the action: 0 sets role 2, 1 sets role 5, 2 removes; each
                // runs only after the confirm dialog's button callback.
                OptionsDialog.show(supportFragmentManager, null, options) { position, item ->
                    when (item.type) {
                        0 -> {
                            ConfirmDialog.show(
                                supportFragmentManager,
                                title = getString(R.string.set_as_admin_label),
                                content = getString(R.string.set_as_admin_desc, user.nick),
                                negativeText = getString(R.string.confirm_button_text)
                            ) {
                                viewModel.changeUserRole(user, 2) {
                                    adapter.notifyDataSetChanged()
                                }
                            }
                        }

                        1 -> {
                            ConfirmDialog.show(
                                supportFragmentManager,
                                title = getString(R.string.set_as_member_label),
                                content = getString(R.string.set_as_member_desc, user.nick),
                                negativeText = getString(R.string.confirm_button_text)
                            ) {
                                viewModel.changeUserRole(user, 5) {
                                    adapter.notifyDataSetChanged()
                                }
                            }
                        }

                        2 -> {
                            ConfirmDialog.show(
                                supportFragmentManager,
                                title = getString(R.string.confirm_remove_member_label, user.nick),
                                content = null,
                                negativeText = getString(R.string.confirm_button_text)
                            ) {
                                viewModel.removeMember(user) {
                                    // The count is re-read from the view model's family value
                                    // after removal, and the row is removed locally; the adapter
                                    // refreshes only if the user was actually in its list.
                                    val familyHomeInfo = viewModel.familyHomeInfo.value
                                    familyHomeInfo?.family?.let {
                                        memberTitleBinding.tvMemberCount.text =
                                            " (${it.num}/${it.maxNum})"
                                    }
                                    if (adapter.familyUserInfos.remove(user)) {
                                        adapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Kept in a local so the scroll listener can ask which item is first visible.
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rvFamily.layoutManager = layoutManager
        binding.rvFamily.adapter = adapter
        // Inflated against rvFamily for correct layout params but not attached; the adapter places
        // them as rows.
        headerBinding =
            LayoutFamilyHeaderBinding.inflate(layoutInflater, binding.rvFamily, false)
        memberTitleBinding =
            LayoutFamilyMemberHeaderBinding.inflate(layoutInflater, binding.rvFamily, false)
        memberRoomTitle =
            LayoutFamilyMemberRoomHeaderBinding.inflate(layoutInflater, binding.rvFamily, false)
        // Title height is 45dp plus the status bar, and the bar's top padding keeps its content
        // below the status bar; e.g. density 3 with a 72px status bar gives 135 + 72 = 207px.
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        val titleHeight = (45 * resources.displayMetrics.density).toInt() + statusBarHeight
        val params = binding.layoutTitle.layoutParams as ConstraintLayout.LayoutParams
        params.height = titleHeight
        binding.layoutTitle.layoutParams = params
        binding.layoutTitle.setPadding(0, statusBarHeight, 0, 0)
        val headerParams = headerBinding.imgAvatar.layoutParams as ConstraintLayout.LayoutParams
        // The avatar is pushed below the overlaid title by its height plus 16dp, e.g. 207 + 48 =
        // 255px at density 3.
        headerParams.topMargin = titleHeight + (16 * resources.displayMetrics.density).toInt()
        headerBinding.imgAvatar.layoutParams = headerParams

        binding.rvFamily.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // While row 0 (the header) is visible, offset is how far it has scrolled up, and
                // the title stays transparent until infoLayout's bottom would pass under the title
                // bar. Past the header the title turns opaque, while NO_POSITION (-1) keeps it
                // transparent.
                val firstItem = layoutManager.findFirstVisibleItemPosition()
                if (firstItem == 0) {
                    val marginHeight =
                        headerBinding.infoLayout.top + headerBinding.infoLayout.height - titleHeight
                    val offset = - headerBinding.root.top
                    changeTitleTransparent(offset <= marginHeight)
                } else {
                    changeTitleTransparent(firstItem < 0)
                }
            }
        })
        // Members open the group chat with a conversation keyed by familyId and the owner's user
        // id as a string; non-applicants go through the join check; members of another family get
        // a toast, and other states do nothing.
        binding.btnJoin.setOnClickListener {
            val familyHomeInfo = viewModel.familyHomeInfo.value
            val familyInfo = familyHomeInfo?.family ?: return@setOnClickListener
            if (familyInfo.isInState()) {
                val conversation = DBConversation(
                    familyId,
                    familyInfo.familyName,
                    familyInfo.avatar,
                    true,
                    familyInfo.userId?.toString(),
                )
                ChatActivity.start(this, conversation, "family_page")
            } else if (familyInfo.isNoApplyState()) {
                showApplyDialog()
            } else if (familyInfo.isInOtherState()) {
                showErrorToast(R.string.join_one_family_toast)
            }
        }
        // Owners see only the edit entry; everyone else sees leave (members only) followed by
        // report, which is why the handler treats index 0 as leave only when isJoin is true.
        binding.imgMore.setOnClickListener {
            val options = arrayListOf<OptionItem>()
            val isCurrentFamilyOwner = viewModel.isCurrentFamilyOwner()
            val isJoin = viewModel.familyHomeInfo.value?.family?.isInState() == true
            if (isCurrentFamilyOwner) {
                options.add(
                    OptionItem(
                        getString(R.string.edit_family_profile_label)
                    )
                )
            } else {
                if (isJoin) {
                    options.add(
                        OptionItem(
                            getString(R.string.leave_family_label)
                        )
                    )
                }
                options.add(
                    OptionItem(
                        getString(R.string.report_family_label)
                    )
                )
            }
            OptionsDialog.show(supportFragmentManager, null, options) { index, item ->
                if (isCurrentFamilyOwner) {
                    val family = viewModel.familyHomeInfo.value?.family
                    EditFamilyActivity.start(this, family)
                } else if (isJoin && index == 0) {
                    // The leave notice uses the configured join time limit, falling back to "48"
                    // when configs or the value are absent.
                    val limit = GlobalConfigsHelper.getInstance().globalConfigs?.joinFamilyTimeLimit?.toString()
                            ?: "48"
                    ConfirmDialog.show(
                        supportFragmentManager,
                        title = getString(R.string.leave_family_label),
                        content = getString(R.string.leaving_family, limit),
                        negativeText = getString(R.string.confirm_button_text)
                    ) {
                        viewModel.outFamily {
                            val currentUserId = CurrentUserHelper.getCurrentUserId()
                            // After leaving, only the current user's row is removed locally; the
                            // bounds check skips the -1 that indexOfFirst returns when that row is
                            // not listed.
                            val position =
                                adapter.familyUserInfos.indexOfFirst { user -> user.userId == currentUserId }
                            if (position >= 0 && position < adapter.familyUserInfos.size) {
                                adapter.familyUserInfos.removeAt(position)
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                } else {
                    showReportFamilyDialog()
                }
            }
        }
        binding.layoutTitle.setOnClickListener {
            // Swallow clicks on the title bar
        }
    }

    private fun showReportFamilyDialog() {
        // The report dialog returns the chosen reason's id and name, which are passed straight to
        // the view model.
        OptionsDialog.showReportDialog(supportFragmentManager) { id, name ->
            viewModel.reportFamily(id, name)
        }
    }

    private fun showApplyDialog() {
        // A null tip means joining is allowed and opens the apply dialog, a non-empty tip is shown
        // as a limit notice, and an empty string shows nothing.
        viewModel.checkJoin().observe(this) { tip ->
            if (tip == null) {
                ApplyFamilyDialog.show(supportFragmentManager)
            } else if (tip.isNotEmpty()) {
                ConfirmDialog.show(
                    supportFragmentManager, getString(R.string.limit_after_leaving_title),
                    tip, null, getString(R.string.confirm_button_text)
                )
            }
        }
    }

    /**
     * Transparent mode hides the title's name and badge so they appear only once the header's own
     * copies have scrolled away.
     */
    private fun changeTitleTransparent(transparent: Boolean) {
        if (transparent) {
            binding.layoutTitle.background = null
            binding.titleFamilyName.visibility = View.GONE
            binding.titleBadge.visibility = View.GONE
        } else {
            binding.layoutTitle.setBackgroundResource(R.color.black)
            binding.titleFamilyName.visibility = View.VISIBLE
            binding.titleBadge.visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyInfoChanged(event: OnFamilyInfoChangedEvent) {
        viewModel.changeFamilyInfo(event.familyInfo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyDisband(event: FamilyDisbandEvent) {
        if (event.familyId == familyId) {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyOwnerChange(event: FamilyOwnerChangedEvent) {
        if (event.familyId == familyId) {
            viewModel.loadFamilyInfo()
        }
    }

    /**
     * Each medal is a 15×17dp image with an 8dp start margin, e.g. at density 2 that is 30×34px
     * with a 16px margin; the image loads asynchronously from medal.url.
     */
    private fun generateImageView(medal: FamilyMedal): ImageView {
        val imgMedal = ImageView(this)
        val width = (15 * imgMedal.context.resources.displayMetrics.density).toInt()
        val height = (17 * imgMedal.context.resources.displayMetrics.density).toInt()
        val marginParams = ViewGroup.MarginLayoutParams(width, height)
        val margin = (8 * imgMedal.context.resources.displayMetrics.density).toInt()
        marginParams.marginStart = margin
        imgMedal.layoutParams = marginParams
        imgMedal.load(medal.url)
        return imgMedal
    }
}

/*
 * Builds the room-creation screen, where the user enters a room name, picks "game" or "chat" mode,
 * picks ranks in game mode and picks one of three background thumbnails. Text, mode and
 * rank-selection changes all call checkConfirmEnabled, so the create button stays enabled only
 * while the current inputs are complete. Pressing the button asks for microphone permission and
 * then creates the room. The server-side background is set in a second request that reuses the
 * thumbnail index the adapter has selected. refreshSelectMode and the adapter share the selected
 * position, which is reset to 0 on every mode switch.
 */
package cool.timo.android.ui.room

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PermissionUtils
import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.databinding.ActivityEditRoomBinding
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.helper.room.CreateRoomHelper
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.PermissionCallback
import cool.timo.android.inner.utils.SpaceItemDecoration
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.screenWidth
import cool.timo.android.repository.model.RoomLevel
import cool.timo.android.repository.model.UpdateRoomBackground
import cool.timo.android.repository.model.body.CreateRoomBody
import cool.timo.android.ui.room.dialog.RoomBackgroundDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

class CreateRoomActivity : BaseActivity() {

    lateinit var mBinding: ActivityEditRoomBinding

    /**
     * Holds the last value reported by selectView's onConfirmEnabledListener; it only gates the
     * button in game mode.
     */
    private var levelsEnabled = false

    /**
     * Full-size background URLs, indexed by the same position as chatSmallBackground and
     * gameSmallBackground, so each pair of lists must keep the same length and order.
     */
    val chatBackground: MutableList<String> = mutableListOf(
        "https://data.example/upload/background/room/chat_001.png",
        "https://data.example/upload/background/room/chat_002.png",
        "https://data.example/upload/background/room/chat_003.png"
    )
    val gameBackground: MutableList<String> = mutableListOf(
        "https://data.example/upload/background/room/game_1.png",
        "https://data.example/upload/background/room/game_2.png",
        "https://data.example/upload/background/room/game_3.png",
    )
    private val chatSmallBackground: MutableList<Int> = mutableListOf(
        R.drawable.bg_chat_room_small_1,
        R.drawable.bg_chat_room_small_2,
        R.drawable.bg_chat_room_small_3
    )

    private val gameSmallBackground: MutableList<Int> = mutableListOf(
        R.drawable.bg_game_room_small_1,
        R.drawable.bg_game_room_small_2,
        R.drawable.bg_game_room_small_3
    )

    lateinit var adapter: RoomBackgroundDialog.BackgroundAdapter

    /**
     * Either "game" or "chat"; refreshSelectMode returns the value stored here.
     */
    var mRoomMode: String = "game"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityEditRoomBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.titleView.init(this, getString(R.string.create_room_desc))
        mBinding.createRoom.setText(R.string.create_button)
        mBinding.createRoom.setOnClickListener {
            // The rationale handler calls again(true), so a denied-with-rationale request is
            // simply asked again instead of being abandoned.
            PermissionUtils.permission(PermissionConstants.MICROPHONE)
                .rationale { _, shouldRequest -> shouldRequest.again(true) }
                .callback(object :
                    PermissionCallback(this@CreateRoomActivity, supportFragmentManager) {

                    override fun onGranted(grantedList: List<String>) {
                        //创建房间
                        val name = mBinding.roomNameEt.text.toString()
                        // The untrimmed text is checked here, but the button is already disabled
                        // for whitespace-only names by checkConfirmEnabled.
                        if (TextUtils.isEmpty(name)) {
                            return
                        }

                        val isGame = mRoomMode == "game"
                        // Game rooms send the mode chosen in selectView and its levels, with an
                        // empty list when none are selected; chat rooms repeat mRoomMode in the
                        // third field and send null levels.
                        val body = when (isGame) {
                            true -> {
                                CreateRoomBody(
                                    name.trim(),
                                    mRoomMode,
                                    mBinding.selectView.selectMode,
                                    mBinding.selectView.selectedLevels ?: mutableListOf()
                                )
                            }
                            else -> {
                                CreateRoomBody(name.trim(), mRoomMode, mRoomMode, null)
                            }
                        }
                        CreateRoomHelper.createRoomV1(
                            body,
                            this@CreateRoomActivity, true
                        , this@CreateRoomActivity, this@CreateRoomActivity) {
                            val roomId = it.roomId
                            // Position 1 selected in game mode sends gameBackground[1], the full
                            // image behind the bg_game_room_small_2 thumbnail.
                            val rsp = if (isGame) {
                                gameBackground[adapter.selectPosition]
                            } else {
                                chatBackground[adapter.selectPosition]
                            }
                            sendHttpRequestOnCallBack(
                                CoroutineScope(Dispatchers.IO),
                                {
                                    // Waits 3 seconds on the IO scope before setting the
                                    // background of the newly created room.
                                    delay(3000L)
                                    updateRoomBackground(UpdateRoomBackground(roomId, rsp))
                                },
                                false,
                                null
                            ) {

                            }
                        }
                    }

                }).request()
        }
        mBinding.roomNameEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // Despite its name this is the text itself; typing "abc" shows "3/50".
                    val length = s.toString()
                    if (length.isNotNullOrEmpty()) {
                        mBinding.nickNameLengthTv.text = "${length.length}/50"
                    } else {
                        mBinding.nickNameLengthTv.text = "0/50"
                    }
                    checkConfirmEnabled()
                }
            }

        })
        // Clicking the already selected mode does nothing, so the thumbnail selection is only
        // reset when the mode actually changes.
        mBinding.layoutModeMlbb.setOnClickListener {
            if (mRoomMode != "game") {
                mRoomMode = refreshSelectMode("game")
                checkConfirmEnabled()
            }
        }
        mBinding.layoutModeChat.setOnClickListener {
            if (mRoomMode != "chat") {
                mRoomMode = refreshSelectMode("chat")
                checkConfirmEnabled()
            }
        }
        // Lets the rank selector report whether its current selection is enough to allow creating
        // a game room.
        mBinding.selectView.onConfirmEnabledListener = {
            levelsEnabled = it
            checkConfirmEnabled()
        }

        // 获取模版段位
        GlobalConfigsHelper.getInstance().fetchCreateRoomTemplate().observe(this) {
            if (it is ApiResult.Success) {
                val template = it.data
                // Only a non-empty level list from a successful template response fills the rank
                // selector.
                template?.game?.levels?.let { levels ->
                    if (levels.isNotEmpty()) {
                        // Fixed at 1 and "rank", so the following count check always passes.
                        val count = 1
                        val title = "rank"

                        if (count > 0) {
                            var defaultLevels: MutableList<RoomLevel>? = null
                            //拿到游戏当前段位，自动选中
                            val userSkillInfo =
                                CurrentUserHelper.getCurrentUser()?.userInfo?.userSkillInfos?.getOrNull(
                                    0
                                )
                            // With skill info present, defaultLevels becomes an empty list when no
                            // level matches the first skill's levelId, but stays null when the
                            // user has no skill info.
                            if (userSkillInfo != null) {
                                defaultLevels = mutableListOf()
                                val level = levels.find { l ->
                                    l.levelId == userSkillInfo.levelId
                                }
                                if (level != null) {
                                    defaultLevels.add(level)
                                }
                            }
                            mBinding.selectView.setData(count, title, levels, defaultLevels)
                        }

                    }
                }
            }
        }


        val divider = dip(9.5f).toInt()
        // Sets each thumbnail's width to a third of the screen after the 32dp and 19dp margins; on
        // a 360dp-wide screen at density 1 that is (360-32-19)/3 = 103px.
        val screenWidth = ((screenWidth() - dip(32) - dip(19)) / 3.0f)
        mBinding.rvBackground.updateLayoutParams<ViewGroup.LayoutParams> {
            // Keeps a 0.72 width-to-height ratio, so 103px wide gives a row height of 143px.
            height = (screenWidth / 0.72f).toInt()
        }
        mBinding.rvBackground.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        mBinding.rvBackground.addItemDecoration(
            SpaceItemDecoration(
                0,
                -divider,
                0,
                0,
                divider,
                0,
                0,
                0
            )
        )
        // Must be assigned before refreshSelectMode runs below, because that method writes to the
        // lateinit adapter.
        adapter = RoomBackgroundDialog.BackgroundAdapter(screenWidth.toInt())
        mBinding.rvBackground.adapter = adapter
        // The selected position is what the create callback later uses as the index into the
        // full-size background list.
        adapter.setOnItemClickListener { _, _, p ->
            if (adapter.selectPosition != p) {
                adapter.selectPosition = p
            }
        }
        // Applies the default "game" mode so the highlight, the rank selector and the thumbnails
        // match mRoomMode at start.
        refreshSelectMode(mRoomMode)
        checkConfirmEnabled()
        mBinding.roomNameEt.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) KeyboardUtils.hideSoftInput(v)
        }
    }

    /**
     * Any mode other than "game" is treated as chat and normalised to "chat" in the returned
     * value. Both branches bold the chosen label, set the other to medium weight and show the rank
     * selector only in game mode. They also select the first thumbnail of the new set.
     */
    private fun refreshSelectMode(mode: String): String {
        if (mode == "game") {
            mBinding.layoutModeMlbb.isSelected = true
            mBinding.tvModeMlbb.isSelected = true
            mBinding.tvModeMlbb.typeface = ResourcesCompat.getFont(TimoApplication.context, R.font.gilroy_bold)
            mBinding.layoutModeChat.isSelected = false
            mBinding.tvModeChat.isSelected = false
            mBinding.tvModeChat.typeface = ResourcesCompat.getFont(TimoApplication.context, R.font.gilroy_medium)
            mBinding.selectView.visibility = View.VISIBLE
            adapter.selectPosition = 0
            adapter.setNewInstance(gameSmallBackground)
        } else {
            mBinding.layoutModeMlbb.isSelected = false
            mBinding.tvModeMlbb.isSelected = false
            mBinding.tvModeMlbb.typeface = ResourcesCompat.getFont(TimoApplication.context, R.font.gilroy_medium)
            mBinding.layoutModeChat.isSelected = true
            mBinding.tvModeChat.isSelected = true
            mBinding.tvModeChat.typeface = ResourcesCompat.getFont(TimoApplication.context, R.font.gilroy_bold)
            mBinding.selectView.visibility = View.GONE
            adapter.selectPosition = 0
            adapter.setNewInstance(chatSmallBackground)
            return "chat"
        }
        return mode
    }

    /**
     * Enabled only for a non-blank trimmed name, plus levelsEnabled in game mode; "  " disables
     * the button and chat mode ignores levelsEnabled.
     */
    private fun checkConfirmEnabled() {
        mBinding.createRoom.isEnabled =
            !TextUtils.isEmpty(mBinding.roomNameEt.text?.trim()) && (mRoomMode != "game" || levelsEnabled)
    }

    /**
     * Loading is shown on the create button itself, and the call is skipped once the activity is
     * finishing.
     */
    override fun showLoading() {
        if (isFinishing) {
            return
        }
        mBinding.createRoom.startLoading()
    }

    override fun hideLoading() {
        if (isFinishing) {
            return
        }
        mBinding.createRoom.cancelLoading()
    }

    /**
     * Returns the view the base activity uses for the status-bar space.
     */
    override fun getStateBarSpaceView(): View {
        return mBinding.spaceView
    }

    /**
     * Returning true asks the base activity to hide the keyboard when the user touches outside the
     * input.
     */
    override fun isCanceledKeyboardOnTouchOutside(): Boolean {
        return true
    }

    companion object {
        /**
         * Starts the screen with no extras; all of its state is built in onCreate.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CreateRoomActivity::class.java))
        }
    }
}

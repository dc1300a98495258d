/*
 * Lets the user edit an existing room's name, type (game or chat), background and, for game rooms,
 * the mode and skill levels, then saves the changes. The screen is filled from the RoomData handed
 * over by start(). The room type decides which background thumbnails the horizontal list shows and
 * whether the level selector is visible. checkConfirmEnabled enables saving only for a non-blank
 * name and, in game mode, once the level selector has reported valid input. Saving asks for the
 * microphone permission, sends the edit request, then on success fires a separate background
 * update and finishes.
 */
package cool.timo.android.ui.room

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PermissionUtils
import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.databinding.ActivityEditRoomBinding
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.PermissionCallback
import cool.timo.android.inner.utils.SpaceItemDecoration
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.screenWidth
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.repository.model.CreateRoomTemplate
import cool.timo.android.repository.model.RoomData
import cool.timo.android.repository.model.RoomLevel
import cool.timo.android.repository.model.UpdateRoomBackground
import cool.timo.android.repository.model.body.EditRoomBody
import cool.timo.android.ui.room.dialog.RoomBackgroundDialog.BackgroundAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class EditRoomActivity : BaseActivity() {

    companion object {
        /**
         * Stores the room under the "data" extra, which onCreate reads back; the activity closes
         * itself when that extra is missing.
         */
        fun start(context: Context, roomData: RoomData) {
            val intent = Intent(context, EditRoomActivity::class.java)
            intent.putExtra("data", roomData)
            context.startActivity(intent)
        }
    }

    override fun getStateBarSpaceView(): View {
        return mBinding.spaceView
    }

    /*****************************************分割线*********************************************/

    lateinit var mBinding: ActivityEditRoomBinding
    var mRoomData: RoomData? = null //房间数据
    //背景图
    val chatBackground = mutableListOf(
        "https://cdn.example/upload/background/room/chat_001.png",
        "https://cdn.example/upload/background/room/chat_002.png",
        "https://cdn.example/upload/background/room/chat_003.png"
    )
    /**
     * Full-size URLs matched to the thumbnails by position: saving sends
     * gameBackground[selectPosition], so this list must keep the same length and order as
     * gameSmallBackground.
     */
    val gameBackground = mutableListOf(
        "https://cdn.example/upload/background/room/game_1.png",
        "https://cdn.example/upload/background/room/game_2.png",
        "https://cdn.example/upload/background/room/game_3.png"
    )
    /**
     * Thumbnails shown in the list while in chat mode; item i stands for chatBackground[i].
     */
    private val chatSmallBackground = mutableListOf(
        R.drawable.bg_chat_room_small_1,
        R.drawable.bg_chat_room_small_2,
        R.drawable.bg_chat_room_small_3,
    )
    private val gameSmallBackground = mutableListOf(
        R.drawable.bg_game_room_small_1,
        R.drawable.bg_game_room_small_2,
        R.drawable.bg_game_room_small_3,
    )
    /**
     * Holds "game" or "chat"; after the defaults it is set only from the return value of
     * refreshSelectMode. It chooses the URL list, the request body shape and the confirm rule.
     */
    var mRoomMode = "game"

    /**
     * Assigned inside the list setup below; refreshSelectMode and the save handler read
     * selectPosition from it, so that setup must run before either of them.
     */
    lateinit var adapter: BackgroundAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityEditRoomBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mRoomData = intent.getParcelableExtra("data")
        if (mRoomData == null) {
            finish()
            return
        }
        mBinding.titleView.init(this, getString(R.string.room_desc))
        //保存修改
        mBinding.createRoom.setOnClickListener {
            // The rationale callback always asks again, and the save logic runs only in onGranted.
            PermissionUtils.permission("MICROPHONE")
                .rationale { _, shouldRequest -> shouldRequest.again(true) }
                .callback(object : PermissionCallback(this@EditRoomActivity, supportFragmentManager) {
                    override fun onGranted(granted: List<String>) {
                        // Checked again here because the grant callback can arrive after the form
                        // has changed.
                        if (mBinding.createRoom.isEnabled) {
                            val nickName = mBinding.roomNameEt.text.toString()
                            if (TextUtils.isEmpty(nickName)) {
                                return
                            }
                            // A game body carries the selector's mode and levels, or an empty list
                            // when there are none; a chat body passes mRoomMode where the game
                            // body passes selectMode, and it sends no levels.
                            val body = if (mRoomMode == "game") {
                                EditRoomBody(mRoomData?.roomId, nickName.trim(), mBinding.selectView.selectMode,
                                    mRoomData?.seq, mRoomMode, mBinding.selectView.selectedLevels ?: arrayListOf<RoomLevel>())
                            } else {
                                EditRoomBody(mRoomData?.roomId, nickName.trim(), mRoomMode,
                                    mRoomData?.seq, mRoomMode)
                            }
                            // Emits three values in order, PreExecute, then the request result,
                            // then Completed, and the observer passes each of them to
                            // handleLoading.
                            val resultLiveDate = liveData(Dispatchers.IO) {
                                emit(ApiResult.PreExecute)
                                // A response that is not successful becomes Failed with its
                                // status, message and data, and any thrown exception becomes
                                // Error.
                                val result = try {
                                    val resp = ApiClient.apiService.editRoomInfo(body).await()
                                    if (resp.isSucceed) {
                                        ApiResult.Success(resp.data)
                                    } else ApiResult.Failed(resp.status, resp.msg, resp.data)
                                } catch (exp: Exception) {
                                    ApiResult.Error(exp)
                                }
                                handleUnifiedManagement(result)
                                emit(result)
                                emit(ApiResult.Completed)
                            }
                            resultLiveDate.observe(this@EditRoomActivity) { result ->
                                handleLoading(result, this@EditRoomActivity)
                                when (result) {
                                    is ApiResult.Success<*> -> {
                                        val roomId = mRoomData?.roomId
                                        // Uses the same position in both lists, so chat mode with
                                        // position 2 sends chatBackground[2]. The background
                                        // request runs on its own IO scope, and the screen does
                                        // not wait for its result.
                                        val bg = if (mRoomMode == "game") gameBackground[adapter.selectPosition] else chatBackground[adapter.selectPosition]
                                        //更新房间背景
                                        sendHttpRequestOnCallBack(
                                            CoroutineScope(Dispatchers.IO),
                                            {
                                                updateRoomBackground(UpdateRoomBackground(roomId, bg))
                                            },
                                            false,
                                            null
                                        ) {
                                        }
                                        // The toast and finish happen as soon as the background
                                        // request is launched.
                                        showSuccessToast(R.string.save_success_toast)
                                        finish()
                                    }
                                    is ApiResult.Failed -> {
                                    }
                                    is ApiResult.Error -> {
                                    }
                                    else -> {
                                    }
                                }
                            }
                        }
                    }

                    override fun onDenied(deniedForever: List<String>, denied: List<String>) {
                        super.onDenied(deniedForever, denied)
                    }
                })
                .request()
        }
        //房间名称输入
        mBinding.roomNameEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

            // The counter counts the untrimmed text, so "ab " shows 3/50, while
            // checkConfirmEnabled trims before testing for empty.
            override fun afterTextChanged(s: Editable?) {
                s?.apply {
                    val text = toString()
                    if (text.isNotNullOrEmpty()) {
                        mBinding.nickNameLengthTv.text = "${text.length}/50"
                    } else {
                        mBinding.nickNameLengthTv.text = "0/50"
                    }
                    checkConfirmEnabled()
                }
            }
        })
        // Reacts only to an actual change, because refreshSelectMode resets the selection to 0 and
        // replaces the thumbnails.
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

        //保持宽高比一致
        val divider = dip(9.5f).toInt()
        // Three items share the width left after 32dp and 19dp, so a 360dp-wide screen gives (360
        // - 32 - 19) / 3 = 103dp per item. The list height is width / 0.72, about 143dp.
        val itemWidth = (screenWidth() - dip(32) - dip(14 + 5)) / 3f
        mBinding.rvBackground.apply {
            layoutParams = layoutParams.apply {
                height = (itemWidth / 0.72f).toInt()
            }
            layoutManager = LinearLayoutManager(this@EditRoomActivity, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(SpaceItemDecoration(0, -divider, 0, 0, divider))
            // Inside apply, a plain "adapter" would mean the RecyclerView's property, so the
            // activity field is named explicitly. A click changes the selection only when it
            // differs from the current one.
            adapter = BackgroundAdapter(itemWidth.toInt()).apply {
                setOnItemClickListener { _, _, position ->
                    if (this@EditRoomActivity.adapter.selectPosition != position) {
                        this@EditRoomActivity.adapter.selectPosition = position
                    }
                }
                // Stored here so that the click listener, refreshSelectMode and the save handler
                // all use this same instance.
                this@EditRoomActivity.adapter = this
            }
        }

        //房间数据
        mRoomData?.roomInfo?.apply {
            mBinding.roomNameEt.setText(roomName)
            mRoomMode = refreshSelectMode(roomType)
            checkConfirmEnabled()
            //默认背景图
            adapter.selectPosition = maxOf(0, (if (mRoomMode == "chat") chatBackground else gameBackground).indexOfFirst { bg ->
                bg == background
            })
        }
        //房间等级
        mBinding.selectView.onConfirmEnabledListener = { enable ->
            levelsEnabled = enable
            checkConfirmEnabled()
        }
        // The initial levels come from the first matching case. Existing room levels are copied.
        // An empty room list means the selector's unlimited level. When the room has no level list
        // and the user has a first skill entry, the template level with the same levelId is used,
        // which gives an empty list if none matches. Otherwise the value is null.
        GlobalConfigsHelper.getInstance().fetchCreateRoomTemplate().observe(this) { result ->
            when (result) {
                is ApiResult.Success<*> -> {
                    val template = result.data as CreateRoomTemplate?
                    val levels = template?.game?.levels
                    if (template != null && !levels.isNullOrEmpty()) {
                        val currentUser = CurrentUserHelper.getCurrentUser()
                        val skillRank = currentUser?.userInfo?.userSkillInfos?.getOrNull(0)
                        val roomLevel =  when {
                            mRoomData?.roomInfo?.roomSkillLevels?.isNotEmpty() == true -> {
                                mRoomData?.roomInfo?.roomSkillLevels?.toMutableList()
                            }
                            mRoomData?.roomInfo?.roomSkillLevels?.isEmpty() == true -> {
                                mutableListOf(mBinding.selectView.unlimitedRoomLevel)
                            }
                            skillRank != null -> {
                                arrayListOf<RoomLevel>().apply {
                                    for (level in levels) {
                                        if (level.levelId == skillRank.levelId) {
                                            add(level)
                                            break
                                        }
                                    }
                                }
                            }
                            else -> null
                        }
                        // Any roomMode other than "classic", null included, opens the selector in
                        // "rank".
                        val mode = if (mRoomData?.roomInfo?.roomMode == "classic") {
                            "classic"
                        } else {
                            "rank"
                        }
                        mBinding.selectView.setData(2, mode, levels, roomLevel)
                    }
                }
                else -> {
                }
            }
        }
        // Hides the soft keyboard when the name field loses focus.
        mBinding.roomNameEt.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                KeyboardUtils.hideSoftInput(v)
            }
        }
    }

    /**
     * Updated only by the selector's onConfirmEnabledListener; it stays false until that listener
     * fires, so saving in game mode remains disabled until then.
     */
    private var levelsEnabled = false

    /**
     * Flips the selected state and bold or medium font between the two tabs, shows the level
     * selector only for game, resets the selection to 0 and swaps the thumbnail list. Any mode
     * other than "game" is treated as "chat", and the returned value is what callers store.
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
            return "game"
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
    }

    /**
     * Chat mode with the name "  " trims to empty and disables the button, and game mode with
     * "Room" stays disabled while levelsEnabled is false.
     */
    private fun checkConfirmEnabled() {
        val nickName = mBinding.roomNameEt.text?.trim()
        mBinding.createRoom.isEnabled = !nickName.isNullOrEmpty() && (mRoomMode != "game" || levelsEnabled)
    }

    /*****************************************分割线*********************************************/

    override fun isCanceledKeyboardOnTouchOutside(): Boolean {
        return true
    }

    /**
     * Skipped once the activity is finishing, as after a successful save.
     */
    override fun showLoading() {
        if (isFinishing) return
        mBinding.createRoom.startLoading()
    }

    override fun hideLoading() {
        if (isFinishing) return
        mBinding.createRoom.cancelLoading()
    }
}

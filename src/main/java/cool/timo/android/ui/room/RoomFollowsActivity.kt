/*
 * Shows a list of users taken from a RoomFollowMessageData and lets the user follow the selected
 * ones in a single request. onReceiveRoomFollow opens the screen on the UI thread when the data
 * has a non-empty list and the user is not in a room, and passes the data under the "data" extra.
 * onCreate reads it back and closes at once when it is missing or empty. Otherwise it fills the
 * adapter, whose selection count enables the follow button. A successful follow closes the screen
 * and shows a success toast.
 */
package cool.timo.android.ui.room

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.databinding.ActivityRoomFollowsBinding
import cool.timo.android.helper.room.AgoraHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.ThreadExecutor
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.repository.model.RoomFollowMessageData
import cool.timo.android.ui.room.adapter.RoomFollowAdapter

class RoomFollowsActivity : BaseActivity() {

    private val followUserAdapter by lazy { RoomFollowAdapter() }

    private val binding by lazy { ActivityRoomFollowsBinding.inflate(layoutInflater) }

    companion object {
        fun onReceiveRoomFollow(data: RoomFollowMessageData?) {
            // Null data or an empty list opens nothing.
            if (data != null && !data.list.isNullOrEmpty()) {
                ThreadExecutor.runOnUI {
                    // Not shown while the user is inside a room
                    if (AgoraHelper.getInstance().inRoom()) {
                        return@runOnUI
                    }
                    val intent = Intent(TimoApplication.context, RoomFollowsActivity::class.java)
                    // The key must match the one onCreate reads back.
                    intent.putExtra("data", data)
                    ActivityUtils.startActivity(intent, R.anim.dialog_bottom_in, R.anim.dialog_bottom_out)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val data = intent?.getParcelableExtra<RoomFollowMessageData>("data")
        if (data != null && !data.list.isNullOrEmpty()) {
            binding.imgClose.setOnClickListener {
                finish()
            }

            // The button is enabled only while at least one user is selected; a count of 0
            // disables it.
            followUserAdapter.onSelectedChange = { position, isSelected, count ->
                binding.btnFollow.isEnabled = count > 0
            }

            followUserAdapter.setData(data.list!!.toMutableList())

            binding.rvFollow.apply {
                layoutManager = LinearLayoutManager(this@RoomFollowsActivity)
                adapter = followUserAdapter
            }

            binding.btnFollow.setOnClickListener {
                val ids = followUserAdapter.getSelectedIds()
                sendHttpRequestOnCallBack(lifecycleScope, {
                    // Selected ids go out as one comma-joined string, e.g. ids 3 and 8 become
                    // "3,8".
                    this.batchFollows(ids.joinToString(","))
                }, true, binding.btnFollow) {
                    onSucceed = {
                        finish()
                        showSuccessToast(R.string.follow_success_toast)
                    }
                }
            }
        } else {
            finish()
        }
    }

    override fun getStateBarSpaceView(): View {
        return binding.spaceView
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish, so every close uses the same bottom animations, including
        // the early close in onCreate when data is missing.
        overridePendingTransition(R.anim.dialog_bottom_in, R.anim.dialog_bottom_out)
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }
}

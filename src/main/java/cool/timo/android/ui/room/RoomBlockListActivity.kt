/*
 * Shows a room's block list in a paged RecyclerView, and lets the user unblock an entry or open a
 * user's detail screen. The start function passes the room id as the "id" extra. onCreate reads
 * that id, wires the refresh, load-more and adapter click listeners, then loads the first page.
 * getBlockList keeps the page counter next in step with the refresh layout: a refresh resets it to
 * 0 and a full page advances it. After each list request, the empty view and the list's visibility
 * are set from the adapter's item count.
 */
package cool.timo.android.ui.room

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cool.timo.android.R
import cool.timo.android.databinding.ActivityBlockListBinding
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.repository.model.SimpleUser
import cool.timo.android.repository.model.UpdateBlackByRoom
import cool.timo.android.ui.block.BlockListAdapter
import cool.timo.android.ui.user.activity.UserDetailActivity

class RoomBlockListActivity : BaseActivity() {

    private lateinit var mBinding:ActivityBlockListBinding
    private val mBlockListAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BlockListAdapter()
    }

    /**
     * Room whose block list is loaded and edited; it stays 0 until onCreate reads the extra.
     */
    private var roomId:Long = 0

    /**
     * Page index sent with each list request; it changes only on a refresh or after a full page
     * arrives.
     */
    private var next = 0

    companion object {
        fun start(context:Context?,roomId:Long?){
            // A null context or id returns without starting anything.
            if (context == null || roomId == null) return
            with(Intent(context,RoomBlockListActivity::class.java)){
                putExtra("id",roomId)
                context.startActivity(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityBlockListBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // A missing extra gives -1, so the check below closes the screen for a missing or
        // non-positive id before any request is made.
        roomId = intent?.getLongExtra("id",-1)?:-1L
        if (roomId<=0) {
            finish()
            return
        }

        mBinding.titleView.init(this, getString(R.string.room_blacklist_lable))
        mBinding.rlBlockList.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        mBinding.rlBlockList.adapter = mBlockListAdapter
        mBinding.refreshLayout.setOnRefreshListener {
            getBlockList(true)
        }
        mBinding.refreshLayout.setOnLoadMoreListener {
            getBlockList(false)
        }
        mBlockListAdapter.setOnItemClickListener(object:BlockListAdapter.OnItemClickListener{
            override fun onUserAvatarClicked(simpleUser: SimpleUser, position: Int) {
                simpleUser.targetId?.let { UserDetailActivity.start(this@RoomBlockListActivity,it, "room_block_list") }
            }

            // The row leaves the list only after the server call succeeds, using the position
            // captured when the row was clicked; notifyItemRemoved runs only when remove returns a
            // non-null value.
            override fun onRemoveClicked(simpleUser: SimpleUser, position: Int) {
                sendHttpRequestOnCallBack(lifecycleScope, {
                    removeBlackByRoom(UpdateBlackByRoom(roomId, simpleUser.userId))
                },true,this@RoomBlockListActivity){
                    setOnSucceed {
                        mBlockListAdapter.remove(position)?.let {
                            mBlockListAdapter.notifyItemRemoved(position)
                        }
                        mBinding.emptyLayout.visibility = if (mBlockListAdapter.itemCount <= 0 ) View.VISIBLE else View.GONE
                    }
                }
            }
        })

        getBlockList(true)
    }

    private fun getBlockList(isRefresh:Boolean){
        if (isRefresh){
            next = 0
            // Load-more stays off until the first page shows whether more rows exist, so a
            // load-more cannot send a request while next is being reset.
            mBinding.refreshLayout.setEnableLoadMore(false)
        }
        sendHttpRequestOnCallBack(lifecycleScope, {
            getRoomBlackList(roomId,next)
        },true,this){
            setOnSucceed {
                val results = it?.rows
                // A null or empty page stops load-more; on a refresh it also clears the adapter's rows.
                if (results.isNullOrEmpty()){
                    if (isRefresh) {
                        mBlockListAdapter.clear()
                        mBlockListAdapter.notifyDataSetChanged()
                    }
                    mBinding.refreshLayout.finishLoadMore()
                    mBinding.refreshLayout.setEnableLoadMore(false)
                } else {
                    if (isRefresh) mBlockListAdapter.clear()
                    mBlockListAdapter.addAll(results)
                    mBlockListAdapter.notifyDataSetChanged()
                    // A full page of 20 means more may follow
                    if (results.size >= 20){
                        // Example: a refresh that returns 20 rows sets next to 1, so the following
                        // load-more asks for page 1; a page of 19 rows leaves next at 0 and turns
                        // load-more off.
                        next += 1
                        mBinding.refreshLayout.setEnableLoadMore(true)
                    } else {
                        mBinding.refreshLayout.setEnableLoadMore(false)
                    }
                }
            }
            // Both finish calls run whichever gesture started the request, and the empty view is
            // checked again here as well as in the success branch; an empty list is made
            // INVISIBLE, so the empty layout shows in its place.
            setOnCompleted {
                mBinding.refreshLayout.finishLoadMore()
                mBinding.refreshLayout.finishRefresh()
                mBinding.emptyLayout.visibility = if (mBlockListAdapter.itemCount <= 0 ) View.VISIBLE else View.GONE
                mBinding.refreshLayout.visibility =
                    if (mBinding.emptyLayout.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }
        }
    }
}

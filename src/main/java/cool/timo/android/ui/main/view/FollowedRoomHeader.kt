/*
 * Builds the header shown above the followed-rooms list, made of a horizontal strip of followed
 * users and a banner carousel. The init block inflates the layout and wires both widgets once. An
 * invite entry is added as the strip's header view, and user taps and banner taps are passed to
 * the public callback properties. Those callbacks are read only when a click happens, so they can
 * be assigned after construction. The setters feed data to the strip and the banner afterwards.
 */
package cool.timo.android.ui.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.applog.tracker.Tracker
import com.youth.banner.indicator.RectangleIndicator
import cool.timo.android.databinding.HeaderFollowedRoomBinding
import cool.timo.android.databinding.ViewFollowedRoomItemBinding
import cool.timo.android.inner.utils.SpaceItemDecoration
import cool.timo.android.inner.view.adapter.CommonBannerAdapter
import cool.timo.android.inner.view.adapter.SingleTypeRecyclerAdpater
import cool.timo.android.repository.model.CommonBanner
import cool.timo.android.repository.model.RoomUser

class FollowedRoomHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(
    context,
    attrs
) {
    private val mBinding: HeaderFollowedRoomBinding
    private val bannerAdapter = CommonBannerAdapter()
    /**
     * Called with the tapped user when a strip item is clicked; a null value ignores the tap.
     */
    var onStartVoiceRoom: ((user: RoomUser) -> Unit)? = null
    var onBannerClickListener: ((banner: CommonBanner) -> Unit)? = null
    /**
     * Invoked when the leading invite entry is tapped.
     */
    var inviteListener: (() -> Unit)? = null

    /**
     * Assigned in init before any setter can run, so the setters never see it uninitialized.
     */
    private lateinit var adapter: SingleTypeRecyclerAdpater<RoomUser>

    init {
        mBinding = HeaderFollowedRoomBinding.inflate(LayoutInflater.from(context), this, true)
        // Matches the parent's width and wraps its own content height.
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // Converts 16 dp to pixels, for example 48 px at density 3.0.
        val spacing = (16 * context.resources.displayMetrics.density).toInt()
        mBinding.recyclerView.addItemDecoration(
            SpaceItemDecoration(
                top = spacing
            )
        )
        mBinding.recyclerView.layoutManager =
            LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        adapter =
            SingleTypeRecyclerAdpater<RoomUser>(context, FollowedRoomItemView::class.java).apply {
                // Reuses the item layout for the invite entry without binding any user data to it;
                // attachToParent is false because the adapter adds it.
                val inviteBinding =
                    ViewFollowedRoomItemBinding.inflate(
                        LayoutInflater.from(context),
                        mBinding.recyclerView,
                        false
                    )
                inviteBinding.root.setOnClickListener {
                    Tracker.onClick(it)
                    inviteListener?.invoke()
                }
                addHeaderView(inviteBinding.root)
                // The type check keeps header or other non-user entries from reaching
                // onStartVoiceRoom.
                setOnItemClickListener { view, pos, data ->
                    if (data is RoomUser) {
                        onStartVoiceRoom?.invoke(data)
                    }
                }
            }
        mBinding.recyclerView.adapter = adapter
        mBinding.bannerView
            .setIndicator(RectangleIndicator(context))
            .setAdapter(bannerAdapter)
            .setOnBannerListener(object : CommonBannerAdapter.CommonBannerListener() {
                override fun OnBannerClick(data: CommonBanner, position: Int) {
                    onBannerClickListener?.invoke(data)
                }
            })

    }

    /**
     * Null is passed straight to the adapter.
     */
    fun setFollowRooms(followRooms: List<RoomUser>?) {
        adapter.addData(followRooms)
    }

    fun setBannerData(data: List<CommonBanner>?) {
        mBinding.bannerView.setDatas(data)
        // Hides the carousel for null or empty data, so no blank banner area is left.
        mBinding.bannerView.visibility = if (data.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

}

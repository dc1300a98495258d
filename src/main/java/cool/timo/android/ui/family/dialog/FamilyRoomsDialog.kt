/*
 * Bottom-sheet dialog that lists a family's rooms and offers a create-room entry. show() stores
 * the family id and an initial room count in the arguments and keeps the click listener on the
 * instance. onViewCreated checks the id, shows the initial count and starts a pull-to-refresh that
 * runs refreshRooms. That request replaces the list and the count. When it completes, a
 * create-room footer is shown or hidden depending on whether the user is already in a room. Room
 * and footer clicks go back to the caller through OnClickListener.
 */
package cool.timo.android.ui.family.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.databinding.DialogFamilyRoomsBinding
import cool.timo.android.databinding.ItemCreateRoomBinding
import cool.timo.android.helper.room.AgoraHelper
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.repository.model.RoomRecommend
import cool.timo.android.ui.family.adapter.FamilyRoomAdapter

class FamilyRoomsDialog : BaseDialogFragment() {

    lateinit var binding: DialogFamilyRoomsBinding
    /**
     * Null until the first completed refresh that finds the user outside a room. After that it
     * holds the single footer attached to the adapter.
     */
    var createRoomBinding: ItemCreateRoomBinding? = null
    private lateinit var familyId: String

    override fun getTheme(): Int {
        return R.style.TimoBottomSheetDialogTheme
    }

    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun isCanceledOnTouchOutside() = true

    override fun getGravity() = Gravity.BOTTOM

    override fun getWindowAnimations() = R.style.DialogBottomInAnimation

    override fun isTransparentNavigationBar() = true

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogFamilyRoomsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data = arguments?.getString("id")
        // Without a family id there is nothing to load, so the dialog closes itself before
        // familyId is set or a request is made.
        if (data.isNullOrEmpty()) {
            tryHide()
            return
        }
        familyId = data
        // Initial count from show(), shown until the first response replaces it. A missing count
        // becomes 0.
        val number = arguments?.getInt("data") ?: 0
        binding.tvTitle.text =
            getString(R.string.family_room_number_label, number.toString())
        binding.refreshLayout.setOnRefreshListener {
            refreshRooms()
        }
        // Runs after familyId is assigned, because the refresh listener calls refreshRooms, which
        // reads that lateinit field.
        binding.refreshLayout.autoRefresh()
        binding.rvRoom.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rvRoom.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItemOrNull(position)?.let {
                listener?.onClickRoom(it)
            }
        }
    }

    private val adapter by lazy {
        FamilyRoomAdapter()
    }

    private fun refreshRooms() {
        sendHttpRequestOnCallBack(
            scope = lifecycleScope,
            request = {
                getFamilyRooms(familyId)
            },
            isUnifiedManagement = true
        ) {
            setOnSucceed { data ->
                binding.tvTitle.text = getString(
                    R.string.family_room_number_label,
                    data?.roomSize?.toString() ?: "0"
                )
                // Family rooms come first, then the other list. For example, 2 family rooms and 3
                // others give 5 rows in that order.
                adapter.data.clear()
                data?.familyRoomList?.let {
                    adapter.data.addAll(it)
                }
                data?.list?.let {
                    adapter.data.addAll(it)
                }
                adapter.notifyDataSetChanged()
            }
            // Stops the refresh spinner, then updates the create-room footer.
            setOnCompleted {
                binding.refreshLayout.finishRefresh()
                val inRoom = AgoraHelper.getInstance().inRoom()
                if (inRoom) {
                    // The footer is hidden rather than removed, so it can be shown again on a
                    // later refresh without inflating it twice.
                    createRoomBinding?.root?.isGone = true
                } else {
                    // The footer is inflated and attached only once. Later refreshes just make the
                    // existing one visible.
                    if (!adapter.hasFooterLayout()) {
                        createRoomBinding =
                            ItemCreateRoomBinding.inflate(
                                layoutInflater,
                                binding.rvRoom,
                                false
                            )
                        createRoomBinding!!.root.setOnClickListener {
                            Tracker.onClick(it)
                            // The dialog hides before the listener is told to create a room.
                            tryHide()
                            listener?.onClickCreateRoom()
                        }
                        adapter.addFooterView(createRoomBinding!!.root)
                    }
                    createRoomBinding?.root?.isVisible = true
                }
            }
        }
    }

    /**
     * Set only by show(). If it is null, clicks are ignored.
     */
    private var listener: OnClickListener? = null

    interface OnClickListener {

        fun onClickCreateRoom()

        fun onClickRoom(room: RoomRecommend)
    }

    companion object {

        fun show(
            fm: FragmentManager,
            familyId: String?,
            roomCount: Int?,
            listener: OnClickListener
        ) {
            // With no family id nothing is shown. A null room count is stored as 0.
            if (familyId.isNullOrEmpty()) return
            val dialog = FamilyRoomsDialog()
            dialog.arguments = Bundle().apply {
                putString("id", familyId)
                putInt("data", roomCount ?: 0)
            }
            dialog.listener = listener
            dialog.tryShow(fm)
        }
    }
}

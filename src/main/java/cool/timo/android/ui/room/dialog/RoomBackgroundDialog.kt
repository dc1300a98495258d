/*
 * Shows a bottom-sheet picker for a voice room's background, offering three fixed choices for
 * chat-type rooms and three for all other rooms. The list shows local drawable thumbnails, and a
 * thumbnail's position is also the index into the matching list of image URLs, so each thumbnail
 * list must match its URL list in length and order. Tapping a thumbnail puts the matching URL in
 * the activity-scoped view model's editBackground as a preview. Confirming sends that URL to the
 * server, and on success stores it in roomData and closes the dialog. Destroying the view clears
 * the preview.
 */
package cool.timo.android.ui.room.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import com.chad.library.adapter.base.BaseQuickAdapter
import cool.timo.android.R
import cool.timo.android.databinding.DialogRoomBackgroundBinding
import cool.timo.android.databinding.ItemRoomBackgroundBinding
import cool.timo.android.helper.room.VoiceRoomViewModel
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.SpaceItemDecoration
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.screenWidth
import cool.timo.android.inner.view.adapter.BaseVBHolder
import cool.timo.android.repository.model.UpdateRoomBackground
import kotlin.math.max

class RoomBackgroundDialog : BaseDialogFragment() {
    companion object {
        fun show(fm: FragmentManager) {
            RoomBackgroundDialog().tryShow(fm)
        }
    }

    private lateinit var binding: DialogRoomBackgroundBinding

    private val viewModel: VoiceRoomViewModel by activityViewModels()

    private lateinit var adapter: BackgroundAdapter

    /**
     * Entry i pairs with chatSmallBackground[i]. Changing the order here without changing that
     * list would send a different image from the one the user picked.
     */
    private val chatBackground: List<String> = mutableListOf(
        "https://cdn.example/upload/background/room/chat_001.png",
        "https://cdn.example/upload/background/room/chat_002.png",
        "https://cdn.example/upload/background/room/chat_003.png",
    )

    /**
     * Entry i pairs with gameSmallBackground[i], and is used whenever the room is not chat-type.
     */
    private val gameBackground: List<String> = mutableListOf(
        "https://cdn.example/upload/background/room/game_1.png",
        "https://cdn.example/upload/background/room/game_2.png",
        "https://cdn.example/upload/background/room/game_3.png",
    )

    private val chatSmallBackground: List<Int> = mutableListOf(
        R.drawable.bg_chat_room_small_1,
        R.drawable.bg_chat_room_small_2,
        R.drawable.bg_chat_room_small_3,
    )

    private val gameSmallBackground: List<Int> = mutableListOf(
        R.drawable.bg_game_room_small_1,
        R.drawable.bg_game_room_small_2,
        R.drawable.bg_game_room_small_3,
    )

    /**
     * Holds drawable resource ids and marks the row at selectPosition with a check icon and a
     * stroke. Each row's width is fixed at itemWidth so that three rows span the list.
     */
    class BackgroundAdapter(private val itemWidth: Int, private val defaultSelected: Int = 0) :
        BaseQuickAdapter<Int, BaseVBHolder<ItemRoomBackgroundBinding>>(
            R.layout.item_room_background
        ) {
        // The setter asks every row to redraw with payload 1, which routes to the payload overload
        // of convert. For example, moving from 0 to 2 redraws all three rows, but none of them
        // reloads its image.
        var selectPosition = defaultSelected
            set(value) {
                field = value
                notifyItemRangeChanged(0, itemCount, 1)
            }

        override fun convert(holder: BaseVBHolder<ItemRoomBackgroundBinding>, item: Int) {
            // The holder's adapter position is compared with selectPosition, so the mark follows
            // position and not the drawable id.
            val pos = holder.bindingAdapterPosition
            val binding = holder.binding
            binding.imgBackground.setImageResource(item)
            if (selectPosition == pos) {
                binding.imgSelected.isVisible = true
                binding.imgBackground.strokeColor = ResourcesCompat.getColorStateList(
                    context.resources,
                    R.color.color_abb7ba,
                    null
                )
            } else {
                binding.imgSelected.isVisible = false
                binding.imgBackground.strokeColor = null
            }
        }

        // Runs for payload updates from the selectPosition setter. It refreshes only the selection
        // mark and keeps the image already bound.
        override fun convert(
            holder: BaseVBHolder<ItemRoomBackgroundBinding>,
            item: Int,
            payloads: List<Any>
        ) {
            val pos = holder.bindingAdapterPosition
            val binding = holder.binding
            if (selectPosition == pos) {
                binding.imgSelected.isVisible = true
                binding.imgBackground.strokeColor = ResourcesCompat.getColorStateList(
                    context.resources,
                    R.color.color_abb7ba,
                    null
                )
            } else {
                binding.imgSelected.isVisible = false
                binding.imgBackground.strokeColor = null
            }
        }

        override fun onCreateDefViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseVBHolder<ItemRoomBackgroundBinding> {
            val binding: ItemRoomBackgroundBinding = ItemRoomBackgroundBinding.inflate(
                parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
                parent,
                false
            )
            // The width is set on the freshly inflated params before the holder is returned, so
            // every row gets the same computed width.
            binding.root.layoutParams.width = itemWidth
            return BaseVBHolder(binding)
        }
    }

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogRoomBackgroundBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getTheme(): Int {
        return R.style.TimoBottomSheetDialogTheme
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWindowAnimations(): Int {
        return R.style.DialogBottomInAnimation
    }

    override fun getDialogHeight(): Int {
        return ConstraintLayout.LayoutParams.WRAP_CONTENT
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imgClose.setOnClickListener {
            Tracker.onClick(it)
            tryHide()
        }

        val decoration = dip(9.5f).toInt()
        // Three thumbnails fit across the screen; the list height follows their aspect ratio.
        val size = (screenWidth() - dip(32) - dip(19)) / 3f
        binding.rvBackground.updateLayoutParams {
            // Worked example: on a 1080 px wide screen at density 3, size is (1080 - 96 - 57) / 3
            // ≈ 309, so the height is 309 / 0.72 ≈ 429 px.
            height = (size / 0.72f).toInt()
        }
        binding.rvBackground.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.rvBackground.addItemDecoration(SpaceItemDecoration(0, -decoration, 0, 0, decoration))

        val roomData = viewModel.roomData
        val isChatType = roomData?.roomInfo?.isChatType() ?: false
        val currentBackground = roomData?.roomInfo?.background
        val backgrounds = if (isChatType) chatBackground else gameBackground
        // indexOf gives -1 when the room's background is null or is not in this list, and max
        // clamps that to 0, so the first option is preselected.
        val defaultSelected = max(0, backgrounds.indexOf(currentBackground))
        // Seeds the preview with the preselected URL, so the view model reflects a choice even
        // before any tap.
        viewModel.editBackground.value = backgrounds.getOrNull(defaultSelected)
        adapter = BackgroundAdapter(
            itemWidth = size.toInt(),
            defaultSelected = defaultSelected
        )
        adapter.addData(if (isChatType) chatSmallBackground else gameSmallBackground)
        binding.rvBackground.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.selectPosition == position) return@setOnItemClickListener
            adapter.selectPosition = position
            viewModel.editBackground.value = backgrounds[position]
        }
        binding.btnConfirm.setOnClickListener {
            Tracker.onClick(it)
            // The URL comes from the current selection. If the room's background was not in the
            // list, confirming without tapping sends the first option.
            updateBackground(backgrounds[adapter.selectPosition])
        }
    }

    private fun updateBackground(path: String) {
        // The request runs in the dialog's lifecycleScope and receives btnConfirm. roomInfo
        // changes and the dialog hides only inside the success callback.
        sendHttpRequestOnCallBack(lifecycleScope, {
            updateRoomBackground(UpdateRoomBackground(
                roomId = viewModel.roomId,
                background = path
            ))
        }, true, binding.btnConfirm) {
            setOnSucceed {
                viewModel.roomData?.roomInfo?.background = path
                tryHide()
            }
        }
    }

    override fun onDestroyView() {
        // Clears the preview before the view goes away, so the shared view model does not keep
        // showing a background that was never confirmed.
        viewModel.editBackground.value = null
        super.onDestroyView()
    }
}

/*
 * Lets the user pick a room mode (any, rank or classic) and a contiguous range of room levels
 * shown in a wrapping list. The levels list gets a synthetic unlimited entry at index 0. The
 * adapter's startIndex and endIndex hold the choice: -1 means nothing, 0 means unlimited, and
 * values above 0 mark an inclusive range of real levels. Tab clicks go through changeMode, which
 * may reset that range to fit the new mode, and item clicks grow or shrink the range from its
 * ends. Each range change goes through changeIndex, which tells onConfirmEnabledListener whether
 * anything is chosen.
 */
package cool.timo.android.ui.room.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.databinding.ItemRoomLevelBinding
import cool.timo.android.databinding.ViewSelectModeAndLevelBinding
import cool.timo.android.inner.utils.getString
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.view.adapter.BaseVBHolder
import cool.timo.android.repository.model.RoomLevel

/**
 * "选择模式"、"选择等级"通用View
 */
class SelectModeAndLevelView : ConstraintLayout {

    /**
     * FILTER_MODE, CREATE_MODE and EDIT_MODE are values for actionMode, but the class only
     * compares against FILTER_MODE, so create and edit behave the same here.
     */
    companion object {
        /**
         * 筛选模式
         */
        const val FILTER_MODE = 0

        /**
         * 创建模式
         */
        const val CREATE_MODE = 1

        /**
         * 修改模式
         */
        const val EDIT_MODE = 2

        /**
         * rank模式最多可选3个level
         */
        const val RANK_MAX_SELECTED_SIZE = 3;
    }

    /**
     * Pixel values from 37 dp and 10 dp; at density 3.0 they are 111 px and 30 px.
     * changeUnlimitedVisible uses them to give an item back its normal size.
     */
    val itemHeight = (37 * context.resources.displayMetrics.density).toInt()
    val itemMarginHorizontal = (10 * context.resources.displayMetrics.density).toInt()
    private val adapter = LevelAdapter()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : this(
        context,
        attrs,
        defStyle,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyle,
        defStyleRes
    ) {
        // Runs after all property initializers, so adapter and the fonts already exist here; this
        // body assigns binding and unlimitedRoomLevel, which have no initializers.
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ViewSelectModeAndLevelBinding.inflate(layoutInflater, this)

        // One shared instance that the levels setter inserts at index 0, so position 0 stands for
        // unlimited whenever the list is non-empty.
        unlimitedRoomLevel = RoomLevel(
            -1,
            null,
            null,
            null,
            getString(R.string.unlimit_label),
            0,
            true
        )

        // Tab clicks pass isCheck = true, so tapping the current tab does nothing and a real
        // switch rebinds the whole list.
        binding.tvUnlimited.setOnClickListener {
            changeMode("any")
        }
        binding.tvRank.setOnClickListener {
            changeMode("rank")
        }
        binding.tvClassic.setOnClickListener {
            changeMode("classic")
        }
        binding.rvLevel.layoutManager = FlexboxLayoutManager(context)
        binding.rvLevel.adapter = adapter

    }

    private val binding: ViewSelectModeAndLevelBinding
    val boldFont: Typeface? = ResourcesCompat.getFont(TimoApplication.context, R.font.gilroy_bold)
    val mediumFont: Typeface? = ResourcesCompat.getFont(TimoApplication.context, R.font.gilroy_medium)
    var actionMode: Int = FILTER_MODE

    var selectMode = "any"
        private set

    /**
     * A list equal to the current one is ignored. Otherwise the list object itself is stored and
     * changed in place: unlimited is inserted at 0 when it has items, so adapter positions are one
     * above the caller's indices.
     */
    var levels: MutableList<RoomLevel>? = null
        set(value) {
            if (field != value) {
                field = value
                value?.let {
                    if (it.isNotEmpty()) {
                        it.add(0, unlimitedRoomLevel)
                    }
                }
                adapter.setList(field)
            }
        }

    /**
     * 筛选已选择的Level
     */
    val selectedLevels: MutableList<RoomLevel>?
        get() {
            levels?.let {
                // Null when nothing (-1) or only unlimited (0) is chosen; otherwise the inclusive
                // range is copied, e.g. start 2 and end 4 give three levels.
                if (it.isNotEmpty() && adapter.startIndex > 0) {
                    val ls = ArrayList<RoomLevel>()
                    if (adapter.startIndex == adapter.endIndex) {
                        ls.add(it[adapter.startIndex])
                    } else {
                        for (i in adapter.startIndex..adapter.endIndex) {
                            ls.add(it[i])
                        }
                    }
                    return ls
                }
            }
            return null
        }

    /**
     * 筛选已选择的Level Ids
     */
    val selectedLevelIds: String?
        get() {
            // Joins ids with commas, e.g. levels with ids 5, 6 and 7 give "5,6,7"; null when
            // nothing real is chosen. The inner return leaves the getter directly.
            return selectedLevels?.takeIf { it.isNotEmpty() }?.let { list ->
                StringBuilder().let {
                    val lastSize = list.size - 1
                    list.forEachIndexed { index, level ->
                        it.append(level.levelId)
                        if(index != lastSize){
                            it.append(",")
                        }
                    }
                    return it.toString()
                }
            }
        }

    val unlimitedRoomLevel: RoomLevel



    /**
     * Gets true when the range start is 0 or more, so unlimited counts, and false when the choice
     * is cleared to -1.
     */
    var onConfirmEnabledListener: ((isEnable: Boolean) -> Unit)? = null


    /**
     * actionMode is set first because changeMode, item sizing and the click logic read it. The
     * list is copied before the setter inserts unlimited, so the caller's list is left as it was;
     * prior levels are matched by levelId.
     */
    fun setData(
        mode: Int,
        selectedMode: String,
        levels: List<RoomLevel>,
        selectedLevels: MutableList<RoomLevel>?
    ) {
        this.actionMode = mode
        // The unlimited tab is offered only in filter mode.
        binding.tvUnlimited.visibility = if (mode == FILTER_MODE) VISIBLE else GONE
        // isCheck = false applies the mode even if unchanged and skips the full notify; any range
        // reset it makes uses the old indices and may be overwritten below.
        changeMode(selectedMode, false)
        this.levels = levels.toMutableList()
        selectedLevels?.let { list ->
            if (levels.isNotEmpty() && list.size > 0) {
                // 下标基于包含“不限”项的列表
                if (list.size == 1) {
                    val selectedLevel = list[0]
                    // A level that is not found leaves the range as changeMode set it.
                    val startIndex = this.levels?.indexOfFirst { it.levelId == selectedLevel.levelId } ?: -1
                    if (startIndex > -1) {
                        adapter.changeIndex(startIndex, startIndex)
                    }
                } else {
                    val startLevel = list[0]
                    val endLevel = list[list.size - 1]
                    val startIndex = this.levels?.indexOfFirst { it.levelId == startLevel.levelId } ?: -1
                    // Start takes the first match and end the last, so repeated levelIds give the
                    // widest range.
                    val endIndex = this.levels?.indexOfLast { it.levelId == endLevel.levelId } ?: -1
                    // A missing or reversed end keeps the previous range, e.g. start 3 with end 2
                    // is ignored.
                    if (endIndex >= 0 && endIndex >= startIndex) {
                        adapter.changeIndex(startIndex, endIndex)
                    }
                }
            }
        }

    }

    /**
     * Any string other than rank or classic is handled and stored as "any". Each branch first fits
     * the range to the mode, then marks one tab bold and selected.
     */
    private fun changeMode(mode: String, isCheck: Boolean = true) {
        if (isCheck && selectMode == mode) {
            return
        }
        when (mode) {
            "rank" -> {
                if (actionMode == FILTER_MODE) {
                    // In filter mode an empty range, or one over three items, falls back to
                    // unlimited; e.g. 2..5 has a difference of 3, above 2, so it resets to 0..0.
                    if (adapter.startIndex == -1 || adapter.endIndex - adapter.startIndex > RANK_MAX_SELECTED_SIZE - 1) {
                        adapter.changeIndex(0, 0)
                    }
                } else {
                    // Outside filter mode rank cannot keep unlimited, so unlimited, nothing or a
                    // too-wide range clears to -1, which reports confirm disabled.
                    if (adapter.startIndex <= 0 || adapter.endIndex - adapter.startIndex > RANK_MAX_SELECTED_SIZE - 1) {
                        adapter.changeIndex(-1, -1)
                    }
                }
                selectMode = mode
                binding.tvUnlimited.typeface = mediumFont
                binding.tvRank.typeface = boldFont
                binding.tvClassic.typeface = mediumFont

                binding.tvUnlimited.isSelected = false
                binding.tvRank.isSelected = true
                binding.tvClassic.isSelected = false
            }
            "classic" -> {
                // Classic keeps the current range and only turns an empty choice into unlimited,
                // as the any branch does.
                if (adapter.startIndex < 0) {
                    adapter.changeIndex(0, 0)
                }
                selectMode = mode
                binding.tvUnlimited.typeface = mediumFont
                binding.tvRank.typeface = mediumFont
                binding.tvClassic.typeface = boldFont

                binding.tvUnlimited.isSelected = false
                binding.tvRank.isSelected = false
                binding.tvClassic.isSelected = true
            }
            else -> {
                if (adapter.startIndex < 0) {
                    adapter.changeIndex(0, 0)
                }
                selectMode = "any"
                binding.tvUnlimited.typeface = boldFont
                binding.tvRank.typeface = mediumFont
                binding.tvClassic.typeface = mediumFont

                binding.tvUnlimited.isSelected = true
                binding.tvRank.isSelected = false
                binding.tvClassic.isSelected = false
            }
        }

        // A full rebind lets each item re-apply its size, enabled state and font for the new mode.
        if (isCheck) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Binds each level as a selectable chip and owns the selection range that the outer view reads
     * and adjusts.
     */
    inner class LevelAdapter : BaseQuickAdapter<RoomLevel, BaseVBHolder<ItemRoomLevelBinding>>(R.layout.item_room_level) {

        /**
         * Inclusive range; both ends move together through changeIndex.
         */
        var startIndex: Int = -1
        var endIndex: Int = -1

        init {
            setOnItemClickListener { _, view, position ->
                val oldStartIndex = startIndex
                // Tapping unlimited while something else is chosen replaces the choice with it.
                if (position == 0 && startIndex != 0) {
                    changeIndex(0, 0, true)
                    return@setOnItemClickListener
                }
                val currSelectedSize = endIndex - startIndex + 1
                if (isSelected(position)) {
                    // Only an end of the range can be removed, so it stays contiguous; tapping 3
                    // inside 2..4 does nothing.
                    if (position == oldStartIndex || position == endIndex) {
                        // Removing the last item falls back to unlimited, except in rank mode
                        // outside filter mode, where unlimited is hidden and the choice becomes
                        // empty.
                        if (currSelectedSize == 1) {
                            if (actionMode == FILTER_MODE || selectMode != "rank") {
                                changeIndex(0, 0, true)
                            } else {
                                changeIndex(-1, -1, true)
                            }
                        } else if (position == oldStartIndex) {
                            // e.g. 2..4 tapped at 2 becomes 3..4; tapped at 4 it becomes 2..3.
                            changeIndex(oldStartIndex + 1, endIndex, true)
                        } else {
                            changeIndex(startIndex, endIndex - 1, true)
                        }
                    }
                } else {
                    // With real levels chosen, a tap outside stretches the range to it; this
                    // handler sets no width or gap limit, and checkEnabled only sets items'
                    // enabled state and dimming.
                    if (oldStartIndex > 0) {
                        if (position < oldStartIndex) {
                            changeIndex(position, endIndex, true)
                        } else if (position > endIndex) {
                            changeIndex(oldStartIndex, position, true)
                        }
                    } else {
                        // From nothing or unlimited, the tapped level starts a new single-item
                        // range.
                        changeIndex(position, position, true)
                    }
                }
            }
        }

        /**
         * Each range change in this file goes through here, so the confirm listener always sees
         * the latest state.
         */
        fun changeIndex(start: Int, end: Int, notify: Boolean = false) {
            this.startIndex = start
            this.endIndex = end
            // Confirm is enabled for unlimited or any level and disabled only at -1.
            notifyConfirmEnable(start >= 0)
            if (notify) {
                notifySelected()
            }
        }

        fun notifySelected() {
            // The payload routes each item to the partial convert overload, which refreshes
            // selection, enabled state and font but not icon or text.
            notifyItemRangeChanged(0, getDefItemCount(), 1)
        }

        /**
         * Full bind: size first, then selection state, then the icon (hidden for unlimited) and
         * the name.
         */
        override fun convert(holder: BaseVBHolder<ItemRoomLevelBinding>, item: RoomLevel) {
            val position = holder.bindingAdapterPosition
            val binding = holder.binding
            changeUnlimitedVisible(holder.binding.root, item.isUnlimited)
            changeRootStatus(binding.root, binding.tvLevel, position)

            if (item.isUnlimited) {
                binding.imgIcon.visibility = View.GONE
            } else {
                binding.imgIcon.visibility = View.VISIBLE
                binding.imgIcon.load(item.icon)
            }
            binding.tvLevel.text = item.levelName
        }

        /**
         * Only the unlimited item gets its size re-applied here, so a change that should resize
         * items needs the full notify that changeMode sends.
         */
        override fun convert(holder: BaseVBHolder<ItemRoomLevelBinding>, item: RoomLevel, payloads: List<Any>) {
            if(item.isUnlimited){
                changeUnlimitedVisible(holder.binding.root, true)
            }
            changeRootStatus(holder.binding.root, holder.binding.tvLevel, holder.bindingAdapterPosition)
        }

        private fun isSelected(position: Int): Boolean {
            return position in startIndex..endIndex
        }

        private fun checkEnabled(position: Int): Boolean {
            val oldStartIndex = startIndex
            // Position 0, or a choice of nothing or unlimited, leaves every item enabled.
            if (position == 0 || oldStartIndex <= 0) return true
            // Other items stay enabled only while the range spans fewer than three items and they
            // touch it; e.g. with 3..4, positions 2 to 5 are enabled, with 3..5 none outside it.
            // selectMode is not consulted.
            val currSelectedSize = endIndex - startIndex
            return currSelectedSize < RANK_MAX_SELECTED_SIZE - 1
                    && position in (oldStartIndex - 1)..(endIndex + 1)
        }

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseVBHolder<ItemRoomLevelBinding> =
            BaseVBHolder(ItemRoomLevelBinding.inflate(parent.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater, parent, false))

        /**
         * A zero-size item with no margins hides the "unlimited" entry in the flex layout without
         * removing it, so positions do not shift. Every other item gets its normal size back, since
         * a recycled holder may have been the hidden one.
         */
        private fun changeUnlimitedVisible(root: View, isUnlimited: Boolean) {
            val layoutParams = root.layoutParams as MarginLayoutParams
            // The unlimited item stays visible in filter mode and in classic mode; in create or
            // edit mode with rank or any it collapses.
            if(!isUnlimited || actionMode == FILTER_MODE || selectMode == "classic"){
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = itemHeight
                layoutParams.marginStart = itemMarginHorizontal
                layoutParams.marginEnd = itemMarginHorizontal
            }else{
                layoutParams.width = 0
                layoutParams.height = 0
                layoutParams.marginStart = 0
                layoutParams.marginEnd = 0
            }
            root.layoutParams = layoutParams
        }

        /**
         * Selected items are always enabled and bold; others are enabled at position 0 or when
         * checkEnabled allows.
         */
        private fun changeRootStatus(root: View, tv: TextView, pos: Int){
            if (isSelected(pos)) {
                root.isSelected = true
                root.isEnabled = true
                tv.isSelected = true
                tv.typeface = boldFont
            } else {
                root.isSelected = false
                tv.isSelected = false
                root.isEnabled = pos == 0 || checkEnabled(pos)
                tv.typeface = mediumFont
            }
            // Disabled items are drawn at half opacity.
            root.alpha = if (root.isEnabled) 1.0f else 0.5f
        }
    }

    /**
     * Called from each changeIndex, including those made during setData and changeMode.
     */
    private fun notifyConfirmEnable(isEnable: Boolean) {
        onConfirmEnabledListener?.invoke(isEnable)
    }

}

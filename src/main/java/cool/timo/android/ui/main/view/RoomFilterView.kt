/*
 * Shows a strip of four room-type tabs (all, game, chat, family) and a filter button with a count
 * badge. Tapping a tab only reports its key through clickRoomTypeListener; the selection changes
 * when the caller passes that key to changeSelectRoomType. That call updates tab states, scrolls
 * the strip and recounts the badge through onFilterChanged. onFilterChanged stores gender, mode
 * and levels, and counts them differently depending on selectedType. Tapping the filter icon or
 * badge reports selectedType to clickFilterListener.
 */
package cool.timo.android.ui.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import cool.timo.android.R
import cool.timo.android.databinding.LayoutRoomFilterBinding
import cool.timo.android.inner.utils.loadApng
import cool.timo.android.repository.model.GenderType
import cool.timo.android.repository.model.RoomLevel

class RoomFilterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Changed only by changeSelectRoomType; holds "all", "game", "chat" or "family".
     */
    var selectedType = "all"
        private set

    val binding: LayoutRoomFilterBinding

    /**
     * Receives the tapped tab's key. It does not change the selection by itself.
     */
    var clickRoomTypeListener: ((String) -> Unit)? = null

    /**
     * Receives the current selectedType when the filter icon or the badge is tapped.
     */
    var clickFilterListener: ((String) -> Unit)? = null

    /**
     * The last applied filter values, where null means unset. They are kept across type switches
     * so the badge can be recounted for a new type.
     */
    var selectGenderType: GenderType? = null
    var selectMode: String? = null
    var selectLevels: List<RoomLevel>? = null

    init {
        binding = LayoutRoomFilterBinding.inflate(LayoutInflater.from(context), this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        binding.layoutModeAll.setOnClickListener {
            clickRoomTypeListener?.invoke("all")
        }
        binding.layoutModeMlbb.setOnClickListener {
            clickRoomTypeListener?.invoke("game")
        }
        binding.layoutModeChat.setOnClickListener {
            clickRoomTypeListener?.invoke("chat")
        }
        binding.layoutModeFamily.setOnClickListener {
            clickRoomTypeListener?.invoke("family")
        }
        // A single listener is shared so the icon and the badge both open the filter.
        val filterClickListener = OnClickListener {
            notifyClickFilter()
        }
        binding.imgFilter.setOnClickListener(filterClickListener)
        binding.tvFilterSize.setOnClickListener(filterClickListener)
        binding.imgTitleAnimation.loadApng(R.raw.in_room_animation)
    }

    /**
     * Any key other than "family", "chat" or "game" falls back to "all", e.g. "xyz" returns "all".
     * The returned value tells the caller which type was actually applied. Each branch selects one
     * tab's layout and text, deselects the other three, and recounts the badge because the count
     * depends on the type.
     */
    fun changeSelectRoomType(type: String): String {
        when (type) {
            "family" -> {
                // Scrolls so the tab's left edge is at the start of the strip.
                binding.layoutRoomType.smoothScrollTo(binding.layoutModeFamily.left, 0)
                selectedType = type
                binding.layoutModeAll.isSelected = false
                binding.tvModeAll.isSelected = false
                binding.layoutModeMlbb.isSelected = false
                binding.tvModeMlbb.isSelected = false
                binding.layoutModeChat.isSelected = false
                binding.tvModeChat.isSelected = false
                binding.layoutModeFamily.isSelected = true
                binding.tvModeFamily.isSelected = true
                // Recounts the badge with the stored values under the new type.
                onFilterChanged(selectGenderType, selectMode, selectLevels)
            }
            "chat" -> {
                binding.layoutRoomType.smoothScrollTo(binding.layoutModeChat.left, 0)
                selectedType = type
                binding.layoutModeAll.isSelected = false
                binding.tvModeAll.isSelected = false
                binding.layoutModeMlbb.isSelected = false
                binding.tvModeMlbb.isSelected = false
                binding.layoutModeChat.isSelected = true
                binding.tvModeChat.isSelected = true
                binding.layoutModeFamily.isSelected = false
                binding.tvModeFamily.isSelected = false
                onFilterChanged(selectGenderType, selectMode, selectLevels)
            }
            "game" -> {
                binding.layoutRoomType.smoothScrollTo(binding.layoutModeMlbb.left, 0)
                selectedType = type
                binding.layoutModeAll.isSelected = false
                binding.tvModeAll.isSelected = false
                binding.layoutModeMlbb.isSelected = true
                binding.tvModeMlbb.isSelected = true
                binding.layoutModeChat.isSelected = false
                binding.tvModeChat.isSelected = false
                binding.layoutModeFamily.isSelected = false
                binding.tvModeFamily.isSelected = false
                onFilterChanged(selectGenderType, selectMode, selectLevels)
            }
            else -> {
                binding.layoutRoomType.smoothScrollTo(0, 0)
                selectedType = "all"
                binding.layoutModeAll.isSelected = true
                binding.tvModeAll.isSelected = true
                binding.layoutModeMlbb.isSelected = false
                binding.tvModeMlbb.isSelected = false
                binding.layoutModeChat.isSelected = false
                binding.tvModeChat.isSelected = false
                binding.layoutModeFamily.isSelected = false
                binding.tvModeFamily.isSelected = false
                onFilterChanged(selectGenderType, selectMode, selectLevels)
            }
        }
        return selectedType
    }

    /**
     * The defaults are the stored values, so a call without arguments only recomputes the badge,
     * while an explicit null clears that field. Gender counts in every type; mode (unless "any")
     * and non-empty levels count only for game. For example, in game with a gender set, mode "any"
     * and two levels, the count is 2; in chat it is 1.
     */
    fun onFilterChanged(
        gender: GenderType? = selectGenderType,
        mode: String? = selectMode,
        levels: List<RoomLevel>? = selectLevels
    ) {
        selectGenderType = gender
        selectMode = mode
        selectLevels = levels

        var count = 0
        if (gender != null) {
            count++
        }
        if (selectedType == "game") {
            if (mode != null && mode != "any") {
                count++
            }
            if (!levels.isNullOrEmpty()) {
                count++
            }
        } else if (selectedType == "family") {
            // Family always shows no badge, even with a gender chosen; the stored values stay for
            // later switches.
            count = 0
        }
        // A positive count switches to the active filter icon and shows the number; zero restores
        // the plain icon and hides the badge.
        if (count > 0) {
            binding.imgFilter.setImageResource(R.drawable.icon_room_filter)
            binding.tvFilterSize.text = count.toString()
            binding.tvFilterSize.isVisible = true
        } else {
            binding.imgFilter.setImageResource(R.drawable.icon_room_no_filter)
            binding.tvFilterSize.text = null
            binding.tvFilterSize.isVisible = false
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    private fun notifyClickFilter() {
        clickFilterListener?.invoke(selectedType)
    }
}

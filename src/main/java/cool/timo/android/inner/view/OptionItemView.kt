/*
 * Renders one option row for a recycler list. It inflates its layout into itself and fills the
 * parent's width. On each update it shows the option's title in the option's color, and shows or
 * hides the icon depending on whether the option has one.
 */
package cool.timo.android.inner.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cool.timo.android.databinding.ItemOptionBinding
import cool.timo.android.inner.view.adapter.RecyclerViewItem

class OptionItemView(context: Context) : FrameLayout(context),
    RecyclerViewItem<OptionItem, Any> {

    private val binding = ItemOptionBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
    }

    override fun update(data: OptionItem, position: Int, additional: Any?) {
        binding.optionTv.text = data.title
        // Color.parseColor throws IllegalArgumentException if the color string cannot be parsed,
        // so every option needs a valid color string.
        binding.optionTv.setTextColor(Color.parseColor(data.color))
        // Visibility is set on both branches, so a reused view cannot keep a previous option's
        // icon. GONE also frees the icon's space in the row.
        if (null == data.icon) {
            binding.imgIcon.visibility = View.GONE
        } else {
            binding.imgIcon.visibility = View.VISIBLE
            binding.imgIcon.setImageResource(data.icon!!)
        }

    }
}

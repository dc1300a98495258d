/*
 * Shows a family badge made of a text tag, a background filled from a dash-separated color string,
 * and an icon loaded by id or taken from a default resource. Both public setters route into the
 * full setBadgeName. That method stores familyId and source, which the click listener reads later
 * to open the family home screen. The last color string passed to setBadgeBackground is kept in
 * setBadgeBgStr, so a repeat call with the same colors skips rebuilding the drawable.
 */
package cool.timo.android.inner.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.databinding.ViewFamilyBadgeBinding
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.load
import cool.timo.android.ui.family.FamilyHomeActivity
import cool.timo.android.ui.family.FamilyInfo

class FamilyBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: ViewFamilyBadgeBinding

    private var source: String? = null
    private var familyId: String? = null
    private var setBadgeBgStr: String? = null

    /**
     * One-character tags get 5.5dp of horizontal padding per side and longer tags get 2dp. For
     * example, at density 2.0 that is 11px versus 4px after truncation by toInt.
     */
    private val ONE_LENGTH_PADDING = (5.5f * context.resources.displayMetrics.density).toInt()
    private val OTHER_LENGTH_PADDING = (2 * context.resources.displayMetrics.density).toInt()

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ViewFamilyBadgeBinding.inflate(inflater, this)

        // isClickable, set in setBadgeName, decides whether clicks arrive here. Even then,
        // navigation happens only when the stored familyId is non-empty.
        setOnClickListener { view ->
            Tracker.onClick(view)
            if (familyId.isNotNullOrEmpty()) {
                FamilyHomeActivity.start(context, familyId, source)
            }
        }
    }

    fun setBadgeName(
        tag: String?,
        autoShow: Boolean = true,
        badgeBackground: String? = null,
        familyIconId: String? = null
    ) {
        // No familyId is passed, so isClick defaults to false and this badge is not clickable.
        setBadgeName(tag, null, autoShow, colorsStr = badgeBackground, familyIconId = familyIconId)
    }

    fun setFamilyInfo(familyInfo: FamilyInfo?, source: String? = null) {
        setBadgeName(familyInfo?.badge, familyInfo?.id, source = source, colorsStr = familyInfo?.badgeBackground, familyIconId = familyInfo?.bgId)
    }

    /**
     * @param familyId familyInfo?.id
     * @param familyIconId familyInfo?.bgId
     */
    fun setBadgeName(
        tag: String?,
        familyId: String?,
        autoShow: Boolean = true,
        source: String? = null,
        colorsStr: String? = null,
        familyIconId: String? = null,
        isClick: Boolean = familyId.isNotNullOrEmpty()
    ) {
        this@FamilyBadgeView.source = source
        this@FamilyBadgeView.familyId = familyId
        isClickable = isClick
        // A null or empty tag hides the view. When autoShow is false, a valid tag leaves the
        // current visibility unchanged.
        if (tag.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            if (autoShow) {
                visibility = View.VISIBLE
            }
            binding.tvTag.text = "$tag "

            // The length check uses the raw tag, not the text with the trailing space appended
            // above.
            val padding = if (tag.length == 1) ONE_LENGTH_PADDING else OTHER_LENGTH_PADDING
            binding.tvTag.setPadding(padding, 0, padding, 0)

            // Skip rebuilding the background when the same colors are already applied
            if (!(setBadgeBgStr.isNotNullOrEmpty() && setBadgeBgStr == colorsStr) && !setBadgeBackground(colorsStr)) {
                // The default background is restored when the color string is null, empty or has
                // an unparseable first color.
                binding.bgTag.setBackgroundResource(R.drawable.bg_family_badge)
            }
            if (familyIconId.isNullOrEmpty()) {
                binding.imgIcon.setImageResource(R.drawable.icon_family_badge)
            } else {
                binding.imgIcon.load(
                    GlobalConfigsHelper.getInstance().getFamilyBadgeIconUrl(familyIconId),
                    R.drawable.icon_family_badge
                )
            }
        }
    }

    /**
     * @return true设置成功
     */
    private fun setBadgeBackground(colorsStr: String?): Boolean {
        try {
            if (!colorsStr.isNullOrEmpty()) {
                // The cache is updated before parsing, so it still holds this string if the parse
                // below throws.
                setBadgeBgStr = colorsStr
                // For example, "#FF0000-#00FF00" gives a red-to-green gradient. A single color
                // yields two equal stops, which makes a flat fill.
                val colorStrSu = colorsStr.split('-')

                val startColor = Color.parseColor(colorStrSu.first())
                val endColor: Int? = if (colorStrSu.size > 1) {
                    try {
                        // A bad second color is dropped and falls back to the start color, while a
                        // bad first color aborts the whole method.
                        Color.parseColor(colorStrSu.last())
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }

                // mutate() gives this view its own drawable state, so setting colors does not
                // change other users of the same resource.
                val gradientDrawable = (ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.bg_family_badge,
                    null
                )!!.mutate() as GradientDrawable)
                gradientDrawable.setColors(intArrayOf(startColor, endColor ?: startColor))

                binding.bgTag.background = gradientDrawable
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        // Reached only for null or empty input. Clearing the cache makes the next non-empty color
        // string get applied.
        setBadgeBgStr = null
        return false
    }
}

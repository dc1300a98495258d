/*
 * Builds a vertical header that shows either the user's own family-room card or a scrolling strip
 * of hot families. setFamilyRoom and setHotFamilyList are the entry points: a non-null room shows
 * the card and hides the strip, and a null room brings the strip back from the latest stored list.
 * changeHotFamily reuses existing item views by index, finds each view's binding through its tag,
 * and adds or removes rows to match the list. The strip's scroll animation runs only while
 * changeIsShowing has marked the header as shown, and taps are reported through
 * FamilyClickListener.
 */
package cool.timo.android.ui.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.databinding.ItemHotFamilyMainBinding
import cool.timo.android.databinding.LayoutHotFamilyHeaderBinding
import cool.timo.android.databinding.LayoutMyFamilyHeaderBinding
import cool.timo.android.inner.utils.load
import cool.timo.android.repository.model.RoomRecommend
import cool.timo.android.ui.family.FamilyInfo
import splitties.views.setPaddingDp
import kotlin.math.max

class FamilyHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface FamilyClickListener {

        fun onClickFamily(family: FamilyInfo)

        fun onClickFamilyRoom(room: RoomRecommend)

        fun onClickFamilySquare()
    }

    /**
     * Read at tap time, so it can be set after construction.
     */
    var listener: FamilyClickListener? = null

    // 当前是否显示
    private var isShowing = true

    // 热门家族列表
    private val hotFamilyList = arrayListOf<FamilyInfo>()

    private val myFamilyBinding = LayoutMyFamilyHeaderBinding.inflate(
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
        this,
        false
    )
    private val hotFamilyBinding = LayoutHotFamilyHeaderBinding.inflate(
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
        this,
        false
    )

    /**
     * hotFamilyList and isShowing are declared above this block because changeHotFamily, called at
     * its end, reads them during construction, and Kotlin runs initializers in textual order.
     */
    init {
        orientation = VERTICAL

        setPaddingDp(16, 12, 16, 8)
        layoutParams = LayoutParams(-1, -2)

        addView(myFamilyBinding.root)
        addView(hotFamilyBinding.root)

        myFamilyBinding.root.visibility = View.GONE

        hotFamilyBinding.root.apply {
            // The root was inflated against this LinearLayout, so its layout params are margin
            // params. The bottom margin is 8dp scaled by density, for example 16 pixels at density
            // 2.
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = (8 * this@FamilyHeaderView.context.resources.displayMetrics.density).toInt()
            }
        }

        myFamilyBinding.imgMyFamilyBg.setOnClickListener {
            Tracker.onClick(it)
            // The values are copied into locals so the null checks and the call see the same
            // values; the tap does nothing until both a listener and a family room are set.
            val listener = this.listener
            val familyRoom = this.familyRoom

            if (listener != null && familyRoom != null) {
                listener.onClickFamilyRoom(familyRoom)
            }
        }

        // Shared by the family-square link, the arrow and both hot-family containers.
        val clickFamilySquare = {
            listener?.onClickFamilySquare()
        }

        myFamilyBinding.tvFamilySquare.setOnClickListener {
            Tracker.onClick(it)
            clickFamilySquare()
        }
        myFamilyBinding.imgArrow.setOnClickListener {
            Tracker.onClick(it)
            clickFamilySquare()
        }
        hotFamilyBinding.root.setOnClickListener {
            Tracker.onClick(it)
            clickFamilySquare()
        }
        hotFamilyBinding.hotFamilyLayout.setOnClickListener {
            Tracker.onClick(it)
            clickFamilySquare()
        }

        // The list is still empty here, so the strip starts out visible with only its empty group
        // shown.
        changeHotFamily()
    }

    // 我是公会长的房间
    private var familyRoom: RoomRecommend? = null

    /**
     * A null room hides the card and rebuilds the strip only if the strip was hidden. A non-null
     * room shows the card, removes the strip animator and binds the family avatar, name and badge,
     * plus the room total.
     */
    fun setFamilyRoom(room: RoomRecommend?) {
        familyRoom = room
        if (room == null) {
            // 清除
            myFamilyBinding.root.visibility = View.GONE

            // 并检查是否需要重新展示
            if (hotFamilyBinding.root.visibility == View.GONE) {
                changeHotFamily()
            }
        } else {
            myFamilyBinding.root.visibility = View.VISIBLE

            // 隐藏热门家族 View
            hideHotFamily()

            val family = room.family
            myFamilyBinding.apply {
                imgMyFamily.load(family?.avatar)
                imgMyFamilyBg.load(family?.avatar)
                tvMyFamilyName.text = family?.familyName

                tvFamilyPeopleCount.text = room.total.toString()

                myFamilyBadge.setFamilyInfo(room.family)
                myFamilyBadge.isClickable = false
            }
        }
    }

    private fun changeHotFamily() {
        hotFamilyBinding.root.visibility = View.VISIBLE

        // An empty list shows the empty group and drops every item view and the scroll animator.
        if (hotFamilyList.isEmpty()) {
            hotFamilyBinding.apply {
                groupEmpty.visibility = View.VISIBLE
                hotFamilyScroll.visibility = View.GONE
                hotFamilyScroll.removeAnimator()
                hotFamilyLayout.removeAllViews()
            }
        } else {
            hotFamilyBinding.groupEmpty.visibility = View.GONE
            hotFamilyBinding.hotFamilyScroll.visibility = View.VISIBLE

            // Children are reused by index. With 5 existing children and 3 items, maxSize is 5:
            // indexes 0 to 2 are rebound, and indexes 3 and 4 each remove the child at index 3,
            // because later children shift down after each removal.
            val newSize = hotFamilyList.size
            val maxSize = max(hotFamilyBinding.hotFamilyLayout.childCount, newSize)

            for (i in 0 until maxSize) {

                if (i >= newSize) {
                    // 新数据较少, 删除多余的 View
                    hotFamilyBinding.hotFamilyLayout.removeViewAt(newSize)
                    continue
                }

                // With 2 children and 4 items, indexes 2 and 3 inflate new rows; generateHotFamily
                // appends each one, so it lands at index i.
                val view = if (i >= hotFamilyBinding.hotFamilyLayout.childCount) {
                    // 新增
                    null
                } else {
                    hotFamilyBinding.hotFamilyLayout.getChildAt(i)
                }

                val familyInfo = hotFamilyList[i]
                val hotFamilyView = if (view == null) {
                    generateHotFamily()
                } else {
                    // A child whose tag is not an item binding is skipped rather than rebound.
                    view.tag as? ItemHotFamilyMainBinding
                }

                if (hotFamilyView != null) {
                    hotFamilyView.imgFamily.load(familyInfo.avatar)
                    hotFamilyView.tvFamilyName.text = familyInfo.familyName
                    hotFamilyView.root.setOnClickListener {
                        Tracker.onClick(it)
                        listener?.onClickFamily(familyInfo)
                    }
                }
            }

            // The scroll was just made visible, so only isShowing decides whether the animation
            // runs.
            hotFamilyBinding.hotFamilyScroll.changeAnimatorRunning(isShowing)
        }
    }

    fun setHotFamilyList(hotFamily: List<FamilyInfo>?) {
        hotFamilyList.clear()
        if (!hotFamily.isNullOrEmpty()) {
            hotFamilyList.addAll(hotFamily)
        }

        // While a family room is set, the new list is only stored; it is shown later when
        // setFamilyRoom(null) brings the strip back.
        if (familyRoom == null) {
            // 我不是公会长
            changeHotFamily()
        } else {
            // 我的公会还没展示
            if (myFamilyBinding.root.visibility == View.GONE) {
                // Re-applies the stored room if its card is hidden.
                setFamilyRoom(familyRoom)
            }
        }
    }

    fun changeIsShowing(isShowing: Boolean) {
        // A repeated call with the same value returns early.
        if (this.isShowing == isShowing) {
            return
        }

        this.isShowing = isShowing

        hotFamilyBinding.hotFamilyScroll.changeAnimatorRunning(
            this.isShowing && hotFamilyBinding.hotFamilyScroll.visibility == View.VISIBLE
        )
    }

    private fun generateHotFamily(): ItemHotFamilyMainBinding {
        // Inflating with attachToParent set to true appends the row to hotFamilyLayout, and
        // storing the binding in the tag lets changeHotFamily reuse it.
        val binding = ItemHotFamilyMainBinding.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            hotFamilyBinding.hotFamilyLayout,
            true
        )
        binding.root.tag = binding
        return binding
    }

    private fun hideHotFamily() {
        hotFamilyBinding.root.visibility = View.GONE
        // Removes the strip's animator as well as hiding the strip.
        hotFamilyBinding.hotFamilyScroll.removeAnimator()
    }

    fun removeFamilyScroll() {
        // Removes the strip's animator without changing any visibility.
        hotFamilyBinding.hotFamilyScroll.removeAnimator()
    }
}

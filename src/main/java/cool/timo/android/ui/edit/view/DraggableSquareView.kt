package cool.timo.android.ui.edit.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.ViewGroup
import cool.timo.android.inner.utils.dip
import cool.timo.android.repository.model.UserAlbum

/**
 * Photo grid of six cells: slot 0 is the large cell (two by two) at the top left, slots 1 and 2
 * run down the right side, slots 3 to 5 fill the bottom row. Photos sit in the first slots; a
 * long press drags a photo onto another photo's slot, and the two swap.
 */
class DraggableSquareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    interface Listener {
        fun pickImage(imageStatus: Int, isModify: Boolean, imgId: Long?)
        fun takePhoto(imageStatus: Int, isModify: Boolean, imgId: Long?)
        fun deleteImage(draggableItemView: DraggableItemView, imgId: Long?)
        fun updatedPositions(orgList: List<UserAlbum>, currentList: List<UserAlbum>)
    }

    var listener: Listener? = null

    val imageSetSize = 6

    private val gap = dip(8)
    private var cellSize = 0
    private val items = List(imageSetSize) { index ->
        DraggableItemView(context, this).also { it.status = index }
    }

    private var draggingItem: DraggableItemView? = null
    private var orgList: List<UserAlbum> = emptyList()
    private var lastX = 0f
    private var lastY = 0f
    private var offsetX = 0f
    private var offsetY = 0f

    init {
        items.forEach { addView(it) }
    }

    /**
     * Slot to url of every cell that holds a photo.
     */
    fun getImageUrls(): SparseArray<String> {
        val urls = SparseArray<String>()
        items.forEach { item ->
            item.imagePath?.let { urls.put(item.status, it) }
        }
        return urls
    }

    /**
     * Replacing fills the cell in slot imageStatus; a new photo takes the first empty slot.
     */
    fun fillItemImage(imageStatus: Int, imagePath: String?, isModify: Boolean, album: UserAlbum?) {
        val item = if (isModify) {
            items.firstOrNull { it.status == imageStatus }
        } else {
            items.filter { !it.isDraggable() }.minByOrNull { it.status }
        }
        item?.fillImageView(imagePath, album)
    }

    internal fun onItemDeleted(item: DraggableItemView) {
        val oldStatus = item.status
        items.forEach {
            if (it.status > oldStatus) it.status--
        }
        item.status = imageSetSize - 1
        requestLayout()
    }

    internal fun startDrag(item: DraggableItemView): Boolean {
        draggingItem = item
        orgList = currentAlbums()
        val rect = slotRect(item.status)
        offsetX = lastX - rect.left
        offsetY = lastY - rect.top
        item.bringToFront()
        parent?.requestDisallowInterceptTouchEvent(true)
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        lastX = ev.x
        lastY = ev.y
        val item = draggingItem ?: return super.dispatchTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val target = slotAt(ev.x.toInt(), ev.y.toInt())
                val other = items.firstOrNull { it.status == target }
                // Only photos swap places, so the photos stay in the first slots.
                if (target >= 0 && other != null && other !== item && other.isDraggable()) {
                    other.status = item.status
                    item.status = target
                    requestLayout()
                }
                val rect = slotRect(item.status)
                item.translationX = ev.x - offsetX - rect.left
                item.translationY = ev.y - offsetY - rect.top
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The pressed cell gets a cancel, so the release is not taken as a click.
                super.dispatchTouchEvent(MotionEvent.obtain(ev).apply { action = MotionEvent.ACTION_CANCEL })
                item.translationX = 0f
                item.translationY = 0f
                draggingItem = null
                parent?.requestDisallowInterceptTouchEvent(false)
                requestLayout()
                listener?.updatedPositions(orgList, currentAlbums())
            }
        }
        return true
    }

    private fun currentAlbums(): List<UserAlbum> =
        items.sortedBy { it.status }.mapNotNull { it.album }

    private fun slotRect(slot: Int): Rect {
        val step = cellSize + gap
        return when (slot) {
            0 -> Rect(gap, gap, gap + 2 * cellSize + gap, gap + 2 * cellSize + gap)
            1, 2 -> Rect(gap + 2 * step, gap + (slot - 1) * step, gap + 2 * step + cellSize, gap + (slot - 1) * step + cellSize)
            else -> Rect(gap + (slot - 3) * step, gap + 2 * step, gap + (slot - 3) * step + cellSize, gap + 2 * step + cellSize)
        }
    }

    private fun slotAt(x: Int, y: Int): Int =
        (0 until imageSetSize).firstOrNull { slotRect(it).contains(x, y) } ?: -1

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        cellSize = (width - 4 * gap) / 3
        items.forEach {
            val rect = slotRect(it.status)
            it.measure(
                MeasureSpec.makeMeasureSpec(rect.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(rect.height(), MeasureSpec.EXACTLY)
            )
        }
        // Square: three cells and four gaps each way.
        setMeasuredDimension(width, width)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        items.forEach {
            val rect = slotRect(it.status)
            it.layout(rect.left, rect.top, rect.right, rect.bottom)
        }
    }
}

package cool.timo.android.ui.edit.view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import cool.timo.android.R
import cool.timo.android.inner.utils.getString
import cool.timo.android.inner.utils.loadRoundedCorners
import cool.timo.android.inner.view.OptionItem
import cool.timo.android.inner.view.OptionsDialog
import cool.timo.android.repository.model.UserAlbum

/**
 * One cell of DraggableSquareView. status is the slot the cell stands in; imagePath is null while
 * the cell is empty. A tap offers camera or gallery, plus delete when the cell holds a photo.
 */
class DraggableItemView(context: Context, private val squareView: DraggableSquareView) : FrameLayout(context) {

    var status: Int = 0
    var imagePath: String? = null
        private set
    var album: UserAlbum? = null
        private set

    private val imageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        setImageResource(R.drawable.placeholder_photo)
    }

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOnClickListener { showActionDialog() }
        // Only cells with a photo can be dragged.
        setOnLongClickListener { isDraggable() && squareView.startDrag(this) }
    }

    fun isDraggable(): Boolean = imagePath != null

    fun fillImageView(imagePath: String?, album: UserAlbum?) {
        this.imagePath = imagePath
        this.album = album
        imageView.loadRoundedCorners(imagePath, 8, R.drawable.placeholder_photo)
    }

    /**
     * Called once the server has deleted the photo: the cell empties and moves to the last slot.
     */
    fun onDelete() {
        imagePath = null
        album = null
        imageView.setImageResource(R.drawable.placeholder_photo)
        squareView.onItemDeleted(this)
    }

    private fun showActionDialog() {
        val activity = context as? FragmentActivity ?: return
        val filled = isDraggable()
        val click = object : ActionDialogClick {
            override fun onTakePhotoClick() {
                squareView.listener?.takePhoto(status, filled, album?.id)
            }

            override fun onPickImageClick() {
                squareView.listener?.pickImage(status, filled, album?.id)
            }

            override fun onDeleteClick() {
                squareView.listener?.deleteImage(this@DraggableItemView, album?.id)
            }
        }
        val options = arrayListOf(OptionItem(getString(R.string.from_camera)), OptionItem(getString(R.string.from_gallery)))
        if (filled) {
            options.add(OptionItem(getString(R.string.delete_button), "#FE4C4C"))
        }
        OptionsDialog.show(activity.supportFragmentManager, null, options) { index, _ ->
            when (index) {
                0 -> click.onTakePhotoClick()
                1 -> click.onPickImageClick()
                else -> click.onDeleteClick()
            }
        }
    }
}

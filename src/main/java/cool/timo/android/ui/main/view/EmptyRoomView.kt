/*
 * Shows a placeholder in a room list that switches between an empty-list message and a
 * network-error message with a reload button. While attached to a window it observes
 * NetWorkStateManager. On attach it picks its state from the current connection, and it switches
 * to the error state when the network drops. changeVisible toggles visibility and resizes the view
 * from the height that getHeightCallback reports.
 */
package cool.timo.android.ui.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import cool.timo.android.R
import cool.timo.android.databinding.EmptyHomeRoomBinding
import cool.timo.android.inner.utils.NetWorkStateManager
import cool.timo.android.inner.utils.dip

class EmptyRoomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val binding = EmptyHomeRoomBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Supplies the height to use when the view is shown; a null callback or a null result leaves
     * the layout height unchanged.
     */
    var getHeightCallback: (() -> Int)? = null

    init {
        layoutParams = LayoutParams(-1, -2)
        binding.root.gravity = Gravity.CENTER
    }

    fun changeVisible(isVisible: Boolean, showEmpty: Boolean = true) {
        visibility = if (isVisible) View.VISIBLE else View.GONE

        changeEmptyOrNetwork(showEmpty)

        if (isVisible) {
            val height = getHeightCallback?.invoke()
            // A reported height that differs from the current one is applied directly, so a
            // callback returning 600 on a 220-pixel view sets the layout height to 600.
            if (height != null && height != this.height) {
                layoutParams = layoutParams.apply {
                    this.height = height
                }
            } else if (height != null && height <= 0) {
                layoutParams = layoutParams.apply {
                    this.height = dip(220)
                }
            }
        }
    }

    fun setReloadListener(listener: OnClickListener?) {
        binding.tvReload.setOnClickListener(listener)
    }

    /**
     * Starts true, so a first changeEmptyOrNetwork(true) returns early and does not rebind the
     * icon and text.
     */
    private var isShowEmpty = true

    fun changeEmptyOrNetwork(showEmpty: Boolean) {
        if (this.isShowEmpty == showEmpty) {
            return
        }

        this.isShowEmpty = showEmpty

        if (showEmpty) {
            binding.imgIcon.setImageResource(R.drawable.empty_room)
            binding.tvEmpty.setText(R.string.empty_room_desc)
            binding.tvReload.visibility = View.GONE
        } else {
            binding.imgIcon.setImageResource(R.drawable.icon_room_list_network_error)
            binding.tvEmpty.setText(R.string.api_failed_message_no_internet_connection)
            binding.tvReload.visibility = View.VISIBLE
        }
    }

    val networkObserver = object : NetWorkStateManager.NetStateChangeObserver {
        override fun onNetStateUpdate(oldType: Int, newType: Int) {
            // Only a type of zero or less switches to the network-error state; a positive type
            // leaves the current state as it is.
            if (newType > 0) {
                return
            }

            changeEmptyOrNetwork(false)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            NetWorkStateManager.registerObserver(networkObserver)
            // A connected network shows the empty message, and a disconnected one shows the
            // network error.
            changeEmptyOrNetwork(NetWorkStateManager.isNetConnect())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        try {
            // Pairs with the registration in onAttachedToWindow, so the observer does not stay
            // registered after the view is detached.
            NetWorkStateManager.unregisterObserver(networkObserver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

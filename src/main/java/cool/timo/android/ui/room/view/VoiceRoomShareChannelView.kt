/*
 * Displays one share-channel entry in a list by showing that channel's icon. The item layout is
 * inflated into this FrameLayout when it is constructed. update is then called for each bind to
 * swap in the icon.
 */
package cool.timo.android.ui.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import cool.timo.android.databinding.ViewVoiceRoomShareChannelBinding
import cool.timo.android.inner.view.adapter.RecyclerViewItem
import cool.timo.android.ui.room.fragment.VoiceRoomShareChannel

class VoiceRoomShareChannelView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle), RecyclerViewItem<VoiceRoomShareChannel, Any> {

    /**
     * Passing `this` as the parent adds the layout's views straight into this FrameLayout.
     */
    private val binding = ViewVoiceRoomShareChannelBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Only iconResId is read. The position and additional arguments are ignored.
     */
    override fun update(data: VoiceRoomShareChannel, position: Int, additional: Any?) {
        binding.shareIconIv.setImageResource(data.iconResId)
    }

}

/*
 * Shows a bottom-anchored dialog that offers seat counts 2, 4, 6, 8 and 12 in a grid and reports
 * the confirmed choice through a callback. show creates the fragment, stores the callback and
 * passes the current count in the arguments under "data". onViewCreated reads that count back,
 * preselects the matching item and wires up the close and confirm buttons. The adapter's
 * selectPosition is the shared state. Item clicks change it, convert uses it to mark the selected
 * cell, and confirm reads it to pick the value sent to the listener.
 */
package cool.timo.android.ui.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import com.bytedance.applog.tracker.Tracker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import cool.timo.android.R
import cool.timo.android.databinding.DialogSelectMicCountBinding
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.utils.GridSpaceItemDecoration
import cool.timo.android.inner.utils.dip
import splitties.bundle.put

/**
 * A bottom dialog that lets the user choose the number of mic seats in a room.
 */
class SelectMicCountDialog : BaseDialogFragment() {

    companion object {
        /**
         * Displays a dialog fragment with a list of seat counts.
         * @param fm The FragmentManager used to show the dialog.
         * @param currentMicCount The current number of seats, preselected if it is in the list.
         * @param onChangeMicListener Called with the selected seat count when the user confirms.
         */
        fun show(fm: FragmentManager, currentMicCount: Int?, onChangeMicListener: (Int?) -> Unit) {
            var dialog = SelectMicCountDialog()
            dialog.onChangeMicListener = onChangeMicListener
            // Arguments are only set for a non-null count. With null, the field default of 2
            // applies in onViewCreated.
            currentMicCount?.let {
                var bundle = Bundle()
                bundle.put("data", it)
                dialog.arguments = bundle
            }
            dialog.tryShow(fm)
        }
    }

    private lateinit var binding: DialogSelectMicCountBinding
    private var onChangeMicListener: ((micCount: Int?) -> Unit)? = null
    /**
     * This fallback is used when no arguments are supplied, and 2 is also the first option in the
     * list.
     */
    private var currentMicCount: Int = 2

    override fun getRootView(inflater: LayoutInflater, parent: ViewGroup?): View {
        binding = DialogSelectMicCountBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { bundle->
            currentMicCount = bundle.getInt("data")
        }
        binding.imgClose.setOnClickListener {
            Tracker.onClick(it)
            tryHide()
        }
        // Five columns match the five options, so they fit in a single row.
        binding.rvSeatCount.layoutManager = GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false)
        binding.rvSeatCount.addItemDecoration(GridSpaceItemDecoration(dip(11), false))
        val datas = mutableListOf(2, 4, 6, 8, 12)
        var adapter = MicCountAdapter(datas)
        // A count outside the list, such as 10, gives -1. selectPosition then stays at 0, so the
        // first option, 2, appears selected.
        val index = datas.indexOfFirst { it == currentMicCount }
        if (index != -1) {
            // preselect the current seat count
            adapter.selectPosition = index
        }
        adapter.setOnItemClickListener { _, _, i ->
            if (i != adapter.selectPosition) {
                adapter.selectPosition = i
                // Every item is rebound so that the previously selected cell also loses its
                // selected state.
                adapter.notifyDataSetChanged()
                binding.btnConfirm.setText(getString(R.string.change_seat_number_button, adapter.getItem(i).toString()))
            }
        }
        binding.rvSeatCount.adapter = adapter
        binding.btnConfirm.setText(getString(R.string.change_seat_number_button, adapter.getItem(adapter.selectPosition).toString()))
        binding.btnConfirm.setOnClickListener {
            Tracker.onClick(it)
            // getItemOrNull keeps the callback from firing if the position is outside the list,
            // and the dialog hides either way.
            val seatNum = adapter.getItemOrNull(adapter.selectPosition)
            seatNum?.let { onChangeMicListener?.invoke(it) }
            tryHide()
        }
    }

    class MicCountAdapter(datas: MutableList<Int>) :
        BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_room_mic_count, datas) {

        var selectPosition: Int = 0

        override fun convert(holder: BaseViewHolder, item: Int) {
            (holder.itemView as TextView).text = item.toString()
            // Only the cell at selectPosition is marked selected.
            holder.itemView.isSelected = selectPosition == holder.bindingAdapterPosition
        }
    }

    override fun getWindowAnimations(): Int = R.style.DialogBottomInAnimation

    override fun getDialogHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    override fun getTheme(): Int {
        return R.style.TimoBottomSheetDialogTheme
    }

    override fun isCanceledOnTouchOutside(): Boolean = true

    override fun isTransparentNavigationBar(): Boolean = true

    /**
     * Together with the WRAP_CONTENT height, this pins the dialog to the bottom of the screen at
     * the height of its content.
     */
    override fun getGravity(): Int = Gravity.BOTTOM
}

/*
 * Shows a bottom-anchored dialog with an optional title, a divided vertical list of options and a
 * cancel button. Callers go through show, which puts the title and options into the arguments
 * bundle and sets the callbacks as fields. onViewCreated reads that bundle back, fills the list
 * through a single-type adapter and wires clicks to the callbacks. showReportDialog builds on show
 * with five fixed report reasons and turns the chosen index into an id and a tag.
 */
package cool.timo.android.inner.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.databinding.DialogOptionsBinding
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.utils.setVisible
import cool.timo.android.inner.view.adapter.SingleTypeRecyclerAdpater

class OptionsDialog : BaseDialogFragment() {
    private lateinit var binding: DialogOptionsBinding

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogOptionsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    /**
     * These callbacks are plain fields set by show, not values carried in the arguments. Either
     * may be null, in which case the matching action only hides the dialog.
     */
    var onCancelListener: (() -> Unit)? = null
    var onSelectedItemListener: ((index: Int, item: OptionItem) -> Unit)? = null
    override fun isCanceledOnTouchOutside(): Boolean = true;

    override fun isTransparentNavigationBar(): Boolean = true


    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getTheme(): Int {
        return R.style.TimoBottomSheetDialogTheme
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the method returns before any binding, so the list stays empty and the
        // cancel button has no listener.
        val argument = arguments ?: return
        // The title is optional, and the title view is made visible only when one was passed.
        val titleOption = argument.getParcelable<OptionItem>(PARAM_TITLE)
        titleOption?.also {
            binding.titleTv.setVisible(true)
            binding.titleTv.text = titleOption.title
            binding.titleTv.setTextColor(Color.parseColor(titleOption.color))
        }

        val options = argument.getParcelableArrayList<OptionItem>(PARAM_OPTIONS)
        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.optionsRv.layoutManager = layoutManager
        val itemDecoration =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be loaded.
        itemDecoration.setDrawable(
            ResourcesCompat.getDrawable(
                TimoApplication.getInstance().resources,
                R.drawable.divider_options,
                null
            )!!
        )
        binding.optionsRv.addItemDecoration(
            itemDecoration
        )
        val adpater = SingleTypeRecyclerAdpater<OptionItem>(
            requireContext(),
            OptionItemView::class.java
        )
        binding.optionsRv.adapter = adpater
        // The dialog hides before the selection callback runs. With no callback set, a click just
        // closes the dialog.
        adpater.setOnItemClickListener { itemView, position, item ->

            this@OptionsDialog.tryHide()
            val selectListener = onSelectedItemListener ?: return@setOnItemClickListener
            // position is the index into the options list as it was passed to show.
            selectListener.invoke(position, (item as OptionItem))
        }
        adpater.addData(options)

        // The cancel button tracks the click, calls the cancel callback if there is one, and then
        // hides the dialog.
        binding.optionsCancelTv.setOnClickListener {
            Tracker.onClick(it)
            onCancelListener?.invoke()
            this@OptionsDialog.tryHide()
        }
    }

    override fun getWindowAnimations(): Int {
        return R.style.DialogBottomInAnimation
    }


    companion object {
        /**
         * onSelectedItemListener has no default but follows a defaulted parameter, so callers that
         * omit onCancelListener must name it, as showReportDialog does. The title may be null,
         * which leaves the title row unset.
         */
        fun show(
            fm: FragmentManager,
            title: OptionItem?,
            options: ArrayList<OptionItem>,
            onCancelListener: (() -> Unit)? = null,
            onSelectedItemListener: ((index: Int, item: OptionItem) -> Unit)?
        ) {
            val optionsDialog = OptionsDialog()
            optionsDialog.onCancelListener = onCancelListener
            optionsDialog.onSelectedItemListener = onSelectedItemListener
            val argument = Bundle().apply {
                putParcelable(PARAM_TITLE, title)
                putParcelableArrayList(PARAM_OPTIONS, options)
            }
            optionsDialog.arguments = argument
            optionsDialog.tryShow(fm)
        }

        /**
         * Offers five reasons in a fixed order and sets no cancel callback. The list index maps to
         * a tag, and the reported id is index + 1, giving 1 to 5. For example, tapping the third
         * row (index 2) reports id 3 with tag "report_reason_violent_content".
         */
        fun showReportDialog(fm: FragmentManager, onReportListener: (id: Int, tag: String) -> Unit) {
            val options = ArrayList<OptionItem>()
            options.add(
                OptionItem(
                    TimoApplication.getInstance().getString(R.string.report_reason_ads_spam)
                )
            )
            options.add(
                OptionItem(
                    TimoApplication.getInstance()
                        .getString(R.string.report_reason_sexual_content)
                )
            )
            options.add(
                OptionItem(
                    TimoApplication.getInstance()
                        .getString(R.string.report_reason_violent_content)
                )
            )
            options.add(
                OptionItem(
                    TimoApplication.getInstance().getString(R.string.report_reason_hateful_speech)
                )
            )
            options.add(
                OptionItem(
                    TimoApplication.getInstance().getString(R.string.report_reason_other)
                )
            )
            show(fm, null, options, onSelectedItemListener = { index, _ ->


                val tag = when (index) {
                    0 -> {
                        "report_reason_ads_spam"
                    }
                    1 -> {
                        "report_reason_sexual_content"
                    }
                    2 -> {
                        "report_reason_violent_content"
                    }
                    3 -> {
                        "report_reason_hateful_speech"
                    }
                    else -> {
                        "report_reason_other"
                    }
                }
                onReportListener(index + 1, tag)

            })

        }

        /**
         * show writes these bundle keys and onViewCreated reads them, so both must use the same
         * constants.
         */
        const val PARAM_TITLE = "param_title"
        const val PARAM_OPTIONS = "param_options"
    }
}

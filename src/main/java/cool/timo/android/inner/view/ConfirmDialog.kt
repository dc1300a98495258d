/*
 * Shows a confirm dialog whose title, content, button labels and optional checkbox state are
 * stored in the fragment arguments, while the click callbacks are set directly on the new
 * instance. The companion show builds the instance and its arguments and passes it to tryShow, and
 * showForbidDialog is a preset call to show. When the view is created, the arguments are read back
 * and each part is shown, hidden or wired, so a null or empty text hides its view. The checkbox
 * state is read only when the negative button is clicked, and it is passed to onClickNegative.
 */
package cool.timo.android.inner.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.databinding.DialogConfirmBinding
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.utils.getString
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.screenWidth

/**
 * 通用弹窗
 */
class ConfirmDialog : BaseDialogFragment() {

  companion object {

    private const val PARAM_TITLE = "param_title"
    private const val PARAM_CONTENT = "param_content"
    private const val PARAM_SELECTED = "param_selected"
    private const val PARAM_POSITIVE_TEXT = "param_positive_text"
    private const val PARAM_NEGATIVE_TEXT = "param_negative_text"

    /**
     * The default labels are the cancel_button string on the positive side and the exit_button
     * string on the negative side. Passing null or an empty string for either label hides that
     * button. A null defaultSelected leaves the checkbox row hidden.
     */
    fun show(
      fm: FragmentManager,
      title: String?,
      content: String?,
      positiveText: String? = getString(R.string.cancel_button),
      negativeText: String? = getString(R.string.exit_button),
      defaultSelected: Boolean? = null,
      onClickPositive: (() -> Unit)? = null,
      onClickNegative: ((isChecked: Boolean) -> Unit)? = null
    ) {
      val dialog = ConfirmDialog()
      dialog.onClickPositive = onClickPositive
      dialog.onClickNegative = onClickNegative
      val args = Bundle().apply {
        putString(PARAM_TITLE, title)
        putString(PARAM_CONTENT, content)
        putString(PARAM_POSITIVE_TEXT, positiveText)
        putString(PARAM_NEGATIVE_TEXT, negativeText)
        // The key is written only when a value is given, so a missing key later means the checkbox
        // is not used.
        defaultSelected?.let {
          putBoolean(PARAM_SELECTED, it)
        }
      }
      dialog.arguments = args
      dialog.tryShow(fm)
    }

    fun showForbidDialog(
      fm: FragmentManager,
      content: String?,
    ) {
      // With positiveText set to null, only the single ok button is shown. With no callbacks and
      // no defaultSelected, a click just hides the dialog.
      show(
        fm,
        title = getString(R.string.ban_title_desc),
        content = content,
        positiveText = null,
        negativeText = getString(R.string.ok_button),
      )
    }
  }

  /**
   * The dialog takes 90% of the screen width, so a width of 1080 px gives 972.
   */
  override fun getDialogWidth(): Int =
    (screenWidth() * 0.9f).toInt()

  override fun getDialogHeight(): Int =
    ViewGroup.LayoutParams.WRAP_CONTENT

  private lateinit var binding: DialogConfirmBinding

  private var onClickPositive: (() -> Unit)? = null

  private var onClickNegative: ((isChecked: Boolean) -> Unit)? = null

  override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
    binding = DialogConfirmBinding.inflate(layoutInflater, container, false)
    return binding.root
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val args = arguments ?: return
    val title: String? = args.getString(PARAM_TITLE)
    val content: String? = args.getString(PARAM_CONTENT)
    val positiveText = args.getString(PARAM_POSITIVE_TEXT)
    val negativeText = args.getString(PARAM_NEGATIVE_TEXT)
    // The value is read with get and a safe cast instead of getBoolean, so a missing key gives
    // null rather than false.
    val selected: Boolean? = args.get(PARAM_SELECTED) as? Boolean

    binding.tvTitle.text = title
    binding.dialogContentTv.text = content
    binding.tvTitle.isVisible = title.isNotNullOrEmpty()
    binding.dialogContentTv.isVisible = content.isNotNullOrEmpty()

    if (!TextUtils.isEmpty(positiveText)) {
      binding.positiveTv.isVisible = true
      binding.positiveTv.text = positiveText
      binding.positiveTv.setOnClickListener {
        Tracker.onClick(it)
        onClickPositive?.invoke()
        tryHide()
      }
    } else {
      // When either button is missing, the divider between the buttons is hidden as well.
      binding.positiveTv.isVisible = false
      binding.middleLineView.isVisible = false
    }

    if (!TextUtils.isEmpty(negativeText)) {
      binding.negativeTv.isVisible = true
      binding.negativeTv.text = negativeText
      binding.negativeTv.setOnClickListener {
        Tracker.onClick(it)
        // The callback gets the checkbox state at click time, after any toggles the user made.
        onClickNegative?.invoke(binding.imgChecked.isSelected)
        tryHide()
      }
    } else {
      binding.negativeTv.isVisible = false
      binding.middleLineView.isVisible = false
    }

    if (selected == null) {
      binding.layoutCheck.isVisible = false
    } else {
      binding.layoutCheck.isVisible = true
      binding.imgChecked.isSelected = selected
      binding.layoutCheck.setOnClickListener {
        Tracker.onClick(it)
        binding.imgChecked.isSelected = !binding.imgChecked.isSelected
      }
    }
  }
}

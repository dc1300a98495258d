/*
 * Runs a three-step account deletion flow inside one activity: a protocol page, then a reason
 * picker, then a page where the user types the delete label. The pages list holds the three views,
 * and currentPagePosition picks the one that is visible. nextPage and lastPage move between pages,
 * and updateConfirm recomputes the confirm button's text and enabled state after every page
 * change, reason selection or text edit. Tapping confirm on the last page sends the deletion
 * request, and on success it opens login and finishes. showLoading and hideLoading toggle
 * isLoading, which makes the back callback do nothing while a request runs.
 */
package cool.timo.android.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.databinding.ActivityDeleteAccountBinding
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.ActivityUtil
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.repository.model.DeleteAccountReason

class DeleteAccountActivity : BaseActivity() {
    /**
     * Index into pages of the visible step: 0 is the protocol, 1 the reason, 2 the typed
     * confirmation. Only nextPage and lastPage change it.
     */
    var currentPagePosition = 0
    /**
     * The user must type this exact text on the last page to enable confirm. It is also shown in
     * red inside the description.
     */
    private val deleteLabel by lazy(LazyThreadSafetyMode.NONE) { getString(R.string.big_delete_button) }
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityDeleteAccountBinding.inflate(layoutInflater)
    }

    /**
     * The last entry is the free-text option: selecting it reveals the edit box, and deleteAccount
     * replaces its reason with the typed text.
     */
    private val reasonList by lazy(LazyThreadSafetyMode.NONE) {
        mutableListOf(
            DeleteAccountReason(
                getString(R.string.delete_account_Item1),
                "delete_account_Item1"
            ),
            DeleteAccountReason(
                getString(R.string.delete_account_Item2),
                "delete_account_Item2"
            ),
            DeleteAccountReason(
                getString(R.string.delete_account_Item3),
                "delete_account_Item3"
            ),
            DeleteAccountReason(
                getString(R.string.delete_account_Item4),
                "delete_account_Item4"
            ),
            DeleteAccountReason(
                getString(R.string.delete_account_Item5),
                "delete_account_Item5"
            ),
            DeleteAccountReason(getString(R.string.delete_account_Item6), "delete_account_Item6"),
        )
    }
    private val reasonAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ReasonAdapter()
    }
    /**
     * The order here sets the step indices used by nextPage, lastPage and updateConfirm. The
     * keyboard branches assume etReason sits on page 1 and etDelete on page 2.
     */
    private val pages by lazy(LazyThreadSafetyMode.NONE) {
        mutableListOf<View>(
            binding.tvProtocol, binding.layoutReason, binding.layoutDelete
        )
    }
    private var isLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.titleView.init(getString(R.string.delete_account_label)) {
            Tracker.onClick(it)
            onBackPressed()
        }
        binding.btnConfirm.setOnClickListener {
            Tracker.onClick(it)
            // nextPage returns false only on the last page, so a tap either advances one page or,
            // on page 2, sends the request.
            if (!nextPage()) {
                deleteAccount()
            }
        }
        binding.tvCancel.setOnClickListener {
            Tracker.onClick(it)
            finish()
        }

        binding.rvReason.layoutManager = LinearLayoutManager(this)
        binding.rvReason.adapter = reasonAdapter
        reasonAdapter.setData(reasonList)
        // With six reasons, the edit box shows only when position 5 is selected.
        reasonAdapter.selectPositionChanged = { selectPosition ->
            updateConfirm()
            binding.editReasonLayout.isVisible = selectPosition == reasonAdapter.itemCount - 1
        }
        binding.etReason.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // Shows the current length, for example "12/500", or "0/500" when the text is
                // null.
                binding.tvReasonSize.text = "${p0?.length ?: 0}/500"
                updateConfirm()
            }
        })
        binding.etDelete.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                updateConfirm()
            }

        })

        // Steps back one page if possible. On the first page it finishes the activity.
        onBackPressedDispatcher.addCallback {
            if (isLoading) return@addCallback;
            if (!lastPage()) {
                finish()
            }
        }

        // The formatted description has its first occurrence of the label wrapped in a red font
        // tag. If the surrounding text contains the label earlier, that earlier occurrence is the
        // one colored.
        val deleteTextColorStr = "<font color='#FE4C4C'>$deleteLabel</font>"
        // The flags overload of fromHtml needs API 24, so older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.tvDeleteDesc.text =
                Html.fromHtml(getString(R.string.delete_account_check_des,deleteLabel)
                    .replaceFirst(deleteLabel, deleteTextColorStr), Html.FROM_HTML_MODE_LEGACY)
        } else {
            binding.tvDeleteDesc.text =
                Html.fromHtml(getString(R.string.delete_account_check_des,deleteLabel).replaceFirst(deleteLabel, deleteTextColorStr))
        }
        // At creation this shows only page 0.
        pages.forEachIndexed { index, view ->
            view.isVisible = index == currentPagePosition
        }
        updateConfirm()
    }

    private fun deleteAccount() {
        // Returns without a request if no item is selected. Working on a copy keeps reasonList
        // unchanged when the free-text reason is written in.
        val reason = reasonAdapter.getItem(reasonAdapter.selectedPosition)?.copy() ?: return
        if (reasonAdapter.selectedPosition == reasonList.lastIndex) {
            reason.reason = binding.etReason.text.toString()
        }
        // On success it starts the login screen with the "delete_account" tag and closes this
        // activity.
        sendHttpRequestOnCallBack(lifecycleScope, {
            deleteAccount(reason)
        }, true, this) {
            setOnSucceed {
                ActivityUtil.startLoginActivity(this@DeleteAccountActivity, "delete_account")
                finish()
            }
        }
    }

    private fun nextPage(): Boolean {
        // Returns false on the last page and changes nothing.
        if (currentPagePosition == pages.size - 1) return false
        pages[currentPagePosition].isVisible = false
        // Hides the keyboard of the edit box on the page being left.
        if (currentPagePosition == 1) {
            KeyboardUtils.hideSoftInput(binding.etReason)
        } else if (currentPagePosition == 2) {
            KeyboardUtils.hideSoftInput(binding.etDelete)
        }
        currentPagePosition += 1
        pages[currentPagePosition].isVisible = true
        updateConfirm()
        return true
    }

    private fun lastPage(): Boolean {
        // Returns false on the first page, so the back callback then finishes the activity.
        if (currentPagePosition == 0) return false
        pages[currentPagePosition].isVisible = false
        if (currentPagePosition == 1) {
            KeyboardUtils.hideSoftInput(binding.etReason)
        } else if (currentPagePosition == 2) {
            KeyboardUtils.hideSoftInput(binding.etDelete)
        }
        currentPagePosition -= 1
        pages[currentPagePosition].isVisible = true
        updateConfirm()
        return true
    }

    private fun updateConfirm() {
        binding.btnConfirm.apply {
            when (currentPagePosition) {
                0 -> {
                    setText(R.string.delete_account_reason_btn_yes)
                    isEnabled = true
                }

                1 -> {
                    setText(R.string.delete_account_reason_btn_yes)
                    val pos = reasonAdapter.selectedPosition
                    // With six items, positions 0 to 4 enable the button, position 5 needs
                    // non-empty free text, and any other value, such as no selection, disables it.
                    isEnabled =
                        if (pos >= 0 && pos < reasonAdapter.itemCount - 1){
                            true
                        }else if (pos == reasonAdapter.itemCount - 1) {
                            binding.etReason.text?.toString().isNotNullOrEmpty()
                        } else {
                            false
                        }


                }

                2 -> {
                    setText(R.string.delete_account_btn_yes)
                    // Enabled only on an exact, case-sensitive match with deleteLabel.
                    isEnabled = binding.etDelete.text?.toString() == deleteLabel
                }
            }
        }
    }

    override fun showLoading() {
        // Ignored once finishing, for example after the success path calls finish.
        if (isFinishing) return
        isLoading = true
        binding.btnConfirm.showLoading()
        // Cancel is disabled too, so the user cannot close the screen while the request is
        // pending.
        binding.tvCancel.isEnabled = false
    }

    override fun hideLoading() {
        if (isFinishing) return
        isLoading = false
        binding.btnConfirm.cancelLoading()
        binding.tvCancel.isEnabled = true
    }

    companion object {
        /**
         * Starts this activity from any Context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, DeleteAccountActivity::class.java))
        }
    }
}

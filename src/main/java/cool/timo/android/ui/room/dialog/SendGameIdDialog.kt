/*
 * Bottom-sheet dialog that takes a game id from a text field or from a row of recently sent ids,
 * and stores those ids per user as a JSON list in DataStoreUtils. The companion show sets both
 * callbacks before showing the dialog. Every send path (send button, editor action, tapping a
 * saved id) goes through sendGameId. It moves the id to the front of gameIdRecord, saves the list,
 * calls the send callback and hides the dialog. Deleting a saved id and editing the text both
 * rerun changeTipVisible, so the guide area follows the list and the field.
 */
package cool.timo.android.ui.room.dialog

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.Timo.android.ui.utils.MoshiUtils
import com.Timo.android.ui.utils.TypeToken
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import cool.timo.android.R
import cool.timo.android.databinding.DialogSendGameIdBinding
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.utils.DataStoreUtils
import cool.timo.android.ui.room.adapter.GameIdAdapter

class SendGameIdDialog : BaseDialogFragment() {
    /**
     * Held only in memory and set by show. The call sites use ?.invoke, so a missing listener does
     * nothing, while sending still saves the record and hides the dialog.
     */
    private var onSendIdListener: ((String) -> Unit)? = null
    private var onClickTipListener: (() -> Unit)? = null

    companion object {
        fun show(fm: FragmentManager, listener: ((String) -> Unit), clickTipListener: () -> Unit) {
            SendGameIdDialog().apply {
                onSendIdListener = listener
                onClickTipListener = clickTipListener
            }.tryShow(fm)
        }
    }

    /**
     * Read once, on first access, from the key made of the current user id followed by
     * "send_game_id_record". If no value is stored, the !! throws. That case, bad JSON and a null
     * parse result all give an empty list.
     */
    private val gameIdRecord: MutableList<String> by lazy(LazyThreadSafetyMode.NONE) {
        try {
            val json = DataStoreUtils.getString(CurrentUserHelper.getCurrentUserId().toString() + "send_game_id_record")!!
            val type = Types.newParameterizedType(List::class.java, String::class.java)
            MoshiUtils.fromJson(json, type) as MutableList<String>? ?: mutableListOf()
        } catch (e: Exception) {
            mutableListOf()
        }
    }

    /**
     * Assigned in getRootView, so onViewCreated and every helper rely on the view having been
     * created first.
     */
    private lateinit var mBinding: DialogSendGameIdBinding

    override fun isTransparentNavigationBar() = false

    override fun isCanceledOnTouchOutside() = true

    override fun getTheme() = R.style.TimoEditTextBottomSheetDialogTheme

    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getGravity() = Gravity.BOTTOM

    override fun getWindowAnimations() = R.style.DialogBottomInAnimation

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        mBinding = DialogSendGameIdBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun getDefaultEditText(): EditText = mBinding.etGameId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.imgSend.setOnClickListener {
            mBinding.etGameId.text?.let {
                sendGameId(it.toString())
            }
        }
        mBinding.imgClose.setOnClickListener {
            tryHide()
        }
        // Send starts disabled, and afterTextChanged enables it once the field holds at least one
        // character.
        mBinding.imgSend.isEnabled = false
        mBinding.etGameId.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(log: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(log: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                mBinding.imgSend.isEnabled = (s?.length ?: 0) > 0
                changeTipVisible()
            }
        })
        // Any editor action sends the current text and is consumed by returning true. Empty text
        // is dropped inside sendGameId.
        mBinding.etGameId.setOnEditorActionListener { _, _, _ ->
            mBinding.etGameId.text.apply { sendGameId(this?.toString()) }
            true
        }
        mBinding.rvGameId.layoutManager = LinearLayoutManager(
            mBinding.rvGameId.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        GameIdAdapter(gameIdRecord).apply {
            // Removes the index from gameIdRecord and through the adapter's remove, then saves the
            // shorter record. Once the last id is gone, it hides the row and the guide can show
            // again.
            onClickDelete = {
                gameIdRecord.removeAt(it)
                remove(it)
                notifyItemRemoved(it)
                mBinding.rvGameId.isVisible = gameIdRecord.isNotEmpty()
                changeGameIds()
                changeTipVisible()
            }
            onClickId = {
                sendGameId(gameIdRecord[it])
            }
            mBinding.rvGameId.adapter = this
        }
        mBinding.rvGameId.isVisible = gameIdRecord.isNotEmpty()
        mBinding.imgTip.setOnClickListener {
            showTipDialog()
        }
        // The hint places the link text inside a format string. The first match of the link is
        // colored and the whole hint is underlined. If the link is not found, indexOf gives -1 and
        // setSpan throws, so the catch shows the plain text without spans.
        getString(R.string.mlbb_desc).also { link ->
            getString(R.string.how_find_id_desc, link).also { fullText ->
                try {
                    SpannableStringBuilder(fullText).apply {
                        indexOf(link).also {
                            setSpan(
                                ForegroundColorSpan(
                                    ResourcesCompat.getColor(
                                        resources, R.color.color_16dfdf, null
                                    )
                                ), it, it + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }.also {
                        mBinding.tvTips.text = it
                    }
                } catch (_: Exception) {
                    mBinding.tvTips.text = fullText
                }
            }
        }
        mBinding.tvTips.setOnClickListener {
            showTipDialog()
        }
        changeTipVisible()
    }

    private fun showTipDialog() {
        onClickTipListener?.invoke()
    }

    private fun sendGameId(log: String?) {
        // Null and empty input are ignored, which is how an empty field gets past the editor
        // action.
        if (log.isNullOrEmpty()) return
        // Removing before inserting keeps each id once. For example, sending b to [a, b, c] gives
        // [b, a, c], and sending d gives [d, b, a, c].
        gameIdRecord.remove(log)
        if (gameIdRecord.isEmpty()) {
            gameIdRecord.add(log)
        } else {
            gameIdRecord.add(0, log)
        }
        // The record is saved before the listener runs and the dialog hides.
        changeGameIds()
        onSendIdListener?.invoke(log)
        tryHide()
    }

    // Persists at most the five most recent ids for the current user
    private fun changeGameIds() {
        try {
            // With seven ids, only the first five are written, but the in-memory list keeps all
            // seven while the dialog is open. Any error while encoding or writing is swallowed, so
            // the stored value stays as it was.
            gameIdRecord.let {
                if (it.size <= 5) return@let it
                else return@let it.subList(0, 5)
            }.let { list ->
                val adapter: JsonAdapter<List<String>> =
                    MoshiUtils.moshiBuild.adapter(object : TypeToken<List<String>>() {}.type)
                adapter.toJson(list) ?: ""
            }.run {
                DataStoreUtils.putString(CurrentUserHelper.getCurrentUserId().toString() + "send_game_id_record", this)
            }
        } catch (_: Exception) {
        }
    }

    // Guide is shown only without saved ids; it keeps its space while the user is typing
    private fun changeTipVisible() {
        // Any saved id hides the guide, whatever is typed in the field.
        mBinding.layoutGuide.visibility = if (gameIdRecord.isNotEmpty()) {
            View.GONE
        } else if (mBinding.etGameId.text.isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

}

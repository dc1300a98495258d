/*
 * Bottom-sheet dialog for editing the room's notice text, prefilled from the VoiceRoomViewModel
 * shared with the hosting activity. onViewCreated attaches the text watcher before setting the
 * initial text, so the character counter and the confirm button match the prefilled notice.
 * Confirm rejects blank input, wraps the room id and the text in an UpdateRoomConfig, and sends it
 * with sendHttpRequestOnCallBack. The dialog closes only when that request succeeds. getRootView
 * must run before onViewCreated, because it is the only place the lateinit binding is assigned.
 */
package cool.timo.android.ui.room.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import cool.timo.android.R
import cool.timo.android.databinding.DialogEditRoomAnnouncementBinding
import cool.timo.android.helper.room.VoiceRoomViewModel
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.repository.model.UpdateRoomConfig

class EditRoomAnnouncementDialog : BaseDialogFragment() {

    companion object {
        fun show(fm: FragmentManager) {
            EditRoomAnnouncementDialog().tryShow(fm)
        }
    }

    /**
     * Scoped to the activity, so roomData and roomId come from the same instance the room screen
     * uses.
     */
    private val viewModel: VoiceRoomViewModel by activityViewModels()

    private lateinit var binding: DialogEditRoomAnnouncementBinding

    override fun getTheme(): Int = R.style.TimoEditTextBottomSheetDialogTheme

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getWindowAnimations(): Int = R.style.DialogBottomInAnimation

    override fun isTransparentNavigationBar(): Boolean = false

    override fun isCanceledOnTouchOutside(): Boolean = true

    override fun getRootView(inflater: LayoutInflater,  container: ViewGroup?): View {
        binding = DialogEditRoomAnnouncementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Together with the unlimited maxLines below, this wraps a long announcement onto new
        // lines instead of scrolling it sideways on one line.
        binding.introEt.setHorizontallyScrolling(false)
        binding.introEt.maxLines = Integer.MAX_VALUE

        binding.imgClose.setOnClickListener {
            tryHide()
        }

        binding.introEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // A 12-character text shows "12/200" and enables confirm. Empty text shows "0/200" and
            // disables it.
            override fun afterTextChanged(s: Editable?) {
                val len = s?.length ?: 0
                binding.introLengthTv.text = "$len/200"
                binding.confirmTv.isEnabled = len > 0
            }
        })

        // Runs after the watcher is attached, so the counter and the button state are computed for
        // the prefilled notice. A null notice leaves the field empty.
        binding.introEt.setText(viewModel.roomData?.roomInfo?.notice)

        binding.confirmTv.setOnClickListener {
            val input = binding.introEt.text
            // The button is enabled by length alone, so whitespace-only input such as "   " can
            // still be tapped and is caught here by the trim check.
            if (input.isNullOrEmpty() || input.trim().isEmpty()) {
                showErrorToast(R.string.enter_cannot_empty_toast)
                return@setOnClickListener
            }
            val config = UpdateRoomConfig(viewModel.roomId, input.toString())
            // The request is tied to the fragment's lifecycleScope. Only the success callback
            // hides the dialog, so on failure it stays open with the typed text.
            sendHttpRequestOnCallBack(lifecycleScope, {
                updateRoomNotice(config)
            }, true, binding.confirmTv) {
                setOnSucceed {
                    tryHide()
                }
            }
        }
    }

    override fun getDefaultEditText(): EditText = binding.introEt

}

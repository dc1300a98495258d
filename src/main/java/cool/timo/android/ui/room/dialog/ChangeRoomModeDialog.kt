/*
 * Bottom-sheet dialog that lets the user pick one of three room modes ("classic", "rank", "chat")
 * and submit it. When the view is created, the current mode from the activity-scoped
 * VoiceRoomViewModel is highlighted. Tapping an option dims the other two and stores it as the
 * pending choice. Confirm either closes the dialog when nothing changed or sends an edit request
 * built from the room data, then closes on success. The pending value is only ever set from
 * refreshSelectMode's return, so it always matches the highlighted row.
 */
package cool.timo.android.ui.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.databinding.DialogChangeRoomModeBinding
import cool.timo.android.helper.room.VoiceRoomViewModel
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.repository.model.body.EditRoomBody

class ChangeRoomModeDialog : BaseDialogFragment() {
    private lateinit var binding:DialogChangeRoomModeBinding
    private val viewModel:VoiceRoomViewModel by activityViewModels()

    /**
     * Pending selection, compared against the room's current mode on confirm to decide whether a
     * request is needed at all.
     */
    private var roomMode:String? = null


    override fun getTheme(): Int {
        return R.style.TimoBottomSheetDialogTheme
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun getRootView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        binding = DialogChangeRoomModeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun isTransparentNavigationBar(): Boolean {
        return true
    }
    override fun getWindowAnimations(): Int {
        return R.style.DialogBottomInAnimation
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null or unrecognised current mode normalises to "rank". For example, a null roomMode
        // highlights the rank row, and confirming then sends "rank" because it differs from null.
        roomMode = refreshSelectMode(viewModel.mRoomData.value?.roomInfo?.roomMode)
        binding.apply {
            imgClose.setOnClickListener {
                Tracker.onClick(it)
                tryHide()
            }
            btnConfirm.setOnClickListener {
                Tracker.onClick(it)
                val curMode = viewModel.mRoomData.value?.roomInfo?.roomMode
                // Equal modes mean there is nothing to save, so the dialog closes without any
                // network call.
                if(curMode == roomMode){
                    tryHide()
                }else{
                    sendHttpRequestOnCallBack( lifecycleScope,{
                        // Room fields are read from the latest room data when the request runs, so
                        // only the mode differs from what the view model holds.
                        val roomId = viewModel.mRoomData.value?.roomId
                        val roomName = viewModel.mRoomData.value?.roomInfo?.roomName
                        val seq = viewModel.mRoomData.value?.seq
                        val roomSkillLevels = viewModel.mRoomData.value?.roomInfo?.roomSkillLevels
                        editRoomInfo(
                            EditRoomBody(roomId, roomName, roomMode, seq, null, roomSkillLevels)
                        ).await()
                    }, true, btnConfirm) {
                        // Only a successful response closes the dialog here.
                        setOnSucceed {
                            tryHide()
                        }
                    }
                }
            }
            layoutCasual.setOnClickListener {
                Tracker.onClick(it)
                roomMode = refreshSelectMode("classic")
            }
            layoutRank.setOnClickListener {
                Tracker.onClick(it)
                roomMode = refreshSelectMode("rank")
            }
            layoutChat.setOnClickListener {
                Tracker.onClick(it)
                roomMode = refreshSelectMode("chat")
            }
        }

    }

    /**
     * Shows the chosen row at full opacity and dims the others to 0.4, then returns the normalised
     * mode. "classic" and "chat" are returned unchanged, while anything else, null included,
     * selects rank and returns "rank".
     */
    private fun refreshSelectMode(mode:String?): String? {
        when(mode){
            "classic" ->{
                binding.layoutCasual.alpha = 1f
                binding.layoutRank.alpha= 0.4f
                binding.layoutChat.alpha= 0.4f
            }
            "chat" ->{
                binding.layoutCasual.alpha = 0.4f
                binding.layoutRank.alpha= 0.4f
                binding.layoutChat.alpha= 1f
            }
            else ->{
                binding.layoutCasual.alpha = 0.4f
                binding.layoutRank.alpha= 1f
                binding.layoutChat.alpha= 0.4f
                return "rank"
            }
        }
        return mode
    }

    companion object {
        /**
         * Each call builds a new instance with no arguments, so the initial selection always comes
         * from the view model.
         */
        fun show(fm: FragmentManager) {
            ChangeRoomModeDialog().tryShow(fm)
        }
    }
}

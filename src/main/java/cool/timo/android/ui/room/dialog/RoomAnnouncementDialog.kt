/*
 * A centered dialog shows the current room's notice from the activity-scoped VoiceRoomViewModel
 * and closes on its OK button or an outside touch. The text is read once in onViewCreated, so a
 * notice that changes while the dialog is open is not shown.
 */
package cool.timo.android.ui.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.databinding.DialogRoomAnnouncementBinding
import cool.timo.android.helper.room.VoiceRoomViewModel
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.screenWidth

class RoomAnnouncementDialog: BaseDialogFragment() {

    companion object {
        fun show(fm: FragmentManager) {
            RoomAnnouncementDialog().tryShow(fm)
        }
    }

    private lateinit var binding: DialogRoomAnnouncementBinding
    /**
     * activityViewModels returns the hosting activity's VoiceRoomViewModel instance, so the dialog
     * reads room data that the activity has already loaded.
     */
    private val viewModel: VoiceRoomViewModel by activityViewModels()

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogRoomAnnouncementBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnOk.setOnClickListener {
            Tracker.onClick(it)
            tryHide()
        }
        // If roomData or roomInfo is null, the text is set to null and the content stays empty.
        binding.tvContent.text = viewModel.roomData?.roomInfo?.notice
    }


    override fun getTheme(): Int {
        return R.style.TimoBottomSheetDialogTheme
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun getWindowAnimations(): Int {
        return R.style.DialogBottomInAnimation
    }

    override fun getDialogWidth(): Int {
        // The width is the screen width minus dip(110), which leaves that margin shared between
        // the two sides because the gravity is centered.
        return screenWidth() - dip(110)
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

}

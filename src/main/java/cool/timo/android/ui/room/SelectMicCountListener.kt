/*
 * Passes the chosen mic count straight to the view model.
 */
package cool.timo.android.ui.room

class SelectMicCountListener(private val activity: VoiceRoomActivity) : (Int) -> Unit {
    override fun invoke(micNum: Int) {
        activity.viewModel.changeMicNum(micNum)
    }

}

/*
 * Accepts a mic-seat invite through the room view model, putting the invite's room id, mic index
 * and seq into the request. A null invite still sends the request, with all three fields null.
 */
package cool.timo.android.ui.room

import cool.timo.android.repository.model.InviteUpMicData
import cool.timo.android.repository.model.body.AcceptRoomBody

class AcceptInviteAction(
    private val activity: VoiceRoomActivity,
    private val inviteUpMicData: InviteUpMicData?
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.acceptInviteUpMic(
            AcceptRoomBody(
                inviteUpMicData?.roomId,
                inviteUpMicData?.micIndex,
                inviteUpMicData?.seq
            )
        )
    }

}

/*
 * Hands an action that accepts this invite to the activity's mic permission check, and ignores the
 * Boolean argument.
 */
package cool.timo.android.ui.room

import cool.timo.android.repository.model.InviteUpMicData

class InviteUpMicListener(
    private val activity: VoiceRoomActivity,
    private val inviteUpMicData: InviteUpMicData?
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        activity.checkMicPermission(AcceptInviteAction(activity, inviteUpMicData))
    }
}

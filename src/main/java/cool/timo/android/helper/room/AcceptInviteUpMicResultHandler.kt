/*
 * Handles the result of accepting a mic invite: it copies a non-null micSign into the current room
 * data, then passes the result to the view model.
 */
package cool.timo.android.helper.room

import cool.timo.android.repository.model.ChangeRoomData

internal class AcceptInviteUpMicResultHandler(private val model: VoiceRoomViewModel) : (ChangeRoomData?) -> Unit {
    override fun invoke(result: ChangeRoomData?) {
        if (result?.micSign != null) {
            model._mRoomData.value?.micSign = result.micSign
        }
        model.onChangeRoomDataResult(result)
    }
}

/*
 * When called, logs an on-mic event tagged "invite_window" for the current room; the empty payload
 * is ignored.
 */
package cool.timo.android.helper.room

import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.network.EmptyData

internal class AutoInviteUpMicResultHandler(private val model: VoiceRoomViewModel) : (EmptyData?) -> Unit {
    override fun invoke(it: EmptyData?) {
        LoggerUtils.roomOnMic(model.roomData, "invite_window")
    }
}

/*
 * Logs a seat-count change for the current room, using the number captured at construction; the
 * empty response payload is not read.
 */
package cool.timo.android.helper.room

import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.network.EmptyData

internal class ChangeMicNumResultHandler(private val model: VoiceRoomViewModel, private val num: Int) : (EmptyData?) -> Unit {
    override fun invoke(it: EmptyData?) {
        LoggerUtils.changeChatRoomSeatNumber(model.roomData, num)
    }
}

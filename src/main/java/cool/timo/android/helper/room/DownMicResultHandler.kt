/*
 * After a mic-down result, it first applies the returned room data, then passes the returned user,
 * which may be null, to onInsertFrontUser.
 */
package cool.timo.android.helper.room

import cool.timo.android.repository.model.ChangeRoomData

internal class DownMicResultHandler(private val model: VoiceRoomViewModel) : (ChangeRoomData?) -> Unit {
    override fun invoke(it: ChangeRoomData?) {
        model.onChangeRoomDataResult(it)
        model.onInsertFrontUser(it?.user)
    }
}

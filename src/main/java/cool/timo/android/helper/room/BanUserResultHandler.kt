/*
 * Shows the banned success toast, then passes the returned room data, which may be null, to the
 * view model's shared change-room handler.
 */
package cool.timo.android.helper.room

import cool.timo.android.R
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.repository.model.ChangeRoomData

internal class BanUserResultHandler(private val model: VoiceRoomViewModel) : (ChangeRoomData?) -> Unit {
    override fun invoke(it: ChangeRoomData?) {
        showSuccessToast(R.string.banned_toast)
        model.onChangeRoomDataResult(it)
    }
}

/*
 * Success callback for closing a room; it ignores the payload and does nothing.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.EmptyData

internal object CloseRoomSucceedHandler : (EmptyData?) -> Unit {
    override fun invoke(it: EmptyData?) {
    }
}

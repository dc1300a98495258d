/*
 * Prepares a close-room HTTP listener by attaching the shared success handler, which does nothing,
 * so a success is accepted silently.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.EmptyData
import cool.timo.android.inner.network.HttpResponseListener

internal object CloseRoomListenerSetup : (HttpResponseListener<EmptyData>) -> Unit {
    override fun invoke(listener: HttpResponseListener<EmptyData>) {
        listener.setOnSucceed(CloseRoomSucceedHandler)
    }
}

/*
 * Registers no handlers on the listener it receives, so responses to this call trigger nothing
 * here.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.EmptyData
import cool.timo.android.inner.network.HttpResponseListener

internal object OutRoomCallback : (HttpResponseListener<EmptyData>) -> Unit {
    override fun invoke(listener: HttpResponseListener<EmptyData>) {
    }
}

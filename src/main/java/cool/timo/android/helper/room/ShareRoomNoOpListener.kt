/*
 * Completion callback for the family room share in MicInfosCallback; it accepts the listener and
 * does nothing.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.EmptyData
import cool.timo.android.inner.network.HttpResponseListener

object ShareRoomNoOpListener : (HttpResponseListener<EmptyData>) -> Unit {
    override fun invoke(result: HttpResponseListener<EmptyData>) {
        // The share result is not handled.
    }
}

/*
 * Listener configuration that registers no callbacks on the response listener.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.EmptyData
import cool.timo.android.inner.network.HttpResponseListener

val outRoomCallbackListener: (HttpResponseListener<EmptyData>) -> Unit = {}

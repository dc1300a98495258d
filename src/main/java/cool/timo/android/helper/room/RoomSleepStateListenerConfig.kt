/*
 * Wires the handlers into a sleep-state HTTP listener. Success reports the requested sleep flag
 * back. Error and failure both end in onError, so the caller cannot tell them apart.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.interfaces.AgoraICallback
import cool.timo.android.inner.network.EmptyData
import cool.timo.android.inner.network.HttpResponseListener

internal class RoomSleepStateListenerConfig(private val callBack: AgoraICallback.OnResultCallBack<Boolean>?, private val sleep: Boolean) : (HttpResponseListener<EmptyData>) -> Unit {
    override fun invoke(listener: HttpResponseListener<EmptyData>){
        listener.apply {
            onSucceed = RoomSleepStateSucceedCallback(callBack, sleep)
            onError = RoomSleepStateErrorCallback(callBack)
            onFailed = RoomSleepStateFailedCallback(callBack)
        }
    }
}

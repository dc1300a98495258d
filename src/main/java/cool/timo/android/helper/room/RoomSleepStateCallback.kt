/*
 * Connects a response listener to an optional result callback: success reports the requested sleep
 * state back, and both the error and failure paths call onError without passing any details.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.interfaces.AgoraICallback
import cool.timo.android.inner.network.EmptyData
import cool.timo.android.inner.network.HttpResponseListener

internal class RoomSleepStateCallback(
    private val callBack: AgoraICallback.OnResultCallBack<Boolean>?,
    private val isSleep: Boolean
) : (HttpResponseListener<EmptyData>) -> Unit {

    override fun invoke(listener: HttpResponseListener<EmptyData>) {
        listener.setOnSucceed { callBack?.onSuccess(isSleep) }
        listener.setOnError { callBack?.onError() }
        listener.setOnFailed { _, _, _ -> callBack?.onError() }
    }
}

/*
 * Handles a network error on the sleep-state request: it ignores the exception and reports only a
 * bare error to the optional callback.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.interfaces.AgoraICallback

internal class RoomSleepStateErrorCallback(private val callBack: AgoraICallback.OnResultCallBack<Boolean>?) : (Exception) -> Unit {
    override fun invoke(it: Exception){
        callBack?.onError()
    }
}

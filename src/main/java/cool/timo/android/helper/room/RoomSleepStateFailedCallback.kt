/*
 * Handles a failed sleep-state request: it drops the code, message and extra, and only onError
 * reaches the optional callback.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.interfaces.AgoraICallback

internal class RoomSleepStateFailedCallback(private val callBack: AgoraICallback.OnResultCallBack<Boolean>?) : (Int?, String?, Any?) -> Unit {
    override fun invoke(code: Int?, message: String?, extra: Any?){
        callBack?.onError()
    }
}

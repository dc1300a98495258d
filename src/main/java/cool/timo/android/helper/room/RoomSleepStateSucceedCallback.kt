/*
 * Handles a successful sleep-state request: it ignores the empty response body and passes the
 * requested sleep flag to the callback.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.interfaces.AgoraICallback
import cool.timo.android.inner.network.EmptyData

internal class RoomSleepStateSucceedCallback(private val callBack: AgoraICallback.OnResultCallBack<Boolean>?, private val sleep: Boolean) : (EmptyData) -> Unit {
    override fun invoke(it: EmptyData){
        callBack?.onSuccess(sleep)
    }
}

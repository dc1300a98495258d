/*
 * Sets an optional result LiveData to Completed with setValue, so callers must be on the main
 * thread.
 */
package cool.timo.android.helper.room

import androidx.lifecycle.MutableLiveData
import cool.timo.android.inner.network.ApiResult

fun markCompleted(resultLiveData: MutableLiveData<ApiResult<Any?>>?) {
    resultLiveData?.value = ApiResult.Completed
}

/*
 * Exposes the family creation status to the UI as LiveData. fetchCreateStatus loads it through a
 * request in viewModelScope, and changeStatus lets callers overwrite it directly.
 */
package cool.timo.android.ui.family

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cool.timo.android.inner.network.sendHttpRequestOnCallBack

class FamilySquareViewModel : ViewModel() {
    val createFamilyStatus = MutableLiveData<String>()

    fun fetchCreateStatus() {
        sendHttpRequestOnCallBack(viewModelScope, { checkFamilyCreateStatus() }, true, null) {
            setOnSucceed {
                // A null response sets the status to null.
                createFamilyStatus.value = it?.familyCreateStatus
            }
        }
    }

    fun changeStatus(status: String?) {
         createFamilyStatus.value = status
    }
}

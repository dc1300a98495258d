/*
 * Holds the family being edited and applies one-field edits to it. Each change method mutates the
 * current FamilyInfo in place, writes it back to the LiveData, then posts it on the default
 * EventBus as an OnFamilyInfoChangedEvent.
 */
package cool.timo.android.ui.family

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import cool.timo.android.event.OnFamilyInfoChangedEvent
import org.greenrobot.eventbus.EventBus

class EditFamilyViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Backed by the SavedStateHandle entry "data"; while it holds null, every change method and
     * postFamilyInfo do nothing.
     */
    var familyInfo: MutableLiveData<FamilyInfo> = savedStateHandle.getLiveData("data")

    fun changeFamilyAvatar(avatar: String) {
        familyInfo.value?.let { f ->
            f.avatar = avatar
            // Setting the same object again is what notifies observers, because the in-place
            // mutation alone does not.
            familyInfo.value = f
            postFamilyInfo()
        }
    }

    fun changeFamilyName(name: String) {
        familyInfo.value?.let { f ->
            f.familyName = name
            familyInfo.value = f
            postFamilyInfo()
        }
    }

    fun changeFamilyIntro(intro: String) {
        familyInfo.value?.let { f ->
            f.intro = intro
            familyInfo.value = f
            postFamilyInfo()
        }
    }

    fun changeFamilyBadge(badge: String) {
        familyInfo.value?.let { f ->
            f.badge = badge
            familyInfo.value = f
            postFamilyInfo()
        }
    }

    fun postFamilyInfo(){
        familyInfo.value?.let { f ->
            EventBus.getDefault().post(OnFamilyInfoChangedEvent(f))
        }
    }
}

package cool.timo.android.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by MainActivity and the conversation list: the multi-select delete mode of the message
 * tab. The list does the deleting and counting; the activity owns the delete bar.
 */
class MainViewModel : ViewModel() {

    private val _editMessageMode = MutableLiveData(false)

    /**
     * True while conversations are being selected for deletion.
     */
    val editMessageMode: LiveData<Boolean> = _editMessageMode

    private var clickDeleteConversationListener: (() -> Unit)? = null

    private var getSelectedConversationSize: (() -> Int)? = null

    /**
     * setValue, so this must be called on the main thread.
     */
    fun changeEditMode(editMode: Boolean) {
        _editMessageMode.value = editMode
    }

    fun isEditMode(): Boolean = _editMessageMode.value == true

    /**
     * Set by the conversation list; a later call replaces the earlier listener.
     */
    fun setClickDeleteConversationListener(listener: () -> Unit) {
        clickDeleteConversationListener = listener
    }

    fun setGetSelectedConversationSize(getter: () -> Int) {
        getSelectedConversationSize = getter
    }

    /**
     * Does nothing until the conversation list has set its listener.
     */
    fun deleteSelectedConversations() {
        clickDeleteConversationListener?.invoke()
    }

    /**
     * 0 until the conversation list has set its getter.
     */
    fun getSelectedConversationSize(): Int = getSelectedConversationSize?.invoke() ?: 0
}

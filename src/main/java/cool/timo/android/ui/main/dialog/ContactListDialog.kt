/*
 * Lets the user pick one phone contact to invite, and reports the outcome once through a callback.
 * query stores the activity and callback on a new instance, then shows it. onViewCreated wires the
 * invite button and reads the contacts provider on the IO dispatcher, then hands the rows to the
 * adapter on the main thread. The invite path and onDismiss both read and clear the same listener
 * field, so whichever runs first is the only report.
 */
package cool.timo.android.ui.main.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.provider.ContactsContract
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cool.timo.android.R
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.ui.user.InviteContactAdapter
import cool.timo.android.ui.user.activity.InviteContact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bottom sheet listing the phone's contacts (one row per number, rows without a name left out).
 * Inviting a row hands that contact to the listener; closing the sheet any other way hands null
 * with isCancel true. The caller must hold the contacts permission.
 */
class ContactListDialog : BaseDialogFragment() {

    /**
     * Set only through query; if it is null, the resolver comes from requireActivity instead.
     */
    private var activity: FragmentActivity? = null
    /**
     * Cleared after its first call, so the caller hears back at most once per showing.
     */
    private var listener: ((participants: List<InviteContact>?, isCancel: Boolean) -> Unit)? = null
    private val contactAdapter = InviteContactAdapter()

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        return RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundResource(R.color.commonPageBackground)
            layoutManager = LinearLayoutManager(inflater.context, RecyclerView.VERTICAL, false)
            adapter = contactAdapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A position with no item in the adapter does nothing, and the sheet stays open.
        contactAdapter.onInviteClick = { position ->
            contactAdapter.getItem(position)?.let { contact ->
                val callback = listener
                // Cleared first so the dismissal below does not report a cancel as well.
                listener = null
                callback?.invoke(listOf(contact), false)
                tryHide()
            }
        }
        // Taken on the main thread, before the query moves to the IO dispatcher.
        val resolver = (activity ?: requireActivity()).contentResolver
        // Runs in the fragment's lifecycleScope, so the load is cancelled if the dialog is
        // destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            val contacts = withContext(Dispatchers.IO) {
                val list = arrayListOf<InviteContact>()
                // On an exception, the rows read before it are still returned, possibly none.
                try {
                    // A null projection, selection and sort order ask for every column of every
                    // phone row. If the query returns null, the list stays empty.
                    resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null)?.use {
                        val nameColumn = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                        val phoneColumn = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                        while (it.moveToNext()) {
                            val name = if (it.isNull(nameColumn)) null else it.getString(nameColumn)
                            val phone = if (it.isNull(phoneColumn)) null else it.getString(phoneColumn)
                            // A contact with two numbers gives two rows; a named row with a null
                            // number is kept.
                            if (name != null) {
                                list.add(InviteContact(name, phone))
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                list
            }
            contactAdapter.setData(contacts)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener is still set only if no invite happened, so this reports the cancel.
        listener?.invoke(null, true)
        listener = null
    }

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun isCanceledOnTouchOutside(): Boolean = true

    companion object {
        fun query(
            activity: FragmentActivity,
            fm: FragmentManager,
            listener: (participants: List<InviteContact>?, isCancel: Boolean) -> Unit,
        ) {
            ContactListDialog().apply {
                this.activity = activity
                this.listener = listener
                tryShow(fm)
            }
        }
    }
}

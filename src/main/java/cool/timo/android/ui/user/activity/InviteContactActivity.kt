/*
 * Lists the phone's contacts next to a row of share channels so the user can send an invite link,
 * either to one contact by SMS or through a chosen channel. On creation it sets up both lists,
 * then loads contacts on an IO thread if the contacts permission is granted; otherwise it shows an
 * empty view whose button opens this app's settings page. Returning from settings retries the load
 * only while the contact list is still empty. Every share action, including the per-contact
 * invite, first calls getInviteUrl. That method fetches the link over HTTP once and caches it in
 * inviteUrl, so later calls emit the cached value instead.
 */
package cool.timo.android.ui.user.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PermissionUtils
import com.bytedance.applog.tracker.Tracker
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.databinding.ActivityInviteFriendBinding
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.ActivityUtil
import cool.timo.android.inner.utils.DeviceUtil
import cool.timo.android.inner.utils.SpaceItemDecoration
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.setClipData
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.ui.room.fragment.VoiceRoomShareChannel
import cool.timo.android.ui.room.fragment.VoiceRoomShareType
import cool.timo.android.ui.user.InviteContactAdapter
import cool.timo.android.ui.user.ShareChannelAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InviteContactActivity : BaseActivity() {

    companion object {
        /**
         * Opens the screen with a bare intent carrying no extras, so all state is rebuilt in
         * onCreate.
         */
        fun start(context: Context) {
            val intent = Intent(context, InviteContactActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityInviteFriendBinding
    /**
     * The click handler looks up channels by adapter position in this same list, so the order here
     * must match the order the adapter shows.
     */
    private val shareChannels by lazy(LazyThreadSafetyMode.NONE) {
        mutableListOf(
            VoiceRoomShareChannel(R.drawable.share_copy, VoiceRoomShareType.COPY_LINK),
            VoiceRoomShareChannel(R.drawable.share_facebook, VoiceRoomShareType.FACEBOOK),
            VoiceRoomShareChannel(R.drawable.share_whatsapp, VoiceRoomShareType.WHATSAPP),
            VoiceRoomShareChannel(R.drawable.share_sms, VoiceRoomShareType.SMS),
            VoiceRoomShareChannel(R.drawable.share_other, VoiceRoomShareType.MORE)
        )
    }

    private val contactAdapter = InviteContactAdapter()
    private var inviteUrl: String? = null
    /**
     * The settings screen's result code is ignored. On return, contacts are reloaded only when
     * nothing has been loaded yet, so an already filled list is not queried again.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (contactAdapter.itemCount == 0) {
                if (PermissionUtils.isGranted("CONTACTS")) {
                    loadContact()
                } else {
                    showEmptyView(false)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInviteFriendBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleView.init(this, getString(R.string.invite_friends_label))
        binding.shareChannelRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Spacing is converted from dp to pixels. At a density of 2.0 this gives 32 px on the left
        // and 60 px on the right of each channel icon.
        binding.shareChannelRv.addItemDecoration(
            SpaceItemDecoration(
                left = (resources.displayMetrics.density * 16).toInt(),
                right = (30 * resources.displayMetrics.density).toInt()
            )
        )
        val shareChannelAdapter = ShareChannelAdapter()
        shareChannelAdapter.setOnItemClickListener { parent, view, position, id ->
            Tracker.onItemClick(parent, view, position, id)
            // getOrNull drops clicks whose position falls outside the channel list instead of
            // throwing.
            shareChannels.getOrNull(position)?.also {
                onClickShareChannel(it)
            }
        }
        shareChannelAdapter.setData(shareChannels)
        binding.shareChannelRv.adapter = shareChannelAdapter
        binding.tvOpen.setOnClickListener {
            Tracker.onClick(it)
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri: Uri = Uri.fromParts("package", TimoApplication.instance.packageName, null)
            intent.data = uri
            // Launching through permissionLauncher rather than startActivity is what makes the
            // callback above run when the user comes back.
            permissionLauncher.launch(intent)
        }
        binding.rvContact.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rvContact.addItemDecoration(
            SpaceItemDecoration(
                bottom = (16 * resources.displayMetrics.density).toInt(),
                orientation = LinearLayoutManager.VERTICAL
            )
        )
        binding.rvContact.adapter = contactAdapter
        // The adapter passes a position. A null item ends the click, and each click makes a new
        // getInviteUrl call with its own observer.
        contactAdapter.onInviteClick = {
            val item = contactAdapter.getItem(it)
            item?.also {
                // The SMS screen opens only once a URL arrives. If the request fails or returns no
                // link, the click does nothing.
                getInviteUrl().observe(this) { url ->
                    val msg = getString(R.string.timo_invite_sms, url)
                    ActivityUtil.startSmsShare(this, it.phone, msg)
                }
            }
        }
        // This is the same check as in permissionLauncher's callback. showEmptyView(false) means
        // the permission is missing.
        if (PermissionUtils.isGranted("CONTACTS")) {
            loadContact()
        } else {
            showEmptyView(false)
        }
    }

    /**
     * Reads phone-number rows rather than contacts, so a contact with two numbers produces two
     * entries. The query runs on the IO dispatcher and the result is applied back on the main
     * thread.
     */
    private fun loadContact() {
        lifecycleScope.launch(Dispatchers.Main) {
            val contacts = withContext(Dispatchers.IO) {
                val list = arrayListOf<InviteContact>()

                // Any exception while reading is only printed, and the list keeps whatever rows
                // were read before the failure.
                try {
                    contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        null,
                        null,
                        null
                    )?.use {
                        while (it.moveToNext()) {
                            val nameColumn =
                                it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                            val name = if (it.isNull(nameColumn)) null else it.getString(nameColumn)
                            val phoneNumberColumn =
                                it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                            val phone =
                                if (it.isNull(
                                        phoneNumberColumn
                                    )
                                ) null else it.getString(phoneNumberColumn)
                            // Rows without a display name are skipped. A row with a name but no
                            // number is still kept, with a null phone.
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
            // An empty result after a permitted query shows the "no contacts" text without the
            // settings button.
            if (contacts.isEmpty()) {
                showEmptyView(true)
            } else {
                hideEmptyView()
                contactAdapter.setData(contacts)
            }
        }
    }

    /**
     * has is true when contacts could be read but none were found. INVISIBLE keeps the button's
     * space in the layout, while false shows the button with a prompt to enable access.
     */
    private fun showEmptyView(has: Boolean) {
        binding.emptyLayout.visibility = View.VISIBLE
        binding.rvContact.visibility = View.GONE
        if (has) {
            binding.tvOpen.visibility = View.INVISIBLE
            binding.tvEmpty.text = getString(R.string.cnotact_empty_desc)
        } else {
            binding.tvOpen.visibility = View.VISIBLE
            binding.tvEmpty.text = getString(R.string.turn_on_contact_desc)
        }
    }

    private fun hideEmptyView() {
        binding.emptyLayout.visibility = View.GONE
        binding.rvContact.visibility = View.VISIBLE
    }

    private fun onClickShareChannel(channel: VoiceRoomShareChannel) {
        // The chosen action runs inside the observer, so nothing happens until a URL is available.
        // Each click adds another observer to a fresh LiveData.
        getInviteUrl().observe(this) { url ->
            val msg = getString(R.string.timo_invite_sms, url)
            when (channel.type) {
                VoiceRoomShareType.COPY_LINK -> {
                    setClipData(url)
                }
                VoiceRoomShareType.FACEBOOK -> {
                    try {
                        // The package check comes before showing the dialog. Any exception while
                        // building or showing the share is swallowed silently.
                        if (DeviceUtil.isAppInstalled("com.facebook.katana")) {
                            val content = ShareLinkContent.Builder()
                                .setQuote(getString(R.string.join_timo_with_me_msg))
                                .setContentUrl(Uri.parse(url))
                                .build()
                            ShareDialog.show(this, content)
                        } else {
                            showErrorToast(R.string.not_installed_toast)
                        }
                    } catch (_: Exception) {

                    }
                }
                VoiceRoomShareType.WHATSAPP -> {
                    ActivityUtil.startWhatsAppShare(this, msg)
                }
                VoiceRoomShareType.SMS -> {
                    ActivityUtil.startSmsShare(this, msg)
                }
                VoiceRoomShareType.MORE -> {
                    ActivityUtil.startMoreShare(this, msg, getString(R.string.invite_friends_label))
                }
                else -> {
                }
            }
        }
    }

    // Requests the invite link once and reuses the cached value afterwards
    private fun getInviteUrl(): LiveData<String> {
        // A null or empty cached value triggers a network request. Any other value is reused
        // without asking the server again.
        return if (inviteUrl.isNullOrEmpty()) {
            val data = MutableLiveData<String>()
            sendHttpRequestOnCallBack(
                lifecycleScope,
                {
                    getInviteUrl()
                },
                loadingListener = this,
                httpResponseListener = {
                    setOnSucceed {
                        // The response is read as a map keyed by "inviteUrl". Only a non-empty
                        // value is both emitted and cached, so on an empty reply the returned
                        // LiveData never gets a value.
                        val url = it?.get("inviteUrl")
                        if (url.isNotNullOrEmpty()) {
                            data.value = url!!
                            inviteUrl = url
                        }
                    }
                    setOnError {
                        it.printStackTrace()
                    }
                }
            )
            data
        } else {
            // The liveData builder emits the cached link once it has an active observer, for
            // example right away when called from a click handler while the activity is started.
            liveData { emit(inviteUrl!!) }
        }
    }
}

/*
 * Lets the user manage their profile background images in a two-column grid. The grid is filled
 * from the cached current user, and tapping an item opens a full-size preview, the placeholder
 * starts image picking, or the delete control removes the item. A picked image is handed from
 * selectSinglePicImpl to uploadUserBackground, which needs onActivityResult forwarded to the
 * picker. After every successful add or delete, the adapter's list replaces the backgrounds held
 * by CurrentUserHelper, so the adapter is the source for that cache.
 */
package cool.timo.android.ui.edit

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.Timo.android.ui.utils.FileUtils
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.databinding.ActivityEditBackgroundsBinding
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.GridSpaceItemDecoration
import cool.timo.android.inner.utils.SelectSinglePicImpl
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.repository.model.UserAlbum
import cool.timo.android.ui.largerImage.LargerImageActivity
import kotlin.LazyThreadSafetyMode
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class EditBackgroundsActivity : BaseActivity() {
    /**
     * No locking is used; the first access happens in onCreate on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityEditBackgroundsBinding.inflate(layoutInflater)
    }
    private val albumAdapter = AlbumAdapter()
    /**
     * Lazy, so the picker is built from a fully constructed activity; each chosen Uri goes
     * straight to uploadUserBackground.
     */
    private val selectSinglePicImpl by lazy {
        SelectSinglePicImpl(this, {
            uploadUserBackground(it)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.titleView.init(this, getString(R.string.change_background_label))

        binding.rvPhoto.run {
            layoutManager = GridLayoutManager(this@EditBackgroundsActivity, 2, GridLayoutManager.VERTICAL, false)
            adapter = albumAdapter
            // Converts 16dp to pixels, e.g. a density of 3.0 gives 48 px of spacing.
            val space = (16 * context.resources.displayMetrics.density).toInt()
            addItemDecoration(GridSpaceItemDecoration(space, true))
        }
        albumAdapter.listener = object : AlbumAdapter.Listener{

            override fun clickPhoto(position: Int, data: UserAlbum) {
                LargerImageActivity.start(this@EditBackgroundsActivity, data.url)
            }

            override fun clickPlaceholder(position: Int, data: UserAlbum) {
                selectSinglePicImpl.choosePhoto()
            }

            override fun clickDelete(position: Int, data: UserAlbum) {
                deleteBackground(data, position)
            }
        }


        // When no user is cached, null is passed on to the adapter.
        val currentUser = CurrentUserHelper.getCurrentUser()
        val backgrounds = currentUser?.userInfo?.backgrounds
        albumAdapter.setData(backgrounds)

        binding.btnDone.setOnClickListener {
            Tracker.onClick(it)
            this@EditBackgroundsActivity.finish()
        }
    }

    fun deleteBackground(album: UserAlbum?, position: Int) {
        // A missing album or id ends the call silently, so no delete request is sent without an
        // id.
        val deleteData = album ?: return
        val id = deleteData.id ?: return
        sendHttpRequestOnCallBack(
            lifecycleScope,
            { deleteBackgroundV2(id) },
            true,
            this
        ) {
            setOnSucceed {
                // The grid and the cache change only after the server confirms, using the position
                // captured at click time.
                albumAdapter.deletePosition(position)
                CurrentUserHelper.updateUserBackgrounds(albumAdapter.getAlbums().toMutableList())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Errors from handling the picker result are logged rather than crashing the screen.
        try {
            selectSinglePicImpl.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun uploadUserBackground(uri: Uri) {
        // Id and url start empty; url is filled in only after the file upload returns one.
        val id = null
        // New items sort one past the last album, e.g. a last sort of 4 gives 5, and an empty grid
        // gives -1 + 1 = 0.
        val sort = (albumAdapter.getLastAlbums()?.sort ?: -1) + 1
        val url = null
        val album = UserAlbum(id, url, sort, null)

        sendHttpRequestOnCallBack(
            lifecycleScope,
            {
                val context = TimoApplication.context
                // The file is exposed through the FileProvider authority only to read its MIME
                // type; the non-null assertions throw before any upload if the file or type cannot
                // be resolved.
                val file = FileUtils.getFile(context, uri)
                val fileUri = FileProvider.getUriForFile(
                    context,
                    "cool.timo.android.provider", file!!
                )
                val requestBody = file.asRequestBody(
                    contentResolver.getType(fileUri)!!
                        .toMediaTypeOrNull()
                )
                val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
                val response = uploadResource(part, "backGround").await()
                // A missing or empty url aborts with an exception, so no album is registered
                // without an image.
                if (!response.data?.url.isNotNullOrEmpty()) throw NullPointerException()
                album.url = response.data!!.url
                // This call is the block's result and becomes the data passed to setOnSucceed.
                uploadBackgroundV2(album)
            },
            true,
            this
        ) {
            setOnSucceed { data: UserAlbum? ->
                data?.let {
                    // Only a non-null album returned by the server is appended and cached.
                    albumAdapter.appendAlbum(it)
                    CurrentUserHelper.updateUserBackgrounds(albumAdapter.getAlbums().toMutableList())
                }
            }
        }
    }

    companion object {
        fun start(context: Context?) {
            // A null context starts nothing.
            context?.startActivity(Intent(context, EditBackgroundsActivity::class.java))
        }
    }
}

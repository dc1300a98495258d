/*
 * Shows a user's album photos as a grid of slots, where any slot whose url is empty is a
 * placeholder and the grid keeps at least MIN_COUNT slots. setData drops albums without a url and
 * then pads the list with placeholders. deletePosition, appendAlbum and replaceAlbum change the
 * backing list mDatas in place and then refresh the whole list. Taps go to listener, and the url
 * decides whether a tap counts as a photo or a placeholder.
 */
package cool.timo.android.ui.edit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.applog.tracker.Tracker

import cool.timo.android.R
import cool.timo.android.databinding.ItemAlbumBinding
import cool.timo.android.inner.base.BaseRVAdapter
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.loadRoundedCorners
import cool.timo.android.repository.model.UserAlbum

/**
 * Minimum number of slots shown, for example 2 real photos plus 4 placeholders.
 */
const val MIN_COUNT = 6

class AlbumAdapter : BaseRVAdapter<UserAlbum, AlbumAdapter.AlbumHolder>() {

    class AlbumHolder(val binding: ItemAlbumBinding) : RecyclerView.ViewHolder(binding.root)

    interface Listener {
        fun clickPhoto(position: Int, data: UserAlbum)
        fun clickPlaceholder(position: Int, data: UserAlbum)
        fun clickDelete(position: Int, data: UserAlbum)
    }

    var listener: Listener? = null

    override fun doCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AlbumHolder {
        return AlbumHolder(ItemAlbumBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)).apply {
            binding.imgPhoto.setOnClickListener {
                Tracker.onClick(it)
                // 点击照片
                val pos = bindingAdapterPosition
                // When getItem gives null for the position, the tap is ignored.
                getItem(pos)?.let { album ->
                    if (album.url.isNullOrEmpty()) {
                        listener?.clickPlaceholder(pos, album)
                    } else {
                        listener?.clickPhoto(pos, album)
                    }
                }
            }
            binding.imgDelete.setOnClickListener {
                Tracker.onClick(it)
                // 点击删除
                val pos = bindingAdapterPosition
                getItem(pos)?.let { album ->
                    listener?.clickDelete(pos, album)
                }
            }
        }
    }

    /**
     * Albums with a null or empty url are discarded here, so placeholders only come from the
     * padding below.
     */
    override fun setData(data: Collection<UserAlbum>?) {
        val newData = mutableListOf<UserAlbum>()
        data?.let {
            if (it.isNotEmpty()) {
                it.forEach { album ->
                    if (album.url.isNotNullOrEmpty()) {
                        newData.add(album)
                    }
                }
            }
        }
        // 不足 MIN_COUNT 时填充占位图
        if (newData.size < MIN_COUNT) {
            val count = MIN_COUNT - newData.size
            (0 until count).forEach { _ ->
                newData.add(UserAlbum(-1, "", 0, null))
            }
        }
        super.setData(newData)
    }

    // 根据索引删除
    fun deletePosition(pos: Int) {
        mDatas.getOrNull(pos)?.let {
            mDatas.remove(it)

            // Adds one placeholder at the end for each removal while the list has fewer than
            // MIN_COUNT slots, so a full grid of 6 stays at 6. With 8 photos it drops to 7 and no
            // placeholder is added.
            if (mDatas.size < MIN_COUNT) {
                val album = UserAlbum(-1, "", 0, null)
                mDatas.add(album)
            }
            notifyDataSetChanged()
        }
    }

    // 追加相册
    fun appendAlbum(album: UserAlbum?) {
        if (album == null) {
            return
        }
        // Fills the first slot whose url is null or blank in place, reusing that object.
        val placeholder = mDatas.indexOfFirst {
            it.url.isNullOrBlank()
        }
        if (placeholder >= 0) {
            mDatas[placeholder].apply {
                id = album.id
                url = album.url
                sort = album.sort
            }
        } else {
            // With no empty slot left, the grid grows past its current size.
            mDatas.add(album)
        }
        notifyDataSetChanged()
    }

    // 替换相册
    fun replaceAlbum(pos: Int, album: UserAlbum?) {
        if (album == null) {
            return
        }
        // An out-of-range pos does nothing, and sort keeps its old value.
        mDatas.getOrNull(pos)?.also {
            it.id = album.id
            it.url = album.url
            notifyDataSetChanged()
        }
    }

    /**
     * Placeholders are left out, so callers get only real photos.
     */
    fun getAlbums(): List<UserAlbum> {
        return mDatas.filter {
            it.url.isNotNullOrEmpty()
        }
    }

    fun getLastAlbums(): UserAlbum? {
        return mDatas.lastOrNull {
            it.url.isNotNullOrEmpty()
        }
    }

    override fun bindItemData(holder: AlbumHolder, data: UserAlbum, position: Int) {
        // Placeholders hide the delete button, so clickDelete is only reachable for slots that
        // have a url.
        if (data.url.isNullOrEmpty()) {
            // 加载占位
            holder.binding.imgPhoto.setImageResource(R.drawable.placeholder_photo)
            holder.binding.imgDelete.visibility = View.GONE
        } else {
            // 加载图片
            holder.binding.imgPhoto.loadRoundedCorners(data.url ?: "", 16, R.drawable.placeholder_photo)
            holder.binding.imgDelete.visibility = View.VISIBLE
        }
    }
}

/*
 * Each row is inflated once per holder together with its click handler, then rebound from the
 * caller's shared list whenever it scrolls into view. The listener gets the holder's adapter
 * position at the moment of the tap, which is also the index into that same list. Entries that are
 * not AlbumItem still count as rows but are not bound.
 */
package cool.timo.android.inner.view.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;

import cool.timo.android.R;
import cool.timo.android.databinding.ItemAlbumFolderBinding;
import cool.timo.android.inner.view.album.entity.AlbumItem;

import java.util.ArrayList;

/**
 * The album folder list: cover, name and item count of each album. A tap reports the album's
 * index.
 */
public class AlbumItemsAdapter extends RecyclerView.Adapter<AlbumItemsAdapter.AlbumItemViewHolder> {

    /**
     * The index is the adapter position, which equals the index of the tapped album in the list
     * given to the constructor.
     */
    public interface OnAlbumItemClickListener {
        void onAlbumItemClick(int index);
    }

    private final Context context;
    /** Owned by the caller, which changes it and then notifies this adapter. */
    private final ArrayList<Object> dataList;
    private final OnAlbumItemClickListener listener;

    public AlbumItemsAdapter(Context context, ArrayList<Object> dataList, OnAlbumItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AlbumItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAlbumFolderBinding binding = ItemAlbumFolderBinding.inflate(LayoutInflater.from(context), parent, false);
        AlbumItemViewHolder holder = new AlbumItemViewHolder(binding);
        // The handler is attached once per holder, so it reads the position at tap time instead of
        // keeping the one it was first bound with. Taps that arrive while the holder has no
        // position, such as during removal or before a pending layout, are dropped.
        binding.getRoot().setOnClickListener(view -> {
            Tracker.onClick(view);
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                listener.onAlbumItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumItemViewHolder holder, int position) {
        Object item = dataList.get(position);
        // Entries of any other type are skipped, so the row keeps whatever views it had.
        if (!(item instanceof AlbumItem)) {
            return;
        }
        AlbumItem albumItem = (AlbumItem) item;
        ItemAlbumFolderBinding binding = holder.binding;
        // Glide ties the load to the context's lifecycle; centerCrop fills the square cover and
        // the placeholder color shows until the uri loads.
        Glide.with(context)
                .load(albumItem.coverImageUri)
                .centerCrop()
                .placeholder(R.color.placeholder_color)
                .into(binding.imgFolder);
        binding.tvFolderName.setText(albumItem.name);
        // The count is the size of the album's photo list, so for the first album AlbumModel
        // builds it is the number of all queried items.
        binding.tvCount.setText(String.valueOf(albumItem.photos.size()));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class AlbumItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so onBindViewHolder reaches the folder views directly on each rebind.
         */
        final ItemAlbumFolderBinding binding;

        AlbumItemViewHolder(ItemAlbumFolderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

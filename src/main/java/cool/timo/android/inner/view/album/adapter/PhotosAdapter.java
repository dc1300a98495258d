/*
 * Shows one album's photos as a grid of square cells from a caller-owned list. onCreateViewHolder
 * inflates a cell, forces its image to a 1:1 constraint and attaches a click handler. That handler
 * adds the tapped photo to the shared Result selection, rebinds every cell, and only then tells
 * the listener. onBindViewHolder loads the thumbnail, shows a video's duration and shows the mask
 * from the photo's own selected flag, which only Result sets and clears.
 */
package cool.timo.android.inner.view.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;

import cool.timo.android.R;
import cool.timo.android.databinding.ItemPhotoBinding;
import cool.timo.android.inner.utils.DurationUtils;
import cool.timo.android.inner.view.album.Result;
import cool.timo.android.inner.view.album.entity.AlbumPhoto;

import java.util.ArrayList;

/**
 * The photo grid of one album. A tap selects the photo (see Result.addPhoto) and then reports it.
 * Videos show their length, and selected items are covered by the mask.
 */
public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.PhotoViewHolder> {

    /**
     * Called after the photo is already in Result.photos with selected set, so the listener can
     * read the updated selection.
     */
    public interface OnPhotoClickListener {
        void onPhotoClick(AlbumPhoto photo);
    }

    private final Context context;
    /** Owned by the caller, which changes it and then notifies this adapter. */
    private final ArrayList<Object> dataList;
    private final OnPhotoClickListener listener;

    public PhotosAdapter(Context context, ArrayList<Object> dataList, OnPhotoClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemPhotoBinding binding = ItemPhotoBinding.inflate(LayoutInflater.from(context), parent, false);
        // Cells are square: the image takes the cell width and an equal height.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.itemPhotoIv.getLayoutParams();
        // A size of 0 means match constraints: the width comes from the start and end constraints
        // and the height from the ratio, so a 120 px wide cell gets a 120 px tall image.
        lp.width = 0;
        lp.height = 0;
        lp.dimensionRatio = "1:1";
        lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        binding.itemPhotoIv.setLayoutParams(lp);
        PhotoViewHolder holder = new PhotoViewHolder(binding);
        binding.getRoot().setOnClickListener(view -> {
            Tracker.onClick(view);
            int position = holder.getBindingAdapterPosition();
            // A tap while the holder has no adapter position, for example during removal, is
            // ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Object item = dataList.get(position);
            if (!(item instanceof AlbumPhoto)) {
                return;
            }
            // Result.addPhoto returns at once for a photo that is already selected, so a second
            // tap does not deselect it, but the grid is still refreshed and the listener still
            // called.
            AlbumPhoto photo = (AlbumPhoto) item;
            // Picking a photo may drop earlier picks, so the whole grid is refreshed.
            Result.addPhoto(photo);
            notifyDataSetChanged();
            // The listener runs after the refresh has been requested, so it sees the selection
            // that the grid will show.
            if (listener != null) {
                listener.onPhotoClick(photo);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        Object item = dataList.get(position);
        if (!(item instanceof AlbumPhoto)) {
            return;
        }
        AlbumPhoto photo = (AlbumPhoto) item;
        ItemPhotoBinding binding = holder.binding;
        Glide.with(context)
                .load(photo.uri)
                .centerCrop()
                .placeholder(R.color.placeholder_color)
                .into(binding.itemPhotoIv);
        if (photo.isVideo()) {
            binding.itemVideoTimeTv.setVisibility(View.VISIBLE);
            // duration is in milliseconds, as AlbumPhoto keeps it, and is 0 for images.
            binding.itemVideoTimeTv.setText(DurationUtils.INSTANCE.stringForTime(photo.duration));
        } else {
            binding.itemVideoTimeTv.setVisibility(View.GONE);
        }
        // The mask follows the photo object's own flag, so after Result drops an earlier pick and
        // notifyDataSetChanged runs, that photo's mask disappears.
        binding.maskView.setVisibility(photo.selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ItemPhotoBinding binding;

        PhotoViewHolder(ItemPhotoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

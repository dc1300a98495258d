/*
 * Shows a row of audience avatars for a room. The base adapter asks doCreateViewHolder for holders
 * and calls bindItemData for each item, which passes the SimpleUser and its position to the
 * holder. The holder loads the avatar image and forwards avatar taps to the listener that was
 * given to the adapter.
 */
package cool.timo.android.helper.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.tracker.Tracker;

import cool.timo.android.R;
import cool.timo.android.databinding.ItemFrontAudienceListAdapterBinding;
import cool.timo.android.inner.base.BaseRVAdapter;
import cool.timo.android.inner.interfaces.IViewHolder;
import cool.timo.android.repository.model.SimpleUser;

/**
 * 房间前台观众头像列表
 */
public class FrontAudienceListAdapter extends BaseRVAdapter<SimpleUser, FrontAudienceListAdapter.FrontAudienceHolder> {

    /**
     * This is read only when a holder is created, so set it before the list creates its holders;
     * holders made earlier keep the listener they were given.
     */
    public OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected FrontAudienceHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        ItemFrontAudienceListAdapterBinding binding =
                ItemFrontAudienceListAdapterBinding.inflate(LayoutInflater.from(parent.getContext()));
        // The holder keeps the binding so bindView can reach the avatar view directly.
        return new FrontAudienceHolder(binding.getRoot(), mListener, binding);
    }

    @Override
    protected void bindItemData(FrontAudienceHolder viewHolder, SimpleUser m, int position) {
        viewHolder.bindView(m, position);
    }

    public static class FrontAudienceHolder extends RecyclerView.ViewHolder implements IViewHolder<SimpleUser> {
        private Context mContext;
        private OnItemClickListener mListener;
        private ItemFrontAudienceListAdapterBinding mBinding;

        public FrontAudienceHolder(View itemView, OnItemClickListener listener,
                                   ItemFrontAudienceListAdapterBinding binding) {
            super(itemView);
            this.mContext = itemView.getContext();
            this.mListener = listener;
            this.mBinding = binding;
        }

        @Override
        public void bindView(final SimpleUser simpleUser, final int position) {
            // Any exception from loading the image or setting the listener is swallowed, which
            // leaves the item as it was instead of failing the list.
            try {
                // The placeholder avatar shows while the image loads, and dontAnimate skips
                // Glide's fade-in.
                Glide.with(mContext).load(simpleUser.getAvatar()).apply(new RequestOptions().placeholder(R.drawable.placeholder_avatar).fitCenter().dontAnimate()).into(mBinding.avatarView);
                // A new listener is set on every bind so it captures this item's user and
                // position, and a recycled view never reports the previous item.
                mBinding.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap is reported to the app-log tracker before the listener runs,
                        // even when no listener is set.
                        Tracker.onClick(view);
                        if (mListener != null) {
                            mListener.onUserAvatarClicked(simpleUser, position);
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    public interface OnItemClickListener {
        void onUserAvatarClicked(SimpleUser user, int position);
    }
}

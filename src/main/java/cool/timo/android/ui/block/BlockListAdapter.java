/*
 * RecyclerView adapter for a list of SimpleUser rows showing avatar, nickname and intro, each with
 * a remove button. Each holder receives the adapter's listener when it is created. Avatar and
 * remove taps are reported to the click tracker and then forwarded to that listener with the row's
 * user and position.
 */
package cool.timo.android.ui.block;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;

import cool.timo.android.databinding.ItemBlockListAdapterBinding;
import cool.timo.android.inner.base.BaseRVAdapter;
import cool.timo.android.inner.interfaces.IViewHolder;
import cool.timo.android.repository.model.SimpleUser;

public class BlockListAdapter extends BaseRVAdapter<SimpleUser, BlockListAdapter.BlockListHolder> {

    /**
     * Read only in doCreateViewHolder, so holders created before setOnItemClickListener keep the
     * listener that was current then, possibly null.
     */
    public OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void bindItemData(final BlockListHolder viewHolder, final SimpleUser data, int position) {
        viewHolder.bindView(data, position);
    }

    @Override
    protected BlockListHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToParent false lets the item root take layout
        // params from the RecyclerView, while RecyclerView itself does the attaching.
        ItemBlockListAdapterBinding binding = ItemBlockListAdapterBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BlockListHolder(binding.getRoot(), mListener, binding);
    }

    public static class BlockListHolder extends RecyclerView.ViewHolder implements IViewHolder<SimpleUser> {

        private Context mContext;
        private OnItemClickListener mListener;
        private ItemBlockListAdapterBinding mBinding;

        public BlockListHolder(View itemView, OnItemClickListener listener, ItemBlockListAdapterBinding binding) {
            super(itemView);
            this.mContext = itemView.getContext();
            this.mListener = listener;
            this.mBinding = binding;
        }

        /**
         * Any exception thrown here is swallowed, which can leave a row partly bound with
         * listeners from its previous user.
         */
        @Override
        public void bindView(SimpleUser simpleUser, int position) {
            try {
                mBinding.avatarView.setSimpleUser(simpleUser, false);
                mBinding.userName.setText(simpleUser.getNick());
                String intro = simpleUser.getIntro();
                mBinding.bioView.setText(intro);
                // The intro view is hidden when the intro is null or empty.
                mBinding.bioView.setVisibility(TextUtils.isEmpty(intro) ? View.GONE : View.VISIBLE);
                mBinding.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the click to the tracker before the null check, so the tracker
                        // sees it even with no listener set.
                        Tracker.onClick(v);
                        if (mListener != null) {
                            // The position passed is the one captured at bind time, not a fresh
                            // adapter position.
                            mListener.onUserAvatarClicked(simpleUser, position);
                        }
                    }
                });
                mBinding.remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        if (mListener != null) {
                            mListener.onRemoveClicked(simpleUser, position);
                        }
                    }
                });
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Callbacks fired from a row. Each receives the bound user and its bind-time position.
     */
    public interface OnItemClickListener {
        void onUserAvatarClicked(SimpleUser simpleUser, int position);

        void onRemoveClicked(SimpleUser simpleUser, int position);
    }
}

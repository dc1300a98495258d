/*
 * RecyclerView adapter that shows each SimpleUser in a chat room as an avatar image, with a border
 * colored by the user's gender flag. Each holder receives the adapter's listener when it is
 * created. Tapping an avatar forwards the user and position to that listener. Image loading goes
 * through Glide, and failures while binding are ignored.
 */
package cool.timo.android.ui.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import cool.timo.android.R;
import cool.timo.android.databinding.ItemChatRoomUserListAdapterBinding;
import cool.timo.android.inner.base.BaseRVAdapter;
import cool.timo.android.inner.interfaces.IViewHolder;
import cool.timo.android.inner.utils.ResourceUtil;
import cool.timo.android.repository.model.SimpleUser;

public class ChatRoomUserListAdapter extends BaseRVAdapter<SimpleUser, ChatRoomUserListAdapter.FrontAudienceHolder> {

    /**
     * Read when each holder is created, so holders made before setOnItemClickListener keep the
     * earlier listener, possibly null.
     */
    public OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void bindItemData(final FrontAudienceHolder viewHolder, final SimpleUser data, int position) {
        viewHolder.bindView(data, position);
    }

    @Override
    protected FrontAudienceHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item root gets no layout params from the RecyclerView,
        // and RecyclerView supplies its own defaults when attaching it.
        ItemChatRoomUserListAdapterBinding binding = ItemChatRoomUserListAdapterBinding.inflate(LayoutInflater.from(parent.getContext()));
        return new FrontAudienceHolder(binding.getRoot(), mListener, binding);
    }

    public static class FrontAudienceHolder extends RecyclerView.ViewHolder implements IViewHolder<SimpleUser> {

        private Context mContext;
        private OnItemClickListener mListener;
        private ItemChatRoomUserListAdapterBinding mBinding;

        public FrontAudienceHolder(View itemView, OnItemClickListener listener, ItemChatRoomUserListAdapterBinding binding) {
            super(itemView);
            this.mContext = itemView.getContext();
            this.mListener = listener;
            this.mBinding = binding;
        }

        @Override
        public void bindView(final SimpleUser simpleUser, final int position) {
            // Set before the try block, so avatar taps still work even if the image load or border
            // color throws.
            mBinding.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onUserAvatarClicked(simpleUser, position);
                    }
                }
            });
            try {
                // Loads the avatar URL into the view with a placeholder shown meanwhile,
                // fit-center scaling, and no transition animation.
                Glide.with(mContext).load(simpleUser.getAvatar())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.placeholder_avatar)
                                .fitCenter()
                                .dontAnimate())
                        .into(mBinding.avatarView);
                // Users whose isMale is true get one color resource for the border, and all others
                // get the other.
                mBinding.avatarView.setBorderColor(simpleUser.isMale() ? ResourceUtil.getColor(R.color.color_48c0da) : ResourceUtil.getColor(R.color.color_fc6cc3));
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Callbacks for a row tap. Each receives the bound user and its bind-time position.
     */
    public interface OnItemClickListener {
        void onUserAvatarClicked(SimpleUser simpleUser, int position);

        void onRemoveClicked(SimpleUser simpleUser, int position);
    }
}

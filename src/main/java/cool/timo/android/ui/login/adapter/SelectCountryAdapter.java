/*
 * Binds a country list into rows showing the flag, the name and the dialing code, with a letter
 * header above the first country of each group. The adapter keeps the click listener and the
 * current country, and passes both into every holder it creates. Each holder's bindView decides
 * header visibility, selection highlight and click behaviour for its row. A row click marks it
 * selected and reports the country and its position to the listener.
 */
package cool.timo.android.ui.login.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;

import cool.timo.android.R;
import cool.timo.android.inner.base.BaseRVAdapter;
import cool.timo.android.inner.interfaces.IViewHolder;
import cool.timo.android.inner.utils.ResourceUtil;
import cool.timo.android.repository.model.Country;

public class SelectCountryAdapter extends BaseRVAdapter<Country, SelectCountryAdapter.SelectCountryAdapterHolder> {
    /**
     * Holders copy this value when they are created, so it has to be set before the RecyclerView
     * lays out its first rows.
     */
    public OnItemClickListener mListener;
    /**
     * Compared by code only, so a different Country object with the same code is still
     * highlighted.
     */
    public Country selectCountry;

    public SelectCountryAdapter(Country selectCountry) {
        this.selectCountry = selectCountry;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mListener = l;
    }

    @Override
    protected void bindItemData(SelectCountryAdapterHolder holder, Country t, int position) {
        holder.bindView(t, position);
    }

    @Override
    protected SelectCountryAdapterHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectCountryAdapterHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_country_adapter, parent, false), mListener, selectCountry);
    }

    public static class SelectCountryAdapterHolder extends RecyclerView.ViewHolder implements IViewHolder<Country> {
        private OnItemClickListener mListener;
        TextView mGroupView;
        ImageView mFlagView;
        TextView mCountryNameView;
        TextView mCountryCodeView;
        LinearLayout mCountryItem;
        Country mSelectCountry;

        public SelectCountryAdapterHolder(View itemView, OnItemClickListener listener, Country selectCountry) {
            super(itemView);
            this.mListener = listener;

            mGroupView = itemView.findViewById(R.id.tv_group);
            mFlagView = itemView.findViewById(R.id.iv_flag);
            mCountryNameView = itemView.findViewById(R.id.tv_country_name);
            mCountryCodeView = itemView.findViewById(R.id.tv_country_code);
            mCountryItem = itemView.findViewById(R.id.ll_country_item);
            mSelectCountry = selectCountry;
        }

        @Override
        public void bindView(Country country, int position) {
            // A null country leaves the row showing whatever an earlier bind put there.
            if (country == null) {
                return;
            }

            Context context = itemView.getContext();
            // Only a country marked first gets the header, showing its initial, so a group of
            // countries sharing a letter shows that letter once.
            if (country.isFirst()) {
                mGroupView.setText(country.getInitial());
                mGroupView.setVisibility(View.VISIBLE);
            } else {
                mGroupView.setVisibility(View.GONE);
            }

            // TextUtils.equals treats two null codes as equal and one null as unequal, so the
            // highlight never throws on a missing code.
            if (mSelectCountry != null && TextUtils.equals(mSelectCountry.getCode(), country.getCode())) {
                mCountryItem.setSelected(true);
            } else {
                mCountryItem.setSelected(false);
            }

            // The flag drawable is looked up by the name from getIcon in this app's package;
            // getIdentifier returns 0 when no drawable has that name.
            int resourceId = context.getResources().getIdentifier(country.getIcon(), "drawable", "cool.timo.android");
            mFlagView.setBackground(ResourceUtil.getDrawable(resourceId));
            mCountryNameView.setText(country.getLabel());
            // A code of "44" is shown as "(+44)".
            mCountryCodeView.setText("(+" + country.getCode() + ")");
            mCountryItem.setOnClickListener(view -> {
                Tracker.onClick(view);
                // With no listener the click does nothing, and the row is not marked selected.
                if (mListener != null) {
                    mCountryItem.setSelected(true);
                    mListener.onItemClicked(country, position);
                }
            });
            itemView.setContentDescription(country.getInitial());
            // Tag 1 marks a row that starts a group and 2 any other row.
            itemView.setTag(country.isFirst() ? 1 : 2);
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(Country country, int position);
    }
}

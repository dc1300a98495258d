package cool.timo.android.inner.base;

import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter that keeps its rows in mDatas. Subclasses create holders in doCreateViewHolder and
 * fill them in bindItemData.
 * <p>
 * The list methods (add, addAll, remove, clear, setDataSilently) leave the notify to the caller;
 * only setData redraws the list itself.
 */
public abstract class BaseRVAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mDatas = new ArrayList<>();

    private AdapterView.OnItemClickListener mOnItemClickListener;

    protected abstract VH doCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItemData(VH holder, T data, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return doCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Positions without an item, such as a footer a subclass adds after the data, are not
        // bound.
        T item = getItem(position);
        if (item == null) {
            return;
        }
        bindItemData(holder, item, position);
        // The row click is set only when a listener was given, so holders that set their own
        // click on the row keep it.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // Read at click time, since the row may have moved after this bind.
                int pos = holder.getBindingAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(null, v, pos, getItemId(pos));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Row clicks report the adapter position; the AdapterView argument is always null.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Replaces the rows and redraws the list. A null collection clears it.
     */
    public void setData(Collection<T> data) {
        setDataSilently(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows without notifying, for lists that are not attached yet.
     */
    public void setDataSilently(Collection<T> data) {
        mDatas.clear();
        if (data != null) {
            mDatas.addAll(data);
        }
    }

    /**
     * Appends the rows; a null collection is ignored.
     */
    public void addAll(Collection<T> data) {
        if (data != null) {
            mDatas.addAll(data);
        }
    }

    public void add(T item) {
        mDatas.add(item);
    }

    public void add(int position, T item) {
        mDatas.add(position, item);
    }

    /**
     * Returns the removed item, or null when the position is outside the list.
     */
    public T remove(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return null;
        }
        return mDatas.remove(position);
    }

    /**
     * Returns whether the item was in the list.
     */
    public boolean remove(T item) {
        return mDatas.remove(item);
    }

    public void clear() {
        mDatas.clear();
    }

    /**
     * The adapter's own list, so changes made to it show after the next notify.
     */
    public List<T> getData() {
        return mDatas;
    }

    /**
     * Returns null when the position is outside the list.
     */
    public T getItem(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position);
    }
}

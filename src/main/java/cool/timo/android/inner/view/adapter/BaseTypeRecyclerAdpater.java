/*
 * Abstract RecyclerView adapter that lays out adapter positions as header views, then data rows,
 * then footer views; subclasses supply only the row views and row types. getItemViewType records
 * the position it was asked about and gives each header and footer its own type by OR-ing a marker
 * with that position. onCreateViewHolder reads the recorded position back to pick the exact header
 * or footer view, so it depends on getItemViewType having just run for the same position. Data
 * arrives through addData, which either replaces or appends rows and can drop duplicates.
 * onBindViewHolder then passes each row's item to views implementing RecyclerViewItem and wires
 * the click listeners.
 */
package cool.timo.android.inner.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTypeRecyclerAdpater<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The marker is OR-ed with the adapter position, so each header gets its own type; e.g.
     * position 1 gives 0xff01.
     */
    private static final int TYPE_HEADER = 0xff00;
    /**
     * Footer marker, OR-ed with the position the same way; with one header and three rows, the
     * footer at position 4 gets 0xffff04.
     */
    private static final int TYPE_FOOTER = 0xffff00;
    /**
     * Last position passed to getItemViewType, read back by onCreateViewHolder; -1 until the first
     * call.
     */
    private int curretPosition = -1;
    private ArrayList<View> mHeaderViewInfos = new ArrayList<>();
    private ArrayList<View> mFooterViewInfos = new ArrayList<>();
    /**
     * Passed unchanged as the third argument of RecyclerViewItem.update on every bind.
     */
    protected Object additionalData;
    /**
     * When true, every created holder's view gets MATCH_PARENT width and height, whether it is a
     * header, footer or row.
     */
    protected boolean isFill;
    protected ArrayList<T> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnViewRecycledListener onViewRecycledListener;

    /**
     * Builds a row view; position here is the data index, already minus the header count.
     */
    protected abstract View getItemView(int position, int itemType);

    /**
     * Receives the adapter position including headers, not the data index.
     */
    protected abstract int getChildItemViewType(int position);

    public void setItemMatchParent(boolean isFill) {
        this.isFill = isFill;
    }

    public void setAdditionalData(Object additionalData) {
        this.additionalData = additionalData;
    }

    public void addData(List<T> _data) {
        addData(_data, false);
    }

    public void addData(List<T> _data, boolean isNextPage) {
        addData(_data, isNextPage, true, true);
    }

    /**
     * With isNextPage false the list is cleared first, so a null list empties the adapter; with
     * isNextPage true a null list is ignored. With isNotify false the data changes without any
     * notification.
     */
    public void addData(List<T> data, boolean isNextPage, boolean isNotify, boolean isRangeChanged) {
        if (data == null && isNextPage) {
            return;
        }
        if (!isNextPage) {
            clearData();
        }
        // Size after any clearing; e.g. 10 rows, 1 header and 5 new unique items give
        // notifyItemRangeInserted(11, 5), and if every new item is a duplicate the count is 0.
        int curSize = getListCount();
        if (data != null) {
            onRemoveDuplicateItems(data, isNextPage);
        }
        if (isNotify) {
            if (isNextPage && isRangeChanged) {
                // The inserted range starts at the first appended row, which sits after the
                // headers.
                notifyItemRangeInserted(curSize + getHeadersCount(), getListCount() - curSize);
            } else {
                // Used for first-page loads, where rows were replaced, and for appends when
                // isRangeChanged is false.
                notifyDataSetChanged();
            }
        }
    }

    private void onRemoveDuplicateItems(List<T> data, boolean isNextPage) {
        // Filtering runs only on next-page appends when a subclass enables it; each new item is
        // checked against existing rows only, not against earlier items in the same batch.
        if (isNextPage && isRemoveDuplicateItems()) {
            List<T> targetList = new ArrayList<>();
            for (T newItem : data) {
                boolean equal = false;
                for (T oldItem : datas) {
                    // a null item stops the comparison and the new item is kept
                    if (newItem == null || oldItem == null) {
                        break;
                    }
                    if (checkDuplicateItems(newItem, oldItem)) {
                        equal = true;
                        break;
                    }
                }
                if (!equal) {
                    targetList.add(newItem);
                }
            }
            if (targetList.size() > 0) {
                datas.addAll(targetList);
            }
        } else {
            datas.addAll(data);
        }
    }

    /**
     * Subclasses return true to turn on duplicate filtering for next-page appends.
     */
    protected boolean isRemoveDuplicateItems() {
        return false;
    }

    /**
     * 根据业务定义检测重复元素
     *
     * @param newItem 新ITEM
     * @param oldItem 旧ITEM
     */
    protected boolean checkDuplicateItems(T newItem, T oldItem) {
        // The default never matches, so nothing is filtered until this is overridden.
        return false;
    }

    /**
     * 移除指定Item数据
     *
     * @param _data 数据
     */
    public boolean removeItemData(T _data) {
        if (_data == null) {
            return false;
        }
        // indexOf matches by equals, so only the first equal row is removed; its adapter position
        // is offset by the headers.
        int i = datas.indexOf(_data);
        if (i != -1) {
            datas.remove(i);
            notifyItemRemoved(getHeadersCount() + i);
            return true;
        }
        return false;
    }

    public ArrayList<T> getDatas() {
        // Returns the backing list itself; edits made through it are not announced to the
        // RecyclerView.
        return datas;
    }

    public void clearData() {
        if (datas != null) {
            datas.clear();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int currentP = curretPosition;
        RecyclerView.ViewHolder holder;
        // A header type matches only for the position recorded by the latest getItemViewType call.
        if (viewType == getHeaderViewType(currentP)) {
            View view = mHeaderViewInfos.get(currentP);
            holder = new HeaderOrFooterHolder(view);
        } else if (viewType == getFooterViewType(currentP)) {
            // Footer index is the position minus rows and headers; e.g. 1 header, 3 rows and
            // position 4 give footer 0.
            int index = currentP - getListCount() - getHeadersCount();
            View view = mFooterViewInfos.get(index);
            // A footer view still attached to an earlier parent is detached first, because a view
            // can have only one parent.
            ViewGroup _viewP = (ViewGroup) view.getParent();
            if (_viewP != null) {
                _viewP.removeView(view);
            }
            holder = new HeaderOrFooterHolder(view);
        } else {
            int currentPN = currentP - getHeadersCount();
            View view = getItemView(currentPN, viewType);
            BaseItemHolder holder1 = new BaseItemHolder(view);

            holder = holder1;
        }

        if (isFill) {
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Only data rows are bound; header and footer holders keep their views as given.
        if (position >= getHeadersCount() && position < getListCount() + getHeadersCount()) {
            if (holder instanceof BaseTypeRecyclerAdpater.BaseItemHolder) {
                BaseItemHolder _holder = (BaseItemHolder) holder;
                if (_holder == null) {
                    return;
                }
                int pn = position - getHeadersCount();
                final T data = datas.get(pn);
                View v = holder.itemView;
                if (v instanceof RecyclerViewItem) {
                    ((RecyclerViewItem) v).update(data, pn, additionalData);
                }
                if (onItemClickListener != null) {
                    // position and data are captured at bind time, and the click is reported to
                    // Tracker before the listener runs.
                    holder.itemView.setOnClickListener(v1 -> {
                        Tracker.onClick(v1);
                        onItemClickListener.onItemClick(_holder.itemView, position, data);
                    });
                }
                if (onItemLongClickListener != null) {
                    holder.itemView.setOnLongClickListener(v12 -> {
                        onItemLongClickListener.onItemLongClick(_holder.itemView, position, data);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    });
                }
            }
        }
    }

    @Override
    public int getItemViewType(int p) {
        curretPosition = p;
        if (p < getHeadersCount()) {
            return getHeaderViewType(p);
        } else if (p < getListCount() + getHeadersCount()) {
            return getChildItemViewType(p);
        } else if (p < getItemCount()) {
            return getFooterViewType(p);
        } else {
            // Positions past the last footer get -1.
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        return getListCount() + getHeadersCount() + getFootersCount();
    }

    public int getListCount() {
        return datas.size();
    }

    public int getHeadersCount() {
        return mHeaderViewInfos.size();
    }

    public int getFootersCount() {
        return mFooterViewInfos.size();
    }

    class BaseItemHolder extends RecyclerView.ViewHolder {
        public BaseItemHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class HeaderOrFooterHolder extends RecyclerView.ViewHolder {
        public HeaderOrFooterHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private int getFooterViewType(int p) {
        return TYPE_FOOTER | p;
    }

    private int getHeaderViewType(int p) {
        return TYPE_HEADER | p;
    }

    public void addHeaderView(View v) {
        // Each header addition triggers a full refresh, since every row and footer position
        // shifts.
        mHeaderViewInfos.add(v);
        notifyDataSetChanged();
    }

    public void addFooterView(View v) {
        addFooterView(v, true);
    }

    public void addFooterView(View v, boolean isNotifyData) {
        mFooterViewInfos.add(v);
        if (!isNotifyData) {
            return;
        }
        // The new footer is last, at getItemCount() - 1.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 清空所有footer View
     */
    public void cleanAllFooterView(boolean isNotifyData) {
        // The count is taken before clearing so the removed range is known; footers started right
        // after the data rows.
        int footersCount = getFootersCount();
        mFooterViewInfos.clear();
        if (isNotifyData) {
            notifyItemRangeRemoved(getListCount() + getHeadersCount(), footersCount);
        }
    }

    public void cleanAllHeaderView(boolean isNotifyData) {
        int headersCount = getHeadersCount();
        mHeaderViewInfos.clear();
        if (isNotifyData) {
            notifyItemRangeRemoved(0, headersCount);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnViewRecycledListener(OnViewRecycledListener onViewRecycledListener) {
        this.onViewRecycledListener = onViewRecycledListener;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // The listener runs before the framework's own recycling handling.
        if (onViewRecycledListener != null) {
            onViewRecycledListener.onViewRecycled(holder);
        }
        super.onViewRecycled(holder);
    }

    public interface OnViewRecycledListener {
        void onViewRecycled(@NonNull RecyclerView.ViewHolder holder);
    }

    /**
     * Generic in its own T, separate from the adapter's; the adapter stores it raw.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T data);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, Object data);
    }
}

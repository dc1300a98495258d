package cool.timo.android.inner.view.pickerview.adapter;

import java.util.List;

import cool.timo.android.inner.view.wheelview.adapter.WheelAdapter;

/**
 * Wheel adapter over a list: item i of the wheel is element i of the list. The list is used as
 * given, not copied, so later changes to it show on the next draw.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * An index outside the list gives null rather than throwing.
     */
    @Override
    public T getItem(int index) {
        if (items == null || index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * -1 when the item is not in the list.
     */
    @Override
    public int indexOf(T o) {
        return items == null ? -1 : items.indexOf(o);
    }
}

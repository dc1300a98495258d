package cool.timo.android.inner.view.wheelview.adapter;

/**
 * Source of the items a wheel shows, addressed by index.
 */
public interface WheelAdapter<T> {

    T getItem(int index);

    //Gets items count
    int getItemsCount();

    //Gets the index of the given item
    int indexOf(T o);
}

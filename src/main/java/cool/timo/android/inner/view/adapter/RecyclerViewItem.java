/*
 * Lets the adapter push each bound row's item, index and extra data into a view.
 */
package cool.timo.android.inner.view.adapter;

public interface RecyclerViewItem<T, A> {

    void update(T data, int position, A additionalData);
}

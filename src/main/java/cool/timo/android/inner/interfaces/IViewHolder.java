/*
 * Binds one data item, with its position, to a view.
 */
package cool.timo.android.inner.interfaces;

public interface IViewHolder<DATA> {
    void bindView(DATA data, int position);
}

/*
 * Binds an item along with the item before it and its position.
 */
package cool.timo.android.inner.interfaces;

public interface TextChatIViewHolder<DATA> {
    void bindView(DATA data, DATA preData, int position);
}

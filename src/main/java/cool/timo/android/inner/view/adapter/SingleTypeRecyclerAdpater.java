/*
 * Adapter for a single row type: every data row is an instance of one View class. Each instance is
 * created by reflection through the class's constructor that takes a Context, is optionally handed
 * to an init listener, and is then filled by the base class through RecyclerViewItem.
 */
package cool.timo.android.inner.view.adapter;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Constructor;

public class SingleTypeRecyclerAdpater<T> extends BaseTypeRecyclerAdpater<T> {

    private static final int TYPE_ITEM = 1;
    private Context context;
    private Class itemViewClass;
    private OnItemViewInitListener onItemViewInitListener;

    public interface OnItemViewInitListener {
        void onItemViewInit(View view);
    }

    public SingleTypeRecyclerAdpater(Context context, Class itemViewClass) {
        this.context = context;
        this.itemViewClass = itemViewClass;
    }

    public SingleTypeRecyclerAdpater(Context context, Class itemViewClass, OnItemViewInitListener listener) {
        this.context = context;
        this.itemViewClass = itemViewClass;
        this.onItemViewInitListener = listener;
    }

    @Override
    protected View getItemView(int position, int itemType) {
        View itemView = null;
        try {
            // The class is resolved by name and its (Context) constructor is opened with
            // setAccessible, so a non-public constructor also works.
            Class clas = Class.forName(itemViewClass.getName());
            Constructor constructor = clas.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            itemView = (View) constructor.newInstance(context);
            if (onItemViewInitListener != null) {
                onItemViewInitListener.onItemViewInit(itemView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }

    @Override
    protected int getChildItemViewType(int position) {
        // Every data row reports the same type, 1.
        return TYPE_ITEM;
    }
}

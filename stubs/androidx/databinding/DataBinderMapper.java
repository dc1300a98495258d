// Stand-in for the data binding runtime's DataBinderMapper (androidx.databinding): maps a layout
// to its generated binding class. The app's mapper is androidx.databinding.DataBinderMapperImpl.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    /** The binding for a layout whose root is view, or null when layoutId has no binding. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The binding for a merge layout whose top-level views are views. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** The layout id for a root tag such as "layout/activity_settings_0", or 0. */
    public abstract int getLayoutId(String tag);

    /** The name of a BR field id. */
    public abstract String convertBrIdToString(int id);

    /** Mappers of other modules this one hands unknown layouts to; none by default. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}

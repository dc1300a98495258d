// Stand-in for the data binding runtime's DataBindingUtil (androidx.databinding): inflates a
// layout and binds it through the app's DataBinderMapperImpl.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Inflates a layout and gets its generated binding from the app's DataBinderMapperImpl, which is
 * loaded once by reflection. When attaching to a parent, only the children the inflater added go
 * to the mapper: one as a single root, several as a merge layout.
 */
public class DataBindingUtil {

    private static final DataBinderMapper sMapper = appMapper();
    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    /** The mapper that the app's build generates, androidx.databinding.DataBinderMapperImpl, found by name. */
    private static DataBinderMapper appMapper() {
        try {
            java.lang.reflect.Constructor<?> constructor =
                    Class.forName("androidx.databinding.DataBinderMapperImpl").getDeclaredConstructor();
            constructor.setAccessible(true);
            return (DataBinderMapper) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the app's DataBinderMapperImpl is missing", e);
        }
    }

    /** The component bindings get when none is given; null unless set. */
    @Nullable
    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static void setDefaultComponent(@Nullable DataBindingComponent bindingComponent) {
        sDefaultComponent = bindingComponent;
    }

    public static <T extends ViewDataBinding> T inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutId,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutId,
                                                        @Nullable ViewGroup parent, boolean attachToParent,
                                                        @Nullable DataBindingComponent bindingComponent) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (!useChildren) {
            return bind(bindingComponent, view, layoutId);
        }
        int added = parent.getChildCount() - startChildren;
        if (added == 1) {
            return bind(bindingComponent, parent.getChildAt(parent.getChildCount() - 1), layoutId);
        }
        View[] roots = new View[added];
        for (int i = 0; i < added; i++) {
            roots[i] = parent.getChildAt(startChildren + i);
        }
        return bind(bindingComponent, roots, layoutId);
    }

    /** The binding already made for this root view, or null. */
    @Nullable
    public static <T extends ViewDataBinding> T getBinding(@NonNull View view) {
        @SuppressWarnings("unchecked")
        T binding = (T) ViewDataBinding.getBinding(view);
        return binding;
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        T binding = (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
        // A null from the mapper throws here in this stub, unlike the data binding library, whose
        // bind returns that null to the caller.
        if (binding == null) {
            throw new IllegalArgumentException("No data binding for layout " + layoutName(root, layoutId)
                    + " with root tag " + root.getTag());
        }
        return binding;
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View[] roots, int layoutId) {
        T binding = (T) sMapper.getDataBinder(bindingComponent, roots, layoutId);
        if (binding == null) {
            throw new IllegalArgumentException("No data binding for merge layout "
                    + (roots.length > 0 ? layoutName(roots[0], layoutId) : String.valueOf(layoutId)));
        }
        return binding;
    }

    private static String layoutName(View view, int layoutId) {
        try {
            return view.getResources().getResourceEntryName(layoutId);
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(layoutId);
        }
    }
}

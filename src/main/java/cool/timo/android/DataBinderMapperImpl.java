/*
 * Resolves the app module's data-binding layouts three ways: from a layout resource id and
 * inflated root view to a binding, from a root tag back to the layout id, and from a BR id to its
 * name. getDataBinder first maps the resource id to a small local id, then checks the root's tag
 * before building the binding, so the tag table and the switch cases must name the same layouts.
 */
package cool.timo.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cool.timo.android.databinding.ActivitySettingsBindingImpl;
import cool.timo.android.databinding.FragmentUserDetailBindingImpl;
import cool.timo.android.databinding.LayoutUserDetailHeaderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app module's data-binding mapper, in the form the data-binding compiler generates (no
 * compiler runs in this build). It maps the three data-binding layouts to their *Impl classes;
 * the root of each inflated layout must carry the tag layout/&lt;name&gt;_0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, which both
   * getDataBinder methods read as not one of these layouts.
   */
  private static final int LAYOUT_ACTIVITYSETTINGS = 1;

  private static final int LAYOUT_FRAGMENTUSERDETAIL = 2;

  private static final int LAYOUT_LAYOUTUSERDETAILHEADER = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(cool.timo.android.R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cool.timo.android.R.layout.fragment_user_detail, LAYOUT_FRAGMENTUSERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cool.timo.android.R.layout.layout_user_detail_header, LAYOUT_LAYOUTUSERDETAILHEADER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root has no tag is an error, not a miss: it throws instead of
      // returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSETTINGS: {
          // Only this exact tag is accepted; any other tag on a known layout throws
          // IllegalArgumentException.
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERDETAIL: {
          if ("layout/fragment_user_detail_0".equals(tag)) {
            return new FragmentUserDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTUSERDETAILHEADER: {
          if ("layout/layout_user_detail_header_0".equals(tag)) {
            return new LayoutUserDetailHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_user_detail_header is invalid. Received: " + tag);
        }
      }
    }
    // Layouts missing from the lookup give null.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only merge-rooted data-binding layouts are inflated into several roots; none exist here.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so after the tag check every layout, known or not, yields null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives 0 instead of failing on unboxing a null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id other than 0 to 3.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The generated mapper would add androidx.databinding.library.baseAdapters' mapper; that
    // library has no layouts of its own and is not part of this build.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
    return result;
  }

  /**
   * Ids 0 to 3 in this order; a BR id resolves to a name only if it is one of these keys.
   */
  private static class InnerBrLookup {
    // the ids of com.chad.library.BR
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "clickListener");
      sKeys.put(2, "user");
      sKeys.put(3, "viewModel");
    }
  }

  /**
   * The reverse of the tag checks in getDataBinder: each key is a root tag and each value that
   * layout's resource id. A new layout needs an entry here, one in INTERNAL_LAYOUT_ID_LOOKUP and a
   * case in the switch.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_settings_0", cool.timo.android.R.layout.activity_settings);
      sKeys.put("layout/fragment_user_detail_0", cool.timo.android.R.layout.fragment_user_detail);
      sKeys.put("layout/layout_user_detail_header_0", cool.timo.android.R.layout.layout_user_detail_header);
    }
  }
}

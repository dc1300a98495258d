package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * The mapper that DataBindingUtil instantiates by this exact name. The data-binding compiler
 * would generate it as a MergedDataBinderMapper over the app's mapper; here it simply delegates
 * to cool.timo.android.DataBinderMapperImpl, the only module with data-binding layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private final DataBinderMapper appMapper = new cool.timo.android.DataBinderMapperImpl();

  DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return appMapper.getDataBinder(component, view, layoutId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return appMapper.getDataBinder(component, views, layoutId);
  }

  @Override
  public int getLayoutId(String tag) {
    return appMapper.getLayoutId(tag);
  }

  @Override
  public String convertBrIdToString(int localId) {
    return appMapper.convertBrIdToString(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return Collections.singletonList(appMapper);
  }
}

package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.counterpart.model.FieldDataCapture;
import com.renbedor.android.widgets.MultipleImageWidget;

public abstract class ListItemFdcCounterpartBinding extends ViewDataBinding {
  @NonNull
  public final MultipleImageWidget multipleImageContainer;

  @Bindable
  protected FieldDataCapture mFdc;

  protected ListItemFdcCounterpartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MultipleImageWidget multipleImageContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.multipleImageContainer = multipleImageContainer;
  }

  public abstract void setFdc(@Nullable FieldDataCapture Fdc);

  @Nullable
  public FieldDataCapture getFdc() {
    return mFdc;
  }

  @NonNull
  public static ListItemFdcCounterpartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_fdc_counterpart, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListItemFdcCounterpartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemFdcCounterpartBinding>inflateInternal(inflater, R.layout.list_item_fdc_counterpart, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemFdcCounterpartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_fdc_counterpart, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListItemFdcCounterpartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemFdcCounterpartBinding>inflateInternal(inflater, R.layout.list_item_fdc_counterpart, null, false, component);
  }

  public static ListItemFdcCounterpartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ListItemFdcCounterpartBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemFdcCounterpartBinding)bind(component, view, R.layout.list_item_fdc_counterpart);
  }
}

package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class PopupBaofSearchAndFilterBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup rgSearchBy;

  @NonNull
  public final TextView txtInformationFilter;

  @NonNull
  public final TextView txtProductFilter;

  @NonNull
  public final TextView txtProductFilterParam;

  protected PopupBaofSearchAndFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup rgSearchBy,
      TextView txtInformationFilter,
      TextView txtProductFilter,
      TextView txtProductFilterParam) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rgSearchBy = rgSearchBy;
    this.txtInformationFilter = txtInformationFilter;
    this.txtProductFilter = txtProductFilter;
    this.txtProductFilterParam = txtProductFilterParam;
  }

  @NonNull
  public static PopupBaofSearchAndFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_baof_search_and_filter, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PopupBaofSearchAndFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupBaofSearchAndFilterBinding>inflateInternal(inflater, R.layout.popup_baof_search_and_filter, root, attachToRoot, component);
  }

  @NonNull
  public static PopupBaofSearchAndFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_baof_search_and_filter, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PopupBaofSearchAndFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PopupBaofSearchAndFilterBinding>inflateInternal(inflater, R.layout.popup_baof_search_and_filter, null, false, component);
  }

  public static PopupBaofSearchAndFilterBinding bind(@NonNull View view) {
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
  public static PopupBaofSearchAndFilterBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupBaofSearchAndFilterBinding)bind(component, view, R.layout.popup_baof_search_and_filter);
  }
}

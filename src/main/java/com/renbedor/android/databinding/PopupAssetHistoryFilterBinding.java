package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class PopupAssetHistoryFilterBinding extends ViewDataBinding {
  @NonNull
  public final Button btnFilter;

  @NonNull
  public final RadioButton rdoNotUploaded;

  @NonNull
  public final RadioButton rdoUploaded;

  protected PopupAssetHistoryFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnFilter,
      RadioButton rdoNotUploaded,
      RadioButton rdoUploaded) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFilter = btnFilter;
    this.rdoNotUploaded = rdoNotUploaded;
    this.rdoUploaded = rdoUploaded;
  }

  @NonNull
  public static PopupAssetHistoryFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_asset_history_filter, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PopupAssetHistoryFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupAssetHistoryFilterBinding>inflateInternal(inflater, R.layout.popup_asset_history_filter, root, attachToRoot, component);
  }

  @NonNull
  public static PopupAssetHistoryFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_asset_history_filter, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PopupAssetHistoryFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PopupAssetHistoryFilterBinding>inflateInternal(inflater, R.layout.popup_asset_history_filter, null, false, component);
  }

  public static PopupAssetHistoryFilterBinding bind(@NonNull View view) {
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
  public static PopupAssetHistoryFilterBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupAssetHistoryFilterBinding)bind(component, view, R.layout.popup_asset_history_filter);
  }
}

package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class PopupAssetTrackerSearchAndFilterBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioStatus;

  protected PopupAssetTrackerSearchAndFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup radioGroup,
      RadioButton radioStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioGroup = radioGroup;
    this.radioStatus = radioStatus;
  }

  @NonNull
  public static PopupAssetTrackerSearchAndFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_asset_tracker_search_and_filter, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PopupAssetTrackerSearchAndFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupAssetTrackerSearchAndFilterBinding>inflateInternal(inflater, R.layout.popup_asset_tracker_search_and_filter, root, attachToRoot, component);
  }

  @NonNull
  public static PopupAssetTrackerSearchAndFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_asset_tracker_search_and_filter, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PopupAssetTrackerSearchAndFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PopupAssetTrackerSearchAndFilterBinding>inflateInternal(inflater, R.layout.popup_asset_tracker_search_and_filter, null, false, component);
  }

  public static PopupAssetTrackerSearchAndFilterBinding bind(@NonNull View view) {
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
  public static PopupAssetTrackerSearchAndFilterBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupAssetTrackerSearchAndFilterBinding)bind(component, view, R.layout.popup_asset_tracker_search_and_filter);
  }
}

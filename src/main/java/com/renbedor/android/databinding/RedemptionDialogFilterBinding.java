package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.tabs.TabLayout;
import com.renbedor.android.R;

public abstract class RedemptionDialogFilterBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton radioAccountName;

  @NonNull
  public final RadioButton radioBranchName;

  @NonNull
  public final ElementsSearchToolbarBinding searchLayout;

  @NonNull
  public final TabLayout tabLayout;

  protected RedemptionDialogFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton radioAccountName,
      RadioButton radioBranchName,
      ElementsSearchToolbarBinding searchLayout,
      TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioAccountName = radioAccountName;
    this.radioBranchName = radioBranchName;
    this.searchLayout = searchLayout;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public static RedemptionDialogFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.redemption_dialog_filter, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static RedemptionDialogFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RedemptionDialogFilterBinding>inflateInternal(inflater, R.layout.redemption_dialog_filter, root, attachToRoot, component);
  }

  @NonNull
  public static RedemptionDialogFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.redemption_dialog_filter, null, false, component)
   */
  @NonNull
  @Deprecated
  public static RedemptionDialogFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RedemptionDialogFilterBinding>inflateInternal(inflater, R.layout.redemption_dialog_filter, null, false, component);
  }

  public static RedemptionDialogFilterBinding bind(@NonNull View view) {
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
  public static RedemptionDialogFilterBinding bind(@NonNull View view, @Nullable Object component) {
    return (RedemptionDialogFilterBinding)bind(component, view, R.layout.redemption_dialog_filter);
  }
}

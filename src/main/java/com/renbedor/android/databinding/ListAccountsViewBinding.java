package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.accounts.Account;

public abstract class ListAccountsViewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnViewMap;

  @NonNull
  public final TextView textStatus;

  @Bindable
  protected Account mModel;

  protected ListAccountsViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnViewMap,
      TextView textStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnViewMap = btnViewMap;
    this.textStatus = textStatus;
  }

  public abstract void setModel(@Nullable Account Model);

  @Nullable
  public Account getModel() {
    return mModel;
  }

  @NonNull
  public static ListAccountsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_accounts_view, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListAccountsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListAccountsViewBinding>inflateInternal(inflater, R.layout.list_accounts_view, root, attachToRoot, component);
  }

  @NonNull
  public static ListAccountsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_accounts_view, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListAccountsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListAccountsViewBinding>inflateInternal(inflater, R.layout.list_accounts_view, null, false, component);
  }

  public static ListAccountsViewBinding bind(@NonNull View view) {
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
  public static ListAccountsViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListAccountsViewBinding)bind(component, view, R.layout.list_accounts_view);
  }
}

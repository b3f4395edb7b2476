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
import com.renbedor.android.counterpart.CounterpartMain;
import com.renbedor.android.widgets.TextInputLayoutAction;

public abstract class FragmentCounterpartBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayoutAction textBranch;

  @NonNull
  public final TextInputLayoutAction textUser;

  @Bindable
  protected CounterpartMain mMain;

  protected FragmentCounterpartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayoutAction textBranch,
      TextInputLayoutAction textUser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textBranch = textBranch;
    this.textUser = textUser;
  }

  public abstract void setMain(@Nullable CounterpartMain Main);

  @Nullable
  public CounterpartMain getMain() {
    return mMain;
  }

  @NonNull
  public static FragmentCounterpartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_counterpart, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentCounterpartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCounterpartBinding>inflateInternal(inflater, R.layout.fragment_counterpart, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCounterpartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_counterpart, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentCounterpartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentCounterpartBinding>inflateInternal(inflater, R.layout.fragment_counterpart, null, false, component);
  }

  public static FragmentCounterpartBinding bind(@NonNull View view) {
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
  public static FragmentCounterpartBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCounterpartBinding)bind(component, view, R.layout.fragment_counterpart);
  }
}

package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.user_performance_dashboard.data.StoreLandingPage;

public abstract class ControllerStoreLandingPageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerProgress;

  @NonNull
  public final LinearLayout contents;

  @NonNull
  public final LinearLayout storeLandingPageContainer;

  @Bindable
  protected StoreLandingPage mModel;

  protected ControllerStoreLandingPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerProgress,
      LinearLayout contents,
      LinearLayout storeLandingPageContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerProgress = containerProgress;
    this.contents = contents;
    this.storeLandingPageContainer = storeLandingPageContainer;
  }

  public abstract void setModel(@Nullable StoreLandingPage Model);

  @Nullable
  public StoreLandingPage getModel() {
    return mModel;
  }

  @NonNull
  public static ControllerStoreLandingPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.controller_store_landing_page, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ControllerStoreLandingPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ControllerStoreLandingPageBinding>inflateInternal(inflater, R.layout.controller_store_landing_page, root, attachToRoot, component);
  }

  @NonNull
  public static ControllerStoreLandingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.controller_store_landing_page, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ControllerStoreLandingPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ControllerStoreLandingPageBinding>inflateInternal(inflater, R.layout.controller_store_landing_page, null, false, component);
  }

  public static ControllerStoreLandingPageBinding bind(@NonNull View view) {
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
  public static ControllerStoreLandingPageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ControllerStoreLandingPageBinding)bind(component, view, R.layout.controller_store_landing_page);
  }
}

package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;
import com.renbedor.android.subordinate_view.model.FieldExecutionElement;

public abstract class ElementFexElementSubordinateContainerBinding extends ViewDataBinding {
  @NonNull
  public final View fieldExecutionPerformanceSummaryElementMainScore;

  @NonNull
  public final TextView linearLayoutValue;

  @NonNull
  public final RecyclerView rvElement;

  @Bindable
  protected FieldExecutionElement mElement;

  protected ElementFexElementSubordinateContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View fieldExecutionPerformanceSummaryElementMainScore,
      TextView linearLayoutValue,
      RecyclerView rvElement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fieldExecutionPerformanceSummaryElementMainScore = fieldExecutionPerformanceSummaryElementMainScore;
    this.linearLayoutValue = linearLayoutValue;
    this.rvElement = rvElement;
  }

  public abstract void setElement(@Nullable FieldExecutionElement Element);

  @Nullable
  public FieldExecutionElement getElement() {
    return mElement;
  }

  @NonNull
  public static ElementFexElementSubordinateContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.element_fex_element_subordinate_container, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ElementFexElementSubordinateContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ElementFexElementSubordinateContainerBinding>inflateInternal(inflater, R.layout.element_fex_element_subordinate_container, root, attachToRoot, component);
  }

  @NonNull
  public static ElementFexElementSubordinateContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.element_fex_element_subordinate_container, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ElementFexElementSubordinateContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ElementFexElementSubordinateContainerBinding>inflateInternal(inflater, R.layout.element_fex_element_subordinate_container, null, false, component);
  }

  public static ElementFexElementSubordinateContainerBinding bind(@NonNull View view) {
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
  public static ElementFexElementSubordinateContainerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ElementFexElementSubordinateContainerBinding)bind(component, view, R.layout.element_fex_element_subordinate_container);
  }
}

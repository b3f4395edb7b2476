package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class PopupNewBaofSuggestedOrderBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup basedGroup;

  @NonNull
  public final TextView numberOfDays;

  @NonNull
  public final RadioGroup uomGroup;

  @NonNull
  public final Spinner visitTypeSpinner;

  protected PopupNewBaofSuggestedOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup basedGroup,
      TextView numberOfDays,
      RadioGroup uomGroup,
      Spinner visitTypeSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.basedGroup = basedGroup;
    this.numberOfDays = numberOfDays;
    this.uomGroup = uomGroup;
    this.visitTypeSpinner = visitTypeSpinner;
  }

  @NonNull
  public static PopupNewBaofSuggestedOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_new_baof_suggested_order, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PopupNewBaofSuggestedOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupNewBaofSuggestedOrderBinding>inflateInternal(inflater, R.layout.popup_new_baof_suggested_order, root, attachToRoot, component);
  }

  @NonNull
  public static PopupNewBaofSuggestedOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_new_baof_suggested_order, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PopupNewBaofSuggestedOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PopupNewBaofSuggestedOrderBinding>inflateInternal(inflater, R.layout.popup_new_baof_suggested_order, null, false, component);
  }

  public static PopupNewBaofSuggestedOrderBinding bind(@NonNull View view) {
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
  public static PopupNewBaofSuggestedOrderBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupNewBaofSuggestedOrderBinding)bind(component, view, R.layout.popup_new_baof_suggested_order);
  }
}

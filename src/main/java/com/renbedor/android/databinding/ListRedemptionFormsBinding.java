/*
 * Holds the data-binding contract for the list_redemption_forms layout: a bindable Forms value
 * plus static factories that either inflate that layout or attach to a view that already uses it.
 * The inflate and bind overloads without a component fall through to the ones that take
 * DataBindingUtil's default component. Those pass the layout resource to ViewDataBinding. Storing
 * the form and scheduling a view refresh are left to the subclass through the abstract setForm.
 */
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
import com.renbedor.android.redemption_program.model.Forms;

public abstract class ListRedemptionFormsBinding extends ViewDataBinding {
  /**
   * Read back by getForm and written only by the subclass's setForm, so the getter returns null
   * until a form is set.
   */
  @Bindable
  protected Forms mForm;

  protected ListRedemptionFormsBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setForm(@Nullable Forms form);

  @Nullable
  public Forms getForm() {
    return mForm;
  }

  @NonNull
  public static ListRedemptionFormsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListRedemptionFormsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only supplies layout parameters, following
    // LayoutInflater's rules.
    return ViewDataBinding.<ListRedemptionFormsBinding>inflateInternal(inflater, R.layout.list_redemption_forms, root, attachToRoot, component);
  }

  @NonNull
  public static ListRedemptionFormsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListRedemptionFormsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListRedemptionFormsBinding>inflateInternal(inflater, R.layout.list_redemption_forms, null, false, component);
  }

  @NonNull
  public static ListRedemptionFormsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListRedemptionFormsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListRedemptionFormsBinding)bind(component, view, R.layout.list_redemption_forms);
  }
}

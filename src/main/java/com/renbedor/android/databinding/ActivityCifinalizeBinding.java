/*
 * Declares the view fields of the activity_cifinalize layout along with the static ways to obtain
 * a binding for it. The inflate overloads inflate the layout, while the bind overloads wrap a view
 * that is already the root of it. Each overload without a component argument fills in
 * DataBindingUtil's default component and delegates, and a concrete subclass supplies the views
 * through the protected constructor.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.widgets.RenbedorTextInputEditText;

public abstract class ActivityCifinalizeBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSave;

  @NonNull
  public final ScrollView topUpScrollView;

  @NonNull
  public final RenbedorTextInputEditText txtSourceOfAbi;

  @NonNull
  public final RenbedorTextInputEditText txtSourceOfCocaCola;

  @NonNull
  public final RenbedorTextInputEditText txtSourceOfPepsi;

  /**
   * _localFieldCount is the number of observables the subclass watches, and each view argument is
   * stored directly in its public final field.
   */
  protected ActivityCifinalizeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSave, ScrollView topUpScrollView, RenbedorTextInputEditText txtSourceOfAbi,
      RenbedorTextInputEditText txtSourceOfCocaCola, RenbedorTextInputEditText txtSourceOfPepsi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.topUpScrollView = topUpScrollView;
    this.txtSourceOfAbi = txtSourceOfAbi;
    this.txtSourceOfCocaCola = txtSourceOfCocaCola;
    this.txtSourceOfPepsi = txtSourceOfPepsi;
  }

  @NonNull
  public static ActivityCifinalizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable
      ViewGroup root, boolean attachToRoot) {
    // Passing the default component gives callers the four-argument result without naming a
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCifinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCifinalizeBinding>inflateInternal(inflater, R.layout.activity_cifinalize, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCifinalizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCifinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller has to add the returned root to
    // a container.
    return ViewDataBinding.<ActivityCifinalizeBinding>inflateInternal(inflater, R.layout.activity_cifinalize, null, false, component);
  }

  public static ActivityCifinalizeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCifinalizeBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view must be the root of activity_cifinalize.
    return (ActivityCifinalizeBinding)bind(component, view, R.layout.activity_cifinalize);
  }
}

/*
 * Holds typed references to fourteen views of the audit adjustment layout, plus a bindable
 * AdjustmentV2ViewModel. Static inflate and bind factories all resolve to the
 * activity_audit_adjustment_v2 layout. A subclass receives the views through the protected
 * constructor and must implement setViewModel. getViewModel only returns the stored field.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.stock_audit.views.AdjustmentV2ViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ActivityAuditAdjustmentV2Binding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText etGuardPassword;

  @NonNull
  public final TextInputEditText etGuardUsername;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final FloatingActionButton fabCheck;

  @NonNull
  public final TextInputLayout guardPasswordLayout;

  @NonNull
  public final TextInputLayout guardUsernameLayout;

  @NonNull
  public final Toolbar mainToolbar;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextView tvAgentFirstName;

  @NonNull
  public final TextView tvAgentLastName;

  @NonNull
  public final TextView tvGuardFirstName;

  @NonNull
  public final TextView tvGuardLastName;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Read by getViewModel, which returns null until something assigns this field. Being Bindable
   * lets it serve as a binding property.
   */
  @androidx.databinding.Bindable
  protected AdjustmentV2ViewModel mViewModel;

  /**
   * Stores each view exactly as passed, without checks. _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected ActivityAuditAdjustmentV2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText etGuardPassword, TextInputEditText etGuardUsername,
      TextInputEditText etPassword, TextInputEditText etUsername, FloatingActionButton fabCheck,
      TextInputLayout guardPasswordLayout, TextInputLayout guardUsernameLayout, Toolbar mainToolbar,
      TextInputLayout passwordLayout, TextView tvAgentFirstName, TextView tvAgentLastName,
      TextView tvGuardFirstName, TextView tvGuardLastName, TextInputLayout usernameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etGuardPassword = etGuardPassword;
    this.etGuardUsername = etGuardUsername;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.fabCheck = fabCheck;
    this.guardPasswordLayout = guardPasswordLayout;
    this.guardUsernameLayout = guardUsernameLayout;
    this.mainToolbar = mainToolbar;
    this.passwordLayout = passwordLayout;
    this.tvAgentFirstName = tvAgentFirstName;
    this.tvAgentLastName = tvAgentLastName;
    this.tvGuardFirstName = tvGuardFirstName;
    this.tvGuardLastName = tvGuardLastName;
    this.usernameLayout = usernameLayout;
  }

  /**
   * Abstract, so the concrete binding decides how a new view model leads to a rebind.
   */
  public abstract void setViewModel(@Nullable AdjustmentV2ViewModel viewModel);

  @Nullable
  public AdjustmentV2ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityAuditAdjustmentV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component. With attachToRoot true the inflated layout is
    // added under root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAuditAdjustmentV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both deprecated overloads end here, passing the layout id and the caller's component to
    // inflateInternal.
    return ViewDataBinding.<ActivityAuditAdjustmentV2Binding>inflateInternal(inflater, R.layout.activity_audit_adjustment_v2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAuditAdjustmentV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a view
    // hierarchy. The root's layout parameters from a parent are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAuditAdjustmentV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAuditAdjustmentV2Binding>inflateInternal(inflater, R.layout.activity_audit_adjustment_v2, null, false, component);
  }

  /**
   * Wraps a view that has already been inflated instead of inflating a new one.
   */
  public static ActivityAuditAdjustmentV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAuditAdjustmentV2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout.
    return (ActivityAuditAdjustmentV2Binding)bind(component, view, R.layout.activity_audit_adjustment_v2);
  }
}

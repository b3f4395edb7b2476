/*
 * Base binding for activity_ticket_view: it holds three text input fields and the bindable Ticket
 * model whose values fill the layout. Callers get an instance through the static factories, which
 * resolve the default component and R.layout.activity_ticket_view, and then call setModel.
 * setModel is abstract, so the concrete subclass decides how a new ticket reaches the views.
 * getModel returns the last ticket stored, or null if none has been stored yet.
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
import com.renbedor.android.help_center.model.Ticket;
import com.google.android.material.textfield.TextInputEditText;

public abstract class ActivityTicketViewBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText textDescription;

  @NonNull
  public final TextInputEditText textIssueTitle;

  @NonNull
  public final TextInputEditText textRequester;

  @Bindable
  protected Ticket mModel;

  /**
   * All three view parameters have the same type, so a subclass that passes them in the wrong
   * order still compiles but fills the wrong fields.
   */
  protected ActivityTicketViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText textDescription, TextInputEditText textIssueTitle,
      TextInputEditText textRequester) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textDescription = textDescription;
    this.textIssueTitle = textIssueTitle;
    this.textRequester = textRequester;
  }

  /**
   * Abstract so that the subclass stores the value and also schedules the view update.
   */
  public abstract void setModel(@Nullable Ticket model);

  @Nullable
  public Ticket getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityTicketViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTicketViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with root as parent and attaches the result only when
    // attachToRoot is true.
    return ViewDataBinding.<ActivityTicketViewBinding>inflateInternal(inflater, R.layout.activity_ticket_view, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTicketViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTicketViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and leaves the tree detached; the caller attaches getRoot()
    // itself.
    return ViewDataBinding.<ActivityTicketViewBinding>inflateInternal(inflater, R.layout.activity_ticket_view, null, false, component);
  }

  public static ActivityTicketViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTicketViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class for a view that is already inflated instead of
    // inflating a new one.
    return (ActivityTicketViewBinding)bind(component, view, R.layout.activity_ticket_view);
  }
}

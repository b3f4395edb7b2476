/*
 * Declares the typed handle for the list_mdu_verified_date layout, which exposes a verified-date
 * text view, a view-details button and one bindable MduVerification model. All static factories
 * resolve to ViewDataBinding.inflateInternal or bind with that layout id, and the concrete
 * subclass created there fills the view fields through the protected constructor. Callers inflate
 * or bind, then read the two views directly or hand in a model with setModel.
 */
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
import com.renbedor.android.merchandising_display_unit.MduVerification;

public abstract class ListMduVerifiedDateBinding extends ViewDataBinding {
  @NonNull
  public final TextView verifiedDate;

  @NonNull
  public final Button viewDetails;

  /**
   * Read only by getModel here; it is null until the subclass setModel stores a value.
   */
  @Bindable
  protected MduVerification mModel;

  /**
   * The subclass passes the two views in this order, date text first, then the button.
   */
  protected ListMduVerifiedDateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView verifiedDate, Button viewDetails) {
    super(_bindingComponent, _root, _localFieldCount);
    this.verifiedDate = verifiedDate;
    this.viewDetails = viewDetails;
  }

  public abstract void setModel(@Nullable MduVerification model);

  @Nullable
  public MduVerification getModel() {
    return mModel;
  }

  @NonNull
  public static ListMduVerifiedDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListMduVerifiedDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListMduVerifiedDateBinding>inflateInternal(inflater, R.layout.list_mdu_verified_date, root, attachToRoot, component);
  }

  @NonNull
  public static ListMduVerifiedDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToRoot false, so the caller attaches the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListMduVerifiedDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListMduVerifiedDateBinding>inflateInternal(inflater, R.layout.list_mdu_verified_date, null, false, component);
  }

  @NonNull
  public static ListMduVerifiedDateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListMduVerifiedDateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on bind being given this layout id, so the view should be that layout's
    // root.
    return (ListMduVerifiedDateBinding)bind(component, view, R.layout.list_mdu_verified_date);
  }
}

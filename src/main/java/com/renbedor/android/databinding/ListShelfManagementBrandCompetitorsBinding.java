/*
 * Typed handle for the list_shelf_management_brand_competitors layout. It exposes the layout's two
 * text views as final fields and holds one bindable competitor model. Callers get an instance from
 * a static inflate overload, or from bind on a view already inflated from this layout. Each
 * overload without a component argument fills in DataBindingUtil's default component and forwards
 * to the deprecated overload that takes one. The subclass decides how the model reaches the views.
 */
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

import com.renbedor.android.R;
import com.renbedor.android.shelfmanagement.models.ShelfManagementBrandCompetitorModel;

public abstract class ListShelfManagementBrandCompetitorsBinding extends ViewDataBinding {
  @NonNull
  public final TextView shelfManagementBrandCompetitorDescription;

  @NonNull
  public final TextView shelfManagementBrandCompetitorName;

  /**
   * Last model handed to setBrandCompetitors, null until one is set; getBrandCompetitors returns
   * this same reference.
   */
  @Bindable
  protected ShelfManagementBrandCompetitorModel mBrandCompetitors;

  /**
   * The views arrive already located by the subclass, and _localFieldCount is the number of
   * observable fields to track, which the shown subclass passes as 0.
   */
  protected ListShelfManagementBrandCompetitorsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView shelfManagementBrandCompetitorDescription,
      TextView shelfManagementBrandCompetitorName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shelfManagementBrandCompetitorDescription = shelfManagementBrandCompetitorDescription;
    this.shelfManagementBrandCompetitorName = shelfManagementBrandCompetitorName;
  }

  /**
   * Abstract so the subclass alone decides whether a new model marks dirty flags or schedules a
   * rebind.
   */
  public abstract void setBrandCompetitors(
      @Nullable ShelfManagementBrandCompetitorModel brandCompetitors);

  @Nullable
  public ShelfManagementBrandCompetitorModel getBrandCompetitors() {
    return mBrandCompetitors;
  }

  @NonNull
  public static ListShelfManagementBrandCompetitorsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot false, the root's layout parameters are applied but
    // the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListShelfManagementBrandCompetitorsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The layout resource id fixes which XML is inflated; the explicit type argument types the
    // binding that inflateInternal returns.
    return ViewDataBinding.<ListShelfManagementBrandCompetitorsBinding>inflateInternal(inflater, R.layout.list_shelf_management_brand_competitors, root, attachToRoot, component);
  }

  @NonNull
  public static ListShelfManagementBrandCompetitorsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListShelfManagementBrandCompetitorsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root view has no parent.
    return ViewDataBinding.<ListShelfManagementBrandCompetitorsBinding>inflateInternal(inflater, R.layout.list_shelf_management_brand_competitors, null, false, component);
  }

  public static ListShelfManagementBrandCompetitorsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListShelfManagementBrandCompetitorsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the lookup which binding class to build for the view, and the result is
    // cast back to this type.
    return (ListShelfManagementBrandCompetitorsBinding)bind(component, view, R.layout.list_shelf_management_brand_competitors);
  }
}

/*
 * Declares the seven views and the MappedLocation model variable for the list_mapped_locations_2
 * layout, with static inflate and bind entry points. Overloads lacking a component forward
 * DataBindingUtil's default component, and the subclass provides setModel.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.quickmap_2.model.MappedLocation;

public abstract class ListMappedLocations2Binding extends ViewDataBinding {
  @NonNull
  public final TextView listAccountNameTv;

  @NonNull
  public final TextView listBranchNameTv;

  /**
   * listImageIv and listIsSyncIv are located by view id rather than by binding tag, and no model
   * value is bound to them.
   */
  @NonNull
  public final ImageView listImageIv;

  @NonNull
  public final TextView listIsPotentialTv;

  @NonNull
  public final ImageView listIsSyncIv;

  @NonNull
  public final TextView listStatusTv;

  @NonNull
  public final TextView listUploadStatusTv;

  /**
   * Last model passed to setModel; getModel returns it, and it is null until set.
   */
  @Bindable
  protected MappedLocation mModel;

  protected ListMappedLocations2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView listAccountNameTv, TextView listBranchNameTv, ImageView listImageIv,
      TextView listIsPotentialTv, ImageView listIsSyncIv, TextView listStatusTv,
      TextView listUploadStatusTv) {
    // _localFieldCount is the number of observable fields the base class tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.listAccountNameTv = listAccountNameTv;
    this.listBranchNameTv = listBranchNameTv;
    this.listImageIv = listImageIv;
    this.listIsPotentialTv = listIsPotentialTv;
    this.listIsSyncIv = listIsSyncIv;
    this.listStatusTv = listStatusTv;
    this.listUploadStatusTv = listUploadStatusTv;
  }

  public abstract void setModel(@Nullable MappedLocation Model);

  @Nullable
  public MappedLocation getModel() {
    return mModel;
  }

  @NonNull
  public static ListMappedLocations2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate
   */
  @NonNull
  @Deprecated
  public static ListMappedLocations2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.list_mapped_locations_2, attaching it to root only when attachToRoot is
    // true, and returns the binding for the new tree.
    return ViewDataBinding.<ListMappedLocations2Binding>inflateInternal(inflater, R.layout.list_mapped_locations_2, root, attachToRoot, component);
  }

  @NonNull
  public static ListMappedLocations2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate
   */
  @NonNull
  @Deprecated
  public static ListMappedLocations2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the view stays detached.
    return ViewDataBinding.<ListMappedLocations2Binding>inflateInternal(inflater, R.layout.list_mapped_locations_2, null, false, component);
  }

  public static ListMappedLocations2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind
   */
  @Deprecated
  public static ListMappedLocations2Binding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated list_mapped_locations_2 view; the cast narrows the result to this
    // type.
    return (ListMappedLocations2Binding)bind(component, view, R.layout.list_mapped_locations_2);
  }
}

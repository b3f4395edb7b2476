package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class DialogSyncCompleteSimpleMessageBinding extends ViewDataBinding {
  @NonNull
  public final Button btnFullSync;

  @NonNull
  public final Button btnProceed;

  @NonNull
  public final Button btnResync;

  @NonNull
  public final View containerFullSync;

  @NonNull
  public final View containerProceed;

  @NonNull
  public final View containerResync;

  @NonNull
  public final ImageView imageStatus;

  @NonNull
  public final ElementSyncGroupProgressBinding syncGroupElement;

  @NonNull
  public final TextView textStatus;

  protected DialogSyncCompleteSimpleMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnFullSync,
      Button btnProceed,
      Button btnResync,
      View containerFullSync,
      View containerProceed,
      View containerResync,
      ImageView imageStatus,
      ElementSyncGroupProgressBinding syncGroupElement,
      TextView textStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFullSync = btnFullSync;
    this.btnProceed = btnProceed;
    this.btnResync = btnResync;
    this.containerFullSync = containerFullSync;
    this.containerProceed = containerProceed;
    this.containerResync = containerResync;
    this.imageStatus = imageStatus;
    this.syncGroupElement = syncGroupElement;
    this.textStatus = textStatus;
  }

  @NonNull
  public static DialogSyncCompleteSimpleMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_sync_complete_simple_message, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogSyncCompleteSimpleMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSyncCompleteSimpleMessageBinding>inflateInternal(inflater, R.layout.dialog_sync_complete_simple_message, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSyncCompleteSimpleMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_sync_complete_simple_message, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogSyncCompleteSimpleMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogSyncCompleteSimpleMessageBinding>inflateInternal(inflater, R.layout.dialog_sync_complete_simple_message, null, false, component);
  }

  public static DialogSyncCompleteSimpleMessageBinding bind(@NonNull View view) {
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
  public static DialogSyncCompleteSimpleMessageBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSyncCompleteSimpleMessageBinding)bind(component, view, R.layout.dialog_sync_complete_simple_message);
  }
}

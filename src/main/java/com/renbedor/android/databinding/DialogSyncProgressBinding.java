package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class DialogSyncProgressBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSyncStop;

  @NonNull
  public final View containerSyncGrouping;

  @NonNull
  public final ProgressBar progressOverall;

  @NonNull
  public final ProgressBar progressPerItem;

  @NonNull
  public final ElementSyncGroupProgressBinding syncGroupElement;

  @NonNull
  public final TextView textItemProgressCount;

  @NonNull
  public final TextView textItemProgressPercentage;

  @NonNull
  public final TextView textOverallProgressCount;

  @NonNull
  public final TextView textOverallProgressPercentage;

  @NonNull
  public final TextView textSyncMessage;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView txtSyncFailedCount;

  @NonNull
  public final TextView txtSyncSuccessCount;

  protected DialogSyncProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSyncStop,
      View containerSyncGrouping,
      ProgressBar progressOverall,
      ProgressBar progressPerItem,
      ElementSyncGroupProgressBinding syncGroupElement,
      TextView textItemProgressCount,
      TextView textItemProgressPercentage,
      TextView textOverallProgressCount,
      TextView textOverallProgressPercentage,
      TextView textSyncMessage,
      TextView textView2,
      TextView txtSyncFailedCount,
      TextView txtSyncSuccessCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSyncStop = btnSyncStop;
    this.containerSyncGrouping = containerSyncGrouping;
    this.progressOverall = progressOverall;
    this.progressPerItem = progressPerItem;
    this.syncGroupElement = syncGroupElement;
    this.textItemProgressCount = textItemProgressCount;
    this.textItemProgressPercentage = textItemProgressPercentage;
    this.textOverallProgressCount = textOverallProgressCount;
    this.textOverallProgressPercentage = textOverallProgressPercentage;
    this.textSyncMessage = textSyncMessage;
    this.textView2 = textView2;
    this.txtSyncFailedCount = txtSyncFailedCount;
    this.txtSyncSuccessCount = txtSyncSuccessCount;
  }

  @NonNull
  public static DialogSyncProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_sync_progress, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogSyncProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSyncProgressBinding>inflateInternal(inflater, R.layout.dialog_sync_progress, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSyncProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_sync_progress, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogSyncProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogSyncProgressBinding>inflateInternal(inflater, R.layout.dialog_sync_progress, null, false, component);
  }

  public static DialogSyncProgressBinding bind(@NonNull View view) {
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
  public static DialogSyncProgressBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSyncProgressBinding)bind(component, view, R.layout.dialog_sync_progress);
  }
}

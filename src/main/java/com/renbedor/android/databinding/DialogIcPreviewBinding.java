package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class DialogIcPreviewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout tableLayoutContainer;

  @NonNull
  public final TextView textFooterInventory;

  @NonNull
  public final TextView textFooterSuggestedOrder;

  @NonNull
  public final TextView textHeader;

  protected DialogIcPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout tableLayoutContainer,
      TextView textFooterInventory,
      TextView textFooterSuggestedOrder,
      TextView textHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableLayoutContainer = tableLayoutContainer;
    this.textFooterInventory = textFooterInventory;
    this.textFooterSuggestedOrder = textFooterSuggestedOrder;
    this.textHeader = textHeader;
  }

  @NonNull
  public static DialogIcPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_ic_preview, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogIcPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogIcPreviewBinding>inflateInternal(inflater, R.layout.dialog_ic_preview, root, attachToRoot, component);
  }

  @NonNull
  public static DialogIcPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_ic_preview, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogIcPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogIcPreviewBinding>inflateInternal(inflater, R.layout.dialog_ic_preview, null, false, component);
  }

  public static DialogIcPreviewBinding bind(@NonNull View view) {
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
  public static DialogIcPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogIcPreviewBinding)bind(component, view, R.layout.dialog_ic_preview);
  }
}

package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class DialogReorderPrintPreviewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnSelectPrinter;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final LinearLayout vaofPrintPreview;

  protected DialogReorderPrintPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBack,
      Button btnPrint,
      Button btnSelectPrinter,
      TextView tvPreview,
      LinearLayout vaofPrintPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnPrint = btnPrint;
    this.btnSelectPrinter = btnSelectPrinter;
    this.tvPreview = tvPreview;
    this.vaofPrintPreview = vaofPrintPreview;
  }

  @NonNull
  public static DialogReorderPrintPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_reorder_print_preview, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogReorderPrintPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogReorderPrintPreviewBinding>inflateInternal(inflater, R.layout.dialog_reorder_print_preview, root, attachToRoot, component);
  }

  @NonNull
  public static DialogReorderPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_reorder_print_preview, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogReorderPrintPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogReorderPrintPreviewBinding>inflateInternal(inflater, R.layout.dialog_reorder_print_preview, null, false, component);
  }

  public static DialogReorderPrintPreviewBinding bind(@NonNull View view) {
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
  public static DialogReorderPrintPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogReorderPrintPreviewBinding)bind(component, view, R.layout.dialog_reorder_print_preview);
  }
}

package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class DialogBaofPrintPreviewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBack;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnSelectPrinter;

  @NonNull
  public final ScrollView preview;

  protected DialogBaofPrintPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBack,
      LinearLayout btnLayout,
      Button btnPrint,
      Button btnSelectPrinter,
      ScrollView preview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnLayout = btnLayout;
    this.btnPrint = btnPrint;
    this.btnSelectPrinter = btnSelectPrinter;
    this.preview = preview;
  }

  @NonNull
  public static DialogBaofPrintPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_baof_print_preview, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogBaofPrintPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBaofPrintPreviewBinding>inflateInternal(inflater, R.layout.dialog_baof_print_preview, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBaofPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_baof_print_preview, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogBaofPrintPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogBaofPrintPreviewBinding>inflateInternal(inflater, R.layout.dialog_baof_print_preview, null, false, component);
  }

  public static DialogBaofPrintPreviewBinding bind(@NonNull View view) {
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
  public static DialogBaofPrintPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogBaofPrintPreviewBinding)bind(component, view, R.layout.dialog_baof_print_preview);
  }
}

/*
 * Gives typed access to the three buttons and the ScrollView of the print-preview dialog layout.
 * Static factories inflate R.layout.dialog_dsr_print_preview or wrap a view already built from it.
 * No data variable is declared, so everything beyond view lookup is left to code that holds these
 * public fields.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

/**
 * Abstract only so a subclass can supply the view mapping and rebind bookkeeping.
 */
public abstract class DialogDsrPrintPreviewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnSelectPrinter;

  @NonNull
  public final ScrollView preview;

  /**
   * Keeps the already-resolved views in final fields, so they cannot be swapped after
   * construction.
   */
  protected DialogDsrPrintPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBack, Button btnPrint, Button btnSelectPrinter, ScrollView preview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnPrint = btnPrint;
    this.btnSelectPrinter = btnSelectPrinter;
    this.preview = preview;
  }

  @NonNull
  public static DialogDsrPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Routes to the four-argument overload with the process-wide default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDsrPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree joins root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<DialogDsrPrintPreviewBinding>inflateInternal(inflater, R.layout.dialog_dsr_print_preview, root, attachToRoot, component);
  }

  @NonNull
  public static DialogDsrPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDsrPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The tree has no parent and is not attached, so the caller must place the returned root view.
    return ViewDataBinding.<DialogDsrPrintPreviewBinding>inflateInternal(inflater, R.layout.dialog_dsr_print_preview, null, false, component);
  }

  @NonNull
  public static DialogDsrPrintPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDsrPrintPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from dialog_dsr_print_preview.
    return (DialogDsrPrintPreviewBinding)bind(component, view, R.layout.dialog_dsr_print_preview);
  }
}

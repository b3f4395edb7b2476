package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;

public abstract class DialogCountsheetPrintBinding extends ViewDataBinding {
  @NonNull
  public final Button btnExit;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnSelectPrinter;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RecyclerView countsheetRecyclerView;

  @NonNull
  public final TextView csNumber;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView firstName;

  @NonNull
  public final TextView grandTotal;

  @NonNull
  public final TextView lastName;

  @NonNull
  public final TextView plateNumber;

  @NonNull
  public final ProgressBar progressBar;

  protected DialogCountsheetPrintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnExit,
      Button btnPrint,
      Button btnSelectPrinter,
      LinearLayout content,
      RecyclerView countsheetRecyclerView,
      TextView csNumber,
      TextView date,
      TextView firstName,
      TextView grandTotal,
      TextView lastName,
      TextView plateNumber,
      ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnExit = btnExit;
    this.btnPrint = btnPrint;
    this.btnSelectPrinter = btnSelectPrinter;
    this.content = content;
    this.countsheetRecyclerView = countsheetRecyclerView;
    this.csNumber = csNumber;
    this.date = date;
    this.firstName = firstName;
    this.grandTotal = grandTotal;
    this.lastName = lastName;
    this.plateNumber = plateNumber;
    this.progressBar = progressBar;
  }

  @NonNull
  public static DialogCountsheetPrintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_countsheet_print, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogCountsheetPrintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCountsheetPrintBinding>inflateInternal(inflater, R.layout.dialog_countsheet_print, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCountsheetPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_countsheet_print, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogCountsheetPrintBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogCountsheetPrintBinding>inflateInternal(inflater, R.layout.dialog_countsheet_print, null, false, component);
  }

  public static DialogCountsheetPrintBinding bind(@NonNull View view) {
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
  public static DialogCountsheetPrintBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogCountsheetPrintBinding)bind(component, view, R.layout.dialog_countsheet_print);
  }
}

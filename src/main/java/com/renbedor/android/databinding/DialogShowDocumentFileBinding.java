package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class DialogShowDocumentFileBinding extends ViewDataBinding {
  @NonNull
  public final TextView pageText;

  @NonNull
  public final TextView pagerNext;

  @NonNull
  public final TextView pagerPrevious;

  @NonNull
  public final ImageView pdfView;

  protected DialogShowDocumentFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView pageText,
      TextView pagerNext,
      TextView pagerPrevious,
      ImageView pdfView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pageText = pageText;
    this.pagerNext = pagerNext;
    this.pagerPrevious = pagerPrevious;
    this.pdfView = pdfView;
  }

  @NonNull
  public static DialogShowDocumentFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_show_document_file, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogShowDocumentFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogShowDocumentFileBinding>inflateInternal(inflater, R.layout.dialog_show_document_file, root, attachToRoot, component);
  }

  @NonNull
  public static DialogShowDocumentFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_show_document_file, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogShowDocumentFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogShowDocumentFileBinding>inflateInternal(inflater, R.layout.dialog_show_document_file, null, false, component);
  }

  public static DialogShowDocumentFileBinding bind(@NonNull View view) {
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
  public static DialogShowDocumentFileBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogShowDocumentFileBinding)bind(component, view, R.layout.dialog_show_document_file);
  }
}

/*
 * Holds typed references to the views of the activity_report_bug layout: three text inputs, an
 * attachments widget and two buttons, with no bound variable. The inflate methods create the tree
 * from that layout, and the bind methods wrap a tree that is already inflated. Both paths resolve
 * to R.layout.activity_report_bug, which picks the concrete subclass that fills these fields.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.widgets.MultipleAttachmentsWidget;
import com.google.android.material.textfield.TextInputEditText;

public abstract class ActivityReportBugBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSubmit;

  /**
   * Typed as the app's own widget class, so callers reach its API directly without a cast.
   */
  @NonNull
  public final MultipleAttachmentsWidget multipleAttachment;

  @NonNull
  public final TextInputEditText textDescription;

  @NonNull
  public final TextInputEditText textIssueTitle;

  @NonNull
  public final TextInputEditText textRequester;

  /**
   * Parameters are ordered by field name. The three TextInputEditText arguments share a type, so
   * swapping them would still compile but would bind the wrong inputs.
   */
  protected ActivityReportBugBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnSubmit, MultipleAttachmentsWidget multipleAttachment,
      TextInputEditText textDescription, TextInputEditText textIssueTitle,
      TextInputEditText textRequester) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.multipleAttachment = multipleAttachment;
    this.textDescription = textDescription;
    this.textIssueTitle = textIssueTitle;
    this.textRequester = textRequester;
  }

  @NonNull
  public static ActivityReportBugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless one has been set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReportBugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityReportBugBinding>inflateInternal(inflater, R.layout.activity_report_bug, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityReportBugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReportBugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root element's layout parameters are not resolved against a container,
    // and the view comes back detached.
    return ViewDataBinding.<ActivityReportBugBinding>inflateInternal(inflater, R.layout.activity_report_bug, null, false, component);
  }

  public static ActivityReportBugBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityReportBugBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails unless the view is the root of this layout.
    return (ActivityReportBugBinding)bind(component, view, R.layout.activity_report_bug);
  }
}

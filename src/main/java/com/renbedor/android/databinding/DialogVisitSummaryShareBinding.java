package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.visit_summary.model.VisitSummary;

public abstract class DialogVisitSummaryShareBinding extends ViewDataBinding {
  @NonNull
  public final View containerParent;

  @NonNull
  public final FrameLayout tableContainer;

  @Bindable
  protected String mDate;

  @Bindable
  protected String mName;

  @Bindable
  protected String mUsername;

  @Bindable
  protected VisitSummary mVisitSummary;

  protected DialogVisitSummaryShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View containerParent,
      FrameLayout tableContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerParent = containerParent;
    this.tableContainer = tableContainer;
  }

  public abstract void setDate(@Nullable String Date);

  @Nullable
  public String getDate() {
    return mDate;
  }

  public abstract void setName(@Nullable String Name);

  @Nullable
  public String getName() {
    return mName;
  }

  public abstract void setUsername(@Nullable String Username);

  @Nullable
  public String getUsername() {
    return mUsername;
  }

  public abstract void setVisitSummary(@Nullable VisitSummary VisitSummary);

  @Nullable
  public VisitSummary getVisitSummary() {
    return mVisitSummary;
  }

  @NonNull
  public static DialogVisitSummaryShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_visit_summary_share, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogVisitSummaryShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogVisitSummaryShareBinding>inflateInternal(inflater, R.layout.dialog_visit_summary_share, root, attachToRoot, component);
  }

  @NonNull
  public static DialogVisitSummaryShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_visit_summary_share, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogVisitSummaryShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogVisitSummaryShareBinding>inflateInternal(inflater, R.layout.dialog_visit_summary_share, null, false, component);
  }

  public static DialogVisitSummaryShareBinding bind(@NonNull View view) {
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
  public static DialogVisitSummaryShareBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogVisitSummaryShareBinding)bind(component, view, R.layout.dialog_visit_summary_share);
  }
}

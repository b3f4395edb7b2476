/*
 * Gives typed access to the views of the list_fex_subordinate_multichoice layout and to the
 * FieldExecutionStandard they display. Callers get an instance from inflate, which builds the
 * layout, or from bind, which wraps a view already inflated from it; either way the object is a
 * concrete subclass that fills the final view fields once and implements setModel. The view fields
 * never change afterwards, while mModel changes on each setModel call and is what getModel
 * returns.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.subordinate_view.model.FieldExecutionStandard;

public abstract class ListFexSubordinateMultichoiceBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox listFieldExecutionPerformanceSummaryElementMultiChoiceCheckBox;

  /**
   * The image is the one view of this row that the implementation's executeBindings never writes
   * to.
   */
  @NonNull
  public final ImageView listFieldExecutionPerformanceSummaryElementMultiChoiceImage;

  @NonNull
  public final TextView listFieldExecutionPerformanceSummaryElementMultiChoiceName;

  @NonNull
  public final TextView listFieldExecutionPerformanceSummaryElementMultiChoiceNote;

  @NonNull
  public final TextView listFieldExecutionPerformanceSummaryElementMultiChoiceScore;

  /**
   * Null until setModel runs; the implementation assigns it before scheduling a rebind, so
   * getModel already reports the new model while the views still show the old one.
   */
  @Bindable
  protected FieldExecutionStandard mModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the views arrive
   * already looked up, so this constructor only stores them.
   */
  protected ListFexSubordinateMultichoiceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox listFieldExecutionPerformanceSummaryElementMultiChoiceCheckBox,
      ImageView listFieldExecutionPerformanceSummaryElementMultiChoiceImage,
      TextView listFieldExecutionPerformanceSummaryElementMultiChoiceName,
      TextView listFieldExecutionPerformanceSummaryElementMultiChoiceNote,
      TextView listFieldExecutionPerformanceSummaryElementMultiChoiceScore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listFieldExecutionPerformanceSummaryElementMultiChoiceCheckBox = listFieldExecutionPerformanceSummaryElementMultiChoiceCheckBox;
    this.listFieldExecutionPerformanceSummaryElementMultiChoiceImage = listFieldExecutionPerformanceSummaryElementMultiChoiceImage;
    this.listFieldExecutionPerformanceSummaryElementMultiChoiceName = listFieldExecutionPerformanceSummaryElementMultiChoiceName;
    this.listFieldExecutionPerformanceSummaryElementMultiChoiceNote = listFieldExecutionPerformanceSummaryElementMultiChoiceNote;
    this.listFieldExecutionPerformanceSummaryElementMultiChoiceScore = listFieldExecutionPerformanceSummaryElementMultiChoiceScore;
  }

  /**
   * In the implementation, null is accepted and makes the next rebind uncheck the checkbox and set
   * the three texts to null.
   */
  public abstract void setModel(@Nullable FieldExecutionStandard model);

  @Nullable
  public FieldExecutionStandard getModel() {
    return mModel;
  }

  /**
   * Uses the default binding component; when attachToRoot is false, root only supplies layout
   * parameters and the returned view is not added to it.
   */
  @NonNull
  public static ListFexSubordinateMultichoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates the layout resource and returns the binding attached to its root
   * view.
   */
  @NonNull
  @Deprecated
  public static ListFexSubordinateMultichoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListFexSubordinateMultichoiceBinding>inflateInternal(inflater, R.layout.list_fex_subordinate_multichoice, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters until the caller adds it
   * to a container.
   */
  @NonNull
  public static ListFexSubordinateMultichoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListFexSubordinateMultichoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListFexSubordinateMultichoiceBinding>inflateInternal(inflater, R.layout.list_fex_subordinate_multichoice, null, false, component);
  }

  /**
   * Wraps an existing view instead of inflating a new one.
   */
  @NonNull
  public static ListFexSubordinateMultichoiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListFexSubordinateMultichoiceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on the view having been inflated from list_fex_subordinate_multichoice,
    // because the binding is looked up for that layout id.
    return (ListFexSubordinateMultichoiceBinding)bind(component, view, R.layout.list_fex_subordinate_multichoice);
  }
}

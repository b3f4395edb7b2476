/*
 * Gives typed access to the list_fex_subordinate_single_choice layout, whose row holds a
 * RadioButton, an image and three text views, and to the FieldExecutionStandard they display.
 * Callers get an instance from inflate, which builds the layout, or from bind, which wraps an
 * already inflated view of it. A concrete subclass fills the final view fields once and implements
 * setModel, and getModel returns the model that was last set.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.subordinate_view.model.FieldExecutionStandard;

public abstract class ListFexSubordinateSingleChoiceBinding extends ViewDataBinding {
  /**
   * Holds a RadioButton where the multichoice binding holds a CheckBox under the same name; code
   * that handles both rows can only count on the CompoundButton methods the two share.
   */
  @NonNull
  public final RadioButton listFieldExecutionPerformanceSummaryElementMultiChoiceCheckBox;

  @NonNull
  public final ImageView listFieldExecutionPerformanceSummaryElementMultiChoiceImage;

  @NonNull
  public final TextView listFieldExecutionPerformanceSummaryElementMultiChoiceName;

  @NonNull
  public final TextView listFieldExecutionPerformanceSummaryElementMultiChoiceNote;

  @NonNull
  public final TextView listFieldExecutionPerformanceSummaryElementMultiChoiceScore;

  /**
   * Starts as null, and stays null until a model is set through the subclass.
   */
  @Bindable
  protected FieldExecutionStandard mModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the five views are
   * passed in already located, so they are only stored here.
   */
  protected ListFexSubordinateSingleChoiceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioButton listFieldExecutionPerformanceSummaryElementMultiChoiceCheckBox,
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
   * Abstract here, so the way a new model reaches the views is left to the concrete binding;
   * getModel only reads mModel.
   */
  public abstract void setModel(@Nullable FieldExecutionStandard model);

  @Nullable
  public FieldExecutionStandard getModel() {
    return mModel;
  }

  /**
   * Uses the default binding component; with attachToRoot false, root only provides layout
   * parameters and the view is not added to it.
   */
  @NonNull
  public static ListFexSubordinateSingleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates list_fex_subordinate_single_choice and returns the binding for its
   * root view.
   */
  @NonNull
  @Deprecated
  public static ListFexSubordinateSingleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListFexSubordinateSingleChoiceBinding>inflateInternal(inflater, R.layout.list_fex_subordinate_single_choice, root, attachToRoot, component);
  }

  @NonNull
  public static ListFexSubordinateSingleChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListFexSubordinateSingleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListFexSubordinateSingleChoiceBinding>inflateInternal(inflater, R.layout.list_fex_subordinate_single_choice, null, false, component);
  }

  /**
   * Wraps an existing view from this layout rather than inflating a new one.
   */
  @NonNull
  public static ListFexSubordinateSingleChoiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListFexSubordinateSingleChoiceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view was inflated from list_fex_subordinate_single_choice,
    // because the binding is resolved by that layout id.
    return (ListFexSubordinateSingleChoiceBinding)bind(component, view, R.layout.list_fex_subordinate_single_choice);
  }
}

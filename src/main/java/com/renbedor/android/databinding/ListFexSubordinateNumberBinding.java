/*
 * Gives typed access to the list_fex_subordinate_number layout: an input box plus six text views
 * for the name, description, and the value and score pairs of a FieldExecutionNumber. Instances
 * come from inflate, which builds the layout, or from bind, which wraps an existing view of it. A
 * concrete subclass fills the final view fields once and implements setModel, and getModel returns
 * the model that was last set.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.subordinate_view.model.FieldExecutionNumber;

public abstract class ListFexSubordinateNumberBinding extends ViewDataBinding {
  /**
   * Declared as EditText, but the implementation only writes the model's numberReadable into it;
   * nothing here copies what the user types back into the model.
   */
  @NonNull
  public final EditText listFieldExecutionElementNumberInput;

  @NonNull
  public final TextView listFieldExecutionElementNumberStandardDesc;

  @NonNull
  public final TextView listFieldExecutionElementNumberStandardName;

  @NonNull
  public final TextView listFieldExecutionElementNumberStandardScore;

  /**
   * TotalScore and TotalValue show the model's own score and value, while StandardScore and
   * StandardValue show the standard's; the implementation adds a text label to all four.
   */
  @NonNull
  public final TextView listFieldExecutionElementNumberStandardTotalScore;

  @NonNull
  public final TextView listFieldExecutionElementNumberStandardTotalValue;

  @NonNull
  public final TextView listFieldExecutionElementNumberStandardValue;

  /**
   * Null until setModel runs, and assigned before the rebind is scheduled, so getModel can be
   * ahead of what the views show.
   */
  @Bindable
  protected FieldExecutionNumber mModel;

  /**
   * The view parameters are in alphabetical order of their names, so the subclass hands over its
   * bindings slots out of index order.
   */
  protected ListFexSubordinateNumberBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText listFieldExecutionElementNumberInput,
      TextView listFieldExecutionElementNumberStandardDesc,
      TextView listFieldExecutionElementNumberStandardName,
      TextView listFieldExecutionElementNumberStandardScore,
      TextView listFieldExecutionElementNumberStandardTotalScore,
      TextView listFieldExecutionElementNumberStandardTotalValue,
      TextView listFieldExecutionElementNumberStandardValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listFieldExecutionElementNumberInput = listFieldExecutionElementNumberInput;
    this.listFieldExecutionElementNumberStandardDesc = listFieldExecutionElementNumberStandardDesc;
    this.listFieldExecutionElementNumberStandardName = listFieldExecutionElementNumberStandardName;
    this.listFieldExecutionElementNumberStandardScore = listFieldExecutionElementNumberStandardScore;
    this.listFieldExecutionElementNumberStandardTotalScore = listFieldExecutionElementNumberStandardTotalScore;
    this.listFieldExecutionElementNumberStandardTotalValue = listFieldExecutionElementNumberStandardTotalValue;
    this.listFieldExecutionElementNumberStandardValue = listFieldExecutionElementNumberStandardValue;
  }

  /**
   * In the implementation, a null model turns the four labelled views into text ending in "null"
   * and sets the other three texts to null.
   */
  public abstract void setModel(@Nullable FieldExecutionNumber model);

  @Nullable
  public FieldExecutionNumber getModel() {
    return mModel;
  }

  /**
   * Uses the default binding component; with attachToRoot false, root only supplies layout
   * parameters and does not receive the view.
   */
  @NonNull
  public static ListFexSubordinateNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates the layout resource and returns the binding for its root view.
   */
  @NonNull
  @Deprecated
  public static ListFexSubordinateNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListFexSubordinateNumberBinding>inflateInternal(inflater, R.layout.list_fex_subordinate_number, root, attachToRoot, component);
  }

  @NonNull
  public static ListFexSubordinateNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root view has no layout parameters until it is added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListFexSubordinateNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListFexSubordinateNumberBinding>inflateInternal(inflater, R.layout.list_fex_subordinate_number, null, false, component);
  }

  /**
   * Binds an already inflated view instead of inflating a new one.
   */
  @NonNull
  public static ListFexSubordinateNumberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListFexSubordinateNumberBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast only works for a view inflated from list_fex_subordinate_number, since the binding
    // is looked up by that layout id.
    return (ListFexSubordinateNumberBinding)bind(component, view, R.layout.list_fex_subordinate_number);
  }
}

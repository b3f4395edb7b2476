/*
 * Exposes the budget request layout as five typed view fields plus one bindable view model, and
 * offers static inflate and bind entry points that all end in ViewDataBinding's inflateInternal or
 * bind with the activity_budget_request layout id. The overloads without a component argument fill
 * in DataBindingUtil's default component and delegate to the deprecated Object-component versions,
 * which do the actual work. A concrete subclass supplies setViewModel and the rebinding logic;
 * this class only holds the views and the current view model.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.activity_budget_monitoring.view_model.BudgetRequestViewModel;
import com.google.android.material.textfield.TextInputEditText;

public abstract class ActivityBudgetRequestBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnPicture;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ImageView imgTakePicCheck;

  @NonNull
  public final TextInputEditText textAmount;

  @NonNull
  public final TextInputEditText textNotes;

  /**
   * Holds whatever setViewModel last stored; it is null until a view model is set, and
   * getViewModel returns it as is.
   */
  @Bindable
  protected BudgetRequestViewModel mViewModel;

  /**
   * The views arrive already located in the inflated hierarchy, and _localFieldCount tells the
   * base class how many observable fields it has to track.
   */
  protected ActivityBudgetRequestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnPicture, Button btnSave, ImageView imgTakePicCheck,
      TextInputEditText textAmount, TextInputEditText textNotes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPicture = btnPicture;
    this.btnSave = btnSave;
    this.imgTakePicCheck = imgTakePicCheck;
    this.textAmount = textAmount;
    this.textNotes = textNotes;
  }

  /**
   * Implemented by the subclass, which stores the model, marks it dirty and schedules a rebind so
   * the views pick up its values.
   */
  public abstract void setViewModel(@Nullable BudgetRequestViewModel viewModel);

  @Nullable
  public BudgetRequestViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityBudgetRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_budget_request, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityBudgetRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBudgetRequestBinding>inflateInternal(inflater, R.layout.activity_budget_request, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBudgetRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_budget_request, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityBudgetRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the returned root has to be added to a
    // hierarchy by the caller.
    return ViewDataBinding.<ActivityBudgetRequestBinding>inflateInternal(inflater, R.layout.activity_budget_request, null, false, component);
  }

  public static ActivityBudgetRequestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityBudgetRequestBinding bind(@NonNull View view, @Nullable Object component) {
    // The base result is cast to this type, so the view is expected to have been inflated from the
    // activity_budget_request layout.
    return (ActivityBudgetRequestBinding)bind(component, view, R.layout.activity_budget_request);
  }
}

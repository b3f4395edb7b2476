/*
 * Abstract binding for the mileage tracking form. It exposes an autocomplete field for the plate
 * number and four Material text inputs: start of day, end of day, start date and end date. The
 * inflate overloads all load R.layout.activity_mileage_tracking, and the shorter ones pass the
 * default binding component. bind wraps a view that is already inflated. A subclass supplies the
 * five views through the constructor.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.google.android.material.textfield.TextInputEditText;

public abstract class ActivityMileageTrackingBinding extends ViewDataBinding {
  @NonNull
  public final AutoCompleteTextView mileagePlateNumber;

  @NonNull
  public final TextInputEditText mileageTrackingEndDate;

  @NonNull
  public final TextInputEditText mileageTrackingStartDate;

  @NonNull
  public final TextInputEditText textEndOfDay;

  @NonNull
  public final TextInputEditText textStartOfDay;

  /**
   * The parameter order is plate number, end date, start date, end of day, start of day. All four
   * text inputs share one type, so a swapped argument still compiles but wires the wrong field.
   */
  protected ActivityMileageTrackingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AutoCompleteTextView mileagePlateNumber,
      TextInputEditText mileageTrackingEndDate, TextInputEditText mileageTrackingStartDate,
      TextInputEditText textEndOfDay, TextInputEditText textStartOfDay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mileagePlateNumber = mileagePlateNumber;
    this.mileageTrackingEndDate = mileageTrackingEndDate;
    this.mileageTrackingStartDate = mileageTrackingStartDate;
    this.textEndOfDay = textEndOfDay;
    this.textStartOfDay = textStartOfDay;
  }

  @NonNull
  public static ActivityMileageTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the view is not added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMileageTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityMileageTrackingBinding>inflateInternal(inflater, R.layout.activity_mileage_tracking, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMileageTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMileageTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent, the root element's layout parameters are not resolved against a
    // container.
    return ViewDataBinding.<ActivityMileageTrackingBinding>inflateInternal(inflater, R.layout.activity_mileage_tracking, null, false, bindingComponent);
  }

  public static ActivityMileageTrackingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMileageTrackingBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view must come from activity_mileage_tracking for this cast to succeed.
    return (ActivityMileageTrackingBinding)bind(bindingComponent, view, R.layout.activity_mileage_tracking);
  }
}

/*
 * Base binding for activity_toll_mileage_tracking that exposes ten views: two EditText, three
 * TextInputEditText, four ImageView and one ImageButton. It declares no binding variables, so it
 * only gives typed access; callers read and write values directly on these fields. The static
 * inflate and bind overloads resolve the default component and the activity_toll_mileage_tracking
 * layout id, then delegate to ViewDataBinding. A concrete subclass finds the views and passes them
 * to the constructor.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.google.android.material.textfield.TextInputEditText;

public abstract class ActivityTollMileageTrackingBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton tollButtonTakePicture;

  @NonNull
  public final ImageView tollImageTakePicture;

  @NonNull
  public final ImageView tollMenuOrDate;

  @NonNull
  public final ImageView tollMenuOrTime;

  @NonNull
  public final ImageView tollMenuPaymentType;

  @NonNull
  public final TextInputEditText tollTextAmount;

  @NonNull
  public final EditText tollTextOrDate;

  @NonNull
  public final TextInputEditText tollTextOrNumber;

  @NonNull
  public final EditText tollTextOrTime;

  @NonNull
  public final TextInputEditText tollTextPaymentType;

  /**
   * Several neighboring parameters share a type (three ImageView, then runs of edit texts), so a
   * subclass that passes arguments out of order still compiles but fills the wrong fields.
   */
  protected ActivityTollMileageTrackingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton tollButtonTakePicture, ImageView tollImageTakePicture,
      ImageView tollMenuOrDate, ImageView tollMenuOrTime, ImageView tollMenuPaymentType,
      TextInputEditText tollTextAmount, EditText tollTextOrDate,
      TextInputEditText tollTextOrNumber, EditText tollTextOrTime,
      TextInputEditText tollTextPaymentType) {
    // The fields are final and are assigned only here, so each reference stays fixed for the life
    // of the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.tollButtonTakePicture = tollButtonTakePicture;
    this.tollImageTakePicture = tollImageTakePicture;
    this.tollMenuOrDate = tollMenuOrDate;
    this.tollMenuOrTime = tollMenuOrTime;
    this.tollMenuPaymentType = tollMenuPaymentType;
    this.tollTextAmount = tollTextAmount;
    this.tollTextOrDate = tollTextOrDate;
    this.tollTextOrNumber = tollTextOrNumber;
    this.tollTextOrTime = tollTextOrTime;
    this.tollTextPaymentType = tollTextPaymentType;
  }

  @NonNull
  public static ActivityTollMileageTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Passes the default component on to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTollMileageTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with root as parent and attaches the result only when
    // attachToRoot is true.
    return ViewDataBinding.<ActivityTollMileageTrackingBinding>inflateInternal(inflater, R.layout.activity_toll_mileage_tracking, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTollMileageTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTollMileageTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and leaves the tree detached; the caller must attach getRoot()
    // itself.
    return ViewDataBinding.<ActivityTollMileageTrackingBinding>inflateInternal(inflater, R.layout.activity_toll_mileage_tracking, null, false, component);
  }

  public static ActivityTollMileageTrackingBinding bind(@NonNull View view) {
    // Use this for a view that is already inflated; it wraps the view and does not inflate a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTollMileageTrackingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding class for the given view.
    return (ActivityTollMileageTrackingBinding)bind(component, view, R.layout.activity_toll_mileage_tracking);
  }
}

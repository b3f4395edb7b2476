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

public abstract class ActivityGasMileageTrackingBinding extends ViewDataBinding {
  @NonNull
  public final TextView gasButtonTakePicture;

  @NonNull
  public final ImageView gasImageTakePicture;

  @NonNull
  public final TextView gasMenuOrDate;

  @NonNull
  public final TextView gasMenuOrTime;

  @NonNull
  public final TextView gasMenuPaymentType;

  @NonNull
  public final TextView gasTextAmount;

  @NonNull
  public final TextView gasTextLiter;

  @NonNull
  public final TextView gasTextOrDate;

  @NonNull
  public final TextView gasTextOrNumber;

  @NonNull
  public final TextView gasTextOrTime;

  @NonNull
  public final TextView gasTextPaymentType;

  protected ActivityGasMileageTrackingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView gasButtonTakePicture,
      ImageView gasImageTakePicture,
      TextView gasMenuOrDate,
      TextView gasMenuOrTime,
      TextView gasMenuPaymentType,
      TextView gasTextAmount,
      TextView gasTextLiter,
      TextView gasTextOrDate,
      TextView gasTextOrNumber,
      TextView gasTextOrTime,
      TextView gasTextPaymentType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gasButtonTakePicture = gasButtonTakePicture;
    this.gasImageTakePicture = gasImageTakePicture;
    this.gasMenuOrDate = gasMenuOrDate;
    this.gasMenuOrTime = gasMenuOrTime;
    this.gasMenuPaymentType = gasMenuPaymentType;
    this.gasTextAmount = gasTextAmount;
    this.gasTextLiter = gasTextLiter;
    this.gasTextOrDate = gasTextOrDate;
    this.gasTextOrNumber = gasTextOrNumber;
    this.gasTextOrTime = gasTextOrTime;
    this.gasTextPaymentType = gasTextPaymentType;
  }

  @NonNull
  public static ActivityGasMileageTrackingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_gas_mileage_tracking, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityGasMileageTrackingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityGasMileageTrackingBinding>inflateInternal(inflater, R.layout.activity_gas_mileage_tracking, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGasMileageTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_gas_mileage_tracking, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityGasMileageTrackingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityGasMileageTrackingBinding>inflateInternal(inflater, R.layout.activity_gas_mileage_tracking, null, false, component);
  }

  public static ActivityGasMileageTrackingBinding bind(@NonNull View view) {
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
  public static ActivityGasMileageTrackingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityGasMileageTrackingBinding)bind(component, view, R.layout.activity_gas_mileage_tracking);
  }
}

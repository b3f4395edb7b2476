package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.merchandising_display_unit.MduVerificationViewModel;
import com.renbedor.android.merchandising_display_unit.MerchandisingDisplayUnit;
import com.renbedor.android.widgets.MultipleImageWidget;

public abstract class ActivityMduVerificationsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSave;

  @NonNull
  public final ImageView buttonAddLocation;

  @NonNull
  public final Button buttonAssetNumber;

  @NonNull
  public final Button buttonBrand;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final Button buttonInStore;

  @NonNull
  public final Button buttonLocation;

  @NonNull
  public final Button buttonMduSize;

  @NonNull
  public final Button buttonOperatingConditions;

  @NonNull
  public final Button buttonPhysicalConditions;

  @NonNull
  public final CheckBox cbBrandDisplayed;

  @NonNull
  public final CheckBox cbInStore;

  @NonNull
  public final CheckBox cbLocation;

  @NonNull
  public final CheckBox cbMduAssetNumber;

  @NonNull
  public final CheckBox cbMduSize;

  @NonNull
  public final CheckBox cbOperatingCondition;

  @NonNull
  public final CheckBox cbPhysicalCondition;

  @NonNull
  public final MultipleImageWidget multipleImage;

  @NonNull
  public final TextView textLatitude;

  @NonNull
  public final TextView textLongitude;

  @NonNull
  public final TextView textNoLocation;

  @Bindable
  protected MduVerificationViewModel mModel;

  @Bindable
  protected MerchandisingDisplayUnit mMdu;

  protected ActivityMduVerificationsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSave,
      ImageView buttonAddLocation,
      Button buttonAssetNumber,
      Button buttonBrand,
      LinearLayout buttonContainer,
      Button buttonInStore,
      Button buttonLocation,
      Button buttonMduSize,
      Button buttonOperatingConditions,
      Button buttonPhysicalConditions,
      CheckBox cbBrandDisplayed,
      CheckBox cbInStore,
      CheckBox cbLocation,
      CheckBox cbMduAssetNumber,
      CheckBox cbMduSize,
      CheckBox cbOperatingCondition,
      CheckBox cbPhysicalCondition,
      MultipleImageWidget multipleImage,
      TextView textLatitude,
      TextView textLongitude,
      TextView textNoLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.buttonAddLocation = buttonAddLocation;
    this.buttonAssetNumber = buttonAssetNumber;
    this.buttonBrand = buttonBrand;
    this.buttonContainer = buttonContainer;
    this.buttonInStore = buttonInStore;
    this.buttonLocation = buttonLocation;
    this.buttonMduSize = buttonMduSize;
    this.buttonOperatingConditions = buttonOperatingConditions;
    this.buttonPhysicalConditions = buttonPhysicalConditions;
    this.cbBrandDisplayed = cbBrandDisplayed;
    this.cbInStore = cbInStore;
    this.cbLocation = cbLocation;
    this.cbMduAssetNumber = cbMduAssetNumber;
    this.cbMduSize = cbMduSize;
    this.cbOperatingCondition = cbOperatingCondition;
    this.cbPhysicalCondition = cbPhysicalCondition;
    this.multipleImage = multipleImage;
    this.textLatitude = textLatitude;
    this.textLongitude = textLongitude;
    this.textNoLocation = textNoLocation;
  }

  public abstract void setModel(@Nullable MduVerificationViewModel Model);

  @Nullable
  public MduVerificationViewModel getModel() {
    return mModel;
  }

  public abstract void setMdu(@Nullable MerchandisingDisplayUnit Mdu);

  @Nullable
  public MerchandisingDisplayUnit getMdu() {
    return mMdu;
  }

  @NonNull
  public static ActivityMduVerificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_mdu_verifications, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityMduVerificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMduVerificationsBinding>inflateInternal(inflater, R.layout.activity_mdu_verifications, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMduVerificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_mdu_verifications, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityMduVerificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityMduVerificationsBinding>inflateInternal(inflater, R.layout.activity_mdu_verifications, null, false, component);
  }

  public static ActivityMduVerificationsBinding bind(@NonNull View view) {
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
  public static ActivityMduVerificationsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMduVerificationsBinding)bind(component, view, R.layout.activity_mdu_verifications);
  }
}

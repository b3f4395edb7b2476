/*
 * Declares the binding type for the verification summary layout, holding final references to its
 * checkboxes, containers, date list, image widget and location texts, plus two bindable inputs: a
 * verification and a display unit. Subclasses implement setModel and setMduModel, and the getters
 * return whatever was last stored in the protected fields. The static inflate and bind factories
 * all target the same layout resource, either inflating it or wrapping a view already inflated
 * from it. The overloads without a component pass DataBindingUtil's default component.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

@SuppressWarnings("unchecked")
public abstract class ActivityMerchandisingUnitVerificationsSummaryBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.CheckBox cbBrandDisplayed;

    @NonNull
    public final android.widget.CheckBox cbInStore;

    @NonNull
    public final android.widget.CheckBox cbLocation;

    @NonNull
    public final android.widget.CheckBox cbMduAssetNumber;

    @NonNull
    public final android.widget.CheckBox cbMduSize;

    @NonNull
    public final android.widget.CheckBox cbOperatingCondition;

    @NonNull
    public final android.widget.CheckBox cbPhysicalCondition;

    /**
     * Holds a plain verification object rather than a LiveData, so changes inside it reach the
     * views only through a new setModel call.
     */
    @Bindable
    protected com.renbedor.android.merchandising_display_unit.MduVerification mModel;

    @Bindable
    protected com.renbedor.android.merchandising_display_unit.MerchandisingDisplayUnit mMduModel;

    @NonNull
    public final android.widget.LinearLayout content;

    @NonNull
    public final android.widget.LinearLayout emptyMdu;

    @NonNull
    public final android.widget.ScrollView mduVerificationSummary;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView mduVerifiedDateList;

    @NonNull
    public final com.renbedor.android.widgets.MultipleImageWidget multipleImage;

    @NonNull
    public final android.widget.LinearLayout progressBar;

    @NonNull
    public final android.widget.TextView textLatitude;

    @NonNull
    public final android.widget.TextView textLongitude;

    @NonNull
    public final android.widget.TextView textNoImage;

    @NonNull
    public final android.widget.TextView textNoLocation;

  /**
   * Stores each view as passed; _localFieldCount is the number of observable slots the superclass
   * tracks.
   */
  protected ActivityMerchandisingUnitVerificationsSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.CheckBox cbBrandDisplayed,
      android.widget.CheckBox cbInStore, android.widget.CheckBox cbLocation, android.widget.CheckBox cbMduAssetNumber,
      android.widget.CheckBox cbMduSize, android.widget.CheckBox cbOperatingCondition,
      android.widget.CheckBox cbPhysicalCondition, android.widget.LinearLayout content,
      android.widget.LinearLayout emptyMdu, android.widget.ScrollView mduVerificationSummary,
      androidx.recyclerview.widget.RecyclerView mduVerifiedDateList,
      com.renbedor.android.widgets.MultipleImageWidget multipleImage,
      android.widget.LinearLayout progressBar, android.widget.TextView textLatitude,
      android.widget.TextView textLongitude, android.widget.TextView textNoImage,
      android.widget.TextView textNoLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbBrandDisplayed = cbBrandDisplayed;
    this.cbInStore = cbInStore;
    this.cbLocation = cbLocation;
    this.cbMduAssetNumber = cbMduAssetNumber;
    this.cbMduSize = cbMduSize;
    this.cbOperatingCondition = cbOperatingCondition;
    this.cbPhysicalCondition = cbPhysicalCondition;
    this.content = content;
    this.emptyMdu = emptyMdu;
    this.mduVerificationSummary = mduVerificationSummary;
    this.mduVerifiedDateList = mduVerifiedDateList;
    this.multipleImage = multipleImage;
    this.progressBar = progressBar;
    this.textLatitude = textLatitude;
    this.textLongitude = textLongitude;
    this.textNoImage = textNoImage;
    this.textNoLocation = textNoLocation;
  }

  /**
   * Implementations are expected to store the value in mModel, which is what getModel returns.
   */
  public abstract void setModel(@Nullable com.renbedor.android.merchandising_display_unit.MduVerification model);

  @Nullable
  public com.renbedor.android.merchandising_display_unit.MduVerification getModel() {
    return mModel;
  }

  public abstract void setMduModel(@Nullable com.renbedor.android.merchandising_display_unit.MerchandisingDisplayUnit mduModel);

  @Nullable
  public com.renbedor.android.merchandising_display_unit.MerchandisingDisplayUnit getMduModel() {
    return mMduModel;
  }

  /**
   * When attachToRoot is true the inflated layout is added to root; root may be null only if
   * attachToRoot is false.
   */
  @NonNull
  public static ActivityMerchandisingUnitVerificationsSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityMerchandisingUnitVerificationsSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast holds only if the layout resource is mapped to this binding type.
    return (ActivityMerchandisingUnitVerificationsSummaryBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.renbedor.android.R.layout.activity_merchandising_unit_verifications_summary, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityMerchandisingUnitVerificationsSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityMerchandisingUnitVerificationsSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Passes a null parent and false, so the caller must add the returned root view to a hierarchy
    // itself.
    return (ActivityMerchandisingUnitVerificationsSummaryBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.renbedor.android.R.layout.activity_merchandising_unit_verifications_summary, null, false, bindingComponent);
  }
  /**
   * Wraps an already inflated view instead of inflating a new one.
   */
  @NonNull
  public static ActivityMerchandisingUnitVerificationsSummaryBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityMerchandisingUnitVerificationsSummaryBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Uses the layout id to select the binding; a view from another layout does not yield this
    // type.
    return (ActivityMerchandisingUnitVerificationsSummaryBinding)bind(bindingComponent, view, com.renbedor.android.R.layout.activity_merchandising_unit_verifications_summary);
  }
}

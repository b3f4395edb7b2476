/*
 * Declares the binding for the list_redemption_standard layout: seven view references, six text
 * views and one EditText, and two bindable variables, a Standards item and a StandardViewModel.
 * The subclass supplies the setters, which store into mStandard and mViewModel and schedule a
 * refresh; the getters here only return what was stored. The static inflate and bind overloads
 * route through DataBindingUtil's default component and then through ViewDataBinding with the
 * list_redemption_standard resource.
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
import com.renbedor.android.redemption_program.model.Standards;
import com.renbedor.android.redemption_program.view_model.StandardViewModel;

public abstract class ListRedemptionStandardBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  /**
   * The only input field; the subclass fills this reference by view id and never writes text into
   * it.
   */
  @NonNull
  public final EditText numberInput;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView standardName;

  @NonNull
  public final TextView standardValue;

  @NonNull
  public final TextView totalScore;

  @NonNull
  public final TextView totalValue;

  @Bindable
  protected Standards mStandard;

  /**
   * Supplies the formatting for the two total views; while it is null those totals stay empty in
   * the subclass.
   */
  @Bindable
  protected StandardViewModel mViewModel;

  /**
   * Every view argument must be non-null; the fields are final and assigned once here, so the
   * subclass passes them already cast from its bindings array.
   */
  protected ListRedemptionStandardBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull TextView description, @NonNull EditText numberInput,
      @NonNull TextView score, @NonNull TextView standardName, @NonNull TextView standardValue,
      @NonNull TextView totalScore, @NonNull TextView totalValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.numberInput = numberInput;
    this.score = score;
    this.standardName = standardName;
    this.standardValue = standardValue;
    this.totalScore = totalScore;
    this.totalValue = totalValue;
  }

  public abstract void setStandard(@Nullable Standards standard);

  @Nullable
  public Standards getStandard() {
    return mStandard;
  }

  public abstract void setViewModel(@Nullable StandardViewModel viewModel);

  @Nullable
  public StandardViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListRedemptionStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListRedemptionStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated row is added to root, and the returned binding still
    // belongs to the row.
    return ViewDataBinding.<ListRedemptionStandardBinding>inflateInternal(inflater, R.layout.list_redemption_standard, root, attachToRoot, component);
  }

  @NonNull
  public static ListRedemptionStandardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListRedemptionStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListRedemptionStandardBinding>inflateInternal(inflater, R.layout.list_redemption_standard, null, false, component);
  }

  @NonNull
  public static ListRedemptionStandardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListRedemptionStandardBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListRedemptionStandardBinding)bind(component, view, R.layout.list_redemption_standard);
  }
}

/*
 * Exposes the eighteen views of the cycle-initiatives viewing form as typed final fields, and
 * holds the shared view model assigned to that layout. Unlike the answer form, the date, notes and
 * quantity views are TextViews instead of EditTexts, and the layout has no save button or
 * implemented container. The inflate overloads create the tree from
 * R.layout.activity_cycle_initiatives_viewing_form, and bind attaches to an existing tree; both
 * end in ViewDataBinding base methods keyed by that layout id, while the subclass does the view
 * lookup and implements setModel.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.renbedor.android.cycle_initiatives.viewmodel.CycleInitiativesSharedViewModel;

/**
 * Holders of this type see the view fields and model accessors, while the subclass decides which
 * view fills each field.
 */
public abstract class ActivityCycleInitiativesViewingFormBinding extends ViewDataBinding {
  /**
   * Every view field is assigned once in the constructor and never reassigned.
   */
  @NonNull
  public final LinearLayout inVisitLayout;

  @NonNull
  public final TextView text;

  /**
   * First of the communicated group: a checkbox, date and notes text views, and picture and
   * signature image views, each paired with its own check image.
   */
  @NonNull
  public final CheckBox viewingCommunicatedCheckbox;

  @NonNull
  public final TextView viewingCommunicatedDate;

  @NonNull
  public final TextView viewingCommunicatedNotes;

  @NonNull
  public final ImageView viewingCommunicatedPicCheck;

  @NonNull
  public final ImageView viewingCommunicatedPicture;

  @NonNull
  public final ImageView viewingCommunicatedSignCheck;

  @NonNull
  public final ImageView viewingCommunicatedSignature;

  /**
   * The implemented group repeats the communicated fields and adds a quantity achieved text view.
   */
  @NonNull
  public final CheckBox viewingImplementedCheckbox;

  @NonNull
  public final TextView viewingImplementedDate;

  @NonNull
  public final TextView viewingImplementedNotes;

  @NonNull
  public final ImageView viewingImplementedPicCheck;

  @NonNull
  public final ImageView viewingImplementedPicture;

  @NonNull
  public final TextView viewingImplementedQuantityAchieved;

  @NonNull
  public final ImageView viewingImplementedSignCheck;

  @NonNull
  public final ImageView viewingImplementedSignature;

  @NonNull
  public final TextView viewingQuantityAchievedTarget;

  /**
   * Written only by the subclass's setModel, so it is null until a model is set.
   */
  @Bindable
  protected CycleInitiativesSharedViewModel mModel;

  /**
   * Parameters follow field-name order: inVisitLayout and text first, then the viewing fields. The
   * subclass must match this order, because views of the same type can be swapped without a
   * compile error.
   */
  protected ActivityCycleInitiativesViewingFormBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout inVisitLayout, TextView text,
      CheckBox viewingCommunicatedCheckbox, TextView viewingCommunicatedDate,
      TextView viewingCommunicatedNotes, ImageView viewingCommunicatedPicCheck,
      ImageView viewingCommunicatedPicture, ImageView viewingCommunicatedSignCheck,
      ImageView viewingCommunicatedSignature, CheckBox viewingImplementedCheckbox,
      TextView viewingImplementedDate, TextView viewingImplementedNotes,
      ImageView viewingImplementedPicCheck, ImageView viewingImplementedPicture,
      TextView viewingImplementedQuantityAchieved, ImageView viewingImplementedSignCheck,
      ImageView viewingImplementedSignature, TextView viewingQuantityAchievedTarget) {
    // The local field count tells the base class how many observable objects this binding may
    // watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.inVisitLayout = inVisitLayout;
    this.text = text;
    this.viewingCommunicatedCheckbox = viewingCommunicatedCheckbox;
    this.viewingCommunicatedDate = viewingCommunicatedDate;
    this.viewingCommunicatedNotes = viewingCommunicatedNotes;
    this.viewingCommunicatedPicCheck = viewingCommunicatedPicCheck;
    this.viewingCommunicatedPicture = viewingCommunicatedPicture;
    this.viewingCommunicatedSignCheck = viewingCommunicatedSignCheck;
    this.viewingCommunicatedSignature = viewingCommunicatedSignature;
    this.viewingImplementedCheckbox = viewingImplementedCheckbox;
    this.viewingImplementedDate = viewingImplementedDate;
    this.viewingImplementedNotes = viewingImplementedNotes;
    this.viewingImplementedPicCheck = viewingImplementedPicCheck;
    this.viewingImplementedPicture = viewingImplementedPicture;
    this.viewingImplementedQuantityAchieved = viewingImplementedQuantityAchieved;
    this.viewingImplementedSignCheck = viewingImplementedSignCheck;
    this.viewingImplementedSignature = viewingImplementedSignature;
    this.viewingQuantityAchievedTarget = viewingQuantityAchievedTarget;
  }

  /**
   * The subclass stores the model in mModel and does not request a rebind.
   */
  public abstract void setModel(@Nullable CycleInitiativesSharedViewModel model);

  @Nullable
  public CycleInitiativesSharedViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityCycleInitiativesViewingFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and continues through the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCycleInitiativesViewingFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds the inflated form to root only when attachToRoot is true; with a null root the tree
    // stays unattached.
    return ViewDataBinding.<ActivityCycleInitiativesViewingFormBinding>inflateInternal(inflater, R.layout.activity_cycle_initiatives_viewing_form, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCycleInitiativesViewingFormBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The overload below passes a null parent and attachToRoot false, so the caller must add the
    // returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCycleInitiativesViewingFormBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityCycleInitiativesViewingFormBinding>inflateInternal(inflater, R.layout.activity_cycle_initiatives_viewing_form, null, false, component);
  }

  public static ActivityCycleInitiativesViewingFormBinding bind(@NonNull View view) {
    // view must be the root of a tree made from this layout, because the lookup is keyed by its
    // layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCycleInitiativesViewingFormBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind call is keyed by this layout's id, and its result is cast to this type.
    return (ActivityCycleInitiativesViewingFormBinding)bind(component, view, R.layout.activity_cycle_initiatives_viewing_form);
  }
}

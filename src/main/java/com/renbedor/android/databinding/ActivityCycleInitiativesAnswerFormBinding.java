/*
 * Exposes the views of the cycle-initiatives answer form layout as typed final fields, and holds
 * the shared view model assigned to that layout. Callers get an instance from an inflate overload,
 * which creates the layout's view tree, or from bind, which attaches to a view tree already
 * created from that layout. Every route ends in a ViewDataBinding base method keyed by
 * R.layout.activity_cycle_initiatives_answer_form. The concrete subclass does the view lookup and
 * implements setModel, so this type never looks up views itself.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
 * Holders of this type see twenty view fields and the model accessors, while the subclass decides
 * which view fills each field.
 */
public abstract class ActivityCycleInitiativesAnswerFormBinding extends ViewDataBinding {
  /**
   * First field of the communicated group: a checkbox, date and notes inputs, and picture and
   * signature image views, each with its own check image; every field is assigned once in the
   * constructor and never reassigned.
   */
  @NonNull
  public final CheckBox communicatedCheckbox;

  @NonNull
  public final EditText communicatedDate;

  @NonNull
  public final EditText communicatedNotes;

  @NonNull
  public final ImageView communicatedPicCheck;

  @NonNull
  public final ImageView communicatedPicture;

  @NonNull
  public final ImageView communicatedSignCheck;

  @NonNull
  public final ImageView communicatedSignature;

  /**
   * The implemented group repeats the communicated fields and adds a container layout and a
   * quantity achieved input.
   */
  @NonNull
  public final CheckBox implementedCheckbox;

  @NonNull
  public final LinearLayout implementedContainer;

  @NonNull
  public final EditText implementedDate;

  @NonNull
  public final EditText implementedNotes;

  @NonNull
  public final ImageView implementedPicCheck;

  @NonNull
  public final ImageView implementedPicture;

  @NonNull
  public final EditText implementedQuantityAchieved;

  @NonNull
  public final ImageView implementedSignCheck;

  @NonNull
  public final ImageView implementedSignature;

  @NonNull
  public final LinearLayout inVisitLayout;

  @NonNull
  public final TextView quantityAchievedTarget;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView text;

  /**
   * Written only through the subclass's setModel, so it stays null until a model is set; getModel
   * returns it as stored.
   */
  @Bindable
  protected CycleInitiativesSharedViewModel mModel;

  /**
   * Parameters arrive in field-name order, not layout order, so the subclass must pass each view
   * in the position of its field; swapping two views of the same type still compiles but wires the
   * wrong widget.
   */
  protected ActivityCycleInitiativesAnswerFormBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox communicatedCheckbox, EditText communicatedDate,
      EditText communicatedNotes, ImageView communicatedPicCheck, ImageView communicatedPicture,
      ImageView communicatedSignCheck, ImageView communicatedSignature,
      CheckBox implementedCheckbox, LinearLayout implementedContainer, EditText implementedDate,
      EditText implementedNotes, ImageView implementedPicCheck, ImageView implementedPicture,
      EditText implementedQuantityAchieved, ImageView implementedSignCheck,
      ImageView implementedSignature, LinearLayout inVisitLayout, TextView quantityAchievedTarget,
      Button saveButton, TextView text) {
    // The local field count tells the base class how many observable objects this binding may
    // watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.communicatedCheckbox = communicatedCheckbox;
    this.communicatedDate = communicatedDate;
    this.communicatedNotes = communicatedNotes;
    this.communicatedPicCheck = communicatedPicCheck;
    this.communicatedPicture = communicatedPicture;
    this.communicatedSignCheck = communicatedSignCheck;
    this.communicatedSignature = communicatedSignature;
    this.implementedCheckbox = implementedCheckbox;
    this.implementedContainer = implementedContainer;
    this.implementedDate = implementedDate;
    this.implementedNotes = implementedNotes;
    this.implementedPicCheck = implementedPicCheck;
    this.implementedPicture = implementedPicture;
    this.implementedQuantityAchieved = implementedQuantityAchieved;
    this.implementedSignCheck = implementedSignCheck;
    this.implementedSignature = implementedSignature;
    this.inVisitLayout = inVisitLayout;
    this.quantityAchievedTarget = quantityAchievedTarget;
    this.saveButton = saveButton;
    this.text = text;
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
  public static ActivityCycleInitiativesAnswerFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component registered with DataBindingUtil, then follows the same
    // inflation path as the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCycleInitiativesAnswerFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the form layout, adds it to root when attachToRoot is true, and
    // returns the binding built for its views; with a null root the new tree stays unattached.
    return ViewDataBinding.<ActivityCycleInitiativesAnswerFormBinding>inflateInternal(inflater, R.layout.activity_cycle_initiatives_answer_form, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCycleInitiativesAnswerFormBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The overload below passes a null parent and attachToRoot false, so the caller must add the
    // returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCycleInitiativesAnswerFormBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityCycleInitiativesAnswerFormBinding>inflateInternal(inflater, R.layout.activity_cycle_initiatives_answer_form, null, false, component);
  }

  public static ActivityCycleInitiativesAnswerFormBinding bind(@NonNull View view) {
    // view must be the root of a tree inflated from this layout, because the lookup is keyed by
    // that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCycleInitiativesAnswerFormBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind call is keyed by this layout's id, and its result is cast to this type.
    return (ActivityCycleInitiativesAnswerFormBinding)bind(component, view, R.layout.activity_cycle_initiatives_answer_form);
  }
}

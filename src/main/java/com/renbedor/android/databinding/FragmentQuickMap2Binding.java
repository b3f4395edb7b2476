/*
 * Declares the views of the quick map layout as final fields, along with two bindable variables
 * for a QuickMapMain parent and a QuickMapViewModel. Static factories inflate or bind
 * R.layout.fragment_quick_map_2. The protected constructor receives every view already cast and
 * stores each in the field of the same name. The variables start null and are filled through a
 * subclass's setParent and setViewModel, and the getters return whatever is currently stored. Each
 * short factory supplies DataBindingUtil's default component and forwards to a deprecated overload
 * that calls ViewDataBinding with the layout id.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.quickmap_2.QuickMapMain;
import com.renbedor.android.quickmap_2.QuickMapViewModel;
import com.renbedor.android.util.NonScrollListView;
import com.renbedor.android.widgets.RenbedorEditText;
import com.renbedor.android.widgets.MultipleImageWidget;
import com.renbedor.android.widgets.SignatureWidget;
import com.renbedor.android.widgets.SingleEntryAutoCompleteEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Fields and constructor parameters are both sorted by name, with capitals before lower case. For
 * example, listViewForms comes before listviewRequiredForm, and signCheckBox before
 * signatureWidget.
 */
public abstract class FragmentQuickMap2Binding extends ViewDataBinding {
  @NonNull
  public final TextView buttonClear;

  @NonNull
  public final TextView buttonForm;

  @NonNull
  public final TextView buttonSave;

  @NonNull
  public final TextView buttonTakePicture;

  @NonNull
  public final CheckBox checkPotential;

  @NonNull
  public final CheckBox checkSameLocation;

  @NonNull
  public final CheckBox checkSingleBranch;

  @NonNull
  public final NonScrollListView listViewForms;

  @NonNull
  public final NonScrollListView listviewRequiredForm;

  @NonNull
  public final FrameLayout mappedLocationsFragmentContainer;

  /**
   * multipleImageContainer and signatureWidget are typed as the app's own widgets, so code reading
   * them can call those widgets' methods without a cast.
   */
  @NonNull
  public final MultipleImageWidget multipleImageContainer;

  @NonNull
  public final TextView privacyAgreement;

  @NonNull
  public final TextView privacyIntroduction;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final LinearLayout privacyPolicyLayout;

  /**
   * This TextInputLayout does not sit with the textLayout fields. Its name places it between
   * privacyPolicyLayout and quickMapInnerContainer in the constructor.
   */
  @NonNull
  public final TextInputLayout qmAccountSubClassHead;

  @NonNull
  public final LinearLayout quickMapInnerContainer;

  @NonNull
  public final LinearLayout quickMapMainContainer;

  @NonNull
  public final ScrollView quickMapScrollView;

  @NonNull
  public final LinearLayout requiredFormsContainer;

  @NonNull
  public final LinearLayout scheduleFormContainer;

  @NonNull
  public final CheckBox signCheckBox;

  @NonNull
  public final SignatureWidget signatureWidget;

  @NonNull
  public final Spinner spinnerRepeatType;

  @NonNull
  public final RenbedorEditText textAccountClassification;

  @NonNull
  public final RenbedorEditText textAccountGroupCode;

  @NonNull
  public final RenbedorEditText textAccountGroupName;

  @NonNull
  public final RenbedorEditText textAccountName;

  @NonNull
  public final RenbedorEditText textAccountSubClassification;

  /**
   * textBarangay, textCity, textProvince and textStreet are the four
   * SingleEntryAutoCompleteEditText fields. Name order scatters them among RenbedorEditText
   * fields, so each has RenbedorEditText parameters beside it.
   */
  @NonNull
  public final SingleEntryAutoCompleteEditText textBarangay;

  @NonNull
  public final RenbedorEditText textBranchClassification;

  @NonNull
  public final RenbedorEditText textBranchDescription;

  @NonNull
  public final RenbedorEditText textBranchName;

  @NonNull
  public final SingleEntryAutoCompleteEditText textCity;

  @NonNull
  public final RenbedorEditText textContactNumber;

  /**
   * Unlike the neighbouring text fields, this one is declared as a plain EditText, so
   * RenbedorEditText members are not available on it.
   */
  @NonNull
  public final EditText textDistributorName;

  /**
   * The seven textLayout fields form one run from AccountGroupCode to LocationGroup.
   * qmAccountSubClassHead is the eighth TextInputLayout and lies outside that run.
   */
  @NonNull
  public final TextInputLayout textLayoutAccountGroupCode;

  @NonNull
  public final TextInputLayout textLayoutAccountGroupName;

  @NonNull
  public final TextInputLayout textLayoutBranchDescription;

  @NonNull
  public final TextInputLayout textLayoutContactNumber;

  @NonNull
  public final TextInputLayout textLayoutDistributorName;

  @NonNull
  public final TextInputLayout textLayoutLocation;

  @NonNull
  public final TextInputLayout textLayoutLocationGroup;

  @NonNull
  public final RenbedorEditText textLocation;

  @NonNull
  public final RenbedorEditText textLocationGroup;

  @NonNull
  public final SingleEntryAutoCompleteEditText textProvince;

  @NonNull
  public final RenbedorEditText textScheduleDate;

  @NonNull
  public final SingleEntryAutoCompleteEditText textStreet;

  /**
   * Starts null. As a protected field it is reachable from subclasses, and setParent is the public
   * way to assign it.
   */
  @Bindable
  protected QuickMapMain mParent;

  /**
   * Like mParent, it starts null, and setViewModel is the public way to assign it.
   */
  @Bindable
  protected QuickMapViewModel mViewModel;

  /**
   * All view parameters are positional, and long runs share a type (RenbedorEditText,
   * TextInputLayout, SingleEntryAutoCompleteEditText, TextView, CheckBox, LinearLayout). A swap
   * inside such a run still compiles but wires fields to the wrong views, so this order must stay
   * in step with the subclass call.
   */
  protected FragmentQuickMap2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonClear, TextView buttonForm, TextView buttonSave, TextView buttonTakePicture,
      CheckBox checkPotential, CheckBox checkSameLocation, CheckBox checkSingleBranch,
      NonScrollListView listViewForms, NonScrollListView listviewRequiredForm,
      FrameLayout mappedLocationsFragmentContainer, MultipleImageWidget multipleImageContainer,
      TextView privacyAgreement, TextView privacyIntroduction, TextView privacyPolicy,
      LinearLayout privacyPolicyLayout, TextInputLayout qmAccountSubClassHead,
      LinearLayout quickMapInnerContainer, LinearLayout quickMapMainContainer,
      ScrollView quickMapScrollView, LinearLayout requiredFormsContainer,
      LinearLayout scheduleFormContainer, CheckBox signCheckBox, SignatureWidget signatureWidget,
      Spinner spinnerRepeatType, RenbedorEditText textAccountClassification,
      RenbedorEditText textAccountGroupCode, RenbedorEditText textAccountGroupName,
      RenbedorEditText textAccountName, RenbedorEditText textAccountSubClassification,
      SingleEntryAutoCompleteEditText textBarangay, RenbedorEditText textBranchClassification,
      RenbedorEditText textBranchDescription, RenbedorEditText textBranchName,
      SingleEntryAutoCompleteEditText textCity, RenbedorEditText textContactNumber,
      EditText textDistributorName, TextInputLayout textLayoutAccountGroupCode,
      TextInputLayout textLayoutAccountGroupName, TextInputLayout textLayoutBranchDescription,
      TextInputLayout textLayoutContactNumber, TextInputLayout textLayoutDistributorName,
      TextInputLayout textLayoutLocation, TextInputLayout textLayoutLocationGroup,
      RenbedorEditText textLocation, RenbedorEditText textLocationGroup,
      SingleEntryAutoCompleteEditText textProvince, RenbedorEditText textScheduleDate,
      SingleEntryAutoCompleteEditText textStreet) {
    // This constructor stores the views and does not read or check any of them.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment copies the parameter of the same name into a final field, which cannot be
    // reassigned afterwards.
    this.buttonClear = buttonClear;
    this.buttonForm = buttonForm;
    this.buttonSave = buttonSave;
    this.buttonTakePicture = buttonTakePicture;
    this.checkPotential = checkPotential;
    this.checkSameLocation = checkSameLocation;
    this.checkSingleBranch = checkSingleBranch;
    this.listViewForms = listViewForms;
    this.listviewRequiredForm = listviewRequiredForm;
    this.mappedLocationsFragmentContainer = mappedLocationsFragmentContainer;
    this.multipleImageContainer = multipleImageContainer;
    this.privacyAgreement = privacyAgreement;
    this.privacyIntroduction = privacyIntroduction;
    this.privacyPolicy = privacyPolicy;
    this.privacyPolicyLayout = privacyPolicyLayout;
    this.qmAccountSubClassHead = qmAccountSubClassHead;
    this.quickMapInnerContainer = quickMapInnerContainer;
    this.quickMapMainContainer = quickMapMainContainer;
    this.quickMapScrollView = quickMapScrollView;
    this.requiredFormsContainer = requiredFormsContainer;
    this.scheduleFormContainer = scheduleFormContainer;
    this.signCheckBox = signCheckBox;
    this.signatureWidget = signatureWidget;
    this.spinnerRepeatType = spinnerRepeatType;
    this.textAccountClassification = textAccountClassification;
    this.textAccountGroupCode = textAccountGroupCode;
    this.textAccountGroupName = textAccountGroupName;
    this.textAccountName = textAccountName;
    this.textAccountSubClassification = textAccountSubClassification;
    this.textBarangay = textBarangay;
    this.textBranchClassification = textBranchClassification;
    this.textBranchDescription = textBranchDescription;
    this.textBranchName = textBranchName;
    this.textCity = textCity;
    this.textContactNumber = textContactNumber;
    this.textDistributorName = textDistributorName;
    this.textLayoutAccountGroupCode = textLayoutAccountGroupCode;
    this.textLayoutAccountGroupName = textLayoutAccountGroupName;
    this.textLayoutBranchDescription = textLayoutBranchDescription;
    this.textLayoutContactNumber = textLayoutContactNumber;
    this.textLayoutDistributorName = textLayoutDistributorName;
    this.textLayoutLocation = textLayoutLocation;
    this.textLayoutLocationGroup = textLayoutLocationGroup;
    this.textLocation = textLocation;
    this.textLocationGroup = textLocationGroup;
    this.textProvince = textProvince;
    this.textScheduleDate = textScheduleDate;
    this.textStreet = textStreet;
  }

  /**
   * Abstract, so the concrete subclass decides how the parent is stored and whether a rebind
   * follows. The annotation allows null.
   */
  public abstract void setParent(@Nullable QuickMapMain parent);

  /**
   * Returns the stored field directly, so it is null before any parent has been set.
   */
  @Nullable
  public QuickMapMain getParent() {
    return mParent;
  }

  /**
   * As with setParent, storage and any rebind are left to the subclass, and null is permitted.
   */
  public abstract void setViewModel(@Nullable QuickMapViewModel viewModel);

  /**
   * Null until a view model has been set.
   */
  @Nullable
  public QuickMapViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentQuickMap2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and defers to the four-argument overload, so both paths
    // inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQuickMap2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is null, attachToRoot has no effect under LayoutInflater rules, and the view is
    // returned unattached.
    return ViewDataBinding.<FragmentQuickMap2Binding>inflateInternal(inflater, R.layout.fragment_quick_map_2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQuickMap2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent ViewGroup by way of the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQuickMap2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so no layout parameters from a parent are applied to the
    // inflated view.
    return ViewDataBinding.<FragmentQuickMap2Binding>inflateInternal(inflater, R.layout.fragment_quick_map_2, null, false, component);
  }

  @NonNull
  public static FragmentQuickMap2Binding bind(@NonNull View view) {
    // Binds a view that already exists instead of inflating one, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQuickMap2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_quick_map_2, since that layout id is
    // what ViewDataBinding builds the binding from.
    return (FragmentQuickMap2Binding)bind(component, view, R.layout.fragment_quick_map_2);
  }
}

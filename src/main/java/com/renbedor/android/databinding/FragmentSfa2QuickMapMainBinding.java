/*
 * Declares typed, non-null references to the views of the fragment_sfa2_quick_map_main layout and
 * two bindable variables, a StoreMapMain parent and a QuickMapViewModel. Values flow one way: the
 * static inflate and bind factories pass the layout id to ViewDataBinding, which builds the
 * concrete subclass, and that subclass fills every view field through the protected constructor.
 * The subclass also implements the abstract setters, which store the variables read by the getters
 * here and schedule a rebind of the view values and click listeners.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.store_map.StoreMapMain;
import com.renbedor.android.store_map.view_model.QuickMapViewModel;
import com.renbedor.android.widgets.MdRenbedorEditText;
import com.renbedor.android.widgets.MdSingleEntryAutoCompleteEditText;
import com.renbedor.android.widgets.MultipleImageWidget;
import com.renbedor.android.widgets.SignatureWidgetV2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentSfa2QuickMapMainBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once, by the constructor, from the subclass's bindings array, so
   * its declared type must match the view at that slot or the cast there fails at construction.
   */
  @NonNull
  public final AutoCompleteTextView accountClassification;

  @NonNull
  public final AutoCompleteTextView accountClassificationGroup;

  @NonNull
  public final TextInputLayout accountClassificationGroupLayout;

  @NonNull
  public final TextInputLayout accountClassificationInputLayout;

  @NonNull
  public final LinearLayout accountClassificationLayout;

  @NonNull
  public final MdRenbedorEditText accountNameSignage;

  @NonNull
  public final TextInputLayout accountNameSignageLayout;

  @NonNull
  public final MdRenbedorEditText addressInformation;

  @NonNull
  public final TextInputLayout addressInformationLayout;

  /**
   * areaProvince, brgy, city and street are held only as references; no bound text, listener or
   * watcher is attached to them by this binding.
   */
  @NonNull
  public final MdSingleEntryAutoCompleteEditText areaProvince;

  @NonNull
  public final MdRenbedorEditText branchName;

  @NonNull
  public final TextInputLayout branchNameLayout;

  @NonNull
  public final MdSingleEntryAutoCompleteEditText brgy;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final MdSingleEntryAutoCompleteEditText city;

  /**
   * clear, coordinatesAndSubmit, imageView, privacyPolicy, registeredTradingName and scheduleDate
   * share one click listener that passes the clicked view to the parent's onClicked, and that
   * listener is removed whenever parent is null.
   */
  @NonNull
  public final MaterialButton clear;

  @NonNull
  public final LinearLayout contactLayout;

  @NonNull
  public final TextInputEditText contactNum;

  @NonNull
  public final TextInputLayout contactNumLayout;

  @NonNull
  public final MdRenbedorEditText contactPerson;

  @NonNull
  public final TextInputLayout contactPersonLayout;

  @NonNull
  public final LinearLayout containerLoading;

  @NonNull
  public final MaterialButton coordinatesAndSubmit;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MdRenbedorEditText locationName;

  @NonNull
  public final TextInputLayout locationNameLayout;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final FrameLayout mappedLocations;

  @NonNull
  public final MultipleImageWidget multipleImageContainer;

  @NonNull
  public final TextView privacyAgreement;

  @NonNull
  public final TextView privacyIntroduction;

  @NonNull
  public final LinearLayout privacyLayout;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final MdRenbedorEditText registeredTradingName;

  @NonNull
  public final TextInputLayout registeredTradingNameLayout;

  @NonNull
  public final MdRenbedorEditText remarks;

  @NonNull
  public final TextInputLayout remarksLayout;

  @NonNull
  public final AutoCompleteTextView repeatType;

  @NonNull
  public final TextInputLayout repeatTypeLayout;

  @NonNull
  public final LinearLayout requiredFormLayout;

  /**
   * Only scheduleDate binds in both directions: edits are written back through setScheduleDate on
   * the view model's current QuickMapSfa, and only when the view model, its LiveData and that
   * value are all non-null.
   */
  @NonNull
  public final TextInputEditText scheduleDate;

  @NonNull
  public final TextInputLayout scheduleDateLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextInputEditText secondaryContactNum;

  @NonNull
  public final MdRenbedorEditText secondaryContactPerson;

  @NonNull
  public final CheckBox signCheckBox;

  @NonNull
  public final SignatureWidgetV2 signatureWidget;

  @NonNull
  public final MdSingleEntryAutoCompleteEditText street;

  @NonNull
  public final LinearLayout toplessBorderLayout;

  @NonNull
  public final AutoCompleteTextView typeOfAccount;

  @NonNull
  public final TextInputLayout typeOfAccountLayout;

  /**
   * Written by the subclass's setParent and read during the next binding pass; null removes the
   * shared click listener from all six clickable views.
   */
  @Bindable
  protected StoreMapMain mParent;

  /**
   * Written by the subclass's setViewModel; its getQuickMap LiveData is the one observable the
   * binding tracks, and a null view model clears every bound text field on the next pass.
   */
  @Bindable
  protected QuickMapViewModel mViewModel;

  /**
   * Parameters come in the field declaration order, which is not the order of the views in the
   * layout; the subclass converts its index-ordered bindings array into this order.
   */
  protected FragmentSfa2QuickMapMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AutoCompleteTextView accountClassification, AutoCompleteTextView accountClassificationGroup,
      TextInputLayout accountClassificationGroupLayout,
      TextInputLayout accountClassificationInputLayout, LinearLayout accountClassificationLayout,
      MdRenbedorEditText accountNameSignage, TextInputLayout accountNameSignageLayout,
      MdRenbedorEditText addressInformation, TextInputLayout addressInformationLayout,
      MdSingleEntryAutoCompleteEditText areaProvince, MdRenbedorEditText branchName,
      TextInputLayout branchNameLayout, MdSingleEntryAutoCompleteEditText brgy,
      LinearLayout buttonLayout, MdSingleEntryAutoCompleteEditText city, MaterialButton clear,
      LinearLayout contactLayout, TextInputEditText contactNum, TextInputLayout contactNumLayout,
      MdRenbedorEditText contactPerson, TextInputLayout contactPersonLayout,
      LinearLayout containerLoading, MaterialButton coordinatesAndSubmit, LinearLayout formLayout,
      ImageView imageView, MdRenbedorEditText locationName,
      TextInputLayout locationNameLayout, LinearLayout main, RelativeLayout mainLayout,
      FrameLayout mappedLocations, MultipleImageWidget multipleImageContainer,
      TextView privacyAgreement, TextView privacyIntroduction, LinearLayout privacyLayout,
      TextView privacyPolicy, MdRenbedorEditText registeredTradingName,
      TextInputLayout registeredTradingNameLayout, MdRenbedorEditText remarks,
      TextInputLayout remarksLayout, AutoCompleteTextView repeatType,
      TextInputLayout repeatTypeLayout, LinearLayout requiredFormLayout,
      TextInputEditText scheduleDate, TextInputLayout scheduleDateLayout, ScrollView scrollView,
      TextInputEditText secondaryContactNum,
      MdRenbedorEditText secondaryContactPerson, CheckBox signCheckBox,
      SignatureWidgetV2 signatureWidget, MdSingleEntryAutoCompleteEditText street,
      LinearLayout toplessBorderLayout, AutoCompleteTextView typeOfAccount,
      TextInputLayout typeOfAccountLayout) {
    // The local field count tells the base class how many observables this binding may register;
    // the subclass passes 1, reserving local field id 0 for the quickMap LiveData.
    super(_bindingComponent, _root, _localFieldCount);
    this.accountClassification = accountClassification;
    this.accountClassificationGroup = accountClassificationGroup;
    this.accountClassificationGroupLayout = accountClassificationGroupLayout;
    this.accountClassificationInputLayout = accountClassificationInputLayout;
    this.accountClassificationLayout = accountClassificationLayout;
    this.accountNameSignage = accountNameSignage;
    this.accountNameSignageLayout = accountNameSignageLayout;
    this.addressInformation = addressInformation;
    this.addressInformationLayout = addressInformationLayout;
    this.areaProvince = areaProvince;
    this.branchName = branchName;
    this.branchNameLayout = branchNameLayout;
    this.brgy = brgy;
    this.buttonLayout = buttonLayout;
    this.city = city;
    this.clear = clear;
    this.contactLayout = contactLayout;
    this.contactNum = contactNum;
    this.contactNumLayout = contactNumLayout;
    this.contactPerson = contactPerson;
    this.contactPersonLayout = contactPersonLayout;
    this.containerLoading = containerLoading;
    this.coordinatesAndSubmit = coordinatesAndSubmit;
    this.formLayout = formLayout;
    this.imageView = imageView;
    this.locationName = locationName;
    this.locationNameLayout = locationNameLayout;
    this.main = main;
    this.mainLayout = mainLayout;
    this.mappedLocations = mappedLocations;
    this.multipleImageContainer = multipleImageContainer;
    this.privacyAgreement = privacyAgreement;
    this.privacyIntroduction = privacyIntroduction;
    this.privacyLayout = privacyLayout;
    this.privacyPolicy = privacyPolicy;
    this.registeredTradingName = registeredTradingName;
    this.registeredTradingNameLayout = registeredTradingNameLayout;
    this.remarks = remarks;
    this.remarksLayout = remarksLayout;
    this.repeatType = repeatType;
    this.repeatTypeLayout = repeatTypeLayout;
    this.requiredFormLayout = requiredFormLayout;
    this.scheduleDate = scheduleDate;
    this.scheduleDateLayout = scheduleDateLayout;
    this.scrollView = scrollView;
    this.secondaryContactNum = secondaryContactNum;
    this.secondaryContactPerson = secondaryContactPerson;
    this.signCheckBox = signCheckBox;
    this.signatureWidget = signatureWidget;
    this.street = street;
    this.toplessBorderLayout = toplessBorderLayout;
    this.typeOfAccount = typeOfAccount;
    this.typeOfAccountLayout = typeOfAccountLayout;
  }

  /**
   * Implementations store the value, set a dirty bit and request a rebind, so listeners on the
   * views change on the next binding pass, not inside this call.
   */
  public abstract void setParent(StoreMapMain parent);

  /**
   * Returns the last value given to setParent, or null if it has not been called.
   */
  public StoreMapMain getParent() {
    return mParent;
  }

  /**
   * As with setParent, the stored view model reaches the views only on the next binding pass; the
   * subclass uses dirty bit 0x4 for it.
   */
  public abstract void setViewModel(QuickMapViewModel viewModel);

  /**
   * Returns the last value given to setViewModel, or null if it has not been called.
   */
  public QuickMapViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component; attachToRoot has the usual LayoutInflater meaning and root
   * may be null.
   */
  @NonNull
  public static FragmentSfa2QuickMapMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component variant that every inflate overload reaches; it hands the layout id to
   * ViewDataBinding.inflateInternal, which constructs the concrete binding.
   */
  @NonNull
  @Deprecated
  public static FragmentSfa2QuickMapMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSfa2QuickMapMainBinding>inflateInternal(inflater, R.layout.fragment_sfa2_quick_map_main, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * to a container.
   */
  @NonNull
  public static FragmentSfa2QuickMapMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the parent-less overload, with a caller-chosen component.
   */
  @NonNull
  @Deprecated
  public static FragmentSfa2QuickMapMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSfa2QuickMapMainBinding>inflateInternal(inflater, R.layout.fragment_sfa2_quick_map_main, null, false, component);
  }

  /**
   * Binds a view hierarchy that was already inflated from this layout, using the default
   * component.
   */
  public static FragmentSfa2QuickMapMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSfa2QuickMapMainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Asks the base class to bind the view against this layout id and casts the result to this
    // binding type.
    return (FragmentSfa2QuickMapMainBinding)bind(component, view, R.layout.fragment_sfa2_quick_map_main);
  }
}

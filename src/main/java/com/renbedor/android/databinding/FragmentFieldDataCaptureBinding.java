/*
 * Gives typed access to the views of the fragment_field_data_capture layout, plus the FdcViewModel
 * bound to them, and offers static factories that either inflate that layout or attach to a view
 * already inflated from it. The fields are filled once, in the constructor, from views that the
 * concrete subclass looks up, and they never change afterwards. The subclass implements
 * setViewModel and the work of copying view-model values into the views, so callers get the
 * binding from inflate or bind and then set a view model before expecting hints or text to appear.
 * The overloads that take an explicit component are deprecated, and the others pass the default
 * component.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.field_data_capture2.FdcViewModel;
import com.renbedor.android.widgets.RenbedorEditText;
import com.renbedor.android.widgets.MultipleImageWidget;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentFieldDataCaptureBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnTakePic;

  @NonNull
  public final TextInputLayout inputLayoutAccountbranch;

  @NonNull
  public final TextInputLayout inputLayoutBrand;

  @NonNull
  public final TextInputLayout inputLayoutCategory;

  @NonNull
  public final TextInputLayout inputLayoutCompetitors;

  @NonNull
  public final TextInputLayout inputLayoutKpi;

  @NonNull
  public final TextInputLayout inputLayoutMarketactivity;

  @NonNull
  public final TextInputLayout inputLayoutPrincipal;

  @NonNull
  public final TextInputLayout inputLayoutProductgroup;

  @NonNull
  public final TextInputLayout inputLayoutTextnote;

  @NonNull
  public final TextInputLayout inputLayoutType;

  @NonNull
  public final LinearLayout layoutToEdit;

  @NonNull
  public final MultipleImageWidget multipleImageContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RenbedorEditText textAccountBranch;

  @NonNull
  public final TextInputEditText textBrand;

  @NonNull
  public final TextInputEditText textCategory;

  @NonNull
  public final TextInputEditText textCompetitor;

  @NonNull
  public final TextInputEditText textKpi;

  @NonNull
  public final TextInputEditText textMarketActivity;

  @NonNull
  public final RenbedorEditText textNotes;

  @NonNull
  public final TextInputEditText textPrincipal;

  @NonNull
  public final TextInputEditText textProductGroup;

  @NonNull
  public final TextInputEditText textType;

  /**
   * Set only through the subclass's setViewModel, which also marks it dirty and schedules a
   * rebind; assigning this field directly would leave the views showing old values.
   */
  @Bindable
  protected FdcViewModel mViewModel;

  /**
   * _localFieldCount is the number of observed fields the base class tracks for this binding (the
   * subclass passes 11). Many parameters share a type, so swapping two arguments would still
   * compile but wire the wrong view to a field; the argument order must match this list exactly.
   */
  protected FragmentFieldDataCaptureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSave, Button btnTakePic, TextInputLayout inputLayoutAccountbranch,
      TextInputLayout inputLayoutBrand, TextInputLayout inputLayoutCategory,
      TextInputLayout inputLayoutCompetitors, TextInputLayout inputLayoutKpi,
      TextInputLayout inputLayoutMarketactivity, TextInputLayout inputLayoutPrincipal,
      TextInputLayout inputLayoutProductgroup, TextInputLayout inputLayoutTextnote,
      TextInputLayout inputLayoutType, LinearLayout layoutToEdit,
      MultipleImageWidget multipleImageContainer, ScrollView scrollView,
      RenbedorEditText textAccountBranch, TextInputEditText textBrand, TextInputEditText textCategory,
      TextInputEditText textCompetitor, TextInputEditText textKpi,
      TextInputEditText textMarketActivity, RenbedorEditText textNotes,
      TextInputEditText textPrincipal, TextInputEditText textProductGroup,
      TextInputEditText textType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.btnTakePic = btnTakePic;
    this.inputLayoutAccountbranch = inputLayoutAccountbranch;
    this.inputLayoutBrand = inputLayoutBrand;
    this.inputLayoutCategory = inputLayoutCategory;
    this.inputLayoutCompetitors = inputLayoutCompetitors;
    this.inputLayoutKpi = inputLayoutKpi;
    this.inputLayoutMarketactivity = inputLayoutMarketactivity;
    this.inputLayoutPrincipal = inputLayoutPrincipal;
    this.inputLayoutProductgroup = inputLayoutProductgroup;
    this.inputLayoutTextnote = inputLayoutTextnote;
    this.inputLayoutType = inputLayoutType;
    this.layoutToEdit = layoutToEdit;
    this.multipleImageContainer = multipleImageContainer;
    this.scrollView = scrollView;
    this.textAccountBranch = textAccountBranch;
    this.textBrand = textBrand;
    this.textCategory = textCategory;
    this.textCompetitor = textCompetitor;
    this.textKpi = textKpi;
    this.textMarketActivity = textMarketActivity;
    this.textNotes = textNotes;
    this.textPrincipal = textPrincipal;
    this.textProductGroup = textProductGroup;
    this.textType = textType;
  }

  /**
   * Null is accepted, and the subclass then resolves every hint and text to null on its next
   * binding pass.
   */
  public abstract void setViewModel(@Nullable FdcViewModel viewModel);

  /**
   * Returns whatever was last passed to setViewModel, or null if it was never called.
   */
  @Nullable
  public FdcViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentFieldDataCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the application-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFieldDataCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through the given inflater and builds the binding for
    // its root; when attachToRoot is false, root is used only to supply layout parameters, as with
    // LayoutInflater.
    return ViewDataBinding.<FragmentFieldDataCaptureBinding>inflateInternal(inflater, R.layout.fragment_field_data_capture, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFieldDataCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root view has no layout parameters until it is
    // added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFieldDataCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFieldDataCaptureBinding>inflateInternal(inflater, R.layout.fragment_field_data_capture, null, false, component);
  }

  /**
   * For a view already inflated from fragment_field_data_capture, such as a fragment's view; uses
   * the default component.
   */
  public static FragmentFieldDataCaptureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFieldDataCaptureBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind checks the view against this layout id; the cast relies on that id being
    // fragment_field_data_capture.
    return (FragmentFieldDataCaptureBinding)bind(component, view, R.layout.fragment_field_data_capture);
  }
}

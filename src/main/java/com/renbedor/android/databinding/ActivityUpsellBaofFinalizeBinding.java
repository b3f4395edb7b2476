/*
 * Base binding for activity_upsell_baof_finalize that exposes the form's edit texts, their
 * TextInputLayout wrappers, a checkbox and its container, an image widget, a scroll view, two
 * nested bindings and a bindable UpsellBaofViewModel. The nested bindings action and loading are
 * whole bindings in their own right, so their views are reached through them rather than through
 * fields here. setViewModel is abstract, so the concrete subclass decides how a new model reaches
 * the views. getViewModel returns the last model stored, or null before one is set. The static
 * factories resolve the default component and the activity_upsell_baof_finalize layout id, then
 * delegate to ViewDataBinding.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.upsell.view_model.UpsellBaofViewModel;
import com.renbedor.android.widgets.MultipleImageWidget;
import com.renbedor.android.widgets.TextInputLayoutAction;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ActivityUpsellBaofFinalizeBinding extends ViewDataBinding {
  /**
   * A nested binding, not a view: use action.getRoot() for its root and action's own fields for
   * the views inside it.
   */
  @NonNull
  public final ElementsFinalizingButtonsV3Binding action;

  @NonNull
  public final CheckBox checkPrintForDelivery;

  @NonNull
  public final TextInputLayoutAction contactDetail;

  /**
   * The TextInputEditText fields hold the editable text; the separate TextInputLayout fields below
   * are references to other views in the layout.
   */
  @NonNull
  public final TextInputEditText inputCountSheetNumber;

  @NonNull
  public final TextInputLayoutAction inputCustomerName;

  @NonNull
  public final TextInputEditText inputLocation;

  @NonNull
  public final TextInputEditText inputNotes;

  @NonNull
  public final TextInputEditText inputPoCancelDate;

  @NonNull
  public final TextInputEditText inputPoNumber;

  @NonNull
  public final TextInputEditText inputRequestDeliveryDate;

  @NonNull
  public final TextInputLayoutAction inputWarehouse;

  @NonNull
  public final TextInputLayout layoutCountSheetNumber;

  @NonNull
  public final TextInputLayout layoutLocation;

  @NonNull
  public final TextInputLayout layoutNotes;

  @NonNull
  public final TextInputLayout layoutPoCancelDate;

  @NonNull
  public final TextInputLayout layoutPoNumber;

  @NonNull
  public final TextInputLayout layoutRequestDeliveryDate;

  /**
   * Another nested binding; its views are reached through loading, not through this class.
   */
  @NonNull
  public final LoadingLayoutBinding loading;

  @NonNull
  public final MultipleImageWidget multipleImage;

  @NonNull
  public final LinearLayout printForDelivery;

  @NonNull
  public final ScrollView scrollView;

  @Bindable
  protected UpsellBaofViewModel mViewModel;

  /**
   * There are 21 view arguments, with long runs of the same type (for example, six TextInputLayout
   * in a row), so a subclass that passes them out of order still compiles but fills the wrong
   * fields.
   */
  protected ActivityUpsellBaofFinalizeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ElementsFinalizingButtonsV3Binding action,
      CheckBox checkPrintForDelivery, TextInputLayoutAction contactDetail,
      TextInputEditText inputCountSheetNumber, TextInputLayoutAction inputCustomerName,
      TextInputEditText inputLocation, TextInputEditText inputNotes,
      TextInputEditText inputPoCancelDate, TextInputEditText inputPoNumber,
      TextInputEditText inputRequestDeliveryDate, TextInputLayoutAction inputWarehouse,
      TextInputLayout layoutCountSheetNumber, TextInputLayout layoutLocation,
      TextInputLayout layoutNotes, TextInputLayout layoutPoCancelDate,
      TextInputLayout layoutPoNumber, TextInputLayout layoutRequestDeliveryDate,
      LoadingLayoutBinding loading, MultipleImageWidget multipleImage, LinearLayout printForDelivery,
      ScrollView scrollView) {
    // _localFieldCount comes from the subclass and tells the base how many observable fields it
    // will track.
    super(_bindingComponent, _root, _localFieldCount);
    this.action = action;
    this.checkPrintForDelivery = checkPrintForDelivery;
    this.contactDetail = contactDetail;
    this.inputCountSheetNumber = inputCountSheetNumber;
    this.inputCustomerName = inputCustomerName;
    this.inputLocation = inputLocation;
    this.inputNotes = inputNotes;
    this.inputPoCancelDate = inputPoCancelDate;
    this.inputPoNumber = inputPoNumber;
    this.inputRequestDeliveryDate = inputRequestDeliveryDate;
    this.inputWarehouse = inputWarehouse;
    this.layoutCountSheetNumber = layoutCountSheetNumber;
    this.layoutLocation = layoutLocation;
    this.layoutNotes = layoutNotes;
    this.layoutPoCancelDate = layoutPoCancelDate;
    this.layoutPoNumber = layoutPoNumber;
    this.layoutRequestDeliveryDate = layoutRequestDeliveryDate;
    this.loading = loading;
    this.multipleImage = multipleImage;
    this.printForDelivery = printForDelivery;
    // All view fields are final and are set only in this constructor.
    this.scrollView = scrollView;
  }

  /**
   * The subclass stores the model and controls when the layout's expressions are evaluated again.
   */
  public abstract void setViewModel(@Nullable UpsellBaofViewModel viewModel);

  @Nullable
  public UpsellBaofViewModel getViewModel() {
    // Returns null until a view model has been set.
    return mViewModel;
  }

  @NonNull
  public static ActivityUpsellBaofFinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Passes the default component on to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUpsellBaofFinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with root as parent and attaches the result only when
    // attachToRoot is true.
    return ViewDataBinding.<ActivityUpsellBaofFinalizeBinding>inflateInternal(inflater, R.layout.activity_upsell_baof_finalize, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUpsellBaofFinalizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUpsellBaofFinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and leaves the tree detached; the caller attaches getRoot()
    // itself, for example through setContentView.
    return ViewDataBinding.<ActivityUpsellBaofFinalizeBinding>inflateInternal(inflater, R.layout.activity_upsell_baof_finalize, null, false, component);
  }

  public static ActivityUpsellBaofFinalizeBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUpsellBaofFinalizeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding class for the given view.
    return (ActivityUpsellBaofFinalizeBinding)bind(component, view, R.layout.activity_upsell_baof_finalize);
  }
}

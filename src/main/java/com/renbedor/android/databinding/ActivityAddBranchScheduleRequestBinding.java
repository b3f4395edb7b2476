/*
 * Gives typed access to the views of the activity_add_branch_schedule_request layout: each public
 * field holds one view, and the static inflate and bind methods create or attach a binding for
 * that layout. The overloads without a component argument fetch
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads. Those overloads
 * call into ViewDataBinding with this layout's id and cast the result to this type. The fields are
 * filled once, by the protected constructor, which ActivityAddBranchScheduleRequestBindingImpl
 * calls with views taken from the array that mapBindings builds.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.google.android.material.textfield.TextInputEditText;

public abstract class ActivityAddBranchScheduleRequestBinding extends ViewDataBinding {
  /**
   * Each view field is final and non-null. The subclass fills it through the constructor by
   * casting one entry of the mapped views array, so it cannot be reassigned later.
   */
  @NonNull
  public final CheckBox chkIsSoGenerating;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final ImageView mnuSelectAssignedBranch;

  @NonNull
  public final ImageView mnuSelectAssignedCallTypes;

  @NonNull
  public final TextView repeatTypeLabel;

  @NonNull
  public final RadioGroup rgRepeatType;

  @NonNull
  public final TextView schedulesAddScheduleRequestCancelBtn;

  @NonNull
  public final RadioButton schedulesAddScheduleRequestRepeat0;

  @NonNull
  public final RadioButton schedulesAddScheduleRequestRepeat3;

  @NonNull
  public final RadioButton schedulesAddScheduleRequestRepeat4;

  @NonNull
  public final RadioButton schedulesAddScheduleRequestRepeat5;

  @NonNull
  public final TextView schedulesAddScheduleRequestSaveBtn;

  @NonNull
  public final TextInputEditText textNote;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final TextInputEditText txtSalesTarget;

  @NonNull
  public final EditText txtSelectAssignedBranch;

  @NonNull
  public final EditText txtSelectAssignedCallTypes;

  /**
   * The view parameters come in the same order as the fields, not in the order of the layout's id
   * slots. For example, the Impl passes views[4], the slot mapped to R.id.chk_is_so_generating, as
   * chkIsSoGenerating, and passes views[1] as txtSelectAssignedBranch. Any added or reordered
   * parameter has to stay in step with both the field list and that call.
   */
  protected ActivityAddBranchScheduleRequestBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox chkIsSoGenerating, DatePicker datePicker,
      LinearLayout linearLayout3, LinearLayout linearLayout4, ImageView mnuSelectAssignedBranch,
      ImageView mnuSelectAssignedCallTypes, TextView repeatTypeLabel, RadioGroup rgRepeatType,
      TextView schedulesAddScheduleRequestCancelBtn, RadioButton schedulesAddScheduleRequestRepeat0,
      RadioButton schedulesAddScheduleRequestRepeat3, RadioButton schedulesAddScheduleRequestRepeat4,
      RadioButton schedulesAddScheduleRequestRepeat5, TextView schedulesAddScheduleRequestSaveBtn,
      TextInputEditText textNote, TimePicker timePicker, TextInputEditText txtSalesTarget,
      EditText txtSelectAssignedBranch, EditText txtSelectAssignedCallTypes) {
    // The local field count goes to ViewDataBinding. The Impl passes 0 because this layout
    // observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.chkIsSoGenerating = chkIsSoGenerating;
    this.datePicker = datePicker;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.mnuSelectAssignedBranch = mnuSelectAssignedBranch;
    this.mnuSelectAssignedCallTypes = mnuSelectAssignedCallTypes;
    this.repeatTypeLabel = repeatTypeLabel;
    this.rgRepeatType = rgRepeatType;
    this.schedulesAddScheduleRequestCancelBtn = schedulesAddScheduleRequestCancelBtn;
    this.schedulesAddScheduleRequestRepeat0 = schedulesAddScheduleRequestRepeat0;
    this.schedulesAddScheduleRequestRepeat3 = schedulesAddScheduleRequestRepeat3;
    this.schedulesAddScheduleRequestRepeat4 = schedulesAddScheduleRequestRepeat4;
    this.schedulesAddScheduleRequestRepeat5 = schedulesAddScheduleRequestRepeat5;
    this.schedulesAddScheduleRequestSaveBtn = schedulesAddScheduleRequestSaveBtn;
    this.textNote = textNote;
    this.timePicker = timePicker;
    this.txtSalesTarget = txtSalesTarget;
    this.txtSelectAssignedBranch = txtSelectAssignedBranch;
    this.txtSelectAssignedCallTypes = txtSelectAssignedCallTypes;
  }

  /**
   * Follows the usual LayoutInflater rules: with attachToRoot true the new hierarchy is added to
   * root, otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ActivityAddBranchScheduleRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAddBranchScheduleRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds as long as the layout id resolves to a binding that extends this class, such
    // as the Impl.
    return (ActivityAddBranchScheduleRequestBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_add_branch_schedule_request, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAddBranchScheduleRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAddBranchScheduleRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the hierarchy is inflated detached. The caller must
    // then place binding.getRoot() into a window or parent itself.
    return (ActivityAddBranchScheduleRequestBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_add_branch_schedule_request, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout, using the default component.
   */
  public static ActivityAddBranchScheduleRequestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddBranchScheduleRequestBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Routes through ViewDataBinding's static bind with this layout's id, then narrows the result
    // to this type.
    return (ActivityAddBranchScheduleRequestBinding)bind(component, view, R.layout.activity_add_branch_schedule_request);
  }
}

package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renbedor.android.R;
import com.google.android.material.textfield.TextInputEditText;

public class ActivityAddBranchScheduleRequestBindingImpl extends ActivityAddBranchScheduleRequestBinding {
  /**
   * Included layouts; this layout has none.
   */
  private static final IncludedLayouts sIncludes = null;

  /**
   * View id/value mappings.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Each value is a slot in the views array. The private constructor reads these exact numbers,
    // so renumbering an id means changing its cast as well.
    sViewsWithIds.put(R.id.txtSelectAssignedBranch,1);
    sViewsWithIds.put(R.id.linearLayout3,2);
    sViewsWithIds.put(R.id.mnuSelectAssignedBranch,3);
    sViewsWithIds.put(R.id.chk_is_so_generating,4);
    sViewsWithIds.put(R.id.txt_sales_target,5);
    sViewsWithIds.put(R.id.date_picker,6);
    sViewsWithIds.put(R.id.repeat_type_label,7);
    sViewsWithIds.put(R.id.rg_repeat_type,8);
    sViewsWithIds.put(R.id.schedules_add_schedule_request_repeat_0,9);
    sViewsWithIds.put(R.id.schedules_add_schedule_request_repeat_3,10);
    sViewsWithIds.put(R.id.schedules_add_schedule_request_repeat_4,11);
    sViewsWithIds.put(R.id.schedules_add_schedule_request_repeat_5,12);
    sViewsWithIds.put(R.id.time_picker,13);
    sViewsWithIds.put(R.id.text_note,14);
    sViewsWithIds.put(R.id.txtSelectAssignedCallTypes,15);
    sViewsWithIds.put(R.id.linearLayout4,16);
    sViewsWithIds.put(R.id.mnuSelectAssignedCallTypes,17);
    sViewsWithIds.put(R.id.schedules_add_schedule_request_cancel_btn,18);
    sViewsWithIds.put(R.id.schedules_add_schedule_request_save_btn,19);
  }

  /**
   * Dirty flags; a nonzero value means a rebind is pending.
   */
  private long mDirtyFlags = -1;

  @NonNull
  private final RelativeLayout mboundView0;

  /**
   * Constructor. It maps the views of the layout, then delegates to the private constructor.
   * @param bindingComponent The data binding component to use, may be null.
   * @param root The root view for this layout.
   */
  public ActivityAddBranchScheduleRequestBindingImpl(@Nullable final DataBindingComponent bindingComponent,
          @NonNull final View root) {
    // There are 20 slots: slot 0 holds the root RelativeLayout and slots 1 to 19 hold the ids
    // above. The count must be one more than the highest slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20,sIncludes, sViewsWithIds));
  }

  /**
   * Private constructor. It delegates to the superclass constructor with the mapped views, then
   * sets up the root view.
   * @param bindingComponent The data binding component to use, may be null.
   * @param root The root view containing all the other views in the layout.
   * @param views The mapped views of the layout.
   */
  @SuppressWarnings("unchecked")
  private ActivityAddBranchScheduleRequestBindingImpl(@Nullable final DataBindingComponent bindingComponent,
          @NonNull final View root, @NonNull final Object[] views) {
    // Arguments follow the superclass parameter order, so slots are read out of sequence. For
    // example, chkIsSoGenerating comes first but lives in slot 4.
    super(bindingComponent, root, 0
            , (CheckBox) views[4]
            , (DatePicker) views[6]
            , (LinearLayout) views[2]
            , (LinearLayout) views[16]
            , (ImageView) views[3]
            , (ImageView) views[17]
            , (TextView) views[7]
            , (RadioGroup) views[8]
            , (TextView) views[18]
            , (RadioButton) views[9]
            , (RadioButton) views[10]
            , (RadioButton) views[11]
            , (RadioButton) views[12]
            , (TextView) views[19]
            , (TextInputEditText) views[14]
            , (TimePicker) views[13]
            , (TextInputEditText) views[5]
            , (EditText) views[1]
            , (EditText) views[15]
    );
    // Slot 0 holds the root, which has no entry in sViewsWithIds.
    mboundView0 = (RelativeLayout) views[0];
    mboundView0.setTag(null);
    setRootTag(root);
    // Starts dirty so the first pending rebind runs.
    invalidateAll();
  }

  @Override public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  /**
   * Only clears the flags, since no variable feeds any view.
   */
  @Override protected void executeBindings()
  {
    synchronized (this) {
      this.mDirtyFlags = 0;
    }
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // The layout declares no variables; every id is accepted.
  @Override public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }
}

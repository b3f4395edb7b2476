/*
 * Concrete binding for activity_toll_mileage_tracking that only finds views, because the layout
 * has no binding variables. The public constructor has mapBindings fill 11 slots, with the root at
 * 0 and the ten views with ids at 1 to 10. The private constructor casts each slot into the
 * base-class field it fills. A single dirty bit, set by invalidateAll and cleared by
 * executeBindings under the instance lock, is the only binding state.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.google.android.material.textfield.TextInputEditText;

public class ActivityTollMileageTrackingBindingImpl extends ActivityTollMileageTrackingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps each view id to its slot, from 1 for toll_text_or_date to 10 for
   * toll_button_take_picture; slot 0 is the root.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * -1 sets every bit, so a rebind is pending until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toll_text_or_date, 1);
    sViewsWithIds.put(R.id.toll_menu_or_date, 2);
    sViewsWithIds.put(R.id.toll_text_or_time, 3);
    sViewsWithIds.put(R.id.toll_menu_or_time, 4);
    sViewsWithIds.put(R.id.toll_text_payment_type, 5);
    sViewsWithIds.put(R.id.toll_menu_payment_type, 6);
    sViewsWithIds.put(R.id.toll_text_amount, 7);
    sViewsWithIds.put(R.id.toll_text_or_number, 8);
    sViewsWithIds.put(R.id.toll_image_take_picture, 9);
    sViewsWithIds.put(R.id.toll_button_take_picture, 10);
  }

  public ActivityTollMileageTrackingBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 11 slots: the root plus the ten ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private ActivityTollMileageTrackingBindingImpl(
      @NonNull DataBindingComponent bindingComponent,
      @NonNull View root,
      @NonNull Object[] bindings) {
    // Arguments follow the base constructor's parameter order, not the slot order; for example,
    // slot 10 comes first as tollButtonTakePicture, and slot 1 becomes tollTextOrDate.
    super(bindingComponent, root, 0
        , (ImageButton) bindings[10]
        , (ImageView) bindings[9]
        , (ImageView) bindings[2]
        , (ImageView) bindings[4]
        , (ImageView) bindings[6]
        , (TextInputEditText) bindings[7]
        , (EditText) bindings[1]
        , (TextInputEditText) bindings[8]
        , (EditText) bindings[3]
        , (TextInputEditText) bindings[5]
    );


    // initialize view fields
    rootLayout = (LinearLayout) bindings[0];
    // Clears the binding tag on the root after mapBindings has read it.
    rootLayout.setTag(null);

    // set root to tag
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind, which here only resets the flag.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Stays true from construction until a pass has run.
      return mDirtyFlags != 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for every id without storing anything, since no variables are declared.
    return true;

  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    // No observable fields are tracked, so this never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // With no expressions to evaluate, a pass only clears the pending state.
      mDirtyFlags = 0;
    }
  }
}

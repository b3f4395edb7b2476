/*
 * Builds the concrete binding for the attendance tracker layout. The public constructor maps the
 * inflated tree into a six-slot array, and the private one passes slots 1 to 5 to the superclass
 * in order and keeps slot 0 as the root LinearLayout. It then tags the root with this binding and
 * marks the binding dirty. No variables or observed fields exist, so a rebind only clears
 * mDirtyFlags.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class FragmentAttendanceTrackerBindingImpl extends FragmentAttendanceTrackerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is the root, so the five ids take slots 1 to 5 in the order the superclass
    // constructor expects. For example, timestamp_result at 4 becomes timestampResult.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.button_barcode_scan, 1);
    sViewsWithIds.put(R.id.button_nfc_scan, 2);
    sViewsWithIds.put(R.id.last_scan_information, 3);
    sViewsWithIds.put(R.id.timestamp_result, 4);
    sViewsWithIds.put(R.id.verified_by_result, 5);
  }

  /**
   * Starts with every bit set. The constructor's invalidateAll sets it to 1, and executeBindings
   * sets it back to 0.
   */
  private long mDirtyFlags = -1L;

  @NonNull
  private final LinearLayout mboundView0;

  public FragmentAttendanceTrackerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 6 is the root slot plus the highest mapped index, 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private FragmentAttendanceTrackerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[1], (LinearLayout) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so it can later be looked up from that view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Every read and write of mDirtyFlags takes this binding's lock.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
        return variableSet;
  }


  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The superclass was given a local field count of 0, so no observable is registered and no
    // change needs handling.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No expressions are applied. Clearing the flag makes hasPendingBindings return false.
      mDirtyFlags = 0;
    }
  }
}

/*
 * Builds the concrete binding for the budget monitoring layout. The public constructor maps the
 * inflated tree into a three-slot array, picks the two public views out of it by index, tags the
 * root and marks the binding dirty. No variables or observed fields are handled, so a rebind only
 * clears mDirtyFlags.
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
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

public class FragmentActivityBudgetMonitoringBindingImpl extends FragmentActivityBudgetMonitoringBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Gives each id its slot in the array that mapBindings fills. Slot 0 is the root, so the
    // RecyclerView id gets 2, and the private constructor reads bindings[2] for it.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.txt_no_data_found, 1);
    sViewsWithIds.put(R.id.rv_activity_budget_monitoring, 2);
  }

  /**
   * Starts with every bit set. The constructor's invalidateAll sets it to 1, and executeBindings
   * sets it back to 0.
   */
  private long mDirtyFlags = -1L;

  @NonNull
  private final LinearLayout mboundView0;

  public FragmentActivityBudgetMonitoringBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 3 covers the root at slot 0 plus the highest mapped index, 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentActivityBudgetMonitoringBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0, (RecyclerView) bindings[2], (TextView) bindings[1]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so it can later be looked up from that view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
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
        // No variable id is recognised, so every call returns true without storing anything.
        return variableSet;
  }


  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}

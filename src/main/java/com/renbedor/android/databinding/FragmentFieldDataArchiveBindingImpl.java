/*
 * Concrete binding for the field data archive layout, with no variables, includes or observed
 * fields. It holds the root ConstraintLayout and hands the recycler view and empty-list text to
 * the parent class. One dirty bit, 0x1, is set by invalidateAll and cleared by executeBindings,
 * which writes nothing to any view.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

public class FragmentFieldDataArchiveBindingImpl extends FragmentFieldDataArchiveBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // No included layouts, so no sub-bindings are created.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only two views are found by id, in slots 1 and 2; slot 0 is the root, giving the count of 3
    // passed to mapBindings.
    sViewsWithIds.put(R.id.fdc_archive_recyclerview, 1);
    sViewsWithIds.put(R.id.txt_empty_list, 2);
  }
  @NonNull
  private final ConstraintLayout mboundView0;

  private  long mDirtyFlags = -1L;

  public FragmentFieldDataArchiveBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentFieldDataArchiveBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 local fields, which is why onFieldChange has no cases.
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[1]
        , (TextView) bindings[2]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit, 0x1, is enough here because no variable or child binding adds more.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // There are no variables; every id is reported as set without being stored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flag is the whole pass; afterwards hasPendingBindings returns false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}

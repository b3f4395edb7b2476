/*
 * Maps eight views of the share-of-shelf row, the CardView root and seven children found by id,
 * into the binding. It keeps the root privately in mboundView0. The dirty mask is set by
 * invalidateAll and cleared by executeBindings, but no view is written from the ShelfManagement
 * model. setModel only stores the reference.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.subordinate_view.model.ShelfManagement;

public class ListShareOfShelfSubordinateBindingImpl extends ListShareOfShelfSubordinateBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Null because the row includes no nested binding layouts.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 7 come from view ids; slot 0, the root, is not in the table.
    sViewsWithIds.put(R.id.list_item_container, 1);
    sViewsWithIds.put(R.id.list_uploaded_check_mark, 2);
    sViewsWithIds.put(R.id.list_txt_date_time, 3);
    sViewsWithIds.put(R.id.list_txt_branch_name, 4);
    sViewsWithIds.put(R.id.list_txt_branch_code, 5);
    sViewsWithIds.put(R.id.list_txt_product_biggest4, 6);
    sViewsWithIds.put(R.id.list_txt_total_average_score, 7);
  }
  // views
  @NonNull
  private final androidx.cardview.widget.CardView mboundView0;

  public ListShareOfShelfSubordinateBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 8 is the length of the bindings array, slots 0 through 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ListShareOfShelfSubordinateBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each slot is cast to the type the abstract constructor expects, in its parameter order; for
    // example, slot 5 becomes listTxtBranchCode.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.ImageView) bindings[2]
        );
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    // The root card's tag is cleared because that view was located as the root, not by id.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Triggers a first pass; it updates no view, but it clears the mask.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the mask to 0x2 alone, so hasPendingBindings returns true until executeBindings
        // runs.
        mDirtyFlags = 0x2L;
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
    // Id 22 goes to setModel with a cast to ShelfManagement; any other id returns false and
    // changes nothing.
    if (22 == variableId) {
      setModel((ShelfManagement) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable ShelfManagement Model) {
    // Stores the reference only: no dirty bit and no rebind follow, and no view is updated from
    // it.
    this.mModel = Model;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, since this binding observes no fields.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the mask is the whole pass; no view is written.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): null
    flag mapping end*/
}

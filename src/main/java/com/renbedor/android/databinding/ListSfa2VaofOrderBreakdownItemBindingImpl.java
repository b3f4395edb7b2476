/*
 * Locates the 17 views of the order-breakdown row and passes them to the abstract binding. It
 * keeps a dirty mask with the usual two flags, but executeBindings only clears that mask and
 * writes nothing to any view. setModel just stores the Sfa2VsoItem and neither sets a flag nor
 * requests a rebind. Any text shown in the row must therefore be set by callers through the public
 * view fields.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.sfa2_vso.model.Sfa2VsoItem;

public class ListSfa2VaofOrderBreakdownItemBindingImpl extends ListSfa2VaofOrderBreakdownItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Null because no nested binding layouts are included in this row.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 16 come from view ids; slot 0 is the root, which is not in this table.
    sViewsWithIds.put(R.id.product_list, 1);
    sViewsWithIds.put(R.id.first_column_label, 2);
    sViewsWithIds.put(R.id.fg_column, 3);
    sViewsWithIds.put(R.id.fg_code_label, 4);
    sViewsWithIds.put(R.id.fg_code, 5);
    sViewsWithIds.put(R.id.description_column, 6);
    sViewsWithIds.put(R.id.description_label, 7);
    sViewsWithIds.put(R.id.description, 8);
    sViewsWithIds.put(R.id.second_column_label, 9);
    sViewsWithIds.put(R.id.quantity_column, 10);
    sViewsWithIds.put(R.id.quantity_label, 11);
    sViewsWithIds.put(R.id.quantity, 12);
    sViewsWithIds.put(R.id.total_column, 13);
    sViewsWithIds.put(R.id.total_label, 14);
    sViewsWithIds.put(R.id.total, 15);
    sViewsWithIds.put(R.id.bottom_view, 16);
  }

  public ListSfa2VaofOrderBreakdownItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 17 is the length of the bindings array, slots 0 through 16.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private ListSfa2VaofOrderBreakdownItemBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Casts must match the view types and the abstract constructor's parameter order; for example,
    // slot 16 (bottom_view) is passed as a plain View first.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[16]
        , (android.widget.TextView) bindings[8]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.TextView) bindings[12]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.TextView) bindings[15]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.TextView) bindings[14]
        , (android.widget.LinearLayout) bindings[0]
        );
    // Only the root's tag is cleared here; every other view was found by id.
    this.vaofItemColumn.setTag(null);
    setRootTag(root);
    // Starts a binding pass at once; it writes no views, but it clears the mask so
    // hasPendingBindings turns false.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the mask to 0x2 alone, which is enough to make hasPendingBindings return true until
        // the next pass.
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
    // Variable id 22 is routed to setModel with a cast to Sfa2VsoItem; any other id is ignored and
    // false is returned.
    if (22 == variableId) {
      setModel((Sfa2VsoItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable Sfa2VsoItem Model) {
    // Only the reference is stored: no dirty bit is set and no rebind is requested, and
    // executeBindings reads no model either way.
    this.mModel = Model;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, since this binding observes no fields.
    return false;
  }

  @Override
  protected void executeBindings() {
    // The locked reset is the whole pass; afterwards hasPendingBindings returns false.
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

/*
 * Concrete binding for list_baof_geographic_upsell that stores a BaofGeographicUpsell but copies
 * nothing into the views. The constructor finds three views through mapBindings and calls
 * invalidateAll. executeBindings only clears mDirtyFlags, so product_name and last_purchase_date
 * keep whatever text callers set through the fields.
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
import com.renbedor.android.baof.model.BaofGeographicUpsell;

public class ListBaofGeographicUpsellBindingImpl extends ListBaofGeographicUpsellBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 1 and 2 are filled by id lookup for product_name and last_purchase_date; slot 0 is the
   * LinearLayout root.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.product_name, 1);
    sViewsWithIds.put(R.id.last_purchase_date, 2);
  }

  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

   public ListBaofGeographicUpsellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ListBaofGeographicUpsellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent constructor's order, lastPurchaseDate then productName, which is
    // why slot 2 comes before slot 1.
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets only 0x2, which keeps hasPendingBindings true until executeBindings runs.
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
    // Only id 35, viewmodel, is accepted; any other id returns false and leaves this binding
    // unchanged.
    boolean variableSet = true;
    // 35 is the binding id of the "viewmodel" variable
    if (35 == variableId) {
      setViewmodel((BaofGeographicUpsell) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewmodel(@Nullable BaofGeographicUpsell viewmodel) {
    // Only stores the value; mDirtyFlags and the views are left as they are.
    this.mViewmodel = viewmodel;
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

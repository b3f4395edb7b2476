/*
 * Concrete binding for list_baof_items that only finds views; it has no variable and writes
 * nothing into them. The constructor collects twenty-five views with mapBindings, passes
 * twenty-four to the parent in its parameter order, keeps the CardView root and calls
 * invalidateAll. executeBindings just clears mDirtyFlags.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ListBaofItemsBindingImpl extends ListBaofItemsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Every child view is found by id, and each id maps to a fixed slot from 1 to 24 of the bindings
   * array; slot 0 is left for the root.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btn_more, 1);
    sViewsWithIds.put(R.id.text_product_code, 2);
    sViewsWithIds.put(R.id.text_product_name, 3);
    sViewsWithIds.put(R.id.suggested_order, 4);
    sViewsWithIds.put(R.id.input_order, 5);
    sViewsWithIds.put(R.id.text_price, 6);
    sViewsWithIds.put(R.id.text_total_amount, 7);
    sViewsWithIds.put(R.id.container_warehouse_stock, 8);
    sViewsWithIds.put(R.id.text_warehouse_stock, 9);
    sViewsWithIds.put(R.id.container_cust_stock, 10);
    sViewsWithIds.put(R.id.text_cust_stock, 11);
    sViewsWithIds.put(R.id.text_lpat, 12);
    sViewsWithIds.put(R.id.text_lsq, 13);
    sViewsWithIds.put(R.id.container_average_sales, 14);
    sViewsWithIds.put(R.id.text_average_sales, 15);
    sViewsWithIds.put(R.id.container_past_8_orders, 16);
    sViewsWithIds.put(R.id.past_week_1, 17);
    sViewsWithIds.put(R.id.past_week_2, 18);
    sViewsWithIds.put(R.id.past_week_3, 19);
    sViewsWithIds.put(R.id.past_week_4, 20);
    sViewsWithIds.put(R.id.past_week_5, 21);
    sViewsWithIds.put(R.id.past_week_6, 22);
    sViewsWithIds.put(R.id.past_week_7, 23);
    sViewsWithIds.put(R.id.past_week_8, 24);
  }

  @NonNull
  private final CardView mboundView0;

  private long mDirtyFlags = -1L;

   public ListBaofItemsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Twenty-five slots: the root plus the twenty-four ids listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }

  private ListBaofItemsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in the parent's alphabetical parameter order, not slot order; for example,
    // btnMore is slot 1, then containerAverageSales is slot 14 and containerCustStock is slot 10.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[14]
        , (LinearLayout) bindings[10]
        , (LinearLayout) bindings[16]
        , (LinearLayout) bindings[8]
        , (EditText) bindings[5]
        , (TextView) bindings[17]
        , (TextView) bindings[18]
        , (TextView) bindings[19]
        , (TextView) bindings[20]
        , (TextView) bindings[21]
        , (TextView) bindings[22]
        , (TextView) bindings[23]
        , (TextView) bindings[24]
        , (TextView) bindings[4]
        , (TextView) bindings[15]
        , (TextView) bindings[11]
        , (TextView) bindings[12]
        , (TextView) bindings[13]
        , (TextView) bindings[6]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[7]
        , (TextView) bindings[9]
        );
    this.mboundView0 = (CardView) bindings[0];
    // Clears the root's binding tag, which mapBindings used to find it; the children found by id
    // keep their tags.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only bit 0x1 is used here, so after this call mDirtyFlags is exactly 1 and
      // hasPendingBindings reports true.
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
    // No observable fields are registered, so field changes never trigger a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags is the whole binding pass, and it turns hasPendingBindings false again.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}

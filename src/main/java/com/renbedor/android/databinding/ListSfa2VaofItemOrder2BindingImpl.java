/*
 * Fills the order-row binding by finding 25 views in the inflated hierarchy and passing them to
 * the abstract class. It copies four strings from the VaofProduct model into text views. A two-bit
 * dirty mask records pending work: setModel sets bit 0x1 and invalidateAll sets 0x2, and each of
 * them requests a rebind. When that rebind runs, executeBindings takes and clears the mask under a
 * lock, then writes category, brand, shortName and itemCode. Only those four text views and the
 * root ever have their tags cleared or their content set here; the other views are only located.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.vaof.VaofProduct;

public class ListSfa2VaofItemOrder2BindingImpl extends ListSfa2VaofItemOrder2Binding {

  /**
   * Null because this row includes no nested binding layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps a view id to its slot in the bindings array built by mapBindings. Slots 0 to 4 are absent
   * from this table; they are the root column and the brand, category, desc and fgcode views,
   * whose tags the constructor clears after mapping.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.product_column, 5);
    sViewsWithIds.put(R.id.productImagePlaceholder, 6);
    sViewsWithIds.put(R.id.productImage, 7);
    sViewsWithIds.put(R.id.order_row, 8);
    sViewsWithIds.put(R.id.inventoryStatusGroup, 9);
    sViewsWithIds.put(R.id.withInventoryYes, 10);
    sViewsWithIds.put(R.id.withInventoryNo, 11);
    sViewsWithIds.put(R.id.ave_order_availability_row, 12);
    sViewsWithIds.put(R.id.with_inventory_uom_count, 13);
    sViewsWithIds.put(R.id.create_order_view, 14);
    sViewsWithIds.put(R.id.with_inventory_uom, 15);
    sViewsWithIds.put(R.id.ave_order, 16);
    sViewsWithIds.put(R.id.inventory_avail_row, 17);
    sViewsWithIds.put(R.id.inventory_availability_lbl, 18);
    sViewsWithIds.put(R.id.inventory_availability, 19);
    sViewsWithIds.put(R.id.bottom_order_total, 20);
    sViewsWithIds.put(R.id.order_quantity_lbl, 21);
    sViewsWithIds.put(R.id.order_uoms_qty_container, 22);
    sViewsWithIds.put(R.id.total_lbl, 23);
    sViewsWithIds.put(R.id.total_order, 24);
  }

  public ListSfa2VaofItemOrder2BindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 25 is the length of the bindings array, covering slots 0 through 24 as used by the private
    // constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }
  private ListSfa2VaofItemOrder2BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast must match both the view type in the layout and the abstract constructor's
    // parameter order. For example, slot 16 (ave_order) becomes aveOrder and slot 0, the root,
    // becomes vaofItemColumn.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[16]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.LinearLayout) bindings[20]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.LinearLayout) bindings[14]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.LinearLayout) bindings[17]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[18]
        , (android.widget.RadioGroup) bindings[9]
        , (android.widget.TextView) bindings[21]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[22]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[24]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.RadioButton) bindings[11]
        , (android.widget.Spinner) bindings[15]
        , (android.widget.TextView) bindings[13]
        , (android.widget.RadioButton) bindings[10]
        );
    // Tags on the five views found in slots 0 to 4 are cleared here, once mapping has finished
    // with them.
    this.brand.setTag(null);
    this.category.setTag(null);
    this.desc.setTag(null);
    this.fgcode.setTag(null);
    this.vaofItemColumn.setTag(null);
    // Attaches this binding to the root view so a later bind on the same view can find it.
    setRootTag(root);
    // Schedules the first pass, so the four texts are written even before any model is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the whole mask with 0x2 instead of OR-ing. Because executeBindings tests 0x3,
        // this alone is enough to rewrite all four texts.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reports pending work as long as any bit remains set, that is, from a setModel or
    // invalidateAll call until executeBindings clears the mask.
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
    // Only variable id 22 is treated as the model, and the value is cast to VaofProduct. Any other
    // id changes nothing and returns false, so callers can tell that the variable was ignored.
    if (22 == variableId) {
      setModel((VaofProduct) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable VaofProduct Model) {
    // Null is accepted; the next executeBindings then writes null to all four text views. The
    // field is written before the dirty bit is set, so the pass triggered below sees the new
    // product.
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Announces property 22 through the base class's property-change notification before the
    // rebind is requested.
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false: this binding observes no fields, which matches the local field count of 0
    // passed to the base constructor.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The mask is read and cleared in one locked step. A setModel that arrives while binding is in
    // progress therefore sets fresh bits for another pass, and none of its bits are lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String modelCategory = null;
    java.lang.String modelBrand = null;
    java.lang.String modelShortName = null;
    // The model is read once into a local so all four texts come from the same product, even if
    // mModel is replaced during this pass.
    com.renbedor.android.vaof.VaofProduct model = mModel;
    java.lang.String modelItemCode = null;

    // 0x3 covers both bits. After invalidateAll the mask is 0x2, and 0x2 & 0x3 = 2, so the product
    // fields are read; with a mask of 0 nothing is read or written.
    if ((dirtyFlags & 0x3L) != 0) {



        // With a null model the four locals stay null, and the text views are set to null below.
        if (model != null) {
          // read model.category
          modelCategory = model.category;
          // read model.brand
          modelBrand = model.brand;
          // read model.shortName
          modelShortName = model.shortName;
          // read model.itemCode
          modelItemCode = model.itemCode;
        }
    }
    // Reuses the same 0x3 test, so the texts are written exactly when the fields above were read.
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.brand, modelBrand);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.category, modelCategory);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.desc, modelShortName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fgcode, modelItemCode);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): null
    flag mapping end*/
}

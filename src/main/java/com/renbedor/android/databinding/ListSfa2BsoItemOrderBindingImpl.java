/*
 * Binds a BookingObjectOfProduct to a product order row. The constructor maps the inflated view
 * tree into a 22-slot array, passes those views to the base class and schedules a first bind.
 * setModel and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings then
 * takes and clears those bits under the object lock. If either bit is set, it copies the model's
 * category, brand, shortName and itemCode into four text views.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.renbedor.android.R;
import com.renbedor.android.baof.BookingObjectOfProduct;

public class ListSfa2BsoItemOrderBindingImpl extends ListSfa2BsoItemOrderBinding  {

    /**
     * There are no included layouts, so null is passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each layout id to its slot in the bindings array. Slots 0 to 4 are absent because those
     * views are bound, and mapBindings finds them through their layout tags instead.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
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
        sViewsWithIds.put(R.id.bottom_order_total, 17);
        sViewsWithIds.put(R.id.order_quantity_lbl, 18);
        sViewsWithIds.put(R.id.order_uoms_qty_container, 19);
        sViewsWithIds.put(R.id.total_lbl, 20);
        sViewsWithIds.put(R.id.total_order, 21);
    }
    /**
     * Bit 0x1 means the model changed and bit 0x2 means a full rebind. Starting at -1 sets every
     * bit until the constructor's invalidateAll replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ListSfa2BsoItemOrderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 22 sizes the array as slots 0 through 21, which covers the highest index, 21,
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ListSfa2BsoItemOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, so each one picks that view's
        // slot: for example, slot 16 is ave_order and slot 0 is the root column. The 0 means no
        // observable local fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RadioGroup) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.Spinner) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.RadioButton) bindings[10]
            );
        // These tags were only needed to locate the bound views during mapping, so they are
        // cleared afterwards.
        this.brand.setTag(null);
        this.category.setTag(null);
        this.desc.setTag(null);
        this.fgcode.setTag(null);
        this.vaofItemColumn.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the four text views get the model's values, or null text if
        // no model has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning drops any pending 0x1 bit, which loses nothing because 0x2 alone already
            // passes the 0x3 test in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 22 is accepted. Any other id leaves the binding untouched and returns
        // false.
        if (22 == variableId) {
            setModel((BookingObjectOfProduct) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(BookingObjectOfProduct Model) {
        this.mModel = Model;
        synchronized(this) {
            // OR keeps an already pending 0x2 bit, so invalidateAll followed by setModel leaves
            // the flags at 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with a local field count of 0 no observable fields are registered, so
        // there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags in one locked step means a setModel during this pass
            // sets a fresh bit and leads to another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelCategory = null;
        java.lang.String modelBrand = null;
        java.lang.String modelShortName = null;
        java.lang.String modelItemCode = null;
        // The model is read once into a local, so all four strings come from the same object even
        // if setModel swaps it mid-bind.
        com.renbedor.android.baof.BookingObjectOfProduct model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model all four strings stay null, so the views are cleared rather
                // than left showing the previous row.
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
        // Either a model change (0x1) or a full invalidate (0x2) rewrites all four text views.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.brand, modelBrand);
            TextViewBindingAdapter.setText(this.category, modelCategory);
            TextViewBindingAdapter.setText(this.desc, modelShortName);
            TextViewBindingAdapter.setText(this.fgcode, modelItemCode);
        }
    }
}

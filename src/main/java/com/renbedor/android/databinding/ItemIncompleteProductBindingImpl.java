/*
 * Fills the two text views of an incomplete-product row from an IncompleteProduct's missing-fields
 * text and product code. The constructor maps three slots (the root plus two tagged views) and
 * calls invalidateAll to request the first pass. setIncompleteProduct sets dirty bit 0x1 and
 * requests another pass. executeBindings reads and clears the bits under the instance lock and
 * writes both texts. When no product is set, both views get null text.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemIncompleteProductBindingImpl extends ItemIncompleteProductBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are mapped by id alone; all three slots come from tags in the layout.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemIncompleteProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemIncompleteProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes to tvMissingFields and slot 1 to tvProductCode; the order must match the
        // superclass constructor parameters.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvMissingFields.setTag(null);
        this.tvProductCode.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind and replaces any pending bits; executeBindings
                // treats it the same as the product bit because both fall in the mask 0x3.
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
        // 16 is the id of the incompleteProduct variable and the same value passed to
        // notifyPropertyChanged below; any other id returns false.
        if (16 == variableId) {
            setIncompleteProduct((com.renbedor.android.sfa2_stock_returns.model.IncompleteProduct) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIncompleteProduct(@Nullable com.renbedor.android.sfa2_stock_returns.model.IncompleteProduct IncompleteProduct) {
        this.mIncompleteProduct = IncompleteProduct;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset happen under the lock so a setter call during this pass sets
            // new bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renbedor.android.sfa2_stock_returns.model.IncompleteProduct incompleteProduct = mIncompleteProduct;
        java.lang.String incompleteProductMissingFieldsText = null;
        java.lang.String incompleteProductProductCode = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null product leaves both strings null, which clears both text views instead of
                // keeping old row text.
                if (incompleteProduct != null) {
                    // read incompleteProduct.missingFieldsText
                    incompleteProductMissingFieldsText = incompleteProduct.getMissingFieldsText();
                    // read incompleteProduct.productCode
                    incompleteProductProductCode = incompleteProduct.getProductCode();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText compares with the current text and skips an unchanged
            // value, so rebinding the same product causes no text updates.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMissingFields, incompleteProductMissingFieldsText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProductCode, incompleteProductProductCode);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): incompleteProduct
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Concrete binding that fills four TextViews inside a CardView from an ICTransferIn. setInventory
 * and invalidateAll set bits in mDirtyFlags under a lock on the binding, then request a rebind.
 * executeBindings takes and clears the bits and reads uniqueId, productCount, username and
 * created. It labels each value and writes the four strings to the views.
 */
package com.renbedor.android.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListItemShopmetrixTransferInBindingImpl extends ListItemShopmetrixTransferInBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both tables stay null: the layout has no included layouts and no views bound only by id.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public ListItemShopmetrixTransferInBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings returns the five bound views, the CardView root at slot 0 and four TextViews
        // at slots 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemShopmetrixTransferInBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // The tag that mapBindings used to find the view is cleared once the field holds it.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can find it.
        setRootTag(root);
        // Makes the first pass fill every view, even before any inventory is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs; the 0x2 bit alone passes the 0x3 mask, so the next pass
            // rebinds everything.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, e.g. 0x1 after setInventory, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 17 is handled; other ids return false and leave the binding untouched.
        boolean variableSet = true;
        // 17 is the id of the inventory variable
        if (17 == variableId) {
            setInventory((com.renbedor.android.shopmetrix_report.model.ICTransferIn) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInventory(@Nullable com.renbedor.android.shopmetrix_report.model.ICTransferIn Inventory) {
        this.mInventory = Inventory;
        synchronized(this) {
            // Set under the lock so a concurrent executeBindings either takes this bit or leaves
            // it for the pass requested below.
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners that inventory changed; the views refresh only when the
        // requested pass runs.
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field ever requests a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags atomically so a setter that runs during this pass leaves a
        // fresh bit instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renbedor.android.shopmetrix_report.model.ICTransferIn inventory = mInventory;
        java.lang.String inventoryUniqueId = null;
        java.lang.String inventoryProductCount = null;
        java.lang.String inventoryUsername = null;
        java.lang.String inventoryCreated = null;
        // Unlike the getters' results, these start null and get their label prefixes only inside
        // the dirty branch below.
        java.lang.String stringValueOfInventoryUniqueId = null;
        java.lang.String stringValueOfInventoryProductCount = null;
        java.lang.String stringValueOfInventoryUsername = null;
        java.lang.String stringValueOfInventoryCreated = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null inventory the getters are skipped and concatenation writes the text
                // null after each label, e.g. "Transaction ID :  null".
                if (inventory != null) {
                    // read inventory.uniqueId
                    inventoryUniqueId = inventory.getUniqueId();
                    // read inventory.productCount
                    inventoryProductCount = inventory.getProductCount();
                    // read inventory.username
                    inventoryUsername = inventory.getUsername();
                    // read inventory.created
                    inventoryCreated = inventory.getCreated();
                }


                // read ("Transaction ID :  " + inventory.uniqueId)
                stringValueOfInventoryUniqueId = "Transaction ID :  " + inventoryUniqueId;
                // read ("Number of Products :  " + inventory.productCount)
                stringValueOfInventoryProductCount = "Number of Products :  " + inventoryProductCount;
                // read ("Username :  " + inventory.username)
                stringValueOfInventoryUsername = "Username :  " + inventoryUsername;
                // read ("Transaction Date :  " + inventory.created)
                stringValueOfInventoryCreated = "Transaction Date :  " + inventoryCreated;
        }
        // View 1 gets the ID, view 2 the created date, view 3 the username and view 4 the product
        // count; nothing is written unless a bit in 0x3 was set.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, stringValueOfInventoryUniqueId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, stringValueOfInventoryCreated);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, stringValueOfInventoryUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, stringValueOfInventoryProductCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): inventory
        flag 1 (0x2L): null
    flag mapping end*/
}

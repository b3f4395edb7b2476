/*
 * Renders one Product into a catalog card. Item name and code are shown as plain text, and brand,
 * category and description are shown only when non-null. The units-of-measure list is joined with
 * ", " and shown only when non-empty. setModel sets dirty bit 0x1 and invalidateAll sets bit 0x2.
 * executeBindings snapshots and clears those bits, reads each model field once, and adds local
 * branch bits from 0x4 up to 0x800; of these only 0x10 is read back, to decide whether the join
 * runs. No expression is bound to the two image views.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;

public class ItemProductCatalogBindingImpl extends ItemProductCatalogBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The two image views are mapped by id into slots 7 and 8; slots 0 to 6 are the card root
        // and the six tagged text views.
        sViewsWithIds.put(R.id.productImagePlaceholder, 7);
        sViewsWithIds.put(R.id.productImage, 8);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public ItemProductCatalogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 9 is the highest slot used (8) plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemProductCatalogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: brand is slot 4, category 2, description 5,
        // item code 3, item name 1 and uoms 6.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        this.brand.setTag(null);
        this.category.setTag(null);
        this.description.setTag(null);
        this.itemCode.setTag(null);
        this.itemName.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.uoms.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 requests a full rebind; the branch bits from 0x4 upward are only
                // set on the local copy in executeBindings, never on this field.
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
        // 22 is the id of the model variable, matching the notifyPropertyChanged call in setModel;
        // any other id returns false.
        if (22 == variableId) {
            setModel((com.renbedor.android.product_catalog.model.Product) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.renbedor.android.product_catalog.model.Product Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass uses one model even if setModel runs on another
        // thread meanwhile.
        com.renbedor.android.product_catalog.model.Product model = mModel;
        int descriptionVISIBLEGONE = 0;
        java.lang.String modelItemName = null;
        int brandVISIBLEGONE = 0;
        int categoryVISIBLEGONE = 0;
        java.lang.String modelDescription = null;
        java.lang.String androidStringJoinCommaSpaceModelUoms = null;
        java.lang.String modelItemCode = null;
        java.util.List<java.lang.String> modelUoms = null;
        java.lang.String modelBrand = null;
        int uomsVISIBLEGONE = 0;
        java.lang.String modelCategory = null;
        boolean booleanDescriptionModelDescriptionNull = false;
        boolean booleanCategoryModelCategoryNull = false;
        boolean booleanBrandModelBrandNull = false;
        boolean booleanUomsModelUomsIsEmpty = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves every string and the list null, so brand, category and
                // description become GONE and uoms is treated as empty.
                if (model != null) {
                    // read model.itemName
                    modelItemName = model.getItemName();
                    // read model.description
                    modelDescription = model.getDescription();
                    // read model.category
                    modelCategory = model.getCategory();
                    // read model.brand
                    modelBrand = model.getBrand();
                    // read model.itemCode
                    modelItemCode = model.getItemCode();
                    // read model.uoms
                    modelUoms = model.getUoms();
                }


                // read model.description != null
                booleanDescriptionModelDescriptionNull = (modelDescription) != (null);
                // read model.category != null
                booleanCategoryModelCategoryNull = (modelCategory) != (null);
                // read model.brand != null
                booleanBrandModelBrandNull = (modelBrand) != (null);
                // read model.uoms.isEmpty()
                booleanUomsModelUomsIsEmpty = true;
                // The flag starts true, so a null list counts as empty; that hides the uoms view
                // and keeps String.join from being handed null.
                if ((modelUoms) != (null)) {
                    booleanUomsModelUomsIsEmpty = modelUoms.isEmpty();
                }
            if((dirtyFlags & 0x3L) != 0) {
                // Each condition sets one of a pair of local bits to record its branch: 0x200 or
                // 0x100 for description, 0x8 or 0x4 for category, and 0x800 or 0x400 for brand.
                if(booleanDescriptionModelDescriptionNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(booleanCategoryModelCategoryNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(booleanBrandModelBrandNull) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(booleanUomsModelUomsIsEmpty) {
                        // An empty list sets 0xa0 (0x80 | 0x20) and a non-empty one sets 0x50
                        // (0x40 | 0x10); only the non-empty case sets 0x10, which gates the join
                        // below.
                        dirtyFlags |= 0xa0L;
                }
                else {
                        dirtyFlags |= 0x50L;
                }
            }
                // read model.description != null ? View.VISIBLE : View.GONE
                descriptionVISIBLEGONE = ((booleanDescriptionModelDescriptionNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read model.category != null ? View.VISIBLE : View.GONE
                categoryVISIBLEGONE = ((booleanCategoryModelCategoryNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read model.brand != null ? View.VISIBLE : View.GONE
                brandVISIBLEGONE = ((booleanBrandModelBrandNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read model.uoms.isEmpty() ? View.GONE : View.VISIBLE
                uomsVISIBLEGONE = ((booleanUomsModelUomsIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Example: uoms ["kg", "box"] is non-empty, so bit 0x10 is set, the join gives "kg, box"
        // and the view is VISIBLE; an empty or null list never reaches String.join.
        if ((dirtyFlags & 0x10L) != 0) {

                // read String.join(", ", model.getUoms())
                androidStringJoinCommaSpaceModelUoms = java.lang.String.join(", ", modelUoms);
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // On an empty or null list the uoms text stays null, matching the GONE visibility
                // set below.
                if(booleanUomsModelUomsIsEmpty) {
                    androidStringJoinCommaSpaceModelUoms = null;
                }

            // Each optional view gets its text and then its visibility from the same null check,
            // so a hidden view never shows stale text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.brand, modelBrand);
            this.brand.setVisibility(brandVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.category, modelCategory);
            this.category.setVisibility(categoryVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, modelDescription);
            this.description.setVisibility(descriptionVISIBLEGONE);
            // Item code and item name have no visibility rule; a null value only clears their
            // text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemCode, modelItemCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemName, modelItemName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.uoms, androidStringJoinCommaSpaceModelUoms);
            this.uoms.setVisibility(uomsVISIBLEGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

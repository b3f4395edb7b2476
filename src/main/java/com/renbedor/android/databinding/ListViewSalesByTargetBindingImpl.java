/*
 * Concrete binding for list_view_sales_by_target that writes four model values into four
 * TextViews. mapBindings fills six slots: the root LinearLayout and the four text views take slots
 * 0 to 4, and scroll takes slot 5 from sViewsWithIds. setModel stores the model, sets dirty bit
 * 0x1L and schedules a rebind. executeBindings then takes and clears the flags under the lock,
 * reads the model, chooses the first label and writes all four texts. Flags 0x4L and 0x8L live
 * only inside one pass, where they record which side of the label choice was taken.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ListViewSalesByTargetBindingImpl extends ListViewSalesByTargetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scroll, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public ListViewSalesByTargetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The six slots are the root and four bound TextViews at 0 to 4, plus scroll at 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListViewSalesByTargetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.HorizontalScrollView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // These four TextViews have no public field and are written only by executeBindings.
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is not flag 0x1L but falls inside the 0x3L mask in executeBindings, so a
                // full invalidate rewrites all four texts even when no model was ever set.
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
        // Variable id 22 maps to setModel, and the same id is passed to notifyPropertyChanged.
        if (22 == variableId) {
            setModel((com.renbedor.android.plan.plan_sales.model.ViewSalesByBranchPerCategoryModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable com.renbedor.android.plan.plan_sales.model.ViewSalesByBranchPerCategoryModel Model) {
        // The model is stored before the flag is set, so the rebind requested below reads the new
        // value.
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
        // The flags are copied and cleared under the lock, so a setModel that runs during this
        // pass sets bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renbedor.android.plan.plan_sales.model.ViewSalesByBranchPerCategoryModel model = mModel;
        java.lang.String modelPercentValue = null;
        java.lang.String modelTargetValue = null;
        java.lang.String modelProductName = null;
        java.lang.String modelSaleValue = null;
        java.lang.String modelProductCategory = null;
        java.lang.String modelProductNameIsEmptyJavaLangObjectNullModelProductCategoryModelProductName = null;
        boolean modelProductNameIsEmpty = false;

        // 0x3L matches either a model change or a full invalidate, and all model reads depend on
        // it.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model all four strings stay null, so every TextView is given null.
                if (model != null) {
                    // read model.percentValue
                    modelPercentValue = model.percentValue();
                    // read model.targetValue
                    modelTargetValue = model.targetValue();
                    // read model.productName
                    modelProductName = model.getProductName();
                    // read model.saleValue
                    modelSaleValue = model.saleValue();
                }


                // A null product name leaves modelProductNameIsEmpty false, so the label then uses
                // the null name rather than the category.
                if (modelProductName != null) {
                    // read model.productName.isEmpty()
                    modelProductNameIsEmpty = modelProductName.isEmpty();
                }
            // Records the branch, setting 0x8L when the name is empty and 0x4L otherwise; the
            // outer check already guarantees this condition holds.
            if((dirtyFlags & 0x3L) != 0) {
                if(modelProductNameIsEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // The category is read only on the empty-name branch. For example, a name of "" sets 0x8L
        // and the label becomes the category, while a name of "A1" sets 0x4L and the category is
        // never read.
        if ((dirtyFlags & 0x8L) != 0) {

                if (model != null) {
                    // read model.productCategory
                    modelProductCategory = model.getProductCategory();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // read model.productName.isEmpty() ? model.productCategory : model.productName
                modelProductNameIsEmptyJavaLangObjectNullModelProductCategoryModelProductName = ((modelProductNameIsEmpty) ? (modelProductCategory) : (modelProductName));
        }
        // Writes all four texts in one block whenever the model bit or the invalidate bit was set.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelProductNameIsEmptyJavaLangObjectNullModelProductCategoryModelProductName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelTargetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelSaleValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, modelPercentValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
        flag 2 (0x4L): model.productName.isEmpty() ? model.productCategory : model.productName
        flag 3 (0x8L): model.productName.isEmpty() ? model.productCategory : model.productName
    flag mapping end*/
}

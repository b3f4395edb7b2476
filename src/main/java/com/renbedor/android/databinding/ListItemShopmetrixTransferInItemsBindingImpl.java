/*
 * Concrete binding that shows an ICTransferInItems in a CardView with four TextViews: labelled
 * name and code, plus two quantity strings whose views hide when empty. setViewModel and
 * invalidateAll set bits in mDirtyFlags under a lock on the binding and request a rebind.
 * executeBindings takes and clears those bits, reads the four getters and derives a visibility for
 * each quantity view. It then writes all text and visibility in one step.
 */
package com.renbedor.android.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListItemShopmetrixTransferInItemsBindingImpl extends ListItemShopmetrixTransferInItemsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both tables stay null because the layout has no includes and no views bound only by id.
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

    public ListItemShopmetrixTransferInItemsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings returns five views: the CardView root at slot 0 and four TextViews at slots
        // 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemShopmetrixTransferInItemsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // mapBindings found the view by its tag; the tag is cleared once the field holds it.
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
        // Forces a first pass so text and visibility are set even with no model yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the flags with 0x2, which alone passes the 0x3 mask and so rebinds
            // everything.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 34 is handled; other ids return false and change nothing.
        boolean variableSet = true;
        // 34 is the id of the viewModel variable
        if (34 == variableId) {
            setViewModel((com.renbedor.android.shopmetrix_report.model.ICTransferInItems) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.renbedor.android.shopmetrix_report.model.ICTransferInItems ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Set under the lock so a concurrent pass either takes this bit or leaves it for the
            // pass requested below.
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners that viewModel changed; the views update only when the
        // requested pass runs.
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field triggers a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags in one locked step so a setter racing this pass leaves a
            // new bit instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renbedor.android.shopmetrix_report.model.ICTransferInItems viewModel = mViewModel;
        java.lang.String viewModelCode = null;
        java.lang.String viewModelTransferInSmallest = null;
        // Both start at 0, which equals View.VISIBLE; they are recomputed whenever a bit in 0x3 is
        // set.
        int viewModelTransferInSmallestIsEmptyViewGONEViewVISIBLE = 0;
        int viewModelTransferInBiggestIsEmptyViewGONEViewVISIBLE = 0;
        java.lang.String viewModelTransferInBiggest = null;
        boolean viewModelTransferInSmallestIsEmpty = false;
        boolean viewModelTransferInBiggestIsEmpty = false;
        java.lang.String viewModelName = null;
        // With a null model these end up as the label followed by the text null, e.g. "Code :
        // null".
        java.lang.String stringValueOfViewModelName = "Name :  " + viewModelName;
        java.lang.String stringValueOfViewModelCode = "Code :  " + viewModelCode;

        if ((dirtyFlags & 0x3L) != 0) {



                // When the model is null all four strings stay null, so both emptiness checks
                // below give false and both quantity views stay visible.
                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                    // read viewModel.transferInBiggest
                    viewModelTransferInBiggest = viewModel.getTransferInBiggest();
                    // read viewModel.code
                    viewModelCode = viewModel.getCode();
                    // read viewModel.transferInSmallest
                    viewModelTransferInSmallest = viewModel.getTransferInSmallest();
                }


                // read ("Name :  " + viewModel.name)
                stringValueOfViewModelName = "Name :  " + viewModelName;
                // read ("Code :  " + viewModel.code)
                stringValueOfViewModelCode = "Code :  " + viewModelCode;
                // read viewModel.transferInBiggest.isEmpty()
                viewModelTransferInBiggestIsEmpty = viewModelTransferInBiggest != null ? viewModelTransferInBiggest.isEmpty() : false;
                if((dirtyFlags & 0x3L) != 0) {
                    if(viewModelTransferInBiggestIsEmpty) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                // read viewModel.transferInSmallest.isEmpty()
                viewModelTransferInSmallestIsEmpty = viewModelTransferInSmallest != null ? viewModelTransferInSmallest.isEmpty() : false;
                if((dirtyFlags & 0x3L) != 0) {
                    if(viewModelTransferInSmallestIsEmpty) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // read viewModel.transferInBiggest.isEmpty() ? View.GONE : View.VISIBLE
                viewModelTransferInBiggestIsEmptyViewGONEViewVISIBLE = ((viewModelTransferInBiggestIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read viewModel.transferInSmallest.isEmpty() ? View.GONE : View.VISIBLE
                viewModelTransferInSmallestIsEmptyViewGONEViewVISIBLE = ((viewModelTransferInSmallestIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Views 1 and 2 get the labelled name and code; views 3 and 4 get the raw smallest and
        // biggest strings with no label.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, stringValueOfViewModelName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, stringValueOfViewModelCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelTransferInSmallest);
            // An empty string hides view 3 with GONE, while null counts as not empty, so the view
            // stays VISIBLE with no text.
            this.mboundView3.setVisibility(viewModelTransferInSmallestIsEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelTransferInBiggest);
            // Same rule for the biggest quantity: "" gives GONE, null or any non-empty text gives
            // VISIBLE.
            this.mboundView4.setVisibility(viewModelTransferInBiggestIsEmptyViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}

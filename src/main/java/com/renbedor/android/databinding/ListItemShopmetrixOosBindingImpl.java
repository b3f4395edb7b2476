/*
 * Concrete binding that fills four TextViews inside a CardView from an OutOfStockSummary.
 * setViewModel or invalidateAll sets a bit in mDirtyFlags and requests a rebind. The library later
 * calls executeBindings, which takes and clears the flags, reads uniqueId, transactionDate,
 * username and productCount, and prefixes each with a fixed label. It then pushes the four strings
 * into the views. mDirtyFlags is the state shared between the setters and the binding pass, and
 * every access to it synchronizes on the binding.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ListItemShopmetrixOosBindingImpl extends ListItemShopmetrixOosBinding  {

    /**
     * Both tables stay null because the layout has no included layouts and no views bound only by
     * id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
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

    public ListItemShopmetrixOosBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns the five bound views, indexed by their
        // binding slot, for the private constructor to store.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemShopmetrixOosBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // mapBindings found each view through its tag, so the tag is cleared once the view is held
        // in a field.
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
        // Marks the binding dirty so the first pass fills all four views even before any model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the flags rather than OR-ing them; the 0x2 bit alone still passes the 0x3
            // mask in executeBindings, so a full rebind follows.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed, e.g. right after setViewModel sets 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 34 is handled; any other id returns false and leaves the binding untouched.
        boolean variableSet = true;
        // 34 is the id of the viewModel variable
        if (34 == variableId) {
            setViewModel((com.renbedor.android.shopmetrix_report.model.OutOfStockSummary) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.renbedor.android.shopmetrix_report.model.OutOfStockSummary ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Set under the lock so a concurrent executeBindings either takes this bit or leaves
            // it for the pass requested just below.
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners that viewModel changed; the views themselves refresh only when
        // the requested pass runs.
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field is tracked and no field change ever
        // asks for a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a setter that runs during this pass
        // leaves a fresh bit instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renbedor.android.shopmetrix_report.model.OutOfStockSummary viewModel = mViewModel;
        java.lang.String viewModelTransactionDateViewModel2 = null;
        java.lang.String viewModelProductCountViewModel4 = null;
        java.lang.String viewModelUsernameViewModel6 = null;
        // These defaults are replaced whenever a bit in 0x3 is set; with a null model the getters
        // are skipped, and string concatenation turns each null into the text null, e.g. "Username
        // :  null".
        java.lang.String stringValueOfViewModelProductCount = "Number of Products :  " + viewModelProductCountViewModel4;
        java.lang.String viewModelUniqueId = null;
        java.lang.String stringValueOfViewModelUniqueId = "Transaction ID :  " + viewModelUniqueId;
        java.lang.String stringValueOfViewModelTransactionDate = "Transaction Date :  " + viewModelTransactionDateViewModel2;
        java.lang.String stringValueOfViewModelUsername = "Username :  " + viewModelUsernameViewModel6;

        // 0x3 covers both the viewModel bit and the invalidate-all bit, so a new model and a full
        // invalidation take the same path.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.productCount
                    viewModelProductCountViewModel4 = viewModel.getProductCount();
                    // read viewModel.uniqueId
                    viewModelUniqueId = viewModel.getUniqueId();
                    // read viewModel.transactionDate
                    viewModelTransactionDateViewModel2 = viewModel.getTransactionDate();
                    // read viewModel.username
                    viewModelUsernameViewModel6 = viewModel.getUsername();
                }


                // read ("Number of Products :  " + viewModel.productCount)
                stringValueOfViewModelProductCount = "Number of Products :  " + viewModelProductCountViewModel4;
                // read ("Transaction ID :  " + viewModel.uniqueId)
                stringValueOfViewModelUniqueId = "Transaction ID :  " + viewModelUniqueId;
                // read ("Transaction Date :  " + viewModel.transactionDate)
                stringValueOfViewModelTransactionDate = "Transaction Date :  " + viewModelTransactionDateViewModel2;
                // read ("Username :  " + viewModel.username)
                stringValueOfViewModelUsername = "Username :  " + viewModelUsernameViewModel6;
        }
        // Text is pushed only when a bit in 0x3 was set: view 1 gets the ID, view 2 the date, view
        // 3 the username and view 4 the product count.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, stringValueOfViewModelUniqueId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, stringValueOfViewModelTransactionDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, stringValueOfViewModelUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, stringValueOfViewModelProductCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Binds a branch list item: a root LinearLayout with two TextViews that show a Branch's name and
 * code. The public constructor finds the three views and the private one passes the two TextViews
 * to the base class, clears the view tags and marks the whole binding dirty. setBranch stores the
 * model, sets flag 0x1 and asks for a rebind. executeBindings later takes and clears the flags
 * under the object's lock and, if any relevant flag is set, writes the name and code into the
 * TextViews.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ListCounterpartBranchBindingImpl extends ListCounterpartBranchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListCounterpartBranchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped: slot 0 is the root LinearLayout and slots 1 and 2 are the
        // TextViews. No include or id tables are given, so the views are located through their
        // binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListCounterpartBranchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView19.setTag(null);
        this.textView20.setTag(null);
        setRootTag(root);
        // The all-ones start value is replaced by 0x2, so the first pass writes text even before
        // any Branch is set; with no branch, both TextViews receive null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only variable id 4 is accepted. Any other id leaves the binding unchanged and returns
        // false, so the caller can tell that the value was not stored.
        if (4 == variableId) {
            setBranch((com.renbedor.android.counterpart.model.Branch) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBranch(@Nullable com.renbedor.android.counterpart.model.Branch Branch) {
        this.mBranch = Branch;
        // The flag is set under the same lock that executeBindings takes, so a set that arrives
        // during a pass is kept for the next pass and is not lost.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed in one locked step, so hasPendingBindings reports false
        // once this pass has claimed the work.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String CounterpartBranchName = null;
        com.renbedor.android.counterpart.model.Branch branch = mBranch;
        java.lang.String CounterpartBranchCode = null;

        // Mask 0x3 covers both the branch flag and the invalidate flag. Just after construction
        // the flags are 0x2, and 0x2 & 0x3 = 2, so the views are written.
        if ((dirtyFlags & 0x3L) != 0) {



                if (branch != null) {
                    // read branch.branchName
                    CounterpartBranchName = branch.getBranchName();
                    // read branch.branchCode
                    CounterpartBranchCode = branch.getBranchCode();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView19, CounterpartBranchName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView20, CounterpartBranchCode);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): branch
        flag 1 (0x2L): null
    flag mapping end*/
}

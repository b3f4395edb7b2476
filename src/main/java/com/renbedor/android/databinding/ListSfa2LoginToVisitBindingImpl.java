/*
 * Binds a Visit to a visit card. The constructor maps 9 views into an array, hands them to the
 * base class and schedules a first bind. setModel sets bit 0x1 and invalidateAll sets bit 0x2 in
 * mDirtyFlags, and each requests a rebind. executeBindings takes and clears the flags under the
 * lock. When either bit is set, it writes the visit's branch code and branch name into two text
 * views.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.renbedor.android.R;
import com.renbedor.android.main.Visit;

public class ListSfa2LoginToVisitBindingImpl extends ListSfa2LoginToVisitBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The root at slot 0 and the two bound text views at slots 1 and 2 are absent here;
        // mapBindings finds those views through their layout tags.
        sViewsWithIds.put(R.id.headerLayout, 3);
        sViewsWithIds.put(R.id.buttonQuickMap, 4);
        sViewsWithIds.put(R.id.branch_image, 5);
        sViewsWithIds.put(R.id.textViewContactPerson, 6);
        sViewsWithIds.put(R.id.switch_visited, 7);
        sViewsWithIds.put(R.id.user_image_template, 8);
    }
    /**
     * Starts with every bit set, until the constructor's invalidateAll replaces the value with
     * 0x2.
     */
    private long mDirtyFlags = -1L;

    public ListSfa2LoginToVisitBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots, 0 to 8, matching the highest index, 8, above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListSfa2LoginToVisitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The card root at slot 0 becomes cardView, slot 1 becomes textViewStoreName and slot 2
        // becomes textViewBranchCode.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            );
        // These tags were only needed to find the bound views during mapping, so they are cleared.
        this.cardView.setTag(null);
        this.textViewBranchCode.setTag(null);
        this.textViewStoreName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning drops a pending 0x1 bit, which loses nothing because 0x2 alone passes the
            // 0x3 test in executeBindings.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 22 is accepted; any other id returns false and leaves the model
        // unchanged.
        if (22 == variableId) {
            setModel((Visit) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(Visit Model) {
        this.mModel = Model;
        synchronized(this) {
            // OR keeps a pending 0x2 bit, so flags of 0x2 become 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of the bindable property with id 22 before scheduling the rebind.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under one lock means a setModel during this pass sets a new bit
            // and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelBranchName = null;
        java.lang.String modelBranchCode = null;
        com.renbedor.android.main.Visit model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves both strings null, which clears the two text views instead
                // of keeping old values.
                if (model != null) {
                    // read model.branchName
                    modelBranchName = model.getBranchName();
                    // read model.branchCode
                    modelBranchCode = model.getBranchCode();
                }
        }
        // The branch name goes to the store name view and the branch code to the branch code view.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.textViewBranchCode, modelBranchCode);
            TextViewBindingAdapter.setText(this.textViewStoreName, modelBranchName);
        }
    }
}

/*
 * Binds a FieldExecutionStandard to a text row: the model's standard name goes to an internal text
 * view and its notes go to textNote. setModel sets dirty bit 0x1 and schedules a pass, and
 * invalidateAll sets bit 0x2. executeBindings clears the bits under the lock and rewrites both
 * texts whenever either bit was set.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListFexSubordinateTextBindingImpl extends ListFexSubordinateTextBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id; all three slots of the bindings array are filled from the
        // layout's tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ListFexSubordinateTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root layout, 1 the name text view, 2 the note text view that is
        // passed up as textNote.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListFexSubordinateTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Clearing the tags drops the markers used during lookup.
        this.textNote.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with bit 0x2 alone, which still passes the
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 22 is the only one handled; any other id returns false.
        if (22 == variableId) {
            setModel((com.renbedor.android.subordinate_view.model.FieldExecutionStandard) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.renbedor.android.subordinate_view.model.FieldExecutionStandard Model) {
        this.mModel = Model;
        synchronized(this) {
            // Example: with the constructor's 0x2 still pending, this makes the flags 0x3, and one
            // pass then updates both texts.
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
            // Taking and zeroing the flags in one locked step means a model set during this pass
            // triggers its own later pass.
            mDirtyFlags = 0;
        }
        java.lang.String modelNotes = null;
        java.lang.String modelStandardName = null;
        // model
        com.renbedor.android.subordinate_view.model.FieldExecutionStandard Model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model both texts are set to null, which blanks the row.
                if (Model != null) {
                    // read model.getNotes()
                    modelNotes = Model.getNotes();
                    // read model.getStandardName()
                    modelStandardName = Model.getStandardName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelStandardName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textNote, modelNotes);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Writes a FieldExecutionStandard into the multichoice row's checkbox and three text views using a
 * dirty-flag scheme. setModel and invalidateAll only set bits in mDirtyFlags and request a rebind.
 * executeBindings later copies and clears those bits under the object's lock, reads the checked
 * state, name, note and score from the model, and pushes them to the views. Either bit, 0x1 for a
 * new model or 0x2 for a full refresh, triggers the same complete update, so there is no partial
 * refresh per property.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ListFexSubordinateMultichoiceBindingImpl extends ListFexSubordinateMultichoiceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_field_execution_performance_summary_element_multi_choice_image, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListFexSubordinateMultichoiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root LinearLayout, 1 to 4 the checkbox and the three text views, 5
        // the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListFexSubordinateMultichoiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clearing the tags that were used to locate the views leaves them untagged; the image is
        // skipped because it was found by id, not by tag.
        this.listFieldExecutionPerformanceSummaryElementMultiChoiceCheckBox.setTag(null);
        this.listFieldExecutionPerformanceSummaryElementMultiChoiceName.setTag(null);
        this.listFieldExecutionPerformanceSummaryElementMultiChoiceNote.setTag(null);
        this.listFieldExecutionPerformanceSummaryElementMultiChoiceScore.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass writes the views even if setModel is never
        // called; this replaces the field's all-ones starting value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing can drop a pending 0x1 bit, but 0x2 alone already
                // makes executeBindings refresh every view.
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
        // Returns false for any id other than 22, so the caller learns this layout has no such
        // variable; a value of the wrong type for 22 fails the cast.
        boolean variableSet = true;
        // 22 is the generated id of the "model" variable
        if (22 == variableId) {
            setModel((com.renbedor.android.subordinate_view.model.FieldExecutionStandard) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.renbedor.android.subordinate_view.model.FieldExecutionStandard Model) {
        // The field is written before the flag is set, and executeBindings reads mModel only after
        // taking the flags, so that pass sees this model.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered for property 22; the views themselves change later, when
        // the requested rebind runs.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the count passed to super is 0), so changes inside the
        // model never cause a rebind on their own; only a new setModel or invalidateAll does.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting in one locked step means a setModel arriving during this pass
            // sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renbedor.android.subordinate_view.model.FieldExecutionStandard model = mModel;
        java.lang.String modelScoreReadable = null;
        java.lang.String modelNoteReadable = null;
        java.lang.String modelStandardName = null;
        boolean modelChecked = false;

        // Example: after construction and one setModel call, dirtyFlags is 0x2 | 0x1 = 0x3; with a
        // null model the defaults stay, so the checkbox ends up unchecked and all three texts are
        // set to null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read model.scoreReadable
                    modelScoreReadable = model.scoreReadable();
                    // read model.noteReadable
                    modelNoteReadable = model.noteReadable();
                    // read model.standardName
                    modelStandardName = model.getStandardName();
                    // read model.checked
                    modelChecked = model.isChecked();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.listFieldExecutionPerformanceSummaryElementMultiChoiceCheckBox, modelChecked);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listFieldExecutionPerformanceSummaryElementMultiChoiceName, modelStandardName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listFieldExecutionPerformanceSummaryElementMultiChoiceNote, modelNoteReadable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listFieldExecutionPerformanceSummaryElementMultiChoiceScore, modelScoreReadable);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Keeps a single-choice list row in step with a FieldExecutionStandard model. setModel or
 * setVariable stores the model, marks a dirty bit and schedules a pass through requestRebind.
 * executeBindings then copies the model's checked state, standard name, readable note and readable
 * score into the row's radio button and three text views. The dirty bits in mDirtyFlags are shared
 * between the setter and the binding pass, so every read or write of them happens under the object
 * lock.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;

public class ListFexSubordinateSingleChoiceBindingImpl extends ListFexSubordinateSingleChoiceBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the image view is found by resource id, into slot 5 of the bindings array; slots 0
        // to 4 are found through the tags the layout gives them.
        sViewsWithIds.put(R.id.list_field_execution_performance_summary_element_multi_choice_image, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListFexSubordinateSingleChoiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has six slots: index 0 is the root LinearLayout, 1 to 4 hold the button and
        // three text views, and 5 holds the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListFexSubordinateSingleChoiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clearing the tags removes the markers mapBindings used to find these views, so
        // afterwards they read as ordinary views.
        this.listFieldExecutionPerformanceSummaryElementMultiChoiceCheckBox.setTag(null);
        this.listFieldExecutionPerformanceSummaryElementMultiChoiceName.setTag(null);
        this.listFieldExecutionPerformanceSummaryElementMultiChoiceNote.setTag(null);
        this.listFieldExecutionPerformanceSummaryElementMultiChoiceScore.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces a first pass before any model is set; with a null model the text views get null
        // text and the button is unchecked.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the all-ones starting value is replaced by the
                // single rebind-everything bit 0x2.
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
        // Only variable id 22 is accepted; any other id returns false and leaves the model
        // unchanged, and a value of the wrong type fails the cast with ClassCastException.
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
            // Example: right after construction the flags are 0x2; after setModel they are 0x3, so
            // the next executeBindings sees 0x3 & 0x3 != 0 and refreshes all four views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no change reported by a watched object ever
        // triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step, so a setModel that arrives during
            // this pass sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelStandardName = null;
        boolean modelIsChecked = false;
        // model
        com.renbedor.android.subordinate_view.model.FieldExecutionStandard Model = mModel;
        // model.noteReadable()
        java.lang.String modelNoteReadable = null;
        // model.scoreReadable()
        java.lang.String modelScoreReadable = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model keeps the defaults: null text on the three text views and an
                // unchecked button.
                if (Model != null) {
                    // read model.isChecked()
                    modelIsChecked = Model.isChecked();
                    // read model.noteReadable()
                    modelNoteReadable = Model.noteReadable();
                    // read model.getStandardName()
                    modelStandardName = Model.getStandardName();
                    // read model.scoreReadable()
                    modelScoreReadable = Model.scoreReadable();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.listFieldExecutionPerformanceSummaryElementMultiChoiceCheckBox, modelIsChecked);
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

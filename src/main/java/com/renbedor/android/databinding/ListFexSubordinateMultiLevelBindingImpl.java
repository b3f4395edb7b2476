/*
 * Concrete binding for the list_fex_subordinate_multi_level layout. It puts a
 * FieldExecutionStandard's getStandardName() into the text view at slot 1 and only hands the radio
 * group at slot 2 to the parent. setModel stores the model, sets bit 0x1, notifies id 22 and
 * requests a rebind. executeBindings then takes and clears the flags under the lock and, when bit
 * 0x1 or 0x2 is set, reads the name and sets the text. Nothing in this class reads or sets the
 * radio group after construction.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ListFexSubordinateMultiLevelBindingImpl extends ListFexSubordinateMultiLevelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the radio group is found by id, at slot 2. The root at slot 0 and the text view at
        // slot 1 are found through their binding tags, so mapBindings gets 3 slots.
        sViewsWithIds.put(R.id.rdg_selection, 2);
    }
    @NonNull
    private final LinearLayout mboundView0;
    // bit 0x1: model changed, bit 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public ListFexSubordinateMultiLevelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListFexSubordinateMultiLevelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (RadioGroup) bindings[2]
            );
        // Clears the tag the text view carried for mapping. The radio group was located by id and
        // needs no such step.
        this.listFieldExecutionPerformanceSummaryElementMultiLevelName.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // A full rebind comes first, so the text is set once even if no model is ever assigned.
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
        // Any other id returns false. A value that is not a FieldExecutionStandard under id 22
        // fails the cast with ClassCastException.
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
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        // Schedules executeBindings instead of running it now, so several setModel calls made
        // before it runs collapse into one pass that uses the last model.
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
            // The snapshot and the clear happen together, so a setModel running at the same time
            // is not lost.
            mDirtyFlags = 0;
        }
        com.renbedor.android.subordinate_view.model.FieldExecutionStandard model = mModel;
        java.lang.String modelStandardName = null;

        // Example: right after the constructor the flags are 0x2, and 0x2 & 0x3 = 2, so the text
        // is set even though the model is null.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model, modelStandardName stays null and the text view is set with
                // null.
                if (model != null) {
                    // read model.standardName
                    modelStandardName = model.getStandardName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listFieldExecutionPerformanceSummaryElementMultiLevelName, modelStandardName);
        }
    }
}

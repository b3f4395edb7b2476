/*
 * Shows an FdcKpi's kpiName as the text of a checkbox inside a LinearLayout row. setModel stores
 * the model, raises dirty bit 0x1 and requests a rebind. executeBindings then takes and clears the
 * bits under the instance lock, reads the name and writes it to the checkbox.
 */
package com.renbedor.android.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListKpiSelectorBindingImpl extends ListKpiSelectorBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListKpiSelectorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Two binding slots, both found by tag: slot 0 is the LinearLayout root and slot 1 the
        // CheckBox.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListKpiSelectorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            );
        this.checkbox.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing rather than OR-ing is fine because 0x1 and 0x2 trigger the same
                // update.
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
        // Only id 22 is taken. Other ids return false, and a non-FdcKpi value fails the cast.
        boolean variableSet = true;
        // 22 is the variable id of model
        if (22 == variableId) {
            setModel((com.renbedor.android.field_data_capture2.model.FdcKpi) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.renbedor.android.field_data_capture2.model.FdcKpi Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Zeroed under the lock so a setModel during the pass raises a new bit and is bound
            // next time.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ModelKpiName = null;
        com.renbedor.android.field_data_capture2.model.FdcKpi model = mModel;

        // With a null model, ModelKpiName stays null and the checkbox text is cleared.
        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read Model.kpiName
                    ModelKpiName = model.getKpiName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the label is bound; the checked state is left to the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.checkbox, ModelKpiName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model
        flag 1 (0x2L): null
    flag mapping end*/
}

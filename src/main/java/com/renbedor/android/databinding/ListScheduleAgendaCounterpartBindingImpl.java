/*
 * Renders a ScheduleAgenda into three text views. setModel stores the model, sets dirty bit 0x1
 * and requests a rebind; executeBindings later writes branch code, branch name and formatted time
 * into the texts. The root LinearLayout doubles as the linearList field, and only the check box is
 * located by id; the model gives it no value. Flags are read and cleared under the instance lock,
 * so a change made during a pass triggers another pass instead of being lost.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ListScheduleAgendaCounterpartBindingImpl extends ListScheduleAgendaCounterpartBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the check box has an id entry, in slot 4. Slots 0 to 3 are filled by mapBindings
        // from binding tags, hence the count 5.
        sViewsWithIds.put(R.id.check_selected_request, 4);
    }

    public ListScheduleAgendaCounterpartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListScheduleAgendaCounterpartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root, so linearList is the root view itself. The name text sits in slot 1
        // and the code text in slot 2, the reverse of their parameter order.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the lookup tags on the root and the three bound texts; the check box is left as
        // is because it was found by id.
        this.linearList.setTag(null);
        this.listSchedulesAgendaBranchCode.setTag(null);
        this.listSchedulesAgendaBranchName.setTag(null);
        this.listSchedulesAgendaDescription.setTag(null);
        setRootTag(root);
        // The field initializer set all flag bits; invalidateAll narrows them to 0x2 and schedules
        // the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the invalidate-all bit and falls inside mask 0x3, so the first pass
                // writes the texts even when no model is set.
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
        // Only id 22 is accepted and any other id returns false. A value that is not a
        // ScheduleAgenda throws ClassCastException.
        boolean variableSet = true;
        // 22: model variable id
        if (22 == variableId) {
            setModel((com.renbedor.android.counterpart.model.ScheduleAgenda) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.renbedor.android.counterpart.model.ScheduleAgenda Model) {
        // The model is stored before the flag and the notification, so the pass scheduled by
        // requestRebind reads it.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing inside the lock lets a setModel racing with this pass set bit 0x1 again,
            // which leads to another rebind.
            mDirtyFlags = 0;
        }
        com.renbedor.android.counterpart.model.ScheduleAgenda model = mModel;
        java.lang.String modelBranchName = null;
        java.lang.String modelBranchCode = null;
        java.lang.String modelFormattedTime = null;

        // Mask 0x3 joins bit 0x1 from setModel and bit 0x2 from invalidateAll. For example, flags
        // 0x1 give 0x1 & 0x3 = 1, so all three texts are rewritten.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves all three strings null, which clears the texts.
                if (model != null) {
                    // read model.branchName
                    modelBranchName = model.getBranchName();
                    // read model.branchCode
                    modelBranchCode = model.getBranchCode();
                    // read model.formattedTime
                    modelFormattedTime = model.getFormattedTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listSchedulesAgendaBranchCode, modelBranchCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listSchedulesAgendaBranchName, modelBranchName);
            // The description view shows the model's formatted time.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listSchedulesAgendaDescription, modelFormattedTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}

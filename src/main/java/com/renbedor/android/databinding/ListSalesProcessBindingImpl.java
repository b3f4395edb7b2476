/*
 * Connects a SalesProcessModel to three text views of list_sales_process. setModel stores the
 * model, raises dirty bit 0x1 and schedules a rebind; executeBindings later copies the model's
 * account code name, sales process name and description into the texts. A flag word guarded by the
 * instance lock records what changed between passes, and executeBindings takes and clears it in
 * one step, so setters may run while a pass is pending. The adapter is kept in its field but feeds
 * no view.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ListSalesProcessBindingImpl extends ListSalesProcessBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the spinner and the button have id entries, in slots 4 and 5. The root at 0 and the
        // texts at 1 to 3 are found by mapBindings through their binding tags, hence the count 6.
        sViewsWithIds.put(R.id.stage_spinner, 4);
        sViewsWithIds.put(R.id.task, 5);
    }
    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView2;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView3;

    public ListSalesProcessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListSalesProcessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            );
        // Clears the lookup tags on the found views so they are not treated as bind targets again;
        // setRootTag then stores this binding on the root.
        this.accountCodeName.setTag(null);
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.google.android.material.textview.MaterialTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.google.android.material.textview.MaterialTextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x4, so the first pass writes every text even
        // before a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 is the invalidate-all bit. It falls inside the 0x5 mask tested in
                // executeBindings, so this value alone is enough to refresh the texts.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the one left by construction, reports pending work until
        // executeBindings zeroes the word.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown id returns false so the caller knows nothing was stored. A value of the wrong
        // type for a known id throws ClassCastException.
        boolean variableSet = true;
        // 22: model variable id, 1: adapter variable id
        if (22 == variableId) {
            setModel((com.renbedor.android.sales_process_stage.model.SalesProcessModel) variable);
        }
        else if (1 == variableId) {
            setAdapter((com.renbedor.android.sales_process_stage.adapter.SalesProcessAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.renbedor.android.sales_process_stage.model.SalesProcessModel Model) {
        // The field is written before the rebind is requested, so the scheduled pass reads the new
        // model. notifyPropertyChanged also tells anyone observing this binding's model property.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable com.renbedor.android.sales_process_stage.adapter.SalesProcessAdapter Adapter) {
        // Sets no flag and requests no rebind, because no view in executeBindings reads the
        // adapter.
        this.mAdapter = Adapter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means a setModel that lands during this pass
            // sets bit 0x1 again and triggers another rebind, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renbedor.android.sales_process_stage.model.SalesProcessModel model = mModel;
        java.lang.String modelSalesProcessName = null;
        java.lang.String modelAccountCodeName = null;
        java.lang.String modelSalesProcessDesc = null;

        // Mask 0x5 covers the model bit and the invalidate-all bit. After setModel the flags are
        // 0x1, and 0x1 & 0x5 is 1, so the texts refresh; a lone adapter bit 0x2 gives 0 and skips
        // the work.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null model the three strings stay null, so the text views are cleared
                // rather than keeping their old text.
                if (model != null) {
                    // read model.accountCodeName
                    modelAccountCodeName = model.getAccountCodeName();
                    // read model.salesProcessDesc
                    modelSalesProcessDesc = model.getSalesProcessDesc();
                    // read model.salesProcessName
                    modelSalesProcessName = model.getSalesProcessName();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountCodeName, modelAccountCodeName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelSalesProcessName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelSalesProcessDesc);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): adapter
        flag 2 (0x4L): null
    flag mapping end*/
}

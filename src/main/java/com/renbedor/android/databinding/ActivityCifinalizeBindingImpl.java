/*
 * Concrete binding for activity_cifinalize that only finds views: it has no variables, no observed
 * fields and no expressions. The constructor maps six views, passes five of them to the parent
 * constructor and keeps the root layout privately. Its dirty-flag cycle carries nothing to bind,
 * so hasPendingBindings returns false after the first executeBindings.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;

public class ActivityCifinalizeBindingImpl extends ActivityCifinalizeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These fill slots 1 to 5 of the bindings array, and slot 0 is the root, which is why
        // mapBindings is given a size of 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_up_scroll_view, 1);
        sViewsWithIds.put(R.id.txt_source_of_coca_cola, 2);
        sViewsWithIds.put(R.id.txt_source_of_pepsi, 3);
        sViewsWithIds.put(R.id.txt_source_of_abi, 4);
        sViewsWithIds.put(R.id.btn_save, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * -1 keeps the binding pending until invalidateAll sets the single bit it uses, 0x1.
     */
    private long mDirtyFlags = -1L;
    public ActivityCifinalizeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityCifinalizeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The observed-field count is 0 because nothing in this layout is registered for changes.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.ScrollView) bindings[1]
            , (com.renbedor.android.widgets.RenbedorTextInputEditText) bindings[4]
            , (com.renbedor.android.widgets.RenbedorTextInputEditText) bindings[2]
            , (com.renbedor.android.widgets.RenbedorTextInputEditText) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is ever registered, so there is never a change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to push into the views, and clearing the flags is all this pass does.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

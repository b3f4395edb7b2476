/*
 * Fills a location card from a MappedLocation: the account and branch names, the quick-mapped
 * type, and two status labels with their colors. setModel stores the model, raises dirty bit 0x1
 * and requests a rebind. executeBindings takes and clears the bits under the instance lock, reads
 * seven properties in one pass and writes them to the views. Two image views are captured by id
 * and receive no model data.
 */
package com.renbedor.android.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;

public class ListMappedLocations2BindingImpl extends ListMappedLocations2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.list_is_sync_iv, 6);
        sViewsWithIds.put(R.id.list_image_iv, 7);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public ListMappedLocations2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Eight slots in total: slot 0 is the root card, slots 1 to 5 are tagged texts, and slots
        // 6 and 7 are the id-mapped images.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ListMappedLocations2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Slot 2 feeds the account name and slot 1 the branch name. A wrong view type throws
        // ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Only the five tagged text views and the root have tags to clear; the id-mapped images
        // are skipped.
        this.listAccountNameTv.setTag(null);
        this.listBranchNameTv.setTag(null);
        this.listIsPotentialTv.setTag(null);
        this.listStatusTv.setTag(null);
        this.listUploadStatusTv.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending 0x1 bit, which is harmless because both bits lead to the
                // same full refresh.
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
        // Only id 22 is consumed. Anything else returns false, and a non-MappedLocation value
        // fails the cast.
        boolean variableSet = true;
        // 22 is the variable id of model
        if (22 == variableId) {
            setModel((com.renbedor.android.quickmap_2.model.MappedLocation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.renbedor.android.quickmap_2.model.MappedLocation Model) {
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
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a setModel arriving mid-pass raise a new bit and get
            // its own pass.
            mDirtyFlags = 0;
        }
        java.lang.String modelBranchName = null;
        java.lang.String modelAccountName = null;
        java.lang.String modelUploadStatusLabel = null;
        // With a null model, every text stays null and is still written to its view.
        int modelStatusFontColor = 0;
        java.lang.String modelQuickMappedType = null;
        java.lang.String modelStatusLabel = null;
        int modelUploadStatusFontColor = 0;
        com.renbedor.android.quickmap_2.model.MappedLocation model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read Model.branchName
                    modelBranchName = model.getBranchName();
                    // read Model.accountName
                    modelAccountName = model.getAccountName();
                    // read Model.uploadStatusLabel
                    modelUploadStatusLabel = model.getUploadStatusLabel();
                    // read Model.statusFontColor
                    modelStatusFontColor = model.getStatusFontColor();
                    // read Model.quickMappedType
                    modelQuickMappedType = model.getQuickMappedType();
                    // read Model.statusLabel
                    modelStatusLabel = model.getStatusLabel();
                    // read Model.uploadStatusFontColor
                    modelUploadStatusFontColor = model.getUploadStatusFontColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listAccountNameTv, modelAccountName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listBranchNameTv, modelBranchName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listIsPotentialTv, modelQuickMappedType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listStatusTv, modelStatusLabel);
            // Each status label is paired with its own color int, which is handed to
            // BindingAdaptersKt.setTextColorRes; for a null model that int is 0.
            com.renbedor.android.util.BindingAdaptersKt.setTextColorRes(this.listStatusTv, modelStatusFontColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listUploadStatusTv, modelUploadStatusLabel);
            com.renbedor.android.util.BindingAdaptersKt.setTextColorRes(this.listUploadStatusTv, modelUploadStatusFontColor);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change needs handling.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model
        flag 1 (0x2L): null
    flag mapping end*/
}

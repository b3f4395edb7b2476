/*
 * Fills a budget-request card from an ActivityBudgetRequested model. Five getters are read and
 * written to five TextViews, one of which is held privately as mboundView4. setModel and
 * invalidateAll mark bits in mDirtyFlags and request a rebind. executeBindings then copies and
 * clears the bits under the lock, and any set bit in the 0x3 mask re-reads and rewrites every
 * text. Model fields are not observed, because onFieldChange always returns false, so an edited
 * model shows only after setModel or invalidateAll.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ListBudgetRequestedViewBindingImpl extends ListBudgetRequestedViewBinding {

    /**
     * The image has no binding expression, so it is reached through an id entry that maps
     * R.id.img_request_image to slot 6 of the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_request_image, 6);
    }
    /**
     * The CardView root is held only so that its tag can be cleared.
     */
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    /**
     * This TextView is not exposed by the base class; executeBindings writes the requested date
     * into it.
     */
    @NonNull
    private final android.widget.TextView mboundView4;

    public ListBudgetRequestedViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills seven slots: 0 is the card, 1 the budget name, 2 the account-code
        // view, 3 the budget, 4 the date view, 5 the notes, and 6 the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ListBudgetRequestedViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order here must match the base constructor's parameter order: image, account
        // code, budget, budget name, notes.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the tag on each bound view; the image view's tag is left as it is.
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.textAccountCode.setTag(null);
        this.textBudget.setTag(null);
        this.textBudgetName.setTag(null);
        this.textNotes.setTag(null);
        setRootTag(root);
        // Done last so that the first binding pass writes all five texts, even when the model is
        // still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning flag 1 drops the all-ones start value but keeps a bit inside the 0x3
                // mask, so the next pass still rebinds.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is set, including the all-ones value of a fresh instance.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 22 is applied; any other id returns false and changes nothing.
        if (22 == variableId) {
            setModel((com.renbedor.android.activity_budget_monitoring.model.ActivityBudgetRequested) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.renbedor.android.activity_budget_monitoring.model.ActivityBudgetRequested Model) {
        this.mModel = Model;
        synchronized(this) {
            // The OR keeps any pending invalidateAll bit alongside flag 0.
            mDirtyFlags |= 0x1L;
        }
        // Listeners are notified of property 22 before the rebind is requested.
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
            // The snapshot is taken under the lock, so a setModel call made during the pass sets
            // new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renbedor.android.activity_budget_monitoring.model.ActivityBudgetRequested model = mModel;
        java.lang.String modelActivityName = null;
        java.lang.String modelRequestedBudgetFormatted = null;
        java.lang.String modelRequestedDate = null;
        java.lang.String modelNotes = null;
        java.lang.String modelBranchDetails = null;

        // Either flag re-reads all five getters together; with flags 0x2, for example, 0x2 & 0x3 =
        // 2, which is nonzero, so every field is refreshed.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null model all five strings stay null, and null is passed to each
                // setText.
                if (model != null) {
                    // read model.activityName
                    modelActivityName = model.getActivityName();
                    // read model.requestedBudgetFormatted
                    modelRequestedBudgetFormatted = model.getRequestedBudgetFormatted();
                    // read model.requestedDate
                    modelRequestedDate = model.getRequestedDate();
                    // read model.notes
                    modelNotes = model.getNotes();
                    // read model.branchDetails
                    modelBranchDetails = model.getBranchDetails();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Pairs each string with its view: date to mboundView4, branch details to
            // textAccountCode, formatted budget to textBudget, activity name to textBudgetName,
            // notes to textNotes.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, modelRequestedDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAccountCode, modelBranchDetails);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textBudget, modelRequestedBudgetFormatted);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textBudgetName, modelActivityName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textNotes, modelNotes);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Keeps the budget request screen's amount field and picture-check icon in step with a
 * BudgetRequestViewModel's two LiveData values. Setting the view model, or a change in either
 * LiveData, sets a bit in mDirtyFlags and leads to a rebind; executeBindings then takes and clears
 * those bits, re-registers observers on the current model's LiveData and updates only the views
 * whose bits are set. Flag reads and writes happen under the instance lock, view updates outside
 * it.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ActivityBudgetRequestBindingImpl extends ActivityBudgetRequestBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts the three id-only views in slots 3 to 5 of the bindings array; slots 0 to 2 hold the
     * root and the two views updated in executeBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_notes, 3);
        sViewsWithIds.put(R.id.btn_picture, 4);
        sViewsWithIds.put(R.id.btn_save, 5);
    }
    /**
     * Bit 0x1 is the hasImage LiveData, 0x2 the amount LiveData, 0x4 the view model and 0x8 a full
     * invalidation; -1 sets them all so the first pass binds everything.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityBudgetRequestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityBudgetRequestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: local id 0 for hasImage and 1 for amount, matching onFieldChange
        // and updateLiveDataRegistration.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            );
        this.imgTakePicCheck.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textAmount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is needed because both update masks, 0xd and 0xe, include it, so this
                // one bit refreshes the icon and the amount together.
                mDirtyFlags = 0x8L;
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
        // Any other id returns false; an object of another type passed with id 34 fails the cast
        // with a ClassCastException.
        if (34 == variableId) {
            setViewModel((com.renbedor.android.activity_budget_monitoring.view_model.BudgetRequestViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.renbedor.android.activity_budget_monitoring.view_model.BudgetRequestViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in both masks, so a new view model refreshes both views and moves the
            // LiveData observers to its fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHasImage((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelAmount((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHasImage(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelHasImage, int fieldId) {
        // Only a notification with field id 0 sets bit 0x1; any other id leaves the flags alone
        // and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAmount(androidx.lifecycle.LiveData<java.lang.String> ViewModelAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags in one locked step, so a change arriving while views are
        // updated sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renbedor.android.activity_budget_monitoring.view_model.BudgetRequestViewModel viewModel = mViewModel;
        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.hasImage().getValue())
        int viewModelHasImageGetValueViewVisibilityJavaLangObjectNullViewGONE = 0;
        // read viewModel.getAmount().getValue()
        java.lang.String viewModelAmountGetValue = null;
        if ((dirtyFlags & 0xfL) != 0) {


            // Example: if only the amount changed, flags are 0x2; 0x2 & 0xd is 0, so this block is
            // skipped, while 0x2 & 0xe is 2 and only the text is rewritten.
            if ((dirtyFlags & 0xdL) != 0) {

                    // read viewModel.hasImage()
                    androidx.lifecycle.LiveData<java.lang.Integer> viewModelHasImage = null;
                    // read viewModel.hasImage().getValue()
                    java.lang.Integer viewModelHasImageGetValue = null;

                    if (viewModel != null) {
                        // read viewModel.hasImage()
                        viewModelHasImage = viewModel.hasImage();
                    }
                    // Runs even when the model is null, so registration id 0 follows the current
                    // model's LiveData or is cleared with null.
                    updateLiveDataRegistration(0, viewModelHasImage);


                    // A missing model, LiveData or value leaves the visibility at View.GONE;
                    // otherwise the Integer is unboxed and passed straight to setVisibility.
                    if (viewModelHasImage != null) {
                        // read viewModel.hasImage().getValue()
                        viewModelHasImageGetValue = viewModelHasImage.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.hasImage().getValue())
                    viewModelHasImageGetValueViewVisibilityJavaLangObjectNullViewGONE = viewModelHasImageGetValue != null ? androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasImageGetValue) : View.GONE;
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    // read viewModel.getAmount()
                    androidx.lifecycle.LiveData<java.lang.String> viewModelAmount = null;

                    if (viewModel != null) {
                        // read viewModel.getAmount()
                        viewModelAmount = viewModel.getAmount();
                    }
                    updateLiveDataRegistration(1, viewModelAmount);


                    // With no model or no amount LiveData the text stays null, and that null is
                    // what the amount field receives.
                    if (viewModelAmount != null) {
                        // read viewModel.getAmount().getValue()
                        viewModelAmountGetValue = viewModelAmount.getValue();
                    }
            }

            if ((dirtyFlags & 0xdL) != 0) {

                this.imgTakePicCheck.setVisibility(viewModelHasImageGetValueViewVisibilityJavaLangObjectNullViewGONE);
            }
            if ((dirtyFlags & 0xeL) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAmount, viewModelAmountGetValue);
            }
        }
    }
}

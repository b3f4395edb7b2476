/*
 * Keeps two TextViews in step with the StandardViewModel's totalScore and totalValue LiveData, and
 * drives the included loading layout's binding. Setters and change callbacks only OR bits into
 * mDirtyFlags and then request a rebind. executeBindings later takes and clears those flags under
 * the lock, reads only the data whose bits are set, and writes only the TextViews those bits
 * affect. Both texts come from viewModel.getFormattedScore, called with a label and the unboxed
 * LiveData value. The constructor has to end with invalidateAll so that the first pass fills every
 * view.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.BR;
import com.renbedor.android.R;

public class ActivityRedemptionStandardBindingImpl extends ActivityRedemptionStandardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The bindings array has seven slots: 0 is the root, 1 and 2 are the tagged TextViews, 3
        // is the included loading layout, and 4 to 6 are views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"loading_layout"},
            new int[] {3},
            new int[] {R.layout.loading_layout});
        // Views that have ids but no expressions are still collected, into slots 4, 5 and 6, so
        // that the base class fields can be filled.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_view, 4);
        sViewsWithIds.put(R.id.layout_score, 5);
        sViewsWithIds.put(R.id.standard_recycler_view, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ActivityRedemptionStandardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityRedemptionStandardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are three observed local fields: 0 is loading, 1 is totalScore and 2 is
        // totalValue. These are the same ids that onFieldChange switches on and that
        // updateLiveDataRegistration uses.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[5]
            , (com.renbedor.android.databinding.LoadingLayoutBinding) bindings[3]
            , (androidx.appcompat.widget.SearchView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            );
        // Registers loading as a contained child, so its rebind requests go through this binding
        // instead of being scheduled on their own.
        setContainedBinding(this.loading);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that marked this view for lookup, now that the view is held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on the root so it can be found again from the view.
        setRootTag(root);
        // Seeds the flags so that the first executeBindings refreshes both texts and the child
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. Bit 0x10 on its own lies inside both 0x1a and
                // 0x1c, so it still forces both texts to refresh, while the child binding is
                // invalidated separately below.
                mDirtyFlags = 0x10L;
        }
        loading.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included loading binding also counts, because executeBindings runs
        // it.
        if (loading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 34: id of the viewModel variable
        if (34 == variableId) {
            setViewModel((com.renbedor.android.redemption_program.view_model.StandardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.renbedor.android.redemption_program.view_model.StandardViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 lies in both 0x1a and 0x1c. A new view model therefore re-reads both
            // LiveData objects and moves the observers over to them.
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding's viewModel property that its value has changed.
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded to loading so the child's observers follow the same lifecycle. LiveData bound
        // in this layout is only observed once an owner has been set.
        super.setLifecycleOwner(lifecycleOwner);
        loading.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each handler returns true only for a whole-object change (BR._all), and that true return
        // is what makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((com.renbedor.android.databinding.LoadingLayoutBinding) object, fieldId);
            case 1 :
                return onChangeViewModelTotalScore((androidx.lifecycle.LiveData<java.lang.Double>) object, fieldId);
            case 2 :
                return onChangeViewModelTotalValue((androidx.lifecycle.LiveData<java.lang.Double>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(com.renbedor.android.databinding.LoadingLayoutBinding Loading, int fieldId) {
        // Bit 0x1 is not part of 0x1e, so a change in loading only reaches
        // executeBindingsOn(loading) and leaves both texts untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTotalScore(androidx.lifecycle.LiveData<java.lang.Double> ViewModelTotalScore, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTotalValue(androidx.lifecycle.LiveData<java.lang.Double> ViewModelTotalValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Example: if only totalScore posted a value, dirtyFlags is 0x2. Then 0x2 & 0x1e and 0x2 &
        // 0x1a are non-zero but 0x2 & 0x1c is 0, so only the score text is recomputed.
        long dirtyFlags = 0;
        // Snapshot and clear happen together under the lock, so a flag set while bindings run is
        // kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Double> viewModelTotalScore = null;
        androidx.lifecycle.LiveData<java.lang.Double> viewModelTotalValue = null;
        com.renbedor.android.redemption_program.view_model.StandardViewModel viewModel = mViewModel;
        java.lang.String viewModelGetFormattedScoreTotalValueJavaLangString = null;
        java.lang.String viewModelGetFormattedScoreTotalScoreJavaLangString = null;
        java.lang.Double viewModelTotalValueGetValue = null;
        java.lang.Double viewModelTotalScoreGetValue = null;
        double viewModelTotalScoreGetValueJavaLangObjectNull = 0.0;
        double viewModelTotalValueGetValueJavaLangObjectNull = 0.0;

        if ((dirtyFlags & 0x1eL) != 0) {


            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.totalScore
                        viewModelTotalScore = viewModel.getTotalScore();
                    }
                    // Moves the observer in slot 1 to the current LiveData. When there is no view
                    // model, null is passed, and slot 1 then observes nothing.
                    updateLiveDataRegistration(1, viewModelTotalScore);


                    // read ViewModel.totalScore.getValue()
                    viewModelTotalScoreGetValue = (viewModelTotalScore != null) ? viewModelTotalScore.getValue() : null;


                    // read safeUnbox(ViewModel.totalScore.getValue())
                    viewModelTotalScoreGetValueJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTotalScoreGetValue);

                // safeUnbox has already turned a missing value into 0.0, so getFormattedScore
                // receives 0.0 when the LiveData is null or unset. Without a view model the string
                // stays null.
                if((dirtyFlags & 0x1aL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.getFormattedScore("Points",ViewModel.totalScore.getValue())
                            viewModelGetFormattedScoreTotalScoreJavaLangString = viewModel.getFormattedScore("Points",viewModelTotalScoreGetValueJavaLangObjectNull);
                        }
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.totalValue
                        viewModelTotalValue = viewModel.getTotalValue();
                    }
                    // Same pattern as slot 1, using slot 2 and the totalValue LiveData with the
                    // "Value" label.
                    updateLiveDataRegistration(2, viewModelTotalValue);


                    // read ViewModel.totalValue.getValue()
                    viewModelTotalValueGetValue = (viewModelTotalValue != null) ? viewModelTotalValue.getValue() : null;


                    // read safeUnbox(ViewModel.totalValue.getValue())
                    viewModelTotalValueGetValueJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTotalValueGetValue);

                if((dirtyFlags & 0x1cL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.getFormattedScore("Value",ViewModel.totalValue.getValue())
                            viewModelGetFormattedScoreTotalValueJavaLangString = viewModel.getFormattedScore("Value",viewModelTotalValueGetValueJavaLangObjectNull);
                        }
                }
            }
        }
        // All writes happen after all reads, and each write runs only when its mask matches. 0x1a
        // covers totalScore, viewModel and full invalidation.
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelGetFormattedScoreTotalScoreJavaLangString);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelGetFormattedScoreTotalValueJavaLangString);
        }
        // Lets the included loading binding run its own pending bindings in this same pass.
        executeBindingsOn(loading);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loading
        flag 1 (0x2L): viewModel.totalScore
        flag 2 (0x4L): viewModel.totalValue
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}

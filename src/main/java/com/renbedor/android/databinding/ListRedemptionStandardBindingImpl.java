/*
 * Fills one list_redemption_standard row from a Standards item and a StandardViewModel. Each
 * setter stores its value, sets a dirty bit and requests a rebind; executeBindings then snapshots
 * the bits and updates only the views they touch. Bit 0x1 marks the standard, 0x2 the view model
 * and 0x4 a full invalidate. Name, description and the labelled score and value depend on the
 * standard alone. The two totals need both the standard's totals and the view model's formatting.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.redemption_program.model.Standards;
import com.renbedor.android.redemption_program.view_model.StandardViewModel;

public class ListRedemptionStandardBindingImpl extends ListRedemptionStandardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // numberInput has no binding expression, so it is found by its id and placed in slot 7,
        // the last of the eight slots mapBindings allocates; it is also the one view whose tag is
        // not cleared below.
        sViewsWithIds.put(R.id.number_input, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListRedemptionStandardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ListRedemptionStandardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.description.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.score.setTag(null);
        this.standardName.setTag(null);
        this.standardValue.setTag(null);
        this.totalScore.setTag(null);
        this.totalValue.setTag(null);
        setRootTag(root);
        // Sets 0x4, which passes both the 0x5 and 0x7 tests, so the first pass writes all six text
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // The ids matched here are the ones the two setters pass to notifyPropertyChanged; any
        // other id reports false.
        if (29 == variableId) {
            setStandard((Standards) variable);
        }
        else if (34 == variableId) {
            setViewModel((StandardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStandard(@Nullable Standards Standard) {
        this.mStandard = Standard;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable StandardViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing the bits under one lock means a setter that runs mid-pass sets a
            // new bit and triggers another pass.
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxStandardDescription = null;
        double standardScore = 0;
        java.lang.String javaLangStringValueStandardScore = null;
        java.lang.String pointsLabelStandardScore = null;
        com.renbedor.android.redemption_program.model.Standards standard = mStandard;
        com.renbedor.android.redemption_program.view_model.StandardViewModel viewModel = mViewModel;
        java.lang.String viewModelGetFormattedScoreValueStandardTotalValue = null;
        java.lang.String viewModelGetFormattedScorePointsStandardTotalScore = null;
        double standardValue = 0;
        java.lang.String javaLangStringValueStandardValue = null;
        java.lang.String valueLabelStandardValue = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxStandardName = null;
        double standardTotalValue = 0;
        double standardTotalScore = 0;

        if ((dirtyFlags & 0x7L) != 0) {


            // Per-item texts are recomputed only when the standard changed or everything was
            // invalidated; a view-model-only change (0x2) skips this block and the four views it
            // feeds.
            if ((dirtyFlags & 0x5L) != 0) {

                    // With a null standard the numbers stay 0, so the labels read "Points: 0.0"
                    // and "Value: 0.0" while name and description are null; otherwise
                    // String.valueOf keeps the double's form, so a score of 3 gives "Points: 3.0"
                    // and a very large value switches to exponent form such as "1.0E7".
                    if (standard != null) {
                        // read standard.description
                        androidxDatabindingViewDataBindingSafeUnboxStandardDescription = standard.getDescription();
                        // read standard.score
                        standardScore = standard.getScore();
                        // read standard.name
                        androidxDatabindingViewDataBindingSafeUnboxStandardName = standard.getName();
                        // read standard.value
                        standardValue = standard.getValue();
                    }


                    // read java.lang.String.valueOf(standard.score)
                    javaLangStringValueStandardScore = java.lang.String.valueOf(standardScore);
                    // read java.lang.String.valueOf(standard.value)
                    javaLangStringValueStandardValue = java.lang.String.valueOf(standardValue);


                    // read ("Points: ") + (java.lang.String.valueOf(standard.score))
                    pointsLabelStandardScore = ("Points: ") + (javaLangStringValueStandardScore);
                    // read ("Value: ") + (java.lang.String.valueOf(standard.value))
                    valueLabelStandardValue = ("Value: ") + (javaLangStringValueStandardValue);
            }

                    // Runs on any dirty bit, including a view-model-only change, because the
                    // totals need the current standard's figures even when only the formatter
                    // changed.
                    if (standard != null) {
                        // read standard.totalValue
                        standardTotalValue = standard.getTotalValue();
                        // read standard.totalScore
                        standardTotalScore = standard.getTotalScore();
                    }

                    // A null view model leaves both totals null, so those views show empty text
                    // even when the standard has totals.
                    if (viewModel != null) {
                        // read viewModel.getFormattedScore("Value", standard.totalValue)
                        viewModelGetFormattedScoreValueStandardTotalValue = viewModel.getFormattedScore("Value", standardTotalValue);
                        // read viewModel.getFormattedScore("Points", standard.totalScore)
                        viewModelGetFormattedScorePointsStandardTotalScore = viewModel.getFormattedScore("Points", standardTotalScore);
                    }
        }
        // These four writes share the 0x5 test with the computation above, so a view-model-only
        // pass leaves them as last drawn.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, androidxDatabindingViewDataBindingSafeUnboxStandardDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.score, pointsLabelStandardScore);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.standardName, androidxDatabindingViewDataBindingSafeUnboxStandardName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.standardValue, valueLabelStandardValue);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalScore, viewModelGetFormattedScorePointsStandardTotalScore);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalValue, viewModelGetFormattedScoreValueStandardTotalValue);
        }
    }
    /**
     * All bits start set; the constructor's invalidateAll replaces them with 0x4, and each
     * executeBindings resets them to zero.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): standard
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}

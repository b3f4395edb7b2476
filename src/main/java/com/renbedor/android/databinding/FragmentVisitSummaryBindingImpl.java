/*
 * Binds a VisitSummaryViewModel to the visit-summary screen: a date field with an action callback,
 * name and username texts, and seven summary figures. A six-bit dirty mask ties the pieces
 * together. setViewModel and invalidateAll set the broad bits, and each of four LiveData observers
 * sets its own bit through onFieldChange. executeBindings takes a snapshot of the mask, re-reads
 * only the affected LiveData, re-registers their observers and rewrites only the affected views.
 * Every write to the mask happens under the binding's own lock, so a change that arrives during a
 * pass sets fresh bits for the next pass.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.visit_summary.VisitSummaryViewModel;

public class FragmentVisitSummaryBindingImpl extends FragmentVisitSummaryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Positions 11 to 13 come after the root and the ten tagged views at 0 to 10 in the array
        // mapBindings fills, and the constructor casts each slot to its view type.
        sViewsWithIds.put(R.id.expand_more, 11);
        sViewsWithIds.put(R.id.container_data, 12);
        sViewsWithIds.put(R.id.table_container, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.renbedor.android.widgets.TextInputLayoutAction mboundView1;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    // listeners
    @Nullable
    private Function0Impl mViewModelOnDateClickedKotlinJvmFunctionsFunction0;

    public FragmentVisitSummaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array size: indices 0 to 10 hold the root and the tagged views, and 11 to 13
        // hold the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentVisitSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 reserves one observer slot for each LiveData the layout reads. Slots 0 to 3 match the
        // cases in onFieldChange and the updateLiveDataRegistration calls.
        super(bindingComponent, root, 4
            , (android.widget.TableLayout) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.FrameLayout) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each captured view's tag is reset to null. The root's tag is then replaced by setRootTag
        // below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.renbedor.android.widgets.TextInputLayoutAction) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding as the root's tag so that bind or DataBindingUtil.getBinding can
        // find it later.
        setRootTag(root);
        // Ensures that the first pass binds every view, even before any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the mask rather than ORing it. Bit 0x20 is part of every mask tested in
                // executeBindings, so this bit alone refreshes all views and makes the per-field
                // bits unnecessary.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit remains, that is, while a change from a setter or a LiveData emission
        // has not yet been consumed by executeBindings.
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
        // 34 is the id this binding matches to its view model. Any other id returns false to tell
        // the caller the value was not stored.
        if (34 == variableId) {
            setViewModel((VisitSummaryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable VisitSummaryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in every tested mask, so a new model, including null, refreshes all
            // views and swaps every LiveData registration.
            mDirtyFlags |= 0x10L;
        }
        // Tells listeners of this binding that the view-model property changed, then queues the
        // rebind.
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base class calls this when a registered LiveData emits, and localFieldId is the slot
        // that was given to updateLiveDataRegistration. Returning true tells the base that a
        // rebind is needed; unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFullName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelUsername((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelDate((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelVisitSummary((androidx.lifecycle.LiveData<com.renbedor.android.visit_summary.model.VisitSummary>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFullName(androidx.lifecycle.LiveData<java.lang.String> ViewModelFullName, int fieldId) {
        // Only field id 0, the whole-value change that a LiveData observer reports, marks bit 0x1
        // for fullName. The other three handlers do the same for their own bits 0x2, 0x4 and 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUsername(androidx.lifecycle.LiveData<java.lang.String> ViewModelUsername, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDate(androidx.lifecycle.LiveData<java.lang.String> ViewModelDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisitSummary(androidx.lifecycle.LiveData<com.renbedor.android.visit_summary.model.VisitSummary> ViewModelVisitSummary, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the mask under the lock. A change that arrives mid-pass therefore sets
        // a new bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null or 0. A missing view model or LiveData value therefore
        // reaches the views as null text or the number 0.
        androidx.lifecycle.LiveData<java.lang.String> viewModelFullName = null;
        java.lang.String viewModelFullNameGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelUsername = null;
        java.lang.String viewModelUsernameGetValue = null;
        androidx.lifecycle.LiveData<com.renbedor.android.visit_summary.model.VisitSummary> viewModelVisitSummary = null;
        int viewModelVisitSummaryTotalUniqueVisit = 0;
        java.lang.String viewModelVisitSummaryTotalAccountClassificationsString = null;
        java.lang.String viewModelVisitSummaryFirstIn = null;
        java.lang.String viewModelVisitSummaryFirstOut = null;
        com.renbedor.android.visit_summary.VisitSummaryViewModel viewModel = mViewModel;
        java.lang.String viewModelVisitSummaryTotalFieldExString = null;
        java.lang.String viewModelVisitSummaryTotalVisitedAccountsString = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelDate = null;
        java.lang.String viewModelDateGetValue = null;
        com.renbedor.android.visit_summary.model.VisitSummary viewModelVisitSummaryGetValue = null;
        int viewModelVisitSummaryTotalAccountClassifications = 0;
        int viewModelVisitSummaryTotalVisitedAccounts = 0;
        int viewModelVisitSummaryTotalFieldEx = 0;
        int viewModelVisitSummaryTotalInventoryCount = 0;
        java.lang.String viewModelVisitSummaryTotalUniqueVisitString = null;
        Function0Impl viewModelOnDateClickedKotlinJvmFunctionsFunction0 = null;
        java.lang.String viewModelVisitSummaryTotalInventoryCountString = null;

        // 0x3f covers all six bits. Each inner test then combines one field bit with 0x30, the
        // view-model and invalidate-all bits. For example, a date emission alone leaves dirtyFlags
        // at 0x4, which passes only the 0x34 test, so only the date is re-read and only
        // mboundView1 is rewritten.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.fullName
                    viewModelFullName = viewModel.getFullName();
                }
                // Called even when the LiveData is null: a null clears the observer in slot 0, and
                // a different object moves the observer to it, so a replaced view model stops
                // feeding its old values.
                updateLiveDataRegistration(0, viewModelFullName);

                if (viewModelFullName != null) {
                    // read viewModel.fullName.getValue()
                    viewModelFullNameGetValue = viewModelFullName.getValue();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.username
                    viewModelUsername = viewModel.getUsername();
                }
                updateLiveDataRegistration(1, viewModelUsername);

                if (viewModelUsername != null) {
                    // read viewModel.username.getValue()
                    viewModelUsernameGetValue = viewModelUsername.getValue();
                }
            }
            if ((dirtyFlags & 0x30L) != 0) {
                // With no view model, this block is skipped and the local listener stays null, so
                // setOnActionCallback below receives null.
                if (viewModel != null) {
                    // read viewModel::onDateClicked
                    viewModelOnDateClickedKotlinJvmFunctionsFunction0 = mViewModelOnDateClickedKotlinJvmFunctionsFunction0;
                    if (viewModelOnDateClickedKotlinJvmFunctionsFunction0 == null) {
                        mViewModelOnDateClickedKotlinJvmFunctionsFunction0 = new Function0Impl();
                    }
                    // setValue returns the listener itself for a non-null model. The cached object
                    // is reused and only its target changes.
                    viewModelOnDateClickedKotlinJvmFunctionsFunction0 = mViewModelOnDateClickedKotlinJvmFunctionsFunction0.setValue(viewModel);
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.date
                    viewModelDate = viewModel.getDate();
                }
                updateLiveDataRegistration(2, viewModelDate);

                if (viewModelDate != null) {
                    // read viewModel.date.getValue()
                    viewModelDateGetValue = viewModelDate.getValue();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.visitSummary
                    viewModelVisitSummary = viewModel.getVisitSummary();
                }
                // Slot 3 observes the whole summary object, so any new summary value refreshes all
                // seven figures together.
                updateLiveDataRegistration(3, viewModelVisitSummary);

                if (viewModelVisitSummary != null) {
                    // read viewModel.visitSummary.getValue()
                    viewModelVisitSummaryGetValue = viewModelVisitSummary.getValue();
                }

                // With no summary value, the five counts stay 0 and the first-in and first-out
                // strings stay null. For example, a LiveData that holds no value shows "0" in five
                // views and no text in two.
                if (viewModelVisitSummaryGetValue != null) {
                    // read viewModel.visitSummary.getValue().firstIn
                    viewModelVisitSummaryFirstIn = viewModelVisitSummaryGetValue.getFirstIn();
                    // read viewModel.visitSummary.getValue().totalFieldEx
                    viewModelVisitSummaryTotalFieldEx = viewModelVisitSummaryGetValue.getTotalFieldEx();
                    // read viewModel.visitSummary.getValue().totalUniqueVisit
                    viewModelVisitSummaryTotalUniqueVisit = viewModelVisitSummaryGetValue.getTotalUniqueVisit();
                    // read viewModel.visitSummary.getValue().firstOut
                    viewModelVisitSummaryFirstOut = viewModelVisitSummaryGetValue.getFirstOut();
                    // read viewModel.visitSummary.getValue().totalVisitedAccounts
                    viewModelVisitSummaryTotalVisitedAccounts = viewModelVisitSummaryGetValue.getTotalVisitedAccounts();
                    // read viewModel.visitSummary.getValue().totalAccountClassifications
                    viewModelVisitSummaryTotalAccountClassifications = viewModelVisitSummaryGetValue.getTotalAccountClassifications();
                    // read viewModel.visitSummary.getValue().totalInventoryCount
                    viewModelVisitSummaryTotalInventoryCount = viewModelVisitSummaryGetValue.getTotalInventoryCount();
                }

                // read String.valueOf(viewModel.visitSummary.getValue().totalFieldEx)
                viewModelVisitSummaryTotalFieldExString = java.lang.String.valueOf(viewModelVisitSummaryTotalFieldEx);
                // read String.valueOf(viewModel.visitSummary.getValue().totalUniqueVisit)
                viewModelVisitSummaryTotalUniqueVisitString = java.lang.String.valueOf(viewModelVisitSummaryTotalUniqueVisit);
                // read String.valueOf(viewModel.visitSummary.getValue().totalVisitedAccounts)
                viewModelVisitSummaryTotalVisitedAccountsString = java.lang.String.valueOf(viewModelVisitSummaryTotalVisitedAccounts);
                // read String.valueOf(viewModel.visitSummary.getValue().totalAccountClassifications)
                viewModelVisitSummaryTotalAccountClassificationsString = java.lang.String.valueOf(viewModelVisitSummaryTotalAccountClassifications);
                // read String.valueOf(viewModel.visitSummary.getValue().totalInventoryCount)
                viewModelVisitSummaryTotalInventoryCountString = java.lang.String.valueOf(viewModelVisitSummaryTotalInventoryCount);
            }
        }
        // The date goes straight to setText on the custom input layout. The TextViews below go
        // through TextViewBindingAdapter.setText, which skips a write when the new text equals the
        // text already shown.
        if ((dirtyFlags & 0x34L) != 0) {
            this.mboundView1.setText(viewModelDateGetValue);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // Runs only when the model changed or everything was invalidated, because the listener
            // depends on nothing else.
            com.renbedor.android.util.BindingAdaptersKt.setOnActionCallback(this.mboundView1, viewModelOnDateClickedKotlinJvmFunctionsFunction0);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // All seven summary views share bit 0x8, so they always update together from the same
            // summary snapshot.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, viewModelVisitSummaryTotalInventoryCountString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelVisitSummaryTotalVisitedAccountsString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelVisitSummaryTotalUniqueVisitString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelVisitSummaryFirstIn);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelVisitSummaryFirstOut);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, viewModelVisitSummaryTotalAccountClassificationsString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, viewModelVisitSummaryTotalFieldExString);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelFullNameGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelUsernameGetValue);
        }
    }
    // Listener Stub Implementations
    public static class Function0Impl implements kotlin.jvm.functions.Function0<kotlin.Unit>{
        /**
         * Holds the target of the date action callback. One instance is shared across passes, so
         * invoke always calls the model most recently stored by executeBindings.
         */
        private com.renbedor.android.visit_summary.VisitSummaryViewModel value;
        public Function0Impl setValue(com.renbedor.android.visit_summary.VisitSummaryViewModel value) {
            this.value = value;
            // Returning null for a null model makes the binding pass no callback at all, instead
            // of one that has no model to call.
            return  ((value) == (null)) ? (null) : (this);
        }
        @Override
        public kotlin.Unit invoke() {
            // Depends on setValue having stored a non-null model. executeBindings only hands out
            // the listener in that case.
            this.value.onDateClicked();
            return null;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.fullName
        flag 1 (0x2L): viewModel.username
        flag 2 (0x4L): viewModel.date
        flag 3 (0x8L): viewModel.visitSummary
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}

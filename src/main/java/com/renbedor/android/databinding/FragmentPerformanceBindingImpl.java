/*
 * Keeps the table of a sales performance screen in step with sixteen string LiveData fields of a
 * PerformanceViewModel, one text view per field. Changes only mark bits in mDirtyFlags under a
 * lock and ask for a rebind; executeBindings later takes and clears those bits and rewrites just
 * the views whose bits are set. A LiveData change arrives through onFieldChange and its per-field
 * handler, while setViewModel and invalidateAll set shared bits that refresh every field at once.
 * The views must be captured in the constructor before its closing invalidateAll, since
 * executeBindings writes to them.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.sales_performance_report.view_model.PerformanceViewModel;

/**
 * Slots 0 to 16 of the mapped views become the private fields below, while slots 17 and 18 go to
 * the superclass as the two table rows.
 */
public class FragmentPerformanceBindingImpl extends FragmentPerformanceBinding  {

    /**
     * No other layouts are included, so mapBindings gets null here and looks only at this layout's
     * own views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Lists views that are located by id rather than by binding tag, together with the slot
        // each one takes in the array filled by mapBindings; 17 and 18 are the rows handed to the
        // superclass constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.spr_call_index, 17);
        sViewsWithIds.put(R.id.spr_unplanned_calls, 18);
    }
    // views
    @NonNull
    private final android.widget.TableLayout mboundView0;
    /**
     * Each text view field holds one view model string, and the number in its name is its slot in
     * the bindings array, not its place on screen; for instance mboundView1 shows netToGross and
     * mboundView14 shows quickMapTarget.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.TextView mboundView15;
    @NonNull
    private final android.widget.TextView mboundView16;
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

    /**
     * Bits 0 to 15 each mark one LiveData field as changed, bit 16 (0x10000) marks a new view
     * model and bit 17 (0x20000) marks a full invalidation. Starting at -1 sets every bit, but the
     * constructor's invalidateAll replaces this with 0x20000 before any binding runs. Every read
     * and write of this field happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root's view tree and returns a 19-slot array, with slots 17 and 18
     * found through sViewsWithIds; the private constructor then unpacks it.
     */
    public FragmentPerformanceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    /**
     * Each slot is cast to the view type the layout is expected to hold there, so a layout change
     * that moves a view to another slot or type surfaces as a ClassCastException here.
     */
    private FragmentPerformanceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // 16 is the number of local observable fields, matching the LiveData ids 0 to 15 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 16
            , (android.widget.TableRow) bindings[17], (android.widget.TableRow) bindings[18]
            );
        this.mboundView0 = (android.widget.TableLayout) bindings[0];
        // Each captured view's tag is reset to null right after it is stored in its field; the
        // same is done for every bound view below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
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
        // Records this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Comes after every field is assigned because the pass it requests writes to all sixteen
        // text views; the first pass therefore fills each one.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs 0x20000, dropping any single-field bits, which loses nothing because
     * every read mask in executeBindings includes 0x20000 and so refreshes all sixteen fields.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        // Asks for a pass; executeBindings picks up the 0x20000 bit there.
        requestRebind();
    }

    /**
     * True while any change bit is set, that is from any flagging call until executeBindings takes
     * and clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock the writers use, so a bit set from another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 34 is accepted, as the view model; any other id leaves the binding
     * untouched and returns false so the caller knows the variable is not part of this layout.
     * Passing an object that is not a PerformanceViewModel for id 34 throws ClassCastException
     * from the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (34 == variableId) {
            setViewModel((com.renbedor.android.sales_performance_report.view_model.PerformanceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model at once but does not re-subscribe to its LiveData here; bit 0x10000 makes
     * the next executeBindings read all sixteen getters from the new model and move each observer
     * registration over. A null model is accepted and, on that pass, sets every text view's text
     * to null.
     */
    public void setViewModel(@Nullable PerformanceViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // ORed so that field bits already waiting are kept alongside the view model bit.
            mDirtyFlags |= 0x10000L;
        }
        // Tells listeners of this binding that its view model property changed, under the same id
        // 34 that setVariable accepts.
        notifyPropertyChanged(34);
        // Schedules a pass rather than running one, so several setter calls in a row are written
        // by a single executeBindings.
        super.requestRebind();
    }

    /**
     * localFieldId is the id given to updateLiveDataRegistration in executeBindings, so case n
     * handles the LiveData registered under n; the cast holds because each id 0 to 15 is
     * registered only with a MutableLiveData of String. A true result means a dirty bit was set
     * and a rebind is due; an unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelQuickMapTarget((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelTotalActualCalls((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelPercentToTarget((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelTarget((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelNewlyOpenedAccounts((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelCallIndexPercent((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelTotalProductiveCalls((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelReturns((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelTotalGrossSales((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelUnplannedVisit((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelTotalNetSales((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeViewModelTotalSchedule((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeViewModelLoadFactor((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeViewModelBalanceToSell((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeViewModelNetToGross((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeViewModelTotalNetDeposit((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler sets bit 1 << localFieldId, here 0x1 for field 0, but only when fieldId is 0,
     * the id for a change of the whole LiveData value; any other id is ignored. Example: a new
     * quickMapTarget value gives flags 0x1, so the next pass refreshes only mboundView14.
     */
    private boolean onChangeViewModelQuickMapTarget(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelQuickMapTarget, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // ORed so bits set by other fields survive, and several changes before one
                    // pass are all written.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTotalActualCalls(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTotalActualCalls, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPercentToTarget(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPercentToTarget, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTarget(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTarget, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNewlyOpenedAccounts(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelNewlyOpenedAccounts, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCallIndexPercent(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCallIndexPercent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTotalProductiveCalls(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTotalProductiveCalls, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelReturns(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelReturns, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTotalGrossSales(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTotalGrossSales, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUnplannedVisit(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUnplannedVisit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTotalNetSales(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTotalNetSales, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTotalSchedule(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTotalSchedule, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoadFactor(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLoadFactor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBalanceToSell(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBalanceToSell, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNetToGross(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelNetToGross, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 15 uses 0x8000, the highest per-field bit, directly below the view model bit 0x10000,
     * so the sixteen field bits and the two shared bits never overlap.
     */
    private boolean onChangeViewModelTotalNetDeposit(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTotalNetDeposit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases: first it reads each dirty field's current value from its LiveData while
     * refreshing the observer registration, then it writes each value to its text view under the
     * same mask. A field whose bit is clear is neither read nor written, so its view keeps its old
     * text.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a change that arrives while views
        // are being written sets a fresh bit and is handled by the following pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelQuickMapTarget = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTarget = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNewlyOpenedAccounts = null;
        // Read once so every block of this pass uses the same model even if setViewModel replaces
        // it meanwhile.
        com.renbedor.android.sales_performance_report.view_model.PerformanceViewModel viewModel = mViewModel;
        java.lang.String viewModelQuickMapTargetGetValue = null;
        java.lang.String viewModelBalanceToSell = null;
        java.lang.String viewModelTotalNetDeposit = null;
        java.lang.String viewModelNetToGross = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTotalProductiveCalls = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCallIndexPercent = null;
        java.lang.String viewModelCallIndexPercentGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUnplannedVisit = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTotalNetSales = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTotalActualCalls = null;
        java.lang.String viewModelTotalProductiveCallsGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPercentToTarget = null;
        java.lang.String viewModelPercentToTargetGetValue = null;
        java.lang.String viewModelTargetGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTotalGrossSales = null;
        java.lang.String viewModelLoadFactor = null;
        java.lang.String viewModelTotalActualCallsGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTotalSchedule = null;
        java.lang.String viewModelTotalGrossSalesGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelReturns = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLoadFactor1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBalanceToSell1 = null;
        java.lang.String viewModelTotalNetSalesGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTotalNetDeposit1 = null;
        java.lang.String viewModelReturnsGetValue = null;
        java.lang.String viewModelNewlyOpenedAccountsGetValue = null;
        java.lang.String viewModelTotalScheduleGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNetToGross1 = null;
        java.lang.String viewModelUnplannedVisitGetValue = null;

        // 0x3ffff covers bits 0 to 17, all the bits this class sets; with none of them set, the
        // read phase is skipped.
        if ((dirtyFlags & 0x3ffffL) != 0) {



                // Each mask is the field's own bit plus 0x30000, the view model and invalidate
                // bits. Example: flags 0x20000 give 0x20000 & 0x30001 = 0x20000, so this block
                // runs, whereas flags 0x8 give 0 here and only the target block with mask 0x30008
                // runs.
                if ((dirtyFlags & 0x30001L) != 0) {
                        // read viewModel.quickMapTarget
                        viewModelQuickMapTarget = null;
                        if (viewModel != null) {
                            // read viewModel.quickMapTarget
                            viewModelQuickMapTarget = viewModel.getQuickMapTarget();
                        }
                        // Re-registers observer slot 0 on the LiveData just read; passing null, as
                        // happens when the model is null or its getter returns null, drops any
                        // earlier observer so a replaced model's LiveData no longer triggers this
                        // binding.
                        updateLiveDataRegistration(0, viewModelQuickMapTarget);


                        // With no LiveData the value local stays null, and the write phase then
                        // sets this view's text to null.
                        if (viewModelQuickMapTarget != null) {
                            // read viewModel.quickMapTarget.getValue()
                            viewModelQuickMapTargetGetValue = viewModelQuickMapTarget.getValue();
                        }
                }
                if ((dirtyFlags & 0x30002L) != 0) {
                        // read viewModel.totalActualCalls
                        viewModelTotalActualCalls = null;
                        if (viewModel != null) {
                            // read viewModel.totalActualCalls
                            viewModelTotalActualCalls = viewModel.getTotalActualCalls();
                        }
                        updateLiveDataRegistration(1, viewModelTotalActualCalls);


                        if (viewModelTotalActualCalls != null) {
                            // read viewModel.totalActualCalls.getValue()
                            viewModelTotalActualCallsGetValue = viewModelTotalActualCalls.getValue();
                        }
                }
                if ((dirtyFlags & 0x30004L) != 0) {
                        // read viewModel.percentToTarget
                        viewModelPercentToTarget = null;
                        if (viewModel != null) {
                            // read viewModel.percentToTarget
                            viewModelPercentToTarget = viewModel.getPercentToTarget();
                        }
                        updateLiveDataRegistration(2, viewModelPercentToTarget);


                        if (viewModelPercentToTarget != null) {
                            // read viewModel.percentToTarget.getValue()
                            viewModelPercentToTargetGetValue = viewModelPercentToTarget.getValue();
                        }
                }
                if ((dirtyFlags & 0x30008L) != 0) {
                        // read viewModel.target
                        viewModelTarget = null;
                        if (viewModel != null) {
                            // read viewModel.target
                            viewModelTarget = viewModel.getTarget();
                        }
                        updateLiveDataRegistration(3, viewModelTarget);


                        if (viewModelTarget != null) {
                            // read viewModel.target.getValue()
                            viewModelTargetGetValue = viewModelTarget.getValue();
                        }
                }
                if ((dirtyFlags & 0x30010L) != 0) {
                        // read viewModel.newlyOpenedAccounts
                        viewModelNewlyOpenedAccounts = null;
                        if (viewModel != null) {
                            // read viewModel.newlyOpenedAccounts
                            viewModelNewlyOpenedAccounts = viewModel.getNewlyOpenedAccounts();
                        }
                        updateLiveDataRegistration(4, viewModelNewlyOpenedAccounts);


                        if (viewModelNewlyOpenedAccounts != null) {
                            // read viewModel.newlyOpenedAccounts.getValue()
                            viewModelNewlyOpenedAccountsGetValue = viewModelNewlyOpenedAccounts.getValue();
                        }
                }
                if ((dirtyFlags & 0x30020L) != 0) {
                        // read viewModel.callIndexPercent
                        viewModelCallIndexPercent = null;
                        if (viewModel != null) {
                            // read viewModel.callIndexPercent
                            viewModelCallIndexPercent = viewModel.getCallIndexPercent();
                        }
                        updateLiveDataRegistration(5, viewModelCallIndexPercent);


                        if (viewModelCallIndexPercent != null) {
                            // read viewModel.callIndexPercent.getValue()
                            viewModelCallIndexPercentGetValue = viewModelCallIndexPercent.getValue();
                        }
                }
                if ((dirtyFlags & 0x30040L) != 0) {
                        // read viewModel.totalProductiveCalls
                        viewModelTotalProductiveCalls = null;
                        if (viewModel != null) {
                            // read viewModel.totalProductiveCalls
                            viewModelTotalProductiveCalls = viewModel.getTotalProductiveCalls();
                        }
                        updateLiveDataRegistration(6, viewModelTotalProductiveCalls);


                        if (viewModelTotalProductiveCalls != null) {
                            // read viewModel.totalProductiveCalls.getValue()
                            viewModelTotalProductiveCallsGetValue = viewModelTotalProductiveCalls.getValue();
                        }
                }
                if ((dirtyFlags & 0x30080L) != 0) {
                        // read viewModel.returns
                        viewModelReturns = null;
                        if (viewModel != null) {
                            // read viewModel.returns
                            viewModelReturns = viewModel.getReturns();
                        }
                        updateLiveDataRegistration(7, viewModelReturns);


                        if (viewModelReturns != null) {
                            // read viewModel.returns.getValue()
                            viewModelReturnsGetValue = viewModelReturns.getValue();
                        }
                }
                if ((dirtyFlags & 0x30100L) != 0) {
                        // read viewModel.totalGrossSales
                        viewModelTotalGrossSales = null;
                        if (viewModel != null) {
                            // read viewModel.totalGrossSales
                            viewModelTotalGrossSales = viewModel.getTotalGrossSales();
                        }
                        updateLiveDataRegistration(8, viewModelTotalGrossSales);


                        if (viewModelTotalGrossSales != null) {
                            // read viewModel.totalGrossSales.getValue()
                            viewModelTotalGrossSalesGetValue = viewModelTotalGrossSales.getValue();
                        }
                }
                if ((dirtyFlags & 0x30200L) != 0) {
                        // read viewModel.unplannedVisit
                        viewModelUnplannedVisit = null;
                        if (viewModel != null) {
                            // read viewModel.unplannedVisit
                            viewModelUnplannedVisit = viewModel.getUnplannedVisit();
                        }
                        updateLiveDataRegistration(9, viewModelUnplannedVisit);


                        if (viewModelUnplannedVisit != null) {
                            // read viewModel.unplannedVisit.getValue()
                            viewModelUnplannedVisitGetValue = viewModelUnplannedVisit.getValue();
                        }
                }
                if ((dirtyFlags & 0x30400L) != 0) {
                        // read viewModel.totalNetSales
                        viewModelTotalNetSales = null;
                        if (viewModel != null) {
                            // read viewModel.totalNetSales
                            viewModelTotalNetSales = viewModel.getTotalNetSales();
                        }
                        updateLiveDataRegistration(10, viewModelTotalNetSales);


                        if (viewModelTotalNetSales != null) {
                            // read viewModel.totalNetSales.getValue()
                            viewModelTotalNetSalesGetValue = viewModelTotalNetSales.getValue();
                        }
                }
                if ((dirtyFlags & 0x30800L) != 0) {
                        // read viewModel.totalSchedule
                        viewModelTotalSchedule = null;
                        if (viewModel != null) {
                            // read viewModel.totalSchedule
                            viewModelTotalSchedule = viewModel.getTotalSchedule();
                        }
                        updateLiveDataRegistration(11, viewModelTotalSchedule);


                        if (viewModelTotalSchedule != null) {
                            // read viewModel.totalSchedule.getValue()
                            viewModelTotalScheduleGetValue = viewModelTotalSchedule.getValue();
                        }
                }
                // For the last four fields the LiveData goes in the local ending in 1 and its
                // value in the unsuffixed local, the reverse of the GetValue naming used by the
                // earlier fields.
                if ((dirtyFlags & 0x31000L) != 0) {
                        // read viewModel.loadFactor
                        viewModelLoadFactor1 = null;
                        if (viewModel != null) {
                            // read viewModel.loadFactor
                            viewModelLoadFactor1 = viewModel.getLoadFactor();
                        }
                        updateLiveDataRegistration(12, viewModelLoadFactor1);


                        if (viewModelLoadFactor1 != null) {
                            // read viewModel.loadFactor.getValue()
                            viewModelLoadFactor = viewModelLoadFactor1.getValue();
                        }
                }
                if ((dirtyFlags & 0x32000L) != 0) {
                        // read viewModel.balanceToSell
                        viewModelBalanceToSell1 = null;
                        if (viewModel != null) {
                            // read viewModel.balanceToSell
                            viewModelBalanceToSell1 = viewModel.getBalanceToSell();
                        }
                        updateLiveDataRegistration(13, viewModelBalanceToSell1);


                        if (viewModelBalanceToSell1 != null) {
                            // read viewModel.balanceToSell.getValue()
                            viewModelBalanceToSell = viewModelBalanceToSell1.getValue();
                        }
                }
                if ((dirtyFlags & 0x34000L) != 0) {
                        // read viewModel.netToGross
                        viewModelNetToGross1 = null;
                        if (viewModel != null) {
                            // read viewModel.netToGross
                            viewModelNetToGross1 = viewModel.getNetToGross();
                        }
                        updateLiveDataRegistration(14, viewModelNetToGross1);


                        if (viewModelNetToGross1 != null) {
                            // read viewModel.netToGross.getValue()
                            viewModelNetToGross = viewModelNetToGross1.getValue();
                        }
                }
                if ((dirtyFlags & 0x38000L) != 0) {
                        // read viewModel.totalNetDeposit
                        viewModelTotalNetDeposit1 = null;
                        if (viewModel != null) {
                            // read viewModel.totalNetDeposit
                            viewModelTotalNetDeposit1 = viewModel.getTotalNetDeposit();
                        }
                        updateLiveDataRegistration(15, viewModelTotalNetDeposit1);


                        if (viewModelTotalNetDeposit1 != null) {
                            // read viewModel.totalNetDeposit.getValue()
                            viewModelTotalNetDeposit = viewModelTotalNetDeposit1.getValue();
                        }
                }
        }
        // Each write is guarded by exactly the mask of the block that read its value; a looser
        // guard would write the local's initial null and blank a view whose field did not change.
        // Views map to fields as 1 netToGross, 2 totalGrossSales, 3 totalNetSales, 4
        // totalNetDeposit, 5 returns, 6 loadFactor, 7 totalActualCalls, 8 totalProductiveCalls, 9
        // totalSchedule, 10 target, 11 percentToTarget, 12 balanceToSell, 13 newlyOpenedAccounts,
        // 14 quickMapTarget, 15 callIndexPercent, 16 unplannedVisit.
        if ((dirtyFlags & 0x34000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelNetToGross);
        }
        if ((dirtyFlags & 0x30008L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, viewModelTargetGetValue);
        }
        if ((dirtyFlags & 0x30004L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, viewModelPercentToTargetGetValue);
        }
        if ((dirtyFlags & 0x32000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, viewModelBalanceToSell);
        }
        if ((dirtyFlags & 0x30010L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, viewModelNewlyOpenedAccountsGetValue);
        }
        if ((dirtyFlags & 0x30001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, viewModelQuickMapTargetGetValue);
        }
        if ((dirtyFlags & 0x30020L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, viewModelCallIndexPercentGetValue);
        }
        if ((dirtyFlags & 0x30200L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, viewModelUnplannedVisitGetValue);
        }
        if ((dirtyFlags & 0x30100L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelTotalGrossSalesGetValue);
        }
        if ((dirtyFlags & 0x30400L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelTotalNetSalesGetValue);
        }
        if ((dirtyFlags & 0x38000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelTotalNetDeposit);
        }
        if ((dirtyFlags & 0x30080L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelReturnsGetValue);
        }
        if ((dirtyFlags & 0x31000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelLoadFactor);
        }
        if ((dirtyFlags & 0x30002L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelTotalActualCallsGetValue);
        }
        if ((dirtyFlags & 0x30040L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, viewModelTotalProductiveCallsGetValue);
        }
        if ((dirtyFlags & 0x30800L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, viewModelTotalScheduleGetValue);
        }
    }
}

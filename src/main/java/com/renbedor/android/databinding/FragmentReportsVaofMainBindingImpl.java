/*
 * Binds the fragment_reports_vaof_main layout so that a click on any of the six cards reaches
 * onButtonClick of the current main object. setMain stores the object, marks bit 0x1 and requests
 * a rebind. executeBindings then wraps main in one cached OnClickListenerImpl and sets it on every
 * card. Bit 0x2 stands for invalidate all, and either bit triggers the listener update.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentReportsVaofMainBindingImpl extends FragmentReportsVaofMainBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both tables are null, so mapBindings finds all seven views through their tags, which the
        // constructor then clears.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * One listener is reused across passes; each pass only changes the target it holds.
     */
    private OnClickListenerImpl mMainOnButtonClickAndroidViewViewOnClickListener;

    private long mDirtyFlags = -1L;
    public FragmentReportsVaofMainBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are seven slots: the root LinearLayout in slot 0 and the six cards in slots 1 to
        // 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentReportsVaofMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots map to fields in the order given, for example slot 6 becomes
        // itemNewlyOpenedAccount and slot 5 becomes itemVaofSummary.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[5]
            );
        this.itemCallCompletion.setTag(null);
        this.itemNewlyOpenedAccount.setTag(null);
        this.itemOrdersForTheDay.setTag(null);
        this.itemOutletWithoutOrders.setTag(null);
        this.itemSkuSold.setTag(null);
        this.itemVaofSummary.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit, and setMain adds 0x1.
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
        boolean variableSet = true;
        // 19 is the id this binding uses for main; any other id returns false, so the caller knows
        // it was not handled.
        if (19 == variableId) {
            setMain((com.renbedor.android.reports_vaof.ReportsVaofMain) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMain(@Nullable com.renbedor.android.reports_vaof.ReportsVaofMain Main) {
        this.mMain = Main;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies this binding's property observers under id 19, then schedules the pass that
        // sets the listeners.
        notifyPropertyChanged(19);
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
            // Copies and clears the flags under the lock, so a setMain during the pass is kept for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renbedor.android.reports_vaof.ReportsVaofMain main = mMain;
        android.view.View.OnClickListener mainOnButtonClickAndroidViewViewOnClickListener = null;

        // 0x3 covers both bits: after setMain alone the flags are 0x1, and 0x1 & 0x3 is nonzero,
        // so the listeners are rebuilt.
        if ((dirtyFlags & 0x3L) != 0) {
                // When main is null the listener stays null, and the cards lose their click
                // handlers.
                if (main != null) {
                    // Creates the listener on first use and afterwards only updates its target;
                    // setValue returns the listener itself because main is non-null here.
                    mainOnButtonClickAndroidViewViewOnClickListener = (((mMainOnButtonClickAndroidViewViewOnClickListener == null) ? (mMainOnButtonClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mMainOnButtonClickAndroidViewViewOnClickListener).setValue(main));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.itemCallCompletion.setOnClickListener(mainOnButtonClickAndroidViewViewOnClickListener);
            this.itemNewlyOpenedAccount.setOnClickListener(mainOnButtonClickAndroidViewViewOnClickListener);
            this.itemOrdersForTheDay.setOnClickListener(mainOnButtonClickAndroidViewViewOnClickListener);
            this.itemOutletWithoutOrders.setOnClickListener(mainOnButtonClickAndroidViewViewOnClickListener);
            this.itemSkuSold.setOnClickListener(mainOnButtonClickAndroidViewViewOnClickListener);
            this.itemVaofSummary.setOnClickListener(mainOnButtonClickAndroidViewViewOnClickListener);
        }
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.renbedor.android.reports_vaof.ReportsVaofMain value;
        public OnClickListenerImpl setValue(com.renbedor.android.reports_vaof.ReportsVaofMain value) {
            this.value = value;
            // Returns null for a null value, so a listener without a target is never handed back
            // for installing.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked card, so one handler on main serves all six cards.
            this.value.onButtonClick(arg0); 
        }
    }
}

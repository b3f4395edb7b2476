/*
 * Binds the work-plan fragment layout to a WorkPlanMain object so that three header text views
 * pass their clicks to its onHeaderClicked method. The constructor maps the inflated view tree
 * into nine slots and hands them to the superclass view fields. It then clears the tags and calls
 * invalidateAll so a first pass runs. setMain or setVariable stores the object and sets dirty bit
 * 0x1, and invalidateAll sets bit 0x2. executeBindings later reads and clears those bits under the
 * instance lock, then installs or removes one shared click listener.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;

public class FragmentWorkPlanBindingImpl extends FragmentWorkPlanBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that carry an id but no binding expression get fixed slots 4 to 8 in the bindings
        // array; slots 0 to 3 are the root and the tagged views that mapBindings finds itself.
        sViewsWithIds.put(R.id.textView3, 4);
        sViewsWithIds.put(R.id.schedules_spinner, 5);
        sViewsWithIds.put(R.id.schedules_main_container, 6);
        sViewsWithIds.put(R.id.progress_container, 7);
        sViewsWithIds.put(R.id.rv_schedules, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mMainOnHeaderClickedAndroidViewViewOnClickListener;

    public FragmentWorkPlanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 9 is the highest index used (8, rv_schedules) plus one, so the array has
        // room for every mapped view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentWorkPlanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are watched, which is why
        // onFieldChange simply returns false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (android.widget.Spinner) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags are only needed by mapBindings to find these views; clearing them leaves each
        // view's tag free for other use.
        this.mboundView0.setTag(null);
        this.textMonth.setTag(null);
        this.textNext.setTag(null);
        this.textPrevious.setTag(null);
        setRootTag(root);
        // Schedules a first executeBindings even if setMain is never called, in which case the
        // three listeners end up null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full rebind; executeBindings tests 0x3, so either this bit
                // or the main bit triggers the same work.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the all-ones starting value, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 19 is the id of the main variable and the same number setMain passes to
        // notifyPropertyChanged; any other id returns false so callers know the variable isn't
        // part of this layout.
        if (19 == variableId) {
            setMain((com.renbedor.android.work_plan.WorkPlanMain) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMain(@Nullable com.renbedor.android.work_plan.WorkPlanMain Main) {
        this.mMain = Main;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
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
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock means a setMain on another thread during this
            // pass sets fresh bits and gets its own pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.renbedor.android.work_plan.WorkPlanMain main = mMain;
        OnClickListenerImpl mainOnHeaderClickedAndroidViewViewOnClickListener = null;

        // When main is null the local listener stays null, so the three views below lose any
        // earlier click listener.
        if ((dirtyFlags & 0x3L) != 0) {
            // read main::onHeaderClicked
            if (main != null) {
                // One OnClickListenerImpl is created lazily and reused on later passes; setValue
                // only swaps its target, and the same instance is shared by all three views.
                if (mMainOnHeaderClickedAndroidViewViewOnClickListener == null) {
                    mMainOnHeaderClickedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    this.mMainOnHeaderClickedAndroidViewViewOnClickListener = mMainOnHeaderClickedAndroidViewViewOnClickListener;
                }
                mainOnHeaderClickedAndroidViewViewOnClickListener = mMainOnHeaderClickedAndroidViewViewOnClickListener.setValue(main);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.textMonth.setOnClickListener(mainOnHeaderClickedAndroidViewViewOnClickListener);
            this.textNext.setOnClickListener(mainOnHeaderClickedAndroidViewViewOnClickListener);
            this.textPrevious.setOnClickListener(mainOnHeaderClickedAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The WorkPlanMain that receives every click; replaced on each binding pass through
         * setValue.
         */
        private com.renbedor.android.work_plan.WorkPlanMain value;
        public OnClickListenerImpl setValue(com.renbedor.android.work_plan.WorkPlanMain value) {
            this.value = value;
            // Returns null for a null target, so the caller installs no listener instead of one
            // that would fail on click.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Relies on value being non-null; executeBindings only hands this listener out after
            // setValue with a non-null main.
            this.value.onHeaderClicked(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): main
        flag 1 (0x2L): null
    flag mapping end*/
}

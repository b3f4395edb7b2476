package com.renbedor.android.databinding;

import com.renbedor.android.R;
import com.renbedor.android.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

@SuppressWarnings("unchecked")
public class FragmentCounterpartBindingImpl extends FragmentCounterpartBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_branch, 1);
        sViewsWithIds.put(R.id.text_user, 2);
        sViewsWithIds.put(R.id.item_booking, 3);
        sViewsWithIds.put(R.id.item_field_data_capture, 4);
        sViewsWithIds.put(R.id.item_inventory, 5);
        sViewsWithIds.put(R.id.item_notes, 6);
        sViewsWithIds.put(R.id.item_schedule, 7);
        sViewsWithIds.put(R.id.item_shelf_management, 8);
        sViewsWithIds.put(R.id.item_take_picture, 9);
        sViewsWithIds.put(R.id.item_workplan, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // the cards whose clicks go to main.onButtonClick
    @NonNull
    private final View[] mItems;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentCounterpartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentCounterpartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.renbedor.android.widgets.TextInputLayoutAction) bindings[1]
            , (com.renbedor.android.widgets.TextInputLayoutAction) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mItems = java.util.Arrays.copyOfRange(bindings, 3, 11, View[].class);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.main == variableId) {
            setMain((com.renbedor.android.counterpart.CounterpartMain) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMain(@Nullable com.renbedor.android.counterpart.CounterpartMain Main) {
        this.mMain = Main;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.main);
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
            mDirtyFlags = 0;
        }
        com.renbedor.android.counterpart.CounterpartMain main = mMain;
        if ((dirtyFlags & 0x3L) != 0) {
            View.OnClickListener mainOnButtonClick = main == null ? null : main::onButtonClick;
            for (View item : mItems) {
                item.setOnClickListener(mainOnButtonClick);
            }
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): main
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}

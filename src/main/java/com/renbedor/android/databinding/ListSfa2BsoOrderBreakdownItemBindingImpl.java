/*
 * Concrete binding for the order breakdown row. It maps the layout's 17 views into an array,
 * passes them to the base class and tracks pending work in mDirtyFlags. setModel only stores the
 * Sfa2BsoItem: it sets no dirty bit and requests no rebind. executeBindings only clears the flags,
 * so this class writes nothing from the model into any view.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.sfa2_bso.model.Sfa2BsoItem;

public class ListSfa2BsoOrderBreakdownItemBindingImpl extends ListSfa2BsoOrderBreakdownItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Every view except the root is listed, at slots 1 to 16. The root at slot 0 is found
        // through its layout tag.
        sViewsWithIds.put(R.id.product_list, 1);
        sViewsWithIds.put(R.id.first_column_label, 2);
        sViewsWithIds.put(R.id.fg_column, 3);
        sViewsWithIds.put(R.id.fg_code_label, 4);
        sViewsWithIds.put(R.id.fg_code, 5);
        sViewsWithIds.put(R.id.description_column, 6);
        sViewsWithIds.put(R.id.description_label, 7);
        sViewsWithIds.put(R.id.description, 8);
        sViewsWithIds.put(R.id.second_column_label, 9);
        sViewsWithIds.put(R.id.quantity_column, 10);
        sViewsWithIds.put(R.id.quantity_label, 11);
        sViewsWithIds.put(R.id.quantity, 12);
        sViewsWithIds.put(R.id.total_column, 13);
        sViewsWithIds.put(R.id.total_label, 14);
        sViewsWithIds.put(R.id.total, 15);
        sViewsWithIds.put(R.id.bottom_view, 16);
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ListSfa2BsoOrderBreakdownItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seventeen slots: the root at 0 plus the sixteen ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ListSfa2BsoOrderBreakdownItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's order: for example, slot 16 (bottom_view)
        // becomes the plain View argument, and slot 0, the root, becomes vaofItemColumn.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[0]
            );
        // The root's tag was only needed to locate it during mapping, so it is cleared.
        this.vaofItemColumn.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the only bit this class ever sets; it marks a full rebind.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 22 is the only one accepted; any other id returns false without storing
        // anything.
        if (22 == variableId) {
            setModel((Sfa2BsoItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(Sfa2BsoItem Model) {
        // getModel sees the new value at once, but hasPendingBindings does not change.
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since a count of 0 was passed to the base, so field
        // changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags ends the pending state that hasPendingBindings reports; no view
            // content is changed.
            mDirtyFlags = 0;
        }
    }
}

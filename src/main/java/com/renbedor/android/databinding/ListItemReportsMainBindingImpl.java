/*
 * Concrete binding for the reports list item, which has no bound variables: it only maps views and
 * tracks one pending state. The constructor walks the root once through mapBindings into a
 * two-slot array, where slot 0 is the card root and slot 1 is the view whose id is listed in
 * sViewsWithIds. It then clears the root tag and marks everything dirty.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ListItemReportsMainBindingImpl extends ListItemReportsMainBinding  {

	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;
	static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps the text view's id to slot 1 of the bindings array that the constructor reads.
        sViewsWithIds.put(R.id.reports_txt, 1);
    }

	private  long mDirtyFlags = -1;

	public ListItemReportsMainBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
	}
	
	private ListItemReportsMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
            , (CardView) bindings[0]
            , (TextView) bindings[1]
            );
		listItemLayout.setTag(null);
		setRootTag(root);

		invalidateAll();
	}
	
	@Override
	public void invalidateAll() {
		synchronized(this) {
			// Value 1 is the only dirty bit used here. Any nonzero value keeps hasPendingBindings
			// returning true until executeBindings runs.
			mDirtyFlags = 1;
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
	protected void executeBindings() {
		synchronized(this) {
			// No view is written from data here; running a pass only clears the pending state.
			mDirtyFlags = 0;
		}
	}
	
	
	@Override
	protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
		// No observable fields are registered, so nothing here triggers a rebind.
		return false;

	}

	
	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Every variable id is accepted without being stored.
		boolean variableSet = true;

		return variableSet;
	}
	

}

/*
 * Concrete binding for the in-list taken-shelf row. It finds the card root and seven id-bearing
 * views in a single mapBindings pass and passes them to the parent constructor. A dirty-flag word
 * guarded by the instance lock tracks whether a pass is pending: invalidateAll sets it, and
 * executeBindings clears it without writing any view. setModel, reached directly or through
 * setVariable with id 22, only stores the model.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.counterpart.model.ShelfManagementInfo;

public class ListItemShelfTakenInListCounterpartBindingImpl extends ListItemShelfTakenInListCounterpartBinding  {

	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;
	static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets a fixed slot in the array the constructor reads; slot 0 is left for the
        // card root.
        sViewsWithIds.put(R.id.list_item_container, 1);
        sViewsWithIds.put(R.id.list_uploaded_check_mark, 2);
        sViewsWithIds.put(R.id.list_txt_date_time, 3);
        sViewsWithIds.put(R.id.list_txt_branch_name, 4);
        sViewsWithIds.put(R.id.list_txt_branch_code, 5);
        sViewsWithIds.put(R.id.list_txt_product_biggest4, 6);
        sViewsWithIds.put(R.id.list_txt_total_average_score, 7);
    }

	/**
	 * -1 has every bit set, so a pass counts as pending from the moment the object exists.
	 */
	private  long mDirtyFlags = -1;
	private final CardView mboundView0;

	public ListItemShelfTakenInListCounterpartBindingImpl(DataBindingComponent bindingComponent, View root) {
		// Eight slots: the card root plus the seven ids above.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
	}
	
	private ListItemShelfTakenInListCounterpartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Order follows the parent constructor's parameters, not slot order. For example, branch
		// code comes from slot 5 and the check-mark image from slot 2.
		super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (ImageView) bindings[2]
            );
		// Held privately and used only to clear the root's tag.
		mboundView0 = (CardView) bindings[0];
		mboundView0.setTag(null);
		setRootTag(root);

		invalidateAll();
	}
	
	@Override
	public void invalidateAll() {
		synchronized(this) {
			// hasPendingBindings reports true for any nonzero value, including this one.
			mDirtyFlags = 2;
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
		// Reset only; mModel is not read here.
		synchronized(this) {
			mDirtyFlags = 0;
		}
	}
	
	
	@Override
	protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
		return false;

	}

	
	@Override
	public boolean setVariable(int variableId, Object variable) {		boolean variableSet = true;
        // Only id 22 is consumed; any other id returns false.
        if (22 == variableId) {
			setModel((ShelfManagementInfo) variable);
        }
        else {
            variableSet = false;
        }
		return variableSet;
	}
	
		@Override
		public void setModel(ShelfManagementInfo Model) {
			// Stores the reference only; no dirty bit or rebind request follows.
			this.mModel = Model;
		}

	}

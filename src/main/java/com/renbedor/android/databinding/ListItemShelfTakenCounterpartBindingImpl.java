/*
 * Concrete taken-shelf row binding that finds the card root and its twelve id-bearing child views
 * in one pass and hands them to the parent constructor. Each view id maps to a fixed slot in a
 * thirteen-slot array, with slot 0 holding the card root. The model is stored when set, but the
 * binding pass only clears the dirty flags, so no view content is written from the model here.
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

public class ListItemShelfTakenCounterpartBindingImpl extends ListItemShelfTakenCounterpartBinding  {

	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;
	static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These entries fix the slot numbers, and the constructor casts each slot to the view type
        // registered for it; for example, slot 7 is the branch-code text.
        sViewsWithIds.put(R.id.list_item_container, 1);
        sViewsWithIds.put(R.id.list_txt_category, 2);
        sViewsWithIds.put(R.id.list_shelf_edited_image, 3);
        sViewsWithIds.put(R.id.list_uploaded_check_mark, 4);
        sViewsWithIds.put(R.id.list_txt_date_time, 5);
        sViewsWithIds.put(R.id.list_txt_branch_name, 6);
        sViewsWithIds.put(R.id.list_txt_branch_code, 7);
        sViewsWithIds.put(R.id.list_txt_product_biggest2, 8);
        sViewsWithIds.put(R.id.list_txt_product_biggest4, 9);
        sViewsWithIds.put(R.id.list_txt_product_biggest10, 10);
        sViewsWithIds.put(R.id.list_txt_total_shelf_percentage, 11);
        sViewsWithIds.put(R.id.list_txt_note, 12);
    }

	private  long mDirtyFlags = -1;
	private final CardView mboundView0;

	public ListItemShelfTakenCounterpartBindingImpl(DataBindingComponent bindingComponent, View root) {
		// Thirteen slots: the card root at 0 plus the twelve ids above.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
	}
	
	private ListItemShelfTakenCounterpartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments follow the parent constructor's parameter order, not slot order. For instance,
		// branch code comes from slot 7 and branch name from slot 6.
		super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (ImageView) bindings[3]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[12]
            , (TextView) bindings[10]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[11]
            , (ImageView) bindings[4]
            );
		// The card root is kept privately and used only to clear its tag.
		mboundView0 = (CardView) bindings[0];
		mboundView0.setTag(null);
		setRootTag(root);

		invalidateAll();
	}
	
	@Override
	public void invalidateAll() {
		synchronized(this) {
			// Value 2 marks a full refresh. Any nonzero value keeps hasPendingBindings true until
			// executeBindings clears it.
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
		// Clearing the flags is all this pass does; mModel is not read.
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
        // Id 22 selects the model variable; other ids return false.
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
			// Only the reference is stored. No dirty bit is set, and no rebind or property
			// notification is requested.
			this.mModel = Model;
		}

	}

/*
 * Concrete brand-row binding that writes a ShelfManagementBrand into two text views. setBrands
 * stores the brand, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings then copies and clears the flags under the instance lock. If either bit is set,
 * it formats the percentage and the name outside the lock. The colour-circle image is only located
 * by id and is never written here.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.renbedor.android.R;
import com.renbedor.android.counterpart.model.ShelfManagementBrand;

public class ListItemShelfBrandsCounterpartBindingImpl extends ListItemShelfBrandsCounterpartBinding  {

	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;
	static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the image is located by id, into slot 3; mapBindings fills the other slots.
        sViewsWithIds.put(R.id.image_brand_color_circle, 3);
    }

	/**
	 * Starts with every bit set, so a pass counts as pending even before the constructor calls
	 * invalidateAll.
	 */
	private  long mDirtyFlags = -1;
	private final ConstraintLayout mboundView0;

	public ListItemShelfBrandsCounterpartBindingImpl(DataBindingComponent bindingComponent, View root) {
		// Four slots: root layout at 0, name text at 1, percentage text at 2, colour image at 3.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}
	
	private ListItemShelfBrandsCounterpartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
		listTxtBrandPercentage.setTag(null);
		mboundView0 = (ConstraintLayout) bindings[0];
		mboundView0.setTag(null);
		txtBrandName.setTag(null);
		setRootTag(root);

		invalidateAll();
	}
	
	@Override
	public void invalidateAll() {
		synchronized(this) {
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
		long dirtyFlags = 0;
		synchronized(this) {
			// Copying and resetting inside the lock means a setBrands call made during this pass
			// re-marks the binding and is not lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		ShelfManagementBrand brands = mBrands;
		// Mask 0x3 covers both the setBrands bit and the invalidateAll bit, so either one rewrites
		// both texts.
		if ((dirtyFlags & 0x3L) != 0) {
			// %% yields a literal percent sign. For example, if getTotalPercentage returns 42 the
			// text is 42%, and a null brand gives 0%.
			final String temp = String.format("%s%%", brands != null ? brands.getTotalPercentage() : 0);
			// A null brand leaves the name text null.
			final String brandsName = brands != null ? brands.getBrand() : null;

			TextViewBindingAdapter.setText(this.listTxtBrandPercentage, temp);
			TextViewBindingAdapter.setText(this.txtBrandName, brandsName);
		}
	}
	
	
	@Override
	protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
		return false;

	}

	
	@Override
	public boolean setVariable(int variableId, Object variable) {		boolean variableSet = true;
        // Id 6 is the id this binding treats as brands. Any other id returns false to show it was
        // not consumed.
        if (6 == variableId) {
			setBrands((ShelfManagementBrand) variable);
        }
        else {
            variableSet = false;
        }
		return variableSet;
	}
	
		@Override
		public void setBrands(ShelfManagementBrand Brands) {
			this.mBrands = Brands;
			synchronized(this) {
		        // The OR keeps any invalidateAll bit that is already pending.
		        mDirtyFlags |= 0x1L;
			}
			// Property listeners for id 6 are told before the rebind is scheduled, so they learn
			// of the change even though the views update later.
			notifyPropertyChanged(6);
			super.requestRebind();
		}

	}

/*
 * Fills a transfer-out item row from an ICTransferOutItems. The name and code get text labels,
 * while the two transfer-out strings are shown as they are, and each of their views is hidden when
 * its string is empty. Changes reach the views only through executeBindings: setViewModel and
 * invalidateAll set bits in mDirtyFlags and request a rebind. That pass clears the flags under the
 * lock, reads the model, works out each visibility and writes all four text views together.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.renbedor.android.shopmetrix_report.model.ICTransferOutItems;

public class ListItemShopmetrixTransferOutItemsBindingImpl extends ListItemShopmetrixTransferOutItemsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  @NonNull
  private final CardView mboundView0;
  @NonNull
  private final android.widget.TextView mboundView1;
  @NonNull
  private final android.widget.TextView mboundView2;
  @NonNull
  private final android.widget.TextView mboundView3;
  @NonNull
  private final android.widget.TextView mboundView4;

  public ListItemShopmetrixTransferOutItemsBindingImpl(
      @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Gathers the card root and the four text views, at indexes 0 to 4, for the private
    // constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ListItemShopmetrixTransferOutItemsBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (CardView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    // Forces a first binding pass. With no model set, the name and code read Name :  null and Code
    // :  null, and both transfer-out views stay visible and are given null text.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the flag rather than OR-ing it, which drops any earlier bits; 0x2 alone passes the
        // 0x3 test in executeBindings.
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
      // Accepts only this variable id; any other id leaves the row unchanged and returns false.
      if (34 == variableId) {
        setViewModel((ICTransferOutItems) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable ICTransferOutItems ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // OR-ing keeps an invalidate bit that is still pending.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(34);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the flags under the lock, so a setViewModel that arrives mid-pass sets
      // new bits and schedules another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelCode = null;
    java.lang.String viewModelName = null;
    java.lang.String viewModelTransferOutBiggest = null;
    com.renbedor.android.shopmetrix_report.model.ICTransferOutItems viewModel = mViewModel;
    java.lang.String viewModelCodePrintCode = null;
    java.lang.String viewModelNamePrintName = null;
    boolean viewModelTransferOutBiggestIsEmpty = false;
    boolean viewModelTransferOutSmallestIsEmpty = false;
    java.lang.String viewModelTransferOutSmallest = null;
    int viewModelTransferOutBiggestVisibility = 0;
    int viewModelTransferOutSmallestVisibility = 0;

    if ((dirtyFlags & 0x3L) != 0) {



        if (viewModel != null) {
          // read viewModel.code
          viewModelCode = viewModel.getCode();
          // read viewModel.name
          viewModelName = viewModel.getName();
          // read viewModel.transferOutBiggest
          viewModelTransferOutBiggest = viewModel.getTransferOutBiggest();
          // read viewModel.transferOutSmallest
          viewModelTransferOutSmallest = viewModel.getTransferOutSmallest();
        }


        // read ("Code :  ") + (viewModel.code)
        viewModelCodePrintCode = ("Code :  ") + (viewModelCode);
        // read ("Name :  ") + (viewModel.name)
        viewModelNamePrintName = ("Name :  ") + (viewModelName);
        // A null string counts as non-empty: the flag stays false, so the view stays VISIBLE and
        // receives null text.
        if (viewModelTransferOutBiggest != null) {
          // read viewModel.transferOutBiggest.isEmpty()
          viewModelTransferOutBiggestIsEmpty = viewModelTransferOutBiggest.isEmpty();
        }
        // The same rule holds for the smallest value: an empty string gives GONE, while null or
        // any text such as 3 gives VISIBLE.
        if (viewModelTransferOutSmallest != null) {
          // read viewModel.transferOutSmallest.isEmpty()
          viewModelTransferOutSmallestIsEmpty = viewModelTransferOutSmallest.isEmpty();
        }
    // Records which branch was taken in bits 0x4 and 0x8 of the local copy only; the visibility
    // below is computed directly from the boolean.
    if((dirtyFlags & 0x3L) != 0) {
      if(viewModelTransferOutBiggestIsEmpty) {
        dirtyFlags |= 0x8L;
      } else {
        dirtyFlags |= 0x4L;
      }
    }
    // Bits 0x10 and 0x20 do the same for the smallest value.
    if((dirtyFlags & 0x3L) != 0) {
      if(viewModelTransferOutSmallestIsEmpty) {
        dirtyFlags |= 0x20L;
      } else {
        dirtyFlags |= 0x10L;
      }
    }


        // read viewModel.transferOutBiggest.isEmpty() ? View.GONE : View.VISIBLE
        viewModelTransferOutBiggestVisibility = ((viewModelTransferOutBiggestIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        // read viewModel.transferOutSmallest.isEmpty() ? View.GONE : View.VISIBLE
        viewModelTransferOutSmallestVisibility = ((viewModelTransferOutSmallestIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    // The views are written only when bit 0x1 or 0x2 was set; otherwise the row stays as it was.
    if ((dirtyFlags & 0x3L) != 0) {

      TextViewBindingAdapter.setText(this.mboundView1, viewModelNamePrintName);
      TextViewBindingAdapter.setText(this.mboundView2, viewModelCodePrintCode);
      // For each transfer-out view, visibility is set before the text; view 3 carries the smallest
      // value and view 4 the biggest.
      this.mboundView3.setVisibility(viewModelTransferOutSmallestVisibility);
      TextViewBindingAdapter.setText(this.mboundView3, viewModelTransferOutSmallest);
      this.mboundView4.setVisibility(viewModelTransferOutBiggestVisibility);
      TextViewBindingAdapter.setText(this.mboundView4, viewModelTransferOutBiggest);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
      flag 2 (0x4L): viewModel.transferOutBiggest.isEmpty() ? View.GONE : View.VISIBLE
      flag 3 (0x8L): viewModel.transferOutBiggest.isEmpty() ? View.GONE : View.VISIBLE
      flag 4 (0x10L): viewModel.transferOutSmallest.isEmpty() ? View.GONE : View.VISIBLE
      flag 5 (0x20L): viewModel.transferOutSmallest.isEmpty() ? View.GONE : View.VISIBLE
    flag mapping end*/
}

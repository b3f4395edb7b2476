/*
 * Fills the four text views of a transfer-out row from an ICTransferOut, putting a label in front
 * of each value. Setting the view model or invalidating sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the object lock; if either of
 * the two low bits was set, it reads the getters and writes every text view. The constructor calls
 * invalidateAll so that the first pass fills the row even before a model is set.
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

import com.renbedor.android.shopmetrix_report.model.ICTransferOut;

public class ListItemShopmetrixTransferOutBindingImpl extends ListItemShopmetrixTransferOutBinding {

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

  public ListItemShopmetrixTransferOutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Collects the five views of the layout, the card root and four text views at indexes 0 to 4,
    // into the array that the private constructor unpacks.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ListItemShopmetrixTransferOutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (CardView) bindings[0];
    // Clears each view's tag once the view is held in a field.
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
    // Marks the row dirty so a first binding pass runs; with no model yet, that pass shows each
    // label followed by null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces any earlier flags rather than adding to them; bit 0x2 alone passes the 0x3 test
        // in executeBindings.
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
      // Only this variable id is known to this row; for any other id nothing changes and false is
      // returned.
      if (34 == variableId) {
        setViewModel((ICTransferOut) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable ICTransferOut ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x1 records that the model changed; it is OR-ed in so that a pending invalidate bit is
      // kept.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(34);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        // No observable fields are registered, because the superclass got a count of 0, so no
        // field change ever triggers a rebind here.
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Taking and zeroing the flags in one locked step means a change made during this pass sets
      // fresh bits and leads to another pass instead of being lost.
      mDirtyFlags = 0;
    }
    java.lang.String viewModelProductCount = null;
    java.lang.String viewModelUniqueId = null;
    java.lang.String viewModelCreated = null;
    java.lang.String viewModelUsername = null;
    com.renbedor.android.shopmetrix_report.model.ICTransferOut viewModel = mViewModel;
    java.lang.String viewModelProductCountPrintProductCount = null;
    java.lang.String viewModelUniqueIdPrintUniqueID = null;
    java.lang.String viewModelCreatedPrintCreated = null;
    java.lang.String viewModelUsernamePrintUsername = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null model the getters are skipped and every value stays null. Java string
        // concatenation turns a null into the text null, so the row shows, for example, Username :
        // null.
        if (viewModel != null) {
          // read viewModel.productCount
          viewModelProductCount = viewModel.getProductCount();
          // read viewModel.uniqueId
          viewModelUniqueId = viewModel.getUniqueId();
          // read viewModel.created
          viewModelCreated = viewModel.getCreated();
          // read viewModel.username
          viewModelUsername = viewModel.getUsername();
        }


        // read ("Number of Products :  ") + (viewModel.productCount)
        viewModelProductCountPrintProductCount = ("Number of Products :  ") + (viewModelProductCount);
        // read ("Transaction ID :  ") + (viewModel.uniqueId)
        viewModelUniqueIdPrintUniqueID = ("Transaction ID :  ") + (viewModelUniqueId);
        // read ("Transaction Date :  ") + (viewModel.created)
        viewModelCreatedPrintCreated = ("Transaction Date :  ") + (viewModelCreated);
        // read ("Username :  ") + (viewModel.username)
        viewModelUsernamePrintUsername = ("Username :  ") + (viewModelUsername);
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // For example, a model whose getUniqueId returns 1001 gives this view the text Transaction
      // ID :  1001.
      TextViewBindingAdapter.setText(this.mboundView1, viewModelUniqueIdPrintUniqueID);
      TextViewBindingAdapter.setText(this.mboundView2, viewModelCreatedPrintCreated);
      TextViewBindingAdapter.setText(this.mboundView3, viewModelUsernamePrintUsername);
      TextViewBindingAdapter.setText(this.mboundView4, viewModelProductCountPrintProductCount);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Concrete binding for list_asset_tracking that copies an Asset's fields onto six TextViews and
 * sets the visibility of imageCheckBox. The constructor locates nine views through mapBindings,
 * stores them, then calls invalidateAll so the first pass fills every view. setAsset and
 * invalidateAll set bits in mDirtyFlags under the instance lock and request a rebind.
 * executeBindings later takes and clears those bits, and if either bit is set it reads the Asset
 * and writes every bound view.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.renbedor.android.R;
import com.renbedor.android.asset_tracker.model.Asset;

public class ListAssetTrackingBindingImpl extends ListAssetTrackingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views found by id rather than by binding tag; button_more_option goes to slot 8 of the
   * bindings array.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.button_more_option, 8);
  }

  @NonNull
  private final CardView mboundView0;

  @NonNull
  private final TextView mboundView1;

  @NonNull
  private final TextView mboundView2;

  @NonNull
  private final TextView mboundView3;

  @NonNull
  private final TextView mboundView4;

  @NonNull
  private final TextView mboundView5;

  @NonNull
  private final TextView mboundView6;

  /**
   * Bit 0x1 means the asset changed and bit 0x2 means everything was invalidated; every access in
   * the methods below happens inside synchronized(this).
   */
  private long mDirtyFlags = -1L;

   public ListAssetTrackingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: the CardView root at 0, the six TextViews at 1 to 6, imageCheckBox at 7 and
    // buttonMoreOption at 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ListAssetTrackingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[8]
        , (ImageView) bindings[7]
        );
    // Clears the binding tag that mapBindings used to find the view; buttonMoreOption was found by
    // id, so its tag is left alone.
    this.imageCheckBox.setTag(null);
    this.mboundView0 = (CardView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (TextView) bindings[6];
    this.mboundView6.setTag(null);
    setRootTag(root);
    // Marks the views dirty so they are filled on the first rebind even if setAsset is never
    // called.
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
    // 2 is the binding id of the "asset" variable
    if (2 == variableId) {
      setAsset((Asset) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAsset(@Nullable Asset asset) {
    this.mAsset = asset;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Tells property-change listeners on this binding that the variable with id 2, asset, changed.
    notifyPropertyChanged(2);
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
      // Copies and clears the flags in one locked step, so a setAsset arriving during the update
      // sets fresh bits and requests another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String accountName = null;
    String assetGroup = null;
    Asset asset = mAsset;
    String address = null;
    int checkVisibility = 0;
    String assetName = null;
    String deployedDate = null;
    String assetNumber = null;

    // Mask 0x3 covers both bits: after setAsset the flags are 0x1 and after invalidateAll they are
    // 0x2, and both 0x1 & 0x3 and 0x2 & 0x3 are nonzero.
    if ((dirtyFlags & 0x3L) != 0) {
      // With a null asset the locals keep their defaults, so imageCheckBox gets visibility 0,
      // which is View.VISIBLE, and every TextView is given null text.
      if (asset != null) {
        checkVisibility = asset.checkForVisibilityOfCheck();
        accountName = asset.getAccountName();
        assetGroup = asset.getAssetGroup();
        address = asset.getAddress();
        assetName = asset.getAssetName();
        deployedDate = asset.getDeployedDate();
        assetNumber = asset.getAssetNumber();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        this.imageCheckBox.setVisibility(checkVisibility);
        TextViewBindingAdapter.setText(this.mboundView1, accountName);
        TextViewBindingAdapter.setText(this.mboundView2, assetGroup);
        TextViewBindingAdapter.setText(this.mboundView3, assetName);
        TextViewBindingAdapter.setText(this.mboundView4, assetNumber);
        TextViewBindingAdapter.setText(this.mboundView5, address);
        TextViewBindingAdapter.setText(this.mboundView6, deployedDate);
    }
  }
}

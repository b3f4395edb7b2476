/*
 * Binds the asset-details screen layout to an Asset object. The constructor maps 15 views out of
 * the root, passes the nine views that have ids to the superclass, keeps the root and five text
 * views itself, and marks everything dirty. setAsset stores the asset, sets a dirty bit and asks
 * for a rebind. executeBindings later takes a snapshot of the bits under the object's lock, clears
 * them, and copies five asset strings into the text views. setModel only stores the view model and
 * does not trigger a rebind.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;

public class ActivityAssetTrackingViewDetailsBindingImpl extends ActivityAssetTrackingViewDetailsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to slots 6 to 14 of the array that mapBindings fills. Slots 0 to 5 hold
        // views reached without these ids, and the constructor casts them as the root and the text
        // views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 6);
        sViewsWithIds.put(R.id.container_asset_checker, 7);
        sViewsWithIds.put(R.id.btn_picture_before, 8);
        sViewsWithIds.put(R.id.img_take_pic_check_before, 9);
        sViewsWithIds.put(R.id.switch_layout, 10);
        sViewsWithIds.put(R.id.switch_asset_at_the_outlet, 11);
        sViewsWithIds.put(R.id.form_container, 12);
        sViewsWithIds.put(R.id.btn_picture_after, 13);
        sViewsWithIds.put(R.id.img_take_pic_check_after, 14);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.TextView textAccountName;
    @NonNull
    private final android.widget.TextView textAssetGroup;
    @NonNull
    private final android.widget.TextView textAssetName;
    @NonNull
    private final android.widget.TextView textAddress;
    @NonNull
    private final android.widget.TextView textDeployedDate;

    public ActivityAssetTrackingViewDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the bindings array and covers slots 0 to 14. sIncludes is null, so no
        // included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityAssetTrackingViewDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is watched, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ScrollView) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ProgressBar) bindings[6]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textAccountName = (android.widget.TextView) bindings[1];
        this.textAccountName.setTag(null);
        this.textAssetGroup = (android.widget.TextView) bindings[2];
        this.textAssetGroup.setTag(null);
        this.textAssetName = (android.widget.TextView) bindings[3];
        this.textAssetName.setTag(null);
        this.textAddress = (android.widget.TextView) bindings[4];
        this.textAddress.setTag(null);
        this.textDeployedDate = (android.widget.TextView) bindings[5];
        this.textDeployedDate.setTag(null);
        setRootTag(root);
        // Runs last so the first executeBindings writes every view. If no asset has been set by
        // then, all five text views receive null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment replaces any pending bits with 0x4. This is enough because
                // the 0x6 mask in executeBindings includes 0x4, so every view is rewritten anyway.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true whenever any bit remains, for example after setAsset has run but before
            // executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 22 and 2 select the model and the asset. For example, id 2 with an Asset calls
        // setAsset and returns true. Any other id returns false so the caller knows nothing was
        // set, and a value of the wrong type fails the cast.
        if (22 == variableId) {
            setModel((com.renbedor.android.asset_tracker.view_model.AssetHistoryViewModel) variable);
        }
        else if (2 == variableId) {
            setAsset((com.renbedor.android.asset_tracker.model.Asset) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable com.renbedor.android.asset_tracker.view_model.AssetHistoryViewModel Model) {
        // The model is only stored: no dirty bit is set and no rebind is requested, so a new model
        // alone updates no view.
        this.mModel = Model;
    }

    @Override
    public void setAsset(@Nullable com.renbedor.android.asset_tracker.model.Asset Asset) {
        this.mAsset = Asset;
        synchronized(this) {
            // Set under the same lock that executeBindings uses to read and clear the flags, so
            // the bit cannot be lost.
            mDirtyFlags |= 0x2L;
        }
        // Uses property id 2, the same id setVariable maps to the asset.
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
            // Taking the snapshot and clearing it together means a setAsset that arrives during
            // binding sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String assetAddress = null;
        java.lang.String assetAssetName = null;
        java.lang.String assetDeployedDate = null;
        com.renbedor.android.asset_tracker.model.Asset asset = mAsset;
        java.lang.String assetAccountName = null;
        java.lang.String assetAssetGroup = null;

        // 0x6 combines the asset bit 0x2 with the invalidate-all bit 0x4. For example, right after
        // construction the flags are 0x4, and 0x4 & 0x6 = 4, so the asset is read.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null asset the five strings stay null, and the views below are given null
                // text.
                if (asset != null) {
                    // read asset.address
                    assetAddress = asset.getAddress();
                    // read asset.assetName
                    assetAssetName = asset.getAssetName();
                    // read asset.deployedDate
                    assetDeployedDate = asset.getDeployedDate();
                    // read asset.accountName
                    assetAccountName = asset.getAccountName();
                    // read asset.assetGroup
                    assetAssetGroup = asset.getAssetGroup();
                }
        }
        // Uses the same mask as the read step, so views are written exactly when their values were
        // just read.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAccountName, assetAccountName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAssetGroup, assetAssetGroup);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAssetName, assetAssetName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAddress, assetAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textDeployedDate, assetDeployedDate);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): asset
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}

/*
 * Binds the MDU verification screen to two inputs, a view model that exposes a LiveData of a
 * verification and a display-unit object, and copies their text values into ten TextViews.
 * setModel, setMdu and the LiveData listener each set a bit in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, then refreshes only the TextView groups whose
 * inputs changed. The constructor maps the inflated views into a 32-slot array, hands slots 11 to
 * 31 to the superclass fields, keeps slots 0 to 10 here, and ends with invalidateAll so the first
 * pass fills every TextView.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;

public class ActivityMduVerificationsBindingImpl extends ActivityMduVerificationsBinding {

    /**
     * Null means the layout maps no included sub-layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view resource id to its slot in the bindings array; views found by id take
        // slots 11 to 31, while slots 0 to 10 hold the root and the bound TextViews.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cb_in_store, 11);
        sViewsWithIds.put(R.id.button_in_store, 12);
        sViewsWithIds.put(R.id.cb_location, 13);
        sViewsWithIds.put(R.id.button_location, 14);
        sViewsWithIds.put(R.id.cb_brand_displayed, 15);
        sViewsWithIds.put(R.id.button_brand, 16);
        sViewsWithIds.put(R.id.cb_mdu_size, 17);
        sViewsWithIds.put(R.id.button_mdu_size, 18);
        sViewsWithIds.put(R.id.cb_mdu_asset_number, 19);
        sViewsWithIds.put(R.id.button_asset_number, 20);
        sViewsWithIds.put(R.id.cb_physical_condition, 21);
        sViewsWithIds.put(R.id.button_physical_conditions, 22);
        sViewsWithIds.put(R.id.cb_operating_condition, 23);
        sViewsWithIds.put(R.id.button_operating_conditions, 24);
        sViewsWithIds.put(R.id.text_no_location, 25);
        sViewsWithIds.put(R.id.text_latitude, 26);
        sViewsWithIds.put(R.id.text_longitude, 27);
        sViewsWithIds.put(R.id.button_add_location, 28);
        sViewsWithIds.put(R.id.multiple_image, 29);
        sViewsWithIds.put(R.id.button_container, 30);
        sViewsWithIds.put(R.id.btn_save, 31);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Verification texts go to views 1, 2, 4, 6, 8, 9 and 10; display-unit details go to views 3,
     * 5 and 7.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;

    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows the flags to 0x8.
     */
    private long mDirtyFlags = -1L;
    public ActivityMduVerificationsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the array length, one more than the highest slot (31) used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ActivityMduVerificationsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields, the single LiveData slot 0 used by
        // updateLiveDataRegistration and onFieldChange; the view arguments must follow the
        // superclass parameter order, not slot order.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[31]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[16]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[24]
            , (android.widget.Button) bindings[22]
            , (android.widget.CheckBox) bindings[15]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.CheckBox) bindings[19]
            , (android.widget.CheckBox) bindings[17]
            , (android.widget.CheckBox) bindings[23]
            , (android.widget.CheckBox) bindings[21]
            , (com.renbedor.android.widgets.MultipleImageWidget) bindings[29]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[25]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tags removes the markers that were used to locate these views during
        // mapping.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Links the root view back to this binding object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 3 alone is enough, because both the 0xb and 0xc
                // masks in executeBindings include it, so every TextView is refreshed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one left over from an input change, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids 22 and 20 are the same ones passed to notifyPropertyChanged in setModel and
        // setMdu; any other id returns false and the value is ignored, while a value of the wrong
        // type fails the cast with ClassCastException.
        if (22 == variableId) {
            setModel((com.renbedor.android.merchandising_display_unit.MduVerificationViewModel) variable);
        }
        else if (20 == variableId) {
            setMdu((com.renbedor.android.merchandising_display_unit.MerchandisingDisplayUnit) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.renbedor.android.merchandising_display_unit.MduVerificationViewModel Model) {
        // The field is written outside the lock; only the dirty bit is set under it.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setMdu(@Nullable com.renbedor.android.merchandising_display_unit.MerchandisingDisplayUnit Mdu) {
        this.mMdu = Mdu;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, the verification LiveData registered in
        // executeBindings; other slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeModelMduVerification((androidx.lifecycle.LiveData<com.renbedor.android.merchandising_display_unit.MduVerification>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelMduVerification(androidx.lifecycle.LiveData<com.renbedor.android.merchandising_display_unit.MduVerification> ModelMduVerification, int fieldId) {
        // Only field id 0 marks bit 0 and asks for a rebind; any other id leaves the flags
        // untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change arriving mid-pass sets a
            // fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence modelMduVerificationXmlMduAssetNumber = null;
        java.lang.CharSequence modelMduVerificationXmlInStore = null;
        com.renbedor.android.merchandising_display_unit.MduVerification modelMduVerification = null;
        java.lang.CharSequence modelMduVerificationXmlLocation = null;
        java.lang.CharSequence modelMduVerificationXmlPhysicalCondition = null;
        java.lang.CharSequence modelMduVerificationXmlBrand = null;
        java.lang.CharSequence modelMduVerificationXmlSize = null;
        java.lang.CharSequence mduMduAssetNumberDetails = null;
        androidx.lifecycle.LiveData<com.renbedor.android.merchandising_display_unit.MduVerification> modelMduVerification1 = null;
        java.lang.CharSequence modelMduVerificationXmlOperatingCondition = null;
        com.renbedor.android.merchandising_display_unit.MduVerificationViewModel model = mModel;
        java.lang.CharSequence mduMduSizeDetails = null;
        com.renbedor.android.merchandising_display_unit.MerchandisingDisplayUnit mdu = mMdu;
        java.lang.CharSequence mduBrandDetails1 = null;

        // 0xb covers bits 0, 1 and 3. After setModel alone the flags are 0x2, and 0x2 & 0xb is
        // nonzero, so this block runs; 0x2 & 0xc is 0, so the display-unit block is skipped.
        if ((dirtyFlags & 0xbL) != 0) {



                // A null model leaves the LiveData null.
                if (model != null) {
                    // read model.mduVerification
                    modelMduVerification1 = model.getMduVerification();
                }
                // Runs even when the LiveData is null, so slot 0 always follows the current
                // model's LiveData rather than one from an earlier model.
                updateLiveDataRegistration(0, modelMduVerification1);


                if (modelMduVerification1 != null) {
                    // read model.mduVerification.getValue()
                    modelMduVerification = modelMduVerification1.getValue();
                }


                // If the model, its LiveData or the LiveData's current value is null, all seven
                // values stay null and are still passed to setText below.
                if (modelMduVerification != null) {
                    // read model.mduVerification.getValue().xmlMduAssetNumber
                    modelMduVerificationXmlMduAssetNumber = modelMduVerification.getXmlMduAssetNumber();
                    // read model.mduVerification.getValue().xmlInStore
                    modelMduVerificationXmlInStore = modelMduVerification.getXmlInStore();
                    // read model.mduVerification.getValue().xmlLocation
                    modelMduVerificationXmlLocation = modelMduVerification.getXmlLocation();
                    // read model.mduVerification.getValue().xmlPhysicalCondition
                    modelMduVerificationXmlPhysicalCondition = modelMduVerification.getXmlPhysicalCondition();
                    // read model.mduVerification.getValue().xmlBrand
                    modelMduVerificationXmlBrand = modelMduVerification.getXmlBrand();
                    // read model.mduVerification.getValue().xmlSize
                    modelMduVerificationXmlSize = modelMduVerification.getXmlSize();
                    // read model.mduVerification.getValue().xmlOperatingCondition
                    modelMduVerificationXmlOperatingCondition = modelMduVerification.getXmlOperatingCondition();
                }
        }
        // 0xc covers bits 2 and 3, so this runs after setMdu or a full invalidation, but not after
        // a model or LiveData change alone.
        if ((dirtyFlags & 0xcL) != 0) {



                // A null display unit leaves all three detail values null.
                if (mdu != null) {
                    // read mdu.mduAssetNumberDetails
                    mduMduAssetNumberDetails = mdu.getMduAssetNumberDetails();
                    // read mdu.brandDetails
                    mduBrandDetails1 = mdu.getBrandDetails();
                    // read mdu.mduSizeDetails
                    mduMduSizeDetails = mdu.getMduSizeDetails();
                }
        }
        // Uses the same mask as the read step, so values are written only when they were freshly
        // read in this pass.
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelMduVerificationXmlInStore);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, modelMduVerificationXmlOperatingCondition);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelMduVerificationXmlLocation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, modelMduVerificationXmlBrand);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, modelMduVerificationXmlSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, modelMduVerificationXmlMduAssetNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, modelMduVerificationXmlPhysicalCondition);
        }
        // Mirrors the 0xc read step; a change to the verification LiveData never rewrites these
        // three views.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, mduBrandDetails1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, mduMduSizeDetails);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, mduMduAssetNumberDetails);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model.mduVerification
        flag 1 (0x2L): model
        flag 2 (0x4L): mdu
        flag 3 (0x8L): null
    flag mapping end*/
}

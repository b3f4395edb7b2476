/*
 * Shows one MduVerification and one MerchandisingDisplayUnit on a verification summary screen. The
 * constructor splits the inflated view tree into a 28-slot array: named views go to the
 * superclass, and the remaining text views are kept here. Each setter stores its model, ORs a bit
 * into mDirtyFlags (0x1 for the verification, 0x2 for the unit) and requests a rebind.
 * executeBindings later takes and clears those bits and updates only the view groups whose bits
 * were set. invalidateAll sets 0x4, which matches both masks 0x5 and 0x6, so the first pass fills
 * every bound view.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.merchandising_display_unit.MduVerification;
import com.renbedor.android.merchandising_display_unit.MerchandisingDisplayUnit;
import com.renbedor.android.widgets.MultipleImageWidget;

import java.util.List;

public class ActivityMerchandisingUnitVerificationsSummaryBindingImpl extends ActivityMerchandisingUnitVerificationsSummaryBinding {

    /**
     * Null tells mapBindings that this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 23 to 27 of the bindings array. These views are passed to the
        // superclass only, and nothing in this class sets their content.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 23);
        sViewsWithIds.put(R.id.empty_mdu, 24);
        sViewsWithIds.put(R.id.content, 25);
        sViewsWithIds.put(R.id.mdu_verified_date_list, 26);
        sViewsWithIds.put(R.id.mdu_verification_summary, 27);
    }
    /**
     * The root layout is kept privately. Only its tag is changed, when the constructor clears it.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * The private text views in slots 2, 4, 7, 10, 13, 15 and 17 get verification text. Those in
     * slots 6, 9 and 12 get the unit's detail text.
     */
    @NonNull
    private final TextView mboundView10;
    @NonNull
    private final TextView mboundView12;
    @NonNull
    private final TextView mboundView13;
    @NonNull
    private final TextView mboundView15;
    @NonNull
    private final TextView mboundView17;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final TextView mboundView9;

    public ActivityMerchandisingUnitVerificationsSummaryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is the array size: slots 0 to 22 for tagged views plus 23 to 27 for the id-mapped
        // ones. A slot index outside that range would not fit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private ActivityMerchandisingUnitVerificationsSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments must follow the superclass constructor's order; for example, cbBrandDisplayed
        // is slot 5 and cbInStore is slot 1. The 0 means no observable fields are tracked, which
        // is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (CheckBox) bindings[5]
            , (CheckBox) bindings[1]
            , (CheckBox) bindings[3]
            , (CheckBox) bindings[11]
            , (CheckBox) bindings[8]
            , (CheckBox) bindings[16]
            , (CheckBox) bindings[14]
            , (LinearLayout) bindings[25]
            , (LinearLayout) bindings[24]
            , (ScrollView) bindings[27]
            , (RecyclerView) bindings[26]
            , (MultipleImageWidget) bindings[22]
            , (LinearLayout) bindings[23]
            , (TextView) bindings[19]
            , (TextView) bindings[20]
            , (TextView) bindings[21]
            , (TextView) bindings[18]
            );
        // Each resolved view has its mapping tag cleared, so the tag no longer holds the marker
        // used to find its slot.
        this.cbBrandDisplayed.setTag(null);
        this.cbInStore.setTag(null);
        this.cbLocation.setTag(null);
        this.cbMduAssetNumber.setTag(null);
        this.cbMduSize.setTag(null);
        this.cbOperatingCondition.setTag(null);
        this.cbPhysicalCondition.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView15 = (TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView17 = (TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.multipleImage.setTag(null);
        this.textLatitude.setTag(null);
        this.textLongitude.setTag(null);
        this.textNoImage.setTag(null);
        this.textNoLocation.setTag(null);
        // Storing this binding on the root lets a later lookup from the root view find it again.
        setRootTag(root);
        // Runs while mDirtyFlags is still all ones and replaces it with 0x4, so the first
        // executeBindings writes both model groups.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 on its own matches both the verification mask 0x5 and the unit mask 0x6.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a rebind is due, whether from a setter or from
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 22 goes to setModel and id 21 to setMduModel. Any other id leaves the binding
        // unchanged and returns false.
        if (22 == variableId) {
            setModel((MduVerification) variable);
        }
        else if (21 == variableId) {
            setMduModel((MerchandisingDisplayUnit) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable MduVerification Model) {
        // The field is written before the flag so the rebind reads the new model. The bit is ORed
        // so a pending unit change is not erased.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setMduModel(@Nullable MerchandisingDisplayUnit MduModel) {
        // Same steps as setModel, with bit 0x2 and id 21. Either setter can run first.
        this.mMduModel = MduModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step, so a setter that runs during
            // the bind sets a fresh bit and triggers another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MduVerification model = mModel;
        MerchandisingDisplayUnit mduModel = mMduModel;
        // With a null verification these defaults apply: null texts, every checkbox unchecked,
        // coordinates 0.0 so the no-location label shows, and no images so the no-image label
        // shows.
        java.lang.CharSequence modelXmlInStore = null;
        java.lang.CharSequence modelXmlLocation = null;
        java.lang.CharSequence modelXmlBrand = null;
        java.lang.CharSequence modelXmlSize = null;
        java.lang.CharSequence modelXmlMduAssetNumber = null;
        java.lang.CharSequence modelXmlPhysicalCondition = null;
        java.lang.CharSequence modelXmlOperatingCondition = null;
        int modelInStore = 0;
        int modelCorrectLocation = 0;
        int modelBrandDisplayed = 0;
        int modelMduSize = 0;
        int modelMduAssetNumber = 0;
        int modelPhysicalCondition = 0;
        int modelOperatingCondition = 0;
        double modelLatitude = 0.0;
        double modelLongitude = 0.0;
        List<String> modelImages = null;
        boolean modelInStoreBoolean = false;
        boolean modelCorrectLocationBoolean = false;
        boolean modelBrandDisplayedBoolean = false;
        boolean modelMduSizeBoolean = false;
        boolean modelMduAssetNumberBoolean = false;
        boolean modelPhysicalConditionBoolean = false;
        boolean modelOperatingConditionBoolean = false;
        String latitudeText = null;
        String longitudeText = null;
        // visibilities: 0 = View.VISIBLE, 8 = View.GONE
        int textLatitudeVisibility = 0;
        int textNoLocationVisibility = 0;
        int textLongitudeVisibility = 0;
        int multipleImageVisibility = 0;
        int textNoImageVisibility = 0;
        java.lang.CharSequence mduModelBrandDetails = null;
        java.lang.CharSequence mduModelMduAssetNumberDetails = null;
        java.lang.CharSequence mduModelMduSizeDetails = null;

        // Runs when the verification changed (0x1) or everything was invalidated (0x4).
        if ((dirtyFlags & 0x5L) != 0) {

                if (model != null) {
                    modelXmlInStore = model.getXmlInStore();
                    modelCorrectLocation = model.getCorrectLocation();
                    modelMduAssetNumber = model.getMduAssetNumber();
                    modelInStore = model.getInStore();
                    modelXmlBrand = model.getXmlBrand();
                    modelLatitude = model.getLatitude();
                    modelXmlOperatingCondition = model.getXmlOperatingCondition();
                    modelPhysicalCondition = model.getPhysicalCondition();
                    modelBrandDisplayed = model.getBrandDisplayed();
                    modelMduSize = model.getMduSize();
                    modelXmlMduAssetNumber = model.getXmlMduAssetNumber();
                    modelXmlLocation = model.getXmlLocation();
                    modelXmlSize = model.getXmlSize();
                    modelOperatingCondition = model.getOperatingCondition();
                    modelXmlPhysicalCondition = model.getXmlPhysicalCondition();
                    modelImages = model.getImages();
                    modelLongitude = model.getLongitude();
                }

                // Only the exact value 1 checks a box. For example, 0, 2 or -1 all leave it
                // unchecked.
                modelCorrectLocationBoolean = modelCorrectLocation == 1;
                modelMduAssetNumberBoolean = modelMduAssetNumber == 1;
                modelInStoreBoolean = modelInStore == 1;
                // The double is appended by string concatenation, so 12.5 becomes "Latitude :
                // 12.5". With a null model the text reads "Latitude : 0.0", but the view is then
                // hidden.
                latitudeText = "Latitude : " + modelLatitude;
                boolean modelLatitude0 = modelLatitude == 0.0;
                modelPhysicalConditionBoolean = modelPhysicalCondition == 1;
                modelBrandDisplayedBoolean = modelBrandDisplayed == 1;
                modelMduSizeBoolean = modelMduSize == 1;
                modelOperatingConditionBoolean = modelOperatingCondition == 1;
                longitudeText = "Longitude : " + modelLongitude;
                boolean modelLongitude0 = modelLongitude == 0.0;
            if((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= modelLatitude0 ? 0x440L : 0x220L;
            }
            if((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= modelLongitude0 ? 0x1000L : 0x800L;
            }
                int modelImagesSize = modelImages != null ? modelImages.size() : 0;
                // The no-location label depends on latitude alone. For latitude 0 and longitude 5,
                // the no-location label and the longitude text show, and the latitude text is
                // hidden.
                textNoLocationVisibility = modelLatitude0 ? 0 : 8;
                textLatitudeVisibility = modelLatitude0 ? 8 : 0;
                textLongitudeVisibility = modelLongitude0 ? 8 : 0;
                // A null or empty list shows the no-image label and hides the widget. Three images
                // do the reverse.
                boolean modelImagesEmpty = modelImagesSize == 0;
            if((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= modelImagesEmpty ? 0x110L : 0x88L;
            }
                textNoImageVisibility = modelImagesEmpty ? 0 : 8;
                multipleImageVisibility = modelImagesEmpty ? 8 : 0;
        }
        // Runs when the unit changed (0x2) or everything was invalidated. A null unit leaves all
        // three detail texts null.
        if ((dirtyFlags & 0x6L) != 0) {

                if (mduModel != null) {
                    mduModelBrandDetails = mduModel.getBrandDetails();
                    mduModelMduAssetNumberDetails = mduModel.getMduAssetNumberDetails();
                    mduModelMduSizeDetails = mduModel.getMduSizeDetails();
                }
        }
        // The image list controls only visibility here; no image data is passed to the widget in
        // this method.
        if ((dirtyFlags & 0x5L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.cbBrandDisplayed, modelBrandDisplayedBoolean);
            CompoundButtonBindingAdapter.setChecked(this.cbInStore, modelInStoreBoolean);
            CompoundButtonBindingAdapter.setChecked(this.cbLocation, modelCorrectLocationBoolean);
            CompoundButtonBindingAdapter.setChecked(this.cbMduAssetNumber, modelMduAssetNumberBoolean);
            CompoundButtonBindingAdapter.setChecked(this.cbMduSize, modelMduSizeBoolean);
            CompoundButtonBindingAdapter.setChecked(this.cbOperatingCondition, modelOperatingConditionBoolean);
            CompoundButtonBindingAdapter.setChecked(this.cbPhysicalCondition, modelPhysicalConditionBoolean);
            TextViewBindingAdapter.setText(this.mboundView10, modelXmlSize);
            TextViewBindingAdapter.setText(this.mboundView13, modelXmlMduAssetNumber);
            TextViewBindingAdapter.setText(this.mboundView15, modelXmlPhysicalCondition);
            TextViewBindingAdapter.setText(this.mboundView17, modelXmlOperatingCondition);
            TextViewBindingAdapter.setText(this.mboundView2, modelXmlInStore);
            TextViewBindingAdapter.setText(this.mboundView4, modelXmlLocation);
            TextViewBindingAdapter.setText(this.mboundView7, modelXmlBrand);
            this.multipleImage.setVisibility(multipleImageVisibility);
            TextViewBindingAdapter.setText(this.textLatitude, latitudeText);
            this.textLatitude.setVisibility(textLatitudeVisibility);
            TextViewBindingAdapter.setText(this.textLongitude, longitudeText);
            this.textLongitude.setVisibility(textLongitudeVisibility);
            this.textNoImage.setVisibility(textNoImageVisibility);
            this.textNoLocation.setVisibility(textNoLocationVisibility);
        }
        // Only the unit's three detail views are written here, so a change to the verification
        // alone does not touch them.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView12, mduModelMduAssetNumberDetails);
            TextViewBindingAdapter.setText(this.mboundView6, mduModelBrandDetails);
            TextViewBindingAdapter.setText(this.mboundView9, mduModelMduSizeDetails);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the count is 0), so there is never a field change
        // to act on.
        return false;
    }

    /**
     * Starts as all ones and is replaced by 0x4 in the constructor. Bit 0x1 stands for the
     * verification, 0x2 for the unit and 0x4 for everything.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Builds a dialog where the user picks a search criterion from radio buttons, a product filter
 * through a nested ProductFilterDialog, and an information filter through a nested
 * InformationFilterDialog. On creation it copies the callback's current values as a baseline. The
 * nested dialogs report back through onFilterChanged and onInformationFilterChanged, which update
 * the current values and labels. The positive button always reports the criterion. When the
 * product filter, its parameter or the information filter differs from the baseline, or extra data
 * was supplied, it also pushes all of them to the callback and asks it to reload. Screen
 * orientation stays locked from creation until dismissal.
 */
package com.renbedor.android.vaof;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.OrientationUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterDialog extends DialogFragment
        implements View.OnClickListener,
        ProductFilterDialog.FilterClickCallback,
        InformationFilterDialog.InformationFilterCallback, RadioGroup.OnCheckedChangeListener {
    /**
     * Host side of the dialog: it supplies the starting values and receives the chosen filters,
     * criterion and reload requests.
     */
    public interface FilterDropdownCallback {
        Visit getVisitObject();
        ProductFilter getCurrentFilter();
        String getCurrentFilterText();
        String getCurrentFilterParam();
        String getCurrentInformationFilter();
        void changeFilter(ProductFilter type, String filter,String filterText,Object additionalData);
        void changeInformationFilter(String filter);
        void reloadProducts();
        void onFilterSelected(String criteria);
        String getSearchFilterCriteria();
    }

    /**
     * Must be set through setCallback before the dialog is shown, since onCreateDialog reads from
     * it at once.
     */
    private FilterDropdownCallback mCallback;

    TextView txtProductFilter;
    TextView txtInformationFilter;
    TextView txtProductFilterParam;

    private String currentFilterText;
    private String currentProductFilterParam;
    private String currentInformationFilter;

    private ProductFilter currentProductFilter;

    /**
     * Baseline captured in onCreateDialog; the positive button compares the current values against
     * it.
     */
    private ProductFilter previousProductFilter;
    private String previousProductFilterParam;
    private String previousInformationFilter;


    private String searchFilterCriteria;

    /**
     * Extra data from the product filter dialog. When non-null, the positive button applies the
     * filters even if nothing else changed.
     */
    private Object additionalData;

    private ProductFilterDialog mFilterDialog;
    /**
     * Values stored by setOfftakeObject and only forwarded to the information filter dialog.
     */
    private int mSelectedVisit;
    private int mSelectedBased;
    private int mSelectedUom;

    /**
     * Ids passed on to the information filter dialog, and only when the list is non-empty.
     */
    private List<Integer> excludeIds = new ArrayList<>();

    public void setOfftakeObject(int mSelectedVisit, int mSelectableBasedOffTake, int mSelectableUom) {
        this.mSelectedVisit = mSelectedVisit;
        this.mSelectedBased = mSelectableBasedOffTake;
        this.mSelectedUom = mSelectableUom;
    }

    public void setCallback(FilterDropdownCallback callback) {
        mCallback = callback;
    }

    public void setExcludeIds(List<Integer> excludeIds) {
        this.excludeIds = excludeIds;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View mContentView = inflater.inflate(R.layout.popup_vaof_search_and_filter,null);

        if (getActivity() != null) {
            OrientationUtils.lockScreenOrientation(getActivity());
        }

        txtProductFilter = mContentView.findViewById(R.id.txt_product_filter);
        txtInformationFilter = mContentView.findViewById(R.id.txt_information_filter);
        txtProductFilterParam = mContentView.findViewById(R.id.txt_product_filter_param);

        RadioGroup radioGroup = mContentView.findViewById(R.id.rg_search_by);
        radioGroup.setOnCheckedChangeListener(this);
        // Read before the loop so a matching button can be checked. Checking it runs
        // onCheckedChanged, which writes the same label back. If no label matches, nothing is
        // checked and the callback's value stays.
        searchFilterCriteria = mCallback.getSearchFilterCriteria();

        /*
        This trick suppose that all radio buttons is linear without overlapping
         */
        for (int i=0; i<radioGroup.getChildCount(); i++) {
            RadioButton rBtn = (RadioButton)radioGroup.getChildAt(i);

            if (rBtn.getText().equals(searchFilterCriteria)) {
                rBtn.setChecked(true);
                break;
            }
        }

        previousProductFilter = mCallback.getCurrentFilter();
        previousProductFilterParam = mCallback.getCurrentFilterParam();
        previousInformationFilter = mCallback.getCurrentInformationFilter();

        txtProductFilter.setOnClickListener(this);
        // Starts the current values equal to the baseline, with null extra data, so accepting an
        // untouched dialog changes nothing.
        changeFilter(previousProductFilter,
                previousProductFilterParam,
                mCallback.getCurrentFilterText(),
                null);

        txtInformationFilter.setOnClickListener(this);
        changeInformationFilter(previousInformationFilter);

        builder
                .setView(mContentView)
                .setPositiveButton(R.string.filter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The criterion is reported on every accept, whether or not the filters
                        // changed.
                        mCallback.onFilterSelected(searchFilterCriteria);
                        // Product filters compare by identity because they are enum constants; the
                        // parameter and information filter compare by string content.
                        if (currentProductFilter != previousProductFilter
                                || !currentProductFilterParam.equals(previousProductFilterParam)
                                || !currentInformationFilter.equals(previousInformationFilter)
                                || additionalData != null) {
                            mCallback.changeFilter(currentProductFilter,
                                    currentProductFilterParam,currentFilterText, SearchFilterDialog.this.additionalData);
                            mCallback.changeInformationFilter(currentInformationFilter);
                            // The reload only happens when one of the checks above found a change.
                            mCallback.reloadProducts();
                        }
                    }
                }).setNegativeButton(R.string.cancel, null);

        return builder.create();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_information_filter:
                InformationFilterDialog informationFilterDialog = new InformationFilterDialog();
                informationFilterDialog.setCallback(this);
                informationFilterDialog.setVisitObject(mCallback.getVisitObject());
                informationFilterDialog.setOfftakeObject(mSelectedVisit, mSelectedBased, mSelectedUom);
                if(!excludeIds.isEmpty()){
                    informationFilterDialog.setExcludeIds(excludeIds);
                }
                informationFilterDialog.show(getFragmentManager(),"Information filters");
                break;
            case R.id.txt_product_filter:
                // Kept in a field so that onFilterChanged can dismiss it once a product filter is
                // chosen.
                mFilterDialog = new ProductFilterDialog();
                mFilterDialog.setCallback(this);
                mFilterDialog.setVisitObject(mCallback.getVisitObject());

                // Falls through to the default case, which only breaks.
                mFilterDialog.show(getFragmentManager(),"Product filters");
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        if(getActivity()!=null){
            // Undoes the lock taken in onCreateDialog, so rotation returns once the dialog goes
            // away.
            OrientationUtils.unlockScreenOrientation(getActivity());
        }

        super.onDismiss(dialog);
    }

    /**
     * Records the new product filter and updates both labels. The parameter text row shows only
     * for a non-empty filterText and collapses otherwise. type must not be null, because a switch
     * on a null enum throws NullPointerException. A constant without a case leaves the filter
     * label as it was.
     */
    void changeFilter(ProductFilter type, String param,String filterText, Object additionalData) {
        currentProductFilter = type;
        currentFilterText = filterText;
        currentProductFilterParam = param;
        this.additionalData = additionalData;

        if (filterText != null && filterText.length() > 0) {
            txtProductFilterParam.setVisibility(View.VISIBLE);
            txtProductFilterParam.setText(filterText);
        } else {
            txtProductFilterParam.setVisibility(View.GONE);
            txtProductFilterParam.setText("");
        }

        switch (type) {
            case CORE_SKUS:
                txtProductFilter.setText(getString(R.string.vaof_filter_core_skus));
                break;
            case CARRIED_PRODUCTS:
                txtProductFilter.setText(getString(R.string.vaof_filter_carried_products));
                break;

            case NOT_CARRIED_PRODUCTS:
                txtProductFilter.setText(getString(R.string.vaof_filter_not_carried_products));
                break;
            case DEALS:
                txtProductFilter.setText(getString(R.string.vaof_filter_deals));
                break;
            case ACTIVE_PRODUCTS:
                txtProductFilter.setText(getString(R.string.vaof_filter_active_products));
                break;
            case ALL:
                txtProductFilter.setText(getString(R.string.vaof_filter_all));
                break;
            case BRAND:
                txtProductFilter.setText(getString(R.string.vaof_filter_brand));
                break;
            case PRODUCT_GROUP:
                txtProductFilter.setText(getString(R.string.vaof_filter_product_group));
                break;
            case MUST_CARRY_PER_ACCOUNT_CLASSIFICATION:
                txtProductFilter.setText(getString(R.string.vaof_filter_must_carry));
                break;
            case MUST_SELL_BRAND:
                txtProductFilter.setText(getString(R.string.vaof_filter_must_sell_brand));
                break;
            case DOCUMENT_SEQUENCE:
                txtProductFilter.setText(getString(R.string.vaof_filter_document_sequence));
                break;
            case GEOGRAPHIC_UPSELL_ORDER_SUGGESTION_PRODUCT:
                txtProductFilter.setText(getString(R.string.vaof_filter_geographic_product_upsell));
                break;
            case MISSED_TOP_AND_SKU_UPSELL_ORDER_SUGGESTION_PRODUCT:
                txtProductFilter.setText(getString(R.string.vaof_filter_missed_top_and_sku_product_upsell));
                break;
            case PRODUCT_WITH_HISTORICAL_SALES:
                txtProductFilter.setText(getString(R.string.vaof_filter_product_w_historical_sales));
                break;
            case MUST_CARRY_WITH_HISTORICAL_SALES:
                txtProductFilter.setText(getString(R.string.vaof_filter_must_carry_w_historical_sales));
                break;
            case UPSELL_SKU:
                txtProductFilter.setText(getString(R.string.baof_filter_upsell_sku));
                break;
            case MUST_SELL_REMINDER:
                txtProductFilter.setText(getString(R.string.baof_filter_must_sell_reminder));
                break;
        }
    }

    /**
     * Label and stored value always change together, so the accepted information filter is the one
     * on screen.
     */
    void changeInformationFilter(String text) {
        txtInformationFilter.setText(text);
        currentInformationFilter = text;
    }



    public void onFilterChanged(ProductFilter type, String param,String filterText, Object additionalData) {
        // The nested product dialog is closed through this path. Null means it was already
        // dismissed or was never opened from here.
        if (mFilterDialog != null) {
            mFilterDialog.dismiss();
            mFilterDialog = null;
        }

        changeFilter(type, param,filterText, additionalData);
    }


    @Override
    public void onInformationFilterChanged(String filter) {
        changeInformationFilter(filter);
    }

    @Override
    public void reloadDataFromInformationFilter() {
        mCallback.reloadProducts();
        dismiss();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The criterion is the checked button's label text, which is what onCreateDialog matches
        // against to restore the selection.
        searchFilterCriteria = ((RadioButton)group.findViewById(checkedId)).getText().toString();
    }
}

/*
 * Lets the user choose a search field plus product and information filters for a product list,
 * editing working copies of the host's current values and handing them back only when the positive
 * button is pressed. onCreateDialog reads every value from the FilterParams host, checks the
 * matching radio button and renders the filter labels. The product and information sub-dialogs
 * report choices through the Callback methods, which update the working fields and labels. On
 * confirm the host receives onFilterSelected, then changeFilter, then reloadProducts, while cancel
 * leaves the host untouched. setFilterParam must be called before the dialog is created, and
 * screen orientation stays locked from creation until dismissal.
 */
package com.renbedor.android.baof;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.deals.Deal;
import com.renbedor.android.main.Visit;
import com.renbedor.android.sfa2_bso.Sfa2BookingSalesOrderMain;
import com.renbedor.android.sfa2_bso.Sfa2BsoCrossUpSellActivity;
import com.renbedor.android.util.OrientationUtils;

import java.util.Objects;

public class BookingDialogOfFilterV2 extends DialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, BookingDialogOfInformationFilter.Callback, BookingDialogOfProductFilter.Callback {
    /**
     * Host that supplies the starting values and receives the result; onCreateDialog and both
     * click paths dereference it without a null check, so it has to be set before the dialog is
     * shown.
     */
    private FilterParams mFilterParam;

    private TextView mTxtProductFilter;
    private TextView mTxtInformationFilter;
    private TextView mTxtProductFilterParam;

    /**
     * Working copies edited by the radio group and the sub-dialog callbacks; the positive button
     * sends them to the host.
     */
    private String mCurrentSearchBy;
    private String mProductFilter;
    private String mProductSecondaryFilter;
    private String mInformationFilter;
    private String mCurrentDealsCode;
    private Deal mCurrentDeal;
    private int mCurrentTernaryFilterId;

    /**
     * Snapshot of the host's values taken in onCreateDialog, before any edit by the user.
     */
    private String mPreviousSearchBy;
    private String mPreviousFilter;
    private String mPreviousSecondaryFilter;
    private String mPreviousFilterParam;
    private int mPreviousTernaryFilterId;

    /**
     * Holds one of three tags written by the page setters below; onClick compares it with
     * Objects.equals, so a null or unmatched value falls through to the cross-upsell branch.
     */
    private String isSelectedMain;
    private BookingMain mBookingMain;
    private Sfa2BookingSalesOrderMain mBookingSalesOrder;
    private Sfa2BsoCrossUpSellActivity mBsoCrossUpSell;

    public interface FilterParams {
        Visit getVisit();
        void onFilterSelected(String searchBy);

        String getProductFilter();
        String getProductSecondaryFilter();
        String getInformationFilter();
        String getFilterParam();
        int getTernaryFilterId();
        Deal getCurrentDeal();
        String getSearchBy();

        /**
         * The positive button fills these positions, in order, with the product filter, the
         * secondary filter, the deal code, the ternary id, the information filter and the deal.
         */
        void changeFilter(String filterParam, String secondaryFilterParam, String filterInclusive, int ternaryFilterId, String codeParam, Deal selectedDeal);
        void reloadProducts();
    }

    public void setFilterParam(FilterParams filterParam) {
        this.mFilterParam = filterParam;
    }

    /**
     * Each page setter overwrites isSelectedMain, so whichever setter runs last decides which page
     * object the information sub-dialog receives.
     */
    public void setBookingMainParam(BookingMain mainParam) {
        this.mBookingMain = mainParam;
        isSelectedMain = "bookingMain";
    }

    public void setBookingSalesOrderParam(Sfa2BookingSalesOrderMain mainParam) {
        this.mBookingSalesOrder = mainParam;
        isSelectedMain = "bookingSalesOrderPage1";
    }

    public void setBsoCrossUpSellParam(Sfa2BsoCrossUpSellActivity mainParam) {
        this.mBsoCrossUpSell = mainParam;
        this.isSelectedMain = "bookingSalesOrderPage2";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_baof_search_and_filter, null);
        mTxtProductFilter = view.findViewById(R.id.txt_product_filter);
        mTxtInformationFilter = view.findViewById(R.id.txt_information_filter);
        mTxtProductFilterParam = view.findViewById(R.id.txt_product_filter_param);

        // Copies the host's values into the working fields; these values are then edited until the
        // dialog closes.
        mCurrentSearchBy = mFilterParam.getSearchBy();
        mProductFilter = mFilterParam.getProductFilter();
        mCurrentDealsCode = mFilterParam.getFilterParam();
        mCurrentDeal = mFilterParam.getCurrentDeal();
        mCurrentTernaryFilterId = mFilterParam.getTernaryFilterId();
        mProductSecondaryFilter = mFilterParam.getProductSecondaryFilter();
        mInformationFilter = mFilterParam.getInformationFilter();

        mPreviousSearchBy = mFilterParam.getSearchBy();
        mPreviousFilter = mFilterParam.getProductFilter();
        mPreviousFilterParam = mFilterParam.getFilterParam();
        mPreviousTernaryFilterId = mFilterParam.getTernaryFilterId();
        mPreviousSecondaryFilter = mFilterParam.getProductSecondaryFilter();

        RadioGroup rgSearchBy = view.findViewById(R.id.rg_search_by);
        // The listener is attached before the loop below, so checking a button there also runs
        // onCheckedChanged, which maps the button's label back to a search code.
        rgSearchBy.setOnCheckedChangeListener(this);

        mCurrentSearchBy = mFilterParam.getSearchBy();
        // Matches the stored code against each child's label after turning underscores into
        // spaces, ignoring case; for example "short_name" becomes "short name" and matches "Short
        // name". Codes whose label reads differently are matched by child position instead:
        // item_code at index 2, keywords at 6 and symptoms at 8, so reordering the layout breaks
        // these three. Every child is cast to RadioButton, and if nothing matches, no button is
        // checked.
        for (int i = 0; i < rgSearchBy.getChildCount(); i++){
            RadioButton child = (RadioButton) rgSearchBy.getChildAt(i);
            if (mCurrentSearchBy.replaceAll("_", " ").equalsIgnoreCase(child.getText().toString())){
                child.setChecked(true);
                break;
            }else if(mCurrentSearchBy.equalsIgnoreCase("item_code") && i == 2){
                child.setChecked(true);
                break;
            }else if(mCurrentSearchBy.equalsIgnoreCase("keywords") && i == 6){
                child.setChecked(true);
                break;
            }else if(mCurrentSearchBy.equalsIgnoreCase("symptoms") && i == 8){
                child.setChecked(true);
                break;
            }
        }

        mTxtProductFilter.setOnClickListener(this);
        mTxtInformationFilter.setOnClickListener(this);

        Log.v("PAO", mProductFilter + "::" + mProductSecondaryFilter + "::" + mInformationFilter);

        // Renders both labels from the starting values; changeInformationFilter calls
        // equalsIgnoreCase on its argument, so the host's information filter must be non-null
        // here.
        changeFilter(mProductFilter, mProductSecondaryFilter);
        changeInformationFilter(mInformationFilter);

        builder.setView(view)
                .setPositiveButton(R.string.filter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The search field is sent first and the filters second, and only then are
                        // products reloaded, so the reload sees both changes.
                        mFilterParam.onFilterSelected(mCurrentSearchBy);
                        mFilterParam.changeFilter(mProductFilter, mProductSecondaryFilter, mCurrentDealsCode, mCurrentTernaryFilterId, mInformationFilter, mCurrentDeal);
                        mFilterParam.reloadProducts();
                    }
                })
                .setNegativeButton(R.string.cancel, null);

        if (getActivity() != null) {
            // Paired with the unlock in onDismiss, so the orientation stays fixed for as long as
            // the dialog is open.
            OrientationUtils.lockScreenOrientation(getActivity());
        }

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) {
            OrientationUtils.unlockScreenOrientation(getActivity());
        }
    }

    @Override
    public void onClick(View view) {
        // Opens the sub-dialog for the tapped label as a child fragment; this dialog registers as
        // its callback so the choice comes back to the methods below.
        switch (view.getId()){
            case R.id.txt_information_filter:
                BookingDialogOfInformationFilter dialog;
                // Only the page object named by isSelectedMain is passed; the other page fields
                // are ignored here.
                if (Objects.equals(isSelectedMain, "bookingMain")){
                    dialog = BookingDialogOfInformationFilter.newInstance(mFilterParam.getVisit(), this, mBookingMain);
                }else if (Objects.equals(isSelectedMain, "bookingSalesOrderPage1")){
                    dialog = BookingDialogOfInformationFilter.newInstance(mFilterParam.getVisit(), this, mBookingSalesOrder);
                }else {
                    dialog = BookingDialogOfInformationFilter.newInstance(mFilterParam.getVisit(), this, mBsoCrossUpSell);
                }
                dialog.show(getChildFragmentManager(), BookingDialogOfInformationFilter.TAG);
                break;
            case R.id.txt_product_filter:
                BookingDialogOfProductFilter productFilterDialog;
                // The product sub-dialog receives the page tag string itself rather than a page
                // object.
                productFilterDialog = BookingDialogOfProductFilter.newInstance(mFilterParam.getVisit(), this, isSelectedMain);

                productFilterDialog.show(getChildFragmentManager(), BookingDialogOfProductFilter.TAG);
                break;
        }
    }

    /**
     * Updates the labels only, never the working fields. The secondary label is shown only for a
     * non-empty value and is hidden and cleared otherwise. A null or "No Filter" (any case)
     * primary value is treated as "All Products". The switch is case-sensitive and has no default,
     * so an unknown name leaves the previous label in place; for example ("Deals", "Bundle A")
     * shows the deals label with "Bundle A" beneath it.
     */
    void changeFilter(String filterParam, String secondaryFilterParam){
        if (secondaryFilterParam != null && secondaryFilterParam.length() > 0){
            mTxtProductFilterParam.setVisibility(View.VISIBLE);
            mTxtProductFilterParam.setText(secondaryFilterParam);
        }else {
            mTxtProductFilterParam.setVisibility(View.GONE);
            mTxtProductFilterParam.setText("");
        }
        if (filterParam == null || filterParam.equalsIgnoreCase("No Filter")){
            filterParam = "All Products";
        }
        switch (filterParam){
            case "All Products":
                mTxtProductFilter.setText(getString(R.string.vaof_filter_all));
                break;
            case "Carried Products":
                mTxtProductFilter.setText(getString(R.string.vaof_filter_carried_products));
                break;
            case "Not Carried Products":
                mTxtProductFilter.setText(getString(R.string.vaof_filter_not_carried_products));
                break;
            case "Product With Historical Sales":
                mTxtProductFilter.setText(getString(R.string.vaof_filter_product_w_historical_sales));
                break;
            case "Must Carry + Product With Historical Sales":
                mTxtProductFilter.setText(getString(R.string.vaof_filter_must_carry_w_historical_sales));
                break;
            case "Must Carry Per Account Classification":
                mTxtProductFilter.setText(getString(R.string.vaof_filter_must_carry));
                break;
            case "Must Carry Per Branch Classification":
                mTxtProductFilter.setText(getString(R.string.vaof_filter_must_carry_per_branch));
                break;
            case "Sub-Category":
                mTxtProductFilter.setText(getString(R.string.vaof_filter_sub_category));
                break;
            case "Product Categorization":
                mTxtProductFilter.setText(getString(R.string.baof_filter_product_categorization));
                break;
            case "Document Sequence":
                mTxtProductFilter.setText(getString(R.string.vaof_filter_document_sequence));
                break;
            case "Back Order":
                mTxtProductFilter.setText(getString(R.string.vaof_back_order));
                break;
            case "Upsell Sku":
                mTxtProductFilter.setText(getString(R.string.baof_filter_upsell_sku));
                break;
            case "Promotion Products":
                mTxtProductFilter.setText(getString(R.string.baof_filter_promotions));
                break;
            case "Deals":
                mTxtProductFilter.setText(getString(R.string.vaof_filter_deals));
                break;
            case "Principal Sales":
                mTxtProductFilter.setText(getString(R.string.baof_filter_principal_sales));
                break;
            case "Product with P6 Actual Invoice Sales":
                mTxtProductFilter.setText(getString(R.string.baof_filter_product_with_p6_actual_invoice_sales));
                break;
            case "Products With Tax":
                mTxtProductFilter.setText(getString(R.string.baof_filter_products_with_tax));
                break;
            case "Products Without Tax":
                mTxtProductFilter.setText(getString(R.string.baof_filter_products_with_out_tax));
                break;
            case "Must Sell Brands":
                mTxtProductFilter.setText(getString(R.string.baof_filter_must_sell_brand));
                break;
            case "Must Sell Reminder":
                mTxtProductFilter.setText(getString(R.string.baof_filter_must_sell_reminder));
                break;
            case "Active Products":
                mTxtProductFilter.setText(getString(R.string.vaof_filter_active_products));
                break;
            case "Core SKUs":
                mTxtProductFilter.setText(getString(R.string.baof_filter_core_skus));
                break;
            case "Brand":
                mTxtProductFilter.setText(getString(R.string.vaof_filter_brand));
                break;
            case "Product Group":
                mTxtProductFilter.setText(getString(R.string.vaof_filter_product_group));
                break;
            case "Missed top and sku upsell order suggestion product":
                mTxtProductFilter.setText(getString(R.string.vaof_filter_missed_top_and_sku_product_upsell));
                break;
            case "Geographic upsell order suggestion product":
                mTxtProductFilter.setText(getString(R.string.vaof_filter_geographic_product_upsell));
                break;
        }
    }

    @Deprecated
    void changeInformationFilter(String informationParam){
        // Translates the stored "No Filter" form, in any case, into the displayed "All Products"
        // and shows any other value unchanged.
        String textParam = "";
        if (informationParam.equalsIgnoreCase("No Filter")){
            textParam = "All Products";
        }else {
            textParam = informationParam;
        }
        mTxtInformationFilter.setText(textParam);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Inverse of the loop in onCreateDialog: it maps a button's visible label to the search
        // code the host expects. For example "Indication" becomes "symptoms" and "Code" becomes
        // "item_code", and any unlisted label falls back to "name".
        RadioButton child = radioGroup.findViewById(i);
        switch (child.getText().toString()){
            case "Short name":
                mCurrentSearchBy = "short_name";
                break;
            case "Name":
                mCurrentSearchBy = "name";
                break;
            case "Description":
                mCurrentSearchBy = "description";
                break;
            case "Indication":
                mCurrentSearchBy = "symptoms";
                break;
            case "Barcode":
                mCurrentSearchBy = "barcode";
                break;
            case "Keyword":
                mCurrentSearchBy = "keywords";
                break;
            case "Category":
                mCurrentSearchBy = "category";
                break;
            case "Sub-Category":
                mCurrentSearchBy = "sub_category";
                break;
            case "Brand":
                mCurrentSearchBy = "brand";
                break;
            case "Code":
                mCurrentSearchBy = "item_code";
                break;
            case "Principal":
                mCurrentSearchBy = "principal";
                break;
            default:
                mCurrentSearchBy = "name";
                break;
        }
    }

    @Override
    public void onInformationFilterSelected(DialogFragment dialog, String filter) {
        // The sub-dialog is dismissed first; the label then keeps the chosen text while the stored
        // value switches to the host's "No Filter" form when "All Products" was picked. The
        // comparison here is case-sensitive.
        dialog.dismiss();
        mTxtInformationFilter.setText(filter);
        mInformationFilter = filter;

        if (filter.equals("All Products")) {
            mInformationFilter = "No Filter";
        }
    }

    @Override
    public void onProductFilterSelected(DialogFragment dialog, String filter, int ternaryFilterId, String tempProductFilterParam) {
        dialog.dismiss();

        // Stores the choice, translating "All Products" into "No Filter" as the information
        // callback does.
        mProductFilter = filter;
        mProductSecondaryFilter = tempProductFilterParam;
        mCurrentTernaryFilterId = ternaryFilterId;

        if (filter.equals("All Products")) {
            mProductFilter = "No Filter";
        }

        // Choosing a regular product filter drops any earlier deal selection, so the deal is not
        // sent to the host on confirm.
        mCurrentDeal = null;

        // Re-renders the labels from the stored values, so a "No Filter" choice displays as "All
        // Products".
        changeFilter(mProductFilter, mProductSecondaryFilter);
    }

    @Override
    public void onDealSelected(DialogFragment dialog, Deal deal) {
        // A deal selection sets the product filter to "Deals", its code as the filter parameter,
        // its name as the secondary label and the ternary id to -1. For example, a deal named
        // "Bundle A" shows the deals label with "Bundle A" beneath it. Unlike the other callbacks,
        // this one does not dismiss the sub-dialog.
        mCurrentDealsCode = deal.code;
        mCurrentTernaryFilterId = -1;

        mProductFilter = "Deals";
        mCurrentDeal = deal;
        mProductSecondaryFilter = deal.name;

        changeFilter(mProductFilter, deal.name);
        // The information filter is reset to its "No Filter" form, matching the label.
        mInformationFilter = "No Filter";
        changeInformationFilter("All Products");
    }
}

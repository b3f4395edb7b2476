/*
 * Shows a product filter picker that sends the chosen product filter, an optional detail for it
 * (such as one brand) and a search-by option to a listener when the Filter button is pressed.
 * newInstance writes every input straight into fields. onCreateDialog uses displayMode to choose
 * between the standard filter list and the competitor SKU masterfile list. Tapping the filter text
 * opens a list dialog, and a filter that needs a detail opens a second list through
 * showProductFilterDetails. Choices update the shared selection fields and the two text views, and
 * the positive button hands those fields to the listener.
 */
package com.renbedor.android.retail_price_monitoring;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.renbedor.android.tablestructures.GeneralSettingsTable;

import java.util.ArrayList;
import java.util.List;

public class RetailPriceMonitoringFilterDialog extends DialogFragment {
    public static final String TAG = "TopUpProductFilterDialog";

    private Context mContext;
    private TextView txtProductFilter;
    private TextView txtProductFilterParam;
    private RetailPriceMonitoringFilterListener filterListener;
    private RetailPriceMonitoringDbUtil mDbUtil;
    /**
     * Position in whichever product filter list displayMode selects; it indexes that array
     * directly, so it must stay within its length.
     */
    private int selectedProductFilterIndex;
    /**
     * Position in the detail list last loaded for the chosen filter; getFilterParam re-queries the
     * database and reads this position again.
     */
    private int selectedProductFilterDetailIndex;
    /**
     * Index into the search list for the current mode; it is kept in step with the checked radio
     * button by the group's listener.
     */
    private int selectedSearchFilterIndex;
    /**
     * Set only when the filter list is shown, and closed through dismissFilterDialog.
     */
    private AlertDialog filterDialog;
    /**
     * Set only when a detail list is shown, and closed through dismissFilterDetailDialog.
     */
    private AlertDialog filterDetailDialog;
    private int accountClassificationId;
    /**
     * When false, the Must Carry and Carried Products filters in mode 0 show the login alert
     * instead of applying.
     */
    private boolean ifVisited;
    /**
     * 0 uses the standard lists; 2 uses the competitor SKU masterfile lists; 1 becomes 2 in
     * onCreateDialog when the masterfile setting is on, and otherwise stays 1.
     */
    private int displayMode;
    private String accountClassificationCode;
    /**
     * Text of the chosen detail, passed to the listener; it stays empty for filters that have no
     * detail.
     */
    private String productFilterDetail="";

    /**
     * Sets fields directly and not through the fragment arguments, so none of these values survive
     * the system re-creating the fragment; showSearchFilter becomes displayMode.
     */
    public static RetailPriceMonitoringFilterDialog newInstance(Context context, int filterIndex, int filterDetailIndex,
                                                         int searchIndex, boolean ifVisited, RetailPriceMonitoringDbUtil dbUtil,
                                                         int accountClassificationId, String accountClassificationCode,
                                                         RetailPriceMonitoringFilterListener filterListener, int showSearchFilter) {
        RetailPriceMonitoringFilterDialog dialog = new RetailPriceMonitoringFilterDialog();
        dialog.mContext = context;
        dialog.selectedProductFilterIndex = filterIndex;
        dialog.selectedProductFilterDetailIndex = filterDetailIndex;
        dialog.selectedSearchFilterIndex = searchIndex;
        dialog.ifVisited = ifVisited;
        dialog.mDbUtil = dbUtil;
        dialog.accountClassificationId = accountClassificationId;
        dialog.accountClassificationCode = accountClassificationCode;
        dialog.filterListener = filterListener;
        dialog.displayMode = showSearchFilter;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (rotation, a restored process), the dialog has none of what
        // newInstance gave it: it closes, and the user opens the filter again.
        if (mContext == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    /**
     * Builds the outer dialog from mContext, so newInstance must have run first; it also resolves
     * displayMode and restores the previous selections into the views.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Reuses a shared search-and-filter layout with a null root, hiding its information filter
        // rows because this screen does not use them.
        View v = LayoutInflater.from(mContext).inflate(R.layout.popup_vaof_search_and_filter, null);
        v.findViewById(R.id.information_filter_label).setVisibility(View.GONE);
        v.findViewById(R.id.txt_information_filter).setVisibility(View.GONE);
        // Reads the masterfile switch with false as the default, so a missing setting keeps mode 1
        // on the standard list.
        boolean competitorSkuFeatureAvailablePerProvider =
                GeneralSettingsTable.getSettings(
                        mContext,
                        "competitor_sku_masterfile_settings",
                        false);
        String[] PRODUCT_FILTER_LIST = RetailPriceMonitoringConstants.PRODUCT_FILTER_LIST;
        // Only mode 1 is upgraded; the next check covers callers that pass 2 themselves, so both
        // paths end with the masterfile list.
        if(displayMode == 1 && competitorSkuFeatureAvailablePerProvider){
         displayMode= 2;
            PRODUCT_FILTER_LIST = RetailPriceMonitoringConstants.PRODUCT_FILTER_LIST_COMPETITOR_SKU_MASTERFILE;
        }
        if(displayMode == 2){
            PRODUCT_FILTER_LIST = RetailPriceMonitoringConstants.PRODUCT_FILTER_LIST_COMPETITOR_SKU_MASTERFILE;
        }

        // Filter index 7 falls back to the first filter
        if (selectedProductFilterIndex == 7) {
            selectedProductFilterIndex = 0;
        }
        txtProductFilter = v.findViewById(R.id.txt_product_filter);
        // Assumes the restored index fits the list just chosen; an index from one list's layout,
        // shown in the other mode, would show a different label or go out of range.
        txtProductFilter.setText(PRODUCT_FILTER_LIST[selectedProductFilterIndex]);
        txtProductFilterParam = v.findViewById(R.id.txt_product_filter_param);
        // Besides returning the label, these helpers set productFilterDetail, so pressing Filter
        // without changes resends the earlier detail; e.g. Brand with detail index 3 yields
        // getBrands().get(3).
        txtProductFilterParam.setText(displayMode==2? getFilterParamForSkuMasterFile():getFilterParam());
        // Index 0 never shows a detail row, and the detail list handler below keeps it hidden too.
        if (selectedProductFilterIndex == 0) {
            txtProductFilterParam.setVisibility(View.GONE);
        }
        txtProductFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only modes 0 and 2 open a list, so in mode 1 tapping the filter text does
                // nothing.
                if(displayMode == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    List<String> filterSpinnerList = new ArrayList<>();
                    for (String productFilter : RetailPriceMonitoringConstants.PRODUCT_FILTER_LIST) {
                        // The entry with exactly this text, trailing space included, is left out
                        // of the choices shown.
                        if (!"Renbedor Assistant Filter ".equals(productFilter)) {
                            filterSpinnerList.add(productFilter);
                        }
                    }
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, filterSpinnerList);
                    ListView listView = new ListView(mContext);
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    listView.setAdapter(arrayAdapter);
                    listView.setDividerHeight(0);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Branches on the label shown, so these cases must match the constants
                            // exactly, trailing spaces included; a label with no case leaves the
                            // list open and changes nothing.
                            String clickedProductFilter = adapterView.getItemAtPosition(i).toString();
                            switch (clickedProductFilter) {
                                // Filters without details are applied at once. productFilterDetail
                                // is cleared and the detail row is hidden.
                                case "All Products":
                                case "Core SKUs ":
                                    // i is the position in the shown list and is stored as an
                                    // index into the full constant list.
                                    selectedProductFilterIndex = i;
                                    txtProductFilter.setText(RetailPriceMonitoringConstants.PRODUCT_FILTER_LIST[selectedProductFilterIndex]);
                                    txtProductFilterParam.setVisibility(View.GONE);
                                    productFilterDetail = "";
                                    dismissFilterDialog();
                                    break;
                                case "Brand": {
                                    List<String> brandStoreList = mDbUtil.getBrands();
                                    // With an empty list, alertDialog closes the filter list and
                                    // shows the message, and the previous selection is kept.
                                    if (brandStoreList.size() <= 0) {
                                        alertDialog("No brands on selected account.");
                                    } else {
                                        showProductFilterDetails(brandStoreList, i);
                                    }
                                    break;
                                }
                                case "Product Group": {
                                    List<String> productGroupList = mDbUtil.getProductGroupList();
                                    if (productGroupList.size() <= 0) {
                                        alertDialog("No product group on selected account.");
                                    } else {
                                        showProductFilterDetails(productGroupList, i);
                                    }
                                    break;
                                }
                                case "Document Sequence": {
                                    List<String> docSequenceList = mDbUtil.getDocumentSequence();
                                    if (docSequenceList.size() <= 0) {
                                        alertDialog("No document sequence on selected account.");
                                    } else {
                                        showProductFilterDetails(docSequenceList, i);
                                    }
                                    break;
                                }
                                case "Must Carry Per Account Classification":
                                    // The login alert leaves the filter list open, unlike the
                                    // empty-list message.
                                    if (ifVisited) {
                                        List<String> mustCarryList = mDbUtil.getMustCarry(accountClassificationId, accountClassificationCode);
                                        if (mustCarryList.size() <= 0) {
                                            alertDialog("No must carry product on selected account.");
                                        } else {
                                            showProductFilterDetails(mustCarryList, i);
                                        }
                                    } else {
                                        alertLogin();
                                    }
                                    break;
                                case "Must Carry + Product With Historical Sales":
                                    // Only a toast is shown; the list stays open and no field
                                    // changes.
                                    Toast.makeText(getActivity(), "Must Carry + Product With Historical Sales is not available.", Toast.LENGTH_SHORT).show();
                                    break;
                                case "Product With Historical Sales":
                                    Toast.makeText(getActivity(), "Product With Historical Sales is not available.", Toast.LENGTH_SHORT).show();
                                    break;
                                case "Carried Products ":
                                    // Applies at once like the filters without details, but only
                                    // after a visit.
                                    if (ifVisited) {
                                        selectedProductFilterIndex = i;
                                        txtProductFilterParam.setVisibility(View.GONE);
                                        productFilterDetail = "";
                                        txtProductFilter.setText(RetailPriceMonitoringConstants.PRODUCT_FILTER_LIST[selectedProductFilterIndex]);
                                        dismissFilterDialog();
                                    } else {
                                        alertLogin();
                                    }
                                    break;
                            }
                        }
                    });
                    builder.setView(listView);
                    builder.setTitle("Product Filter");
                    builder.create();
                    // The dialog kept is the one returned by show(); it is the one
                    // dismissFilterDialog later closes.
                    filterDialog = builder.show();
                } else if (displayMode == 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    // Verbose log of the index restored for the masterfile list.
                    Log.v("FilterDialogTest", "Selected Product Filter Index: " +selectedProductFilterIndex);
                    List<String> filterSpinnerList = new ArrayList<>();
                    for (String productFilter : RetailPriceMonitoringConstants.PRODUCT_FILTER_LIST_COMPETITOR_SKU_MASTERFILE) {
                        if (!"Renbedor Assistant Filter ".equals(productFilter)) {
                            filterSpinnerList.add(productFilter);
                        }
                    }
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, filterSpinnerList);
                    ListView listView = new ListView(mContext);
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    listView.setAdapter(arrayAdapter);
                    listView.setDividerHeight(0);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            String clickedProductFilter = adapterView.getItemAtPosition(i).toString();
                            // Unlike mode 0, no masterfile filter checks ifVisited, and every
                            // filter except All Products opens a detail list.
                            switch (clickedProductFilter) {
                                case "All Products":
                                    selectedProductFilterIndex = i;
                                    // Label taken from the masterfile array, since i was a
                                    // position in that list.
                                    txtProductFilter.setText(RetailPriceMonitoringConstants.PRODUCT_FILTER_LIST_COMPETITOR_SKU_MASTERFILE[selectedProductFilterIndex]);
                                    txtProductFilterParam.setVisibility(View.GONE);
                                    productFilterDetail = "";
                                    dismissFilterDialog();
                                    break;
                                case "Brand": {
                                    List<String> brandStoreList = mDbUtil.getCompetitorSKUMasterfileBrands();
                                    if (brandStoreList.size() <= 0) {
                                        alertDialog("No brands on selected account.");
                                    } else {
                                        showProductFilterDetails(brandStoreList, i);
                                    }
                                    break;
                                }
                                case "Product Group": {
                                    List<String> productGroupList = mDbUtil.getCompetitorSKUMasterfileProductGroupList();
                                    if (productGroupList.size() <= 0) {
                                        alertDialog("No product group on selected account.");
                                    } else {
                                        showProductFilterDetails(productGroupList, i);
                                    }
                                    break;
                                }
                                case "Category": {
                                    List<String> categoryList = mDbUtil.getCompetitorSKUMasterfileCategoryList();
                                    if (categoryList.size() <= 0) {
                                        alertDialog("No category on selected account.");
                                    } else {
                                        showProductFilterDetails(categoryList, i);
                                    }
                                    break;
                                }
                                case "Principal": {
                                    List<String> principalList = mDbUtil.getCompetitorSKUMasterfilePrincipalList();
                                    if (principalList.size() <= 0) {
                                        alertDialog("No principal on selected account.");
                                    } else {
                                        showProductFilterDetails(principalList, i);
                                    }
                                    break;
                                }

                            }
                        }
                    });
                    builder.setView(listView);
                    builder.setTitle("Product Filter");
                    builder.create();
                    filterDialog = builder.show();
                }

            }
        });
        // Records the checked button's position among the group's children, so button order must
        // match the order of the search list.
        RadioGroup searchRadioGroup = v.findViewById(R.id.rg_search_by);
        searchRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectedSearchFilterIndex = group.indexOfChild(group.findViewById(checkedId));
            }
        });
        // Labels each button from the list for the current mode; in modes 1 and 2, buttons past
        // the shorter competitor list are hidden, while mode 0 expects the group to have no more
        // buttons than SEARCH_FILTER_LIST.
        for (int x = 0; x < searchRadioGroup.getChildCount(); x++) {
            RadioButton rd = (RadioButton) searchRadioGroup.getChildAt(x);
            if(displayMode == 0) {
                rd.setText(RetailPriceMonitoringConstants.SEARCH_FILTER_LIST[x]);
            } else {
                if(x < RetailPriceMonitoringConstants.SEARCH_FILTER_LIST_FOR_COMPETITOR.length) {
                    rd.setText(RetailPriceMonitoringConstants.SEARCH_FILTER_LIST_FOR_COMPETITOR[x]);
                } else{
                    rd.setVisibility(View.GONE);
                }
                }
        }
        // Checks the button whose label matches the restored index; checking it fires the listener
        // above, which writes back that button's position, e.g. index 1 checks the second button
        // and sets 1 again.
        for (int x = 0; x < (displayMode == 0?RetailPriceMonitoringConstants.SEARCH_FILTER_LIST.length:RetailPriceMonitoringConstants.SEARCH_FILTER_LIST_FOR_COMPETITOR.length); x++) {
            RadioButton rd = (RadioButton) searchRadioGroup.getChildAt(x);
            if(displayMode == 0){
                if(rd.getText().equals(RetailPriceMonitoringConstants.SEARCH_FILTER_LIST[selectedSearchFilterIndex])) {
                    rd.setChecked(true);
                    break;
                }
            } else {
                if(rd.getText().equals(RetailPriceMonitoringConstants.SEARCH_FILTER_LIST_FOR_COMPETITOR[selectedSearchFilterIndex])) {
                    rd.setChecked(true);
                    break;
                }

            }
        }

        // The positive button is the only place the listener is called; closing any inner dialog
        // or pressing Cancel sends nothing.
        builder.setView(v).setPositiveButton(R.string.filter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // All four values are read from fields at click time, so they reflect the
                        // last choices made in the inner dialogs.
                        filterListener.onFilterSelected(selectedProductFilterIndex, selectedProductFilterDetailIndex,
                                selectedSearchFilterIndex, productFilterDetail);
                        RetailPriceMonitoringFilterDialog.this.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    /**
     * Re-queries the standard list for the restored filter and takes the entry at the stored
     * detail index, which must still be in range; other filters return productFilterDetail
     * unchanged, which is empty on a new dialog.
     */
    private String getFilterParam() {
        switch (RetailPriceMonitoringConstants.PRODUCT_FILTER_LIST[selectedProductFilterIndex]) {
            case "Must Carry Per Account Classification":
                productFilterDetail =  mDbUtil.getMustCarry(accountClassificationId, accountClassificationCode).get(selectedProductFilterDetailIndex);
                break;
            case "Brand":
                productFilterDetail = mDbUtil.getBrands().get(selectedProductFilterDetailIndex);
                break;
            case "Product Group":
                productFilterDetail = mDbUtil.getProductGroupList().get(selectedProductFilterDetailIndex);
                break;
            case "Document Sequence":
                productFilterDetail = mDbUtil.getDocumentSequence().get(selectedProductFilterDetailIndex);
                break;
        }
        return productFilterDetail;
    }
    /**
     * Same lookup for the masterfile lists; filters not listed here, such as All Products, leave
     * productFilterDetail as it was.
     */
    private String getFilterParamForSkuMasterFile() {
        switch (RetailPriceMonitoringConstants.PRODUCT_FILTER_LIST_COMPETITOR_SKU_MASTERFILE[selectedProductFilterIndex]) {
            case "Brand":
                productFilterDetail = mDbUtil.getCompetitorSKUMasterfileBrands().get(selectedProductFilterDetailIndex);
                break;
            case "Product Group":
                productFilterDetail = mDbUtil.getCompetitorSKUMasterfileProductGroupList().get(selectedProductFilterDetailIndex);
                break;
            case "Category":
                productFilterDetail = mDbUtil.getCompetitorSKUMasterfileCategoryList().get(selectedProductFilterDetailIndex);
                break;

        }
        return productFilterDetail;
    }

    /**
     * clickedProductFilter is a position in the current mode's filter list, used for the title and
     * stored only once a detail is picked.
     */
    private void showProductFilterDetails(List<String> productFilterDetails, int clickedProductFilter) {
        String[] filterList;
        if(displayMode == 2){
            filterList = RetailPriceMonitoringConstants.PRODUCT_FILTER_LIST_COMPETITOR_SKU_MASTERFILE;
        }else {
            filterList = RetailPriceMonitoringConstants.PRODUCT_FILTER_LIST;
        }
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setCancelable(true);
        // e.g. a click on Brand titles this dialog "Select Brand".
        mBuilder.setTitle("Select " + filterList[clickedProductFilter]);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, productFilterDetails);
        ListView listView = new ListView(mContext);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(arrayAdapter);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The filter index and detail index are committed together, so a detail list
                // closed with Cancel leaves the old pair intact.
                selectedProductFilterIndex = clickedProductFilter;
                selectedProductFilterDetailIndex = i;
                txtProductFilter.setText(filterList[selectedProductFilterIndex]);
                // The detail text is shown only for filters other than index 0, but
                // productFilterDetail is set in every case.
                if(selectedProductFilterIndex != 0) {
                    txtProductFilterParam.setVisibility(View.VISIBLE);
                    txtProductFilterParam.setText(adapterView.getItemAtPosition(selectedProductFilterDetailIndex).toString());
                }
                productFilterDetail = adapterView.getItemAtPosition(selectedProductFilterDetailIndex).toString();
                // Closes the detail list, then the filter list below it, returning the user to the
                // main filter dialog.
                dismissFilterDetailDialog();
                dismissFilterDialog();
            }
        });
        mBuilder.setView(listView);
        // Cancel closes only the detail list; the filter list beneath it stays open for another
        // choice.
        mBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mBuilder.create();
        filterDetailDialog = mBuilder.show();
    }

    /**
     * Shows a message that the user must log in to visit first; unlike alertDialog, it leaves the
     * filter list open behind it.
     */
    private void alertLogin() {
        AlertDialog.Builder loginAlert = new AlertDialog.Builder(mContext);
        loginAlert.setCancelable(true);
        loginAlert.setTitle(R.string.renbedor_message);
        loginAlert.setMessage(R.string.tim_please_login_to_visit_first);
        loginAlert.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        AlertDialog alert = loginAlert.create();
        alert.show();
    }

    /**
     * Closes the filter list before showing the message, so after OK the user is back on the main
     * dialog.
     */
    private void alertDialog(String message) {
        dismissFilterDialog();
        AlertDialog.Builder noProductsAlert = new AlertDialog.Builder(mContext);
        noProductsAlert.setCancelable(true);
        noProductsAlert.setTitle(R.string.renbedor_message);
        noProductsAlert.setMessage(message);
        noProductsAlert.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        AlertDialog alert = noProductsAlert.create();
        alert.show();
    }

    /**
     * Only called after the filter list has been shown, so filterDialog is set; the isShowing
     * check makes repeat calls harmless.
     */
    private void dismissFilterDialog() {
        if (filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
    }

    /**
     * Only called from a detail list click, after filterDetailDialog has been assigned.
     */
    private void dismissFilterDetailDialog() {
        if (filterDetailDialog.isShowing()) {
            filterDetailDialog.dismiss();
        }
    }

    /**
     * productFilterDetailIndex is a position in the detail list of the chosen filter.
     * producFilterDetail is that entry's text, or empty for filters without details.
     */
    interface RetailPriceMonitoringFilterListener {
        /**
         * Called from the Filter button only, with the dialog's fields as they stand at that
         * moment, just before the dialog closes.
         */
        void onFilterSelected(int productFilterIndex, int productFilterDetailIndex,
                              int searchFilterIndex, String producFilterDetail);
    }
}

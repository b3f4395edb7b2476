/*
 * Shows a list of product filters over the trade inventory screen held in TIMMain, and applies the
 * one the user picks. "All Products" clears TIMMain's filter fields and reloads products through
 * ProductFetcher. Each of the other five working labels needs a visit and computable products
 * first. ProductInfoRequester then pages through the valid products, posts each page to the server
 * and writes one row of 0/1 flags per product into tim_info_filter_temp inside one transaction.
 * When it finishes, it counts the rows that have the chosen flag; if any match, it sets TIMMain's
 * filter fields and starts ProductFetcher. newInstance must supply TIMMain, because the dialog
 * cannot be built without it.
 */
package com.renbedor.android.trade_inventory_management;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.UomUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TIMDialogOfInformationFilter extends DialogFragment {

    /**
     * Set only through newInstance or setTimMain and not kept in the arguments bundle, so a
     * fragment re-created by the system has it null.
     */
    private TIMMain mTimMain;
    private ListView lvProductFilters;
    /**
     * The filter dialog this one was opened from, which may be null. When a filter is applied it
     * is dismissed along with this dialog, so both close together.
     */
    private DialogFragment mTimDialogOfFilter;

    /**
     * These labels are both the rows shown and the keys compared in onItemClick and onPostExecute.
     * The picked label also ends up in TIMMain.secondaryFilter and in the "No product with"
     * message.
     */
    public static final String ALL_PRODUCTS = "All Products";
    public static final String INVENTORY_GREATER_THAN_0 = "Inventory > 0";
    public static final String INVENTORY_EQUAL_TO_0 = "Inventory = 0";
    public static final String CID_LESS_THAN_ODL = "Current inventory in days < Order to delivery leadtime";
    public static final String EILN_OGV_IN_UNITS_LESS_EQUAL_0 = "Estimated inventory level by next OGV in units <= 0";
    public static final String DAILY_OFFTAKE_GREATER_THAN_0 = "Daily offtake > 0";
    public static final String WEEKLY_OFFTAKE_GREATER_THAN_0 = "Weekly offtake > 0";
    public static final String SUGGESTED_ORDER_GREATER_THAN_0 = "Suggested order > 0";

    public static final String TAG = TIMDialogOfInformationFilter.class.getSimpleName();

    /**
     * Array order is display order only: the click handler switches on the label text, not on the
     * position.
     */
    private String[] productFilterList = {
            ALL_PRODUCTS,
            INVENTORY_GREATER_THAN_0,
            INVENTORY_EQUAL_TO_0,
            CID_LESS_THAN_ODL,
            EILN_OGV_IN_UNITS_LESS_EQUAL_0,
            DAILY_OFFTAKE_GREATER_THAN_0,
            WEEKLY_OFFTAKE_GREATER_THAN_0,
            SUGGESTED_ORDER_GREATER_THAN_0
    };

    /**
     * Set to false when a filter is applied and to true when Cancel is pressed.
     */
    private boolean mGoBack = true;

    /**
     * The references are stored straight on the new instance rather than in a Bundle, which is why
     * onCreate closes a re-created copy.
     */
    public static TIMDialogOfInformationFilter newInstance(TIMMain timMain, DialogFragment dialogFragment) {
        TIMDialogOfInformationFilter newFragment = new TIMDialogOfInformationFilter();
        newFragment.mTimDialogOfFilter = dialogFragment;
        newFragment.setTimMain(timMain);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (rotation, a restored process), the dialog has no trade
        // inventory screen: it closes, and the user opens the filter again.
        if (mTimMain == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    /**
     * The dialog body is a ListView built from mTimMain's activity, so this relies on onCreate
     * having closed any instance without a TIMMain.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, productFilterList);
        lvProductFilters = new ListView(mTimMain.getActivity());
        lvProductFilters.setAdapter(adapter);
        lvProductFilters.setDividerHeight(0);
        lvProductFilters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds the constant strings, so the item is one of the labels the
                // switch below compares against.
                String selectedItem = (String) parent.getItemAtPosition(position);
                TIMDbModelOfInformationFilter timDbModelOfInformationFilter = new TIMDbModelOfInformationFilter();
                timDbModelOfInformationFilter.init(getActivity());

                TIMDbModelOfItemTempV2 timDbModelOfItemTempV2 = new TIMDbModelOfItemTempV2(getActivity());

                switch (selectedItem) {

                    // Resets TIMMain to an unfiltered state and clears the search text and ternary
                    // filter before ProductFetcher reloads the list.
                    case ALL_PRODUCTS:
                        mTimMain.selectedFilter = "No Filter";
                        mTimMain.secondaryFilter = "";
                        mTimMain.productDetailToBeSearch = "";
                        mTimMain.ternaryFilter = "";
                        new ProductFetcher(mTimMain).execute();

                        mGoBack = false;

                        // The parent filter dialog is closed first, then this one, so the user
                        // returns straight to the product list.
                        if (mTimDialogOfFilter != null) {
                            mTimDialogOfFilter.dismiss();
                        }

                        dismiss();
                        break;
                    case INVENTORY_GREATER_THAN_0:
                        Toast.makeText(mTimMain.getActivity(), "Under Construction", Toast.LENGTH_SHORT).show();
                        break;
                    case INVENTORY_EQUAL_TO_0:
                        Toast.makeText(mTimMain.getActivity(), "Under Construction", Toast.LENGTH_SHORT).show();
                        break;
                    // The five information filters share one path; the label travels on to
                    // ProductInfoRequester, which later maps it to a flag column.
                    case CID_LESS_THAN_ODL:
                    case EILN_OGV_IN_UNITS_LESS_EQUAL_0:
                    case DAILY_OFFTAKE_GREATER_THAN_0:
                    case WEEKLY_OFFTAKE_GREATER_THAN_0:
                    case SUGGESTED_ORDER_GREATER_THAN_0:
                        // A visit is required because insertAllProductsToInfoTempTable reads the
                        // account and branch codes from visitObjectsMain. The early return leaves
                        // both dialogs open so the user can choose again.
                        if (mTimMain.visitObjectsMain == null) {
                            final DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle("Renbedor Message");
                            dialogOfNotification.setMessage("Please login to visit.");
                            dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialogOfNotification.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");

                            return;
                        }

                        TIMDbModelOfProduct model = new TIMDbModelOfProduct();
                        model.init(mTimMain.getActivity());

                        // This count sets both the progress bar maximum and the number of pages
                        // requested.
                        int totalProducts = model.countAllValidProductsForComputation();

                        // With no computable products, no request is made and the dialogs stay
                        // open.
                        if (totalProducts <= 0) {
                            final DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle("Renbedor Message");
                            dialogOfNotification.setMessage("All valid product to be computed. Either all product no uom or no uom conversions.");
                            dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialogOfNotification.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");

                            return;
                        }

                        // The page size of 20 here must match the offset step of 20 * ii in
                        // doInBackground; with 3 pages the offsets are 0, 20 and 40.
                        int totalPage = ProductFetcher.totalPage(totalProducts, 20);
                        // The constructor shows the progress dialog at once on the UI thread. The
                        // task is an inner class, so it can still call this fragment's dismiss and
                        // insert method after the dialog closes.
                        new ProductInfoRequester(mTimMain, totalProducts, totalPage, selectedItem).execute();

                        mGoBack = false;

                        if (mTimDialogOfFilter != null) {
                            mTimDialogOfFilter.dismiss();
                        }

                        dismiss();
                        break;
                }
            }
        });
        builder.setView(lvProductFilters);

        // Back or touching outside closes only this dialog, as Cancel does; the parent filter
        // dialog stays open.
        builder.setCancelable(true);
        builder.setTitle("Information Filters");
        builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mGoBack = true;
                dismiss();
            }
        });

        return builder.create();
    }

    public void setTimMain(TIMMain mTimMain) {
        this.mTimMain = mTimMain;
    }

    /**
     * Runs the information-filter computation off the UI thread, then decides on the UI thread
     * whether to apply the filter or report an error.
     */
    class ProductInfoRequester extends AsyncTask<String, Integer, JSONObject> {

        private ProgressDialog mProgressDialog;
        /**
         * Shadows the outer fragment's field; the click handler passes that same object in.
         */
        private TIMMain mTimMain;
        private int mTotalPage;
        private String mFilterType;

        public ProductInfoRequester(TIMMain timMain, int totalProducts, int totalPage, String filterType) {
            this.mTimMain = timMain;
            this.mTotalPage = totalPage;
            this.mFilterType = filterType;

            // The bar counts products: the maximum is the total product count, and each finished
            // page adds 20. For example, 45 products over 3 pages report 20, 40 and then 60.
            mProgressDialog = new ProgressDialog(this.mTimMain.getActivity());
            mProgressDialog.setMessage("Computing... Please wait...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMax(totalProducts);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            TIMDbModelOfProductV2 productModel = new TIMDbModelOfProductV2();
            productModel.init(mTimMain.getActivity());

            JSONObject jsonObject;
            JSONObject jsonData = null;
            JSONArray jsonResponseData;

            // Emptied before the transaction starts, so the table holds only rows from this run.
            clearInfoTempTable(mTimMain.getContext());

            // setTransactionSuccessful is reached only after every page succeeds. Any early return
            // or caught exception leaves it uncalled, so the finally block's endTransaction rolls
            // back this connection's work.
            productModel.mDb.beginTransaction();

            try {
                for (int ii = 0; ii < mTotalPage; ii++) {

                    // Credentials and TIMMain settings are read again for each page. The stored
                    // username and password are decrypted with AesHelper before being sent.
                    SharedPreferences pref = mTimMain.getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
                    String username = AesHelper.decrypt(pref.getString("username", null));
                    String password = AesHelper.decrypt(pref.getString("password", null));
                    String companyId = pref.getString("company_id", null);
                    int mOfftakeComputationSettingForAPI = mTimMain.offtakeComputationSetting;
                    int mSelectedAverageOfftakeForAPI = mTimMain.selectedAverageOfftake;

                    // Codes stay empty strings when there is no visit, although the click handler
                    // already requires one.
                    String accountCode = "", branchCode = "";

                    if (mTimMain.visitObjectsMain != null) {
                        accountCode = mTimMain.visitObjectsMain.getAccountCode();
                        branchCode = mTimMain.visitObjectsMain.getBranchCode();
                    }

                    // Each call fetches the page starting at offset 20 * ii of the products valid
                    // for computing a suggested order.
                    List<TIMObjectOfProduct> productItemCodes = productModel.getProductItemCodeWithValidForComputingSuggestedOrder(
                            20 * ii,
                            mTimMain.bufferStockDay,
                            mTimMain.selectedDefaultUom,
                            accountCode,
                            branchCode);
                    JSONArray jsonProduct = new JSONArray();
                    JSONObject jsonObj;

                    // Only products with at least one UOM are sent, so a page can carry fewer than
                    // 20 codes and may post an empty array.
                    for (TIMObjectOfProduct timObjectOfProduct : productItemCodes) {
                        if (timObjectOfProduct.uoms != null && timObjectOfProduct.uoms.size() > 0) {
                            jsonObj = new JSONObject();
                            jsonObj.put("product_item_code", timObjectOfProduct.itemCode);
                            jsonProduct.put(jsonObj);
                        }
                    }

                    // Form fields for the server call: the company, credentials, TIMMain's date
                    // and offtake settings, the visit codes and the page's item codes as a JSON
                    // array string.
                    HashMap<String, String> content = new HashMap<String, String>();
                    content.put("company_id", companyId);
                    content.put("user_name", username);
                    content.put("password", password);
                    content.put("date_selected", mTimMain.selectedRecordDate);
                    content.put("account_code", accountCode);
                    content.put("branch_code", branchCode);
                    content.put("average_offtake_for", mSelectedAverageOfftakeForAPI + "");
                    content.put("offtake_computation_type_selected", mOfftakeComputationSettingForAPI + "");
                    content.put("product_codes", jsonProduct.toString());
                    content.put("custom_date", mTimMain.customSelectedDate);
                    content.put("cancel_tim_settings", mTimMain.cancelAutoInput ? "1" : "0");

                    // Check if available access to server connectivity and compute
                    ConnectivityManager connectivityManager = (ConnectivityManager) mTimMain.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                    // Connectivity is checked before each page; when offline, the returned object
                    // carries a message that onPostExecute shows as is.
                    if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                        jsonObject = ResponseUtils.post("https://api.inventory-sync.example/api/DownloadTimV3/download_v3", content);
                    } else {
                        JSONObject errorJsonObject = new JSONObject();
                        errorJsonObject.put("has_error", true);
                        errorJsonObject.put("error_msg", "Computation failed. Please connect to the internet.");
                        errorJsonObject.put("response", null);

                        return errorJsonObject;
                    }

                    // A null response ends the run with null, which onPostExecute reports with its
                    // generic message.
                    if (jsonObject == null) {
                        JSONObject errorJsonObject = new JSONObject();
                        errorJsonObject.put("has_error", true);
                        errorJsonObject.put("error_msg", "Error encountered while computing. Please try again later.");
                        errorJsonObject.put("response", null);

                        return null;
                    }

                    // The response field is a JSON array in string form, with one element per
                    // product.
                    if (!jsonObject.getBoolean("has_error")) {
                        String jsonResponse = jsonObject.getString("response");

                        jsonResponseData = new JSONArray(jsonResponse);
                        for (int i = 0, size = jsonResponseData.length(); i < size; i++) {
                            jsonData = jsonResponseData.getJSONObject(i);

                            // Entries the server flags with an error are skipped
                            if (!jsonData.getBoolean("has_error")) {
                                insertAllProductsToInfoTempTable(jsonData);
                            }
                        }
                        // Reports the cumulative count of products covered after each completed
                        // page.
                        publishProgress(20 * (ii + 1));
                    } else {
                        JSONObject errorJsonObject = new JSONObject();
                        errorJsonObject.put("has_error", true);
                        errorJsonObject.put("error_msg", "Error encountered while computing. Please try again later.");
                        errorJsonObject.put("response", null);

                        return null;
                    }
                }

                // Reached only after all pages, this marks success for onPostExecute.
                jsonData = new JSONObject();
                jsonData.put("has_error", false);
                jsonData.put("error_msg", "");

                productModel.mDb.setTransactionSuccessful();
            } catch (JSONException e) {
                e.printStackTrace();

                return null;
            } catch (IOException e) {
                e.printStackTrace();

                return null;
            } finally {
                // Guarded so endTransaction runs only while a transaction is open on this
                // connection.
                if (productModel.mDb.inTransaction())
                    productModel.mDb.endTransaction();
            }

            return jsonData;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // values[0] is the cumulative product count from publishProgress, not a page number.
            mProgressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObj) {
            // The progress dialog is closed first so any message dialog that follows is visible.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            try {
                String errorMsg = "";
                // A null result gets the generic message, while an error object supplies its own
                // text. In both cases the temp table is emptied, so no partial rows remain.
                if (jsonObj == null || jsonObj.getBoolean("has_error")) {
                    if (jsonObj != null) {
                        errorMsg = jsonObj.getString("error_msg");
                    } else {
                        errorMsg = "Error encountered while computing. Please try again later.";
                    }

                    DialogOfNotification dialogOfNotification = new DialogOfNotification();
                    dialogOfNotification.setTitle("Renbedor Message");
                    dialogOfNotification.setMessage(errorMsg);
                    dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogOfNotification.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");

                    clearInfoTempTable(mTimMain.getContext());
                    return;
                }

                TIMDbModelOfInformationFilter timDbModelOfInformationFilter = new TIMDbModelOfInformationFilter();
                timDbModelOfInformationFilter.init(mTimMain.getActivity());

                // Maps the label to a flag index from 0 to 4, in the same order as the flag
                // arguments of insertData; the value stays -1 if no label matches.
                int filterColumn = -1;
                switch (mFilterType) {
                    case CID_LESS_THAN_ODL:
                        filterColumn = 0;
                        break;
                    case EILN_OGV_IN_UNITS_LESS_EQUAL_0:
                        filterColumn = 1;
                        break;
                    case DAILY_OFFTAKE_GREATER_THAN_0:
                        filterColumn = 2;
                        break;
                    case WEEKLY_OFFTAKE_GREATER_THAN_0:
                        filterColumn = 3;
                        break;
                    case SUGGESTED_ORDER_GREATER_THAN_0:
                        filterColumn = 4;
                        break;
                }

                int totalProductsFiltered = 0;
                // The count query receives its own filter names, which differ from the list labels
                // in case and spacing, plus an empty second argument and TIMMain's columnName. An
                // unmatched index leaves the count at 0.
                switch (filterColumn) {
                    case 0:
                        totalProductsFiltered = timDbModelOfInformationFilter.countAllProductByInformationFilter(
                                "Current Inventory in Days < Order to Delivery Leadtime",
                                "",
                                mTimMain.columnName);
                        break;
                    case 1:
                        totalProductsFiltered = timDbModelOfInformationFilter.countAllProductByInformationFilter(
                                "Estimated Inventory Level by Next OGV in Units <=0",
                                "",
                                mTimMain.columnName);
                        break;
                    case 2:
                        totalProductsFiltered = timDbModelOfInformationFilter.countAllProductByInformationFilter(
                                "Daily Offtake > 0",
                                "",
                                mTimMain.columnName);
                        break;
                    case 3:
                        totalProductsFiltered = timDbModelOfInformationFilter.countAllProductByInformationFilter(
                                "Weekly Offtake > 0",
                                "",
                                mTimMain.columnName);
                        break;
                    case 4:
                        totalProductsFiltered = timDbModelOfInformationFilter.countAllProductByInformationFilter(
                                "Suggested Order > 0",
                                "",
                                mTimMain.columnName);
                        break;
                }

                // With no match, TIMMain's filter fields are left unchanged and only a message is
                // shown.
                if (totalProductsFiltered <= 0) {
                    errorMsg = "No product with " + mFilterType;

                    DialogOfNotification dialogOfNotification = new DialogOfNotification();
                    dialogOfNotification.setTitle("Renbedor Message");
                    dialogOfNotification.setMessage(errorMsg);
                    dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogOfNotification.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");

                    return;
                }

                // Switches TIMMain to the information filter with the chosen label and resets
                // paging to the first page before ProductFetcher runs with this state.
                mTimMain.selectedFilter = "Information Filter";
                mTimMain.secondaryFilter = mFilterType;
                mTimMain.totalPage = 0;
                mTimMain.pageNumber = 1;
                mTimMain.productDetailToBeSearch = "";

                dismiss();

                new ProductFetcher(mTimMain).execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the background thread for each product the server returned without error. It turns
     * that product's server figures into five 0/1 flags and inserts them as one row.
     */
    private void insertAllProductsToInfoTempTable(JSONObject jsonObject) throws JSONException {
        TIMDbModelOfInformationFilter timDbModelOfInformationFilter = new TIMDbModelOfInformationFilter();
        timDbModelOfInformationFilter.init(mTimMain.getActivity());

        String productItemCode = jsonObject.getString("product_item_code");

        // Assumes a visit is set; the click handler checks this before the task starts.
        String accountCode = mTimMain.visitObjectsMain.getAccountCode();
        String branchCode = mTimMain.visitObjectsMain.getBranchCode();

        //get sums to be computed
        double totalEndingInventoryInSmallestUom = jsonObject.getDouble("total_ending_inventory_in_smallest_uom");
        double totalTransferInInSmallestUom = jsonObject.getDouble("total_transfer_in_in_smallest_uom");
        double totalTransferOutInSmallestUom = jsonObject.getDouble("total_transfer_out_in_smallest_uom");
        double averageDailyOfftake = jsonObject.getDouble("average_daily_offtake");
        double averageWeeklyOfftake = jsonObject.getDouble("average_weekly_offtake");
        double currentInventoryLevelInDays = jsonObject.getDouble("current_inventory_level_in_days");

        //get UOM
        TIMDbModelOfProductV2 timdbModelOfProduct = new TIMDbModelOfProductV2();
        timdbModelOfProduct.init(mTimMain.getActivity());
        // Loads the local product with its UOMs, UOM conversions and buffer stock, using TIMMain's
        // lead time, buffer, next-OGV day count and default-UOM setting.
        TIMObjectOfProduct timObjectOfProduct = timdbModelOfProduct.getSingleProduct(productItemCode,
                mTimMain.orderToDeliveryLeadTimeDay,
                mTimMain.bufferStockDay,
                mTimMain.numberOfDayUntilNxtOGV,
                mTimMain.selectedDefaultUom,
                accountCode,
                branchCode
        );
        String unitOfMeasure = timObjectOfProduct.selectedUom.unitOfMeasure;

        // Each selected-date quantity stays 0 unless its has_…_record flag is true, so a missing
        // record adds nothing to the suggested order.
        double totalTransferInInSelectedDateInSmallestUom = 0d, totalTransferOutInSelectedDateInSmallestUom = 0d;
        double totalInventoryInSelectedDateInSmallestUom = 0d;
        if (jsonObject.getBoolean("has_inventory_record_in_selected_date")) {
            totalInventoryInSelectedDateInSmallestUom = jsonObject.getDouble("total_inventory_in_selected_date_in_smallest_uom");
        }
        if (jsonObject.getBoolean("has_transfer_in_record_in_selected_date")) {
            totalTransferInInSelectedDateInSmallestUom = jsonObject.getDouble("total_transfer_in_in_selected_date_in_smallest_uom");
        }
        if (jsonObject.getBoolean("has_transfer_out_record_in_selected_date")) {
            totalTransferOutInSelectedDateInSmallestUom = jsonObject.getDouble("total_transfer_out_in_selected_date_in_smallest_uom");
        }

        // Picks the UOM with the highest tag above 0 as the unit passed to conversion; for tags 1,
        // 2 and 3 it takes tag 3's unit. If no tag is above 0, uom stays null.
        int tag = 0;
        String uom = null;
        for (TIMObjectOfUom timObjectOfUom : timObjectOfProduct.uoms) {
            if (timObjectOfUom.tag > tag) {
                tag = timObjectOfUom.tag;
                uom = timObjectOfUom.unitOfMeasure;
            }
        }

        //set values for computation of combinedOrderInSmallestUom
        timObjectOfProduct.productDataFromServer = jsonObject;
        double combinedOrderInSmallestUom = timObjectOfProduct.combinedOrderInSmallestUom;

        // A positive buffer stock on the product overrides TIMMain's global bufferStockDay.
        int bufferStock = timObjectOfProduct.bufferStock > 0 ? timObjectOfProduct.bufferStock : mTimMain.bufferStockDay;

        // Dividing by 7.0 keeps the weeks fractional. For example, 7 days to the next OGV, a
        // buffer of 3 and a lead time of 4 give 14/7 = 2 weeks. With 30 weekly offtake that is 60;
        // minus 25 inventory and 5 transfer-in, plus 0 transfer-out, gives 30.
        double computedSuggestedOrderQuantity = ((mTimMain.numberOfDayUntilNxtOGV + bufferStock + mTimMain.orderToDeliveryLeadTimeDay) / 7.0) * averageWeeklyOfftake -
                totalInventoryInSelectedDateInSmallestUom -
                totalTransferInInSelectedDateInSmallestUom +
                totalTransferOutInSelectedDateInSmallestUom;
        // Ending inventory plus transfers in, minus transfers out, plus the combined order, minus
        // offtake until the next OGV. For example, 40 + 10 - 5 + 0 - 7 × 3 = 24.
        double estimatedInventoryLevelByNextOGVInUnits = totalEndingInventoryInSmallestUom + totalTransferInInSmallestUom - totalTransferOutInSmallestUom + combinedOrderInSmallestUom - (mTimMain.numberOfDayUntilNxtOGV * averageDailyOfftake);

        // When the default UOM setting is 1, the quantities are converted from the smallest unit
        // into the picked UOM's unit. currentInventoryLevelInDays is a day count and is never
        // converted.
        if (mTimMain.selectedDefaultUom == 1) {
            estimatedInventoryLevelByNextOGVInUnits = UomUtils.convertUomToBiggestUom(
                    estimatedInventoryLevelByNextOGVInUnits,
                    uom,
                    timObjectOfProduct.uomConversions,
                    true
            );
        }

        if (mTimMain.selectedDefaultUom == 1) {
            averageDailyOfftake = UomUtils.convertUomToBiggestUom(
                    averageDailyOfftake,
                    uom,
                    timObjectOfProduct.uomConversions,
                    true
            );
            averageWeeklyOfftake = UomUtils.convertUomToBiggestUom(
                    averageWeeklyOfftake,
                    uom,
                    timObjectOfProduct.uomConversions,
                    true
            );
            computedSuggestedOrderQuantity = UomUtils.convertUomToBiggestUom(
                    computedSuggestedOrderQuantity,
                    uom,
                    timObjectOfProduct.uomConversions,
                    true
            );
        }

        // A product whose five values are all at or below zero gets no row, so it matches none of
        // the filters. This holds even though its estimated level of 0 would satisfy the "<= 0"
        // test.
        if (!(computedSuggestedOrderQuantity > 0
                || currentInventoryLevelInDays > 0
                || estimatedInventoryLevelByNextOGVInUnits > 0
                || averageDailyOfftake > 0
                || averageWeeklyOfftake > 0)) {
            return;
        }

        // The flags are stored as 1 or 0 in the same order as filterColumn 0 to 4 in
        // onPostExecute.
        timDbModelOfInformationFilter.insertData(
                productItemCode,
                currentInventoryLevelInDays < mTimMain.orderToDeliveryLeadTimeDay ? 1 : 0,
                estimatedInventoryLevelByNextOGVInUnits <= 0 ? 1 : 0,
                averageDailyOfftake > 0 ? 1 : 0,
                averageWeeklyOfftake > 0 ? 1 : 0,
                computedSuggestedOrderQuantity > 0 ? 1 : 0
        );
    }

    /**
     * Deletes every row of the temp table. It is called before each computation and again when a
     * computation fails.
     */
    private static void clearInfoTempTable(Context context) {
        TIMDbModelOfProduct timDbModelOfProduct = new TIMDbModelOfProduct();
        timDbModelOfProduct.init(context);
        timDbModelOfProduct.mDb.delete("tim_info_filter_temp", null, null);
    }
}

/*
 * Fetches per-product inventory and offtake figures from a remote service on a background thread,
 * then turns them into ordering figures shown in the product rows of TIMMain. The constructor
 * marks TIMMain as running a request and shows a green status line. doInBackground builds a form
 * post from stored credentials, TIMMain's current selections and the item codes of products that
 * have UOMs. onPostExecute hands the response text to TIMMain, which acts as the
 * DownloadCompleteListener. The static methods do the rest on the main thread:
 * putValuesFromResponse checks the top-level error flag and calls applyDataFromServerToTextViews,
 * which walks each server product, adds computed keys to its JSON and writes the TextViews, while
 * updateSingleRowData redoes part of that for one product from its stored JSON. Server quantities
 * arrive in the smallest UOM and are converted to the biggest only when TIMMain.selectedDefaultUom
 * is 1.
 */
package com.renbedor.android.trade_inventory_management;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import com.renbedor.android.R;
import com.renbedor.android.baof.BookingConstants;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.AlertDialogUtil;
import com.renbedor.android.util.UomUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class ProductDataRequester extends AsyncTask<JSONObject, String, JSONObject> {

    /**
     * Screen that supplies settings, views and context; the static methods both read its fields
     * and overwrite several of them.
     */
    TIMMain mTimMain;
    /**
     * Set to mTimMain in the constructor, so TIMMain must implement DownloadCompleteListener; it
     * receives the raw response text.
     */
    DownloadCompleteListener mDownloadCompleteListener;
    /**
     * Products whose item codes are sent to the server; only those with at least one UOM are
     * included in the request.
     */
    List<TIMObjectOfProduct> mProducts;

    /**
     * Called from onPostExecute, so on the main thread, with the response JSON serialized back to
     * a string.
     */
    interface DownloadCompleteListener {
        void onDownloadComplete(String jsonResult);
    }

    /**
     * Must be built on the main thread because it writes to a TextView; it also sets TIMMain's
     * running flag to true before any work starts.
     */
    ProductDataRequester(TIMMain timMain, List<TIMObjectOfProduct> products) {
        mTimMain = timMain;
        timMain.mProductDataRequestersIsRunning = true;
        mProducts = products;
        mDownloadCompleteListener = mTimMain;

        // This green status stays until a failure message replaces it or the header is rewritten
        // with the default UOM text.
        setHTMLTextToNotifHeader(mTimMain.defaultUomHeaderTextView,
                "<font color='green'>Calculating data...</font>");
    }

    /**
     * The execute arguments are ignored; every input comes from the fields. Any exception is
     * printed and leaves the result null, which onPostExecute treats as a connection failure.
     */
    @Override
    protected JSONObject doInBackground(JSONObject... jsonObjects) {

        JSONObject jsonObject = null;
        try {
            // Builds an array such as [{"product_item_code":"A1"},{"product_item_code":"B2"}],
            // skipping products whose uoms list is null or empty; it is sent as a string in the
            // product_codes field.
            JSONArray productItemCodes = new JSONArray();
            JSONObject productItemCode = new JSONObject();
            for (TIMObjectOfProduct tmpProduct : mProducts) {
                if(tmpProduct.uoms != null && tmpProduct.uoms.size() > 0){
                    productItemCode = new JSONObject();
                    try {
                        productItemCode.put("product_item_code", tmpProduct.itemCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    productItemCodes.put(productItemCode);
                }
            }

            // Username and password are kept encrypted in the "renbedor" preferences and are
            // decrypted with AesHelper before being posted; company_id is read as stored.
            SharedPreferences preferences =  mTimMain.getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            String userName = AesHelper.decrypt(preferences.getString("username", null));
            String password = AesHelper.decrypt(preferences.getString("password", null));
            String companyId = preferences.getString("company_id", null);
            // Both selections are sent as decimal strings through the + "" concatenation below.
            int offtakeComputationTypeSelected = mTimMain.offtakeComputationSetting;
            int averageOfftakeFor = mTimMain.selectedAverageOfftake;

            String accountCode = "";
            String branchCode = "";

            // Without a visit object, account and branch codes go to the server as empty strings.
            if(mTimMain.visitObjectsMain != null){
                accountCode = mTimMain.visitObjectsMain.getAccountCode();
                branchCode = mTimMain.visitObjectsMain.getBranchCode();
            }

            String request = "https://api.trade-service.example/api/DownloadTimV3/download_v3";
            // Every form value is a string; cancel_tim_settings turns the cancelAutoInput boolean
            // into "1" or "0".
            HashMap<String, String> postParams = new HashMap<>();
            postParams.put("company_id", companyId);
            postParams.put("user_name", userName);
            postParams.put("password", password);
            postParams.put("date_selected", mTimMain.selectedRecordDate);
            postParams.put("account_code", accountCode);
            postParams.put("branch_code", branchCode);
            postParams.put("average_offtake_for", averageOfftakeFor + "");
            postParams.put("offtake_computation_type_selected", offtakeComputationTypeSelected + "");
            postParams.put("product_codes", productItemCodes.toString());
            postParams.put("custom_date", mTimMain.customSelectedDate);
            postParams.put("cancel_tim_settings", mTimMain.cancelAutoInput ? "1" : "0" );

            // With no active or connecting network no request is made and the method returns null.
            ConnectivityManager conMgr = (ConnectivityManager) mTimMain.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nwInfo = conMgr.getActiveNetworkInfo();
            if (nwInfo != null && nwInfo.isConnectedOrConnecting())  {
                jsonObject = ResponseUtils.post(request, postParams);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Runs on the main thread with whatever doInBackground returned, possibly null.
     */
    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);

        try {

            if (mDownloadCompleteListener != null) {
                // A null result makes toString throw a NullPointerException, so the null case is
                // handled in the catch block below rather than by a check here. A good result is
                // passed as text, so the listener must parse it again.
                mDownloadCompleteListener.onDownloadComplete(jsonObject.toString());
            }

        } catch (Exception e) {

            e.printStackTrace();

            // Only a null result shows the alert and the red header; an exception raised by the
            // listener for a non-null result is printed and nothing else happens.
            if (jsonObject == null) {
                AlertDialogUtil.showAlertDialog(mTimMain.getContext(), R.string.renbedor_message, "Please check internet connection.");
                setHTMLTextToNotifHeader(mTimMain.defaultUomHeaderTextView,
                        "<font color='red'>Data computation failed.<br/>Connect to internet.</font>");
                // -1 clears the default UOM choice; the applying code tests for 0 and 1, so -1
                // matches neither test.
                mTimMain.selectedDefaultUom = -1;
                mTimMain.dismissLoadingDialog();
            }
        }
    }

    /**
     * Does nothing when timMain is null. A null response, or has_error true, shows the red header
     * and resets the UOM choice to -1 without dismissing the loading dialog. A missing has_error
     * key throws JSONException to the caller. Otherwise the "response" text, a JSON array of
     * products, is applied, then the whole response is stored and the dialog dismissed.
     */
    static void putValuesFromResponse(TIMMain timMain, JSONObject jsonResponse, List<TIMObjectOfProduct> products) throws JSONException {
        if (timMain != null){
            if (jsonResponse != null && !jsonResponse.getBoolean("has_error")) {
                // The per-product data arrives as a string field that
                // applyDataFromServerToTextViews parses into a JSONArray; getString throws
                // JSONException when the key is absent.
                String response = jsonResponse.getString("response") == null ? "" : jsonResponse.getString("response");

                if (response != null){
                    applyDataFromServerToTextViews(timMain, response, products);
                }

                // Saved only after the views have been updated, so it always holds the response
                // that was last applied on this path.
                timMain.mCurrentResultJson = jsonResponse.toString();
                timMain.dismissLoadingDialog();
            } else {
                setHTMLTextToNotifHeader(timMain.defaultUomHeaderTextView, "<font color='red'>Data computation failed.<br/>Connect to internet.</font>");
                timMain.selectedDefaultUom = -1;
            }
        }
    }

    /**
     * Needs a live activity and an active network: with no activity nothing happens, and with no
     * network the red header is shown. For each entry in the server array it finds products with
     * the same item code and fills their views. A JSONException stops the remaining entries and is
     * printed, while products already handled keep their new values.
     */
    private static void applyDataFromServerToTextViews(TIMMain mTimMain, String response, List<TIMObjectOfProduct> products) {

        if (mTimMain.getActivity() != null) {
            ConnectivityManager conMgr = (ConnectivityManager) mTimMain.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nwInfo = conMgr.getActiveNetworkInfo();
            if (nwInfo != null && nwInfo.isConnectedOrConnecting()) {

                // Value 0 shows Smallest; any other value, including -1, shows Biggest.
                if (mTimMain.selectedDefaultUom == 0) {
                    mTimMain.defaultUomHeaderTextView.setText("Default UOM - Smallest");
                } else {
                    mTimMain.defaultUomHeaderTextView.setText("Default UOM - Biggest");
                }

                // Readable database used for the UOM name and settings lookups of each matched
                // product.
                SQLiteDatabase db = RenbedorDatabase.getInstance(mTimMain.getContext()).getReadableDatabase();

                // Column list from the UOM display settings, used below to pick the label shown
                // beside the suggested order.
                StringBuilder productUomDefaultDisplaySettingColumnNames = UomUtils.getSettingColumns("product_uom_default_display", db);
                try {
                    JSONArray productArray = new JSONArray(response);
                    JSONObject productDataFromServer;
                    int jsonArrSize = productArray.length();
                    for (int productIndex = 0; productIndex < jsonArrSize; productIndex++) {
                        productDataFromServer = productArray.getJSONObject(productIndex);
                        boolean hasError = productDataFromServer.getBoolean("has_error");

                        // Unless auto input is cancelled, each entry overwrites the offtake
                        // setting, so the last entry in the array decides the final value.
                        if(!mTimMain.cancelAutoInput) mTimMain.offtakeComputationSetting = productDataFromServer.getInt("offtake_computation_type_selected");

                        // Error entries still store their JSON and show selected-date inventory
                        // and transfers, but skip every computation below.
                        if (hasError) {
                            addDetailsToProductsForFurtherComputations(productDataFromServer, products);
                            displayTransfersOnly(productDataFromServer, products, mTimMain);
                            continue;
                        }

                        String productItemCode = productDataFromServer.getString("product_item_code");
                        boolean dateSelectedSetting = productDataFromServer.getBoolean("date_selected_setting");
                        boolean daysElapsedSetting = productDataFromServer.getBoolean("days_elapsed_setting");
                        int nxtOgv = productDataFromServer.getInt("next_ogv");
                        int orderToDeliveryLeadTimeDay = productDataFromServer.getInt("order_to_delivery_leadtime");
                        int bufferStock = productDataFromServer.getInt("buffer_stock");
                        // The key depends on the date setting: days_between_beginning_and_ending
                        // when it is on, days_between_last_input when off. The value comes as a
                        // string; a non-integer throws NumberFormatException, which the
                        // JSONException handler below does not catch.
                        int daysBetweenDateSelectedAndLastInputDate = Integer.parseInt(productDataFromServer.getString(dateSelectedSetting ? "days_between_beginning_and_ending" : "days_between_last_input"));
                        double beginningInventory = productDataFromServer.getDouble("total_beginning_inventory_in_smallest_uom");
                        double endingInventory = productDataFromServer.getDouble("total_ending_inventory_in_smallest_uom");
                        double transferIn = productDataFromServer.getDouble("total_transfer_in_in_smallest_uom");
                        double transferOut = productDataFromServer.getDouble("total_transfer_out_in_smallest_uom");
                        productDataFromServer.getDouble("offtake");
                        // These stay 0 when the date setting is on; they are read from the server
                        // only when it is off, which is the only case that uses them.
                        double lastInputBeginningInventory = 0;
                        double lastInputTransferIn = 0;
                        double lastInputEndingInventory = 0;
                        if (!dateSelectedSetting) {
                            lastInputBeginningInventory = productDataFromServer.getDouble("total_last_input_beginning_inventory_in_smallest_uom");
                            lastInputEndingInventory = productDataFromServer.getDouble("total_last_input_ending_inventory_in_smallest_uom");
                            lastInputTransferIn = productDataFromServer.getDouble("total_last_input_transfer_in_in_smallest_uom");
                        }
                        double avgDalyOfftake = productDataFromServer.getDouble("average_daily_offtake");
                        double avgWeeklyOfftake = productDataFromServer.getDouble("average_weekly_offtake");
                        double currentInvLvlInDay = productDataFromServer.getDouble("current_inventory_level_in_days");
                        double currentInvLvlInWeek = productDataFromServer.getDouble("current_inventory_level_in_weeks");

                        // Every product in the list is checked, and the three selected-date
                        // amounts are read on each pass; a has_* flag that is false gives 0
                        // instead of reading the total.
                        for (TIMObjectOfProduct tmpProduct : products) {
                            String productItemCodeInLoop = tmpProduct.itemCode;
                            double inventoryInSelectedDate = productDataFromServer.getBoolean("has_inventory_record_in_selected_date") ? productDataFromServer.getDouble("total_inventory_in_selected_date_in_smallest_uom") : 0;
                            double transferInInSelectedDate = productDataFromServer.getBoolean("has_transfer_in_record_in_selected_date") ? productDataFromServer.getDouble("total_transfer_in_in_selected_date_in_smallest_uom") : 0;
                            double transferOutInSelectedDate = productDataFromServer.getBoolean("has_transfer_out_record_in_selected_date") ? productDataFromServer.getDouble("total_transfer_out_in_selected_date_in_smallest_uom") : 0;
                            double eilDays;
                            double eilWeek;
                            double suggestOrder;
                            double weekSupply;
                            double targetInvHoldingLevel;
                            double eil;

                            // Any number of products sharing this item code each get the full
                            // update.
                            if (productItemCodeInLoop.equals(productItemCode)) {
                                TIMObjectOfUom uomSelectedFromSpinner = tmpProduct.selectedUom;
                                String smallestUom = UomUtils.getSmallestUom(productItemCodeInLoop, db);
                                String biggestUom = UomUtils.getBiggestUom(productItemCodeInLoop, db);
                                String uomFromSettingsSmallest = UomUtils.getUomFromSettings(productItemCodeInLoop, db, productUomDefaultDisplaySettingColumnNames.toString(), "smallest");
                                String uomFromSettingsBiggest = UomUtils.getUomFromSettings(productItemCodeInLoop, db, productUomDefaultDisplaySettingColumnNames.toString(), "biggest");

                                // Labels default to the smallest UOM and switch to the biggest
                                // only when selectedDefaultUom is 1.
                                String uomFromSettingsRev2 = uomFromSettingsSmallest;
                                String tempBigOrSmall = smallestUom;
                                if (mTimMain.selectedDefaultUom == 1) {
                                    uomFromSettingsRev2 = uomFromSettingsBiggest;
                                    tempBigOrSmall = biggestUom;
                                }

                                // Converted copies; the smallest-UOM values are kept for the offtake and EIL computations
                                double inventoryInSelectedDateInSelectedUom = inventoryInSelectedDate;
                                double transferInInSelectedDateInSelectedUom = transferInInSelectedDate;
                                double transferOutInSelectedDateInSelectedUom = transferOutInSelectedDate;
                                double beginningInventoryInSelectedUom = beginningInventory;
                                double transferInInSelectedUom = transferIn;
                                double endingInventoryInSelectedUom = endingInventory;
                                double lastInputBeginningInventoryInSelectedUom = lastInputBeginningInventory;
                                double lastInputTransferInInSelectedUom = lastInputTransferIn;
                                double lastInputEndingInventoryInSelectedUom = lastInputEndingInventory;

                                // Only the display copies are converted, through the product's
                                // uomConversions starting from its smallest UOM name.
                                if (mTimMain.selectedDefaultUom == 1) {
                                    //Biggest
                                    inventoryInSelectedDateInSelectedUom = UomUtils.convertUomToBiggestUom(inventoryInSelectedDate, smallestUom, tmpProduct.uomConversions, true);
                                    transferInInSelectedDateInSelectedUom = UomUtils.convertUomToBiggestUom(transferInInSelectedDate, smallestUom, tmpProduct.uomConversions, true);
                                    transferOutInSelectedDateInSelectedUom = UomUtils.convertUomToBiggestUom(transferOutInSelectedDate, smallestUom, tmpProduct.uomConversions, true);
                                    beginningInventoryInSelectedUom = UomUtils.convertUomToBiggestUom(beginningInventory, smallestUom, tmpProduct.uomConversions, true);
                                    transferInInSelectedUom = UomUtils.convertUomToBiggestUom(transferIn, smallestUom, tmpProduct.uomConversions, true);
                                    endingInventoryInSelectedUom = UomUtils.convertUomToBiggestUom(endingInventory, smallestUom, tmpProduct.uomConversions, true);

                                    if (!dateSelectedSetting) {
                                        lastInputBeginningInventoryInSelectedUom = UomUtils.convertUomToBiggestUom(lastInputBeginningInventory, smallestUom, tmpProduct.uomConversions, true);
                                        lastInputTransferInInSelectedUom = UomUtils.convertUomToBiggestUom(lastInputTransferIn, smallestUom, tmpProduct.uomConversions, true);
                                        lastInputEndingInventoryInSelectedUom = UomUtils.convertUomToBiggestUom(lastInputEndingInventory, smallestUom, tmpProduct.uomConversions, true);
                                    }
                                }

                                // The product now holds the parsed entry object itself, so every
                                // put below adds a computed key to that same object.
                                tmpProduct.productDataFromServer = productDataFromServer;
                                // Quantity already ordered for this product, in smallest units; it
                                // raises the estimated inventory level below.
                                double totalOrderSmallest = tmpProduct.combinedOrderInSmallestUom;

                                // With auto input active and the days-elapsed setting off, the
                                // server's next-OGV days, lead time and buffer stock overwrite
                                // TIMMain's values; later products and updateSingleRowData then
                                // use these values.
                                if(!mTimMain.cancelAutoInput) {
                                    if (!daysElapsedSetting) {
                                        mTimMain.numberOfDayUntilNxtOGV = nxtOgv;
                                        mTimMain.orderToDeliveryLeadTimeDay = orderToDeliveryLeadTimeDay;
                                        mTimMain.bufferStockDay = bufferStock;
                                    }
                                }

                                // Stock used over the period, as beginning plus transfers in minus
                                // ending, in the selected UOM: for example 100 + 20 - 40 = 80.
                                // Selected-date totals are used when the date setting is on,
                                // last-input totals otherwise.
                                double inventoryOnHand = dateSelectedSetting ? ((beginningInventoryInSelectedUom + transferInInSelectedUom) - endingInventoryInSelectedUom) : ((lastInputBeginningInventoryInSelectedUom + lastInputTransferInInSelectedUom) - lastInputEndingInventoryInSelectedUom);
                                // Days the stock must cover, for example 7 days to next OGV + 3
                                // lead-time days + 2 buffer days = 12.
                                int coverageDays = mTimMain.numberOfDayUntilNxtOGV + mTimMain.orderToDeliveryLeadTimeDay + mTimMain.bufferStockDay;

                                int sumAllDays;

                                // The divisor is the server's elapsed-day count when the
                                // days-elapsed setting is on, otherwise the days until the next
                                // OGV.
                                if (daysElapsedSetting) {
                                    sumAllDays = daysBetweenDateSelectedAndLastInputDate;
                                } else {
                                    sumAllDays = mTimMain.numberOfDayUntilNxtOGV;
                                }

                                // For example 80 / 10 = 8 a day. With a zero divisor, double
                                // division gives Infinity, or NaN for 0 / 0, instead of throwing.
                                double avgDailyUsage = inventoryOnHand / sumAllDays;

                                // A positive per-product buffer stock replaces TIMMain's buffer
                                // days in the week supply only, not in coverageDays.
                                double bufferStockDaysSmallest = tmpProduct.bufferStock > 0 ? tmpProduct.bufferStock : mTimMain.bufferStockDay;


                                // For example (7 + 2 + 3) / 7.0 = about 1.714 weeks; the 7.0 keeps
                                // the division in floating point.
                                weekSupply = ((mTimMain.numberOfDayUntilNxtOGV + bufferStockDaysSmallest + mTimMain.orderToDeliveryLeadTimeDay) / 7.0);

                                // For example 35 a week times 1.714 weeks = 60 units held as
                                // target.
                                targetInvHoldingLevel = (avgWeeklyOfftake * weekSupply);
                                // Worked in smallest units: the target minus stock and transfers
                                // in on the selected date, plus transfers out, for example 60 - 40
                                // - 10 + 5 = 15.
                                suggestOrder = (targetInvHoldingLevel - inventoryInSelectedDate - transferInInSelectedDate) + transferOutInSelectedDate;

                                // Projected stock at the next OGV in smallest units: ending + in -
                                // out + ordered, minus days times daily offtake, for example 40 +
                                // 10 - 5 + 15 - 7 * 5 = 25.
                                eil = (endingInventory + transferIn - transferOut + totalOrderSmallest) - (mTimMain.numberOfDayUntilNxtOGV * avgDalyOfftake);
                                tmpProduct.productDataFromServer.put("EIL_BY_NEXT_OGV_IN_UNITS", eil);
                                //Biggest
                                double eilByNextOgvSelectedUom = eil;
                                // Only the copy for display and the selected-UOM key is converted;
                                // the units key above keeps smallest units.
                                if (mTimMain.selectedDefaultUom == 1) {
                                    eilByNextOgvSelectedUom = UomUtils.convertUomToBiggestUom(eil, smallestUom, tmpProduct.uomConversions, true);
                                }
                                tmpProduct.productDataFromServer.put("EIL_BY_NEXT_OGV_IN_UNITS_IN_SELECTED_UOM", eilByNextOgvSelectedUom);

                                // With a zero daily offtake this is Infinity or NaN, and
                                // JSONObject.put rejects non-finite doubles, so only finite
                                // values are stored.
                                eilDays = eil / avgDalyOfftake;
                                if (!Double.isNaN(eilDays) && !Double.isInfinite(eilDays)) tmpProduct.productDataFromServer.put("EIL_BY_NEXT_OGV_IN_DAYS", eilDays);

                                // Same guard as the daily ratio, since a zero weekly offtake gives
                                // Infinity or NaN here too.
                                eilWeek = eil / avgWeeklyOfftake;
                                if (!Double.isNaN(eilWeek) && !Double.isInfinite(eilWeek)) tmpProduct.productDataFromServer.put("EIL_BY_NEXT_OGV_IN_WEEKS", eilWeek);

                                // Display copies, converted together to the biggest UOM when that
                                // is the chosen default.
                                double avgDailyOfftakeInSelectedUom = avgDalyOfftake;
                                double avgWeeklyOfftakeInSelectedUom = avgWeeklyOfftake;
                                double weekSupplyInSelectedUom = weekSupply;
                                double targetInvHoldingLevelInSelectedUom = targetInvHoldingLevel;
                                double suggestOrderInSelectedUom = suggestOrder;
                                if (mTimMain.selectedDefaultUom == 1) {
                                    avgDailyOfftakeInSelectedUom = UomUtils.convertUomToBiggestUom(avgDalyOfftake, smallestUom, tmpProduct.uomConversions, true);
                                    avgWeeklyOfftakeInSelectedUom = UomUtils.convertUomToBiggestUom(avgWeeklyOfftake, smallestUom, tmpProduct.uomConversions, true);
                                    weekSupplyInSelectedUom = UomUtils.convertUomToBiggestUom(weekSupply, smallestUom, tmpProduct.uomConversions, true);
                                    targetInvHoldingLevelInSelectedUom = UomUtils.convertUomToBiggestUom(targetInvHoldingLevel, smallestUom, tmpProduct.uomConversions, true);
                                    suggestOrderInSelectedUom = UomUtils.convertUomToBiggestUom(suggestOrder, smallestUom, tmpProduct.uomConversions, true);
                                }

                                // A negative suggestion becomes 0 unless negatives are allowed;
                                // the smallest-UOM key below keeps the value before this clamp.
                                double suggestOrderReviewed = (!mTimMain.mShowNegativeSuggestedOrder) && suggestOrderInSelectedUom < 0 ? 0 : suggestOrderInSelectedUom;

                                tmpProduct.productDataFromServer.put("week_supply_status_in_smallest_uom", weekSupply);
                                tmpProduct.productDataFromServer.put("target_inventory_holding_level_in_smallest_uom", targetInvHoldingLevel);
                                tmpProduct.productDataFromServer.put("suggested_order_in_smallest_uom", suggestOrder);

                                tmpProduct.productDataFromServer.put("week_supply_status_in_selected_uom", weekSupplyInSelectedUom);
                                tmpProduct.productDataFromServer.put("target_inventory_holding_level_in_selected_uom", targetInvHoldingLevelInSelectedUom);
                                tmpProduct.productDataFromServer.put("suggested_order_in_selected_uom", suggestOrderReviewed);

                                tmpProduct.productDataFromServer.put("total_inventory_in_selected_date_in_selected_uom", inventoryInSelectedDateInSelectedUom);
                                tmpProduct.productDataFromServer.put("total_transfer_in_in_selected_date_in_selected_uom", transferInInSelectedDateInSelectedUom);
                                tmpProduct.productDataFromServer.put("total_transfer_out_in_selected_date_in_selected_uom", transferOutInSelectedDateInSelectedUom);

                                if(tmpProduct.dailyOfftakeTextView != null) tmpProduct.dailyOfftakeTextView.setText(TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(avgDailyOfftakeInSelectedUom));
                                if(tmpProduct.weeklyOfftakeTextView != null) tmpProduct.weeklyOfftakeTextView.setText(TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(avgWeeklyOfftakeInSelectedUom));
                                if(tmpProduct.currentInvLvlInDayTextView != null) tmpProduct.currentInvLvlInDayTextView.setText(TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(currentInvLvlInDay));
                                if(tmpProduct.currentInvLvlInWeekTextView != null) tmpProduct.currentInvLvlInWeekTextView.setText(TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(currentInvLvlInWeek));
                                if(tmpProduct.suggestedOrderTextView != null){
                                    // A suggestion of exactly 0 shows an empty cell; otherwise the
                                    // amount appears with the UOM label from the settings on a
                                    // second line.
                                    if (suggestOrderReviewed == 0){
                                        tmpProduct.suggestedOrderTextView.setText("");
                                    }else{
                                        tmpProduct.suggestedOrderTextView.setText(String.format("%s\n%s",
                                                TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(suggestOrderReviewed),
                                                uomFromSettingsRev2 ));
                                    }
                                }
                                if(tmpProduct.estimatedInvLvlByNextOgvUnitTextView != null) tmpProduct.estimatedInvLvlByNextOgvUnitTextView.setText(TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(eilByNextOgvSelectedUom));
                                if(tmpProduct.estimatedInvLvlByNextOgvDaysTextView != null) tmpProduct.estimatedInvLvlByNextOgvDaysTextView.setText(TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(eilDays));
                                if(tmpProduct.estimatedInvLvlByNextOgvWeekTextView != null) tmpProduct.estimatedInvLvlByNextOgvWeekTextView.setText(TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(eilWeek));

                                //populate P3 - Yago data in product uom's text view
                                JSONArray productUomsArray = productDataFromServer.getJSONArray("ProductUoms");
                                // setupP3Yago scans every product in the list, not only this one,
                                // and runs once for each matching product.
                                setupP3Yago(productUomsArray, products);

                                // Negative amounts show an empty cell; otherwise the amount
                                // appears with the smallest or biggest unit name on a second line.
                                if(tmpProduct.beginningInvTextView != null)tmpProduct.beginningInvTextView.setText(inventoryInSelectedDateInSelectedUom < 0 ? "" : TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(inventoryInSelectedDateInSelectedUom) + "\n" + tempBigOrSmall);
                                if(tmpProduct.transferInTextView!= null)tmpProduct.transferInTextView.setText(transferInInSelectedDateInSelectedUom < 0 ? "" : TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(transferInInSelectedDateInSelectedUom) + "\n" + tempBigOrSmall);
                                if (tmpProduct.transferOutTextView!= null)tmpProduct.transferOutTextView.setText(transferOutInSelectedDateInSelectedUom < 0 ? "" : TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(transferOutInSelectedDateInSelectedUom) + "\n" + tempBigOrSmall);

                                // getJSONArray throws when max_cap_quantity is missing. Each entry
                                // updates this product's UOMs with the same unit name; the
                                // remaining capacity is the cap minus the ending inventory, for
                                // example 120 - 90 = 30, and a negative result shows empty.
                                JSONArray maxCaps = productDataFromServer.getJSONArray("max_cap_quantity");
                                if(maxCaps.length() > 0){
                                    for(int i = 0 ; i < maxCaps.length(); i++) {
                                        JSONObject maxCap = maxCaps.getJSONObject(i);
                                        String product = maxCap.getString("product_code");
                                        double maxCapQty = maxCap.getDouble("max_cap_quantity");
                                        String uom = maxCap.getString("uom");
                                        double endInv = maxCap.getDouble("ending_inventory");

                                        for (TIMObjectOfUom tmpUom : tmpProduct.uoms) {
                                            if (productItemCodeInLoop.equals(product) && tmpUom.unitOfMeasure.equals(uom)) {
                                                tmpUom.maxCap = maxCapQty;
                                                tmpUom.endInv = endInv;
                                                double maxCapSt = tmpUom.maxCap - tmpUom.endInv;
                                                if(tmpUom.maxCapTxt!=null) tmpUom.maxCapTxt.setText(maxCapSt < 0 ? "" : TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(maxCapSt));
                                            }
                                        }
                                    }
                                }

                                // Stores the product's ico as coverage days times a daily rate and
                                // shows how far it exceeds stock. Only the case with both settings
                                // on uses the server's daily offtake; the others use the derived
                                // daily usage. With the date setting on, selected-date ending
                                // inventory is subtracted, otherwise the last-input ending
                                // inventory. For example 12 * 8 = 96 and 96 - 40 = 56; results of
                                // 0 or below show empty.
                                double stkOverGoal;
                                if(dateSelectedSetting && daysElapsedSetting) {
                                    tmpProduct.ico = (coverageDays * avgDailyOfftakeInSelectedUom);
                                    stkOverGoal = tmpProduct.ico - endingInventoryInSelectedUom;
                                    if(tmpProduct.soByIcoTxt != null) tmpProduct.soByIcoTxt.setText(stkOverGoal > 0 ?  TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(stkOverGoal) : "");
                                } else if(dateSelectedSetting) {
                                    tmpProduct.ico = (coverageDays * avgDailyUsage);
                                    stkOverGoal = tmpProduct.ico - endingInventoryInSelectedUom;
                                    if(tmpProduct.soByIcoTxt != null) tmpProduct.soByIcoTxt.setText(stkOverGoal > 0 ?  TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(stkOverGoal) : "");
                                } else if(daysElapsedSetting) {
                                    tmpProduct.ico = (coverageDays * avgDailyUsage);
                                    stkOverGoal = tmpProduct.ico - lastInputEndingInventoryInSelectedUom;
                                    if(tmpProduct.soByIcoTxt != null) tmpProduct.soByIcoTxt.setText(stkOverGoal > 0 ?  TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(stkOverGoal) : "");
                                } else {
                                    tmpProduct.ico = (coverageDays * avgDailyUsage);
                                    stkOverGoal = tmpProduct.ico - lastInputEndingInventoryInSelectedUom;
                                    if(tmpProduct.soByIcoTxt != null) tmpProduct.soByIcoTxt.setText(stkOverGoal > 0 ?  TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(stkOverGoal) : "");
                                }
                            }

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // No network when applying: red header, and the UOM choice is reset to -1.
                setHTMLTextToNotifHeader(mTimMain.defaultUomHeaderTextView, "<font color='red'>Data computation failed.<br/>Connect to internet.</font>");
                mTimMain.selectedDefaultUom = -1;
            }
        }
    }

    /**
     * Keeps the entry's JSON on every product with a matching item code so later single-row
     * updates can read it.
     */
    private static void addDetailsToProductsForFurtherComputations(JSONObject productDataFromServer, List<TIMObjectOfProduct> products) throws JSONException {
        String productItemCode = productDataFromServer.getString("product_item_code");
        for (TIMObjectOfProduct tmpProduct : products) {
            if (tmpProduct.itemCode.equals(productItemCode)) {
                tmpProduct.productDataFromServer = productDataFromServer;
            }
        }
    }

    /**
     * Used for entries flagged has_error. For products with the matching item code it converts the
     * selected-date amounts when the biggest UOM is chosen, stores them under the selected-UOM
     * keys and writes the three transfer views. It then fills P3 and YAGO for all products from
     * the entry's ProductUoms array, which must be present or JSONException is thrown.
     */
    private static void displayTransfersOnly(JSONObject productDataFromServer, List<TIMObjectOfProduct> products, TIMMain mTimMain) throws JSONException {
        String productItemCode = productDataFromServer.getString("product_item_code");
        for (TIMObjectOfProduct tmpProduct : products) {
            String productItemCodeInLoop = tmpProduct.itemCode;
            double inventoryInSDSmallest = productDataFromServer.getBoolean("has_inventory_record_in_selected_date") ? productDataFromServer.getDouble("total_inventory_in_selected_date_in_smallest_uom") : 0;
            double transferInInSDSmallest = productDataFromServer.getBoolean("has_transfer_in_record_in_selected_date") ? productDataFromServer.getDouble("total_transfer_in_in_selected_date_in_smallest_uom") : 0;
            double transferOutInSDSmallest = productDataFromServer.getBoolean("has_transfer_out_record_in_selected_date") ? productDataFromServer.getDouble("total_transfer_out_in_selected_date_in_smallest_uom") : 0;


            if (productItemCodeInLoop.equals(productItemCode)) {
                TIMObjectOfUom uomSelectedFromSpinner = tmpProduct.selectedUom;
                // The database and UOM names are fetched once for each matching product.
                SQLiteDatabase db = RenbedorDatabase.getInstance(mTimMain.getContext()).getReadableDatabase();
                String smallestUom = UomUtils.getSmallestUom(productItemCodeInLoop, db);
                String biggestUom = UomUtils.getBiggestUom(productItemCodeInLoop, db);

                String tempBigOrSmall = smallestUom;
                if (mTimMain.selectedDefaultUom == 1) {
                    tempBigOrSmall = biggestUom;
                }

                tmpProduct.productDataFromServer = productDataFromServer;

                if (mTimMain.selectedDefaultUom == 1) {
                    //Biggest
                    inventoryInSDSmallest = UomUtils.convertUomToBiggestUom(inventoryInSDSmallest, smallestUom, tmpProduct.uomConversions, true);
                    transferInInSDSmallest = UomUtils.convertUomToBiggestUom(transferInInSDSmallest, smallestUom, tmpProduct.uomConversions, true);
                    transferOutInSDSmallest = UomUtils.convertUomToBiggestUom(transferOutInSDSmallest, smallestUom, tmpProduct.uomConversions, true);
                }

                tmpProduct.productDataFromServer.put("total_inventory_in_selected_date_in_selected_uom", inventoryInSDSmallest);
                tmpProduct.productDataFromServer.put("total_transfer_in_in_selected_date_in_selected_uom", transferInInSDSmallest);
                tmpProduct.productDataFromServer.put("total_transfer_out_in_selected_date_in_selected_uom", transferOutInSDSmallest);

                if(tmpProduct.beginningInvTextView != null)tmpProduct.beginningInvTextView.setText(inventoryInSDSmallest < 0 ? "" : TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(inventoryInSDSmallest) + "\n" + tempBigOrSmall);
                if(tmpProduct.transferInTextView!= null)tmpProduct.transferInTextView.setText(transferInInSDSmallest < 0 ? "" : TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(transferInInSDSmallest) + "\n" + tempBigOrSmall);
                if (tmpProduct.transferOutTextView!= null)tmpProduct.transferOutTextView.setText(transferOutInSDSmallest < 0 ? "" : TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(transferOutInSDSmallest) + "\n" + tempBigOrSmall);
            }
        }
        //add p3 - yago to textview
        setupP3Yago(productDataFromServer.getJSONArray("ProductUoms"), products);
    }

    /**
     * For each ProductUoms entry, P3 is (baof_p3 + vaof_p3) / 3.0, for example (4 + 5) / 3.0 =
     * 3.0, and YAGO is baof_yago + vaof_yago, for example 2 + 6 = 8; missing counts are taken as
     * 0. Values go to UOM rows matching both product_code and uom, and zero shows empty. A
     * JSONException is rethrown unchecked, which ends the loop and reaches the caller.
     */
    static void setupP3Yago(JSONArray productUomsArray, List<TIMObjectOfProduct> products) {

        for(int i = 0 ; i<productUomsArray.length();i++){
            try {
                JSONObject puo = productUomsArray.getJSONObject(i);
                String productCodeP3Yago = puo.getString("product_code");
                String uomP3Yago = puo.getString("uom");
                int baofP3 = puo.has("baof_p3") ? puo.getInt("baof_p3") : 0;
                int vaofP3 = puo.has("vaof_p3") ? puo.getInt("vaof_p3") : 0;
                double p3Yago = (baofP3 + vaofP3)/3.0;
                int baofYago = puo.has("baof_yago") ? puo.getInt("baof_yago") : 0;
                int vaofYago = puo.has("vaof_yago") ? puo.getInt("vaof_yago") : 0;
                int yago = baofYago + vaofYago;

                for (TIMObjectOfProduct product : products) {
                    if(productCodeP3Yago.equals(product.itemCode)){
                        for (TIMObjectOfUom uom : product.uoms) {
                            if(uomP3Yago.equals(uom.unitOfMeasure)){
                                // Uses the BookingConstants formatter rather than the TIMConstants
                                // one used for the other cells.
                                if (uom.p3Txt != null)uom.p3Txt.setText(p3Yago == 0.00 ? "":BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(p3Yago));
                                if (uom.yagoTxt != null)uom.yagoTxt.setText(yago == 0 ? "":String.valueOf(yago));
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Recomputes one row from the JSON stored on the product, which must be non-null, using
     * TIMMain's current coverage values with no server call. Max caps, ico and P3/YAGO are not
     * touched. Views are written without null checks, so every one of them must exist.
     */
    static void updateSingleRowData(TIMObjectOfProduct product, TIMMain mMain) throws JSONException {
        JSONObject productDataFromServer = product.productDataFromServer;
        boolean hasError = productDataFromServer.getBoolean("has_error");

        // Entries flagged has_error leave the row as it is.
        if (hasError) {
            product.productDataFromServer = productDataFromServer;
            return;
        }

        String productItemCode = productDataFromServer.getString("product_item_code");
        double inventoryInSDSmallest = productDataFromServer.getBoolean("has_inventory_record_in_selected_date") ? productDataFromServer.getDouble("total_inventory_in_selected_date_in_smallest_uom") : 0;
        double transferInInSDSmallest = productDataFromServer.getBoolean("has_transfer_in_record_in_selected_date") ? productDataFromServer.getDouble("total_transfer_in_in_selected_date_in_smallest_uom") : 0;
        double transferOutInSDSmallest = productDataFromServer.getBoolean("has_transfer_out_record_in_selected_date") ? productDataFromServer.getDouble("total_transfer_out_in_selected_date_in_smallest_uom") : 0;

        productDataFromServer.getDouble("total_beginning_inventory_in_smallest_uom");
        double endingInventory = productDataFromServer.getDouble("total_ending_inventory_in_smallest_uom");
        double transferIn = productDataFromServer.getDouble("total_transfer_in_in_smallest_uom");
        double transferOut = productDataFromServer.getDouble("total_transfer_out_in_smallest_uom");
        productDataFromServer.getDouble("offtake");
        double avgDalyOfftake = productDataFromServer.getDouble("average_daily_offtake");
        double avgWeeklyOfftake = productDataFromServer.getDouble("average_weekly_offtake");
        double currentInvLvlInDay = productDataFromServer.getDouble("current_inventory_level_in_days");
        double currentInvLvlInWeek = productDataFromServer.getDouble("current_inventory_level_in_weeks");
        double eilDays;
        double eilWeek;
        double suggestOrder;
        double weekSupply;
        double targetInvHoldingLevel;
        double eil;

        if (product.itemCode.equals(productItemCode)) {
            String selectedUom = product.selectedUom.unitOfMeasure;
            String biggestUom = null;
            String smallestUom = null;
            // The biggest UOM is the one with the highest tag above 0, and the smallest is the one
            // tagged 1: tags PC=1, BOX=2, CASE=3 give PC and CASE. With no tag equal to 1,
            // smallestUom stays null.
            int i = 0;
            for (TIMObjectOfUom tmpUom : product.uoms) {
                if (tmpUom.tag > i){
                    biggestUom = tmpUom.unitOfMeasure;
                    i = tmpUom.tag;
                }
                if (tmpUom.tag == 1) smallestUom = tmpUom.unitOfMeasure;
            }
            String tempBigOrSmall = smallestUom;
            if (mMain.selectedDefaultUom == 1) {
                tempBigOrSmall = biggestUom;
            }

            // Display copies of the selected-date amounts, converted only when the biggest UOM is
            // chosen.
            double inventoryInSDSelectedUom = inventoryInSDSmallest;
            double transferInInSDSelectedUom = transferInInSDSmallest;
            double transferOutInSDSelectedUom = transferOutInSDSmallest;
            if (mMain.selectedDefaultUom == 1) {
                //Biggest
                inventoryInSDSelectedUom = UomUtils.convertUomToBiggestUom(inventoryInSDSmallest, smallestUom, product.uomConversions, true);
                transferInInSDSelectedUom = UomUtils.convertUomToBiggestUom(transferInInSDSmallest, smallestUom, product.uomConversions, true);
                transferOutInSDSelectedUom = UomUtils.convertUomToBiggestUom(transferOutInSDSmallest, smallestUom, product.uomConversions, true);
            }

            product.productDataFromServer = productDataFromServer;
            double totalOrderSmallest = product.combinedOrderInSmallestUom;

            // Same week supply, target, suggestion and EIL formulas as the bulk path, all in
            // smallest units.
            double bufferStockDaysSmallest = product.bufferStock > 0 ? product.bufferStock : mMain.bufferStockDay;
            weekSupply = ((mMain.numberOfDayUntilNxtOGV + bufferStockDaysSmallest + mMain.orderToDeliveryLeadTimeDay) / 7.0);

            targetInvHoldingLevel = (avgWeeklyOfftake * weekSupply);
            suggestOrder = (targetInvHoldingLevel - inventoryInSDSmallest - transferInInSDSmallest) + transferOutInSDSmallest;
            eil = (endingInventory + transferIn - transferOut + totalOrderSmallest) - (mMain.numberOfDayUntilNxtOGV * avgDalyOfftake);
            product.productDataFromServer.put("EIL_BY_NEXT_OGV_IN_UNITS", eil);

            //Biggest
            double eilByNextOgvSelectedUom = eil;
            if (mMain.selectedDefaultUom == 1) {
                eilByNextOgvSelectedUom = UomUtils.convertUomToBiggestUom(eil, biggestUom, product.uomConversions, true);
            }
            product.productDataFromServer.put("EIL_BY_NEXT_OGV_IN_UNITS_IN_SELECTED_UOM", eilByNextOgvSelectedUom);

            eilDays = eil / avgDalyOfftake;
            if (!Double.isNaN(eilDays) && !Double.isInfinite(eilDays)) product.productDataFromServer.put("EIL_BY_NEXT_OGV_IN_DAYS", eilDays);

            eilWeek = eil / avgWeeklyOfftake;
            if (!Double.isNaN(eilWeek) && !Double.isInfinite(eilWeek)) product.productDataFromServer.put("EIL_BY_NEXT_OGV_IN_WEEKS", eilWeek);

            double weekSupplyInSelectedUom = weekSupply;
            double targetInvHoldingLevelInSelectedUom = targetInvHoldingLevel;
            double suggestOrderInSelectedUom = suggestOrder;
            if (mMain.selectedDefaultUom == 1) {
                //Biggest
                avgDalyOfftake = UomUtils.convertUomToBiggestUom(avgDalyOfftake, biggestUom, product.uomConversions, true);
                avgWeeklyOfftake = UomUtils.convertUomToBiggestUom(avgWeeklyOfftake, biggestUom, product.uomConversions, true);
                weekSupplyInSelectedUom = UomUtils.convertUomToBiggestUom(weekSupply, biggestUom, product.uomConversions, true);
                targetInvHoldingLevelInSelectedUom = UomUtils.convertUomToBiggestUom(targetInvHoldingLevel, biggestUom, product.uomConversions, true);
                suggestOrderInSelectedUom = UomUtils.convertUomToBiggestUom(suggestOrder, biggestUom, product.uomConversions, true);
            }

            // Clamped before being stored, so the selected-UOM key holds 0 in place of a hidden
            // negative.
            suggestOrderInSelectedUom = (!mMain.mShowNegativeSuggestedOrder) && suggestOrderInSelectedUom < 0 ? 0 : suggestOrderInSelectedUom;
            product.productDataFromServer.put("week_supply_status_in_smallest_uom", weekSupply);
            product.productDataFromServer.put("target_inventory_holding_level_in_smallest_uom", targetInvHoldingLevel);
            product.productDataFromServer.put("suggested_order_in_smallest_uom", suggestOrder);
            product.productDataFromServer.put("week_supply_status_in_selected_uom", weekSupplyInSelectedUom);
            product.productDataFromServer.put("target_inventory_holding_level_in_selected_uom", targetInvHoldingLevelInSelectedUom);
            product.productDataFromServer.put("suggested_order_in_selected_uom", suggestOrderInSelectedUom);
            product.productDataFromServer.put("total_inventory_in_selected_date_in_selected_uom", inventoryInSDSelectedUom);
            product.productDataFromServer.put("total_transfer_in_in_selected_date_in_selected_uom", transferInInSDSelectedUom);
            product.productDataFromServer.put("total_transfer_out_in_selected_date_in_selected_uom", transferOutInSDSelectedUom);

            product.beginningInvTextView.setText(inventoryInSDSelectedUom < 0 ? "" : TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(inventoryInSDSelectedUom) + "\n" + tempBigOrSmall);
            product.transferInTextView.setText(transferInInSDSelectedUom < 0 ? "" : TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(transferInInSDSelectedUom) + "\n" + tempBigOrSmall);
            product.transferOutTextView.setText(transferOutInSDSelectedUom < 0 ? "" : TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(transferOutInSDSelectedUom) + "\n" + tempBigOrSmall);
            product.dailyOfftakeTextView.setText(TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(avgDalyOfftake));
            product.weeklyOfftakeTextView.setText(TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(avgWeeklyOfftake));
            product.currentInvLvlInDayTextView.setText(TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(currentInvLvlInDay));
            product.currentInvLvlInWeekTextView.setText(TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(currentInvLvlInWeek));

            // Zero shows empty; otherwise the unit name from the tags is used as the label, not
            // the settings label from the bulk path.
            if (suggestOrderInSelectedUom == 0){
                product.suggestedOrderTextView.setText("");
            }else{
                product.suggestedOrderTextView.setText(String.format("%s\n%s",
                        TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(suggestOrderInSelectedUom),
                        tempBigOrSmall ));
            }

            product.estimatedInvLvlByNextOgvUnitTextView.setText(TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(eilByNextOgvSelectedUom));
            product.estimatedInvLvlByNextOgvDaysTextView.setText(TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(eilDays));
            product.estimatedInvLvlByNextOgvWeekTextView.setText(TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(eilWeek));

        }


    }

    /**
     * Renders the HTML status line. On API 24 and up the flags overload is used with 0, the legacy
     * mode; older versions use the single-argument form.
     */
    static void setHTMLTextToNotifHeader(TextView tv, String text) {
        if (Build.VERSION.SDK_INT >= 24) {
            tv.setText(Html.fromHtml(text, 0));
        } else {
            tv.setText(Html.fromHtml(text));
        }
    }


}

/*
 * Copies server-computed suggested orders for all valid products into the temporary order table,
 * in either the smallest or the biggest unit of measure that the user picks in the dialog. The Go
 * button checks that a unit is picked and counts the valid products. If orders already exist, it
 * asks whether to overwrite them, then starts CopyAllSuggestedOrderRequester. That task fetches
 * products 20 at a time, posts each page's item codes with the stored credentials and visit
 * settings, and passes each product that has no error to insertAllProductsToTempTable, all within
 * one database transaction. That method derives the order quantity and inserts, updates, deletes
 * or skips the temp row according to isOverwrite, which the prompt sets before the task starts.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.UomUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TIMDialogOfCopyAllSuggestedOrder extends DialogFragment implements View.OnClickListener {
    
    /**
     * Tags set on the two checkboxes so the shared onClick can tell them apart by comparing
     * strings in its switch.
     */
    static final String SMALLEST_TAG = "SMALLEST";
    static final String BIGGEST_TAG = "BIGGEST";
    static final String TAG = "TIMDialogOfCopyAllSuggestedOrder";
    
    /**
     * Source of the activity, the fragment managers and every setting used in the computation
     * (buffer days, lead time, selected dates, visit codes); only newInstance assigns it, so it
     * must be created through that factory.
     */
    TIMMain mTimMain;
    /**
     * Read by insertAllProductsToTempTable for products that already have a temp row. It defaults
     * to true, so when no existing orders trigger the prompt, matching rows are replaced.
     */
    boolean isOverwrite = true;
    
    CheckBox smallestCb, biggestCb;
    
    public static TIMDialogOfCopyAllSuggestedOrder newInstance(TIMMain TIMMain) {
        TIMDialogOfCopyAllSuggestedOrder dialogOfCopyAllSuggestedOrder = new TIMDialogOfCopyAllSuggestedOrder();
        dialogOfCopyAllSuggestedOrder.mTimMain = TIMMain;
        return dialogOfCopyAllSuggestedOrder;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null parent is passed because the AlertDialog supplies the container once the view is
        // set on the builder.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View   view = inflater.inflate(R.layout.dialog_tim_copy_suggested_order, null);
   
        TextView txt_details = view.findViewById(R.id.txt_details);
        txt_details.setText(getResources().getString(R.string.tim_copy_all_suggested_order_for_uom));
    
        smallestCb = view.findViewById(R.id.cb_smallest);
        smallestCb.setTag(SMALLEST_TAG);
        // Smallest is checked by default; the switch below may move the check to biggest to follow
        // the screen's current default unit.
        smallestCb.setChecked(true);
        smallestCb.setOnClickListener(this);
    
        biggestCb = view.findViewById(R.id.cb_biggest);
        biggestCb.setTag(BIGGEST_TAG);
        biggestCb.setOnClickListener(this);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        
        // 0 = smallest uom, 1 = biggest uom
        switch (mTimMain.selectedDefaultUom)
        {
            case 0:
                smallestCb.setChecked(true);
                break;
            // Smallest has to be cleared here because it was checked unconditionally above; any
            // value other than 0 or 1 keeps the smallest default.
            case 1:
                smallestCb.setChecked(false);
                biggestCb.setChecked(true);
                break;
            default:
                break;
        }
        
        builder.setPositiveButton("Go", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Both boxes can be unchecked because clicking a checked box clears it and onClick
                // only clears the other box, so Go must catch this case.
                if(!smallestCb.isChecked() && !biggestCb.isChecked())
                {
                    DialogOfNotification dialogOfNotification = new DialogOfNotification();
                    dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                    dialogOfNotification.setMessage("Please select uom.");
                    dialogOfNotification.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
    
                    dialogOfNotification.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    return;
                }
               
                // 0 = smallest uom, 1 = biggest uom
                int selectedDefaultUomTobeCopied = 0;
                // onClick keeps at most one box checked and the check above ensures at least one
                // is, so an unchecked smallest box means biggest is selected.
                if(!smallestCb.isChecked())
                {
                    selectedDefaultUomTobeCopied = 1;
                }
    
                TIMDbModelOfItemTempV2 dbModelOfItemTemp = new TIMDbModelOfItemTempV2(getActivity());
                // The temp table's grand total is read only to find out whether orders were
                // already entered, which decides whether the overwrite prompt is shown.
                HashMap<String, Double> hmGrandTotal = dbModelOfItemTemp.getGrandTotal();
    
                TIMDbModelOfProduct dbModelOfProduct = new TIMDbModelOfProduct();
                dbModelOfProduct.init(mTimMain.getActivity());
                // A count of zero or less stops here, because the task would have no pages to
                // fetch and no progress maximum.
                final int totalProductCount = dbModelOfProduct.countAllValidProductsForComputation();
    
                if(totalProductCount <= 0)
                {
                    DialogOfNotification dialogOfNotification = new DialogOfNotification();
                    dialogOfNotification.setTitle("Stockwise Message");
                    dialogOfNotification.setMessage("All valid product to be computed. Either all product no uom or no uom conversions.");
                    dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
    
                    dialogOfNotification.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    return ;
                }
    
                // Page size. It must match the offset step in doInBackground (pageNum * 20) and
                // the progress step ((pageNum + 1) * 20).
                int limit = 20;
                // Number of 20-product pages the task will loop over, derived from the valid
                // product count by ProductFetcher.totalPage.
                final int totalPage = ProductFetcher.totalPage(totalProductCount, limit);
                // A final copy is needed because the local variable is reassigned above, so the
                // anonymous listeners cannot capture it directly.
                final int finalSelectedDefaultUomTobeCopied = selectedDefaultUomTobeCopied;
                // A positive grand total with tax means orders already exist. Yes overwrites them,
                // No keeps them and only adds products that have no row yet, and Cancel starts
                // nothing.
                if(hmGrandTotal.get("grand_total_with_tax") > 0)
                {
                    DialogOfNotification dialogOfNotification = new DialogOfNotification();
                    dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                    dialogOfNotification.setMessage(getResources().getString(R.string.tim_already_entered_orders));
                    dialogOfNotification.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // isOverwrite is set before execute so that the background insertions
                            // see the user's choice.
                            isOverwrite = true;
                            new CopyAllSuggestedOrderRequester(mTimMain, totalProductCount, totalPage, finalSelectedDefaultUomTobeCopied).execute();
                            dialog.dismiss();
                        }
                    });
    
                    dialogOfNotification.setNegativeButton("No", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            isOverwrite = false;
                            new CopyAllSuggestedOrderRequester(mTimMain, totalProductCount, totalPage, finalSelectedDefaultUomTobeCopied).execute();
                            dialog.dismiss();
                        }
                    });
    
                    dialogOfNotification.setNeutralButton("Cancel", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
    
                    dialogOfNotification.show(mTimMain.getFragmentManager(), "Dialog Notification");
                }
                else
                {
                    // No existing orders, so the copy starts at once with isOverwrite left at its
                    // current value.
                    new CopyAllSuggestedOrderRequester(mTimMain, totalProductCount, totalPage, finalSelectedDefaultUomTobeCopied).execute();
                }
            }
        });
        
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dismiss();
            }
        });
        
        return builder.create();
    }
    
    /**
     * Keeps the two unit checkboxes mutually exclusive: clicking one clears the other. It does not
     * stop the clicked box from being unchecked.
     */
    @Override
    public void onClick(View v)
    {
        String viewTag = v.getTag().toString();
        switch (viewTag)
        {
            case SMALLEST_TAG:
                if(biggestCb.isChecked())
                {
                    biggestCb.setChecked(false);
                }
                break;
            case BIGGEST_TAG:
                if(smallestCb.isChecked())
                {
                    smallestCb.setChecked(false);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Runs the copy: the constructor shows a blocking progress dialog on the calling thread,
     * doInBackground fetches and stores each page, and onPostExecute reports the result and
     * reloads the product list.
     */
    class CopyAllSuggestedOrderRequester extends AsyncTask<String, Integer, JSONObject>
    {
        private TIMMain mTimMain;
        private ProgressDialog mProgressDialog;
        private int mTotalPage;
        private int mSelectedDefaultUom;
        
        /**
         * totalProductCount is used only as the progress maximum; paging is driven by totalPage.
         */
        public CopyAllSuggestedOrderRequester(TIMMain TIMMain, int totalProductCount, int totalPage, int selectedDefaultUomTobeCopied)
        {
            mTimMain = TIMMain;
            mTotalPage = totalPage;
            mSelectedDefaultUom = selectedDefaultUomTobeCopied;
            
            mProgressDialog = new ProgressDialog(mTimMain.getActivity());
            mProgressDialog.setMessage("Copying... Please wait...");
            // Not cancelable, so the user cannot leave the screen's dialog while pages are still
            // being written.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMax(totalProductCount);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    
            if (!mProgressDialog.isShowing())
            {
                mProgressDialog.show();
            }
        }
        
        /**
         * Returns a success object only after every page is fetched and stored, and only then
         * marks the transaction successful. It returns an error object when offline, and null for
         * a null response, a top-level server error or any exception.
         */
        @Override
        protected JSONObject doInBackground(String... params)
        {
            JSONObject returnObject = null;
            
            TIMDbModelOfProductV2 dbModelOfProduct = new TIMDbModelOfProductV2();
            dbModelOfProduct.init(mTimMain.getActivity());
            // One transaction on the static mDb spans all pages. An early return or an exception
            // ends it without setTransactionSuccessful, so what was written through that database
            // in this run is rolled back.
            TIMDbModelOfProductV2.mDb.beginTransaction();
            
            try
            {
                for (int pageNum = 0; pageNum < mTotalPage; pageNum++)
                {
                    // Credentials and the company id are read again on every page; username and
                    // password are stored encrypted and decrypted with AesHelper before they are
                    // sent.
                    SharedPreferences preferences = mTimMain.getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
                    String username = AesHelper.decrypt(preferences.getString("username", null));
                    String userPassword = AesHelper.decrypt(preferences.getString("password", null));
                    String companyId = preferences.getString("company_id", null);
        
                    int offtakeSelected = mTimMain.offtakeComputationSetting;
                    int averageOfftakeSelected = mTimMain.selectedAverageOfftake;
        
                    String accountCode = "";
                    String branchCode = "";
                    // Without a visit the account and branch codes are sent as empty strings.
                    if(mTimMain.visitObjectsMain != null)
                    {
                        accountCode = mTimMain.visitObjectsMain.getAccountCode();
                        branchCode = mTimMain.visitObjectsMain.getBranchCode();
                    }
        
                    int offset = pageNum * 20;
                    // Loads the page of products valid for computing a suggested order at this
                    // offset, filtered by buffer days, the screen's default unit and the visit
                    // codes.
                    List<TIMObjectOfProduct> forComputationProductItemCodes =
                            dbModelOfProduct.getProductItemCodeWithValidForComputingSuggestedOrder(offset, mTimMain.bufferStockDay, mTimMain.selectedDefaultUom, accountCode, branchCode);
        
                    JSONArray jMultipleArray = new JSONArray();
                    for (TIMObjectOfProduct each : forComputationProductItemCodes)
                    {
                        // Only products with at least one unit are sent, since
                        // insertAllProductsToTempTable picks the order unit from the uoms list.
                        if (each.uoms != null && each.uoms.size() > 0)
                        {
                            JSONObject jSingleProduct = new JSONObject();
                            jSingleProduct.put("product_item_code", each.itemCode);
                            jMultipleArray.put(jSingleProduct);
                        }
                    }
        
                    // Request form: the credentials, the selected and custom dates, the visit
                    // codes, the offtake settings as decimal strings, and the page's item codes as
                    // a JSON array string.
                    final HashMap<String, String> params2 = new HashMap<>();
                    params2.put("company_id", companyId);
                    params2.put("user_name", username);
                    params2.put("password", userPassword);
                    params2.put("date_selected", mTimMain.selectedRecordDate);
                    params2.put("account_code", accountCode);
                    params2.put("branch_code", branchCode);
                    params2.put("average_offtake_for", averageOfftakeSelected + "");
                    params2.put("offtake_computation_type_selected", offtakeSelected + "");
                    params2.put("product_codes", jMultipleArray.toString());
                    params2.put("custom_date", mTimMain.customSelectedDate);
                    // The boolean flag is sent as "1" or "0".
                    params2.put("cancel_tim_settings", mTimMain.cancelAutoInput ? "1" : "0");
                    String URL_GET_DATA = "https://api.inventory-sync.example/api/DownloadTimV3/download_v3";
        
                    ConnectivityManager cm = (ConnectivityManager)
                            mTimMain.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // Connectivity is checked before each page; a connection that is still
                    // connecting counts as connected.
                    boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                    if (isConnected)
                    {
                        returnObject = ResponseUtils.post(URL_GET_DATA, params2);
                        if (returnObject == null)
                        {
                            // A null response ends the whole copy; onPostExecute then shows its
                            // generic error and nothing from this run is committed.
                            return null;
                        }
                        else
                        {
                            // getBoolean throws JSONException if the key is missing, which falls
                            // into the catch below and returns null.
                            boolean hasError = returnObject.getBoolean("has_error");
                            if (!hasError)
                            {
                                String data = returnObject.getString("response");
                                // The response field holds a JSON array string with one object per
                                // product, each with its own has_error flag.
                                JSONArray jsonArray = new JSONArray(data);
                                int arrayCount = jsonArray.length();
                                for (int i = 0; i < arrayCount; i++)
                                {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Products that the server flags with an error are skipped,
                                    // and the rest of the page is still stored.
                                    if (!jsonObject.getBoolean("has_error"))
                                    {
                                        insertAllProductsToTempTable(jsonObject, mSelectedDefaultUom);
                                    }
                                }
                                // The value sent is taken from the page just stored. After the
                                // second page it sends 40, measured against a max of
                                // totalProductCount.
                                publishProgress((pageNum + 1) * 20);
                            }
                            else
                            {
                                returnObject = new JSONObject();
                                returnObject.put("has_error", true);
                                returnObject.put("error_msg", "Error encountered while computing. Please try again later.");
                                returnObject.put("response", null);
                                return null;
                            }
                        }
                    }
                    else//If user is not connected to the Internet
                    {
                        // Offline: the returned object carries the message that onPostExecute
                        // shows, and pages stored earlier in this run are rolled back because the
                        // transaction was never marked successful.
                        returnObject = new JSONObject();
                        returnObject.put("has_error", true);
                        returnObject.put("error_msg", "Computation failed. Please connect to the internet.");
                        returnObject.put("response", null);
                        return returnObject;
                    }
                }
                // Reached only after every page succeeded; onPostExecute treats has_error false as
                // success.
                returnObject = new JSONObject();
                returnObject.put("has_error", false);
                returnObject.put("error_msg", "");
                
                // Commits every page in one step, just before endTransaction in the finally block.
                TIMDbModelOfProductV2.mDb.setTransactionSuccessful();
    
                return returnObject;
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // The inTransaction guard makes endTransaction run only for a transaction that is
                // still open, whichever return or exception path left the try.
                if(TIMDbModelOfProductV2.mDb.inTransaction())
                {
                    TIMDbModelOfProductV2.mDb.endTransaction();
                }
            }
            
            return null;
        }
        
        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
            // The value is a product count on the scale set by setMax in the constructor.
            mProgressDialog.setProgress(values[0]);
        }
    
        @Override
        protected void onPostExecute(JSONObject result)
        {
            if (mProgressDialog != null && mProgressDialog.isShowing())
            {
                mProgressDialog.dismiss();
            }
            
            try
            {
                // Null means a failure with no message, so the generic text is used; otherwise the
                // task's own error_msg is shown.
                if (result == null || result.getBoolean("has_error"))
                {
                    String errorMessage = "Error encountered while computing. Please try again later.";
                    if (result != null)
                    {
                        errorMessage = result.getString("error_msg");
                    }
                    
                    DialogOfNotification dialogOfNotification = new DialogOfNotification();
                    dialogOfNotification.setTitle("Stockwise Message");
                    dialogOfNotification.setMessage(errorMessage);
                    dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    dialogOfNotification.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    
                    return;
                }
                
                // On success the list is reset to its first page, this dialog is closed, and
                // ProductFetcher reloads the products so the copied orders appear.
                mTimMain.pageNumber = 1;
                dismiss();
                Toast.makeText(mTimMain.getActivity(), "Copied Successfully", Toast.LENGTH_LONG).show();
                new ProductFetcher(mTimMain).execute();
                return;
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Derives one product's suggested order from the server figures and local settings, then
     * writes the temp row. Server quantities arrive in the smallest unit and are converted only
     * when the biggest unit was chosen.
     */
    private void insertAllProductsToTempTable(JSONObject jsonObject, int selectedDefaultUom) throws JSONException
    {
        JSONObject jProduct = jsonObject;
        String productItemCode = jProduct.getString("product_item_code");
        String accountCode = mTimMain.visitObjectsMain.getAccountCode();
        String branchCode = mTimMain.visitObjectsMain.getBranchCode();
        
        // Ending inventory and total transfers, all in the smallest unit.
        double endingInventory = jProduct.getDouble("total_ending_inventory_in_smallest_uom");
        double totalTransferIn = jProduct.getDouble("total_transfer_in_in_smallest_uom");
        double totalTransferOut = jProduct.getDouble("total_transfer_out_in_smallest_uom");
        
        double mAverageDailyOfftake = jProduct.getDouble("average_daily_offtake");
        double mAverageWeeklyOfftake = jProduct.getDouble("average_weekly_offtake");
        double mCurrentInventoryLevelInDays = jProduct.getDouble("current_inventory_level_in_days");
        
        TIMDbModelOfProductV2 dbModelOfProduct = new TIMDbModelOfProductV2();
        dbModelOfProduct.init(mTimMain.getActivity());
        // Loads the local product with its units, unit conversions, own buffer stock and combined
        // order amount, using the screen's lead time, buffer and next-visit days.
        TIMObjectOfProduct singleProduct =
                dbModelOfProduct.getSingleProduct(productItemCode, mTimMain.orderToDeliveryLeadTimeDay,
                        mTimMain.bufferStockDay, mTimMain.numberOfDayUntilNxtOGV,
                        mTimMain.selectedDefaultUom, accountCode, branchCode);
        
        String suggestedOrderuom = singleProduct.selectedUom.unitOfMeasure;
        String defaultUom = "";
        TIMObjectOfUom _defaultUom = null;
        
        // 0 = smallest uom, otherwise biggest uom
        if (selectedDefaultUom == 0)
        {
            // Index 0 of uoms is taken as the smallest unit and the last index as the biggest; the
            // chosen unit sets the row's unit and its list prices.
            defaultUom = singleProduct.uoms.get(0).unitOfMeasure;
            _defaultUom = singleProduct.uoms.get(0);
        }
        else
        {
            int biggestPosition = singleProduct.uoms.size() - 1;
            defaultUom = singleProduct.uoms.get(biggestPosition).unitOfMeasure;
            _defaultUom = singleProduct.uoms.get(biggestPosition);
        }
        
        double totalInventoryInSelectedDate = 0;
        // Each selected-date figure counts only when its has_..._record flag is true, otherwise it
        // stays 0 and does not reduce the order.
        boolean hasInventoryRecord = jProduct.getBoolean("has_inventory_record_in_selected_date");
        if (hasInventoryRecord)
        {
            totalInventoryInSelectedDate = jProduct.getDouble("total_inventory_in_selected_date_in_smallest_uom");
        }
        
        double totalTransferInInSelectedDate = 0;
        boolean hasTransferInRecord = jProduct.getBoolean("has_transfer_in_record_in_selected_date");
        if (hasTransferInRecord)
        {
            totalTransferInInSelectedDate = jProduct.getDouble("total_transfer_in_in_selected_date_in_smallest_uom");
        }
        
        double totalTransferOutInSelectedDate = 0;
        boolean hasTransferOutRecord = jProduct.getBoolean("has_transfer_out_record_in_selected_date");
        if (hasTransferOutRecord)
        {
            totalTransferOutInSelectedDate = jProduct.getDouble("total_transfer_out_in_selected_date_in_smallest_uom");
        }
        
        
        String biggestUom = null;
        int tag = 0;
        // Picks the unit with the highest tag above 0; ties keep the first one, and if no tag
        // exceeds 0 biggestUom stays null.
        for (TIMObjectOfUom oUom : singleProduct.uoms)
        {
            if (oUom.tag > tag)
            {
                tag = oUom.tag;
                biggestUom = oUom.unitOfMeasure;
            }
        }
        singleProduct.productDataFromServer = jProduct;
        
        double combinedOrderAmountInSmallestUom = singleProduct.combinedOrderInSmallestUom;
        // Cover days are days until the next visit, plus the product's own buffer if positive or
        // else the screen's buffer, plus lead time; for example 7 + 3 + 4 = 14.
        double numberOfDayUtilNextOGV = mTimMain.numberOfDayUntilNxtOGV + ((singleProduct.bufferStock > 0) ? singleProduct.bufferStock : mTimMain.bufferStockDay) + mTimMain.orderToDeliveryLeadTimeDay;

        // Weekly offtake scaled to the cover days, minus stock and transfers in, plus transfers
        // out. For example, weekly 21 over 14 days gives 42, and 42 - 10 - 5 + 2 = 29.
        double suggestedOrder =
                ((mAverageWeeklyOfftake * (numberOfDayUtilNextOGV / 7)) - totalInventoryInSelectedDate) - totalTransferInInSelectedDate + totalTransferOutInSelectedDate;
        
        double x_equivalent_sold_value_for_numberOfDayUtilNextOGV = (mAverageDailyOfftake * mTimMain.numberOfDayUntilNxtOGV); //values to subtract if order is in ending uom
        
        //to check the order in ending uom
        double limited_order = (endingInventory + totalTransferIn - totalTransferOut + combinedOrderAmountInSmallestUom) -
                x_equivalent_sold_value_for_numberOfDayUtilNextOGV;
        
        //convert limited order to biggest uom
        if (selectedDefaultUom == 1)
        {
            limited_order = UomUtils.convertUomToBiggestUom(limited_order, biggestUom, singleProduct.uomConversions, true);
        }
    
        // With the biggest unit chosen, the offtakes and the suggested order are converted from
        // the smallest unit through the product's unit conversions before rounding.
        if (selectedDefaultUom == 1)
        {
            mAverageDailyOfftake = UomUtils.convertUomToBiggestUom(mAverageDailyOfftake, biggestUom, singleProduct.uomConversions, true);
            mAverageWeeklyOfftake = UomUtils.convertUomToBiggestUom(mAverageWeeklyOfftake, biggestUom, singleProduct.uomConversions, true);
            suggestedOrder = UomUtils.convertUomToBiggestUom(suggestedOrder, biggestUom, singleProduct.uomConversions, true);
        }
    
        TIMDbModelOfItemTempV2 dbModelOfItemTemp = new TIMDbModelOfItemTempV2(mTimMain.getActivity());
        // Existing rows are matched by item code together with the chosen unit, so a row in the
        // other unit is not treated as existing.
        if (dbModelOfItemTemp.doProductExist(productItemCode, defaultUom))
        {
            // The No answer in the overwrite prompt leaves existing rows untouched.
            if (!isOverwrite)
            {
                return;
            }
            // Rounds up to a whole unit, so 28.2 becomes 29; the unrounded value is passed on as
            // the smallest-unit quantity.
            BigDecimal bd = new BigDecimal(suggestedOrder).setScale(0, RoundingMode.UP);
            // A suggestion of zero or less removes an existing order instead of storing a
            // non-positive quantity.
            if (suggestedOrder <= 0)//Delete
            {
                dbModelOfItemTemp.deleteOrder(singleProduct.itemCode, defaultUom);
            }
            else
            {
                updateOrder(bd.doubleValue(), singleProduct, _defaultUom, suggestedOrder);
            }
        }
        else
        {
            // Products with no row and nothing to order are skipped, so no zero rows are created.
            if (suggestedOrder <= 0)
            {
                return;
            }
            BigDecimal bd = new BigDecimal(suggestedOrder).setScale(0, RoundingMode.UP);
            insertOrder(bd.doubleValue(), singleProduct, _defaultUom, suggestedOrder);
        }
    }
    
    /**
     * Stores a new temp row priced from the chosen unit's list prices, with line totals of price
     * times quantity (12.50 × 3 = 37.50) and the current timestamp.
     */
    void insertOrder(double qty, TIMObjectOfProduct prod, TIMObjectOfUom defaultUom, double qtyInSmallest)
    {
        TIMDbModelOfItemTempV2 dbModelOfItemTemp = new TIMDbModelOfItemTempV2(mTimMain.getActivity());
        double priceWithTax = defaultUom.listPriceWithTax;
        double priceWithoutTax = defaultUom.listPriceWithoutTax;
    
        dbModelOfItemTemp.insertOrder(prod.name, prod.itemCode, defaultUom.unitOfMeasure, qty,
                           priceWithTax, priceWithoutTax, priceWithTax * qty, priceWithoutTax * qty, DateTimeUtils.getDateTime(), qtyInSmallest);
    }
    
    /**
     * Rewrites quantity, both line totals and the smallest-unit quantity of the row matched by
     * item code and unit, keeping its name and timestamp.
     */
    void updateOrder(double qty, TIMObjectOfProduct prod, TIMObjectOfUom defaultUom, double qtyInSmallest)
    {
        TIMDbModelOfItemTempV2 dbModelOfItemTemp = new TIMDbModelOfItemTempV2(mTimMain.getActivity());
        double priceWithTax = defaultUom.listPriceWithTax;
        double priceWithoutTax = defaultUom.listPriceWithoutTax;
    
        dbModelOfItemTemp.updateOrder(prod.itemCode, defaultUom.unitOfMeasure, qty,
                           qty * priceWithTax, qty * priceWithoutTax, qtyInSmallest);
    }
}

/*
 * Fetches a booking's current status and actual invoice from the server while a progress dialog is
 * shown. doInBackground posts the stored credentials with the system id, account code and branch
 * code, then writes the returned order status and delivery date into
 * booking_account_order_informations. It then stores the invoice header and its items in
 * actual_invoices and actual_invoice_items, skipping rows that already match. The write helpers
 * record results in the hasError, updateStatusMessage and noBooking flags. onPostExecute reads
 * those flags on the UI thread to refresh the summary, show one outcome message and, only on a
 * clean run, open ActualInvoiceMain.
 */
package com.renbedor.android.baof_summary.actual_invoice;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.renbedor.android.baof_summary.BaofSummaryMain;
import com.renbedor.android.baof_summary.BaofSummaryTransactionLoader;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.trade_inventory_management.ResponseUtils;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.table.DataCell;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncTaskActualInvoiceService extends AsyncTask<String, Boolean, Boolean> {
    /**
     * These names serve as request parameters and as bundle keys for ActualInvoiceMain, which
     * reads the same strings.
     */
    public static final String PARAM_SYSTEM_ID = "system_id";
    public static final String PARAM_ACCOUNT_CODE = "account_code";
    public static final String PARAM_BRANCH_CODE = "branch_code";

    private ProgressDialog mProgressDialog;
    private Context mContext;
    private String message = "";
    /**
     * noBooking starts true and is cleared only after the invoice and all its items are processed.
     * updateStatusMessage turns false when the status update matches no row.
     */
    private boolean hasError = false, noBooking = true, updateStatusMessage = true;
    private SQLiteDatabase mDatabase;
    private HashMap<String, String> mDataToBeSavedMap;
    private DataCell cellStatus;
    private boolean mIsEditMode;
    private SharedPreferences mPrefs;
    private String orderStatus = "";
    private String system_id, account_code, branch_code;
    private BaofSummaryMain baofSummaryMain;

    public AsyncTaskActualInvoiceService(Context context, String system_id, String account_code, String branch_code, BaofSummaryMain baofSummaryMain){
        this.mContext = context;
        this.system_id = system_id;
        this.account_code = account_code;
        this.branch_code = branch_code;
        this.baofSummaryMain = baofSummaryMain;
    }
    @Override
    protected void onPreExecute() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("Checking status...");
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        mPrefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        HashMap<String, String> keyValues = new HashMap<String, String>();
        // Username and password are kept encrypted in preferences and decrypted here before they
        // are sent.
        keyValues.put("username", AesHelper.decrypt(mPrefs.getString("username", null)));
        keyValues.put("password", AesHelper.decrypt(mPrefs.getString("password", null)));
        keyValues.put("company_id", mPrefs.getString("company_id", null));
        keyValues.put(PARAM_SYSTEM_ID, system_id);
        keyValues.put(PARAM_ACCOUNT_CODE, account_code);
        keyValues.put(PARAM_BRANCH_CODE, branch_code);
        String url = "https://api.salesportal.example/api/DownloadBookingStatus/invoiceV3";
        try {
            JSONObject responseJSON = ResponseUtils.post(url, keyValues);
            // The post result holds the actual payload as a JSON string under "response", so it is
            // parsed a second time.
            JSONObject root = new JSONObject(responseJSON.getString("response"));
            message = root.getString("message");
            JSONObject dataObject = root.getJSONObject("data");

            // Runs before the invoice is examined, so the status is written even when no invoice
            // comes back. The response's sales_order_number is matched against the system_id
            // column.
            updateSalesOrderForm(dataObject.getString("order_status"), dataObject.getString("actual_delivery_date"), dataObject.getString("sales_order_number"));
            // getJSONObject throws when app_invoice is missing or not an object. The catch then
            // returns false with noBooking still true, so the user sees "Actual invoice not
            // found".
            if(dataObject.getJSONObject("app_invoice") != null) {
                //do on array for details
                JSONObject mInvoice = dataObject.getJSONObject("app_invoice");
                JSONArray mActualInvoiceItems = mInvoice.getJSONArray("app_invoice_items");
                // The header is stored before its items.
                getActualInvoice(mInvoice.getString("id"),mInvoice.getString("invoice_number"), mInvoice.getString("invoice_date"), mInvoice.getString("account_code"), mInvoice.getString("account_name"), mInvoice.getString("branch_code"), mInvoice.getString("branch_name"), mInvoice.getString("sales_order_number"), "");
                for(int i = 0; i < mActualInvoiceItems.length(); i++){
                    JSONObject mItem = mActualInvoiceItems.getJSONObject(i);
                    // By argument position, the item's quantity_received goes into the "quantity"
                    // column, quantity_invoiced into "quantity_received", and sales_order_number
                    // into system_invoice_number.
                    getActualInvoiceItems(mItem.getString("id"), mItem.getString("sales_order_number"), mItem.getString("invoice_number"), mItem.getString("product_name"), mItem.getString("product_code"), mItem.getString("quantity_received"), mItem.getString("quantity_invoiced"), mItem.getString("uom"), mItem.getString("price_with_tax"));
                }
                noBooking = false;
            }
            return root.getBoolean("has_error");
        } catch (Exception e) {
            e.printStackTrace();
            // An exception from the request or from any missing key ends here without setting
            // hasError. Rows already written stay in the database.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        dismissProgressDialog();
        // The summary is reloaded whatever the outcome, so it reflects any status written above.
        new BaofSummaryTransactionLoader(baofSummaryMain).execute();
        // Ends any transaction still open on this connection before messages are shown.
        if(mDatabase.inTransaction()){
            mDatabase.endTransaction();
        }
        // A non-blank server message is always shown first. The next toast follows a fixed
        // priority: write error, then status-update failure, then no invoice. Only when none
        // applies is the invoice screen opened.
        if (!message.trim().equals("")) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
        if (hasError) {
            Toast.makeText(mContext, "There was an error. Please try again.", Toast.LENGTH_SHORT).show();
        } else if(!updateStatusMessage){
            Toast.makeText(mContext, "There was an error updating Booking Status. Please try again.", Toast.LENGTH_SHORT).show();
        } else if(noBooking){
            Toast.makeText(mContext, "Actual invoice not found.", Toast.LENGTH_SHORT).show();
        }else {
            startActualInvoiceMain();
        }
    }

    private void dismissProgressDialog() {
        // Checks isShowing so a dialog that is already closed is not dismissed again.
        if(mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void startActualInvoiceMain(){
        Intent mIntent = new Intent(mContext, ActualInvoiceMain.class);
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_SYSTEM_ID, system_id);
        bundle.putString(PARAM_ACCOUNT_CODE, account_code);
        bundle.putString(PARAM_BRANCH_CODE, branch_code);
        mIntent.putExtras(bundle);
        mContext.startActivity(mIntent);
    }

    public void updateSalesOrderForm(String status, String actual_delivery_date, String system_id){
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("actual_delivery_date", actual_delivery_date);
        String whereStatementHeader = "system_id =?";
        String[] whereConditionsHeader = {system_id};
        // update returns the number of changed rows. Zero means no local booking has this id,
        // which is reported after the task ends.
        if(mDatabase.update("booking_account_order_informations", values, whereStatementHeader, whereConditionsHeader) < 1){
            updateStatusMessage = false;
        }
    }

    public void getActualInvoice(String id, String invoice_number, String invoice_date, String account_code, String account_name, String branch_code, String branch_name, String sales_order_number, String system_id){
        ContentValues values = new ContentValues();
        values.put("online_id", id);
        values.put("invoice_number", invoice_number);
        values.put("invoice_date", invoice_date);
        values.put("client_account_code", account_code);
        values.put("client_account_name", account_name);
        values.put("branch_code", branch_code);
        values.put("branch_name", branch_name);
        values.put("sales_order_number", sales_order_number);
        // A header counts as already stored when invoice number, account, branch and sales order
        // match and the invoice date falls on the same calendar day. The strftime comparison keeps
        // different times of day from creating a duplicate. A matching row is left unchanged, not
        // updated.
        Cursor checkActualInvoice = mDatabase.rawQuery(" SELECT * FROM actual_invoices WHERE invoice_number=? AND strftime('%Y-%m-%d',invoice_date) = strftime('%Y-%m-%d',?) AND client_account_code=? AND branch_code=? AND sales_order_number=?", new String[]{invoice_number, invoice_date, account_code, branch_code, sales_order_number});
        if(!checkActualInvoice.moveToFirst()) {
            // insert returns -1 on failure, which sets hasError.
            if (mDatabase.insert("actual_invoices", null, values) < 1) {
                hasError = true;
            }
        }
        checkActualInvoice.close();
    }

    public void getActualInvoiceItems(String id, String system_invoice_number, String invoice_number, String product_name, String product_code, String quantity, String quantity_received, String uom, String price){
        ContentValues values = new ContentValues();
        values.put("online_id", id);
        values.put("system_invoice_number", system_invoice_number);
        values.put("invoice_number", invoice_number);
        values.put("product_name", product_name);
        values.put("product_code", product_code);
        values.put("quantity", quantity);
        values.put("quantity_received", quantity_received);
        values.put("unit_of_measure", uom);
        values.put("price", price);
        // An item counts as stored when sales order, invoice number, product code, quantity and
        // unit match. A row differing only in price or product name is therefore not added again.
        Cursor checkActualInvoiceItems = mDatabase.rawQuery("SELECT * FROM actual_invoice_items WHERE system_invoice_number=? AND invoice_number=? AND product_code =? AND quantity =? AND unit_of_measure=?", new String[]{system_invoice_number, invoice_number, product_code, quantity, uom});
        if(!checkActualInvoiceItems.moveToFirst()) {
            if (mDatabase.insert("actual_invoice_items", null, values) < 1) {
                hasError = true;
            }
        }
        checkActualInvoiceItems.close();
    }
}

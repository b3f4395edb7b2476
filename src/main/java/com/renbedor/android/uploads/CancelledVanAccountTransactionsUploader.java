/*
 * Uploads cancelled van account transactions one at a time, and deletes each one from the device
 * once the server confirms it. The constructor loads ids with uploaded = 0 and cancelled = 1 into
 * a stack, adds the credentials and warehouse code, and prepares the transaction at the top of the
 * stack. Each reply pops that id. On a success status the transaction and its item rows are
 * deleted, the parameters are rebuilt for the next id and the next request is started from the
 * callback. The chain ends when the stack is empty or a reply lacks a success status.
 */
package com.renbedor.android.uploads;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncUpload;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelledVanAccountTransactionsUploader extends SyncUpload {

    /**
     * Form field names for the request. The username key is camel case, while password and
     * company_id are added as literal keys elsewhere.
     */
    private static final String PARAM_USERNAME = "userName";

    private static final String PARAM_WAREHOUSE_CODE = "warehouseCode";

    private static final String PARAM_TRANSACTION = "transaction";

    /**
     * Keys of the transaction header object; each one carries a single column of the matching
     * van_account_transactions row.
     */
    private static final String JSON_VISIT_ID = "visit_id";

    private static final String JSON_PO_NUMBER = "po_number";

    private static final String JSON_USER_ID = "user_id";

    private static final String JSON_CUSTOMER_NAME = "customer_name";

    private static final String JSON_CUSTOMER_EMAIL = "customer_email";

    private static final String JSON_ACCOUNT_CODE = "account_code";

    private static final String JSON_ACCOUNT_NAME = "account_name";

    private static final String JSON_BRANCH_CODE = "branch_code";

    private static final String JSON_BRANCH_NAME = "branch_name";

    private static final String JSON_COMPANY_ID = "company_id";

    private static final String JSON_TRANSACTION_DATE = "transaction_date";

    private static final String JSON_TRANSACTION_ID = "transaction_id";

    private static final String JSON_DISCOUNT_VALUE = "discount_value";

    private static final String JSON_COLLECTED = "collected";

    private static final String JSON_FULLY_PAID = "fully_paid";

    private static final String JSON_WAREHOUSE_CODE = "warehouse_code";

    private static final String JSON_AUTO_INVOICE = "auto_invoice_number";

    /**
     * Form field carrying the item array as JSON text; the keys that follow are those of each item
     * object in it.
     */
    private static final String PARAM_ITEMS = "serveProduct";

    private static final String JSON_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID = "van_account_transaction_transaction_id";

    private static final String JSON_PRODUCT_ITEM_CODE = "product_item_code";

    private static final String JSON_UOM = "uom";

    private static final String JSON_QUANTITY = "quantity";

    private static final String JSON_STOCK_AVAILABILITY = "stock_availability";

    private static final String JSON_STOCK_WEIGHT = "stock_weight";

    private static final String JSON_PRICE_W_TAX = "price_with_tax";

    private static final String JSON_PRICE_W_O_TAX = "price_without_tax";



    /**
     * Ids still to send. The top element is the transaction whose data fills the current request,
     * and it is popped when that request's reply arrives.
     */
    private final Stack<String> mTransactionIdsOfDataToUpload;
    private final SharedPreferences mPref;
    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    private final String mCompanyId;
    /**
     * Count of confirmed uploads so far; it is used only in progress broadcasts and messages.
     */
    private int mCurrentCount = 0;

    public CancelledVanAccountTransactionsUploader(Context context) {
        mPref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        try {
            mTransactionIdsOfDataToUpload = getIdsOfTransactionsToUpload();
            // after trimming, capacity() keeps the initial total for progress reporting
            mTransactionIdsOfDataToUpload.trimToSize();
            // Missing preference values default to empty strings, so the request fields are always
            // present even when empty.
            mCompanyId = mPref.getString("company_id", "");
            addUploadData(PARAM_USERNAME, AesHelper.decrypt(mPref.getString("username", "")));
            addUploadData("password", AesHelper.decrypt(mPref.getString("password", "")));
            addUploadData("company_id", mCompanyId);
            addUploadData(PARAM_WAREHOUSE_CODE, mPref.getString("warehouse_code", ""));
            // Only the top transaction is prepared here; later ones are prepared in the reply
            // handler after each success.
            if (hasDataToUpload()) {
                setDataToUpload();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure while preparing the first transaction is rethrown as an unchecked
            // exception, so construction itself fails.
            throw new RuntimeException("Error getting van account transactions");
        }
    }

    private void setDataToUpload() throws JSONException {
        // Uses peek rather than pop so that the id stays on top until the reply handler removes
        // it.
        String transactionId = mTransactionIdsOfDataToUpload.peek();
        JSONObject transactionObject = getVanAccountTransactionsAsJsonObject(transactionId);
        addUploadData(PARAM_TRANSACTION, transactionObject.toString());
        JSONArray transactionOrdersArray = getVanTransactionOrdersAsJsonArray(transactionId);
        addUploadData(PARAM_ITEMS, transactionOrdersArray.toString());
    }

    private Stack<String> getIdsOfTransactionsToUpload() {
        // Ids are pushed in cursor order, so the last row returned is the first one sent. An empty
        // result gives an empty stack, and no transaction data is prepared.
        Cursor cursor = mDatabase.query(false, "van_account_transactions",
                new String[]{"transaction_id"},
                "uploaded = 0 AND cancelled = 1",
                null, null, null, null, null);
        Stack<String> stack = new Stack<>();
        while (cursor.moveToNext()) {
            stack.push(cursor.getString(0));
        }
        cursor.close();
        return stack;
    }

    private JSONObject getVanAccountTransactionsAsJsonObject(String transactionId) throws JSONException {
        // Returns null when no row has this id. Only the first matching row is read.
        Cursor cursor = mDatabase.query(false, "van_account_transactions", null,
                "transaction_id=?",
                new String[]{transactionId}, null, null, null, null);
        JSONObject jsonObject = null;
        if (cursor.moveToNext()) {
            jsonObject = new JSONObject();
            jsonObject.put(JSON_WAREHOUSE_CODE, cursor.getString(cursor.getColumnIndex("warehouse_code")));
            jsonObject.put(JSON_PO_NUMBER, cursor.getString(cursor.getColumnIndex("po_number")));
            jsonObject.put(JSON_USER_ID, cursor.getInt(cursor.getColumnIndex("user_id")));
            jsonObject.put(JSON_CUSTOMER_NAME, cursor.getString(cursor.getColumnIndex("customer_name")));
            jsonObject.put(JSON_CUSTOMER_EMAIL, cursor.getString(cursor.getColumnIndex("customer_email")));
            jsonObject.put(JSON_ACCOUNT_CODE, cursor.getString(cursor.getColumnIndex("account_code")));
            jsonObject.put(JSON_ACCOUNT_NAME, cursor.getString(cursor.getColumnIndex("account_name")));
            jsonObject.put(JSON_BRANCH_CODE, cursor.getString(cursor.getColumnIndex("branch_code")));
            jsonObject.put(JSON_BRANCH_NAME, cursor.getString(cursor.getColumnIndex("branch_name")));
            jsonObject.put(JSON_COMPANY_ID, cursor.getString(cursor.getColumnIndex("company_id")));
            jsonObject.put(JSON_TRANSACTION_DATE, cursor.getString(cursor.getColumnIndex("transaction_date")));
            jsonObject.put(JSON_TRANSACTION_ID, cursor.getString(cursor.getColumnIndex("transaction_id")));
            jsonObject.put(JSON_DISCOUNT_VALUE, cursor.getString(cursor.getColumnIndex("discount_value")));
            jsonObject.put(JSON_COLLECTED, cursor.getInt(cursor.getColumnIndex("collected")));
            jsonObject.put(JSON_FULLY_PAID, cursor.getInt(cursor.getColumnIndex("fully_paid")));
            jsonObject.put(JSON_AUTO_INVOICE, cursor.getString(cursor.getColumnIndex("auto_generated_invoice")));
            jsonObject.put(JSON_VISIT_ID, cursor.getString(cursor.getColumnIndex("visit_id")));
        }
        cursor.close();
        return jsonObject;
    }

    private JSONArray getVanTransactionOrdersAsJsonArray(String transactionId) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        // Each item object gets the company id from preferences rather than from the item row.
        // With no matching items the array is empty.
        Cursor cursor = mDatabase.query(false, "van_account_transaction_items", null,
                "transaction_id=?",
                new String[]{transactionId}, null, null, null, null);
        while (cursor.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(JSON_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID, cursor.getString(cursor.getColumnIndex(
                    "transaction_id")));
            jsonObject.put(JSON_PRODUCT_ITEM_CODE, cursor.getString(cursor.getColumnIndex(
                    "product_item_code")));
            jsonObject.put(JSON_UOM, cursor.getString(cursor.getColumnIndex(
                    "uom")));
            jsonObject.put(JSON_QUANTITY, cursor.getDouble(cursor.getColumnIndex(
                    "quantity")));
            // Stock availability and weight are read and sent as strings here, unlike quantity and
            // prices, which are sent as doubles.
            jsonObject.put(JSON_STOCK_AVAILABILITY, cursor.getString(cursor.getColumnIndex(
                    "stock_availability")));
            jsonObject.put(JSON_STOCK_WEIGHT, cursor.getString(cursor.getColumnIndex(
                    "stock_weight")));
            jsonObject.put(JSON_PRICE_W_TAX, cursor.getDouble(cursor.getColumnIndex(
                    "price_with_tax")));
            jsonObject.put(JSON_PRICE_W_O_TAX, cursor.getDouble(cursor.getColumnIndex(
                    "price_without_tax")));
            jsonObject.put(JSON_COMPANY_ID, mCompanyId);
            jsonArray.put(jsonObject);
        }
        cursor.close();
        return jsonArray;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/UploadCancelledVanAccountTransactions/upload";
    }

    @Override
    public String getName() {
        return SyncDataType.CANCELLED_VAN_ACCOUNT_TRANSACTIONS_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream response) {
        if (response == null) {
            // With no response stream, success depends only on whether an error was flagged
            // earlier.
            return !hasError();
        }
        // The sync date is set on the first reply and kept unchanged for every later reply in the
        // chain.
        if (getSyncDate() == null) {
            setSyncDate(DateTimeUtils.getDateTime());
        }
        String statusMessage = "";
        // The id is popped before the reply is checked, so a failed reply still removes it from
        // the stack. Its rows stay in the database, because deletion happens only on success.
        String transactionId = mTransactionIdsOfDataToUpload.pop();
        String stringResponse = makeReadableStringData(response);
        try {
            JSONObject json = new JSONObject(stringResponse);
            statusMessage = json.getString("status");
        } catch (Exception e) {
            setMessage(stringResponse);
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mTransactionIdsOfDataToUpload.capacity()));
            e.printStackTrace();
        }
        // The status is compared case-insensitively. An unparsable reply leaves it empty, and the
        // method falls through to return false.
        if (statusMessage.equalsIgnoreCase("success")) {
            // remove the uploaded transaction and its items
            mDatabase.delete("van_account_transactions",
                    "transaction_id=?",
                    new String[]{transactionId});
            mDatabase.delete("van_account_transaction_items",
                    "transaction_id=?",
                    new String[]{transactionId});
            // The post-increment means the broadcast carries the count before this upload: after
            // the first success it sends 0 and mCurrentCount becomes 1. The total is the capacity
            // fixed at construction, which popping does not lower.
            sendProgressUpdateBroadcast(mContext, mCurrentCount++, mTransactionIdsOfDataToUpload.capacity(),
                    "Uploading cancelled van transactions");
            if (hasDataToUpload()) {
                try {
                    // resetData clears every parameter, so the credentials and warehouse code must
                    // be added again before the next transaction's data.
                    resetData();
                    addUploadData(PARAM_USERNAME, AesHelper.decrypt(mPref.getString("username", "")));
                    addUploadData("password", AesHelper.decrypt(mPref.getString("password", "")));
                    addUploadData("company_id", mCompanyId);
                    addUploadData(PARAM_WAREHOUSE_CODE, mPref.getString("warehouse_code", ""));
                    setDataToUpload();
                    // The next request starts from inside this callback, and its result is
                    // returned as this call's result.
                    return startDownloadOrUpload(getUrl());
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    setMessage(e.toString());
                    setMessage(statusMessage);
                    setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mTransactionIdsOfDataToUpload.capacity()));
                    return false;
                }
            } else {
                // The stack is empty: every queued transaction has been confirmed and deleted.
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mTransactionIdsOfDataToUpload.capacity()));
                return true;
            }
        }
        // Reached when the status was anything other than success. The stack has already lost this
        // id, so the chain stops here.
        return false;
    }

    @Override
    public boolean hasDataToUpload() {
        return !mTransactionIdsOfDataToUpload.isEmpty();
    }
}

/*
 * Uploads pending inventory counts one at a time, starting each request from the reply to the one
 * before. The constructor opens a cursor over count headers with uploaded = 0, optionally narrowed
 * to one unique_id, and builds the first request from the first row. onDownloadOrUploadComplete
 * marks the row named in the reply as uploaded, moves the same cursor on and starts the next
 * request until the cursor runs out. Each request carries the stored credentials, the header row
 * as JSON and three JSON arrays of child rows looked up by the header's unique_id. mDataCount and
 * mTotalDataCount feed both the progress broadcasts and the final count message.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryCountUploader extends SyncUpload {
    /**
     * Form field names under which setupUploadData posts each part of a request.
     */
    private final static String PARAM_USER_ID = "user_id";
    private final static String PARAM_INVENTORY_COUNT_INFO  = "inventory_count_info";
    private final static String PARAM_INVENTORY_COUNT_ITEMS = "items";
    private final static String PARAM_PRODUCTS_EXPIRATION = "products_expiration";
    private final static String PARAM_PRODUCTS_MANUFACTURED= "products_manufactured";

    private final Context mContext;
    private final String mUsername;
    private final String mPassword;
    private final String mCompanyId;
    /**
     * Stored user id, or -1 when the preference is absent; it is posted as a string, so an absent
     * id goes out as "-1".
     */
    private final int userId;
    /**
     * Cursor over pending headers. Its current row is the one the next request is built from, so
     * it stays open between requests, and onDownloadOrUploadComplete closes it on each path that
     * ends the chain.
     */
    private final Cursor mCursor;
    private final SQLiteDatabase mDatabase;
    /**
     * mDataCount goes up as each request is prepared, so after preparing the second of three rows
     * it reads 2; mTotalDataCount is the row count of the cursor.
     */
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    public InventoryCountUploader(Context context, String uniqueKey) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The credentials are stored encrypted and decrypted once here; every request posts them
        // again.
        mUsername = AesHelper.decrypt(preferences.getString("username",null));
        mPassword = AesHelper.decrypt(preferences.getString("password",null));
        mCompanyId = preferences.getString("company_id",null);
        userId = preferences.getInt("user_id", -1);
        String select = "SELECT * "
                      + " FROM inventory_count_informations"
                      + " WHERE uploaded = ?";
        String[] selectionArg = new String[]{"0"};
        // A null or empty key selects every pending count. Any other key selects only the pending
        // count with that unique_id, so a key whose count is already uploaded gives no rows.
        if(uniqueKey != null && !uniqueKey.equalsIgnoreCase("")){
            select += " AND unique_id = ? ";
            selectionArg = new String[]{"0", uniqueKey};
        }
        mCursor   = mDatabase.rawQuery(select, selectionArg);
        // With no pending rows nothing is prepared, mTotalDataCount stays 0 and hasDataToUpload
        // reports false.
        if(mCursor.moveToFirst()) {
           mTotalDataCount = mCursor.getCount();
            // A failure while building the first request is only recorded as a message prefixed
            // "1:"; the constructor still finishes.
            try {
                setupUploadData();
            } catch (Exception e) {
                e.printStackTrace();
                setMessage("1:" + e.getMessage());
            }
        }
    }

    @Override
    public String getUrl() {
        // The general setting picks one of two upload endpoints. It is read on every call,
        // including the call for each chained request, so changing it mid-run switches the
        // endpoint for the next row.
        if(GeneralSettingsTable.getSettings(mContext, "inventory_count_update_setting", false)){
            return "https://api.fieldsync.example/api/UploadInventoryCount/uploadInventoryV2";
        }
        return "https://api.fieldsync.example/api/UploadInventoryCount/uploadInventory";
    }

    @Override
    public String getName() {
        return SyncDataType.INVENTORY_COUNT_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if(inputStream != null){
            String result = makeReadableStringData(inputStream);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The reply must contain has_error. A body that is not JSON or lacks the key
                // throws, and the catch below reports a message prefixed "2: " together with the
                // raw body.
                boolean hasError = jsonObject.getBoolean("has_error");
                // On a server error the chain stops and the remaining rows keep uploaded = 0, so a
                // later run sends them again.
                if(hasError){
                    setMessage(jsonObject.getString("message"));
                    setMessage(String.format(mContext.getString(R.string.total_size), mDataCount, mTotalDataCount));
                    mCursor.close();
                    return false;
                }else{
                    // The row that gets marked is the one named by the reply's uniqueKey, not the
                    // row under the cursor.
                    String uniqueKey = jsonObject.getString("uniqueKey");
                    updateAsUploaded(uniqueKey);
                    // The cursor moves before the end check. With three rows, after the third
                    // reply it is past the end, so control falls through to the final success
                    // message.
                    mCursor.moveToNext();
                    if(!mCursor.isAfterLast()) {
                        setupUploadData();
                        // The outcome of the chained request becomes the outcome of this call.
                        return startDownloadOrUpload(getUrl());
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                setMessage("2: "+e.getMessage());
                setMessage(result);
                setMessage(String.format(mContext.getString(R.string.total_size), mDataCount, mTotalDataCount));
                mCursor.close();
                return false;
            }
        }else{
            // A missing response counts as success only when there was nothing to upload.
            mCursor.close();
            return !hasDataToUpload();
        }
        // Reached only after the reply for the last row succeeds.
        setMessage(String.format(mContext.getString(R.string.total_size), mDataCount, mTotalDataCount));
        mCursor.close();
        return true;
    }

    /**
     * Reads the cursor's current row, so the cursor must sit on a valid row when this is called.
     */
    private JSONObject getInventoryCountInformation() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("unique_id", mCursor.getString(mCursor.getColumnIndex("unique_id")));
        jsonObject.put("account_code", mCursor.getString(mCursor.getColumnIndex("account_code")));
        jsonObject.put("account_name", mCursor.getString(mCursor.getColumnIndex("account_name")));
        jsonObject.put("branch_name", mCursor.getString(mCursor.getColumnIndex("branch_name")));
        jsonObject.put("branch_code", mCursor.getString(mCursor.getColumnIndex("branch_code")));
        jsonObject.put("user_name", mCursor.getString(mCursor.getColumnIndex("user_name")));
        jsonObject.put("user_fname", mCursor.getString(mCursor.getColumnIndex("user_fname")));
        jsonObject.put("user_lname", mCursor.getString(mCursor.getColumnIndex("user_lname")));
        jsonObject.put("date_created", mCursor.getString(mCursor.getColumnIndex("date_created")));
        jsonObject.put("company_id", mCursor.getString(mCursor.getColumnIndex("company_id")));
        jsonObject.put("visit_id", mCursor.getString(mCursor.getColumnIndex("visit_id")));
        return jsonObject;
    }

    /**
     * Collects every item row of one count. The two subqueries copy account_code and branch_code
     * from the header whose unique_id matches each item's inventory_count_info_unique_id, and
     * LIMIT 1 keeps them single values even if headers repeat. With no items the array is empty.
     */
    private JSONArray getInventoryCountItems(String unique_id) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = mDatabase.rawQuery("SELECT *,"
                + "(SELECT account_code FROM inventory_count_informations WHERE unique_id = inventory_count_info_unique_id LIMIT 1) AS account_code,"
                + "(SELECT branch_code FROM inventory_count_informations WHERE unique_id = inventory_count_info_unique_id LIMIT 1) AS branch_code"
                + " FROM inventory_count_items "
                + " WHERE inventory_count_info_unique_id=?", new String[]{unique_id});
        if (cursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("inventory_count_info_unique_id", cursor.getString(cursor.getColumnIndex("inventory_count_info_unique_id")));
                jsonObject.put("product_name", cursor.getString(cursor.getColumnIndex("product_name")));
                jsonObject.put("product_item_code", cursor.getString(cursor.getColumnIndex("product_item_code")));
                jsonObject.put("uom", cursor.getString(cursor.getColumnIndex("uom")));
                // Only the two prices are read as doubles; every other column is sent as a string,
                // including numeric ones.
                jsonObject.put("price_with_tax", cursor.getDouble(cursor.getColumnIndex("price_with_tax")));
                jsonObject.put("price_without_tax", cursor.getDouble(cursor.getColumnIndex("price_without_tax")));
                jsonObject.put("stock_availability", cursor.getString(cursor.getColumnIndex("stock_availability")));
                jsonObject.put("stock_weight", cursor.getString(cursor.getColumnIndex("stock_weight")));
                jsonObject.put("company_id", cursor.getString(cursor.getColumnIndex("company_id")));
                jsonObject.put("beginning_inventory", cursor.getString(cursor.getColumnIndex("beginning_inventory")));
                jsonObject.put("transfer_in", cursor.getString(cursor.getColumnIndex("transfer_in")));
                jsonObject.put("transfer_out", cursor.getString(cursor.getColumnIndex("transfer_out")));
                jsonObject.put("suggested_order", cursor.getString(cursor.getColumnIndex("suggested_order")));
                jsonObject.put("inventory_location", cursor.getString(cursor.getColumnIndex("inventory_location")));
                jsonObject.put("selected_date", cursor.getString(cursor.getColumnIndex("selected_date")));
                jsonObject.put("product_status", cursor.getString(cursor.getColumnIndex("product_status")));
                jsonObject.put("account_code", cursor.getString(cursor.getColumnIndex("account_code")));
                jsonObject.put("branch_code", cursor.getString(cursor.getColumnIndex("branch_code")));
                jsonObject.put("offtake", cursor.getString(cursor.getColumnIndex("offtake")));
                jsonArray.put(jsonObject);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return jsonArray;
    }

    /**
     * Gathers the expiration rows of one count in the same way, reading id as an int and quantity
     * as a double; the result is empty when there are none.
     */
    private JSONArray getProductExpiration(String unique_id) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM product_date_expirations WHERE inventory_count_info_unique_id=?", new String[]{unique_id});
        if(cursor.moveToFirst()){
            do {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", cursor.getInt(cursor.getColumnIndex("id")));
                jsonObject.put("inventory_count_info_unique_id", cursor.getString(cursor.getColumnIndex("inventory_count_info_unique_id")));
                jsonObject.put("product_name", cursor.getString(cursor.getColumnIndex("product_name")));
                jsonObject.put("item_code", cursor.getString(cursor.getColumnIndex("item_code")));
                jsonObject.put("uom", cursor.getString(cursor.getColumnIndex("uom")));
                jsonObject.put("expiration_date", cursor.getString(cursor.getColumnIndex("expiration_date")));
                jsonObject.put("selected_date", cursor.getString(cursor.getColumnIndex("selected_date")));
                jsonObject.put("quantity", cursor.getDouble(cursor.getColumnIndex("quantity")));
                jsonObject.put("company_id", cursor.getString(cursor.getColumnIndex("company_id")));
                jsonArray.put(jsonObject);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return jsonArray;
    }

    /**
     * Does the same as getProductExpiration for the manufactured-date table, sending
     * manufactured_date in place of expiration_date.
     */
    private JSONArray getProductManufactured(String unique_id)throws JSONException{
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM product_date_manufactured WHERE inventory_count_info_unique_id=?", new String[]{unique_id});
        if(cursor.moveToFirst()){
            do {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", cursor.getInt(cursor.getColumnIndex("id")));
                jsonObject.put("inventory_count_info_unique_id", cursor.getString(cursor.getColumnIndex("inventory_count_info_unique_id")));
                jsonObject.put("product_name", cursor.getString(cursor.getColumnIndex("product_name")));
                jsonObject.put("item_code", cursor.getString(cursor.getColumnIndex("item_code")));
                jsonObject.put("uom", cursor.getString(cursor.getColumnIndex("uom")));
                jsonObject.put("manufactured_date", cursor.getString(cursor.getColumnIndex("manufactured_date")));
                jsonObject.put("selected_date", cursor.getString(cursor.getColumnIndex("selected_date")));
                jsonObject.put("quantity", cursor.getDouble(cursor.getColumnIndex("quantity")));
                jsonObject.put("company_id", cursor.getString(cursor.getColumnIndex("company_id")));
                jsonArray.put(jsonObject);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return jsonArray;
    }

    /**
     * Sets uploaded = 1 on every header with this unique_id; the item, expiration and manufactured
     * rows are left as they are.
     */
    private void updateAsUploaded(String uniqueId){
        ContentValues contentValues = new ContentValues();
        contentValues.put("uploaded",1);
        mDatabase.update("inventory_count_informations", contentValues, "unique_id = ? ", new String[]{uniqueId});
    }

    @Override
    public boolean hasDataToUpload() {
        // Compares the total row count of the original query, not the rows still left, against
        // zero.
        return mCursor.getCount() > 0;
    }

    /**
     * Adds the full parameter set for the row under the cursor. A JSON failure in any builder
     * propagates to the caller.
     */
    private void setupUploadData() throws Exception{
        // Because of the post-increment, the broadcast shows the count before this row, for
        // example 0 of 3 for the first row, while mDataCount becomes 1.
        sendProgressUpdateBroadcast(mContext, mDataCount++, mTotalDataCount, "Uploading Inventory Count");
        addUploadData("username", mUsername);
        addUploadData("password", mPassword);
        addUploadData("company_id", mCompanyId);
        addUploadData(PARAM_USER_ID, String.valueOf(userId));
        addUploadData(PARAM_INVENTORY_COUNT_INFO, getInventoryCountInformation().toString());
        // The current header's unique_id is the key that links all three child tables to it.
        addUploadData(PARAM_INVENTORY_COUNT_ITEMS, getInventoryCountItems(mCursor.getString(mCursor.getColumnIndex("unique_id"))).toString());
        addUploadData(PARAM_PRODUCTS_EXPIRATION, getProductExpiration(mCursor.getString(mCursor.getColumnIndex("unique_id"))).toString());
        addUploadData(PARAM_PRODUCTS_MANUFACTURED, getProductManufactured(mCursor.getString(mCursor.getColumnIndex("unique_id"))).toString());
    }
}

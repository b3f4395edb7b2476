/*
 * Uploads rows of product_deals_applied that are not yet marked uploaded, sending one row and its
 * item rows per request. The constructor decrypts the stored username and password, opens a cursor
 * over the pending rows and builds the body for the first one. Each server reply goes to
 * onDownloadOrUploadComplete, which marks a row uploaded, moves the cursor on and builds and
 * starts the next request. The cursor position is the state that links the reply handler to
 * setupUploadData, and the cursor is closed on every path that ends the run.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDealAppliedUpload extends SyncUpload {

    private final SQLiteDatabase mDatabase;
    /**
     * Pending rows, read once at construction; its current position is the row being sent.
     */
    private final Cursor mCursor;
    private final String mUsername;
    private final String mPassword;
    private final String mCompanyId;

    /**
     * A JSONException while building the first body is only printed, and hasDataToUpload still
     * goes by the cursor's row count.
     */
    public ProductDealAppliedUpload(Context context) {
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mUsername = AesHelper.decrypt(preferences.getString("username", null));
        mPassword = AesHelper.decrypt(preferences.getString("password", null));
        mCompanyId = preferences.getString("company_id", null);

        String query = "SELECT * FROM product_deals_applied WHERE uploaded = 0 ";
        mCursor = mDatabase.rawQuery(query, null);
        // With no pending rows the cursor cannot move to a first row, so no body is built and
        // hasDataToUpload returns false.
        if (mCursor.moveToFirst()) {
             try {
                    setupUploadData();
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public boolean hasDataToUpload() {
        // Counts the rows the query matched when it ran; rows marked uploaded later in this run
        // still count.
        return mCursor.getCount() > 0;
    }

    @Override
    public String getUrl() {
        return "https://api.salesapp.example/api/UploadDeals/uploadAppliedProductRewards";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_PRODUCT_REWARD_APPLIED.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {

        // A null stream ends the run and reports success only when there was nothing to send.
        if (inputStream == null) {
            mCursor.close();
            return !hasDataToUpload();
        } else {
            String json = makeReadableStringData(inputStream);

            try {
                JSONObject jsonObject = new JSONObject(json);
                // If has_error is missing, getBoolean throws and the catch below reports the run
                // as failed.
                if (jsonObject.getBoolean("has_error")){
                    setMessage(json);
                    mCursor.close();
                    return false;
                }
                // The row to mark is chosen by the reply's unique_id, not by the cursor position,
                // and is matched against applied_unique_id.
                updateAsUploaded(jsonObject.getString("unique_id"));
                // Continue with the next pending row, if any
                mCursor.moveToNext();
                // With 3 pending rows, the third success moves the cursor past the end, so no
                // request is started and the method returns true.
                if (!mCursor.isAfterLast()){
                    setupUploadData();
                    // The result of the next request's start becomes this call's result.
                    return startDownloadOrUpload(getUrl());
                }

            } catch (Exception e) {
                e.printStackTrace();
                setMessage(e.getMessage());
                setMessage(json);
                mCursor.close();
                return false;
            }
            mCursor.close();
            return true;
        }
    }

    /**
     * Starts from resetData and then adds the fields for the cursor's current row, so the cursor
     * must be on a valid row.
     */
    private void setupUploadData() throws JSONException {
        resetData();
        addUploadData("username", mUsername);
        addUploadData("password", mPassword);
        addUploadData("company_id", mCompanyId);
        addUploadData("transaction_information", setupInformation());
        // Item rows are joined to this row through its applied_unique_id.
        addUploadData("transaction_items", setupProducts(mCursor.getString(mCursor.getColumnIndex("applied_unique_id"))));
        // Both log lines build their strings again, so the item query runs a second time.
        Log.v("APITEST_PDA_Info", setupInformation());
        Log.v("APITEST_PDA_Items", setupProducts(mCursor.getString(mCursor.getColumnIndex("applied_unique_id"))));
    }

    /**
     * Reads every column as a string; a null column is passed to put as null, which leaves that
     * key out of the object.
     */
    private String setupInformation() throws JSONException{
        JSONObject json = new JSONObject();
        json.put("product_deals_id", mCursor.getString(mCursor.getColumnIndex("product_deals_id")));
        json.put("product_deals_code", mCursor.getString(mCursor.getColumnIndex("product_deals_code")));
        json.put("product_deals_name", mCursor.getString(mCursor.getColumnIndex("product_deals_name")));
        json.put("transaction_id", mCursor.getString(mCursor.getColumnIndex("transaction_id")));
        json.put("visit_id", mCursor.getString(mCursor.getColumnIndex("visit_id")));
        json.put("branch_id", mCursor.getString(mCursor.getColumnIndex("branch_id")));
        json.put("branch_code", mCursor.getString(mCursor.getColumnIndex("branch_code")));
        json.put("branch_name", mCursor.getString(mCursor.getColumnIndex("branch_name")));
        json.put("account_id", mCursor.getString(mCursor.getColumnIndex("account_id")));
        json.put("account_code", mCursor.getString(mCursor.getColumnIndex("account_code")));
        json.put("account_name", mCursor.getString(mCursor.getColumnIndex("account_name")));
        json.put("date_received", mCursor.getString(mCursor.getColumnIndex("date_received")));
        json.put("user_id", mCursor.getString(mCursor.getColumnIndex("user_id")));
        json.put("applied_unique_id", mCursor.getString(mCursor.getColumnIndex("applied_unique_id")));
        // company_id comes from preferences, not from the row.
        json.put("company_id", mCompanyId);

        return json.toString();
    }

    /**
     * Collects every item row whose applied_product_deal_unique_id matches, in query order;
     * returns "[]" when there are none.
     */
    private String setupProducts(String uniqueId) throws JSONException{
        JSONArray jsonArray = new JSONArray();

        String query = "SELECT * FROM product_deals_applied_products WHERE applied_product_deal_unique_id = ? ";
        Cursor cursor = mDatabase.rawQuery(query, new String[] {uniqueId});
        if (cursor.moveToFirst()) {
            do {
                JSONObject object = new JSONObject();
                object.put("applied_product_deal_unique_id", cursor.getString(cursor.getColumnIndex("applied_product_deal_unique_id")));
                object.put("transaction_id", cursor.getString(cursor.getColumnIndex("transaction_id")));
                object.put("visit_id", cursor.getString(cursor.getColumnIndex("visit_id")));
                object.put("product_deals_code", cursor.getString(cursor.getColumnIndex("product_deals_code")));
                object.put("product_code", cursor.getString(cursor.getColumnIndex("product_code")));
                object.put("product_name", cursor.getString(cursor.getColumnIndex("product_name")));
                object.put("quantity", cursor.getString(cursor.getColumnIndex("quantity")));
                object.put("uom", cursor.getString(cursor.getColumnIndex("uom")));
                object.put("price_without_tax", cursor.getString(cursor.getColumnIndex("price_without_tax")));
                object.put("price_with_tax", cursor.getString(cursor.getColumnIndex("price_with_tax")));
                jsonArray.put(object);
            } while (cursor.moveToNext());
        }
        // This cursor is local, so it is closed here once the array is built.
        cursor.close();

        return jsonArray.toString();
    }

    /**
     * If no row has this applied_unique_id, the update changes nothing and raises no error.
     */
    private void updateAsUploaded(String uniqueId){
        ContentValues cv = new ContentValues();
        cv.put("uploaded", 1);
        mDatabase.update("product_deals_applied", cv, "applied_unique_id = ? ", new String[] {uniqueId});
        Log.v("PAO TEST", uniqueId);
    }

}

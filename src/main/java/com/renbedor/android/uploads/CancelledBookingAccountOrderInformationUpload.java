/*
 * Uploads cancelled booking orders from the local database to a remote endpoint, one order per
 * request. The constructor collects the ids of rows with upload_stat 0 and cancel_status 1. It
 * then loads the first order's header and items into the upload parameters, along with the stored
 * credentials. After each server reply, onDownloadOrUploadComplete marks the sent order as
 * uploaded, advances a 1-based counter into the id list, rebuilds the parameters for the next
 * order and starts the next request itself. The chain ends when the counter passes the total, or
 * when a reply reports an error or cannot be parsed.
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
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelledBookingAccountOrderInformationUpload extends SyncUpload {

    /**
     * Form field names under which the order header object and the item array are sent, each as
     * JSON text.
     */
    private static final String PARAM_BOOKING_INFO = "cancelled_booking_info";
    private static final String PARAM_BOOKING_ITEMS = "cancelled_booking_items";

    /**
     * Keys read from the server's JSON reply; the has_error value decides whether the current
     * order is marked uploaded and whether the chain goes on.
     */
    private static final String JSON_RESPONSE_HAS_ERROR = "has_error";
    private static final String JSON_RESPONSE_MESSAGE = "message";

    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    private final String mCompanyId;
    private final String mUsername;
    private final String mPassword;
    /**
     * Id of the order whose data is currently in the upload parameters; on a successful reply this
     * is the row that gets marked uploaded.
     */
    private String mCancelledBookingSystemId;

    /**
     * 1-based position of the current order in mSystemIdList, so the list index is counter minus
     * one. With three ids it reads 1, 2, 3 while sending and becomes 4 after the third success,
     * which ends the loop.
     */
    private int mUploadedDataCounter = 1;
    /**
     * Fixed at construction from the size of the id list; the list is not reloaded, so orders
     * cancelled later wait for a new instance.
     */
    private int mTotalData = 0;
    private boolean mHasDataToUpload = false;
    private List<String> mSystemIdList = new ArrayList<>();

    public CancelledBookingAccountOrderInformationUpload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mCompanyId = pref.getString("company_id", null);
        // Credentials are stored encrypted in preferences and decrypted once here; each request in
        // the chain resends these same values.
        mUsername = AesHelper.decrypt(pref.getString("username", null));
        mPassword = AesHelper.decrypt(pref.getString("password", null));
        try {
            mSystemIdList = getCancelledBookingSystemIds();
            mTotalData = mSystemIdList.size();
            mHasDataToUpload = mTotalData > 0;
            // Only the first order is prepared here; each later order is prepared in
            // onDownloadOrUploadComplete after the previous one succeeds.
            if (hasDataToUpload()) {
                mCancelledBookingSystemId = mSystemIdList.get(mUploadedDataCounter - 1);
                setDataToUpload(mCancelledBookingSystemId);
            }
            // The progress broadcast is sent even when nothing is queued, in which case it reports
            // a counter of 1 against a total of 0.
            sendProgressUpdateBroadcast(context, mUploadedDataCounter, mTotalData, getName());
        } catch (JSONException e) {
            e.printStackTrace();
            hasError = true;
            setMessage(e.getMessage());
        }
    }

    /**
     * Appends the credentials, the company id, and the order's header and items as JSON strings.
     * The reply handler calls resetData before calling this again, so that each request carries
     * exactly one order.
     */
    private void setDataToUpload(String systemId) throws JSONException {
        JSONObject jsonObject = getCancelledBookingInfo(systemId);
        JSONArray jsonArray = getCancelledBookingItems(systemId);
        addUploadData("username", mUsername);
        addUploadData("password", mPassword);
        addUploadData("company_id", mCompanyId);
        addUploadData(PARAM_BOOKING_INFO, jsonObject.toString());
        addUploadData(PARAM_BOOKING_ITEMS, jsonArray.toString());
    }

    @Override
    public boolean hasDataToUpload() {
        return mHasDataToUpload;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/UploadCancelledSalesOrderForm/upload";
    }

    @Override
    public String getName() {
        return SyncDataType.CANCELLED_BOOKING_ACCOUNT_ORDER_TRANSACTION_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream response) {
        // A missing response stream counts as success only when nothing was queued to send.
        if (response == null) {
            return !hasDataToUpload();
        }
        String stringResponse = makeReadableStringData(response);
        try {
            JSONObject jsonResponse = new JSONObject(stringResponse);
            // A server-reported error stops the chain. The current order stays unmarked, and the
            // message shows how many of the total had been reached.
            if (jsonResponse.getBoolean(JSON_RESPONSE_HAS_ERROR)) {
                setMessage(jsonResponse.getString(JSON_RESPONSE_MESSAGE));
                setMessage(String.format(mContext.getString(R.string.total_size), mUploadedDataCounter, mTotalData));
                return false;
            } else {
                if (!jsonResponse.getBoolean(JSON_RESPONSE_HAS_ERROR)) {
                    setMessage(jsonResponse.getString(JSON_RESPONSE_MESSAGE));
                    // Setting upload_stat to 1 keeps this order out of the id query on the next
                    // construction, so it is not sent again.
                    updateCancelledBookingAsUploaded(mCancelledBookingSystemId);
                    mUploadedDataCounter++;
                    // While orders remain, the old parameters are cleared, the next id is loaded
                    // and the next request is started from inside this callback. That request's
                    // boolean result becomes this call's result.
                    if (mUploadedDataCounter <= mTotalData) {
                        resetData();
                        mCancelledBookingSystemId = mSystemIdList.get(mUploadedDataCounter - 1);
                        setDataToUpload(mCancelledBookingSystemId);
                        return startDownloadOrUpload(getUrl());
                    }
                }
            }
        } catch (Exception e) {
            // Any parse, database or request failure ends the chain. The raw response is added to
            // the messages alongside the exception text and the progress count.
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(stringResponse);
            setMessage(String.format(mContext.getString(R.string.total_size), mUploadedDataCounter, mTotalData));
            return false;
        }
        // Reached after the last order succeeds, when the counter is one past the total.
        setMessage(String.format(mContext.getString(R.string.total_size), mUploadedDataCounter, mTotalData));
        return true;
    }

    /**
     * Flags only the order header row and stamps it with the current date-time; the item rows in
     * booking_account_order_items are left unchanged.
     */
    private void updateCancelledBookingAsUploaded(String systemId) {
        ContentValues cv = new ContentValues();
        cv.put("upload_stat", 1);
        cv.put("date_uploaded", DateTimeUtils.getDateTime());

        mDatabase.update("booking_account_order_informations", cv,
                "system_id=?",
                new String[]{systemId});
    }

    /**
     * Collects the ids of orders that are cancelled but not yet uploaded, in the order the query
     * returns them, which is the order in which they are sent.
     */
    private List<String> getCancelledBookingSystemIds() {
        List<String> systemIdList = new ArrayList<>();
        Cursor cursor = mDatabase.rawQuery("SELECT system_id" +
                " FROM booking_account_order_informations" +
                " WHERE upload_stat=? AND " +
                "cancel_status=?", new String[]{"0", "1"});

        // An empty result leaves the list empty, which makes hasDataToUpload false and prevents
        // any payload from being built.
        if (cursor.moveToFirst()) {
            do {
                String systemId = cursor.getString(cursor.getColumnIndex("system_id"));
                systemIdList.add(systemId);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return systemIdList;
    }

    /**
     * Builds one JSON object per item row of the order, reading each column as string, double or
     * int to match its field. An order with no item rows yields an empty array, sent as [].
     */
    private JSONArray getCancelledBookingItems(String systemId) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM booking_account_order_items" +
                " WHERE system_id=?", new String[]{systemId});

        if (cursor.moveToFirst()) {
            do {
                JSONObject itemObj = new JSONObject();

                itemObj.put("system_id", cursor.getString(cursor.getColumnIndex("system_id")));
                itemObj.put("product_id", cursor.getString(cursor.getColumnIndex("product_id")));
                itemObj.put("product_name", cursor.getString(cursor.getColumnIndex("product_name")));
                itemObj.put("item_code", cursor.getString(cursor.getColumnIndex("item_code")));
                itemObj.put("unit", cursor.getString(cursor.getColumnIndex("unit")));
                itemObj.put("w_tax", cursor.getDouble(cursor.getColumnIndex("w_tax")));
                itemObj.put("w_out_tax", cursor.getDouble(cursor.getColumnIndex("w_out_tax")));
                itemObj.put("no_of_order", cursor.getDouble(cursor.getColumnIndex("no_of_order")));
                itemObj.put("suggested_order", cursor.getDouble(cursor.getColumnIndex("suggested_order")));
                itemObj.put("trade_inventory", cursor.getDouble(cursor.getColumnIndex("trade_inventory")));
                itemObj.put("stock_availability", cursor.getInt(cursor.getColumnIndex("stock_availability")));
                itemObj.put("stock_weight", cursor.getInt(cursor.getColumnIndex("stock_weight")));
                itemObj.put("sub_w_tax", cursor.getDouble(cursor.getColumnIndex("sub_w_tax")));
                itemObj.put("sub_w_out_tax", cursor.getDouble(cursor.getColumnIndex("sub_w_out_tax")));
                itemObj.put("inserted_datetime", cursor.getString(cursor.getColumnIndex("inserted_datetime")));
                itemObj.put("company_id", cursor.getString(cursor.getColumnIndex("company_id")));

                jsonArray.put(itemObj);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return jsonArray;
    }

    /**
     * Returns null when no header row has this id. If several rows match, each pass of the loop
     * overwrites the same keys, so the last row wins.
     */
    private JSONObject getCancelledBookingInfo(String systemId) throws JSONException {
        JSONObject jsonObject = null;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM booking_account_order_informations" +
                " WHERE system_id=?", new String[]{systemId});

        if (cursor.moveToFirst()) {
            jsonObject = new JSONObject();

            do {
                jsonObject.put("transaction_total", cursor.getInt(cursor.getColumnIndex("transaction_total")));
                jsonObject.put("transaction_sequence", cursor.getInt(cursor.getColumnIndex("transaction_sequence")));
                jsonObject.put("system_id", cursor.getString(cursor.getColumnIndex("system_id")));
                // A null visit_number is sent as an empty string so that the key is always
                // present, since org.json's put with a null value removes the key instead.
                jsonObject.put("visit_number",
                        cursor.getString(cursor.getColumnIndex("visit_number")) == null
                        ? ""
                        : cursor.getString(cursor.getColumnIndex("visit_number")));
                jsonObject.put("field_user_id", cursor.getInt(cursor.getColumnIndex("field_user_id")));
                // The field username is stored encrypted in the row and sent decrypted.
                jsonObject.put("field_username", AesHelper.decrypt(cursor.getString(cursor.getColumnIndex("field_username"))));
                jsonObject.put("custom_header", cursor.getString(cursor.getColumnIndex("custom_header")));
                jsonObject.put("system_id", cursor.getString(cursor.getColumnIndex("system_id")));
                jsonObject.put("sub_w_tax_total", cursor.getDouble(cursor.getColumnIndex("sub_w_tax_total")));
                jsonObject.put("sub_w_out_tax_total", cursor.getDouble(cursor.getColumnIndex("sub_w_out_tax_total")));
                jsonObject.put("client_account_id", cursor.getInt(cursor.getColumnIndex("client_account_id")));
                jsonObject.put("branch_id", cursor.getInt(cursor.getColumnIndex("branch_id")));
                jsonObject.put("client_account_code", cursor.getString(cursor.getColumnIndex("client_account_code")));
                jsonObject.put("branch_code", cursor.getString(cursor.getColumnIndex("branch_code")));
                jsonObject.put("tab_user_name", cursor.getString(cursor.getColumnIndex("tab_user_name")));
                jsonObject.put("tab_user_email", cursor.getString(cursor.getColumnIndex("tab_user_email")));
                jsonObject.put("po_number", cursor.getString(cursor.getColumnIndex("po_number")));
                // An empty delivery_date is replaced with an all-zero date string before sending;
                // po_cancel_date below follows the same rule.
                jsonObject.put("delivery_date",
                        cursor.getString(cursor.getColumnIndex("delivery_date")).isEmpty()
                                ? "0000-00-00"
                                : cursor.getString(cursor.getColumnIndex("delivery_date")));
                jsonObject.put("timestamp", cursor.getString(cursor.getColumnIndex("timestamp")));
                jsonObject.put("company_id", cursor.getString(cursor.getColumnIndex("company_id")));
                jsonObject.put("notes", cursor.getString(cursor.getColumnIndex("notes")));
                jsonObject.put("ship_location", cursor.getString(cursor.getColumnIndex("ship_location")));
                jsonObject.put("po_cancel_date",
                        cursor.getString(cursor.getColumnIndex("po_cancel_date")).isEmpty()
                                ? "0000-00-00"
                                : cursor.getString(cursor.getColumnIndex("po_cancel_date")));
                jsonObject.put("count_sheet_number", cursor.getString(cursor.getColumnIndex("count_sheet_number")));
                jsonObject.put("has_image", cursor.getString(cursor.getColumnIndex("has_image")));
                jsonObject.put("print_for_delivery", cursor.getString
                        (cursor.getColumnIndex("print_for_delivery")));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return jsonObject;
    }
}

/*
 * Uploads every pending applied-deal product row in a single request, optionally limited to one
 * transaction. At construction the rows are read into a JSON array, which is sent as one parameter
 * alongside the credentials. The reply is read with a streaming JsonReader. Each entry under
 * insertedIds marks its local row as uploaded, stores the server's online_id and sends a progress
 * broadcast. A status of 0 makes the whole upload succeed, and count carries the number of rows
 * marked into the final message.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncUpload;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealsAppliedProductsUploader extends SyncUpload {

    private final static String PARAM_APPLIED_DEALS = "applied_deals_products";

    private final static String JSON_INSERTED_IDS = "insertedIds";
    private final static String JSON_ID = "id";
    private final static String JSON_APPLIED_DEAL_UNIQUE_ID = "applied_deal_unique_id";
    private final static String JSON_TRANSACTION_ID = "transaction_id";
    private final static String JSON_VISIT_ID = "visit_id";
    private final static String JSON_DEALS_CODE = "deals_code";
    private final static String JSON_PRODUCT_CODE = "product_code";
    private final static String JSON_PRODUCT_NAME = "product_name";
    private final static String JSON_QUANTITY = "quantity";
    private final static String JSON_UOM = "uom";
    private final static String JSON_ONLINE_ID = "online_id";
    private final static String JSON_SYSTEM_ID = "system_id";
    private final static String JSON_STATUS = "status";

    /**
     * Rows marked as uploaded so far; it is the numerator in the progress broadcasts and messages.
     */
    private int count = 0;

    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    /**
     * Built once in the constructor, so rows saved after construction are not part of this upload.
     */
    private final JSONArray mAppliedDealsProductsToUpload;

    public DealsAppliedProductsUploader(Context context, String transactionId) {
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        // A query or JSON failure is rethrown unchecked, so the constructor fails instead of
        // producing an uploader with no array.
        try {
            mAppliedDealsProductsToUpload = getAppliedDealsAsJSONArray(context, transactionId);
        } catch (JSONException e) {
            setMessage("69 : " + e.getMessage());
            e.printStackTrace();
            throw new RuntimeException("Error getting applied deals products to upload");
        }

        // Missing preferences default to empty strings before decryption; the array is serialised
        // as text into a single parameter.
        addUploadData("user_name", AesHelper.decrypt(prefs.getString("username", "")));
        addUploadData("password", AesHelper.decrypt(prefs.getString("password", "")));
        addUploadData("company_id", prefs.getString("company_id", ""));
        addUploadData(PARAM_APPLIED_DEALS, mAppliedDealsProductsToUpload.toString());
    }

    private static JSONArray getAppliedDealsAsJSONArray(Context context, String transactionId) throws JSONException {
        final String table = "deals_applied_products";
        String selection = "uploaded=0";
        String[] selectionArgs = null;
        // A null transactionId selects every row with uploaded=0. For "T1" the selection becomes
        // "uploaded=0 AND transaction_id=?" with the argument T1.
        if (transactionId != null) {
            selection += " AND transaction_id=?";
            selectionArgs = new String[] {transactionId};
        }

        Cursor cursor = RenbedorDatabase
                .getInstance(context)
                .getReadableDatabase()
                .query(table, null, selection, selectionArgs, null, null, null);

        JSONArray jsonArray = new JSONArray();
        while (cursor.moveToNext()) {
            JSONObject jsonObject = new JSONObject();

            // The JSON keys match the column names here, and id and quantity are read as integers.
            jsonObject.put(JSON_ID, cursor.getInt(cursor.getColumnIndex(JSON_ID)));
            jsonObject.put(JSON_APPLIED_DEAL_UNIQUE_ID, cursor.getString(cursor.getColumnIndex(JSON_APPLIED_DEAL_UNIQUE_ID)));
            jsonObject.put(JSON_TRANSACTION_ID, cursor.getString(cursor.getColumnIndex(JSON_TRANSACTION_ID)));
            jsonObject.put(JSON_VISIT_ID, cursor.getString(cursor.getColumnIndex(JSON_VISIT_ID)));
            jsonObject.put(JSON_DEALS_CODE, cursor.getString(cursor.getColumnIndex(JSON_DEALS_CODE)));
            jsonObject.put(JSON_PRODUCT_CODE, cursor.getString(cursor.getColumnIndex(JSON_PRODUCT_CODE)));
            jsonObject.put(JSON_PRODUCT_NAME, cursor.getString(cursor.getColumnIndex(JSON_PRODUCT_NAME)));
            jsonObject.put(JSON_QUANTITY, cursor.getInt(cursor.getColumnIndex(JSON_QUANTITY)));
            jsonObject.put(JSON_UOM, cursor.getString(cursor.getColumnIndex(JSON_UOM)));

            jsonArray.put(jsonObject);
        }

        cursor.close();

        return jsonArray;
    }

    @Override
    public boolean hasDataToUpload() {
        return (mAppliedDealsProductsToUpload.length() > 0);
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/UploadDeals/uploadAppliedProducts";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_APPLIED_PRODUCTS_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // With no reply body, the result depends only on whether an error was already recorded.
        if (inputStream == null) return !hasError();

        JsonReader reader;
        // Starts at -1, so a reply with no status field counts as a failure.
        int status = -1;
        try {
            reader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Other top-level fields are skipped so the reader stays aligned with the object
                // structure.
                switch (name) {
                    case JSON_STATUS:
                        status = reader.nextInt();
                        break;
                    case JSON_INSERTED_IDS:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
        } catch (UnsupportedEncodingException e) {
            setMessage(e.getMessage());
            e.printStackTrace();
            setMessage(String.format(mContext.getString(R.string.total_size), count, mAppliedDealsProductsToUpload.length()));
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(String.format(mContext.getString(R.string.total_size), count, mAppliedDealsProductsToUpload.length()));
            return false;
        }

        // The status is checked only after the whole reply is read, so rows marked in parseData
        // stay marked even when the status is non-zero.
        if (status != 0) {
            setMessage(String.format(mContext.getString(R.string.total_size), count, mAppliedDealsProductsToUpload.length()));
            return false;
        }

        // A sync date already set is kept; only the first success sets it.
        if (getSyncDate() == null) {
            setSyncDate(DateTimeUtils.getDateTime());
        }

        setMessage(String.format(mContext.getString(R.string.total_size), count, mAppliedDealsProductsToUpload.length()));
        return true;
    }

    /**
     * Expects insertedIds to be an array of objects.
     */
    private void parseData(JsonReader reader) throws IOException {
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();

            ContentValues cv = new ContentValues();
            cv.put("uploaded", 1);
            // Stays -1 when an entry has no system_id, so the update then matches id -1.
            int idToUpdate = -1;

            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name) {
                    case JSON_ONLINE_ID:
                        cv.put("online_id", reader.nextInt());
                        break;
                    case JSON_SYSTEM_ID:
                        idToUpdate = reader.nextInt();
                        break;
                    default:
                        reader.skipValue();
                }
            }

            // Runs once per entry in the reply, so the count reflects the server's list rather
            // than the array that was sent.
            mDatabase.update("deals_applied_products", cv, "id=?", new String[]{String.valueOf(idToUpdate)});

            // Pre-incremented, so with four entries the broadcasts read 1/4 to 4/4 and the final
            // message reports 4 of 4.
            sendProgressUpdateBroadcast(mContext, ++count, mAppliedDealsProductsToUpload.length(), "Uploading applied deals products");
            reader.endObject();
        }
        reader.endArray();
    }
}

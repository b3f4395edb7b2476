/*
 * Uploads the un-uploaded rows of deals_mixed_applied_products and marks the ones the server
 * acknowledges. The constructor snapshots the matching rows, optionally for one transaction, as a
 * JSON array. It queues that array with the decrypted credentials and the company id.
 * onDownloadOrUploadComplete reads the response status and hands the insertedIds array to
 * parseData. parseData flags each listed row as uploaded, stores its online id, and advances the
 * count used for progress broadcasts and the summary message.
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

public class DealsMixedAppliedProductsUploader extends SyncUpload {
    private static final String PARAM_APPLIED_MIXED_DEALS = "applied_deals_mixed_products";

    private static final String JSON_ID = "id";
    private static final String JSON_STATUS = "status";
    private static final String JSON_INSERTED_IDS = "insertedIds";
    private static final String JSON_APPLIED_DEAL_MIXED_UNIQUE_ID = "applied_deal_mixed_unique_id";
    private static final String JSON_TRANSACTION_ID = "transaction_id";
    private static final String JSON_VISIT_ID = "visit_id";
    private static final String JSON_DEALS_MIXED_CODE = "deals_mixed_code";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_PRODUCT_NAME = "product_name";
    private static final String JSON_QUANTITY = "quantity";
    private static final String JSON_UOM = "uom";

    private static final String JSON_SYSTEM_ID = "system_id";
    private static final String JSON_ONLINE_ID = "online_id";

    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    /**
     * Fixed at construction. Its length is the total used by hasDataToUpload, the progress
     * broadcasts and the summary messages.
     */
    private final JSONArray mAppliedDealsMixedProductsToUpload;

    /**
     * Acknowledgement objects processed so far, incremented once per object in parseData.
     */
    private int count = 0;

    /**
     * The snapshot is built before any parameter is added. On a JSONException the error text is
     * recorded through setMessage, and then construction fails with a RuntimeException.
     */
    public DealsMixedAppliedProductsUploader(Context context, String transactionId) {
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        try {
            mAppliedDealsMixedProductsToUpload = getAppliedDealsMixedAsJSONArray(context, transactionId);
        } catch (JSONException e) {
            setMessage("69 : " + e.getMessage());
            e.printStackTrace();
            throw new RuntimeException("Error getting applied deals products to upload");
        }

        // Credentials are decrypted from preferences, and the company id is passed through
        // unchanged.
        addUploadData("user_name", AesHelper.decrypt(prefs.getString("username", "")));
        addUploadData("password", AesHelper.decrypt(prefs.getString("password", "")));
        addUploadData("company_id", prefs.getString("company_id", ""));
        // All selected rows go as a single JSON-array string under applied_deals_mixed_products.
        addUploadData(PARAM_APPLIED_MIXED_DEALS, mAppliedDealsMixedProductsToUpload.toString());
    }

    /**
     * Selects the rows with uploaded=0, plus transaction_id=? when a transaction id is given. A
     * null id returns every pending row.
     */
    private JSONArray getAppliedDealsMixedAsJSONArray(Context context, String transactionId) throws JSONException {
        String whereClause = "uploaded=0";
        String[] whereArgs = null;

        if (transactionId != null) {
            whereClause = whereClause + " AND transaction_id=?";
            whereArgs = new String[] { transactionId };
        }

        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getReadableDatabase();
        Cursor cursor = db.query(
                "deals_mixed_applied_products",
                null,
                whereClause,
                whereArgs,
                null,
                null,
                null
        );

        JSONArray jsonArray = new JSONArray();

        while (cursor.moveToNext()) {
            JSONObject obj = new JSONObject();

            // id and quantity are sent as numbers, and the other fields as strings, under keys
            // that mirror the column names.
            obj.put(JSON_ID, cursor.getInt(cursor.getColumnIndex("id")));
            obj.put(JSON_APPLIED_DEAL_MIXED_UNIQUE_ID, cursor.getString(cursor.getColumnIndex("applied_deal_mixed_unique_id")));
            obj.put(JSON_TRANSACTION_ID, cursor.getString(cursor.getColumnIndex("transaction_id")));
            obj.put(JSON_VISIT_ID, cursor.getString(cursor.getColumnIndex("visit_id")));
            obj.put(JSON_DEALS_MIXED_CODE, cursor.getString(cursor.getColumnIndex("deals_mixed_code")));
            obj.put(JSON_PRODUCT_CODE, cursor.getString(cursor.getColumnIndex("product_code")));
            obj.put(JSON_PRODUCT_NAME, cursor.getString(cursor.getColumnIndex("product_name")));
            obj.put(JSON_QUANTITY, cursor.getInt(cursor.getColumnIndex("quantity")));
            obj.put(JSON_UOM, cursor.getString(cursor.getColumnIndex("uom")));
            jsonArray.put(obj);
        }
        cursor.close();
        return jsonArray;
    }

    @Override
    public boolean hasDataToUpload() {
        // Based on the snapshot, not a fresh query.
        return (mAppliedDealsMixedProductsToUpload.length() > 0);
    }

    @Override
    public String getUrl() {
        return "https://api.salesync.example/api/UploadDealsMixed/uploadAppliedMixedProducts";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_MIXED_APPLIED_PRODUCTS_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream data) {
        // With no response body, the outcome depends only on whether an error was recorded earlier
        // in the SyncUpload base.
        if (data == null) return !hasError();

        // Initialised to -1, so a response missing the status field is treated as a failure.
        int status = -1;

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(data, StandardCharsets.UTF_8));
            reader.beginObject();

            // Keys may arrive in any order. parseData updates rows while reading insertedIds,
            // before the status is known, so those updates stand even when the status later
            // signals failure.
            while (reader.hasNext()) {
                String name = reader.nextName();

                switch (name) {
                    case JSON_STATUS:
                        status = reader.nextInt();
                        break;
                    case JSON_INSERTED_IDS:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
        } catch (UnsupportedEncodingException e) {
            setMessage(e.getMessage());
            e.printStackTrace();
            setMessage(String.format(mContext.getString(R.string.total_size), count, mAppliedDealsMixedProductsToUpload.length()));
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(String.format(mContext.getString(R.string.total_size), count, mAppliedDealsMixedProductsToUpload.length()));
            return false;
        }

        // A non-zero or missing status returns false without setting the count summary message.
        if (status != 0) return false;

        // The sync date is set only if none has been set yet.
        if (getSyncDate() == null) setSyncDate(DateTimeUtils.getDateTime());
        // Reports acknowledged rows against the rows sent. For example, 3 of 3 when every row came
        // back in insertedIds.
        setMessage(String.format(mContext.getString(R.string.total_size), count, mAppliedDealsMixedProductsToUpload.length()));
        return true;
    }

    // Marks each row acknowledged by the server as uploaded and stores its online id.
    private void parseData(JsonReader reader) throws IOException {
        reader.beginArray();

        while (reader.hasNext()) {

            reader.beginObject();

            // uploaded is always set to 1, and online_id is added only when the server sent it.
            ContentValues values = new ContentValues();
            // Remains -1 if the object carries no system_id, so the update then targets id -1.
            int systemId = -1;
            values.put("uploaded", 1);

            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name) {
                    case JSON_SYSTEM_ID:
                        systemId = reader.nextInt();
                        break;
                    case JSON_ONLINE_ID:
                        values.put("online_id", reader.nextInt());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            // system_id refers to the local id column sent in each object under the id key.
            mDatabase.update(
                "deals_mixed_applied_products",
                values,
                "id=?",
                new String[] { String.valueOf(systemId) }
            );


            // Counted per acknowledgement object, whether or not the update changed a row.
            count = count + 1;
            sendProgressUpdateBroadcast(mContext, count, mAppliedDealsMixedProductsToUpload.length(), "Uploading applied deals mixed products");

            reader.endObject();
        }
        reader.endArray();
    }
}

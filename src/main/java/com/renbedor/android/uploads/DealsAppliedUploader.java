/*
 * Uploads the applied-deal rows not yet flagged as uploaded and records the server's
 * acknowledgement of each one. The constructor queries the deals_applied table, optionally
 * narrowed to one transaction, and turns each row into a JSON object. It queues the resulting
 * array as one form parameter, next to the decrypted credentials and the company id. The response
 * stream passed to onDownloadOrUploadComplete is read for a status code and an insertedIds array.
 * parseData uses that array to mark the acknowledged rows as uploaded and store their online ids.
 * The count field links parseData to the progress broadcasts and the final summary message.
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
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealsAppliedUploader extends SyncUpload {
    private static final String PARAM_APPLIED_DEALS = "applied_deals";

    private static final String JSON_ID = "id";
    private static final String JSON_STATUS = "status";
    private static final String JSON_INSERTED_IDS = "insertedIds";
    private static final String JSON_DEALS_ID = "deals_id";
    private static final String JSON_DEALS_CODE = "deals_code";
    private static final String JSON_DEALS_NAME = "deals_name";
    private static final String JSON_TRANSACTION_ID = "transaction_id";
    private static final String JSON_VISIT_ID = "visit_id";
    private static final String JSON_BRANCH_ID = "branch_id";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_BRANCH_NAME = "branch_name";
    private static final String JSON_ACCOUNT_ID = "account_id";
    private static final String JSON_ACCOUNT_NAME = "account_name";
    private static final String JSON_ACCOUNT_CODE = "account_code";
    private static final String JSON_DATE_RECEIVED = "date_received";
    private static final String JSON_USER_ID = "user_id";
    private static final String JSON_APPLIED_FROM = "applied_from";
    private static final String JSON_APPLIED_UNIQUE_ID = "applied_unique_id";

    private static final String JSON_SYSTEM_ID = "system_id";
    private static final String JSON_ONLINE_ID = "online_id";

    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    /**
     * Snapshot taken once in the constructor. hasDataToUpload, the progress totals and the summary
     * message all use its length, so rows added to the table later are neither sent nor counted by
     * this instance.
     */
    private final JSONArray mAppliedDealsToUpload;

    /**
     * Number of acknowledgement objects handled by parseData. It grows by one per object whether
     * or not the update matched a local row, and is reported against the snapshot length.
     */
    private int count = 0;

    /**
     * Builds the row snapshot before adding any parameters, so a JSONException aborts construction
     * with a RuntimeException and queues no upload data. A null transactionId selects every
     * un-uploaded row.
     */
    public DealsAppliedUploader(Context context, String transactionId) {
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        try {
            mAppliedDealsToUpload = getAppliedDealsAsJSONArray(context, transactionId);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("Error applied deals to upload");
        }

        // The stored username and password are decrypted before being sent, while the company id
        // is sent as stored.
        addUploadData("user_name", AesHelper.decrypt(prefs.getString("username", "")));
        addUploadData("password", AesHelper.decrypt(prefs.getString("password", "")));
        addUploadData("company_id", prefs.getString("company_id", ""));
        // The whole snapshot travels as a single JSON-array string under the applied_deals
        // parameter.
        addUploadData(PARAM_APPLIED_DEALS, mAppliedDealsToUpload.toString());
    }

    /**
     * Runs the same query as the constructor without building an uploader, so a caller can check
     * for pending rows first. A JSONException is logged and reported as nothing to upload.
     */
    public static boolean hasAppliedDealsToUpload(Context context, String transactionId) {
        try {
            JSONArray appliedDealsToUpload = getAppliedDealsAsJSONArray(context, transactionId);
            return (appliedDealsToUpload.length() > 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Collects the rows with uploaded=0 as JSON objects keyed like the table columns. Example:
     * transactionId "T1" gives the clause uploaded=0 AND transaction_id=? with the args {"T1"},
     * while null keeps the clause uploaded=0 with no args.
     */
    private static JSONArray getAppliedDealsAsJSONArray(Context context, String transactionId) throws JSONException {
        String whereClause = "uploaded=0";
        String[] whereArgs = null;

        if (transactionId != null) {
            whereClause = whereClause + " AND transaction_id=?";
            whereArgs = new String[] { transactionId };
        }

        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getReadableDatabase();
        Cursor cursor = db.query(
                "deals_applied",
                null,
                whereClause,
                whereArgs,
                null,
                null,
                null
        );

        JSONArray jsonArray = new JSONArray();

        // id, deals_id, branch_id, account_id, user_id and applied_from are read with getInt and
        // sent as numbers. Every other field is read with getString and sent as a string.
        while (cursor.moveToNext()) {
            JSONObject obj = new JSONObject();
            obj.put(JSON_ID, cursor.getInt(cursor.getColumnIndex("id")));
            obj.put(JSON_DEALS_ID, cursor.getInt(cursor.getColumnIndex("deals_id")));
            obj.put(JSON_DEALS_CODE, cursor.getString(cursor.getColumnIndex("deals_code")));
            obj.put(JSON_DEALS_NAME, cursor.getString(cursor.getColumnIndex("deals_name")));
            obj.put(JSON_TRANSACTION_ID, cursor.getString(cursor.getColumnIndex("transaction_id")));
            obj.put(JSON_VISIT_ID, cursor.getString(cursor.getColumnIndex("visit_id")));
            obj.put(JSON_BRANCH_ID, cursor.getInt(cursor.getColumnIndex("branch_id")));
            obj.put(JSON_BRANCH_CODE, cursor.getString(cursor.getColumnIndex("branch_code")));
            obj.put(JSON_BRANCH_NAME, cursor.getString(cursor.getColumnIndex("branch_name")));
            obj.put(JSON_ACCOUNT_ID, cursor.getInt(cursor.getColumnIndex("account_id")));
            obj.put(JSON_ACCOUNT_NAME, cursor.getString(cursor.getColumnIndex("account_name")));
            obj.put(JSON_ACCOUNT_CODE, cursor.getString(cursor.getColumnIndex("account_code")));
            obj.put(JSON_DATE_RECEIVED, cursor.getString(cursor.getColumnIndex("date_received")));
            obj.put(JSON_USER_ID, cursor.getInt(cursor.getColumnIndex("user_id")));
            obj.put(JSON_APPLIED_FROM, cursor.getInt(cursor.getColumnIndex("applied_from")));
            obj.put(JSON_APPLIED_UNIQUE_ID, cursor.getString(cursor.getColumnIndex("applied_unique_id")));
            jsonArray.put(obj);
        }
        cursor.close();
        return jsonArray;
    }

    @Override
    public boolean hasDataToUpload() {
        // Reflects the constructor snapshot, not the current contents of the table.
        return (mAppliedDealsToUpload.length() > 0);
    }

    @Override
    public String getUrl() {
        return "https://api.salesync.example/api/UploadDeals/uploadDealsApplied";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_APPLIED_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream data) {
        // With no response body, the result depends only on whether an error was already recorded
        // in the SyncUpload base.
        if (data == null) return !hasError();

        // Starts at -1, so a response without a status field counts as a failure.
        int status = -1;

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(data, StandardCharsets.UTF_8));
            reader.beginObject();

            // Keys are accepted in any order, and unknown ones are skipped. insertedIds rows are
            // written to the database as they are read, before the status is checked, so a
            // non-zero status still leaves those rows marked uploaded.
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
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(String.format(mContext.getString(R.string.total_size), count, mAppliedDealsToUpload.length()));
            return false;
        }

        // Only status 0 counts as success. Any other value still sets the count summary message
        // before returning false.
        if (status != 0) {
            setMessage(String.format(mContext.getString(R.string.total_size), count, mAppliedDealsToUpload.length()));
            return false;
        }

        // An existing sync date is kept, and the current time is set only when none is present
        // yet.
        if (getSyncDate() == null) setSyncDate(DateTimeUtils.getDateTime());
        // total_size is formatted with acknowledged rows and snapshot size. For example, it gets 2
        // and 3 when the server confirms two of three sent rows.
        setMessage(String.format(mContext.getString(R.string.total_size), count, mAppliedDealsToUpload.length()));
        return true;
    }

    // Marks each row acknowledged by the server as uploaded and stores its online id.
    private void parseData(JsonReader reader) throws IOException {
        reader.beginArray();

        while (reader.hasNext()) {

            reader.beginObject();

            // Each acknowledgement builds a fresh update. uploaded is always set to 1, and
            // online_id is set only if the server included it.
            ContentValues values = new ContentValues();
            // Stays -1 when system_id is absent, so the update then targets id -1.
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

            // system_id is matched against the local id column, which the constructor sent under
            // the id key.
            mDatabase.update(
                "deals_applied",
                values,
                "id=?",
                new String[] { String.valueOf(systemId) }
            );


            // Progress is broadcast once per acknowledgement object, against the snapshot length.
            count = count + 1;
            sendProgressUpdateBroadcast(mContext, count, mAppliedDealsToUpload.length(), "Uploading applied deals");

            reader.endObject();
        }
        reader.endArray();
    }
}

/*
 * Collects rows of deals_mixed_applied with uploaded=0, optionally limited to one transaction id,
 * into a JSON array and sends them in a single request together with the stored credentials and
 * company id. The constructor takes that snapshot once and builds every upload parameter from it.
 * The snapshot's length is the total used by hasDataToUpload, the progress broadcasts and the
 * summary message. onDownloadOrUploadComplete streams the server reply and hands the insertedIds
 * array to parseData, which flags each confirmed row and advances count. The upload succeeds only
 * when the reply's status is 0.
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

public class DealsMixedAppliedUploader extends SyncUpload {

    /**
     * Row keys use the same names as the deals_mixed_applied columns; status, insertedIds,
     * system_id and online_id are only read from the server reply.
     */
    private static final String JSON_ID = "id";
    private static final String JSON_DEALS_MIXED_ID = "deals_mixed_id";
    private static final String JSON_DEALS_MIXED_CODE = "deals_mixed_code";
    private static final String JSON_DEALS_MIXED_NAME = "deals_mixed_name";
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
    private static final String JSON_STATUS = "status";
    private static final String JSON_INSERTED_IDS = "insertedIds";
    private static final String JSON_SYSTEM_ID = "system_id";
    private static final String JSON_ONLINE_ID = "online_id";

    private static final String PARAM_APPLIED_DEALS_MIXED = "applied_deals_mixed";

    private final Context mContext;
    /**
     * Snapshot of the pending rows taken at construction, so rows inserted later are not part of
     * this upload or its totals.
     */
    private final JSONArray mAppliedDealsMixedToUpload;
    private final SQLiteDatabase mDatabase;

    /**
     * Number of reply entries processed by parseData, used as the progress and summary numerator;
     * it is never reset within an instance.
     */
    private int count = 0;

    /**
     * Runs the same query the uploader would run and reports whether it yields at least one row; a
     * JSONException gives false instead of propagating, and a null transId checks every pending
     * row.
     */
    public static boolean hasAppliedDealsMixedToUpload(Context context, String transId) {
        try {
            return getAppliedDealsMixedAsJSONArray(context, transId).length() > 0;
        } catch (JSONException exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Reads from the readable database; integer columns go through getInt and text columns through
     * getString, one JSON object per row, and an empty result gives an empty array.
     */
    private static JSONArray getAppliedDealsMixedAsJSONArray(Context context, String transId) throws JSONException {
        final SQLiteDatabase databaseRead = RenbedorDatabase.getInstance(context).getReadableDatabase();
        String whereStatement;
        String[] whereArgs = null;

        // For example, transId "T1" queries uploaded=0 AND transaction_id=? with the bound
        // argument "T1".
        if (transId != null) {
            whereStatement = "uploaded=0 AND transaction_id=?";
            whereArgs = new String[]{transId};
        } else {
            whereStatement = "uploaded=0";
        }
        Cursor cursor = databaseRead.query("deals_mixed_applied", null, whereStatement, whereArgs, null, null, null);

        JSONArray appliedDealsMixedData = new JSONArray();

        while (cursor.moveToNext()) {
            JSONObject object = new JSONObject();
            object.put(JSON_ID, cursor.getInt(cursor.getColumnIndex("id")));
            object.put(JSON_DEALS_MIXED_ID, cursor.getInt(cursor.getColumnIndex("deals_mixed_id")));
            object.put(JSON_DEALS_MIXED_CODE, cursor.getString(cursor.getColumnIndex("deals_mixed_code")));
            object.put(JSON_DEALS_MIXED_NAME, cursor.getString(cursor.getColumnIndex("deals_mixed_name")));
            object.put(JSON_TRANSACTION_ID, cursor.getString(cursor.getColumnIndex("transaction_id")));
            object.put(JSON_VISIT_ID, cursor.getString(cursor.getColumnIndex("visit_id")));
            object.put(JSON_BRANCH_ID, cursor.getInt(cursor.getColumnIndex("branch_id")));
            object.put(JSON_BRANCH_CODE, cursor.getString(cursor.getColumnIndex("branch_code")));
            object.put(JSON_BRANCH_NAME, cursor.getString(cursor.getColumnIndex("branch_name")));
            object.put(JSON_ACCOUNT_ID, cursor.getInt(cursor.getColumnIndex("account_id")));
            object.put(JSON_ACCOUNT_NAME, cursor.getString(cursor.getColumnIndex("account_name")));
            object.put(JSON_ACCOUNT_CODE, cursor.getString(cursor.getColumnIndex("account_code")));
            object.put(JSON_DATE_RECEIVED, cursor.getString(cursor.getColumnIndex("date_received")));
            object.put(JSON_USER_ID, cursor.getInt(cursor.getColumnIndex("user_id")));
            object.put(JSON_APPLIED_FROM, cursor.getInt(cursor.getColumnIndex("applied_from")));
            object.put(JSON_APPLIED_UNIQUE_ID, cursor.getString(cursor.getColumnIndex("applied_unique_id")));

            appliedDealsMixedData.put(object);
        }
        // The cursor is closed only after every row has been copied, so the returned array does
        // not depend on it.
        cursor.close();

        return appliedDealsMixedData;
    }

    /**
     * The database read happens here, so the data is fixed at construction; a JSONException is
     * rethrown as RuntimeException, so construction fails instead of yielding an empty uploader.
     */
    public DealsMixedAppliedUploader(Context context, String transId) {
        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        try {
            mAppliedDealsMixedToUpload = getAppliedDealsMixedAsJSONArray(context, transId);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("Error applied deals mixed to upload");
        }

        // Username and password come from the "renbedor" preferences and are passed through
        // AesHelper.decrypt before being sent; company_id is sent as stored.
        addUploadData("user_name", AesHelper.decrypt(preferences.getString("username", "")));
        addUploadData("password", AesHelper.decrypt(preferences.getString("password", "")));
        addUploadData("company_id", preferences.getString("company_id", ""));
        // All pending rows travel in this one parameter, so a single request covers the whole
        // snapshot.
        addUploadData(PARAM_APPLIED_DEALS_MIXED, mAppliedDealsMixedToUpload.toString());
    }

    @Override
    public boolean hasDataToUpload() {
        return mAppliedDealsMixedToUpload.length() > 0;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/UploadDealsMixed/uploadDealMixedApplied";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_MIXED_APPLIED_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream means no reply body was read; the result then rests only on whether an
        // error was recorded.
        if (inputStream == null) {
            if (hasError()) {
                return false;
            } else {
                return true;
            }
        }

        // Starting at -1 means a reply with no status key is treated as a failure below.
        int status = -1;

        try {
            // Only status and insertedIds are consumed and other top-level keys are skipped;
            // parseData runs as soon as insertedIds is reached, so rows are flagged before status
            // is checked.
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            reader.beginObject();
            while (reader.hasNext()) {
                String string = reader.nextName();
                switch (string) {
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
            setMessage(String.format(mContext.getString(R.string.total_size),
                    count, mAppliedDealsMixedToUpload.length()));
            return false;
        }

        // Only status 0 counts as success; the sync date is set only when none is present yet, so
        // an existing date is kept.
        if (status == 0) {
            if (getSyncDate() == null) {
                setSyncDate(DateTimeUtils.getDateTime());
            }
        } else {
            return false;
        }

        // For example, 8 confirmed entries against a 10-row snapshot give 8 and 10 as the two
        // format values.
        setMessage(String.format(mContext.getString(R.string.total_size),
                count, mAppliedDealsMixedToUpload.length()));

        return true;
    }

    // Marks each local row (matched by the returned system_id) as uploaded and stores its online id.
    private void parseData(JsonReader reader) throws IOException {
        ContentValues values;
        String id;
        int onlineId;

        // Each element carries system_id, the local id column, and online_id; values is rebuilt
        // per element so one row's online_id never carries into the next.
        reader.beginArray();
        while (reader.hasNext()) {
            // Reset for each element; when system_id is absent, the update runs with id "-1".
            onlineId = -1;
            id = "-1";
            reader.beginObject();
            values = new ContentValues();
            // uploaded is set to 1 even when online_id is missing, in which case only the flag
            // changes.
            values.put("uploaded", 1);
            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name) {
                    case JSON_ONLINE_ID:
                        onlineId = reader.nextInt();
                        values.put("online_id", onlineId);
                        break;
                    case JSON_SYSTEM_ID:
                        // For example, system_id 42 becomes the where argument "42" and updates
                        // the row with id=42.
                        id = reader.nextInt() + "";
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            mDatabase.update("deals_mixed_applied", values, "id=?", new String[]{id});
            // count is incremented before the broadcast, so progress runs from 1 up to the number
            // of reply entries, against the snapshot size.
            sendProgressUpdateBroadcast(mContext, ++count,
                    mAppliedDealsMixedToUpload.length(), "Uploading applied deals mixed");
            reader.endObject();
        }
        reader.endArray();

    }
}

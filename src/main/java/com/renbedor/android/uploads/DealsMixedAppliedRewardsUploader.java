/*
 * Uploads the un-uploaded rows of deals_mixed_applied_rewards and records the server's
 * acknowledgement of each one. The constructor snapshots the matching rows, optionally limited to
 * one transaction, as a JSON array. It queues that array with the decrypted credentials and the
 * company id. onDownloadOrUploadComplete reads the response status and passes the insertedIds
 * array to parseData. parseData sets uploaded and online_id on each listed row and advances the
 * count shown in progress broadcasts and the summary.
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

public class DealsMixedAppliedRewardsUploader extends SyncUpload {
    private static final String PARAM_APPLIED_DEALS_MIXED = "applied_deals_mixed_rewards";

    private static final String JSON_ID = "id";
    private static final String JSON_STATUS = "status";
    private static final String JSON_INSERTED_IDS = "insertedIds";
    private static final String JSON_APPLIED_DEAL_UNIQUE_ID = "applied_unique_id";
    private static final String JSON_TRANSACTION_ID = "transaction_id";
    private static final String JSON_VISIT_ID = "visit_id";
    private static final String JSON_DEALS_MIXED_CODE = "deals_mixed_code";
    private static final String JSON_REWARD_CODE = "material_code";
    private static final String JSON_REWARD_NAME = "material_name";
    private static final String JSON_QUANTITY = "quantity";
    private static final String JSON_UOM = "uom";

    private static final String JSON_SYSTEM_ID = "system_id";
    private static final String JSON_ONLINE_ID = "online_id";

    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    /**
     * Captured once in the constructor. Its length is the total for hasDataToUpload, progress and
     * summary messages.
     */
    private final JSONArray mAppliedDealsMixedRewardsToUpload;

    /**
     * Acknowledgement objects handled by parseData, one increment per object.
     */
    private int count = 0;

    /**
     * A JSONException while building the snapshot becomes a RuntimeException before any upload
     * parameter is added.
     */
    public DealsMixedAppliedRewardsUploader(Context context, String transactionId) {
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        try {
            mAppliedDealsMixedRewardsToUpload = getAppliedDealsMixedRewardAsJSONArray(context, transactionId);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("Error getting applied deals mixed rewards to upload");
        }

        // Username and password are decrypted from preferences, and the company id is sent as
        // stored.
        addUploadData("user_name", AesHelper.decrypt(prefs.getString("username", "")));
        addUploadData("password", AesHelper.decrypt(prefs.getString("password", "")));
        addUploadData("company_id", prefs.getString("company_id", ""));
        // The snapshot is sent as one JSON-array string under applied_deals_mixed_rewards.
        addUploadData(PARAM_APPLIED_DEALS_MIXED, mAppliedDealsMixedRewardsToUpload.toString());
    }

    /**
     * Selects the rows with uploaded=0, adding transaction_id=? when a transaction id is given.
     * Null returns all pending rows.
     */
    private JSONArray getAppliedDealsMixedRewardAsJSONArray(Context context, String transactionId) throws JSONException {
        String whereClause = "uploaded=0";
        String[] whereArgs = null;

        if (transactionId != null) {
            whereClause = whereClause + " AND transaction_id=?";
            whereArgs = new String[] { transactionId };
        }

        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getReadableDatabase();
        Cursor cursor = db.query(
                "deals_mixed_applied_rewards",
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

            // Some keys differ from the column names. applied_deal_mixed_unique_id is sent as
            // applied_unique_id, reward_code as material_code and reward_name as material_name. id
            // and quantity are numbers, and the rest are strings.
            obj.put(JSON_ID, cursor.getInt(cursor.getColumnIndex("id")));
            obj.put(JSON_APPLIED_DEAL_UNIQUE_ID, cursor.getString(cursor.getColumnIndex("applied_deal_mixed_unique_id")));
            obj.put(JSON_TRANSACTION_ID, cursor.getString(cursor.getColumnIndex("transaction_id")));
            obj.put(JSON_VISIT_ID, cursor.getString(cursor.getColumnIndex("visit_id")));
            obj.put(JSON_DEALS_MIXED_CODE, cursor.getString(cursor.getColumnIndex("deals_mixed_code")));
            obj.put(JSON_REWARD_CODE, cursor.getString(cursor.getColumnIndex("reward_code")));
            obj.put(JSON_REWARD_NAME, cursor.getString(cursor.getColumnIndex("reward_name")));
            obj.put(JSON_QUANTITY, cursor.getInt(cursor.getColumnIndex("quantity")));
            obj.put(JSON_UOM, cursor.getString(cursor.getColumnIndex("uom")));
            jsonArray.put(obj);
        }
        cursor.close();
        return jsonArray;
    }

    @Override
    public boolean hasDataToUpload() {
        // Uses the constructor snapshot, not the current table.
        return (mAppliedDealsMixedRewardsToUpload.length() > 0);
    }

    @Override
    public String getUrl() {
        return "https://api.salesync.example/api/UploadDealsMixed/uploadAppliedMixedRewards";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_MIXED_APPLIED_REWARDS_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream data) {
        // Without a response body, success means no error was recorded earlier in the SyncUpload
        // base.
        if (data == null) return !hasError();

        // -1 until a status key is read, so its absence counts as failure.
        int status = -1;

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(data, StandardCharsets.UTF_8));
            reader.beginObject();

            // Keys are handled in any order. Rows in insertedIds are updated as they are parsed,
            // before the status is checked.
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
            setMessage(String.format(mContext.getString(R.string.total_size), count, mAppliedDealsMixedRewardsToUpload.length()));
            return false;
        }

        // Any status other than 0 returns false without a summary message.
        if (status != 0) return false;

        // The sync date is only set when none exists yet.
        if (getSyncDate() == null) setSyncDate(DateTimeUtils.getDateTime());
        // For example, if 4 rows were sent and 4 acknowledged, total_size is formatted with 4 and
        // 4.
        setMessage(String.format(mContext.getString(R.string.total_size), count, mAppliedDealsMixedRewardsToUpload.length()));
        return true;
    }

    // Marks each row acknowledged by the server as uploaded and stores its online id.
    private void parseData(JsonReader reader) throws IOException {
        reader.beginArray();

        while (reader.hasNext()) {

            reader.beginObject();

            // uploaded is always set to 1, while online_id is included only when present in the
            // object.
            ContentValues values = new ContentValues();
            // Left at -1 when system_id is missing, so the update then targets id -1.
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

            // Matches system_id against the local id column that was sent under the id key.
            mDatabase.update(
                "deals_mixed_applied_rewards",
                values,
                "id=?",
                new String[] { String.valueOf(systemId) }
            );


            // Advances once per acknowledgement object and broadcasts progress against the
            // snapshot length.
            count = count + 1;
            sendProgressUpdateBroadcast(mContext, count, mAppliedDealsMixedRewardsToUpload.length(), "Uploading applied deals mixed rewards");

            reader.endObject();
        }
        reader.endArray();
    }
}

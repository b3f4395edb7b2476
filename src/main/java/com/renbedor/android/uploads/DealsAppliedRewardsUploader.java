/*
 * Uploads every pending applied-deal reward row in a single request, optionally limited to one
 * transaction. At construction the rows are read into a JSON array and sent as one parameter with
 * the credentials. The streamed reply follows the same pattern as the products uploader. Each
 * insertedIds entry marks its local row as uploaded and stores its online_id, and a status of 0
 * decides success. Several JSON keys differ from the table's column names, so the key constants do
 * not always name columns.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealsAppliedRewardsUploader extends SyncUpload {

    private final static String PARAM_APPLIED_DEALS = "applied_deals_rewards";

    private final static String JSON_INSERTED_IDS = "insertedIds";
    private final static String JSON_ID = "id";
    /**
     * Used only as the outgoing JSON key; the column read is applied_deal_unique_id.
     */
    private final static String JSON_APPLIED_DEAL_UNIQUE_ID = "applied_unique_id";
    private final static String JSON_TRANSACTION_ID = "transaction_id";
    private final static String JSON_VISIT_ID = "visit_id";
    private final static String JSON_DEALS_CODE = "deals_code";
    /**
     * The reward code and name are read from the reward_code and reward_name columns but sent
     * under the material keys.
     */
    private final static String JSON_REWARD_CODE = "material_code";
    private final static String JSON_REWARD_NAME = "material_name";
    private final static String JSON_QUANTITY = "quantity";
    private final static String JSON_UOM = "uom";
    private final static String JSON_ONLINE_ID = "online_id";
    private final static String JSON_SYSTEM_ID = "system_id";
    private final static String JSON_STATUS = "status";

    /**
     * Rows marked as uploaded so far, used as the numerator in progress output.
     */
    private int count = 0;

    private Context mContext;
    private SQLiteDatabase mDatabase;
    private JSONArray mAppliedDealsRewardsToUpload;


    public DealsAppliedRewardsUploader(Context context, String uniqueTransactionId) {
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        // Any JSON failure while building the array is rethrown unchecked, so the object is never
        // left without its array.
        try {
            mAppliedDealsRewardsToUpload = getAppliedDealsAsJSONArray(context, uniqueTransactionId);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("Error getting applied deals rewards to upload");
        }

        // Missing credentials default to empty strings before decryption.
        addUploadData("user_name", AesHelper.decrypt(prefs.getString("username", "")));
        addUploadData("password", AesHelper.decrypt(prefs.getString("password", "")));
        addUploadData("company_id", prefs.getString("company_id", ""));
        addUploadData(PARAM_APPLIED_DEALS, mAppliedDealsRewardsToUpload.toString());
    }

    /**
     * Equivalent to passing a null transaction id, which uploads every pending reward row.
     */
    public DealsAppliedRewardsUploader(Context context) {
        this(context, null);
    }

    private static JSONArray getAppliedDealsAsJSONArray(Context context, String uniqueTransactionId) throws JSONException {
        final String table = "deals_applied_rewards";
        String selection = "uploaded=0";
        String[] selectionArgs = null;
        // For the id "U7" the selection becomes "uploaded=0 AND transaction_id=?" with the
        // argument U7; without an id, only uploaded=0 applies.
        if (uniqueTransactionId != null) {
            selection += " AND transaction_id=?";
            selectionArgs = new String[] {uniqueTransactionId};
        }

        Cursor cursor = RenbedorDatabase
                .getInstance(context)
                .getReadableDatabase()
                .query(table, null, selection, selectionArgs, null, null, null);

        JSONArray jsonArray = new JSONArray();
        while (cursor.moveToNext()) {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put(JSON_ID, cursor.getInt(cursor.getColumnIndex(JSON_ID)));
            // The applied_deal_unique_id column is sent under the applied_unique_id key.
            jsonObject.put(JSON_APPLIED_DEAL_UNIQUE_ID, cursor.getString(cursor.getColumnIndex("applied_deal_unique_id")));
            jsonObject.put(JSON_TRANSACTION_ID, cursor.getString(cursor.getColumnIndex(JSON_TRANSACTION_ID)));
            jsonObject.put(JSON_VISIT_ID, cursor.getString(cursor.getColumnIndex(JSON_VISIT_ID)));
            jsonObject.put(JSON_DEALS_CODE, cursor.getString(cursor.getColumnIndex(JSON_DEALS_CODE)));
            jsonObject.put(JSON_REWARD_CODE, cursor.getString(cursor.getColumnIndex("reward_code")));
            jsonObject.put(JSON_REWARD_NAME, cursor.getString(cursor.getColumnIndex("reward_name")));
            jsonObject.put(JSON_QUANTITY, cursor.getInt(cursor.getColumnIndex(JSON_QUANTITY)));
            jsonObject.put(JSON_UOM, cursor.getString(cursor.getColumnIndex(JSON_UOM)));

            jsonArray.put(jsonObject);
        }

        cursor.close();

        return jsonArray;
    }

    @Override
    public boolean hasDataToUpload() {
        return (mAppliedDealsRewardsToUpload.length() > 0);
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/UploadDeals/uploadAppliedRewards";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_APPLIED_REWARDS_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // With no reply body, the result reflects only whether an error was already recorded.
        if (inputStream == null) return !hasError();

        JsonReader reader;
        // Starts at -1, so a reply missing status fails.
        int status = -1;
        try {
            // The charset is given by name here, so the UnsupportedEncodingException catch below
            // is reachable.
            reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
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
                }
            }
            reader.endObject();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(String.format(mContext.getString(R.string.total_size), count, mAppliedDealsRewardsToUpload.length()));
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(String.format(mContext.getString(R.string.total_size), count, mAppliedDealsRewardsToUpload.length()));
            return false;
        }

        // Rows already marked during parsing keep uploaded = 1 even when this check fails.
        if (status != 0) {
            setMessage(String.format(mContext.getString(R.string.total_size), count, mAppliedDealsRewardsToUpload.length()));
            return false;
        }

        // Only the first successful upload sets the sync date; an existing date is kept.
        if (getSyncDate() == null) {
            setSyncDate(DateTimeUtils.getDateTime());
        }

        setMessage(String.format(mContext.getString(R.string.total_size), count, mAppliedDealsRewardsToUpload.length()));
        return true;
    }

    /**
     * Expects insertedIds to hold objects with system_id, the local row id, and online_id, the
     * server's id.
     */
    private void parseData(JsonReader reader) throws IOException {
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();

            ContentValues cv = new ContentValues();
            cv.put("uploaded", 1);
            // Stays -1 if an entry lacks system_id, in which case the update targets id -1.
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

            // Marks the row and stores its online_id in one update.
            mDatabase.update("deals_applied_rewards", cv, "id=?", new String[]{String.valueOf(idToUpdate)});

            // Pre-incremented, so three entries give broadcasts of 1/3, 2/3 and 3/3.
            sendProgressUpdateBroadcast(mContext, ++count, mAppliedDealsRewardsToUpload.length(), "Uploading applied deals rewards");
            reader.endObject();
        }
        reader.endArray();
    }
}

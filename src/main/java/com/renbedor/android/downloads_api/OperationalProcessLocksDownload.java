/*
 * Downloads operational process lock records in a single request and stores them in the
 * operational_process_locks table, using one SQLite transaction per response. The constructor sets
 * the decrypted credentials and the company id as request parameters. The base SyncDownload calls
 * onDownloadOrUploadComplete with the response, which reads the top-level fields and passes the
 * op_locks array to parseData. parseData writes each record keyed by group_id, uses isExisted to
 * choose between update and insert, and broadcasts progress. There is no paging and no last-sync
 * parameter.
 */
package com.renbedor.android.downloads_api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class OperationalProcessLocksDownload extends SyncDownload {

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_TOTAL_DATA_COUNT = "data_count";
    private static final String JSON_CURRENT_SERVER_DATE = "current_server_date";
    private static final String JSON_OP_LOCKS = "op_locks";

    private static final String JSON_FIELD_ID = "id";
    private static final String JSON_FIELD_COMPANY_ID = "company_id";
    private static final String JSON_FIELD_USER_ID = "user_id";
    private static final String JSON_FIELD_LOCK_TYPE = "lock_type";
    private static final String JSON_FIELD_LOCK_OPTION = "lock_option";
    private static final String JSON_FIELD_DATE_LOCKED = "date_locked";
    private static final String JSON_FIELD_GROUP_ID = "group_id";

    private static final String PARAM_USERNAME = "username";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_COMPANY_ID = "company_id";

    private SQLiteDatabase mDatabase;
    private Context mContext;

    /**
     * Set from data_count in the response and used as the total in progress broadcasts.
     */
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    public OperationalProcessLocksDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam(PARAM_USERNAME, AesHelper.decrypt(prefs.getString("username", null)));
        setParam(PARAM_PASSWORD, AesHelper.decrypt(prefs.getString("password", null)));
        setParam(PARAM_COMPANY_ID, prefs.getString("company_id", null));
    }

    @Override
    public String getUrl() {
        return "https://api.vendor.example/api/DownloadOperationalProcess/download_op_lock";
    }

    @Override
    public String getName() {
        return SyncDataType.OPERATIONAL_PROCESS_LOCKS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // Without a body the download fails, and any open transaction ends without success and is
        // rolled back.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }

        // The counter and the transaction start fresh for each response, so progress restarts at
        // zero.
        mDataCount = 0;
        mDatabase.beginTransaction();

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

            reader.beginObject();
            while (reader.hasNext()) {
                String field = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (field) {
                    case JSON_HAS_ERROR:
                        // A true has_error ends the transaction unsuccessfully, discards any locks
                        // already parsed from this response, and fails the download.
                        if (reader.nextBoolean()) {
                            mDatabase.endTransaction();
                            return false;
                        }
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_CURRENT_SERVER_DATE:
                        // The server date is taken only when no sync date is set yet; otherwise
                        // the value is skipped so the reader stays in step with the stream.
                        if (getSyncDate() == null) setSyncDate(reader.nextString());
                        else reader.skipValue();
                        break;
                    case JSON_OP_LOCKS:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();
            reader.close();
            inputStream.close();

            // Reached only after the whole object has been parsed, so all locks in the response
            // commit together.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        } catch (Exception e) {
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Reads each op_locks object into ContentValues, copying the known fields as strings under
     * their column names and skipping unknown fields. It then stores the record by group_id.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();

        while (reader.hasNext()) {
            ContentValues values = new ContentValues();

            reader.beginObject();

            while (reader.hasNext()) {
                String field = reader.nextName();
                // Null values are skipped before the switch, so a null field leaves that column
                // out of the insert or update instead of writing null.
                boolean isNullToken = reader.peek() == JsonToken.NULL;
                if (isNullToken) {
                    reader.skipValue();
                    continue;
                }
                switch (field) {
                    case JSON_FIELD_ID:
                        values.put("online_id",
                                isNullToken? null : reader.nextString());
                        break;
                    case JSON_FIELD_COMPANY_ID:
                        values.put("company_id",
                                isNullToken? null : reader.nextString());
                        break;
                    case JSON_FIELD_USER_ID:
                        values.put("user_id",
                                isNullToken? null : reader.nextString());
                        break;
                    case JSON_FIELD_LOCK_TYPE:
                        values.put("lock_type",
                                isNullToken? null : reader.nextString());
                        break;
                    case JSON_FIELD_LOCK_OPTION:
                        values.put("lock_option",
                                isNullToken? null : reader.nextString());
                        break;
                    case JSON_FIELD_DATE_LOCKED:
                        values.put("date_locked",
                                isNullToken? null : reader.nextString());
                        break;
                    case JSON_FIELD_GROUP_ID:
                        values.put("group_id",
                                isNullToken? null : reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();

            // Locks are matched on group_id: a group keeps one lock row, which a newer lock for
            // that group replaces (OperationalProcessMain reads only the first row's lock_option).
            String groupId = values.getAsString("group_id");
            boolean isExisted = isExisted(groupId);

            if (isExisted) {
                mDatabase.update("operational_process_locks", values,
                        "group_id=?", new String[]{groupId});
            } else {
                mDatabase.insert("operational_process_locks", null, values);
            }

            // Pre-increment reports the count including this record, so after n records the last
            // broadcast sends n. The counter is reset at the start of each response.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount,
                    "Downloading operational process locks...");
        }

        reader.endArray();
    }

    /**
     * Reports whether any row already holds this group_id; parseData uses the answer to choose
     * between update and insert.
     */
    public boolean isExisted(String groupId) {
        boolean isExisted = false;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM operational_process_locks WHERE group_id=?",
                new String[]{groupId});

        if (cursor.getCount() > 0) isExisted = true;
        cursor.close();
        return isExisted;
    }
}

/*
 * Downloads operational process locks in a single response and upserts them into
 * operational_process_locks, keyed by group_id, inside one transaction. The constructor decrypts
 * the stored credentials and sets them, with the company id, as request parameters.
 * onDownloadOrUploadComplete reads the top-level keys. A true has_error rolls back and stops,
 * data_count sets the progress total, current_server_date sets the sync date only when none is
 * set, and op_locks is handed to parseData. There is no paging, so each response commits on its
 * own.
 */
package com.renbedor.android.downloads;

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

public class OperationalProcessLocksDownload extends SyncDownload{

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String PARAM_USERNAME = "username";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_COMPANY_ID = "company_id";

    //JSON Names
    private static final String JSON_OP_LOCKS = "op_locks";
    private static final String JSON_CURRENT_SERVER_DATE = "current_server_date";
    private static final String JSON_TOTAL_DATA_COUNT = "data_count";
    private static final String JSON_FIELD_ID = "id";
    private static final String JSON_FIELD_COMPANY_ID = "company_id";
    private static final String JSON_FIELD_LOCK_TYPE = "lock_type";
    private static final String JSON_FIELD_GROUP_ID = "group_id";
    private static final String JSON_FIELD_LOCK_OPTION = "lock_option";
    private static final String JSON_FIELD_USER_ID = "user_id";
    private static final String JSON_FIELD_DATE_LOCKED = "date_locked";

    /**
     * Progress counters: the total comes from data_count and the count grows by one for each
     * stored lock.
     */
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private Context mContext;
    private SQLiteDatabase mDatabase;

    public OperationalProcessLocksDownload(Context context) {
        this.mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences prefs = this.mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Credentials are stored encrypted in the app's private preferences and are decrypted
        // before use.
        String username = AesHelper.decrypt(prefs.getString("username", null));
        String password = AesHelper.decrypt(prefs.getString("password", null));
        String finalUsername = username;
        String finalPassword = password;
        String companyId = prefs.getString("company_id", null);

        setParam(PARAM_USERNAME, finalUsername);
        setParam(PARAM_PASSWORD, finalPassword);
        setParam(PARAM_COMPANY_ID, companyId);
    }

    /**
     * Returns true only when the whole response has been parsed and committed; any false result
     * leaves the table as it was before the call.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (inputStream == null) {
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }

        // A new transaction is opened for each response, unlike the paged downloads, which reuse
        // one across pages.
        mDatabase.beginTransaction();

        try {

            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_HAS_ERROR:
                        // A true has_error ends the transaction unsuccessfully, which discards any
                        // op_locks rows already written from earlier in the same object.
                        if (reader.nextBoolean()) {
                            mDatabase.endTransaction();
                            return false;
                        }
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_CURRENT_SERVER_DATE:
                        // An existing sync date wins. Otherwise the value is still skipped, so the
                        // reader stays positioned on the next key.
                        if(getSyncDate() == null) setSyncDate(reader.nextString());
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
            // The commit happens only after the closing brace of the object has been read, so a
            // truncated response rolls back.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        } catch (Exception ex) {
            // A parse or database exception rolls back and stores the exception text through
            // setMessage.
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(ex.getMessage());
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Maps each lock object onto table columns, with id stored as online_id. Rows are matched by
     * group_id rather than by id, so two locks with the same group_id leave one row holding the
     * values of the later one.
     */
    private void parseData(JsonReader reader) throws Exception {
        ContentValues values;
        reader.beginArray();
        while (reader.hasNext()) {
            values = new ContentValues();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                boolean isNull = false;
                if (reader.peek() == JsonToken.NULL) isNull = true;
                // A null field is left out of the values, so an update keeps that column's stored
                // value and an insert leaves it to the table default.
                if (isNull) {
                    reader.skipValue();
                }else{
                    switch (name) {
                        case JSON_FIELD_ID:
                            values.put("online_id", isNull ? null : reader.nextString());
                            break;
                        case JSON_FIELD_COMPANY_ID:
                            values.put("company_id", isNull ? null : reader.nextString());
                            break;
                        case JSON_FIELD_LOCK_TYPE:
                            values.put("lock_type", isNull ? null : reader.nextString());
                            break;
                        case JSON_FIELD_GROUP_ID:
                            values.put("group_id", isNull ? null : reader.nextString());
                            break;
                        case JSON_FIELD_LOCK_OPTION:
                            values.put("lock_option", isNull ? null : reader.nextString());
                            break;
                        case JSON_FIELD_USER_ID:
                            values.put("user_id", isNull ? null : reader.nextString());
                            break;
                        case JSON_FIELD_DATE_LOCKED:
                            values.put("date_locked", isNull ? null : reader.nextString());
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
            }
            reader.endObject();

            String group_id = values.getAsString("group_id");

            if (isExisted(group_id)) {
                mDatabase.update("operational_process_locks", values, "group_id=?", new String[]{group_id});
            } else {
                mDatabase.insert("operational_process_locks", null, values);
            }

            // The post-increment passes the count before this lock, so the first lock reports 0
            // and the last reports one less than the total.
            sendProgressUpdateBroadcast(mContext, mDataCount++, mTotalDataCount, "Downloading operational process locks...");
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/DownloadOperationalProcess/download_op_lock_old";
    }

    @Override
    public String getName() {
        return SyncDataType.OPERATIONAL_PROCESS_LOCKS.toString();
    }

    /**
     * Reports whether any row already has this group_id; only the count of matching rows is
     * checked.
     */
    public boolean isExisted(String groupId) {
        Cursor cur = mDatabase.rawQuery("SELECT * FROM operational_process_locks WHERE group_id=?",
                new String[] {groupId});

        if (cur.getCount() > 0) {
            cur.close();
            return true;
        }

        cur.close();
        return false;
    }
}

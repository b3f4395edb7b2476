/*
 * Downloads the company KPI list in a single response and applies it to the kpi table inside one
 * transaction. Each KPI object is upserted through a precompiled INSERT OR REPLACE, or deleted by
 * kpi_id when its deleted_status is 1. The compiled statement is created in the constructor,
 * shared by every row, and closed when the response has been handled, so each object handles one
 * download.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Download Kpis and store in table
 */
public class KpiDownload extends SyncDownload {

    private Context mContext;
    /**
     * Bound and executed once per KPI row and cleared after each; closed in the finally block of
     * onDownloadOrUploadComplete.
     */
    private SQLiteStatement mInsertStatement;


    private static final String JSON_KPI = "company_kpi_lists";
    private static final String JSON_KPI_DATA = "kpi_lists";


    private static final String JSON_KPI_ID = "id";
    private static final String JSON_KPI_SHORT_NAME = "short_name";
    private static final String JSON_KPI_LABEL = "label";
    private static final String JSON_KPI_DELETED_STATUS = "deleted_status";


    private SQLiteDatabase mDatabase;
    private String mLastSyncDateTime;

    /**
     * Key for the server's sync date, which parseData records as this object's sync date.
     */
    private static final String JSON_LAST_SYNC = "last_sync";


    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    private boolean updatedLastSyncDateTime = false;

    /**
     * The stored credentials and company id are read with null defaults and the username and
     * password are decrypted. The last local sync time is sent so the server can limit the list.
     */
    public KpiDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String date = getLastSyncTime(mContext);
        setSyncDate(date);

        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", date);

        mInsertStatement = mDatabase.compileStatement(getInsertQuery());

    }

    @Override
    public String getUrl() {
        return "https://api.syncservice.example/api/DownloadOldFieldDataCaptures/downloadKpi/";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // With no response the statement is closed here as well, because the finally block below
        // is not reached on this path.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mInsertStatement.close();
            return false;
        }
        // No paging here, so every response opens and closes its own transaction.
        mDatabase.beginTransaction();
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();

            while (reader.hasNext()) {
                String key = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (key) {
                    case "has_error":
                        // A true has_error ends the transaction unmarked, discarding rows parsed
                        // so far; the finally block still closes the statement.
                        if (reader.nextBoolean()) {
                            mDatabase.endTransaction();
                            return false;
                        }
                        break;
                    case JSON_KPI_DATA:
                        parseData(reader);
                        break;
                    case JSON_LAST_SYNC:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            reader.close();
            inputStream.close();

            // Reached only when the whole body parsed without error, so all upserts and deletes
            // commit together.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        } catch (Exception e) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path through the try, including the early has_error return, so a later
            // call on this object cannot reuse the statement.
            mInsertStatement.close();
        }
        return true;
    }

    /**
     * Binds each KPI object's fields by position, then either deletes by id or executes the
     * upsert. Bindings are cleared after every row.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();

        while (reader.hasNext()) {

            //save the last sync datetime from server
            //only set it when there is an update to db
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            boolean isDelete = false;
            // Stays -1 if the object has no id, so a delete then targets kpi_id -1.
            int id = -1;

            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (key) {
                    case JSON_KPI_ID:
                        id = reader.nextInt();
                        // Positions 1 to 3 match kpi_id, short_name and label in the insert query;
                        // position 4, deleted_status, is never bound and is inserted as NULL.
                        mInsertStatement.bindLong(1, id);
                        break;
                    case JSON_KPI_SHORT_NAME:
                        mInsertStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_KPI_LABEL:
                        mInsertStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_KPI_DELETED_STATUS:
                        isDelete = reader.nextInt() == 1;
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            // deleted_status 1 deletes the row; any other value, or no status at all, upserts it.
            if (isDelete)
                mDatabase.delete("kpi", "kpi_id = ? ", new String[]{String.valueOf(id)});
            else
                mInsertStatement.execute();
            // Clearing after each row stops a field missing from the next object from reusing this
            // row's value. Cleared parameters bind as NULL in SQLite.
            mInsertStatement.clearBindings();

            ++mDataCount;

            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_kpi));

        }
        reader.endArray();
    }


    @Override
    public String getName() {
        return SyncDataType.KPI_DOWNLOAD.toString();
    }

    /**
     * INSERT OR REPLACE makes a repeated kpi_id overwrite the existing row instead of failing on
     * the conflict.
     */
    private String getInsertQuery() {

        return "INSERT OR REPLACE INTO kpi (kpi_id,short_name,label,deleted_status) VALUES (?,?,?,?)";
    }
}

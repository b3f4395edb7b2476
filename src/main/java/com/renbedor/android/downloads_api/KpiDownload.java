/*
 * Downloads the company KPI list in one response and mirrors it into the local kpi table. Items
 * flagged as deleted are removed; all other items are inserted or replaced. The constructor
 * registers the last sync time and credentials with setParam and compiles one reusable insert
 * statement. onDownloadOrUploadComplete opens a transaction, hands the kpi_lists array to
 * parseData, and commits only if the whole body parses and has_error is never true. parseData
 * rebinds the shared statement for each item, clears it afterward, and sends a progress broadcast
 * per item.
 */
package com.renbedor.android.downloads_api;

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

public class KpiDownload extends SyncDownload
{
    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Compiled once and reused for every item; its bindings are cleared after each item.
     */
    private SQLiteStatement mInsertStatement;
    /**
     * mDataCount is incremented per processed item and is sent together with mTotalDataCount in
     * each progress broadcast.
     */
    private int mTotalDataCount = 0, mDataCount = 0;
    private boolean updatedLastSyncDateTime = false;
    private String mLastSyncDateTime;
    private static final String JSON_KPI = "company_kpi_lists";
    private static final String JSON_KPI_DATA = "kpi_lists";
    private static final String JSON_KPI_ID = "id";
    private static final String JSON_KPI_SHORT_NAME = "short_name";
    private static final String JSON_KPI_LABEL = "label";
    private static final String JSON_KPI_DELETED_STATUS = "deleted_status";
    private static final String JSON_LAST_SYNC = "last_sync";

    public KpiDownload(Context context){
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        String lastDownloadDateTime = getLastSyncTime(mContext);
        setSyncDate(lastDownloadDateTime);

        final SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(sharedPreferences.getString(
                "username", null)));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString(
                "password", null)));
        setParam("company_id", sharedPreferences.getString(
                "company_id", null));
        setParam("last_download_date_time", lastDownloadDateTime);

        // Compiling requires the kpi table to exist with the four columns named in getInsertQuery.
        mInsertStatement = mDatabase.compileStatement(getInsertQuery());
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadFieldDataCaptures/downloadKpi/";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {

        if(inputStream == null) {
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }

        // Each call opens its own transaction, so the whole response commits or rolls back
        // together.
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
                    case JSON_KPI_DATA:
                        parseData(reader);
                        break;
                    case "has_error":
                        // A true has_error ends the transaction without success, undoing any rows
                        // parseData already wrote if kpi_lists came earlier in the stream.
                        if (reader.nextBoolean()) {
                            mDatabase.endTransaction();
                            return false;
                        }
                        break;
                    case JSON_LAST_SYNC:
                        // parseData uses this value at its first item, so last_sync must come
                        // before kpi_lists to be the date it records.
                        mLastSyncDateTime = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            reader.close();
            inputStream.close();

            // This is reached only when the whole object parsed without an error flag or
            // exception.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
            return true;
        } catch (Exception e) {
            // An exception ends the transaction without success, so no item from this response is
            // kept.
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the kpi_lists array and binds id, short_name and label to positions 1 to 3. After each
     * object it either deletes the KPI or executes the insert, then sends a progress broadcast.
     */
    private void parseData(JsonReader reader) throws Exception{
        reader.beginArray();

        while (reader.hasNext()){
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
            // id stays -1 when the object has no id: a deleted item then targets kpi_id -1, while
            // an insert leaves position 1 unbound. deleted_status defaults to 0, so an item
            // without that key is stored.
            int id = -1, deleted_status = 0;
            while (reader.hasNext()){
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name){
                    case JSON_KPI_ID:
                        id = reader.nextInt();
                        mInsertStatement.bindLong(1, id);
                        break;
                    case JSON_KPI_SHORT_NAME:
                        mInsertStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_KPI_LABEL:
                        mInsertStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_KPI_DELETED_STATUS:
                        // Only the value 1 counts as deleted; any other number, such as 2, is
                        // treated as 0 and the item is stored.
                        if (reader.nextInt() == 1) {
                            deleted_status = 1;
                        } else {
                            deleted_status = 0;
                        }
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            // deleted entries are removed locally instead of being stored
            if(deleted_status != 0) {
                // A deleted entry never reaches execute, so the id, short name and label bound for
                // it are simply dropped by clearBindings.
                mDatabase.delete("kpi", "kpi_id = ? ", new String[]{String.valueOf(id)});
            } else {
                // Position 4 is bound only on this branch, where deleted_status is always 0, so
                // stored rows carry deleted_status 0.
                mInsertStatement.bindLong(4, deleted_status);
                mInsertStatement.execute();
            }
            // Clearing resets all positions to null, so a field missing from the next item is
            // written as null rather than as this item's value.
            mInsertStatement.clearBindings();
            // The counter is pre-incremented, so the first item reports 1.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, mContext.getResources()
                    .getString(R.string.sync_msg_download_kpi));
        }

        reader.endArray();
    }

    private String getInsertQuery() {
        // On a uniqueness conflict, OR REPLACE deletes the conflicting row and inserts the new one
        // instead of failing.
        return "INSERT OR REPLACE INTO kpi (kpi_id,short_name,label,deleted_status) VALUES (?,?,?,?)";
    }

    @Override
    public String getName() {
        return  SyncDataType.KPI_DOWNLOAD.toString();
    }
}

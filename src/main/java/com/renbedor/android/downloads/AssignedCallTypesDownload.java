/*
 * Downloads assigned call types from the sync server as paged JSON and mirrors them into the
 * assigned_call_types table. Each page is handled by onDownloadOrUploadComplete, which reads the
 * paging fields and the error flag and passes the AssignedCallType array to parseData. parseData
 * runs a single precompiled INSERT OR REPLACE statement for each record, or deletes by id when
 * deleted_status is 1. One transaction spans all pages, and the next page is requested through
 * startDownloadOrUpload. The transaction commits after the last page and rolls back on a null
 * response, when has_error is true, or on an exception.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class AssignedCallTypesDownload extends SyncDownload {

    private final String JSON_IS_SUCCESS = "success";
    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_MESSAGE = "message";
    private final String JSON_ASSIGNED_CALL_TYPE = "AssignedCallType";
    private final String JSON_ID = "id";
    private final String JSON_UNIQUE_CALL_TYPE = "unique_call_type";
    private final String JSON_COMPANY_ID = "company_id";
    private final String JSON_SCHEDULE_REFERENCE_ID = "schedule_reference_id";
    private final String JSON_CALL_TYPE_NAME = "call_type_name";
    private final String JSON_EDITOR_USER = "editor_user";
    private final String JSON_DELETED_STATUS = "deleted_status";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    /**
     * The seven placeholders follow the column list; parseData binds indexes 1 to 7 in the same
     * order. deleted_status is never bound here because deleted rows go through the delete path
     * instead.
     */
    private static final String INSERT_SQL =
            "INSERT OR REPLACE INTO assigned_call_types(id,unique_call_type,company_id,schedule_reference_id,call_type_name,editor_user,deleted_status) VALUES (?, ?, ?, ?, ?, ?, ?)";
    private Context mContext;
    /**
     * Holds total_page; it stays 0 if the key is missing, which makes the first page also the
     * last.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Cumulative count of processed records across pages, used for the progress broadcast.
     */
    private int mDataCount = 0;
    /**
     * Guards the one-time switch of the sync date to the server's current date.
     */
    private boolean updatedLastSyncDateTime = false;
    private String mLastSyncDateTime;
    private SQLiteDatabase mDatabase;
    private final SQLiteStatement mStatement;


    public AssignedCallTypesDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        // The stored last sync time is sent to the server and also kept as the sync date in case
        // no record arrives.
        String lastSyncTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncTime);
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastSyncTime);
        // Compiled once in the constructor and rebound for each record; the final field keeps this
        // single statement for the instance's lifetime.
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public String getUrl() {
		return "https://api.sync-server.example/api/DownloadAssignedCallTypes/download_old";


    }

    @Override
    public String getName() {
        return SyncDataType.ASSIGNED_CALL_TYPES_DOWNLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream response) {
        // A null response ends any open transaction without commit, discarding rows from earlier
        // pages.
        if(response == null) {
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }
        // Later pages write inside the transaction opened on page 1.
        if(mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(response, "UTF-8"));
            reader.beginObject();
            boolean isSuccess = false;
            String message = "";
            while(reader.hasNext()) {
                String jsonKey = reader.nextName();
                JsonToken token = reader.peek();
                // Null values are skipped before the switch, so typed reads never meet a JSON
                // null.
                if(token == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch(jsonKey) {
                    case JSON_HAS_ERROR:
                        // Holds the has_error value: when it is true, the message is stored below
                        // and the download stops.
                        isSuccess = reader.nextBoolean();
                        break;
                    case JSON_MESSAGE:
                        message = reader.nextString();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_ASSIGNED_CALL_TYPE:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }

            }
            reader.endObject();
            // The reader and stream are closed before any branch, so the next page opens a fresh
            // stream.
            reader.close();
            response.close();

            // A true has_error ends the transaction without commit, rolling back all pages, and
            // returns false.
            if(isSuccess) {
                setMessage(message);
                mDatabase.endTransaction();
                return false;
            }


            // With total_page 2, page 1 gives 1<2 and requests ?page=2; page 2 gives 2<2, so it
            // falls through to commit.
            if(mCurrentPage++ < mPageCount) {
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            }

            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();

        } catch (Exception e) {
            // Any parse or database failure rolls back and records the exception text as the
            // message.
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }




        return true;
    }

    /**
     * Processes the AssignedCallType array one object at a time, binding fields as their keys
     * appear.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // The server date takes effect only if current_server_date preceded the array in the
            // response; an empty array keeps the previous sync date.
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            boolean isDeleted = false;
            int onlineId = -1;
            while (reader.hasNext()) {
                String jsonKey = reader.nextName();
                JsonToken token = reader.peek();
                if (token == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (jsonKey) {
                    case JSON_ID:
                        onlineId = reader.nextInt();
                        mStatement.bindLong(1, onlineId);
                        break;
                    case JSON_UNIQUE_CALL_TYPE:
                        mStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_COMPANY_ID:
                        mStatement.bindLong(3, reader.nextInt());
                        break;
                    case JSON_SCHEDULE_REFERENCE_ID:
                        mStatement.bindString(4, reader.nextString());
                        break;
                    case JSON_CALL_TYPE_NAME:
                        mStatement.bindString(5, reader.nextString());
                        break;
                    case JSON_EDITOR_USER:
                        mStatement.bindString(6, reader.nextString());
                        break;
                    case JSON_DELETED_STATUS:
                        // Only 1 means deleted; any other value leads to an upsert.
                        isDeleted = reader.nextInt() == 1;
                        break;
                    default:
                        reader.skipValue();
                        break;

                }
            }

            reader.endObject();

            /*
            If Data is Delete then delete assigned call type data for received id else insert Data.
             */
            if (isDeleted) {
                // If no id was present, onlineId is still -1, so the delete matches id -1.
                mDatabase.delete("assigned_call_types", "id =? ", new String[]{String.valueOf(onlineId)});
            } else {
                mStatement.execute();
            }
            // Clearing after each record keeps the values from this record out of the next one;
            // keys missing in the next object then insert as NULL.
            mStatement.clearBindings();

            // Uses a fixed label instead of getName(), and the count keeps rising across pages.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Assigned Call Types");
        }
        reader.endArray();

    }
}

/*
 * Downloads warehouse assignments page by page and applies them to the local to_warehouses table,
 * inside one SQLite transaction that spans every page. onDownloadOrUploadComplete reads each
 * page's envelope, requests the next page while more remain, and commits after the last one.
 * parseData turns each record into either a delete or an insert-or-replace keyed by id. Counters,
 * the server date and the open transaction are kept in fields between pages.
 */
package com.renbedor.android.downloads_api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class ToWarehousesDownload extends SyncDownload {
    Context mContext;
    SQLiteDatabase mDatabase;
    /**
     * Server date from current_server_date, handed to setSyncDate when the first record is parsed.
     */
    private String mLastSyncDateTime;
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Makes the server date reach setSyncDate once per instance; a download with no records keeps
     * the date set in the constructor.
     */
    private boolean updatedLastSyncDateTime = false;

    private static final String JSON_HAS_ERROR = "has_error";
    /**
     * Total record count, used as the total in progress broadcasts.
     */
    private static final String JSON_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURR_PAGE = "current_page";
    private static final String JSON_DATA = "ToWarehouses";
    private static final String JSON_TO_WAREHOUSE = "ToWarehouse";
    private static final String JSON_ID = "id";
    private static final String JSON_WAREHOUSE_CODE = "warehouse_code";
    private static final String JSON_ASSIGNMENT_STAT = "assignment_stat";
    private static final String JSON_USER_ID = "user_id";

    /**
     * Makes the last sync time the sync date and a param, and sets the decrypted username and
     * password and the company_id from the preferences; each falls back to an empty string when
     * the preference is missing.
     */
    public ToWarehousesDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        String syncDateTime = getLastSyncTime(mContext);
        setSyncDate(syncDateTime);
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        this.setParam("username",AesHelper.decrypt(prefs.getString("username","")));
        this.setParam("password",AesHelper.decrypt(prefs.getString("password","")));
        this.setParam("company_id",prefs.getString("company_id",""));
        this.setParam("last_download_date_time",syncDateTime);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadWarehouses/downloadWarehouseTo/";
    }

    @Override
    public String getName() {
        return SyncDataType.TO_WAREHOUSES.toString();
    }

    /**
     * Handles one page and returns false on null input, has_error or any exception, each time
     * ending the transaction without committing it, so all pages stored so far are rolled back.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream in) {
        if (in == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }
        // Only the first page opens the transaction, so every page commits or rolls back together.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction();
        JsonReader reader;
        boolean hasError = false;
        try {
            reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                // Once has_error is true, the remaining values are skipped unparsed.
                if (hasError) {
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_CURR_PAGE:
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_DATA:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            in.close();
            if (!hasError) {
                // With total_page 2, page 1 gives 1 < 2 and requests ?page=2; page 2 gives 2 < 2,
                // which is false, so the transaction is committed.
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                }
                else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            }
            else
                mDatabase.endTransaction();
        }
        catch (Exception e) {
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !hasError;
    }

    /**
     * For each record it collects id, warehouse_code and user_id, then deletes or stores the row
     * by id. Null and unknown keys are skipped.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            ContentValues values = new ContentValues();
            reader.beginObject();
            String name;
            boolean isNull;
            // Defaults to delete: only a record whose assignment_stat is present and not 1 is
            // stored. A value of 1, or a missing or null value, removes the row.
            boolean shouldDelete=true;
            while (reader.hasNext()) {
                name = reader.nextName();
                isNull = reader.peek() == JsonToken.NULL;
                if (isNull) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_ID:
                        values.put("id",reader.nextString());
                        break;
                    case JSON_WAREHOUSE_CODE:
                        values.put("warehouse_code",reader.nextString());
                        break;
                    case JSON_ASSIGNMENT_STAT:
                        shouldDelete= (reader.nextInt()==1)?true:false;
                        break;
                    case JSON_USER_ID:
                        values.put("user_id",reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            if(shouldDelete){
                mDatabase.delete("to_warehouses","id=?",new String[]{values.getAsString("id")});
            }
            else {
                // CONFLICT_REPLACE makes the record overwrite any row it conflicts with instead of
                // failing.
                mDatabase.insertWithOnConflict("to_warehouses", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Cumulative count over all pages against the server's total_data_count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading warehouses to");
        }
        reader.endArray();
    }
}

/*
 * Downloads the list of schedule change reasons page by page and mirrors it into the
 * schedule_change_request_reasons table. The constructor loads stored credentials and the last
 * sync time as request parameters and compiles one insert statement. onDownloadOrUploadComplete
 * then runs once per response. On the first page it opens a transaction and clears the table,
 * hands the data array to parseData, and requests the next page until total_page is reached. The
 * transaction is committed only after the last page, so a failure or a has_error response returns
 * the table to its earlier rows.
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

public class ScheduleChangeReasonsDownload extends SyncDownload {

    /**
     * Writable handle shared by the paging callback and parseData; the transaction opened on page
     * one stays open across later pages.
     */
    private SQLiteDatabase mDatabase;
    private SQLiteStatement mInsertStatement;
    /**
     * Total pages reported by the server; it stays 0 if total_page never arrives, which makes the
     * first page also the last.
     */
    private int mPageCount = 0;
    /**
     * Next page to process, counted locally from 1; page 1 is the one that opens the transaction
     * and empties the table.
     */
    private int mCurrentPage = 1;
    private String mLastSyncDateTime;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Makes parseData call setSyncDate with the server date only once, at the first item of the
     * first non-empty data array.
     */
    private boolean updatedLastSyncDateTime = false;

    public ScheduleChangeReasonsDownload(Context context) {
        String lastSyncDateTime = getLastSyncTime(context);
        setSyncDate(lastSyncDateTime);
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDateTime);

        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        // The two placeholders follow the table's column order: position 1 takes the id and
        // position 2 the reason text, and REPLACE overwrites a row whose key conflicts.
        mInsertStatement = mDatabase.compileStatement("INSERT OR REPLACE INTO schedule_change_request_reasons VALUES " +
                "(?,?)");
    }

    @Override
    public String getUrl() {
        return "https://api.salesapp.example/api/DownloadScheduleSettings/downloadScheduleChangeReason";
    }

    @Override
    public String getName() {
        return SyncDataType.SCHEDULE_CHANGE_REASONS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream means the request gave no body; ending a transaction that was never marked
        // successful rolls back any pages already written.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Emptying the table inside the transaction means the old rows come back if a later page
        // fails.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
            mDatabase.delete("schedule_change_request_reasons", null, null);
        }

        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String jsonName = jsonReader.nextName();
                // Null values are skipped so the typed reads below never meet a JSON null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (jsonName) {
                    case "total_page":
                        mPageCount = jsonReader.nextInt();
                        break;
                    case "total_count":
                        mTotalDataCount = jsonReader.nextInt();
                        break;
                    case "has_error":
                        if (jsonReader.nextBoolean()) {
                            if (mDatabase.inTransaction()) {
                                mDatabase.endTransaction();
                            }
                            return false;
                        }
                        break;
                    case "current_server_date":
                        mLastSyncDateTime = jsonReader.nextString();
                        break;
                    case "data":
                        parseData(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
            // With total_page 3, after page 1 the test is 1 < 3, the counter becomes 2 and ?page=2
            // is requested; after page 3 the test 3 < 3 fails and everything is committed.
            if (mCurrentPage++ < mPageCount) {
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            }
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
            return true;
        } catch (Exception e) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    private void parseData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            // mLastSyncDateTime holds whatever current_server_date was read before the data key;
            // if that key comes later in the response, it is still null here.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            jsonReader.beginObject();
            boolean isDeleted = false;
            // Stays -1 when an item has no id, so a deleted item without one targets online_id -1.
            int id = -1;
            while (jsonReader.hasNext()) {
                String jsonName = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (jsonName) {
                    case "deleted":
                        isDeleted = jsonReader.nextBoolean();
                        break;
                    case "id":
                        id = jsonReader.nextInt();
                        mInsertStatement.bindLong(1, id);
                        break;
                    case "reason":
                        mInsertStatement.bindString(2, jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
            if (isDeleted) {
                mDatabase.delete("schedule_change_request_reasons", "online_id = ? ", new String[]{String.valueOf(id)});
            } else {
                mInsertStatement.execute();
            }
            // Clearing resets every placeholder to NULL, so a field missing from the next item is
            // not carried over from this one.
            mInsertStatement.clearBindings();
        }
        jsonReader.endArray();
    }
}

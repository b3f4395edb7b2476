/*
 * Downloads location groups from the sync server page by page and mirrors them into the local
 * location_group table. The constructor loads the stored last sync time and credentials as request
 * parameters. onDownloadOrUploadComplete then parses each page's JSON envelope, keeps the paging
 * counters in fields, and hands the download_data array to parseData, which upserts or deletes one
 * row per element. A transaction begun while mCurrentPage is 1 stays open while later pages are
 * requested, and it commits only after the last page parses without error. A null stream,
 * has_error true or any exception ends it without commit, so the rows written from every page roll
 * back together.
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

public class LocationGroupDownload extends SyncDownload {
    
    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Total pages from total_page. It stays 0 until a response supplies it, so a response without
     * it is treated as the last page.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1 so the first call opens the transaction. Each response's current_page overwrites
     * it, and it is then post-incremented to build the next page request.
     */
    private int mCurrentPage = 1;
    /**
     * Record count reported by data_count in the response.
     */
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Server's last_sync from the response, applied as the sync date when the first record is
     * parsed.
     */
    private String mLastSyncDateTime;
    /**
     * Ensures the sync date is replaced at most once per instance, on the first record of the
     * whole download.
     */
    private boolean updatedLastSyncDateTime = false;

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_DATA_COUNT = "data_count";
    private static final String JSON_LAST_SYNC = "last_sync";
    private static final String JSON_DATA = "download_data";
    private static final String JSON_LG_ID          = "id";
    private static final String JSON_LG_CODE        = "code";
    private static final String JSON_LG_NAME        = "name";
    private static final String JSON_LG_DESCRIPTION = "description";

    /**
     * The stored last sync time becomes the current sync date and is also sent as
     * last_download_date_time. Username and password are kept encrypted in the renbedor
     * preferences and are decrypted before being sent, while company_id is sent as stored.
     */
    public LocationGroupDownload(Context context) {
        mContext    = context;
        mDatabase   = RenbedorDatabase.getInstance(context).getWritableDatabase();

        String lastSyncDate = getLastSyncTime(mContext);
        setSyncDate(lastSyncDate);

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id",preferences.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDate);
    }

    /**
     * The URL to connect
     *
     * @return URL as String
     */
    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadLocationGroup/download_revision/";
    }

    @Override
    public String getName() { return SyncDataType.LOCATION_GROUP.toString();  }

    /**
     * Call on complete download or upload of data to server
     *
     * @param stream InputStream passed as argument
     * @return true if there is no error, else false.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        // A null stream means no response. Any transaction left open by earlier pages is ended
        // without being marked successful, which rolls back their rows.
        if(stream == null){
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            return false;
        }

        //If current page is 1, then start transaction
        if (mCurrentPage == 1) {
            // Later pages reuse this transaction, so rows from all pages commit or roll back
            // together.
            mDatabase.beginTransaction();
        }

        boolean hasError = false;

        try {

            JsonReader reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            reader.beginObject();

            while (reader.hasNext()) {

                // Once has_error reads true, the rest of the response is skipped without being
                // parsed.
                if (hasError) {
                    reader.skipValue();
                    continue;
                }

                String name = reader.nextName();

                // Null values are skipped, which leaves the paging fields at their previous
                // values.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {

                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;

                    case JSON_CURRENT_PAGE:
                        mCurrentPage = reader.nextInt();
                        break;

                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;

                    case JSON_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;

                    case JSON_LAST_SYNC:
                        mLastSyncDateTime = reader.nextString();
                        break;

                    case JSON_DATA:
                        // parseData takes the sync date from mLastSyncDateTime, so it is the
                        // server's value only if last_sync appears before download_data in the
                        // response.
                        parseData(reader);
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();
            reader.close();
            stream.close();

            if(hasError) {
                // Ending without setTransactionSuccessful rolls back every row written since page
                // 1.
                mDatabase.endTransaction();
            }
            else{

                // The post-increment compares the page just processed and then advances. With
                // current_page 1 and total_page 3, 1 < 3, so page 2 is requested and its result is
                // returned with the transaction still open. At current_page 3, 3 < 3 fails and the
                // transaction commits.
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                }

                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
            }

        } catch (Exception e) {
            // Any parse, I/O or database failure rolls back the open transaction and stores the
            // exception message for the caller.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return !hasError;
    }

    /**
     * Parse data and insert to database
     *
     * @param reader JsonReader
     * @throws Exception If parsing or the database write fails
     */
    private void parseData(JsonReader reader) throws Exception {

        reader.beginArray();
        while (reader.hasNext()){

            // An empty array never reaches this, so the sync date loaded by the constructor is
            // kept.
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();

            ContentValues values    = new ContentValues();
            // online_id stays -1 when a record has no id, and that value is still used as the
            // delete key.
            int     online_id       = -1;
            boolean isDeleted       = false;

            while (reader.hasNext()){

                String name     = reader.nextName();
                boolean isNull  = reader.peek() == JsonToken.NULL;

                // Null fields are skipped, so the column is left out of values.
                if(isNull){
                    reader.skipValue();
                    continue;
                }

                switch (name) {

                    case JSON_LG_ID:
                        online_id = reader.nextInt();
                        values.put("online_id", isNull ? null : online_id);
                        break;

                    case JSON_LG_CODE:
                        String code = reader.nextString();
                        values.put("code", isNull ? null : code);
                        break;

                    case JSON_LG_NAME:
                        String name_ = reader.nextString();
                        values.put("name", isNull ? null : name_);
                        break;

                    case JSON_LG_DESCRIPTION:
                        String description = reader.nextString();
                        values.put("description", isNull ? null : description);
                        break;

                    case "deleted":
                        int deleted = reader.nextInt();
                        // Only a deleted value of 1 marks the record for removal; any other number
                        // keeps it.
                        if(deleted == 1) {
                            isDeleted = true;
                        } else {
                            isDeleted = false;
                        }
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }

            // Deleted records remove the local row with the matching online_id and are not
            // inserted. Other records are inserted, replacing any row that conflicts with a unique
            // or primary key constraint of location_group.
            if(isDeleted) {
                mDatabase.delete("location_group",
                        "online_id =? ",
                        new String[]{String.valueOf(online_id)});
            }
            else {
                mDatabase.insertWithOnConflict("location_group",
                        null,
                        values,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }

            reader.endObject();
        }
        reader.endArray();
    }
}

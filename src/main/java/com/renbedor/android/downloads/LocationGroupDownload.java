/*
 * Downloads location groups page by page and rebuilds the location_group table inside one
 * transaction. The first page opens the transaction and deletes every existing row. Each response
 * is parsed for an error flag, paging counters, a sync date and a data array whose objects are
 * inserted with replace-on-conflict. After a page without error, the next page is requested
 * through startDownloadOrUpload while the transaction stays open, and only the last page commits
 * it. An error flag or exception ends the transaction without marking it successful, which rolls
 * back the delete and all earlier pages' inserts.
 */
package com.renbedor.android.downloads;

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

    private static final String JSON_DATA = "download_data";
    private static final String JSON_LAST_SYNC = "last_sync";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_LG_ID = "id";
    private static final String JSON_LG_CODE = "code";
    private static final String JSON_LG_NAME = "name";
    private static final String JSON_LG_DESCRIPTION = "description";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_DATA_COUNT = "data_count";
    private SQLiteDatabase mDatabase;
    private Context mContext;
    /**
     * Paging state lives across the chained page requests of one instance. mCurrentPage is the
     * page being handled, and mPageCount is the total reported by the server, which stays 0 when
     * the server sends none.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    public LocationGroupDownload(Context context){
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences settings = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username",  AesHelper.decrypt(settings.getString("username", null)));
        setParam("password",  AesHelper.decrypt(settings.getString("password", null)));
        setParam("company_id", settings.getString("company_id", null));
        // Sends a fixed value rather than a stored last-sync time. Together with the table being
        // cleared on the first page, this means each run replaces the whole location_group
        // content.
        setParam("last_download_date_time", "0000-00-00");
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadLocationGroup/download_old_v2/";
    }

    @Override
    public String getName() {
        return SyncDataType.LOCATION_GROUP.toString();
    }



    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        // A null stream fails the download after ending any transaction already open on the
        // handle.
        if (stream == null){
            if (mDatabase.inTransaction()){mDatabase.endTransaction();}
            return false;
        }
        boolean hasError = false;
        // Only the first page starts the transaction and clears the table. Later pages add to the
        // rows earlier pages inserted, and everything commits together.
        if (mCurrentPage == 1){
            mDatabase.beginTransaction();
            mDatabase.delete("location_group", null, null);
        }
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                // Once has_error is true, the remaining entries are passed to skipValue instead of
                // being read, so no data array after the flag is inserted.
                if (hasError) {
                    jsonReader.skipValue();
                    continue;
                }
                String name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_HAS_ERROR:
                        hasError = jsonReader.nextBoolean();
                        break;
                    case JSON_CURRENT_PAGE:
                        // The server's page number overrides the local counter, so the next
                        // request follows what the response reports.
                        mCurrentPage = jsonReader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = jsonReader.nextInt();
                        break;
                    case JSON_DATA_COUNT:
                        mTotalDataCount = jsonReader.nextInt();
                        break;
                    case JSON_LAST_SYNC:
                        // An existing sync date wins, and later last_sync values are consumed
                        // unused.
                        if (getSyncDate() == null) {
                            setSyncDate(jsonReader.nextString());
                        } else {
                            jsonReader.skipValue();
                        }
                        break;
                    case JSON_DATA:
                        parseData(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            jsonReader.close();
            stream.close();
            if (!hasError){
                // The post-increment compares the page just handled and then advances. Example:
                // with total_page 3, page 1 checks 1 < 3, mCurrentPage becomes 2 and page 2 is
                // requested. On page 3 the check 3 < 3 fails, so the transaction is committed.
                // Without total_page, mPageCount stays 0 and the first page commits.
                if (mCurrentPage++ < mPageCount){
                    // Returns whatever startDownloadOrUpload reports for the next page, and the
                    // transaction is deliberately left open for it.
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                }else{
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            }else{
                // Ending without setTransactionSuccessful rolls back the delete and every insert
                // made since page 1.
                mDatabase.endTransaction();
            }
        } catch (Exception e) {
            if (mDatabase.inTransaction()){mDatabase.endTransaction();}
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        // Returns false when the server flagged an error and true after a page was handled
        // cleanly.
        return !hasError;
    }

    /**
     * Inserts one location_group row per array element, mapping id to online_id and copying code,
     * name and description. Null or unknown fields are left out of the ContentValues, so on a
     * replace those columns take their defaults rather than keeping old values.
     */
    private void parseData(JsonReader reader) throws Exception{
        reader.beginArray();
        while (reader.hasNext()){
            reader.beginObject();
            ContentValues contentValues = new ContentValues();
            while (reader.hasNext()){
                String fieldName = reader.nextName();
                boolean isNull = reader.peek() == JsonToken.NULL;
                if (isNull){
                    reader.skipValue();
                    continue;
                }
                switch (fieldName){
                    case JSON_LG_ID:
                        contentValues.put("online_id", isNull ? null : reader.nextInt());
                        break;
                    case JSON_LG_CODE:
                        contentValues.put("code", isNull ? null : reader.nextString());
                        break;
                    case JSON_LG_NAME:
                        contentValues.put("name", isNull ? null : reader.nextString());
                        break;
                    case JSON_LG_DESCRIPTION:
                        contentValues.put("description", isNull ? null : reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                }
            }
            // CONFLICT_REPLACE lets an element that conflicts with an existing row overwrite it
            // instead of failing the insert.
            mDatabase.insertWithOnConflict("location_group", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            reader.endObject();
        }
        reader.endArray();
    }

}

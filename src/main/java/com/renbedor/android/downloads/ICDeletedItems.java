/*
 * Downloads the unique ids of inventory counts removed on the server and deletes the matching
 * local inventory_count_informations rows, page by page. The constructor sends credentials, the
 * last sync time and a first-time flag derived from it. onDownloadOrUploadComplete reads each page
 * and passes the ICInformation array to parseData, which deletes rows as it reads them. All pages
 * share one transaction that commits only after the last page; a reported error, a null stream or
 * an exception rolls back everything.
 */
package com.renbedor.android.downloads;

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

public class ICDeletedItems extends SyncDownload {

    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_MESSAGE = "message";
    private final String JSON_IC_INFORMATION = "ICInformation";
    private final String JSON_IC = "InventoryCountInformation";
    private final String JSON_UNIQUE_ID = "unique_id";
    private static final String TOTAL_PAGE = "total_page";
    private static final String TOTAL_DATA_COUNT = "total_data_count";
    private static final String SERVER_DATE = "current_server_date";
    /**
     * Request parameter telling the server whether this device has never synced this data, sent as
     * "1" or "0".
     */
    final String PARAM_IS_FIRST_TIME = "is_first_time_download";

    private int mPageCount = 0;
    /**
     * Advanced locally after each page; unlike the warehouse download, it is never taken from the
     * response.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    SQLiteDatabase mDatabase;
    private Context mContext;
    private boolean updatedLastSyncDateTime = false;

    private String mLastSyncDateTime;


    /**
     * The decrypted username is sent under the key "user_name", and the stored last sync time
     * becomes both the request parameter and this object's initial sync date.
     */
    public ICDeletedItems(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String date = getLastSyncTime(mContext);
        setSyncDate(date);
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(prefs.getString("username", "")));
        setParam("password", AesHelper.decrypt(prefs.getString("password", "")));
        setParam("company_id", prefs.getString("company_id", ""));
        setParam("last_download_date_time", date);

        //if the date = 0000-00-00 00:00:00 then the download is first time use
        String isFirstTime = date.equals("0000-00-00 00:00:00") ? "1" : "0";
        setParam(PARAM_IS_FIRST_TIME, isFirstTime);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Only the first page opens the transaction, so later pages' deletions join it.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction();
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            // has_error does not stop parsing here. The rest of the body is still read and its
            // deletions applied before the rollback below.
            boolean error = false;
            while (reader.hasNext()) {
                String key = reader.nextName();
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }
                switch(key) {
                    case JSON_HAS_ERROR:
                        error = reader.nextBoolean();
                        break;
                    case JSON_MESSAGE:
                        reader.skipValue();
                        break;
                    case SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;

                    case TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;

                    // Deletions run while this array is read, inside the open transaction.
                    case JSON_IC_INFORMATION:
                        parseData(reader);
                        break;

                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            inputStream.close();
            // A reported error discards deletions from this page and all earlier ones.
            if (error) {
                setMessage("Error line 98");
                if (mDatabase.inTransaction()) {
                    mDatabase.endTransaction();
                }
                return false;

            } else {

                // The post-increment compares the page just parsed. With total_page 2, page 1
                // gives 1 < 2 and fetches ?page=2, and page 2 gives 2 < 2 and commits. A missing
                // total_page leaves 0, so the first page commits alone.
                if (mCurrentPage++ < mPageCount)
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            }
        } catch (Exception e) {
            // Any failure while parsing or deleting rolls back all pages and keeps the exception
            // message.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Each object's unique_id deletes the matching rows at once; other fields are skipped, and an
     * object without unique_id changes nothing. No progress broadcast is sent.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();

        while (reader.hasNext()) {

            //save the last sync datetime from server
            //only set it when there is an update to db
            if(!updatedLastSyncDateTime) {
                // Records current_server_date only if it preceded the ICInformation array in the
                // response; otherwise the earlier value stands.
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }
                switch(key) {
                    case JSON_UNIQUE_ID:
                        mDatabase.delete("inventory_count_informations",
                                "unique_id = ? ",new String[]{reader.nextString()});

                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();

        }
        reader.endArray();
    }


    @Override
    public String getUrl() {
        return "https://api.syncservice.example/api/DownloadIcDeletedItems/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.IC_DELETED_ITEMS.toString();
    }

}

/*
 * Downloads, page by page, the unique ids of inventory count records removed on the server and
 * deletes the matching rows from the local inventory_count_informations table. The constructor
 * reads the last sync time and the stored credentials and registers them with setParam.
 * onDownloadOrUploadComplete then reads each page's JSON, hands the ICInformation array to
 * parseData, and requests the next page until total_page is reached. All pages share one database
 * transaction, opened on page 1 and committed only after the last page, so a failure on any page
 * rolls back every deletion made so far.
 */
package com.renbedor.android.downloads_api;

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

public class ICDeletedItems extends SyncDownload
{
    private Context mContext;
    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_MESSAGE = "message";
    private final String JSON_IC_INFORMATION = "ICInformation";
    private final String JSON_IC = "InventoryCountInformation";
    private final String JSON_UNIQUE_ID = "unique_id";
    private static final String TOTAL_PAGE = "total_page";
    private static final String TOTAL_DATA_COUNT = "total_data_count";
    private static final String SERVER_DATE = "current_server_date";
    final String PARAM_IS_FIRST_TIME = "is_first_time_download";
    SQLiteDatabase mDatabase;
    private String mLastSyncDateTime;
    /**
     * mCurrentPage starts at 1 and rises after each page that parses without error. mPageCount
     * comes from total_page and defaults to 0, so a response without it is treated as the last
     * page.
     */
    private int mPageCount = 0, mCurrentPage = 1, mTotalDataCount = 0, mDataCount = 0;
    /**
     * Makes parseData call setSyncDate with the server date only once, on the first array element
     * received across all pages.
     */
    private boolean updatedLastSyncDateTime = false;

    public ICDeletedItems(Context context){
        mContext = context;

        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String lastDownloadDateTime = getLastSyncTime(mContext);
        // The sync date starts as the previous value; parseData replaces it with the server date
        // only if at least one deleted item arrives.
        setSyncDate(lastDownloadDateTime);

        final SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                "renbedor", Context.MODE_PRIVATE);
        // Credentials are stored encrypted and decrypted with AesHelper; a missing key falls back
        // to an empty string.
        setParam("user_name", AesHelper.decrypt(sharedPreferences.getString(
                "username", "")));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString(
                "password", "")));
        setParam("company_id", sharedPreferences.getString(
                "company_id", ""));
        setParam("last_download_date_time", lastDownloadDateTime);
        // Sends "1" when the stored last sync time equals the all-zero timestamp string, and "0"
        // otherwise.
        setParam(PARAM_IS_FIRST_TIME, lastDownloadDateTime.equals("0000-00-00 00:00:00") ? "1" : "0");
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadIcDeletedItems/download";
    }

    @Override
    public String getName() {
        return SyncDataType.IC_DELETED_ITEMS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {

        // Any transaction left open from earlier pages is ended without being marked successful,
        // which discards their deletions.
        if(inputStream == null){
            if(mDatabase.inTransaction())mDatabase.endTransaction();
            return false;
        }

        // Only the first page opens the transaction; later pages run inside that same transaction.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        boolean hasError = false;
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
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_IC_INFORMATION:
                        parseData(reader);
                        break;
                    case TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    // parseData reads this value when it meets the first item. current_server_date
                    // must therefore come before ICInformation in the response to be the date it
                    // records.
                    case SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            inputStream.close();

            if (hasError) {
                setMessage("Error line 95");
                if(mDatabase.inTransaction())mDatabase.endTransaction();
                return false;
            } else {

                // the transaction stays open until the last page has been processed
                if (mCurrentPage++ < mPageCount) {
                    // Example with total_page 3: page 1 checks 1<3 and requests ?page=2; page 2
                    // checks 2<3 and requests ?page=3; page 3 checks 3<3 and commits. The next
                    // request's result becomes this call's result.
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    return true;
                }
            }
        } catch (Exception e) {
            // An exception ends the shared transaction without success, rolling back every page
            // processed so far.
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Walks the ICInformation array and deletes every local row whose unique_id matches each
     * object's unique_id, skipping all other keys. An object without unique_id, or an id with no
     * local row, deletes nothing.
     */
    private void parseData(JsonReader reader) throws Exception {

        reader.beginArray();
        while (reader.hasNext()) {

            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (key) {
                    case JSON_UNIQUE_ID:
                        String uniqueId = reader.nextString();
                        // The delete runs inside the caller's open transaction, so it becomes
                        // permanent only when the last page commits.
                        mDatabase.delete("inventory_count_informations",
                                "unique_id = ? ", new String[]{uniqueId});
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
        }
        reader.endArray();
    }
}

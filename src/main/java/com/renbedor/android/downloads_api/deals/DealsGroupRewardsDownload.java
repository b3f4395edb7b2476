/*
 * Downloads deal group rewards from the sync server page by page and rebuilds the local
 * deals_group_rewards table from them. The constructor gathers the stored credentials and the last
 * sync time as request parameters and compiles one reusable insert. Each response is handled by
 * onDownloadOrUploadComplete, which walks the top-level JSON, passes the download_data array to
 * parseData, and then either requests the next page or commits. The page counters, the cumulative
 * row count and the single open transaction persist between these callbacks until the last page or
 * a failure ends them.
 */
package com.renbedor.android.downloads_api.deals;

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

public class DealsGroupRewardsDownload extends SyncDownload {

    /**
     * Top-level response keys read while walking each page.
     */
    private static final String JSON_DATA = "download_data";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DEALS_GROUP_REWARD = "DealsForm";
    /**
     * Per-row keys bound to insert parameters 1 to 4 in parseData.
     */
    private static final String JSON_ID = "id";
    private static final String JSON_DEALS_CODE = "deals_code";
    private static final String JSON_OPERATOR = "operator";
    private static final String JSON_REWARD_GROUP = "reward_group";

    /**
     * Parameter indexes follow this column list: 1 online_id, 2 deal_code, 3 logical_operator, 4
     * reward_group.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO deals_group_rewards(online_id,deal_code,logical_operator,reward_group) VALUES (?, ?, ?, ?)";
    private final SQLiteStatement mStatement;

    private Context mContext;
    private SQLiteDatabase mDatabase;
    private int mPageCount = 0;
    /**
     * Starts at 1 so the first response opens the transaction. After that it follows the server's
     * current_page plus one.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Guards the one-time sync date update at the first row of the whole download.
     */
    private boolean updatedLastSyncDateTime = false;
    private String mLastSyncDateTime;

    public DealsGroupRewardsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        // The stored sync time becomes the sync date until parseData sees a row, and it is also
        // sent as last_download_date_time.
        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)));
        setParam("company_id", sharedPreferences.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDateTime);

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }


    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // With no stream, any transaction still open from earlier pages is ended unsuccessfully,
        // so nothing from this download is kept.
        if(inputStream == null) {
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }
        if(mCurrentPage == 1) {
            // This transaction opens on the first page and stays open across every later page.
            // The table is cleared inside it, so a failed download rolls the clearing back too.
            mDatabase.beginTransaction();
            mDatabase.delete("deals_group_rewards",null,null);
        }
        boolean hasError = false;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            while(reader.hasNext()) {
                // After has_error is true, the rest of the object, including any later
                // download_data, is skipped.
                if(hasError) {
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();
                // Null values are passed over so that nextInt or nextString is never called on
                // them.
                if(reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_HAS_ERROR :
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_TOTAL_PAGE :
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_CURRENT_PAGE :
                        // The server's value drives the next page number.
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT :
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_SERVER_DATE :
                        // Must precede download_data in the response for parseData to apply this
                        // page's date.
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_DATA :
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
            // Example: total_page 2 and current_page 2 give mCurrentPage 3. Since 3 > 2, the
            // transaction is committed. A response without total_page leaves mPageCount at 0 and
            // commits after one page.
            if(!hasError) {
                mCurrentPage += 1;
                if(mCurrentPage <= mPageCount) {
                    // Returns the outcome of the next page, with the transaction kept open across
                    // it.
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                }  else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            }
            else {
                // Rolls back the clear and all inserted rows, because the transaction was never
                // marked successful.
                mDatabase.endTransaction();
            }
        } catch (Exception e) {
            // Any exception while parsing or inserting discards the whole download and passes the
            // exception message to setMessage.
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !hasError;
    }

    /**
     * Inserts one row per element of download_data and broadcasts progress after each insert.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while(reader.hasNext()) {

            //update sync time
            if(!updatedLastSyncDateTime) {
                // Applied only if the array is non-empty, so an empty response keeps the
                // constructor's sync date.
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if(reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_ID :
                        // A non-integer id makes nextInt throw, sending control to the caller's
                        // catch and rolling back.
                        mStatement.bindLong(1,reader.nextInt());
                        break;
                    case JSON_DEALS_CODE :
                        mStatement.bindString(2,reader.nextString());
                        break;
                    case JSON_OPERATOR :
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_REWARD_GROUP :
                        mStatement.bindLong(4, reader.nextInt());
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            // Clearing the bindings after each insert means a key missing from the next object
            // binds NULL instead of the previous value.
            mStatement.executeInsert();
            mStatement.clearBindings();
            // Cumulative over all pages, so the broadcast compares it with total_data_count for
            // the whole download.
            mDataCount++;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading deals group rewards");
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        // Subsequent pages call this URL with ?page=N appended.
        return "https://api.sync-server.example/api/DownloadDeals/downloadDealsGroupRewards";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_GROUP_REWARDS.toString();
    }
}

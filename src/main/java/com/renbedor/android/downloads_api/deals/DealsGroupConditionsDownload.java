/*
 * Downloads deal group conditions from the sync server page by page and replaces the local
 * deals_group_conditions table with them. The constructor reads the last sync time and stored
 * credentials into request parameters and compiles one insert statement. Each finished response
 * arrives at onDownloadOrUploadComplete, which streams the JSON, hands the download_data array to
 * parseData, and then either requests the next page or commits. One database transaction, opened
 * on page 1, spans every page, so the old rows are deleted and the new rows inserted as a single
 * unit. The page counters, the row counter and the compiled statement are shared across these
 * repeated callbacks.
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

public class DealsGroupConditionsDownload extends SyncDownload {

    /**
     * Keys of the top-level response object, matched in onDownloadOrUploadComplete.
     */
    private static final String JSON_DATA = "download_data";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DEALS_GROUP_CONDITION = "DealsAudience";
    /**
     * Keys of each element of the download_data array, mapped to insert parameters 1 to 4 in
     * parseData.
     */
    private static final String JSON_ID = "id";
    private static final String JSON_DEALS_CODE = "deals_code";
    private static final String JSON_OPERATOR = "operator";
    private static final String JSON_CONDITION_GROUP = "condition_group";

    /**
     * The column order fixes the parameter indexes parseData binds: 1 online_id, 2 deal_code, 3
     * logical_operator, 4 conditional_group.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO deals_group_conditions(online_id,deal_code,logical_operator,conditional_group) VALUES (?, ?, ?, ?)";
    /**
     * Compiled once in the constructor and reused for every row of every page, with its bindings
     * cleared after each row.
     */
    private final SQLiteStatement mStatement;

    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * mPageCount comes from total_page. mCurrentPage is overwritten from current_page and then
     * advanced to choose the next request. mDataCount counts inserted rows across all pages for
     * progress reports.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Makes the response's server date get applied once, at the first data row seen across all
     * pages.
     */
    private boolean updatedLastSyncDateTime = false;
    private String mLastSyncDateTime;

    public DealsGroupConditionsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        // The stored last sync time is set as the sync date and also sent as
        // last_download_date_time, so it stays as the sync date if no rows arrive.
        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The stored credentials pass through AesHelper.decrypt before they are sent. company_id
        // is sent exactly as stored.
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)));
        setParam("company_id", sharedPreferences.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDateTime);

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }


    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream ends any transaction left open by earlier pages without marking it
        // successful, which rolls back the table clear and earlier inserts.
        if(inputStream == null) {
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            return false;
        }
        // Page 1 opens the transaction that spans all pages and clears the table inside it. Later
        // pages reuse that open transaction.
        if(mCurrentPage == 1) {
            mDatabase.beginTransaction();
            mDatabase.delete("deals_group_conditions", null, null);
        }
        boolean hasError = false;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            while(reader.hasNext()) {
                // Once has_error reads true, every remaining top-level value is skipped, including
                // download_data if it comes later.
                if(hasError) {
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();
                // A null value is skipped, so the field keeps its previous value instead of making
                // nextInt or nextString throw.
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
                        // The server's page number replaces the local one, and the next request is
                        // computed from it.
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT :
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_SERVER_DATE :
                        // parseData reads this field, so current_server_date must come before
                        // download_data for that response's date to be used.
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
            // Example: with total_page 3 and current_page 1, mCurrentPage becomes 2 and page 2 is
            // requested. After page 3 it becomes 4 > 3, so the transaction commits. With no
            // total_page, mPageCount stays 0 and the first page commits.
            if(!hasError) {
                mCurrentPage += 1;
                if(mCurrentPage <= mPageCount) {
                    // The next page's result becomes this call's result. The statement and the
                    // transaction stay open for that call.
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                }  else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            }
            else {
                // Ending without setTransactionSuccessful rolls back the table clear and the rows
                // from every page.
                mDatabase.endTransaction();
            }
            mStatement.close();
        } catch (Exception e) {
            // A parse, number-format or database error rolls back the whole download and is
            // reported through setMessage.
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !hasError;
    }

    /**
     * Reads the download_data array and inserts one row per object through the shared statement,
     * broadcasting progress after each row.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while(reader.hasNext()) {

            //update sync time
            if(!updatedLastSyncDateTime) {
                // Runs only when the array has at least one element, so an empty page leaves the
                // constructor's sync date unchanged.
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
                        // nextInt throws if the id is not an integer, which aborts the page and
                        // rolls back the download.
                        mStatement.bindLong(1,reader.nextInt());
                        break;
                    case JSON_DEALS_CODE :
                        mStatement.bindString(2,reader.nextString());
                        break;
                    case JSON_OPERATOR :
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_CONDITION_GROUP :
                        mStatement.bindLong(4, reader.nextInt());
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            // A field missing from an object is bound as NULL, because the previous row's bindings
            // were cleared. INSERT OR REPLACE overwrites a row that conflicts on a unique key.
            mStatement.executeInsert();
            mStatement.clearBindings();
            // The count runs across pages, so progress is measured against total_data_count for
            // the whole download.
            mDataCount++;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading deals group conditions");
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        // Later pages append ?page=N to this URL.
        return "https://api.sync-server.example/api/DownloadOldDeals/downloadDealsGroupConditions";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_GROUP_CONDITIONS.toString();
    }
}

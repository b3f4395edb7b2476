/*
 * Downloads deal-to-branch links page by page and mirrors them in the local deals_branches table,
 * upserting live links and deleting links the server marks as deleted. The constructor sends the
 * previous sync time as last_download_date_time and compiles one reusable insert.
 * onDownloadOrUploadComplete parses each page and passes its download_data array to parseData. All
 * pages share one transaction begun on page 1, committed after the last page and rolled back on
 * any error. The server date read from a response is pushed to setSyncDate once, when the first
 * row of the run is read.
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

public class DealsBranchesDownload extends SyncDownload {
    private static final String JSON_DATA                           = "download_data";
    private static final String JSON_HAS_ERROR                      = "has_error";
    private static final String JSON_MESSAGE                        = "message";
    private static final String JSON_TOTAL_PAGE                     = "total_page";
    private static final String JSON_CURRENT_PAGE                   = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT               = "total_data_count";
    private static final String JSON_SERVER_DATE                    = "current_server_date";
    private static final String JSON_ID                             = "id";
    private static final String JSON_DEAL_ID                        = "deal_id";
    private static final String JSON_BRANCH_ID                      = "branch_id";
    private static final String JSON_DELETED_STATUS                 = "deleted_status";
    private static final String JSON_DEALS_BRANCH                   = "DealsBranch";

    /**
     * INSERT OR REPLACE overwrites a row that conflicts on a unique or primary key instead of
     * failing.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO deals_branches(" +
            "online_id," +                              //1
            "deal_online_id," +                         //2
            "branch_online_id" +                        //3
            ") VALUES (?, ?, ?)";


    /**
     * Stays 0 if total_page is never sent, so the first page is then also the last.
     */
    private int mPageCount   = 0;
    /**
     * Starts at 1 so only the first call begins the transaction; it is replaced by current_page
     * and incremented after each page.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Latest current_server_date read; overwritten on each page, but passed to setSyncDate only
     * once per run.
     */
    private String mLastSyncDateTime;
    private int mDataCount = 0;
    /**
     * Set after the first row is read, so setSyncDate is called from parseData at most once per
     * instance.
     */
    private boolean updatedLastSyncDateTime = false;
    private Context           mContext;
    private SQLiteDatabase    mDatabase;
    private final SQLiteStatement mStatement;


    public DealsBranchesDownload(Context context) {
        super();

        mContext = context;
        com.renbedor.android.main.RenbedorDatabase RenbedorDatabase = com.renbedor.android.main.RenbedorDatabase.getInstance(mContext);
        mDatabase = RenbedorDatabase.getWritableDatabase();

        // The previous sync time is both the sync date until rows arrive and the
        // last_download_date_time request parameter; if no row ever arrives, it stays the sync
        // date.
        String syncDate = getLastSyncTime(mContext);
        setSyncDate(syncDate);

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        setParam("user_name",  AesHelper.decrypt(sharedPreferences.getString("username", null)));
        setParam("password",   AesHelper.decrypt(sharedPreferences.getString("password", null)));
        setParam("company_id", sharedPreferences.getString("company_id", null));

        setParam("last_download_date_time", syncDate);

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A missing stream rolls back any rows from earlier pages by ending the open transaction
        // without marking it successful.
        if(inputStream == null){
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            mStatement.close();
            return false;
        }

        // Only the first page opens the transaction; later pages add to it.
        if(mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        boolean hasError;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

            String name;
            String serverMessage = null;
            hasError = false;
            reader.beginObject();
            while (reader.hasNext()) {
                name = reader.nextName();
                // After has_error, the remaining keys other than message are skipped, and rows
                // already written are rolled back below.
                if(hasError && !JSON_MESSAGE.equals(name)){
                    reader.skipValue();
                    continue;
                }
                // Null values are skipped so typed reads do not throw on them.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_MESSAGE:
                        serverMessage = reader.nextString();
                        break;
                    case JSON_CURRENT_PAGE:
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        // Every page overwrites this, but parseData uses the value only on the
                        // first row of the run, so the date must come before download_data in that
                        // response to be picked up.
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_DATA:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            // Closing the reader also closes the underlying stream reader.
            reader.close();
            inputStream.close();

            if(!hasError){
                // compares the page just handled, then moves on to the next one
                if (mCurrentPage++ < mPageCount) {
                    // Example: total_page 2 requests page 2 after page 1, since 1 < 2; on page 2,
                    // 2 < 2 fails and the commit branch runs.
                    return startDownloadOrUpload(getUrl()+"?page="+mCurrentPage);
                } else {
                    // All pages commit together here, and the statement is closed because no
                    // further rows will be written.
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    mStatement.close();
                }
            }else{
                // Ending without marking success rolls back every row of this run.
                mDatabase.endTransaction();
                mStatement.close();
                setMessage(serverMessage);
            }
        } catch (Exception e) {
            // The transaction is ended only if still open; an error after the commit finds it
            // already closed.
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            mStatement.close();
            return false;
        }
        return !hasError;
    }

    /**
     * Each array element is one link: its fields are read, then the link is either inserted or
     * deleted, then progress is broadcast. The deleted flag and both ids are reset for every
     * element, so one row's values never carry into the next.
     */
    private void parseData(JsonReader reader) throws Exception {

        String name;
        boolean deletedStatus;
        int b_o_id;
        int deal_o_id;
        reader.beginArray();
        while (reader.hasNext()) {

            // The first row of the run sets the sync date from the latest server date read so far;
            // a run with no rows leaves the constructor's value.
            if(!this.updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                this.updatedLastSyncDateTime = true;
            }

            deletedStatus = false;
            b_o_id = -1;
            deal_o_id = -1;
            reader.beginObject();
            while (reader.hasNext()) {
                name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_ID:
                        // The id is bound only for the insert; the delete path does not use it.
                        mStatement.bindLong(1, reader.nextInt());
                        break;
                    case JSON_DEAL_ID:
                        deal_o_id = reader.nextInt();
                        mStatement.bindLong(2, deal_o_id);
                        break;
                    case JSON_BRANCH_ID:
                        b_o_id = reader.nextInt();
                        mStatement.bindLong(3, b_o_id);
                        break;
                    case JSON_DELETED_STATUS:
                        // Only the value 1 marks a link as deleted; any other number keeps it.
                        deletedStatus = reader.nextInt() == 1;
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();

            // A live link is upserted, while a deleted one is removed by matching both branch and
            // deal ids regardless of its online id. An id missing from a deleted row stays -1 in
            // that filter.
            if(!deletedStatus) {
                mStatement.executeInsert();
            }else{
                mDatabase.delete("deals_branches", "branch_online_id=? AND deal_online_id=?",
                        new String[]{String.valueOf(b_o_id), String.valueOf(deal_o_id)});
            }
            // Deleted rows count toward progress too, so the count tracks rows read, not rows
            // inserted.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading deals branches");
            // Clearing after each row resets every placeholder to NULL, so fields missing in the
            // next row are not carried over.
            mStatement.clearBindings();
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsales.example/api/DownloadOldDeals/downloadDealBranches";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_BRANCHES.toString();
    }
}

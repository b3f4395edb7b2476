/*
 * Downloads deal-to-branch links from a paged JSON endpoint and mirrors them into the local
 * deals_branches table. The constructor loads stored credentials and the last sync time into
 * request parameters and compiles one insert statement, which every row reuses. Each response body
 * goes to onDownloadOrUploadComplete, which reads the page header fields and hands the
 * download_data array to parseData, then either requests the next page or finishes. One
 * transaction, begun on page 1, spans all pages, so rows commit only after the last page, and a
 * missing body, server error or exception on any page rolls back all of them.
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

public class DealsBranchesDownload extends SyncDownload {

    /**
     * Writable handle whose transaction stays open between calls to onDownloadOrUploadComplete
     * while pages are still being fetched.
     */
    private SQLiteDatabase mDatabase;
    private String mLastSyncDateTime;
    private Context mContext;

    private int mPageCount = 0;
    /**
     * Starts at 1 so that the first response opens the transaction.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Rows handled so far across all pages, used as the progress numerator.
     */
    private int mDataCount = 0;

    /**
     * Lets the server time replace the sync date only once per instance, on the first row
     * received.
     */
    private boolean updatedLastSyncDateTime = false;

    /**
     * A row that clashes with an existing key overwrites it, so a changed link is updated rather
     * than rejected.
     */
    private static final String INSERT_SQL =
            "INSERT OR REPLACE INTO deals_branches(online_id,deal_online_id,branch_online_id) VALUES (?, ?, ?)";

    /**
     * Compiled once and rebound for each row; it is closed on each path that ends the download.
     */
    private final SQLiteStatement mStatement;

    public DealsBranchesDownload(Context context) {
        this.mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String lastSync = getLastSyncTime(mContext);
        // The previous sync time stays as the sync date unless parseData sees at least one row.
        setSyncDate(lastSync);

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id",preferences.getString("company_id", null));
        setParam("last_download_date_time",lastSync);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public String getUrl() {
        return "https://api.deals-sync.example/api/DownloadDeals/downloadDealBranches";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_BRANCHES.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        // With no body, the transaction is ended without being marked successful, which discards
        // rows written by earlier pages.
        if (is == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            return false;
        }
        // Later pages arrive with mCurrentPage above 1 and write into the transaction already
        // open.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        boolean hasError = false;
        String serverMessage = null;
        try {
            JsonReader jr = new JsonReader(new InputStreamReader(is,"UTF-8"));
            jr.beginObject();
            while (jr.hasNext()) {
                String name = jr.nextName();
                // Once has_error is read as true, every remaining value in the response other than
                // message is skipped, so no more rows are parsed from this page.
                if (hasError && !JSON_MESSAGE.equals(name)) {
                    jr.skipValue();
                    continue;
                }
                if (jr.peek() == JsonToken.NULL) {
                    jr.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_HAS_ERROR:
                        hasError = jr.nextBoolean();
                        break;
                    case JSON_MESSAGE:
                        serverMessage = jr.nextString();
                        break;
                    case JSON_CURRENT_PAGE:
                        // The server's page number overwrites the local counter, and the next-page
                        // test below works from it.
                        mCurrentPage = jr.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = jr.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = jr.nextInt();
                        break;
                    case "current_server_date":
                        mLastSyncDateTime = jr.nextString();
                        break;
                    case "download_data":
                        parseData(jr);
                        break;
                    default:
                        jr.skipValue();
                }
            }
            jr.endObject();
            jr.close();
            is.close();
            if (!hasError) {
                // Remaining pages are fetched inside the same transaction
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    // Marking success before endTransaction is what commits the rows of every page
                    // together.
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    mStatement.close();
                }
            } else {
                // Rolls back this and earlier pages, including rows parsed before has_error was
                // read, and passes on the server's message.
                mDatabase.endTransaction();
                mStatement.close();
                setMessage(serverMessage);
            }
        } catch (Exception e) {
            // Any read, parse or SQL failure rolls back all pages and reports the exception text.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !hasError;
    }

    private static final String JSON_DELETED_STATUS = "deleted";
    private static final String JSON_DEALS_BRANCH = "DealsBranch";
    private static final String JSON_ID = "id";
    private static final String JSON_DEAL_ID = "deal_id";
    private static final String JSON_BRANCH_ID = "branch_id";


    /**
     * Applies each object of the array to the table as soon as it is read, so no page is held in
     * memory as a list.
     */
    private void parseData(JsonReader jr) throws Exception {
        jr.beginArray();
        while (jr.hasNext()) {

            // Takes the current_server_date read so far, so that field has to come before
            // download_data for the server time to be used.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            jr.beginObject();
            boolean delete = false;
            // A missing or null id keeps -1, which is then what the delete below matches on.
            int onlineId = -1;
            int dealsOnlineId = -1;
            int branchOnlineId = -1;
            while (jr.hasNext()) {
                String name = jr.nextName();
                if(jr.peek() == JsonToken.NULL){
                    jr.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_ID:
                        onlineId = jr.nextInt();
                        // Binding as each field appears makes the field order within an object
                        // irrelevant.
                        mStatement.bindLong(1,onlineId);
                        break;
                    case JSON_DEAL_ID:
                        dealsOnlineId = jr.nextInt();
                        mStatement.bindLong(2,dealsOnlineId);
                        break;
                    case JSON_BRANCH_ID:
                        branchOnlineId = jr.nextInt();
                        mStatement.bindLong(3,branchOnlineId);
                        break;
                    case JSON_DELETED_STATUS:
                        // Only 1 deletes; 0 or any other integer keeps the row.
                        delete = jr.nextInt() == 1;
                        break;
                    default:
                        jr.skipValue();
                }
            }
            jr.endObject();
            if (!delete) {
                mStatement.executeInsert();
            } else {
                // Matches on the deal and branch pair, not online_id, so every local row linking
                // that deal to that branch is removed.
                mDatabase.delete("deals_branches", "branch_online_id=? AND deal_online_id=?",
                        new String[]{String.valueOf(branchOnlineId), String.valueOf(dealsOnlineId)});
            }
            // The count carries on across pages, so with total_data_count 250 the updates run from
            // 1/250 to 250/250 however the rows are split.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount,
                    "Downloading deals branches");
            // Without clearing, a field missing from the next object would reuse this row's value
            // instead of binding NULL.
            mStatement.clearBindings();
        }
        jr.endArray();
    }

    private static final String JSON_DATA = "download_data";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_MESSAGE = "message";
}

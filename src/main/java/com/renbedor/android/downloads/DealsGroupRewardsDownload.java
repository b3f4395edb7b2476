/*
 * Downloads deal group reward rows as paged JSON and mirrors them into the local
 * deals_group_rewards table. The constructor turns the stored credentials, company id and last
 * sync time into request parameters and compiles one insert statement. onDownloadOrUploadComplete
 * reads each page's metadata and passes the download_data array to parseData, which inserts rows
 * through that statement. One transaction, opened on page 1, covers every page, so the table is
 * replaced only when all pages arrive without error.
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

/**
 * Deals Group Rewards Download task
 */
public class DealsGroupRewardsDownload extends SyncDownload {

    /**
     * Placeholders 1 to 4 are bound by parseData in this column order, so a new column needs both
     * a placeholder and a matching bind index; a row that clashes with an existing key replaces
     * it.
     */
    private final static String INSERT_SQL = "INSERT OR REPLACE INTO deals_group_rewards(online_id,deal_code,logical_operator,reward_group) " +
            "VALUES (?, ?, ?, ?)";

    private static final String JSON_DATA = "download_data";
    private static final String JSON_ID = "id";
    private static final String JSON_DEALS_GROUP_REWARD = "DealsForm";
    private static final String JSON_DEALS_CODE = "deals_code";
    private static final String JSON_OPERATOR = "operator";
    private static final String JSON_REWARD_GROUP = "reward_group";

    /* json meta key */
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_SERVER_DATE = "current_server_date";


    private Context mContext;
    private final SQLiteStatement mStatement;
    private SQLiteDatabase mDatabase;
    /**
     * mPageCount stays 0 if the response has no total_page, which makes the first page also the
     * last.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1 so the first call opens the transaction; it is then overwritten by the server's
     * current_page and incremented to choose the next page.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * mDataCount counts rows across all pages and is reported against mTotalDataCount in the
     * progress broadcast.
     */
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    /**
     * Makes sure the sync date is moved to the server date only once, on the first row received.
     */
    private boolean updatedLastSyncDateTime = false;

    public DealsGroupRewardsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        // The stored last sync time is kept as the sync date and also sent as
        // last_download_date_time, so if no rows arrive the sync date is left as it was.
        String lastSyncDate = getLastSyncTime(mContext);
        setSyncDate(lastSyncDate);

        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Username and password are stored encrypted in preferences and are decrypted with
        // AesHelper only to be sent as parameters.
        setParam("user_name", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDate);

        // Compiled once and reused for every row of every page.
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream input) {
        // A null stream means no response body; ending a still-open transaction without marking it
        // successful rolls back earlier pages and the table clear.
        if (input == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }

        boolean hasError = false;
        // Only the first page opens the transaction; later pages handled by this instance write
        // into the same open transaction.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
            // The table is emptied inside the download transaction, so after a complete sync it
            // holds exactly the rows the server returned.
            mDatabase.delete("deals_group_rewards", null, null);
        }
        try {
            JsonReader jr = new JsonReader(new InputStreamReader(input, "UTF-8"));
            jr.beginObject();
            while (jr.hasNext()) {
                // Once has_error has been read as true, the remaining members are not parsed.
                if (hasError) {
                    jr.skipValue();
                    continue;
                }

                String name = jr.nextName();
                // Null values are skipped because nextInt, nextString and nextBoolean cannot read
                // a JSON null.
                if (jr.peek() == JsonToken.NULL) {
                    jr.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_DATA:
                        parseData(jr);
                        break;
                    case JSON_HAS_ERROR:
                        hasError = jr.nextBoolean();
                        break;
                    case JSON_CURRENT_PAGE:
                        mCurrentPage = jr.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = jr.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = jr.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = jr.nextString();
                        break;
                    default:
                        jr.skipValue();
                }
            }
            jr.endObject();
            jr.close();
            input.close();

            if (!hasError) {
                // Example: current_page 1 and total_page 3 gives 1 < 3, so page 2 is requested and
                // its result returned; on page 3 the test 3 < 3 fails and the transaction commits.
                if(mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // Ending without setTransactionSuccessful rolls back every page of this download,
                // including the delete, so the previous table contents survive.
                mDatabase.endTransaction();
            }
        } catch (Exception e) {
            // Any parse, I/O or SQL failure rolls back the same way and reports the exception
            // message through setMessage.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            this.setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return !hasError;
    }

    private void parseData(JsonReader jr) throws Exception{
        jr.beginArray();

        String name;
        while (jr.hasNext()) {
            if (!updatedLastSyncDateTime) {
                // The server date is applied only if at least one row arrives, and only a
                // current_server_date that was read before download_data counts here.
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jr.beginObject();
            while (jr.hasNext()) {
                name = jr.nextName();
                if (jr.peek() == JsonToken.NULL) {
                    jr.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_ID:
                        mStatement.bindLong(1, jr.nextInt());
                        break;
                    case JSON_DEALS_CODE:
                        mStatement.bindString(2, jr.nextString());
                        break;
                    case JSON_OPERATOR:
                        mStatement.bindString(3, jr.nextString());
                        break;
                    case JSON_REWARD_GROUP:
                        mStatement.bindLong(4, jr.nextInt());
                        break;
                    default:
                        jr.skipValue();
                }
            }
            jr.endObject();
            mStatement.executeInsert();
            // Clearing after the insert resets every parameter to null, so a field that is missing
            // or null in the next row is stored as NULL, not as the previous row's value.
            mStatement.clearBindings();

            // Sent once per row; for example the third row of a 50-row download reports 3 of 50.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading deals group rewards");
        }
        jr.endArray();
    }


    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadOldDeals/downloadDealsGroupRewards";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_GROUP_REWARDS.toString();
    }
}

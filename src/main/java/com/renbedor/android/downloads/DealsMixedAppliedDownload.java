/*
 * Base download for applied mixed deals, shared by subclasses that supply the endpoint, name and a
 * type parameter. The constructor builds the request parameters, including the user id and the
 * largest cumulative_duration in the local deals table, and compiles a 17-column insert statement.
 * Each response page is parsed for metadata, and its download_data rows are upserted into
 * deals_mixed_applied inside one transaction that spans every page. Unlike the full-table
 * refreshes, this class deletes nothing, so any clearing of old rows is left to the subclass
 * constructor.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Old deals mixed applied download
 */
public abstract class DealsMixedAppliedDownload extends SyncDownload {

    /**
     * The 17 placeholders follow this column list; parseData binds them by index in no particular
     * order, so the indexes there must keep matching this list.
     */
    private final static String INSERT_SQL = "INSERT OR REPLACE INTO deals_mixed_applied(online_id," +
            "deals_mixed_code,deals_mixed_id,deals_mixed_name,transaction_id,visit_id,branch_code,branch_id," +
            "branch_name,account_code,account_id,account_name,date_received,user_id,applied_from," +
            "applied_unique_id,uploaded) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    private final static String JSON_DATA = "download_data";
    private final static String JSON_DEALS_MIXED_CODE = "deals_mixed_code";
    private final static String JSON_DEALS_MIXED_NAME = "deals_mixed_name";
    private final static String JSON_TRANSACTION_ID = "transaction_id";
    private final static String JSON_VISIT_ID = "visit_id";
    private final static String JSON_ACCOUNT_ID = "account_id";
    private final static String JSON_ACCOUNT_CODE = "account_code";
    private final static String JSON_ACCOUNT_NAME = "account_name";
    private final static String JSON_DATE_RECEIVED = "date_received";
    private final static String JSON_BRANCH_CODE = "branch_code";
    private final static String JSON_BRANCH_ID = "branch_id";
    private final static String JSON_BRANCH_NAME = "branch_name";
    private final static String JSON_DEALS_MIXED_ID = "deals_mixed_id";
    private final static String JSON_USER_ID = "user_id";
    private final static String JSON_APPLIED_FROM = "applied_from";
    private final static String JSON_APPLIED_UNIQUE_ID = "applied_unique_id";

    /* json meta key */
    private final static String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_DATA_COUNT = "data_count";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_ID = "id";
    private static final String JSON_MESSAGE = "message";

    private static final String PARAM_MAX_CUMULATIVE_DURATION = "max_month_range";
    private static final String PARAM_USER_ID = "user_id";
    /**
     * Package-visible so subclasses can set which kind of applied record the server should return.
     */
    static final String PARAM_TYPE = "type";

    /**
     * Protected so subclass constructors can clear their own rows through the same writable
     * database before the download starts.
     */
    protected SQLiteDatabase mDatabase;
    private Context mContext;
    private final SQLiteStatement mStatement;
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;

    DealsMixedAppliedDownload(Context context) {
        this.mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        String lastSyncDate = getLastSyncTime(mContext);
        setSyncDate(lastSyncDate);

        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        // The user id is stored as an int preference, so a missing value is sent as "0".
        setParam(PARAM_USER_ID, String.valueOf(prefs.getInt("user_id", 0)));
        setParam("last_download_date_time", lastSyncDate);

        // Sends the largest cumulative_duration found in the local deals table; duration stays 0
        // if the cursor returns no row.
        Cursor cursor = mDatabase.query("deals", new String[] {"MAX(cumulative_duration)"},
                null, null, null, null, null);
        int duration = 0;
        if (cursor.moveToNext())
            duration = cursor.getInt(0);
        cursor.close();
        setParam(PARAM_MAX_CUMULATIVE_DURATION, String.valueOf(duration));

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream input) {
        if (input == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }

        boolean hasError = false;

        // Only the first page opens the transaction; later pages handled by this instance add to
        // it, so a failure on any page rolls back every row inserted so far.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction();
        try {
            JsonReader jr = new JsonReader(new InputStreamReader(input, "UTF-8"));
            jr.beginObject();
            while (jr.hasNext()) {
                // After has_error is read as true, the remaining members are not parsed and the
                // page is treated as failed.
                if (hasError) {
                    jr.skipValue();
                    continue;
                }

                String name = jr.nextName();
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
                    case JSON_DATA_COUNT:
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
                // Example: with current_page 2 and total_page 2, 2 < 2 is false, so the download
                // commits; with total_page missing, mPageCount is 0 and the first page commits at
                // once.
                if(mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // A server-reported error rolls back every page inserted in this download.
                mDatabase.endTransaction();
            }
        } catch (Exception e) {
            // Any exception rolls back the open transaction, records its message and reports
            // failure.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            this.setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return !hasError;
    }


    private void parseData(JsonReader jr) throws Exception {

        jr.beginArray();
        String name;
        while (jr.hasNext()) {
            if (!updatedLastSyncDateTime) {
                // Moves the sync date to the server date only when a row actually arrives, using
                // whatever current_server_date was read before download_data.
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            jr.beginObject();
            // Clearing before each row makes every field absent or null in this row bind as NULL
            // rather than keep the previous row's value.
            mStatement.clearBindings();
            while (jr.hasNext()) {
                name = jr.nextName();
                if (jr.peek() == JsonToken.NULL) {
                    jr.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_APPLIED_FROM:
                        mStatement.bindLong(15, jr.nextInt());
                        break;
                    case JSON_DATE_RECEIVED:
                        mStatement.bindString(13, jr.nextString());
                        break;
                    case JSON_ACCOUNT_ID:
                        mStatement.bindLong(11, jr.nextInt());
                        break;
                    case JSON_ACCOUNT_CODE:
                        mStatement.bindString(10, jr.nextString());
                        break;
                    case JSON_BRANCH_NAME:
                        mStatement.bindString(9, jr.nextString());
                        break;
                    case JSON_ACCOUNT_NAME:
                        mStatement.bindString(12, jr.nextString());
                        break;
                    case JSON_BRANCH_ID:
                        mStatement.bindLong(8, jr.nextInt());
                        break;
                    case JSON_TRANSACTION_ID:
                        mStatement.bindString(5, jr.nextString());
                        break;
                    case JSON_USER_ID:
                        mStatement.bindLong(14, jr.nextInt());
                        break;
                    case JSON_VISIT_ID:
                        mStatement.bindString(6, jr.nextString());
                        break;
                    case JSON_BRANCH_CODE:
                        mStatement.bindString(7, jr.nextString());
                        break;
                    case JSON_DEALS_MIXED_ID:
                        mStatement.bindLong(3, jr.nextInt());
                        break;
                    case JSON_ID:
                        mStatement.bindLong(1, jr.nextInt());
                        break;
                    case JSON_DEALS_MIXED_CODE:
                        mStatement.bindString(2, jr.nextString());
                        break;
                    case JSON_DEALS_MIXED_NAME:
                        mStatement.bindString(4, jr.nextString());
                        break;
                    case JSON_APPLIED_UNIQUE_ID:
                        mStatement.bindString(16, jr.nextString());
                        break;
                    default:
                        jr.skipValue();
                }
            }
            jr.endObject();
            // Downloaded rows come from the server, so they are stored with uploaded set to 1.
            mStatement.bindLong(17, 1);  // here set uploaded flag to 'true'

            // INSERT OR REPLACE makes a row that repeats an existing key overwrite the local copy
            // instead of failing.
            mStatement.executeInsert();
            // mDataCount keeps growing across pages, so progress is reported against the
            // data_count total for the whole download.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading applied deals mixed");
        }
        jr.endArray();
    }
}

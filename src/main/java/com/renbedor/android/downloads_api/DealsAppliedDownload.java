/*
 * Downloads applied-deal records as paged JSON and stores each one in the deals_applied table,
 * keeping every page of a run inside one database transaction. The constructor puts credentials,
 * company id and a cumulative-duration value into the request parameters and compiles one insert
 * statement that is reused for every row. Each page response goes to onDownloadOrUploadComplete,
 * which reads the page header, hands the data array to parseData, and then requests the next page,
 * commits, or rolls back. A committed run also stores the cumulative maximum under a preference
 * key built from getName, which the next instance compares against.
 */
package com.renbedor.android.downloads_api;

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

abstract class DealsAppliedDownload extends SyncDownload {

    /**
     * Compiled once per instance and shared by all pages; once it is closed on any finishing path,
     * this instance cannot insert again.
     */
    private final SQLiteStatement mStatement;

    private static final String JSON_HAS_ERROR = "success";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DEALS_APPLIED = "DealsApply";
    private static final String JSON_DATA = "download_data";

    private static final String JSON_ID = "id";
    private static final String JSON_DEALS_CODE = "deals_code";
    private static final String JSON_DEALS_ID = "deals_id";
    private static final String JSON_DEALS_NAME = "deals_name";
    private static final String JSON_TRANSACTION_ID = "transaction_id";
    private static final String JSON_VISIT_ID = "visit_id";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_BRANCH_ID = "branch_id";
    private static final String JSON_BRANCH_NAME = "branch_name";
    private static final String JSON_ACCOUNT_CODE = "account_code";
    private static final String JSON_ACCOUNT_ID = "account_id";
    private static final String JSON_ACCOUNT_NAME = "account_name";
    private static final String JSON_DATE_RECEIVED = "date_received";
    private static final String JSON_USER_ID = "user_id";
    static final String PARAM_TYPE = "type";
    private static final String JSON_APPLIED_FROM = "applied_from";
    private static final String JSON_APPLIED_UNIQUE_ID = "applied_unique_id";

    private static final String INSERT_SQL = "INSERT OR REPLACE INTO deals_applied" +
            "(online_id," +
            "deals_code," +
            "deals_id," +
            "deals_name," +
            "transaction_id," +
            "visit_id," +
            "branch_code," +
            "branch_id," +
            "branch_name," +
            "account_code," +
            "account_id," +
            "account_name," +
            "date_received," +
            "user_id," +
            "applied_from," +
            "applied_unique_id," +
            "uploaded" +
            ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    private static final String PARAM_MAX_CUMULATIVE_DURATION = "max_month_range";

    private int mPageCount = 0;
    /**
     * Starts at 1 so the first response opens the transaction; later responses overwrite it with
     * the server's current_page before it is incremented to choose the next request.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    protected SQLiteDatabase mDatabase;

    /**
     * Running row count across all pages, reported against mTotalDataCount in progress broadcasts.
     */
    private int mDataCount = 0;
    /**
     * Maximum read from the deals table at construction, written to preferences only after a
     * successful commit.
     */
    private int mCumulativeCount = 0;

    private Context mContext;


    /**
     * getCumulativeCount only reads preferences. The maximum is stored under a key of this
     * download's own name once all pages have been committed.
     */
    DealsAppliedDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The stored username and password are decrypted before being sent as request parameters.
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)));
        setParam("company_id", sharedPreferences.getString("company_id", null));
        // Must follow the database assignment above, because getCumulativeCount queries the deals
        // table; the value sent is either the current maximum or -1.
        setParam(PARAM_MAX_CUMULATIVE_DURATION, String.valueOf(getCumulativeCount(sharedPreferences)));
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    // Returns -1 when the maximum cumulative duration is unchanged since it was last stored
    private int getCumulativeCount(SharedPreferences sharedPreferences) {
        int cumulativeCount =0;
        // MAX over the table yields one row even when the table is empty. Example: a stored 6 with
        // a current maximum of 6 sends -1, while a current maximum of 12 is sent as 12 and stored
        // after the download commits. With nothing stored, the default -1 never matches a maximum
        // of 0 or more.
        Cursor cumulativeCursor = mDatabase.query("deals", new String[]{"MAX(cumulative_duration)"}, null, null, null, null, null);
        if (cumulativeCursor.moveToNext()) {
            cumulativeCount = cumulativeCursor.getInt(0);
        }
        cumulativeCursor.close();
        // Saved so that the value read here is the one stored once the download commits, even if
        // the deals table changes in the meantime.
        mCumulativeCount = cumulativeCount;
        // The key includes getName, so each download built on this class keeps its own stored
        // maximum.
        if (sharedPreferences.getInt("deal_cumulative_" + getName(), -1) == cumulativeCount) {
            return -1;
        }
        else {
            return cumulativeCount;
        }
    }


    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        // A null stream ends the run: any transaction still open from earlier pages is ended
        // without success, which rolls those pages back, and false is returned.
        if(is == null) {
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            return false;
        }

        // Only the first call sees page 1, because after each page mCurrentPage has been moved
        // past it; later pages join the same transaction.
        if(mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        boolean shouldStop = false;

        try {
            final JsonReader jsonReader = new JsonReader( new InputStreamReader( is, "UTF-8" ) );

            jsonReader.beginObject();
            while(jsonReader.hasNext()) {
                // Once a false success flag is seen, later fields of this response are skipped
                // instead of interpreted, so a data array after it is not inserted.
                if(shouldStop) {
                    jsonReader.skipValue();
                    continue;
                }

                String key = jsonReader.nextName();

                // A null header value is ignored and leaves the matching field unchanged; for
                // example, a null total_page keeps mPageCount at 0.
                if(jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (key) {
                    case JSON_HAS_ERROR:
                        // A false value stops the run. Rows already inserted from this page or
                        // earlier ones are rolled back, because the transaction ends without being
                        // marked successful.
                        shouldStop = !jsonReader.nextBoolean();
                        break;
                    case JSON_CURRENT_PAGE:
                        mCurrentPage = jsonReader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = jsonReader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = jsonReader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        // The date is taken only while no sync date is set, so within one run the
                        // first page's value is kept and later pages' values are skipped.
                        if(getSyncDate() == null) {
                            setSyncDate(jsonReader.nextString());
                        }
                        else {
                            jsonReader.skipValue();
                        }
                        break;
                    case JSON_DATA:
                        // Rows are inserted as they are read, so they enter the open transaction
                        // before the rest of the header has been checked.
                        parseData(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();

            is.close();

            // No preference is written on this path, so the next instance still compares against
            // the old stored maximum.
            if(shouldStop) {
                mDatabase.endTransaction();
            }
            else if(mCurrentPage++ < mPageCount) {
                //next page
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            }
            else {
                // Example: with total_page 3, page 1 compares 1 < 3 and asks for page 2, page 2
                // asks for page 3, and page 3 compares 3 < 3 and lands here. If total_page was
                // absent, mPageCount is 0 and the first page commits at once.
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                // Written only after the commit, so a failed or rolled-back run sends the same
                // cumulative value again next time.
                mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).edit()
                        .putInt("deal_cumulative_" + getName(), mCumulativeCount).apply();
            }
        }
        catch(Exception e) {
            // Any read, parse or SQL error rolls back every page of the run, records the exception
            // message and closes the statement, which finishes this instance.
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            mStatement.close();
            return false;
        }

        // Reached only after the last page or a stop, so the statement is not needed again.
        mStatement.close();
        // True only after the final commit; a false success flag gives false, and no message is
        // set for it here.
        return !shouldStop;
    }

    private void parseData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            jsonReader.beginObject();
            // Clearing first makes every column this row does not supply bind as NULL, rather than
            // keep the previous row's value.
            mStatement.clearBindings();
            while (jsonReader.hasNext()) {
                String key = jsonReader.nextName();

                // visit_id and branch_name handle their own nulls, storing an empty string.
                if(jsonReader.peek() == JsonToken.NULL && !key.equals(JSON_VISIT_ID) && !key.equals(JSON_BRANCH_NAME)) {
                    // Other null fields are skipped, so their columns stay NULL after the
                    // clearBindings above.
                    jsonReader.skipValue();
                    continue;
                }

                switch (key) {
                    case JSON_ID:
                        // Parameter indexes follow the column order in INSERT_SQL: 1 is online_id,
                        // taken from the record's id, and 16 is applied_unique_id.
                        mStatement.bindLong(1, jsonReader.nextInt());
                        break;
                    case JSON_DEALS_CODE:
                        mStatement.bindString(2, jsonReader.nextString());
                        break;
                    case JSON_DEALS_ID:
                        mStatement.bindLong(3, jsonReader.nextInt());
                        break;
                    case JSON_DEALS_NAME:
                        mStatement.bindString(4, jsonReader.nextString());
                        break;
                    case JSON_TRANSACTION_ID:
                        mStatement.bindString(5, jsonReader.nextString());
                        break;
                    case JSON_VISIT_ID:
                        if(jsonReader.peek() == JsonToken.NULL) {
                            mStatement.bindString(6, "");
                            jsonReader.skipValue();
                        }
                        else {
                            mStatement.bindString(6, jsonReader.nextString());
                        }
                        break;
                    case JSON_BRANCH_CODE:
                        mStatement.bindString(7, jsonReader.nextString());
                        break;
                    case JSON_BRANCH_ID:
                        mStatement.bindLong(8, jsonReader.nextInt());
                        break;
                    case JSON_BRANCH_NAME:
                        if (jsonReader.peek() == JsonToken.NULL) {
                            mStatement.bindString(9, "");
                            jsonReader.skipValue();
                        } else {
                            mStatement.bindString(9, jsonReader.nextString());
                        }
                        break;
                    case JSON_ACCOUNT_CODE:
                        mStatement.bindString(10, jsonReader.nextString());
                        break;
                    case JSON_ACCOUNT_ID:
                        mStatement.bindLong(11, jsonReader.nextInt());
                        break;
                    case JSON_ACCOUNT_NAME:
                        mStatement.bindString(12, jsonReader.nextString());
                        break;
                    case JSON_DATE_RECEIVED:
                        mStatement.bindString(13, jsonReader.nextString());
                        break;
                    case JSON_USER_ID:
                        mStatement.bindLong(14, jsonReader.nextInt());
                        break;
                    case JSON_APPLIED_FROM:
                        mStatement.bindLong(15, jsonReader.nextInt());
                        break;
                    case JSON_APPLIED_UNIQUE_ID:
                        mStatement.bindString(16, jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();

            // Every downloaded row is marked uploaded = 1.
            mStatement.bindLong(17, 1);
            // With INSERT OR REPLACE, a row that conflicts with an existing one under the table's
            // constraints replaces it instead of failing.
            mStatement.executeInsert();

            // The pre-increment counts this row, so after the 5th row of 20 the broadcast reports
            // 5 of 20; the count continues across pages.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading applied deals");
        }
        jsonReader.endArray();
    }
}

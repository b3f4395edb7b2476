/*
 * Shared base for downloading applied-deal records into the local deals_applied table; being
 * abstract and package-private, it runs only through a concrete subclass in this package. The
 * constructor sends stored credentials plus the largest cumulative_duration in the local deals
 * table, then compiles one insert statement. Each response page is streamed through
 * onDownloadOrUploadComplete, which reads paging fields and the server date and passes
 * download_data to parseData, where every record is upserted and marked as uploaded. All pages
 * write inside one transaction, opened on page one and committed only after the last page
 * succeeds.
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

abstract class DealsAppliedDownload extends SyncDownload {

    private static final String JSON_DEALS_APPLIED = "DealsApply";
    private static final String JSON_DATA = "download_data";
    /**
     * Despite the constant's name, the key read is success, and the parser inverts its value into
     * hasError.
     */
    private static final String JSON_HAS_ERROR = "success";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    /**
     * Package-visible so code beside this class can use the name; this class itself never sets it.
     */
    static final String PARAM_TYPE = "type";
    /**
     * Sent with the largest cumulative_duration found in the local deals table.
     */
    private static final String PARAM_MAX_CUMULATIVE_DURATION = "max_month_range";
    /**
     * Paging state kept across the per-page calls on this object; mCurrentPage starting at 1 makes
     * the first call open the transaction.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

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
    private static final String JSON_APPLIED_FROM = "applied_from";
    private static final String JSON_APPLIED_UNIQUE_ID = "applied_unique_id";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_MESSAGE = "message";

    /**
     * Seventeen parameters in column order; the last, uploaded, is always bound to 1 by parseData.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO deals_applied(online_id,deals_code,deals_id," +
            "deals_name,transaction_id,visit_id,branch_code,branch_id,branch_name,account_code,account_id," +
            "account_name,date_received,user_id,applied_from,applied_unique_id,uploaded) VALUES (?, ?, ?, ?, ?," +
            " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    private final SQLiteStatement mStatement;
    /**
     * Protected so subclasses can use the same writable database.
     */
    protected SQLiteDatabase mDatabase;
    private Context mContext;

    /**
     * Unlike the other downloads here, no last sync time is read or sent, so the server receives
     * no starting date.
     */
    DealsAppliedDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));

        //For getting the max cumulative duration
        String query = "deals";
        // An aggregate over the whole deals table, with no filter or grouping.
        String[] column = new String[] {"MAX(cumulative_duration)"};
        Cursor cursor = mDatabase.query(query, column, null, null, null, null, null);

        int maxRange = 0;
        // maxRange stays 0 only if the cursor yields no row; otherwise the first column of the
        // first row is used.
        if (cursor.moveToNext()){
            maxRange = cursor.getInt(0);
        }
        cursor.close();
        // The value is sent as a decimal string, e.g. a largest cumulative_duration of 6 becomes
        // "6".
        setParam(PARAM_MAX_CUMULATIVE_DURATION, String.valueOf(maxRange));

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Only the first page opens the transaction; later pages arrive with mCurrentPage advanced
        // and add to it.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        boolean hasError = false;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                // Once the flag under JSON_HAS_ERROR reads false, every remaining value is skipped,
                // including download_data if it follows.
                if (hasError) {
                    reader.skipValue();
                } else {
                    String name = reader.nextName();
                    // Null fields are skipped here, so no case receives a JSON null.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        continue;
                    }

                    switch (name) {
                        case JSON_HAS_ERROR:
                            // success true gives hasError false; success false gives hasError true
                            // and the page is not written.
                            hasError = !reader.nextBoolean();
                            break;
                        case JSON_DATA:
                            parseData(reader);
                            break;
                        case JSON_TOTAL_PAGE:
                            mPageCount = reader.nextInt();
                            break;
                        case JSON_CURRENT_PAGE:
                            mCurrentPage = reader.nextInt();
                            break;
                        case JSON_TOTAL_DATA_COUNT:
                            mTotalDataCount = reader.nextInt();
                            break;
                        case JSON_SERVER_DATE:
                            // The sync date is set only while none exists, so the first
                            // current_server_date seen, normally from page one, is kept and later
                            // pages' dates are skipped.
                            if (getSyncDate() == null) {
                                setSyncDate(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
            }
            reader.endObject();
            inputStream.close();

            if (!hasError) {
                // The page just read is compared before advancing: total_page 4 fetches ?page=2
                // through ?page=4, and page 4 gives 4 < 4 false and commits. If total_page is
                // missing, mPageCount stays 0 and the first page commits.
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // A false success flag ends the transaction unmarked, rolling back every page
                // parsed so far.
                mDatabase.endTransaction();
            }
        } catch (Exception e) {
            // Any failure rolls back the open transaction and passes the exception message to
            // setMessage before reporting failure.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !hasError;
    }

    /**
     * Every record is upserted; there is no delete path. Fields are bound by position as they
     * arrive, and any field a record lacks stays unbound, which SQLite stores as NULL.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            // Clearing at the start of each record keeps values from the previous record out of
            // this one.
            mStatement.clearBindings();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_ID:
                        mStatement.bindLong(1, reader.nextInt());
                        break;
                    case JSON_DEALS_CODE:
                        mStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_DEALS_ID:
                        mStatement.bindLong(3, reader.nextInt());
                        break;
                    case JSON_DEALS_NAME:
                        mStatement.bindString(4, reader.nextString());
                        break;
                    case JSON_TRANSACTION_ID:
                        mStatement.bindString(5, reader.nextString());
                        break;
                    case JSON_VISIT_ID:
                        if (reader.peek() == JsonToken.NULL) {
                            mStatement.bindString(6, "");
                            reader.skipValue();
                        } else {
                            mStatement.bindString(6, reader.nextString());
                        }
                        break;
                    case JSON_BRANCH_CODE:
                        mStatement.bindString(7, reader.nextString());
                        break;
                    case JSON_BRANCH_ID:
                        mStatement.bindLong(8, reader.nextInt());
                        break;
                    case JSON_BRANCH_NAME:
                        if (reader.peek() == JsonToken.NULL) {
                            mStatement.bindString(9, "");
                            reader.skipValue();
                        } else {
                            mStatement.bindString(9, reader.nextString());
                        }
                        break;
                    case JSON_ACCOUNT_CODE:
                        mStatement.bindString(10, reader.nextString());
                        break;
                    case JSON_ACCOUNT_ID:
                        mStatement.bindLong(11, reader.nextInt());
                        break;
                    case JSON_ACCOUNT_NAME:
                        mStatement.bindString(12, reader.nextString());
                        break;
                    case JSON_DATE_RECEIVED:
                        mStatement.bindString(13, reader.nextString());
                        break;
                    case JSON_USER_ID:
                        mStatement.bindLong(14, reader.nextInt());
                        break;
                    case JSON_APPLIED_FROM:
                        mStatement.bindLong(15, reader.nextInt());
                        break;
                    case JSON_APPLIED_UNIQUE_ID:
                        mStatement.bindString(16, reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            // Bound after the record's fields so every downloaded row is stored with uploaded set
            // to 1.
            mStatement.bindLong(17, 1);
            mStatement.executeInsert();
            // The count runs across pages: with 100 records per page, the first record of page 3
            // reports 201 of total_data_count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading applied deals");
        }
        reader.endArray();
    }
}

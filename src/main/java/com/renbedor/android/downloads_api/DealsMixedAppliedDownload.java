/*
 * Base for paged downloads of mixed applied deals into the deals_mixed_applied table. Subclasses
 * supply the endpoint and the name, and can add the type parameter. The constructor sets
 * credentials, user id, the last sync time and the MAX cumulative duration as request parameters,
 * then compiles the insert statement. Each page response goes to onDownloadOrUploadComplete, which
 * reads the paging fields, sends download_data to parseData and requests later pages until
 * total_page. All pages share one transaction that commits after the last page and rolls back on a
 * missing stream, a server error or an exception. Each of these finishing paths closes the insert
 * statement, so an instance serves a single run.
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

public abstract class DealsMixedAppliedDownload extends SyncDownload {

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_DATA_COUNT = "data_count";
    private static final String JSON_DATA = "download_data";

    private static final String JSON_ID = "id";
    private static final String JSON_DEALS_MIXED_CODE = "deals_mixed_code";
    private static final String JSON_DEALS_MIXED_ID = "deals_mixed_id";
    private static final String JSON_DEALS_MIXED_NAME = "deals_mixed_name";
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

    /**
     * This key is package-visible so that subclasses in this package can set the type parameter.
     */
    static final String PARAM_TYPE = "type";
    private static final String PARAM_USER_ID = "user_id";
    private static final String PARAM_MAX_CUMULATIVE_DURATION = "max_month_range";

    private static final String INSERT_SQL =
            "INSERT OR REPLACE INTO deals_mixed_applied" +
                    "(online_id" +
                    ",deals_mixed_code" +
                    ",deals_mixed_id" +
                    ",deals_mixed_name" +
                    ",transaction_id" +
                    ",visit_id" +
                    ",branch_code" +
                    ",branch_id" +
                    ",branch_name" +
                    ",account_code" +
                    ",account_id" +
                    ",account_name" +
                    ",date_received" +
                    ",user_id" +
                    ",applied_from" +
                    ",applied_unique_id" +
                    ",uploaded" +
                    ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    private Context mContext;
    /**
     * The field is protected so that a subclass constructor can change the table before the
     * download starts.
     */
    protected SQLiteDatabase mDatabase;
    private final SQLiteStatement mStatement;

    private int mPageCount = 0;
    private int mCurrentPage = 1;

    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    /**
     * mLastSyncDateTime holds the latest current_server_date read. The flag makes sure it is
     * applied as the sync date only once per download, on the first data row.
     */
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;

    DealsMixedAppliedDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        // The previous sync time is both the starting sync date and the last_download_date_time
        // parameter. If no row arrives, the sync date stays unchanged.
        String lastDownloadDate = getLastSyncTime(mContext);
        setSyncDate(lastDownloadDate);

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        // A missing user_id preference is sent as the value 0.
        setParam(PARAM_USER_ID, String.valueOf(preferences.getInt("user_id", 0)));
        setParam("last_download_date_time", lastDownloadDate);

        int maxCumulative = 0;
        // The MAX is sent as it is on every run, with no comparison against an earlier value.
        Cursor cursor = mDatabase.query("deals", new String[]{"MAX(cumulative_duration)"}, null, null, null, null, null);
        if (cursor.moveToNext()) {
            maxCumulative = cursor.getInt(0);
        }
        cursor.close();
        setParam(PARAM_MAX_CUMULATIVE_DURATION, String.valueOf(maxCumulative));

        // The statement is compiled once and reused for every row until one of the finishing paths
        // closes it.
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        // No response body: any rows inserted on earlier pages are rolled back, and the statement
        // is closed because this run is over.
        if (is == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            return false;
        }

        // The transaction is opened only for page 1 and spans every later page of the run.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        boolean hasError = false;
        String message = null;

        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(is, "UTF-8"));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                // After has_error, all remaining keys except message are skipped. Rows already
                // inserted are rolled back when the transaction ends without success.
                if (hasError && !JSON_MESSAGE.equals(name)) {
                    jsonReader.skipValue();
                    continue;
                }

                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_HAS_ERROR:
                        hasError = jsonReader.nextBoolean();
                        break;

                    case JSON_MESSAGE:
                        message = jsonReader.nextString();
                        break;

                    case JSON_CURRENT_PAGE:
                        mCurrentPage = jsonReader.nextInt();
                        break;

                    // The date is only stored here. parseData applies it when a data row is
                    // actually present.
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = jsonReader.nextString();
                        break;

                    case JSON_TOTAL_PAGE:
                        mPageCount = jsonReader.nextInt();
                        break;

                    // This response's total row count arrives under data_count and is used only as
                    // the progress total.
                    case JSON_DATA_COUNT:
                        mTotalDataCount = jsonReader.nextInt();
                        break;

                    case JSON_DATA:
                        parseData(jsonReader);
                        break;

                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
            jsonReader.close();
            is.close();

            if (!hasError) {
                // Example: with total_page 2, page 1 passes the check 1 < 2 and requests ?page=2.
                // On page 2, the check 2 < 2 fails and the data is committed. The next page's
                // result is returned as this call's result.
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    // Commit only after the last page, then close the statement, since no more
                    // rows will be inserted.
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    mStatement.close();
                }
            } else {
                // Ending without success rolls back every row of this run before the server
                // message is reported.
                mDatabase.endTransaction();
                mStatement.close();
                setMessage(message);
            }
        } catch (Exception e) {
            // Any parse or database failure rolls back the run, closes the statement and reports
            // the exception text.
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

    private void parseData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            // This runs inside the row loop, so an empty download_data leaves the sync date
            // unchanged. current_server_date must come before download_data in the response for
            // this page's date to be used here.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jsonReader.beginObject();
            // Clearing before each row means a field that is absent or null in this object is
            // written as NULL and not taken from the previous row.
            mStatement.clearBindings();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_ID:
                        mStatement.bindLong(1, jsonReader.nextInt());
                        break;

                    case JSON_DEALS_MIXED_CODE:
                        mStatement.bindString(2, jsonReader.nextString());
                        break;
                    case JSON_DEALS_MIXED_ID:
                        mStatement.bindLong(3, jsonReader.nextInt());
                        break;
                    case JSON_DEALS_MIXED_NAME:
                        mStatement.bindString(4, jsonReader.nextString());
                        break;

                    case JSON_TRANSACTION_ID:
                        mStatement.bindString(5, jsonReader.nextString());
                        break;
                    case JSON_VISIT_ID:
                        mStatement.bindString(6, jsonReader.nextString());
                        break;

                    case JSON_BRANCH_CODE:
                        mStatement.bindString(7, jsonReader.nextString());
                        break;
                    case JSON_BRANCH_ID:
                        mStatement.bindLong(8, jsonReader.nextInt());
                        break;
                    case JSON_BRANCH_NAME:
                        mStatement.bindString(9, jsonReader.nextString());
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
                        break;
                }
            }
            jsonReader.endObject();

            // Each downloaded row is marked uploaded = 1.
            mStatement.bindLong(17, 1);
            mStatement.executeInsert();

            mDataCount++;
            // The progress counter runs across all pages against the data_count total.
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading applied deals mixed");
        }
        jsonReader.endArray();
    }
}

/*
 * Downloads applied deal reward rows page by page as JSON and writes them into the local
 * deals_applied_rewards table. The constructor sets the request parameters from shared preferences
 * and compiles the insert statement. Each page response goes to onDownloadOrUploadComplete, which
 * reads the paging header fields, passes the download_data array to parseData and requests the
 * next page until total_page is reached. One transaction begins on page 1 and is committed only
 * after the last page. A missing stream, a server error or an exception ends it without success.
 * The deal_cumulative preference is updated only after that commit.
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
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class DealsAppliedRewardsDownload extends SyncDownload {

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_CURRENT_SERVER_DATE = "current_server_date";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_DATA = "download_data";

    private static final String JSON_DEALS_APPLIED_REWARD = "DealsAppliedMaterial";
    private static final String JSON_ID = "id";
    private static final String JSON_APPLIED_UNIQUE_ID = "applied_unique_id";
    private static final String JSON_TRANSACTION_ID = "transaction_id";
    private static final String JSON_VISIT_ID = "visit_id";
    private static final String JSON_DEALS_CODE = "deals_code";
    private static final String JSON_REWARD_CODE = "material_code";
    private static final String JSON_REWARD_NAME = "material_name";
    private static final String JSON_QUANTITY = "quantity";
    private static final String JSON_UOM = "uom";

    private static final String PARAM_MAX_CUMULATIVE_DURATION = "max_month_range";

    /**
     * With OR REPLACE, a downloaded row that conflicts with an existing row on a unique or primary
     * key replaces it instead of failing the insert. Downloading the same data again therefore
     * does not abort the transaction.
     */
    private static final String INSERT_SQL =
            "INSERT OR REPLACE INTO deals_applied_rewards" +
                    "(online_id" +
                    ",applied_deal_unique_id" +
                    ",transaction_id" +
                    ",visit_id" +
                    ",deals_code" +
                    ",reward_code" +
                    ",reward_name" +
                    ",quantity" +
                    ",uom" +
                    ",uploaded" +
                    ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    private Context mContext;
    private SQLiteDatabase mDatabase;
    private final SQLiteStatement mStatement;

    /**
     * This stays 0 if the response has no usable total_page. In that case the check 1 < 0 fails
     * and the first page is committed as the last page.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;

    /**
     * mTotalDataCount is the server's total row count. mDataCount counts the rows inserted across
     * all pages and is never reset between pages, so progress keeps growing over the whole
     * download.
     */
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    /**
     * Holds the MAX(cumulative_duration) found at construction. It is written to deal_cumulative
     * only after the final page commits, so a failed run sends the same parameter again next time.
     */
    private int mNewCumulative;

    public DealsAppliedRewardsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // The username and password preferences pass through AesHelper.decrypt before being sent.
        // company_id is sent exactly as stored.
        setParam("user_name", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        setParam(PARAM_MAX_CUMULATIVE_DURATION, String.valueOf(getCumulativeCount(preferences)));

        // The statement is compiled once and reused for every row of every page. parseData rebinds
        // it for each row.
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    // Returns -1 when the max cumulative duration equals the stored one, otherwise returns it; it is stored after a successful download.
    private int getCumulativeCount(SharedPreferences preferences) {
        int currentCumulative = 0;
        // An aggregate without GROUP BY returns exactly one row, even when the deals table is
        // empty.
        Cursor cursor = mDatabase.query("deals", new String[]{"MAX(cumulative_duration)"}, null, null, null, null, null);
        if (cursor.moveToNext()) {
            currentCumulative = cursor.getInt(0);
        }
        cursor.close();

        // The default of -1 means the first run never matches. The new value is saved only after
        // every page has been committed.
        mNewCumulative = currentCumulative;
        int savedCumulative = preferences.getInt("deal_cumulative", -1);
        // Example: with deal_cumulative saved as 12 and a current MAX of 12, the parameter is -1.
        // With a current MAX of 18, the parameter is 18, and 18 is saved after a successful run.
        if (savedCumulative == currentCumulative) {
            return -1;
        } else {
            return currentCumulative;
        }
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        // A null stream means the request produced no body. Ending the transaction without marking
        // it successful rolls back the rows from any earlier pages of this run.
        if (is == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // The transaction is opened only on the first page and stays open while the following
        // pages are fetched, so all pages commit or roll back together.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        boolean hasError = false;
        String serverMessage = null;

        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(is, "UTF-8"));
            jsonReader.beginObject();

            while (jsonReader.hasNext()) {
                // Once has_error is true, every remaining key except message is skipped. Any rows
                // inserted before this point are discarded when the transaction ends without success.
                String name = jsonReader.nextName();
                if (hasError && !JSON_MESSAGE.equals(name)) {
                    jsonReader.skipValue();
                    continue;
                }
                // A null value under any top-level key is skipped, so the field keeps its previous
                // or default value.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_HAS_ERROR:
                        hasError = jsonReader.nextBoolean();
                        break;

                    case JSON_MESSAGE:
                        serverMessage = jsonReader.nextString();
                        break;

                    case JSON_CURRENT_PAGE:
                        mCurrentPage = jsonReader.nextInt();
                        break;

                    case JSON_CURRENT_SERVER_DATE:
                        // Only the first server date seen in this download is kept, so later pages
                        // cannot move the sync date.
                        if (getSyncDate() == null) {
                            setSyncDate(jsonReader.nextString());
                        } else {
                            jsonReader.skipValue();
                        }
                        break;

                    case JSON_TOTAL_PAGE:
                        mPageCount = jsonReader.nextInt();
                        break;

                    case JSON_TOTAL_DATA_COUNT:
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
            is.close();

            if (!hasError) {
                // Example: on page 1 of 3, the check 1 < 3 passes, mCurrentPage becomes 2 and
                // ?page=2 is requested. The result of that request becomes this call's result. On
                // page 3, the check 3 < 3 fails and the data is committed.
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    // The preference is saved only after the commit, so the stored value always
                    // matches data that is actually in the database.
                    mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).edit()
                            .putInt("deal_cumulative", mNewCumulative).apply();
                }
            } else {
                // The transaction ends without success, so every row from this run is rolled back,
                // and the server's message is reported.
                mDatabase.endTransaction();
                setMessage(serverMessage);
            }
        } catch (Exception e) {
            // A parse or database exception rolls back the whole run. The exception text becomes
            // the reported message.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return !hasError;
    }

    private void parseData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                // A null field is left unbound, and since bindings are cleared after each row,
                // that column is written as NULL.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_ID:
                        mStatement.bindLong(1, jsonReader.nextInt());
                        break;
                    case JSON_APPLIED_UNIQUE_ID:
                        mStatement.bindString(2, jsonReader.nextString());
                        break;
                    case JSON_TRANSACTION_ID:
                        mStatement.bindString(3, jsonReader.nextString());
                        break;
                    case JSON_VISIT_ID:
                        mStatement.bindString(4, jsonReader.nextString());
                        break;
                    case JSON_DEALS_CODE:
                        mStatement.bindString(5, jsonReader.nextString());
                        break;
                    case JSON_REWARD_CODE:
                        mStatement.bindString(6, jsonReader.nextString());
                        break;
                    case JSON_REWARD_NAME:
                        mStatement.bindString(7, jsonReader.nextString());
                        break;
                    case JSON_QUANTITY:
                        mStatement.bindDouble(8, jsonReader.nextDouble());
                        break;
                    case JSON_UOM:
                        mStatement.bindString(9, jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
            // Every downloaded row is marked uploaded = 1.
            mStatement.bindLong(10, 1);
            mStatement.execute();
            // Clearing after execute stops one row's values from carrying over into the next row
            // when that row omits or nulls a field.
            mStatement.clearBindings();

            mDataCount++;
            // The progress counts rows across all pages against the server-reported total.
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading deals applied rewards");
        }
        jsonReader.endArray();
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadDeals/downloadAppliedDealMaterials";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_APPLIED_REWARDS_DOWNLOAD.toString();
    }

}

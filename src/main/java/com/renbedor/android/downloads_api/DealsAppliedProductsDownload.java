/*
 * Downloads applied-deal product lines as paged JSON into the deals_applied_products table,
 * holding all pages of a run in one transaction that is committed only after the last page. The
 * constructor sets credential, company and cumulative-duration parameters and compiles a single
 * insert statement that is reused for every row. Each page response reaches
 * onDownloadOrUploadComplete, which reads the header fields, passes the data array to parseData,
 * and then requests the next page through getUrl plus a page number, commits, or rolls back. A
 * true has_error flag stops the run, and the server's message becomes this download's message.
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

public class DealsAppliedProductsDownload extends SyncDownload {

    private final SQLiteStatement mStatement;
    private SQLiteDatabase mDatabase;
    private Context mContext;

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DEALS_APPLIED_PRODUCT = "DealsAppliedProduct";
    private static final String JSON_DATA = "download_data";

    private static final String JSON_ID = "id";
    private static final String JSON_APPLIED_DEAL_UNIQUE_ID = "applied_deal_unique_id";
    private static final String JSON_TRANSACTION_ID = "transaction_id";
    private static final String JSON_VISIT_ID = "visit_id";
    private static final String JSON_DEALS_CODE = "deals_code";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_PRODUCT_NAME = "product_name";
    private static final String JSON_QUANTITY = "quantity";
    private static final String JSON_UOM = "uom";

    private static final String INSERT_SQL = "INSERT OR REPLACE INTO deals_applied_products" +
            "(online_id," +
            "applied_deal_unique_id," +
            "transaction_id," +
            "visit_id," +
            "deals_code," +
            "product_code," +
            "product_name," +
            "quantity," +
            "uom," +
            "uploaded" +
            ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    private static final String PARAM_MAX_CUMULATIVE_DURATION = "max_month_range";

    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;

    private int mDataCount = 0;

    public DealsAppliedProductsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The username and password are stored encrypted and are decrypted before being sent.
        setParam("user_name", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)));
        setParam("company_id", sharedPreferences.getString("company_id", null));
        // Needs mDatabase already set, because getCumulativeCount queries the deals table.
        setParam(PARAM_MAX_CUMULATIVE_DURATION, String.valueOf(getCumulativeCount(sharedPreferences)));
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    // Returns -1 when the maximum cumulative duration is unchanged since it was last stored
    private int getCumulativeCount(SharedPreferences sharedPreferences) {
        int cumulativeCount =0;
        Cursor cumulativeCursor = mDatabase.query("deals", new String[]{"MAX(cumulative_duration)"}, null, null, null, null, null);
        if(cumulativeCursor.moveToNext()) {
            cumulativeCount = cumulativeCursor.getInt(0);
        }
        cumulativeCursor.close();
        // The key is fixed rather than tied to getName. With nothing stored, the default -1 never
        // equals a maximum of 0 or more, so the first instance always sends the real value.
        if(sharedPreferences.getInt("deal_cumulative", -1) == cumulativeCount) {
            return -1;
        }
        else {
            // The maximum is stored here, at construction and before any page arrives, so the next
            // instance sends -1 unless the deals maximum has changed, whatever became of this
            // download. Example: with 6 stored and a current maximum of 12, 12 is sent and stored;
            // a later instance that still sees 12 sends -1.
            sharedPreferences.edit().putInt("deal_cumulative", cumulativeCount).apply();
            return cumulativeCount;
        }
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        // A null stream ends the run: an open transaction is ended without success, which drops
        // earlier pages, and the statement is closed.
        if(is == null) {
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            return false;
        }

        // Only the first response sees page 1; afterwards mCurrentPage has been advanced, so later
        // pages add to the same transaction.
        if(mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        boolean shouldStop = false;
        String serverMessage = null;

        try {
            final JsonReader jsonReader = new JsonReader( new InputStreamReader( is, "UTF-8" ) );

            jsonReader.beginObject();
            while(jsonReader.hasNext()) {
                if(shouldStop) {
                    // After has_error turns true, only a message field is still read. A message
                    // that follows the flag therefore still reaches setMessage, while every other
                    // field, data included, is skipped.
                    if(JSON_MESSAGE.equals(jsonReader.nextName()) && jsonReader.peek() != JsonToken.NULL) {
                        serverMessage = jsonReader.nextString();
                    }
                    else {
                        jsonReader.skipValue();
                    }
                    continue;
                }

                String key = jsonReader.nextName();

                // Null header values are ignored; for example, a null total_page leaves mPageCount
                // at 0, and the first page then commits.
                if(jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (key) {
                    case JSON_HAS_ERROR:
                        // A true value stops the run; rows already inserted from this page or
                        // earlier ones are rolled back, because the transaction is never marked
                        // successful.
                        shouldStop = jsonReader.nextBoolean();
                        break;
                    case JSON_MESSAGE:
                        serverMessage = jsonReader.nextString();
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
                        // The server date is taken only while no sync date is set, so the first
                        // page's date is kept.
                        if(getSyncDate() == null) {
                            setSyncDate(jsonReader.nextString());
                        }
                        else {
                            jsonReader.skipValue();
                        }
                        break;
                    case JSON_DATA:
                        parseData(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();

            is.close();

            // Stopping closes the statement and passes the server message on; it is null if no
            // message arrived.
            if(shouldStop) {
                mDatabase.endTransaction();
                mStatement.close();
                setMessage(serverMessage);
            }
            else if(mCurrentPage++ < mPageCount) {
                //next page
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            }
            else {
                // Example: with total_page 2, page 1 checks 1 < 2 and requests page 2, and page 2
                // checks 2 < 2 and commits here.
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                mStatement.close();
            }
        }
        catch(Exception e) {
            // Any read, parse or SQL failure rolls back the whole run, records the exception
            // message and closes the statement.
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            mStatement.close();
            e.printStackTrace();
            return false;
        }

        // True only after the final commit; a stop returns false.
        return !shouldStop;
    }

    private void parseData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String key = jsonReader.nextName();

                // A null field is skipped, and because bindings are cleared after each insert, its
                // column is stored as NULL.
                if(jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (key) {
                    case JSON_ID:
                        // Indexes follow the column order in INSERT_SQL, starting with online_id,
                        // which comes from the record's id.
                        mStatement.bindLong(1, jsonReader.nextInt());
                        break;
                    case JSON_APPLIED_DEAL_UNIQUE_ID:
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
                    case JSON_PRODUCT_CODE:
                        mStatement.bindString(6, jsonReader.nextString());
                        break;
                    case JSON_PRODUCT_NAME:
                        mStatement.bindString(7, jsonReader.nextString());
                        break;
                    case JSON_QUANTITY:
                        // Quantity is bound as a double, so fractional amounts are kept.
                        mStatement.bindDouble(8, jsonReader.nextDouble());
                        break;
                    case JSON_UOM:
                        mStatement.bindString(9, jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();

            // Every downloaded row is marked uploaded = 1. INSERT OR REPLACE lets a row that
            // conflicts under the table's constraints overwrite the existing one.
            mStatement.bindLong(10, 1);
            mStatement.executeInsert();
            // Clearing after the insert means the next row starts with all parameters NULL instead
            // of this row's values.
            mStatement.clearBindings();

            // The count runs across pages; for example, the 3rd row of 40 reports 3 of 40.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading deals applied products");
        }
        jsonReader.endArray();
    }

    @Override
    public String getUrl() {
        // Base endpoint for the first page; later pages append ?page= and the page number.
        return "https://api.sync-server.example/api//DownloadDeals/downloadAppliedDealProducts";
    }

    @Override
    public String getName() {
        // The string form of the SyncDataType constant names this download; the cumulative
        // preference key in this class does not use it.
        return SyncDataType.DEALS_APPLIED_PRODUCTS_DOWNLOAD.toString();
    }
}

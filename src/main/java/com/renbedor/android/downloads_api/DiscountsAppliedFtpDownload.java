/*
 * Downloads first-time-purchase applied discounts page by page into the
 * discounts_first_time_purchase_applied table inside one transaction that spans every page. The
 * constructor empties the table, sends stored credentials with the last sync time, and compiles
 * the insert statement. The first response opens the transaction, parseData inserts each page's
 * records, and the last page commits; has_error or an exception ends the transaction without
 * success, so the inserted rows roll back. The sync date moves to the server date only once a page
 * actually contains a record.
 */
package com.renbedor.android.downloads_api;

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

public class DiscountsAppliedFtpDownload extends SyncDownload {

    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "download_data";
    private static final String JSON_HAS_ERROR = "has_error";

    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    // JSON
    private static final String JSON_ID = "id";
    private static final String JSON_AUTO_INVOICE_NUMBER = "auto_invoice_number";
    private static final String JSON_CA_FTP_DISCOUNT_ID = "client_account_first_time_purchase_discount_id";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_UOM = "uom";
    private static final String JSON_SEQUENCE_NUMBER = "sequence_number";
    private static final String JSON_DISCOUNT_VALUE = "discount_value";
    private static final String JSON_QTY_CONDITION = "quantity_in_discount_condition";
    private static final String JSON_TRANSACTION_TYPE = "transaction_type";

    /**
     * Ten placeholders matching the bind positions in parseData; INSERT OR REPLACE overwrites a
     * row that clashes on a unique or primary key.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_first_time_purchase_applied(online_id,"
            + "transaction_id,"
            + "client_account_first_time_purchase_discount_id,"
            + "product_code,"
            + "uom,"
            + "sequence_number,"
            + "discount_value,"
            + "quantity_condition,"
            + "transaction_type,"
            + "uploaded) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    private SQLiteDatabase mDatabase;
    private final SQLiteStatement mStatement;
    private Context mContext;
    /**
     * Latest page's current_server_date, held until parseData copies it into the sync date.
     */
    private String mLastSyncDateTime;
    
    /**
     * Makes the copy in parseData happen at most once per instance.
     */
    private boolean updatedLastSyncDateTime = false;
    
    public DiscountsAppliedFtpDownload(Context context) {
        mContext = context;
        RenbedorDatabase databaseHelper = RenbedorDatabase.getInstance(mContext);
        mDatabase = databaseHelper.getWritableDatabase();

        // The previous sync time is set first, so it stays the sync date when no record arrives.
        String lastSyncTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncTime);

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        setParam("last_download_date_time", lastSyncTime);

        // Runs at construction, before any download and outside the transaction opened later.
        mDatabase.delete("discounts_first_time_purchase_applied",null,null);
        // sql
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/DownloadDiscountsAppliedFirstTimePurchase/download";
    }

    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_APPLIED_FIRST_TIME_PURCHASE_DOWNLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        if (is == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Only the first response opens the transaction; later pages rely on it staying open until
        // the last page commits.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        String value;
        boolean hasError = false;
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(is, "UTF-8"));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                if (hasError) {
                    jsonReader.skipValue();
                    continue;
                }
                value = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (value) {
                    case JSON_HAS_ERROR:
                        hasError = jsonReader.nextBoolean();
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
                    // Stored every page, but parseData reads it, so it only sees this page's value
                    // when current_server_date precedes download_data in the JSON.
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = jsonReader.nextString();
                        break;
                    case JSON_DATA:
                        parseData(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            jsonReader.close();
            is.close();

            // Worked example: with total_page 2, page 1 gives 1 < 2 and requests page=2; page 2
            // gives 2 < 2 false, so the transaction is marked successful and ended, committing
            // both pages.
            if (!hasError) {
                if (mCurrentPage++ < mPageCount) {
                    startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // has_error ends the transaction unmarked, rolling back inserts from every page so
                // far.
                mDatabase.endTransaction();
            }
        } catch (Exception e) {
            // rollback transaction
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
     * Inserts one row per array element, missing fields as NULL, and sends a progress broadcast
     * after each.
     */
    private void parseData(JsonReader jsonReader) throws Exception {
        String value;
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {

            // take the server date once data has actually been received
            if(!updatedLastSyncDateTime){
                // Inside the element loop, so an empty data array leaves the sync date unchanged.
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jsonReader.beginObject();
            mStatement.clearBindings();
            while (jsonReader.hasNext()) {

                value = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (value) {
                    case JSON_ID:
                        mStatement.bindLong(1, jsonReader.nextInt());
                        break;
                    case JSON_AUTO_INVOICE_NUMBER:
                        mStatement.bindString(2, jsonReader.nextString());
                        break;
                    case JSON_CA_FTP_DISCOUNT_ID:
                        mStatement.bindLong(3, jsonReader.nextInt());
                        break;
                    case JSON_PRODUCT_CODE:
                        mStatement.bindString(4, jsonReader.nextString());
                        break;
                    case JSON_UOM:
                        mStatement.bindString(5, jsonReader.nextString());
                        break;
                    case JSON_SEQUENCE_NUMBER:
                        mStatement.bindLong(6, jsonReader.nextInt());
                        break;
                    case JSON_DISCOUNT_VALUE:
                        mStatement.bindDouble(7, jsonReader.nextDouble());
                        break;
                    case JSON_QTY_CONDITION:
                        mStatement.bindDouble(8, jsonReader.nextDouble());
                        break;
                    case JSON_TRANSACTION_TYPE:
                        mStatement.bindLong(9, jsonReader.nextInt());
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            // Every downloaded row is stored with uploaded set to 1.
            mStatement.bindLong(10, 1); // transaction uploaded
            mStatement.executeInsert();

            // Counts across pages against total_data_count; the broadcast goes out before
            // endObject, so a malformed object still counts once.
            mDataCount++;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading intro discounts");

            jsonReader.endObject();
        }

        jsonReader.endArray();
    }
}

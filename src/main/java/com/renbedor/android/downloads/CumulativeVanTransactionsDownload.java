/*
 * Downloads cumulative VAN transaction data page by page and stores each item as a row of
 * cumulative_transaction_items. The constructor sets the credential and max_month_range request
 * parameters and compiles one insert statement that is reused for every row. Each page's response
 * reaches onDownloadOrUploadComplete, which reads the page fields and passes the data array to
 * parseData; parseData passes each account's items array to parseVanItems, which binds and inserts
 * the rows. A transaction opened on page 1 spans all pages and is marked successful only after the
 * last page parses without error. The page counters and the compiled statement are shared across
 * these calls, and the statement is closed when the sequence ends or fails.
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
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Download for Cumulative VAN Transactions
 */

public class CumulativeVanTransactionsDownload extends SyncDownload {

    /**
     * This value is written to item_type on every inserted row and used on the first page to
     * clear only rows of this type.
     */
    public final static String TYPE = "van_account_item";

    /**
     * Keys of the top-level object in each page's response.
     */
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "download_data";

    /**
     * Keys of the account objects inside download_data and of the item objects nested under each
     * account.
     */
    private static final String JSON_ACCOUNT_CODE = "account_code";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_PRODUCT_NAME = "product_name";
    private static final String JSON_PRODUCT_ITEM_CODE = "product_item_code";
    private static final String JSON_BRAND = "product_brand";
    private static final String JSON_PRINCIPAL = "product_principal";
    private static final String JSON_UOM = "uom";
    private static final String JSON_PRICE = "price_with_tax";
    private static final String JSON_QUANTITY = "quantity";
    private static final String JSON_ACCOUNT_CLASSIFICATION_ID = "account_classification_id";
    private static final String JSON_MONTH = "month";
    private static final String JSON_TRANSACTION_DATE = "transaction_date";

    /**
     * Bind positions 1 to 13 follow this column order, and parseVanItems binds by position, so
     * reordering the columns means changing every bind index there. OR REPLACE makes a row that
     * conflicts with a unique constraint of the table replace the existing row instead of failing.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO cumulative_transaction_items("
            + "account_code,"
            + "branch_code,"
            + "product_code,"
            + "uom,"
            + "price,"
            + "total,"
            + "month,"
            + "account_classification_id,"
            + "principal,"
            + "brand,"
            + "product_name,"
            + "item_type,"
            + "transaction_date"
            + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Request parameter that carries the largest cumulative month window found locally in deals
     * and discounts.
     */
    private static final String PARAM_MAX_CUMULATIVE_DURATION = "max_month_range";

    /**
     * These counters persist across the calls for successive pages; mCurrentPage starts at 1 so
     * that the first call opens the transaction and clears old rows.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * mDataCount counts account objects over all pages, and mTotalDataCount from the server is the
     * denominator used in the progress broadcasts.
     */
    private int mDataCount = 0;

    private final SQLiteDatabase mDatabase;
    /**
     * Closed when the paged download finishes or fails, so one instance serves a single download
     * run.
     */
    private final SQLiteStatement mStatement;
    private final Context mContext;

    public CumulativeVanTransactionsDownload(Context context) {
        this.mContext = context;

        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // set credentials
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam(
                "username",
                AesHelper.decrypt(preferences.getString("username", null))
        );
        setParam(
                "password",
                AesHelper.decrypt(preferences.getString("password", null))
        );
        setParam("company_id", preferences.getString("company_id", null));


        // Query for max month range used in deals and discounts
        // Discounts and Deals maxes separated by UNION ALL
        String query =
                "SELECT MAX(max_duration) FROM (" +
                 " SELECT MAX(cumulative_duration) AS max_duration " +
                 " FROM deals" +
                 " WHERE end_date >= ? " +
                " UNION ALL " +
                 " SELECT MAX(cumulative_months) AS max_duration " +
                 " FROM discounts" +
                ")";
        String currentDateString = DateTimeUtils.getDate();
        // Only deals whose end_date is on or after today count, while discounts are not filtered
        // by date. The outer MAX picks the larger of the two maxima: for example, a deals maximum
        // of 3 and a discounts maximum of 6 gives 6.
        Cursor cursor = mDatabase.rawQuery(query, new String[]{currentDateString});
        // Stays 0 if the aggregate row is absent; when both maxima are SQL NULL, getInt also
        // yields 0.
        int maxRange = 0;
        if (cursor.moveToNext()){
            maxRange = cursor.getInt(0);
            }
        cursor.close();
        setParam(PARAM_MAX_CUMULATIVE_DURATION, String.valueOf(maxRange));

        // Compiled once here and shared by parseVanItems for every item on every page.
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public String getUrl() {
        // Address of the first page; later pages append a page query parameter to this value.
        return "https://api.sync-service.example/api/DownloadCumulativeVanTransactions/download_old2";
    }

    @Override
    public String getName() {
        return SyncDataType.CUMULATIVE_VAN_TRANSACTIONS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream ends the run: any transaction opened by an earlier page ends without being
        // marked successful, so its deletes and inserts roll back.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            return false;
        }

        // On the first page only, the transaction is opened and the old rows of TYPE are deleted.
        // Because the delete is inside the transaction, the old rows return if any later page
        // fails.
        if (mCurrentPage == 1) {
            // begin transaction
            mDatabase.beginTransaction();
            // clear existing VAN transactions
            mDatabase.delete(
                    "cumulative_transaction_items",
                    "item_type=?",
                    new String[]{TYPE}
            );
        }

        boolean hasError = false;

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            reader.beginObject();

            while (reader.hasNext()) {
                // Once has_error is true, the remaining fields are skipped whole so the object can
                // still be closed. Rows already inserted before a late has_error are still rolled
                // back below.
                if (hasError) {
                    reader.skipValue();
                    continue;
                }

                String name = reader.nextName();
                // A null value is skipped before any typed read such as nextInt is attempted on
                // it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_CURRENT_PAGE:
                        // The server's current_page overwrites the local counter, which then
                        // determines the next page requested.
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        // The sync date is taken only from the first page that carries one; the
                        // server dates on later pages are skipped.
                        if (getSyncDate() == null) {
                            setSyncDate(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                        break;
                    case JSON_DATA:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }

            reader.endObject();
            reader.close();
            inputStream.close();

            if (!hasError) {
                // if no error, increment page and check if there's still pages to download.

                if (mCurrentPage++ < mPageCount) {
                    // download the next page
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    // Commit point, reached only after the final page has been parsed without
                    // error.
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    mStatement.close();
                }

            }
            else{
                // A server-reported error ends the transaction without marking it successful,
                // which rolls back the delete and the inserts from every page.
                mDatabase.endTransaction();
                mStatement.close();
            }

        } catch (Exception e) {
            // Parse and database failures roll back the same way; the exception message becomes
            // the sync message.
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            mStatement.close();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return !hasError;
    }

    /**
     * Account fields are collected into locals and passed to parseVanItems when the items key is
     * reached. Items therefore only see the fields that come before items in the object, and
     * fields after it keep their defaults (-1 or an empty string).
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {

            reader.beginObject();
            int accountClassificationId = -1;
            String accountCode = "";
            String branchCode = "";
            String month = "";
            String transactionDate = "";

            while (reader.hasNext()) {
                String key = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (key) {
                    case JSON_ACCOUNT_CODE:
                        accountCode = reader.nextString();
                        break;
                    case JSON_BRANCH_CODE:
                        branchCode = reader.nextString();
                        break;
                    case JSON_ACCOUNT_CLASSIFICATION_ID:
                        accountClassificationId = reader.nextInt();
                        break;
                    case JSON_MONTH:
                        month = reader.nextString();
                        break;
                    case JSON_TRANSACTION_DATE:
                        // Turns the T separator into a space, e.g. yyyy-MM-ddTHH:mm:ss becomes
                        // yyyy-MM-dd HH:mm:ss.
                        transactionDate = reader.nextString().replace("T", " ");
                        break;
                    case "items":
                        parseVanItems(reader, accountCode, branchCode, accountClassificationId, transactionDate,month);
                        break;
                    default:
                        reader.skipValue();
                }

            }
            reader.endObject(); // account

            // Progress is counted per account, not per item.
            mDataCount++;
            sendProgressUpdateBroadcast(
                    mContext,
                    mDataCount,
                    mTotalDataCount,
                    "Downloading cumulative van transactions for deals"
            );
        }
        reader.endArray(); // data
    }

    /**
     * For each item, its own fields are bound as they are read, then the account fields, the
     * computed total, TYPE and the date, and one row is inserted.
     */
    private void parseVanItems(JsonReader reader, String accountCode, String branchCode, int accountClassificationId, String transactionDate, String month) throws Exception {
        reader.beginArray(); // items
        int dataCount = 0;
        while(reader.hasNext()){
            // Clearing the bindings stops values from the previous item leaking into this row, so
            // an item that lacks a key gets NULL in that column.
            mStatement.clearBindings();
            reader.beginObject(); // item

            double quantity = 0;
            double originalPrice = 0;

            while (reader.hasNext()){
                String key = reader.nextName();

                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (key) {
                    case JSON_QUANTITY:
                        quantity = reader.nextDouble();
                        // Position 6 is bound again below with the total, so the stored value is
                        // the total, not the raw quantity.
                        mStatement.bindDouble(6, quantity);
                        break;
                    case JSON_PRICE:
                        originalPrice = reader.nextDouble();
                        mStatement.bindDouble(5, originalPrice);
                        break;
                    case JSON_PRODUCT_ITEM_CODE:
                        String itemCode = reader.nextString();
                        mStatement.bindString(3, itemCode);
                        break;
                    case JSON_UOM:
                        String uom = reader.nextString();
                        mStatement.bindString(4, uom);
                        break;
                    case JSON_BRAND:
                        String brand = reader.nextString();
                        mStatement.bindString(10, brand);
                        break;
                    case JSON_PRINCIPAL:
                        String principal = reader.nextString();
                        mStatement.bindString(9, principal);
                        break;
                    case JSON_PRODUCT_NAME:
                        String productName = reader.nextString();
                        mStatement.bindString(11, productName);
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject(); // item

            // Multiplies quantity by price_with_tax; for example, 4 × 12.5 gives 50.0. A missing
            // or null quantity or price keeps its value at 0, which makes the total 0.
            double total = quantity * originalPrice;

            mStatement.bindString(1, accountCode);
            mStatement.bindString(2, branchCode);
            mStatement.bindDouble(6, total);
            mStatement.bindString(7, month);
            // Stores -1 when the account had no classification id before its items.
            mStatement.bindLong(8, accountClassificationId);
            mStatement.bindString(12, TYPE);
            mStatement.bindString(13, transactionDate);
            // Add to cumulative_transaction_items
            mStatement.executeInsert();

            // dataCount restarts at 0 for each account, so the Saving products number counts items
            // within the current account only.
            dataCount++;
            sendProgressUpdateBroadcast(
                    mContext,
                    mDataCount,
                    mTotalDataCount,
                    "Downloading cumulative van transactions for deals" +
                            " (Saving products " + dataCount + ")"
            );

        }
        reader.endArray(); // items
    }

}

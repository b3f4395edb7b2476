/*
 * Downloads first-time-purchase discount data page by page and writes it to three local tables.
 * Each element of download_data is an account assignment, and its own fields go to the
 * client-account table. A nested AppDiscountFirstTimePurchases object is saved by saveDiscount,
 * and a nested AppDiscountFirstTimePurchaseItems array by saveDiscountItems.
 * onDownloadOrUploadComplete reads the paging fields, parses the array through parseData and
 * requests getUrl() with the next page number until total_page is reached. One transaction, begun
 * on page 1, spans every page and is committed after the last page or rolled back on an error,
 * exception or null stream.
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

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DiscountsFirstTimePurchaseDownload extends SyncDownload {

    private Context mContext;
    protected SQLiteDatabase mDatabase;
    /**
     * Shared by the assignment, discount and item objects, since each of them carries its own id
     * and deleted flag.
     */
    protected static final String JSON_ID = "id", JSON_DELETED = "deleted";
    private static final String JSON_CODE = "code", JSON_NAME = "name", JSON_VALUE = "value",
            JSON_UOM = "uom", JSON_PERCENT_OR_ACTUAL_VALUE = "percent_or_actual_value";
    private static final String
            JSON_DISCOUNT_CODE = "discount_code", JSON_PRODUCT_CODE = "product_code",
            JSON_ACCOUNT_CODE = "account_code", JSON_BRANCH_CODE = "branch_code",
            JSON_FTP_DISCOUNT = "AppDiscountFirstTimePurchases",
            JSON_ASSIGNED_FTP_DISCOUNT = "DiscountFirstTimePurchaseAccountAssignments",
            JSON_FTP_DISCOUNT_ITEM = "AppDiscountFirstTimePurchaseItems",
            JSON_DATE_FROM = "date_from", JSON_DATE_TO = "date_to";
    /**
     * Compiled once in the constructor and rebound per object; each nested object has its own
     * statement, so writing a nested discount or item leaves the assignment bindings that are
     * still being built around it untouched.
     */
    private final SQLiteStatement mStatementFirstTimePurchaseDiscount, mStatementFirstTimePurchaseDiscountItem, mStatementClientAccountFtp;
    private static final String JSON_DATA = "download_data", JSON_MESSAGE = "message", JSON_HAS_ERROR = "has_error",
            JSON_TOTAL_PAGE = "total_page", JSON_CURRENT_PAGE = "current_page", JSON_TOTAL_DATA_COUNT = "total_data_count",
            JSON_SERVER_DATE = "current_server_date", JSON_SUCCESS = "success";
    private String mLastSyncDateTime;
    /**
     * mCurrentPage begins at 1 so the first response opens the transaction; later responses
     * overwrite it from current_page.
     */
    private int mPageCount = 0, mCurrentPage = 1, mTotalDataCount = 0, mDataCount = 0;
    /**
     * Lets the server date be stored as the sync date only once per instance, on the first record
     * received.
     */
    private boolean updatedLastSyncDateTime = false;
    /**
     * Four placeholders bound by position in parseData: online_id 1, account_code 2, branch_code
     * 3, discount_code 4.
     */
    private static final String INSERT_SQL_CLIENT_ACCOUNT_FTP =
            "INSERT OR REPLACE INTO discount_first_time_purchase_client_account(" +
                "online_id" + "," +
                "account_code" + "," +
                "branch_code" + "," +
                "discount_code" +
            ") VALUES (?, ?, ?, ?)";

    /**
     * Sends the stored last sync time as last_download_date_time and uses it as the initial sync
     * date, with credentials decrypted from the renbedor preferences and sent under username; all
     * three insert statements are compiled against the same writable database.
     */
    public DiscountsFirstTimePurchaseDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        String date = getLastSyncTime(mContext);
        setSyncDate(date);
        SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        this.setParam("username", AesHelper.decrypt(pref.getString("username", null)));
        this.setParam("password", AesHelper.decrypt(pref.getString("password", null)));
        this.setParam("company_id", pref.getString("company_id", null));
        this.setParam("last_download_date_time", date);
        mStatementClientAccountFtp = mDatabase.compileStatement(INSERT_SQL_CLIENT_ACCOUNT_FTP);
        // The value_type, date_start and date_expiration columns are filled from
        // percent_or_actual_value, date_from and date_to in saveDiscount.
        mStatementFirstTimePurchaseDiscount = mDatabase.compileStatement(
                "INSERT OR REPLACE INTO discount_first_time_purchase(" +
                    "online_id" + "," +
                    "code" + "," +
                    "name" + "," +
                    "value" + "," +
                    "value_type" + "," +
                    "date_start" + "," +
                    "date_expiration" + "," +
                    "applied_to_potential" +
                ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
        mStatementFirstTimePurchaseDiscountItem = mDatabase.compileStatement(
                "INSERT OR REPLACE INTO discount_first_time_purchase_items(" +
                    "online_id" + "," +
                    "discount_code" + "," +
                    "product_code" + "," +
                    "uom" +
                ") VALUES (?, ?, ?, ?)");
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream ends the run: any transaction left open by earlier pages is ended without
        // success, so those pages roll back.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            return false; // something went wrong
        }
        // Page 2 onward arrives with mCurrentPage already advanced, so the transaction is begun
        // once and held across pages.
        if (mCurrentPage == 1) // for first call, begin transaction
            mDatabase.beginTransaction();
        boolean hasError = false;
        try {
            JsonReader mainReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            mainReader.beginObject();
            while (mainReader.hasNext()) {
                String key = mainReader.nextName();
                // Null values are skipped, leaving counters and the server date at their prior
                // values.
                if (mainReader.peek() == JsonToken.NULL) {
                    mainReader.skipValue();
                    continue;
                }

                switch (key) {
                    case JSON_HAS_ERROR:
                        hasError = mainReader.nextBoolean();
                        break;
                    case JSON_CURRENT_PAGE:
                        mCurrentPage = mainReader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = mainReader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = mainReader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = mainReader.nextString();
                        break;
                    // parseData stores mLastSyncDateTime, so it holds the server date only if
                    // current_server_date appeared earlier in this object.
                    case JSON_DATA:
                        parseData(mainReader);
                        break;
                    default:
                        mainReader.skipValue();
                        break;
                }
            }
            mainReader.endObject();
            // Closed once the whole object has been read, before any next-page request is started.
            inputStream.close();

            // On has_error true the run fails with all pages rolled back; the message key falls to
            // the default case and is skipped, so no server message is recorded.
            if (!hasError) {

                // With total_page 2, page 1 moves the counter to 2 and 2 < 3 requests page 2; page
                // 2 moves it to 3 and the run commits. When total_page is missing the bound is 1,
                // so the first page commits at once.
                if (++mCurrentPage < mPageCount + 1)
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);

                mDatabase.setTransactionSuccessful(); // everything is successful, commit changes
                mDatabase.endTransaction();

            } else
                mDatabase.endTransaction(); // something went wrong, discard changes

        } catch (Exception e) {
            // Any parse or database failure rolls back every page and reports the exception
            // message; returning false stops paging.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !hasError;
    }

    /**
     * Base address; onDownloadOrUploadComplete appends ?page=N to it for every page after the
     * first.
     */
    @Override
    public String getUrl() {
        return "https://api.vendor.example/api/DownloadDiscountsFirstTimePurchase/download_new";
    }

    /**
     * Identifies this download by its sync data type.
     */
    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_FIRST_TIME_PURCHASE.toString();
    }

    /**
     * Handles each assignment record as its keys stream past: a nested discount or item array is
     * written as soon as its key is read, and the assignment row itself is written only after the
     * record's last key.
     */
    private void parseData(JsonReader mainReader) throws Exception {
        mainReader.beginArray();
        while (mainReader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                // store the server date once data has actually been received
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            mainReader.beginObject();
            int id = -1;
            boolean deleted = false;
            // Clearing before the record starts makes keys absent from this record bind as NULL
            // instead of keeping the previous record's values.
            mStatementClientAccountFtp.clearBindings();
            while (mainReader.hasNext()) {
                String key = mainReader.nextName();
                if (mainReader.peek() == JsonToken.NULL) {
                    mainReader.skipValue();
                    continue;
                }
                switch (key) {
                    case JSON_ID:
                        id = mainReader.nextInt();
                        mStatementClientAccountFtp.bindLong(1, id);
                        break;
                    case JSON_ACCOUNT_CODE:
                        mStatementClientAccountFtp.bindString(2, mainReader.nextString()); // account_code
                        break;
                    case JSON_BRANCH_CODE:
                        mStatementClientAccountFtp.bindString(3, mainReader.nextString()); // branch_code
                        break;
                    case JSON_DISCOUNT_CODE:
                        mStatementClientAccountFtp.bindString(4, mainReader.nextString()); // discount_code
                        break;
                    // Written immediately through its own statement, before the enclosing
                    // assignment row.
                    case JSON_FTP_DISCOUNT:
                        saveDiscount(mainReader);
                        break;
                    case JSON_FTP_DISCOUNT_ITEM:
                        saveDiscountItems(mainReader);
                        break;
                    case JSON_DELETED:
                        deleted = mainReader.nextInt() == 1;
                        break;
                    default:
                        mainReader.skipValue();
                        break;
                }
                // Runs after every key whose value is not null, so mDataCount advances once per
                // such key across all pages.
                sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading first time purchase discounts");
            }
            // Non-deleted assignments are upserted; a deleted one is removed by online_id, which
            // is -1 if no id key was read.
            if (!deleted)
                mStatementClientAccountFtp.executeInsert();
            else
                mDatabase.delete("discount_first_time_purchase_client_account", "online_id=?", new String[] {String.valueOf(id)});
            mainReader.endObject();
        }
        mainReader.endArray();


    }

    private void saveDiscountAssignment(JsonReader mainReader) throws IOException {
        mainReader.beginObject();
        int id = -1;
        boolean deleted = false;
        mStatementClientAccountFtp.clearBindings();
        while (mainReader.hasNext()) {
            String key = mainReader.nextName();
            if (mainReader.peek() == JsonToken.NULL) {
                mainReader.skipValue();
                continue;
            }
            switch (key) {
                case JSON_ID:
                    id = mainReader.nextInt();
                    mStatementClientAccountFtp.bindLong(1, id);
                    break;
                case JSON_ACCOUNT_CODE:
                    mStatementClientAccountFtp.bindString(2, mainReader.nextString()); // account_code
                    break;
                case JSON_BRANCH_CODE:
                    mStatementClientAccountFtp.bindString(3, mainReader.nextString()); // branch_code
                    break;
                case JSON_DISCOUNT_CODE:
                    mStatementClientAccountFtp.bindString(4, mainReader.nextString()); // discount_code
                    break;
                case JSON_DELETED:
                    deleted = mainReader.nextInt() == 1;
                    break;
                default:
                    mainReader.skipValue();
                    break;
            }
        }
        if (!deleted)
            mStatementClientAccountFtp.executeInsert();
        else
            mDatabase.delete("discount_first_time_purchase_client_account", "online_id=?", new String[] {String.valueOf(id)});
        mainReader.endObject();
    }

    /**
     * Reads one discount object and upserts or deletes it by online_id in
     * discount_first_time_purchase.
     */
    private void saveDiscount(JsonReader mainReader) throws IOException {
        mainReader.beginObject();
        int id = -1;
        boolean deleted = false;
        boolean appliedToPotential = false;
        // Cleared first so fields missing from this object bind as NULL rather than taking the
        // previous discount's values.
        mStatementFirstTimePurchaseDiscount.clearBindings();
        while (mainReader.hasNext()) {
            String key = mainReader.nextName();
            if (mainReader.peek() == JsonToken.NULL) {
                mainReader.skipValue();
                continue;
            }
            switch (key) {
                case JSON_ID:
                    id = mainReader.nextInt();
                    mStatementFirstTimePurchaseDiscount.bindLong(1, id);
                    break;
                case JSON_CODE:
                    mStatementFirstTimePurchaseDiscount.bindString(2, mainReader.nextString()); // code
                    break;
                case JSON_NAME:
                    mStatementFirstTimePurchaseDiscount.bindString(3, mainReader.nextString()); // name
                    break;
                case JSON_VALUE:
                    // value is bound as a REAL and percent_or_actual_value as an integer
                    // value_type, while code, name and the dates are bound as strings.
                    mStatementFirstTimePurchaseDiscount.bindDouble(4, mainReader.nextDouble()); // value
                    break;
                case JSON_PERCENT_OR_ACTUAL_VALUE:
                    mStatementFirstTimePurchaseDiscount.bindLong(5, mainReader.nextInt()); // value_type
                    break;
                case JSON_DATE_FROM:
                    mStatementFirstTimePurchaseDiscount.bindString(6, mainReader.nextString()); // date_start / date_from
                    break;
                case JSON_DATE_TO:
                    mStatementFirstTimePurchaseDiscount.bindString(7, mainReader.nextString()); // date_expiration / date_to
                    break;
                // The 0/1 flag feeds both the column and the write decision after the loop.
                case "applied_to_potential":
                    appliedToPotential = mainReader.nextInt() == 1;
                    mStatementFirstTimePurchaseDiscount.bindLong(8, appliedToPotential ? 1 : 0); // applied_to_potential
                    break;
                case JSON_DELETED:
                    deleted = mainReader.nextInt() == 1;
                    break;
                default:
                    mainReader.skipValue();
                    break;
            }
        }
        // applied_to_potential 1 with deleted 0 writes nothing, so such a discount is neither
        // stored nor removed; deleted 1 always deletes; both flags 0 upserts the row.
        if (!deleted && !appliedToPotential)
            mStatementFirstTimePurchaseDiscount.executeInsert();
        else if (deleted)
            mDatabase.delete("discount_first_time_purchase", "online_id=?", new String[] {String.valueOf(id)});
        mainReader.endObject();
    }

    /**
     * Reads the items array and upserts or deletes each item by online_id in
     * discount_first_time_purchase_items; an empty array writes nothing.
     */
    private void saveDiscountItems(JsonReader mainReader) throws IOException {
        mainReader.beginArray();
        while (mainReader.hasNext()) {
            mainReader.beginObject();
            int id = -1;
            boolean deleted = false;
            // Reset per item so one item's bindings never carry into the next.
            mStatementFirstTimePurchaseDiscountItem.clearBindings();
            while (mainReader.hasNext()) {
                String key = mainReader.nextName();
                if (mainReader.peek() == JsonToken.NULL) {
                    mainReader.skipValue();
                    continue;
                }
                switch (key) {
                    case JSON_ID:
                        id = mainReader.nextInt();
                        mStatementFirstTimePurchaseDiscountItem.bindLong(1, id);
                        break;
                    case JSON_DISCOUNT_CODE:
                        mStatementFirstTimePurchaseDiscountItem.bindString(2, mainReader.nextString()); // discount code
                        break;
                    case JSON_PRODUCT_CODE:
                        mStatementFirstTimePurchaseDiscountItem.bindString(3, mainReader.nextString()); // product_code
                        break;
                    case JSON_UOM:
                        mStatementFirstTimePurchaseDiscountItem.bindString(4, mainReader.nextString()); // uom
                        break;
                    case JSON_DELETED:
                        deleted = mainReader.nextInt() == 1;
                        break;
                    default:
                        mainReader.skipValue();
                        break;
                }
            }
            // A deleted item without an id key deletes by online_id -1.
            if (!deleted)
                mStatementFirstTimePurchaseDiscountItem.executeInsert();
            else
                mDatabase.delete("discount_first_time_purchase_items", "online_id=?", new String[] {String.valueOf(id)});
            mainReader.endObject();
        }
        mainReader.endArray();
    }
}

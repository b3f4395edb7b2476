/*
 * Downloads first-time-purchase discounts page by page into three tables: the discounts, their
 * product items and their client-account assignments. The constructor builds request parameters
 * from stored preferences and compiles one insert statement for each table. Each page's response
 * reaches onDownloadOrUploadComplete. It opens a transaction on the first page, passes
 * download_data to parseData, then requests the next page or commits. parseData sends each member
 * of every element to the save method for its table, and each save method upserts or deletes by
 * online_id. A true has_error, a null stream or an exception ends the transaction without
 * committing.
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
 * This class defines its own endpoint and sync name. Unlike the discount subclasses it has no
 * abstract hooks, because every record shape is parsed here.
 */
public class DiscountsFirstTimePurchaseDownload extends SyncDownload
{
    protected SQLiteDatabase mDatabase;
    private Context mContext;

    /**
     * Stores discounts. value is bound as a double and value_type as an integer; other columns are
     * text apart from online_id.
     */
    private static final String INSERT_SQL_FIRST_TIME_PURCHASE_DISCOUNT = "INSERT OR REPLACE INTO " +
            "discount_first_time_purchase(online_id,code,name,value,value_type,date_start,date_expiration) " +
            "VALUES (?, ?, ?, ?, ?, ?, ?)";
    /**
     * Stores the items of a discount, keyed by online_id, with the discount code, product code and
     * unit of measure.
     */
    private static final String INSERT_SQL_FIRST_TIME_PURCHASE_DISCOUNT_ITEM = "INSERT OR REPLACE INTO " +
            "discount_first_time_purchase_items(online_id,discount_code,product_code,uom) " +
            "VALUES (?, ?, ?, ?)";
    /**
     * Links a discount code to an account and branch. With INSERT OR REPLACE, a row that clashes
     * on a unique key replaces the existing row.
     */
    private static final String INSERT_SQL_CLIENT_ACCOUNT_FTP = "INSERT OR REPLACE INTO " +
            "discount_first_time_purchase_client_account(online_id,account_code,branch_code,discount_code) " +
            "VALUES (?, ?, ?, ?)";
    /**
     * Each statement is compiled once and reused for every record on every page. Its save method
     * clears the bindings before binding a new record.
     */
    private final SQLiteStatement mStatementFirstTimePurchaseDiscount;
    private final SQLiteStatement mStatementFirstTimePurchaseDiscountItem;
    private final SQLiteStatement mStatementClientAccountFtp;

    private String mLastSyncDateTime;
    private int mPageCount = 0;
    /**
     * Starts at 1 so the first response opens the transaction. It is then overwritten by
     * current_page and incremented to request the next page.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Counts download_data members across all pages for the progress broadcast. It counts members,
     * not rows.
     */
    private int mDataCount = 0;
    /**
     * Makes sure the sync date is replaced at most once per instance.
     */
    private boolean updatedLastSyncDateTime = false;

    protected static final String JSON_ID = "id";
    protected static final String JSON_DELETED_STATUS = "deleted_status";
    private static final String JSON_SUCCESS = "success";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    /**
     * Here the total count is read from "total_data_count", not "data_count" as in
     * DiscountsDownload.
     */
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_DATA = "download_data";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_NAME = "name";
    private static final String JSON_CODE = "code";
    private static final String JSON_VALUE = "value";
    private static final String JSON_PERCENT_OR_ACTUAL_VALUE = "value_type";
    private static final String JSON_DATE_START = "date_start";
    private static final String JSON_DATE_EXPIRATION = "date_expiration";
    private static final String JSON_DISCOUNT_CODE = "discount_code";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final java.lang.String JSON_DATA_DISCOUNT_ITEMS = "discount_items";
    /**
     * When true, this flag means failure, the reverse of the "success" flag used by
     * DiscountsDownload.
     */
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_FTP_DISCOUNT_ITEM = "DiscountFirstTimePurchaseItem";
    private static final String JSON_FTP_DISCOUNT = "DiscountFirstTimePurchases";
    private static final String JSON_ASSIGNED_FTP_DISCOUNT = "ClientAccountFirstTimePurchaseDiscounts";
    private static final String JSON_ACCOUNT_CODE = "account_code";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_UOM = "uom";

    public DiscountsFirstTimePurchaseDownload(Context context)
    {
        // The stored sync time is set first and also sent as last_download_date_time. It stays the
        // sync date unless a record arrives and parseData replaces it.
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        String dateTime = getLastSyncTime(mContext);
        setSyncDate(dateTime);

        SharedPreferences sharedPref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(sharedPref.getString("username", null)));
        setParam("password", AesHelper.decrypt(sharedPref.getString("password", null)));
        setParam("company_id", sharedPref.getString("company_id", null));
        setParam("last_download_date_time", dateTime);

        mStatementClientAccountFtp = mDatabase.compileStatement(INSERT_SQL_CLIENT_ACCOUNT_FTP);
        mStatementFirstTimePurchaseDiscount = mDatabase.compileStatement(INSERT_SQL_FIRST_TIME_PURCHASE_DISCOUNT);
        mStatementFirstTimePurchaseDiscountItem = mDatabase.compileStatement(INSERT_SQL_FIRST_TIME_PURCHASE_DISCOUNT_ITEM);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream)
    {
        // A null stream ends any transaction from earlier pages without committing, so no earlier
        // page is kept.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Only the first page begins a transaction. Later pages join it, so the run is committed
        // or rolled back as a whole.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();

            boolean hasError = false;

            while (reader.hasNext()) {
                // After has_error reads true, later members are not interpreted. No message is
                // read from the response, so this path never calls setMessage.
                if (hasError) {
                    reader.skipValue();
                    continue;
                }

                String name = reader.nextName();
                // Null values are skipped before typed reads. A null has_error therefore counts as
                // no error.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_CURRENT_PAGE:
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_DATA:
                        parseData(reader);
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            // The stream is closed only after the whole top-level object has been read. An
            // exception earlier leaves the closing to the catch path's caller.
            inputStream.close();

            if (!hasError) {
                // The test runs before the increment. Example: with current_page 2 and total_page
                // 2, 2 < 2 fails, mCurrentPage becomes 3 and the transaction commits. With
                // total_page 4, page 3 would be requested.
                if (mCurrentPage++ < mPageCount) {
                    String url = getUrl() + "?page=" + mCurrentPage;
                    return startDownloadOrUpload(url);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // Rolls back the writes from every page of this run.
                mDatabase.endTransaction();
            }

            return !hasError;

        } catch (Exception e) {
            // data error
            if (mDatabase.inTransaction()) {
                // Parse and database failures end up here; the inTransaction check covers a
                // failure raised before any transaction exists. The exception's message becomes
                // the download message.
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();

            return false;
        }
    }

    /**
     * This is the base address for every page. Pages after the first append "?page=N", so this
     * string must not carry a query of its own.
     */
    @Override
    public String getUrl() {
        return "https://api.sales-sync.example/api/DownloadDiscountsFirstTimePurchase/download_old";
    }

    /**
     * The name comes from the DISCOUNTS_FIRST_TIME_PURCHASE sync type.
     */
    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_FIRST_TIME_PURCHASE.toString();
    }

    /**
     * Each download_data element is an object that may hold a discount, an assignment and an item
     * list. The member name picks which table each part goes to.
     */
    private void parseData(JsonReader reader) throws Exception
    {
        reader.beginArray();

        while (reader.hasNext()) {
            // mLastSyncDateTime is the server date only if current_server_date came before
            // download_data in this or an earlier page.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();

            while (reader.hasNext()) {

                String name = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                // DiscountFirstTimePurchases and ClientAccountFirstTimePurchaseDiscounts each hold
                // one object. discount_items holds an array of objects.
                switch (name) {
                    case JSON_FTP_DISCOUNT:
                        saveDiscount(reader);
                        break;
                    case JSON_ASSIGNED_FTP_DISCOUNT:
                        saveDiscountAssignment(reader);
                        break;
                    case JSON_DATA_DISCOUNT_ITEMS:
                        saveDiscountItems(reader);
                        break;
                    default:
                        reader.skipValue();
                }
                // Every non-null member counts as one step, including unknown members that were
                // skipped. Null members bypass this through the continue above.
                mDataCount++;
                sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading first time purchase discounts");
            }
            reader.endObject();
        }

        reader.endArray();
    }

    /**
     * Reads one assignment object and then upserts or deletes one row of
     * discount_first_time_purchase_client_account.
     */
    private void saveDiscountAssignment(JsonReader reader) throws Exception
    {
        reader.beginObject();

        // Clearing first makes fields absent from this object bind as NULL instead of keeping the
        // previous assignment's values.
        mStatementClientAccountFtp.clearBindings();

        boolean deleteRecord = false;
        int onlineId = -1;

        while (reader.hasNext()) {

            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }

            switch (name) {
                case JSON_ID:
                    onlineId = reader.nextInt();
                    mStatementClientAccountFtp.bindLong(1, onlineId);
                    break;
                case JSON_DELETED_STATUS:
                    // Only 1 marks a deletion; any other number keeps the record for upsert.
                    deleteRecord = reader.nextInt() == 1;
                    break;
                case JSON_ACCOUNT_CODE:
                    mStatementClientAccountFtp.bindString(2, reader.nextString());
                    break;
                case JSON_BRANCH_CODE:
                    mStatementClientAccountFtp.bindString(3, reader.nextString());
                    break;
                case JSON_DISCOUNT_CODE:
                    mStatementClientAccountFtp.bindString(4, reader.nextString());
                    break;
                default:
                    reader.skipValue();
            }
        }

        // Without an id, onlineId stays -1, and the delete targets online_id -1.
        if (!deleteRecord) {
            mStatementClientAccountFtp.executeInsert();
        } else {
            mDatabase.delete("discount_first_time_purchase_client_account", "online_id=?", new String[]{String.valueOf(onlineId)});
        }

        // All members have already been consumed by the loop, so closing the object after the
        // database write is valid.
        reader.endObject();
    }

    /**
     * Reads one discount object and upserts or deletes one discount_first_time_purchase row. It
     * follows the same clear, bind, then write order as saveDiscountAssignment.
     */
    private void saveDiscount(JsonReader reader) throws Exception
    {
        reader.beginObject();

        mStatementFirstTimePurchaseDiscount.clearBindings();

        boolean deleteRecord = false;
        int onlineId = -1;

        while (reader.hasNext()) {

            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }

            switch (name) {
                case JSON_ID:
                    onlineId = reader.nextInt();
                    mStatementFirstTimePurchaseDiscount.bindLong(1, onlineId);
                    break;
                case JSON_DELETED_STATUS:
                    deleteRecord = reader.nextInt() == 1;
                    break;
                case JSON_CODE:
                    mStatementFirstTimePurchaseDiscount.bindString(2, reader.nextString());
                    break;
                case JSON_NAME:
                    mStatementFirstTimePurchaseDiscount.bindString(3, reader.nextString());
                    break;
                case JSON_VALUE:
                    // nextDouble accepts a JSON number, or a string holding a number, for the
                    // discount value.
                    mStatementFirstTimePurchaseDiscount.bindDouble(4, reader.nextDouble());
                    break;
                case JSON_PERCENT_OR_ACTUAL_VALUE:
                    // value_type is read as an int. A fractional or non-numeric value throws, and
                    // the exception rolls back the whole run.
                    mStatementFirstTimePurchaseDiscount.bindLong(5, reader.nextInt());
                    break;
                case JSON_DATE_START:
                    mStatementFirstTimePurchaseDiscount.bindString(6, reader.nextString());
                    break;
                case JSON_DATE_EXPIRATION:
                    mStatementFirstTimePurchaseDiscount.bindString(7, reader.nextString());
                    break;
                default:
                    reader.skipValue();
            }
        }

        if (!deleteRecord) {
            mStatementFirstTimePurchaseDiscount.executeInsert();
        } else {
            // Deletes only the discount row; item and assignment rows with the same discount code
            // are left alone here.
            mDatabase.delete("discount_first_time_purchase", "online_id=?", new String[]{String.valueOf(onlineId)});
        }

        reader.endObject();
    }

    /**
     * Reads the array of item objects and writes one items row for each element. An empty array
     * writes nothing.
     */
    private void saveDiscountItems(JsonReader reader) throws Exception
    {
        reader.beginArray();

        while (reader.hasNext()) {
            reader.beginObject();

            // Cleared for each item, so a missing product_code or uom binds NULL rather than the
            // previous item's value.
            mStatementFirstTimePurchaseDiscountItem.clearBindings();

            boolean deleteRecord = false;
            int onlineId = -1;

            while (reader.hasNext()) {

                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_ID:
                        onlineId = reader.nextInt();
                        mStatementFirstTimePurchaseDiscountItem.bindLong(1, onlineId);
                        break;
                    case JSON_DELETED_STATUS:
                        deleteRecord = reader.nextInt() == 1;
                        break;
                    case JSON_DISCOUNT_CODE:
                        mStatementFirstTimePurchaseDiscountItem.bindString(2, reader.nextString());
                        break;
                    case JSON_PRODUCT_CODE:
                        mStatementFirstTimePurchaseDiscountItem.bindString(3, reader.nextString());
                        break;
                    case JSON_UOM:
                        mStatementFirstTimePurchaseDiscountItem.bindString(4, reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                }
            }

            // Deleted when deleted_status is 1, using onlineId, which is -1 if the item had no id.
            if (!deleteRecord) {
                mStatementFirstTimePurchaseDiscountItem.executeInsert();
            } else {
                mDatabase.delete("discount_first_time_purchase_items", "online_id=?", new String[]{String.valueOf(onlineId)});
            }

            reader.endObject();
        }

        reader.endArray();
    }
}

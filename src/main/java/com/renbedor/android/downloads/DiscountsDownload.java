/*
 * Downloads discount records page by page and writes them into the discounts table. Subclasses
 * store the condition data that comes with each record. The constructor puts the stored last-sync
 * time and credentials into request parameters and compiles one reusable insert statement. Each
 * page's response reaches onDownloadOrUploadComplete, which opens a database transaction on the
 * first page and hands the download_data array to parseData. parseData upserts or deletes each
 * record and calls the subclass hooks for their members. A clean last page commits the
 * transaction; a server failure, an exception or a null stream ends it without committing.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Subclasses decide which member names carry their condition data, how those members are read and
 * stored, and what text the progress broadcasts show.
 */
abstract public class DiscountsDownload extends SyncDownload
{
    /**
     * This is protected so subclass save methods can write through the same connection, inside the
     * transaction opened in onDownloadOrUploadComplete.
     */
    protected SQLiteDatabase mDatabase;
    private Context mContext;

    /**
     * With INSERT OR REPLACE, a row that clashes with an existing row on a unique key replaces it
     * instead of failing. Placeholders 1 to 15 follow the column order and match the indexes bound
     * in parseData.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO " +
            "discounts(online_id,code,name,value,percent_based,value_min,value_max,volume_or_value_based," +
            "uom,payment_type,additional_conditions,cumulative_months,per_uom,start_date,end_date) " +
            "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * It is compiled once and reused for every record on every page. It is closed on each path
     * that ends the download, so an instance serves a single download run.
     */
    private final SQLiteStatement mStatement;

    /**
     * Holds current_server_date from the response; parseData applies it as the sync date once.
     */
    private String mLastSyncDateTime;
    private int mPageCount = 0;
    /**
     * Starts at 1 so the first response opens the transaction. Each page overwrites it with
     * current_page, and it is then incremented to build the next page request.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Counts records across all pages for the progress broadcast, against mTotalDataCount.
     */
    private int mDataCount = 0;
    /**
     * Makes sure the sync date is replaced at most once per instance, on the first record seen.
     */
    private boolean updatedLastSyncDateTime = false;

    protected static final String JSON_ID = "id";
    protected static final String JSON_DELETED_STATUS = "deleted_status";
    private static final String JSON_SUCCESS = "success";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    /**
     * Here the total record count is read from "data_count".
     */
    private static final String JSON_TOTAL_DATA_COUNT = "data_count";
    private static final String JSON_DATA = "download_data";
    private static final String JSON_NAME = "name";
    private static final String JSON_CODE = "code";
    private static final String JSON_VALUE = "value";
    private static final String JSON_PERCENT_OR_ACTUAL_VALUE = "percent_or_actual_value";
    private static final String JSON_VALUE_FROM = "value_from";
    private static final String JSON_VALUE_TO = "value_to";
    private static final String JSON_VALIDITY_PERIOD_FROM = "validity_period_from";
    private static final String JSON_VALIDITY_PERIOD_TO = "validity_period_to";
    private static final String JSON_PAYMENT_DISCOUNT = "payment_discount";
    private static final String JSON_CUMULATIVE_MONTHS = "cumulative_months";
    private static final String JSON_VOLUME_VALUE = "volume_value";
    private static final String JSON_V2_DISCOUNT = "V2Discount";
    private static final String JSON_UOM = "uom";
    private static final String JSON_PER_UOM = "per_uom";
    private static final String JSON_ADDITIONAL_CONDITION = "additional_condition";
    private static final String JSON_SERVER_DATE = "current_server_date";

    public DiscountsDownload(Context context) {

        // The stored sync time is set first, so it stays in effect if no record ever arrives. The
        // same value goes to the server as last_download_date_time, and the credentials are
        // decrypted from private preferences.
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        String dateTime = getLastSyncTime(mContext);
        setSyncDate(dateTime);

        SharedPreferences sharedPref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(sharedPref.getString("username", null)));
        setParam("password", AesHelper.decrypt(sharedPref.getString("password", null)));
        setParam("company_id", sharedPref.getString("company_id", null));
        setParam("last_download_date_time", dateTime);

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream)
    {
        // A null stream ends any transaction from earlier pages without committing, so nothing
        // from them is kept.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            return false;
        }

        // Only the first page begins a transaction. Later pages write into the same one, so the
        // whole run commits or rolls back as a unit.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();

            boolean hasError = false;
            String serverMessage = null;

            // After "success" is read as false, the remaining members other than message are
            // skipped. Anything that came before it, such as download_data, has already been
            // written, but the transaction is rolled back below.
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (hasError && !name.equals(JSON_MESSAGE)) {
                    reader.skipValue();
                    continue;
                }

                // Null values are skipped before any typed read, so nextInt or nextBoolean never
                // sees them. A null "success" leaves hasError false.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_SUCCESS:
                        hasError = !reader.nextBoolean();
                        break;
                    case JSON_MESSAGE:
                        serverMessage = reader.nextString();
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

            if (!hasError) {
                // The comparison uses the value before the increment. Example: if current_page is
                // 1 and total_page is 3, then 1 < 3 holds and page 2 is requested. On page 3, 3 <
                // 3 fails and the transaction commits.
                if (mCurrentPage++ < mPageCount) {
                    String url = getUrl() + "?page=" + mCurrentPage;
                    return startDownloadOrUpload(url);
                } else {
                    // Reached only on the last page without error. The writes from every page are
                    // committed together.
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    mStatement.close();
                }
            } else {
                // Ending without setTransactionSuccessful rolls back every page. The server's
                // message, or null if none was sent, becomes the download message.
                mDatabase.endTransaction();
                mStatement.close();
                setMessage(serverMessage);
            }

            return !hasError;

        } catch (Exception e) {
            // data error
            if (mDatabase.inTransaction()) {
                // Any parse or database failure lands here, for example an unexpected token type.
                // The inTransaction check keeps a failure thrown before beginTransaction from
                // ending a transaction that was never opened.
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            mStatement.close();

            return false;
        }
    }

    /**
     * Reads the download_data array. Each object's fields are bound to mStatement by column index,
     * and then one row is inserted or deleted for each object.
     */
    private void parseData(JsonReader reader) throws Exception
    {
        reader.beginArray();

        while (reader.hasNext()) {
            // mLastSyncDateTime holds the server date only if current_server_date came before
            // download_data in this page's response or an earlier one.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();

            int onlineId = -1;
            boolean deleteRecord = false;
            // The count and broadcast happen for every element, including ones that end up
            // deleted.
            mDataCount++;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, getNotificationMessage());

            while (reader.hasNext()) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                String name = reader.nextName();
                // These hooks run before the null check below, so they also receive null values
                // and must consume whatever value follows the name.
                if (name.equals(getDiscountType())) {
                    saveToAssignedConditionTable(reader);
                    continue;
                }
                if (name.equals(getSpecificDiscountType())) {
                    saveToSpecificConditionTable(reader);
                    continue;
                }
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                // JSON names and columns do not match one to one. For example, value_from maps to
                // value_min, volume_value to volume_or_value_based, and validity_period_from/to to
                // start_date/end_date.
                switch (name) {
                    case JSON_ID:
                        onlineId = reader.nextInt();
                        mStatement.bindLong(1, onlineId);
                        break;
                    case JSON_DELETED_STATUS:
                        // Only 1 marks a deletion; any other number keeps the record for upsert.
                        deleteRecord = reader.nextInt() == 1;
                        break;
                    case JSON_CODE:
                        mStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_NAME:
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_VALUE:
                        mStatement.bindString(4, reader.nextString());
                        break;
                    case JSON_PERCENT_OR_ACTUAL_VALUE:
                        mStatement.bindString(5, reader.nextString());
                        break;
                    case JSON_VALUE_FROM:
                        mStatement.bindString(6, reader.nextString());
                        break;
                    case JSON_VALUE_TO:
                        mStatement.bindString(7, reader.nextString());
                        break;
                    case JSON_VOLUME_VALUE:
                        mStatement.bindString(8, reader.nextString());
                        break;
                    case JSON_UOM:
                        mStatement.bindString(9, reader.nextString());
                        break;
                    case JSON_PAYMENT_DISCOUNT:
                        mStatement.bindString(10, reader.nextString());
                        break;
                    case JSON_ADDITIONAL_CONDITION:
                        mStatement.bindString(11, reader.nextString());
                        break;
                    case JSON_CUMULATIVE_MONTHS:
                        mStatement.bindLong(12, reader.nextInt());
                        break;
                    case JSON_PER_UOM:
                        mStatement.bindLong(13, reader.nextInt());
                        break;
                    case JSON_VALIDITY_PERIOD_FROM:
                        mStatement.bindString(14, reader.nextString());
                        break;
                    case JSON_VALIDITY_PERIOD_TO:
                        mStatement.bindString(15, reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            // If the object had no id, onlineId stays -1, and the delete targets online_id -1.
            if (!deleteRecord) {
                mStatement.executeInsert();
            } else {
                mDatabase.delete("discounts", "online_id=?", new String[]{String.valueOf(onlineId)});
            }
            // Clearing after each record makes fields missing from the next object bind as NULL
            // instead of keeping this record's values.
            mStatement.clearBindings();
        }

        reader.endArray();
    }

    /**
     * Returns the record member name whose value saveToAssignedConditionTable consumes.
     */
    abstract String getDiscountType();

    /**
     * Returns the record member name whose value saveToSpecificConditionTable consumes.
     */
    abstract String getSpecificDiscountType();

    /**
     * Returns the text sent with each progress broadcast.
     */
    abstract String getNotificationMessage();

    /**
     * Must read exactly one JSON value, which may be null, from the reader positioned just after
     * the name.
     */
    abstract void saveToAssignedConditionTable(JsonReader reader) throws IOException;

    /**
     * Must read exactly one JSON value, which may be null, just as saveToAssignedConditionTable
     * does.
     */
    abstract void saveToSpecificConditionTable(JsonReader reader) throws IOException;
}

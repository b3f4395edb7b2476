/*
 * Downloads discount records from the server one page at a time and mirrors them into the local
 * discounts table, leaving nested condition objects and extra top-level keys to subclasses.
 * SyncDownload hands each page's response to onDownloadOrUploadComplete. That method reads the
 * paging fields, passes the download_data array to parseData and requests the next page until
 * total_page is reached. A single transaction opens on page 1 and stays open across every page, so
 * all pages commit together after the last one or roll back together on an error, exception or
 * null stream. The compiled insert statement is shared by every record and page and is closed
 * whenever the run ends.
 */
package com.renbedor.android.downloads_api;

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

public abstract class DiscountsDownload extends SyncDownload {

    private Context mContext;
    protected SQLiteDatabase mDatabase;
    protected static final String JSON_ID = "id", JSON_CODE = "code", JSON_NAME = "name", JSON_VALUE = "value",
            JSON_DELETED = "deleted", JSON_UOM = "uom", JSON_VALIDITY_PERIOD_FROM = "validity_period_from",
            JSON_VALIDITY_PERIOD_TO = "validity_period_to", JSON_APPLIED_TO_POTENTIAL = "applied_to_potential",
            JSON_PAYMENT_DISCOUNT = "payment_discount", JSON_ADDITIONAL_CONDITION = "additional_condition",
            JSON_VOLUME_VALUE = "volume_value", JSON_VALUE_FROM = "value_from",
            JSON_VALUE_TO = "value_to", JSON_PERCENT_OR_ACTUAL_VALUE = "percent_or_actual_value",
            JSON_CUMULATIVE_MONTHS = "cumulative_months", JSON_PER_UOM = "per_uom";
    private static final String JSON_V2_DISCOUNT = "V2Discount";
    /**
     * Compiled once in the constructor from INSERT_SQL and rebound for each record; INSERT OR
     * REPLACE makes a row that conflicts on a unique key replace the stored one instead of
     * failing.
     */
    private final SQLiteStatement mStatement;
    private static final String JSON_DATA = "download_data", JSON_MESSAGE = "message", JSON_HAS_ERROR = "has_error",
            JSON_TOTAL_PAGE = "total_page", JSON_CURRENT_PAGE = "current_page", JSON_TOTAL_DATA_COUNT = "data_count",
            JSON_SERVER_DATE = "current_server_date", JSON_SUCCESS = "success";
    private String mLastSyncDateTime;
    /**
     * mCurrentPage starts at 1 so the first response opens the transaction, and the server's
     * current_page then overwrites it; mDataCount keeps counting across pages for progress against
     * data_count.
     */
    private int mPageCount = 0, mCurrentPage = 1, mTotalDataCount = 0, mDataCount = 0;
    /**
     * Makes parseData store the server date as the sync date at most once per instance, on the
     * first record of the first non-empty page.
     */
    private boolean updatedLastSyncDateTime = false;
    /**
     * Sixteen placeholders bound by position in parseData; several JSON keys fill differently
     * named columns, e.g. percent_or_actual_value fills percent_based and value_from fills
     * value_min.
     */
    private static final String INSERT_SQL =
            "INSERT OR REPLACE INTO discounts(" +
                "online_id" + "," +
                "code" + "," +
                "name" + "," +
                "value" + "," +
                "percent_based" + "," +
                "value_min" + "," +
                "value_max" + "," +
                "volume_or_value_based" + "," +
                "uom" + "," +
                "payment_type" + "," +
                "additional_conditions" + "," +
                "cumulative_months" + "," +
                "per_uom" + "," +
                "start_date" + "," +
                "end_date" + "," +
                "applied_to_potential" +
            ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Sets the stored last sync time as the current sync date and sends it as
     * last_download_date_time; credentials are decrypted from the renbedor preferences and sent as
     * user_name and password.
     */
    public DiscountsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        String date = getLastSyncTime(mContext);
        setSyncDate(date);
        SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        this.setParam("user_name", AesHelper.decrypt(pref.getString("username", null)));
        this.setParam("password", AesHelper.decrypt(pref.getString("password", null)));
        this.setParam("company_id", pref.getString("company_id", null));
        this.setParam("last_download_date_time", date);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream ends the run: any transaction left open by earlier pages is ended without
        // being marked successful, so their rows roll back.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            mStatement.close();
            return false; // something went wrong
        }
        // Later pages arrive with mCurrentPage already advanced to 2 or more, so only the first
        // response opens the transaction and it is never nested.
        if (mCurrentPage == 1) // for first call, begin transaction
            mDatabase.beginTransaction();
        boolean hasError = false;
        String serverMessage = null;
        try {
            JsonReader mainReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            mainReader.beginObject();
            while (mainReader.hasNext()) {

                String key = mainReader.nextName();
                // Once has_error is read as true, every later key other than message is skipped
                // unparsed. Rows already written before it are discarded by the rollback below.
                if (hasError && !key.equals(JSON_MESSAGE)) {
                    mainReader.skipValue();
                    continue;
                }

                // Null values are skipped and leave fields at their previous values, e.g. a null
                // total_page keeps mPageCount at 0.
                if (mainReader.peek() == JsonToken.NULL) {
                    mainReader.skipValue();
                    continue;
                }

                switch (key) {
                    case JSON_HAS_ERROR:
                        hasError = mainReader.nextBoolean();
                        break;
                    case JSON_MESSAGE:
                        serverMessage = mainReader.nextString();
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
                    // parseData stores mLastSyncDateTime, so that value holds the server date only
                    // if current_server_date appeared earlier in this object.
                    case JSON_DATA: {
                        parseData(mainReader);
                        break;
                    }
                    default:
                        // Keys no subclass claims are skipped so unknown fields do not break
                        // parsing.
                        if (!parseAdditionalTopLevelKey(key, mainReader))
                            mainReader.skipValue();
                }
            }
            mainReader.endObject();

            if (!hasError) {

                // With total_page 3, page 1 moves the counter to 2 and 2 < 4 fetches page 2; after
                // page 3 it becomes 4 and the run commits. A missing or zero total_page gives 2 <
                // 1, so a single page commits at once. The statement stays open on this path
                // because the next page still binds it.
                if (++mCurrentPage < mPageCount + 1)
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);

                mDatabase.setTransactionSuccessful(); // everything is successful, commit changes
                mDatabase.endTransaction();
                mStatement.close();

            } else {
                // Ending without setTransactionSuccessful rolls back every page written so far,
                // not just this one, and the server's message becomes the reported message.
                mDatabase.endTransaction(); // something went wrong, discard changes
                mStatement.close();
                setMessage(serverMessage);
            }

        } catch (Exception e) {
            // Any parse or database failure rolls back all pages and reports the exception's
            // message; returning false stops paging.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            mStatement.close();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        // Reached after the last page commits (true) or after a server-reported error (false).
        return !hasError;
    }

    /**
     * Reads the download_data array and handles one record at a time: known keys are bound into
     * mStatement by position, the two subclass-named keys go to their save methods, and the row is
     * then upserted, deleted or left alone.
     */
    private void parseData(JsonReader mainReader) throws Exception {
        mainReader.beginArray();
        while (mainReader.hasNext()) {
            // updatedLastSyncDateTime is an instance flag, so this fires only on the first record
            // of the whole run; an empty array leaves the constructor's date in place.
            if (!updatedLastSyncDateTime) {
                // store the server date once data has actually been received
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            mainReader.beginObject();
            // Stays -1 when the record has no id key, and a deleted record without one then
            // deletes by online_id -1.
            int id = -1;
            // Stays empty when no additional_condition key is read, and a non-deleted record in
            // that state is not inserted.
            String additionalCond = "";
            boolean deleted = false;
            // Counts records cumulatively, so progress runs from 1 up to data_count over the whole
            // run.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, getNotificationMessage());
            while (mainReader.hasNext()) {
                String key = mainReader.nextName();
                if (mainReader.peek() == JsonToken.NULL) {
                    mainReader.skipValue();
                    continue;
                }
                // Subclass keys are checked before the switch and take precedence over the shared
                // names; the save methods receive the reader at the value and must consume all of
                // it.
                if (key.equals(getDiscountType()))
                    saveToAssignedConditionTable(mainReader);
                else if (key.equals(getSpecificDiscountType()))
                    saveToSpecificConditionTable(mainReader);
                else {
                    switch (key) {
                        case JSON_ID:
                            id = mainReader.nextInt();
                            mStatement.bindLong(1, id);
                            break;
                        case JSON_CODE:
                            mStatement.bindString(2, mainReader.nextString()); // code
                            break;
                        case JSON_NAME:
                            mStatement.bindString(3, mainReader.nextString()); // name
                            break;
                        case JSON_VALUE:
                            mStatement.bindString(4, mainReader.nextString()); // value
                            break;
                        case JSON_PERCENT_OR_ACTUAL_VALUE:
                            mStatement.bindString(5, mainReader.nextString()); // percent_or_actual_value
                            break;
                        case JSON_VALUE_FROM:
                            mStatement.bindString(6, mainReader.nextString()); // value_from
                            break;
                        case JSON_VALUE_TO:
                            mStatement.bindString(7, mainReader.nextString()); // value_to
                            break;
                        case JSON_VOLUME_VALUE:
                            mStatement.bindString(8, mainReader.nextString()); // volume_value
                            break;
                        case JSON_UOM:
                            mStatement.bindString(9, mainReader.nextString()); // uom
                            break;
                        case JSON_PAYMENT_DISCOUNT:
                            mStatement.bindString(10, mainReader.nextString()); // payment discount
                            break;
                        case JSON_ADDITIONAL_CONDITION:
                            additionalCond = mainReader.nextString();
                            mStatement.bindString(11, additionalCond);
                            break;
                        case JSON_CUMULATIVE_MONTHS:
                            mStatement.bindLong(12, mainReader.nextInt());
                            break;
                        case JSON_PER_UOM:
                            mStatement.bindLong(13, mainReader.nextInt());
                            break;
                        case JSON_VALIDITY_PERIOD_FROM:
                            mStatement.bindString(14, mainReader.nextString()); // validity_period_from
                            break;
                        case JSON_VALIDITY_PERIOD_TO:
                            mStatement.bindString(15, mainReader.nextString()); // validity_period_to
                            break;
                        case JSON_APPLIED_TO_POTENTIAL:
                            mStatement.bindLong(16, mainReader.nextInt());
                            break;
                        case JSON_DELETED:
                            deleted = mainReader.nextInt() == 1;
                            break;
                        default:
                            mainReader.skipValue();
                            break;
                    }
                }
            }
            mainReader.endObject();
            // deleted 0 with additional_condition "X" is upserted; deleted 1 is removed by
            // online_id whatever its condition; deleted 0 with no condition is neither written nor
            // removed.
            if (!deleted && !additionalCond.isEmpty())
                mStatement.executeInsert();
            else if (deleted)
                mDatabase.delete("discounts", "online_id=?", new String[] {String.valueOf(id)});
            // Clears every binding so values from this record cannot leak into the next, whose
            // missing keys then bind as NULL.
            mStatement.clearBindings();
        }
        mainReader.endArray();
    }

    // this is used for adding different top level json object for subclasses
    // if it returns true, then the reader knows that it has already parsed that key
    protected boolean parseAdditionalTopLevelKey(String key, JsonReader mainReader) throws IOException { return false; }

    /**
     * Return the record keys whose values go to the matching save method instead of the shared
     * switch.
     */
    abstract String getDiscountType();
    abstract String getSpecificDiscountType();
    /**
     * Called inside the open transaction, so their writes commit or roll back together with the
     * discount rows.
     */
    abstract void saveToAssignedConditionTable(JsonReader mainReader) throws IOException;
    abstract void saveToSpecificConditionTable(JsonReader mainReader) throws IOException;
    /**
     * Text sent with each progress broadcast.
     */
    abstract String getNotificationMessage();
}

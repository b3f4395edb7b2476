/*
 * Downloads order status updates page by page and applies them to existing rows of
 * booking_account_order_informations, all inside one transaction that covers every page. The
 * constructor turns the stored credentials, company and last sync time into request parameters.
 * onDownloadOrUploadComplete parses each response, passes the SalesOrderForms array to parseData
 * and requests further pages until total_page is reached. parseData only updates rows already
 * present, matched on sales order number, account code, branch code and delivery date, and it
 * broadcasts progress for each changed row. The transaction is committed after the last page; a
 * null stream, an error flag or an exception ends it uncommitted.
 */
package com.renbedor.android.downloads_api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class BookingStatusesAndActualInvoicesDownload extends SyncDownload {

    private static final String JSON_ID = "id";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_DELIVERY_DATE = "delivery_date";
    private static final String JSON_ORDER_STATUS = "order_status";
    private static final String JSON_CLIENT_ACCOUNT_CODE = "account_code";
    /**
     * The server's sales_order_number is stored in the system_id column and is the first of the
     * four match keys.
     */
    private static final String JSON_SYSTEM_ID = "sales_order_number";
    private static final String JSON_TIMESTAMP = "timestamp";

    private static final String JSON_SALES_ORDER_FORMS = "SalesOrderForms";

    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_TOTAL_DATA_COUNT = "data_count";

    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_TOTAL_PAGE = "total_page";

    private static final String JSON_MESSAGE = "message";


    private SQLiteDatabase mDatabase;
    private Context mContext;

    /**
     * mPageCount is read from total_page, and mCurrentPage starts at 1 so that the first response
     * opens the transaction.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Counts only rows that an update actually changed, across all pages of the run.
     */
    private int mDataCount = 0;
    private boolean updatedLastSyncDateTime = false;

    private String mLastSyncDateTime;

    public BookingStatusesAndActualInvoicesDownload(Context context) {
        this.mContext = context;
        this.mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // Kept in the field so that parseData applies this stored time when no current_server_date
        // has been read before the first record.
        mLastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(mLastSyncDateTime);

        setParam("username", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        setParam("last_download_date_time", mLastSyncDateTime);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        if (is == null) {

            // A null stream ends any transaction left open by earlier pages without committing,
            // which rolls back everything written so far.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }

            return false;
        }

        // Only page 1 opens the transaction; later pages write into the same one because they
        // return through this method.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(is, "UTF-8"));
            jsonReader.beginObject();

            String key;
            // Starts false, so a response without a has_error key is treated as success.
            boolean hasError = false;

            while (jsonReader.hasNext()) {

                if (hasError) {
                    jsonReader.skipValue();
                    continue;
                }

                key = jsonReader.nextName();

                // Null values are skipped, because nextInt, nextString and nextBoolean throw on a
                // JSON null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (key) {
                    case JSON_HAS_ERROR:
                        hasError = jsonReader.nextBoolean();
                        break;
                    // Records are applied while the array is read, so keys that come after it in
                    // the object, such as a later current_server_date, are not yet known to
                    // parseData.
                    case JSON_SALES_ORDER_FORMS:
                        parseData(jsonReader);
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
                        mLastSyncDateTime = jsonReader.nextString();
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }

            }

            jsonReader.endObject();

            if (!hasError) {

                // With current_page 1 and total_page 3, the check passes and mCurrentPage becomes
                // 2, so ?page=2 is requested and its result is returned; when current_page 3
                // equals total_page 3, the check fails and control falls through to the commit.
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                }

            } else {

                // An error flag ends the transaction unmarked, so no page of this run is kept.
                mDatabase.endTransaction();

                return false;
            }
        } catch (Exception e) {

            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }

            // The exception text is kept through setMessage for the caller after the transaction
            // has been ended uncommitted.
            setMessage(e.getMessage());

            e.printStackTrace();

            return false;
        }

        // Reached only after the last page without error, and commits every page at once.
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();

        return true;
    }

    /**
     * Each object's known keys are copied into ContentValues under local column names; null and
     * unknown keys are left out, so those columns keep their current values in the update.
     */
    private void parseData(JsonReader jsonReader) throws Exception {

        jsonReader.beginArray();

        String key;

        while (jsonReader.hasNext()) {

            // Runs once per instance, on the first record, and applies the server date read so
            // far.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            ContentValues contentValues = new ContentValues();
            jsonReader.beginObject();

            while (jsonReader.hasNext()) {

                key = jsonReader.nextName();

                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (key) {
                    case JSON_BRANCH_CODE:
                        contentValues.put("branch_code", jsonReader.nextString());
                        break;
                    case JSON_CLIENT_ACCOUNT_CODE:
                        contentValues.put("client_account_code", jsonReader.nextString());
                        break;
                    case JSON_SYSTEM_ID:
                        contentValues.put("system_id", jsonReader.nextString());
                        break;
                    case JSON_DELIVERY_DATE:
                        contentValues.put("delivery_date", jsonReader.nextString());
                        break;
                    case JSON_ORDER_STATUS:
                        contentValues.put("status", jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();

            // The same four values are also in contentValues, so the update rewrites these match
            // columns with identical values and changes only status.
            String[] whereArgs = new String[]{
                    contentValues.getAsString("system_id"),
                    contentValues.getAsString("client_account_code"),
                    contentValues.getAsString("branch_code"),
                    contentValues.getAsString("delivery_date")};

            // update changes existing rows only, so a status for an order not held locally is not
            // inserted and returns 0 affected rows.
            int affectedRows = mDatabase.update("booking_account_order_informations", contentValues, "system_id = ?" +
                            " AND client_account_code = ?" +
                            " AND branch_code = ?" +
                            " AND delivery_date = ? ",
                    whereArgs);

            if (affectedRows != 0) {
                // Progress advances only for matched rows and shows the sync_msg_download_branches
                // string resource as its message.
                sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_branches));
            } else {
                // No matching local order: flag the sync as failed
                hasError = true;
            }

        }

        jsonReader.endArray();
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadBookingStatus/download";
    }

    @Override
    public String getName() {
        return SyncDataType.BOOKING_STATUS.toString();
    }

}

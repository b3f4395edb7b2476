/*
 * Downloads booking order statuses page by page and writes them onto rows that already exist in
 * booking_account_order_informations. The constructor loads the previous sync time and the stored
 * credentials into request parameters. onDownloadOrUploadComplete reads each page's paging, count
 * and server-date fields into the instance fields and hands the SalesOrderForms array to
 * parseData, which updates one row per record. A single transaction spans every page: it is begun
 * only while mCurrentPage is 1, committed after the last page, and ended without commit on a
 * missing stream, a has_error response or an exception, so either all pages land or none do.
 */
package com.renbedor.android.downloads;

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

    /**
     * Page count, total record count and server date are overwritten from each page's response,
     * while mDataCount keeps growing across pages and is paired with mTotalDataCount in the
     * progress broadcast.
     */
    private int mPageCount                      = 0;
    /**
     * Holds the page just parsed and is then advanced to the next page to request; its value of 1
     * is also what decides when the transaction is begun.
     */
    private int mCurrentPage                    = 1; // Pages start with 1, not 0
    private int mTotalDataCount                 = 0;
    private int mDataCount                      = 0;
    /**
     * Makes parseData move the sync date to the server date only once per download, on the first
     * record of whichever page holds one.
     */
    private boolean updatedLastSyncDateTime     = false;
    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Starts as the previous sync time and is replaced by current_server_date once a response
     * carries that key.
     */
    private String mLastSyncDateTime;

//    Values
    private static final String JSON_HAS_ERROR                      = "has_error";
    private static final String JSON_MESSAGE                        = "message";
    private static final String JSON_CURRENT_PAGE                   = "current_page";
    private static final String JSON_TOTAL_PAGE                     = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT               = "data_count";
    private static final String JSON_SERVER_DATE                    = "current_server_date";
    private static final String JSON_SALES_ORDER_FORMS              = "SalesOrderForms";
    private static final String JSON_SALES_ORDER_FORM               = "SalesOrderForm";
    private static final String JSON_ID                             = "id";
    private static final String JSON_DELIVERY_DATE                  = "delivery_date";
    private static final String JSON_ORDER_STATUS                   = "order_status";
    private static final String JSON_ACTUAL_DELIVERY_DATE          = "actual_delivery_date";
    private static final String JSON_BRANCH_CODE                    = "branch_code";
    private static final String JSON_CLIENT_ACCOUNT_CODE            = "client_account_code";
    private static final String JSON_SYSTEM_ID                      = "system_id";
    private static final String JSON_TIMESTAMP                      = "timestamp";

    /**
     * The stored username and password pass through AesHelper.decrypt before becoming request
     * parameters, while company_id is sent as stored; the previous sync time serves both as the
     * initial sync date and as last_download_date_time.
     */
    public BookingStatusesAndActualInvoicesDownload(Context pContext) {
        mContext = pContext;
        mDatabase = RenbedorDatabase.getInstance(pContext).getWritableDatabase();

        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String date = getLastSyncTime(mContext);
        mLastSyncDateTime = date;
        setSyncDate(date);

        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", date);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadBookingStatus/download_old";
    }

    @Override
    public boolean onDownloadOrUploadComplete(final InputStream pValue) {
        // A missing stream ends the download with failure, and ending an open transaction without
        // marking it successful rolls back every page written so far.
        if(pValue == null){
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Only the first response opens the transaction; later pages arrive with mCurrentPage
        // already advanced past 1 and keep writing into the same one.
        if(mCurrentPage == 1){
            mDatabase.beginTransaction();
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(pValue, "UTF-8"));
            reader.beginObject();

            // Set from has_error; once true, the loop skips the remaining response members instead
            // of parsing them.
            boolean hasError = false;
            while (reader.hasNext()) {
                if (hasError) {
//                  Once there has been a problem, we don't parse, we skip until we reach the end of the stream.
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();
                JsonToken peek = reader.peek();
                // Members whose value is JSON null are skipped, leaving the matching field at its
                // previous value.
                if (peek == JsonToken.NULL) {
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
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    // The server date only reaches the sync date if current_server_date comes
                    // before SalesOrderForms in the response, because parseData copies it on the
                    // first record; otherwise the previous sync time is kept.
                    case JSON_SALES_ORDER_FORMS:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            if(!hasError){
                // load next page, if any.
                if(mCurrentPage++ < mPageCount)
                {
                    // The test compares the page just parsed and then advances it: with total_page
                    // 3, page 1 gives 1 < 3 and requests ?page=2, page 3 gives 3 < 3 and falls
                    // through to commit. A missing total_page leaves mPageCount at 0, so the first
                    // page commits at once. The transaction stays open while the next page is
                    // requested.
                    String nextPage = getUrl() + "?page=" + mCurrentPage;
                    return startDownloadOrUpload(nextPage);
                }
                // Committing only after the last page keeps the updates from all pages together.
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                return true;
            } else {
                // A has_error response ends the transaction without commit, discarding the earlier
                // pages as well.
                mDatabase.endTransaction();
                return false;
            }

        } catch (Exception e){
            // Any parse or database failure rolls back and stores the exception message for the
            // caller.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the SalesOrderForms array. For each record it collects the known fields into
     * ContentValues, putting order_status into the status column, then updates the row matched by
     * system_id, client_account_code, branch_code and delivery_date. Rows are only updated here,
     * never inserted.
     */
    private void parseData(JsonReader pReader) throws Exception {
        pReader.beginArray();

        while (pReader.hasNext()) {
            // The sync date advances only when at least one record arrives, so an empty result
            // keeps the previous sync time.
            if(!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            ContentValues values = new ContentValues();

            pReader.beginObject();
            while (pReader.hasNext()) {
                String name = pReader.nextName();
                JsonToken peek = pReader.peek();
                if (peek == JsonToken.NULL) {
                    pReader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_BRANCH_CODE:
                        values.put("branch_code", pReader.nextString());
                        break;
                    case JSON_CLIENT_ACCOUNT_CODE:
                        values.put("client_account_code", pReader.nextString());
                        break;
                    case JSON_SYSTEM_ID:
                        values.put("system_id", pReader.nextString());
                        break;
                    case JSON_DELIVERY_DATE:
                        values.put("delivery_date", pReader.nextString());
                        break;
                    case JSON_ORDER_STATUS:
                        values.put("status", pReader.nextString());
                        break;
                    case JSON_ACTUAL_DELIVERY_DATE:
                        values.put("actual_delivery_date", pReader.nextString());
                        break;
                    default:
                        pReader.skipValue();
                        break;
                }
            }
            pReader.endObject();
            // The four key fields are also in values, so the update writes them back unchanged. A
            // record lacking one of them yields a null selection argument, which SQLiteDatabase
            // rejects with an exception that rolls back the whole download.
            String selection = "system_id = ? AND client_account_code = ? AND branch_code = ? AND delivery_date = ? ";
            String[] selectionArgs = {
                    values.getAsString("system_id"),
                    values.getAsString("client_account_code"),
                    values.getAsString("branch_code"),
                    values.getAsString("delivery_date")
            };
            int updatedRows = mDatabase.update("booking_account_order_informations", values, selection, selectionArgs);

            // Progress counts only records that matched at least one existing row.
            if(updatedRows != 0){
                mDataCount++;
                sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_branches));
            }else{
                hasError = true;
            }
        }
        pReader.endArray();
    }

    @Override
    public String getName() {
        return SyncDataType.BOOKING_STATUS.toString();
    }

}

/*
 * Downloads sales actuals one page at a time and stores them in the local sales_actuals table. The
 * constructor turns the last sync time and the stored credentials into request parameters.
 * onDownloadOrUploadComplete reads each response's paging fields and error flag and passes the
 * SalesActual array to parseSalesActual, which inserts one row per object. A single transaction
 * spans all pages: it opens on page 1 and is committed after the last page. A null stream, a true
 * has_error or any exception ends it without success, so nothing from this run is kept.
 */
package com.renbedor.android.downloads_api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class SalesActualDownload extends SyncDownload {

    Context mContext;
    SQLiteDatabase mDatabase;



    /**
     * Shared paging counters. mCurrentPage starts at 1 so that the first response opens the
     * transaction. mPageCount stays 0 when total_page is missing or null, so a single page ends
     * the run. mDataCount keeps increasing across pages for the progress broadcast.
     */
    private int mPageCount=0;
    private int mCurrentPage=1;
    private int mTotalDataCount=0;
    private int mDataCount=0;

    /**
     * Holds current_server_date from the response. It is written to the sync date a single time,
     * guarded by updatedLastSyncDateTime.
     */
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime=false;

    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_ACCOUNT_CODE = "account_code";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_SALES_DATE = "sales_date";
    private static final String JSON_DAY = "day";
    private static final String JSON_MONTH = "month";
    private static final String JSON_YEAR = "year";
    private static final String JSON_SALES_VALUE = "sales_value";
    private static final String JSON_SALES_VOLUME = "sales_volume";
    private static final String JSON_SALES_UOM = "sales_uom";
    private static final String JSON_UNIQUE_FIELD = "unique_field";
    private static final String JSON_CREATED = "created";
    private static final String JSON_MODIFIED = "modified";
    private static final String JSON_ID = "id";

    private static final String JSON_CURR_PAGE = "current_page";
    private static final String JSON_DATA_COUNT = "data_count";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_DATA = "SalesActual"; // Json Object for data alone


    /**
     * Starts from getLastSyncTime, used both as the sync date and as the last_download_date_time
     * parameter; if no record arrives, the sync date is left at this value. Stored credentials go
     * through AesHelper.decrypt, and empty strings stand in for missing preferences.
     */
    public SalesActualDownload(Context context){
        mContext = context;
        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(context);
        mDatabase = renbedorDatabase.getWritableDatabase();

        String syncTime = getLastSyncTime(mContext);

        setSyncDate(syncTime);
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(prefs.getString("username", "")));
        setParam("password", AesHelper.decrypt(prefs.getString("password", "")));
        setParam("company_id", prefs.getString("company_id", ""));
        setParam("last_download_date_time", syncTime);
    }

    /**
     * Base address; continuation pages add ?page=N.
     */
    @Override
    public String getUrl() {
        return "https://api.sales-sync.example/api/DownloadSalesActual/downloadSalesActual_old";
    }

    @Override
    public String getName() {

        return SyncDataType.SALES_ACTUAL.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream input)
    {
        // No body to parse. Earlier pages' open transaction is ended without success, so their
        // rows are discarded.
        if(input==null){
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }

        // The transaction begins only on the first page and remains open across the later page
        // requests.
        if(mCurrentPage==1){
            mDatabase.beginTransaction();
        }

        // Cleared per response; it is only set true by a has_error value in this response.
        hasError = false;
        try {


            JsonReader reader = new JsonReader(new InputStreamReader(input, "UTF-8"));
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();


                // Skips null values without changing the matching field.
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }

                switch (name){
                    case JSON_CURR_PAGE: mCurrentPage = reader.nextInt(); break;
                    case JSON_TOTAL_PAGE: mPageCount = reader.nextInt(); break;
                    case JSON_HAS_ERROR: hasError = reader.nextBoolean(); break;
                    case JSON_DATA_COUNT: mTotalDataCount = reader.nextInt(); break;
                    case JSON_SERVER_DATE: mLastSyncDateTime = reader.nextString(); break;
                    // Rows are inserted while this array is read, so any paging or date key placed
                    // after it in the response is not yet known to parseSalesActual.
                    case JSON_DATA: parseSalesActual(reader); break;
                    default: reader.skipValue();
                }

            }

            reader.endObject();
            input.close();

            if(!hasError){
                // Post-increment: the check uses the page just parsed, then moves to the next.
                // With total_page 2, page 1 passes (1 < 2) and requests ?page=2; page 2 fails (2 <
                // 2) and commits. The next request's return value is passed back as this call's
                // result.
                if(mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                }else{
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }

            }else{
                // No setTransactionSuccessful here, so ending the transaction drops every row from
                // this run.
                mDatabase.endTransaction();
            }

        }catch (Exception e){
            // Any failure while reading or inserting rolls back the open transaction and passes
            // the exception message to setMessage.
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return !hasError;
    }

    /**
     * Turns each element of the SalesActual array into a ContentValues row. Known keys map to
     * same-named columns, id maps to online_id, unknown keys are skipped, and null values leave
     * the column unset.
     */
    private void parseSalesActual(JsonReader reader)
            throws Exception{

        reader.beginArray();
        while (reader.hasNext()) {
            // Applies the server time once per instance, before the first record is stored. If the
            // array is empty, the sync date from the constructor stays in place.
            if(!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            ContentValues contentValues = new ContentValues();
            reader.beginObject();
            while (reader.hasNext()) {
                String eventName = reader.nextName();
                JsonToken nextToken = reader.peek();
                if (nextToken.equals(JsonToken.NULL))
                {
                    reader.skipValue();
                }
                else {

                    switch (eventName) {
                        // day, month, year and id are read with nextInt, and the sales amounts
                        // with nextDouble. These accept numeric strings too; any other text
                        // throws, and the caller aborts the download.
                        case JSON_ID: contentValues.put("online_id", reader.nextInt()); break;
                        case JSON_COMPANY_ID: contentValues.put("company_id", reader.nextString()); break;
                        case JSON_ACCOUNT_CODE: contentValues.put("account_code", reader.nextString()); break;
                        case JSON_PRODUCT_CODE: contentValues.put("product_code", reader.nextString()); break;
                        case JSON_BRANCH_CODE: contentValues.put("branch_code", reader.nextString()); break;
                        case JSON_SALES_DATE: contentValues.put("sales_date", reader.nextString()); break;
                        case JSON_DAY: contentValues.put("day", reader.nextInt()); break;
                        case JSON_MONTH: contentValues.put("month", reader.nextInt()); break;
                        case JSON_YEAR: contentValues.put("year", reader.nextInt()); break;
                        case JSON_SALES_VALUE: contentValues.put("sales_value", reader.nextDouble()); break;
                        case JSON_SALES_VOLUME: contentValues.put("sales_volume", reader.nextDouble()); break;
                        case JSON_SALES_UOM: contentValues.put("sales_uom", reader.nextString()); break;
                        case JSON_UNIQUE_FIELD: contentValues.put("unique_field", reader.nextString()); break;
                        case JSON_CREATED: contentValues.put("created", reader.nextString()); break;
                        case JSON_MODIFIED: contentValues.put("modified", reader.nextString()); break;

                        default: reader.skipValue(); break;
                    }
                }
            }
            reader.endObject();


            // A row that collides on a unique constraint replaces the existing one, so the same
            // server record can be downloaded again without an error.
            mDatabase.insertWithOnConflict("sales_actuals", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            // mDataCount is not reset between pages; for example, the 5th record of page 2, after
            // a first page of 50 records, reports 55 of data_count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading sales actual current month...");
        }
        reader.endArray();
    }
}

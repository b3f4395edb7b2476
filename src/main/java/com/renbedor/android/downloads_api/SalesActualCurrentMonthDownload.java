/*
 * Downloads the current month's sales actuals one page at a time and writes them into the local
 * sales_actual_current_months table. The constructor loads the last sync time and the stored
 * credentials into the request parameters. Each response arrives in onDownloadOrUploadComplete,
 * which reads the paging fields and hands the record array to parseSalesActual. A single database
 * transaction covers every page: it opens on page 1, stays open while further pages are requested,
 * and is committed only after the last page parses with no error flag. A null stream, an error
 * flag or an exception ends it without success, so SQLite discards every page written so far.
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

public class SalesActualCurrentMonthDownload extends SyncDownload {

    Context mContext;
    SQLiteDatabase mDatabase;

    /**
     * Paging state kept across responses. mPageCount comes from total_page and stays 0 if the
     * server omits it. mCurrentPage starts at 1, which makes the first response open the
     * transaction. mDataCount counts inserted records over all pages and is reported against
     * mTotalDataCount.
     */
    private int mPageCount=0;
    private int mCurrentPage=1;
    private int mTotalDataCount=0;
    private int mDataCount=0;

    /**
     * Server time read from current_server_date. parseSalesActual applies it as the sync date
     * once, on the first record, and updatedLastSyncDateTime stops later records and pages from
     * applying it again.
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
    private static final String JSON_DATA = "SalesActualCurrentMonth"; // Json Object for data alone


    /**
     * Reads the last sync time through the inherited getLastSyncTime and uses it both as the
     * starting sync date and as last_download_date_time. A run that receives no records therefore
     * keeps the previous sync date. The username and password preferences pass through
     * AesHelper.decrypt, and missing entries default to empty strings.
     */
    public SalesActualCurrentMonthDownload(Context context){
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
     * Base endpoint; later pages are requested by appending ?page=N to it.
     */
    @Override
    public String getUrl() {
        return "https://api.sales-sync.example/api/DownloadSalesActual/downloadSalesActualCurrentMonth_old/";
    }

    @Override
    public String getName() {

        return SyncDataType.SALES_ACTUAL_CURRENT_MONTH.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream input)
    {
        // A null stream means there is no body to read. Any transaction opened by earlier pages is
        // ended without success, which discards their rows.
        if(input==null){
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }

        // Only the first page opens the transaction; later pages write inside the one still open
        // from page 1.
        if(mCurrentPage==1){
            mDatabase.beginTransaction();
        }

        // Reset for each response so that a flag from an earlier page does not carry over; the
        // server's has_error value overwrites it when present.
        hasError = false;
        try {


            JsonReader reader = new JsonReader(new InputStreamReader(input, "UTF-8"));
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();


                // Null values are skipped, so the field keeps its earlier value; for example, a
                // null total_page leaves mPageCount at 0 and the run commits after this page.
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
                    // Records are written as they stream in, so current_server_date must come
                    // before this key in the response for parseSalesActual to see this response's
                    // server time.
                    case JSON_DATA: parseSalesActual(reader); break;
                    default: reader.skipValue();
                }

            }

            reader.endObject();
            input.close();

            if(!hasError){
                // Compares the page just read, then advances the counter. With total_page 3, page
                // 1 gives 1 < 3 and requests ?page=2; page 3 gives 3 < 3, which is false, so it
                // commits. The next request's result becomes this call's result, and the
                // transaction stays open meanwhile.
                if(mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                }else{
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }

            }else{
                // Ending without setTransactionSuccessful rolls back every page of this run.
                mDatabase.endTransaction();
            }

        }catch (Exception e){
            // Parse and IO failures end any open transaction, which rolls it back, and store the
            // exception message through setMessage.
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return !hasError;
    }

    /**
     * Streams the record array one object at a time. Each known key goes to the column of the same
     * name, except id, which goes to online_id. Unknown keys are skipped, and a null value leaves
     * its column out of the row.
     */
    private void parseSalesActual(JsonReader reader)
            throws Exception{

        reader.beginArray();
        while (reader.hasNext()) {
            // Runs on the first record only, so an empty array leaves the sync date set by the
            // constructor. It passes mLastSyncDateTime, which stays null unless
            // current_server_date appeared earlier in this response or in a previous one.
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
                        // nextInt also parses numeric strings. A value that cannot be read as an
                        // int throws NumberFormatException, and the caller's catch then aborts the
                        // whole download.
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


            // With CONFLICT_REPLACE, a row that clashes on a unique or primary key replaces the
            // stored row, so a record downloaded again overwrites the old copy instead of failing.
            mDatabase.insertWithOnConflict("sales_actual_current_months", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            // Counts across pages: with data_count 250 and 100 records already read, the first
            // record of page 2 reports 101 of 250.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading sales actual current month...");
        }
        reader.endArray();
    }
}

/*
 * Downloads the current month's sales actuals from a paged JSON endpoint and stores them in the
 * local sales_actual_current_months table. The constructor loads the stored last sync time and
 * credentials as request parameters. Each page's response is passed to onDownloadOrUploadComplete,
 * which reads the paging metadata and hands the record array to parseSalesActual, where each
 * record is inserted as it is read. One database transaction is opened on page 1, kept open while
 * later pages are requested, and committed only after the last page, so a failure on any page
 * rolls back rows from every page.
 */
package com.renbedor.android.downloads;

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

    /**
     * Name of the record array in each page response; the per-record keys below map to columns of
     * the same name, except id, which is stored as online_id.
     */
    private static final String JSON_DATA = "SalesActualCurrentMonth";
    private static final String JSON_ID = "id";
    private static final String JSON_SALES_VALUE = "sales_value";
    private static final String JSON_SALES_VOLUME = "sales_volume";
    private static final String JSON_SALES_UOM = "sales_uom";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_UNIQUE_FIELD = "unique_field";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_SALES_DATE = "sales_date";
    private static final String JSON_ACCOUNT_CODE = "account_code";
    private static final String JSON_YEAR = "year";
    private static final String JSON_MONTH = "month";
    private static final String JSON_DAY = "day";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_MODIFIED = "modified";
    private static final String JSON_CREATED = "created";

    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURR_PAGE = "current_page";
    private static final String JSON_DATA_COUNT = "data_count";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_SERVER_DATE = "current_server_date";

    /**
     * Server date from the current response, handed to setSyncDate when the first record is
     * parsed.
     */
    private String mLastSyncDateTime;
    private int mPageCount = 0;
    /**
     * 1-based number of the page being processed; overwritten by current_page and advanced after
     * each page, and it decides whether the transaction is begun.
     */
    private int mCurrentPage = 1;
    /**
     * Progress denominator from data_count; mDataCount below is a running count over all pages and
     * is never reset.
     */
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    /**
     * Set once the first record of the whole download is seen, so the server date is applied at
     * most once per instance rather than once per page.
     */
    private boolean updatedLastSyncDateTime = false;
    Context mContext;
    SQLiteDatabase mDatabase;

    public SalesActualCurrentMonthDownload(Context c){
        mContext = c;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // The sync date starts as the stored last sync time; it is replaced only if
        // parseSalesActual reads at least one record.
        String lastSync = getLastSyncTime(mContext);
        setSyncDate(lastSync);

        SharedPreferences pref = c.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Credentials are stored encrypted and decrypted before being set as parameters; missing
        // entries default to empty strings.
        String username = AesHelper.decrypt(pref.getString("username", ""));
        String password = AesHelper.decrypt(pref.getString("password", ""));
        String companyId = pref.getString("company_id", "");
        this.setParam("username", username);
        this.setParam("password", password);
        this.setParam("company_id", companyId);
        this.setParam("last_download_date_time", lastSync);
    }

    @Override
    public String getUrl() {
        return "https://api.sales-sync.example/api/DownloadSalesActual/downloadSalesActualCurrentMonth_old/";
    }

    @Override
    public String getName() {
        return SyncDataType.SALES_ACTUAL_CURRENT_MONTH.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        // A null stream means there is no response to parse; end any transaction left open by
        // earlier pages (without setTransactionSuccessful this rolls it back) and report failure.
        if (stream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // One transaction spans all pages; it is opened on the first page only
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        // Reset for each page so the flag reflects only this response's has_error.
        hasError = false;

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();

                // Null values are skipped before the switch, so a null field leaves its member
                // unchanged; a null total_page, for example, keeps mPageCount at 0.
                JsonToken x = reader.peek();
                if(x == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_DATA:
                        // Records are inserted while being read, so current_server_date and
                        // data_count must appear before this array in the response to be used for
                        // the sync date and the progress total.
                        parseSalesActual(reader);
                        break;

                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;

                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;

                    case JSON_CURR_PAGE:
                        // The server's page number replaces the local counter, and the increment
                        // below starts from it.
                        mCurrentPage = reader.nextInt();
                        break;

                    case JSON_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;

                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            stream.close();

            if (!hasError) {
                // Post-increment compares the page just parsed, then advances: with total_page 3
                // and current_page 1, 1 < 3 holds and ?page=2 is requested; on page 3, 3 < 3 fails
                // and the transaction commits. If total_page never arrives, 1 < 0 fails and the
                // first page commits at once.
                if (mCurrentPage++ < mPageCount) {
                    // Returns the outcome of the next page's request; the transaction stays open
                    // because it only commits after the last page.
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // The server flagged an error: ending without setTransactionSuccessful discards
                // every row inserted on this and all earlier pages.
                mDatabase.endTransaction();
            }

        } catch (Exception e) {
            // Any parse or database failure rolls back the whole download, records the exception
            // message and returns false.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return !hasError;
    }

    /**
     * Consumes the record array, building one ContentValues per object and inserting it straight
     * away inside the open transaction.
     */
    private void parseSalesActual(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {

            // Runs on the first record only, so an empty array leaves the sync date as the
            // constructor set it.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            ContentValues contentValues = new ContentValues();

            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                JsonToken x = reader.peek();
                // A null field is left out of the ContentValues, so that column takes the table's
                // default on insert.
                if(x == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_ID:
                        contentValues.put("online_id", reader.nextInt());
                        break;

                    case JSON_SALES_VOLUME:
                        contentValues.put("sales_volume", reader.nextDouble());
                        break;

                    case JSON_SALES_VALUE:
                        contentValues.put("sales_value", reader.nextDouble());
                        break;

                    case JSON_SALES_UOM:
                        contentValues.put("sales_uom", reader.nextString());
                        break;

                    case JSON_PRODUCT_CODE:
                        contentValues.put("product_code", reader.nextString());
                        break;

                    case JSON_UNIQUE_FIELD:
                        contentValues.put("unique_field", reader.nextString());
                        break;

                    case JSON_BRANCH_CODE:
                        contentValues.put("branch_code", reader.nextString());
                        break;

                    case JSON_SALES_DATE:
                        contentValues.put("sales_date", reader.nextString());
                        break;

                    case JSON_ACCOUNT_CODE:
                        contentValues.put("account_code", reader.nextString());
                        break;

                    case JSON_YEAR:
                        contentValues.put("year", reader.nextInt());
                        break;

                    case JSON_MONTH:
                        contentValues.put("month", reader.nextInt());
                        break;

                    case JSON_DAY:
                        contentValues.put("day", reader.nextInt());
                        break;

                    case JSON_COMPANY_ID:
                        contentValues.put("company_id", reader.nextString());
                        break;

                    case JSON_MODIFIED:
                        contentValues.put("modified", reader.nextString());
                        break;

                    case JSON_CREATED:
                        contentValues.put("created", reader.nextString());
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            // With CONFLICT_REPLACE, a row that clashes with an existing one on a unique or
            // primary-key constraint replaces it, so records downloaded again overwrite rather
            // than fail.
            mDatabase.insertWithOnConflict("sales_actual_current_months", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

            // The count runs across pages: with 100-row pages, the 50th record of page 2 reports
            // 150 of data_count.
            this.sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading sales actual current month...");
        }
        reader.endArray();
    }
}

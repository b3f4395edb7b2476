/*
 * Downloads sales actual records from a paged JSON endpoint into the local sales_actuals table.
 * The constructor sets the request parameters from the stored last sync time and encrypted
 * credentials. onDownloadOrUploadComplete parses each page's metadata and passes the record array
 * to parseSalesActual, which inserts rows as it reads them. All pages share one database
 * transaction, begun on page 1 and committed after the last page, so an error on any page discards
 * every page's rows.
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

public class SalesActualDownload extends SyncDownload {

    /**
     * Key of the record array in each page response; per-record keys below become columns of the
     * same name, except id, which becomes online_id.
     */
    private static final String JSON_DATA = "SalesActual";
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
     * Holds current_server_date from the response until the first record triggers setSyncDate.
     */
    private String mLastSyncDateTime;
    /**
     * Total pages from total_page; stays 0 if the key is missing or null, which makes the first
     * page the last.
     */
    private int mPageCount = 0;
    /**
     * 1-based page number being processed; replaced by current_page and advanced after each page.
     * Only page 1 begins the transaction.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Running count of inserted records over all pages, used as the progress numerator.
     */
    private int mDataCount = 0;

    /**
     * Ensures the server date is applied once per instance, on the first record of the first
     * non-empty page.
     */
    private boolean updatedLastSyncDateTime = false;
    Context mContext;
    SQLiteDatabase mDatabase;

    public SalesActualDownload(Context c){
        mContext = c;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // The stored last sync time is both the initial sync date and the last_download_date_time
        // parameter.
        String lastSync = getLastSyncTime(mContext);
        setSyncDate(lastSync);

        SharedPreferences pref = c.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Preference values are stored encrypted and decrypted here; absent entries fall back to
        // empty strings.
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
        return "https://api.sales-sync.example/api/DownloadSalesActual/downloadSalesActual_old";
    }

    @Override
    public String getName() {
        return SyncDataType.SALES_ACTUAL.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        // No response: any transaction left open by earlier pages is ended without being marked
        // successful, which rolls it back.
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

        // Cleared on every page so only this response's has_error can fail it.
        hasError = false;

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();

                // A null value is consumed and ignored, so the related member keeps its earlier
                // value.
                JsonToken token = reader.peek();
                if(token == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_DATA:
                        // Rows are written during this call, so the sync date and progress total
                        // come from keys that precede this array in the response.
                        parseSalesActual(reader);
                        break;

                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;

                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;

                    case JSON_CURR_PAGE:
                        // The server's current_page overrides the local counter before the
                        // comparison below.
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
                // Compares the page just parsed and then increments: total_page 2 and current_page
                // 1 gives 1 < 2, so ?page=2 is fetched; on page 2, 2 < 2 fails and the transaction
                // is committed.
                if (mCurrentPage++ < mPageCount) {
                    // The transaction is left open here; the next page continues it and only the
                    // last page commits.
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // An error reported by the server rolls back rows from this page and from all
                // earlier ones.
                mDatabase.endTransaction();
            }

        } catch (Exception e) {
            // On any exception the whole download is rolled back and the message is kept for the
            // caller.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return !hasError;
    }

    /**
     * Reads the array of records, turning each object into one ContentValues and inserting it
     * immediately within the transaction.
     */
    private void parseSalesActual(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {

            // Only the first record of the download does this, so an empty array keeps the
            // constructor's sync date.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            ContentValues contentValues = new ContentValues();

            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                JsonToken token = reader.peek();
                // Null fields are omitted from the ContentValues, so those columns receive the
                // table defaults.
                if(token == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_ID:
                        // The record's id goes to online_id, not id.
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

            // CONFLICT_REPLACE swaps out any existing row that collides on a unique or primary-key
            // constraint, so a record downloaded again overwrites the stored copy.
            mDatabase.insertWithOnConflict("sales_actuals", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

            // mDataCount keeps counting across pages, e.g. the 10th record of page 3 with 100-row
            // pages reports 210 of data_count.
            this.sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading sales actual current month...");
        }
        reader.endArray();
    }
}

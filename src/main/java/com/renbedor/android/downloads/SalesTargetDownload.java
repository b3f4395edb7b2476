/*
 * Replaces the local sales_targets table with sales targets downloaded page by page as JSON. The
 * constructor sets the request parameters from the stored last sync time and encrypted
 * credentials. onDownloadOrUploadComplete reads each page's metadata, clears the table when the
 * targets array of the first page arrives, and passes that array to parseData, which inserts each
 * target as a row. All pages run inside one database transaction, begun on page 1 and committed
 * after the last page, so a server error or exception restores the previous targets by rollback.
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

public class SalesTargetDownload extends SyncDownload {

    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Running count of inserted targets over all pages, used as the progress numerator; never
     * reset.
     */
    private int mDataCount = 0;
    /**
     * Total pages from total_page; stays 0 if the key is absent or null.
     */
    private int mPageCount = 0;
    /**
     * 1-based page number being processed; replaced by current_page and advanced after each page.
     * It decides both when the transaction begins and when the table is cleared.
     */
    private int mCurrentPage = 1;
    /**
     * Server date from current_server_date, applied by parseData on the first target.
     */
    private String mLastSyncDateTime;
    private int mTotalDataCount = 0;
    /**
     * Ensures setSyncDate receives the server date once per instance, not once per page.
     */
    private boolean updatedLastSyncDateTime = false;
    private static final String JSON_ARRAY_OBJECT_V4_SALES_TARGET = "V4SalesTarget";

    private static final String JSON_FIELD_ID = "id";
    private static final String JSON_FIELD_PRODUCT_GROUP_CODE = "product_group_code";
    private static final String JSON_FIELD_USERNAME = "username";
    private static final String JSON_FIELD_PRODUCT_CODE = "product_code";
    private static final String JSON_FIELD_CLIENT_ACCOUNT_CODE = "client_account_code";

    private static final String JSON_FIELD_BRANCH_CODE = "branch_code";
    private static final String JSON_FIELD_BRAND = "brand";
    private static final String JSON_FIELD_COMPANY_ID = "company_id";
    private static final String JSON_FIELD_TARGET_BY = "target_by";
    public static final String JSON_FIELD_YEAR = "year";

    private static final String JSON_FIELD_JAN = "JAN";
    private static final String JSON_FIELD_FEB = "FEB";
    private static final String JSON_FIELD_MAR = "MAR";
    private static final String JSON_FIELD_APR = "APR";
    private static final String JSON_FIELD_MAY = "MAY";
    private static final String JSON_FIELD_JUN = "JUN";
    private static final String JSON_FIELD_JUL = "JUL";
    private static final String JSON_FIELD_AUG = "AUG";
    private static final String JSON_FIELD_SEP = "SEP";
    private static final String JSON_FIELD_OCT = "OCT";
    private static final String JSON_FIELD_NOV = "NOV";
    /**
     * The server sends December under the key DECE; parseData stores it in the DEC column.
     */
    private static final String JSON_FIELD_DEC = "DECE";
    private static final String JSON_FIELD_UOM = "uom";

    /**
     * Key of the target array in each page response.
     */
    private static final String JSON_OBJECT_ARRAY_TARGETS = "targets";
    private static final String JSON_OBJECT_PAGE_COUNT = "total_page";
    private static final String JSON_OBJECT_CURRENT_PAGE = "current_page";
    private static final String JSON_OBJECT_RECORDS_COUNT = "data_count";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_SERVER_DATE = "current_server_date";

    public SalesTargetDownload(Context c) {
        mContext = c;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String lastSyncDateTime = this.getLastSyncTime(mContext);
        // The stored last sync time is the initial sync date and is also sent as
        // last_download_date_time.
        this.setSyncDate(lastSyncDateTime);

        SharedPreferences pref = c.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Missing preferences default to null here, and credentials are passed through
        // AesHelper.decrypt before being set.
        this.setParam("username", AesHelper.decrypt(pref.getString("username", null)));
        this.setParam("password", AesHelper.decrypt(pref.getString("password", null)));
        this.setParam("company_id", pref.getString("company_id", null));
        this.setParam("last_download_date_time", lastSyncDateTime);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {

        // No response: end any transaction left open by earlier pages without marking it
        // successful, which rolls it back, and report failure.
        if (stream == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }

        // One transaction spans all pages; it is opened on the first page only
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();

        }

        // Unlike the sales actual downloads, has_error is handled inline below instead of through
        // a flag checked after parsing.
        try {

            JsonReader reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Null values are skipped, so the matching member keeps its earlier value.
                JsonToken token = reader.peek();
                if(token == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    // Must precede the targets array to serve as the progress total, since rows
                    // are broadcast as they are inserted.
                    case JSON_OBJECT_RECORDS_COUNT:
                        this.mTotalDataCount = reader.nextInt();
                        break;

                    case JSON_OBJECT_ARRAY_TARGETS:
                        // Targets are replaced wholesale, so clear the table before the first page
                        if(mCurrentPage <= 1) {
                            // The delete runs inside the open transaction, so a failure on any
                            // later page rolls it back and the old targets survive. mCurrentPage
                            // here is whatever current_page set earlier in this response, or its
                            // carried-over value if that key comes later.
                            mDatabase.delete("sales_targets", null, null);
                        }

                        // Targets are inserted during this call, so current_server_date must
                        // precede the array to become the sync date.
                        parseData(reader);
                        break;

                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;

                    case JSON_OBJECT_PAGE_COUNT:
                        this.mPageCount = reader.nextInt();
                        break;

                    case JSON_OBJECT_CURRENT_PAGE:
                        // The server's page number overrides the local counter before the
                        // comparison below.
                        mCurrentPage = reader.nextInt();
                        break;

                    case JSON_HAS_ERROR:
                        // A true has_error ends the transaction at once, discarding the delete and
                        // every row inserted so far, and returns false without reading the rest of
                        // the response.
                        if(reader.nextBoolean()){
                            if (mDatabase.inTransaction())
                                mDatabase.endTransaction();
                            return false;
                        }
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            reader.close();
            stream.close();

            // Post-increment compares the page just parsed and then advances: total_page 4 and
            // current_page 2 gives 2 < 4, so ?page=3 is requested; on page 4, 4 < 4 fails and the
            // download commits. With total_page missing, 1 < 0 fails and the first page commits at
            // once.
            if (mCurrentPage++ < mPageCount) {
                // Returns the result of the next page's request; the transaction stays open until
                // the last page commits it.
                return this.startDownloadOrUpload(this.getUrl() + "?page=" + mCurrentPage);
            } else {
                // Last page reached: make the delete and all inserts permanent together.
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                return true;
            }
        } catch (Exception e) {
            // Any parse or database exception rolls back the whole download, restoring the old
            // targets, and stores the message.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the target array, building one ContentValues per object and inserting it at once
     * within the transaction.
     */
    private void parseData(JsonReader reader) throws Exception {

        reader.beginArray();
        while (reader.hasNext()) {

            // Done on the first target only, so an empty array leaves the sync date as the
            // constructor set it.
            if (!updatedLastSyncDateTime) {
                this.setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            ContentValues contentValues = new ContentValues();

            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                JsonToken token = reader.peek();
                boolean isnull = false;
                // A null field is skipped and left out of the ContentValues, so that column gets
                // the table default on insert.
                if(token == JsonToken.NULL){
                    isnull = true;
                }
                if (isnull) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_FIELD_ID:
                        // Every field, including id, year and the monthly amounts, is read with
                        // nextString; Android's JsonReader returns a numeric token as its text, so
                        // numbers are stored as strings.
                        contentValues.put("online_id", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_PRODUCT_GROUP_CODE:
                        contentValues.put("product_group_code", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_CLIENT_ACCOUNT_CODE:
                        contentValues.put("client_account_code", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_USERNAME:
                        contentValues.put("username", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_PRODUCT_CODE:
                        contentValues.put("product_code", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_BRANCH_CODE:
                        contentValues.put("branch_code", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_BRAND:
                        contentValues.put("brand", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_COMPANY_ID:
                        contentValues.put("company_id", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_TARGET_BY:
                        contentValues.put("target_by", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_YEAR:
                        contentValues.put("year", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_JAN:
                        contentValues.put("JAN", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_FEB:
                        contentValues.put("FEB", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_MAR:
                        contentValues.put("MAR", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_APR:
                        contentValues.put("APR", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_MAY:
                        contentValues.put("MAY", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_JUN:
                        contentValues.put("JUN", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_JUL:
                        contentValues.put("JUL", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_AUG:
                        contentValues.put("AUG", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_SEP:
                        contentValues.put("SEP", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_OCT:
                        contentValues.put("OCT", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_NOV:
                        contentValues.put("NOV", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_DEC:
                        // Column DEC is filled from the DECE key.
                        contentValues.put("DEC", isnull ? null : reader.nextString());
                        break;

                    case JSON_FIELD_UOM:
                        contentValues.put("uom", isnull ? null : reader.nextString());
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            // A plain insert with no conflict handling; it depends on the table having been
            // cleared when the first page arrived.
            mDatabase.insert("sales_targets", null, contentValues);
            // The count runs across pages, so the 20th target of page 2 with 50-target pages
            // reports 70 of data_count.
            this.sendProgressUpdateBroadcast(mContext,++mDataCount, mTotalDataCount, "Downloading Sales Targets");

        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        // Page requests append ?page=N to this URL; the first request uses it unchanged.
        return "https://api.sales-sync.example/api/DownloadSalesTargets/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.SALES_TARGET.toString();
    }

}

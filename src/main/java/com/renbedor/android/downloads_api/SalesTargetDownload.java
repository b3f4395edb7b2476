/*
 * Downloads sales targets one page at a time and rebuilds the local sales_targets table from them.
 * The constructor sets the last sync time and the stored credentials as request parameters. Each
 * response goes to onDownloadOrUploadComplete, which reads the paging counts, clears the table
 * when the targets array arrives on the first page, and passes that array to parseData for
 * insertion. A single transaction covers the delete and every page. It opens on page 1 and is
 * committed after the last page. A null stream, a true has_error or an exception ends it without
 * success, so the previous targets come back.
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

public class SalesTargetDownload extends SyncDownload {

    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Paging counters kept between responses. mCurrentPage starting at 1 both opens the
     * transaction and allows the table to be cleared on the first page. mPageCount stays 0 if
     * total_page is absent, which ends the run after one page.
     */
    private int mPageCount=0;
    private int mCurrentPage=1;
    private int mTotalDataCount=0;
    private int mDataCount=0;

    /**
     * Set only from the constructor's sync time; no response key in this class changes it, so
     * parseData applies that same value again.
     */
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime=false;

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_FIELD_ID = "id";
    private static final String JSON_FIELD_COMPANY_ID = "company_id";
    public static final String JSON_FIELD_YEAR = "year";
    private static final String JSON_FIELD_USERNAME = "username";
    private static final String JSON_FIELD_CLIENT_ACCOUNT_CODE = "client_account_code";
    private static final String JSON_FIELD_BRANCH_CODE = "branch_code";
    private static final String JSON_FIELD_BRAND = "brand";
    private static final String JSON_FIELD_PRODUCT_GROUP_CODE = "product_group_code";
    private static final String JSON_FIELD_PRODUCT_CODE = "product_code";
    private static final String JSON_FIELD_UOM = "uom";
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
     * The server sends December under this key, and parseData stores it in the DEC column.
     */
    private static final String JSON_FIELD_DEC = "DECE";
    private static final String JSON_FIELD_TARGET_BY = "target_by";
    private static final String JSON_OBJECT_ARRAY_TARGETS = "targets";
    private static final String JSON_OBJECT_CURRENT_PAGE = "current_page";
    private static final String JSON_OBJECT_PAGE_COUNT = "total_page";
    private static final String JSON_OBJECT_RECORDS_COUNT = "data_count";
    private static final String JSON_ARRAY_OBJECT_V4_SALES_TARGET = "V4SalesTarget";

    /**
     * Uses getLastSyncTime as the sync date, as the last_download_date_time parameter and as
     * mLastSyncDateTime. Missing preference entries default to null here, and that null is what
     * reaches AesHelper.decrypt and setParam.
     */
    public SalesTargetDownload(Context context){
        mContext = context;
        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(context);
        mDatabase = renbedorDatabase.getWritableDatabase();
        String syncDateTime = getLastSyncTime(mContext);
        mLastSyncDateTime = syncDateTime;
        setSyncDate(syncDateTime);
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", syncDateTime);
    }

    @Override
    public String getUrl() {
        // Base endpoint; continuation pages append ?page=N.
        return "https://api.sales-sync.example/api/DownloadSalesTargets/download";
    }

    @Override
    public String getName() {
        return SyncDataType.SALES_TARGET.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream input)
    {
        // A null stream ends any transaction left open by earlier pages without success, which
        // restores the previous targets.
        if(input==null){
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }

        // Page 1 opens the transaction; every later page and the first-page delete run inside it.
        if(mCurrentPage==1){
            mDatabase.beginTransaction();
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(input, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Null top-level values are skipped, leaving the matching counter unchanged.
                if (reader.peek().equals(JsonToken.NULL)) {
                    reader.skipValue();
                    continue;
                }

                switch (name){
                    // A true flag stops at once: the transaction ends without success, the delete
                    // and all inserted pages are undone, and the remaining keys are not read. A
                    // false value just continues.
                    case JSON_HAS_ERROR: {
                        if(reader.nextBoolean()){
                            if(mDatabase.inTransaction()) mDatabase.endTransaction();
                            return false;
                        }
                        break;
                    }
                    case JSON_OBJECT_PAGE_COUNT: {
                        mPageCount = reader.nextInt();
                        break;
                    }
                    case JSON_OBJECT_CURRENT_PAGE: {
                        mCurrentPage = reader.nextInt();
                        break;
                    }
                    case JSON_OBJECT_RECORDS_COUNT: {
                        mTotalDataCount = reader.nextInt();
                        break;
                    }
                    case JSON_OBJECT_ARRAY_TARGETS: {
                        // Existing targets are replaced on the first page only
                        if(mCurrentPage <= 1) {
                            // mCurrentPage here is the current_page value read earlier in this
                            // response, or the counter carried over from the previous page, so key
                            // order decides whether the table is cleared. Because the delete runs
                            // inside the transaction, a later failure restores the old rows.
                            mDatabase.delete("sales_targets", null, null);
                        }

                        parseData(reader);
                        break;
                    }
                    default: reader.skipValue(); break;
                }
            }
            reader.endObject();
            // Closing the JsonReader also closes the InputStreamReader beneath it.
            reader.close();
            input.close();


            // Checks the page just read, then increments the counter. With total_page 4, page 3
            // gives 3 < 4 and requests ?page=4; page 4 gives 4 < 4, which is false, so it commits.
            // A continuation returns the next request's result.
            if(mCurrentPage++ < mPageCount) {
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            }else{
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                // Returns true only after the last page, once the transaction is committed.
                return true;
            }

        }catch (Exception e){
            // Parse, IO and database exceptions end the open transaction, which rolls it back,
            // store the message and report failure.
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each target object becomes one sales_targets row. Every value is read with nextString, which
     * also returns numbers as their text, so ids, years and monthly figures are stored as strings.
     * Unknown keys are skipped.
     */
    private void parseData(JsonReader reader)
            throws Exception{
        reader.beginArray();
        while (reader.hasNext()) {

            if(!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            ContentValues contentValues = new ContentValues();

            reader.beginObject();
            while (reader.hasNext()) {
                String eventName = reader.nextName();
                // A null field is skipped before the switch and its column is left unset, so
                // isNull is false whenever the switch runs.
                boolean isNull = reader.peek().equals(JsonToken.NULL);
                if (isNull) {
                    reader.skipValue();
                    continue;
                }
                switch (eventName) {
                    case JSON_FIELD_ID: contentValues.put("online_id", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_COMPANY_ID: contentValues.put("company_id", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_YEAR: contentValues.put("year", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_USERNAME: contentValues.put("username", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_CLIENT_ACCOUNT_CODE: contentValues.put("client_account_code", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_BRANCH_CODE: contentValues.put("branch_code", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_BRAND: contentValues.put("brand", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_PRODUCT_GROUP_CODE: contentValues.put("product_group_code", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_PRODUCT_CODE: contentValues.put("product_code", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_UOM: contentValues.put("uom", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_TARGET_BY: contentValues.put("target_by", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_JAN: contentValues.put("JAN", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_FEB: contentValues.put("FEB", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_MAR: contentValues.put("MAR", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_APR: contentValues.put("APR", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_MAY: contentValues.put("MAY", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_JUN: contentValues.put("JUN", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_JUL: contentValues.put("JUL", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_AUG: contentValues.put("AUG", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_SEP: contentValues.put("SEP", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_OCT: contentValues.put("OCT", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_NOV: contentValues.put("NOV", isNull ? null : reader.nextString()); break;
                    case JSON_FIELD_DEC: contentValues.put("DEC", isNull ? null : reader.nextString()); break;
                    default:reader.skipValue(); break;
                }
            }
            reader.endObject();
            // A plain insert with no conflict strategy; keeping rows from a previous run out of
            // the table depends on the first-page delete.
            mDatabase.insert("sales_targets", null, contentValues);

            // The counter carries over between pages: after 200 rows on page 1, the first target
            // of page 2 reports 201 of data_count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Sales Targets");
        }
        reader.endArray();
    }
}

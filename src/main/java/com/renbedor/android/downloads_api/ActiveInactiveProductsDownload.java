/*
 * Downloads per-branch active/inactive product flags page by page from a JSON endpoint and mirrors
 * them into the products_active_inactive_per_branches table. The constructor turns stored
 * credentials and the last sync time into request parameters. onDownloadOrUploadComplete then
 * handles each response page: it reads the paging counters and the server date, and hands the
 * record array to parseActiveInactiveProductsData. One database transaction is opened on the first
 * page and stays open while later pages are requested through startDownloadOrUpload. It is
 * committed only after the last page parses without error, so a failure on any page discards the
 * rows from every earlier page too.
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

/**
 * The Class ActiveInactiveProductsDownload.
 */
public class ActiveInactiveProductsDownload extends SyncDownload {
    /**
     * The Constant JSON_DATA.
     */
    private static final String JSON_DATA = "active_inactive_products";
    /**
     * The Constant JSON_PRODUCT_CODE.
     */
    private static final String JSON_PRODUCT_CODE = "product_code";
    /**
     * The Constant JSON_BRANCH_CODE.
     */
    private static final String JSON_BRANCH_CODE = "branch_code";
    /**
     * The Constant JSON_ACTIVE.
     */
    private static final String JSON_ACTIVE = "active";
    /**
     * The Constant JSON_DATE.
     */
    private static final String JSON_DATE = "date";
    /**
     * The Constant JSON_COMPANY_ID.
     */
    private static final String JSON_COMPANY_ID = "company_id";
    /**
     * The Constant JSON_DELETED_STATUS.
     */
    private static final String JSON_DELETED_STATUS = "deleted";

    /**
     * These are paging keys from the response envelope: total_page bounds the page loop,
     * current_page overwrites mCurrentPage, and data_count is the denominator for progress.
     */
    private static final String JSON_TOTAL_PAGE = "total_page",
            JSON_CURR_PAGE = "current_page",
            JSON_DATA_COUNT = "data_count";
    /**
     * The Constant JSON_SERVER_DATE.
     */
    private static final String JSON_SERVER_DATE = "current_server_date";
    /**
     * The Constant JSON_HAS_ERROR.
     */
    private static final String JSON_HAS_ERROR = "has_error";
    /**
     * The Constant JSON_USERNAME.
     */
    private static final String JSON_USERNAME = "username";
    /**
     * The Constant JSON_ID.
     */
    private static final String JSON_ID = "id";
    /**
     * Paging and progress counters.
     */
    private int mPageCount = 0, mCurrentPage = 1, mTotalDataCount = 0, mDataCount = 0;

    /**
     * The last sync date time.
     */
    private String mLastSyncDateTime;
    /**
     * The app context.
     */
    private Context mContext;
    /**
     * The updated last sync date time.
     */
    private boolean updatedLastSyncDateTime = false;

    /**
     * The database.
     */
    private SQLiteDatabase mDatabase;

    /**
     * Instantiates a new active inactive products download.
     *
     * @param context the context
     */
    public ActiveInactiveProductsDownload(Context context) {
        // Credentials and company come from the "renbedor" preferences. Username and password are
        // stored encrypted and decrypted here, company_id is sent as stored, and a missing entry
        // falls back to an empty string.
        SharedPreferences prefs = context.getSharedPreferences(
                "renbedor", Context.MODE_PRIVATE);

        mDatabase = RenbedorDatabase.getInstance(context)
                .getWritableDatabase();
        mContext = context;

        // The sync date starts as the previous sync time, so a download that brings no records
        // leaves it unchanged. parseActiveInactiveProductsData replaces it with the server date
        // once the first record arrives.
        String lastSyncDateTime = getLastSyncTime(context);
        setSyncDate(lastSyncDateTime);

        setParam("user_name", AesHelper.decrypt(prefs.getString(
                "username", "")));
        setParam("password", AesHelper.decrypt(prefs.getString(
                "password", "")));
        setParam("company_id", prefs.getString(
                "company_id", ""));
        setParam("last_download_date_time", lastSyncDateTime);
    }

    /**
     * Gets the url.
     *
     * @return the url
     */
    public String getUrl() {
        // Later pages are requested by appending "?page=N" to this base URL in
        // onDownloadOrUploadComplete.
        return "https://api.vendor.example/api/DownloadActiveInactiveProduct/download/";
    }

    public String getName() {
        return SyncDataType.ACTIVE_INACTIVE_PRODUCTS.toString();
    }

    /**
     * Returns true only after the last page is committed. For a middle page it returns whatever
     * startDownloadOrUpload returns for the next one. False follows a null stream, has_error or an
     * exception, and in each of those cases the open transaction is ended without success, rolling
     * back everything written so far.
     */
    public boolean onDownloadOrUploadComplete(InputStream data) {
        // A null stream is treated as a failed request; ending an open transaction here discards
        // rows written by earlier pages.
        if (data == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;//indicates error
        }

        // Only the first page opens the transaction. Later pages write into the same one, because
        // mCurrentPage has already been advanced past 1 before they are requested.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction();

        int resultId = 0;
        // The error flag is cleared for each page, so a value left over from an earlier response
        // does not decide this one.
        hasError = false;
        String fieldTag;

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(data, "UTF-8"));
            reader.beginObject();

            while (reader.hasNext()) {
                fieldTag = reader.nextName();
                // JSON nulls are skipped, so a null field leaves the matching counter or date at
                // its previous value.
                if (reader.peek() == JsonToken.NULL)
                    reader.skipValue();
                else {
                    // The first switch maps each envelope key to a small code, and the second
                    // reads the value with the matching typed call. Unknown keys get -1 and are
                    // skipped whole, including any nested objects or arrays.
                    switch (fieldTag) {
                        case JSON_HAS_ERROR:
                            resultId = 0;
                            break;
                        case JSON_CURR_PAGE:
                            resultId = 1;
                            break;
                        case JSON_TOTAL_PAGE:
                            resultId = 2;
                            break;
                        case JSON_DATA_COUNT:
                            resultId = 3;
                            break;
                        case JSON_SERVER_DATE:
                            resultId = 4;
                            break;
                        case JSON_DATA:
                            resultId = 5;
                            break;
                        default:
                            resultId = -1;
                            break;
                    }

                    switch (resultId) {
                        case 0:
                            hasError = reader.nextBoolean();
                            break;
                        case 1:
                            mCurrentPage = reader.nextInt();
                            break;
                        case 2:
                            mPageCount = reader.nextInt();
                            break;
                        case 3:
                            mTotalDataCount = reader.nextInt();
                            break;
                        case 4:
                            mLastSyncDateTime = reader.nextString();
                            break;
                        case 5:
                            // Records are written while the stream is still being read. For
                            // current_server_date to be used as the sync date, it must appear
                            // before this array in the response.
                            parseActiveInactiveProductsData(reader);
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
            }

            reader.endObject();
            reader.close();
            data.close();
            if (!hasError) {
                // The post-increment compares the page just handled and then advances. With
                // total_page 3, page 1 gives 1 < 3 and requests ?page=2, while page 3 gives 3 < 3,
                // which is false, and commits. If total_page never arrives, mPageCount stays 0 and
                // the first page commits at once.
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    // Marking success before endTransaction is what makes SQLite keep every page's
                    // writes; endTransaction alone would roll them back.
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    return true;
                }
            } else {
                mDatabase.endTransaction();
                return false;
            }
        } catch (Exception e) {
            // Any parse or database exception lands here. Its text becomes the message, and the
            // method falls through to return false.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Parses the active inactive products data.
     *
     * @param reader the reader
     * @throws Exception the exception
     */
    private void parseActiveInactiveProductsData(JsonReader reader) throws Exception {
        // Reads the data array, one JSON object per row, and turns each object into ContentValues
        // keyed by table column names. It then deletes or upserts the row, and each record bumps
        // the progress count shared across pages.
        ContentValues values;
        int deleted = 0, resultId = 0;
        String fieldTag;

        reader.beginArray();

        while (reader.hasNext()) {
            // The flag makes this run once per download. At the first record of any page, the sync
            // date becomes the server date read so far from the envelope; with no records at all,
            // the previous sync time stays.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            // values and deleted are reset for each record, so fields from one row never carry
            // into the next.
            values = new ContentValues();
            deleted = 0;
            reader.beginObject();

            while (reader.hasNext()) {
                fieldTag = reader.nextName();
                if (reader.peek() == JsonToken.NULL)
                    reader.skipValue();
                else {
                    switch (fieldTag) {
                        case JSON_ID:
                            resultId = 3;
                            break;
                        case JSON_COMPANY_ID:
                            resultId = 2;
                            break;
                        case JSON_PRODUCT_CODE:
                            resultId = 5;
                            break;
                        case JSON_BRANCH_CODE:
                            resultId = 1;
                            break;
                        case JSON_DATE:
                            resultId = 4;
                            break;
                        case JSON_ACTIVE:
                            resultId = 0;
                            break;
                        case JSON_DELETED_STATUS:
                            resultId = 6;
                            break;
                        default:
                            resultId = -1;
                            break;
                    }

                    switch (resultId) {
                        case 0:
                            values.put("active", reader.nextInt());
                            break;
                        case 1:
                            String branchCode = reader.nextString();
                            values.put("branch_code", branchCode);
                            break;
                        case 2:
                            String companyId = reader.nextString();
                            values.put("company_id", companyId);
                            break;
                        case 3:
                            int onlineId = reader.nextInt();
                            values.put("online_id", onlineId);
                            break;
                        case 4:
                            String date = reader.nextString();
                            values.put("date", date);
                            break;
                        case 5:
                            String productCode = reader.nextString();
                            values.put("product_code", productCode);
                            break;
                        case 6:
                            // Only an exact 1 marks a deletion; 0, 2 or any other number keeps the
                            // row.
                            deleted = (reader.nextInt() == 1) ? 1 : 0;
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
            }

            if (deleted == 1) {
                // Deletion matches on online_id, taken from the record's id field; the other
                // fields of a deleted record are read but not used.
                mDatabase.delete("products_active_inactive_per_branches", "online_id=?", new String[]{values.getAsString("online_id")});
            } else {
                // CONFLICT_REPLACE means that, where the table has a unique or primary key on
                // these columns, an existing row that clashes is replaced by this one rather than
                // duplicated.
                mDatabase.insertWithOnConflict("products_active_inactive_per_branches", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }

            // The counter is incremented before the broadcast, so the first record reports 1 of
            // data_count. mDataCount is not reset between pages, so the count runs across the
            // whole download.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading active/inactive products");

            reader.endObject();
        }
        reader.endArray();
    }
}

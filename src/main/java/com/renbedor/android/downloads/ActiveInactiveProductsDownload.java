/*
 * Downloads active/inactive product records page by page from the server and applies each one to
 * the local products_active_inactive_per_branches table. The constructor builds the request
 * parameters from the "renbedor" preferences: decrypted credentials, the company and the last sync
 * time. Each response page arrives in onDownloadOrUploadComplete. It reads the paging and error
 * fields there and passes the record array to parseActiveInactiveProductsData. One database
 * transaction is opened on page one and stays open across every later page, so the whole download
 * commits only after the last page parses without error.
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

/**
 * Page position and progress counters live on the instance because each response page is handled
 * by a separate onDownloadOrUploadComplete call on the same object.
 */
public class ActiveInactiveProductsDownload extends SyncDownload {

    private static final String JSON_DATA = "active_inactive_products";

    // JSON KEYS
    private static final String JSON_ID = "id";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_USER_ID = "user_id";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_ACTIVE = "active";
    private static final String JSON_DATE = "date";
    private static final String JSON_DELETED_STATUS = "deleted_status";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_CURR_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "data_count";

    // The database
    private SQLiteDatabase mDatabase;
    /**
     * Total pages reported by the server; while it stays 0 the page check fails, so the first
     * response is also the last.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1 so the first response opens the transaction, then is overwritten by the server's
     * current_page.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Records processed across all pages so far, used as the progress numerator against
     * mTotalDataCount.
     */
    private int mDataCount = 0;
    private Context mContext;
    /**
     * Guards the one-time switch of the sync date to the server date, made when the first record
     * of the download is parsed.
     */
    private boolean updatedLastSyncDateTime = false;
    private String mLastSyncDateTime;

    public ActiveInactiveProductsDownload(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        mContext = context;

        // The same last sync time is used as the starting sync date and is sent as
        // last_download_date_time.
        String lastSync = getLastSyncTime(context);
        setSyncDate(lastSync);
        setParam("user_name", AesHelper.decrypt(prefs.getString("username", "")));
        setParam("password", AesHelper.decrypt(prefs.getString("password", "")));
        setParam("company_id", prefs.getString("company_id", ""));
        setParam("last_download_date_time", lastSync);

    }
    @Override
    public String getUrl() {
        return "https://api.salesportal.example/api/DownloadActiveInactiveProduct/download_old/";
    }

    @Override
    public String getName() {
        return SyncDataType.ACTIVE_INACTIVE_PRODUCTS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream ends any transaction left open by earlier pages without marking it
        // successful, discarding their writes.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Only the first page opens the transaction; later pages reuse it so all pages commit or
        // roll back together.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        hasError = false;

        try {
            final JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // JSON nulls are skipped so the switch never calls a typed read on a null token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_DATA:
                        parseActiveInactiveProductsData(reader);
                        break;
                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_CURR_PAGE:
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
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            reader.close();
            inputStream.close();
            if (!hasError) {
                // Compares the page just handled with the total, then increments: with
                // current_page 2 of total_page 3, 2 < 3 holds and page 3 is requested; on page 3,
                // 3 < 3 fails and the run commits. The next page's result becomes this call's
                // result.
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                }
                // Reached only after the last page; marking success before ending the transaction
                // commits every page's writes at once.
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();

                return true;
            } else {
                // With has_error set the transaction ends unmarked, rolling back this page and
                // every earlier one.
                mDatabase.endTransaction();
            }
            return false;
        } catch (Exception e) {
            // A parse or database failure on any page likewise rolls back the whole download, and
            // the exception message is recorded with setMessage.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    private void parseActiveInactiveProductsData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // The first record switches the sync date to current_server_date, which must appear
            // before the data array in the response to be read by then; an empty array leaves the
            // constructor's date in place.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            boolean deleted = false;
            ContentValues values = new ContentValues();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_ID:
                        values.put("online_id", reader.nextInt());
                        break;
                    case JSON_BRANCH_CODE:
                        values.put("branch_code", reader.nextString());
                        break;
                    case JSON_COMPANY_ID:
                        values.put("company_id", reader.nextString());
                        break;
                    case JSON_USER_ID:
                        values.put("user_id", reader.nextInt());
                        break;
                    case JSON_PRODUCT_CODE:
                        values.put("product_code", reader.nextString());
                        break;
                    case JSON_ACTIVE:
                        values.put("active", reader.nextInt());
                        break;
                    case JSON_DATE:
                        values.put("date", reader.nextString());
                        break;
                    case JSON_DELETED_STATUS:
                        deleted = reader.nextInt() == 1;
                        break;
                    default:
                        reader.skipValue();
                }
            }
            // deleted_status 1 removes the local row by online_id; any other value upserts it,
            // with CONFLICT_REPLACE replacing a row that clashes on the table's unique
            // constraints.
            if (deleted) {
                mDatabase.delete("products_active_inactive_per_branches","online_id=?",
                        new String[]{values.getAsString("online_id")});
            } else {
                mDatabase.insertWithOnConflict("products_active_inactive_per_branches", null,
                        values, SQLiteDatabase.CONFLICT_REPLACE);
            }

            // Deleted and upserted records are counted alike, and mDataCount runs across pages, so
            // with data_count 250 the broadcasts go from 1 to 250.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading active/inactive products");
            reader.endObject();
        }
        reader.endArray();
    }



}

/*
 * Downloads multiple-account pricing scheme records from the sync server page by page and applies
 * each one to the local multiple_account_pricing_schemes table. The constructor puts the stored
 * credentials and the previous sync time into the request parameters. Each response arrives in
 * onDownloadOrUploadComplete, which reads the page metadata, hands the record array to parseData
 * and requests the next page itself. One database transaction opened on page 1 spans every page
 * and is committed only after the last one, so a failure on any page rolls back all of them.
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

public class MultipleAccountPricingSchemesDownload extends SyncDownload {
    /**
     * Server time from the current_server_date member of the latest page read; parseData passes it
     * to setSyncDate once records arrive.
     */
    private String mLastSyncDateTime;

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "schemes";
    private static final String JSON_DATA_ID = "id";
    private static final String JSON_DATA_SCHEME = "MultipleAccountPricingScheme";
    private static final String JSON_DATA_SCHEME_CODE = "pricing_scheme_code";
    private static final String JSON_DATA_SCHEME_NAME = "pricing_scheme_name";
    private static final String JSON_DATA_DELETED = "deleted";

    /**
     * Holds total_page from the server; it stays 0 when that member is absent or null, which makes
     * the first page also the last.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1 so the first response opens the transaction, is then overwritten by the server's
     * current_page, and is advanced before the next page is requested.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Records applied so far across all pages, reported against mTotalDataCount in the progress
     * broadcasts.
     */
    private int mDataCount = 0;
    /**
     * Lets the sync date switch to the server time only once per download, on the first record, so
     * a download with no records keeps the previous sync time set in the constructor.
     */
    private boolean updatedLastSyncDateTime = false;

    private Context mContext;
    private SQLiteDatabase mDatabase;

    public MultipleAccountPricingSchemesDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        // The previous sync time serves both as the default sync date and as the
        // last_download_date_time request parameter.
        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Username and password are stored encrypted and are decrypted with AesHelper before being
        // sent; company_id is stored as plain text.
        String username = AesHelper.decrypt(preferences.getString("username", null));
        String password = AesHelper.decrypt(preferences.getString("password", null));
        String companyId = preferences.getString("company_id", null);

        setParam("user_name", username);
        setParam("password", password);
        setParam("company_id", companyId);
        setParam("last_download_date_time", lastSyncDateTime);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream result) {
        // A null stream ends any transaction left open by earlier pages without marking it
        // successful, which rolls back their rows.
        if (result == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Only page 1 begins the transaction; later pages run inside it because they re-enter this
        // method through startDownloadOrUpload.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        boolean hasError;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(result, "UTF-8"));
            hasError = false;
            reader.beginObject();
            while (reader.hasNext()) {
                // Once has_error is true, every remaining member of the response is skipped,
                // including the data array.
                if (hasError) {
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();
                // Null members are skipped, so the matching field keeps the value it had before.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    switch (name) {
                        case JSON_HAS_ERROR:
                            hasError = reader.nextBoolean();
                            break;
                        case JSON_TOTAL_PAGE:
                            mPageCount = reader.nextInt();
                            break;
                        case JSON_CURRENT_PAGE:
                            mCurrentPage = reader.nextInt();
                            break;
                        case JSON_TOTAL_DATA_COUNT:
                            mTotalDataCount = reader.nextInt();
                            break;
                        case JSON_SERVER_DATE:
                            mLastSyncDateTime = reader.nextString();
                            break;
                        case JSON_DATA:
                            parseData(reader);
                            break;
                        default:
                            reader.skipValue();
                    }
                }
            }
            reader.endObject();
            reader.close();
            result.close();
            if (!hasError) {
                // The post-increment compares the page just read. With total_page 3, page 1 gives
                // 1 < 3 and page 2 is requested; page 3 gives 3 < 3, which is false, so the
                // transaction commits.
                if (mCurrentPage++ < mPageCount) {
                    String url = getUrl() + "?page=" + mCurrentPage;
                    // This call returns whatever startDownloadOrUpload returns for the next page.
                    return startDownloadOrUpload(url);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // Ending without setTransactionSuccessful discards the rows written on this page
                // and on every earlier page.
                mDatabase.endTransaction();
            }
        } catch (Exception e) {
            // Any parse or database exception rolls back the open transaction and stores the
            // exception message through setMessage before returning false.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !hasError;
    }

    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // setSyncDate receives whatever mLastSyncDateTime holds at this moment, so the server
            // date is used only if current_server_date comes before the array in the response.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            ContentValues cv = new ContentValues();
            boolean isDeleted = false;
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    switch (name) {
                        case JSON_DATA_ID:
                            cv.put("online_id", reader.nextInt());
                            break;
                        case JSON_DATA_SCHEME_CODE:
                            cv.put("pricing_scheme_name", reader.nextString());
                            break;
                        case JSON_DATA_SCHEME_NAME:
                            cv.put("pricing_scheme_code", reader.nextString());
                            break;
                        case JSON_DATA_DELETED:
                            // Only the value 1 marks a deletion; 0 or any other number keeps the
                            // record as an upsert.
                            isDeleted = reader.nextInt() == 1;
                            break;
                        default:
                            reader.skipValue();
                    }
                }
            }
            if (!isDeleted) {
                // CONFLICT_REPLACE deletes any row that collides on a unique or primary key
                // constraint and then inserts this one, so a record that is sent again replaces
                // the stored copy.
                mDatabase.insertWithOnConflict("multiple_account_pricing_schemes", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                // The delete matches on online_id, which is filled from the record's id member.
                mDatabase.delete("multiple_account_pricing_schemes", "online_id = ?", new String[]{cv.getAsString("online_id")});
            }
            mDataCount++;
            // Progress is cumulative across pages and is measured against the server's
            // total_data_count.
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount,
                    "Downloading Multiple Account Pricing Schemes");
            reader.endObject();
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        // Address of page 1; later pages append ?page=N to it.
        return "https://api.sync-host.example/api/DownloadMultipleAccountPricingSchemes/download";
    }

    @Override
    public String getName() {
        // Identifies this download by the name of its SyncDataType constant.
        return SyncDataType.MULTIPLE_ACCOUNT_PRICING_SCHEMES.toString();
    }
}

/*
 * Downloads multiple account pricing scheme records from the sync server page by page and applies
 * them to the local multiple_account_pricing_schemes table. The constructor loads the stored
 * credentials and the last sync time as request parameters. Each response page goes to
 * onDownloadOrUploadComplete, which reads the paging fields and hands the records array to
 * parseData. One database transaction is opened on the first page and held across every later page
 * request. The rows from all pages are committed together only after the last page, and an error,
 * a missing response or an exception rolls the whole run back.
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
 * Download Multiple Account Pricing Schemes module
 * <p>
 * Deprecated
 */
@Deprecated
public class MultipleAccountPricingSchemesDownload extends SyncDownload {

    /* JSON API KEYS */
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_DATA = "schemes";

    /* JSON Data KEYS */
    private static final String JSON_DATA_SCHEME = "MultipleAccountPricingScheme";
    private static final String JSON_DATA_DELETED_STATUS = "deleted_status";
    private static final String JSON_DATA_ID = "id";
    private static final String JSON_DATA_SCHEME_NAME = "pricing_scheme_name";
    private static final String JSON_DATA_SCHEME_CODE = "pricing_scheme_code";

    /* Variables */
    private String mLastSyncDateTime;
    /**
     * Paging state taken from each response: mPageCount from total_page, and mCurrentPage from
     * current_page, which is advanced by one after a successful page to build the next request.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Records handled so far across all pages, reported against mTotalDataCount in progress
     * broadcasts.
     */
    private int mDataCount = 0;
    /**
     * Makes sure the sync date is replaced at most once per instance, on the first record of the
     * run.
     */
    private boolean updatedLastSyncDateTime = false;
    private Context mContext;
    private SQLiteDatabase mDatabase;

    public MultipleAccountPricingSchemesDownload(Context context) {
        this.mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // The stored sync time is both the starting sync date and the last_download_date_time
        // parameter, so the server is asked for changes since the last recorded sync.
        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Username and password are kept encrypted in preferences and decrypted before being sent;
        // company_id is sent as stored.
        setParam("user_name", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)));
        setParam("company_id", sharedPreferences.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDateTime);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadMultipleAccountPricingSchemes/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.MULTIPLE_ACCOUNT_PRICING_SCHEMES.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // With no response, the changes earlier pages made are rolled back, because endTransaction
        // without setTransactionSuccessful discards them, and the call reports failure.
        if (inputStream == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }

        // The transaction opens only on the first page and stays open across the follow-up page
        // requests made below.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction();

        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            jsonReader.beginObject();
            boolean hasError = false;
            while (jsonReader.hasNext()) {
                // Once has_error has been read as true, later entries are skipped rather than
                // interpreted, so no further records from this page are written.
                if (hasError) {
                    jsonReader.skipValue();
                    continue;
                }

                String jsonKey = jsonReader.nextName();
                // Null values are consumed and ignored, which leaves the matching field at its
                // previous value.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                } else {
                    switch (jsonKey) {
                        case JSON_HAS_ERROR:
                            hasError = jsonReader.nextBoolean();
                            break;
                        case JSON_TOTAL_PAGE:
                            mPageCount = jsonReader.nextInt();
                            break;
                        case JSON_CURRENT_PAGE:
                            // The server's current_page overwrites the local counter, so the next
                            // page number comes from what the server reports.
                            mCurrentPage = jsonReader.nextInt();
                            break;
                        case JSON_TOTAL_DATA_COUNT:
                            mTotalDataCount = jsonReader.nextInt();
                            break;
                        case JSON_SERVER_DATE:
                            mLastSyncDateTime = jsonReader.nextString();
                            break;
                        // Records are parsed as soon as this key is reached, so total_data_count
                        // and current_server_date only affect them if they appear earlier in the
                        // response.
                        case JSON_DATA:
                            parseData(jsonReader);
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
            }
            jsonReader.endObject();
            jsonReader.close();
            inputStream.close();

            if (!hasError) {
                // The post-increment compares the current page before advancing it. With
                // total_page 3, page 1 gives 1 < 3 and requests ?page=2, and page 2 requests
                // ?page=3. Page 3 gives 3 < 3 false, so the transaction is committed. If
                // total_page is absent, mPageCount stays 0 and the first page commits at once.
                if (mCurrentPage++ < mPageCount) {
                    String url = getUrl();
                    // The next page's result becomes this call's result, and the transaction is
                    // left open for it.
                    return startDownloadOrUpload(url + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // A server-reported error rolls back the records from every page of the run.
                mDatabase.endTransaction();
            }
            return !hasError;
        } catch (Exception e) {
            // A parse or database failure rolls back and keeps the exception message for the
            // caller.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parse/save/delete json data to database
     */
    private void parseData(JsonReader jsonReader) throws Exception {
        // Each array element is one record object. Its fields are gathered into ContentValues and
        // then either upserted or deleted before the next element is read.
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            // The sync date moves to the server time only when a record arrives, so a run that
            // returns no records keeps the previous sync time.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jsonReader.beginObject();
            ContentValues contentValues = new ContentValues();
            boolean toDelete = false;
            while (jsonReader.hasNext()) {
                String jsonKey = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                } else {
                    switch (jsonKey) {
                        case JSON_DATA_DELETED_STATUS:
                            // Only deleted_status 1 marks a delete; any other number keeps the
                            // record.
                            toDelete = jsonReader.nextInt() == 1;
                            break;
                        case JSON_DATA_ID:
                            contentValues.put("online_id", jsonReader.nextInt());
                            break;
                        case JSON_DATA_SCHEME_NAME:
                            contentValues.put("pricing_scheme_code", jsonReader.nextString());
                            break;
                        case JSON_DATA_SCHEME_CODE:
                            contentValues.put("pricing_scheme_name", jsonReader.nextString());
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
            }

            // Kept records are inserted with CONFLICT_REPLACE, so a row that clashes on a unique
            // constraint is replaced. Deleted records are removed by the online_id taken from the
            // record's id.
            if (!toDelete)
                mDatabase.insertWithOnConflict("multiple_account_pricing_schemes", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            else
                mDatabase.delete("multiple_account_pricing_schemes", "online_id = ?", new String[]{contentValues.getAsString("online_id")});
            // The count runs across pages. With 50 records per page, the first record of page 2
            // reports 51 out of total_data_count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Multiple Account Pricing Schemes");
            jsonReader.endObject();
        }
        jsonReader.endArray();
    }
}

/*
 * Downloads audience records page by page and writes them into the local audiences table inside
 * one database transaction that covers every page. The constructor turns the saved credentials,
 * company and last sync time into request parameters. onDownloadOrUploadComplete then parses each
 * response and hands the audiences array to parseData, which inserts or replaces rows and
 * broadcasts progress. It keeps requesting pages until total_page is reached, and only then marks
 * the transaction successful and commits it. A null stream, an error flag or a parse exception
 * ends the transaction uncommitted, so nothing from the run is kept.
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

public class AudiencesDownload extends SyncDownload {

    private static final String JSON_BRANCH_ID = "branch_id";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_LASTNAME = "lastname";
    private static final String JSON_ID = "id";
    private static final String JSON_FIRSTNAME = "firstname";
    private static final String JSON_ORGANIZATION_ID = "organization_id";
    private static final String JSON_DATA = "audiences";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";

    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_TOTAL_PAGE = "total_page";

    private static final String JSON_CONTACT_NUMBER = "cellphone_number";


    private SQLiteDatabase mDatabase;
    private Context mContext;

    /**
     * mPageCount comes from total_page and mCurrentPage from current_page; mCurrentPage starts at
     * 1 so that the first response opens the transaction.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    /**
     * mTotalDataCount is the server's total used for progress, while mDataCount counts records
     * written across all pages of the run.
     */
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Lets parseData set the sync date at most once per instance.
     */
    private boolean updatedLastSyncDateTime = false;

    private String mLastSyncDateTime;

    public AudiencesDownload(Context context) {
        this.mContext = context;
        this.mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        // The stored last sync time is both the baseline sync date and the value sent as
        // last_download_date_time.
        String mLastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(mLastSyncDateTime);

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Username and password are stored encrypted in the renbedor preferences and are decrypted
        // before being sent; company_id is stored as plain text.
        setParam("username", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        setParam("last_download_date_time", mLastSyncDateTime);

    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        // A null stream ends any transaction opened by an earlier page without marking it
        // successful, which rolls back every page written so far.
        if (is == null) {

            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }

            return false;
        }

        // The transaction is opened only for page 1 and stays open across later pages, because
        // each later response comes back through this same method.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(is, "UTF-8"));

            jsonReader.beginObject();

            String key;
            // Starts as true, so a response that lacks a has_error key is treated as a failure.
            boolean hasError = true;

            while (jsonReader.hasNext()) {
                key = jsonReader.nextName();

                // Null values are skipped before the switch, because the typed next* calls throw
                // on a JSON null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (key) {
                    case JSON_HAS_ERROR:
                        hasError = jsonReader.nextBoolean();
                        break;
                    // Rows are written while the array is read, so the sync date parseData uses
                    // depends on current_server_date appearing before audiences in the object.
                    case JSON_DATA:
                        parseData(jsonReader);
                        break;
                    case JSON_CURRENT_PAGE:
                        mCurrentPage = jsonReader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = jsonReader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = jsonReader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = jsonReader.nextString();
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }

            }

            jsonReader.endObject();
            jsonReader.close();

            is.close();


            // Ending without setTransactionSuccessful discards every row written in this run.
            if (hasError) {

                mDatabase.endTransaction();

                return false;
            }

            // While the server's current page is below total_page, another page is requested and
            // this method returns that request's result instead of committing; on the last page,
            // control falls through to the commit.
            if (mCurrentPage++ < mPageCount) {
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage++);
            }

        } catch (Exception e) {

            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }

            // The exception text is kept through setMessage after the open transaction has been
            // ended uncommitted.
            setMessage(e.getMessage());

            e.printStackTrace();

            return false;
        }

        // Reached only on the last page with no error, and commits all pages at once.
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();

        return true;
    }

    /**
     * Each object's known keys are mapped to table columns; keys with null values and unknown keys
     * are left out of the row, so those columns take their table defaults on insert.
     */
    private void parseData(JsonReader jsonReader) throws Exception {

        jsonReader.beginArray();

        String key;

        while (jsonReader.hasNext()) {

            // Runs once per instance, on the first record, and applies the server date read so
            // far; a run with no records keeps the date set in the constructor.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jsonReader.beginObject();

            ContentValues contentValues = new ContentValues();

            while (jsonReader.hasNext()) {

                key = jsonReader.nextName();

                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (key) {
                    case JSON_ID:
                        contentValues.put("online_id", jsonReader.nextInt());
                        break;
                    case JSON_LASTNAME:
                        contentValues.put("last_name", jsonReader.nextString());
                        break;
                    case JSON_FIRSTNAME:
                        contentValues.put("first_name", jsonReader.nextString());
                        break;
                    case JSON_BRANCH_CODE:
                        contentValues.put("branch_code", jsonReader.nextString());
                        break;
                    case JSON_BRANCH_ID:
                        contentValues.put("branch_id", jsonReader.nextInt());
                        break;
                    case JSON_ORGANIZATION_ID:
                        contentValues.put("organization_id", jsonReader.nextString());
                        break;
                    case JSON_CONTACT_NUMBER:
                        contentValues.put("contact_number", jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }

            // CONFLICT_REPLACE deletes any existing row that clashes on a unique or primary key
            // before inserting, so downloading the same audience again overwrites it instead of
            // failing.
            mDatabase.insertWithOnConflict(
                    "audiences",
                    null,
                    contentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
            );

            // mDataCount is pre-incremented, so the first record reports 1 of mTotalDataCount.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading audiences");

            jsonReader.endObject();
        }
        jsonReader.endArray();

    }


    @Override
    public String getUrl() {
        // Base address; later pages are requested by appending ?page=N to it.
        return "https://api.sync-service.example/api/DownloadAudiences/download/";
    }

    @Override
    public String getName() {
        return SyncDataType.AUDIENCES.toString();
    }
}

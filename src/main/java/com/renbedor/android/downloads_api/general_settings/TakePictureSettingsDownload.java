/*
 * Downloads the take-picture settings page by page and stores each record as a row of the
 * general_settings table in the shared app database. The constructor builds the request parameters
 * from stored credentials and the last sync time. onDownloadOrUploadComplete parses one page of
 * JSON, hands the data array to parseData, and requests the next page until the page count is
 * reached. Every page is written inside one database transaction that opens on page 1 and commits
 * only after the last page, so a failure on any page rolls back every row written before it.
 */
package com.renbedor.android.downloads_api.general_settings;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.downloads.generalsettings.GeneralSetting;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;

import java.io.InputStream;
import java.io.InputStreamReader;

public class TakePictureSettingsDownload extends GeneralSetting {
    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Paging state carried between calls. mCurrentPage is overwritten by each response's
     * current_page and then advanced, mPageCount comes from total_page, and mDataCount counts rows
     * across all pages.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Server time from current_server_date. It replaces the sync date when the first data row is
     * seen, and updatedLastSyncDateTime keeps that to once per instance.
     */
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;

    public TakePictureSettingsDownload(Context context) {
        mContext = context;
        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(mContext);
        mDatabase = renbedorDatabase.getWritableDatabase();

        // The last sync time read here becomes the current sync date and is also sent as
        // last_download_date_time.
        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);
        SharedPreferences sharedpreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Username and password are read from the private preferences and passed through
        // AesHelper.decrypt; the company id is sent as stored.
        String username = AesHelper.decrypt(sharedpreferences.getString("username", null));
        String password = AesHelper.decrypt(sharedpreferences.getString("password", null));
        String companyId = sharedpreferences.getString("company_id", null);

        setParam("user_name", username);
        setParam("password", password);
        setParam("company_id", companyId);
        setParam("last_download_date_time", lastSyncDateTime);
    }

    @Override
    public String getUrl() {
        return "https://api.appvendor.example/api/DownloadDeviceSettings/downloadTakePictureSettings/";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream ends any transaction opened by an earlier page without marking it
        // successful, so rows from those pages are rolled back.
        if(inputStream == null) {
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }

        // one transaction spans all pages
        if(mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        boolean isError = false;

        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            jsonReader.beginObject();

            while(jsonReader.hasNext()) {
                // Once success is false, every later member is skipped instead of parsed, so no
                // further data from this response is inserted.
                if(isError) {
                    jsonReader.skipValue();
                    continue;
                }
                String name = jsonReader.nextName();
                if(jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_SUCCESS:
                        isError = !jsonReader.nextBoolean();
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
                        // parseData reads this value when it meets the first record, so it only
                        // takes effect if current_server_date comes before the data array in the
                        // response.
                        mLastSyncDateTime = jsonReader.nextString();
                        break;
                    case JSON_DATA:
                        parseData(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }

            jsonReader.endObject();
            jsonReader.close();
            inputStream.close();
            // Ending the transaction without setTransactionSuccessful discards the rows from this
            // page and from every earlier page.
            if(isError) {
                mDatabase.endTransaction();
            } else {
                // The post-increment compares the page just parsed, then moves to the next one.
                // With current_page 2 and total_page 3, 2 < 3 requests page 3 and returns that
                // call's result; on page 3, 3 < 3 is false and the transaction commits. A missing
                // total_page leaves the count at 0, so the first page commits at once.
                if(mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            }

        } catch (Exception e) {
            // Parse or I/O failures roll back the open transaction and keep the exception message
            // via setMessage.
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !isError;
    }

    private void parseData(JsonReader jsonReader) throws Exception {
        final String JSON_DATA_ONLINE_ID = "id";
        final String JSON_DATA_GROUP_ID = "group_id";
        final String JSON_DATA_COMPANY_ID = "company_id";
        final String JSON_DATA_SETTING = "setting";
        final String JSON_DATA_VALUE = "value";

        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            jsonReader.beginObject();
            // Fields that are absent or null in the record are left out of the ContentValues
            // rather than stored as null.
            ContentValues contentValues = new ContentValues();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if(jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_DATA_ONLINE_ID:
                        contentValues.put("online_id", jsonReader.nextInt());
                        break;
                    case JSON_DATA_GROUP_ID:
                        contentValues.put("group_id", jsonReader.nextInt());
                        break;
                    case JSON_DATA_COMPANY_ID:
                        contentValues.put("company_id", jsonReader.nextInt());
                        break;
                    case JSON_DATA_SETTING:
                        contentValues.put("settings", jsonReader.nextString());
                        break;
                    case JSON_DATA_VALUE:
                        contentValues.put("value", jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            // With CONFLICT_REPLACE, a record that conflicts with an existing row on a unique
            // constraint replaces that row instead of failing.
            mDatabase.insertWithOnConflict("general_settings", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            // mDataCount is cumulative across pages, so progress reads like 120 of 300 rather than
            // restarting on each page.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Take Picture Settings");
            jsonReader.endObject();
        }
        jsonReader.endArray();
    }

    //constants
    private static final String JSON_SUCCESS = "success";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "take_picture_settings";

    private static final String JSON_DATA_GENERAL_SETTING = "GeneralSetting";
    private static final String JSON_DATA_ONLINE_ID = "id";
    private static final String JSON_DATA_GROUP_ID = "group_id";
    private static final String JSON_DATA_COMPANY_ID = "company_id";
    private static final String JSON_DATA_SETTING = "setting";
    private static final String JSON_DATA_VALUE = "value";
}

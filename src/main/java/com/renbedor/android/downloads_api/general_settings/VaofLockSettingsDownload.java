/*
 * Downloads VAOF lock restrictions page by page and stores them as rows of the user_settings
 * table, each tagged with the VAOF_LOCK_SETTING function name. The constructor supplies
 * credentials and the last sync time as parameters. onDownloadOrUploadComplete parses each page,
 * passes the vaof_settings array to parseData, and requests the next page while pages remain. A
 * single transaction opened on the first page covers all pages and commits only after the last
 * one, so any failure rolls back every row from the download.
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

public class VaofLockSettingsDownload extends GeneralSetting {
    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Kept across page calls. mCurrentPage begins at 1 and follows each response's current_page;
     * mPageCount and mTotalDataCount come from the response, and mDataCount grows over all pages.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;

    public VaofLockSettingsDownload(Context context) {
        mContext = context;
        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(mContext);
        mDatabase = renbedorDatabase.getWritableDatabase();

        // The stored last sync time is the sync date until records arrive, and it is sent as
        // last_download_date_time.
        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);
        SharedPreferences sharedpreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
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
        return "https://api.appvendor.example/api/DownloadDeviceSettings/downloadVaofSettings/";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if(inputStream == null) {
            // A null stream ends a transaction opened by earlier pages without committing it,
            // discarding their rows.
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
                // A false success flag makes the loop skip the remaining members, so a later
                // vaof_settings array is not written.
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
                        // Applied as the sync date only when parseData reaches the first record,
                        // so it has to precede vaof_settings in the response.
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
            // Ending without setTransactionSuccessful rolls back this page and all earlier ones,
            // and false is returned.
            if(isError) {
                mDatabase.endTransaction();
            } else {
                // The page just parsed is compared, then incremented. For 3 pages, page 1 gives 1
                // < 3 and fetches page 2, whose result is returned; page 3 gives 3 < 3, which
                // commits.
                if(mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            }

        } catch (Exception e) {
            // Exceptions roll back the open transaction and record their message through
            // setMessage.
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !isError;
    }

    /**
     * Turns each restriction record into a user_settings row: restricted_user_id is stored as
     * user_id, and restriction is stored as value.
     */
    private void parseData(JsonReader jsonReader) throws Exception {
        final String JSON_DATA_ONLINE_ID = "id";
        final String JSON_DATA_COMPANY_ID = "company_id";
        final String JSON_DATA_RESTRICTED_USER_ID = "restricted_user_id";
        final String JSON_DATA_RESTRICTION = "restriction";

        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            jsonReader.beginObject();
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
                    case JSON_DATA_COMPANY_ID:
                        contentValues.put("company_id", jsonReader.nextInt());
                        break;
                    case JSON_DATA_RESTRICTED_USER_ID:
                        contentValues.put("user_id", jsonReader.nextInt());
                        break;
                    case JSON_DATA_RESTRICTION:
                        contentValues.put("value", jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
            // Added after the record's own fields, so every row from this download carries the
            // fixed function_name, while UserSettingsDownload takes function_name from the server.
            contentValues.put("function_name", JSON_CONSTANT_DATA_VAOF_LOCK_FUNCTION_NAME);
            // Unlike the user settings download, no deletion flag is read. Every record is
            // inserted, replacing any row that conflicts on a unique constraint.
            mDatabase.insertWithOnConflict("user_settings", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            // Progress uses the same message text as the user settings download, with mDataCount
            // counting across pages.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading User Settings");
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
    private static final String JSON_DATA = "vaof_settings";

    private static final String JSON_DATA_VAOF_SETTING = "VanAccountOrderFormSetting";
    private static final String JSON_DATA_ONLINE_ID = "id";
    private static final String JSON_DATA_COMPANY_ID = "company_id";
    private static final String JSON_DATA_RESTRICTED_USER_ID = "restricted_user_id";
    private static final String JSON_DATA_RESTRICTION = "restriction";

    //DATA INSERTION CONSTANTS
    public static final String JSON_CONSTANT_DATA_VAOF_LOCK_FUNCTION_NAME = "VAOF_LOCK_SETTING";
}

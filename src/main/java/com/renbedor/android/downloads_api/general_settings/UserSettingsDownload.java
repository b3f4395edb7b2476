/*
 * Downloads user settings page by page and applies them to the user_settings table of the shared
 * app database. Each record is inserted or replaced, or deleted when the server flags it as
 * deleted. The constructor sends stored credentials and the last sync time as request parameters.
 * onDownloadOrUploadComplete parses one page, passes the user_settings array to parseData and
 * fetches further pages until total_page is reached. Every page runs inside a single transaction
 * that begins on the first page and commits after the last, so an error or null response on any
 * page undoes the whole download.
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

public class UserSettingsDownload extends GeneralSetting {
    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Paging state that lives across calls. mCurrentPage starts at 1, is reset from each page's
     * current_page and advanced after it; mDataCount keeps counting through all pages.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;

    public UserSettingsDownload(Context context) {
        mContext = context;
        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(mContext);
        mDatabase = renbedorDatabase.getWritableDatabase();

        // The last sync time serves as the sync date until new data arrives, and it is sent as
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
        return "https://api.appvendor.example/api/DownloadDeviceSettings/downloadUserSettings/";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if(inputStream == null) {
            // Without a stream, a transaction left open by earlier pages is ended unsuccessfully,
            // which rolls back their rows.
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
                // After a false success flag, the remaining members are skipped, so a data array
                // later in this response is not applied.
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
                        // The value is only stored here. parseData applies it as the sync date at
                        // the first record, so it must come before user_settings in the response
                        // to be non-null at that point.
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
            // An error ends the transaction without marking it successful, so changes from all
            // pages so far are undone and false is returned.
            if(isError) {
                mDatabase.endTransaction();
            } else {
                // Compares the page just read before advancing it. On page 1 of 2, 1 < 2 fetches
                // page 2 and returns its outcome; on page 2, 2 < 2 fails and everything commits.
                if(mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            }

        } catch (Exception e) {
            // Any exception rolls back the open transaction and stores its message with
            // setMessage.
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !isError;
    }

    /**
     * Applies every record of the array within the caller's transaction.
     */
    private void parseData(JsonReader jsonReader) throws Exception {
        final String JSON_DATA_ONLINE_ID = "id";
        final String JSON_DATA_COMPANY_ID = "company_id";
        final String JSON_DATA_USER_ID = "user_id";
        final String JSON_DATA_VALUE = "value";
        final String JSON_DATA_FUNCTION_NAME = "function_name";
        final String JSON_DATA_DELETED_STATUS = "deleted_status";

        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            jsonReader.beginObject();
            ContentValues contentValues = new ContentValues();
            // Reset for each record. Only a deleted_status equal to 1 marks a deletion; any other
            // number keeps the record.
            boolean deleted = false;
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
                    case JSON_DATA_USER_ID:
                        contentValues.put("user_id", jsonReader.nextInt());
                        break;
                    case JSON_DATA_VALUE:
                        contentValues.put("value", jsonReader.nextString());
                        break;
                    case JSON_DATA_FUNCTION_NAME:
                        contentValues.put("function_name", jsonReader.nextString());
                        break;
                    case JSON_DATA_DELETED_STATUS:
                        deleted = jsonReader.nextInt() == 1;
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
            // A deleted record removes the row whose online_id matches the record's id. Other
            // records are inserted, replacing any row that conflicts on a unique constraint.
            if(!deleted) {
                mDatabase.insertWithOnConflict("user_settings", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                mDatabase.delete("user_settings", "online_id = ?", new String[]{contentValues.getAsString("online_id")});
            }
            // Deletions are counted as well, so each record of the array advances the progress by
            // one.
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
    private static final String JSON_DATA = "user_settings";

    private static final String JSON_DATA_PRICING_ASSIGNMENT = "UserSetting";
    private static final String JSON_DATA_ONLINE_ID = "id";
    private static final String JSON_DATA_COMPANY_ID = "company_id";
    private static final String JSON_DATA_USER_ID = "user_id";
    private static final String JSON_DATA_VALUE = "value";
    private static final String JSON_DATA_FUNCTION_NAME = "function_name";
    private static final String JSON_DATA_DELETED_STATUS = "deleted_status";
}

/*
 * Downloads settings rows page by page as JSON and writes each entry into the user_settings table,
 * tagged with the VAOF_LOCK_SETTING function name. The constructor reads the stored last sync time
 * and the saved credentials and passes them as request parameters. Each response reaches
 * onDownloadOrUploadComplete, which streams the top-level object, hands the vaof_settings array to
 * parseData, and then either requests the next page or commits. One transaction, opened on page
 * one, spans every page, so rows become visible only when the last page succeeds, and any failure
 * ends it without success.
 */
package com.renbedor.android.downloads.generalsettings;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;

import java.io.InputStream;
import java.io.InputStreamReader;

public class VaofLockSettingsDownload extends GeneralSetting {

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_MESSAGE = "message";

    /**
     * Writable handle shared by both methods; the transaction opened on the first page stays open
     * on it across page requests.
     */
    private SQLiteDatabase mDatabase;
    private Context mContext;

    public static final String JSON_CONSTANT_DATA_VAOF_LOCK_FUNCTION_NAME = "VAOF_LOCK_SETTING";

    private int mPageCount = 0;
    /**
     * Overwritten by the server's current_page field and then incremented after each page;
     * compared with mPageCount to decide whether another page is fetched.
     */
    private int mCurrentPage = 1;
    /**
     * mDataCount counts inserted rows across all pages and mTotalDataCount holds the server's
     * total; together they drive the per-row progress broadcast.
     */
    private int mTotalDataCount = 0, mDataCount = 0;

    private String mLastSyncDateTime;
    /**
     * Makes the sync date update happen once per download instance, at the first record received.
     */
    private boolean updatedLastSyncDateTime = false;
    private static final String JSON_DATA = "vaof_settings";
    private static final String JSON_DATA_VAOF_SETTING = "VanAccountOrderFormSetting";
    private static final String JSON_DATA_ONLINE_ID = "id";
    private static final String JSON_DATA_COMPANY_ID = "company_id";
    private static final String JSON_DATA_RESTRICTED_USER_ID = "restricted_user_id";
    private static final String JSON_DATA_RESTRICTION = "restriction";


    public VaofLockSettingsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // The same stored time becomes both the baseline sync date and the last_download_date_time
        // request parameter.
        String date = getLastSyncTime(mContext);
        setSyncDate(date);
        SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Credentials are kept encrypted in the "renbedor" preferences and are decrypted before
        // being sent; company_id is read as stored.
        setParam("user_name", AesHelper.decrypt(pref.getString("username", null)));
        setParam("password", AesHelper.decrypt(pref.getString("password", null)));
        setParam("company_id", pref.getString("company_id", null));
        setParam("last_download_date_time", date);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream result) {
        // A null stream ends any open transaction without marking it successful, discarding rows
        // inserted by earlier pages.
        if (result == null) {
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }

        // Only the first page opens the transaction; later pages insert into the same one.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        boolean hasError = false;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(result, "UTF-8"));
            reader.beginObject();

            while (reader.hasNext()) {
                // Once has_error has been read as true, the remaining members are skipped rather
                // than parsed.
                if (hasError) {
                    reader.skipValue();
                    continue;
                }

                String name = reader.nextName();
                // Null members are skipped, so a null field leaves the matching counter or date
                // unchanged.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                // Maps the member name to a small code; unknown names keep -1 and fall to
                // skipValue in the second switch.
                int type = -1;
                switch (name) {
                    case JSON_CURRENT_PAGE:
                        type = 1;
                        break;
                    case JSON_TOTAL_PAGE:
                        type = 2;
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        type = 3;
                        break;
                    case JSON_SERVER_DATE:
                        type = 4;
                        break;
                    case JSON_DATA:
                        type = 5;
                        break;
                    case JSON_HAS_ERROR:
                        type = 0;
                        break;
                }
                switch (type) {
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
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            reader.close();
            result.close();

            // A server-reported error rolls back every page of this download and returns false
            // without setting a message.
            if (hasError) {
                if (mDatabase.inTransaction()) mDatabase.endTransaction();
                return false;
            }

            // Post-increment compares the page just handled: with total_page 3, pages 1 and 2
            // request ?page=2 and ?page=3, and after page 3 the test 3 < 3 fails and the
            // transaction commits. The next request's result is returned as this call's result.
            if (mCurrentPage++ < mPageCount) {
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            } else {
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                return true;
            }
        } catch (Exception e) {
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
        }
        return false;
    }


    private void parseData(JsonReader reader) throws Exception {

        ContentValues cv;
        reader.beginArray();

        while (reader.hasNext()) {
            // Uses current_server_date only if that member came before the array in the stream;
            // otherwise mLastSyncDateTime still holds its earlier value, which is null on the
            // first page.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
            cv = new ContentValues();

            // Absent or null members are never put into cv, so those columns are left out of the
            // insert.
            while (reader.hasNext()) {
                String name = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_DATA_COMPANY_ID:
                        cv.put("company_id", reader.nextInt());
                        break;
                    case JSON_DATA_ONLINE_ID:
                        cv.put("online_id", reader.nextInt());
                        break;
                    case JSON_DATA_RESTRICTED_USER_ID:
                        cv.put("user_id", reader.nextInt());
                        break;
                    case JSON_DATA_RESTRICTION:
                        cv.put("value", reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            cv.put("function_name", JSON_CONSTANT_DATA_VAOF_LOCK_FUNCTION_NAME);

            // CONFLICT_REPLACE makes a re-downloaded row replace an existing one that clashes on a
            // unique key instead of failing the insert.
            mDatabase.insertWithOnConflict("user_settings", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            mDataCount += 1;
            // Progress is broadcast after every inserted row, for example 10 of 40 once ten rows
            // of a 40-row download are written.
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading User Settings");
        }
        reader.endArray();
    }


    @Override
    public String getUrl() {
        return "https://api.sync-portal.example/api/DownloadOldDeviceSettings/downloadVaofSettings/";
    }
}

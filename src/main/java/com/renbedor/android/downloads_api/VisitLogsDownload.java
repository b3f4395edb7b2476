/*
 * Downloads visit location logs from the sync server page by page and stores them in the
 * visit_location_logs table. The constructor puts the stored credentials and the last sync time
 * into the request parameters. Each response goes to onDownloadOrUploadComplete, which reads the
 * page metadata, passes the visit_logs array to parseData, and requests the next page until
 * total_page is reached. Every page is written inside one database transaction that is opened on
 * page 1 and committed only after the last page. A null response, has_error or an exception on any
 * page therefore rolls back all pages. Rows whose visit_number is already stored are left
 * unchanged.
 */
package com.renbedor.android.downloads_api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class VisitLogsDownload extends SyncDownload {
    private static final String JSON_DATA = "visit_logs";
    private static final String JSON_DATA_BRANCH_NAME = "branch_name";
    private static final String JSON_DATA_BRANCH_CODE = "branch_code";
    private static final String JSON_DATA_LATITUDE = "latitude";
    private static final String JSON_DATA_LONGITUDE = "longitude";
    private static final String JSON_DATA_VISIT_NUMBER = "visit_number";
    private static final String JSON_DATA_COMPANY_ID = "company_id";
    private static final String JSON_DATA_USER_NAME = "username";
    private static final String JSON_DATA_TIMESTAMP = "timestamp";
    private static final String JSON_DATA_CLIENT_ACCOUNT_CODE = "account_code";
    private static final String JSON_DATA_CLIENT_ACCOUNT_NAME = "account_name";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_DATA_TIME_LOGGED_IN = "time_logged_in";
    private static final String JSON_DATA_TIME_LOGGED_OUT = "time_logged_out";
    private static final String JSON_DATA_DATE_LOGGED_IN = "date_logged_in";
    private static final String JSON_DATA_DATE_LOGGED_OUT = "date_logged_out";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_DATA_SCHEDULED_TIME = "scheduled_time";
    private static final String JSON_DATA_SCHEDULED_DATE = "scheduled_date";
    private static final String JSON_DATA_SCHEDULE_REF_ID = "schedule_reference_id";
    private static final String JSON_DATA_VISIT_TYPE = "visit_type";
    private static final String JSON_DATA_IS_SCHEDULED = "is_scheduled";

    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    private int mPageCount = 0;
    /**
     * Starts at 1 so that the first response opens the transaction. Later it holds the server's
     * current_page, when one is sent, advanced by the paging step below.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Becomes true once parseData reads its first record. Until then a current_server_date in a
     * response does not replace the sync date, so a run that downloads no records keeps the
     * previous last-sync time.
     */
    private boolean updatedLastSyncDateTime = false;

    public VisitLogsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        // Read once and used twice: as the sync date, and as the last_download_date_time parameter
        // sent to the server.
        String lastSyncDateTime = getLastSyncTime(context);
        setSyncDate(lastSyncDateTime);
        SharedPreferences sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Credentials are kept encrypted in preferences and decrypted with AesHelper only to fill
        // the request parameters.
        String username = AesHelper.decrypt(sharedPreferences.getString("username", null));
        String password = AesHelper.decrypt(sharedPreferences.getString("password", null));
        setParam("user_name", username);
        setParam("password", password);
        setParam("company_id", sharedPreferences.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDateTime);

    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream data) {
        // A missing stream ends any open transaction without marking it successful, which discards
        // rows from earlier pages.
        if (data == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Only the first page opens the transaction. Later pages reuse it, because by then
        // mCurrentPage has been advanced past 1.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(data, StandardCharsets.UTF_8));
            reader.beginObject();
            // Defaults to true, so a response without has_error is handled as a failure.
            boolean hasError = true;
            while (reader.hasNext()) {
                String key = reader.nextName();
                // Null values are skipped for every key, so a null total_page or current_page
                // leaves the previous value in place.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    switch (key) {
                        case JSON_HAS_ERROR:
                            hasError = reader.nextBoolean();
                            break;
                        case JSON_CURRENT_PAGE:
                            mCurrentPage = reader.nextInt();
                            break;
                        case JSON_TOTAL_PAGE:
                            mPageCount = reader.nextInt();
                            break;
                        case JSON_TOTAL_DATA_COUNT:
                            mTotalDataCount = reader.nextInt();
                            break;
                        case JSON_SERVER_DATE:
                            String syncDate = reader.nextString();
                            // The key order decides the outcome: the server date is applied only
                            // if parseData has already read a record in this or an earlier
                            // response.
                            if (updatedLastSyncDateTime) {
                                setSyncDate(syncDate);
                            }
                            break;
                        case JSON_DATA:
                            parseData(reader);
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
                // Post-increment compares first and advances afterwards, and the URL then uses the
                // advanced value before advancing again. Example: with current_page 1 and
                // total_page 3, the check 1 < 3 passes, mCurrentPage becomes 2, page 2 is
                // requested, and mCurrentPage ends at 3 until the next response overwrites it.
                // With total_page 1 the check fails and the transaction commits.
                if (mCurrentPage++ < mPageCount) {
                    // The transaction stays open during this request, and this call returns that
                    // request's result.
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage++);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // The transaction was never marked successful, so ending it rolls back the inserts
                // from this page and all earlier ones.
                mDatabase.endTransaction();
                return false;
            }

            return true;
        } catch (Exception e) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            // Stores the exception text through setMessage so it can be read after the call
            // returns false.
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the visit_logs array, turns each object into a ContentValues row keyed by local column
     * names, and inserts the row unless its visit_number is already present.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();

        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            // Keys with null values and keys not listed below never enter the map, so they are
            // left out of the insert.
            ContentValues map = new ContentValues();
            while (reader.hasNext()) {
                String key = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    switch (key) {
                        case JSON_DATA_SCHEDULE_REF_ID:
                            map.put("schedule_reference_id", reader.nextString());
                            break;
                        case JSON_DATA_VISIT_NUMBER:
                            map.put("visit_number", reader.nextString());
                            break;
                        case JSON_DATA_BRANCH_CODE:
                            map.put("branch_code", reader.nextString());
                            break;
                        case JSON_DATA_BRANCH_NAME:
                            map.put("branch_name", reader.nextString());
                            break;
                        case JSON_DATA_IS_SCHEDULED:
                            map.put("is_scheduled", reader.nextInt());
                            break;
                        case JSON_DATA_SCHEDULED_TIME:
                            map.put("scheduled_time", reader.nextString());
                            break;
                        case JSON_DATA_VISIT_TYPE:
                            map.put("visit_type", reader.nextString());
                            break;
                        case JSON_DATA_SCHEDULED_DATE:
                            map.put("scheduled_date", reader.nextString());
                            break;
                        case JSON_DATA_COMPANY_ID:
                            map.put("company_id", reader.nextString());
                            break;
                        // JSON keys and column names differ here: username is stored as user_name,
                        // and account_code and account_name become client_account_code and
                        // client_account_name.
                        case JSON_DATA_USER_NAME:
                            map.put("user_name", reader.nextString());
                            break;
                        case JSON_DATA_CLIENT_ACCOUNT_CODE:
                            map.put("client_account_code", reader.nextString());
                            break;
                        case JSON_DATA_CLIENT_ACCOUNT_NAME:
                            map.put("client_account_name", reader.nextString());
                            break;
                        case JSON_DATA_TIME_LOGGED_IN:
                            map.put("time_logged_in", reader.nextString());
                            break;
                        case JSON_DATA_TIME_LOGGED_OUT:
                            map.put("time_logged_out", reader.nextString());
                            break;
                        case JSON_DATA_DATE_LOGGED_IN:
                            // Both logged-in and logged-out dates pass through
                            // DateTimeUtils.removedTDateTimeGetYmd before they are stored.
                            map.put("date_logged_in", DateTimeUtils.removedTDateTimeGetYmd(reader.nextString()));
                            break;
                        case JSON_DATA_DATE_LOGGED_OUT:
                            map.put("date_logged_out", DateTimeUtils.removedTDateTimeGetYmd(reader.nextString()));
                            break;
                        case JSON_DATA_LATITUDE:
                            // An unparsable coordinate is stored as an empty string instead of
                            // aborting the download. For example, "12.5" stores 12.5, while "abc"
                            // or "" stores "".
                            try {
                                map.put("latitude", Double.valueOf(reader.nextString()));
                            } catch (NumberFormatException e) {
                                map.put("latitude", "");
                            }
                            break;
                        case JSON_DATA_LONGITUDE:
                            try {
                                map.put("longitude", Double.valueOf(reader.nextString()));
                            } catch (NumberFormatException e) {
                                map.put("longitude", "");
                            }
                            break;
                        case JSON_DATA_TIMESTAMP:
                            map.put("timestamp", reader.nextString());
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
            }
            // Every downloaded row is stored with uploaded set to 1.
            map.put("uploaded", 1);

            // An existing visit number is skipped, not replaced, so server values never overwrite
            // a row that is already stored.
            if (!isExists(map.getAsString("visit_number"))) {
                mDatabase.insertWithOnConflict("visit_location_logs", null, map, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Counts every record read, whether inserted or skipped. mDataCount keeps growing
            // across pages: for example, 50 records on page 1 and 20 on page 2 report 70 of a
            // total_data_count of 70.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Visited Locations");
            reader.endObject();
        }
        reader.endArray();
    }

    /**
     * Returns true when at least one row has this visit number. The cursor is closed on both
     * paths.
     */
    private boolean isExists(String visitNumber) {
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM visit_location_logs WHERE visit_number = ? ", new String[]{visitNumber});
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }


    @Override
    public String getUrl() {
        // Later pages are fetched by appending "?page=N" to this URL.
        return "https://api.sync.example/api/DownloadVisitedLocationsLogs/download/";
    }

    @Override
    public String getName() {
        return SyncDataType.VISITED_LOCATIONS_LOGS_DOWNLOAD.toString();
    }
}

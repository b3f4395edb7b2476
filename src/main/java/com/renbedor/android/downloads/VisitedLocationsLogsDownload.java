/*
 * Downloads visit log records from the server one page at a time and stores them in the
 * visit_location_logs table. The constructor puts the stored credentials and the last sync time
 * into the request parameters. Each response goes to onDownloadOrUploadComplete, which reads the
 * paging fields and passes the visit_logs array to parseData for row inserts. All pages share one
 * database transaction: page 1 opens it and only the last page commits it, and a failed page ends
 * it without success, which discards the rows of earlier pages too. The page, count and sync-date
 * fields carry over between the chained page requests this instance makes.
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

public class VisitedLocationsLogsDownload extends SyncDownload {

    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_HAS_ERROR = "has_error";
    /**
     * Its value becomes the new sync date through setSyncDate in parseData, once the first row
     * arrives.
     */
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "visit_logs";

    private static final String JSON_DATA_ONLINE_ID = "id";
    private static final String JSON_DATA_TIMESTAMP = "timestamp";
    private static final String JSON_DATA_COMPANY_ID = "company_id";
    private static final String JSON_DATA_USER_ID = "user_id";

    private static final String JSON_DATA_USER_NAME = "user_name";

    private static final String JSON_DATA_CLIENT_ACCOUNT_ID = "client_account_id";
    private static final String JSON_DATA_CLIENT_ACCOUNT_CODE = "client_account_code";
    private static final String JSON_DATA_CLIENT_ACCOUNT_NAME = "client_account_name";

    private static final String JSON_DATA_BRANCH_ID = "branch_id";
    private static final String JSON_DATA_BRANCH_CODE = "branch_code";
    private static final String JSON_DATA_BRANCH_NAME = "branch_name";

    private static final String JSON_DATA_VISIT_TYPE = "visit_type";
    private static final String JSON_DATA_VISIT_NUMBER = "visit_number";
    private static final String JSON_DATA_LATITUDE = "latitude";
    private static final String JSON_DATA_LONGITUDE = "longitude";
    private static final String JSON_DATA_SCHEDULE_REF_ID = "schedule_reference_id";
    private static final String JSON_DATA_DATE_LOGGED_IN = "date_logged_in";
    private static final String JSON_DATA_TIME_LOGGED_IN = "time_logged_in";
    private static final String JSON_DATA_DATE_LOGGED_OUT = "date_logged_out";
    private static final String JSON_DATA_TIME_LOGGED_OUT = "time_logged_out";

    private static final String JSON_DATA_IS_SCHEDULED = "is_scheduled";
    private static final String JSON_DATA_SCHEDULED_DATE = "scheduled_date";
    private static final String JSON_DATA_SCHEDULED_TIME = "scheduled_time";

    private Context mContext;
    private SQLiteDatabase mDatabase;

    private String mLastSyncDateTime;
    /**
     * Stays 0 until a response gives total_page, so a response without it is treated as the last
     * page.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1 so that the first response opens the transaction. Each response then overwrites
     * it with the server's current_page, and it is incremented to pick the next page.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Running count of inserted rows across all pages, reported against mTotalDataCount in the
     * progress broadcasts.
     */
    private int mDataCount = 0;

    /**
     * Limits the setSyncDate call in parseData to the first row of the whole download, not the
     * first row of each page.
     */
    private boolean updatedLastSyncDateTime = false;

    public VisitedLocationsLogsDownload(Context context) {

        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // Read once here: it seeds the sync date and is also sent to the server as
        // last_download_date_time.
        String mLastSyncTime = getLastSyncTime(mContext);
        setSyncDate(mLastSyncTime);
        SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The saved username and password are decrypted before they are sent, and a missing entry
        // is passed to AesHelper.decrypt as null.
        setParam("user_name", AesHelper.decrypt(sp.getString(
                "username", null)));
        setParam("password", AesHelper.decrypt(sp.getString(
                "password",null)));
        setParam("company_id", sp.getString("company_id",null));
        setParam("last_download_date_time", mLastSyncTime);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {


        // With no stream to read, any transaction still open from earlier pages is ended without
        // being marked successful, which rolls back their rows.
        if (inputStream == null) {
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }

        // Only the first page opens the transaction. Later pages arrive with mCurrentPage already
        // past 1, so their rows go into the same transaction.
        if(mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        try {
            // Starts true, so a response that never sends has_error is handled as an error.
            boolean hasError = true;
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // skip if null
                if(reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_DATA:
                        // Key order matters here: parseData reads mLastSyncDateTime, so
                        // current_server_date must come before visit_logs in the object for its
                        // value to be used on this page.
                        parseData(reader);
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_CURRENT_PAGE:
                        // The server's page number replaces the local counter, and the next page
                        // is computed from it.
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            reader.close();
            inputStream.close();

            // When has_error is true, the transaction ends without success, every page is
            // rolled back and the method returns false.
            if(!hasError) {
                // The post-increment compares first and advances after. With total_page 3 and
                // current_page 1, 1 < 3 holds and page=2 is requested. On the response with
                // current_page 3, 3 < 3 fails and the transaction commits.
                if (mCurrentPage++ < mPageCount) { // next download
                    // The result of the next request is returned as this page's result, and the
                    // transaction stays open across it.
                    return startDownloadOrUpload(getUrl()
                            +"?page="+mCurrentPage);
                } else { // on complete
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                mDatabase.endTransaction();
                return false;
            }
        } catch (Exception e) {
            // Any parse or database failure rolls back every page downloaded so far and records
            // the exception message for the caller.
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Inserts one row per object in the visit_logs array, mostly into columns named after the JSON
     * keys, except that id goes to online_id. It runs inside the transaction opened for page 1,
     * and keys it does not know are skipped.
     */
    private void parseData(JsonReader reader) throws Exception{
        reader.beginArray();
        while (reader.hasNext()) {

            // Placed inside the loop so that an empty array leaves the sync date unchanged.
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            ContentValues cvs = new ContentValues();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // skip if null
                if(reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_DATA_ONLINE_ID:
                        cvs.put("online_id", reader.nextInt());
                        break;
                    case JSON_DATA_TIMESTAMP:
                        cvs.put("timestamp",reader.nextString());
                        break;
                    case JSON_DATA_COMPANY_ID:
                        cvs.put("company_id",reader.nextString());
                        break;
                    case JSON_DATA_USER_ID:
                        cvs.put("user_id",reader.nextInt());
                        break;
                    case JSON_DATA_USER_NAME:
                        cvs.put("user_name", reader.nextString());
                        break;
                    case JSON_DATA_CLIENT_ACCOUNT_ID:
                        cvs.put("client_account_id", reader.nextInt());
                        break;
                    case JSON_DATA_CLIENT_ACCOUNT_CODE:
                        cvs.put("client_account_code", reader.nextString());
                        break;
                    case JSON_DATA_CLIENT_ACCOUNT_NAME:
                        cvs.put("client_account_name", reader.nextString());
                        break;
                    case JSON_DATA_BRANCH_ID:
                        cvs.put("branch_id", reader.nextString());
                        break;
                    case JSON_DATA_BRANCH_CODE:
                        cvs.put("branch_code", reader.nextString());
                        break;
                    case JSON_DATA_BRANCH_NAME:
                        cvs.put("branch_name", reader.nextString());
                        break;
                    case JSON_DATA_VISIT_TYPE:
                        cvs.put("visit_type", reader.nextString());
                        break;
                    case JSON_DATA_VISIT_NUMBER:
                        cvs.put("visit_number", reader.nextString());
                        break;
                    // nextString accepts either a JSON number or a string, so 14.5 and "14.5" both
                    // store 14.5. Text that does not parse, such as "" or "n/a", stores an empty
                    // string instead of failing the page.
                    case JSON_DATA_LATITUDE:
                        try {
                            Double latitude = new Double(reader.nextString());
                            cvs.put("latitude", latitude);
                        }catch (NumberFormatException e) {
                            cvs.put("latitude", "");
                        }
                        break;
                    case JSON_DATA_LONGITUDE:
                        try {
                            Double longitude = new Double(reader.nextString());
                            cvs.put("longitude", longitude);
                        }catch (NumberFormatException e) {
                            cvs.put("longitude", "");
                        }
                        break;
                    case JSON_DATA_SCHEDULE_REF_ID:
                        cvs.put("schedule_reference_id", reader.nextString());
                        break;
                    case JSON_DATA_DATE_LOGGED_IN:
                        cvs.put("date_logged_in", reader.nextString());
                        break;
                    case JSON_DATA_TIME_LOGGED_IN:
                        cvs.put("time_logged_in", reader.nextString());
                        break;
                    case JSON_DATA_DATE_LOGGED_OUT:
                        cvs.put("date_logged_out", reader.nextString());
                        break;
                    case JSON_DATA_TIME_LOGGED_OUT:
                        cvs.put("time_logged_out", reader.nextString());
                        break;
                    case JSON_DATA_IS_SCHEDULED:
                        cvs.put("is_scheduled", reader.nextInt());
                        break;
                    case JSON_DATA_SCHEDULED_DATE:
                        cvs.put("scheduled_date", reader.nextString());
                        break;
                    case JSON_DATA_SCHEDULED_TIME:
                        cvs.put("scheduled_time", reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            // No server value is read for this column, so every downloaded row gets 1.
            cvs.put("uploaded", 1);
            // CONFLICT_REPLACE removes any existing row that clashes with this one on a unique or
            // primary key before inserting it, so the clashing row is replaced rather than
            // duplicated.
            mDatabase.insertWithOnConflict("visit_location_logs", null, cvs, SQLiteDatabase.CONFLICT_REPLACE);
            // The counter keeps rising across pages. With total_data_count 250 and 100 rows on
            // page 1, the third row of page 2 reports 103 of 250.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Visited Locations");
            reader.endObject();
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        // Later pages reuse this base and add ?page=N to it.
        return "https://api.vendor.example/api/DownloadVisitedLocationsLogs/download_old/";
    }

    @Override
    public String getName() {
        return SyncDataType.VISITED_LOCATIONS_LOGS_DOWNLOAD.toString();
    }
}

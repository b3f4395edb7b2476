/*
 * Downloads locations page by page into the locations table. Rows are inserted or replaced through
 * one statement compiled in the constructor and reused for every row of every page. Existing rows
 * are never deleted. The first page opens a transaction that only the last clean page commits, and
 * an error flag, null stream or exception ends it without success, so all pages' rows are rolled
 * back. The stored last sync time is sent as a request parameter and set as the initial sync date.
 * The response's server date replaces that sync date once, when the first location element is
 * parsed. A progress broadcast follows each inserted row.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class LocationsDownload extends SyncDownload {
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_DATA = "locations";

    private static final String JSON_ID = "id";
    private static final String JSON_NAME = "name";
    private static final String JSON_GENERATED_ID = "generated_id";
    private static final String JSON_LOCATION_CODE = "location_code";
    private static final String JSON_LOCATION_GROUP_ID = "location_group_id";
    private static final String JSON_LOCATION_GROUP_CODE = "location_group_code";
    private static final String JSON_ADDRESS_1 = "address_1";
    private static final String JSON_ADDRESS_2 = "address_2";
    private static final String JSON_ADDRESS_3 = "address_3";
    private static final String JSON_ADDRESS_4 = "address_4";
    private static final String JSON_ADDRESS_5 = "address_5";
    private static final String JSON_ADDRESS_POSTAL = "address_postal";
    private static final String JSON_LONGITUDE = "longitude";
    private static final String JSON_LATITUDE = "latitude";
    private static final String JSON_ZOOM_LEVEL = "zoom_level";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_CREATED = "created";
    private static final String JSON_MODIFIED = "modified";


    /**
     * Parameter positions 1 to 18 follow this column order and are the indexes bound in parseData.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO locations(online_id,name,generated_id,location_code,location_group_id,location_group_code,address_1,address_2,address_3,address_4,address_5,address_postal,longitude,latitude,zoom_level,company_id,created,modified) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    private SQLiteDatabase mDatabase;
    private Context mContext;
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Holds current_server_date from the response until parseData copies it into the sync date.
     */
    private String mLastSyncDateTime;
    /**
     * Compiled once and shared by every row of every page, so its bindings must be cleared between
     * rows.
     */
    private final SQLiteStatement mStatement;
    /**
     * Limits the sync date update to once per instance, at the first location element of the first
     * page that has any.
     */
    private boolean updatedLastSyncDateTime = false;

    public LocationsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        // The same last-sync value serves as the starting sync date and as the
        // last_download_date_time parameter. A run that receives no locations therefore keeps it
        // unchanged.
        String lastSyncDate = getLastSyncTime(mContext);
        setSyncDate(lastSyncDate);
        SharedPreferences settings = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name",  AesHelper.decrypt(settings.getString("username", null)));
        setParam("password",  AesHelper.decrypt(settings.getString("password", null)));
        setParam("company_id", settings.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDate);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadLocation/download_old/";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        if (stream == null){
            if (mDatabase.inTransaction()){mDatabase.endTransaction();}
            return false;
        }
        // Starts true, so a response without a has_error field is treated as a failure and its
        // rows are rolled back.
        boolean hasError = true;
        // Only the first page begins the transaction, which then spans every following page until
        // the last one commits it.
        if (mCurrentPage == 1){
            mDatabase.beginTransaction();
        }
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_HAS_ERROR:
                        hasError = jsonReader.nextBoolean();
                        break;
                    case JSON_CURRENT_PAGE:
                        // The server's page number replaces the local counter before the next-page
                        // check below.
                        mCurrentPage = jsonReader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = jsonReader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = jsonReader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        // Only stored here and applied in parseData, so it must come before the
                        // locations array to be used. If it follows the array on the first page,
                        // the value passed on is still null.
                        mLastSyncDateTime = jsonReader.nextString();
                        break;
                    case JSON_DATA:
                        parseData(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            jsonReader.close();
            stream.close();
            if (!hasError){
                // Example: with total_page 2, page 1 checks 1 < 2, so page 2 is requested. On page
                // 2 the check 2 < 2 is false and the transaction commits. A missing total_page
                // leaves mPageCount at 0, so it commits after the first page.
                if (mCurrentPage++ < mPageCount){
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                }else{
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            }else{
                // Ending without setTransactionSuccessful discards the rows of this page and of
                // all earlier pages, then reports failure.
                mDatabase.endTransaction();
                return false;
            }
            return true;
        }catch (Exception e){
            // An exception on any page also rolls back everything inserted since page 1 and
            // records the exception message.
            if (mDatabase.inTransaction()){mDatabase.endTransaction();}
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    private void parseData(JsonReader jsonReader) throws Exception{
        jsonReader.beginArray();
        while (jsonReader.hasNext()){
            // Runs at the first element seen, so a page with an empty array leaves the sync date
            // untouched.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            jsonReader.beginObject();
            while (jsonReader.hasNext()){
                String fieldName = jsonReader.nextName();
                // A skipped null leaves its parameter unbound. Because bindings are cleared after
                // each row, that column is inserted as NULL.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (fieldName){
                    case JSON_ID:
                        // nextInt throws for a value that is not an int, which aborts the page
                        // through the catch and rolls back the transaction.
                        mStatement.bindLong(1 ,jsonReader.nextInt());
                        break;
                    case JSON_NAME:
                        mStatement.bindString(2, jsonReader.nextString());
                        break;
                    case JSON_GENERATED_ID:
                        mStatement.bindString(3, jsonReader.nextString());
                        break;
                    case JSON_LOCATION_CODE:
                        mStatement.bindString(4, jsonReader.nextString());
                        break;
                    case JSON_LOCATION_GROUP_ID:
                        mStatement.bindLong(5, jsonReader.nextInt());
                        break;
                    case JSON_LOCATION_GROUP_CODE:
                        mStatement.bindString(6, jsonReader.nextString());
                        break;
                    case JSON_ADDRESS_1:
                        mStatement.bindString(7, jsonReader.nextString());
                        break;
                    case JSON_ADDRESS_2:
                        mStatement.bindString(8, jsonReader.nextString());
                        break;
                    case JSON_ADDRESS_3:
                        mStatement.bindString(9, jsonReader.nextString());
                        break;
                    case JSON_ADDRESS_4:
                        mStatement.bindString(10, jsonReader.nextString());
                        break;
                    case JSON_ADDRESS_5:
                        mStatement.bindString(11, jsonReader.nextString());
                        break;
                    case JSON_ADDRESS_POSTAL:
                        mStatement.bindString(12, jsonReader.nextString());
                        break;
                    case JSON_LONGITUDE:
                        // nextString also accepts JSON numbers and returns their text, so
                        // coordinates and zoom level are stored as text whether sent as numbers or
                        // strings.
                        mStatement.bindString(13, jsonReader.nextString());
                        break;
                    case JSON_LATITUDE:
                        mStatement.bindString(14, jsonReader.nextString());
                        break;
                    case JSON_ZOOM_LEVEL:
                        mStatement.bindString(15, jsonReader.nextString());
                        break;
                    case JSON_COMPANY_ID:
                        mStatement.bindString(16, jsonReader.nextString());
                        break;
                    case JSON_CREATED:
                        mStatement.bindString(17, jsonReader.nextString());
                        break;
                    case JSON_MODIFIED:
                        mStatement.bindString(18, jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            // INSERT OR REPLACE overwrites any existing row that conflicts with the new one
            // instead of failing.
            mStatement.executeInsert();
            // Clearing after each row keeps a field that is missing from the next element from
            // inheriting this element's value.
            mStatement.clearBindings();
            // mDataCount counts rows across all pages against total_data_count. Example: with 250
            // in total, the 101st row overall reports 101 of 250.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_locations));
        }
        jsonReader.endArray();
    }

    @Override
    public String getName() {
        return SyncDataType.LOCATIONS.toString();
    }
}

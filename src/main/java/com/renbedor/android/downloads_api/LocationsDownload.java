/*
 * Downloads locations from the sync server page by page into the local locations table through one
 * precompiled INSERT OR REPLACE statement. The constructor sends the stored last sync time and
 * decrypted credentials as request parameters and compiles the statement.
 * onDownloadOrUploadComplete parses each page's envelope, tracks paging in fields, and passes the
 * locations array to parseData. parseData binds, executes and clears the statement once per
 * element and broadcasts progress. A transaction opened on page 1 stays open across page requests
 * and commits only when the last page parses with has_error false; otherwise it ends without
 * commit, discarding every page.
 */
package com.renbedor.android.downloads_api;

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

    /**
     * Eighteen placeholders in column order. parseData binds by these positions, so adding or
     * reordering a column means changing the bind indexes to match.
     */
    private final static String INSERT_SQL =
            "INSERT OR REPLACE INTO locations"
                    + "("
                    + "online_id"
                    + ","
                    + "name"
                    + ","
                    + "generated_id"
                    + ","
                    + "location_code"
                    + ","
                    + "location_group_id"
                    + ","
                    + "location_group_code"
                    + ","
                    + "address_1"
                    + ","
                    + "address_2"
                    + ","
                    + "address_3"
                    + ","
                    + "address_4"
                    + ","
                    + "address_5"
                    + ","
                    + "address_postal"
                    + ","
                    + "longitude"
                    + ","
                    + "latitude"
                    + ","
                    + "zoom_level"
                    + ","
                    + "company_id"
                    + ","
                    + "created"
                    + ","
                    + "modified"
                    +") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Compiled once in the constructor and reused for every row of every page. Its bindings are
     * cleared after each insert.
     */
    private final SQLiteStatement mStatement;
    /**
     * Total pages from total_page. While it is still 0, the page just processed is treated as the
     * last one.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1 so the first call opens the transaction. It is overwritten by current_page
     * whenever a response carries that field.
     */
    private int mCurrentPage = 1;
    /**
     * Total from total_data_count, used as the maximum in progress broadcasts.
     */
    private int mTotalDataCount = 0;
    /**
     * Rows inserted so far. It is not reset between pages, so progress counts across the whole
     * download.
     */
    private int mDataCount = 0;
    /**
     * Server's current_server_date, applied as the sync date on the first parsed record.
     */
    private String mLastSyncDateTime;
    /**
     * Limits that sync date update to the first record of the whole download.
     */
    private boolean updatedLastSyncDateTime = false;

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_DATA = "locations";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_ID = "id";
    private static final String JSON_NAME = "name";
    private static final String JSON_LOCATION_CODE = "code";
    private static final String JSON_GENERATED_ID = "generated_id";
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

    private static final String JSON_MESSAGE = "message";

    /**
     * The stored last sync time is sent as last_download_date_time and stays the current sync date
     * until parseData replaces it with current_server_date. Credentials are decrypted from the
     * renbedor preferences.
     */
    public LocationsDownload(Context context) {
        mContext    = context;
        mDatabase   = RenbedorDatabase.getInstance(context).getWritableDatabase();

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        String lastSyncDate = getLastSyncTime(mContext);
        setSyncDate(lastSyncDate);

        setParam("username", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id",preferences.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDate);

        // Compiling needs the writable database obtained above.
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    /**
     * The URL to connect
     *
     * @return URL as String
     */
    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadLocation/download/";
    }

    /**
     * Call on complete download or upload of data to server
     *
     * @param stream InputStream passed as argument
     * @return false if the stream is missing, the response does not carry has_error false, or
     * parsing fails (error message set), else true.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        
        // A null stream ends any transaction opened by earlier pages without commit, which
        // discards their rows.
        if(stream == null){
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            return false;
        }

        //If current page is 1, then start transaction
        if (mCurrentPage == 1) {
            // Later pages keep using this transaction, so all pages commit or roll back as one.
            mDatabase.beginTransaction();
        }

        // Starts as true, so a response that never sends has_error false is treated as failed and
        // rolled back.
        boolean hasError = true;

        try {

            JsonReader reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            reader.beginObject();

            while (reader.hasNext()) {

                String name = reader.nextName();

                // Null values are skipped, leaving the matching field unchanged.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {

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

                    // current_server_date must come before locations in the response for parseData
                    // to use it as the new sync date.
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;

                    case JSON_DATA:
                        parseData(reader);
                        break;


                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();
            reader.close();
            stream.close();

            if(hasError) {
                // Rolls back the rows from every page processed so far.
                mDatabase.endTransaction();
                return false;
            }
            else{

                // current keeps the page just processed for the comparison. The URL uses the
                // incremented value, and the post-increment then advances mCurrentPage once more.
                // With current_page 1 and total_page 3, current is 1, page 2 is requested, and
                // mCurrentPage ends at 3 until the next response's current_page overwrites it. At
                // current_page 3, 3 < 3 fails and the transaction commits.
                int current = mCurrentPage;
                mCurrentPage = mCurrentPage + 1;

                if (current < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage++);
                }

                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
            }

        } catch (Exception e) {
            // Any parse, I/O or database failure rolls back the open transaction and stores the
            // exception message.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        // Reached only after the last page has committed.
        return true;
    }

    /**
     * Parse data and insert to database
     *
     * @param reader JsonReader
     * @throws Exception If parsing or the database write fails
     */
    private void parseData(JsonReader reader) throws Exception {

        reader.beginArray();
        while (reader.hasNext()){

            // Runs once for the first record of the whole download; an empty array leaves the
            // constructor's sync date.
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();

            while (reader.hasNext()){

                String name = reader.nextName();

                // Null fields are never bound, so their columns get NULL, because the statement
                // starts unbound and is cleared after each row.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {

                    // Bind indexes follow INSERT_SQL's column list, not the order of these cases,
                    // so generated_id is 3 and code is 4.
                    case JSON_ID:
                        mStatement.bindLong(1, reader.nextInt());
                        break;

                    case JSON_NAME:
                        mStatement.bindString(2, reader.nextString());
                        break;

                    case JSON_LOCATION_CODE:
                        mStatement.bindString(4, reader.nextString());
                        break;

                    case JSON_GENERATED_ID:
                        mStatement.bindString(3, reader.nextString());
                        break;

                    case JSON_LOCATION_GROUP_ID:
                        mStatement.bindLong(5, reader.nextInt());
                        break;

                    case JSON_LOCATION_GROUP_CODE:
                        mStatement.bindString(6, reader.nextString());
                        break;

                    case JSON_ADDRESS_1:
                        mStatement.bindString(7, reader.nextString());
                        break;

                    case JSON_ADDRESS_2:
                        mStatement.bindString(8, reader.nextString());
                        break;

                    case JSON_ADDRESS_3:
                        mStatement.bindString(9, reader.nextString());
                        break;

                    case JSON_ADDRESS_4:
                        mStatement.bindString(10, reader.nextString());
                        break;

                    case JSON_ADDRESS_5:
                        mStatement.bindString(11, reader.nextString());
                        break;

                    case JSON_ADDRESS_POSTAL:
                        mStatement.bindString(12, reader.nextString());
                        break;

                    case JSON_LONGITUDE:
                        // nextString also accepts a JSON number and returns its text, so
                        // coordinates may arrive as numbers or strings.
                        mStatement.bindString(13, reader.nextString());
                        break;

                    case JSON_LATITUDE:
                        mStatement.bindString(14, reader.nextString());
                        break;

                    case JSON_ZOOM_LEVEL:
                        mStatement.bindString(15, reader.nextString());
                        break;

                    case JSON_COMPANY_ID:
                        mStatement.bindString(16, reader.nextString());
                        break;

                    case JSON_CREATED:
                        mStatement.bindString(17, reader.nextString());
                        break;

                    case JSON_MODIFIED:
                        mStatement.bindString(18, reader.nextString());
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();

            // INSERT OR REPLACE overwrites an existing row that conflicts on a unique or primary
            // key of locations.
            mStatement.executeInsert();
            // Clearing keeps a field that is missing from the next record from inheriting this
            // record's value.
            mStatement.clearBindings();

            // The running count spans all pages and is reported against total_data_count, so the
            // 5th row of 120 reports 5 of 120.
            sendProgressUpdateBroadcast(
                    mContext,
                    ++mDataCount,
                    mTotalDataCount,
                    mContext.getResources().getString(R.string.sync_msg_download_locations)
            );
        }
        reader.endArray();
    }

    @Override
    public String getName() { return SyncDataType.LOCATIONS.toString();  }
}

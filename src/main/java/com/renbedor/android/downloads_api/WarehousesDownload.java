/*
 * Downloads warehouse records page by page and mirrors them into the local warehouses table,
 * inserting or replacing live rows and deleting those flagged as deleted. The constructor turns
 * the stored credentials and the last sync time into request parameters and compiles one insert
 * statement that is reused for every row. onDownloadOrUploadComplete parses each page's response.
 * The first page opens a database transaction, each later page is requested through
 * startDownloadOrUpload with a page query, and only the last page commits. An error flag, a parse
 * failure or a null stream ends the transaction without marking it successful, so rows written by
 * earlier pages are rolled back as well.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class WarehousesDownload extends SyncDownload {
    Context mContext;
    SQLiteDatabase mDatabase;

    /**
     * Paging state read from each response; mCurrentPage starts at 1 so that the first call opens
     * the transaction, and current_page overwrites it afterwards.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * mDataCount counts processed records, inserted or deleted, across all pages for the progress
     * broadcast; mTotalDataCount is the server's data_count.
     */
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    private final SQLiteStatement mStatement;

    private static final String INSERT_SQL = "INSERT OR REPLACE INTO warehouses" +
            "(id,code,name,type,email,max_inventory_value,contact_number,latitude,longitude) " +
            "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Guards parseData so the sync date is replaced by the server date once per instance, on the
     * first record of the first non-empty Warehouses array.
     */
    private boolean updatedLastSyncDateTime = false;
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_CURR_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_DATA_COUNT = "data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";

    private static final String JSON_DELETED = "deleted";

    private static final String JSON_DATA = "Warehouses";
    private static final String JSON_WAREHOUSE = "Warehouse";

    private static final String JSON_ID = "id";
    private static final String JSON_CODE = "code";
    private static final String JSON_NAME = "name";
    private static final String JSON_EMAIL = "email";
    private static final String JSON_WAREHOUSE_TYPE = "warehouse_type";
    private static final String JSON_TYPE = "type";
    private static final String JSON_MAX_INVENTORY_VALUE = "max_inventory_value";
    private static final String JSON_CONTACT_NUMBER = "contact_number";
    private static final String JSON_LATITUDE = "latitude";
    private static final String JSON_LONGITUDE = "longitude";

    /**
     * Reads the last sync time, the stored user name and password (passed through
     * AesHelper.decrypt) and the company id into request parameters; missing preferences default
     * to empty strings before decryption.
     */
    public WarehousesDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        String lastDownloadDate = getLastSyncTime(mContext);

        setSyncDate(lastDownloadDate);

        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String username = AesHelper.decrypt(preferences.getString("username", ""));
        String password = AesHelper.decrypt(preferences.getString("password", ""));
        String companyId = preferences.getString("company_id", "");

        setParam("user_name", username);
        setParam("password", password);
        setParam("company_id", companyId);
        setParam("last_download_date_time", lastDownloadDate);

        // Compiled once and reused for every row; it is closed when the download finishes or
        // fails, so an instance serves one sync only.
        mStatement = mDatabase.compileStatement(INSERT_SQL);

    }

    @Override
    public String getUrl() {
        return "https://api.vendor.example/api/DownloadWarehouses/download";
    }

    @Override
    public String getName() {
        return SyncDataType.WAREHOUSES.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        // A null stream leaves nothing to parse; any transaction opened by an earlier page is
        // ended without success, which discards its rows.
        if (is == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            mStatement.close();
            return false;
        }

        // Only the first page opens the transaction; later pages keep writing into it so the whole
        // multi-page download commits or rolls back as one unit.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction();

        boolean hasError = false;
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(is, "UTF-8"));

            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                // Once has_error has been read as true, the remaining entries of the response are
                // skipped rather than parsed.
                if (hasError) {
                    jsonReader.skipValue();
                } else {
                    String jsonName = jsonReader.nextName();

                    // Null values are skipped for every key, so a null field leaves the paging
                    // state and sync date as they were.
                    if (jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.skipValue();
                    } else {

                        switch (jsonName) {
                            case JSON_HAS_ERROR:
                                hasError = jsonReader.nextBoolean();
                                break;
                            case JSON_CURR_PAGE:
                                mCurrentPage = jsonReader.nextInt();
                                break;
                            case JSON_TOTAL_PAGE:
                                mPageCount = jsonReader.nextInt();
                                break;
                            case JSON_DATA_COUNT:
                                mTotalDataCount = jsonReader.nextInt();
                                break;
                            case JSON_SERVER_DATE:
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
                }

            }
            jsonReader.endObject();
            is.close();

            if (!hasError) {
                // compares the page just read, then moves on to the next one
                if (mCurrentPage++ < mPageCount) {
                    // The return value of the request for the next page is passed back as this
                    // call's result.
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    mStatement.close();
                }
            } else {
                // Server-reported error: ending without setTransactionSuccessful rolls back every
                // row written in this sync, and false is returned below.
                mDatabase.endTransaction();
                mStatement.close();
            }

        } catch (Exception e) {
            // Parse or I/O failure: the message is kept through setMessage and the open
            // transaction, if there is one, is rolled back.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            mStatement.close();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return !hasError;
    }

    /**
     * Walks the Warehouses array, binds each record's fields by position to the insert statement,
     * and then either inserts or deletes that record.
     */
    private void parseData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            // Uses whatever current_server_date has been read so far, so that key must come before
            // the Warehouses array for the server date to be stored; an empty array leaves the
            // earlier sync date in place.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            jsonReader.beginObject();
            boolean isDeleted = false;
            int id = -1;
            // Clearing first keeps the previous record's values from leaking into this one; fields
            // that are absent or null stay bound as NULL.
            mStatement.clearBindings();

            while (jsonReader.hasNext()) {
                String object = jsonReader.nextName();

                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {

                    switch (object) {
                        case JSON_ID:
                            id = jsonReader.nextInt();
                            mStatement.bindLong(1, id);
                            break;
                        case JSON_CODE:
                            mStatement.bindString(2, jsonReader.nextString());
                            break;
                        case JSON_NAME:
                            mStatement.bindString(3, jsonReader.nextString());
                            break;
                        case JSON_TYPE:
                            mStatement.bindLong(4, jsonReader.nextInt());
                            break;
                        case JSON_EMAIL:
                            mStatement.bindString(5, jsonReader.nextString());
                            break;
                        case JSON_MAX_INVENTORY_VALUE:
                            // nextString also accepts a JSON number and returns its text, so
                            // numeric values for these columns are stored as strings.
                            mStatement.bindString(6, jsonReader.nextString());
                            break;
                        case JSON_CONTACT_NUMBER:
                            mStatement.bindString(7, jsonReader.nextString());
                            break;
                        case JSON_LATITUDE:
                            mStatement.bindString(8, jsonReader.nextString());
                            break;
                        case JSON_LONGITUDE:
                            mStatement.bindString(9, jsonReader.nextString());
                            break;
                        case JSON_DELETED:
                            /*
                            1 = true
                            0 = false
                            */
                            isDeleted = jsonReader.nextInt() == 1;
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
            }
            // Deletion uses the id read from this record, which stays -1 if no id was sent;
            // otherwise INSERT OR REPLACE overwrites any row that conflicts on a unique or primary
            // key.
            if (isDeleted)
                mDatabase.delete("warehouses", "id =? ", new String[]{String.valueOf(id)});
            else
                mStatement.executeInsert();
            // Counts deletions and inserts alike, and the count carries over between pages, so
            // progress runs from 1 up to data_count across the whole sync.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading warehouses");
            jsonReader.endObject();
        }
        jsonReader.endArray();
    }
}

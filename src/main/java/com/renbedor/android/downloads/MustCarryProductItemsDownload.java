/*
 * Downloads must-carry product item records from the sync server in pages and writes them into the
 * local must_carry_product_items table. The constructor sets the request parameters from stored
 * credentials and the last sync time. Each response page reaches onDownloadOrUploadComplete, which
 * reads the paging fields, passes the data array to parseData and then either fetches the next
 * page or ends the run. A single transaction opened on the first page spans all pages, so every
 * change is committed together after the last page or rolled back on any failure. Unlike simple
 * skipping, null fields are stored as explicit nulls.
 */
package com.renbedor.android.downloads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class MustCarryProductItemsDownload extends SyncDownload {

    /* JSON API KEYS */
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_DATA = "must_carry_product_items";
    private static final String JSON_HAS_ERROR = "has_error";

    /* JSON Data KEYS */
    private static final String JSON_DELETED_STATUS = "deleted_status";
    private static final String JSON_CREATED = "created";
    private static final String JSON_MODIFIED = "modified";
    private static final String JSON_MUST_CARRY_PRODUCT_ID = "must_carry_product_id";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_ID = "id";
    private static final String JSON_SEQUENCE = "sequence";

    /* Variables */
    private String mLastSyncDateTime;
    /**
     * Paging counters: mPageCount comes from total_page, and mCurrentPage comes from current_page
     * and is then moved forward to name the next page.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Records handled across all pages, used against mTotalDataCount in progress broadcasts.
     */
    private int mDataCount = 0;
    /**
     * Limits the sync date update to the first record seen by this instance.
     */
    private boolean updatedLastSyncDateTime = false;
    private Context mContext;
    private SQLiteDatabase mDatabase;

    public MustCarryProductItemsDownload(Context context) {
        this.mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // The last sync time starts as the sync date and is sent as last_download_date_time, so
        // the server returns changes since that time.
        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Username and password are stored encrypted in preferences and decrypted before being
        // sent with company_id.
        setParam("user_name", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)));
        setParam("company_id", sharedPreferences.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDateTime);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadMustCarryProducts/downloadItems_old/";
    }

    @Override
    public String getName() {
        return SyncDataType.MUST_CARRY_PRODUCT_ITEMS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // Without a response, any transaction left open by earlier pages is ended unmarked, which
        // discards their writes, and the call fails.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // The transaction begins only on the first page and stays open through the later page
        // requests.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            jsonReader.beginObject();
            // The default is true, so a response with no has_error field is treated as a failure
            // and rolls back the run.
            boolean hasError = true;
            while (jsonReader.hasNext()) {
                // All keys are read even when has_error is true, so records in the data array are
                // still written into the open transaction before the rollback below.
                String jsonKey = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                } else {
                    switch (jsonKey) {
                        case JSON_HAS_ERROR:
                            hasError = jsonReader.nextBoolean();
                            break;
                        case JSON_TOTAL_PAGE:
                            mPageCount = jsonReader.nextInt();
                            break;
                        case JSON_CURRENT_PAGE:
                            mCurrentPage = jsonReader.nextInt();
                            break;
                        case JSON_TOTAL_DATA_COUNT:
                            mTotalDataCount = jsonReader.nextInt();
                            break;
                        case JSON_SERVER_DATE:
                            mLastSyncDateTime = jsonReader.nextString();
                            break;
                        case JSON_DATA:
                            // Records are written as soon as this key is reached, so the paging
                            // fields and server date must appear earlier for these records to use
                            // them.
                            parseData(jsonReader);
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
            }
            jsonReader.endObject();
            jsonReader.close();
            inputStream.close();

            if (!hasError) {
                // The page is compared before being incremented. With total_page 2, page 1 gives 1
                // < 2 and the next request ends in downloadItems_old/?page=2. Page 2 gives 2 < 2
                // false and commits. A missing total_page leaves mPageCount at 0, so the first
                // page commits.
                if (mCurrentPage++ < mPageCount) {
                    String url = getUrl();
                    // The next page's outcome is returned as this call's outcome, with the
                    // transaction still open.
                    return startDownloadOrUpload(url + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    return true;
                }
            } else {
                // A reported error, or a missing has_error field, ends the transaction without
                // success, undoing every page.
                mDatabase.endTransaction();
                return false;
            }
        } catch (Exception e) {
            // An exception rolls back the open transaction and keeps its message for reporting.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parse/save/delete json data to database
     */
    private void parseData(JsonReader jsonReader) throws Exception {
        // Each element of the array is a record object. Its known fields are collected, the object
        // is closed, and then the row is stored or deleted.
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            // The server date replaces the sync date only once a record is present, so an empty
            // result keeps the previous sync time.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            jsonReader.beginObject();
            ContentValues contentValues = new ContentValues();
            while (jsonReader.hasNext()) {
                String jsonKey = jsonReader.nextName();
                // The null check consumes the value first, so the switch below must not read it
                // again.
                boolean isNull = false;
                if (jsonReader.peek() == JsonToken.NULL) {
                    isNull = true;
                    jsonReader.skipValue();
                }

                // For known keys a null is written as an explicit null in ContentValues rather
                // than being left out, so a replaced row gets null in that column.
                switch (jsonKey) {
                    case JSON_DELETED_STATUS:
                        contentValues.put("deleted_status", isNull ? null : jsonReader.nextInt());
                        break;
                    case JSON_CREATED:
                        contentValues.put("created", isNull ? null : jsonReader.nextString());
                        break;
                    case JSON_MODIFIED:
                        contentValues.put("modified", isNull ? null : jsonReader.nextString());
                        break;
                    case JSON_MUST_CARRY_PRODUCT_ID:
                        contentValues.put("must_carry_product_id", isNull ? null : jsonReader.nextInt());
                        break;
                    case JSON_COMPANY_ID:
                        contentValues.put("company_id", isNull ? null : jsonReader.nextString());
                        break;
                    case JSON_ID:
                        // The server id becomes online_id, which is also the key used to delete
                        // the record.
                        contentValues.put("online_id", isNull ? null : jsonReader.nextInt());
                        break;
                    case JSON_SEQUENCE:
                        contentValues.put("sequence", isNull ? null : jsonReader.nextInt());
                        break;
                    case JSON_PRODUCT_CODE:
                        contentValues.put("product_code", isNull ? null : jsonReader.nextString());
                        break;
                    default:
                        // a null value has already been consumed above
                        if (!isNull) {
                            jsonReader.skipValue();
                        }
                        break;
                }
            }
            jsonReader.endObject();

            // deleted_status 0, or no deleted_status, stores or replaces the row. Any other value
            // deletes by online_id.
            Integer deletedStatus = contentValues.getAsInteger("deleted_status");
            if (deletedStatus == null || deletedStatus == 0) {
                // CONFLICT_REPLACE replaces any existing row that clashes on a unique constraint,
                // so a record sent again overwrites the stored copy.
                mDatabase.insertWithOnConflict("must_carry_product_items", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                mDatabase.delete("must_carry_product_items", "online_id=?", new String[]{contentValues.getAsString("online_id")});
            }
            // The progress message comes from a string resource. The count keeps rising across
            // pages, so the first record of page 2 after a 50-record page reports 51.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_must_carry_items));
        }
        jsonReader.endArray();
    }
}

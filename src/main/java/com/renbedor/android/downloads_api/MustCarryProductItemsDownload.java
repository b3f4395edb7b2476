/*
 * Downloads must-carry product items from the sync server and mirrors them into the local
 * must_carry_product_items table, one page per response. The constructor sends the stored
 * credentials and the previous sync time as request parameters. onDownloadOrUploadComplete reads
 * each page's metadata, lets parseData upsert or delete its records, and starts the download of
 * the next page. A single transaction opened on page 1 spans all pages; it commits after the last
 * page and is rolled back when the response is null, reports an error, or throws an exception.
 */
package com.renbedor.android.downloads_api;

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

    /**
     * Server time from current_server_date; it is applied as the sync date when the first item is
     * parsed.
     */
    private String mLastSyncDateTime;

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "must_carry_product_items";
    private static final String JSON_CREATED = "created";
    private static final String JSON_MODIFIED = "modified";
    private static final String JSON_DELETED_STATUS = "deleted";
    private static final String JSON_MUST_CARRY_PRODUCT_ID = "must_carry_product_id";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_SEQUENCE = "sequence";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_ID = "id";

    /**
     * The server's total_page. While it stays 0, the first page is treated as the last.
     */
    private int mPageCount = 0;
    /**
     * Begins at 1 so the first response opens the transaction; it is later replaced by the
     * server's current_page.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Number of items processed over all pages, the numerator of the progress broadcast.
     */
    private int mDataCount = 0;
    /**
     * Ensures the sync date moves to the server time only once and only if at least one item
     * arrives.
     */
    private boolean updatedLastSyncDateTime = false;

    private Context mContext;
    private SQLiteDatabase mDatabase;

    public MustCarryProductItemsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        // The previous sync time is the starting sync date and is also sent as
        // last_download_date_time.
        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Username and password are decrypted with AesHelper after being read from the renbedor
        // preferences.
        String username = AesHelper.decrypt(preferences.getString("username", null));
        String password = AesHelper.decrypt(preferences.getString("password", null));
        String companyId = preferences.getString("company_id", null);

        setParam("user_name", username);
        setParam("password", password);
        setParam("company_id", companyId);
        setParam("last_download_date_time", lastSyncDateTime);
    }

    @Override
    public String getUrl() {
        // Pages after the first are requested by appending ?page=N to this address.
        return "https://api.sync-host.example/api/DownloadMustCarryProducts/downloadItems/";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream result) {
        // A null stream ends any transaction still open from earlier pages without committing it.
        if (result == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Pages after the first arrive while the transaction opened here is still in progress.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(result, "UTF-8"));
            // Starts as true, so a response with no has_error member, or a null one, is handled as
            // an error and its transaction is rolled back.
            boolean hasError = true;
            reader.beginObject();
            // Every member is read even after has_error is true, so items on an error page are
            // written and then undone by the rollback.
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    switch (name) {
                        case JSON_HAS_ERROR:
                            hasError = reader.nextBoolean();
                            break;
                        case JSON_TOTAL_PAGE:
                            mPageCount = reader.nextInt();
                            break;
                        case JSON_CURRENT_PAGE:
                            mCurrentPage = reader.nextInt();
                            break;
                        case JSON_TOTAL_DATA_COUNT:
                            mTotalDataCount = reader.nextInt();
                            break;
                        case JSON_SERVER_DATE:
                            mLastSyncDateTime = reader.nextString();
                            break;
                        case JSON_DATA:
                            parseData(reader);
                            break;
                        default:
                            reader.skipValue();
                    }
                }
            }
            reader.endObject();
            reader.close();
            result.close();
            // A page without error either requests the next page or, when it is the last one,
            // commits everything written since page 1.
            if (!hasError) {
                if (mCurrentPage++ < mPageCount) {
                    String url = getUrl() + "?page=" + mCurrentPage++;
                    return startDownloadOrUpload(url);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // Ending without setTransactionSuccessful undoes the writes of all pages in this
                // download.
                mDatabase.endTransaction();
            }
        } catch (Exception e) {
            // Exceptions roll back the transaction and keep their message through setMessage.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // The sync date is set from whatever mLastSyncDateTime holds at the first item, so
            // current_server_date needs to come before the data array to take effect.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            ContentValues cv = new ContentValues();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Null values are skipped before the switch, so those columns are left out of the
                // ContentValues.
                boolean isNull = reader.peek() == JsonToken.NULL;
                if (isNull) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_CREATED:
                        cv.put("created", isNull ? null : reader.nextString());
                        break;
                    case JSON_MODIFIED:
                        cv.put("modified", isNull ? null : reader.nextString());
                        break;
                    case JSON_DELETED_STATUS:
                        // deleted is stored as deleted_status, and the check below reads it back
                        // from the ContentValues.
                        cv.put("deleted_status", isNull ? null : reader.nextInt());
                        break;
                    case JSON_MUST_CARRY_PRODUCT_ID:
                        cv.put("must_carry_product_id", isNull ? null : reader.nextInt());
                        break;
                    case JSON_PRODUCT_CODE:
                        cv.put("product_code", isNull ? null : reader.nextString());
                        break;
                    case JSON_SEQUENCE:
                        cv.put("sequence", isNull ? null : reader.nextInt());
                        break;
                    case JSON_COMPANY_ID:
                        cv.put("company_id", isNull ? null : reader.nextString());
                        break;
                    case JSON_ID:
                        // The server's id is stored as online_id, the key used when an item is
                        // deleted.
                        cv.put("online_id", isNull ? null : reader.nextInt());
                        break;
                    default:
                        reader.skipValue();
                }
            }
            // The whole item has to be read before the write, because the choice between upsert
            // and delete depends on deleted_status.
            reader.endObject();
            // deleted_status 0, or no deleted_status, keeps the item as an upsert. Any other value
            // removes the row with the matching online_id.
            if (cv.getAsInteger("deleted_status") == null || cv.getAsInteger("deleted_status") == 0) {
                // CONFLICT_REPLACE replaces any row that clashes on a unique or primary key
                // constraint, so an item that is sent again overwrites its stored copy.
                mDatabase.insertWithOnConflict("must_carry_product_items", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                mDatabase.delete("must_carry_product_items", "online_id=?", new String[]{cv.getAsString("online_id")});
            }
            mDataCount++;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount,
                    mContext.getResources().getString(R.string.sync_msg_download_must_carry_items));
        }
        reader.endArray();
    }

    @Override
    public String getName() {
        // Names this download after its SyncDataType constant.
        return SyncDataType.MUST_CARRY_PRODUCT_ITEMS.toString();
    }

}

/*
 * Downloads must-carry product records page by page and applies them to the local
 * must_carry_products table inside one SQLite transaction that spans every page. The constructor
 * opens the writable database and sets the request parameters. The SyncDownload base class then
 * passes each page response to onDownloadOrUploadComplete, which streams the JSON, hands the data
 * array to parseData, and then either requests the next page through startDownloadOrUpload or
 * commits. The transaction begins on page one and ends on the last page, on an error flag or on an
 * exception, so the page counters and the open transaction are shared state across these repeated
 * callbacks.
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

public class MustCarryProductsDownload extends SyncDownload {

    /**
     * Keys of the page envelope. The keys from JSON_ID through JSON_DELETED_STATUS name fields
     * inside each product object, while the server date and the error flag are envelope keys as
     * well.
     */
    private final static String JSON_DATA             = "must_carry_products";
    private final static String JSON_TOTAL_PAGE       = "total_page";
    private final static String JSON_CURRENT_PAGE     = "current_page";
    private final static String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private final static String JSON_ID                      = "id";
    private final static String JSON_NAME                    = "name";
    private final static String JSON_DESCRIPTION             = "description";
    private final static String JSON_BRANCH_CLASSIFICATION_CODE = "branch_classification_code";
    private final static String JSON_ACCOUNT_CLASSIFICATION_ID = "account_classification_id";
    private final static String JSON_CREATED                 = "created";
    private final static String JSON_MODIFIED                = "modified";
    private final static String JSON_COMPANY_ID              = "company_id";
    private final static String JSON_VALIDITY_START          = "validity_start";
    private final static String JSON_VALIDITY_END            = "validity_end";
    private final static String JSON_SERVER_DATE             = "current_server_date";
    private final static String JSON_DELETED_STATUS          = "deleted_status";
    private final static String JSON_HAS_ERROR          = "has_error";


    /**
     * Paging state kept across callbacks. mCurrentPage starts at 1, so the first response opens
     * the transaction. mDataCount counts rows applied across all pages and is reported against
     * mTotalDataCount.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    private SQLiteDatabase mDatabase;
    private Context mContext;

    /**
     * Lets the sync date be replaced by the server date only once, on the first product row of the
     * whole download. A download that returns no rows therefore keeps the previous sync time.
     */
    private boolean updatedLastSyncDateTime = false;
    private String mLastSyncDateTime;

    /**
     * Request parameters come from the "renbedor" preferences, and the stored credentials are
     * decrypted before sending. The sync date stays at the last sync time until a data row
     * arrives.
     */
    public MustCarryProductsDownload(Context context) {
        super();
        mContext = context;
        RenbedorDatabase wrapper = RenbedorDatabase.getInstance(mContext);
        mDatabase = wrapper.getWritableDatabase();
        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDateTime);
    }

    @Override
    public String getName() {
        return SyncDataType.MUST_CARRY_PRODUCTS.toString();
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadMustCarryProducts/download_old/";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }
        // a response without an error flag counts as an error
        boolean hasError = true;
        // Only the first page opens the transaction, and later pages write into the same one, so
        // all pages commit together or none do.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                String fieldName = reader.nextName();

                // Null envelope values are skipped so that nextInt, nextString or nextBoolean is
                // never called on a null token, which would throw.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (fieldName) {
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_CURRENT_PAGE:
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_DATA:
                        // parseData passes mLastSyncDateTime to setSyncDate on its first row, so
                        // it uses the server date only if current_server_date appeared earlier in
                        // this object.
                        parseData(reader);
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            reader.close();
            inputStream.close();

            if (!hasError) {
                // The post-increment compares the page just processed and then advances. With
                // total_page 3, page 1 gives 1 < 3 and page 2 is requested. On page 3, 3 < 3 fails
                // and the transaction commits. The result returned is that of the chained request.
                if (mCurrentPage++ < mPageCount) {
                    return (startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage));
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    return true;
                }
            } else {
                // A reported error ends the transaction without setTransactionSuccessful, which
                // discards the rows of this page and of every earlier page.
                mDatabase.endTransaction();
                return false;
            }
        } catch (Exception ex) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(ex.getMessage());
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the must_carry_products array and writes each object to the table as soon as that
     * object closes, then broadcasts progress. Malformed JSON throws, and the caller handles the
     * rollback.
     */
    private void parseData(JsonReader reader) throws Exception {
        ContentValues values;
        reader.beginArray();
        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
            // A fresh ContentValues is made for each object, so a field absent from one product is
            // not carried over from the previous one. Absent or null fields are never put, so
            // those columns are left out of the insert.
            values = new ContentValues();
            while (reader.hasNext()) {
                String field = reader.nextName();
                boolean isNull = reader.peek() == JsonToken.NULL;

                if (isNull) {
                    reader.skipValue();
                    continue;
                }

                switch (field) {
                    case JSON_ID:
                        values.put("online_id", (isNull ? null : reader.nextInt()));
                        break;
                    case JSON_NAME:
                        values.put("name", (isNull ? null : reader.nextString()));
                        break;
                    case JSON_DESCRIPTION:
                        values.put("description", (isNull ? null : reader.nextString()));
                        break;
                    case JSON_BRANCH_CLASSIFICATION_CODE:
                        values.put("branch_classification_code", (isNull ? null : reader.nextString()));
                        break;
                    case JSON_ACCOUNT_CLASSIFICATION_ID:
                        values.put("account_classification_id", (isNull ? null : reader.nextString()));
                        break;
                    case JSON_CREATED:
                        values.put("created", (isNull ? null : reader.nextString()));
                        break;
                    case JSON_MODIFIED:
                        values.put("modified", (isNull ? null : reader.nextString()));
                        break;
                    case JSON_COMPANY_ID:
                        values.put("company_id", (isNull ? null : reader.nextString()));
                        break;
                    case JSON_VALIDITY_START:
                        values.put("validity_start", (isNull ? null : reader.nextString()));
                        break;
                    case JSON_VALIDITY_END:
                        values.put("validity_end", (isNull ? null : reader.nextString()));
                        break;
                    case JSON_DELETED_STATUS:
                        values.put("deleted_status", (isNull ? null : reader.nextInt()));
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            // A deleted_status of 0, or no deleted_status, upserts the row. Any other value removes
            // the local row with the same online_id.
            Integer deletedStatus = values.getAsInteger("deleted_status");
            if (deletedStatus == null || deletedStatus == 0) {
                // CONFLICT_REPLACE deletes and reinserts a row that clashes on a unique or primary
                // key, so downloading the same product again overwrites it rather than failing.
                mDatabase.insertWithOnConflict("must_carry_products", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                // The delete matches on the server id kept in online_id, so a product marked
                // deleted is removed even when an earlier sync stored it.
                mDatabase.delete("must_carry_products", "online_id=?", new String[]{values.getAsString("online_id")});
            }
            // The counter runs across pages. If page one held 50 rows and the total is 120, the
            // first row of page two reports 51 of 120.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_must_carry));

        }
        reader.endArray();
    }
}

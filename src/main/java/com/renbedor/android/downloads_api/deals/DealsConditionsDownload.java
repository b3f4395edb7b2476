/*
 * Downloads deal condition rules from a paged JSON endpoint into the local deals_conditions table,
 * inserting or replacing each row or deleting it by online_id. The constructor puts the decrypted
 * stored credentials, company id and last sync time into the request parameters and compiles a
 * nine-column insert statement shared by all rows. onDownloadOrUploadComplete reads each page's
 * header fields and passes download_data to parseData, then requests the next page or finishes.
 * The page counters, the compiled statement and one open transaction carry over between pages, so
 * nothing commits until the last page, and any failure rolls back every page.
 */
package com.renbedor.android.downloads_api.deals;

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

public class DealsConditionsDownload extends SyncDownload {

    /**
     * Its transaction is begun on page 1 and stays open until the last page or a failure.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Server time from the current response, handed to setSyncDate once the first row arrives.
     */
    private String mLastSyncDateTime;
    private Context mContext;

    /**
     * Zero until a response supplies total_page, which makes a single page the default.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    /**
     * Set after the first row so the sync date is replaced only once per instance.
     */
    private boolean updatedLastSyncDateTime = false;
    /**
     * Columns are numbered 1 to 9 in this order, matching the bind indexes in parseData.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO deals_conditions(online_id," +
            "deal_code,product_code,product_name,quantity,uom,conditional_operator,logical_operator," +
            "conditional_group) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Reused for every row of every page and closed on each path that ends the download.
     */
    private final SQLiteStatement mStatement;

    public DealsConditionsDownload(Context context) {
        this.mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        String lastSync = getLastSyncTime(this.mContext);
        // The previous sync time stays as the sync date unless at least one row arrives.
        setSyncDate(lastSync);

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id",preferences.getString("company_id", null));
        // The same stored time is sent to the server and set as the current sync date.
        setParam("last_download_date_time",lastSync);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public String getUrl() {
        return "https://api.deals-sync.example/api/DownloadDeals/downloadDealsConditions";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_CONDITIONS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        // With no body, ending the transaction without marking it successful discards rows from
        // earlier pages.
        if (is == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            return false;
        }
        // Only the first page opens the transaction; later pages, with mCurrentPage above 1, write
        // into it.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        boolean hasError = false;
        try {
            JsonReader jr = new JsonReader(new InputStreamReader(is,"UTF-8"));
            jr.beginObject();
            while (jr.hasNext()) {
                // Once has_error is true, the remaining entries are skipped rather than parsed; no
                // message key is read in this class, so a server error reaches the caller only as
                // false.
                if (hasError) {
                    jr.skipValue();
                    continue;
                }
                String name = jr.nextName();
                if(jr.peek() == JsonToken.NULL) {
                    jr.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_HAS_ERROR:
                        hasError = jr.nextBoolean();
                        break;
                    case JSON_CURRENT_PAGE:
                        // The server's page number replaces the local one before the next-page
                        // test.
                        mCurrentPage = jr.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = jr.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = jr.nextInt();
                        break;
                    case "current_server_date":
                        mLastSyncDateTime = jr.nextString();
                        break;
                    case JSON_DATA:
                        parseData(jr);
                        break;
                    default:
                        jr.skipValue();
                }
            }
            jr.endObject();
            jr.close();
            is.close();
            if (!hasError) {
                // Remaining pages are fetched inside the same transaction
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    // Committing only here keeps a partial download from leaving some pages stored
                    // and others not.
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    mStatement.close();
                }
            } else {
                // Server-reported error: rows from this and earlier pages are rolled back.
                mDatabase.endTransaction();
                mStatement.close();
            }
        } catch (Exception e) {
            // Covers malformed JSON, wrong value types and SQL errors; all pages are rolled back
            // and the exception text is reported.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !hasError;
    }

    private static final String JSON_DATA = "download_data";
    private static final String JSON_DELETED_STATUS = "deleted_status";
    private static final String JSON_DEALS_CONDITION = "DealGive";
    private static final String JSON_ID = "id";
    private static final String JSON_DEALS_CODE = "deals_code";
    private static final String JSON_ITEM_CODE = "product_code";
    private static final String JSON_ITEM_NAME = "product_name";
    private static final String JSON_QUANTITY = "quantity";
    private static final String JSON_UOM = "uom";
    private static final String JSON_CONDITIONAL_OPERATOR = "conditional_operator";
    private static final String JSON_LOGICAL_OPERATOR = "logical_operator";
    private static final String JSON_CONDITION_GROUP = "condition_group";

    /**
     * Streams the download_data array, turning each object into either an insert or a delete
     * before reading the next.
     */
    private void parseData(JsonReader jr) throws Exception {

        jr.beginArray();
        while (jr.hasNext()) {
            // Uses whatever current_server_date was read before download_data in the response.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            jr.beginObject();
            boolean delete = false;
            // Stays -1 when id is missing or null, and the delete then matches online_id -1.
            int onlineId = -1;
            while (jr.hasNext()) {
                String name = jr.nextName();
                if(jr.peek() == JsonToken.NULL) {
                    jr.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_DELETED_STATUS:
                        // Only a deleted_status of 1 deletes; any other integer inserts or
                        // replaces.
                        delete = jr.nextInt() == 1;
                        break;
                    case JSON_ID:
                        onlineId = jr.nextInt();
                        mStatement.bindLong(1,onlineId);
                        break;
                    case JSON_DEALS_CODE:
                        // The server key deals_code fills the deal_code column.
                        mStatement.bindString(2,jr.nextString());
                        break;
                    case JSON_ITEM_CODE:
                        mStatement.bindString(3,jr.nextString());
                        break;
                    case JSON_ITEM_NAME:
                        mStatement.bindString(4,jr.nextString());
                        break;
                    case JSON_QUANTITY:
                        // nextInt throws on a fractional quantity, which ends up in the catch and
                        // rolls back every page.
                        mStatement.bindLong(5,jr.nextInt());
                        break;
                    case JSON_UOM:
                        mStatement.bindString(6,jr.nextString());
                        break;
                    case JSON_CONDITIONAL_OPERATOR:
                        mStatement.bindString(7,jr.nextString());
                        break;
                    case JSON_LOGICAL_OPERATOR:
                        mStatement.bindString(8,jr.nextString());
                        break;
                    case JSON_CONDITION_GROUP:
                        // The server key condition_group fills the conditional_group column.
                        mStatement.bindLong(9,jr.nextInt());
                        break;
                    default:
                        jr.skipValue();
                }
            }
            jr.endObject();
            if(!delete) {
                // Keys absent from the object leave their columns NULL, since bindings are cleared
                // after every row.
                mStatement.executeInsert();
            } else {
                // Deletion goes by online_id alone, ignoring any other fields bound for this row.
                mDatabase.delete("deals_conditions", "online_id=?",
                        new String[]{String.valueOf(onlineId)});
            }
            // Cleared before the next object so its missing fields cannot inherit this row's
            // values.
            mStatement.clearBindings();
            // mDataCount runs on across pages, so progress is measured against the whole
            // total_data_count, not one page.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount,
                    "Downloading deals conditions");
        }
        jr.endArray();
    }


    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_MESSAGE = "message";
}

/*
 * Downloads mixed deal product conditions as paged JSON and applies them to
 * deals_mixed_product_conditions row by row: upserting each one, or deleting it by online id when
 * the server flags it deleted. The constructor builds the request parameters and compiles one
 * insert statement; onDownloadOrUploadComplete parses each page's metadata and hands the data
 * array to parseData. Every page shares one transaction opened on page 1. The compiled statement
 * is closed when the download stops, whether it ends normally, fails or gets no input.
 */
package com.renbedor.android.downloads;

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

/**
 * Deals Mixed Conditions Downloads task
 */
public class DealsMixedConditionsDownload extends SyncDownload {

    /**
     * Placeholders 1 to 6 are bound by index in parseData; online_id (1) is also the key used to
     * delete rows flagged as deleted.
     */
    private final static String INSERT_SQL = "INSERT OR REPLACE INTO deals_mixed_product_conditions(online_id," +
            "deal_mixed_code,quantity,uom,conditional_operator,company_id) VALUES (?, ?, ?, ?, ?, ?)";

    private final static String JSON_DATA = "download_data";
    private final static String JSON_DELETED_STATUS = "deleted_status";
    private final static String JSON_DEAL_CODE = "deal_code";
    private final static String JSON_QUANTITY = "quantity";
    private final static String JSON_UOM = "uom";
    private final static String JSON_CONDITIONAL_OPERATOR = "conditional_operator";
    private final static String JSON_COMPANY_ID = "company_id";
    private final static String JSON_DEALS_MIXED_CONDITION = "";

    /* json meta key */
    private final static String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_DATA_COUNT = "data_count";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_ID = "id";
    private static final String JSON_MESSAGE = "message";

    private Context mContext;
    private final SQLiteStatement mStatement;
    private SQLiteDatabase mDatabase;
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;

    public DealsMixedConditionsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        String lastSyncDate = getLastSyncTime(mContext);
        setSyncDate(lastSyncDate);

        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The credentials are stored encrypted in preferences and are decrypted with AesHelper
        // only to be sent as request parameters.
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));

        // The stored last sync time becomes the server's lower bound, so only changes after it are
        // expected; the table is never cleared here.
        setParam("last_download_date_time", lastSyncDate);

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream input) {
        if (input == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            // The statement is closed on every exit path because this instance is not reused once
            // a download stops.
            mStatement.close();
            return false;
        }

        boolean hasError = false;

        if (mCurrentPage == 1) // transaction should be done for once
            mDatabase.beginTransaction();
        try {
            JsonReader jr = new JsonReader(new InputStreamReader(input, "UTF-8"));
            jr.beginObject();
            while (jr.hasNext()) {
                // Once has_error has been read as true, the remaining members are not parsed and
                // the page is treated as failed.
                if (hasError) {
                    jr.skipValue();
                    continue;
                }

                String name = jr.nextName();
                if (jr.peek() == JsonToken.NULL) {
                    jr.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_DATA:
                        parseData(jr);
                        break;
                    case JSON_HAS_ERROR:
                        hasError = jr.nextBoolean();
                        break;
                    case JSON_CURRENT_PAGE:
                        mCurrentPage = jr.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = jr.nextInt();
                        break;
                    case JSON_DATA_COUNT:
                        mTotalDataCount = jr.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = jr.nextString();
                        break;
                    default:
                        jr.skipValue();
                }
            }
            jr.endObject();
            jr.close();
            input.close();

            if (!hasError) {
                // Example: current_page 1 and total_page 2 gives 1 < 2, so page 2 is requested and
                // its result returned without closing the statement, which the next page still
                // needs.
                if(mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // Ending without setTransactionSuccessful rolls back every insert and delete made
                // by this download.
                mDatabase.endTransaction();
            }
        } catch (Exception e) {
            // Any exception rolls back the transaction, records its message through setMessage and
            // closes the statement before reporting failure.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            this.setMessage(e.getMessage());
            e.printStackTrace();
            mStatement.close();
            return false;
        }

        mStatement.close();
        return !hasError;
    }

    private void parseData(JsonReader jr) throws Exception{
        jr.beginArray();

        String name;
        while (jr.hasNext()) {
            if (!updatedLastSyncDateTime) {
                // Moves the sync date to the server date only when at least one row arrives, using
                // the current_server_date read before download_data.
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jr.beginObject();
            // Clearing before each row makes every field absent or null in it bind as NULL instead
            // of inheriting the previous row's value.
            mStatement.clearBindings();
            // deletedStatus and id are reset for each row so that one row's deletion flag cannot
            // carry over to the next.
            boolean deletedStatus = false;
            int id = -1;
            while (jr.hasNext()) {
                name = jr.nextName();
                if (jr.peek() == JsonToken.NULL) {
                    jr.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_DELETED_STATUS:
                        deletedStatus = jr.nextBoolean();
                        break;
                    case JSON_DEAL_CODE:
                        mStatement.bindString(2, jr.nextString());
                        break;
                    case JSON_QUANTITY:
                        mStatement.bindLong(3, jr.nextInt());
                        break;
                    case JSON_UOM:
                        mStatement.bindString(4, jr.nextString());
                        break;
                    case JSON_CONDITIONAL_OPERATOR:
                        mStatement.bindString(5, jr.nextString());
                        break;
                    case JSON_COMPANY_ID:
                        mStatement.bindLong(6, jr.nextInt());
                        break;
                    case JSON_ID:
                        id = jr.nextInt();
                        mStatement.bindLong(1, id);
                        break;
                    default:
                        jr.skipValue();
                }
            }

            // A row flagged deleted is removed by its online id instead of inserted; if it had no
            // id, the delete targets online_id -1.
            if (!deletedStatus)
                mStatement.executeInsert();
            else
                mDatabase.delete("deals_mixed_product_conditions",
                        "online_id =? ", new String[] {String.valueOf(id)});

            // Counts deleted rows as well as inserted ones, against the data_count total for the
            // whole download.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading deals mixed conditions");
            jr.endObject();

        }
        jr.endArray();
    }


    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadDealsMixed/downloadDealsMixedCondition_old";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_MIXED_CONDITIONS.toString();
    }
}

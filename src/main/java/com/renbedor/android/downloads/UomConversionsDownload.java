/*
 * Downloads unit-of-measure conversion rows from the sync server one page at a time and mirrors
 * them into the local uom_conversions table. The constructor compiles the insert statement and
 * sets request parameters from the stored credentials and the last sync time.
 * onDownloadOrUploadComplete then parses each page's JSON envelope, hands the data array to
 * parseData, and requests the next page until total_page is reached. All pages share one database
 * transaction, begun on the first page and committed only after the last, so an error or exception
 * on any page rolls back every page. parseData inserts or deletes one row per array element and
 * broadcasts progress.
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

public class UomConversionsDownload extends SyncDownload {
    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Holds total_page from the server. It stays 0 if the member is absent, which makes the first
     * page count as the last one.
     */
    private int mPageCount = 0;
    /**
     * Page number of the response being handled. It starts at 1 so that the first response opens
     * the transaction, is overwritten by current_page, and is then incremented to build the next
     * request.
     */
    private int mCurrentPage = 1;
    /**
     * Holds total_data_count from the server and is used only as the denominator of the progress
     * broadcasts.
     */
    private int mTotalDataCount = 0;
    /**
     * Counts rows processed so far across all pages, including both inserted and deleted rows.
     */
    private int mDataCount = 0;
    /**
     * Holds current_server_date from the latest response read; it becomes the new sync date once a
     * row is processed.
     */
    private String mLastSyncDateTime;

    /**
     * Makes sure the sync date is replaced at most once per instance, at the first row of the
     * whole download.
     */
    private boolean updatedLastSyncDateTime = false;

    /* Spec */
    private static final String JSON_HAS_ERROR = "has_error";

    private static final String JSON_CURRENT_PAGE = "current_page";

    private static final String JSON_TOTAL_PAGE = "total_page";

    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";

    private static final String JSON_DATA = "product_uom_conversions";

    private static final String JSON_UOM_CONVERSIONS = "UomConversion";

    private static final String JSON_ID = "id";

    private static final String JSON_COMPANY_ID = "company_id";

    private static final String JSON_PRODUCT_CODE = "product_code";

    private static final String JSON_UOM_FROM = "uom_from";

    private static final String JSON_UOM_TO = "uom_to";

    private static final String JSON_VALUE = "value";

    private static final String JSON_DELETED_STATUS = "deleted_status";

    private static final String JSON_CREATED = "created";

    private static final String JSON_MODIFIED = "modified";

    private static final String JSON_SERVER_DATE = "current_server_date";

    private static final String JSON_MESSAGE = "message";

    /**
     * INSERT OR REPLACE overwrites a row that conflicts on a unique key instead of failing. The
     * nine placeholders are bound by position in parseData, from 1 (online_id) to 9 (modified).
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO uom_conversions(online_id,company_id,product_code,uom_from,uom_to," +
                                            "value,deleted_status,created,modified) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Compiled once in the constructor and reused for every row of every page. It is closed on
     * each path that ends the import.
     */
    private final SQLiteStatement mStatement;

    /* Public Constructor */

    /**
     * The constructor
     * @param context Application Context
     */
    public UomConversionsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();


        // The sync date starts as the previous download time and is sent as
        // last_download_date_time below. It changes only if parseData reaches a row and replaces
        // it with current_server_date.
        String lastDownloadDate = getLastSyncTime(mContext);
        setSyncDate(lastDownloadDate);



        // Username and password are stored encrypted in the "renbedor" preferences and are
        // decrypted before being sent.
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor",
                                                                Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastDownloadDate);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadUomConversions/download_old/";
    }

    /**
     * Callback interface, when download is complete, this method will be called.
     * Handler must be implemented at this method.
     * return true if the handler succeeded
     * return false if handler failed
     * */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream in) {
        // A null stream means there is no response body. Any transaction left open by earlier
        // pages is ended without being marked successful, which rolls it back, and the statement
        // is released.
        if (in == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            return false;
        }

        // Only the first page opens the transaction. Later pages run inside it, so rows from all
        // pages commit or roll back together.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        boolean hasError = false;

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));

            reader.beginObject();
            while (reader.hasNext()) {
                // Once has_error has been read as true, the loop stops dispatching members and
                // calls skipValue for the rest of the envelope.
                if (hasError) {
                    reader.skipValue();
                    continue;
                }

                String name = reader.nextName();
                int nameResId = -1;

                // Null members are skipped, so the fields they would have set keep their current
                // values.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                // Maps the member name to a small index for the second switch. Unknown names keep
                // -1 and fall through to skipValue.
                switch(name) {
                    case JSON_HAS_ERROR:
                        nameResId = 0;
                        break;
                    case JSON_CURRENT_PAGE:
                        nameResId = 1;
                        break;
                    case JSON_TOTAL_PAGE:
                        nameResId = 2;
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        nameResId = 3;
                        break;
                    case JSON_DATA:
                        nameResId = 4;
                        break;
                    case JSON_SERVER_DATE:
                        nameResId = 5;
                        break;
                }

                switch (nameResId) {
                    case 0:
                        hasError = reader.nextBoolean();
                        break;
                    case 1:
                        mCurrentPage = reader.nextInt();
                        break;
                    case 2:
                        mPageCount = reader.nextInt();
                        break;
                    case 3:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case 4:
                        // The data array is parsed and written at once, so this page's rows reach
                        // the database before the paging decision below.
                        parseData(reader);
                        break;
                    case 5:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            reader.close();
            in.close();

            if (!hasError) {
                // The post-increment compares the page just handled and then advances to the next
                // one. For example, with total_page 3, current_page 1 gives 1 >= 3, which is
                // false, so page 2 is requested; the response with current_page 3 gives 3 >= 3,
                // which is true, so the transaction commits. If total_page is missing, mPageCount
                // is 0 and the first page commits.
                if (mCurrentPage++ >= mPageCount) {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    mStatement.close();
                } else {
                    // Returns whatever starting the next request reports. The transaction and the
                    // statement stay open for the following page.
                    return startDownloadOrUpload(getUrl()+"?page="+mCurrentPage);
                }
            } else {
                // Ending the transaction without setTransactionSuccessful rolls back the rows from
                // this page and from every earlier page.
                mDatabase.endTransaction();
                mStatement.close();
            }
        } catch (Exception e) {
            // A parse, I/O or database exception rolls back the open transaction and releases the
            // statement. It then closes the stream, ignoring any close failure, and passes the
            // exception message to setMessage.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            try {
                in.close();
            } catch (Exception ignored) {
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        // True only when the last page was committed and has_error was never true.
        return !hasError;
    }

    /**
     * Consumes the JSON array of conversion objects. It binds each object's members into
     * mStatement and then either inserts the row or deletes it by online_id.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // At the first row of the whole download, the sync date moves to whatever
            // current_server_date has been read by then. A download that yields no rows never
            // changes it.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();

            // Defaults for a row that lacks these members: deleted_status 0 means the row is
            // inserted, and an id of -1 is the online_id used for deletion if there is no id.
            int currentId = -1;
            int deletedStatus = 0;

            while (reader.hasNext()) {

                String name = reader.nextName();
                int nameResId = -1;

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch(name) {
                    case JSON_ID:
                        nameResId = 0;
                        break;
                    case JSON_COMPANY_ID:
                        nameResId = 1;
                        break;
                    case JSON_PRODUCT_CODE:
                        nameResId = 2;
                        break;
                    case JSON_UOM_FROM:
                        nameResId = 3;
                        break;
                    case JSON_UOM_TO:
                        nameResId = 4;
                        break;
                    case JSON_VALUE:
                        nameResId = 5;
                        break;
                    case JSON_DELETED_STATUS:
                        nameResId = 6;
                        break;
                    case JSON_CREATED:
                        nameResId = 7;
                        break;
                    case JSON_MODIFIED:
                        nameResId = 8;
                        break;
                }

                switch(nameResId) {
                    case 0:
                        currentId = reader.nextInt();
                        // Bind indexes follow the column order of INSERT_SQL. A member that is
                        // absent or null leaves its placeholder unbound, which SQLite treats as
                        // NULL.
                        mStatement.bindLong(1, currentId);
                        break;
                    case 1:
                        mStatement.bindString(2, reader.nextString());
                        break;
                    case 2:
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case 3:
                        mStatement.bindString(4, reader.nextString());
                        break;
                    case 4:
                        mStatement.bindString(5, reader.nextString());
                        break;
                    case 5:
                        mStatement.bindString(6, reader.nextString());
                        break;
                    case 6:
                        deletedStatus = reader.nextInt();
                        mStatement.bindLong(7, deletedStatus);
                        break;
                    case 7:
                        mStatement.bindString(8, reader.nextString());
                        break;
                    case 8:
                        mStatement.bindString(9, reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }

            }
            reader.endObject();

            // A deleted_status of 0 upserts the row, and any other value removes the local row
            // with that online_id. For example, {id: 7, deleted_status: 1} deletes online_id 7.
            if (deletedStatus == 0) {
                mStatement.executeInsert();
            } else {
                mDatabase.delete("uom_conversions", "online_id=?", new String[]{String.valueOf(currentId)});
            }

            // Resets every placeholder so that a member missing from the next object cannot carry
            // over this object's value.
            mStatement.clearBindings();

            mDataCount++;
            // Progress counts processed rows against total_data_count, for example 40 of 120 after
            // the fortieth row.
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_uom_conversions));
        }

        reader.endArray();
    }

    /**
     * @return The Sync Driver Name (String).
     * */
    @Override
    public String getName() {
        return SyncDataType.UOM_CONVERSIONS.toString();
    }
}

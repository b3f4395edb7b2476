/*
 * Downloads field execution substandards page by page into the field_execution_substandards table
 * through one precompiled INSERT OR REPLACE statement. The constructor builds the request
 * parameters and compiles the statement. onDownloadOrUploadComplete opens a transaction on the
 * first page, parses each response and requests the following page until total_page is reached.
 * parseData binds each record's values into the shared statement and either executes it or deletes
 * the row by id. The transaction is committed after the last page, and the statement is closed on
 * every path that ends the download, so it must stay open while pages remain.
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

public class FieldExecutionSubstandardsDownload extends SyncDownload {

    private static final String JSON_TOTAL_DATA_COUNT = "data_count";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_CURRENT_SERVER_DATE = "current_server_date";

    /**
     * REPLACE makes the insert overwrite an existing row that conflicts on a unique key.
     * Parameters 1 to 5 follow the column order listed here, and parseData binds them by these
     * positions.
     */
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO field_execution_substandards("
            + "id,"
            + "standard_id,"
            + "name,"
            + "company_id,"
            + "standard_unique_code"
            +") VALUES (?, ?, ?, ?, ?)";

    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    /**
     * Compiled once and reused for every record on every page. It is closed only when the download
     * finishes or fails.
     */
    private final SQLiteStatement mStatement;

    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_MESSAGE = "message";
    private final String JSON_DATA = "downloaded_data";
    private final String JSON_DELETED_STATUS = "deleted_status";


    private String mLastSyncDateTime;

    private int mPageCount = 0;
    /**
     * Starts at 1 and is incremented after each response. Unlike the page count, it is never taken
     * from the response.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Records processed across all pages, broadcast against mTotalDataCount, which is read from
     * data_count.
     */
    private int mDataCount = 0;

    /**
     * Applies the server date once per download, on the first record received.
     */
    private boolean updatedLastSyncDateTime = false;

    public FieldExecutionSubstandardsDownload(Context context){
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String lastSyncDate = getLastSyncTime(mContext);
        // The previous sync time remains the sync date until at least one record arrives.
        setSyncDate(lastSyncDate);

        SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(sp.getString("username", null)));
        setParam("password", AesHelper.decrypt(sp.getString("password", null)));
        setParam("company_id", sp.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDate);
        // Compiled after the parameters are set, and before any response can arrive and use it.
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/DownloadFieldExSubStandard/download/";
    }

    @Override
    public String getName() {
        return SyncDataType.FIELD_EXECUTION_SUBSTANDARD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        // A null stream ends the download, so the transaction is ended without committing and the
        // statement is closed.
        if (is == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            return false;
        }
        // Only the first response opens the transaction. Later pages arrive with mCurrentPage
        // already past 1 and write into it.
        if(mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
            boolean hasErrors = false;
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();

                // once an error is reported only the message is still read
                if (hasErrors && !name.equals(JSON_MESSAGE)) {
                    reader.skipValue();
                    continue;
                }

                // JSON nulls are skipped because the typed next* readers cannot read a null value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_HAS_ERROR:
                        hasErrors = reader.nextBoolean();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_CURRENT_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_MESSAGE:
                        setMessage(reader.nextString());
                        break;
                    case JSON_DATA:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }

            reader.endObject();
            reader.close();
            is.close();

            // has_error rolls back this page and every earlier page, and releases the statement.
            if (hasErrors) {
                mDatabase.endTransaction();
                mStatement.close();
                return false;
            }

            // With total_page 4, page 1 requests ?page=2, and page 4 gives 4 < 4, which is false,
            // so it commits and closes the statement. The nested call's result becomes this call's
            // result.
            if (mCurrentPage++ < mPageCount) {
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            } else {
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                mStatement.close();
            }

            return true;
        }
        catch (Exception e){
            // The transaction may already be closed when the exception arrives, so it is ended
            // only if still open.
            if (mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            mStatement.close();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    private void parseData(JsonReader reader) throws Exception{
        reader.beginArray();
        while (reader.hasNext()) {
            // An empty array leaves the sync date unchanged.
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            boolean isDeleted = false;
            // Stays -1 when a record has no id, and that value is used in the delete arguments.
            int id = -1;
            while (reader.hasNext()) {
                String name = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case "id":
                        id = reader.nextInt();
                        // Values are bound as soon as each field is read. A field that is missing
                        // or null therefore stays unbound and is inserted as NULL.
                        mStatement.bindLong(1, id);
                        break;
                    case "standard_id":
                        mStatement.bindLong(2, reader.nextInt());
                        break;
                    case "name":
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case "company_id":
                        mStatement.bindLong(4, reader.nextInt());
                        break;
                    case "standard_unique_code":
                        mStatement.bindString(5, reader.nextString());
                        break;
                    case JSON_DELETED_STATUS:
                        isDeleted = reader.nextInt() == 1;
                        break;
                    default:
                        reader.skipValue();
                }
            }

            reader.endObject();
            if(isDeleted){
                // A deleted record removes its row by id and does not execute the insert, even
                // though its values are bound.
                mDatabase.delete("field_execution_substandards",
                        "id =? ",
                        new String[]{String.valueOf(id)});
            } else {
                mStatement.execute();
            }
            // Clearing the bindings after every record stops values from one record carrying over
            // into the next record, which might lack some fields.
            mStatement.clearBindings();
            mDataCount++;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading Call Types");
        }
        reader.endArray();
    }
}

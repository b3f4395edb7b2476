/*
 * Downloads field execution substandards page by page as JSON and writes them to
 * field_execution_substandards through one precompiled INSERT OR REPLACE statement, all inside a
 * single transaction spanning every page. onDownloadOrUploadComplete parses each page's top-level
 * object, hands the data array to parseData, and either requests the next page or commits.
 * parseData binds each record's fields by position, then executes the statement or deletes the
 * record, and broadcasts progress. The statement is created once in the constructor, reused across
 * pages, and closed on every path that ends the run.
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
 * The download agent that downloads field execution substandards.
 */

public class FieldExecutionSubstandardsDownload extends SyncDownload {

    private SQLiteDatabase mDatabase;
    private Context mContext;
    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_MESSAGE = "message";
    private final String JSON_DATA = "FieldExecutionV5Substandard";
    /**
     * Page count from total_page; it stays 0 if absent, which makes the first page the last.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1 so the first page opens the transaction; it is advanced only locally after each
     * page.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Running count of processed records across all pages, used for progress broadcasts.
     */
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    private static final String JSON_CURRENT_SERVER_DATE = "current_server_date";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "data_count";

    /**
     * Parameters 1 to 5 follow this column order and must match the bind indexes used in
     * parseData.
     */
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO field_execution_substandards" +
            "(id,standard_id,name,company_id,standard_unique_code)"
            + " VALUES (?, ?, ?, ?, ?)";

    /**
     * Compiled once and reused for every record on every page; once it is closed, this instance
     * can't insert again.
     */
    private final SQLiteStatement mStatement;
    private final String JSON_DELETED_STATUS = "deleted_status";
    /**
     * Makes setSyncDate receive the server date only once, at the first record received.
     */
    private boolean updatedLastSyncDateTime = false;

    public FieldExecutionSubstandardsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase
                .getInstance(mContext)
                .getWritableDatabase();
        String sync_date = getLastSyncTime(context);
        setSyncDate(sync_date);

        SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        String username = AesHelper.decrypt(pref.getString("username", null));
        String password = AesHelper.decrypt(pref.getString("password", null));
        String company_id = pref.getString("company_id", null);

        setParam("username", username);
        setParam("password", password);
        setParam("company_id", company_id);
        setParam("last_download_date_time", sync_date);

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public String getUrl() {
        return "https://api.salesapp.example/api/DownloadFieldExSubStandard/download_old/";
    }

    @Override
    public String getName() {
        return SyncDataType.FIELD_EXECUTION_SUBSTANDARD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream input) {
        // A null stream rolls back any pages already written and closes the statement.
        if (input == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            mStatement.close();
            return false;
        }

        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        boolean has_error = false;
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(input, "UTF-8"));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                // Once has_error is true, every later key except message is skipped, so any data
                // after the error flag is ignored and only the message is kept.
                if (has_error && !name.equals(JSON_MESSAGE)) {
                    jsonReader.skipValue();
                    continue;
                }

                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_HAS_ERROR: {
                        has_error = jsonReader.nextBoolean();
                        break;
                    }
                    case JSON_MESSAGE: {
                        setMessage(jsonReader.nextString());
                        break;
                    }
                    case JSON_DATA: {
                        parseData(jsonReader);
                        break;
                    }
                    case JSON_CURRENT_SERVER_DATE: {
                        mLastSyncDateTime = jsonReader.nextString();
                        break;
                    }
                    case JSON_TOTAL_PAGE: {
                        mPageCount = jsonReader.nextInt();
                        break;
                    }
                    case JSON_TOTAL_DATA_COUNT: {
                        mTotalDataCount = jsonReader.nextInt();
                        break;
                    }
                    default: {
                        jsonReader.skipValue();
                        break;
                    }
                }
            }

            jsonReader.endObject();
            jsonReader.close();
            input.close();

            // An error flag ends the transaction without success, which rolls back all pages.
            if (has_error) {
                mDatabase.endTransaction();
                mStatement.close();
                return false;
            }

            // The post-increment works as follows with total_page 2: page 1 tests 1 < 2 and
            // requests page 2, while page 2 tests 2 < 2, falls through and commits. The statement
            // stays open between pages.
            if (mCurrentPage++ < mPageCount) {
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            }

            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
            mStatement.close();
            return true;
        } catch (Exception ex) {
            // A failure rolls back the run, reports the exception text and closes the statement.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(ex.getMessage());
            ex.printStackTrace();
            mStatement.close();
            return false;
        }
    }

    /**
     * Parses the substandard array json and inserts the substandards in the internal database.
     *
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        int online_id = -1;
        boolean deleted = false;
        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            // Reset for each record so an id or deleted flag from the previous record is not
            // reused.
            online_id = -1;
            deleted = false;
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    // Fields are bound to the statement's positional parameters as they arrive, so
                    // key order within a record doesn't matter.
                    case "id":
                        online_id = reader.nextInt();
                        mStatement.bindLong(1, online_id);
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
                    case "standard_unique_code":{
                        mStatement.bindString(5, reader.nextString());
                        break;
                    }
                    case JSON_DELETED_STATUS: {
                        // deleted_status is read as an integer here, and only 1 marks the record
                        // as deleted.
                        if (reader.nextInt() == 1)
                            deleted = true;
                        else
                            deleted = false;
                        break;
                    }
                    default: {
                        reader.skipValue();
                        break;
                    }
                }
            }//Inner while closed.

            reader.endObject();

            // Records flagged as deleted on the server are removed locally
            if (deleted) {
                // Deletion matches the id column against the record's id; the values bound for
                // this record are not executed.
                mDatabase.delete("field_execution_substandards", "id =? ", new String[]{String.valueOf(online_id)});
            } else {
                mStatement.execute();
            }

            // Clearing resets every parameter to null, so a field absent from the next record is
            // inserted as null instead of reusing this record's value.
            mStatement.clearBindings();

            // The pre-increment counts deleted and inserted records alike and continues across
            // pages.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Call Types");

        }//Outer while closed.

        reader.endArray();
    }
}

/*
 * Replaces the local deals_group_conditions table with the server's full list, fetched page by
 * page. The constructor prepares credentials, the last sync time and a compiled insert statement.
 * The first callback opens a transaction and empties the table. Each page's download_data records
 * are then inserted through parseData, with further pages chained through startDownloadOrUpload.
 * Committing only after the last page means an error keeps the old rows, because the emptying and
 * the inserts roll back together.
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

public class DealsGroupConditionsDownload extends SyncDownload {
    /**
     * Four placeholders bound at positions 1 to 4 in parseData. The server's operator and
     * condition_group fields fill logical_operator and conditional_group.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO deals_group_conditions(online_id,deal_code,logical_operator," +
            "conditional_group) VALUES (?, ?, ?, ?)";

    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_DATA = "download_data";
    private static final String JSON_DEALS_GROUP_CONDITION = "DealsAudience";
    private static final String JSON_ID = "id";
    private static final String JSON_DEALS_CODE = "deals_code";
    private static final String JSON_OPERATOR = "operator";
    private static final String JSON_CONDITION_GROUP = "condition_group";



    /**
     * One compiled statement serves every record of every page. It is closed once the run ends, in
     * success or failure.
     */
    private final SQLiteStatement mStatement;
    private Context mContext;
    private SQLiteDatabase mDatabase;
    private int mPageCount = 0;
    /**
     * Value 1 makes the first callback open the transaction and clear the table. It then tracks
     * the server's current_page plus one.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Counts inserted records across all pages for the progress broadcast.
     */
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    /**
     * Ensures setSyncDate receives the server date only once, at the first record.
     */
    private boolean updatedLastSyncDateTime = false;

    /**
     * Credentials come decrypted from the "renbedor" preferences. The stored sync time is both the
     * starting sync date and the last_download_date_time parameter.
     */
    public DealsGroupConditionsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        String lastSyncDate = getLastSyncTime(mContext);
        setSyncDate(lastSyncDate);
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDate);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        // No stream ends the run, rolling back anything written by earlier pages.
        if (stream == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            mStatement.close();
            return false;
        }
        // Clearing the table inside the same transaction makes the download a full replacement. If
        // a later page fails, the deleted rows come back with the rollback.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction(); //RELEASE ON COMPLETE
            mDatabase.delete("deals_group_conditions", null, null);
        }

        boolean hasError;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            reader.beginObject();

            hasError = false;
            while (reader.hasNext()) {
                // Entries after a true has_error are skipped, not read.
                if (hasError) {
                    reader.skipValue();
                    continue;
                }
                String fieldName = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (fieldName) {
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
                    // Applied by parseData at the first record, and only if this key precedes
                    // download_data.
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
            reader.endObject();
            reader.close();
            stream.close();

            if (!hasError) {
                // For example, with total_page 4, pages 1 to 3 each request the next page, and
                // page 4 gives 4 < 4, which commits. Without total_page, mPageCount is 0 and one
                // page commits.
                if (mCurrentPage++ < mPageCount) {
                    String url = getUrl() + "?page=" + mCurrentPage;

                    // Returning here skips the close below, so the statement stays usable for the
                    // next page.
                    return startDownloadOrUpload(url);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // The server flagged an error, and ending unmarked restores the table to its state
                // before page 1.
                mDatabase.endTransaction();
            }
            // Reached only when the run ends on this page, whether committed or rolled back.
            mStatement.close();
        } catch (Exception e) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            mStatement.close();
            return false;
        }

        return !hasError;
    }

    /**
     * Binds each record's fields by position as they are read, then inserts it. This endpoint
     * carries no deletion flag, so every record becomes a row.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            while (reader.hasNext()) {
                String fieldName = reader.nextName();
                // A null field stays unbound and is stored as SQL NULL, because bindings are
                // cleared after every record.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (fieldName) {
                    case JSON_ID:
                        mStatement.bindLong(1, reader.nextInt());
                        break;
                    case JSON_DEALS_CODE:
                        mStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_OPERATOR:
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_CONDITION_GROUP:
                        mStatement.bindLong(4, reader.nextInt());
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            mStatement.executeInsert();
            // Prevents a field from one record being reused by a later record that lacks it.
            mStatement.clearBindings();
            // The first record reports 1 of total_data_count, which is 0 if that header has not
            // yet been read.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading deals group conditions");
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        return "https://api.salesdata.example/api/DownloadOldDeals/downloadDealsGroupConditions";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_GROUP_CONDITIONS.toString();
    }
}

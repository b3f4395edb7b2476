/*
 * Downloads the full market activity list in one response and replaces the local market_activity
 * table with it. The constructor sends decrypted credentials and a fixed last_download_date_time
 * rather than a stored sync time, then compiles the insert statement from getInsertQuery.
 * onDownloadOrUploadComplete clears the table inside a transaction, parses the response, and
 * passes the market_activity array to parseData, which binds and executes the statement once per
 * element. The delete and the inserts commit together only when has_error is not true and parsing
 * succeeds. The statement is closed before the method returns from its null-stream check or its
 * try block, so each instance handles one response.
 */
package com.renbedor.android.downloads_api;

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
import java.nio.charset.StandardCharsets;

public class MarketActivitiesDownload extends SyncDownload {

    private final Context mContext;
    private final SQLiteDatabase mDatabase;

    /**
     * Compiled in the constructor and closed by onDownloadOrUploadComplete, so it serves a single
     * response.
     */
    SQLiteStatement mStatement;

    /**
     * Rows inserted so far, reported in progress broadcasts.
     */
    private int mDataCount = 0;

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_SCENARIO = "scenario";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_LAST_SYNC = "last_sync";
    private static final String JSON_COMMON_ACTIVITY_CODE = "common_activity_code";
    private static final String JSON_CATEGORY = "category";
    private static final String JSON_BRAND = "brand";
    private static final String JSON_TYPE = "type";
    private static final String JSON_MARKET_DATA = "market_activity";
    private static final String JSON_MARKET_ID = "id";
    private static final String JSON_MARKET_NAME = "name";
    private static final String JSON_MARKET_DESCRIPTION = "description";
    private static final String JSON_CODE = "code";

    public MarketActivitiesDownload(Context context) {

        mContext    = context;
        mDatabase   = RenbedorDatabase.getInstance(context).getWritableDatabase();

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        setParam("username", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id",preferences.getString("company_id", null));
        // Always the same fixed value, so the request does not depend on any stored sync time.
        // This matches the whole table being cleared before inserting.
        setParam("last_download_date_time", "0000-00-00 00:00:00");

        mStatement = mDatabase.compileStatement(getInsertQuery());
    }

    /**
     * The URL to connect
     *
     * @return URL as String
     */
    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadFieldDataCaptures/downloadMarketActivity/";
    }

    /**
     * Call on complete download or upload of data to server
     *
     * @param stream InputStream passed as argument
     * @return true if there is no error, else false and error message set.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {

        // Without a response, the statement is closed and any open transaction is ended without
        // commit.
        if(stream == null){
            mStatement.close();
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            return false;
        }

        // The delete runs inside the transaction, so the old rows come back if the download is not
        // committed. A successful response with an empty array leaves the table empty.
        mDatabase.beginTransaction();
        mDatabase.delete("market_activity", null, null);

        // Starts false, so a response with no has_error field counts as success.
        boolean hasError = false;

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            reader.beginObject();

            while (reader.hasNext()) {

                String name = reader.nextName();

                // After has_error reads true, the remaining fields other than message are skipped unparsed.
                if (hasError && !JSON_MESSAGE.equals(name)) {
                    reader.skipValue();
                    continue;
                }

                // Null values are skipped, leaving any earlier value in place.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {

                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;

                    case JSON_MESSAGE:
                        setMessage(reader.nextString());
                        break;

                    case JSON_LAST_SYNC:
                        // A last_sync value is kept only while no sync date is set; otherwise it
                        // is skipped, so an existing date is never overwritten.
                        if(getSyncDate() == null) {
                            setSyncDate(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                        break;

                    case JSON_MARKET_DATA:
                        parseData(reader);
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();
            reader.close();
            stream.close();

            // Commits the delete and all inserts together; the error branch ends the transaction
            // uncommitted, restoring the old rows.
            if(!hasError) {
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
            } else {
                mDatabase.endTransaction();
            }
            // Closed here on both outcomes, so a later call on this instance would find the
            // statement closed.
            mStatement.close();

        } catch (Exception e) {
            // A parse, I/O or database failure rolls back the delete and inserts, closes the
            // statement and stores the exception message.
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

    /**
     * Parse data and insert to database
     *
     * @param reader JsonReader
     * @throws Exception If parsing or the database write fails
     */
    private void parseData(JsonReader reader) throws Exception {

        reader.beginArray();
        while (reader.hasNext()){

            reader.beginObject();

            while (reader.hasNext()){

                String name = reader.nextName();

                // Null fields are never bound, so those columns get NULL, because bindings are
                // cleared after each row.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {

                    // Bind positions follow getInsertQuery's column order, from id at 1 to brand
                    // at 9.
                    case JSON_MARKET_ID:
                        mStatement.bindLong(1, reader.nextInt());
                        break;

                    case JSON_MARKET_NAME:
                        mStatement.bindString(2, reader.nextString());
                        break;

                    case JSON_MARKET_DESCRIPTION:
                        mStatement.bindString(3, reader.nextString());
                        break;

                    case JSON_CODE:
                        mStatement.bindString(4, reader.nextString());
                        break;

                    case JSON_CATEGORY:
                        mStatement.bindString(5, reader.nextString());
                        break;

                    case JSON_SCENARIO:
                        mStatement.bindString(6, reader.nextString());
                        break;

                    case JSON_COMMON_ACTIVITY_CODE:
                        mStatement.bindString(7, reader.nextString());
                        break;

                    case JSON_TYPE:
                        mStatement.bindString(8, reader.nextString());
                        break;

                    case JSON_BRAND:
                        mStatement.bindString(9, reader.nextString());
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();

            // Runs the INSERT OR REPLACE for this record. Clearing afterwards keeps a field
            // missing from the next record from inheriting this record's value.
            mStatement.execute();
            mStatement.clearBindings();

            // No total is read from this response, so 0 is passed as the maximum and only the
            // running count changes.
            sendProgressUpdateBroadcast(
                    mContext,
                    ++mDataCount,
                    0,
                    mContext.getResources().getString(R.string.sync_msg_download_market_activity)
            );
        }
        reader.endArray();
    }

    @Override
    public String getName() { return SyncDataType.MARKET_ACTIVITY_DOWNLOAD.toString();  }

    /**
     * Nine columns in the same order as the bind indexes in parseData. INSERT OR REPLACE
     * overwrites any row that conflicts on a unique or primary key.
     */
    private String getInsertQuery() {
        return "INSERT OR REPLACE "
                + "INTO "
                + "market_activity"
                + " ("
                + "id"
                + ","
                + "name"
                + ","
                + "description"
                + ","
                + "code"
                + ","
                + "category"
                + ","
                + "scenario"
                + ","
                + "common_activity_code"
                + ","
                + "type"
                + ","
                + "brand"
                + ") "
                +"VALUES (?,?,?,?,?,?,?,?,?)";
    }
}

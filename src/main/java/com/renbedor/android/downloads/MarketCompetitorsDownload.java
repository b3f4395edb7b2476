/*
 * Downloads the market competitor list and rebuilds the local market_competitors table from it.
 * The constructor turns the saved login details into request parameters and compiles one insert
 * statement. onDownloadOrUploadComplete clears the table inside a transaction and reads the JSON
 * reply, passing the market_competitor array to parseData, which inserts one row per object
 * through that statement. The clear and the inserts are committed together only when the reply is
 * read without an exception and has_error is not true.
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

public class MarketCompetitorsDownload extends SyncDownload {


    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE   = "message";
    private static final String JSON_LAST_SYNC = "last_sync";
    private static final String JSON_MARKET_COMPETITORS_DATA = "market_competitor";
    private static final String JSON_COMPETITORS_NAME = "name";
    private static final String JSON_COMPETITORS_ID = "id";
    private static final String JSON_COMPETITORS_DESCRIPTION = "description";

    /**
     * Reused for every competitor row. Bind positions 1, 2 and 3 are id, name and description, in
     * the column order of getInsertQuery.
     */
    SQLiteStatement mStatement;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private Context mContext;
    private SQLiteDatabase mDatabase;

    public MarketCompetitorsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        // The download date is always this fixed value, not a previous sync time. The reply is
        // taken as the complete list, because the table is cleared before loading.
        setParam("last_download_date_time", "0000-00-00 00:00:00");
        mStatement = mDatabase.compileStatement(getInsertQuery());

    }

    @Override
    public String getUrl() {
        return "https://api.fielddata.example/api/DownloadOldFieldDataCaptures/downloadMarketCompetitor/";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // With no reply, an open transaction is ended unsuccessfully, so none of its changes are
        // kept.
        if (inputStream == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }


        mDatabase.beginTransaction();
        // Deleting inside the transaction lets a failed download undo the delete and keep the
        // previous competitor rows.
        mDatabase.delete("market_competitors", null, null);

        boolean hasError = false;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

            reader.beginObject();

            while (reader.hasNext()) {
                // After has_error reads true, later members are skipped unread. Anything parsed
                // before it, including inserted rows, is discarded when the transaction ends
                // without success.
                if (hasError) {
                    reader.skipValue();
                    continue;
                }

                String name = reader.nextName();
                // A JSON null cannot be read with nextString or nextBoolean without an exception,
                // so it is skipped.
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
                        // An already set sync date wins, and a later last_sync value is skipped.
                        if (getSyncDate() == null) {
                            setSyncDate(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                        break;
                    case JSON_MARKET_COMPETITORS_DATA:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;

                }
            }
            reader.endObject();

            reader.close();
            inputStream.close();

            // Only a clean reply marks the transaction successful. Otherwise ending it discards
            // the delete and every insert.
            if (!hasError) {
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
            } else {
                mDatabase.endTransaction();
            }

        } catch (Exception e) {
            // Errors such as malformed JSON or a non-numeric id roll back the transaction and
            // report the exception message.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return !hasError;
    }



    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name){
                    case JSON_COMPETITORS_ID:
                        // A non-integer id makes nextInt throw, which aborts the whole download
                        // through the caller's catch block.
                        mStatement.bindLong(1,reader.nextInt());
                        break;
                    case JSON_COMPETITORS_NAME:
                        mStatement.bindString(2,reader.nextString());
                        break;
                    case JSON_COMPETITORS_DESCRIPTION:
                        mStatement.bindString(3,reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            // The row is executed after the whole object has been read, so fields may come in any
            // order. An absent field is inserted as NULL.
            mStatement.execute();
            // Without this, a value bound for one competitor would stay bound for the next object
            // that omits that field.
            mStatement.clearBindings();

            mDataCount = mDataCount + 1;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount,

                    mContext.getResources().getString(R.string.sync_msg_download_market_activity));

        }

        reader.endArray();

    }

    @Override
    public String getName() {
        return SyncDataType.MARKET_COMPETITORS_DOWNLOAD.toString();
    }

    private String getInsertQuery(){
        // A row clashing with an existing one on a uniqueness constraint replaces it instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO market_competitors (id,name,description) " +
                "VALUES (?,?,?)";
    }
}

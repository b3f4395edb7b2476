/*
 * Downloads call-type records from the server page by page and mirrors them into the local
 * call_types table. The constructor puts the stored credentials, company id and last sync time
 * into the request parameters and compiles one insert statement. onDownloadOrUploadComplete
 * receives each page. It opens a transaction on page one, streams the JSON, passes the CallTypes
 * array to parseData and requests the next page itself. The transaction is marked successful only
 * after the last page, so a failure on any page discards the rows of every page.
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

public class CallTypesDownload extends SyncDownload {

    /**
     * Key names matched against the response: the first group against top-level fields, the group
     * after the sync fields against each object in the CallTypes array.
     */
    private final String JSON_SUCCESS = "success";
    private final String JSON_HAS_ERROR ="has_error";
    private final String JSON_MESSAGE = "message";
    private final String JSON_CALL_TYPES = "CallTypes";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";

    private final String JSON_ID = "id";
    private final String JSON_UNIQUE_CALL_TYPE = "unique_call_type";
    private final String JSON_CALL_TYPE_NAME = "call_type_name";
    private final String JSON_DESCRIPTION = "description";
    private final String JSON_COMPANY_ID = "company_id";
    private final String JSON_DELETED_STATUS = "deleted_status";

    private Context mContext;

    private SQLiteDatabase mDatabase;
    /**
     * parseData binds placeholders by position: 1 id, 2 unique_call_type, 3 call_type_name, 4
     * description, 5 company_id. It never binds placeholder 6, so SQLite writes deleted_status as
     * NULL.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO call_types(id,unique_call_type,call_type_name,description,company_id,deleted_status) " +
                                            "VALUES (?, ?, ?, ?, ?, ?)";
    /**
     * Reused for every record on every page. Bindings are cleared after each record, so a field
     * missing from the next record becomes NULL instead of keeping the earlier value.
     */
    private final SQLiteStatement mStatement;
    /**
     * mCurrPage starts at 1 because the first request uses the bare URL and later ones add
     * ?page=N. If total_page is absent, mTotalPage stays 0 and the download ends after one page.
     */
    private int mTotalPage = 0;
    private int mCurrPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    /**
     * Holds current_server_date; the flag below lets parseData copy it into the sync date only
     * once per instance.
     */
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;

    public CallTypesDownload(Context context){
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String lastSyncTime = getLastSyncTime(mContext);
        // The previous sync time stays as the sync date until parseData sees the first record, so
        // a download with no records leaves it unchanged.
        setSyncDate(lastSyncTime);

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String paramUsername = "username";
        String paramPassword = "password";
        String paramCompanyId = "company_id";
        String paramLastDownload = "last_download_date_time";

        setParam(paramUsername, AesHelper.decrypt(preferences.getString(paramUsername, null)));
        setParam(paramPassword, AesHelper.decrypt(preferences.getString(paramPassword, null)));
        setParam(paramCompanyId, preferences.getString(paramCompanyId, null));
        setParam(paramLastDownload, lastSyncTime);

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public String getUrl() {
        return "https://api.salesapp.example/api/DownloadCallTypes/download";
    }

    @Override
    public String getName() {
        return SyncDataType.CALL_TYPES_DOWNLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream data) {

        // A null stream counts as a failed request: any transaction from an earlier page ends
        // without being marked successful, discarding its rows.
        if(data == null){
            if(mDatabase.inTransaction())mDatabase.endTransaction();
            mStatement.close();
            return false;
        }
        else if(mCurrPage == 1)mDatabase.beginTransaction();

        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(data,"UTF-8"));
            jsonReader.beginObject();
            boolean hasError = false;
            String message = "";

            while(jsonReader.hasNext()){
                String name = jsonReader.nextName();
                // Nulls are skipped before the switch, so the typed reads never meet a JSON null.
                if(jsonReader.peek() == JsonToken.NULL){
                    jsonReader.skipValue();
                    continue;
                }

                // Fields are handled in arrival order, so current_server_date must come before
                // CallTypes for parseData to use this response's server date.
                switch (name){
                    case JSON_TOTAL_PAGE :
                        mTotalPage = jsonReader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT :
                        mTotalDataCount = jsonReader.nextInt();
                        break;
                    case JSON_MESSAGE:
                        message = jsonReader.nextString();
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = jsonReader.nextString();
                        break;
                    case JSON_HAS_ERROR:
                        hasError = jsonReader.nextBoolean();
                        break;
                    case JSON_CALL_TYPES:
                        parseData(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }

            jsonReader.endObject();
            jsonReader.close();
            data.close();
            // has_error true keeps the server's message and ends the transaction unsuccessfully.
            if(hasError){
                setMessage(message);

                mDatabase.endTransaction();
                return false;
            }
            else if(mCurrPage++ < mTotalPage){
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrPage);
            }

            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
            return true;

        } catch (Exception e) {
            // Any read, parse or SQL exception ends the transaction unsuccessfully and keeps the
            // exception's message.
            if(mDatabase.inTransaction())mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
        } finally {
            mStatement.close();
        }

        return false;
    }

    /**
     * For each object, fields are bound as they appear, then the row is either upserted or deleted
     * by id.
     */
    private void parseData(JsonReader reader) throws Exception{
        reader.beginArray();
        while(reader.hasNext()){
            // The stored sync date moves to the server date once data arrives
            if(!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
            boolean del = false;
            // id stays -1 when the object has no id, so a delete then targets id -1.
            int id = -1;
            while (reader.hasNext()){
                String name = reader.nextName();
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (name){
                    case JSON_ID:
                        id = reader.nextInt();
                        mStatement.bindLong(1, id);
                        break;
                    case JSON_UNIQUE_CALL_TYPE:
                        mStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_CALL_TYPE_NAME:
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_DESCRIPTION:
                        mStatement.bindString(4, reader.nextString());
                        break;
                    case JSON_COMPANY_ID:
                        mStatement.bindLong(5, reader.nextInt());
                        break;
                    case JSON_DELETED_STATUS:
                        // Only the value 1 marks a record deleted; any other value upserts it.
                        del = reader.nextInt() == 1;
                        break;
                    default:
                        reader.skipValue();
                }
            }

            reader.endObject();
            if(del){
                mDatabase.delete("call_types", "id =? ",
                        new String[]{String.valueOf(id)});
                mStatement.clearBindings();
            }else{
                mStatement.execute();
                mStatement.clearBindings();
            }

            // mDataCount keeps rising across pages, so with 50-record pages the first record of
            // page two reports 51 of the total.
            sendProgressUpdateBroadcast(mContext,
                    ++mDataCount, mTotalDataCount, "Downloading Call Types");
        }
        reader.endArray();
    }
}

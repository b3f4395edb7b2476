/*
 * Replaces the whole websites table with the list sent by the sync server. The constructor sends
 * the stored credentials, the user id and the last sync time as request parameters and compiles
 * the insert once. onDownloadOrUploadComplete deletes all rows inside a transaction, reads the
 * top-level object, keeps current_server_date and hands the "Website" array to parseData, which
 * binds and runs the insert for each object. The transaction commits only when the whole object
 * parses; a true has_error or an exception rolls back and keeps the old rows. parseData takes the
 * server date as the new sync date before the first row, so current_server_date must come before
 * the Website key in the stream.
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

public class ContentsWebsiteDownload extends SyncDownload {

    private final String TAG = getClass().getSimpleName();

    private final String PARAM_USER_ID              = "user_id";

    private final String JSON_HAS_ERROR             = "has_error";
    private final String JSON_MESSAGE               = "message";

    /**
     * Keys of each website object; each maps to one placeholder of the insert statement.
     */
    private final String JSON_WEBSITE               = "Website";
    private final String JSON_SERVER_DATE           = "current_server_date";
    private final String JSON_DELETED_STATUS        = "deleted_status";
    private final String JSON_ONLINE_ID             = "id";
    private final String JSON_COMPANY_ID            = "company_id";
    private final String JSON_WEBSITE_URL           = "url";
    private final String JSON_WEBSITE_NAME          = "name";
    private final String JSON_IS_ADMIN              = "is_admin";
    private final String JSON_VALIDITY_START        = "validity_start";
    private final String JSON_VALIDITY_END          = "validity_end";

    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Holds current_server_date from the response until parseData applies it as the new sync date.
     */
    private String mLastSyncDateTime;
    /**
     * Ensures setSyncDate runs at most once per instance, before the first website row.
     */
    private boolean updatedLastSyncDateTime = false;

    SQLiteStatement mInsertStatement;


    public ContentsWebsiteDownload(Context context){

        mContext    = context;
        mDatabase   = RenbedorDatabase.getInstance(context).getWritableDatabase();

        //Last sync date
        String lastSyncTime = getLastSyncTime(mContext);

        // The previous sync time is set as the sync date and also sent as last_download_date_time;
        // parseData replaces the sync date with the server's date once rows arrive, and an empty
        // array leaves it unchanged.
        setSyncDate(lastSyncTime);

        SharedPreferences pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        String username     = AesHelper.decrypt(pref.getString("username",""));
        String password     = AesHelper.decrypt(pref.getString("password",""));
        String companyId    = pref.getString("company_id","");
        // A missing user id falls back to 0 and is sent as "0".
        int userId          = pref.getInt("user_id",0);

        setParam("username", username);
        setParam("password", password);
        setParam("company_id", companyId);
        setParam("user_id", String.valueOf(userId));
        setParam("last_download_date_time", lastSyncTime);

        mInsertStatement = mDatabase.compileStatement(getInsertQuery());

    }

    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadOldContents/downloadWebsite";
    }

    @Override
    public String getName() {
        return SyncDataType.WEBSITE_DOWNLOAD.toString();
    }

    /**
     * Returns true only after the response parsed and the transaction committed; false otherwise.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream istream) {

        if(istream == null) {

            if (mDatabase.inTransaction())
                mDatabase.endTransaction();

            return false;
        }

        mDatabase.beginTransaction();

        // Every website row is removed, not only changed ones, so the table ends up holding
        // exactly this response. The delete is undone unless the transaction is marked successful.
        mDatabase.delete("websites",null,null);

        try {

            JsonReader jsonReader = new JsonReader(new InputStreamReader(istream,"UTF-8"));

            jsonReader.beginObject();
            while(jsonReader.hasNext()){

                String name = jsonReader.nextName();

                if(jsonReader.peek() == JsonToken.NULL){
                    jsonReader.skipValue();
                    continue;
                }

                switch (name){
                    case JSON_HAS_ERROR :{
                        // Ending without setTransactionSuccessful rolls back the delete and any
                        // rows already inserted, so the old list survives.
                        if(jsonReader.nextBoolean()) {
                            mDatabase.endTransaction();
                            istream.close();
                            return false;
                        }
                        break;
                    }
                    case JSON_MESSAGE :{
                        // The message is read only to advance the reader; its text is not used.
                        jsonReader.nextString();
                        break;
                    }
                    case JSON_SERVER_DATE:{
                        mLastSyncDateTime = jsonReader.nextString();
                        break;
                    }
                    case JSON_WEBSITE: {
                        parseData(jsonReader);
                        break;
                    }
                    default:
                        jsonReader.skipValue();
                        break;
                }

            }

            jsonReader.endObject();

            istream.close();

            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();

        } catch (Exception e) {

            if(mDatabase.inTransaction())
                mDatabase.endTransaction();

            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private void parseData(JsonReader jsonReader) throws Exception {

        jsonReader.beginArray();

        while(jsonReader.hasNext()){

            // Runs at the first array element, so it uses whatever current_server_date was read
            // before the array.
            if(!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jsonReader.beginObject();

            while(jsonReader.hasNext()){

                String jsonPropName = jsonReader.nextName();

                if(jsonReader.peek() == JsonToken.NULL){
                    jsonReader.skipValue();
                    continue;
                }

                switch (jsonPropName){

                    case JSON_ONLINE_ID:{
                        // id is read as an int; a non-numeric id throws and rolls back the whole
                        // sync.
                        mInsertStatement.bindLong(1,jsonReader.nextInt());
                        break;
                    }
                    case  JSON_COMPANY_ID:{
                        mInsertStatement.bindString(2,jsonReader.nextString());
                        break;
                    }
                    case JSON_WEBSITE_URL :{
                        mInsertStatement.bindString(3,jsonReader.nextString());
                        break;
                    }
                    case JSON_WEBSITE_NAME:{
                        mInsertStatement.bindString(4,jsonReader.nextString());
                        break;
                    }
                    case JSON_IS_ADMIN:{
                        mInsertStatement.bindLong(5,jsonReader.nextInt());
                        break;
                    }
                    case JSON_VALIDITY_START:{
                        mInsertStatement.bindString(6,jsonReader.nextString());
                        break;
                    }
                    case JSON_VALIDITY_END:{
                        mInsertStatement.bindString(7,jsonReader.nextString());
                        break;
                    }

                    default:
                        jsonReader.skipValue();
                        break;
                }

            }

            jsonReader.endObject();

            // clearBindings resets all placeholders to null, so a field missing from the next
            // object is stored as null instead of repeating this one.
            mInsertStatement.execute();
            mInsertStatement.clearBindings();

        }

        jsonReader.endArray();

    }

    /**
     * Column order fixes the placeholder indexes 1 to 7 that parseData binds.
     */
    private String getInsertQuery(){

        return "INSERT OR REPLACE INTO websites (online_id,company_id,url,name,is_admin,validity_start,validity_end)  VALUES (?,?,?,?,?,?,?)";
    }

}

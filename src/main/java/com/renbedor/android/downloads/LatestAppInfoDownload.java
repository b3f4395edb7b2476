/*
 * Handles the response of the latest-app-information download. It walks the top-level JSON object
 * field by field, offers its server date as the sync date, and writes the nested app object into
 * the ota table through a positional insert statement. parseData keeps at most one ota row: when
 * the incoming id is not already stored, it empties the table and inserts the new row, and
 * otherwise it writes nothing. The download date is read in the outer loop and passed into
 * parseData, so it reaches the row only if it appears before the app object in the response.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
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

public class LatestAppInfoDownload extends SyncDownload {
    //params
    private static final String PARAM_USERNAME = "username";
    private static final String PARAM_COMPANY_ID = "company_id";
    private static final String PARAM_PASSWORD = "password";

    //json fields
    private static final String JSON_DATA = "LatestApk";
    private static final String JSON_ARRAY = "Version";
    private static final String JSON_SERVER_DATE = "server_date";
    private static final String JSON_FIELD_DOWNLOAD_DATE = "download_date";

    private static final String JSON_FIELD_ID = "id";
    private static final String JSON_FIELD_NAME = "name";
    private static final String JSON_FIELD_VERSION_NAME = "version_name";
    private static final String JSON_FIELD_DESCRIPTION = "description";
    private static final String JSON_FIELD_RELEASED_DATE = "released_date";
    private static final String JSON_FIELD_UPLOADED_BY = "uploaded_by";

    private Context mContext;
    private SQLiteDatabase mDb;

    /**
     * Credentials are stored encrypted in the "renbedor" preferences and decrypted before being
     * sent; the company id is stored and sent as is.
     */
    public LatestAppInfoDownload(Context context){
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        SharedPreferences settings = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam(PARAM_USERNAME,  AesHelper.decrypt(settings.getString(PARAM_USERNAME, null)));
        setParam(PARAM_PASSWORD,  AesHelper.decrypt(settings.getString(PARAM_PASSWORD, null)));
        setParam(PARAM_COMPANY_ID, settings.getString(PARAM_COMPANY_ID, null));
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        // A null stream counts as a failed download. Any transaction open on the database handle
        // is ended before false is returned, so the handle is not left inside one.
        if (stream == null){
            if (mDb.inTransaction()){mDb.endTransaction();}
            return false;
        }
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            jsonReader.beginObject();
            // Keeps this initial value when the app object arrives before any download_date field,
            // and parseData then binds that initial value to last_download_time.
            String downloadDateTime = "";
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                // JSON nulls are consumed and ignored because nextString would throw on a NULL
                // token, so the matching value is simply left unchanged.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_SERVER_DATE:
                        // A sync date already held keeps priority, and the incoming server_date is
                        // then consumed without being used.
                        if (getSyncDate() == null){
                            setSyncDate(jsonReader.nextString());
                        }else{
                            jsonReader.skipValue();
                        }
                        break;
                    case JSON_FIELD_DOWNLOAD_DATE:
                        downloadDateTime = jsonReader.nextString();
                        break;
                    case JSON_DATA:
                        parseData(jsonReader, downloadDateTime);
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            jsonReader.close();
            stream.close();
            // Success means the response was read to the end, whether or not parseData wrote a
            // row.
            return true;
        }catch (Exception e){
            // Any parse or database error ends an open transaction, records the exception message
            // for the caller and reports failure.
            if (mDb.inTransaction()){mDb.endTransaction();}
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadLatestAppInformations/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.LATEST_APP_INFO.toString();
    }

    /**
     * Reads one JSON object into a freshly compiled insert statement. Each known field is bound to
     * its column position: 1 online_id, 2 name, 3 version_name, 4 description, 5 released_date, 6
     * uploaded_by and 7 last_download_time. id starts at -1, so an object without an id is looked
     * up as online_id -1.
     */
    private void parseData(JsonReader jsonReader, String downloadDateTime) throws Exception{
        int id = -1;
        final SQLiteStatement statement = mDb.compileStatement(getInsertQuery());
        try {
            // Bound before the object is read because the download date comes from the outer
            // response, not from this object.
            statement.bindString(7, downloadDateTime);
            jsonReader.beginObject();
            while (jsonReader.hasNext()){
                String fieldName = jsonReader.nextName();
                // A skipped null leaves its parameter unbound, and SQLite treats an unbound
                // parameter as NULL on execute.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (fieldName){
                    case JSON_FIELD_ID:
                        id = jsonReader.nextInt();
                        statement.bindLong(1, id);
                        break;
                    case JSON_FIELD_NAME:
                        statement.bindString(2, jsonReader.nextString());
                        break;
                    case JSON_FIELD_VERSION_NAME:
                        statement.bindString(3, jsonReader.nextString());
                        break;
                    case JSON_FIELD_DESCRIPTION:
                        statement.bindString(4, jsonReader.nextString());
                        break;
                    case JSON_FIELD_RELEASED_DATE:
                        statement.bindString(5, jsonReader.nextString());
                        break;
                    case JSON_FIELD_UPLOADED_BY:
                        statement.bindString(6, jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                }

            }
            jsonReader.endObject();
            // only one OTA record is kept; replace it when a new version arrives
            if (!isExists(String.valueOf(id))){
                // Example: with stored online_id 7 and incoming id 8 there is no match, so the
                // table is cleared and the new row inserted. With incoming id 7 there is a match,
                // nothing is written, and the old row keeps its last_download_time.
                mDb.delete("ota", null, null);
                statement.execute();
                statement.clearBindings();
            }
        } finally {
            // Closed in finally so the compiled statement is released even when reading the object
            // throws.
            statement.close();
        }

    }

    private boolean isExists(String id){
        // Builds the query by appending the id text to the WHERE clause. Any returned row means
        // that id is already stored, and the cursor is closed before the answer is returned.
        Cursor cursor = mDb.rawQuery("SELECT * FROM ota WHERE online_id=" + id, null);
        boolean isExists = cursor.getCount() > 0;
        cursor.close();
        return isExists;
    }

    private String getInsertQuery(){
        return "INSERT OR REPLACE INTO ota(online_id,name,version_name,description,released_date,uploaded_by,last_download_time) VALUES (?,?,?,?,?,?,?)";
    }
}

/*
 * Fetches information about the latest app release and stores it as the single row of the local
 * ota table, unless a row with the same online id already exists. The constructor registers only
 * the stored credentials with setParam. onDownloadOrUploadComplete records the server date as the
 * sync date if none is set, remembers download_date, and hands the LatestApk object to parseData.
 * parseData binds the release fields, then empties the table and inserts only when the id is new.
 * No transaction is opened, so writes take effect immediately.
 */
package com.renbedor.android.downloads_api;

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

public class LatestAppInfoDownload extends SyncDownload
{
    private Context mContext;
    private SQLiteDatabase mDb;
    private static final String JSON_ARRAY = "Version";
    private static final String JSON_DATA = "LatestApk";
    private static final String JSON_SERVER_DATE = "server_date";
    private static final String JSON_FIELD_ID = "id";
    private static final String JSON_FIELD_NAME = "name";
    private static final String JSON_FIELD_VERSION_NAME = "version_name";
    private static final String JSON_FIELD_DESCRIPTION = "description";
    private static final String JSON_FIELD_RELEASED_DATE = "released_date";
    private static final String JSON_FIELD_UPLOADED_BY = "uploaded_by";
    private static final String JSON_FIELD_DOWNLOAD_DATE = "download_date";
    private static final String PARAM_USERNAME = "username";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_COMPANY_ID = "company_id";

    /**
     * Unlike the other downloads, no last sync time is read or sent; the request carries only
     * credentials.
     */
    public LatestAppInfoDownload(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();

        final SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                "renbedor",Context.MODE_PRIVATE);
        setParam(PARAM_USERNAME, AesHelper.decrypt(sharedPreferences.getString(
                "username", null)));
        setParam(PARAM_PASSWORD, AesHelper.decrypt(sharedPreferences.getString(
                "password", null)));
        setParam(PARAM_COMPANY_ID, sharedPreferences.getString(
                "company_id", null));
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadLatestAppInformations/download";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // This class never begins a transaction, so this branch and the catch only end one already
        // open on the shared connection.
        if (inputStream == null){
            if(mDb.inTransaction()) mDb.endTransaction();
            return false;
        }

        try {
            // parseData binds the value held when it is called. If download_date comes after
            // LatestApk in the response, last_download_time is stored as an empty string.
            String downloadDate = "";
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_SERVER_DATE:
                        // The server date is used only when no sync date is set yet; otherwise the
                        // existing one is kept and this value is skipped.
                        if(getSyncDate() == null) {
                            setSyncDate(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                        break;
                    case JSON_DATA:
                        parseData(reader, downloadDate);
                        break;
                    case JSON_FIELD_DOWNLOAD_DATE:
                        downloadDate = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            reader.close();
            inputStream.close();
            // Returns true even when LatestApk is absent or null and nothing was written.
            return true;
        } catch (Exception e){
            if (mDb.inTransaction()) mDb.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String getName() {
        return SyncDataType.LATEST_APP_INFO.toString();
    }

    /**
     * Binds the fields of one LatestApk object to positions 1 to 6 of a statement compiled for
     * this call. It writes the row only when its id is not yet in ota, and closes the statement
     * before returning.
     */
    private void parseData(JsonReader reader, String downloadDate) throws Exception {
        SQLiteStatement statement = mDb.compileStatement(getInsertQuery());
        // Position 7 is bound before reading, so the download date is set whatever order the
        // object's fields arrive in.
        statement.bindString(7, downloadDate);
        reader.beginObject();
        // If the object has no id, id stays -1 and isExists looks up online_id -1.
        int id = -1;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }
            switch (name) {
                case JSON_FIELD_ID:
                    id = reader.nextInt();
                    statement.bindLong(1, id);
                    break;
                case JSON_FIELD_NAME:
                    statement.bindString(2, reader.nextString());
                    break;
                case JSON_FIELD_VERSION_NAME:
                    statement.bindString(3, reader.nextString());
                    break;
                case JSON_FIELD_DESCRIPTION:
                    statement.bindString(4, reader.nextString());
                    break;
                case JSON_FIELD_RELEASED_DATE:
                    statement.bindString(5, reader.nextString());
                    break;
                case JSON_FIELD_UPLOADED_BY:
                    statement.bindString(6, reader.nextString());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();

        // only the newest release is kept in the table
        if(!isExists(String.valueOf(id))) {
            // Example: ota holds online_id 12 and the server sends 13, so isExists is false, the
            // table is emptied and 13 is inserted. Receiving 12 again changes nothing.
            mDb.delete("ota", null, null);
            statement.execute();
            statement.clearBindings();
        }
        statement.close();
    }

    private boolean isExists(String onlineId) {
        // onlineId comes from String.valueOf of an int, so the query compares online_id with a
        // numeric literal.
        Cursor cursor = mDb.rawQuery("SELECT * FROM ota WHERE online_id=" + onlineId, null);
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        return exist;
    }

    private String getInsertQuery() {
        // The columns map to bind positions 1 to 7, with last_download_time at position 7 holding
        // the download date.
        return "INSERT OR REPLACE INTO ota(online_id,name,version_name,description,released_date,uploaded_by,last_download_time)"
                + " VALUES (?,?,?,?,?,?,?)";
    }
}

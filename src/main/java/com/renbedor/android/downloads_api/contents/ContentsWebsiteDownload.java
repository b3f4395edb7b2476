/*
 * Replaces the websites table with the list returned by the website download endpoint. The
 * constructor puts the stored credentials, the user id and the last sync time into the request
 * parameters, and compiles one insert statement. When the response arrives,
 * onDownloadOrUploadComplete opens a transaction, deletes every website row, and lets parseData
 * insert one row for each object in the "Website" array. The transaction commits only when the
 * whole response parses and has_error is not true; otherwise the old rows are restored.
 */
package com.renbedor.android.downloads_api.contents;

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
    /**
     * Reused for every website row, with bindings cleared after each insert so fields missing from
     * one object become NULL.
     */
    SQLiteStatement mInsertStatement;
    private SQLiteDatabase mDatabase;
    private Context mContext;

    private final String PARAM_USER_ID = "user_id";

    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_MESSAGE = "message";
    private final String JSON_WEBSITE = "Website";

    private final String JSON_DELETED_STATUS = "deleted_status";
    private final String JSON_ONLINE_ID = "id";
    private final String JSON_COMPANY_ID = "company_id";

    private final String JSON_WEBSITE_URL = "url";
    private final String JSON_WEBSITE_NAME = "name";
    private final String JSON_IS_ADMIN = "is_admin";

    private final String JSON_VALIDITY_START = "validity_start";
    private final String JSON_VALIDITY_END = "validity_end";

    private final String JSON_POSITION = "position";

    public ContentsWebsiteDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        String username = AesHelper.decrypt(prefs.getString("username", ""));
        String password = AesHelper.decrypt(prefs.getString("password", ""));

        String companyId = prefs.getString("company_id", "");
        // The user id is stored as an int and sent as its decimal string. It is "0" when no id has
        // been saved.
        String userId = String.valueOf(prefs.getInt("user_id", 0));

        setParam("username", username);
        setParam("password", password);
        setParam("company_id", companyId);
        setParam(PARAM_USER_ID, userId);
        // The same last sync time is given both to setSyncDate and to the last_download_date_time
        // parameter sent to the server.
        String lastSyncTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncTime);
        setParam("last_download_date_time", lastSyncTime);
        mInsertStatement = mDatabase.compileStatement(getInsertQuery());
    }

    @Override
    public String getUrl() {
        return "https://api.contentsync.example/api/DownloadContents/downloadWebsitev2";
    }

    @Override
    public String getName() {
        return SyncDataType.WEBSITE_DOWNLOAD.toString();
    }


    @Override
    public boolean onDownloadOrUploadComplete(InputStream response) {
        if (response != null) {
            // The transaction starts before the delete, so the removal of all rows (null where
            // clause) is undone if parsing later fails.
            mDatabase.beginTransaction();
            mDatabase.delete("websites", null, null);
            try {
                JsonReader jsonReader = new JsonReader(new InputStreamReader(response, "UTF-8"));
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String name = jsonReader.nextName();

                    // A null value is skipped, leaving its column NULL, because nextInt and
                    // nextString throw on JSON null.
                    if (jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.skipValue();
                        continue;
                    }

                    switch (name) {
                        case JSON_WEBSITE:
                            parseData(jsonReader);
                            break;
                        case JSON_HAS_ERROR:
                            // Ending without setTransactionSuccessful rolls back the delete, so
                            // the previous websites stay in place.
                            if (jsonReader.nextBoolean()) {
                                mDatabase.endTransaction();
                                return false;
                            }
                            break;
                        case JSON_MESSAGE:
                            // The message text is read only to advance the reader past it.
                            jsonReader.nextString();
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }

                }
                jsonReader.endObject();
                response.close();
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                return true;
            } catch (Exception e) {
                // Any parse or database error rolls back the delete and inserts, and the error
                // message is handed to the base class.
                if (mDatabase.inTransaction())
                    mDatabase.endTransaction();
                setMessage(e.getMessage());
                e.printStackTrace();
                return false;
            }
        } else {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }
    }

    /**
     * Inserts one row per object in the array. Each field is bound to its column's placeholder in
     * getInsertQuery. The id and is_admin are read with nextInt, so a value that cannot be read as
     * an int throws and aborts the whole sync. For example, "is_admin": 1 is bound as 1 at index
     * 5.
     */
    private void parseData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            jsonReader.beginObject();

            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();

                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_ONLINE_ID:
                        mInsertStatement.bindLong(1, jsonReader.nextInt());
                        break;
                    case JSON_COMPANY_ID:
                        mInsertStatement.bindString(2, jsonReader.nextString());
                        break;
                    case JSON_WEBSITE_URL:
                        mInsertStatement.bindString(3, jsonReader.nextString());
                        break;
                    case JSON_WEBSITE_NAME:
                        mInsertStatement.bindString(4, jsonReader.nextString());
                        break;
                    case JSON_IS_ADMIN:
                        mInsertStatement.bindLong(5, jsonReader.nextInt());
                        break;
                    case JSON_VALIDITY_START:
                        mInsertStatement.bindString(6, jsonReader.nextString());
                        break;
                    case JSON_VALIDITY_END:
                        mInsertStatement.bindString(7, jsonReader.nextString());
                        break;
                    case JSON_POSITION:
                        mInsertStatement.bindString(8, jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
            mInsertStatement.execute();
            mInsertStatement.clearBindings();
        }
        jsonReader.endArray();
    }

    /**
     * Column order here fixes the bind indices in parseData: 1 online_id through 8 position.
     */
    private String getInsertQuery() {
        return "INSERT OR REPLACE INTO websites (" +
                "online_id," +
                "company_id," +
                "url," +
                "name," +
                "is_admin," +
                "validity_start," +
                "validity_end," +
                "position) " +
                " VALUES (?,?,?,?,?,?,?,?)";
    }
}

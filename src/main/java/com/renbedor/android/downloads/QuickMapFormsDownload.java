/*
 * Replaces the local quick_map_forms table with the forms in one server response and advances the
 * sync date only when at least one form arrives. The constructor reads the last sync time through
 * the base class, sets it as the current sync date and sends it as last_download_date_time.
 * onDownloadOrUploadComplete deletes and reinserts inside one transaction that is committed only
 * on a clean parse with has_error not true. The server's last_sync is held in a field and applied
 * by parseData at the first array element, so the order of keys in the response matters. A
 * progress broadcast is sent after each inserted form.
 */
package com.renbedor.android.downloads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class QuickMapFormsDownload extends SyncDownload {

    private static final String JSON_LAST_SYNC = "last_sync";
    private static final String JSON_DATA_OBJECT = "quick_map_forms";
    private static final String JSON_DATA_ARRAY = "quick_map_form";

    private static final String JSON_FORMS_ID = "id";
    private static final String JSON_FORMS_NAME = "form_name";
    private static final String JSON_FORMS_DELETED_STATUS = "deleted_status";
    private static final String JSON_FORMS_IS_REQUIRED = "is_required";

    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Holds the server's last_sync value until parseData sees the first form. It stays null if no
     * last_sync key has been read yet.
     */
    private String mLastSyncDateTime;
    private int mTotalDataCount = 0;
    /**
     * Counts the forms inserted by this instance and is increased before each progress broadcast.
     */
    private int mDataCount = 0;
    /**
     * Makes setSyncDate run at most once per instance, even if the response contains more than one
     * data array.
     */
    private boolean updatedLastSyncDateTime = false;

    public QuickMapFormsDownload(Context context){
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        // The same stored value serves as the fallback sync date and as the request parameter. If
        // no forms arrive, the sync date stays at this value.
        String lastSyncTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncTime);

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)));
        setParam("company_id", sharedPreferences.getString("company_id", null));
        setParam("last_download_date_time", lastSyncTime);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadQuickMap/downloadQuickMapForms_old";
    }

    @Override
    public String getName() {
        return SyncDataType.QUICK_MAP_FORMS.toString();

    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream result) {

        if (result == null){
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();

            return false;
        }

        // The delete shares the transaction with the inserts, so an error or has_error rolls the
        // table back to its previous rows.
        mDatabase.beginTransaction();
        mDatabase.delete("quick_map_forms", null, null);

        try {

            JsonReader jsonReader = new JsonReader(new InputStreamReader(result, "UTF-8"));
            // Lenient mode relaxes the JSON syntax the reader accepts.
            jsonReader.setLenient(true);
            jsonReader.beginObject();

            while(jsonReader.hasNext()){
                String jsonName = jsonReader.nextName();

                // A key with a null value is skipped whatever its name, so a null has_error counts
                // as no error and a null last_sync leaves the held value unchanged.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (jsonName) {
                    case "has_error":
                        if (jsonReader.nextBoolean()) {
                            // Ending without marking success discards the delete and any inserts
                            // made before has_error was read.
                            mDatabase.endTransaction();
                            jsonReader.close();
                            return false;
                        }
                        break;
                    case JSON_LAST_SYNC:
                        // The value is only stored here. It becomes the sync date in parseData,
                        // and only if this key comes before the quick_map_form array.
                        mLastSyncDateTime = jsonReader.nextString();
                        break;
                    case JSON_DATA_ARRAY:
                        parseData(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }

            jsonReader.endObject();
            jsonReader.close();

            // The transaction is marked successful only after the whole object has been read.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();

            return true;

        } catch (Exception e) {
            // Any parse or type error rolls back every change, and the message is passed to
            // setMessage for the caller.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();

            setMessage(e.getMessage());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reads the quick_map_form array and inserts one quick_map_forms row per element. Keys with
     * null values are left out of the row, and unknown keys are skipped.
     */
    private void parseData(JsonReader jsonReader) throws Exception {

        jsonReader.beginArray();

        while(jsonReader.hasNext()){

            // The sync date is only advanced once data has actually been received
            if (!updatedLastSyncDateTime){
                // If last_sync came after the array in the response, mLastSyncDateTime is still
                // null at this point, and null is what gets passed to setSyncDate.
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            ContentValues cv = new ContentValues();

            jsonReader.beginObject();

            while(jsonReader.hasNext()){
                String jsonName = jsonReader.nextName();
                boolean isNull = (jsonReader.peek() == JsonToken.NULL);

                if(isNull){
                    jsonReader.skipValue();
                    continue;
                }

                switch(jsonName){
                    case JSON_FORMS_ID:
                        // The server's id is stored as online_id, which keeps it separate from the
                        // table's own row id.
                        cv.put("online_id", isNull ? null : jsonReader.nextInt());
                        break;
                    case JSON_FORMS_NAME:
                        cv.put("form_name", isNull ? null : jsonReader.nextString());
                        break;
                    case JSON_FORMS_DELETED_STATUS:
                        cv.put("deleted_status", isNull ? null : jsonReader.nextInt());
                        break;
                    case JSON_FORMS_IS_REQUIRED:
                        cv.put("is_required", isNull ? null : jsonReader.nextInt());
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }

            jsonReader.endObject();
            mDatabase.insert("quick_map_forms", null, cv);
            // The pre-increment makes the first form report 1. For example, three forms broadcast
            // 1, 2 and 3 as the running count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Quick Map Forms");
        }

        jsonReader.endArray();

    }
}

/*
 * Replaces the general_settings table with the device settings that apply to the current user
 * group. The constructor opens a transaction and clears the table straight away, so the clear
 * stays pending from construction. Each path of onDownloadOrUploadComplete ends that transaction:
 * it commits after a clean parse and rolls back on a null stream, a has_error of true, or any
 * exception. parseData reads the renbedor_functions array and keeps only elements whose group
 * matches the stored user group or is 0.
 */
package com.renbedor.android.downloads.generalsettings;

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
import java.nio.charset.StandardCharsets;

public class DeviceGeneralSettings extends SyncDownload {

    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_GENERAL_SETTINGS = "renbedor_functions";

    private final String JSON_ID= "id";
    private final String JSON_GROUP_ID = "group_id";
    private final String JSON_SETTINGS = "setting";
    private final String JSON_VALUE = "value";

    private final SQLiteDatabase mDatabase;
    private final SQLiteStatement mStatement;
    private final SharedPreferences mPrefs;

    public DeviceGeneralSettings(Context context){
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        mPrefs = context.getSharedPreferences("renbedor",Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(mPrefs.getString("username",null)));
        setParam("password",AesHelper.decrypt(mPrefs.getString("password",null)));
        setParam("company_id",mPrefs.getString("company_id",null));
        setParam("last_download_date_time", "0000-00-00 00:00:00");
        // The transaction begins before the delete so the clear is rolled back if the download
        // fails; onDownloadOrUploadComplete must be called for it to end.
        mDatabase.beginTransaction();
        mStatement = mDatabase.compileStatement(getInsertQuery());
        mDatabase.delete("general_settings", null, null);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream input) {
        if(null==input) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(input, StandardCharsets.UTF_8));
            jsonReader.beginObject();
            String name;

            while (jsonReader.hasNext())
            {
                name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL)
                {
                    jsonReader.skipValue();
                    continue;
                }
                switch (name)
                {
                    case JSON_HAS_ERROR:
                        boolean hasError = jsonReader.nextBoolean();
                        if (hasError)
                        {
                            // A true has_error rolls back the clear, plus any rows already
                            // inserted if the array came first, and the rest of the response is
                            // not read.
                            mDatabase.endTransaction();
                            return false;
                        }
                        break;
                    case JSON_GENERAL_SETTINGS:
                        parseData(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            // A response without renbedor_functions still commits, which leaves the table empty.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
            return true;
        } catch (Exception e) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    private void parseData(JsonReader jsonReader) throws Exception {
        String name;
        int value;
        jsonReader.beginArray();

        while (jsonReader.hasNext())
        {
            jsonReader.beginObject();
            // -1 marks a missing or null group_id. If user_group_id is also absent from
            // preferences, it defaults to -1 too, so such an element is inserted.
            int groupId = -1;

            while (jsonReader.hasNext())
            {
                name = jsonReader.nextName();

                if (jsonReader.peek() == JsonToken.NULL)
                {
                    jsonReader.skipValue();
                    continue;
                }
                switch (name)
                {
                    case JSON_ID:
                        value = jsonReader.nextInt();
                        mStatement.bindLong(1, value);
                        break;
                    case JSON_GROUP_ID:
                        value = jsonReader.nextInt();
                        groupId = value;
                        mStatement.bindLong(2, value);
                        break;
                    // Both keys bind column 3; if an element has both, the one that comes later
                    // wins.
                    case JSON_SETTINGS:
                    case "function_name":
                        mStatement.bindString(3, jsonReader.nextString());
                        break;
                    case JSON_VALUE:
                        // value is read as an int; a value that is not an integer throws, and the
                        // whole download rolls back.
                        value = jsonReader.nextInt();
                        mStatement.bindLong(4, value);
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
            // Skip the element if the user group is not assigned in the settings
            if (mPrefs.getInt("user_group_id", -1) == groupId  || groupId == 0)
            {
                // INSERT OR REPLACE, so a later element that conflicts on a key replaces an
                // earlier row.
                mStatement.execute();
            }
            // Bindings reset after every element, so a dropped element's values never carry over.
            mStatement.clearBindings();

        }
        jsonReader.endArray();
    }

    @Override
    public String getUrl() {
        return "https://api.tradynamics.com/api/DownloadDeviceSettings/downloadDeviceGeneralSettingsEas";
    }

    @Override
    public String getName() {
        return SyncDataType.SETTINGS.toString();
    }

    private String getInsertQuery()
    {
        return "INSERT OR REPLACE INTO general_settings (online_id,group_id,settings,value) " +
                " VALUES (?,?,?,?)";
    }
}

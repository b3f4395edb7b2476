/*
 * Downloads image retention settings and writes each object of the response's "settings" array as
 * a row of image_retention_setting. The constructor takes the last sync time from getLastSyncTime
 * and uses it as both the sync date and the last_download_date_time parameter. It also adds the
 * decrypted username and password and the company id from the "renbedor" preferences.
 * onDownloadOrUploadComplete opens one transaction around the whole parse, and parseData inserts
 * rows inside it. Rows are therefore committed only when the response object parses completely and
 * has_error is not true.
 */
package com.renbedor.android.downloads.generalsettings;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;

import java.io.InputStream;
import java.io.InputStreamReader;

public class ImageRetentionSettingsDownload extends GeneralSetting {
    /**
     * Writable handle from the shared RenbedorDatabase instance, so any transaction state on it is
     * shared with other users of that handle.
     */
    private SQLiteDatabase mDatabase;
    private Context mContext;

    public ImageRetentionSettingsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        String lastDateTime = getLastSyncTime(mContext);
        setSyncDate(lastDateTime);

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        setParam("username",
                AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password",
                AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id",
                preferences.getString("company_id", null));
        setParam("last_download_date_time", lastDateTime);
    }

    @Override
    public String getUrl() {
        return "https://api.settings-server.example/api/DownloadDeviceSettings/downloadImageRetentionSettings";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream response) {
        boolean result = true;
        // No transaction has begun yet for a null response; the inTransaction check only closes
        // one already open on the shared handle.
        if (response == null) {
            result = false;
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            return result;
        }
        mDatabase.beginTransaction();
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(response, "UTF-8"));

            reader.beginObject();
            while (reader.hasNext()) {

                String name = reader.nextName();
                // JSON nulls are skipped so the typed nextBoolean, nextInt and nextString calls
                // never meet a null token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {

                    case "has_error":
                        // result holds the inverse of has_error. A true flag ends the transaction
                        // without marking it successful, which rolls back any rows from a
                        // "settings" array that came earlier in the same object.
                        result = !reader.nextBoolean();
                        if (!result) {
                            mDatabase.endTransaction();
                            return result;
                        }
                        break;
                    case "settings":
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                }

            }
            reader.endObject();

        } catch (Exception e) {
            // Any parse or database failure ends the transaction uncommitted, keeps the exception
            // message through setMessage and reports failure.
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        // Reached only after the closing brace is read, so partially parsed responses never
        // commit.
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();

        return result;
    }

    /**
     * Expects an array of objects, and each object becomes one row. number_of_days is stored as
     * days and save_in_app as value; missing or null fields are left out of the row. For example,
     * {"id":3,"function_name":"x","number_of_days":30,"save_in_app":1} gives id 3, function_name
     * x, days 30, value 1.
     */
    private void parseData(JsonReader reader) throws Exception {

        reader.beginArray();
        while (reader.hasNext()) {

            ContentValues contentValues = new ContentValues();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case "id":
                        contentValues.put("id", reader.nextInt());
                        break;
                    case "function_name":
                        contentValues.put("function_name", reader.nextString());
                        break;
                    case "number_of_days":
                        contentValues.put("days", reader.nextInt());
                        break;
                    case "save_in_app":
                        contentValues.put("value", reader.nextInt());
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            // CONFLICT_REPLACE lets a row that clashes with an existing one on a unique constraint
            // overwrite it instead of failing the insert.
            mDatabase.insertWithOnConflict("image_retention_setting", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        }
        reader.endArray();
    }

}

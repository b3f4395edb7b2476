/*
 * Downloads the minimum order setting and turns it into a single int preference. The constructor
 * keeps an editor on the "renbedor" preferences and sets the decrypted credentials and company id
 * as request parameters. The response object is read for has_error, status and
 * baof_minimum_amount. Only after the whole object parses without error is minimum_order_baof
 * written.
 */
package com.renbedor.android.downloads.generalsettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.util.AesHelper;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Stores the order minimum in the "renbedor" SharedPreferences instead of the database, so no
 * transaction is involved.
 */
public class MinimumOrderSettings extends GeneralSetting {

    private final static String JSON_HAS_ERROR = "has_error";
    private final static String ERROR_MESSAGE = "error_message";
    private final static String STATUS = "status";
    private final static String BAOF_MINIMUM_AMOUNT = "baof_minimum_amount";

    /**
     * Created once in the constructor and used only after a response parses without error.
     */
    private SharedPreferences.Editor mEditor;

    public MinimumOrderSettings(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mEditor = preferences.edit();
        setParam("user_name", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream response) {
        if (response == null) return false;
        boolean has_error = false;
        // Both default to 0, so a response missing either field stores 0.
        int status = 0, baof_min_amt = 0;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(response, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                // Once has_error is true, the remaining entries are not interpreted.
                if (has_error) {
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_HAS_ERROR:
                        has_error = reader.nextBoolean();
                        break;
                    case ERROR_MESSAGE:
                        // The error message is read and discarded.
                        reader.nextString();
                        break;
                    case STATUS:
                        status = reader.nextInt();
                        break;
                    case BAOF_MINIMUM_AMOUNT:
                        baof_min_amt = reader.nextInt();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();

        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            return false;
        }

        // For example, status 1 with an amount of 500 stores 500, while status 0 with the same
        // amount stores 0. apply() commits the change in memory at once and writes it to disk in
        // the background.
        if (!has_error) {
            // The minimum amount only applies when the setting's status is 1
            mEditor.putInt("minimum_order_baof", status == 1 ? baof_min_amt : 0).apply();
        }

        return !has_error;
    }

    @Override
    public String getUrl() {
        return "https://api.settings-server.example/api/DownloadOldDeviceSettings/downloadMinimumOrderSettings";
    }
}

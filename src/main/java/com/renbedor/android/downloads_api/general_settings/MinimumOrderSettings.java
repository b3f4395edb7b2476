/*
 * Downloads the minimum order amount and its status flag using the stored login values, and saves
 * the effective amount as the integer preference minimum_order_baof. The constructor prepares the
 * request parameters and keeps a preferences editor for later. onDownloadOrUploadComplete gathers
 * status, amount and the error flag from the whole reply into locals and writes only after the
 * loop, so the keys may arrive in any order. No sync date is read or set.
 */
package com.renbedor.android.downloads_api.general_settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.downloads.generalsettings.GeneralSetting;
import com.renbedor.android.util.AesHelper;

import java.io.InputStream;
import java.io.InputStreamReader;

public class MinimumOrderSettings extends GeneralSetting {

    /**
     * This editor is opened in the constructor and is used only after a reply parses without
     * error.
     */
    private SharedPreferences.Editor mEditor;

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String ERROR_MESSAGE = "error_message";
    private static final String STATUS = "status";
    private static final String BAOF_MINIMUM_AMOUNT = "baof_minimum_amount";

    public MinimumOrderSettings(Context context) {
        SharedPreferences loginPref = context.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE);
        mEditor = loginPref.edit();
        //set the params which required in API
        setParam("user_name", AesHelper.decrypt(
                loginPref.getString("username", null)));
        setParam("password", AesHelper.decrypt(
                loginPref.getString("password", null)));
        setParam("company_id", loginPref.getString("company_id", null));
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStreamReader) {
        if (inputStreamReader == null)
            return false;
        boolean hasError = false;
        int status = 0;
        // These stay 0 when their keys are missing or null, so a reply without a status stores 0.
        int baof_minimum_amount = 0;
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStreamReader,
                    "UTF-8"));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                // Once has_error is true, no later entry is parsed. The method ends by returning
                // false without writing the preference.
                if (hasError) {
                    jsonReader.skipValue();
                    continue;
                }
                String name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (name) {
                    case ERROR_MESSAGE:
                        // The error message is read and dropped.
                        jsonReader.nextString();
                        break;
                    case STATUS:
                        status = jsonReader.nextInt();
                        break;
                    case JSON_HAS_ERROR:
                        hasError = jsonReader.nextBoolean();
                        break;
                    case BAOF_MINIMUM_AMOUNT:
                        baof_minimum_amount = jsonReader.nextInt();
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            return false;
        }

        // For example, status 1 with baof_minimum_amount 250 stores 250, while status 0 stores 0
        // whatever the amount. apply writes asynchronously.
        if (!hasError) {
            // the minimum amount only applies when the setting is enabled (status 1)
            mEditor.putInt("minimum_order_baof", status==1?baof_minimum_amount:0).apply();
        }

        return !hasError;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadDeviceSettings/downloadMinimumOrderSettings";
    }
}

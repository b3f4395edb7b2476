/*
 * Sends the stored credentials plus the numeric user_id and streams the JSON reply, saving
 * team_code to preferences the moment it is read. Unlike UserGroupDownload, a has_error of true
 * does not stop parsing: the whole reply is still read, a team code in it is still saved, and only
 * the returned result reflects the error. Other fields of the user object are skipped.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Fetches the user's team code and stores it in the "renbedor" preferences under "team_code".
 */
public class UserTeamDownload extends SyncDownload {

    private static final String JSON_OBJECT_USER = "user";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_OBJECT_USER_FIELD_TEAM_ID = "team_id";
    private static final String JSON_TEAM_CODE = "team_code";
    private static final String PARAM_COMPANY_ID = "company_id";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_USERNAME = "username";
    private static final String PARAM_USER_ID = "user_id";
    private SharedPreferences mPrefs;

    public UserTeamDownload(Context context){
        mPrefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam(PARAM_USERNAME, AesHelper.decrypt(mPrefs.getString("username", null)));
        setParam(PARAM_PASSWORD, AesHelper.decrypt(mPrefs.getString("password", null)));
        setParam(PARAM_COMPANY_ID, mPrefs.getString("company_id", null));
        // user_id is stored as an int, so when it is absent the default 0 is sent as "0".
        setParam(PARAM_USER_ID, String.valueOf(mPrefs.getInt("user_id", 0)));
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        if (stream == null){
            return false;
        }
        boolean hasNoError = true;

        try {
            JsonReader jr = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            jr.beginObject();
            while(jr.hasNext()){

                String name = jr.nextName();


                if (jr.peek() == JsonToken.NULL){
                    jr.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_HAS_ERROR:
                        // Only the flag is recorded here; later entries, including the user
                        // object, are still parsed and saved.
                        hasNoError = !jr.nextBoolean();
                        break;
                    case JSON_OBJECT_USER:
                        jr.beginObject();
                        SharedPreferences.Editor editor = mPrefs.edit();
                        while (jr.hasNext()){

                            String name_user_obj = jr.nextName();

                            if (jr.peek() == JsonToken.NULL){
                                jr.skipValue();
                                continue;
                            }

                            switch (name_user_obj){
                                case JSON_TEAM_CODE:
                                    String teamCode = jr.nextString();
                                    // apply updates the in-memory preferences at once, so the read
                                    // after parsing already sees this value.
                                    editor.putString(JSON_TEAM_CODE, teamCode).apply();
                                    break;

                                default:
                                    jr.skipValue();
                            }
                        }
                        jr.endObject();
                        break;
                    default:
                        jr.skipValue();
                        break;
                }
            }
            jr.endObject();
            jr.close();
            stream.close();

            // Logs the stored team code, or an empty string when none has been saved.
            Log.e(getClass().getSimpleName(), String.valueOf(mPrefs.getString(JSON_TEAM_CODE, "")));

        }catch (Exception e){
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        // False when has_error was true, even though a team code from the same reply may already
        // be stored.
        return hasNoError;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-vendor.example/api/DownloadUserTeam/download";
    }

    @Override
    public String getName() {
        return SyncDataType.USER_TEAM.toString();
    }
}

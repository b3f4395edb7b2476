/*
 * Requests the signed-in user's team from the sync server and stores the returned team_id as an
 * int in shared preferences. The constructor sets the decrypted credentials, company_id and the
 * stored user_id as request parameters. onDownloadOrUploadComplete streams the JSON response,
 * records has_error, and writes team_id from the nested user object. The has_error flag decides
 * only the return value and does not stop parsing, so a team_id sent alongside an error is still
 * saved.
 */
package com.renbedor.android.downloads;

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
 * Fetches the user's team_id and stores it as an int in the "renbedor" preferences under "team_id".
 */
public class UserTeamDownload extends SyncDownload {
    /**
     * The "renbedor" preferences, which supply the credentials and user_id and receive the
     * team_id.
     */
    private SharedPreferences mPrefs;

    /* SPEC */
    private static final String JSON_HAS_ERROR = "has_error";

    private static final String JSON_OBJECT_USER = "user";

    private static final String JSON_OBJECT_USER_FIELD_TEAM_ID = "team_id";

    private static final String PARAM_USER_ID = "user_id";

    private static final String PARAM_USERNAME = "username";

    private static final String PARAM_PASSWORD = "password";

    private static final String PARAM_COMPANY_ID = "company_id";

    /* CONSTRUCTOR */

    /**
     * Public Constructor<br>
     * @param context Application Context
     */
    public UserTeamDownload(Context context) {
        mPrefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam(PARAM_USERNAME, AesHelper.decrypt(mPrefs.getString(PARAM_USERNAME, null)));
        setParam(PARAM_PASSWORD, AesHelper.decrypt(mPrefs.getString(PARAM_PASSWORD, null)));
        setParam(PARAM_COMPANY_ID, mPrefs.getString(PARAM_COMPANY_ID, null));
        // user_id is stored as an int. If it is absent, the default 0 is sent as the string "0".
        setParam(PARAM_USER_ID, String.valueOf(mPrefs.getInt(PARAM_USER_ID,0)));
    }

    /**
     * Callback interface, when download is complete, this method will be called.
     * Handler must be implemented at this method.
     * return true if the handler succeeded
     * return false if handler failed
     * */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream in) {
        // A missing response body is reported as failure, and nothing is written.
        if (in == null) {
            return false;
        }

        boolean hasError = false;

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));

            reader.beginObject();
            while (reader.hasNext()) {
                String nodeName = reader.nextName();
                int resId = -1;

                // Null members are skipped, which leaves any previously stored team_id in place.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch(nodeName) {
                    case JSON_HAS_ERROR:
                        resId = 0;
                        break;
                    case JSON_OBJECT_USER:
                        resId = 1;
                        break;
                }

                switch (resId) {
                    case 0:
                        // The flag is only remembered here, and parsing continues through the rest
                        // of the envelope.
                        hasError = reader.nextBoolean();
                        break;
                    case 1:
                        reader.beginObject();
                        // The editor is created only when a user object is present. Members of
                        // user other than team_id are passed to skipValue.
                        SharedPreferences.Editor editor = mPrefs.edit();
                        while (reader.hasNext()) {
                            String nestedNodeName = reader.nextName();
                            int nestedResId = -1;

                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                                continue;
                            }

                            switch(nestedNodeName) {
                                case JSON_OBJECT_USER_FIELD_TEAM_ID:
                                    nestedResId = 0;
                                    break;
                            }

                            switch (nestedResId) {
                                case 0:
                                    // nextInt requires an integer, so a value such as 3.5 throws
                                    // and makes the method return false. The int is saved under
                                    // team_id and written asynchronously by apply.
                                    String currentId = String.valueOf(reader.nextInt());
                                    editor.putInt(JSON_OBJECT_USER_FIELD_TEAM_ID, Integer.parseInt(currentId)).apply();
                                    break;
                                default:
                                    reader.skipValue();
                                    break;
                            }
                        }
                        reader.endObject();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            reader.close();
            in.close();

            // Logs the team_id now held in preferences, which is 0 if none has ever been stored.
            Log.e(getClass().getSimpleName(), String.valueOf(mPrefs.getInt(JSON_OBJECT_USER_FIELD_TEAM_ID, 0)));
        } catch (Exception e) {
            // A parse, I/O or preference error records its message through setMessage and returns
            // false.
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        // Returns false if has_error was true, even though any team_id in the same response has
        // already been stored.
        return !hasError;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadUserTeam/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.USER_TEAM.toString();
    }
}

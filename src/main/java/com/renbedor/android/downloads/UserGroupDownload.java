/*
 * Requests the signed-in user's group from the sync server and stores the returned user_group_id
 * in shared preferences. The constructor decrypts the stored username and password and sets them,
 * together with company_id, as request parameters. onDownloadOrUploadComplete then streams the
 * JSON response: it returns false as soon as has_error is true, and otherwise walks the nested
 * user object and saves user_group_id as an int. No database is touched.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Fetches the user's user_group_id and stores it as an int in the "renbedor" preferences under
 * "user_group_id".
 */
@Deprecated
public class UserGroupDownload extends SyncDownload {
    /**
     * The "renbedor" preferences, read for credentials in the constructor and written with the
     * group id on completion.
     */
    private SharedPreferences mPrefs;

    /* SPEC */
    private static final String JSON_HAS_ERROR = "has_error";

    private static final String JSON_OBJECT_USER = "user";

    private static final String JSON_OBJECT_USER_FIELD_USER_GROUP_ID = "user_group_id";

    private static final String PARAM_USERNAME = "username";

    private static final String PARAM_PASSWORD = "password";

    private static final String PARAM_COMPANY_ID = "company_id";

    /* CONSTRUCTOR */

    /**
     * Public Constructor<br>
     * @param context Application Context
     */
    public UserGroupDownload(Context context) {
        mPrefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // The stored values are decrypted before being sent. The company id is sent as stored.
        setParam(PARAM_USERNAME, AesHelper.decrypt(mPrefs.getString(PARAM_USERNAME, null)));
        setParam(PARAM_PASSWORD, AesHelper.decrypt(mPrefs.getString(PARAM_PASSWORD, null)));
        setParam(PARAM_COMPANY_ID, mPrefs.getString(PARAM_COMPANY_ID, null));
    }

    /**
     * Callback interface, when download is complete, this method will be called.
     * Handler must be implemented at this method.
     * return true if the handler succeeded
     * return false if handler failed
     * */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream in) {
        // Without a response body there is nothing to store, so the download is reported as
        // failed.
        if (in == null) {
            return false;
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));

            reader.beginObject();
            while (reader.hasNext()) {
                String nodeName = reader.nextName();
                int resId = -1;

                // Null members are consumed and ignored, so a null user object leaves the stored
                // group id unchanged.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                // Only has_error and user are handled. Any other top-level member gets index -1
                // and is skipped.
                switch(nodeName) {
                    case JSON_HAS_ERROR:
                        resId = 0;
                        break;
                    case JSON_OBJECT_USER:
                        resId = 1;
                        break;
                }

                switch(resId) {
                    case 0:
                        // A true has_error returns false immediately, so a user object that
                        // follows it is never read.
                        if (reader.nextBoolean()) {
                            //has error, stop importing
                            return false;
                        }
                        break;
                    case 1:
                        reader.beginObject();
                        // An editor is opened only when the user object is present. Members of
                        // user other than user_group_id are skipped.
                        SharedPreferences.Editor editor = mPrefs.edit();
                        while (reader.hasNext()) {
                            String nestedNodeName = reader.nextName();
                            int nestedResId = -1;

                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                                continue;
                            }

                            switch (nestedNodeName) {
                                case JSON_OBJECT_USER_FIELD_USER_GROUP_ID:
                                    nestedResId = 0;
                                    break;
                            }

                            switch(nestedResId) {
                                case 0:
                                    // nextString also accepts a JSON number, so both "12" and 12
                                    // are stored as the int 12. A non-integer value throws
                                    // NumberFormatException, which the outer catch turns into
                                    // false.
                                    String userGroupId = reader.nextString();
                                    editor.putInt(JSON_OBJECT_USER_FIELD_USER_GROUP_ID,
                                            Integer.parseInt(userGroupId)).apply();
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
        } catch (Exception e) {
            // Parse errors, I/O errors and number-format errors all end here. The exception
            // message is recorded through setMessage and false is returned.
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }


        // Reached when the whole envelope parsed without has_error being true, whether or not
        // user_group_id was present.
        return true;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadUserGroup/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.USER_GROUP.toString();
    }
}

/*
 * Streams the JSON reply and writes each group field to preferences the moment it is read, so
 * nothing is kept in the object itself. The constructor only fills request parameters from stored
 * credentials; onDownloadOrUploadComplete returns true unless the stream is null, has_error is
 * true, or parsing throws.
 */
package com.renbedor.android.downloads_api;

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
 * Fetches the signed-in user's group and stores its id and code in the "renbedor" preferences.
 */
public class UserGroupDownload extends SyncDownload {

    private static final String JSON_OBJECT_USER = "user";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_OBJECT_USER_FIELD_USER_GROUP_ID = "user_group_id";
    private static final String JSON_OBJECT_USER_FIELD_USER_GROUP_CODE = "user_group_code";
    private static final String PARAM_COMPANY_ID = "company_id";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_USERNAME = "username";
    private SharedPreferences mPrefs;

    public UserGroupDownload(Context context){
        // mPrefs is assigned inside this expression so that the following lines can reuse it;
        // username and password are decrypted before sending, while company_id is sent as stored.
        setParam(PARAM_USERNAME, AesHelper.decrypt((mPrefs = context.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE)).getString("username", null)));
        setParam(PARAM_PASSWORD, AesHelper.decrypt(mPrefs.getString("password", null)));
        setParam(PARAM_COMPANY_ID, mPrefs.getString("company_id", null));
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        if (stream == null){
            return false;
        }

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
                        // Returns false at once, yet group fields read earlier in the same reply
                        // stay saved, because each one is applied on its own.
                        if (jr.nextBoolean()) {
                            return false;
                        }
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

                                case JSON_OBJECT_USER_FIELD_USER_GROUP_ID:
                                    // The id arrives as a JSON string and is stored as an int; a
                                    // non-numeric value throws NumberFormatException, which the
                                    // catch turns into a false result carrying its message.
                                    int user_group_id = Integer.parseInt(jr.nextString());
                                    editor.putInt(JSON_OBJECT_USER_FIELD_USER_GROUP_ID, user_group_id).apply();
                                    break;

                                case JSON_OBJECT_USER_FIELD_USER_GROUP_CODE:
                                    String user_group_code = jr.nextString();
                                    editor.putString(JSON_OBJECT_USER_FIELD_USER_GROUP_CODE, user_group_code).apply();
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

        }catch (Exception e){
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        // A reply without a user object also returns true and leaves the stored group values as
        // they were.
        return true;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-vendor.example/api/DownloadUserGroup/download";
    }

    @Override
    public String getName() {
        return SyncDataType.USER_GROUP.toString();
    }
}

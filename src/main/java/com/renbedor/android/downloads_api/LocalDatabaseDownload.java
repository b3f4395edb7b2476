/*
 * Asks the server for two URLs and overwrites the app's SQLite file and its renbedor preferences
 * file with the files they point to. onDownloadOrUploadComplete reads the whole response as text
 * and stops, using the response as the message, if has_error is true. It then downloads the
 * database before the preferences file. The && means the preferences are fetched only after the
 * database copy succeeded.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.OkHttpClientSingleton;
import com.renbedor.android.util.SyncDownload;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Replaces the app's local SQLite database file and its "renbedor" preferences file with copies
 * from URLs the server returns.
 */
public class LocalDatabaseDownload extends SyncDownload
{
    private Context mContext;
    private static final String JSON_DATABASE_URL = "database_url";
    private static final String JSON_SHARED_PREFS_URL = "shared_prefs_url";
    private static final String HAS_ERROR = "has_error";

    public LocalDatabaseDownload(Context context) {
        mContext = context;

        final SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(sharedPreferences.getString(
                "username", null)));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString(
                "password", null)));
        setParam("company_id", sharedPreferences.getString(
                "company_id", null));
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadUserLocalDatabase/download";
    }

    @Override
    public String getName() {
        return "Local Database Download";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {

        // The body is read into one string and parsed with org.json. A missing has_error,
        // database_url or shared_prefs_url key throws JSONException and ends in the catch.
        String output = makeReadableStringData(inputStream);

        try{
            JSONObject object = new JSONObject(output);
            if(object.getBoolean(HAS_ERROR)){
                // The entire response text becomes the message, not just one field.
                setMessage(output);
                return false;
            }

            return downloadLocalDatabase(object.getString(JSON_DATABASE_URL)) &&
                    downloadSharedPrefs(object.getString(JSON_SHARED_PREFS_URL));
        } catch (Exception e){
            e.printStackTrace();
            setMessage(e.toString());
            return false;
        }
    }
    /**
     * Fetches url with the shared OkHttp client and writes the body to databases/RenbedorDb.sqlite
     * under the app's data directory. It returns false on a non-2xx response, a null body, or an
     * old file that cannot be deleted, and throws IOException on network or write errors.
     */
    private boolean downloadLocalDatabase(String url) throws IOException {
        // try-with-resources closes the response, and with it the body, on every return or
        // exception.
        try (Response response = OkHttpClientSingleton.getInstance(url).newCall(new Request.Builder()
                .url(url)
                .build())
                .execute()) {
        if (response.isSuccessful()){
            if (response.body() != null){
                File localDatabase = new File(mContext.getFilesDir().getParent() + "/databases/RenbedorDb.sqlite");
                // The old file must be removed first; if deletion fails, nothing is written and
                // false is returned.
                if(localDatabase.exists()){
                    if(!localDatabase.delete()) return false;
                }

                // FileOutputStream creates the file, and the try closes it even if the copy
                // throws.
                try (OutputStream outputStream = new FileOutputStream(localDatabase)) {
                    InputStream inputStream = response.body().byteStream();
                    // ByteStreams.copy reads the body until end of stream.
                    ByteStreams.copy(inputStream, outputStream);
                    outputStream.flush();
                    inputStream.close();
                }
                return true;
            } else return false;
        } else return false;
        }
    }

    /**
     * Follows the same steps as downloadLocalDatabase, but writes to the preferences file instead
     * of the database.
     */
    private boolean downloadSharedPrefs(String url) throws IOException{
        try (Response response = OkHttpClientSingleton.getInstance(url).newCall(new Request.Builder()
                .url(url)
                .build())
                .execute()) {
        if (response.isSuccessful()){
            if (response.body() != null){
                // getSharedPreferences("renbedor") is backed by shared_prefs/renbedor.xml, so this
                // replaces the file that the credentials are read from.
                File sharedPrefsFile = new File(mContext.getFilesDir().getParent() + "/shared_prefs/renbedor.xml");
                if(sharedPrefsFile.exists()){
                    // If the old preferences file cannot be deleted, false is returned and the
                    // database copy made just before stays in place.
                    if (!sharedPrefsFile.delete()) return false;
                }

                try (OutputStream outputStream = new FileOutputStream(sharedPrefsFile)) {
                    InputStream inputStream = response.body().byteStream();
                    ByteStreams.copy(inputStream, outputStream);
                    outputStream.flush();
                    inputStream.close();
                }
                return true;
            } else return false;
        } else return false;
        }
    }
}

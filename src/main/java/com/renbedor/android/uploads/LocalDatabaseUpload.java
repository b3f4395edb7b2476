/*
 * Backs up the app's SQLite database and shared preferences to files and uploads both in one
 * multipart request together with the credentials. The constructor prepares the request at once,
 * and hasDataToUpload reports whether both backup files existed. status turns the bytes written
 * into progress broadcasts, and onDownloadOrUploadComplete checks the server's reply and sends one
 * last full-progress broadcast on success.
 */
package com.renbedor.android.uploads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.FileUtils;
import com.renbedor.android.util.SyncLocalDatabaseUpload;

import java.io.File;
import java.io.InputStream;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class LocalDatabaseUpload extends SyncLocalDatabaseUpload {

    private final static String PARAM_DB             = "local_sqlite_database";
    private final static String PARAM_SHARED_PREF    = "local_shared_pref";
    private final static String PARAM_DB_NAME        = "db_name";
    private final static String PARAM_SHARED_PREF_NAME = "shared_pref_name";

    private final Context mContext;
    private final String mCompanyId;
    private final String mUserName;
    private final String mPassword;
    private final boolean mHasItemToUpload;

    /**
     * -1 means no total is known yet; the first status call sets it.
     */
    private long mTotalFileSize = -1;

    public LocalDatabaseUpload(Context context) {
        mContext = context;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mCompanyId  = sharedPreferences.getString("company_id", null);
        mUserName   = AesHelper.decrypt(sharedPreferences.getString("username",null));
        mPassword   = AesHelper.decrypt(sharedPreferences.getString("password",null));
        mHasItemToUpload = setupUploader();
    }

    @Override
    public boolean hasDataToUpload() {
        return mHasItemToUpload;
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/UploadUserLocalDatabase/upload";
    }

    @Override
    public String getName() {
        return "Local Database Upload";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if(inputStream != null){
            String response = makeReadableStringData(inputStream);
            try{
                JSONObject jsonObject = new JSONObject(response);
                boolean hasError = jsonObject.getBoolean("has_error");
                if(hasError){
                    setMessage(response);
                    return false;
                }else{
                    // A successful reply must also contain S3_DL_URL; if it is missing, the read
                    // throws and the upload is reported as failed.
                    Log.v("TEST", jsonObject.getString("S3_DL_URL"));
                }
            }catch(Exception ex){
                setMessage(response);
                setMessage(ex.toString());
                return false;
            }
        }else{
            // A missing response counts as success only when no backup files were prepared.
            return !hasDataToUpload();
        }
        // Equal current and total values show the bar as complete.
        sendProgressUpdateBroadcast(mContext, (int) mTotalFileSize, (int) mTotalFileSize, "Uploading Local Database");
        return true;
    }

    @Override
    public boolean status(long bytesWritten, long contentLength) {
        // The total is captured once, from the first contentLength plus one. For example, a
        // contentLength of 999 gives 1000, so the last chunk shows 999 of 1000 until the
        // completion broadcast fills the bar.
        if(mTotalFileSize == -1){
            mTotalFileSize = (int) contentLength + 1;
        }
        sendProgressUpdateBroadcast(mContext, (int) bytesWritten,
                (int) mTotalFileSize, "Uploading Local Database. Please wait patiently.");
        return false;
    }

    private boolean setupUploader(){
        resetData();
        // The backups are written first and the File handles fetched afterwards. The upload is
        // prepared only if both files exist, and otherwise no parameters are added.
        FileUtils.backupDatabase(mContext);
        FileUtils.backupSharedPreferences(mContext);
        File databaseFile     = FileUtils.backupDatabaseFile(mContext);
        File sharedPrefFile   = FileUtils.backupSharedPreferencesFile(mContext);
        if(databaseFile.exists() && sharedPrefFile.exists()){
            // Both names combine the company id with the current date and time. Each name is used
            // as the part's file name and is also posted as its own field.
            String database   = mCompanyId + "_database_"+DateTimeUtils.getDateTime();
            String sharedPref = mCompanyId + "_shared_prefs_" + DateTimeUtils.getDateTime();
            addUploadData("username",mUserName);
            addUploadData("company_id", mCompanyId);
            addUploadData("password",mPassword);
            // The files are attached with no media type.
            addUploadData(PARAM_DB, database, RequestBody.create(null, databaseFile));
            addUploadData(PARAM_DB_NAME,database);
            addUploadData(PARAM_SHARED_PREF, sharedPref, RequestBody.create(null, sharedPrefFile));
            addUploadData(PARAM_SHARED_PREF_NAME,sharedPref);
            return true;
        }
        return false;
    }
}

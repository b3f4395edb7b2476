/*
 * Sends the app's installed version name and the stored last-download time, along with the user's
 * credentials, in a single request. All fields are set in the constructor, and hasDataToUpload
 * always reports true. onDownloadOrUploadComplete only checks the reply's has_error flag and
 * writes nothing locally.
 */
package com.renbedor.android.uploads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;

import org.json.JSONObject;

public class UserApkVersionUploader extends SyncUpload {

    private final static String PARAM_APK_VERSION = "apk_version";
    private final static String PARAM_APK_DOWNLOADED_DATE = "apk_downloaded_date";

    public UserApkVersionUploader(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("renbedor",Context.MODE_PRIVATE);
        addUploadData("user_name", AesHelper.decrypt(prefs.getString("username", null)));
        addUploadData("password", AesHelper.decrypt(prefs.getString("password", null)));
        addUploadData("company_id", prefs.getString("company_id",null));
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
            e.printStackTrace();
        }
        addUploadData(PARAM_APK_VERSION, versionName);
        // When no last-download time is stored, the literal text "error" is sent in its place.
        addUploadData(PARAM_APK_DOWNLOADED_DATE, prefs.getString("app_latest_last_download_time","error"));
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inReader) {
        // With no stream, the result follows the base class's hasError state.
        if (inReader == null)
            return !hasError();
        String data = makeReadableStringData(inReader);
        try {
            JSONObject json = new JSONObject(data);
            // A has_error reply reports the whole raw response. A reply that isn't JSON or lacks
            // has_error falls to the catch and also returns false.
            if (json.getBoolean("has_error")) {
                setMessage(data);
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(data);
        }
        return false;
    }

    @Override
    public String getUrl() {
        return "https://api.sync.example/api/UploadUserApkVersion/upload";
    }

    @Override
    public String getName() {
        return SyncDataType.APK_VERSION.toString();
    }

    @Override
    public boolean hasDataToUpload() {
        // Always true: there is no local pending state to check.
        return true;
    }

}

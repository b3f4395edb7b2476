/*
 * Builds the request that downloads teams page by page, sending decrypted credentials, the company
 * id and the last sync time as upload fields. Page 0 uses the base URL, and a positive page number
 * adds a suffix, so page 2 requests the base URL followed by /page:2. When the call completes, the
 * raw response text is kept as the message for the caller to parse.
 */
package com.renbedor.android.field_coaching.online_team_user;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;

public class TeamDownload extends SyncUpload {

    private final String TAG = this.getClass().getSimpleName();

    private Context mContext;
    private  String url = "https://api.fieldsync.example/api/DownloadFieldCoaching/downloadTeams";
    private int pageNumber;

    protected TeamDownload(Context context, int pageNumber) {
        mContext = context;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Credentials are stored encrypted in the "renbedor" preferences and are decrypted before
        // being sent.
        addUploadData("username", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        addUploadData("password", AesHelper.decrypt(sharedPreferences.getString("password", null)));
        addUploadData("company_id", sharedPreferences.getString("company_id", null));
        addUploadData("last_download_date_time", getLastSyncTime(mContext));
        if(pageNumber > 0) {
            this.url += "/page:"+pageNumber;
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getName() {
        return "team";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // Returning false reports a failed download, which TeamsActivity turns into an empty
        // response.
        if(inputStream == null) {
            return false;
        }

        setMessage(makeReadableStringData(inputStream));
        return true;
    }

    @Override
    public boolean hasDataToUpload() {
        return true;
    }
}

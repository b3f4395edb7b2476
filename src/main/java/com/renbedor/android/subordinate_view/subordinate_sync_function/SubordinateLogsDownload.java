/*
 * Builds the visit-log download request for one subordinate and keeps the server reply as text.
 * The constructor queues form fields: the credentials held in the renbedor preferences, the
 * current date from DateTimeUtils and the subordinate's online id. The request has no page, column
 * or search field. getUrl gives the fixed endpoint, and onDownloadOrUploadComplete stores the
 * reply text for SubordinateBaseDownload to parse.
 */
package com.renbedor.android.subordinate_view.subordinate_sync_function;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbedor.android.subordinate_view.SubordinateTeamObject;
import com.renbedor.android.subordinate_view.SubordinateUserObject;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;

public class SubordinateLogsDownload extends SyncUpload{

    private final String URL = "https://api.fieldsales.example/api/DownloadSubordinate/downloadVisitLogs";

    SubordinateTeamObject mTeamObject;
    SubordinateUserObject mUserTeam;

    protected SubordinateLogsDownload(Context context, SubordinateTeamObject teamObject, SubordinateUserObject userObject) {

        mTeamObject = teamObject;
        mUserTeam = userObject;

        SharedPreferences sp = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // Both stored values pass through AesHelper.decrypt before being queued; a missing
        // preference is read as null.
        addUploadData("username",     AesHelper.decrypt(sp.getString("username", null)));
        addUploadData("password",     AesHelper.decrypt(sp.getString("password", null)));
        addUploadData("company_id",   sp.getString("company_id", null));
        addUploadData("date",         DateTimeUtils.getDate());
        // Reads mUserTeam right away, so the user object must be non-null when the task starts.
        addUploadData("subordinate_id",     String.valueOf(mUserTeam.onlineId));

    }

    @Override
    public String getUrl() {
        return URL;
    }

    @Override
    public String getName() {
        return "VISIT LOGS DOWNLOAD";
    }

    @Override
    public boolean hasDataToUpload() {
        return true;
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream marks the download as failed and leaves the message unset.
        if (inputStream == null) return false;

        setMessage(makeReadableStringData(inputStream));
        return true;

    }
}

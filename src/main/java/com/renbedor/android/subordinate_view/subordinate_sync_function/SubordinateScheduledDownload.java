/*
 * Builds the assigned-schedule download for one subordinate and keeps the server reply as text.
 * The constructor queues the credentials from the renbedor preferences, the current date, the
 * subordinate's online id and username, and the column and search filter. It also adds a type
 * field chosen by UrlHelper and appends a page suffix when asked. SubordinateBaseDownload fetches
 * getUrl, then parses whatever onDownloadOrUploadComplete stored.
 */
package com.renbedor.android.subordinate_view.subordinate_sync_function;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.subordinate_view.SubordinateTeamObject;
import com.renbedor.android.subordinate_view.SubordinateUserObject;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncUpload;
import com.renbedor.android.util.UrlHelper;

import java.io.InputStream;

public class SubordinateScheduledDownload extends SyncUpload {

    /**
     * Field names for this request; the date key matches the literal date field queued in the
     * constructor.
     */
    private static final String PARAM_DATE_FROM = "date";
    private static final String PARAM_SUBORDINATE = "subordinate_id";
    private static final String PARAM_SUBORDINATE_USERNAME = "subordinate_username";
    private static final String PARAM_COLUMN_NAME = "column_name";
    private static final String PARAM_SEARCH_VALUE = "search_value";
    private static final String PARAM_DOWNLOAD_TYPE = "type";

    /**
     * Not final because the constructor may append the page suffix.
     */
    private String URL = "https://api.fieldsales.example/api/DownloadSubordinate/downloadSchedule2";

    SubordinateTeamObject mTeamObject;
    SubordinateUserObject mUserTeam;

    protected SubordinateScheduledDownload(Context context, SubordinateTeamObject teamObject, SubordinateUserObject userObject, int pageNumber, String columnName, String searchValue) {

        mTeamObject = teamObject;
        mUserTeam = userObject;

        SharedPreferences sp = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        addUploadData("username",     AesHelper.decrypt(sp.getString("username", null)));
        addUploadData("password",     AesHelper.decrypt(sp.getString("password", null)));
        addUploadData("company_id",   sp.getString("company_id", null));
        addUploadData("date",         DateTimeUtils.getDate());
        addUploadData(PARAM_SUBORDINATE,     String.valueOf(mUserTeam.onlineId));
        // Unlike the other two subordinate downloads, this one also sends the subordinate's
        // username.
        addUploadData(PARAM_SUBORDINATE_USERNAME, mUserTeam.username);
        addUploadData(PARAM_COLUMN_NAME,  columnName);
        addUploadData(PARAM_SEARCH_VALUE, searchValue);
        // The type field is v3 when UrlHelper.linkToNewDatabase returns true for
        // ASSIGNED_TEAM_DOWNLOAD, otherwise v2.
        addUploadData(PARAM_DOWNLOAD_TYPE, UrlHelper.linkToNewDatabase(context, SyncDataType.ASSIGNED_TEAM_DOWNLOAD.toString()) ? "v3" : "v2");

        // Example: page 3 gives the endpoint followed by /page:3; page 0 or below leaves the
        // endpoint unchanged.
        if (pageNumber > 0)
            URL = URL + "/" + "page:" + pageNumber;
    }

    @Override
    public String getUrl() {
        return URL;
    }

    @Override
    public String getName() {
        return "Schedules Download";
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

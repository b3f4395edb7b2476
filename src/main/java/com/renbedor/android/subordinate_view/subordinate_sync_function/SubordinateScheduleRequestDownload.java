/*
 * Builds the requested-schedule download for one subordinate and keeps the server reply as text.
 * The constructor queues the credentials from the renbedor preferences, the current date, the
 * subordinate's online id and the column and search filter. For a page above zero it also appends
 * a page suffix to the endpoint. SubordinateBaseDownload then reads the endpoint through getUrl.
 * After the request, onDownloadOrUploadComplete stores the reply for parsing.
 */
package com.renbedor.android.subordinate_view.subordinate_sync_function;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.subordinate_view.SubordinateTeamObject;
import com.renbedor.android.subordinate_view.SubordinateUserObject;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;

public class SubordinateScheduleRequestDownload extends SyncUpload {

    /**
     * Not final because the constructor may append the page suffix once.
     */
    private String URL = "https://api.fieldsales.example/api/DownloadSubordinate/downloadRequestedSchedule";
    private final Context mContext;
    private final SQLiteDatabase mDatabase;

    SubordinateTeamObject mTeamObject;
    SubordinateUserObject mUserTeam;

    protected SubordinateScheduleRequestDownload(Context context, SubordinateTeamObject teamObject, SubordinateUserObject userObject, int page, String columnName, String searchValue) {
        mContext = context;

        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(context);
        mDatabase = renbedorDatabase.getWritableDatabase();

        mTeamObject = teamObject;
        mUserTeam = userObject;

        // Credentials come from the same renbedor preferences as the other subordinate downloads
        // and are decrypted before being queued.
        SharedPreferences sp = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        addUploadData("username",     AesHelper.decrypt(sp.getString("username", null)));
        addUploadData("password",     AesHelper.decrypt(sp.getString("password", null)));
        addUploadData("company_id",   sp.getString("company_id", null));
        addUploadData("date",         DateTimeUtils.getDate());
        addUploadData("subordinate_id",     String.valueOf(mUserTeam.onlineId));
        // Column and search value are sent as given; empty strings are still queued as fields.
        addUploadData("column_name",  columnName);
        addUploadData("search_value", searchValue);

        // Example: page 2 gives the endpoint followed by /page:2; page 0 or below requests the
        // endpoint as is.
        if (page > 0)
            URL = URL + "/" + "page:" + page;
    }

    @Override
    public String getUrl() {
        return URL;
    }

    @Override
    public String getName() {
        return "REQUEST SCHEDULED LIST";
    }

    @Override
    public boolean hasDataToUpload() {
        return true;
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream marks the download as failed, so no message is stored.
        if (inputStream == null) return false;

        setMessage(makeReadableStringData(inputStream));

        return true;
    }
}

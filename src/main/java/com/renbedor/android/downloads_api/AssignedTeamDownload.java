/*
 * Replaces the local assigned_teams rows with the teams in a single response, each tagged with the
 * mobile number sent at the top level of that response. The constructor loads the stored
 * credentials as request parameters and compiles a five-column insert. onDownloadOrUploadComplete
 * opens a transaction, clears the table and walks the top-level keys. parseData binds each team's
 * fields into the shared statement and then either executes it or deletes the row by id. The
 * server date is handed to setSyncDate once, when the first team is handled.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Downloads the user's teams in one request. The old teams are deleted and the new ones written in
 * one transaction, which commits only a successful response.
 */
public class AssignedTeamDownload extends SyncDownload {

    private Context mContext;
    private SQLiteDatabase mDatabase;
    private final String TAG = getClass().getSimpleName();
    /**
     * Reused for every team; parameters bound by parseData persist until clearBindings is called.
     */
    SQLiteStatement mInsertStatement;
    private String mLastSyncDateTime;
    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_TEAMS = "Teams";
    private final String JSON_MOBILE_NUMBER = "mobile_number";
    private final String JSON_ONLINE_ID = "id";
    private final String JSON_CODE = "code";
    private final String JSON_NAME = "name";
    private final String JSON_MEMBERS = "members";
    private static final String SERVER_DATE = "current_server_date";
    private final String JSON_DELETED = "deleted";
    /**
     * Filled from mobile_number and bound into every team inserted after it is read; teams parsed
     * before that key is reached get the initial value.
     */
    private String leadMobileNumber = "";
    /**
     * Set on the first team, so the server date is recorded only once per instance.
     */
    private boolean updatedLastSyncDateTime = false;

    public AssignedTeamDownload(Context c) {
        mContext = c;
        mDatabase = RenbedorDatabase.getInstance(c).getWritableDatabase();

        // The stored time is recorded as the sync date, but the request sends the fixed
        // last_download_date_time below instead of it.
        setSyncDate(getLastSyncTime(mContext));
        SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Credentials are stored encrypted and decrypted before sending; the company id is passed
        // through unchanged.
        setParam("username", AesHelper.decrypt(sp.getString("username", null)));
        setParam("password", AesHelper.decrypt(sp.getString("password", null)));
        setParam("company_id", sp.getString("company_id", null));
        setParam("last_download_date_time", "0000-00-00 00:00:00");
        mInsertStatement = mDatabase.compileStatement(getInsertQuery());
    }

    @Override
    public String getUrl() {
        return "https://api.vendor.example/api/DownloadAssignedUser/download_team";
    }

    @Override
    public String getName() {
        return SyncDataType.ASSIGNED_TEAM_DOWNLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // With no stream, any open transaction is ended without success and failure is reported.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }
        try {
            // The table is emptied inside the transaction, so a failed download keeps the old teams.
            mDatabase.beginTransaction();
            mDatabase.delete("assigned_teams", null, null);
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();

            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    // Rows inserted before the error flag was read are rolled back with the delete.
                    case JSON_HAS_ERROR:
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                        } else if (reader.nextBoolean()) {
                            // The reader is closed before this early return; the normal path below
                            // closes only the input stream.
                            reader.close();
                            mDatabase.endTransaction();
                            return false;
                        }
                        break;
                    case JSON_TEAMS:
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                        } else parseData(reader);
                        break;
                    case JSON_MOBILE_NUMBER:
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                        } else leadMobileNumber = reader.nextString();
                        break;
                    case SERVER_DATE:
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                        } else mLastSyncDateTime = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            inputStream.close();
            // The commit happens only after the whole top-level object has been read without an
            // error flag or an exception.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();

            return true;

        } catch (Exception e) {
            // Ending the transaction without success rolls back the delete and the teams written.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each array element is one team object. Its fields are bound by position into
     * mInsertStatement as they are read, and a null value leaves that position NULL.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // mLastSyncDateTime holds whatever current_server_date was read before the Teams key,
            // if any.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            // onlineId stays -1 when the id is missing or null, and a deleted entry then uses that
            // value in its delete.
            int onlineId = -1;
            boolean delete = false;
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case JSON_ONLINE_ID:
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                        } else {
                            onlineId = reader.nextInt();
                            mInsertStatement.bindLong(1, onlineId);
                        }
                        break;
                    case JSON_CODE:
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                        } else mInsertStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_NAME:
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                        } else mInsertStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_MEMBERS:
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                        } else mInsertStatement.bindString(4, reader.nextString());
                        break;
                    case JSON_DELETED:
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                        } else delete = reader.nextBoolean();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            // Because the table was emptied at the start, this removes only a team inserted
            // earlier in the same array with the same id.
            if (delete) {
                mDatabase.delete("assigned_teams", "online_id = ? ", new String[]{String.valueOf(onlineId)});
                // Bindings are cleared before skipping, so the next team starts with all five
                // parameters NULL.
                mInsertStatement.clearBindings();
                continue;
            }

            //Bind lead mobile number
            mInsertStatement.bindString(5, leadMobileNumber);
            mInsertStatement.execute();
            mInsertStatement.clearBindings();
        }
        reader.endArray();
    }

    /**
     * With OR REPLACE, a row that clashes with an existing one on a unique constraint replaces it
     * rather than failing the statement.
     */
    private String getInsertQuery() {
        return "INSERT OR REPLACE INTO "
                + "assigned_teams"
                + " (online_id"
                + ",team_code"
                + ",team_name"
                + ",members"
                + ",mobile_number) "
                + " VALUES (?,?,?,?,?)";
    }
}

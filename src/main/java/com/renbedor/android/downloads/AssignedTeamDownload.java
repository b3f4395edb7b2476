/*
 * Downloads the teams assigned to the signed-in user and mirrors them into the assigned_teams
 * table. The constructor puts the stored credentials and last sync time into request parameters
 * and compiles one reusable insert statement. onDownloadOrUploadComplete streams the JSON
 * response, recording the server date and mobile number as it meets them, and hands the Teams
 * array to parseData. parseData deletes or upserts each team, stamps every inserted row with the
 * mobile number read so far, and moves the sync date to the server date when the first team is
 * seen.
 */
package com.renbedor.android.downloads;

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

public class AssignedTeamDownload extends SyncDownload
{
    private final String TAG = getClass().getSimpleName();

    private final String JSON_IS_SUCCESS = "is_success";
    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_TEAMS = "Teams";
    private final String JSON_MOBILE_NUMBER = "mobile_number";
    private final String JSON_CURRENT_SERVER_DATE = "current_server_date";
    private final String JSON_ASSIGNED_USERS = "AssignedUser";
    private final String JSON_ONLINE_ID = "id";
    private final String JSON_TEAM_NAME = "team_name";
    private final String JSON_LEADER_ID = "leader_id";
    private final String JSON_DELETED_STATUS = "deleted_status";
    private final String JSON_MEMBERS_ID = "members_id";
    /**
     * Server date from current_server_date, which becomes the sync date once parseData meets its
     * first team.
     */
    private String mLastSyncDateTime;
    /**
     * Written into the mobile_number column of every inserted team, so it holds whatever the
     * top-level mobile_number key gave before the Teams array was parsed.
     */
    private String leadMobileNumber;
    /**
     * Makes parseData replace the sync date at most once per instance.
     */
    private boolean updatedLastSyncDateTime = false;

    /**
     * Compiled once in the constructor and reused for every team, with its five placeholders in
     * getInsertQuery's column order.
     */
    SQLiteStatement mInsertStatement;
    private Context mContext;
    private SQLiteDatabase mDatabase;

    public AssignedTeamDownload(Context context)
    {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        // The stored sync time is both the starting sync date and the last_download_date_time
        // parameter, and it stays the sync date if no team arrives.
        String syncDatetime = getLastSyncTime(mContext);
        setSyncDate(syncDatetime);

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // Username and password are stored encrypted and are decrypted before being sent, while
        // company_id is stored as plain text.
        setParam("user_name", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        setParam("last_download_date_time", syncDatetime);

        mInsertStatement = mDatabase.compileStatement(getInsertQuery());
    }

    @Override
    public String getUrl()
    {
        return "https://api.sync-service.example/api/DownloadAssignedUser/download_team_old";
    }

    @Override
    public String getName()
    {
        return SyncDataType.ASSIGNED_TEAM_DOWNLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream in) {
        // With no stream, any open transaction is ended without being marked successful, which
        // rolls it back, and failure is reported.
        if(in == null)
        {
            if(mDatabase.inTransaction())
            {
                mDatabase.endTransaction();
            }
            return false;
        }
        try
        {
            JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
            reader.beginObject();

            while(reader.hasNext())
            {
                String tag = reader.nextName();
                // A null value for any key is consumed and ignored.
                if(reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }

                switch(tag)
                {
                    case JSON_HAS_ERROR:
                        boolean hasError = reader.nextBoolean();
                        // A true has_error stops parsing at once and reports failure without
                        // reading the rest of the object.
                        if(hasError)
                        {
                            reader.close();
                            return false;
                        }
                        break;

                    case JSON_CURRENT_SERVER_DATE:
                        //get current server datetime for last_download_datetime
                        mLastSyncDateTime = reader.nextString();
                        break;

                    case JSON_MOBILE_NUMBER:
                        if(reader.peek() == JsonToken.NULL)
                        {
                            reader.skipValue();
                        }
                        else
                        {
                            leadMobileNumber = reader.nextString();
                        }
                        break;

                    // Teams are processed as soon as this key is met, so the server date and
                    // mobile number count for them only if they come earlier in the response.
                    case JSON_TEAMS:
                        parseData(reader);
                        break;

                    // Unmatched keys, including is_success and AssignedUser, are skipped whole so
                    // the reader stays on the next name.
                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();
            in.close();
            return true;
        }
        catch(Exception e)
        {
            // On a parse or database failure, an open transaction is ended without success, the
            // exception message goes to setMessage, and false is returned.
            if(mDatabase.inTransaction())
            {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    private void parseData(JsonReader reader) throws Exception
    {
        String tag;

        reader.beginArray();
        while(reader.hasNext())
        {
            //run this only once
            if(!updatedLastSyncDateTime)
            {
                // Uses the server date read so far, and because this runs only on the first team,
                // an empty Teams array leaves the constructor's sync date in place.
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
            // Reset for every team so one team's delete flag or id never carries into the next,
            // and onlineId stays -1 if the element has no id.
            boolean deleteStatus = false;
            int onlineId = -1;
            while(reader.hasNext())
            {
                tag = reader.nextName();
                if(reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }
                switch(tag)
                {
                    case JSON_ONLINE_ID:
                        onlineId = reader.nextInt();
                        mInsertStatement.bindLong(1, onlineId);
                        break;

                    case JSON_TEAM_NAME:
                        mInsertStatement.bindString(2, reader.nextString());
                        break;

                    case JSON_LEADER_ID:
                        mInsertStatement.bindLong(3, reader.nextInt());
                        break;

                    case JSON_MEMBERS_ID:
                        mInsertStatement.bindString(4, reader.nextString());
                        break;

                    // Only the value 1 marks a deletion, and any other integer keeps the team.
                    case JSON_DELETED_STATUS:
                        if(reader.nextInt() == 1)//if 1 the row is delete
                        {
                            deleteStatus = true;
                        }
                        else
                        {
                            deleteStatus = false;
                        }
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            if(deleteStatus)//if 1 the row is deleted
            {
                // A deleted team is removed by online_id instead of inserted, and its bindings are
                // cleared so none leak into the next insert.
                mDatabase.delete("assigned_teams", "online_id = ? ", new String[]{String.valueOf(onlineId)});
                mInsertStatement.clearBindings();
            }
            else
            {
                // Bound after the team's own fields, and clearBindings then resets every
                // placeholder to NULL, so a field missing from the next team is stored as NULL
                // rather than repeated.
                mInsertStatement.bindString(5, leadMobileNumber);
                mInsertStatement.execute();
                mInsertStatement.clearBindings();
            }
        }
        reader.endArray();
    }

    private String getInsertQuery()
    {
        // INSERT OR REPLACE makes SQLite delete any row that conflicts on a unique constraint
        // before inserting, so a re-downloaded team overwrites its earlier copy.
        return "INSERT OR REPLACE INTO assigned_teams (online_id,team_name,leader_id,members,mobile_number) " +
                " VALUES (?,?,?,?,?)";
    }
}

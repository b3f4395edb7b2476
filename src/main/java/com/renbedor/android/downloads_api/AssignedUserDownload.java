/*
 * Downloads the members of the user's assigned teams page by page into assigned_user_member.
 * onDownloadOrUploadComplete reads each response's paging counters and server date and passes the
 * AssignedMembers array to parseData. parseData resets the per-entry state, then parseAppUsersData
 * and parseDataAppTeams read the users and the team flag that decide whether each member is
 * inserted or deleted. Members inserted for an entry are remembered so that a deleted flag read
 * later in the same entry can remove them again. One transaction opened on page 1 covers every
 * page and commits after the last one.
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
import java.util.ArrayList;
import java.util.List;

public class AssignedUserDownload extends SyncDownload {

    private Context mContext;
    private SQLiteDatabase mDatabase;
    private final String TAG = getClass().getSimpleName();
    /**
     * Shared five-parameter insert; parseAppUsersData binds it for each user and clears it
     * afterwards.
     */
    SQLiteStatement mInsertStatement;
    private final String JSON_CURR_PAGE = "current_page";
    private final String JSON_TOTAL_PAGE = "total_page";
    private final String JSON_DATA_COUNT = "total_data_count";
    private final String SERVER_DATE = "current_server_date";
    private final String JSON_ASSIGNED_MEMBERS = "AssignedMembers";
    private final String JSON_ACCOUNTS = "Accounts";
    private final String JSON_ONLINE_ID = "id";
    private final String JSON_FIRST_NAME = "first_name";
    private final String JSON_MIDDLE_NAME = "middle_name";
    private final String JSON_LAST_NAME = "last_name";
    private final String JSON_NUMBER = "mobile_number";
    private final String JSON_APP_TEAMS = "AppTeams";
    private final String JSON_USERS = "users";
    private final String JSON_DELETED = "deleted";
    private final String JSON_CURRENT_SERVER_DATE = "current_server_date";
    private String mLastSyncDateTime;
    private int mPageCount = 0;
    /**
     * Overwritten by current_page from each response, then advanced by one before the next
     * request.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Users handled across all pages, counting inserts and deletes alike.
     */
    private int mDataCount = 0;
    //Team deleted value read from AppTeams
    String isTeamDeleted = "0";
    //Online ids of members inserted for the entry being parsed
    private final List<Integer> mEntryMemberIds = new ArrayList<>();
    /**
     * Ensures setSyncDate is called at most once, after the first page that held entries.
     */
    private boolean updatedLastSyncDateTime = false;

    public AssignedUserDownload(Context c) {
        mContext = c;
        mDatabase = RenbedorDatabase.getInstance(c).getWritableDatabase();

        // The stored sync time is recorded as the sync date and also sent as
        // last_download_date_time.
        String syncDate = getLastSyncTime(mContext);
        setSyncDate(syncDate);
        SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The username goes out under the parameter name user_name, although it is stored under
        // username.
        setParam("user_name", AesHelper.decrypt(sp.getString("username", null)));
        setParam("password", AesHelper.decrypt(sp.getString("password", null)));
        setParam("company_id", sp.getString("company_id", null));
        setParam("last_download_date_time",syncDate);

        mInsertStatement = mDatabase.compileStatement(getInsertQuery());
    }

    @Override
    public String getUrl() {
        return "https://api.vendor.example/api/DownloadAssignedUser/download";
    }

    @Override
    public String getName() {
        return SyncDataType.ASSIGNED_USER_DOWNLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // With no stream, any transaction left open by earlier pages is ended without success.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // mCurrentPage is still 1 only on the first call, so only that call opens the transaction
        // shared by later pages.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            // Becomes true if any AssignedMembers array on this page held an entry; an empty or
            // null array leaves it false.
            boolean parsedMembers = false;
            reader.beginObject();

            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case JSON_CURR_PAGE:
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                        } else {
                            // The server's page number replaces the local counter, so the next
                            // request follows from the page the server reports.
                            mCurrentPage = reader.nextInt();
                        }
                        break;
                    case JSON_TOTAL_PAGE:
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                        } else {
                            mPageCount = reader.nextInt();
                        }
                        break;
                    case JSON_DATA_COUNT:
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                        } else {
                            mTotalDataCount = reader.nextInt();
                        }
                        break;
                    case SERVER_DATE:
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                        } else {
                            mLastSyncDateTime = reader.nextString();
                        }
                        break;
                    case JSON_ASSIGNED_MEMBERS:
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                        } else {
                            parsedMembers |= parseData(reader);
                        }
                        break;
                    default:
                        reader.skipValue();
                        break;
                }

            }
            reader.endObject();

            // The server date is applied only after the page is fully read, so key order within
            // the response does not matter here; a page without entries or without a date leaves
            // the sync date unchanged.
            if (parsedMembers && !updatedLastSyncDateTime && mLastSyncDateTime != null) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            // The check happens before the increment: current_page 2 with total_page 3 gives 2 <
            // 3, so page=3 is requested; on page 3, 3 < 3 is false and the transaction commits.
            // The next page's result is returned with the transaction still open.
            if (mCurrentPage++ < mPageCount) {
                inputStream.close();
                String nextUrl = getUrl() + "?page=" + mCurrentPage;
                return startDownloadOrUpload(nextUrl);
            }

            // The only commit, reached after the last page parses.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();

            return true;

        } catch (Exception e) {
            // Any error rolls back every page written so far and stores the exception text.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each entry holds a users array, an AppTeams object and a deleted flag. Any null value is
     * skipped before the switch. Returns true when the array held at least one entry.
     */
    private boolean parseData(JsonReader reader) throws Exception {
        // Set to true on the first element, before any of its fields are read.
        boolean hasEntries = false;
        reader.beginArray();
        while (reader.hasNext()) {
            hasEntries = true;
            // Per-entry state is reset here so one entry's team flag or member list never carries
            // into the next.
            isTeamDeleted = "0";
            mEntryMemberIds.clear();
            reader.beginObject();
            // The flag is passed to parseAppUsersData at the moment users is reached. If deleted
            // or AppTeams comes after users in the entry, the members inserted for it are removed
            // at its end.
            int delete = 0;
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_USERS:
                        parseAppUsersData(reader, delete);
                        break;
                    case JSON_APP_TEAMS:
                        parseDataAppTeams(reader);
                        break;
                    case JSON_DELETED:
                        delete = reader.nextInt();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();

            // Handles a deleted or AppTeams flag that arrived after users. For example, users
            // holding ids 5 and 7 followed by deleted=1 first inserts and records 5 and 7, then
            // this loop removes both.
            if (delete != 0 || !isTeamDeleted.equals("0")) {
                for (int memberId : mEntryMemberIds) {
                    mDatabase.delete("assigned_user_member", "online_id =?",
                            new String[]{String.valueOf(memberId)});
                }
            }

        }
        reader.endArray();
        return hasEntries;
    }

    /**
     * Only deleted is read from AppTeams. It goes into a field that is reset to 0 at the start of
     * each entry, so an entry without it uses 0. Users parsed before AppTeams
     * in the same entry see 0.
     */
    private void parseDataAppTeams(JsonReader reader) throws Exception {
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case JSON_DELETED:
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                    } else isTeamDeleted = reader.nextString();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
    }

    /**
     * Reads one users array; delete is the entry's deleted value at the moment users was reached,
     * and it is checked together with the current isTeamDeleted.
     */
    private void parseAppUsersData(JsonReader reader, int delete) throws Exception {

        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            // onlineId stays -1 if the id is missing or null, and that value is what gets recorded
            // or used for the delete.
            int onlineId = -1;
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
                    case JSON_FIRST_NAME:
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                        } else mInsertStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_MIDDLE_NAME:
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                        } else mInsertStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_LAST_NAME:
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                        } else mInsertStatement.bindString(4, reader.nextString());
                        break;
                    case JSON_NUMBER:
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                        } else mInsertStatement.bindString(5, reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            // A member is inserted only when neither flag is set, and its id is recorded so
            // parseData can undo the insert if a flag arrives later in the entry.
            if (delete == 0 && isTeamDeleted.equals("0")) {
                mInsertStatement.execute();
                mEntryMemberIds.add(onlineId);
                mInsertStatement.clearBindings();
            } else {
                // When a flag is already set, the member is removed directly and not recorded, so
                // parseData's cleanup does not repeat the delete.
                mDatabase.delete("assigned_user_member", "online_id =?",
                        new String[]{String.valueOf(onlineId)});
                mInsertStatement.clearBindings();
            }

            // Progress counts each user, not each entry, against total_data_count.
            mDataCount += 1;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading Assigned User Members");

        }
        reader.endArray();
    }

    /**
     * With OR REPLACE, a row that clashes with an existing one on a unique constraint overwrites
     * it instead of failing the statement.
     */
    private String getInsertQuery() {
        return "INSERT OR REPLACE INTO "
                + "assigned_user_member"
                + " (online_id"
                + ",first_name"
                + ",middle_name"
                + ",last_name"
                + ",member_mobile_number) "
                + " VALUES (?,?,?,?,?)";
    }


}

/*
 * Rebuilds the local truck_user_assignments table from a paged server download of team members and
 * their truck assignments. On the first page, onDownloadOrUploadComplete opens a transaction and
 * clears the table. Each page's team_members array then flows through parseData, which reads each
 * member's deleted flag, into parseDataTruckUser, which either inserts the assignment through a
 * precompiled statement or deletes it. After the last page the transaction commits; a failure on
 * any page rolls back everything, including the clearing delete. Page counters, the member flag
 * and the reusable statement are shared fields, so state carries over between pages.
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

public class TruckUserAssignmentsDownload extends SyncDownload {

    private static final String TRUCK_USER_ASSIGNMENTS = "AppTruckUserAssignments";
    private static final String IS_SUCCESS = "success";
    private static final String TOTAL_PAGE = "total_page";
    private static final String CURRENT_PAGE = "current_page";
    private static final String SERVER_DATE = "current_server_date";
    private static final String ACTIVE = "active";
    private static final String MESSAGE = "message";
    private static final String TOTAL_DATA_COUNT = "total_data_count";
    private static final String TEAM_MEMBERS = "team_members";
    private static final String USER_INFO = "user_info";

    /**
     * current_page in the response is not read, so mCurrentPage starts at 1 and only advances
     * locally. mDataCount counts assignments across all pages for the progress broadcast.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Set per team member in parseData and read at the end of parseDataTruckUser, linking a
     * member's deleted flag to that member's assignment.
     */
    private boolean isMemberDeleted = false;

    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * One compiled INSERT OR REPLACE is reused for every assignment. Its five placeholders are
     * bound by column position and cleared after each row.
     */
    private final SQLiteStatement mStatement;

    /**
     * Reads decrypted credentials and company id from the renbedor preferences. It sends the same
     * fixed last_download_date_time on every run instead of a stored time, and compiles the
     * statement once against the writable database.
     */
    public TruckUserAssignmentsDownload(Context context) {

        super();

        mContext = context;

        mDatabase = RenbedorDatabase.getInstance(mContext)
                .getWritableDatabase();

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE);

        setParam("username", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        setParam("last_download_date_time","0000-00-00 00:00:00");

        mStatement = mDatabase.compileStatement("INSERT OR REPLACE INTO truck_user_assignments(online_id,company_id,username,full_name,plate_number) VALUES (?,?,?,?,?)");

    }

    @Override
    public String getUrl() {
        return "https://api.tradynamics.com/api/DownloadTruckUserAssignments/download_v3";
    }

    @Override
    public String getName() {
        return SyncDataType.TRUCK_USER_ASSIGNMENTS_DOWNLOAD.toString();
    }

    /**
     * Parses the top-level fields, applies team_members, then requests the next page or commits.
     * It returns false for a null stream, a success flag that is false or absent, or any
     * exception, and each of these ends the open transaction without success.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {

        if(inputStream == null){
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            return false;
        }
        // The table is cleared inside the transaction, so a run that fails on any page rolls back
        // to the previous contents. A run that succeeds leaves only the rows this download wrote.
        if(mCurrentPage == 1){
            mDatabase.beginTransaction();
            mDatabase.delete("truck_user_assignments", null, null);
        }
        boolean isSuccess = false;
        String message = "";
        JsonReader reader = null;

        try {
            reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

            reader.beginObject();

            while (reader.hasNext()) {

                switch (reader.nextName()) {

                    case IS_SUCCESS:
                        if (reader.peek() == JsonToken.NULL) reader.skipValue();
                        else isSuccess = reader.nextBoolean();
                        break;

                    case TOTAL_PAGE:
                        if (reader.peek() == JsonToken.NULL) reader.skipValue();
                        else mPageCount = reader.nextInt();
                        break;

                    case TOTAL_DATA_COUNT:
                        if (reader.peek() == JsonToken.NULL) reader.skipValue();
                        else mTotalDataCount = reader.nextInt();
                        break;

                    case SERVER_DATE:
                        if (reader.peek() == JsonToken.NULL) reader.skipValue();
                        else if(getSyncDate() == null)setSyncDate(reader.nextString());
                        else reader.skipValue();
                        break;

                    case MESSAGE:
                        if (reader.peek() == JsonToken.NULL) reader.skipValue();
                        else message = reader.nextString();
                        break;

                    case TEAM_MEMBERS:
                        // Rows are applied as they are read, before success is acted on. A false
                        // success still undoes them through the rollback below.
                        if (reader.peek() == JsonToken.NULL) reader.skipValue();
                        else parseData(reader);
                        break;

                    default:
                        reader.skipValue();
                        break;

                }

            }
            reader.endObject();
            reader.close();

            inputStream.close();

            if(isSuccess) {
                // Post-increment example: with total_page 2, page 1 tests 1 < 2, moves to 2 and
                // requests ?page=2. Page 2 tests 2 < 2, fails and commits. Without total_page,
                // mPageCount stays 0 and the first page commits.
                if (mCurrentPage++ < mPageCount) {
                    // start downloading the next page
                    int nextPageNo = mCurrentPage;
                    return startDownloadOrUpload(getUrl() + "?page=" + nextPageNo);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    return true;
                }
            }
            else {
                // The server's message becomes the failure message. Ending without success undoes
                // the table clear and every row written in this run.
                setMessage(message);
                mDatabase.endTransaction();
                return false;
            }

        } catch (Exception e) {
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            // Closes the reader if it was created, which also closes the wrapped stream; otherwise
            // it closes the stream directly. Close failures are ignored so the original
            // exception's message is the one recorded.
            try {
                if (reader != null) reader.close();
                else inputStream.close();
            } catch (Exception ignored) {
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Walks the team_members array, resetting isMemberDeleted for each member object. A member's
     * deleted value counts only if it appears before the AppTruckUserAssignments key, because
     * parseDataTruckUser decides as soon as that nested object ends. A member without that key
     * writes nothing and sends no progress update.
     */
    private void parseData(JsonReader jsonReader) throws Exception {

        jsonReader.beginArray();

        while (jsonReader.hasNext()) {

            jsonReader.beginObject();
            isMemberDeleted = false;

            while (jsonReader.hasNext()) {
                String key = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    switch (key) {
                        case TRUCK_USER_ASSIGNMENTS:
                            parseDataTruckUser(jsonReader);
                            break;

                        case "deleted":
                            isMemberDeleted = (jsonReader.nextInt() == 1);
                            break;

                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
            }

            jsonReader.endObject();

        }

        jsonReader.endArray();

    }

    /**
     * Binds one assignment into mStatement by position: id, company_id, username, full_name from
     * user_info, then plate_number. Fields that are missing or null stay unbound and are written
     * as NULL, because bindings are cleared after every row.
     */
    private void parseDataTruckUser(JsonReader jsonReader) throws Exception {

        jsonReader.beginObject();

        boolean isDeleted = false, isActive = false;
        // Stays -1 when id is missing or null, so a delete then matches online_id -1.
        int onlineId = -1;

        while (jsonReader.hasNext()) {
            String key = jsonReader.nextName();
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.skipValue();
            } else {
                switch (key) {
                    case "id":
                            onlineId = jsonReader.nextInt();
                            mStatement.bindLong(1,onlineId);
                        break;

                    case "company_id":
                        mStatement.bindLong(2, jsonReader.nextInt());
                        break;

                    case "username":
                        mStatement.bindString(3, jsonReader.nextString());
                        break;

                    // user_info is a nested object. Only full_name and the active flag are used
                    // from it; other keys are skipped.
                    case USER_INFO:
                        jsonReader.beginObject();
                        while (jsonReader.hasNext()) {
                            switch (jsonReader.nextName()) {
                                case "full_name":
                                    mStatement.bindString(4, jsonReader.nextString());
                                    break;
                                case ACTIVE:
                                    isActive = (jsonReader.nextInt() == 1);
                                    break;
                                default:
                                    jsonReader.skipValue();
                            }
                        }
                        jsonReader.endObject();
                        break;

                    case "plate_number":
                        mStatement.bindString(5, jsonReader.nextString());
                        break;

                    case "deleted":
                        isDeleted = (jsonReader.nextInt() == 1);
                        break;

                    default:
                        jsonReader.skipValue();
                        break;

                }
            }
        }

        jsonReader.endObject();

        // isActive starts false, so an assignment is deleted unless user_info has active equal to
        // 1 and neither the member nor the assignment is marked deleted. Example: active 1,
        // deleted 0 and member deleted 0 inserts; active 0 or a missing user_info deletes. Because
        // the table was cleared on page 1, a delete only removes a row written earlier in this
        // run.
        if (isMemberDeleted || isDeleted || !isActive) {
            mDatabase.delete("truck_user_assignments", "online_id =? ", new String[]{String.valueOf(onlineId)});
            // Clearing on the delete branch too keeps values bound for this row out of the next
            // insert.
            mStatement.clearBindings();
        }
        else {
            mStatement.execute();
            mStatement.clearBindings();
        }

        // mDataCount is cumulative across pages, so progress is reported against total_data_count
        // for the whole download.
        sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Truck User Assignments");

    }
}

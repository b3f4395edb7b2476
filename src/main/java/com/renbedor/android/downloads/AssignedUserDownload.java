/*
 * Downloads the members assigned to the signed-in user, page by page, into the
 * assigned_user_member table. The constructor loads the stored credentials and last sync time into
 * request parameters and compiles one reusable insert statement. onDownloadOrUploadComplete opens
 * a transaction on page one, reads the paging fields and server date, and passes the
 * AssignedMembers array to parseData, which upserts one row per member. While more pages remain it
 * requests the next one, after the last page it commits, and any failure rolls back.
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

public class AssignedUserDownload extends SyncDownload
{
    private final String TAG = getClass().getSimpleName();

    private final String JSON_CURR_PAGE = "current_page";
    private final String JSON_TOTAL_PAGE = "total_page";
    private final String JSON_DATA_COUNT = "total_data_count";
    private final String JSON_ASSIGNED_MEMBERS = "AssignedMembers";
    private final String JSON_SERVER_DATE = "current_server_date";
    private final String JSON_ACCOUNTS = "Accounts";
    private final String JSON_ONLINE_ID = "id";
    private final String JSON_FIRST_NAME = "first_name";
    private final String JSON_MIDDLE_NAME = "middle_name";
    private final String JSON_LAST_NAME = "last_name";
    private final String JSON_NUMBER = "mobile";
    /**
     * Server date from current_server_date, which parseData makes the sync date when it meets the
     * first member.
     */
    private String mLastSyncDateTime;
    /**
     * Paging counters refreshed from each response, and mCurrentPage starts at 1 so the first call
     * opens the transaction.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Keeps the sync date from being replaced more than once across all pages.
     */
    private boolean updatedLastSyncDateTime = false;

    SQLiteStatement mInsertStatement;
    private Context mContext;
    private SQLiteDatabase mDatabase;

    public AssignedUserDownload(Context context)
    {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        // The stored sync time is sent as last_download_date_time and stays the sync date if no
        // member arrives.
        String syncDatetime = getLastSyncTime(mContext);
        setSyncDate(syncDatetime);

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        setParam("user_name", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        setParam("last_download_date_time", syncDatetime);

        mInsertStatement = mDatabase.compileStatement(getInsertQuery());
    }

    @Override
    public String getUrl()
    {
        return "https://api.sync-service.example/api/DownloadAssignedUser/download_old";
    }

    @Override
    public String getName()
    {
        return SyncDataType.ASSIGNED_USER_DOWNLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream in) {
        if(in == null)
        {
            if(mDatabase.inTransaction())
            {
                mDatabase.endTransaction();
            }
            return false;
        }
        // A transaction is opened only while mCurrentPage is still 1, so later pages open no
        // second one, and it is committed only once no page remains.
        if(mCurrentPage == 1)
        {
            mDatabase.beginTransaction();
        }
        try
        {
            JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
            reader.beginObject();

            while(reader.hasNext())
            {
                String tag = reader.nextName();
                if(reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }
                switch(tag)
                {
                    case JSON_CURR_PAGE:
                        // The server's page number overwrites the local counter, so the next
                        // request follows the page the server reports.
                        mCurrentPage = reader.nextInt();
                        break;

                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;

                    case JSON_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;

                    case JSON_SERVER_DATE:
                        //get current server datetime for last_download_datetime
                        mLastSyncDateTime = reader.nextString();
                        break;

                    // Members are parsed as soon as this key is met, so current_server_date must
                    // come earlier in the response for the sync date to move forward.
                    case JSON_ASSIGNED_MEMBERS:
                        parseData(reader);
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();

            // Post-increment compares the page just read and then advances. With total_page 3,
            // page 1 gives 1 < 3, mCurrentPage becomes 2 and page=2 is requested. Page 3 gives 3 <
            // 3, which is false, so the transaction commits, and a missing or zero total_page
            // commits after the first page.
            if(mCurrentPage++ < mPageCount)
            {
                in.close();
                // The transaction stays open, and the result of the next page request is returned
                // as this call's result.
                return startDownloadOrUpload(getUrl()+"?page="+mCurrentPage);
            }
            else
            {
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                return true;
            }
        }
        catch(Exception e)
        {
            // Ending the transaction without setTransactionSuccessful rolls back every member
            // written since it began.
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
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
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
                        // Placeholders follow getInsertQuery's column order: 1 online_id, 2 to 4
                        // the three name parts, and 5 the mobile number.
                        mInsertStatement.bindLong(1, reader.nextInt());
                        break;

                    case JSON_FIRST_NAME:
                        mInsertStatement.bindString(2, reader.nextString());
                        break;

                    case JSON_MIDDLE_NAME:
                        mInsertStatement.bindString(3, reader.nextString());
                        break;

                    case JSON_LAST_NAME:
                        mInsertStatement.bindString(4, reader.nextString());
                        break;

                     case JSON_NUMBER:
                         mInsertStatement.bindString(5, reader.nextString());
                         break;

                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            // Each member is written once its object closes, and clearBindings then resets every
            // placeholder to NULL so fields missing from the next member are stored as NULL.
            mInsertStatement.execute();
            mInsertStatement.clearBindings();
        }
        reader.endArray();
    }

    private String getInsertQuery()
    {
        // INSERT OR REPLACE makes SQLite drop any row that conflicts on a unique constraint before
        // inserting, so a re-sent member overwrites its old copy.
        return "INSERT OR REPLACE INTO assigned_user_member (online_id,first_name,middle_name,last_name,member_mobile_number) " +
                " VALUES (?,?,?,?,?)";
    }
}

/*
 * Downloads count sheet approvers page by page and applies them to the countsheet_approver table.
 * The first page opens a transaction; each response sets the current page, page count and total
 * row count, and its CountSheetApprover array is parsed into inserts or deletes by each object's
 * deleted flag. While pages remain, the method requests the next one with a page query parameter
 * and returns that call's result, leaving the transaction open; the response for the last page
 * commits. A false success or an exception rolls back every page applied so far.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class CountSheetDetailsDownload extends SyncDownload {

    /**
     * Top-level keys of each paged response.
     */
    private static final String JSON_SUCCESS                    = "success";
    private static final String JSON_CURRENT_PAGE               = "current_page";
    private static final String JSON_TOTAL_PAGE                 = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT           = "total_data_count";
    private static final String JSON_DATA                       = "CountSheetApprover";
    private static final String JSON_SERVER_DATE                = "current_server_date";
    private static final String JSON_MESSAGE                    = "message";

    // Online Field
    private static final String JSON_ONLINE_ID                  = "id";
    private static final String JSON_FIRST_NAME                 = "first_name";
    private static final String JSON_LAST_NAME                  = "last_name";
    private static final String JSON_POSITION                   = "position";
    private static final String JSON_CODE                       = "code";


    private static final String INSERT_SQL = "INSERT OR REPLACE INTO countsheet_approver(online_id,first_name,last_name,position,code) VALUES (?, ?, ?, ?, ?)";


    /**
     * Paging state kept across the calls for successive pages: total pages, the page being handled
     * and the total number of rows.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Rows handled so far across all pages, shown against mTotalDataCount in the progress
     * broadcast.
     */
    private int mDataCount = 0;

    private SQLiteDatabase mDatabase;
    private Context mContext;
    private final SQLiteStatement mStatement;

    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;

    public CountSheetDetailsDownload(Context context){

        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        String lastSyncTime = getLastSyncTime(mContext);

        setSyncDate(lastSyncTime);

        SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String userName = AesHelper.decrypt(pref.getString("username",null));
        String password = AesHelper.decrypt(pref.getString("password",null));
        String companyId = pref.getString("company_id",null);

        setParam("username",userName);
        setParam("password",password);
        setParam("company_id",companyId);
        setParam("last_download_date_time", lastSyncTime);

        this.mStatement = mDatabase.compileStatement(INSERT_SQL);

    }

    /**
     * Applies one page's array. Each object either deletes the row with its id or is inserted or
     * replaced, and progress is broadcast after each one.
     */
    private void parseData(JsonReader jsonReader) throws Exception {

        jsonReader.beginArray();

        while(jsonReader.hasNext()){

            if(!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jsonReader.beginObject();

            // Stays -1 when the object has no id, so a delete then matches only a row whose
            // online_id is -1.
            int onlineId = -1;
            boolean isObjectDeleted = false;

            while(jsonReader.hasNext()) {

                String name = jsonReader.nextName();

                if(jsonReader.peek() == JsonToken.NULL){
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {

                    case JSON_ONLINE_ID:
                        onlineId = jsonReader.nextInt();
                        mStatement.bindLong(1, onlineId);
                        break;

                    case JSON_FIRST_NAME:
                        mStatement.bindString(2, jsonReader.nextString());
                        break;

                    case JSON_LAST_NAME:
                        mStatement.bindString(3, jsonReader.nextString());
                        break;

                    case JSON_POSITION:
                        mStatement.bindString(4, jsonReader.nextString());
                        break;

                    case JSON_CODE:
                        mStatement.bindString(5, jsonReader.nextString());
                        break;

                    case "deleted":

                        // Only the value 1 marks a deletion; any other integer leads to an insert.
                        isObjectDeleted = jsonReader.nextInt() ==1 ;

                        break;

                    default:
                        jsonReader.skipValue();
                        break;
                }
            }

            jsonReader.endObject();

            if(isObjectDeleted) {
                mDatabase.delete("countsheet_approver", "online_id = ? ", new String[]{String.valueOf(onlineId)});
            }else {
                mStatement.executeInsert();
            }
            // Bindings are cleared on the delete path too, so values bound for a deleted object do
            // not reach the next insert.
            mStatement.clearBindings();

            mDataCount++;

            // Progress is the running count against the server total, for example 45 of 120.
            sendProgressUpdateBroadcast( mContext,mDataCount,mTotalDataCount,
                    mContext.getResources().getString(R.string.sync_msg_download_count_sheet_details));
        }

        jsonReader.endArray();

    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream istream) {

        if(istream == null){

            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }

        // Only the first page begins the transaction; later pages arrive with mCurrentPage above 1
        // and write into the one already open.
        if(mCurrentPage==1){
            mDatabase.beginTransaction();
        }

        try {

            JsonReader jsonReader = new JsonReader(new InputStreamReader(istream,"UTF-8"));

            jsonReader.beginObject();

            boolean hasParsingError = false;

            while(jsonReader.hasNext()){

                // After success is false, every remaining entry is skipped without parsing so the
                // object can still be closed.
                if(hasParsingError){
                    jsonReader.skipValue();
                    continue;
                }

                String name = jsonReader.nextName();

                if(jsonReader.peek() == JsonToken.NULL){
                    jsonReader.skipValue();
                    continue;
                }

                switch (name){

                    case JSON_SUCCESS: {
                        hasParsingError = !jsonReader.nextBoolean();
                        break;
                    }
                    case JSON_CURRENT_PAGE :{
                        mCurrentPage = jsonReader.nextInt();
                        break;
                    }
                    case JSON_SERVER_DATE:{
                        mLastSyncDateTime = jsonReader.nextString();
                        break;
                    }
                    case JSON_TOTAL_PAGE :{
                        mPageCount = jsonReader.nextInt();
                        break;
                    }
                    case JSON_TOTAL_DATA_COUNT :{
                        mTotalDataCount = jsonReader.nextInt();
                        break;
                    }
                    case JSON_DATA: {
                        parseData(jsonReader);
                        break;
                    }
                    default :{
                        jsonReader.skipValue();
                        break;
                    }
                }
            }

            jsonReader.endObject();

            jsonReader.close();

            istream.close();

            // Ending without success rolls back the rows of this page and of every earlier page.
            if(hasParsingError){
                mDatabase.endTransaction();
                return false;
            }

            // The page is compared before it is incremented: on page 1 of 3 the test is 1 < 3,
            // mCurrentPage becomes 2 and "?page=2" is requested; when page 3 arrives current_page
            // resets it to 3, 3 < 3 fails and the transaction commits.
            if(mCurrentPage++ < mPageCount) {
                String url = getUrl()+"?page="+mCurrentPage;
                return startDownloadOrUpload(url);
            }

            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();


        }catch (Exception e){

            // The transaction may already have ended before the exception, so it is checked before
            // ending it.
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();

            setMessage(e.getMessage());
            e.printStackTrace();
            return false;

        }
        return true;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadCountSheetApprover/download";
    }

    @Override
    public String getName() {
        return SyncDataType.COUNT_SHEET_DETAILS_DOWNLOAD.toString();
    }

}

/*
 * Downloads the links between return reasons and customer accounts and branches from a paged JSON
 * endpoint, and mirrors them into the local return_reason_assigned_per_account table. The
 * constructor sets the request parameters and compiles one reusable insert statement. The stream
 * for each page goes to onDownloadOrUploadComplete, which reads the envelope fields, hands the
 * download_data array to parseReasonCondition, and then either requests the next page or commits.
 * Every page writes into one transaction opened on the first page, so all rows are committed
 * together or rolled back together. Page position, counts and the one-time sync date update are
 * kept in instance fields.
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

public class ReturnReasonAssignedDownload extends SyncDownload {

    private SQLiteDatabase mDatabase;
    private Context mContext;
    private String mLastSyncDateTime;
    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_CURR_PAGE= "current_page";
    private final String JSON_TOTAL_PAGE = "total_page";
    private final String JSON_DATA_COUNT = "data_count";
    private final String JSON_DOWNLOAD_DATA = "download_data";
    private final String JSON_SERVER_DATE = "current_server_date";

    private final String JSON_RETURN_REASON_ASSIGNED = "ReturnReasonsAssigned";
    private final String JSON_ID= "id";
    private final String JSON_RETURN_REASON_ID = "return_reasons_id";
    private final String JSON_COMPANY_ID = "company_id";
    private final String JSON_ACCOUNT_CODE = "account_code";
    private final String JSON_ACCOUNT_NAME = "account_name";
    private final String JSON_BRANCH_CODE= "branch_code";
    private final String JSON_BRANCH_NAME = "branch_name";
    private final String JSON_DELETED = "deleted";

    /**
     * Compiled once in the constructor and rebound for every row; parameters 1 to 7 follow the
     * column order in getInsertQuery.
     */
    private SQLiteStatement mInsertStatement;
    /**
     * Total pages reported by the server. It stays 0 when total_page is missing, so the first page
     * is then also the last.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1 so that the first call opens the transaction. After each page it holds the
     * server's current_page plus one, which is the page to request next.
     */
    private int mCurrentPage = 1;
    /**
     * Total rows reported by data_count, used only as the denominator of the progress broadcasts.
     */
    private int mTotalDataCount = 0;
    /**
     * Rows handled across all pages, counting inserts and deletes alike. It is never reset, so
     * progress keeps rising from page to page.
     */
    private int mDataCount = 0;
    /**
     * Makes the sync date update in parseReasonCondition happen once per instance, on the first
     * row received.
     */
    private boolean updatedLastSyncDateTime = false;

    /**
     * Credentials come from the "renbedor" preferences and are decrypted before being sent. The
     * stored last sync time is sent as last_download_date_time and also set as the sync date up
     * front.
     */
    public ReturnReasonAssignedDownload(Context pContext) {
        mContext = pContext;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // The insert statement and the delete calls both use this handle, so they run in the same
        // transaction.
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String lastSyncDate =getLastSyncTime(mContext);
        // Setting the stored date first means a run that receives no rows keeps the old sync date;
        // parseReasonCondition replaces it once a row arrives.
        setSyncDate(lastSyncDate);
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", "")));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", "")));
        setParam("company_id", sharedPreferences.getString("company_id", ""));
        setParam("last_download_date_time", lastSyncDate);
        mInsertStatement = mDatabase.compileStatement(getInsertQuery());
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream pInputStream) {

        // A null stream means the request failed. Ending a transaction that was never marked
        // successful rolls back the rows written by earlier pages.
        if(pInputStream == null){
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            return false;
        }

        // Only the first page opens the transaction. Later pages write into it, so it is ended
        // only after the last page or on failure.
        if(mCurrentPage == 1){
            mDatabase.beginTransaction();
        }

        try{

            JsonReader reader = new JsonReader(new InputStreamReader(pInputStream, "UTF-8"));
            reader.beginObject();
            while(reader.hasNext()){
                String name = reader.nextName();
                // Null values are skipped before the switch, so a null envelope field keeps its
                // previous value instead of making nextInt or nextString throw.
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }
                switch(name){
                    case JSON_HAS_ERROR:
                        // A true has_error goes through the catch block, which rolls back the
                        // transaction and records this message.
                        if(reader.nextBoolean()){
                            throw new Exception("Server reported an error for " + getName());
                        }
                        break;
                    case JSON_CURR_PAGE:
                        // The server's page number replaces the local counter, so the next request
                        // follows what the server says it sent.
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_DOWNLOAD_DATA:
                        parseReasonCondition(reader);
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime= reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();

            // Example: a response with current_page 2 and total_page 3 makes the counter 3; 2 < 3
            // holds, so page 3 is requested. On page 3 the counter becomes 4, 3 < 3 fails, and the
            // transaction commits.
            mCurrentPage++;
            if((mCurrentPage-1) < mPageCount){
                reader.close();
                pInputStream.close();
                // The result of requesting the next page becomes this call's result, so a failure
                // there is returned here as false.
                return startDownloadOrUpload(getUrl()+"?page="+mCurrentPage);
            } else{
                // Marking the transaction successful before endTransaction is what makes SQLite
                // commit instead of rolling back.
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                reader.close();
                pInputStream.close();
            }
            return true;
        }catch(Exception e){
            // Any parse or database error, including a server-reported error, discards every row
            // written in this run.
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Streams the download_data array. Each object becomes one insert-or-replace or one delete,
     * and a progress broadcast follows each row.
     */
    private void parseReasonCondition(JsonReader pReader) throws Exception {
        pReader.beginArray();
        String id = "";
        int deleted = 0;
        while(pReader.hasNext()){
            // The server date becomes the sync date only if at least one row arrives. It holds
            // current_server_date only when that key came before download_data in the response.
            if(!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            pReader.beginObject();
            // Reset for each object so that an id or deletion flag from the previous row never
            // carries over.
            id = "";
            deleted = 0;
            while(pReader.hasNext()){
                String name = pReader.nextName();
                if(pReader.peek() == JsonToken.NULL){
                    pReader.skipValue();
                    continue;
                }
                switch (name){
                    case JSON_ID:
                        id = pReader.nextString();
                        // The id is also kept in a local variable because deletions match on
                        // online_id.
                        mInsertStatement.bindString(1,id);
                        break;
                    case JSON_RETURN_REASON_ID:
                        mInsertStatement.bindString(2,pReader.nextString());
                        break;
                    case JSON_COMPANY_ID:
                        mInsertStatement.bindString(3,pReader.nextString());
                        break;
                    case JSON_ACCOUNT_CODE:
                        mInsertStatement.bindString(4,pReader.nextString());
                        break;
                    case JSON_ACCOUNT_NAME:
                        mInsertStatement.bindString(5,pReader.nextString());
                        break;
                    // Branch name binds to 6 and branch code to 7 to match their order in
                    // getInsertQuery.
                    case JSON_BRANCH_NAME:
                        mInsertStatement.bindString(6,pReader.nextString());
                        break;
                    case JSON_BRANCH_CODE:
                        mInsertStatement.bindString(7,pReader.nextString());
                        break;
                    case JSON_DELETED:
                        deleted = pReader.nextInt();
                        break;
                    default:
                        pReader.skipValue();
                }
            }
            pReader.endObject();
            // A row flagged as deleted is removed by its online_id and not inserted. Values
            // already bound for it are dropped by clearBindings below.
            if(deleted == 1){
                mDatabase.delete("return_reason_assigned_per_account", "online_id = ?",new String[]{id});
            }else {
                mInsertStatement.execute();
            }
            // Clearing after each row means a parameter that is absent or null in the next object
            // is bound as NULL, not as the previous row's value.
            mInsertStatement.clearBindings();
            mDataCount++;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading Return Reason Condition");
        }

        pReader.endArray();
    }

    @Override
    public String getUrl() {
        // Later pages are requested by appending ?page=N to this address.
        return "https://api.sync-host.example/api/DownloadOldReturnReasons/downloadReturnReasonAssigned/";
    }

    @Override
    public String getName() {
        // Also used in the message of the exception thrown when the server reports an error.
        return SyncDataType.RETURN_REASON_ASSIGNED.toString();
    }

    private String getInsertQuery(){
        // INSERT OR REPLACE swaps out a stored row whenever the new row conflicts with it on a
        // unique constraint of the table.
        return "INSERT OR REPLACE INTO return_reason_assigned_per_account (" +
                "online_id," +
                "return_reason_id," +
                "company_id," +
                "account_code," +
                "account_name," +
                "branch_name," +
                "branch_code" +
                ")  VALUES (?,?,?,?,?,?,?)";
    }
}

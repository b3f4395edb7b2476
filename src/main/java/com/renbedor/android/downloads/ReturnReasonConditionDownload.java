/*
 * Downloads the duration and amount conditions for return reasons from a paged JSON endpoint, and
 * mirrors them into the local return_reason_condition table. The constructor sets the request
 * parameters and compiles one reusable insert statement. Each page's stream goes to
 * onDownloadOrUploadComplete, which reads the envelope, hands download_data to
 * parseReasonCondition, and then requests the next page or commits. All pages write into one
 * transaction opened on the first page, so a failure on any page discards the whole run. Counters
 * and the one-time sync date update are kept in instance fields.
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

public class ReturnReasonConditionDownload extends SyncDownload {

    private SQLiteDatabase mDatabase;
    private Context mContext;
    private String mLastSyncDateTime;
    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_CURR_PAGE= "current_page";
    private final String JSON_TOTAL_PAGE = "total_page";
    private final String JSON_DATA_COUNT = "data_count";
    private final String JSON_DOWNLOAD_DATA = "download_data";
    private final String JSON_SERVER_DATE = "current_server_date";

    private final String JSON_RETURN_REASON_CONDITION = "ReturnReasonsConditions";
    private final String JSON_ID= "id";
    private final String JSON_RETURN_REASON_ID = "return_reasons_id";
    private final String JSON_COMPANY_ID = "company_id";
    private final String JSON_CONDITION_DURATION = "condition_duration";
    private final String JSON_CONDITION_AMOUNT = "condition_amount";
    private final String JSON_ACTIVE = "active";
    private final String JSON_DELETED = "deleted";
    private final String JSON_REASON = "reasons";

    /**
     * Compiled once and rebound for every row; parameters 1 to 5 follow the column order in
     * getInsertQuery.
     */
    private SQLiteStatement mInsertStatement;
    /**
     * Total pages from total_page. It remains 0 when the key is missing, which ends the run after
     * the first page.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1 so the first call opens the transaction. It then tracks the server's
     * current_page plus one.
     */
    private int mCurrentPage = 1;
    /**
     * Row total from data_count, used only for the progress broadcasts.
     */
    private int mTotalDataCount = 0;
    /**
     * Rows handled over all pages, inserts and deletes alike, and never reset between pages.
     */
    private int mDataCount = 0;
    /**
     * Limits the sync date replacement to the first row of the run.
     */
    private boolean updatedLastSyncDateTime = false;

    /**
     * Credentials come from the "renbedor" preferences and are decrypted before being sent. The
     * stored last sync time is sent as last_download_date_time and set as the sync date up front.
     */
    public ReturnReasonConditionDownload(Context pContext) {
        mContext = pContext;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String lastSyncDate =getLastSyncTime(mContext);
        // Setting the stored date first keeps the sync date unchanged when no rows arrive.
        setSyncDate(lastSyncDate);
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", "")));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", "")));
        setParam("company_id", sharedPreferences.getString("company_id", ""));
        setParam("last_download_date_time", lastSyncDate);
        mInsertStatement = mDatabase.compileStatement(getInsertQuery());
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream pInputStream) {

        // A null stream means the request failed. Ending the transaction without marking it
        // successful rolls back the earlier pages.
        if(pInputStream == null){
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            return false;
        }

        // The transaction opens only on the first page and stays open across the following page
        // requests.
        if(mCurrentPage == 1){
            mDatabase.beginTransaction();
        }

        try{

            JsonReader reader = new JsonReader(new InputStreamReader(pInputStream, "UTF-8"));
            reader.beginObject();
            while(reader.hasNext()){
                String name = reader.nextName();
                // Null values are skipped, so a null envelope field keeps its previous value.
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }
                switch(name){
                    case JSON_HAS_ERROR:
                        // A server-reported error rolls back and returns false without setting a
                        // message.
                        if(reader.nextBoolean()){
                            if(mDatabase.inTransaction()){
                                mDatabase.endTransaction();
                            }
                            return false;
                        }
                        break;
                    case JSON_CURR_PAGE:
                        // The server's page number replaces the local counter before it is
                        // advanced.
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_DOWNLOAD_DATA:
                        // Rows are written while the array streams in, inside the open
                        // transaction.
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

            // Example: current_page 3 with total_page 3 makes the counter 4; 3 < 3 fails, so the
            // transaction commits. With total_page 5 the check holds instead, and page 4 is
            // requested.
            mCurrentPage++;
            if((mCurrentPage-1) < mPageCount){
                reader.close();
                pInputStream.close();
                // The outcome of the next page's request becomes the result of this call.
                return startDownloadOrUpload(getUrl()+"?page="+mCurrentPage);
            } else{
                // Marking success before endTransaction is what makes SQLite commit the rows from
                // every page.
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
            }
            return true;
        }catch(Exception e){
            // Any parse or database error rolls back all pages of this run and records the
            // exception message.
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each element of download_data becomes one insert-or-replace or one delete, followed by a
     * progress broadcast. The active and reasons keys fall through to the default branch and are
     * skipped.
     */
    private void parseReasonCondition(JsonReader pReader) throws Exception {
        pReader.beginArray();
        String id = "";
        int deleted = 0;
        while(pReader.hasNext()){
            // The server date is used as the sync date only if current_server_date was read before
            // download_data in the response.
            if(!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            pReader.beginObject();
            // Reset for each object so that a previous row's id or deletion flag does not carry
            // over.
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
                        // Kept in a local variable as well because a deletion matches on
                        // online_id.
                        mInsertStatement.bindString(1,id);
                        break;
                    case JSON_RETURN_REASON_ID:
                        mInsertStatement.bindString(2,pReader.nextString());
                        break;
                    case JSON_COMPANY_ID:
                        mInsertStatement.bindString(3,pReader.nextString());
                        break;
                    case JSON_CONDITION_DURATION:
                        // Duration and amount are read as strings and bound as text.
                        mInsertStatement.bindString(4,pReader.nextString());
                        break;
                    case JSON_CONDITION_AMOUNT:
                        mInsertStatement.bindString(5,pReader.nextString());
                        break;
                    case JSON_DELETED:
                        deleted = pReader.nextInt();
                        break;
                    default:
                        pReader.skipValue();
                }
            }
            pReader.endObject();
            // A row flagged as deleted is removed by online_id instead of being inserted.
            if(deleted == 1){
                mDatabase.delete("return_reason_condition", "online_id = ?",new String[]{id});
            }else {
                mInsertStatement.execute();
            }
            // Clearing after each row binds NULL for any field the next object omits or sends as
            // null.
            mInsertStatement.clearBindings();
            mDataCount++;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading Return Reason Condition");
        }

        pReader.endArray();
    }

    @Override
    public String getUrl() {
        // Later pages are requested by appending ?page=N to this address.
        return "https://api.sync-host.example/api/DownloadOldReturnReasons/downloadReturnReasonConditions/";
    }

    @Override
    public String getName() {
        return SyncDataType.RETURN_REASON_CONDITION.toString();
    }

    private String getInsertQuery(){
        // INSERT OR REPLACE replaces a stored row whenever the new row conflicts with it on a
        // unique constraint of the table.
        return "INSERT OR REPLACE INTO return_reason_condition (" +
                "online_id," +
                "return_reason_id," +
                "company_id," +
                "condition_duration," +
                "condition_amount" +
                ")  VALUES (?,?,?,?,?)";
    }
}

/*
 * Replaces the no-order reasons and locks tables with a full server copy, fetched page by page
 * inside one transaction. Page 1 opens the transaction and empties both tables. Each response can
 * carry three arrays (no-order reasons, locks and picture locks), which are written through two
 * insert statements compiled once in the constructor and reused for every row. The transaction
 * commits only after the last page, and every path that ends the run, on success or failure,
 * closes both statements.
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
 * Holds paging state and compiled statements across calls, so an instance serves a single run;
 * closed statements are never recompiled.
 */
public class NoOrderReasonsDownload extends SyncDownload{

    /**
     * Reused for every no-order reason row; binding positions 1 to 4 follow the column list in
     * getInsertNoOrderReason.
     */
    private SQLiteStatement mInsertNoOrderReasons;
    /**
     * Shared by parseLock and parsePictureLock; binding positions follow the column list in
     * getInsertLocks.
     */
    private SQLiteStatement mInsertLock;
    private SQLiteDatabase mDatabase;
    private Context mContext;

    private final String JSON_CURR_PAGE = "current_page";
    private final String JSON_TOTAL_PAGE = "total_page";
    private final String JSON_DATA_COUNT = "data_count";
    private final String JSON_NO_ORDER_REASON = "NoOrderReason";
    private final String JSON_LOCKS = "Locks";
    private final String JSON_PICTURE_LOCK = "PictureLock";
    private final String JSON_SERVER_DATE = "current_server_date";
    private final String JSON_ID = "id";
    private final String JSON_CODE = "code";
    private final String JSON_NAME = "name";
    private final String JSON_DESCRIPTION = "description";
    private final String JSON_LOCK = "Lock";
    private final String JSON_LOCK_TYPE = "lock_type";
    private final String JSON_LOCK_OPTION = "lock_option";
    private final String JSON_GROUP_ID = "group_id";
    private final String JSON_ALLOWABLE_STATUS = "allowable_status";
    private final String JSON_COMPANY_ID ="company_id";

    /**
     * From total_page; if absent it stays 0, and the first page is also the last.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount =0;
    /**
     * Counts only no-order reason rows, so lock and picture lock rows do not advance progress.
     */
    private int mDataCount = 0;

    private String mLastSyncDateTime;

    /**
     * Ensures setSyncDate with the server time runs once, on the first element of whichever array
     * arrives first.
     */
    private boolean updatedLastSyncDateTime = false;

    public NoOrderReasonsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        // Sent as last_download_date_time, yet page 1 still empties both tables before inserting,
        // so each run rewrites them fully.
        String last_sync_date_time = getLastSyncTime(mContext);
        setSyncDate(last_sync_date_time);
        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // Credentials are decrypted from the renbedor preferences before being sent; absent
        // entries default to an empty string.
        setParam("username", AesHelper.decrypt(preferences.getString("username","")));
        setParam("password", AesHelper.decrypt(preferences.getString("password","")));
        setParam("company_id", preferences.getString("company_id",""));
        setParam("last_download_date_time", last_sync_date_time);

        // Compiled only here; once closeStatements runs, they must not be used again.
        mInsertNoOrderReasons = mDatabase.compileStatement(getInsertNoOrderReason());
        mInsertLock = mDatabase.compileStatement(getInsertLocks());

    }

    @Override
    public String getUrl() {
        return "https://api.retail-sync.example/api/DownloadNoOrderReasons/download";
    }

    @Override
    public String getName() {

        return SyncDataType.NO_ORDER_REASONS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream in) {

        JsonReader reader = null;

        // A null stream rolls back the run and closes the statements.
        if (in == null){
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            closeStatements();
            return false;
        }

        // Emptying both tables inside the transaction makes the download a full replacement; a
        // rollback after any later failure restores the previous rows.
        if(mCurrentPage == 1){
            mDatabase.beginTransaction();
            mDatabase.delete("no_order_reasons",null,null);
            mDatabase.delete("locks",null,null);
        }

        try {

            reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
            reader.beginObject();

            while (reader.hasNext()) {

                String _nodeName = reader.nextName();

                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (_nodeName) {
                    case "has_error":
                        // A true has_error stops the run at once by rolling back, closing the
                        // statements and returning false; a missing has_error is not treated as an
                        // error.
                        if (reader.nextBoolean()) {
                            if(mDatabase.inTransaction()){
                                mDatabase.endTransaction();
                            }
                            closeStatements();
                            return false;
                        }
                        break;
                    case JSON_CURR_PAGE:
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_NO_ORDER_REASON:
                        parseNoOrderReasons(reader);
                        break;
                    case JSON_LOCKS:
                        parseLock(reader);
                        break;
                    case JSON_PICTURE_LOCK:
                        parsePictureLock(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }

            }
            reader.endObject();
            in.close();
            // Example: current_page 1 with total_page 3 moves mCurrentPage to 2 and requests
            // ?page=2, while the transaction stays open; when current_page 3 arrives, 3 < 3 fails
            // and the transaction commits.
            if (mCurrentPage++ < mPageCount)
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            else {
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                closeStatements();
            }

            return true;

        } catch (Exception e) {
            // Any failure rolls back every page, closes the statements and keeps the exception
            // message.
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            closeStatements();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }


    }

    /**
     * Binds each object's id, code, name and description to positions 1 to 4 and runs the insert
     * once per object.
     */
    private void parseNoOrderReasons(JsonReader reader) throws Exception {

        reader.beginArray();

        while (reader.hasNext()){

            // The server time is used here only if current_server_date came before this array in
            // the response; otherwise an earlier page's value or null is set.
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();

            while (reader.hasNext()){

                String nodeName = reader.nextName();

                // A null or absent field stays unbound and is inserted as NULL.
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (nodeName){

                    case JSON_ID:
                        mInsertNoOrderReasons.bindLong(1,reader.nextInt());
                        break;
                    case JSON_CODE:
                        mInsertNoOrderReasons.bindString(2,reader.nextString());
                        break;
                    case JSON_NAME:
                        mInsertNoOrderReasons.bindString(3,reader.nextString());
                        break;
                    case JSON_DESCRIPTION:
                        mInsertNoOrderReasons.bindString(4,reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;

                }


            }
            reader.endObject();
            mInsertNoOrderReasons.execute();
            // Clearing after each execute keeps a row's values from leaking into a next row whose
            // object omits that field.
            mInsertNoOrderReasons.clearBindings();
            mDataCount++;
            sendProgressUpdateBroadcast(mContext, mDataCount,mTotalDataCount,"Downloading No Order Reason");

        }

        reader.endArray();
    }

    /**
     * Binds lock_type, lock_option, group_id and allowable_status as strings to positions 1 to 4
     * of the locks insert, writing one row per object.
     */
    private void parseLock(JsonReader reader) throws Exception {

        reader.beginArray();

        while (reader.hasNext()){

            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();

            while (reader.hasNext()){

                String nodeName = reader.nextName();

                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (nodeName){

                    case JSON_LOCK_TYPE:
                        mInsertLock.bindString(1,reader.nextString());
                        break;
                    case JSON_LOCK_OPTION:
                        mInsertLock.bindString(2,reader.nextString());
                        break;
                    case JSON_GROUP_ID:
                        mInsertLock.bindString(3,reader.nextString());
                        break;
                    case JSON_ALLOWABLE_STATUS:
                        mInsertLock.bindString(4,reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;

                }


            }
            reader.endObject();
            mInsertLock.execute();
            mInsertLock.clearBindings();

        }

        reader.endArray();
    }

    /**
     * Picture locks share the locks table but map differently: the JSON lock_type boolean is
     * stored as 1 or 0 in lock_option, the lock_type column is set to picture_lock, and
     * allowable_status stays NULL.
     */
    private void parsePictureLock(JsonReader reader) throws Exception {

        reader.beginArray();

        while (reader.hasNext()){

            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();

            while (reader.hasNext()){

                String nodeName = reader.nextName();

                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (nodeName){

                    case JSON_LOCK_TYPE:
                        mInsertLock.bindLong(2,reader.nextBoolean() ? 1 : 0);
                        break;
                    case JSON_GROUP_ID:
                        mInsertLock.bindString(3,reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;

                }

            }
            reader.endObject();

            // This is bound after the loop, so each picture lock row carries this type. Example:
            // {"lock_type": true, "group_id": "7"} becomes (picture_lock, 1, 7, NULL).
            mInsertLock.bindString(1,"picture_lock");
            mInsertLock.execute();
            mInsertLock.clearBindings();

        }

        reader.endArray();
    }

    private String getInsertNoOrderReason(){

        // The column order here fixes the bind positions used in parseNoOrderReasons.
        return "INSERT OR REPLACE INTO  no_order_reasons(id,code,name,description) VALUES (?,?,?,?)";


    }

    /**
     * Called on each path that ends the run; since the statements are compiled only in the
     * constructor, the instance cannot download again after this.
     */
    private void closeStatements(){
        mInsertNoOrderReasons.close();
        mInsertLock.close();
    }

    private String getInsertLocks(){

        // The column order here fixes bind positions 1 to 4 used by both lock parsers.
        return "INSERT OR REPLACE INTO  locks(lock_type,lock_option,group_id,allowable_status) VALUES (?,?,?,?)";


    }
}

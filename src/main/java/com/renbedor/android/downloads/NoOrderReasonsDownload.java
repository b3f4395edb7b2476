/*
 * Downloads no-order reasons and lock settings page by page and rebuilds the local
 * no_order_reasons and locks tables from them in one SQLite transaction. The constructor opens the
 * writable database, sets the request parameters and compiles two insert statements. Each page
 * response reaches onDownloadOrUploadComplete, which wipes both tables on the first page, streams
 * the JSON, and hands the NoOrderReason, Locks and PictureLock arrays to their parsers. Those
 * parsers bind fields to the shared compiled statements and run one insert per object. The method
 * then requests the next page or commits, and on a null response, an error flag or an exception it
 * ends the transaction without success.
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

public class NoOrderReasonsDownload extends SyncDownload {
    private final String JSON_CURR_PAGE   = "current_page";
    private final String JSON_TOTAL_PAGE  = "total_page";
    private final String JSON_DATA_COUNT  = "data_count";
    private final String JSON_NO_ORDER_REASON  = "NoOrderReason";
    private final String JSON_LOCKS  = "Locks";
    private final String JSON_PICTURE_LOCK  = "PictureLock";
    private final String JSON_SERVER_DATE = "current_server_date";
    /**
     * mCurrentPage starts at 1, which makes the first response open the transaction and clear the
     * tables. mDataCount counts only no-order reason rows, for progress broadcasts.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    private SQLiteDatabase mDatabase;
    private Context mContext;
    private boolean updatedLastSyncDateTime = false;

    /**
     * Compiled once against mDatabase and reused for every row of every page. Their bindings are
     * cleared after each execute so that values from one object never leak into the next.
     */
    private SQLiteStatement mInsertNoOrderReasons, mInsertLock;

    /**
     * Field names inside the array objects. Both lock parsers read JSON_LOCK_TYPE and
     * JSON_GROUP_ID.
     */
    private final String JSON_ID = "id",
            JSON_CODE = "code",
            JSON_NAME = "name",
            JSON_DESCRIPTION = "description",
            JSON_LOCK = "Lock",
            JSON_LOCK_TYPE = "lock_type",
            JSON_LOCK_OPTION = "lock_option",
            JSON_GROUP_ID = "group_id",
            JSON_ALLOWABLE_STATUS = "allowable_status",
            JSON_COMPANY_ID = "company_id";

    /**
     * Credentials are decrypted from the "renbedor" preferences, and an empty string is the
     * default when a key is missing. The sync date starts as the last sync time and changes only
     * once rows arrive.
     */
    public NoOrderReasonsDownload(Context context) {
        super();
        mContext = context;
        RenbedorDatabase eDB = RenbedorDatabase.getInstance(context);
        mDatabase = eDB.getWritableDatabase();
        String lastSyncTime = getLastSyncTime(context);
        setSyncDate(lastSyncTime);
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(preferences.getString("username", "")));
        setParam("password", AesHelper.decrypt(preferences.getString("password", "")));
        setParam("company_id", preferences.getString("company_id", ""));
        setParam("last_download_date_time", lastSyncTime);

        mInsertNoOrderReasons = mDatabase.compileStatement(getInsertNoOrderReason());
        mInsertLock = mDatabase.compileStatement(getInsertLocks());
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadNoOrderReasons/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.NO_ORDER_REASONS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Both tables are cleared inside the transaction that the first page opens. A failed
        // download therefore restores the old contents, while a completed one replaces them
        // instead of merging.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
            mDatabase.delete("no_order_reasons", null,null);
            mDatabase.delete("locks", null,null);
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                String fieldName = reader.nextName();

                // Null values are skipped so that the typed next* calls never meet a null token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    switch (fieldName) {
                        case JSON_CURR_PAGE:
                            // current page
                            mCurrentPage = reader.nextInt();
                            break;
                        case JSON_TOTAL_PAGE:
                            // total number of pages
                            mPageCount = reader.nextInt();
                            break;
                        case JSON_DATA_COUNT:
                            // total data count
                            mTotalDataCount = reader.nextInt();
                            break;
                        case JSON_SERVER_DATE:
                            // last sync date time
                            mLastSyncDateTime = reader.nextString();
                            break;
                        case "has_error":
                            // error flag
                            boolean hasError = reader.nextBoolean();
                            if (hasError) {
                                if (mDatabase.inTransaction()) {
                                    mDatabase.endTransaction();
                                }
                                return false;
                            }
                            break;
                        case JSON_NO_ORDER_REASON:
                            // array of No Order Reason data
                            parseNoOrderReasons(reader);
                            break;
                        case JSON_LOCKS:
                            //array of lock data
                            parseLock(reader);
                            break;
                        case JSON_PICTURE_LOCK:
                            //array of picture lock data
                            parsePictureLock(reader);
                            break;
                        default:
                            reader.skipValue();
                    }
                }
            }
            reader.endObject();
            inputStream.close();

            // The post-increment compares the page just processed. With total_page 2, page 1 gives
            // 1 < 2 and page 2 is requested, while page 2 gives 2 < 2, which fails, so the method
            // commits. If total_page is absent, mPageCount stays 0 and the first page commits.
            if (mCurrentPage++ < mPageCount) {
                return (startDownloadOrUpload(getUrl()+"?page="+String.valueOf(mCurrentPage)));
            } else {
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                return true;
            }
        } catch (Exception ex) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(ex.getMessage());
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Binds id, code, name and description to positions 1 to 4 of the compiled insert and executes
     * once per object. INSERT OR REPLACE overwrites a row that clashes on the table's constraints.
     * Only this parser broadcasts progress.
     */
    private void parseNoOrderReasons(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // The server date is applied on the first row of whichever array comes first. It holds
            // the server value only if current_server_date appeared earlier in the envelope.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            while (reader.hasNext()) {
                String field = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    switch (field) {
                        case JSON_ID:
                            mInsertNoOrderReasons.bindLong(1, reader.nextInt());
                            break;
                        case JSON_CODE:
                            mInsertNoOrderReasons.bindString(2, reader.nextString());
                            break;
                        case JSON_NAME:
                            mInsertNoOrderReasons.bindString(3, reader.nextString());
                            break;
                        case JSON_DESCRIPTION:
                            mInsertNoOrderReasons.bindString(4, reader.nextString());
                            break;
                        default:
                            reader.skipValue();
                    }
                }
            }
            reader.endObject();
            // Fields that were missing or null stay unbound and are inserted as NULL, because
            // clearBindings after the previous execute reset every position.
            mInsertNoOrderReasons.execute();
            mInsertNoOrderReasons.clearBindings();
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading No Order Reason");
        }
        reader.endArray();
    }

    /**
     * Maps lock_type, lock_option, group_id and allowable_status of each lock object to positions
     * 1 to 4 of the locks insert.
     */
    private void parseLock(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
            while (reader.hasNext()) {
                String field = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    switch (field) {
                        case JSON_LOCK_TYPE:
                            mInsertLock.bindString(1, reader.nextString());
                            break;
                        case JSON_LOCK_OPTION:
                            mInsertLock.bindString(2, reader.nextString());
                            break;
                        case JSON_GROUP_ID:
                            mInsertLock.bindString(3, reader.nextString());
                            break;
                        case JSON_ALLOWABLE_STATUS:
                            mInsertLock.bindString(4, reader.nextString());
                            break;
                        default:
                            reader.skipValue();
                    }
                }
            }
            reader.endObject();
            mInsertLock.execute();
            mInsertLock.clearBindings();
        }
        reader.endArray();
    }

    /**
     * Picture locks share the locks table. Position 1 is always the literal picture_lock, the JSON
     * lock_type boolean is stored as 1 or 0 in the lock_option column, group_id goes to position
     * 3, and allowable_status stays NULL.
     */
    private void parsePictureLock(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
            while (reader.hasNext()) {
                String field = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    switch (field) {
                        case JSON_LOCK_TYPE:
                            mInsertLock.bindLong(2, reader.nextBoolean() ? 1 : 0);
                            break;
                        case JSON_GROUP_ID:
                            mInsertLock.bindString(3, reader.nextString());
                            break;
                        default:
                            reader.skipValue();
                    }
                }
            }
            reader.endObject();
            // Bound after the object is read, so it is set even when the object has no fields. It
            // overwrites nothing, because this parser never binds position 1 from JSON.
            mInsertLock.bindString(1,"picture_lock");
            mInsertLock.execute();
            mInsertLock.clearBindings();
        }
        reader.endArray();
    }

    /**
     * The column order here fixes the bind positions 1 to 4 that parseNoOrderReasons uses.
     */
    private String getInsertNoOrderReason(){
        return "INSERT OR REPLACE INTO  no_order_reasons(id,code,name,description) VALUES (?,?,?,?)";
    }

    /**
     * The column order here fixes the bind positions that parseLock and parsePictureLock use.
     */
    private String getInsertLocks(){
        return "INSERT OR REPLACE INTO  locks(lock_type,lock_option,group_id,allowable_status) VALUES (?,?,?,?)";
    }
}

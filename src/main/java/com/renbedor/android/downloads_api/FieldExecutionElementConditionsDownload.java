/*
 * Downloads element conditions page by page into field_execution_element_conditions and keeps all
 * pages in one transaction that commits after the last page. onDownloadOrUploadComplete reads the
 * top-level keys, passes the condition array to parseData, and requests the next page itself. Each
 * record replaces the local row with the same online_id, or only removes that row when the server
 * marks the record deleted.
 */
package com.renbedor.android.downloads_api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class FieldExecutionElementConditionsDownload extends SyncDownload {

    private static final String JSON_OBJECT_CONDITION_FEX_V5_ELEMENT_CONDITION = "FieldExecutionV5ElementCondition";
    private static final String JSON_IDENTIFIER = "identifier";
    private static final String JSON_DELETED_STATUS  = "deleted_status";
    private static final String JSON_CONDITION = "condition";
    private static final String JSON_ELEMENT_ID = "element_id";
    private static final String JSON_SCORE = "score";
    private static final String JSON_FORM_ID = "form_id";
    private static final String JSON_ID = "id";
    private static final String HAS_ERROR = "has_error";
    private static final String MESSAGE = "message";
    private static final String TOTAL_PAGE = "total_page";
    private static final String CURRENT_PAGE = "current_page";
    private static final String TOTAL_DATA_COUNT = "total_data_count";
    /**
     * Same key as JSON_CONDITION: at the top level it names the record array, and inside a record
     * it is a field value.
     */
    private static final String CONDITION = "condition";
    private static final String SERVER_DATE = "current_server_date";
    /**
     * Last current_server_date read; parseData applies whatever value it holds when the first
     * record arrives.
     */
    private String mLastSyncDateTime;


    private SQLiteDatabase mDb;
    private Context mContext;



    private int mPageCount = 0;
    /**
     * Advanced only locally, because no current_page key is read from the response.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private boolean updatedLastSyncDateTime = false;

    public FieldExecutionElementConditionsDownload(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);
        SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(pref.getString("username", null)));
        setParam("password",AesHelper.decrypt(pref.getString("password", null)));
        setParam("company_id", pref.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDateTime);

    }

    @Override
    public String getUrl() {
        return "https://api.sync-backend.example/api/DownloadFieldExecutionElementConditions/download";
    }

    @Override
    public String getName() {
        return SyncDataType.FIELD_EXECUTION_ELEMENT_CONDITIONS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if(inputStream == null){
            if(mDb.inTransaction()){
                mDb.endTransaction();
            }
            return false;
        }
        // The transaction opened on page 1 stays open over the later pages.
        if(mCurrentPage == 1)
            mDb.beginTransaction();
        try{
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream,"UTF-8"));
            reader.beginObject();
            while(reader.hasNext()){
                String name =reader.nextName();
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }
                switch(name){
                    case CONDITION:
                        parseData(reader);
                        break;
                    case HAS_ERROR:
                        boolean hasError = reader.nextBoolean();
                        // A true has_error rolls back every page read so far and stops reading the
                        // rest of this response.
                        if(hasError){
                            if(mDb.inTransaction()){
                                mDb.endTransaction();
                            }
                            return false;
                        }
                        break;
                    case TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case MESSAGE:
                        // Read only to advance the reader; the text is not kept.
                        reader.nextString();
                        break;
                    case SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            // Both are closed before the next page is requested.
            reader.close();
            inputStream.close();

            // With total_page 2, page 1 gives 1 < 2 and requests page=2; page 2 gives 2 < 2, which
            // is false, so the transaction commits.
            if (mCurrentPage++ < mPageCount) {
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            } else {
                mDb.setTransactionSuccessful();
                mDb.endTransaction();
            }
            return true;

        }catch(Exception e){
            if(mDb.inTransaction()) mDb.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

    }

    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while(reader.hasNext()){
            // Runs once per download, at the first record, with the date read so far; on the first
            // page that date is set only if current_server_date comes before the array.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            ContentValues cv = new ContentValues();
            // -1 remains when the record has no id, and the delete below then targets online_id
            // -1.
            int id = -1;
            boolean isdeleted = false;
            while(reader.hasNext()){
                String name = reader.nextName();

                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch(name) {

                    // Only deleted_status 1 counts as deleted; any other number keeps the record.
                    case JSON_DELETED_STATUS:
                        int flag = reader.nextInt();
                        if(flag == 1)
                            isdeleted = true;
                        else
                            isdeleted = false;
                        break;

                    case JSON_ELEMENT_ID:
                        cv.put("element_id", reader.nextString());
                        break;

                    case JSON_FORM_ID:
                        cv.put("form_id",reader.nextString());
                        break;
                    case JSON_IDENTIFIER:
                        cv.put("identifier", reader.nextString());
                        break;

                    case JSON_ID:
                        id = reader.nextInt();
                        cv.put("online_id", id);
                        break;

                    case JSON_SCORE:
                        cv.put("score", reader.nextString());
                        break;

                    case JSON_CONDITION:
                        cv.put("condition", reader.nextString());
                        break;

                    default:
                        reader.skipValue();
                }

            }

            // Deleting and then inserting replaces the row with this online_id. Example: id 42
            // with deleted_status 1 removes row 42 and inserts nothing; with 0 it removes row 42
            // and reinserts it with the new values.
            mDb.delete("field_execution_element_conditions","online_id =?",new String[]{String.valueOf(id)});
            if(!isdeleted)
                mDb.insert("field_execution_element_conditions", null, cv);
            // Counts every record, deleted ones included.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Field execution element conditions");
            reader.endObject();
        }
        reader.endArray();
    }
}

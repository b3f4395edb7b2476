/*
 * Downloads assigned call types from the sync server one page at a time into the local
 * assigned_call_types table. The constructor puts the stored credentials, company id and last sync
 * time into request parameters and compiles one INSERT OR REPLACE statement.
 * onDownloadOrUploadComplete reads each page's counters, error flag and message, and passes the
 * AssignedCallType array to parseData. One transaction opened on the first page covers all pages
 * and is committed after the last one, so any failure rolls back every page.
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

public class AssignedCallTypesDownload extends SyncDownload {

    private final String JSON_IS_SUCCESS = "success";
    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_MESSAGE = "message";
    private final String JSON_ASSIGNED_CALL_TYPE = "AssignedCallType";

    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";

    private  final String JSON_ID ="id";
    private  final String JSON_UNIQUE_CALL_TYPE ="unique_call_type";
    private  final String JSON_COMPANY_ID ="company_id";
    private  final String JSON_SCHEDULE_REFERENCE_ID ="schedule_reference_id";
    private  final String JSON_CALL_TYPE_NAME ="call_type_name";
    private  final String JSON_EDITOR_USER ="editor_user";
    private final String JSON_DELETED_STATUS ="deleted_status";



    private String mLastSyncDateTime;

    /**
     * A row that conflicts on a unique or primary key replaces the stored row, so downloading the
     * same records again updates them in place.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO assigned_call_types(id,unique_call_type,company_id,schedule_reference_id,call_type_name,editor_user,deleted_status) VALUES (?, ?, ?, ?, ?, ?, ?)";
    private final SQLiteStatement mStatement;

    private int mTotalDataCount = 0;

    private SQLiteDatabase mDatabase;
    private Context mContext;
    /**
     * mPageCount comes from total_page and stays 0 when that key is absent, which ends paging
     * after the first page; mCurrentPage counts from 1.
     */
    private int mPageCount=0,mCurrentPage=1;
    /**
     * Rows handled across all pages, deleted ones included, reported in the progress broadcast.
     */
    private int mDataCount = 0;

   @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadAssignedCallTypes/download";
    }

    @Override
    public String getName() {
        return SyncDataType.ASSIGNED_CALL_TYPES_DOWNLOAD.toString();
    }

    /**
     * Makes the sync date update happen only once per instance, on the first row of the first page
     * that has data.
     */
    private boolean updatedLastSyncDateTime = false;

    /**
     * The username and password are stored encrypted and decrypted with AesHelper; the last sync
     * time is the sync date until a server date replaces it.
     */
    public AssignedCallTypesDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        String lastDownloadDate = getLastSyncTime(mContext);
        setSyncDate(lastDownloadDate);

        SharedPreferences settings = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(settings.getString("username", null)));
        setParam("password",  AesHelper.decrypt(settings.getString("password", null)));
        setParam("company_id",(settings.getString("company_id", null)));
        setParam("last_download_date_time", lastDownloadDate);

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }



    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        // A failed request ends any open transaction without marking it successful, so earlier
        // pages roll back.
        if(stream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }
        // Only the first page opens the transaction; later pages write into the same one.
        if(mCurrentPage == 1)
            mDatabase.beginTransaction();

        try {
            JsonReader jr = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            jr.beginObject();
            // The error flag and message are only collected while reading and acted on after the
            // whole object is read, so rows in this response are already written before an error
            // rolls them back.
            boolean hasError = false;
            String message = "";
            while(jr.hasNext()) {
                String name = jr.nextName();

                if (jr.peek() == JsonToken.NULL) {
                    jr.skipValue();
                    continue;
                }


                switch(name) {
                    case JSON_HAS_ERROR:
                        hasError = jr.nextBoolean();
                        break;
                    case JSON_MESSAGE:
                        message = jr.nextString();
                        break;
                    case JSON_ASSIGNED_CALL_TYPE:
                        parseData(jr);
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = jr.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = jr.nextInt();
                        break;
                    case JSON_CURRENT_PAGE:
                        jr.skipValue();
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = jr.nextString();
                        break;
                    default:
                        jr.skipValue();
                }
            }
            jr.endObject();
            jr.close();
            stream.close();

            // Rolls back every page written so far and keeps the server's message through
            // setMessage.
            if(hasError) {
                setMessage(message);
                mDatabase.endTransaction();
                return false;
            }

            // With total_page 2, page 1 gives 1 < 2 and requests ?page=2; page 2 gives 2 < 2,
            // which is false, and the transaction is committed.
            if(mCurrentPage++ < mPageCount){
                return startDownloadOrUpload(getUrl() +"?page="+mCurrentPage);
            }

            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
            return true;

        }  catch(Exception e) {
            // Any parse, I/O or SQL error rolls back all pages and records the exception message.
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

    }
    /**
     * Reads each object in the array and binds its fields by column position, then deletes the row
     * by id or runs the insert. The server date is used only if current_server_date came before
     * the AssignedCallType array in the response.
     */
    private void parseData(JsonReader jr) throws Exception {
        jr.beginArray();

        while(jr.hasNext()) {

            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            jr.beginObject();
            int index;
            int onlineId = -1;
            boolean deleteRow = false;
            while (jr.hasNext()) {
                String name = jr.nextName();
                // Null fields are skipped and left unbound, so they are stored as NULL.
                boolean isNull = jr.peek() == JsonToken.NULL;
                if(isNull) {
                    jr.skipValue();
                    continue;
                }

                switch(name){
                    case JSON_ID:
                        index =1;
                        onlineId = jr.nextInt();
                        mStatement.bindLong(index,onlineId);
                        break;
                    case JSON_UNIQUE_CALL_TYPE:
                        index =2;
                        mStatement.bindString(index,jr.nextString());
                        break;
                    case JSON_COMPANY_ID:
                        index =3;
                        mStatement.bindLong(index,jr.nextInt());
                        break;
                    case JSON_SCHEDULE_REFERENCE_ID:
                        index =4;
                        mStatement.bindString(index,jr.nextString());
                        break;
                    case JSON_CALL_TYPE_NAME:
                        index =5;
                        mStatement.bindString(index,jr.nextString());
                        break;
                    case JSON_EDITOR_USER:
                        index =6;
                        mStatement.bindString(index,jr.nextString());
                        break;
                    case JSON_DELETED_STATUS:
                        // Only the value 1 marks the row as deleted; any other number keeps it.
                        deleteRow =jr.nextInt() ==1;
                        break;
                    default:
                        jr.skipValue();
                }
            }

            jr.endObject();
            // If the object had no id, onlineId stays -1 and the delete matches that value; the
            // bindings are cleared on both branches, so the next row does not inherit this row's
            // values.
            if(deleteRow){
                mDatabase.delete("assigned_call_types","id =? ",new String[]{String.valueOf(onlineId)});
                mStatement.clearBindings();
            }else{
                mStatement.execute();
                mStatement.clearBindings();
            }
            // The progress label here is a fixed text, not the value of getName.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Assigned Call Types");
        }
        jr.endArray();
    }

}

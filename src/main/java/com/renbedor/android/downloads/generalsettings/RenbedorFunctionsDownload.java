/*
 * Downloads the list of functions and rebuilds the function assignment table from it. The
 * constructor sets the sync date to the last sync time and sends that time along with the
 * credentials. onDownloadOrUploadComplete opens the transaction while mCurrentPage is 1, reads the
 * header fields, and on reaching the renbedor_functions key clears the table and hands the array
 * to parseData. A response that parses without error commits; a null stream, a has_error of true
 * or an exception ends the transaction uncommitted. The sync date moves to the server date once,
 * when the first array element is parsed.
 */
package com.renbedor.android.downloads.generalsettings;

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

/**
 * Rebuilds renbedor_function_assignments from one response. The clear and the inserts share one
 * transaction.
 */
public class RenbedorFunctionsDownload extends SyncDownload {

    private static final String JSON_DATA = "renbedor_functions";

    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_RENBEDOR_FUNCTION = "RenbedorFunction";
    private static final String JSON_RENBEDOR_FUNCTION_ASSIGNMENT = "RenbedorFunctionAssignment";
    private static final String JSON_ID = "id";
    private static final String JSON_SORT_NUM = "sort_num";
    private static final String JSON_FUNCTION_NAME = "function_name";

    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_HAS_ERROR = "has_error";

    private SQLiteDatabase mDatabase;
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Makes sure the sync date is moved to the server date only once per instance, on the first
     * array element.
     */
    private boolean updatedLastSyncDateTime = false;
    private Context mContext;
    private String mLastSyncDateTime;
    @Override
    public String getUrl() {
        return "https://api.tradynamics.com/api/DownloadDeviceSettings/downloadRenbedorFunctionsEas/";
    }

    @Override
    public String getName() {
        return SyncDataType.RENBEDOR_FUNCTIONS.toString();
    }

    public RenbedorFunctionsDownload(Context context){
        mContext=context;
        mDatabase  = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // The last sync time serves as both the starting sync date and the last_download_date_time
        // parameter; if the array turns out empty, it stays the sync date.
        String lastSyncDate= getLastSyncTime(mContext);
        setSyncDate(lastSyncDate);

        SharedPreferences prefs = mContext.getSharedPreferences("renbedor",Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(prefs.getString("username",null)));
        setParam("password",AesHelper.decrypt(prefs.getString("password",null)));
        setParam("company_id",prefs.getString("company_id",null));
        setParam("last_download_date_time", lastSyncDate);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream input) {
        // Without a stream, any open transaction ends uncommitted.
        if(null==input) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // A transaction is opened only while mCurrentPage is 1, its starting value; a response's
        // current_page overwrites it.
        if(mCurrentPage==1)mDatabase.beginTransaction();

        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(input,"UTF-8"));
            jsonReader.beginObject();
            String name;

            while (jsonReader.hasNext())
            {
                name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL)
                {
                    jsonReader.skipValue();
                    continue;
                }
                switch (name)
                {
                    case JSON_HAS_ERROR:
                        boolean hasError=jsonReader.nextBoolean();
                        // If has_error is true after the array, the clear and inserts are rolled
                        // back; if it comes first, nothing has been changed yet.
                        if(hasError) {
                            mDatabase.endTransaction();
                            return false;
                        }
                        break;
                    case JSON_CURRENT_PAGE:
                        mCurrentPage= jsonReader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount= jsonReader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = jsonReader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        // Must arrive before renbedor_functions, because parseData copies it into
                        // the sync date on the first element.
                        mLastSyncDateTime= jsonReader.nextString();
                        break;
                    case JSON_DATA:
                        // The clear happens only when the array key is present, and it runs inside
                        // the transaction; a response without the key keeps the old rows and still
                        // commits.
                        mDatabase.delete("renbedor_function_assignments",null,null);
                        parseData(jsonReader);
                        break;


                    default:
                        jsonReader.skipValue();
                }
            }

            jsonReader.endObject();
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
            return true;
        } catch (Exception e) {
            // Any failure rolls back the clear and all inserts of this response, and the exception
            // message is kept.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    private void parseData(JsonReader jsonReader) throws Exception{
        String name;
        jsonReader.beginArray();

        while (jsonReader.hasNext()){
            // Runs only when the array has at least one element, so an empty array leaves the sync
            // date unchanged and the table cleared.
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            ContentValues contentValues = new ContentValues();

            jsonReader.beginObject();
            while (jsonReader.hasNext())
            {
                name = jsonReader.nextName();

                if (jsonReader.peek() == JsonToken.NULL)
                {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name)
                {
                    case JSON_ID:
                        // The server id goes to online_id, while sort_num and function_name keep
                        // their JSON names as column names.
                        contentValues.put("online_id", jsonReader.nextInt());
                        break;
                    case JSON_SORT_NUM:
                        contentValues.put(JSON_SORT_NUM, jsonReader.nextInt());
                        break;
                    case JSON_FUNCTION_NAME:
                        String name2=jsonReader.nextString();
                        // Only the exact name Notes is renamed, to Notes and Tasks; other names
                        // are stored as sent.
                        if(name2.equals("Notes")) name2 = "Notes and Tasks";
                        contentValues.put(JSON_FUNCTION_NAME, name2);
                        break;
                    default:
                        jsonReader.skipValue();
                }

            }
            jsonReader.endObject();

            // CONFLICT_REPLACE means an element that conflicts with an earlier row on a unique key
            // replaces that row instead of failing. An element missing a field is inserted without
            // that column.
            mDatabase.insertWithOnConflict("renbedor_function_assignments",null,contentValues,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
        jsonReader.endArray();
    }
}

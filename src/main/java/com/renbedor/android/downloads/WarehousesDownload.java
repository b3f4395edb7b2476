/*
 * Downloads the warehouse list page by page and rebuilds the local warehouses table from it. The
 * constructor compiles one insert statement and sets the credential parameters. Each response goes
 * to onDownloadOrUploadComplete: on the first page it opens a transaction and clears the table,
 * then it reads the page header fields and passes the Warehouses array to parseData, which inserts
 * the rows. While more pages remain, it requests the next page and keeps the transaction open. The
 * last page commits; an error flag, a null stream or an exception ends the transaction
 * uncommitted, which discards the clear and every insert, and each of these final paths closes the
 * statement.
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

public class WarehousesDownload extends SyncDownload{
    private static final String JSON_WAREHOUSE = "Warehouse";
    private static final String JSON_ID = "id";
    private static final String JSON_CODE = "code";
    private static final String JSON_NAME = "name";
    private static final String JSON_WAREHOUSE_TYPE = "warehouse_type";
    private static final String JSON_EMAIL = "email";
    private static final String JSON_MAX_INVENTORY_VALUE = "max_inventory_value";
    private static final String JSON_LATITUDE = "latitude";
    private static final String JSON_LONGITUDE = "longitude";
    private static final String JSON_CONTACT_NUMBER = "contact_number";

    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "Warehouses";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURR_PAGE = "current_page";
    private static final String JSON_DATA_COUNT = "data_count";
    private static final String JSON_HAS_ERROR = "has_error";

    /**
     * Placeholder order follows the column list here, not the order of the JSON constants:
     * parseData binds contact_number to 7 and latitude and longitude to 8 and 9, and
     * warehouse_type goes to the column named type.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO warehouses(id,code,name,type" +
            ",email,max_inventory_value,contact_number,latitude,longitude) VALUES (?, ?, ?, ?, ?, " +
            "?, ?, ?, ?)";

    Context mContext;
    SQLiteDatabase mDatabase;
    private final SQLiteStatement mStatement;

    /**
     * Paging state lives across calls. mCurrentPage and mPageCount decide whether another page is
     * fetched, and mDataCount keeps counting inserted rows over all pages for the progress
     * broadcast.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    public WarehousesDownload(Context context)
    {
        mContext = context;
        mDatabase  = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        SharedPreferences prefs=mContext.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE);
        // Username and password are read from preferences and passed through AesHelper.decrypt
        // before being set as request parameters; a missing key falls back to the empty string.
        setParam("user_name", AesHelper.decrypt(prefs.getString("username","")));
        setParam("password",AesHelper.decrypt(prefs.getString("password","")));
        setParam("company_id",prefs.getString("company_id",""));
        // A fixed date is sent instead of a stored last sync time, and the table is cleared on
        // page one, so the table is rebuilt from what the server returns rather than merged.
        setParam("last_download_date_time","0000-00-00 00:00:00");

        // Compiled once and reused for every row on every page; once it is closed, this instance
        // cannot insert again.
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public String getUrl() {
        return "https://api.tradynamics.com/api/DownloadWarehouses/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.WAREHOUSES.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // With no stream, any transaction left open by an earlier page ends without being marked
        // successful, so its clear and inserts are rolled back.
        if (null==inputStream){
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            return false;
        }
        // Only the first page opens the transaction and clears the table; later pages run inside
        // that same open transaction.
        if (mCurrentPage==1){
            mDatabase.beginTransaction();
            mDatabase.delete("warehouses",null,null);
        }
        boolean hasError = false;
        try
        {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream,"UTF-8"));
            jsonReader.beginObject();//group object start
            String name;
            while(jsonReader.hasNext())
            {
                // Once has_error has been read as true, the remaining entries of the object are
                // skipped unread.
                if(hasError)
                {
                    jsonReader.skipValue();
                    continue;
                }

                name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_HAS_ERROR:
                        hasError = jsonReader.nextBoolean();
                        break;
                    case JSON_CURR_PAGE:
                        mCurrentPage = jsonReader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = jsonReader.nextInt();
                        break;
                    case JSON_DATA_COUNT:
                        mTotalDataCount = jsonReader.nextInt();
                        break;
                    case JSON_DATA:
                        parseData(jsonReader);
                        break;
                    case JSON_SERVER_DATE:
                        // The date is taken only when none is set yet, so the first page's server
                        // date is kept for the whole run.
                        if (getSyncDate()==null)setSyncDate(jsonReader.nextString());
                        else jsonReader.skipValue();
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();

            inputStream.close();

            // mCurrentPage holds the page number the server reported. For example, current_page 1
            // with total_page 3 makes it 2, so page 2 is requested and this call returns that
            // request's result; on page 3 it becomes 4, which exceeds 3, so the transaction
            // commits.
            if(!hasError)
            {
                mCurrentPage++;
                if (mCurrentPage <= mPageCount ){
                    return startDownloadOrUpload(getUrl()+"?page="+mCurrentPage);
                }
                else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    mStatement.close();
                }
            }
            else {
                // A true has_error ends the transaction uncommitted, rolling back this run's clear
                // and inserts, and false is returned below.
                mDatabase.endTransaction();
                mStatement.close();
            }

        } catch(Exception e){
            // Any parse, stream or database failure lands here. The rollback covers every page of
            // this run, and the exception text becomes the message.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            setMessage(e.getMessage());
            e.printStackTrace();

            return false;
        }

        return !hasError;
    }

    /**
     * Inserts one row per element of the Warehouses array through the shared statement and sends a
     * progress broadcast after each row.
     */
    private void parseData(JsonReader jsonReader) throws Exception {

        String name;
        jsonReader.beginArray();
        while (jsonReader.hasNext())
        {
            jsonReader.beginObject();
            // Bindings are cleared for each element, so a field that is absent or null stays NULL
            // instead of carrying over from the previous warehouse.
            mStatement.clearBindings();

            while(jsonReader.hasNext())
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
                        // nextInt throws for an id that is not an integer, which aborts the whole
                        // run through the catch in onDownloadOrUploadComplete.
                        mStatement.bindLong(1, jsonReader.nextInt());
                        break;
                    case JSON_CODE:
                        mStatement.bindString(2, jsonReader.nextString());
                        break;
                    case JSON_NAME:
                        mStatement.bindString(3, jsonReader.nextString());
                        break;
                    case JSON_WAREHOUSE_TYPE:
                        mStatement.bindLong(4, jsonReader.nextInt());
                        break;
                    case JSON_EMAIL:
                        mStatement.bindString(5, jsonReader.nextString());
                        break;
                    case JSON_MAX_INVENTORY_VALUE:
                        // max_inventory_value, latitude and longitude are all read with
                        // nextString; JsonReader also accepts a number here and returns its text.
                        mStatement.bindString(6, jsonReader.nextString());
                        break;
                    case JSON_CONTACT_NUMBER:
                        mStatement.bindString(7, jsonReader.nextString());
                        break;
                    case JSON_LATITUDE:
                        mStatement.bindString(8, jsonReader.nextString());
                        break;
                    case JSON_LONGITUDE:
                        mStatement.bindString(9, jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }

            }
            // INSERT OR REPLACE means a row that conflicts on a key replaces the existing one. The
            // progress total is whatever data_count has been read so far, so it is 0 on the first
            // page if data_count follows the array in the response.
            mStatement.executeInsert();
            sendProgressUpdateBroadcast(mContext,++mDataCount, mTotalDataCount,
                    "Downloading warehouses");
            jsonReader.endObject();
        }

        jsonReader.endArray();
    }
}

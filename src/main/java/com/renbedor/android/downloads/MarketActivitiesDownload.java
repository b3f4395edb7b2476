/*
 * Downloads the market activity list and replaces every row of the local market_activity table
 * with it. The constructor puts the saved login details into request parameters and compiles one
 * insert statement. onDownloadOrUploadComplete empties the table inside a transaction, streams the
 * JSON reply and hands the market_activity array to parseData, which inserts one row per object.
 * The transaction is committed only when the reply parses fully and has_error is not true, so a
 * failed download leaves the old rows in place.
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

public class MarketActivitiesDownload extends SyncDownload {


    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE   = "message";
    private static final String JSON_LAST_SYNC = "last_sync";
    private static final String JSON_MARKET_DATA = "market_activity";
    private static final String JSON_MARKET_NAME = "name";
    private static final String JSON_MARKET_ID = "id";
    private static final String JSON_MARKET_DESCRIPTION= "description";

    /**
     * Compiled once in the constructor and reused for every row. Parameters 1 to 3 are id, name
     * and description, in the column order of getInsertQuery.
     */
    SQLiteStatement mStatement;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private Context mContext;
    private SQLiteDatabase mDatabase;

    public MarketActivitiesDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        // A fixed value is sent as the download date instead of a stored last sync time. The reply
        // is loaded as the whole list, since the table is emptied before it is read.
        setParam("last_download_date_time", "0000-00-00 00:00:00");
        mStatement = mDatabase.compileStatement(getInsertQuery());

    }

    @Override
    public String getUrl() {
        return "https://api.fielddata.example/api/DownloadOldFieldDataCaptures/downloadMarketActivity/";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream means no reply was received. Any open transaction is ended without being
        // marked successful, so nothing is committed, and false is returned.
        if(inputStream == null){
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            mStatement.close();
            return false;
        }
        mDatabase.beginTransaction();
        // The delete runs inside the transaction, so it is undone along with any inserts if the
        // transaction ends unsuccessfully.
        mDatabase.delete("market_activity",null,null);

        boolean hasError = false;
        try{
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream,"UTF-8"));
            reader.beginObject();
            while(reader.hasNext()){
                // Once has_error reads true, later members are skipped instead of processed.
                // Members read before it have already been applied, for example rows from a
                // market_activity array placed ahead of has_error, but they are rolled back below.
                if(hasError){
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();
                // JSON nulls are skipped because nextString and nextBoolean throw on a null token.
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }
                switch (name){
                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_MESSAGE:
                        setMessage(reader.nextString());
                        break;
                    case JSON_LAST_SYNC:
                        // Only the first sync date is kept. If one is already set on this
                        // download, a later last_sync value is skipped.
                        if(getSyncDate() == null){
                            setSyncDate(reader.nextString());
                        }else{
                            reader.skipValue();
                        }
                        break;
                    case JSON_MARKET_DATA:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            reader.close();
            inputStream.close();

            if(!hasError){
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
            }else{
                mDatabase.endTransaction();
            }


        }catch (Exception e){
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;

        }finally{
            // Runs on every path past the null check, including the early return from the catch
            // block.
            mStatement.close();
        }

        return !hasError;



    }

    private void parseData(JsonReader reader) throws  Exception{

        reader.beginArray();
        while(reader.hasNext()){
            reader.beginObject();
            while(reader.hasNext()){
                String name = reader.nextName();
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }
                switch (name){
                    case JSON_MARKET_ID:
                        mStatement.bindLong(1,reader.nextInt());
                        break;
                    case JSON_MARKET_NAME:
                        mStatement.bindString(2,reader.nextString());
                        break;
                    case JSON_MARKET_DESCRIPTION:
                        mStatement.bindString(3,reader.nextString());
                        break;
                        default:
                            reader.skipValue();
                }
            }
            reader.endObject();
            // A row is written only once its whole object has been read, so field order inside an
            // object does not matter. A missing or null field stays unbound and is stored as NULL.
            mStatement.execute();
            // Clearing the bindings keeps one object's values from carrying into the next row when
            // the next object lacks a field.
            mStatement.clearBindings();

            mDataCount = mDataCount + 1;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount,

                    mContext.getResources().getString(R.string.sync_msg_download_market_activity));

        }

        reader.endArray();
    }

    @Override
    public String getName() {
        return SyncDataType.MARKET_ACTIVITY_DOWNLOAD.toString();
    }

    private String getInsertQuery(){
        // OR REPLACE makes a row that breaks a uniqueness constraint replace the row it clashes
        // with, instead of failing the insert.
        return "INSERT OR REPLACE INTO market_activity (id,name,description) " +
                "VALUES (?,?,?)";
    }
}

/*
 * Downloads reward items page by page and writes each one into materials through one reused
 * statement, sending the stored credentials and company id as request parameters.
 * onDownloadOrUploadComplete handles one page's response: it reads the error flag, message, total
 * pages and total count, passes the materials array to parseData, then either requests the next
 * page or ends the transaction. The page counters and the transaction opened on page 1 are kept on
 * the instance between calls. No sync date is read, sent or set here.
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

/**
 * Replaces the whole materials table. The table is emptied and every page is written inside one
 * transaction. No deletion by id takes place; deleted_status is stored as a
 * column value.
 */
public class DealsRewardItemsDownload extends SyncDownload {

    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_MESSAGE = "message";
    private final String JSON_MATERIALS = "materials";
    private final String JSON_ONLINE_ID = "id";
    private final String JSON_COMPANY_ID = "company_id";
    private final String JSON_CODE = "code";
    private final String JSON_NAME = "name";
    private final String JSON_DELETED_STATUS = "deleted_status";
    private final String JSON_MATERIAL_NAME = "material_name";
    private final String JSON_MATERIAL = "material";
    private final String JSON_WORKPLAN_DESCRIPTION = "workplan_description";
    private final String JSON_BRAND = "brand";
    private final String JSON_ACTIVITY_WORKPLAN_NUMBER = "activity_workplan_number";
    private final String JSON_ACTIVITY_WORKPLAN_NAME = "activity_workplan_name";
    private final static String JSON_TOTAL_PAGE = "total_page";
    private final static String JSON_CURRENT_PAGE = "current_page";
    private final static String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private final String JSON_QUANTITY = "quantity";

    private Context mContext;
    private int mPageCount = 0;
    /**
     * Advanced only by this class after each page; current_page in the response is not read here.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private SQLiteDatabase mDatabase;

    private static final String INSERT_SQL = "INSERT OR REPLACE INTO materials"
            + "(online_id," +
            "company_id,"+
            "code,"+
            "name,"+
            "deleted_status,"+
            "material_name,"+
            "material,"+
            "workplan_description,"+
            "brand,"+
            "activity_workplan_number,"+
            "activity_workplan_name,"+
            "quantity"+
            ")"+
            " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Compiled once and reused for every row of every page; it is not closed here.
     */
    private final SQLiteStatement mStatement;

    public DealsRewardItemsDownload(Context context)
    {
        mContext=context;
        mDatabase= RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        SharedPreferences setting=mContext.getSharedPreferences("renbedor",Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(setting.getString("username", null)));
        setParam("password", AesHelper.decrypt(setting.getString("password", null)));
        setParam("company_id", setting.getString("company_id", null));


        mStatement=mDatabase.compileStatement(INSERT_SQL);
    }


    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadOldDeals/downloadDealsRewardItems/";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_REWARD_ITEMS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream in) {

        boolean success = true;
        if (in == null) {

            // A missing response ends any open transaction without success, so the emptied
            // materials table gets its old rows back.
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }

            return false;
        }

        // Only page 1 begins the transaction and empties materials inside it, so a failed download
        // rolls the old rows back. Later pages write into it, and it is committed only after the
        // last page.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
            mDatabase.delete("materials",null,null);
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
            reader.beginObject();

            boolean finish = false;
            // Stays empty unless the response carries message; it is passed to setMessage only
            // when has_error is true.
            String errorMsg="";
            while (reader.hasNext()) {

                String key = reader.nextName();

                if(reader.peek()== JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (key) {
                    case JSON_HAS_ERROR:
                        // Unlike the other downloads, has_error does not stop parsing, so
                        // materials in the same response are still written before being rolled
                        // back.
                        finish = reader.nextBoolean();
                        break;
                    case JSON_MESSAGE:
                        errorMsg = reader.nextString();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_MATERIALS:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();
            reader.close();
            in.close();

            if (!finish) {
                // Compares, then increments: with total_page 2, page 1 gives 1 < 2 and requests
                // page=2, and the next response gives 2 < 2 false and commits. If total_page is
                // missing, mPageCount stays 0 and the first page commits.
                if (mCurrentPage++ < mPageCount) {
                    success = startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }

            } else {

                // On a server error, ending without setTransactionSuccessful undoes both the rows
                // written and the delete of materials done on page 1.
                setMessage(errorMsg);
                mDatabase.endTransaction();
                success = false;
            }


        } catch (Exception ex) {

            // An exception during parsing or writing rolls back the whole run, keeping the
            // materials table as it was before the download.
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }

            setMessage(ex.getMessage());

            ex.printStackTrace();
            success = false;
        }

        return success;
    }

    private void parseData(JsonReader reader) throws Exception{
        reader.beginArray();

        while (reader.hasNext()) {

            String key;
            reader.beginObject();

            while (reader.hasNext()) {

                key = reader.nextName();

                if(reader.peek()== JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                // Each key binds by column position in INSERT_SQL, so the order of cases does not
                // matter; brand goes to 9 and workplan_description to 8, matching the column list.
                switch (key) {
                    case JSON_ONLINE_ID:
                        mStatement.bindLong(1, reader.nextInt());
                        break;
                    case JSON_COMPANY_ID:
                        // company_id is bound as text here.
                        mStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_CODE:
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_NAME:
                        mStatement.bindString(4, reader.nextString());
                        break;
                    case JSON_DELETED_STATUS:
                        // deleted_status is read as an integer and stored as a column.
                        mStatement.bindLong(5, reader.nextInt());
                        break;
                    case JSON_MATERIAL_NAME:
                        mStatement.bindString(6, reader.nextString());
                        break;
                    case JSON_MATERIAL:
                        mStatement.bindString(7, reader.nextString());
                        break;
                    case JSON_BRAND:
                        mStatement.bindString(9,  reader.nextString());
                        break;
                    case JSON_WORKPLAN_DESCRIPTION:
                        mStatement.bindString(8, reader.nextString());
                        break;
                    case JSON_ACTIVITY_WORKPLAN_NUMBER:
                        mStatement.bindString(10, reader.nextString());
                        break;
                    case JSON_ACTIVITY_WORKPLAN_NAME:
                        mStatement.bindString(11, reader.nextString());
                        break;
                    case JSON_QUANTITY:
                        mStatement.bindString(12, reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }


            reader.endObject();
            // Every row is written, deleted or not; a fresh statement has no bindings, so the
            // first row needs no clearing.
            mStatement.execute();

            // Clearing after each row makes fields absent or null in the next object bind as NULL
            // instead of repeating this row's values.
            mStatement.clearBindings();

            mDataCount++;

            // mTotalDataCount comes from total_data_count and stays 0 if the response omits it.
            sendProgressUpdateBroadcast(mContext,mDataCount,mTotalDataCount,"Downloading Reward Items");
        }

        reader.endArray();

    }
}

/*
 * Downloads carried-product records page by page into the local products_carried_per_branches
 * table, which keys them by online_id. The constructor puts the stored credentials, company id and
 * last sync time into the request parameters and compiles one insert statement.
 * onDownloadOrUploadComplete opens a transaction on the first page and streams each response. It
 * passes the carried_products array to parseCarriedProductsData and requests the next page itself,
 * committing only after the last page. Records flagged deleted or with carried 0 are removed
 * locally; every other record is upserted.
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

public class CarriedProductsDownload extends SyncDownload {

    /**
     * Top-level response keys; success is read inverted into hasError.
     */
    private static final String JSON_SUCCESS = "success";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURR_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "carried_products";

    /**
     * Per-record keys; the deleted status arrives under the key deleted.
     */
    private static final String JSON_ID = "id";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_CARRIED = "carried";
    private static final String JSON_USER_ID = "user_id";
    private static final String JSON_DATE = "date";
    private static final String JSON_VALIDITY_START = "validity_start";
    private static final String JSON_VALIDITY_END = "validity_end";
    private static final String JSON_MINIMUM_CAPACITY = "minimum_capacity";
    private static final String JSON_DELETED_STATUS = "deleted";

    /**
     * mPageCount comes from total_page. mCurrentPage starts at 1, and each response's current_page
     * overwrites it before the paging check.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Records handled across all pages, sent with mTotalDataCount in each progress broadcast.
     */
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;

    private SQLiteDatabase mDatabase;
    /**
     * Compiled once with the ten placeholders of getInsertQuery and reused for every record on
     * every page.
     */
    SQLiteStatement mInsertStatement;
    private Context mContext;

    public CarriedProductsDownload(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        mContext = context;
        String lastSyncTime = getLastSyncTime(context);
        // The old sync time stays as the sync date until the first record is parsed, so an empty
        // download keeps it.
        setSyncDate(lastSyncTime);

        // Missing preferences default to an empty string; the username goes out under the
        // parameter name user_name.
        setParam("user_name", AesHelper.decrypt(preferences.getString("username","")));
        setParam("password", AesHelper.decrypt(preferences.getString("password","")));
        setParam("company_id", preferences.getString("company_id",""));
        setParam("last_download_date_time", lastSyncTime);

        mInsertStatement = mDatabase.compileStatement(getInsertQuery());
    }

    @Override
    public String getUrl() {
        return "https://api.salesapp.example/api/DownloadCarriedProducts/download/";
    }

    @Override
    public String getName() {
        return SyncDataType.CARRIED_PRODUCTS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {

        // A null stream ends any transaction from earlier pages without marking it successful,
        // discarding their rows, and reports failure.
        if(inputStream == null){
            if(mDatabase.inTransaction())mDatabase.endTransaction();
            return false;
        }
        else if(mCurrentPage == 1)mDatabase.beginTransaction();

        // Reset for each page so only this response's success flag decides; a response without
        // success counts as no error.
        hasError = false;

        try {
            JsonReader reader = new JsonReader(
                new InputStreamReader(inputStream,"UTF-8"));

            reader.beginObject();
            while (reader.hasNext()){
                String name = reader.nextName();
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                // Fields are handled in arrival order, so current_server_date must precede
                // carried_products for this response's server date to become the sync date.
                switch (name){
                    case JSON_DATA :
                        parseCarriedProductsData(reader);
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_CURR_PAGE:
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_SUCCESS:
                        hasError = !reader.nextBoolean();
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            reader.close();
            inputStream.close();

            if(!hasError) {
                // The counter rises once in the check and once while building the URL. With
                // current_page 2 and total_page 3, 2 < 3 holds, the URL gets ?page=3 and the
                // counter ends at 4. The next response resets it to 3, 3 < 3 is false, and all
                // pages commit.
                if(mCurrentPage++ < mPageCount){
                    String url = getUrl() + "?page=" + mCurrentPage++;
                    return startDownloadOrUpload(url);
                }
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                return true;
            }

            // success false ends the transaction without marking it successful, so rows from every
            // page are discarded; no message is set on this path.
            mDatabase.endTransaction();
            return false;

        }catch (Exception e){
            // Exceptions from reading, parsing or SQL roll back the same way and keep the
            // exception's message for the caller.
            if(mDatabase.inTransaction())mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reads the carried_products array, binding each field as it appears, then upserts or deletes
     * each record.
     */
    private void parseCarriedProductsData(JsonReader reader) throws Exception{

        reader.beginArray();
        while(reader.hasNext()){
            // The stored sync date moves to the server date once data arrives
            if(!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            // carried defaults to 1, so a record without that field is inserted. id stays -1 when
            // absent, so a delete then matches only online_id -1.
            int carried = 1;
            boolean isDeleted = false;
            int id = -1;
            reader.beginObject();
            while(reader.hasNext()){
                String name = reader.nextName();

                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (name){
                    case JSON_ID:
                        id = reader.nextInt();
                        // The server id fills the online_id column, which is also the column the
                        // delete matches on.
                        mInsertStatement.bindLong(1, id);
                        break;
                    case JSON_BRANCH_CODE:
                        mInsertStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_PRODUCT_CODE:
                        mInsertStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_CARRIED:
                        carried = reader.nextInt();
                        mInsertStatement.bindLong(4, carried);
                        break;
                    case JSON_USER_ID:
                        mInsertStatement.bindLong(5, reader.nextInt());
                        break;
                    case JSON_COMPANY_ID:
                        mInsertStatement.bindString(6, reader.nextString());
                        break;
                    case JSON_DATE:
                        mInsertStatement.bindString(7, reader.nextString());
                        break;
                    case JSON_VALIDITY_START:
                        mInsertStatement.bindString(8, reader.nextString());
                        break;
                    case JSON_VALIDITY_END:
                        mInsertStatement.bindString(9, reader.nextString());
                        break;
                    case JSON_MINIMUM_CAPACITY:
                        mInsertStatement.bindString(10, reader.nextString());
                        break;
                    case JSON_DELETED_STATUS:
                        // Only the value 1 marks a record deleted; the insert never binds this
                        // value.
                        isDeleted = reader.nextInt() == 1;
                        break;
                    default:
                        reader.skipValue();
                }
            }

            // Deleted or no longer carried rows are removed locally
            if(!isDeleted && carried != 0)mInsertStatement.execute();
            else mDatabase.delete("products_carried_per_branches",
                    "online_id=?", new String[]{String.valueOf(id)});

            // Cleared on both paths so fields missing from the next record bind as NULL rather
            // than reusing this record's values.
            mInsertStatement.clearBindings();
            sendProgressUpdateBroadcast(mContext,
                        ++mDataCount, mTotalDataCount, "Downloading carried products");
            reader.endObject();
        }

        reader.endArray();
    }

    /**
     * Placeholder order: 1 online_id, 2 branch_code, 3 product_code, 4 carried, 5 user_id, 6
     * company_id, 7 date, 8 validity_start, 9 validity_end, 10 minimum_capacity. OR REPLACE
     * replaces a row only when the new one conflicts with a unique key of the table.
     */
    private String getInsertQuery(){
        return "INSERT OR REPLACE INTO products_carried_per_branches" +
                "(online_id,branch_code,product_code,carried,user_id," +
                "company_id,date,validity_start,validity_end,minimum_capacity)" +
                " VALUES (?,?,?,?,?,?,?,?,?,?)";
    }
}

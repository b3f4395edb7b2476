/*
 * Downloads competitor product units of measure from a paged JSON endpoint into
 * downloaded_competitor_product_uoms, using one database transaction across all pages. The
 * constructor sets the previous sync time and the decrypted stored credentials as request
 * parameters. onDownloadOrUploadComplete reads each page's paging fields and passes the record
 * array to parseData, which upserts or deletes each record by online_id. A true has_error does not
 * return at once: the rest of the top-level entries are skipped, and then the transaction ends
 * without being committed. Further pages are requested with a page query, and the transaction
 * commits only after the last page.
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

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CompetitorProductUomsDownload extends SyncDownload {

    private static final String JSON_DATA = "competitor_products_uoms";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA_ONLINE_ID = "id";
    private static final String JSON_DATA_COMPETITOR_PRODUCT_ITEMCODE = "competitor_product_itemcode";
    private static final String JSON_DATA_COMPETITOR_PRODUCT_ID = "competitor_product_id";
    private static final String JSON_DATA_PRICE = "price";
    private static final String JSON_DATA_DELETED = "deleted";
    private static final String JSON_DATA_UNIT_OF_MEASURE = "unit_of_measure";
    private String mLastSyncDateTime;

    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Makes parseData call setSyncDate once per download, with the server date read before the
     * array, or null if none was read.
     */
    private boolean updatedLastSyncDateTime = false;

    public CompetitorProductUomsDownload(Context context){
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        final String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);

        //Set credentials
        SharedPreferences userPrefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name",AesHelper.decrypt(userPrefs.getString("username", null)));
        setParam("password",AesHelper.decrypt(userPrefs.getString("password", null)));

        //Set companyId
        setParam("company_id",userPrefs.getString("company_id", null));

        setParam("last_download_date_time",lastSyncDateTime);
    }

    @SuppressWarnings("DuplicateBranchesInSwitch")
    @Override
    public boolean onDownloadOrUploadComplete(InputStream iStream) {
        // A null stream discards everything written so far by ending any open transaction
        // uncommitted.
        if(iStream == null){
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }

        // Only the first page opens the transaction, so rows from every page commit or roll back
        // together.
        if(mCurrentPage == 1){
            mDatabase.beginTransaction();
        }
        try{
            JsonReader reader = new JsonReader(new InputStreamReader(iStream, "UTF-8"));
            reader.beginObject();
            // Starts false on every page, so only the current response's has_error decides the
            // outcome.
            boolean localHasError = false;
            while(reader.hasNext()){
                // Once has_error is true, each remaining entry goes to skipValue instead of being
                // parsed.
                if(localHasError){
                    reader.skipValue();
                }else{
                    String name = reader.nextName();
                    if(reader.peek() == JsonToken.NULL){
                        reader.skipValue();
                        continue;
                    }
                    switch (name){
                        case JSON_HAS_ERROR: localHasError = reader.nextBoolean(); break;
                        case JSON_CURRENT_PAGE: mCurrentPage = reader.nextInt(); break;
                        case JSON_TOTAL_PAGE: mPageCount = reader.nextInt(); break;
                        case JSON_TOTAL_DATA_COUNT: mTotalDataCount = reader.nextInt(); break;
                        case JSON_SERVER_DATE: mLastSyncDateTime = reader.nextString(); break;
                        case JSON_DATA: parseData(reader); break;
                        default: reader.skipValue(); break;
                    }
                }
            }
            reader.endObject();
            reader.close();
            iStream.close();

            if(!localHasError){
                // With current_page 1 and total_page 2, 1 < 2 holds and "?page=2" is requested. On
                // page 2, 2 < 2 fails and the transaction commits.
                if(mCurrentPage++ < mPageCount){
                    String newUrl = this.getUrl() + "?page=" + mCurrentPage;
                    return startDownloadOrUpload(newUrl);
                }else{
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    return true;
                }
            }
            // This is reached when has_error was true. The transaction ends without being marked
            // successful, which drops rows from all pages.
            mDatabase.endTransaction();
            return false;
        }catch(Exception e){
            // A failure rolls back the transaction and keeps the exception text through
            // setMessage. Execution then falls through to return false.
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds one ContentValues per array object, mapping id to online_id. Each row is written once
     * all of its keys are read, while the reader is still inside the object.
     */
    private void parseData(JsonReader reader) throws IOException {
        reader.beginArray();
        while(reader.hasNext()){
            if(!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            ContentValues cv = new ContentValues();
            // Defaults to false, so a record without a deleted key is upserted.
            boolean deleted = false;
            while(reader.hasNext()){
                String name = reader.nextName();
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                }else{
                    switch(name){
                        case JSON_DATA_ONLINE_ID: cv.put("online_id", reader.nextInt());break;
                        case JSON_DATA_COMPETITOR_PRODUCT_ID: cv.put("competitor_product_id", reader.nextString());break;
                        case JSON_DATA_COMPETITOR_PRODUCT_ITEMCODE: cv.put("competitor_product_itemcode", reader.nextString());break;
                        case JSON_DATA_PRICE: cv.put("price", reader.nextDouble());break;
                        // Only exactly 1 counts as deleted; 0 or 2, for example, lead to an
                        // upsert.
                        case JSON_DATA_DELETED: deleted = (reader.nextInt() == 1);break;
                        case JSON_DATA_UNIT_OF_MEASURE : cv.put("unit_of_measure", reader.nextString());break;
                        default: reader.skipValue();break;
                    }
                }
            }
            if(!deleted){
                // CONFLICT_REPLACE replaces any row that clashes with the new one.
                mDatabase.insertWithOnConflict("downloaded_competitor_product_uoms", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }else{
                mDatabase.delete("downloaded_competitor_product_uoms","online_id = ?", new String[]{cv.getAsString("online_id")});
            }
            // A progress broadcast goes out for each record, with a running count across pages and
            // fixed text.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Competitors Product Uoms");
            reader.endObject();
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadCompetitorProductsUoms/download";
    }

    @Override
    public String getName() {
        return SyncDataType.COMPETITOR_PRODUCTS_UOMS.toString();
    }

}

/*
 * Downloads competitor product records page by page as JSON and mirrors them into the
 * downloaded_competitor_products table. The constructor sends the stored credentials, company id
 * and last sync time as request parameters. onDownloadOrUploadComplete reads each page's envelope
 * and passes the record array to parseData. It then requests the next page until the reported page
 * count is reached. All pages share one database transaction, opened on page 1 and committed only
 * after the last page, so an error on any page rolls back every page's inserts and deletes.
 */
package com.renbedor.android.downloads;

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

public class CompetitorProductsDownload extends SyncDownload {

    private static final String JSON_DATA = "competitor_products";
    private static final String JSON_DATA_ONLINE_ID = "id";
    private static final String JSON_DATA_NAME = "name";
    private static final String JSON_DATA_BARCODE = "barcode";
    private static final String JSON_DATA_ITEM_CODE = "itemcode";
    private static final String JSON_DATA_COMPANY_ID = "company_id";
    private static final String JSON_DATA_DELETED = "deleted";

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_DATA_COMPETITOR_PRODUCTS = "CompetitorProducts";

    private int mPageCount = 0;
    /**
     * Starts at 1 and also serves as the "first page" test that opens the transaction; it is
     * overwritten by the server's current_page.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Cumulative across all pages, so progress runs from 1 up to total_data_count over the whole
     * download, not per page.
     */
    private int mDataCount = 0;

    private Context mContext;

    private SQLiteDatabase mDatabase;
    private String mLastSyncDateTime;

    /**
     * Ensures the sync date is set once, when the first record of the whole download is parsed,
     * not once per page.
     */
    private boolean updatedLastSyncDateTime = false;

    public CompetitorProductsDownload(Context context){
        mContext = context;

        RenbedorDatabase database = RenbedorDatabase.getInstance(context);
        mDatabase = database.getWritableDatabase();

        // The previous sync time is read before any response arrives and is sent as
        // last_download_date_time with every page request.
        String lastSyncDate = getLastSyncTime(mContext);
        setSyncDate(lastSyncDate);

        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String username = prefs.getString("username", null);
        username = AesHelper.decrypt(username);
        String password = prefs.getString("password", null);
        password = AesHelper.decrypt(password);
        String companyId = prefs.getString("company_id", null);

        setParam("user_name", username);
        setParam("password", password);
        setParam("company_id", companyId);
        setParam("last_download_date_time", lastSyncDate);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream data) {
        boolean hasError = false;
        if(data == null){
            // No transaction is begun on this path, but one may remain open from earlier pages;
            // ending it without marking success discards their changes.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }
        // Later pages arrive with mCurrentPage at 2 or more and reuse the open transaction instead
        // of nesting a new one.
        if(mCurrentPage==1){
            mDatabase.beginTransaction();
        }
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(data,"UTF-8"));
            reader.beginObject();
            while(reader.hasNext()){
                // Once has_error has been read as true, every remaining entry is skipped unparsed,
                // so a later data array is not written.
                if(hasError){
                    reader.skipValue();
                }else{
                    String name=reader.nextName();
                    // Null values are skipped here so that nextInt, nextString or parseData are
                    // never called on a JSON null.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                    }else {
                        switch (name){
                            case JSON_HAS_ERROR:
                                hasError = reader.nextBoolean();
                                break;
                            case JSON_CURRENT_PAGE:
                                mCurrentPage = reader.nextInt();
                                break;
                            case JSON_TOTAL_PAGE:
                                mPageCount = reader.nextInt();
                                break;
                            case JSON_TOTAL_DATA_COUNT:
                                mTotalDataCount = reader.nextInt();
                                break;
                            case JSON_SERVER_DATE:
                                mLastSyncDateTime = reader.nextString();
                                break;
                            case JSON_DATA:
                                parseData(reader);
                                break;
                            default:
                                reader.skipValue();
                                break;
                        }
                    }
                }
            }
            reader.endObject();
            reader.close();
            data.close();
            if(!hasError) {
                // The comparison uses the value before the increment. With current_page 1 and
                // total_page 3, it tests 1 < 3 and requests page 2. On page 3 it tests 3 < 3,
                // which is false, and commits. A missing total_page leaves mPageCount at 0, so one
                // page is committed.
                if (mCurrentPage++ < mPageCount) {
                    // The next page's request goes through the base class with the page number
                    // appended, and its outcome becomes this call's result.
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    return true;
                }
            }else{
                // Ending without setTransactionSuccessful rolls back the changes from all pages
                // received so far.
                mDatabase.endTransaction();
                return false;
            }
        }catch (Exception e){
            // Parse or I/O failures also end the shared transaction unsuccessfully, and the
            // exception text becomes the sync message.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Consumes the value of the competitor_products key, which must be an array of objects. Each
     * object becomes one ContentValues row that is either upserted or deleted by online_id.
     */
    private void parseData(JsonReader data) throws Exception {
        data.beginArray();
        while(data.hasNext()){
            if (!updatedLastSyncDateTime) {
                // This depends on current_server_date appearing before the data array in the
                // response. Otherwise the value passed is null on the first page.
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            data.beginObject();
            ContentValues cv = new ContentValues();
            boolean delete = false;
            while(data.hasNext()){
                String name=data.nextName();
                if (data.peek() == JsonToken.NULL) {
                    data.skipValue();
                }else {
                    switch (name){
                        case JSON_DATA_ONLINE_ID:
                            cv.put("online_id", data.nextInt());
                            break;
                        case JSON_DATA_NAME:
                            cv.put("product_name", data.nextString());
                            break;
                        case JSON_DATA_BARCODE:
                            cv.put("product_barcode", data.nextString());
                            break;
                        case JSON_DATA_ITEM_CODE:
                            cv.put("product_item_code", data.nextString());
                            break;
                        case JSON_DATA_COMPANY_ID:
                            cv.put("company_id", data.nextString());
                            break;
                        case JSON_DATA_DELETED:
                            // Only the integer 1 marks a deletion; 0 or any other number keeps the
                            // record.
                            delete = data.nextInt() == 1;
                            break;
                        default:
                            data.skipValue();
                            break;
                    }
                }
            }
            if(!delete) {
                // With CONFLICT_REPLACE, a row that clashes on a unique constraint is replaced, so
                // a record downloaded again overwrites the earlier copy.
                mDatabase.insertWithOnConflict("downloaded_competitor_products", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }else{
                mDatabase.delete("downloaded_competitor_products","online_id = ?",new String[]{cv.getAsString("online_id")});
            }
            mDataCount++;
            // Example: with total_data_count 250, the 101st record across all pages reports 101 of
            // 250.
            sendProgressUpdateBroadcast(mContext,mDataCount,mTotalDataCount,"Downloading Competitors Products");
            data.endObject();
        }
        data.endArray();
    }

    @Override
    public String getUrl(){
        return "https://api.vendor.example/api/DownloadCompetitorProducts/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.COMPETITOR_PRODUCTS.toString();
    }
}

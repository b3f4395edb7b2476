/*
 * Downloads first-time-purchase discount applications page by page and rebuilds the
 * discounts_first_time_purchase_applied table from them. The constructor clears that table, uses
 * the last sync time as both the starting sync date and the last_download_date_time parameter, and
 * compiles one insert statement. onDownloadOrUploadComplete parses each page, hands download_data
 * to parseData, and either chains to the next page or commits, with all pages sharing one
 * transaction opened on page 1. parseData inserts one row per array element and, on the first
 * element it sees, applies the server date read from the response as the new sync date.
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
 * Counters, the compiled statement and the pending server date are kept across page callbacks.
 */
public class DiscountsAppliedFtpDownload extends SyncDownload {

    private static final String JSON_HAS_ERROR                  = "has_error";
    private static final String JSON_MESSAGE                    = "message";
    private static final String JSON_DATA                       = "download_data";
    private static final String JSON_CURRENT_PAGE               = "current_page";
    private static final String JSON_TOTAL_PAGE                 = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT           = "total_data_count";
    private static final String JSON_SERVER_DATE                = "current_server_date";

    private static final String JSON_ID                         = "id";
    private static final String JSON_TRANSACTION_AUTO_INVOICE_NUMBER = "transaction_auto_invoice_number";
    private static final String JSON_TRANSACTION_TYPE                = "transaction_type";
    private static final String JSON_PRODUCT_CODE               = "product_code";
    private static final String JSON_UOM                        = "uom";
    private static final String JSON_SEQUENCE_NUMBER            = "sequence_number";
    private static final String JSON_DISCOUNT_VALUE             = "discount_value";
    private static final String JSON_QTY_CONDITION              = "quantity_in_discount_condition";
    private static final String JSON_CA_FTP_DISCOUNT_ID         = "client_account_first_time_purchase_discount_id";

    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_first_time_purchase_applied(online_id,transaction_id,client_account_first_time_purchase_discount_id,product_code,uom,sequence_number,discount_value,quantity_condition,transaction_type,uploaded) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    private Context mContext;
    private final SQLiteStatement mStatement;
    private SQLiteDatabase mDatabase;
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Latest current_server_date read from a response; parseData applies it as the sync date only
     * once.
     */
    private String mLastSyncDateTime;
    /**
     * Set once the first array element is seen, so setSyncDate runs from parseData only once per
     * instance.
     */
    private boolean updatedLastSyncDateTime = false;

    public DiscountsAppliedFtpDownload(Context context){
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        // The stored last sync time serves as the initial sync date and as
        // last_download_date_time, so if no rows arrive the sync date stays at this value.
        String last_sync_datetime = getLastSyncTime(mContext);
        setSyncDate(last_sync_datetime);

        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name",                       AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password",                        AesHelper.decrypt(prefs.getString("password",   null)));
        setParam("company_id",                      prefs.getString("company_id", null));
        setParam("last_download_date_time",         last_sync_datetime);
        // All existing rows are deleted here, before any page is requested and outside the page
        // transaction, so a later rollback does not bring them back.
        mDatabase.delete("discounts_first_time_purchase_applied", null, null);
        mStatement       = mDatabase.compileStatement(INSERT_SQL);

    }


    @Override
    public boolean onDownloadOrUploadComplete(InputStream result){

        if (result == null){
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }else{
            if (mCurrentPage == 1){
                mDatabase.beginTransaction();
            }
            try {

                JsonReader jr = new JsonReader( new InputStreamReader( result, "UTF-8" ) );


                boolean hasError = false;

                jr.beginObject();

                String name;

                while(jr.hasNext()){
                    if (hasError){
                        jr.skipValue();
                        continue;
                    }
                    name = jr.nextName();

                    switch(name){
                        case JSON_HAS_ERROR:
                            hasError = jr.nextBoolean();
                            break;
                        case JSON_CURRENT_PAGE:
                            mCurrentPage = jr.nextInt();
                            break;
                        case JSON_TOTAL_PAGE:
                            mPageCount = jr.nextInt();
                            break;
                        case JSON_TOTAL_DATA_COUNT:
                            mTotalDataCount = jr.nextInt();
                            break;
                        case JSON_SERVER_DATE:
                            // parseData picks this up only if current_server_date comes before
                            // download_data in the response object; otherwise it sees the previous
                            // page's value or null.
                            mLastSyncDateTime = jr.nextString();

                            break;
                        case JSON_DATA:
                            parseData(jr);
                            break;
                        default:
                            jr.skipValue();
                    }
                }


                jr.endObject();
                // The reader and stream are closed before the next page is requested.
                jr.close();
                result.close();

                if(!hasError){
                    // the transaction stays open until the last page has been stored
                    if (mCurrentPage++ < mPageCount){
                        return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                    }else{
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                    }

                }else{
                    // Ending without marking success rolls back the inserts of every page.
                    mDatabase.endTransaction();
                }
                return !hasError;

            } catch (Exception e) {
                if (mDatabase.inTransaction()){
                    mDatabase.endTransaction();
                }

                setMessage(e.getMessage());
                e.printStackTrace();
                return false;
            }
        }
    }

    private void parseData(JsonReader jr) throws Exception{

        String itemName;

        jr.beginArray();

        while (jr.hasNext()){
            // Runs on the first element only, so an empty download_data array leaves the
            // constructor's sync date in place.
            if (!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jr.beginObject();
            // Cleared per element so that missing fields insert as NULL rather than carrying over
            // the previous row's values.
            mStatement.clearBindings();
            while(jr.hasNext()){
                itemName = jr.nextName();
                if (jr.peek() == JsonToken.NULL){
                    jr.skipValue();
                    continue;
                }


                    switch (itemName){
                        case JSON_ID:
                            mStatement.bindLong(1, jr.nextInt());
                            break;
                        case JSON_TRANSACTION_AUTO_INVOICE_NUMBER:
                            mStatement.bindString(2, jr.nextString());
                            break;
                        case JSON_CA_FTP_DISCOUNT_ID:
                            mStatement.bindLong(3, jr.nextInt());
                            break;
                        case JSON_PRODUCT_CODE:
                            mStatement.bindString(4, jr.nextString());
                            break;
                        case JSON_UOM:
                            mStatement.bindString(5, jr.nextString());
                            break;
                        case JSON_SEQUENCE_NUMBER:
                            mStatement.bindLong(6, jr.nextInt());
                            break;
                        case JSON_DISCOUNT_VALUE:
                            mStatement.bindDouble(7, jr.nextDouble());
                            break;
                        case JSON_QTY_CONDITION:
                            mStatement.bindDouble(8, jr.nextDouble());
                            break;
                        case JSON_TRANSACTION_TYPE:
                            mStatement.bindLong(9, jr.nextInt());
                            break;
                        default: jr.skipValue();
                    }


            }

            // uploaded is set to 1 for every downloaded row.
            mStatement.bindLong(10, 1);
            mStatement.executeInsert();

            mDataCount++;
            // Progress counts elements across all pages against total_data_count.
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading intro discounts");
            jr.endObject();
        }

        jr.endArray();
    }


    @Override
    public String getUrl() {
        // Later pages append ?page=N to this URL.
        return "https://api.sync-server.example/api/DownloadDiscountsAppliedFirstTimePurchase/download_old";
    }


    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_APPLIED_FIRST_TIME_PURCHASE_DOWNLOAD.toString();
    }

}

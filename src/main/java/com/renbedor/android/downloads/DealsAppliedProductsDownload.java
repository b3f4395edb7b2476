/*
 * Downloads applied-deal product rows from the server page by page and stores them in the local
 * deals_applied_products table. The constructor sets the request parameters and compiles one
 * reusable insert statement. One of those parameters, max_month_range, comes from the deals table
 * compared with a stored preference. Each response page goes through onDownloadOrUploadComplete,
 * which passes the download_data array to parseData to insert rows, then either requests the next
 * page or finishes. All pages share one database transaction opened on page 1, so every page's
 * rows are committed together after the last page, and the stored maximum is updated only then.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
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

public class DealsAppliedProductsDownload extends SyncDownload {

    /**
     * Request key under which the constructor sends the result of getCumulativeCount, either the
     * current maximum or -1.
     */
    private static final String PARAM_MAX_CUMULATIVE_DURATION = "max_month_range";
    /**
     * Preference key for the maximum saved after the last fully committed run; the rewards
     * download uses its own key, so the two are tracked separately.
     */
    private static final String PREF_DEAL_CUMULATIVE = "deal_products_cumulative";

    private static final String JSON_DATA                           = "download_data";
    private static final String JSON_HAS_ERROR                      = "has_error";
    private static final String JSON_MESSAGE                        = "message";
    private static final String JSON_TOTAL_PAGE                     = "total_page";
    private static final String JSON_CURRENT_PAGE                   = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT               = "total_data_count";
    private static final String JSON_SERVER_DATE                    = "current_server_date";
    private static final String JSON_ID                             = "id";
    private static final String JSON_APPLIED_DEAL_UNIQUE_ID         = "applied_deal_unique_id";
    private static final String JSON_TRANSACTION_ID                 = "transaction_id";
    private static final String JSON_VISIT_ID                       = "visit_id";
    private static final String JSON_DEALS_CODE                     = "deals_code";
    private static final String JSON_DEALS_APPLIED_PRODUCT          = "DealsAppliedProduct";
    private static final String JSON_PRODUCT_CODE                   = "product_code";
    private static final String JSON_PRODUCT_NAME                   = "product_name";
    private static final String JSON_QUANTITY                       = "quantity";
    private static final String JSON_UOM                            = "uom";

    /**
     * With INSERT OR REPLACE, a row that conflicts with an existing unique or primary key replaces
     * the old row instead of failing. The numbered placeholders match the bind indices used in
     * parseData.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO deals_applied_products(" +
            "online_id," +                                              //1
            "applied_deal_unique_id," +                                 //2
            "transaction_id," +                                         //3
            "visit_id," +                                               //4
            "deals_code," +                                             //5
            "product_code," +                                           //6
            "product_name," +                                           //7
            "quantity," +                                               //8
            "uom," +                                                    //9
            "uploaded" +                                                //10
            ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";


    /**
     * Total pages from total_page; if a response never sends it, this stays 0, so the first page
     * is also treated as the last.
     */
    private int mPageCount   = 0;
    /**
     * Starts at 1 so only the first call opens the transaction. It is overwritten by each
     * response's current_page and then incremented to build the next request.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Rows handled so far in this run; it is not reset between pages, so progress counts across
     * the whole download.
     */
    private int mDataCount = 0;
    /**
     * Maximum read by getCumulativeCount, kept so it can be written to preferences once the last
     * page commits, even when -1 was sent instead.
     */
    private int mMaxMonth = 0;

    private Context           mContext;
    private SQLiteDatabase    mDatabase;
    /**
     * One compiled insert reused for every row on every page; its bindings are cleared after each
     * row.
     */
    private final SQLiteStatement mStatement;

    // Returns -1 when the max cumulative duration is unchanged since it was last stored
    private int getCumulativeCount(SharedPreferences sharedPreferences){
        // MAX over the whole deals table yields a single-row result.
        Cursor cursor = mDatabase.query("deals", new String[]{"MAX(cumulative_duration)"}, null, null, null, null, null);

        int maxMonth = 0;
        if(cursor.moveToNext()){
            maxMonth = cursor.getInt(0);
        }
        cursor.close();
        // Saved whatever the method returns, because the value stored after commit must be the
        // real maximum and not -1.
        mMaxMonth = maxMonth;


        // The stored default of -1 means the first call always sends the real maximum. Example:
        // stored 6 and maximum 6 sends -1; maximum 12 sends 12.
        if(sharedPreferences.getInt(PREF_DEAL_CUMULATIVE,-1) == maxMonth){
            return -1;
        }
        else{
            // The key is written only after every page of this download has been committed.
            return maxMonth;
        }
    }

    public DealsAppliedProductsDownload(Context context) {
        super();
        mContext = context;
        // The local variable has the same name as the class, so the static getInstance call is
        // written fully qualified.
        RenbedorDatabase RenbedorDatabase = com.renbedor.android.main.RenbedorDatabase.getInstance(mContext);
        mDatabase = RenbedorDatabase.getWritableDatabase();

        final SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // Stored credentials are decrypted with AesHelper before being sent; this download sends
        // the key username, while the other two downloads here send user_name.
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        setParam("password",  AesHelper.decrypt(sharedPreferences.getString("password", null)));
        setParam("company_id", sharedPreferences.getString("company_id", null));

        // getCumulativeCount runs before mStatement is compiled; it needs only mDatabase, which is
        // already set above.
        setParam(PARAM_MAX_CUMULATIVE_DURATION, String.valueOf(getCumulativeCount(sharedPreferences)));
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    /**
     * Handles one response page and returns the result of the next page's request when more pages
     * remain; otherwise returns true after a full commit and false after any error.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {

        // A null stream means no response arrived; an open transaction from earlier pages is ended
        // without being marked successful, which rolls back their rows.
        if(inputStream == null){
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            mStatement.close();
            return false;
        }

        // Later pages reuse the transaction because mCurrentPage has been advanced past 1 by then.
        if(mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        boolean hasError;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

            String name;
            String serverMessage = null;
            hasError = false;
            reader.beginObject();
            while (reader.hasNext()) {
                // Once has_error is true, the rest of the object except the message is skipped.
                // Rows parsed before that key are rolled back below.
                name = reader.nextName();
                if(hasError && !JSON_MESSAGE.equals(name)){
                    reader.skipValue();
                    continue;
                }
                // Null values are skipped, so a null field keeps the earlier value instead of
                // making nextInt or nextString throw.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_MESSAGE:
                        serverMessage = reader.nextString();
                        break;
                    case JSON_CURRENT_PAGE:
                        // The server's page number replaces the local counter; the increment below
                        // builds the next request from it.
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        // The server date is recorded only while no sync date is set; otherwise
                        // the value is skipped.
                        if(getSyncDate() == null) {
                            setSyncDate(reader.nextString());
                        }
                        else{
                            reader.skipValue();
                        }
                        break;
                    case JSON_DATA:
                        // Rows are inserted as the array is read, inside the open transaction,
                        // before the rest of the object is parsed.
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            inputStream.close();
            if(!hasError){
                // compares the page just handled, then moves on to the next one
                if (mCurrentPage++ < mPageCount) {
                    // Example: with total_page 3, page 1 passes 1 < 3 and requests page 2; on page
                    // 3 the test 3 < 3 fails and the commit branch runs.
                    return startDownloadOrUpload(getUrl()+"?page="+mCurrentPage);
                } else {
                    // Only here is the transaction marked successful, so rows from all pages
                    // commit together. The saved maximum lets the next run send -1 if it has not
                    // changed.
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).edit().putInt(PREF_DEAL_CUMULATIVE, mMaxMonth).apply();
                }
            }
            else{
                // Ending the transaction without marking it successful rolls back the rows of
                // every page in this run; the server's message becomes the reported message.
                mDatabase.endTransaction();
                setMessage(serverMessage);
            }

        } catch (Exception e) {
            // Parse, input/output or database errors end here. The transaction is ended only if
            // still open, since the commit path may already have ended it, and ending it here
            // discards the rows.
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            mStatement.close();
            return false;
        }
        // Reached only after the last page or a server error, so the statement is not needed again.
        mStatement.close();
        // True only after the last page committed with no server error.
        return !hasError;
    }

    /**
     * Reads the download_data array one object at a time: binds each known field to its
     * placeholder, inserts, clears bindings and broadcasts progress. A missing or null field stays
     * unbound, and clearing before the next row makes it NULL instead of the previous row's value.
     */
    private void parseData(JsonReader reader) throws Exception {
        String name;
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            while (reader.hasNext()) {
                name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_ID:
                        // nextInt throws for an id outside int range or not a whole number, and
                        // the caller's catch then rolls back the whole run.
                        mStatement.bindLong(1, reader.nextInt());
                        break;
                    case JSON_APPLIED_DEAL_UNIQUE_ID:
                        mStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_TRANSACTION_ID:
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_VISIT_ID:
                        mStatement.bindString(4, reader.nextString());
                        break;
                    case JSON_DEALS_CODE:
                        mStatement.bindString(5, reader.nextString());
                        break;
                    case JSON_PRODUCT_CODE:
                        mStatement.bindString(6, reader.nextString());
                        break;
                    case JSON_PRODUCT_NAME:
                        mStatement.bindString(7, reader.nextString());
                        break;
                    case JSON_QUANTITY:
                        // Quantity is read as a double, so fractional amounts are kept.
                        mStatement.bindDouble(8, reader.nextDouble());
                        break;
                    case JSON_UOM:
                        mStatement.bindString(9, reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            // Every downloaded row gets uploaded set to 1.
            mStatement.bindLong(10, 1);
            mStatement.executeInsert();
            mStatement.clearBindings();
            // Example: with 100-row pages and total_data_count 420, a row partway through page 2
            // broadcasts something like 150 of 420.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading deals applied products");
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        // Later pages are requested at this URL with ?page=N appended.
        return "https://api.fieldsales.example/api/DownloadOldDeals/downloadAppliedDealProducts";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_APPLIED_PRODUCTS_DOWNLOAD.toString();
    }
}

/*
 * Downloads must-carry product rows from the server page by page and applies them to the
 * must_carry_products table inside one database transaction that spans every page. The constructor
 * loads the stored last sync time and decrypted credentials as request parameters. Each response
 * stream goes to onDownloadOrUploadComplete, which reads the paging fields and passes the row
 * array to parseData. parseData upserts live rows, deletes rows flagged as deleted (keyed by
 * online_id) and broadcasts progress. The transaction begins on page 1 and commits only after the
 * last page arrives without error; any earlier stop ends it uncommitted.
 */
package com.renbedor.android.downloads_api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Instances keep paging state across calls, so one instance serves one download run starting from
 * page 1.
 */
public class MustCarryProductsDownload extends SyncDownload {

    private SQLiteDatabase mDatabase;

    private Context mContext;

    /**
     * Total page count from total_page; if the server omits it, it stays 0 and the run ends after
     * the first page.
     */
    private int mPageCount = 0;

    /**
     * Page number, 1 before the first response; a value of 1 on entry is what opens the
     * transaction, and each response overwrites it with current_page.
     */
    private int mCurrentPage = 1;

    /**
     * Denominator for progress broadcasts, taken from total_data_count.
     */
    private int mTotalDataCount =0;

    /**
     * Rows applied so far across all pages, used as the numerator for progress broadcasts.
     */
    private int mDataCount = 0;

    /**
     * Server time from current_server_date, which becomes the new sync date once a row is seen.
     */
    private String mLastSyncDateTime;

    /**
     * Guards parseData so that setSyncDate with the server time runs at most once per instance.
     */
    private boolean updatedLastSyncDateTime = false;

    private static final String JSON_DATA = "must_carry_products";
    private static final String JSON_SUCCESS = "has_error";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";

    private static final String JSON_SERVER_DATE = "current_server_date";

    private static final String  JSON_ID = "id";
    private static final String JSON_NAME = "name";
    private static final String JSON_DESCRIPTION = "description";

    private static final String JSON_ACCOUNT_CLASSIFICATION_ID = "account_classification_code";

    private static final String JSON_BRANCH_CLASSIFICATION_CODE = "branch_classification_code";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_VALIDITY_START = "validity_start";
    private static final String JSON_VALIDITY_END = "validity_end";
    private static final String JSON_CREATED = "created";
    private static final String JSON_MODIFIED = "modified";
    private static final String JSON_DELETED_STATUS = "deleted";

    /**
     * Constructor for MustCarryProductsDownload
     *
     * @param context context used for the database and the stored credentials
     */
    public MustCarryProductsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        // The stored time is both the initial sync date and the last_download_date_time parameter;
        // the sync date moves to the server time only if a row is downloaded.
        String last_sync_date_time = getLastSyncTime(mContext);
        setSyncDate(last_sync_date_time);
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // Credentials are stored encrypted in the renbedor preferences and are decrypted before
        // being sent as parameters.
        setParam("user_name", AesHelper.decrypt(preferences.getString("username",null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password",null)));
        setParam("company_id", preferences.getString("company_id",null));
        setParam("last_download_date_time", last_sync_date_time);

    }

    /**
     * Insert all must carry products data to database
     *
     * @param in InputStream
     * @return start download if is there still data to download, otherwise End downloading data
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream in) {
        JsonReader reader = null;

        // A null stream ends any open transaction without committing, which rolls back pages
        // already applied, and reports failure.
        if (in == null){
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            return false;
        }

        // Only the first page opens the transaction; later pages write into the same one, so all
        // pages commit or roll back together.
        if(mCurrentPage == 1)
            mDatabase.beginTransaction();

        try {

            reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
            reader.beginObject();

            // Starts true, so a response without has_error is treated as an error.
            boolean isError = true;

            while (reader.hasNext()) {
                String _nodeName = reader.nextName();

                // Null-valued top-level keys are skipped, so fields such as the page counters keep
                // their previous values.
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (_nodeName) {
                    case JSON_SUCCESS:
                        isError = reader.nextBoolean();
                        break;
                    case JSON_DATA:
                        parseData(reader);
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
                    default:
                        reader.skipValue();
                        break;
                }

            }

            reader.endObject();
            reader.close();

            in.close();
            if (!isError){
                // While pages remain, the next page is requested and its result returned, and the
                // transaction stays open; on the last page every applied row is committed.
                if (mCurrentPage++ < mPageCount)
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage++);
                else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // An error response rolls back every page of this run, and the method then returns
                // true.
                mDatabase.endTransaction();
            }
            return true;
        } catch (Exception e) {
            // Any parse or database failure rolls back the whole run and stores the exception
            // message through setMessage.
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the array of product objects and turns each into ContentValues keyed by table column;
     * JSON id becomes online_id, account_classification_code becomes account_classification_id,
     * and unknown keys are skipped.
     */
    private void parseData(JsonReader reader) throws Exception {

        reader.beginArray();

        while(reader.hasNext()){

            // The sync date moves to the server time only when at least one row arrives. It holds
            // this response's server time only if current_server_date came before the array;
            // otherwise it is an earlier page's value or null.
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
            ContentValues values = new ContentValues();

            while(reader.hasNext()){
                String nodeName = reader.nextName();
                boolean isNull = reader.peek() == JsonToken.NULL;

                // Null fields are not put into the values at all.
                if(isNull){
                    reader.skipValue();
                    continue;
                }
                switch (nodeName){
                    case JSON_ID:
                        values.put("online_id", isNull? null : reader.nextInt());
                        break;
                    case JSON_COMPANY_ID:
                        values.put("company_id", isNull? null : reader.nextString());
                        break;
                    case JSON_NAME:
                        values.put("name", isNull? null : reader.nextString());
                        break;
                    case JSON_DESCRIPTION:
                        values.put("description", isNull? null : reader.nextString());
                        break;
                    case JSON_ACCOUNT_CLASSIFICATION_ID:
                        values.put("account_classification_id", isNull? null : reader.nextString());
                        break;
                    case JSON_BRANCH_CLASSIFICATION_CODE:
                        values.put("branch_classification_code", isNull? null : reader.nextString());
                        break;
                    case JSON_VALIDITY_START:
                        values.put("validity_start", isNull? null : reader.nextString());
                        break;
                    case JSON_VALIDITY_END:
                        values.put("validity_end", isNull? null : reader.nextString());
                        break;
                    case JSON_CREATED:
                        values.put("created", isNull? null : reader.nextString());
                        break;
                    case JSON_MODIFIED:
                        values.put("modified", isNull? null : reader.nextString());
                        break;
                    case JSON_DELETED_STATUS:
                        values.put("deleted_status", isNull? null : reader.nextInt());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();


            // getAsInteger returns null when deleted was missing or null. Such a row is upserted
            // like deleted_status 0.
            if(values.getAsInteger("deleted_status") == null || values.getAsInteger("deleted_status") == 0){
                // Example: deleted 0 or absent inserts the row, replacing a conflicting row;
                // deleted 1 removes the row whose online_id equals the JSON id.
                mDatabase.insertWithOnConflict("must_carry_products", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }else{
                mDatabase.delete(
                        "must_carry_products"
                        , "online_id=?"
                        , new String[]{values.getAsString("online_id")});
            }
            // Deletions are counted and broadcast as well as upserts.
            mDataCount++;
            sendProgressUpdateBroadcast(mContext, mDataCount,mTotalDataCount,mContext.getResources().getString(R.string.sync_msg_download_must_carry));
        }

        reader.endArray();

    }



    /**
     * Get the sync name
     *
     * @return SyncDataType.MUST_CARRY_PRODUCTS.toString()
     */
    @Override
    public String getName() {
        return SyncDataType.MUST_CARRY_PRODUCTS.toString();
    }

    /**
     * Get the server action per class
     *
     * @return the must carry products download URL
     */
    @Override
    public String getUrl() {
        // Later pages are requested by appending ?page=N to this address.
        return "https://api.retail-sync.example/api/DownloadMustCarryProducts/download/";
    }
}

/*
 * Downloads applied-deal reward rows from the server page by page into the local
 * deals_applied_rewards table. The constructor reads credentials and a max_month_range value,
 * derived from the deals table and a stored preference, then compiles one insert statement that
 * every row reuses. onDownloadOrUploadComplete parses each page, sends its download_data array to
 * parseData for insertion, and either requests the next page or ends. A single transaction begun
 * on the first page spans all pages; it commits after the last page, and only then is the new
 * maximum saved, while a server error or exception rolls it back.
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

public class DealsAppliedRewardsDownload extends SyncDownload {
    /**
     * Request key carrying the result of getCumulativeCount: the current maximum, or -1 when
     * unchanged.
     */
    private static final String PARAM_MAX_CUMULATIVE_DURATION = "max_month_range";
    /**
     * Preference key separate from the products download's key, so each download records its own
     * last committed maximum.
     */
    private static final String PREF_DEAL_CUMULATIVE = "deal_rewards_cumulative";

    private static final String JSON_DATA                               = "download_data";
    private static final String JSON_HAS_ERROR                          = "has_error";
    private static final String JSON_MESSAGE                            = "message";
    private static final String JSON_TOTAL_PAGE                         = "total_page";
    private static final String JSON_CURRENT_PAGE                       = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT                   = "total_data_count";
    private static final String JSON_SERVER_DATE                        = "current_server_date";
    private static final String JSON_ID                                 = "id";
    private static final String JSON_APPLIED_UNIQUE_ID                  = "applied_unique_id";
    private static final String JSON_TRANSACTION_ID                     = "transaction_id";
    private static final String JSON_VISIT_ID                           = "visit_id";
    private static final String JSON_DEALS_CODE                         = "deals_code";
    private static final String JSON_DEALS_APPLIED_REWARD               = "DealsAppliedMaterial";
    private static final String JSON_REWARD_CODE                        = "material_code";
    private static final String JSON_REWARD_NAME                        = "material_name";
    private static final String JSON_QUANTITY                           = "quantity";
    private static final String JSON_UOM                                = "uom";

    /**
     * INSERT OR REPLACE overwrites a row that conflicts on a unique or primary key, so downloading
     * the same rows again does not fail. Placeholder order matches the bind indices in parseData.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO deals_applied_rewards(" +
            "online_id," +                                  //1
            "applied_deal_unique_id," +                     //2
            "transaction_id," +                             //3
            "visit_id," +                                   //4
            "deals_code," +                                 //5
            "reward_code," +                                //6
            "reward_name," +                                //7
            "quantity," +                                   //8
            "uom," +                                        //9
            "uploaded" +                                    //10
            ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";


    /**
     * Stays 0 if no response carries total_page, in which case the first page is also the final
     * one.
     */
    private int mPageCount   = 0;
    /**
     * Starting at 1 makes only the first call begin the transaction; each response's current_page
     * replaces it before the increment.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Running row count across all pages of this run, used for progress broadcasts.
     */
    private int mDataCount = 0;
    /**
     * Real maximum from getCumulativeCount, stored after the final commit even when -1 was sent.
     */
    private int mMaxMonth = 0;

    private Context           mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Single compiled insert shared by every row on every page.
     */
    private final SQLiteStatement mStatement;

    public DealsAppliedRewardsDownload(Context context) {

        super();
        mContext = context;
        // Written fully qualified because the local variable shares the class's name and is
        // already in scope in its own initializer.
        com.renbedor.android.main.RenbedorDatabase RenbedorDatabase = com.renbedor.android.main.RenbedorDatabase.getInstance(mContext);
        mDatabase = RenbedorDatabase.getWritableDatabase();

        final SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // Stored credentials are decrypted with AesHelper before being set as parameters.
        setParam("user_name", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)));
        setParam("company_id", sharedPreferences.getString("company_id", null));

        // Runs before mStatement is compiled; it needs only mDatabase.
        setParam(PARAM_MAX_CUMULATIVE_DURATION, String.valueOf(getCumulativeCount(sharedPreferences)));

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    // Returns -1 when the max cumulative duration is unchanged since it was last stored
    private int getCumulativeCount(SharedPreferences sharedPreferences){
        // One aggregate row holding the largest cumulative_duration in the deals table.
        Cursor cursor = mDatabase.query("deals", new String[]{"MAX(cumulative_duration)"}, null, null, null, null, null);

        int maxMonth = 0;
        if(cursor.moveToNext()){
            maxMonth = cursor.getInt(0);
        }
        cursor.close();
        // Kept regardless of the return value, so the real maximum can be saved after the commit.
        mMaxMonth = maxMonth;

        // With no stored value the default -1 never equals a real maximum, so the first call sends
        // it. Example: stored 6 with maximum 6 sends -1; maximum 9 sends 9.
        if(sharedPreferences.getInt(PREF_DEAL_CUMULATIVE,-1) == maxMonth){
            return -1;
        }
        else{
            // The key is written only after every page of this download has been committed.
            return maxMonth;
        }
    }

    /**
     * Processes one response page; returns the result of requesting the next page when more
     * remain, true after the final commit, and false on any error.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // No stream means no response; a transaction left open by earlier pages ends unmarked,
        // rolling their rows back.
        if(inputStream == null){
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            return false;
        }

        // Later pages find mCurrentPage already past 1 and keep adding to the same transaction.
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
                // After has_error turns true, remaining keys other than the message are skipped.
                // Rows already inserted are discarded by the rollback below.
                name = reader.nextName();
                if(hasError && !JSON_MESSAGE.equals(name)){
                    reader.skipValue();
                    continue;
                }
                // A null value is skipped so it neither throws in the typed read nor replaces an
                // earlier value.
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
                        // The server's page number replaces the local counter, and the increment
                        // below derives the next request from it.
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        // The server date is saved only while no sync date is set; otherwise it is
                        // skipped.
                        if(getSyncDate() == null) {
                            setSyncDate(reader.nextString());
                        }
                        else{
                            reader.skipValue();
                        }
                        break;
                    case JSON_DATA:
                        // parseData writes rows immediately inside the open transaction, before
                        // the remaining keys are read.
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            inputStream.close();

            if(!hasError) {
                // compares the page just handled, then moves on to the next one
                if (mCurrentPage++ < mPageCount) {
                    // Example: total_page 2 gives page 1 the test 1 < 2 and requests page 2; page
                    // 2 fails 2 < 2 and commits.
                    return startDownloadOrUpload(getUrl()+"?page="+mCurrentPage);
                } else {
                    // Marking success only on the final page makes all pages commit as one unit;
                    // saving the maximum afterward lets the next run send -1 if nothing changed.
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).edit().putInt(PREF_DEAL_CUMULATIVE, mMaxMonth).apply();
                }
            }
            else{
                // Ending without marking success rolls back every row from this run; the server
                // message is reported.
                mDatabase.endTransaction();
                setMessage(serverMessage);
            }
        } catch (Exception e) {
            // Any parse, input/output or database error lands here; the transaction is ended only
            // if still open, which discards the run's rows.
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        // True only when the final page committed with no server error.
        return !hasError;
    }


    /**
     * Loops over the download_data array: each object's known fields are bound by position, then
     * the row is executed and the bindings cleared. Clearing resets every parameter to NULL, so a
     * field missing from one row never inherits the previous row's value.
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
                        // A non-integer or out-of-range id makes nextInt throw, and the caller
                        // rolls back the whole run.
                        mStatement.bindLong(1, reader.nextInt());
                        break;
                    case JSON_APPLIED_UNIQUE_ID:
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
                    case JSON_REWARD_CODE:
                        mStatement.bindString(6, reader.nextString());
                        break;
                    case JSON_REWARD_NAME:
                        mStatement.bindString(7, reader.nextString());
                        break;
                    case JSON_QUANTITY:
                        // Read as a double, so fractional quantities are preserved.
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
            // uploaded is set to 1 for every downloaded row.
            mStatement.bindLong(10, 1);
            mStatement.execute();
            mStatement.clearBindings();
            // The count keeps rising across pages, so progress is measured against
            // total_data_count for the whole run.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading deals applied rewards");
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        // Pages after the first are requested with ?page=N appended to this URL.
        return "https://api.fieldsales.example/api/DownloadOldDeals/downloadAppliedDealMaterials";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_APPLIED_REWARDS_DOWNLOAD.toString();
    }
}

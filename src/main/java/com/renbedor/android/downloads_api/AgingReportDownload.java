/*
 * Downloads aging report rows from the sync server one page at a time and mirrors them into the
 * local aging_report table. The constructor puts the stored credentials, company id and last sync
 * time into request parameters and compiles one insert statement. Each response stream goes to
 * onDownloadOrUploadComplete, which reads the paging counters and passes the downloaded_data array
 * to parseData. One database transaction is opened on page one, covers every page and is committed
 * only after the last page, so a failure on any page rolls back the whole download.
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

@SuppressWarnings("FieldCanBeLocal")
public class AgingReportDownload extends SyncDownload {

    private final String JSON_IS_SUCCESS = "true";
    private final String JSON_CURRENT_PAGE = "current_page";
    private final String JSON_TOTAL_PAGE = "total_page";
    private final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private final String JSON_CURRENT_DATA_COUNT = "current_page_data_count";
    private final String JSON_SERVER_DATE = "current_server_date";
    private final String JSON_DATA = "downloaded_data";
    private final String JSON_AGING_REPORT= "AgingReport";

    /**
     * Keys of each row object in the downloaded_data array; parseData binds each one to the bind
     * index that matches its column position in INSERT_SQL.
     */
    private final String JSON_ONLINE_ID = "id";
    private final String JSON_UNIQUE_ID ="unique_id";
    private final String JSON_ACCOUNT_CODE ="account_code";
    private final String JSON_ACCOUNT_NAME ="account_name";
    private final String JSON_CURRENT ="current";
    private final String JSON_AMOUNT_1_30 ="amount_1_30";
    private final String JSON_AMOUNT_31_60 ="amount_31_60";
    private final String JSON_AMOUNT_61_90 ="amount_61_90";
    private final String JSON_AMOUNT_91_OVER ="amount_91_over";
    private final String JSON_TOTAL_AR_AMOUNT ="total_ar_amount";
    private final String JSON_AVAILABLE_CREDIT_LINE ="available_credit_line";
    private final String JSON_PAYMENT_TERM_CODE="payment_term_codes";
    private final String JSON_NO_OF_DAYS_PAYMENT_TERMS="no_days_for_payment_terms";
    private final String JSON_TAX_RATE="tax_rate";
    private final String JSON_NO_BOUNCED_CHECK="no_bounced_check";
    private final String JSON_OLDEST_AR="oldest_ar";
    private final String JSON_DELETED_STATUS = "deleted_status";


    /**
     * Server time from current_server_date in the response; parseData passes it to setSyncDate
     * once, before the first row is written.
     */
    private String mLastSyncDateTime;

    /**
     * Makes the sync date update happen once per instance across all pages, not once per row or
     * per page.
     */
    private boolean updatedLastSyncDateTime = false;

    private SQLiteDatabase mDatabase;
    private Context mContext;

    /**
     * Compiled once in the constructor and reused for every row of every page; it is closed on
     * each path that finishes the download, whether the download succeeds or fails.
     */
    private SQLiteStatement mStatement;

    /**
     * INSERT OR REPLACE makes a row that conflicts on a unique or primary key replace the stored
     * row, so downloading the same records again updates them instead of failing.
     */
    private final String INSERT_SQL = "INSERT OR REPLACE INTO aging_report (online_id,unique_id," +
            "account_code,account_name,current,amount_1_30,amount_31_60,amount_61_90,amount_91_over,total_ar_amount,available_credit_line,payment_terms_code,no_of_days_payment_terms,tax_rate,no_bounce_check,oldest_ar) "
            +" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Used only as the denominator of the progress broadcast; mCurrentDataCount counts the rows
     * handled across all pages.
     */
    private int mTotalDataCount = 0;
    private int mCurrentDataCount = 0;

    /**
     * mCurrentPage starts at 1 and is bumped after each page; mTotalPage stays 0 when total_page
     * is absent, which ends paging after the first page.
     */
    private int mTotalPage =0;
    private int mCurrentPage = 1;


    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadAgingReport/download/";
    }

    @Override
    public String getName() {
        return SyncDataType.AGING_REPORT.toString();
    }

    /**
     * The username and password are stored encrypted and decrypted with AesHelper before they are
     * sent; the last sync time serves as the sync date until a server date replaces it.
     */
    public AgingReportDownload(Context context) {
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        mContext = context;

        SharedPreferences settings = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String lastDownloadedDate = getLastSyncTime(mContext);

        setSyncDate(lastDownloadedDate);
        setParam("username", AesHelper.decrypt(settings.getString("username", null)));
        setParam("password", AesHelper.decrypt(settings.getString("password", null)));
        setParam("company_id", settings.getString("company_id", null));
        setParam("last_download_date_time", lastDownloadedDate);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        // A null stream means the request failed; any open transaction ends without being marked
        // successful, so rows from earlier pages are rolled back.
        if(stream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            return false;
        }
        // Only the first page opens the transaction, and later pages write into it, so all pages
        // commit or roll back together.
        if(mCurrentPage == 1)
        mDatabase.beginTransaction();

        try {
            JsonReader jr = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            jr.beginObject();

            while (jr.hasNext()) {
                String name = jr.nextName();

                // Null values are skipped here, so the typed next calls in the switch never read a
                // JSON null.
                if (jr.peek() == JsonToken.NULL) {
                    jr.skipValue();
                    continue;
                }

                switch (name) {

                    case "has_error":
                        // A true has_error stops at once and rolls back everything written so far,
                        // including any rows parsed earlier in this same response.
                        if (jr.nextBoolean()) {
                            if (mDatabase.inTransaction())
                                mDatabase.endTransaction();
                            mStatement.close();
                            return false;
                        }
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = jr.nextInt();
                        break;
                    case JSON_CURRENT_DATA_COUNT:
                        jr.skipValue();
                        break;
                    case JSON_TOTAL_PAGE:
                        mTotalPage= jr.nextInt();
                        break;
                    case JSON_CURRENT_PAGE:
                        jr.skipValue();
                        break;
                    // parseData reads this value when it meets the first row, so the server date
                    // is used only if current_server_date comes before downloaded_data in the
                    // response.
                    case JSON_SERVER_DATE:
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

            // The post-increment compares the page just handled. With total_page 3, page 1 gives 1
            // < 3 and fetches ?page=2; page 3 gives 3 < 3, which is false, and falls through to
            // the commit.
            if(mCurrentPage++ < mTotalPage){

                stream.close();
                // Returns the result of the next page request; the transaction and the statement
                // stay open for that page.
                return startDownloadOrUpload(getUrl() +"?page="+mCurrentPage);
            }

            // Reached only after the last page, so this is the single commit for all pages.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
            mStatement.close();
            return true;

        } catch(Exception e) {
            // Any parse, I/O or SQL error rolls back every page and records the exception message
            // with setMessage.
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            mStatement.close();
            return false;
        }
    }
    /**
     * Reads each object in the array and binds its fields to mStatement by column position, then
     * either upserts the row or deletes it by online id. The order of keys inside an object does
     * not matter, because each key selects its own bind index.
     */
    private void parseData(JsonReader jr) throws Exception {
        jr.beginArray();
        while(jr.hasNext()) {

            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jr.beginObject();

            int index;

            int onlineId = -1;
            boolean deleteRow = false;
            // Cleared for each row, so a field missing from this object binds as NULL and does not
            // reuse the previous row's value.
            mStatement.clearBindings();
            while (jr.hasNext()) {
                String name = jr.nextName();

                // Null fields are skipped and left unbound, so they are stored as NULL.
                boolean isNull = jr.peek() == JsonToken.NULL;
                if(isNull) {
                    jr.skipValue();
                } else {
                    switch (name) {
                        case JSON_ONLINE_ID:
                            index = 1;
                            onlineId = jr.nextInt();
                            mStatement.bindLong(index, onlineId);
                            break;
                        case JSON_UNIQUE_ID:
                            index = 2;
                            mStatement.bindString(index, jr.nextString());
                            break;
                        case JSON_ACCOUNT_CODE:
                            index = 3;
                            mStatement.bindString(index, jr.nextString());
                            break;
                        case JSON_ACCOUNT_NAME:
                            index = 4;
                            mStatement.bindString(index, jr.nextString());
                            break;
                        case JSON_CURRENT:
                            index = 5;
                            mStatement.bindDouble(index, isNull ? -1 : jr.nextDouble());
                            break;
                        case JSON_AMOUNT_1_30:
                            index = 6;
                            mStatement.bindDouble(index, isNull ? -1 : jr.nextDouble());
                            break;
                        case JSON_AMOUNT_31_60:
                            index = 7;
                            mStatement.bindDouble(index, isNull ? -1 : jr.nextDouble());
                            break;
                        case JSON_AMOUNT_61_90:
                            index = 8;
                            mStatement.bindDouble(index, isNull ? -1 : jr.nextDouble());
                            break;
                        case JSON_AMOUNT_91_OVER:
                            index = 9;
                            mStatement.bindDouble(index, isNull ? -1 : jr.nextDouble());
                            break;
                        case JSON_TOTAL_AR_AMOUNT:
                            index = 10;
                            mStatement.bindDouble(index, isNull ? -1 : jr.nextDouble());
                            break;
                        case JSON_AVAILABLE_CREDIT_LINE:
                            index = 11;
                            mStatement.bindDouble(index, isNull ? -1 : jr.nextDouble());
                            break;
                        case JSON_PAYMENT_TERM_CODE:
                            index=12;
                            mStatement.bindString(index, isNull ? "" : jr.nextString());
                            break;
                        case JSON_NO_OF_DAYS_PAYMENT_TERMS:
                            index=13;
                            mStatement.bindLong(index, isNull ? -1 : jr.nextInt());
                            break;
                        case JSON_TAX_RATE:
                            index=14;
                            mStatement.bindDouble(index, isNull ? -1 : jr.nextDouble());
                            break;
                        case JSON_NO_BOUNCED_CHECK:
                            index=15;
                            mStatement.bindLong(index, isNull ? -1 : jr.nextInt());
                            break;
                        case JSON_OLDEST_AR:
                            index=16;
                            mStatement.bindLong(index, isNull ? -1 : jr.nextInt());
                            break;
                        case JSON_DELETED_STATUS:
                            // Only the value 1 marks the row as deleted; any other number upserts
                            // it.
                            deleteRow = jr.nextInt() == 1;
                            break;
                        default:
                            jr.skipValue();
                    }
                }
            }
            jr.endObject();
            // The delete uses the id read above; if the object had no id, onlineId stays -1 and
            // the delete matches that value.
            if(deleteRow) {
                mDatabase.delete("aging_report", "online_id = ? ", new String[]{String.valueOf(onlineId)});
            }else{
                mStatement.executeInsert();
            }
            // Counts upserts and deletes alike, so progress reaches the total only when every row
            // of every page has been handled.
            sendProgressUpdateBroadcast(mContext, ++mCurrentDataCount, mTotalDataCount, getName());
        }
        jr.endArray();
    }

}

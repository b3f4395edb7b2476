/*
 * Downloads the links between deals and accounts page by page and mirrors them into the local
 * deals_accounts table. The constructor turns stored credentials and the last sync time into
 * request parameters and compiles one insert statement reused for every record.
 * onDownloadOrUploadComplete streams each page's JSON, records paging fields and passes the
 * download_data array to parseData, which upserts a row or deletes the matching one per record.
 * One database transaction spans every page; it is committed only once the last page parses
 * cleanly and is ended uncommitted on a null stream, an error flag or an exception.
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

public class DealsAccountsDownload extends SyncDownload{
    private static final String JSON_DEALS_ACCOUNT = "DealsAccount";
    private static final String JSON_DATA = "download_data";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";

    /**
     * Paging state survives between calls because each page is handled by a new call on this same
     * object; mCurrentPage starting at 1 is what makes the first call open the transaction.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    private static final String JSON_ID = "id";
    private static final String JSON_DEAL_ID = "deal_id";
    private static final String JSON_ACCOUNT_ID = "account_id";
    private static final String JSON_NUMBER_TO_AVAIL = "number_to_avail";
    private static final String JSON_DELETED_STATUS = "deleted_status";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_MESSAGE = "message";

    /**
     * INSERT OR REPLACE overwrites a stored row whose key clashes with the incoming record instead
     * of failing the insert.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO deals_accounts(online_id,deal_online_id,"+
            "account_online_id,number_to_avail) VALUES (?, ?, ?, ?)";

    private final SQLiteStatement mStatement;
    private SQLiteDatabase mDatabase;
    private Context mContext;
    /**
     * Lets parseData set the sync date only once, at the first record it reads.
     */
    private boolean updatedLastSyncDateTime = false;
    private String mLastSyncDateTime;

    public DealsAccountsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        // The stored last sync time is both this download's sync date and the
        // last_download_date_time parameter.
        String lastDownloadDate = getLastSyncTime(mContext);
        setSyncDate(lastDownloadDate);
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The decrypted username is sent under the user_name key; the password is decrypted the
        // same way and company_id is sent as stored.
        setParam("user_name", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastDownloadDate);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // With no response body, a transaction left open by earlier pages is ended unmarked,
        // rolling it back, and the download fails.
        if (inputStream == null) {
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            return false;
        }
        // Only page one opens the transaction; later pages arrive with mCurrentPage already
        // advanced and write into it.
        if (mCurrentPage == 1){
            mDatabase.beginTransaction();
        }
        boolean hasError = false;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream,"UTF-8"));
            reader.beginObject();
            while (reader.hasNext()){
                // After has_error reads true, each remaining field is skipped, so a download_data
                // that follows it is not written.
                if (hasError){
                    reader.skipValue();
                }
                else {
                    String name = reader.nextName();
                    // Null fields are dropped here, before any case runs.
                    if (reader.peek() == JsonToken.NULL){
                        reader.skipValue();
                        continue;
                    }

                    switch (name){
                        case JSON_HAS_ERROR:
                            hasError = reader.nextBoolean();
                            break;
                        case JSON_DATA:
                            parseData(reader);
                            break;
                        case JSON_TOTAL_PAGE:
                            mPageCount = reader.nextInt();
                            break;
                        case JSON_CURRENT_PAGE:
                            mCurrentPage = reader.nextInt();
                            break;
                        case JSON_TOTAL_DATA_COUNT:
                            mTotalDataCount = reader.nextInt();
                            break;
                        case JSON_SERVER_DATE:
                            // Read by parseData at its first record, so it only takes effect when
                            // it precedes download_data in the response.
                            mLastSyncDateTime = reader.nextString();
                            break;
                        default:
                            reader.skipValue();
                    }
                }
            }
            reader.endObject();
            reader.close();
            inputStream.close();
            if (!hasError){
                // Compare-then-advance: total_page 2 means page 1 gives 1 < 2 and fetches ?page=2,
                // and page 2 gives 2 < 2 false and commits. A response without total_page leaves
                // mPageCount 0, so it commits after one page.
                if (mCurrentPage++ < mPageCount){
                    // The next page's request result becomes this call's result.
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                }
                else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            }
            else {
                // Ending without marking success rolls back rows from every page already parsed.
                mDatabase.endTransaction();
            }
        }catch (Exception e){
            // Any failure rolls back the open transaction and keeps the exception message for the
            // caller through setMessage.
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !hasError;
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_ACCOUNTS.toString();
    }

    @Override
    public String getUrl() {
        return "https://api.deals-sync.example/api/DownloadOldDeals/downloadDealAccounts";
    }

    /**
     * Fields may come in any order and are bound by position as read; a field absent from a record
     * leaves its parameter unbound, which SQLite stores as NULL.
     */
    private void parseData(JsonReader reader) throws Exception{
        reader.beginArray();
        while (reader.hasNext()){
            if (!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            boolean deleted = false;
            // Both stay -1 for the delete when the record lacks account_id or deal_id.
            int deleteAccountOnlineId = -1;
            int deleteDealOnlineId = -1;
            while (reader.hasNext()){
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }
                switch (name){
                    case JSON_ID:
                        mStatement.bindLong(1, reader.nextInt());
                        break;
                    case JSON_DEAL_ID:
                        deleteDealOnlineId = reader.nextInt();
                        mStatement.bindLong(2, deleteDealOnlineId);
                        break;
                    case JSON_ACCOUNT_ID:
                        deleteAccountOnlineId = reader.nextInt();
                        mStatement.bindLong(3, deleteAccountOnlineId);
                        break;
                    case JSON_NUMBER_TO_AVAIL:
                        if (reader.peek() == JsonToken.NULL){
                            mStatement.bindLong(4, -1);
                            reader.skipValue();
                        }
                        else {
                            mStatement.bindLong(4, reader.nextInt());
                        }
                        break;
                    case JSON_DELETED_STATUS:
                        // Only the value 1 marks the record deleted.
                        deleted = reader.nextInt() == 1;
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            if (!deleted){
                mStatement.executeInsert();
            }
            else {
                // Deletion matches on the account and deal pair rather than online_id, so every
                // local row linking that account to that deal is removed.
                mDatabase.delete("deals_accounts", "account_online_id=? AND deal_online_id=?", new String[]{
                        String.valueOf(deleteAccountOnlineId),
                        String.valueOf(deleteDealOnlineId)
                });
            }
            // Clearing after each record keeps one record's fields from filling gaps in the next.
            mStatement.clearBindings();
        }
        reader.endArray();
    }
}

/*
 * Downloads collection expense records page by page as JSON and mirrors them into the local
 * collection_expenses table. The constructor turns the last sync time and the stored credentials
 * into request parameters. onDownloadOrUploadComplete reads each page's envelope, hands the
 * download_data array to parseData, and asks for the next page until the reported page count is
 * reached. One database transaction spans every page: the first response opens it, and it is
 * committed only after the last page parses without error, so a failure on any page rolls back all
 * pages.
 */
package com.renbedor.android.downloads;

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

public class CrrExpensesDownload extends SyncDownload {
    private final static String JSON_EXPENSES = "CrrExpensesList";
    private final static String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "download_data";
    private final static String JSON_ID                         = "id";
    private final static String JSON_NAME                        = "name";
    private final static String JSON_DELETED_STATUS              = "deleted_status";
    /**
     * Paging state is kept in fields because each page arrives in a separate call. mCurrentPage
     * starts at 1 so the first response opens the transaction, and mDataCount keeps counting
     * across pages for progress.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private SQLiteDatabase mDatabase;
    private Context mContext;
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;

    /**
     * The stored last sync time becomes both the sync date and last_download_date_time, so the
     * request covers only changes since then. Credentials are decrypted from preferences before
     * they are set as parameters.
     */
    public CrrExpensesDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        String lastSyncDate = getLastSyncTime(mContext);
        setSyncDate(lastSyncDate);
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDate);
    }

    @Override
    public String getName() {
        return SyncDataType.COLLECTION_EXPENSES.toString();
    }

    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadCollectionExpenses/download_old";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        // A null stream means there is no body to parse, so any transaction left open by earlier
        // pages is ended without being marked successful, which rolls those pages back.
        if(stream == null) {
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }
        // Later pages arrive with mCurrentPage already advanced past 1, so they write into the
        // transaction the first page opened.
        if(mCurrentPage == 1)
            mDatabase.beginTransaction();
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            boolean hasError = false;
            reader.beginObject();
            while(reader.hasNext()) {
                // Once has_error is true, every remaining member is skipped, so nothing else from
                // an error response is applied.
                if(hasError) {
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();
                if(reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                // Names are first mapped to a key, so unknown members keep key -1 and fall through
                // to skipValue.
                int key = -1;
                switch(name) {
                    case JSON_HAS_ERROR: key = 0; break;
                    case JSON_CURRENT_PAGE: key = 1; break;
                    case JSON_TOTAL_PAGE: key = 2; break;
                    case JSON_TOTAL_DATA_COUNT: key = 3; break;
                    case JSON_DATA: key = 4; break;
                    case JSON_SERVER_DATE: key = 5; break;
                }
                switch(key) {
                    case 0: hasError = reader.nextBoolean();
                        break;
                    case 1: mCurrentPage = reader.nextInt();
                        break;
                    case 2: mPageCount = reader.nextInt();
                        break;
                    case 3: mTotalDataCount = reader.nextInt();
                        break;
                    case 4: parseData(reader);
                        break;
                    case 5: mLastSyncDateTime = reader.nextString();
                        break;
                    default: reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            stream.close();
            // With current_page 2 and total_page 3, 2 < 3 holds, mCurrentPage becomes 3 and page 3
            // is requested. On page 3, 3 < 3 fails and the transaction is committed.
            if(!hasError) {
                // compare the page just read, then move on to the next one
                if(mCurrentPage++ < mPageCount)
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    return true;
                }
            } else {
                // Ending the transaction without setTransactionSuccessful rolls back every row
                // written since the first page.
                mDatabase.endTransaction();
                return false;
            }
        } catch (Exception e) {
            // Any parse or database failure rolls back the open transaction and passes the
            // exception message to setMessage.
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while(reader.hasNext()) {
            // The server date becomes the new sync date once, at the first record. This relies on
            // current_server_date coming before download_data in the response, and an empty array
            // leaves the date set in the constructor.
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            ContentValues values = new ContentValues();
            boolean isDeleted = false;
            while(reader.hasNext()) {
                String name = reader.nextName();
                boolean isNull = reader.peek() == JsonToken.NULL;
                if (isNull) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_ID:
                        values.put("online_id", isNull? null : reader.nextInt());
                        break;
                    case JSON_NAME:
                        values.put("unique_field", isNull? null : reader.nextString());
                        break;
                    case JSON_DELETED_STATUS:
                        isDeleted = isNull? false : (reader.nextInt() == 1);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            // A record with deleted_status 1 deletes the local row that has its online_id. Any
            // other record is inserted with CONFLICT_REPLACE, so a row clashing on a unique key is
            // replaced rather than rejected.
            if(isDeleted) {
                mDatabase.delete(
                        "collection_expenses",
                        "online_id=?",
                        new String[]{values.getAsString("online_id")});
            } else {
                mDatabase.insertWithOnConflict(
                        "collection_expenses",
                        null,
                        values,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            reader.endObject();
            // The count runs across all pages: the 5th record of a 40-record download reports 5 of
            // 40.
            sendProgressUpdateBroadcast(
                    mContext,
                    ++mDataCount,
                    mTotalDataCount,
                    mContext.getResources().getString(R.string.crr_sync_download_expenses));
        }
        reader.endArray();
    }
}

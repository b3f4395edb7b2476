/*
 * Downloads expense records page by page and writes them into the local expenses table through one
 * precompiled INSERT OR REPLACE statement. onDownloadOrUploadComplete parses each page's envelope
 * and hands the Expense array to parseData. parseData binds each record's fields to the statement
 * by position, then either executes the statement or deletes by online_id. The statement is
 * compiled once in the constructor and reused for every record and page, with its bindings cleared
 * between records. One transaction spans all pages and is committed only after the last page.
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

/**
 * Downloads expenses from the server.
 */
public class ExpensesDownload extends SyncDownload {
    private final String TAG = getClass().getSimpleName();
    /**
     * Key of the record array inside the page object.
     */
    private final String JSON_EXPENSES = "Expense";

    /**
     * Keys of each expense record; id, name, description, accounting_classification and
     * accounting_code are bound to statement positions 1 to 5 in that order.
     */
    private final String JSON_ID = "id";
    private final String JSON_NAME = "name";
    private final String JSON_DESCRIPTION = "description";
    private final String JSON_ACCOUNTING_CLASSIFICATION = "accounting_classification";
    private final String JSON_ACCOUNTING_CODE = "accounting_code";
    private final String JSON_DELETED = "deleted";

    /**
     * Keys of the page envelope that carry the paging counters, the server date and the error
     * flag.
     */
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String TOTAL_PAGE = "total_page";
    private static final String TOTAL_CURRENT_PAGE = "current_page";
    private static final String TOTAL_DATA_COUNT = "total_data_count";
    private static final String TOTAL_SERVER_DATE = "current_server_date";


    /**
     * Paging state carried between page calls; mCurrentPage starting at 1 makes the first call
     * open the transaction.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    private Context mContext;
    private SQLiteDatabase mDb;

    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;

    /**
     * Shared by every record; its parameters are positional and must match the column order in
     * getInsertQuery.
     */
    private SQLiteStatement mInsertStatement;

    /**
     * The expenses table must exist in a writable database when this constructor runs, because the
     * insert statement is compiled here; the constructor also loads the credentials and the last
     * sync time into request parameters.
     */
    public ExpensesDownload(Context caller) {
        mContext = caller;
        mDb = RenbedorDatabase.getInstance(caller).getWritableDatabase();
        String last_sync_date = getLastSyncTime(mContext);
        setSyncDate(last_sync_date);

        SharedPreferences preferences = caller.getSharedPreferences("renbedor",Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(preferences.getString("username","")));
        setParam("password", AesHelper.decrypt(preferences.getString("password","")));
        setParam("company_id", preferences.getString("company_id",""));
        setParam("last_download_date_time", last_sync_date);

        mInsertStatement = mDb.compileStatement(getInsertQuery());
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadExpenses/download";
    }

    @Override
    public String getName() {
        return SyncDataType.EXPENSES.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A missing body ends any transaction still open from earlier pages without success, which
        // rolls them back, and reports failure.
        if(inputStream == null) {
            if (mDb.inTransaction()) mDb.endTransaction();
            return false;
        }
        // Only page 1 begins the transaction; later pages arrive with mCurrentPage already
        // advanced and write into the same transaction.
        if(mCurrentPage == 1) mDb.beginTransaction();

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

            reader.beginObject();
            // has_error is local here rather than the inherited hasError, and it stays false when
            // the key is absent.
            boolean has_error= false;
            String name;
            while (reader.hasNext()) {
                name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name){
                    case TOTAL_CURRENT_PAGE:
                        mCurrentPage = reader.nextInt();
                        break;
                    case TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case TOTAL_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_HAS_ERROR:
                        has_error = reader.nextBoolean();
                        break;
                    case JSON_EXPENSES:
                        // Records are written while streaming, so the server date must appear
                        // before this key for setSyncDate to receive it.
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            reader.close();
            inputStream.close();

            // An error page rolls back everything downloaded so far and reports failure with a
            // message.
            if(has_error) {
                setMessage("Error line 103");
                if(mDb.inTransaction()) mDb.endTransaction();
                return false;
            }
            // compares the page just read, then requests the next one
            if(mCurrentPage++ < mPageCount){
                // The result of the follow-up request becomes this call's result, and the
                // transaction stays open meanwhile.
                return startDownloadOrUpload(getUrl()+"?page="+ mCurrentPage);
            }
            // Reached after the last page: with total_page 4, page 4 gives 4 < 4, which is false,
            // so the writes from all four pages are committed together.
            mDb.setTransactionSuccessful();
            mDb.endTransaction();
            return true;
        }catch (Exception e) {
            // Any exception rolls back the whole download and stores its message with setMessage.
            if(mDb.inTransaction()) mDb.endTransaction();;
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fields are bound straight into mInsertStatement as they are read, so nothing is buffered per
     * record.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        String name;
        String s_value = null;
        int online_id;
        while (reader.hasNext()) {
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            // online_id is reset to -1 for each record and serves as the delete key.
            online_id = -1;
            // Here deleted is read as a JSON boolean and defaults to false, so a record without it
            // is inserted.
            boolean deleted = false;
            while (reader.hasNext()) {
                name= reader.nextName();
                if(reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name){
                    case JSON_ID:
                        online_id = reader.nextInt();
                        // Binding index 1 is online_id; the indices must stay aligned with the
                        // placeholders in the VALUES clause.
                        mInsertStatement.bindLong(1, online_id);
                        break;
                    case JSON_NAME:
                        s_value = reader.nextString();
                        mInsertStatement.bindString(2, s_value);
                        break;
                    case JSON_DESCRIPTION:
                        s_value = reader.nextString();
                        mInsertStatement.bindString(3, s_value);
                        break;
                    case JSON_ACCOUNTING_CLASSIFICATION:
                        s_value = reader.nextString();
                        mInsertStatement.bindString(4, s_value);
                        break;
                    case JSON_ACCOUNTING_CODE:
                        s_value = reader.nextString();
                        mInsertStatement.bindString(5, s_value);
                        break;
                    case JSON_DELETED:
                        deleted = reader.nextBoolean();
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            // A deleted record removes the local row by online_id; otherwise the statement
            // inserts, and OR REPLACE replaces a row that clashes on a unique constraint.
            if (deleted) {
                mDb.delete("expenses", "online_id" + "=?",
                        new String[]{String.valueOf(online_id)});
            }else {
                mInsertStatement.executeInsert();
            }
            // Clearing the bindings after every record makes a field that a record omits or sends
            // as null bind as NULL instead of keeping the previous record's value.
            mInsertStatement.clearBindings();
        }
        reader.endArray();
    }

    /**
     * The column list here fixes the meaning of binding indices 1 to 5 used in parseData.
     */
    private String getInsertQuery(){
        return "INSERT OR REPLACE INTO " + "expenses"  + " (" +
                "online_id" + "," +
                "name" + "," +
                "description" + "," +
                "accounting_classification" + "," +
                "accounting_code" + ") " +
                " VALUES (?,?,?,?,?)";
    }
}

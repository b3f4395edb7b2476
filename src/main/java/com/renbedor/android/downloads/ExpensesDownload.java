/*
 * Downloads expense types page by page and replaces the local expenses table with them. On the
 * first page, onDownloadOrUploadComplete opens a transaction and deletes every existing expense.
 * Each page's Expense array is written through one reusable prepared insert, and the last page
 * commits. A null stream, a server error flag or an exception ends the transaction without
 * committing, which restores the previous expenses.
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

public class ExpensesDownload extends SyncDownload {
    private final String TAG = getClass().getSimpleName();
    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_EXPENSES = "Expense";
    private final String JSON_ID = "id";
    private final String JSON_NAME = "name";
    private final String JSON_DESCRIPTION = "description";
    private final String JSON_ACCOUNTING_CLASSIFICATION = "accounting_classification";
    private final String JSON_ACCOUNTING_CODE = "accounting_code";

    /**
     * Only total_page and total_data_count are read from the header. current_page is not read, so
     * mCurrentPage advances only locally.
     */
    private static final String TOTAL_PAGE = "total_page";
    private static final String TOTAL_DATA_COUNT = "total_data_count";

    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    private Context mContext;
    private SQLiteDatabase mDb;
    /**
     * Compiled once in the constructor and reused for every row. Its parameter positions follow
     * the column order in getInsertQuery.
     */
    private SQLiteStatement mInsertStatement;

    public ExpensesDownload(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences sp = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Username and password are decrypted from the renbedor preferences before sending.
        // company_id is sent as stored.
        setParam("user_name", AesHelper.decrypt(sp.getString("username", "")));
        setParam("password", AesHelper.decrypt(sp.getString("password", "")));
        setParam("company_id", sp.getString("company_id", ""));
        setParam("last_download_date_time", "0000-00-00 00:00:00");
        // mDb must be assigned before the statement is compiled against it.
        mInsertStatement = mDb.compileStatement(getInsertQuery());
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream input) {
        if (input == null) {
            // A null stream rolls back any pages inserted so far, together with the deletion of
            // the old expenses.
            if (mDb.inTransaction()) {
                mDb.endTransaction();
            }

            return false;
        }

        // The old rows are deleted only once, inside the transaction opened for page one. A failed
        // run therefore restores them.
        if (mCurrentPage == 1) {
            mDb.beginTransaction();
            mDb.delete("expenses", null, null);
        }

        // A local flag, reset for each page, that holds only this response's has_error value.
        boolean hasError = false;

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(input, "UTF-8"));
            reader.beginObject();
            String name;

            while (reader.hasNext()) {
                name = reader.nextName();

                // A skipped null leaves that parameter unbound, so the column is inserted as NULL.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;
                    case TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_EXPENSES:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();
            reader.close();
            input.close();

            // A server-reported error stores a fixed message, rolls back the whole run and returns
            // false.
            if (hasError) {
                setMessage("Error line 103");

                if (mDb.inTransaction()) {
                    mDb.endTransaction();
                }

                return false;
            }

            // Compares first, then advances. For example, with total_page 3 the first page gives 1
            // < 3 and requests ?page=2, and page 3 gives 3 < 3, which is false, so it commits.
            // Without total_page, mPageCount is 0 and the first page commits.
            if (mCurrentPage++ < mPageCount) {
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            }

            // Reached only after the final page without an error, so the deletion and all new rows
            // become visible together.
            mDb.setTransactionSuccessful();
            mDb.endTransaction();
            return true;

        } catch (Exception ex) {
            // Exceptions also roll back the run. The message is stored through setMessage and
            // false is returned.
            if (mDb.inTransaction()) {
                mDb.endTransaction();
            }

            setMessage(ex.getMessage());
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the Expense array and binds each object's known fields to the shared statement by
     * position. Each object is executed as one insert.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        String name;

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
                        // Bind positions 1 to 5 are online_id, name, description,
                        // accounting_classification and accounting_code, matching getInsertQuery.
                        mInsertStatement.bindLong(1, reader.nextInt());
                        break;
                    case JSON_NAME:
                        mInsertStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_DESCRIPTION:
                        mInsertStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_ACCOUNTING_CLASSIFICATION:
                        mInsertStatement.bindString(4, reader.nextString());
                        break;
                    case JSON_ACCOUNTING_CODE:
                        mInsertStatement.bindString(5, reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();
            // INSERT OR REPLACE replaces a row that collides on a unique column. clearBindings
            // afterwards stops one object's values from carrying into the next object when that
            // object lacks those fields.
            mInsertStatement.execute();
            mInsertStatement.clearBindings();
        }

        reader.endArray();
    }

    @Override
    public String getUrl() {
        return "https://api.salesapp.example/api/DownloadExpenses/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.EXPENSES.toString();
    }

    /**
     * The column order here fixes the bind indexes that parseData uses, from online_id at 1
     * through accounting_code at 5.
     */
    private String getInsertQuery() {
        return "INSERT OR REPLACE INTO expenses"
                + " (online_id,name,description,accounting_classification,accounting_code)"
                + "  VALUES "
                + "(?,?,?,?,?)";
    }
}

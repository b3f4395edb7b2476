/*
 * Downloads accounts-receivable rows page by page and fully replaces the account_receivable table
 * with them. The constructor sets credential parameters and compiles one INSERT OR REPLACE
 * statement, and sends no last-sync parameter. On the first page onDownloadOrUploadComplete opens
 * a transaction and deletes every existing row; each page's account_receivables array then goes
 * through parseData, which binds and executes one record at a time. Because the deletion and the
 * inserts share a transaction that only the last page commits, a failure on any page leaves the
 * earlier table contents in place.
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

public class AccountReceivableDownload extends SyncDownload {

    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_CURRENT_PAGE = "current_page";
    private final String JSON_TOTAL_PAGE = "total_page";
    private final String JSON_MESSAGE = "message";

    private final String JSON_ACCOUNT_RECEIVABLE = "account_receivables";
    private final String JSON_ONLINE_ID = "id";
    private final String JSON_ACCOUNT_NUMBER = "account_number";
    private final String JSON_INVOICE_NUMBER = "invoice_number";
    private final String JSON_INVOICE_DATE = "invoice_date";
    private final String JSON_INVOICE_DUE_DATE = "invoice_due_date";
    private final String JSON_AMOUNT_DUE = "amount_due";
    private final String JSON_AMOUNT_PAYMENT_MADE = "amount_of_payment_made";
    private final String JSON_OFFICIAL_RECEIPT_NUMBER = "official_receipt_number";
    private final String JSON_OFFICIAL_RECEIPT_DATE = "official_receipt_date";
    private final String JSON_BRANCH_CODE = "branch_code";

    /**
     * Parameter positions 1 to 10 follow this column order; parseData binds by literal numbers, so
     * reordering columns means changing those numbers too.
     */
    private final String INSERT_STATEMENT = "INSERT OR REPLACE INTO account_receivable"
            + " (online_id,account_number,invoice_number,invoice_date,invoice_due_date,"
            + "amount_due,amount_payment_made,official_receipt_number,official_receipt_date,branch_code)"
            + " VALUES (?,?,?,?,?,?,?,?,?,?)";


    // JSON variable
    private int mPageCount = 0;
    /**
     * Overwritten by the response's current_page and incremented after each page; a value of 1
     * also marks when the transaction opens.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0, mDataCount = 0;

    // DATA VARIABLE
    private SQLiteDatabase mDatabase;
    private Context mContext;

    /**
     * Compiled once per instance and reused for every record on every page, with bindings cleared
     * after each execute.
     */
    SQLiteStatement mSQLStatement;

    public AccountReceivableDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username",
                AesHelper.decrypt(pref.getString("username", null)));
        setParam("password",
                AesHelper.decrypt(pref.getString("password", null)));
        setParam("company_id",
                pref.getString("company_id", null));
        // No transaction is opened here; onDownloadOrUploadComplete opens it on the first page.
        mSQLStatement = mDatabase.compileStatement(INSERT_STATEMENT);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream result) {

        // A null stream rolls back, which also restores any rows deleted when page one began.
        if (result == null) {
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }

        // Emptying the table inside the transaction makes the download a full replacement: rows
        // missing from the server's data vanish at commit, and a rollback brings the old rows
        // back.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
            mDatabase.delete("account_receivable", null, null);
        }

        // Both are per-call locals, so an error flag or message from one page never carries over
        // to the next.
        boolean serverError = false;
        String serverMessage = null;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(result, "UTF-8"));
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                // Unknown member names keep -1 and are skipped by the second switch.
                int type = -1;
                switch (name) {
                    case JSON_CURRENT_PAGE:
                        type = 1;
                        break;
                    case JSON_TOTAL_PAGE:
                        type = 2;
                        break;
                    case JSON_ACCOUNT_RECEIVABLE:
                        type = 3;
                        break;
                    case JSON_HAS_ERROR:
                        type = 0;
                        break;
                    case JSON_MESSAGE:
                        type = 4;
                        break;
                }

                switch (type) {
                    case 0:
                        serverError = reader.nextBoolean();
                        break;
                    case 4:
                        serverMessage = reader.nextString();
                        break;
                    case 1:
                        mCurrentPage = reader.nextInt();
                        break;
                    case 2:
                        mPageCount = reader.nextInt();
                        break;
                    case 3:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }

            reader.endObject();

            // has_error is acted on after the whole object, so a message that follows it is read.
            if (serverError) {
                if (mDatabase.inTransaction()) mDatabase.endTransaction();
                setMessage(serverMessage);
                return false;
            }

            // Post-increment checks the page just handled: with total_page 3, pages 1 and 2
            // request the next page, and page 3 commits.
            if (mCurrentPage++ < mPageCount) {
                reader.close();
                result.close();
                // Progress is counted in pages with mCurrentPage already advanced, so the
                // broadcast after page 1 of 3 reports 2 of 3.
                sendProgressUpdateBroadcast(mContext,mCurrentPage, mPageCount,"Downloading Account Receivable");
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            } else {
                // Commits the delete and every page's inserts together.
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                return true;
            }
        } catch (Exception e) {
            // Any exception rolls back, keeping the old table, records the exception message and
            // returns false below.
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
        }
        return false;
    }



    private void parseData(JsonReader reader) throws Exception {

        reader.beginArray();

        while (reader.hasNext()) {

            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();

                // A null member leaves its parameter unbound, which after the clear following each
                // execute means NULL in that column.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_ONLINE_ID:
                        // nextInt throws if the id is not an int, which ends the whole download
                        // through the catch in onDownloadOrUploadComplete.
                        mSQLStatement.bindLong(1, reader.nextInt());
                        break;
                    case JSON_ACCOUNT_NUMBER:
                        mSQLStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_INVOICE_NUMBER:
                        mSQLStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_INVOICE_DATE:
                        mSQLStatement.bindString(4, reader.nextString());
                        break;
                    case JSON_INVOICE_DUE_DATE:
                        mSQLStatement.bindString(5, reader.nextString());
                        break;
                    case JSON_AMOUNT_DUE:
                        // Amounts are bound as text, as nextString returns them whether the JSON
                        // holds a string or a number.
                        mSQLStatement.bindString(6, reader.nextString());
                        break;
                    case JSON_AMOUNT_PAYMENT_MADE:
                        mSQLStatement.bindString(7, reader.nextString());
                        break;
                    case JSON_OFFICIAL_RECEIPT_NUMBER:
                        mSQLStatement.bindString(8, reader.nextString());
                        break;
                    case JSON_OFFICIAL_RECEIPT_DATE:
                        mSQLStatement.bindString(9, reader.nextString());
                        break;
                    case JSON_BRANCH_CODE:
                        mSQLStatement.bindString(10, reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            // Each record is written as soon as its object ends, inside the open transaction.
            mSQLStatement.execute();
            // Clearing after execute starts the next record with all ten parameters NULL, so
            // fields it omits are not copied from this one.
            mSQLStatement.clearBindings();
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        return "https://api.sync-portal.example/api/DownloadAccountsReceivables/download";
    }

    @Override
    public String getName() {
        return SyncDataType.ACCOUNT_RECEIVABLE_DOWNLOAD.toString();
    }
}

/*
 * Downloads account receivable records across several pages and rebuilds the account_receivable
 * table from them. The constructor sets the stored credentials and company id as request
 * parameters and compiles one insert statement. The first page opens a transaction and deletes all
 * existing rows. Each page's "account_receivables" array is bound row by row into that statement.
 * Further pages are requested with a page query parameter until total_page is reached, and only
 * then is the transaction committed. A null stream, a has_error flag or an exception ends the
 * transaction without commit, so the previous table contents survive a failed download.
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

public class AccountReceivableDownload extends SyncDownload
{
    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_CURRENT_PAGE = "current_page";
    private final String JSON_TOTAL_PAGE = "total_page";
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
     * The column order here fixes the binding indexes 1 to 10 used in parseData.
     */
    private final String INSERT_STATEMENT = "INSERT OR REPLACE INTO account_receivable (online_id,account_number,invoice_number,invoice_date,invoice_due_date,amount_due,amount_payment_made,official_receipt_number,official_receipt_date,branch_code) VALUES (?,?,?,?,?,?,?,?,?,?)";

    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Filled from "total_page"; if the response lacks it, it stays 0 and the first page also ends
     * the download.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1 so the first response opens the transaction and clears the table; later it is
     * overwritten by the server's "current_page".
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    /**
     * Compiled once and reused for every row of every page, with its bindings cleared after each
     * execute.
     */
    SQLiteStatement mSQLStatement;

    public AccountReceivableDownload(Context context)
    {
        mContext = context;

        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        setParam("password",  AesHelper.decrypt(sharedPreferences.getString("password", null)));
        setParam("company_id", sharedPreferences.getString("company_id", null));

        mSQLStatement = mDatabase.compileStatement(INSERT_STATEMENT);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream)
    {
        // A null stream means the request produced nothing, so a transaction left open by earlier
        // pages is rolled back.
        if (inputStream == null)
        {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();

            return false;
        }

        if (mCurrentPage == 1)
        {
            mDatabase.beginTransaction();
            // The delete belongs to the same transaction as all pages' inserts, so the table is
            // emptied only if the final commit happens.
            mDatabase.delete("account_receivable", null, null);
        }

        try
        {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream,"UTF-8"));

            jsonReader.beginObject();
            while(jsonReader.hasNext())
            {
                String key = jsonReader.nextName();

                if (jsonReader.peek() == JsonToken.NULL)
                {
                    jsonReader.skipValue();
                    continue;
                }

                switch (key)
                {
                    case JSON_HAS_ERROR:
                        // A server-reported error rolls back the delete and all inserts made so
                        // far.
                        if(jsonReader.nextBoolean())
                        {
                            if (mDatabase.inTransaction())
                                mDatabase.endTransaction();
                            return false;
                        }
                        break;
                    case JSON_CURRENT_PAGE:
                        // The page number comes from the server, so the next request follows it;
                        // if the server reports page 2, the next request asks for page 3.
                        mCurrentPage = jsonReader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = jsonReader.nextInt();
                        break;
                    case JSON_ACCOUNT_RECEIVABLE:
                        parseData(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();

            mCurrentPage++;

            // Example with total_page 4: after page 3 the counter is 4 and 4 < 5 requests page 4;
            // after page 4 it is 5, 5 < 5 fails, and the commit follows.
            if(mCurrentPage < mPageCount + 1)
            {
                jsonReader.close();
                inputStream.close();
                // Progress is counted in pages and reports the page about to be requested, such as
                // 2 of 4 after the first page.
                sendProgressUpdateBroadcast(mContext, mCurrentPage, mPageCount, "Downloading Account Receivable");
                String url = getUrl() + "?page=" + mCurrentPage;
                // The transaction stays open, and the result of the next page request becomes this
                // call's result.
                return startDownloadOrUpload(url);
            }
            else
            {
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
            }
        }
        catch (Exception ex)
        {
            // Any parse or I/O exception rolls back every page, including the initial delete, and
            // keeps the message through setMessage.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();

            setMessage(ex.getMessage());
            ex.printStackTrace();

            return false;
        }

        return true;
    }

    private void parseData(JsonReader jsonReader) throws Exception
    {
        jsonReader.beginArray();

        while (jsonReader.hasNext())
        {
            jsonReader.beginObject();
            while (jsonReader.hasNext())
            {
                String key = jsonReader.nextName();

                if (jsonReader.peek() == JsonToken.NULL)
                {
                    jsonReader.skipValue();
                    continue;
                }

                switch (key)
                {
                    case JSON_ONLINE_ID:
                        // The id is read with nextInt and bound as a long; a value outside int
                        // range throws and aborts the whole download.
                        mSQLStatement.bindLong(1,jsonReader.nextInt());
                        break;
                    case JSON_ACCOUNT_NUMBER:
                        mSQLStatement.bindString(2,jsonReader.nextString());
                        break;
                    case JSON_INVOICE_NUMBER:
                        mSQLStatement.bindString(3,jsonReader.nextString());
                        break;
                    case JSON_INVOICE_DATE:
                        mSQLStatement.bindString(4,jsonReader.nextString());
                        break;
                    case JSON_INVOICE_DUE_DATE:
                        mSQLStatement.bindString(5,jsonReader.nextString());
                        break;
                    case JSON_AMOUNT_DUE:
                        // Amounts are bound as text; nextString also accepts a JSON number and
                        // returns it as a string.
                        mSQLStatement.bindString(6,jsonReader.nextString());
                        break;
                    case JSON_AMOUNT_PAYMENT_MADE:
                        mSQLStatement.bindString(7,jsonReader.nextString());
                        break;
                    case JSON_OFFICIAL_RECEIPT_NUMBER:
                        mSQLStatement.bindString(8,jsonReader.nextString());
                        break;
                    case JSON_OFFICIAL_RECEIPT_DATE:
                        mSQLStatement.bindString(9,jsonReader.nextString());
                        break;
                    case JSON_BRANCH_CODE:
                        mSQLStatement.bindString(10, jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }

            }
            jsonReader.endObject();
            // Execute comes before clearBindings so the next object starts unbound, and any key it
            // lacks is written as NULL.
            mSQLStatement.execute();
            mSQLStatement.clearBindings();
        }

        jsonReader.endArray();
    }

    @Override
    public String getUrl()
    {
        // This is the base address; pages after the first append "?page=n" to it.
        return "https://api.tradynamics.com/api/DownloadAccountsReceivables/download_old";
    }

    @Override
    public String getName()
    {
        return SyncDataType.ACCOUNT_RECEIVABLE_DOWNLOAD.toString();
    }

}

/*
 * Downloads AR payment availability records page by page and inserts each one into
 * ar_payment_availability_credit_standing. The constructor reads the stored credentials and
 * company id from the "renbedor" preferences, decrypting username and password with AesHelper. It
 * sends them with the last sync time as request parameters. onDownloadOrUploadComplete parses each
 * page response and passes its "data" array to parseData. While pages remain, it asks for the next
 * page through a page query parameter. One database transaction, opened on page 1, is committed
 * only after the last page, and any failure ends it without commit, so rows from earlier pages are
 * discarded as well.
 */
package com.renbedor.android.downloads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class ARPaymentAvailabilityDownload extends SyncDownload
{
    private SQLiteDatabase mDatabase;
    private Context mContext;
    private String mLastDateTime;
    /**
     * One-based number of the page being processed; starting at 1 is what makes the first response
     * open the transaction.
     */
    private int mPageNumber = 1;
    /**
     * Filled from "total_page"; if the response lacks it, it stays 0 and the first page is also
     * treated as the last.
     */
    private int mTotalPage = 0;
    /**
     * Rows inserted so far across all pages, used only for the progress broadcast.
     */
    private int mDataCount = 0;
    private int mTotalDataCount = 0;
    /**
     * Ensures the sync date is replaced by the server date only once per instance, on the first
     * row received.
     */
    private boolean updatedLastSyncDateTime = false;
    /**
     * Holds "current_server_date" from the response, applied as the sync date in parseData.
     */
    private String mLastSyncDateTime;

    public ARPaymentAvailabilityDownload(Context context)
    {
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        mContext = context;
        mLastDateTime = getLastSyncTime(context);

        // The sync date starts as the stored last sync time; it changes only if at least one data
        // row arrives.
        setSyncDate(mLastDateTime);

        SharedPreferences sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        setParam("password",  AesHelper.decrypt(sharedPreferences.getString("password", null)));
        setParam("company_id", sharedPreferences.getString("company_id", null));
        setParam("last_download_date_time", mLastDateTime);
    }

    @Override
    public String getUrl()
    {
        return "https://api.tradynamics.com/api/DownloadPaymentAvailability/download_old";
    }

    @Override
    public String getName()
    {
        return SyncDataType.AR_PAYMENT_AVAILABILITY_DOWNLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream)
    {

        // A null stream means the request produced nothing, so any transaction left open by
        // earlier pages is rolled back.
        if (inputStream == null)
        {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();

            return false;
        }

        if (mPageNumber == 1) // one transaction spans all pages and is committed after the last one
            mDatabase.beginTransaction();

        try
        {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            jsonReader.beginObject();

            while (jsonReader.hasNext())
            {
                String key = jsonReader.nextName();

                // Null values are skipped before the switch because typed reads such as
                // nextBoolean or nextInt throw on a NULL token.
                if (jsonReader.peek() == JsonToken.NULL)
                {
                    jsonReader.skipValue();
                    continue;
                }

                switch (key)
                {
                    case "has_error":
                        // A server-reported error aborts the whole download and rolls back rows
                        // inserted from earlier pages.
                        if (jsonReader.nextBoolean())
                        {
                            if (mDatabase.inTransaction())
                                mDatabase.endTransaction();
                            jsonReader.close();
                            return false;
                        }
                        break;

                    case "total_page":
                        mTotalPage = jsonReader.nextInt();
                        break;

                    case "total_data_count":
                        mTotalDataCount = jsonReader.nextInt();
                        break;

                    case "data":
                        // parseData applies mLastSyncDateTime when it meets the first row, so it
                        // sees the server date only if "current_server_date" came before "data" in
                        // the object.
                        parseData(jsonReader);
                        break;

                    case "current_server_date":
                        mLastSyncDateTime = jsonReader.nextString();
                        break;

                    default:
                        jsonReader.skipValue();
                        break;

                }
            }
            jsonReader.endObject();

            mPageNumber++;

            // Example with total_page 3: after page 1 the counter is 2 and 2 < 4 requests page 2;
            // after page 3 it is 4, 4 < 4 fails, and the transaction is committed.
            if (mPageNumber < mTotalPage + 1)
            {
                jsonReader.close();
                inputStream.close();
                String url = getUrl() + "?page=" + mPageNumber;
                // The reader and stream are closed first, and the result of the next page request
                // becomes this call's result while the transaction stays open.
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
            // Any parse or I/O exception rolls back every page and keeps the exception message
            // through setMessage.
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

            // Because this sits inside the row loop, a response with an empty data array leaves
            // the constructor's sync date unchanged.
            if (!updatedLastSyncDateTime)
            {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            // A fresh ContentValues per row means keys that are missing or null are simply left
            // out of that row's insert.
            ContentValues contentValues = new ContentValues();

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
                    case "auto_generated_id":
                        contentValues.put("auto_generated_id", jsonReader.nextString());
                        break;
                    case "datetime":
                        contentValues.put("datetime", jsonReader.nextString());
                        break;
                    case "branch_code":
                        contentValues.put("branch_code", jsonReader.nextString());
                        break;
                    case "account_code":
                        contentValues.put("account_code", jsonReader.nextString());
                        break;
                    case "invoice_number":
                        contentValues.put("invoice_number", jsonReader.nextString());
                        break;
                    case "payment_availability":
                        // Only payment_availability is read as a number, and nextInt throws if the
                        // value is not an int; the other fields are stored as strings.
                        contentValues.put("payment_availability", jsonReader.nextInt());
                        break;
                    case "credit_status":
                        contentValues.put("credit_status", jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }

            }
            jsonReader.endObject();
            mDatabase.insert("ar_payment_availability_credit_standing", null, contentValues);
            // The count runs across pages, so the third row of page 2 with 50 rows per page
            // reports 53 of total_data_count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Download AR payment availability");
        }
        jsonReader.endArray();
    }

}

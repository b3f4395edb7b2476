/*
 * Replaces the local audiences table with a paged download from the server. The constructor sends
 * decrypted credentials, the company id and a fixed last_download_date_time rather than a stored
 * sync time. On the first page onDownloadOrUploadComplete opens a transaction and empties the
 * table, then reads each page's paging fields, server date and audiences array, and parseData
 * inserts one row per audience while broadcasting progress. Further pages are requested until the
 * last one, which commits, while an error flag or exception rolls back and leaves the previous
 * contents in place.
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

public class AudiencesDownload extends SyncDownload
{
    /*
    * JSON Tag
    * */
    private static final String JSON_DATA = "audiences";
    private static final String JSON_FIRSTNAME = "firstname";
    private static final String JSON_LASTNAME = "lastname";
    private static final String JSON_CONTACT_NUMBER = "cellphone_number";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_BRANCH_ID = "branch_id";
    private static final String JSON_ORGANIZATION_ID= "organization_id";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_ID = "id";


    /**
     * Paging state kept across pages: mCurrentPage starts at 1 so the first call clears the table,
     * and mDataCount counts rows inserted over all pages against mTotalDataCount for progress.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    private Context mContext;
    private SQLiteDatabase mDatabase;


    public AudiencesDownload(Context context)
    {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        //get preference
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        //Download all audiences
        setParam("username", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        // A fixed value rather than a stored sync time, so every run sends the same date and the
        // local table is rebuilt from what is returned.
        setParam("last_download_date_time", "0000-00-00 00:00:00");
    }


    @Override
    public String getUrl()
    {
        return "https://api.sync-service.example/api/DownloadAudiences/download_old/";
    }

    @Override
    public String getName()
    {
        return SyncDataType.AUDIENCES.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream in) {
        if(in == null)
        {
            if(mDatabase.inTransaction())
            {
                mDatabase.endTransaction();
            }
            return false;
        }
        // The table is cleared inside the transaction, so a rollback on a later page restores the
        // previous audiences.
        if(mCurrentPage == 1)
        {
            mDatabase.beginTransaction();
            mDatabase.delete("audiences", null, null);
        }
        try
        {
            JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
            reader.beginObject();

            while(reader.hasNext())
            {
                String tag = reader.nextName();
                if(reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }

                switch(tag)
                {
                    case JSON_HAS_ERROR:
                        boolean hasError = reader.nextBoolean();
                        // An error flag ends the transaction without success, which undoes the
                        // clear and any inserts, and failure is reported.
                        if(hasError)
                        {
                            if(mDatabase.inTransaction())
                            {
                                mDatabase.endTransaction();
                            }
                            return false;
                        }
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
                        // Only the first server date seen is kept as long as no sync date was set
                        // before, and later pages' dates are skipped. It is recorded when the key
                        // is read, even if the page holds no audiences.
                        if(getSyncDate() == null)
                        {
                            setSyncDate(reader.nextString());
                        }
                        else
                        {
                            reader.skipValue();
                        }
                        break;

                    case JSON_DATA:
                        parseData(reader);
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();
            reader.close();
            in.close();

            // With total_page 2, page 1 gives 1 < 2, moves to 2 and requests page=2. Page 2 gives
            // 2 < 2, which is false, so the transaction is committed.
            if(mCurrentPage++ < mPageCount)
            {
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            }
            else
            {
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                return true;
            }
        }
        catch(Exception e)
        {
            // On any failure the open transaction is ended without success, the table keeps its
            // contents from before page one, and the message is stored through setMessage.
            if(mDatabase.inTransaction())
            {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    private void parseData(JsonReader reader) throws Exception
    {
        String tag;
        reader.beginArray();
        while(reader.hasNext())
        {
            reader.beginObject();
            // A fresh ContentValues for each audience means no value carries from one record to
            // the next, and keys that are absent or null in the JSON are left out of the insert.
            ContentValues audiences = new ContentValues();
            while(reader.hasNext())
            {
                tag = reader.nextName();
                if(reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }

                switch(tag)
                {
                    case JSON_ID:
                        // The server id is stored as online_id, and organization_id is read and
                        // stored as a string while branch_id is read as an integer.
                        audiences.put("online_id", reader.nextInt());
                        break;

                    case JSON_FIRSTNAME:
                        audiences.put("first_name", reader.nextString());
                        break;

                    case JSON_LASTNAME:
                        audiences.put("last_name", reader.nextString());
                        break;

                    case JSON_CONTACT_NUMBER:
                        audiences.put("contact_number", reader.nextString());
                        break;

                    case JSON_BRANCH_CODE:
                        audiences.put("branch_code", reader.nextString());
                        break;

                    case JSON_BRANCH_ID:
                        audiences.put("branch_id", reader.nextInt());
                        break;

                    case JSON_ORGANIZATION_ID:
                        audiences.put("organization_id", reader.nextString());
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }
            // The row is inserted once all its keys are read, and the pre-increment makes the
            // first row report 1 of total_data_count, the second 2, and so on across pages.
            mDatabase.insert("audiences", null, audiences);
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading audiences");
            reader.endObject();
        }
        reader.endArray();
    }
}

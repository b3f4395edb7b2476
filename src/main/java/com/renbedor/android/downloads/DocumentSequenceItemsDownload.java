/*
 * Downloads document sequence items from the server page by page and writes each item into the
 * local document_sequence_items table. The base class hands each page's response stream to
 * onDownloadOrUploadComplete. That method reads the paging header fields, passes the item array to
 * parseDocumentSequenceData, and then either requests the next page or commits. One database
 * transaction spans all pages: it opens when the first page arrives and is committed only after
 * the last, so a failure rolls back every row written in this run. The page counters and the item
 * counter are instance fields carried from one page call to the next.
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

/*
This class (DocumentSequenceItemsDownload) extends the SyncDownload base class

Synchronizes document sequence items
 */

public class DocumentSequenceItemsDownload extends SyncDownload
{
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_SUCCESS = "success";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURR_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "document_sequence_items";
    private static final String JSON_DOCUMENT_SEQUENCE_ITEM = "DocumentSequenceItem";
    private static final String JSON_ID = "id";
    private static final String JSON_DOCUMENT_SEQUENCE_ID = "document_sequence_id";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_SEQUENCE = "sequence";

    /**
     * mPageCount and mCurrentPage are overwritten by the server's total_page and current_page.
     * mCurrentPage starts at 1 so that the first response opens the transaction.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Counts items across all pages, so progress is reported against the whole download's total
     * rather than per page.
     */
    private int mDataCount = 0;
    private SQLiteDatabase mDatabase;
    private Context mContext;

    public DocumentSequenceItemsDownload(Context context)
    {
        // get user credentials from application preferences
        SharedPreferences sp = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // get instance of renbedor database
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        mContext = context;

        // set the request parameters
        setParam("user_name", AesHelper.decrypt(sp.getString("username", "")));
        setParam("password", AesHelper.decrypt(sp.getString("password", "")));
        setParam("company_id", sp.getString("company_id", ""));
        // The last download time is a fixed constant, not a stored value, so every run sends the
        // same timestamp.
        setParam("last_download_date_time", "0000-00-00 00:00:00");
    }

    @Override
    public String getUrl()
    {
        return "https://api.salesapp.example/api/DownloadDocumentSequences/download_document_sequence_items_old";
    }

    @Override
    public String getName()
    {
        return SyncDataType.DOCUMENT_SEQUENCE_ITEMS.toString();
    }

    /**
     * onDownloadOrUploadComplete runs right after completing download phase
     *
     * @param input InputStream
     * @return boolean (success) after parsing data in stream
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream input)
    {
        if (input == null)
        {
            // A null stream ends the run. Ending an open transaction without marking it successful
            // rolls back every page inserted so far.
            if (mDatabase.inTransaction())
            {
                mDatabase.endTransaction();
            }
            return false;
        }
        else
        {
            // Unlike the document sequences download, nothing is cleared here. Existing items
            // stay, and rows that match are replaced by the insert.
            if (mCurrentPage == 1)
            {
                mDatabase.beginTransaction();
            }

            // hasError is inherited state. It is reset for each page so that an earlier page's
            // flag cannot decide this page's result.
            hasError = false;

            try
            {
                JsonReader reader = new JsonReader(new InputStreamReader(input, "UTF-8"));
                reader.beginObject();

                String name;
                while (reader.hasNext()) {
                    name = reader.nextName();

                    // Null values are skipped before the switch, so nextInt and nextString never
                    // see a JSON null.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        continue;
                    }

                    switch (name)
                    {
                        case JSON_HAS_ERROR:
                            hasError = reader.nextBoolean();
                            break;
                        case JSON_TOTAL_PAGE:
                            mPageCount = reader.nextInt();
                            break;
                        case JSON_CURR_PAGE:
                            // The server's page number replaces the local counter, so the
                            // increment below continues from the page the server says it sent.
                            mCurrentPage = reader.nextInt();
                            break;
                        case JSON_TOTAL_DATA_COUNT:
                            mTotalDataCount = reader.nextInt();
                            break;
                        case JSON_SERVER_DATE:
                            // Only the first page's server date is kept. Later pages skip theirs,
                            // so the sync date stays the one received first in this run.
                            if (getSyncDate() == null)
                            {
                                setSyncDate(reader.nextString());
                            }
                            else
                            {
                                reader.skipValue();
                            }
                            break;
                        case JSON_DATA:
                            parseDocumentSequenceData(reader);
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }

                reader.endObject();
                reader.close();
                input.close();

                if (!hasError)
                {
                    // The post-increment compares the page just read and then advances it. For
                    // example, with total_page 3 and current_page 1, 1 < 3 holds, mCurrentPage
                    // becomes 2 and page 2 is requested. On page 3, 3 < 3 is false and the
                    // transaction commits. If total_page is missing, mPageCount stays 0 and the
                    // first page commits at once.
                    if (mCurrentPage++ < mPageCount)
                    {
                        // Get the next page of data
                        return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                    }
                    else
                    {
                        // Reached only after the last page without an error, so the rows from all
                        // pages become visible together.
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                    }
                }
                else
                {
                    // A server-reported error ends the transaction unmarked, which rolls back
                    // every page of this run. The method then returns false.
                    mDatabase.endTransaction();
                }
            }
            catch (Exception ex)
            {
                // Parsing or I/O failures also roll back the whole run. The exception message is
                // stored through setMessage and false is returned.
                if (mDatabase.inTransaction())
                {
                    mDatabase.endTransaction();
                }

                setMessage(ex.getMessage());
                ex.printStackTrace();
                return false;
            }
        }
        // Reached after the final page or after a server error, so the result simply mirrors
        // hasError.
        return !hasError;
    }

    /**
     * Reads the array of item objects. Each object's known fields go into one ContentValues keyed
     * by local column names, and unknown fields are skipped.
     */
    private void parseDocumentSequenceData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            ContentValues values = new ContentValues();
            String name;
            while (reader.hasNext()) {
                name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_ID:
                        // The server id is stored as online_id, and document_sequence_id as
                        // document_sequence_online_id, linking the item to its sequence by server
                        // id.
                        values.put("online_id", reader.nextInt());
                        break;
                    case JSON_DOCUMENT_SEQUENCE_ID:
                        values.put("document_sequence_online_id", reader.nextInt());
                        break;
                    case JSON_COMPANY_ID:
                        values.put("company_id", reader.nextString());
                        break;
                    case JSON_PRODUCT_CODE:
                        values.put("product_code", reader.nextString());
                        break;
                    case JSON_SEQUENCE:
                        values.put("sequence", reader.nextInt());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            // Each object is inserted as soon as it is read, inside the open transaction. With
            // CONFLICT_REPLACE, a row that collides on a unique constraint replaces the existing
            // one instead of failing.
            mDatabase.insertWithOnConflict("document_sequence_items", null, values, SQLiteDatabase.CONFLICT_REPLACE);

            // The pre-increment reports the count including this item. For example, the first item
            // of a 250-item download sends 1 of 250, and the first item on the next page continues
            // from where the previous page stopped.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading document sequence items");
            reader.endObject();
        }
        reader.endArray();
    }
}

/*
 * Downloads document sequences page by page and rebuilds the local document_sequences table from
 * them. onDownloadOrUploadComplete receives each page's stream from the base class and reads the
 * paging header. It passes the document_sequences array to parseDocumentSequenceData, then either
 * asks for the next page or commits. The first page opens a single transaction and empties both
 * document_sequences and document_sequence_items inside it, so the whole replacement is committed
 * or rolled back as one unit. Paging and progress counters are instance fields carried from one
 * page call to the next.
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
This class (DocumentSequencesDownload) extends the SyncDownload base class

Synchronizes document sequences
 */

public class DocumentSequencesDownload extends SyncDownload
{
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_SUCCESS = "success";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURR_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "document_sequences";
    private static final String JSON_DOCUMENT_SEQUENCE = "DocumentSequence";
    private static final String JSON_ID = "id";
    private static final String JSON_NAME = "name";
    private static final String JSON_DESCRIPTION = "description";
    private static final String JSON_COMPANY_ID = "company_id";

    /**
     * mPageCount and mCurrentPage are overwritten by the server's total_page and current_page.
     * mCurrentPage starts at 1 so that the first response both opens the transaction and clears
     * the tables.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Running count of sequences across all pages, used only for the progress broadcasts.
     */
    private int mDataCount = 0;
    private SQLiteDatabase mDatabase;
    private Context mContext;

    public DocumentSequencesDownload(Context context)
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
        // A fixed constant timestamp is sent on every run rather than a stored last-download time.
        setParam("last_download_date_time", "0000-00-00 00:00:00");
    }

    /**
     * Deletes every row in both tables. It is called only right after the transaction opens, so a
     * failed run restores the deleted rows.
     */
    private void clearDocumentSequencesTables(SQLiteDatabase database)
    {
        database.delete("document_sequences", null, null);
        database.delete("document_sequence_items", null, null);
    }

    @Override
    public String getUrl()
    {
        return "https://api.salesapp.example/api/DownloadDocumentSequences/download_old";
    }

    @Override
    public String getName()
    {
        return SyncDataType.DOCUMENT_SEQUENCES.toString();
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
            // A null stream ends any open transaction without marking it successful. This rolls
            // back both the inserted pages and the cleared tables.
            if (mDatabase.inTransaction())
            {
                mDatabase.endTransaction();
            }
            return false;
        }
        else
        {
            // Only the first page opens the transaction. Later pages write into the one already
            // open. Both tables are cleared inside it, so a failed download rolls the old rows
            // back. Items are cleared too, so they have to be downloaded again afterwards.
            if (mCurrentPage == 1)
            {
                mDatabase.beginTransaction();
                clearDocumentSequencesTables(mDatabase); // fresh start delete all download data
            }

            // The inherited flag is reset for each page so that only this response's has_error
            // value decides the outcome.
            hasError = false;

            try
            {
                JsonReader reader = new JsonReader(new InputStreamReader(input, "UTF-8"));
                reader.beginObject();

                String name;
                while (reader.hasNext()) {
                    name = reader.nextName();

                    // JSON nulls are skipped before the switch, so the typed next calls never meet
                    // a null token.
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
                            // The server's current_page replaces the local counter, and the
                            // increment after parsing continues from it.
                            mCurrentPage = reader.nextInt();
                            break;
                        case JSON_TOTAL_DATA_COUNT:
                            mTotalDataCount = reader.nextInt();
                            break;
                        case JSON_SERVER_DATE:
                            // Only the first server date seen in the run is stored. Later pages
                            // skip theirs, so the sync date is not moved forward mid-download.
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
                    // Compares first, then advances. For example, with total_page 2, page 1 gives
                    // 1 < 2 and requests ?page=2. Page 2 gives 2 < 2, which is false, so the
                    // transaction commits. A missing total_page leaves mPageCount at 0, so the
                    // first page commits straight away.
                    if (mCurrentPage++ < mPageCount)
                    {
                        // Get the next page of data
                        return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                    }
                    else
                    {
                        // Commits the cleared tables and the rows from every page together.
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                    }
                }
                else
                {
                    // A server-reported error ends the transaction unmarked, so the deleted
                    // sequences and items come back and false is returned.
                    mDatabase.endTransaction();
                }
            }
            catch (Exception ex)
            {
                // Any parsing or I/O exception likewise rolls back the clearing and all inserts.
                // The exception message is stored through setMessage and the method returns false.
                if (mDatabase.inTransaction())
                {
                    mDatabase.endTransaction();
                }

                setMessage(ex.getMessage());
                ex.printStackTrace();
                return false;
            }
        }
        // Reached after the final page or after a server error, so the result mirrors hasError.
        return !hasError;
    }

    /**
     * Reads the array of sequence objects and maps each object's known fields to local columns.
     * Unrecognised fields are skipped so that extra server fields do not break parsing.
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
                        // The server id is kept as online_id. name and description are copied
                        // under the same column names.
                        values.put("online_id", reader.nextInt());
                        break;
                    case JSON_COMPANY_ID:
                        values.put("company_id", reader.nextString());
                        break;
                    case JSON_NAME:
                        values.put("name", reader.nextString());
                        break;
                    case JSON_DESCRIPTION:
                        values.put("description", reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            // Inserted inside the open transaction. With CONFLICT_REPLACE, a duplicate on a unique
            // constraint replaces the earlier row instead of failing.
            mDatabase.insertWithOnConflict("document_sequences", null, values, SQLiteDatabase.CONFLICT_REPLACE);

            // The pre-increment reports the count including this sequence. For example, the first
            // one of 40 sends 1 of 40, and the counter continues across pages.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading document sequences");
            reader.endObject();
        }
        reader.endArray();
    }
}

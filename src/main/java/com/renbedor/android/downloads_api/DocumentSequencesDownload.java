/*
 * Downloads document sequences page by page and mirrors them into the local document_sequences
 * table. onDownloadOrUploadComplete reads each page's paging counters, server date and error flag,
 * and passes the record array to parseDocumentSequenceData. That method collects each record's
 * fields and then upserts or deletes the record according to its deleted value. A single
 * transaction is begun on the first page and held across the follow-up page requests, then
 * committed after the last page or ended without success on any error, so a download lands either
 * completely or not at all.
 */
package com.renbedor.android.downloads_api;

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

public class DocumentSequencesDownload extends SyncDownload {
    /**
     * Keys of the page envelope; any other top-level key is skipped.
     */
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_CURR_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "document_sequences";
    private static final String JSON_DOCUMENT_SEQUENCE = "DocumentSequence";

    /**
     * Keys of each document sequence record; any key not recognised here is skipped.
     */
    private static final String JSON_SUCCESS = "success";
    private static final String JSON_DELETED = "deleted";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_ID = "id";
    private static final String JSON_CODE = "code";
    private static final String JSON_NAME = "name";
    private static final String JSON_DESCRIPTION = "description";

    /**
     * Paging state shared between successive page calls; mCurrentPage starting at 1 is what makes
     * the first call open the transaction.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Running count of records across all pages, reported against mTotalDataCount.
     */
    private int mDataCount = 0;

    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Captured from current_server_date and handed to setSyncDate once, when the first record
     * arrives.
     */
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;

    /**
     * Loads the credentials and company id from private preferences into request parameters, and
     * sends the stored last sync time as last_download_date_time.
     */
    public DocumentSequencesDownload(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        mContext = context;
        String date = getLastSyncTime(mContext);
        setSyncDate(date);
        setParam("user_name", AesHelper.decrypt(preferences.getString("username","")));
        setParam("password", AesHelper.decrypt(preferences.getString("password","")));
        setParam("company_id", preferences.getString("company_id",""));
        setParam("last_download_date_time", date);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadDocumentSequences/download";
    }

    @Override
    public String getName() {
        return SyncDataType.DOCUMENT_SEQUENCES.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // Without a body the download fails, and a transaction still open from earlier pages is
        // ended unsuccessfully, which rolls those pages back.
        if(inputStream == null) {
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }
        // Later pages find mCurrentPage already advanced and join the transaction opened here.
        if(mCurrentPage == 1) mDatabase.beginTransaction();

        hasError = false;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Null values are skipped so that nextInt and nextString never meet a null token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name){
                    case JSON_CURR_PAGE:
                        // The server's page number replaces the local one and becomes the base for
                        // the next request.
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_DATA:
                        // Records are processed as they stream in; current_server_date must come
                        // before this key for its value to be available to setSyncDate.
                        parseDocumentSequenceData(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            reader.close();
            inputStream.close();

            // With total_page 2: page 1 gives 1 < 2, so page 2 is requested; page 2 gives 2 < 2,
            // which is false, so everything is committed.
            if(!hasError) {
                // compares the page just read, then requests the next one
                if(mCurrentPage++ < mPageCount) return startDownloadOrUpload(getUrl() +"?page="+ mCurrentPage);
                else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            }
            else {
                // A page flagged with has_error discards every page read so far.
                mDatabase.endTransaction();
            }
        } catch (Exception e) {
            // Any exception rolls back the download and the exception message is stored with
            // setMessage.
            if(mDatabase.inTransaction()) mDatabase.endTransaction();;
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !hasError;
    }

    /**
     * Every key of an object is read before the record is upserted or deleted, so the order of
     * keys within an object does not matter.
     */
    private void parseDocumentSequenceData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
            ContentValues values = new ContentValues();

            String name;
            // deleted defaults to 0, so a record without the key is kept; online_id defaults to 0
            // and becomes the delete key if id is missing.
            int deleted = 0;
            int online_id = 0;
            while (reader.hasNext()) {
                name= reader.nextName();
                if(reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name){
                    case JSON_ID:
                        online_id = reader.nextInt();
                        values.put("online_id", online_id);
                        break;
                    case JSON_COMPANY_ID:
                        values.put("company_id", reader.nextString());
                        break;
                    case JSON_CODE:
                        values.put("code", reader.nextString());
                        break;
                    case JSON_NAME:
                        values.put("name", reader.nextString());
                        break;
                    case JSON_DESCRIPTION:
                        values.put("description", reader.nextString());
                        break;
                    case JSON_DELETED:
                        // Here deleted is read as a JSON number, unlike the string flag used for
                        // document sequence items.
                        deleted = reader.nextInt();
                        break;
                    default:
                        reader.skipValue();
                }
            }

            // A nonzero deleted, for example 1, removes the local row with the same online_id; 0
            // inserts, and CONFLICT_REPLACE replaces a row that clashes on a unique constraint.
            if (deleted == 0) {
                mDatabase.insertWithOnConflict("document_sequences", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }else{
                String where = String.format("%s=?", "online_id");
                String[] whereArgs = { String.valueOf(online_id)};
                mDatabase.delete("document_sequences", where, whereArgs);
            }

            // Every record, whether kept or deleted, advances the progress count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading document sequences");
            reader.endObject();
        }

        reader.endArray();
    }

}

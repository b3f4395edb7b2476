/*
 * Downloads document sequence items page by page from the sync server and mirrors them into the
 * local document_sequence_items table. onDownloadOrUploadComplete parses each JSON page, reads the
 * paging counters, server date and error flag, and hands the item array to
 * parseDocumentSequenceData. That method builds one ContentValues per item, and
 * parseAppDocumentSequences reads the nested deleted flag and either upserts or deletes the row. A
 * single database transaction is opened on page 1 and kept open across the follow-up page
 * requests, so changes from all pages are committed together after the last page or discarded on
 * any error. mCurrentPage, mPageCount and mDataCount carry state from one page call to the next.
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

public class DocumentSequenceItemsDownload extends SyncDownload {
    /**
     * Keys of the top-level page object; a value under any other top-level key is skipped.
     */
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_CURR_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "document_sequence_items";
    private static final String JSON_DOCUMENT_SEQUENCE_ITEM = "DocumentSequenceItem";
    private static final String JSON_APP_DOCUMENT_SEQUENCES = "AppDocumentSequences";

    /**
     * Keys read inside each item object and inside its nested AppDocumentSequences object.
     */
    private static final String JSON_SUCCESS = "success";
    private static final String JSON_DELETED = "deleted";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_ID = "id";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_DOCUMENT_SEQUENCE_ID = "document_sequence_id";
    private static final String JSON_SEQUENCE = "sequence";
    private static final String JSON_DOCUMENT_SEQUENCE_CODE = "document_sequence_code";

    /**
     * Filled from the server's total_page and current_page and used to decide whether another page
     * is requested; mCurrentPage starting at 1 is what makes the first call open the transaction.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    /**
     * mDataCount counts items across all pages and is reported against mTotalDataCount in the
     * progress broadcasts.
     */
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Server date taken from the response and passed to setSyncDate once, when the first item is
     * parsed, as guarded by updatedLastSyncDateTime.
     */
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;

    /**
     * Reads the stored last sync time and the credentials from private preferences and registers
     * them as request parameters; the stored time is both set as the sync date and sent as
     * last_download_date_time, so setSyncDate receives the server date only once a page actually
     * returns items.
     */
    public DocumentSequenceItemsDownload(Context context) {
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
        return "https://api.sync-host.example/api/DownloadDocumentSequences/download_document_sequence_items";
    }

    @Override
    public String getName() {
        return SyncDataType.DOCUMENT_SEQUENCE_ITEMS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream means the request produced no body; any transaction left open by earlier
        // pages is ended without being marked successful, which rolls back their rows.
        if(inputStream == null) {
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }
        // Only the first page opens the transaction; later pages join it because the previous call
        // has already advanced mCurrentPage past 1.
        if(mCurrentPage == 1) mDatabase.beginTransaction();

        // hasError is an inherited field; it is reset here so that each page is judged only by its
        // own has_error key.
        hasError = false;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // JSON null values are skipped before the typed next* calls, which would throw on
                // a null token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name){
                    case JSON_CURR_PAGE:
                        // The server's current_page overwrites the local counter, so the next page
                        // number is derived from the page the server says it sent.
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
                        // Items are processed while the response streams in, so a key that appears
                        // after this array has not yet been read when the items are handled.
                        parseDocumentSequenceData(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            reader.close();
            inputStream.close();

            // Example with total_page 3: after page 1, 1 < 3, so mCurrentPage becomes 2 and
            // ?page=2 is requested; after page 3, 3 < 3 fails, mCurrentPage becomes 4, and the
            // transaction is committed. If total_page is missing or 0, the first page is committed
            // at once.
            if(!hasError) {
                // compares the page just read, then requests the next one
                if(mCurrentPage++ < mPageCount) return startDownloadOrUpload(getUrl() +"?page="+ mCurrentPage);
                else {
                    // Marking the transaction successful before ending it is what commits the
                    // inserts and deletes from every page together.
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            }
            else {
                // When has_error is true, the transaction ends without success, which rolls back
                // all pages, and false is returned below.
                mDatabase.endTransaction();
            }
        } catch (Exception e) {
            // Any parse, I/O or database failure rolls back the whole download and stores the
            // exception message through setMessage.
            if(mDatabase.inTransaction()) mDatabase.endTransaction();;
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        // Reached after the last page or after an error page; when another page was requested, the
        // result of that request was returned above instead.
        return !hasError;
    }

    /**
     * Each item object becomes one ContentValues keyed by local column names, with id stored as
     * online_id and document_sequence_id stored as document_sequence_online_id.
     */
    private void parseDocumentSequenceData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // Runs once per instance, on the first item of any page; if no page contains items,
            // the sync date stays at the value set in the constructor.
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
            ContentValues values = new ContentValues();

            String name;
            // online_id stays -1 unless id is read before AppDocumentSequences in the same object,
            // because that nested object is where the write happens.
            int online_id = -1;
            while (reader.hasNext()) {
                name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_ID:
                        online_id = reader.nextInt();
                        values.put("online_id", online_id);
                        break;
                    case JSON_COMPANY_ID:
                        values.put("company_id", reader.nextString());
                        break;
                    case JSON_PRODUCT_CODE:
                        values.put("product_code", reader.nextString());
                        break;
                    case JSON_DOCUMENT_SEQUENCE_CODE:
                        values.put("document_sequence_code", reader.nextString());
                        break;
                    case JSON_DOCUMENT_SEQUENCE_ID:
                        values.put("document_sequence_online_id", reader.nextInt());
                        break;
                    case JSON_SEQUENCE:
                        values.put("sequence", reader.nextInt());
                        break;
                    // The row is written when this nested object is reached, using only the fields
                    // read up to that point; an item without this key is neither inserted nor
                    // deleted.
                    case JSON_APP_DOCUMENT_SEQUENCES:
                        // An exception thrown while reading the nested object is printed and not
                        // rethrown, so the item loop keeps going.
                        try {
                            parseAppDocumentSequences(reader, online_id, values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            // Progress counts every item, deleted ones included, for example item 40 against a
            // total_data_count of 120.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading document sequence items");
            reader.endObject();
        }
        reader.endArray();
    }

    /**
     * Reads the nested deleted flag and then applies the item to the table; deleted defaults to
     * "0", so a missing or null flag leads to an insert.
     */
    private void parseAppDocumentSequences(JsonReader reader, int online_id, ContentValues values) throws Exception {
        reader.beginObject();
        String deleted = "0";
        String name;
        while (reader.hasNext()) {
            name= reader.nextName();
            if(reader.peek()== JsonToken.NULL) {
                reader.skipValue();
                continue;
            }
            switch (name){
                case JSON_DELETED:
                    deleted = reader.nextString();
                    break;
                default:
                    reader.skipValue();
            }
        }
        // deleted is compared as a string: "0" upserts, and any other value such as "1" deletes by
        // online_id. CONFLICT_REPLACE makes SQLite remove a row that clashes on a unique
        // constraint before inserting this one.
        if (deleted.equals("0")) {
            mDatabase.insertWithOnConflict("document_sequence_items", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }else{
            String where = String.format("%s=?", "online_id");
            String[] whereArgs = { String.valueOf(online_id)};
            mDatabase.delete("document_sequence_items", where, whereArgs);
        }
        reader.endObject();
    }
}

/*
 * Downloads field execution forms from the server page by page and mirrors them into the local
 * field_execution_forms table. The constructor turns the stored credentials and the last sync time
 * into request parameters and opens one database transaction. Each response passed to
 * onDownloadOrUploadComplete is streamed through JsonReader, and its form array goes to parseDate,
 * which deletes, updates or inserts one row per record. The next page is requested from inside the
 * completion callback. The transaction spans all pages and is committed only after the last one,
 * so an error or exception on any page rolls back everything written so far.
 */
package com.renbedor.android.downloads_api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FieldExecutionFormsDownload extends SyncDownload {

    private static final String MESSAGE = "Downloading Field execution forms";

    private static final String JSON_MAIN_OBJECT_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_ACTIVE_STATUS = "active_status";
    private static final String JSON_DELETED_STATUS = "deleted_status";
    private static final String TOTAL_PAGE = "total_page";
    private static final String CURRENT_SERVER_DATE = "current_server_date";
    private static final String HAS_ERROR = "has_error";

    private static final String PARAM_USERNAME = "username";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_COMPANY_ID = "company_id";

    private static final String PARAM_LAST_SYNC = "last_sync";

    // json object fields
    private static final String JSON_OBJECT_FEX_V5_FORM_FIELD_ID = "id";
    private static final String JSON_OBJECT_FEX_V5_FORM_FIELD_UNIQUE_CODE = "unique_code";
    private static final String JSON_OBJECT_FEX_V5_FORM_FIELD_TOTAL_FORM_SCORE = "total_form_score";
    private static final String JSON_OBJECT_FEX_V5_FORM_FIELD_NAME ="name";
    private static final String JSON_OBJECT_FEX_V5_FORM_FIELD_CODE ="code";
    private static final String JSON_OBJECT_FEX_V5_FORM_FIELD_DESCRIPTION = "description";
    private static final String JSON_OBJECT_FEX_V5_FORM_FIELD_VALIDITY_START = "validity_start";
    private static final String JSON_OBJECT_FEX_V5_FORM_FIELD_VALIDITY_END = "validity_end";
    private static final String JSON_OBJECT_FEX_V5_SEQUENCE_NUMBER = "sequence_no";
    private static final String JSON_OBJECT_FEX_V5_FORM_FIELD_MODIFIED = "modified";

    private static final String JSON_MAIN_OBJECT_ARRAY_FORM = "form";


    /**
     * Total pages taken from total_page. It stays 0 when that field is absent or null, which makes
     * the first page also the last.
     */
    private int mPageCount = 0;
    /**
     * One-based index of the page being processed. It is advanced after each response and used to
     * build the next ?page= request.
     */
    private int mCurrentPage = 1;
    /**
     * Records handled across all pages so far. It is never reset between pages and is sent with
     * mTotalDataCount in each progress broadcast.
     */
    private int mCurrentCount = 0;
    private int mTotalDataCount = 0;

    private final SQLiteDatabase mDb;
    private final Context mContext;

    /**
     * Server date from current_server_date. It becomes the new sync date once records start
     * arriving.
     */
    private String mLastSyncDateTime;

    /**
     * Makes setSyncDate run once per download, on the first record seen, rather than once per
     * record or per page.
     */
    private boolean updatedLastSyncDateTime = false;

    public FieldExecutionFormsDownload(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        // The previous sync time is set as the sync date first, so it stays unchanged if no record
        // arrives. It is also sent to the server as the last_sync parameter.
        String lastSyncDate = getLastSyncTime(mContext);
        setSyncDate(lastSyncDate);
        SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Username and password are stored encrypted in the renbedor preferences and are decrypted
        // with AesHelper before being sent. The company id is read as stored.
        setParam(PARAM_USERNAME, AesHelper.decrypt(sp.getString("username", null)));
        setParam(PARAM_PASSWORD, AesHelper.decrypt(sp.getString("password", null)));
        setParam(PARAM_COMPANY_ID, sp.getString("company_id", null));

        setParam(PARAM_LAST_SYNC, lastSyncDate);
        // This transaction stays open across every page and is closed only in
        // onDownloadOrUploadComplete. That method commits it after the last page, or ends it
        // without committing on a null stream, a has_error flag or an exception.
        mDb.beginTransaction();
    }


    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        // A null stream means there is no response body. The open transaction is ended without
        // being marked successful, which discards rows written by earlier pages.
        if (is == null) {
            if (mDb.inTransaction()) {
                mDb.endTransaction();
            }
            return false;
        }
         try {
            JsonReader reader = new JsonReader(new InputStreamReader(is, StandardCharsets.UTF_8));

            reader.beginObject();

            boolean hasErrors = false;

             while (reader.hasNext()) {
                 String name = reader.nextName();

                 // JSON nulls are skipped before the switch because nextBoolean, nextInt and
                 // nextString cannot read a null value.
                 if (reader.peek() == JsonToken.NULL) {
                     reader.skipValue();
                     continue;
                 }
                 switch (name) {
                     case HAS_ERROR:
                         hasErrors = reader.nextBoolean();
                         break;
                     case TOTAL_PAGE:
                         mPageCount = reader.nextInt();
                         break;
                     case JSON_MAIN_OBJECT_TOTAL_DATA_COUNT:
                         mTotalDataCount = reader.nextInt();
                         break;
                     case CURRENT_SERVER_DATE:
                         mLastSyncDateTime = reader.nextString();
                         break;
                     // Fields are handled in response order. current_server_date and
                     // total_data_count therefore only apply to this page's records if they come
                     // before the form array.
                     case JSON_MAIN_OBJECT_ARRAY_FORM:
                         parseDate(reader);
                         break;
                     default:
                         reader.skipValue();
                         break;
                 }
             }

             reader.endObject();
             reader.close();
             is.close();

             // has_error ends the transaction without committing it, so rows from this page and
             // from every earlier page of the same download are discarded.
             if (hasErrors) {
                 mDb.endTransaction();
                 return false;
             }

             // The post-increment compares the page just processed with the total and then moves
             // on to the next page. With total_page 3, page 1 gives 1 < 3 and requests ?page=2,
             // while page 3 gives 3 < 3, which is false, so it commits. The result of the nested
             // call becomes this call's result.
             if (mCurrentPage++ < mPageCount) {
                 return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
             } else {
                 mDb.setTransactionSuccessful();
                 mDb.endTransaction();
             }

             return true;
        }
        catch (Exception e) {
            // The transaction may already be closed if the exception came after a commit or
            // rollback, so it is ended only if still open.
            if (mDb.inTransaction()) {
                mDb.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Consumes the form array and applies each record to field_execution_forms as soon as it is
     * read. A record with deleted_status 1 is deleted by online_id. Any other record updates the
     * row with the same online_id when isExist finds one, and is inserted otherwise.
     */
    private void parseDate(JsonReader reader) throws Exception{
        reader.beginArray();
        while (reader.hasNext()) {
            // The sync date moves forward only if the array holds at least one record. An empty
            // array leaves the previous date in place.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            ContentValues contentValues = new ContentValues();
            int deletedStatus = 0;
            // Defaults to an empty string, so a record without an id still gives a value for the
            // delete and lookup arguments.
            String onlineId = "";
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_OBJECT_FEX_V5_FORM_FIELD_ID:
                        onlineId = reader.nextString();
                        contentValues.put("online_id", onlineId);
                        break;
                    case JSON_OBJECT_FEX_V5_FORM_FIELD_DESCRIPTION:
                        contentValues.put("description", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_FORM_FIELD_CODE:
                        contentValues.put("code", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_FORM_FIELD_NAME:
                        contentValues.put("name", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_FORM_FIELD_TOTAL_FORM_SCORE:
                        contentValues.put("total_form_score", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_FORM_FIELD_UNIQUE_CODE:
                        contentValues.put("unique_code", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_FORM_FIELD_VALIDITY_START:
                        contentValues.put("validity_start", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_FORM_FIELD_VALIDITY_END:
                        contentValues.put("validity_end", reader.nextString());
                        break;
                    case JSON_ACTIVE_STATUS:
                        contentValues.put("active_status", reader.nextInt());
                        break;
                    case JSON_OBJECT_FEX_V5_SEQUENCE_NUMBER:
                        contentValues.put("sequence_number", reader.nextString());
                        break;
                    case JSON_DELETED_STATUS:
                        // Any value other than 1 counts as not deleted.
                        deletedStatus = reader.nextInt() == 1 ? 1 : 0;
                        break;
                    case JSON_OBJECT_FEX_V5_FORM_FIELD_MODIFIED:
                        String modifiedValue = "modified";
                        String modifiedDate = DateTimeUtils.removedTDateTime(reader.nextString());
                        contentValues.put(modifiedValue, modifiedDate);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            if (deletedStatus != 0) {
                mDb.delete("field_execution_forms", "online_id =?", new String[]{onlineId});
            } else {
                if (isExist(onlineId)) {
                    // Validity dates that are missing or null in the record are written as empty
                    // strings on update, which clears dates the server no longer sends. Inserts
                    // leave those columns unset.
                    if (!contentValues.containsKey("validity_start")) {
                        contentValues.put("validity_start", "");
                    }
                    if (!contentValues.containsKey("validity_end")) {
                        contentValues.put("validity_end", "");
                    }
                    mDb.update("field_execution_forms", contentValues, "online_id =?", new String[]{onlineId});
                } else {
                    mDb.insert("field_execution_forms", null, contentValues);
                }
            }
            // For example, with total_data_count 250 and 100 records on page 1, the last broadcast
            // of that page reports 100/250. Page 2 continues from 101.
            mCurrentCount++;
            sendProgressUpdateBroadcast(mContext, mCurrentCount, mTotalDataCount, MESSAGE);
            reader.endObject();
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/DownloadFieldExecutionV5Forms/download";
    }

    @Override
    public String getName() {
        return SyncDataType.FIELD_EXECUTION_FORMS.toString();
    }

    /**
     * Returns true only when the online_id query reports exactly one matching row. Zero or several
     * matches give false.
     */
    public boolean isExist(String fieldExecutionFormId) {
        boolean isExisting = true;
        String query = " SELECT online_id FROM field_execution_forms WHERE online_id =? ";
        Cursor cursor = mDb.rawQuery(query, new String[]{fieldExecutionFormId});
        cursor.moveToFirst();
        cursor.close();

        if (cursor.getCount() != 1) {
            isExisting = false;
        }
        return isExisting;
    }



}

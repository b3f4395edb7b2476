/*
 * Downloads field execution forms from a paged JSON endpoint and replaces the local
 * field_execution_forms table with them. The constructor loads the credentials and company id from
 * shared preferences as request parameters. onDownloadOrUploadComplete then runs once per page,
 * reading the page count, totals and sync date from each response and handing the form array to
 * parseDate. The first page opens a database transaction that stays open while the following pages
 * are requested. The last page commits it, and any error or missing stream rolls it back, so the
 * table is either fully replaced or left as it was.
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
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class FieldExecutionFormsDownload extends SyncDownload {
    private static final String MESSAGE = "Downloading Field execution forms";

    private static final String JSON_MAIN_OBJECT_ARRAY_FORM = "form";
    private static final String JSON_OBJECT_FORM_FEX_V5_FORM = "FieldExecutionV5Form";

    private static final String JSON_MAIN_OBJECT_LAST_SYNC = "last_sync";
    private static final String JSON_MAIN_OBJECT_TOTAL_DATA_COUNT = "total_data_count";

    private static final String JSON_OBJECT_FEX_V5_FORM_FIELD_UNIQUE_CODE = "unique_code";
    private static final String JSON_OBJECT_FEX_V5_FORM_FIELD_DESCRIPTION = "description";
    private static final String JSON_OBJECT_FEX_V5_FORM_FIELD_VALIDITY_START = "validity_start";
    private static final String JSON_OBJECT_FEX_V5_FORM_FIELD_MODIFIED = "modified";
    private static final String JSON_OBJECT_FEX_V5_FORM_FIELD_COMPANY_ID = "company_id";
    private static final String JSON_OBJECT_FEX_V5_FORM_FIELD_ID = "id";
    private static final String JSON_OBJECT_FEX_V5_FORM_FIELD_VALIDITY_END = "validity_end";
    private static final String JSON_OBJECT_FEX_V5_FORM_FIELD_CODE = "code";
    private static final String JSON_OBJECT_FEX_V5_FORM_FIELD_NAME = "name";
    private static final String JSON_OBJECT_FEX_V5_FORM_FIELD_TOTAL_FORM_SCORE = "total_form_score";

    private static final String PARAM_USERNAME = "username";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_COMPANY_ID = "company_id";
    private static final String PARAM_LAST_SYNC = "last_sync";
    private static final String HAS_ERROR = "has_error";
    private static final String TOTAL_PAGE = "total_page";
    private static final String CURRENT_SERVER_DATE = "current_server_date";

    private Context mContext;
    private String mCompanyId;
    private SQLiteDatabase mDb;

    /**
     * Set by the first parsed record so that the table is cleared once per download, not once per
     * page.
     */
    private boolean mIsTruncated = false;

    /**
     * mPageCount comes from each response's total_page; mCurrentPage is the page just received and
     * drives both the transaction start and the next page number.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;

    /**
     * Running count of inserted rows and the server's reported total, both passed to the progress
     * broadcast.
     */
    private int mCurrentCount = 0;
    private int mTotalDataCount = 0;

    public FieldExecutionFormsDownload(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        // Username and password are stored encrypted and decrypted here; last_sync is always sent
        // as the same fixed value rather than a stored sync time.
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam(PARAM_USERNAME, AesHelper.decrypt(preferences.getString(PARAM_USERNAME, null)));
        setParam(PARAM_PASSWORD, AesHelper.decrypt(preferences.getString(PARAM_PASSWORD, null)));
        setParam(PARAM_COMPANY_ID, preferences.getString(PARAM_COMPANY_ID, null));
        setParam(PARAM_LAST_SYNC, "0000-00-00 00:00:00");
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream means the request produced no body; rolling back any open transaction
        // discards rows written by earlier pages of this download.
        if(inputStream == null) {
            if(mDb.inTransaction()) {
                mDb.endTransaction();
            }
            return false;
        }

        // Only the first page opens the transaction; later pages reuse it because this method is
        // re-entered through startDownloadOrUpload for each page.
        if(mCurrentPage == 1) {
            mDb.beginTransaction();
        }

        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

            jsonReader.beginObject();
            boolean hasError = false;
            while(jsonReader.hasNext()) {
                String name = jsonReader.nextName();

                // Null values are skipped before the switch, because nextString or nextInt would
                // throw on a JSON null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name){
                    case HAS_ERROR:
                        hasError = jsonReader.nextBoolean();
                        break;
                    case TOTAL_PAGE:
                        mPageCount = jsonReader.nextInt();
                        break;
                    case JSON_MAIN_OBJECT_LAST_SYNC:
                        // Only the first page's last_sync is kept, so later pages cannot overwrite
                        // the sync date of this run.
                        if(getSyncDate() == null) {
                            setSyncDate(jsonReader.nextString());
                        } else {
                            jsonReader.skipValue();
                        }
                        break;
                    case JSON_MAIN_OBJECT_TOTAL_DATA_COUNT:
                        mTotalDataCount = jsonReader.nextInt();
                        break;
                    // Progress totals use mTotalDataCount as already read, so total_data_count
                    // only shows correctly if it comes before the form array in the response.
                    case JSON_MAIN_OBJECT_ARRAY_FORM:
                        parseDate(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            jsonReader.close();
            inputStream.close();

            // Ending the transaction without marking it successful rolls back every page written
            // so far, including the table clear.
            if(hasError) {
                mDb.endTransaction();
                return false;
            }

            // Post-increment compares the page just handled, then advances: with total_page 3,
            // page 1 requests page 2, page 2 requests page 3, and page 3 fails the test (3 < 3)
            // and commits. A missing total_page leaves mPageCount at 0, so the first page commits
            // at once.
            if(mCurrentPage++ < mPageCount) {
                // Start next download page
                String url = getUrl() + "?page=" + mCurrentPage;
                return startDownloadOrUpload(url);
            }

            // Reached only after the last page, making the clear and all inserts visible together.
            mDb.setTransactionSuccessful();
            mDb.endTransaction();
        } catch (Exception e) {
            if(mDb.inTransaction()) {
                mDb.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Reads the form array; each object becomes one ContentValues row, with id stored as online_id
     * and JSON fields without a case ignored.
     */
    private void parseDate(JsonReader reader) throws Exception {
        reader.beginArray();
        while(reader.hasNext()) {
            reader.beginObject();
            ContentValues values = new ContentValues();
            while(reader.hasNext()) {
                String name = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch(name) {
                    case JSON_OBJECT_FEX_V5_FORM_FIELD_UNIQUE_CODE:
                        values.put("unique_code", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_FORM_FIELD_DESCRIPTION:
                        values.put("description", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_FORM_FIELD_VALIDITY_START:
                        values.put("validity_start", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_FORM_FIELD_MODIFIED:
                        // The modified value is passed through DateTimeUtils.removedTDateTime
                        // before it is stored.
                        values.put("modified", DateTimeUtils.removedTDateTime(reader.nextString()));
                        break;
                    case JSON_OBJECT_FEX_V5_FORM_FIELD_VALIDITY_END:
                        values.put("validity_end", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_FORM_FIELD_ID:
                        values.put("online_id", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_FORM_FIELD_CODE:
                        values.put("code", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_FORM_FIELD_NAME:
                        values.put("name", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_FORM_FIELD_TOTAL_FORM_SCORE:
                        values.put("total_form_score", reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                }
            }

            // Clearing happens just before the first insert, so a response with an empty form
            // array leaves the existing rows in place.
            if(!mIsTruncated) {
                mDb.delete("field_execution_forms", null, null);
                mIsTruncated = true;
            }

            mDb.insert("field_execution_forms", null, values);
            // Broadcasts after each insert, e.g. 5 of 120 after the fifth record across all pages.
            sendProgressUpdateBroadcast(mContext, ++mCurrentCount, mTotalDataCount, MESSAGE);

            reader.endObject();
        }
        reader.endArray();
    }


    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/DownloadFieldExecutionV5Forms/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.FIELD_EXECUTION_FORMS.toString();
    }
}

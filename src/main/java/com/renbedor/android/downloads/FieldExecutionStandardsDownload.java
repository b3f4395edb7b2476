/*
 * Downloads field execution standards from a JSON endpoint and applies them to the local
 * field_execution_standards table record by record. The constructor reads the stored last sync
 * time and sends it with the credentials and company id, so the request names the point the
 * previous run reached. onDownloadOrUploadComplete reads the response's last_sync and total count,
 * then hands the standard array to parseData, which deletes records flagged as deleted and inserts
 * or replaces the others. The sync date is changed only when the array holds at least one element.
 * No explicit transaction is opened, so each write stands on its own.
 */
package com.renbedor.android.downloads;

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
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

@Deprecated
public class FieldExecutionStandardsDownload extends SyncDownload {
    private static final String MESSAGE = "Downloading field execution standards";
    private static final String JSON_MAIN_OBJECT_LAST_SYNC = "last_sync";
    private static final String JSON_MAIN_OBJECT_STANDARD = "standard";
    private static final String JSON_MAIN_OBJECT_TOTAL_DATA_COUNT = "total_data_count";

    private static final String JSON_OBJECT_STANDARD_FEX_V5_STANDARD = "FieldExecutionV5Standard";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_STANDARD_CODE = "unique_code";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_DESCRIPTION = "description";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_SEQUENCE_NUMBER = "sequence_number";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ITEM_CODE_TAG = "item_code_tag";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ELEMENT_ID = "element_id";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ELEMENT_UNIQUE_CODE = "element_unique_code";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_PRODUCT_NAME = "product_name";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ID = "id";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ITEM_CODE = "item_code";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_SCORE = "score";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_NAME = "name";
    private static final String JSON_OBJECT_FEX_DELETED_STATUS ="deleted_status";

    private static final String PARAM_USERNAME = "username";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_COMPANY_ID = "company_id";
    private static final String PARAM_LAST_SYNC = "last_sync";

    private Context mContext;
    private SQLiteDatabase mDb;

    /**
     * last_sync from the response, held until parseData sees the first array element and records
     * it as the sync date.
     */
    private String mLastSyncDateTime;
    private int mCurrentCount = 0;
    private int mTotalDataCount = 0;
    private boolean mIsTruncated = false;
    /**
     * Makes sure the sync date is set only once per response.
     */
    private boolean updatedLastSyncDateTime  = false;

    /**
     * The stored last sync time is used both as the initial sync date and as the last_sync request
     * parameter; username and password are decrypted from shared preferences.
     */
    public FieldExecutionStandardsDownload(Context context) {
        mContext = context;

        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        String lastSyncDateTime = this.getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);

        SharedPreferences sharedPref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam(PARAM_USERNAME, AesHelper.decrypt(sharedPref.getString(PARAM_USERNAME, null)));
        setParam(PARAM_PASSWORD, AesHelper.decrypt(sharedPref.getString(PARAM_PASSWORD, null)));
        setParam(PARAM_COMPANY_ID, sharedPref.getString(PARAM_COMPANY_ID, null));

        setParam(PARAM_LAST_SYNC, lastSyncDateTime);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream means no response body; any transaction still open on the shared database
        // is ended.
        if (inputStream == null){
            if(mDb.inTransaction()) {
                mDb.endTransaction();
            }
            return false;
        }

        // Single response with no paging; rows written before a parse failure remain, since each
        // insert or delete commits on its own.
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            jsonReader.beginObject();
            while(jsonReader.hasNext()){
                String name = jsonReader.nextName();

                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch(name) {
                    case JSON_MAIN_OBJECT_LAST_SYNC:
                        // Must come before the standard array in the response to be the value
                        // parseData records.
                        mLastSyncDateTime = jsonReader.nextString();
                        break;
                    case JSON_MAIN_OBJECT_TOTAL_DATA_COUNT:
                        mTotalDataCount = jsonReader.nextInt();
                        break;
                    case JSON_MAIN_OBJECT_STANDARD:
                        parseData(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            jsonReader.close();
            inputStream.close();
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
     * Each array element is an object holding a FieldExecutionV5Standard object; only that key is
     * read and other keys are skipped whole.
     */
    private void parseData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while(jsonReader.hasNext()) {
            // Runs only when the array has an element, so an empty array keeps the sync date set
            // in the constructor.
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jsonReader.beginObject();
            while(jsonReader.hasNext()){
                String standardName = jsonReader.nextName();
                if(standardName.equals(JSON_OBJECT_STANDARD_FEX_V5_STANDARD)) {
                    jsonReader.beginObject();

                    ContentValues values = new ContentValues();
                    // Defaults to empty so that a missing or null deleted_status leads to an
                    // insert or replace.
                    String deletedStatus = "";

                    while(jsonReader.hasNext()) {
                        String standardField = jsonReader.nextName();
                        if (jsonReader.peek() == JsonToken.NULL) {
                            jsonReader.skipValue();
                            continue;
                        }

                        switch (standardField) {
                            case JSON_OBJECT_FEX_DELETED_STATUS:
                                deletedStatus = jsonReader.nextString();
                                break;
                            case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_STANDARD_CODE:
                                values.put("standard_code", jsonReader.nextString());
                                break;
                            case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ID:
                                values.put("online_id", jsonReader.nextString());
                                break;
                            case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ELEMENT_ID:
                                values.put("element_id", jsonReader.nextString());
                                break;
                            case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_NAME:
                                values.put("name", jsonReader.nextString());
                                break;
                            case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_DESCRIPTION:
                                values.put("description", jsonReader.nextString());
                                break;
                            case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_SEQUENCE_NUMBER:
                                // sequence_number is read as an integer; the other fields are read
                                // as strings.
                                values.put("sequence_number", jsonReader.nextInt());
                                break;
                            case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_SCORE:
                                values.put("score",jsonReader.nextString());
                                break;
                            case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ITEM_CODE:
                                values.put("item_code", jsonReader.nextString());
                                break;
                            case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ITEM_CODE_TAG:
                                values.put("item_code_tag", jsonReader.nextString());
                                break;
                            case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ELEMENT_UNIQUE_CODE:
                                values.put("element_code", jsonReader.nextString());
                                break;
                            case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_PRODUCT_NAME:
                                values.put("product_name", jsonReader.nextString());
                                break;
                            default:
                                jsonReader.skipValue();
                        }
                    }

                    String standardId = values.getAsString("online_id");

                    // A deleted_status of "1" removes the local row whose online_id matches the
                    // record's id; any other value keeps the record.
                    if(deletedStatus.equalsIgnoreCase("1")) {
                        mDb.delete("field_execution_standards",
                                "online_id = ? ",
                                new String[] {standardId});
                    } else {
                        // CONFLICT_REPLACE makes a record that collides with an existing row on a
                        // unique constraint replace that row instead of failing.
                        mDb.insertWithOnConflict("field_execution_standards",
                                null,
                                values,
                                SQLiteDatabase.CONFLICT_REPLACE);
                    }

                    // Counts deletions and inserts alike toward the progress total from
                    // total_data_count.
                    sendProgressUpdateBroadcast(mContext, ++mCurrentCount, mTotalDataCount, MESSAGE);
                    jsonReader.endObject();
                } else {
                    jsonReader.skipValue();
                }
            }

            jsonReader.endObject();
        }
        jsonReader.endArray();
    }

    /**
     * Checks for a row with the given online_id, using LIMIT 1 so at most one row is read, and
     * closes the cursor on both paths.
     */
    private boolean isExisting(String standardId) {
        Cursor cursor = mDb.rawQuery("SELECT online_id FROM field_execution_standards WHERE online_id = ? LIMIT 1", new String[]{standardId});

        if(cursor.moveToFirst()) {
            cursor.close();
            return true;
        }

        cursor.close();
        return false;
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/field_execution_v5_forms/fex_standard_download_v2";
    }

    @Override
    public String getName() {
        return SyncDataType.FIELD_EXECUTION_STANDARDS.toString();
    }
}

/*
 * Downloads reward item materials from the sync server page by page and replaces the local
 * materials table with them. The constructor puts the stored credentials and company id into the
 * request and compiles a twelve-column insert. Each response reaches onDownloadOrUploadComplete,
 * which reads the paging fields, the error flag and the message, and passes the materials array to
 * parseData for row-by-row insertion. One transaction, begun on the first page, stays open until
 * the last page commits it, or until an error, exception or missing stream ends it without
 * success. No last sync time is read or set, and the page number is kept only locally.
 */
package com.renbedor.android.downloads_api.deals;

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

public class DealsRewardItemsDownload extends SyncDownload {

    /**
     * Top-level response keys matched in onDownloadOrUploadComplete.
     */
    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_MESSAGE = "message";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";

    /**
     * Key of the row array and the per-row keys, each mapped to one insert parameter in parseData.
     */
    private final String JSON_MATERIALS = "materials";
    private final String JSON_ONLINE_ID = "id";
    private final String JSON_COMPANY_ID = "company_id";
    private final String JSON_CODE = "code";
    private final String JSON_NAME = "name";
    private final String JSON_DELETED_STATUS = "deleted_status";
    private final String JSON_MATERIAL_NAME = "material_name";
    private final String JSON_MATERIAL = "material";
    private final String JSON_WORKPLAN_DESCRIPTION = "workplan_description";
    private final String JSON_BRAND = "brand";
    private final String JSON_ACTIVITY_WORKPLAN_NUMBER = "activity_workplan_number";
    private final String JSON_ACTIVITY_WORKPLAN_NAME = "activity_workplan_name";
    private final String JSON_QUANTITY = "quantity";

    /**
     * The parameter indexes in parseData follow this column order, from 1 for online_id to 12 for
     * quantity.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO materials(online_id,company_id,code,name,deleted_status,material_name,material,workplan_description,brand,activity_workplan_number,activity_workplan_name,quantity) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    private final SQLiteStatement mStatement;

    private Context mContext;
    private SQLiteDatabase mDatabase;
    private int mPageCount = 0;
    /**
     * Advanced only locally, because current_page is not read, so each request asks for the page
     * after the previous one.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Counts inserted rows across every page, for progress against total_data_count.
     */
    private int mDataCount = 0;

    /**
     * No last download time is sent, unlike the other deal downloads.
     */
    public DealsRewardItemsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)));
        setParam("company_id", sharedPreferences.getString("company_id", null));

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public String getUrl() {
        // The URL ends with a slash, so later pages request it with ?page=N directly after that
        // slash.
        return "https://api.sync-server.example/api/DownloadDeals/downloadDealsRewardItems/";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_REWARD_ITEMS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A missing stream ends any transaction still open from earlier pages without success,
        // which restores the old table rows.
        if(inputStream == null) {
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }
        // A transaction is opened only on the first page and stays open for all later pages. The
        // table is cleared inside it, so a failed download rolls the old rows back.
        if(mCurrentPage == 1) {
            mDatabase.beginTransaction();
            mDatabase.delete("materials", null, null);
        }
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            // These are reset for each response, so an error on one page does not carry to the
            // next.
            boolean hasError = false;
            String message = "";
            // has_error does not stop the loop here. A materials array in an error response is
            // still inserted, and then rolled back below.
            while(reader.hasNext()) {
                String name = reader.nextName();
                if(reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_HAS_ERROR :
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_MESSAGE :
                        // Kept so that it can be reported if has_error is true.
                        message = reader.nextString();
                        break;
                    case JSON_TOTAL_PAGE :
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT :
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_MATERIALS :
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            reader.close();
            inputStream.close();
            // The server's message is reported, and the transaction is ended without success,
            // discarding the clear and all rows so far.
            if(hasError) {
                setMessage(message);
                mDatabase.endTransaction();
                return false;
            }
            // Example: total_page 2 gives mCurrentPage 2 after the first page, so page 2 is
            // requested. After page 2 it becomes 3 > 2, and the transaction commits. Without
            // total_page, mPageCount stays 0 and the first page commits.
            mCurrentPage += 1;
            if(mCurrentPage <= mPageCount) {
                // The next page's result becomes this call's result while the transaction stays
                // open.
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            } else {
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                return true;
            }
        } catch (Exception e) {
            // Any exception rolls back the whole download, and its message is passed to
            // setMessage.
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Walks the materials array and writes each object as one row with the shared statement,
     * broadcasting progress after each row.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while(reader.hasNext()) {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if(reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_ONLINE_ID :
                        // nextInt throws on a non-integer id, which ends the download through the
                        // caller's catch.
                        mStatement.bindLong(1,reader.nextInt());
                        break;
                    case JSON_COMPANY_ID :
                        mStatement.bindString(2,reader.nextString());
                        break;
                    case JSON_CODE :
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_NAME :
                        mStatement.bindString(4, reader.nextString());
                        break;
                    case JSON_DELETED_STATUS :
                        // deleted_status is read as an integer. Every other field except id is
                        // bound as text.
                        mStatement.bindLong(5, reader.nextInt());
                        break;
                    case JSON_MATERIAL_NAME :
                        mStatement.bindString(6, reader.nextString());
                        break;
                    case JSON_MATERIAL :
                        mStatement.bindString(7, reader.nextString());
                        break;
                    case JSON_WORKPLAN_DESCRIPTION :
                        mStatement.bindString(8, reader.nextString());
                        break;
                    case JSON_BRAND :
                        mStatement.bindString(9, reader.nextString());
                        break;
                    case JSON_ACTIVITY_WORKPLAN_NUMBER :
                        mStatement.bindString(10, reader.nextString());
                        break;
                    case JSON_ACTIVITY_WORKPLAN_NAME :
                        mStatement.bindString(11, reader.nextString());
                        break;
                    case JSON_QUANTITY :
                        // quantity is read with nextString and stored as text.
                        mStatement.bindString(12, reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            // INSERT OR REPLACE overwrites a row that conflicts on a unique key. The new row id is
            // not needed, so execute is used.
            mStatement.execute();
            // Clearing here makes any key missing from the next object bind NULL instead of this
            // row's value.
            mStatement.clearBindings();
            mDataCount++;
            // Progress is reported against total_data_count for the whole download, not just this
            // page.
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading Reward Items");
        }
        reader.endArray();
    }
}

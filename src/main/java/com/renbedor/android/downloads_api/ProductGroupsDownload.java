/*
 * Downloads product group links and their groups page by page and merges them into pg_products and
 * product_groups, writing each row through a reused INSERT OR REPLACE statement or deleting it
 * when its deleted flag is set. The request carries the last sync time, and the sync date moves to
 * the server's date only once an entry has arrived. Each page's JSON goes through
 * onDownloadOrUploadComplete to parseData, which reads each link entry and calls
 * parseDataProductGroups for its nested group. The two parse methods share the link statement,
 * whose group id parameter the nested parse fills in before parseData executes it. All pages run
 * in one transaction, opened on the first page and committed after the last.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class ProductGroupsDownload extends SyncDownload {
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_SUCCESS = "success";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";


    /**
     * Top-level key of the array of link entries read by parseData.
     */
    private static final String JSON_DATA = "product_groups";

    /**
     * Key of the group object nested inside each link entry.
     */
    private static final String JSON_APP_PRODUCT_GROUPS = "AppProductGroups";
    private static final String JSON_PG_ID = "id";
    private static final String JSON_PG_CODE = "code";
    private static final String JSON_PG_NAME = "name";
    private static final String JSON_PG_DESCRIPTION = "description";
    private static final String JSON_PG_STATUS = "status";
    private static final String JSON_PG_COMPANY_ID = "company_id";
    private static final String JSON_PG_DELETED_STATUS = "deleted_status";
    private static final String JSON_PG_CREATED = "created";
    private static final String JSON_PG_MODIFIED = "modified";


    private static final String JSON_PG_PRODUCT = "PgProduct";
    private static final String JSON_PG_PRODUCT_ID = "id";
    private static final String JSON_PG_PRODUCT_P_ID = "product_id";
    private static final String JSON_PG_PRODUCT_CODE = "product_code";
    private static final String JSON_PG_PRODUCT_P_GROUP_CODE = "product_group_code";
    private static final String JSON_PG_PRODUCT_COMPANY_ID = "company_id";
    private static final String JSON_PG_PRODUCT_DELETED = "deleted";
    private static final String JSON_PG_PRODUCT_CREATED = "created";
    private static final String JSON_PG_PRODUCT_MODIFIED = "modified";


    /**
     * The JSON product_code is bound to item_code (parameter 3), and product_group_id (parameter
     * 2) comes from the nested group's id.
     */
    private static final String INSERT_SQL_PG_PRODUCT =
            "INSERT OR REPLACE INTO pg_products"
                    + "(online_id,product_group_id,item_code,company_id,product_group_code,"
                    + "deleted_status,created,modified)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Parameter 5, status, is filled from the JSON key active, and parameter 7, deleted_status,
     * from deleted.
     */
    private static final String INSERT_SQL_PRODUCT_GROUP =
            "INSERT OR REPLACE INTO product_groups"
                    + "(online_id,code,name,description,status,company_id,deleted_status,created,modified)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Server date of the current reply, held until it can be applied as the sync date.
     */
    private String mLastSyncDateTime;
    private Context mContext;
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private SQLiteDatabase mDatabase;
    /**
     * Compiled once and reused for every row of every page; values are bound per row and cleared
     * after each execution.
     */
    private final SQLiteStatement mStatementProductGroup;
    private final SQLiteStatement mStatementPgProduct;
    /**
     * Keeps the sync date from being set more than once per run.
     */
    private boolean updatedLastSyncDateTime = false;
    /**
     * Becomes true once any entry has been seen on any page.
     */
    private boolean mHasEntries = false;

    public ProductGroupsDownload(Context context) {
        mContext = context;

        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        // The previous sync time is both sent as last_download_date_time and kept as the sync
        // date, so it stays in place when the download brings no entries.
        String lastSyncDate = getLastSyncTime(mContext);
        this.setSyncDate(lastSyncDate);

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        setParam("user_name", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)));
        setParam("company_id", sharedPreferences.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDate);
        mStatementProductGroup = mDatabase.compileStatement(INSERT_SQL_PRODUCT_GROUP);
        mStatementPgProduct = mDatabase.compileStatement(INSERT_SQL_PG_PRODUCT);
    }

    @Override
    public String getUrl() {
        return "https://api.sample-vendor.example/api/DownloadProductGroups/download";
    }

    /**
     * Returns the next page's result while pages remain and true only after the last page commits;
     * no table is cleared, so rows the server does not mention stay as they were.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (inputStream == null) {
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }

        // Only the first page opens the transaction; later pages write into the same one.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        boolean hasError = false;
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            jsonReader.beginObject();
            String name;
            while (jsonReader.hasNext()) {
                if (hasError) {
                    jsonReader.skipValue();
                    continue;
                }
                name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_DATA:
                        parseData(jsonReader);
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = jsonReader.nextInt();
                        break;
                    case JSON_HAS_ERROR:
                        hasError = jsonReader.nextBoolean();
                        break;
                    case JSON_CURRENT_PAGE:
                        mCurrentPage = jsonReader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = jsonReader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        // The date is held here and applied as the sync date once a row has
                        // arrived, whichever of the two comes first.
                        mLastSyncDateTime = jsonReader.nextString();
                        if (mHasEntries && !updatedLastSyncDateTime) {
                            setSyncDate(mLastSyncDateTime);
                            updatedLastSyncDateTime = true;
                        }
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();

            jsonReader.close();
            inputStream.close();
            if (!hasError) {
                // With current_page 2 and total_page 2, 2 < 2 is false and the transaction
                // commits; without total_page, mPageCount stays 0 and the first page commits.
                if (mCurrentPage++ < mPageCount) {
                    String url = getUrl() + "?page=" + mCurrentPage;
                    return startDownloadOrUpload(url);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // has_error ends the transaction unsuccessfully, rolling back every page written
                // so far in this run.
                mDatabase.endTransaction();
            }
        } catch (Exception e) {
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            this.setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        // Reached after the commit or the error branch, so it is true for the committed last page
        // and false for has_error.
        return !hasError;
    }

    /**
     * Reads the array of link entries; for each one it resets the link's group id, binds link
     * fields as they are read, lets the nested group parse bind the real group id, then writes or
     * deletes the link.
     */
    private void parseData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        String name;
        int idValue;
        int deletedStatusValue;
        while (jsonReader.hasNext()) {
            // Applied once, on the first entry of any page, so a download with no entries keeps
            // the old sync date. If current_server_date has not been read yet, it is applied when
            // it arrives.
            mHasEntries = true;
            if (!updatedLastSyncDateTime && mLastSyncDateTime != null) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime=true;
            }

            idValue = -1;
            deletedStatusValue = 0;
            // Every entry starts with group id -1, which stays if the entry has no group or the
            // group has no id; an entry whose group has id 7 ends with product_group_id 7.
            mStatementPgProduct.bindLong(2, -1);
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {
                    // The nested group is written as soon as it is met, and the link row is
                    // written once the whole entry has been read.
                    case JSON_APP_PRODUCT_GROUPS:
                        parseDataProductGroups(jsonReader);
                        break;
                    case JSON_PG_PRODUCT_ID:
                        // Also the delete key for a deleted link; if the entry has no id, idValue
                        // stays -1 and the delete matches online_id -1.
                        idValue = jsonReader.nextInt();
                        mStatementPgProduct.bindLong(1, idValue);
                        break;
                    case JSON_PG_PRODUCT_CODE:
                        mStatementPgProduct.bindString(3, jsonReader.nextString());
                        break;
                    case JSON_PG_PRODUCT_COMPANY_ID:
                        mStatementPgProduct.bindString(4, jsonReader.nextString());
                        break;
                    case JSON_PG_PRODUCT_P_GROUP_CODE:
                        mStatementPgProduct.bindString(5, jsonReader.nextString());
                        break;
                    case JSON_PG_PRODUCT_DELETED:
                        deletedStatusValue = jsonReader.nextInt();
                        mStatementPgProduct.bindLong(6, deletedStatusValue);
                        break;
                    case JSON_PG_PRODUCT_CREATED:
                        mStatementPgProduct.bindString(7, DateTimeUtils.removedTDateTime(jsonReader.nextString()));
                        break;
                    case JSON_PG_PRODUCT_MODIFIED:
                        mStatementPgProduct.bindString(8, DateTimeUtils.removedTDateTime(jsonReader.nextString()));
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();

            // Store or remove the product-group link depending on its deleted flag
            if (deletedStatusValue == 0) {
                mStatementPgProduct.executeInsert();
                // Clearing keeps this entry's values out of the next entry's row, where any
                // parameter that entry does not bind is NULL.
                mStatementPgProduct.clearBindings();
            } else {
                // The delete matches on the link id, and the bound link values are discarded.
                mDatabase.delete("pg_products", "online_id=?",
                        new String[]{String.valueOf(idValue)});
                mStatementPgProduct.clearBindings();
            }
        }
        jsonReader.endArray();
    }

    /**
     * Parses one group object, binds its id to the link row, then writes or deletes the group row.
     * Parameters left unbound are NULL in the insert.
     */
    private void parseDataProductGroups(JsonReader jsonReader) throws Exception {
        String name;
        int idValue;
        jsonReader.beginObject();
        // Stays -1 for a group object without id, and that -1 is what gets bound as the link's
        // group id.
        idValue = -1;
        // Defaults to "0", so a group without a deleted key is written; any other string value
        // leads to a delete.
        String deletedStatusValue = "0";

        while (jsonReader.hasNext()) {
            name = jsonReader.nextName();
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.skipValue();
                continue;
            }

            switch (name) {
                case JSON_PG_ID:
                    idValue = jsonReader.nextInt();
                    mStatementProductGroup.bindLong(1, idValue);
                    break;
                case JSON_PG_CODE:
                    mStatementProductGroup.bindString(2, jsonReader.nextString());
                    break;
                case JSON_PG_NAME:
                    mStatementProductGroup.bindString(3, jsonReader.nextString());
                    break;
                case JSON_PG_DESCRIPTION:
                    mStatementProductGroup.bindString(4, jsonReader.nextString());
                    break;
                case "active":
                    mStatementProductGroup.bindString(5, jsonReader.nextString());
                    break;
                case JSON_PG_COMPANY_ID:
                    mStatementProductGroup.bindString(6, jsonReader.nextString());
                    break;
                case "deleted":
                    deletedStatusValue = jsonReader.nextString();
                    mStatementProductGroup.bindString(7, deletedStatusValue);
                    break;
                case JSON_PG_CREATED:
                    mStatementProductGroup.bindString(8, jsonReader.nextString());
                    break;
                case JSON_PG_MODIFIED:
                    mStatementProductGroup.bindString(9, jsonReader.nextString());
                    break;
                default:
                    jsonReader.skipValue();
            }
        }

        // The only place the link's group id gets a real value; parseData executes the link
        // statement after this returns.
        mStatementPgProduct.bindLong(2, idValue);

        if (deletedStatusValue.equals("0")) {
            mStatementProductGroup.executeInsert();
            mStatementProductGroup.clearBindings();

        } else {
            mDatabase.delete("product_groups", "online_id=?",
                    new String[]{String.valueOf(idValue)});
            mStatementProductGroup.clearBindings();
        }
        jsonReader.endObject();

        // Pre-increment counts the group just handled, so the first broadcast reports 1; entries
        // without a nested group do not advance the count.
        sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount,
                mContext.getResources().getString(R.string.sync_msg_download_product_groups));
    }

    @Override
    public String getName() {
        return SyncDataType.PRODUCT_GROUPS.toString();
    }

}

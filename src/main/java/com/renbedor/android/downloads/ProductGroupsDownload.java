/*
 * Downloads product group memberships page by page and applies them as changes to the local
 * pg_products and product_groups tables. The constructor sends the last sync time as
 * last_download_date_time and compiles two INSERT OR REPLACE statements.
 * onDownloadOrUploadComplete opens one transaction on the first page, reads the envelope, passes
 * the data array to parseData and requests further pages, committing after the last. parseData
 * handles each membership object and hands its nested group object to parseDataProductGroups. Each
 * record is inserted or replaced when its deleted_status is 0 or absent and deleted otherwise.
 */
package com.renbedor.android.downloads;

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

/**
 * Download jobs for product groups and products
 */
public class ProductGroupsDownload extends SyncDownload {

    // JSON keys
    private final static String JSON_SUCCESS = "success";
    /**
     * Envelope keys; here the total record count arrives under total_data_count.
     */
    private final static String JSON_HAS_ERROR = "has_error";
    private final static String JSON_MESSAGE = "message";
    private final static String JSON_CURRENT_PAGE = "current_page";
    private final static String JSON_TOTAL_PAGE = "total_page";
    private final static String JSON_SERVER_DATE = "current_server_date";
    private final static String JSON_TOTAL_DATA_COUNT = "total_data_count";
    /**
     * Key of the page's array; each element is a membership object whose group details are nested
     * under AppProductGroups.
     */
    private final static String JSON_DATA = "product_groups";
    private final static String JSON_PRODUCT_GROUP = "ProductGroup";
    private final static String JSON_APP_PRODUCT_GROUPS = "AppProductGroups";
    private final static String JSON_PG_PRODUCT = "PgProduct";

    //product_groups
    private final static String JSON_PG_ID = "id";
    private final static String JSON_PG_CODE = "code";
    private final static String JSON_PG_NAME = "name";
    private final static String JSON_PG_DESCRIPTION = "description";
    private final static String JSON_PG_STATUS = "status";
    private final static String JSON_PG_COMPANY_ID = "company_id";
    private final static String JSON_PG_DELETED_STATUS = "deleted_status";
    private final static String JSON_PG_CREATED = "created";
    private final static String JSON_PG_MODIFIED = "modified";

    // pg_product
    private final static String JSON_PG_PRODUCT_ID = "id";
    private final static String JSON_PG_PRODUCT_P_GROUP_ID = "product_group_id";
    private final static String JSON_PG_PRODUCT_P_ID = "product_id";
    private final static String JSON_PG_PRODUCT_ITEM_CODE = "item_code";
    private final static String JSON_PG_PRODUCT_COMPANY_ID = "company_id";
    private final static String JSON_PG_PRODUCT_DELETED_STATUS = "deleted_status";
    private final static String JSON_PG_PRODUCT_CREATED = "created";
    private final static String JSON_PG_PRODUCT_MODIFIED = "modified";

    /**
     * INSERT OR REPLACE replaces a stored row that conflicts on a unique or primary key, so a
     * record downloaded again overwrites its row when such a key covers it. Bind positions 1 to 9
     * follow the column list, from online_id to modified.
     */
    private final static String INSERT_SQL_PRODUCT_GROUP = "INSERT OR REPLACE INTO product_groups(online_id,code,name,description,status,company_id,deleted_status,created,modified) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Bind positions 1 to 8 follow this column list: online_id, product_group_id, product_id,
     * item_code, company_id, deleted_status, created, modified.
     */
    private final static String INSERT_SQL_PG_PRODUCT = "INSERT OR REPLACE INTO pg_products(online_id,product_group_id,product_id,item_code,company_id,deleted_status,created,modified) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Compiled once in the constructor and reused for every record on every page; the bindings are
     * cleared before each record.
     */
    private final SQLiteStatement mStatementProductGroup;
    private final SQLiteStatement mStatementPgProduct;

    private SQLiteDatabase mDatabase;
    private Context mContext;

    /**
     * Paging state shared across responses; mCurrentPage starting at 1 makes the first response
     * open the transaction.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Server date of the current page, held until parseData copies it into the sync date;
     * updatedLastSyncDateTime makes that copy happen once per instance.
     */
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;

    /**
     * Starts from the stored last sync time, used both as the sync date and as the
     * last_download_date_time parameter; if no server date is applied later, the sync date stays
     * at this value. The username is sent under the key user_name.
     */
    public ProductGroupsDownload(Context context){
        mContext = context;
        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(mContext);
        mDatabase = renbedorDatabase.getWritableDatabase();

        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);

        SharedPreferences prefs = mContext.getSharedPreferences("renbedor",Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(prefs.getString("username",null)));
        setParam("password",AesHelper.decrypt(prefs.getString("password",null)));
        setParam("company_id",prefs.getString("company_id",null));
        setParam("last_download_date_time",lastSyncDateTime);

        mStatementProductGroup = mDatabase.compileStatement(INSERT_SQL_PRODUCT_GROUP);
        mStatementPgProduct = mDatabase.compileStatement(INSERT_SQL_PG_PRODUCT);
    }

    @Override
    public String getUrl() {
        return "https://api.salesportal.example/api/DownloadProductGroups/download_old";
    }

    /**
     * Handles each page response: a null stream, has_error or an exception ends the transaction
     * uncommitted and returns false; true comes back after the final page commits.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {

        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Only the first page opens the transaction; no tables are cleared, because records arrive
        // as changes applied with insert-or-replace and deletes.
        if (mCurrentPage == 1){
            mDatabase.beginTransaction();
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            boolean hasError = false;
            reader.beginObject();

            // Once has_error reads true, the remaining keys are skipped so the object can still be
            // closed.
            while (reader.hasNext()){
                if (hasError) {
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();
                // make sure we skip null values
                if (reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                case JSON_HAS_ERROR:
                    hasError = reader.nextBoolean();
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
                case JSON_DATA:
                    parseData(reader);
                    break;
                // The date is only held here; parseData copies it into the sync date when the
                // first array element is read, so it takes effect only if this key comes before
                // product_groups and that array is non-empty.
                case JSON_SERVER_DATE:
                    mLastSyncDateTime = reader.nextString();
                    break;
                default:
                        reader.skipValue();
                }
            }

            reader.endObject();
            reader.close();
            inputStream.close();

            // Ending without success discards this page's rows and those of all earlier pages.
            if (hasError) {
                mDatabase.endTransaction();
                return false;
            }

            // Postfix comparison: on page 1 of 3, 1 < 3 requests page 2; on page 3, 3 < 3 fails
            // and the transaction commits. A missing total_page leaves mPageCount at 0, which
            // makes the first page final.
            if (mCurrentPage++ < mPageCount) {
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            }

            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();

        }catch (Exception ex){
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(ex.getMessage());
            ex.printStackTrace();
            return false;
        }

        return true;
    }


    /*
     * JSON data array parser.
     * This is an inner loop reads JSON objects from the array
     */
    private void parseData(JsonReader reader) throws Exception{

        // Each element is a membership row for pg_products; its nested AppProductGroups object is
        // written to product_groups as soon as it is reached, before the membership row.
        reader.beginArray();

        while (reader.hasNext()){
            // Runs once, on the first element of the first non-empty array, and uses whatever
            // mLastSyncDateTime holds at that moment; it is null if current_server_date has not
            // been read yet.
            if (!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            // Clearing resets all eight bindings to null, so fields that are absent or null in
            // this object are stored as NULL instead of carrying over from the previous record.
            mStatementPgProduct.clearBindings();
            String name;

            // Defaults: a record without deleted_status counts as live and is inserted; without an
            // id, online_id stays -1 and that value is used in any delete.
            int deleted_status = 0;
            int online_id = -1;

            while (reader.hasNext()) {
                name = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_PG_PRODUCT_ITEM_CODE:
                        mStatementPgProduct.bindString(4, reader.nextString());
                        break;
                    case JSON_APP_PRODUCT_GROUPS:
                        parseDataProductGroups(reader);
                        break;
                    case JSON_PG_PRODUCT_COMPANY_ID:
                        mStatementPgProduct.bindString(5, reader.nextString());
                        break;
                    case JSON_PG_PRODUCT_MODIFIED:
                        // Membership dates pass through DateTimeUtils.removedTDateTime before
                        // binding, while product group dates are bound as received.
                        mStatementPgProduct.bindString(8,DateTimeUtils.removedTDateTime(reader.nextString()));
                        break;
                    case JSON_PG_PRODUCT_ID:
                        online_id = reader.nextInt();
                        mStatementPgProduct.bindLong(1, online_id);
                        break;
                    case JSON_PG_PRODUCT_P_GROUP_ID:
                        mStatementPgProduct.bindLong(2, reader.nextInt());
                        break;
                    case JSON_PG_PRODUCT_P_ID:
                        mStatementPgProduct.bindLong(3, reader.nextInt());
                        break;
                    case JSON_PG_PRODUCT_DELETED_STATUS:
                        deleted_status = reader.nextInt();
                        mStatementPgProduct.bindLong(6, deleted_status);
                        break;
                    case JSON_PG_PRODUCT_CREATED:
                        mStatementPgProduct.bindString(7, DateTimeUtils.removedTDateTime(reader.nextString()));
                        break;
                    default:
                        reader.skipValue();
                }
            }

            // A deleted_status of 0, or none, inserts or replaces the row; any other value, such
            // as 1, deletes the stored row with this online_id instead, the id being turned into
            // text with String.valueOf.
            if (deleted_status == 0) {
                mStatementPgProduct.executeInsert();
            } else {
                mDatabase.delete("pg_products","online_id=?",new String[]{ String.valueOf(online_id)});
            }

            reader.endObject();
        }

        reader.endArray();

    }

    /**
     * Parses one nested group object into the group statement, binding each field at its column
     * position, then inserts or deletes the group and sends a progress update.
     */
    private void parseDataProductGroups(JsonReader reader) throws Exception{
        reader.beginObject();

        mStatementProductGroup.clearBindings();

        // deleted_status is kept as text; nextString also returns a JSON number's text, so 0 gives
        // "0" and the group is inserted, while 1 gives "1" and the group is deleted.
        String deleted_status = "0";
        String name;
        int online_id = -1;

        while (reader.hasNext()) {
            name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }

            switch (name) {
                case JSON_PG_CODE:
                    mStatementProductGroup.bindString(2, reader.nextString());
                    break;
                case JSON_PG_NAME:
                    mStatementProductGroup.bindString(3, reader.nextString());
                    break;
                case JSON_PG_DESCRIPTION:
                    mStatementProductGroup.bindString(4, reader.nextString());
                    break;
                case JSON_PG_COMPANY_ID:
                    mStatementProductGroup.bindString(6, reader.nextString());
                    break;
                case JSON_PG_CREATED:
                    mStatementProductGroup.bindString(8, reader.nextString());
                    break;
                case JSON_PG_STATUS:
                    // status is the only group field bound as a number; the others, id aside, are
                    // bound as strings.
                    mStatementProductGroup.bindLong(5, reader.nextInt());
                    break;
                case JSON_PG_DELETED_STATUS:
                    deleted_status = reader.nextString();
                    mStatementProductGroup.bindString(7, deleted_status);
                    break;
                case JSON_PG_ID:
                    online_id = reader.nextInt();
                    mStatementProductGroup.bindLong(1, online_id);
                    break;
                case JSON_PG_MODIFIED:
                    mStatementProductGroup.bindString(9, reader.nextString());
                    break;
                default:
                    reader.skipValue();
            }
        }

        if (deleted_status.equals("0")){
            mStatementProductGroup.executeInsert();
        } else {
            mDatabase.delete("product_groups","online_id=?",new String[]{ String.valueOf(online_id)});
        }

        reader.endObject();
        // Progress counts product groups, not memberships; the prefix increment makes the first
        // broadcast report 1 of mTotalDataCount.
        sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_product_groups));
    }

    /**
     * Identifies this job by its sync data type.
     */
    @Override
    public String getName() {
        return SyncDataType.PRODUCT_GROUPS.toString();
    }

}

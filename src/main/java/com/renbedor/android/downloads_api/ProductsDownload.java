/*
 * Downloads a company's product list page by page and mirrors it into the local products table,
 * all within one database transaction that the constructor opens. The constructor loads
 * credentials, decides between principal-assignment and plain mode from the assigned_principals
 * table, clears products left from the other mode and picks the last download time to send. Each
 * response goes through onDownloadOrUploadComplete, which reads the page metadata and hands the
 * products array to parseData. parseData binds each product onto one reused insert statement and
 * then either upserts or deletes the row. Later pages are requested from the same callback, and
 * the transaction is committed only after the last page, so any failure rolls back the earlier
 * deletes and inserts too.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import java.nio.charset.StandardCharsets;

/**
 * Download API class for downloading products of a given company.
 */

public class ProductsDownload extends SyncDownload {

    /**
     * Top-level keys of each response page; any other top-level key is skipped.
     */
    private final static String PRODUCTS = "products";
    private final static String TOTAL_PAGE = "total_page";
    private final static String TOTAL_DATA_COUNT = "total_data_count";
    private final static String SERVER_DATE = "current_server_date";
    private final static String HAS_ERROR = "has_error";

    /**
     * Keys inside each product object; the first 35 map, in this order, to bind positions 1 to 35
     * of mStatement, matching the insert's column list.
     */
    private final static String JSON_ID = "id";
    private final static String JSON_BARCODE = "barcode";
    private final static String JSON_CODE = "code";
    private final static String JSON_NAME = "name";
    private final static String JSON_SHORT_NAME = "short_name";
    private final static String JSON_DESCRIPTION = "description";
    private final static String JSON_SIZE = "size";
    private final static String JSON_BRAND = "brand";
    private final static String JSON_PRINCIPAL_CODE = "principal_code";
    private final static String JSON_CATEGORY = "category";
    private final static String JSON_VARIANT = "variant";
    private final static String JSON_UNIQUE_FIELD = "unique_field";
    private final static String JSON_COMPANY_CODE = "company_code";
    private final static String JSON_PRODUCT_FAMILY = "product_family";
    private final static String JSON_KEYWORDS = "keywords";
    private final static String JSON_PRODUCT_GROUP_CODE = "product_group_code";
    private final static String JSON_MANUFACTURER = "manufacturer";
    private final static String JSON_UNIVERSAL_RETAIL_CATEGORY = "universal_retail_category";
    private final static String JSON_SUB_CATEGORY = "sub_category";
    private final static String JSON_SEGMENT_1 = "segment_1";
    private final static String JSON_SEGMENT_2 = "segment_2";
    private final static String JSON_PACK_TYPE = "pack_type";
    private final static String JSON_RETURNABLE = "returnable";
    private final static String JSON_MAPPED_ITEM_CODE = "mapped_item_code";
    private final static String JSON_WITH_MAPPED_ITEM_CODE = "with_mapped_item_code";
    private final static String JSON_COMPANY_ID = "company_id";
    private final static String JSON_PRODUCT_GROUP_ID = "product_group_id";
    private final static String JSON_UNIT = "unit";
    private final static String JSON_SYMPTOMS = "symptoms";
    private final static String JSON_IMAGE_PATH = "image_path";
    private final static String JSON_PRICELIST = "pricelist";
    private final static String JSON_PRODUCT_KNOWLEDGE = "product_knowledge";
    private final static String JSON_DELETED = "deleted";
    private final static String JSON_CREATED = "created";
    private final static String JSON_MODIFIED = "modified";
    /**
     * Nested objects: AppPrincipal supplies the principal name for position 36, and
     * AppPrincipalProduct supplies a deleted flag that causes the product to be removed.
     */
    private static final String JSON_APP_PRINCIPAL = "AppPrincipal";
    private static final String JSON_APP_PRINCIPAL_PRODUCT = "AppPrincipalProduct";
    private static final String JSON_INACTIVE = "inactive";

    /**
     * Compiled once in the constructor and reused for every product; parseData clears its bindings
     * after each row so that values do not carry over.
     */
    private final SQLiteStatement mStatement;
    private final SQLiteDatabase mDatabase;
    private final Context mContext;
    /**
     * Paging state: mPageCount and mTotalDataCount come from the response, mCurrentPage starts at
     * 1 and advances after each page, and mDataCount counts products across all pages for progress
     * updates.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    /**
     * Bound to position 38, the last column of the insert.
     */
    private static final String JSON_MAPPED_PRODUCT_CODE = "mapped_product_code";

    /**
     * Read once in the constructor; decides which rows deleteProducts clears and the
     * from_principal_assignment value written with each product.
     */
    private final Boolean mHasAssignedPrincipals;

    public ProductsDownload(Context context) {
        //Declare member variables and links to objects
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        //Get user credentials stored in shared preferences.
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The stored username and password are decrypted before being sent as request parameters,
        // while company_id is sent as stored.
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));

        //Compile the insert statement
        mStatement = mDatabase.compileStatement("INSERT OR REPLACE INTO " +
                "products(online_id,barcode,item_code," +
                "name,short_name,description," +
                "size,brand,principal_code," +
                "category,variant,unique_field," +
                "company_code,product_family,keywords," +
                "product_group_code,manufacturer,universal_retail_category," +
                "sub_category,segment_1,segment_2," +
                "pack_type,returnable,mapped_item_code," +
                "with_mapped_item_code,company_id,product_group_id," +
                "unit,symptoms,image_path," +
                "pricelist,product_trivia,deleted_status," +
                "created,modified,principal," +
                "from_principal_assignment,mapped_product_code)" +
                " VALUES " +
                "(?, ?, ?, ?, ?, ?," +
                " ?, ?, ?, ?, ?, ?," +
                " ?, ?, ?, ?, ?, ?," +
                " ?, ?, ?, ?, ?, ?," +
                " ?, ?, ?, ?, ?, ?," +
                " ?, ?, ?, ?, ?, ?," +
                " ?, ?)");

        // The order matters here: the principal mode must be known before deleting, the
        // transaction is opened before the delete so a failed download rolls the delete back, and
        // the delete runs before the last-download check so that check sees the cleared table.
        mHasAssignedPrincipals = hasAssignedPrincipals();
        mDatabase.beginTransaction();
        deleteProducts();
        setParaLastDownloadDateTime();
    }

    /**
     * Removes products written in the other principal mode, keeping only rows whose
     * from_principal_assignment matches the current mode. Example: with assigned principals
     * present, rows stored earlier with flag 0 are removed and rows with flag 1 remain for an
     * incremental update.
     */
    private void deleteProducts() {
        if (mHasAssignedPrincipals) {
            mDatabase.delete("products", "from_principal_assignment = 0", null);

        } else {
            mDatabase.delete("products", "from_principal_assignment = 1", null);
        }
    }

    /**
     * Chooses between an incremental and a full download: if any products remain after
     * deleteProducts, the stored last sync time is sent, otherwise the all-zero timestamp string
     * is sent. Switching principal mode empties the table, so the next run after a switch sends
     * the zero timestamp.
     */
    private void setParaLastDownloadDateTime() {
        if (hasProducts()) {
            setParam("last_download_date_time", getLastSyncTime(mContext));

        } else {
            setParam("last_download_date_time", "0000-00-00 00:00:00");
        }
    }

    /**
     * Queries assigned_principals again on every call instead of using mHasAssignedPrincipals, so
     * the paged follow-up requests built from this value pick the endpoint from the table's
     * current contents.
     */
    @Override
    public String getUrl() {
        if (hasAssignedPrincipals()) {
            return "https://api.salesapp.example/api/DownloadProduct/download_w_principals_v2";

        } else {
            return "https://api.salesapp.example/api/DownloadProduct/download_w_out_principals_v2";
        }
    }

    /**
     * Identifies this download by the products sync data type.
     */
    @Override
    public String getName() {
        return SyncDataType.PRODUCTS.toString();
    }

    /**
     * Parses one response page. Returns true only after the last page is committed. Returns false
     * on a null stream, a server error flag or any exception, and in each of those cases ends the
     * transaction without marking it successful, so every change since the constructor rolls back.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        // A null stream means nothing was received; ending the open transaction here discards the
        // constructor's delete.
        if (stream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }

            return false;
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();

                // JSON nulls are skipped before the switch, so no case has to handle them.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();

                } else {
                    switch (name) {
                        case HAS_ERROR:
                            // A true has_error aborts the whole download, while false simply
                            // continues parsing.
                            if (reader.nextBoolean()) {
                                if (mDatabase.inTransaction()) {
                                    mDatabase.endTransaction();
                                }

                                return false;
                            }
                            break;

                        case TOTAL_PAGE:
                            mPageCount = reader.nextInt();
                            break;

                        case TOTAL_DATA_COUNT:
                            mTotalDataCount = reader.nextInt();
                            break;

                        case SERVER_DATE:
                            // The server date is kept only while no sync date is set yet, so in
                            // practice the first page's date wins and later pages skip theirs.
                            if (getSyncDate() == null) {
                                setSyncDate(reader.nextString());

                            } else {
                                reader.skipValue();
                            }
                            break;

                        // Products are written straight into the database as they are read rather
                        // than collected, and they stay uncommitted until the final page.
                        case PRODUCTS:
                            parseData(reader);
                            break;

                        default:
                            reader.skipValue();
                    }

                }
            }
            reader.endObject();
            reader.close();
            stream.close();

            // The post-increment compares the page just parsed with the total before moving on.
            // Example: with total_page 3, page 1 gives 1 < 3 and page 2 is requested, while page 3
            // gives 3 < 3, which is false, so the transaction commits. A missing total_page leaves
            // mPageCount at 0, so the first page commits at once.
            if (mCurrentPage++ < mPageCount) {
                // Returns whatever the follow-up request for the next page reports.
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);

            } else {
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                return true;
            }

        } catch (Exception e) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }

            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the products array one object at a time and writes or removes each row before reading
     * the next. A field that is absent from an object or given as null stays unbound and is stored
     * as NULL, because bindings are cleared after every product.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            // Per-product removal flags: the product is deleted if it is marked deleted, marked
            // inactive, or deleted in its principal assignment. onlineId stays -1 if the object
            // has no id.
            boolean deleted = false;
            boolean inactive = false;
            boolean deletedInPrincipalProduct = false;
            int onlineId = -1;

            while (reader.hasNext()) {
                String name = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();

                } else {
                    switch (name) {
                        case JSON_ID:
                            onlineId = reader.nextInt();
                            // Bound to the statement and also kept in a local, because the delete
                            // branch needs the id as its selection argument.
                            mStatement.bindLong(1, onlineId);
                            break;

                        case JSON_BARCODE:
                            mStatement.bindString(2, reader.nextString());
                            break;

                        case JSON_CODE:
                            mStatement.bindString(3, reader.nextString());
                            break;

                        case JSON_NAME:
                            mStatement.bindString(4, reader.nextString());
                            break;

                        case JSON_SHORT_NAME:
                            mStatement.bindString(5, reader.nextString());
                            break;

                        case JSON_DESCRIPTION:
                            mStatement.bindString(6, reader.nextString());
                            break;

                        case JSON_SIZE:
                            mStatement.bindString(7, reader.nextString());
                            break;

                        case JSON_BRAND:
                            mStatement.bindString(8, reader.nextString());
                            break;

                        case JSON_PRINCIPAL_CODE:
                            mStatement.bindString(9, reader.nextString());
                            break;

                        case JSON_CATEGORY:
                            mStatement.bindString(10, reader.nextString());
                            break;

                        case JSON_VARIANT:
                            mStatement.bindString(11, reader.nextString());
                            break;

                        case JSON_UNIQUE_FIELD:
                            mStatement.bindString(12, reader.nextString());
                            break;

                        case JSON_COMPANY_CODE:
                            mStatement.bindString(13, reader.nextString());
                            break;

                        case JSON_PRODUCT_FAMILY:
                            mStatement.bindString(14, reader.nextString());
                            break;

                        case JSON_KEYWORDS:
                            mStatement.bindString(15, reader.nextString());
                            break;

                        case JSON_PRODUCT_GROUP_CODE:
                            mStatement.bindString(16, reader.nextString());
                            break;

                        case JSON_MANUFACTURER:
                            mStatement.bindString(17, reader.nextString());
                            break;

                        case JSON_UNIVERSAL_RETAIL_CATEGORY:
                            mStatement.bindString(18, reader.nextString());
                            break;

                        case JSON_SUB_CATEGORY:
                            mStatement.bindString(19, reader.nextString());
                            break;

                        case JSON_SEGMENT_1:
                            mStatement.bindString(20, reader.nextString());
                            break;

                        case JSON_SEGMENT_2:
                            mStatement.bindString(21, reader.nextString());
                            break;

                        case JSON_PACK_TYPE:
                            mStatement.bindString(22, reader.nextString());
                            break;

                        case JSON_RETURNABLE:
                            // JSON booleans are stored as the integers 1 or 0.
                            mStatement.bindLong(23, reader.nextBoolean() ? 1 : 0);
                            break;

                        case JSON_MAPPED_ITEM_CODE:
                            mStatement.bindString(24, reader.nextString());
                            break;

                        case JSON_WITH_MAPPED_ITEM_CODE:
                            mStatement.bindLong(25, reader.nextBoolean() ? 1 : 0);
                            break;

                        case JSON_COMPANY_ID:
                            mStatement.bindLong(26, reader.nextInt());
                            break;

                        case JSON_PRODUCT_GROUP_ID:
                            mStatement.bindLong(27, reader.nextInt());
                            break;

                        case JSON_UNIT:
                            mStatement.bindString(28, reader.nextString());
                            break;

                        case JSON_SYMPTOMS:
                            mStatement.bindString(29, reader.nextString());
                            break;

                        case JSON_IMAGE_PATH:
                            mStatement.bindString(30, reader.nextString());
                            break;

                        case JSON_PRICELIST:
                            // Pricelist codes map to text: 0 becomes an empty string, 1 becomes
                            // Yes and 2 becomes No. Any other number leaves position 31 unbound,
                            // so NULL is stored.
                            switch (reader.nextInt()) {
                                case 0:
                                    mStatement.bindString(31, "");
                                    break;

                                case 1:
                                    mStatement.bindString(31, "Yes");
                                    break;

                                case 2:
                                    mStatement.bindString(31, "No");
                            }
                            break;

                        case JSON_PRODUCT_KNOWLEDGE:
                            mStatement.bindString(32, reader.nextString());
                            break;

                        // Stored as deleted_status and also remembered in a local, so that a
                        // deleted product is removed instead of inserted.
                        case JSON_DELETED:
                            int intDeleted = reader.nextBoolean() ? 1 : 0;
                            mStatement.bindLong(33, intDeleted);
                            deleted = intDeleted == 1;
                            break;

                        case JSON_CREATED:
                            // Both the created and modified timestamps pass through the date
                            // helper before being stored.
                            mStatement.bindString(34, DateTimeUtils.removedTDateTime(reader.nextString()));
                            break;

                        case JSON_MODIFIED:
                            mStatement.bindString(35, DateTimeUtils.removedTDateTime(reader.nextString()));
                            break;

                        // Only the principal's name is used, and a null name is stored as an empty
                        // string rather than NULL; every other key is skipped.
                        case JSON_APP_PRINCIPAL:
                            reader.beginObject();
                            while (reader.hasNext()) {
                                if ("name".equals(reader.nextName())) {
                                    if (reader.peek() == JsonToken.NULL) {
                                        mStatement.bindString(36, "");
                                        reader.skipValue();

                                    } else {
                                        mStatement.bindString(36, reader.nextString());
                                    }

                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();

                            break;

                        case JSON_APP_PRINCIPAL_PRODUCT:
                            reader.beginObject();
                            while (reader.hasNext()) {
                                if (JSON_DELETED.equals(reader.nextName())) {
                                    // Here deleted is read as a number, not as a boolean like the
                                    // product's own deleted field; a value of 1 marks the
                                    // assignment as deleted.
                                    deletedInPrincipalProduct = reader.nextInt() == 1;

                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                            break;

                        case JSON_INACTIVE:
                            // inactive is also read as a number; a value of 1 removes the product
                            // locally.
                            inactive = reader.nextInt() == 1;
                            break;

                        case JSON_MAPPED_PRODUCT_CODE:
                            mStatement.bindString(38, reader.nextString());
                            break;

                        default:
                            reader.skipValue();
                    }
                }
            }

            // Written for every product, so deleteProducts can tell on a later run which principal
            // mode each row came from.
            mStatement.bindLong(37, mHasAssignedPrincipals ? 1 : 0);

            // Removed products are deleted by online_id and never inserted. All others go through
            // INSERT OR REPLACE, which replaces any existing row they conflict with on a unique
            // key.
            if (deleted || inactive || deletedInPrincipalProduct) {
                mDatabase.delete("products", "online_id =?", new String[]{String.valueOf(onlineId)});

            } else {
                mStatement.execute();
            }

            // Clearing is required because the statement is reused; without it, one product's
            // fields would leak into the next product's row.
            mStatement.clearBindings();

            // Progress counts products across all pages against the server total, including
            // deleted ones.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_products));
            reader.endObject();
        }
        reader.endArray();
    }

    /**
     * Returns true when assigned_principals has at least one row; the cursor is closed before the
     * method returns.
     */
    private boolean hasAssignedPrincipals() {
        final Cursor cursor = mDatabase.rawQuery(" SELECT * FROM assigned_principals", null);
        final int rowCount = cursor.getCount();

        cursor.close();

        return rowCount > 0;
    }

    /**
     * Performs the same row-count check on products; setParaLastDownloadDateTime uses it.
     */
    private boolean hasProducts() {
        final Cursor cursor = mDatabase.rawQuery(" SELECT * FROM products", null);
        final int rowCount = cursor.getCount();

        cursor.close();

        return rowCount > 0;
    }
}

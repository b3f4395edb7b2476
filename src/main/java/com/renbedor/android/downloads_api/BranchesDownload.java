/*
 * Downloads the branch list page by page and mirrors it into the local branches table inside one
 * database transaction. The constructor gathers the login, company and last-download parameters.
 * onDownloadOrUploadComplete then parses each response, hands the assigned_branches array to
 * parseData, and requests the next page until the reported page total is reached. parseData turns
 * every branch object into either an insert-or-replace or a delete. The transaction opens on the
 * first page and is committed only after the last one, so a null stream, a server error or an
 * exception rolls back every page already written.
 */
package com.renbedor.android.downloads_api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncDownload;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BranchesDownload extends SyncDownload {
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_DATA = "assigned_branches";
    private static final String JSON_APP_BRANCH_ASSIGNMENTS = "AppBranchAssignments";
    private static final String JSON_DELETED = "deleted";

    //BRANCHES TAG
    private static final String JSON_ASSIGNED_BRANCH = "AssignedBranch";
    private static final String JSON_BRANCH = "Branch";
    private static final String JSON_ID = "id";
    private static final String JSON_CODE = "code";
    private static final String JSON_NAME = "name";
    private static final String JSON_APPROVAL_DATE = "approval_date";
    private static final String JSON_PROVINCE = "province";
    private static final String JSON_CREATED = "created";
    private static final String JSON_MODIFIED = "modified";
    private static final String JSON_DESCRIPTION = "description";
    private static final String JSON_ACCOUNT_CODE = "account_code";
    private static final String JSON_LOCATION_CODE = "location_code";
    public static final String JSON_STREET_NUMBER = "street_number";
    public static final String JSON_STREET_NAME = "street_name";
    public static final String JSON_BARANGAY = "barangay";
    public static final String JSON_POSTAL_CODE = "postal_code";
    public static final String JSON_CITY = "city";
    public static final String JSON_BRANCH_CLASSIFICATION_CODE = "branch_classification_code";
    public static final String JSON_TYPE = "type";
    public static final String JSON_LATITUDE = "latitude";
    public static final String JSON_LONGITUDE = "longitude";
    public static final String JSON_TIN_NUMBER = "tin_number";
    private static final String JSON_BRANCH_ORDER_DELIVERY_LEAD_TIME = "branch_order_delivery_lead_time";
    private static final String JSON_IS_MAPPED = "mapped";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_BRANCH_SOURCE_WAREHOUSE_CODE = "branch_code_source_warehouse_code";

    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Paging state kept across calls. mCurrentPage is overwritten by the server's current_page and
     * then advanced, mPageCount holds total_page, and mDataCount counts parsed rows over all pages
     * against mTotalDataCount for progress.
     */
    private int mPageCount=0;
    private int mCurrentPage=1;
    private int mTotalDataCount=0;
    private int mDataCount=0;
    /**
     * Holds the value of current_server_date. It is handed to setSyncDate the first time a branch
     * row is parsed.
     */
    private String mLastSyncDateTime;
    private boolean localHasError = false;
    /**
     * Makes the sync-date update happen at most once per instance, on the first row of the first
     * non-empty page.
     */
    private boolean updatedLastSyncDateTime = false;
    SharedPreferences mPrefs;
    String mLastDateTime;

    /**
     * Opens the writable database and builds the request parameters. The last sync time goes both
     * to setSyncDate and to last_download_date_time. The stored username and password are
     * decrypted with AesHelper before being set, while company_id is passed as stored.
     */
    public BranchesDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        mLastDateTime = getLastSyncTime(mContext);
        setSyncDate(mLastDateTime);
        mPrefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(mPrefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(mPrefs.getString("password", null)));
        setParam("company_id", mPrefs.getString("company_id", null));
        setParam("last_download_date_time", mLastDateTime);
    }

    /**
     * Handles one page response and returns the outcome of the whole sync. On a middle page it
     * returns whatever the next page request returns, and on the last page it commits. A null
     * stream ends any open transaction without marking it successful, which rolls back earlier
     * pages.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (inputStream == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }

        // Only the first page opens the transaction. Later pages write into the same one, so the
        // whole download commits or rolls back together.
        if (mCurrentPage==1)
            mDatabase.beginTransaction();

        try {
            boolean hasError=false;
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

            reader.beginObject();
            while (reader.hasNext()) {
                if (hasError) {
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();
                // Null values are skipped before the switch, so a null never reaches nextBoolean,
                // nextInt or nextString, which would throw on it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_HAS_ERROR:
                        // A true has_error ends the transaction unmarked, discarding every page
                        // written so far, and returns false at once without reading the rest of
                        // the response.
                        hasError = reader.nextBoolean();
                        if (hasError) {
                            if (mDatabase.inTransaction())
                                mDatabase.endTransaction();
                            return false;
                        }
                        break;
                    case JSON_CURRENT_PAGE:
                        // The server's page number replaces the local counter, so the increment
                        // below starts from what the server reported.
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
                    // parseData reads mLastSyncDateTime. For the first row to carry this page's
                    // date, current_server_date has to come before assigned_branches in the
                    // response.
                    case JSON_DATA:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }

            reader.endObject();
            reader.close();
            inputStream.close();

            // The post-increment compares before advancing. With total_page 3, page 1 gives 1 < 3,
            // so mCurrentPage becomes 2 and page=2 is requested. Page 3 gives 3 < 3, which is
            // false, so the transaction is committed. A total_page of 0 on the first page commits
            // after that page.
            if (mCurrentPage++ < mPageCount)
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            else {
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                return true;
            }
        } catch (Exception e) {
            // Any parse, I/O or database exception ends the open transaction without success, so
            // nothing from this download is kept, and the exception text becomes the message.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the assigned_branches array and builds one ContentValues per object, mapping JSON
     * names to column names, some of them renamed. It then writes or deletes that row and reports
     * progress. Null or unknown members leave their column out of the values.
     */
    private void parseData (JsonReader reader) throws IOException {

        reader.beginArray();
        while (reader.hasNext()){
            // Runs only for the first element, so an empty array leaves the sync date at the value
            // set in the constructor.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            ContentValues v = new ContentValues();
            reader.beginObject();
            // Kept outside v so the assignment-based delete below can use the id directly.
            int online_id = -1;
            boolean deletedPivot = false;
            while (reader.hasNext()){
                String name = reader.nextName();
                if (reader.peek()==JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

               switch (name){
                    case JSON_ID:
                        online_id = reader.nextInt();
                        v.put("online_id", online_id);
                        break;
                   case JSON_CODE:
                       v.put("code", reader.nextString());
                       break;
                   case JSON_NAME:
                       v.put("name", reader.nextString());
                       break;
                    case JSON_APPROVAL_DATE:
                        v.put("approval_date", reader.nextString());
                        break;
                    case JSON_CITY:
                        v.put("city", reader.nextString());
                        break;
                    case JSON_PROVINCE:
                        v.put("province", reader.nextString());
                        break;
                    case JSON_CREATED:
                        // Timestamps pass through DateTimeUtils.removedTDateTime before storage,
                        // while the other text fields are stored as received.
                        v.put("created", DateTimeUtils.removedTDateTime(reader.nextString()));
                        break;
                    case JSON_MODIFIED:
                        v.put("modified", DateTimeUtils.removedTDateTime(reader.nextString()));
                        break;
                    case JSON_TIN_NUMBER:
                        v.put("tin_number", reader.nextString());
                        break;
                    case JSON_BRANCH_CLASSIFICATION_CODE:
                        v.put("branch_classification_code", reader.nextString());
                        break;
                    case JSON_BRANCH_SOURCE_WAREHOUSE_CODE:
                        // The key branch_code_source_warehouse_code is stored in the
                        // branch_source_warehouse_code column.
                        v.put("branch_source_warehouse_code", reader.nextString());
                        break;
                    case JSON_BRANCH_ORDER_DELIVERY_LEAD_TIME:
                        v.put("branch_order_delivery_lead_time", reader.nextString());
                        break;
                    case JSON_COMPANY_ID:
                        v.put("company_id", reader.nextInt());
                        break;
                    case JSON_DESCRIPTION:
                        v.put("description", reader.nextString());
                        break;
                    case JSON_LOCATION_CODE:
                        v.put("location_code", reader.nextString());
                        break;
                    case JSON_ACCOUNT_CODE:
                        // The JSON account_code is stored in the client_account_code column.
                        v.put("client_account_code", reader.nextString());
                        break;
                    case JSON_STREET_NUMBER:
                        v.put("street_number", reader.nextString());
                        break;
                    case JSON_STREET_NAME:
                        v.put("street_name", reader.nextString());
                        break;
                    case JSON_BARANGAY:
                        v.put("barangay", reader.nextString());
                        break;
                    case JSON_POSTAL_CODE:
                        v.put("postal_code", reader.nextString());
                        break;
                    case JSON_TYPE:
                        v.put("type", reader.nextInt());
                        break;
                    case JSON_LATITUDE:
                        v.put("latitude", reader.nextString());
                        break;
                    case JSON_LONGITUDE:
                        v.put("longitude", reader.nextString());
                        break;
                   case "remarks":
                       v.put("remarks", reader.nextString());
                       break;
                    case "address_information":
                        v.put("address_information", reader.nextString());
                        break;
                   case "contact_person":
                       v.put("contact_person", reader.nextString());
                       break;
                   case "contact_number":
                       v.put("contact_number", reader.nextString());
                       break;
                    case "secondary_contact_person":
                        v.put("secondary_contact_person", reader.nextString());
                        break;
                    case "secondary_contact_number":
                        v.put("secondary_contact_number", reader.nextString());
                        break;
                    case "sales_frequency_classification":
                        v.put("sales_frequency_classification", reader.nextInt());
                        break;
                    case "account_name_signage":
                        v.put("account_name_signage", reader.nextString());
                        break;
                    case "walk_in":
                        v.put("walk_in", reader.nextInt());
                        break;
                    case "image_path":
                        v.put("image_path", reader.nextString());
                        break;
                   case "deleted":
                       // The server's deleted flag is kept as deleted_status and decides below
                       // between the upsert and the delete.
                       v.put("deleted_status", reader.nextInt());
                       break;
                   case "mapped":
                       // Stored as the text 1 or 0 rather than as a boolean.
                       v.put("is_mapped", reader.nextBoolean() ? "1" : "0");
                       break;
                    // Only the member named deleted is read. A value of 1 marks the branch as
                    // no longer assigned. An empty object leaves deletedPivot false.
                    case JSON_APP_BRANCH_ASSIGNMENTS:
                        reader.beginObject();
                        while (reader.hasNext()) {
                            if (reader.nextName().equals(JSON_DELETED)) {
                                deletedPivot = reader.nextInt() == 1;
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        break;
                   default:
                        reader.skipValue();
                        break;
               }
            }

            // If deleted = true, delete branch from table.
            if (v.getAsInteger("deleted_status") == null || v.getAsInteger("deleted_status") == 0) {
               // A missing or 0 deleted_status means the branch is live. CONFLICT_REPLACE swaps
               // out any row that clashes on a unique constraint, so columns missing from this
               // object are not carried over from the old row. Any other value, for example 1,
               // removes the row by online_id instead.
               mDatabase.insertWithOnConflict("branches", null, v, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                mDatabase.delete("branches", "online_id=?", new String[]{v.getAsString("online_id")});
            }

            // If deleted pivot, delete branch from table
            if (deletedPivot) {
                // A branch whose assignment is marked deleted is removed even when its own
                // deleted_status was 0, which undoes the upsert just above within the same
                // transaction.
                String[] args = new String[]{online_id+""};
                mDatabase.delete("branches", "online_id=?", args);
            }

            // mDataCount is never reset between pages. With total_data_count 250 and 100 rows per
            // page, the first row of page 2 reports 101 of 250.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_branches));
            reader.endObject();
        }
        reader.endArray();

    }

    @Override
    public String getUrl() {
        // Base address for the first request. Later pages append ?page=N to it.
        return "https://api.retail-sync.example/api/DownloadBranches/download_v2";
    }

    @Override
    public String getName() {
        return SyncDataType.BRANCHES.toString();
    }

}

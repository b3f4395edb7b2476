/*
 * Downloads the branches assigned to the user, page by page, and mirrors them into the local
 * branches table. The constructor sets the previous sync time and the decrypted credentials as
 * request parameters. onDownloadOrUploadComplete reads each page's paging and count fields and
 * hands the assigned_branches array to parseData. For each record, parseData either inserts or
 * replaces a branch, or deletes it when the branch is marked deleted or its assignment was
 * removed. One transaction covers all pages: it is opened on the first page and committed after
 * the last, while a missing stream, a has_error response or an exception ends it without commit.
 */
package com.renbedor.android.downloads;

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

    /**
     * Paging and totals come from each response; mDataCount accumulates across pages and, together
     * with mTotalDataCount, drives the progress broadcast.
     */
    private int mPageCount                      = 0;
    private int mCurrentPage                    = 1; // Pages start with 1, not 0
    private int mTotalDataCount                 = 0;
    private int mDataCount                      = 0;

    /**
     * Set when a response reports has_error, so the final return reports failure after the
     * transaction has already been ended.
     */
    private boolean localHasError               = false;
    /**
     * Makes parseData move the sync date to the server date once per download, on the first record
     * received.
     */
    private boolean updatedLastSyncDateTime     = false;
    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Previous sync time read in the constructor and used both as the starting sync date and as
     * the last_download_date_time parameter.
     */
    String mLastDateTime;
    SharedPreferences mPrefs;
    /**
     * Server date from current_server_date; it is still null if a record is reached before that
     * key has been read.
     */
    private String mLastSyncDateTime;

    //Values
    private static final String JSON_DATA                   = "assigned_branches";
    private static final String JSON_NAME                   = "name";
    private static final String JSON_DESCRIPTION            = "description";
    private static final String JSON_ID                     = "id";
    private static final String JSON_APPROVAL_DATE          = "approval_date";
    private static final String JSON_BRANCH                 = "Branch";
    private static final String JSON_IS_MAPPED              = "mapped";
    private static final String JSON_STATUS                 = "status";
    private static final String JSON_COMPANY_ID             = "company_id";
    private static final String JSON_CREATED                = "created";
    private static final String JSON_MODIFIED               = "modified";
    private static final String JSON_CLIENT_ACCOUNT_ID      = "client_account_id";
    private static final String JSON_CREATED_BY             = "created_by";
    private static final String JSON_LOCATION_CODE          = "location_code";
    private static final String JSON_CLIENT_ACCOUNT_CODE    = "client_account_code";
    public static final String JSON_BRANCH_CLASSIFICATION_CODE  = "branch_classification_code";
    private static final String JSON_DELETED                = "deleted";
    private static final String JSON_UNIQUE_FIELD           = "unique_field";
    private static final String JSON_CODE                   = "code";
    private static final String JSON_BRANCH_SOURCE_WAREHOUSE_CODE = "branch_code_source_warehouse_code";
    private static final String JSON_LOCATION_ID            = "location_id";
    private static final String JSON_BRANCH_ORDER_DELIVERY_LEAD_TIME = "branch_order_delivery_lead_time";

    //response
    private static final String JSON_MESSAGE                = "message";
    private static final String JSON_CURRENT_PAGE           = "current_page";
    private static final String JSON_TOTAL_PAGE             = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT       = "total_data_count";
    private static final String JSON_SERVER_DATE            = "current_server_date";
    private static final String JSON_HAS_ERROR              = "has_error";

    /**
     * Key of a nested object inside each branch record whose deleted flag marks the user's
     * assignment to that branch as removed.
     */
    private static final String JSON_APP_ASSIGNED_BRANCHES = "AppAssignedBranches";

    /**
     * Credentials are read from shared preferences, decrypted, and sent as user_name and password,
     * with company_id sent as stored.
     */
    public BranchesDownload(Context context){
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        mLastDateTime = getLastSyncTime(mContext);
        setSyncDate(mLastDateTime);

        mPrefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        setParam("user_name",AesHelper.decrypt(mPrefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(mPrefs.getString("password", null)));
        setParam("company_id", mPrefs.getString("company_id", null));
        setParam("last_download_date_time", mLastDateTime);
    }

    @Override
    public String getUrl(){
        return "https://api.sync-server.example/api/DownloadBranches/download_old_v2";
    }

    @Override
    public boolean onDownloadOrUploadComplete(final InputStream pValue) {
        // Without a stream, any open transaction is ended uncommitted, which drops the rows from
        // earlier pages.
        if(pValue == null){
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }

            return false;
        }

        // A transaction is begun only on the first page; later pages have mCurrentPage already
        // advanced and reuse it.
        if(mCurrentPage == 1){
            mDatabase.beginTransaction();
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(pValue, "UTF-8"));
            reader.beginObject();

            // Once has_error is true, the loop skips the rest of the response members without
            // parsing them.
            boolean hasError = false;
            while (reader.hasNext()) {
                if (hasError) {
//                  Once there has been a problem, we don't parse, we skip until we reach the end of the stream.
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();
                JsonToken peek = reader.peek();
                if (peek == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        // A has_error of true rolls back immediately. The later inTransaction
                        // checks keep the same transaction from being ended a second time.
                        if(hasError && mDatabase.inTransaction()){
                            mDatabase.endTransaction();
                        }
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
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    // current_server_date must come before this array for its value to be used as
                    // the sync date, since parseData copies it on the first record.
                    case JSON_DATA:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            // The reader and the response stream are closed once the whole object has been read,
            // before any next page is requested.
            reader.close();
            pValue.close();

            if(!hasError){
                // load next page, if any.
                if(mCurrentPage++ < mPageCount)
                {
                    // With total_page 2, page 1 gives 1 < 2 and requests ?page=2, and page 2 gives
                    // 2 < 2 and commits. A missing total_page leaves mPageCount at 0, so the first
                    // page commits.
                    String nextPage = getUrl() + "?page=" + mCurrentPage;
                    return startDownloadOrUpload(nextPage);
                }
                // After the commit, control falls through to the final return, which gives true
                // because localHasError is still false.
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
            } else {
                localHasError = true;
                if (mDatabase.inTransaction()) {
                    mDatabase.endTransaction();
                }
            }

        }catch(Exception e) {
            // Any failure rolls back every page and stores the exception message for the caller.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        // Reached after the last page commits or after a has_error response; a page that requests
        // the next one has already returned.
        return !localHasError;
    }

    /**
     * Reads the assigned_branches array and builds one branches row per record. The server id goes
     * into online_id and is also kept in branchId for the assignment check.
     */
    private void parseData(JsonReader pReader) throws IOException {
        pReader.beginArray();

        while(pReader.hasNext()){
            // The sync date advances only if at least one branch record arrives.
            if(!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            ContentValues values = new ContentValues();
            // Both are reset for each record, so one branch's assignment state never carries over
            // to the next.
            boolean deletedAssigned = false;
            int branchId = -1;

            pReader.beginObject();
            while(pReader.hasNext()){
                String name = pReader.nextName();
                JsonToken peek = pReader.peek();

                if(peek == JsonToken.NULL) {
                    pReader.skipValue();
                    continue;
                }

                switch(name){
                    case JSON_ID:
                        branchId = pReader.nextInt();
                        values.put("online_id", branchId);
                        break;
                    case JSON_NAME:
                        values.put("name", pReader.nextString());
                        break;
                    case JSON_DESCRIPTION:
                        values.put("description", pReader.nextString());
                        break;
                    case JSON_APPROVAL_DATE:
                        values.put("approval_date", pReader.nextString());
                        break;
                    case JSON_COMPANY_ID:
                        values.put("company_id", pReader.nextInt());
                        break;
                    case JSON_CREATED_BY:
                        values.put("created_by", pReader.nextInt());
                        break;
                    case JSON_CLIENT_ACCOUNT_ID:
                        values.put("client_account_id", pReader.nextInt());
                        break;
                    case JSON_IS_MAPPED:
                        // The boolean mapped flag is stored as the text 1 or 0.
                        values.put("is_mapped", (pReader.nextBoolean()) ? "1" : "0");
                        break;
                    case JSON_LOCATION_CODE:
                        values.put("location_code", pReader.nextString());
                        break;
                    case JSON_STATUS:
                        values.put("status", pReader.nextInt());
                        break;
                    case JSON_CREATED:
                        values.put("created", DateTimeUtils.removedTDateTime(pReader.nextString()));
                        break;
                    case JSON_CLIENT_ACCOUNT_CODE:
                        values.put("client_account_code", pReader.nextString());
                        break;
                    case JSON_BRANCH_CLASSIFICATION_CODE:
                        values.put("branch_classification_code", pReader.nextString());
                        break;
                    case JSON_CODE:
                        values.put("code", pReader.nextString());
                        break;
                    case JSON_DELETED:
                        values.put("deleted_status", pReader.nextInt());
                        break;
                    case JSON_UNIQUE_FIELD:
                        values.put("unique_field", pReader.nextString());
                        break;
                    case JSON_MODIFIED:
                        values.put("modified", DateTimeUtils.removedTDateTime(pReader.nextString()));
                        break;
                    case JSON_LOCATION_ID:
                        values.put("location_id", pReader.nextInt());
                        break;
                    case JSON_BRANCH_SOURCE_WAREHOUSE_CODE:
                        values.put("branch_source_warehouse_code", pReader.nextString());
                        break;
                    case JSON_BRANCH_ORDER_DELIVERY_LEAD_TIME:
                        values.put("branch_order_delivery_lead_time", pReader.nextString());
                        break;
                    // Only the first member of the nested object is read. It sets deletedAssigned
                    // only when that member is named deleted and has the value 1, and an empty
                    // object leaves the flag false.
                    case JSON_APP_ASSIGNED_BRANCHES:
                        pReader.beginObject();
                        if(pReader.hasNext()){
                            if(pReader.nextName().equals(JSON_DELETED)){
                                deletedAssigned = (pReader.nextInt() == 1);
                            }
                        }
                        pReader.endObject();
                        break;
                    default:
                        pReader.skipValue();
                        break;
                }
            }
            // Every record must carry a non-null deleted value, because getAsInteger otherwise
            // returns null and unboxing it throws, which ends the download through the exception
            // path. A deleted_status of 0 inserts the row, replacing any row it clashes with on a
            // unique constraint; any other value deletes the branch by online_id.
            if(values.getAsInteger("deleted_status") == 0) {
                mDatabase.insertWithOnConflict("branches", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                String where = "online_id" + "=?";
                String[] args = {values.getAsString("online_id")};
                mDatabase.delete("branches", where, args);
            }

            // Removes the branch when its assignment to the user was deleted.
            if(deletedAssigned) {
                // Runs after the insert, so a branch whose assignment was deleted is removed even
                // when the branch itself is not marked deleted.
                String where = "online_id" + "=?";
                String[] args = {branchId + ""};
                mDatabase.delete("branches", where, args);
            }

            // Every record counts toward progress, whether it was inserted, replaced or deleted.
            mDataCount++;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_branches));

            pReader.endObject();
        }

        pReader.endArray();
    }

    @Override
    public String getName(){
        return SyncDataType.BRANCHES.toString();
    }

}

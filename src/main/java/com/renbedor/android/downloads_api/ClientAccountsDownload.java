/*
 * Downloads client account records from a paged JSON endpoint and applies them to the local
 * client_accounts table inside one database transaction that spans every page. The constructor
 * sets the previous sync time and the stored credentials as request parameters. Each response
 * stream then goes to onDownloadOrUploadComplete, where the top-level fields update the paging
 * counters and parseData upserts or deletes each account as it is read. While pages remain, the
 * next one is requested with a page query and its result is returned as this call's result. The
 * transaction is marked successful only after the last page, so an error on any page rolls back
 * the earlier pages too.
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
import java.nio.charset.StandardCharsets;

public class ClientAccountsDownload extends SyncDownload {
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_DATA = "assigned_accounts";

    private static final String JSON_ID = "id";
    private static final String JSON_CODE = "code";
    private static final String JSON_NAME = "name";
    private static final String JSON_TYPE = "type";
    private static final String JSON_ACCOUNT_GROUP_CODE = "account_group_code";
    private static final String JSON_BRANCH_CLASSIFICATION_CODE = "branch_classification_code";
    private static final String JSON_CREDIT_LIMIT = "credit_limit";
    private static final String JSON_DISCOUNT = "discount";
    private static final String JSON_PAYMENT_TYPE = "payment_type";
    private static final String JSON_TIN_NUMBER = "tin_number";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_CREATED = "created";
    private static final String JSON_MODIFIED = "modified";
    private static final String JSON_ACTIVE = "active";
    private static final String JSON_DELETED = "deleted";
    private static final String JSON_EMAIL_ADDRESS = "email_address";
    private static final String JSON_ACCOUNT_CLASSIFICATION_ID = "id"; // nested object
    private static final String JSON_DESCRIPTION = "description";
    private static final String JSON_NUMBER_OF_DAYS_CREDIT = "number_of_days_credit";
    private static final String JSON_ICS_ACCOUNT = "ics_account";
    private static final String JSON_ACCOUNT_CLASSIFICATION_CODE = "account_classification_code";
    /**
     * Key of a nested object whose "id" getAccountClassificationId reads and stores as
     * account_classification_id.
     */
    private static final String JSON_ACCOUNT_CLASSIFICATION = "AppAccountClassification";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_AREA_DELIVERY_SCHEDULE_ID = "area_delivery_schedule_id";
    private static final String JSON_ACCOUNT_CODE_3 = "account_code_3";
    private static final String JSON_ACCOUNT_CODE_2 = "account_code_2";

    /**
     * Stays zero until a total_page value arrives, so a response without it ends after one page,
     * since 1 < 0 is false.
     */
    private int mPageCount = 0;
    /**
     * Starting at 1 makes the first response open the transaction; it is then overwritten by
     * current_page and post-incremented to choose the next page.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Running record count across all pages, used for progress against mTotalDataCount.
     */
    private int mDataCount = 0;
    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    private String mLastDateTime;
    /**
     * Set from has_error or by a caught exception.
     */
    private boolean localHasError = false;
    /**
     * Server date read from current_server_date; parseData applies the value read before the
     * account array begins, or null if none was read yet.
     */
    private String mLastSyncDateTime;
    /**
     * Makes parseData call setSyncDate once per download, at the first record of the first
     * non-empty array.
     */
    private boolean updatedLastSyncDateTime = false;

    public ClientAccountsDownload(final Context context){
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        mLastDateTime = getLastSyncTime(context);
        // The sync date starts at the previous sync time and changes to the server date only if at
        // least one record arrives.
        setSyncDate(mLastDateTime);

        //Set credentials
        SharedPreferences userPrefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The stored username and password are decrypted with AesHelper before being sent.
        setParam("username", AesHelper.decrypt(userPrefs.getString("username", null)));
        setParam("password",AesHelper.decrypt(userPrefs.getString("password", null)));

        //Set companyId
        setParam("company_id",userPrefs.getString("company_id", null));

        // The same time is used as the initial sync date.
        setParam("last_download_date_time",mLastDateTime);
    }

    @Override
    public String getUrl(){
        return "https://api.sync-server.example/api/DownloadClientAccounts/download3";
    }

    @Override
    public String getName() {
        return SyncDataType.CLIENT_ACCOUNTS.toString();
    }

    @SuppressWarnings("DuplicateBranchesInSwitch")
    @Override
    public boolean onDownloadOrUploadComplete(InputStream iStream) {
        // A null stream ends any open transaction without marking it successful, which discards
        // rows written from earlier pages.
        if(iStream == null){
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }

        // Only the first page begins the transaction; later pages write into it, so all pages
        // commit or roll back together.
        if(mCurrentPage == 1){
            mDatabase.beginTransaction();
        }

        try{
            JsonReader reader = new JsonReader(new InputStreamReader(iStream, StandardCharsets.UTF_8));
            reader.beginObject();
            while(reader.hasNext()){
                String name = reader.nextName();
                // Null values are skipped so the typed next* calls below never meet a null token.
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }
                switch (name){
                    case JSON_HAS_ERROR:
                        // The assignment records the flag, and a true value stops parsing at once;
                        // the transaction ends uncommitted and the remaining keys are never read.
                        if(localHasError = reader.nextBoolean()){
                            if(mDatabase.inTransaction()) mDatabase.endTransaction();
                            return false;
                        }
                        break;
                    case JSON_CURRENT_PAGE: mCurrentPage = reader.nextInt(); break;
                    case JSON_TOTAL_PAGE: mPageCount = reader.nextInt(); break;
                    case JSON_TOTAL_DATA_COUNT: mTotalDataCount = reader.nextInt(); break;
                    case JSON_DATA: parseData(reader); break;
                    case JSON_SERVER_DATE: mLastSyncDateTime = reader.nextString(); break;
                    default: reader.skipValue(); break;
                }
            }
            reader.endObject();
            reader.close();
            iStream.close();

            if(!localHasError){
                // Post-increment compares first. With current_page 2 and total_page 3, 2 < 3
                // holds, mCurrentPage becomes 3, and "?page=3" is requested. On page 3, 3 < 3
                // fails and the transaction commits.
                if(mCurrentPage++ < mPageCount){
                    String newUrl = this.getUrl() + "?page=" + mCurrentPage;
                    return startDownloadOrUpload(newUrl);
                }else{
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    return true;
                }
            }
            mDatabase.endTransaction();
            return false;
        }catch(Exception e){
            // Any parse or database failure rolls back the transaction, keeps the exception text
            // through setMessage, and reports failure.
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            localHasError = true;
            return false;
        }
    }
    /**
     * Reads the account array one object at a time and maps JSON keys to client_accounts columns:
     * id becomes online_id, deleted becomes deleted_status, and the nested classification object
     * becomes its id. Each row is written as soon as its object closes.
     */
    private void parseData(JsonReader reader) throws Exception {
        ContentValues cv;
        reader.beginArray();
        while(reader.hasNext()){
            // This runs inside the loop, so an empty array leaves the sync date unchanged.
            if(!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            cv = new ContentValues();
            reader.beginObject();
            while(reader.hasNext()){
                String name = reader.nextName();
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }
                switch(name){
                    case JSON_ID: cv.put("online_id", reader.nextInt());break;
                    // The helper consumes the whole nested object and returns its id.
                    case JSON_ACCOUNT_CLASSIFICATION: cv.put("account_classification_id", getAccountClassificationId(reader));break;
                    case JSON_CODE: cv.put("code", reader.nextString());break;
                    case JSON_NAME: cv.put("name", reader.nextString());break;
                    case JSON_TYPE: cv.put("type", reader.nextInt());break;
                    case JSON_ACCOUNT_GROUP_CODE: cv.put("account_group_code", reader.nextString());break;
                    case JSON_BRANCH_CLASSIFICATION_CODE: cv.put("branch_classification_code", reader.nextString());break;
                    case JSON_CREDIT_LIMIT: cv.put("credit_limit", reader.nextDouble());break;
                    case JSON_DISCOUNT: cv.put("discount", reader.nextString());break;
                    case JSON_PAYMENT_TYPE: cv.put("payment_type", reader.nextString());break;
                    case JSON_TIN_NUMBER: cv.put("tin_number", reader.nextString());break;
                    case JSON_COMPANY_ID: cv.put("company_id", reader.nextString());break;
                    // Both timestamps pass through DateTimeUtils.removedTDateTime before they are
                    // stored.
                    case JSON_CREATED: cv.put("created", DateTimeUtils.removedTDateTime(reader.nextString())); break;
                    case JSON_MODIFIED: cv.put("modified", DateTimeUtils.removedTDateTime(reader.nextString()));break;
                    case JSON_ACTIVE: cv.put("active", reader.nextInt());break;
                    case JSON_DELETED: cv.put("deleted_status", reader.nextInt()); break;
                    case JSON_EMAIL_ADDRESS: cv.put("email_address", reader.nextString());break;
                    case JSON_DESCRIPTION: cv.put("description", reader.nextString());break;
                    case JSON_NUMBER_OF_DAYS_CREDIT: cv.put("number_of_days_credit", reader.nextInt());break;
                    case JSON_ICS_ACCOUNT: cv.put("ics_account", reader.nextInt());break;
                    case JSON_ACCOUNT_CLASSIFICATION_CODE: cv.put("account_classification_code", reader.nextString());break;
                    // Here the column name is the same constant as the JSON key.
                    case JSON_AREA_DELIVERY_SCHEDULE_ID: cv.put(JSON_AREA_DELIVERY_SCHEDULE_ID, reader.nextInt());break;
                    case JSON_ACCOUNT_CODE_2: cv.put("account_code_2", reader.nextString());break;
                    case JSON_ACCOUNT_CODE_3: cv.put("account_code_3", reader.nextString());break;
                    default: reader.skipValue();break;
                }
            }
            reader.endObject();

            // A record without deleted or active is neither stored nor removed. Only records that
            // are active and not deleted are kept, replacing any conflicting row. Every other
            // record is removed by online_id.
            if(cv.getAsInteger("deleted_status") == null || cv.getAsInteger("active") == null){
                // nothing to store or delete
            }else if(cv.getAsInteger("deleted_status") == 0 && cv.getAsInteger("active") == 1){
                mDatabase.insertWithOnConflict("client_accounts", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }else{
                // For example, deleted 0 with active 0, or deleted 1 with active 1, reaches this
                // branch.
                mDatabase.delete("client_accounts", "online_id=?", new String[]{cv.getAsString("online_id")});
            }
            // A broadcast goes out for every record, including those neither stored nor removed.
            // mDataCount keeps rising across pages toward total_data_count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_accounts));
        }
        reader.endArray();
    }

    /**
     * Returns 0 when the object has no non-null "id". Every other key in the object is skipped.
     */
    private int getAccountClassificationId(JsonReader reader) throws IOException {
        int accountClassificationId = 0;
        reader.beginObject();

        while (reader.hasNext()) {
            String accClasName = reader.nextName();

            if (reader.peek() == JsonToken.NULL){
                reader.skipValue();
                continue;
            }

            if ("id".equals(accClasName)){
                accountClassificationId = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        return accountClassificationId;
    }

}

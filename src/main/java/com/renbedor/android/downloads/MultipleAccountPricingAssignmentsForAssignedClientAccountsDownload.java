/*
 * Downloads pricing assignments for assigned client accounts in pages and merges them into the
 * multiple_account_pricing_assignments table, upserting each record or deleting it by id when it
 * is marked deleted. The constructor sends the stored last sync time and the login details.
 * onDownloadOrUploadComplete handles each page's reply, updates the paging counters and passes the
 * pricing_assignments array to parseData. It then either requests the next page or commits. A
 * single transaction covers every page, so the table changes only when the last page has been
 * processed without error.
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
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class MultipleAccountPricingAssignmentsForAssignedClientAccountsDownload extends SyncDownload {

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_DATA = "pricing_assignments";
    private static final String JSON_SERVER_DATE = "current_server_date";

    private static final String JSON_DATA_PRICING_ASSIGNMENT = "MultipleAccountPricingAssignment";
    private static final String JSON_DATA_ONLINE_ID = "id";
    private static final String JSON_DATA_SCHEME_ID = "pricing_scheme_id";
    private static final String JSON_DATA_ACCOUNT_CODE = "account_code";
    private static final String JSON_DATA_BRANCH_CODE = "branch_code";
    private static final String JSON_DATA_DELETED_STATUS = "deleted_status";

    /**
     * mCurrentPage begins at 1 and is overwritten by a reply's current_page. mPageCount remains 0
     * without total_page, in which case paging stops after the first reply.
     */
    private int mPageCount = 0, mCurrentPage = 1;
    private int mTotalDataCount = 0, mDataCount = 0;

    /**
     * Set once and never cleared, so the sync date is replaced at most once per download, on the
     * first record of any page.
     */
    private boolean updatedLastSyncDateTime = false;

    private Context mContext;
    private SQLiteDatabase mDatabase;
    private String mLastSyncDateTime;

    public MultipleAccountPricingAssignmentsForAssignedClientAccountsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        String lastSyncDateTime = getLastSyncTime(mContext);
        // The stored last sync time stays as the sync date unless a record arrives, so an empty
        // download leaves it as it was.
        setSyncDate(lastSyncDateTime);
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor",Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDateTime);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // If a page's reply is missing, the transaction opened on page 1 ends uncommitted, and
        // records applied from earlier pages are discarded.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }
        // Only page 1 starts the transaction. Subsequent calls see mCurrentPage of 2 or more and
        // write into the one already open.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        boolean hasError = false;
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            jsonReader.beginObject();

            while (jsonReader.hasNext()) {
                // Once has_error is true, the rest of the reply is skipped, and the transaction is
                // ended without success below.
                if (hasError) {
                    jsonReader.skipValue();
                    continue;
                }

                String name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_HAS_ERROR:
                        hasError = jsonReader.nextBoolean();
                        break;
                    case JSON_CURRENT_PAGE:
                        // The server-reported page number drives which page is requested next.
                        mCurrentPage = jsonReader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = jsonReader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = jsonReader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = jsonReader.nextString();
                        break;
                    case JSON_DATA:
                        parseData(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }

            }

            jsonReader.endObject();
            jsonReader.close();
            inputStream.close();
            if (!hasError) {
                // Post-increment compares the page just received with total_page. With total_page
                // 2, the reply for page 1 gives 1 < 2, so "?page=2" is fetched and its result
                // returned. The reply for page 2 gives 2 < 2, which is false, and the transaction
                // is committed.
                if (mCurrentPage++ < mPageCount) {
                    //has more pages;
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                }else{
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                mDatabase.endTransaction();
            }
        }catch (Exception e){
            // A failure on any page rolls back every page applied so far and reports the exception
            // message.
            if (mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return !hasError;
    }

    private void parseData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();

        while (jsonReader.hasNext()){
            if (!updatedLastSyncDateTime){
                // Uses the current_server_date read so far in this reply. It takes effect only if
                // that field precedes pricing_assignments in the JSON.
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            jsonReader.beginObject();

            ContentValues values = new ContentValues();
            // Starts false for every record. Only deleted_status equal to 1 marks it for deletion.
            boolean deleted = false;
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_DATA_DELETED_STATUS:
                        int deletedStatus = jsonReader.nextInt();
                        if (deletedStatus == 1) {
                            deleted = true;
                        } else {
                            deleted = false;
                        }
                        break;
                    case JSON_DATA_ONLINE_ID:
                        values.put("id", jsonReader.nextInt());
                        break;
                    case JSON_DATA_ACCOUNT_CODE:
                        values.put("account_code", jsonReader.nextString());
                        break;
                    case JSON_DATA_BRANCH_CODE:
                        String branch_code = jsonReader.nextString();
                        // "NA" is normalised to an empty branch code.
                        if (branch_code.equals("NA")) {
                            branch_code = "";
                        }
                        values.put("branch_code", branch_code);
                        break;
                    case JSON_DATA_SCHEME_ID:
                        values.put("pricing_scheme_id", jsonReader.nextInt());
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }

            }
            // The whole object is read before acting, so field order does not matter.
            // CONFLICT_REPLACE turns an insert that clashes on a unique key into an overwrite.
            if (!deleted) {
                mDatabase.insertWithOnConflict("multiple_account_pricing_assignments",
                        null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                mDatabase.delete("multiple_account_pricing_assignments", "id = ?", new String[]{values.getAsString("id")});
            }
            // Deletions are counted as progress as well, against total_data_count.
            mDataCount = mDataCount + 1;
            String message = "Downloading Multiple Account Pricing Assignment For Assigned Client Accounts";

            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, message);
            jsonReader.endObject();
        }
        jsonReader.endArray();
    }

    @Override
    public String getUrl() {
        return "https://api.fielddata.example/api/DownloadMultipleAccountPricingAssignmentForAssignedClientAccounts/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.MULTIPLE_ACCOUNT_PRICING_ASSIGNMENT_FOR_ASSIGNED_CLIENT_ACCOUNTS.toString();
    }
}

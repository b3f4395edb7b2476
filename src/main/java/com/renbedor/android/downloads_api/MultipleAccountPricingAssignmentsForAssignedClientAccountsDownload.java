/*
 * Downloads pricing assignments for assigned client accounts page by page and applies them to the
 * same multiple_account_pricing_assignments table as incremental inserts and deletes. The
 * constructor sends the stored last sync time as the download date and also uses it as the initial
 * sync date. Each response passes through onDownloadOrUploadComplete: the first page opens a
 * transaction, parseData writes one row per record, and while more pages remain the method
 * requests the next page and returns that request's result. The transaction is committed only
 * after the last page parses without error, so a failure on any page discards every page's
 * changes.
 */
package com.renbedor.android.downloads_api;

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
    //result status
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_SERVER_DATE = "current_server_date";

    private static final String JSON_DATA = "pricing_assignments";
    private static final String JSON_DATA_PRICING_ASSIGNMENT = "AppMultipleAccountPricingAssignments";
    private static final String JSON_DATA_ONLINE_ID = "id";
    private static final String JSON_DATA_DELETED = "deleted";
    private static final String JSON_DATA_SCHEME_ID = "pricing_scheme_id";
    private static final String JSON_DATA_ACCOUNT_CODE = "account_code";
    private static final String JSON_DATA_BRANCH_CODE = "branch_code";

    private static final String NA = "NA";

    private SQLiteDatabase mDatabase;

    private Context mContext;

    /**
     * Total pages from the server; stays 0 if total_page is absent, so no further page is
     * requested.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1 so the first response opens the transaction, then follows the server's
     * current_page and is advanced for the next request.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Server date from the current response, copied into the sync date when the first record is
     * parsed.
     */
    private String mLastSyncDateTime;
    /**
     * Records handled across all pages, used as the progress numerator.
     */
    private int mDataCount = 0;
    /**
     * Ensures the server date replaces the sync date at most once per instance.
     */
    private boolean updatedLastSyncDateTime = false;

    public MultipleAccountPricingAssignmentsForAssignedClientAccountsDownload(Context context) {
        super();
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String lastSyncTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncTime);
        SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(pref.getString("username", null)));
        setParam("password", AesHelper.decrypt(pref.getString("password", null)));
        setParam("company_id", pref.getString("company_id", null));
        setParam("last_download_date_time", lastSyncTime);
    }

    @Override
    public String getUrl() {
        return "https://api.salesync.example/api/DownloadMultipleAccountPricingAssignmentForAssignedClientAccounts/download";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputstream) {
        // A null stream on any page ends the transaction opened by the first page without success,
        // rolling back earlier pages too.
        if (inputstream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }
        // Later pages arrive with mCurrentPage already advanced past 1, so they reuse the
        // transaction opened here.
        if(mCurrentPage==1){
            mDatabase.beginTransaction();
        }
        JsonReader reader = null;
        boolean hasError = false;
        try {
            reader = new JsonReader(new InputStreamReader(inputstream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                // After has_error reads true, remaining keys are skipped rather than parsed.
                if(hasError){
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();
                if(reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                // No message key is handled here, so a server message falls to the default and is
                // skipped; only an exception sets a message.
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
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_DATA:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            reader.close();
            inputstream.close();
            if (!hasError) {
                // start the download request again if there is still pending data to download
                if(mCurrentPage++ < mPageCount) {
                    String url = getUrl() + "?page=" + mCurrentPage;
                    // Returns before committing, leaving the transaction open for the next page's
                    // response.
                    return startDownloadOrUpload(url);
                }
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
            } else {
                // Ending without setTransactionSuccessful rolls back every write from all pages.
                mDatabase.endTransaction();
            }
        } catch (Exception e) {
            // A parse or database exception on any page ends the shared transaction, so no partial
            // download is kept.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !hasError;
    }

    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while(reader.hasNext()) {
            // The sync date uses whatever server date has been read so far, so current_server_date
            // must precede pricing_assignments to apply on the first page; with an empty array the
            // stored value remains.
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            while(reader.hasNext()) {
                String name = reader.nextName();
                // Only the AppMultipleAccountPricingAssignments member of each element is read;
                // any sibling member is skipped.
                if(name.equals(JSON_DATA_PRICING_ASSIGNMENT)) {
                    reader.beginObject();
                    ContentValues values = new ContentValues();
                    boolean deleted = false;
                    while (reader.hasNext()){
                        name = reader.nextName();
                        if(reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                            continue;
                        }
                        switch(name) {
                            case JSON_DATA_ONLINE_ID:
                                // The id is read as an integer; a value that cannot be read as one
                                // throws and fails the whole download through the catch block.
                                int online_id = reader.nextInt();
                                values.put("id", online_id);
                                break;
                            case JSON_DATA_BRANCH_CODE:
                                String branch_code = reader.nextString();
                                // The literal NA is stored as an empty branch code; any other code
                                // is kept unchanged.
                                branch_code = branch_code.equals(NA) ? "" : branch_code;
                                values.put("branch_code", branch_code);
                                break;
                            case JSON_DATA_SCHEME_ID:
                                // The scheme id is also read as an integer, with the same failure
                                // on an unreadable value.
                                int scheme_id = reader.nextInt();
                                values.put("pricing_scheme_id", scheme_id);
                                break;
                            case JSON_DATA_DELETED:
                                // Only the integer 1 marks a record as deleted; 0 or an absent
                                // field means insert or replace.
                                deleted = (reader.nextInt() == 1);
                                break;
                            case JSON_DATA_ACCOUNT_CODE:
                                String account_code = reader.nextString();
                                values.put("account_code", account_code);
                                break;
                            default:
                                reader.skipValue();
                                break;
                        }
                    }
                    if(!deleted) {
                        // CONFLICT_REPLACE lets a record changed on the server overwrite the
                        // existing local row instead of failing.
                        mDatabase.insertWithOnConflict("multiple_account_pricing_assignments", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    } else {
                        String[] whereArgs = new String[1];
                        // The id was stored as an Integer; getAsString gives its decimal text for
                        // the where argument, so 42 matches id = '42'.
                        whereArgs[0] = values.getAsString("id");
                        mDatabase.delete("multiple_account_pricing_assignments", "id = ?", whereArgs);
                    }
                    String progressMsg = "Downloading Multiple Account Pricing Assignment For Assigned Client Accounts";
                    // One broadcast per record, inserted or deleted, against the server's
                    // total_data_count.
                    sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, progressMsg);
                    reader.endObject();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        reader.endArray();
    }

    @Override
    public String getName() {
        return SyncDataType.MULTIPLE_ACCOUNT_PRICING_ASSIGNMENT_FOR_ASSIGNED_CLIENT_ACCOUNTS.toString();
    }
}

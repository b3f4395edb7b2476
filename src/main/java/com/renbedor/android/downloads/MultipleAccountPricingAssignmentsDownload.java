/*
 * Downloads pricing assignments page by page and applies them as incremental changes to the
 * multiple_account_pricing_assignments table. The constructor sends the stored last sync time with
 * the login details. Each page's reply goes through onDownloadOrUploadComplete, which reads the
 * paging fields and hands the pricing_assignments array to parseData, where each record is
 * upserted or, when flagged deleted, removed by id. One transaction spans all pages: it opens on
 * page 1, stays open while the next page is requested, and is committed after the last page, so a
 * failure on any page discards the changes of every page.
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

public class MultipleAccountPricingAssignmentsDownload extends SyncDownload {

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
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
     * mCurrentPage starts at 1 and is replaced by current_page whenever a reply carries it. If
     * total_page is absent, mPageCount stays 0 and the first page is also the last.
     */
    private int mPageCount = 0, mCurrentPage = 1;
    private int mTotalDataCount = 0, mDataCount = 0;
    /**
     * Never reset, so only the first record of the whole download, across all pages, replaces the
     * sync date.
     */
    private boolean updatedLastSyncDateTime = false;
    private String mLastSyncDateTime;

    private Context mContext;
    private SQLiteDatabase mDatabase;

    public MultipleAccountPricingAssignmentsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        String lastSyncDateTime = getLastSyncTime(mContext);
        // Until a record arrives, the sync date stays the stored last sync time, so a download
        // with no records leaves it unchanged.
        setSyncDate(lastSyncDateTime);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)));
        setParam("company_id", sharedPreferences.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDateTime);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A missing reply on a later page ends the shared transaction without success, which
        // discards the records applied from earlier pages too.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }
        // Later pages arrive with mCurrentPage already advanced past 1, so they join the
        // transaction opened here instead of starting a new one.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        boolean hasError = false;
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            jsonReader.beginObject();

            while (jsonReader.hasNext()) {
                // After has_error reads true, the remaining members are skipped. Records applied
                // earlier are dropped when the transaction ends unsuccessfully below.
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
                // The page just read is compared, then advanced. With total_page 3, the reply for
                // page 1 gives 1 < 3, so "?page=2" is requested and its result returned. The reply
                // for page 3 gives 3 < 3, which is false, so the transaction is committed.
                if (mCurrentPage++ < mPageCount) {
                    //has more pages;
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                mDatabase.endTransaction();
            }
        } catch (Exception e) {
            // Any exception ends the transaction uncommitted, so no page's changes are kept, and
            // the message is reported.
            if (mDatabase.inTransaction()) {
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
        while (jsonReader.hasNext()) {
            // Takes whatever current_server_date has been read so far. For this reply's value to
            // be used, that field must come before pricing_assignments in the JSON.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            jsonReader.beginObject();

            ContentValues values = new ContentValues();
            // Reset for each record. Only a deleted_status of exactly 1 deletes; any other value,
            // or none, keeps the record.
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
                        // A branch code of "NA" is stored as an empty string.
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
            // The action runs only after the whole object has been read, so id may follow
            // deleted_status. CONFLICT_REPLACE overwrites a row that clashes on a unique key
            // instead of failing.
            if (!deleted) {
                mDatabase.insertWithOnConflict("multiple_account_pricing_assignments",
                        null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                mDatabase.delete("multiple_account_pricing_assignments", "id = ?",
                        new String[]{values.getAsString("id")});
            }
            // Deleted records count toward progress too, measured against total_data_count.
            mDataCount = mDataCount + 1;
            String message = "Downloading Multiple Account Pricing Assignment";

            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, message);
            jsonReader.endObject();
        }

        jsonReader.endArray();
    }

    @Override
    public String getUrl() {
        return "https://api.fielddata.example/api/DownloadMultipleAccountPricingAssignment/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.MULTIPLE_ACCOUNT_PRICING_ASSIGNMENT.toString();
    }
}

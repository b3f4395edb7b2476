/*
 * Downloads scheduled branch records page by page and mirrors them into the local
 * scheduled_branches table. The constructor puts the last sync time and the stored credentials
 * into request parameters and compiles one reusable insert statement. Each page response then
 * arrives in onDownloadOrUploadComplete, which reads the page header fields and passes the record
 * array to parseData. All pages are written inside one transaction, so rows become permanent only
 * after the last page parses without error. A has_error response, a null stream or an exception
 * rolls back the earlier pages too.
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

public class ScheduledPotentialDownload extends SyncDownload {

    private final String TAG = getClass().getSimpleName();

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "scheduled_branches";
    private static final String JSON_ID = "id";
    private static final String JSON_SCHEDULE_ID = "schedule_id";
    private static final String JSON_SCHEDULE_REFERENCE_ID = "schedule_reference_id";
    private static final String JSON_TAB_USER_ID = "tab_user_id";
    private static final String JSON_REQUESTED_BY = "requested_by";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_BRANCH_NAME = "branch_name";
    private static final String JSON_BRANCH_ID = "branch_id";
    private static final String JSON_SCHEDULED_DATE = "scheduled_date";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_APPROVED = "approved";
    private static final String JSON_APPROVED_BY = "approved_by";
    private static final String JSON_CREATED_BY = "created_by";
    private static final String JSON_SO_GEN_VISIT = "so_gen_visit";
    private static final String JSON_REPEAT = "repeat";
    private static final String JSON_REPEAT_UNTIL = "repeat_until";
    private static final String JSON_TIME = "time";
    private static final String JSON_DELETED_STATUS = "deleted_status";
    private static final String JSON_CREATED = "created";
    private static final String JSON_MODIFIED = "modified";
    private static final String JSON_SEQUENCE = "sequence_no";
    private static final String JSON_SALES_TARGET = "sales_target";


    /**
     * Writable handle shared by every page; the transaction begun on page one stays open on it
     * until the last page commits or a failure ends it.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Compiled once in the constructor and reused for every record across all pages; every path
     * that ends the download closes it, but it stays open while further pages are requested.
     */
    private SQLiteStatement mInsertStatement;
    private Context mContext;

    /**
     * Last page number, taken from total_page; it stays 0 if that field is absent or null, which
     * makes the first page also the final one.
     */
    private int mPageCount = 0;
    /**
     * Page number of the response being handled; it is overwritten from current_page, then
     * incremented to choose the next page, and its starting value of 1 marks the first callback.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Running count of records handled across all pages, reported against mTotalDataCount in
     * progress broadcasts.
     */
    private int mDataCount = 0;
    /**
     * Server time from current_server_date, saved as the new sync date once records arrive.
     */
    private String mLastSyncDateTime;
    /**
     * Makes the sync date update happen once for the whole download, not once per page or per
     * record.
     */
    private boolean updatedLastSyncDateTime = false;


    public ScheduledPotentialDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        mContext = context;
        // The saved last sync time is set as the current sync date and also sent as
        // last_download_date_time.
        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);

        SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The stored credentials are decrypted before they are sent, while the company id is sent
        // as stored.
        setParam("user_name", AesHelper.decrypt(sp.getString("username", null)));
        setParam("password", AesHelper.decrypt(sp.getString("password", null)));
        setParam("company_id", sp.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDateTime);

        // One compiled statement serves every record, and its 22 placeholders follow the column
        // order in getInsertQuery.
        mInsertStatement = mDatabase.compileStatement(getInsertQuery());
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        // Ending the open transaction without marking it successful discards everything written by
        // earlier pages.
        if (stream == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            mInsertStatement.close();
            return false;
        }

        // All pages are written inside one transaction opened on the first page
        if (mCurrentPage == 1)
            mDatabase.beginTransaction();

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));

            reader.beginObject();
            // Once has_error is true, every later value in the object is skipped; values read
            // before it, including any data array already parsed, are undone by the rollback
            // below.
            boolean hasError = false;

            while (reader.hasNext()) {
                if (hasError) {
                    reader.skipValue();
                } else {
                    String name = reader.nextName();
                    // Unknown names keep -1 and fall through to the default case, which skips
                    // their values.
                    int idx = -1;

                    // A null value is skipped, so the matching counter keeps its previous value.
                    if (reader.peek() == JsonToken.NULL)
                        reader.skipValue();
                    else {
                        switch (name) {
                            case JSON_HAS_ERROR:
                                idx = 0;
                                break;
                            case JSON_CURRENT_PAGE:
                                idx = 1;
                                break;
                            case JSON_TOTAL_PAGE:
                                idx = 2;
                                break;
                            case JSON_TOTAL_DATA_COUNT:
                                idx = 3;
                                break;
                            case JSON_SERVER_DATE:
                                idx = 4;
                                break;
                            case JSON_DATA:
                                idx = 5;
                                break;
                        }

                        switch (idx) {
                            case 0:
                                hasError = reader.nextBoolean();
                                break;
                            case 1:
                                mCurrentPage = reader.nextInt();
                                break;
                            case 2:
                                mPageCount = reader.nextInt();
                                break;
                            case 3:
                                mTotalDataCount = reader.nextInt();
                                break;
                            case 4:
                                mLastSyncDateTime = reader.nextString();
                                break;
                            case 5:
                                parseData(reader);
                                break;
                            default:
                                reader.skipValue();
                                break;
                        }
                    }
                }
            }

            reader.endObject();
            reader.close();
            stream.close();

            if (!hasError) {
                // The post-increment compares the page just handled before advancing: with
                // total_page 3, page 1 gives 1 < 3 and requests page 2, while page 3 gives 3 < 3,
                // which is false, so the transaction commits.
                if (mCurrentPage++ < mPageCount) {
                    // Each later page goes to the same address with only the page number appended.
                    String url = getUrl() + "?page=" + mCurrentPage;
                    return startDownloadOrUpload(url);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // Ending without setTransactionSuccessful rolls back every page written during
                // this download.
                mDatabase.endTransaction();
            }

            // Reached only after a commit or a rollback, so closing here cannot affect a pending
            // page.
            mInsertStatement.close();
            return !hasError;
        } catch (Exception e) {
            // Any parsing or database error is reported through setMessage and rolls back all
            // pages.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            mInsertStatement.close();

            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the record array and binds each field to its position in the insert statement. Each
     * record is then inserted or deleted by its online id, and a progress broadcast follows every
     * record.
     */
    private void parseData(JsonReader j) throws Exception {
        j.beginArray();
        while (j.hasNext()) {
            // The sync date comes from mLastSyncDateTime, so it holds the server date only if
            // current_server_date came before scheduled_branches in the response; an empty array
            // leaves the sync date unchanged.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            j.beginObject();
            // Both are reset for each record, so a record without deleted_status counts as active
            // and one without id uses 0.
            int status = 0;
            int onlineId = 0;
            while (j.hasNext()) {
                String name = j.nextName();

                // A null or missing field is never bound, and bindings are cleared after each
                // record, so its column is written as SQL NULL instead of keeping the previous
                // record's value.
                if (j.peek() == JsonToken.NULL) {
                    j.skipValue();
                } else {
                    JsonToken jsonToken = j.peek();

                    switch (name) {
                        case JSON_ID:
                            onlineId = j.nextInt();
                            // Bind indexes follow the column order in getInsertQuery, from 1 for
                            // online_id to 22 for sales_target, so adding a column means changing
                            // both places together.
                            mInsertStatement.bindLong(1, onlineId);
                            break;
                        case JSON_SCHEDULE_ID:
                            mInsertStatement.bindString(2, j.nextString());
                            break;
                        case JSON_SCHEDULE_REFERENCE_ID:
                            mInsertStatement.bindString(3, j.nextString());
                            break;
                        case JSON_TAB_USER_ID:
                            mInsertStatement.bindLong(4, j.nextInt());
                            break;
                        case JSON_REQUESTED_BY:
                            mInsertStatement.bindLong(5, j.nextInt());
                            break;
                        case JSON_BRANCH_CODE:
                            mInsertStatement.bindString(6, j.nextString());
                            break;
                        case JSON_BRANCH_NAME:
                            mInsertStatement.bindString(7, j.nextString());
                            break;
                        case JSON_BRANCH_ID:
                            mInsertStatement.bindLong(8, j.nextInt());
                            break;
                        case JSON_SCHEDULED_DATE:
                            // Each date and time field passes through its own DateTimeUtils helper
                            // before binding.
                            mInsertStatement.bindString(9, DateTimeUtils.removedTDateTimeGetYmd(j.nextString()));
                            break;
                        case JSON_COMPANY_ID:
                            mInsertStatement.bindString(10, j.nextString());
                            break;
                        case JSON_APPROVED:
                            mInsertStatement.bindLong(11, j.nextInt());
                            break;
                        case JSON_APPROVED_BY:
                            mInsertStatement.bindLong(12, j.nextInt());
                            break;
                        case JSON_CREATED_BY:
                            mInsertStatement.bindLong(13, j.nextInt());
                            break;
                        case JSON_SO_GEN_VISIT:
                            mInsertStatement.bindLong(14, j.nextInt());
                            break;
                        case JSON_REPEAT:
                            mInsertStatement.bindLong(15, j.nextInt());
                            break;
                        case JSON_REPEAT_UNTIL:
                            if (j.peek() != JsonToken.NULL)
                                mInsertStatement.bindString(16, j.nextString());
                            else
                                j.skipValue();
                            break;
                        case JSON_TIME:
                            if (j.peek() != JsonToken.NULL)
                                mInsertStatement.bindString(17, DateTimeUtils.removedTDateTimeGetHms(j.nextString()));
                            else
                                j.skipValue();
                            break;
                        case JSON_DELETED_STATUS:
                            status = j.nextInt();
                            mInsertStatement.bindLong(18, status);
                            break;
                        case JSON_CREATED:
                            mInsertStatement.bindString(19, DateTimeUtils.removedTDateTime(j.nextString()));
                            break;
                        case JSON_MODIFIED:
                            mInsertStatement.bindString(20, DateTimeUtils.removedTDateTime(j.nextString()));
                            break;
                        case JSON_SEQUENCE:
                            mInsertStatement.bindLong(21, j.nextInt());
                            break;
                        case JSON_SALES_TARGET:
                            if (jsonToken != JsonToken.NULL)
                                mInsertStatement.bindDouble(22, j.nextDouble());
                            else
                                j.skipValue();
                            break;
                        default:
                            j.skipValue();
                            break;
                    }
                }
            }

            // A non-zero deleted status removes the local row instead of saving it
            if (status == 0) {
                // INSERT OR REPLACE overwrites any existing row that conflicts on a unique key, so
                // downloading a record again updates it instead of failing.
                mInsertStatement.execute();
                mInsertStatement.clearBindings();
            } else {
                // The delete uses the server id directly, and clearing the bindings discards the
                // partly bound insert.
                mDatabase.delete("scheduled_branches", "online_id=?", new String[]{String.valueOf(onlineId)});
                mInsertStatement.clearBindings();
            }

            // Progress counts across pages: the 60th record of a 120-record download reports 60 of
            // 120, whichever page it came on.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_sched_branches));
            j.endObject();
        }
        j.endArray();
    }

    @Override
    public String getUrl() {
        // The paging code appends ?page=N to this address for every page after the first.
        return "https://api.sync-host.example/api/DownloadScheduledBranches/download_potential_old";
    }

    @Override
    public String getName() {
        return SyncDataType.SCHEDULED_POTENTIAL_BRANCHES.toString();
    }

    /**
     * The column order here sets placeholder positions 1 to 22 used by parseData, with one
     * placeholder per column.
     */
    private String getInsertQuery() {
        return  "INSERT OR REPLACE INTO scheduled_branches(" +
                "online_id, " +
                "schedule_id, " +
                "schedule_reference_id, " +
                "tab_user_id, " +
                "requested_by, " +
                "branch_code, " +
                "branch_name, " +
                "branch_id, " +
                "scheduled_date, " +
                "company_id, " +
                "approved, " +
                "approved_by, " +
                "created_by, " +
                "so_gen_visit, " +
                "repeat, " +
                "repeat_until, " +
                "time, " +
                "deleted_status, " +
                "created, " +
                "modified, " +
                "sequence_no, " +
                "sales_target)  VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

}

/*
 * Downloads deal-to-user assignments page by page and mirrors them into the local deals_users
 * table. The constructor turns the stored credentials, company and last sync time into request
 * parameters and compiles one reusable insert statement. onDownloadOrUploadComplete handles each
 * response page. It reads the paging header fields, hands the download_data array to parseData,
 * and then either requests the next page or finishes. All pages share one database transaction: it
 * opens on the first page and is committed only after the last page parses without error. Any
 * failure ends it uncommitted and closes the statement.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class DealsUsersDownload extends SyncDownload {

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "download_data";

    private static final String JSON_DEALS_USER = "DealsUser";
    private static final String JSON_ID = "id";
    private static final String JSON_DEAL_ID = "deal_id";
    private static final String JSON_USER_ID = "user_id";
    private static final String JSON_DELETED_STATUS = "deleted_status";
    private static final String JSON_MESSAGE = "message";

    /**
     * Where a uniqueness constraint on deals_users is hit, INSERT OR REPLACE replaces the existing
     * row, so downloading the same record again updates it instead of failing.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO deals_users(online_id,deal_online_id,user_online_id) VALUES (?, ?, ?)";

    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Compiled once and reused for every record across all pages. Every finishing path closes it,
     * so one object serves a single download run.
     */
    private final SQLiteStatement mStatement;
    private int mPageCount = 0;
    /**
     * Starts at 1 and is then overwritten by the server's current_page. A value of 1 on entry is
     * what opens the transaction.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Makes parseData move the sync date forward at most once per run, and only when a page
     * actually contains a record.
     */
    private boolean updatedLastSyncDateTime = false;
    private String mLastSyncDateTime;


    @Override
    public String getUrl() {
        return "https://api.fieldsales.example/api/DownloadOldDeals/downloadDealUsers";
    }
    @Override
    public String getName() {
        return SyncDataType.DEALS_USERS.toString();
    }

    public DealsUsersDownload(Context context) {
        super();
        mContext = context;
        RenbedorDatabase database = RenbedorDatabase.getInstance(mContext);
        mDatabase = database.getWritableDatabase();


        SharedPreferences preferences = mContext.getSharedPreferences(
                "renbedor", Context.MODE_PRIVATE);
        // The stored time serves as both the fallback sync date and the last_download_date_time
        // parameter, so a run with no records leaves the sync date unchanged.
        String syncDate = getLastSyncTime(mContext);
        setSyncDate(syncDate);
        // Stored credentials are decrypted just before they are set as request parameters.
        setParam("username", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        setParam("last_download_date_time", syncDate);

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {

        // A null stream counts as failure. Any transaction opened by earlier pages is ended
        // without being marked successful, which discards their rows.
        if (null == inputStream) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            return false;
        }

        // Only the first page opens the transaction. Later pages write into the same one because
        // mCurrentPage has already moved past 1.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        boolean hasError = false;
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            jsonReader.beginObject();

            while (jsonReader.hasNext()) {
                // Once has_error reads true, the remaining fields of the response are skipped
                // without being read.
                if(hasError) {
                    jsonReader.skipValue();
                    continue;
                }

                String dataname = jsonReader.nextName();
                // A null value is skipped, so the matching field keeps the value it already had.
                if(jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                // Names are first mapped to small codes. An unknown key stays -1, and the second
                // switch skips its value.
                int t = -1;
                switch (dataname) {
                    case JSON_HAS_ERROR:
                        t = 0;
                        break;
                    case JSON_CURRENT_PAGE:
                        t = 1;
                        break;
                    case JSON_TOTAL_PAGE:
                        t = 2;
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        t = 3;
                        break;
                    case JSON_SERVER_DATE:
                        t = 4;
                        break;
                    case JSON_DATA:
                        t = 5;
                        break;
                    default:
                        break;
                }

                switch (t) {

                    case 0: //has error
                        hasError = jsonReader.nextBoolean();
                        break;

                    case 1: //current_page
                        mCurrentPage = jsonReader.nextInt();
                        break;

                    case 2: //total_page
                        mPageCount = jsonReader.nextInt();
                        break;

                    case 3: //total data count;
                        mTotalDataCount = jsonReader.nextInt();
                        break;

                    case 4: //newest server date
                        // Only stored here; parseData applies it when it meets the first record.
                        // The key must therefore come before download_data in the response, or the
                        // previous value (null on the first page) becomes the sync date.
                        mLastSyncDateTime = jsonReader.nextString();
                        break;

                    case 5: //data
                        parseData(jsonReader);
                        break;

                    default: //unknown key
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();

            inputStream.close();

            if (!hasError) { //next page if there is no error

                // The post-increment compares the page just parsed and then advances. With
                // current_page 1 and total_page 3, 1 < 3 requests ?page=2. After page 3, 3 < 3 is
                // false and the transaction commits. The next request's result is returned
                // directly.
                if (mCurrentPage++ < mPageCount) {
                    String url = getUrl();
                    url = url + "?page=" + mCurrentPage;
                    return startDownloadOrUpload(url);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    mStatement.close();
                }
            }
            else {
                // A reported error ends the transaction without setTransactionSuccessful, which
                // drops every row this run wrote on earlier pages.
                mDatabase.endTransaction();
                mStatement.close();
            }


        } catch (Exception e) {
            // Any parse or database exception takes the same rollback path, and its message goes
            // to setMessage.
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            mStatement.close();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        // Reached after the last page or after an error, so the result is false exactly when
        // has_error was true.
        return !hasError;

    }

    /**
     * Reads the download_data array and writes or deletes one deals_users row per element,
     * broadcasting progress after each one.
     */
    private void parseData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {

            if(!updatedLastSyncDateTime){ //Only update the date time when there is record to download. So the next
                setSyncDate(mLastSyncDateTime); //sync can start at this date. The key name for date is at mLastSyncDateTime
                updatedLastSyncDateTime = true; //Meaning, the next sync request, use this date to get the next set of new data.
            }

            jsonReader.beginObject();
            boolean isDeleted = false;
            // These stay -1 when a field is absent or null, and a delete then matches on -1.
            int deal_id = -1, user_id = -1;


            while (jsonReader.hasNext()) {
                String dataname = jsonReader.nextName();
                if(jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (dataname) {
                    case JSON_ID:
                        // Each field is bound as soon as it is read, so key order inside a record
                        // does not matter.
                        mStatement.bindLong(1, jsonReader.nextInt());
                        break;

                    case JSON_DEAL_ID:
                        deal_id = jsonReader.nextInt();
                        mStatement.bindLong(2, deal_id);
                        break;

                    case JSON_USER_ID:
                        user_id = jsonReader.nextInt();
                        mStatement.bindLong(3, user_id);
                        break;

                    case JSON_DELETED_STATUS:
                        // Only a deleted_status of exactly 1 marks a record deleted; any other
                        // number is treated as live.
                        isDeleted = (1 == jsonReader.nextInt());
                        break;

                    default:
                        jsonReader.skipValue();
                        break;
                }
            }

            jsonReader.endObject();

            // Live records are upserted by the statement. Deleted ones are removed by their user
            // and deal pair, not by online_id.
            if(!isDeleted)
                mStatement.executeInsert();
            else {
                mDatabase.delete("deals_users"
                        , "user_online_id=? AND deal_online_id=?",
                        new String[]{String.valueOf(user_id), String.valueOf(deal_id)});
            }

            // Clearing the bindings stops a value from this record leaking into a later record
            // that lacks the field. Unbound parameters insert as NULL.
            mStatement.clearBindings();
            // mDataCount keeps counting across pages, so progress is measured against the overall
            // total_data_count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading deals users");

        }
        jsonReader.endArray();
    }
}

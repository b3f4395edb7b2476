/*
 * Downloads deal rewards page by page and writes them into deals_rewards, using the stored
 * credentials, company id and last sync time as request parameters. onDownloadOrUploadComplete
 * handles one page's response. It reads paging fields, the server date and the error flag, and
 * passes download_data to parseData, which upserts or deletes one row per element. It then either
 * requests the next page or ends the transaction. The counters, the transaction opened on page 1
 * and the compiled statement persist on the instance across successive calls.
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

public class DealsRewardsDownload extends SyncDownload {

    private final static String JSON_ID = "id";
    private final static String JSON_DEALS_CODE = "deals_code";
    private final static String JSON_DEALS_REWARD = "DealGet";
    private final static String JSON_REWARD_GROUP = "deal_id";
    private final static String JSON_ITEM_CODE = "material_code";
    private final static String JSON_ITEM_NAME = "material_name";
    private final static String JSON_QUANTITY = "quantity";
    private final static String JSON_UOM = "uom";
    private final static String JSON_LOGICAL_OPERATOR = "get";
    private final static String JSON_REWARD_TYPE = "details";
    private final static String JSON_COMPANY_ID = "company_id";
    private final static String JSON_DELETED_STATUS = "deleted_status";

    private final static String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "download_data";
    private static final String JSON_MESSAGE = "message";
    private final static String JSON_HAS_ERROR = "has_error";
    private final static String JSON_TOTAL_PAGE = "total_page";
    private final static String JSON_CURRENT_PAGE = "current_page";
    private final static String JSON_TOTAL_DATA_COUNT = "total_data_count";

    /**
     * OR REPLACE makes a row that conflicts with an existing one on a unique constraint overwrite
     * it, so rewards sent again update in place.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO deals_rewards"
            + "(online_id,"+
            "deal_code,"+
            "reward_code,"+
            "reward_name,"+
            "quantity,"+
            "uom,"+
            "reward_group,"+
            "operator,"+
            "reward_type" +
            ")"+
            " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";

    private Context mContext;
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    /**
     * Lets parseData move the sync date to the server date only once, on the first row received in
     * the run.
     */
    private boolean updatedLastSyncDateTime = false;

    private SQLiteDatabase mDatabase;
    private final SQLiteStatement mStatement;
    public DealsRewardsDownload(Context context)
    {
        mContext=context;
        mDatabase=RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        // The sync date starts as the stored last sync time, so a run with no rows leaves it
        // unchanged.
        String mSyncDateTime = getLastSyncTime(mContext);

        setSyncDate(mSyncDateTime);

        SharedPreferences setting=mContext.getSharedPreferences("renbedor",Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(setting.getString("username", null)));
        setParam("password", AesHelper.decrypt(setting.getString("password", null)));
        setParam("company_id", setting.getString("company_id", null));
        setParam("last_download_date_time", mSyncDateTime);

        // One statement serves every row of every page; it is not closed here.
        mStatement=mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_REWARDS.toString();
    }

    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadOldDeals/downloadDealsRewards";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream in) {

        boolean success = true;
        if (in == null) {


            // A missing response ends any open transaction without success, rolling back the rows
            // of earlier pages.
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }

            return false;
        }

        // Only page 1 begins the transaction; later pages write into it, so the whole download
        // commits or rolls back as one.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
            reader.beginObject();

            boolean finish = false;
            // Stays null unless message is present; on has_error it is passed to setMessage as it
            // is.
            String serverMessage = null;
            while (reader.hasNext()) {

                String key = reader.nextName();

                // After has_error is true, the remaining values other than message are skipped.
                // Rows already written are rolled back at the error branch.
                if (finish && !JSON_MESSAGE.equals(key)) {
                    reader.skipValue();
                    continue;
                }

                // Null values are skipped, so counters keep their current values and serverMessage
                // stays null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (key) {
                    case JSON_HAS_ERROR:
                        finish = reader.nextBoolean();
                        break;
                    case JSON_MESSAGE:
                        serverMessage = reader.nextString();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_CURRENT_PAGE:
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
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
            in.close();

            if (!finish) {

                // Compares, then increments: with total_page 4 and current_page 4, 4 < 4 is false
                // and the transaction commits; on page 2, 2 < 4 requests page=3.
                if (mCurrentPage++ < mPageCount) {
                    success = startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // Ending without setTransactionSuccessful rolls back every page written in this
                // run.
                mDatabase.endTransaction();
                setMessage(serverMessage);
                success = false;
            }
        } catch (Exception ex) {

            // Any exception, including a non-numeric reward type, rolls back the run and reports
            // its message.
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }

            setMessage(ex.getMessage());

            ex.printStackTrace();
            success = false;
        }

        return success;
    }

    private void parseData(JsonReader reader) throws Exception{
        reader.beginArray();

        while (reader.hasNext()) {

            // mLastSyncDateTime holds the server date only if current_server_date comes before
            // download_data; otherwise the value at this point may still be null.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime=true;
            }

            String key;
            // Stays -1 when the object has no id, so a deleted row without an id deletes online_id
            // -1.
            int id = -1;
            boolean deleted = false;
            reader.beginObject();

            while (reader.hasNext()) {

                key = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (key) {

                    case JSON_ID:
                        id = reader.nextInt();
                        mStatement.bindLong(1, id);
                        break;
                    case JSON_DEALS_CODE:
                        mStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_ITEM_CODE:
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_ITEM_NAME:
                        mStatement.bindString(4, reader.nextString());
                        break;
                    case JSON_QUANTITY:
                        mStatement.bindLong(5, reader.nextInt());
                        break;
                    case JSON_UOM:
                        mStatement.bindString(6, reader.nextString());
                        break;
                    case JSON_REWARD_GROUP:
                        mStatement.bindLong(7, reader.nextInt());
                        break;
                    case JSON_LOGICAL_OPERATOR:
                        mStatement.bindString(8, reader.nextString());
                        break;
                    case JSON_REWARD_TYPE:
                        // an empty reward type is stored as 0
                        String rewardTypeDownload = reader.nextString();
                        // A numeric string such as "7" binds as 7; any other non-empty text throws
                        // NumberFormatException, which rolls back the whole run.
                        mStatement.bindLong(9,  (rewardTypeDownload.equals("")
                                ? 0 : Integer.parseInt(rewardTypeDownload)));
                        break;
                    case JSON_DELETED_STATUS:
                        // Only the value 1 counts as deleted; 0 or any other number upserts the
                        // row.
                        deleted=reader.nextInt()==1;
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }


            reader.endObject();

            // Deleted rows are removed by online_id instead of inserted, so they vanish from
            // deals_rewards in the same transaction.
            if (!deleted) {
                mStatement.executeInsert();
            } else {
                mDatabase.delete("deals_rewards", "online_id=?",
                        new String[]{String.valueOf(id)});
            }
            // Clearing after each row makes fields missing from the next object bind as NULL
            // instead of carrying over.
            mStatement.clearBindings();

            // Deleted rows count toward progress too, matching total_data_count.
            mDataCount++;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount,"Downloading deals rewards");
        }

        reader.endArray();
    }
}

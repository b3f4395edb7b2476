/*
 * Downloads product reward deals page by page and replaces the local deal tables with the server's
 * copy inside one SQLite transaction. The first response opens the transaction and clears the deal
 * table and both brand tables. Each response is read as a stream: the top-level object gives the
 * error flag and page count, and the ProductRewards array is written row by row through three
 * precompiled insert statements. If more pages remain, the next page is requested and its handling
 * continues the same transaction. Only the call that handles the last page commits, and any error
 * or null stream rolls back every page.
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

public class ProductRewardsDownload extends SyncDownload{
    /**
     * INSERT OR REPLACE makes a row that clashes with a unique constraint overwrite the old row
     * instead of throwing and aborting the whole download.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO product_deals(online_id,code,company_id,name,minimum_purchase,maximum_purchase," +
            "condition_apply,rewards_apply,rewards_value) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
    private static final String INSERT_SQL_BRAND_CONDITION = "INSERT OR REPLACE INTO product_deal_brand_condition(online_id,deal_code,brand_id,brand_name) VALUES (?, ?, ?, ?)";
    private static final String INSERT_SQL_BRAND_REWARD = "INSERT OR REPLACE INTO product_deal_brand_rewards(online_id,deal_code,brand_id,brand_name) VALUES (?, ?, ?, ?)";

    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_DATA_COUNT = "data_count";
    private final String JSON_CURRENT_PAGE= "current_page";
    private final String JSON_TOTAL_PAGE = "total_page";
    private final String JSON_PRODUCT_REWARDS = "ProductRewards";
    private final String JSON_PRODUCT_DEAL = "ProductDeal";
    private final String JSON_ID = "id";
    private final String JSON_CODE = "code";
    private final String JSON_COMPANY_ID = "company_id";
    private final String JSON_NAME = "name";
    private final String JSON_MINIMUM_PURCHASED = "minimum_purchase";
    private final String JSON_MAXIMUM_PURCHASED = "maximum_purchase";
    private final String JSON_CONDITION_APPLY = "condition_apply";
    private final String JSON_REWARDS_APPLY = "rewards_apply";
    private final String JSON_REWARDS_VALUE = "reward_value";
    private final String JSON_DELETED  = "deleted_status";
    private final String JSON_PRODUCT_DEAL_BRAND_CONDITION = "app_product_deal_brand_conditions";
    private final String JSON_PRODUCT_DEAL_BRAND_REWARDS = "app_product_deal_brand_rewards";
    private final String JSON_DEAL_CODE = "deal_code";
    private final String JSON_BRAND_ID = "brand_id";
    private final String JSON_BRAND_NAME = "brand_name";

    /**
     * The three compiled statements are shared by every row and every page; each one is executed
     * once per JSON object and then has its bindings cleared.
     */
    private SQLiteDatabase mDatabase;
    private Context mContext;
    private SQLiteStatement mInsert;
    private SQLiteStatement mInsertCondition;
    private SQLiteStatement mInsertReward;

    /**
     * One-based page counter, and the only signal that a response is the first, so it decides when
     * the transaction is opened and the tables are wiped.
     */
    private int mCurrentPage = 1;
    /**
     * Stays 0 when a response has no total_page, so the paging check at the end of the response
     * handler sees no further pages.
     */
    private int mTotalPage;

    /**
     * Credentials come from private preferences and are decrypted before being sent as request
     * parameters; a missing preference is passed to the decrypt helper as null.
     */
    public ProductRewardsDownload(Context context){
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));

        mInsert = mDatabase.compileStatement(INSERT_SQL);
        mInsertCondition = mDatabase.compileStatement(INSERT_SQL_BRAND_CONDITION);
        mInsertReward = mDatabase.compileStatement(INSERT_SQL_BRAND_REWARD);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream means the request failed, so any transaction left open by earlier pages is
        // ended without being marked successful, which rolls back their rows.
        if(inputStream == null){
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            return false;
        }

        try{
            // The tables are cleared only here, inside the transaction, so a failure on any later
            // page restores the old data along with rolling back the new rows.
            if(mCurrentPage == 1){
                mDatabase.beginTransaction();
                mDatabase.delete("product_deals", null, null);
                mDatabase.delete("product_deal_brand_rewards", null, null);
                mDatabase.delete("product_deal_brand_condition", null, null);
            }

            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()){
                String name = reader.nextName();
                // A JSON null is consumed and ignored, so the matching field keeps its previous
                // value or, for statement parameters, stays unbound.
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (name){
                    case JSON_HAS_ERROR:
                        boolean has_error = reader.nextBoolean();
                        // An error flag rolls back everything written so far, including earlier
                        // pages. Fields that came before the flag in this object may already be
                        // inserted, but they are discarded with the transaction.
                        if(has_error){
                            reader.close();
                            if(mDatabase.inTransaction()){
                                mDatabase.endTransaction();
                            }
                            return false;
                        }
                        break;
                    case JSON_TOTAL_PAGE:
                        mTotalPage = reader.nextInt();
                        break;
                    case JSON_PRODUCT_REWARDS:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            inputStream.close();

            // The post-increment compares the page just handled. With total_page 3: page 1 gives
            // 1<3 and requests page=2, page 2 gives 2<3 and requests page=3, page 3 gives 3<3
            // false and falls through to commit. The next page's result is returned directly, so
            // this call does not commit.
            if(mCurrentPage++ < mTotalPage){
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            }

        }catch (Exception e){
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        // Reached only by the response for the last page, or for a single page when total_page is
        // absent, so all deleted and inserted rows become visible together.
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
        return true;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadOldDeals/downloadProductRewards";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_PRODUCT_REWARD.toString();
    }

    /**
     * Walks the deal array and fills one parameter of the deal insert per known key. Keys that are
     * missing or null leave their parameter unbound, which SQLite stores as NULL because bindings
     * are cleared after each row.
     */
    private void parseData(JsonReader reader) throws Exception{
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }
                switch (name){
                    case JSON_ID:
                        // The id is read as a JSON int and bound as a long, so a non-integer id
                        // throws and rolls back the download.
                        mInsert.bindLong(1, reader.nextInt());
                        break;
                    case JSON_CODE:
                        // Android's JsonReader.nextString also accepts numeric tokens and returns
                        // their text, so numeric fields such as the purchase limits are stored as
                        // strings.
                        mInsert.bindString(2, reader.nextString());
                        break;
                    case JSON_COMPANY_ID:
                        mInsert.bindString(3, reader.nextString());
                        break;
                    case JSON_NAME:
                        mInsert.bindString(4, reader.nextString());
                        break;
                    case JSON_MINIMUM_PURCHASED:
                        mInsert.bindString(5, reader.nextString());
                        break;
                    case JSON_MAXIMUM_PURCHASED:
                        mInsert.bindString(6, reader.nextString());
                        break;
                    case JSON_CONDITION_APPLY:
                        mInsert.bindString(7, reader.nextString());
                        break;
                    case JSON_REWARDS_APPLY:
                        mInsert.bindString(8, reader.nextString());
                        break;
                    case JSON_REWARDS_VALUE:
                        mInsert.bindString(9, reader.nextString());
                        break;
                    // Nested brand arrays are written as soon as they are read, through their own
                    // statements, so their rows reach the database before the parent deal row. The
                    // parent's bindings set so far are not affected.
                    case JSON_PRODUCT_DEAL_BRAND_CONDITION:
                        parseBrandCondition(reader);
                        break;
                    case JSON_PRODUCT_DEAL_BRAND_REWARDS:
                        parseBrandReward(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            // The deal row is inserted only after its whole object has been read, because its keys
            // may arrive in any order.
            mInsert.execute();
            mInsert.clearBindings();
        }
        reader.endArray();
    }

    /**
     * Inserts one brand-condition row per array element. The four parameters follow the column
     * order of the condition insert, and null or missing keys become NULL columns.
     */
    private void parseBrandCondition(JsonReader reader) throws Exception{
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }
                switch (name){
                    case JSON_ID:
                        mInsertCondition.bindLong(1, reader.nextInt());
                        break;
                    case JSON_DEAL_CODE:
                        mInsertCondition.bindString(2, reader.nextString());
                        break;
                    case JSON_BRAND_ID:
                        mInsertCondition.bindString(3, reader.nextString());
                        break;
                    case JSON_BRAND_NAME:
                        mInsertCondition.bindString(4, reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            mInsertCondition.execute();
            mInsertCondition.clearBindings();
        }
        reader.endArray();
    }

    /**
     * Same pattern as the brand conditions, writing to the brand-reward table with its own
     * statement so that the two lists never share bindings.
     */
    private void parseBrandReward(JsonReader reader) throws Exception{
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }
                switch (name){
                    case JSON_ID:
                        mInsertReward.bindLong(1, reader.nextInt());
                        break;
                    case JSON_DEAL_CODE:
                        mInsertReward.bindString(2, reader.nextString());
                        break;
                    case JSON_BRAND_ID:
                        mInsertReward.bindString(3, reader.nextString());
                        break;
                    case JSON_BRAND_NAME:
                        mInsertReward.bindString(4, reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            mInsertReward.execute();
            mInsertReward.clearBindings();
        }
        reader.endArray();
    }
}

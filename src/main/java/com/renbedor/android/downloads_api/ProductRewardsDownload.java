/*
 * Downloads product reward deals from the sync server page by page and stores them in three local
 * tables: deals, the brand conditions for each deal and the brand rewards for each deal. The first
 * page opens one database transaction and clears all three tables. Each page's JSON is streamed
 * through prepared insert statements, and the next page is requested while the transaction stays
 * open. The transaction is committed only after the last page parses; any error, null stream or
 * server-flagged error ends it uncommitted, so the earlier deletes and inserts roll back together.
 */
package com.renbedor.android.downloads_api;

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

public class ProductRewardsDownload extends SyncDownload {

private Context mContext;
/**
 * Writable handle shared by every page callback, because the one transaction has to span all the
 * pages.
 */
private SQLiteDatabase mDatabase;

//SQL statement
private final static String INSERT_SQL = "INSERT OR REPLACE INTO product_deals(" +
        "online_id," +
        "code," +
        "company_id," +
        "name," +
        "minimum_purchase," +
        "maximum_purchase," +
        "condition_apply," +
        "rewards_apply," +
        "rewards_value) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";

/**
 * Brand conditions and brand rewards go into separate tables with the same column layout.
 */
private final static String INSERT_SQL_BRAND_CONDITION = "INSERT OR REPLACE INTO product_deal_brand_condition(" +
        "online_id," +
        "deal_code," +
        "brand_id," +
        "brand_name) VALUES (?, ?, ?, ?)";

private final static String INSERT_SQL_BRAND_REWARD = "INSERT OR REPLACE INTO product_deal_brand_rewards(" +
        "online_id," +
        "deal_code," +
        "brand_id," +
        "brand_name) VALUES (?, ?, ?, ?)";

/**
 * Compiled once in the constructor and reused for every row; the positional bindings are cleared
 * after each execute.
 */
private SQLiteStatement mInsert;
private SQLiteStatement mInsertCondition;
private SQLiteStatement mInsertReward;

private final String JSON_HAS_ERROR = "has_error";
private final String JSON_DATA_COUNT = "data_count";
private final String JSON_CURRENT_PAGE = "current_page";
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

private final String JSON_DELETED = "deleted_status";

private final String JSON_PRODUCT_DEAL_BRAND_CONDITION = "app_product_deal_brand_conditions";
private final String JSON_PRODUCT_DEAL_BRAND_REWARDS = "app_product_deal_brand_rewards";

private final String JSON_DEAL_CODE = "deal_code";
private final String JSON_BRAND_ID = "brand_id";
private final String JSON_BRAND_NAME = "brand_name";


/**
 * Page counter, starting at 1; the clean-up step runs only while this is still 1.
 */
private int mCurrentPage = 1;
/**
 * Read from the response's total_page; if the key is absent it stays 0, so the download stops
 * after the first page.
 */
private int mTotalPage;

public ProductRewardsDownload(Context context){
    mContext = context;
    mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

    // The stored username and password are decrypted before being sent as request parameters,
    // while company_id is sent as stored.
    SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
    String username = prefs.getString("username", null);
    username = AesHelper.decrypt(username);
    String password = prefs.getString("password", null);
    password = AesHelper.decrypt(password);
    String companyID = prefs.getString("company_id", null);

    setParam("username", username);
    setParam("password", password);
    setParam("company_id", companyID);


    // The statements are compiled against the shared database before any callback uses them.
    mInsert = mDatabase.compileStatement(INSERT_SQL);
    mInsertCondition = mDatabase.compileStatement(INSERT_SQL_BRAND_CONDITION);
    mInsertReward = mDatabase.compileStatement(INSERT_SQL_BRAND_REWARD);

}

/**
 * Handles one page of the response and returns false on any failure, leaving the open transaction
 * ended without being marked successful.
 */
@Override
public boolean onDownloadOrUploadComplete(InputStream data){

    //invalid data
    if(data == null){
        if(mDatabase.inTransaction()) mDatabase.endTransaction();
        return false;
    }

    try {
        //clean up when it is first time
        if(mCurrentPage == 1){
            // This transaction is not ended when more pages follow; it stays open until the last
            // page commits or some page fails.
            mDatabase.beginTransaction();

            mDatabase.delete("product_deals", null, null);
            mDatabase.delete("product_deal_brand_rewards", null, null);
            mDatabase.delete("product_deal_brand_condition", null, null);
        }

        // Streams the body as UTF-8 so large pages are never held in memory whole.
        JsonReader reader = new JsonReader(new InputStreamReader(data, "UTF-8"));
        reader.beginObject();

        while (reader.hasNext()){
            String name = reader.nextName();

            //Json value ==> null statement
            if(reader.peek() == JsonToken.NULL){
                reader.skipValue();
                continue;
            }

            switch(name){
                case JSON_HAS_ERROR:
                    // A true has_error aborts before any more data is read, rolling back the table
                    // clears and all earlier pages.
                    if(reader.nextBoolean()){
                        //error found
                        reader.close();
                        if(mDatabase.inTransaction()) mDatabase.endTransaction();
                        return false;
                    }
                    break;

                case JSON_TOTAL_PAGE:
                    mTotalPage = reader.nextInt();
                    break;

                // The deal rows are inserted while reading, so a later parse error still rolls
                // them back with the rest.
                case JSON_PRODUCT_REWARDS:
                    parseData(reader);
                    break;

                default:
                    reader.skipValue();
            }
        }

        reader.endObject();
        // Paging check: with total_page 3, page 1 asks for ?page=2, page 2 asks for ?page=3, and
        // page 3 fails 3 < 3 and falls through to commit. The result of the next request is
        // returned as this page's result.
        data.close();

        //check page
        if(mCurrentPage++ < mTotalPage) return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);

    }catch (Exception e){
        // Covers malformed JSON, wrong value types and SQL errors alike; the exception text
        // becomes the sync message.
        if(mDatabase.inTransaction()) mDatabase.endTransaction();

        setMessage(e.getMessage());
        e.printStackTrace();
        return false;

    }

    // Reached only when no further page is requested, so this commits everything gathered since
    // page 1.
    mDatabase.setTransactionSuccessful();
    mDatabase.endTransaction();
    return true;
}

@Override
public String getUrl() {
    return "https://api.sync.example/api/DownloadDeals/downloadProductRewards";
}

@Override
public String getName(){
    return SyncDataType.DEALS_PRODUCT_REWARD.toString();
}

/**
 * Reads the deal array and inserts one row per object once the object is fully read.
 */
private void parseData(JsonReader reader)throws Exception{
    reader.beginArray();

    while(reader.hasNext()){
        reader.beginObject();
        while(reader.hasNext()){
            String name = reader.nextName();

            // A null or missing field leaves its parameter unbound, and the column is then written
            // as NULL.
            if(reader.peek() == JsonToken.NULL){
                reader.skipValue();
                continue;
            }

            switch (name){
                case JSON_ID:
                    mInsert.bindLong(1, reader.nextInt());
                    break;
                case JSON_CODE:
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
                // The nested brand arrays are inserted here, before the enclosing deal row itself
                // is executed.
                case JSON_PRODUCT_DEAL_BRAND_CONDITION:
                    parseBrandCondition(reader);
                    break;
                case JSON_PRODUCT_DEAL_BRAND_REWARDS:
                    parseBrandReward(reader);
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        // INSERT OR REPLACE means a repeated deal id, even from a later page, overwrites the
        // earlier row.
        mInsert.execute();
        mInsert.clearBindings();
    }
    reader.endArray();
}

/**
 * Inserts one brand-condition row per array element, using the same null-skipping and clearing
 * steps as the deal rows.
 */
private void parseBrandCondition(JsonReader reader) throws Exception{
    reader.beginArray();

    while (reader.hasNext()){
        reader.beginObject();
        while(reader.hasNext()){
            String name = reader.nextName();

            if(reader.peek() == JsonToken.NULL){
                reader.skipValue();
                continue;
            }

            switch (name){
                case JSON_ID:
                    // nextInt throws if the id is not an integer; the outer handler then rolls
                    // back the whole download.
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
 * Same as the brand-condition parser, but it writes to the brand-rewards table through its own
 * statement.
 */
private void parseBrandReward(JsonReader reader) throws Exception{
    reader.beginArray();

    while (reader.hasNext()){
        reader.beginObject();
        while(reader.hasNext()){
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

        // Clearing after execute keeps one element's values from leaking into the next element's
        // row.
        mInsertReward.execute();
        mInsertReward.clearBindings();
    }
    reader.endArray();
}
}

/*
 * Uploads van account trade inventory transactions whose uploaded flag is still 0, sending one
 * transaction per request. The constructor reads all pending header rows into a JSON array. It
 * then adds the decrypted credentials and the company id from shared preferences, and packs the
 * first transaction together with its product rows. Each server reply is handled in
 * onDownloadOrUploadComplete. On status 0, that callback flags the transaction and its products as
 * uploaded, broadcasts progress, then packs and starts the next transaction.
 * mCurrentTransactionIndex is the shared position in the array and moves forward only after a
 * confirmed reply.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.Log;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncUpload;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses SyncUpload's addUploadData and resetData to build each request's parameters, and its
 * startDownloadOrUpload to send the next request in the chain.
 */
public class VanAccountTradeInventoriesUploader extends SyncUpload {
    private static final String JSON_USER_ID = "user_id";
    private static final String JSON_USER_NAME = "user_name";
    private static final String JSON_ACCOUNT_NAME = "account_name";
    private static final String JSON_ACCOUNT_CODE = "account_code";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_BRANCH_NAME = "branch_name";
    private static final String JSON_TRANSACTION_ID = "transaction_id";
    private static final String JSON_TRANSACTION_DATE = "transaction_date";
    private static final String JSON_VISIT_ID = "visit_id";
    private static final String JSON_PRODUCT_NAME = "product_name";
    private static final String JSON_PRODUCT_ITEM_CODE = "product_item_code";
    private static final String JSON_PRODUCT_UOM = "product_uom";
    private static final String JSON_STOCK_AVAILABILITY = "stock_availability";
    private static final String JSON_STOCK_WEIGHT = "stock_weight";
    /**
     * This is a key inside each product object, while PARAM_TRADE_INVENTORY has the same text but
     * names the request parameter that carries the whole header object.
     */
    private static final String JSON_TRADE_INVENTORY = "trade_inventory";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String PARAM_TRADE_INVENTORY = "trade_inventory";
    private static final String PARAM_PRODUCTS = "products";
    private final SQLiteDatabase mDatabase;
    private final SharedPreferences mPref;
    private final Context mContext;
    /**
     * A snapshot taken once in the constructor, so rows that become pending later are not seen by
     * this instance.
     */
    private final JSONArray mTradeInventoriesToUpload;
    /**
     * Index of the transaction now being sent; it also equals the number of transactions confirmed
     * so far, which is what the progress messages report.
     */
    private int mCurrentTransactionIndex = 0;

    public VanAccountTradeInventoriesUploader(Context context) {
        // The same preference file holds the encrypted username and password and the company id
        // read below.
        this.mPref = context.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE);
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        try {
            // Must be assigned before hasDataToUpload runs, since that method reads this field.
            mTradeInventoriesToUpload = getTradeInventoriesAsJsonArray();

            addUploadData("user_name", AesHelper.decrypt(mPref.getString("username", "")));
            addUploadData("password", AesHelper.decrypt(mPref.getString("password", "")));
            addUploadData(JSON_COMPANY_ID, mPref.getString(JSON_COMPANY_ID, ""));
            // With nothing pending, only the credentials and company id are added and no
            // transaction parameters are sent.
            if (hasDataToUpload()) {
                setDataToUpload();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("Error getting van account trade inventories");
        }
    }


    /**
     * Adds two parameters for the transaction at mCurrentTransactionIndex: the header as a JSON
     * string, and its products as a JSON array string; an index past the end makes getJSONObject
     * throw JSONException.
     */
    private void setDataToUpload() throws JSONException {
        JSONObject transaction = mTradeInventoriesToUpload.getJSONObject(mCurrentTransactionIndex);
        addUploadData(PARAM_TRADE_INVENTORY, transaction.toString());
        // Products are looked up by the header's transaction_id only when the request is packed,
        // not preloaded with the headers.
        String transactionId = transaction.getString(JSON_TRANSACTION_ID);
        JSONArray products = getTradeInventoryItemsAsJsonArray(transactionId);
        addUploadData(PARAM_PRODUCTS, products.toString());
    }

    /**
     * Builds one JSON object per header row with uploaded = 0, in the order the query returns
     * them; user_id is stored as an int and the other fields as strings.
     */
    private JSONArray getTradeInventoriesAsJsonArray() throws JSONException {
        JSONArray tradeInventoryTransactionsJson = new JSONArray();
        String whereClause = "uploaded = 0";
        Cursor cursor = mDatabase.query(false, "van_account_trade_inventories",
                null,
                whereClause,
                null,
                null,
                null,
                null,
                null);


        while (cursor.moveToNext()) {
            JSONObject tradeInventoryJson = new JSONObject();
            tradeInventoryJson.put(JSON_ACCOUNT_NAME, cursor.getString(cursor.getColumnIndex("account_name")));
            tradeInventoryJson.put(JSON_ACCOUNT_CODE, cursor.getString(cursor.getColumnIndex("account_code")));
            tradeInventoryJson.put(JSON_BRANCH_NAME, cursor.getString(cursor.getColumnIndex("branch_name")));
            tradeInventoryJson.put(JSON_BRANCH_CODE, cursor.getString(cursor.getColumnIndex("branch_code")));
            tradeInventoryJson.put(JSON_USER_ID, cursor.getInt(cursor.getColumnIndex("user_id")));
            tradeInventoryJson.put(JSON_USER_NAME, cursor.getString(cursor.getColumnIndex("user_name")));
            tradeInventoryJson.put(JSON_TRANSACTION_ID, cursor.getString(cursor.getColumnIndex("transaction_id")));
            tradeInventoryJson.put(JSON_TRANSACTION_DATE, cursor.getString(cursor.getColumnIndex("transaction_date")));
            tradeInventoryJson.put(JSON_VISIT_ID, cursor.getString(cursor.getColumnIndex("visit_id")));
            tradeInventoryJson.put(JSON_COMPANY_ID, cursor.getString(cursor.getColumnIndex("company_id")));
            tradeInventoryTransactionsJson.put(tradeInventoryJson);
        }

        // The cursor is closed only after the loop; a JSONException thrown inside the loop skips
        // this close.
        cursor.close();

        return tradeInventoryTransactionsJson;
    }

    /**
     * Collects every product row for one transaction id without checking its uploaded flag;
     * trade_inventory is read as a double so it travels as a JSON number, while the stock fields
     * stay strings.
     */
    private JSONArray getTradeInventoryItemsAsJsonArray(String transactionId) throws JSONException {
        JSONArray tradeInventoryItemsJson = new JSONArray();
        String whereClause = "transaction_id=?";
        String[] whereArgs = new String[]{transactionId};
        Cursor cursor = mDatabase.query(false, "van_account_trade_inventory_products",
                null,
                whereClause,
                whereArgs,
                null,
                null,
                null,
                null);


        while (cursor.moveToNext()) {
            JSONObject tradeInventoryJson = new JSONObject();
            tradeInventoryJson.put(JSON_TRANSACTION_ID, cursor.getString(cursor.getColumnIndex("transaction_id")));
            tradeInventoryJson.put(JSON_TRANSACTION_DATE, cursor.getString(cursor.getColumnIndex("transaction_date")));
            tradeInventoryJson.put(JSON_VISIT_ID, cursor.getString(cursor.getColumnIndex("visit_id")));
            tradeInventoryJson.put(JSON_PRODUCT_NAME, cursor.getString(cursor.getColumnIndex("product_name")));
            tradeInventoryJson.put(JSON_PRODUCT_ITEM_CODE, cursor.getString(cursor.getColumnIndex("product_item_code")));
            tradeInventoryJson.put(JSON_PRODUCT_UOM, cursor.getString(cursor.getColumnIndex("product_uom")));
            tradeInventoryJson.put(JSON_STOCK_AVAILABILITY, cursor.getString(cursor.getColumnIndex("stock_availability")));
            tradeInventoryJson.put(JSON_STOCK_WEIGHT, cursor.getString(cursor.getColumnIndex("stock_weight")));
            tradeInventoryJson.put(JSON_TRADE_INVENTORY, cursor.getDouble(cursor.getColumnIndex("trade_inventory")));
            tradeInventoryJson.put(JSON_COMPANY_ID, cursor.getString(cursor.getColumnIndex("company_id")));
            tradeInventoryItemsJson.put(tradeInventoryJson);
        }

        cursor.close();

        return tradeInventoryItemsJson;
    }

    @Override
    public String getUrl() {
        return "https://api.vansync.example/api/UploadVanAccountOrderForm/uploadTradeInventories";
    }

    @Override
    public String getName() {
        return SyncDataType.VAN_ACCOUNT_TRADE_INVENTORIES_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (inputStream == null) {
            return !hasError();
        }
        String jsonField;
        int status = -1;
        String transactionId = "";
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            reader.beginObject();
            while (reader.hasNext()) {
                jsonField = reader.nextName();
                switch (jsonField) {
                    case "status":
                        status = reader.nextInt();
                        break;
                    case "transaction_id":
                        transactionId = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();
            reader.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentTransactionIndex, mTradeInventoriesToUpload.length()));
            return false;
        }
        Log.v("LOG", String.valueOf(status));
        // A status other than 0, including a missing one that stays at -1, stops the chain and
        // leaves this transaction's rows at uploaded = 0.
        if (status != 0) {
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentTransactionIndex, mTradeInventoriesToUpload.length()));

            return false;
        }

        // The sync date is recorded once per run, on the first confirmed transaction.
        if (mCurrentTransactionIndex == 0) {
            setSyncDate(DateTimeUtils.getDateTime());
        }

        ContentValues values = new ContentValues();
        values.put("uploaded", 1);
        // Rows are matched by the transaction_id the server returned, not by the id that was sent.
        mDatabase.update("van_account_trade_inventories", values, "transaction_id=?", new String[]{transactionId});

        ContentValues itemsValues = new ContentValues();
        itemsValues.put("uploaded", 1);
        mDatabase.update("van_account_trade_inventory_products", itemsValues, "transaction_id=?", new String[]{transactionId});

        // The pre-increment makes the broadcast report the number done, and leaves the index
        // pointing at the next transaction to send.
        sendProgressUpdateBroadcast(mContext, ++mCurrentTransactionIndex, mTradeInventoriesToUpload.length(), "Uploading vaof trade inventories");

        // Upload the next pending transaction, one request per transaction
        if (mCurrentTransactionIndex < mTradeInventoriesToUpload.length()) {
            try {
                // Clears the previous request's parameters, which is why the credentials and
                // company id must be added again before the next transaction is packed.
                resetData();
                addUploadData("user_name", AesHelper.decrypt(mPref.getString("username", "")));
                addUploadData("password", AesHelper.decrypt(mPref.getString("password", "")));
                addUploadData(JSON_COMPANY_ID, mPref.getString(JSON_COMPANY_ID, ""));
                setDataToUpload();
                // The result of starting the next request becomes this call's result.
                return startDownloadOrUpload(getUrl());
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentTransactionIndex, mTradeInventoriesToUpload.length()));
                return false;
            }
        }

        // This point is reached only when every transaction in the snapshot has been confirmed.
        setMessage(String.format(mContext.getString(R.string.total_size), mCurrentTransactionIndex, mTradeInventoriesToUpload.length()));

        return true;
    }

    @Override
    public boolean hasDataToUpload() {
        return mTradeInventoriesToUpload != null && mTradeInventoriesToUpload.length() > 0;
    }
}

/*
 * Stores product conditions for account discounts in discounts_product_conditions under the type
 * tag ProductConditionDiscount, the same table and tag used by the account classification product
 * download. saveToSpecificConditionTable reads one object, binds online_id, product_code and
 * discount_code, and then upserts or deletes the row by online_id according to deleted_status.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsAccountsProductsConditionsDownload extends DiscountsAccountsAssignedDownload {

    public DiscountsAccountsProductsConditionsDownload(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadDiscountsProducts/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_PRODUCTS_DOWNLOAD.toString();
    }

    @Override
    String getNotificationMessage() {
        return "Downloading account product discounts";
    }

    @Override
    String getSpecificDiscountType() {
        return JSON_PRODUCT_CONDITION_DISCOUNT;
    }

    private static final String JSON_PRODUCT_CONDITION_DISCOUNT = "ProductConditionDiscount";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_DISCOUNT_CODE = "discount_code";

    /**
     * Placeholders 1 to 3 are online_id, product_code and discount_code. OR REPLACE makes a resent
     * id overwrite its old row when online_id is unique.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_product_conditions(online_id," + JSON_PRODUCT_CODE +
            "," + JSON_DISCOUNT_CODE + ") VALUES (?, ?, ?)";

    /**
     * Compiled once per instance, after the superclass constructor, and reused for every call.
     */
    private final SQLiteStatement mStatement = mDatabase.compileStatement(INSERT_SQL);

    @Override
    void saveToSpecificConditionTable(JsonReader reader) throws IOException {
        reader.beginObject();
        // Resets all three placeholders; a field missing from this object is stored as NULL.
        mStatement.clearBindings();
        boolean deleted = false;
        int id = -1;
        while (reader.hasNext()){
            String name = reader.nextName();
            // A null is read past without binding anything.
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }
            switch (name) {
                case "id":
                    id = reader.nextInt();
                    mStatement.bindLong(1, id);
                    break;
                case JSON_PRODUCT_CODE:
                    mStatement.bindString(2, reader.nextString());
                    break;
                case JSON_DISCOUNT_CODE:
                    mStatement.bindString(3, reader.nextString());
                    break;
                case "deleted_status":
                    // Only 1 marks deletion.
                    deleted = reader.nextInt() == 1;
                    break;
                default:
                    reader.skipValue();
            }
        }
        // Example: {id: 9, product_code: "X", discount_code: "D"} upserts online_id 9, and the
        // same object with deleted_status 1 deletes online_id 9.
        if(!deleted){
            mStatement.executeInsert();
        } else {
            mDatabase.delete("discounts_product_conditions", "online_id=?", new String[]{String.valueOf(id)});
        }

        reader.endObject();
    }


}

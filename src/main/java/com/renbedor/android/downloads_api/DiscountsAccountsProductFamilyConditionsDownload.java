/*
 * Downloads the product family conditions of account discounts and keeps
 * discounts_product_family_conditions in step with the server. Account assignment records go
 * through the parent. Each product family object is read into this class's own compiled statement.
 * It is then either written with INSERT OR REPLACE or, when its deleted value is 1, removed by
 * online id.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsAccountsProductFamilyConditionsDownload extends DiscountsAccountsAssignedDownload {
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_product_family_conditions"
            + "(online_id,product_family,discount_code) VALUES (?, ?, ?)";

    private static final String JSON_PRODUCT_FAMILY_CONDITION_DISCOUNT = "AppDiscountProductFamilyConditions";
    private static final String JSON_PRODUCT_FAMILY = "product_family";
    private static final String JSON_DISCOUNT_CODE = "discount_code";

    /**
     * The parent's statement is private and points at another table, so this class compiles its
     * own. It is created after the parent constructor has set mDatabase.
     */
    private final SQLiteStatement mStatement = mDatabase.compileStatement(INSERT_SQL);

    public DiscountsAccountsProductFamilyConditionsDownload(Context context) {
        super(context);
    }

    @Override
    String getNotificationMessage() {
        return "Downloading account product family discounts";
    }

    /**
     * JSON name of the product family condition records parsed below.
     */
    @Override
    String getSpecificDiscountType() {
        return JSON_PRODUCT_FAMILY_CONDITION_DISCOUNT;
    }

    @Override
    void saveToSpecificConditionTable(JsonReader reader) throws IOException {
        // Handles one object per call and leaves the reader past its closing brace.
        reader.beginObject();
        // Clears the previous record's values so that missing fields insert as NULL.
        mStatement.clearBindings();
        // Without an id this stays -1, and a deleted record then removes online_id -1.
        int onlineId = -1;
        boolean deleted = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A null is consumed, and its column stays NULL.
            if (reader.peek() != JsonToken.NULL) {
                switch (name) {
                    case "id":
                        onlineId = reader.nextInt();
                        mStatement.bindLong(1, onlineId);
                        break;
                    case JSON_PRODUCT_FAMILY:
                        mStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_DISCOUNT_CODE:
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case "deleted":
                        // Deleted only when the value is exactly 1.
                        deleted = reader.nextInt() == 1;
                        break;
                    default:
                        reader.skipValue();
                }
            } else {
                reader.skipValue();
            }
        }
        // Chosen after the loop, so field order does not matter. Example:
        // {"deleted":1,"product_family":"F","id":4} deletes online_id 4 and inserts nothing.
        if (!deleted) {
            mStatement.executeInsert();
        } else {
            mDatabase.delete("discounts_product_family_conditions",
                    "online_id=?",
                    new String[] {String.valueOf(onlineId)});
        }
        reader.endObject();
    }

    @Override
    public String getUrl() {
        return "https://api.distributor.example/api/DownloadDiscountsProductFamily/download";
    }

    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_PRODUCT_FAMILY_DOWNLOAD.toString();
    }
}

/*
 * Downloads the product conditions of account-classification discounts and keeps
 * discounts_product_conditions in step with the server. Assignment records go through the parent
 * class. Each product condition object is read into this class's compiled statement. It is then
 * either upserted with INSERT OR REPLACE or, when deleted is 1, removed by online id.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsAccountClassificationsProductsConditionsDownload extends DiscountsAccountClassificationsAssignedDownload {
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_product_conditions"
            + "(online_id,product_code,discount_code) VALUES (?, ?, ?)";

    private static final String JSON_PRODUCT_CONDITION_DISCOUNT = "AppDiscountProductsConditions";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_DISCOUNT_CODE = "discount_code";

    /**
     * Compiled separately from the parent's private statement because it targets the product
     * table. It is created after the parent constructor has set mDatabase.
     */
    private final SQLiteStatement mStatement = mDatabase.compileStatement(INSERT_SQL);

    public DiscountsAccountClassificationsProductsConditionsDownload(Context context) {
        super(context);
    }

    @Override
    String getNotificationMessage() {
        return "Downloading account classification product discounts";
    }

    /**
     * JSON name of the product condition records that saveToSpecificConditionTable writes.
     */
    @Override
    String getSpecificDiscountType() {
        return JSON_PRODUCT_CONDITION_DISCOUNT;
    }

    @Override
    void saveToSpecificConditionTable(JsonReader reader) throws IOException {
        // Reads exactly one object. The reader must be at its opening brace and ends just past its
        // closing brace.
        reader.beginObject();
        // All parameters go back to NULL, so fields omitted from this record do not inherit values
        // from the previous one.
        mStatement.clearBindings();
        // If no id is read, a deleted record removes rows with online_id -1.
        int onlineId = -1;
        boolean deleted = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Skipping a null leaves its column NULL in the inserted row.
            if (reader.peek() != JsonToken.NULL) {
                switch (name) {
                    case "id":
                        onlineId = reader.nextInt();
                        mStatement.bindLong(1, onlineId);
                        break;
                    case JSON_PRODUCT_CODE:
                        mStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_DISCOUNT_CODE:
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case "deleted":
                        // Only 1 means deleted; 0 and other numbers keep the row.
                        deleted = reader.nextInt() == 1;
                        break;
                    default:
                        reader.skipValue();
                }
            } else {
                reader.skipValue();
            }
        }
        // Waits for the full object, because "deleted" can follow the other fields. Example:
        // {"id":5,"product_code":"A1","discount_code":"D9"} upserts (5, A1, D9), while adding
        // "deleted":1 instead deletes online_id 5.
        if (!deleted) {
            mStatement.executeInsert();
        } else {
            mDatabase.delete("discounts_product_conditions",
                    "online_id=?",
                    new String[] {String.valueOf(onlineId)});
        }
        reader.endObject();
    }

    @Override
    public String getUrl() {
        return "https://api.distributor.example/api/DownloadDiscountsAccountClassificationProducts/download";
    }

    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_PRODUCTS_DOWNLOAD.toString();
    }
}

/*
 * Turns JSON discount-condition objects into rows of discounts_product_conditions, each holding an
 * online_id, a product code and a discount code. The parent class supplies the download flow. This
 * class gives it the endpoint, the sync name, the notification text and the type tag
 * ProductConditionDiscount. saveToSpecificConditionTable expects the reader at the start of one
 * object and leaves it just past that object's end, upserting or deleting a single row.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsAccountClassificationsProductsConditionsDownload extends DiscountsAccountClassificationsAssignedDownload {

    public DiscountsAccountClassificationsProductsConditionsDownload(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadDiscountsAccountClassificationProducts/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_PRODUCTS_DOWNLOAD.toString();
    }

    @Override
    String getNotificationMessage() {
        return "Downloading account classification product discounts";
    }

    @Override
    String getSpecificDiscountType() {
        return JSON_PRODUCT_CONDITION_DISCOUNT;
    }

    private static final String JSON_PRODUCT_CONDITION_DISCOUNT = "ProductConditionDiscount";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_DISCOUNT_CODE = "discount_code";

    /**
     * Placeholder 1 is online_id, 2 is product_code and 3 is discount_code; the bind indexes below
     * must stay in step with this order. With OR REPLACE, a resent row that hits a unique
     * constraint overwrites the old row instead of failing.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_product_conditions(online_id," + JSON_PRODUCT_CODE +
            "," + JSON_DISCOUNT_CODE + ") VALUES (?, ?, ?)";

    /**
     * Compiled once per instance and reused for every object. The initializer runs after the
     * superclass constructor, so mDatabase must already be set by then.
     */
    private final SQLiteStatement mStatement = mDatabase.compileStatement(INSERT_SQL);

    @Override
    void saveToSpecificConditionTable(JsonReader reader) throws IOException {
        reader.beginObject();
        // Clearing first stops values from the previous object leaking into this one, so a missing
        // field goes in as NULL.
        mStatement.clearBindings();
        boolean deleted = false;
        int id = -1;
        while (reader.hasNext()){
            String name = reader.nextName();
            // A null value is consumed and ignored, which leaves that placeholder unbound.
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
                    // Only 1 marks the row for deletion; 0 or any other integer keeps it.
                    deleted = reader.nextInt() == 1;
                    break;
                default:
                    reader.skipValue();
            }
        }
        // The choice waits until the whole object is read because deleted_status may come before
        // or after id. Example: {id: 7, deleted_status: 1} deletes online_id 7, while an object
        // with no id deletes online_id -1.
        if(!deleted){
            mStatement.executeInsert();
        } else {
            mDatabase.delete("discounts_product_conditions", "online_id=?", new String[]{String.valueOf(id)});
        }

        reader.endObject();
    }


}

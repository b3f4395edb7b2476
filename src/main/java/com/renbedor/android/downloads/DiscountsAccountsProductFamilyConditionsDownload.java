/*
 * Stores product family conditions for account discounts in discounts_product_family_conditions
 * under the type tag ProductFamilyConditionDiscount. saveToSpecificConditionTable reads one
 * object, binds online_id, product_family and discount_code into a statement reused across calls,
 * and then either inserts or replaces the row, or deletes it by online_id when deleted_status is
 * 1. The parent supplies the download loop and the account-level table.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsAccountsProductFamilyConditionsDownload extends DiscountsAccountsAssignedDownload {

    public DiscountsAccountsProductFamilyConditionsDownload(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadDiscountsProductFamily/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_PRODUCT_FAMILY_DOWNLOAD.toString();
    }

    @Override
    String getNotificationMessage() {
        return "Downloading account product family discounts";
    }

    @Override
    String getSpecificDiscountType() {
        return JSON_PRODUCT_FAMILY_CONDITION_DISCOUNT;
    }

    private static final String JSON_PRODUCT_FAMILY_CONDITION_DISCOUNT = "ProductFamilyConditionDiscount";
    private static final String JSON_PRODUCT_FAMILY = "product_family";
    private static final String JSON_DISCOUNT_CODE = "discount_code";

    /**
     * Bind index 1 is online_id, 2 is product_family and 3 is discount_code; OR REPLACE overwrites
     * a row that conflicts on a unique key.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_product_family_conditions(online_id," + JSON_PRODUCT_FAMILY +
            "," + JSON_DISCOUNT_CODE + ") VALUES (?, ?, ?)";

    /**
     * The initializer runs after super(context), so mDatabase has to be ready by then; this
     * statement is separate from the parent's.
     */
    private final SQLiteStatement mStatement = mDatabase.compileStatement(INSERT_SQL);

    @Override
    void saveToSpecificConditionTable(JsonReader reader) throws IOException {
        reader.beginObject();
        // Clears every placeholder so nothing from the previous object carries over.
        mStatement.clearBindings();
        boolean deleted = false;
        int id = -1;
        while (reader.hasNext()){
            String name = reader.nextName();
            // Null values are skipped, and their placeholders stay NULL.
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }
            switch (name) {
                case "id":
                    id = reader.nextInt();
                    mStatement.bindLong(1, id);
                    break;
                case JSON_PRODUCT_FAMILY:
                    mStatement.bindString(2, reader.nextString());
                    break;
                case JSON_DISCOUNT_CODE:
                    mStatement.bindString(3, reader.nextString());
                    break;
                case "deleted_status":
                    // Any value other than 1 keeps the row.
                    deleted = reader.nextInt() == 1;
                    break;
                default:
                    reader.skipValue();
            }
        }
        // Deciding after the loop lets deleted_status appear anywhere in the object; a delete with
        // no id targets online_id -1.
        if(!deleted){
            mStatement.executeInsert();
        } else {
            mDatabase.delete("discounts_product_family_conditions", "online_id=?", new String[]{String.valueOf(id)});
        }

        reader.endObject();
    }


}

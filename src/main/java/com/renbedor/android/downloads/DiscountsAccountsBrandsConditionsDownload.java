/*
 * Stores brand conditions for account discounts in discounts_brand_conditions and tags them
 * BrandConditionDiscount. The parent handles the account-level rows in
 * discounts_client_account_conditions. saveToSpecificConditionTable reads one object, binds
 * online_id, brand and discount_code in any field order, and then upserts the row or deletes it by
 * online_id when deleted_status is 1.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsAccountsBrandsConditionsDownload extends DiscountsAccountsAssignedDownload {

    public DiscountsAccountsBrandsConditionsDownload(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadDiscountsBrands/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_BRANDS_DOWNLOAD.toString();
    }

    @Override
    String getNotificationMessage() {
        return "Downloading account brand discounts";
    }

    @Override
    String getSpecificDiscountType() {
        return JSON_BRAND_CONDITION_DISCOUNT;
    }

    private static final String JSON_BRAND_CONDITION_DISCOUNT = "BrandConditionDiscount";
    private static final String JSON_BRAND = "brand";
    private static final String JSON_DISCOUNT_CODE = "discount_code";

    /**
     * The column order online_id, brand, discount_code sets placeholder indexes 1 to 3 used below.
     * OR REPLACE overwrites a row that conflicts on a unique key.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_brand_conditions(online_id," + JSON_BRAND +
            "," + JSON_DISCOUNT_CODE + ") VALUES (?, ?, ?)";

    /**
     * This is separate from the parent's private statement of the same name. It is compiled after
     * the superclass constructor, so it relies on mDatabase being set there.
     */
    private final SQLiteStatement mStatement = mDatabase.compileStatement(INSERT_SQL);

    @Override
    void saveToSpecificConditionTable(JsonReader reader) throws IOException {
        reader.beginObject();
        // Without clearing, a brand or code bound for the previous object would be inserted again
        // when this object lacks it.
        mStatement.clearBindings();
        boolean deleted = false;
        int id = -1;
        while (reader.hasNext()){
            String name = reader.nextName();
            // Nulls are skipped, so the column keeps the NULL that clearBindings left.
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }
            switch (name) {
                case "id":
                    id = reader.nextInt();
                    mStatement.bindLong(1, id);
                    break;
                case JSON_BRAND:
                    mStatement.bindString(2, reader.nextString());
                    break;
                case JSON_DISCOUNT_CODE:
                    mStatement.bindString(3, reader.nextString());
                    break;
                case "deleted_status":
                    // Only the integer 1 deletes; a non-integer value makes nextInt throw.
                    deleted = reader.nextInt() == 1;
                    break;
                default:
                    reader.skipValue();
            }
        }
        // Example: {id: 12, brand: "B", discount_code: "D"} upserts online_id 12, and adding
        // deleted_status 1 deletes online_id 12 instead; without id the delete targets -1.
        if(!deleted){
            mStatement.executeInsert();
        } else {
            mDatabase.delete("discounts_brand_conditions", "online_id=?", new String[]{String.valueOf(id)});
        }

        reader.endObject();
    }


}

/*
 * Adds brand conditions to the account-classification download. Besides the inherited
 * assigned-condition handling, it writes each brand-condition record into
 * discounts_brand_conditions and uses its own endpoint, sync data type and progress message. It
 * compiles a separate insert statement on the inherited database, so each object holds two
 * compiled statements, one per table.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsAccountClassificationsBrandConditionsDownload
        extends DiscountsAccountClassificationsAssignedDownload {

    private static final String JSON_BRAND_CONDITION_DISCOUNT = "BrandConditionDiscount";
    private static final String JSON_BRAND = "brand";
    private static final String JSON_DISCOUNT_CODE = "discount_code";

    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_brand_conditions(online_id,brand,discount_code) VALUES (?, ?, ?)";

    /**
     * Separate from the parent's statement, which is private and bound to a different table.
     */
    private final SQLiteStatement mStatement;

    public DiscountsAccountClassificationsBrandConditionsDownload(Context context) {
        super(context);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    String getNotificationMessage() {
        return "Downloading account classification brand discounts";
    }

    @Override
    String getSpecificDiscountType() {
        return JSON_BRAND_CONDITION_DISCOUNT;
    }

    @Override
    void saveToSpecificConditionTable(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();

        boolean isDeleted = false;
        int discount_id = -1;

        // Cleared first so a value from the previous record cannot carry over; missing fields
        // insert as NULL.
        mStatement.clearBindings();

        while (jsonReader.hasNext()) {

            String dataname = jsonReader.nextName();
            if(jsonReader.peek() == JsonToken.NULL) {
                jsonReader.skipValue();
                continue;
            }

            switch (dataname) {
                case "id":
                    discount_id = jsonReader.nextInt();
                    mStatement.bindLong(1, discount_id);
                    break;

                case JSON_BRAND:
                    // Brand and discount code are bound as text, whereas the parent binds
                    // account_classification_id as an integer.
                    mStatement.bindString(2, jsonReader.nextString());
                    break;

                case JSON_DISCOUNT_CODE:
                    mStatement.bindString(3, jsonReader.nextString());
                    break;

                case "deleted_status":
                    isDeleted = (1 == jsonReader.nextInt());
                    break;

                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        // An id that was absent or null stays -1, so a deleted record without one targets
        // online_id -1.
        if(!isDeleted)
            mStatement.executeInsert();
        else
            mDatabase.delete("discounts_brand_conditions",
                    "online_id=?",
                    new String[]{String.valueOf(discount_id)});


        jsonReader.endObject();

    }

    @Override
    public String getUrl() {
        return "https://api.fieldsales.example/api/DownloadDiscountsAccountClassificationBrands/download_old";
    }
    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_BRANDS_DOWNLOAD.toString();
    }

}

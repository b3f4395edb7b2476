/*
 * Downloads the brand conditions of account-classification discounts and keeps
 * discounts_brand_conditions in step with the server. Assignment records still go through the
 * parent's parsing. Each brand condition object is read into this class's own compiled statement,
 * then either upserted or, when deleted is 1, removed by online id.
 * DiscountsAccountsBrandsConditionsDownload writes the same table and columns, so rows from both
 * downloads share one online_id space.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsAccountClassificationsBrandConditionsDownload extends DiscountsAccountClassificationsAssignedDownload {
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_brand_conditions"
            + "(online_id,brand,discount_code) VALUES (?, ?, ?)";

    private static final String JSON_BRAND_CONDITION_DISCOUNT = "AppDiscountBrandConditions";
    private static final String JSON_BRAND = "brand";
    private static final String JSON_DISCOUNT_CODE = "discount_code";

    /**
     * The parent's statement is private and points at the assignment table, so this class compiles
     * its own. The initializer runs after the parent constructor has finished.
     */
    private final SQLiteStatement mStatement = mDatabase.compileStatement(INSERT_SQL);

    public DiscountsAccountClassificationsBrandConditionsDownload(Context context) {
        super(context);
    }

    @Override
    String getNotificationMessage() {
        return "Downloading account classification brand discounts";
    }

    /**
     * Names the brand condition records that saveToSpecificConditionTable parses.
     */
    @Override
    String getSpecificDiscountType() {
        return JSON_BRAND_CONDITION_DISCOUNT;
    }

    @Override
    void saveToSpecificConditionTable(JsonReader reader) throws IOException {
        // Handles exactly one object per call. The reader must be positioned at its opening brace.
        reader.beginObject();
        // Clears the previous record's brand and discount code so that absent fields insert as
        // NULL.
        mStatement.clearBindings();
        // With no id, the deleted branch targets online_id -1.
        int onlineId = -1;
        boolean deleted = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Null values are skipped without binding, so the column gets NULL.
            if (reader.peek() != JsonToken.NULL) {
                switch (name) {
                    case "id":
                        onlineId = reader.nextInt();
                        mStatement.bindLong(1, onlineId);
                        break;
                    case JSON_BRAND:
                        mStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_DISCOUNT_CODE:
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case "deleted":
                        // Any value other than 1 counts as not deleted.
                        deleted = reader.nextInt() == 1;
                        break;
                    default:
                        reader.skipValue();
                }
            } else {
                reader.skipValue();
            }
        }
        // Decided after the loop, so the order of fields in the object does not matter. Example:
        // {"id":12,"deleted":1} deletes the row with online_id 12 and inserts nothing.
        if (!deleted) {
            mStatement.executeInsert();
        } else {
            mDatabase.delete("discounts_brand_conditions",
                    "online_id=?",
                    new String[] {String.valueOf(onlineId)});
        }
        reader.endObject();
    }

    @Override
    public String getUrl() {
        return "https://api.distributor.example/api/DownloadDiscountsAccountClassificationBrands/download";
    }

    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_BRANDS_DOWNLOAD.toString();
    }
}

package com.renbedor.android.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

/**
 * Fills in the table, the statement and the messages for product-family account discounts on top
 * of DiscountsAccountsAssignedDownload.
 */
public class DownloadAccountsProductFamilyAccountConditionsDownload extends DiscountsAccountsAssignedDownload {

    // JSON constants
    private static final String JSON_DISCOUNT_CODE = "discount_code";
    private static final String JSON_PRODUCT_FAMILY = "product_family";
    private static final String JSON_PRODUCT_FAMILY_ACCOUNT_CONDITION_DISCOUNT = "ProductFamilyAccountConditionDiscount";

    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_product_family_account_conditions"
            + "(online_id,product_family,discount_code) VALUES (?, ?, ?)";

    // Prepared statement
    private final SQLiteStatement mStatement;

    /**
     * super must run first because mDatabase comes from the parent. The statement is compiled once
     * and reused for every record.
     */
    public DownloadAccountsProductFamilyAccountConditionsDownload(Context context) {
        super(context);
        // prepare statement
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    /**
     * Message shown while this data is downloading
     * @return Downloading message
     */
    @Override
    String getNotificationMessage() {
        return "Downloading account product family discounts";
    }

    /**
     * Get the specific Discount Type
     * @return The specific string for this endpoint
     */
    @Override
    String getSpecificDiscountType() {
        return JSON_PRODUCT_FAMILY_ACCOUNT_CONDITION_DISCOUNT;
    }

    /**
     * Save to the specific Discount specific table
     * @param reader The JsonReader that has data
     * @throws IOException if reading the JSON fails
     */
    @Override
    void saveToSpecificConditionTable(JsonReader reader) throws IOException {
        // Consumes exactly one object, from its opening brace to its closing brace.
        reader.beginObject();

        // Drops the values bound for the previous record, so a field missing here binds NULL
        // rather than a stale value.
        mStatement.clearBindings();

        String name;
        // Stays -1 when the object has no id, and a delete then matches online_id -1.
        int onlineId = -1;
        boolean toBeDeleted = false;

        while (reader.hasNext())
        {
            name = reader.nextName();

            if (reader.peek() == JsonToken.NULL)
            {
                reader.skipValue();
                continue;
            }

            switch (name) {
                case "id":
                    onlineId = reader.nextInt();
                    // Bind indexes follow the column order in INSERT_SQL: 1 online_id, 2
                    // product_family, 3 discount_code.
                    mStatement.bindLong(1, onlineId);
                    break;
                case "deleted_status":
                    // Only a value of 1 deletes the row. Any other value inserts or replaces it.
                    toBeDeleted = (reader.nextInt() == 1);
                    break;
                case JSON_DISCOUNT_CODE:
                    mStatement.bindString(3, reader.nextString());
                    break;
                case JSON_PRODUCT_FAMILY:
                    mStatement.bindString(2, reader.nextString());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        // Insert into table, or delete the row when flagged as deleted
        if(!toBeDeleted) {
            mStatement.executeInsert();
        }
        else {
            mDatabase.delete("discounts_product_family_account_conditions",
                    "online_id=?",
                    new String[]{String.valueOf(onlineId)});
        }


        reader.endObject();
    }

    /**
     * Endpoint
     * @return URL endpoint
     */
    @Override
    public String getUrl() {
        return "https://api.salesapp.example/api/DownloadDiscountFamilyAccount/download_old/";
    }

    /**
     * getName API
     * @return Name of this endpoint
     */
    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_PRODUCT_FAMILY_ACCOUNT_DOWNLOAD.toString();
    }
}

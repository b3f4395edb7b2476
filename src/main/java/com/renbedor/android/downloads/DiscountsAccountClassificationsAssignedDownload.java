/*
 * Defines the account-classification discount download. It names the JSON discount type, the
 * progress message, the endpoint and the sync data type, and writes each assigned-condition record
 * into discounts_account_classification_conditions. Each object compiles its own insert statement
 * on the inherited database field. The class is abstract, and its subclasses supply the
 * specific-condition type and save hook, pairing a second condition table with this one.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public abstract class DiscountsAccountClassificationsAssignedDownload extends DiscountsDownload {

    private static final String JSON_ACCOUNT_CLASSIFICATION_DISCOUNT = "AccountClassificationDiscount";
    private static final String JSON_ACCOUNT_CLASSIFICATION_ID = "account_classification_id";
    private static final String JSON_DISCOUNT_CODE = "discount_code";

    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_account_classification_conditions(online_id,account_classification_id,discount_code) VALUES (?, ?, ?)";


    /**
     * Private to this class; subclasses compile separate statements for their own tables.
     */
    private final SQLiteStatement mStatement;

    public DiscountsAccountClassificationsAssignedDownload(Context context) {
        super(context);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    String getDiscountType() {
        return JSON_ACCOUNT_CLASSIFICATION_DISCOUNT;
    }

    @Override
    String getNotificationMessage() {
        return "Downloading discounts assigned to account classification";
    }

    @Override
    void saveToAssignedConditionTable(JsonReader jsonReader) throws IOException {

        jsonReader.beginObject();

        boolean isDeleted = false;
        int discount_id = -1;

        // Cleared before reading, so a field missing from this record inserts NULL instead of the
        // previous record's value.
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

                case JSON_ACCOUNT_CLASSIFICATION_ID:
                    mStatement.bindLong(2, jsonReader.nextInt());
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
        // A deleted record without an id keeps discount_id at -1, so the delete then targets
        // online_id -1.
        if(!isDeleted)
            mStatement.executeInsert();
        else
            mDatabase.delete("discounts_account_classification_conditions", "online_id=?",
                    new String[]{String.valueOf(discount_id)});

        jsonReader.endObject();

    }

    @Override
    public String getUrl() {
        return "https://api.fieldsales.example/api/DownloadDiscountAccountClassification/download_old";
    }
    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_DOWNLOAD.toString();
    }
}

/*
 * Downloads the principal conditions of account-classification discounts into
 * discounts_principal_conditions. The parent still parses assignment records. Each principal
 * condition object fills this class's compiled statement field by field. The row is then either
 * written with INSERT OR REPLACE or, when deleted is 1, removed by online id. The JSON
 * "principal_name" value is stored in the table's principal column.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsAccountClassificationsPrincipalsConditionsDownload extends DiscountsAccountClassificationsAssignedDownload {
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_principal_conditions"
            + "(online_id,principal,discount_code) VALUES (?, ?, ?)";

    private static final String JSON_PRINCIPAL_CONDITION_DISCOUNT = "AppDiscountPrincipalConditions";
    private static final String JSON_PRINCIPAL_NAME = "principal_name";
    private static final String JSON_ID = "id";
    private static final String JSON_DISCOUNT_CODE = "discount_code";

    /**
     * Separate from the parent's private statement, because it inserts into the principal table.
     * It is compiled after the parent constructor has set mDatabase.
     */
    private final SQLiteStatement mStatement = mDatabase.compileStatement(INSERT_SQL);

    public DiscountsAccountClassificationsPrincipalsConditionsDownload(Context context) {
        super(context);
    }

    @Override
    String getNotificationMessage() {
        return "Downloading account classification principal discounts";
    }

    /**
     * Names the principal condition records that saveToSpecificConditionTable stores.
     */
    @Override
    String getSpecificDiscountType() {
        return JSON_PRINCIPAL_CONDITION_DISCOUNT;
    }

    @Override
    void saveToSpecificConditionTable(JsonReader reader) throws IOException {
        // Consumes one whole object, from its opening brace to its closing brace.
        reader.beginObject();
        // Without this reset, a record missing principal_name would reuse the principal bound for
        // the previous record.
        mStatement.clearBindings();
        // A record with no id keeps -1, and a deletion then targets online_id -1.
        int onlineId = -1;
        boolean deleted = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Nulls are consumed, and the matching parameter stays NULL.
            if (reader.peek() != JsonToken.NULL) {
                switch (name) {
                    case JSON_ID:
                        onlineId = reader.nextInt();
                        mStatement.bindLong(1, onlineId);
                        break;
                    // Only "principal_name" fills the principal column here. Any other key, such
                    // as "principal_code", falls to skipValue.
                    case JSON_PRINCIPAL_NAME:
                        mStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_DISCOUNT_CODE:
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case "deleted":
                        // The record counts as deleted only when the value is exactly 1.
                        deleted = reader.nextInt() == 1;
                        break;
                    default:
                        reader.skipValue();
                }
            } else {
                reader.skipValue();
            }
        }
        // The record is read fully first, so "deleted" may appear anywhere in it. Example:
        // {"id":3,"principal_name":"P","discount_code":"D","deleted":0} upserts (3, P, D).
        if (!deleted) {
            mStatement.executeInsert();
        } else {
            mDatabase.delete("discounts_principal_conditions",
                    "online_id=?",
                    new String[] {String.valueOf(onlineId)});
        }
        reader.endObject();
    }

    @Override
    public String getUrl() {
        return "https://api.distributor.example/api/DownloadDiscountsAccountClassificationPrincipals/download";
    }

    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_PRINCIPALS_DOWNLOAD.toString();
    }
}

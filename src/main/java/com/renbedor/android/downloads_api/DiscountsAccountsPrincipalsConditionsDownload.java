/*
 * Downloads the principal conditions of account discounts into discounts_principal_conditions. The
 * parent still handles assignment records. Each principal condition object is parsed into this
 * class's compiled statement, then either upserted or removed by online id when deleted is 1. Both
 * "principal_name" and "principal_code" are accepted for the principal column.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsAccountsPrincipalsConditionsDownload extends DiscountsAccountsAssignedDownload {
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_principal_conditions"
            + "(online_id,principal,discount_code) VALUES (?, ?, ?)";

    private static final String JSON_PRINCIPAL_CONDITION_DISCOUNT = "AppDiscountPrincipalConditions";
    private static final String JSON_PRINCIPAL = "principal_name";
    private static final String JSON_PRINCIPAL_CODE = "principal_code";
    private static final String JSON_ID = "id";
    private static final String JSON_DISCOUNT_CODE = "discount_code";

    /**
     * Compiled separately from the parent's private statement because it inserts into the
     * principal table. It is created after the parent constructor sets mDatabase.
     */
    private final SQLiteStatement mStatement = mDatabase.compileStatement(INSERT_SQL);

    public DiscountsAccountsPrincipalsConditionsDownload(Context context) {
        super(context);
    }

    @Override
    String getNotificationMessage() {
        return "Downloading account principal discounts";
    }

    /**
     * Names the principal condition records handled by saveToSpecificConditionTable.
     */
    @Override
    String getSpecificDiscountType() {
        return JSON_PRINCIPAL_CONDITION_DISCOUNT;
    }

    @Override
    void saveToSpecificConditionTable(JsonReader reader) throws IOException {
        // Reads exactly one object. The reader must be at its opening brace.
        reader.beginObject();
        // Resets the parameters so a record lacking a principal or discount code stores NULL
        // there.
        mStatement.clearBindings();
        // Keeps -1 if the object has no id, and a deletion then targets online_id -1.
        int onlineId = -1;
        boolean deleted = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Null values are consumed without binding.
            if (reader.peek() != JsonToken.NULL) {
                switch (name) {
                    case JSON_ID:
                        onlineId = reader.nextInt();
                        mStatement.bindLong(1, onlineId);
                        break;
                    // Both keys bind parameter 2. If a record carries both, the later one in the
                    // JSON wins. Example: {"principal_name":"N","principal_code":"C"} stores C.
                    case JSON_PRINCIPAL:
                    case JSON_PRINCIPAL_CODE:
                        mStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_DISCOUNT_CODE:
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case "deleted":
                        // Only 1 marks a deletion.
                        deleted = reader.nextInt() == 1;
                        break;
                    default:
                        reader.skipValue();
                }
            } else {
                reader.skipValue();
            }
        }
        // The record is read fully before choosing, so "deleted" may come anywhere in it.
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
        return "https://api.distributor.example/api/DownloadDiscountsPrincipals/download";
    }

    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_PRINCIPALS_DOWNLOAD.toString();
    }
}

/*
 * Stores principal conditions for account discounts in discounts_principal_conditions under the
 * type tag PrincipalConditionDiscount. The parent stores the account-level rows.
 * saveToSpecificConditionTable consumes exactly one JSON object, binds online_id, principal and
 * discount_code, and then upserts the row or deletes it by online_id once deleted_status is known.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsAccountsPrincipalsConditionsDownload extends DiscountsAccountsAssignedDownload {

    public DiscountsAccountsPrincipalsConditionsDownload(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadDiscountsPrincipals/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_PRINCIPALS_DOWNLOAD.toString();
    }

    @Override
    String getNotificationMessage() {
        return "Downloading account principal discounts";
    }

    @Override
    String getSpecificDiscountType() {
        return JSON_PRINCIPAL_CONDITION_DISCOUNT;
    }

    private static final String JSON_PRINCIPAL_CONDITION_DISCOUNT = "PrincipalConditionDiscount";
    private static final String JSON_PRINCIPAL = "principal";
    private static final String JSON_DISCOUNT_CODE = "discount_code";

    /**
     * The only key here held in a constant; the sibling classes match the literal "id" instead,
     * with the same effect.
     */
    private static final String JSON_ID = "id";

    /**
     * Placeholders 1, 2 and 3 map to online_id, principal and discount_code; changing the column
     * order means changing the bind indexes too.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_principal_conditions(online_id," + JSON_PRINCIPAL +
            "," + JSON_DISCOUNT_CODE + ") VALUES (?, ?, ?)";

    /**
     * Compiled once per instance, after the superclass constructor, and reused for every object;
     * it is distinct from the parent's private statement.
     */
    private final SQLiteStatement mStatement = mDatabase.compileStatement(INSERT_SQL);

    @Override
    void saveToSpecificConditionTable(JsonReader reader) throws IOException {
        reader.beginObject();
        // Drops the previous object's bindings so that absent fields become NULL.
        mStatement.clearBindings();
        boolean deleted = false;
        int id = -1;
        while (reader.hasNext()){
            String name = reader.nextName();
            // Consumes a null value without binding it, leaving that column NULL.
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }
            switch (name) {
                case JSON_ID:
                    id = reader.nextInt();
                    mStatement.bindLong(1, id);
                    break;
                case JSON_PRINCIPAL:
                    mStatement.bindString(2, reader.nextString());
                    break;
                case JSON_DISCOUNT_CODE:
                    mStatement.bindString(3, reader.nextString());
                    break;
                case "deleted_status":
                    // Only 1 counts as deleted.
                    deleted = reader.nextInt() == 1;
                    break;
                default:
                    reader.skipValue();
            }
        }
        // Example: {principal: "P", id: 3, deleted_status: 0} upserts online_id 3. With
        // deleted_status 1 it deletes online_id 3, and with no id it deletes online_id -1.
        if(!deleted){
            mStatement.executeInsert();
        } else {
            mDatabase.delete("discounts_principal_conditions", "online_id=?", new String[]{String.valueOf(id)});
        }

        reader.endObject();
    }

}

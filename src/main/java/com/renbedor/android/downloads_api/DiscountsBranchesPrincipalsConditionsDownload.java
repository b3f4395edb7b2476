/*
 * Adds principal conditions to the branch-assignment parser: objects under
 * AppDiscountPrincipalConditions become rows of discounts_principal_conditions holding online_id,
 * principal and discount_code. saveToSpecificConditionTable binds the fields into a statement
 * compiled in the constructor. It then inserts or replaces the row, or deletes it by online_id
 * when the deleted flag is 1. Branch and area assignments still go through the inherited methods.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsBranchesPrincipalsConditionsDownload extends DiscountsBranchesAssignedDownload{

    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_principal_conditions(online_id,principal,discount_code) VALUES (?, ?, ?)";
    private static final String JSON_APP_DISCOUNT_PRINCIPAL_CONDITIONS = "AppDiscountPrincipalConditions";
    private static final String JSON_DISCOUNT_CODE = "discount_code";
    private static final String JSON_PRINCIPAL_CODE = "principal_code";
    private static final String JSON_PRINCIPAL_NAME = "principal_name";
    private static final String JSON_ID = "id";

    /**
     * Reused for every principal record; parameters 1 to 3 are online_id, principal and
     * discount_code.
     */
    private final SQLiteStatement mStatement;

    public DiscountsBranchesPrincipalsConditionsDownload(Context context) {
        super(context);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    String getNotificationMessage() {
        return "Downloading branch principal discounts";
    }

    @Override
    String getSpecificDiscountType() {
        return JSON_APP_DISCOUNT_PRINCIPAL_CONDITIONS;
    }

    @Override
    void saveToSpecificConditionTable(JsonReader reader) throws IOException {
        reader.beginObject();

        int onlineId = -1;
        int deleted = 0;

        // Cleared for each object, so any field missing from this record is written as NULL
        // instead of keeping an older value.
        mStatement.clearBindings();

        while (reader.hasNext()){
            String currentName = reader.nextName();
            if(reader.peek() == JsonToken.NULL){
                reader.skipValue();
            }else {
                switch (currentName){
                    case JSON_ID:
                        onlineId = reader.nextInt();
                        mStatement.bindLong(1, onlineId); // online_id
                        break;
                    case "deleted":
                        // Only 1 counts as deleted; any other number keeps the record and leads to
                        // an insert.
                        deleted = reader.nextInt() == 1 ? 1 : 0;
                        break;
                    case JSON_DISCOUNT_CODE:
                        mStatement.bindString(3, reader.nextString()); // discount_code
                        break;
                    // Both keys fill the principal column, so the later one in the object wins.
                    // For example, principal_code "P01" followed by principal_name "North" stores
                    // "North".
                    case JSON_PRINCIPAL_CODE:
                    case JSON_PRINCIPAL_NAME:
                        mStatement.bindString(2, reader.nextString()); // principal
                        break;
                    default:
                        reader.skipValue();
                }
            }
        }

        // On delete, the filter is the parsed id, or -1 when the object had none.
        if(deleted == 0){
            mStatement.executeInsert();
        }else {
            mDatabase.delete("discounts_principal_conditions","online_id=?",
                    new String[]{String.valueOf(onlineId)});
        }

        reader.endObject();
    }

    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadDiscountsBranchPrincipals/download";
    }

    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_BRANCH_PRINCIPALS_DOWNLOAD.toString();
    }
}

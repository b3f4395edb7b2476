/*
 * Adds product family conditions to the branch-assignment parser: objects under
 * AppDiscountProductFamilyConditions become rows of discounts_product_family_conditions holding
 * online_id, product_family and discount_code. saveToSpecificConditionTable binds the fields into
 * one statement compiled in the constructor. It then inserts or replaces the row, or deletes it by
 * online_id when deleted is 1. Branch and area rows still come from the inherited parsing.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsBranchesProductFamilyConditionDownload extends DiscountsBranchesAssignedDownload{

    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_product_family_conditions(online_id,product_family,discount_code) VALUES (?, ?, ?)";

    private static final String JSON_PRODUCT_FAMILY_CONDITION_DISCOUNT = "AppDiscountProductFamilyConditions";
    private static final String JSON_PRODUCT_FAMILY = "product_family";
    private static final String JSON_DISCOUNT_CODE = "discount_code";
    private static final String JSON_ID = "id";
    private static final String JSON_DELETED = "deleted";

    /**
     * Reused across records; parameters 1 to 3 are online_id, product_family and discount_code.
     */
    private final SQLiteStatement mStatement;

    public DiscountsBranchesProductFamilyConditionDownload(Context context) {
        super(context);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    String getNotificationMessage() {
        return "Downloading branch product family discounts";
    }

    @Override
    String getSpecificDiscountType() {
        return JSON_PRODUCT_FAMILY_CONDITION_DISCOUNT;
    }

    @Override
    void saveToSpecificConditionTable(JsonReader reader) throws IOException {
        reader.beginObject();

        int onlineId = -1;
        int deleted = 0;

        // Reset before each object, so fields absent from it stay NULL rather than repeating the
        // last record's values.
        mStatement.clearBindings();

        while (reader.hasNext()){
            String currentName = reader.nextName();
            // A JSON null is skipped without binding, so that column is stored as NULL.
            if(reader.peek() == JsonToken.NULL){
                reader.skipValue();
            }else {
                switch (currentName){
                    case JSON_ID:
                        onlineId = reader.nextInt();
                        mStatement.bindLong(1, onlineId); // online_id
                        break;
                    case JSON_DELETED:
                        // Only the value 1 marks a deletion; 0 or any other number keeps the
                        // record.
                        deleted = reader.nextInt() == 1 ? 1 : 0;
                        break;
                    case JSON_DISCOUNT_CODE:
                        mStatement.bindString(3, reader.nextString()); // discount_code
                        break;
                    case JSON_PRODUCT_FAMILY:
                        mStatement.bindString(2, reader.nextString()); // product_family
                        break;
                    default:
                        reader.skipValue();
                }
            }
        }

        // A live record is upserted, replacing any row it clashes with on a unique key; a deleted
        // one is removed by online_id, which is -1 if no id came.
        if(deleted == 0){
            mStatement.executeInsert();
        }else {
            mDatabase.delete("discounts_product_family_conditions","online_id=?",
                    new String[]{String.valueOf(onlineId)});
        }

        reader.endObject();
    }

    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadDiscountsBranchProductFamily/download";
    }

    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_BRANCH_PRODUCT_FAMILY_DOWNLOAD.toString();
    }
}

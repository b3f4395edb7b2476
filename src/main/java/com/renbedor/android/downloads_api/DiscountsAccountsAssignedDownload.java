/*
 * Abstract base for downloads of discounts assigned to individual client accounts; it keeps
 * discounts_client_account_conditions in step with the server. Each assignment object is parsed
 * into a reusable compiled statement. It is then upserted or, when its deleted value is 1, removed
 * by online id. Subclasses provide the notification message, URL, sync name and the second,
 * condition-specific table.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

public abstract class DiscountsAccountsAssignedDownload extends DiscountsDownload {
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_client_account_conditions"
            + "(online_id,account_code,discount_code) VALUES (?, ?, ?)";
    private static final String JSON_CLIENT_ACCOUNT_DISCOUNT = "AppDiscountAccountAssignments";
    private static final String JSON_ACCOUNT_CODE = "account_code";
    private static final String JSON_DISCOUNT_CODE = "discount_code";

    /**
     * Compiled once and reused for every assignment record. This initializer runs after the
     * superclass constructor, so mDatabase must be set by then.
     */
    private final SQLiteStatement mStatement = mDatabase.compileStatement(INSERT_SQL);

    public DiscountsAccountsAssignedDownload(Context context) {
        super(context);
    }

    @Override
    String getDiscountType() {
        return JSON_CLIENT_ACCOUNT_DISCOUNT;
    }

    @Override
    void saveToAssignedConditionTable(JsonReader reader) throws IOException {
        // Handles one assignment object per call. The reader must be at its opening brace.
        reader.beginObject();
        // Clears all three parameters so a missing account_code or discount_code becomes NULL
        // rather than the previous record's value.
        mStatement.clearBindings();
        // Keeps -1 when no id arrives, so a deletion then targets online_id -1.
        int onlineId = -1;
        boolean deleted = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A null field is skipped and its parameter stays NULL.
            if (reader.peek() != JsonToken.NULL) {
                switch (name) {
                    case "id" :
                        onlineId = reader.nextInt();
                        mStatement.bindLong(1, onlineId);
                        break;
                    case JSON_ACCOUNT_CODE :
                        mStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_DISCOUNT_CODE :
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case "deleted" :
                        // Only the value 1 deletes the row.
                        deleted = reader.nextInt() == 1;
                        break;
                    default:
                        reader.skipValue();
                }
            } else {
                reader.skipValue();
            }
        }
        // Field order is free because the choice comes after the loop. Example:
        // {"deleted":1,"id":20} deletes online_id 20.
        if (!deleted) {
            mStatement.executeInsert();
        } else {
            mDatabase.delete("discounts_client_account_conditions",
                    "online_id=?",
                    new String[] {String.valueOf(onlineId)});
        }
        reader.endObject();
    }

}

/*
 * Abstract base for account discount downloads. It reports the discount type ClientAccountDiscount
 * and stores assigned-condition objects in discounts_client_account_conditions.
 * saveToAssignedConditionTable reads one JSON object and binds online_id, account_code and
 * discount_code into a reused insert. It then upserts the row or deletes it by online_id,
 * depending on deleted_status. Subclasses add an endpoint, a name and a specific condition table
 * of their own.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

public abstract class DiscountsAccountsAssignedDownload extends DiscountsDownload {

    public DiscountsAccountsAssignedDownload(Context context){
        super(context);
    }

    @Override
    String getDiscountType() {
        return JSON_CLIENT_ACCOUNT_DISCOUNT;
    }

    private static final String JSON_CLIENT_ACCOUNT_DISCOUNT = "ClientAccountDiscount";
    private static final String JSON_ACCOUNT_CODE = "account_code";
    private static final String JSON_DISCOUNT_CODE = "discount_code";

    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_client_account_conditions(online_id," + JSON_ACCOUNT_CODE +
            "," + JSON_DISCOUNT_CODE + ") VALUES (?, ?, ?)";

    /**
     * This field is private, so a subclass that declares its own mStatement compiles a second,
     * separate statement, and such an instance holds both.
     */
    private final SQLiteStatement mStatement = mDatabase.compileStatement(INSERT_SQL);

    @Override
    void saveToAssignedConditionTable(JsonReader reader) throws IOException {
        reader.beginObject();
        // Resets bindings left over from the last object; any column absent from this object is
        // inserted as NULL.
        mStatement.clearBindings();
        boolean deleted = false;
        int id = -1;
        while (reader.hasNext()){
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }
            switch (name) {
                case "id":
                    id = reader.nextInt();
                    mStatement.bindLong(1, id);
                    break;
                case JSON_ACCOUNT_CODE:
                    mStatement.bindString(2, reader.nextString());
                    break;
                case JSON_DISCOUNT_CODE:
                    mStatement.bindString(3, reader.nextString());
                    break;
                case "deleted_status":
                    deleted = reader.nextInt() == 1;
                    break;
                default:
                    // skipValue also consumes a nested array or object, so an unknown field of any
                    // shape leaves the reader on the next name.
                    reader.skipValue();
            }
        }
        // Inserts unless deleted_status was 1. The delete uses the last id read, or -1 if the
        // object had no usable id.
        if(!deleted){
            mStatement.executeInsert();
        } else {
            mDatabase.delete("discounts_client_account_conditions", "online_id=?", new String[]{String.valueOf(id)});
        }

        reader.endObject();
    }
}

/*
 * Base for downloads whose records assign discounts to account classifications; it keeps rows in
 * discounts_account_classification_conditions in step with the server. Each assignment object is
 * read field by field into one compiled statement that is reused across records. The record is
 * then written over any existing row, or, when it is flagged deleted, its row is removed by online
 * id. Subclasses supply a second condition type and table through getSpecificDiscountType and
 * saveToSpecificConditionTable, and each of them overrides the message, URL and sync name given
 * here.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public abstract class DiscountsAccountClassificationsAssignedDownload extends DiscountsDownload {
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_account_classification_conditions"
            + "(online_id,account_classification_code,discount_code) VALUES (?, ?, ?)";
    private static final String JSON_ACCOUNT_CLASSIFICATION_DISCOUNT = "AppDiscountAccountClassificationAssignments";
    private static final String JSON_ACCOUNT_CLASSIFICATION_CODE = "account_classification_code";
    private static final String JSON_DISCOUNT_CODE = "discount_code";

    /**
     * Compiled once per instance and reused for every record. Java runs this initializer only
     * after the superclass constructor returns, so mDatabase must already be set by then.
     */
    private final SQLiteStatement mStatement = mDatabase.compileStatement(INSERT_SQL);

    public DiscountsAccountClassificationsAssignedDownload(Context context) {
        super(context);
    }

    @Override
    String getDiscountType() {
        // This is the JSON name for assignment records; the condition-specific name comes from
        // each subclass's getSpecificDiscountType.
        return JSON_ACCOUNT_CLASSIFICATION_DISCOUNT;
    }

    @Override
    String getNotificationMessage() {
        return "Downloading discounts assigned to account classification";
    }

    @Override
    void saveToAssignedConditionTable(JsonReader reader) throws IOException {
        // Expects the reader at the start of one assignment object and leaves it just past that
        // object's end, so the caller can move to the next element.
        reader.beginObject();
        // Resets all three parameters to NULL so a field missing from this record does not keep
        // the value bound for the previous record.
        mStatement.clearBindings();
        // Stays -1 when the object has no usable id. A deleted record without one then deletes
        // rows whose online_id is -1.
        int onlineId = -1;
        boolean deleted = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A JSON null is consumed and its parameter stays unbound, which SQLite stores as
            // NULL.
            if (reader.peek() != JsonToken.NULL) {
                switch (name) {
                    case "id" :
                        onlineId = reader.nextInt();
                        mStatement.bindLong(1, onlineId);
                        break;
                    case JSON_ACCOUNT_CLASSIFICATION_CODE :
                        mStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_DISCOUNT_CODE :
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case "deleted" :
                        // Only the number 1 marks a deletion; 0 or any other number keeps the row.
                        deleted = reader.nextInt() == 1;
                        break;
                    default:
                        reader.skipValue();
                }
            } else {
                reader.skipValue();
            }
        }
        // The choice waits until the whole object is read because "deleted" may come before or
        // after "id". For example, {"deleted":1,"id":7} still deletes online_id 7.
        if (!deleted) {
            mStatement.executeInsert();
        } else {
            mDatabase.delete("discounts_account_classification_conditions",
                    "online_id=?",
                    new String[] {String.valueOf(onlineId)});
        }
        reader.endObject();
    }

    @Override
    public String getUrl() {
        return "https://api.distributor.example/api/DownloadDiscountAccountClassification/download";
    }

    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_DOWNLOAD.toString();
    }
}

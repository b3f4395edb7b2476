/*
 * Abstract base that stores applied account classification discounts downloaded from the server.
 * It answers the parent's configuration hooks with the table
 * discounts_account_classifications_applied, the column names for transaction type and upload
 * flag, the discount type and the data name. saveAppliedDiscountObject reads one JSON object into
 * a 14-parameter insert-or-replace and executes it once, after the object is fully read.
 * Subclasses only pick the transaction type and the progress message.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

public abstract class DiscountsAppliedAccountClassificationDownload extends DiscountsAppliedDownload {

    public DiscountsAppliedAccountClassificationDownload(Context context) {
        super(context);
    }

    @Override
    String getDiscountType() {
        return DISCOUNT_TYPE;
    }

    /**
     * Table and column names returned here must match those written by INSERT_SQL, since both
     * describe the same rows.
     */
    @Override
    String getAppliedDiscountTableName() {
        return "discounts_account_classifications_applied";
    }

    @Override
    String getColumnNameTransactionType() {
        return "transaction_type";
    }

    @Override
    String getDownloadDataName() {
        return "V2AccountClassificationDiscountApplied";
    }

    @Override
    String getColumnNameUploaded() {
        return "uploaded";
    }

    private static final String DISCOUNT_TYPE = "account_classification_discount";
    private static final String JSON_DISCOUNT_APPLIED = "V2AccountClassificationDiscountApplied";
    private static final String JSON_ACCOUNT_CLASSIFICATION_ID = "account_classification_id";
    private static final String JSON_ACCOUNT_NAME = "account_name";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_BRANCH_NAME = "branch_name";
    private static final String JSON_DISCOUNT_CODE = "discount_code";
    private static final String JSON_VALUE_BEFORE_DISCOUNT = "value_before_discount";
    private static final String JSON_VALUE_AFTER_DISCOUNT = "value_after_discount";
    private static final String JSON_SEQUENCE_NUMBER = "sequence_number";
    private static final String JSON_UOM = "uom";
    private static final String JSON_QUANTITY_IN_CONDITION = "quantity_in_discount_condition";
    private static final String JSON_DISCOUNT_VALUE = "discount_value";
    private static final String JSON_TRANSACTION_TYPE = "transaction_type";
    private static final String JSON_AUTO_INVOICE_NUMBER = "van_account_transaction_auto_invoice_number";

    /**
     * Column order fixes the bind indexes. The invoice number goes into transaction_id at 1, and
     * the JSON key quantity_in_discount_condition goes into the column quantity_condition at 11.
     * Index 14, uploaded, is not read from JSON but set in code. OR REPLACE overwrites a row that
     * conflicts on a unique key.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_account_classifications_applied(transaction_id," +
            JSON_ACCOUNT_CLASSIFICATION_ID + "," + JSON_ACCOUNT_NAME + "," + JSON_BRANCH_CODE + "," + JSON_BRANCH_NAME + "," +
            JSON_DISCOUNT_CODE + "," + JSON_VALUE_BEFORE_DISCOUNT + "," + JSON_VALUE_AFTER_DISCOUNT + "," + JSON_SEQUENCE_NUMBER + "," +
            JSON_UOM + ",quantity_condition," + JSON_DISCOUNT_VALUE + "," + JSON_TRANSACTION_TYPE + ",uploaded) " +
            "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * One statement per instance, compiled after the superclass constructor and reused for every
     * object.
     */
    private final SQLiteStatement mStatement = mDatabase.compileStatement(INSERT_SQL);

    @Override
    void saveAppliedDiscountObject(JsonReader reader) throws IOException {

        reader.beginObject();
        // Clears the previous object's values so that any field missing here is stored as NULL.
        mStatement.clearBindings();
        while (reader.hasNext()){
            String name = reader.nextName();
            // Null fields are skipped, keeping their column NULL.
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }
            switch (name) {
                // The JSON key differs from the column name: this value lands in transaction_id.
                case JSON_AUTO_INVOICE_NUMBER:
                    mStatement.bindString(1, reader.nextString());
                    break;
                case JSON_ACCOUNT_CLASSIFICATION_ID:
                    // nextInt throws if the value is not an integer, for example 2.5.
                    mStatement.bindLong(2, reader.nextInt());
                    break;
                case JSON_ACCOUNT_NAME:
                    mStatement.bindString(3, reader.nextString());
                    break;
                case JSON_BRANCH_CODE:
                    mStatement.bindString(4, reader.nextString());
                    break;
                case JSON_BRANCH_NAME:
                    mStatement.bindString(5, reader.nextString());
                    break;
                case JSON_DISCOUNT_CODE:
                    mStatement.bindString(6, reader.nextString());
                    break;
                case JSON_VALUE_BEFORE_DISCOUNT:
                    mStatement.bindDouble(7, reader.nextDouble());
                    break;
                case JSON_VALUE_AFTER_DISCOUNT:
                    mStatement.bindDouble(8, reader.nextDouble());
                    break;
                case JSON_SEQUENCE_NUMBER:
                    mStatement.bindLong(9, reader.nextInt());
                    break;
                case JSON_UOM:
                    mStatement.bindString(10, reader.nextString());
                    break;
                case JSON_QUANTITY_IN_CONDITION:
                    // Stored as a double, so fractional quantities such as 1.5 are kept.
                    mStatement.bindDouble(11, reader.nextDouble());
                    break;
                case JSON_DISCOUNT_VALUE:
                    mStatement.bindDouble(12, reader.nextDouble());
                    break;
                case JSON_TRANSACTION_TYPE:
                    // Stored as an integer even though getTransactionType in the subclasses
                    // returns a string.
                    mStatement.bindLong(13, reader.nextInt());
                    break;
                default:
                    reader.skipValue();
            }
            // Binds uploaded = 1 after each field read, so an object with at least one field is
            // stored with uploaded set to 1.
            mStatement.bindLong(14, 1);
        }
        // The insert runs after the whole object is consumed, because fields may arrive in any
        // order.
        mStatement.executeInsert();
        reader.endObject();
    }
}

/*
 * Parses one JSON object describing an applied product discount and writes it as a row of
 * discounts_products_applied. The van and booking subclasses add only a transaction type and a
 * sync message. The overrides supply the table name, column names, discount type label and JSON
 * data name that DiscountsAppliedDownload works with. Rows carry the principal, brand, product
 * code and product name in addition to the shared account, branch and value fields. One compiled
 * insert statement is reused for every object, and its bindings are cleared before each one.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

public abstract class DiscountsAppliedProductDownload extends DiscountsAppliedDownload {

    private static final String DISCOUNT_TYPE                       = "product_discount";

    /**
     * JSON data name returned by getDownloadDataName.
     */
    private static final String JSON_DISCOUNT_APPLIED               = "AppProductDiscountApplied";
    private static final String JSON_TRANSACTION_AUTO_INVOICE_NUMBER= "transaction_auto_invoice_number";
    private static final String JSON_ACCOUNT_CODE                   = "account_code";
    private static final String JSON_ACCOUNT_NAME                   = "account_name";
    private static final String JSON_BRANCH_CODE                    = "branch_code";
    private static final String JSON_BRANCH_NAME                    = "branch_name";
    private static final String JSON_DISCOUNT_CODE                  = "discount_code";
    private static final String JSON_TRANSACTION_TYPE               = "transaction_type";
    private static final String JSON_VALUE_BEFORE_DISCOUNT          = "value_before_discount";
    private static final String JSON_VALUE_AFTER_DISCOUNT           = "value_after_discount";
    private static final String JSON_SEQUENCE_NUMBER                = "sequence_number";
    private static final String JSON_UOM                            = "uom";
    private static final String JSON_QUANTITY_IN_CONDITION          = "quantity_in_discount_condition";
    private static final String JSON_DISCOUNT_VALUE                 = "discount_value";
    private static final String JSON_PRINCIPAL                      = "principal";
    private static final String JSON_BRAND                          = "brand";
    private static final String JSON_PRODUCT_CODE                   = "product_item_code";
    private static final String JSON_PRODUCT_NAME                   = "product_name";

    /**
     * Has eighteen placeholders; bind index n fills the nth listed column, so
     * transaction_auto_invoice_number goes into transaction_id and product_item_code into
     * product_code. The column list, the ? count and the switch must change together. INSERT OR
     * REPLACE lets a row that clashes on a unique or primary key replace the stored one.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_products_applied(" +
                                                "transaction_id,account_code,account_name,branch_code,branch_name," +
                                                "discount_code,value_before_discount,value_after_discount,sequence_number,uom," +
                                                "quantity_condition,discount_value,transaction_type,principal,brand," +
                                                "product_code,product_name,uploaded) " +
                                                "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Compiled once per instance against the mDatabase set up by the parent constructor, so it is
     * created after super(context).
     */
    private final SQLiteStatement mStatement;

    public DiscountsAppliedProductDownload(Context context) {
        super(context);

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }


    @Override
    String getDiscountType() {
        return DISCOUNT_TYPE;
    }

    @Override
    String getAppliedDiscountTableName() {
        return "discounts_products_applied";
    }

    @Override
    String getColumnNameTransactionType() {
        return "transaction_type";
    }

    @Override
    String getColumnNameUploaded() {
        return "uploaded";
    }

    @Override
    String getDownloadDataName() {
        return JSON_DISCOUNT_APPLIED;
    }

    /**
     * Reads one object at the reader's current position and leaves the reader after its closing
     * brace, so a caller can loop over an array.
     */
    @Override
    void saveAppliedDiscountObject(JsonReader jr) throws IOException {
        jr.beginObject();
        // Without clearing, a column the current object lacks would keep the previous object's
        // value; with it, that column is inserted as NULL.
        mStatement.clearBindings();

        while (jr.hasNext()) {
            String name = jr.nextName();
            // A JSON null is skipped and leaves the column NULL; nextString or nextDouble would
            // throw on it.
            if (jr.peek() == JsonToken.NULL) {
                jr.skipValue();
                continue;
            }
            // Keys are matched exactly; any other key goes to default and its value is skipped.
            switch (name) {
                case JSON_TRANSACTION_AUTO_INVOICE_NUMBER:
                    mStatement.bindString(1, jr.nextString());
                    break;
                case JSON_ACCOUNT_CODE:
                    mStatement.bindString(2, jr.nextString());
                    break;
                case JSON_ACCOUNT_NAME:
                    mStatement.bindString(3, jr.nextString());
                    break;
                case JSON_BRANCH_CODE:
                    mStatement.bindString(4, jr.nextString());
                    break;
                case JSON_BRANCH_NAME:
                    mStatement.bindString(5, jr.nextString());
                    break;
                case JSON_DISCOUNT_CODE:
                    mStatement.bindString(6, jr.nextString());
                    break;
                case JSON_VALUE_BEFORE_DISCOUNT:
                    // nextDouble also accepts a numeric string such as "12.50".
                    mStatement.bindDouble(7, jr.nextDouble());
                    break;
                case JSON_VALUE_AFTER_DISCOUNT:
                    mStatement.bindDouble(8, jr.nextDouble());
                    break;
                case JSON_SEQUENCE_NUMBER:
                    // Read as an int and widened to long; a fraction or an out-of-range value
                    // makes nextInt throw.
                    mStatement.bindLong(9, jr.nextInt());
                    break;
                case JSON_UOM:
                    mStatement.bindString(10, jr.nextString());
                    break;
                case JSON_QUANTITY_IN_CONDITION:
                    mStatement.bindDouble(11, jr.nextDouble());
                    break;
                case JSON_DISCOUNT_VALUE:
                    mStatement.bindDouble(12, jr.nextDouble());
                    break;
                case JSON_TRANSACTION_TYPE:
                    // The stored transaction type comes from the JSON, not from
                    // getTransactionType.
                    mStatement.bindLong(13, jr.nextInt());
                    break;
                case JSON_PRINCIPAL:
                    mStatement.bindString(14, jr.nextString());
                    break;
                case JSON_BRAND:
                    mStatement.bindString(15, jr.nextString());
                    break;
                case JSON_PRODUCT_CODE:
                    // The JSON key product_item_code is stored in the product_code column.
                    mStatement.bindString(16, jr.nextString());
                    break;
                case JSON_PRODUCT_NAME:
                    mStatement.bindString(17, jr.nextString());
                    break;
                default:
                    jr.skipValue();
                    break;
            }
            // Binds uploaded to 1 once per key, so an object with no keys leaves it NULL.
            mStatement.bindLong(18, 1);
        }

        // Runs after all keys are read, inserting one row per object.
        mStatement.executeInsert();
        jr.endObject();
    }


}

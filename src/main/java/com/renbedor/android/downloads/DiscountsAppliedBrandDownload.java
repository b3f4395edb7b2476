/*
 * Parses applied brand-discount records from JSON and writes each one as a row in the
 * discounts_brands_applied table. The fields match the account variant plus principal and brand,
 * which move uploaded to parameter 16. Overridden getters supply the table, column, discount-type
 * and data names, and concrete subclasses add the transaction type and sync message. Each call to
 * saveAppliedDiscountObject reads one JSON object into a reused precompiled statement and inserts
 * it once.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

/**
 * Abstract because the transaction type and sync message come from the booking and van subclasses.
 */
public abstract class DiscountsAppliedBrandDownload extends DiscountsAppliedDownload{
    /**
     * Name returned by getDownloadDataName for brand-level applied-discount data.
     */
    private static final String JSON_DISCOUNT_APPLIED = "V2BrandDiscountApplied";
    private static final String JSON_AUTO_INVOICE_NUMBER = "van_account_transaction_auto_invoice_number";
    private static final String JSON_ACCOUNT_CODE = "account_code";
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
    private static final String JSON_PRINCIPAL = "principal";
    private static final String JSON_BRAND = "brand";
    private static final String DISCOUNT_TYPE = "brand_discount";
    /**
     * Sixteen placeholders in column order, so principal is 14, brand is 15 and uploaded is 16,
     * and the bind indices below must match. A conflicting row is replaced rather than rejected.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_brands_applied" +
            "(" +
            "transaction_id," +
            "account_code," +
            "account_name," +
            "branch_code," +
            "branch_name," +
            "discount_code," +
            "value_before_discount," +
            "value_after_discount," +
            "sequence_number," +
            "uom," +
            "quantity_condition," +
            "discount_value," +
            "transaction_type," +
            "principal," +
            "brand," +
            "uploaded" +
            ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * The initializer runs after the superclass constructor, which must already have set
     * mDatabase. This instance reuses the statement for every object it saves.
     */
    private final SQLiteStatement mStatement = mDatabase.compileStatement(INSERT_SQL);

    public DiscountsAppliedBrandDownload(Context context) {
        super(context);
    }

    @Override
    String getDiscountType() {
        return DISCOUNT_TYPE;
    }

    @Override
    String getAppliedDiscountTableName() {
        return "discounts_brands_applied";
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


    @Override
    void saveAppliedDiscountObject(JsonReader reader) throws IOException {
        reader.beginObject();
        // Without this, a key absent from the current object would reuse the value bound for the
        // previous object.
        mStatement.clearBindings();

        while (reader.hasNext()) {
            String name = reader.nextName();

            // Null-valued keys are skipped and stay NULL from clearBindings, so a null and a
            // missing key give the same row.
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }

            switch (name) {
                case JSON_VALUE_AFTER_DISCOUNT:
                    mStatement.bindDouble(8, reader.nextDouble());
                    break;
                case JSON_SEQUENCE_NUMBER:
                    // A fractional or out-of-range sequence number makes nextInt throw, and
                    // nothing is inserted for this object.
                    mStatement.bindLong(9, reader.nextInt());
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
                case JSON_UOM:
                    mStatement.bindString(10, reader.nextString());
                    break;
                case JSON_DISCOUNT_VALUE:
                    mStatement.bindDouble(12, reader.nextDouble());
                    break;
                case JSON_TRANSACTION_TYPE:
                    mStatement.bindLong(13, reader.nextInt());
                    break;
                case JSON_ACCOUNT_CODE:
                    mStatement.bindString(2, reader.nextString());
                    break;
                case JSON_ACCOUNT_NAME:
                    mStatement.bindString(3, reader.nextString());
                    break;
                case JSON_AUTO_INVOICE_NUMBER:
                    mStatement.bindString(1, reader.nextString());
                    break;
                case JSON_VALUE_BEFORE_DISCOUNT:
                    mStatement.bindDouble(7, reader.nextDouble());
                    break;
                case JSON_QUANTITY_IN_CONDITION:
                    mStatement.bindDouble(11, reader.nextDouble());
                    break;
                case JSON_PRINCIPAL:
                    // Principal and brand are the only fields this variant reads beyond the
                    // account variant.
                    mStatement.bindString(14, reader.nextString());
                    break;
                case JSON_BRAND:
                    mStatement.bindString(15, reader.nextString());
                    break;
                default:
                    // Skipping unrecognised values keeps the reader aligned on the next key name.
                    reader.skipValue();
                    break;
            }

            // Set to 1 inside the loop, so any object with at least one key is stored as uploaded.
            // An empty object leaves this column NULL.
            mStatement.bindLong(16, 1);
        }

        // Runs after the whole object is read. For example, {"brand":"B","principal":"P"} inserts
        // brand B, principal P, uploaded 1 and NULL everywhere else.
        mStatement.executeInsert();

        // Closes the object so the caller can read the next element.
        reader.endObject();
    }
}

/*
 * Turns each product-family discount-applied JSON object from the server into one row of
 * discounts_product_family_applied. Fields are read by name and bound by column position into a
 * single precompiled INSERT OR REPLACE statement. The hook methods tell the parent class which
 * JSON data name, discount type, table and column names this variant uses.
 * saveAppliedDiscountObject expects the reader at the start of an object and leaves it just past
 * that object's end, so calls can run back to back over an array.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

public abstract class DiscountsAppliedProductFamilyDownload extends DiscountsAppliedDownload
{
    private static final String
        JSON_DISCOUNT_APPLIED = "V2ProductFamilyDiscountApplied",
        JSON_ACCOUNT_CODE = "account_code",
        JSON_ACCOUNT_NAME = "account_name",
        JSON_BRANCH_CODE = "branch_code",
        JSON_BRANCH_NAME = "branch_name",
        JSON_DISCOUNT_CODE = "discount_code",
        JSON_VALUE_BEFORE_DISCOUNT = "value_before_discount",
        JSON_VALUE_AFTER_DISCOUNT = "value_after_discount",
        JSON_SEQUENCE_NUMBER = "sequence_number",
        JSON_UOM = "uom",
        JSON_QUANTITY_IN_CONDITION = "quantity_in_discount_condition",
        JSON_DISCOUNT_VALUE = "discount_value",
        JSON_TRANSACTION_TYPE = "transaction_type",
        JSON_AUTO_INVOICE_NUMBER = "van_account_transaction_auto_invoice_number",
        JSON_PRODUCT_FAMILY = "product_family",
        JSON_PRINCIPAL = "principal";

    private static final String DISCOUNT_TYPE = "product_family_discount";

    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_product_family_applied(transaction_id,account_code,account_name,branch_code,branch_name,discount_code,value_before_discount,value_after_discount,sequence_number,uom,quantity_condition,discount_value,transaction_type,principal,product_family,uploaded) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Compiled once in the constructor and reused for every object, so each object's bindings must
     * be cleared before the next one is read.
     */
    private final SQLiteStatement mStatement;


    public DiscountsAppliedProductFamilyDownload(Context context)
    {
        super(context);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }


    @Override
    String getDiscountType()
    {
        return DISCOUNT_TYPE;
    }


    @Override
    String getAppliedDiscountTableName()
    {
        return "discounts_product_family_applied";
    }


    @Override
    String getColumnNameTransactionType()
    {
        return "transaction_type";
    }


    @Override
    String getColumnNameUploaded()
    {
        return "uploaded";
    }


    @Override
    String getDownloadDataName()
    {
        return JSON_DISCOUNT_APPLIED;
    }


    @Override
    void saveAppliedDiscountObject(JsonReader reader) throws IOException
    {
        reader.beginObject();
        // Clearing resets every parameter to NULL, so a column whose key is missing from this
        // object is stored as NULL rather than keeping the previous object's value.
        mStatement.clearBindings();

        while (reader.hasNext())
        {
            String name = reader.nextName();

            // A null value is consumed without binding, which leaves that column NULL; the value
            // must still be read past, or the next nextName call would fail.
            if (reader.peek() == JsonToken.NULL)
            {
                reader.skipValue();
            }
            else
            {
                // Keys may arrive in any order; each one maps to its parameter position in
                // INSERT_SQL, e.g. account_code goes to 2 because it is the second column listed.
                switch (name)
                {
                    case JSON_ACCOUNT_CODE:
                        mStatement.bindString(2, reader.nextString());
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

                    // nextInt also accepts a quoted integer, but it throws NumberFormatException
                    // on a fractional or non-numeric value, which ends this object before any
                    // insert.
                    case JSON_SEQUENCE_NUMBER:
                        mStatement.bindLong(9, reader.nextInt());
                        break;

                    case JSON_UOM:
                        mStatement.bindString(10, reader.nextString());
                        break;

                    case JSON_QUANTITY_IN_CONDITION:
                        mStatement.bindDouble(11, reader.nextDouble());
                        break;

                    case JSON_DISCOUNT_VALUE:
                        mStatement.bindDouble(12, reader.nextDouble());
                        break;

                    case JSON_TRANSACTION_TYPE:
                        mStatement.bindLong(13, reader.nextInt());
                        break;

                    case JSON_PRINCIPAL:
                        mStatement.bindString(14, reader.nextString());
                        break;

                    case JSON_PRODUCT_FAMILY:
                        mStatement.bindString(15, reader.nextString());
                        break;

                    // The invoice number fills parameter 1, the transaction_id column, even though
                    // its case comes last in the switch.
                    case JSON_AUTO_INVOICE_NUMBER:
                        mStatement.bindString(1, reader.nextString());
                        break;

                    // Unrecognised keys are skipped whole, including nested arrays or objects.
                    default:
                        reader.skipValue();
                        break;
                }

                // Sets uploaded to 1 after every non-null field, so any object with at least one
                // non-null value gets it.
                mStatement.bindLong(16, 1);
            }
        }

        // Runs only once the whole object has been read, so every field present is bound; INSERT
        // OR REPLACE swaps out a row that clashes on a unique key instead of failing.
        mStatement.executeInsert();

        // Closing the object here leaves the reader ready for the next element.
        reader.endObject();
    }
}

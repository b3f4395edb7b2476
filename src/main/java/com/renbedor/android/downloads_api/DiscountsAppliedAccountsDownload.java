/*
 * Maps applied account discount objects, keyed by account code, from a JSON stream onto rows of
 * discounts_accounts_applied. The parent applied-discount download calls saveAppliedDiscountObject
 * once per object and gets the table name, column names, discount type and JSON data key from this
 * class. The booking and van subclasses add only a transaction type and a progress message, so
 * both write to this table. Each object is written unconditionally with INSERT OR REPLACE.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

/**
 * Provides service to download applied discounts based on accounts
 */
public abstract class DiscountsAppliedAccountsDownload extends DiscountsAppliedDownload {
  /**
   * Discount type key returned to the parent by getDiscountType.
   */
  private final static String DISCOUNT_TYPE = "account_discount";
  private static final String JSON_DISCOUNT_APPLIED = "AppAccountDiscountApplied";
  private static final String JSON_TRANSACTION_AUTO_INVOICE_NUMBER = "transaction_auto_invoice_number";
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
  /**
   * Bind indexes in saveAppliedDiscountObject follow this column list, from 1 for transaction_id
   * to 14 for uploaded, so columns and indexes must change together.
   */
  private static final String INSERT_SQL = "INSERT OR REPLACE INTO " +
      "discounts_accounts_applied" + "(" +
      "transaction_id" + "," +
      "account_code" + "," +
      "account_name" + "," +
      "branch_code" + "," +
      "branch_name" + "," +
      "discount_code" + "," +
      "value_before_discount" + "," +
      "value_after_discount" + "," +
      "sequence_number" + "," +
      "uom" + "," +
      "quantity_condition" + "," +
      "discount_value" + "," +
      "transaction_type" + "," +
      "uploaded" + ")" +
      " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

  /**
   * Compiled once and reused; the parent's mDatabase must be set before this field initializer
   * runs after super().
   */
  private final SQLiteStatement mStatement = mDatabase.compileStatement(INSERT_SQL);

  public DiscountsAppliedAccountsDownload(Context context) {
    super(context);
  }

  @Override
  String getDiscountType() {
    return DISCOUNT_TYPE;
  }

  @Override
  String getAppliedDiscountTableName() {
    return "discounts_accounts_applied";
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
    // JSON key of the section whose objects are passed to saveAppliedDiscountObject.
    return JSON_DISCOUNT_APPLIED;
  }

  @Override
  void saveAppliedDiscountObject(JsonReader reader) throws IOException {
    reader.beginObject();
    // Resets all 14 parameters so that fields missing from this object are stored as NULL, not as
    // the previous object's values.
    mStatement.clearBindings();
    while (reader.hasNext()) {
      String name = reader.nextName();
      // A null value is consumed and skipped, which leaves its column NULL.
      if (reader.peek() == JsonToken.NULL) {
        reader.skipValue();
        continue;
      }
      switch (name) {
        case JSON_TRANSACTION_AUTO_INVOICE_NUMBER:
          // The auto invoice number goes into the transaction_id column.
          mStatement.bindString(1, reader.nextString());
          break;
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
        case JSON_SEQUENCE_NUMBER:
          // Read with nextInt, so a value beyond the int range fails even though it is bound as a
          // long.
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
        default:
          // Skipping unknown values keeps the reader lined up on the next name.
          reader.skipValue();
          break;
      }
      // Downloaded rows are flagged uploaded = 1 so they are not treated as pending local changes.
      mStatement.bindLong(14, 1);
    }
    // Each object writes or replaces exactly one row, with no delete path.
    mStatement.executeInsert();
    reader.endObject();
  }

}

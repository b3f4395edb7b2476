/*
 * Reads product-condition discount objects from a JSON stream and stores each one in
 * discounts_product_conditions, or removes it when the object is flagged as deleted. The parent
 * assigned-discount download calls saveToSpecificConditionTable once per object. This class
 * supplies that parent with the endpoint, sync name, notification text and discount type key. One
 * compiled insert statement is reused for every object.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

/**
 * Provides service to download discount product conditions based on accounts
 */
public class DiscountsAccountsProductsConditionsDownload extends DiscountsAccountsAssignedDownload {

  /**
   * INSERT OR REPLACE lets a re-downloaded record overwrite any row it clashes with on a unique
   * key instead of failing.
   */
  private static final String INSERT_SQL = "INSERT OR REPLACE INTO " +
      "discounts_product_conditions" + "(" +
      "online_id" + "," +
      "product_code" + "," +
      "discount_code" + ")" +
      " VALUES (?, ?, ?)";

  private static final String JSON_PRODUCT_CONDITION_DISCOUNT = "AppDiscountProductConditions";
  private static final String JSON_PRODUCT_CODE = "product_code";
  private static final String JSON_DISCOUNT_CODE = "discount_code";

  /**
   * mDatabase must already be set when the parent constructor returns, because field initializers
   * run after super().
   */
  private final SQLiteStatement mStatement = mDatabase.compileStatement(INSERT_SQL);

  public DiscountsAccountsProductsConditionsDownload(Context context) {
    super(context);
  }

  @Override
  String getNotificationMessage() {
    return "Downloading account product discounts";
  }

  @Override
  String getSpecificDiscountType() {
    return JSON_PRODUCT_CONDITION_DISCOUNT;
  }

  @Override
  void saveToSpecificConditionTable(JsonReader reader) throws IOException {
    reader.beginObject();
    // Clearing first stops values from the previous object leaking into this one, so a missing or
    // null field is inserted as NULL.
    mStatement.clearBindings();
    // Stays -1 when the object has no id, so a deleted object without an id deletes rows whose
    // online_id is -1.
    int id = -1;
    boolean deletedStatus = false;
    while (reader.hasNext()) {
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
        case JSON_PRODUCT_CODE:
          mStatement.bindString(2, reader.nextString());
          break;
        case JSON_DISCOUNT_CODE:
          mStatement.bindString(3, reader.nextString());
          break;
        case "deleted":
          deletedStatus = reader.nextInt() == 1;
          break;
        default:
          reader.skipValue();
          break;
      }
    }
    // For example, {"id":5,"deleted":1} deletes online_id 5, while {"id":5,"product_code":"A"}
    // inserts or replaces that row with a NULL discount code.
    if (!deletedStatus)
      mStatement.executeInsert();
    else
      mDatabase.delete("discounts_product_conditions",
          "online_id" + "=?",
          new String[]{String.valueOf(id)});
    reader.endObject();
  }

  @Override
  public String getUrl() {
    return "https://api.sales-sync.example/api/DownloadDiscountsProducts/download";
  }

  @Override
  public String getName() {
    return SyncDataType.DISCOUNTS_PRODUCTS_DOWNLOAD.toString();
  }

}

/*
 * Parses applied principal discount objects from a JSON stream and stores each one as a row of
 * discounts_principals_applied through a single precompiled INSERT OR REPLACE statement. The van
 * and booking subclasses add only a transaction type and a progress message, and
 * DiscountsAppliedGeneralDownload queues one of each.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

public abstract class DiscountsAppliedPrincipalDownload extends DiscountsAppliedDownload {

	private static final String JSON_DISCOUNT_APPLIED = "V2PrincipalDiscountApplied";

	private static final String JSON_AUTO_INVOICE_NUMBER = "van_account_transaction_auto_invoice_number";
	private static final String JSON_ACCOUNT_CODE = "account_code";
	private static final String JSON_ACCOUNT_NAME = "account_name";
	private static final String JSON_BRANCH_CODE = "branch_code";
	private static final String JSON_BRANCH_NAME = "branch_name";
	private static final String JSON_DISCOUNT_CODE = "discount_code";
	private static final String JSON_TRANSACTION_TYPE = "transaction_type";
	private static final String JSON_DISCOUNT_VALUE = "discount_value";
	private static final String JSON_QUANTITY_IN_CONDITION = "quantity_in_discount_condition";
	private static final String JSON_SEQUENCE_NUMBER = "sequence_number";
	private static final String JSON_UOM = "uom";
	private static final String JSON_PRINCIPAL = "principal";
	private static final String JSON_VALUE_BEFORE_DISCOUNT = "value_before_discount";
	private static final String JSON_VALUE_AFTER_DISCOUNT = "value_after_discount";

	private static final String DISCOUNT_TYPE = "principal_discount";
	/**
	 * The fifteen placeholders follow this column order, and saveAppliedDiscountObject binds by
	 * these indexes, so moving or adding a column means renumbering there. OR REPLACE makes a row
	 * that clashes on a unique or primary key overwrite the stored row.
	 */
	private static final String INSERT_SQL =
		"INSERT OR REPLACE INTO discounts_principals_applied(transaction_id,account_code,account_name,branch_code,branch_name,discount_code,value_before_discount,value_after_discount,sequence_number,uom,quantity_condition,discount_value,transaction_type,principal,uploaded) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	private final SQLiteStatement mStatement;

	public DiscountsAppliedPrincipalDownload(Context context) {
		super(context);
		// Compiled once per instance on the inherited database and reused for every object.
		mStatement = mDatabase.compileStatement(INSERT_SQL);
	}

	@Override
	String getDiscountType() {
		return DISCOUNT_TYPE;
	}

	@Override
	String getAppliedDiscountTableName() {
		return "discounts_principals_applied";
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
	void saveAppliedDiscountObject(JsonReader jsonObject) throws IOException {
		jsonObject.beginObject();
		// Resets every parameter to NULL, so a key that is absent or null in this object leaves
		// its column NULL instead of keeping the previous object's value.
		mStatement.clearBindings();

		while (jsonObject.hasNext()) {
			String name = jsonObject.nextName();

			// For example, {"account_code":"A1","uom":null} binds index 2 to A1, skips uom and
			// leaves column 10 NULL.
			if (jsonObject.peek() == JsonToken.NULL) {
				jsonObject.skipValue();
				continue;
			}

			// The auto invoice number key fills transaction_id, and quantity_in_discount_condition
			// fills quantity_condition.
			switch (name) {
				case JSON_AUTO_INVOICE_NUMBER: {
					mStatement.bindString(1, jsonObject.nextString());
					break;
				}
				case JSON_ACCOUNT_CODE: {
					mStatement.bindString(2, jsonObject.nextString());
					break;
				}
				case JSON_ACCOUNT_NAME: {
					mStatement.bindString(3, jsonObject.nextString());
					break;
				}
				case JSON_BRANCH_CODE: {
					mStatement.bindString(4, jsonObject.nextString());
					break;
				}
				case JSON_BRANCH_NAME: {
					mStatement.bindString(5, jsonObject.nextString());
					break;
				}
				case JSON_DISCOUNT_CODE: {
					mStatement.bindString(6, jsonObject.nextString());
					break;
				}
				case JSON_VALUE_BEFORE_DISCOUNT: {
					mStatement.bindDouble(7, jsonObject.nextDouble());
					break;
				}
				case JSON_VALUE_AFTER_DISCOUNT: {
					mStatement.bindDouble(8, jsonObject.nextDouble());
					break;
				}
				case JSON_SEQUENCE_NUMBER: {
					// nextInt also reads a numeric string, but a fraction or plain text throws
					// NumberFormatException and this object is not inserted.
					mStatement.bindLong(9, jsonObject.nextInt());
					break;
				}
				case JSON_UOM: {
					mStatement.bindString(10, jsonObject.nextString());
					break;
				}
				case JSON_QUANTITY_IN_CONDITION: {
					mStatement.bindDouble(11, jsonObject.nextDouble());
					break;
				}
				case JSON_DISCOUNT_VALUE: {
					mStatement.bindDouble(12, jsonObject.nextDouble());
					break;
				}
				case JSON_TRANSACTION_TYPE: {
					mStatement.bindLong(13, jsonObject.nextInt());
					break;
				}
				case JSON_PRINCIPAL: {
					mStatement.bindString(14, jsonObject.nextString());
					break;
				}
				default: {
					// Unknown keys are skipped whole, nested values included, so the reader stays
					// on the next name.
					jsonObject.skipValue();
				}
			}
			// Sets uploaded to 1 once per non-null field, so an object with no non-null fields is
			// inserted with uploaded NULL.
			mStatement.bindLong(15, 1);
		}

		mStatement.executeInsert();

		jsonObject.endObject();
	}

}

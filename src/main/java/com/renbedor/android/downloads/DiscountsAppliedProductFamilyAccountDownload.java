/*
 * Parses applied product family account discount objects from a JSON stream and writes each one as
 * a row of discounts_product_family_account_applied through one precompiled INSERT OR REPLACE.
 * Subclasses provide only the transaction type and progress message, and
 * DiscountsAppliedGeneralDownload queues the booking one. It stores the principal download's
 * fields plus the product family.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

public abstract class DiscountsAppliedProductFamilyAccountDownload extends DiscountsAppliedDownload {

	private static final String JSON_DISCOUNT_APPLIED = "V2ProductFamilyAccountDiscountApplied";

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
	/**
	 * Bound to placeholder 15, product_family, which pushes the uploaded flag to 16.
	 */
	private static final String JSON_PRODUCT_FAMILY = "product_family";

	private static final String DISCOUNT_TYPE = "product_family_account_discount";
	/**
	 * The sixteen placeholders are matched by index in saveAppliedDiscountObject. OR REPLACE lets
	 * a row that clashes on a unique or primary key replace the stored row.
	 */
	private static final String INSERT_SQL =
		"INSERT OR REPLACE INTO discounts_product_family_account_applied(transaction_id,account_code,account_name,branch_code,branch_name,discount_code,value_before_discount,value_after_discount,sequence_number,uom,quantity_condition,discount_value,transaction_type,principal,product_family,uploaded) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	private final SQLiteStatement mStatement;

	public DiscountsAppliedProductFamilyAccountDownload(Context context) {
		super(context);
		// One compiled statement per instance, reused across all objects this instance parses.
		mStatement = mDatabase.compileStatement(INSERT_SQL);
	}

	@Override
	String getDiscountType() {
		return DISCOUNT_TYPE;
	}

	@Override
	String getAppliedDiscountTableName() {
		return "discounts_product_family_account_applied";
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
		// Sets every parameter back to NULL so no value from the previous object reaches this row,
		// and absent keys end up NULL.
		mStatement.clearBindings();

		while (jsonObject.hasNext()) {
			String name = jsonObject.nextName();

			// Skipping here keeps the column NULL; for {"product_family":null,"principal":"X"},
			// only indexes 14 and 16 are bound.
			if (jsonObject.peek() == JsonToken.NULL) {
				jsonObject.skipValue();
				continue;
			}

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
					// Integer fields use nextInt, which accepts "5" or 5 but throws
					// NumberFormatException on 5.5, so that object is never inserted.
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
				case JSON_PRODUCT_FAMILY: {
					mStatement.bindString(15, jsonObject.nextString());
					break;
				}
				default: {
					// Skips unknown keys whole, nested values included, keeping the reader on the
					// next name.
					jsonObject.skipValue();
				}
			}
			// Sits inside the loop, so uploaded is set to 1 only from the first non-null field on,
			// and an all-null object leaves it NULL.
			mStatement.bindLong(16, 1);
		}

		mStatement.executeInsert();

		// Consumes the closing brace so the caller's reader is positioned after this object.
		jsonObject.endObject();
	}

}

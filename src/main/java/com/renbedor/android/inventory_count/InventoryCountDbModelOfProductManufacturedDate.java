/*
 * Records manufactured-date entries per item and UOM and totals them for inventory counts. Entries
 * go into product_date_manufactured_temp with at most one row per date, UOM and item. Totals are
 * read from that table or from product_date_manufactured joined to inventory_count_informations by
 * account and branch. The official table can also be paged out as JSON rows where is_uploaded is
 * 0, and the rows are then flagged once uploaded. The static init must run before any instance
 * method.
 */
package com.renbedor.android.inventory_count;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renbedor.android.main.RenbedorDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryCountDbModelOfProductManufacturedDate {
	private static SQLiteDatabase mDb;
	private static Context mContext;

	public static void init(Context context) {
		mContext = context;
		mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
	}
	
	/**
	 * Uses the same delete-then-replace approach as the expiry model and returns the new row id,
	 * or -1 on failure.
	 */
	public long insert(String productName, String itemCode, String uom,
			String manufacturedDate, double quantity, String selectedDate,
			String inventoryCountInfoUniqueId) {
		
		
		String where = "manufactured_date = ?"
				+ " AND uom = ? "
				+ " AND item_code = ? ";
		String[] whereArgs = new String[] { manufacturedDate, uom, itemCode, };
		
		// Removes any earlier entry for this date, UOM and item on any selected date, so a
		// re-entry overwrites the old quantity instead of adding to it.
		mDb.delete("product_date_manufactured_temp", where, whereArgs);
		
        // INSERT NEW manufactured date
        ContentValues values = new ContentValues();
        
        // A null unique id leaves the column unset, so the table default applies.
        if(inventoryCountInfoUniqueId != null)
        values.put("inventory_count_info_unique_id", inventoryCountInfoUniqueId);
        values.put("product_name", productName);
        values.put("item_code", itemCode);
        values.put("uom", uom);
        values.put("manufactured_date", manufacturedDate);
        values.put("quantity", quantity);
        values.put("selected_date", selectedDate);
		   
		 long affectedRows = mDb.replace("product_date_manufactured_temp", null, values);
		
		 return affectedRows;
	}
	
	/**
	 * Counts distinct manufactured dates for one item and selected date, limited to entries whose
	 * info row belongs to the given account and branch.
	 */
	public int getCountOfManufacturedDateInputedWithOfficialData(String selectedDate,
			String currentAccountCode, String currentBranchCode, String itemCode) {
		int quantity = 0;
		Cursor c = mDb.rawQuery(
				"SELECT COUNT(DISTINCT(manufactured_date)) as quantity FROM "
						+ " product_date_manufactured"
						+ " JOIN "
						+ "( SELECT unique_id FROM "
						+ "inventory_count_informations"
						+ " WHERE account_code = ?"
						+ " AND branch_code = ? )"
						+ " AS inventory_count_informations"
						+ " ON inventory_count_informations.unique_id = product_date_manufactured.inventory_count_info_unique_id"
						+ " WHERE item_code = ?"
						+ " AND selected_date = ?",
				new String[] { currentAccountCode, currentBranchCode,
						itemCode, selectedDate });

		// COUNT returns a single row, giving 0 when nothing matches.
		c.moveToFirst();
	    quantity = c.getInt(0);
		c.close();

		return quantity;
	}

	/**
	 * A plain distinct count: a date whose quantity is 0 still adds 1, unlike the expiry model's
	 * version.
	 */
	public int getCountOfManufacturedDateInputedWithoutOfficialData(
			String selectedDate, String itemCode) {
		int quantity = 0;
		Cursor c = mDb
				.rawQuery(
						"SELECT COUNT(DISTINCT(manufactured_date)) as quantity FROM "
								+ " product_date_manufactured_temp"
								+ " WHERE selected_date=? AND item_code = ?",
						new String[] { selectedDate, itemCode });
		
		c.moveToFirst();
	    quantity = c.getInt(0);
		c.close();
		return quantity;
	}
	
	/**
	 * Sums official quantities for one manufactured date, item and UOM under the given account and
	 * branch. The join links each entry to its info row so those two columns can be filtered.
	 */
	public double getProductTotalWithManufacturedDateWithOfficialData(String manufacturedDate, String itemCode,
			String uomCode, String currentAccountCode, String currentBranchCode) {

		Cursor c = mDb
				.rawQuery(
						" SELECT SUM(quantity) as quantity FROM"
								+ " product_date_manufactured"
								+ " JOIN inventory_count_informations ON " +
								"inventory_count_info_unique_id = unique_id" +
								" WHERE item_code = ?" +
								" AND uom = ?" +
								" AND account_code  = ?" +
								" AND branch_code = ?" +
								" AND  manufactured_date  = ?",
						new String[] { itemCode, uomCode,
								currentAccountCode, currentBranchCode, manufacturedDate
								 });

		// SUM over no rows is null and reads as 0. getDouble keeps fractions, so 3.5 returns 3.5.
		c.moveToFirst();
		double quantity = c.getDouble(0);
		c.close();

		return quantity;
	}
	
	/**
	 * Temp-table version of the sum above, with no account or branch filter.
	 */
	public double getProductTotalWithManufacturedDateWithoutOfficialData(String manufacturedDate, String itemCode,
			String uomCode) {

		// Logs only the SQL text; the bound values do not appear in the log.
		Log.e("query", "SELECT SUM(quantity) as quantity FROM "
				+ " product_date_manufactured_temp"
				+ " WHERE item_code = ? AND uom = ? AND manufactured_date = ? ");
		
		Cursor c = mDb
				.rawQuery(
						"SELECT SUM(quantity) as quantity FROM "
								+ " product_date_manufactured_temp"
								+ " WHERE item_code = ? AND uom = ? AND manufactured_date = ? ",
						new String[] { itemCode, uomCode,
								manufacturedDate });

		c.moveToFirst();
		// getDouble keeps fractional totals, and an empty match reads as 0.
		double quantity = c.getDouble(0);
		c.close();

		return quantity;
	}
	
	
	/**
	 * Pages through official rows that are not yet uploaded, in id order. SQLite reads LIMIT a,b
	 * as skip a rows then return at most b, so size is the offset and current the row count. For
	 * example, 100 and 50 return the 101st to 150th rows.
	 */
	protected JSONArray getNotUploadedProduts(int size, int current)
			throws JSONException {
		JSONArray products = new JSONArray();
		JSONObject product;
		
		String query = "SELECT * FROM product_date_manufactured WHERE is_uploaded = 0"
				+ " ORDER BY id LIMIT " + size + "," + current;
		
		Cursor cursor = mDb.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {
				product = new JSONObject();

				// The id is included so the caller can pass the uploaded ids back to
				// updateAsUploaded.
				product.put("id", cursor.getInt(cursor.getColumnIndex("id")));
				product.put("inventory_count_info_unique_id",
						cursor.getString(cursor
								.getColumnIndex("inventory_count_info_unique_id")));
				product.put("product_name", cursor.getString(cursor
						.getColumnIndex("product_name")));
				product.put("item_code", cursor.getString(cursor
						.getColumnIndex("item_code")));
				product.put("uom", cursor.getString(cursor
						.getColumnIndex("uom")));
				product.put("manufactured_date", cursor.getString(cursor
						.getColumnIndex("manufactured_date")));
				product.put("selected_date", cursor.getString(cursor
						.getColumnIndex("selected_date")));
				product.put("quantity", cursor.getDouble(cursor
						.getColumnIndex("quantity")));
				product.put("company_id", cursor.getString(cursor
						.getColumnIndex("company_id")));

				products.put(product);

			} while (cursor.moveToNext());
		}
		cursor.close();
		
		return products;
	}

	/**
	 * The ids string is appended straight after IN, so it must already be a parenthesised,
	 * comma-separated list such as (4,7,9).
	 */
	protected void updateAsUploaded(String ids) {
		String query = "UPDATE product_date_manufactured SET is_uploaded=1 "
				+ "WHERE id IN " + ids;
		mDb.execSQL(query);
	}

	/**
	 * Same lookup as in the expiry model: the first info row whose date_created contains the short
	 * date, or null.
	 */
	public String getICUniqueIdByUom(String formattedShortDate,
			String currentBranchCode, String currentAccountCode) {
		String uniqueId = null;
		Cursor c = mDb.rawQuery("SELECT unique_id FROM "
				+ " inventory_count_informations"
				+ " WHERE date_created LIKE ?" + " AND account_code = ? "
				+ " AND branch_code = ? ", new String[] {
				"%" + formattedShortDate + "%", currentAccountCode,
				currentBranchCode });

		if (c.moveToFirst()) {
			uniqueId = c.getString(0);
		}
		c.close();
		return uniqueId;
	}

	/**
	 * Sums one day's temp quantities for the item and UOM, excluding the manufactured date passed
	 * as expirationDate. For example, 2 on date A and 6 on date B with A excluded gives 6.
	 */
	public int getManufacturedByUom(String selectedDate, String itemCode,
			String uomCode, String expirationDate) {
		int quantity = 0;
		Cursor c = mDb
				.rawQuery(
						"SELECT SUM((quantity)) as quantity FROM "
								+ " product_date_manufactured_temp"
								+ " WHERE selected_date=?"
								+ " AND item_code = ? "
								+ " AND uom = ? "
								+ " AND manufactured_date != ?",
						new String[] { selectedDate, itemCode, uomCode,
								expirationDate });

		c.moveToFirst();
		quantity = c.getInt(0);
		c.close();
		return quantity;
	}

	/**
	 * Sums official quantities for the item and UOM across every selected date except the given
	 * one, truncated to int.
	 */
	public int getCountManufacturedByUomWithOfficialData(String selectedDate,
			String itemCode, String uomCode) {
		int quantity = 0;
		Cursor c = mDb
				.rawQuery(
						"SELECT SUM((quantity)) as quantity FROM "
								+ " product_date_manufactured"
								+ " WHERE selected_date!=?"
								+ " AND item_code = ? " + " AND uom = ?",
						new String[] { selectedDate, itemCode, uomCode });

		c.moveToFirst();
		quantity = c.getInt(0);
		c.close();
		return quantity;
	}

}

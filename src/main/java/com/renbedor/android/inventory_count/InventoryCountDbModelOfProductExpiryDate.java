/*
 * Records product expiry-date entries and totals them for inventory counts. New entries go into
 * product_date_expirations_temp, where each expiry date, UOM and item code has at most one row.
 * The read methods query either that temp table or product_date_expirations, which is joined to
 * inventory_count_informations to filter by account and branch. The static init must run first,
 * since every instance method uses the shared handle it sets. The expiry-and-manufacture count is
 * handed to DBModelOfProductQualityMonitoring.
 */
package com.renbedor.android.inventory_count;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renbedor.android.main.RenbedorDatabase;

public class InventoryCountDbModelOfProductExpiryDate {
	private static SQLiteDatabase mDb;
	private static Context mContext;

	public static void init(Context context) {
		mContext = context;
		mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
	}
	
	/**
	 * Returns the value of SQLiteDatabase.replace, which is the new row id, or -1 if the write
	 * fails; it is not a row count.
	 */
	public long insert(String productName, String itemCode, String uom,
			String expirationDate, double quantity, String selectedDate,
			String inventoryCountInfoUniqueId) {
		
		
		String where = "expiration_date = ?"
				+ " AND uom = ? "
				+ " AND item_code = ? ";
		String[] whereArgs = new String[] { expirationDate, uom, itemCode, };
		
		// Deleting any row with the same date, UOM and item, for any selected date, means
		// re-entering an entry overwrites the earlier quantity instead of adding to it.
		mDb.delete("product_date_expirations_temp", where, whereArgs);
		
        // INSERT NEW EXPIRY DATE
        ContentValues values = new ContentValues();
        
        // When the unique id is null the column is left out of the insert, so the row gets the
        // table's default value.
        if(inventoryCountInfoUniqueId != null)
        values.put("inventory_count_info_unique_id", inventoryCountInfoUniqueId);
        values.put("product_name", productName);
        values.put("item_code", itemCode);
        values.put("uom", uom);
        values.put("expiration_date", expirationDate);
        values.put("quantity", quantity);
        values.put("selected_date", selectedDate);
		   
		 long affectedRows = mDb.replace("product_date_expirations_temp", null, values);
		 
		 return affectedRows;
	}
	
	/**
	 * Counts the distinct expiry dates recorded for one item on one selected date. Only entries
	 * whose info row matches the account and branch are counted; the subquery narrows the info
	 * rows to that pair before the join.
	 */
	public int getCountOfExpiryDateInputedWithOfficialData(String selectedDate, String currentAccountCode, String currentBranchCode, String itemCode) {
		Cursor c = mDb.rawQuery(
				"SELECT COUNT(DISTINCT(expiration_date)) as quantity FROM "
						+ " product_date_expirations"
						+ " JOIN "
						+ "( SELECT unique_id FROM "
						+ "inventory_count_informations"
						+ " WHERE account_code = ?"
						+ " AND branch_code = ? )"
						+ " AS inventory_count_informations"
						+ " ON product_date_expirations.inventory_count_info_unique_id = inventory_count_informations.unique_id"
						+ " WHERE item_code = ?"
						+ " AND selected_date = ?",
				new String[] { currentAccountCode, currentBranchCode,
						itemCode, selectedDate });
			
		    // COUNT always yields exactly one row, so moveToFirst succeeds and the result is 0
		    // when nothing matches.
		    c.moveToFirst();
		    int quantity = c.getInt(0);
		    c.close();
		    
		    return quantity;
	}
	
	// Counts distinct expiry dates; a zero-quantity entry counts as a removal
	public int getCountOfExpiryDateInputedWithoutOfficialData(String selectedDate, String itemCode){
		
		// Grouping by expiration_date gives one row per date. For example, dates with quantities
		// 5, 0 and 2 give +1 -1 +1 = 1, and two dates that both have zero give -2.
		int quantity = 0;
		Log.v("query", "SELECT quantity FROM "
						+ " product_date_expirations_temp"
						+ " WHERE selected_date=? AND item_code = ? GROUP BY expiration_date");
		Cursor c = mDb
				.rawQuery(
						"SELECT quantity FROM "
								+ " product_date_expirations_temp"
								+ " WHERE selected_date=? AND item_code = ? GROUP BY expiration_date",
						new String[] { selectedDate,
								itemCode });
		
		if (c.moveToFirst()) {
			do {
				if(c.getInt(0) ==  0){
					--quantity;
				}else{
					++quantity;
				}
			} while (c.moveToNext());
		}
		c.close();
		
		return quantity;
	}
	
	
	/**
	 * Sums the temp-table quantities for the item and UOM on rows whose expiration_date equals
	 * currentDate. The sum is read with getInt, so a total of 2.5 comes back as 2.0, and no
	 * matching rows gives 0.
	 */
	public double getProductTotalThatWillExpireWithOutOfficialData(String currentDate, String itemCode,
			String uomCode, String expirationDate) {
		
		Cursor c = mDb
				.rawQuery(
						"SELECT SUM(quantity) as quantity FROM "
								+ " product_date_expirations_temp"
								+ " WHERE item_code = ? AND uom = ? AND expiration_date = ? AND expiration_date = ?",
						new String[] { itemCode, uomCode,
								currentDate, currentDate });

		c.moveToFirst();
	    int quantity = c.getInt(0);
		c.close();
		
		return quantity;
	}

	/**
	 * Sums temp-table quantities for the item and UOM. The join to the entry's info row is what
	 * makes the account and branch filter possible, and the sum is read with getInt.
	 */
	public double getProductTotalThatWillExpireWithOfficialData(String formattedTimeStamp, String itemCode,
			String uomCode, String currentAccountCode, String currentBranchCode, String expirationDate) {

		Cursor c = mDb
				.rawQuery(
						" SELECT SUM(quantity) as quantity FROM"
								+ " product_date_expirations_temp"
								+ " JOIN inventory_count_informations ON " +
								"product_date_expirations_temp.inventory_count_info_unique_id = inventory_count_informations.unique_id" +
								" WHERE item_code = ?" +
								" AND uom = ?" +
								" AND account_code  = ?" +
								" AND branch_code = ?" +
								" AND  selected_date  = ?" +
								" AND expiration_date = ? "
								,
						new String[] { itemCode, uomCode,
								currentAccountCode, currentBranchCode, expirationDate,
								formattedTimeStamp });

		c.moveToFirst();
		int quantity = c.getInt(0);
		c.close();

		return quantity;
	}

	/**
	 * Sums one day's temp quantities for the item and UOM, leaving out a single expiry date. For
	 * example, 3 on date A and 4 on date B with A excluded gives 4.
	 */
	public int getCountExpiryByUom(String selectedDate, String itemCode,String uomCode, String expirationDate) {
		int quantity = 0;
		Cursor c = mDb
				.rawQuery(
						"SELECT SUM((quantity)) as quantity FROM "
								+ " product_date_expirations_temp"
								+ " WHERE selected_date=?"
								+ " AND item_code = ? "
								+ " AND uom = ? "
								+ " AND expiration_date != ? ",
						new String[] { selectedDate, itemCode,
								uomCode, expirationDate });
		
		c.moveToFirst();
	    quantity = c.getInt(0);
		c.close();
		return quantity;
	}

	/**
	 * Sums official quantities for the item and UOM across every selected date except the given
	 * one. It returns 0 when nothing matches.
	 */
	public int getCountExpiryByUomWithOfficialData(String selectedDate, String itemCode,String uomCode) {
		int quantity = 0;
		Cursor c = mDb
				.rawQuery(
						"SELECT SUM((quantity)) as quantity FROM "
								+ " product_date_expirations"
								+ " WHERE selected_date!=?"
								+ " AND item_code = ? "
								+ " AND uom = ?",
						new String[] { selectedDate, itemCode,
								uomCode });
		
		c.moveToFirst();
	    quantity = c.getInt(0);
		c.close();
		return quantity;
	}

	/**
	 * Returns the unique_id of the first info row whose date_created contains the short date, for
	 * the given account and branch, or null if there is none. Any % or _ inside the date acts as a
	 * LIKE wildcard.
	 */
	public String getICUniqueIdByUom(String formattedShortDate, String currentBranchCode, String currentAccountCode) {
		String uniqueId = null;
		Cursor c = mDb
				.rawQuery(
						"SELECT unique_id FROM "
								+ " inventory_count_informations"
								+ " WHERE date_created LIKE ?"
								+ " AND account_code = ? "
								+ " AND branch_code = ? ",
						new String[] { "%"+formattedShortDate+"%", currentAccountCode, currentBranchCode  });
		
		if (c.moveToFirst()){
		uniqueId = c.getString(0);
		}
		c.close();
		return  uniqueId;	
	}

	/**
	 * Uses the static mContext, so init must have run. The result is simply the getSize of a
	 * freshly built DBModelOfProductQualityMonitoring.
	 */
	public int getCountOfExpiryAndManufacture(int productType, String productItemCode, String uomCodeToSubmit, String formattedTimeStamp) {
		
		DBModelOfProductQualityMonitoring productQualityMonitoring = new DBModelOfProductQualityMonitoring(mContext, productType,
				productItemCode, uomCodeToSubmit, formattedTimeStamp);
		
		return productQualityMonitoring.getSize();
	}

}

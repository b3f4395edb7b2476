/*
 * Resets the stock fields of one inventory count item in inventory_count_items_temp so that it
 * reads as having no input. The static init must run first, because the constructor only stores
 * the context and leaves the shared database handle unset.
 */
package com.renbedor.android.inventory_count;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

class InventoryCountDbModelOfProductStock {
	private Cursor mCursor;
	public static SQLiteDatabase mDb;
	public static Context mContext;

	public InventoryCountDbModelOfProductStock(Context context) {
		mContext = context;
	}

	static void init(Context context) {
		mContext = context;
		// INSTANTIATE CONNECTION TO DATABASE
		mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
	}


	/**
	 * Sets beginning_inventory to -1 and stock availability and weight to 0. It returns the number
	 * of updated rows, which is 0 when the item code is not in the table.
	 */
	protected long updateProductStockAvailabilityAsNoInput(String productItemCode) {
		ContentValues values = new ContentValues();
		values.put("beginning_inventory", -1);
		values.put(InventoryCountConstants.STOCK_AVAILABILITY, 0);
		values.put(InventoryCountConstants.STOCK_WEIGHT, 0);
		
		String where = "product_item_code = ?";
		String[] whereArgs = new String[] { productItemCode };
		
		return mDb.update("inventory_count_items_temp", values, where, whereArgs);
	}

	


}

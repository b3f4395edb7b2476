/*
 * Reads the unit-of-measure conversions for one product from uom_conversions and returns each row
 * as a JSON object in a JSON array. The static init must run before any instance query, because it
 * sets the database handle that all instances share.
 */
package com.renbedor.android.inventory_count;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryCountDbModelOfConversion {

	/**
	 * Static, so every instance uses whichever handle the last init call stored.
	 */
	private static SQLiteDatabase mDb;
	private static Context mContext;
	private Cursor mCursor;
	
	public static void init(Context context) {
		mContext = context;
		// INSTANTIATE CONNECTION TO DATABASE
		mDb = RenbedorDatabase.getInstance(mContext)
				.getWritableDatabase();
	}

	public JSONArray getUomConversions(String productCode)
            throws JSONException,SQLException {
		
		JSONObject defaultUomConversion;
		JSONArray defaultUomConversions = new JSONArray();

		String where = "SELECT * FROM uom_conversions WHERE product_code = ?";

		// The product code is bound as a parameter. When no rows match, the method returns an
		// empty array, not null.
		Cursor uomConversions = mDb.rawQuery(where, new String[] { productCode });


		if (uomConversions.moveToFirst()) {
			do {
				defaultUomConversion = new JSONObject();
				defaultUomConversion.put(
						"product_code",
						uomConversions.getString(uomConversions
								.getColumnIndex("product_code")));
				defaultUomConversion.put(
						"uom_from",
						uomConversions.getString(uomConversions
								.getColumnIndex("uom_from")));
				defaultUomConversion.put(
						"uom_to",
						uomConversions.getString(uomConversions
								.getColumnIndex("uom_to")));
				// The value is read as a double, so fractional conversion factors are kept.
				defaultUomConversion.put(
						"value",
						uomConversions.getDouble(uomConversions
								.getColumnIndex("value")));
				
				defaultUomConversions.put(defaultUomConversion);
			} while (uomConversions.moveToNext());
		}
		uomConversions.close();
		
		return defaultUomConversions;
	}
}

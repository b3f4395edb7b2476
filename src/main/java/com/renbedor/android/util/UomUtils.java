/*
 * Converts product quantities between units of measure and reads unit, price and setting data from
 * the local SQLite tables product_uoms, uom_conversions, products and
 * function_custom_columns_table. Each uom_conversions row gives, per product, a factor value from
 * uom_from to uom_to: multiplying by it moves a quantity toward the smallest unit, and dividing
 * moves it back. The JSONArray overloads work on the list that getUomConversions builds, so one
 * query can serve many conversions, while the database overloads query again on every call. In
 * product_uoms a tag ranks units: tag 1 is read as the biggest unit, and the tag equal to the unit
 * count as the smallest.
 */
package com.renbedor.android.util;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UomUtils {
	/**
	 * Keys of the maps returned by getSmallestConversion, getSmallestConversion2,
	 * getSmallestConversionFactor and getBiggestConversionFactor.
	 */
	public static String HASH_QUANTITY = "quantity";
	public static String HASH_BIGGEST_UOM = "biggest_uom";
	public static String HASH_SMALLEST_UOM = "smallest_uom";
	
	/**
	 * True when product_uoms has at least one row for the item with a non-null unit_of_measure,
	 * since COUNT(column) skips nulls.
	 */
	public static boolean doProductHasUom(String itemCode, SQLiteDatabase db) throws Exception {
		int uomCount = getUomCount(itemCode, db);
		if(uomCount > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when uom_conversions has any row for the product code, whatever its uom_from or uom_to.
	 */
	public static boolean doUomHasConversion(String itemCode, SQLiteDatabase db) {
		int conversionCount = UomUtils.getConversionCount(itemCode, db);
		if(conversionCount > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Multiplies by the value of the first entry whose uom_from equals uomFrom, so 2 with a value
	 * of 12 gives 24. An empty array, no matching entry, or a value of zero or less returns
	 * quantity as is.
	 */
	public static double convertUomToSmallest(double quantity, String uomFrom, JSONArray uomConversions) throws JSONException {
		int entries = uomConversions.length();
		if(entries <= 0) {
			return quantity;
		}
		for(int i=0; i < entries; i++) {
			JSONObject objectInArray = uomConversions.getJSONObject(i);
			// getString throws JSONException when an entry lacks uom_from, and a null uomFrom
			// never matches.
			if(objectInArray.getString("uom_from").equals(uomFrom)) {
				double conversionValue = objectInArray.getDouble("value");
				if(conversionValue<=0) {
					return quantity;
				} else {
					return quantity * conversionValue;
				}
			}
		}
		return quantity;
	}
	
	/**
	 * Same lookup as the JSONArray overload, but it queries the product's conversions on each
	 * call.
	 */
	public static double convertUomToSmallest(double quantity, String itemCode, String uomFrom, SQLiteDatabase db) throws JSONException {
		JSONArray uomConversions = getUomConversions(itemCode, db);
		int entries = uomConversions.length();
		if(entries <= 0) {
			return quantity;
		}
		for(int i=0; i < entries; i++) {
			JSONObject objectInArray = uomConversions.getJSONObject(i);
			if(objectInArray.getString("uom_from").equals(uomFrom)) {
				double conversionValue = objectInArray.getDouble("value");
				if(conversionValue<=0) {
					return quantity;
				} else {
					return quantity * conversionValue;
				}
			}
		}
		return quantity;
	}
	
	/**
	 * Inverse of convertUomToSmallest: it divides by the value of the entry for uomFrom, which
	 * here names the target unit, so 24 with a value of 12 gives 2. It has the same fallbacks,
	 * which also keep the division away from zero.
	 */
	public static double convertSmallestUomToOtherUom(double quantity, String uomFrom, JSONArray uomConversions) throws JSONException {
		int entries = uomConversions.length();
		if(entries <= 0) {
			return quantity;
		}
		for(int i=0; i < entries; i++) {
			JSONObject objectInArray = uomConversions.getJSONObject(i);
			if(objectInArray.getString("uom_from").equals(uomFrom)) {
				double conversionValue = objectInArray.getDouble("value");
				if(conversionValue<=0) {
					return quantity;
				} else {
					return quantity / conversionValue;
				}
			}
		}
		return quantity;
	}
	
	/**
	 * Converts a quantity to the biggest unit, the one with the largest conversion value. When
	 * isSmallestUom is true the quantity is already in the smallest unit; otherwise it is first
	 * brought to the smallest unit from uomFrom, as convertUomToSmallest does. Example: 48 smallest
	 * units with a biggest value of 24 give 2. An empty array, or no positive value, returns the
	 * (smallest-unit) quantity unchanged.
	 */
	public static double convertUomToBiggestUom(double quantity, String uomFrom, JSONArray uomConversions, boolean isSmallestUom) throws JSONException {
		double quantityInSmallest = isSmallestUom ? quantity : convertUomToSmallest(quantity, uomFrom, uomConversions);
		double biggestValue = 0;
		// Every entry is scanned, whatever its uom_from. Starting from 0 means negative values
		// never win.
		for (int i = 0; i < uomConversions.length(); i++) {
			biggestValue = Math.max(biggestValue, uomConversions.getJSONObject(i).getDouble("value"));
		}
		if (biggestValue <= 0) {
			return quantityInSmallest;
		}
		return quantityInSmallest / biggestValue;
	}

	/**
	 * Database counterpart of the JSONArray version: it divides by the value of the uomFrom row
	 * and returns quantity as is when there is no row or no positive value.
	 */
	public static double convertSmallestUomToOtherUom(double quantity, String itemCode, String uomFrom, SQLiteDatabase db) throws JSONException {
		JSONArray uomConversions = getUomConversions(itemCode, db);
		int entries = uomConversions.length();
		if(entries <= 0) {
			return quantity;
		}
		for(int i=0; i < entries; i++) {
			JSONObject objectInArray = uomConversions.getJSONObject(i);
			if(objectInArray.getString("uom_from").equals(uomFrom)) {
				double conversionValue = objectInArray.getDouble("value");
				if(conversionValue<=0) {
					return quantity;
				} else {
					return quantity / conversionValue;
				}
			}
		}
		return quantity;
	}
	
	/**
	 * An inner class, not static, so an instance needs an enclosing UomUtils object. It carries
	 * one unit's identifiers, tag and price figures.
	 */
	public class ProductUnitOfMeasureObject {
		
		public final static int VALID_DIFFERENCE_OF_UOMS_AND_CONVERSIONS = 1;

		int onlineId;

		public int getOnlineId() {
			return onlineId;
		}

		public void setOnlineId(int onlineId) {
			this.onlineId = onlineId;
		}

		String itemCode;

		public String getItemCode() {
			return itemCode;
		}

		public void setItemCode(String itemCode) {
			this.itemCode = itemCode;
		}

		String unitOfMeasure;

		public String getUnitOfMeasure() {
			return unitOfMeasure;
		}

		public void setUnitOfMeasure(String unitOfMeasure) {
			this.unitOfMeasure = unitOfMeasure;
		}

		int tag;

		public int getTag() {
			return tag;
		}

		public void setTag(int tag) {
			this.tag = tag;
		}

		double listPriceWithTax;

		public double getListPriceWithTax() {
			return listPriceWithTax;
		}

		public void setListPriceWithTax(double listPriceWithTax) {
			this.listPriceWithTax = listPriceWithTax;
		}

		double listPriceWithoutTax;

		public double getListPriceWithoutTax() {
			return listPriceWithoutTax;
		}

		public void setListPriceWithoutTax(double listPriceWithoutTax) {
			this.listPriceWithoutTax = listPriceWithoutTax;
		}

		double suggestedRetailPrice;

		public double getSuggestedRetailPrice() {
			return suggestedRetailPrice;
		}

		public void setSuggestedRetailPrice(double suggestedRetailPrice) {
			this.suggestedRetailPrice = suggestedRetailPrice;
		}

		double suggestedRetailGrossProfit;

		public double getSuggestedRetailGrossProfit() {
			return suggestedRetailGrossProfit;
		}

		public void setSuggestedRetailGrossProfit(double suggestedRetailGrossProfit) {
			this.suggestedRetailGrossProfit = suggestedRetailGrossProfit;
		}

		double suggestedRetailGrossMargin;

		public double getSuggestedRetailGrossMargin() {
			return suggestedRetailGrossMargin;
		}

		public void setSuggestedRetailGrossMargin(double suggestedRetailGrossMargin) {
			this.suggestedRetailGrossMargin = suggestedRetailGrossMargin;
		}

		double numberOfOrder;

		public double getNumberOfOrder() {
			return numberOfOrder;
		}

		public void setNumberOfOrder(double numberOfOrder) {
			this.numberOfOrder = numberOfOrder;
		}

		double inventoryValue;

		public double getInventoryValue() {
			return inventoryValue;
		}

		public void setInventoryValue(double inventoryValue) {
			this.inventoryValue = inventoryValue;
		}

	}
	
	/**
	 * True only when listUOM is not empty and every unit in it has a conversion row to uomTo for
	 * the item. It returns false at the first unit that has none, and a list holding uomTo itself
	 * would need a row from uomTo to uomTo.
	 */
	public static boolean doProductUomsHasValidConversion(String itemCode, String uomTo, List<ProductUnitOfMeasureObject> listUOM, SQLiteDatabase db) {
		boolean result = true;
		int size = listUOM.size();
		if(size <= 0) {
			return false;
		}
		for(ProductUnitOfMeasureObject uom : listUOM) {
			boolean doesHaveConversion = doProductUomHasConversion(itemCode, uom.getUnitOfMeasure(), uomTo, db);
			if(!doesHaveConversion) {
				return false;
			}
		}
		return result;
	}
	
	private static boolean doProductUomHasConversion(String itemCode, String uomFrom, String uomTo, SQLiteDatabase db) {
		Cursor conversionCursor = db.rawQuery(" SELECT COUNT(*) FROM uom_conversions WHERE product_code = ? AND uom_from = ? AND uom_to = ? ", new String[] { itemCode, uomFrom, uomTo });
		// COUNT(*) always yields exactly one row, so the moveToFirst result is not checked.
		conversionCursor.moveToFirst();
		int uomCount = conversionCursor.getInt(0);
		conversionCursor.close();
		if(uomCount == 0) {
    		return false;
    	} else {
    		return true;
    	}
	}
	
	/**
	 * The count also serves as the tag of the smallest unit in getSmallestUom and as the fallback
	 * in getSmallestUomCountSuggestedOrder.
	 */
	public static int getUomCount(String itemCode, SQLiteDatabase db) {
		Cursor uomCursor = db.rawQuery("SELECT COUNT(unit_of_measure) FROM product_uoms WHERE item_code= ?", new String[]{itemCode});
		int uomCount = 0;
		if(uomCursor.moveToFirst()) {
			uomCount = uomCursor.getInt(0);
		}
		uomCursor.close();
		return uomCount;
	}

	private static int getConversionCount(String itemCode, SQLiteDatabase db) {
		Cursor conversionCursor = db.rawQuery("SELECT COUNT(*) FROM uom_conversions WHERE product_code = ?", new String[] { itemCode });
		int conversionCount = 0;
		if (conversionCursor.moveToFirst()) {
			conversionCount = conversionCursor.getInt(0);
		}
		conversionCursor.close();
		return conversionCount;
	}

	/**
	 * Builds one JSON object per conversion row, with the keys product_code, uom_from, uom_to and
	 * value that the converters read, in the order SQLite returns the rows. An empty array means
	 * there are no conversions.
	 */
	public static JSONArray getUomConversions(String itemCode, SQLiteDatabase db) throws JSONException, SQLException {
		JSONArray conversions = new JSONArray();
		Cursor curConvert = db.rawQuery("SELECT * FROM uom_conversions WHERE product_code = ?", new String[]{itemCode});
		if (curConvert.moveToFirst()) {
			do {
				JSONObject jsonConversion = new JSONObject();
				jsonConversion.put("product_code", curConvert.getString(curConvert.getColumnIndex("product_code")));
				jsonConversion.put("uom_from", curConvert.getString(curConvert.getColumnIndex("uom_from")));
				jsonConversion.put("uom_to", curConvert.getString(curConvert.getColumnIndex("uom_to")));
				jsonConversion.put("value", curConvert.getDouble(curConvert.getColumnIndex("value")));
				conversions.put(jsonConversion);
			} while (curConvert.moveToNext());
		}
		curConvert.close();
		return conversions;
	}

	public static String getSmallestUom(String itemCode, SQLiteDatabase db) {
		// Relies on tags running from 1 to n, so the highest tag equals the count. For example,
		// three units look up tag "3". The result is an empty string when no row matches.
		Cursor c = db.rawQuery("SELECT unit_of_measure FROM product_uoms WHERE item_code = ? AND tag = ?", new String[] { itemCode, String.valueOf(getUomCount(itemCode, db)) });
		String significantUom = "";
		if (c.moveToFirst()) {
			significantUom = c.getString(0);
		}
		c.close();
		return significantUom;
	}

	public static String getBiggestUom(String itemCode, SQLiteDatabase db) {
		// A missing row yields the text ERROR, not the empty string that getSmallestUom gives, so
		// callers must compare against it.
		Cursor uomCursor = db.rawQuery("SELECT unit_of_measure FROM product_uoms WHERE item_code = ? AND tag = ?", new String[] { itemCode, String.valueOf(1) });
		String uom = "ERROR";
		if (uomCursor.moveToFirst()) {
			uom = uomCursor.getString(0);
		}
		uomCursor.close();
		return uom;
	}

	public static String getBusinessUnitPerProduct(String itemCode, SQLiteDatabase db) {
		// getColumnIndexOrThrow throws when the unit column is absent. The finally block closes
		// the cursor on that path too.
		Cursor cursor = db.rawQuery("SELECT unit FROM products WHERE item_code = ?", new String[] { itemCode });
		try {
			String unitPerProduct = "";
			if (cursor.moveToFirst()) {
				unitPerProduct = cursor.getString(cursor.getColumnIndexOrThrow("unit"));
			}
			return unitPerProduct;
		} finally {
			cursor.close();
		}

	}

	@Deprecated
	public static HashMap<String, Object> getSmallestConversion(String itemCode, double quantity, String uomFrom, SQLiteDatabase db) throws JSONException {
		//TODO: Legacy
		String smallestUom = UomUtils.getSmallestUom(itemCode, db);
		// With no matching conversion row, the quantity comes back unchanged, and the unit comes
		// from the tag lookup, not from the conversion row.
		double quantitySmallestUom = UomUtils.convertUomToSmallest(quantity, itemCode, uomFrom, db);
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put(HASH_SMALLEST_UOM, smallestUom);
		hash.put(HASH_QUANTITY, quantitySmallestUom);
		return hash;
	}
	
	public static HashMap<String, Object> getSmallestConversion2(String itemCode, double quantity, String uomFrom, SQLiteDatabase db) {
		// Only the first row for uomFrom is used. Its uom_to is taken as the smallest unit, and 3
		// with a value of 6 gives 18. Without a row the map holds ERROR and -1. Unlike
		// convertUomToSmallest, a value of zero or less is not rejected.
		Cursor uomCursor = db.rawQuery("SELECT * FROM uom_conversions WHERE product_code =?  AND uom_from =? ", new String[] { itemCode, uomFrom });
		String smallestUom = "ERROR";
		double quantitySmallestUom = -1;
		if (uomCursor.moveToFirst()) {
			smallestUom = uomCursor.getString(uomCursor.getColumnIndex("uom_to"));
			double value = uomCursor.getDouble(uomCursor.getColumnIndex("value"));
			quantitySmallestUom = quantity * value;
		}
		uomCursor.close();
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put(HASH_SMALLEST_UOM, smallestUom);
		hash.put(HASH_QUANTITY, quantitySmallestUom);
		return hash;
	}

	/**
	 * The same lookup as getSmallestConversion2, returned as a Pair of unit name and quantity.
	 */
	public static Pair<String, Double> getSmallestConversion3(String productCode, double quantity, String uomFrom, SQLiteDatabase db) {
		Cursor uomCursor = db.rawQuery("SELECT * FROM uom_conversions WHERE product_code =?  AND uom_from =? ", new String[] { productCode, uomFrom });
		String smallestUom = "ERROR";
		double quantitySmallestUom = -1;
		if (uomCursor.moveToFirst()) {
			smallestUom = uomCursor.getString(uomCursor.getColumnIndex("uom_to"));
			double value = uomCursor.getDouble(uomCursor.getColumnIndex("value"));
			quantitySmallestUom = quantity * value;
		}
		uomCursor.close();
		return new Pair<String, Double>(smallestUom, quantitySmallestUom);
	}

	/**
	 * Returns 0, not -1, when there is no conversion row for uomFrom.
	 */
	public static double getSmallestConversionValue(String itemCode, double quantity, String uomFrom, SQLiteDatabase db) {
		Cursor uomCursor = db.rawQuery("SELECT * FROM uom_conversions WHERE product_code =?  AND uom_from =? ", new String[] { itemCode, uomFrom });
		double quantitySmallestUom = 0;
		if (uomCursor.moveToFirst()) {
			double value = uomCursor.getDouble(uomCursor.getColumnIndex("value"));
			quantitySmallestUom = quantity * value;
		}
		uomCursor.close();
		return quantitySmallestUom;
	}

	/**
	 * Works in two steps. Multiplying by uomFrom's value reaches the smallest unit, then
	 * getBiggestValue divides by uomTo's value. For example, 2 with a from value of 12 gives 24,
	 * and a to value of 24 gives 1. A missing row for either unit makes the result 0.
	 */
	public static double getBiggestConversion(String productCode, double quantity, String uomFrom, String uomTo, SQLiteDatabase db) {
		Cursor uomCursor = db.rawQuery("SELECT * FROM uom_conversions WHERE product_code =?  AND uom_from =? ", new String[] { productCode, uomFrom });
		double quantityConverted = 0;
		if (uomCursor.moveToFirst()) {
			double value = uomCursor.getDouble(uomCursor.getColumnIndex("value"));
			quantityConverted = quantity * value;
		}
		uomCursor.close();
		return getBiggestValue(productCode, quantityConverted, uomTo, db);
	}

	/**
	 * The row looked up is the one whose uom_from is uomTo, meaning its factor down to the
	 * smallest unit, so dividing turns smallest units into uomTo.
	 */
	public static double getBiggestValue(String productCode, double quantity, String uomTo, SQLiteDatabase db) {
		
		Cursor uomCursor = db.rawQuery("SELECT * FROM uom_conversions WHERE product_code =?  AND uom_from =? ", new String[] { productCode, uomTo });
		//ERROR OUTPUT SHOULD NOT LOOK LIKE A COUNT
		double quantityBiggestUom = 0;
		if (uomCursor.moveToFirst()) {
			double value = uomCursor.getDouble(uomCursor.getColumnIndex("value"));
			quantityBiggestUom = quantity / value;
		}
		uomCursor.close();
		return quantityBiggestUom;
	}

	public static String getSmallestUomName(JSONArray conversions) throws JSONException {
		if (conversions.length() <= 0) {
			return "";
		}
		// The uom_to of the first entry is taken as the smallest unit's name, so all entries are
		// expected to share it. An empty array gives an empty string.
		return conversions.getJSONObject(0).getString("uom_to");
	}

	/**
	 * Returns the raw factor, not a converted quantity. A missing row gives ERROR as the unit and
	 * -1 as the factor.
	 */
	public static HashMap<String, Object> getSmallestConversionFactor(String productCode, String uomFrom, SQLiteDatabase db) {
		Cursor uomCursor = db.rawQuery("SELECT * FROM uom_conversions WHERE product_code =?  AND uom_from =? ", new String[] { productCode, uomFrom });
		String smallestUom = "ERROR";
		double factor = -1;
		if (uomCursor.moveToFirst()) {
			smallestUom = uomCursor.getString(uomCursor.getColumnIndex("uom_to"));
			factor = uomCursor.getDouble(uomCursor.getColumnIndex("value"));
		}
		uomCursor.close();
		HashMap<String, Object> hash = new HashMap<String, Object>();
		//TODO: If this is still used is the name of the field correct?
		hash.put(HASH_SMALLEST_UOM, smallestUom);
		hash.put(HASH_QUANTITY, factor);
		return hash;
	}

	public static HashMap<String, Object> getBiggestConversionFactor(String productCode, SQLiteDatabase db) {
		// When the product has no tag-1 unit, the text ERROR is passed on as uomFrom to the next
		// query.
		String biggestUom = getBiggestUom(productCode, db);
		Cursor uomCursor = db.rawQuery("SELECT * FROM uom_conversions WHERE product_code =?  AND uom_from =? ", new String[] { productCode, biggestUom });
		double factor = -1;
		if (uomCursor.moveToFirst()) {
			factor = uomCursor.getDouble(uomCursor.getColumnIndex("value"));
		}
		uomCursor.close();
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put(HASH_BIGGEST_UOM, biggestUom);
		hash.put(HASH_QUANTITY, factor);
		return hash;
	}
	
	/**
	 * The first value is the price with tax and the second the price without tax. Both are 0 when
	 * no row exists for that unit.
	 */
	public static Pair<Double, Double> getProductsPrices(String itemCode, String smallestUom, SQLiteDatabase db) {
		double listPriceWithTax = 0, listPriceWithoutTax = 0;
		Cursor uomCursor = db.rawQuery("SELECT * FROM product_uoms WHERE item_code =?  AND unit_of_measure =? ", new String[] { itemCode, smallestUom });
		
		if (uomCursor.moveToFirst()) {
			listPriceWithTax = uomCursor.getDouble(uomCursor.getColumnIndex("list_price_with_tax"));
			listPriceWithoutTax = uomCursor.getDouble(uomCursor.getColumnIndex("list_price_without_tax"));
		}
		uomCursor.close();
		return new Pair<Double, Double>(listPriceWithTax, listPriceWithoutTax);
	}

	/**
	 * Get the columns to include from database based from settings.
	 */
	public static StringBuilder getSettingColumns(String functionName, SQLiteDatabase db) {
		List<String> selectedColumns = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// The columns value is read as a JSON array of strings. Malformed JSON is rethrown
			// unchecked, after the finally block closes the cursor.
			cursor = db.rawQuery("SELECT columns FROM function_custom_columns_table WHERE function_name = ?", new String[] { functionName });

			if (cursor.moveToFirst()) {
				String columns = cursor.getString(cursor.getColumnIndex("columns"));

				JSONArray jArray;
				jArray = new JSONArray(columns);

				for (int i = 0; i < jArray.length(); i++) {
					selectedColumns.add(jArray.getString(i));
				}
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		String[] convertedColumns = selectedColumns.toArray(new String[selectedColumns.size()]);

		// Builds an SQL IN list for concatenation into later queries. For example, ["Box","Pc"]
		// becomes ('Box', 'Pc'). An empty list gives (''), which matches only an empty name.
		StringBuilder queryColumNames = new StringBuilder();
		queryColumNames.append("(");
		queryColumNames.append("'");
		for (int i = 0; i < convertedColumns.length; i++) {
			// Doubling each single quote keeps it inside the SQL string literal.
			queryColumNames.append(convertedColumns[i].replace("'", "''"));
			if (i < (convertedColumns.length - 1)) {
				queryColumNames.append("', '");
			}
		}
		queryColumNames.append("')");

		return queryColumNames;
	}
	
	public static String getUomFromSettings(String itemCode, SQLiteDatabase db, String settingColumnNames, String uomType) {
		int tag = 0;
		// Only the exact text "smallest" selects the smallest rule, and any other uomType uses the
		// biggest rule. settingColumnNames is spliced into SQL, so it needs the parenthesised form
		// that getSettingColumns builds.
		tag = (uomType.equals("smallest"))? getSmallestUomCountSuggestedOrder(itemCode, db, settingColumnNames):getBiggestUomCountSuggestedOrder(itemCode, db, settingColumnNames);
		Cursor c = db.rawQuery("SELECT unit_of_measure FROM product_uoms WHERE item_code = ? AND tag = ?", new String[] { itemCode, String.valueOf(tag) });
		// Empty string when no unit of the item carries the chosen tag.
		String significantUom = "";
		if (c.moveToFirst()) {
			significantUom = c.getString(0);
		}
		c.close();
		return significantUom;
	}
	
	/**
	 * Takes the highest tag among the listed units through ORDER BY tag DESC and the first row.
	 * For example, listed units with tags 1 and 2 out of 4 give 2. With no match or an empty list
	 * it falls back to the unit count, the tag that getSmallestUom uses.
	 */
	public static int getSmallestUomCountSuggestedOrder(String itemCode, SQLiteDatabase db, String settingColumnNames) {
		int result = 0;
		Cursor uomCursor = null;
		if(settingColumnNames.length() > 0) {
			uomCursor = db.rawQuery("SELECT tag FROM product_uoms WHERE item_code = ? AND unit_of_measure IN " + settingColumnNames + " ORDER BY tag DESC ", new String[] {itemCode});
			if(uomCursor.moveToFirst()) {
				result = uomCursor.getInt(0);
			}
			uomCursor.close();
		}
		if(result == 0) {
			uomCursor = db.rawQuery("SELECT COUNT(unit_of_measure) FROM product_uoms WHERE item_code = ?", new String[]{itemCode});
			if(uomCursor.moveToFirst()) {
				result = uomCursor.getInt(0);
			}
		}
		uomCursor.close();
		return result;
	}
	
	/**
	 * Takes the lowest tag among the listed units through ORDER BY tag ASC, so matches at tags 2
	 * and 3 give 2. A result of 0 becomes 1, the tag of the biggest unit.
	 */
	public static int getBiggestUomCountSuggestedOrder(String itemCode, SQLiteDatabase db, String settingColumnNames) {
		int result = 0;
		Cursor uomCursor = null;
		String query = "";
		if(settingColumnNames.length() > 0) {
			query = "SELECT tag FROM product_uoms WHERE item_code = ? AND unit_of_measure IN " + settingColumnNames + " ORDER BY tag ASC ";
		}
		uomCursor = db.rawQuery(query, new String[] {itemCode});
		if(uomCursor.moveToFirst()) {
			result = uomCursor.getInt(0);
		}
		uomCursor.close();
		if(result == 0) {
			result = 1;
		}
		return result;
	}
}

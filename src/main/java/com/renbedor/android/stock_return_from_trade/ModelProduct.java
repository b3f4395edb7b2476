/*
 * Reads products from the shared SQLite database for the return-from-trade screens and turns each
 * row into an ObjectProduct, with its UOM list taken from ModelUom. List methods return 20 rows
 * from a given offset, and each has a count method built on the same keyword condition so a pager
 * can size itself. The print methods turn traded and van (exchanged) quantities into plain or HTML
 * text with totals. They read the temp tables when no saved return id is given and the saved
 * return tables otherwise. Every query goes through mDb, opened in the constructor, so an instance
 * must be built before any call.
 */
package com.renbedor.android.stock_return_from_trade;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModelProduct {
	/**
	 * Passed to each ModelUom that a list method creates.
	 */
	private Context mContext;
	/**
	 * The one database handle used by every query in this class.
	 */
	private SQLiteDatabase mDb;

	protected ModelProduct(Context context) {
		mContext = context;
		// All queries share the single writable database from RenbedorDatabase.
		mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
	}

	/**
	 * get Products matching the keyword, restricted to the given item codes if any
	 * 
	 * @param firstPage
	 *            : start position of cursor, base on it, loader show 20 by 20
	 * @param column
	 *            : column to search in
	 * @param keyword
	 *            : searching keyword value
	 * @param itemCodeLists
	 *            : list of product item codes to restrict to
	 * @return list of Products
	 */
	protected List<ObjectProduct> getAllProducts(int firstPage, String column, String keyword, List<String> itemCodeLists) {

		// A fresh ModelUom per call; each product row below costs one more UOM query.
		ModelUom modelUom = new ModelUom(mContext);
		List<ObjectProduct> listProduct = new ArrayList<ObjectProduct>();

		// The column name and the paging offset are pasted into the SQL, and only the keyword is a
		// bound argument. The item code restriction is added only for a non-empty list, so an
		// empty list means no restriction rather than no rows. Example: firstPage 40 gives "LIMIT
		// 40,20", which is rows 41 to 60 in name order.
		String query = "SELECT *  FROM products WHERE " + column + " LIKE ? " + (itemCodeLists.size() > 0 ? " AND item_code IN (" + getWhereInCondition(itemCodeLists) + ")" : "") + " ORDER BY name LIMIT " + firstPage + ",20";
		// Wrapping the keyword in % makes it match anywhere in the column, so "tea" is bound as
		// "%tea%".
		Cursor cursor = mDb.rawQuery(query, new String[] { new StringBuilder().append("%").append(keyword).append("%").toString() });

		// An empty result skips the loop and returns an empty list.
		if (cursor.moveToFirst()) {
			do {
				ObjectProduct objectProduct = new ObjectProduct();
				objectProduct.onlineId = cursor.getInt(cursor.getColumnIndex("online_id"));
				objectProduct.name = cursor.getString(cursor.getColumnIndex("name"));
				objectProduct.shortName = cursor.getString(cursor.getColumnIndex("short_name"));
				objectProduct.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
				objectProduct.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
				objectProduct.keyword = cursor.getString(cursor.getColumnIndex("keywords"));
				objectProduct.brand = cursor.getString(cursor.getColumnIndex("brand"));
				objectProduct.description = cursor.getString(cursor.getColumnIndex("description"));
				objectProduct.principal = cursor.getString(cursor.getColumnIndex("principal"));
				objectProduct.companyCode = cursor.getString(cursor.getColumnIndex("company_code"));
				objectProduct.uoms = modelUom.getUoms(objectProduct.itemCode);
				// The first UOM returned becomes the selected one, so this needs getUoms to return
				// at least one entry for the item code.
				objectProduct.uom = objectProduct.uoms.get(0);
				listProduct.add(objectProduct);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return listProduct;
	}
	
	/**
	 * Like getAllProducts, but it also reads warehouse stock through getGeneralSql, gets UOMs
	 * through getUomsV2 with applyReturnFromTradeTempQty, and checks the UOM conversions.
	 */
	protected List<ObjectProduct> getAllProductsV2(int firstPage, String column, String keyword, List<String> itemCodeLists, int applyReturnFromTradeTempQty) {

		ModelUom modelUom = new ModelUom(mContext);
		List<ObjectProduct> listProduct = new ArrayList<ObjectProduct>();
		String whereCondition = "";
		String itemCodeWhereCondition = itemCodeLists.size() > 0 ? " AND products.item_code IN (" + getWhereInCondition(itemCodeLists) + ")" : "";
		
		// A price search matches an exact list_price_with_tax on any of the product's UOMs through
		// a subquery, and the keyword is bound as given, with no % added. Example: "12.50" finds
		// products that have some UOM priced at exactly 12.50.
		if (column.equals("list_price_with_tax")) {
			String uomConditionSelection = "(SELECT item_code FROM product_uoms WHERE " + column + " = ? ) ";
			whereCondition = "item_code IN " + uomConditionSelection;
		} else {
			keyword = "%" + keyword + "%";
			whereCondition = column + " LIKE ? ";
		}
		
		// item_code in the WHERE needs no table prefix here because the warehouse table's column
		// is product_item_code.
		String query = getGeneralSql() + " WHERE " + whereCondition  + itemCodeWhereCondition + " ORDER BY name LIMIT " + firstPage + ",20";
		Cursor cursor = mDb.rawQuery(query, new String[] { keyword });

		if (cursor.moveToFirst()) {
			do {
				ObjectProduct objectProduct = new ObjectProduct();
				objectProduct.onlineId = cursor.getInt(cursor.getColumnIndex("online_id"));
				objectProduct.name = cursor.getString(cursor.getColumnIndex("name"));
				objectProduct.shortName = cursor.getString(cursor.getColumnIndex("short_name"));
				objectProduct.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
				objectProduct.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
				objectProduct.keyword = cursor.getString(cursor.getColumnIndex("keywords"));
				objectProduct.brand = cursor.getString(cursor.getColumnIndex("brand"));
				objectProduct.description = cursor.getString(cursor.getColumnIndex("description"));
				objectProduct.principal = cursor.getString(cursor.getColumnIndex("principal"));
				objectProduct.companyCode = cursor.getString(cursor.getColumnIndex("company_code"));
				// new BigDecimal(double) keeps the exact binary value of the double, not a rounded
				// decimal.
				objectProduct.inventoryBySmallestUom = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("product_quantity")));
				objectProduct.uoms = modelUom.getUomsV2(objectProduct.itemCode, applyReturnFromTradeTempQty);
				// Only this method checks for an empty UOM list. With no UOMs, uom is left unset.
				if(objectProduct.uoms.size() > 0){
					objectProduct.uom = objectProduct.uoms.get(0);
				}
				// Runs after uom is picked, so a duplicate dropped here can still be the selected
				// uom.
				validatedUoms(objectProduct);
				listProduct.add(objectProduct);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return listProduct;
	}

	/**
	 * get Number of Products
	 * 
	 * @param keyword
	 *            : searching keyword
	 * @param column
	 *            : column to search in
	 * @return number of products founded
	 */
	protected int getCount(String keyword, String column) {
		// The count uses the same keyword rule as the list methods. It takes no item code list, so
		// it counts without that restriction.
		int numberItem = 0;
		
		String whereCondition = "";
		if (column.equals("list_price_with_tax")) {
			String uomConditionSelection = "(SELECT item_code FROM product_uoms WHERE " + column + " = ? ) ";
			whereCondition = "products.item_code IN " + uomConditionSelection;
		} else {
			keyword = "%" + keyword + "%";
			whereCondition = column + " LIKE ? ";
		}
		
		// The join to product_uoms gives one row per UOM, so DISTINCT online_id counts a product
		// with three UOMs once.
		String query = "Select count(DISTINCT products.online_id) FROM products LEFT JOIN product_uoms ON product_uoms.item_code = products.item_code WHERE " + whereCondition;
		Cursor cursor = mDb.rawQuery(query, new String[] { keyword });

		// An aggregate query always returns one row, so the result of moveToFirst is not checked.
		cursor.moveToFirst();
		numberItem = cursor.getInt(0);

		cursor.close();
		return numberItem;
	}
	
	/**
	 * get Products filtered by brand or product group
	 * 
	 * @param firstPage: start position of cursor, base on it, loader show 20 by 20
	 * @param information: column to search in
	 * @param keyword: searching keyword value
	 * @param itemCodeLists:
	 *            list of product item codes to restrict to
	 * @param filterType: "Brand" or "Product Group"
	 * @param filterValue: brand or product group id to match
	 * @return list of Products
	 */
	protected List<ObjectProduct> getProductInformation(int firstPage, String information, String keyword, List<String> itemCodeLists, String filterType, String filterValue, int applyReturnFromTradeTempQty) {

		// Same row mapping as getAllProductsV2, plus a brand filter or a product group filter
		// chosen by filterType.
		ModelUom modelUom = new ModelUom(mContext);
		List<ObjectProduct> listProduct = new ArrayList<ObjectProduct>();
		
		String itemCodeWhereCondition = itemCodeLists.size() > 0 ? " AND products.item_code IN (" + getWhereInCondition(itemCodeLists) + ")" : "";
		
		String whereCondition = "";
		if (information.equals("list_price_with_tax")) {
			String uomConditionSelection = "(SELECT item_code FROM product_uoms WHERE " + information + " = ? ) ";
			whereCondition = "products.item_code IN " + uomConditionSelection;
		} else {
			keyword = "%" + keyword + "%";
			whereCondition = information + " LIKE ? ";
		}
		
		String query = "";
		if (filterType.equalsIgnoreCase("Brand")) {
			// A brand match compares products.brand exactly with filterValue.
			query = getGeneralSql() + " WHERE " + whereCondition  + itemCodeWhereCondition + " AND brand = ?  ORDER BY name LIMIT " + firstPage + ",20";
		}
		
		if (filterType.equalsIgnoreCase("Product Group")) {
			// The LEFT JOIN is followed by an equality test on product_group_id, so only products
			// linked to that group are kept.
			query = getGeneralSql() + " LEFT JOIN pg_products ON pg_products.item_code = products.item_code WHERE " + whereCondition + itemCodeWhereCondition + " AND pg_products.product_group_id = ?  ORDER BY name LIMIT " + firstPage + ",20";
		}

		// The bind order must follow the placeholder order: the keyword placeholder sits in
		// whereCondition, before the brand or group placeholder.
		Cursor cursor = mDb.rawQuery(query, new String[] { keyword, filterValue });
		
		if (cursor.moveToFirst()) {
			do {
				ObjectProduct objectProduct = new ObjectProduct();
				objectProduct.onlineId = cursor.getInt(cursor.getColumnIndex("online_id"));
				objectProduct.name = cursor.getString(cursor.getColumnIndex("name"));
				objectProduct.shortName = cursor.getString(cursor.getColumnIndex("short_name"));
				objectProduct.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
				objectProduct.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
				objectProduct.keyword = cursor.getString(cursor.getColumnIndex("keywords"));
				objectProduct.brand = cursor.getString(cursor.getColumnIndex("brand"));
				objectProduct.description = cursor.getString(cursor.getColumnIndex("description"));
				objectProduct.principal = cursor.getString(cursor.getColumnIndex("principal"));
				objectProduct.companyCode = cursor.getString(cursor.getColumnIndex("company_code"));
				objectProduct.inventoryBySmallestUom = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("product_quantity")));
				objectProduct.uoms = modelUom.getUomsV2(objectProduct.itemCode, applyReturnFromTradeTempQty);
				// The first UOM is taken with no size check, so every listed product needs at
				// least one UOM from getUomsV2.
				objectProduct.uom = objectProduct.uoms.get(0);
				validatedUoms(objectProduct);
				listProduct.add(objectProduct);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return listProduct;
	}

	/**
	 * get Number of Products filtered by brand or product group
	 * 
	 * @param keyword
	 *            searching keyword
	 * @param column
	 *            column to search in
	 * @return number of products founded
	 */
	protected int getCountProductInformation(String keyword, String column, String filterType, String filterValue) {
		// The count paired with getProductInformation. It uses the same filterType choice but
		// takes no item code list.
		int numberItem = 0;
		
		String whereCondition = "";
		if (column.equals("list_price_with_tax")) {
			String uomConditionSelection = "(SELECT item_code FROM product_uoms WHERE " + column + " = ? ) ";
			whereCondition = "products.item_code IN " + uomConditionSelection;
		} else {
			keyword = "%" + keyword + "%";
			whereCondition = column + " LIKE ? ";
		}
		
		String query = "";
		if (filterType.equalsIgnoreCase("Product Group")) {
			// Joining both pg_products and product_uoms can repeat a product many times, and
			// DISTINCT online_id folds those repeats back to one.
			query = "Select count(DISTINCT products.online_id) FROM products LEFT JOIN pg_products ON pg_products.item_code = products.item_code LEFT JOIN product_uoms ON product_uoms.item_code = products.item_code WHERE " + whereCondition + " AND pg_products.product_group_id = ? ";
		}	
		
		if (filterType.equalsIgnoreCase("Brand")) {
			query = "Select count(DISTINCT products.online_id) FROM products LEFT JOIN product_uoms ON product_uoms.item_code = products.item_code WHERE " + whereCondition + " AND brand = ?";
		}
		
		Cursor cursor = mDb.rawQuery(query, new String[] { keyword, filterValue });

		cursor.moveToFirst();
		numberItem = cursor.getInt(0);

		cursor.close();
		return numberItem;
	}
	
	/**
	 * get Products filtered by inventory
	 * 
	 * @param firstPage: start position of cursor, base on it, loader show 20 by 20
	 * @param information: column to search in
	 * @param keyword: searching keyword value
	 * @param itemCodeLists: list of product item codes to restrict to
	 * @param filterType: "Inventory > 0" or "Inventory = 0"
	 * @return list of Products
	 */
	protected List<ObjectProduct> getProductInformationFilter(int firstPage, String information, String keyword, List<String> itemCodeLists, String filterType, String filterValue, int applyReturnFromTradeTempQty) {

		// Filters by warehouse stock instead of brand or group. Only the keyword is bound, so
		// filterValue has no part in this query.
		ModelUom modelUom = new ModelUom(mContext);
		List<ObjectProduct> listProduct = new ArrayList<ObjectProduct>();
		
		String itemCodeWhereCondition = itemCodeLists.size() > 0 ? " AND products.item_code IN (" + getWhereInCondition(itemCodeLists) + ")" : "";
		
		String filterCondition = "";
		// Matched without regard to case. A filterType that is neither string adds no stock
		// condition.
		if (filterType.equalsIgnoreCase("Inventory > 0")) {
			filterCondition = " AND product_quantity > 0";
		}
		
		if (filterType.equalsIgnoreCase("Inventory = 0")) {
			// Negative stock and NULL stock count as empty. NULL comes from the LEFT JOIN when a
			// product has no warehouse_products row.
			filterCondition = " AND (product_quantity <= 0 OR product_quantity IS NULL)";
		}
		
		String whereCondition = "";
		if (information.equals("list_price_with_tax")) {
			String uomConditionSelection = "(SELECT item_code FROM product_uoms WHERE " + information + " = ? ) ";
			whereCondition = "item_code IN " + uomConditionSelection;
		} else {
			keyword = "%" + keyword + "%";
			whereCondition = information + " LIKE ? ";
		}
		
		// The stock condition follows the item code condition, so both apply together with the
		// keyword.
		String query = getGeneralSql() + " WHERE " + whereCondition + itemCodeWhereCondition + filterCondition + " ORDER BY name LIMIT " + firstPage + ",20";

		Cursor cursor = mDb.rawQuery(query, new String[] { keyword });

		if (cursor.moveToFirst()) {
			do {
				ObjectProduct objectProduct = new ObjectProduct();
				objectProduct.onlineId = cursor.getInt(cursor.getColumnIndex("online_id"));
				objectProduct.name = cursor.getString(cursor.getColumnIndex("name"));
				objectProduct.shortName = cursor.getString(cursor.getColumnIndex("short_name"));
				objectProduct.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
				objectProduct.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
				objectProduct.keyword = cursor.getString(cursor.getColumnIndex("keywords"));
				objectProduct.brand = cursor.getString(cursor.getColumnIndex("brand"));
				objectProduct.description = cursor.getString(cursor.getColumnIndex("description"));
				objectProduct.principal = cursor.getString(cursor.getColumnIndex("principal"));
				objectProduct.companyCode = cursor.getString(cursor.getColumnIndex("company_code"));
				objectProduct.inventoryBySmallestUom = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("product_quantity")));
				objectProduct.uoms = modelUom.getUomsV2(objectProduct.itemCode, applyReturnFromTradeTempQty);
				objectProduct.uom = objectProduct.uoms.get(0);
				validatedUoms(objectProduct);
				listProduct.add(objectProduct);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return listProduct;
	}
	
	
	/**
	 * get Number of Products filtered by inventory
	 * 
	 * @param keyword
	 *            searching keyword
	 * @param column
	 *            column to search in
	 * @return number of products founded
	 */
	protected int getCountByInformationFilter(String keyword, String column, String filterType, String filterValue) {
		// The count paired with getProductInformationFilter, built as a subquery so the stock test
		// can be applied outside it.
		int numberItem = 0;
		
		String whereCondition = "";
		if (column.equals("list_price_with_tax")) {
			String uomConditionSelection = "(SELECT item_code FROM product_uoms WHERE " + column + " = ? ) ";
			whereCondition = "products.item_code IN " + uomConditionSelection;
		} else {
			keyword = "%" + keyword + "%";
			whereCondition = column + " LIKE ? ";
		}
		
		// COUNT(*) counts joined rows rather than distinct products, so a product with several
		// warehouse rows is counted once for each. product_quantity stays visible to the outer
		// WHERE because the inner select lists it.
		String query = "SELECT COUNT(*) FROM (" + getGeneralSql() + " WHERE " + whereCondition + ")";
		
		if(filterType.equalsIgnoreCase("Inventory > 0")) {
			query += " WHERE product_quantity > 0 ";
		}
		
		if(filterType.equalsIgnoreCase("Inventory = 0")) {
			query += " WHERE (product_quantity <= 0 OR product_quantity is null)";
		}

		Cursor cursor = mDb.rawQuery(query, new String[] { keyword });
		// Leaves 0 if no row comes back.
		if(cursor.moveToFirst()) {
			numberItem = cursor.getInt(0);
		}

		cursor.close();
		
		return numberItem;
	}
	
	

	/**
	 * get auto complete list
	 * 
	 * @param columnName: name of Column
	 * @param keyword: string value need to find in database
	 * @return suggested list
	 */
	protected String[] getAutoCompleteList(String columnName, String keyword) {

		// The distinct flag returns each column value once, sorted by name. String.format turns %%
		// into a literal %, so "tea" becomes "%tea%".
		Cursor cursor = mDb.query(true, "products", new String[] { columnName }, columnName + " LIKE ?", new String[] { String.format("%%%s%%", keyword) }, null, null, "name", null);
		// The array is sized from the row count, and each value is stored at its cursor position,
		// which fills every slot in order.
		String[] listName = new String[cursor.getCount()];

		while (cursor.moveToNext()) {
			int position = cursor.getPosition();
			listName[position] = cursor.getString(0);
		}

		cursor.close();

		return listName;
	}

	/**
	 * get products with a trade quantity in the temporary stock returns
	 * 
	 * @return list of products's item code
	 */
	protected List<String> getAllSelectedProductCode() {
		// One entry per temp row with a trade quantity, so an item code held under several UOMs
		// appears more than once.
		String query = "SELECT product_item_code FROM stock_returns_temp WHERE trade_quantity > 0";

		Cursor cursor = mDb.rawQuery(query, null);
		List<String> listItemCode = new ArrayList<String>();

		while (cursor.moveToNext()) {
			listItemCode.add(cursor.getString(0));
		}

		cursor.close();
		return listItemCode;
	}
	
	// checks that every uom converts to the one with the highest tag and drops duplicate uoms
	private void validatedUoms(ObjectProduct objectProduct) {
		// A product with exactly one UOM skips all checks and is valid. An empty list also stays
		// valid, because both loops do nothing.
		boolean isValid = true;
		if(objectProduct.uoms.size() != 1) {
			String baseUom = null;
			// The base UOM is the one with the highest tag. The test is a strict >, so on a tie
			// the first one in the list wins.
			int tag = Integer.MIN_VALUE;
			List<String> standardUoms = new ArrayList<String>();
			List<ObjectUom> uomsToRemove = new ArrayList<ObjectUom>();
			for(ObjectUom uom : objectProduct.uoms) {
				if(uom.tag > tag) {
					baseUom = uom.unitOfMeasure;
					tag = uom.tag;
				}
			}
			for (ObjectUom uom : objectProduct.uoms) {
				// Every UOM, the base included, must convert to the base's name with a factor
				// above zero. Example: base PC with tag 2 and PC×1, plus BOX with tag 1 and PC×12,
				// is valid. Give BOX a null conversionTo and the product becomes invalid.
				if(isValid && (uom.conversionTo == null || !uom.conversionTo.equals(baseUom) || uom.conversionFactor.doubleValue() <= 0)) {
					isValid = false;
				}
				// The first UOM with a given unitOfMeasure is kept and later ones are marked for
				// removal. Duplicates are still checked for validity before they go.
				if(standardUoms.contains(uom.unitOfMeasure)) {
					uomsToRemove.add(uom);
				} else {
					standardUoms.add(uom.unitOfMeasure);
				}
			}
			// removeAll matches entries by ObjectUom.equals.
			objectProduct.uoms.removeAll(uomsToRemove);
			uomsToRemove.clear();
			standardUoms.clear();
		}
		objectProduct.hasValidUomConversion = isValid;
	}

	/**
	 * handle where in of sqlite
	 * 
	 * @param wArgs:
	 *            array values
	 * @return where in condition
	 */
	private String getWhereInCondition(List<String> wArgs) {
		// Each value is trimmed, quoted, and has its single quotes doubled. Example: ["A1", " O'B
		// "] gives 'A1','O''B'. Callers use it only for non-empty lists, because an empty list
		// gives an empty string.
		String w = "";
		boolean isFistValue = true;
		for (String string : wArgs) {
			if (isFistValue) {
				w += "'" + string.trim().replace("'", "''") + "'";
				isFistValue = false;
			} else {
				w += ",'" + string.trim().replace("'", "''") + "'";
			}
		}
		return w;
	}
	
	/**
	 * The LEFT JOIN keeps products with no warehouse row, with a NULL product_quantity. A product
	 * with several warehouse rows appears once per row.
	 */
	private String getGeneralSql() {
		return "SELECT products.*,product_quantity FROM products LEFT JOIN warehouse_products ON warehouse_products.product_item_code = products.item_code";
	}

	/**
	 * Returns true when the ReturnFromTrade_Product_Lock setting is missing or its value is 0, and
	 * false for any other value.
	 */
	protected boolean allowedGoodProduct() {
		String query = "SELECT value FROM general_settings WHERE settings = ? ";
		Cursor cursor = mDb.rawQuery(query, new String[] { "ReturnFromTrade_Product_Lock" });
		boolean allow = false;
		if (cursor.moveToFirst()) {
			if (cursor.getInt(0) == 0) {
				allow = true;
			}

		} else {
			allow = true;
		}
		return allow;
	}

	// returned trade items formatted for printing, as plain text or html
	protected HashMap<String, Object> getTradeQuantityToBePrint(boolean plainText, String autoGenId) {
		
		String query;
		
		if(autoGenId == null){
			query = "SELECT stock_returns_temp.*,products.name FROM stock_returns_temp LEFT JOIN products ON stock_returns_temp.product_item_code = products.item_code WHERE stock_returns_temp.trade_quantity >0  ORDER BY stock_returns_temp.product_item_code";
		}else{
			// Rows are ordered by item code, so all of a product's UOM lines come together and its
			// header is printed once.
			query = "SELECT return_from_trade_trade_products.*,products.name FROM return_from_trade_trade_products LEFT JOIN products ON return_from_trade_trade_products.product_item_code = products.item_code WHERE return_from_trade_trade_products.trade_quantity >0  AND return_from_trade_auto_generated_id =? ORDER BY return_from_trade_trade_products.product_item_code";
		}
		// The saved query has one placeholder for the return id, and the temp query has none.
		Cursor c = (autoGenId == null) ? mDb.rawQuery(query, null) : mDb.rawQuery(query, new String[] { autoGenId });
		HashMap<String, Object> map = new HashMap<String, Object>();

		Set<String> productIds = new HashSet<String>();
		String rst = "";
		double totalValue = 0;
		String previousId = "";
		int num = 0;

		if (c.moveToFirst()) {

			String productId;
			String name;
			String uom;
			double goodProduct;
			double badProduct;
			double tradeQty;
			double priceWithTax;
			double priceWithoutTax;
			double grossValue;

			do {
				productId = c.getString(c.getColumnIndex("product_item_code"));
				name = c.getString(c.getColumnIndex("name"));
				uom = c.getString(c.getColumnIndex("uom"));
				// The two tables name the good and bad quantity columns differently.
				goodProduct = c.getDouble(c.getColumnIndex((autoGenId == null) ? "good_product" : "good_product_count"));
				badProduct = c.getDouble(c.getColumnIndex((autoGenId == null) ? "bad_product" : "bad_product_count"));
				tradeQty = c.getDouble(c.getColumnIndex("trade_quantity"));
				priceWithTax = c.getDouble(c.getColumnIndex("price_with_tax"));
				// Line value is quantity times price with tax. Example: 3 × 12.50 = 37.50, which
				// is also added to totalValue.
				grossValue = tradeQty * priceWithTax;
				priceWithoutTax = c.getDouble(c.getColumnIndex("price_without_tax"));
				productIds.add(productId);
				totalValue += grossValue;

				if (!plainText) {

					// These give "#0000FF" and "#FF0000" for the HTML font tags.
					String colorBlue = String.format("#%06X", 0x0000FF);
					String colorRed = String.format("#%06X", 0xFF0000);

					// In HTML the header check comes before the quantity check, and in plain text
					// after it. The query keeps only trade_quantity > 0, so both print the same
					// rows.
					if (!productId.equalsIgnoreCase(previousId)) {
						rst += "<br/>";
						rst += "<font color = '" + colorBlue + "'>" + productId + "</font>" + "<br/>";
						rst += "<font color = '" + colorRed + "'>" + name + "</font>" + "<br/>";
						num++;
						previousId = productId;
					}

					if (tradeQty > 0) {
						rst += "\t" + SRConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(tradeQty) + " " + uom + " * " + SRConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(priceWithTax) + " = " + SRConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(grossValue)
								+ "<br/>";

						if (goodProduct > 0) {
							rst += "\tGood Product:" + SRConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(goodProduct) + "<br/>";
						}
						if (badProduct > 0) {
							rst += "\tBad Product:" + SRConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(badProduct) + "<br/>";
							// The bad quantity is cut to an int and looked up with status 0. The
							// reason must match that exact quantity, so 2.5 is looked up as 2.
							String reason = getReason(productId, uom, (int) badProduct, 0,autoGenId);
							rst += "\t" + reason + "<br/>";
						}
					}

				} else {

					if (tradeQty > 0) {
						if (!productId.equalsIgnoreCase(previousId)) {
							rst += productId + "\r\n";
							rst += name + "\r\n";
							num++;
							previousId = productId;
						}
						rst += "  " + SRConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(tradeQty) + " " + uom + " * " + SRConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(priceWithTax) + " = " + SRConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(grossValue) + "\r\n";

						if (goodProduct > 0) {
							rst += "  " + "Good Product:" + SRConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(goodProduct) + "\r\n";
						}
						if (badProduct > 0) {
							String reason = getReason(productId, uom, (int) badProduct, 0,autoGenId);
							rst += "  " + "Bad Product:" + SRConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(badProduct) + "\r\n";
							rst += "  " + reason + "\r\n";
						}
					}

				}

			} while (c.moveToNext());
		}

		// num counts header changes. Example: rows A/BOX, A/PC, B/PC give 2. The footer is written
		// only when at least one product was printed.
		if (num > 0) {

			if (!plainText) {
				rst += "Number of item: " + num + "<br/>";

			} else {
				rst += "Number of item: " + num + "\r\n";
			}

		}

		c.close();
		map.put("trade_quantity", rst);
		// The total goes in as formatted text, while the van method stores a raw double, so
		// callers must read the two keys as different types.
		map.put("total_value_returned_items", SRConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(totalValue));
		return map;
	}

	/**
	 * this method use to get return reason as string of a specify item with certain quantity and status
	 *
	 * @param itemCode : a product item code
	 * @param uom : a uom of the product
	 * @param quantity : bad product quantity
	 * @param status : product status
	 * @param autoGenId : saved return id, or null to read the temporary reasons
	 * @return the reason, or an empty string if none found
	 */
	private String getReason(String itemCode, String uom, int quantity, int status,String autoGenId) {
		// With no autoGenId the reason comes from the temp table. With an id it comes from the
		// saved table and must also match that return. LIMIT 1 keeps only the first match.
		String selection = "SELECT * FROM product_status_reason_temp WHERE item_code =? AND uom =? AND quantity =? AND status =? LIMIT 1";
		
		if(autoGenId != null)
			selection = "SELECT * FROM product_status_reason WHERE item_code =? AND uom =? AND quantity =? AND status =? AND return_from_trade_auto_generated_id =? LIMIT 1";
			
		// The arguments follow the placeholders: item code, uom, quantity, status, and then the id
		// when there is one.
		Cursor c = (autoGenId == null) ? mDb.rawQuery(selection, new String[] { itemCode, uom, String.valueOf(quantity), String.valueOf(status) }): mDb.rawQuery(selection, new String[] { itemCode, uom, String.valueOf(quantity), String.valueOf(status),autoGenId });

		// Stays empty when no reason row matches.
		String s = "";
		if (c.moveToFirst()) {
			s = c.getString(c.getColumnIndex("reason"));
		}
		c.close();
		return s;
	}

	/**
	 * Builds the exchanged-items text under "van_quantity" and the total as a Double under
	 * "van_total_value_exchange", reading temp or saved rows the same way as the trade method.
	 */
	protected HashMap<String, Object> getVanQuantityToBePrint(boolean plainText,String autoGenId) {
		
		String query;
		
		if(autoGenId == null){
			query = "SELECT stock_returns_temp.*,products.name FROM stock_returns_temp LEFT JOIN products ON stock_returns_temp.product_item_code = products.item_code WHERE stock_returns_temp.van_quantity>0";
		}else{
			// There is no ORDER BY, so a product's rows are grouped under one header only when
			// they come back next to each other. Otherwise the header is printed again and num
			// grows.
			query = "SELECT return_from_trade_van_products.*,products.name FROM return_from_trade_van_products LEFT JOIN products ON return_from_trade_van_products.product_item_code = products.item_code WHERE return_from_trade_van_products.van_quantity>0 AND return_from_trade_auto_generated_id =?";
		}
		
		Cursor c = (autoGenId == null) ? mDb.rawQuery(query, null) : mDb.rawQuery(query, new String[] {autoGenId});
		HashMap<String, Object> map = new HashMap<String, Object>();

		Set<String> productIds = new HashSet<String>();
		String rst = "";
		double vanQty = 0;
		double totalValue = 0;
		String previousId = "";
		int num = 0;

		if (c.moveToFirst()) {

			String productId;
			String name;
			String uom;
			double tradeQty;
			double priceWithTax;
			double priceWithoutTax;
			double grossValue;

			// Read from the first row only, and used just to decide whether to write the footer.
			// The query keeps van_quantity > 0, so any returned row turns the footer on.
			vanQty = c.getDouble(c.getColumnIndex("van_quantity"));

			if (!plainText) {

				// The section banner is written only when at least one van row exists, so an empty
				// result gives an empty string.
				rst += "<br/>" + "****EXCHANGED ITEMS****" + "<br/>" + "\r\n" + "-------------------------------------" + "\r\n";
			} else {

				rst += "\r\n" + "****EXCHANGED ITEMS****" + "\r\n" + "-------------------------------------" + "\r\n";

			}

			do {
				productId = c.getString(c.getColumnIndex("product_item_code"));
				name = c.getString(c.getColumnIndex("name"));
				uom = c.getString(c.getColumnIndex("uom"));
				tradeQty = c.getDouble(c.getColumnIndex("van_quantity"));
				priceWithTax = c.getDouble(c.getColumnIndex("price_with_tax"));
				// Same arithmetic as the trade lines. Example: 2 × 5.00 = 10.00.
				grossValue = tradeQty * priceWithTax;
				priceWithoutTax = c.getDouble(c.getColumnIndex("price_without_tax"));
				productIds.add(productId);
				totalValue += grossValue;

				if (!plainText) {

					String colorBlue = String.format("#%06X", 0x0000FF);
					String colorRed = String.format("#%06X", 0xFF0000);

					if (tradeQty > 0) {
						if (!productId.equalsIgnoreCase(previousId)) {
							rst += "<br/>";
							rst += "<font color = '" + colorBlue + "'>" + productId + "</font>" + "<br/>";
							rst += "<font color = '" + colorRed + "'>" + name + "</font>" + "<br/>";
							num++;
							previousId = productId;
						}
						rst += "\t" + SRConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(tradeQty) + " " + uom + " * " + SRConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(priceWithTax) + " = " + SRConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(grossValue)
								+ "<br/>";
					}

				} else {

					if (tradeQty > 0) {
						if (!productId.equalsIgnoreCase(previousId)) {
							rst += productId + "\r\n";
							rst += name + "\r\n";
							num++;
							previousId = productId;
						}
						rst += "  " + SRConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(tradeQty) + " " + uom + " * " + SRConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(priceWithTax) + " = " + SRConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(grossValue) + "\r\n";

					}

				}

			} while (c.moveToNext());
		}

		if (vanQty > 0) {

			if (!plainText) {
				rst += "Number of item: " + num + "<br/>";
			} else {
				rst += "Number of item: " + num + "\r\n";
			}

		}

		c.close();
		map.put("van_quantity", rst);
		map.put("van_total_value_exchange", totalValue);
		return map;
	}

	/**
	 * Returns the pricing scheme for the visit's account. An exact branch match wins; otherwise
	 * the scheme from a row with a null or empty branch is used; otherwise -1. A null visit
	 * returns -1 at once.
	 */
	public int getMultiAccountPricingSchemeId (Visit visit) {

		int pricingSchemeId = -1;
		if(visit ==null) return pricingSchemeId;

		// Rows are sorted by branch_code, and every assignment for the account is scanned.
		Cursor cursor = mDb.query("multiple_account_pricing_assignments", new String[] {"pricing_scheme_id", "branch_code"}, "account_code = ? ", new String[] { String.valueOf(visit.getAccountCode()) }, null, null, "branch_code ASC");

		String branchCode;
		int defaultPricing = -1;
		int sethasBranch =0;

		while(cursor.moveToNext()) {
			branchCode = cursor.getString(1);
			// A matching branch ends the loop. Example: rows (no branch, 5) and ("B1", 7) give 7
			// for branch B1 and 5 for branch B2.
			if(branchCode !=null && branchCode.length() >0) {
				if(branchCode.equals(visit.getBranchCode())) {
					sethasBranch =1;
					pricingSchemeId = cursor.getInt(0);
					break;

				}
			} else {
				// get with null branch code
				defaultPricing = cursor.getInt(0);
			}
		}

		cursor.close();
		// The flag tells a real branch match apart from the default. The default is still -1 when
		// the account has no branchless row.
		if(sethasBranch==1) return pricingSchemeId;
		return defaultPricing;
	}
}

/*
 * Builds paged lists of stock transfer request products from the local SQLite tables, along with
 * matching row counts and text suggestions for a search box. Every list query filters one products
 * column, named by the caller, with a LIKE pattern that wraps the search text in % signs. It pages
 * 20 rows from an offset and hands its cursor to createListOfProducts. That method fills each
 * product's UOMs and conversions, then its warehouse inventory, then its suggested load, average
 * sales and projected inventory. Each of these is held both as a total in the smallest UOM and as
 * per-UOM pairs keyed by UOM tag, and the static helpers recompute the projected inventory from
 * those totals after request quantities change.
 */
package com.renbedor.android.stocktransferrequest;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.SerializablePair;
import com.renbedor.android.util.UomUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Talks with database specifically for converting cursors into List<(STR)ProductObject>.
 */
public class STRDbModelOfProduct {
    /**
     * Shared with the UOM and conversion helpers built in createListOfProducts, so all reads for
     * one list go through the same connection.
     */
    private final SQLiteDatabase mDb;
    /**
     * Kept only to pass to those helper models.
     */
    private final Context mContext;

    STRDbModelOfProduct(Context context){
        mContext = context;
        // The database comes from the shared RenbedorDatabase instance and is never closed by this
        // class. Each created cursor is closed by the method that reads it.
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    /**
     * Get all products.
     * 
     * @return List of ProductObject with UOMs, UOM Conversions, and Inventory
     */
    
    List<STRProductObject> getAllProducts(int indexFrom, String ORDER, String query, boolean isReturn) throws JSONException {

        // ORDER is spliced into the SQL as a column name, while the search text is bound as a
        // parameter. LIMIT offset,20 returns at most 20 rows starting at indexFrom, so indexFrom
        // 40 gives the third page when ordered by name.
        String rawQuery = "SELECT * FROM products" +
                " WHERE " + ORDER + " LIKE ?" +
                " ORDER BY name LIMIT " + indexFrom + ",20";

        // A query of "ab" becomes the pattern %ab%, which matches the text anywhere in the column;
        // an empty query becomes %% and matches every non-null value.
        Cursor product = mDb.rawQuery(rawQuery, new String[]{"%" + query + "%"});
        return createListOfProducts(product, isReturn);
    }

    /**
     * Turns every row of the cursor into a fully loaded product and closes the cursor. Columns are
     * looked up by name, so the cursor must come from a query that selects the products columns,
     * as each caller does with * or products.*.
     */
    List<STRProductObject> createListOfProducts(Cursor productCursor, boolean isReturn) throws JSONException {
        List<STRProductObject> productObjectList = new ArrayList<>();
        // Created once per list so every product in the loop reuses them.
        STRDbModelOfUom dbModelOfUom = new STRDbModelOfUom(mContext, mDb);
        STRDbModelOfConversion dbModelOfConversion = new STRDbModelOfConversion(mContext, mDb);

        if (productCursor.moveToFirst()) {
            do {
                STRProductObject object = new STRProductObject();
                object.onlineId = productCursor.getInt(productCursor.getColumnIndex("online_id"));
                object.name = productCursor.getString(productCursor.getColumnIndex("name"));
                object.barcode = productCursor.getString(productCursor.getColumnIndex("barcode"));
                object.itemCode = productCursor.getString(productCursor.getColumnIndex("item_code"));
                object.keyword = productCursor.getString(productCursor.getColumnIndex("keywords"));
                object.brand = productCursor.getString(productCursor.getColumnIndex("brand"));
                object.description = productCursor.getString(productCursor.getColumnIndex("description"));
                object.principal = productCursor.getString(productCursor.getColumnIndex("principal"));
                object.companyCode = productCursor.getString(productCursor.getColumnIndex("company_code"));
                // The description column is read a second time, so both fields hold the same text.
                object.productDescription = productCursor.getString(productCursor.getColumnIndex("description"));
                object.uoms = dbModelOfUom.getSTRUomPerProduct(object.itemCode);
                // A product with no UOM rows gets null conversions and null inventories, and all
                // four showing tags below become 0.
                object.uomConversions = object.uoms.isEmpty() ? null : dbModelOfConversion.getUomConversions(object.itemCode);
                // Passes the UOM count as the tag, so the warehouse quantity is read for the UOM
                // whose tag equals that count. Besides returning the per-UOM map, this call sets
                // totalInventoryInSmallest. putSuggestedLoadAndSales reads that field through the
                // projected inventory formula, so this call has to run first.
                object.inventories = object.uoms.isEmpty() ? null : getWarehouseInventories(object.uoms.size(), object.itemCode, object);

                // Each column starts out showing the UOM whose tag equals the UOM count, the same
                // tag the warehouse quantity was read for.
                object.currentShowingInventoryTag = object.uoms.size();
                object.currentShowingSuggestedLoadTag = object.uoms.size();
                object.currentShowingProjectedInventoryTag = object.uoms.size();
                object.currentShowingAvgLast3VIsitSalesTag = object.uoms.size();

                object.setupInventoryValuation();
                // Runs after the UOMs, conversions and inventory total are in place, because the
                // projected inventory is derived from the request quantities, the inventory total
                // and the average sales.
                putSuggestedLoadAndSales(object, isReturn);
                productObjectList.add(object);

            } while (productCursor.moveToNext());
        }
        productCursor.close();
        return productObjectList;
    }
    
    /**
     * Put suggested load, average last 3 visit sales, and projected inventory
     */
    
    private void putSuggestedLoadAndSales(STRProductObject object, boolean isReturn){
    	// Only the first matching row is used; a product with no row keeps both values at zero.
    	Cursor cursor = mDb.rawQuery("SELECT suggested_load_in_smallest" +
    			",avg_last_visit_in_smallest FROM str_suggested_load" + 
    			" WHERE item_code = ? LIMIT 1", new String[]{object.itemCode});

    	BigDecimal suggestedLoad = BigDecimal.ZERO;
    	BigDecimal avgLast3VisitSales = BigDecimal.ZERO;
    	BigDecimal requestQuantity = BigDecimal.ZERO;
    	if(cursor.moveToFirst()){
    		// new BigDecimal(double) keeps the exact binary value of the double, so a stored 0.1
    		// becomes a long decimal rather than exactly 0.1.
    		suggestedLoad = new BigDecimal(cursor.getDouble(0));
    		avgLast3VisitSales = new BigDecimal(cursor.getDouble(1));
    	}

    	HashMap<Integer, SerializablePair> suggestedLoadHashMap = new HashMap<>();
    	HashMap<Integer, SerializablePair> avgLast3VisitSalesHashMap = new HashMap<>();
    	HashMap<Integer, SerializablePair> projectedHashMap = new HashMap<>();

        try{
        	for(STRUomObject uomObject : object.uoms){
        		requestQuantity = requestQuantity.add(new BigDecimal(UomUtils.convertUomToSmallest(uomObject.returnOrRequestQuantity.doubleValue(), 
        				uomObject.unitOfMeasure, object.uomConversions)));
        	}
        	
        	// The average must be stored before the next call, since
        	// computeForProjectedInventoryInSmallest reads totalAvgLast3VisitSalesInSmallest from
        	// the object.
        	object.totalSuggestedLoadInSmallest = suggestedLoad;
        	object.totalAvgLast3VisitSalesInSmallest = avgLast3VisitSales;
        	object.totalProjectedInventoryByNextStrInSmallest = computeForProjectedInventoryInSmallest(object,isReturn);
            JSONArray conversions = object.uomConversions;
        	// Each UOM gets one pair in each of the three maps, keyed by its tag. The pair holds
        	// the UOM name and the total expressed in that UOM, all converted from the same
        	// smallest-UOM totals.
        	for(STRUomObject uomObject : object.uoms){
        		final String UOM = uomObject.unitOfMeasure;
        		
        		BigDecimal suggestLoadOfUOM = new BigDecimal(UomUtils.convertSmallestUomToOtherUom(suggestedLoad.doubleValue(), UOM, conversions));
        		BigDecimal avgLast3VisitSalesOfUOM = new BigDecimal(UomUtils.convertSmallestUomToOtherUom(avgLast3VisitSales.doubleValue(), UOM, conversions));
                BigDecimal projectedOfUOM = new BigDecimal(UomUtils.convertSmallestUomToOtherUom(object.totalProjectedInventoryByNextStrInSmallest.doubleValue(), UOM, conversions));
        		
        		SerializablePair suggestedLoadPair = new SerializablePair(UOM, suggestLoadOfUOM);
        		SerializablePair avgLast3VisitSalesPair = new SerializablePair(UOM, avgLast3VisitSalesOfUOM);
        		SerializablePair projectedPair = new SerializablePair(UOM, projectedOfUOM);
        		
        		suggestedLoadHashMap.put(uomObject.tag, suggestedLoadPair);
        		avgLast3VisitSalesHashMap.put(uomObject.tag, avgLast3VisitSalesPair);
        		projectedHashMap.put(uomObject.tag, projectedPair);
        	}
        }catch (JSONException e) {
			e.printStackTrace();
		}
        cursor.close();
        object.suggestedLoads = suggestedLoadHashMap;
        object.avgLast3VisitSales = avgLast3VisitSalesHashMap;
        object.projectedInventoryByNextStr = projectedHashMap;
    }
    
    /**
     * Gets the warehouse inventory of the product for the given UOM tag, stores it in smallest UOM
     * and converts it to each UOM of the product.
     * 
     * @param selectedUomTag Tag of the UOM to read the warehouse quantity for
     * @param productCode Item Code of the product
     * 
     * @return inventory converted to each UOM of the product, keyed by UOM tag
     * */

    private HashMap<Integer, SerializablePair> getWarehouseInventories(int selectedUomTag, String productCode, STRProductObject productObject) {
        HashMap<Integer,SerializablePair> inventories = new HashMap<>();
        
        BigDecimal convertedQuantityInSmallestUom;
    	BigDecimal totalInventoryInSmallest = BigDecimal.ZERO;
    	
        // Reads one product_uoms row for the item and tag. The subquery looks up the warehouse
        // quantity stored for that same item and UOM, taking the first match if several warehouse
        // rows exist.
        Cursor cursor = mDb.rawQuery("SELECT (SELECT product_quantity" +
                        " FROM warehouse_products" +
                        " WHERE warehouse_products.product_item_code = product_uoms.item_code" +
                        " AND warehouse_products.unit_of_measure = product_uoms.unit_of_measure" +
                        " LIMIT 1) AS product_quantity," + 
                        "unit_of_measure" +
                        " FROM product_uoms" +
                        " WHERE product_uoms.item_code = ? " +
                        " AND tag = ?" +
                        " LIMIT 1",
                new String[]{productCode, String.valueOf(selectedUomTag)});
        // With no matching UOM row, or a failed conversion, the total stays zero and every UOM
        // shows zero.
        if(cursor.moveToFirst()){
        	final String UOM = cursor.getString(1);
        	final BigDecimal QUANTITY = new BigDecimal(cursor.getDouble(0));
        	try{
        		// This overload receives the database rather than a conversion array, unlike the
        		// other conversions in this class.
        		totalInventoryInSmallest = new BigDecimal(UomUtils.convertUomToSmallest(QUANTITY.doubleValue(), productCode, UOM, mDb));
        	}catch (JSONException e) {
				e.printStackTrace();
			}
        }
        // Written to the product as a side effect before the per-UOM map is built;
        // isInventorySufficient and the projected inventory formula both rely on this field.
        productObject.totalInventoryInSmallest = totalInventoryInSmallest;

    	JSONArray conversions;
		try {
			// Conversions are fetched again from the database instead of being taken from
			// productObject.uomConversions.
			conversions = UomUtils.getUomConversions(productCode, mDb);
			for(STRUomObject object : productObject.uoms){
	        	String uom = object.unitOfMeasure;
	        	
	        	// Every UOM of the product gets the same smallest-unit total expressed in its own
	        	// unit, keyed by its tag.
	        	convertedQuantityInSmallestUom = new BigDecimal(UomUtils.convertSmallestUomToOtherUom(totalInventoryInSmallest.doubleValue(), uom, conversions));
	        	
	        	SerializablePair warehouseInventory = new SerializablePair(uom, convertedQuantityInSmallestUom);
		        inventories.put(object.tag, warehouseInventory);
		    }
		} catch (JSONException e) {
			e.printStackTrace();
		}
        cursor.close();
        return inventories;
    }

    /**
     * Counts all products
     * 
     * @return Number of matching products
     * */

    protected int countAll(String query, String ORDER){
        // Uses the same column and LIKE filter as getAllProducts but without paging, so it gives
        // the full number of matches across those pages.
        String rawQuery = "Select count(*) FROM products" +
                " WHERE " + ORDER + " LIKE ?";
        Cursor cursor = mDb.rawQuery(rawQuery, new String[]{"%" + query + "%"});
        // A COUNT query always returns one row, so moveToFirst succeeds even when nothing matches
        // and the result is 0.
        cursor.moveToFirst();
        int nRow = cursor.getInt(0);
        cursor.close();
        return nRow;
    }
    
    /**
     * @param uomQuantity Quantity to request, in the given UOM
     * @param uom UOM of the given quantity
     * @return TRUE if the quantity plus the quantities already in the temp table is less than or equals to inventory, FALSE if it exceeds
     * */
    
    boolean isInventorySufficient(BigDecimal uomQuantity, STRProductObject object, String uom){
    	// Reads every request line already held in the temporary table for this product with a
    	// positive quantity, whatever its UOM.
    	Cursor cursor = mDb.rawQuery("SELECT quantity" + 
    			", product_uom" +
    			" FROM stock_transfer_request_temp" +
    			" WHERE product_item_code = ? AND quantity > ?",
    			new String[]{object.itemCode, String.valueOf(0)});
        BigDecimal currentQuantity = BigDecimal.ZERO;
        try {
            // The new quantity, converted to the smallest UOM, is the starting sum; a failed
            // conversion leaves it at zero.
            currentQuantity = new BigDecimal(UomUtils.convertUomToSmallest(uomQuantity.doubleValue(), uom, object.uomConversions));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(cursor.moveToFirst()){
    		do{
    			double quantity = cursor.getDouble(0);
    			String productUom = cursor.getString(1);
    			BigDecimal quantityInSmallest = BigDecimal.ZERO;
    			try {
					quantityInSmallest = new BigDecimal(UomUtils.convertUomToSmallest(quantity, productUom, object.uomConversions));
				} catch (JSONException e) {
					e.printStackTrace();
				}
    			// Stored lines are added on top of the new quantity, including any stored line for
    			// the same UOM.
    			currentQuantity = currentQuantity.add(quantityInSmallest);
    		}while(cursor.moveToNext());
    	}
        cursor.close();
        // Example in smallest units: a new request of 10 plus stored lines of 30 and 20 gives 60,
        // which passes against an inventory of 60 and fails against 59. The inventory total must
        // already have been set by getWarehouseInventories.
        return (currentQuantity.compareTo(object.totalInventoryInSmallest) <= 0);
    }

    /**
     * Counts all products with inventories
     * 
     * @return Number of all products with inventory in warehouse_product table
     * */
    
    int countAllWithInventory(String query,String ORDER){
        // DISTINCT is needed because the join yields one row per warehouse record; without it, a
        // product with two positive warehouse rows would count twice.
        String rawQuery = "SELECT COUNT(DISTINCT(products.online_id))" +
                " FROM products" +
                " JOIN warehouse_products" +
                " ON product_item_code = item_code" +
                " WHERE " + ORDER + " LIKE ?" +
                " AND product_quantity > 0";

        Cursor cursor = mDb.rawQuery(rawQuery, new String[]{"%" + query + "%"});
        cursor.moveToFirst();
        int nRow = cursor.getInt(0);
        cursor.close();
        return nRow;
    }

    /**
     * Get all products with inventories
     * 
     * @return List of ProductObject with UOMs, UOM Conversions, and Inventory
     */
    
    List<STRProductObject> getAllProductsWithInventory(int indexFrom, String ORDER, String query, boolean isReturn) throws JSONException {

        // The join can repeat a product once per warehouse row. GROUP BY online_id keeps one row
        // per product, so pages of 20 line up with countAllWithInventory.
        String rawQuery = "SELECT products.*" +
        		" FROM products" +
                " JOIN warehouse_products" +
                " ON product_item_code = item_code" +
                " WHERE " + ORDER + " LIKE ?" +
                " AND product_quantity > 0" +
                " GROUP BY products.online_id" +
                " ORDER BY name" +
                " LIMIT " + indexFrom + ",20";

        Cursor cursor = mDb.rawQuery(rawQuery, new String[]{"%" + query + "%"});

        return createListOfProducts(cursor, isReturn);
    }

    /**
     * Get all products without inventory
     * 
     * @return List of ProductObject with UOMs, UOM Conversions, and Inventory
     */
    
     List<STRProductObject> getAllProductsWithoutInventory(int indexFrom, String ORDER, String query, boolean isReturn) throws JSONException {

        // The LEFT JOIN keeps products with no warehouse row, where product_item_code is null. A
        // product matches if any of its rows has a quantity of zero or less, so one with both a
        // positive and a zero row matches both this query and the with-inventory query.
        String rawQuery = "SELECT products.*" +
                " FROM products" +
                " LEFT JOIN warehouse_products" +
                " ON product_item_code = item_code" +
                " WHERE " + ORDER + " LIKE ?" +
                " AND (product_quantity <= 0" +
                " OR product_item_code IS NULL)" +
                " GROUP BY products.online_id" +
                " ORDER BY name" +
                " LIMIT " + indexFrom + ",20";

        Cursor cursor = mDb.rawQuery(rawQuery, new String[]{"%" + query + "%"});

        return createListOfProducts(cursor, isReturn);
    }

    /**
     * Get all products with suggested load
     * 
     * @return List of ProductObject with UOMs, UOM Conversions, and Inventory
     */
    
    List<STRProductObject> getAllProductsWithSuggestedLoad(int indexFrom, String ORDER, String query, boolean isReturn) throws JSONException{
    	// ORDER is prefixed with products. because the join brings in a second table that also has
    	// an item_code column. Only products whose suggested load in the smallest UOM is above
    	// zero are listed.
    	String rawQuery = "SELECT products.*" +
    			" FROM str_suggested_load" +
    			" JOIN products" +
    			" ON str_suggested_load.item_code = " +
    					"products.item_code" + 
    			" WHERE products." + ORDER + " LIKE ?" +
    			" AND suggested_load_in_smallest > 0" +
    			" GROUP BY products.online_id" + 
    			" ORDER BY name" +
    			" LIMIT " + indexFrom + ",20";

    	Cursor cursor = mDb.rawQuery(rawQuery, new String[]{"%" + query + "%"});

    	return createListOfProducts(cursor, isReturn);
    }

    /**
     * Counts all products without inventories
     * 
     * @return Number of all products that are not in warehouse_product table
     * */
    
    int countAllWithoutInventory(String query, String ORDER){
        // Uses the same joins and conditions as getAllProductsWithoutInventory, so its count
        // matches those pages.
        String rawQuery = "SELECT COUNT(DISTINCT(products.online_id))" +
                " FROM products" +
                " LEFT JOIN warehouse_products" +
                " ON product_item_code = item_code" +
                " WHERE " + ORDER + " LIKE ?" +
                " AND (product_quantity <= 0" +
                " OR product_item_code IS NULL)";

        Cursor cursor = mDb.rawQuery(rawQuery, new String[]{"%" + query + "%"});
        cursor.moveToFirst();
        int nRow = cursor.getInt(0);
        cursor.close();
        return nRow;
    }
   
    /**
     * Counts all products with suggested load greater than ZERO
     * 
     * @return Number of all products with suggested load greater than ZERO
     * */
    
    int countAllSuggestedLoadGreaterThan0(String query, String ORDER){
        // Counts distinct item codes, so a product with several suggested-load rows is counted
        // once.
        String rawQuery = "SELECT COUNT(DISTINCT str_suggested_load.item_code)" +
                " FROM str_suggested_load" +
                " JOIN products" +
                " ON str_suggested_load.item_code = products.item_code" +
                " WHERE products." + ORDER + " LIKE ?" +
                " AND suggested_load_in_smallest > 0";

        Cursor cursor = mDb.rawQuery(rawQuery, new String[]{"%" + query + "%"});
        cursor.moveToFirst();
        int nRow = cursor.getInt(0);
        cursor.close();
        return nRow;
    }

    /**
     * The brand must match exactly, while the search text matches anywhere in the chosen column.
     */
    int countByBrand(String query, String ORDER, String productGroup){
        String rawQuery = "SELECT COUNT(*) FROM products" +
                " WHERE " + ORDER + " LIKE ? " +
                " AND brand = ?" +
                " ORDER BY products.name";

        Cursor cursor = mDb.rawQuery(rawQuery, new String[]{"%" + query + "%", productGroup});
        cursor.moveToFirst();
        int nRow = cursor.getInt(0);
        cursor.close();
        return nRow;
    }

    int countByProductGroup(String query, String ORDER, int productGroupId){
        // A product is counted through its links in pg_products, and the group must also exist in
        // product_groups for the rows to join.
        String rawQuery = "SELECT COUNT(*) FROM products" +
                " JOIN pg_products" +
                " ON (pg_products.item_code = products.item_code)" +
                " JOIN product_groups" +
                " ON (product_groups.online_id = pg_products.product_group_id)" +
                " WHERE products." + ORDER + " LIKE ? " +
                " AND product_groups.online_id = ?" +
                " ORDER BY products.name";

        Cursor cursor = mDb.rawQuery(rawQuery, new String[]{"%" + query + "%", productGroupId+""});
        cursor.moveToFirst();
        int nRow = cursor.getInt(0);
        cursor.close();
        return nRow;
    }

    /**
     * Counts products linked to the sequence through document_sequence_items; the sequence must
     * also exist in document_sequences.
     */
    int countByDocumentSequence(String query, String ORDER, int documentSequenceId){
        String rawQuery = "SELECT COUNT(products.online_id)" +
                " FROM products" +
                " JOIN document_sequence_items" +
                " ON (document_sequence_items.product_code = products.item_code)" +
                " JOIN document_sequences" +
                " ON (document_sequences.online_id = document_sequence_items.document_sequence_online_id)" +
                " WHERE products." + ORDER + " LIKE ? " +
                " AND document_sequences.online_id = ?" +
                " ORDER BY products.name";

        Cursor cursor = mDb.rawQuery(rawQuery, new String[]{"%" + query + "%", documentSequenceId+""});
        cursor.moveToFirst();
        int nRow = cursor.getInt(0);
        cursor.close();
        return nRow;
    }

    /**
     * The arguments come in the order indexFrom, query, ORDER, unlike getAllProducts, which takes
     * ORDER before query.
     */
    List<STRProductObject> getProductsWithDocumentSequence(int indexFrom, String query, String ORDER, int documentSequenceId, boolean isReturn) throws JSONException {
        List<STRProductObject> productObjectList;

        // Pages follow the sequence's own item order rather than product name.
        String rawQuery = "SELECT products.*" +
                " FROM " +
                "products" +
                " JOIN document_sequence_items" +
                " ON (document_sequence_items.product_code = products.item_code)" +
                " JOIN document_sequences" +
                " ON (document_sequences.online_id = document_sequence_items.document_sequence_online_id)" +
                " WHERE products." + ORDER + " LIKE ? " +
                " AND document_sequences.online_id = ?" +
                " ORDER BY document_sequence_items.sequence ASC" +
                " LIMIT " + indexFrom + ", 20";

        Cursor productCursor = mDb.rawQuery(rawQuery, new String[]{"%" + query + "%", documentSequenceId + ""});
        productObjectList = createListOfProducts(productCursor, isReturn);

        return productObjectList;
    }

    /**
     * Get all products with specific product group
     *
     * @return List of ProductObject with UOMs, UOM Conversions, and Inventory
     */

    List<STRProductObject> getProductsByProductGroup(int indexFrom, String query, String ORDER, int productGroupId, boolean isReturn) throws JSONException {
        List<STRProductObject> productObjectList;

        // Uses the same joins and filter as countByProductGroup, with pages of 20 ordered by name.
        String rawQuery = "SELECT products.*" +
                " FROM products" +
                " JOIN pg_products" +
                " ON (pg_products.item_code = products.item_code)" +
                " JOIN product_groups" +
                " ON (product_groups.online_id = pg_products.product_group_id)" +
                " WHERE products." + ORDER + " LIKE ?" +
                " AND product_groups.online_id = ?" +
                " ORDER BY name" +
                " LIMIT " + indexFrom + ",20";

        Cursor productCursor = mDb.rawQuery(rawQuery, new String[]{"%" + query + "%", productGroupId+""});
        productObjectList = createListOfProducts(productCursor, isReturn);

        return productObjectList;
    }
    
    /**
     * Get all products based on brand
     * 
     * @return List of ProductObject with UOMs, UOM Conversions, and Inventory
     */
    
    List<STRProductObject> getProductsByBrand(int indexFrom, String query, String ORDER, String brand, boolean isReturn) throws JSONException{
    	List<STRProductObject> productObjectList;

        // Uses the same filter as countByBrand, so that count gives the number of rows across
        // these pages.
        String rawQuery = "SELECT * FROM products" +
                " WHERE " + ORDER + " LIKE ?" +
                " AND brand = ?" +
                " ORDER BY name" +
                " LIMIT " + indexFrom + ",20";

        Cursor productCursor = mDb.rawQuery(rawQuery, new String[]{"%" + query + "%", brand});
        productObjectList = createListOfProducts(productCursor, isReturn);

        return productObjectList;
    }
    
    /**
     * Get all product names that are relevant to query
     * 
     * @return List<String> of found product names
     * */
    
    List<String> getAllProductsForSuggestion(String ORDER, String query){
    	// DISTINCT keeps each column value once, and the alias keeps the column's own name; an
    	// empty list comes back when nothing matches.
    	String rawQuery = "SELECT DISTINCT(" + ORDER + ") AS "+ ORDER + " FROM products" + 
    			" WHERE " + ORDER + " LIKE ? ORDER BY " + ORDER;
    	
    	Cursor cursor = mDb.rawQuery(rawQuery, new String[]{"%" + query + "%"});
    	
    	return createSuggestionList(cursor);
    }
    
    List<String> getWithInventoryProductsForSuggestion(String ORDER, String query){
    	// DISTINCT also collapses the repeats that the warehouse join produces.
    	String rawQuery = "SELECT DISTINCT(" + ORDER + ") AS " + ORDER + 
    			" FROM products" +
    			" JOIN warehouse_products" +
    			" ON product_item_code = " + 
    				"item_code" +
    			" WHERE " + ORDER + " LIKE ?" + 
    			" AND product_quantity > 0" +
    			" ORDER BY " + ORDER;
    	Cursor cursor = mDb.rawQuery(rawQuery, new String[]{"%" + query + "%"});
    	
    	return createSuggestionList(cursor);
    }

    List<String> getWithoutInventoryProductsForSuggestion(String ORDER, String query){
        // Unlike getAllProductsWithoutInventory, this uses an inner join. Products with no
        // warehouse row at all are not suggested; only those with a row at zero or below are.
        String rawQuery = "SELECT DISTINCT(" + ORDER + ") AS " + ORDER +
                " FROM products" +
                " JOIN warehouse_products" +
                " ON product_item_code = " +
                "item_code" +
                " WHERE " + ORDER + " LIKE ?" +
                " AND product_quantity <= 0" +
                " ORDER BY " + ORDER;
        Cursor cursor = mDb.rawQuery(rawQuery, new String[]{"%" + query + "%"});

        return createSuggestionList(cursor);
    }
    
    List<String> getWithSuggestedLoadForSuggestion(String ORDER, String query){
    	// No alias is given here; only the first column is read, so its name does not matter.
    	String rawQuery = "SELECT DISTINCT(products." + ORDER + ")" +
    			" FROM str_suggested_load" + 
    			" JOIN products" +
    			" ON str_suggested_load.item_code = " + 
    					"products.item_code" +
    			" WHERE products." + ORDER + " LIKE ?" +
    			" AND suggested_load_in_smallest > 0" +
    			" ORDER BY products." + ORDER;
    	Cursor cursor = mDb.rawQuery(rawQuery, new String[]{"%" + query + "%"});
    	
    	return createSuggestionList(cursor);
    }

    List<String> getProductsWithProductGroupForSuggestion(String ORDER,String query,int productGroupId){
        String rawQuery = "SELECT DISTINCT(products." + ORDER + ") AS " + ORDER + 
                " FROM products" +
                " JOIN pg_products" +
                " ON (pg_products.item_code = products.item_code)" +
                " JOIN product_groups" +
                " ON (product_groups.online_id = pg_products.product_group_id)" +
                " WHERE products." + ORDER + " LIKE ?" +
                " AND product_groups.online_id = ?" +
                " ORDER BY products." + ORDER;
        Cursor cursor = mDb.rawQuery(rawQuery, new String[]{"%" + query + "%", productGroupId+""});

        return createSuggestionList(cursor);
    }

    List<String> getProductsWithDocumentSequenceForSuggestion(String ORDER,String query,int documentSequenceId){
        String rawQuery = "SELECT DISTINCT(products." + ORDER + ") AS " + ORDER +
                " FROM products" +
                " JOIN document_sequence_items" +
                " ON (document_sequence_items.product_code = products.item_code)" +
                " JOIN document_sequences" +
                " ON (document_sequences.online_id = document_sequence_items.document_sequence_online_id)" +
                " WHERE products." + ORDER + " LIKE ? " +
                " AND document_sequences.online_id = ?" +
                " ORDER BY products." + ORDER;
        Cursor cursor = mDb.rawQuery(rawQuery, new String[]{"%" + query + "%", documentSequenceId+""});

        return createSuggestionList(cursor);
    }
    
    List<String> getProductsWithBrandForSuggestion(String ORDER, String query, String brand){
    	// Unlike the other suggestion queries, this one stops at 20 values.
    	String rawQuery = "SELECT DISTINCT(" + ORDER +  ") AS " + ORDER + " FROM products" + 
    			" WHERE " + ORDER + " LIKE ? " +
    			" AND brand = ? " +
    			" ORDER BY products." + ORDER + " LIMIT 20";
    	Cursor cursor = mDb.rawQuery(rawQuery, new String[]{"%" + query + "%", brand});
    	
    	return createSuggestionList(cursor);
    }

     /**
      * Reads the first column of every row in order and closes the cursor; an empty cursor yields
      * an empty list.
      */
     private List<String> createSuggestionList(Cursor cursor){
    	List<String> suggestions = new ArrayList<>();
        if(cursor.moveToFirst()){
        	do{
        		suggestions.add(cursor.getString(0));
        	}while(cursor.moveToNext());
        }
        cursor.close();

        return suggestions;
    }
     
     /**
      * Computes the Projected Inventory by Next STR of the product in Smallest UOM, from its
      * Total Requested Quantity, Total Inventory, and Average Last 3 Visit Sales, all in Smallest UOM.
      * For returns the inventory is subtracted instead of added.
      * 
      * @return BigDecimal of the result
      * */
     
     static BigDecimal computeForProjectedInventoryInSmallest(STRProductObject object, boolean isReturn){
    	// Reads its totals from the object, so totalInventoryInSmallest and
    	// totalAvgLast3VisitSalesInSmallest must be set before calling.
    	BigDecimal totalInventory = object.totalInventoryInSmallest;
    	final BigDecimal TOTAL_REQUESTED_QTY = getTotalRequestQuantity(object);
 		BigDecimal totalAvgLast3VisSales = object.totalAvgLast3VisitSalesInSmallest;

        // Example in smallest units with 10 requested, 50 in inventory and 15 average sales: a
        // request gives 10 + 50 - 15 = 45, and a return gives 10 - 50 - 15 = -55.
        return isReturn ? TOTAL_REQUESTED_QTY.subtract(totalInventory).subtract(totalAvgLast3VisSales) : TOTAL_REQUESTED_QTY.add(totalInventory).subtract(totalAvgLast3VisSales);
     }
     
     /**
      * Sums each UOM's request or return quantity after converting it to the smallest UOM. If
      * convertUomToSmallest turns one UOM's quantity into 24 and another's into 3, the result is
      * 27. If a conversion throws, the sum reached so far is returned.
      */
     static BigDecimal getTotalRequestQuantity(STRProductObject object){
    	BigDecimal quantity = BigDecimal.ZERO;
 		try {
 			for(STRUomObject requestUom : object.uoms){
 				quantity = quantity.add(new BigDecimal(UomUtils.convertUomToSmallest
 						(requestUom.returnOrRequestQuantity.doubleValue(), requestUom.unitOfMeasure, object.uomConversions)));
 			}
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
 		
 		return quantity;
     }
     
     /**
      * Recomputes only the projected inventory, for use after a request quantity changes; the
      * suggested load and average sales maps are left as they were.
      */
     static void updateProjectedInventory(STRProductObject object, boolean isReturn){
    	HashMap<Integer, SerializablePair> projectedHashMap = new HashMap<>();
    	BigDecimal totalRequestQuantity = BigDecimal.ZERO;
    	
     	try {
     		for(STRUomObject uomObject : object.uoms){
        		totalRequestQuantity = totalRequestQuantity.add(new BigDecimal(UomUtils.convertUomToSmallest
 						(uomObject.returnOrRequestQuantity.doubleValue(), uomObject.unitOfMeasure, object.uomConversions)));
        	}
        	
     		// The total comes from computeForProjectedInventoryInSmallest, which sums the request
     		// quantities itself.
     		object.totalProjectedInventoryByNextStrInSmallest = computeForProjectedInventoryInSmallest(object, isReturn);
     		JSONArray uomConversions = object.uomConversions;

        	for(STRUomObject uomObject : object.uoms){
        		final String UOM = uomObject.unitOfMeasure;
                BigDecimal projectedOfUOM = new BigDecimal(UomUtils.convertSmallestUomToOtherUom(object.totalProjectedInventoryByNextStrInSmallest.doubleValue(),
                        UOM, uomConversions));

                SerializablePair projectedPair = new SerializablePair(UOM, projectedOfUOM);

                projectedHashMap.put(uomObject.tag, projectedPair);
        	}
        	
     	} catch (JSONException e) {
 			e.printStackTrace();
 		}
     	// The map is replaced even if a conversion failed, so it may hold fewer tags.
     	object.projectedInventoryByNextStr = projectedHashMap;
     	
     	// When a cell is attached, it shows the projected value for the tag equal to the UOM
     	// count, formatted with two decimals, followed by the UOM name on the next line.
     	if(object.totalProjectedInventoryByNextStrDataCell != null){
    		 object.totalProjectedInventoryByNextStrDataCell.setText
			 (STRConstants.TWO_DECIMAL_AND_NO_COMMA_FORMATTER.format(object.projectedInventoryByNextStr.get(object.uoms.size()).second)
					 + "\n" + object.projectedInventoryByNextStr.get(object.uoms.size()).first);

     	}
     }
     
}

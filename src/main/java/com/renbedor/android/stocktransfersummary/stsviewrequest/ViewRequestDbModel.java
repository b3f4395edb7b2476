package com.renbedor.android.stocktransfersummary.stsviewrequest;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.UomUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a stock transfer request's items, their UOMs and the matching warehouse stock from the
 * local database. It also checks supplied quantities against that stock.
 */
public class ViewRequestDbModel {

    private Context mContext;
    private SQLiteDatabase mDb;
    private static final String COUNT_ALL_REQUESTED_PRODUCT_LOCAL_SQL = "" +
            "SELECT COUNT(product_item_code) " +
            "FROM str_request_items " +
            "JOIN products ON str_request_items.product_item_code = products.item_code " +
            "WHERE request_id= ? AND ";
    private static final String SELECT_ALL_REQUESTED_PRODUCT_SQL = "" +
            "SELECT str_request_items.*," +
            "products.name " +
            "FROM str_request_items " +
            "JOIN products ON str_request_items.product_item_code = products.item_code " +
            "WHERE request_id = ? " +
            " GROUP BY str_request_items.product_item_code ORDER BY products.name";

    private static final String COLUMN_PRODUCT_ITEM_CODE = "product_item_code";
    private static final String COLUMN_ITEM_CODE = "item_code";
    private static final String COLUMN_UNIT_OF_MEASURE = "unit_of_measure";
    private static final String COLUMN_TAG = "tag";
    private static final String TABLE_PRODUCT_UOM_CONVERSIONS = "uom_conversions";
    private static final String COLUMN_PRODUCT_CODE = "product_code";
    private static final String COLUMN_PRODUCT_NAME = "name";
    private static final String GET_HIGHEST_UOM_TAG_SQL = "" +
            "SELECT tag " +
            "FROM product_uoms " +
            "WHERE item_code = ? ORDER BY tag DESC LIMIT 1";
    private static final String COLUMN_LIST_PRICE_WITH_TAX = "list_price_with_tax";
    private static final String COLUMN_LIST_PRICE_WITHOUT_TAX = "list_price_without_tax";
    private static final String COLUMN_REQUESTED_VALUE = "requested_value";
    private static final String COLUMN_SUPPLIED_VALUE = "supplied_value";
    private static final String SELECT_INVENTORY_SQL = "" +
            "SELECT (SELECT product_quantity FROM warehouse_products WHERE warehouse_products.product_item_code = product_uoms.item_code AND warehouse_products.unit_of_measure = product_uoms.unit_of_measure LIMIT 1) AS product_quantity, " +
            COLUMN_UNIT_OF_MEASURE + " FROM product_uoms " +
            "WHERE product_uoms.item_code = ?  AND " +
            COLUMN_TAG + " = ? LIMIT 1";
    private static final String COLUMN_URI_FROM = "uom_from";
    private static final String COLUMN_URI_TO = "uom_to";
    private static final String COLUMN_VALUE = "value";
    private static final String SELECT_UOMS_REQUEST_SQL = "" +
            "SELECT * " +
            "FROM product_uoms " +
            "JOIN str_request_items ON (str_request_items.product_item_code = product_uoms.item_code AND str_request_items.product_uom = product_uoms.unit_of_measure) " +
            "WHERE product_uoms.item_code = ?  AND str_request_items.request_id= ? " +
            "GROUP BY product_uoms.unit_of_measure  " +
            "ORDER BY product_uoms.tag DESC";

    public ViewRequestDbModel(Context context) {
        mContext = context;
        // Uses the shared writable database of RenbedorDatabase.
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    public ViewRequestDbModel(Context context, SQLiteDatabase db) {
        mContext = context;
        mDb = db;
    }

    /**
     * Counts item rows, not distinct products, with the same search as getAllRequestedProduct. A
     * product requested in two UOMs counts 2 here but appears once in getAllRequestedProduct.
     */
    public int countAllRequestedProducts(String requestId, String filterName, String query) {
        Cursor cursor = mDb.rawQuery(COUNT_ALL_REQUESTED_PRODUCT_LOCAL_SQL + filterName + " LIKE ?", new String[]{requestId, "%" + query + "%"});
        if (cursor.moveToFirst()) {
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }
        return 0;
    }

    /**
     * Get all products inside a request
     *
     * @param requestId request we are looking for
     * @return list of products inside the request.
     */
    public List<RequestProduct> getAllRequestedProduct(int offset, String requestId, String filterName, String query) {
        // Pages hold 20 rows, so offset 40 yields rows 41 to 60 of the name-ordered list.
        String limit = "20";
        // filterName is spliced into the SQL as a column name, and only query is bound. GROUP BY
        // leaves one row per product.
        String sql = "" +
                "SELECT str_request_items.*," +
                "products.name " +
                "FROM str_request_items " +
                "JOIN products ON str_request_items.product_item_code = products.item_code " +
                "WHERE request_id = ? AND " +
                filterName + " LIKE ?  GROUP BY str_request_items.product_item_code ORDER BY products.name LIMIT " + String.valueOf(offset) + "," + limit;
        // query is wrapped in % for a contains match. A % or _ inside it acts as a wildcard, and
        // an empty query matches every product.
        Cursor cursor = mDb.rawQuery(sql, new String[]{requestId, "%" + query + "%"});
        List<RequestProduct> productList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                RequestProduct product = new RequestProduct();
                product.setProductName(cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT_NAME)));
                product.setProductCode(cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT_ITEM_CODE)));
                // UOMs and stock in the smallest UOM must be set before getWarehouseInventories,
                // which iterates the UOMs and converts from that stock.
                product.setUoms(getRequestUoms(product.getProductCode(), requestId));
                try {
                    product.setProductInventoryInSmallest(getWarehouseInventoryInSmallestUom(product.getProductCode(),
                            UomUtils.getUomConversions(product.getProductCode(), mDb)));
                } catch (JSONException e) {
                    // On a conversion failure the stock stays at zero.
                    e.printStackTrace();
                }
                HashMap<Integer, Pair<String, BigDecimal>> inventories = getWarehouseInventories(product);
                product.setInventories(inventories);
                // Starts on key 1, the first UOM in the list, which has the highest tag.
                product.setCurrentShowingInventoryTag(1);
                productList.add(product);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return productList;
    }

    /**
     * Same as the paged overload, but returns every product of the request with no filter.
     */
    public List<RequestProduct> getAllRequestedProduct(String requestId) {
        Cursor cursor = mDb.rawQuery(SELECT_ALL_REQUESTED_PRODUCT_SQL, new String[]{requestId});
        List<RequestProduct> productList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                RequestProduct product = new RequestProduct();
                product.setProductName(cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT_NAME)));
                product.setProductCode(cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT_ITEM_CODE)));
                product.setUoms(getRequestUoms(product.getProductCode(), requestId));
                try {
                    product.setProductInventoryInSmallest(getWarehouseInventoryInSmallestUom(product.getProductCode(),
                            UomUtils.getUomConversions(product.getProductCode(), mDb)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HashMap<Integer, Pair<String, BigDecimal>> inventories = getWarehouseInventories(product);
                product.setInventories(inventories);
                product.setCurrentShowingInventoryTag(1);
                productList.add(product);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return productList;
    }

    /**
     * Get the highest tag among a product's UOMs, which belongs to its smallest UOM
     *
     * @param itemCode code of the product that has the uom we are looking for
     * @return the tag of the specified product, or 0 if it has no UOM
     */
    private int getSmallestUomTag(String itemCode) {
        Cursor cursor = mDb.rawQuery(GET_HIGHEST_UOM_TAG_SQL, new String[]{itemCode});
        if (cursor.moveToFirst()) {
            int highestTag = cursor.getInt(0);
            cursor.close();
            return highestTag;
        } else {
            cursor.close();
        }

        return 0;
    }

    /**
     * Get the warehouse inventory of a product stored in its smallest uom.
     * The quantity being added up is in smallest uom
     *
     * @param itemCode code of the product that we are looking for
     * @return the inventory in smallest uom
     */
    private BigDecimal getWarehouseInventoryInSmallestUom(String itemCode, JSONArray uomConversions) {
        BigDecimal totalInventory = BigDecimal.ZERO;
        // Only the warehouse row of the smallest UOM is read. Stock stored under other UOMs of the
        // product is not included in the total.
        Cursor cursor = mDb.rawQuery(SELECT_INVENTORY_SQL, new String[]{itemCode, String.valueOf(getSmallestUomTag(itemCode))});
        if (cursor.moveToFirst()) {
            double quantity = cursor.getDouble(0);
            String unitOfMeasure = cursor.getString(1);
            try {
                // A conversion failure leaves the total at zero.
                BigDecimal productInventoryInSmallest = new BigDecimal(UomUtils.convertUomToSmallest(quantity, unitOfMeasure, uomConversions));
                totalInventory = totalInventory.add(productInventoryInSmallest);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return totalInventory;
    }

    /**
     * Builds one JSON object per uom_conversions row of the product, with product_code, uom_from,
     * uom_to and value. Returns an empty array when there are none.
     */
    JSONArray getUomConversions(String itemCode) {
        JSONArray uomConversions = new JSONArray();
        Cursor cursor = mDb.rawQuery("SELECT * FROM " + TABLE_PRODUCT_UOM_CONVERSIONS +
                " WHERE " + COLUMN_PRODUCT_CODE + " = ?", new String[]{itemCode});
        if (cursor.moveToFirst()) {
            do {
                JSONObject uomConversion = new JSONObject();
                try {
                    uomConversion.put(COLUMN_PRODUCT_CODE, cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT_CODE)));
                    uomConversion.put(COLUMN_URI_FROM, cursor.getString(cursor.getColumnIndex(COLUMN_URI_FROM)));
                    uomConversion.put(COLUMN_URI_TO, cursor.getString(cursor.getColumnIndex(COLUMN_URI_TO)));
                    uomConversion.put(COLUMN_VALUE, cursor.getDouble(cursor.getColumnIndex(COLUMN_VALUE)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                uomConversions.put(uomConversion);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return uomConversions;
    }

    /**
     * @param itemCode  item_code of a product that we want to get Uoms
     * @param requestId request which each uom belongs to
     * @return List of UOMs
     */
    List<RequestUom> getRequestUoms(String itemCode, String requestId) {
        List<RequestUom> uomList = new ArrayList<>();
        // The join keeps only UOMs this request has item rows for. GROUP BY gives one entry per
        // unit, and descending tag puts the smallest unit first.
        Cursor cursor = mDb.rawQuery(SELECT_UOMS_REQUEST_SQL, new String[]{itemCode, requestId});
        if (cursor.moveToFirst()) {
            do {
                RequestUom uom = new RequestUom();
                uom.setItemCode(cursor.getString(cursor.getColumnIndex(COLUMN_ITEM_CODE)));
                uom.setUnitOfMeasure(cursor.getString(cursor.getColumnIndex(COLUMN_UNIT_OF_MEASURE)));
                uom.setTag(cursor.getInt(cursor.getColumnIndex(COLUMN_TAG)));
                // Values pass through double into BigDecimal(double), which keeps the binary value
                // exactly: 0.1 becomes 0.1000000000000000055511151231257827. Compare these amounts
                // with compareTo, not equals.
                uom.setPriceWithTax(new BigDecimal(cursor.getDouble(cursor.getColumnIndex(COLUMN_LIST_PRICE_WITH_TAX))));
                uom.setPriceWithoutTax(new BigDecimal(cursor.getDouble(cursor.getColumnIndex(COLUMN_LIST_PRICE_WITHOUT_TAX))));
                uom.setRequestedQuantity(new BigDecimal(cursor.getDouble(cursor.getColumnIndex(COLUMN_REQUESTED_VALUE))));
                uom.setSuppliedQuantity(new BigDecimal(cursor.getDouble(cursor.getColumnIndex(COLUMN_SUPPLIED_VALUE))));
                uomList.add(uom);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return uomList;
    }

    /**
     * Get all possible stock data of a product
     *
     * @param product RequestProduct object that represent a  product we want to get the data
     * @return a HashMap of the product's inventory in each of its UOMs, keyed by position starting at 1
     */
    private HashMap<Integer, Pair<String, BigDecimal>> getWarehouseInventories(RequestProduct product) {
        HashMap<Integer, Pair<String, BigDecimal>> inventories = new HashMap<>();

        try {
            JSONArray uomConversions = UomUtils.getUomConversions(product.getProductCode(), mDb);
            List<RequestUom> uoms = product.getUoms();
            for (RequestUom uom : uoms) {
                // The key is the 1-based list position, not the UOM's tag: with three UOMs the
                // keys are 1, 2 and 3.
                int tag = uoms.indexOf(uom) + 1;
                String unitOfMeasure = uom.getUnitOfMeasure();
                // Each entry converts the same smallest-UOM stock into this unit. A conversion
                // failure ends the loop and keeps only the entries already added. With no UOMs the
                // map is empty.
                BigDecimal inventory = new BigDecimal(UomUtils.convertSmallestUomToOtherUom(product.getProductInventoryInSmallest().doubleValue(),
                        unitOfMeasure, uomConversions));
                Pair<String, BigDecimal> inventoryPair = new Pair<>(unitOfMeasure, inventory);
                inventories.put(tag, inventoryPair);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return inventories;
    }

    /**
     * Whether the warehouse inventory covers a supplied quantity of a product
     *
     * @param suppliedProductCurrentValue supplied quantity in the uom of the given pair
     * @param suppliedProductPair         product and uom being supplied
     * @param outOfStockSuppliedUoms      other supplied quantities keyed by item code and uom
     * @return true if the total supplied quantity does not exceed the warehouse inventory
     */

    public boolean isSuppliedProductSufficient(BigDecimal suppliedProductCurrentValue,
                                               Pair<RequestProduct, RequestUom> suppliedProductPair,
                                               HashMap<Pair<String, String>, BigDecimal> outOfStockSuppliedUoms) {
        // Everything is compared in the smallest UOM. Say a case converts to 12 pieces and stock
        // is 24 pieces: supplying 1 case with 10 pieces already in the map totals 22 and passes. A
        // total of exactly 24 also passes.
        String itemCode = suppliedProductPair.second.getItemCode();
        String uom = suppliedProductPair.second.getUnitOfMeasure();
        BigDecimal value = BigDecimal.ZERO;
        try {
            // A conversion failure reports the supply as not covered.
            value = new BigDecimal(UomUtils.convertUomToSmallest(suppliedProductCurrentValue.doubleValue(), itemCode, uom, mDb));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // it is possible that a product has more than one rows with different UOMs which have already been added up.
        for (Map.Entry<Pair<String, String>, BigDecimal> entitled : outOfStockSuppliedUoms.entrySet()) {
            Pair key = entitled.getKey();
            String currentItemCode = (String) key.first;
            String currentUom = (String) key.second;
            BigDecimal quantity = entitled.getValue();

            // Every entry with the same item code is added, whatever its UOM, including one for
            // this same UOM. If the map already holds the value being checked, that value is
            // counted twice.
            if (itemCode.equals(currentItemCode)) {
                BigDecimal quantityInSmallest = BigDecimal.ZERO;
                try {
                    quantityInSmallest = new BigDecimal(UomUtils.convertUomToSmallest(quantity.doubleValue(), itemCode, currentUom, mDb));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
                value = value.add(quantityInSmallest);
            }
        }

        // compare it with the warehouse's inventory
        return value.compareTo(suppliedProductPair.first.getProductInventoryInSmallest()) <= 0;
    }

    /**
     * Searching a product among the items of a request
     *
     * @param filterName column to match and return
     * @param query      name of the product that we want to get data
     * @param requestId  request the products belong to
     * @return List of matching values
     */
    List<String> getAllProductsForSuggestion(String filterName, String query, String requestId) {
        // filterName is spliced in as the column to return and match, while query is bound and
        // wrapped in %. An empty query lists every value, and rows with NULL in that column never
        // match LIKE.
        String sql = "" +
                "SELECT DISTINCT(" + filterName + ") " +
                "FROM str_request_items " +
                "JOIN products ON str_request_items.product_item_code = products.item_code " +
                "WHERE request_id = ? AND " +
                filterName + " LIKE ?  GROUP BY str_request_items.product_item_code ORDER BY products.name";

        Cursor cursor = mDb.rawQuery(sql, new String[]{requestId, "%" + query + "%"});
        List<String> list = new ArrayList<>();
        if (cursor.moveToFirst()){
            do {
                list.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }
}

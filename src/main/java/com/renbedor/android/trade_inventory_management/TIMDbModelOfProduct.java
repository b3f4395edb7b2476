/*
 * Reads products from the local SQLite database for search and selection screens and builds
 * TIMObjectOfProduct objects, each carrying its units of measure and unit conversions. The static
 * init must run first, because every query goes through the static mDb that it opens.
 * getAllProducts then initialises TIMDbModelOfUom and TIMDbModelOfConversion with the stored
 * context, fetches the client's last three visits once through getLast3VisitNumber, and hands that
 * map to the unit query for every product on the page. The other methods return counts, or lists
 * of distinct column values narrowed by brand, category, retail category or product group, and
 * they reuse the mCursor field.
 */
package com.renbedor.android.trade_inventory_management;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TIMDbModelOfProduct {
    /**
     * Shared by every instance and null until init runs; the package-private static is read by all
     * query methods here.
     */
    static SQLiteDatabase mDb;
    private Cursor mCursor;
    private static Context mContext;

    /**
     * Keys of the map built by getLast3VisitNumber, which TIMDbModelOfUom also reads. FIRST is the
     * most recent visit, SECOND the one before it, and THIRD the one before that.
     */
    public static final String LAST_FIRST_VISIT_DATE = "last_first_visit_date";
    public static final String LAST_FIRST_VISIT_ID = "last_first_visit_id";
    public static final String LAST_SECOND_VISIT_DATE = "last_second_visit_date";
    public static final String LAST_SECOND_VISIT_ID = "last_second_visit_id";
    public static final String LAST_THIRD_VISIT_DATE = "last_third_visit_date";
    public static final String LAST_THIRD_VISIT_ID = "last_third_visit_id";


    /**
     * Call before any query. The stored context is also passed to the unit and conversion models
     * inside getAllProducts.
     */
    public static void init(Context context){
        mContext= context;
        mDb= RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * Returns one page of at most 20 products whose searchBy column contains searchItem, sorted by
     * name. limitOffset is the number of rows to skip, so 40 returns rows 41 to 60. accountCode
     * and branchCode choose whose visits and sales fill each unit's figures. Any exception,
     * including one from the unit or conversion models, is rethrown as an SQLException that wraps
     * the cause.
     */
    protected List<TIMObjectOfProduct> getAllProducts(int limitOffset, String searchBy, String searchItem, String accountCode, String branchCode) throws SQLException {

        List<TIMObjectOfProduct> products= new ArrayList<TIMObjectOfProduct>();

        try {
            // searchBy is pasted into the SQL as a column name, so it must name a column of
            // products; only searchItem is bound. Stock availability and weight come from the
            // first temp order-item row with the same item code whose value is not blank.
            String sqlQuery= "SELECT *,(SELECT stock_availability FROM booking_account_order_items_temp WHERE booking_account_order_items_temp.item_code = products.item_code " +
                    "AND stock_availability NOT NULL AND LENGTH(TRIM(stock_availability )) >0 LIMIT 1) AS stock_availability," +
                    "(SELECT stock_weight FROM booking_account_order_items_temp WHERE booking_account_order_items_temp.item_code = products.item_code AND stock_weight " +
                    "NOT NULL AND LENGTH(TRIM(stock_weight )) >0 LIMIT 1) AS stock_weight FROM products WHERE "+ searchBy + " LIKE ? ORDER BY name LIMIT "+limitOffset+",20";

            // This local cursor hides the field. getLast3VisitNumber reassigns and closes the
            // field, so the local keeps this result set open while that call runs.
            Cursor mCursor= mDb.rawQuery(sqlQuery,new String[]{"%"+searchItem+"%"});

            TIMDbModelOfUom dbModelOfUom = new TIMDbModelOfUom();
            TIMDbModelOfConversion dbModelOfConversion = new TIMDbModelOfConversion();

            // Both models keep their database in static fields, so they are set up here before the
            // per-product calls below use them.
            TIMDbModelOfUom.init(mContext);
            TIMDbModelOfConversion.init(mContext);

            // Looked up once per page and shared by every product's unit query, not fetched again
            // for each product.
            HashMap<String,String> visitDate = getLast3VisitNumber(accountCode,branchCode);

            if (mCursor.moveToFirst()){
                do{
                    TIMObjectOfProduct product= new TIMObjectOfProduct();

                    product.onlineId = mCursor.getInt(mCursor.getColumnIndex("online_id"));
                    product.name = mCursor.getString(mCursor.getColumnIndex("name"));
                    product.barcode = mCursor.getString(mCursor.getColumnIndex("barcode"));
                    product.itemCode = mCursor.getString(mCursor.getColumnIndex("item_code"));
                    product.keyword = mCursor.getString(mCursor.getColumnIndex("keywords"));
                    product.brand = mCursor.getString(mCursor.getColumnIndex("brand"));
                    product.description = mCursor.getString(mCursor.getColumnIndex("description"));
                    product.principal = mCursor.getString(mCursor.getColumnIndex("principal"));
                    product.stockAvailability = mCursor.getInt(mCursor.getColumnIndex("stock_availability"));
                    product.stockWeight = mCursor.getInt(mCursor.getColumnIndex("stock_weight"));
                    product.productGroupOnlineId = mCursor.getInt(mCursor.getColumnIndex("product_group_id"));
                    product.companyCode = mCursor.getString(mCursor.getColumnIndex("company_code"));
                    // The same description column fills both description and productDescription.
                    product.productDescription = mCursor.getString(mCursor.getColumnIndex("description"));


                    List<TIMObjectOfUom> uomList= dbModelOfUom.getWith_6_3_1_Uoms(product.itemCode, accountCode, branchCode,"",visitDate);

                    product.uoms = uomList;
                    // The unit query sorts by tag in descending order, so the default selection is
                    // the unit with the highest tag. When a product has no units, both selectedUom
                    // and uomConversions stay null and no conversion query runs.
                    product.selectedUom = uomList.size()>0?uomList.get(0):null;
                    product.uomConversions = uomList.size()>0?dbModelOfConversion.getUomConversions(product.itemCode):null;


                    products.add(product);
                }while(mCursor.moveToNext());
            }
            mCursor.close();
        }catch (Exception e){
            e.printStackTrace();
            throw new SQLException("Failed to load products", e);
        }
        return products;
    }
    /**
     * Groups order headers by visit_number and keeps the three newest by date. The row counter
     * picks the key pair: row 0 gives FIRST, row 1 gives SECOND and row 2 gives THIRD. A client
     * with two visits gets no THIRD keys, and a client with none gets an empty map.
     */
    protected final HashMap<String,String> getLast3VisitNumber(String clientCode, String branchCode){
        // The date is cut to YYYY-MM-DD and given back the name timestamp. The read below finds
        // that name, and ORDER BY sorts on this text, which is in the same order as the dates.
        String query = "SELECT \tstrftime('%Y-%m-%d',timestamp) as timestamp,visit_number FROM booking_account_order_informations WHERE client_account_code = ? AND branch_code=? GROUP BY visit_number ORDER BY timestamp DESC"+" LIMIT 3";
        mCursor = mDb.rawQuery(query,new String[]{clientCode,branchCode});

        int counter = 0;
        HashMap<String,String> visitDateHashMap = new HashMap<>();

        if(mCursor.moveToFirst()){
            do{
                if(counter == 0){
                    visitDateHashMap.put(LAST_FIRST_VISIT_DATE,mCursor.getString(mCursor.getColumnIndex("timestamp")));
                    visitDateHashMap.put(LAST_FIRST_VISIT_ID,mCursor.getString(mCursor.getColumnIndex("visit_number")));

                }else if(counter == 1){
                    visitDateHashMap.put(LAST_SECOND_VISIT_DATE,mCursor.getString(mCursor.getColumnIndex("timestamp")));
                    visitDateHashMap.put(LAST_SECOND_VISIT_ID,mCursor.getString(mCursor.getColumnIndex("visit_number")));

                }else if(counter == 2){
                    visitDateHashMap.put(LAST_THIRD_VISIT_DATE,mCursor.getString(mCursor.getColumnIndex("timestamp")));
                    visitDateHashMap.put(LAST_THIRD_VISIT_ID,mCursor.getString(mCursor.getColumnIndex("visit_number")));

                }

                counter += 1;
            }while(mCursor.moveToNext());

        }
        mCursor.close();
        return visitDateHashMap;
    }


    /**
     * Uses the same column and LIKE filter as getAllProducts, with no paging. Note that the
     * parameters come in the opposite order, searchItem before searchBy.
     */
    protected int countAll(String searchItem, String searchBy ){
        int count=0;
        String sqlQuery= "Select count(*) FROM products WHERE "+ searchBy + " LIKE ?" ;
        mCursor= mDb.rawQuery(sqlQuery, new String[]{"%"+searchItem+"%"});
        // COUNT(*) always yields exactly one row, so the first row is read without a check.
        mCursor.moveToFirst();
        count= mCursor.getInt(0);

        mCursor.close();
        return count;
    }

    /**
     * Counts products that have at least one product_uoms row whose item code also appears as a
     * product_code in uom_conversions.
     */
    protected int countAllValidProductsForComputation(){
        int mcount = 0;
        String sqlQuery= "SELECT COUNT(*) FROM products WHERE item_code IN(" +
                " SELECT DISTINCT(item_code) AS item_code FROM " +
                " product_uoms JOIN (" +
                " SELECT DISTINCT(product_code) AS product_code FROM uom_conversions )" +
                " AS uom_conversions ON " +
                " product_uoms.item_code = uom_conversions.product_code ) ";
        mCursor= mDb.rawQuery(sqlQuery, null);
        mCursor.moveToFirst();
        mcount= mCursor.getInt(0);

        mCursor.close();
        return mcount;
    }

    /**
     * Returns up to 20 distinct values of the column mColumnName that contain searchItem
     */
    public List<String> getProductsSearchable(String mColumnName,String searchItem) {

        // The column is aliased to its own name so getColumnIndex can find it. mColumnName is
        // pasted into the SQL, so it must be a real column of products.
        String query = "SELECT DISTINCT(" + mColumnName + ") AS " + mColumnName +
                " FROM products" +
                " WHERE " + mColumnName + " LIKE ?" +
                " ORDER BY " + mColumnName +
                " LIMIT 20";

        mCursor = mDb.rawQuery(query, new String[]{"%"+ searchItem +"%"});
        List<String> productList = new ArrayList<>();
        if (mCursor.moveToFirst()) {
            do{
                productList.add(mCursor.getString(mCursor.getColumnIndex(mColumnName)));
            }while(mCursor.moveToNext());
        }
        mCursor.close();

        return productList;
    }

    /**
     * Keeps only products linked through pg_products to the product group whose online_id equals
     * ProductGroupIdKey. Unlike the other lookups, it has no LIMIT, so every distinct match is
     * returned.
     */
    public List<String> getProductsWithProductGroup(String mColumnName,String searchItem,String ProductGroupIdKey) {

        String query = "SELECT DISTINCT(products." + mColumnName + ") AS " + mColumnName +
                " FROM products" +
                " JOIN pg_products ON (pg_products.item_code = products.item_code)" +
                " JOIN product_groups ON (product_groups.online_id = pg_products.product_group_id)" +
                " WHERE products." + mColumnName + " LIKE ?" +
                " AND product_groups.online_id = ?" +
                " ORDER BY products." + mColumnName;

        mCursor = mDb.rawQuery(query, new String[]{"%"+ searchItem +"%",ProductGroupIdKey});
        List<String> productList = new ArrayList<>();
        if (mCursor.moveToFirst()) {
            do{
                productList.add(mCursor.getString(mCursor.getColumnIndex(mColumnName)));
            }while(mCursor.moveToNext());
        }
        mCursor.close();

        return productList;
    }

    /**
     * Same search as getProductsSearchable, but only rows whose brand exactly equals BrandKey are
     * kept.
     */
    public List<String> getProductsWithBrand(String mColumnName,String searchItem,String BrandKey) {

        String query = "SELECT DISTINCT(" + mColumnName + ") AS " + mColumnName +
                " FROM products" +
                " WHERE " + mColumnName + " LIKE ? " +
                " AND brand = ? " +
                " ORDER BY products." + mColumnName +
                " LIMIT 20";

        mCursor = mDb.rawQuery(query, new String[]{"%"+ searchItem +"%",BrandKey});
        List<String> productList = new ArrayList<>();
        if (mCursor.moveToFirst()) {
            do{
                productList.add(mCursor.getString(mCursor.getColumnIndex(mColumnName)));
            }while(mCursor.moveToNext());
        }
        mCursor.close();

        return productList;
    }

    /**
     * Same pattern, with an exact match on universal_retail_category.
     */
    public List<String> getProductsWithUniversalRetail(String mColumnName,String searchItem,String UniversalRetailKey) {

        String query = "SELECT DISTINCT(" + mColumnName + ") AS " + mColumnName +
                " FROM products" +
                " WHERE " + mColumnName + " LIKE ? " +
                " AND universal_retail_category = ? " +
                " ORDER BY products." + mColumnName +
                " LIMIT 20";

        mCursor = mDb.rawQuery(query, new String[]{"%"+ searchItem +"%",UniversalRetailKey});
        List<String> productList = new ArrayList<>();
        if (mCursor.moveToFirst()) {
            do{
                productList.add(mCursor.getString(mCursor.getColumnIndex(mColumnName)));
            }while(mCursor.moveToNext());
        }
        mCursor.close();

        return productList;
    }

    /**
     * Same pattern, with an exact match on category.
     */
    public List<String> getProductsWithCategory(String mColumnName,String searchItem,String CategoryKey) {

        String query = "SELECT DISTINCT(" + mColumnName + ") AS " + mColumnName +
                " FROM products" +
                " WHERE " + mColumnName + " LIKE ? " +
                " AND category = ? " +
                " ORDER BY products." + mColumnName +
                " LIMIT 20";

        mCursor = mDb.rawQuery(query, new String[]{"%"+ searchItem +"%",CategoryKey});
        List<String> productList = new ArrayList<>();
        if (mCursor.moveToFirst()) {
            do{
                productList.add(mCursor.getString(mCursor.getColumnIndex(mColumnName)));
            }while(mCursor.moveToNext());
        }
        mCursor.close();

        return productList;
    }

}

/*
 * Stores and reshapes one inventory count in the app's SQLite database. The counter's entries live
 * in inventory_count_items_temp until they are copied to the official inventory_count_items table
 * or, when they correct an earlier count, applied as adjustments with before and after snapshots.
 * Every method works through the static mDb handle, so init must run before any instance method is
 * used; the constructor only stores the context. Entry methods insert or update temp rows, using
 * -1 as the no-input quantity and 0 as the no-input status code, and prune rows that are left with
 * no quantities. Save flows stamp temp rows with a count id, copy them with a computed offtake,
 * and move expiration and manufactured date entries out of their own temp tables.
 */
package com.renbedor.android.inventory_count;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.renbedor.android.inventory_count.table.InventoryCountDbModelOfProduct;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryCountDbModelOfItemTemp {
    private Cursor mCursor;
    /**
     * Both are static, so they are shared by every instance. Any constructor call replaces the
     * context for all instances, and mDb stays null until init runs.
     */
    public static Context mContext;
    public static SQLiteDatabase mDb;
    /**
     * updateStockAvailability writes this into beginning_inventory. The value -1 marks a quantity
     * nobody entered, which the cleanup deletes test with <= -1, while STOCK_NO_STOCK records an
     * explicit zero.
     */
    private final int STOCK_NO_INPUT = -1;
    private final int STOCK_NO_STOCK = 0;
    /**
     * Reads every temp row flagged as an adjustment, whatever its product or date; applyAdjustment
     * walks this result row by row.
     */
    static final String ADJUSTMENT_SELECT_QUERY = "SELECT * FROM inventory_count_items_temp WHERE inventory_count_items_temp.is_adjustment = 1";

    // PRODUCT STATUS
    public static final int PRODUCT_STATUS_NO_INPUT_INT = 0,
            PRODUCT_STATUS_NOT_CARRIED_INT = 1,
            PRODUCT_STATUS_DELISTED_INT = 2,
            PRODUCT_STATUS_CARRIED_INT = 3;

    /**
     * Display labels, paired in the same order with the int codes declared just above.
     */
    public static final String PRODUCT_STATUS_NO_INPUT_STR = "",
            PRODUCT_STATUS_NOT_CARRIED_STR = "NOT CARRIED",
            PRODUCT_STATUS_DELISTED_STR = "DELISTED",
            PRODUCT_STATUS_CARRIED_STR = "CARRIED";


    // STOCK AVAILABILITY
    public static final int STOCK_AVAILABILITY_NO_INPUT_INT = 0,
            STOCK_AVAILABILITY_NO_STOCK_INT = 1,
            STOCK_AVAILABILITY_WITH_STOCK_INT = 2,
            STOCK_AVAILABILITY_NOT_CARRIED_INT = 3;

    /**
     * Labels for the stock availability codes above, in the same order.
     */
    public static final String STOCK_AVAILABILITY_NO_INPUT_STR = "",
            STOCK_AVAILABILITY_NO_STOCK_STR = "No Stock",
            STOCK_AVAILABILITY_WITH_STOCK_STR = "With Stock",
            STOCK_AVAILABILITY_NOT_CARRIED_STR = "Not Carried";

    // STOCK WEIGHT
    public static final int STOCK_WEIGHT_NO_INPUT_INT = 0,
            STOCK_WEIGHT_LOW_STOCK_INT = 1,
            STOCK_WEIGHT_MEDIUM_STOCK_INT = 2,
            STOCK_WEIGHT_HIGH_STOCK_INT = 3;

    /**
     * Labels for the stock weight codes above, in the same order.
     */
    public static final String STOCK_WEIGHT_NO_INPUT_STR = "",
        STOCK_WEIGHT_LOW_STOCK_STR = "Low",
            STOCK_WEIGHT_MEDIUM_STOCK_STR = "Medium",
            STOCK_WEIGHT_HIGH_STOCK_STR = "High";

    // DATA UPLOAD

    public static final int NOT_UPLOADED_STAT = 0,
            UPLOADED_STAT = 1;

    /**
     * Keys of the object returned by
     * getProductUomWithOfficialBegginingInventoryAndAdjustmentInventory: official saved rows go
     * under the first, temp rows under the second.
     */
    static final String OFFICIAL_DATA = "OFFICIAL_DATA";
    static final String ADJUSTMENT_DATA = "ADJUSTMENT_DATA";

    /**
     * Only records the context in the shared static field and does not open the database, so init
     * must still be called before any query.
     */
    public InventoryCountDbModelOfItemTemp(Context context) {
        mContext = context;
    }

    /**
     * Opens the writable database through RenbedorDatabase and keeps it in the static mDb that
     * every method uses; call it before creating or using an instance.
     */
    public static void init(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * Adds one temp row with quantities, location, prices and suggested order. Whether a row
     * already exists for this code, UOM and date decides how the three status columns are filled.
     * For a product with no row yet, or for a caller value other than the no-input code, the value
     * is written into the SQL as a literal. For a repeat entry with no input, the first positive
     * value already stored for the item code on any date is copied instead.
     */
    public void insert(String productName, String productItemCode, String uom, double invBeginning, double transferIn, double transferOut, int stockWeight, int stockAvailability, int productStatus,
                       String selectedDate, String invLocation, double price_with_tax, double price_without_tax, double suggested_order) throws SQLException
    {
        // These scalar subqueries reuse numbered parameter ?2, which the statement binds to
        // productItemCode. Each yields NULL when no row of that code holds a positive value, and
        // none of them filters by date or UOM.
        String isProductBeingUsedQuery = "SELECT stock_availability FROM inventory_count_items_temp WHERE product_item_code = ?2 AND stock_availability NOT NULL AND stock_availability > 0 LIMIT 1";
        String isProductBeingUsedQuery2 = "SELECT stock_weight FROM inventory_count_items_temp WHERE product_item_code = ?2 AND stock_weight NOT NULL AND stock_weight > 0 LIMIT 1";
        String isProductBeingUsedQuery3 = "SELECT product_status FROM inventory_count_items_temp WHERE product_item_code = ?2 AND product_status NOT NULL AND product_status > 0 LIMIT 1";
        // Here existence is checked by code, UOM and date; the sibling insert methods check only
        // code and date.
        boolean doProductExist = doProductExist(productItemCode, uom, selectedDate);
        // SQLite gives each plain ? the number one above the highest used so far. So the six
        // leading ? are 1 to 6, a reused ?2 does not move that count, and the five trailing ?
        // become 7 to 11. Example: with doProductExist true and stockAvailability 0, the first
        // subquery replaces the literal; with stockAvailability 2, the literal 2 is written there.
        String queryString = new StringBuilder()
                .append(" INSERT INTO inventory_count_items_temp(")
                .append("product_name,")
                .append("product_item_code,")
                .append("uom,beginning_inventory,")
                .append("transfer_in,")
                .append("transfer_out,")
                .append("stock_availability,")
                .append("stock_weight,")
                .append("product_status,")
                .append("selected_date,")
                .append("inventory_location,")
                .append("price_with_tax,")
                .append("price_without_tax,")
                .append("suggested_order ")
                .append(") ")
                .append(" VALUES (?,?,?,?,?,?,")
                .append("(").append(!doProductExist || stockAvailability != STOCK_AVAILABILITY_NO_INPUT_INT ? stockAvailability : isProductBeingUsedQuery).append("),")
                .append("(").append(!doProductExist || stockWeight != STOCK_WEIGHT_NO_INPUT_INT ? stockWeight : isProductBeingUsedQuery2).append("),")
                .append("(").append(!doProductExist || productStatus != PRODUCT_STATUS_NO_INPUT_INT ? productStatus : isProductBeingUsedQuery3).append("),")
                .append("?, ?, ?,")
                .append("?, ?)")
                .toString();



        // The statement is compiled fresh on each call, because its text changes with the three
        // literal-or-subquery choices.
        SQLiteStatement stmtInsert = mDb.compileStatement(queryString);

        // Positions 1 to 6 fill the leading placeholders, and 7 to 11 fill selected date,
        // location, both prices and suggested order. Changing the column list means renumbering
        // these calls.
        stmtInsert.bindString(1, productName);
        stmtInsert.bindString(2, productItemCode);
        stmtInsert.bindString(3, uom);
        stmtInsert.bindDouble(4, invBeginning);
        stmtInsert.bindDouble(5, transferIn);
        stmtInsert.bindDouble(6, transferOut);
        stmtInsert.bindString(7, selectedDate);
        stmtInsert.bindString(8, invLocation);
        stmtInsert.bindDouble(9, price_with_tax);
        stmtInsert.bindDouble(10, price_without_tax);
        stmtInsert.bindDouble(11, suggested_order);
        stmtInsert.executeInsert();
        stmtInsert.clearBindings();
    }

    /**
     * Uses the same literal-or-subquery insert as the public insert, but also writes is_adjustment
     * and the id of the count being corrected. It checks existence by item code and date only, so
     * a second UOM of a product already entered that day inherits the stored status values.
     */
    protected void insertStockAvailabilityAdjustment(
            String inventory_count_info_unique_id,
            String productName,
            String productItemCode,
            String uom,
            double invBeginning,
            double transferIn,
            double transferOut,
            int stockWeight,
            int stockAvailability,
            int productStatus,
            String selectedDate,
            String invLocation,
            double price_with_tax,
            double price_without_tax,
            double suggested_order,
            boolean isAdjustment) throws SQLException
    {
        // As in insert, ?2 stays bound to productItemCode, because only the six leading plain ?
        // come before these subqueries.
        String isProductBeingUsedQuery = "SELECT stock_availability FROM inventory_count_items_temp WHERE product_item_code = ?2 AND stock_availability NOT NULL AND stock_availability > 0 LIMIT 1";
        String isProductBeingUsedQuery2 = "SELECT stock_weight FROM inventory_count_items_temp WHERE product_item_code = ?2 AND stock_weight NOT NULL AND stock_weight > 0 LIMIT 1";
        String isProductBeingUsedQuery3 = "SELECT product_status FROM inventory_count_items_temp WHERE product_item_code = ?2 AND product_status NOT NULL AND product_status > 0 LIMIT 1";
        boolean doProductExist = doProductExist(productItemCode,selectedDate);
        String queryString = new StringBuilder()
                .append(" INSERT INTO inventory_count_items_temp(")
                .append("product_name,")
                .append("product_item_code,")
                .append("uom,beginning_inventory,")
                .append("transfer_in,")
                .append("transfer_out,")
                .append("stock_availability,")
                .append("stock_weight,")
                .append("product_status,")
                .append("selected_date,")
                .append("inventory_location,")
                .append("price_with_tax,")
                .append("price_without_tax,")
                .append("suggested_order,")
                .append("is_adjustment,")
                .append("inventory_count_info_unique_id ")
                .append(") ")
                .append(" VALUES (?,?,?,?,?,?,")
                .append("(").append(!doProductExist || stockAvailability != STOCK_AVAILABILITY_NO_INPUT_INT ? stockAvailability : isProductBeingUsedQuery).append("),")
                .append("(").append(!doProductExist || stockWeight != STOCK_WEIGHT_NO_INPUT_INT ? stockWeight : isProductBeingUsedQuery2).append("),")
                .append("(").append(!doProductExist || productStatus != PRODUCT_STATUS_NO_INPUT_INT ? productStatus : isProductBeingUsedQuery3).append("),")
                .append("?, ?, ?,")
                .append("?, ?,")
                .append("?,")
                .append("?")
                .append(")")
                .toString();



        SQLiteStatement stmtInsert = mDb.compileStatement(queryString);

        stmtInsert.bindString(1, productName);
        stmtInsert.bindString(2, productItemCode);
        stmtInsert.bindString(3, uom);
        stmtInsert.bindDouble(4, invBeginning);
        stmtInsert.bindDouble(5, transferIn);
        stmtInsert.bindDouble(6, transferOut);
        stmtInsert.bindString(7, selectedDate);
        stmtInsert.bindString(8, invLocation);
        stmtInsert.bindDouble(9, price_with_tax);
        stmtInsert.bindDouble(10, price_without_tax);
        stmtInsert.bindDouble(11, suggested_order);
        // The boolean is stored as 1 or 0; the adjustment queries elsewhere select rows with
        // is_adjustment = 1.
        stmtInsert.bindLong(12, isAdjustment ? 1 : 0);
        // Position 13 is the last plain ?, the one for inventory_count_info_unique_id; the column
        // list and the binding order must change together.
        stmtInsert.bindString(13, inventory_count_info_unique_id);
        stmtInsert.executeInsert();
        stmtInsert.clearBindings();

    }

    /**
     * Variant without suggested_order: it lists eleven columns, binds ten values and checks
     * existence by code and date, with no pruning afterwards.
     */
    protected void insert2(String productName, String productItemCode, String uom, double invBeginning, double transferIn, double transferOut, int stockWeight, int stockAvailability, int productStatus,
                       String selectedDate, String invLocation, double price_with_tax, double price_without_tax) throws SQLException
    {
        String isProductBeingUsedQuery = "SELECT stock_availability FROM inventory_count_items_temp WHERE product_item_code = ?2 AND stock_availability NOT NULL AND stock_availability > 0 LIMIT 1";
        String isProductBeingUsedQuery2 = "SELECT stock_weight FROM inventory_count_items_temp WHERE product_item_code = ?2 AND stock_weight NOT NULL AND stock_weight > 0 LIMIT 1";
        String isProductBeingUsedQuery3 = "SELECT product_status FROM inventory_count_items_temp WHERE product_item_code = ?2 AND product_status NOT NULL AND product_status > 0 LIMIT 1";
        boolean doProductExist = doProductExist(productItemCode,selectedDate);
        String queryString = new StringBuilder()
                .append(" INSERT INTO inventory_count_items_temp(")
                .append("product_name,")
                .append("product_item_code,")
                .append("uom,beginning_inventory,")
                .append("transfer_in,")
                .append("transfer_out,")
                .append("stock_availability,")
                .append("stock_weight,")
                .append("product_status,")
                .append("selected_date,")
                .append("inventory_location,")
                .append("price_with_tax,")
                .append("price_without_tax")
                .append(") ")
                .append(" VALUES (?,?,?,?,?,?,")
                .append("(").append(!doProductExist || stockAvailability != STOCK_AVAILABILITY_NO_INPUT_INT ? stockAvailability : isProductBeingUsedQuery).append("),")
                .append("(").append(!doProductExist || stockWeight != STOCK_WEIGHT_NO_INPUT_INT ? stockWeight : isProductBeingUsedQuery2).append("),")
                .append("(").append(!doProductExist || productStatus != PRODUCT_STATUS_NO_INPUT_INT ? productStatus : isProductBeingUsedQuery3).append("),")
                .append("?, ?, ?,")
                .append("?)")
                .toString();


        SQLiteStatement stmtInsert = mDb.compileStatement(queryString);

        stmtInsert.bindString(1, productName);
        stmtInsert.bindString(2, productItemCode);
        stmtInsert.bindString(3, uom);
        stmtInsert.bindDouble(4, invBeginning);
        stmtInsert.bindDouble(5, transferIn);
        stmtInsert.bindDouble(6, transferOut);
        stmtInsert.bindString(7, selectedDate);
        stmtInsert.bindString(8, invLocation);
        stmtInsert.bindDouble(9, price_with_tax);
        stmtInsert.bindDouble(10, price_without_tax);
        stmtInsert.executeInsert();
        stmtInsert.clearBindings();
    }

    /**
     * Minimal variant that writes only the quantities, stock availability, stock weight and date,
     * leaving location, prices, status and suggested order out of the insert. It is the only
     * insert that prunes empty rows afterwards.
     */
    protected void insert(String productName, String productItemCode, String uom, double invBeginning, double transferIn, double transferOut, int stockWeight, int stockAvailability, String selectedDate) throws SQLException, Exception
    {
        String isProductBeingUsedQuery = "SELECT stock_availability FROM inventory_count_items_temp WHERE product_item_code = ?2 AND stock_availability NOT NULL AND stock_availability > 0 LIMIT 1";
        String isProductBeingUsedQuery2 = "SELECT stock_weight FROM inventory_count_items_temp WHERE product_item_code = ?2 AND stock_weight NOT NULL AND stock_weight > 0 LIMIT 1";
        boolean doProductExist = doProductExist(productItemCode,selectedDate);
        // The trailing ? becomes parameter 7, bound to selectedDate, because only six plain ? come
        // before it.
        String queryString = new StringBuilder()
                .append(" INSERT INTO inventory_count_items_temp(")
                .append("product_name,")
                .append("product_item_code,")
                .append("uom,beginning_inventory,")
                .append("transfer_in,")
                .append("transfer_out,")
                .append("stock_availability,")
                .append("stock_weight,")
                .append("selected_date")
                .append(") ")
                .append(" VALUES (?,?,?,?,?,?,")
                .append("(").append(!doProductExist || stockAvailability != STOCK_AVAILABILITY_NO_INPUT_INT ? stockAvailability : isProductBeingUsedQuery).append("),")
                .append("(").append(!doProductExist || stockWeight != STOCK_WEIGHT_NO_INPUT_INT ? stockWeight : isProductBeingUsedQuery2).append("),")
                .append("?)")
                .toString();

        SQLiteStatement stmtInsert = mDb.compileStatement(queryString);

        stmtInsert.bindString(1, productName);
        stmtInsert.bindString(2, productItemCode);
        stmtInsert.bindString(3, uom);
        stmtInsert.bindDouble(4, invBeginning);
        stmtInsert.bindDouble(5, transferIn);
        stmtInsert.bindDouble(6, transferOut);
        stmtInsert.bindString(7, selectedDate);
        stmtInsert.executeInsert();
        stmtInsert.clearBindings();
        // The single-argument cleanup covers every uom and date of this product. Once the code has
        // more than one row, it deletes its temp rows whose three quantities are all at or below -1.
        checkAndDelete(productItemCode);
    }

    /**
     * Sets one integer column on every UOM and location of the product on that date, since the
     * WHERE clause leaves uom out. It then prunes empty rows of the given UOM and date. columnName
     * becomes a ContentValues key, so it must name a real column of the table.
     */
    public void update(String columnName, int value, String productItemCode,String selectedDate,String uom) throws SQLException, Exception {
        ContentValues updateValue = new ContentValues();
        updateValue.put(columnName, value);
        mDb.update("inventory_count_items_temp", updateValue, "product_item_code = ? AND selected_date = ?", new String[]{productItemCode, selectedDate});
        checkAndDelete(productItemCode,uom,selectedDate);
    }

    /**
     * The narrowest quantity update: it matches code, UOM, date and location. The cleanup
     * afterwards ignores location, so an empty row of the same code, UOM and date in another
     * location can also go once the product has more than one row.
     */
    protected void update(String columnName, double value, String productItemCode, String uom, String selectedDate, String invLocation) throws SQLException{

        ContentValues updateValue = new ContentValues();
        updateValue.put(columnName, value);
        mDb.update("inventory_count_items_temp", updateValue, "product_item_code = ? AND uom = ? AND selected_date = ? AND inventory_location=?", new String[]{productItemCode, uom,selectedDate, invLocation});
        checkAndDelete(productItemCode,uom,selectedDate);
    }

    /**
     * Matches every location of the code, UOM and date. It then prunes by item code alone, which
     * can also drop empty rows of other UOMs or dates.
     */
    protected void update(String columnName, double value, String productItemCode, String uom, String selectedDate) throws SQLException, Exception {

        ContentValues updateValue = new ContentValues();
        updateValue.put(columnName, value);
        mDb.update("inventory_count_items_temp", updateValue, "product_item_code = ? AND uom = ? AND selected_date = ?", new String[]{productItemCode, uom,selectedDate});
        checkAndDelete(productItemCode);
    }

    /**
     * Rewrites beginning inventory, stock availability and weight for the code, UOM and date
     * across all locations, with no pruning afterwards.
     */
    protected void update(String uom, String productItemCode, int stockAvail, double invBegin, int stockWeight,String selectedDate,boolean isProductItemBeingAddedOnTheDate) throws SQLException, Exception
    {
        ContentValues updateValue = new ContentValues();
        updateValue.put("beginning_inventory", invBegin);
        updateValue.put("stock_availability", stockAvail);
        updateValue.put("stock_weight", stockWeight);

        String[] whereArgs = new String[]{productItemCode, uom, selectedDate};

        mDb.update("inventory_count_items_temp", updateValue, "product_item_code = ? AND uom = ? AND selected_date = ?", whereArgs);

    }

    /**
     * Applies to every temp row of the item code, on any date, UOM or location, and returns the
     * number of rows changed. Choosing no input or no stock also clears the weight and resets
     * beginning inventory: value 0 writes -1, value 1 writes 0, and values 2 or 3 leave both
     * columns alone.
     */
    protected long updateStockAvailability(String productItemCode, int value)
    {
        ContentValues updateValue = new ContentValues();
        updateValue.put("stock_availability", value);

        if(value == STOCK_AVAILABILITY_NO_INPUT_INT || value == STOCK_AVAILABILITY_NO_STOCK_INT)
        {
            updateValue.put("stock_weight", STOCK_WEIGHT_NO_INPUT_INT);
            updateValue.put("beginning_inventory", value == STOCK_AVAILABILITY_NO_INPUT_INT ? STOCK_NO_INPUT : STOCK_NO_STOCK);
        }
        return mDb.update("inventory_count_items_temp", updateValue, "product_item_code = ?", new String[]{productItemCode});
    }

    /**
     * Date-scoped version: values 0 and 1 still reset the weight, but beginning inventory is not
     * touched.
     */
    protected long updateStockAvailabilityV2(String productItemCode, String selectedDate,  int value)
    {
        ContentValues updateValue = new ContentValues();
        updateValue.put("stock_availability", value);

        if(value == STOCK_AVAILABILITY_NO_INPUT_INT || value == STOCK_AVAILABILITY_NO_STOCK_INT)
        {
            updateValue.put("stock_weight", STOCK_WEIGHT_NO_INPUT_INT);
        }
        return mDb.update("inventory_count_items_temp", updateValue, "product_item_code = ? AND selected_date = ? ", new String[]{productItemCode, selectedDate});
    }

    /**
     * Sets the weight on every temp row of the code on any date or UOM, and returns how many rows
     * changed.
     */
    protected long updateStockWeight(String productItemCode,int value)
    {
        ContentValues updateValue = new ContentValues();
        updateValue.put("stock_weight", value);
        return mDb.update("inventory_count_items_temp", updateValue, "product_item_code = ?", new String[]{productItemCode});
    }

    /**
     * Adds up beginning inventory over all temp rows of the item code that have an entry, across
     * UOMs, locations and dates. When no row qualifies, SUM gives NULL and the CASE returns -1.
     * Example: rows of 3, 5 and -1 give 8, and only -1 rows give -1. getInt truncates a fractional
     * total, so 2.5 plus 1 reads as 3.
     */
    protected int getProductBeginningInventory(String productItemID) {
        String invAllQuery = "SELECT  CASE WHEN SUM(inventory_count_items_temp.beginning_inventory) > -1 THEN SUM(inventory_count_items_temp.beginning_inventory) ELSE -1 END FROM inventory_count_items_temp  WHERE inventory_count_items_temp.product_item_code = ?  AND inventory_count_items_temp.beginning_inventory > -1";

        Cursor c = mDb.rawQuery(invAllQuery, new String[]{productItemID});
        c.moveToFirst();
        int value = c.getInt(0);
        c.close();
        return value;
    }

    protected JSONArray getProductUomwithBeginningInventoryInput(String productItemID) throws JSONException
    {
        // Holds one object per qualifying temp row, so a UOM entered in two locations or on two
        // dates appears twice.
        JSONArray arrayUom = new JSONArray();
        String invAllQuery = "SELECT * FROM inventory_count_items_temp WHERE inventory_count_items_temp.product_item_code = ? AND inventory_count_items_temp.beginning_inventory > -1";
        Cursor c = mDb.rawQuery(invAllQuery, new String[]{productItemID});
        if (c.moveToFirst())
        {
            do
            {
                JSONObject data = new JSONObject();
                data.put("uom",c.getString(c.getColumnIndex("uom")));
                data.put("beginning_inventory",c.getDouble(c.getColumnIndex("beginning_inventory")));
                arrayUom.put(data);
            }while(c.moveToNext());
        }
        c.close();
        return arrayUom;
    }

    /**
     * For each UOM listed for the product in product_measure_unit, ordered by tag descending,
     * collects the official rows saved for that account, branch and date, and the temp rows for
     * the same date. Both sets are limited to rows with a beginning inventory entry.
     */
    protected JSONObject getProductUomWithOfficialBegginingInventoryAndAdjustmentInventory(String productItemID, String account_code, String branch_code, String selectedDate) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // An item code absent from products returns no rows here, so the result object gets
        // neither key.
        String query = " SELECT product_uoms.* FROM products LEFT JOIN product_measure_unit product_uoms ON products.item_code = product_uoms.item_code WHERE products.item_code = ?  ORDER BY product_uoms.tag  DESC";
        Cursor cursorUom = mDb.rawQuery(query, new String[]{ productItemID });

        // Both arrays are created once and shared by every UOM pass, so rows from all UOMs are
        // added to the same two arrays.
        JSONArray official_data = new JSONArray();
        JSONArray adjustment_data = new JSONArray();

        if(cursorUom.moveToFirst())
        {
            do
            {
                String uom = cursorUom.getString(cursorUom.getColumnIndex("unit_of_measure"));
                // strftime reduces the stored selected_date to year-month-day before comparing, so
                // selectedDate must be passed in that form. The LEFT JOIN behaves as an inner
                // join, because the WHERE clause tests inventory_count_items columns.
                Cursor cursor = mDb.rawQuery(" SELECT inventory_count_info_unique_id,beginning_inventory,transfer_in,transfer_out,suggested_order,stock_availability,stock_weight,uom,price_with_tax,price_without_tax,inventory_location FROM " +
                        " inventory_count_informations " +
                        "LEFT JOIN inventory_count_items ON inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id " +
                        "WHERE inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code = ? AND "
                        +"strftime('%Y-%m-%d',inventory_count_items.selected_date) = ?  "
                        +"AND inventory_count_items.product_item_code = ? AND inventory_count_items.uom = ? AND inventory_count_items.beginning_inventory > -1 ORDER BY uom ",new String[]{account_code,branch_code,selectedDate,productItemID, uom});
                if (cursor.moveToFirst())
                {
                    do
                    {
                        JSONObject globalData = new JSONObject();
                        globalData.put("inventory_count_info_unique_id",cursor.getString(cursor.getColumnIndex("inventory_count_info_unique_id")));
                        globalData.put("uom",cursor.getString(cursor.getColumnIndex("uom")));
                        globalData.put("beginning_inventory",cursor.getDouble(cursor.getColumnIndex("beginning_inventory")));
                        globalData.put("transfer_in",cursor.getDouble(cursor.getColumnIndex("transfer_in")));
                        globalData.put("transfer_out",cursor.getDouble(cursor.getColumnIndex("transfer_out")));
                        globalData.put("suggested_order",cursor.getDouble(cursor.getColumnIndex("suggested_order")));
                        globalData.put("inventory_location",cursor.getString(cursor.getColumnIndex("inventory_location")));
                        // Stock weight and availability are read as strings, so the JSON carries
                        // them as text, not numbers.
                        globalData.put("stock_weight",cursor.getString(cursor.getColumnIndex("stock_weight")));
                        globalData.put("stock_availability",cursor.getString(cursor.getColumnIndex("stock_availability")));
                        globalData.put("price_with_tax",cursor.getDouble(cursor.getColumnIndex("price_with_tax")));
                        globalData.put("price_without_tax",cursor.getDouble(cursor.getColumnIndex("price_without_tax")));
                        official_data.put(globalData);
                    }while(cursor.moveToNext());

                }
                cursor.close();
                jsonObject.put(OFFICIAL_DATA,official_data);

                // Temp rows are matched on date, code and UOM only, with no account or branch
                // filter, and they carry no prices or status codes.
                Cursor tempInvCursor = mDb.rawQuery(" SELECT beginning_inventory,transfer_in,transfer_out,uom,inventory_location FROM " +
                        "inventory_count_items_temp WHERE " +
                        "strftime('%Y-%m-%d',inventory_count_items_temp.selected_date) = ?  " +
                        "AND inventory_count_items_temp.product_item_code = ? AND inventory_count_items_temp.uom = ? AND inventory_count_items_temp.beginning_inventory > -1 ORDER BY uom ",new String[]{selectedDate,productItemID, uom});

                jsonObject.put(ADJUSTMENT_DATA,adjustment_data);

                if (tempInvCursor.moveToFirst())
                {
                    do
                    {
                        JSONObject globalData = new JSONObject();
                        globalData.put("uom",tempInvCursor.getString(tempInvCursor.getColumnIndex("uom")));
                        globalData.put("beginning_inventory",tempInvCursor.getDouble(tempInvCursor.getColumnIndex("beginning_inventory")));
                        globalData.put("transfer_in",tempInvCursor.getDouble(tempInvCursor.getColumnIndex("transfer_in")));
                        globalData.put("transfer_out",tempInvCursor.getDouble(tempInvCursor.getColumnIndex("transfer_out")));
                        globalData.put("inventory_location",tempInvCursor.getString(tempInvCursor.getColumnIndex("inventory_location")));
                        adjustment_data.put(globalData);
                    }while(tempInvCursor.moveToNext());

                }
                tempInvCursor.close();

            }while (cursorUom.moveToNext());
        }
        cursorUom.close();
        return jsonObject;
    }


    /**
     * Builds the location list. The three built-in names come first, then every distinct non-blank
     * location from the account's custom locations and from its official counts. The outer filter
     * drops any stored name equal to a built-in name ignoring case, so a saved warehouse does not
     * repeat Warehouse.
     */
    protected List<String> getInvLocations(String account_code, String brand_code){

        // UNION removes exact duplicates only, so stored names that differ only in case both
        // survive. brand_code feeds the custom table's brand filter and also the history's branch
        // filter.
        String query = "SELECT inventory_location FROM (SELECT custom_inventory_location.inventory_location FROM  " +
                "custom_inventory_location " +
                "WHERE custom_inventory_location.account_code = ? AND custom_inventory_location.brand_code = ? " +
                "UNION  " +
                " SELECT inventory_count_items.inventory_location FROM " +
                " inventory_count_informations " +
                "INNER JOIN inventory_count_items ON inventory_count_informations.unique_id =inventory_count_items.inventory_count_info_unique_id " +
                "WHERE " +
                "inventory_count_informations.account_code = ? AND " +
                "inventory_count_informations.branch_code = ?) " +
                "WHERE inventory_location not NULL AND LENGTH(TRIM(inventory_location)) >0 AND  lower(inventory_location) NOT IN (lower(?),lower(?),lower(?))";
        Log.e("location query",query);
        // Arguments follow the placeholder order: account and brand for the custom half, the same
        // pair for the history half, then the three built-in names for the exclusion.
        Cursor cursorLocation = mDb.rawQuery(query, new String[]{account_code, brand_code, account_code, brand_code,"All", "Selling Area", "Warehouse"});

        Log.e("cursor",cursorLocation+"");

        List<String> locationList = new ArrayList<>();
        locationList.add("All");
        locationList.add("Selling Area");
        locationList.add("Warehouse");

        if (cursorLocation.moveToFirst())
        {
            do
            {
                locationList.add(cursorLocation.getString(cursorLocation.getColumnIndex("inventory_location")));
            }while (cursorLocation.moveToNext());
        }
        cursorLocation.close();
        return locationList;
    }

    /**
     * Checks the same union as getInvLocations, comparing ignoring case and without excluding the
     * built-in names. A built-in name therefore matches only if it is stored in one of the two
     * tables.
     */
    protected boolean doInvLocationExists(String account_code, String brand_code, String inv_location) {

        String invLocationExistQuery = " SELECT COUNT(*) FROM ( SELECT custom_inventory_location.inventory_location FROM  " +
                "custom_inventory_location " +
                "WHERE account_code = ? AND brand_code = ? " +
                "UNION  " +
                " SELECT inventory_count_items.inventory_location FROM " +
                " inventory_count_informations " +
                "INNER JOIN inventory_count_items ON inventory_count_informations.unique_id =inventory_count_items.inventory_count_info_unique_id " +
                "WHERE " +
                "inventory_count_informations.account_code = ? AND " +
                "inventory_count_informations.branch_code = ? " +
                " ) " +
                " WHERE inventory_location = ? COLLATE NOCASE ";

        Cursor cursorLocationExist = mDb.rawQuery(invLocationExistQuery, new String[]{ account_code, brand_code, account_code, brand_code, inv_location });

        boolean doExist;

        cursorLocationExist.moveToFirst();

        doExist = cursorLocationExist.getInt(0) > 0;

        cursorLocationExist.close();

        return doExist;
    }

    /**
     * INSERT OR REPLACE overwrites an existing row only when the new row breaks one of the table's
     * uniqueness constraints; date_created takes the current time from DateTimeUtils.
     */
    protected void insertInvLocation(String account_code, String brand_code, String inv_location) throws SQLException {

        String query = "INSERT OR REPLACE INTO custom_inventory_location (account_code,brand_code,inventory_location,date_created) VALUES(?,?,?,?)";

        mDb.execSQL(query, new Object[]{account_code, brand_code, inv_location, DateTimeUtils.getDateTime()});
    }

    /**
     * True when at least one temp row matches all four keys. COUNT(*) always returns exactly one
     * row, so moveToFirst needs no check.
     */
    protected boolean doProductExist(String product_item_code, String uom, String selectedDate, String inv_location) throws SQLException {

        String query = "SELECT COUNT(*) FROM inventory_count_items_temp WHERE product_item_code = ? AND uom = ? AND selected_date =? AND inventory_location = ?";
        Log.e("doProductExist",query);
        Cursor cursor = mDb.rawQuery(query, new String[]{product_item_code,uom,selectedDate,inv_location});

        boolean doExist;

        cursor.moveToFirst();

        doExist = cursor.getInt(0) > 0;

        cursor.close();

        return doExist;
    }

    /**
     * Matches on item code and date only; most insert variants call this to decide whether the
     * status columns are copied from rows already stored.
     */
    public boolean doProductExist(String product_item_code, String selectedDate) throws SQLException {

        String query = "SELECT COUNT(*) FROM inventory_count_items_temp WHERE product_item_code = ? AND selected_date = ?";
        Log.e("doProductExist",query);
        Cursor cursor = mDb.rawQuery(query, new String[]{product_item_code, selectedDate});

        boolean doExist;

        cursor.moveToFirst();

        doExist = cursor.getInt(0) > 0;

        cursor.close();

        return doExist;
    }

    /**
     * Adds uom to the match; the public insert calls this form.
     */
    public boolean doProductExist(String product_item_code, String uom, String selectedDate) throws SQLException {

        String query = "SELECT COUNT(*) FROM inventory_count_items_temp WHERE product_item_code = ? AND uom = ? AND selected_date = ?";
        Cursor cursor = mDb.rawQuery(query, new String[]{product_item_code,uom,selectedDate});

        boolean doExist;

        cursor.moveToFirst();

        doExist = cursor.getInt(0) > 0;

        cursor.close();

        return doExist;
    }

    /**
     * True when any temp row has this item code, on any date and whatever its is_adjustment flag.
     * getCount runs the full SELECT * just to count the rows.
     */
    protected boolean doProductHasAdjustment(String product_item_code)
    {
        String query = "SELECT * FROM inventory_count_items_temp WHERE product_item_code = ? ";
        Cursor cursor = mDb.rawQuery(query, new String[]{product_item_code});

        boolean doExist;

        doExist = cursor.getCount() > 0;

        cursor.close();

        return doExist;
    }

    /**
     * Prunes placeholder rows, but only when the product has more than one temp row counted across
     * every UOM and date. It then deletes rows of this UOM and date whose beginning, transfer-in
     * and transfer-out are all -1 or less. Example: with rows of 5 and all -1, only the 5 remains;
     * a lone all -1 row survives because the count is 1.
     */
    private void checkAndDelete(String product_item_code, String uom,String selectedDate) {
        int count = count(product_item_code);

        if(count > 1) {
            String[] whereArgs = new String[]{product_item_code,uom,selectedDate};
            mDb.delete("inventory_count_items_temp","beginning_inventory <= -1 AND transfer_in <= -1 AND transfer_out <= -1 AND product_item_code = ? AND uom = ? AND selected_date = ?", whereArgs);
        }

    }
    private void checkAndDelete(String product_item_code) {
        int count = count(product_item_code);

        if(count > 1) {
            mDb.delete("inventory_count_items_temp","beginning_inventory <= -1 AND transfer_in <= -1 AND transfer_out <= -1 AND product_item_code = ?" ,new String[]{product_item_code});
        }

    }

    /**
     * Counts temp rows of the code across all dates, UOMs and locations; the ORDER BY has no
     * effect on a single COUNT row.
     */
    protected int count(String product_item_code) {
        String query = "SELECT COUNT(*) FROM inventory_count_items_temp WHERE product_item_code = ?ORDER BY inventory_count_items_temp.product_name";

        Cursor cursor = mDb.rawQuery(query, new String[]{product_item_code});

        int toBeProductToAPage;

        cursor.moveToFirst();

        toBeProductToAPage = cursor.getInt(0);

        cursor.close();

        return toBeProductToAPage;
    }

    /**
     * Builds plain text for printing: a header with the date, then a numbered block for each
     * product with stock availability of at least 1 on that date. Each block shows the item code,
     * the name, and every positive beginning, transfer-in and transfer-out per UOM. The map holds
     * the text under product_data and the product count under number_of_items.
     */
    protected HashMap<String,Object> getProductToBePrint_v2(String selected_date)
    {

        HashMap<String,Object> map = new HashMap<String,Object>();
        // GROUP BY collapses each product's rows into one listing line; the join drops temp rows
        // whose code is not in products.
        String query = "SELECT * FROM inventory_count_items_temp JOIN products ON inventory_count_items_temp.product_item_code = products.item_code WHERE inventory_count_items_temp.selected_date = ? AND stock_availability >= 1 GROUP BY product_item_code ORDER BY product_name";
        Cursor cursor = mDb.rawQuery(query,new String[]{selected_date});
        String content = "Inventory Date: "+selected_date+"\n";


        if (cursor.moveToFirst())
        {
            String content2 = "";
            do
            {
                String itemCode =  cursor.getString(cursor.getColumnIndex("item_code"));
                String itemDescription = cursor.getString(cursor.getColumnIndex("product_name"));
                // The number is the cursor position plus one, added as ints before the string is
                // joined, so products are numbered 1, 2, 3 in product_name order.
                content += cursor.getPosition()+1+") "+itemCode+"\n";
                content+= itemDescription+"\n";

                // Reads every row of this product on that date, across all UOMs and locations, to
                // list the quantities that the grouped row hides.
                String query2 = "SELECT * FROM inventory_count_items_temp JOIN products ON inventory_count_items_temp.product_item_code = products.item_code WHERE inventory_count_items_temp.selected_date = ? AND inventory_count_items_temp.product_item_code = ?";
                Cursor cursor2 = mDb.rawQuery(query2,new String[]{selected_date,itemCode});

                Boolean ifBeginningInventoryNotEmpty = false;
                Boolean ifTransferInNotEmpty = false;
                Boolean ifTransferOutNotEmpty = false;

                if(cursor2.moveToFirst())
                {
                    String beginningInventoryString = "";
                    String transferInString = "";
                    String transferOutString = "";
                    do
                    {
                        String uom = cursor2.getString(cursor2.getColumnIndex("uom"));
                        // Quantities are read as ints, so fractional entries print truncated, and
                        // only positive values are listed; entries of 0 and -1 are skipped.
                        int beginningInventory = cursor2.getInt(cursor2.getColumnIndex("beginning_inventory"));
                        int transferIn = cursor2.getInt(cursor2.getColumnIndex("transfer_in"));
                        int transferOut = cursor2.getInt(cursor2.getColumnIndex("transfer_out"));

                        if(beginningInventory > 0){
                            ifBeginningInventoryNotEmpty = true;
                            beginningInventoryString+=  beginningInventory+" "+uom+"\n";
                        }
                        if(transferIn > 0)
                        {
                            ifTransferInNotEmpty = true;
                            transferInString+=transferIn+" "+uom+"\n";
                        }
                        if(transferOut > 0)
                        {
                            ifTransferOutNotEmpty = true;
                            transferOutString+=transferOut+" "+uom+"\n";
                        }

                    }while(cursor2.moveToNext());

                    // A section appears only when at least one UOM had a positive value. Example:
                    // pcs beginning 5, box beginning 2 and pcs transfer-in 3 give Beginning
                    // Inventory followed by 5 pcs and 2 box on separate lines, then Transfer In
                    // with 3 pcs.
                    content2 = "";
                    if(ifBeginningInventoryNotEmpty)
                    {
                        content2 += "Beginning Inventory: "+beginningInventoryString;
                    }
                    if(ifTransferInNotEmpty)
                    {
                        content2 += "Transfer In: "+transferInString;
                    }
                    if(ifTransferOutNotEmpty)
                    {
                        content2 += "Transfer Out: "+transferOutString;
                    }


                }
                if(!cursor2.isClosed())
                {
                    cursor2.close();
                }


                content+=content2;
                content += "\n";
            }while(cursor.moveToNext());
        }

        // The grouped row count gives number_of_items, the same count the numbering above reaches.
        int numberOfItems = cursor.getCount();
        cursor.close();

        map.put("product_data",content);
        map.put("number_of_items",numberOfItems);

        return map;
    }

    /**
     * True when any temp row carries is_adjustment = 1.
     */
    protected boolean doTransactionHasAdjustment()
    {
        String query = "SELECT COUNT(*) FROM inventory_count_items_temp WHERE is_adjustment = 1";
        Cursor cursor = mDb.rawQuery(query, null);

        int countAdjustment = 0;

        if (cursor.moveToFirst()) {
            countAdjustment = cursor.getInt(0);
        }
        cursor.close();
        return countAdjustment > 0;
    }

    /**
     * Adds up the expiration and manufactured temp rows that carry a count id and reports whether
     * the total is positive.
     */
    protected boolean hasAdjustmentExpManufacture()
    {
        String query2 = "SELECT COUNT(*) FROM product_date_expirations_temp WHERE inventory_count_info_unique_id IS NOT NULL";
        Cursor cursor2 = mDb.rawQuery(query2, null);
        int ret = 0;
        if (cursor2.moveToFirst()) {
            ret = cursor2.getInt(0);
        }
        cursor2.close();

        String query3 = "SELECT COUNT(*) FROM product_date_manufactured_temp WHERE inventory_count_info_unique_id IS NOT NULL";
        Cursor cursor3 = mDb.rawQuery(query3, null);
        int ret1 = 0;
        if (cursor3.moveToFirst()) {
            ret1 = cursor3.getInt(0);
        }
        cursor3.close();
        ret+=ret1;

        return ret > 0;
    }

    /**
     * True when no temp row has is_adjustment = 0, which includes an empty table. Rows holding
     * NULL in the flag fail the = 0 test, so they are not counted.
     */
    protected boolean doTransactionIsAllAdjustment()
    {
        String query = "SELECT COUNT(*) FROM inventory_count_items_temp WHERE is_adjustment = 0";
        Cursor cursor = mDb.rawQuery(query, null);

        int condition = 0;

        if (cursor.moveToFirst()) {
            condition = cursor.getInt(0);
        }
        cursor.close();
        return condition <= 0;
    }

    /**
     * Uses <= 0, so it differs from doTransactionIsAllAdjustment only for negative flags, and an
     * empty table also gives true. The unchecked moveToFirst works because COUNT(*) always yields
     * one row.
     */
    protected boolean saveOnlyAdjustment()
    {
        String query = "SELECT COUNT(*) FROM inventory_count_items_temp WHERE is_adjustment <= 0";
        Cursor cursor = mDb.rawQuery(query, null);

        int condition = 0;

        cursor.moveToFirst();
        condition = cursor.getInt(0);

        cursor.close();

        return condition <= 0;
    }

    /**
     * Writes the header row of an adjustment, linking its own unique_id to the corrected count
     * through ici_unique_id and marking it not uploaded. Returns the new row id, or -1 if the
     * insert fails.
     */
    protected long insertAdjustmentInformation(String user_id, String inventory_count_info_unique_id, String unique_id, String account_name, String account_code, String branch_name, String branch_code, String user_name, String user_fname, String user_lname, String company_id, String date_created, String user_pin_id, String user_pin_name)
    {
        ContentValues cv = new ContentValues();
        cv.put("user_id",user_id);
        cv.put("ici_unique_id",inventory_count_info_unique_id);
        cv.put("unique_id",unique_id);
        cv.put("account_name",account_name);
        cv.put("account_code",account_code);
        cv.put("branch_name",branch_name);
        cv.put("branch_code",branch_code);
        cv.put("user_name",user_name);
        cv.put("user_fname",user_fname);
        cv.put("user_lname",user_lname);
        cv.put("company_id",company_id);
        cv.put("date_created",date_created);
        cv.put("user_pin_id",user_pin_id);
        cv.put("user_pin_name",user_pin_name);
        cv.put("uploaded",0);

        return mDb.insert("inventory_count_adjustment_informations",null, cv);
    }

    /**
     * Copies every temp adjustment row into inventory_count_adjustment_after_items under the
     * adjustment id, adding account, branch and company. update_server_data is 1 only when the
     * looked-up uploaded flag equals UPLOADED_STAT. The copy stops and returns false at the first
     * failed insert, and rows inserted before it stay.
     */
    protected boolean insertInventoryCountItemsAfterAdjustment(String adjustment_unique_id, String account_code, String branch_code, String company_id)
    {
        // The correlated subquery finds the info row whose unique_id matches the temp row's count
        // id and exposes its uploaded flag as inv_upload_stat.
        String query = "SELECT *,(SELECT uploaded FROM inventory_count_informations WHERE unique_id = inventory_count_info_unique_id) AS inv_upload_stat FROM inventory_count_items_temp WHERE is_adjustment = 1";
        Cursor cursor = mDb.rawQuery(query,null);

        ContentValues cv = new ContentValues();


        if(cursor.moveToFirst())
        {
            do {
                String inventory_count_info_unique_id = cursor.getString(cursor.getColumnIndex("inventory_count_info_unique_id"));
                String inventory_location = cursor.getString(cursor.getColumnIndex("inventory_location"));
                String product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                String product_item_code = cursor.getString(cursor.getColumnIndex("product_item_code"));
                String uom = cursor.getString(cursor.getColumnIndex("uom"));
                double price_with_tax = cursor.getDouble(cursor.getColumnIndex("price_with_tax"));
                double price_without_tax = cursor.getDouble(cursor.getColumnIndex("price_without_tax"));
                double beginning_inventory = cursor.getDouble(cursor.getColumnIndex("beginning_inventory"));
                double transfer_in = cursor.getDouble(cursor.getColumnIndex("transfer_in"));
                double transfer_out = cursor.getDouble(cursor.getColumnIndex("transfer_out"));
                double suggested_order = cursor.getDouble(cursor.getColumnIndex("suggested_order"));
                int stock_availability = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                int stock_weight = cursor.getInt(cursor.getColumnIndex("stock_weight"));
                int product_status = cursor.getInt(cursor.getColumnIndex("product_status"));
                String selected_date = cursor.getString(cursor.getColumnIndex("selected_date"));
                int inv_upload_stat = cursor.getInt(cursor.getColumnIndex("inv_upload_stat"));

                cv.clear();
                cv.put("inventory_location",inventory_location);
                cv.put("ici_unique_id",inventory_count_info_unique_id);
                cv.put("icai_unique_id",adjustment_unique_id);
                cv.put("product_name",product_name);
                cv.put("product_item_code",product_item_code);
                cv.put("uom",uom);
                cv.put("price_with_tax",price_with_tax);
                cv.put("price_without_tax",price_without_tax);
                cv.put("beginning_inventory",beginning_inventory);
                cv.put("transfer_in",transfer_in);
                cv.put("transfer_out",transfer_out);
                cv.put("stock_availability",stock_availability);
                cv.put("stock_weight",stock_weight);
                cv.put("product_status",product_status);
                cv.put("company_id",company_id);
                cv.put("selected_date",selected_date);
                cv.put("account_code",account_code);
                cv.put("branch_code",branch_code);
                cv.put("suggested_order",suggested_order);
                cv.put("update_server_data",inv_upload_stat == UPLOADED_STAT ? 1 : 0);

                // insert returns -1 on failure; the check ends the copy there and closes the
                // cursor before returning.
                long ret = mDb.insert("inventory_count_adjustment_after_items", null, cv);
                if(ret <= 0)
                {
                    cursor.close();
                    return false;
                }

            }while(cursor.moveToNext());

        }

        cursor.close();

        return true;
    }

    /**
     * Snapshots the official rows that the temp adjustments will replace into
     * inventory_count_adjustment_before_items. Rows are matched on item code, location, UOM, count
     * id and date, and limited to counts of this account and branch. This must run before
     * applyAdjustment, which deletes those official rows. It stops at the first failed insert, as
     * the after copy does.
     */
    protected boolean insertInventoryCountItemsBeforeAdjustment(String adjustment_unique_id, String account_code, String branch_code, String company_id)
    {
        // The inner JOIN that follows tests inventory_count_items' count id, so a temp adjustment
        // with no matching official row drops out and gets no snapshot.
        String query = " SELECT inventory_count_items.*  FROM  inventory_count_items_temp " +
                "LEFT JOIN  inventory_count_items ON inventory_count_items_temp.product_item_code = inventory_count_items.product_item_code AND inventory_count_items_temp.inventory_location  = inventory_count_items.inventory_location AND inventory_count_items_temp.uom  = inventory_count_items.uom AND inventory_count_items_temp.inventory_count_info_unique_id  = inventory_count_items.inventory_count_info_unique_id AND inventory_count_items_temp.selected_date  = inventory_count_items.selected_date  " +
                "JOIN inventory_count_informations ON inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_informations.account_code = ?   AND inventory_count_informations.branch_code = ? AND inventory_count_items_temp.is_adjustment = 1";
        Cursor cursor = mDb.rawQuery(query,new String[]{ account_code , branch_code});

        ContentValues cv = new ContentValues();


        if(cursor.moveToFirst())
        {
            do {
                String inventory_count_info_unique_id = cursor.getString(cursor.getColumnIndex("inventory_count_info_unique_id"));
                String inventory_location = cursor.getString(cursor.getColumnIndex("inventory_location"));
                String product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                String product_item_code = cursor.getString(cursor.getColumnIndex("product_item_code"));
                String uom = cursor.getString(cursor.getColumnIndex("uom"));
                double price_with_tax = cursor.getDouble(cursor.getColumnIndex("price_with_tax"));
                double price_without_tax = cursor.getDouble(cursor.getColumnIndex("price_without_tax"));
                double beginning_inventory = cursor.getDouble(cursor.getColumnIndex("beginning_inventory"));
                double transfer_in = cursor.getDouble(cursor.getColumnIndex("transfer_in"));
                double transfer_out = cursor.getDouble(cursor.getColumnIndex("transfer_out"));
                double suggested_order = cursor.getDouble(cursor.getColumnIndex("suggested_order"));
                int stock_availability = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                int stock_weight = cursor.getInt(cursor.getColumnIndex("stock_weight"));
                int product_status = cursor.getInt(cursor.getColumnIndex("product_status"));
                String selected_date = cursor.getString(cursor.getColumnIndex("selected_date"));

                cv.clear();
                cv.put("inventory_location",inventory_location);
                cv.put("ici_unique_id",inventory_count_info_unique_id);
                cv.put("icai_unique_id",adjustment_unique_id);
                cv.put("product_name",product_name);
                cv.put("product_item_code",product_item_code);
                cv.put("uom",uom);
                cv.put("price_with_tax",price_with_tax);
                cv.put("price_without_tax",price_without_tax);
                cv.put("beginning_inventory",beginning_inventory);
                cv.put("transfer_in",transfer_in);
                cv.put("transfer_out",transfer_out);
                cv.put("stock_availability",stock_availability);
                cv.put("stock_weight",stock_weight);
                cv.put("product_status",product_status);
                cv.put("company_id",company_id);
                cv.put("selected_date",selected_date);
                cv.put("account_code",account_code);
                cv.put("branch_code",branch_code);
                cv.put("suggested_order",suggested_order);

                long ret = mDb.insert("inventory_count_adjustment_before_items", null, cv);
                if(ret <= 0)
                {
                    cursor.close();
                    return false;
                }

            }while(cursor.moveToNext());

        }

        cursor.close();

        return true;
    }

    /**
     * Replaces official rows with the temp adjustment rows. For each one it computes offtake,
     * deletes the official row with the same count id, location, code, UOM and date, and inserts
     * the temp values with account, branch and company. It returns false at the first failed
     * insert; earlier rows stay replaced, since nothing here opens a transaction.
     */
    protected boolean applyAdjustment(String companyID , String accountCode, String branchCode){

        Cursor c = mDb.rawQuery(ADJUSTMENT_SELECT_QUERY, null);

        ContentValues cv = new ContentValues();

        if (c.moveToFirst()) {
            do {
                String inventory_count_info_unique_id = c.getString(c.getColumnIndex("inventory_count_info_unique_id"));
                String inventory_location = c.getString(c.getColumnIndex("inventory_location"));
                String product_name = c.getString(c.getColumnIndex("product_name"));
                String product_item_code = c.getString(c.getColumnIndex("product_item_code"));
                String uom = c.getString(c.getColumnIndex("uom"));
                double price_with_tax = c.getDouble(c.getColumnIndex("price_with_tax"));
                double price_without_tax = c.getDouble(c.getColumnIndex("price_without_tax"));
                double beginning_inventory = c.getDouble(c.getColumnIndex("beginning_inventory"));
                double transfer_in = c.getDouble(c.getColumnIndex("transfer_in"));
                double transfer_out = c.getDouble(c.getColumnIndex("transfer_out"));
                double suggested_order = c.getDouble(c.getColumnIndex("suggested_order"));
                int stock_availability = c.getInt(c.getColumnIndex("stock_availability"));
                int stock_weight = c.getInt(c.getColumnIndex("stock_weight"));
                int product_status = c.getInt(c.getColumnIndex("product_status"));
                String selected_date = c.getString(c.getColumnIndex("selected_date"));

                // Offtake is the latest official stock from the three months before this date plus
                // this row's entered quantities, as worked out in getOfftakeValueForSaving.
                double currentStockValue = getOfftakeValueForSaving(accountCode,branchCode,product_item_code,uom,selected_date,beginning_inventory,transfer_in,transfer_out);

                // The stored date is reduced with strftime before comparing, while the temp date
                // is passed unchanged, so the delete matches only when the temp value is already
                // in year-month-day form.
                mDb.delete("inventory_count_items","inventory_count_info_unique_id = ?  AND inventory_location = ?  AND product_item_code = ?  AND uom = ?  AND strftime('%Y-%m-%d',selected_date) = ?",new String[]{inventory_count_info_unique_id,inventory_location,product_item_code,uom,selected_date});

                cv.clear();
                cv.put("inventory_count_info_unique_id",inventory_count_info_unique_id);
                cv.put("inventory_location",inventory_location);
                cv.put("product_name",product_name);
                cv.put("product_item_code",product_item_code);
                cv.put("uom",uom);
                cv.put("price_with_tax",price_with_tax);
                cv.put("price_without_tax",price_without_tax);
                cv.put("beginning_inventory",beginning_inventory);
                cv.put("transfer_in",transfer_in);
                cv.put("transfer_out",transfer_out);
                cv.put("stock_availability",stock_availability);
                cv.put("stock_weight",stock_weight);
                cv.put("product_status",product_status);
                cv.put("company_id",companyID);
                cv.put("selected_date",selected_date);
                cv.put("account_code",accountCode);
                cv.put("branch_code",branchCode);
                cv.put("suggested_order",suggested_order);
                cv.put("offtake",currentStockValue);

                // insert returns -1 on failure, and that is the only result treated as an error
                // here.
                long ret = mDb.insert("inventory_count_items", null, cv);
                if(ret == -1)
                {
                    c.close();
                    return false;
                }
            } while (c.moveToNext());
        }

        c.close();

        return true;
    }

    /**
     * insertOrThrow raises SQLException on failure instead of returning -1, so callers must catch
     * it; on success it returns the new row id.
     */
    protected long insertInventoryCountInfos(String unique_id, String account_name, String account_code, String branch_name, String branch_code, String user_name, String user_fname, String user_lname, String date_created, int uploaded, String company_id, String visit_id) throws SQLException,Exception,SQLiteException {

        ContentValues cv = new ContentValues();
        cv.put("unique_id",unique_id);
        cv.put("account_name",account_name);
        cv.put("account_code",account_code);
        cv.put("branch_name",branch_name);
        cv.put("branch_code",branch_code);
        cv.put("user_name",user_name);
        cv.put("user_fname",user_fname);
        cv.put("user_lname",user_lname);
        cv.put("date_created",date_created);
        cv.put("uploaded",uploaded);
        cv.put("company_id",company_id);
        cv.put("visit_id",visit_id);

        return  mDb.insertOrThrow("inventory_count_informations", null, cv);
    }

    /**
     * Returns the id of the latest count for the account and branch by date_created, or the
     * initial empty string when none exists. Because of LIMIT 1, the loop runs at most once.
     */
    protected String getLastUniqueId(String account_code, String branchcode)
    {
        String id = "";
        String query = "SELECT unique_id FROM inventory_count_informations WHERE account_code=? AND branch_code = ? ORDER BY date_created DESC LIMIT 1";
        Cursor cursor = mDb.rawQuery(query, new String[]{account_code,branchcode});
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getString(cursor.getColumnIndex("unique_id"));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return id;

    }

    /**
     * Stamps the count id onto every temp row whose is_adjustment is not 1, so the later copy to
     * inventory_count_items carries it. Rows holding NULL in the flag do not match, since NULL !=
     * 1 is not true in SQL.
     */
    protected void addUniqueTransactionId(String uniqueID) throws SQLException, Exception
    {
        ContentValues cv = new ContentValues();
        cv.put("inventory_count_info_unique_id",uniqueID);
        mDb.update("inventory_count_items_temp",cv,"is_adjustment != 1",null);
    }

    /**
     * Adds the previous stock to this row's beginning and transfer-in and subtracts its
     * transfer-out, then floors the result at 0. Each negative entry, such as the -1 no-input
     * mark, counts as 0, and so does a missing previous count. Example: previous 10, beginning 5,
     * transfer-in -1 and transfer-out 3 give 12. No previous count, beginning 0 and transfer-out 4
     * give -4, returned as 0.
     */
    private double getOfftakeValueForSaving(String accountCode,String branchCode, String productItemCode,String uom, String selectedDate, double beginningInventory, double transferIn, double transferOut) {
        Double prevStock = getLastInputEndingInventory(accountCode, branchCode, productItemCode, uom, selectedDate);
        
        double prev = prevStock == null ? 0.0 : prevStock;
        double beg = beginningInventory >= 0 ? beginningInventory : 0.0;
        double inFlow = transferIn >= 0 ? transferIn : 0.0;
        double outFlow = transferOut >= 0 ? transferOut : 0.0;
        double value = prev + beg + inFlow - outFlow;
        return value < 0 ? 0 : value;
    }

    /**
     * Finds the stock of the most recent official row for this code, UOM, account and branch,
     * dated before selectedDate but no more than three months before it. Stock is beginning plus
     * transfer-in minus transfer-out, with negatives counted as 0. A tie on date goes to the most
     * recently created count. Returns null when no row falls in the window, so the caller can tell
     * none from zero.
     */
    private Double getLastInputEndingInventory(String accountCode, String branchCode, String productItemCode, String uom, String selectedDate) {
        String query =
                "SELECT " +
                        "(CASE WHEN i.beginning_inventory >= 0 THEN i.beginning_inventory ELSE 0 END + " +
                        " CASE WHEN i.transfer_in >= 0 THEN i.transfer_in ELSE 0 END - " +
                        " CASE WHEN i.transfer_out >= 0 THEN i.transfer_out ELSE 0 END) AS current_stock " +
                        "FROM inventory_count_items AS i " +
                        "JOIN inventory_count_informations AS info " +
                        "ON info.unique_id = i.inventory_count_info_unique_id " +
                        "WHERE i.product_item_code = ? " +
                        "AND i.uom = ? " +
                        "AND info.account_code = ? " +
                        "AND info.branch_code = ? " +
                        "AND DATE(i.selected_date) < DATE(?) " +
                        "AND DATE(i.selected_date) >= DATE(?, '-3 months') " +
                        "ORDER BY DATE(i.selected_date) DESC, info.date_created DESC " +
                        "LIMIT 1";
        // selectedDate is bound twice, once for the upper bound and once for the three-month lower
        // bound, and it must be in a form that SQLite's DATE function parses.
        Cursor cursor = mDb.rawQuery(query, new String[]{
                productItemCode,
                uom,
                accountCode,
                branchCode,
                selectedDate,
                selectedDate
        });

        Double stock = null;
        // The isNull check keeps null as the not-found result instead of reading a number.
        if (cursor.moveToFirst() && !cursor.isNull(cursor.getColumnIndexOrThrow("current_stock"))) {
            stock = cursor.getDouble(cursor.getColumnIndexOrThrow("current_stock"));
        }
        cursor.close();
        return stock;
    }

    /**
     * Returns the same offtake formula as SQL, correlated with each inventory_count_items_temp
     * row, for the INSERT ... SELECT in transferTempDataInTempTableToActualTable. The
     * previous-stock subquery appears twice in the sum, and the sum twice in the outer CASE. The
     * fragment therefore holds four copies with two placeholders each, eight arguments that the
     * caller must supply as account, branch pairs.
     */
    private String getOfftakeTransferSelectQuery(String accountCode, String branchCode) {
        String lastStockQuery =
                "(SELECT (" +
                        "CASE WHEN prev.beginning_inventory >= 0 THEN prev.beginning_inventory ELSE 0 END + " +
                        "CASE WHEN prev.transfer_in >= 0 THEN prev.transfer_in ELSE 0 END - " +
                        "CASE WHEN prev.transfer_out >= 0 THEN prev.transfer_out ELSE 0 END) " +
                        "FROM inventory_count_items AS prev " +
                        "JOIN inventory_count_informations AS prev_info " +
                        "ON prev_info.unique_id = prev.inventory_count_info_unique_id " +
                        "WHERE prev.product_item_code = inventory_count_items_temp.product_item_code " +
                        "AND prev.uom = inventory_count_items_temp.uom " +
                        "AND prev_info.account_code = ? " +
                        "AND prev_info.branch_code = ? " +
                        "AND DATE(prev.selected_date) < DATE(inventory_count_items_temp.selected_date) " +
                        "AND DATE(prev.selected_date) >= DATE(inventory_count_items_temp.selected_date, '-3 months') " +
                        "ORDER BY DATE(prev.selected_date) DESC, prev_info.date_created DESC " +
                        "LIMIT 1)";

        // The IS NOT NULL test swaps a missing previous count for 0, as the Java version does with
        // null.
        String offtakeExpr =
                "((CASE WHEN " + lastStockQuery + " IS NOT NULL THEN " + lastStockQuery + " ELSE 0 END) + " +
                        "(CASE WHEN inventory_count_items_temp.beginning_inventory >= 0 THEN inventory_count_items_temp.beginning_inventory ELSE 0 END) + " +
                        "(CASE WHEN inventory_count_items_temp.transfer_in >= 0 THEN inventory_count_items_temp.transfer_in ELSE 0 END) - " +
                        "(CASE WHEN inventory_count_items_temp.transfer_out >= 0 THEN inventory_count_items_temp.transfer_out ELSE 0 END))";

        // Negative totals become 0. The aliased expression sits last in the SELECT, matching
        // offtake, the last column of the insert list.
        return "(CASE WHEN " + offtakeExpr + " < 0 THEN 0 ELSE " + offtakeExpr + " END) AS offtake";
    }

    /**
     * Copies every non-adjustment temp row that has any entry into inventory_count_items with one
     * INSERT OR REPLACE ... SELECT, setting company, account, branch and offtake. A row is skipped
     * when all three quantities are negative, availability and suggested order are below 1 and
     * status is not positive. Run addUniqueTransactionId first, since the count id is taken from
     * the temp row.
     */
    protected void transferTempDataInTempTableToActualTable(String companyID, String account_code, String branch_code) throws SQLException, Exception {

        String query = "INSERT OR REPLACE INTO inventory_count_items( " +
                "inventory_count_info_unique_id," +
                "product_name," +
                "product_item_code," +
                "uom," +
                "beginning_inventory," +
                "transfer_in," +
                "transfer_out," +
                "stock_availability," +
                "stock_weight," +
                "product_status," +
                "company_id," +
                "selected_date," +
                "inventory_location," +
                "price_with_tax," +
                "price_without_tax," +
                "account_code," +
                "branch_code," +
                "suggested_order,offtake) " +
                "SELECT " +
                "inventory_count_info_unique_id," +
                "product_name," +
                "product_item_code," +
                "uom," +
                "beginning_inventory," +
                "transfer_in," +
                "transfer_out," +
                "stock_availability," +
                "stock_weight," +
                "product_status," +
                "? AS company_id," +
                "selected_date," +
                "inventory_location," +
                "price_with_tax," +
                "price_without_tax," +
                "?," +
                "?," +
                "suggested_order," + getOfftakeTransferSelectQuery(account_code, branch_code) + " " +
                " FROM inventory_count_items_temp  " +
                "WHERE is_adjustment != 1 AND " +
                "(beginning_inventory >=0 OR transfer_in >= 0  OR transfer_out >= 0 OR stock_availability >= 1 OR suggested_order >= 1 OR product_status > 0)";
        // Eleven arguments in placeholder order: company, account and branch for the plain
        // columns, then four account and branch pairs for the four copies of the previous-stock
        // subquery.
        mDb.execSQL(query, new Object[]{
                companyID, account_code, branch_code,
                account_code, branch_code, account_code, branch_code,
                account_code, branch_code, account_code, branch_code});
    }

    /**
     * Copies each expiration temp row that has no count id into product_date_expirations under the
     * given id and company, marked not uploaded, then deletes those temp rows.
     */
    protected void transferProductExpirationDateInTempTableToActualTable(String companyID, String inventory_count_info_unique_id)
    {
        String query = "INSERT INTO product_date_expirations(inventory_count_info_unique_id,product_name,item_code,uom,expiration_date,selected_date,quantity,company_id,is_uploaded) SELECT ? AS inventory_count_info_unique_id,product_name,item_code,uom,expiration_date,selected_date,quantity,? AS company_id,0 FROM product_date_expirations_temp WHERE inventory_count_info_unique_id is null";
        mDb.execSQL(query, new Object[]{inventory_count_info_unique_id, companyID});

        // whereArgs is null, so the ? stays unbound, and SQLite reads an unbound parameter as
        // NULL. The clause becomes IS NULL and removes the rows without a count id, the ones
        // copied above.
        mDb.delete("product_date_expirations_temp","inventory_count_info_unique_id is ?",null);
    }

    /**
     * Copies every manufactured-date temp row, whatever its count id, into
     * product_date_manufactured under the given id and company, marked not uploaded.
     */
    protected void transferProductManufacturedDateInTempTableToActualTable(String companyID, String inventory_count_info_unique_id)
    {
        String query = "INSERT INTO product_date_manufactured(inventory_count_info_unique_id,product_name,item_code,uom,manufactured_date,selected_date,quantity,company_id,is_uploaded) SELECT ? AS inventory_count_info_unique_id,product_name,item_code,uom,manufactured_date,selected_date,quantity,? AS company_id,0 FROM product_date_manufactured_temp";
        mDb.execSQL(query, new Object[]{inventory_count_info_unique_id, companyID});

        mDb.delete("product_date_expirations_temp","inventory_count_info_unique_id is ?",null);
    }


    /**
     * Sets one quantity column and the is_adjustment flag on every location's row for the code,
     * UOM and date, then prunes empty rows of that UOM and date.
     */
    public void updateForAdjustment(String columnName, double value, String productItemCode, String uom,String selectedDate,int isAdjustment) {
        ContentValues updateValue = new ContentValues();
        updateValue.put(columnName, value);
        updateValue.put("is_adjustment",isAdjustment);
        mDb.update("inventory_count_items_temp", updateValue, "product_item_code = ? AND uom = ? AND selected_date = ?", new String[]{productItemCode, uom,selectedDate});
        checkAndDelete(productItemCode,uom,selectedDate);
    }

    /**
     * Writes the count id first, so productItemCode is parameter 3 and the reused subqueries use
     * ?3. The inherited stock weight is taken from the first row of that code, with NULL read as
     * 0, not from the first positive one. The inherited status requires a positive product_status
     * on a row whose stock_availability is not NULL.
     */
    public void insertForAdjustment(
            String inventory_count_info_unique_id,
            String productName,
            String productItemCode,
            String uom,
            double invBeginning,
            double transferIn,
            double transferOut,
            int stockWeight,
            int stockAvailability,
            int productStatus,
            String selectedDate,
            int isAdjustment,
            String invLocation,
            double price_with_tax,
            double price_without_tax,
            double suggested_order) throws SQLException {
        String isProductBeingUsedQuery = "SELECT stock_availability FROM inventory_count_items_temp WHERE product_item_code = ?3 AND stock_availability NOT NULL AND stock_availability > 0 LIMIT 1";
        String isProductBeingUsedQuery2 = "SELECT  CASE  WHEN stock_weight IS NULL THEN 0  ELSE stock_weight END FROM inventory_count_items_temp WHERE product_item_code = ?3 LIMIT 1";
        String isProductBeingUsedQuery3 = "SELECT product_status FROM inventory_count_items_temp WHERE product_item_code = ?3 AND stock_availability NOT NULL AND product_status > 0 LIMIT 1";
        Log.e("query",isProductBeingUsedQuery2);
        boolean doProductExist = doProductExist(productItemCode,selectedDate);
        // Seven plain ? take numbers 1 to 7. The six after the subqueries become 8 to 13, for
        // date, flag, location, both prices and suggested order.
        String queryString = new StringBuilder()
                .append(" INSERT INTO inventory_count_items_temp(")
                .append("inventory_count_info_unique_id,")
                .append("product_name,")
                .append("product_item_code,")
                .append("uom,")
                .append("beginning_inventory,")
                .append("transfer_in,")
                .append("transfer_out,")
                .append("stock_availability,")
                .append("stock_weight,")
                .append("product_status,")
                .append("selected_date,")
                .append("is_adjustment,")
                .append("inventory_location,")
                .append("price_with_tax,")
                .append("price_without_tax,")
                .append("suggested_order ")
                .append(") ")
                .append(" VALUES (?,?,?,?,?,?,?,")
                .append("(").append(!doProductExist || stockAvailability != STOCK_AVAILABILITY_NO_INPUT_INT ? stockAvailability : isProductBeingUsedQuery).append("),")
                .append("(").append(!doProductExist || stockWeight != STOCK_WEIGHT_NO_INPUT_INT ? stockWeight : isProductBeingUsedQuery2).append("),")
                .append("(").append(!doProductExist || productStatus != PRODUCT_STATUS_NO_INPUT_INT ? productStatus : isProductBeingUsedQuery3).append("),")
                .append("?, ?,")
                .append("?,")
                .append("?, ?,")
                .append("?)")
                .toString();



        SQLiteStatement stmtInsert = mDb.compileStatement(queryString);

        stmtInsert.bindString(1, inventory_count_info_unique_id);
        stmtInsert.bindString(2, productName);
        stmtInsert.bindString(3, productItemCode);
        stmtInsert.bindString(4, uom);
        stmtInsert.bindDouble(5, invBeginning);
        stmtInsert.bindDouble(6, transferIn);
        stmtInsert.bindDouble(7, transferOut);
        stmtInsert.bindString(8, selectedDate);
        // The int flag is bound as a long; the adjustment queries look for the value 1.
        stmtInsert.bindLong(9, isAdjustment);
        stmtInsert.bindString(10, invLocation);
        stmtInsert.bindDouble(11, price_with_tax);
        stmtInsert.bindDouble(12, price_without_tax);
        stmtInsert.bindDouble(13, suggested_order);
        stmtInsert.executeInsert();
        stmtInsert.clearBindings();
    }

    /**
     * Sums the entered beginning inventory for the code in every UOM except the given one, across
     * dates and locations, or returns -1 when none qualifies. Example: pcs 4 and box 2 with uom
     * box give 4.
     */
    protected int getBeginningInventoryByItemCodeAndNotInUom(String productItemCode, String uom){
        String query = "SELECT  CASE  WHEN SUM(beginning_inventory) > -1 THEN SUM(beginning_inventory) ELSE -1 END  FROM inventory_count_items_temp WHERE inventory_count_items_temp.product_item_code = ? AND inventory_count_items_temp.beginning_inventory > -1 AND uom NOT IN (?)";
        Cursor cursor = mDb.rawQuery(query,new String[]{productItemCode,uom});
        cursor.moveToFirst();
        int ret = cursor.getInt(0);
        cursor.close();
        return ret;
    }


    /**
     * Deletes the code's empty rows in that UOM on every date and location, with no minimum-row
     * check, and returns how many rows were removed.
     */
    protected int deleteData(String productItemCode, String uom){
        return mDb.delete("inventory_count_items_temp","beginning_inventory <= -1 AND transfer_in <= -1 AND transfer_out <= -1 AND product_item_code = ? AND uom = ?",new String[]{productItemCode,uom });
    }

    /**
     * Removes every temp row of the item code, adjustment or not, on every date, and returns how
     * many rows were removed.
     */
    protected int deleteAllAdjustmentInventoryInAllInventoryLocation(String productItemCode){
        return mDb.delete("inventory_count_items_temp","product_item_code = ?",new String[]{productItemCode });
    }

    /**
     * Removes the code's rows in one UOM and location across all dates.
     */
    protected int deleteAllAdjustmentInventoryInAllInventoryLocation(String productItemCode, String uom, String invLoc){
        return mDb.delete("inventory_count_items_temp","product_item_code = ? AND uom = ? AND inventory_location = ? ",new String[]{productItemCode,uom,invLoc });
    }

    /**
     * True when any temp row has a quantity of 0 or more, or a positive availability or status;
     * rows holding -1 quantities and zero codes do not count.
     */
    protected boolean hasData()
    {
        String query = "SELECT COUNT(*) FROM inventory_count_items_temp WHERE beginning_inventory >=0  OR transfer_in >= 0  OR transfer_out >= 0  OR stock_availability > 0  OR product_status > 0 ";
        Cursor cursor = null;

        cursor = mDb.rawQuery(query, null);
        int count = 0;

        cursor.moveToFirst();
        count = cursor.getInt(0);

        cursor.close();

        return count > 0;
    }

    /**
     * Decides whether every product in scope for the visit's account has been handled on the
     * latest entry date. Products are counted as handled if they are saved officially or present
     * in the temp table, and the check fails if any temp row on that date has nothing positive.
     */
    protected boolean allSkuRequired(final Visit visit, final InventoryCountDbModelOfProduct inventoryCountDbModelOfProduct)
    {

        // Get the latest date of the latest transaction
        String latestSelectedDate = "";
        // MAX picks the last selected_date, compared as text, among temp rows with any entry.
        String latestDateQuery = "SELECT MAX(selected_date) FROM inventory_count_items_temp WHERE (beginning_inventory >= 0  OR transfer_in >= 0  OR transfer_out >= 0  OR stock_availability > 0  OR product_status > 0 )";
        Cursor cDate = mDb.rawQuery(latestDateQuery,null);
        // MAX returns one row even when nothing matches, holding NULL, hence the isNull check.
        if (cDate.moveToFirst()) {
            do {
                if (!cDate.isNull(0)) {
                    latestSelectedDate = cDate.getString(0);
                }
            }while (cDate.moveToNext());
        }
        cDate.close();

        int availableProduct = 0;
        // Counts distinct products saved officially for the visit's account and branch on that
        // date with any entry.
        String productWithDataQuery = "SELECT COUNT(DISTINCT product_item_code) FROM inventory_count_items WHERE account_code = ? AND branch_code = ? AND  selected_date = ? AND (beginning_inventory >= 0 OR transfer_in >= 0 OR transfer_out >= 0 OR stock_availability > 0 OR product_status > 0)";
        Cursor cursorInvCountItems = mDb.rawQuery(productWithDataQuery,new String[]{visit.getAccountCode(), visit.getBranchCode(), latestSelectedDate});
        if (cursorInvCountItems.moveToFirst()) {
            availableProduct = cursorInvCountItems.getInt(0);
        }
        cursorInvCountItems.close();

        int notReadyProduct = 0;

        // Counts temp rows on that date with nothing positive anywhere; a single one makes the
        // check fail. Unlike hasData, a quantity of 0 counts here as no input.
        String noInputProductQuery = "SELECT COUNT(*) FROM inventory_count_items_temp WHERE beginning_inventory <=0  AND transfer_in <= 0  AND transfer_out <= 0  AND stock_availability <= 0  AND product_status <= 0  AND selected_date = ?";
        Cursor cursor1 = mDb.rawQuery(noInputProductQuery, new String[]{latestSelectedDate});

        if (cursor1.moveToFirst()) {
            notReadyProduct = cursor1.getInt(0);
        }

        cursor1.close();

        int totalNumberOfProduct = 0;

        // The products in scope are those filtered by the SQL fragment that getAccountProducts
        // returns for the account, appended after a LIKE that matches every non-null item code.
        String totalProductQuery = "SELECT COUNT(*)  FROM products WHERE products.item_code LIKE '%%'"+inventoryCountDbModelOfProduct.getAccountProducts(visit.getAccountCode(), mDb)+" ORDER BY name";
        Cursor cursor2 = mDb.rawQuery(totalProductQuery, null);

        if (cursor2.moveToFirst()) {
            totalNumberOfProduct = cursor2.getInt(0);
        }

        cursor2.close();

        // GROUP BY yields one row per distinct code on that date, so getCount gives the number of
        // products in the temp table, entered or not.
        String getAllDistinctItemCodeQuery = "SELECT product_item_code FROM inventory_count_items_temp  WHERE selected_date = ?  GROUP BY product_item_code";

        Cursor cursor3 = mDb.rawQuery(getAllDistinctItemCodeQuery, new String[]{latestSelectedDate});

        int tempProductCount = cursor3.getCount();

        cursor3.close();

        // Example: 10 products in scope, 4 saved officially and 6 in the temp table with no empty
        // rows give true; one empty temp row gives false. A code present in both tables is counted
        // twice.
        return notReadyProduct == 0 && (availableProduct + tempProductCount) >= totalNumberOfProduct;

    }

    /**
     * Looks at products whose temp rows are not all -1 in the four quantities. Reports whether any
     * of them has at least one row with stock availability 0 or status 0 and no row where both are
     * nonzero. Example: a product whose only row has availability 2 and status 0 gives true;
     * adding a row with availability 2 and status 3 clears it.
     */
    protected boolean checkSaAndPs()
    {
        boolean checkSaAndPs = false;

        String checkSaAndPsQuery = "SELECT COUNT(*) FROM ( SELECT product_item_code FROM inventory_count_items_temp WHERE NOT (beginning_inventory = -1 AND transfer_in = -1 AND transfer_out = -1 AND suggested_order = -1) GROUP BY product_item_code HAVING  SUM(CASE WHEN stock_availability = 0  OR product_status = 0 THEN 1 ELSE 0 END) > 0  AND SUM(CASE WHEN stock_availability != 0  AND product_status != 0 THEN 1 ELSE 0 END) = 0) sub";

        Cursor cursor = mDb.rawQuery(checkSaAndPsQuery, null);

        if(cursor.moveToFirst())
        {
            checkSaAndPs = cursor.getInt(0) > 0;
        }

        cursor.close();

        return  checkSaAndPs;

    }


    /**
     * Returns one code per qualifying row, so a product entered in several UOMs or dates appears
     * several times; availability and status are not considered.
     */
    protected List<String> getTempProductItemCodes(){
        String query = "SELECT product_item_code FROM inventory_count_items_temp WHERE beginning_inventory >=0  OR transfer_in >= 0  OR transfer_out >= 0 ";
        Cursor cursor = mDb.rawQuery(query, null);
        List<String> itemCodes = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                String code = cursor.getString(0);
                itemCodes.add(code);
            }while (cursor.moveToNext());
        }
        cursor.close();

        return itemCodes;
    }

    /**
     * Stricter than hasData: it needs a quantity above 0 for the code, so explicit zeros do not
     * count.
     */
    public boolean itemCodeHasData(String productItemCode){
        boolean hasData = false;
        String query = "SELECT product_item_code FROM inventory_count_items_temp WHERE product_item_code = ? AND (beginning_inventory > 0  OR transfer_in > 0  OR transfer_out > 0) ";

        Cursor cursor = mDb.rawQuery(query, new String[]{productItemCode});
        if (cursor.moveToFirst()) {
            hasData = true;
        }
        cursor.close();

        return hasData;
    }

    /**
     * True when either date temp table has any row, whether or not it is tied to a count.
     */
    protected boolean hasDataOnExpManu(){
        boolean hasData = false;
        int expCount = 0;
        int manuCount = 0;
        String query = "SELECT COUNT(*) FROM product_date_expirations_temp";

        Cursor cursor = mDb.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            expCount = cursor.getInt(0);
        }
        cursor.close();

        query = "SELECT COUNT(*) FROM product_date_manufactured_temp";

        cursor = mDb.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            manuCount = cursor.getInt(0);
        }
        cursor.close();

        if(manuCount+expCount > 0)
            hasData = true;

        return hasData;
    }

    /**
     * Lists dates having an entered beginning inventory or an availability of at least 1, newest
     * first by text order.
     */
    protected ArrayList<String> getAllUniqueSelectedDate(){

        ArrayList<String> dateList = new ArrayList<>();
        String query = "SELECT selected_date FROM inventory_count_items_temp WHERE beginning_inventory >= 0  OR stock_availability >= 1 GROUP BY selected_date ORDER by selected_date DESC";
        Cursor cursor = mDb.rawQuery(query, null);
        if (cursor.moveToFirst())
        {
            do
            {
                dateList.add(cursor.getString(cursor.getColumnIndex("selected_date")));
            }while(cursor.moveToNext());
        }

        cursor.close();

        return dateList;
    }

    /**
     * Counts rows for the code on that date across all UOMs and locations.
     */
    protected int getCountOfProduct (String selectedDate, String product_item_code){

        String query = "SELECT COUNT(*) as product_count FROM  inventory_count_items_temp WHERE selected_date=? AND product_item_code = ? ";

        Cursor cursor = mDb.rawQuery(query, new String[]{selectedDate,product_item_code});

        cursor.moveToFirst();

        int count = cursor.getInt(0);

        cursor.close();

        return count;
    }

    /**
     * Removes every temp row of the code on that date and returns how many rows were removed.
     */
    protected int deleteProduct(String selectedDate, String productItemCode)
    {
        return mDb.delete("inventory_count_items_temp","product_item_code = ? AND selected_date = ? ",new String[]{productItemCode,selectedDate });
    }

    /**
     * For each count id found on expiration temp rows, copies those temp rows to the
     * after-adjustment table and the count's current official rows to the before-adjustment table,
     * both under pqmaUniqueId. It then writes the temp rows into product_date_expirations,
     * updating a matching row or inserting a new one. The before snapshot must come before that
     * write so it holds the old values. Finally the processed temp rows and any official row with
     * quantity 0 are deleted.
     */
    protected void transferAdjustmentForExpiry(String companyID, String pqmaUniqueId) {

        List<String> idList = getIdWithAdjustmentExpiry();
        ContentValues contentValues = new ContentValues();
        for (String idTemp : idList){
            Cursor cursorTemp = mDb.rawQuery("SELECT * FROM product_date_expirations_temp WHERE inventory_count_info_unique_id = ?", new String[]{idTemp});

            // moveToNext on a new cursor moves to the first row, so this behaves like moveToFirst.
            if(cursorTemp.moveToNext()){
                do{
                    contentValues.clear();
                    contentValues.put("ici_unique_id", cursorTemp.getString(cursorTemp.getColumnIndex("inventory_count_info_unique_id")));
                    contentValues.put("pqmai_unique_id", pqmaUniqueId);
                    contentValues.put("product_name", cursorTemp.getString(cursorTemp.getColumnIndex("product_name")));
                    contentValues.put("item_code", cursorTemp.getString(cursorTemp.getColumnIndex("item_code")));
                    contentValues.put("uom", cursorTemp.getString(cursorTemp.getColumnIndex("uom")));
                    contentValues.put("expiration_date", cursorTemp.getString(cursorTemp.getColumnIndex("expiration_date")));
                    contentValues.put("selected_date", cursorTemp.getString(cursorTemp.getColumnIndex("selected_date")));
                    contentValues.put("quantity", cursorTemp.getString(cursorTemp.getColumnIndex("quantity")));
                    contentValues.put("company_id", companyID);
                    contentValues.put("is_uploaded", 0);

                    mDb.insert("product_date_expirations_after_adjustment", null, contentValues);
                }while(cursorTemp.moveToNext());
            }
            cursorTemp.close();

            Cursor cursor = mDb.rawQuery("SELECT * FROM product_date_expirations WHERE inventory_count_info_unique_id = ?", new String[]{idTemp});

            if(cursor.moveToNext()){
                do{
                    contentValues.clear();
                    contentValues.put("ici_unique_id", cursor.getString(cursor.getColumnIndex("inventory_count_info_unique_id")));
                    contentValues.put("pqmai_unique_id", pqmaUniqueId);
                    contentValues.put("product_name", cursor.getString(cursor.getColumnIndex("product_name")));
                    contentValues.put("item_code", cursor.getString(cursor.getColumnIndex("item_code")));
                    contentValues.put("uom", cursor.getString(cursor.getColumnIndex("uom")));
                    contentValues.put("expiration_date", cursor.getString(cursor.getColumnIndex("expiration_date")));
                    contentValues.put("selected_date", cursor.getString(cursor.getColumnIndex("selected_date")));
                    contentValues.put("quantity", cursor.getString(cursor.getColumnIndex("quantity")));
                    contentValues.put("company_id", companyID);
                    contentValues.put("is_uploaded", 0);

                    mDb.insert("product_date_expirations_before_adjustment", null, contentValues);
                }while(cursor.moveToNext());
            }
            cursor.close();

            // The temp rows are queried again because the first cursor over them is already
            // closed.
            cursorTemp = mDb.rawQuery("SELECT * FROM product_date_expirations_temp WHERE inventory_count_info_unique_id = ?", new String[]{idTemp});
            if(cursorTemp.moveToNext()){
                do{
                    contentValues.clear();
                    contentValues.put("inventory_count_info_unique_id", cursorTemp.getString(cursorTemp.getColumnIndex("inventory_count_info_unique_id")));
                    contentValues.put("product_name", cursorTemp.getString(cursorTemp.getColumnIndex("product_name")));
                    contentValues.put("item_code", cursorTemp.getString(cursorTemp.getColumnIndex("item_code")));
                    contentValues.put("uom", cursorTemp.getString(cursorTemp.getColumnIndex("uom")));
                    contentValues.put("expiration_date", cursorTemp.getString(cursorTemp.getColumnIndex("expiration_date")));
                    contentValues.put("selected_date", cursorTemp.getString(cursorTemp.getColumnIndex("selected_date")));
                    contentValues.put("quantity", cursorTemp.getString(cursorTemp.getColumnIndex("quantity")));
                    contentValues.put("company_id", companyID);
                    contentValues.put("is_uploaded", 0);

                    String inventory_count_info_unique_id = cursorTemp.getString(cursorTemp.getColumnIndex("inventory_count_info_unique_id"));
                    String uom = cursorTemp.getString(cursorTemp.getColumnIndex("uom"));
                    String expiration_date = cursorTemp.getString(cursorTemp.getColumnIndex("expiration_date"));
                    String selected_date = cursorTemp.getString(cursorTemp.getColumnIndex("selected_date"));

                    // Existing rows are matched on count id, UOM, expiration date and selected
                    // date, the same four columns checkIfExist counts.
                    if(checkIfExist(inventory_count_info_unique_id, uom, expiration_date, selected_date)) {
                        mDb.update("product_date_expirations", contentValues, "inventory_count_info_unique_id = ? AND uom = ?  " +
                                "AND expiration_date = ?  AND selected_date = ?",
                                new String[]{inventory_count_info_unique_id, uom, expiration_date, selected_date});
                    }else{
                        mDb.insert("product_date_expirations", null, contentValues);
                    }
                }while(cursorTemp.moveToNext());
            }
            cursorTemp.close();

        }

        // Deletes the temp rows that carry a count id, the ones handled in the loop; rows without
        // one are left for transferProductExpirationDateInTempTableToActualTable.
        mDb.delete("product_date_expirations_temp","inventory_count_info_unique_id IS NOT NULL AND  inventory_count_info_unique_id != ''",null);
        // Official expiration rows whose quantity is 0 are removed after the merge.
        mDb.delete("product_date_expirations","quantity = 0",null);


    }

    /**
     * For each count id from getIdWithAdjustmentManufactured, copies the manufactured-date temp
     * rows to the after-adjustment table and the count's current official rows to the
     * before-adjustment table, both under pqmaUniqueId. The official product_date_manufactured
     * rows themselves are not changed here.
     */
    protected void transferAdjustmentForManufacture(String companyID, String pqmaUniqueId){

        List<String> idList = getIdWithAdjustmentManufactured();
        ContentValues contentValues = new ContentValues();

        for (String idTemp : idList){
            Cursor cursorTemp = mDb.rawQuery("SELECT * FROM product_date_manufactured_temp WHERE inventory_count_info_unique_id = ?", new String[]{idTemp});

            if(cursorTemp.moveToNext()){
                do{
                    contentValues.clear();
                    contentValues.put("ici_unique_id", cursorTemp.getString(cursorTemp.getColumnIndex("inventory_count_info_unique_id")));
                    contentValues.put("pqmai_unique_id", pqmaUniqueId);
                    contentValues.put("product_name", cursorTemp.getString(cursorTemp.getColumnIndex("product_name")));
                    contentValues.put("item_code", cursorTemp.getString(cursorTemp.getColumnIndex("item_code")));
                    contentValues.put("uom", cursorTemp.getString(cursorTemp.getColumnIndex("uom")));
                    contentValues.put("manufactured_date", cursorTemp.getString(cursorTemp.getColumnIndex("manufactured_date")));
                    contentValues.put("selected_date", cursorTemp.getString(cursorTemp.getColumnIndex("selected_date")));
                    contentValues.put("quantity", cursorTemp.getString(cursorTemp.getColumnIndex("quantity")));
                    contentValues.put("company_id", companyID);
                    contentValues.put("is_uploaded", 0);

                    mDb.insert("product_date_manufactured_after_adjustment", null, contentValues);
                }while(cursorTemp.moveToNext());
            }
            cursorTemp.close();

            Cursor cursor = mDb.rawQuery("SELECT * FROM product_date_manufactured WHERE inventory_count_info_unique_id = ?", new String[]{idTemp});

            if(cursor.moveToNext()){
                do{
                    contentValues.clear();
                    contentValues.put("ici_unique_id", cursor.getString(cursor.getColumnIndex("inventory_count_info_unique_id")));
                    contentValues.put("pqmai_unique_id", pqmaUniqueId);
                    contentValues.put("product_name", cursor.getString(cursor.getColumnIndex("product_name")));
                    contentValues.put("item_code", cursor.getString(cursor.getColumnIndex("item_code")));
                    contentValues.put("uom", cursor.getString(cursor.getColumnIndex("uom")));
                    contentValues.put("manufactured_date", cursor.getString(cursor.getColumnIndex("manufactured_date")));
                    contentValues.put("selected_date", cursor.getString(cursor.getColumnIndex("selected_date")));
                    contentValues.put("quantity", cursor.getString(cursor.getColumnIndex("quantity")));
                    contentValues.put("company_id", companyID);
                    contentValues.put("is_uploaded", 0);

                    mDb.insert("product_date_manufactured_before_adjustment", null, contentValues);
                }while(cursor.moveToNext());
            }
            cursor.close();

        }

        // whereArgs is null, so the ? stays unbound and SQLite reads it as NULL. The clause
        // becomes IS NOT NULL and removes every temp row tied to a count.
        mDb.delete("product_date_manufactured_temp","inventory_count_info_unique_id is not ?", null);

    }

    /**
     * Writes the header row for a quality-monitoring adjustment, linked to the corrected count
     * through ici_unique_id and marked not uploaded. Returns the row id, or -1 on failure.
     */
    protected long insertToPQMAdjusment(String userID, String inventory_count_info_unique_id, String unique_id, String account_name, String account_code, String branch_name, String branch_code, String user_name, String user_fname, String user_lname, String company_id, String date_created) {
        ContentValues cv = new ContentValues();
        cv.put("ici_unique_id",inventory_count_info_unique_id);
        cv.put("unique_id", unique_id);
        cv.put("account_code",account_code);
        cv.put("account_name",account_name);
        cv.put("branch_code",branch_code);
        cv.put("branch_name",branch_name);
        cv.put("user_name",user_name);
        cv.put("user_fname",user_fname);
        cv.put("user_lname",user_lname);
        cv.put("company_id",company_id);
        cv.put("date_created",date_created);
        cv.put("user_id",userID);
        cv.put("uploaded",0);

        return mDb.insert("product_quality_monitoring_adjustment_informations",null, cv);

    }

    List<String> getIdWithAdjustmentExpiry(){
        List<String> idList = new ArrayList<>();

        // One id is returned per adjusted count.
        String query = "SELECT inventory_count_info_unique_id FROM product_date_expirations_temp WHERE inventory_count_info_unique_id IS NOT NULL GROUP BY inventory_count_info_unique_id";

        Cursor cursor = mDb.rawQuery(query,null);

        if (cursor.moveToFirst())
        {
            do
            {
                idList.add(cursor.getString(0));
            }while(cursor.moveToNext());
        }
        cursor.close();

        return idList;
    }

    /**
     * Groups by selected_date, so it returns one count id per distinct date, which SQLite takes
     * from one row of each group.
     */
    List<String> getIdWithAdjustmentManufactured(){
        List<String> idList = new ArrayList<>();

        String query = "SELECT inventory_count_info_unique_id FROM product_date_manufactured_temp WHERE inventory_count_info_unique_id IS NOT NULL GROUP BY selected_date";

        Cursor cursor = mDb.rawQuery(query,null);

        if (cursor.moveToFirst())
        {
            do
            {
                idList.add(cursor.getString(0));
            }while(cursor.moveToNext());
        }
        cursor.close();

        return idList;
    }

    /**
     * Like the nine-argument insert, but also writes location, prices and the count id, without
     * product status or suggested order and without pruning. Parameters 7 to 11 are date,
     * location, both prices and the count id.
     */
    protected void insert(
            String inventory_count_info_unique_id,
            String productName,
            String productItemCode,
            String uom,
            double invBeginning,
            double transferIn,
            double transferOut,
            int stockWeight,
            int stockAvailability,
            String selectedDate,
            String invLocation,
            double price_with_tax,
            double price_without_tax) throws SQLException
    {
        String isProductBeingUsedQuery = "SELECT stock_availability FROM inventory_count_items_temp WHERE product_item_code = ?2 AND stock_availability NOT NULL AND stock_availability > 0 LIMIT 1";
        String isProductBeingUsedQuery2 = "SELECT stock_weight FROM inventory_count_items_temp WHERE product_item_code = ?2 AND stock_weight NOT NULL AND stock_weight > 0 LIMIT 1";
        boolean doProductExist = doProductExist(productItemCode,selectedDate);
        String queryString = new StringBuilder()
                .append(" INSERT INTO inventory_count_items_temp(")
                .append("product_name,")
                .append("product_item_code,")
                .append("uom,beginning_inventory,")
                .append("transfer_in,")
                .append("transfer_out,")
                .append("stock_availability,")
                .append("stock_weight,")
                .append("selected_date,")
                .append("inventory_location,")
                .append("price_with_tax,")
                .append("price_without_tax,")
                .append("inventory_count_info_unique_id ")
                .append(") ")
                .append(" VALUES (?,?,?,?,?,?,")
                .append("(").append(!doProductExist || stockAvailability != STOCK_AVAILABILITY_NO_INPUT_INT ? stockAvailability : isProductBeingUsedQuery).append("),")
                .append("(").append(!doProductExist || stockWeight != STOCK_WEIGHT_NO_INPUT_INT ? stockWeight : isProductBeingUsedQuery2).append("),")
                .append("?, ?, ?,")
                .append("?, ?)")
                .toString();


        SQLiteStatement stmtInsert = mDb.compileStatement(queryString);

        stmtInsert.bindString(1, productName);
        stmtInsert.bindString(2, productItemCode);
        stmtInsert.bindString(3, uom);
        stmtInsert.bindDouble(4, invBeginning);
        stmtInsert.bindDouble(5, transferIn);
        stmtInsert.bindDouble(6, transferOut);
        stmtInsert.bindString(7, selectedDate);
        stmtInsert.bindString(8, invLocation);
        stmtInsert.bindDouble(9, price_with_tax);
        stmtInsert.bindDouble(10, price_without_tax);
        stmtInsert.bindString(11, inventory_count_info_unique_id);
        stmtInsert.executeInsert();
        stmtInsert.clearBindings();
    }

    /**
     * Sets one int column on the code's rows for that date and count id, across all UOMs and
     * locations, then prunes empty rows of the given UOM and date.
     */
    protected void updateStockWieght(String inventory_count_info_unique_id, String columnName, int value, String productItemCode, String selectedDate, String uom) throws SQLException, Exception {
        ContentValues updateValue = new ContentValues();
        updateValue.put(columnName, value);
        mDb.update("inventory_count_items_temp", updateValue, "product_item_code = ? AND selected_date = ? AND inventory_count_info_unique_id = ? ", new String[]{productItemCode, selectedDate, inventory_count_info_unique_id});
        checkAndDelete(productItemCode,uom,selectedDate);
    }

    /**
     * True when product_date_expirations has a row with this count id, UOM, expiration date and
     * selected date. Any exception is printed and reported as false, which
     * transferAdjustmentForExpiry treats as a new row to insert. The finally block closes the
     * cursor on every path.
     */
    public Boolean checkIfExist(String inventory_count_info_unique_id, String uom, String expiration_date, String selected_date) {

        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery("SELECT COUNT(*) FROM " +
                    "product_date_expirations WHERE inventory_count_info_unique_id = ? AND uom = ? AND expiration_date = ? AND selected_date = ?", new String[]{inventory_count_info_unique_id, uom, expiration_date, selected_date});

            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0) > 0;
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }
}

/*
 * Reads and writes a scratch table of order lines (booking_account_order_items_temp), keyed by
 * item code and unit, that holds ordered quantity, trade inventory, stock availability and stock
 * weight for the order being entered. Callers insert or update lines one input at a time, then
 * copy the qualifying lines into booking_account_order_items under a system id and record the
 * order header in booking_account_order_informations. The print methods read the same lines,
 * joined with order protection and product data, and build plain text, HTML or table views plus
 * totals and counters in a result map. Each print method reloads the printer settings into shared
 * fields and sets the static line width before any padding is computed. Count and paged-list
 * queries drive the filter tabs, and smaller helpers handle reorder, image names and per-account
 * checks.
 */
package com.renbedor.android.baof;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renbedor.android.R;
import com.renbedor.android.baof.model.OrderBreakdownItem;
import com.renbedor.android.baof.model.OrderItemsModel;
import com.renbedor.android.deals.DealsProduct;
import com.renbedor.android.deals_mixed.DealsMixedProduct;
import com.renbedor.android.discounts.AppliedProductDiscount;
import com.renbedor.android.discounts.DiscountProduct;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.mixed_discounts.MixedDiscount;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.UomUtils;
import com.renbedor.android.vaof.VaofConstants;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;

/**
 * One instance wraps one database handle and context. The settings fields below are overwritten by
 * each print call, so they only hold the values read by the most recent call.
 */
public class BookingDbModelOfItemTemp {
    /**
     * Every query and write in this class goes through this handle, whichever constructor supplied
     * it.
     */
    public SQLiteDatabase mDb;
    private Context mContext;
    private Cursor mCursor;
    /**
     * Character width of one plain-text receipt line, set to 32 or 40 by the print methods and
     * read by the padding arithmetic. It is static, so the value written by the last print call on
     * any instance applies to all instances.
     */
    private static int LINE_LENGTH = 40;
    /**
     * Reloaded from the preferences file at the start of each print method; they carry no state
     * between calls.
     */
    SharedPreferences preferences;
    String selectedPrinter,printerSetting,printerPreviewSortSetting;

    public static final int NOT_UPLOADED_STAT = 0;
    public static final int UPLOADED_STAT = 1;
    public static final int NOT_CANCELLED_STAT = 0;
    public static final int CANCELLED_STAT = 1;

    /**
     * Trade inventory codes. A stored -1 means nothing was entered, so queries treat
     * trade_inventory >= 0 as "has input" and a real entered zero still counts.
     */
    public static final int TRADE_INVENTORY_NO_INPUT = -1;
    public static final int TRADE_INVENTORY_EQUAL_0 = 0;
    public static final int TRADE_INVENTORY_GREATER_0 = 1;

    /**
     * Stock availability codes with their display labels; queries treat any value of 1 or more as
     * an entered availability.
     */
    public static final int STOCK_AVAILABILITY_NO_INPUT_INT = 0;
    public static final String STOCK_AVAILABILITY_NO_INPUT_STR = "";

    public static final int STOCK_AVAILABILITY_NO_STOCK_INT = 1;
    public static final String STOCK_AVAILABILITY_NO_STOCK_STR = "No Stock";

    public static final int STOCK_AVAILABILITY_WITH_STOCK_INT = 2;
    public static final String STOCK_AVAILABILITY_WITH_STOCK_STR = "With Stock";

    /**
     * Stock weight codes 0 to 3 with their labels; the stock weight count and list queries filter
     * on codes 1, 2 and 3.
     */
    public static final int STOCK_WEIGHT_NO_INPUT_INT = 0;
    public static final String STOCK_WEIGHT_NO_INPUT_STR = "";
    public static final int STOCK_WEIGHT_LOW_STOCK_INT = 1;
    public static final String STOCK_WEIGHT_LOW_STOCK_STR = "Low";
    public static final int STOCK_WEIGHT_MEDIUM_STOCK_INT = 2;
    public static final String STOCK_WEIGHT_MEDIUM_STOCK_STR = "Medium";
    public static final int STOCK_WEIGHT_HIGH_STOCK_INT = 3;
    public static final String STOCK_WEIGHT_HIGH_STOCK_STR = "High";

    /**
     * Two fixed decimals with grouping, so 1234.5 becomes "1,234.50"; used by
     * getProductToBePrintV5.
     */
    public static final NumberFormat priceFormat = new DecimalFormat("#,##0.00");

    /**
     * Set from the argument of getProductToBePrint and getProductToBePrintBso, and read by their
     * discount loops on the same call.
     */
    List<AppliedProductDiscount> mAppliedProductDiscount;

    /**
     * Keys of the map returned by getGrandTotal and also the SQL column aliases read back from the
     * cursor.
     */
    static final String GRAND_TOTAL_WITHOUT_TAX = "grand_total_without_tax";
    static final String GRAND_TOTAL_WITH_TAX = "grand_total_with_tax";
    static final String VAT = "vat";

    /**
     * Uses the shared RenbedorDatabase instance's writable connection.
     */
    public BookingDbModelOfItemTemp (Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    /**
     * Uses a connection the caller already holds, for example one with a transaction open, instead
     * of the shared writable one.
     */
    public BookingDbModelOfItemTemp (Context context, SQLiteDatabase db) {
        mContext = context;
        mDb = db;
    }

    /**
     * Adds one order line for an item and unit. Trade inventory is written as the -1 no-input code
     * so the line does not count as an inventory entry. Stock availability and stock weight are
     * not set and keep the column defaults. Callers check doProductExist first and use updateOrder
     * for an existing line.
     */
    protected int insertOrder(int productId, String productName, String itemCode,
                              String unit, double NoOfOrder, double productPriceWithTax,
                              double productPriceWithoutTax, double totalWithTax,
                              double totalWithoutTax, int productGroupOnlineId, String datetime,
                              String companyCode, double conversion, String baofPoNo)
    {
        ContentValues values = new ContentValues();
        values.put("product_id",productId);
        values.put("product_name",productName);
        values.put("item_code",itemCode);
        values.put("unit",unit);
        values.put("no_of_order",NoOfOrder);
        values.put("price_w_tax",productPriceWithTax);
        values.put("price_w_out_tax",productPriceWithoutTax);
        values.put("total_w_tax",totalWithTax);
        values.put("total_w_out_tax",totalWithoutTax);
        values.put("trade_inventory", TRADE_INVENTORY_NO_INPUT);
        values.put("product_group_online_id", productGroupOnlineId);
        values.put("inserted_datetime",datetime);
        values.put("company_code", companyCode);
        values.put("conversion_value", conversion);
        values.put("promo_authorization_number", baofPoNo);

        // insertOrThrow raises SQLException on a constraint failure instead of returning -1; the
        // long row id is narrowed to int.
        return  (int)mDb.insertOrThrow("booking_account_order_items_temp", null, values);
    }

    /**
     * Rewrites quantity, totals and conversion on every line with this item and unit and returns
     * how many rows changed. Zero means no such line exists. inserted_datetime is refreshed, which
     * moves the line in print output sorted by insertion time.
     */
    protected int updateOrder(String itemCode, String unit, double NoOfOrder,
                              double totalWithTax, double totalWithoutTax, double conversion)
    {
        ContentValues values = new ContentValues();
        values.put("no_of_order",NoOfOrder);
        values.put("total_w_tax",totalWithTax);
        values.put("total_w_out_tax",totalWithoutTax);
        values.put("inserted_datetime", DateTimeUtils.getDateTime());
        values.put("conversion_value", conversion);

        String where= "item_code = ? AND unit = ?";
        String[] whereArgs={itemCode,unit};

        return mDb.update("booking_account_order_items_temp",values,where, whereArgs);
    }

    /**
     * COUNT(*) always yields exactly one row, so reading the first row is safe even when nothing
     * matches. Returns true for one or more lines of this item and unit.
     */
    protected boolean doProductExist(String itemCode, String unit) throws Exception {
        String query = "SELECT COUNT(*) FROM booking_account_order_items_temp WHERE item_code = ? AND unit = ?";

        Cursor cursor = mDb.rawQuery(query,new String[]{itemCode,unit});
        cursor.moveToFirst();
        int productCount = cursor.getInt(0);
        cursor.close();

        return productCount>0;
    }

    /**
     * Same check as the item-and-unit overload, but any unit of the item counts.
     */
    protected boolean doProductExist(String itemCode) throws Exception {
        String query = "SELECT COUNT(*) FROM booking_account_order_items_temp WHERE item_code = ?";

        Cursor cursor = mDb.rawQuery(query,new String[]{itemCode});
        cursor.moveToFirst();
        int productCount = cursor.getInt(0);
        cursor.close();

        return productCount>0;
    }

    protected HashMap<String,Double> getGrandTotal() {
        HashMap<String,Double> arrayList = new HashMap<>();
        String query = "SELECT SUM(price_w_tax * no_of_order) as "+GRAND_TOTAL_WITH_TAX+
                        ",  SUM(price_w_out_tax * no_of_order) as "+GRAND_TOTAL_WITHOUT_TAX+
                       " FROM booking_account_order_items_temp WHERE no_of_order > 0 AND no_of_order NOT NULL ";


        Cursor c = mDb.rawQuery(query,null);

        // An aggregate without GROUP BY returns exactly one row, so this loop body runs once.
        if (c.moveToFirst()) {
            do {
                arrayList.put(GRAND_TOTAL_WITH_TAX, c.getDouble(c.getColumnIndex(GRAND_TOTAL_WITH_TAX)));
                arrayList.put(VAT, c.getDouble(c.getColumnIndex(GRAND_TOTAL_WITH_TAX))-
                                   c.getDouble(c.getColumnIndex(GRAND_TOTAL_WITHOUT_TAX)));
            } while(c.moveToNext());
        }
        c.close();

        return arrayList;
    }

    /**
     * Adds a line that only carries a trade inventory count; quantity and totals are not set, so
     * the line adds nothing to getGrandTotal. It throws on a constraint failure like insertOrder.
     */
    protected int insertTradeInventory(int productId, String productName, String itemCode,
                                String unit, double tradeInventory, double productPriceWithTax,
                                double productPriceWithoutTax, int productGroupOnlineId, String dateTime,
                                String companyCode, double conversion, String baofPoNo)
    {
        ContentValues values = new ContentValues();
        values.put("product_id", productId);
        values.put("product_name", productName);
        values.put("item_code", itemCode);
        values.put("unit", unit);
        values.put("trade_inventory", tradeInventory);
        values.put("price_w_tax", productPriceWithTax);
        values.put("price_w_out_tax", productPriceWithoutTax);
        values.put("product_group_online_id", productGroupOnlineId);
        values.put("inserted_datetime", dateTime);
        values.put("company_code", companyCode);
        values.put("conversion_value", conversion);
        values.put("promo_authorization_number", baofPoNo);

        return (int) mDb.insertOrThrow("booking_account_order_items_temp", null, values);
    }

    /**
     * Changes only the inventory of the matching item and unit; quantity and totals are left as
     * they are.
     */
    protected int updateTradeInventory(String itemCode, String unit, double tradeInventory) {
        ContentValues values = new ContentValues();
        values.put("trade_inventory", tradeInventory);

        String where = "item_code = ? AND unit = ?";
        String[] whereArgs = {itemCode, unit};

        return mDb.update("booking_account_order_items_temp", values, where, whereArgs);
    }

    /**
     * Adds a line carrying only a stock availability code. insert() returns -1 on failure instead
     * of throwing, and that value is narrowed to int like a row id.
     */
    protected int insertStockAvailability(int productId, String productName, String itemCode,
                                          String unit, int stockAvailability,
                                          double productPriceWithTax, double productPriceWithoutTax,
                                          int productGroupOnlineId, String datetime, String companyCode, double conversion) {
        ContentValues values = new ContentValues();
        values.put("product_id", productId);
        values.put("product_name", productName);
        values.put("stock_availability", stockAvailability);
        values.put("item_code", itemCode);
        values.put("unit", unit);
        values.put("price_w_tax", productPriceWithTax);
        values.put("price_w_out_tax", productPriceWithoutTax);
        values.put("product_group_online_id", productGroupOnlineId);
        values.put("inserted_datetime", datetime);
        values.put("company_code", companyCode);
        values.put("conversion_value", conversion);

        return (int) mDb.insert("booking_account_order_items_temp", null, values);
    }

    /**
     * Matches on item code alone, so every unit line of the item gets the same availability code.
     */
    protected int updateStockAvailability(String itemCode, int stockAvailability) {
        ContentValues values = new ContentValues();
        values.put("stock_availability", stockAvailability);

        String where = "item_code = ?";
        String[]whereArgs = {itemCode};

        return mDb.update("booking_account_order_items_temp", values, where, whereArgs);
    }

    /**
     * Returns the highest trade inventory among the item's lines, because the rows are sorted
     * descending and the first is read. At least one line for the item must exist, since the first
     * row is read without a check. getInt truncates, so 2.5 is returned as 2.
     */
    protected int stockAvailabilityChecker(String id) {
        String query = "SELECT trade_inventory FROM booking_account_order_items_temp WHERE item_code =?  ORDER BY trade_inventory DESC ";
        int result;

        Cursor cursor = mDb.rawQuery(query, new String[]{id});
        cursor.moveToFirst();
        result = cursor.getInt(cursor.getColumnIndex("trade_inventory"));
        cursor.close();

        return result;
    }

    /**
     * Adds a line carrying only a stock weight code; no product name is stored, so print output
     * that reads product_name gets none for such a line.
     */
    protected int insertStockWeight(int productId, String itemCode, String unit,
                                          int stockWeight, double productPriceWithTax,
                                          double productPriceWithoutTax, int productGroupOnlineId,
                                          String datetime, String companyCode, double conversion) {
        ContentValues values = new ContentValues();
        values.put("product_id", productId);
        values.put("stock_weight", stockWeight);
        values.put("item_code", itemCode);
        values.put("unit", unit);
        values.put("price_w_tax", productPriceWithTax);
        values.put("price_w_out_tax", productPriceWithoutTax);
        values.put("product_group_online_id", productGroupOnlineId);
        values.put("inserted_datetime", datetime);
        values.put("company_code", companyCode);
        values.put("conversion_value", conversion);

        return (int) mDb.insert("booking_account_order_items_temp", null, values);
    }

    protected int updateStockWeight(String itemCode, int stockWeight) {
        ContentValues values = new ContentValues();
        // The stock weight code is applied to all unit rows of the item.
        values.put("stock_weight", stockWeight);

        String where = "item_code = ?";
        String[]whereArgs = {itemCode};

        return mDb.update("booking_account_order_items_temp", values, where, whereArgs);
    }

    /**
     * Applies the number to every unit line of the item and returns how many rows changed.
     */
    protected int savePromoAuthorizationNumber(String itemCode, String baofNumber) {
        ContentValues values = new ContentValues();
        values.put("promo_authorization_number", baofNumber);

        String where = "item_code = ?";
        String[] whereArgs = {itemCode};

        return mDb.update("booking_account_order_items_temp", values, where, whereArgs);
    }

    /**
     * Copies every temp line that has an order, an entered trade inventory or a stock availability
     * code into booking_account_order_items under the given ids. It throws RuntimeException if
     * nothing is copied or any step fails.
     */
    protected void transferDataToBookingAccountOrderItems (String system_id, String company_id) {
        // Existing rows for this system id are deleted first, so saving the same order again
        // replaces its lines. No transaction is opened here, so a failure after the delete leaves
        // the old lines removed unless the caller rolls back its own transaction.
        try {
            // will delete the existing record with the same system_id of insert into booking account order items
            mDb.delete("booking_account_order_items",
                    "system_id= " + DatabaseUtils.sqlEscapeString(String.valueOf(system_id)), null);
            // Company and system ids are written as escaped SQL literals because INSERT ... SELECT
            // needs them as constant columns. String.valueOf turns a null id into the text 'null'.
            // Temp columns are renamed on the way: price_w_tax becomes w_tax and total_w_tax
            // becomes sub_w_tax.
            String query = "INSERT OR REPLACE INTO booking_account_order_items" +
                    "(product_id,product_name,item_code,unit,no_of_order,w_tax,w_out_tax,trade_inventory " +
                    ",stock_availability ,stock_weight ,sub_w_tax,sub_w_out_tax,inserted_datetime" +
                    ",company_id,system_id,product_group_online_id,product_note,conversion_value,promo_authorization_number)" +
                    " SELECT product_id,product_name,item_code,unit,no_of_order,price_w_tax,price_w_out_tax," +
                    "trade_inventory ,stock_availability ,stock_weight ,total_w_tax,total_w_out_tax," +
                    "inserted_datetime," + DatabaseUtils.sqlEscapeString(String.valueOf(company_id)) + "," +
                    DatabaseUtils.sqlEscapeString(String.valueOf(system_id)) + "," +
                    " product_group_online_id, product_note,conversion_value,promo_authorization_number " +
                    "FROM booking_account_order_items_temp WHERE no_of_order > 0 " +
                    "OR trade_inventory >= 0 OR stock_availability > 0";

            mDb.execSQL(query);

            // changes() reports the rows written by the INSERT just run on this connection. Zero
            // means no temp line passed the filter, and that is raised as an error.
            if (DatabaseUtils.longForQuery(mDb,
                    "SELECT changes()", null) == 0) {
                throw new RuntimeException("No booking items were inserted.");
            }
        } catch (Exception e) {
            // The "no items" exception thrown above is also caught here and wrapped again with
            // this message.
            throw new RuntimeException("Failed to save booking items. ", e);
        }

    }

    /**
     * Writes one log row per temp line with visit, system id, account, branch, item, quantity,
     * conversion and unit. Every temp line is copied, including inventory-only lines with no
     * quantity.
     */
    protected void bookingItemTempToBookingItemLogs (String visitId, String systemId, Visit visit) {
        String query = "SELECT * FROM booking_account_order_items_temp";
        Cursor c = mDb.rawQuery(query,null);
        while (c.moveToNext()) {
            ContentValues cv = new ContentValues();
            cv.put("visit_id", visitId);
            cv.put("system_id", systemId);
            cv.put("account_code", visit.getAccountCode());
            cv.put("branch_code", visit.getBranchCode());
            cv.put("item_code", c.getString(c.getColumnIndex("item_code")));
            cv.put("no_of_order", c.getString(c.getColumnIndex("no_of_order")));
            cv.put("conversion_value", c.getString(c.getColumnIndex("conversion_value")));
            cv.put("uom", c.getString(c.getColumnIndex("unit")));
            mDb.insert("booking_item_logs", null, cv);
            cv.clear();
        }
        c.close();
    }

    /**
     * Builds the item section for a text receipt or an HTML preview and returns it with the row
     * count, distinct product count and totals. Discount lines for an item are emitted when the
     * item code changes from one row to the next. The last item's discounts are added after the
     * loop.
     */
    protected HashMap<String, Object> getProductToBePrintV2(int type, boolean isTxtFile, List<AppliedProductDiscount> mAppliedProductDiscount2, Visit visit) {
        preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        printerSetting = preferences.getString("printer_hide_settings","Default");
        selectedPrinter = preferences.getString("printer_settings","Default");
        String sortColumn = "product_name";
        String temp = "";
        String sortP6 = "";

        printerPreviewSortSetting = preferences.getString(
                "printer_preview_sort_setting", "Sort by Product Name");

        // The text receipt starts with a fixed header; the HTML preview has none.
        if (isTxtFile) {
            temp = "ITEMS:\r\n";
        }

        // Only the product-name setting sorts by name. Every other value, including the P6 one,
        // sets inserted_datetime here, and the P6 case then orders by p6_sales instead.
        if (printerPreviewSortSetting.equals("Sort by Product Name")) {
            sortColumn = "product_name";
        } else {
            sortColumn = "inserted_datetime";
        }
        // Adds the p6_sales scalar column so the ORDER BY below can sort by it.
        if (printerPreviewSortSetting.equals("Sort by P6")) {
            sortP6 = ", "+p6Sales(visit);
        }
        // The LEFT JOIN keeps lines with no order protection entry, and a non-null product_code
        // marks a protected line. Only lines with an order, an entered trade inventory or an
        // availability code are returned.
        String query = "SELECT booking_account_order_items_temp.*, booking_order_protection_items_temp.product_code" + sortP6 +
                " FROM booking_account_order_items_temp LEFT JOIN booking_order_protection_items_temp ON " +
                "(booking_order_protection_items_temp.product_code = booking_account_order_items_temp.item_code AND " +
                "booking_order_protection_items_temp.product_uom = booking_account_order_items_temp.unit)" +
                " WHERE booking_account_order_items_temp.no_of_order> 0 OR booking_account_order_items_temp.trade_inventory>= 0 OR" +
                " booking_account_order_items_temp.stock_availability>= 1 ORDER BY "+
                (printerPreviewSortSetting.equals("Sort by P6") ? "p6_sales DESC": sortColumn);
        HashMap<String, Object> mainArrayHashMap = new HashMap<>();

        Cursor cursor;
                cursor = mDb.rawQuery(query, null);

        Set<String> productSets = new HashSet<>();

        // The width decides the padding of every text line below: 32 characters for the printer
        // value compared here, 40 for any other.
        if (selectedPrinter.equals("W5920")) {
            LINE_LENGTH = 32;
        } else {
            LINE_LENGTH = 40;
        }

        // Column names used to read the cursor below.
        String key = "item_code";
        String itemName = "product_name";
        String itemUOM = "unit";
        String itemQty = "no_of_order";
        String itemInvent = "trade_inventory";
        String itemPriceTax = "price_w_tax";
        String itemPriceNoTax = "price_w_out_tax";
        String orderProtectionCode = "product_code";
        String bISI = "stock_availability";

        double grandTotalPhp = 0.0;
        double grandTotalPhpNoTax = 0.0;
        if (cursor.moveToFirst()) {

            // Seeding with the first row's code keeps the first row from triggering a discount
            // block for a previous item. The grouping needs rows of one item to be next to each
            // other in the chosen order; when rows of different items alternate, each change of
            // code starts a new group.
            String prevItemCode = cursor.getString(cursor.getColumnIndex(key));
            do {
                String temPItemCode = cursor.getString(cursor.getColumnIndex(key));
                if (!prevItemCode.equalsIgnoreCase(temPItemCode)) {
                    double sumDiscount = 0.0;
                    AppliedProductDiscount product;
                    // Collects the discounts of the item just finished; only entries with a
                    // positive subtotal discount are listed and added to the sum.
                    for (int counter = 0; counter < mAppliedProductDiscount2.size(); counter++) {
                        product = mAppliedProductDiscount2.get(counter);
                        if (product.getProductCode().equals(prevItemCode) &&
                                product.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0) {
                            if (isTxtFile) {
                                if (!product.mDiscount.amountBased) {
                                    // Pads so the value ends at the line width, counting the tab
                                    // as one character. With width 40 and value "10.0", the label
                                    // takes 20 characters, so 40 - 20 - 4 = 16 spaces and the line
                                    // is 40 characters long.
                                    temp += "\tDiscount Percent : "+
                                            space(LINE_LENGTH-20-String.valueOf(product.mDiscount.value).length())
                                            + product.mDiscount.value + "%\n";

                                } else if (product.mDiscount.amountBased) {
                                    temp += "\tDiscount value : "+
                                            space(LINE_LENGTH-17-String.valueOf(product.mDiscount.value).length())
                                            + VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.mDiscount.value) + "\n";
                                }

                            } else {
                                if (!product.mDiscount.amountBased) {
                                    temp += "\tDiscount Percent : " + product.mDiscount.value + "%<br/>";

                                } else if (product.mDiscount.amountBased) {
                                    temp += "\tDiscount value : "
                                            + VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.mDiscount.value) + "<br/>";
                                }

                            }

                            // The sum of subtotal discounts gives the one Discount line printed
                            // for the item after its per-discount lines.
                            sumDiscount += product.mDiscount.subTotalDiscount.doubleValue();
                        }
                    }
                    if (sumDiscount > 0) {
                        if (isTxtFile) {
                            // Right-aligns the sum: "Discount : " is 11 characters, so a formatted
                            // sum of 8 characters gets 40 - 11 - 8 = 21 spaces at width 40.
                            temp += "Discount : "+
                                    space(LINE_LENGTH-11-
                                            BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(sumDiscount).length())
                                    + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(sumDiscount) + "\n";
                        } else {
                            temp += "\tDiscount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(sumDiscount) + "\n";
                        }
                    }

                    prevItemCode = temPItemCode;
                }

                String temPItemName = cursor.getString(cursor.getColumnIndex(itemName));
                String temPItemUOM = cursor.getString(cursor.getColumnIndex(itemUOM));
                double temPItemQty = cursor.getDouble(cursor.getColumnIndex(itemQty));
                // A NULL trade inventory is read as the -1 no-input code, so the ">= 0" checks
                // below treat it as nothing entered.
                double temPItemInvent = TRADE_INVENTORY_NO_INPUT;
                if (!cursor.isNull(cursor.getColumnIndex(itemInvent))) {
                    temPItemInvent = cursor.getDouble(cursor.getColumnIndex(itemInvent));
                }
                double temPItemPriceTax = cursor.getDouble(cursor.getColumnIndex(itemPriceTax));
                // Line amounts come from quantity times unit price, not from the stored total
                // columns.
                double temPPrice = temPItemQty * temPItemPriceTax;
                double temPitemPriceNoTax = cursor.getDouble(cursor.getColumnIndex(itemPriceNoTax));
                temPitemPriceNoTax *= temPItemQty;
                boolean orderProtection = !cursor.isNull(cursor.getColumnIndex(orderProtectionCode));
                // When type is 1 every line is flagged as protected; otherwise a line is flagged
                // only when the join found a protection entry. The condition below reduces to
                // orderProtection || showOrderProtection.
                boolean showOrderProtection = type == 1;
                // Holds distinct item codes, so number_of_products counts items while
                // number_of_item counts item-and-unit lines.
                productSets.add(temPItemCode);
                int bISItock = cursor.getInt(cursor.getColumnIndex(bISI));
                String orderProtectionFlag = "No";
                if ((orderProtection && !showOrderProtection) || (showOrderProtection)) {
                    orderProtectionFlag = "Yes";
                }

                // Inventory-only lines have zero quantity and add nothing to the totals.
                grandTotalPhp += temPPrice;
                grandTotalPhpNoTax += temPitemPriceNoTax;
                double total = temPPrice;

                if (isTxtFile) {
                    if(temPItemQty > 0) {
                        // %s prints the quantity with Double.toString, so 2 becomes "2.0".
                        // Quantity 2, unit PC and short name ABC give "2.0 PC - ABC", and the
                        // price follows with an "@" prefix.
                        String strTemp = String.format("%s %s - %s", temPItemQty, temPItemUOM, getShortName(temPItemCode));
                        String strTemp2 = "@" + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(temPItemPriceTax);
                        // On the 32-character width, when text and price together would reach the
                        // width, the price moves to its own right-aligned line. Otherwise the
                        // price is padded onto the same line. space() returns nothing for a
                        // negative count, so text that is too long is simply run together.
                        if (LINE_LENGTH == 32) {
                            if (strTemp.length() + strTemp2.length() >= 32) {
                                temp += strTemp;
                                temp += "\r\n";
                                temp += space(LINE_LENGTH-strTemp2.length());
                                temp += strTemp2;
                                temp += "\r\n";
                            }else{
                                temp += strTemp;
                                temp += space(LINE_LENGTH-strTemp.length()-strTemp2.length());
                                temp += strTemp2;
                                temp += "\r\n";
                            }
                        }else{
                            temp += strTemp;
                            temp += space(LINE_LENGTH-strTemp.length()-strTemp2.length());
                            temp += strTemp2;
                            temp += "\r\n";
                        }
                        String strTemp3 = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(total);
                        // The line amount is right-aligned on its own line.
                        temp += space(LINE_LENGTH - strTemp3.length()) + strTemp3 + "\r\n";
                        // add a line of Discount per product
                        if (!prevItemCode.equalsIgnoreCase(temPItemCode)) {
                            double sumDiscount = 0.0;
                            AppliedProductDiscount product;
                            for (int counter = 0; counter < mAppliedProductDiscount2.size(); counter++) {
                                product = mAppliedProductDiscount2.get(counter);
                                if (product.getProductCode().equals(prevItemCode) &&
                                        product.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0) {
                                    if (!product.mDiscount.amountBased) {
                                        temp += "\tDiscount Percent : "+
                                                space(LINE_LENGTH-20-String.valueOf(product.mDiscount.value).length())
                                                + product.mDiscount.value + "%\n";
                                    } else if (product.mDiscount.amountBased) {
                                        temp += "\tDiscount value : "+
                                                space(LINE_LENGTH-17-String.valueOf(product.mDiscount.value).length())
                                                + VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.mDiscount.value) + "\n";
                                    }
                                    sumDiscount += product.mDiscount.subTotalDiscount.doubleValue();
                                }
                            }
                            if (sumDiscount > 0) {
                                temp += "Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(sumDiscount) + "\n";
                            }
                            prevItemCode = temPItemCode;
                        }
                    }

                } else {
                    // Placing HTML text formatting below
                    String itemName2 = String.format("#%06X", 0xFF0000);
                    // Each color is formatted as a "#" plus six uppercase hex digits string for
                    // the HTML font tags.
                    String itemUom = String.format("#%06X", 0x00CD00);
                    String itemCode2 = String.format("#%06X", 0x0000FF);

                    // With the "Default" hide setting every returned line shows its code and name,
                    // including inventory-only lines. Any other value shows them only for lines
                    // with a quantity.
                    if(printerSetting.equals("Default")){
                        temp += "<br/><font color = '" + itemCode2 + "'>" + temPItemCode + "</font><br/>\r\n";
                        temp += "<font color = '" + itemName2 + "'>" + temPItemName + "</font><br/>\r\n";
                    }else{
                        if(temPItemQty>0){
                            temp += "<br/><font color = '" + itemCode2 + "'>" + temPItemCode + "</font><br/>\r\n";
                            temp += "<font color = '" + itemName2 + "'>" + temPItemName + "</font><br/>\r\n";
                        }
                    }

                    // Only ordered lines get the ORDER block, as quantity × unit price = amount,
                    // plus the protection flag when it is Yes.
                    if (temPItemQty > 0) {
                        temp += "<font color = '" + itemUom + "'>\tORDER</font><br/>";
                        temp += "\t" + BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(temPItemQty) + " " + temPItemUOM + " * " +
                                BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(temPItemPriceTax) + " = "
                                + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(total) + "<br/>";
                        if (orderProtectionFlag.equalsIgnoreCase("Yes")){
                            temp += "\r\n\tOrder Protection : "+orderProtectionFlag;
                        }
                        temp += "\r\n\r\n<br/>";
                    }

                    // The inventory block appears only under the "Default" hide setting and when
                    // the line has entered inventory or an availability code. It reads "With
                    // Stock" when availability is 2 or inventory is above 0, so an inventory of 3
                    // with availability 1 still shows With Stock. An inventory of 0 with
                    // availability 1 shows No Stock.
                    if ((temPItemInvent >= TRADE_INVENTORY_EQUAL_0 || bISItock >= STOCK_AVAILABILITY_NO_STOCK_INT)
                            && printerSetting.equals("Default")) {
                        temp += "<font color = '" + itemUom + "'>\tTRADE INVENTORY</font><br/>\t";
                        if (temPItemInvent >= TRADE_INVENTORY_EQUAL_0) {
                            temp += BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(temPItemInvent) + " " + temPItemUOM + " - ";
                        }
                        temp += (bISItock == STOCK_AVAILABILITY_WITH_STOCK_INT || temPItemInvent > 0 ? "With Stock" : "No Stock") + "\r\n\r\n<br/>";
                    }

                }

            } while (cursor.moveToNext());

            // The loop only emits discounts when the code changes, so the last item's discounts
            // are written here from prevItemCode.
            double amt = 0.0;
            AppliedProductDiscount product;
            for (int counter = 0; counter < mAppliedProductDiscount2.size(); counter++) {
                product = mAppliedProductDiscount2.get(counter);
                if (product.getProductCode().equals(prevItemCode) &&
                        product.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0) {
                    if (isTxtFile) {
                        if (!product.mDiscount.amountBased) {
                            temp += " Discount Percent : "
                            +space(LINE_LENGTH-21-String.valueOf(product.mDiscount.value).length())
                            + product.mDiscount.value + "%\n";
                        } else if (product.mDiscount.amountBased) {
                            temp += " Discount value : "+ space(LINE_LENGTH-18-
                                    BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format
                                    (product.mDiscount.value).length())
                                    + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format
                                    (product.mDiscount.value) + "\n";
                        }

                    }else {
                        if (!product.mDiscount.amountBased) {
                            temp += "\tDiscount Percent : " + product.mDiscount.value + "%<br/>";

                        } else if (product.mDiscount.amountBased) {
                            temp += "\tDiscount value : " + VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.mDiscount.value) + "<br/>";
                        }
                    }
                    amt += product.mDiscount.subTotalDiscount.doubleValue();
                }
            }
            if (amt > 0) {
                if (isTxtFile) {
                    temp += " Discount : "
                            + space(LINE_LENGTH-12-
                                    BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(amt).length())
                            + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(amt) + "\n";
                } else {
                    temp+= "\tDiscount : "
                            + space(LINE_LENGTH-12-
                            BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(amt).length())
                            + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(amt) + "\n";
                }
            }
        }

        // Counts every returned line, including inventory-only ones.
        int itemCount = cursor.getCount();
        cursor.close();
        Log.e("Product sets", productSets.toString());
        // The text is stored under product_data; the other keys carry counts and the two totals.
        mainArrayHashMap.put("product_data", temp);
        mainArrayHashMap.put("number_of_item", itemCount);
        mainArrayHashMap.put("number_of_products", productSets.size());
        mainArrayHashMap.put("total_w_tax", grandTotalPhp);
        mainArrayHashMap.put("total_w_out_tax", grandTotalPhpNoTax);
        return mainArrayHashMap;
    }

    /**
     * Builds a simpler item list: for each returned line, a break, then code and description, then
     * quantity × price = amount, using priceFormat. Inventory-only lines are listed too, with an
     * amount of 0.00. Only the text and the two totals are returned.
     */
    protected HashMap<String, Object> getProductToBePrintV5(boolean isTxtFile, Visit visit) {
        StringBuilder temp = new StringBuilder();
        preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        printerSetting = preferences.getString("printer_hide_settings","Default");
        selectedPrinter = preferences.getString("printer_settings","Default");
        String sortColumn = "product_name";
        String sortP6 = "";

        printerPreviewSortSetting = preferences.getString(
                "printer_preview_sort_setting", "Sort by Product Name");

        if (printerPreviewSortSetting.equals("Sort by Product Name")) {
            sortColumn = "product_name";
        } else {
            sortColumn = "inserted_datetime";
        }
        if (printerPreviewSortSetting.equals("Sort by P6")) {
            sortP6 = ", "+p6Sales(visit);
        }

        String query = "SELECT booking_account_order_items_temp.*, booking_order_protection_items_temp.product_code" + sortP6 +
                " FROM booking_account_order_items_temp LEFT JOIN booking_order_protection_items_temp ON " +
                "(booking_order_protection_items_temp.product_code = booking_account_order_items_temp.item_code AND " +
                "booking_order_protection_items_temp.product_uom = booking_account_order_items_temp.unit)" +
                " WHERE booking_account_order_items_temp.no_of_order> 0 OR booking_account_order_items_temp.trade_inventory>= 0 OR" +
                " booking_account_order_items_temp.stock_availability>= 1 ORDER BY "+
                (printerPreviewSortSetting.equals("Sort by P6") ? "p6_sales DESC": sortColumn);


        HashMap<String, Object> mainArrayHashMap = new HashMap<>();

        Cursor cursor = mDb.rawQuery(query, null);

        if(selectedPrinter.equals("W5920")){
            LINE_LENGTH = 32;
        }else{
            LINE_LENGTH = 40;
        }

        String key = "item_code";
        String itemQty = "no_of_order";
        String itemUOM = "unit";
        String itemPriceTax = "price_w_tax";
        String itemPriceNoTax = "price_w_out_tax";

        double total, grandTotalPhp = 0.0, grandTotalPhpNoTax = 0.0;

        if (cursor.moveToFirst()) {
            do {
                String temPItemCode = cursor.getString(cursor.getColumnIndex(key));
                // Runs one products query per line, and a line whose item is not in products gets
                // an empty description.
                String temPItemName = getProductInfo(temPItemCode, "description", mDb);
                double temPItemQty = cursor.getDouble(cursor.getColumnIndex(itemQty));
                String temPItemUOM = cursor.getString(cursor.getColumnIndex(itemUOM));
                double temPItemPriceTax = cursor.getDouble(cursor.getColumnIndex(itemPriceTax));
                double temPPrice = temPItemQty * temPItemPriceTax;
                double temPitemPriceNoTax = cursor.getDouble(cursor.getColumnIndex(itemPriceNoTax));
                temPitemPriceNoTax *= temPItemQty;

                grandTotalPhp += temPPrice;
                grandTotalPhpNoTax += temPitemPriceNoTax;

                total = temPPrice;

                temp.append(breakLine(isTxtFile));
                temp.append(String.format("%s %s", temPItemCode, temPItemName));
                temp.append(breakLine(isTxtFile));
                // Quantity 3, unit BX and price 125.5 give "3.0 BX * 125.50 = 376.50".
                temp.append(String.format("%s %s * %s = %s", temPItemQty, temPItemUOM,
                        priceFormat.format(temPItemPriceTax), priceFormat.format(total)));
                temp.append(breakLine(isTxtFile));
            } while (cursor.moveToNext());
        }
        cursor.close();

        mainArrayHashMap.put("product_data", temp.toString());
        mainArrayHashMap.put("total_w_tax", grandTotalPhp);
        mainArrayHashMap.put("total_w_out_tax", grandTotalPhpNoTax);
        return mainArrayHashMap;
    }

    /**
     * The column name is put directly into the SQL, so callers must pass a fixed column name from
     * code; only the item code is bound. Returns "" when the item is not found.
     */
    private String getProductInfo(String itemCode, String column, SQLiteDatabase mDb) {
        String query = "SELECT " + column + " FROM products WHERE item_code =?  LIMIT 1";

        String info = "";

        Cursor cursor = mDb.rawQuery(query, new String[]{itemCode});
        if (cursor.moveToNext()) {
            info = cursor.getString(cursor.getColumnIndex(column));
        }
        cursor.close();
        return info;
    }

    /**
     * Line break for the output kind: CRLF for text files, <br/> for HTML.
     */
    private String breakLine(boolean isTxtFile) {
        if (isTxtFile) {
            return "\r\n";
        } else {
            return "<br/>";
        }
    }

    /**
     * First fills the given layout with table rows through sunmiViewing, which runs its own copy
     * of the query. It then builds the same text and counters as getProductToBePrintV2, taking
     * names from products.short_name instead of the line's product_name.
     */
    protected HashMap<String, Object> getProductDataForPrintViewingForSunmi(Context context, LinearLayout linearLayout, int type, boolean isTxtFile, List<AppliedProductDiscount> mAppliedProductDiscount2, Visit visit) {
        sunmiViewing(context,linearLayout,type,isTxtFile,mAppliedProductDiscount2,visit);
        preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        printerSetting = preferences.getString("printer_hide_settings","Default");
        selectedPrinter = preferences.getString("printer_settings","Default");
        String sortColumn = "short_name";
        String temp = "";
        String sortP6 = "";

        printerPreviewSortSetting = preferences.getString(
                "printer_preview_sort_setting", "Sort by Product Name");

        if (isTxtFile) {
            temp = "ITEMS:\r\n";
        }

        // Sorting by name uses short_name, which comes from the products join below.
        if (printerPreviewSortSetting.equals("Sort by Product Name")) {
            sortColumn = "short_name";
        } else {
            sortColumn = "inserted_datetime";
        }
        if (printerPreviewSortSetting.equals("Sort by P6")) {
            sortP6 = ", "+p6Sales(visit);
        }
        // A line whose item is missing from products keeps its row but gets a NULL short_name, and
        // string concatenation prints that as "null". Sorting by name places such lines first,
        // because NULL sorts first in ascending order.
        String query = "SELECT booking_account_order_items_temp.*, booking_order_protection_items_temp.product_code," +
                "products.short_name" + sortP6 +
                " FROM booking_account_order_items_temp LEFT JOIN products ON " +
                "(booking_account_order_items_temp.item_code = products.item_code) " +
                "LEFT JOIN booking_order_protection_items_temp ON " +
                "(booking_order_protection_items_temp.product_code = booking_account_order_items_temp.item_code AND " +
                "booking_order_protection_items_temp.product_uom = booking_account_order_items_temp.unit)" +
                " WHERE booking_account_order_items_temp.no_of_order> 0 OR booking_account_order_items_temp.trade_inventory>= 0 OR" +
                " booking_account_order_items_temp.stock_availability>= 1 ORDER BY "+
                (printerPreviewSortSetting.equals("Sort by P6") ? "p6_sales DESC": sortColumn);
        HashMap<String, Object> mainArrayHashMap = new HashMap<>();

        Cursor cursor;
        cursor = mDb.rawQuery(query, null);

        Set<String> productSets = new HashSet<>();

        // Sets the shared width before any padding below; sunmiViewing has already set the same
        // value.
        if (selectedPrinter.equals("W5920")) {
            LINE_LENGTH = 32;
        } else {
            LINE_LENGTH = 40;
        }

        String key = "item_code";
        String itemName = "short_name";
        String itemUOM = "unit";
        String itemQty = "no_of_order";
        String itemInvent = "trade_inventory";
        String itemPriceTax = "price_w_tax";
        String itemPriceNoTax = "price_w_out_tax";
        String orderProtectionCode = "product_code";
        String bISI = "stock_availability";

        double grandTotalPhp = 0.0;
        double grandTotalPhpNoTax = 0.0;
        if (cursor.moveToFirst()) {

            String prevItemCode = cursor.getString(cursor.getColumnIndex(key));
            do {
                String temPItemCode = cursor.getString(cursor.getColumnIndex(key));
                // Discount grouping works as in getProductToBePrintV2: the previous item's
                // discounts are written when the code changes.
                if (!prevItemCode.equalsIgnoreCase(temPItemCode)) {
                    double sumDiscount = 0.0;
                    AppliedProductDiscount product;
                    for (int counter = 0; counter < mAppliedProductDiscount2.size(); counter++) {
                        product = mAppliedProductDiscount2.get(counter);
                        if (product.getProductCode().equals(prevItemCode) &&
                                product.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0) {
                            if (isTxtFile) {
                                if (!product.mDiscount.amountBased) {
                                    temp += "\tDiscount Percent : "+
                                            space(LINE_LENGTH-20-String.valueOf(product.mDiscount.value).length())
                                            + product.mDiscount.value + "%\n";

                                } else if (product.mDiscount.amountBased) {
                                    temp += "\tDiscount value : "+
                                            space(LINE_LENGTH-17-String.valueOf(product.mDiscount.value).length())
                                            + VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.mDiscount.value) + "\n";
                                }

                            } else {
                                if (!product.mDiscount.amountBased) {
                                    temp += "\tDiscount Percent : " + product.mDiscount.value + "%<br/>";

                                } else if (product.mDiscount.amountBased) {
                                    temp += "\tDiscount value : "
                                            + VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.mDiscount.value) + "<br/>";
                                }

                            }

                            sumDiscount += product.mDiscount.subTotalDiscount.doubleValue();
                        }
                    }
                    if (sumDiscount > 0) {
                        if (isTxtFile) {
                            temp += "Discount : "+
                                    space(LINE_LENGTH-11-
                                            BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(sumDiscount).length())
                                    + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(sumDiscount) + "\n";
                        } else {
                            temp += "\tDiscount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(sumDiscount) + "\n";
                        }
                    }

                    prevItemCode = temPItemCode;
                }

                String temPItemName = cursor.getString(cursor.getColumnIndex(itemName));
                String temPItemUOM = cursor.getString(cursor.getColumnIndex(itemUOM));
                double temPItemQty = cursor.getDouble(cursor.getColumnIndex(itemQty));
                double temPItemInvent = TRADE_INVENTORY_NO_INPUT;
                if (!cursor.isNull(cursor.getColumnIndex(itemInvent))) {
                    temPItemInvent = cursor.getDouble(cursor.getColumnIndex(itemInvent));
                }
                double temPItemPriceTax = cursor.getDouble(cursor.getColumnIndex(itemPriceTax));
                double temPPrice = temPItemQty * temPItemPriceTax;
                double temPitemPriceNoTax = cursor.getDouble(cursor.getColumnIndex(itemPriceNoTax));
                temPitemPriceNoTax *= temPItemQty;
                boolean orderProtection = !cursor.isNull(cursor.getColumnIndex(orderProtectionCode));
                // Protection flag rule as in getProductToBePrintV2: type 1 flags every line.
                boolean showOrderProtection = type == 1;
                productSets.add(temPItemCode);
                int bISItock = cursor.getInt(cursor.getColumnIndex(bISI));
                String orderProtectionFlag = "No";
                if ((orderProtection && !showOrderProtection) || (showOrderProtection)) {
                    orderProtectionFlag = "Yes";
                }

                grandTotalPhp += temPPrice;
                grandTotalPhpNoTax += temPitemPriceNoTax;
                double total = temPPrice;

                if (isTxtFile) {
                    if(temPItemQty > 0) {
                        // Text lines use the products short name through a separate query per
                        // line, not the joined column.
                        String strTemp = String.format("%s %s - %s", temPItemQty, temPItemUOM, getShortName(temPItemCode));
                        String strTemp2 = "@" + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(temPItemPriceTax);
                        if (LINE_LENGTH == 32) {
                            if (strTemp.length() + strTemp2.length() >= 32) {
                                temp += strTemp;
                                temp += "\r\n";
                                temp += space(LINE_LENGTH-strTemp2.length());
                                temp += strTemp2;
                                temp += "\r\n";
                            }else{
                                temp += strTemp;
                                temp += space(LINE_LENGTH-strTemp.length()-strTemp2.length());
                                temp += strTemp2;
                                temp += "\r\n";
                            }
                        }else{
                            temp += strTemp;
                            temp += space(LINE_LENGTH-strTemp.length()-strTemp2.length());
                            temp += strTemp2;
                            temp += "\r\n";
                        }
                        String strTemp3 = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(total);
                        temp += space(LINE_LENGTH - strTemp3.length()) + strTemp3 + "\r\n";
                        // add a line of Discount per product
                        if (!prevItemCode.equalsIgnoreCase(temPItemCode)) {
                            double sumDiscount = 0.0;
                            AppliedProductDiscount product;
                            for (int counter = 0; counter < mAppliedProductDiscount2.size(); counter++) {
                                product = mAppliedProductDiscount2.get(counter);
                                if (product.getProductCode().equals(prevItemCode) &&
                                        product.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0) {
                                    if (!product.mDiscount.amountBased) {
                                        temp += "\tDiscount Percent : "+
                                                space(LINE_LENGTH-20-String.valueOf(product.mDiscount.value).length())
                                                + product.mDiscount.value + "%\n";
                                    } else if (product.mDiscount.amountBased) {
                                        temp += "\tDiscount value : "+
                                                space(LINE_LENGTH-17-String.valueOf(product.mDiscount.value).length())
                                                + VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.mDiscount.value) + "\n";
                                    }
                                    sumDiscount += product.mDiscount.subTotalDiscount.doubleValue();
                                }
                            }
                            if (sumDiscount > 0) {
                                temp += "Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(sumDiscount) + "\n";
                            }
                            prevItemCode = temPItemCode;
                        }
                    }

                } else {
                    // Placing HTML text formatting below
                    String itemName2 = String.format("#%06X", 0xFF0000);
                    // Font colors in "#" plus six uppercase hex digits form, as in
                    // getProductToBePrintV2.
                    String itemUom = String.format("#%06X", 0x00CD00);
                    String itemCode2 = String.format("#%06X", 0x0000FF);

                    if(printerSetting.equals("Default")){
                        temp += "<br/><font color = '" + itemCode2 + "'>" + temPItemCode + "</font><br/>\r\n";
                        temp += "<font color = '" + itemName2 + "'>" + temPItemName + "</font><br/>\r\n";
                    }else{
                        if(temPItemQty>0){
                            temp += "<br/><font color = '" + itemCode2 + "'>" + temPItemCode + "</font><br/>\r\n";
                            temp += "<font color = '" + itemName2 + "'>" + temPItemName + "</font><br/>\r\n";
                        }
                    }

                    if (temPItemQty > 0) {
                        temp += "<font color = '" + itemUom + "'>\tORDER</font><br/>";
                        temp += "\t" + BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(temPItemQty) + " " + temPItemUOM + " * " +
                                BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(temPItemPriceTax) + " = "
                                + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(total) + "<br/>";
                        if (orderProtectionFlag.equalsIgnoreCase("Yes")){
                            temp += "\r\n\tOrder Protection : "+orderProtectionFlag;
                        }
                        temp += "\r\n\r\n<br/>";
                    }

                    // Same inventory block rule as getProductToBePrintV2: "Default" hide setting
                    // and either entered inventory or an availability code.
                    if ((temPItemInvent >= TRADE_INVENTORY_EQUAL_0 || bISItock >= STOCK_AVAILABILITY_NO_STOCK_INT)
                            && printerSetting.equals("Default")) {
                        temp += "<font color = '" + itemUom + "'>\tTRADE INVENTORY</font><br/>\t";
                        if (temPItemInvent >= TRADE_INVENTORY_EQUAL_0) {
                            temp += BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(temPItemInvent) + " " + temPItemUOM + " - ";
                        }
                        temp += (bISItock == STOCK_AVAILABILITY_WITH_STOCK_INT || temPItemInvent > 0 ? "With Stock" : "No Stock") + "\r\n\r\n<br/>";
                    }

                }

            } while (cursor.moveToNext());

            // Writes the last item's discounts, which the in-loop check never reaches.
            double amt = 0.0;
            AppliedProductDiscount product;
            for (int counter = 0; counter < mAppliedProductDiscount2.size(); counter++) {
                product = mAppliedProductDiscount2.get(counter);
                if (product.getProductCode().equals(prevItemCode) &&
                        product.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0) {
                    if (isTxtFile) {
                        if (!product.mDiscount.amountBased) {
                            temp += " Discount Percent : "
                                    +space(LINE_LENGTH-21-String.valueOf(product.mDiscount.value).length())
                                    + product.mDiscount.value + "%\n";
                        } else if (product.mDiscount.amountBased) {
                            temp += " Discount value : "+ space(LINE_LENGTH-18-
                                    BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format
                                            (product.mDiscount.value).length())
                                    + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format
                                    (product.mDiscount.value) + "\n";
                        }

                    }else {
                        if (!product.mDiscount.amountBased) {
                            temp += "\tDiscount Percent : " + product.mDiscount.value + "%<br/>";

                        } else if (product.mDiscount.amountBased) {
                            temp += "\tDiscount value : " + VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.mDiscount.value) + "<br/>";
                        }
                    }
                    amt += product.mDiscount.subTotalDiscount.doubleValue();
                }
            }
            if (amt > 0) {
                if (isTxtFile) {
                    temp += " Discount : "
                            + space(LINE_LENGTH-12-
                            BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(amt).length())
                            + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(amt) + "\n";
                } else {
                    temp+= "\tDiscount : "
                            + space(LINE_LENGTH-12-
                            BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(amt).length())
                            + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(amt) + "\n";
                }
            }
        }

        // Row count, distinct item count and totals are computed as in getProductToBePrintV2.
        int itemCount = cursor.getCount();
        cursor.close();
        Log.e("Product sets", productSets.toString());
        mainArrayHashMap.put("product_data", temp);
        mainArrayHashMap.put("number_of_item", itemCount);
        mainArrayHashMap.put("number_of_products", productSets.size());
        mainArrayHashMap.put("total_w_tax", grandTotalPhp);
        mainArrayHashMap.put("total_w_out_tax", grandTotalPhpNoTax);
        return mainArrayHashMap;
    }

    /**
     * Appends a new TableLayout to the given layout on each call, so two calls leave two tables.
     * Each ordered line becomes one inflated row with quantity and unit, short name, unit price
     * and amount. A SKU discount line is added only for the two template values checked below.
     */
    private void sunmiViewing(Context context, LinearLayout linearLayout, int type, boolean isTxtFile, List<AppliedProductDiscount> mAppliedProductDiscount2, Visit visit) {
        TableLayout tl = new TableLayout(context);
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        tl.setLayoutParams(params);
        linearLayout.addView(tl);
        preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        printerSetting = preferences.getString("printer_hide_settings","Default");
        selectedPrinter = preferences.getString("printer_settings","Default");
        printerPreviewSortSetting = preferences.getString("printer_preview_sort_setting", "Sort by Product Name");
        // The template setting decides whether discount lines are shown in the table.
        String printerTemplate = preferences.getString("printer_template_settings", "Default");
        String sortColumn = "short_name";
        String sortP6 = "";

        // Sorting follows the same rules as the text methods, with short_name standing in for the
        // name column.
        if (printerPreviewSortSetting.equals("Sort by Product Name")) {
            sortColumn = "short_name";
        } else {
            sortColumn = "inserted_datetime";
        }
        if (printerPreviewSortSetting.equals("Sort by P6")) {
            sortP6 = ", "+p6Sales(visit);
        }
        // Same query as getProductDataForPrintViewingForSunmi, so the table rows match the text
        // built there.
        String query = "SELECT booking_account_order_items_temp.*, booking_order_protection_items_temp.product_code," +
                "products.short_name" + sortP6 +
                " FROM booking_account_order_items_temp LEFT JOIN products ON " +
                "(booking_account_order_items_temp.item_code = products.item_code) " +
                "LEFT JOIN booking_order_protection_items_temp ON " +
                "(booking_order_protection_items_temp.product_code = booking_account_order_items_temp.item_code AND " +
                "booking_order_protection_items_temp.product_uom = booking_account_order_items_temp.unit)" +
                " WHERE booking_account_order_items_temp.no_of_order> 0 OR booking_account_order_items_temp.trade_inventory>= 0 OR" +
                " booking_account_order_items_temp.stock_availability>= 1 ORDER BY "+
                (printerPreviewSortSetting.equals("Sort by P6") ? "p6_sales DESC": sortColumn);
        HashMap<String, Object> mainArrayHashMap = new HashMap<>();

        Cursor cursor;
        cursor = mDb.rawQuery(query, null);

        Set<String> productSets = new HashSet<>();

        if (selectedPrinter.equals("W5920")) {
            LINE_LENGTH = 32;
        } else {
            LINE_LENGTH = 40;
        }

        String key = "item_code";
        String itemName = "short_name";
        String itemUOM = "unit";
        String itemQty = "no_of_order";
        String itemInvent = "trade_inventory";
        String itemPriceTax = "price_w_tax";
        String itemPriceNoTax = "price_w_out_tax";

        if (cursor.moveToFirst()) {

            // Seeded with the first row's code so the first row does not add a discount line;
            // discounts are summed per item when the code changes.
            String prevItemCode = cursor.getString(cursor.getColumnIndex(key));
            do {
                String temPItemCode = cursor.getString(cursor.getColumnIndex(key));
                if (!prevItemCode.equalsIgnoreCase(temPItemCode)) {
                    double sumDiscount = 0.0;
                    AppliedProductDiscount product;
                    for (int counter = 0; counter < mAppliedProductDiscount2.size(); counter++) {
                        product = mAppliedProductDiscount2.get(counter);
                        if (product.getProductCode().equals(prevItemCode) &&
                                product.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0) {
                            sumDiscount += product.mDiscount.subTotalDiscount.doubleValue();
                        }
                    }
                    // The discount is shown only for the two template values named here; for other
                    // templates it is computed and dropped.
                    if (sumDiscount > 0 && (printerTemplate.equals("Template 3 (with per product discount)")||printerTemplate.equals("Template 6"))) {
                        TextView tl1 = new TextView(context);
                        tl1.setTextSize(12);
                        tl1.setText("Discount of SKU: "+BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(sumDiscount));
                        tl.addView(tl1);
                    }

                    prevItemCode = temPItemCode;
                }

                String temPItemName = cursor.getString(cursor.getColumnIndex(itemName));
                String temPItemUOM = cursor.getString(cursor.getColumnIndex(itemUOM));
                double temPItemQty = cursor.getDouble(cursor.getColumnIndex(itemQty));
                double temPItemInvent = TRADE_INVENTORY_NO_INPUT;
                if (!cursor.isNull(cursor.getColumnIndex(itemInvent))) {
                    temPItemInvent = cursor.getDouble(cursor.getColumnIndex(itemInvent));
                }
                double temPItemPriceTax = cursor.getDouble(cursor.getColumnIndex(itemPriceTax));
                double temPPrice = temPItemQty * temPItemPriceTax;
                double temPitemPriceNoTax = cursor.getDouble(cursor.getColumnIndex(itemPriceNoTax));
                productSets.add(temPItemCode);

                double total = temPPrice;

                // Inventory-only lines produce no table row.
                if(temPItemQty > 0) {
                    // Go get the row layout and get our subviews
                    LayoutInflater mInflater = LayoutInflater.from(context);
                    // Inflating with a null parent means the root's layout_ attributes are not
                    // applied until the row is added to the table.
                    TableRow tableRow = (TableRow)mInflater.inflate(R.layout.sumni_print_preview_tbl_row, null, false);
                    TextView textView = tableRow.findViewById(R.id.qty_textview);
                    // Quantity and unit are joined with no space between them.
                    textView.setText(BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(temPItemQty)+temPItemUOM);
                    textView = tableRow.findViewById(R.id.sku_textview);
                    textView.setText(temPItemName);
                    textView = tableRow.findViewById(R.id.price_textview);
                    textView.setText(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(temPItemPriceTax));
                    textView = tableRow.findViewById(R.id.amount_textview);
                    textView.setText(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(total));
                    tl.addView(tableRow);
                }

            } while (cursor.moveToNext());

            // Adds the last item's discount, which the in-loop check never reaches.
            double amt = 0.0;
            AppliedProductDiscount product;
            for (int counter = 0; counter < mAppliedProductDiscount2.size(); counter++) {
                product = mAppliedProductDiscount2.get(counter);
                if (product.getProductCode().equals(prevItemCode) &&
                        product.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0) {
                    amt += product.mDiscount.subTotalDiscount.doubleValue();
                }
            }
            if (amt > 0 && (printerTemplate.equals("Template 3 (with per product discount)")||printerTemplate.equals("Template 6"))) {
                TextView tl1 = new TextView(context);
                tl1.setTextSize(12);
                tl1.setText("Discount of SKU: "+BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(amt));
                tl.addView(tl1);
            }
        }
        cursor.close();

    }

    /**
     * Returns a string of the given number of spaces; zero or a negative count returns "", so
     * padding arithmetic that goes below zero adds nothing.
     */
    private String space(int number){
        String temp="";
        for(int i=0; i<number; i++){
            temp+=" ";
        }

        return temp;
    }

    /**
     * Builds the item text for a plain receipt or an HTML preview, plus counters for sales lines,
     * inventory lines, with and without stock items, order quantities in the smallest and biggest
     * units, an out-of-stock amount and a per-unit breakdown. Discounts are listed on each line
     * they match, not grouped by item change.
     */
    protected HashMap<String, Object> getProductToBePrint(int type, boolean isTxtFile,
                                                          List<AppliedProductDiscount> mAppliedProductDiscount2, String warehouse_code, Visit visit) {

        // The discount list is stored in the field for the loops below to read.
        mAppliedProductDiscount = mAppliedProductDiscount2;
        preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String sortColumn = "product_name";
        printerPreviewSortSetting = preferences.getString("printer_preview_sort_setting", "Sort by Product Name");
        String sortP6 = "";

        if (printerPreviewSortSetting.equals("Sort by Product Name")) {
            sortColumn = "product_name";
        } else {
            sortColumn = "inserted_datetime";
        }
        if (printerPreviewSortSetting.equals("Sort by P6")) {
            sortP6 = ", "+p6Sales(visit);
        }
        String query = "SELECT booking_account_order_items_temp.*, booking_order_protection_items_temp.product_code" + sortP6 +
                " FROM booking_account_order_items_temp LEFT JOIN booking_order_protection_items_temp ON " +
                "(booking_order_protection_items_temp.product_code = booking_account_order_items_temp.item_code AND " +
                "booking_order_protection_items_temp.product_uom = booking_account_order_items_temp.unit)" +
                " WHERE booking_account_order_items_temp.no_of_order> 0 OR booking_account_order_items_temp.trade_inventory>= 0 OR" +
                " booking_account_order_items_temp.stock_availability>= 1 ORDER BY "+
                (printerPreviewSortSetting.equals("Sort by P6") ? "p6_sales DESC": sortColumn);

        HashMap<String, Object> mainArrayHashMap = new HashMap<>();

        Cursor cursor ;
        cursor = mDb.rawQuery(query, null);

        double total, grandTotalPhp = 0.0, grandTotalPhpNoTax = 0.0;

        Set<String> productSet = new HashSet<>();

        Set<String> productSet_inventory = new HashSet<>();
        Set<String> productSet_sales = new HashSet<>();
        Set<String> productSet_with_stock_availability = new HashSet<>();
        Set<String> productSet_without_stock_availability = new HashSet<>();

        int productInventoryCount = 0;
        int productSalesCount = 0;

        double totalNetOutOfStock = 0;

        String temPItemCode;
        String temPItemName;
        double temPItemQty;
        String temPItemUom;
        double temPItemPriceTax;
        double itemTradeInventory;

        String temp = "";

        // When type is 1 every line is flagged as protected, as in the other print methods.
        boolean showOrderProtection = type == 1;
        String orderProtectionFlag;

        ArrayList<Pair<String,String>> productListWithError = new ArrayList<>();
        double totalSmallest=0;
        double totalBiggest=0;

        if (cursor.moveToFirst()) {
            do {
                temPItemCode = cursor.getString(cursor.getColumnIndex("item_code"));
                temPItemName = cursor.getString(cursor.getColumnIndex("product_name"));
                temPItemUom = cursor.getString(cursor.getColumnIndex("unit"));
                temPItemQty = cursor.getDouble(cursor.getColumnIndex("no_of_order"));
                // NULL trade inventory becomes -1 so the ">= 0" checks treat it as no input.
                if(cursor.isNull(cursor.getColumnIndex("trade_inventory"))){
                    itemTradeInventory = -1;
                }else{
                    itemTradeInventory = cursor.getDouble(cursor.getColumnIndex("trade_inventory"));
                }
                temPItemPriceTax = cursor.getDouble(cursor.getColumnIndex("price_w_tax"));
                double temPPrice = temPItemQty * temPItemPriceTax;
                double temPitemPriceNoTax = cursor.getDouble(cursor.getColumnIndex("price_w_out_tax"));
                temPitemPriceNoTax *= temPItemQty;
                boolean orderProtection = !cursor.isNull(cursor.getColumnIndex("product_code"));
                productSet.add(temPItemCode);

                int stockAvalability = cursor.getInt(cursor.getColumnIndex("stock_availability"));

                orderProtectionFlag = "No";
                if ((orderProtection && !showOrderProtection) || (showOrderProtection)) {
                    orderProtectionFlag = "Yes";
                }

                grandTotalPhp += temPPrice;
                grandTotalPhpNoTax += temPitemPriceNoTax;
                total = temPPrice;

                // An empty warehouse code skips the out-of-stock amount. The code must not be
                // null, since isEmpty is called on it.
                if (!warehouse_code.isEmpty()) {
                    // The unit price goes through the two-decimal format and is parsed back, so
                    // getTotalNet works with the price as displayed.
                    double net = getTotalNet(warehouse_code, temPItemQty, temPItemCode, temPItemUom, Double.parseDouble(BookingConstants.TWO_DECIMAL_FIXED.format(temPItemPriceTax)));
                    if (net > 0)
                        totalNetOutOfStock += net;
                }
                if (isTxtFile) {
                    temp += temPItemCode+"\r\n";
                    temp += temPItemName+"\r\n ";
                    // Text lines are written for every returned line, including inventory-only
                    // lines with quantity 0.
                    temp += BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(temPItemQty) + " " + temPItemUom + " * " +
                            BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(temPItemPriceTax) + " = "
                            + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(total) + " \r\n";
                    // add an indicator if there is a Discount
                    int counter;
                    AppliedProductDiscount product;
                    double sumDiscount = 0;
                    // Discounts are matched by product code alone, so a discount on an item is
                    // listed under each of its unit lines.
                    for (counter = 0; counter < mAppliedProductDiscount.size(); counter++) {
                        product = mAppliedProductDiscount.get(counter);
                        if (product.getProductCode().equals(temPItemCode) &&
                                product.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0) {
                            if (!product.mDiscount.amountBased) {
                                temp += " Discount Percent : "+product.mDiscount.value + "%\r\n";
                            } else if (product.mDiscount.amountBased) {
                                temp += " Discount value : "+
                                        VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.mDiscount.value) + " \r\n";
                            }
                            sumDiscount += product.mDiscount.subTotalDiscount.doubleValue();
                        }
                    }
                    if (sumDiscount > 0) {
                        temp += " Discount : "+BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(sumDiscount);
                    }
                    if (orderProtectionFlag.equalsIgnoreCase("Yes")){
                        temp += "\r\n\tOrder Protection : "+orderProtectionFlag;
                    }
                    temp += "\r\n\r\n";

                } else {
                    String itemName = String.format("#%06X", 0xFF0000);
                    String itemUom = String.format("#%06X", 0x00CD00);
                    String itemCode = String.format("#%06X", 0x0000FF);
                    // The hide setting is read from preferences again for each line.
                    printerSetting = preferences.getString("printer_hide_settings","Default");
                    if(printerSetting.equals("Default")){
                        temp += "<br/><font color = '" + itemCode + "'>" + temPItemCode + "</font><br/>\r\n";
                        temp += "<font color = '" + itemName + "'>" + temPItemName + "</font><br/>\r\n";
                    }else{
                        if(temPItemQty>0){
                            temp += "<br/><font color = '" + itemCode + "'>" + temPItemCode + "</font><br/>\r\n";
                            temp += "<font color = '" + itemName + "'>" + temPItemName + "</font><br/>\r\n";
                        }
                    }
                    // The ORDER block, discounts and protection flag appear only for lines with a
                    // quantity.
                    if(temPItemQty>0){
                        temp += "<font color = '" + itemUom + "'>\tORDER</font><br/>";
                        temp += "\t" + BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(temPItemQty) + " " + temPItemUom + " * " +
                                BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(temPItemPriceTax) + " = "
                                + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(total) + "<br/>";

                        int counter;
                        AppliedProductDiscount product;
                        double sumDiscount = 0;
                        for (counter = 0; counter < mAppliedProductDiscount.size(); counter++) {
                            product = mAppliedProductDiscount.get(counter);
                            if (product.getProductCode().equals(temPItemCode) &&
                                    product.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0) {
                                if (!product.mDiscount.amountBased) {
                                    temp += "\tDiscount Percent : "+product.mDiscount.value + "%<br/>";
                                } else if (product.mDiscount.amountBased) {
                                    temp += "\tDiscount value : "+
                                            VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.mDiscount.value) + " <br/>";
                                }
                                sumDiscount += product.mDiscount.subTotalDiscount.doubleValue();
                            }
                        }
                        if (sumDiscount > 0) {
                            temp += "\r\n\tDiscount Total : "+BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(sumDiscount);
                        }
                        if (orderProtectionFlag.equalsIgnoreCase("Yes")){
                            temp += "\r\n\tOrder Protection : "+orderProtectionFlag;
                        }
                        temp += "\r\n\r\n<br/>";
                    }
                    //IS_PRODUCT_HAVE_INPUT
                    if(itemTradeInventory >= TRADE_INVENTORY_EQUAL_0 || stockAvalability>=STOCK_AVAILABILITY_NO_STOCK_INT) {
                        // The inventory block needs the "Default" hide setting; the inventory
                        // counters below are updated whatever the setting.
                        if(printerSetting.equals("Default")) {
                            temp += "<font color = '" + itemUom + "'>\tTRADE INVENTORY</font><br/>\t";
                            if (itemTradeInventory >= TRADE_INVENTORY_EQUAL_0) {
                                temp += BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(itemTradeInventory) + " " + temPItemUom + " - ";
                            }
                            temp += (stockAvalability ==STOCK_AVAILABILITY_WITH_STOCK_INT || itemTradeInventory>0 ? "With Stock" : "No Stock") + "\r\n\r\n<br/>";
                        }
                    }
                }
                // The counters, the stock sets and the smallest/biggest totals are the same for
                // the printout and the preview.
                if (temPItemQty > 0) {
                    // Converts the ordered quantity into the item's smallest unit and into its
                    // biggest unit. A biggest-unit result of 0 puts the item's name and code on
                    // the error list. A JSONException is printed and that line adds nothing to
                    // either total, but it is still counted as a sale.
                    try {
                        //QUANTITY IN SMALLEST CONVERSION
                        double orderInSmallest = Double.valueOf(UomUtils.getSmallestConversion(temPItemCode,
                                temPItemQty,temPItemUom,mDb)
                                .get("quantity").toString());
                        //QUANTITY IN BIGGEST CONVERSION PER UOM
                        double orderInBiggest = UomUtils.getBiggestConversion(temPItemCode,
                                temPItemQty,temPItemUom,
                                UomUtils.getBiggestUom(temPItemCode,mDb),mDb);

                        if (orderInBiggest==0){
                            productListWithError.add(new Pair<>(temPItemName,temPItemCode));
                        }
                        totalSmallest+=orderInSmallest;
                        totalBiggest+=orderInBiggest;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    productSalesCount++;
                    productSet_sales.add(temPItemCode);
                }
                // An item goes to the with-stock set when availability is 2 or inventory is above
                // 0, and to the without-stock set otherwise. The sets hold item codes, so an item
                // whose unit lines differ can be in both sets.
                if (itemTradeInventory >= TRADE_INVENTORY_EQUAL_0 || stockAvalability>=STOCK_AVAILABILITY_NO_STOCK_INT) {
                    productInventoryCount++;
                    productSet_inventory.add(temPItemCode);

                    if (stockAvalability == STOCK_AVAILABILITY_WITH_STOCK_INT || itemTradeInventory > 0)
                        productSet_with_stock_availability.add(temPItemCode);
                    else
                        productSet_without_stock_availability.add(temPItemCode);
                }
            } while (cursor.moveToNext());


        }
        // number_of_item counts all returned lines; the inventory and sales counts count lines,
        // and the *_products counts count distinct items.
        int itemCount = cursor.getCount();
        cursor.close();

        Log.e("Product sets", productSet.toString());
        mainArrayHashMap.put("product_data", temp);
        mainArrayHashMap.put("number_of_item", itemCount);
        mainArrayHashMap.put("number_of_products", productSet.size());
        // The per-unit breakdown is read with a separate query from the temp table.
        mainArrayHashMap.put("per_business_unit", perBusinessUnit(sortColumn));

        mainArrayHashMap.put("number_of_item_inventory",productInventoryCount);
        mainArrayHashMap.put("number_of_products_inventory",productSet_inventory.size());

        mainArrayHashMap.put("number_of_item_sales",productSalesCount);
        mainArrayHashMap.put("number_of_products_sales",productSet_sales.size());

        mainArrayHashMap.put("number_of_item_with_stock_availability",productSet_with_stock_availability.size());
        mainArrayHashMap.put("number_of_item_without_stock_availability",productSet_without_stock_availability.size());

        mainArrayHashMap.put("total_smallest_ordered",totalSmallest);
        mainArrayHashMap.put("total_biggest_ordered",totalBiggest);

        // Sum of getTotalNet over lines where ordered quantity exceeds the warehouse's available
        // stock.
        mainArrayHashMap.put("total_net_out_of_stock", totalNetOutOfStock);
        mainArrayHashMap.put("total_w_tax", grandTotalPhp);
        mainArrayHashMap.put("total_w_out_tax", grandTotalPhpNoTax);
        // Stored under "list_of_product_with_error"; getProductToBePrintV3 uses
        // "list_of_product_with_errors", so readers must use the key of the method they called.
        mainArrayHashMap.put("list_of_product_with_error",productListWithError);
        return mainArrayHashMap;
    }

    /**
     * Counts distinct temp item codes that appear in this branch and account's orders from the
     * last six months. GROUP BY gives one row per item code and getCount counts those rows.
     */
    public int getP6ItemCount(String branchCode, String accountCodeID) {
        String query =
                "SELECT item_code FROM booking_account_order_items_temp " +
                        "WHERE item_code IN("+getP6BaofItem(branchCode, accountCodeID, "")+") " +
                        "GROUP BY item_code";
        Cursor c = mDb.rawQuery(query, null);
        int count = c.getCount();
        c.close();

        return count;
    }

    /**
     * Returns SQL text, not a result. It selects item codes of saved lines whose order has this
     * branch and account and a timestamp date within the last six months. Values are escaped
     * literals. A non-empty system id is excluded from the outer saved lines; an empty one adds no
     * condition, and a null one fails on isEmpty.
     */
    public String getP6BaofItem(String branchCode, String accountCodeID, String temp6BaofSystemID) {
        return "SELECT item_code FROM booking_account_order_items " +
                "WHERE system_id IN(" +
                " SELECT system_id FROM booking_account_order_informations " +
                "WHERE strftime('%Y-%m-%d', timestamp) >= date('now', '-6 month')" + // consider only 6 months transaction
                " AND branch_code = "+DatabaseUtils.sqlEscapeString(String.valueOf(branchCode)) +
                " AND client_account_code = "+DatabaseUtils.sqlEscapeString(String.valueOf(accountCodeID))+")" +
                (!temp6BaofSystemID.isEmpty() ? // in case there is a value, exclude temp6BaofSystemID
                        " AND system_id != "+DatabaseUtils.sqlEscapeString(temp6BaofSystemID) : "");
    }

    /**
     * Returns how many of the given item codes were ordered by this branch and account in the last
     * six months. A null or empty list returns 0 without a query.
     */
    public Integer getP6BaofItem(String branchCode, String accountCodeID, List<String> bookingItem) {
        if (bookingItem == null || bookingItem.isEmpty()) {
            return 0;
        }
        // One bound placeholder per item; three items give "?,?,?", with arguments in the order
        // branch, account, then the items.
        StringBuilder itemsPlaceholder = new StringBuilder();
        for (int i = 0; i < bookingItem.size(); i++) {
            itemsPlaceholder.append("?");
            if (i < bookingItem.size() - 1) {
                itemsPlaceholder.append(",");
            }
        }
        String query = "SELECT COUNT(item_code) FROM booking_account_order_items " +
                "WHERE system_id IN ( " +
                "SELECT system_id FROM booking_account_order_informations " +
                "WHERE strftime('%Y-%m-%d', timestamp) >= date('now', '-6 month') " +
                "AND branch_code = ? " +
                "AND client_account_code = ?" +
                ") " +
                "AND item_code IN (" + itemsPlaceholder + ") " +
                "GROUP BY item_code";
        List<String> args = new ArrayList<>();
        args.add(branchCode);
        args.add(accountCodeID);
        args.addAll(bookingItem);

        Cursor c = mDb.rawQuery(query, args.toArray(new String[0]));
        // Each GROUP BY item_code group is one row, so the row count is the number of distinct
        // matching items, not the COUNT value in the row.
        int count = c.getCount();
        c.close();

        return count;
    }

    private List<Pair<String,String>> perBusinessUnit(String sortColumn) {
        DecimalFormat df = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER;
        List<Pair<String,String>> po = new ArrayList<>();
        // The sum reuses the alias no_of_order, which is the column read back as the group total.
        String query = "SELECT booking_account_order_items_temp.item_code, " +
                "SUM(no_of_order * price_w_tax)no_of_order, products.unit FROM booking_account_order_items_temp " +
                "LEFT JOIN products ON booking_account_order_items_temp.item_code = products.item_code " +
                "WHERE (booking_account_order_items_temp.no_of_order> 0 " +
                "OR booking_account_order_items_temp.stock_availability>= 1) " +
                "AND products.unit IS NOT NULL " +
                " GROUP BY products.unit ORDER BY "+sortColumn;
        Cursor c = mDb.rawQuery(query,null);
        if (c.moveToFirst()){
            do{
                String unit = c.getString(c.getColumnIndex("unit"));
                double total = c.getDouble(c.getColumnIndex("no_of_order"));
                po.add(new Pair<>(unit,df.format(total)+" - "+getProductCountPerUnit(mDb,unit)));
            }while (c.moveToNext());
        }
        c.close();

        return po;
    }

    /**
     * Counts distinct items in the temp table whose product unit equals the given value. It does
     * not filter on quantity, so inventory-only items count too.
     */
    private int getProductCountPerUnit(SQLiteDatabase mDb, String unit) {
        String query = "SELECT * FROM booking_account_order_items_temp " +
                "LEFT JOIN products ON booking_account_order_items_temp.item_code = products.item_code " +
                "WHERE products.unit =? " +
                "GROUP BY products.item_code";
        Cursor c = mDb.rawQuery(query,new String[]{unit});
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Builds the HTML item section and the same counters as getProductToBePrint, with discounts
     * matched by both product and unit. The out-of-stock amount is counted only for ordered lines.
     * The given mixed discounts are passed through in the result unchanged.
     */
    HashMap<String, Object> getProductToBePrintV3(int type, List<AppliedProductDiscount> mAppliedProductDiscount, Context mContext, String warehouse_code, List<MixedDiscount> mixedDiscount2, BookingMain bookingMain) {
        preferences = mContext.getSharedPreferences(
                "renbedor", Context.MODE_PRIVATE);
        printerSetting = preferences.getString("printer_hide_settings","Default");
        String sortColumn = "product_name";
        printerPreviewSortSetting = preferences.getString(
                "printer_preview_sort_setting", "Sort by Product Name");
        String sortP6 = "";
        if (printerPreviewSortSetting.equals("Sort by Product Name")) {
            sortColumn = "product_name";
        } else {
            sortColumn = "inserted_datetime";
        }
        if (printerPreviewSortSetting.equals("Sort by P6")) {
            // P6 sales are looked up for the visit held by the given BookingMain.
            sortP6 = ", "+p6Sales(bookingMain.visitObjectsMain);
        }

        // Order protection is a scalar subquery, so each temp line yields exactly one row even
        // when several protection entries match; SQLite takes the first.
        String query = "SELECT booking_account_order_items_temp.*, " +
                "(SELECT booking_order_protection_items_temp.product_code FROM booking_order_protection_items_temp " +
                "WHERE booking_order_protection_items_temp.product_code = booking_account_order_items_temp.item_code AND " +
                "booking_order_protection_items_temp.product_uom = booking_account_order_items_temp.unit) as product_code" + sortP6 +
                " FROM booking_account_order_items_temp" +
                " WHERE booking_account_order_items_temp.no_of_order> 0 OR booking_account_order_items_temp.trade_inventory>= 0 OR" +
                " booking_account_order_items_temp.stock_availability>= 1 ORDER BY "+
                (printerPreviewSortSetting.equals("Sort by P6") ? "p6_sales DESC": sortColumn);
        HashMap<String, Object> mainArrayHashMap = new HashMap<>();

        Cursor cursor = mDb.rawQuery(query,null);

        double total, grandTotalPhp = 0.0, grandTotalPhpNoTax = 0.0;

        Set<String> productSet = new HashSet<>();

        Set<String> productSet_inventory = new HashSet<>();
        Set<String> productSet_sales = new HashSet<>();
        Set<String> productSet_with_stock_availability = new HashSet<>();
        Set<String> productSet_without_stock_availability = new HashSet<>();

        int productInventoryCount = 0;
        int productSalesCount = 0;

        double totalNetOutOfStock = 0;

        String temPItemCode;
        String temPItemName;
        double temPItemQty;
        String temPItemUom;
        double temPItemPriceTax;
        double itemTradeInventory;

        String temp = "";

        boolean showOrderProtection = type == 1;
        String orderProtectionFlag;

        ArrayList<Pair<String,String>> productListWithError = new ArrayList<>();
        double totalSmallest=0;
        double totalBiggest=0;

        if (cursor.moveToFirst()) {
            do {
                temPItemCode = cursor.getString(cursor.getColumnIndex("item_code"));
                temPItemName = cursor.getString(cursor.getColumnIndex("product_name"));
                temPItemUom = cursor.getString(cursor.getColumnIndex("unit"));
                temPItemQty = cursor.getDouble(cursor.getColumnIndex("no_of_order"));
                if(cursor.isNull(cursor.getColumnIndex("trade_inventory"))){
                    itemTradeInventory = -1;
                }else{
                    itemTradeInventory = cursor.getDouble(cursor.getColumnIndex("trade_inventory"));
                }
                temPItemPriceTax = cursor.getDouble(cursor.getColumnIndex("price_w_tax"));
                double temPPrice = temPItemQty * temPItemPriceTax;
                double temPitemPriceNoTax = cursor.getDouble(cursor.getColumnIndex("price_w_out_tax"));
                temPitemPriceNoTax *= temPItemQty;
                boolean orderProtection = !cursor.isNull(cursor.getColumnIndex("product_code"));
                productSet.add(temPItemCode);

                int stockAvalability = cursor.getInt(cursor.getColumnIndex("stock_availability"));

                orderProtectionFlag = "No";
                if ((orderProtection && !showOrderProtection) || (showOrderProtection)) {
                    orderProtectionFlag = "Yes";
                }

                grandTotalPhp += temPPrice;
                grandTotalPhpNoTax += temPitemPriceNoTax;
                total = temPPrice;

                String itemName = String.format("#%06X", 0xFF0000);
                String itemUom = String.format("#%06X", 0x00CD00);
                String itemCode = String.format("#%06X", 0x0000FF);
                if(printerSetting.equals("Default")){
                    temp += "<br/><font color = '" + itemCode + "'>" + temPItemCode + "</font><br/>\r\n";
                    temp += "<font color = '" + itemName + "'>" + temPItemName + "</font><br/>\r\n";
                }else{
                    if(temPItemQty>0){
                        temp += "<br/><font color = '" + itemCode + "'>" + temPItemCode + "</font><br/>\r\n";
                        temp += "<font color = '" + itemName + "'>" + temPItemName + "</font><br/>\r\n";
                    }
                }
                if(temPItemQty>0){
                    temp += "<font color = '" + itemUom + "'>\tORDER</font><br/>\r\n";
                    // The warehouse check runs only for ordered lines here; getProductToBePrint
                    // runs it for every returned line.
                    if (!warehouse_code.isEmpty()) {
                        double net = getTotalNet(warehouse_code, temPItemQty, temPItemCode, temPItemUom, Double.parseDouble(BookingConstants.TWO_DECIMAL_FIXED.format(temPItemPriceTax)));
                        if (net > 0)
                            totalNetOutOfStock += net;
                    }
                    temp += "\t" + BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(temPItemQty) + " " + temPItemUom + " * " +
                            BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(temPItemPriceTax) + " = "
                            + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(total) + "<br/>";
                    if (orderProtectionFlag.equalsIgnoreCase("Yes")){
                        temp += "\r\n\tOrder Protection : "+orderProtectionFlag + "<br/>";
                    }

                    // Smallest and biggest unit totals work as in getProductToBePrint; a zero
                    // biggest quantity puts the item on the error list and a JSONException leaves
                    // the line out of both totals.
                    try {
                        //QUANTITY IN SMALLEST CONVERSION
                        double orderInSmallest = Double.valueOf(UomUtils.getSmallestConversion(temPItemCode,
                                temPItemQty,temPItemUom,mDb)
                                .get("quantity").toString());
                        //QUANTITY IN BIGGEST CONVERSION PER UOM
                        double orderInBiggest = UomUtils.getBiggestConversion(temPItemCode,
                                temPItemQty,temPItemUom,
                                UomUtils.getBiggestUom(temPItemCode,mDb),mDb);

                        if (orderInBiggest==0){
                            productListWithError.add(new Pair<>(temPItemName,temPItemCode));
                        }
                        totalSmallest+=orderInSmallest;
                        totalBiggest+=orderInBiggest;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // add an indicator if there is a Discount
                    int counter;
                    AppliedProductDiscount product;
                    double sumDiscount = 0;
                    for (counter = 0; counter < mAppliedProductDiscount.size(); counter++) {
                        product = mAppliedProductDiscount.get(counter);
                        // isSameProductAndUom matches a discount to this item and unit, so a
                        // discount shows only on its own unit line.
                        if (product.isSameProductAndUom(mDb,temPItemCode,temPItemUom) &&
                                product.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0) {
                            if (!product.mDiscount.amountBased) {
                                temp += "\r\n\tDiscount Percent : "+product.mDiscount.value + "%";
                            } else if (product.mDiscount.amountBased) {
                                temp += "\r\n\tDiscount value : "+
                                        VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.mDiscount.value);
                            }
                            sumDiscount += product.mDiscount.subTotalDiscount.doubleValue();
                        }
                    }
                    if (sumDiscount > 0) {
                        temp += "\r\n\tDiscount Total : "+BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(sumDiscount);
                    }
                    productSalesCount++;
                    productSet_sales.add(temPItemCode);
                    temp += "\r\n\r\n<br/>";
                }
                //IS_PRODUCT_HAVE_INPUT
                if(itemTradeInventory >= TRADE_INVENTORY_EQUAL_0 || stockAvalability>=STOCK_AVAILABILITY_NO_STOCK_INT){
                    if(printerSetting.equals("Default")) {
                        temp += "<font color = '" + itemUom + "'>\tTRADE INVENTORY</font><br/>\t";
                        if (itemTradeInventory >= TRADE_INVENTORY_EQUAL_0) {
                            temp += BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(itemTradeInventory) + " " + temPItemUom + " - ";
                        }
                        temp += (stockAvalability == STOCK_AVAILABILITY_WITH_STOCK_INT || itemTradeInventory>0 ? "With Stock" : "No Stock") + "\r\n\r\n<br/>";
                    }
                    productInventoryCount++;
                    productSet_inventory.add(temPItemCode);

                    if (stockAvalability == STOCK_AVAILABILITY_WITH_STOCK_INT || itemTradeInventory>0)
                        productSet_with_stock_availability.add(temPItemCode);
                    else
                        productSet_without_stock_availability.add(temPItemCode);
                }

            } while (cursor.moveToNext());

        }
        int itemCount = cursor.getCount();
        cursor.close();

        Log.e("Product sets", productSet.toString());
        mainArrayHashMap.put("product_data", temp);
        mainArrayHashMap.put("number_of_item", itemCount);
        mainArrayHashMap.put("number_of_products", productSet.size());
        mainArrayHashMap.put("per_business_unit", perBusinessUnit(sortColumn));

        mainArrayHashMap.put("total_w_tax", grandTotalPhp);
        mainArrayHashMap.put("total_w_out_tax", grandTotalPhpNoTax);
        mainArrayHashMap.put("applied_mixed_discount", mixedDiscount2);

        mainArrayHashMap.put("number_of_item_inventory",productInventoryCount);
        mainArrayHashMap.put("number_of_products_inventory",productSet_inventory.size());

        mainArrayHashMap.put("number_of_item_sales",productSalesCount);
        mainArrayHashMap.put("number_of_products_sales",productSet_sales.size());

        mainArrayHashMap.put("number_of_item_with_stock_availability",productSet_with_stock_availability.size());
        mainArrayHashMap.put("number_of_item_without_stock_availability",productSet_without_stock_availability.size());

        mainArrayHashMap.put("total_smallest_ordered",totalSmallest);
        mainArrayHashMap.put("total_biggest_ordered",totalBiggest);

        mainArrayHashMap.put("total_net_out_of_stock", totalNetOutOfStock);
        // Note the plural key, which differs from the key used by getProductToBePrint and
        // getProductToBePrintBso.
        mainArrayHashMap.put("list_of_product_with_errors",productListWithError);
        return mainArrayHashMap;
    }

    /**
     * Returns the amount for the quantity beyond what the warehouse can sell: with 10 ordered, 4
     * available and a price of 12.5, it gives (10 - 4) × 12.5 = 75. With no stock row,
     * availability is 0 and the whole quantity counts. Availability is read as an int, so 4.5
     * becomes 4.
     */
    private double getTotalNet(String warehouse_code, double quantity, String products_product_id, String uom,
                               double org_price) {
        String queryCheckStockAvailability = "SELECT * FROM warehouse_stock_supply_statuses" +
                " WHERE warehouse_code =?  AND prdct_item_code =?  AND prdct_uom =? ";
        Cursor csCheckStockAvailability = mDb.rawQuery(queryCheckStockAvailability,
                new String[]{warehouse_code, products_product_id, uom});
        int os_qty = 0;
        if (csCheckStockAvailability.moveToFirst()) {
            os_qty = csCheckStockAvailability.getInt(csCheckStockAvailability.
                    getColumnIndex("stock_available_for_sale"));
        }
        csCheckStockAvailability.close();

        if (quantity > os_qty)
            return (quantity - os_qty) * org_price;
        else
            return 0;
    }

    /*BOOK ORDER INFORMATION*/
    protected int getTotalTransactionCreatedInCurrentDay(String additionalWhere) {
        // The argument is bound as the date to match, so it must be in YYYY-MM-DD form to compare
        // equal to the timestamp's date part.
        String query = "SELECT COUNT(*) FROM booking_account_order_informations WHERE " +
                "strftime('%Y-%m-%d',timestamp) = ?";

        Cursor csOrderInfo = mDb.rawQuery(query,new String[]{additionalWhere});
        csOrderInfo.moveToFirst();
        int result = csOrderInfo.getInt(0);
        csOrderInfo.close();

        return result;
    }

    protected void insertBookingInformations (int txCount, int txSequence, String systemId, String clientAccountID,
                                             String clientAccountCode, String branchID, String branchCode,
                                             String tabUserName, String customHeader, String POnumber,
                                             String tabUserEmail, double totalWithTax, double totalWithoutTax,
                                             String fieldUserID, String visitNumber, String currentUserName,
                                             String dateTime, String prefDeliveryDate, int uploadStat,
                                             String companyId, String notes, String shipLocation, String poCancelDate, String countSheetNumber,
                                             int hasImage, boolean printForDelivery, String warehouseCode, String imageFileName,
                                             String branchName, String clientAccountName,int creditStatus, int stopCreditLimitEnable,
                                             String address, boolean hasSignatureImage) throws Exception {

        // INSERT OR REPLACE removes any existing row that conflicts on a unique constraint before
        // inserting. The 34 placeholders take the argument array positionally, and that array
        // follows the column list, not the parameter order. Numbers and flags are bound as text,
        // for example "1"/"0" for the two booleans.
        mDb.execSQL("INSERT OR REPLACE INTO booking_account_order_informations" +
                        "(transaction_total,transaction_sequence,system_id,visit_number,field_user_id" +
                        ",field_username,custom_header,sub_w_tax_total,sub_w_out_tax_total,client_account_id" +
                        ",branch_id,client_account_code,branch_code,tab_user_name" +
                        ",tab_user_email,po_number,timestamp,delivery_date,company_id,upload_stat,notes," +
                        "ship_location," + "po_cancel_date,count_sheet_number,has_image,print_for_delivery," +
                        "warehouse_code,image_filename,branch_name, client_account_name, credit_status, credit_limit_enable, address," +
                        " has_signature_image)" +
                        " VALUES(?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?)",
                new String[]{txCount+"",txSequence+"",systemId,visitNumber,fieldUserID,
                             currentUserName, customHeader,totalWithTax+"",totalWithoutTax+"",clientAccountID,
                             branchID,clientAccountCode,branchCode,tabUserName,tabUserEmail,POnumber,
                             dateTime,prefDeliveryDate,companyId,uploadStat+"",notes,shipLocation,poCancelDate,
                             countSheetNumber, String.valueOf(hasImage), printForDelivery ? "1" : "0", warehouseCode,
                             imageFileName, branchName, clientAccountName, String.valueOf(creditStatus), String.valueOf(stopCreditLimitEnable),
                             address, hasSignatureImage ? "1" : "0"});

    }

    /**
     * Updates the editable header fields of one order by system id and returns how many rows
     * changed. Timestamp, ids and transaction counters are left as they are.
     */
    protected int updateBookingInformations(String system_id, double tempSb_w_temp_totl, double tempSb_w_out_temp_totl,
                                            String gtabUsrNm, String gtab_user_eml, String edtpoNmbr, String temDelvDate,
                                            String etDlvInstctns, String dpkrpoCncl, String countSheetNumber,
                                            boolean printForDelivery, String warehouseCode, String imageFileName, int hasImage){

        ContentValues values = new ContentValues();
        values.put("sub_w_tax_total", tempSb_w_temp_totl);
        values.put("sub_w_out_tax_total", tempSb_w_out_temp_totl);
        values.put("tab_user_name", gtabUsrNm);
        values.put("tab_user_email", gtab_user_eml);
        values.put("po_number", edtpoNmbr);
        values.put("delivery_date", temDelvDate);
        values.put("notes", etDlvInstctns);
        values.put("po_cancel_date", dpkrpoCncl);
        values.put("count_sheet_number", countSheetNumber);
        values.put("print_for_delivery", printForDelivery ? "1" : "0");
        values.put("warehouse_code", warehouseCode);
        values.put("image_filename", imageFileName);
        values.put("has_image", hasImage);

        String where = "system_id = ?";
        String[]whereArgs = {system_id};

        return mDb.update("booking_account_order_informations",values,where,whereArgs);
    }

    /**
     * Writes the same transaction total on every order header whose timestamp falls on the same
     * calendar day as the given date-time.
     */
    protected int updateBookingCount(String datetime, int transaction_total) {
        ContentValues values = new ContentValues();
        values.put("transaction_total", transaction_total);

        String where = "strftime('%Y-%m-%d',timestamp) = strftime('%Y-%m-%d',?) ";
        String[]whereArgs = {datetime};

        return mDb.update("booking_account_order_informations",values,where, whereArgs);
    }

    /**
     * Checks the saved lines table, so after transferDataToBookingAccountOrderItems it tells
     * whether any line was stored under the id.
     */
    protected boolean hasInputSuccessfullySaved(String system_id) {
        String query = "SELECT COUNT(*) FROM booking_account_order_items " +
                " WHERE system_id = ? ";
        int result;

        Cursor c = mDb.rawQuery(query,new String[]{system_id});
        c.moveToFirst();
        result = c.getInt(0);
        c.close();

        return (result>0);
    }

    /**
     * True when any unit line of the item has an inventory above zero; an entered zero does not
     * count.
     */
    public boolean doProductHaveTradeInventory(String itemCode) {
        String query = "SELECT COUNT(*) FROM booking_account_order_items_temp WHERE item_code = ? AND trade_inventory > 0";

        Cursor cursor = mDb.rawQuery(query,new String[]{itemCode});
        cursor.moveToFirst();
        int productCount = cursor.getInt(0);
        cursor.close();

        return productCount>0;
    }

    /**
     * Counts products matching the search in the given column among items in the temp table,
     * filtered by the trade inventory tab. Any fragment other than "bookingMain" returns 0 without
     * a query.
     */
    public int countByTradeInventory(String searchString, String column, String filter, String whatFragment) {
        List<String> arguments = new ArrayList<>();
        if(!Objects.equals(whatFragment, "bookingMain")){
            return 0;
        }
        String tradeInventoryQuery = "";
        String category = "booking_account_order_items_temp";

        // The CASE ignores -1 no-input lines: lines with 0 and -1 sum to 0 and fall under "= 0",
        // while lines with 2 and 0 sum to 2 and fall under "> 0". An item with only -1 lines sums
        // to NULL and matches neither. Any other filter adds no HAVING and counts all items.
        if (filter.equals("Trade inventory = 0")) {
            tradeInventoryQuery = " HAVING SUM(CASE WHEN trade_inventory >= 0 THEN trade_inventory END) = 0";
        } else if (filter.equals("Trade inventory > 0")) {
            tradeInventoryQuery = " HAVING SUM(CASE WHEN trade_inventory >= 0 THEN trade_inventory END) > 0";
        }

        // The column name is put into the SQL directly, so it must be a fixed products column;
        // only the search text is bound.
        String query = "SELECT count(*) FROM products JOIN ( " +
                "SELECT DISTINCT (" + category + ".item_code) FROM " + category +
                " GROUP BY " + category + ".item_code" + tradeInventoryQuery + ") AS " + category +
                " ON products.item_code = " + category + ".item_code WHERE products." +
                column + " LIKE ?";
        arguments.add("%" + searchString + "%");

        Cursor csTradeInventoryListcount = mDb.rawQuery(query,arguments.toArray(new String[0]));
        csTradeInventoryListcount.moveToFirst();
        int count = csTradeInventoryListcount.getInt(0);
        csTradeInventoryListcount.close();

        return count;
    }

    /**
     * For "bookingMain", counts products matching the search among items with an ordered quantity
     * in the temp table. For any other fragment, it counts matching rows in
     * booking_sales_order_items_temp for one transaction page.
     */
    public int countByProductWithOrder(String searchString, String column, String whatFragment) {
        List<String> arguments = new ArrayList<>();
        String category = "";
        String query = "";

        if (Objects.equals(whatFragment, "bookingMain")) {
            category = "booking_account_order_items_temp";
            query = "SELECT count(*) FROM products JOIN ( " +
                    "SELECT DISTINCT (" + category + ".item_code) FROM " + category +
                    " WHERE no_of_order > 0) AS " + category +
                    " ON products.item_code = " + category + ".item_code AND products." +
                    column + " LIKE ?";
        } else {
            category = "booking_sales_order_items_temp";
            query = "SELECT count(*), transaction_page,quantity FROM products JOIN " + category +
                    " ON products.item_code = " + category + ".product_item_code WHERE " +
                    category + ".transaction_page =?  AND quantity > 0  AND products." +
                    column + " LIKE ?";
            // Page "1" for the page-1 fragment and "2" for any other. The page is added before the
            // search text, matching the placeholder order.
            if ("bookingSalesOrderPage1".equals(whatFragment)) {
                arguments.add("1");
            } else {
                arguments.add("2");
            }
        }
        arguments.add("%" + searchString + "%");

        Cursor csProductListCount = mDb.rawQuery(query,arguments.toArray(new String[0]));
        csProductListCount.moveToFirst();
        int count = csProductListCount.getInt(0);
        csProductListCount.close();

        return count;
    }

    /**
     * For "bookingMain", counts products among temp items with the chosen availability code: tab 1
     * is No Stock and tab 2 is With Stock. Other fragments count sales order rows for one page by
     * with_inventory_count. Only tabs 1 and 2 build a condition; any other tab leaves the WHERE
     * text empty.
     */
    public int countByStockAvailability(String searchString, String column, int tab, String whatFragment) {
        List<String> arguments = new ArrayList<>();
        String stockAvailabilityQuery = "";
        String category = "";

        if (Objects.equals(whatFragment, "bookingMain")) {
            category = "booking_account_order_items_temp";

            if (tab == 1) {
                stockAvailabilityQuery = "stock_availability = " + STOCK_AVAILABILITY_NO_STOCK_INT;
            } else if (tab == 2) {
                stockAvailabilityQuery = "stock_availability = " + STOCK_AVAILABILITY_WITH_STOCK_INT;
            }
            String query = "SELECT count(*) FROM products JOIN ( " +
                    "SELECT DISTINCT (" + category + ".item_code) FROM " + category +
                    " WHERE " + stockAvailabilityQuery + " GROUP BY " + category + ".item_code) AS " + category +
                    " ON products.item_code = " + category + ".item_code WHERE products." +
                    column + " LIKE ?";
            arguments.add("%" + searchString + "%");

            Cursor csStockAvailabilityListcount = mDb.rawQuery(query, arguments.toArray(new String[0]));
            csStockAvailabilityListcount.moveToFirst();
            int count = csStockAvailabilityListcount.getInt(0);
            csStockAvailabilityListcount.close();

            return count;
        } else {
            category = "booking_sales_order_items_temp";
            if (tab == 1) {
                stockAvailabilityQuery = "with_inventory_count = 0 ";
            } else if (tab == 2) {
                stockAvailabilityQuery = "with_inventory_count > 0 ";
            }
            String query = "SELECT count(*), transaction_page FROM products JOIN " + category +
                    " ON products.item_code = " + category + ".product_item_code WHERE " + category +
                    ".transaction_page =?  AND " + stockAvailabilityQuery + " AND products." +
                    column + " LIKE ?";
            if ("bookingSalesOrderPage1".equals(whatFragment)) {
                arguments.add("1");
            } else {
                arguments.add("2");
            }
            arguments.add("%" + searchString + "%");

            Cursor csStockAvailabilityListcount = mDb.rawQuery(query,arguments.toArray(new String[0]));
            csStockAvailabilityListcount.moveToFirst();
            int count = csStockAvailabilityListcount.getInt(0);
            csStockAvailabilityListcount.close();

            return count;
        }
    }

    /**
     * Counts products among temp items with the chosen stock weight code. Only tabs 1, 2 and 3
     * build a condition; any other value leaves the WHERE text empty.
     */
    public int countByStockWeight(String searchString, String column, int tab) {
        String stockWeightQuery = "";
        String category = "booking_account_order_items_temp";

        if (tab == STOCK_WEIGHT_LOW_STOCK_INT) {
            stockWeightQuery = "stock_weight = " + STOCK_WEIGHT_LOW_STOCK_INT;
        } else if (tab == STOCK_WEIGHT_MEDIUM_STOCK_INT) {
            stockWeightQuery = "stock_weight = " + STOCK_WEIGHT_MEDIUM_STOCK_INT;
        } else if (tab == STOCK_WEIGHT_HIGH_STOCK_INT) {
            stockWeightQuery = "stock_weight = " + STOCK_WEIGHT_HIGH_STOCK_INT;
        }
        String query = "SELECT count(*) FROM products JOIN ( " +
                "SELECT DISTINCT (" + category + ".item_code) FROM " + category +
                " WHERE " + stockWeightQuery + " GROUP BY " + category + ".item_code) AS " + category +
                " ON products.item_code = " + category + ".item_code WHERE products." +
                column + " LIKE ?";

        Cursor csStockWeightListcount = mDb.rawQuery(query, new String[]{"%"+searchString+"%"});
        csStockWeightListcount.moveToFirst();
        int count = csStockWeightListcount.getInt(0);
        csStockWeightListcount.close();

        return count;
    }

    /**
     * Counts products whose line, in this branch and account's most recent visit with a logout, on
     * the unit with the highest tag, has availability 1 or 2. The last visit is the one with the
     * highest online_id. Among that visit's orders, the line with the highest system_id is used.
     */
    public int countByLastStockAvailability(String branchCode, String accountCode) {
        int count = 0;

        String query = "SELECT COUNT(DISTINCT p.item_code) FROM products p " +
                       "WHERE EXISTS ( " +
                        "SELECT 1 FROM product_uoms u " +
                        "WHERE u.item_code = p.item_code " +
                            "AND u.tag = ( " +
                               "SELECT MAX(u2.tag) " +
                                "FROM product_uoms u2 " +
                                "WHERE u2.item_code = p.item_code " +
                            ") " +
                        ") " +
                        "AND COALESCE( " +
                            "(SELECT " +
                                "CASE items.stock_availability " +
                                    "WHEN 1 THEN 'No Stock' " +
                                    "WHEN 2 THEN 'With Stock' " +
                                    "ELSE '' " +
                                "END " +
                            "FROM booking_account_order_items items " +
                                "JOIN booking_account_order_informations info ON info.system_id = items.system_id " +
                                "WHERE info.visit_number = (SELECT visit_number FROM visit_location_logs WHERE branch_code = ? AND client_account_code = ? AND date_logged_out IS NOT NULL ORDER BY online_id DESC LIMIT 1) " +
                                    "AND info.branch_code = ? " +
                                    "AND info.client_account_code = ? " +
                                    "AND items.item_code = p.item_code " +
                                    "AND items.unit = ( " +
                                        "SELECT u2.unit_of_measure " +
                                        "FROM product_uoms u2 " +
                                        "WHERE u2.item_code = p.item_code " +
                                        "ORDER BY u2.tag DESC " +
                                        "LIMIT 1 " +
                                    ") " +
                                "ORDER BY items.system_id DESC " +
                                "LIMIT 1 " +
                            "), '') " +
                            "<> ''";

        // Branch and account are bound twice, once for the visit lookup and once for the order
        // header, so the argument array repeats them in that order.
        Cursor cursor = mDb.rawQuery(query, new String[]{branchCode, accountCode, branchCode, accountCode});
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();

        return count;
    }

    /**
     * Returns one page of up to 20 products that have an ordered quantity in the temp table. The
     * search is a contains match on the chosen column and the second filter is a prefix match on
     * the product name. limit is the row offset, so 40 returns rows 41 to 60.
     */
    public List<BookingObjectOfProduct> getProductsWithOrder(int limit, String searchString, String column, String branchCode, String accountCode, String visitNumber, int rgWithIntentoryChecked, int rgWithOutIntentoryChecked, String productCodeOrDescription) throws JSONException {
        List<String> arguments = new ArrayList<>();
        arguments.add("%" + searchString + "%");
        arguments.add(productCodeOrDescription + "%");
        String category = "booking_account_order_items_temp";
        // The static sort mode from BookingMain is appended to ORDER BY as text, and the two
        // scalar columns add each product's temp availability and weight.
        String query = "SELECT *,"+stockAvailabilityQuery() + "," + stockWeightQuery() +
                " FROM products JOIN ( " +
                "SELECT DISTINCT (" + category + ".item_code) FROM " + category +
                " WHERE no_of_order > 0) AS " + category +
                " ON products.item_code = " + category + ".item_code WHERE products." +
                column + " LIKE ? " +
                " AND products.name LIKE ? " +
                " ORDER BY products.name" + BookingMain.selectSortMode +
                " LIMIT " + limit + ", 20";
        Cursor csProducts = mDb.rawQuery(query, arguments.toArray(new String[0]));

        // The cursor is fully read into the list before it is closed.
        List<BookingObjectOfProduct> list = BookingDbModelOfProduct.
                createListOfProducts(csProducts,branchCode,accountCode,visitNumber,
                        rgWithIntentoryChecked,rgWithOutIntentoryChecked);
        csProducts.close();
        return list;
    }

    /**
     * Returns SQL text for a scalar subquery correlated to products.item_code that picks one
     * non-empty availability value from the item's temp lines. A stored 0 trims to "0", which has
     * length 1 and passes.
     */
    private static String stockAvailabilityQuery() {
        return "(SELECT stock_availability" +
                " FROM booking_account_order_items_temp WHERE item_code = products.item_code" +
                " AND stock_availability NOT NULL" +
                " AND LENGTH(TRIM(stock_availability )) >0" +
                " LIMIT 1) AS stock_availability";
    }

    /**
     * Same pattern as stockAvailabilityQuery for the stock weight column.
     */
    private static String stockWeightQuery() {
        return "(SELECT stock_weight" +
                " FROM booking_account_order_items_temp WHERE item_code = products.item_code" +
                " AND stock_weight NOT NULL" +
                " AND LENGTH(TRIM(stock_weight )) >0" +
                " LIMIT 1) AS stock_weight";
    }

    /**
     * Page of up to 20 products filtered by the trade inventory tab, using the same HAVING rules
     * as countByTradeInventory. The filter text is compared ignoring case here.
     */
    public List<BookingObjectOfProduct> getProductsByTradeInventory(int limit, String searchString, String column, String branch_code, String clientAccountCode, String visitNumber, String filter, int rgWthInv, int rgWthOutInv, String productCodeDesciption) throws JSONException {
        List<String> arguments = new ArrayList<>();
        arguments.add("%" + searchString + "%");
        arguments.add(productCodeDesciption + "%");
        String tradeInventoryQuery = "";

        if (filter.equalsIgnoreCase("Trade inventory = 0")) {
            tradeInventoryQuery = " HAVING SUM(CASE WHEN trade_inventory >= 0 THEN trade_inventory END) = 0";
        } else if (filter.equalsIgnoreCase("Trade inventory > 0")) {
            tradeInventoryQuery = " HAVING SUM(CASE WHEN trade_inventory >= 0 THEN trade_inventory END) > 0";
        }

        String category = "booking_account_order_items_temp";
        String query = "SELECT *,"+stockAvailabilityQuery() + "," + stockWeightQuery() +
                " FROM products JOIN ( " +
                "SELECT DISTINCT (" + category + ".item_code) FROM " + category +
                " GROUP BY item_code" + tradeInventoryQuery +
                ") AS " + category +
                " ON products.item_code = " + category + ".item_code WHERE products." +
                column + " LIKE ?" +
                " AND products.name LIKE ? " +
                " ORDER BY products.name" + BookingMain.selectSortMode +
                " LIMIT " + limit + ", 20";
        Cursor csProducts = mDb.rawQuery(query, arguments.toArray(new String[0]));

        List<BookingObjectOfProduct> list = BookingDbModelOfProduct.createListOfProducts(
                csProducts, branch_code, clientAccountCode, visitNumber,
                rgWthInv, rgWthOutInv);
        csProducts.close();
        return list;
    }

    /**
     * Page of up to 20 products whose temp lines carry the given availability code. Only codes 1
     * and 2 build a condition; any other value leaves the WHERE text empty.
     */
    public List<BookingObjectOfProduct> getProductsByStockAvailability(int limit, String searchString, String column, String branch_code, String clientAccountCode, String visitNumber, int stockAvailability, int rgWthInv, int rgWthOutInv, String productCodeOrDescription) throws JSONException {
        List<String> arguments = new ArrayList<>();
        arguments.add("%" + searchString + "%");
        arguments.add(productCodeOrDescription + "%");
        String stockAvailabilityQuery = "";

        if (stockAvailability == STOCK_AVAILABILITY_NO_STOCK_INT) {
            stockAvailabilityQuery = "stock_availability = " + STOCK_AVAILABILITY_NO_STOCK_INT;
        } else if (stockAvailability == STOCK_AVAILABILITY_WITH_STOCK_INT) {
            stockAvailabilityQuery = "stock_availability = " + STOCK_AVAILABILITY_WITH_STOCK_INT;
        }
        String category = "booking_account_order_items_temp";
        String query = "SELECT *,"+stockAvailabilityQuery() + "," + stockWeightQuery() +
                " FROM products JOIN ( " +
                "SELECT DISTINCT (item_code) FROM " + category +
                " WHERE " + stockAvailabilityQuery + " GROUP BY item_code) AS " + category +
                " ON products.item_code = " + category + ".item_code WHERE products." +
                column + " LIKE ?" +
                " AND products.name LIKE ? " +
                " ORDER BY products.name" + BookingMain.selectSortMode +
                " LIMIT " + limit + ", 20";

        Cursor csProducts = mDb.rawQuery(query,arguments.toArray(new String[0]));

        List<BookingObjectOfProduct> list = BookingDbModelOfProduct.createListOfProducts(csProducts,
                branch_code, clientAccountCode, visitNumber,
                rgWthInv, rgWthOutInv);
        csProducts.close();
        return list;
    }

    /**
     * Page of up to 20 products whose temp lines carry the given stock weight code. Only codes 1
     * to 3 build a condition.
     */
    public List<BookingObjectOfProduct> getProductsByStockWeight(int limit, String searchString, String column, String branch_code, String client_account_code, String visit_number, int stock_weight, int rgWthInv, int rgWthOutInv, String productCodeOrDescription) throws JSONException {
        List<String> arguments = new ArrayList<>();
        arguments.add("%" + searchString + "%");
        arguments.add(productCodeOrDescription + "%");
        String stock_weight_query = "";

        if (stock_weight == STOCK_WEIGHT_LOW_STOCK_INT) {
            stock_weight_query = "stock_weight = " + STOCK_WEIGHT_LOW_STOCK_INT;
        } else if (stock_weight == STOCK_WEIGHT_MEDIUM_STOCK_INT) {
            stock_weight_query = "stock_weight = " + STOCK_WEIGHT_MEDIUM_STOCK_INT;
        } else if (stock_weight == STOCK_WEIGHT_HIGH_STOCK_INT) {
            stock_weight_query = "stock_weight = " + STOCK_WEIGHT_HIGH_STOCK_INT;
        }
        String category = "booking_account_order_items_temp";
        String query = "SELECT *,"+stockAvailabilityQuery() + "," + stockWeightQuery() +
                " FROM products JOIN ( " +
                "SELECT DISTINCT (item_code) FROM " + category +
                " WHERE " + stock_weight_query + " GROUP BY item_code) AS " + category +
                " ON products.item_code = " + category + ".item_code WHERE products." +
                column + " LIKE ?" +
                " AND products.name LIKE ? " +
                " ORDER BY products.name" + BookingMain.selectSortMode +
                " LIMIT " + limit + ", 20";

        Cursor csProducts = mDb.rawQuery(query, arguments.toArray(new String[0]));
        List<BookingObjectOfProduct> list = BookingDbModelOfProduct.
                createListOfProducts(csProducts, branch_code, client_account_code,
                        visit_number, rgWthInv, rgWthOutInv);
        csProducts.close();
        return list;
    }

    /**
     * Turns every temp line, including inventory-only lines with zero quantity, into a product
     * object for the deals and discounts checks. Brand, principal, category and family come from a
     * LEFT JOIN, so they are null for items missing from products. Each line also runs a query for
     * its unit conversions.
     */
    public List<BookingDealsProduct> getAllTempItemsForDealsAndDiscountsChecking() {
        String query = "SELECT booking_account_order_items_temp.product_name," +
                "booking_account_order_items_temp.item_code,booking_account_order_items_temp.unit," +
                "booking_account_order_items_temp.no_of_order,booking_account_order_items_temp.price_w_tax," +
                "products.brand,products.principal,products.category,products.product_family " +
                "FROM booking_account_order_items_temp LEFT JOIN products ON " +
                "booking_account_order_items_temp.item_code = products.item_code";
        Cursor c = mDb.rawQuery(query,null);

        List<BookingDealsProduct> products = new ArrayList<>();
        while (c.moveToNext()) {
            BookingDealsProduct product = new BookingDealsProduct();
            product.itemName = c.getString(c.getColumnIndex("product_name"));
            product.itemCode = c.getString(c.getColumnIndex("item_code"));
            product.uom = c.getString(c.getColumnIndex("unit"));
            product.quantity = c.getDouble(c.getColumnIndex("no_of_order"));
            // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
            // 0.1000000000000000055511151231257827...
            product.priceWithTax = new BigDecimal(c.getDouble(c.getColumnIndex("price_w_tax")));
            product.brand =  c.getString(c.getColumnIndex("brand")) ;
            product.principal = c.getString(c.getColumnIndex("principal"));
            product.productFamily = c.getString(c.getColumnIndex("product_family"));

            product.uomConversions = getUomConversions(product.itemCode);

            product.category = c.getString(c.getColumnIndex("category"));

            products.add(product);
        }
        c.close();

        return products;
    }

    /**
     * Maps each active unit of the item to its conversion value, in descending tag order.
     * LinkedHashMap keeps that order, and a repeated unit keeps its first position with the last
     * value. A null or non-numeric value makes Double.parseDouble throw.
     */
    private LinkedHashMap<String, BigDecimal> getUomConversions(String itemCode) {
        LinkedHashMap<String, BigDecimal> uomConversions = new LinkedHashMap<>();
        String query = "SELECT uom_conversions.uom_from,uom_conversions.value FROM uom_conversions " +
                "JOIN product_uoms " +
                "ON uom_conversions.product_code = product_uoms.item_code AND uom_conversions.uom_from = product_uoms.unit_of_measure " +
                "WHERE uom_conversions.product_code=? AND uom_conversions.deleted_status=0 ORDER BY product_uoms.tag DESC";
        Cursor c = mDb.rawQuery(query, new String[] {itemCode});
        while (c.moveToNext()) {
            String uom = c.getString(0);
            BigDecimal value = new BigDecimal(Double.parseDouble(c.getString(1)));
            uomConversions.put(uom, value);
        }
        c.close();
        return uomConversions;
    }

    /**
     * Plain holder that exposes a temp line to the deals, discount and mixed deals code through
     * their interfaces. Its getters return the public fields as they are; the price starts at zero
     * and the conversions stay null until set.
     */
    public static class BookingDealsProduct implements DealsProduct, DiscountProduct, DealsMixedProduct {

        public String itemName;
        public String category;
        public String itemCode;
        public String uom;
        public double quantity;
        public BigDecimal priceWithTax = BigDecimal.ZERO;
        public LinkedHashMap<String,BigDecimal> uomConversions;
        public String brand;
        public String principal;
        public String productFamily;

        @Override
        public String getProductName() {
            return this.itemName;
        }

        @Override
        public String getCategory() {
            return this.category;
        }

        @Override
        public String getProductCode() {
            return this.itemCode;
        }

        @Override
        public String getPrincipal() {
            return this.principal;
        }

        @Override
        public String getBrand() {
            return this.brand;
        }

        @Override
        public String getProductFamily() {
            return this.productFamily;
        }

        @Override
        public String getUom() {
            return this.uom;
        }

        @Override
        public double getQuantity() {
            return this.quantity;
        }

        @Override
        public BigDecimal getPriceWithTax() {
            return this.priceWithTax;
        }

        @Override
        public LinkedHashMap<String,BigDecimal> getUomConversions() {
            return this.uomConversions;
        }
    }

    /**
     * True when any temp line has an availability code of 1 or more.
     */
    public boolean hasStockAvailability () {
        String query = "SELECT COUNT(*) FROM booking_account_order_items_temp " +
                        "WHERE stock_availability > 0";

        Cursor c = mDb.rawQuery(query,null);
        c.moveToFirst();
        int result = c.getInt(0);
        c.close();

        return (result>0);
    }

    /**
     * True when any unit line of the item has an entered inventory of exactly 0.
     */
    public boolean doProductHasZeroTradeInventory(String itemCode) {
        String query = "SELECT COUNT(*) FROM booking_account_order_items_temp WHERE item_code = ? AND trade_inventory = 0";

        Cursor cursor = mDb.rawQuery(query,new String[]{itemCode});
        cursor.moveToFirst();
        int productCount = cursor.getInt(0);
        cursor.close();

        return productCount>0;
    }

    /**
     * Same query as doProductHaveTradeInventory: true when any unit line of the item has inventory
     * above 0.
     */
    public boolean productHasGreaterThanZeroTradeInventory(String itemCode) {
        String query = "SELECT COUNT(*) FROM booking_account_order_items_temp WHERE item_code = ? AND trade_inventory > 0";

        Cursor cursor = mDb.rawQuery(query,new String[]{itemCode});
        cursor.moveToFirst();
        int productCount = cursor.getInt(0);
        cursor.close();

        return productCount>0;
    }

    /**
     * Counts entered zeros as well, so only lines left at -1 or NULL are ignored.
     */
    public boolean doOrderHaveTradeInventory() {
        String query = "SELECT COUNT(*) FROM booking_account_order_items_temp WHERE " +
                "trade_inventory >= 0 ";

        Cursor c = mDb.rawQuery(query,null);
        c.moveToFirst();
        int result = c.getInt(0);
        c.close();
        return (result>0);
    }

    /**
     * The quantity sum is read with getInt, so a fractional total such as 0.5 truncates to 0 and
     * returns false.
     */
    public boolean doOrderHaveActualOrder() {
        double totalWithTax = getGrandTotal().get(GRAND_TOTAL_WITH_TAX).doubleValue();

        String query = "SELECT SUM(no_of_order) FROM booking_account_order_items_temp";

        Cursor c = mDb.rawQuery(query,null);
        c.moveToFirst();
        int result = c.getInt(0);
        c.close();
        return (result>0);
    }

    /**
     * Same truncation as doOrderHaveActualOrder, limited to one item; an item with no lines sums
     * to NULL.
     */
    public boolean doOrderHaveActualOrderPerProduct(String itemCode) {

        String query = "SELECT SUM(no_of_order)  FROM booking_account_order_items_temp WHERE " +
                "item_code =? ";

        Cursor c = mDb.rawQuery(query,new String[]{itemCode});
        c.moveToFirst();
        int result = c.getInt(0);
        c.close();
        return (result>0);
    }

    /**
     * True when the temp table has any line, whatever its values.
     */
    protected boolean hasInput() {
        String query = "SELECT COUNT(*) FROM booking_account_order_items_temp";
        int result;

        Cursor c = mDb.rawQuery(query,null);
        c.moveToFirst();
        result = c.getInt(0);
        c.close();

        return (result>0);
    }

    /**
     * Uses the same filter as transferDataToBookingAccountOrderItems, so true means a transfer
     * would copy nothing.
     */
    protected boolean isMissingInput() {
        String query = "SELECT COUNT(*) FROM booking_account_order_items_temp " +
                "WHERE no_of_order > 0 " +
                " OR trade_inventory >= 0 " +
                " OR stock_availability > 0";
        int result;

        Cursor c = mDb.rawQuery(query,null);
        c.moveToFirst();
        result = c.getInt(0);
        c.close();

        return (result==0);
    }

    /**
     * Copies the ordered lines of a saved order back into the temp table, priced again at the
     * current list prices from product_uoms. Trade inventory is reset to -1. Returns false after
     * printing the error when the SQL fails.
     */
    boolean putReorderProducts(String system_id) {
        try {
            // Lines are grouped by item and unit. Lines without a positive current price, through
            // the lp_tax alias that SQLite allows in WHERE, and items no longer in products are
            // skipped. Each total is current price times quantity, so 4 at 25.00 gives 100.00. The
            // insert time is written as a literal.
            String firstInsert = "INSERT OR REPLACE INTO booking_account_order_items_temp" +
                    "(product_name,item_code,unit,no_of_order,price_w_tax,price_w_out_tax," +
                    "trade_inventory ,total_w_tax,total_w_out_tax,inserted_datetime," +
                    "product_group_online_id,conversion_value)" +
                    " SELECT product_name,item_code,unit,no_of_order,(SELECT product_uoms.list_price_with_tax" +
                    " FROM product_uoms" +
                    " WHERE product_uoms.item_code=booking_account_order_items.item_code" +
                    " AND product_uoms.unit_of_measure=booking_account_order_items.unit LIMIT 1) as 'lp_tax'," +
                    "(SELECT product_uoms.list_price_without_tax FROM product_uoms" +
                    " WHERE product_uoms.item_code=booking_account_order_items.item_code" +
                    " AND product_uoms.unit_of_measure=booking_account_order_items.unit LIMIT 1)," +
                    "-1 ,SUM((SELECT product_uoms.list_price_with_tax FROM product_uoms" +
                    " WHERE product_uoms.item_code=booking_account_order_items.item_code" +
                    " AND product_uoms.unit_of_measure=booking_account_order_items.unit LIMIT 1) * no_of_order)," +
                    "SUM((SELECT product_uoms.list_price_without_tax FROM product_uoms" +
                    " WHERE product_uoms.item_code=booking_account_order_items.item_code" +
                    " AND product_uoms.unit_of_measure=booking_account_order_items.unit LIMIT 1) * no_of_order)," +
                    "'" + DateTimeUtils.getDateTime() + "',product_group_online_id,conversion_value" +
                    " FROM booking_account_order_items" +
                    " WHERE system_id = ?" +
                    " AND no_of_order > 0" +
                    " AND lp_tax > 0 " +
                    " AND item_code IN (SELECT item_code FROM products)" +
                    " GROUP BY item_code,unit";

            mDb.execSQL(firstInsert, new String[] {system_id});

            return true;
        }catch (SQLException e){
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Returns "" when the item is not in products.
     */
    private String getShortName (String itemCode) {
        String query = "SELECT short_name FROM products WHERE item_code = ? ";

        Cursor c = mDb.rawQuery(query,new String[]{itemCode});
        String output = "";
        if (c.moveToFirst()) {
            output = c.getString(0);
        }
        c.close();

        return output;
    }

    /**
     * Joins the distinct company codes of ordered lines with no separator. Prefix P, middle M,
     * codes A and B and postfix X give "P_M_AB_X". With no ordered lines the middle part is empty,
     * as in "P_M__X", and a null code adds nothing.
     */
    public String generateImageFileName(String prefix, String middle, String postfix) {
        StringBuilder items = new StringBuilder();

        String query = "SELECT company_code FROM booking_account_order_items_temp" +
                " WHERE no_of_order > 0" +
                " GROUP BY  company_code";
        Cursor csImageFileName = mDb.rawQuery(query, null);

        if (csImageFileName.moveToFirst()) {
            do {
                String companyCode = csImageFileName.getString(csImageFileName.getColumnIndex("company_code"));
                if (companyCode == null) {
                    companyCode = "";
                }

                items.append(companyCode);
            } while (csImageFileName.moveToNext());
        }
        csImageFileName.close();

        return prefix + "_" + middle + "_" + items + "_" + postfix;
    }

    /**
     * Records the image name with the current time; a row conflicting on a unique constraint is
     * replaced.
     */
    public void insertImageName(String systemId, String imageFileName) {
        String query = "INSERT OR REPLACE INTO baof_images(system_id,image_name,date_created) VALUES(?,?,?)";

        mDb.execSQL(query, new String[] {systemId, imageFileName, DateTimeUtils.getDateTime()});
    }

    public void deleteImageName(String systemId) {
        mDb.delete("baof_images", "system_id = ?", new String[] {systemId});
    }

    /**
     * Deletes the .jpg with the given base name from the folder StorageUtils resolves; a missing
     * file is left alone.
     */
    public void deleteImageFile(String imageFileName, Context context) {
        StorageUtils storageUtils = new StorageUtils();
        File file = storageUtils.renbedorDir(context,
                "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".baof_images",
                imageFileName + ".jpg");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns today's saved lines for the visit's branch, one entry per line with its system id,
     * item, quantity text and unit. "Today" is SQLite's date('now'), which is in UTC.
     */
    public List<OrderItemsModel> orderItems (Visit visit) {
        String query = " SELECT * FROM booking_account_order_items" +
                " JOIN booking_account_order_informations" +
                " ON booking_account_order_informations.system_id = booking_account_order_items.system_id" +
                " WHERE branch_code =? " +
                " AND strftime('%Y-%m-%d',timestamp ) == strftime('%Y-%m-%d', date('now'))";
        Cursor cursor = mDb.rawQuery(query, new String[]{visit.getBranchCode()});
        List<OrderItemsModel> bookingItemModels = new ArrayList<>();
        while (cursor.moveToNext()){
            OrderItemsModel bookingItemModel = new OrderItemsModel();
            bookingItemModel.orderSystemId = cursor.getString(cursor.getColumnIndex("system_id"));
            bookingItemModel.orderItemCode = cursor.getString(cursor.getColumnIndex("item_code"));
            bookingItemModel.orderNoOfOrders = cursor.getString(cursor.getColumnIndex("no_of_order"));
            bookingItemModel.orderUnit = cursor.getString(cursor.getColumnIndex("unit"));
            bookingItemModels.add(bookingItemModel);
        }
        cursor.close();
        return bookingItemModels;
    }

    /**
     * Returns a flat, sorted list with two entries per ordered temp line: the item code, and the
     * quantity text joined directly to the unit. Sorting breaks the pairing, so equality with
     * another such list compares the entries as a multiset.
     */
    public List<String> orderItemsTemp () {
        String query = " SELECT item_code,no_of_order,unit FROM booking_account_order_items_temp WHERE no_of_order != 0";
        Cursor cursor = mDb.rawQuery(query, null);
        List<String> bookingItemModels = new ArrayList<>();
        while (cursor.moveToNext()){
            bookingItemModels.add(cursor.getString(0));
            bookingItemModels.add(""+ cursor.getString(1)+cursor.getString(2));
        }
        cursor.close();
        Collections.sort(bookingItemModels);
        return bookingItemModels;
    }

    /**
     * Lists ordered lines in insertion order with their amount after discounts. A stored total of
     * zero or less, or one that is not a number, is replaced by quantity times price. The
     * discounted amount is clamped at zero, so 100 less discounts of 30 and 80 gives 0, not -10.
     */
    public List<OrderBreakdownItem> getOrderBreakdownItems(List<AppliedProductDiscount> discounts) {
        List<OrderBreakdownItem> items = new ArrayList<>();

        String sortOption = "inserted_datetime";

        String query = " SELECT product_name, item_code, unit, " +
                "no_of_order, price_w_tax, total_w_tax FROM booking_account_order_items_temp " +
                "WHERE no_of_order > 0 " +
                "ORDER BY "+sortOption;

        Cursor c = mDb.rawQuery(query, null);
        while (c.moveToNext()) {
            String productName = c.getString(c.getColumnIndex("product_name"));
            String productCode = c.getString(c.getColumnIndex("item_code"));
            String uom = c.getString(c.getColumnIndex("unit"));
            double quantity = c.getDouble(c.getColumnIndex("no_of_order"));
            double priceWithTax = c.getDouble(c.getColumnIndex("price_w_tax"));
            double totalWithTax = c.getDouble(c.getColumnIndex("total_w_tax"));
            if (!(totalWithTax > 0)) {
                totalWithTax = quantity * priceWithTax;
            }

            BigDecimal amount = BigDecimal.valueOf(totalWithTax);
            BigDecimal productDiscount = getProductDiscount(discounts, productCode, uom);
            BigDecimal productTotal = amount.subtract(productDiscount);

            if (productTotal.compareTo(BigDecimal.ZERO) < 0) {
                productTotal = BigDecimal.ZERO;
            }

            OrderBreakdownItem orderBreakdownItem = new OrderBreakdownItem(
                    productName, productCode, uom, quantity, productTotal.doubleValue()
            );

            items.add(orderBreakdownItem);
        }
        c.close();

        return items;
    }

    /**
     * Adds the positive subtotal discounts of every entry that matches both product and unit; a
     * null or empty list gives zero.
     */
    private BigDecimal getProductDiscount(List<AppliedProductDiscount> discounts, String productCode, String uom) {
        if (discounts == null || discounts.isEmpty()) {
            return BigDecimal.ZERO;
        }

        BigDecimal discount = BigDecimal.ZERO;
        for (AppliedProductDiscount appliedProductDiscount : discounts) {
            if (appliedProductDiscount.isSameProductAndUom(mDb, productCode, uom)) {
                if (appliedProductDiscount.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0) {
                    discount = discount.add(appliedProductDiscount.mDiscount.subTotalDiscount);
                }
            }
        }

        return discount;
    }

    /**
     * Looks for an order saved today for this branch whose lines are identical to the current temp
     * lines. It returns that order's system id, or null if none matches.
     */
    public String BookingItemChecker(Visit visit) {
        Map<String, List<String>> bookingSystemID = new LinkedHashMap<>();
        // Builds, per system id, a flat list in the format of orderItemsTemp: item code, then
        // quantity joined to unit. The LinkedHashMap keeps the order in which ids were first seen.
        for (OrderItemsModel bookingItemModels : orderItems(visit)) {
            List<String> bookingOrders = new ArrayList<>();
            if (!bookingSystemID.containsKey(bookingItemModels.orderSystemId)) {
                bookingOrders.add(bookingItemModels.orderItemCode);
                bookingOrders.add(""+bookingItemModels.orderNoOfOrders+bookingItemModels.orderUnit);
                bookingSystemID.put(bookingItemModels.orderSystemId, bookingOrders);
            }else{
                Objects.requireNonNull(bookingSystemID.get(bookingItemModels.orderSystemId)).add(bookingItemModels.orderItemCode);
                Objects.requireNonNull(bookingSystemID.get(bookingItemModels.orderSystemId)).add(""+bookingItemModels.orderNoOfOrders+bookingItemModels.orderUnit);
            }
        }
        List<String> tempItems = orderItemsTemp();
        for (Map.Entry<String, List<String>> stringListEntry : bookingSystemID.entrySet()) {
            // Both lists are sorted the same way, so equal content compares equal; the first
            // matching id in query order is returned.
            Collections.sort(stringListEntry.getValue());
            if (stringListEntry.getValue().equals(tempItems)){
                return stringListEntry.getKey();
            }
        }
        return null;
    }

    /**
     * Returns the timestamp text of the order, or "" when the system id is not found.
     */
    public String getDateTime(String system_id){
        String query = " SELECT timestamp FROM booking_account_order_informations WHERE" +
                " system_id =? ";
        Cursor cursor = mDb.rawQuery(query, new String[]{system_id});
        String date ="";
        if (cursor.moveToFirst()){
            date = cursor.getString(0);
        }
        cursor.close();
        return date;
    }


    /**
     * Returns SQL text for a scalar column correlated to the current temp line: the sum of
     * sub_w_tax for the same item and unit across this account and branch's orders from the last
     * six months. It is aliased p6_sales so ORDER BY p6_sales DESC can use it. Lines with no past
     * sales get NULL, which sorts last in descending order.
     */
    public String p6Sales(Visit visit){
        return "(SELECT SUM(sub_w_tax)" +
                " FROM booking_account_order_items"+
                " WHERE system_id IN "+p6BaofSystemId(visit.getAccountCode(), visit.getBranchCode()) +
                " AND item_code = booking_account_order_items_temp.item_code" +
                " AND unit = booking_account_order_items_temp.unit)" +
                " as 'p6_sales'"
                ;
    }

    /**
     * Same as p6Sales, correlated to booking_sales_order_items_temp instead.
     */
    private String p6SalesBso(Visit visit){
        return "(SELECT SUM(sub_w_tax)" +
                " FROM booking_account_order_items"+
                " WHERE system_id IN "+p6BaofSystemId(visit.getAccountCode(), visit.getBranchCode()) +
                " AND item_code = booking_sales_order_items_temp.product_item_code" +
                " AND unit = booking_sales_order_items_temp.uom)" +
                " as 'p6_sales'";
    }

    /**
     * Returns a parenthesized subquery text of system ids for this account and branch within the
     * last six months, with both values escaped as literals, ready to follow IN.
     */
    public String p6BaofSystemId (String accountCode, String branchCode) {
        return "(SELECT system_id FROM booking_account_order_informations" +
                " WHERE " +
               "client_account_code =" + DatabaseUtils.sqlEscapeString(String.valueOf(accountCode)) +
               " AND branch_code =" + DatabaseUtils.sqlEscapeString(String.valueOf(branchCode)) +
               " AND STRFTIME('%Y-%m-%d', timestamp) >= date('now', '-6 months'))";
    }

    /**
     * Counts order headers whose timestamp date equals DateTimeUtils.getDate(), so that value must
     * use the YYYY-MM-DD form to match.
     */
    public int getTotalTransactionCreatedInCurrentDay() {
        String query = "SELECT COUNT(*) FROM booking_account_order_informations WHERE " +
                "strftime('%Y-%m-%d', timestamp) = ?";

        Cursor csOrderInfo = mDb.rawQuery(query,new String[]{DateTimeUtils.getDate()});
        csOrderInfo.moveToFirst();
        int result = csOrderInfo.getInt(0);
        csOrderInfo.close();

        return result;
    }

    /**
     * Counts carried products for the branch that are valid today, or have no start date, and have
     * neither an availability code nor an entered trade inventory. The product list is the
     * account's own when checkAccountProducts finds one, otherwise all products.
     */
    public int getCarriedProductsStockAvailabilityAndInventory(String branchCode, String accountCode) {
        // A carried product with no temp line gets NULLs from the LEFT JOIN and is counted. One
        // with two unit lines both lacking input is counted twice, since each joined row counts.
        String query = "SELECT COUNT(*) FROM products_carried_per_branches LEFT JOIN booking_account_order_items_temp" +
                " ON (booking_account_order_items_temp.item_code = products_carried_per_branches.product_code)" +
                " WHERE branch_code =" + DatabaseUtils.sqlEscapeString(String.valueOf(branchCode)) +
                " AND product_code IN " + (checkAccountProducts(accountCode) > 0 ?
                "(SELECT product_code FROM account_products WHERE account_code =" +
                        DatabaseUtils.sqlEscapeString(String.valueOf(accountCode)) + ")":
                "(SELECT item_code FROM products)")+
                " AND ( (strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))" +
                " AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now')))" +
                " OR (validity_start IS NULL OR validity_start == '' ))" +
                " AND (stock_availability IS NULL " +
                " OR stock_availability = 0)" +
                " AND (trade_inventory < 0 OR trade_inventory IS NULL )";
        Cursor cursor = mDb.rawQuery(query,null);
        cursor.moveToFirst();
        int result = cursor.getInt(0);
        cursor.close();

        return result;
    }

    /**
     * Returns true as soon as one product categorized as "NPD", valid today or undated and within
     * the account's product list, has no input in the temp table.
     */
    public boolean productCategorizationNpdInput(String accountCode, boolean isAvailability){
        String query = " SELECT " +
                " (SELECT trade_inventory FROM booking_account_order_items_temp" +
                " WHERE item_code = product_code " +
                " AND trade_inventory >= 0" +
                " LIMIT 1) as trade_inventory, " +
                " (SELECT stock_availability FROM booking_account_order_items_temp" +
                " WHERE item_code = product_code " +
                " AND stock_availability > 0" +
                " LIMIT 1) as stock_availability" +
                " FROM product_categorizations" +
                " WHERE product_code IN ("+
                (checkAccountProducts(accountCode) > 0 ?
                "SELECT product_code FROM account_products WHERE account_code =" +
                        DatabaseUtils.sqlEscapeString(String.valueOf(accountCode)):
                "SELECT item_code FROM products")+")" +
                " AND ( (strftime('%Y-%m-%d', validity_period_from ) <= strftime('%Y-%m-%d', date('now'))" +
                " AND strftime('%Y-%m-%d', validity_period_to ) >= strftime('%Y-%m-%d', date('now')))" +
                " OR (validity_period_from IS NULL " +
                " OR validity_period_from = ''))" +
                " AND type_of_categorization = ?";

        Cursor cursor = mDb.rawQuery(query, new String[]{"NPD"});
        // true when an NPD product has no input yet
        boolean hasMissingInput = false;
        // Both lookups return only values of 0 or more, or NULL. In availability mode a product is
        // missing input when both are NULL; otherwise it is missing when the trade inventory
        // lookup is NULL.
        if (cursor.moveToFirst()) {
            do {
                int tradeInventoryIndex = cursor.getColumnIndex("trade_inventory");
                int trade_inventory = cursor.getInt(tradeInventoryIndex);

                if (isAvailability) {
                    int stockAvailabilityIndex = cursor.getColumnIndex("stock_availability");
                    if ((cursor.getInt(tradeInventoryIndex) == -1 || cursor.isNull(stockAvailabilityIndex))
                            && (trade_inventory == -1 || cursor.isNull(tradeInventoryIndex))) {
                        hasMissingInput = true;
                        break;
                    }
                }else {
                    if(trade_inventory == -1 || cursor.isNull(tradeInventoryIndex)){
                        hasMissingInput = true;
                        break;
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return hasMissingInput;
    }

    /**
     * Number of products listed for the account; a positive count makes the carried-product and
     * categorization queries use that list instead of all products.
     */
    public int checkAccountProducts (String accountCode) {
        String query = "SELECT COUNT(product_code) FROM account_products" +
                " WHERE account_code =" + DatabaseUtils.sqlEscapeString(String.valueOf(accountCode));
        Cursor c = mDb.rawQuery(query, null);

        c.moveToFirst();
        int row = c.getInt(0);
        c.close();
        return row;
    }

    /**
     * True when the branch already has at least one order dated today by DateTimeUtils.getDate().
     */
    public Boolean getFirstBaofTransactionOfTheDay (String branchCode) {
        String query = "SELECT * FROM booking_account_order_informations WHERE " +
                "branch_code =? " +
                " AND DATE(timestamp) =?";
        Cursor cursor = mDb.rawQuery(query, new String[]{branchCode, DateTimeUtils.getDate()});
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * True only when the visit has a coverage input equal to "physical coverage", compared
     * ignoring case, and is marked as scheduled in the visit logs.
     */
    public Boolean schedulePhysicalCoverage(String visitNumber){
        String query = "SELECT * FROM coverage_type_inputs WHERE visit_id = ? " +
                " AND coverage = ? COLLATE NOCASE";
        Cursor cursor1 = mDb.rawQuery(query, new String[]{visitNumber, "physical coverage"});
        boolean hasPhysicalCoverage = cursor1.getCount()>0;
        cursor1.close();

        String query2 = "SELECT * FROM visit_location_logs WHERE visit_number = ?" +
                "  AND is_scheduled = 1";
        Cursor cursor2 = mDb.rawQuery(query2, new String[]{visitNumber});
        boolean hasSchedule = cursor2.getCount()>0;
        cursor2.close();

        return hasPhysicalCoverage && hasSchedule;
    }

    /**
     * True when the branch has no order dated today, the opposite test to
     * getFirstBaofTransactionOfTheDay.
     */
    public Boolean baofFirstTransactionToday (String branchCode) {
        String query = "SELECT * FROM booking_account_order_informations " +
                "WHERE branch_code = ? " +
                " AND DATE(timestamp) = ?";
        Cursor cursor = mDb.rawQuery(query, new String[]{branchCode, DateTimeUtils.getDate()});
        int count = cursor.getCount();
        cursor.close();

        return count == 0;
    }

    /**
     * Returns the ics_account value as text. The account must exist, since the first row is read
     * without checking moveToFirst.
     */
    public String getICS(String accountCode){
        String query = "SELECT * FROM client_accounts WHERE code=?";

        Cursor cursor = mDb.rawQuery(query, new String[] {accountCode});
        cursor.moveToFirst();

        String variabe = cursor.getString(cursor.getColumnIndex("ics_account"));
        cursor.close();

        return variabe;
    }

    /**
     * Returns true only when ics_account is 1; an unknown account gives false.
     */
    public boolean accountIsICS(String accountCode){
        int ics = 0;
        String query = "SELECT * FROM client_accounts WHERE code=?";

        Cursor cursor = mDb.rawQuery(query, new String[] {accountCode});
        if (cursor.moveToFirst()) {
            ics = cursor.getInt(cursor.getColumnIndex("ics_account"));
        }
        cursor.close();

        return ics==1;
    }

    /**
     * Same count as getCarriedProductsStockAvailabilityAndInventory without the availability
     * condition, so only a missing trade inventory is required.
     */
    public int getCarriedProductsInventory(String branchCode, String accountCode) {
        String query = "SELECT COUNT(*) FROM products_carried_per_branches LEFT JOIN booking_account_order_items_temp" +
                " ON (booking_account_order_items_temp.item_code = products_carried_per_branches.product_code)" +
                " WHERE branch_code =" + DatabaseUtils.sqlEscapeString(String.valueOf(branchCode)) +
                " AND product_code IN " + (checkAccountProducts(accountCode) > 0 ?
                "(SELECT product_code FROM account_products WHERE account_code =" +
                        DatabaseUtils.sqlEscapeString(String.valueOf(accountCode)) + ")":
                "(SELECT item_code FROM products)")+
                " AND ( (strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))" +
                " AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now')))" +
                " OR (validity_start IS NULL OR validity_start == '' ))" +
                " AND (trade_inventory < 0 OR trade_inventory IS NULL )";
        Cursor cursor = mDb.rawQuery(query,null);
        cursor.moveToFirst();
        int result = cursor.getInt(0);
        cursor.close();

        return result;
    }

    //BSO
    protected HashMap<String, Object> getProductToBePrintBso(int type, boolean isTxtFile,
                                                          List<AppliedProductDiscount> mAppliedProductDiscount2, String warehouse_code, Visit visit) {

        // Builds the item section and counters from booking_sales_order_items_temp, whose columns
        // are product_item_code, uom, quantity, price_with_tax, with_inventory and
        // with_inventory_count. Lines with a quantity or with_inventory above 0 are returned. The
        // per-unit breakdown still comes from perBusinessUnit over
        // booking_account_order_items_temp.
        mAppliedProductDiscount = mAppliedProductDiscount2;
        preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String sortColumn = "product_name";
        printerPreviewSortSetting = preferences.getString("printer_preview_sort_setting", "Sort by Product Name");
        String sortP6 = "";

        if (printerPreviewSortSetting.equals("Sort by Product Name")) {
            sortColumn = "product_name";
        } else {
            sortColumn = "inserted_datetime";
        }
        if (printerPreviewSortSetting.equals("Sort by P6")) {
            sortP6 = ", "+p6SalesBso(visit);
        }

        String query = "SELECT booking_sales_order_items_temp.*, booking_order_protection_items_temp.product_code" + sortP6 +
                " FROM booking_sales_order_items_temp LEFT JOIN booking_order_protection_items_temp ON " +
                "booking_order_protection_items_temp.product_code = booking_sales_order_items_temp.product_item_code AND " +
                "booking_order_protection_items_temp.product_uom = booking_sales_order_items_temp.uom" +
                " WHERE booking_sales_order_items_temp.quantity > 0  OR booking_sales_order_items_temp.with_inventory > 0 "+
                " ORDER BY "+
                (printerPreviewSortSetting.equals("Sort by P6") ? "p6_sales DESC": sortColumn);

        HashMap<String, Object> mainArrayHashMap = new HashMap<>();

        Cursor cursor ;
        cursor = mDb.rawQuery(query, null);

        double total, grandTotalPhp = 0.0, grandTotalPhpNoTax = 0.0;

        Set<String> productSet = new HashSet<>();

        Set<String> productSet_inventory = new HashSet<>();
        Set<String> productSet_sales = new HashSet<>();
        Set<String> productSet_with_stock_availability = new HashSet<>();
        Set<String> productSet_without_stock_availability = new HashSet<>();

        int productInventoryCount = 0;
        int productSalesCount = 0;

        double totalNetOutOfStock = 0;

        String temPItemCode;
        String temPItemName;
        double temPItemQty;
        String temPItemUom;

        String temp = "";

        boolean showOrderProtection = type == 1;
        String orderProtectionFlag;

        ArrayList<Pair<String,String>> productListWithError = new ArrayList<>();
        double totalSmallest=0;
        double totalBiggest=0;

        if (cursor.moveToFirst()) {
            do {
                temPItemCode = cursor.getString(cursor.getColumnIndex("product_item_code"));
                temPItemName = cursor.getString(cursor.getColumnIndex("product_name"));
                temPItemUom = cursor.getString(cursor.getColumnIndex("uom"));
                temPItemQty = cursor.getDouble(cursor.getColumnIndex("quantity"));
                double temPItemPriceWithTax = cursor.getDouble(cursor.getColumnIndex("price_with_tax"));
                double temPPrice = temPItemQty * temPItemPriceWithTax;

                // Compute for inventory. Pick the one that has quantity input.
                String getQuery = "SELECT uom,with_inventory_count FROM booking_sales_order_items_temp" +
                        " WHERE product_item_code = ? AND with_inventory > 0";
                // For each line, reads the inventory of every unit of the product with
                // with_inventory above 0. The last row with a non-empty unit supplies the count
                // and unit shown.
                Cursor cursorTradeInventory = mDb.rawQuery(getQuery, new String[]{temPItemCode});
                double tradeInventory = 0;
                String inventoryUOM = "";
                if(cursorTradeInventory.moveToFirst()){
                    do {
                        String uom = cursorTradeInventory.getString(cursorTradeInventory.getColumnIndex("uom"));
                        // The count is read as an int, so a fractional count is truncated before
                        // it is stored in the double.
                        double tempInventory = cursorTradeInventory.getInt(cursorTradeInventory.getColumnIndex("with_inventory_count"));
                        if(!uom.isEmpty()){
                            inventoryUOM = uom;
                            tradeInventory = tempInventory;
                        }
                    }while (cursorTradeInventory.moveToNext());
                }
                cursorTradeInventory.close();

                double temPitemPriceNoTax = cursor.getDouble(cursor.getColumnIndex("price_without_tax"));
                temPitemPriceNoTax *= temPItemQty;
                boolean orderProtection = !cursor.isNull(cursor.getColumnIndex("product_code"));
                productSet.add(temPItemCode);

                // A NULL with_inventory becomes -1. In this table a value of 1 is shown as With
                // Stock, unlike the temp order table where 2 means With Stock.
                int stockAvalability = cursor.isNull(cursor.getColumnIndex("with_inventory")) ? -1: cursor.getInt(cursor.getColumnIndex("with_inventory"));

                orderProtectionFlag = "No";
                if ((orderProtection && !showOrderProtection) || (showOrderProtection)) {
                    orderProtectionFlag = "Yes";
                }

                grandTotalPhp += temPPrice;
                grandTotalPhpNoTax += temPitemPriceNoTax;
                total = temPPrice;

                // An empty warehouse code skips the out-of-stock amount, as in
                // getProductToBePrint.
                if (!warehouse_code.isEmpty()) {
                    double net = getTotalNet(warehouse_code, temPItemQty, temPItemCode, temPItemUom, Double.parseDouble(BookingConstants.TWO_DECIMAL_FIXED.format(temPItemPriceWithTax)));
                    if (net > 0)
                        totalNetOutOfStock += net;
                }
                if (isTxtFile) {
                    temp += temPItemCode+"\r\n";
                    temp += temPItemName+"\r\n ";
                    temp += BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(temPItemQty) + " " + temPItemUom + " * " +
                            BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(temPItemPriceWithTax) + " = "
                            + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(total) + " \r\n";
                    // add an indicator if there is a Discount
                    int counter;
                    AppliedProductDiscount product;
                    double sumDiscount = 0;
                    // Discounts are matched by product code alone, as in getProductToBePrint.
                    for (counter = 0; counter < mAppliedProductDiscount.size(); counter++) {
                        product = mAppliedProductDiscount.get(counter);
                        if (product.getProductCode().equals(temPItemCode) &&
                                product.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0) {
                            if (!product.mDiscount.amountBased) {
                                temp += " Discount Percent : "+product.mDiscount.value + "%\r\n";
                            } else if (product.mDiscount.amountBased) {
                                temp += " Discount value : "+
                                        VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.mDiscount.value) + " \r\n";
                            }
                            sumDiscount += product.mDiscount.subTotalDiscount.doubleValue();
                        }
                    }
                    if (sumDiscount > 0) {
                        temp += " Discount : "+BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(sumDiscount);
                    }
                    if (orderProtectionFlag.equalsIgnoreCase("Yes")){
                        temp += "\r\n\tOrder Protection : "+orderProtectionFlag;
                    }
                    temp += "\r\n\r\n";

                } else {
                    String itemName = String.format("#%06X", 0xFF0000);
                    String itemUom = String.format("#%06X", 0x00CD00);
                    String itemCode = String.format("#%06X", 0x0000FF);
                    printerSetting = preferences.getString("printer_hide_settings","Default");
                    if(printerSetting.equals("Default")){
                        temp += "<br/><font color = '" + itemCode + "'>" + temPItemCode + "</font><br/>\r\n";
                        temp += "<font color = '" + itemName + "'>" + temPItemName + "</font><br/>\r\n";
                    }else{
                        if(temPItemQty>0){
                            temp += "<br/><font color = '" + itemCode + "'>" + temPItemCode + "</font><br/>\r\n";
                            temp += "<font color = '" + itemName + "'>" + temPItemName + "</font><br/>\r\n";
                        }
                    }
                    if(temPItemQty>0){
                        temp += "<font color = '" + itemUom + "'>\tORDER</font><br/>";
                        temp += "\t" + BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(temPItemQty) + " " + temPItemUom + " * " +
                                BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(temPItemPriceWithTax) + " = "
                                + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(total) + "<br/>";

                        int counter;
                        AppliedProductDiscount product;
                        double sumDiscount = 0;
                        for (counter = 0; counter < mAppliedProductDiscount.size(); counter++) {
                            product = mAppliedProductDiscount.get(counter);
                            if (product.getProductCode().equals(temPItemCode) &&
                                    product.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0) {
                                if (!product.mDiscount.amountBased) {
                                    temp += "\tDiscount Percent : "+product.mDiscount.value + "%<br/>";
                                } else if (product.mDiscount.amountBased) {
                                    temp += "\tDiscount value : "+
                                            VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.mDiscount.value) + " <br/>";
                                }
                                sumDiscount += product.mDiscount.subTotalDiscount.doubleValue();
                            }
                        }
                        if (sumDiscount > 0) {
                            temp += "\r\n\tDiscount Total : "+BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(sumDiscount);
                        }
                        if (orderProtectionFlag.equalsIgnoreCase("Yes")){
                            temp += "\r\n\tOrder Protection : "+orderProtectionFlag;
                        }
                        temp += "\r\n\r\n<br/>";
                    }
                    // The inventory block appears only under the "Default" hide setting and when
                    // with_inventory is above 0.
                    if(printerSetting.equals("Default") && stockAvalability > 0) {
                        temp += "<font color = '" + itemUom + "'>\tTRADE INVENTORY</font><br/>\t";
                        if (tradeInventory > 0) {
                            temp += BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(tradeInventory) + " " + inventoryUOM + " - ";
                        }
                        temp += (stockAvalability == 1 || tradeInventory > 0 ? "With Stock" : "No Stock") + "\r\n\r\n<br/>";
                    }
                }
                // The counters, the stock sets and the smallest/biggest totals are the same for
                // the printout and the preview.
                if (temPItemQty > 0) {
                    // Smallest and biggest unit totals and the error list work as in
                    // getProductToBePrint.
                    try {
                        //QUANTITY IN SMALLEST CONVERSION
                        double orderInSmallest = Double.valueOf(UomUtils.getSmallestConversion(temPItemCode,
                                temPItemQty,temPItemUom,mDb)
                                .get("quantity").toString());
                        //QUANTITY IN BIGGEST CONVERSION PER UOM
                        double orderInBiggest = UomUtils.getBiggestConversion(temPItemCode,
                                temPItemQty,temPItemUom,
                                UomUtils.getBiggestUom(temPItemCode,mDb),mDb);

                        if (orderInBiggest==0){
                            productListWithError.add(new Pair<>(temPItemName,temPItemCode));
                        }
                        totalSmallest+=orderInSmallest;
                        totalBiggest+=orderInBiggest;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    productSalesCount++;
                    productSet_sales.add(temPItemCode);
                }
                //IS_PRODUCT_HAVE_INPUT
                if (stockAvalability != 1 && tradeInventory <= 0) {
                    // A line with value 1 or an inventory above 0 counts as with stock. A line
                    // with value 2 and no inventory counts as without stock. Any other line is not
                    // counted as inventory.
                    if (stockAvalability == 2) {
                        productInventoryCount++;
                        productSet_inventory.add(temPItemCode);
                        productSet_without_stock_availability.add(temPItemCode);
                    }
                } else {
                    productInventoryCount++;
                    productSet_inventory.add(temPItemCode);
                    productSet_with_stock_availability.add(temPItemCode);
                }
            } while (cursor.moveToNext());

        }
        int itemCount = cursor.getCount();
        cursor.close();

        Log.e("Product sets", productSet.toString());
        mainArrayHashMap.put("product_data", temp);
        mainArrayHashMap.put("number_of_item", itemCount);
        mainArrayHashMap.put("number_of_products", productSet.size());
        mainArrayHashMap.put("per_business_unit", perBusinessUnit(sortColumn));

        mainArrayHashMap.put("number_of_item_inventory",productInventoryCount);
        mainArrayHashMap.put("number_of_products_inventory",productSet_inventory.size());

        mainArrayHashMap.put("number_of_item_sales",productSalesCount);
        mainArrayHashMap.put("number_of_products_sales",productSet_sales.size());

        mainArrayHashMap.put("number_of_item_with_stock_availability",productSet_with_stock_availability.size());
        mainArrayHashMap.put("number_of_item_without_stock_availability",productSet_without_stock_availability.size());

        mainArrayHashMap.put("total_smallest_ordered",totalSmallest);
        mainArrayHashMap.put("total_biggest_ordered",totalBiggest);

        mainArrayHashMap.put("total_net_out_of_stock", totalNetOutOfStock);
        mainArrayHashMap.put("total_w_tax", grandTotalPhp);
        mainArrayHashMap.put("total_w_out_tax", grandTotalPhpNoTax);
        mainArrayHashMap.put("list_of_product_with_error",productListWithError);
        return mainArrayHashMap;
    }

    /**
     * Ends an open transaction on this connection first. endTransaction without a prior
     * setTransactionSuccessful rolls that transaction back, so its pending writes are discarded.
     * The order header is then deleted outside it, and only booking_account_order_informations is
     * touched here.
     */
    public void revertBooking(String systemId) {
        if (mDb.inTransaction()) {
            mDb.endTransaction();
        }
        mDb.delete("booking_account_order_informations", "system_id = ? ", new String[]{systemId});
    }

}

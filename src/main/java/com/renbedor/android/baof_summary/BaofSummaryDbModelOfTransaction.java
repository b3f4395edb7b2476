/*
 * Reads saved booking orders from the local SQLite database for a summary screen and builds
 * printable text for one order. The listing methods page through order headers or sold items 20
 * rows at a time, by date range and an optional branch. Each order becomes a
 * BaofSummaryTransactionObject whose names come from fallback lookups and whose totals have the
 * summed applied discounts taken off. getDataToBePrinted builds a receipt from printHeader, the
 * per-brand product body of getProductToBePrint, the deal reward sections and printFooter. Thermal
 * printers get plain CRLF lines; other output gets HTML-like markup. All methods share the static
 * database handle and context set by init, so init must run before any other call.
 */
package com.renbedor.android.baof_summary;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import com.renbedor.android.baof.BookingConstants;
import com.renbedor.android.baof.BookingDbModelOfItemTemp;
import com.renbedor.android.baof_summary.baof_summary_sold_items.BaofSoldItemsObject;
import com.renbedor.android.baof_summary.baof_summary_sold_items.BaofSoldItemsUomObject;
import com.renbedor.android.deals.DbModelOfDeals;
import com.renbedor.android.deals.DealsReward;
import com.renbedor.android.deals_mixed.DealsMixedModel;
import com.renbedor.android.deals_mixed.DealsMixedReward;
import com.renbedor.android.discounts.DbModelOfDiscounts;
import com.renbedor.android.discounts.Discount;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.mixed_discounts.DbModelOfMixedDiscounts;
import com.renbedor.android.mixed_discounts.MixedDiscount;
import com.renbedor.android.mixed_purchase_multiple_discounts.DbModelMixedPurchaseMultipleDiscounts;
import com.renbedor.android.new_account_discounts.DbModelOfNewAccountDiscount;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.AppSettingsUtil;
import com.renbedor.android.util.UomUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

/**
 * Instance methods keep no per-order state between calls, and most queries run through the static
 * handles from init. Dates passed in are compared as text against SQLite DATE(timestamp), which
 * yields YYYY-MM-DD. Callers must pass dates in that form for the inclusive >= and <= range checks
 * to order correctly.
 */
public class BaofSummaryDbModelOfTransaction {

    /**
     * Static, so one writable database handle is shared by all instances. It stays null until init
     * runs, and any query before that fails on the null handle.
     */
    private static SQLiteDatabase mDb;
    private HashMap<String, Object> productToBePrint;
    /**
     * Static context used for shared preferences, general settings and helper models; it is set
     * only by init.
     */
    private static Context mContext;

    /**
     * Must be called before any instance method. Calling it again replaces the shared context and
     * handle for every instance at once.
     */
    public static void init(final Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    /**
     * Returns one page of non-cancelled orders, newest first, within the inclusive date range; an
     * empty branchCode means all branches. For each row it resolves display names, status, order
     * protection and totals. That costs several extra queries per order: discount lookups, and
     * possibly item totals and fallback name lookups.
     */
    List<BaofSummaryTransactionObject> getAllTransactions(int scrollPosition, String startDate, String endDate, String branchCode) {
        String sql;
        Cursor cursor;
        // scrollPosition is a row offset, not a page number: LIMIT 40, 20 skips 40 rows and
        // returns rows 41 to 60. The two correlated subqueries fetch fallback names from
        // client_accounts and branches under x_ aliases, so they don't clash with the stored
        // branch_name and client_account_name columns.
        String joinSql = "SELECT booking_account_order_informations.*,(SELECT client_accounts.name FROM client_accounts " +
                "WHERE client_accounts.code = booking_account_order_informations.client_account_code) AS x_client_account_name, " +
                "(SELECT branches.name FROM branches WHERE branches.code = booking_account_order_informations.branch_code) AS x_branch_name " +
                "FROM booking_account_order_informations WHERE DATE(timestamp) >= ? AND DATE(timestamp) <= ? AND booking_account_order_informations.branch_code = ? " +
                "AND cancel_status=0 ORDER BY timestamp DESC LIMIT " + scrollPosition + ", 20"; //set limit to 20 items. Scroll to view items

        String notJoinSql = "SELECT booking_account_order_informations.*,(SELECT client_accounts.name FROM client_accounts " +
                "WHERE client_accounts.code = booking_account_order_informations.client_account_code) AS x_client_account_name, " +
                "(SELECT branches.name FROM branches WHERE branches.code = booking_account_order_informations.branch_code) AS x_branch_name " +
                "FROM booking_account_order_informations WHERE DATE(timestamp) >= ? AND DATE(timestamp) <= ? " +
                "AND cancel_status=0 ORDER BY timestamp DESC LIMIT " + scrollPosition + ", 20"; //set limit to 20 items. Scroll to view items
        List<BaofSummaryTransactionObject> transactionList = new ArrayList<>();

        // A non-empty branch code selects the query with the extra branch filter, and the argument
        // array then needs a third value for its third placeholder. branchCode is dereferenced
        // here, so null is not accepted.
        if (!branchCode.equalsIgnoreCase("")) {
            sql = joinSql;
            cursor = mDb.rawQuery(sql, new String[]{startDate, endDate, branchCode});
        } else {
            sql = notJoinSql;
            cursor = mDb.rawQuery(sql, new String[]{startDate, endDate});
        }

        // moveToFirst returning false means no rows, and the empty list is returned without
        // entering the loop.
        if (cursor.moveToFirst()) {
            do {
                String branchName;
                String accountName;
                boolean isNotDelivered = false;

                BaofSummaryTransactionObject transactionObject;
                String status = cursor.getString(cursor.getColumnIndex("status"));

                // When the booking_summary_setting flag reads true, an order whose status is null
                // or empty is shown as NOT DELIVERED. With the flag false, the status column is
                // used exactly as stored.
                if (GeneralSettingsTable.getSettings(mContext, "booking_summary_setting", false) && (status == null || status.isEmpty())) {
                    isNotDelivered = true;
                }

                branchName = cursor.getString(cursor.getColumnIndex("branch_name"));

                // The branch name stored on the order takes precedence. Only when it is null or
                // empty does the branches subquery value apply, and a missing branches row yields
                // an empty string rather than null.
                if (branchName == null || branchName.equals("")) {
                    if (cursor.isNull(cursor.getColumnIndex("x_branch_name"))) {
                        branchName = "";
                    } else {
                        branchName = cursor.getString(cursor.getColumnIndex("x_branch_name"));
                    }
                }

                accountName = cursor.getString(cursor.getColumnIndex("client_account_name"));

                // Same precedence for the account name: stored column first, then the
                // client_accounts subquery, then an empty string when neither has a value.
                if (accountName == null || accountName.equals("")) {
                    if (cursor.isNull(cursor.getColumnIndex("x_client_account_name"))) {
                        accountName = "";
                    } else {
                        accountName = cursor.getString(cursor.getColumnIndex("x_client_account_name"));
                    }
                }

                transactionObject = new BaofSummaryTransactionObject();
                transactionObject.setAccountCode(cursor.getString(cursor.getColumnIndex("client_account_code")));
                transactionObject.setBranchCode(cursor.getString(cursor.getColumnIndex("branch_code")));
                transactionObject.setCustomerName(cursor.getString(cursor.getColumnIndex("tab_user_name")));
                transactionObject.setCustomerContact(cursor.getString(cursor.getColumnIndex("tab_user_email")));
                transactionObject.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
                transactionObject.setPoNumber(cursor.getString(cursor.getColumnIndex("po_number")));
                transactionObject.setRequestDeliveryDate(cursor.getString(cursor.getColumnIndex("delivery_date")));
                transactionObject.setSystemId(cursor.getString(cursor.getColumnIndex("system_id")));
                transactionObject.setVisitNumber(cursor.getString(cursor.getColumnIndex("visit_number")));
                transactionObject.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                transactionObject.setUploaded(cursor.getInt(cursor.getColumnIndex("upload_stat")));
                transactionObject.setDateUploaded(cursor.getString(cursor.getColumnIndex("date_uploaded")));
                // Stores the all_product_order_protected value from the order's protection record,
                // or 0 when the order has no such record.
                transactionObject.setAllProductsOrderProtection(getTransactionOrderProtection(transactionObject.getSystemId()));
                if (isNotDelivered) {
                    transactionObject.setStatus("NOT DELIVERED");
                } else {
                    transactionObject.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                }
                transactionObject.setLocation(cursor.getString(cursor.getColumnIndex("ship_location")));
                transactionObject.countSheetNumber = (cursor.getString(cursor.getColumnIndex("count_sheet_number")));
                transactionObject.setPrintForDelivery(cursor.getInt(cursor.getColumnIndex("print_for_delivery")) == 1);
                transactionObject.setWarehouseCode(cursor.getString(cursor.getColumnIndex("warehouse_code")));
                transactionObject.setImageCount(cursor.getInt(cursor.getColumnIndex("has_image")));
                transactionObject.setImageFileName(cursor.getString(cursor.getColumnIndex("image_filename")));
                transactionObject.setActualDeliveryDate(cursor.getString(cursor.getColumnIndex("actual_delivery_date")));
                // A NULL cancel date becomes an empty string, so the printout shows nothing rather
                // than the text null that StringBuilder.append writes for a null String.
                transactionObject.poCancelDate = (cursor.isNull(cursor.getColumnIndex("po_cancel_date"))) ? "" : cursor.getString(cursor.getColumnIndex("po_cancel_date"));

                double totalWithTax = cursor.getDouble(cursor.getColumnIndex("sub_w_tax_total"));
                double totalWithoutTax = cursor.getDouble(cursor.getColumnIndex("sub_w_out_tax_total"));
                // Computed before the totals because both grand totals below subtract it.
                transactionObject.setTotalDiscount(getTotalDiscount(mDb, transactionObject.getSystemId()));

                // Header totals that are both exactly zero are treated as not recorded, and both
                // totals are rebuilt from the item rows. If only one of them is zero, the stored
                // values are kept as they are.
                if (totalWithTax == 0 && totalWithoutTax == 0) {
                    HashMap<String, Double> totals = calculateTotalsFromOrderItems(mDb, transactionObject.getSystemId());
                    Double totWithTax = totals.get("totalWithTax");
                    Double totWithoutTax = totals.get("totalWithoutTax");

                    totalWithTax = totWithTax != null ? totWithTax : 0.0;
                    totalWithoutTax = totWithoutTax != null ? totWithoutTax : 0.0;
                }

                // Both grand totals subtract the same discount. Example: with-tax 112.00,
                // without-tax 100.00 and discount 12.00 give 100.00 and 88.00. printFooter later
                // adds the discount back to the without-tax figure to show vatable sales.
                double grandTotalWithTax = totalWithTax - transactionObject.getTotalDiscount().doubleValue();
                double grandTotalWithoutTax = totalWithoutTax - transactionObject.getTotalDiscount().doubleValue();

                transactionObject.setGrandTotalWithTax(grandTotalWithTax);
                transactionObject.setGrandTotalWithoutTax(grandTotalWithoutTax);

                // An empty name after both lookups means the branch is not in branches, so the
                // potential-account tables are searched and supply both names. Otherwise the
                // resolved branch and account names are set together, even if the account name
                // came out empty.
                if (branchName == null || branchName.equals("")) {
                    setBranchNameAndAccountNameIfPotential(transactionObject);
                } else {
                    transactionObject.setBranchName(branchName);
                    transactionObject.setAccountName(accountName);
                }
                transactionList.add(transactionObject);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return transactionList;
    }

    /**
     * Recomputes an order's totals as the sum, over its item rows, of quantity times unit price,
     * once with tax and once without. Both keys are always put in the map, and an order with no
     * item rows yields 0.0 for each.
     */
    private static HashMap<String, Double> calculateTotalsFromOrderItems(SQLiteDatabase db, String systemId) {
        HashMap<String, Double> map = new HashMap<>();
        String sql = "SELECT no_of_order, w_tax, w_out_tax FROM booking_account_order_items WHERE system_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{systemId});

        double totalWithTax = 0;
        double totalWithoutTax = 0;

        if (cursor.moveToFirst()) {
            do {
                double quantity = cursor.getDouble(cursor.getColumnIndex("no_of_order"));
                double withTax = cursor.getDouble(cursor.getColumnIndex("w_tax"));
                double withoutTax = cursor.getDouble(cursor.getColumnIndex("w_out_tax"));

                // Example: rows of 3 at 10.00 (4.50 without tax) and 2 at 5.00 (4.00 without tax)
                // give 40.00 with tax and 21.50 without.
                totalWithTax = totalWithTax + (quantity * withTax);
                totalWithoutTax = totalWithoutTax + (quantity * withoutTax);
            } while (cursor.moveToNext());
        }

        cursor.close();
        map.put("totalWithTax", totalWithTax);
        map.put("totalWithoutTax", totalWithoutTax);

        return map;
    }

    /**
     * Adds up thirteen discount amounts fetched from the discount models for this order. The
     * result is the single amount that getAllTransactions and getTotalWithTax subtract from order
     * totals.
     */
    private static BigDecimal getTotalDiscount(SQLiteDatabase db, String systemId) {
        BigDecimal totalProductDiscount = DbModelOfDiscounts.getTotalProductDiscountValueApplied(db, systemId);
        BigDecimal totalBrandDiscount = DbModelOfDiscounts.getTotalBrandDiscountValueApplied(db, systemId);
        BigDecimal totalProductFamilyDiscount = DbModelOfDiscounts.getTotalProductFamilyDiscountValueApplied(db, systemId);
        BigDecimal totalPrincipalDiscount = DbModelOfDiscounts.getTotalPrincipalDiscountValueApplied(db, systemId);
        BigDecimal totalAccountDiscount = DbModelOfDiscounts.getTotalAccountDiscountValueApplied(db, systemId);
        BigDecimal totalBranchDiscount = DbModelOfDiscounts.getTotalBranchDiscountValueApplied(db, systemId);
        BigDecimal totalAccountClassificationDiscount = DbModelOfDiscounts.getTotalAccountClassificationDiscountValueApplied(db, systemId);
        BigDecimal totalSalesmanDiscount = DbModelOfDiscounts.getTotalSalesmanDiscountValueApplied(db, systemId);
        BigDecimal totalFirstTimePurchaseDiscount = DbModelOfDiscounts.getTotalFirstTimePurchaseDiscountValueApplied(db, systemId);
        BigDecimal totalProductFamilyAccountDiscount = DbModelOfDiscounts.getTotalProductFamilyAccountDiscountValueApplied(db, systemId);
        List<MixedDiscount> mixedDiscounts = new DbModelOfMixedDiscounts().getAppliedMixedDiscount(db, systemId);
        BigDecimal totalNewAccountBrandDiscount = DbModelOfNewAccountDiscount.Companion.getNewAccountBrandDiscountApplied(db, systemId);
        BigDecimal totalMixedPurchaseMultipleDiscount = new DbModelMixedPurchaseMultipleDiscounts(db, null).getMixedPurchaseMultipleTotalDiscount(systemId);
        BigDecimal mixedDiscount = BigDecimal.ZERO;
        // Mixed discounts come back as a list of applied entries, so their discountValue fields
        // are summed; an empty list contributes zero.
        if (mixedDiscounts.size() > 0) {
            for (MixedDiscount discount : mixedDiscounts) {
                mixedDiscount = mixedDiscount.add(discount.discountValue);
            }
        }

        // The order of addition does not change the BigDecimal sum. If any model returns null, add
        // throws NullPointerException here.
        return totalProductDiscount
                .add(totalBrandDiscount)
                .add(totalProductFamilyDiscount)
                .add(totalPrincipalDiscount)
                .add(totalAccountDiscount)
                .add(totalBranchDiscount)
                .add(totalAccountClassificationDiscount)
                .add(totalFirstTimePurchaseDiscount)
                .add(totalSalesmanDiscount)
                .add(totalProductFamilyAccountDiscount)
                .add(mixedDiscount)
                .add(totalNewAccountBrandDiscount)
                .add(totalMixedPurchaseMultipleDiscount);
    }

    /**
     * Returns the raw all_product_order_protected integer from the first matching protection
     * record, or 0 when the order has none. isOrderProtected reads the same column but reduces it
     * to whether the value equals 1.
     */
    private int getTransactionOrderProtection(String systemId) {
        int orderProtection = 0;

        Cursor cursor = mDb.rawQuery("SELECT all_product_order_protected FROM booking_order_protection_informations WHERE baof_system_id = ?"
                , new String[]{systemId});

        if (cursor.moveToFirst()) {
            orderProtection = cursor.getInt(0);
            cursor.close();
        } else {
            cursor.close();
        }

        return orderProtection;
    }

    /**
     * Sums the with-tax totals of all non-cancelled orders in the range, optionally for one
     * branch, then subtracts their summed discounts. The result is one net amount for the whole
     * summary.
     */
    protected BigDecimal getTotalWithTax(final String startDate, final String endDate, final String branchCode) {
        String sql, justSql;
        Cursor cursor;
        BigDecimal totalWithTax = BigDecimal.ZERO;
        BigDecimal totalDiscount = BigDecimal.ZERO;

        sql = "SELECT *  FROM booking_account_order_informations " +
                "WHERE DATE(timestamp) >= ? AND DATE(timestamp) <= ? " +
                "AND booking_account_order_informations.branch_code = ? AND cancel_status=0";

        justSql = "SELECT *  FROM booking_account_order_informations " +
                "WHERE DATE(timestamp) >= ? AND DATE(timestamp) <= ? AND cancel_status=0";

        if (!branchCode.equals("")) {
            cursor = mDb.rawQuery(sql, new String[]{startDate, endDate, branchCode});
        } else {
            cursor = mDb.rawQuery(justSql, new String[]{startDate, endDate});
        }
        while (cursor.moveToNext()) {
            double tWithTax = cursor.getDouble(cursor.getColumnIndex("sub_w_tax_total"));
            String systemId = cursor.getString(cursor.getColumnIndex("system_id"));
            // Only the with-tax total is checked here. A stored zero triggers recomputation from
            // the item rows, so orders saved without header totals still count.
            if (tWithTax == 0) {
                HashMap<String, Double> totals = calculateTotalsFromOrderItems(mDb, systemId);
                Double totWithTax = totals.get("totalWithTax");
                tWithTax = totWithTax != null ? totWithTax : 0;
            }

            // new BigDecimal(double) keeps the double's exact binary value, so the running sum may
            // carry long fractional tails.
            totalWithTax = totalWithTax.add(new BigDecimal(tWithTax));
            totalDiscount = totalDiscount.add(getTotalDiscount(mDb, systemId));
        }

        cursor.close();
        // Example: two orders of 100.00 and 50.00, with discounts of 10.00 and 0.00, give 150.00
        // minus 10.00, which is 140.00.
        return totalWithTax.subtract(totalDiscount);
    }

    /**
     * Counts orders in the inclusive date range, optionally for one branch. This query has no
     * cancel_status condition, so cancelled orders are included in the count. A null or empty
     * branchCode counts all branches.
     */
    public int countAll(final String startDate, final String endDate, final String branchCode) {
        String sql, justSql;
        Cursor cursor;
        int count;

        sql = "Select count(*) " + "FROM booking_account_order_informations " +
                "WHERE DATE(timestamp) >= ? AND DATE(timestamp) <= ? AND booking_account_order_informations.branch_code = ?";
        justSql = "Select count(*) " + "FROM booking_account_order_informations " +
                "WHERE DATE(timestamp) >= ? AND DATE(timestamp) <= ?";

        if (branchCode != null && !branchCode.equals("")) {
            cursor = mDb.rawQuery(sql, new String[]{startDate, endDate, branchCode});
        } else {
            cursor = mDb.rawQuery(justSql, new String[]{startDate, endDate});
        }

        // count(*) always returns exactly one row, so moveToFirst succeeds even with no matches
        // and the count is then 0.
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Reads the first salesman discount row for the transaction; with none, it returns a Discount
     * built by the no-argument constructor. The code string supplies both the percentage flag and
     * the amount, while value_before_discount is converted from a double.
     */
    protected Discount getSalesmanDiscount(String transactionId) {
        Discount d = new Discount();
        String[] columns = {"discount_code", "value_before_discount"};

        Cursor cursor = mDb.query("discounts_salesman_applied", columns, "transaction_id = ?",
                new String[]{transactionId}, null, null, null, "1");
        if (cursor.moveToFirst()) {
            boolean isPercentage = isPercentageFromCode(cursor.getString(0));
            BigDecimal value = parseAmountFromCode(cursor.getString(0));
            d = new Discount(cursor.getString(0), new BigDecimal(cursor.getDouble(1)), isPercentage, value);
        }
        return d;
    }

    /**
     * True when the code's last character is P in either case, as in X_10_P. An empty code makes
     * substring throw StringIndexOutOfBoundsException.
     */
    private boolean isPercentageFromCode(String code) {
        return code.substring(code.length() - 1).equalsIgnoreCase("P");
    }

    /**
     * Takes the second-to-last underscore-separated field as the amount: X_10_P splits into X, 10
     * and P and yields 10. A code with no underscore gives a one-element array, so index -1
     * throws; a non-numeric field throws NumberFormatException.
     */
    private BigDecimal parseAmountFromCode(String code) {
        String[] parts = code.split("_");
        return new BigDecimal(Double.parseDouble(parts[parts.length - 2]));
    }

    /**
     * Loads a saved order into the temp tables so it can be edited. Both temp tables are emptied,
     * then the order's items and its order protection items are copied in with INSERT ... SELECT.
     */
    protected void setProductsToBeEdited(final String systemId) {
        //First, we must delete all the transaction items saved in the table first.
        mDb.delete("booking_account_order_items_temp", null, null);
        // A null where clause removes every row in each table, whatever order it belongs to, so
        // any temp edits not yet saved are discarded.
        mDb.delete("booking_order_protection_items_temp", null, null);

        final String sql = "INSERT INTO booking_account_order_items_temp (product_id,"
                + "product_name,item_code,unit,price_w_tax,"
                + "price_w_out_tax,no_of_order,trade_inventory,"
                + "stock_availability,stock_weight,product_group_online_id,"
                + "total_w_tax,total_w_out_tax," +
                "inserted_datetime,company_code,conversion_value,promo_authorization_number)" +
                "SELECT product_id,product_name,item_code," +
                "unit,w_tax,w_out_tax," +
                "no_of_order,trade_inventory,stock_availability," +
                "stock_weight,product_group_online_id,sub_w_tax,sub_w_out_tax," +
                "inserted_datetime," + subQuery() + ",conversion_value,promo_authorization_number" +
                " FROM booking_account_order_items WHERE %s = ?";
        // String.format fills %s with the key column name only; the order id is bound as a
        // parameter. Any literal percent sign added to this SQL would need escaping as %%. Columns
        // match by position, so w_tax lands in price_w_tax and sub_w_tax in total_w_tax: keep both
        // column lists in the same order.
        mDb.execSQL(String.format(sql, "system_id"), new String[]{systemId});

        final String sql2 = "INSERT INTO booking_order_protection_items_temp (product_name,"
                + "product_code,product_uom,"
                + "price_with_tax_when_ordered,"
                + "price_with_out_tax_when_ordered,"
                + "no_of_order)" +
                " SELECT product_name,product_code,product_uom," +
                "price_with_tax_when_ordered,price_with_out_tax_when_ordered," +
                "no_of_order" +
                " FROM booking_order_protection_items WHERE %s = ?";
        // Protection items are keyed by the order id with OP_ in front, so order S1 is looked up
        // as OP_S1.
        mDb.execSQL(String.format(sql2, "booking_order_protection_info_unique_field"), new String[]{"OP_" + systemId});

    }

    /**
     * Returns the SQL fragment that fills the company_code column in the copy above. It is spliced
     * into the SELECT list, so it must stay a single expression with its alias.
     */
    protected String subQuery() {
        return "(SELECT company_code FROM products WHERE item_code = item_code) as company_code ";
    }

    /**
     * Builds the full printable text for one order. When any ordered product converts to zero in
     * its biggest unit, it returns only the list of those products instead. The product body comes
     * from getProductToBePrint, while the discounts are fetched again here, type by type, for the
     * footer.
     */
    protected String getDataToBePrinted(BaofSummaryTransactionObject transactionObject, boolean isThermal) {
        HashMap<String, Object> map = getProductToBePrint(transactionObject.getSystemId(), isThermal);
        ArrayList<Pair<String, String>> productsWithUomError = (ArrayList<Pair<String, String>>) map.get("list_of_product_uom_error");
        // The uom error list is always present in the map, possibly empty. The error text is built
        // twice: once for the verbose log and once as the return value.
        if (productsWithUomError != null && !productsWithUomError.isEmpty()) {
            Log.v("TETETTT", displayAllProductsWithError(productsWithUomError));
            return displayAllProductsWithError(productsWithUomError);
        }
        String productData = (String) map.get("product_data");
        // These unboxing casts depend on getProductToBePrint putting each key with a matching
        // Integer or Double. A renamed or missing key yields null, and the cast then throws
        // NullPointerException.
        int numberOfItems = (int) map.get("number_of_item");
        int numberOfProducts = (int) map.get("number_of_products");
        int numberOfItemInventory = (int) map.get("number_of_item_inventory");
        int numberOfProductsInventory = (int) map.get("number_of_products_inventory");
        int numberOfItemSales = (int) map.get("number_of_item_sales");
        int numberOfProductsSales = (int) map.get("number_of_products_sales");
        int stockWithStock = (int) map.get("number_of_item_with_stock_availability");
        int stockWithoutStock = (int) map.get("number_of_item_without_stock_availability");
        double totalSmallestOrder = (double) map.get("total_smallest_ordered");
        double totalBiggestOrder = (double) map.get("total_biggest_ordered");
        List<Pair<String, String>> perBusinessUnit = (List<Pair<String, String>>) map.get("per_business_unit");

        // List.sort needs API level 24, so on older devices the units stay in the query's order.
        // On newer devices they sort alphabetically by unit name, ignoring case.
        if (perBusinessUnit != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            perBusinessUnit.sort((o1, o2) -> o1.first.compareToIgnoreCase(o2.first));
        }

        // The discount lookups here use a readable handle from the database helper, while the
        // mixed discounts below use the shared mDb.
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        BigDecimal productDiscount = DbModelOfDiscounts.getTotalProductDiscountValueApplied(db, transactionObject.getSystemId());
        BigDecimal brandDiscount = DbModelOfDiscounts.getTotalBrandDiscountValueApplied(db, transactionObject.getSystemId());
        BigDecimal productFamilyDiscount = DbModelOfDiscounts.getTotalProductFamilyDiscountValueApplied(db, transactionObject.getSystemId());
        BigDecimal productFamilyAccountDiscount = DbModelOfDiscounts.getTotalProductFamilyAccountDiscountValueApplied(db, transactionObject.getSystemId());
        BigDecimal principalDiscount = DbModelOfDiscounts.getTotalPrincipalDiscountValueApplied(db, transactionObject.getSystemId());
        BigDecimal accountDiscount = DbModelOfDiscounts.getTotalAccountDiscountValueApplied(db, transactionObject.getSystemId());
        BigDecimal branchDiscount = DbModelOfDiscounts.getTotalBranchDiscountValueApplied(db, transactionObject.getSystemId());
        BigDecimal accountClassificationDiscount = DbModelOfDiscounts.getTotalAccountClassificationDiscountValueApplied(db, transactionObject.getSystemId());
        BigDecimal salesmanDiscount = DbModelOfDiscounts.getTotalSalesmanDiscountValueApplied(db, transactionObject.getSystemId());
        BigDecimal firstTimePurchase = DbModelOfDiscounts.getTotalFirstTimePurchaseDiscountValueApplied(db, transactionObject.getSystemId());
        ArrayList<DealsReward> rewards = new ArrayList<>(DbModelOfDeals.getAppliedRewards(transactionObject.getSystemId(), db));
        ArrayList<DealsMixedReward> mixedDealRewards = new ArrayList<>(DealsMixedModel.Companion.getAppliedMixedReward(transactionObject.getSystemId(), db));
        List<MixedDiscount> mixedDiscounts = new DbModelOfMixedDiscounts().getAppliedMixedDiscount(mDb, transactionObject.getSystemId());
        BigDecimal totalNewAccountBrandDiscount = DbModelOfNewAccountDiscount.Companion.getNewAccountBrandDiscountApplied(db, transactionObject.getSystemId());
        BigDecimal totalMixedPurchaseMultipleDiscount = new DbModelMixedPurchaseMultipleDiscounts(db, null).getMixedPurchaseMultipleTotalDiscount(transactionObject.getSystemId());

        // Sections are appended in a fixed order: header, per-brand products, deal rewards, mixed
        // deal rewards, the product reward deal, then the footer. Each section ends with its own
        // line breaks, so they join without separators.
        StringBuilder str = new StringBuilder();
        str.append(printHeader(transactionObject, isThermal));
        str.append(productData);
        str.append(generateDealsAppliedRewards(rewards, isThermal));
        str.append(generateDealsMixedAppliedRewards(mixedDealRewards, isThermal));
        str.append(getProductRewardsData(transactionObject.getSystemId(), isThermal));
        str.append(printFooter(numberOfItemInventory, numberOfProductsInventory, numberOfItemSales, numberOfProductsSales, stockWithStock, stockWithoutStock,
                numberOfItems, numberOfProducts, transactionObject, productDiscount, brandDiscount,
                productFamilyDiscount, principalDiscount, accountDiscount, branchDiscount, accountClassificationDiscount, salesmanDiscount, firstTimePurchase, isThermal, perBusinessUnit, productFamilyAccountDiscount, totalSmallestOrder, totalBiggestOrder, mixedDiscounts, totalNewAccountBrandDiscount, totalMixedPurchaseMultipleDiscount));

        return str.toString();
    }

    /**
     * Writes a heading line, then a name line and an item code line for each product, using <br/>
     * tags. The result is HTML-like text, whatever output type was requested.
     */
    private String displayAllProductsWithError(ArrayList<Pair<String, String>> productsWithUomError) {
        String str = "The products below have an incorrect uom setup.<br/>\r\n";

        for (int x = 0; x <= productsWithUomError.size() - 1; x++) {
            Pair<String, String> pair = productsWithUomError.get(x);
            str += "<br/>";
            str += "Name: " + pair.first + "<br/>\r\n";
            str += "Item Code: " + pair.second + "<br/>\r\n";
        }
        return str;
    }

    /**
     * Builds the account, branch, customer, timestamp and user lines. The first and last names
     * come from the renbedor shared preferences and fall back to the text error when absent.
     */
    private String printHeader(BaofSummaryTransactionObject transactionObject, boolean isThermal) {
        StringBuilder header;
        SharedPreferences settings = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String printerType = settings.getString("printer_settings", "Default");
        String fName = settings.getString("user_first_name", "error");
        String lName = settings.getString("user_last_name", "error");
        // %1s and %2s are minimum widths, not argument positions, so a one-character last name
        // gets a leading space; longer names print unchanged.
        String userName = String.format("%1s %2s", fName, lName);

        // The printer model chosen in settings sets the divider width for the non-thermal header
        // only. The thermal branch always appends the default-width dashes line.
        String sample = "-------------------------------------\r\n";
        if (printerType.equals("W5920")) {
            sample = "--------------------------------\r\n";
        } else if (printerType.equals("HPRT HM-A300E")) {
            sample = "--------------------------------------------------------------------------------------------\r\n";
        }

        // Thermal lines end with CRLF only. The other branch adds <br/> before CRLF, so the same
        // text shows line breaks when rendered as HTML.
        if (isThermal) {
            header = new StringBuilder("Account Name : " + transactionObject.getAccountName() + "\r\n");
            header.append("Account Code : ").append(transactionObject.getAccountCode()).append("\r\n");
            header.append("Branch Name : ").append(transactionObject.getBranchName()).append("\r\n");
            header.append("Branch Code : ").append(transactionObject.getBranchCode()).append("\r\n");
            header.append("Customer Name : ").append(transactionObject.getCustomerName()).append("\r\n");
            header.append("Customer Contact : ").append(transactionObject.getCustomerContact()).append("\r\n");
            header.append("Date / Time : ").append(transactionObject.getTimestamp()).append("\r\n");
            header.append("User Name : ").append(userName).append("\r\n");
            header.append("-------------------------------------\r\n");
        } else {
            header = new StringBuilder("Account Name : " + transactionObject.getAccountName() + "<br/>\r\n");
            header.append("Account Code : ").append(transactionObject.getAccountCode()).append("<br/>\r\n");
            header.append("Branch Name : ").append(transactionObject.getBranchName()).append("<br/>\r\n");
            header.append("Branch Code : ").append(transactionObject.getBranchCode()).append("<br/>\r\n");
            header.append("Customer Name : ").append(transactionObject.getCustomerName()).append("<br/>\r\n");
            header.append("Customer Contact : ").append(transactionObject.getCustomerContact()).append("<br/>\r\n");
            header.append("Date / Time : ").append(transactionObject.getTimestamp()).append("<br/>\r\n");
            header.append("User Name : ").append(userName).append("<br/>\r\n");
            header.append(sample);
        }

        return header.toString();
    }

    /**
     * Builds the summary lines that follow the products; each line appears only when its flag in
     * the BAOF printout settings is visible. Both branches write the same fields in the same order
     * and differ only in line endings and dividers, so a new field must be added to both.
     */
    private String printFooter(int numberOfItemsInventory, int numberOfProductsInventory, int numberOfItemsSales, int numberOfProductsSales,
                               int numberOfItemWithStock, int numberOfItemWithoutStock, int nItem, int nProduct,
                               BaofSummaryTransactionObject transactionObject, BigDecimal productDiscount, BigDecimal brandDiscount,
                               BigDecimal productFamilyDiscount, BigDecimal principalDiscount, BigDecimal accountDiscount, BigDecimal branchDiscount, BigDecimal accountClassificationDiscount, BigDecimal salesmanDiscount, BigDecimal firstTimePurchaseDiscount, boolean isThermal, List<Pair<String, String>> perBusinessUnit, BigDecimal productFamilyAccountDiscount, double totalSmallestQuantity, double totalBiggestQuantity, List<MixedDiscount> mixedDiscounts, BigDecimal newAccountBrandDiscount, BigDecimal totalMixedPurchaseMultipleDiscount) {
        StringBuilder footer;
        AppSettingsUtil.Baof beePrinoutSettings = AppSettingsUtil.getBaofPrintoutSettings(mContext);
        String sample = "-------------------------------------<br/>\r\n";
        BigDecimal mixedDiscount = BigDecimal.ZERO;

        // The summed mixed discounts feed both the separate mixed discount line and the total
        // below.
        for (MixedDiscount discount : mixedDiscounts) {
            mixedDiscount = mixedDiscount.add(discount.discountValue);
        }

        DecimalFormat f = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER;
        // Total Discount Amount adds the per-type amounts listed here and the mixed total. It is
        // computed separately from transactionObject.getTotalDiscount, which the VAT lines use.
        BigDecimal totalDiscountAmount = productDiscount
                .add(brandDiscount)
                .add(productFamilyDiscount)
                .add(productFamilyAccountDiscount)
                .add(principalDiscount)
                .add(accountDiscount)
                .add(branchDiscount)
                .add(accountClassificationDiscount)
                .add(firstTimePurchaseDiscount)
                .add(mixedDiscount)
                .add(newAccountBrandDiscount)
                .add(totalMixedPurchaseMultipleDiscount);
        // Total Amount Due is the order's grand total with tax, which getAllTransactions already
        // reduced by getTotalDiscount.
        BigDecimal totalAmountDue = BigDecimal.valueOf(transactionObject.getGrandTotalWithTax());
        String printerType = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).getString("printer_settings", "Default");
        int countP6 = 0;

        // The P6 count needs its own query, so it runs only when that line will be printed;
        // otherwise countP6 stays 0 and is not printed.
        if (beePrinoutSettings.countOfP6Item.isVisible) {
            countP6 = getP6Count(transactionObject);
        }

        // Thermal output uses plain CRLF lines, with a shorter divider for the W5920 model.
        if (isThermal) {

            if (printerType.equals("W5920")) {
                sample = "--------------------------------\r\n";
            } else {
                sample = "-------------------------------------\r\n";
            }

            footer = new StringBuilder(sample);

            // nProduct counts item rows (one per unit row of a product), and nItem counts distinct
            // item codes per brand. So Number of lines prints nProduct and Number of items prints
            // nItem. Example: one product ordered in two units gives 2 lines and 1 item.
            if (beePrinoutSettings.numberOfLines.isVisible) {
                footer.append("Number of lines : ").append(nProduct).append("\r\n");
            }

            if (beePrinoutSettings.numberOfItems.isVisible) {
                footer.append("Number of items : ").append(nItem).append("\r\n");
            }

            // The inventory and sales pairs follow the same rule. numberOfItemsInventory and
            // numberOfItemsSales are row counts printed as lines, while numberOfProductsInventory
            // and numberOfProductsSales are distinct item code counts printed as items.
            if (beePrinoutSettings.numberOfLinesInventory.isVisible) {
                footer.append("Number of lines - Inventory : ").append(numberOfItemsInventory).append("\r\n");
            }

            if (beePrinoutSettings.numberOfItemsInventory.isVisible) {
                footer.append("Number of items - Inventory : ").append(numberOfProductsInventory).append("\r\n");
            }

            if (beePrinoutSettings.numberOfLinesSales.isVisible) {
                footer.append("Number of lines - Sales : ").append(numberOfItemsSales).append("\r\n");
            }

            if (beePrinoutSettings.numberOfItemsSales.isVisible) {
                footer.append("Number of items - Sales : ").append(numberOfProductsSales).append("\r\n");
            }

            if (beePrinoutSettings.itemWithStockAvailability.isVisible) {
                footer.append("Stock Availability - With Stock : ").append(numberOfItemWithStock).append("\r\n");
            }

            if (beePrinoutSettings.itemWithoutStockAvailability.isVisible) {
                footer.append("Stock Availability - No Stock : ").append(numberOfItemWithoutStock).append("\r\n");
            }

            // The heading is skipped when no unit has products, and the loop then writes nothing.
            // Each pair prints as the unit name, then the formatted total and product count.
            if (beePrinoutSettings.businessUnit.isVisible) {
                if (perBusinessUnit.size() > 0) {
                    footer.append("Per Business Unit:\r\n");
                }
                for (Pair<String, String> businessUnit : perBusinessUnit) {
                    footer.append(businessUnit.first).append(": ").append(businessUnit.second).append("\r\n");
                }
            }

            // The smallest-unit total is appended as a raw double, such as 24.0, while the
            // biggest-unit total is formatted with two fixed decimals.
            if (beePrinoutSettings.totalSmallestUom.isVisible) {
                footer.append("Total Ordered - Smallest UOM : ").append(totalSmallestQuantity).append("\r\n");
            }

            if (beePrinoutSettings.totalBiggestUom.isVisible) {
                footer.append("Total Ordered - Biggest UOM : ").append(BookingConstants.TWO_DECIMAL_FIXED.format(totalBiggestQuantity)).append("\r\n");
            }

            // Adding the discount back undoes the subtraction in getAllTransactions, giving the
            // without-tax order total. Example: grand without tax 88.00 plus discount 12.00 prints
            // 100.00.
            if (beePrinoutSettings.vatableSales.isVisible) {
                footer.append("Vatable Sales : ").append(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(transactionObject.getGrandTotalWithoutTax() + transactionObject.getTotalDiscount().doubleValue())).append("\r\n");
            }

            // The discount cancels out in this difference, so it equals the with-tax total minus
            // the without-tax total. Example: 100.00 minus 88.00 prints 12.00.
            if (beePrinoutSettings.vatAmount.isVisible) {
                footer.append("VAT Amount : ").append(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(transactionObject.getGrandTotalWithTax() - transactionObject.getGrandTotalWithoutTax())).append("\r\n");
            }

            // Vatable sales plus VAT, which equals the with-tax total before discounts. Example:
            // 100.00 plus 12.00 prints 112.00, while Total Amount Due for the same order prints
            // 100.00.
            if (beePrinoutSettings.grandTotalWithVat.isVisible) {
                footer.append("Grand Total with VAT : ").append(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format((transactionObject.getGrandTotalWithoutTax() + transactionObject.getTotalDiscount().doubleValue()) + (transactionObject.getGrandTotalWithTax() - transactionObject.getGrandTotalWithoutTax()))).append("\r\n");
            }

            if (beePrinoutSettings.firstTimeDiscount.isVisible) {
                footer.append("First Time Purchase Discount : ").append(f.format(firstTimePurchaseDiscount)).append("\r\n");
            }

            if (beePrinoutSettings.productDiscount.isVisible) {
                footer.append("Product Discount : ").append(f.format(productDiscount)).append("\r\n");
            }

            if (beePrinoutSettings.brandDiscount.isVisible) {
                footer.append("Brand Discount : ").append(f.format(brandDiscount)).append("\r\n");
            }

            if (beePrinoutSettings.productFamilyDiscount.isVisible) {
                footer.append("Product Family Discount : ").append(f.format(productFamilyDiscount)).append("\r\n");
            }

            if (beePrinoutSettings.productFamilyAccountDiscount.isVisible) {
                footer.append("Product Family Account Discount : ").append(f.format(productFamilyAccountDiscount)).append("\r\n");
            }

            if (beePrinoutSettings.principalDiscount.isVisible) {
                footer.append("Principal Discount : ").append(f.format(principalDiscount)).append("\r\n");
            }

            if (beePrinoutSettings.branchDiscount.isVisible) {
                footer.append("Branch Discount : ").append(f.format(branchDiscount)).append("\r\n");
            }

            if (beePrinoutSettings.accountDiscount.isVisible) {
                footer.append("Account Discount : ").append(f.format(accountDiscount)).append("\r\n");
            }

            if (beePrinoutSettings.accountClassificationDiscount.isVisible) {
                footer.append("Account Classification Discount : ").append(f.format(accountClassificationDiscount)).append("\r\n");
            }

            if (beePrinoutSettings.salesmanDiscount.isVisible) {
                footer.append("Salesman Discount : ").append(f.format(salesmanDiscount)).append("\r\n");
            }

            if (beePrinoutSettings.totalNewAccountDiscountAmount.isVisible) {
                footer.append("Total New Account Discount Amount : ").append(f.format(newAccountBrandDiscount)).append("\r\n");
            }

            if (beePrinoutSettings.mixedPurchaseMultipleDiscount.isVisible) {
                footer.append("Mixed Purchase Multiple Discount : ").append(f.format(totalMixedPurchaseMultipleDiscount)).append("\r\n");
            }

            if (beePrinoutSettings.totalDiscountAmount.isVisible) {
                footer.append("Total Discount Amount : ").append(f.format(totalDiscountAmount)).append("\r\n");
            }

            if (beePrinoutSettings.totalMixedDiscountAmount.isVisible) {
                footer.append("Total Mixed Discount Amount : ").append(f.format(mixedDiscount)).append("\r\n");
            }

            if (beePrinoutSettings.totalAmountDue.isVisible) {
                footer.append("Total Amount Due : ").append(f.format(totalAmountDue)).append("\r\n");
            }

            if (beePrinoutSettings.requestDeliveryDate.isVisible) {
                footer.append("Request delivery date : ").append(transactionObject.getRequestDeliveryDate()).append("\r\n");
            }

            if (beePrinoutSettings.poNumber.isVisible) {
                footer.append("P.O # : ").append(transactionObject.getPoNumber()).append("\r\n");
            }

            // When the object came from getAllTransactions, poCancelDate is never null.
            // countSheetNumber and notes are appended as stored, so a null one prints as the text
            // null.
            if (beePrinoutSettings.poCancelDate.isVisible) {
                footer.append("P.O Cancel Date : ").append(transactionObject.poCancelDate).append("\r\n");
            }

            if (beePrinoutSettings.countSheetNumber.isVisible) {
                footer.append("Count Sheet # : ").append(transactionObject.countSheetNumber).append("\r\n");
            }

            if (beePrinoutSettings.notes.isVisible) {
                footer.append("Notes : ").append(transactionObject.getNotes()).append("\r\n");
            }

            if (beePrinoutSettings.countOfP6Item.isVisible) {
                footer.append("Count of P6 Item : ").append(countP6).append("\r\n");
            }

            // Four extra CRLFs end the thermal footer; the non-thermal branch adds no trailing
            // blank lines.
            footer.append("\r\n\r\n\r\n\r\n");

        } else {

            // Non-thermal footers start with <br/> and the default dashes. For the HPRT HM-A300E
            // model, that whole start is replaced by a wider dashes line with no <br/>.
            sample = "<br/>" + sample;
            if (printerType.equals("HPRT HM-A300E")) {
                sample = "--------------------------------------------------------------------------------------------\r\n";
            }

            footer = new StringBuilder(sample);

            if (beePrinoutSettings.numberOfLines.isVisible) {
                footer.append("Number of lines : ").append(nProduct).append("<br/>\r\n");
            }

            if (beePrinoutSettings.numberOfItems.isVisible) {
                footer.append("Number of items : ").append(nItem).append("<br/>\r\n");
            }

            if (beePrinoutSettings.numberOfLinesInventory.isVisible) {
                footer.append("Number of lines - Inventory : ").append(numberOfItemsInventory).append("<br/>\r\n");
            }

            if (beePrinoutSettings.numberOfItemsInventory.isVisible) {
                footer.append("Number of items - Inventory : ").append(numberOfProductsInventory).append("<br/>\r\n");
            }

            if (beePrinoutSettings.numberOfLinesSales.isVisible) {
                footer.append("Number of lines - Sales : ").append(numberOfItemsSales).append("<br/>\r\n");
            }

            if (beePrinoutSettings.numberOfItemsSales.isVisible) {
                footer.append("Number of items - Sales : ").append(numberOfProductsSales).append("<br/>\r\n");
            }

            if (beePrinoutSettings.itemWithStockAvailability.isVisible) {
                footer.append("Stock Availability - With Stock : ").append(numberOfItemWithStock).append("<br/>\r\n");
            }

            if (beePrinoutSettings.itemWithoutStockAvailability.isVisible) {
                footer.append("Stock Availability - No Stock : ").append(numberOfItemWithoutStock).append("<br/>\r\n");
            }

            // Business unit lines here end in <br/> without CRLF, unlike the other non-thermal
            // lines.
            if (beePrinoutSettings.businessUnit.isVisible) {
                if (perBusinessUnit.size() > 0) {
                    footer.append("Per Business Unit:<br/>");
                }
                for (Pair<String, String> businessUnit : perBusinessUnit) {
                    footer.append(businessUnit.first).append(": ").append(businessUnit.second).append("<br/>");
                }
            }

            if (beePrinoutSettings.totalSmallestUom.isVisible) {
                footer.append("Total Ordered - Smallest UOM : ").append(totalSmallestQuantity).append("<br/>\r\n");
            }

            if (beePrinoutSettings.totalBiggestUom.isVisible) {
                footer.append("Total Ordered - Biggest UOM : ").append(BookingConstants.TWO_DECIMAL_FIXED.format(totalBiggestQuantity)).append("<br/>\r\n");
            }

            if (beePrinoutSettings.vatableSales.isVisible) {
                footer.append("Vatable Sales : ").append(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(transactionObject.getGrandTotalWithoutTax() + transactionObject.getTotalDiscount().doubleValue())).append("<br />\r\n");
            }

            if (beePrinoutSettings.vatAmount.isVisible) {
                footer.append("VAT Amount : ").append(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(transactionObject.getGrandTotalWithTax() - transactionObject.getGrandTotalWithoutTax())).append("<br />\r\n");
            }

            if (beePrinoutSettings.grandTotalWithVat.isVisible) {
                footer.append("Grand Total with VAT : ").append(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format((transactionObject.getGrandTotalWithoutTax() + transactionObject.getTotalDiscount().doubleValue()) + (transactionObject.getGrandTotalWithTax() - transactionObject.getGrandTotalWithoutTax()))).append("<br />\r\n");
            }

            if (beePrinoutSettings.firstTimeDiscount.isVisible) {
                footer.append("First Time Purchase Discount : ").append(f.format(firstTimePurchaseDiscount)).append("<br/>\r\n");
            }

            if (beePrinoutSettings.productDiscount.isVisible) {
                footer.append("Product Discount : ").append(f.format(productDiscount)).append("<br/>\r\n");
            }

            if (beePrinoutSettings.brandDiscount.isVisible) {
                footer.append("Brand Discount : ").append(f.format(brandDiscount)).append("<br/>\r\n");
            }

            if (beePrinoutSettings.productFamilyDiscount.isVisible) {
                footer.append("Product Family Discount : ").append(f.format(productFamilyDiscount)).append("<br/>\r\n");
            }

            if (beePrinoutSettings.productFamilyAccountDiscount.isVisible) {
                footer.append("Product Family Account Discount : ").append(f.format(productFamilyAccountDiscount)).append("<br/>\r\n");
            }

            if (beePrinoutSettings.principalDiscount.isVisible) {
                footer.append("Principal Discount : ").append(f.format(principalDiscount)).append("<br/>\r\n");
            }

            if (beePrinoutSettings.branchDiscount.isVisible) {
                footer.append("Branch Discount : ").append(f.format(branchDiscount)).append("<br/>\r\n");
            }

            if (beePrinoutSettings.accountDiscount.isVisible) {
                footer.append("Account Discount : ").append(f.format(accountDiscount)).append("<br/>\r\n");
            }

            if (beePrinoutSettings.accountClassificationDiscount.isVisible) {
                footer.append("Account Classification Discount : ").append(f.format(accountClassificationDiscount)).append("<br/>\r\n");
            }

            if (beePrinoutSettings.salesmanDiscount.isVisible) {
                footer.append("Salesman Discount : ").append(f.format(salesmanDiscount)).append("<br/>\r\n");
            }

            if (beePrinoutSettings.totalNewAccountDiscountAmount.isVisible) {
                footer.append("Total New Account Discount Amount : ").append(f.format(newAccountBrandDiscount)).append("<br/>\r\n");
            }

            if (beePrinoutSettings.mixedPurchaseMultipleDiscount.isVisible) {
                footer.append("Mixed Purchase Multiple Discount : ").append(f.format(totalMixedPurchaseMultipleDiscount)).append("<br/>\r\n");
            }

            if (beePrinoutSettings.totalDiscountAmount.isVisible) {
                footer.append("Total Discount Amount : ").append(f.format(totalDiscountAmount)).append("<br/>\r\n");
            }

            if (beePrinoutSettings.totalMixedDiscountAmount.isVisible) {
                footer.append("Total Mixed Discount Amount : ").append(f.format(mixedDiscount)).append("<br/>\r\n");
            }

            if (beePrinoutSettings.totalAmountDue.isVisible) {
                footer.append("Total Amount Due : ").append(f.format(totalAmountDue)).append("<br/>\r\n");
            }

            if (beePrinoutSettings.requestDeliveryDate.isVisible) {
                footer.append("Request delivery date : ").append(transactionObject.getRequestDeliveryDate()).append("<br/>\r\n");
            }

            if (beePrinoutSettings.poNumber.isVisible) {
                footer.append("P.O # : ").append(transactionObject.getPoNumber()).append("<br/>\r\n");
            }

            if (beePrinoutSettings.poCancelDate.isVisible) {
                footer.append("P.O Cancel Date : ").append(transactionObject.poCancelDate).append("<br/>\r\n");
            }

            if (beePrinoutSettings.countSheetNumber.isVisible) {
                footer.append("Count Sheet # : ").append(transactionObject.countSheetNumber).append("<br/>\r\n");
            }

            if (beePrinoutSettings.notes.isVisible) {
                footer.append("Notes : ").append(transactionObject.getNotes()).append("<br/>\r\n");
            }

            if (beePrinoutSettings.countOfP6Item.isVisible) {
                footer.append("Count of P6 Item : ").append(countP6).append("<br/>\r\n");
            }

        }

        return footer.toString();
    }

    /**
     * Counts the distinct item codes of this order that appear in the list getP6BaofItem returns
     * for the order's branch and account. That list is pasted into the IN clause as SQL text, so
     * its text must form a valid SQL value list; only the order id is bound as a parameter.
     */
    private int getP6Count(BaofSummaryTransactionObject object) {
        BookingDbModelOfItemTemp bookingDbModelOfItemTemp = new BookingDbModelOfItemTemp(mContext);

        String sql = "SELECT item_code FROM booking_account_order_items WHERE  system_id = ?" +
                " AND item_code IN(" + bookingDbModelOfItemTemp.getP6BaofItem(object.getBranchCode(), object.getAccountCode(), object.getSystemId()) + ")" +
                " GROUP BY item_code";

        Cursor cursor = mDb.rawQuery(sql, new String[]{object.getSystemId()});

        // GROUP BY item_code leaves one row per code, so the row count is the number of distinct
        // matching items, or 0 when none match.
        int count = cursor.getCount();

        cursor.close();

        return count;
    }

    /**
     * Walks the order three levels deep. One query lists its brands, a second lists each brand's
     * distinct items with their order protection match, and a third reads every unit row of each
     * item. While writing the product text it tallies sales, inventory, stock and unit-conversion
     * figures, and returns them with the text in a map whose keys getDataToBePrinted reads.
     */
    private HashMap<String, Object> getProductToBePrint(final String systemId, boolean isThermal) {
        HashMap<String, Object> map = new HashMap<>();
        String str = "";
        double totalAmount = 0;
        int nProduct = 0;
        int nItem = 0;
        ArrayList<Pair<String, String>> listOfUomError = new ArrayList<>();
        int numberOfItemInventory = 0;
        int numberOfItemSales = 0;
        // The sets hold item codes, so each product counts once however many unit rows it has; the
        // int counters count rows.
        Set<String> numberOfProductInventory = new HashSet<>();
        Set<String> numberOfProductSales = new HashSet<>();
        Set<String> numberOfItemWithStock = new HashSet<>();
        Set<String> numberOfItemWithoutStock = new HashSet<>();

        // Grouping by brand keeps one row per brand, and SQLite takes the ungrouped no_of_order
        // from one row of that brand. So noOfOrder below is a single item's quantity within the
        // brand, not a brand total. Items whose item_code has no products row are dropped by the
        // inner join.
        Cursor cursor = mDb.rawQuery("SELECT products.brand, items.no_of_order FROM booking_account_order_items items JOIN " +
                        "products ON items.item_code = products.item_code" +
                        " WHERE items.system_id = ?" +
                        " GROUP BY products.brand ORDER BY products.brand"
                , new String[]{systemId});

        // Read once per order; when it is true, every product prints Yes for order protection.
        boolean isOrderProtected = isOrderProtected(systemId);

        // Formats each constant as a six-digit uppercase hex color string for the font tags.
        final String redColor = String.format("#%06X", 0xFF0000);
        final String greenColor = String.format("#%06X", 0x00CD00);
        final String blueColor = String.format("#%06X", 0x0000FF);

        double totalSmallestQuantity = 0;
        double totalBiggestQuantity = 0;

        SharedPreferences settings = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Any printer_hide_settings value other than Default turns hiding on. Non-thermal brand
        // and product lines, and all ORDER PROTECTION lines, then appear only when the brand's
        // noOfOrder is positive. Non-thermal output also leaves out the trade inventory sections.
        String settingsValue = settings.getString("printer_hide_settings", "Default");

        String sample = "************************************\r\n";

        String printerType = settings.getString("printer_settings", "Default");
        if (printerType.equals("W5920")) {
            sample = "********************************\r\n";
        }

        if (cursor.moveToFirst()) {
            do {
                int bUCount = 0;
                String brand;
                String subString = "";

                brand = cursor.getString(cursor.getColumnIndex("brand"));

                String noOfOrder = cursor.getString(cursor.getColumnIndex("no_of_order"));

                //Start of brand name
                if (isThermal) {
                    // Thermal output always prints the brand header, whatever the hide setting.
                    str += brand + "\r\n";
                    str += sample;
                } else {
                    if (settingsValue.equals("Default")) {
                        str += "<br/>" + "<font color = '" + redColor +
                                "'>" + brand + "</font><br/>\r\n";
                        str += sample + "<br/>\r\n";
                    } else {
                        if (noOfOrder != null) {
                            if (Double.valueOf(noOfOrder) > 0) {
                                str += "<br/>" + "<font color = '" + redColor +
                                        "'>" + brand + "</font><br/>\r\n";
                                str += sample;
                            }
                        }
                    }

                }

                // The left joins keep items that have no protection record. product_code is then
                // NULL, which marks the item as missing from order protection. GROUP BY item_code
                // gives one row per product even when it was ordered in several units; those units
                // are read separately below.
                Cursor cursorItems = mDb.rawQuery("SELECT booking_account_order_items.*, booking_order_protection_items.product_code" +
                                " FROM booking_account_order_items JOIN products ON booking_account_order_items.item_code = " +
                                "products.item_code" +
                                " LEFT JOIN booking_order_protection_informations ON (" +
                                "booking_order_protection_informations.baof_system_id = booking_account_order_items.system_id)" +
                                " LEFT JOIN booking_order_protection_items ON (" +
                                "booking_order_protection_items.product_code = booking_account_order_items.item_code" +
                                " AND booking_order_protection_items.product_uom = booking_account_order_items.unit" +
                                " AND booking_order_protection_items.booking_order_protection_info_unique_field = booking_order_protection_informations.unique_field)"
                                + " WHERE system_id = ? AND products.brand = ?" +
                                " GROUP BY booking_account_order_items.item_code ORDER BY booking_account_order_items.product_name"
                        , new String[]{systemId, brand});

                //Start of each product
                if (cursorItems.moveToFirst()) {
                    do {
                        // Numbering restarts at 1 for each brand because bUCount is declared
                        // inside the brand loop.
                        bUCount++;
                        String itemCode = cursorItems.getString(cursorItems.getColumnIndex("item_code"));
                        String name = cursorItems.getString(cursorItems.getColumnIndex("product_name"));
                        boolean isMissingOrderProtectionItem = cursorItems.isNull(cursorItems.getColumnIndex("product_code"));
                        String orderProtection = "Yes";

                        if (isThermal) {
                            str += bUCount + ") " + itemCode + "\r\n";
                            str += name + "\r\n";
                        } else {
                            if (settingsValue.equals("Default")) {
                                str += "\t<font color = '" + blueColor +
                                        "'>" + bUCount + ") " + itemCode + "</font><br/>\r\n";
                                str += "\t\t" + name + "<br/>\r\n";
                            } else {
                                if (noOfOrder != null) {
                                    if (Double.valueOf(noOfOrder) > 0) {
                                        str += "\t<font color = '" + blueColor +
                                                "'>" + bUCount + ") " + itemCode + "</font><br/>\r\n";
                                        str += "\t\t" + name + "<br/>\r\n";
                                    }
                                }
                            }
                        }

                        // orderProtection stays Yes unless the order is not fully protected and
                        // the item has no matching protection row. Example: not fully protected
                        // with product_code NULL prints No; not fully protected but with a
                        // matching row prints Yes.
                        if ((isOrderProtected || isMissingOrderProtectionItem)) {
                            if (isOrderProtected) {
                                orderProtection = "Yes";
                            } else {
                                orderProtection = "No";
                            }
                        }

                        if (isThermal) {
                            if (settingsValue.equals("Default")) {
                                str += "ORDER PROTECTION : " + orderProtection + "\r\n";
                            } else {
                                if (noOfOrder != null) {
                                    if (Double.valueOf(noOfOrder) > 0) {
                                        str += "ORDER PROTECTION : " + orderProtection + "\r\n";
                                    }
                                }
                            }
                        } else {
                            if (settingsValue.equals("Default")) {
                                str += "\t\tORDER PROTECTION : " + orderProtection + "\r\n";
                            } else {
                                if (noOfOrder != null) {
                                    if (Double.valueOf(noOfOrder) > 0) {
                                        str += "\t\tORDER PROTECTION : " + orderProtection + "\r\n";
                                    }
                                }
                            }
                        }

                        // Ends the product heading in HTML output; the thermal lines already ended
                        // in CRLF.
                        if (!isThermal) {
                            str += "<br/>";
                        }

                        // Re-reads all rows for this item, one per unit, because the grouped query
                        // above returned only one of them.
                        Cursor cursor1 = mDb.rawQuery("SELECT * FROM booking_account_order_items WHERE system_id" +
                                        " = ? AND item_code = ?"
                                , new String[]{systemId, itemCode});

                        //Start of order and trade inventory of each product
                        if (cursor1.moveToFirst()) {
                            boolean order = false;
                            boolean tradeInventory = false;
                            String orderLines = "";
                            String tradeInventoryLines = "";
                            do {
                                String unit = cursor1.getString(cursor1.getColumnIndex("unit"));
                                int noOfOrder1 = cursor1.getInt(cursor1.getColumnIndex("no_of_order"));
                                // A NULL trade inventory becomes -1, so that no recorded count is
                                // told apart from a counted zero. The checks below rely on -1
                                // meaning absent.
                                int tradeInventory1 = cursor1.isNull(cursor1.getColumnIndex("trade_inventory")) ?
                                        -1 : cursor1.getInt(cursor1.getColumnIndex("trade_inventory"));
                                double wTax = cursor1.getDouble(cursor1.getColumnIndex("w_tax"));
                                double subTotalWithTax = cursor1.getDouble(cursor1.getColumnIndex("sub_w_tax"));
                                int stockAvailability = cursor1.getInt(cursor1.getColumnIndex("stock_availability"));

                                //Start of order

                                if (noOfOrder1 > 0) {
                                    // Only rows with a positive order quantity count as sales. The
                                    // set records the product once, and the counter counts the
                                    // row.
                                    numberOfProductSales.add(itemCode);
                                    numberOfItemSales++;
                                    if (isThermal) {
                                        // Example: 3 units of PC at 10.5 each print as 3 PC * 10.5
                                        // = , followed by the stored sub_w_tax subtotal passed
                                        // through the two-decimal formatter. The unit price is
                                        // appended as a raw double, and the subtotal is read
                                        // rather than computed.
                                        orderLines += noOfOrder1 + " " + unit + " * " + wTax + " = " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(subTotalWithTax) + "\r\n";
                                    } else {
                                        orderLines += "\t\t\t\t\t" + noOfOrder1 + " " + unit + " * " + wTax + " = " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(subTotalWithTax) + "\r\n";
                                    }
                                    order = true;
                                    try {
                                        // The smallest-unit result is read through its quantity
                                        // entry's string form and parsed back to a double. A
                                        // JSONException from either conversion is logged, and the
                                        // rest of this block is skipped for the row, the uom error
                                        // check included.
                                        totalSmallestQuantity += Double.valueOf(UomUtils.getSmallestConversion(itemCode, (double) noOfOrder1, unit, mDb)
                                                .get("quantity").toString());

                                        // getBiggestUom picks the target unit for this item, and
                                        // the ordered quantity is then converted into that unit.
                                        double bigestUom = UomUtils.getBiggestConversion(itemCode, (double) noOfOrder1, unit, UomUtils.getBiggestUom(itemCode, mDb), mDb);

                                        // A zero conversion means the product's uom setup is invalid
                                        if (bigestUom == 0) {
                                            listOfUomError.add(new Pair<>(name, itemCode));
                                        }

                                        // A zero result is still added, which leaves the total
                                        // unchanged. The product is already in the error list,
                                        // which makes getDataToBePrinted return the error listing
                                        // instead of the printout.
                                        totalBiggestQuantity += bigestUom;

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    if (!isThermal) {
                                        orderLines += "<br/>";
                                    }

                                }
                                //end of order

                                //start of trade inventory
                                if (tradeInventory1 >= 0 || stockAvailability >= 1) {
                                    // A row counts as inventory when a trade inventory value was
                                    // recorded (0 included) or stock availability is 1 or more.
                                    numberOfItemInventory++;
                                    numberOfProductInventory.add(itemCode);
                                    if (isThermal) {
                                        if (tradeInventory1 >= 0) {
                                            tradeInventoryLines += tradeInventory1 + " " + unit + " - ";
                                        }
                                    } else {
                                        if (tradeInventory1 >= 0) {
                                            tradeInventoryLines += "\t\t\t\t\t";
                                            tradeInventoryLines += tradeInventory1 + " " + unit + " - ";
                                        }
                                    }

                                    // With no count but availability 2, only the indent is
                                    // written, so the stock label lines up with the others; this
                                    // indent is added in thermal output too.
                                    if (tradeInventory1 == -1 && stockAvailability == 2) {
                                        tradeInventoryLines += "\t\t\t\t\t";
                                    }

                                    // Label rule: with availability 2, a recorded count other than
                                    // 0, or no count at all (-1), reads With Stock; otherwise only
                                    // a count above 0 does. Example: availability 2 with no count
                                    // gives With Stock, and availability 1 with count 0 gives No
                                    // Stock.
                                    tradeInventoryLines += (stockAvailability == 2 ? tradeInventory1 != 0 : tradeInventory1 > 0) ? "With Stock" : "No Stock";
                                    tradeInventoryLines +=  "\r\n";

                                    if (!isThermal) {
                                        tradeInventoryLines += "<br/>";
                                    }
                                    tradeInventory = true;
                                    // The stock sets use their own rule: availability 2 or a count
                                    // above 0 puts the product in the with-stock set, and anything
                                    // else puts it in the without-stock set. A product with
                                    // several unit rows can land in both sets.
                                    if (stockAvailability == 2 || tradeInventory1 > 0) {
                                        numberOfItemWithStock.add(itemCode);
                                    } else {
                                        numberOfItemWithoutStock.add(itemCode);
                                    }
                                }
                                //End of trade inventory

                                totalAmount += subTotalWithTax;

                            } while (cursor1.moveToNext());

                            // The sections are built once per item, after all its unit rows. ORDER
                            // and TRADE INVENTORY therefore appear at most once per product, and
                            // each is left out when no row qualified.
                            if (isThermal) {

                                if (order) {
                                    subString = "ORDER\r\n" + orderLines;
                                } else {
                                    subString = "";
                                }
                                if (tradeInventory) {
                                    subString += "TRADE INVENTORY:\r\n" + tradeInventoryLines;
                                }

                            } else {

                                if (order) {
                                    subString = "\t\t\t<font color = '" + greenColor + "'>ORDER:</font><br/>\r\n" + orderLines +
                                            "<br/>";
                                } else {
                                    subString = "";
                                }
                                // In HTML output, a non-Default hide setting drops the trade
                                // inventory section, though the inventory counters above still
                                // include those rows.
                                if (settingsValue.equals("Default") && tradeInventory) {
                                    subString += "\t\t\t<font color = '" + greenColor + "'>TRADE INVENTORY:" +
                                            "</font><br/>\r\n" + tradeInventoryLines + "<br/>";
                                }

                            }

                        }

                        //End of order and trade inventory of product

                        nProduct += cursor1.getCount();
                        cursor1.close();
                        // nProduct has just grown by this item's unit row count. subString now
                        // appends the item's order and inventory lines after its heading.
                        str += subString;
                    } while (cursorItems.moveToNext());
                }
                str += "\r\n";
                // nItem grows by the number of distinct products in this brand.
                nItem += cursorItems.getCount();
                cursorItems.close();
            } while (cursor.moveToNext());


        }

        cursor.close();

        // These keys must match the casts in getDataToBePrinted: the counters box to Integer and
        // the quantities to Double.
        map.put("product_data", str);
        map.put("number_of_item", nItem);
        map.put("number_of_products", nProduct);
        map.put("total_with_tax", totalAmount);
        map.put("per_business_unit", perBusinessUnit(systemId));
        map.put("number_of_item_inventory", numberOfItemInventory);
        map.put("number_of_products_inventory", numberOfProductInventory.size());
        map.put("number_of_item_sales", numberOfItemSales);
        map.put("number_of_products_sales", numberOfProductSales.size());
        map.put("number_of_item_with_stock_availability", numberOfItemWithStock.size());
        map.put("number_of_item_without_stock_availability", numberOfItemWithoutStock.size());
        map.put("total_smallest_ordered", totalSmallestQuantity);
        map.put("total_biggest_ordered", totalBiggestQuantity);
        map.put("list_of_product_uom_error", listOfUomError);

        return map;

    }

    /**
     * Groups the order's items by the products table's unit column, which the footer prints as per
     * business unit, and skips products where that column is NULL. Each pair holds the unit, then
     * text made of the summed quantity-times-price with tax, formatted, followed by the distinct
     * product count.
     */
    private List<Pair<String, String>> perBusinessUnit(final String systemId) {

        DecimalFormat f = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER;
        List<Pair<String, String>> perBusinessUnit = new ArrayList<>();

        Cursor cursor = mDb.rawQuery("SELECT products.unit, SUM(items.no_of_order * w_tax)no_of_order FROM booking_account_order_items items JOIN " +
                        "products ON items.item_code = products.item_code" +
                        " WHERE items.system_id = ? AND products.unit IS NOT NULL "
                        + " GROUP BY products.unit ORDER BY products.brand"
                , new String[]{systemId});

        if (cursor.moveToFirst()) {
            do {
                String unit = cursor.getString(cursor.getColumnIndex("unit"));
                // Example: unit U with items 2 at 100.00 and 1 at 50.00, from two products, gives
                // U and the formatted 250 followed by - 2.
                perBusinessUnit.add(new Pair<>(unit, f.format(cursor.getDouble(cursor.getColumnIndex("no_of_order")))
                        + " - " + getProductCountPerUnit(mDb, systemId, unit)));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return perBusinessUnit;
    }

    /**
     * GROUP BY products.item_code leaves one row per product. The cursor's row count is therefore
     * the number of distinct products of that unit in the order, or 0 when none.
     */
    private int getProductCountPerUnit(SQLiteDatabase db, String systemId, String unit) {
        int count = 0;

        Cursor cursor = db.rawQuery("SELECT * FROM booking_account_order_items LEFT JOIN " +
                        "products ON booking_account_order_items.item_code = products.item_code" +
                        " WHERE system_id =? AND products.unit =?" +
                        " GROUP BY products.item_code"
                , new String[]{systemId, unit});

        count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Only a stored value of exactly 1 counts as fully protected; no protection record means
     * false.
     */
    private boolean isOrderProtected(String systemId) {
        boolean isOrderProtected = false;

        Cursor cursor = mDb.rawQuery("SELECT all_product_order_protected FROM booking_order_protection_informations WHERE baof_system_id = ?"
                , new String[]{systemId});

        if (cursor.moveToFirst()) {
            isOrderProtected = cursor.getInt(0) == 1;
        }

        cursor.close();
        return isOrderProtected;
    }

    /**
     * Fallback name lookup for branches absent from branches. The potential accounts table is
     * tried first, then quickmap_table, each taking the first row for the branch code. When
     * neither has the branch, both names are left unset.
     */
    private void setBranchNameAndAccountNameIfPotential(BaofSummaryTransactionObject transactionObject) {

        Cursor cursor = mDb.rawQuery("SELECT * FROM quick_map_potential_accounts" +
                " WHERE branch_code = ? " +
                "LIMIT 1", new String[]{transactionObject.getBranchCode()});

        if (cursor.moveToFirst()) {
            transactionObject.setBranchName(cursor.getString(cursor.getColumnIndex("branch_name")));
            transactionObject.setAccountName(cursor.getString(cursor.getColumnIndex("account_name")));
        } else { //check in quickmap table
            // Reached only when the potential accounts table has no row for this branch code.
            cursor = mDb.rawQuery("SELECT * FROM quickmap_table" +
                    " WHERE branch_code = ? " +
                    "LIMIT 1", new String[]{transactionObject.getBranchCode()});

            if (cursor.moveToFirst()) {
                transactionObject.setBranchName(cursor.getString(cursor.getColumnIndex("branch_name")));
                transactionObject.setAccountName(cursor.getString(cursor.getColumnIndex("account_name")));
            }
        }
        cursor.close();
    }

    /**
     * Builds a Visit for a branch code by trying branches joined to client_accounts, then
     * quick_map_potential_accounts, then quickmap_table. It returns null when none of them has the
     * code, and only the first source supplies real online ids.
     */
    Visit getVisitDetailsByBranchCode(String branchCode) {
        Cursor cursor = mDb.rawQuery("SELECT branches.*, client_accounts.name AS client_account_name FROM branches JOIN client_accounts ON " +
                        " (branches.client_account_id = client_accounts.online_id) WHERE branches.code = ? LIMIT 1",
                new String[]{branchCode});
        Visit visit = null;

        if (cursor.moveToFirst()) {
            visit = new Visit();
            visit.setBranchId(cursor.getInt(cursor.getColumnIndex("online_id")));
            visit.setBranchCode(cursor.getString(cursor.getColumnIndex("code")));
            visit.setBranchName(cursor.getString(cursor.getColumnIndex("name")));
            visit.setAccountId(cursor.getInt(cursor.getColumnIndex("client_account_id")));
            visit.setAccountCode(cursor.getString(cursor.getColumnIndex("client_account_code")));
            visit.setAccountName(cursor.getString(cursor.getColumnIndex("client_account_name")));
        } else {
            //If client account not found, check if a potential account
            cursor = mDb.rawQuery("SELECT * FROM quick_map_potential_accounts" +
                    " WHERE branch_code = ? " +
                    "LIMIT 1", new String[]{branchCode});

            // Potential account rows carry no online ids, so the branch and account ids are set to
            // 0.
            if (cursor.moveToFirst()) {
                visit = new Visit();
                visit.setBranchId(0);
                visit.setBranchCode(cursor.getString(cursor.getColumnIndex("branch_code")));
                visit.setBranchName(cursor.getString(cursor.getColumnIndex("branch_name")));
                visit.setAccountId(0);
                visit.setAccountCode(cursor.getString(cursor.getColumnIndex("account_code")));
                visit.setAccountName(cursor.getString(cursor.getColumnIndex("account_name")));
            } else {
                // The last fallback reads the same column names as the potential accounts table
                // and also sets both ids to 0.
                cursor = mDb.rawQuery("SELECT * FROM quickmap_table" +
                        " WHERE branch_code = ? " +
                        "LIMIT 1", new String[]{branchCode});
                if (cursor.moveToFirst()) {
                    visit = new Visit();
                    visit.setBranchId(0);
                    visit.setBranchCode(cursor.getString(cursor.getColumnIndex("branch_code")));
                    visit.setBranchName(cursor.getString(cursor.getColumnIndex("branch_name")));
                    visit.setAccountId(0);
                    visit.setAccountCode(cursor.getString(cursor.getColumnIndex("account_code")));
                    visit.setAccountName(cursor.getString(cursor.getColumnIndex("account_name")));
                }
            }
        }
        cursor.close();

        return visit;
    }

    /**
     * Builds the product reward deal section from only the first row in product_deals_applied for
     * the order; further applied rows are not read. The product lines are written first, then the
     * deal name and total go in front once all products are known.
     */
    private String getProductRewardsData(final String systemId, boolean isThermal) {
        String str = "";
        final String redColor = String.format("#%06X", 0xFF0000);
        final String greenColor = String.format("#%06X", 0x00CD00);
        final String blueColor = String.format("#%06X", 0x0000FF);

        String productDealsAppliedSql = "SELECT * FROM product_deals_applied" + " WHERE transaction_id = ? ";

        Cursor productDealsAppliedCursor = mDb.rawQuery(productDealsAppliedSql, new String[]{systemId});

        // No applied deal row, or a deal with no products, yields an empty string, so nothing is
        // printed for this section.
        if (productDealsAppliedCursor.moveToFirst()) {
            String sql = "SELECT * FROM product_deals_applied_products WHERE applied_product_deal_unique_id = ? ";
            Cursor cursor = mDb.rawQuery(sql, new String[]{productDealsAppliedCursor.getString(productDealsAppliedCursor.getColumnIndex("applied_unique_id"))});
            BigDecimal total = BigDecimal.ZERO;

            if (cursor.moveToFirst()) {
                do {

                    String itemCode = cursor.getString(cursor.getColumnIndex("product_code"));
                    String productName = cursor.getString(cursor.getColumnIndex("product_name"));
                    String unit = cursor.getString(cursor.getColumnIndex("uom"));
                    double quantityAvailed = cursor.getDouble(cursor.getColumnIndex("quantity"));
                    double priceWithTax = cursor.getDouble(cursor.getColumnIndex("price_with_tax"));
                    double subTotal = quantityAvailed * priceWithTax;
                    // The total uses BigDecimal.valueOf on each factor, which keeps the doubles'
                    // short decimal form, while each line's subTotal is plain double
                    // multiplication.
                    total = total.add(BigDecimal.valueOf(quantityAvailed).multiply(BigDecimal.valueOf(priceWithTax)));

                    if (isThermal) {
                        str += itemCode + "\r\n";
                        str += productName + "\r\n";
                        str += "\tORDER\r\n";
                        str += "\t" + BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(quantityAvailed) + " " + unit + " * " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(priceWithTax) + " = ";
                        str += BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(subTotal) + "\r\n";
                    } else {
                        str += "<font color = '" + blueColor +
                                "'>" + itemCode + "</font><br/>\r\n";
                        str += "<font color = '" + redColor +
                                "'>" + productName + "</font><br/>\r\n";
                        str += "<font color = '" + greenColor +
                                "'>" + "\tORDER" + "</font><br/>\r\n";
                        str += "\t" + BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(quantityAvailed) + " " + unit + " * " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(priceWithTax) + " = ";
                        str += BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(subTotal) + "<br/>\r\n";
                    }

                } while (cursor.moveToNext());

                if (isThermal) {
                    String dealName = "Product Reward Deal Name : " + productDealsAppliedCursor.getString(productDealsAppliedCursor.getColumnIndex("product_deals_name")) + "\r\n";
                    // setScale with CEILING rounds up: 10.001 becomes 10.01, and 10.000 stays
                    // 10.00. The total is appended through BigDecimal.toString, without the comma
                    // formatter.
                    String totalAmount = "Total : " + (total.setScale(2, RoundingMode.CEILING)) + "\r\n";
                    str = dealName + totalAmount + str;
                } else {
                    String dealName = "Product Reward Deal Name : " + productDealsAppliedCursor.getString(productDealsAppliedCursor.getColumnIndex("product_deals_name")) + "<br/>\r\n";
                    String totalAmount = "Total : " + (total.setScale(2, RoundingMode.CEILING)) + "<br/>\r\n";
                    str = dealName + totalAmount + str;
                }

            }

            cursor.close();

        }
        productDealsAppliedCursor.close();

        return str;
    }

    /**
     * Counts the groups that getSoldItems pages through: the distinct item codes ordered in the
     * date range, optionally for one branch. The GROUP_CONCAT and ORDER BY inside do not change
     * the count.
     */
    public int getSoldItemsCount(String startDate, String endDate, String branchCode) {
        int lineCount = 0;
        String bCode = "";

        if (!branchCode.equalsIgnoreCase("")) {
            bCode = " AND booking_account_order_informations.branch_code = ?";
        }

        // bCode adds the branch condition and its placeholder together, so the argument array must
        // include branchCode exactly when bCode is non-empty. Because the items are LEFT JOINed,
        // an order with no item rows forms a group with a NULL item_code and is counted too.
        String sql = "SELECT count(*) FROM(" + "SELECT " + BaofSummaryConstants.TABLE_DOT + "item_code, " + BaofSummaryConstants.TABLE_DOT + "product_name, "
                + " GROUP_CONCAT(DISTINCT " + BaofSummaryConstants.TABLE_DOT + "unit) AS unit "
                + "FROM booking_account_order_informations "
                + "LEFT JOIN booking_account_order_items ON booking_account_order_informations.system_id = " + BaofSummaryConstants.TABLE_DOT + "system_id "
                + "WHERE DATE(timestamp) >= ? AND DATE(timestamp) <= ?" + bCode
                + " GROUP BY item_code ORDER BY product_name ASC)";

        Cursor cursor;

        if (!branchCode.equalsIgnoreCase("")) {
            cursor = mDb.rawQuery(sql, new String[]{startDate, endDate, branchCode});
        } else {
            cursor = mDb.rawQuery(sql, new String[]{startDate, endDate});
        }

        cursor.moveToFirst();
        lineCount = cursor.getInt(0);
        cursor.close();

        return lineCount;
    }

    /**
     * Returns one page of 20 distinct items sold in the range. Each item carries the distinct
     * units it was ordered in and the summed quantity for each unit.
     */
    public List<BaofSoldItemsObject> getSoldItems(String startDate, String endDate, String branchCode, int scrollPosition) {
        List<BaofSoldItemsObject> items = new ArrayList<>();

        String bCode = "";

        if (!branchCode.equalsIgnoreCase("")) {
            bCode = " AND booking_account_order_informations.branch_code = ?";
        }

        // scrollPosition is a row offset, so LIMIT 20, 20 returns the second page. The units come
        // back as one comma-joined string per item.
        String sql = "SELECT " + BaofSummaryConstants.TABLE_DOT + "item_code, " + BaofSummaryConstants.TABLE_DOT + "product_name, " + BaofSummaryConstants.TABLE_DOT + "system_id, "
                + " GROUP_CONCAT(DISTINCT " + BaofSummaryConstants.TABLE_DOT + "unit) AS unit "
                + "FROM booking_account_order_informations "
                + "LEFT JOIN booking_account_order_items ON booking_account_order_informations.system_id = " + BaofSummaryConstants.TABLE_DOT + "system_id "
                + "WHERE DATE(timestamp) >= ? AND DATE(timestamp) <= ?" + bCode
                + " GROUP BY item_code ORDER BY product_name ASC LIMIT " + scrollPosition + ", 20";

        Cursor cursor;

        if (!branchCode.equalsIgnoreCase("")) {
            cursor = mDb.rawQuery(sql, new String[]{startDate, endDate, branchCode});
        } else {
            cursor = mDb.rawQuery(sql, new String[]{startDate, endDate});
        }

        while (cursor.moveToNext()) {
            BaofSoldItemsObject object = new BaofSoldItemsObject();

            object.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
            object.productName = cursor.getString(cursor.getColumnIndex("product_name"));

            String uomStr = cursor.getString(cursor.getColumnIndex("unit"));

            if (uomStr != null && !uomStr.equals("")) { //set product uom and total if the uomStr is defined
                // Splitting on commas assumes unit names contain no comma; each piece becomes one
                // uom entry.
                String[] uoms = uomStr.split(",");

                for (String uom : uoms) {
                    BaofSoldItemsUomObject uomObject = new BaofSoldItemsUomObject();
                    uomObject.uom = uom;
                    // Each unit costs another query. That query filters only by date range, item
                    // code and unit.
                    uomObject.order = getNumberOfOrder(startDate, endDate, object.itemCode, uom);
                    object.uoms.add(uomObject);
                }
            }

            items.add(object);
        }

        cursor.close();

        return items;
    }

    /**
     * Sums no_of_order for one item and unit across all orders in the date range. An aggregate
     * always yields one row, so moveToFirst succeeds, and SUM is NULL when nothing matches.
     */
    private int getNumberOfOrder(String startDate, String endDate, String itemCode, String uom) {
        int order = 0;
        Cursor cursor = mDb.rawQuery("SELECT SUM(no_of_order) AS total FROM booking_account_order_items"
                + " JOIN booking_account_order_informations ON booking_account_order_informations.system_id = booking_account_order_items.system_id"
                + " WHERE DATE(timestamp) >= ? AND DATE(timestamp) <= ? AND "
                + "item_code = ? AND unit = ?", new String[]{startDate, endDate, itemCode, uom});

        if (cursor.moveToFirst()) {
            order = cursor.getInt(cursor.getColumnIndex("total"));
        }
        cursor.close();

        return order;
    }

    /**
     * Merges deal rewards that share a reward code and unit into one printed line with the summed
     * quantity, then prints them under a centered DEAL REWARDS heading. A null or empty list
     * returns an empty string.
     */
    private String generateDealsAppliedRewards(ArrayList<DealsReward> rewards, boolean isThermal) {
        StringBuilder result = new StringBuilder();
        Map<String, DealsReward> finalizedRewards = new HashMap<>();
        SharedPreferences settings = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String printerType = settings.getString("printer_settings", "Default");

        String tag = "------------------------------------";
        int size = 40;

        // The printer model sets the centering width, and only W5920 also gets a shorter divider.
        // Models not listed keep width 40.
        switch (printerType) {
            case "ZEBRA IMZ320":
                size = 60;
                break;

            case "W5920":
                size = 32;
                tag = "--------------------------------";
                break;

            case "HIBORY 5501":
                size = 42;
                break;
        }

        if (rewards != null && !rewards.isEmpty()) {
            for (DealsReward reward : rewards) {
                // Example: R1/PC with quantity 2 and R1/PC with quantity 3 print once as 5 PC. The
                // first reward object is kept in the map, and its printingQuantity is overwritten
                // in place.
                if (finalizedRewards.containsKey(reward.rewardCode + reward.uom)) {
                    Objects.requireNonNull(finalizedRewards.get(reward.rewardCode + reward.uom)).printingQuantity += reward.quantity;
                } else {
                    reward.printingQuantity = reward.quantity;
                    finalizedRewards.put(reward.rewardCode + reward.uom, reward);
                }
            }

            if (isThermal) {
                result.append(StringUtils.center(tag, size));
                result.append("\r\n");
                result.append(StringUtils.center("DEAL REWARDS", size));
                result.append("\r\n");
                // HashMap iteration order is unspecified, so rewards may print in a different
                // order from the input list.
                for (Map.Entry<String, DealsReward> entry : finalizedRewards.entrySet()) {
                    result.append(entry.getValue().rewardCode);
                    result.append("\r\n");
                    result.append(String.format("%s %s %s", entry.getValue().printingQuantity, entry.getValue().uom, entry.getValue().rewardName));
                    result.append("\r\n\r\n");
                }
            } else {
                final String redColor = String.format("#%06X", 0xFF0000);
                final String blueColor = String.format("#%06X", 0x0000FF);

                // StringUtils.center pads with spaces up to the width and returns longer strings
                // unchanged. The long div opening passes through as is, while the short heading
                // gets padded.
                result.append(StringUtils.center("<div style='text-align: center'>-------------------------------------<br/>", size));
                result.append(StringUtils.center("DEAL REWARDS</div>", size));

                for (Map.Entry<String, DealsReward> entry : finalizedRewards.entrySet()) {
                    result.append(String.format("<font color = '%s'>%s</font>", blueColor, entry.getValue().rewardCode));
                    result.append("<br/>");
                    result.append(String.format("<font color = '%s'>%s %s %s</font>", redColor, entry.getValue().printingQuantity, entry.getValue().uom, entry.getValue().rewardName));
                    result.append("<br/><br/>");
                }
            }
        }

        return result.toString();
    }

    /**
     * Same merge and layout as generateDealsAppliedRewards, but for mixed deal rewards read
     * through getters, under a DEAL MIXED REWARDS heading.
     */
    private String generateDealsMixedAppliedRewards(ArrayList<DealsMixedReward> mixedDealRewards, boolean isThermal) {
        StringBuilder result = new StringBuilder();
        Map<String, DealsMixedReward> finalizedRewards = new HashMap<>();
        SharedPreferences settings = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String printerType = settings.getString("printer_settings", "Default");

        String tag = "------------------------------------";
        int size = 40;

        switch (printerType) {
            case "ZEBRA IMZ320":
                size = 60;
                break;

            case "W5920":
                size = 32;
                tag = "--------------------------------";
                break;

            case "HIBORY 5501":
                size = 42;
                break;
        }

        if (mixedDealRewards != null && !mixedDealRewards.isEmpty()) {
            for (DealsMixedReward reward : mixedDealRewards) {
                // A repeated reward code and unit adds its quantity to the first reward's print
                // quantity; the map lookup is repeated for the read and the write.
                if (finalizedRewards.containsKey(reward.getRewardCode() + reward.getUom())) {
                    int qty = Objects.requireNonNull(finalizedRewards.get(reward.getRewardCode() + reward.getUom())).getPrintQuantity() + reward.getQuantity();
                    Objects.requireNonNull(finalizedRewards.get(reward.getRewardCode() + reward.getUom())).setPrintQuantity(qty);
                } else {
                    reward.setPrintQuantity(reward.getQuantity());
                    finalizedRewards.put(reward.getRewardCode() + reward.getUom(), reward);
                }
            }

            if (isThermal) {
                result.append(StringUtils.center(tag, size));
                result.append("\r\n");
                result.append(StringUtils.center("DEAL MIXED REWARDS", size));
                result.append("\r\n");
                for (Map.Entry<String, DealsMixedReward> entry : finalizedRewards.entrySet()) {
                    result.append(entry.getValue().getRewardCode());
                    result.append("\r\n");
                    result.append(String.format("%s %s %s", entry.getValue().getPrintQuantity(), entry.getValue().getUom(), entry.getValue().getRewardName()));
                    result.append("\r\n\r\n");
                }
            } else {
                final String redColor = String.format("#%06X", 0xFF0000);
                final String blueColor = String.format("#%06X", 0x0000FF);

                result.append(StringUtils.center("<div style='text-align: center'>-------------------------------------<br/>", size));
                result.append(StringUtils.center("DEAL MIXED REWARDS</div>", size));

                for (Map.Entry<String, DealsMixedReward> entry : finalizedRewards.entrySet()) {
                    result.append(String.format("<font color = '%s'>%s</font>", blueColor, entry.getValue().getRewardCode()));
                    result.append("<br/>");
                    result.append(String.format("<font color = '%s'>%s %s %s</font>", redColor, entry.getValue().getPrintQuantity(), entry.getValue().getUom(), entry.getValue().getRewardName()));
                    result.append("<br/><br/>");
                }
            }
        }

        return result.toString();
    }

    /**
     * Marks the order cancelled by setting cancel_status to 1. The listing and total queries
     * filter on cancel_status = 0, so the order drops out of them, while countAll still counts it.
     * An unknown id changes no rows.
     */
    protected void changeProductCancelStatus(final String systemID) {
        ContentValues cv = new ContentValues();
        cv.put("cancel_status", 1);
        mDb.update("booking_account_order_informations", cv, "system_id=?", new String[]{systemID});
    }

    /**
     * True only when a row for the order exists with upload_stat 0; an unknown id returns false.
     * The try-with-resources block closes the cursor.
     */
    protected boolean revalidateUploadedStatus(final String systemId) {
        boolean isNotUploaded = false;
        String sql = "SELECT * FROM "
                + "booking_account_order_informations"
                + " WHERE system_id = ? "
                + " AND upload_stat = 0";

        try (Cursor cursor = mDb.rawQuery(sql, new String[]{systemId})) {
            if (cursor.moveToFirst()) {
                isNotUploaded = true;
            }
        }
        return isNotUploaded;
    }

}

/*
 * Reads and edits booked account orders kept in the local SQLite database. It pages and totals
 * orders by date and branch, builds receipt text in either a plain-text provisional layout or a
 * layout with <br/> tags, builds an on-screen preview table, and records which van each order is
 * assigned to. Every method goes through the static context and database handle set by init, so
 * init must run before any other call. Receipt building starts with a product pass that sets
 * LINE_LENGTH from the printer_settings preference, and the centering and right-alignment that
 * follow read that width. Discount totals come from the discount helper classes, keyed by the
 * order's system id.
 */
package com.renbedor.android.baof_summary;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renbedor.android.R;
import com.renbedor.android.baof.BookingConstants;
import com.renbedor.android.baof_summary.model.BaofAssignToVan;
import com.renbedor.android.discounts.AppliedProductDiscount;
import com.renbedor.android.discounts.DbModelOfDiscounts;
import com.renbedor.android.discounts.Discount;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.mixed_discounts.DbModelOfMixedDiscounts;
import com.renbedor.android.mixed_discounts.MixedDiscount;
import com.renbedor.android.mixed_purchase_multiple_discounts.DbModelMixedPurchaseMultipleDiscounts;
import com.renbedor.android.new_account_discounts.DbModelOfNewAccountDiscount;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.vaof.VaofConstants;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each instance keeps its own LINE_LENGTH, but the context and database handle are static, so
 * every instance shares one connection and the last init wins.
 */
public class BaofSummaryDbModelOfTransactionV2 {

    /**
     * Static and set only by init; it is used to read the shared preferences that drive printer
     * width, hide, sort and template choices.
     */
    private static Context mContext;
    /**
     * A writable handle from the database singleton, used here for reads as well as for the
     * inserts, updates and deletes.
     */
    private static SQLiteDatabase mDb;
    private HashMap<String, Object> productToBePrint;
    /**
     * Receipt width in characters, 40 until a product pass runs. Each of the three
     * product-building methods resets it to 32 for the W5920 printer setting and to 40 otherwise.
     * center, the provisional price lines and the GRAND TOTAL alignment all read it, so it must be
     * set before they run.
     */
    int LINE_LENGTH = 40;

    /**
     * Must be called before any other method, because every query goes through mDb; a second call
     * replaces the context and handle for all instances at once.
     */
    public static void init(Context context){
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * Returns one page of at most 20 orders whose timestamp date falls between fromDate and toDate
     * inclusive, newest first, after skipping offset rows. An empty branch_code means all
     * branches; branch_code must not be null, because equalsIgnoreCase is called on it. Each
     * returned order costs further queries for order protection, nine discount totals and
     * sometimes a potential-account name lookup.
     */
    List<BaofSummaryTransactionObject> getAllTransactions(int offset, String fromDate, String toDate, String branch_code){
        Cursor cursor;
        if(!branch_code.equalsIgnoreCase("")) {
            String sql;
            // Two correlated subqueries attach the account and branch display names. Each yields
            // NULL when no matching row exists, and the loop below turns that into an empty
            // string.
            sql = "SELECT booking_account_order_informations.*," +
                    "(SELECT client_accounts.name FROM client_accounts WHERE client_accounts.code = booking_account_order_informations.client_account_code) AS x_client_account_name, " +
                    "(SELECT branches.name FROM branches WHERE branches.code = booking_account_order_informations.branch_code) AS x_branch_name " +
                    "FROM booking_account_order_informations " +
                    "WHERE DATE(timestamp) >= ? AND DATE(timestamp) <= ? " +
                    "AND booking_account_order_informations.branch_code = ? " +
                    "ORDER BY timestamp DESC " +
                    "LIMIT " + offset + ", 20";

            // DATE(timestamp) produces YYYY-MM-DD text and the comparison is textual, so fromDate
            // and toDate must use that same form. The offset is concatenated into LIMIT offset,
            // 20, so an offset of 40 returns the 41st to 60th newest orders.
            cursor = mDb.rawQuery(sql, new String[]{fromDate, toDate, branch_code});
        }
        else{
            String sql;
            sql = "SELECT booking_account_order_informations.*," +
                    "(SELECT client_accounts.name FROM client_accounts WHERE client_accounts.code = booking_account_order_informations.client_account_code) AS x_client_account_name, " +
                    "(SELECT branches.name FROM branches WHERE branches.code = booking_account_order_informations.branch_code) AS x_branch_name " +
                    "FROM booking_account_order_informations " +
                    "WHERE DATE(timestamp) >= ? AND DATE(timestamp) <= ? " +
                    "ORDER BY timestamp DESC " +
                    "LIMIT " + offset + ", 20";
            // Same query without the branch filter, used when branch_code is the empty string.
            cursor = mDb.rawQuery(sql, new String[]{fromDate, toDate});
        }

        List<BaofSummaryTransactionObject> transactions = new ArrayList<>();

        // An empty result leaves the list empty; the cursor is still closed below in either case.
        if(cursor.moveToFirst()){
            do {
                BaofSummaryTransactionObject transaction;
                String branchName = "", accountName = "";
                // NULL checks keep a missing branch or account name as an empty string rather than
                // null, which the branch-name test further down relies on.
                if(!cursor.isNull(cursor.getColumnIndex("x_branch_name"))){
                    branchName = cursor.getString(cursor.getColumnIndex("x_branch_name"));
                }

                if(!cursor.isNull(cursor.getColumnIndex("x_client_account_name"))){
                    accountName = cursor.getString(cursor.getColumnIndex("x_client_account_name"));
                }

                transaction = new BaofSummaryTransactionObject();
                // Raw columns are copied one to one into the transaction object; these getString
                // calls return whatever the row holds, including null.
                transaction.setAccountCode(cursor.getString(cursor.getColumnIndex("client_account_code")));
                transaction.setBranchCode(cursor.getString(cursor.getColumnIndex("branch_code")));
                transaction.setCustomerName(cursor.getString(cursor.getColumnIndex("tab_user_name")));
                transaction.setCustomerContact(cursor.getString(cursor.getColumnIndex("tab_user_email")));
                transaction.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
                transaction.setPoNumber(cursor.getString(cursor.getColumnIndex("po_number")));
                transaction.setRequestDeliveryDate(cursor.getString(cursor.getColumnIndex("delivery_date")));
                transaction.setSystemId(cursor.getString(cursor.getColumnIndex("system_id")));
                transaction.setVisitNumber(cursor.getString(cursor.getColumnIndex("visit_number")));
                transaction.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                // upload_stat is read as an integer flag for the list display.
                transaction.setUploaded(cursor.getInt(cursor.getColumnIndex("upload_stat")));
                // Runs a separate query on booking_order_protection_informations, giving 0 when
                // the order has no protection row.
                transaction.setAllProductsOrderProtection(getTransactionOrderProtection(transaction.getSystemId()));
                transaction.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                transaction.setLocation(cursor.getString(cursor.getColumnIndex("ship_location")));
                // poCancelDate is assigned as a field directly, since no setter is used for it.
                transaction.poCancelDate = cursor.getString(cursor.getColumnIndex("po_cancel_date"));

                // getTotalDiscount adds nine applied-discount categories for this order; the total
                // is kept on the object and subtracted just below.
                transaction.setTotalDiscount(getTotalDiscount(mDb,transaction.getSystemId()));

                // Stored subtotals are read as doubles before the discount is taken off.
                double subWithTaxTotal = cursor.getDouble(cursor.getColumnIndex("sub_w_tax_total"));
                double subWithOutTaxTotal = cursor.getDouble(cursor.getColumnIndex("sub_w_out_tax_total"));

                // Both grand totals are the stored subtotal minus the same summed discount. For
                // example, a sub_w_tax_total of 1000.00 with 150.00 in discounts gives a grand
                // total with tax of 850.00.
                double grandWithTaxTotal = subWithTaxTotal - transaction.getTotalDiscount().doubleValue();
                double grandWithOutTaxTotal = subWithOutTaxTotal - transaction.getTotalDiscount().doubleValue();

                transaction.setGrandTotalWithTax(grandWithTaxTotal);
                transaction.setGrandTotalWithoutTax(grandWithOutTaxTotal);

                // An empty branch name means the code matched no branches row, so names are taken
                // from the potential-account tables instead. In that case the account name from
                // the query is not used.
                if(branchName == null || branchName.equals("")){
                    setBranchNameAndAccountNameIfPotential(transaction);
                }
                else {
                    transaction.setBranchName(branchName);
                    transaction.setAccountName(accountName);
                }

                // The object is added even when no name lookup succeeds, so every row in the page
                // appears in the list.
                transactions.add(transaction);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return transactions;
    }

    /**
     * Adds the product, brand, product family, principal, account, branch, account classification,
     * first-time purchase and salesman discount totals recorded for one order. Mixed, new-account
     * and mixed-purchase-multiple discounts are not part of this sum. BigDecimal.add keeps the
     * addition itself exact, and each helper result is added exactly as returned.
     */
    private static BigDecimal getTotalDiscount(SQLiteDatabase db,String bookingAccountOrderTableSystemId){
        BigDecimal totalDiscountValue = BigDecimal.ZERO;

        BigDecimal totalProductDiscount = DbModelOfDiscounts.getTotalProductDiscountValueApplied(db,bookingAccountOrderTableSystemId);
        BigDecimal totalBrandDiscount = DbModelOfDiscounts.getTotalBrandDiscountValueApplied(db,bookingAccountOrderTableSystemId);
        BigDecimal totalProductFamilyDiscount = DbModelOfDiscounts.getTotalProductFamilyDiscountValueApplied(db,bookingAccountOrderTableSystemId);
        BigDecimal totalPrincipalDiscount = DbModelOfDiscounts.getTotalPrincipalDiscountValueApplied(db,bookingAccountOrderTableSystemId);
        BigDecimal totalAccountDiscount = DbModelOfDiscounts.getTotalAccountDiscountValueApplied(db,bookingAccountOrderTableSystemId);
        BigDecimal totalBranchDiscount = DbModelOfDiscounts.getTotalBranchDiscountValueApplied(db,bookingAccountOrderTableSystemId);
        BigDecimal totalclassificationDiscount = DbModelOfDiscounts.getTotalAccountClassificationDiscountValueApplied(db,bookingAccountOrderTableSystemId);
        BigDecimal totalSalesmanDiscount = DbModelOfDiscounts.getTotalSalesmanDiscountValueApplied(db,bookingAccountOrderTableSystemId);
        BigDecimal totalFirstTimePurchaseDiscount = DbModelOfDiscounts.getTotalFirstTimePurchaseDiscountValueApplied(db,bookingAccountOrderTableSystemId);

        totalDiscountValue = totalDiscountValue.add(totalProductDiscount);
        totalDiscountValue = totalDiscountValue.add(totalBrandDiscount);
        totalDiscountValue = totalDiscountValue.add(totalProductFamilyDiscount);
        totalDiscountValue = totalDiscountValue.add(totalPrincipalDiscount);
        totalDiscountValue = totalDiscountValue.add(totalAccountDiscount);
        totalDiscountValue = totalDiscountValue.add(totalBranchDiscount);
        totalDiscountValue = totalDiscountValue.add(totalclassificationDiscount);
        totalDiscountValue = totalDiscountValue.add(totalFirstTimePurchaseDiscount);
        totalDiscountValue = totalDiscountValue.add(totalSalesmanDiscount);

        return totalDiscountValue;
    }

    /**
     * Returns the all_product_order_protected value of the first protection row for the order, or
     * 0 when the order has none. Unlike isOrderProtected, it passes the raw integer through
     * instead of testing for 1.
     */
    private int getTransactionOrderProtection(String systemId){
        int allProductsOrderProtected = 0;

        Cursor cursor = mDb.rawQuery("SELECT all_product_order_protected FROM booking_order_protection_informations WHERE baof_system_id = ?", new String[]{systemId});
        if(cursor.moveToFirst()){
            allProductsOrderProtected = cursor.getInt(0);
            cursor.close();
        }
        else{
            cursor.close();
            return 0;
        }

        return allProductsOrderProtected;
    }

    /**
     * Sums sub_w_tax_total over the same date range and optional branch filter that
     * getAllTransactions uses, with no discounts taken off. mBranchCode must not be null. The
     * double is passed to the BigDecimal constructor, so the value carries the double's full
     * binary expansion rather than two decimal places.
     */
    protected BigDecimal getTotalWithTax(String fromDate, String toDate, String mBranchCode ){
        BigDecimal totalSubWithTax = null;
        Cursor cursor;
        if(!mBranchCode.equals("")){
            cursor = mDb.rawQuery("SELECT SUM(sub_w_tax_total) AS sub_w_tax_total FROM booking_account_order_informations WHERE DATE(timestamp) >= ? AND DATE(timestamp) <= ? AND booking_account_order_informations.branch_code = ?", new String[]{fromDate, toDate, mBranchCode});
        }
        else{
            cursor = mDb.rawQuery("SELECT SUM(sub_w_tax_total) AS sub_w_tax_total FROM booking_account_order_informations WHERE DATE(timestamp) >= ? AND DATE(timestamp) <= ?", new String[]{fromDate, toDate});
        }

        // An aggregate query returns a single row even when no order matches, so moveToFirst
        // normally succeeds here.
        if(cursor.moveToFirst()){
            totalSubWithTax = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("sub_w_tax_total")));
        } else {
            totalSubWithTax = null;
        }

        cursor.close();

        return totalSubWithTax;
    }

    /**
     * Counts orders over the same date and branch filter that getAllTransactions pages through.
     * Here both a null and an empty branch code mean all branches.
     */
    protected int countAll(String fromDate, String toDate, String mBranchCode ){
        int count;
        Cursor cursor;
        if(mBranchCode == null || mBranchCode.equals("")){
            cursor = mDb.rawQuery("Select count(*) FROM booking_account_order_informations WHERE DATE(timestamp) >= ? AND DATE(timestamp) <= ?", new String[]{fromDate, toDate});
        }
        else{
            cursor =  mDb.rawQuery("Select count(*) FROM booking_account_order_informations WHERE DATE(timestamp) >= ? AND DATE(timestamp) <= ? AND booking_account_order_informations.branch_code = ?", new String[]{fromDate, toDate, mBranchCode});
        }

        // count(*) always yields exactly one row, so reading column 0 without checking moveToFirst
        // still works and gives 0 for no matches.
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();

        return count;
    }

    //GET SALESMAN DISCOUNT BY TRANSACTION ID
    protected Discount getSalesmanDiscount(String systemId){
        // Starts as an empty Discount, so callers get a non-null object when the order has no
        // salesman discount row. Only the first matching row is read, because the query limit is
        // 1.
        Discount d = new Discount();
        Cursor cursor = mDb.query("discounts_salesman_applied",
                new String[]{"discount_code","value_before_discount"},
                "transaction_id = ?",new String[]{systemId},null,null,null,"1");

        // The percentage flag and the amount are parsed out of the discount code itself, while
        // value_before_discount becomes the base amount. The code must have at least two
        // underscore-separated segments, or parseAmountFromCode throws.
        if(cursor.moveToFirst()){
            String discountCode = cursor.getString(0);
            double value = cursor.getDouble(1);
            boolean isPercentaged = isPercentageFromCode(discountCode);
            BigDecimal valueP = parseAmountFromCode(discountCode);

            d = new Discount(discountCode,
                    new BigDecimal(value),
                    isPercentaged,
                    valueP);
        }
        cursor.close();

        return d;
    }

    /**
     * Treats a code whose last character is P or p as a percentage discount. An empty code makes
     * substring throw.
     */
    private boolean isPercentageFromCode(String code){
        String lastChar = code.substring(code.length() - 1);

        if(lastChar.equalsIgnoreCase("P")){
            return true;
        }

        return  false;
    }

    /**
     * Reads the amount from the second-to-last underscore-separated segment. A code shaped like
     * X_10_P splits into X, 10 and P, and yields 10. A code with fewer than two segments, or a
     * non-numeric segment in that position, throws.
     */
    private BigDecimal parseAmountFromCode(String code){
        String[] segments = code.split("_");
        double value = Double.parseDouble(segments[segments.length - 2]);

        return new BigDecimal(value);
    }

    /**
     * Prepares the working copy used for editing an order. Both temp tables are emptied entirely,
     * whatever order they held, and then filled from the chosen order, so running this for another
     * order discards any unsaved work in them.
     */
    protected void setProductsToBeEdited(String systemId){
        /**
         * Delete Items to be Edited
         */
        mDb.delete("booking_account_order_items_temp", null, null);
        mDb.delete("booking_order_protection_items_temp", null, null);

        /**
         * Copy the Items to be Edited into the temp tables
         */
        mDb.execSQL("INSERT INTO booking_account_order_items_temp (" +
                "product_id," +
                "product_name," +
                "item_code,unit," +
                "price_w_tax," +
                "price_w_out_tax," +
                "no_of_order," +
                "trade_inventory," +
                "stock_availability," +
                "stock_weight," +
                "product_group_online_id," +
                "total_w_tax," +
                "total_w_out_tax," +
                "inserted_datetime)" +
                "SELECT product_id," +
                "product_name," +
                "item_code," +
                "unit," +
                "w_tax," +
                "w_out_tax," +
                "no_of_order," +
                "trade_inventory," +
                "stock_availability," +
                "stock_weight," +
                "product_group_online_id," +
                "sub_w_tax," +
                "sub_w_out_tax," +
                "inserted_datetime " +
                "FROM booking_account_order_items " +
                "WHERE system_id = ?", new String[]{systemId});

        // The insert above maps the stored w_tax, w_out_tax, sub_w_tax and sub_w_out_tax onto the
        // temp table's price_ and total_ columns. Protection items are tied to the order through a
        // unique field made of OP_ followed by the system id, so this copy matches on that
        // composed key.
        mDb.execSQL("INSERT INTO booking_order_protection_items_temp (product_name,product_code,product_uom,price_with_tax_when_ordered,price_with_out_tax_when_ordered,no_of_order) SELECT product_name,product_code,product_uom,price_with_tax_when_ordered,price_with_out_tax_when_ordered,no_of_order FROM booking_order_protection_items WHERE booking_order_protection_info_unique_field = ?", new String[]{ "OP_" + systemId});
    }

    /**
     * Builds the full receipt string as header, then product body, then footer. The product pass
     * must run first, because it sets LINE_LENGTH, which the header centering and footer alignment
     * then read. The casts below expect the map keys written by getProductToBePrint, and they
     * throw if a key is missing.
     */
    protected String getDataToBePrinted(BaofSummaryTransactionObject trasObj, boolean isProvisional){
        String content = "";
        String content_body;

        HashMap<String, Object> forPrintingData = getProductToBePrint(trasObj.getSystemId(),isProvisional);

        content_body = (String)forPrintingData.get("product_data");
        // Here number_of_item is the count of distinct item codes and number_of_products is the
        // count of unit rows, as written by getProductToBePrint.
        int numberOfItems = (int)forPrintingData.get("number_of_item");
        int numberOfProducts = (int)forPrintingData.get("number_of_products");

        /*DISCOUNTS*/

        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getReadableDatabase();

        // Category totals are read through a readable handle from the same database singleton,
        // while mixed discounts below use mDb. Every lookup is keyed by the order's system id.
        BigDecimal totalProductDiscount = DbModelOfDiscounts.getTotalProductDiscountValueApplied(db,trasObj.getSystemId());
        BigDecimal totalBrandDiscount = DbModelOfDiscounts.getTotalBrandDiscountValueApplied(db,trasObj.getSystemId());
        BigDecimal totalProductFamilyDiscount = DbModelOfDiscounts.getTotalProductFamilyDiscountValueApplied(db,trasObj.getSystemId());
        BigDecimal totalPrincipalDiscount = DbModelOfDiscounts.getTotalPrincipalDiscountValueApplied(db,trasObj.getSystemId());
        BigDecimal totalAccountDiscount = DbModelOfDiscounts.getTotalAccountDiscountValueApplied(db,trasObj.getSystemId());
        BigDecimal totalBranchDiscount = DbModelOfDiscounts.getTotalBranchDiscountValueApplied(db,trasObj.getSystemId());
        BigDecimal totalclassificationDiscount = DbModelOfDiscounts.getTotalAccountClassificationDiscountValueApplied(db,trasObj.getSystemId());
        BigDecimal totalSalesmanDiscount = DbModelOfDiscounts.getTotalSalesmanDiscountValueApplied(db,trasObj.getSystemId());
        BigDecimal totalFirstTimePurchaseDiscount = DbModelOfDiscounts.getTotalFirstTimePurchaseDiscountValueApplied(db,trasObj.getSystemId());
        // Mixed discounts come back as a list of individual discounts, and printFooter sums their
        // discountValue fields.
        List<MixedDiscount> mixedDiscounts = new DbModelOfMixedDiscounts().getAppliedMixedDiscount(mDb, trasObj.getSystemId());
        BigDecimal newAccountDiscount = DbModelOfNewAccountDiscount.Companion.getNewAccountBrandDiscountApplied(db, trasObj.getSystemId());

        /*
        TOTAL DISCOUNT OF MIXED PURCHASE MULTIPLE DISCOUNTS
         */
        BigDecimal mixedPurchaseMultipleTotalDiscount = new DbModelMixedPurchaseMultipleDiscounts(db, null).getMixedPurchaseMultipleTotalDiscount(trasObj.getSystemId());

        // Order matters: the header goes first, the body text built earlier is appended unchanged,
        // and then the footer with the discounts gathered above.
        content += printHeader(trasObj, isProvisional);
        content += content_body;
        content += printFooter(numberOfItems, numberOfProducts, trasObj, totalProductDiscount, totalBrandDiscount, totalProductFamilyDiscount, totalPrincipalDiscount, totalAccountDiscount, totalBranchDiscount, totalclassificationDiscount, totalSalesmanDiscount, totalFirstTimePurchaseDiscount, isProvisional, trasObj.getSystemId(),
                mixedDiscounts, newAccountDiscount,mixedPurchaseMultipleTotalDiscount);

        return content;
    }

    /**
     * Centers text within LINE_LENGTH by padding on the left with half of the free space, using
     * integer division. Text no longer than LINE_LENGTH becomes one line: at width 40, a
     * 10-character string gets 15 spaces. Longer text is split on single spaces and packed
     * greedily, each kept word followed by a space. Every full line is padded and ended with CRLF,
     * and the last line has no line break.
     */
    private String center(String data){
        String newDat = "";
        String[] lines = data.split(" ");

        if(data.length() > LINE_LENGTH){
            String line = lines[0]+" ";

            for(int i = 1; i< lines.length;i++){

                // A word fits when the current line, counting its trailing space, plus the word is
                // at most LINE_LENGTH characters.
                if(line.length() + lines[i].length() <= LINE_LENGTH){

                    line += lines[i] + " ";
                }

                else{
                    int margin = (LINE_LENGTH - line.length())/2;
                    String space = space(margin);
                    newDat +=  space + line + "\r\n";

                    // Stepping i back makes the loop offer the same word again to the fresh empty
                    // line.
                    i--;
                    line = "";
                }

            }
            // Flushes the last partial line. Its trailing space counts toward its length, so a
            // 21-character line at width 40 gets (40 - 21) / 2 = 9 spaces.
            int margin = (LINE_LENGTH - line.length())/2;
            String space = space(margin);
            newDat +=  space + line;


        }
        else{
            int margin = (LINE_LENGTH - data.length())/2;
            String space = space(margin);
            newDat +=  space + data;
        }

        return newDat;
    }

    /**
     * Builds a run of blanks; a length of zero or less gives an empty string, so text wider than
     * the line simply gets no padding.
     */
    private String space(int length){
        String space = "";
        for(int i = 0; i < length; i++){
            space += " ";
        }

        return space;
    }

    /**
     * Provisional receipts are plain text: a centered company name and title, the branch name and
     * code labelled as the customer, the salesman's name and id from preferences, and the
     * timestamp. Otherwise each line ends with a <br/> tag and lists account, branch, customer and
     * user details, followed by a fixed dashed rule.
     */
    private String printHeader(BaofSummaryTransactionObject trasObj, boolean isProvisional){
        String content = "";

        SharedPreferences sharedpreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String printerSettings = sharedpreferences.getString("printer_settings", "Default");
        // Missing name or company preferences print as error, and a missing user id prints as -1;
        // the first and last names are joined with a space.
        String mUserName = String.format("%1s %2s", sharedpreferences.getString("user_first_name", "error"), sharedpreferences.getString("user_last_name", "error"));
        int mUserId = sharedpreferences.getInt("user_id", -1);
        String mCompanyName = sharedpreferences.getString("company_name", "error");
        // center reads LINE_LENGTH, so the company name is centered to the width set by the
        // product pass that ran before this.
        String centeredString = center(mCompanyName);
        String lineString = "";
        // The W5920 printer setting gets a shorter dashed rule than every other setting; only
        // provisional output uses this rule.
        if (printerSettings.equals("W5920")){
            lineString += "--------------------------------\r\n";
        } else {
            lineString += "-------------------------------------\r\n";
        }
        if(isProvisional){

            /*Header*/
            content += centeredString + "\r\n";
            content += center("PROVISIONAL RECEIPT") + "\r\n";
            content += "Customer Name : " + trasObj.getBranchName() + "\r\n";
            content += "Customer Code : " + trasObj.getBranchCode() + "\r\n";
            content += "Salesman Name : " + mUserName + "\r\n";
            content += "ID Number: " + mUserId + "\r\n";
            content += "Date / Time : " + trasObj.getTimestamp() + "\r\n";
            content += lineString; //Line
        }
        else{
            /*Header*/
            content += "Account Name : " + trasObj.getAccountName() + "<br/>\r\n";
            content += "Account Code : " + trasObj.getAccountCode() + "<br/>\r\n";
            content += "Branch Name : " + trasObj.getBranchName() + "<br/>\r\n";
            content += "Branch Code : " + trasObj.getBranchCode() + "<br/>\r\n";
            content += "Customer Name : " + trasObj.getCustomerName() + "<br/>\r\n";
            content += "Customer Contact : " + trasObj.getCustomerContact() + "<br/>\r\n";
            content += "Date / Time : " + trasObj.getTimestamp() + "<br/>\r\n";
            content += "User Name : " + mUserName + "<br/>\r\n";
            content += "-------------------------------------\r\n";
        }

        return content;
    }

    /**
     * totalDiscountValue adds the product, brand, product family, principal, account, branch,
     * classification, first-time purchase, new-account and mixed-purchase-multiple discounts. The
     * salesman discount is left out, and mixed discounts are summed separately from their list.
     * The amount less discount is the transaction's grand total with tax minus both sums: 850.00
     * minus 100.00 minus 20.00 gives 730.00. Provisional footers show only that figure; the full
     * footer itemizes each discount.
     */
    private String printFooter(int numberOfItems, int numberOfProducts, BaofSummaryTransactionObject trasObj,
                               BigDecimal productDiscount, BigDecimal brandDiscount, BigDecimal productFamilyDiscount, BigDecimal principalDiscount,
                               BigDecimal accountDiscount, BigDecimal branchDiscount, BigDecimal classificationDiscount, BigDecimal salesmanDiscount,
                               BigDecimal firstTimePurchaseDiscount, boolean isProvisional, String systemId,
                               List<MixedDiscount> mixedDiscounts, BigDecimal newAccountDiscount, BigDecimal mixedPurchaseMultipleDiscount) {

        String content = "";

        // A shared two-decimal formatter with comma grouping, used for every amount in the footer.
        DecimalFormat formatter = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER;
        BigDecimal totalDiscountValue = productDiscount
                .add(brandDiscount)
                .add(productFamilyDiscount)
                .add(principalDiscount)
                .add(accountDiscount)
                .add(branchDiscount)
                .add(classificationDiscount)
                .add(firstTimePurchaseDiscount)
                .add(newAccountDiscount)
                .add(mixedPurchaseMultipleDiscount);


        BigDecimal mixedDiscountValue = BigDecimal.ZERO;
        // An empty list leaves the mixed discount at zero.
        for (MixedDiscount discount: mixedDiscounts) {
            mixedDiscountValue = mixedDiscountValue.add(discount.discountValue);
        }

        // The double grand total is wrapped in a BigDecimal so it can be combined with the
        // BigDecimal discount sums.
        BigDecimal grandTotalValue = new BigDecimal(trasObj.getGrandTotalWithTax());
        BigDecimal totalAmountLessDiscount =  grandTotalValue.subtract(totalDiscountValue).subtract(mixedDiscountValue);

        SharedPreferences sharedpreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String printerSettings = sharedpreferences.getString("printer_settings", "Default");
        String lineString = "";
        if(isProvisional){
            if (printerSettings.equals("W5920")){
                lineString += "--------------------------------\r\n";
            } else {
                lineString += "-------------------------------------\r\n";
            }
            String grandTotalString = formatter.format(totalAmountLessDiscount);
            // 13 is the length of the GRAND TOTAL : label, so the amount ends exactly at column
            // LINE_LENGTH. At width 40, an amount of 1,234.50 (8 characters) gets a gap of 40 - 8
            // - 13 = 19 spaces.
            int margin = (LINE_LENGTH - grandTotalString.length() - 13);
            String space = space(margin);
            content += lineString; //Line
            content += "GRAND TOTAL :" + space + grandTotalString + "\r\n";
            // countSheetNumber is read straight from the transaction object and prints as null
            // when it was never set.
            content += "Count Sheet Number: " + trasObj.countSheetNumber + "\r\n";
            content += "Auto Invoice #: " + systemId + "\r\n";
            // Trailing blank lines end the provisional receipt, and the W5920 setting gets two
            // more.
            content += "\r\n\r\n";
            if (printerSettings.equals("W5920")){
                content += "\r\n\r\n";
            }
        }
        else {

            /*Footer*/
            content += "<br/>-------------------------------------<br/>\r\n";
            content += "Number of lines : " + numberOfProducts + "<br/>\r\n";
            content += "Number of items : " + numberOfItems + "<br/>\r\n";
            // This grand total adds the salesman discount back onto the stored grand total with
            // tax. For example, 850.00 plus a 50.00 salesman discount shows 900.00.
            content += "Grand total : " +
                    BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(trasObj.getGrandTotalWithTax() + salesmanDiscount.doubleValue()) +
                    "<br/>\r\n";
            content += "Request delivery date : " + trasObj.getRequestDeliveryDate() + "<br/>\r\n";
            content += "First Time Purchase Discount : " + formatter.format(firstTimePurchaseDiscount) + "<br/>\r\n";
            content += "Product Discount : " + formatter.format(productDiscount) + "<br/>\r\n";
            content += "Brand Discount : " + formatter.format(brandDiscount) + "<br/>\r\n";
            content += "Product Family Discount : " + formatter.format(productFamilyDiscount) + "<br/>\r\n";
            content += "Principal Discount : " + formatter.format(principalDiscount) + "<br/>\r\n";
            content += "Branch Discount : " + formatter.format(branchDiscount) + "<br/>\r\n";
            content += "Account Discount : " + formatter.format(accountDiscount) + "<br/>\r\n";
            content += "Account Classification Discount : " + formatter.format(classificationDiscount) + "<br/>\r\n";
            content += "Salesman Discount : " + formatter.format(salesmanDiscount) + "<br/>\r\n";
            content += "Total Mixed Discount Amount : " + formatter.format(mixedDiscountValue) + "<br/>\r\n";
            content += "Total Mixed Purchase Multiple Discount Amount : " + formatter.format(mixedPurchaseMultipleDiscount) + "<br/>\r\n";
            content += "Total New Account Discount Amount : " + formatter.format(newAccountDiscount) + "<br/>\r\n";
            // Prints the same amount less discount computed above for the provisional footer.
            content += "Total Amount Less Discount and VAT : " + formatter.format(totalAmountLessDiscount) + "<br/>\r\n";
            content += "P.O # : " + trasObj.getPoNumber() + "<br/>\r\n";
        }

        return content;
    }

    /**
     * Convenience overload that always builds the tagged, non-provisional body.
     */
    private HashMap<String, Object> getProductToBePrint(String bookingAccountOrderTableSystemId){
        return getProductToBePrint(bookingAccountOrderTableSystemId, false);
    }

    /**
     * Walks the order brand by brand, then item by item within each brand, then unit row by unit
     * row, appending text at each level. It returns the text under product_data, the count of
     * distinct item codes under number_of_item, the count of unit rows under number_of_products,
     * and the sum of every row's sub_w_tax under total_with_tax. It also resets LINE_LENGTH from
     * printer_settings, which later centering and alignment depend on.
     */
    public HashMap<String, Object> getProductToBePrint(String bookingAccountOrderTableSystemId, boolean isProvisional) {
        HashMap<String, Object> data = new HashMap<>();
        String content = "";
        int numberOfProductItem  = 0;
        int numberOfProducts = 0;
        double total = 0.0;

        // Grouping by brand yields one row per brand, in brand order. no_of_order is a bare column
        // in a grouped query, so SQLite takes it from one row of that brand, and the hide checks
        // below test only that value. Items whose code has no products row are dropped by the
        // inner join.
        Cursor brandCursor = mDb.rawQuery("SELECT products.brand, items.no_of_order FROM booking_account_order_items items JOIN products ON items.item_code = products.item_code WHERE items.system_id = ? GROUP BY products.brand ORDER BY products.brand", new String[]{bookingAccountOrderTableSystemId});

        boolean isProtectedTransaction = isOrderProtected(bookingAccountOrderTableSystemId);
        // Masking with 0xFFFFFF drops the alpha byte, so the format gives a six-digit RGB string
        // such as #FF0000 for red.
        String brandHexColor = String.format("#%06X", (0xFFFFFF & Color.RED));
        String orderHexColor = String.format("#%06X", (0xFFFFFF & Color.parseColor("#00CC00")));
        String productDetailsHexColor = String.format("#%06X", (0xFFFFFF & Color.BLUE));

        SharedPreferences sharedpreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String hideSettings = sharedpreferences.getString("printer_hide_settings", "Default");
        String printerSettings = sharedpreferences.getString("printer_settings", "Default");
        // Fixing the width here is what lets the provisional price lines and later header and
        // footer alignment match the selected printer.
        if (printerSettings.equals("W5920")){
            LINE_LENGTH = 32;
        } else {
            LINE_LENGTH = 40;
        }
        if(isProvisional) {
            content = "ITEMS:\n\r";
        }

        if(brandCursor.moveToFirst()) {
            do {
                String brand_name = brandCursor.getString(brandCursor.getColumnIndex("brand"));
                // Read as text so a NULL stays null; the hide checks guard for null before parsing
                // it with Double.valueOf.
                String no_of_order = brandCursor.getString(brandCursor.getColumnIndex("no_of_order"));

                if(!isProvisional) {
                    // With the Default hide setting every brand heading prints; any other value
                    // prints it only when the brand's sampled no_of_order is positive.
                    if (hideSettings.equals("Default")) {
                        content += "<br/><font color = '" + brandHexColor + "'>" + brand_name + "</font><br/>\r\n";
                        content += "************************************<br/>\r\n";
                    } else {
                        if (no_of_order != null && Double.valueOf(no_of_order) > 0) {
                            content += "<br/><font color = '" + brandHexColor + "'>" + brand_name + "</font><br/>\r\n";
                            content += "************************************<br/>\r\n";
                        }
                    }
                }

                // Fetches one row per item code of this brand, left-joined to the protection items
                // of this order's protection record on matching code and unit. A NULL product_code
                // means the item has no protection line.
                Cursor cursor3 = mDb.rawQuery("SELECT booking_account_order_items.*, booking_order_protection_items.product_code FROM booking_account_order_items " +
                        "JOIN products ON booking_account_order_items.item_code = products.item_code " +
                        "LEFT JOIN booking_order_protection_informations ON (booking_order_protection_informations.baof_system_id = booking_account_order_items.system_id) " +
                        "LEFT JOIN booking_order_protection_items ON (booking_order_protection_items.product_code = booking_account_order_items.item_code " +
                        "AND booking_order_protection_items.product_uom = booking_account_order_items.unit " +
                        "AND booking_order_protection_items.booking_order_protection_info_unique_field = booking_order_protection_informations.unique_field) " +
                        "WHERE system_id = ? AND products.brand = ? GROUP BY booking_account_order_items.item_code " +
                        "ORDER BY booking_account_order_items.product_name", new String[]{bookingAccountOrderTableSystemId, brand_name});

                if(cursor3.moveToFirst()){
                    // i numbers the items from 1 and restarts at each brand.
                    int i = 0;

                    do {
                        i++;

                        String item_code = cursor3.getString(cursor3.getColumnIndex("item_code"));
                        String product_name = cursor3.getString(cursor3.getColumnIndex("product_name"));
                        // Read before the text is built, so the protection line below can depend
                        // on it.
                        boolean orderProtectionOfProductIsNull = cursor3.isNull(cursor3.getColumnIndex("product_code"));

                        if(!isProvisional) {
                            if (hideSettings.equals("Default")) {
                                content += "\t<font color = '" + productDetailsHexColor + "'>" + i + ") " + item_code + "</font><br/>\r\n";
                                content += "\t\t" + product_name + "<br/>\r\n";
                            } else {
                                if (no_of_order != null && Double.valueOf(no_of_order) > 0) {
                                    content += "\t<font color = '" + productDetailsHexColor + "'>" + i + ") " + item_code + "</font><br/>\r\n";
                                    content += "\t\t" + product_name + "<br/>\r\n";
                                }
                            }
                        }

                        // Reads Yes when the whole order is protected or the item has its own
                        // protection line, and No only when neither holds.
                        String orderProtectionString = "Yes";
                        if(isProtectedTransaction || orderProtectionOfProductIsNull){
                            if(!isProtectedTransaction){
                                orderProtectionString = "No";
                            }
                        }

                        if(!isProvisional) {
                            if (hideSettings.equals("Default")) {
                                content += "\t\tORDER PROTECTION : " + orderProtectionString + "\r\n<br/>";
                                content += "<br/>";
                            } else {
                                if (no_of_order != null && Double.valueOf(no_of_order) > 0) {
                                    content += "\t\tORDER PROTECTION : " + orderProtectionString + "\r\n<br/>";
                                    content += "<br/>";
                                }
                            }
                        }


                        // Order and trade-inventory text is gathered per item, so headings print
                        // once before all of the item's unit lines.
                        String order_content = "";
                        String trade_inventory_content = "";

                        // All unit rows of the item in this order, each printed as its own line,
                        // for example one row in cases and another in pieces.
                        Cursor productCursor = mDb.rawQuery("SELECT * FROM booking_account_order_items WHERE system_id = ? AND item_code = ?", new String[]{bookingAccountOrderTableSystemId, item_code});
                        if (productCursor.moveToFirst()) {
                            boolean hasOrders = false;
                            boolean hasTradeInventory = false;

                            do {
                                String unit = productCursor.getString(productCursor.getColumnIndex("unit"));
                                int no_of_order_per_product = productCursor.getInt(productCursor.getColumnIndex("no_of_order"));
                                int trade_inventory = productCursor.getInt(productCursor.getColumnIndex("trade_inventory"));
                                double w_tax = productCursor.getDouble(productCursor.getColumnIndex("w_tax"));
                                double sub_w_tax = productCursor.getDouble(productCursor.getColumnIndex("sub_w_tax"));

                                // Only positive quantities print; rows with zero ordered still add
                                // their sub_w_tax to total below.
                                if (no_of_order_per_product > 0) {
                                    if(isProvisional){
                                        // Provisional lines put quantity, unit and short name on
                                        // the left and @price on the right, padded to LINE_LENGTH.
                                        // At width 32, a 10-character title and @150.00 (7
                                        // characters) get 15 spaces. The line subtotal follows,
                                        // right-aligned on its own line.
                                        String productTitle = String.format("%s %s - %s", no_of_order_per_product, unit, getShortName(item_code));
                                        String final_w_tax = "@" + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(w_tax);
                                        int margin = LINE_LENGTH - productTitle.length() - final_w_tax.length();
                                        String space = space(margin);
                                        order_content += productTitle + space + final_w_tax + "\r\n";

                                        String final_sub_w_tax = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(sub_w_tax);
                                        int sub_margin = LINE_LENGTH - final_sub_w_tax.length();
                                        String sub_space = space(sub_margin);
                                        order_content += sub_space + final_sub_w_tax + "\r\n";

                                    }
                                    if(!isProvisional) {
                                        order_content += "\t\t\t\t";
                                        // The tagged line reads quantity unit * price = subtotal;
                                        // only the subtotal goes through the formatter, and the
                                        // price prints as the raw double.
                                        order_content += "\t" + no_of_order_per_product + " " + unit +
                                                " * " + w_tax + " = " +
                                                BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(sub_w_tax) + "\r\n";
                                    }

                                    if(!isProvisional) {
                                        order_content += "<br/>";
                                    }
                                    hasOrders = true;
                                }

                                // Trade inventory lines are collected per unit, but only the
                                // tagged layout with the Default hide setting adds them to the
                                // output.
                                if (trade_inventory > 0) {
                                    if(isProvisional){
                                        trade_inventory_content += trade_inventory + " " + unit + " - " + product_name + "   @trade inventory\r\n";
                                    }
                                    if(!isProvisional) {
                                        trade_inventory_content += "\t\t\t\t";
                                        trade_inventory_content += "\t" + trade_inventory + " " + unit + "\r\n";
                                    }

                                    if(!isProvisional) {
                                        trade_inventory_content += "<br/>";
                                    }
                                    hasTradeInventory = true;

                                }

                                // The running total covers every unit row, including rows with no
                                // order.
                                total += sub_w_tax;
                            } while (productCursor.moveToNext());


                            // Provisional output adds only the order lines, with no heading.
                            if(isProvisional){

                                if (hasOrders){
                                    content += order_content;
                                }

                            }
                            else{
                                if (hasOrders) {
                                    content += "\t\t\t" + "<font color = '" + orderHexColor + "'>ORDER:</font><br/>\r\n";
                                    content += order_content + "<br/>";
                                }

                                // Trade inventory shows only under the Default hide setting, even
                                // when the item has some.
                                if (hideSettings.equals("Default")) {
                                    if (hasTradeInventory) {
                                        content += "\t\t\t" + "<font color = '" + orderHexColor + "'>TRADE INVENTORY:</font><br/>\r\n";
                                        content += trade_inventory_content + "<br/>";
                                    }
                                }
                            }
                        }

                        // numberOfProducts counts unit rows, including zero-quantity ones, while
                        // numberOfProductItem below counts distinct item codes per brand. The
                        // footer prints these as lines and items respectively.
                        numberOfProducts += productCursor.getCount();

                        productCursor.close();
                    } while(cursor3.moveToNext());
                }

                // Each brand block ends with a line break.
                content += "\r\n";

                numberOfProductItem += cursor3.getCount();

                cursor3.close();
            } while (brandCursor.moveToNext());
        }

        brandCursor.close();

        // These keys are the contract read by getDataToBePrinted; renaming one breaks its casts.
        data.put("product_data", content);
        data.put("number_of_item", numberOfProductItem);
        data.put("number_of_products", numberOfProducts);
        data.put("total_with_tax", total);

        return data;
    }

    /**
     * True only when the order's first protection row has all_product_order_protected equal to 1;
     * no row, or any other value, gives false.
     */
    private boolean isOrderProtected(String bookingAccountOrderTableSystemId){
        boolean orderProtected = false;
        Cursor cursor = mDb.rawQuery("SELECT all_product_order_protected FROM booking_order_protection_informations WHERE baof_system_id = ?", new String[]{bookingAccountOrderTableSystemId});
        if(cursor.moveToFirst()){
            if(cursor.getInt(0) == 1){
                orderProtected = true;
            }
        }

        cursor.close();

        return orderProtected;
    }

    /**
     * Fills the names from quick_map_potential_accounts first and quickmap_table second, taking
     * one row at most. If neither table has the branch code, the transaction keeps whatever names
     * it already had.
     */
    private void setBranchNameAndAccountNameIfPotential(BaofSummaryTransactionObject trasObj){
        Cursor potentialBranchCursor = mDb.rawQuery("SELECT * FROM quick_map_potential_accounts WHERE branch_code = ? LIMIT 1", new String[]{trasObj.getBranchCode()});
        if(potentialBranchCursor.moveToFirst()){
            trasObj.setBranchName(potentialBranchCursor.getString(potentialBranchCursor.getColumnIndex("branch_name")));
            trasObj.setAccountName(potentialBranchCursor.getString(potentialBranchCursor.getColumnIndex("account_name")));
        }
        else{
            potentialBranchCursor = mDb.rawQuery("SELECT * FROM quickmap_table WHERE branch_code = ? LIMIT 1", new String[]{trasObj.getBranchCode()});
            if(potentialBranchCursor.moveToFirst()){
                trasObj.setBranchName(potentialBranchCursor.getString(potentialBranchCursor.getColumnIndex("branch_name")));
                trasObj.setAccountName(potentialBranchCursor.getString(potentialBranchCursor.getColumnIndex("account_name")));
            }
        }
        potentialBranchCursor.close();
    }

    /**
     * Builds a Visit for a branch code, trying a registered branch joined to its client account
     * first, then quick_map_potential_accounts, then quickmap_table. It returns null when none of
     * them match.
     */
    Visit getVisitDetailsByBranchCode(String branchCode){
        Visit visit = null;
        // The inner join needs a client account whose online_id equals the branch's
        // client_account_id; a branch without one falls through to the potential tables.
        Cursor cursor = mDb.rawQuery("SELECT branches.*, " +
                "client_accounts.name AS client_account_name " +
                "FROM branches " +
                "JOIN client_accounts ON  (branches.client_account_id = client_accounts.online_id) " +
                "WHERE branches.code = ? " +
                "LIMIT 1", new String[]{branchCode});
        // online_id becomes the branch id, and the account name comes from the joined alias
        // client_account_name.
        if(cursor.moveToFirst()){
            visit = new Visit();

            visit.setBranchId(cursor.getInt(cursor.getColumnIndex("online_id")));
            visit.setBranchCode(cursor.getString(cursor.getColumnIndex("code")));
            visit.setBranchName(cursor.getString(cursor.getColumnIndex("name")));
            visit.setAccountId(cursor.getInt(cursor.getColumnIndex("client_account_id")));
            visit.setAccountCode(cursor.getString(cursor.getColumnIndex("client_account_code")));
            visit.setAccountName(cursor.getString(cursor.getColumnIndex("client_account_name")));
        }
        else{
            // Visits built from either potential table carry branch and account ids of 0, which
            // sets them apart from registered branches.
            cursor = mDb.rawQuery("SELECT * FROM quick_map_potential_accounts WHERE branch_code = ? LIMIT 1", new String[]{branchCode});
            if(cursor.moveToFirst()){
                visit = new Visit();

                visit.setBranchId(0);
                visit.setBranchCode(cursor.getString(cursor.getColumnIndex("branch_code")));
                visit.setBranchName(cursor.getString(cursor.getColumnIndex("branch_name")));
                visit.setAccountId(0);
                visit.setAccountCode(cursor.getString(cursor.getColumnIndex("account_code")));
                visit.setAccountName(cursor.getString(cursor.getColumnIndex("account_name")));
            }

            else{
                // Last fallback, with the same column names as the potential-account table.
                cursor = mDb.rawQuery("SELECT * FROM quickmap_table WHERE branch_code = ? LIMIT 1", new String[]{branchCode});

                if(cursor.moveToFirst()){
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
     * Upserts one baof_assign_to_van row per sales order: an existing row for the system id is
     * updated by its id, and otherwise a new row is inserted. Each write stamps the current date
     * and time and sets upload to 0, which checkSalesOrder reads back as editable. The van
     * username is looked up once from the full name and is empty when no truck assignment matches.
     */
    protected void saveBookAssignToVan(ArrayList<BaofAssignToVan> baofAssignToVans,
                                       String userName, String fullName, String truckPlateNumber){
        String vanUserName = getVanUserName(fullName);

        for (BaofAssignToVan assignToVan : baofAssignToVans) {
            ContentValues values = new ContentValues();
            // isExist returns the id of the last matching row read, so when several rows share the
            // system id only that one is updated.
            Pair<Boolean, Integer> isExistPair = isExist(assignToVan.getSalesOrder());

            values.put("system_id", assignToVan.getSalesOrder());
            values.put("visit_number", assignToVan.getVisitId());
            values.put("username", userName);
            values.put("van_username", vanUserName);
            values.put("truck_plate_number", truckPlateNumber);
            values.put("date_requested", DateTimeUtils.getDateTime());
            values.put("upload", "0");

            // Reuses the same values for both paths, so an update overwrites every listed column,
            // including date_requested.
            if (isExistPair.first){
                int baofID = isExistPair.second;
                mDb.update("baof_assign_to_van", values, "id=?",new String[]{String.valueOf(baofID)});
            } else {
                mDb.insert("baof_assign_to_van", null, values);
            }
        }
    }

    /**
     * Maps a van's full name to its username, giving the first matching row, or an empty string
     * when none match.
     */
    private String getVanUserName(String vanName){
        String vanUserName = "";
        Cursor cursor = mDb.rawQuery("SELECT username FROM truck_user_assignments WHERE full_name =? ", new String[]{vanName});

        if(cursor.moveToFirst()){
            vanUserName = cursor.getString(0);
        }
        cursor.close();

        return vanUserName;
    }

    /**
     * The reverse of getVanUserName: maps a username to its full name, or to an empty string when
     * nothing matches.
     */
    private String getVanFullName(String vanName){
        String vanFullName = "";
        Cursor cursor = mDb.rawQuery("SELECT full_name FROM truck_user_assignments WHERE username =? ", new String[]{vanName});

        if(cursor.moveToFirst()){
            vanFullName = cursor.getString(0);
        }
        cursor.close();

        return vanFullName;
    }

    /**
     * Returns whether an assignment exists and whether it is still editable, meaning its upload
     * value is 0. With no row the result is (false, true); with several rows the last one read
     * decides.
     */
    protected Pair<Boolean, Boolean> checkSalesOrder(String salesOrder){
        Pair<Boolean, Boolean> isExists = new Pair<>(false, true);
        Cursor cursor = mDb.rawQuery("SELECT * FROM baof_assign_to_van WHERE system_id =? ", new String[]{salesOrder});

        while (cursor.moveToNext()) {
            // The upload value is read as a string and parsed, so the column must hold an integer.
            int upload = Integer.parseInt(cursor.getString(cursor.getColumnIndex("upload")));
            isExists = new Pair<>(true, upload == 0);
        }
        cursor.close();

        return isExists;
    }

    /**
     * Returns true with the id of the last matching assignment row, or (false, 0) when there is
     * none.
     */
    protected Pair<Boolean, Integer> isExist(String salesOrder){
        Pair<Boolean, Integer> isExists = new Pair<>(false, 0);
        Cursor cursor = mDb.rawQuery("SELECT * FROM baof_assign_to_van WHERE system_id =? ", new String[]{salesOrder});

        while (cursor.moveToNext()) {
            int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
            isExists = new Pair<>(true, id);
        }
        cursor.close();

        return isExists;
    }

    /**
     * True when at least one row for the sales order exists in baof_assign_to_van_orders, a table
     * separate from baof_assign_to_van.
     */
    protected boolean baofAssignToVanDownloadIsExist(String salesOrder){
        boolean isExists = false;
        Cursor cursor = mDb.rawQuery("SELECT * FROM baof_assign_to_van_orders WHERE system_id =? ", new String[]{salesOrder});

        while (cursor.moveToNext()) {
            isExists = true;
        }
        cursor.close();

        return isExists;
    }

    /**
     * Returns the assigned van's full name and the truck plate for a sales order, both empty when
     * no assignment exists. Null columns become empty strings.
     */
    protected Pair<String, String> editExist(String salesOrder){
        String vanUsername = "";
        String truckPlateNumber = "";
        Cursor cursor = mDb.rawQuery("SELECT van_username, truck_plate_number FROM baof_assign_to_van WHERE system_id =? ", new String[]{salesOrder});

        if(cursor.moveToFirst()){
            vanUsername = cursor.getString(0);
            truckPlateNumber = cursor.getString(1);

            if(vanUsername == null){
                vanUsername = "";
            }
            if(truckPlateNumber == null){
                truckPlateNumber = "";
            }
        }
        cursor.close();

        String vanFullName = "";
        // When the stored username has no matching full name, the username itself is returned so
        // the field is not left blank.
        if(!vanUsername.isEmpty()){
            vanFullName = getVanFullName(vanUsername);
            if(vanFullName == null || vanFullName.isEmpty()){
                vanFullName = vanUsername;
            }
        }

        return new Pair<>(vanFullName, truckPlateNumber);
    }

    /**
     * Removes every assignment row for the sales order, whatever its upload state.
     */
    protected void deleteAssignment(String salesOrder){
        mDb.delete("baof_assign_to_van", "system_id =? ", new String[]{salesOrder});
    }


    /**
     * Returns the first products row's short_name for the item code, or an empty string when no
     * row matches.
     */
    private String getShortName(String itemCode){
        String shortName = "";
        Cursor cursor = mDb.rawQuery("SELECT short_name FROM products WHERE item_code = ? ", new String[]{itemCode});
        if(cursor.moveToFirst()){
            shortName = cursor.getString(0);
        }

        cursor.close();
        return shortName;
    }


    /**
     * Builds the preview table first, then the receipt body as text, and returns the body with
     * order details in a map. Rows are ordered by short name or by insertion time, per
     * printer_preview_sort_setting. Each item's discount lines come from appliedProductDiscount
     * and are written when the item code changes from the previous row, and once after the loop
     * for the last item. The map also holds totals with and without tax, recomputed as quantity
     * times price, and a total discount over eleven categories.
     */
    protected HashMap<String, Object> getProductDataForPrintViewingForSunmi(Context context, BaofSummaryTransactionObject trasObj,  LinearLayout rootLinearLayout,
                                                                        int allItemOrderProtected, boolean isProvisional, List<AppliedProductDiscount> appliedProductDiscount) {
        // sunmiViewing adds a new TableLayout to rootLinearLayout on every call, so calling this
        // again adds another table to the same container.
        sunmiViewing(context, rootLinearLayout, appliedProductDiscount, trasObj);
        String content = "";
        String initial_product_code = "";
        double total_w_tax = 0.00;
        double total_w_out_tax = 0.00;
        SharedPreferences sharedpreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String hideSettings = sharedpreferences.getString("printer_hide_settings", "Default");
        String printerSettings = sharedpreferences.getString("printer_settings", "Default");
        String sortSettings = sharedpreferences.getString("printer_preview_sort_setting", "Sort by Product Name");
        // Any sort setting other than Sort by Product Name orders by inserted_datetime. The chosen
        // name is concatenated into ORDER BY and can only be one of these two column names.
        String sortResult = "short_name";
        if (sortSettings.equals("Sort by Product Name")){
            sortResult = "short_name";
        } else {
            sortResult = "inserted_datetime";
        }
        // Provisional text starts with an ITEMS heading followed by CRLF.
        if(isProvisional) {
            content = "ITEMS:\r\n";
        }
        // The left joins keep items that have no products row, in which case short_name is NULL,
        // and items with no protection line, in which case product_code is NULL.
        String sql_query = "SELECT booking_account_order_items.*, booking_order_protection_items.product_code," +
                "products.short_name FROM booking_account_order_items " +
                "LEFT JOIN products ON (booking_account_order_items.item_code = products.item_code) " +
                "LEFT JOIN booking_order_protection_items ON (booking_order_protection_items.product_code = booking_account_order_items.item_code" +
                " AND booking_order_protection_items.product_uom = booking_account_order_items.unit) " +
                "WHERE booking_account_order_items.system_id = ? " +
                " ORDER BY ".concat(sortResult);

        HashMap<String, Object> hashMap = new HashMap<>();

        Cursor cursor = mDb.rawQuery(sql_query, new String[]{trasObj.getSystemId()});
        // Collects distinct item codes; its size becomes number_of_products in the returned map.
        Set<String> active_product_count = new HashSet<>();
        if (printerSettings.equals("W5920")){
            LINE_LENGTH = 32;
        } else {
            LINE_LENGTH = 40;
        }
        if (cursor.moveToFirst()) {
            // Seeded from the first row, so the first iteration does not count as a change of
            // item.
            initial_product_code = cursor.getString(cursor.getColumnIndex("item_code"));
            do {
                String item_code = cursor.getString(cursor.getColumnIndex("item_code"));

                // A change of item code closes the previous item: that item's positive-subtotal
                // discounts from appliedProductDiscount are listed and then totalled.
                if (!initial_product_code.equalsIgnoreCase(item_code)) {
                    double totalDiscountSku = 0.00;
                    for (AppliedProductDiscount discount : appliedProductDiscount) {
                        //Subtotal Discount
                        if (discount.getProductCode().equals(initial_product_code)) {
                            if (discount.mDiscount
                                    .subTotalDiscount
                                    .compareTo(BigDecimal.ZERO) > 0) {
                                if (isProvisional){
                                    if (!discount.mDiscount.amountBased){
                                        String percent = String.valueOf(discount.mDiscount.value);
                                        // Percentage discounts show the value followed by %, and
                                        // amount discounts show the formatted value; in
                                        // provisional text the label is padded to push the number
                                        // toward the right edge.
                                        content += "\tDiscount Percent : " + space(LINE_LENGTH -20 - percent.length()) + discount.mDiscount.value + "%\n";                                    } else {
                                        if (discount.mDiscount.amountBased){

                                            String amount = VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(discount.mDiscount.value);
                                            content += "\tDiscount value : " + space(LINE_LENGTH -17 - String.valueOf(discount.mDiscount.value).length()) + amount + "\n";
                                        }
                                    }

                                } else {
                                    if (!discount.mDiscount.amountBased){
                                        content += "\tDiscount Percent : " + discount.mDiscount.value + "%<br/>";
                                    } else {
                                        if (discount.mDiscount.amountBased){

                                            content += "\tDiscount value : "
                                                    + VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(discount.mDiscount.value)
                                                    + "<br/>";
                                        }
                                    }
                                }
                                totalDiscountSku += discount.mDiscount
                                        .subTotalDiscount.doubleValue();
                            }
                        }
                    }
                    // Prints the item's summed discount. 11 is the length of the Discount : label,
                    // so at width 40 an amount of 125.00 (6 characters) gets a gap of 23 spaces.
                    if (totalDiscountSku > 0) {
                            if(isProvisional){
                                String amount = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalDiscountSku);
                                int margin = LINE_LENGTH - 11 - amount.length();
                                String space = space(margin);
                                content += "Discount : " + space + amount + "\n";
                            }
                            else{
                                content += "\tDiscount : "+BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalDiscountSku)+"\n";
                            }
                    }
                    initial_product_code = item_code;
                }
                String sku = cursor.getString(cursor.getColumnIndex("short_name"));
                String unit = cursor.getString(cursor.getColumnIndex("unit"));
                double no_of_order = cursor.getDouble(cursor.getColumnIndex("no_of_order"));
                // -1 marks an unrecorded trade inventory, so the check below can tell it apart
                // from a recorded zero.
                double trade_inventory = -1;
                if (!cursor.isNull(cursor.getColumnIndex("trade_inventory"))) {
                    trade_inventory = cursor.getDouble(cursor.getColumnIndex("trade_inventory"));
                }
                double w_tax = cursor.getDouble(cursor.getColumnIndex("w_tax"));
                // Line totals are recomputed from quantity times unit price rather than read from
                // sub_w_tax; for example, 3 at 45.50 gives 136.50.
                double sub_w_tax = no_of_order * w_tax;
                double w_out_tax = cursor.getDouble(cursor.getColumnIndex("w_out_tax")) * no_of_order;
                // True when this item has a protection line; the all-protected flag also forces it
                // true, so the string below reads Yes in either case.
                boolean orderProtectionOfProductIsNull = !cursor.isNull(cursor.getColumnIndex("product_code"));
                if (allItemOrderProtected == 1) {
                    orderProtectionOfProductIsNull = true;
                }

                String orderProtectionString = "";

                int stock_availability = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                // Every row adds its code, so the set ends up counting each item code once.
                active_product_count.add(item_code);


                if (orderProtectionOfProductIsNull || allItemOrderProtected == 1) {
                    orderProtectionString = "Yes";
                } else {
                    orderProtectionString = "No";
                }


                // Totals include zero-quantity rows, which add nothing because their products are
                // zero.
                total_w_tax = total_w_tax + sub_w_tax;
                total_w_out_tax = total_w_out_tax + w_out_tax;

                if (isProvisional) {
                    if (no_of_order > 0.0) {
                        // The quantity is a double here, so it prints with a decimal, for example
                        // 2.0.
                        String productTitle = String.format("%s %s - %s", no_of_order, unit, getShortName(item_code));
                        String final_w_tax = "@" + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(w_tax);

                        // At the 32-character width, a title and price that together reach 32
                        // characters are split: the title prints alone and the price is
                        // right-aligned on the next line. For example, a 25-character title and
                        // @1,250.00 (9 characters) total 34, so the price gets 23 leading spaces.
                        if (LINE_LENGTH == 32){
                            int charLengthInput = productTitle.length() + final_w_tax.length();
                            if (charLengthInput >= 32){
                                int margin = (LINE_LENGTH) - final_w_tax.length();
                                String space = space(margin);

                                content += productTitle + "\r\n";
                                content += space + final_w_tax + "\r\n";
                            } else {
                                int margin = (LINE_LENGTH) - productTitle.length() -  final_w_tax.length();
                                String space = space(margin);
                                content += productTitle + space + final_w_tax + "\r\n";
                            }
                        } else {
                            int margin = (LINE_LENGTH) - productTitle.length() -  final_w_tax.length();
                            String space = space(margin);
                            content += productTitle + space + final_w_tax + "\r\n";
                        }



                        // The line subtotal is right-aligned on its own line, ending at column
                        // LINE_LENGTH.
                        String final_sub_w_tax = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(sub_w_tax);
                        int sub_margin = (LINE_LENGTH) - final_sub_w_tax.length();
                        String sub_space = space(sub_margin);
                        content += sub_space + final_sub_w_tax + "\r\n";

                        if (!initial_product_code.equalsIgnoreCase(item_code)) {
                            double totalDiscountSkuProvisional = 0.00;
                            for (AppliedProductDiscount discount : appliedProductDiscount) {
                                //Subtotal Discount
                                if (discount.getProductCode().equals(initial_product_code)) {
                                    if (discount.mDiscount
                                            .subTotalDiscount
                                            .compareTo(BigDecimal.ZERO) > 0) {
                                        if (!discount.mDiscount.amountBased){
                                            String percent = String.valueOf(discount.mDiscount.value);
                                            content += "\tDiscount Percent : " + space(LINE_LENGTH -20 - percent.length()) + discount.mDiscount.value + "%\n";                                    } else {
                                            if (discount.mDiscount.amountBased){

                                                String amount = VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(discount.mDiscount.value);
                                                content += "\tDiscount value : " + space(LINE_LENGTH -17 - String.valueOf(discount.mDiscount.value).length()) + amount + "\n";
                                            }
                                        }

                                        totalDiscountSkuProvisional += discount.mDiscount
                                                .subTotalDiscount.doubleValue();
                                    }
                                }
                            }
                            if (totalDiscountSkuProvisional > 0) {

                                content += "Discount : "+BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalDiscountSkuProvisional)+"\n";
                            }
                        }
                        initial_product_code = item_code;
                    }
                } else {
                    // Font colors as hex strings
                    String redColor = String.format("#%06X", (0xFFFFFF & Color.RED));
                    String greenColor = String.format("#%06X", (0xFFFFFF & Color.parseColor("#00CC00")));
                    String blueColor = String.format("#%06X", (0xFFFFFF & Color.BLUE));

                    // With the Default hide setting the code and short name print for every row;
                    // otherwise only rows with a positive quantity get them.
                    if (hideSettings.equals("Default")){
                        content += "<br/>"+"<font color = '"+blueColor+"'>" +item_code+ "</font>"+"<br/>\r\n";
                        content += "<font color = '"+redColor+"'>" +sku+ "</font>"+"<br/>\r\n";
                    } else {
                        if (no_of_order > 0.0){
                            content += "<br/>"+"<font color = '"+blueColor+"'>" +item_code+ "</font>"+"<br/>\r\n";
                            content += "<font color = '"+redColor+"'>" +sku+ "</font>"+"<br/>\r\n";
                        }
                    }


                    // Order Protection is printed only when it reads Yes.
                    if (no_of_order > 0){
                        content += "<font color = '"+greenColor+"'>" +"\tORDER"+ "</font><br/>";

                        content += "\t" + BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(no_of_order) + " " + unit + " * ";

                        content += BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(w_tax) + " = ";

                        content += BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(sub_w_tax) + "<br/>";

                        if (orderProtectionString.equalsIgnoreCase("Yes")){
                            content += "\r\n\tOrder Protection : "+orderProtectionString;
                        }

                        content += "\r\n";
                        content += "\r\n"+"<br/>";
                    }

                    // The trade inventory block needs the Default hide setting and either a
                    // recorded trade inventory or a stock_availability of at least 1. It reads
                    // With Stock when stock_availability is 2 or the trade inventory is positive,
                    // and No Stock otherwise.
                    if ((trade_inventory >= 0 || stock_availability >= 1) && hideSettings.equals("Default")){
                        content += "<font color = '"+greenColor+"'>" +"\tTRADE INVENTORY"+ "</font>"+"<br/>\t";
                        if (trade_inventory >= 0){
                            content += BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(trade_inventory) + " " + unit + " - ";
                        }
                        if (stock_availability == 2 || trade_inventory > 0){
                            content += "With Stock";
                        } else {
                            content += "No Stock";
                        }
                        content += "\r\n";
                        content += "\r\n"+"<br/>";
                    }
                }

            } while (cursor.moveToNext());

            // Closes the last item, which no later change of item code would trigger.
            double totalDiscountSkuProvisional = 0.00;
            for (AppliedProductDiscount discount : appliedProductDiscount) {
                //Subtotal Discount
                if (discount.getProductCode().equals(initial_product_code)) {
                    if (discount.mDiscount
                            .subTotalDiscount
                            .compareTo(BigDecimal.ZERO) > 0) {
                        if (isProvisional){
                            if (!discount.mDiscount.amountBased){
                                String percent = String.valueOf(discount.mDiscount.value);
                                content += " Discount Percent : " + space(LINE_LENGTH -21 - percent.length()) + discount.mDiscount.value + "%\n";                                    } else {
                                if (discount.mDiscount.amountBased){

                                    String amount = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(discount.mDiscount.value);
                                    content += " Discount value : " + space(LINE_LENGTH -18 - amount.length()) + amount + "\n";
                                }
                            }

                        } else {
                            if (!discount.mDiscount.amountBased){
                                content += "\tDiscount Percent : " + discount.mDiscount.value + "%<br/>";
                            } else {
                                if (discount.mDiscount.amountBased){

                                    content += "\tDiscount value : "
                                            + VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(discount.mDiscount.value)
                                            + "<br/>";
                                }
                            }
                        }
                        totalDiscountSkuProvisional += discount.mDiscount
                                .subTotalDiscount.doubleValue();
                    }
                }
            }
            if (totalDiscountSkuProvisional > 0) {

                if(isProvisional){
                    String amount = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalDiscountSkuProvisional);
                    // 12 is the length of the Discount : label, counting its leading space or tab,
                    // so the amount ends at column LINE_LENGTH.
                    int margin = LINE_LENGTH - 12 - amount.length();
                    String space = space(margin);
                    content += " Discount : " + space + amount + "\n";
                }
                else{
                    String amount = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalDiscountSkuProvisional);
                    int margin = LINE_LENGTH - 12 - amount.length();
                    String space = space(margin);
                    content += "\tDiscount : " + space + amount + "\n";
                }
            }
        }

        // number_of_item below is the count of all item rows in the order, including zero-quantity
        // ones.
        int numberOfProducts = cursor.getCount();

        cursor.close();

        /*DISCOUNTS*/
        BigDecimal totalProductDiscount = DbModelOfDiscounts.getTotalProductDiscountValueApplied(mDb, trasObj.getSystemId());
        // Eleven order-level discount categories are summed below, including the salesman
        // discount; mixed discounts are not part of this total.
        BigDecimal totalBrandDiscount = DbModelOfDiscounts.getTotalBrandDiscountValueApplied(mDb, trasObj.getSystemId());
        BigDecimal totalProductFamilyDiscount = DbModelOfDiscounts.getTotalProductFamilyDiscountValueApplied(mDb, trasObj.getSystemId());
        BigDecimal totalPrincipalDiscount = DbModelOfDiscounts.getTotalPrincipalDiscountValueApplied(mDb, trasObj.getSystemId());
        BigDecimal totalAccountDiscount = DbModelOfDiscounts.getTotalAccountDiscountValueApplied(mDb, trasObj.getSystemId());
        BigDecimal totalBranchDiscount = DbModelOfDiscounts.getTotalBranchDiscountValueApplied(mDb, trasObj.getSystemId());
        BigDecimal totalclassificationDiscount = DbModelOfDiscounts.getTotalAccountClassificationDiscountValueApplied(mDb, trasObj.getSystemId());
        BigDecimal totalSalesmanDiscount = DbModelOfDiscounts.getTotalSalesmanDiscountValueApplied(mDb, trasObj.getSystemId());
        BigDecimal totalFirstTimePurchaseDiscount =  DbModelOfDiscounts.getTotalFirstTimePurchaseDiscountValueApplied(mDb, trasObj.getSystemId());
        BigDecimal totalNewAccountBrandDiscountApplied = DbModelOfNewAccountDiscount.Companion.getNewAccountBrandDiscountApplied(mDb, trasObj.getSystemId());
        /*
        TOTAL DISCOUNT OF MIXED PURCHASE MULTIPLE DISCOUNTS
         */
        BigDecimal mixedPurchaseMultipleTotalDiscount = new DbModelMixedPurchaseMultipleDiscounts(mDb, null).getMixedPurchaseMultipleTotalDiscount(trasObj.getSystemId());

        BigDecimal totalDiscountValue = totalProductDiscount
                .add(totalBrandDiscount)
                .add(totalProductFamilyDiscount)
                .add(totalPrincipalDiscount)
                .add(totalAccountDiscount)
                .add(totalBranchDiscount)
                .add(totalclassificationDiscount)
                .add(totalSalesmanDiscount)
                .add(totalFirstTimePurchaseDiscount)
                .add(totalNewAccountBrandDiscountApplied)
                .add(mixedPurchaseMultipleTotalDiscount);

        // Logs the distinct item codes at error level.
        Log.e("Product sets", active_product_count.toString());

        // Here number_of_item counts item rows and number_of_products counts distinct item codes,
        // the reverse of getProductToBePrint, so each map must be read according to where it came
        // from.
        hashMap.put("product_data", content);
        hashMap.put("number_of_item", numberOfProducts);
        hashMap.put("number_of_products", active_product_count.size());
        hashMap.put("sub_w_tax", total_w_tax);
        hashMap.put("sub_w_out_tax", total_w_out_tax);
        hashMap.put("po_number", trasObj.getPoNumber());
        hashMap.put("po_cancel_date", trasObj.poCancelDate);
        hashMap.put("request_delivery_date", trasObj.getRequestDeliveryDate());
        hashMap.put("count_sheet_number", trasObj.countSheetNumber);
        hashMap.put("customer_name", trasObj.getBranchName());
        hashMap.put("account_code", trasObj.getAccountCode());
        hashMap.put("branch_code", trasObj.getBranchCode());
        hashMap.put("notes", trasObj.getNotes());
        hashMap.put("timestamp",trasObj.getTimestamp());
        hashMap.put("applied_discount",appliedProductDiscount);
        hashMap.put("total_amount_discount",totalDiscountValue);
        hashMap.put("system_id", trasObj.getSystemId());

        return hashMap;
    }

    /**
     * Appends a full-width TableLayout to rootLinearLayout and fills it with one inflated row per
     * item line with a positive quantity, showing quantity with unit, short name, unit price and
     * quantity times price. When printer_template_settings is Template 3 (with per product
     * discount) or Template 6, a Discount of SKU line follows each item whose discount is
     * positive. It also resets LINE_LENGTH from printer_settings.
     */
    private void sunmiViewing(Context context, LinearLayout rootLinearLayout, List<AppliedProductDiscount> appliedProductDiscount, BaofSummaryTransactionObject trasObj){
        TableLayout tableLayout = new TableLayout(context);
        TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        tableLayout.setLayoutParams(tableLayoutParams);
        rootLinearLayout.addView(tableLayout);

        SharedPreferences sharedpreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String printerSettings = sharedpreferences.getString("printer_settings", "Default");
        String sortSettings = sharedpreferences.getString("printer_preview_sort_setting", "Sort by Product Name");
        String templateSettings = sharedpreferences.getString("printer_template_settings", "Default");
        String sortResult = "short_name";
        if (sortSettings.equals("Sort by Product Name")){
            sortResult = "short_name";
        } else {
            sortResult = "inserted_datetime";
        }
        // Protection items are first joined to their protection record, so each carries its
        // order's baof_system_id. Only lines of this same order then match by code and unit.
        String sql_query = "SELECT booking_account_order_items.*, booking_order_protection_items.product_code," +
                "products.short_name FROM booking_account_order_items " +
                "LEFT JOIN products ON (booking_account_order_items.item_code = products.item_code) " +
                "LEFT JOIN (SELECT booking_order_protection_items.*, baof_system_id FROM booking_order_protection_items " +
                "JOIN booking_order_protection_informations ON unique_field = booking_order_protection_info_unique_field) as booking_order_protection_items " +
                "ON (booking_order_protection_items.product_code = booking_account_order_items.item_code" +
                " AND booking_order_protection_items.product_uom = booking_account_order_items.unit AND baof_system_id = system_id) " +
                "WHERE booking_account_order_items.system_id = ? " +
                " ORDER BY ".concat(sortResult);

        // The sort order matches the text body, so table rows and receipt lines appear in the same
        // sequence.
        Cursor cursor = mDb.rawQuery(sql_query, new String[]{trasObj.getSystemId()});
        if (printerSettings.equals("W5920")){
            LINE_LENGTH = 32;
        } else {
            LINE_LENGTH = 40;
        }
        if (cursor.moveToFirst()) {
            String initial_product_code = cursor.getString(cursor.getColumnIndex("item_code"));
            // Every row shares this system id because of the WHERE clause, so the first row's
            // value serves the whole loop.
            String system_id = cursor.getString(cursor.getColumnIndex("system_id"));
            do {
                String item_code = cursor.getString(cursor.getColumnIndex("item_code"));

                if (!initial_product_code.equalsIgnoreCase(item_code)) {
                    // An item's SKU discount adds the sum of its stored discounts_products_applied
                    // rows to the positive subtotal discounts in appliedProductDiscount. For
                    // example, 30.00 stored plus 12.50 applied shows 42.50.
                    double totalDiscOfSku = getAppliedDiscount(mDb, system_id, initial_product_code);
                    for (AppliedProductDiscount discount : appliedProductDiscount) {
                        //Subtotal Discount
                        if (discount.getProductCode().equals(initial_product_code)) {
                            if (discount.mDiscount
                                    .subTotalDiscount
                                    .compareTo(BigDecimal.ZERO) > 0) {
                                totalDiscOfSku += discount.mDiscount
                                        .subTotalDiscount.doubleValue();
                            }
                        }
                    }
                    if (totalDiscOfSku > 0) {
                        if (templateSettings.equals("Template 3 (with per product discount)") || templateSettings.equals("Template 6")){
                            TextView totalDiscountTv = new TextView(context);
                            totalDiscountTv.setTextSize(12);
                            totalDiscountTv.setTextColor(Color.BLACK);
                            totalDiscountTv.setText("Discount of SKU: "+BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalDiscOfSku));
                            tableLayout.addView(totalDiscountTv);
                        }
                    }
                    initial_product_code = item_code;
                }
                // short_name is NULL for items with no products row, and the row then shows null.
                String sku = cursor.getString(cursor.getColumnIndex("short_name"));
                String unit = cursor.getString(cursor.getColumnIndex("unit"));
                double no_of_order = cursor.getDouble(cursor.getColumnIndex("no_of_order"));
                double w_tax = cursor.getDouble(cursor.getColumnIndex("w_tax"));
                double sub_w_tax = no_of_order * w_tax;

                // Zero-quantity lines are left out of the table.
                if (no_of_order > 0){
                    //SUNMI creation for viewing
                    TableRow rowTableRow = (TableRow) LayoutInflater.from(context).inflate(R.layout.sumni_print_preview_tbl_row, null, false);
                    TextView qtyTv = rowTableRow.findViewById(R.id.qty_textview);
                    TextView skuTV = rowTableRow.findViewById(R.id.sku_textview);
                    TextView priceTv = rowTableRow.findViewById(R.id.price_textview);
                    TextView amountTv = rowTableRow.findViewById(R.id.amount_textview);
                    // The quantity and unit are joined with no space between them.
                    qtyTv.setText(BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(no_of_order) + unit);
                    skuTV.setText(sku);
                    priceTv.setText(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(w_tax));
                    amountTv.setText(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(sub_w_tax));
                    tableLayout.addView(rowTableRow);
                }
            } while (cursor.moveToNext());

            // Adds the discount line for the last item, which no later change of item code would
            // trigger.
            double totalDiscOfSku = getAppliedDiscount(mDb, system_id, initial_product_code);
            for (AppliedProductDiscount discount : appliedProductDiscount) {
                //Subtotal Discount
                if (discount.getProductCode().equals(initial_product_code)) {
                    if (discount.mDiscount
                            .subTotalDiscount
                            .compareTo(BigDecimal.ZERO) > 0) {
                        totalDiscOfSku += discount.mDiscount
                                .subTotalDiscount.doubleValue();
                    }
                }
            }
            if (totalDiscOfSku > 0) {
                if (templateSettings.equals("Template 3 (with per product discount)") || templateSettings.equals("Template 6")){

                    TextView totalDiscountTv = new TextView(context);
                    totalDiscountTv.setTextSize(12);
                    totalDiscountTv.setText("Discount of SKU: "+BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalDiscOfSku));
                    tableLayout.addView(totalDiscountTv);
                }

            }
        }
        cursor.close();
    }

    /**
     * Sums discount_value over the discounts_products_applied rows for one order and product code.
     * The aggregate returns a single row, and the value read from it is returned boxed as a
     * Double.
     */
    private Double getAppliedDiscount(SQLiteDatabase db,String systemId,String product_code){
        double total_discount_value=0;

        Cursor productDiscountsAppliedCursor = db.rawQuery("SELECT SUM(discount_value) as discount_value FROM discounts_products_applied WHERE transaction_id =? AND product_code =?",new String[]{systemId,product_code});
        while (productDiscountsAppliedCursor.moveToNext()) {
            total_discount_value = productDiscountsAppliedCursor.getDouble(productDiscountsAppliedCursor.getColumnIndex("discount_value"));
        }
        productDiscountsAppliedCursor.close();

        return total_discount_value;
    }
}

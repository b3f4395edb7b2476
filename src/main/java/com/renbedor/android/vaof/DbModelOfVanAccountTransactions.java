package com.renbedor.android.vaof;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.util.Pair;

import com.renbedor.android.deals.DbModelOfDeals;
import com.renbedor.android.deals_mixed.DealsMixedModel;
import com.renbedor.android.discounts.AppliedBrandDiscount;
import com.renbedor.android.discounts.AppliedDiscount;
import com.renbedor.android.discounts.AppliedFtpDiscount;
import com.renbedor.android.discounts.AppliedPrincipalDiscount;
import com.renbedor.android.discounts.AppliedProductDiscount;
import com.renbedor.android.discounts.AppliedProductFamilyAccountDiscount;
import com.renbedor.android.discounts.AppliedProductFamilyDiscount;
import com.renbedor.android.discounts.CashDiscount;
import com.renbedor.android.discounts.Discount;
import com.renbedor.android.mixed_discounts.DbModelOfMixedDiscounts;
import com.renbedor.android.mixed_purchase_multiple_discounts.DbModelMixedPurchaseMultipleDiscounts;
import com.renbedor.android.new_account_discounts.DbModelOfNewAccountDiscount;
import com.renbedor.android.util.Past631Util;
import com.renbedor.android.util.UomUtils;
import com.renbedor.android.vaofsummary.VaofSummaryLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class DbModelOfVanAccountTransactions {

    /**
     * Database handle used by the instance methods; the static loaders take it as a parameter
     * instead. No method here opens or closes it, so the caller owns its lifetime.
     */
    private SQLiteDatabase mDatabase;

    /**
     * Table-name prefix for qualified column names in joined SQL. It keeps columns such as
     * transaction_id unambiguous when the transactions and items tables are joined in the
     * sales-average, transfer and sale-date queries.
     */
    String PFX_TRANSACTION = "van_account_transactions.";

    /**
     * Prefix for item-table columns. It is used with PFX_TRANSACTION in the same joins, where both
     * tables have a transaction_id column.
     */
    String PFX_ITEMS = "van_account_transaction_items.";

    /**
     * Names the outer product_uoms row from inside the correlated subqueries of
     * getVaof631MonthlyAve. Each average therefore counts only item rows whose uom equals the unit
     * of that outer row.
     */
    String PFX_UOM = "product_uoms.";

    String PFX_INVENTORIES = "van_account_trade_inventories.";

    String PFX_PRODUCTS = "van_account_trade_inventory_products.";

    /**
     * function_name value looked up in function_custom_columns_table by getPrintSequenceSetting.
     */
    final private String PRINT_SEQUENCE_SETTING = "print_sequence_setting";

    /**
     * Stores the handle without checking it; every query method fails if it is null or already
     * closed.
     */
    public DbModelOfVanAccountTransactions(SQLiteDatabase db) {
        this.mDatabase = db;
    }

    /**
     * Loads complete transactions that are still pending: not uploaded, not cancelled and not
     * collected. Each row goes through makeTransactionItemsFromQueryResult, which runs the item
     * and discount queries for every transaction, so the cost grows with the number of pending
     * rows.
     */
    public VanAccountTransaction[] getTransactionsNotUploaded(String branchCode) {
        String query = getQueryForFields();
        query += " WHERE branch_code LIKE ? AND uploaded = 0 AND cancelled = 0 AND collected = 0";

        // The branch code is always wrapped in percent signs here, so it matches as a substring:
        // "B1" also selects "B10" and "XB1". An empty code becomes "%%", which matches any
        // non-null branch code.
        String[] queryArgs = {String.format("%%%s%%", branchCode)};
        Cursor cursor = mDatabase.rawQuery(query, queryArgs);
        VanAccountTransaction[] transactionsArray = makeTransactionItemsFromQueryResult(cursor);
        cursor.close();
        return transactionsArray;
    }

    /**
     * Same pending filter as getTransactionsNotUploaded, but the details mapper fills only header
     * fields plus the grand, returns and deduction totals. It does not load items or discount
     * lists, which keeps this call lighter when only amounts are needed.
     */
    public VanAccountTransaction[] getTransactionsDetailsOnlyNotUploaded(String branchCode) {
        String query = getQueryForFields();
        query += " WHERE branch_code LIKE ? AND uploaded = 0 AND cancelled = 0 AND collected = 0";

        String[] queryArgs = {String.format("%%%s%%", branchCode)};
        Cursor cursor = mDatabase.rawQuery(query, queryArgs);
        VanAccountTransaction[] transactionsArray = makeTransactionDetailsFromQueryResult(cursor);
        cursor.close();
        return transactionsArray;
    }

    /**
     * Returns one page of non-cancelled transactions for a branch, built by the lite mapper
     * (catalog units, trade inventory of each transaction and the full discount set). The query
     * has no ORDER BY, so pages follow the row order SQLite returns.
     */
    public VanAccountTransaction[] getTransactions(String branchCode, int startIndex, boolean withLimit){
        String query = getQueryForFields();
        query += " WHERE branch_code LIKE ? AND cancelled = 0 ";
        if(withLimit){
            // SQLite reads LIMIT a,b as offset a and count b. For example, startIndex 20 skips the
            // first 20 matching rows and returns at most PAGINATION_CONSTANT rows after them.
            query += " LIMIT " + startIndex + "," + VaofSummaryLoader.PAGINATION_CONSTANT;
        }

        String branchCodeFinal;
        // An empty code becomes "%%" so LIKE keeps every non-null branch. Otherwise the code is
        // bound unchanged, and LIKE compares the whole value, ignoring case for ASCII letters. Any
        // % or _ inside the code still acts as a wildcard.
        if (branchCode.isEmpty()) {
            branchCodeFinal = String.format("%%%s%%",branchCode);
        } else {
            branchCodeFinal = String.format("%s",branchCode);
        }
        String[] queryArgs = { branchCodeFinal };
        Cursor cursor = mDatabase.rawQuery(query, queryArgs);
        // The lite mapper also closes the cursor before returning.
        VanAccountTransaction[] transactionsArray = makeTransactionItemsFromQueryResultLite(cursor);
        cursor.close();
        return transactionsArray;
    }

    public void fillDiscountData(VanAccountTransaction transaction){
        // The same table is read twice. The false call returns discounts whose code has no
        // per-product assignment, and the true call returns only those that do, so each stored row
        // ends up in exactly one of the two lists.
        transaction.appliedProductDiscounts = DbModelOfVanAccountTransactions.getAppliedProductDiscounts(mDatabase, transaction.autoGeneratedInvoice, false);
        transaction.appliedPerProductDiscounts = DbModelOfVanAccountTransactions.getAppliedProductDiscounts(mDatabase, transaction.autoGeneratedInvoice, true);
        transaction.appliedBrandDiscounts = DbModelOfVanAccountTransactions.getAppliedBrandDiscounts(mDatabase, transaction.autoGeneratedInvoice);
        transaction.appliedProductFamilyDiscounts = DbModelOfVanAccountTransactions.getAppliedProductFamilyDiscounts(mDatabase, transaction.autoGeneratedInvoice);
        transaction.appliedProductFamilyAccountDiscounts = DbModelOfVanAccountTransactions.getAppliedProductFamilyAccountDiscounts(mDatabase, transaction.autoGeneratedInvoice);
        transaction.appliedPrincipalDiscounts = DbModelOfVanAccountTransactions.getAppliedPrincipalDiscounts(mDatabase, transaction.autoGeneratedInvoice);
        transaction.appliedAccountDiscounts = DbModelOfVanAccountTransactions.getAppliedAccountDiscounts(mDatabase, transaction.autoGeneratedInvoice);
        transaction.appliedAccountClassificationDiscounts = DbModelOfVanAccountTransactions.getAppliedAccountClassificationDiscounts(mDatabase, transaction.autoGeneratedInvoice);
        transaction.appliedSalesmanDiscount = DbModelOfVanAccountTransactions.getAppliedSalesmanDiscounts(mDatabase, transaction.autoGeneratedInvoice);

        transaction.deductionTotal = DbModelOfVanAccountTransactions.getTotalDeduction(mDatabase, transaction.transactionId);

        // Mixed discounts, deals, mixed deals, new-account, mixed-purchase-multiple and cash
        // discounts are loaded here. fillVanTransactionData and supplyTransactionDetails do not
        // load these.
        transaction.appliedMixedDiscounts = new DbModelOfMixedDiscounts().getAppliedMixedDiscount(mDatabase, transaction.autoGeneratedInvoice);

        transaction.appliedDeals = new DbModelOfDeals().getAppliedDeals(transaction.transactionId, mDatabase);

        transaction.appliedDealsMixed = DealsMixedModel.getAppliedMixed(transaction.transactionId, mDatabase);

        transaction.newAccountDiscounts = DbModelOfNewAccountDiscount.Companion.getNewAccountBrandDiscountAppliedList(mDatabase, transaction.autoGeneratedInvoice);

        transaction.appliedBranchDiscounts = DbModelOfVanAccountTransactions.getAppliedBranchDiscounts(mDatabase, transaction.autoGeneratedInvoice);
        transaction.appliedFtpDiscounts = DbModelOfVanAccountTransactions.getAppliedFtpDiscounts(mDatabase, transaction.autoGeneratedInvoice);

        // The second constructor argument is passed as null; only the applied-discount lookup for
        // this invoice is used.
        transaction.mixedPurchaseMultipleDiscounts = new DbModelMixedPurchaseMultipleDiscounts(mDatabase, null).getAppliedMixedPurchaseMultipleDiscount(transaction.autoGeneratedInvoice);

        transaction.appliedCashDiscounts = DbModelOfVanAccountTransactions.getAppliedCashDiscounts(mDatabase, transaction.autoGeneratedInvoice);
    }

    /**
     * Loads items through getTransactionItems plus the core discount lists and the deduction
     * total. The items use the warehouse-stock join, and a transaction marked as uploaded takes
     * its unit prices and conversions from its own saved item rows. Mixed, deal, new-account and
     * cash discounts are not refreshed, so they keep any earlier values.
     */
    public void fillVanTransactionData(VanAccountTransaction transaction){
        transaction.transactionItems = DbModelOfVanAccountTransactions.getTransactionItems(mDatabase, transaction.transactionId, transaction.isUploaded);
        transaction.appliedProductDiscounts = DbModelOfVanAccountTransactions.getAppliedProductDiscounts(mDatabase, transaction.autoGeneratedInvoice, false);
        transaction.appliedPerProductDiscounts = DbModelOfVanAccountTransactions.getAppliedProductDiscounts(mDatabase, transaction.autoGeneratedInvoice, true);
        transaction.appliedBrandDiscounts = DbModelOfVanAccountTransactions.getAppliedBrandDiscounts(mDatabase, transaction.autoGeneratedInvoice);
        transaction.appliedProductFamilyDiscounts = DbModelOfVanAccountTransactions.getAppliedProductFamilyDiscounts(mDatabase, transaction.autoGeneratedInvoice);
        transaction.appliedProductFamilyAccountDiscounts = DbModelOfVanAccountTransactions.getAppliedProductFamilyAccountDiscounts(mDatabase, transaction.autoGeneratedInvoice);
        transaction.appliedPrincipalDiscounts = DbModelOfVanAccountTransactions.getAppliedPrincipalDiscounts(mDatabase, transaction.autoGeneratedInvoice);
        transaction.appliedAccountDiscounts = DbModelOfVanAccountTransactions.getAppliedAccountDiscounts(mDatabase, transaction.autoGeneratedInvoice);
        transaction.appliedAccountClassificationDiscounts = DbModelOfVanAccountTransactions.getAppliedAccountClassificationDiscounts(mDatabase, transaction.autoGeneratedInvoice);
        transaction.appliedSalesmanDiscount = DbModelOfVanAccountTransactions.getAppliedSalesmanDiscounts(mDatabase, transaction.autoGeneratedInvoice);

        transaction.deductionTotal = DbModelOfVanAccountTransactions.getTotalDeduction(mDatabase, transaction.transactionId);

        transaction.appliedBranchDiscounts = DbModelOfVanAccountTransactions.getAppliedBranchDiscounts(mDatabase, transaction.autoGeneratedInvoice);
        transaction.appliedFtpDiscounts = DbModelOfVanAccountTransactions.getAppliedFtpDiscounts(mDatabase, transaction.autoGeneratedInvoice);
    }

    /**
     * Returns net sales for the branch: the sum of quantity times price with tax over the items of
     * non-cancelled transactions, minus the sum of price with tax times trade quantity over
     * returns linked to those transactions. For example, items 2 x 50 and 1 x 30 give 130, and one
     * return of 1 x 30 brings the result to 100.
     */
    public BigDecimal getVaofSummaryHeader(String branchCode){
        String branchCodeFinal;
        if (branchCode.isEmpty()) {
            branchCodeFinal = String.format("%%%s%%",branchCode);
        } else {
            branchCodeFinal = String.format("%s",branchCode);
        }
        // Both sums start at zero. A value built from a double with new BigDecimal keeps the
        // double's exact binary value, so a sum such as 0.1 carries a long fractional tail until a
        // caller rounds it.
        BigDecimal sumAfterTaxFilteredData = BigDecimal.ZERO;
        BigDecimal sumReturnFilteredData = BigDecimal.ZERO;

        String querySumAfterTaxAll = "SELECT SUM (quantity * price_with_tax)  FROM van_account_transaction_items " +
                "WHERE transaction_id IN (SELECT transaction_id FROM van_account_transactions WHERE branch_code LIKE ? AND cancelled = 0) ";

        Cursor cursor = mDatabase.rawQuery(querySumAfterTaxAll,new String[]{branchCodeFinal});
        // An aggregate SUM always yields one row, so moveToFirst succeeds even when nothing
        // matches. The value is then NULL, which the SQLite cursor reads as 0.
        if (cursor.moveToFirst()) {
            double sumAfterTax = cursor.getDouble(0);
            sumAfterTaxFilteredData = new BigDecimal(sumAfterTax);
        }
        cursor.close();

        String querySumReturnsAll = "SELECT SUM(price_with_tax * trade_quantity)  FROM return_from_trade_trade_products " +
                "JOIN return_from_trade_transactions ON return_from_trade_trade_products.return_from_trade_auto_generated_id = return_from_trade_transactions.device_auto_generated_id " +
                "WHERE van_account_transaction_id IN (SELECT transaction_id FROM van_account_transactions WHERE branch_code LIKE ? AND cancelled = 0)";

        Cursor cursor2 = mDatabase.rawQuery(querySumReturnsAll,new String[]{branchCodeFinal});
        if (cursor2.moveToFirst()) {
            double sumReturn = cursor2.getDouble(0);
            sumReturnFilteredData = new BigDecimal(sumReturn);
        }

        cursor2.close();
        return sumAfterTaxFilteredData.subtract(sumReturnFilteredData);
    }

    /**
     * Sums the discount_value stored on the transaction headers of the branch, skipping cancelled
     * ones. It returns zero when there are no rows, because the NULL sum reads as 0.
     */
    public BigDecimal getVaofSummaryTotalDiscount(String branchCode){
        String branchCodeFinal;
        if (branchCode.isEmpty()) {
            branchCodeFinal = String.format("%%%s%%",branchCode);
        } else {
            branchCodeFinal = String.format("%s",branchCode);
        }

        BigDecimal sumTotalDiscountFilteredData = BigDecimal.ZERO;

        String querySumReturnsAll = "SELECT SUM(discount_value)  FROM van_account_transactions " +
                "WHERE branch_code LIKE ?  AND cancelled = 0";

        Cursor cursor2 = mDatabase.rawQuery(querySumReturnsAll,new String[]{branchCodeFinal});
        if (cursor2.moveToFirst()) {
            double sumDiscount = cursor2.getDouble(0);
            sumTotalDiscountFilteredData = new BigDecimal(sumDiscount);
        }

        cursor2.close();
        return  sumTotalDiscountFilteredData;
    }

    /**
     * Counts rows by running the full column query and reading getCount, so every matching row is
     * selected. Unlike getTransactions, this method always uses the substring pattern for the
     * branch, even when the code is not empty.
     */
    public int getTransactionsCount(String branchCode){
        String query = getQueryForFields();
        query += " WHERE branch_code LIKE ? AND cancelled = 0";

        String[] queryArgs = {String.format("%%%s%%", branchCode)};
        Cursor cursor = mDatabase.rawQuery(query, queryArgs);
        int size = cursor.getCount();
        cursor.close();
        return size;
    }

    /**
     * Same page query as getTransactions, with an optional date clause. filterDate 1 keeps
     * transactions on the day of currentDate, 2 keeps those in the same week ending on Sunday, and
     * 3 keeps those in the same calendar month. Any other value adds no clause and binds only the
     * branch code.
     */
    public VanAccountTransaction[] getTransactionsFilterByDate(String branchCode, String currentDate, int filterDate, int startIndex, boolean withLimit) {
        String query = getQueryForFields();
        query += " WHERE branch_code LIKE ? AND cancelled = 0";
        switch (filterDate){
            case 1: //DAILY
                query += " AND strftime('%Y-%m-%d', transaction_date) = strftime('%Y-%m-%d', ?)";
                break;
            case 2: //WEEKLY
                // The 'weekday 0' modifier moves a date forward to the next Sunday, or leaves it
                // unchanged if it is already a Sunday. A Wednesday and the following Saturday
                // therefore compare equal, while the next Monday does not.
                query += " AND strftime('%Y-%m-%d', transaction_date, 'weekday 0') = strftime('%Y-%m-%d', ?, 'weekday 0')";
                break;
            case 3: //MONTHLY
                query += " AND strftime('%Y-%m', transaction_date) = strftime('%Y-%m', ?)";
                break;
        }
        // LIMIT must come after the whole WHERE clause, which is why it is appended only after the
        // date condition.
        if(withLimit){
            query += " LIMIT " + startIndex + "," + VaofSummaryLoader.PAGINATION_CONSTANT;
        }
        String branchCodeFinal;
        if (branchCode.isEmpty()) {
            branchCodeFinal = String.format("%%%s%%",branchCode);
        } else {
            branchCodeFinal = String.format("%s",branchCode);
        }
        // The argument count must equal the number of ? marks. Filters 1 to 3 add exactly one ?
        // for currentDate, and any other filter adds none; a mismatch makes rawQuery throw.
        String[] queryArgs = (filterDate >= 1 && filterDate <= 3) ? new String[]{ branchCodeFinal, currentDate } : new String[]{ branchCodeFinal };
        Cursor cursor = mDatabase.rawQuery(query, queryArgs);
        VanAccountTransaction[] transactionsArray = makeTransactionItemsFromQueryResultLite(cursor);
        cursor.close();
        return transactionsArray;
    }

    /**
     * Counts rows for the same date filters as getTransactionsFilterByDate but without paging. The
     * branch is always matched as a substring here, as in getTransactionsCount.
     */
    public int getTransactionsFilterByDateCount(String branchCode, String currentDate, int filterDate) {
        String query = getQueryForFields();
        query += " WHERE branch_code LIKE ? AND cancelled = 0";
        switch (filterDate){
            case 1: //DAILY
                query += " AND strftime('%Y-%m-%d', transaction_date) = strftime('%Y-%m-%d', ?)";
                break;
            case 2: //WEEKLY
                query += " AND strftime('%Y-%m-%d', transaction_date, 'weekday 0') = strftime('%Y-%m-%d', ?, 'weekday 0')";
                break;
            case 3: //MONTHLY
                query += " AND strftime('%Y-%m', transaction_date) = strftime('%Y-%m', ?)";
                break;
        }
        String[] queryArgs = (filterDate >= 1 && filterDate <= 3) ? new String[]{ String.format("%%%s%%", branchCode), currentDate } : new String[]{ String.format("%%%s%%", branchCode) };
        Cursor cursor = mDatabase.rawQuery(query, queryArgs);
        int size = cursor.getCount();
        cursor.close();
        return size;
    }

    /**
     * Computes the same net figure as getVaofSummaryHeader (items with tax minus returns), limited
     * to the transactions chosen by filterDate. Values outside 1 to 3 fall back to every
     * non-cancelled transaction of the branch.
     */
    public BigDecimal getVaofSummaryHeaderFIlteredByDate(String branchCode, String currentDate, int filterDate){
        BigDecimal sumAfterTaxFilteredData = BigDecimal.ZERO;
        BigDecimal sumReturnFilteredData = BigDecimal.ZERO;


        // The id subquery is built once and pasted as text into both SUM queries. That way the
        // sales total and the returns total always cover the same set of transactions.
        String queryGetTransacionIdsOfTransactions = "";
        switch (filterDate){
            case 1: //DAILY
                queryGetTransacionIdsOfTransactions = "SELECT transaction_id FROM van_account_transactions " +
                        "WHERE branch_code LIKE ? AND cancelled = 0 " +
                        "AND strftime('%Y-%m-%d', transaction_date) = strftime('%Y-%m-%d', ?)";
                break;
            case 2: //WEEKLY
                queryGetTransacionIdsOfTransactions = "SELECT transaction_id FROM van_account_transactions " +
                        "WHERE branch_code LIKE ? AND cancelled = 0 " +
                        "AND strftime('%Y-%m-%d', transaction_date, 'weekday 0') = strftime('%Y-%m-%d', ?, 'weekday 0')";
                break;
            case 3: //MONTHLY
                queryGetTransacionIdsOfTransactions = "SELECT transaction_id FROM van_account_transactions " +
                        "WHERE branch_code LIKE ? AND cancelled = 0 " +
                        "AND strftime('%Y-%m', transaction_date) = strftime('%Y-%m', ?)";
                break;
             default:
                 queryGetTransacionIdsOfTransactions = "SELECT transaction_id FROM van_account_transactions " +
                         "WHERE branch_code LIKE ? AND cancelled = 0";
                break;
        }


        // The branch pattern is built after the switch, but it is bound as the first argument
        // because the pasted subquery places the branch ? before the date ?.
        String branchCodeFinal;
        if (branchCode.isEmpty()) {
            branchCodeFinal = String.format("%%%s%%",branchCode);
        } else {
            branchCodeFinal = String.format("%s",branchCode);
        }

        //----get Total of filtered Data
        String querySumAfterTax = "SELECT SUM (quantity * price_with_tax)  FROM van_account_transaction_items " +
                "WHERE transaction_id IN ("+queryGetTransacionIdsOfTransactions+") ";

        // Arguments bind in the order of the pasted subquery: branch code, then currentDate when
        // the filter adds a date clause.
        Cursor cursor = mDatabase.rawQuery(querySumAfterTax,(filterDate >= 1 && filterDate <= 3) ? new String[]{branchCodeFinal,currentDate} : new String[]{branchCodeFinal});
        // With no matching items the SUM is NULL and reads as 0, so the result becomes zero minus
        // any returns.
        if (cursor.moveToFirst()) {
            double sumAfterTax = cursor.getDouble(0);
            sumAfterTaxFilteredData = new BigDecimal(sumAfterTax);
        }
        cursor.close();

        // Returns are joined to their headers and limited to the same transaction ids as the sales
        // sum above.
        String querySumReturns = "SELECT SUM(price_with_tax * trade_quantity)  FROM return_from_trade_trade_products " +
                "JOIN return_from_trade_transactions ON return_from_trade_trade_products.return_from_trade_auto_generated_id = return_from_trade_transactions.device_auto_generated_id " +
                "WHERE van_account_transaction_id IN ("+queryGetTransacionIdsOfTransactions+")";

        // Uses the same two-or-one argument rule as the sales query, because the same subquery
        // text is embedded.
        Cursor cursor2 = mDatabase.rawQuery(querySumReturns,(filterDate >= 1 && filterDate <= 3) ? new String[]{branchCodeFinal,currentDate} : new String[]{branchCodeFinal});
        if (cursor2.moveToFirst()) {
            double sumReturn = cursor2.getDouble(0);
            sumReturnFilteredData = new BigDecimal(sumReturn);
        }
        cursor2.close();

        return sumAfterTaxFilteredData.subtract(sumReturnFilteredData);
    }

    /**
     * Sums header discount_value under the same four filterDate cases as the other date-filtered
     * methods. The local variable holds the discount query despite its name.
     */
    public BigDecimal getVaofSummaryTotalDiscountFilteredByDate(String branchCode, String currentDate, int filterDate){
        BigDecimal sumTotalDiscountFilteredData = BigDecimal.ZERO;

        String querySumReturns = "";

        switch (filterDate){
            case 1: //DAILY
                querySumReturns = "SELECT SUM(discount_value)  FROM van_account_transactions " +
                        "WHERE branch_code LIKE ?  AND cancelled = 0 " +
                        "AND strftime('%Y-%m-%d', transaction_date) = strftime('%Y-%m-%d', ?)";
                break;
            case 2: //WEEKLY
                querySumReturns = "SELECT SUM(discount_value)  FROM van_account_transactions " +
                        "WHERE branch_code LIKE ?  AND cancelled = 0 " +
                        "AND strftime('%Y-%m-%d', transaction_date, 'weekday 0') = strftime('%Y-%m-%d', ?, 'weekday 0')";
                break;
            case 3: //MONTHLY
                querySumReturns = "SELECT SUM(discount_value)  FROM van_account_transactions " +
                        "WHERE branch_code LIKE ?  AND cancelled = 0 " +
                        "AND strftime('%Y-%m', transaction_date) = strftime('%Y-%m', ?)";
                break;
            default:
                querySumReturns = "SELECT SUM(discount_value)  FROM van_account_transactions " +
                        "WHERE branch_code LIKE ?  AND cancelled = 0";
                break;
        }

        String branchCodeFinal;
        if (branchCode.isEmpty()) {
            branchCodeFinal = String.format("%%%s%%",branchCode);
        } else {
            branchCodeFinal = String.format("%s",branchCode);
        }

        // The date argument is added only for filters 1 to 3, matching the single extra ? in those
        // query variants.
        Cursor cursor2 = mDatabase.rawQuery(querySumReturns,(filterDate >= 1 && filterDate <= 3) ? new String[]{branchCodeFinal,currentDate} : new String[]{branchCodeFinal});
        if (cursor2.moveToFirst()) {
            double sumDiscount = cursor2.getDouble(0);
            sumTotalDiscountFilteredData = new BigDecimal(sumDiscount);
        }
        cursor2.close();
        return sumTotalDiscountFilteredData;
    }

    public static List<AppliedProductDiscount> getAppliedProductDiscounts(SQLiteDatabase db, String transactionId, boolean perProduct) {
        String table = "discounts_products_applied";
        // Both lists are saved to this table; a per-product discount's code has a per-product assignment.
        String selection = "transaction_id=? AND discount_code " + (perProduct ? "IN" : "NOT IN") + " (SELECT discount_code FROM discount_per_product_assignments)";
        String[] selectionArgs = { transactionId };
        Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, null);
        List<AppliedProductDiscount> appliedProductDiscounts = new ArrayList<>();
        while (cursor.moveToNext()) {
            Discount discount = new Discount();
            // subTotalDiscount holds the amount actually deducted on this transaction, and value
            // holds the rate configured in the discounts table for the same code.
            discount.subTotalDiscount = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("discount_value")));
            discount.value = DbModelOfVanAccountTransactions.getDiscountValue(db, cursor.getString(cursor.getColumnIndex("discount_code")));

            // quantity_condition goes to the constructor as the second argument. A NULL column
            // reads as 0.
            AppliedProductDiscount appliedProductDiscount = new AppliedProductDiscount(discount, new BigDecimal(cursor.getDouble(cursor.getColumnIndex("quantity_condition"))));
            appliedProductDiscount.productCode = cursor.getString(cursor.getColumnIndex("product_code"));
            appliedProductDiscount.productName = cursor.getString(cursor.getColumnIndex("product_name"));
            appliedProductDiscount.brand = cursor.getString(cursor.getColumnIndex("brand"));
            appliedProductDiscount.principal = cursor.getString(cursor.getColumnIndex("principal"));
            appliedProductDiscounts.add(appliedProductDiscount);
        }
        cursor.close();
        return appliedProductDiscounts;
    }

    /**
     * Returns the value column of the first discounts row whose code matches, or zero when there
     * is no such row, for example after the discount definition has been deleted.
     */
    private static BigDecimal getDiscountValue(SQLiteDatabase db, String discountCode) {
        String table = "discounts";
        String selection = "code=?";
        String[] selectionArgs = { discountCode };
        Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, null);
        BigDecimal discountValue = BigDecimal.ZERO;
        if (cursor.moveToFirst()) {
            discountValue = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("value")));
        }
        cursor.close();
        return discountValue;
    }

    /**
     * Only the deducted amount and quantity_condition are read from each row. The other fields of
     * the Discount keep the defaults of its no-argument constructor. The loaders below for family,
     * principal, account, branch, first-time-purchase and classification discounts follow the same
     * pattern against their own tables.
     */
    public static List<AppliedBrandDiscount> getAppliedBrandDiscounts(SQLiteDatabase db, String transactionId){
        String table = "discounts_brands_applied";
        String selection = "transaction_id=?";
        String[] selectionArgs = { transactionId };
        Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, null);
        List<AppliedBrandDiscount> appliedBrandDiscounts = new ArrayList<>();
        while (cursor.moveToNext()) {
            Discount discount = new Discount();
            discount.subTotalDiscount = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("discount_value")));
            AppliedBrandDiscount appliedBrandDiscount = new AppliedBrandDiscount(discount, new BigDecimal(cursor.getDouble(cursor.getColumnIndex("quantity_condition"))));
            appliedBrandDiscounts.add(appliedBrandDiscount);
        }
        cursor.close();
        return appliedBrandDiscounts;
    }

    /**
     * Product-family discounts stored for the transaction key, in the order the table returns
     * them.
     */
    public static List<AppliedProductFamilyDiscount> getAppliedProductFamilyDiscounts(SQLiteDatabase db, String transactionId){
        String table = "discounts_product_family_applied";
        String selection = "transaction_id=?";
        String[] selectionArgs = { transactionId };
        Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, null);
        List<AppliedProductFamilyDiscount> appliedPFDiscounts = new ArrayList<>();
        while (cursor.moveToNext()) {
            Discount discount = new Discount();
            discount.subTotalDiscount = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("discount_value")));
            AppliedProductFamilyDiscount appliedPFDisc = new AppliedProductFamilyDiscount(discount, new BigDecimal(cursor.getDouble(cursor.getColumnIndex("quantity_condition"))));
            appliedPFDiscounts.add(appliedPFDisc);
        }
        cursor.close();
        return appliedPFDiscounts;
    }

    /**
     * Product-family-by-account discounts. Each row becomes one entry, so a family discounted
     * twice appears twice.
     */
    public static List<AppliedProductFamilyAccountDiscount> getAppliedProductFamilyAccountDiscounts(SQLiteDatabase db, String transactionId){
        String table = "discounts_product_family_account_applied";
        String selection = "transaction_id=?";
        String[] selectionArgs = { transactionId };
        Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, null);
        List<AppliedProductFamilyAccountDiscount> appliedPFDiscounts = new ArrayList<>();
        while (cursor.moveToNext()) {
            Discount discount = new Discount();
            discount.subTotalDiscount = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("discount_value")));
            AppliedProductFamilyAccountDiscount appliedPFADisc = new AppliedProductFamilyAccountDiscount(discount, new BigDecimal(cursor.getDouble(cursor.getColumnIndex("quantity_condition"))));
            appliedPFDiscounts.add(appliedPFADisc);
        }
        cursor.close();
        return appliedPFDiscounts;
    }

    /**
     * Principal discounts stored for the transaction key, with amount and quantity condition only.
     */
    public static List<AppliedPrincipalDiscount> getAppliedPrincipalDiscounts(SQLiteDatabase db, String transactionId){
        String table = "discounts_principals_applied";
        String selection = "transaction_id=?";
        String[] selectionArgs = { transactionId };
        Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, null);
        List<AppliedPrincipalDiscount> appliedPrincipalDiscounts = new ArrayList<>();
        while (cursor.moveToNext()) {
            Discount discount = new Discount();
            discount.subTotalDiscount = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("discount_value")));
            AppliedPrincipalDiscount appliedPrincipalDiscount = new AppliedPrincipalDiscount(discount, new BigDecimal(cursor.getDouble(cursor.getColumnIndex("quantity_condition"))));
            appliedPrincipalDiscounts.add(appliedPrincipalDiscount);
        }
        cursor.close();
        return appliedPrincipalDiscounts;
    }

    /**
     * Account discounts are returned as plain AppliedDiscount objects, not as a subclass.
     */
    public static List<AppliedDiscount> getAppliedAccountDiscounts(SQLiteDatabase db, String transactionId){
        String table = "discounts_accounts_applied";
        String selection = "transaction_id=?";
        String[] selectionArgs = { transactionId };
        Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, null);
        List<AppliedDiscount> appliedAccountDiscounts = new ArrayList<>();
        while (cursor.moveToNext()) {
            Discount discount = new Discount();
            discount.subTotalDiscount = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("discount_value")));
            AppliedDiscount appliedAccountDiscount = new AppliedDiscount(discount, new BigDecimal(cursor.getDouble(cursor.getColumnIndex("quantity_condition"))));
            appliedAccountDiscounts.add(appliedAccountDiscount);
        }
        cursor.close();
        return appliedAccountDiscounts;
    }

    /**
     * Each row becomes a CashDiscount whose amount is the stored total divided by
     * quantity_condition, rounded half-up to two decimals. For example, 25 over 3 gives 8.33. A
     * row with quantity_condition 0 or NULL makes divide throw ArithmeticException, which ends the
     * whole load.
     */
    public static List<CashDiscount> getAppliedCashDiscounts(SQLiteDatabase db, String transactionId) {
        String table = "discounts_cash_applied";
        String selection = "transaction_id=?";
        String[] selectionArgs = {transactionId};
        Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, null);
        List<CashDiscount> cashDiscounts = new ArrayList<>();

        while (cursor.moveToNext()) {
            BigDecimal quantity = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("quantity_condition")));
            BigDecimal amount = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("discount_value"))).divide(quantity, 2, RoundingMode.HALF_UP);
            // A fresh, empty Discount is passed; the fourth argument is always zero here.
            CashDiscount cashDiscount = new CashDiscount(new Discount(), quantity, amount, BigDecimal.ZERO);
            cashDiscounts.add(cashDiscount);
        }
        cursor.close();
        return cashDiscounts;
    }

    /**
     * Branch discounts, read in the same way as account discounts.
     */
    public static List<AppliedDiscount> getAppliedBranchDiscounts(SQLiteDatabase db, String transactionId){
        String table = "discounts_branches_applied";
        String selection = "transaction_id=?";
        String[] selectionArgs = { transactionId };
        Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, null);
        List<AppliedDiscount> appliedBranchDiscounts = new ArrayList<>();
        while (cursor.moveToNext()) {
            Discount discount = new Discount();
            discount.subTotalDiscount = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("discount_value")));
            AppliedDiscount appliedBranchDiscount = new AppliedDiscount(discount, new BigDecimal(cursor.getDouble(cursor.getColumnIndex("quantity_condition"))));
            appliedBranchDiscounts.add(appliedBranchDiscount);
        }
        cursor.close();
        return appliedBranchDiscounts;
    }

    /**
     * First-time-purchase discounts stored for the transaction key.
     */
    public static List<AppliedFtpDiscount> getAppliedFtpDiscounts(SQLiteDatabase db, String transactionId){
        String table = "discounts_first_time_purchase_applied";
        String selection = "transaction_id=?";
        String[] selectionArgs = { transactionId };
        Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, null);
        List<AppliedFtpDiscount> appliedFtpDiscounts = new ArrayList<>();
        while (cursor.moveToNext()) {
            Discount discount = new Discount();
            discount.subTotalDiscount = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("discount_value")));
            AppliedFtpDiscount appliedFtpDiscount = new AppliedFtpDiscount(discount, new BigDecimal(cursor.getDouble(cursor.getColumnIndex("quantity_condition"))));
            appliedFtpDiscounts.add(appliedFtpDiscount);
        }
        cursor.close();
        return appliedFtpDiscounts;
    }

    /**
     * Account-classification discounts stored for the transaction key.
     */
    public static List<AppliedDiscount> getAppliedAccountClassificationDiscounts(SQLiteDatabase db, String transactionId){
        String table = "discounts_account_classifications_applied";
        String selection = "transaction_id=?";
        String[] selectionArgs = { transactionId };
        Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, null);
        List<AppliedDiscount> appliedAcctClassDiscounts = new ArrayList<>();
        while (cursor.moveToNext()) {
            Discount discount = new Discount();
            discount.subTotalDiscount = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("discount_value")));
            AppliedDiscount appliedAcctClassDiscount = new AppliedDiscount(discount, new BigDecimal(cursor.getDouble(cursor.getColumnIndex("quantity_condition"))));
            appliedAcctClassDiscounts.add(appliedAcctClassDiscount);
        }
        cursor.close();
        return appliedAcctClassDiscounts;
    }

    /**
     * Returns a single object rather than a list. When no salesman row exists, the empty
     * AppliedDiscount from the no-argument constructor is returned. Otherwise the first row
     * supplies the quantity condition, and getSalesmanDiscount runs a second query on the same
     * table to rebuild the Discount from its code.
     */
    public static AppliedDiscount getAppliedSalesmanDiscounts(SQLiteDatabase db, String transactionId){
        String table = "discounts_salesman_applied";
        String selection = "transaction_id=?";
        String[] selectionArgs = { transactionId };
        Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, null);
        AppliedDiscount appliedSalesmanDiscount = new AppliedDiscount();
        if (cursor.moveToFirst()) {
            Discount discount = DbModelOfVanAccountTransactions.getSalesmanDiscount(db, transactionId);

            appliedSalesmanDiscount = new AppliedDiscount(discount, new BigDecimal(cursor.getDouble(cursor.getColumnIndex("quantity_condition"))));
        }
        cursor.close();
        return appliedSalesmanDiscount;
    }

    /**
     * Reads the first row's discount_code and value_before_discount, then derives the percentage
     * flag and the amount from the code text itself. For a code shaped like "X_10_P", the last
     * character P sets the percentage flag and the second-to-last underscore segment gives an
     * amount of 10. With no row, an empty Discount is returned.
     */
    public static Discount getSalesmanDiscount(SQLiteDatabase db, String transactionId) {
        Discount discount = new Discount();
        String table = "discounts_salesman_applied";
        String[] columns = {"discount_code", "value_before_discount"};
        String selection = "transaction_id = ?";
        String[] selectionArgs = {transactionId};
        Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null, "1");
        if (cursor.moveToFirst()) {
            boolean isDiscountPercentage = DbModelOfVanAccountTransactions.isPercentageFromCode(cursor.getString(0));
            BigDecimal discountValue = parseAmountFromCode(cursor.getString(0));
            discount = new Discount(cursor.getString(0), new BigDecimal(cursor.getDouble(1)), isDiscountPercentage, discountValue);
        }
        cursor.close();
        return discount;
    }

    /**
     * Only the last character of the code is compared, ignoring case. An empty code makes
     * substring throw StringIndexOutOfBoundsException, and a null code throws
     * NullPointerException.
     */
    private static boolean isPercentageFromCode(String discountCode) {
        String isPercentageStr = discountCode.substring(discountCode.length()-1);
        return isPercentageStr.equalsIgnoreCase("P");
    }

    /**
     * The amount is the second-to-last piece after splitting on underscores, so "A_12.5_P" gives
     * 12.5. A code with no underscore leaves one piece, and the index becomes -1, which throws
     * ArrayIndexOutOfBoundsException. Non-numeric text throws NumberFormatException. The value
     * passes through a double before becoming a BigDecimal.
     */
    private static BigDecimal parseAmountFromCode(String discountCode) {
        String[] splittedDiscountCode = discountCode.split("_");
        String discountStr = splittedDiscountCode[splittedDiscountCode.length-2];
        return new BigDecimal(Double.parseDouble(discountStr));
    }

    /**
     * Adds up value_applied across every deduction row of the transaction id (not the invoice). It
     * returns zero when there are none, and NULL values count as 0.
     */
    public static BigDecimal getTotalDeduction(SQLiteDatabase db, String transactionId) {
        String table = "van_account_transaction_deductions";
        String selection = "van_account_transaction_transaction_id=?";
        String[] selectionArgs = { transactionId };
        Cursor cursor = db.query(table, new String[]{"value_applied"}, selection, selectionArgs, null, null, null);
        BigDecimal total = BigDecimal.ZERO;
        while (cursor.moveToNext()) {
            BigDecimal value = new BigDecimal(cursor.getDouble(0));
            total = total.add(value);
        }
        cursor.close();
        return total;
    }

    /**
     * Builds the product map for a transaction from the catalog. The product set is the union of
     * codes from sold items, the trade inventory and linked returns, so an item that was only
     * counted or only returned still appears. Warehouse quantity and inventory stock fields come
     * from LEFT JOINs, and units are filled in according to isUploaded. The map is keyed by item
     * code.
     */
    public static HashMap<String, VaofProduct> getTransactionItems(SQLiteDatabase db, String transactionId, boolean isUploaded) {
        String[] productCodes = getProductCodesPerTransaction(db, transactionId);
        StringBuilder stringBuilder = new StringBuilder();
        // Writes one placeholder per code, so three codes give "?,?,?". With no codes the list is
        // empty; SQLite accepts IN () as matching nothing, and an empty map is returned.
        for (int x = 0; x < productCodes.length; x++) {
            if (x==0) {
                stringBuilder.append("?");
            } else {
                stringBuilder.append(",?");
            }
        }
        String query = "SELECT products.*,warehouse_products.product_quantity, van_account_trade_inventory_products.stock_availability, van_account_trade_inventory_products.stock_weight FROM products"
                + " LEFT JOIN warehouse_products ON products.item_code = warehouse_products.product_item_code"
                + " LEFT JOIN van_account_trade_inventory_products ON products.item_code = van_account_trade_inventory_products.product_item_code"
                + " WHERE products.item_code IN("+stringBuilder.append(")");
        Cursor cursor = db.rawQuery(query, productCodes);
        HashMap<String, VaofProduct> products = new HashMap<>(cursor.getCount());
        while (cursor.moveToNext()) {
            VaofProduct product = new VaofProduct();
            product.onlineId = cursor.getInt(cursor.getColumnIndex("online_id"));
            product.name = cursor.getString(cursor.getColumnIndex("name"));
            product.companyCode = cursor.getString(cursor.getColumnIndex("company_code"));
            product.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
            product.brand = cursor.getString(cursor.getColumnIndex("brand"));
            product.product_family = cursor.getString(cursor.getColumnIndex("product_family"));
            product.category = cursor.getString(cursor.getColumnIndex("category"));
            product.principal = cursor.getString(cursor.getColumnIndex("principal"));
            product.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
            product.productDescription =  cursor.getString(cursor.getColumnIndex("description"));
            product.productGroupId = cursor.getInt(cursor.getColumnIndex("product_group_id"));
            product.companyId = cursor.getString(cursor.getColumnIndex("company_id"));
            // A product with no warehouse row gets NULL from the LEFT JOIN, which reads as 0 here.
            product.inventoryBySmallestUom = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("product_quantity")));
            product.shortName = cursor.getString(cursor.getColumnIndex("short_name"));

            product.stockAvailability = cursor.getString(cursor.getColumnIndex("stock_availability"));
            // A missing inventory row leaves these columns NULL; they are turned into empty
            // strings so later string use does not meet null.
            if (product.stockAvailability == null){
                product.stockAvailability = "";
            }
            product.stockWeight = cursor.getString(cursor.getColumnIndex("stock_weight"));
            if (product.stockWeight == null){
                product.stockWeight = "";
            }
            // Only the stored integer 1 counts as returnable; 0, NULL and any other value read as
            // false.
            product.returnable = cursor.getInt(cursor.getColumnIndex("returnable")) == 1;

            // Uploaded transactions rebuild units from their own saved item rows, including the
            // stored conversion_value. Other transactions list every catalog unit of the product
            // from product_uoms and overlay the transaction's quantities.
            if(isUploaded){
                product.uoms = getUnitOfMeasuresWithTransactionDetailsForUploaded(db, product, transactionId);
            }else{
                product.uoms = getUnitOfMeasuresWithTransactionDetailsLite(db, product, transactionId);
            }
            DbModelOfProducts.checkForValidUomConversions(product);
            products.put(product.itemCode, product);
        }
        cursor.close();
        return products;
    }

    /**
     * Lighter variant of getTransactionItems. It reads only products columns, takes stock
     * availability and weight from this transaction's own trade inventory row, and always lists
     * catalog units. Warehouse quantity and category are not set here. UNION ALL may repeat a code
     * inside the subquery, but IN still matches each product once.
     */
    public static HashMap<String, VaofProduct> getTransactionItemsLite(SQLiteDatabase db, String transactionId, boolean isUploaded) {
        String query = "SELECT products.* FROM products WHERE products.item_code IN(SELECT van_account_transaction_items.product_item_code FROM van_account_transaction_items WHERE van_account_transaction_items.transaction_id = ? " +
                " UNION ALL SELECT van_account_trade_inventory_products.product_item_code FROM van_account_trade_inventory_products WHERE van_account_trade_inventory_products.transaction_id = ?" +
                " UNION ALL SELECT product_item_code FROM return_from_trade_transactions JOIN return_from_trade_trade_products " +
                "ON return_from_trade_transactions.device_auto_generated_id = return_from_trade_trade_products.return_from_trade_auto_generated_id " +
                "WHERE return_from_trade_transactions.van_account_transaction_id = ?)";

            Cursor cursor = db.rawQuery(query, new String[]{transactionId,transactionId,transactionId});
            HashMap<String, VaofProduct> products = new HashMap<>(cursor.getCount());
            while (cursor.moveToNext()) {
                VaofProduct product = new VaofProduct();
                product.onlineId = cursor.getInt(cursor.getColumnIndex("online_id"));
                product.name = cursor.getString(cursor.getColumnIndex("name"));
                product.companyCode = cursor.getString(cursor.getColumnIndex("company_code"));
                product.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
                product.brand = cursor.getString(cursor.getColumnIndex("brand"));
                product.product_family = cursor.getString(cursor.getColumnIndex("product_family"));
                product.principal = cursor.getString(cursor.getColumnIndex("principal"));
                product.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
                product.productDescription =  cursor.getString(cursor.getColumnIndex("description"));
                product.productGroupId = cursor.getInt(cursor.getColumnIndex("product_group_id"));
                product.companyId = cursor.getString(cursor.getColumnIndex("company_id"));
                product.shortName = cursor.getString(cursor.getColumnIndex("short_name"));

                // stock availability and weight come from the trade inventory of this transaction
                String[] itemDetails = getTradeInventory(db,transactionId,product.itemCode);
                // Slot 0 is availability and slot 1 is weight; both are empty strings when the
                // transaction has no inventory row for the item.
                product.stockAvailability = itemDetails[0];
                product.stockWeight = itemDetails[1];
                product.returnable = cursor.getInt(cursor.getColumnIndex("returnable")) == 1;

                product.uoms = getUnitOfMeasuresWithTransactionDetailsLite(db, product, transactionId);
                DbModelOfProducts.checkForValidUomConversions(product);
                products.put(product.itemCode, product);
            }
            cursor.close();
            return products;

    }

    /**
     * Reads the first inventory row of this transaction and item and returns availability and
     * weight, turning NULLs into empty strings. getColumnIndexOrThrow throws
     * IllegalArgumentException if either column is missing from the table.
     */
    private static String[] getTradeInventory(SQLiteDatabase db, String transactionId, String itemCode) {
        String query = "SELECT * FROM van_account_trade_inventory_products WHERE transaction_id = ?  AND product_item_code = ? ";
        String stockAvail = "";
        String stockWeight = "";
        Cursor cursor = db.rawQuery(query, new String[]{transactionId, itemCode });
        if (cursor.moveToFirst()) {
            stockAvail = !cursor.isNull(cursor.getColumnIndexOrThrow("stock_availability")) ? cursor.getString(cursor.getColumnIndexOrThrow("stock_availability")) : "";
            stockWeight = !cursor.isNull(cursor.getColumnIndexOrThrow("stock_weight")) ? cursor.getString(cursor.getColumnIndexOrThrow("stock_weight")) : "";
        }
        cursor.close();
        return new String[] {stockAvail, stockWeight};
    }

    /**
     * Joins the codes into a quoted, comma-separated list for pasting into SQL text: {"A","B"}
     * gives 'A','B'. An empty array gives an empty string, and null elements come out as 'null'.
     */
    public static String makeAutoProductCodesListForSqlParam(String[] array) {
        if (array.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("'%s'", array[0]));
        for (int i = 1; i < array.length; i++) {
            sb.append(",").append(String.format("'%s'", array[i]));
        }
        return sb.toString();
    }

    /**
     * Builds products from the saved item rows of a transaction rather than from the catalog, so
     * an item missing from products still appears, with null catalog fields. The columns are read
     * by position in the select list. Position 0 (online_id) is not read, because a random id
     * replaces it. Stock availability and weight come from the item row itself.
     */
    public static HashMap<String, VaofProduct> getTransactionItemsForVar(SQLiteDatabase db, String transactionId) {
        String query = "SELECT products.online_id,products.name,products.company_code,products.barcode,products.brand,products.principal,van_account_transaction_items.product_item_code,products.description,products.product_group_id,products.company_id,warehouse_products.product_quantity,products.product_family,"+
                " van_account_transaction_items.stock_availability, van_account_transaction_items.stock_weight FROM van_account_transaction_items"+
                " LEFT JOIN products ON products.item_code = van_account_transaction_items.product_item_code"+
                " LEFT JOIN warehouse_products ON van_account_transaction_items.product_item_code = warehouse_products.product_item_code"+
                " WHERE van_account_transaction_items.transaction_id = ? ";
        Cursor cursor = db.rawQuery(query, new String[]{transactionId});
        HashMap<String, VaofProduct> products = new HashMap<>(cursor.getCount());
        while (cursor.moveToNext()) {
            VaofProduct product = new VaofProduct();
            // Clearing the sign bit keeps the id between 0 and Long.MAX_VALUE. Each call produces
            // new ids, so they cannot be matched across loads.
            product.onlineId = UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
            product.name = cursor.getString(1);
            product.companyCode = cursor.getString(2);
            product.barcode = cursor.getString(3);
            product.brand = cursor.getString(4);
            product.principal = cursor.getString(5);
            product.itemCode = cursor.getString(6);
            product.productDescription =  cursor.getString(7);
            product.productGroupId = cursor.getInt(8);
            product.companyId = cursor.getString(9);
            // With no warehouse row the LEFT JOIN gives NULL, which reads as 0.
            product.inventoryBySmallestUom = new BigDecimal(cursor.getDouble(10));
            product.product_family = cursor.getString(11);

            product.stockAvailability = cursor.getString(12);
            if (product.stockAvailability == null){
                product.stockAvailability = "";
            }
            product.stockWeight = cursor.getString(13);
            if (product.stockWeight == null){
                product.stockWeight = "";
            }

            product.uoms = getUnitOfMeasuresOfVarTransactionItems(db, product, transactionId);
            // When an item has several unit rows, the loop sees the same code more than once. Each
            // pass loads all units again and replaces the earlier map entry, so one entry per code
            // remains.
            products.put(product.itemCode, product);
        }
        cursor.close();
        return products;
    }

    /**
     * Returns one unit per saved item row of this item in the transaction, carrying the saved
     * prices, ordered quantity and trade inventory. The conversion factor is not set here.
     */
    private static List<VaofProductUnitOfMeasure> getUnitOfMeasuresOfVarTransactionItems(SQLiteDatabase db, VaofProduct product, String transactionId) {

        String query = "SELECT product_item_code,uom,price_with_tax,price_without_tax,quantity,trade_inventory FROM van_account_transaction_items WHERE transaction_id = ? " +
                " AND product_item_code =?";
        Cursor cursor = db.rawQuery(query, new String[]{transactionId, product.itemCode});
        List<VaofProductUnitOfMeasure> uoms = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            VaofProductUnitOfMeasure uom = new VaofProductUnitOfMeasure();
            uom.product = product;
            uom.itemCode = cursor.getString(0);
            uom.unitOfMeasure = cursor.getString(1);
            uom.listPriceWithTax = new BigDecimal(cursor.getDouble(2));
            uom.listPriceWithoutTax = new BigDecimal(cursor.getDouble(3));
            uom.numberOfOrder = new BigDecimal(cursor.getDouble(4));
            uom.tradeInventory = new BigDecimal(cursor.getDouble(5));
            uoms.add(uom);
        }
        cursor.close();
        return uoms;
    }

    /**
     * The column order is a contract. The three mappers read positions 0 to 22 by index, and only
     * baof_system_id is looked up by name. Inserting or reordering a column before position 22
     * shifts every indexed field. The query has no WHERE clause; callers append it.
     */
    private String getQueryForFields() {
        String query = "SELECT " +
                "warehouse_code, " +
                "user_id, " +
                "po_number, " +
                "sales_invoice_number, " +
                "customer_name, " +
                "customer_email, " +
                "account_code, " +
                "account_name, " +
                "branch_code, " +
                "branch_name, " +
                "company_id, " +
                "transaction_date, " +
                "transaction_id, " +
                "discount_value, " +
                "collected, " +
                "fully_paid, " +
                "auto_generated_invoice, " +
                "visit_id, " +
                "has_return_from_trade, " +
                "summary_status, " +
                "checked, " +
                "uploaded, " +
                "count_sheet_number, " +
                "baof_system_id " +
                "FROM van_account_transactions";
        return query;
    }

    /**
     * Creates an array sized by the cursor count and fills each slot from its row. For every row
     * it runs the full item load and the core discount loads, so it is the heaviest mapper. The
     * cursor is closed here before returning.
     */
    private VanAccountTransaction[] makeTransactionItemsFromQueryResult(Cursor cursor) {
        VanAccountTransaction[] transactionsArray = new VanAccountTransaction[cursor.getCount()];
        while (cursor.moveToNext()) {
            VanAccountTransaction transaction = new VanAccountTransaction();
            transaction.warehouseCode = cursor.getString(0);
            transaction.userId = cursor.getInt(1);
            transaction.poNumber = cursor.getString(2);
            transaction.siNumber = cursor.getString(3);
            transaction.customerName = cursor.getString(4);
            transaction.customerEmail = cursor.getString(5);
            transaction.accountCode = cursor.getString(6);
            transaction.accountName = cursor.getString(7);
            transaction.branchCode = cursor.getString(8);
            transaction.branchName = cursor.getString(9);
            transaction.companyId = cursor.getString(10);
            transaction.transactionDate = cursor.getString(11);
            transaction.transactionId = cursor.getString(12);
            transaction.discountValue = new BigDecimal(cursor.getDouble(13));
            // Flag columns are true only when they hold 1.
            transaction.collected = cursor.getInt(14) == 1;
            transaction.fullyPaid = cursor.getInt(15) == 1;
            transaction.autoGeneratedInvoice = cursor.getString(16);
            transaction.visitId = cursor.getString(17);
            transaction.hasReturnFromTrade = cursor.getInt(18) == 1;
            transaction.summaryStatus = cursor.getString(19);
            transaction.isChecked = cursor.getInt(20) == 1;
            transaction.isUploaded = cursor.getInt(21) == 1;
            transaction.countSheetNumber = cursor.getString(22);
            // Read by name because it is the last column of the shared list; this mapper and the
            // details mapper set it, while the lite mapper does not.
            transaction.baofSystemId = cursor.getString(cursor.getColumnIndex("baof_system_id"));

            // Items come from getTransactionItems, so uploaded transactions use their saved units
            // and the warehouse stock join applies.
            transaction.transactionItems = DbModelOfVanAccountTransactions.getTransactionItems(mDatabase, transaction.transactionId, transaction.isUploaded);
            transaction.appliedProductDiscounts = DbModelOfVanAccountTransactions.getAppliedProductDiscounts(mDatabase, transaction.autoGeneratedInvoice, false);
            transaction.appliedPerProductDiscounts = DbModelOfVanAccountTransactions.getAppliedProductDiscounts(mDatabase, transaction.autoGeneratedInvoice, true);
            transaction.appliedBrandDiscounts = DbModelOfVanAccountTransactions.getAppliedBrandDiscounts(mDatabase, transaction.autoGeneratedInvoice);
            transaction.appliedProductFamilyDiscounts = DbModelOfVanAccountTransactions.getAppliedProductFamilyDiscounts(mDatabase, transaction.autoGeneratedInvoice);
            transaction.appliedProductFamilyAccountDiscounts = DbModelOfVanAccountTransactions.getAppliedProductFamilyAccountDiscounts(mDatabase, transaction.autoGeneratedInvoice);
            transaction.appliedPrincipalDiscounts = DbModelOfVanAccountTransactions.getAppliedPrincipalDiscounts(mDatabase, transaction.autoGeneratedInvoice);
            transaction.appliedAccountDiscounts = DbModelOfVanAccountTransactions.getAppliedAccountDiscounts(mDatabase, transaction.autoGeneratedInvoice);
            transaction.appliedAccountClassificationDiscounts = DbModelOfVanAccountTransactions.getAppliedAccountClassificationDiscounts(mDatabase, transaction.autoGeneratedInvoice);
            transaction.appliedSalesmanDiscount = DbModelOfVanAccountTransactions.getAppliedSalesmanDiscounts(mDatabase, transaction.autoGeneratedInvoice);

            transaction.deductionTotal = DbModelOfVanAccountTransactions.getTotalDeduction(mDatabase, transaction.transactionId);

            transaction.appliedBranchDiscounts = DbModelOfVanAccountTransactions.getAppliedBranchDiscounts(mDatabase, transaction.autoGeneratedInvoice);
            transaction.appliedFtpDiscounts = DbModelOfVanAccountTransactions.getAppliedFtpDiscounts(mDatabase, transaction.autoGeneratedInvoice);

            // After moveToNext the position is the 0-based row index, so each transaction lands in
            // the slot of its row and no slot is left null.
            transactionsArray[cursor.getPosition()] = transaction;
        }
        cursor.close();
        return transactionsArray;
    }

    /**
     * Same header mapping as makeTransactionItemsFromQueryResult, without baofSystemId. Items come
     * through getTransactionItemsLite, and the discount set also includes mixed discounts, deals,
     * mixed deals and new-account discounts. Mixed-purchase-multiple and cash discounts are not
     * loaded.
     */
    private VanAccountTransaction[] makeTransactionItemsFromQueryResultLite(Cursor cursor) {
        VanAccountTransaction[] transactionsArray = new VanAccountTransaction[cursor.getCount()];
        while (cursor.moveToNext()) {
            VanAccountTransaction transaction = new VanAccountTransaction();
            transaction.warehouseCode = cursor.getString(0);
            transaction.userId = cursor.getInt(1);
            transaction.poNumber = cursor.getString(2);
            transaction.siNumber = cursor.getString(3);
            transaction.customerName = cursor.getString(4);
            transaction.customerEmail = cursor.getString(5);
            transaction.accountCode = cursor.getString(6);
            transaction.accountName = cursor.getString(7);
            transaction.branchCode = cursor.getString(8);
            transaction.branchName = cursor.getString(9);
            transaction.companyId = cursor.getString(10);
            transaction.transactionDate = cursor.getString(11);
            transaction.transactionId = cursor.getString(12);
            transaction.discountValue = new BigDecimal(cursor.getDouble(13));
            transaction.collected = cursor.getInt(14) == 1;
            transaction.fullyPaid = cursor.getInt(15) == 1;
            transaction.autoGeneratedInvoice = cursor.getString(16);
            transaction.visitId = cursor.getString(17);
            transaction.hasReturnFromTrade = cursor.getInt(18) == 1;
            transaction.summaryStatus = cursor.getString(19);
            transaction.isChecked = cursor.getInt(20) == 1;
            transaction.isUploaded = cursor.getInt(21) == 1;
            transaction.countSheetNumber = cursor.getString(22);

            // The isUploaded flag is passed along, but the lite loader always reads catalog units.
            transaction.transactionItems = DbModelOfVanAccountTransactions.getTransactionItemsLite(mDatabase, transaction.transactionId, transaction.isUploaded);
            transaction.appliedProductDiscounts = DbModelOfVanAccountTransactions.getAppliedProductDiscounts(mDatabase, transaction.autoGeneratedInvoice, false);
            transaction.appliedPerProductDiscounts = DbModelOfVanAccountTransactions.getAppliedProductDiscounts(mDatabase, transaction.autoGeneratedInvoice, true);
            transaction.appliedBrandDiscounts = DbModelOfVanAccountTransactions.getAppliedBrandDiscounts(mDatabase, transaction.autoGeneratedInvoice);
            transaction.appliedProductFamilyDiscounts = DbModelOfVanAccountTransactions.getAppliedProductFamilyDiscounts(mDatabase, transaction.autoGeneratedInvoice);
            transaction.appliedProductFamilyAccountDiscounts = DbModelOfVanAccountTransactions.getAppliedProductFamilyAccountDiscounts(mDatabase, transaction.autoGeneratedInvoice);
            transaction.appliedPrincipalDiscounts = DbModelOfVanAccountTransactions.getAppliedPrincipalDiscounts(mDatabase, transaction.autoGeneratedInvoice);
            transaction.appliedAccountDiscounts = DbModelOfVanAccountTransactions.getAppliedAccountDiscounts(mDatabase, transaction.autoGeneratedInvoice);
            transaction.appliedAccountClassificationDiscounts = DbModelOfVanAccountTransactions.getAppliedAccountClassificationDiscounts(mDatabase, transaction.autoGeneratedInvoice);
            transaction.appliedSalesmanDiscount = DbModelOfVanAccountTransactions.getAppliedSalesmanDiscounts(mDatabase, transaction.autoGeneratedInvoice);

            transaction.deductionTotal = DbModelOfVanAccountTransactions.getTotalDeduction(mDatabase, transaction.transactionId);

            transaction.appliedMixedDiscounts = new DbModelOfMixedDiscounts().getAppliedMixedDiscount(mDatabase, transaction.autoGeneratedInvoice);

            transaction.appliedDeals = new DbModelOfDeals().getAppliedDeals(transaction.transactionId, mDatabase);

            transaction.appliedDealsMixed = DealsMixedModel.getAppliedMixed(transaction.transactionId, mDatabase);

            transaction.newAccountDiscounts = DbModelOfNewAccountDiscount.Companion.getNewAccountBrandDiscountAppliedList(mDatabase, transaction.autoGeneratedInvoice);

            transaction.appliedBranchDiscounts = DbModelOfVanAccountTransactions.getAppliedBranchDiscounts(mDatabase, transaction.autoGeneratedInvoice);
            transaction.appliedFtpDiscounts = DbModelOfVanAccountTransactions.getAppliedFtpDiscounts(mDatabase, transaction.autoGeneratedInvoice);

            transactionsArray[cursor.getPosition()] = transaction;
        }
        cursor.close();
        return transactionsArray;
    }

    /**
     * Same loads as fillVanTransactionData, but items come from getTransactionItemsLite (catalog
     * units plus this transaction's inventory fields). Mixed, deal, new-account and cash discounts
     * are not refreshed.
     */
    public void supplyTransactionDetails(VanAccountTransaction transaction){
        transaction.transactionItems = DbModelOfVanAccountTransactions.getTransactionItemsLite(mDatabase, transaction.transactionId, transaction.isUploaded);
        transaction.appliedProductDiscounts = DbModelOfVanAccountTransactions.getAppliedProductDiscounts(mDatabase, transaction.autoGeneratedInvoice, false);
        transaction.appliedPerProductDiscounts = DbModelOfVanAccountTransactions.getAppliedProductDiscounts(mDatabase, transaction.autoGeneratedInvoice, true);
        transaction.appliedBrandDiscounts = DbModelOfVanAccountTransactions.getAppliedBrandDiscounts(mDatabase, transaction.autoGeneratedInvoice);
        transaction.appliedProductFamilyDiscounts = DbModelOfVanAccountTransactions.getAppliedProductFamilyDiscounts(mDatabase, transaction.autoGeneratedInvoice);
        transaction.appliedProductFamilyAccountDiscounts = DbModelOfVanAccountTransactions.getAppliedProductFamilyAccountDiscounts(mDatabase, transaction.autoGeneratedInvoice);
        transaction.appliedPrincipalDiscounts = DbModelOfVanAccountTransactions.getAppliedPrincipalDiscounts(mDatabase, transaction.autoGeneratedInvoice);
        transaction.appliedAccountDiscounts = DbModelOfVanAccountTransactions.getAppliedAccountDiscounts(mDatabase, transaction.autoGeneratedInvoice);
        transaction.appliedAccountClassificationDiscounts = DbModelOfVanAccountTransactions.getAppliedAccountClassificationDiscounts(mDatabase, transaction.autoGeneratedInvoice);
        transaction.appliedSalesmanDiscount = DbModelOfVanAccountTransactions.getAppliedSalesmanDiscounts(mDatabase, transaction.autoGeneratedInvoice);

        transaction.deductionTotal = DbModelOfVanAccountTransactions.getTotalDeduction(mDatabase, transaction.transactionId);

        transaction.appliedBranchDiscounts = DbModelOfVanAccountTransactions.getAppliedBranchDiscounts(mDatabase, transaction.autoGeneratedInvoice);
        transaction.appliedFtpDiscounts = DbModelOfVanAccountTransactions.getAppliedFtpDiscounts(mDatabase, transaction.autoGeneratedInvoice);
    }

    /**
     * Builds one unit per saved item row of this product. The conversion factor comes from the
     * saved conversion_value rather than the catalog. Prices, quantities, returns and trade
     * inventory come from getPriceAndNumberOfOrderFromVanItems, with the saved prices as fallback.
     */
    private static List<VaofProductUnitOfMeasure> getUnitOfMeasuresWithTransactionDetailsForUploaded(SQLiteDatabase db, VaofProduct product, String transactionId){
        String query = "SELECT product_item_code,uom,price_with_tax,conversion_value,price_without_tax FROM van_account_transaction_items WHERE transaction_id =? "+
                " AND TRIM(product_item_code) = ?";
        Cursor cursor = db.rawQuery(query, new String[]{transactionId, product.itemCode});
        List<VaofProductUnitOfMeasure> uoms = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            VaofProductUnitOfMeasure uom = new VaofProductUnitOfMeasure();
            uom.product = product;
            uom.itemCode = cursor.getString(0);
            uom.unitOfMeasure = cursor.getString(1);
            uom.conversionFactor = new BigDecimal(cursor.getDouble(3));

            // The result array is laid out as: 0 price with tax, 1 ordered quantity, 2 returned
            // quantity, 3 price without tax, 4 trade inventory.
            BigDecimal[] priceAndOrder = getPriceAndNumberOfOrderFromVanItems(db, transactionId, uom.itemCode, uom.unitOfMeasure, cursor.getDouble(2), cursor.getDouble(4));
            uom.listPriceWithTax = priceAndOrder[0];
            uom.listPriceWithoutTax= priceAndOrder[3];
            uom.numberOfOrder = priceAndOrder[1];
            uom.returnFromTrade = priceAndOrder[2];
            uom.tradeInventory = priceAndOrder[4];

            uoms.add(uom);
        }
        cursor.close();
        return uoms;
    }

    /**
     * Lists every catalog unit of the product in tag order (descending) and overlays the
     * transaction's data on each one. Units that were not ordered still appear, with ordered
     * quantity zero.
     */
    public static List<VaofProductUnitOfMeasure> getUnitOfMeasuresWithTransactionDetailsLite(SQLiteDatabase db, VaofProduct product, String transactionId){
        // The two scalar subqueries look up the conversion for this item and unit. With no
        // conversion row, uom_to is NULL and value reads as 0; with several rows, SQLite takes the
        // first.
        String query = "SELECT item_code,unit_of_measure,list_price_with_tax," +
                "(SELECT uom_to FROM uom_conversions WHERE product_code = item_code AND unit_of_measure = uom_from)uom_to, "+
                "(SELECT value FROM uom_conversions WHERE product_code = item_code AND unit_of_measure = uom_from)value, "+
                "list_price_without_tax"+
                " FROM product_uoms WHERE TRIM(item_code) = ? ORDER BY tag DESC";
        Cursor cursor = db.rawQuery(query, new String[]{product.itemCode});
        List<VaofProductUnitOfMeasure> uoms = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            final VaofProductUnitOfMeasure uom = new VaofProductUnitOfMeasure();

            uom.product = product;
            uom.itemCode = cursor.getString(0);
            uom.unitOfMeasure = cursor.getString(1);
            uom.conversionTo = cursor.getString(cursor.getColumnIndex("uom_to"));
            uom.conversionFactor = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("value")));

            // The catalog list prices are passed as fallbacks; they are used only when neither an
            // item row nor a return row supplies a price.
            final BigDecimal[] priceAndOrder = getPriceAndNumberOfOrderFromVanItems(db, transactionId, uom.itemCode, uom.unitOfMeasure, cursor.getDouble(2), cursor.getDouble(5));
            uom.listPriceWithTax = priceAndOrder[0];
            uom.listPriceWithoutTax= priceAndOrder[3];
            uom.numberOfOrder = priceAndOrder[1];
            uom.returnFromTrade = priceAndOrder[2];

            // Trade inventory is taken directly from the inventory table, so a unit that was never
            // counted gets -1.
            uom.tradeInventory = getTradeInventory(db, transactionId, uom.itemCode, uom.unitOfMeasure);
            uoms.add(uom);
        }
        cursor.close();
        return uoms;
    }

    /**
     * Returns the five-slot array described above, starting from zeros. If the transaction has an
     * item row for this item and unit, the row supplies price, quantity, price without tax and
     * trade inventory. Otherwise quantity and trade inventory stay zero and the prices come from
     * returns or the fallbacks. The returned quantity comes from getPriceAndReturn in both cases.
     */
    private static BigDecimal[] getPriceAndNumberOfOrderFromVanItems(SQLiteDatabase db, String transactionId, String itemCode, String unitOfMeasure, double priceWithTax, double priceWithoutTax) {
        BigDecimal[] fetchedPriceAndOrder = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        String query = "SELECT price_with_tax,quantity,price_without_tax,trade_inventory FROM van_account_transaction_items WHERE transaction_id = ? " +
                "AND TRIM(product_item_code) = ? AND uom = ?";
        Cursor cursor = db.rawQuery(query, new String[]{transactionId, itemCode, unitOfMeasure });
        // Only the first item row for the item and unit is read.
        if (cursor.moveToFirst()) {
            BigDecimal[] priceAndReturn = getPriceAndReturn(db, transactionId, itemCode, unitOfMeasure, priceWithTax);
            // When the item row has a NULL price, the return row's price is used, or else the
            // catalog fallback.
            if(cursor.isNull(0)){
                fetchedPriceAndOrder[0] = priceAndReturn[0];
            }else{
                fetchedPriceAndOrder[0]= new BigDecimal(cursor.getDouble(0));
            }
            fetchedPriceAndOrder[2] = priceAndReturn[1]; // the return from trade quantity

            fetchedPriceAndOrder[1] = new BigDecimal(cursor.getDouble(1));
            fetchedPriceAndOrder[3] = new BigDecimal(cursor.getDouble(2));
            // Here a missing inventory row gives -1, while the branch below leaves slot 4 at 0.
            fetchedPriceAndOrder[4] = getTradeInventory(db, transactionId, itemCode, unitOfMeasure);
        }else{
            // Example: a unit not ordered but with 2 returned at 45 gives price 45, quantity 0,
            // returned 2, price without tax equal to the fallback, and inventory 0.
            BigDecimal[] priceAndReturn = getPriceAndReturn(db, transactionId, itemCode, unitOfMeasure, priceWithTax);
            fetchedPriceAndOrder[2] = priceAndReturn[1]; // the return from trade quantity
            fetchedPriceAndOrder[0] = priceAndReturn[0]; // price with tax
            fetchedPriceAndOrder[3] = new BigDecimal(priceWithoutTax);
        }
        cursor.close();
        return fetchedPriceAndOrder;
    }

    /**
     * Returns the counted trade inventory for one unit. When there is no inventory row the result
     * is -1, so callers can tell an uncounted unit from a counted zero.
     */
    private static BigDecimal getTradeInventory(SQLiteDatabase db, String transactionId, String itemCode, String unitOfMeasure) {
        String query = "SELECT * FROM van_account_trade_inventory_products WHERE transaction_id = ?  AND product_item_code = ?  AND product_uom = ? ";
        BigDecimal tradeInventory = new BigDecimal(-1);
        Cursor cursor = db.rawQuery(query, new String[]{transactionId, itemCode, unitOfMeasure });
        if (cursor.moveToFirst()) {
            tradeInventory = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("trade_inventory")));
        }
        cursor.close();
        return tradeInventory;
    }

    /**
     * Returns the price and returned quantity from the first return row linked to the transaction
     * for this item and unit. A NULL price, or no row at all, falls back to fallbackPrice. With no
     * row the quantity stays zero.
     */
    private static BigDecimal[] getPriceAndReturn(SQLiteDatabase db, String transactionId, String itemCode, String unitOfMeasure, double fallbackPrice) {
        BigDecimal[] fetchedPriceAndOrder = {BigDecimal.ZERO, BigDecimal.ZERO};
        String query = "SELECT price_with_tax,trade_quantity FROM return_from_trade_trade_products " +
                "JOIN return_from_trade_transactions ON return_from_trade_trade_products.return_from_trade_auto_generated_id = return_from_trade_transactions.device_auto_generated_id " +
                "WHERE van_account_transaction_id = ? AND TRIM(product_item_code) = ? AND uom = ?";
        Cursor cursor = db.rawQuery(query, new String[]{transactionId, itemCode, unitOfMeasure });
        if (cursor.moveToFirst()) {
            if(cursor.isNull(0)){
                fetchedPriceAndOrder[0] = new BigDecimal(fallbackPrice);
            }else{
                fetchedPriceAndOrder[0] = new BigDecimal(cursor.getDouble(0));
            }
            fetchedPriceAndOrder[1] = new BigDecimal(cursor.getDouble(1));
        }else{
            fetchedPriceAndOrder[0] = new BigDecimal(fallbackPrice);
        }
        cursor.close();
        return fetchedPriceAndOrder;
    }

    /**
     * The UNION merges codes from sold items, trade inventory and linked returns and removes
     * duplicates, so each code appears once. The array is sized from the count and filled by row
     * position.
     */
    private static String[] getProductCodesPerTransaction(SQLiteDatabase db, String transactionId) {
        String query = "SELECT DISTINCT van_account_transaction_items.product_item_code FROM van_account_transaction_items WHERE van_account_transaction_items.transaction_id = ? " +
                "UNION SELECT van_account_trade_inventory_products.product_item_code FROM van_account_trade_inventory_products WHERE van_account_trade_inventory_products.transaction_id = ?" +
                " UNION SELECT product_item_code FROM return_from_trade_transactions JOIN return_from_trade_trade_products " +
                "ON return_from_trade_transactions.device_auto_generated_id = return_from_trade_trade_products.return_from_trade_auto_generated_id " +
                "WHERE return_from_trade_transactions.van_account_transaction_id = ?";
        Cursor cursor = db.rawQuery(query, new String[]{transactionId,transactionId,transactionId});
        String[] productCodes = new String[cursor.getCount()];
        while (cursor.moveToNext()) {
            productCodes[cursor.getPosition()] = cursor.getString(0);
        }
        cursor.close();
        return productCodes;
    }

    /**
     * Reads the print-sequence setting. When several rows exist, the last one read wins; with
     * none, the default "product code" is kept. The stored value is then unwrapped:
     * ["product_name"] becomes product name, because the bracket-and-quote sequences are dropped
     * and underscores become spaces.
     */
    public String getPrintSequenceSetting(){
        String setting = " SELECT * FROM function_custom_columns_table " +
                            "WHERE function_custom_columns_table.function_name =? ";
        Cursor cursor = mDatabase.rawQuery(setting, new String[]{PRINT_SEQUENCE_SETTING});
        String item_name = "product code";
        if (cursor.moveToFirst()) {
            do {
                String column = cursor.getString(cursor.getColumnIndex("columns"));
                item_name =  column;
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Only the exact sequences [" and "] are removed; a value with several entries keeps its
        // inner quotes and commas.
        String printId = item_name.replace("[\"","").replace("_", " ").replace("\"]","");
        return printId;
    }

    /**
     * Finds the branch's location code, then joins the four address lines of that location with
     * spaces. When several rows match, the last one read is used. A NULL line becomes the text
     * "null" through string concatenation. With no branch or location row, an empty string is
     * returned.
     */
    public String getAddress(String branch_code){
        String location_code = " SELECT location_code " +
                "FROM branches " +
                "WHERE code =? ";
        Cursor cursor = mDatabase.rawQuery(location_code , new String[]{branch_code});
        String loc_code = "";
        while (cursor.moveToNext()) {
            loc_code = cursor.getString(cursor.getColumnIndex("location_code"));
        }
        cursor.close();

        String address = "SELECT * " +
                "FROM locations " +
                "WHERE location_code =?";
        Cursor cursor1 = mDatabase.rawQuery(address , new String[]{loc_code});
        String loc_address = "";
        while (cursor1.moveToNext()) {
            String address1 = cursor1.getString(cursor1.getColumnIndex("address_1"));
            String address2 = cursor1.getString(cursor1.getColumnIndex("address_2"));
            String address3 = cursor1.getString(cursor1.getColumnIndex("address_3"));
            String address4 = cursor1.getString(cursor1.getColumnIndex("address_4"));
            loc_address = address1 +" "+ address2 +" "+ address3 +" "+ address4;
        }
        cursor1.close();

        return loc_address;
    }

    /**
     * Adds the 6-, 3- and 1-month sales averages of one item and unit for a branch and account to
     * the unit's fields, each scaled by uom.conversionFactor. The fields are increased with +=, so
     * calling twice doubles them; callers need to start from zero. For example, a 6-month sum of
     * 60 gives 10, and with factor 12 adds 120.
     */
    public void getVaof631MonthlyAve(VaofProductUnitOfMeasure uom, String item_code, String branch_code, String account_code, boolean beginningOfMonth) {

        String query = " SELECT " + _6MonthQuery(beginningOfMonth) +
                ", " + _3MonthQuery(beginningOfMonth)+
                ", " + _1MonthQuery(beginningOfMonth)+
                " FROM product_uoms " +
                "WHERE item_code = ?  " +
                "AND unit_of_measure = ?  " +
                "GROUP BY unit_of_measure  " +
                "ORDER BY tag DESC";

        // The parameters bind in the order the ? marks appear: branch, account and item for each
        // of the three subqueries, then item and unit for the outer product_uoms filter.
        String[] param = {
                branch_code, account_code, item_code,       //_6month_ave
                branch_code, account_code, item_code,       //_3month_ave
                branch_code, account_code, item_code,       //_1month_ave
                item_code, uom.unitOfMeasure
        };

        Cursor cursor = mDatabase.rawQuery(query, param);

        // The outer filter fixes a single unit and groups by it, so at most one row comes back.
        // Months with no sales give a NULL sum, which reads as 0.
        if (cursor.moveToFirst())
            do {
                uom._6MonthSalesAve += uom.conversionFactor.multiply(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("six_month_sales_ave")))).doubleValue();
                uom._3MonthSalesAve += uom.conversionFactor.multiply(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("three_month_sales_ave")))).doubleValue();
                uom._1MonthSalesAve += uom.conversionFactor.multiply(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("one_month_sales_ave")))).doubleValue();
            } while (cursor.moveToNext());

        cursor.close();
    }

    /**
     * Returns a scalar subquery aliased six_month_sales_ave. It sums item quantities for the
     * branch, account and item over the period given by Past631Util, for rows whose uom matches
     * the outer product_uoms row, and divides the sum by 6.
     */
    private String _6MonthQuery(boolean beginningOfMonth) {

        final String fromPart = "van_account_transaction_items LEFT JOIN van_account_transactions ON "
                +PFX_ITEMS+"transaction_id = "+PFX_TRANSACTION+"transaction_id";

        final String wherePart = PFX_TRANSACTION+"branch_code =?  " +
                "AND "+PFX_TRANSACTION+"account_code =?  " +
                "AND "+new Past631Util().getSalesPastMonth(PFX_TRANSACTION+"transaction_date", 6, beginningOfMonth)+
                " AND "+PFX_ITEMS+"product_item_code =?  " +
                "AND "+PFX_ITEMS+"uom = "+PFX_UOM+"unit_of_measure";

        // If the quantities are stored as integers, SQLite divides integers and truncates: a sum
        // of 10 gives 1, not 1.67.
        final String query = "(SELECT SUM("+PFX_ITEMS+"quantity) /6 FROM "+fromPart
                + " WHERE " + wherePart + ") AS six_month_sales_ave ";
        return query;
    }

    /**
     * Same as the six-month subquery but with a three-month period and a divisor of 3, under the
     * same integer-division rule.
     */
    private String _3MonthQuery(boolean beginningOfMonth) {
        final String fromPart = "van_account_transaction_items LEFT JOIN van_account_transactions ON "
                +PFX_ITEMS+"transaction_id = "+PFX_TRANSACTION+"transaction_id";

        final String wherePart = PFX_TRANSACTION+"branch_code =?  " +
                "AND "+PFX_TRANSACTION+"account_code =?  " +
                "AND "+new Past631Util().getSalesPastMonth(PFX_TRANSACTION+"transaction_date", 3, beginningOfMonth)+
                " AND "+PFX_ITEMS+"product_item_code =?  " +
                "AND "+PFX_ITEMS+"uom = "+PFX_UOM+"unit_of_measure";

        final String query = "(SELECT SUM("+PFX_ITEMS+"quantity) /3 FROM "+fromPart
                + " WHERE " + wherePart + ") AS three_month_sales_ave ";
        return query;
    }

    /**
     * One-month variant: the previous month's period from Past631Util, summed without division.
     */
    private String _1MonthQuery(boolean beginningOfMonth) {
        final String fromPart = "van_account_transaction_items LEFT JOIN van_account_transactions ON "
                +PFX_ITEMS+"transaction_id = "+PFX_TRANSACTION+"transaction_id";

        final String wherePart = PFX_TRANSACTION+"branch_code =?  " +
                "AND "+PFX_TRANSACTION+"account_code =?  " +
                "AND "+new Past631Util().getSalesPreviousMonth(PFX_TRANSACTION+"transaction_date", beginningOfMonth)+
                " AND "+PFX_ITEMS+"product_item_code =?  " +
                "AND "+PFX_ITEMS+"uom = "+PFX_UOM+"unit_of_measure";

        final String query = "(SELECT SUM("+PFX_ITEMS+"quantity) FROM "+fromPart
                +" WHERE " + wherePart + ") AS one_month_sales_ave ";
        return query;
    }

    /**
     * Computes inventory-based offtake for one item and then runs the invoiced-sales,
     * booking-order and branch-target computations, which all write more fields on product.
     * Offtake is (beginning inventory + transfers in - transfers out - ending inventory) divided
     * by inclusive days. For example, 100 + 50 - 10 - 40 over dates 10 days apart gives 100 / 11,
     * about 9.09.
     */
    public void getVanBasedOnInvAndDeliveries(String item_code, VaofProduct product, String branch_code, String account_code, boolean forBiggestUom){

        // The earliest and latest count dates, with their smallest-unit totals, come from
        // getTransactionDate in ascending and descending order. Each call runs the query again.
        String beginDate = getTransactionDate(branch_code, account_code, item_code, " ASC ").first;
        double beginTradeInventory = getTransactionDate(branch_code, account_code, item_code, " ASC ").second;

        String endDate = getTransactionDate(branch_code, account_code, item_code, " DESC ").first;
        double endTradeInventory = getTransactionDate(branch_code, account_code, item_code, " DESC ").second;

        if(!beginDate.isEmpty() && !endDate.isEmpty()) {
            if (!beginDate.equals(endDate)) {
                // Offtake is computed only when both counts are nonzero; otherwise the product
                // fields are left unchanged.
                if (beginTradeInventory != 0 && endTradeInventory != 0) {
                        double transfer_in = getTransferIn(item_code, beginDate, endDate, branch_code, account_code);
                        double transfer_out = getTransferOut(item_code, beginDate, endDate, branch_code, account_code);
                        double days_between = getTimeElapsed(beginDate, endDate);
                        // A positive gap gets one more day so both end days count. If a date
                        // cannot be parsed, the gap is 0, and the double division yields Infinity
                        // or NaN.
                        double final_days_between = (days_between > 0 ? days_between + 1 : days_between);
                        product.productOfftake = (beginTradeInventory + transfer_in - transfer_out - endTradeInventory) / final_days_between;
                        product.beginningInventoryDate = beginDate;
                        product.endingInventoryDate = endDate;

                        product.beginningInventory = beginTradeInventory;
                        product.endingInventory = endTradeInventory;
                        product.transferIn = transfer_in;
                        product.transferOut = transfer_out;
                        product.daysElapse = final_days_between;

                        double bigBeginTradeInv = 0;
                        double bigEndTradeInv = 0;
                        double bigTransferIn = 0;
                        double bigTransferOut = 0;

                        // Each pass overwrites the four values, so they end up divided by the
                        // conversion factor of the last unit in product.uoms. With an empty list,
                        // or when forBiggestUom is false, they stay 0, and a factor of 0 yields
                        // Infinity.
                        if (forBiggestUom) {
                            for (VaofProductUnitOfMeasure uom : product.uoms) {
                                bigBeginTradeInv = beginTradeInventory / uom.conversionFactor.doubleValue();
                                bigEndTradeInv = endTradeInventory / uom.conversionFactor.doubleValue();
                                bigTransferIn = transfer_in / uom.conversionFactor.doubleValue();
                                bigTransferOut = transfer_out / uom.conversionFactor.doubleValue();
                            }
                        }

                        product.biggestProductOfftake = (bigBeginTradeInv + bigTransferIn - bigTransferOut - bigEndTradeInv) / final_days_between;
                        product.bigBeginningInventory = bigBeginTradeInv;
                        product.bigEndingInventory = bigEndTradeInv;
                        product.bigTransferIn = bigTransferIn;
                        product.bigTransferOut = bigTransferOut;
                }
            } else if (beginDate.equals(endDate)) {

                product.beginningInventoryDate = beginDate;
                product.beginningInventory = beginTradeInventory;
                product.bigBeginningInventory = 0;
            }
        }

        // These three run whether or not the inventory offtake above was computed.
        getVanBasedOnInvoicedSales(branch_code, account_code, product, forBiggestUom);

        computeBasedOnBookingSalesOrder(branch_code, account_code, item_code, product, forBiggestUom);

        computeTargetPerBranch(product, branch_code, account_code);
    }

    /**
     * Sums this month's van sales of the item for the account and branch, as value (quantity times
     * price with tax) and as quantities converted to the smallest and biggest units. It then
     * spreads the remaining branch target over the selling days.
     */
    private void computeTargetPerBranch(VaofProduct product, String branch_code, String account_code){

        final String query = "SELECT product_item_code,quantity,price_with_tax,uom FROM van_account_transaction_items " +
                "WHERE auto_invoice_number IN("+getVanAutoGeneratedInvoiced()+") AND product_item_code =?";
        // Arguments follow the ? order: account and branch inside the pasted subquery, then the
        // item code.
        Cursor cursor = mDatabase.rawQuery(query, new String[]{account_code, branch_code, product.itemCode});

        double actualSalesDaily = 0;
        double actualSalesDailySmallest = 0;
        double actualSalesDailyBig = 0;
        while (cursor.moveToNext()) {
            String product_item_code = cursor.getString(cursor.getColumnIndex("product_item_code"));
            // The quantity is read as an int, so a fractional quantity such as 2.5 counts as 2 in
            // every sum.
            int quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
            double price_with_tax = cursor.getDouble(cursor.getColumnIndex("price_with_tax"));
            String uom = cursor.getString(cursor.getColumnIndex("uom"));
            String big_uom = UomUtils.getBiggestUom(product_item_code, mDatabase);

            actualSalesDailySmallest += UomUtils.getSmallestConversionValue(product_item_code, quantity, uom, mDatabase);
            actualSalesDailyBig += UomUtils.getBiggestConversion(product_item_code, quantity, uom, big_uom, mDatabase);

            actualSalesDaily += (quantity * price_with_tax);
        }
        cursor.close();

        product.actualSalesValue = actualSalesDaily;
        product.actualSalesSmallest = actualSalesDailySmallest;
        product.actualSalesBiggest = actualSalesDailyBig;

        // With zero selling days the target fields are left unchanged, which also avoids a
        // division by zero.
        if(product.sellingDays != 0) {
            //compute target per branch
            product.targetPerBranchValue = ((product.branchTarget.subtract(BigDecimal.valueOf(actualSalesDaily))).divide(BigDecimal.valueOf(product.sellingDays), 3)) ;
            // This overload takes a legacy rounding-mode int, where 3 is ROUND_FLOOR, and keeps
            // the scale of the dividend. All three targets subtract from the same branchTarget.
            // For example, target 1000, actual 400 and 20 days give 30.
            product.targetPerBranchSmallest =  ((product.branchTarget.subtract(BigDecimal.valueOf(actualSalesDailySmallest))).divide(BigDecimal.valueOf(product.sellingDays), 3)) ;
            product.targetPerBranchBiggest =  ((product.branchTarget.subtract(BigDecimal.valueOf(actualSalesDailyBig))).divide(BigDecimal.valueOf(product.sellingDays), 3));
        }
    }

    // Subquery parameters: account code, then branch code
    private String getVanAutoGeneratedInvoiced(){
        // SQLite's date('now') is in UTC, so "current month" follows UTC rather than device local
        // time.
        String currentMonthSales = "SELECT auto_generated_invoice FROM van_account_transactions " +
                "WHERE account_code =? AND branch_code =? AND strftime('%Y-%m', transaction_date) = strftime('%Y-%m', date('now'))";
        return currentMonthSales;
    }

    /**
     * Fills the invoiced-sales fields on product. It sets the ending inventory from the latest
     * count, the first and last visit dates within three months, and the first and last sale dates
     * of the item from van sales or actual invoices. Inclusive day counts and transfers in are
     * computed only when a window has two different dates.
     */
    private void getVanBasedOnInvoicedSales(String branch_code, String account_code, VaofProduct product, boolean forBiggestUom){

        String allVisitsBeginDate = getVisitLogsDate(branch_code, account_code, " ASC ");
        String allVisitsEndDate = getVisitLogsDate(branch_code, account_code, " DESC ");

        String visitsWithSalesBeginDate = getBasedOnSaleTransactDate(product.itemCode, branch_code, account_code, " ASC ");
        String visitsWithSalesEndDate = getBasedOnSaleTransactDate(product.itemCode, branch_code, account_code, " DESC ");

        String endDate = getTransactionDate(branch_code, account_code, product.itemCode, " DESC ").first;
        double endTradeInventory = getTransactionDate(branch_code, account_code, product.itemCode, " DESC ").second;

        if(!endDate.isEmpty()) {
            product.onSalesEndingInventoryDate = endDate;
            product.onSalesEndingInventory = endTradeInventory;
            if (forBiggestUom){
                    double bigEndTradeInv = 0;
                    // Only the last unit's conversion factor remains after the loop; with no units
                    // the result stays 0.
                    for (VaofProductUnitOfMeasure uom : product.uoms) {
                        bigEndTradeInv = endTradeInventory / uom.conversionFactor.doubleValue();
                    }
                    product.onSalesBigEndingInventory = bigEndTradeInv;

            }
        }

        if(!allVisitsBeginDate.isEmpty() && !allVisitsEndDate.isEmpty()) {
            if (!allVisitsBeginDate.equals(allVisitsEndDate)) {
                double days_between = getTimeElapsed(allVisitsBeginDate, allVisitsEndDate);
                // Inclusive count: two dates one day apart give 2.
                double final_days_between = (days_between > 0 ? days_between + 1 : days_between);

                product.allVisitBegDate = allVisitsBeginDate;
                product.allVisitEndDate = allVisitsEndDate;
                product.allVisitCount = final_days_between;

            } else if (allVisitsBeginDate.equals(allVisitsEndDate)) {
                product.allVisitBegDate = allVisitsBeginDate;
            }
        }
        if(!visitsWithSalesBeginDate.isEmpty() && !visitsWithSalesEndDate.isEmpty()) {
            if (!visitsWithSalesBeginDate.equals(visitsWithSalesEndDate)) {
                double days_between = getTimeElapsed(visitsWithSalesBeginDate, visitsWithSalesEndDate);
                double final_days_between = (days_between > 0 ? days_between + 1 : days_between);
                double transfer_in = getTransferIn(product.itemCode, visitsWithSalesBeginDate, visitsWithSalesEndDate, branch_code, account_code);

                product.visitSaleBegDate = visitsWithSalesBeginDate;
                product.visitSaleEndDate = visitsWithSalesEndDate;
                product.basedOnSaleTransferIn = transfer_in;
                product.visitWithSalesCount = final_days_between;

                if (forBiggestUom) {
                    // If product.uoms is empty the factor stays 0, and dividing by it gives
                    // Infinity, or NaN when transfer_in is 0.
                    double conversion_factor = 0;
                    for (VaofProductUnitOfMeasure uom : product.uoms) {
                        conversion_factor = uom.conversionFactor.doubleValue();
                    }
                    product.basedOnSaleBiggestTransferIn = transfer_in / conversion_factor;
                }

            } else if (visitsWithSalesBeginDate.equals(visitsWithSalesEndDate)) {
                product.visitSaleBegDate = visitsWithSalesBeginDate;
            }
        }

    }

    /**
     * Fills the booking-order fields on product for two windows: all visits in the last three
     * months, and visit days that have an actual invoice for the item. For each window with two
     * different dates it records the smallest-unit order total, the dates, the inclusive day count
     * and the latest booked trade inventory, which is -2 when none is found.
     */
    private void computeBasedOnBookingSalesOrder(String branch_code, String account_code, String product_code, VaofProduct product, boolean forBiggestUom){

        String allVisitsBeginDate = allVisitDate(branch_code, account_code, " ASC ");
        String allVisitsEndDate = allVisitDate(branch_code, account_code, " DESC ");

        String visitsWithSalesBeginDate = visitWithSalesDate(branch_code, account_code, product_code, " ASC ");
        String visitsWithSalesEndDate = visitWithSalesDate(branch_code, account_code, product_code, " DESC ");

        // conversion factor of the last uom, shared by both blocks below
        double conversion_factor = 0;

        if (!allVisitsBeginDate.isEmpty() && !allVisitsEndDate.isEmpty()) {
            // The inventory is fetched for the whole period and does not depend on the window; the
            // second block repeats the same call.
            double end_date_inventory = getInventory(branch_code, account_code, product.itemCode, " DESC ").first;

            if (!allVisitsBeginDate.equals(allVisitsEndDate)) {
                // Whole days truncated by getTimeElapsed; a positive gap becomes an inclusive
                // count, as in the other methods.
                int days_between = getTimeElapsed(allVisitsBeginDate, allVisitsEndDate);
                int final_days_between = (days_between > 0 ? days_between + 1 : days_between);
                double order_total = getOrderBasedOnBookingSalesOrder(allVisitsBeginDate, allVisitsEndDate, branch_code, account_code, product_code);

                product.salesOrderAllVisit = order_total;
                product.beginningDateSalesOrderAllVisit = allVisitsBeginDate;
                product.endingDateSalesOrderAllVisit = allVisitsEndDate;
                product.allVisitTimeElapsedSalesOrder = final_days_between;
                product.endingInventorySalesOrderAllVisit = end_date_inventory;

                if (forBiggestUom) {
                    for (VaofProductUnitOfMeasure uom : product.uoms) {
                        conversion_factor = uom.conversionFactor.doubleValue();
                    }
                    product.bigSalesOrderAllVisit = order_total / conversion_factor;
                    product.bigEndingInventorySalesOrderAllVisit = end_date_inventory / conversion_factor;
                }

            } else if (allVisitsBeginDate.equals(allVisitsEndDate)) {
                product.beginningDateSalesOrderAllVisit = allVisitsBeginDate;
            }
        }

        if (!visitsWithSalesBeginDate.isEmpty() && !visitsWithSalesEndDate.isEmpty()) {
            double end_date_inventory = getInventory(branch_code, account_code, product.itemCode, " DESC ").first;

            if (!visitsWithSalesBeginDate.equals(visitsWithSalesEndDate)) {
                int days_between = getTimeElapsed(visitsWithSalesBeginDate, visitsWithSalesEndDate);
                int final_days_between = (days_between > 0 ? days_between + 1 : days_between);
                double order_total = getOrderBasedOnBookingSalesOrder(visitsWithSalesBeginDate, visitsWithSalesEndDate, branch_code, account_code, product_code);

                product.salesOrderVisitWithSales = order_total;
                product.beginningDateSalesOrderVisitWithSales = visitsWithSalesBeginDate;
                product.endingDateSalesOrderVisitWithSales = visitsWithSalesEndDate;
                product.visitWithSalesTimeElapsedSalesOrder = final_days_between;
                product.endingInventorySalesOrderVisitWithSales = end_date_inventory;


                if (forBiggestUom) {
                    for (VaofProductUnitOfMeasure uom : product.uoms) {
                        conversion_factor = uom.conversionFactor.doubleValue();
                    }
                    product.bigSalesOrderVisitWithSales = order_total / conversion_factor;
                    product.bigEndingInventorySalesOrderVisitWithSales = end_date_inventory / conversion_factor;
                }

            } else if (visitsWithSalesBeginDate.equals(visitsWithSalesEndDate)) {
                product.beginningDateSalesOrderVisitWithSales = visitsWithSalesBeginDate;
            }
        }

    }

    /**
     * Totals booked order quantities of one item between two dates (both inclusive, compared as
     * yyyy-MM-dd) for a branch and account. Orders are grouped by unit and timestamp, and each
     * group's count is converted to the smallest unit through UomUtils. A group whose conversion
     * throws JSONException is printed and left out. Zero is returned when there are no orders.
     */
    private Double getOrderBasedOnBookingSalesOrder(String begin, String end, String branch_code, String account_code, String product_code){
        final String query = "SELECT strftime('%Y-%m-%d', booking_account_order_informations.timestamp)transaction_date, " +
                "booking_account_order_items.item_code, " +
                "booking_account_order_items.unit, " +
                "SUM(booking_account_order_items.no_of_order)no_of_order " +
                "FROM booking_account_order_informations " +
                "JOIN booking_account_order_items ON booking_account_order_informations.system_id = booking_account_order_items.system_id " +
                "WHERE strftime('%Y-%m-%d', booking_account_order_informations.timestamp) >= ? " +
                "AND strftime('%Y-%m-%d', booking_account_order_informations.timestamp) <= ? " +
                "AND item_code = ? " +
                "AND booking_account_order_informations.branch_code = ? " +
                "AND booking_account_order_informations.client_account_code = ? " +
                "GROUP BY unit, timestamp " +
                "ORDER BY timestamp ASC ";

        double basedOnBookingValue = 0;
        // Arguments follow the ? order: begin, end, item, branch, account.
        Cursor cursor = mDatabase.rawQuery(query, new String[]{begin, end, product_code, branch_code, account_code});
        while (cursor.moveToNext()) {
            try {
                basedOnBookingValue += Double.valueOf(String.valueOf(UomUtils.getSmallestConversion(cursor.getString(cursor.getColumnIndex("item_code")), cursor.getDouble(cursor.getColumnIndex("no_of_order")), cursor.getString(cursor.getColumnIndex("unit")), mDatabase).get("quantity")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return basedOnBookingValue;
    }

    /**
     * Returns the first (" ASC ") or last (" DESC ") visit-log date for the branch and account
     * within the last three months, or an empty string when there is none. The order text is
     * pasted directly into the SQL.
     */
    private String allVisitDate(String branch_code, String account_code, String order){
        final String query = "SELECT date_logged_in FROM visit_location_logs " +
                "WHERE date_logged_in >= DATE('NOW', '-3 months') AND branch_code = ? AND client_account_code = ? " +
                "ORDER BY date_logged_in "+ order +" LIMIT 1";
        Cursor cursor = mDatabase.rawQuery(query, new String[]{branch_code, account_code});
        String date_logged_in = "";
        if (cursor.moveToFirst()) {
            date_logged_in = cursor.getString(cursor.getColumnIndex("date_logged_in"));
        }
        cursor.close();
        return date_logged_in;
    }

    /**
     * Returns the earliest or latest invoice date, within three months, for an invoice of the
     * branch and account that contains the item and falls on a day with a visit log. The join
     * matches the log date to the invoice date exactly, so both must be stored in the same format.
     */
    private String visitWithSalesDate(String branch_code, String account_code, String item_code, String order){
        final String query = "SELECT invoice_date FROM actual_invoices " +
                "JOIN visit_location_logs ON visit_location_logs.branch_code = actual_invoices.branch_code AND visit_location_logs.client_account_code = actual_invoices.client_account_code AND visit_location_logs.date_logged_in = actual_invoices.invoice_date " +
                "WHERE invoice_date >= DATE('NOW', '-3 months') AND actual_invoices.branch_code = ?  AND actual_invoices.client_account_code = ?  AND actual_invoices.invoice_number IN (SELECT invoice_number FROM actual_invoice_items WHERE product_code = ? )" +
                "ORDER BY invoice_date " + order + " LIMIT 1";
        Cursor cursor = mDatabase.rawQuery(query, new String[]{branch_code, account_code, item_code});
        String invoice_date = "";
        if (cursor.moveToFirst()) {
            invoice_date = cursor.getString(cursor.getColumnIndex("invoice_date"));
        }
        cursor.close();
        return invoice_date;
    }

    /**
     * Returns the booked trade inventory of an item, converted to the smallest unit and summed
     * over the lines of the first order in the given order, together with that order's date. Lines
     * with negative trade inventory are skipped. With no lines the result is (-2.0, "").
     */
    private Pair<Double, String> getInventory(String branch_code, String account_code, String product_code, String order){
        Pair<Double, String> trade_inventory = new Pair<>(-2.00, "");
        // The timestamp subqueries filter by branch and account, so lines of other branches get a
        // NULL date. The date comparison then drops them as well as lines older than three months.
        final String query = "SELECT item_code, " +
                "trade_inventory, " +
                "unit, " +
                "DATE((SELECT timestamp FROM booking_account_order_informations WHERE booking_account_order_informations.system_id = booking_account_order_items.system_id AND branch_code = ? AND client_account_code = ?)) as inserted_date, " +
                "(SELECT timestamp FROM booking_account_order_informations WHERE booking_account_order_informations.system_id = booking_account_order_items.system_id AND branch_code = ? AND client_account_code = ?) as inserted_datetime " +
                "FROM booking_account_order_items " +
                "WHERE trade_inventory >= 0 " +
                "AND item_code = ? " +
                "AND date(inserted_date) > DATE('now', '-3 months') " +
                "ORDER BY inserted_datetime "+order;
        Cursor cursor = mDatabase.rawQuery(query, new String[]{branch_code, account_code, branch_code, account_code, product_code});
        double basedOnBookingValue = 0;
        // timestamp of the first row; later rows update the result only when they share it
        String last_inserted_datetime = "";
        // Rows arrive sorted by timestamp, so the rows sharing the first timestamp come first. For
        // example, lines converting to 24 and 5 give (29, date). A later order's 10 is added to
        // the running sum but never stored in the result.
        while (cursor.moveToNext()) {
            try {
                basedOnBookingValue += Double.valueOf(String.valueOf(UomUtils.getSmallestConversion(cursor.getString(cursor.getColumnIndex("item_code")), cursor.getDouble(cursor.getColumnIndex("trade_inventory")), cursor.getString(cursor.getColumnIndex("unit")), mDatabase).get("quantity")));
                String current_inserted_datetime = cursor.getString(cursor.getColumnIndex("inserted_datetime"));
                String inserted_date = cursor.getString(cursor.getColumnIndex("inserted_date"));
                if(!last_inserted_datetime.equals("")) {
                    if(last_inserted_datetime.equals(current_inserted_datetime)) {
                        trade_inventory = new Pair<>(basedOnBookingValue, inserted_date);
                    }
                }else{
                    trade_inventory = new Pair<>(basedOnBookingValue, inserted_date);
                    last_inserted_datetime = current_inserted_datetime;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return trade_inventory;
    }

    /**
     * Total inflow of an item between two inclusive dates, in the smallest unit. It adds van sales
     * of the branch and account, grouped by unit and day, to actual invoice quantities grouped by
     * unit. Groups whose conversion throws JSONException are skipped.
     */
    private double getTransferIn(String product_code, String begin, String end, String branch_code, String account_code){
        double transfer_in_van = 0;
        double transfer_in_invoice = 0;
        final String query_van = "SELECT strftime('%Y-%m-%d', transaction_date)transaction_date,product_item_code,uom, SUM(quantity)quantity FROM van_account_transactions " +
                "JOIN van_account_transaction_items ON auto_generated_invoice = auto_invoice_number " +
                "WHERE strftime('%Y-%m-%d', "+PFX_TRANSACTION+"transaction_date) >= ? " +
                "AND strftime('%Y-%m-%d', "+PFX_TRANSACTION+"transaction_date) <= ? " +
                "AND product_item_code =? " +
                "AND branch_code =? " +
                "AND account_code =? " +
                "GROUP BY uom, transaction_date " +
                "ORDER BY transaction_date ASC ";

        Cursor cursor = mDatabase.rawQuery(query_van, new String[]{begin, end, product_code, branch_code, account_code});
        while (cursor.moveToNext()) {
            try {
                transfer_in_van += Double.valueOf(String.valueOf(UomUtils.getSmallestConversion(cursor.getString(cursor.getColumnIndex("product_item_code")), cursor.getDouble(cursor.getColumnIndex("quantity")), cursor.getString(cursor.getColumnIndex("uom")), mDatabase).get("quantity")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();

        // Invoice dates are compared as stored, without strftime, unlike the van query above.
        final String query_invoice = "SELECT product_code,unit_of_measure,SUM(quantity)quantity" +
                " FROM actual_invoices" +
                " JOIN actual_invoice_items ON actual_invoices.system_invoice_number = actual_invoice_items.system_invoice_number" +
                " WHERE invoice_date >=? AND invoice_date <=?" +
                " AND product_code =? AND branch_code =? AND client_account_code =?" +
                " GROUP BY unit_of_measure";

        Cursor cursor2 = mDatabase.rawQuery(query_invoice, new String[]{begin, end, product_code, branch_code, account_code});
        while (cursor2.moveToNext()) {
            try {
                transfer_in_invoice += Double.valueOf(String.valueOf(UomUtils.getSmallestConversion(cursor2.getString(cursor2.getColumnIndex("product_code")), cursor2.getDouble(cursor2.getColumnIndex("quantity")), cursor2.getString(cursor2.getColumnIndex("unit_of_measure")), mDatabase).get("quantity")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor2.close();

        return (transfer_in_van + transfer_in_invoice);
    }

    /**
     * Outflow of an item between two inclusive dates: return-from-trade quantities of the branch
     * and account, grouped by unit and converted to the smallest unit.
     */
    private double getTransferOut(String product_code, String begin, String end, String branch_code, String account_code){
        double transfer_out = 0;
        final String query = "SELECT product_item_code,SUM(trade_quantity)trade_quantity, uom FROM return_from_trade_transactions " +
                "JOIN return_from_trade_trade_products ON device_auto_generated_id = return_from_trade_auto_generated_id " +
                "WHERE strftime('%Y-%m-%d', return_from_trade_transactions.transaction_date) >= ? " +
                "AND strftime('%Y-%m-%d', return_from_trade_transactions.transaction_date) <= ? " +
                "AND product_item_code =? " +
                "AND branch_code =? " +
                "AND account_code =? " +
                "GROUP BY uom";

        Cursor cursor = mDatabase.rawQuery(query, new String[]{begin, end, product_code, branch_code, account_code});
        while (cursor.moveToNext()) {
            try {
                transfer_out += Double.valueOf(String.valueOf(UomUtils.getSmallestConversion(cursor.getString(cursor.getColumnIndex("product_item_code")), cursor.getDouble(cursor.getColumnIndex("trade_quantity")), cursor.getString(cursor.getColumnIndex("uom")), mDatabase).get("quantity")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return transfer_out;
    }

    /**
     * Returns the date of the first trade inventory count in the last three months, earliest for "
     * ASC " or latest for " DESC ", with the item's smallest-unit total over the rows sharing that
     * date. With no rows the result is ("", 0.0). Product rows are matched to count headers by
     * transaction_date value, not by transaction id.
     */
    private Pair<String, Double> getTransactionDate(String branch_code, String account_code, String item_code, String order){
        Pair<String, Double> date_result = new Pair<>("", 0.00);

        double trade_inventory = 0;
        String query = " SELECT date(transaction_date)transaction_date,product_item_code,trade_inventory,product_uom FROM van_account_trade_inventory_products" +
                " WHERE transaction_date IN(" +
                " SELECT transaction_date FROM van_account_trade_inventories " +
                " WHERE strftime('%Y-%m-%d', transaction_date) >= strftime('%Y-%m-%d', 'now', '-3 month') " +
                "AND strftime('%Y-%m-%d', transaction_date) <= strftime('%Y-%m-%d', 'now') " +
                "AND branch_code =? " +
                " AND account_code =? " +
                ") " +
                " AND product_item_code =? " +
                " ORDER BY transaction_date "+order;

        Cursor cursor = mDatabase.rawQuery(query, new String[]{branch_code, account_code, item_code});
        // date of the first row; later rows update the result only when they share it
        String last_date = "";
        // As in getInventory, the running total keeps growing, but the result changes only while
        // rows share the first date. Two rows of the same day converting to 12 and 3 give 15.
        while (cursor.moveToNext()) {
            try {
                trade_inventory += Double.valueOf(String.valueOf(UomUtils.getSmallestConversion(cursor.getString(cursor.getColumnIndex("product_item_code")), cursor.getDouble(cursor.getColumnIndex("trade_inventory")), cursor.getString(cursor.getColumnIndex("product_uom")), mDatabase).get("quantity")));
                String current_date = cursor.getString(cursor.getColumnIndex("transaction_date"));

                if(!last_date.equals("")) {
                    if(last_date.equals(current_date)) {
                        date_result = new Pair<>(current_date, trade_inventory);
                    }
                }else{
                    date_result = new Pair<>(current_date, trade_inventory);
                    last_date = current_date;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();

        return date_result;
    }

    /**
     * Like allVisitDate, but it also excludes dates after today. The query returns at most one row
     * because of LIMIT 1.
     */
    private String getVisitLogsDate(String branch_code, String client_account_code, String order){
        String al_visit_date_search = " SELECT date_logged_in " +
                " FROM visit_location_logs" +
                " WHERE date_logged_in >= date('now', '-3 month')" +
                " AND date_logged_in <= date('now')" +
                " AND branch_code =? " +
                " AND client_account_code =? " +
                " ORDER BY date_logged_in "+order+" LIMIT 1 ";
        Cursor first_date = mDatabase.rawQuery(al_visit_date_search, new String[]{branch_code, client_account_code});
        String final_date = "";
        while (first_date.moveToNext()) {
            final_date = first_date.getString(first_date.getColumnIndex("date_logged_in"));
        }
        first_date.close();

        return final_date;
    }

    /**
     * Finds the earliest or latest date in the last three months on which the item was sold to the
     * branch and account, either by van transaction or by actual invoice. ORDER BY and LIMIT apply
     * to the whole UNION, so a single date comes back, or an empty string.
     */
    private String getBasedOnSaleTransactDate(String product_code, String branch_code, String account_code, String order){
            String query_date = " SELECT strftime('%Y-%m-%d', transaction_date)transaction_date FROM van_account_transactions" +
                    " JOIN van_account_transaction_items ON " + PFX_TRANSACTION + "transaction_id = " + PFX_ITEMS + "transaction_id" +
                    " WHERE strftime('%Y-%m-%d', transaction_date) >= date('now', '-3 month')" +
                    " AND strftime('%Y-%m-%d', transaction_date) <= date('now')" +
                    " AND branch_code =? " +
                    " AND account_code =? " +
                    " AND product_item_code =? " +
                    " UNION " +
                    " SELECT strftime('%Y-%m-%d', invoice_date) " +
                    " FROM actual_invoices " +
                    " JOIN actual_invoice_items ON actual_invoices.system_invoice_number = actual_invoice_items.system_invoice_number " +
                    " WHERE strftime('%Y-%m-%d', invoice_date) >= date('now', '-3 month') " +
                    " AND strftime('%Y-%m-%d', invoice_date) <= date('now')" +
                    " AND branch_code =? " +
                    " AND client_account_code =? " +
                    " AND product_code =? " +
                    " ORDER BY transaction_date " +order+
                    " LIMIT 1";
            // The branch, account and item are bound twice, once for each half of the UNION.
            Cursor cursor = mDatabase.rawQuery(query_date, new String[]{branch_code, account_code, product_code, branch_code, account_code, product_code});
            String final_date = "";

            while (cursor.moveToNext()) {
                final_date = cursor.getString(cursor.getColumnIndex("transaction_date"));
            }

            cursor.close();
            return final_date;
    }

    /**
     * Returns one full name per distinct username. Because full_name is not grouped, SQLite takes
     * it from one of the rows in each group.
     */
    public List<String> truckUserName() {
        List<String> truckDriver = new ArrayList<>();
        String query = "SELECT * FROM truck_user_assignments GROUP BY username";
        Cursor cursor = mDatabase.rawQuery(query , null);
        while (cursor.moveToNext()) {
            truckDriver.add(cursor.getString(cursor.getColumnIndex("full_name")));
        }

        cursor.close();
        return truckDriver;
    }

    /**
     * Returns each plate number once.
     */
    public List<String> truckPlateNumber() {
        List<String> platNo = new ArrayList<>();
        String query = "SELECT * FROM trucks GROUP BY plate_number";
        Cursor cursor = mDatabase.rawQuery(query , null);
        while (cursor.moveToNext()) {
            platNo.add(cursor.getString(cursor.getColumnIndex("plate_number")));
        }

        cursor.close();
        return platNo;
    }

    /**
     * Returns the whole days from firstDate to secondDate; the result is negative when secondDate
     * is earlier. Callers add one to positive results to get an inclusive count, so dates ten days
     * apart become 11.
     */
    private int getTimeElapsed(String firstDate, String secondDate){
        try{
            SimpleDateFormat simpleDateFormat ;
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date1 = simpleDateFormat.parse(firstDate);
            Date date2 = simpleDateFormat.parse(secondDate);

            // TimeUnit.convert truncates toward zero, so 36 hours gives 1 day. Both dates are
            // parsed as midnight UTC, so no daylight-saving shift applies. parse reads only the leading
            // yyyy-MM-dd, so a trailing time part is ignored. A parse failure is printed and
            // returns 0.
            long days =  TimeUnit.DAYS.convert(date2.getTime() - date1.getTime(), TimeUnit.MILLISECONDS);
            return (int)days;
        }catch(Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    // item codes only
    public String[] getProductCodesPerTransaction2(String transactionId) {
        // Same three-source UNION as the static getProductCodesPerTransaction, run on the
        // instance's handle, so each code appears once.
        String query = "SELECT DISTINCT van_account_transaction_items.product_item_code FROM van_account_transaction_items WHERE van_account_transaction_items.transaction_id = ? " +
                "UNION SELECT van_account_trade_inventory_products.product_item_code FROM van_account_trade_inventory_products WHERE van_account_trade_inventory_products.transaction_id = ?" +
                " UNION SELECT product_item_code FROM return_from_trade_transactions JOIN return_from_trade_trade_products " +
                "ON return_from_trade_transactions.device_auto_generated_id = return_from_trade_trade_products.return_from_trade_auto_generated_id " +
                "WHERE return_from_trade_transactions.van_account_transaction_id = ?";
        Cursor cursor = mDatabase.rawQuery(query, new String[]{transactionId,transactionId,transactionId});
        String[] productCodes = new String[cursor.getCount()];
        while (cursor.moveToNext()) {
            productCodes[cursor.getPosition()] = cursor.getString(0);
        }
        cursor.close();
        return productCodes;
    }

    /**
     * Maps header fields like the other mappers and reads baof_system_id by name. It adds three
     * totals per row (items with tax, returns with tax, deductions) instead of loading items and
     * discounts, so each row costs three extra queries.
     */
    private VanAccountTransaction[] makeTransactionDetailsFromQueryResult(Cursor cursor) {
        VanAccountTransaction[] transactionsArray = new VanAccountTransaction[cursor.getCount()];
        while (cursor.moveToNext()) {
            VanAccountTransaction transaction = new VanAccountTransaction();
            transaction.warehouseCode = cursor.getString(0);
            transaction.userId = cursor.getInt(1);
            transaction.poNumber = cursor.getString(2);
            transaction.siNumber = cursor.getString(3);
            transaction.customerName = cursor.getString(4);
            transaction.customerEmail = cursor.getString(5);
            transaction.accountCode = cursor.getString(6);
            transaction.accountName = cursor.getString(7);
            transaction.branchCode = cursor.getString(8);
            transaction.branchName = cursor.getString(9);
            transaction.companyId = cursor.getString(10);
            transaction.transactionDate = cursor.getString(11);
            transaction.transactionId = cursor.getString(12);
            transaction.discountValue = new BigDecimal(cursor.getDouble(13));
            transaction.collected = cursor.getInt(14) == 1;
            transaction.fullyPaid = cursor.getInt(15) == 1;
            transaction.autoGeneratedInvoice = cursor.getString(16);
            transaction.visitId = cursor.getString(17);
            transaction.hasReturnFromTrade = cursor.getInt(18) == 1;
            transaction.summaryStatus = cursor.getString(19);
            transaction.isChecked = cursor.getInt(20) == 1;
            transaction.isUploaded = cursor.getInt(21) == 1;
            transaction.countSheetNumber = cursor.getString(22);
            transaction.baofSystemId = cursor.getString(cursor.getColumnIndex("baof_system_id"));
            transaction.grandTotal     = grandTotal(transaction.transactionId);
            transaction.returnsTotal = getTotalReturns(transaction.transactionId);
            transaction.deductionTotal = DbModelOfVanAccountTransactions.getTotalDeduction(mDatabase, transaction.transactionId);
            transactionsArray[cursor.getPosition()] = transaction;
        }
        cursor.close();
        return transactionsArray;
    }

    /**
     * Sum of quantity times price with tax over the transaction's items; zero when it has none.
     */
    private BigDecimal grandTotal(String transactionId) {
        String query = "SELECT SUM(quantity * price_with_tax) FROM van_account_transaction_items WHERE transaction_id = ? ";
        BigDecimal grandTotal = BigDecimal.ZERO;
        Cursor cursor = mDatabase.rawQuery(query, new String[]{transactionId});
        if (cursor.moveToFirst()) {
            grandTotal = new BigDecimal(cursor.getDouble(0));
        }
        cursor.close();
        return grandTotal;
    }

    /**
     * Sum of returned trade quantity times price with tax over returns linked to the transaction
     * id; zero when there are none.
     */
    private BigDecimal getTotalReturns(String transactionId) {
        String query = "SELECT SUM(trade_quantity * price_with_tax) FROM return_from_trade_trade_products JOIN return_from_trade_transactions ON return_from_trade_transactions.device_auto_generated_id = return_from_trade_trade_products.return_from_trade_auto_generated_id WHERE van_account_transaction_id = ? ";
        BigDecimal totalReturns = BigDecimal.ZERO;
        Cursor cursor = mDatabase.rawQuery(query, new String[]{transactionId});
        if (cursor.moveToFirst()) {
            totalReturns = new BigDecimal(cursor.getDouble(0));
        }
        cursor.close();
        return totalReturns;
    }

    /**
     * Loads one catalog product with its warehouse quantity, the stock fields from this
     * transaction's inventory, and the catalog units overlaid with the transaction's data. It
     * returns null when the item code is not in products. Only the first result row is used.
     */
    public VaofProduct fillProductDetails(VanAccountTransaction transaction, String itemCode) {
        String query = "SELECT products.*,warehouse_products.product_quantity FROM products"
                + " LEFT JOIN warehouse_products ON products.item_code = warehouse_products.product_item_code"
                + " WHERE products.item_code = ? ";
        Cursor cursor = mDatabase.rawQuery(query, new String[]{itemCode});
        HashMap<String, VaofProduct> products = new HashMap<>(cursor.getCount());
        if (cursor.moveToNext()) {
            VaofProduct product = new VaofProduct();
            product.onlineId = cursor.getInt(cursor.getColumnIndex("online_id"));
            product.name = cursor.getString(cursor.getColumnIndex("name"));
            product.companyCode = cursor.getString(cursor.getColumnIndex("company_code"));
            product.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
            product.brand = cursor.getString(cursor.getColumnIndex("brand"));
            product.product_family = cursor.getString(cursor.getColumnIndex("product_family"));
            product.category = cursor.getString(cursor.getColumnIndex("category"));
            product.principal = cursor.getString(cursor.getColumnIndex("principal"));
            product.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
            product.productDescription =  cursor.getString(cursor.getColumnIndex("description"));
            product.productGroupId = cursor.getInt(cursor.getColumnIndex("product_group_id"));
            product.companyId = cursor.getString(cursor.getColumnIndex("company_id"));
            product.inventoryBySmallestUom = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("product_quantity")));
            product.shortName = cursor.getString(cursor.getColumnIndex("short_name"));
            // The stock fields are filled before the units, from the transaction's own inventory
            // row.
            fillStockAvailabilityWeight(product,transaction.transactionId);
            product.returnable = cursor.getInt(cursor.getColumnIndex("returnable")) == 1;
            product.uoms = getUnitOfMeasuresWithTransactionDetailsLite(mDatabase, product, transaction.transactionId);
            DbModelOfProducts.checkForValidUomConversions(product);
            cursor.close();
            return product;
        }
        cursor.close();
        return null;
    }

    /**
     * Copies availability and weight from the first inventory row of the transaction and item,
     * turning NULLs into empty strings. With no row the product's fields are left untouched.
     */
    private void fillStockAvailabilityWeight(VaofProduct product, String transactionId) {
        String query = "SELECT * FROM van_account_trade_inventory_products WHERE transaction_id = ?  AND  product_item_code = ? ";
        Cursor cursor = mDatabase.rawQuery(query, new String[]{transactionId,product.itemCode});
        if (cursor.moveToFirst()) {
            product.stockAvailability  =  cursor.getString(cursor.getColumnIndex("stock_availability"));
            if (product.stockAvailability == null){
                product.stockAvailability = "";
            }
            product.stockWeight  =  cursor.getString(cursor.getColumnIndex("stock_weight"));
            if (product.stockWeight == null){
                product.stockWeight = "";
            }
        }
        cursor.close();
    }

    /**
     * Cancels a loaded transaction. It marks the header cancelled, returns ordered stock to the
     * warehouse, sets the linked assign-to-van order status to 0 and deletes the applied deals. It
     * can also delete the transaction's trade inventory. transactionItems must already hold units
     * with numberOfOrder and conversionFactor. Passing null for either Boolean throws
     * NullPointerException on unboxing.
     */
    public void cancelTransaction(Boolean isOrderCanceled, Boolean isTradeInventoryCleared, VanAccountTransaction transaction) {
        if (isOrderCanceled) {
            ContentValues cancelledVaof = new ContentValues();
            ContentValues status = new ContentValues();

            cancelledVaof.put("cancelled", 1);
            mDatabase.update("van_account_transactions", cancelledVaof, "transaction_id=?",
                    new String[]{transaction.transactionId});

            // For each product, only units with a positive order count are added up, each
            // multiplied by its conversion factor. For example, 2 units of factor 12 and 3 of
            // factor 1 return 27. A unit whose factor is 0, such as a catalog unit without a
            // conversion row, returns nothing.
            for (VaofProduct product : transaction.transactionItems.values()) {
                BigDecimal returned = BigDecimal.ZERO;
                for (VaofProductUnitOfMeasure uom : product.uoms) {
                    if (uom.numberOfOrder.doubleValue() > 0) {
                        returned = returned.add(uom.numberOfOrder.multiply(uom.conversionFactor));
                    }
                }
                // The returned amount is added to the warehouse row's current quantity.
                mDatabase.execSQL("UPDATE warehouse_products SET product_quantity = IFNULL(product_quantity, 0) + ? WHERE product_item_code = ?",
                        new Object[]{returned.doubleValue(), product.itemCode});
            }
            // The statements run one after another with no enclosing database transaction here. A
            // failure partway leaves the earlier updates in place. An item without a warehouse row
            // gets no new row, because the UPDATE matches nothing.
            status.put("status", 0);
            mDatabase.update("baof_assign_to_van_orders", status, "system_id =? ",
                    new String[]{transaction.baofSystemId});
            DbModelOfDeals.deleteAppliedDeals(transaction.transactionId,mDatabase);
        }

        // Deletes both the inventory header rows and the product rows of the transaction,
        // independently of the cancel step above.
        if (isTradeInventoryCleared) {
            mDatabase.delete("van_account_trade_inventories", "transaction_id=?", new String[]{transaction.transactionId});
            mDatabase.delete("van_account_trade_inventory_products", "transaction_id=?", new String[]{transaction.transactionId});
        }
    }


    /**
     * Same branch matching and paging as getTransactions, but built by the details mapper, so each
     * row carries totals instead of items and discounts.
     */
    public VanAccountTransaction[] getTransactions2(String branchCode, int startIndex, boolean withLimit){
        String query = getQueryForFields();
        query += " WHERE branch_code LIKE ? AND cancelled = 0 ";
        if(withLimit){
            query += " LIMIT " + startIndex + "," + VaofSummaryLoader.PAGINATION_CONSTANT;
        }

        String branchCodeFinal;
        if (branchCode.isEmpty()) {
            branchCodeFinal = String.format("%%%s%%",branchCode);
        } else {
            branchCodeFinal = String.format("%s",branchCode);
        }
        String[] queryArgs = { branchCodeFinal };
        Cursor cursor = mDatabase.rawQuery(query, queryArgs);
        VanAccountTransaction[] transactionsArray = makeTransactionDetailsFromQueryResult(cursor);
        cursor.close();
        return transactionsArray;
    }

    /**
     * Same date filters and paging as getTransactionsFilterByDate, built by the details mapper; a
     * filterDate outside 1 to 3 binds only the branch code.
     */
    public VanAccountTransaction[] getTransactionsFilterByDate2(String branchCode, String currentDate, int filterDate, int startIndex, boolean withLimit) {
        String query = getQueryForFields();
        query += " WHERE branch_code LIKE ? AND cancelled = 0";
        switch (filterDate){
            case 1: //DAILY
                query += " AND strftime('%Y-%m-%d', transaction_date) = strftime('%Y-%m-%d', ?)";
                break;
            case 2: //WEEKLY
                query += " AND strftime('%Y-%m-%d', transaction_date, 'weekday 0') = strftime('%Y-%m-%d', ?, 'weekday 0')";
                break;
            case 3: //MONTHLY
                query += " AND strftime('%Y-%m', transaction_date) = strftime('%Y-%m', ?)";
                break;
        }
        if(withLimit){
            query += " LIMIT " + startIndex + "," + VaofSummaryLoader.PAGINATION_CONSTANT;
        }
        String branchCodeFinal;
        if (branchCode.isEmpty()) {
            branchCodeFinal = String.format("%%%s%%",branchCode);
        } else {
            branchCodeFinal = String.format("%s",branchCode);
        }
        String[] queryArgs = (filterDate >= 1 && filterDate <= 3) ? new String[]{ branchCodeFinal, currentDate } : new String[]{ branchCodeFinal };
        Cursor cursor = mDatabase.rawQuery(query, queryArgs);
        VanAccountTransaction[] transactionsArray = makeTransactionDetailsFromQueryResult(cursor);
        cursor.close();
        return transactionsArray;
    }
}

package com.renbedor.android.var;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.vaof.DbModelOfVanAccountTransactions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the van account transactions that are not fully paid yet (van_account_transactions), with
 * what was already collected (van_account_collections) and deducted
 * (van_account_transaction_deductions) for each.
 */
public class DbModelOfVanAccountReceivable {

    private static final int ROWS_PER_PAGE = 20;

    /**
     * Columns the list can be searched on (see VanAccountReceivableRepo.getSearchQuery).
     */
    private static final List<String> SEARCH_FIELDS = Arrays.asList(
            "customer_name", "transaction_date", "po_number", "sales_invoice_number",
            "branch_code", "branch_name", "account_code", "account_name");

    private static final String SELECT_FIELDS = "SELECT t.transaction_id,t.warehouse_code,t.user_id,t.po_number," +
            "t.sales_invoice_number,t.customer_name,t.customer_email,t.account_code,t.account_name," +
            "t.branch_code,t.branch_name,t.company_id,t.transaction_date,t.discount_value,t.collected," +
            "t.fully_paid,t.auto_generated_invoice,t.visit_id,t.has_return_from_trade,t.summary_status," +
            "t.count_sheet_number,t.baof_system_id,t.checked,t.uploaded," +
            "(SELECT IFNULL(SUM(c.collected_amount),0) FROM van_account_collections c " +
            "WHERE c.van_account_transaction_transaction_id = t.transaction_id)," +
            "(SELECT IFNULL(SUM(d.value_applied),0) FROM van_account_transaction_deductions d " +
            "WHERE d.van_account_transaction_transaction_id = t.transaction_id) " +
            "FROM van_account_transactions t ";

    private static final String WHERE_UNPAID = "WHERE IFNULL(t.fully_paid,0) = 0 AND t.cancelled = 0 AND t.deleted = 0 ";

    private final SQLiteDatabase mDatabase;

    public DbModelOfVanAccountReceivable(SQLiteDatabase database) {
        mDatabase = database;
    }

    /**
     * Every unpaid transaction of one user, warehouse and company, with its items loaded.
     */
    public VanAccountReceivable[] getVanAccountReceivables(String userId, String warehouseCode, String companyId) {
        String query = SELECT_FIELDS + WHERE_UNPAID +
                "AND t.user_id = ? AND t.warehouse_code = ? AND t.company_id = ? " +
                "ORDER BY t.transaction_date DESC";
        return readReceivables(query, new String[]{userId, warehouseCode, companyId});
    }

    /**
     * Unpaid transactions, optionally limited to one account code (empty = all accounts) and to
     * rows whose searchField contains searchValue (empty or unknown field = no search). With
     * paginate the result is the page of 20 rows starting at offset.
     */
    public VanAccountReceivable[] getVanAccountReceivables(String accountCode, String searchField, String searchValue,
                                                          int offset, boolean paginate) {
        List<String> args = new ArrayList<>();
        String query = SELECT_FIELDS + WHERE_UNPAID + getFilterClause(accountCode, searchField, searchValue, args) +
                "ORDER BY t.transaction_date DESC";
        if (paginate) {
            query += " LIMIT ?,?";
            args.add(String.valueOf(offset));
            args.add(String.valueOf(ROWS_PER_PAGE));
        }
        return readReceivables(query, args.toArray(new String[0]));
    }

    /**
     * Number of pages of 20 rows for the same filter as getVanAccountReceivables. The offset does
     * not change the count.
     */
    public int getCount(String accountCode, String searchField, String searchValue, int offset) {
        List<String> args = new ArrayList<>();
        String query = "SELECT COUNT(*) FROM van_account_transactions t " + WHERE_UNPAID +
                getFilterClause(accountCode, searchField, searchValue, args);
        Cursor cursor = mDatabase.rawQuery(query, args.toArray(new String[0]));
        int pages = 0;
        if (cursor.moveToFirst()) {
            pages = (int) Math.ceil(cursor.getDouble(0) / ROWS_PER_PAGE);
        }
        cursor.close();
        return pages;
    }

    /**
     * Loads the items of the transaction and the value of its returns from trade.
     */
    public void setupVaofDetails(VanAccountReceivable receivable) {
        receivable.transactionItems = DbModelOfVanAccountTransactions.getTransactionItemsForVar(mDatabase, receivable.transactionId);
        receivable.totalReturnFromTrade = getReturnFromTradeTotal(receivable.transactionId);
    }

    private String getFilterClause(String accountCode, String searchField, String searchValue, List<String> args) {
        StringBuilder clause = new StringBuilder();
        if (accountCode != null && !accountCode.isEmpty()) {
            clause.append("AND t.account_code = ? ");
            args.add(accountCode);
        }
        if (searchField != null && SEARCH_FIELDS.contains(searchField) && searchValue != null && !searchValue.isEmpty()) {
            clause.append("AND t.").append(searchField).append(" LIKE ? ");
            args.add("%" + searchValue + "%");
        }
        return clause.toString();
    }

    private VanAccountReceivable[] readReceivables(String query, String[] args) {
        Cursor cursor = mDatabase.rawQuery(query, args);
        List<VanAccountReceivable> receivables = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            VanAccountReceivable receivable = new VanAccountReceivable();
            receivable.transactionId = cursor.getString(0);
            receivable.warehouseCode = cursor.getString(1);
            receivable.userId = cursor.getInt(2);
            receivable.poNumber = cursor.getString(3);
            receivable.siNumber = cursor.getString(4);
            receivable.customerName = cursor.getString(5);
            receivable.customerEmail = cursor.getString(6);
            receivable.accountCode = cursor.getString(7);
            receivable.accountName = cursor.getString(8);
            receivable.branchCode = cursor.getString(9);
            receivable.branchName = cursor.getString(10);
            receivable.companyId = cursor.getString(11);
            receivable.transactionDate = cursor.getString(12);
            receivable.discountValue = BigDecimal.valueOf(cursor.getDouble(13));
            receivable.collected = cursor.getInt(14) == 1;
            receivable.fullyPaid = cursor.getInt(15) == 1;
            receivable.autoGeneratedInvoice = cursor.getString(16);
            receivable.visitId = cursor.getString(17);
            receivable.hasReturnFromTrade = cursor.getInt(18) == 1;
            receivable.summaryStatus = cursor.getString(19);
            receivable.countSheetNumber = cursor.getString(20);
            receivable.baofSystemId = cursor.getString(21);
            receivable.isChecked = cursor.getInt(22) == 1;
            receivable.isUploaded = cursor.getInt(23) == 1;
            receivable.amountCollected = BigDecimal.valueOf(cursor.getDouble(24));
            receivable.totalDeductionAmount = BigDecimal.valueOf(cursor.getDouble(25));
            setupVaofDetails(receivable);
            receivables.add(receivable);
        }
        cursor.close();
        return receivables.toArray(new VanAccountReceivable[0]);
    }

    /**
     * Value of the returns from trade recorded against the transaction.
     */
    private BigDecimal getReturnFromTradeTotal(String transactionId) {
        Cursor cursor = mDatabase.rawQuery(
                "SELECT IFNULL(SUM(trade_product_total_value),0) FROM return_from_trade_transactions WHERE van_account_transaction_id = ?",
                new String[]{transactionId});
        BigDecimal total = BigDecimal.ZERO;
        if (cursor.moveToFirst()) {
            total = BigDecimal.valueOf(cursor.getDouble(0));
        }
        cursor.close();
        return total;
    }
}

/*
 * Reads the collections not yet remitted from two parallel tables, var_collections and
 * ar_collections, merging them with UNION into one list of CollectionRemittanceObject. Each row's
 * invoices, checks and deductions are then loaded from child tables matched by that row's unique
 * id. The file also lists expense type names and marks every pending collection as remitted.
 * Because the main read filters on remitted=0, calling updateCollectionsAsRemitted first leaves
 * later reads empty until new collections are saved.
 */
package com.renbedor.android.crr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.var.Check;
import com.renbedor.android.var.Deduction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DbModelOfCollectionsRemittance {

    public static ArrayList<CollectionRemittanceObject> getSavedCollectionRemittanceObjects(Context context) {
        SQLiteDatabase readableDatabase = RenbedorDatabase.getInstance(context).getReadableDatabase();
        // Both SELECTs must give the same ten columns in the same order, because the loop below
        // reads them by index 0 to 9. On the ar side, invoice number and date fill the receipt
        // number and date columns, and amount_due fills the amount-to-pay column. UNION also drops
        // rows that are identical in all ten columns.
        String query =
                "SELECT var_collections.account_code," +
                        "var_collections.account_name," +
                        "var_collections.branch_name," +
                        "var_collections.branch_code," +
                        "var_collections.official_receipt_number," +
                        "var_collections.official_receipt_date," +
                        "var_collections.total_cash_amount," +
                        "var_collections.amount_to_pay_w_tax_w_discount," +
                        "var_collections.auto_invoice_number," +
                        "var_collections.unique_id FROM var_collections WHERE var_collections.remitted=0 " +
                        "UNION  SELECT ar_collections.account_code," +
                        "ar_collections.account_name," +
                        "ar_collections.branch_name," +
                        "ar_collections.branch_code," +
                        "ar_collections.invoice_number," +
                        "ar_collections.invoice_date," +
                        "ar_collections.total_cash_amount," +
                        "ar_collections.amount_due," +
                        "ar_collections.auto_invoice_number," +
                        "ar_collections.ar_unique_id FROM ar_collections WHERE ar_collections.remitted=0";

        Cursor cursor = readableDatabase.rawQuery(query, null);
        ArrayList<CollectionRemittanceObject> collections = new ArrayList<>();
        while (cursor.moveToNext()) {
            CollectionRemittanceObject collection = new CollectionRemittanceObject();
            collection.accountCode = cursor.getString(0);
            collection.accountName = cursor.getString(1);
            collection.branchName = cursor.getString(2);
            collection.branchCode = cursor.getString(3);
            collection.officialReceiptNumber = cursor.getString(4);
            collection.officialReceiptDate = cursor.getString(5);
            // Amounts are read as double and wrapped with BigDecimal.valueOf, which uses the
            // double's shortest decimal form, so a stored 1234.5 becomes 1234.5 rather than a long
            // binary expansion.
            collection.totalCash = BigDecimal.valueOf(cursor.getDouble(6));
            collection.amountToPay = BigDecimal.valueOf(cursor.getDouble(7));
            collection.autoInvoiceNumber = cursor.getString(8);
            collection.uniqueId = cursor.getString(9);
            // The payment type is the same fixed label for every row, whether or not the
            // collection has checks.
            collection.paymentType = "Cash and Check";

            // Each collection row runs three more queries on the same database while the outer
            // cursor is still open, so N collections cost 3N extra queries.
            collection.invoices = getInvoices(readableDatabase, collection.uniqueId);
            collection.checks = getChecks(readableDatabase, collection.uniqueId);
            collection.deductions = getDeductions(readableDatabase, collection.uniqueId);
            collections.add(collection);
        }
        cursor.close();
        return collections;
    }

    /**
     * The same id is bound twice, once for each placeholder, so matching rows from either child
     * table are returned. The var side supplies auto_invoice_number and the ar side supplies
     * ar_invoice_number in the same first column. An id with no rows gives an empty list.
     */
    private static List<InvoiceObject> getInvoices(SQLiteDatabase readableDatabase, String uniqueId) {
        String query = "SELECT auto_invoice_number,invoice_amount,invoice_date FROM var_collection_invoices WHERE " +
                "var_collection_unique_id=? UNION " +
                "SELECT ar_invoice_number,invoice_amount,invoice_date FROM ar_collection_invoices WHERE ar_collection_unique_id=?";
        Cursor cursor = readableDatabase.rawQuery(query, new String[]{uniqueId, uniqueId});
        List<InvoiceObject> invoices = new ArrayList<>();
        while (cursor.moveToNext()) {
            InvoiceObject invoice = new InvoiceObject();
            invoice.autoInvoiceNumber = cursor.getString(0);
            invoice.invoiceAmount = BigDecimal.valueOf(cursor.getDouble(1));
            invoice.invoiceDate = cursor.getString(2);

            invoices.add(invoice);
        }
        cursor.close();
        return invoices;
    }

    private static List<Check> getChecks(SQLiteDatabase readableDatabase, String uniqueId) {
        // The literal 1 or 0 in the fifth column records which table a check came from and becomes
        // fromVar. Because the two sides differ in that column, UNION never merges a var check
        // with an otherwise identical ar check.
        String query = "SELECT bank,check_number,check_date,check_amount,1 FROM var_collection_checks WHERE " +
                "var_collection_unique_id=? UNION " +
                "SELECT bank,check_number,check_date,check_amount,0 FROM ar_collection_checks WHERE ar_collection_unique_id=?";
        Cursor cursor = readableDatabase.rawQuery(query, new String[]{uniqueId, uniqueId});
        List<Check> checks = new ArrayList<>();
        while (cursor.moveToNext()) {
            Check check = new Check();
            check.bankOfCheck = cursor.getString(0);
            check.checkNumber = cursor.getString(1);
            check.checkDate = cursor.getString(2);
            check.amount = BigDecimal.valueOf(cursor.getDouble(3));
            check.fromVar = cursor.getInt(4) == 1;

            checks.add(check);
        }
        cursor.close();
        return checks;
    }

    /**
     * UNION removes any deduction rows that match in all five columns, whether they come from one
     * table or from both.
     */
    private static List<Deduction> getDeductions(SQLiteDatabase readableDatabase, String uniqueId) {
        String query = "SELECT deduction_type,document_name,document_number,value_applied,document_date " +
                "FROM var_collection_deductions WHERE var_collection_unique_id=? UNION " +
                "SELECT deduction_type,document_name,document_number,value_applied,document_date " +
                "FROM ar_collection_deductions WHERE ar_collection_unique_id=?";
        Cursor cursor = readableDatabase.rawQuery(query, new String[]{uniqueId, uniqueId});
        List<Deduction> deductions = new ArrayList<>();
        while (cursor.moveToNext()) {
            Deduction deduction = new Deduction();
            deduction.deductionType = cursor.getString(0);
            deduction.documentName = cursor.getString(1);
            deduction.documentNumber = cursor.getString(2);
            deduction.value = BigDecimal.valueOf(cursor.getDouble(3));
            deduction.documentDate = cursor.getString(4);

            deductions.add(deduction);
        }
        cursor.close();

        return deductions;
    }

    /**
     * Merges collection_expenses.unique_field and expenses.name into one de-duplicated list,
     * sorted by name in ascending order.
     */
    public static String[] getExpenseTypes(Context context) {
        Cursor cursor = RenbedorDatabase.getInstance(context).getReadableDatabase().rawQuery("SELECT collection_expenses.unique_field AS name FROM collection_expenses " +
                        "UNION SELECT expenses.name AS name FROM expenses " +
                        "ORDER BY name ASC",
                null);

        // The array is sized from the row count, and each row is stored at its 0-based cursor
        // position, so a result of 3 rows fills indexes 0 to 2 exactly.
        String[] expenseTypes = new String[cursor.getCount()];
        while (cursor.moveToNext()) {
            expenseTypes[cursor.getPosition()] = cursor.getString(0);
        }
        cursor.close();
        return expenseTypes;
    }

    /**
     * Runs two separate updates, one per table, outside any transaction. Every row with remitted=0
     * is set to 1, including rows saved after the last read.
     */
    public static void updateCollectionsAsRemitted(Context context) {
        SQLiteDatabase writableDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("remitted", 1);
        writableDatabase.update(
                "var_collections",
                values,
                "remitted=?",
                new String[]{String.valueOf(0)});

        values = new ContentValues();
        values.put("remitted", 1);
        writableDatabase.update(
                "ar_collections",
                values,
                "remitted=?",
                new String[]{String.valueOf(0)});
    }
}

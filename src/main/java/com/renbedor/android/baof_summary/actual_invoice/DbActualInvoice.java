/*
 * Reads invoice headers and their line items from a SQLite database handed in by the caller, and
 * builds ObjectActualInvoice and ObjectActualInvoiceItem values from them. Header lookups filter
 * actual_invoices by sales order, client account and branch, and getActualInvoice also filters by
 * invoice number. The item, count and total queries share one join chain from actual_invoice_items
 * through actual_invoices to the booking tables, so a paged item list, its row count and its
 * booked and invoiced totals all draw on the same joined rows. Each method opens and closes its
 * own cursor, and the database itself is left open.
 */
package com.renbedor.android.baof_summary.actual_invoice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DbActualInvoice {
    Context mContext;
    /**
     * Shared connection supplied by the constructor. Every query runs on it, and this class never
     * opens or closes it.
     */
    SQLiteDatabase db;

    public DbActualInvoice(Context context, SQLiteDatabase db) {
        this.mContext = context;
        this.db = db;
    }

    /**
     * Returns the header of the invoice that matches all four keys, or null when no row matches.
     */
    public ObjectActualInvoice getActualInvoice(String invoice, String salesOrder, String accountCode, String branchCode)
    {
        ObjectActualInvoice objectActualInvoice = null;
        // strftime cuts invoice_date to year-month-day text, so a stored date with a time of day
        // comes back as its date part only. A value SQLite cannot parse as a date comes back null.
        String sql = "SELECT online_id, system_invoice_number, invoice_number, strftime('%Y-%m-%d', invoice_date) as invoice_date, client_account_name, client_account_code, branch_code, branch_name, date_created, sales_order_number FROM actual_invoices WHERE invoice_number = ? AND sales_order_number = ? AND client_account_code = ? AND branch_code = ? ";
        // String.valueOf turns a null argument into the text "null", so a null key matches that
        // literal text instead of binding SQL NULL.
        String[] params = {String.valueOf(invoice), String.valueOf(salesOrder), String.valueOf(accountCode), String.valueOf(branchCode)};
        Cursor cursor = db.rawQuery(sql, params);
        // Every matching row is read, but each one replaces objectActualInvoice, so when several
        // rows match, the last row returned wins.
        if (cursor.moveToFirst()) {
            do {

                String online_id = cursor.getString(cursor.getColumnIndex("online_id"));
                String system_invoice_number = cursor.getString(cursor.getColumnIndex("system_invoice_number"));
                String invoice_number = cursor.getString(cursor.getColumnIndex("invoice_number"));
                String invoice_date = cursor.getString(cursor.getColumnIndex("invoice_date"));
                String client_account_name = cursor.getString(cursor.getColumnIndex("client_account_name"));
                String client_account_code = cursor.getString(cursor.getColumnIndex("client_account_code"));
                String branch_name = cursor.getString(cursor.getColumnIndex("branch_name"));
                String branch_code = cursor.getString(cursor.getColumnIndex("branch_code"));
                String date_created = cursor.getString(cursor.getColumnIndex("date_created"));
                String sales_order_number = cursor.getString(cursor.getColumnIndex("sales_order_number"));
                Log.e(""+salesOrder,client_account_code);


                // Arguments follow the constructor's order, with account code before account name,
                // not the column order of the SELECT.
                objectActualInvoice =  new ObjectActualInvoice(online_id, system_invoice_number, invoice_number, invoice_date, client_account_code, client_account_name, branch_code, branch_name,date_created, sales_order_number );
            } while (cursor.moveToNext());


        }

        cursor.close();
        return objectActualInvoice;
    }

    /**
     * Returns one page of up to ten items for an invoice. page is 1-based, so page 1 reads from
     * offset 0 and page 3 from offset 20.
     */
    public List<ObjectActualInvoiceItem> getAllActualInvoiceItems(String invoice, String salesOrder, String accountCode, String branchCode, int page)
    {

        List<ObjectActualInvoiceItem> objectActualInvoiceItems = new ArrayList<>();

        // Items join to the invoice when their system_invoice_number equals its
        // sales_order_number, then to the booking and its items by sales order and product code.
        // Because booking.system_id is required in WHERE, items whose invoice has no booking row
        // are dropped, while a missing booking item still leaves no_of_order null. GROUP BY folds
        // rows with the same product and unit into one.
        String sql = "SELECT i.product_code, i.product_name, i.unit_of_measure, i.quantity_received, b.no_of_order FROM actual_invoice_items AS i " +
                " LEFT JOIN actual_invoices AS invoice ON i.system_invoice_number = invoice.sales_order_number " +
                "LEFT JOIN booking_account_order_informations AS booking ON invoice.sales_order_number = booking.system_id " +
                "LEFT JOIN booking_account_order_items AS b ON (b.system_id = booking.system_id AND b.item_code = i.product_code) " +
                "WHERE booking.system_id = ? AND invoice.sales_order_number = ? AND invoice.client_account_code = ? AND invoice.branch_code = ? " +
                " AND invoice.invoice_number = ? " +
                " GROUP BY i.product_code, i.unit_of_measure LIMIT 10 OFFSET " + (page - 1) * 10;


        Log.e("sql", sql);
        // salesOrder is bound twice, once for booking.system_id and once for
        // invoice.sales_order_number, to match the placeholder order.
        String[] params = {salesOrder, salesOrder, accountCode, branchCode, invoice};
        Cursor cursor = db.rawQuery(sql, params );
        Log.e("count", ""+cursor.getCount());

        if (cursor.moveToFirst()) {
            do {

                // Columns are read by position, so they must stay in SELECT order: code, name,
                // unit, quantity_received, no_of_order.
                String product_code = cursor.getString(0);
                String product_name = cursor.getString(1);
                String unit_of_measure = cursor.getString(2);
                String quantity = cursor.getString(3);
                String no_of_order = cursor.getString(4);

                // The constructor takes the booked quantity before the invoiced one, so
                // no_of_order is passed ahead of quantity.
                objectActualInvoiceItems.add(new ObjectActualInvoiceItem(product_code, product_name, unit_of_measure, no_of_order, quantity));

            } while (cursor.moveToNext());


        }
        cursor.close();
        return objectActualInvoiceItems;
    }

    /**
     * Counts joined rows with the same filters as the paged list but without GROUP BY, so each
     * joined row is counted rather than each product and unit group.
     */
    public int getCount(String salesOrder,String accountCode, String branchCode, String invoiceNumber)
    {
        String query = "SELECT i.product_code, i.product_name, i.unit_of_measure, i.quantity, b.no_of_order FROM actual_invoice_items AS i " +
                " LEFT JOIN actual_invoices AS invoice ON i.system_invoice_number = invoice.sales_order_number " +
                "LEFT JOIN booking_account_order_informations AS booking ON invoice.sales_order_number = booking.system_id " +
                "LEFT JOIN booking_account_order_items AS b ON (b.system_id = booking.system_id AND b.item_code = i.product_code) " +
                "WHERE booking.system_id = ? AND invoice.sales_order_number = ? AND invoice.client_account_code = ? AND invoice.invoice_number = ? AND invoice.branch_code = ?";
        Log.e("sql", query);
        // Here the invoice number comes before the branch code, following this query's placeholder
        // order, unlike the paged list query.
        String[] params = {salesOrder, salesOrder, accountCode, invoiceNumber, branchCode};
        Cursor cursor = db.rawQuery(query, params);
        int itemCount = cursor.getCount();
        cursor.close();
        return itemCount;
    }

    /**
     * Sums no_of_order over the invoice's product and unit groups, which gives the booked quantity
     * for the items the invoice holds.
     */
    public int getTotalBookedQuantity(String salesOrder,String accountCode, String branchCode, String invoiceNumber)
    {
        String query = "SELECT i.product_code, i.product_name, i.unit_of_measure, i.quantity, b.no_of_order FROM actual_invoice_items AS i " +
                " LEFT JOIN actual_invoices AS invoice ON i.system_invoice_number = invoice.sales_order_number " +
                "LEFT JOIN booking_account_order_informations AS booking ON invoice.sales_order_number = booking.system_id " +
                "LEFT JOIN booking_account_order_items AS b ON (b.system_id = booking.system_id AND b.item_code = i.product_code) " +
                "WHERE booking.system_id = ? AND invoice.sales_order_number = ? AND invoice.client_account_code = ? AND invoice.invoice_number = ? AND invoice.branch_code = ? " +
                "GROUP BY i.product_code, i.unit_of_measure";
        Log.e("sql", query);
        String[] params = {salesOrder, salesOrder, accountCode, invoiceNumber, branchCode};
        Cursor cursor = db.rawQuery(query, params);
        int itemCount = 0;
        if ( cursor.moveToFirst()){
            do {
                // Null, empty and non-digit values are skipped. For example, groups holding "5",
                // "", "2.5" and "3" total 8, because isDigitsOnly rejects the dot, and a minus
                // sign as well.
                if (!TextUtils.isEmpty(cursor.getString(4))) {

                        if (TextUtils.isDigitsOnly(cursor.getString(4))) {
                            itemCount += Integer.parseInt(cursor.getString(4));
                        }

                }
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return itemCount;
    }

    /**
     * Sums quantity_received from column 3 over the same grouped rows that the booked total uses.
     */
    public int getTotalInvoicedQuantity(String salesOrder,String accountCode, String branchCode, String invoiceNumber)
    {
        String query = "SELECT i.product_code, i.product_name, i.unit_of_measure, i.quantity_received, b.no_of_order FROM actual_invoice_items AS i " +
                " LEFT JOIN actual_invoices AS invoice ON i.system_invoice_number = invoice.sales_order_number " +
                "LEFT JOIN booking_account_order_informations AS booking ON invoice.sales_order_number = booking.system_id " +
                "LEFT JOIN booking_account_order_items AS b ON (b.system_id = booking.system_id AND b.item_code = i.product_code) " +
                "WHERE booking.system_id = ? AND invoice.sales_order_number = ? AND invoice.client_account_code = ? AND invoice.invoice_number = ? AND invoice.branch_code = ? " +
                "GROUP BY i.product_code, i.unit_of_measure";
        Log.e("sql", query);
        String[] params = {salesOrder, salesOrder, accountCode, invoiceNumber, branchCode};
        Cursor cursor = db.rawQuery(query, params);
        int itemCount = 0;
        if ( cursor.moveToFirst()){
            do {

                // There is no empty or digit check here, so each group's quantity_received must
                // parse as an int, or parseInt throws NumberFormatException.
                itemCount += Integer.parseInt(cursor.getString(3));

            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return itemCount;
    }



    /**
     * Lists every invoice header for one sales order, account and branch, and returns an empty
     * list when none match. Rows are mapped the same way as in getActualInvoice.
     */
    public List<ObjectActualInvoice> getAllActualInvoice(String systemNumber, String accountCode, String branchCode)
    {

        List<ObjectActualInvoice> objectActualInvoiceList = new ArrayList<>();
        String query = "SELECT online_id, system_invoice_number, invoice_number,  strftime('%Y-%m-%d', invoice_date) as invoice_date, client_account_name, client_account_code, branch_code, branch_name, date_created, sales_order_number FROM actual_invoices WHERE sales_order_number = ? AND client_account_code = ? AND branch_code = ?";
        String[] params = { systemNumber , accountCode, branchCode};
        Cursor cursor = db.rawQuery(query, params);
        if (cursor.moveToFirst()) {
            do {

                String online_id = cursor.getString(cursor.getColumnIndex("online_id"));
                String system_invoice_number = cursor.getString(cursor.getColumnIndex("system_invoice_number"));
                String invoice_number = cursor.getString(cursor.getColumnIndex("invoice_number"));
                String invoice_date = cursor.getString(cursor.getColumnIndex("invoice_date"));
                String client_account_name = cursor.getString(cursor.getColumnIndex("client_account_name"));
                String client_account_code = cursor.getString(cursor.getColumnIndex("client_account_code"));
                String branch_name = cursor.getString(cursor.getColumnIndex("branch_name"));
                String branch_code = cursor.getString(cursor.getColumnIndex("branch_code"));
                String date_created = cursor.getString(cursor.getColumnIndex("date_created"));
                String sales_order_number = cursor.getString(cursor.getColumnIndex("sales_order_number"));
                Log.e(""+systemNumber,client_account_code);


                objectActualInvoiceList.add(new ObjectActualInvoice(online_id, system_invoice_number, invoice_number, invoice_date, client_account_code, client_account_name, branch_code, branch_name,date_created, sales_order_number ));
            } while (cursor.moveToNext());


        }

        cursor.close();
        return objectActualInvoiceList;
    }
}

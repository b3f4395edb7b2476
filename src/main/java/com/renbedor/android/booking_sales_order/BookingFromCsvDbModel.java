/*
 * Reads sales order forms and their item lines from the local SQLite database. For the booking
 * screen it returns a page of up to 20 forms, the grand-total sum and the page count, all filtered
 * the same way: by booked date range and, when a visit is given, by that visit's branch and
 * account codes. It also builds the plain-text print layout of one form. That layout combines the
 * form's header fields, its lines in csv_sales_order_form_items matched on system_id, and a footer
 * with a distinct item count.
 */
package com.renbedor.android.booking_sales_order;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;

import java.util.ArrayList;
import java.util.List;

public class BookingFromCsvDbModel {
    private Context mContext;
    private SQLiteDatabase mDatabase;

    protected BookingFromCsvDbModel(Context context) {
        mContext = context;
        // Every query in this class runs on this one handle.
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * page is a row offset, not a page number; the loader passes (pageNumber - 1) * 20, so page 3
     * gives offset 40, which returns rows 41 to 60.
     */
    protected List<BookingFormObject> getAllTransaction(int page, String date_from, String date_to, Visit visit) {
        String query;
        // Arguments bind in placeholder order: the two dates, then branch and account codes when a
        // visit is given.
        String[] args = {date_from, date_to};

        if (visit != null) {
            query = " AND branch_code = ? " +
                    " AND account_code = ? ";

            args = new String[] {date_from, date_to, visit.getBranchCode(), visit.getAccountCode()};
        }else {
            query = "";
        }

        // date() yields YYYY-MM-DD and the comparison is text, so both bounds must use that form;
        // both ends are inclusive.
        String run = "SELECT * FROM csv_sales_order_form " +
                "WHERE date(booked_date) >= ? " +
                " AND date(booked_date) <= ? " +
                query +
                " LIMIT "+ page +", "+ 20;

        Cursor data = mDatabase.rawQuery(run, args);
        List<BookingFormObject> list = new ArrayList<>();

        if (data.moveToFirst()) {
            do {
                BookingFormObject dataObj = new BookingFormObject();
                // system_id becomes the sales form number and is later the key for looking up item
                // lines and counting products.
                dataObj.mSalesForm = data.getString(data.getColumnIndex("system_id"));
                dataObj.mAccountName =  data.getString(data.getColumnIndex("account_name"));
                dataObj.mAccountCode =  data.getString(data.getColumnIndex("account_code"));
                dataObj.mBranchName =  data.getString(data.getColumnIndex("branch_name"));
                dataObj.mBranchCode =  data.getString(data.getColumnIndex("branch_code"));
                dataObj.mCustomerName =  data.getString(data.getColumnIndex("customer_name"));
                dataObj.mPONumber =  data.getString(data.getColumnIndex("po_number"));
                dataObj.mGrandTotalWithTax = data.getDouble(data.getColumnIndex("total_with_tax"));
                dataObj.mBookedDate =  data.getString(data.getColumnIndex("booked_date"));
                dataObj.mNotes =  data.getString(data.getColumnIndex("notes"));
                dataObj.mStatus =  data.getString(data.getColumnIndex("order_status"));
                dataObj.mCustomerContact =  data.getString(data.getColumnIndex("customer_contact"));
                dataObj.mDeliveryDate =  data.getString(data.getColumnIndex("delivery_date"));

                list.add(dataObj);
            } while (data.moveToNext());
        }

        data.close();
        return list;
    }

    /**
     * Sums the full filtered range, not the current page, so the total stays the same across
     * pages.
     */
    protected double getTotalWithTax(String date_from, String date_to, Visit visit) {
        String query;
        String[] args = {date_from, date_to};

        if (visit != null) {
            query = " AND branch_code = ? " +
                    " AND account_code = ? ";

            args = new String[] {date_from, date_to, visit.getBranchCode(), visit.getAccountCode()};
        }else {
            query = "";
        }

        String run = "SELECT SUM(total_with_tax) " +
                " FROM csv_sales_order_form" +
                " WHERE date(booked_date) >= ? " +
                " AND date(booked_date) <= ? " +
                query;


        Cursor data = mDatabase.rawQuery(run, args);
        double totalTransaction = 0D;

        if (data.moveToFirst()) {
            // SUM returns NULL when no rows match, which getDouble reads as 0.
            totalTransaction = data.getDouble(0);
            data.close();
        }


        return totalTransaction;
    }

    protected int getPageCount(String date_from, String date_to, Visit visit) {
        String query;
        String[] args = {date_from, date_to};

        if (visit != null) {
            query = " AND branch_code = ? " +
                    " AND account_code = ? ";

            args = new String[] {date_from, date_to, visit.getBranchCode(), visit.getAccountCode()};
        }else {
            query = "";
        }

        // Uses the same filters as getAllTransaction, so the page count matches the rows that can
        // be paged through.
        String run = "SELECT COUNT(*)" +
                " FROM csv_sales_order_form" +
                " WHERE date(booked_date) >= ? " +
                " AND date(booked_date) <= ? " +
                query;

        Cursor data = mDatabase.rawQuery(run, args);
        int totalResult = 0;

        if (data.moveToFirst()) {
            totalResult = data.getInt(0);
            data.close();
        }

        return totalPage(totalResult, 20);
    }


    /**
     * Rounds up. For example, 45 rows give 45 / 20 = 2 plus 1 for the remainder, so 3 pages; 40
     * rows give 2; 0 rows give 0.
     */
    private int totalPage(int total_result, int page_limit) {
        return (total_result / page_limit) + (total_result % 20 == 0 ? 0 : 1);
    }

    /**
     * Body and footer each query the item table again by the form's system_id.
     */
    protected String getDataToBePrint(final BookingFormObject baofObject) {
        String print = "";
        print = (printHeader(baofObject) + printBody(baofObject) + printFooter(baofObject));

        return print;
    }

    private String printHeader(final BookingFormObject baofObject) {
        String header = "";

        header += "Account Name : " + baofObject.mAccountName + "\r\n";
        header += "Account Code : " + baofObject.mAccountCode + "\r\n";
        header += "Branch Name : " + baofObject.mBranchName + "\r\n";
        header += "Branch Code : " + baofObject.mBranchCode + "\r\n";
        header += "Customer Name : " + baofObject.mCustomerName + "\r\n";
        header += "Customer Contact : " + baofObject.mCustomerContact + "\r\n";
        header += "Booked Date : " + baofObject.mBookedDate + "\r\n";
        header += "-------------------------------------\r\n";

        return header;
    }

    private String printBody(final BookingFormObject baofObject) {
        String productName = "";
        String productCode = "";
        String quantity = "";
        String unit = "";
        String price = "";
        double totalWithTax = 0D;

        // Quantity and price come from String.valueOf(double); for example 2 units at 15.5 print
        // as "2.0 BOX  *  15.5 = 31.0".
        String print_format = "\t%s %s  *  %s = %s\n\n";
        String forPrint = "";

        String query = "SELECT * FROM csv_sales_order_form_items WHERE system_id = ? ";
        String[] param = {baofObject.mSalesForm};

        Cursor data = mDatabase.rawQuery(query, param);

        if (data.moveToFirst()) {
            do{

                productCode = data.getString(data.getColumnIndex("item_code"));
                productName = data.getString(data.getColumnIndex("product_name"));
                quantity = String.valueOf(data.getDouble(data.getColumnIndex("no_of_order")));
                unit = data.getString(data.getColumnIndex("uom"));
                price = String.valueOf(data.getDouble(data.getColumnIndex("price_with_tax")));
                // Each item prints its code line, its name line, then the quantity-price-total
                // line.
                totalWithTax = data.getDouble(data.getColumnIndex("subtotal_with_tax"));

                forPrint += (productCode + "\n");
                forPrint += (productName + "\n");
                forPrint += (String.format(print_format, quantity, unit, price, totalWithTax));

            }while(data.moveToNext());
        }
        data.close();

        return forPrint;
    }

    private String printFooter(final BookingFormObject baofObject) {
        String line = "-------------------------------------\r\n";
        String noOfItems = "Number of items : " + productCount(baofObject) + "\r\n";
        // The raw double is concatenated here, so 31 prints as "31.0" with no money formatting.
        String grandTotal = "Grand total     : " + baofObject.mGrandTotalWithTax + "\r\n";
        String delivery = "Delivery Date   : " + baofObject.mDeliveryDate + "\r\n";
        String poNum = "P.O # " + baofObject.mPONumber;

        return line+noOfItems+grandTotal+delivery+poNum;
    }

    /**
     * Counts distinct item codes, so lines coded A, A and B give 2.
     */
    private int productCount(BookingFormObject baofObj) {
        String query = "SELECT COUNT(DISTINCT item_code) FROM csv_sales_order_form_items " +
                "WHERE system_id = ? ";
        String[] param = {baofObj.mSalesForm};

        Cursor data = mDatabase.rawQuery(query, param);

        int count = 0;
        if (data.moveToFirst()) {
            count = data.getInt(0);
        }
        data.close();

        return count;
    }
}

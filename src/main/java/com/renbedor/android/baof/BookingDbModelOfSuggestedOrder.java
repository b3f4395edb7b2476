/*
 * Fills one product's demand and target figures on a BookingObjectOfProduct from the local SQLite
 * database. Each public compute method picks a date window for a branch and client, sums
 * quantities inside it, and writes the totals, the day count, the window dates and a per-day rate
 * into its own group of fields on the product object. Windows come from the earliest and latest
 * stock snapshots, visit logs, or invoiced visits within the last three months. Quantities are
 * converted to the product's smallest unit through UomUtils before summing. computeTargetPerBranch
 * also reads branchTarget and sellingDays, so those must be set on the product before it runs.
 */
package com.renbedor.android.baof;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.UomUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class BookingDbModelOfSuggestedOrder {

    /**
     * Writable handle shared by every query; each method opens and closes its own cursors on it.
     */
    private SQLiteDatabase mDb;
    private Context mContext;

    public BookingDbModelOfSuggestedOrder(Context context) {
        this.mContext = context;
        // Uses the writable database of the shared RenbedorDatabase instance.
        this.mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * Compute offtake.
     *
     * @param branchCode             the branch code
     * @param clientAccountCode      the client account code
     * @param bookingObjectOfProduct the booking object of product
     */
    public void computeOfftake(String branchCode, String clientAccountCode, BookingObjectOfProduct bookingObjectOfProduct) {
        Pair<Double, String> beginningInv;
        Pair<Double, String> endingInv;
        double beginningInventory;
        double endingInventory;
        String beginningDate;
        String endingDate;
        double transferInV2;
        double transferOut;
        int daysElapsed;

        // The ASC call gives the earliest snapshot in the three-month window and the DESC call the
        // latest. With no rows both return (-2.0, ""), so the dates match and only the else branch
        // runs.
        beginningInv = getInventory(branchCode, clientAccountCode, bookingObjectOfProduct.itemCode, "ASC");
        endingInv = getInventory(branchCode, clientAccountCode, bookingObjectOfProduct.itemCode, "DESC");
        beginningInventory = beginningInv.first;
        endingInventory = endingInv.first;
        beginningDate = beginningInv.second;
        endingDate = endingInv.second;

        double transferIn = getTransferIn(beginningDate, endingDate, branchCode, clientAccountCode, bookingObjectOfProduct.itemCode);
        transferInV2 = getTransferInV2(beginningDate, endingDate, branchCode, clientAccountCode, bookingObjectOfProduct.itemCode);
        transferOut = getTransferOut(beginningDate, endingDate, branchCode, clientAccountCode, bookingObjectOfProduct.itemCode);
        daysElapsed = getTimeElapsed(beginningDate, endingDate);

        // Matching dates mean one snapshot day, or none, so there is no span to divide by and only
        // the beginning figures are stored.
        if (!beginningDate.equals(endingDate)) {
            // Stock consumed per day is start stock, plus stock received, minus returns, minus end
            // stock, divided by the day gap without the +1 used elsewhere. For example, 100 at
            // start, 50 in, 10 out and 40 at end over 10 days gives 100 / 10 = 10 per day.
            bookingObjectOfProduct.productOfftake = (beginningInventory + transferInV2 - transferOut - endingInventory) / daysElapsed;

            bookingObjectOfProduct.beginningInventoryOfftake = beginningInventory;
            bookingObjectOfProduct.endingInventoryOfftake = endingInventory;
            bookingObjectOfProduct.transferInOfftake = transferInV2;
            bookingObjectOfProduct.transferOutOfftake = transferOut;
            bookingObjectOfProduct.timeElapseOfftake = daysElapsed;

            bookingObjectOfProduct.beginningDateOfftake = beginningDate;
            bookingObjectOfProduct.endingDateOfftake = endingDate;
        }
        else {
            bookingObjectOfProduct.beginningDateOfftake = beginningDate;
            bookingObjectOfProduct.beginningInventoryOfftake = beginningInventory;
        }
    }

    public void computeSalesInvoiceAllVisit(String branchCode, String clientAccountCode, BookingObjectOfProduct bookingObjectOfProduct) {
        String beginningDate;
        String endingDate;
        double transferInV2;
        int daysElapsed;

        // Both window ends come from visit logs for the client, not from this item's records, so
        // every product of the client gets the same window.
        beginningDate = allVisitDate(branchCode, clientAccountCode, "ASC");
        endingDate = allVisitDate(branchCode, clientAccountCode, "DESC");

        double transferIn = getTransferIn(beginningDate, endingDate, branchCode, clientAccountCode, bookingObjectOfProduct.itemCode);
        transferInV2 = getTransferInV2(beginningDate, endingDate, branchCode, clientAccountCode, bookingObjectOfProduct.itemCode);
        daysElapsed = getTimeElapsed(beginningDate, endingDate);

        // Stored even when the window collapses, since it does not depend on the dates.
        bookingObjectOfProduct.currentTradeInventory = getCurrentTradeInv(bookingObjectOfProduct.itemCode);

        if (!beginningDate.equals(endingDate)) {
            // Adding 1 counts both end days. Visits on the 1st and the 10th give 9 elapsed and a
            // divisor of 10, so 50 units invoiced gives 5 per day.
            bookingObjectOfProduct.productSalesInvoiceAllVisit  = transferInV2 / (daysElapsed >= 0 ? daysElapsed + 1 : daysElapsed);

            bookingObjectOfProduct.transferInAllVisit = transferInV2;
            bookingObjectOfProduct.timeElapseAllVisit = daysElapsed >= 0 ? daysElapsed + 1 : daysElapsed;

            bookingObjectOfProduct.beginningDateAllVisit = beginningDate;
            bookingObjectOfProduct.endingDateAllVisit = endingDate;
            }
        else {
            bookingObjectOfProduct.beginningDateAllVisit = beginningDate;
        }
    }

    public void computeSalesInvoiceVisitWithSales(String branchCode, String clientAccountCode, BookingObjectOfProduct bookingObjectOfProduct) {
        String beginningDate;
        String endingDate;
        double transferInV2;
        int daysElapsed;

        // The window runs from the first to the last invoice date in the last three months that
        // contained this item and fell on a logged visit day.
        beginningDate = visitWithSalesDate(branchCode, clientAccountCode, bookingObjectOfProduct.itemCode, "ASC");
        endingDate = visitWithSalesDate(branchCode, clientAccountCode, bookingObjectOfProduct.itemCode, "DESC");

        double transferIn = getTransferIn(beginningDate, endingDate, branchCode, clientAccountCode, bookingObjectOfProduct.itemCode);
        transferInV2 = getTransferInV2(beginningDate, endingDate, branchCode, clientAccountCode, bookingObjectOfProduct.itemCode);
        daysElapsed = getTimeElapsed(beginningDate, endingDate);

        bookingObjectOfProduct.currentTradeInvVisitWithSales  = getCurrentTradeInv(bookingObjectOfProduct.itemCode);

        if (!beginningDate.equals(endingDate)) {
            // Here the divisor gets the +1 only when the gap is positive. Visits on the 5th and
            // the 8th give 3 elapsed and a divisor of 4, so 20 units gives 5 per day.
            bookingObjectOfProduct.productSalesInvoiceVisitWithSales  = transferInV2 / (daysElapsed > 0 ? daysElapsed + 1 : daysElapsed);

            bookingObjectOfProduct.transferInVisitWithSales = transferInV2;
            bookingObjectOfProduct.timeElapseVisitWithSales = daysElapsed > 0 ? daysElapsed + 1 : daysElapsed;

            bookingObjectOfProduct.beginningDateVisitWithSales = beginningDate;
            bookingObjectOfProduct.endingDateVisitWithSales = endingDate;
        }
        else {
            bookingObjectOfProduct.beginningDateVisitWithSales  = beginningDate;
        }
    }

    public void computeBookingSalesOrderAllVisit(String branchCode, String clientAccountCode, BookingObjectOfProduct bookingObjectOfProduct) {
        String beginningDate;
        String endingDate;
        double order;
        int daysElapsed;



        beginningDate = allVisitDate(branchCode, clientAccountCode, "ASC");
        endingDate = allVisitDate(branchCode, clientAccountCode, "DESC");

        // Uses booked order quantities instead of received stock, over the same visit-log window
        // as the invoice all-visit figure.
        order = getOrderBasedOnBookingSalesOrder(beginningDate, endingDate, branchCode, clientAccountCode, bookingObjectOfProduct.itemCode);
        daysElapsed = getTimeElapsed(beginningDate, endingDate);

        bookingObjectOfProduct.currentTradeInvSalesOrderAllVisit = getCurrentTradeInv(bookingObjectOfProduct.itemCode);

        if (!beginningDate.equals(endingDate)) {
            // Same inclusive-day divisor as the invoice variant: 30 units ordered between the 1st
            // and the 6th gives 30 / 6 = 5 per day.
            bookingObjectOfProduct.productSalesOrderAllVisit  = order / (daysElapsed >= 0 ? daysElapsed + 1 : daysElapsed);

            bookingObjectOfProduct.salesOrderAllVisit = order;
            bookingObjectOfProduct.timeElapseSalesOrderAllVisit = daysElapsed >= 0 ? daysElapsed + 1 : daysElapsed;

            bookingObjectOfProduct.beginningDateSalesOrderAllVisit = beginningDate;
            bookingObjectOfProduct.endingDateSalesOrderAllVisit = endingDate;
        }
        else {
            bookingObjectOfProduct.beginningDateSalesOrderAllVisit = beginningDate;
        }

    }

    public void computeBookingSalesOrderVisitWithSales(String branchCode, String clientAccountCode, BookingObjectOfProduct bookingObjectOfProduct) {
        String beginningDate;
        String endingDate;
        double order;
        int daysElapsed;



        beginningDate = visitWithSalesDate(branchCode, clientAccountCode, bookingObjectOfProduct.itemCode, "ASC");
        endingDate = visitWithSalesDate(branchCode, clientAccountCode, bookingObjectOfProduct.itemCode, "DESC");

        // Booked orders over the invoiced-visit window for this item, converted to the smallest
        // unit.
        order = getOrderBasedOnBookingSalesOrder(beginningDate, endingDate, branchCode, clientAccountCode, bookingObjectOfProduct.itemCode);
        daysElapsed = getTimeElapsed(beginningDate, endingDate);

        bookingObjectOfProduct.currentTradeInvSalesOrderVisitWithSales = getCurrentTradeInv(bookingObjectOfProduct.itemCode);

        if (!beginningDate.equals(endingDate)) {
            // As in the invoice variant, the divisor is bumped by one only for a positive gap.
            bookingObjectOfProduct.productSalesOrderVisitWithSales  = order / (daysElapsed > 0 ? daysElapsed + 1 : daysElapsed);

            bookingObjectOfProduct.salesOrderVisitWithSales = order;
            bookingObjectOfProduct.timeElapseSalesOrderVisitWithSales = daysElapsed > 0 ? daysElapsed + 1 : daysElapsed;

            bookingObjectOfProduct.beginningDateSalesOrderVisitWithSales = beginningDate;
            bookingObjectOfProduct.endingDateSalesOrderVisitWithSales = endingDate;
        }
        else {
            bookingObjectOfProduct.beginningDateSalesOrderVisitWithSales = beginningDate;
        }

    }

    /**
     * Compute target per branch.
     *
     * @param branchCode             the branch code
     * @param clientAccountCode      the client account code
     * @param bookingObjectOfProduct the booking object of product
     */
    public void computeTargetPerBranch(String branchCode, String clientAccountCode, BookingObjectOfProduct bookingObjectOfProduct) {
        double actualSalesValue = 0, actualSalesSmallest = 0, actualSalesBiggest = 0;

        // The subquery from getSystemId supplies the first two placeholders, so the bind order is
        // client account code, branch code, then item code. Only orders booked in the current
        // calendar month count.
        String SQL = "SELECT item_code, no_of_order,unit,w_tax FROM booking_account_order_items WHERE system_id IN("+getSystemId()+") AND item_code =?";
        Cursor cursor = mDb.rawQuery(SQL, new String[]{clientAccountCode, branchCode, bookingObjectOfProduct.itemCode});
        while (cursor.moveToNext()) {
            String itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
            // Read as an int, so any fractional order count is truncated before conversion.
            int quantity = cursor.getInt(cursor.getColumnIndex("no_of_order"));
            double wtax = cursor.getDouble(cursor.getColumnIndex("w_tax"));
            String unit = cursor.getString(cursor.getColumnIndex("unit"));

            // Looked up once per row and passed to the biggest-unit conversion, so each row's
            // quantity is expressed in the item's largest unit.
            String uomBiggest = UomUtils.getBiggestUom(itemCode, mDb);

            actualSalesSmallest += UomUtils.getSmallestConversionValue(itemCode, (double) quantity, unit, mDb);
            actualSalesBiggest += UomUtils.getBiggestConversion(itemCode, (double) quantity, unit, uomBiggest, mDb);
            // The sales value is quantity times the row's w_tax, in whatever unit the row was
            // booked.
            actualSalesValue += quantity * wtax;

        }
        cursor.close();

        bookingObjectOfProduct.actualSalesValue = actualSalesValue;
        bookingObjectOfProduct.actualSalesSmallest = actualSalesSmallest;
        bookingObjectOfProduct.actualSalesBiggest = actualSalesBiggest;

        // The remaining target is spread over the selling days. The 3 is the BigDecimal rounding
        // mode constant for floor, and the result keeps the scale of the dividend. For example, a
        // target of 1000 less 400.0 gives 600.0, and over 20 days that is 30.0. Zero selling days
        // makes BigDecimal throw ArithmeticException. The same branchTarget is used for the value,
        // smallest-unit and biggest-unit results.
        bookingObjectOfProduct.targetPerBranchValue = bookingObjectOfProduct.branchTarget.subtract(BigDecimal.valueOf(actualSalesValue)).divide(BigDecimal.valueOf(bookingObjectOfProduct.sellingDays), 3);
        bookingObjectOfProduct.targetPerBranchSmallest = bookingObjectOfProduct.branchTarget.subtract(BigDecimal.valueOf(actualSalesSmallest)).divide(BigDecimal.valueOf(bookingObjectOfProduct.sellingDays), 3);
        bookingObjectOfProduct.targetPerBranchBiggest = bookingObjectOfProduct.branchTarget.subtract(BigDecimal.valueOf(actualSalesBiggest)).divide(BigDecimal.valueOf(bookingObjectOfProduct.sellingDays), 3);
    }

    // Subquery bound with client account code, then branch code
    private String getSystemId(){
        // Matches booking headers whose timestamp falls in the same year and month as today,
        // compared as 'YYYY-MM' text.
        return "SELECT system_id FROM booking_account_order_informations WHERE client_account_code = ? AND branch_code = ? AND strftime('%Y-%m', timestamp) = strftime('%Y-%m', date('now'))";
    }

    /**
     * Sums the trade stock for the item in the temp booking table, without filtering by branch or
     * client, in the smallest unit.
     */
    private Double getCurrentTradeInv(String product_code) {
        double total = 0;

        String SQL = "SELECT item_code, trade_inventory, unit FROM booking_account_order_items_temp WHERE item_code =?";
        Cursor cursor = mDb.rawQuery(SQL, new String[]{product_code});

        while (cursor.moveToNext()) {
            double tradeInv = cursor.getDouble(cursor.getColumnIndex("trade_inventory"));
            String itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
            // Negative stock counts as zero before conversion.
            double result = tradeInv > 0 ? tradeInv : 0;

            Pair<String, Double> pair = UomUtils.getSmallestConversion3(itemCode, result, cursor.getString(cursor.getColumnIndex("unit")), mDb);
            // pair.second goes through its text form; a null becomes "null" through
            // String.valueOf, which makes parseDouble throw NumberFormatException.
            total += Double.parseDouble(String.valueOf(pair.second));
        }

        cursor.close();

        return total;
    }

    private Pair<Double, String> getInventory(String branchCode, String clientAccountCode, String itemCode, String sortOrder) {
        // Returned unchanged when no row qualifies, so callers see -2.0 stock and an empty date.
        Pair<Double, String> p = new Pair<>(-2.0, "");
        String datetime, date, temp = "";
        double total = 0;

        // The two subqueries pull the booking header's timestamp, restricted to this branch and
        // client. Rows whose header does not match get a null date and fail the three-month test.
        // sortOrder is pasted in as "ASC" or "DESC" and picks whether the first rows are the
        // oldest or the newest snapshot.
        String SQL = "SELECT item_code, trade_inventory, unit, DATE((SELECT timestamp FROM booking_account_order_informations WHERE booking_account_order_informations.system_id = booking_account_order_items.system_id AND branch_code = ? AND client_account_code = ?)) as inserted_date, (SELECT timestamp FROM booking_account_order_informations WHERE booking_account_order_informations.system_id = booking_account_order_items.system_id AND branch_code = ? AND client_account_code = ?) as inserted_datetime FROM booking_account_order_items WHERE trade_inventory >= 0 AND item_code = ? AND date(inserted_date) > DATE('now', '-3 months') ORDER BY inserted_datetime " + sortOrder;
        Cursor cursor = mDb.rawQuery(SQL, new String[]{branchCode, clientAccountCode, branchCode, clientAccountCode,itemCode});
        while (cursor.moveToNext()) {
            try {
                Map listData = UomUtils.getSmallestConversion(cursor.getString(cursor.getColumnIndex("item_code")), cursor.getDouble(cursor.getColumnIndex("trade_inventory")), cursor.getString(cursor.getColumnIndex("unit")), mDb);
                // The running total covers every row read, but the result only takes it while rows
                // share the first timestamp.
                total += Double.valueOf(String.valueOf(listData.get("quantity")));

                datetime = cursor.getString(cursor.getColumnIndex("inserted_datetime"));
                date = cursor.getString(cursor.getColumnIndex("inserted_date"));

                // Only rows sharing the first row's timestamp update the result
                if (!temp.equals("")) {
                    if (temp.equals(datetime)) {
                        p = new Pair<>(total, date);
                    }
                } else {
                    p = new Pair<>(total, date);
                    temp = datetime;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        cursor.close();

        return p;
    }

    /**
     * Sums every qualifying row, not just one timestamp group, and pairs the total with the date
     * of the last row read. In this DESC order that is the oldest date. It returns (0.0, "") when
     * nothing matches.
     */
    private Pair<Double, String> getEndingInventory(String branchCode, String clientAccountCode, String itemCode) {
        Pair<Double, String> p = new Pair<>(0.0, "");
        double total = 0;

        String SQL = "SELECT item_code, trade_inventory, unit, DATE((SELECT timestamp FROM booking_account_order_informations WHERE booking_account_order_informations.system_id = booking_account_order_items.system_id AND branch_code = ? AND client_account_code = ?)) as inserted_date, (SELECT timestamp FROM booking_account_order_informations WHERE booking_account_order_informations.system_id = booking_account_order_items.system_id AND branch_code = ? AND client_account_code = ?) as inserted_datetime FROM booking_account_order_items WHERE trade_inventory >= 0 AND item_code = ? AND date(inserted_date) > DATE('now', '-3 months') ORDER BY inserted_datetime DESC";
        Cursor cursor = mDb.rawQuery(SQL, new String[]{branchCode, clientAccountCode, branchCode, clientAccountCode, itemCode});
        while (cursor.moveToNext()) {
            try {
                Map listData = UomUtils.getSmallestConversion(cursor.getString(cursor.getColumnIndex("item_code")), cursor.getDouble(cursor.getColumnIndex("trade_inventory")), cursor.getString(cursor.getColumnIndex("unit")), mDb);
                total += Double.valueOf(String.valueOf(listData.get("quantity")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even after a conversion failure, so that row's date is kept while its quantity
            // is left out.
            p = new Pair<>(total, cursor.getString(cursor.getColumnIndex("inserted_date")));
        }

        cursor.close();

        return p;
    }

    /**
     * Reads the quantity of the first matching invoice item only, unconverted, and returns 0 when
     * there are none.
     */
    private Double getTransferIn(String beginningDate, String endingDate, String branchCode, String clientAccountCode, String itemCode) {
        String SQL = "SELECT * FROM actual_invoice_items WHERE invoice_number IN (SELECT invoice_number FROM actual_invoices WHERE (invoice_date BETWEEN ? AND ?) AND branch_code = ? AND client_account_code = ?) AND product_code = ?";
        Cursor cursor = mDb.rawQuery(SQL, new String[]{beginningDate, endingDate, branchCode, clientAccountCode, itemCode});

        double total = 0;
        if (cursor.moveToFirst()) {
            total = cursor.getDouble(cursor.getColumnIndex("quantity"));
        }

        cursor.close();
        return total;
    }

    private Double getTransferInV2(String beginningDate, String endingDate, String branchCode, String clientAccountCode, String itemCode){
        // Van sales are summed per unit and per day, and the day bounds are inclusive, compared as
        // 'YYYY-MM-DD' text against the window dates.
        String SQL="SELECT strftime('%Y-%m-%d', transaction_date)transaction_date,product_item_code,uom, SUM(quantity)quantity FROM van_account_transactions " +
                "JOIN van_account_transaction_items ON auto_generated_invoice = auto_invoice_number " +
                "WHERE strftime('%Y-%m-%d', van_account_transactions.transaction_date) >= ? AND strftime('%Y-%m-%d', van_account_transactions.transaction_date) <= ? " +
                "AND product_item_code =? AND branch_code =? AND account_code =? GROUP BY uom, transaction_date ORDER BY transaction_date ASC ";
        Cursor cursor=mDb.rawQuery(SQL, new String[]{beginningDate,endingDate,itemCode,branchCode, clientAccountCode});
        double van_account_transaction_items=0;
        while (cursor.moveToNext()){
            try {
                // Each unit group is converted to the smallest unit before adding, so mixed units
                // add correctly. For example, if a box is 12 pieces, groups of 2 boxes and 5
                // pieces add up to 29.
                Map listData = UomUtils.getSmallestConversion(cursor.getString(cursor.getColumnIndex("product_item_code")), cursor.getDouble(cursor.getColumnIndex("quantity")), cursor.getString(cursor.getColumnIndex("uom")), mDb);
                van_account_transaction_items += Double.valueOf(String.valueOf(listData.get("quantity")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();

        // The second source is recorded invoices over the same inclusive window, grouped by unit
        // only. Both totals are added, so the result is all stock received by the client.
        String SQL1 = "SELECT product_code,unit_of_measure,SUM(quantity)quantity FROM actual_invoices " +
                "JOIN actual_invoice_items ON actual_invoices.system_invoice_number = actual_invoice_items.system_invoice_number " +
                "WHERE invoice_date >=? AND invoice_date <=? AND product_code =? AND branch_code =? AND client_account_code =? " +
                "GROUP BY unit_of_measure";
        Cursor cursor1 = mDb.rawQuery(SQL1, new String[]{beginningDate, endingDate, itemCode, branchCode, clientAccountCode});
        double offline_received = 0;
        while (cursor1.moveToNext()) {
            try {
                Map listData = UomUtils.getSmallestConversion(cursor1.getString(cursor1.getColumnIndex("product_code")), cursor1.getDouble(cursor1.getColumnIndex("quantity")), cursor1.getString(cursor1.getColumnIndex("unit_of_measure")), mDb);
                offline_received += Double.valueOf(String.valueOf(listData.get("quantity")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor1.close();

        // A group whose conversion throws adds nothing to either sum.
        return (van_account_transaction_items+offline_received);
    }
    private Double getOrderBasedOnBookingSalesOrder(String beginningDate, String endingDate, String branchCode, String clientAccountCode, String itemCode){
        double total = 0;
        // Joins booking headers to their items, filters by the header day within the window, and
        // sums orders per unit and timestamp for the item.
        String SQL="SELECT strftime('%Y-%m-%d', booking_account_order_informations.timestamp)transaction_date, " +
                "booking_account_order_items.item_code, booking_account_order_items.unit, SUM(booking_account_order_items.no_of_order)no_of_order " +
                "FROM booking_account_order_informations " +
                "JOIN booking_account_order_items ON booking_account_order_informations.system_id = booking_account_order_items.system_id " +
                "WHERE strftime('%Y-%m-%d', booking_account_order_informations.timestamp) >= ? AND strftime('%Y-%m-%d', booking_account_order_informations.timestamp) <= ? " +
                "AND item_code = ? AND booking_account_order_informations.branch_code = ? AND booking_account_order_informations.client_account_code = ? " +
                "GROUP BY unit, timestamp ORDER BY timestamp ASC ";
        Cursor cursor = mDb.rawQuery(SQL, new String[]{beginningDate,endingDate,itemCode,branchCode, clientAccountCode});

        while (cursor.moveToNext()){
            try {
                Map listData = UomUtils.getSmallestConversion(cursor.getString(cursor.getColumnIndex("item_code")), cursor.getDouble(cursor.getColumnIndex("no_of_order")), cursor.getString(cursor.getColumnIndex("unit")), mDb);
                total += Double.valueOf(String.valueOf(listData.get("quantity")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();

        return total;
    }

    private Double getTransferOut(String beginningDate, String endingDate, String branchCode, String clientAccountCode, String itemCode) {
        // Returns are matched through their transaction's id and date range for the branch and
        // client. Each row's trade_quantity is then converted from its uom to the smallest unit.
        String SQL = "SELECT * FROM return_from_trade_trade_products WHERE return_from_trade_auto_generated_id IN (SELECT device_auto_generated_id FROM return_from_trade_transactions WHERE (DATE(transaction_date) BETWEEN ? AND ?) AND branch_code = ? AND account_code = ?) AND product_item_code = ?";
        Cursor cursor = mDb.rawQuery(SQL, new String[]{beginningDate, endingDate, branchCode, clientAccountCode, itemCode});

        double total = 0;
        while (cursor.moveToNext()) {
            try {
                Map listData = UomUtils.getSmallestConversion(cursor.getString(cursor.getColumnIndex("product_item_code")), cursor.getDouble(cursor.getColumnIndex("trade_quantity")), cursor.getString(cursor.getColumnIndex("uom")), mDb);
                total += Double.valueOf(String.valueOf(listData.get("quantity")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        cursor.close();
        return total;
    }

    private String allVisitDate(String branchCode, String clientAccountCode, String sortOrder) {
        String date = "";

        // LIMIT 1 with the pasted sort order gives the earliest (ASC) or latest (DESC) visit in
        // the last three months. It returns "" when the client has none.
        String SQL = "SELECT date_logged_in FROM visit_location_logs WHERE date_logged_in >= DATE('NOW', '-3 months') AND branch_code = ? AND client_account_code = ? ORDER BY date_logged_in " + sortOrder + " LIMIT 1";
        Cursor cursor = mDb.rawQuery(SQL, new String[]{branchCode, clientAccountCode});
        if (cursor.moveToFirst()) {
            date = cursor.getString(cursor.getColumnIndex("date_logged_in"));
        }

        cursor.close();

        return date;
    }

    private String visitWithSalesDate(String branchCode, String clientAccountCode, String itemCode, String sortOrder) {
        String date = "";

        // Only invoices dated on a day with a visit log for the same branch and client, and
        // containing the item, count. It returns "" when none are found.
        String SQL = "SELECT invoice_date FROM actual_invoices JOIN visit_location_logs ON visit_location_logs.branch_code = actual_invoices.branch_code AND visit_location_logs.client_account_code = actual_invoices.client_account_code AND visit_location_logs.date_logged_in = actual_invoices.invoice_date WHERE invoice_date >= DATE('NOW', '-3 months') AND actual_invoices.branch_code = ?  AND actual_invoices.client_account_code = ?  AND actual_invoices.invoice_number IN (SELECT invoice_number FROM actual_invoice_items WHERE product_code = ? ) ORDER BY invoice_date " + sortOrder + " LIMIT 1";
        Cursor cursor = mDb.rawQuery(SQL, new String[]{branchCode, clientAccountCode, itemCode});
        if (cursor.moveToFirst()) {
            date = cursor.getString(cursor.getColumnIndex("invoice_date"));
        }

        cursor.close();

        return date;
    }

    private int getTimeElapsed(String startDate, String endDate) {
        long diff = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // In UTC every day is exactly 24 hours, so the gap between two parsed midnights is a
            // whole number of days.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dateStart = sdf.parse(startDate);
            Date dateStop = sdf.parse(endDate);

            //milliseconds
            diff = dateStop.getTime() - dateStart.getTime() ;

        } catch (Exception e) {
            e.printStackTrace();
            // Unparseable input, including the "" returned when no record is found, gives 0 days.
            return 0;
        }

        // The conversion truncates to whole days, so the 1st to the 10th gives 9.
        return (int) (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));

    }

}

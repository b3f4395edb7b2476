/*
 * Builds the receipt text for one booking order. getDataToBePrinted first totals the order's line
 * items from the database, then asks printHeader for the customer and salesman block and
 * printFooter for VAT, discount and total. printHeader must run before printFooter, because it is
 * what sets the shared DIVIDER field from the printer setting that printFooter reuses. breakLine
 * picks the line separator everywhere, so the same methods serve both the on-screen HTML preview
 * and the printer.
 */
package com.renbedor.android.baof_summary;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.baof.BookingDbModelOfItemTemp;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.vaof.DbModelOfVanAccountTransactions;

import java.math.BigDecimal;
import java.util.HashMap;

public class BaofSummaryDbModelOfTransactionV5 {
    private Context context;
    private SQLiteDatabase database;
    /**
     * DIVIDER stays null until printHeader assigns it, and it is reassigned on every header call
     * from the current printer setting.
     */
    private String DIVIDER;
    int LINE_LENGTH = 40;

    /**
     * Keeps one writable handle from the app's database singleton; getProductToBePrint runs its
     * query on it.
     */
    public BaofSummaryDbModelOfTransactionV5(Context context){
        this.context = context;
        RenbedorDatabase mRenbedorDatabase = RenbedorDatabase.getInstance(context);
        database = mRenbedorDatabase.getWritableDatabase();
    }

    protected String getDataToBePrinted(BaofSummaryTransactionObject baofSummaryTransactionObject, boolean isForPrint){
        // The keys read here must match those written at the end of getProductToBePrint, and the
        // casts unbox the Double values stored there.
        HashMap<String, Object> productsToBePrinted = getProductToBePrint(baofSummaryTransactionObject.getSystemId(),isForPrint);
        String products = (String) productsToBePrinted.get("product_data");
        double grandTotalWTax = (double) productsToBePrinted.get("total_with_tax");
        double grandTotalWOutTax = (double) productsToBePrinted.get("total_without_tax");
        // The header is built after the products but before the footer, since printFooter appends
        // DIVIDER, which only printHeader assigns.
        String transactionData = printHeader(baofSummaryTransactionObject, isForPrint);
        transactionData+=products;
        transactionData+=printFooter(isForPrint, grandTotalWTax, grandTotalWOutTax, baofSummaryTransactionObject.getTotalDiscount());
        return transactionData;
    }

    private String printHeader(BaofSummaryTransactionObject order,boolean isForPrinter){
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String printerSetting = prefs.getString("printer_settings", "Default");
        SQLiteDatabase dbRenbedor = RenbedorDatabase.getInstance(context).getReadableDatabase();
        DbModelOfVanAccountTransactions dbVAOF = new DbModelOfVanAccountTransactions(dbRenbedor);


        String userName = String.format("%s %s", prefs.getString("user_first_name","error"),prefs.getString("user_last_name","error"));
        String userCode = prefs.getString("username", "error");
        // The stored username is encrypted, so it is decrypted before being printed as the
        // salesman code.
        userCode = AesHelper.decrypt(userCode);

        // One printer setting gets a 32-column line and a shorter divider; every other value,
        // including the Default fallback, gets the 40-column values.
        if(printerSetting.equals("W5920")){
            LINE_LENGTH = 32;
            DIVIDER = "--------------------------------\r\n";
        }
        else{
            LINE_LENGTH = 40;
            DIVIDER = "-------------------------------------\r\n";
        }

        String transactionData = String.format("Date/Time: %s", order.getTimestamp());
        transactionData+=breakLine(isForPrinter);

        transactionData += String.format("Customer Name: %s", order.getBranchName());
        transactionData += breakLine(isForPrinter);

        transactionData += String.format("Address: %s", dbVAOF.getAddress(order.getBranchCode()));
        transactionData += breakLine(isForPrinter);

        transactionData += String.format("Salesman Code: %s", userCode);
        transactionData += breakLine(isForPrinter);

        transactionData += String.format("Salesman Name: %s", userName);
        transactionData += breakLine(isForPrinter);

        transactionData += String.format("Sales Invoice: %s", order.getPoNumber());
        transactionData += breakLine(isForPrinter);

        transactionData += String.format("Renbedor Ref #: %s", order.getSystemId());
        transactionData += breakLine(isForPrinter);
        // The second break leaves a blank line before the divider.
        transactionData+=breakLine(isForPrinter);

        transactionData+=DIVIDER;

        transactionData += breakLine(isForPrinter);
        return transactionData;
    }

    private String printFooter(Boolean isForPrinter, double totalWithTax, double totalWithoutTax, BigDecimal totalDiscount){
        String transactionData = breakLine(isForPrinter);
        transactionData+=DIVIDER;

        transactionData+=breakLine(isForPrinter);
        transactionData += breakLine(isForPrinter);

        // VAT is the difference of the two grand totals; 112.00 with tax and 100.00 without gives
        // VAT 12.00.
        transactionData += String.format("VAT: %s", BookingDbModelOfItemTemp.priceFormat.format(totalWithTax-totalWithoutTax));
        transactionData += breakLine(isForPrinter);

        transactionData += String.format("Discount: %s", BookingDbModelOfItemTemp.priceFormat.format(totalDiscount));
        transactionData += breakLine(isForPrinter);

        // The total takes the discount off the tax-inclusive sum in BigDecimal; 112.00 less a 5.00
        // discount prints 107.00. totalDiscount must be non-null here.
        transactionData += String.format("Total Amount: %s", BookingDbModelOfItemTemp.priceFormat.format(BigDecimal.valueOf(totalWithTax).subtract(totalDiscount)));
        transactionData += breakLine(isForPrinter);
        return transactionData;
    }

    /**
     * CRLF is for printer output; the HTML break is for the preview, which parses the text with
     * Html.fromHtml.
     */
    private String breakLine(boolean isForPrint){
        if(isForPrint){
            return "\r\n";
        }
        else{
            return "<br/>";
        }
    }

    private HashMap<String, Object> getProductToBePrint(String systemID, boolean isForPrinter){
        HashMap<String, Object> responseHashMap = new HashMap<>();
        double grandTotalWTax = 0.0, grandTotalWOutTax = 0.0, totalWTax, totalWOutTax;
        String products = "";

        // The inner join drops order lines whose item_code has no product row, and sorting by
        // brand groups the lines of each brand together.
        String selectProducts = "SELECT products.brand,products.description, items.* FROM booking_account_order_items items JOIN products ON items.item_code = products.item_code WHERE items.system_id =? ORDER BY products.brand";
        Cursor cursor = database.rawQuery(selectProducts, new String[]{systemID});
        // An order with no lines skips the loop and yields an empty product block with both totals
        // at zero.
        if (cursor.moveToFirst()) {
            do {
                String productCode = cursor.getString(cursor.getColumnIndex("item_code"));
                String productDesc = cursor.getString(cursor.getColumnIndex("description"));
                double productQuantity = cursor.getDouble(cursor.getColumnIndex("no_of_order"));
                String productUOM = cursor.getString(cursor.getColumnIndex("unit"));
                double wTax = cursor.getDouble(cursor.getColumnIndex("w_tax"));
                // Each line total is quantity times unit price; 3 units at 11.20 with tax give
                // 33.60, which is added to the grand total.
                totalWTax = productQuantity * wTax;
                totalWOutTax = productQuantity * cursor.getDouble(cursor.getColumnIndex("w_out_tax"));

                grandTotalWTax += totalWTax;

                products+=breakLine(isForPrinter);
                grandTotalWOutTax += totalWOutTax;
                products+=String.format("%s %s", productCode, productDesc);
                products+=breakLine(isForPrinter);
                // Quantity is a double printed through %s, so 3 units appear as 3.0.
                products+=String.format("%s %s * %s = %s",productQuantity, productUOM, BookingDbModelOfItemTemp.priceFormat.format(wTax), BookingDbModelOfItemTemp.priceFormat.format(totalWTax));
                products+=breakLine(isForPrinter);
            } while (cursor.moveToNext());
        }
        cursor.close();
        responseHashMap.put("product_data",products);
        responseHashMap.put("total_with_tax",grandTotalWTax);
        responseHashMap.put("total_without_tax",grandTotalWOutTax);
        return responseHashMap;
    }
}

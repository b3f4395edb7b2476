/*
 * Builds the template 5 receipt as one plain-text string with CRLF line breaks: header fields, one
 * block for each ordered unit of measure, then VAT, discount and total amount. The print sequence
 * setting read from the database decides the product order before the lines are written. Gross and
 * net amounts are added up per unit of measure, and their difference is printed as VAT. The total
 * subtracts the summed discounts from the gross. A user log entry is written each time the text is
 * generated.
 */
package com.renbedor.android.vaof;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.mixed_discounts.MixedDiscount;
import com.renbedor.android.util.UserLogsUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VaofPrintUtil
{
    private static String DIVIDER = "------------------------------------";
    private static final String TOTAL_LINE = "---------------";
    private static int LINE_LENGTH = 40;
    private static final String UNDERLINE = "__________";

    private static final String RETURNABLES_TITLE = "RETURNABLES REFUND\n";

    private static final String NO_RETURNABLES_TITLE = "NO RETURNABLES REFUND\n";

    private static final String SUB_DIVIDER = "********************";

    public static String generateTemplate5
            (Context context,
             String customerName,
             String customerCode,
             String salesmanName,
             String invoiceNumber,
             String dateTime,
             HashMap<String, VaofProduct> products,
             BigDecimal deals,
             BigDecimal dealsMixed,
             BigDecimal promoMechanic,
             BigDecimal mechanicM2m,
             BigDecimal productDiscount,
             BigDecimal cashPickup,
             BigDecimal creditMemo,
             BigDecimal amount8,
             String renbedorRef,
             List<MixedDiscount> receiptMixedDiscounts,
             String salesmanCode)
    {
        SQLiteDatabase database = RenbedorDatabase.
                getInstance(context).getReadableDatabase();

        DbModelOfVanAccountTransactions vaof =
                new DbModelOfVanAccountTransactions(database);

        // The values "brand", "principal", "product code" and "product name" choose the sort key
        // used below.
        String printSequenceSetting = vaof.getPrintSequenceSetting();

        StringBuilder sb = new StringBuilder();
        sb.append(String.format("Date/Time: %s", dateTime)).append("\r\n");
        sb.append(String.format("Customer Name: %s", customerName)).append("\r\n");
        sb.append(String.format("Address: %s", vaof.getAddress(customerCode))).append("\r\n");
        sb.append(String.format("Salesman Code: %s", salesmanCode)).append("\r\n");
        sb.append(String.format("Salesman Name: %s", salesmanName)).append("\r\n");
        sb.append(String.format("Sales Invoice: %s", invoiceNumber == null ? "" : invoiceNumber)).append("\r\n");
        sb.append(String.format("Renbedor Ref #: %s", renbedorRef == null ? "" : renbedorRef)).append("\r\n");


        sb.append("\r\n").append(DIVIDER).append("\r\n");

        String line = "";

        List<Map.Entry<String, VaofProduct>> entriesToSort =
                new ArrayList<>(products.entrySet());

        // Comparisons ignore case. Collections.sort is stable, so for any other setting the
        // comparator returns 0 and the HashMap's entry-set iteration order is kept.
        Collections.sort(entriesToSort, (o1, o2) -> {


            switch (printSequenceSetting)
            {
                case "brand":
                {
                    return o1.getValue().brand.compareToIgnoreCase(o2.getValue().brand);
                }

                case "principal":
                {
                    return o1.getValue().principal.compareToIgnoreCase(o2.getValue().principal);
                }

                case "product code":
                {
                    return o1.getValue().itemCode.compareToIgnoreCase(o2.getValue().itemCode);
                }
                case "product name":
                {
                    return o1.getValue().name.compareToIgnoreCase(o2.getValue().name);
                }
            }

            return 0;
        });

        BigDecimal totalGrossAmount = BigDecimal.ZERO;
        BigDecimal totalNetAmount = BigDecimal.ZERO;
        BigDecimal totalVatAmount;

        BigDecimal totalReturnablesRefund = BigDecimal.ZERO;

        for (Map.Entry<String, VaofProduct> entry : entriesToSort)
        {
            // Only products with an order are printed. Inside them, each unit of measure with a
            // positive order count prints two lines: code with description, then "quantity unit *
            // price = line total", for example "3 CS * 11.20 = 33.60".
            if (entry.getValue().hasOrder())
            {
                for (VaofProductUnitOfMeasure uom : entry.getValue().uoms)
                {
                    if (uom.numberOfOrder.doubleValue() > 0)
                    {
                        BigDecimal grossAmount = BigDecimal.ZERO;
                        BigDecimal netAmount = BigDecimal.ZERO;

                        sb.append("\r\n");

                        line = String.format("%s %s", uom.getProductCode(),
                                entry.getValue().productDescription);
                        sb.append(line).append("\r\n");

                        line = String.format("%s %s * %s = %s",
                                uom.numberOfOrder,
                                uom.unitOfMeasure,
                                VaofMenuDialog.priceFormat.format(uom.getPriceWithTax()),
                                VaofMenuDialog.priceFormat.format(uom.getPriceWithTax().multiply(uom.numberOfOrder)));
                        sb.append(line);

                        // Gross uses the price with tax and net uses the list price without tax.
                        // For example, 3 units at 11.20 with tax and 10.00 without give gross
                        // 33.60, net 30.00 and VAT 3.60.
                        grossAmount = grossAmount.add(uom.getPriceWithTax().multiply(uom.numberOfOrder));
                        netAmount = netAmount.add(uom.listPriceWithoutTax.multiply(uom.numberOfOrder));

                        totalGrossAmount = totalGrossAmount.add(grossAmount);
                        totalNetAmount = totalNetAmount.add(netAmount);
                    }

                    // Returned quantities are valued at the price with tax. This is checked for
                    // each unit of measure of an ordered product, even one with no order count of
                    // its own.
                    if(uom.returnFromTrade.doubleValue() > 0)
                    {
                        totalReturnablesRefund = totalReturnablesRefund.add(uom.getPriceWithTax().multiply(uom.returnFromTrade));
                    }
                }
            }
        }


        BigDecimal mixedAmount=BigDecimal.ZERO;
        // receiptMixedDiscounts must not be null. Its discountValue entries are summed into one
        // amount that is counted among the discounts.
        for(MixedDiscount md:receiptMixedDiscounts)
        {
            mixedAmount=mixedAmount.add(md.discountValue);
        }
        totalVatAmount = totalGrossAmount.subtract(totalNetAmount);
        // Nine discount parts are added together, and the total amount is gross minus that sum.
        // For example, gross 33.60 with discounts of 5.00 prints 28.60. VAT is not subtracted,
        // because the gross already includes tax.
        BigDecimal totalDiscountAmount = deals.
                add(dealsMixed).
                add(promoMechanic).
                add(mechanicM2m).
                add(productDiscount).
                add(creditMemo).
                add(cashPickup).
                add(mixedAmount).
                add(amount8);

        BigDecimal totalAmount = totalGrossAmount.subtract(totalDiscountAmount);

        // Two breaks are needed here because the last item line was appended without its own line
        // break.
        sb.append("\r\n").append("\r\n");
        sb.append(DIVIDER).append("\r\n");
        sb.append(String.format("VAT: %s", VaofMenuDialog.priceFormat.format(totalVatAmount))).append("\r\n");
        sb.append(String.format("Discount: %s", VaofMenuDialog.priceFormat.format(totalDiscountAmount))).append("\r\n");
        sb.append(String.format("Total Amount: %s", VaofMenuDialog.priceFormat.format(totalAmount)));


        // The visit id comes from the "renbedor" preferences and is null when no id is stored.
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        //
        // create user log
        //
        UserLogsUtils.
                logAction(context,
                        context.
                                getString(R.string.user_logs_action_print_data,
                                        "Van Account Order Form"),
                        prefs.getString("visit_id",
                                null));


        // The text ends right after the total amount, with no trailing line break.
        return sb.toString();
    }
}

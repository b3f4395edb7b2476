package com.renbedor.android.vaof;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbedor.android.deals.AppliedDeal;
import com.renbedor.android.deals_mixed.AppliedDealsMixed;
import com.renbedor.android.discounts.AppliedProductDiscount;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.mixed_discounts.MixedDiscount;
import com.renbedor.android.util.sunmi.SunmiPrintHelper;
import com.renbedor.android.var.VanAccountReceivableFragment;
import com.renbedor.android.vaofsummary.vaofsummary_load_summary.LoadSummaryObject;
import com.renbedor.android.vaofsummary.vaofsummary_of_sold_items.VAOFTotalUomObject;
import com.renbedor.android.vaofsummary.vaofsummary_route_sales_report.VaofSummaryRouteSalesReportCallsObject;
import com.renbedor.android.vaofsummary.vaofsummary_route_sales_report.VaofSummaryRouteSalesReportObject;

import org.apache.commons.lang3.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * Receipt builders for van sales (VAOF) printing, one family per printer template: the on-screen
 * preview (a View), the text sent to a Bluetooth printer (generatePrintData*), and direct printing
 * on a Sunmi device (print*ForSunmiTabular*). Also the route sales report and load summary of the
 * VAOF summary. All builders share one receipt layout: header, the ordered and returned lines,
 * the discounts, and the totals. Null amounts count as zero.
 */
public class VaofPrintPreviewUtil {

    private static final String TAG = "VaofPrintPreviewUtil";
    private static final float SUNMI_TEXT_SIZE = 24f;

    private static final int STYLE_DEFAULT = 0;
    private static final int STYLE_MINIMAL = 1;
    private static final int STYLE_TEMPLATE_2 = 2;
    private static final int STYLE_TABULAR = 3;
    private static final int STYLE_TEMPLATE_5 = 5;

    /**
     * Everything one receipt shows.
     */
    private static class Receipt {
        String accountCode, accountName, branchCode, branchName, username, date;
        String customerName, poNumber, siNumber, autoInvoiceNumber, countSheetNumber;
        String copy, transactionId, loginUsername, companyName;
        boolean reprinted;
        HashMap<String, VaofProduct> items;
        BigDecimal vat = BigDecimal.ZERO;
        final List<Pair<String, BigDecimal>> discounts = new ArrayList<>();
        int appliedDeals;
        boolean withPerProductDiscount = true;
        boolean withDeductions;

        void discount(String label, BigDecimal value) {
            discounts.add(new Pair<>(label, value == null ? BigDecimal.ZERO : value));
        }

        BigDecimal totalDiscount() {
            BigDecimal total = BigDecimal.ZERO;
            for (Pair<String, BigDecimal> discount : discounts) {
                total = total.add(discount.getSecond());
            }
            return total;
        }
    }

    // ---------------------------------------------------------------- previews

    public static View getPreview(Context context, String accountName, String accountCode, String branchName,
                                  String branchCode, String username, String date,
                                  HashMap<String, VaofProduct> transactionItems, BigDecimal valueAddedTax,
                                  BigDecimal productDiscount, BigDecimal perProductDiscount, BigDecimal brandDiscount,
                                  BigDecimal productFamilyDiscount, BigDecimal principalDiscount,
                                  BigDecimal accountDiscount, BigDecimal accountClassificationDiscount,
                                  BigDecimal salesmanDiscount, String customerName, String poNumber, String siNumber,
                                  String autoInvoiceNumber, String countSheetNumber,
                                  List<AppliedProductDiscount> appliedProductDiscounts,
                                  List<MixedDiscount> appliedMixedDiscounts, BigDecimal totalNewAccountDiscount,
                                  BigDecimal branchDiscount, BigDecimal productFamilyAccountDiscount,
                                  BigDecimal ftpDiscount, Class<?> classType,
                                  BigDecimal mixedPurchaseMultipleDiscount, BigDecimal cashDiscount) {
        Receipt r = receipt(accountCode, accountName, branchCode, branchName, username, date, transactionItems,
                valueAddedTax, customerName, poNumber, siNumber, autoInvoiceNumber, countSheetNumber);
        standardDiscounts(r, productDiscount, perProductDiscount, brandDiscount, productFamilyDiscount,
                principalDiscount, accountDiscount, accountClassificationDiscount, salesmanDiscount,
                totalNewAccountDiscount, branchDiscount, productFamilyAccountDiscount, ftpDiscount,
                mixedPurchaseMultipleDiscount);
        r.discount("Cash Discount", cashDiscount);
        r.withDeductions = classType == VanAccountReceivableFragment.class || classType == FinalizingOnClickListener.class;
        return toView(context, lines(context, r, STYLE_DEFAULT));
    }

    public static View getMinimalPreview(Context context, String accountCode, String accountName, String branchName,
                                         String username, String date, HashMap<String, VaofProduct> transactionItems,
                                         BigDecimal valueAddedTax, BigDecimal productDiscount,
                                         BigDecimal perProductDiscount, BigDecimal brandDiscount,
                                         BigDecimal principalDiscount, BigDecimal accountDiscount,
                                         BigDecimal accountClassificationDiscount, BigDecimal salesmanDiscount,
                                         String customerName, String poNumber, String siNumber,
                                         String autoInvoiceNumber, String countSheetNumber, String branchCode,
                                         int userId, String companyName,
                                         List<AppliedProductDiscount> appliedProductDiscounts, boolean isFromVaof,
                                         List<MixedDiscount> appliedMixedDiscounts, BigDecimal totalNewAccountDiscount,
                                         BigDecimal branchDiscount, BigDecimal productFamilyAccountDiscount,
                                         BigDecimal ftpDiscount, BigDecimal mixedPurchaseMultipleDiscount) {
        Receipt r = receipt(accountCode, accountName, branchCode, branchName, username, date, transactionItems,
                valueAddedTax, customerName, poNumber, siNumber, autoInvoiceNumber, countSheetNumber);
        r.companyName = companyName;
        standardDiscounts(r, productDiscount, perProductDiscount, brandDiscount, null,
                principalDiscount, accountDiscount, accountClassificationDiscount, salesmanDiscount,
                totalNewAccountDiscount, branchDiscount, productFamilyAccountDiscount, ftpDiscount,
                mixedPurchaseMultipleDiscount);
        return toView(context, lines(context, r, STYLE_MINIMAL));
    }

    public static View getPreview2(Context context, String accountName, String accountCode, String branchName,
                                   String username, String date, HashMap<String, VaofProduct> transactionItems,
                                   BigDecimal valueAddedTax, BigDecimal productDiscount, BigDecimal perProductDiscount,
                                   BigDecimal brandDiscount, BigDecimal productFamilyDiscount,
                                   BigDecimal principalDiscount, BigDecimal accountDiscount,
                                   BigDecimal accountClassificationDiscount, BigDecimal salesmanDiscount,
                                   String customerName, String poNumber, String siNumber, String autoInvoiceNumber,
                                   String countSheetNumber, List<AppliedProductDiscount> appliedProductDiscounts,
                                   List<MixedDiscount> appliedMixedDiscounts, BigDecimal totalNewAccountDiscount,
                                   BigDecimal branchDiscount, BigDecimal productFamilyAccountDiscount,
                                   BigDecimal ftpDiscount, BigDecimal mixedPurchaseMultipleDiscount) {
        Receipt r = receipt(accountCode, accountName, null, branchName, username, date, transactionItems,
                valueAddedTax, customerName, poNumber, siNumber, autoInvoiceNumber, countSheetNumber);
        standardDiscounts(r, productDiscount, perProductDiscount, brandDiscount, productFamilyDiscount,
                principalDiscount, accountDiscount, accountClassificationDiscount, salesmanDiscount,
                totalNewAccountDiscount, branchDiscount, productFamilyAccountDiscount, ftpDiscount,
                mixedPurchaseMultipleDiscount);
        return toView(context, lines(context, r, STYLE_TEMPLATE_2));
    }

    public static View getPreviewTemplate5(Context context, String branchName, String branchCode, String username,
                                           String poNumber, String date,
                                           HashMap<String, VaofProduct> transactionItems, BigDecimal productDiscount,
                                           BigDecimal perProductDiscount, BigDecimal brandDiscount,
                                           BigDecimal productFamilyDiscount, BigDecimal principalDiscount,
                                           BigDecimal accountDiscount, BigDecimal accountClassificationDiscount,
                                           BigDecimal salesmanDiscount, String autoInvoiceNumber,
                                           List<MixedDiscount> appliedMixedDiscounts, String loginUsername,
                                           BigDecimal totalNewAccountDiscount, BigDecimal branchDiscount,
                                           BigDecimal productFamilyAccountDiscount, BigDecimal ftpDiscount,
                                           BigDecimal mixedPurchaseMultipleDiscount) {
        Receipt r = receipt(branchCode, branchName, branchCode, branchName, username, date, transactionItems,
                null, null, poNumber, null, autoInvoiceNumber, null);
        r.loginUsername = loginUsername;
        standardDiscounts(r, productDiscount, perProductDiscount, brandDiscount, productFamilyDiscount,
                principalDiscount, accountDiscount, accountClassificationDiscount, salesmanDiscount,
                totalNewAccountDiscount, branchDiscount, productFamilyAccountDiscount, ftpDiscount,
                mixedPurchaseMultipleDiscount);
        return toView(context, lines(context, r, STYLE_TEMPLATE_5));
    }

    public static View getPreviewForSunmiTabular(Context context, String accountCode, String accountName,
                                                 String branchName, String branchCode, String username, String date,
                                                 HashMap<String, VaofProduct> transactionItems,
                                                 BigDecimal valueAddedTax, BigDecimal productDiscount,
                                                 BigDecimal perProductDiscount, BigDecimal brandDiscount,
                                                 BigDecimal productFamilyDiscount, BigDecimal principalDiscount,
                                                 BigDecimal accountDiscount, BigDecimal accountClassificationDiscount,
                                                 BigDecimal salesmanDiscount, String customerName, String poNumber,
                                                 String siNumber, String autoInvoiceNumber, String countSheetNumber,
                                                 List<AppliedProductDiscount> appliedProductDiscounts,
                                                 List<AppliedDeal> appliedDeals, String transactionId,
                                                 boolean isFromVaof, List<MixedDiscount> appliedMixedDiscounts,
                                                 String copy, List<AppliedDealsMixed> appliedDealsMixed,
                                                 BigDecimal totalNewAccountDiscount, BigDecimal branchDiscount,
                                                 BigDecimal productFamilyAccountDiscount, BigDecimal ftpDiscount,
                                                 BigDecimal mixedPurchaseMultipleDiscount) {
        Receipt r = tabularReceipt(context, accountCode, accountName, branchName, branchCode, username, date,
                transactionItems, valueAddedTax, productDiscount, perProductDiscount, brandDiscount,
                productFamilyDiscount, principalDiscount, accountDiscount, accountClassificationDiscount,
                salesmanDiscount, customerName, poNumber, siNumber, autoInvoiceNumber, countSheetNumber,
                appliedDeals, transactionId, copy, appliedDealsMixed, totalNewAccountDiscount, branchDiscount,
                productFamilyAccountDiscount, ftpDiscount, mixedPurchaseMultipleDiscount);
        return toView(context, lines(context, r, STYLE_TABULAR));
    }

    public static View getPreviewForSunmiTabularForTemplate6(Context context, String accountCode, String accountName,
                                                             String branchName, String branchCode, String username,
                                                             String date, HashMap<String, VaofProduct> transactionItems,
                                                             BigDecimal valueAddedTax, BigDecimal productDiscount,
                                                             BigDecimal perProductDiscount, BigDecimal brandDiscount,
                                                             BigDecimal productFamilyDiscount,
                                                             BigDecimal principalDiscount, BigDecimal accountDiscount,
                                                             BigDecimal accountClassificationDiscount,
                                                             BigDecimal salesmanDiscount, String customerName,
                                                             String poNumber, String siNumber,
                                                             String autoInvoiceNumber, String countSheetNumber,
                                                             List<AppliedProductDiscount> appliedProductDiscounts,
                                                             List<AppliedDeal> appliedDeals, String transactionId,
                                                             boolean isFromVaof,
                                                             List<MixedDiscount> appliedMixedDiscounts, String copy,
                                                             boolean showReprinted,
                                                             List<AppliedDealsMixed> appliedDealsMixed,
                                                             BigDecimal totalNewAccountDiscount,
                                                             BigDecimal branchDiscount,
                                                             BigDecimal productFamilyAccountDiscount,
                                                             BigDecimal ftpDiscount,
                                                             BigDecimal mixedPurchaseMultipleDiscount) {
        Receipt r = tabularReceipt(context, accountCode, accountName, branchName, branchCode, username, date,
                transactionItems, valueAddedTax, productDiscount, perProductDiscount, brandDiscount,
                productFamilyDiscount, principalDiscount, accountDiscount, accountClassificationDiscount,
                salesmanDiscount, customerName, poNumber, siNumber, autoInvoiceNumber, countSheetNumber,
                appliedDeals, transactionId, copy, appliedDealsMixed, totalNewAccountDiscount, branchDiscount,
                productFamilyAccountDiscount, ftpDiscount, mixedPurchaseMultipleDiscount);
        r.reprinted = showReprinted;
        return toView(context, lines(context, r, STYLE_TABULAR));
    }

    // ---------------------------------------------------------------- printer text

    public static String generatePrintData(Context context, String accountCode, String accountName, String branchName,
                                           String username, String date,
                                           HashMap<String, VaofProduct> transactionItems, BigDecimal valueAddedTax,
                                           BigDecimal productDiscount, BigDecimal perProductDiscount,
                                           BigDecimal brandDiscount, BigDecimal productFamilyDiscount,
                                           BigDecimal principalDiscount, BigDecimal accountDiscount,
                                           BigDecimal accountClassificationDiscount, BigDecimal salesmanDiscount,
                                           String customerName, String poNumber, String siNumber,
                                           String autoInvoiceNumber, String countSheetNumber,
                                           List<AppliedProductDiscount> appliedProductDiscounts,
                                           List<MixedDiscount> appliedMixedDiscounts, Class<?> classType,
                                           BigDecimal branchDiscount, BigDecimal totalNewAccountDiscount,
                                           BigDecimal productFamilyAccountDiscount, BigDecimal ftpDiscount,
                                           BigDecimal mixedPurchaseMultipleDiscount) {
        Receipt r = receipt(accountCode, accountName, null, branchName, username, date, transactionItems,
                valueAddedTax, customerName, poNumber, siNumber, autoInvoiceNumber, countSheetNumber);
        standardDiscounts(r, productDiscount, perProductDiscount, brandDiscount, productFamilyDiscount,
                principalDiscount, accountDiscount, accountClassificationDiscount, salesmanDiscount,
                totalNewAccountDiscount, branchDiscount, productFamilyAccountDiscount, ftpDiscount,
                mixedPurchaseMultipleDiscount);
        r.withDeductions = classType == VanAccountReceivableFragment.class || classType == FinalizingOnClickListener.class;
        return toText(lines(context, r, STYLE_DEFAULT));
    }

    public static String generatePrintDataV2(Context context, String accountCode, String accountName,
                                             String branchName, String username, String date,
                                             HashMap<String, VaofProduct> transactionItems, BigDecimal valueAddedTax,
                                             BigDecimal productDiscount, BigDecimal perProductDiscount,
                                             BigDecimal brandDiscount, BigDecimal principalDiscount,
                                             BigDecimal accountDiscount, BigDecimal accountClassificationDiscount,
                                             BigDecimal salesmanDiscount, String customerName, String poNumber,
                                             String siNumber, String autoInvoiceNumber, String countSheetNumber,
                                             String branchCode, int userId, String companyName,
                                             List<AppliedProductDiscount> appliedProductDiscounts,
                                             boolean isFromVaof, List<MixedDiscount> appliedMixedDiscounts) {
        Receipt r = receipt(accountCode, accountName, branchCode, branchName, username, date, transactionItems,
                valueAddedTax, customerName, poNumber, siNumber, autoInvoiceNumber, countSheetNumber);
        r.companyName = companyName;
        standardDiscounts(r, productDiscount, perProductDiscount, brandDiscount, null, principalDiscount,
                accountDiscount, accountClassificationDiscount, salesmanDiscount, null, null, null, null, null);
        return toText(lines(context, r, STYLE_MINIMAL));
    }

    public static String generatePrintDataV3(Context context, String accountCode, String accountName,
                                             String branchName, String username, String date,
                                             HashMap<String, VaofProduct> transactionItems, BigDecimal valueAddedTax,
                                             BigDecimal productDiscount, BigDecimal perProductDiscount,
                                             BigDecimal brandDiscount, BigDecimal productFamilyDiscount,
                                             BigDecimal principalDiscount, BigDecimal accountDiscount,
                                             BigDecimal accountClassificationDiscount, BigDecimal salesmanDiscount,
                                             String customerName, String poNumber, String siNumber,
                                             String autoInvoiceNumber, String countSheetNumber,
                                             List<AppliedProductDiscount> appliedProductDiscounts,
                                             List<MixedDiscount> appliedMixedDiscounts) {
        Receipt r = receipt(accountCode, accountName, null, branchName, username, date, transactionItems,
                valueAddedTax, customerName, poNumber, siNumber, autoInvoiceNumber, countSheetNumber);
        standardDiscounts(r, productDiscount, perProductDiscount, brandDiscount, productFamilyDiscount,
                principalDiscount, accountDiscount, accountClassificationDiscount, salesmanDiscount,
                null, null, null, null, null);
        return toText(lines(context, r, STYLE_TEMPLATE_2));
    }

    // ---------------------------------------------------------------- Sunmi printing

    public static void printForSunmiTabular(Context context, String accountCode, String accountName, String branchName,
                                            String username, String date,
                                            HashMap<String, VaofProduct> transactionItems, BigDecimal valueAddedTax,
                                            BigDecimal productDiscount, BigDecimal perProductDiscount,
                                            BigDecimal brandDiscount, BigDecimal productFamilyDiscount,
                                            BigDecimal principalDiscount, BigDecimal accountDiscount,
                                            BigDecimal accountClassificationDiscount, BigDecimal salesmanDiscount,
                                            String customerName, String poNumber, String siNumber,
                                            String autoInvoiceNumber, String countSheetNumber,
                                            List<AppliedProductDiscount> appliedProductDiscounts,
                                            List<AppliedDeal> appliedDeals, String transactionId, boolean isFromVaof,
                                            List<MixedDiscount> appliedMixedDiscounts,
                                            List<AppliedDealsMixed> appliedDealsMixed, String logMessage) {
        Receipt r = tabularReceipt(context, accountCode, accountName, branchName, null, username, date,
                transactionItems, valueAddedTax, productDiscount, perProductDiscount, brandDiscount,
                productFamilyDiscount, principalDiscount, accountDiscount, accountClassificationDiscount,
                salesmanDiscount, customerName, poNumber, siNumber, autoInvoiceNumber, countSheetNumber,
                appliedDeals, transactionId, null, appliedDealsMixed, null, null, null, null, null);
        printOnSunmi(lines(context, r, STYLE_TABULAR), logMessage);
    }

    public static void printForSunmiTabularForTemplate6(Context context, String accountCode, String accountName,
                                                        String branchName, String username, String date,
                                                        HashMap<String, VaofProduct> transactionItems,
                                                        BigDecimal valueAddedTax, BigDecimal productDiscount,
                                                        BigDecimal perProductDiscount, BigDecimal brandDiscount,
                                                        BigDecimal productFamilyDiscount, BigDecimal principalDiscount,
                                                        BigDecimal accountDiscount,
                                                        BigDecimal accountClassificationDiscount,
                                                        BigDecimal salesmanDiscount, String customerName,
                                                        String poNumber, String siNumber, String autoInvoiceNumber,
                                                        String countSheetNumber,
                                                        List<AppliedProductDiscount> appliedProductDiscounts,
                                                        List<AppliedDeal> appliedDeals, String transactionId,
                                                        boolean isFromVaof, List<MixedDiscount> appliedMixedDiscounts,
                                                        String copy, String branchCode,
                                                        List<AppliedDealsMixed> appliedDealsMixed,
                                                        boolean showReprinted, String logMessage) {
        Receipt r = tabularReceipt(context, accountCode, accountName, branchName, branchCode, username, date,
                transactionItems, valueAddedTax, productDiscount, perProductDiscount, brandDiscount,
                productFamilyDiscount, principalDiscount, accountDiscount, accountClassificationDiscount,
                salesmanDiscount, customerName, poNumber, siNumber, autoInvoiceNumber, countSheetNumber,
                appliedDeals, transactionId, copy, appliedDealsMixed, null, null, null, null, null);
        r.reprinted = showReprinted;
        printOnSunmi(lines(context, r, STYLE_TABULAR), logMessage);
    }

    // ---------------------------------------------------------------- route sales report / load summary

    public static View getRouteSalesReportPreviewForDefaultTemplate(Context context, String username, String dateFilter,
                                                                    List<VaofSummaryRouteSalesReportObject> items,
                                                                    VaofSummaryRouteSalesReportCallsObject calls) {
        return toView(context, routeSalesReportLines(context, username, dateFilter, items, true, calls));
    }

    public static String printRouteSalesReportForDefaultTemplate(Context context, String username, String dateFilter,
                                                                 List<VaofSummaryRouteSalesReportObject> items,
                                                                 VaofSummaryRouteSalesReportCallsObject calls) {
        return toText(routeSalesReportLines(context, username, dateFilter, items, true, calls));
    }

    /**
     * withoutPerProductDiscount is true for Template 4, which leaves the per-product discount out.
     */
    public static View getRouteSalesReportPreviewForSunmiTabular(Context context, String username, String dateFilter,
                                                                 List<VaofSummaryRouteSalesReportObject> items,
                                                                 boolean withoutPerProductDiscount,
                                                                 VaofSummaryRouteSalesReportCallsObject calls) {
        return toView(context, routeSalesReportLines(context, username, dateFilter, items, !withoutPerProductDiscount, calls));
    }

    public static void printRouteSalesReportForSunmiTabular(Context context, String username, String dateFilter,
                                                            List<VaofSummaryRouteSalesReportObject> items,
                                                            boolean withoutPerProductDiscount,
                                                            VaofSummaryRouteSalesReportCallsObject calls,
                                                            String logMessage) {
        printOnSunmi(routeSalesReportLines(context, username, dateFilter, items, !withoutPerProductDiscount, calls), logMessage);
    }

    public static View getLoadSummaryPreviewForSunmiTabular(Context context, String username, String dateFilter,
                                                            List<LoadSummaryObject> items,
                                                            boolean withoutPerProductDiscount,
                                                            VaofSummaryRouteSalesReportCallsObject calls) {
        return toView(context, loadSummaryLines(context, username, dateFilter, items, calls));
    }

    public static void printLoadSummaryForSunmiTabular(Context context, String username, String dateFilter,
                                                       List<LoadSummaryObject> items,
                                                       boolean withoutPerProductDiscount,
                                                       VaofSummaryRouteSalesReportCallsObject calls,
                                                       String logMessage) {
        printOnSunmi(loadSummaryLines(context, username, dateFilter, items, calls), logMessage);
    }

    // ---------------------------------------------------------------- deductions of a van transaction

    /**
     * Returns from trade recorded against the invoice: (total quantity returned, number of lines).
     */
    public static Pair<Integer, Integer> getReturnFromTradeDeduction(String autoInvoiceNumber, SQLiteDatabase db) {
        int quantity = 0;
        int lines = 0;
        Cursor cursor = db.rawQuery("SELECT IFNULL(SUM(p.trade_quantity), 0), COUNT(p.id) " +
                        "FROM return_from_trade_transactions t " +
                        "JOIN return_from_trade_trade_products p ON p.return_from_trade_auto_generated_id = t.device_auto_generated_id " +
                        "WHERE t.van_account_transaction_auto_generated_invoice = ?",
                new String[]{autoInvoiceNumber == null ? "" : autoInvoiceNumber});
        if (cursor.moveToFirst()) {
            quantity = (int) Math.round(cursor.getDouble(0));
            lines = cursor.getInt(1);
        }
        cursor.close();
        return new Pair<>(quantity, lines);
    }

    /**
     * Sum of the deductions applied to the van transaction of the invoice.
     */
    public static BigDecimal getTotalDeduction(String autoInvoiceNumber, SQLiteDatabase db) {
        BigDecimal total = BigDecimal.ZERO;
        Cursor cursor = db.rawQuery("SELECT IFNULL(SUM(d.value_applied), 0) FROM van_account_transaction_deductions d " +
                        "JOIN van_account_transactions t ON t.transaction_id = d.van_account_transaction_transaction_id " +
                        "WHERE t.auto_generated_invoice = ?",
                new String[]{autoInvoiceNumber == null ? "" : autoInvoiceNumber});
        if (cursor.moveToFirst()) {
            total = BigDecimal.valueOf(cursor.getDouble(0));
        }
        cursor.close();
        return total;
    }

    // ---------------------------------------------------------------- shared building

    private static Receipt receipt(String accountCode, String accountName, String branchCode, String branchName,
                                   String username, String date, HashMap<String, VaofProduct> items,
                                   BigDecimal vat, String customerName, String poNumber, String siNumber,
                                   String autoInvoiceNumber, String countSheetNumber) {
        Receipt r = new Receipt();
        r.accountCode = accountCode;
        r.accountName = accountName;
        r.branchCode = branchCode;
        r.branchName = branchName;
        r.username = username;
        r.date = date;
        r.items = items == null ? new HashMap<>() : items;
        r.vat = vat == null ? BigDecimal.ZERO : vat;
        r.customerName = customerName;
        r.poNumber = poNumber;
        r.siNumber = siNumber;
        r.autoInvoiceNumber = autoInvoiceNumber;
        r.countSheetNumber = countSheetNumber;
        return r;
    }

    private static Receipt tabularReceipt(Context context, String accountCode, String accountName, String branchName,
                                          String branchCode, String username, String date,
                                          HashMap<String, VaofProduct> items, BigDecimal vat,
                                          BigDecimal productDiscount, BigDecimal perProductDiscount,
                                          BigDecimal brandDiscount, BigDecimal productFamilyDiscount,
                                          BigDecimal principalDiscount, BigDecimal accountDiscount,
                                          BigDecimal accountClassificationDiscount, BigDecimal salesmanDiscount,
                                          String customerName, String poNumber, String siNumber,
                                          String autoInvoiceNumber, String countSheetNumber,
                                          List<AppliedDeal> appliedDeals, String transactionId, String copy,
                                          List<AppliedDealsMixed> appliedDealsMixed,
                                          BigDecimal newAccountDiscount, BigDecimal branchDiscount,
                                          BigDecimal productFamilyAccountDiscount, BigDecimal ftpDiscount,
                                          BigDecimal mixedPurchaseMultipleDiscount) {
        Receipt r = receipt(accountCode, accountName, branchCode, branchName, username, date, items, vat,
                customerName, poNumber, siNumber, autoInvoiceNumber, countSheetNumber);
        r.transactionId = transactionId;
        r.copy = copy;
        r.appliedDeals = (appliedDeals == null ? 0 : appliedDeals.size())
                + (appliedDealsMixed == null ? 0 : appliedDealsMixed.size());
        // Template 4 is the tabular receipt without the per-product discount.
        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        r.withPerProductDiscount = !"Template 4 (without per product discount)".equals(
                preferences.getString("printer_template_settings", "Default"));
        standardDiscounts(r, productDiscount, r.withPerProductDiscount ? perProductDiscount : null, brandDiscount,
                productFamilyDiscount, principalDiscount, accountDiscount, accountClassificationDiscount,
                salesmanDiscount, newAccountDiscount, branchDiscount, productFamilyAccountDiscount, ftpDiscount,
                mixedPurchaseMultipleDiscount);
        return r;
    }

    private static void standardDiscounts(Receipt r, BigDecimal productDiscount, BigDecimal perProductDiscount,
                                          BigDecimal brandDiscount, BigDecimal productFamilyDiscount,
                                          BigDecimal principalDiscount, BigDecimal accountDiscount,
                                          BigDecimal accountClassificationDiscount, BigDecimal salesmanDiscount,
                                          BigDecimal newAccountDiscount, BigDecimal branchDiscount,
                                          BigDecimal productFamilyAccountDiscount, BigDecimal ftpDiscount,
                                          BigDecimal mixedPurchaseMultipleDiscount) {
        r.discount("Product Discount", productDiscount);
        r.discount("Per Product Discount", perProductDiscount);
        r.discount("Brand Discount", brandDiscount);
        r.discount("Product Family Discount", productFamilyDiscount);
        r.discount("Principal Discount", principalDiscount);
        r.discount("Account Discount", accountDiscount);
        r.discount("Account Classification Discount", accountClassificationDiscount);
        r.discount("Salesman Discount", salesmanDiscount);
        r.discount("New Account Discount", newAccountDiscount);
        r.discount("Branch Discount", branchDiscount);
        r.discount("Product Family Account Discount", productFamilyAccountDiscount);
        r.discount("First Time Purchase Discount", ftpDiscount);
        r.discount("Mixed Purchase Multiple Discount", mixedPurchaseMultipleDiscount);
    }

    private static int lineLength(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        switch (preferences.getString("printer_settings", "Default")) {
            case "W5920":
                return 32;
            case "HIBORY 5501":
                return 42;
            case "ZEBRA IMZ320":
                return 60;
            default:
                return 40;
        }
    }

    private static String leftRight(String left, String right, int width) {
        left = left == null ? "" : left;
        right = right == null ? "" : right;
        int spaces = width - left.length() - right.length();
        return spaces < 1 ? left + " " + right : left + StringUtils.repeat(' ', spaces) + right;
    }

    private static String money(BigDecimal value) {
        return VaofMenuDialog.priceFormat.format(value == null ? BigDecimal.ZERO : value);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static List<Map.Entry<String, VaofProduct>> sortedItems(Context context, HashMap<String, VaofProduct> items) {
        List<Map.Entry<String, VaofProduct>> entries = new ArrayList<>(items.entrySet());
        SQLiteDatabase database = RenbedorDatabase.getInstance(context).getReadableDatabase();
        final String sequence = new DbModelOfVanAccountTransactions(database).getPrintSequenceSetting();
        Collections.sort(entries, (o1, o2) -> {
            String a, b;
            switch (sequence == null ? "" : sequence) {
                case "product name":
                    a = o1.getValue().name;
                    b = o2.getValue().name;
                    break;
                case "product code":
                    a = o1.getValue().itemCode;
                    b = o2.getValue().itemCode;
                    break;
                case "principal":
                    a = o1.getValue().principal;
                    b = o2.getValue().principal;
                    break;
                case "brand":
                    a = o1.getValue().brand;
                    b = o2.getValue().brand;
                    break;
                default:
                    return 0;
            }
            return orEmpty(a).compareToIgnoreCase(orEmpty(b));
        });
        return entries;
    }

    /**
     * The receipt as lines of at most the printer's width (longer names wrap on the printer).
     */
    private static List<String> lines(Context context, Receipt r, int style) {
        int width = lineLength(context);
        String divider = StringUtils.repeat('-', width);
        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        List<String> out = new ArrayList<>();

        String company = r.companyName != null ? r.companyName : preferences.getString("company_name", "");
        if (!company.isEmpty()) out.add(StringUtils.center(company, width));
        out.add(StringUtils.center(style == STYLE_TEMPLATE_5 ? "SALES INVOICE" : "VAN SALES", width));
        if (r.copy != null && !r.copy.isEmpty()) {
            out.add(StringUtils.center(r.copy + (r.reprinted ? " (REPRINTED)" : ""), width));
        }
        out.add(divider);
        out.add("Date: " + orEmpty(r.date));
        if (style == STYLE_TEMPLATE_5) {
            out.add("Customer: " + orEmpty(r.branchName));
            out.add("Customer Code: " + orEmpty(r.branchCode));
            out.add("Salesman: " + orEmpty(r.username));
            out.add("Salesman Code: " + orEmpty(r.loginUsername));
            out.add("P.O. #: " + orEmpty(r.poNumber));
        } else {
            out.add("Account: " + orEmpty(r.accountName) + (r.accountCode == null || r.accountCode.isEmpty() ? "" : " (" + r.accountCode + ")"));
            out.add("Branch: " + orEmpty(r.branchName) + (r.branchCode == null || r.branchCode.isEmpty() ? "" : " (" + r.branchCode + ")"));
            out.add("Salesman: " + orEmpty(r.username));
            if (style != STYLE_MINIMAL) {
                out.add("Customer: " + orEmpty(r.customerName));
            }
            if (r.poNumber != null && !r.poNumber.isEmpty()) out.add("P.O. #: " + r.poNumber);
            if (r.siNumber != null && !r.siNumber.isEmpty()) out.add("S.I. #: " + r.siNumber);
            if (r.countSheetNumber != null && !r.countSheetNumber.isEmpty()) out.add("Count Sheet #: " + r.countSheetNumber);
        }
        if (r.autoInvoiceNumber != null && !r.autoInvoiceNumber.isEmpty()) out.add("Invoice #: " + r.autoInvoiceNumber);
        out.add(divider);
        if (style == STYLE_TABULAR) {
            out.add(tabularRow("QTY", "SKU", "PRICE", "AMOUNT", width));
            out.add(divider);
        }

        BigDecimal sales = BigDecimal.ZERO;
        BigDecimal returns = BigDecimal.ZERO;
        int lineCount = 0;
        for (Map.Entry<String, VaofProduct> entry : sortedItems(context, r.items)) {
            VaofProduct product = entry.getValue();
            if (product.uoms == null) continue;
            String productName = product.shortName != null && !product.shortName.isEmpty() ? product.shortName : orEmpty(product.name);
            for (VaofProductUnitOfMeasure uom : product.uoms) {
                BigDecimal price = uom.getPriceWithTax();
                BigDecimal ordered = uom.numberOfOrder == null ? BigDecimal.ZERO : uom.numberOfOrder;
                BigDecimal returned = uom.returnFromTrade == null ? BigDecimal.ZERO : uom.returnFromTrade;
                if (ordered.signum() > 0) {
                    BigDecimal amount = price.multiply(ordered);
                    sales = sales.add(amount);
                    lineCount++;
                    itemLines(out, style, width, orEmpty(product.itemCode), productName,
                            ordered.stripTrailingZeros().toPlainString() + " " + orEmpty(uom.unitOfMeasure),
                            money(price), money(amount));
                }
                if (returned.signum() > 0) {
                    BigDecimal amount = price.multiply(returned);
                    returns = returns.add(amount);
                    itemLines(out, style, width, orEmpty(product.itemCode), "RETURN " + productName,
                            returned.stripTrailingZeros().toPlainString() + " " + orEmpty(uom.unitOfMeasure),
                            money(price), "-" + money(amount));
                }
            }
        }
        out.add(divider);

        BigDecimal totalDiscount = r.totalDiscount();
        out.add(leftRight("Number of Lines:", String.valueOf(lineCount), width));
        out.add(leftRight("Total Sales:", money(sales), width));
        if (returns.signum() > 0) out.add(leftRight("Total Returns:", "-" + money(returns), width));
        if (style != STYLE_MINIMAL || totalDiscount.signum() != 0) {
            for (Pair<String, BigDecimal> discount : r.discounts) {
                if (discount.getSecond().signum() != 0) {
                    out.add(leftRight(discount.getFirst() + ":", money(discount.getSecond()), width));
                }
            }
        }
        out.add(leftRight("Total Discount:", money(totalDiscount), width));
        if (style != STYLE_TEMPLATE_5) out.add(leftRight("VAT:", money(r.vat), width));
        if (r.appliedDeals > 0) out.add(leftRight("Deals Applied:", String.valueOf(r.appliedDeals), width));
        BigDecimal amountDue = sales.subtract(returns).subtract(totalDiscount);
        out.add(leftRight("Total Amount Due:", money(amountDue), width));
        if (r.withDeductions && r.autoInvoiceNumber != null) {
            SQLiteDatabase db = RenbedorDatabase.getInstance(context).getReadableDatabase();
            Pair<Integer, Integer> returnDeduction = getReturnFromTradeDeduction(r.autoInvoiceNumber, db);
            BigDecimal deduction = getTotalDeduction(r.autoInvoiceNumber, db);
            out.add(leftRight("No. of Items (Deduction):", String.valueOf(returnDeduction.getFirst()), width));
            out.add(leftRight("No. of Lines (Deduction):", String.valueOf(returnDeduction.getSecond()), width));
            out.add(leftRight("Deduction:", money(deduction), width));
            out.add(leftRight("Amount Due less Deduction:", money(amountDue.subtract(deduction)), width));
        }
        out.add(divider);
        if (style != STYLE_MINIMAL) {
            out.add("");
            out.add(StringUtils.center("__________________", width));
            out.add(StringUtils.center("Customer Signature", width));
        }
        return out;
    }

    private static void itemLines(List<String> out, int style, int width, String code, String name,
                                  String quantity, String price, String amount) {
        if (style == STYLE_TABULAR) {
            out.add(tabularRow(quantity, name, price, amount, width));
        } else if (style == STYLE_MINIMAL) {
            out.add(name);
            out.add(leftRight("  " + quantity + " x " + price, amount, width));
        } else {
            out.add(code + " " + name);
            out.add(leftRight("  " + quantity + " x " + price, amount, width));
        }
    }

    /**
     * Quantity, SKU, price and amount in four columns; the SKU column takes what the others leave.
     */
    private static String tabularRow(String quantity, String sku, String price, String amount, int width) {
        int qtyWidth = 8, priceWidth = 9, amountWidth = 10;
        int skuWidth = Math.max(4, width - qtyWidth - priceWidth - amountWidth);
        return StringUtils.rightPad(StringUtils.abbreviate(orEmpty(quantity), Math.max(4, qtyWidth)), qtyWidth)
                + StringUtils.rightPad(StringUtils.left(orEmpty(sku), skuWidth), skuWidth)
                + StringUtils.leftPad(orEmpty(price), priceWidth)
                + StringUtils.leftPad(orEmpty(amount), amountWidth);
    }

    private static List<String> routeSalesReportLines(Context context, String username, String dateFilter,
                                                      List<VaofSummaryRouteSalesReportObject> items,
                                                      boolean withPerProductDiscount,
                                                      VaofSummaryRouteSalesReportCallsObject calls) {
        int width = lineLength(context);
        String divider = StringUtils.repeat('-', width);
        List<String> out = new ArrayList<>();
        out.add(StringUtils.center("ROUTE SALES REPORT", width));
        out.add("Salesman: " + orEmpty(username));
        out.add("Date: " + orEmpty(dateFilter));
        out.add(divider);
        BigDecimal totalSales = BigDecimal.ZERO;
        BigDecimal totalReturns = BigDecimal.ZERO;
        BigDecimal totalDiscount = BigDecimal.ZERO;
        if (items != null) {
            for (VaofSummaryRouteSalesReportObject item : items) {
                String name = item.getProductShortName() != null && !item.getProductShortName().isEmpty()
                        ? item.getProductShortName() : orEmpty(item.getSku());
                out.add(orEmpty(item.getItemCode()) + " " + name);
                if (item.getUoms() != null) {
                    for (VAOFTotalUomObject uom : item.getUoms()) {
                        BigDecimal sold = BigDecimal.valueOf(uom.totalUom * uom.listPriceTax);
                        BigDecimal returned = BigDecimal.valueOf(uom.totalReturn * uom.listPriceTax);
                        totalSales = totalSales.add(sold);
                        totalReturns = totalReturns.add(returned);
                        out.add(leftRight("  " + uom.totalUom + " " + orEmpty(uom.unitOfMeasure) + " sold", money(sold), width));
                        if (uom.totalReturn > 0) {
                            out.add(leftRight("  " + uom.totalReturn + " " + orEmpty(uom.unitOfMeasure) + " returned", "-" + money(returned), width));
                        }
                        if (item.isReturnable()) {
                            out.add(leftRight("  Deposit", String.valueOf(uom.totalUom), width));
                        }
                    }
                }
                if (withPerProductDiscount && item.getDiscountValue() != 0) {
                    BigDecimal discount = BigDecimal.valueOf(item.getDiscountValue());
                    totalDiscount = totalDiscount.add(discount);
                    out.add(leftRight("  Discount", "-" + money(discount), width));
                }
            }
        }
        out.add(divider);
        out.add(leftRight("Total Sales:", money(totalSales), width));
        out.add(leftRight("Total Returns:", "-" + money(totalReturns), width));
        if (withPerProductDiscount) out.add(leftRight("Total Discount:", "-" + money(totalDiscount), width));
        out.add(leftRight("Net Sales:", money(totalSales.subtract(totalReturns).subtract(totalDiscount)), width));
        out.add(divider);
        callLines(out, calls, width);
        return out;
    }

    private static List<String> loadSummaryLines(Context context, String username, String dateFilter,
                                                 List<LoadSummaryObject> items,
                                                 VaofSummaryRouteSalesReportCallsObject calls) {
        int width = lineLength(context);
        String divider = StringUtils.repeat('-', width);
        List<String> out = new ArrayList<>();
        out.add(StringUtils.center("LOAD SUMMARY", width));
        out.add("Salesman: " + orEmpty(username));
        out.add("Date: " + orEmpty(dateFilter));
        out.add(divider);
        out.add(tabularRow("", "ITEM", "OUT/IN", "SALES", width));
        out.add(divider);
        if (items != null) {
            for (LoadSummaryObject item : items) {
                out.add(orEmpty(item.getItems()));
                out.add(tabularRow("CS", "", value(item.getLoadOutPerCase()) + "/" + value(item.getLoadInPerCase()),
                        String.valueOf(value(item.getSalesPerCase())), width));
                out.add(tabularRow("BT", "", value(item.getLoadOutPerBottle()) + "/" + value(item.getLoadInPerBottle()),
                        String.valueOf(value(item.getSalesPerBottle())), width));
            }
        }
        out.add(divider);
        callLines(out, calls, width);
        return out;
    }

    private static int value(Integer value) {
        return value == null ? 0 : value;
    }

    private static void callLines(List<String> out, VaofSummaryRouteSalesReportCallsObject calls, int width) {
        if (calls == null) return;
        out.add(leftRight("Scheduled Calls:", String.valueOf(calls.getScheduledCalls()), width));
        out.add(leftRight("Actual Calls:", String.valueOf(calls.getActualCalls()), width));
        out.add(leftRight("Productive Calls:", String.valueOf(calls.getProductiveCalls()), width));
    }

    // ---------------------------------------------------------------- output

    private static View toView(Context context, List<String> lines) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(context);
        text.setTypeface(Typeface.MONOSPACE);
        text.setTextColor(Color.BLACK);
        text.setTextSize(11f);
        text.setText(StringUtils.join(lines, "\n"));
        layout.addView(text);
        return layout;
    }

    private static String toText(List<String> lines) {
        return StringUtils.join(lines, "\r\n") + "\r\n\r\n";
    }

    private static void printOnSunmi(List<String> lines, String logMessage) {
        Log.d(TAG, "Printing on Sunmi: " + logMessage);
        SunmiPrintHelper printer = SunmiPrintHelper.getInstance();
        printer.printText(StringUtils.join(lines, "\n") + "\n\n\n", SUNMI_TEXT_SIZE);
    }
}

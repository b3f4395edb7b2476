/*
 * Builds a van order printout for one account in two forms from the same product map: plain text
 * padded to the selected printer's column width, and an Android view tree for an on-screen
 * preview. Both methods sort the products by the stored print sequence setting and split them into
 * pages of the configured line-item count. A first pass records the pages on which each applied
 * discount's products appear, and a second pass renders each page: ordered lines at tax-inclusive
 * prices, then returnables, then a footer of counts, VAT, discounts and amount due. Each footer
 * row appears only when the printout settings mark it visible. The static LINE_LENGTH and DIVIDER
 * are set by initializeLineDivider, which only generatePrintData calls, and every call to either
 * public method overwrites totalPage.
 */
package com.renbedor.android.vaof;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbedor.android.baof_summary.model.MixedDiscountAppliedModel;
import com.renbedor.android.baof_summary.repository.BaofSummaryPaginate;
import com.renbedor.android.discounts.AppliedProductDiscount;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AppSettingsUtil;
import com.renbedor.android.util.FunctionCustomColumnUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;

import org.apache.commons.lang3.StringUtils;

/**
 * Keeps only the context, preferences, read-only database, printer choices and the last page
 * count; all order data arrives as method arguments, so one instance can render several orders in
 * turn.
 */
public class VaofPrintPreviewPerPageUtil {
    /**
     * Page count of the latest generatePrintData or getPreview call. Each call overwrites it
     * before using it as the divisor for the per-page share of the order-wide discounts.
     */
    private int totalPage = 1;
    private final Context context;
    private final SQLiteDatabase database;
    private final SharedPreferences preferences;
    /**
     * Printer name from the "printer_settings" preference. It picks the column width in
     * initializeLineDivider and turns on the W5920 and HIBORY 5501 layout tweaks in the text
     * output.
     */
    private final String selectedPrinter;
    /**
     * Value of "printer_hide_settings". Only the exact value "Default" lets getPreview show trade
     * inventory rows; the inventory counts are kept either way.
     */
    private final String printerSetting;
    /**
     * LINE_LENGTH and DIVIDER are static and mutable, so a value set by initializeLineDivider in
     * one instance is seen by every instance. getPreview never resets them and draws whatever
     * DIVIDER is current.
     */
    private static int LINE_LENGTH = 40;
    private static String DIVIDER = "------------------------------------";
    private static final String SUB_DIVIDER = "********************";
    private static final String RETURNABLES_TITLE = "RETURNABLES REFUND\n";
    private static final String NO_RETURNABLES_TITLE = "NO RETURNABLES REFUND\n";
    private static final String TOTAL_LINE = "---------------";
    private static final String UNDERLINE = "__________";

    /**
     * Reads both printer preferences once, so a preference changed after construction is not seen
     * by this instance. A missing preference becomes "Default", which falls to the 40-column
     * default branch of initializeLineDivider.
     */
    public VaofPrintPreviewPerPageUtil(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        preferences.getString("printer_hide_settings", "Default");
        // The database is only read here, to fetch the print sequence setting.
        database = RenbedorDatabase.getInstance(context).getReadableDatabase();

        selectedPrinter = preferences.getString("printer_settings", "Default");
        printerSetting = preferences.getString("printer_hide_settings", "Default");
    }

    /**
     * Maps the printer name to a column count. An unknown name, including "Default", gets 40
     * columns. Only W5920 gets a different dash string; every other case assigns the same one and
     * relies on StringUtils.center to pad it with spaces to LINE_LENGTH, so on the 60-column ZEBRA
     * IMZ320 the dashes sit mid-line rather than spanning it.
     */
    private void initializeLineDivider() {
        switch(selectedPrinter){
            case "W5920":
                LINE_LENGTH = 32;
                DIVIDER = "--------------------------------";
                break;
            case "HIBORY 5501":
                LINE_LENGTH = 42;
                DIVIDER = "------------------------------------";
                break;
            case "ZEBRA IMZ320":
                LINE_LENGTH = 60;
                DIVIDER = "------------------------------------";
                break;
            default:
                LINE_LENGTH = 40;
                DIVIDER = "------------------------------------";
                break;
        }
    }

    /**
     * Returns the whole multi-page printout as one string with CRLF line ends.
     * initializeLineDivider runs first so that every padded or centered line below, the page
     * headers included, uses the current printer's width. With an empty product map totalPage is
     * 0, both page loops are skipped and the result is the empty string. The per-product discount
     * rows are text only; their amounts are not taken off any subtotal.
     */
    public String generatePrintData(String accountID, String accountIdent, String account, String branch, String salesmanIdent, String date, HashMap<String, VaofProduct> products, BigDecimal accountDiscount, BigDecimal classificationDiscount, BigDecimal salesmanDiscount, String audienceName, String poNumber, String siNumber, String autoInvoiceNumber, String countSheetNumber, List<AppliedProductDiscount> productDiscounts, BigDecimal discount, BigDecimal totalAmountDiscount){
        StringBuilder textData = new StringBuilder();
        initializeLineDivider();
        // The sort key comes from the database on every call, so a changed setting applies to the
        // next printout without rebuilding this object.
        String printSequenceSetting = new DbModelOfVanAccountTransactions(database).getPrintSequenceSetting();
        // SORT THE PRODUCTS
        List<Map.Entry<String,VaofProduct>> sortedList = new ArrayList<>(products.entrySet());
        // Comparisons ignore case, so "abc" and "ABC" tie. Collections.sort is stable, so ties
        // keep their incoming order. An unrecognised setting returns 0 for every pair, which
        // leaves the list in the HashMap's iteration order, and HashMap does not define that
        // order. Only the principal case guards against null fields.
        Collections.sort(sortedList, (p1, p2) -> {
            switch (printSequenceSetting) {
                case "product name":
                    return p1.getValue().name.compareToIgnoreCase(p2.getValue().name);
                case "product code":
                    return p1.getValue().itemCode.compareToIgnoreCase(p2.getValue().itemCode);
                case "principal":
                    // A null principal sorts before any non-null principal, and two nulls are
                    // equal.
                    if (p1.getValue().principal == null || p2.getValue().principal == null) {
                        return p1.getValue().principal == null ? (p2.getValue().principal == null ? 0 : -1) : 1;
                    }
                    return p1.getValue().principal.compareToIgnoreCase(p2.getValue().principal);
                case "brand":
                    return p1.getValue().brand.compareToIgnoreCase(p2.getValue().brand);
                default:
                    return 0;
            }
        });

        FunctionCustomColumnUtil myUtil = new FunctionCustomColumnUtil(context);
        // Only the Integer half of this setting, the number of products per page, is read here;
        // the Boolean half is unused in this method.
        Pair<Boolean, Integer> lineItemSetting = myUtil.getSetting("line_items_setup");
        // Ceiling division. 23 products at 10 per page give (23 + 9) / 10 = 3 pages, 20 products
        // give 29 / 10 = 2, and 0 products give 9 / 10 = 0. A page size of 0 throws
        // ArithmeticException at this point.
        totalPage = (sortedList.size() + lineItemSetting.getSecond() - 1) / lineItemSetting.getSecond();
        // Built with the same page size used for totalPage, so getPage(1) through
        // getPage(totalPage) cover the sorted list. Page numbers passed to it are 1-based
        // throughout.
        PaginationHelper<String,VaofProduct> pageHelper = new PaginationHelper<>(sortedList, lineItemSetting.getSecond());
        // A null salesman becomes empty so the header reads "Sales Rep.: " instead of "Sales Rep.:
        // null", which String.format would print for a null argument.
        String salesmanIdentTemp = salesmanIdent == null ? "" : salesmanIdent;
        /**DISCOUNT PAGINATION**/
        BaofSummaryPaginate baofSummaryPaginate = new BaofSummaryPaginate(context);

        /**get map that contains all discount page**/
        HashMap<String, HashSet<Integer>> brandDiscountPage = new HashMap<>();
        // Each of these maps serves one discount kind: brand, principal, product family, product,
        // first-time purchase and mixed. Each is paired with the matching applied-discount map
        // below. The first pass fills them with sets of 1-based page numbers, and getDiscountValue
        // reads them for each page's footer. Because the values are HashSets, a page is stored
        // once however many of its products match.
        HashMap<String, HashSet<Integer>> principalDiscountPage = new HashMap<>();
        HashMap<String, HashSet<Integer>> prodFamDiscountPage = new HashMap<>();
        HashMap<String, HashSet<Integer>> prodDiscountPage = new HashMap<>();
        HashMap<String, HashSet<Integer>> otherDiscountPage = new HashMap<>();
        HashMap<String, HashSet<Integer>> mixedPurchasePage = new HashMap<>();

        /**get map that contains all applied discount**/
        HashMap<String, Double> brands = baofSummaryPaginate.getAppliedBrandDiscount(accountID);
        // Every applied-discount map is fetched for this accountID before any page is rendered.
        // Each map is read again for every page's footer, so the database work is done once per
        // call, not once per page.
        HashMap<String, Double> principals = baofSummaryPaginate.getAppliedPrincipalDiscount(accountID);
        HashMap<String, Double> productFamilies = baofSummaryPaginate.getAppliedProductFamilyDiscount(accountID);
        HashMap<String, Double> products1 = baofSummaryPaginate.getAppliedProductDiscount(accountID);
        HashMap others = baofSummaryPaginate.getAppliedFirstTimePurchaseDiscount(accountID);
        HashMap<String, Double> mixedPages = baofSummaryPaginate.getAppliedHashMapMixedDiscount(accountID);
        // Mixed discounts arrive as models listing the item codes they cover. They are matched to
        // pages in the first pass, while mixedPages supplies their amounts in the footer.
        List<MixedDiscountAppliedModel> mixedSale = baofSummaryPaginate.getAppliedMixedDiscount(accountID);

        // The first pass walks every page before any text is written, so every page set is
        // complete before getDiscountValue reads it for the first page's footer.
        for (int i = 0; i < totalPage; ++i) {
            int pageIndex = i + 1;
            for (Map.Entry<String, VaofProduct> entry: pageHelper.getPage(pageIndex)) {
                VaofProduct product = entry.getValue();
                // The brand, principal, product family and item code of every product on the page
                // are passed to setupDiscountPage, whether or not the product was ordered.
                baofSummaryPaginate.setupDiscountPage(brands, product.brand, brandDiscountPage, pageIndex);
                baofSummaryPaginate.setupDiscountPage(principals, product.principal, principalDiscountPage, pageIndex);
                baofSummaryPaginate.setupDiscountPage(productFamilies, product.product_family, prodFamDiscountPage, pageIndex);
                baofSummaryPaginate.setupDiscountPage(products1, product.itemCode, prodDiscountPage, pageIndex);

                // A product counts for a mixed discount when its item code is in the model's
                // productApplied collection. The code's page set is created on the first hit and
                // extended afterwards, so a code whose products sit on pages 1 and 3 ends with the
                // set {1, 3}.
                for (MixedDiscountAppliedModel model: mixedSale) {
                    if (model.getProductApplied().contains(product.itemCode)) {
                        if (mixedPurchasePage.containsKey(model.getCode())) {
                            Objects.requireNonNull(mixedPurchasePage.get(model.getCode())).add(pageIndex);
                        } else {
                            HashSet<Integer> set = new HashSet<>();
                            set.add(pageIndex);
                            mixedPurchasePage.put(model.getCode(), set);
                        }
                    }
                }

                // Only ordered products add to the first-time purchase pages, once per unit of
                // measure. The key is the item code concatenated with the unit object's toString()
                // value.
                if (product.hasOrder()) {
                    for (VaofProductUnitOfMeasure measure: product.uoms) {
                        baofSummaryPaginate.setupDiscountPage(others, product.itemCode + measure, otherDiscountPage, pageIndex);
                    }
                }
            }
        }

        // The second pass renders each page: header, order lines, returnables and footer, in that
        // order.
        for (int i = 0; i < totalPage; ++i) {
            int pageIndex = i + 1;
            List<Map.Entry<String,VaofProduct>> values = pageHelper.getPage(pageIndex);

            // Passing the page number lets pages after the first start with blank lines that
            // separate them in the output stream.
            textData.append(generateHeaderText(account, accountIdent, branch, audienceName, salesmanIdentTemp, date, pageIndex));

            // Per-page money totals. subtotal is tax-inclusive sales minus tax-inclusive returns,
            // vatableSales is sales at the tax-free list price, and subtotalReturn is returns with
            // tax. All three restart at zero on each page, so a footer never carries amounts from
            // earlier pages.
            BigDecimal subtotal = BigDecimal.ZERO;
            BigDecimal vatableSales = BigDecimal.ZERO;
            BigDecimal subtotalReturn = BigDecimal.ZERO;
            boolean hasReturn = false;

            // During the same product walk, order lines go to tempData and returnable lines to
            // tempData2. The page can then print all orders first and all returns afterwards under
            // their own title.
            StringBuilder tempData = new StringBuilder();
            StringBuilder tempData2 = new StringBuilder();

            // totalItems counts every product on the page, even one with no order, inventory or
            // return. The line counters count only unit rows with a positive quantity, and returns
            // add to none of them in this method.
            int totalItems = 0;
            int sumOfOrderedItems = 0;
            int sumOfInventoryItems = 0;
            int sumOfLines = 0;
            int sumOfOrderedLines = 0;
            int sumOfInventoryLines = 0;
            // Running quantities in the smallest and the biggest unit for this page. They are
            // derived from each ordered unit's place in its conversion map.
            double sumOfOrderSmallestUomPage = 0.0d;
            double sumOfOrderBiggestUomPage = 0.0d;

            for (Map.Entry<String, VaofProduct> entry : values) {
                totalItems++;

                VaofProduct product = entry.getValue();
                // A product with an order prints its code and its name, then one right-aligned row
                // per ordered unit.
                if (product.hasOrder()) {
                    sumOfOrderedItems++;
                    tempData.append(product.itemCode);
                    tempData.append("\r\n");
                    tempData.append(product.name);
                    tempData.append("\r\n\r\n");

                    BigDecimal subTotalProduct = BigDecimal.ZERO;
                    BigDecimal subTotalProductWithoutTax = BigDecimal.ZERO;
                    int tempUOMOrderIndex = 0;

                    for (VaofProductUnitOfMeasure uom : product.uoms) {
                        // A unit with a zero or negative order quantity prints nothing and adds to
                        // no total.
                        if (uom.numberOfOrder.doubleValue() > 0) {
                            sumOfLines++;
                            sumOfOrderedLines++;

                            // The line total is the tax-inclusive unit price times the quantity;
                            // for example 3 CS at 120.50 gives 361.50. The tax-free total, from
                            // listPriceWithoutTax, feeds vatableSales.
                            BigDecimal lineTotal = uom.getPriceWithTax().multiply(uom.numberOfOrder);
                            BigDecimal lineTotalWithoutTax = uom.listPriceWithoutTax.multiply(uom.numberOfOrder);
                            // Locale.US keeps a period as the decimal mark whatever the device
                            // locale. leftPad right-aligns the row in LINE_LENGTH columns: at 40
                            // columns "3.00 CS * 120.50 = 361.50" (25 characters) gets 15 leading
                            // spaces. A longer row is left as is and wraps on paper.
                            tempData.append(StringUtils.leftPad(String.format(Locale.US, "%1$.2f %2$s * %3$.2f = %4$.2f", uom.numberOfOrder, uom.unitOfMeasure, uom.getPriceWithTax(), lineTotal), LINE_LENGTH));
                            tempData.append("\r\n");

                            int lastIndex = uom.getUomConversions().size() - 1;

                            // The position of the unit in the conversion map's key order picks the
                            // case: the first key is handled as the smallest unit and the last key
                            // as the biggest. The map must keep that order and hold at least one
                            // entry. With keys PC, BOX and CS valued 1, 12 and 48, 96 PC adds 96
                            // smallest and 96 / 48 = 2 biggest, 2 BOX with conversionFactor 12
                            // adds 24 and 24 / 48 = 0.5, and 1 CS with conversionFactor 48 adds 48
                            // and 1.
                            if (uom.getUomConversions().keySet().toArray()[0].equals(uom.unitOfMeasure)) {
                                sumOfOrderSmallestUomPage += uom.numberOfOrder.doubleValue();
                                // With a single-entry map the first and last keys are the same, so
                                // this branch runs and divides the quantity by that entry's own
                                // conversion value.
                                sumOfOrderBiggestUomPage += uom.numberOfOrder.doubleValue() / uom.getUomConversions().get(uom.getUomConversions().keySet().toArray()[lastIndex]).doubleValue();
                            } else if (uom.getUomConversions().keySet().toArray()[lastIndex].equals(uom.unitOfMeasure)) {
                                sumOfOrderSmallestUomPage += uom.numberOfOrder.doubleValue() * uom.conversionFactor.doubleValue();
                                sumOfOrderBiggestUomPage += uom.numberOfOrder.doubleValue();
                            } else {
                                sumOfOrderSmallestUomPage += uom.numberOfOrder.doubleValue() * uom.conversionFactor.doubleValue();
                                sumOfOrderBiggestUomPage += (uom.numberOfOrder.doubleValue() * uom.conversionFactor.doubleValue()) / uom.getUomConversions().get(uom.getUomConversions().keySet().toArray()[lastIndex]).doubleValue();
                            }

                            // Only units that printed a row reach these sums and
                            // tempUOMOrderIndex, so the product total always equals the sum of its
                            // printed line totals.
                            subTotalProduct = subTotalProduct.add(lineTotal);
                            subTotalProductWithoutTax = subTotalProductWithoutTax.add(lineTotalWithoutTax);
                            tempUOMOrderIndex++;
                        }
                    }

                    subtotal = subtotal.add(subTotalProduct);
                    vatableSales = vatableSales.add(subTotalProductWithoutTax);

                    // A product ordered in one unit already shows its total on its single row. The
                    // dashed rule and the product total are printed only when two or more units
                    // were ordered.
                    if (tempUOMOrderIndex > 1) {
                        tempData.append(StringUtils.leftPad(TOTAL_LINE, LINE_LENGTH));
                        tempData.append("\r\n");
                        tempData.append(StringUtils.leftPad(VaofMenuDialog.priceFormat.format(subTotalProduct), LINE_LENGTH));
                        tempData.append("\r\n");
                    }

                    // sumProductDiscount drives only the "Discount total" row. It is not
                    // subtracted from subtotal, and the footer's Product Discount comes from
                    // getDiscountValue instead.
                    double sumProductDiscount = 0;

                    // Discounts with a null value are skipped before matching, so the rows below
                    // never format a null value. A discount is listed only when its product code
                    // equals this item code and its subTotalDiscount is above zero.
                    for (AppliedProductDiscount appliedDiscount : productDiscounts) {
                        if (appliedDiscount.mDiscount.value == null) {
                            continue;
                        }
                        // equals is called on the discount's product code, so each applied
                        // discount must carry a non-null product code.
                        if (appliedDiscount.getProductCode().equals(product.itemCode) && appliedDiscount.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0) {
                            if (!appliedDiscount.mDiscount.amountBased) {
                                tempData.append(StringUtils.leftPad("Discount Percent : " + appliedDiscount.mDiscount.value + "%", LINE_LENGTH));
                                tempData.append("\r\n");
                            } else {
                                tempData.append(StringUtils.leftPad("Discount value : " + VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(appliedDiscount.mDiscount.value), LINE_LENGTH));
                                tempData.append("\r\n");
                            }
                            // The total adds subTotalDiscount, the computed amount taken off, not
                            // the configured value. A 10% discount on 361.50 lists "10%" as its
                            // value but adds about 36.15 here.
                            sumProductDiscount += appliedDiscount.mDiscount.subTotalDiscount.doubleValue();
                        }
                    }
                    if (sumProductDiscount > 0.0) {
                        tempData.append(StringUtils.leftPad("Discount total: " + VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(sumProductDiscount), LINE_LENGTH));
                        tempData.append("\r\n");
                    }
                }

                // Trade inventory adds to the item count and the line counts, but the text output
                // prints no rows for it; getPreview shows them.
                if (product.hasTradeInventoryData()) {
                    sumOfInventoryItems++;
                    for (VaofProductUnitOfMeasure uom : product.uoms) {
                        if (uom.tradeInventory.doubleValue() > 0) {
                            sumOfLines++;
                            sumOfInventoryLines++;
                        }
                    }
                }

                // A product with returnable data gets its own code and name block in tempData2,
                // even when the order section has already printed them.
                if(product.hasReturnableData()) {
                    tempData2.append(product.itemCode);
                    tempData2.append("\r\n");
                    tempData2.append(product.name);
                    tempData2.append("\r\n\r\n");

                    BigDecimal totalReturn = BigDecimal.ZERO;
                    int tempUOMReturnIndex = 0;

                    for (VaofProductUnitOfMeasure uom : product.uoms) {
                        // Returns are priced with the same tax-inclusive unit price as orders, so
                        // the refund matches what a sale of the same quantity would have charged.
                        if (uom.returnFromTrade.doubleValue() > 0) {
                            BigDecimal lineReturn = uom.getPriceWithTax().multiply(uom.returnFromTrade);
                            tempData2.append(StringUtils.leftPad(String.format(Locale.US, "%1$.2f %2$s * %3$.2f = %4$.2f", uom.returnFromTrade, uom.unitOfMeasure, uom.getPriceWithTax(), lineReturn), LINE_LENGTH));
                            tempData2.append("\r\n");
                            totalReturn = totalReturn.add(lineReturn);
                            tempUOMReturnIndex++;
                        }
                    }

                    // subtotalReturn keeps the tax-inclusive refund for the Total Refund row and
                    // lets the VAT row add the returns back.
                    subtotalReturn = subtotalReturn.add(totalReturn);
                    // Returns are priced with tax and subtracted from the page subtotal. That
                    // reduced subtotal then feeds the grand total and amount due lines; the VAT
                    // line adds the returns back, as vatableSales holds sales only.
                    subtotal = subtotal.subtract(totalReturn);
                    hasReturn = true;

                    // As with orders, the rule and product total appear only for two or more
                    // returned units. Here an extra blank line precedes the rule.
                    if (tempUOMReturnIndex > 1) {
                        tempData2.append("\r\n");
                        tempData2.append(StringUtils.leftPad(TOTAL_LINE, LINE_LENGTH));
                        tempData2.append("\r\n");
                        tempData2.append(StringUtils.leftPad(VaofMenuDialog.priceFormat.format(totalReturn), LINE_LENGTH));
                        tempData2.append("\r\n");
                    }
                }
            }
            /**Text data contains all item pagination**/
            textData.append(tempData);

            /**Append upper divider for return**/
            textData.append(StringUtils.center(SUB_DIVIDER, LINE_LENGTH)); //********************
            // The returns heading follows the order lines directly, so a page with no orders goes
            // straight from the header divider to these asterisks.
            textData.append("\r\n");
            // Both titles end in their own newline, which center counts as a character. The
            // right-hand padding therefore lands at the start of the next line, just before the
            // CRLF appended here.
            textData.append(StringUtils.center(hasReturn ? RETURNABLES_TITLE : NO_RETURNABLES_TITLE, LINE_LENGTH));
            textData.append("\r\n");

            /**Append returnables data contains all item pagination**/
            textData.append(tempData2);
            // The CRLF closes the last return row. The divider that follows gets no line break of
            // its own, because each footer row below begins with CRLF.
            textData.append("\r\n");
            textData.append(StringUtils.center(DIVIDER, LINE_LENGTH)); //-----------------------------------

            // The W5920 label carries an embedded newline so the 32-column printer shows the label
            // on two lines. The padding for that row is then measured against the second line
            // alone.
            String label1 = "Account Classification Discount";
            if (selectedPrinter.equals("W5920")) {
                label1 = "Account Classification \nDiscount";
            }

            /**get the discount for each page**/
            BigDecimal newAccDiscValue = discount.divideToIntegralValue(new BigDecimal(totalPage));
            BigDecimal newAccTotalValue = totalAmountDiscount.divideToIntegralValue(new BigDecimal(totalPage));
            BigDecimal accDiscValue = accountDiscount.divideToIntegralValue(new BigDecimal(totalPage));
            BigDecimal clDisc = classificationDiscount.divideToIntegralValue(new BigDecimal(totalPage));
            BigDecimal saleDis = salesmanDiscount.divideToIntegralValue(new BigDecimal(totalPage));
            // Page-specific discounts come from getDiscountValue as doubles. BigDecimal.valueOf
            // converts them through Double.toString, so 0.1 stays 0.1 and does not gain a long
            // binary tail.
            BigDecimal brandValue = BigDecimal.valueOf(baofSummaryPaginate.getDiscountValue(brands, brandDiscountPage, pageIndex));
            BigDecimal prodValue = BigDecimal.valueOf(baofSummaryPaginate.getDiscountValue(products1, prodDiscountPage, pageIndex));
            BigDecimal prodFamValue = BigDecimal.valueOf(baofSummaryPaginate.getDiscountValue(productFamilies, prodFamDiscountPage, pageIndex));
            BigDecimal principalValue = BigDecimal.valueOf(baofSummaryPaginate.getDiscountValue(principals, principalDiscountPage, pageIndex));
            BigDecimal otherValue = BigDecimal.valueOf(baofSummaryPaginate.getDiscountValue(others, otherDiscountPage, pageIndex));
            BigDecimal mixedValue = BigDecimal.valueOf(baofSummaryPaginate.getDiscountValue(mixedPages, mixedPurchasePage, pageIndex));
            // This page's total discount sums the eleven parts above. The first-time purchase
            // share (otherValue) and the mixed share count here but have no rows of their own, and
            // getPreview's total also adds the purchase-multiple mixed discount and
            // totalRefundDiscount.
            BigDecimal totalDiscount = prodValue.add(brandValue).add(prodFamValue).add(principalValue).add(otherValue).add(mixedValue).add(accDiscValue).add(clDisc).add(saleDis).add(newAccTotalValue).add(newAccDiscValue);

            /**APPEND total number lines and qty**/
            AppSettingsUtil.Vaof vaofPrintoutSettings = AppSettingsUtil.getVaofPrintoutSettings(context);

            // Each footer row is a label followed by its value, left-padded to LINE_LENGTH minus
            // the label length, so the row fills the width with the value flush right. At 40
            // columns "Number of Lines:" (16 characters) is followed by the count padded to 24.
            // When the label is as long as the width or longer, leftPad returns the value
            // unpadded.
            if (vaofPrintoutSettings.numberOfLines.isVisible) {
                textData.append("\r\n");
                textData.append("Number of Lines:");
                textData.append(StringUtils.leftPad(String.valueOf(sumOfLines), LINE_LENGTH - 16));
            }
            if (vaofPrintoutSettings.numberOfItems.isVisible) {
                textData.append("\r\n");
                textData.append("Number of Items:");
                textData.append(StringUtils.leftPad(String.valueOf(totalItems), LINE_LENGTH - 16));
            }
            if (vaofPrintoutSettings.numberOfLinesSales.isVisible) {
                textData.append("\r\n");
                textData.append("Number of Lines - Sales:");
                textData.append(StringUtils.leftPad(String.valueOf(sumOfOrderedLines), LINE_LENGTH - 24));
            }
            if (vaofPrintoutSettings.numberOfItemsSales.isVisible) {
                textData.append("\r\n");
                textData.append("Number of Items - Sales:");
                textData.append(StringUtils.leftPad(String.valueOf(sumOfOrderedItems), LINE_LENGTH - 24));
            }
            if (vaofPrintoutSettings.numberOfLinesInventory.isVisible) {
                textData.append("\r\n");
                textData.append("Number of Lines - Inventory:");
                textData.append(StringUtils.leftPad(String.valueOf(sumOfInventoryLines), LINE_LENGTH - 28));
            }
            if (vaofPrintoutSettings.numberOfItemsInventory.isVisible) {
                textData.append("\r\n");
                textData.append("Number of Items - Inventory:");
                textData.append(StringUtils.leftPad(String.valueOf(sumOfInventoryItems), LINE_LENGTH - 28));
            }
            // The unit totals are doubles printed with String.valueOf, so the text shows forms
            // such as "24.0" or "0.5" rather than a fixed two decimals.
            if (vaofPrintoutSettings.totalSmallestUom.isVisible) {
                textData.append("\r\n");
                textData.append("Total Ordered - Smallest UOM:");
                textData.append(StringUtils.leftPad(String.valueOf(sumOfOrderSmallestUomPage), LINE_LENGTH - 29));
            }
            if (vaofPrintoutSettings.totalBiggestUom.isVisible) {
                textData.append("\r\n");
                textData.append("Total Ordered - Biggest UOM:");
                textData.append(StringUtils.leftPad(String.valueOf(sumOfOrderBiggestUomPage), LINE_LENGTH - 28));
            }
            // This label has no colon, and its padding width of 13 matches that shorter length, so
            // the row still fills the line.
            if (vaofPrintoutSettings.vatableSales.isVisible) {
                textData.append("\r\n");
                textData.append("Vatable Sales");
                textData.append(StringUtils.leftPad(VaofMenuDialog.priceFormat.format(vatableSales), LINE_LENGTH - 13));
            }
            // VAT adds the returns back to the reduced subtotal and subtracts the tax-free sales.
            // With sales of 112 including tax, 100 without, and a 22.40 return, subtotal is 89.60
            // and VAT is 89.60 + 22.40 - 100 = 12.
            if (vaofPrintoutSettings.vatAmount.isVisible) {
                textData.append("\r\n");
                textData.append("VAT Amount:");
                textData.append(StringUtils.leftPad(VaofMenuDialog.priceFormat.format(subtotal.add(subtotalReturn).subtract(vatableSales)), LINE_LENGTH - 11));
            }
            // vatableSales plus (subtotal - vatableSales) equals subtotal, so this row shows the
            // page subtotal net of returns; in the example above it shows 89.60.
            if (vaofPrintoutSettings.grandTotalWithVat.isVisible) {
                textData.append("\r\n");
                textData.append("Grand Total with VAT:");
                textData.append(StringUtils.leftPad(VaofMenuDialog.priceFormat.format(vatableSales.add(subtotal.subtract(vatableSales))), LINE_LENGTH - 21));
            }
            if (vaofPrintoutSettings.productDiscount.isVisible) {
                textData.append("\r\n");
                textData.append("Product Discount:");
                textData.append(StringUtils.leftPad(VaofMenuDialog.priceFormat.format(prodValue), LINE_LENGTH - 17));
            }
            if (vaofPrintoutSettings.brandDiscount.isVisible) {
                textData.append("\r\n");
                textData.append("Brand Discount");
                textData.append(StringUtils.leftPad(VaofMenuDialog.priceFormat.format(brandValue), LINE_LENGTH - 14));
            }
            if (vaofPrintoutSettings.productFamilyDiscount.isVisible) {
                textData.append("\r\n");
                textData.append("Product Family Discount");
                textData.append(StringUtils.leftPad(VaofMenuDialog.priceFormat.format(prodFamValue), LINE_LENGTH - 23));
            }
            if (vaofPrintoutSettings.principalDiscount.isVisible) {
                textData.append("\r\n");
                textData.append("Principal Discount");
                textData.append(StringUtils.leftPad(VaofMenuDialog.priceFormat.format(principalValue), LINE_LENGTH - 18));
            }
            if (vaofPrintoutSettings.accountDiscount.isVisible) {
                textData.append("\r\n");
                textData.append("Account Discount");
                textData.append(StringUtils.leftPad(VaofMenuDialog.priceFormat.format(accDiscValue), LINE_LENGTH - 16));
            }
            // For W5920 the width subtracts 8, the length of "Discount" after the embedded
            // newline: at 32 columns the value is padded to 24 and ends flush right on the second
            // line.
            if (vaofPrintoutSettings.accountClassificationDiscountValue.isVisible) {
                textData.append("\r\n");
                textData.append(label1);
                textData.append(StringUtils.leftPad(VaofMenuDialog.priceFormat.format(clDisc), LINE_LENGTH - ((selectedPrinter.equals("W5920")) ? 8 : label1.length())));
            }
            if (vaofPrintoutSettings.salesmanDiscount.isVisible) {
                textData.append("\r\n");
                textData.append("Salesman Discount");
                textData.append(StringUtils.leftPad(VaofMenuDialog.priceFormat.format(saleDis), LINE_LENGTH - 17));
            }
            // This 33-character label is longer than the W5920 line, so the value follows it
            // unpadded and the row wraps.
            if (vaofPrintoutSettings.totalNewAccountDiscountAmount.isVisible) {
                textData.append("\r\n");
                textData.append("Total New Account Discount Amount");
                textData.append(StringUtils.leftPad(VaofMenuDialog.priceFormat.format(newAccTotalValue), LINE_LENGTH - 33));
            }
            if (vaofPrintoutSettings.totalDiscountAmount.isVisible) {
                textData.append("\r\n");
                textData.append("Total Discount Amount:");
                textData.append(StringUtils.leftPad(VaofMenuDialog.priceFormat.format(totalDiscount), LINE_LENGTH - 22));
            }
            if (vaofPrintoutSettings.totalRefund.isVisible) {
                textData.append("\r\n");
                textData.append("Total Refund:");
                textData.append(StringUtils.leftPad(VaofMenuDialog.priceFormat.format(subtotalReturn), LINE_LENGTH - 13));
            }
            // Amount due is the page subtotal, already net of returns, minus this page's total
            // discount. Continuing the example, 89.60 with a total discount of 5 gives 84.60.
            if (vaofPrintoutSettings.totalAmountDue.isVisible) {
                textData.append("\r\n");
                textData.append("Total Amount Due:");
                textData.append(StringUtils.leftPad(VaofMenuDialog.priceFormat.format(subtotal.subtract(totalDiscount)), LINE_LENGTH - 17));
            }
            // defaultString turns a null P.O. number into an empty string. The three number rows
            // after this one pass their values to leftPad unchanged.
            if (vaofPrintoutSettings.poNumber.isVisible) {
                textData.append("\r\n");
                textData.append("P.O. #:");
                textData.append(StringUtils.leftPad(StringUtils.defaultString(poNumber), LINE_LENGTH - 7));
            }
            if (vaofPrintoutSettings.siNumber.isVisible) {
                textData.append("\r\n");
                textData.append("S.O. #:");
                textData.append(StringUtils.leftPad(siNumber, LINE_LENGTH - 7));
            }
            if (vaofPrintoutSettings.countSheetNumber.isVisible) {
                textData.append("\r\n");
                textData.append("Count Sheet #:");
                textData.append(StringUtils.leftPad(countSheetNumber, LINE_LENGTH - 14));
            }
            if (vaofPrintoutSettings.autoInvoiceNumber.isVisible) {
                textData.append("\r\n");
                textData.append("Auto Invoice #:");
                textData.append(StringUtils.leftPad(autoInvoiceNumber, LINE_LENGTH - 15));
            }
            // The signature line is printed on every page whatever the printout settings say.
            textData.append("\r\n");
            textData.append("Audience Signature:");
            textData.append(StringUtils.leftPad(UNDERLINE, LINE_LENGTH - 19));
            // For HIBORY 5501 each leftPad of a CRLF at 42 - 19 = 23 columns gives 21 spaces and a
            // line break, feeding two extra lines. W5920 feeds five blank lines. Other printers
            // get no extra feed, and the next page's header supplies its own two blank lines.
            if(selectedPrinter.equals("HIBORY 5501")){
                textData.append(StringUtils.leftPad("\r\n", LINE_LENGTH - 19));
                textData.append(StringUtils.leftPad("\r\n", LINE_LENGTH - 19));
            }else if(selectedPrinter.equals("W5920")){
                textData.append("\r\n\r\n\r\n\r\n\r\n"); // Prints space before new page for W5920
            }
        }

        return textData.toString();
    }

    /**
     * Produces seven labelled lines and a centered divider, each ending in CRLF, with two extra
     * line breaks before pages after the first. The contact number is read from the
     * "mobile_number" preference on every call and is empty when missing. The divider uses the
     * static width set by initializeLineDivider, so that method must run before this one.
     */
    private String generateHeaderText(String account, String accountIdent, String branch, String audienceName, String salesman, String date, int page) {
        StringBuilder stringBuilder = new StringBuilder();
        if (page > 1) {
            stringBuilder.append("\r\n");
            stringBuilder.append("\r\n");
        }
        stringBuilder.append(String.format("Account Name: %s", account)                                 // -> Line 1
                + "\r\n" + String.format("Account Code: %s", accountIdent)                              // -> Line 2
                + "\r\n" + String.format("Branch Name: %s", branch)                                      // -> Line 3
                + "\r\n" + String.format("Audience Name: %s", audienceName)                              // -> Line 4
                + "\r\n" + String.format("Sales Rep.: %s", salesman)                                     // -> Line 5
                + "\r\n" + String.format("Contact Number: %s", preferences.getString("mobile_number", ""))             // -> Line 6
                + "\r\n" + String.format("Date: %s", date)                                               // -> Line 7
                + "\r\n" + StringUtils.center(DIVIDER, LINE_LENGTH) + "\r\n");          // -> Line 8
        return stringBuilder.toString();
    }

    /**
     * Builds the on-screen preview as one vertical LinearLayout holding every page in turn, with
     * the same sorting, paging and discount-page pass as generatePrintData. It does not call
     * initializeLineDivider and pads nothing; its footer rows are two-column views. Its total
     * discount also includes the purchase-multiple mixed discount and totalRefundDiscount, which
     * the text output leaves out. Empty products give totalPage 0 and an empty layout.
     */
    public View getPreview(String accountID, String accountIdent, String account, String branch, String salesmanIdent, String date, HashMap<String, VaofProduct> products, BigDecimal accountDiscount, BigDecimal classificationDiscount, BigDecimal salesmanDiscount, String audienceName, String poNumber, String siNumber, String autoInvoiceNumber, String countSheetNumber, List<AppliedProductDiscount> productDiscounts, BigDecimal discount, BigDecimal totalAmountDiscount, BigDecimal totalRefundDiscount) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        String printSequenceSetting = new DbModelOfVanAccountTransactions(database).getPrintSequenceSetting();
        // SORT THE PRODUCTS
        List<Map.Entry<String,VaofProduct>> sortedList = new ArrayList<>(products.entrySet());
        // Same comparator as in generatePrintData, including the stable-sort and null-principal
        // behaviour, so the preview lists products in the same order as the printout.
        Collections.sort(sortedList, (p1, p2) -> {
            switch (printSequenceSetting) {
                case "product name":
                    return p1.getValue().name.compareToIgnoreCase(p2.getValue().name);
                case "product code":
                    return p1.getValue().itemCode.compareToIgnoreCase(p2.getValue().itemCode);
                case "principal":
                    if (p1.getValue().principal == null || p2.getValue().principal == null) {
                        return p1.getValue().principal == null ? (p2.getValue().principal == null ? 0 : -1) : 1;
                    }
                    return p1.getValue().principal.compareToIgnoreCase(p2.getValue().principal);
                case "brand":
                    return p1.getValue().brand.compareToIgnoreCase(p2.getValue().brand);
                default:
                    return 0;
            }
        });

        FunctionCustomColumnUtil myUtil = new FunctionCustomColumnUtil(context);
        Pair<Boolean, Integer> lineItemSetting = myUtil.getSetting("line_items_setup");
        // Same ceiling division as the text output, so a preview and a printout of the same
        // products show the same pages.
        totalPage = (sortedList.size() + lineItemSetting.getSecond() - 1) / lineItemSetting.getSecond();
        PaginationHelper<String,VaofProduct> pageHelper = new PaginationHelper<>(sortedList, lineItemSetting.getSecond());
        // Only the audience name is made null-safe here; the salesman value is passed to header as
        // given.
        String audienceNameTemp = audienceName == null ? "" : audienceName;
        //Color of item code, name, order, inventory and returns
        String name = String.format("#%06X", 0xFF0000);
        String orderInventoryReturnColor = String.format("#%06X", 0x00CD00);
        String code = String.format("#%06X", 0x0000FF);

        /**DISCOUNT PAGINATION**/
        BaofSummaryPaginate baofSummaryPaginate = new BaofSummaryPaginate(context);

        /**get map that contains all discount page**/
        HashMap<String, HashSet<Integer>> brandDiscountPage = new HashMap<>();
        HashMap<String, HashSet<Integer>> principalDiscountPage = new HashMap<>();
        HashMap<String, HashSet<Integer>> prodFamDiscountPage = new HashMap<>();
        HashMap<String, HashSet<Integer>> prodDiscountPage = new HashMap<>();
        HashMap<String, HashSet<Integer>> otherDiscountPage = new HashMap<>();
        HashMap<String, HashSet<Integer>> mixedPage = new HashMap<>();
        // The preview keeps two mixed page maps: mixedPage for mixed discounts and
        // mixedPurchasePage for purchase-multiple mixed discounts. Each is paired with its own
        // amount map below.
        HashMap<String, HashSet<Integer>> mixedPurchasePage = new HashMap<>();

        /**get map that contains all applied discount**/
        HashMap<String, Double> brands = baofSummaryPaginate.getAppliedBrandDiscount(accountID);
        HashMap<String, Double> principals = baofSummaryPaginate.getAppliedPrincipalDiscount(accountID);
        HashMap<String, Double> productFamilies = baofSummaryPaginate.getAppliedProductFamilyDiscount(accountID);
        HashMap<String, Double> products1 = baofSummaryPaginate.getAppliedProductDiscount(accountID);
        HashMap others = baofSummaryPaginate.getAppliedFirstTimePurchaseDiscount(accountID);
        HashMap<String, Double> mixedDiscount = baofSummaryPaginate.getAppliedHashMapMixedDiscount(accountID);
        HashMap<String, Double> mixedPurchaseDiscount = baofSummaryPaginate.getAppliedHashMapMixedPurchaseMultipleDiscount(accountID);
        List<MixedDiscountAppliedModel> mixedSale = baofSummaryPaginate.getAppliedMixedDiscount(accountID);
        List<MixedDiscountAppliedModel> mixedSalePurchase = baofSummaryPaginate.getAppliedMixedPurchaseMultipleDiscount(accountID);

        for (int i = 0; i < totalPage; ++i) {
            int pageIndex = i + 1;
            for (Map.Entry<String, VaofProduct> entry: pageHelper.getPage(pageIndex)) {
                VaofProduct product = entry.getValue();
                baofSummaryPaginate.setupDiscountPage(brands, product.brand, brandDiscountPage, pageIndex);
                baofSummaryPaginate.setupDiscountPage(principals, product.principal, principalDiscountPage, pageIndex);
                baofSummaryPaginate.setupDiscountPage(productFamilies, product.product_family, prodFamDiscountPage, pageIndex);
                baofSummaryPaginate.setupDiscountPage(products1, product.itemCode, prodDiscountPage, pageIndex);

                for (MixedDiscountAppliedModel model: mixedSale) {
                    if (model.getProductApplied().contains(product.itemCode)) {
                        if (mixedPage.containsKey(model.getCode())) {
                            Objects.requireNonNull(mixedPage.get(model.getCode())).add(pageIndex);
                        } else {
                            HashSet<Integer> set = new HashSet<>();
                            set.add(pageIndex);
                            mixedPage.put(model.getCode(), set);
                        }
                    }
                }
                // Same page recording as the loop above, applied to the purchase-multiple mixed
                // discounts. It reads productApplied directly rather than through the getter.
                for (MixedDiscountAppliedModel model: mixedSalePurchase) {
                    if (model.productApplied.contains(product.itemCode)) {
                        if (mixedPurchasePage.containsKey(model.getCode())) {
                            Objects.requireNonNull(mixedPurchasePage.get(model.getCode())).add(pageIndex);
                        } else {
                            HashSet<Integer> set = new HashSet<>();
                            set.add(pageIndex);
                            mixedPurchasePage.put(model.getCode(), set);
                        }
                    }
                }

                if (product.hasOrder()) {
                    for (VaofProductUnitOfMeasure measure: product.uoms) {
                        baofSummaryPaginate.setupDiscountPage(others, product.itemCode + measure, otherDiscountPage, pageIndex);
                    }
                }
            }
        }

        // The second pass renders each page: header, order and inventory views, returnables, then
        // the footer rows.
        for (int i = 0; i < totalPage; ++i) {
            int pageIndex = i + 1;
            List<Map.Entry<String,VaofProduct>> values = pageHelper.getPage(pageIndex);
            // The preview header has no page spacing of its own; every page's header starts with
            // the leading newline set in header.
            layout.addView(header(accountIdent, account, branch, audienceNameTemp, salesmanIdent, date));

            BigDecimal subtotal = BigDecimal.ZERO;
            BigDecimal vatableSales = BigDecimal.ZERO;
            BigDecimal subtotalReturn = BigDecimal.ZERO;
            boolean hasReturn = false;

            LinearLayout tempLayout = new LinearLayout(context);
            LinearLayout tempLayout2 = new LinearLayout(context);
            tempLayout.setOrientation(LinearLayout.VERTICAL);
            tempLayout2.setOrientation(LinearLayout.VERTICAL);

            // The preview puts a row of asterisks after the header and again before the
            // returnables title; the text output prints only the second.
            TextView t = new TextView(context);
            t.setGravity(Gravity.CENTER);
            t.setText(SUB_DIVIDER);
            layout.addView(t);

            int totalItems = 0;
            int sumOfOrderedItems = 0;
            int sumOfInventoryItems = 0;
            int sumOfLines = 0;
            int sumOfOrderedLines = 0;
            int sumOfInventoryLines = 0;
            // Reset at the start of every page like the other counters, so these hold one page's
            // quantities despite their names.
            double sumOfOrderSmallestUOMAllPages = 0.0d;
            double sumOfOrderBiggestUOMAllPages = 0.0d;

            for (Map.Entry<String, VaofProduct> entry : values) {
                totalItems++;
                VaofProduct product = entry.getValue();
                // The code and name block is added as HTML so the code and the name get separate
                // font colors. The order rows follow in the next block.
                if (product.hasOrder()) {
                    t = new TextView(context);
                    String body = String.format("%1$s\n%2$s\n",                                             // -> NAME
                            "<font color = '" + code + "'>" + product.itemCode + "</font><br/>",            // -> ProductCode
                            "<font color = '" + name + "'>" + product.name + "</font><br/>");               // -> ProductName
                    // The two-argument fromHtml and FROM_HTML_MODE_LEGACY exist from API 24. Older
                    // devices use the one-argument form, which newer ones deprecate.
                    if (Build.VERSION.SDK_INT >= 24) {
                        t.setText(Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        t.setText(Html.fromHtml(body));
                    }
                    tempLayout.addView(t);
                }
                if (product.hasOrder()) {
                    sumOfOrderedItems++;
                    BigDecimal subTotalProduct = BigDecimal.ZERO;
                    BigDecimal subTotalProductWithoutTax = BigDecimal.ZERO;
                    t = new TextView(context);
                    String itemStatus;
                    // Both branches build the same markup and differ only in the fromHtml call.
                    if (Build.VERSION.SDK_INT >= 24) {
                        itemStatus = "<font color = " + orderInventoryReturnColor + ">\t\t" + "ORDER" + "</font>";
                        t.setText(Html.fromHtml(itemStatus, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        itemStatus = "<font color = " + orderInventoryReturnColor + ">\t\t" + "ORDER" + "</font>";
                        t.setText(Html.fromHtml(itemStatus));
                    }
                    tempLayout.addView(t);
                    int tempUOMOrderIndex = 0;
                    for (VaofProductUnitOfMeasure uom : product.uoms) {
                        if (uom.numberOfOrder.doubleValue() > 0) {
                            sumOfLines++;
                            sumOfOrderedLines++;
                            BigDecimal lineTotal = uom.getPriceWithTax().multiply(uom.numberOfOrder);
                            BigDecimal lineTotalWithoutTax = uom.listPriceWithoutTax.multiply(uom.numberOfOrder);
                            t = new TextView(context);
                            t.setGravity(Gravity.END);
                            // The row view is created before the unit sums and added to the layout
                            // after them, so it appears in unit order just as in the text output.
                            t.setText(String.format(Locale.US, "%1$.2f %2$s * %3$.2f = %4$.2f", uom.numberOfOrder, uom.unitOfMeasure, uom.getPriceWithTax(), lineTotal));

                            // Same smallest and biggest unit rules as in generatePrintData, with
                            // the same need for an ordered, non-empty conversion map.
                            int lastIndex = uom.getUomConversions().size() - 1;

                            if (uom.getUomConversions().keySet().toArray()[0].equals(uom.unitOfMeasure)) {
                                sumOfOrderSmallestUOMAllPages += uom.numberOfOrder.doubleValue();
                                sumOfOrderBiggestUOMAllPages += uom.numberOfOrder.doubleValue() / uom.getUomConversions().get(uom.getUomConversions().keySet().toArray()[lastIndex]).doubleValue();
                            } else if (uom.getUomConversions().keySet().toArray()[lastIndex].equals(uom.unitOfMeasure)) {
                                sumOfOrderSmallestUOMAllPages += uom.numberOfOrder.doubleValue() * uom.conversionFactor.doubleValue();
                                sumOfOrderBiggestUOMAllPages += uom.numberOfOrder.doubleValue();
                            } else {
                                sumOfOrderSmallestUOMAllPages += uom.numberOfOrder.doubleValue() * uom.conversionFactor.doubleValue();
                                sumOfOrderBiggestUOMAllPages += (uom.numberOfOrder.doubleValue() * uom.conversionFactor.doubleValue()) / uom.getUomConversions().get(uom.getUomConversions().keySet().toArray()[lastIndex]).doubleValue();
                            }

                            subTotalProduct = subTotalProduct.add(lineTotal);
                            subTotalProductWithoutTax = subTotalProductWithoutTax.add(lineTotalWithoutTax);
                            tempLayout.addView(t);
                            tempUOMOrderIndex++;
                        }
                    }
                    subtotal = subtotal.add(subTotalProduct);
                    vatableSales = vatableSales.add(subTotalProductWithoutTax);
                    // As in the text output, a rule and a product total appear only for two or
                    // more ordered units; here they share one view.
                    if (tempUOMOrderIndex > 1) {
                        t = new TextView(context);
                        t.setGravity(Gravity.TOP | Gravity.END);
                        t.setText(String.format(Locale.US, "%1$s\n%2$.2f", TOTAL_LINE, subTotalProduct));
                        tempLayout.addView(t);
                    }

                    // All three discount views are created for every ordered product, but each is
                    // added to the layout only when it gets text.
                    TextView mTextViewDiscPercent = new TextView(context);
                    mTextViewDiscPercent.setGravity(Gravity.END);
                    TextView mTextViewDiscValue = new TextView(context);
                    mTextViewDiscValue.setGravity(Gravity.END);
                    TextView mTextViewTotalDiscount = new TextView(context);
                    mTextViewTotalDiscount.setGravity(Gravity.END);
                    StringBuilder mTextDiscPercent = new StringBuilder();
                    StringBuilder mTextDiscValue = new StringBuilder();
                    int indexDiscValue = 0;
                    double sumProductDiscount = 0.0;

                    for (AppliedProductDiscount appliedDiscount : productDiscounts) {
                        if (appliedDiscount.mDiscount.value == null) {
                            continue;
                        }
                        if (appliedDiscount.getProductCode().equals(product.itemCode) && appliedDiscount.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0) {
                            if (!appliedDiscount.mDiscount.amountBased) {
                                // Every percentage entry starts with a newline, so the view begins
                                // with a blank line. Amount entries are joined with newlines only
                                // between them, which indexDiscValue tracks by counting the
                                // amount-based matches.
                                mTextDiscPercent.append("\nDiscount Percent : "+appliedDiscount.mDiscount.value+"%");
                            } else {
                                indexDiscValue += 1;
                                if (indexDiscValue == 1) {
                                    mTextDiscValue.append("Discount value : "+VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(appliedDiscount.mDiscount.value));
                                } else {
                                    mTextDiscValue.append("\nDiscount value : "+VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(appliedDiscount.mDiscount.value));
                                }
                            }
                            sumProductDiscount += appliedDiscount.mDiscount.subTotalDiscount.doubleValue();
                        }
                    }

                    // An empty builder means no matching discount of that kind, so its view is
                    // left out.
                    if (!mTextDiscPercent.toString().equals("")) {
                        mTextViewDiscPercent.setText(mTextDiscPercent.toString());
                        tempLayout.addView(mTextViewDiscPercent);
                    }
                    if (!mTextDiscValue.toString().equals("")) {
                        mTextViewDiscValue.setText(mTextDiscValue.toString());
                        tempLayout.addView(mTextViewDiscValue);
                    }

                    // The trailing newline leaves a gap before the next product's block.
                    if (sumProductDiscount > 0.0) {
                        String s = String.format("Discount total: %s", VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(sumProductDiscount)+"\n");
                        mTextViewTotalDiscount.setText(s);
                        tempLayout.addView(mTextViewTotalDiscount);
                    }
                }

                // In the preview, trade inventory shows a heading and one row per stocked unit, in
                // addition to counting toward the item and line totals.
                if (product.hasTradeInventoryData()) {
                    sumOfInventoryItems++;
                    boolean isTradeInventory = false;
                    for (VaofProductUnitOfMeasure uom : product.uoms) {
                        if (uom.tradeInventory.doubleValue() > 0) {
                            // isTradeInventory makes the code, name and heading appear once per
                            // product, at its first unit with stock above zero.
                            if (!isTradeInventory) {
                                // The code and name are added here only when the product has no
                                // order. Otherwise the order section has
                                // already shown them.
                                if (!product.hasOrder()) {
                                    t = new TextView(context);
                                    String body = String.format("%1$s\n%2$s\n",                                             //NAME
                                            "<font color = '" + code + "'>" + product.itemCode + "</font><br/>",            //Product code
                                            "<font color = '" + name + "'>" + product.name + "</font><br/>");               //Product Name
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        t.setText(Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY));
                                    } else {
                                        t.setText(Html.fromHtml(body));
                                    }
                                    if(printerSetting.equals("Default")){
                                        tempLayout.addView(t);
                                    }
                                }

                                // Any printerSetting other than "Default" hides the inventory
                                // heading and rows. The counters below still increase, so the
                                // footer counts stay the same either way.
                                if(printerSetting.equals("Default")){
                                    TextView tTradeInventory = new TextView(context);
                                    String itemStatuss;
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        itemStatuss = "<font color = " + orderInventoryReturnColor + ">\t\t" + "TRADE INVENTORY" + "</font>";
                                        tTradeInventory.setText(Html.fromHtml(itemStatuss, Html.FROM_HTML_MODE_LEGACY));
                                    } else {
                                        itemStatuss = "<font color = " + orderInventoryReturnColor + ">\t\t" + "TRADE INVENTORY" + "</font>";
                                        tTradeInventory.setText(Html.fromHtml(itemStatuss));
                                    }
                                    tempLayout.addView(tTradeInventory);
                                }
                                isTradeInventory = true;
                            }
                            sumOfLines++;
                            sumOfInventoryLines++;

                            // Inventory rows show quantity and unit only, such as "2.00 PC", as
                            // stock carries no price here.
                            if(printerSetting.equals("Default")){
                                t = new TextView(context);
                                t.setGravity(Gravity.END);
                                t.setText(String.format(Locale.US, "%1$.2f %2$s", uom.tradeInventory, uom.unitOfMeasure));
                                tempLayout.addView(t);
                            }
                        }
                    }
                }

                if (product.hasReturnableData()) {
                    t = new TextView(context);
                    String body = String.format("%1$s\n%2$s\n",                                             //NAME
                            "<font color = '" + code + "'>" + product.itemCode + "</font><br/>",            //Product code
                            "<font color = '" + name + "'>" + product.name + "</font><br/>");               //Product Name
                    if (Build.VERSION.SDK_INT >= 24) {
                        t.setText(Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        t.setText(Html.fromHtml(body));
                    }
                    tempLayout2.addView(t);
                    BigDecimal totalReturn = BigDecimal.ZERO;
                    int tempUOMReturnIndex = 0;
                    for (VaofProductUnitOfMeasure uom : product.uoms) {
                        if (uom.returnFromTrade.doubleValue() > 0) {
                            // Unlike the text output, each returned unit adds to the preview's
                            // Number of Lines.
                            sumOfLines++;
                            BigDecimal lineReturn = uom.getPriceWithTax().multiply(uom.returnFromTrade);
                            t = new TextView(context);
                            t.setGravity(Gravity.END);
                            t.setText(String.format(Locale.US, "%1$.2f %2$s * %3$.2f = %4$.2f", uom.returnFromTrade, uom.unitOfMeasure, uom.getPriceWithTax(), lineReturn));
                            totalReturn = totalReturn.add(lineReturn);
                            tempLayout2.addView(t);
                            tempUOMReturnIndex++;
                        }
                    }
                    // subtotalReturn feeds the Total Refund row and is added back in the VAT row.
                    subtotalReturn = subtotalReturn.add(totalReturn);
                    // Returns are subtracted from the page subtotal before the grand total and
                    // amount due values are derived; the VAT line adds them back.
                    subtotal = subtotal.subtract(totalReturn);
                    hasReturn = true;
                    // The return rule and total appear only for two or more returned units, with a
                    // trailing newline for spacing.
                    if (tempUOMReturnIndex > 1) {
                        t = new TextView(context);
                        t.setGravity(Gravity.END);
                        t.setText(String.format(Locale.US, "%1$s\n%2$.2f\n", TOTAL_LINE, totalReturn));
                        tempLayout2.addView(t);
                    }
                }
            }
            // The page is assembled in order: order and inventory views, asterisks, returnables
            // title, returnable views, divider, then the footer.
            layout.addView(tempLayout);

            t = new TextView(context);
            t.setGravity(Gravity.CENTER);
            t.setText(SUB_DIVIDER);
            layout.addView(t);

            TextView tx = new TextView(context);
            tx.setGravity(Gravity.CENTER);
            tx.setText(hasReturn ? RETURNABLES_TITLE : NO_RETURNABLES_TITLE);
            layout.addView(tx);
            layout.addView(tempLayout2);

            t = new TextView(context);
            t.setGravity(Gravity.CENTER);
            t.setText(DIVIDER);
            layout.addView(t);

            LinearLayout descLayout = new LinearLayout(context);
            descLayout.setOrientation(LinearLayout.VERTICAL);
            // The same integer-part split per page as in the text output: 250.75 over 3 pages
            // shows 83 on each page.
            BigDecimal clDisc = classificationDiscount.divideToIntegralValue(new BigDecimal(totalPage));
            BigDecimal saleDis = salesmanDiscount.divideToIntegralValue(new BigDecimal(totalPage));
            BigDecimal accDisc = accountDiscount.divideToIntegralValue(new BigDecimal(totalPage));
            BigDecimal newAccDiscValue = discount.divideToIntegralValue(new BigDecimal(totalPage));
            BigDecimal newAccTotalValue = totalAmountDiscount.divideToIntegralValue(new BigDecimal(totalPage));
            BigDecimal brandValue = BigDecimal.valueOf(baofSummaryPaginate.getDiscountValue(brands, brandDiscountPage, pageIndex));
            BigDecimal prodValue = BigDecimal.valueOf(baofSummaryPaginate.getDiscountValue(products1, prodDiscountPage, pageIndex));
            BigDecimal prodFamValue = BigDecimal.valueOf(baofSummaryPaginate.getDiscountValue(productFamilies, prodFamDiscountPage, pageIndex));
            BigDecimal principalValue = BigDecimal.valueOf(baofSummaryPaginate.getDiscountValue(principals, principalDiscountPage, pageIndex));
            BigDecimal otherValue = BigDecimal.valueOf(baofSummaryPaginate.getDiscountValue(others, otherDiscountPage, pageIndex));
            BigDecimal mixedValue = BigDecimal.valueOf(baofSummaryPaginate.getDiscountValue(mixedDiscount, mixedPage, pageIndex));
            BigDecimal mixedPurchaseValue = BigDecimal.valueOf(baofSummaryPaginate.getDiscountValue(mixedPurchaseDiscount, mixedPurchasePage, pageIndex));
            // totalRefundDiscount is added in full on every page rather than divided by totalPage.
            // With 2 pages and a refund discount of 10, each page's total discount includes all
            // 10.
            BigDecimal totalDisc = prodValue.add(brandValue).add(prodFamValue).add(principalValue).add(totalRefundDiscount).add(otherValue).add(mixedValue).add(mixedPurchaseValue).add(accDisc).add(clDisc).add(saleDis).add(newAccDiscValue).add(newAccTotalValue);

            /**APPEND total number lines and qty**/

            AppSettingsUtil.Vaof vaofPrintoutSettings = AppSettingsUtil.getVaofPrintoutSettings(context);

            // Each visible setting adds a two-column row built by footerSubLayout, in the same
            // order as the text footer.
            if(vaofPrintoutSettings.numberOfLines.isVisible) {
                descLayout.addView(footerSubLayout(context,"Number of Lines:", String.valueOf(sumOfLines)));
            }
            if(vaofPrintoutSettings.numberOfItems.isVisible) {
                descLayout.addView(footerSubLayout(context,"Number of Items:", String.valueOf(totalItems)));
            }
            if(vaofPrintoutSettings.numberOfLinesSales.isVisible) {
                descLayout.addView(footerSubLayout(context,"Number of Lines - Sales:", String.valueOf(sumOfOrderedLines)));
            }
            if(vaofPrintoutSettings.numberOfItemsSales.isVisible) {
                descLayout.addView(footerSubLayout(context,"Number of Items - Sales:", String.valueOf(sumOfOrderedItems)));
            }
            if(vaofPrintoutSettings.numberOfLinesInventory.isVisible) {
                descLayout.addView(footerSubLayout(context,"Number of Lines - Inventory:", String.valueOf(sumOfInventoryLines)));
            }
            if(vaofPrintoutSettings.numberOfItemsInventory.isVisible) {
                descLayout.addView(footerSubLayout(context,"Number of Items - Inventory:", String.valueOf(sumOfInventoryItems)));
            }
            if(vaofPrintoutSettings.totalSmallestUom.isVisible) {
                descLayout.addView(footerSubLayout(context,"Total Ordered - Smallest UOM:", String.valueOf(sumOfOrderSmallestUOMAllPages)));
            }
            if(vaofPrintoutSettings.totalBiggestUom.isVisible) {
                // Unlike the smallest-unit row above it, this value goes through twoDecimal, so
                // 0.5 is shown in that formatter's pattern rather than as String.valueOf's "0.5".
                descLayout.addView(footerSubLayout(context,"Total Ordered - Biggest UOM:", VaofMenuDialog.twoDecimal.format(sumOfOrderBiggestUOMAllPages)));
            }
            if(vaofPrintoutSettings.vatableSales.isVisible) {
                descLayout.addView(footerSubLayout(context,"Vatable Sales:", VaofMenuDialog.priceFormat.format(vatableSales)));
            }
            if(vaofPrintoutSettings.vatAmount.isVisible) {
                // Same formulas as the text output: VAT adds the returns back, and the grand total
                // reduces to the subtotal net of returns.
                descLayout.addView(footerSubLayout(context,"VAT Amount:", VaofMenuDialog.priceFormat.format(subtotal.add(subtotalReturn).subtract(vatableSales))));
            }
            if(vaofPrintoutSettings.grandTotalWithVat.isVisible) {
                descLayout.addView(footerSubLayout(context,"Grand Total with VAT:", VaofMenuDialog.priceFormat.format(vatableSales.add(subtotal.subtract(vatableSales)))));
            }
            if(vaofPrintoutSettings.productDiscount.isVisible) {
                descLayout.addView(footerSubLayout(context,"Product Discount:", VaofMenuDialog.priceFormat.format(prodValue)));
            }
            if(vaofPrintoutSettings.brandDiscount.isVisible) {
                descLayout.addView(footerSubLayout(context,"Brand Discount:", VaofMenuDialog.priceFormat.format(brandValue)));
            }
            if(vaofPrintoutSettings.productFamilyDiscount.isVisible) {
                descLayout.addView(footerSubLayout(context,"Product Family Discount:", VaofMenuDialog.priceFormat.format(prodFamValue)));
            }
            if(vaofPrintoutSettings.principalDiscount.isVisible) {
                descLayout.addView(footerSubLayout(context,"Principal Discount:", VaofMenuDialog.priceFormat.format(principalValue)));
            }
            if(vaofPrintoutSettings.accountDiscount.isVisible) {
                descLayout.addView(footerSubLayout(context,"Account Discount:", VaofMenuDialog.priceFormat.format(accDisc)));
            }
            if(vaofPrintoutSettings.accountClassificationDiscountValue.isVisible) {
                descLayout.addView(footerSubLayout(context, "Account Classification Discount:", VaofMenuDialog.priceFormat.format(clDisc)));
            }
            if(vaofPrintoutSettings.salesmanDiscount.isVisible) {
                descLayout.addView(footerSubLayout(context,"Salesman Discount:", VaofMenuDialog.priceFormat.format(saleDis)));
            }
            if(vaofPrintoutSettings.totalNewAccountDiscountAmount.isVisible) {
                descLayout.addView(footerSubLayout(context,"Total New Account Discount Amount:", VaofMenuDialog.priceFormat.format(newAccTotalValue)));
            }
            if(vaofPrintoutSettings.totalDiscountAmount.isVisible) {
                descLayout.addView(footerSubLayout(context,"Total Discount Amount:", VaofMenuDialog.priceFormat.format(totalDisc)));
            }
            if(vaofPrintoutSettings.totalRefund.isVisible) {
                descLayout.addView(footerSubLayout(context,"Total Refund:", VaofMenuDialog.priceFormat.format(subtotalReturn)));
            }
            if(vaofPrintoutSettings.totalAmountDue.isVisible) {
                descLayout.addView(footerSubLayout(context,"Total Amount Due:", VaofMenuDialog.priceFormat.format(subtotal.subtract(totalDisc))));
            }
            // In the preview a null number hides its row even when the setting makes it visible.
            if(poNumber != null) {
                if(vaofPrintoutSettings.poNumber.isVisible) {
                    descLayout.addView(footerSubLayout(context,"P.O. #:", poNumber));
                }
            }
            if(siNumber != null) {
                if(vaofPrintoutSettings.siNumber.isVisible) {
                    descLayout.addView(footerSubLayout(context,"S.O. #:", siNumber));
                }
            }
            if(countSheetNumber != null) {
                if(vaofPrintoutSettings.countSheetNumber.isVisible) {
                    descLayout.addView(footerSubLayout(context,"Count Sheet #:", countSheetNumber));
                }
            }
            if(autoInvoiceNumber != null) {
                if(vaofPrintoutSettings.autoInvoiceNumber.isVisible) {
                    descLayout.addView(footerSubLayout(context,"Auto Invoice #:", autoInvoiceNumber));
                }
            }

            layout.addView(descLayout);
        }

        return layout;
    }

    /**
     * Builds one footer row. The title keeps its natural width on the left, while the value gets
     * width 0 and weight 1, so it takes all the remaining width and, with END gravity, sits flush
     * right. Each call creates a new row with no parent; the caller adds it to a layout.
     */
    private LinearLayout footerSubLayout(Context context, String title, String body){
        TextView titleLabel = new TextView(context);
        TextView valueLabel = new TextView(context);

        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.weight = 1;

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        valueLabel.setGravity(Gravity.END);
        valueLabel.setLayoutParams(layoutParam);

        titleLabel.setText(title);
        valueLabel.setText(body);

        linearLayout.addView(titleLabel);
        linearLayout.addView(valueLabel);

        return linearLayout;
    }

    /**
     * Puts the seven header lines in one TextView separated by plain newlines, with no divider and
     * no page spacing. The leading newline leaves a gap above each page. The contact number is
     * read from preferences on every call.
     */
    private View header(String account, String accountIdent, String branch, String audienceName, String salesman, String date) {
        TextView t = new TextView(context);
        t.setText(String.format("\nAccount Name: %s", account)                                 // -> Line 1
                + "\n" + String.format("Account Code: %s", accountIdent)                              // -> Line 2
                + "\n" + String.format("Branch Name: %s", branch)                                      // -> Line 3
                + "\n" + String.format("Audience Name: %s", audienceName)                              // -> Line 4
                + "\n" + String.format("Sales Rep.: %s", salesman)                                     // -> Line 5
                + "\n" + String.format("Contact Number: %s", preferences.getString("mobile_number", "")) // -> Line 6
                + "\n" + String.format("Date: %s", date) + "\n");                                       // -> Line 7
        return t;
    }

}

/*
 * Builds a vertical LinearLayout that previews a booking order printout from the temporary order
 * tables in the local SQLite database. getLayout7 is the only public entry point. It loads the
 * discount totals and printout settings and writes the account and user header. It then calls
 * addBody, which queries the temp order items once, appends each product's order and trade
 * inventory lines, and leaves counts and totals in the public fields and in perBusinessUnit. The
 * deal and product reward sections follow, and printFooter reads those stored values, so addBody
 * must run before it.
 */
package com.renbedor.android.baof.repository

import android.content.Context
import android.content.SharedPreferences
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.util.Pair
import android.view.Gravity
import android.widget.LinearLayout
import com.renbedor.android.baof.BookingConstants
import com.renbedor.android.baof.BookingDbModelOfItemTemp
import com.renbedor.android.baof.Discounts
import com.renbedor.android.deals.AppliedDeal
import com.renbedor.android.deals.DealsReward
import com.renbedor.android.deals.product_rewards.model.ProductDeal
import com.renbedor.android.deals_mixed.AppliedDealsMixed
import com.renbedor.android.deals_mixed.DealsMixedReward
import com.renbedor.android.discounts.AppliedProductDiscount
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.mixed_discounts.MixedDiscount
import com.renbedor.android.util.AddBaofViewUtil
import com.renbedor.android.util.AppCustomBaofPrintOut
import com.renbedor.android.util.AppSettingsUtil
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.UomUtils
import com.renbedor.android.vaof.VaofConstants
import java.math.BigDecimal
import java.math.RoundingMode
import org.json.JSONException

/**
 * Holds the state of one layout build. The lateinit helpers, perBusinessUnit and the counters and
 * totals below are all assigned inside getLayout7's call chain and keep their values afterwards,
 * so they describe the most recent layout built.
 */
class BaofTempRepository(val context: Context, val textSize: Int) {
    /**
     * Printout settings loaded in getLayout7. Every printed line passes its matching member
     * (accountName, notes and so on) to the view helper together with its text.
     */
    private lateinit var printOut: AppCustomBaofPrintOut.Baof
    /**
     * View helper for the header, reward and footer lines, built from the caller's textSize.
     * addBody builds its own helper with a fixed 16f size instead.
     */
    private lateinit var addBaofViewUtil: AddBaofViewUtil
    /**
     * Pairs of a business unit and its formatted total-and-count text. It is assigned only near
     * the end of a successful addBody, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var perBusinessUnit: List<Pair<String, String>>
    /**
     * Opened once per repository instance. Every raw query here uses it, and it is also passed to
     * UomUtils for the unit conversions.
     */
    private val database = RenbedorDatabase.getInstance(context).writableDatabase
    private val divider = "------------------------------------"
    /**
     * Counters and totals written by addBody after its cursor loop and read by getLayout7 when it
     * calls printFooter. Each build overwrites them rather than adding to them.
     */
    var numberOfItemInventory: Int = 0
    var numberOfProductsInventory: Int = 0
    var numberOfItemSales: Int = 0
    var numberOfProductsSales: Int = 0
    var numberOfItemWithStockAvailability: Int = 0
    var numberOfItemWithoutStockAvailability: Int = 0
    var totalSmallestOrdered: Double = 0.0
    var totalBiggestOrdered: Double = 0.0
    var totalNetOutOfStock: Double = 0.0
    var grandTotalWithTax: Double = 0.0
    var grandTotalWithoutTax: Double = 0.0
    var numberOfItem: Int = 0
    var numberOfProducts: Int = 0
    var sharedPreferences: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * Read once at construction, so a later change to the stored name does not reach this
     * instance. A missing key shows as the text error in the printed user name.
     */
    var userFullName = String.format(
        "%1s %2s",
        sharedPreferences.getString("user_first_name", "error"),
        sharedPreferences.getString("user_last_name", "error")
    )
    /**
     * Only the exact value Default prints every product header and the trade inventory text. Any
     * other value prints headers only for ordered products and skips the trade inventory lines,
     * but those rows are still counted.
     */
    val printerSetting = sharedPreferences.getString("printer_hide_settings", "Default")
    /**
     * Per-type discount totals. initDiscount refreshes them at the start of each getLayout7 call,
     * and printFooter prints them one by one and also sums them.
     */
    private var totalProductDiscountValue: BigDecimal = BigDecimal.ZERO
    private var totalBrandDiscountValue: BigDecimal = BigDecimal.ZERO
    private var totalProductFamilyDiscountValue: BigDecimal = BigDecimal.ZERO
    private var totalProductFamilyAccountDiscountValue: BigDecimal = BigDecimal.ZERO
    private var totalPrincipalDiscountValue: BigDecimal = BigDecimal.ZERO
    private var totalAccountDiscountValue: BigDecimal = BigDecimal.ZERO
    private var totalBranchDiscountValue: BigDecimal = BigDecimal.ZERO
    private var totalAccountClassificationDiscountValue: BigDecimal = BigDecimal.ZERO
    private var totalSalesmanDiscountValue: BigDecimal = BigDecimal.ZERO
    private var totalFirstTimePurchaseDiscountValue: BigDecimal = BigDecimal.ZERO

    /**
     * Copies each total from Discounts into a BigDecimal. A null Discounts gives zero for every
     * type, so the footer still prints its discount lines with 0 values.
     */
    private fun initDiscount(discounts: Discounts?) {
        totalProductDiscountValue = BigDecimal(discounts?.mTotalProductDiscountValue ?: 0.0)
        totalBrandDiscountValue = BigDecimal(discounts?.mTotalBrandDiscountValue ?: 0.0)
        totalProductFamilyDiscountValue = BigDecimal(discounts?.mTotalProductFamilyDiscountValue ?: 0.0)
        totalProductFamilyAccountDiscountValue =
            BigDecimal(discounts?.mTotalProductFamilyAccountDiscount ?: 0.0)
        totalPrincipalDiscountValue = BigDecimal(discounts?.mTotalPrincipalDiscountValue ?: 0.0)
        totalAccountDiscountValue = BigDecimal(discounts?.mTotalAccountDiscountValue ?: 0.0)
        totalBranchDiscountValue = BigDecimal(discounts?.mTotalBranchDiscountValue ?: 0.0)
        totalAccountClassificationDiscountValue =
            BigDecimal(discounts?.mTotalAccountClassificationDiscountValue ?: 0.0)
        totalSalesmanDiscountValue = BigDecimal(discounts?.mTotalSalesmanDiscountValue ?: 0.0)
        totalFirstTimePurchaseDiscountValue =
            BigDecimal(discounts?.mTotalFirstTimePurchaseDiscountValue ?: 0.0)
    }

    /**
     * Assembles the whole printout in a fixed order: header, divider, body, deal rewards, mixed
     * deal rewards, product reward summary, then footer. The body must come before the footer
     * because addBody computes the counts, totals and business unit list that are passed on to
     * printFooter.
     */
    fun getLayout7(
        customerName: String?, contactDetail: String?, requestDeliveryDate: String?,
        poNumber: String?, countSheetNumber: String?, orderProtection: Int, visit: Visit,
        discounts: Discounts?, poCancelDate: String?, deal: ProductDeal?,
        appliedProductDiscountList: List<AppliedProductDiscount>?, sourceWarehouse: String?,
        appliedDeals: List<AppliedDeal>?, appliedDealsMixedList: List<AppliedDealsMixed>?,
        notes: String?,
        appliedMixedDiscount: List<MixedDiscount>?,
        totalNewAccountDiscount: BigDecimal,
        totalMixedPurchaseMultipleDiscount: BigDecimal
    ): LinearLayout {
        // Runs first so that discount values from an earlier call are replaced before anything
        // reads them.
        initDiscount(discounts)
        // Both lateinit members are assigned here, before any helper method that uses them runs.
        printOut = AppCustomBaofPrintOut.getBaofPrintoutSettings(context)
        addBaofViewUtil = AddBaofViewUtil(textSize.toFloat(), 0x02)
        // Root container: full width, height wrapping its children, lines stacked from top to
        // bottom.
        val printLayout = LinearLayout(context)
        printLayout.layoutParams =
                LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
        printLayout.orientation = LinearLayout.VERTICAL
        // Header lines take their text from the Visit or from the arguments. A null customer name
        // or contact is printed as the text null by the string template.
        addBaofViewUtil.addTextView(
                context, printLayout,
                printOut.accountName, "Account Name : " + visit.accountName
        )
        addBaofViewUtil.addTextView(
                context, printLayout,
                printOut.accountCode, "Account Code : " + visit.accountCode
        )
        addBaofViewUtil.addTextView(
                context, printLayout,
                printOut.branchName, "Branch Name : " + visit.branchName
        )
        addBaofViewUtil.addTextView(
                context, printLayout,
                printOut.branchCode, "Branch Code : " + visit.branchCode
        )
        addBaofViewUtil.addTextView(
                context, printLayout,
                printOut.customerName, "Customer Name : $customerName"
        )
        addBaofViewUtil.addTextView(
                context, printLayout,
                printOut.customerContact, "Customer Contact : $contactDetail"
        )
        //Add date time here
        addBaofViewUtil.addTextView(
                context, printLayout,
                printOut.date, "Date / Time : " + DateTimeUtils.currentDateTimeFormat()
        )
        addBaofViewUtil.addTextView(
                context, printLayout,
                printOut.userName, "User Name : $userFullName"
        )

        // A line break followed by a centred divider separates the header from the product lines.
        addBaofViewUtil.addLayout(
                context, printLayout,
                "<br/>$divider", Gravity.CENTER
        )

        //line_items and details

        addBody(
                orderProtection, appliedProductDiscountList, sourceWarehouse,
                visit, printLayout, printOut
        )

        // Each reward section prints nothing when its input is null, and the two deal sections
        // also print nothing for an empty list.
        generateDealsAppliedRewards(appliedDeals, printLayout, printOut)
        generateDealsMixedAppliedRewards(appliedDealsMixedList, printLayout, printOut)
        generateSummaryForProductRewards(deal, printLayout, printOut)

        //Footer
        printFooter(
            numberOfItemInventory,
            numberOfProductsInventory,
            numberOfItemSales,
            numberOfProductsSales,
            numberOfItemWithStockAvailability,
            numberOfItemWithoutStockAvailability,
            numberOfItem,
            numberOfProducts,
            grandTotalWithTax,
            totalProductDiscountValue,
            totalBrandDiscountValue,
            totalProductFamilyDiscountValue,
            totalPrincipalDiscountValue,
            totalAccountDiscountValue,
            totalBranchDiscountValue,
            totalAccountClassificationDiscountValue,
            totalSalesmanDiscountValue,
            totalFirstTimePurchaseDiscountValue,
            grandTotalWithoutTax,
            perBusinessUnit,
            totalProductFamilyAccountDiscountValue,
            totalSmallestOrdered,
            totalBiggestOrdered,
            totalNetOutOfStock,
            appliedMixedDiscount,
            totalNewAccountDiscount,
            totalMixedPurchaseMultipleDiscount,
            printLayout,
            visit,
            requestDeliveryDate,
            poNumber,
            countSheetNumber,
            poCancelDate,
            notes
        )
        // All sections and the footer have already been appended, so the caller receives the
        // finished layout.
        return printLayout
    }

    /**
     * Runs the main item query, appends each product's lines and stores the counts and totals in
     * the fields read by printFooter. The returned map holds an empty product_data entry and
     * list_of_product_with_error, which lists the products whose biggest-UOM conversion came back
     * as 0.
     */
    private fun addBody(
        mainOrderProtection: Int, appliedProductDiscountList: List<AppliedProductDiscount>?,
        warehouse: String?, mVisit: Visit, printLayout: LinearLayout,
        printOut: AppCustomBaofPrintOut.Baof
    ): HashMap<String, Any> {
        var noOfOderLBL: String
        var tradeInventoryLBL: String
        var orderProtectionLBL: String
        var mWarehouse = ""
        val hashMap = HashMap<String, Any>()

        // A null warehouse becomes an empty string, which turns off the potential-sales
        // calculation below.
        if (warehouse != null) mWarehouse = warehouse

        val view = AddBaofViewUtil(16f, 0x02)

        // The sort preference yields two orders: sortingBy goes to perBusinessUnit and sortingBy2
        // goes to the main query. Sort by P6 orders the main query by p6_sales descending and the
        // grouped query by inserted_datetime. Any unknown value orders both queries by
        // inserted_datetime.
        val sortSetting = sharedPreferences.getString("printer_preview_sort_setting", "Sort by Product Name")
        val sortingBy = when (sortSetting) {
            "Sort by Product Name" -> "product_name"
            "Sort by P6" -> "inserted_datetime"
            else -> "inserted_datetime"
        }
        val sortingBy2 = when (sortSetting) {
            "Sort by P6" -> "p6_sales DESC"
            else -> sortingBy
        }
        // The p6_sales column is selected only when sorting by P6, because the ORDER BY p6_sales
        // DESC clause needs that alias in the select list.
        val p6sales = if (sortSetting == "Sort by P6") ", ${p6Sales(mVisit)}" else ""

        // The left join keeps items without a protection row, and the joined product_code is
        // non-null only when a protection row matches both code and unit. A row qualifies when it
        // is ordered, when trade_inventory is at least zero (a NULL comparison is never true in
        // SQL), or when stock_availability is at least 1.
        val orderBy = "SELECT booking_account_order_items_temp.*, booking_order_protection_items_temp.product_code$p6sales FROM " +
                "booking_account_order_items_temp LEFT JOIN booking_order_protection_items_temp ON " +
                "(booking_order_protection_items_temp.product_code = booking_account_order_items_temp.item_code AND " +
                "booking_order_protection_items_temp.product_uom = booking_account_order_items_temp.unit) WHERE " +
                "booking_account_order_items_temp.no_of_order> 0 OR " +
                "booking_account_order_items_temp.trade_inventory>= 0 OR " +
                "booking_account_order_items_temp.stock_availability>= 1 " +
                "ORDER BY $sortingBy2"

        // Closed at the end of the method, or in the catch before rethrowing if the loop throws.
        val cursor = database.rawQuery(orderBy, null)
        // These sets dedupe by item code, so a code that appears with several units counts once as
        // a product while each of its rows counts as a line.
        val temporaryProductItemCode = HashSet<String>()
        val temporaryProductInventoryItemCode = HashSet<String>()
        val temporaryProductSalesItemCode = HashSet<String>()
        val temporaryItemWithStock = HashSet<String>()
        val temporaryItemWithoutStock = HashSet<String>()
        // Line counters that increase once for each row that enters the sales or the inventory
        // section.
        var orderQTYInventory = 0
        var orderQTYSales = 0

        var productName: String?
        var productCode: String
        var productUOM: String?
        var productNoOfOrder: Double
        var productTradeInventory: Double
        var productPriceWTax: Double
        var productSubWTax: Double
        var productSubWOutTax: Double
        var productNet: Double
        var productOrderProtection: Int
        var productStockAvailability: Int

        // Running sums over all rows. A row with a zero order adds zero to both price totals.
        var totalOrderPriceWTax = 0.0
        var totalOrderPriceWOutTax = 0.0
        var totalProductNet = 0.0
        var totalSmallest = 0.0
        var totalBiggest = 0.0

        // Collects the name and code of each product whose biggest-UOM conversion returned 0.
        val listOfProductWithError = ArrayList<Pair<String?, String>>()
        // Hex color strings used inside the HTML font tags.
        val red = String.format("#%06X", 0xFF0000)
        val green = String.format("#%06X", 0x00CD00)
        val blue = String.format("#%06X", 0x0000FF)

        try {
        if (cursor.moveToFirst()) {
            do {
                // product Details
                productCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                productName = cursor.getString(cursor.getColumnIndex2("product_name"))
                productUOM = cursor.getString(cursor.getColumnIndex2("unit"))

                //product order quantity
                productNoOfOrder = cursor.getDouble(cursor.getColumnIndex2("no_of_order"))

                //product trade inventory
                productTradeInventory = if (cursor.isNull(cursor.getColumnIndex2("trade_inventory")))
                    -1.0 else
                    cursor.getDouble(cursor.getColumnIndex2("trade_inventory"))

                // A NULL trade_inventory was mapped to -1.0 just above, so the later >= 0 checks
                // treat it as having no inventory figure. The with-tax subtotal is quantity times
                // price, for example 3 at 12.50 gives 37.50.
                productPriceWTax = cursor.getDouble(cursor.getColumnIndex2("price_w_tax"))
                productSubWTax = productNoOfOrder * productPriceWTax

                // The without-tax subtotal uses the row's own price_w_out_tax rather than deriving
                // it from the with-tax price.
                productSubWOutTax =
                        cursor.getDouble(cursor.getColumnIndex2("price_w_out_tax")) * productNoOfOrder
                // True only when the left join found a matching protection row.
                val productCodeIsNotNull = !cursor.isNull(cursor.getColumnIndex2("product_code"))
                productOrderProtection = 0

                // An order-wide protection flag of 1 forces protection on every line.
                if (mainOrderProtection == 1) productOrderProtection = 1

                temporaryProductItemCode.add(productCode)
                productStockAvailability = cursor.getInt(cursor.getColumnIndex2("stock_availability"))

                // Yes when the whole order is protected or when this row matched a protection row.
                // For example, mainOrderProtection 0 with a match gives Yes, and without a match
                // it gives No.
                orderProtectionLBL = if ((productOrderProtection == 0 && productCodeIsNotNull) ||
                    productOrderProtection != 0
                ) "Yes" else "No"

                totalOrderPriceWTax += productSubWTax
                totalOrderPriceWOutTax += productSubWOutTax

                // Potential sales of the part of the order that the warehouse cannot cover
                if (mWarehouse.isNotEmpty()) {
                    // The price is formatted with TWO_DECIMAL_FIXED and parsed back, so
                    // getTotalNet receives the value as that formatter renders it. productUOM is
                    // asserted non-null here, so a NULL unit throws whenever a warehouse is set.
                    val twoDecimal = BookingConstants.TWO_DECIMAL_FIXED.format(productPriceWTax)
                    val value = java.lang.Double.valueOf(twoDecimal)

                    productNet =
                            getTotalNet(mWarehouse, productNoOfOrder, productCode, productUOM!!, value)

                    // Only positive shortfalls add to the potential-sales total. getTotalNet
                    // already returns 0 when stock covers the order.
                    if (productNet > 0) totalProductNet += productNet
                }

                // The header shows the product code and then the name, each in its own font color.
                val productHeader = "<br/><font color = '$blue'>$productCode</font><br/>\n" +
                        "<font color = '$red'>$productName</font>\n"

                // On default settings every product header is shown,
                // otherwise only the headers of ordered products.

                if (printerSetting == "Default") {
                    view.addTextViewHtml(context, printLayout, printOut.productListDetails, productHeader, true)
                } else {
                    if (productNoOfOrder > 0.0) {
                        view.addTextViewHtml(context, printLayout, printOut.productListDetails, productHeader, true)
                    }
                }

                // show order section
                if (productNoOfOrder > 0.0) {
                    // The order section is printed only for rows with a positive quantity.
                    noOfOderLBL = "<font color = '" + green + "'>\tORDER</font>"
                    view.addTextViewHtml(context, printLayout, printOut.productListDetails, noOfOderLBL, false)

                    // The line reads as quantity, unit, an asterisk, the price with tax, an equals
                    // sign and the subtotal, for example 3 at 12.50 giving 37.50.
                    noOfOderLBL = "\t" +
                            BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(productNoOfOrder) +
                            " " + productUOM + " * " +
                            BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(productPriceWTax) +
                            " = " +
                            BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(productSubWTax)
                    view.addTextViewHtml(context, printLayout, printOut.productListDetails, noOfOderLBL, false)

                    try {
                        // Converts the ordered quantity to the product's smallest unit and reads
                        // the result from its quantity entry. A null result throws at the !!, and
                        // that NullPointerException is not caught by the JSONException handler but
                        // reaches the outer catch.
                        val smallest = UomUtils.getSmallestConversion(
                            productCode,
                            productNoOfOrder,
                            productUOM,
                            database
                        )

                        totalSmallest += smallest!!["quantity"].toString().toDouble()

                        // Looks up the biggest UOM and converts the order into it. A result of 0
                        // flags the product in listOfProductWithError, and 0 is still added to the
                        // total.
                        val biggestUom = UomUtils.getBiggestUom(productCode, database)

                        val biggest = UomUtils.getBiggestConversion(
                            productCode, productNoOfOrder,
                            productUOM, biggestUom, database
                        )
                        if (biggest == 0.0)
                            listOfProductWithError.add(Pair(productName, productCode))
                        totalBiggest += biggest
                    } catch (error: JSONException) {
                        // A JSONException skips whatever conversion totals remain for this row
                        // only; the row is still printed and counted.
                        error.printStackTrace()
                    }

                    // Get total Product Order Discount.

                    var totalProductOrderDiscount = 0.0

                    // Each applied discount for this product code with a positive subtotal prints
                    // one line. Amount-based discounts show their value and the others show their
                    // percent, and every such subtotal is added to the product's discount total.
                    // For example, subtotals of 5 and 2.50 give a Discount Total of 7.50.
                    var productDiscountLBL: String
                    if (appliedProductDiscountList != null) {
                        for (disc in appliedProductDiscountList) {
                            if (disc.productCode == productCode && disc.mDiscount.subTotalDiscount.compareTo(
                                    BigDecimal.ZERO) > 0) {
                                if (disc.mDiscount.amountBased) {
                                    productDiscountLBL = "\tDiscount value : " +
                                            VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(
                                                disc.mDiscount.value)
                                    view.addTextViewHtml(
                                        context, printLayout, printOut.discountPercent,
                                        productDiscountLBL, false
                                    )
                                } else {
                                    productDiscountLBL = "\tDiscount Percent : " + disc.mDiscount.value
                                    view.addTextViewHtml(
                                        context, printLayout, printOut.discountPercent,
                                        productDiscountLBL, false
                                    )
                                }
                                totalProductOrderDiscount += disc.mDiscount.subTotalDiscount.toDouble()
                            }
                        }
                    }

                    // Show product discount total
                    if (totalProductOrderDiscount > 0) {

                        val productTotalDiscountLBL = "\tDiscount Total : " +
                                BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(
                                    totalProductOrderDiscount)
                        view.addTextViewHtml(
                            context, printLayout, printOut.discountTotal,
                            productTotalDiscountLBL, false
                        )
                    }

                    // Show Order Protection
                    if (orderProtectionLBL.equals("YES", ignoreCase = true)) {
                        // Printed only inside the order section, so a protected row with no order
                        // shows no protection line.
                        val productOrderProtectionLBL =
                            "\r\n" + "\tOrder Protection : " + orderProtectionLBL
                        view.addTextViewHtml(
                            context, printLayout, printOut.productListDetails,
                            productOrderProtectionLBL, false
                        )
                    }
                    // Counted only inside the order section, so the sales counts include only rows
                    // with a positive order.
                    orderQTYSales++
                    temporaryProductSalesItemCode.add(productCode)
                }
                // Show trade inventory section
                if (productTradeInventory >= 0 || productStockAvailability >= 1) {
                    // The section text is printed only on Default settings, but the counters after
                    // this block run either way.
                    if (printerSetting == "Default") {
                        tradeInventoryLBL =
                            "<br/><font color = '" + green + "'>" + "\t" + "TRADE INVENTORY" + "</font>\t"
                        view.addTextViewHtml(
                            context, printLayout, printOut.productListDetails, tradeInventoryLBL,
                            false
                        )

                        // With a known trade inventory, the line shows the quantity and unit
                        // followed by a stock label. The label is With Stock when availability is
                        // 2 or the quantity is above zero, so 0 with availability 1 gives No
                        // Stock.
                        if (productTradeInventory >= 0) {

                            tradeInventoryLBL =
                                BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(
                                    productTradeInventory
                                )

                            val availability = if (productStockAvailability == 2 || productTradeInventory > 0.0)
                                "With Stock" else
                                "No Stock"
                            tradeInventoryLBL = "\t" +
                                    tradeInventoryLBL + " " + productUOM + " - " + availability
                            view.addTextViewHtml(
                                context, printLayout, printOut.productListDetails,
                                tradeInventoryLBL, false
                            )
                        } else {
                            // Without a trade inventory figure, only availability 2 counts as
                            // stock.
                            val availability = if (productStockAvailability == 2)
                                "<br/>\tWith Stock" else
                                "\tNo Stock"
                            view.addTextViewHtml(
                                context, printLayout, printOut.productListDetails,
                                availability, false
                            )
                        }
                    }

                    orderQTYInventory++
                    temporaryProductInventoryItemCode.add(productCode)

                    // Uses the same With Stock rule as the printed label, so the footer counts
                    // match the text. A code with different units can land in both sets and is
                    // then counted in both.
                    if (productStockAvailability == 2 || productTradeInventory > 0.0) {
                        // Check total and available stock.
                        temporaryItemWithStock.add(productCode)
                    } else temporaryItemWithoutStock.add(productCode)
                }
            } while (cursor.moveToNext())
        }
        } catch (error: Throwable) {
            // Closes the cursor before the error propagates to the caller.
            cursor.close()
            throw error
        }

        // Return the Hash Map Object
        hashMap["product_data"] = ""
        // cursor.count is the number of query rows, which are the printed lines. numberOfProducts
        // is the number of distinct item codes.
        numberOfItem = cursor.count
        numberOfProducts = temporaryProductItemCode.size
        // Runs the grouped business unit query with the same sortingBy. It must be set here before
        // printFooter reads perBusinessUnit.
        perBusinessUnit = perBusinessUnit(sortingBy)
        numberOfItemInventory = orderQTYInventory
        numberOfProductsInventory = temporaryProductInventoryItemCode.size
        numberOfItemSales = orderQTYSales
        numberOfProductsSales = temporaryProductSalesItemCode.size
        numberOfItemWithStockAvailability = temporaryItemWithStock.size
        numberOfItemWithoutStockAvailability = temporaryItemWithoutStock.size
        totalSmallestOrdered = totalSmallest
        totalBiggestOrdered = totalBiggest
        totalNetOutOfStock = totalProductNet
        grandTotalWithTax = totalOrderPriceWTax
        grandTotalWithoutTax = totalOrderPriceWOutTax
        hashMap["list_of_product_with_error"] = listOfProductWithError
        cursor.close()
        return hashMap
    }

    /**
     * Merges the rewards of all applied deals by rewardCode + uom and prints one code line and one
     * quantity-unit-name line per merged reward. The first reward object for each key is kept and
     * its printingQuantity is changed in place, so 2 and then 3 of one reward in the same unit
     * print as 5. A null or empty list prints nothing, not even the heading.
     */
    private fun generateDealsAppliedRewards(
        appliedDeals: List<AppliedDeal>?,
        printLayout: LinearLayout,
        printOut: AppCustomBaofPrintOut.Baof
    ) {
        val deals = HashMap<String, DealsReward>()
        if (appliedDeals.isNullOrEmpty()) return
        for (appliedDeal in appliedDeals) {
            for (appliedReward in appliedDeal.appliedRewards) {
                // The key joins code and unit with no separator, so two rewards are merged
                // whenever those two strings concatenate to the same text.
                val uniqueReward = appliedReward.rewardCode + appliedReward.uom
                if (deals.containsKey(uniqueReward)) {
                    deals[uniqueReward]?.apply { printingQuantity += appliedReward.quantity }
                    continue
                }
                // Seeds the running sum from this reward's own quantity, replacing any earlier
                // printingQuantity on the same object.
                appliedReward.printingQuantity = appliedReward.quantity
                deals[uniqueReward] = appliedReward
            }
        }

        //Style printing
        val red = String.format("#%06X", 0xFF0000)
        val blue = String.format("#%06X", 0x0000FF)

        // Deals Applied Rewards - Styling
        addBaofViewUtil.addLayout(context, printLayout, "<br/>$divider", Gravity.CENTER)
        addBaofViewUtil.addLayout(context, printLayout, "DEAL REWARDS<br/>", Gravity.CENTER)
        // Print order follows HashMap iteration, not the order of the deals.
        for (d in deals) {
            // Reward product code
            addBaofViewUtil.addTextViewHtml(
                context, printLayout, printOut.productListDetails,
                "<font color='" + blue + "'>" + d.value.rewardCode + "</font>", true
            )

            // Reward product name here
            addBaofViewUtil.addTextViewHtml(
                context, printLayout, printOut.productListDetails, "<font color='" +
                        red + "'>" + d.value.printingQuantity + " " + d.value.uom + " " +
                        d.value.rewardName + "</font>", true
            )

            // An empty line separates consecutive rewards.
            addBaofViewUtil.addLayout(context, printLayout, "", Gravity.START)
        }
    }

    /**
     * Rewards are merged by rewardCode + uom as in the deal rewards section. The first entry's
     * printQuantity holds the running sum of the quantities. For example, 2 and 3 of the
     * same reward print as 5. The first entry object is modified in place.
     */
    private fun generateDealsMixedAppliedRewards(
        appliedDealsMixedList: List<AppliedDealsMixed>?,
        printLayout: LinearLayout,
        printOut: AppCustomBaofPrintOut.Baof
    ) {
        val dealsMixed = HashMap<String, DealsMixedReward>()
        if (appliedDealsMixedList.isNullOrEmpty()) return
        for (appliedDealsMixed in appliedDealsMixedList) {
            // appliedRewards is asserted non-null, so a mixed deal with a null reward list throws.
            for (appliedDealMixedReward in appliedDealsMixed.appliedRewards!!) {
                val uniqueReward = appliedDealMixedReward.rewardCode + appliedDealMixedReward.uom
                if (dealsMixed.containsKey(uniqueReward)) {
                    val quantity =
                        (dealsMixed[uniqueReward]!!.printQuantity
                                + appliedDealMixedReward.quantity)
                    dealsMixed[uniqueReward]!!.printQuantity = quantity
                } else {
                    appliedDealMixedReward.printQuantity = appliedDealMixedReward.quantity
                    dealsMixed[uniqueReward] = appliedDealMixedReward
                }
            }
        }

        //Style Deals Mixed
        val red = String.format("#%06X", 0xFF0000)
        val blue = String.format("#%06X", 0x0000FF)

        addBaofViewUtil.addLayout(context, printLayout, divider, Gravity.CENTER)
        addBaofViewUtil.addLayout(context, printLayout, "DEAL MIXED REWARDS<br/>", Gravity.CENTER)

        // Uses the same HashMap iteration order as the deal rewards section.
        for (d in dealsMixed) {

            // Reward product code
            addBaofViewUtil.addTextViewHtml(
                context, printLayout, printOut.productListDetails, "<font color='" +
                        blue + "'>" + d.value.rewardCode + "</font>", true
            )

            // Reward product name here
            addBaofViewUtil.addTextViewHtml(
                context, printLayout, printOut.productListDetails, "<font color='" +
                        red + "'>" + d.value.printQuantity + " " + d.value.uom
                        + " " + d.value.rewardName + "</font>", true
            )

            addBaofViewUtil.addLayout(context, printLayout, "", Gravity.START)
        }
    }

    /**
     * Prints each selected product unit whose count is at least one whole item as code, name,
     * ORDER and quantity lines, then the deal name and the sum of count times price with tax.
     * numberOfItems.toInt() truncates, so a count of 0.5 is skipped and adds nothing to the total.
     * Returns an empty string without printing anything for a null deal, and success otherwise.
     */
    private fun generateSummaryForProductRewards(
        productDeal: ProductDeal?,
        printLayout: LinearLayout,
        printOut: AppCustomBaofPrintOut.Baof
    ): String {
        if (productDeal == null) return ""
        var total = BigDecimal.ZERO

        val red = String.format("#%06X", 0xFF0000)
        val green = String.format("#%06X", 0x00CD00)
        val blue = String.format("#%06X", 0x0000FF)
        for (product in productDeal.selectedProducts) {
            for (uom in product.productUomList) {
                if (uom.numberOfItems!!.toInt() > 0) {
                    // The total stays in BigDecimal, where multiply and add are exact, so rounding
                    // happens only once when the total is printed.
                    total = total.add(uom.numberOfItems!!
                        .multiply(uom.priceWithTax)
                    )
                    addBaofViewUtil.addTextViewHtml(
                        context, printLayout, printOut.productListDetails,
                        "<font color='" + blue + "'>" + product.productCode
                                    + "</font>", true
                    )

                    // Reward product name here
                    addBaofViewUtil.addTextViewHtml(
                        context, printLayout, printOut.productListDetails, "<font color='" +
                                red + "'>" + product.productName + "</font>", true
                    )

                    // Order label
                    var noOfOderLBL = "<font color='" + green + "'>\tORDER</font>"
                    addBaofViewUtil.addLayout(context, printLayout, noOfOderLBL, Gravity.START)

                    // Order value
                    noOfOderLBL = "\t" +
                            BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(
                                uom.numberOfItems.toDouble()
                            ) +
                                    " " + uom.unitOfMeasure + " * " +
                                    BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(
                                        uom.priceWithTax.toDouble()
                                    ) + " = " +
                                    BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(
                                        uom.numberOfItems
                                            .multiply(uom.priceWithTax)
                                            .toDouble()
                                    ) + "<br/>"
                    addBaofViewUtil.addLayout(context, printLayout, noOfOderLBL, Gravity.START)
                }
            }
        }
        addBaofViewUtil.addLayout(
            context, printLayout,
            "Product Reward Deal Name: " + productDeal.name, Gravity.START
        )
        // Rounded up to two places at print time, so 10.001 prints as 10.01 and -10.009 prints as
        // -10.00.
        addBaofViewUtil.addLayout(
            context, printLayout,
            "Total: " + total.setScale(2, RoundingMode.CEILING) + "<br/>", Gravity.START
        )
        return "success"
    }

    /**
     * Receives every value as an argument, mostly the fields addBody filled, and prints counts,
     * business units, UOM totals, tax figures, each discount type, their sum, the amount due and
     * the order details in a fixed sequence. Its visibility checks use AppSettingsUtil settings,
     * while the line settings come from the printOut field.
     */
    private fun printFooter(
        numberOfItemInventory: Int,
        numberOfProductsInventory: Int,
        numberOfItemSales: Int,
        numberOfProductsSales: Int,
        numberOfItemWithStockAvailability: Int,
        numberOfItemWithoutStockAvailability: Int,
        numberOfItem: Int,
        numberOfProducts: Int,
        grandTotal: Double,
        productDiscount: BigDecimal,
        brandDiscount: BigDecimal,
        productFamilyDiscount: BigDecimal,
        principalDiscount: BigDecimal,
        accountDiscount: BigDecimal,
        branchDiscount: BigDecimal,
        accountClassificationDiscount: BigDecimal,
        salesmanDiscountValue: BigDecimal,
        firstTimePurchaseDiscount: BigDecimal,
        grandTotalWithoutTax: Double,
        perBusinessUnit: List<Pair<String, String>>,
        productFamilyAccountDiscount: BigDecimal,
        totalSmallestOrdered: Double,
        totalBiggestOrdered: Double,
        totalNetOutOfStock: Double,
        appliedMixedDiscount: List<MixedDiscount>?,
        totalNewAccountDiscount: BigDecimal,
        totalMixedPurchaseMultipleDiscount: BigDecimal,
        printLayout: LinearLayout,
        visit: Visit?,
        requestDeliveryDate: String?,
        poNumber: String?,
        countSheetNumber: String?,
        poCancelDate: String?,
        notes: String?
    ) {
        //Settings
        val printSettings = AppSettingsUtil.getBaofPrintoutSettings(context)

        // Sums discountValue over all applied mixed discounts. Both a null list and an empty list
        // give zero.
        var totalMixedDiscount = BigDecimal.ZERO
        if (appliedMixedDiscount != null) {
            totalMixedDiscount = appliedMixedDiscount.fold(BigDecimal.ZERO) {
                total, next -> total.add(next.discountValue)
            }
        }

        // Queries the P6 item count only when that footer line is visible, and uses 0 otherwise. A
        // null visit passes empty branch and account codes.
        val countOfP6 =
            if (printSettings.countOfP6Item.isVisible)
                BookingDbModelOfItemTemp(context).getP6ItemCount(
                    if (visit == null) "" else visit.branchCode,
                    if (visit == null) "" else visit.accountCode
                )
            else 0

        val decimalFormatter = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER
        // Thirteen amounts are summed: the ten Discounts totals, the mixed discounts, the new
        // account discount and the mixed purchase multiple discount. The amount due is grandTotal
        // minus this sum, so 1,000.00 with discounts of 50.00 and 20.00 gives 930.00.
        val totalDiscountAmount = productDiscount.add(brandDiscount)
            .add(productFamilyDiscount)
            .add(principalDiscount)
            .add(accountDiscount)
            .add(branchDiscount)
            .add(accountClassificationDiscount)
            .add(firstTimePurchaseDiscount)
            .add(salesmanDiscountValue)
            .add(productFamilyAccountDiscount)
            .add(totalMixedDiscount)
            .add(totalNewAccountDiscount)
            .add(totalMixedPurchaseMultipleDiscount)

        // The mixed discount is already part of the total discount amount
        val totalAmountDue = BigDecimal(grandTotal.toDouble())
            .subtract(totalDiscountAmount)

        // The divider opens the footer. Below it, numberOfItem (query rows) is labelled as lines
        // and numberOfProducts (distinct codes) as items.
        addBaofViewUtil.addLayout(context, printLayout, "$divider<br/>", Gravity.CENTER)

        // Number of Lines
        addBaofViewUtil.addTextView(
            context, printLayout, printOut.numberOfLines,
            "Number of lines : $numberOfItem"
        )

        // Number of Products
        addBaofViewUtil.addTextView(
            context, printLayout, printOut.numberOfItems,
            "Number of items : $numberOfProducts"
        )

        //Inventory
        addBaofViewUtil.addTextView(
            context, printLayout, printOut.numberOfLinesInventory,
            "Number of lines - Inventory : $numberOfItemInventory"
        )

        // The inventory pair follows the same mapping: rows in the inventory section are lines,
        // and distinct codes are items.
        addBaofViewUtil.addTextView(
            context, printLayout, printOut.numberOfItemsInventory,
            "Number of items - Inventory : $numberOfProductsInventory"
        )

        //Sales
        addBaofViewUtil.addTextView(
            context, printLayout, printOut.numberOfLinesSales,
            "Number of lines - Sales : $numberOfItemSales"
        )

        // The sales pair counts only rows with a positive order.
        addBaofViewUtil.addTextView(
            context, printLayout, printOut.numberOfItemsSales,
            "Number of items - Sales : $numberOfProductsSales"
        )

        // Stock Availability
        addBaofViewUtil.addTextView(
            context, printLayout, printOut.stockAvailabilityWithStock,
            "Stock Availability - With Stock : $numberOfItemWithStockAvailability"
        )

        addBaofViewUtil.addTextView(
            context, printLayout, printOut.stockAvailabilityNoStock,
            "Stock Availability - No Stock : $numberOfItemWithoutStockAvailability"
        )

        // Per Business Unit
        if (printSettings.businessUnit.isVisible)
            // Printed only when the setting is visible and addBody found at least one unit. Each
            // pair prints as the unit, a colon and its total-and-count text.
            if (perBusinessUnit.isNotEmpty()) {
                addBaofViewUtil.addTextView(
                    context, printLayout, printOut.perBusinessUnit,
                    "Per Business Unit: "
                )
                for (p in perBusinessUnit) {
                    addBaofViewUtil.addTextView(
                        context, printLayout, printOut.perBusinessUnit,
                        p.first + ": " + p.second
                    )
                }
            }

        // Total Ordered Smallest
        addBaofViewUtil.addTextView(
            context, printLayout, printOut.totalOrderedSmallestUOM,
            "Total Ordered - Smallest UOM : $totalSmallestOrdered"
        )

        // Total Biggest Order
        addBaofViewUtil.addTextView(
            context, printLayout, printOut.totalOrderedBiggestUOM,
            "Total Ordered - Biggest UOM : " + BookingConstants.TWO_DECIMAL_FIXED.format(totalBiggestOrdered)
        )

        // Vatable Sales
        addBaofViewUtil.addTextView(
            context, printLayout, printOut.vatableSales,
            "Vatable Sales : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(grandTotalWithoutTax)
        )

        // Vat Amount
        addBaofViewUtil.addTextView(
            context, printLayout, printOut.vatAmount,
            "VAT Amount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(grandTotal - grandTotalWithoutTax)
        )

        // The VAT line above is the with-tax total minus the without-tax total, for example
        // 1,120.00 - 1,000.00 = 120.00. This line adds that VAT back onto the without-tax total,
        // which comes to the with-tax grand total of 1,120.00.
        addBaofViewUtil.addTextView(
            context, printLayout, printOut.grandTotalWithVAT,
            "Grand Total with VAT : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(grandTotal - grandTotalWithoutTax + grandTotalWithoutTax)
        )

        // Potential Sales
        addBaofViewUtil.addTextView(
            context, printLayout, printOut.potentialSalesWithoutOs,
            "Potential Sales w/o OS : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalNetOutOfStock)
        )

        // Discounts
        addBaofViewUtil.addTextView(
            context, printLayout, printOut.firstTimePurchaseDiscount,
            "First Time Purchase Discount : " + decimalFormatter.format(firstTimePurchaseDiscount)
        )

        // Each discount type prints its own line from the values initDiscount loaded, showing 0
        // when Discounts was null.
        addBaofViewUtil.addTextView(
            context, printLayout, printOut.productDiscount,
            "Product Discount : " + decimalFormatter.format(productDiscount)
        )

        addBaofViewUtil.addTextView(
            context, printLayout, printOut.brandDiscount,
            "Brand Discount : " + decimalFormatter.format(brandDiscount)
        )

        addBaofViewUtil.addTextView(
            context, printLayout, printOut.productFamilyDiscount,
            "Product Family Discount : " + decimalFormatter.format(productFamilyDiscount)
        )

        addBaofViewUtil.addTextView(
            context, printLayout, printOut.productFamilyAccountDiscount,
            "Product Family Account Discount : " + decimalFormatter.format(productFamilyAccountDiscount)
        )

        addBaofViewUtil.addTextView(
            context, printLayout, printOut.principalDiscount,
            "Principal Discount : " + decimalFormatter.format(principalDiscount)
        )

        addBaofViewUtil.addTextView(
            context, printLayout, printOut.branchDiscount,
            "Branch Discount : " + decimalFormatter.format(branchDiscount)
        )

        addBaofViewUtil.addTextView(
            context, printLayout, printOut.accountDiscount,
            "Account Discount : " + decimalFormatter.format(accountDiscount)
        )

        addBaofViewUtil.addTextView(
            context, printLayout, printOut.accountClassificationDiscount,
            "Account Classification Discount : " + decimalFormatter.format(accountClassificationDiscount)
        )

        addBaofViewUtil.addTextView(
            context, printLayout, printOut.salesmanDiscount,
            "Salesman Discount : " + decimalFormatter.format(salesmanDiscountValue)
        )

        // The sum computed above also includes the mixed and mixed purchase multiple discounts,
        // which have no line of their own, and the new account discount printed further down.
        addBaofViewUtil.addTextView(
            context, printLayout, printOut.totalDiscountAmount,
            "Total Discount Amount : " + decimalFormatter.format(
                totalDiscountAmount
            )
        )

        addBaofViewUtil.addTextView(
            context, printLayout, printOut.totalAmountDue,
            "Total Amount Due : " + decimalFormatter.format(
                totalAmountDue
            )
        )

        // Other Details
        addBaofViewUtil.addTextView(
            context, printLayout, printOut.requestDeliveryDate,
            "Request delivery date : $requestDeliveryDate"
        )

        // A null order detail is printed as the text null by the string template.
        addBaofViewUtil.addTextView(
            context, printLayout, printOut.poNumber,
            "P.O # : $poNumber"
        )

        addBaofViewUtil.addTextView(
            context, printLayout, printOut.poCancelDate,
            "P.O Cancel Date : $poCancelDate"
        )

        addBaofViewUtil.addTextView(
            context, printLayout, printOut.countSheetNumber,
            "Count Sheet # : $countSheetNumber"
        )

        addBaofViewUtil.addTextView(
            context, printLayout, printOut.notes,
            "Notes : $notes"
        )

        addBaofViewUtil.addTextView(
            context, printLayout, printOut.newAccountDiscount,
            "New Account Discount : " + decimalFormatter.format(
                totalNewAccountDiscount
            )
        )

        // Shows 0 when the line is hidden, following the visibility check at the top of the
        // method.
        addBaofViewUtil.addTextView(
            context, printLayout, printOut.countOfP6Item,
            "Count of P6 Item : $countOfP6"
        )

        // A trailing blank line ends the printout.
        addBaofViewUtil.addLayout(
            context, printLayout,
            "", Gravity.CENTER
        )
    }

    // Get BAOF from transaction table of within the last 6 months
    private fun p6BaofSystemId(accountCode: String, branchCode: String): String {
        // Returns subquery text, not a result. The account and branch are quoted as SQL literals
        // by sqlEscapeString, and only orders whose timestamp date falls on or after six months
        // before today qualify.
        return "(SELECT system_id FROM booking_account_order_informations WHERE client_account_code =" + DatabaseUtils.sqlEscapeString(accountCode) + " AND branch_code =" + DatabaseUtils.sqlEscapeString(branchCode) + " AND STRFTIME('%Y-%m-%d', timestamp) >= date('now', '-6 months'))"
    }

    // Get total sales from P6 BAOF history
    private fun p6Sales(visit: Visit): String {
        val accountCode = visit.accountCode
        val branchCode = visit.branchCode
        // A correlated subquery that sums sub_w_tax over the history lines with the same item code
        // and unit from those orders, exposed as p6_sales. With no history the sum is NULL, which
        // SQLite sorts last under DESC.
        return ("(SELECT SUM(sub_w_tax) FROM booking_account_order_items WHERE system_id IN "
                + p6BaofSystemId(accountCode, branchCode)
                + " AND item_code = booking_account_order_items_temp.item_code AND unit = booking_account_order_items_temp.unit) as 'p6_sales'")
    }

    /**
     * Returns the with-tax value of the ordered quantity the warehouse cannot supply. For example,
     * an order of 10 with 4 available at 25.00 gives (10 - 4) * 25.00 = 150.00, while an order of
     * 3 with 4 available gives 0. With no stock row, availability stays 0, so the whole order
     * counts.
     */
    private fun getTotalNet(
        warehouseCode: String, order: Double,
        productItemCode: String, uom: String, priceWithTax: Double
    ): Double {
        var stockAvailableForSale = 0
        val cursor = database.rawQuery(
            "SELECT * FROM warehouse_stock_supply_statuses WHERE warehouse_code =? " +
                    " AND prdct_item_code =? " + " AND prdct_uom =? ",
            arrayOf(warehouseCode, productItemCode, uom)
        )
        if (cursor.moveToFirst())
            // Only the first matching row is read, and its stock is read as an Int.
            stockAvailableForSale = cursor.getInt(
                cursor.getColumnIndex2("stock_available_for_sale")
            )
        cursor.close()
        return if (order > stockAvailableForSale.toDouble())
            (order - stockAvailableForSale) * priceWithTax else 0.0
    }

    // Order total and product count per business unit
    private fun perBusinessUnit(orderBy: String): List<Pair<String, String>> {
        val decimalFormatter = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER
        val perBusinessUnit = ArrayList<Pair<String, String>>()
        // Groups the qualifying temp rows by products.unit and sums quantity times price with tax
        // under the alias no_of_order. Rows without a matching product unit are left out, and
        // unlike the main query, rows that qualify only by trade inventory are also left out.
        val orderByQuery = "SELECT booking_account_order_items_temp.item_code, SUM(no_of_order * price_w_tax)no_of_order, products.unit " +
                "FROM booking_account_order_items_temp LEFT JOIN products ON " +
                "booking_account_order_items_temp.item_code = products.item_code " +
                "WHERE (booking_account_order_items_temp.no_of_order> 0 OR " +
                "booking_account_order_items_temp.stock_availability>= 1) AND " +
                "products.unit IS NOT NULL  GROUP BY products.unit ORDER BY $orderBy"
        val cursor = database.rawQuery(orderByQuery, null)
        if (cursor.moveToFirst())
            do {
                val unit = cursor.getString(cursor.getColumnIndex2("unit"))
                // The pair text is the formatted sum, a dash and the product count from
                // getProductCountPerUnit, for example a sum of 1250 with 3 products. The count
                // runs one extra query for each unit.
                val total = decimalFormatter.format(
                    cursor.getDouble(cursor.getColumnIndex("no_of_order"))
                ) + " - " +
                        getProductCountPerUnit(database, unit)
                perBusinessUnit.add(Pair(unit, total))
            } while (cursor.moveToNext())
        cursor.close()
        return perBusinessUnit
    }

    /**
     * Counts the distinct item codes in the temp table whose product has this unit; grouping by
     * item code makes each code count once. No order or stock filter is applied, so every temp
     * row's product of that unit is counted.
     */
    private fun getProductCountPerUnit(database: SQLiteDatabase, unit: String): Int {
        val cursor = database.rawQuery(
            "SELECT * FROM booking_account_order_items_temp LEFT JOIN products ON booking_account_order_items_temp.item_code = products.item_code WHERE products.unit =? GROUP BY products.item_code",
            arrayOf(unit)
        )
        val unitCount = cursor.count
        cursor.close()
        return unitCount
    }
}

/*
 * Builds a paginated summary of one booking transaction from the local SQLite tables, as plain
 * text with newlines for a printer or as HTML with line breaks and font tags for on-screen
 * display. getDataToPrint works out the page count, then asks addBody for each page's product
 * lines and totals while shared maps record which pages each applied discount's items fall on.
 * finalizeView then joins the pages in order, adds the deal reward sections to the last page only,
 * and adds a settings-driven footer to every page. The instance fields totalPage, lineLength and
 * divider are set during getDataToPrint and read later by the footer and reward sections. Any
 * unit-of-measure setup error replaces the whole output with an error listing.
 */
package com.renbedor.android.baof_summary

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.R
import com.renbedor.android.baof.BookingConstants
import com.renbedor.android.baof.BookingDbModelOfItemTemp
import com.renbedor.android.baof_summary.repository.BaofSummaryPaginate
import com.renbedor.android.deals.DbModelOfDeals
import com.renbedor.android.deals.DealsReward
import com.renbedor.android.deals_mixed.DealsMixedModel
import com.renbedor.android.deals_mixed.DealsMixedReward
import com.renbedor.android.discounts.DbModelOfDiscounts
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.new_account_discounts.DbModelOfNewAccountDiscount
import com.renbedor.android.util.AppSettingsUtil
import com.renbedor.android.util.UomUtils

import java.math.BigDecimal
import java.math.RoundingMode

import org.apache.commons.lang3.StringUtils

/**
 * Each getDataToPrint call overwrites the page state held here, so the footer and reward helpers
 * must only run after that call has set it.
 */
class BaofSummaryPrintPaginate(val context: Context) {

    /**
     * Keys of the per-page map that addBody returns. footer casts each value back to Int, Double
     * or a list, so a put under one of these keys must keep the same type.
     */
    companion object {
        const val PRODUCT = "product"
        const val NUMBER_OF_ITEMS = "number_of_items"
        const val TOTAL_WITH_TAX = "total_with_tax"
        const val TOTAL_WITHOUT_TAX = "total_without_tax"
        const val PER_BUSINESS_UNIT = "per_business_unit"
        const val NUMBER_OF_ITEM_INVENTORY = "number_of_item_inventory"
        const val NUMBER_OF_PRODUCTS_INVENTORY = "number_of_products_inventory"
        const val NUMBER_OF_ITEM_SALES = "number_of_item_sales"
        const val NUMBER_OF_PRODUCTS_SALES = "number_of_products_sales"
        const val NUMBER_OF_ITEM_WITH_STOCK_AVAILABILITY = "number_of_item_with_stock_availability"
        const val NUMBER_OF_ITEM_WITHOUT_STOCK_AVAILABILITY = "number_of_item_without_stock_availability"
        const val TOTAL_SMALLEST_ORDERED = "total_smallest_ordered"
        const val TOTAL_BIGGEST_ORDERED = "total_biggest_ordered"
        const val NUMBER_OF_LINES = "number_of_lines"
        const val ERROR_UOM = "error_uom"
    }

    /**
     * One writable handle from the shared database instance, used for the raw queries here and
     * handed to the discount and deal model helpers.
     */
    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Every preference read in this class comes from this file, including the user name that is
     * shown in each page header.
     */
    private val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    val printerSetting: String = sharedPreferences.getString("printer_hide_settings", "Default")!!
    /**
     * The selected printer key picks the line width and divider in setupDividerLength. A missing
     * key yields "Default", which falls to the else branch there.
     */
    val selectedPrinter: String = sharedPreferences.getString("printer_settings", "Default")!!
    /**
     * Supplies the record count, the applied discount lists and the page bookkeeping that addBody
     * and footer share through the discount maps.
     */
    val repository = BaofSummaryPaginate(context)

    /**
     * Set once per getDataToPrint call. finalizeView compares against it to find the last page,
     * and printFooter divides transaction-wide discounts by it.
     */
    var totalPage: Int = 0
    /**
     * Width used to center the reward section titles and divider. Set from the printer key before
     * any page is built.
     */
    var lineLength: Int = 0
    var divider: String = ""

    /**
     * Returns either the full multi-page summary or, if any item failed its biggest-UOM
     * conversion, only the error text gathered while the bodies were built. The first value of
     * limitSetting is not read here.
     */
    fun getDataToPrint(
        transaction: BaofSummaryTransactionObject,
        forPrinting: Boolean,
        limitSetting: Pair<Boolean, Int> // second is the page size
    ): String {

        val systemId = transaction.systemId
        // Ceiling division gives the page count. For example, 25 records with a page size of 10
        // gives (25 + 9) / 10 = 3 pages, at offsets 0, 10 and 20. With 0 records there are no
        // pages and the result is empty.
        val totalSize = repository.getTotalRecord(systemId)
        val pageNumber = limitSetting.second
        val totalPage = (totalSize + pageNumber - 1) / pageNumber
        this.totalPage = totalPage
        // One builder shared by every addBody call. That lets the error heading be written only
        // once, however many pages hit the error.
        val errorUomObj = StringBuilder()
        // One slot per page, filled in page order by the loop below and read by finalizeView in
        // the same order.
        var headerArr = Array(totalPage) { String() }
        var bodyArr = Array<HashMap<String, Any>>(totalPage) { HashMap() }
        // Becomes the 1-based page number passed to addBody. footer later uses index + 1 for the
        // same page, so the numbers recorded in the discount maps line up.
        var orderCount = 0

        // Each map goes from a discount key to the set of page numbers on which its matching items
        // appear. addBody fills them for all pages before any footer reads them, which is why the
        // bodies are built in a separate pass.
        val brandDiscountMap = HashMap<String, HashSet<Int>>()
        val principalDiscountMap = HashMap<String, HashSet<Int>>()
        val productFamilyDiscountMap = HashMap<String, HashSet<Int>>()
        val productDiscountMap = HashMap<String, HashSet<Int>>()
        val firstTimePurchaseDiscountMap = HashMap<String, HashSet<Int>>()
        val mixedDiscountMap = HashMap<String, HashSet<Int>>()
        val mixedPurchaseMultipleDiscountMap = HashMap<String, HashSet<Int>>()

        // FOR DIVIDER
        setupDividerLength()

        // Each page gets its own copy of the header, so every printed page identifies the account
        // and user on its own.
        for (d in 0 until totalPage) {
            headerArr[d] = addHeader(transaction, forPrinting)
            orderCount ++
            bodyArr[d] = addBody(
                systemId,
                errorUomObj,
                pageNumber * d,
                orderCount,
                pageNumber,
                brandDiscountMap,
                principalDiscountMap,
                productFamilyDiscountMap,
                productDiscountMap,
                firstTimePurchaseDiscountMap,
                mixedDiscountMap,
                mixedPurchaseMultipleDiscountMap,
                forPrinting)
        }

        // Checked only after every page is built, so the list names all failing items across the
        // whole transaction rather than just the first page's.
        val errorUom = errorUomObj.toString()

        if (errorUom.isNotEmpty()) {
            return errorUom
        }

        // Runs only when no UOM error was recorded. By then, totalPage and the discount maps are
        // complete.
        return finalizeView(
            headerArr,
            bodyArr,
            transaction,
            brandDiscountMap,
            principalDiscountMap,
            productFamilyDiscountMap,
            productDiscountMap,
            firstTimePurchaseDiscountMap,
            mixedDiscountMap,
            mixedPurchaseMultipleDiscountMap,
            forPrinting)


    }

    /**
     * Writes, page by page, the header, the product block, the deal reward sections on the last
     * page only, and that page's footer, followed by three blank lines. Depends on totalPage
     * having been set by getDataToPrint.
     */
    private fun finalizeView(
        headerArr: Array<String>,
        bodyArr: Array<HashMap<String, Any>>,
        baofSummaryTransactionObject: BaofSummaryTransactionObject,
        brandDiscountMap: HashMap<String, HashSet<Int>>,
        principalDiscountMap: HashMap<String, HashSet<Int>>,
        productFamilyDiscountMap: HashMap<String, HashSet<Int>>,
        productDiscountMap: HashMap<String, HashSet<Int>>,
        firstTimePurchaseDiscountMap: HashMap<String, HashSet<Int>>,
        mixedDiscountMap: HashMap<String, HashSet<Int>>,
        mixedPurchaseMultipleDiscountMap: HashMap<String, HashSet<Int>>,
        forPrinting: Boolean
    ): String {
        val builder = StringBuilder()
        for (i in headerArr.indices) {

            builder.append(headerArr[i])
            // addBody always stores a String under this key, so the cast holds for every page.
            builder.append(bodyArr[i][PRODUCT] as String)


            // Deal, mixed-deal and product-reward sections belong to the whole transaction, so
            // they are written once, after the final page's products and before its footer.
            if (i + 1 == totalPage) {
                val systemId = baofSummaryTransactionObject.systemId

                val dealsAppliedReward = generateDealsAppliedRewards(
                    systemId, forPrinting
                )
                builder.append(dealsAppliedReward)

                val dealsAppliedMixedReward = generateDealsMixedAppliedRewards(
                    systemId, forPrinting
                )
                builder.append(dealsAppliedMixedReward)

                // product reward deals
                builder.append(getProductRewardsData(systemId, forPrinting))
            }

            // The footer is built per page from that page's body map. Its per-page discount values
            // depend on the page index passed last.
            builder.append(footer(
                baofSummaryTransactionObject,
                brandDiscountMap,
                principalDiscountMap,
                productFamilyDiscountMap,
                productDiscountMap,
                firstTimePurchaseDiscountMap,
                mixedDiscountMap,
                mixedPurchaseMultipleDiscountMap,
                forPrinting,
                bodyArr[i],
                i
            ))

            // extra blank lines after each page
            builder.append(addText("", forPrinting))
            builder.append(addText("", forPrinting))
            builder.append(addText("", forPrinting))
        }

        return builder.toString()
    }

    /**
     * Builds the product reward deal section from the first applied deal row for the transaction:
     * a name line, a total, then each rewarded product with its quantity, price and subtotal.
     * Returns an empty string when there is no applied deal or the deal has no product rows.
     */
    private fun getProductRewardsData(systemId: String, forPrinting: Boolean): String {


        // Formats each int as a "#" followed by six hex digits, the form the HTML font tags in
        // display mode expect.
        val colorCode = String.format("#%06X", 0xFF0000)
        val colorProductCode = String.format("#%06X", 0x00CD00)
        val colorProductDealsNameCode = String.format("#%06X", 0x0000FF)

        val appliedProductDeals = database.rawQuery(
            "SELECT * FROM product_deals_applied WHERE transaction_id = ? ",
            arrayOf(systemId)
        )

        val result = StringBuilder()
        val resultProduct = StringBuilder()

        // Only the first applied-deal row is read. Its unique id links to the deal's product rows
        // in the second query.
        if (appliedProductDeals.moveToFirst()) {

            val appliedUniqueId = appliedProductDeals.getString(appliedProductDeals.getColumnIndex2("applied_unique_id"))

            val appliedProductDealsItem =  database.rawQuery(
                "SELECT * FROM product_deals_applied_products WHERE applied_product_deal_unique_id = ? ",
                arrayOf(appliedUniqueId)
            )

            // The running total uses BigDecimal so that summing many double products does not pile
            // up binary rounding error. The per-line subtotal below is still a plain double
            // product used only for display.
            var total = BigDecimal.ZERO

            if (appliedProductDealsItem.moveToFirst()) {

                do {
                    var productCode = appliedProductDealsItem.getString(appliedProductDealsItem.getColumnIndex2("product_code"))
                    var productName = appliedProductDealsItem.getString(appliedProductDealsItem.getColumnIndex2("product_name"))
                    val uom = appliedProductDealsItem.getString(appliedProductDealsItem.getColumnIndex2("uom"))
                    val quantity = appliedProductDealsItem.getDouble(appliedProductDealsItem.getColumnIndex2("quantity"))
                    val price = appliedProductDealsItem.getDouble(appliedProductDealsItem.getColumnIndex2("price_with_tax"))

                    val subtotal = quantity * price
                    total = total.add(BigDecimal.valueOf(quantity).multiply(BigDecimal.valueOf(price)))

                    // One detail line per product, in the form quantity, unit, price and subtotal,
                    // each number passed through the shared two-decimal formatter.
                    var detailedData = "\t ${BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(quantity)} $uom * ${BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(price)} = ${BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(subtotal)} "
                    var orderTitle: String

                    // In display mode the code, name and ORDER title are wrapped in colored font
                    // tags. In printing mode they stay plain text.
                    if (!forPrinting) {
                        productCode = "<font color = '$colorProductDealsNameCode '> $productCode </font>"
                        productName = "<font color = '$colorCode '> $productName </font>"
                        orderTitle = "\t<font color = '$colorProductCode'>ORDER</font>"
                    } else {
                        orderTitle = "\tORDER"
                    }

                    resultProduct.append(addText(productCode, forPrinting))
                        .append(addText(productName, forPrinting))
                        .append(addText(orderTitle, forPrinting))
                        .append(addText(detailedData, forPrinting))

                } while (appliedProductDealsItem.moveToNext())

                // The outer cursor is still on its first row, so the deal name read here matches
                // the products listed above.
                val productDealsName = appliedProductDeals.getString(appliedProductDeals.getColumnIndex2("product_deals_name"))
                result.append(addText("Product Reward Deal Name : $productDealsName", forPrinting))
                // CEILING rounds toward positive infinity at two places. For example, a total of
                // 10.001 prints as 10.01 and 10.009 also prints as 10.01.
                result.append(addText("Total : ${total.setScale(2, RoundingMode.CEILING)}", forPrinting))
                // The product lines already end in line breaks, and passing them through addText
                // adds one more break after the block.
                result.append(addText("$resultProduct", forPrinting))

            }
            // The item cursor is opened and closed only inside the first-row branch. The outer
            // cursor is closed on every path.
            appliedProductDealsItem.close()
        }
        appliedProductDeals.close()

        return result.toString()

    }

    /**
     * Sets lineLength and divider from the selected printer key. Unknown keys, including the
     * "Default" fallback, get a width of 40.
     */
    private fun setupDividerLength(){
        when(selectedPrinter) {
            "W5920" -> {
                lineLength = 32
                divider = "--------------------------------"
            }

            "ZEBRA IMZ320" -> {
                lineLength = 60
                divider = "------------------------------------"
            }

            "HIBORY 5501" -> {
                lineLength = 42
                divider = "------------------------------------"
            }

            else -> {
                lineLength = 40
                divider = "------------------------------------"
            }
        }
    }

    /**
     * Lists the applied deal rewards for the transaction, merging rows that share a reward code
     * and UOM into one line with a summed quantity. Returns an empty string when there are no
     * rewards, so no section header is printed.
     */
    private fun generateDealsAppliedRewards(systemId: String, forPrinting: Boolean): String {

        val dealsReward = DbModelOfDeals.getAppliedRewards(systemId, database)
        val reward = ArrayList(dealsReward)
        val dealsResult = StringBuilder()
        val rewardHashMap = HashMap<String, DealsReward>()
        if (reward.isNotEmpty()) {
            for (r in reward) {
                val subtotal = r.quantity

                // The key is the reward code joined to the UOM. For example, rows (R1, CS, 2) and
                // (R1, CS, 3) become one entry whose printingQuantity is 5. The first reward
                // object of each group is mutated to hold the sum.
                if (rewardHashMap.containsKey(r.rewardCode + r.uom)) {
                    rewardHashMap[r.rewardCode + r.uom]!!.printingQuantity += subtotal
                } else {
                    r.printingQuantity = subtotal
                    rewardHashMap[r.rewardCode + r.uom] = r
                }
            }

            val colorCode = String.format("#%06X", 0xFF0000)
            val colorDealCode = String.format("#%06X", 0x0000FF)

            //for spacing
            val dividerString = StringUtils.center(divider, lineLength)
            // StringUtils.center pads with spaces on both sides up to lineLength and returns
            // strings already at least that long unchanged.
            dealsResult.append(addText(dividerString, forPrinting))

            // For example, "DEAL REWARDS" is 12 characters. With lineLength 32 it gets 20 spaces
            // of padding, 10 on each side.
            val sectionNameString = StringUtils.center("DEAL REWARDS", lineLength)
            dealsResult.append(addText(sectionNameString, forPrinting))
            dealsResult.append(addText("", forPrinting))

            // HashMap iteration order is unspecified, so rewards may print in a different order
            // than the query returned them.
            for (rewards in rewardHashMap) {
                val rewardObj = rewards.value

                // The quantity is printed with %s, so it appears in the type's default string form
                // rather than through the two-decimal formatter.
                var dealRewardResult = String.format("%s %s %s", rewardObj.printingQuantity, rewardObj.uom, rewardObj.rewardName)
                var dealRewardCodeResult = rewardObj.rewardCode

                // Display mode replaces both lines with colored font-tag versions carrying the
                // same text.
                if (forPrinting.not()) {
                    dealRewardCodeResult =
                        String.format("<font color = '%s'>%s</font>", colorDealCode, dealRewardCodeResult)
                    dealRewardResult =
                        String.format(
                            "<font color = '%s'>%s %s %s</font>",
                            colorCode,
                            rewardObj.printingQuantity,
                            rewardObj.uom,
                            rewardObj.rewardName
                        )
                }


                dealsResult.append(addText(dealRewardCodeResult, forPrinting))
                dealsResult.append(addText(dealRewardResult, forPrinting))
                dealsResult.append(addText("", forPrinting))
            }
        }

        return dealsResult.toString()
    }


    /**
     * Same grouping and layout as generateDealsAppliedRewards, but for mixed deal rewards, summing
     * into printQuantity under a reward code plus UOM key.
     */
    private fun generateDealsMixedAppliedRewards(
        systemId: String,
        forPrinting: Boolean
    ): String{

        val dealsReward = DealsMixedModel.getAppliedMixedReward(systemId, database)
        val reward = ArrayList(dealsReward)

        val dealsResult = StringBuilder()
        val rewardHashMap = HashMap<String, DealsMixedReward>()
        if (reward.isNotEmpty()) {
            for (r in reward) {
                // For an existing key, the new row's quantity is added to the stored object's
                // printQuantity. Later duplicate objects are otherwise dropped.
                if (rewardHashMap.containsKey(r.rewardCode + r.uom)) {
                    val addedQuantity = rewardHashMap[r.rewardCode + r.uom]!!.printQuantity + r.quantity
                    rewardHashMap[r.rewardCode + r.uom]!!.printQuantity = addedQuantity
                } else {
                    r.printQuantity = r.quantity
                    rewardHashMap[r.rewardCode + r.uom] = r
                }
            }

            val colorCode = String.format("#%06X", 0xFF0000)
            val colorDealCode = String.format("#%06X", 0x0000FF)

            //for spacing
            val dividerString = StringUtils.center(divider, lineLength)
            dealsResult.append(addText(dividerString, forPrinting))

            val sectionNameString = StringUtils.center("DEAL MIXED REWARDS", lineLength)
            dealsResult.append(addText(sectionNameString, forPrinting))
            dealsResult.append(addText("", forPrinting))

            for (rewards in rewardHashMap) {
                val rewardObj = rewards.value

                // The reward code is force-unwrapped here, so a null code throws instead of
                // printing.
                var dealRewardCodeResult = rewardObj.rewardCode!!
                var dealRewardResult = String.format("%s %s %s", rewardObj.printQuantity, rewardObj.uom, rewardObj.rewardName)

                if (forPrinting.not()) {
                    dealRewardCodeResult =
                        String.format("<font color = '%s'>%s</font>", colorDealCode, dealRewardCodeResult)
                    dealRewardResult =
                        String.format(
                            "<font color = '%s'>%s %s %s</font>",
                            colorCode,
                            rewardObj.printQuantity,
                            rewardObj.uom,
                            rewardObj.rewardName
                        )
                }

                dealsResult.append(addText(dealRewardCodeResult, forPrinting))
                dealsResult.append(addText(dealRewardResult, forPrinting))
                dealsResult.append(addText("", forPrinting))

            }
        }

        return dealsResult.toString()
    }

    /**
     * Unpacks one page's body map, works out each per-page discount from the applied discounts and
     * the page map filled by addBody, and hands everything to printFooter.
     */
    private fun footer(
        baofSummaryTransactionObject: BaofSummaryTransactionObject,
        brandDiscountMap: HashMap<String, HashSet<Int>>,
        principalDiscountMap: HashMap<String, HashSet<Int>>,
        productFamilyDiscountMap: HashMap<String, HashSet<Int>>,
        productDiscountMap: HashMap<String, HashSet<Int>>,
        firstTimePurchaseDiscountMap: HashMap<String, HashSet<Int>>,
        mixedDiscountMap: HashMap<String, HashSet<Int>>,
        mixedPurchaseMultipleDiscountMap: HashMap<String, HashSet<Int>>,
        forPrinting: Boolean,
        bodyArr: HashMap<String, Any>,
        i: Int
    ): String {

        // These casts rely on addBody's put calls. The counts are stored as Int and the totals as
        // Double, and a mismatch would throw ClassCastException.
        val numberOfLines = bodyArr[NUMBER_OF_LINES] as Int
        val numberOfItems = bodyArr[NUMBER_OF_ITEMS] as Int
        val totalWithTax = bodyArr[TOTAL_WITH_TAX] as Double
        val totalWithoutTax = bodyArr[TOTAL_WITHOUT_TAX] as Double
        val numberOfItemInventory = bodyArr[NUMBER_OF_ITEM_INVENTORY] as Int
        val numberOfProductsInventory = bodyArr[NUMBER_OF_PRODUCTS_INVENTORY] as Int
        val numberOfItemSales = bodyArr[NUMBER_OF_ITEM_SALES] as Int
        val numberOfProductsSales = bodyArr[NUMBER_OF_PRODUCTS_SALES] as Int
        val numberOfItemWithStockAvailability = bodyArr[NUMBER_OF_ITEM_WITH_STOCK_AVAILABILITY] as Int
        val numberOfItemWithoutStockAvailability = bodyArr[NUMBER_OF_ITEM_WITHOUT_STOCK_AVAILABILITY] as Int
        val totalSmallestOrdered = bodyArr[TOTAL_SMALLEST_ORDERED] as Double
        val totalBiggestOrdered = bodyArr[TOTAL_BIGGEST_ORDERED] as Double

        var perBusinessUnit = ArrayList<Pair<String, String>>()

        val systemId = baofSummaryTransactionObject.systemId
        // The applied discount lists are fetched again for every page's footer, so each footer
        // call queries the repository for all seven kinds.
        val appliedBrandDiscount = repository.getAppliedBrandDiscount(systemId)
        val appliedPrincipalDiscount = repository.getAppliedPrincipalDiscount(systemId)
        val appliedProductFamilyDiscount = repository.getAppliedProductFamilyDiscount(systemId)
        val appliedProductDiscount = repository.getAppliedProductDiscount(systemId)
        val appliedFirstTimePurchaseDiscount = repository.getAppliedFirstTimePurchaseDiscount(systemId)
        val appliedMixedDiscount = repository.getAppliedHashMapMixedDiscount(systemId)
        val appliedMixedPurchaseAndPurchaseMultipleDiscount = repository.getAppliedHashMapMixedPurchaseMultipleDiscount(systemId)

        // The 1-based number of this page. It matches the orderCount that getDataToPrint passed to
        // addBody for the same page, which is what the page sets in the discount maps hold.
        val discountPage = i + 1

        // Each call gets the applied discounts of one kind, the map of pages on which each
        // discount's items appear, and this page's number.
        val totalBrandDiscount = repository.getDiscountValue(appliedBrandDiscount, brandDiscountMap, discountPage)
        val totalPrincipalDiscount = repository.getDiscountValue(appliedPrincipalDiscount, principalDiscountMap, discountPage)
        val totalProductFamilyDiscount = repository.getDiscountValue(appliedProductFamilyDiscount, productFamilyDiscountMap, discountPage)
        val totalProductDiscount = repository.getDiscountValue(appliedProductDiscount, productDiscountMap, discountPage)
        val totalFirstTimePurchase = repository.getDiscountValue(appliedFirstTimePurchaseDiscount, firstTimePurchaseDiscountMap, discountPage)
        val totalMixedDiscount = repository.getDiscountValue(appliedMixedDiscount, mixedDiscountMap, discountPage)
        val totalMixedPurchaseAndPurchaseMultipDiscount = repository.getDiscountValue(appliedMixedPurchaseAndPurchaseMultipleDiscount, mixedPurchaseMultipleDiscountMap, discountPage)

        // The map's values are typed Any, so the list is checked and filtered to Pair elements
        // rather than cast unchecked.
        if (bodyArr[PER_BUSINESS_UNIT] is List<*>) {
            val rawList = bodyArr[PER_BUSINESS_UNIT] as List<*>
            val businessUnitList = rawList.filterIsInstance<Pair<String, String>>()
            perBusinessUnit.addAll(businessUnitList)
        }

        return printFooter(
            numberOfLines, numberOfItems,
            numberOfItemInventory,
            numberOfProductsInventory,
            numberOfItemSales,
            numberOfProductsSales,
            numberOfItemWithStockAvailability,
            numberOfItemWithoutStockAvailability,
            totalSmallestOrdered,
            totalBiggestOrdered,
            baofSummaryTransactionObject,
            totalWithTax,
            totalWithoutTax,
            totalBrandDiscount,
            totalPrincipalDiscount,
            totalProductFamilyDiscount,
            totalProductDiscount,
            totalFirstTimePurchase,
            totalMixedDiscount,
            totalMixedPurchaseAndPurchaseMultipDiscount,
            forPrinting,
            perBusinessUnit
        )
    }

    /**
     * Computes the page's discount total and VAT breakdown, then appends each footer line only if
     * its visibility flag in the printout settings is on. The order of the if blocks is the
     * printed order.
     */
    private fun printFooter(
        numberOfLines: Int,
        numberOfItems: Int,
        numberOfItemInventory: Int,
        numberOfProductsInventory: Int,
        numberOfItemSales: Int,
        numberOfProductsSales: Int,
        numberOfItemWithStockAvailability: Int,
        numberOfItemWithoutStockAvailability: Int,
        totalSmallestOrdered: Double,
        totalBiggestOrdered: Double,
        baofSummaryTransactionObject: BaofSummaryTransactionObject,
        totalWithTax: Double,
        totalWithoutTax: Double,
        totalBrandDiscount: Double,
        totalPrincipalDiscount: Double,
        totalProductFamilyDiscount: Double,
        totalProductDiscount: Double,
        totalFirstTimePurchase: Double,
        totalMixedDiscount: Double,
        totalMixedPurchaseAndPurchaseMultipleDiscount: Double,
        forPrinting: Boolean,
        perBusinessUnit: ArrayList<Pair<String, String>>,
    ): String {
        // Read on every footer call, so a settings change takes effect for every page of the next
        // print.
        val baofPrintoutSettings = AppSettingsUtil.getBaofPrintoutSettings(context)

        // This amount is read once per page and added in full to each page's discount, unlike the
        // four transaction-wide amounts below, which are divided by the page count.
        val totalProductFamilyAccountDiscount =
            DbModelOfDiscounts.getTotalProductFamilyAccountDiscountValueApplied(
                database,
                baofSummaryTransactionObject.systemId
            )

        // transaction-wide discounts, split evenly across the pages
        val totalAccountDiscountApplied =
            DbModelOfDiscounts.getTotalAccountDiscountValueApplied(
                database,
                baofSummaryTransactionObject.systemId
            )
        // divide(divisor, roundingMode) keeps the scale of the total. For example, 100.00 over 3
        // pages gives 33.33 per page with HALF_EVEN. totalPage is at least 1 here, because footers
        // only run when pages exist.
        val accountDiscount = totalAccountDiscountApplied.divide(
            BigDecimal.valueOf(totalPage.toLong()),
           RoundingMode.HALF_EVEN)

        val totalBranchDiscountApplied =
            DbModelOfDiscounts.getTotalBranchDiscountValueApplied(
                database,
                baofSummaryTransactionObject.systemId
            )
        val branchDiscount = totalBranchDiscountApplied.divide(
            BigDecimal.valueOf(totalPage.toLong()),
            RoundingMode.HALF_EVEN)

        val totalAccountClassificationDiscountApplied =
            DbModelOfDiscounts.getTotalAccountClassificationDiscountValueApplied(
                database,
                baofSummaryTransactionObject.systemId
            )
        val accountClassificationDiscount = totalAccountClassificationDiscountApplied.divide(
            BigDecimal.valueOf(totalPage.toLong()),
            RoundingMode.HALF_EVEN)

        val totalSalesmanDiscountApplied =
            DbModelOfDiscounts.getTotalSalesmanDiscountValueApplied(
                database,
                baofSummaryTransactionObject.systemId
            )
        val salesmanDiscount = totalSalesmanDiscountApplied.divide(
            BigDecimal.valueOf(totalPage.toLong()),
            RoundingMode.HALF_EVEN)

        // new account discount, split evenly across the pages
        val totalNewAccountBrandDiscountApplied =
            DbModelOfNewAccountDiscount.getNewAccountBrandDiscountApplied(
                database,
                baofSummaryTransactionObject.systemId
            )
        val newAccountDiscount = totalNewAccountBrandDiscountApplied.divide(
            BigDecimal.valueOf(totalPage.toLong()),
            RoundingMode.HALF_EVEN)


        val DECIMAL = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER
        // Going through Double.toString keeps the decimal digits as printed. new BigDecimal(0.1)
        // would instead carry the full binary expansion of 0.1 into the sum.
        val discount = BigDecimal(totalProductDiscount.toString())
            .add(BigDecimal(totalBrandDiscount.toString()))
            .add(BigDecimal(totalProductFamilyDiscount.toString()))
            .add(totalProductFamilyAccountDiscount)
            .add(BigDecimal(totalPrincipalDiscount.toString()))
            .add(accountDiscount)
            .add(branchDiscount)
            .add(accountClassificationDiscount)
            .add(BigDecimal(totalFirstTimePurchase.toString()))
            .add(BigDecimal(totalMixedDiscount.toString()))
            .add(newAccountDiscount)
            .add(BigDecimal(totalMixedPurchaseAndPurchaseMultipleDiscount.toString()))

        // Worked example: with tax 112, without tax 100, discount 5 gives vsVatInc 107 and
        // vsVatExc 95. Vatable sales then come back to 100, VAT to 12, the grand total with VAT to
        // 112, and the amount due to 107.
        val vsVatInc = BigDecimal.valueOf(totalWithTax).subtract(discount)
        val vsVatExc = BigDecimal.valueOf(totalWithoutTax).subtract(discount)
        val adFinalTotal = BigDecimal.valueOf(totalWithTax).subtract(discount)


        // The P6 count query runs only when its footer line is shown. Otherwise the value is 0 and
        // never printed.
        val p6BaofCount = if (baofPrintoutSettings.countOfP6Item.isVisible) {
            getP6Count(baofSummaryTransactionObject)
        } else {
            0
        }

        val footer = StringBuilder()

        // Each line below is gated by its own setting, so turning off all of them yields an empty
        // footer. The blank lines between pages still come from finalizeView.
        if (baofPrintoutSettings.numberOfLines.isVisible)
        {
            footer.append(addText("Number of lines : $numberOfLines", forPrinting))
        }

        if (baofPrintoutSettings.numberOfItems.isVisible)
        {
            footer.append(addText("Number of items : $numberOfItems", forPrinting))
        }

        if (baofPrintoutSettings.numberOfLinesInventory.isVisible) {
            footer.append(addText("Number of lines - Inventory : $numberOfItemInventory", forPrinting))
        }

        if (baofPrintoutSettings.numberOfItemsInventory.isVisible) {
            footer.append(addText("Number of items - Inventory : $numberOfProductsInventory", forPrinting))
        }

        if (baofPrintoutSettings.numberOfLinesSales.isVisible) {
            footer.append(addText("Number of lines - Sales : $numberOfItemSales", forPrinting))
        }

        if (baofPrintoutSettings.numberOfItemsSales.isVisible) {
            footer.append(addText("Number of items - Sales : $numberOfProductsSales", forPrinting))
        }

        if (baofPrintoutSettings.itemWithStockAvailability.isVisible) {
            footer.append(addText("Stock Availability - With Stock : $numberOfItemWithStockAvailability", forPrinting))
        }

        if (baofPrintoutSettings.itemWithoutStockAvailability.isVisible) {
            footer.append(addText("Stock Availability - No Stock : $numberOfItemWithoutStockAvailability", forPrinting))
        }

        // The heading is printed only when at least one business unit row exists. Each following
        // line reads "unit : amount - product count" as built by perBusinessUnit.
        if (baofPrintoutSettings.businessUnit.isVisible) {
            if (perBusinessUnit.size > 0) footer.append(addText("Per Business Unit: ", forPrinting))
            for (unit in perBusinessUnit) {
                footer.append(addText("${unit.first} : ${unit.second}", forPrinting))
            }
        }
        // The smallest-UOM total is interpolated as a raw Double, while the biggest-UOM total
        // below goes through the two-decimal formatter.
        if (baofPrintoutSettings.totalSmallestUom.isVisible) {
            footer.append(addText("Total Ordered - Smallest UOM : " +
                    "${totalSmallestOrdered}", forPrinting))
        }

        if (baofPrintoutSettings.totalBiggestUom.isVisible) {
            footer.append(addText("Total Ordered - Biggest UOM : " +
                    BookingConstants.TWO_DECIMAL_FIXED.format(totalBiggestOrdered), forPrinting))
        }

        // vsVatExc plus discount equals the page's total without tax, so the discount cancels out
        // of this value.
        if (baofPrintoutSettings.vatableSales.isVisible) {
            val vatableSales = vsVatExc.add(discount)
            footer.append(
                addText(
                    "Vatable Sales : ${DECIMAL.format(vatableSales)}",
                    forPrinting
                )
            )
        }

        // Subtracting vsVatExc from vsVatInc cancels the discount and leaves total with tax minus
        // total without tax.
        if (baofPrintoutSettings.vatAmount.isVisible) {
            val vatAmount = vsVatInc.subtract(vsVatExc)
            footer.append(addText("VAT Amount : ${DECIMAL.format(vatAmount)}", forPrinting))
        }

        // Vatable sales plus VAT equals the page's total with tax, before any discount.
        if (baofPrintoutSettings.grandTotalWithVat.isVisible) {
            val vatableSales = vsVatExc.add(discount)
            val vatAmount = vsVatInc.subtract(vsVatExc)
            val grandTotalWithVat = vatableSales.add(vatAmount)
            footer.append(addText("Grand Total with VAT : ${DECIMAL.format(grandTotalWithVat)}",
                forPrinting))
        }

        if (baofPrintoutSettings.firstTimeDiscount.isVisible) {
            footer.append(addText(
                "First Time Purchase Discount : " +
                        DECIMAL.format(totalFirstTimePurchase), forPrinting))
        }

        if (baofPrintoutSettings.productDiscount.isVisible) {
            footer.append(addText("Product Discount : " +
                    DECIMAL.format(totalProductDiscount), forPrinting))
        }

        if (baofPrintoutSettings.brandDiscount.isVisible) {
            footer.append(addText("Brand Discount : " +
                    DECIMAL.format(totalBrandDiscount), forPrinting))
        }

        if (baofPrintoutSettings.productFamilyDiscount.isVisible) {
            footer.append(addText("Product Family Discount : " +
                    DECIMAL.format(totalProductFamilyDiscount), forPrinting))
        }

        if (baofPrintoutSettings.productFamilyAccountDiscount.isVisible) {
            footer.append(addText(
                "Product Family Account Discount : " +
                        DECIMAL.format(totalProductFamilyAccountDiscount), forPrinting))
        }

        if (baofPrintoutSettings.principalDiscount.isVisible) {
            footer.append(addText("Principal Discount : " +
                    DECIMAL.format(totalPrincipalDiscount), forPrinting))
        }

        if (baofPrintoutSettings.branchDiscount.isVisible) {
            footer.append(addText("Branch Discount : " + DECIMAL.format(branchDiscount), forPrinting))
        }

        if (baofPrintoutSettings.accountDiscount.isVisible) {
            footer.append(addText("Account Discount : " + DECIMAL.format(accountDiscount), forPrinting))
        }

        if (baofPrintoutSettings.accountClassificationDiscount.isVisible) {
            footer.append(addText(
                "Account Classification Discount : " +
                        DECIMAL.format(accountClassificationDiscount), forPrinting))
        }

        if (baofPrintoutSettings.salesmanDiscount.isVisible) {
            footer.append(addText("Salesman Discount : " + DECIMAL.format(salesmanDiscount), forPrinting))
        }

        if (baofPrintoutSettings.totalNewAccountDiscountAmount.isVisible) {
            footer.append(addText("Total New Account Discount Amount : " +
                    DECIMAL.format(newAccountDiscount), forPrinting))
        }

        if (baofPrintoutSettings.totalDiscountAmount.isVisible) {
            footer.append(addText("Total Discount Amount : " +
                    DECIMAL.format(discount), forPrinting))
        }

        // The amount due is the only total shown here with the page's discount actually
        // subtracted.
        if (baofPrintoutSettings.totalAmountDue.isVisible) {
            val totalAmountDue = adFinalTotal
            footer.append(addText("Total Amount Due : ${DECIMAL.format(totalAmountDue)}",
                forPrinting))
        }

        if (baofPrintoutSettings.requestDeliveryDate.isVisible) {
            footer.append(addText("Request delivery date : " +
                    baofSummaryTransactionObject.requestDeliveryDate, forPrinting))
        }

        if (baofPrintoutSettings.poNumber.isVisible) {
            footer.append(addText("P.O # : ${baofSummaryTransactionObject.poNumber}", forPrinting))
        }

        if (baofPrintoutSettings.poCancelDate.isVisible) {
            footer.append(addText("P.O Cancel Date : " +
                    baofSummaryTransactionObject.poCancelDate, forPrinting))
        }

        if (baofPrintoutSettings.countSheetNumber.isVisible) {
            footer.append(addText("Count Sheet # : " +
                    baofSummaryTransactionObject.countSheetNumber, forPrinting))
        }

        if (baofPrintoutSettings.notes.isVisible) {
            footer.append(addText("Notes : ${baofSummaryTransactionObject.notes}", forPrinting))
        }

        if (baofPrintoutSettings.countOfP6Item.isVisible) {
            footer.append(addText("Count of P6 Item : $p6BaofCount", forPrinting))
        }

        return footer.toString()
    }

    /**
     * Counts distinct item codes in the transaction that appear in the list returned by
     * getP6BaofItem. That list is spliced directly into the IN clause, so it must already be valid
     * SQL list text.
     */
    private fun getP6Count(baofSummaryTransactionObject: BaofSummaryTransactionObject): Int {

        val bodyArr = BookingDbModelOfItemTemp(context)
        val sql =
            "SELECT item_code FROM booking_account_order_items WHERE  system_id = ? AND item_code IN(${
                bodyArr.getP6BaofItem(
                    baofSummaryTransactionObject.branchCode,
                    baofSummaryTransactionObject.accountCode,
                    baofSummaryTransactionObject.systemId
                )
            }) GROUP BY item_code"
        // The single bound argument fills the system_id placeholder outside the spliced list.
        val cursor = database.rawQuery(sql, arrayOf(baofSummaryTransactionObject.systemId))
        // GROUP BY item_code returns one row per matching item, so the row count is the number of
        // distinct items.
        val total = cursor.count
        cursor.close()
        return total
    }

    /**
     * Builds one page: selects up to pageSize distinct items starting at offset, prints each
     * item's order rows grouped under brand headings with trade inventory lines, records discount
     * pages, and returns the page text with its counts and totals under the companion keys.
     */
    private fun addBody(
        systemId: String,
        errorUOMTitle: StringBuilder,
        offset: Int,
        pageNumber: Int,
        pageSize: Int,
        brandDiscountMap: HashMap<String, HashSet<Int>>,
        principalDiscountMap: HashMap<String, HashSet<Int>>,
        productFamilyDiscountMap: HashMap<String, HashSet<Int>>,
        productDiscountMap: HashMap<String, HashSet<Int>>,
        firstTimePurchaseDiscountMap: HashMap<String, HashSet<Int>>,
        mixedDiscountMap: HashMap<String, HashSet<Int>>,
        mixedPurchaseMultipleDiscountMap: HashMap<String, HashSet<Int>>,
        forPrinting: Boolean
    ): HashMap<String, Any> {

        val bodyDataMap = HashMap<String, Any>()
        // The mixed and mixed-purchase-multiple lists come from different repository calls than
        // footer's HashMap versions. Here each element's productApplied is checked against the
        // item code.
        val appliedBrandDiscount = repository.getAppliedBrandDiscount(systemId)
        val appliedPrincipalDiscount = repository.getAppliedPrincipalDiscount(systemId)
        val appliedProductFamilyDiscount = repository.getAppliedProductFamilyDiscount(systemId)
        val appliedProductDiscount = repository.getAppliedProductDiscount(systemId)
        val appliedFirstTimePurchaseDiscount = repository.getAppliedFirstTimePurchaseDiscount(systemId)
        val appliedMixedDiscount = repository.getAppliedMixedDiscount(systemId)
        val appliedMixedPurchaseMultipleDiscount = repository.getAppliedMixedPurchaseMultipleDiscount(systemId)

        val addBodyStringBuilder = StringBuilder()

        // SQLite's "LIMIT offset, count" form. For example, page 2 with a page size of 10 gives
        // LIMIT 10, 10. Ordering by brand and then product name keeps each brand's items together
        // within a page.
        var sql = "SELECT brand, principal, product_family, booking_account_order_items.item_code FROM booking_account_order_items JOIN products ON products.item_code = booking_account_order_items.item_code WHERE system_id = ? GROUP BY booking_account_order_items.item_code ORDER BY brand, product_name LIMIT $offset, $pageSize"
        val cursor2 = database.rawQuery(sql, arrayOf(systemId))
        // The item number within the current brand, printed as "i) code". It restarts at 1 when
        // the brand changes and on every page.
        var i = 0

        //used for suppressing order arr
        val orderTop = ArrayList<String>()
        // Each item gets its full heading (number, name, order protection) only on its first row.
        // Later rows add just order lines.
        val orderKeys = ArrayList<String>()
        // Records items whose ORDER title is already printed. It also decides whether a blank line
        // goes before the trade inventory title.
        val orderStringArr = ArrayList<String>()
        // Items whose TRADE INVENTORY title has been written, so later rows of the same item add
        // only the value line.
        val inventoryItemCode = ArrayList<String>()
        // Entries are added per row, not per distinct item, so these sizes count qualifying rows.
        val itemCodeUniqueInventory = ArrayList<String>()
        val itemCodeUniqueSales = ArrayList<String>()
        val itemProductClassItemCodeList = ArrayList<String>()
        val itemProductClassStockAvailabilityList = ArrayList<String>()

        // trade inventory lines, written after the item's last order row
        val tradeInventoryBuilder = StringBuilder()

        // Same hex color strings as in the reward sections. They are used only in display mode.
        val colorCode = String.format("#%06X", 0xFF0000)
        val colorProductCode = String.format("#%06X", 0x00CD00)
        val colorProductDealsNameCode = String.format("#%06X", 0x0000FF)

        // Page-level accumulators. They are reset on every addBody call, so each page's footer
        // reflects only its own rows.
        var totalWithTax = 0.0
        var totalSmallestUom = 0.0
        var totalBiggestUom = 0.0
        var totalWithoutTax = 0.0
        var totalLines = 0
        var numberOfItemInventory = 0
        var numberOfItemSales = 0
        // The empty string marks that no brand has been seen yet on this page.
        var brand = ""


        if (cursor2.moveToFirst()) {
            do {

                val brandAcc = cursor2.getString(cursor2.getColumnIndex2("brand"))
                val itemCodeAcc = cursor2.getString(cursor2.getColumnIndex2("item_code"))
                val principal = cursor2.getString(cursor2.getColumnIndex2("principal"))
                val productFamily = cursor2.getString(cursor2.getColumnIndex2("product_family"))

                //Get applied brand discount page number
                repository.setupDiscountPage(appliedBrandDiscount, brandAcc, brandDiscountMap, pageNumber)

                //Get applied principal discount page number
                repository.setupDiscountPage(appliedPrincipalDiscount, principal, principalDiscountMap, pageNumber)

                //Get applied product family discount page number
                repository.setupDiscountPage(appliedProductFamilyDiscount, productFamily, productFamilyDiscountMap, pageNumber)

                //Get applied product discount page number
                repository.setupDiscountPage(appliedProductDiscount, itemCodeAcc, productDiscountMap, pageNumber)


                // Adds this page's number to the set for every applied mixed discount whose
                // product list includes the item. A HashSet keeps each page only once.
                for (item in appliedMixedDiscount) {
                    if (item.productApplied.contains(itemCodeAcc)) {
                        if (mixedDiscountMap.containsKey(item.code)) {
                            val value = mixedDiscountMap[item.code]
                            value?.add(pageNumber)
                        } else {
                            mixedDiscountMap[item.code] = hashSetOf(pageNumber)
                        }
                    }
                }

                for (item in appliedMixedPurchaseMultipleDiscount) {
                    if (item.productApplied.contains(itemCodeAcc)) {
                        if (mixedPurchaseMultipleDiscountMap.containsKey(item.code)) {
                            val value = mixedPurchaseMultipleDiscountMap[item.code]
                            value?.add(pageNumber)
                        } else {
                            mixedPurchaseMultipleDiscountMap[item.code] = hashSetOf(pageNumber)
                        }
                    }
                }

                val brandTitle = if (!forPrinting) {
                    "<br><font color = '$colorCode'>$brandAcc</font>"
                } else {
                    brandAcc
                }
                // A brand heading is written once per brand on the page. orderTop is local, so a
                // brand continuing onto the next page gets its heading again there.
                if (orderTop.contains(offset.toString() + brandAcc).not()) {
                    orderTop.add(offset.toString() + brandAcc)
                    addBodyStringBuilder.append(addText(brandTitle, forPrinting))
                    addBodyStringBuilder.append(addText("********************************", forPrinting))
                }

                sql =
                    "SELECT *, ${getOrderProtection()}, ${itemCodeCount()} FROM booking_account_order_items WHERE system_id =? AND item_code =?"
                // The select list's count subquery binds the first two arguments, and the WHERE
                // clause binds the last two. SQLite numbers ? placeholders left to right.
                val cursor = database.rawQuery(
                    sql,
                    arrayOf(
                        systemId,
                        itemCodeAcc,
                        systemId,
                        itemCodeAcc,
                    )
                )
                if (brand == "") {
                    brand = brandAcc
                }
                // Trace: brands A, A, B on one page number their items 1), 2), then 1) again.
                if (brand != brandAcc) {
                    i = 0
                    brand = brandAcc
                }


                i++

                if (cursor.moveToFirst()) {
                    // Counts the item's rows as they are processed, so the buffered trade
                    // inventory can be flushed after the last one.
                    var ii2 = 0
                    do {

                        val noOfOrder =
                            cursor.getInt(cursor.getColumnIndex2("no_of_order"))
                        var productName =
                            cursor.getString(cursor.getColumnIndex2("product_name"))
                        val unit = cursor.getString(cursor.getColumnIndex2("unit"))
                        // A null trade inventory becomes -1, keeping it distinct from an explicit
                        // 0 in the stock checks below.
                        val tradeInventoryInt =
                            if (cursor.isNull(cursor.getColumnIndex2("trade_inventory"))) null else cursor.getInt(cursor.getColumnIndex2("trade_inventory"))
                        val tradeInventory = tradeInventoryInt ?: -1
                        val wTax = cursor.getDouble(cursor.getColumnIndex2("w_tax"))
                        val subTotal =
                            cursor.getDouble(cursor.getColumnIndex2("sub_w_tax"))
                        val subWTax =
                            cursor.getDouble(cursor.getColumnIndex2("sub_w_out_tax"))
                        val stockAvailability =
                            cursor.getInt(cursor.getColumnIndex2("stock_availability"))

                        // The subquery returns null when the item has no protection row for this
                        // transaction. A null prints NO, and any match prints YES.
                        val orderProtection = cursor.isNull(cursor.getColumnIndex2("order_protection"))
                        // The number of order rows for this item, from itemCodeCount. It marks
                        // which row is the item's last.
                        val orderCountInTotal = cursor.getInt(cursor.getColumnIndex2("order_count"))

                        //Get first time purchase discount page number
                        repository.setupDiscountPage(appliedFirstTimePurchaseDiscount, itemCodeAcc + unit, firstTimePurchaseDiscountMap, pageNumber)

                        // The key combines offset, brand and item code, so an item's heading is
                        // printed once per page.
                        val keyCode = offset.toString() + brandAcc + itemCodeAcc

                        // Only ordered rows count toward sales and the UOM totals. Rows with 0 or
                        // fewer ordered units still show their heading and inventory.
                        if (noOfOrder > 0) {

                            itemCodeUniqueSales.add(itemCodeAcc)
                            numberOfItemSales++

                            val smallestUom = UomUtils.getSmallestConversion(itemCodeAcc, noOfOrder.toDouble(), unit, database)
                            // The conversion helper returns a map, and its "quantity" entry is
                            // expected to be a Double.
                            totalSmallestUom += smallestUom["quantity"] as Double

                            val biggestUom = UomUtils.getBiggestConversion(itemCodeAcc, noOfOrder.toDouble(), unit, UomUtils.getBiggestUom(itemCodeAcc, database), database)
                            // A biggest-UOM result of 0.0 is treated as a UOM setup error. The
                            // heading is appended once, guarded by the contains check, and then
                            // each failing item's name and code are added.
                            if (biggestUom == 0.0)
                            {
                                //Check if error uom has value
                                val isError = errorUOMTitle.toString().contains(context.resources.getString(R.string.error_uom_setup))

                                if (!isError)
                                {
                                    errorUOMTitle.append(addText("${context.resources.getString(R.string.error_uom_setup)}", forPrinting))
                                }

                                errorUOMTitle.append(addText("", forPrinting))
                                errorUOMTitle.append(addText("Name: $productName", forPrinting))
                                errorUOMTitle.append(addText("Item Code: $itemCodeAcc", forPrinting))

                                // Skips the rest of this row, including its output, totals and row
                                // counter. Any error causes getDataToPrint to return only the
                                // error text, so the skipped page output is never shown.
                                continue
                            }

                            totalBiggestUom += biggestUom
                        }


                        // The printing-mode item label. Display mode rewrites it below with
                        // indentation and color.
                        var item = "$i) $itemCodeAcc"

                        val orderProtectY = "YES"
                        val orderProtectN = "NO"
                        val orderProtectStatus = if (orderProtection) orderProtectN else orderProtectY
                        var orderProtectString = "ORDER PROTECTION : $orderProtectStatus"
                        var orderString = "$noOfOrder $unit * $wTax = ${BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(subTotal)}"
                        var orderTitleString: String

                        // Display mode indents with tabs and colors the item and ORDER title.
                        // Printing mode keeps the plain strings and uses "ORDER" without a colon.
                        if (!forPrinting)
                        {
                            item = "\t<font color = '$colorProductDealsNameCode'>$i) $itemCodeAcc</font>"
                            productName = "\t\t$productName"
                            orderProtectString = "\t\tORDER PROTECTION: $orderProtectStatus"
                            orderTitleString = "\t\t\t<font color = '$colorProductCode'>ORDER:</font>"
                            orderString = "\t\t\t\t\t $noOfOrder $unit * $wTax = ${BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(subTotal)}"

                        }else{
                            orderTitleString = "ORDER"
                        }

                        // On a repeat row of an item already headed, only the order line is added,
                        // and the ORDER title appears just before the item's first order line.
                        if (orderKeys.contains(keyCode)) {
                            if (noOfOrder > 0) {
                                //Check if seen before
                                if (orderStringArr.contains(itemCodeAcc).not()) {
                                    orderStringArr.add(itemCodeAcc)
                                    addBodyStringBuilder.append(addText(orderTitleString, forPrinting))
                                }

                                addBodyStringBuilder.append(addText(orderString, forPrinting))
                            }
                        } else {
                            orderKeys.add(keyCode)

                            //for spacing
                            if (i > 1) {
                                // Separates items within a brand block. The first item under each
                                // brand heading gets no blank line.
                                addBodyStringBuilder.append(addText("", forPrinting))
                            }

                            addBodyStringBuilder.append(addText(item, forPrinting))
                            addBodyStringBuilder.append(addText(productName, forPrinting))
                            addBodyStringBuilder.append(addText(orderProtectString, forPrinting))

                            if (noOfOrder > 0) {
                                orderStringArr.add(itemCodeAcc)

                                addBodyStringBuilder.append(addText(orderTitleString, forPrinting))
                                addBodyStringBuilder.append(addText(orderString, forPrinting))
                            }
                        }

                        // The quantity prefix appears only for positive trade inventory. For
                        // example, 5 with unit CS gives "5 CS -" in printing mode.
                        var tradeInventoryString = if (tradeInventory > 0) "$tradeInventory $unit -" else ""

                        val tradeString = "TRADE INVENTORY"

                        val tradeStringTitle = if (!forPrinting) {
                            tradeInventoryString =
                                if (tradeInventory > 0) {
                                    "\t\t\t\t\t $tradeInventory $unit - "
                                } else {
                                    ""
                                }
                            "\t\t\t<font color = '$colorProductCode'>TRADE INVENTORY:</font>"
                        } else {
                            tradeString
                        }

                        // An inventory line is written when trade inventory is positive or stock
                        // availability is at least 1.
                        if (tradeInventory > 0 || stockAvailability >= 1) {
                            itemCodeUniqueInventory.add(itemCodeAcc)
                            numberOfItemInventory++

                            if (tradeInventory == -1 && stockAvailability == 2) {
                                // Only the null-trade-inventory case with availability 2 gets this
                                // tab prefix before its stock text.
                                tradeInventoryString += "\t\t\t\t\t"
                            }
                            // With availability 2, only a trade inventory of exactly 0 reads No
                            // Stock, so -1 reads With Stock. Otherwise the stock text follows
                            // trade inventory: positive reads With Stock, anything else reads No
                            // Stock.
                            val inventoryInfoString =
                                if (stockAvailability == 2) {
                                    if (tradeInventory == 0) {
                                        "\t\t\t\t\tNo Stock"
                                    } else {
                                        "With Stock"
                                    }
                                } else {
                                    if (tradeInventory > 0) {
                                        "With Stock"
                                    } else {
                                       "No Stock"
                                    }
                                }

                            // trimIndent removes the common leading whitespace of this single-line
                            // value. So the tab-prefixed No Stock text ends up as plain "No
                            // Stock", while the prefix string keeps its tabs.
                            val tradeInventoryConcatenate =
                                tradeInventoryString + inventoryInfoString.trimIndent()

                            // The title goes only before an item's first inventory line, with a
                            // blank line first when order lines were already printed for that
                            // item.
                            if (inventoryItemCode.contains(itemCodeAcc)) {
                                tradeInventoryBuilder.append(addText(tradeInventoryConcatenate, forPrinting))
                            } else {
                                inventoryItemCode.add(itemCodeAcc)
                                if (orderStringArr.contains(itemCodeAcc)) {
                                    tradeInventoryBuilder.append(addText("", forPrinting))
                                }
                                tradeInventoryBuilder.append(addText(tradeStringTitle, forPrinting))
                                tradeInventoryBuilder.append(addText(tradeInventoryConcatenate, forPrinting))
                            }

                            // Check if with or no stock
                            if (inventoryInfoString == "With Stock")
                            {
                                // Stock lists count rows by the computed stock text, so they
                                // follow the same rules as the printed With Stock or No Stock
                                // value.
                                itemProductClassStockAvailabilityList.add(itemCodeAcc)
                            } else
                            {
                                itemProductClassItemCodeList.add(itemCodeAcc)
                            }
                        }

                        //for total breakdown
                        totalWithTax += subTotal // with tax
                        // The page totals take every non-skipped row's subtotals, whether or not
                        // anything was ordered on that row.
                        totalWithoutTax += subWTax
                        ii2 += 1

                        // Trade inventory lines are buffered and added only after the item's last
                        // row, so they follow all of its order lines. The buffer is cleared for
                        // the next item.
                        if (ii2 == orderCountInTotal) {
                            if (tradeInventoryBuilder.isNotEmpty()) {
                                val tradeInventoryString = tradeInventoryBuilder.toString()

                                addBodyStringBuilder.append(addText(tradeInventoryString, forPrinting))
                                tradeInventoryBuilder.clear()
                            }
                        }

                    } while (cursor.moveToNext())
                }
                // The lines total counts every order row of the item, including ordered-zero rows
                // and rows skipped by the UOM error.
                totalLines += cursor.count
                cursor.close()
            } while (cursor2.moveToNext())
        }

        // The number of distinct items on this page, since the outer query groups by item code.
        val numberOfItems = cursor2.count
        cursor2.close()

        return bodyDataMap.apply {

            // A trailing blank line ends the page's product block before the reward sections or
            // footer.
            addBodyStringBuilder.append(addText("", forPrinting))

            // Stores the shared error builder's text so far. getDataToPrint reads the builder
            // itself rather than this entry.
            put(ERROR_UOM, errorUOMTitle.toString())
            put(PRODUCT, addBodyStringBuilder.toString())
            put(NUMBER_OF_ITEMS, numberOfItems)
            put(NUMBER_OF_LINES, totalLines)
            put(TOTAL_WITH_TAX, totalWithTax)
            put(TOTAL_WITHOUT_TAX, totalWithoutTax)
            // The business unit breakdown is queried per page, limited to the items sold on this
            // page.
            put(PER_BUSINESS_UNIT, perBusinessUnit(systemId, itemCodeUniqueSales))
            put(NUMBER_OF_ITEM_INVENTORY, numberOfItemInventory)
            put(NUMBER_OF_PRODUCTS_INVENTORY, itemCodeUniqueInventory.size)
            put(NUMBER_OF_ITEM_SALES, numberOfItemSales)
            put(NUMBER_OF_PRODUCTS_SALES, itemCodeUniqueSales.size)
            put(NUMBER_OF_ITEM_WITH_STOCK_AVAILABILITY, itemProductClassStockAvailabilityList.size)
            put(NUMBER_OF_ITEM_WITHOUT_STOCK_AVAILABILITY, itemProductClassItemCodeList.size)
            put(TOTAL_SMALLEST_ORDERED, totalSmallestUom)
            put(TOTAL_BIGGEST_ORDERED, totalBiggestUom)
        }
    }


    /**
     * Returns one pair per product unit: the unit name, and the formatted sum of ordered quantity
     * times w_tax followed by the number of distinct sold items in that unit.
     */
    private fun perBusinessUnit(
        systemId: String,
        itemCodeUniqueSales: ArrayList<String>): ArrayList<Pair<String, String>> {

        val DECIMAL = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER

        //Per Business Unit
        val list = ArrayList<Pair<String, String>>()
        // The sold item codes are quoted and spliced into the IN clause. Rows with a null unit are
        // left out of the grouping.
        var sql =
            "SELECT products.unit, SUM(items.no_of_order * w_tax)no_of_order FROM booking_account_order_items items JOIN products ON items.item_code = products.item_code " +
                    "WHERE items.system_id = ? " +

                    "AND products.unit IS NOT NULL " +
                    " AND products.item_code IN (${itemCodeUniqueSales.joinToString(",") { "'$it'" }})  " +

                    "GROUP BY products.unit " +
                    "ORDER BY products.brand"
        val cursor = database.rawQuery(
            sql,
            arrayOf(systemId)
        )
        if (cursor.moveToFirst()) {
            do {

                val unit = cursor.getString(cursor.getColumnIndex2("unit"))
                val order = DECIMAL.format(cursor.getDouble(cursor.getColumnIndex2("no_of_order")))
                // Runs one more count query per unit, for the number of distinct sold items
                // sharing it.
                list.add(Pair(unit,
                    "$order - ${getProductCountPerUnit(systemId, unit, itemCodeUniqueSales)}"))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    /**
     * Counts distinct item codes for one unit. The GROUP BY makes the cursor's row count equal the
     * number of items.
     */
    private fun getProductCountPerUnit(
        systemId: String,
        unit: String,
        itemCodeUniqueSales: ArrayList<String>): Int {

        val sql = "SELECT * FROM booking_account_order_items LEFT JOIN products ON booking_account_order_items.item_code = products.item_code WHERE system_id =? AND products.unit =?" +
                " AND products.item_code IN (${itemCodeUniqueSales.joinToString(",") { "'$it'" }})  " +
                "GROUP BY products.item_code"
        val cursor = database.rawQuery(
            sql, arrayOf(systemId, unit)
        )
        val totalCount = cursor.count
        cursor.close()
        return totalCount
    }

    /**
     * Returned as a select-list fragment, so its two placeholders come before the WHERE clause's
     * placeholders when arguments are bound.
     */
    private fun itemCodeCount(): String {
        return "(SELECT COUNT(*) FROM booking_account_order_items WHERE system_id = ? AND item_code =? " + "GROUP BY item_code) as order_count"
    }

    /**
     * A correlated subquery on the outer row's item_code, within the protection info matched to
     * the same transaction. LIMIT 1 keeps it scalar, and it yields null when nothing matches.
     */
    private fun getOrderProtection() =
        "(SELECT product_code FROM booking_order_protection_items WHERE booking_order_protection_info_unique_field = ${getOrderProtectionInfo()} " +
                "AND product_code = item_code LIMIT 1) as order_protection"

    /**
     * Resolves the protection info for the outer row's system_id. It is nested inside
     * getOrderProtection's WHERE clause.
     */
    private fun getOrderProtectionInfo(): String {
        return "(SELECT unique_field FROM booking_order_protection_informations WHERE baof_system_id = system_id)"
    }

    /**
     * The single place where line breaks are chosen: a newline for the printer, an HTML break for
     * display. Every section is built through it.
     */
    private fun addText(text: String, forPrinting: Boolean): String {
        return if (forPrinting) "$text\n" else "$text<br>"
    }

    /**
     * Builds the account, branch, customer, timestamp and user lines shown at the top of every
     * page, ending with a fixed dashed rule.
     */
    private fun addHeader(
        baofSummaryTransactionObject: BaofSummaryTransactionObject,
        forPrinting: Boolean
    ): String {
        // In "%1s %2s", the digits are minimum widths, not argument positions. A missing name
        // falls back to the string "error".
        val userName: String = String.format(
            "%1s %2s",
            sharedPreferences.getString("user_first_name", "error"),
            sharedPreferences.getString("user_last_name", "error")
        )
        return addText("Account Name : ${baofSummaryTransactionObject.accountName}", forPrinting) +
                addText("Account Code : ${baofSummaryTransactionObject.accountCode}", forPrinting) +
                addText("Branch Name : ${baofSummaryTransactionObject.branchName}", forPrinting) +
                addText("Branch Code : ${baofSummaryTransactionObject.branchCode}", forPrinting) +
                addText("Customer Name : ${baofSummaryTransactionObject.customerName}", forPrinting) +
                addText("Customer Contact :  ${baofSummaryTransactionObject.customerContact}", forPrinting) +
                addText("Date / Time : ${baofSummaryTransactionObject.timestamp}", forPrinting) +
                addText("User Name : $userName", forPrinting) +
                addText("-------------------------------------", forPrinting)
    }

}

/*
 * Builds an on-screen preview of a van order printout as a vertical LinearLayout of text rows,
 * from a map of products and a set of precomputed discount totals. It first adds header rows for
 * the account, branch, audience, sales rep, contact number and date. It then sorts the products by
 * a print-sequence setting read through DbModelOfVanAccountTransactions. Each product's order,
 * trade inventory and returnable rows go into two separate sub-layouts while item and line counts,
 * unit-of-measure totals and money totals build up. After the loop those sub-layouts are attached,
 * orders first and returns under their own title, followed by a footer of counts, VAT figures,
 * discounts and amounts due. Row labels and styling come from the AppCustomVaofPrintOut settings
 * and are drawn by AddVaofViewUtil; the deduction rows and their database lookups appear only for
 * two caller class types.
 */
package com.renbedor.android.vaof

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renbedor.android.discounts.AppliedProductDiscount
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.mixed_discounts.MixedDiscount
import com.renbedor.android.util.AddVaofViewUtil
import com.renbedor.android.util.AppCustomVaofPrintOut
import com.renbedor.android.`var`.VanAccountReceivableFragment
import java.math.BigDecimal
import java.util.Arrays
import java.util.Locale

/**
 * Holds no instance state; all the work is in the companion's getPreview, which builds a new view
 * tree on every call.
 */
class VaofPrintLayoutUtil {

    companion object {
        /**
         * Full-width rule printed under the header and again between the returns section and the
         * footer.
         */
        private const val DIVIDER = "------------------------------------"
        /**
         * Short rule printed over a product's subtotal, but only when that product printed more
         * than one quantity row.
         */
        private const val TOTAL_LINE = "---------------"
        /**
         * Section title used when at least one product printed a return row; the trailing newline
         * adds a blank line under it.
         */
        private const val RETURNABLES_TITLE = "RETURNABLES REFUND\n"
        private const val NO_RETURNABLES_TITLE = "NO RETURNABLES REFUND\n"
        private const val SUB_DIVIDER = "********************"
        /**
         * Text size in sp, passed to AddVaofViewUtil and also set directly on the divider and
         * title views this method builds itself.
         */
        private const val TEXT_SIZE = 16

        /**
         * Exposes getPreview as a static method to Java callers. It returns the root layout
         * without attaching it to any parent. The discount totals typed as nullable are each
         * passed to BigDecimal.add when totalDiscountValue is built, and add throws
         * NullPointerException on null, so callers must supply values for them.
         */
        @JvmStatic
        fun getPreview(
            context: Context,
            accountName: String?,
            accountCode: String?,
            branchName: String?,
            branchCode: String?,
            userName: String?,
            date: String?,
            transactionItems: HashMap<String, VaofProduct>,
            productDiscountValue: BigDecimal,
            perProductDiscountValue: BigDecimal,
            brandDiscountValue: BigDecimal?,
            productFamilyDiscountValue: BigDecimal?,
            principalDiscountValue: BigDecimal?,
            accountDiscountValue: BigDecimal?,
            accountClassificationDiscountValue: BigDecimal?,
            salesmanDiscountValue: BigDecimal?,
            customerName : String?,
            poNumber: String?,
            siNumber: String?,
            autoInvoiceNumber: String?,
            countSheetNumber: String?,
            appliedProductDiscountList: List<AppliedProductDiscount>,
            appliedMixedDiscount: List<MixedDiscount>?,
            totalNewAccountDiscount: BigDecimal?,
            totalBranchDiscount: BigDecimal?,
            productFamilyAccountDiscount: BigDecimal?,
            totalFtpDiscount: BigDecimal?,
            classType: Class<*>?,
            totalMixedPurchaseMultipleDiscounts: BigDecimal
        ): View {
            // totalPrice sums tax-inclusive order line prices and then loses each product's return
            // total; vatableTotal sums tax-exclusive list prices of order lines only; returnTotal
            // sums the return lines.
            var totalPrice = BigDecimal.ZERO
            var vatableTotal = BigDecimal.ZERO
            var returnTotal = BigDecimal.ZERO
            // Root of the preview; every section is appended to it in the order the rows should
            // print.
            val printOutView = LinearLayout(context)
            printOutView.orientation = LinearLayout.VERTICAL
            // Copies the entries into an array so Arrays.sort can reorder them in place without
            // touching the caller's map.
            val list = transactionItems.entries.toTypedArray()
            val printoutLayoutUtil = AppCustomVaofPrintOut.getVaofPrintoutSettings(context)
            val addVaofViewUtil = AddVaofViewUtil(TEXT_SIZE.toFloat())
            // One readable database handle serves both the print-sequence lookup and the deduction
            // queries in the footer.
            val db = RenbedorDatabase.getInstance(context).readableDatabase
            val dbModelOfVanAccountTransactions = DbModelOfVanAccountTransactions(db)
            val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
            // Only the value "Default" shows the trade inventory rows; any other value hides them,
            // but their lines are still counted in the footer.
            val printOutSettingsPrintFormat =  prefs.getString("printer_hide_settings", "Default")
            val sellToAccountNameTextView = printoutLayoutUtil.accountName
            // String.format prints a null argument as the text "null", so a missing account name
            // shows that way; the audience name below is the only header field that swaps null for
            // an empty string.
            val sellToAccountNameText = String.format("Account Name: %s", accountName)
            addVaofViewUtil.addTextView(context, printOutView, sellToAccountNameTextView, sellToAccountNameText)

            val sellToAccountCodeTextView = printoutLayoutUtil.accountCode
            val sellToAccountCodeText = String.format("Account Code: %s", accountCode)
            addVaofViewUtil.addTextView(context, printOutView, sellToAccountCodeTextView, sellToAccountCodeText)

            val sellToBranchNameTextView = printoutLayoutUtil.branchName
            val sellToBranchNameText = String.format("Branch Name: %s", branchName)
            addVaofViewUtil.addTextView(context, printOutView, sellToBranchNameTextView, sellToBranchNameText)

            val sellToBranchCodeTextView = printoutLayoutUtil.branchCode
            val sellToBranchCodeText = String.format("Branch Code: %s", branchCode)
            addVaofViewUtil.addTextView(context, printOutView, sellToBranchCodeTextView, sellToBranchCodeText)

            val customerNameTextView = printoutLayoutUtil.audienceName
            val customerNameText = String.format("Audience Name: %s", customerName?:"")
            addVaofViewUtil.addTextView(context, printOutView, customerNameTextView, customerNameText)

            val salesRepTextView = printoutLayoutUtil.salesRep
            val salesRepText = String.format("Sales Rep.: %s", userName)
            addVaofViewUtil.addTextView(context, printOutView, salesRepTextView, salesRepText)

            val contactNumberTextView = printoutLayoutUtil.contactNumber
            // The contact number is read from the same preferences file and not passed in; if it
            // was never saved it prints empty.
            val contactNumberText = String.format("Contact Number: %s", prefs.getString("mobile_number", ""))
            addVaofViewUtil.addTextView(context, printOutView, contactNumberTextView, contactNumberText)

            val dateTextView = printoutLayoutUtil.date
            val dateText = String.format("Date: %s", date)
            addVaofViewUtil.addTextView(context, printOutView, dateTextView, dateText)

            // The divider and the section titles are built here as fixed black, centred TextViews
            // rather than through the print-out settings, so the settings do not change their
            // look.
            val dividerTextView = TextView(context)
            dividerTextView.gravity = Gravity.CENTER
            dividerTextView.text = DIVIDER
            dividerTextView.setTextColor(Color.BLACK)
            dividerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE.toFloat())
            printOutView.addView(dividerTextView)

            // Orders and returns are gathered in separate containers so that every return row
            // prints together after all the order rows, even though the loop visits each product
            // only once.
            val orderLayoutView = LinearLayout(context)
            val returnLayoutView = LinearLayout(context)

            orderLayoutView.orientation = LinearLayout.VERTICAL
            returnLayoutView.orientation = LinearLayout.VERTICAL

            // These format the numbers as six-digit hex colour strings for the HTML font tags
            // below. hashMapProductCode colours the item code, productCodeColorHashMap colours the
            // product name and orderTextColorHashMap colours the ORDER and TRADE INVENTORY
            // captions.
            val productCodeColorHashMap = String.format("#%06X", 0xFF0000)
            val orderTextColorHashMap = String.format("#%06X", 0x00CD00)
            val hashMapProductCode = String.format("#%06X", 0x0000FF)

            // Default, Product Code, Brand, Principal, Product Name
            val printSequence = dbModelOfVanAccountTransactions.getPrintSequenceSetting()

            // Sorts the entries by the configured print sequence, ignoring case. Any other
            // setting, such as "Default", makes every pair compare equal. The sort is stable, so
            // the entries then keep the map's iteration order. For "principal", entries with a null
            // principal sort after the rest.
            Arrays.sort(list, object : Comparator<Map.Entry<String, VaofProduct>> {
                override fun compare(o1: Map.Entry<String, VaofProduct>, o2: Map.Entry<String, VaofProduct>): Int {
                    // The when matches printSequence exactly, so the stored setting must be
                    // spelled in lower case as in these branches to change the order.
                    when (printSequence) {
                        "product code" -> {
                            val code1: String = o1.value.itemCode
                            val code2: String = o2.value.itemCode
                            return code1.compareTo(code2,true)
                        }
                        "product name" -> {
                            val name1: String = o1.value.name
                            val name2: String = o2.value.name
                            return name1.compareTo(name2,true)
                        }
                        "brand" -> {
                            val brand1: String = o1.value.brand
                            val brand2: String = o2.value.brand
                            return brand1.compareTo(brand2,true)
                        }
                        "principal" -> {
                            val principal1: String? = o1.value.principal
                            val principal2: String? = o2.value.principal
                            return when {
                                principal1 == null && principal2 == null -> 0
                                principal1 == null -> 1
                                principal2 == null -> -1
                                else -> principal1.compareTo(principal2, true)
                            }
                        }
                    }
                    return 0
                }

            })

            // hasReturnables picks the returns section title. numberOfItems counts every product,
            // and the Sales and Inventory counters count only products and rows of that kind.
            // numberOfLines counts every order, inventory and return row.
            var hasReturnables = false
            var numberOfItems = 0
            var numberOfItemsSales = 0
            var numberOfLines = 0
            var numberOfLinesSales = 0
            var numberOfItemsInventory = 0
            var numberOfLinesInventory = 0
            // Running totals of ordered quantity expressed in the smallest and in the biggest unit
            // of measure, across all products.
            var totalOrderedSmallestUOM = 0.0
            var totalOrderedBiggestUOM = 0.0
            for (x in list) {
                numberOfItems++


                if (x.value.hasOrder()) {
                    val text = String.format(
                        "%1\$s\n%2\$s\n",
                        "<font color = '$hashMapProductCode'>" + x.value.itemCode + "</font><br/>",
                        "<font color = '$productCodeColorHashMap'>" + x.value.name + "</font><br/>"
                    )

                    addVaofViewUtil.addTextViewHtml(context, orderLayoutView, printoutLayoutUtil.productListDetails, text, true)
                }

                if (x.value.hasOrder()) {
                    numberOfItemsSales++
                    var total = BigDecimal.ZERO
                    var vatable = BigDecimal.ZERO
                    //Sales

                    val orderText = "<font color = " + orderTextColorHashMap + ">\t\t" + "ORDER" + "</font>"

                    addVaofViewUtil.addTextViewHtml(context, orderLayoutView, printoutLayoutUtil.productListDetails, orderText, false)
                        // Counts this product's printed order rows, so the subtotal line is drawn
                        // only when there are two or more.
                        var multiUOMNumOfLines = 0
                        for (y in x.value.uoms) {
                            // Units with a zero or negative order quantity print nothing and add
                            // to no total.
                            if (y.numberOfOrder.toDouble() > 0) {
                                numberOfLines++
                                numberOfLinesSales++
                                val numberOfLinePrice = y.priceWithTax.multiply(y.numberOfOrder)
                                val numberOfLineVatable = y.listPriceWithoutTax.multiply(y.numberOfOrder)
                                val text2 = String.format(
                                    Locale.US,
                                    "%1\$.2f %2\$s * %3\$.2f = %4\$.2f", y.numberOfOrder, y.unitOfMeasure,y.priceWithTax,
                                    numberOfLinePrice
                                )
                                // The keys of uomConversions are taken in iteration order, with
                                // the first key treated as the smallest unit and the last as the
                                // biggest. The map must not be empty, since index 0 and the last
                                // index are read.
                                val lastUOMIndex = y.uomConversions.size - 1
                                val uomList = y.uomConversions.keys.toTypedArray()
                                // Smallest unit: the quantity adds as is to the smallest total and
                                // is divided by the biggest unit's conversion value for the other
                                // total. For example, 24 ordered with a biggest-unit value of 12
                                // adds 24 and 2.
                                if (uomList[0] == y.unitOfMeasure) {
                                    totalOrderedSmallestUOM += y.numberOfOrder.toDouble()
                                    totalOrderedBiggestUOM += y.numberOfOrder.toDouble()/y.uomConversions[uomList[lastUOMIndex]]!!.toDouble()

                                } else if (uomList[lastUOMIndex] == y.unitOfMeasure) {
                                    // Biggest unit: conversionFactor turns the quantity into
                                    // smallest units. For example, 2 ordered with a factor of 12
                                    // adds 24 and 2.
                                    totalOrderedSmallestUOM += y.numberOfOrder.toDouble()* y.conversionFactor.toDouble()
                                    totalOrderedBiggestUOM += y.numberOfOrder.toDouble()
                                } else {
                                    // Middle unit: the quantity is first converted to smallest
                                    // units with conversionFactor, then divided by the biggest
                                    // unit's conversion value. For example, 3 with a factor of 6
                                    // and a biggest value of 12 adds 18 and 1.5.
                                    totalOrderedSmallestUOM += y.numberOfOrder.toDouble()* y.conversionFactor.toDouble()
                                    totalOrderedBiggestUOM += y.numberOfOrder.toDouble()* y.conversionFactor.toDouble()/ y.uomConversions[uomList[lastUOMIndex]]!!.toDouble()
                                }
                                total = total.add(numberOfLinePrice)
                                vatable = vatable.add(numberOfLineVatable)
                                addVaofViewUtil.addTextView(context, orderLayoutView, printoutLayoutUtil.productListDetails, text2, Gravity.END)
                                multiUOMNumOfLines++
                            }
                        }
                    // Per-product subtotals join the totals here; if the product has returns,
                    // their total comes off totalPrice further down.
                    totalPrice = totalPrice.add(total)
                    vatableTotal = vatableTotal.add(vatable)

                    if (multiUOMNumOfLines > 1) {
                        val text3 = String.format(Locale.US, "%1\$s\n%2\$.2f", TOTAL_LINE, total)
                        addVaofViewUtil.addTextView(context, orderLayoutView, printoutLayoutUtil.productListDetails, text3, Gravity.TOP or Gravity.END)
                    }

                    // The product discount labels and amounts are rebuilt for each product from
                    // appliedProductDiscountList, matched on item code.
                    var discountPercent = ""
                    var index = 0
                    var discountTotal = ""
                    var value = 0.0

                    for (productDiscount in appliedProductDiscountList) {

                        // A discount counts only when it has a value, belongs to this product's
                        // code and has a positive subTotalDiscount; all others are ignored.
                        if (productDiscount.mDiscount.value != null && productDiscount.productCode == x.value.itemCode && productDiscount.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0) {

                            if(!productDiscount.mDiscount.amountBased) {
                                // Percentage discounts add a percent label; amount-based discounts
                                // are listed in discountTotal instead.
                                discountPercent += "Discount Percent : " + productDiscount.mDiscount.value + "%"
                            }

                            if(productDiscount.mDiscount.amountBased){
                                // index lets a newline go only between amount lines. With two
                                // amount discounts the first line has no leading newline and the
                                // second starts on a new line.
                                index++
                                discountTotal += if(index == 1) "Discount value : " + VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(productDiscount.mDiscount.value) else "\nDiscount value : " + VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(productDiscount.mDiscount.value)
                            }

                            // The sum adds subTotalDiscount from both kinds of discount as a
                            // double, so the printed total covers percentage and amount discounts
                            // alike.
                            value += productDiscount.mDiscount.subTotalDiscount.toDouble()
                        }

                    }

                    // Each discount row is added only when it has content, so a product with no
                    // matching discount prints no discount rows.
                    if(discountPercent != ""){
                        addVaofViewUtil.addTextView(context, orderLayoutView, printoutLayoutUtil.discountPercent, discountPercent, Gravity.CENTER_HORIZONTAL or Gravity.END)
                    }

                    if(discountTotal != ""){
                        addVaofViewUtil.addTextView(context, orderLayoutView, printoutLayoutUtil.discountPercent, discountTotal, Gravity.CENTER_HORIZONTAL or Gravity.END)
                    }

                    if(value > 0){
                        // This per-product discount total is only printed; it is not taken off
                        // totalPrice here. Deductions come from the caller's discount totals in
                        // the footer.
                        val totalDiscountText = "Discount total: " + VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(value) + "\n"
                        addVaofViewUtil.addTextView(context, orderLayoutView, printoutLayoutUtil.discountTotal, totalDiscountText, Gravity.CENTER_HORIZONTAL or Gravity.END)

                    }
                    }

                    // The inventory block runs whether or not the product had an order, so one
                    // product can show both ORDER and TRADE INVENTORY rows.
                    if (x.value.hasTradeInventoryData()) {
                        numberOfItemsInventory++
                        var inventoryText = ""
                        var multiUOMNumOfLines = 0
                        for (inventory in x.value.uoms) {

                            if (inventory.tradeInventory.toDouble() > 0) {
                                //Inventory as sales
                                if (multiUOMNumOfLines == 0) {
                                        // The code and name header is added here only when this
                                        // first inventory unit's order quantity truncates to 0 as
                                        // an Int. For example, 0.5 counts as 0, while any quantity
                                        // of 1 or more skips the header.
                                        if (inventory.numberOfOrder.toInt() == 0) {
                                            val text = String.format(
                                                "%1\$s\n%2\$s\n",
                                                "<font color = '$hashMapProductCode'>" + x.value.itemCode + "</font><br/>",
                                                "<font color = '$productCodeColorHashMap'>" + x.value.name + "</font><br/>"
                                            )
                                            if(printOutSettingsPrintFormat == "Default"){
                                                addVaofViewUtil.addTextViewHtml(context, orderLayoutView, printoutLayoutUtil.productListDetails, text, true)
                                            }
                                        }

                                    if(printOutSettingsPrintFormat == "Default"){
                                        val inventoryText = "<font color = " + orderTextColorHashMap + ">\t\t" + "TRADE INVENTORY" + "</font>"
                                        addVaofViewUtil.addTextViewHtml(context, orderLayoutView, printoutLayoutUtil.productListDetails, inventoryText, true)
                                    }

                                    multiUOMNumOfLines++
                                }
                                // The line counters go up before the format check, so rows hidden
                                // by a format other than "Default" are still counted in the
                                // footer.
                                numberOfLines++
                                numberOfLinesInventory++
                                if(printOutSettingsPrintFormat == "Default"){
                                    inventoryText = String.format(
                                        Locale.US,
                                        "%1\$.2f %2\$s", inventory.tradeInventory, inventory.unitOfMeasure
                                    )
                                    addVaofViewUtil.addTextView(context, orderLayoutView, printoutLayoutUtil.productListDetails, inventoryText, Gravity.END)
                                }
                            }
                        }
                    }

                    // Returnables get their own code and name header in the returns container,
                    // even when the same product already printed one in the order section.
                    if (x.value.hasReturnableData()) {
                        val text = String.format("%1\$s\n%2\$s\n",
                            "<font color = '$hashMapProductCode'>" + x.value.itemCode + "</font><br/>",
                            "<font color = '$productCodeColorHashMap'>" + x.value.name + "</font><br/>")
                        addVaofViewUtil.addTextViewHtml(context, returnLayoutView, printoutLayoutUtil.productListDetails, text, false)
                        var total = BigDecimal.ZERO
                        var multiUOMNumOfLines = 0
                        for (r in x.value.uoms) {
                            // Only positive return quantities print. Each one adds to
                            // numberOfLines but to no sales or inventory counter.
                            if (r.returnFromTrade.toDouble() > 0) {
                                numberOfLines++
                                val numberOfLinePrice = r.priceWithTax.multiply(r.returnFromTrade)
                                val returnText = String.format(
                                    Locale.US,
                                    "%1\$.2f %2\$s * %3\$.2f = %4\$.2f",
                                    r.returnFromTrade,
                                    r.unitOfMeasure,
                                    r.priceWithTax,
                                    numberOfLinePrice
                                )
                                total = total.add(numberOfLinePrice)
                                addVaofViewUtil.addTextView(context, returnLayoutView, printoutLayoutUtil.productListDetails, returnText, Gravity.END)
                                multiUOMNumOfLines++
                            }
                        }
                        returnTotal = returnTotal.add(total)
                        // Returns reduce totalPrice, so every total derived from it below is net
                        // of refunds, but for the VAT amount, which adds returnTotal back.
                        totalPrice = totalPrice.subtract(total)
                        if (multiUOMNumOfLines > 1) {
                            val returnTotalText = String.format(Locale.US, "%1\$s\n%2\$.2f\n",TOTAL_LINE, total)
                            addVaofViewUtil.addTextView(context, returnLayoutView, printoutLayoutUtil.productListDetails, returnTotalText, Gravity.END)
                        }
                        // Set once any product has returnable data; it selects the returns section
                        // title below.
                        hasReturnables = true
                    }
            }


            // The order container is attached only after the loop, once every product's rows are
            // in it, so the order section comes before the returns.
            printOutView.addView(orderLayoutView)

            val subDivider = TextView(context)
            subDivider.gravity = Gravity.CENTER
            subDivider.setTextColor(Color.BLACK)
            subDivider.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE.toFloat())
            subDivider.text = SUB_DIVIDER
            printOutView.addView(subDivider)

            val returnsTextView = TextView(context)
            returnsTextView.gravity = Gravity.CENTER
            returnsTextView.setTextColor(Color.BLACK)
            returnsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE.toFloat())
            // The title follows hasReturnables, so the returns section always has a heading even
            // when it is empty.
            returnsTextView.text = if (hasReturnables) RETURNABLES_TITLE else NO_RETURNABLES_TITLE
            printOutView.addView(returnsTextView)

            printOutView.addView(returnLayoutView)

            val bottomDivider = TextView(context)
            bottomDivider.gravity = Gravity.CENTER
            bottomDivider.setTextColor(Color.BLACK)
            bottomDivider.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE.toFloat())
            bottomDivider.text = DIVIDER
            printOutView.addView(bottomDivider)

            // Footer rows go into their own vertical container, which is appended last.
            val footerLayout = LinearLayout(context)

            footerLayout.orientation = LinearLayout.VERTICAL
            var totalMixedDiscountValue = BigDecimal.ZERO

            // A null mixed discount list counts as no mixed discount, so the mixed total stays
            // zero.
            if(appliedMixedDiscount != null) {
                for(x in appliedMixedDiscount) {
                    totalMixedDiscountValue = totalMixedDiscountValue.add(x?.discountValue)
                }
            }

            // totalDiscountValue sums fourteen discount totals. The mixed, branch, product family
            // account, FTP and mixed purchase multiple totals are not printed on rows of their own
            // below; they appear only inside this sum and the amounts due.
            val totalDiscountValue = productDiscountValue.add(brandDiscountValue).add(productFamilyDiscountValue).add(principalDiscountValue).add(accountDiscountValue).add(accountClassificationDiscountValue).add(salesmanDiscountValue).add(totalMixedDiscountValue).add(totalNewAccountDiscount).add(totalBranchDiscount).add(productFamilyAccountDiscount).add(totalFtpDiscount).add(totalMixedPurchaseMultipleDiscounts).add(perProductDiscountValue)

            // Each footer row pairs a label from the print-out settings with a value string
            // formatted here.
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.numberOfLines, numberOfLines.toString())
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.numberOfItems, numberOfItems.toString())
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.numberOfLinesSales, numberOfLinesSales.toString())
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.numberOfItemsSales, numberOfItemsSales.toString())
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.numberOfLinesInventory, numberOfLinesInventory.toString())
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.numberOfItemsInventory, numberOfItemsInventory.toString())

            // The smallest-unit total prints through Double.toString, for example "24.0", while
            // the biggest-unit total uses the twoDecimal formatter.
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.totalOrderedSmallestUOM, totalOrderedSmallestUOM.toString())
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.totalOrderedBiggestUOM, VaofMenuDialog.twoDecimal.format(totalOrderedBiggestUOM))

            // Vatable sales cover order lines only, so returns do not lower this figure.
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.vatableSales, VaofMenuDialog.priceFormat.format(vatableTotal))
            // totalPrice already has the returns taken off, but vatableTotal holds sales only, so
            // the returns are added back. Example: sales of 112 with vatable 100 and returns of 10
            // print a VAT amount of 12.
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.vatAmount, VaofMenuDialog.priceFormat.format(totalPrice.add(returnTotal).subtract(vatableTotal)))
            // This works out to totalPrice itself, which is net of returns; for example, sales of
            // 112 with returns of 10 print 102.
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.grandTotalWithVAT, VaofMenuDialog.priceFormat.format(vatableTotal.add(totalPrice.subtract(vatableTotal))))
            // Each row below prints one discount total as the caller passed it, through the same
            // price formatter.
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.productDiscount, VaofMenuDialog.priceFormat.format(productDiscountValue))
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.perProductDiscount, VaofMenuDialog.priceFormat.format(perProductDiscountValue))
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.brandDiscount, VaofMenuDialog.priceFormat.format(brandDiscountValue))
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.productFamilyDiscount, VaofMenuDialog.priceFormat.format(productFamilyDiscountValue))
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.principalDiscount, VaofMenuDialog.priceFormat.format(principalDiscountValue))
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.accountDiscount, VaofMenuDialog.priceFormat.format(accountDiscountValue))
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.accountClassificationDiscount, VaofMenuDialog.priceFormat.format(accountClassificationDiscountValue))
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.salesmanDiscount, VaofMenuDialog.priceFormat.format(salesmanDiscountValue))
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.totalNewAccountDiscountAmount, VaofMenuDialog.priceFormat.format( totalNewAccountDiscount))
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.totalDiscountAmount, VaofMenuDialog.priceFormat.format(totalDiscountValue))
            // The refund row prints the sum of all return lines built in the loop.
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.totalRefund, VaofMenuDialog.priceFormat.format(returnTotal))

            // The deduction rows and their database queries run only when the caller passes one of
            // these two classes; other callers get just the plain amount due.
            if (classType == VanAccountReceivableFragment::class.java || classType == FinalizingOnClickListener::class.java) {

                // Both lookups are keyed by autoInvoiceNumber. The pair's first value prints as
                // the deduction item count and its second as the deduction line count.
                val returnFromTradeDeductionCountPair = VaofPrintPreviewUtil.getReturnFromTradeDeduction(autoInvoiceNumber, db)
                addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.numberOfItemsDeduction, returnFromTradeDeductionCountPair.first.toString())
                addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.numberOfLineDeduction, returnFromTradeDeductionCountPair.second.toString())
                val deductionTotal = VaofPrintPreviewUtil.getTotalDeduction(autoInvoiceNumber, db)
                addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.deduction, VaofMenuDialog.priceFormat.format(deductionTotal))
                // Amount due less deduction subtracts all discounts and the deduction total from
                // the net sales. For example, 102 − 5 − 7 prints 90.
                addVaofViewUtil.addFooterTextView(context,footerLayout, printoutLayoutUtil.totalAmountDueLessDeduction, VaofMenuDialog.priceFormat.format(totalPrice.subtract(totalDiscountValue).subtract(deductionTotal)))
            }

            // Printed for every caller: net sales minus all discounts, without the deduction,
            // coming after the deduction rows when those are shown.
            addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.totalAmountDue, VaofMenuDialog.priceFormat.format(totalPrice.subtract(totalDiscountValue)))

            // Each reference number prints only when non-null; an empty string still adds a row.
            if (poNumber != null) {
                addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.poNumber, poNumber)
            }

            if (siNumber != null) {
                addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.siNumber, siNumber)
            }

            if (countSheetNumber != null) {
                addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.countSheetNumber, countSheetNumber)
            }

            if (autoInvoiceNumber != null) {
                addVaofViewUtil.addFooterTextView(context, footerLayout, printoutLayoutUtil.autoInvoiceNumber, autoInvoiceNumber)
            }

            // The footer goes last, and the root is returned unattached for the caller to place.
            printOutView.addView(footerLayout)
            return printOutView
        }
    }
}

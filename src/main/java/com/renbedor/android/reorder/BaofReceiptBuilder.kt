/*
 * Builds a plain-text order receipt from the view model's visit and product list, plus the strings
 * supplied when the builder is created. buildReceipt joins the header, body and footer. The body
 * walks every product and unit of measure, writing a line for each unit and adding to running
 * totals, line counts, converted quantities and per-business-unit sums kept in fields. The footer
 * then reads those fields. A footer row appears only when its print setting is visible, and some
 * labels are split over two lines when the saved printer is "W5920". The totals are never reset,
 * so a second buildReceipt call on the same instance adds onto the first one's totals.
 */
package com.renbedor.android.reorder

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.baof.BookingConstants
import com.renbedor.android.baof.BookingDbModelOfItemTemp
import com.renbedor.android.reorder.view_model.RoBaofViewModel
import com.renbedor.android.util.AppSettingsUtil
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.UomUtils

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext

class BaofReceiptBuilder @AssistedInject constructor(
    @Assisted("viewModel") private val viewModel: RoBaofViewModel,
    private val database : SQLiteDatabase,
    @ApplicationContext private val context: Context,
    @Assisted("contactDetail") private val contactDetail: String,
    @Assisted("requestDeliveryDate") private val requestDeliveryDate: String,
    @Assisted("poNumber") private val poNumber: String,
    @Assisted("poCancelDate") private val poCancelDate: String,
    @Assisted("countSheetNumber") private val countSheetNumber: String,
    @Assisted("notes") private val notes: String
) {
  /**
   * The running totals and counters below start at zero, are filled only by buildBody, and are
   * read by buildFooter.
   */
  var grandTotalWithTax = 0.0
  var grandTotalWithoutTax = 0.0
  var numberOfLines = 0
  var totalSmallestOrdered = 0.0
  var totalBiggestOrdered = 0.0
  /**
   * Set once in each buildBody call from getP6BaofItem for the visit's branch, its account and the
   * listed product codes.
   */
  var p6ItemCount = 0
  val printSettings = AppSettingsUtil.getBaofPrintoutSettings(context)
  /**
   * The preferences, name and printer values are read once when the builder is created, so later
   * changes to the preferences do not reach this instance.
   */
  val sharedPreferences: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
  var firstName = sharedPreferences.getString("user_first_name", "")
  var lastName = sharedPreferences.getString("user_last_name", "")
  /**
   * Falls back to "Default" when unset; the footer compares it with "W5920" to choose the wrapped
   * labels.
   */
  val selectedPrinter = sharedPreferences.getString("printer_settings", "Default")
  val dbModelItemTemp : BookingDbModelOfItemTemp = BookingDbModelOfItemTemp(context)

  /**
   * Calculation variables
   **/
  private val perBusinessUnitMap = mutableMapOf<String, Pair<Double, Int>>()

  /**
   * buildBody must run before buildFooter because the footer prints totals the body accumulates;
   * Kotlin evaluates the `+` operands left to right, which keeps that order.
   */
  fun buildReceipt(): String {
    return buildHeader() + buildBody() + buildFooter()
  }

  /**
   * A null visit does not throw here; the string templates print "null" for those four fields.
   */
  private fun buildHeader(): String {
    val builder = StringBuilder()
    return builder
        .append("Account Name: ${viewModel.visit?.accountName}\n")
        .append("Account Code: ${viewModel.visit?.accountCode}\n")
        .append("Branch Name: ${viewModel.visit?.branchName}\n")
        .append("Branch Code: ${viewModel.visit?.branchCode}\n")
        .append("Customer Contact: ${contactDetail}\n")
        .append("Date Time: ${DateTimeUtils.getDateTime()}\n")
        .append("User Name: $firstName $lastName\n")
        .append("--------------------------------\n")
        .toString()
  }

  private fun buildBody(): String {
    val builder = StringBuilder()

    // If the product list is null the loop is skipped, and the body holds only the closing
    // separator.
    viewModel.product.value?.forEach { inventoryProduct ->
      var subTotal = 0.0

      // One receipt line per unit of measure, so numberOfLines counts units, not products: a
      // product ordered in two units adds 2.
      inventoryProduct.uoms.forEach { product ->
        numberOfLines++
        builder.append("\n${inventoryProduct.productCode}\n")

        builder.append("${inventoryProduct.productName}\n")

        // The two-decimal formatting applies to the tax-inclusive list price and the unit's
        // subTotal; the order quantity and unit are placed into the text as they are.
        builder.append(
            String.format("  ${product.order} ${product.uom} * %.2f = %.2f\n", product.listPriceWithTax, product.subTotal)
        )
        // Per-product subtotal summed over all its units at the tax-inclusive price. For example,
        // 3 at 10.00 plus 1 at 50.00 gives 80.00.
        subTotal += product.order * product.listPriceWithTax
        // The grand totals with and without tax are accumulated side by side; the footer derives
        // the VAT amount from their difference.
        grandTotalWithoutTax += product.order * product.listPriceWithoutTax
        grandTotalWithTax += (product.order * product.listPriceWithTax)
        // The unit actually ordered (product.uom) is the source unit for both conversions below.
        val smallestUom = product.uom
        val smallestOrderedConversion = UomUtils.getSmallestConversionValue(inventoryProduct.productCode, product.order, product.uom , database)
        val biggestUom : String = UomUtils.getBiggestUom(inventoryProduct.productCode, database)
        val biggestOrderedConversion = UomUtils.getBiggestConversion(inventoryProduct.productCode , product.order , smallestUom , biggestUom , database)
        // These sums add converted quantities across all products and units into single totals.
        totalSmallestOrdered += smallestOrderedConversion
        totalBiggestOrdered += biggestOrderedConversion
      }

      // The business unit is looked up once per product, after all its units. Its map entry holds
      // the summed subtotal and a count that rises by one per product. For example, subtotals of
      // 80.0 and 20.0 under the same unit give Pair(100.0, 2).
      val businessUnit = UomUtils.getBusinessUnitPerProduct(inventoryProduct.productCode, database)
      val (currentSum, currentItemCount) = perBusinessUnitMap[businessUnit] ?: Pair(0.0, 0)
      perBusinessUnitMap[businessUnit] = Pair(currentSum + subTotal, currentItemCount + 1)

    }

    // Empty when the product list is null.
    val productCodes = viewModel.product.value?.map { inventoryProduct ->
      inventoryProduct.productCode
    }.orEmpty()

    // Requires a non-null visit; unlike the header, the !! here throws NullPointerException when
    // visit is null.
    p6ItemCount = dbModelItemTemp.getP6BaofItem(viewModel.visit!!.branchCode , viewModel.visit!!.accountCode , productCodes)

    builder.append("\n--------------------------------\n")
    return builder.toString()
  }

  private fun buildFooter() : String {
    val builder = StringBuilder()
    if (printSettings.numberOfLines.isVisible) {
      // Prints the per-unit line count from buildBody, not the product count.
      builder.append("Number of lines : ${numberOfLines}\n")
    }
    if (printSettings.numberOfItems.isVisible) {
      // The product count, which differs from numberOfLines whenever a product has several units.
      val numberOfItems = viewModel.product.value?.size ?: 0
      builder.append("Number of items : $numberOfItems\n")
    }
    // For "W5920" the label carries an embedded newline so it wraps before the value.
    val numberOfLinesInventory = if (selectedPrinter == "W5920") { "Number of lines \nwith inventory :" } else { "Number of lines with inventory :" }
    if (printSettings.numberOfLinesInventory.isVisible) {
      // The inventory counts and stock-availability rows print a fixed 0.
      builder.append("$numberOfLinesInventory 0\n")
    }
    val numberOfItemsInventory = if (selectedPrinter == "W5920") { "Number of items \nwith inventory :" } else { "Number of items with inventory :" }
    if (printSettings.numberOfItemsInventory.isVisible) {
      builder.append("$numberOfItemsInventory 0\n")
    }
    if (printSettings.numberOfLinesSales.isVisible) {
      builder.append("Number of lines with sales : ${numberOfLines}\n")
    }
    if (printSettings.numberOfItemsSales.isVisible) {
      val numberOfItems = viewModel.product.value?.size ?: 0
      builder.append("Number of items with sales : $numberOfItems\n")
    }
    if (printSettings.itemWithStockAvailability.isVisible) {
      builder.append("Stock Availability - With Stock : 0\n")
    }
    if (printSettings.itemWithoutStockAvailability.isVisible) {
      builder.append("Stock Availability - No Stock : 0\n")
    }
    // Printed with Double's default text form, whereas the biggest-unit total below uses the
    // two-decimal formatter.
    if (printSettings.totalSmallestUom.isVisible) {
      builder.append("Total Ordered - Smallest UOM: ${totalSmallestOrdered}\n")
    }
    if (printSettings.totalBiggestUom.isVisible) {
      builder.append("Total Ordered - Biggest UOM: ${BookingConstants.TWO_DECIMAL_FIXED.format(totalBiggestOrdered)}\n")
    }
    if (printSettings.vatableSales.isVisible) {
      builder.append("Vatable Sales : ${BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(grandTotalWithoutTax)}\n")
    }
    if (printSettings.vatAmount.isVisible) {
      // For example, 112.00 with tax minus 100.00 without tax gives a VAT amount of 12.00.
      val vatAmount = grandTotalWithTax - grandTotalWithoutTax
      builder.append("VAT Amount : ${BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(vatAmount)}\n")
    }
    if (printSettings.grandTotalWithVat.isVisible) {
      val vatAmount = grandTotalWithTax - grandTotalWithoutTax
      // Without-tax plus VAT equals grandTotalWithTax: 100.00 + 12.00 = 112.00.
      builder.append("Grand Total with VAT : ${BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(grandTotalWithoutTax + vatAmount)}\n")
    }
    // This row and the discount rows down to the mixed discount print fixed zero values rather
    // than amounts computed here.
    if (printSettings.potentialSales.isVisible) {
      builder.append("Potential Sales w/o OS : 0.0\n")
    }
    val firstTimePurchaseDiscount = if (selectedPrinter == "W5920") { "First Time \nPurchase Discount : " } else { "First Time Purchase Discount : " }
    if (printSettings.firstTimeDiscount.isVisible) {
      builder.append("$firstTimePurchaseDiscount 0.0\n")
    }
    if (printSettings.productDiscount.isVisible) {
      builder.append("Product Discount : 0.0\n")
    }
    if (printSettings.brandDiscount.isVisible) {
      builder.append("Brand Discount : 0.0\n")
    }
    if (printSettings.productFamilyDiscount.isVisible) {
      builder.append("Product Family Discount : 0.0\n")
    }
    if (printSettings.productFamilyAccountDiscount.isVisible) {
      builder.append("Product Family Account Discount : 0.0\n")
    }
    if (printSettings.principalDiscount.isVisible) {
      builder.append("Principal Discount : 0.0\n")
    }
    if (printSettings.branchDiscount.isVisible) {
      builder.append("Branch Discount : 0.0\n")
    }
    if (printSettings.accountDiscount.isVisible) {
      builder.append("Account Discount : 0.0\n")
    }
    val accountClassificationDiscount = if (selectedPrinter == "W5920") { "Account Classification \nDiscount :" } else { "Account Classification Discount :" }
    if (printSettings.accountClassificationDiscount.isVisible) {
      builder.append("$accountClassificationDiscount 0.0\n")
    }
    if (printSettings.salesmanDiscount.isVisible) {
      builder.append("Salesman Discount : 0.0\n")
    }
    if (printSettings.totalDiscountAmount.isVisible) {
      builder.append("Total Discount Amount : 0.0\n")
    }
    if (printSettings.totalMixedDiscountAmount.isVisible) {
      builder.append("Total Mixed Discount Amount : 0.0\n")
    }
    if (printSettings.totalAmountDue.isVisible) {
      // Equals grandTotalWithTax, because no discount is subtracted anywhere.
      builder.append("Total Amount Due : ${BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(grandTotalWithTax)}\n")
    }
    val requestDeliveryDates = if (selectedPrinter == "W5920") { "Request delivery \ndate :" } else { "Request delivery date :" }
    if (printSettings.requestDeliveryDate.isVisible) {
      builder.append("$requestDeliveryDates $requestDeliveryDate\n")
    }
    if (printSettings.poNumber.isVisible) {
      builder.append("P.O # : $poNumber\n")
    }
    if (printSettings.poCancelDate.isVisible) {
      builder.append("P.O Cancel Date : $poCancelDate\n")
    }

    if (printSettings.businessUnit.isVisible) {
      // The heading is written only when at least one product was recorded.
      if (perBusinessUnitMap.isNotEmpty()) {
        builder.append("Per Business Unit:\n")
      }
      // mutableMapOf keeps insertion order, so business units print in the order their first
      // product appeared.
      perBusinessUnitMap.forEach { (businessUnit, values) ->
        val sum = values.first
        val itemCount = values.second
        // Each row reads "unit: summed subtotal - product count".
        builder.append("$businessUnit: ${BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(sum)} - $itemCount\n")
      }
    }

    if (printSettings.countSheetNumber.isVisible) {
      builder.append("Count Sheet # : $countSheetNumber\n")
    }
    if (printSettings.notes.isVisible) {
      builder.append("Notes : $notes\n")
    }
    if (printSettings.countOfP6Item.isVisible) {
      // Printed as stored by buildBody, which runs earlier in buildReceipt.
      builder.append("Count of P6 Item : $p6ItemCount\n")
    }
    return builder.toString()
  }
}

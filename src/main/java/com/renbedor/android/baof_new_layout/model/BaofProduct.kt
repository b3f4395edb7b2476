/*
 * Holds one product's catalogue details, sales history, visit and target figures, and per-unit
 * order and trade-inventory entries, and turns them into display strings and calculator inputs.
 * Most per-unit methods walk productUoms in list order, while the average and past-week figures
 * divide by the separate uom field's conversion factor. setOrder and setTradeInventory change the
 * shared ProductUom objects in place, so later calls to the display methods, hasOrder,
 * getTotalPrice and the calculator lists see those values.
 */
package com.renbedor.android.baof_new_layout.model

import android.os.Parcel
import android.os.Parcelable
import com.renbedor.android.util.StringUtils
import com.renbedor.android.widgets.CalculatorView2
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * uom is the only source of the conversion factor, unit label and warehouse stock for
 * getAverageSalesPerUom, getWarehouseStockSupply and getPastWeekOrderPerUom, and each returns an
 * empty string while it is null. averageSales starts at -1.0, so no average shows until a positive
 * value is set. getPastWeekOrderPerUom selects pastWeek1 to pastWeek8 by week number.
 */
data class BaofProduct(var onlineId: Int = -1,

                       var productName: String = "",

                       var productCode: String = "",

                       var barcode: String = "",

                       var description: String? = "",

                       var brand: String = "",

                       var principal: String? = "",

                       var productFamily: String = "",

                       var category: String = "",

                       var subCategory: String = "",

                       var variant: String = "",

                       var size: String = "",

                       var indication: String? = "",

                       var productGroupId: Int = -1,

                       var companyCode: String = "",

                       var productOpportunity: String? = null,

                       var shortName: String = "",

                       var averageSales: Double = -1.0,

                       var uom: ProductUom? = null,

                       var viewType: Int = 1,

                       /**PAST WEEK DATA*/
                       var pastWeek1: Double = 0.toDouble(),
                       var pastWeek2: Double = 0.toDouble(),
                       var pastWeek3: Double = 0.toDouble(),
                       var pastWeek4: Double = 0.toDouble(),
                       var pastWeek5: Double = 0.toDouble(),
                       var pastWeek6: Double = 0.toDouble(),
                       var pastWeek7: Double = 0.toDouble(),
                       var pastWeek8: Double = 0.toDouble(),


                       /**OFF-TAKE DATA*/
                       var productOffTake: Double = 0.toDouble(),
                       var beginningInventoryOffTake: Double = -2.toDouble(),
                       var endingInventoryOffTake: Double = -2.toDouble(),
                       var transferInOffTake: Double = -2.toDouble(),
                       var transferOutOffTake: Double = -2.toDouble(),
                       var timeElapseOffTake: Int = 0,
                       var beginningDateOffTake: String? = null,
                       var endingDateOffTake: String? = null,

                       /**ALL VISIT DATA*/
                       var transferInAllVisit: Double = -2.toDouble(),
                       var endingInventoryAllVisit: Double = -2.toDouble(),

                       var currentTradeInventory: Double = -2.toDouble(),

                       var timeElapseAllVisit: Int = 0,
                       var beginningDateAllVisit: String? = null,
                       var endingDateAllVisit: String? = null,
                       var productSalesInvoiceAllVisit: Double = 0.toDouble(),

                       /**VISIT WITH SALES DATA*/
                       var transferInVisitWithSales: Double = -2.toDouble(),
                       var endingInventoryVisitWithSales: Double = -2.toDouble(),

                       var currentTradeInvVisitWithSales: Double = -2.toDouble(),

                       var timeElapseVisitWithSales: Int = 0,
                       var beginningDateVisitWithSales: String? = null,
                       var endingDateVisitWithSales: String? = null,
                       var productSalesInvoiceVisitWithSales: Double = 0.toDouble(),


                       /**SALES ORDER ALL VISIT DATA*/
                       var productSalesOrderAllVisit: Double = 0.toDouble(),
                       var endingInventorySalesOrderAllVisit: Double = -2.toDouble(),
                       var currentTradeInvSalesOrderAllVisit: Double = -2.toDouble(),
                       var salesOrderAllVisit: Double = -2.toDouble(),
                       var timeElapseSalesOrderAllVisit: Int = 0,
                       var beginningDateSalesOrderAllVisit: String? = null,
                       var endingDateSalesOrderAllVisit: String? = null,

                       /**SALES ORDER VISIT WITH SALES DATA*/
                       var productSalesOrderVisitWithSales: Double = 0.toDouble(),
                       var endingInventorySalesOrderVisitWithSales: Double = -2.toDouble(),
                       var currentTradeInvSalesOrderVisitWithSales: Double = -2.toDouble(),
                       var salesOrderVisitWithSales: Double = -2.toDouble(),
                       var timeElapseSalesOrderVisitWithSales: Int = 0,
                       var beginningDateSalesOrderVisitWithSales: String? = null,
                       var endingDateSalesOrderVisitWithSales: String? = null,

                       /**TARGET SETTINGS*/
                       var branchTarget: BigDecimal = BigDecimal.ZERO,
                       var byValue: Boolean = false,
                       var sellingDays: Int = 0,

                       var targetPerBranchValue: BigDecimal = BigDecimal.ZERO,
                       var targetPerBranchSmallest: BigDecimal = BigDecimal.ZERO,
                       var targetPerBranchBiggest: BigDecimal = BigDecimal.ZERO,

                       var actualSalesValue: Double = 0.0,
                       var actualSalesSmallest: Double = 0.0,
                       var actualSalesBiggest: Double = 0.0,

                       var productUoms: MutableList<ProductUom> = mutableListOf(),

                       var suggestedOrder: String = "N/A",

                       var withInventory: Boolean = false,

                       var withInventoryCount: Int = 0,

                       var withInventoryUom: String? = "",

                       var withInventoryUomPosition: Int = 0,

                       var imagePath: String = "",

                       var isLastTradeOpen: Boolean = false) : Parcelable {

  // Reads in exactly the order writeToParcel writes. The seventeen positional arguments fill
  // onlineId through shortName, and the named ones jump to the inventory flags, so every field in
  // between, uom and productUoms included, keeps its default after a round trip. toString() lets a
  // nullable read fill a non-null String parameter.
  constructor(parcel: Parcel) : this(
    parcel.readInt(),
    parcel.readString().toString(),
    parcel.readString().toString(),
    parcel.readString().toString(),
    parcel.readString(),
    parcel.readString().toString(),
    parcel.readString(),
    parcel.readString().toString(),
    parcel.readString().toString(),
    parcel.readString().toString(),
    parcel.readString().toString(),
    parcel.readString().toString(),
    parcel.readString(),
    parcel.readInt(),
    parcel.readString().toString(),
    parcel.readString(),
    parcel.readString().toString(),
    withInventory = parcel.readByte() != 0.toByte(),
    withInventoryCount = parcel.readInt(),
    withInventoryUom = parcel.readString(),
    withInventoryUomPosition = parcel.readInt(),
    imagePath = parcel.readString().toString(),
    isLastTradeOpen = parcel.readByte() != 0.toByte()) {
  }

  // The Parcel constructor depends on this exact order: adding, removing or reordering a write
  // needs the same change there, or every later read takes the wrong value.
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(onlineId)
    parcel.writeString(productName)
    parcel.writeString(productCode)
    parcel.writeString(barcode)
    parcel.writeString(description)
    parcel.writeString(brand)
    parcel.writeString(principal)
    parcel.writeString(productFamily)
    parcel.writeString(category)
    parcel.writeString(subCategory)
    parcel.writeString(variant)
    parcel.writeString(size)
    parcel.writeString(indication)
    parcel.writeInt(productGroupId)
    parcel.writeString(companyCode)
    parcel.writeString(productOpportunity)
    parcel.writeString(shortName)
    parcel.writeByte(if (withInventory) 1 else 0)
    parcel.writeInt(withInventoryCount)
    parcel.writeString(withInventoryUom)
    parcel.writeInt(withInventoryUomPosition)
    parcel.writeString(imagePath)
    parcel.writeByte(if (isLastTradeOpen) 1 else 0)
  }

  // Uses the lastOrder of the first and last entries, truncated to Int, so a single entry gives
  // the same number twice, such as "4/4".
  fun getLsqDetails(): String {
    return if (productUoms.isNotEmpty())
      "${productUoms[0].lastOrder.toInt()}/${productUoms[productUoms.size-1].lastOrder.toInt()}"
    else
      "0/0"
  }

  // Only positive orders add to the sum: orders 2 and 3 at list prices 10 and 4 give 32.0 before
  // formatting, and no such entries give 0.0.
  fun getTotalPrice(): String {
    var sum = 0.0

    for (uom in productUoms) {
      if (uom.order > 0) {
        sum += (uom.order) * (uom.listPrice.toDouble())
      }
    }

    return StringUtils.twoDecimalFormatter(sum)
  }

  // Each new value goes in front, so the output runs in reverse list order: orders 2, 0 and 5 give
  // "5/2". An order of 0.5 counts but shows as "0".
  fun getOrderDisplay(): String {
    var orderString = ""
    var isFirst = true
    for (uom in productUoms) {
      if (uom.order > 0) {

        if (!isFirst) {
          orderString = "/" + orderString
        }

        orderString = uom.order.toInt().toString() + orderString
        isFirst = false
      }
    }

    return orderString
  }

  // Only entries whose unit equals currentUoms and whose truncated order is at least 1 count, so
  // 0.5 is dropped here, unlike in getOrderDisplay. Matches are prepended with no separator: 3
  // then 7 give "73".
  fun getOrderDisplayV2(currentUoms: String): String {
    val strOrder: StringBuilder = StringBuilder()
    for (uom in productUoms) {
      if (uom.order.toInt() > 0 && currentUoms == uom.unitOfMeasure)
        strOrder.insert(0, uom.order.toInt())
    }
    return strOrder.toString()
  }

  // Only the first entry with a matching unit changes; null means no unit matched.
  fun setOrder(order: Double, uom: String): ProductUom? {
    var productUom: ProductUom? = null
    for (productUom_iterator in productUoms) {
      if (productUom_iterator.unitOfMeasure == uom) {
        productUom_iterator.order = order
        productUom = productUom_iterator
        break
      }
    }

    return productUom
  }

  fun setTradeInventory(tradeInventory: Double, uom: String): ProductUom? {
    var productUom: ProductUom? = null
    for (productUom_iterator in productUoms) {
      if (productUom_iterator.unitOfMeasure == uom) {
        productUom_iterator.tradeInventory = tradeInventory
        productUom = productUom_iterator
        break
      }
    }

    return productUom
  }

  // Zero counts here while negative values are skipped; values are truncated and reversed, so 3,
  // -2 and 0 give "0/3".
  fun getTradeInventoryDisplay(): String {
    var strTradeInventory = ""
    var firstVal = true
    for (uom in productUoms) {
      if (uom.tradeInventory >= 0) {

        if (!firstVal) {
          strTradeInventory = "/" + strTradeInventory
        }

        strTradeInventory = uom.tradeInventory.toInt().toString() + strTradeInventory
        firstVal = false
      }
    }

    return strTradeInventory
  }

  // The order is truncated first, so 0.9 counts as no order.
  fun hasOrder(): Boolean {
    for (uom in productUoms) {
      if (uom.order.toInt() > 0) {
        return true
      }
    }
    return false
  }

  fun getAverageSalesPerUom(): String {
    val largestProductUom = uom
    var stringAverageSales: String? = ""
    if (largestProductUom != null) {
      var averageSales = BigDecimal(-1)

      // rounding mode 1 is ROUND_DOWN
      if (largestProductUom.conversionFactor.toDouble() > 0)
        // This divide keeps the dividend's scale, which follows the Double: 25.0 divided by a
        // factor of 12 gives 2, while 25.5 has scale 1 and gives 2.1.
        averageSales = BigDecimal(this.averageSales).divide(largestProductUom.conversionFactor, 1)

      val averageSalesValue = averageSales.toDouble()
      // Zero also takes the empty branch, as do a factor of zero or below and a missing average.
      stringAverageSales = when (averageSalesValue > 0) {
        true -> "${StringUtils.noDecimalFormatter(averageSalesValue)}\n${largestProductUom.unitOfMeasure}"
        else -> ""
      }

    }

    return stringAverageSales ?: ""
  }

  // Negative stock gives an empty string; zero is formatted.
  fun getWarehouseStockSupply(): String {
    return uom?.let {
      if (it.warehouseStockSupply >= 0) StringUtils.noDecimalFormatter(it.warehouseStockSupply) else ""
    } ?: ""
  }

  // One entry per unit in list order, zero orders included, returned in a new ArrayList.
  fun getOrder(): ArrayList<CalculatorView2.CalculatorValueDetails> {
    val orders = mutableListOf<CalculatorView2.CalculatorValueDetails>()
    for (pui in productUoms) {
      orders.add(CalculatorView2.CalculatorValueDetails(pui.unitOfMeasure, pui.order))
    }
    return ArrayList(orders)
  }
  // Negative trade inventories are included here, though getTradeInventoryDisplay skips them.
  fun getTradeInventory(): ArrayList<CalculatorView2.CalculatorValueDetails> {
    val tradeInventories = mutableListOf<CalculatorView2.CalculatorValueDetails>()
    for (pui in productUoms) {
      pui.let {
        tradeInventories.add(CalculatorView2.CalculatorValueDetails(it.unitOfMeasure, it.tradeInventory))
      }
    }
    return ArrayList(tradeInventories)
  }

  fun getPastWeekOrderPerUom(week: Int): String {
    val largestProductUom = uom
    var stringOrder: String? = ""
    if (largestProductUom != null) {
      // toInt() truncates, so a factor such as 0.5 also returns here, and the divides below never
      // get a zero divisor.
      if (largestProductUom.conversionFactor.toInt() == 0) return ""
      var order = BigDecimal(-1)
      // A week outside 1 to 8 leaves order at -1, which the check below turns into an empty
      // string. With RoundingMode.DOWN and the dividend's scale, 50.0 with a factor of 12 gives 4.
      when(week){
        1 -> order = BigDecimal(pastWeek1).divide(largestProductUom.conversionFactor, RoundingMode.DOWN)
        2 -> order = BigDecimal(pastWeek2).divide(largestProductUom.conversionFactor, RoundingMode.DOWN)
        3 -> order = BigDecimal(pastWeek3).divide(largestProductUom.conversionFactor, RoundingMode.DOWN)
        4 -> order = BigDecimal(pastWeek4).divide(largestProductUom.conversionFactor, RoundingMode.DOWN)
        5 -> order = BigDecimal(pastWeek5).divide(largestProductUom.conversionFactor, RoundingMode.DOWN)
        6 -> order = BigDecimal(pastWeek6).divide(largestProductUom.conversionFactor, RoundingMode.DOWN)
        7 -> order = BigDecimal(pastWeek7).divide(largestProductUom.conversionFactor, RoundingMode.DOWN)
        8 -> order = BigDecimal(pastWeek8).divide(largestProductUom.conversionFactor, RoundingMode.DOWN)
      }
      // Unlike getAverageSalesPerUom, zero passes, so a week with no sales is formatted rather
      // than hidden; a negative result, as from a negative factor, gives an empty string.
      stringOrder = when (order.toDouble() >= 0) {
        true -> StringUtils.noDecimalFormatter(order.toDouble())
        else ->""
      }
    }
    return stringOrder ?: ""
  }
  override fun describeContents(): Int {
    return 0
  }

  // The Android Parcelable contract finds this companion by the name CREATOR; createFromParcel
  // goes through the Parcel constructor, so it restores only the fields that constructor reads.
  companion object CREATOR : Parcelable.Creator<BaofProduct> {
    override fun createFromParcel(parcel: Parcel): BaofProduct {
      return BaofProduct(parcel)
    }

    override fun newArray(size: Int): Array<BaofProduct?> {
      return arrayOfNulls(size)
    }
  }

}

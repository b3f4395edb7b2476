/*
 * Computes per-product inventory and suggested-order figures from a list of ResponseTim results
 * and stores them in SQLite as one header row in tim_so_information and one tim_so_items row per
 * matching product, all keyed by a computation unique id. saveToDatabase calls saveInfo first. It
 * then walks the responses, matches each to products by item code, converts quantities to the
 * biggest or smallest unit of measure according to timMain.selectedDefaultUom, and inserts one row
 * per match. A failed insert makes delete remove both the header and the items for that id.
 * TIMMain is shared mutable state: saveToDatabase may overwrite its lead-time, next-OGV and
 * buffer-stock days, and saveInfo reads them.
 */
package com.renbedor.android.trade_inventory_management

import android.content.ContentValues
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase

import androidx.lifecycle.MutableLiveData

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.trade_inventory_management.model.ResponseTim
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.UomUtils

class TimRepository(val timMain:TIMMain,val database: SQLiteDatabase,
                    val sharedPreferences: SharedPreferences){

    /**
     * Read once when the repository is built, so later changes to the stored preference are not
     * seen by this instance.
     */
    private val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
    /**
     * Read once at construction; because the default is an empty string, a missing key gives an
     * empty company id rather than null.
     */
    private val companyId = sharedPreferences.getString("company_id", "")!!
    /**
     * Once saveInfo sets this to true, later saveInfo calls on the same instance skip the response
     * scan and take header days straight from timMain.
     */
    private var foundDaysElapseSetting = false

    //save the computation header and one row per matching product; everything is deleted again if an insert fails
    fun saveToDatabase(uniqueId: String,responseTim: List<ResponseTim>,product: MutableLiveData<List<TIMObjectOfProduct>>,
                       updateCount: MutableLiveData<Boolean>): Boolean {
        // Becomes false only when the header save fails; a failed item insert leaves through the
        // early return further down instead.
        var successful = true
        if(!saveInfo(uniqueId,responseTim)){
            successful = false
            delete(uniqueId)
        }else {
            for (x in responseTim) {
                // Set for every response, including ones skipped below for having an error.
                updateCount.value = true
                var beginningInventory = 0.0
                var transferIn = 0.0
                var endingInventory = 0.0
                var transferOut = 0.0
                var totalTransferIn = 0.0
                var totalTransferOut = 0.0
                var totalTransferInSelectedDate = 0.0
                var totalTransferOutSelectedDate = 0.0
                var totalBeginningInventary = 0.0
                var totalEndingInventory = 0.0
                var offtake = 0.0
                var averageDaily = 0.0
                var averageWeekly = 0.0
                var averageMonthly = 0.0

                // Error responses produce no rows but do not make the save fail.
                if (x.hasError) {
                    continue
                }

                // The lambda parameter shadows the LiveData argument. If the list is null, nothing
                // is inserted. If two products share an item code, the response is written twice.
                product.value?.forEach { product ->
                    if (x.productCode == product.itemCode) {

                        // -1 marks that there is no record on the selected date. The
                        // suggested-order formula clamps it to 0, but in smallest-uom mode the -1
                        // is stored as-is in the selected-date transfer columns.
                        var totalInventoryInSelectedDate = -1.0
                        if (x.hasInventoryRecordInSelectedDate)
                            totalInventoryInSelectedDate = x.totalInventoryInSelectedDateInSmallestUom

                        var hasTransferIn = -1.0
                        if (x.hasTransferInRecordInSelectedDate)
                            hasTransferIn = x.totalTransferInInSelectedDateInSmallestUom

                        var hasTransferOut = -1.0
                        if (x.hasTransferOutRecordInSelectedDate)
                            hasTransferOut = x.totalTransferOutInSelectedDateInSmallestUom

                        var simulatedOrder = 0.0
                        var smallestUom = UomUtils.getSmallestUom(x.productCode, database)
                        // Null settings default to date-selected false and days-elapsed true. The
                        // day count therefore comes from the span since the last input unless a
                        // date range was selected.
                        var dateSelectedSetting = x.dateSelectedSetting ?: false
                        var daysElapsedSetting = x.daysElapsedSetting ?: true
                        var numberOfDays = if (dateSelectedSetting) x.daysBetweenBeginningAndEnding else x.daysBetweenLastInput
                        var priceWithTax = 0.0
                        var priceWithoutTax = 0.0
                        var uomName = ""

                        // 1 = show quantities in the biggest unit of measure
                        if (timMain.selectedDefaultUom == 1) {
                            // Takes the last entry of uoms as the biggest unit, while the other
                            // branch takes the first as the smallest. With an empty uoms list,
                            // last() and [0] both throw.
                            uomName = product.uoms.last().unitOfMeasure.toString()
                            priceWithTax = product.uoms.last().listPriceWithTax
                            priceWithoutTax = product.uoms.last().listPriceWithoutTax
                             // Each unit's order quantity is converted into the biggest unit named
                             // by uomName and added up, giving the simulated order in that unit.
                             for (unitOfMeasure in product.uoms) {
                                 simulatedOrder+=UomUtils.getBiggestConversion(product.itemCode,
                                         unitOfMeasure.order,
                                         unitOfMeasure.unitOfMeasure,uomName,database)
                             }
                            totalTransferInSelectedDate = UomUtils.convertUomToBiggestUom(hasTransferIn,smallestUom,product.uomConversions,true)
                            totalTransferOutSelectedDate = UomUtils.convertUomToBiggestUom(hasTransferOut,smallestUom,product.uomConversions,true)
                            totalBeginningInventary = UomUtils.convertUomToBiggestUom(x.totalBeginningInventoryInSmallestUom,smallestUom,product.uomConversions,true)
                            totalTransferIn = UomUtils.convertUomToBiggestUom(x.totalTransferInInSmallestUom,smallestUom,product.uomConversions,true)
                            totalTransferOut = UomUtils.convertUomToBiggestUom(x.totalTransferOutInSmallestUom,smallestUom,product.uomConversions,true)
                            totalEndingInventory = UomUtils.convertUomToBiggestUom(x.totalEndingInventoryInSmallestUom,smallestUom,product.uomConversions,true)
                            // In biggest-uom mode the last-input figures are filled only when no
                            // date range is selected; otherwise they stay at 0.0. The smallest-uom
                            // branch always copies them.
                            if(!dateSelectedSetting){
                                beginningInventory = UomUtils.convertUomToBiggestUom(x.totalLastInputBeginningInventoryInSmallestUom,smallestUom,product.uomConversions,true)
                                endingInventory = UomUtils.convertUomToBiggestUom(x.totalLastInputEndingInventoryInSmallestUom,smallestUom,product.uomConversions,true)
                                transferIn = UomUtils.convertUomToBiggestUom(x.totalLastInputTransferInInSmallestUom,smallestUom,product.uomConversions,true)
                            }
                        } else {
                            uomName = product.uoms[0].unitOfMeasure.toString()
                            priceWithTax = product.uoms[0].listPriceWithTax
                            priceWithoutTax = product.uoms[0].listPriceWithoutTax
                            totalTransferInSelectedDate = hasTransferIn
                            totalTransferOutSelectedDate = hasTransferOut
                            for (unitOfMeasure in product.uoms) {
                                simulatedOrder += UomUtils.getSmallestConversionValue(product.itemCode,
                                        unitOfMeasure.order,
                                        unitOfMeasure.unitOfMeasure,database)
                            }
                            totalBeginningInventary = x.totalBeginningInventoryInSmallestUom
                            totalTransferIn = x.totalTransferInInSmallestUom
                            totalTransferOut = x.totalTransferOutInSmallestUom
                            totalEndingInventory = x.totalEndingInventoryInSmallestUom
                            beginningInventory = x.totalLastInputBeginningInventoryInSmallestUom
                            endingInventory = x.totalLastInputEndingInventoryInSmallestUom
                            transferIn = x.totalLastInputTransferInInSmallestUom
                        }

                        //BUFFER STOCK
                        if(!daysElapsedSetting){
                            // Writing these values back onto timMain means they also apply to
                            // later responses in this loop and to later uses of timMain, not just
                            // to the current product.
                            timMain.numberOfDayUntilNxtOGV = x.nextOgv
                            timMain.orderToDeliveryLeadTimeDay = x.orderToDeliveryLeadtime
                            timMain.bufferStockDay = x.bufferStock
                        }

                        val netInventory = if(dateSelectedSetting) totalBeginningInventary+totalTransferIn-totalEndingInventory
                        else beginningInventory+endingInventory-transferIn
                        val totalDays = timMain.numberOfDayUntilNxtOGV+timMain.orderToDeliveryLeadTimeDay+timMain.bufferStockDay
                        if (!daysElapsedSetting) numberOfDays = timMain.numberOfDayUntilNxtOGV
                        println("$totalDays ${netInventory/numberOfDays}")


                        //supply
                        var numberBefore = if(product.bufferStock>0) product.bufferStock else timMain.bufferStockDay //get buffer stock
                        // Weeks of cover to plan for. For example, 7 days to next OGV + 3 buffer
                        // days + 4 lead days = 14, which divided by 7.0 gives 2.0 weeks. The
                        // Double divisor keeps fractions, so 10 days gives about 1.43.
                        var weeklySupply = (timMain.numberOfDayUntilNxtOGV+numberBefore+timMain.orderToDeliveryLeadTimeDay)/7.toDouble()
                        // Uses the raw smallest-uom totals, so the inventory figures below stay in
                        // the smallest unit until they are converted.
                        val totalTimInventory = x.totalEndingInventoryInSmallestUom+x.totalTransferInInSmallestUom-x.totalTransferOutInSmallestUom
                        //TARGET INVENTORY HOLDING
                        var targetInventoryHoldingLevel = x.averageWeeklyOfftake*weeklySupply
                        //AVAILABLE INVENTORY
                        val availableInventory = totalTimInventory+product.combinedOrderInSmallestUom
                        //SUGGESTED ORDER
                        var suggestedOrder = targetInventoryHoldingLevel-totalInventoryInSelectedDate.coerceAtLeast(0.0)-hasTransferIn.coerceAtLeast(0.0)+hasTransferOut.coerceAtLeast(0.0)
                        //ESTIMATED INVENTORY LEVEL
                        val estimatedInventoryLevel = availableInventory-(x.averageDailyOfftake*timMain.numberOfDayUntilNxtOGV)
                        var estimatedInventoryLevelInBiggestUom = estimatedInventoryLevel
                        if(timMain.selectedDefaultUom==1)
                            estimatedInventoryLevelInBiggestUom = UomUtils.convertUomToBiggestUom(estimatedInventoryLevel,smallestUom,product.uomConversions,true)
                        val estimatedDaysOfInventory = estimatedInventoryLevel/x.averageDailyOfftake
                        val estimatedWeeksOfInventory = estimatedInventoryLevel/x.averageWeeklyOfftake

                        // Conversion happens only after all smallest-uom arithmetic, so the
                        // formulas above always work in the smallest unit.
                        if(timMain.selectedDefaultUom==1){
                            averageDaily = UomUtils.convertUomToBiggestUom(x.averageDailyOfftake,smallestUom,product.uomConversions,true)
                            averageWeekly = UomUtils.convertUomToBiggestUom(x.averageWeeklyOfftake,smallestUom,product.uomConversions,true)
                            averageMonthly = UomUtils.convertUomToBiggestUom(x.averageMonthlyOfftake,smallestUom,product.uomConversions,true)
                            weeklySupply = UomUtils.convertUomToBiggestUom(weeklySupply,smallestUom,product.uomConversions,true)
                            targetInventoryHoldingLevel = UomUtils.convertUomToBiggestUom(targetInventoryHoldingLevel,smallestUom,product.uomConversions,true)
                            suggestedOrder = UomUtils.convertUomToBiggestUom(suggestedOrder,smallestUom,product.uomConversions,true)
                            offtake = UomUtils.convertUomToBiggestUom(x.offtake,smallestUom,product.uomConversions,true)
                        }else{
                            averageDaily = x.averageDailyOfftake
                            averageWeekly = x.averageWeeklyOfftake
                            averageMonthly = x.averageMonthlyOfftake
                            offtake = x.offtake
                        }

                        // Clamping is applied to the value after any unit conversion. When the
                        // flag is set, negative orders are stored unchanged.
                        if(!timMain.mShowNegativeSuggestedOrder){//negative so
                            if(suggestedOrder<0.0)
                                suggestedOrder = 0.0
                        }


                        //get suggested order per max cap
                        var suggestedOrderPerMaxCap = 0.0
                        var totalMaxCapInSmallestUnitOfMeasure = 0.0
                        var totalMaxEndingInventoryInSmallestUnitOfMeasure = 0.0

                        // Sums max capacity and ending inventory over all entries in the chosen
                        // unit, so the difference below is the remaining room under the cap. A
                        // null list leaves both sums and the result at 0.
                        x.maxCapQuantity?.forEach { obj ->
                            if(timMain.selectedDefaultUom == 1){
                                totalMaxCapInSmallestUnitOfMeasure += UomUtils.getBiggestConversion(obj.productCode,obj.maxCapQuantity,obj.uom,uomName,database)
                                totalMaxEndingInventoryInSmallestUnitOfMeasure += UomUtils.getBiggestConversion(obj.productCode,obj.endingInventory,obj.uom,uomName,database)
                            }else{
                                totalMaxCapInSmallestUnitOfMeasure += UomUtils.getSmallestConversionValue(obj.productCode,obj.maxCapQuantity,obj.uom,database)
                                totalMaxEndingInventoryInSmallestUnitOfMeasure += UomUtils.getSmallestConversionValue(obj.productCode,obj.endingInventory,obj.uom,database)
                            }
                        }
                        suggestedOrderPerMaxCap = totalMaxCapInSmallestUnitOfMeasure-totalMaxEndingInventoryInSmallestUnitOfMeasure

                        // Quantity columns hold values in the unit chosen above. The two value
                        // columns multiply by that unit's price with tax. The current inventory
                        // level columns are copied from the response without conversion.
                        val cv = ContentValues().apply {
                            put("timsoi_computation_unique_id", uniqueId)
                            put("product_code", x.productCode)
                            // Runs a separate products query for each inserted row; an unknown
                            // code stores an empty name.
                            put("product_name", getProductName(x.productCode))
                            put("uom", uomName)
                            put("price_with_tax", priceWithTax)
                            put("price_without_tax", priceWithoutTax)
                            put("simulated_order", simulatedOrder)
                            put("buffer_stock_in_days", if(product.bufferStock>0) product.bufferStock else timMain.bufferStockDay)
                            put("beginning_date", x.beginningInvDate?.beginningInvDate)
                            put("ending_date", x.endingInvDate?.endingInvDate)
                            put("number_of_days_from_beginning_to_ending", x.daysBetweenBeginningAndEnding)
                            put("total_beginning_inventory_in_selected_uom", totalBeginningInventary)
                            put("total_ending_inventory_in_selected_uom", totalEndingInventory)
                            put("total_ending_inventory_value", totalEndingInventory * priceWithTax)
                            put("total_transfer_in_in_ending_date_in_selected_uom", totalTransferInSelectedDate)
                            put("total_transfer_in_in_selected_uom", totalTransferIn)
                            put("total_transfer_out_in_selected_uom", totalTransferOut)
                            put("total_transfer_out_in_ending_date_in_selected_uom", totalTransferOutSelectedDate)
                            put("number_of_days_with_zero_inventory", x.totalDaysWithZeroInventory)
                            put("number_of_days_between_beginning_and_ending_less_days_with_zero", x.daysBetweenBeginningLessDateWithZeroInv)
                            // Derived, not read: for example, 30 days between beginning and ending
                            // with 4 zero-inventory days gives 26.
                            put("number_of_days_with_inventory", x.daysBetweenBeginningAndEnding- x.totalDaysWithZeroInventory)
                            put("offtake", offtake )
                            put("average_daily_offtake", averageDaily)
                            put("average_weekly_offtake", averageWeekly)
                            put("average_monthly_offtake", averageMonthly)
                            put("average_monthly_offtake_value", averageMonthly* priceWithTax)
                            put("current_inventory_level_in_days", x.currentInventoryLevelInDays)
                            put("current_inventory_level_in_weeks", x.currentInventoryLevelInWeeks)
                            put("weekly_supply", weeklySupply)
                            put("target_inventory_holding_level", targetInventoryHoldingLevel)
                            put("suggested_order", suggestedOrder)
                            put("estimated_inventory_level_by_next_OGV_in_unit", estimatedInventoryLevelInBiggestUom)
                            put("estimated_inventory_level_by_next_OGV_in_days", estimatedDaysOfInventory)
                            put("estimated_inventory_level_by_next_OGV_in_weeks", estimatedWeeksOfInventory)
                            put("suggested_order_by_max_cap", suggestedOrderPerMaxCap)
                            put("company_id", companyId)
                        }

                        // SQLiteDatabase.insert returns -1 on failure.
                        val result = database.insert("tim_so_items", null, cv)
                        if (result == -1L) {
                            delete(uniqueId)
                            // Because forEach is inline, this returns from saveToDatabase itself
                            // and stops all remaining responses. The rows already inserted and the
                            // header for this id are deleted first.
                            return false
                        }
                    }
                }
            }
        }
         return successful
    }

    /**
     * Counts the item rows stored for one computation id by loading the matching cursor; returns 0
     * if rawQuery yields null.
     */
    fun productCount(uniqueId: String): Int{
        var count = 0
        database.rawQuery("SELECT * FROM tim_so_items " +
                    "WHERE timsoi_computation_unique_id =?",
            arrayOf(uniqueId))?.use {
            count = it.count
        }
        return count
    }

    /**
     * Returns the name of the first product row with this item code, or an empty string when there
     * is none.
     */
    fun getProductName(productCode: String): String {
        var productName = ""
        database.rawQuery("SELECT * FROM products WHERE item_code =?",
            arrayOf(productCode))?.use {
            if(it.moveToFirst())
                productName = it.getString(it.getColumnIndex2("name"))
        }
        return productName
    }

    /**
     * Removes the header and all item rows for the id as two separate deletes, with no transaction
     * around them.
     */
    fun delete(uniqueId: String) {
        database.delete(
            "tim_so_information",
            "computation_unique_id =?",
            arrayOf(uniqueId)
        )
        database.delete(
            "tim_so_items",
            "timsoi_computation_unique_id =?",
            arrayOf(uniqueId)
        )
    }

    /**
     * Writes the header row only when none exists for the id and returns true in that case without
     * changing it; returns false only if the insert fails.
     */
    private fun saveInfo(uniqueId: String,responseTim: List<ResponseTim>): Boolean{
        var result = true
        // Defaults come from timMain and are overridden only by the scan below.
        var orderToDeliveryLeadTimeDay = timMain.orderToDeliveryLeadTimeDay
        var numberOfDayUntilNextOgv = timMain.numberOfDayUntilNxtOGV
        // Every response with a non-null days-elapsed setting sets the flag. The last such response whose
        // setting is false supplies the lead time and next-OGV days.
        if(!foundDaysElapseSetting){
            // Every response with a non-null days-elapsed setting sets the flag, and each one
            // whose setting is false overwrites both values, so the last such response wins. If
            // none of them is false, the timMain values are kept.
            responseTim.forEach { responseTim ->
                if(responseTim.daysElapsedSetting!=null){
                    foundDaysElapseSetting = true
                    if(!responseTim.daysElapsedSetting!!) {
                        orderToDeliveryLeadTimeDay = responseTim.orderToDeliveryLeadtime
                        numberOfDayUntilNextOgv = responseTim.nextOgv
                    }
                }
            }
        }

        // Repeated saves with the same id reuse the first header, so its days and date are not
        // refreshed.
        if(!checkIfExist(uniqueId)){
            val cv = ContentValues().apply {
                put("computation_unique_id", uniqueId)
                put("account_code", timMain.visitObjectsMain.accountCode)
                put("account_name", timMain.visitObjectsMain.accountName)
                put("branch_code", timMain.visitObjectsMain.branchCode)
                put("branch_name", timMain.visitObjectsMain.branchName)
                put("order_to_delivery_lead_time_in_days", orderToDeliveryLeadTimeDay)
                put("next_ogv_date", timMain.nextOGVDate)
                put("next_ogv_number_of_days", numberOfDayUntilNextOgv)
                put("username", username)
                put("company_id", companyId)
                // Timestamp of the moment the header is inserted, taken from DateTimeUtils.
                put("date", DateTimeUtils.getDateTime())
            }
            val insert = database.insert("tim_so_information", null, cv)
            if (insert == -1L)
                result = false
        }
        return result
    }

    /**
     * Returns true when at least one header row has this computation id; the cursor is closed by
     * use before the result is returned.
     */
    fun checkIfExist(uniqueId: String): Boolean {
        database.rawQuery("SELECT * FROM tim_so_information WHERE computation_unique_id =?", arrayOf(uniqueId)).use {
            return it.count > 0
        }
    }
}

/*
 * Reads product stock from local SQLite tables and turns it into per-unit inventory counts and
 * money valuations for a list and its footer. For each product row, the quantity in
 * warehouse_products goes to computeInventoryBySmallestUom, which splits it over the product's
 * conversion units. getUom then prices each split with that unit's tax-inclusive list price.
 * getFooterData runs this chain for every matching product and also uses
 * computeInventoryByBiggestUom to sum CASE and PC counts. A count of -1 marks a unit whose
 * conversion value is zero, and totals skip it.
 */
package com.renbedor.android.inventory_valuation.repository

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.inventory_valuation.model.InventoryValuation
import com.renbedor.android.inventory_valuation.model.InventoryValuationFooter
import com.renbedor.android.inventory_valuation.model.InventoryValuationUom
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.util.StringUtils

import java.math.BigDecimal
import java.math.RoundingMode

class InventoryValuationRepository(context: Context) {
    /**
     * Opened once per repository and shared by every query below; each method closes its own
     * cursor before returning.
     */
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    fun getAllProducts(
        startingIndex: Int,
        columnName: String = "name",
        searchValue: String = "",
        hasPagination: Boolean
    ): ArrayList<InventoryValuation> {
        val inventoryValuationList = arrayListOf<InventoryValuation>()
        // columnName is written into the SQL text as is, so it must name a real column; only
        // searchValue is bound, wrapped in % so it matches anywhere in the value. With pagination,
        // LIMIT startingIndex, 20 returns 20 rows after that offset, e.g. 40 gives rows 41 to 60.
        // Products without a warehouse row have a NULL quantity, which fails the > 0 test, so the
        // LEFT JOIN still drops them.
        val query = "SELECT * FROM products LEFT JOIN warehouse_products ON warehouse_products.product_item_code = products.item_code WHERE $columnName LIKE ? " +
                " AND product_quantity > 0  ORDER BY name${if (hasPagination) " LIMIT $startingIndex, 20" else ""}"

        val cursor = db.rawQuery(query, arrayOf("%${searchValue}%"))
        if (cursor.moveToFirst()) {
            do {
                val productCode = cursor.getString(cursor.getColumnIndex2("item_code"))

                // The quantity is a whole number at scale 0, so later divisions round down to
                // whole units.
                val quantity =
                    BigDecimal.valueOf(cursor.getLong(cursor.getColumnIndex2("product_quantity")))

                val mapOfSmallestUomQuantity = computeInventoryBySmallestUom(productCode,quantity)
                val inventoryValuation = InventoryValuation().apply {
                    this.productCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                    // Paged rows use the full name, while an unpaged load runs a second query per
                    // product to fetch short_name.
                    productName = if (hasPagination) cursor.getString(cursor.getColumnIndex2("name")) else getShortName(this.productCode)
                    productUom = getUom(productCode,mapOfSmallestUomQuantity)
                }
                inventoryValuationList.add(inventoryValuation)

            } while (cursor.moveToNext())
        }
        cursor.close()
        return inventoryValuationList
    }



    /**
     * Returns the product's short_name, or stays empty when no product has that item code.
     */
    private fun getShortName(productCode: String): String{
        val query = "SELECT short_name FROM products WHERE item_code = ? LIMIT 1"

        val cursor = db.rawQuery(query, arrayOf(productCode))
        var productName = ""
        while (cursor.moveToNext()){
            productName = cursor.getString(cursor.getColumnIndex2("short_name"))
        }
        cursor.close()
        return productName
    }

    /**
     * Builds one entry per product_uoms row, highest tag first. A unit whose name is a key in
     * inventoryInSmallest gets that count and a value of count times list_price_with_tax, e.g. 2
     * at 150.0 gives 300.0. This method sets neither field on units without a matching key.
     */
    private fun getUom(productCode: String,inventoryInSmallest : HashMap<String,BigDecimal>) : ArrayList<InventoryValuationUom>{
        val valuationUomList = arrayListOf<InventoryValuationUom>()

        val query = " SELECT * FROM product_uoms WHERE item_code = ? " +
                " ORDER BY tag DESC "


        val cursor = db.rawQuery(query, arrayOf(productCode))
        if (cursor.moveToFirst()) {
            do {
                val priceWithTax = cursor.getDouble(cursor.getColumnIndex2("list_price_with_tax"))
                val valuationUom = InventoryValuationUom().apply {
                    this.productCode = productCode
                    name = cursor.getString(cursor.getColumnIndex2("unit_of_measure"))
                }
                inventoryInSmallest[valuationUom.name]?.let {
                    valuationUom.inventoryBySmallestUom = it
                    // -1 marks a unit without a usable conversion and is passed through as the value
                    valuationUom.value =  if (it == BigDecimal.ONE.negate()) BigDecimal.ONE.negate() else it.multiply(BigDecimal.valueOf(priceWithTax))
                }
                valuationUomList.add(valuationUom)
            } while (cursor.moveToNext())

        }
        cursor.close()

        return valuationUomList
    }

    /**
     * Covers every matching product with no paging, using the same inner join and filter as
     * getCount. The CASE and PC counts come from the biggest-unit split, while the money total
     * comes from the smallest-unit split as priced by getUom.
     */
    fun getFooterData(columnName: String = "name",searchValue: String = ""): InventoryValuationFooter{
        val stringBuilderUomName = java.lang.StringBuilder()
        val stringBuilderUomQuantity = java.lang.StringBuilder()
        var total  = BigDecimal.ZERO
        val mapOfAllQuantity = HashMap<String,BigDecimal>()
        var uomCaseQuantity: BigDecimal = BigDecimal.ZERO
        var uomPCQuantity: BigDecimal = BigDecimal.ZERO

        val query =  "SELECT * FROM products JOIN warehouse_products ON warehouse_products.product_item_code = products.item_code WHERE $columnName LIKE ? " +
                " AND product_quantity > 0 "

        val cursor = db.rawQuery(query, arrayOf("%${searchValue}%"))
        if (cursor.moveToFirst()) {
            do {
               val productCode = cursor.getString(cursor.getColumnIndex2("item_code"))

               val quantity =
                    BigDecimal.valueOf(cursor.getLong(cursor.getColumnIndex2("product_quantity")))

               val mapUomByBiggest = computeInventoryByBiggestUom(productCode,quantity)

                val mapOfSmallestUomQuantity = computeInventoryBySmallestUom(productCode,quantity)

               val mapOfValuation = getUom(productCode,mapOfSmallestUomQuantity)

                for (entry in mapUomByBiggest){
                    //computing for case quantity
                    if (entry.key == "CASE"){
                        // A -1 case count is not added, but the running CASE total is still stored
                        // under its key.
                        if (entry.value != BigDecimal.ONE.negate()) uomCaseQuantity = uomCaseQuantity.add(entry.value)
                        mapOfAllQuantity["CASE"] = uomCaseQuantity
                    }
                    //computing for pc quantity
                    else{
                        // computeInventoryByBiggestUom returns only the CASE and PC keys, so this
                        // branch runs once per product and adds its PC count.
                        uomPCQuantity = uomPCQuantity.add(mapUomByBiggest.getValue("PC"))
                        mapOfAllQuantity["PC"] = uomPCQuantity
                    }
                }


                //computing for total valuation
                for (mapValue in mapOfValuation){
                    // Skips -1 markers, so units without a usable conversion add nothing to the
                    // total.
                    if (mapValue.value != BigDecimal.ONE.negate()) total = total.add(mapValue.value)
                }
            } while (cursor.moveToNext())
        }
        cursor.close()

        //adding to footer
        for (entry in mapOfAllQuantity){
            if (stringBuilderUomName.isNotEmpty()){
                stringBuilderUomName.append("\n")
                stringBuilderUomQuantity.append("\n")
            }

            stringBuilderUomName.append(entry.key)
            stringBuilderUomQuantity.append(entry.value)
        }

        val quantities = stringBuilderUomQuantity.toString()
        val uomNames = stringBuilderUomName.toString()
        // A total of zero or less is shown as .00 and is not passed to the money formatter.
        val inventoryTotal = if (total > BigDecimal.ZERO) StringUtils.moneyFormatter(total.toDouble()) else ".00"

       return InventoryValuationFooter(uomNames,quantities,inventoryTotal)
    }

    /**
     * Splits a quantity into full units of the product's largest conversion value plus leftover
     * pieces. For 50 with a largest value of 24, CASE is 50 / 24 rounded down to 2, and PC is 50 -
     * 2 * 24 = 2. A largest value of 0 gives CASE -1 and PC equal to the whole quantity, because
     * -1 * 0 subtracts nothing.
     */
    private fun computeInventoryByBiggestUom(productCode: String, inventoryInBiggest : BigDecimal): HashMap<String,BigDecimal>{
        val mapUomConvert = HashMap<String,BigDecimal>()
        val query = "SELECT  MAX(value) FROM uom_conversions WHERE product_code =? "

        val cursor = db.rawQuery(query, arrayOf(productCode))
        // An aggregate query without GROUP BY returns exactly one row, so this block runs for
        // every product.
        if (cursor.count > 0){
            cursor.moveToFirst()

            val biggestValue = BigDecimal.valueOf(cursor.getInt(0).toLong())
            // A zero conversion value gives -1 cases as a marker
            val uomRemainder:BigDecimal = if (biggestValue == BigDecimal.ZERO) BigDecimal.ONE.negate() else inventoryInBiggest.divide(biggestValue, RoundingMode.DOWN)
            // uomRemainder holds the case count, and uomQuotient holds the pieces left over.
            val uomQuotient: BigDecimal = inventoryInBiggest.subtract(uomRemainder.multiply(biggestValue))

            mapUomConvert["CASE"] = uomRemainder
            mapUomConvert["PC"] = uomQuotient

        }
        cursor.close()

        return mapUomConvert
    }

    /**
     * Uses the same inner join and filter as getFooterData and applies no paging.
     */
    fun getCount(columnName: String = "name",searchValue: String = ""): Int{
        var count = 0
        val query = "SELECT COUNT(*) FROM products JOIN warehouse_products ON warehouse_products.product_item_code = products.item_code WHERE $columnName LIKE ? " +
                " AND product_quantity > 0 "

        val cursor = db.rawQuery(query, arrayOf("%${searchValue}%"))
        if (cursor.moveToFirst()){
            count = cursor.getInt(0)
        }
        cursor.close()
        return count
    }

    /**
     * Reads each conversion row as uom_from mapped to value; if a uom_from repeats, the last row
     * read wins. The stock is then handed out greedily from the biggest value down, each unit
     * taking the whole count that fits in what is left.
     */
    private fun computeInventoryBySmallestUom(productCode: String, inventoryInSmallest : BigDecimal): HashMap<String,BigDecimal>{
        val mapUomQuantity = HashMap<String,BigDecimal>()
        val mapUomConvert = HashMap<String,BigDecimal>()

        val query = "SELECT value , uom_from FROM uom_conversions WHERE product_code =? "

        val cursor = db.rawQuery(query, arrayOf(productCode))
        if (cursor.moveToFirst()) {
            do {
                val fromUom = cursor.getString(cursor.getColumnIndex2("uom_from"))
                val value: Long = cursor.getLong(cursor.getColumnIndex2("value"))

                mapUomQuantity[fromUom] = BigDecimal.valueOf(value)
            } while (cursor.moveToNext())
        }
        cursor.close()

        // Break the stock down from the largest unit to the smallest; a zero conversion value yields -1
        var stockLeft = inventoryInSmallest
        // For 50 with CASE 24 and BOX 6, CASE takes 2 and leaves 2, then BOX takes 0 and leaves 2.
        // A zero value stores -1 and, since -1 * 0 is 0, leaves stockLeft unchanged.
        for (entry in mapUomQuantity.toList().sortedByDescending { it.second }.toMap()) {
            val uomStock: BigDecimal = if (entry.value == BigDecimal.ZERO) BigDecimal.ONE.negate() else stockLeft.divide(entry.value, RoundingMode.DOWN)
                mapUomConvert[entry.key] = uomStock
                stockLeft = stockLeft.subtract(uomStock.multiply(entry.value))

        }

        return mapUomConvert
    }




    /**
     * Returns the distinct values of columnName, one per GROUP BY group, among products that have
     * a warehouse row and contain text. columnName goes into the SQL unbound, so it must name a
     * real column.
     */
    fun getSearchQuery(columnName: String, text: String?): Array<String?> {
        val query = "SELECT $columnName FROM products JOIN warehouse_products ON warehouse_products.product_item_code = products.item_code WHERE $columnName LIKE ? " +
                " GROUP BY $columnName"


        val cursor = db.rawQuery(query, arrayOf("%${text}%"))
        // The array is sized from cursor.count before reading, and the loop fills it in query
        // order.
        val arr: Array<String?> = kotlin.arrayOfNulls(cursor.count)
        if (cursor.moveToFirst()) {
            var i = 0
            do {
                arr[i] = cursor.getString(0)
                i++
            } while (cursor.moveToNext())
        }
        cursor.close()

        return arr
    }
}

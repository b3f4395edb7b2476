/*
 * Builds a paged report of products sold within a date range from van account transactions, plus
 * the matching item count and the product-name filter list. getAllSkuSold reads quantities grouped
 * by item code and UOM. It converts each row with UomUtils into a volume and a quantity in the
 * product's biggest UOM, then sums both per item code. getCount and getAllProductFilter apply the
 * same date and cancelled conditions, and all three keep only item codes that have a products row.
 * The "ALL PRODUCTS" entry that getAllProductFilter puts first is the value the other two treat as
 * no name filter.
 */
package com.renbedor.android.reports_vaof.repository

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.reports_vaof.model.SkuSold
import com.renbedor.android.util.UomUtils
import java.text.DecimalFormat

class SkuSoldRepository(
        context: Context
) {

    /**
     * One database handle from the RenbedorDatabase singleton, used by every query here and passed
     * to the UomUtils conversions.
     */
    private val db = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Pages by 20 item codes from startingIndex. The (item code, UOM) groups of an item merge into
     * one entry, and items without a products row are left out, so a page can hold fewer than 20 entries.
     */
    fun getAllSkuSold(startingIndex: Int, dateFrom:String?, dateTo:String?, filterValue:String?): ArrayList<SkuSold> {

        val querySales = " SELECT  SUM( quantity) no_of_order ,product_item_code,uom,(SELECT name FROM products WHERE item_code = product_item_code) as product_name FROM van_account_transactions " +
                "JOIN van_account_transaction_items ON van_account_transaction_items.transaction_id = van_account_transactions.transaction_id WHERE STRFTIME ('%Y-%m-%d', transaction_date ) between ? and ? " +
                " AND cancelled =0 "
        // A null date is bound as the text "null", because toString on a null String? returns that
        // text.
        val listArgs = mutableListOf(dateFrom.toString(),dateTo.toString())
        var filterProduct = ""

        // Any other name adds a match on the product_name subquery column and one more bound
        // argument.
        if(filterValue != null && filterValue != "ALL PRODUCTS"){
            filterProduct = " AND product_name =? "
            listArgs.add(filterValue)
        }

        // The inner query picks one page of item codes with LIMIT startingIndex, 20, so a
        // startingIndex of 40 gives the 41st to 60th grouped item codes. The outer query then
        // returns those items' sums split by UOM, so an item sold in two UOMs yields two rows.
        val queryAll = "$querySales $filterProduct AND product_item_code IN (SELECT product_item_code FROM ($querySales $filterProduct GROUP BY product_item_code LIMIT $startingIndex, 20)) GROUP BY product_item_code,uom"


        // The date and name conditions occur once in the outer query and once in the subquery, so
        // the argument list is bound twice in that order, e.g. [from, to, from, to] or [from, to,
        // name, from, to, name].
        val cursor: Cursor = db.rawQuery(queryAll,(listArgs + listArgs).toTypedArray())

        val data = ArrayList<SkuSold >()
        // Both maps are keyed by item code and add up the per-UOM rows; only the keys of
        // volumeHashMap decide which items reach the result.
        val volumeHashMap = HashMap<String, Double>()
        val quantityHashMap = HashMap<String, Double>()
        val decimalFormat = DecimalFormat("#,###.00")
        if (cursor.moveToFirst()) {
            do {

                val quantity = cursor.getDouble(0)
                val itemCode = cursor.getString(1)
                val variantUom = cursor.getString(2)

                // -1.0 means no products row, so the item gets no volume entry and is left out of
                // the output.
                val size = getProductSize(itemCode)

                if(size !=-1.0){
                    val res = UomUtils.getSmallestConversionFactor(itemCode,variantUom,db)
                    val conversionFactor = res[UomUtils.HASH_QUANTITY] as Double
                    val baseUom = res[UomUtils.HASH_SMALLEST_UOM].toString()

                    var collectedVolume = 0.0

                    // An "ERROR" smallest UOM leaves this row's volume at 0.0 but still creates
                    // the item's volume entry.
                    if(baseUom != "ERROR"){

                        // volume only counts for products with a positive size
                        if(size > 0){
                            // With a conversion factor of 12, a quantity of 3 and a size of 0.5,
                            // this row adds 12 * 3 * 0.5 = 18.0.
                            collectedVolume += (conversionFactor*quantity) * size
                        }

                    }

                    if (volumeHashMap.containsKey(itemCode)) {
                        val total = volumeHashMap.getValue(itemCode) + collectedVolume
                        volumeHashMap[itemCode] = total
                    } else {
                        volumeHashMap[itemCode] = collectedVolume
                    }
                }

                // Quantities are reported in the item's biggest UOM. A row already in that UOM is
                // summed as it is, and any other row is first turned into its smallest-UOM
                // quantity, which getBiggestValue then converts.
                val smallestUomAndQuantity = UomUtils.getSmallestConversion3(itemCode, quantity, variantUom,db)
                val biggestUom = UomUtils.getBiggestUom(itemCode,db)
                var biggestQuantity = quantity

                if(variantUom != biggestUom){
                    biggestQuantity = UomUtils.getBiggestValue(itemCode,  smallestUomAndQuantity.second.toDouble(),biggestUom,db)
                }


                // Summed for every row, including items with no products row, but only items
                // present in volumeHashMap are output.
                if (quantityHashMap.containsKey(itemCode)) {
                    val total = quantityHashMap.getValue(itemCode) + biggestQuantity
                    quantityHashMap[itemCode] = total
                } else {
                    quantityHashMap[itemCode] = biggestQuantity
                }

            } while (cursor.moveToNext())
        }

        cursor.close()

        // Entries come out in HashMap iteration order, not query order. decimalFormat turns 1234.5
        // into "1,234.50", and the quantity is the Double's plain text, e.g. "2.5".
        for (item in volumeHashMap){

            data.add(SkuSold(item.key,getProductName(item.key),decimalFormat.format(item.value),quantityHashMap[item.key].toString()))
        }



        return data
    }

    /**
     * Counts the distinct item codes sold in the range, under the same name filter, that have a
     * products row. These are the items getAllSkuSold can return across all pages.
     */
    fun getCount(dateFrom:String?, dateTo: String?, filterValue: String?):Int{

        val queryCount = " SELECT product_item_code,(SELECT name FROM products WHERE item_code = product_item_code) as product_name FROM " +
                "van_account_transactions JOIN van_account_transaction_items ON van_account_transaction_items.transaction_id = van_account_transactions.transaction_id" +
                " WHERE STRFTIME ('%Y-%m-%d', transaction_date ) between ? and ? AND cancelled =0 "
        var filterProduct = ""
        val listArgs = mutableListOf(dateFrom.toString(),dateTo.toString())

        if(filterValue != null && filterValue != "ALL PRODUCTS"){
            filterProduct = " AND product_name =? "
            listArgs.add(filterValue)
        }
        val query = "$queryCount $filterProduct GROUP BY product_item_code"
        val cursor: Cursor = db.rawQuery(query,listArgs.toTypedArray())
        var count =0
        if(cursor.moveToFirst()){
            do{
                val itemCode =cursor.getString(0)
                val productExist = productExist(itemCode)

                if(productExist){
                    count++
                }

            }while (cursor.moveToNext())
        }

        cursor.close()
        return count

    }
    /**
     * Returns "ALL PRODUCTS" followed by the names of the products sold in the range that have a
     * products row. With no sales in the range the list is empty and has no "ALL PRODUCTS" entry.
     */
    fun getAllProductFilter(dateFrom:String?, dateTo: String?): ArrayList<String> {
        val query =" SELECT product_item_code FROM van_account_transactions " +
                " JOIN van_account_transaction_items ON van_account_transaction_items.transaction_id = van_account_transactions.transaction_id" +
                " WHERE STRFTIME ('%Y-%m-%d', transaction_date ) between ? and ? " +
                " AND cancelled =0  GROUP BY product_item_code"

        val cursor: Cursor = db.rawQuery(query, arrayOf(dateFrom.toString(),dateTo.toString()))
        val listReason = ArrayList<String>()

        if( cursor.count > 0 ){
            listReason.add("ALL PRODUCTS")

        }

        if (cursor.moveToFirst()) {
            do {

                val id = cursor.getString(0)
                val ifExist = productExist(id)

                if(ifExist){
                    listReason.add(getProductName(id))
                }

            } while (cursor.moveToNext())
        }
        cursor.close()
        return listReason


    }

    /**
     * Returns -1.0 when no products row exists. With several rows the last one read wins, and a
     * read that throws is printed and leaves the previous value.
     */
    private fun getProductSize(itemCode:String):Double{
        var size =-1.0
        val query = "SELECT size FROM products WHERE item_code =? "
        val cursor: Cursor = db.rawQuery(query, arrayOf(itemCode))
        if (cursor.moveToFirst()) {
            do {
                try {
                    size = cursor.getDouble(cursor.getColumnIndex2("size"))
                }catch (e:Exception){
                    e.printStackTrace()
                }
            } while (cursor.moveToNext())
        }
        cursor.close()

        return size

    }

    /**
     * Returns an empty string when the item code has no products row; with several rows the last
     * name wins.
     */
    private fun getProductName(itemCode:String):String{
        var size =""
        val query = " SELECT name FROM products WHERE item_code =? "
        val cursor: Cursor = db.rawQuery(query, arrayOf(itemCode))
        if (cursor.moveToFirst()) {
            do {
                size = cursor.getString(0)
            } while (cursor.moveToNext())
        }
        cursor.close()

        return size

    }

    /**
     * True when at least one products row has this item code.
     */
    private fun productExist(itemCode: String):Boolean{
        val query = " SELECT item_code FROM products WHERE item_code =? "
        val cursor: Cursor = db.rawQuery(query, arrayOf(itemCode))
        val product = cursor.moveToFirst()
        cursor.close()
        return product
    }

}

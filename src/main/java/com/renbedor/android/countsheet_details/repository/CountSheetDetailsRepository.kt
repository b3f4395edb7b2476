/*
 * Reads and writes a local SQLite store for a stock count: it pages products with their units,
 * records counted quantities per product and unit in the countsheet_after_item_temp table, and
 * uploads the result. Paging goes through getProductsByDocumentSequence and getCount, which build
 * matching filters, while getUom joins each unit with any quantity already saved in the temp
 * table. insertAfterTempCountSheetInventory keeps at most one temp row per product and unit and
 * removes that row when the quantity is zero. uploadCountSheet merges counted and uncounted
 * products into JSON and posts them with Retrofit. On a successful response it rebuilds
 * warehouse_products from the temp table through updateWarehouseProducts.
 */
package com.renbedor.android.countsheet_details.repository

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.countsheet_details.model.CountSheet
import com.renbedor.android.countsheet_details.model.CountSheetAfterItemConversion
import com.renbedor.android.countsheet_details.model.CountSheetPrintPreview
import com.renbedor.android.countsheet_details.model.CountSheetUom
import com.renbedor.android.countsheet_details.model.ResponseCountSheet
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.request.APIService
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.UomUtils
import com.renbedor.android.widgets.CustomProgress
import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every query runs on the database handed in. The context is used only to open the preferences
 * file, so the caller owns the database's lifetime and its closing.
 */
class CountSheetDetailsRepository(private val mDatabase: SQLiteDatabase, context: Context) {
    lateinit var customProgress: CustomProgress
    /**
     * Private preferences file that supplies the user names, the encrypted username and the
     * warehouse code read during upload. Those reads assert non-null with !!, so they throw if a
     * key was never stored.
     */
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    
    /**
     * Returns each plate number in the trucks table once, since GROUP BY folds duplicates. An
     * empty table gives an empty list.
     */
    fun truckPlateNumber(): List<String>{
        val list = ArrayList<String>()
        val cursor = mDatabase.rawQuery("SELECT * FROM trucks GROUP BY plate_number", null)
        while (cursor.moveToNext()){
            val name = cursor.getString(cursor.getColumnIndex2("plate_number"))
            list.add(name)
        }
        cursor.close()
        return list
    }
    
    /**
     * True when at least one approver row has exactly this code. moveToFirst tells whether the
     * result has any row without reading it.
     */
    fun countSheetCode(code: String): Boolean{
        val cursor = mDatabase.rawQuery("SELECT * FROM countsheet_approver WHERE code =? ", arrayOf(code))
        val exist = cursor.moveToFirst()
        cursor.close()
        return exist
    }
    
    /**
     * Loads one page of up to 20 products with their units. Placeholders are filled in text order:
     * the LIKE pattern first, then the sequence name once for each of the two sequence subqueries.
     * columnName is pasted into the SQL as text because column names can't be bound.
     */
    fun getProductsByDocumentSequence(
        startingIndex: Int,
        columnName: String = "name",
        searchValue: String = "",
        productFilter: String,
        productFilterParam: String
    ): ArrayList<CountSheet> {
        val list = ArrayList<CountSheet>()

        val binds: ArrayList<String> = ArrayList()
        // The pattern matches the search text anywhere in the column. An empty search gives %% and
        // matches every non-null value.
        binds.add("%${searchValue}%")

        // Document Sequence keeps only items of the newest sequence with the given name, meaning
        // the one with the highest online_id, and orders them by their position in that sequence.
        // All Products keeps every product with stock above zero.
        val filterQuery = when (productFilter) {
            "Document Sequence" -> {
                binds.add(productFilterParam)
                binds.add(productFilterParam)
                """
                JOIN document_sequence_items ON document_sequence_items.product_code = products.item_code WHERE
                product_quantity > 0
                AND products.$columnName LIKE ?
                AND products.item_code IN (
                    SELECT document_sequence_items.product_code FROM document_sequence_items
                    WHERE document_sequence_items.document_sequence_code = (
                        SELECT document_sequences.code FROM document_sequences WHERE name = ?
                        ORDER BY online_id DESC
                        LIMIT 1
                    )
                )
                AND document_sequence_items.document_sequence_code = (
                    SELECT document_sequences.code FROM document_sequences WHERE name = ?
                    ORDER BY online_id DESC
                    LIMIT 1
                )
                GROUP BY products.item_code
                ORDER BY document_sequence_items.online_id ASC
                """.trimIndent()
            }
            "All Products" ->
                """
                WHERE
                product_quantity > 0
                AND products.$columnName LIKE ?
                GROUP BY products.item_code
                """.trimIndent()
            else ->
                ""
        }

        // This uses SQLite's LIMIT offset, count form: startingIndex 40 returns rows 41 to 60 of
        // the filtered result. The product_uoms join gives one row per unit before grouping folds
        // them back to one row per item code.
        val query = """
                SELECT products.item_code,products.name,product_uoms.unit_of_measure FROM products
                JOIN warehouse_products ON warehouse_products.product_item_code = products.item_code
                JOIN product_uoms ON product_uoms.item_code = products.item_code
                $filterQuery
                LIMIT $startingIndex, 20
                """.trimIndent()

        val cursor = mDatabase.rawQuery(query, binds.toTypedArray())
        if (cursor.moveToFirst()) {
            do {
                val sheet = CountSheet()
                sheet.productCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                sheet.productName = cursor.getString(cursor.getColumnIndex2("name"))

                // Load the units of measure of this product
                val productCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                // Each product row on the page runs one extra query for its units.
                val uoms = getUom(productCode)

                sheet.uom = uoms

                list.add(sheet)
            } while (cursor.moveToNext())
        }

        cursor.close()
        return list
    }

    
    /**
     * Lists every unit of a product with its prices. Each unit is joined to the temp count row for
     * the same product and unit, so a quantity already entered comes back with it. Rows are
     * ordered by tag, descending.
     */
    fun getUom(productCode: String): ArrayList<CountSheetUom> {
        val list = ArrayList<CountSheetUom>()
        val cursor = mDatabase.rawQuery(
            """
             SELECT * FROM product_uoms 
             LEFT JOIN countsheet_after_item_temp
             ON 
             product_code = item_code 
             And 
             uom = unit_of_measure
             WHERE item_code = ? 
             ORDER BY tag DESC
            """.trimIndent(), arrayOf(productCode))
        if(cursor.moveToFirst()){
            do {
                val uom = CountSheetUom()
                uom.productCode = productCode
                uom.name = cursor.getString(cursor.getColumnIndex2("unit_of_measure"))
                uom.listPrice = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex2("list_price_with_tax")))
                uom.listPriceWOTax = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex2("list_price_without_tax")))
                // A unit with no temp row gets a null quantity from the LEFT JOIN and becomes
                // zero. A stored value such as 3 is parsed as BigDecimal 3.
                uom.quantity = cursor.getString(cursor.getColumnIndex2("quantity"))?.let { BigDecimal(it) } ?: BigDecimal.ZERO
                list.add(uom)
            }while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }
    
    /**
     * Counts the products the paged query can return, so the caller can tell how many pages exist.
     * It binds the sequence name only once because only one sequence subquery is added here.
     */
    fun getCount(
        columnName: String = "name",
        searchValue: String = "",
        productFilter: String,
        productFilterParam: String
    ): Int {

        var uomFilterQuery = ""
        val binds = ArrayList<String>()
        binds.add("%${searchValue}%")
        
        
        
        when (productFilter) {
            "Document Sequence" -> {
                binds.add(productFilterParam)
                uomFilterQuery = """  AND products.item_code IN (
                    SELECT document_sequence_items.product_code FROM document_sequence_items
                    WHERE document_sequence_items.document_sequence_code = (
                        SELECT document_sequences.code FROM document_sequences WHERE name = ?
                        ORDER BY online_id DESC
                        LIMIT 1
                    )
                ) """.trimMargin()
            }
            "All Products" ->{

            }else ->{

            }
        }

        
        // Each matching product is counted once, as in the grouped page query. Binds
        // follow the same order as the page query.
        val query = """
                SELECT COUNT(DISTINCT products.item_code)
                FROM  products
                JOIN warehouse_products ON warehouse_products.product_item_code = products.item_code
                WHERE 
                product_quantity > 0
                AND products.$columnName LIKE ?
                $uomFilterQuery
                """.trimIndent()
        
        val cursor = mDatabase.rawQuery(query, binds.toTypedArray())
        // An empty result yields 0 rather than reading a missing row.
        val count = if(cursor.moveToFirst()) cursor.getInt(0) else 0
        cursor.close()
        return count
    }
    
    /**
     * Saves one counted unit. A zero quantity removes its temp row; otherwise the row for this
     * product and unit is updated or inserted, which keeps one row per pair. productCode must be
     * non-null, or the !! throws.
     */
    fun insertAfterTempCountSheetInventory(uom: CountSheetUom){
        val productName = getProductName(uom.productCode!!)
        val productCode = uom.productCode
        val uomName = uom.name
        val priceWtax = uom.listPrice.toString()
        val priceWOTax = uom.listPriceWOTax.toString()
        val quantity = uom.quantity.toString()

        val whereClause = "product_code =? "+ " AND uom =? "
        val whereArgs = arrayOf(uom.productCode, uom.name)
        
        // The comparison is between the quantity's string form and BigDecimal.ZERO's string form.
        if(quantity == BigDecimal.ZERO.toString()){
            mDatabase.delete("countsheet_after_item_temp", whereClause, whereArgs)
            return
        }

        // An update leaves name, code and unit alone because they form the match key. Only the
        // prices and the quantity change.
        if(isAfterTempCountSheetInventoryExist(uom)){
            val cv = ContentValues()
            cv.put("price_w_tax", priceWtax)
            cv.put("price_w_out_tax", priceWOTax)
            cv.put("quantity", quantity)
            mDatabase.update("countsheet_after_item_temp", cv, whereClause, whereArgs)
        }else{
            val cv = ContentValues()
            cv.put("product_name", productName)
            cv.put("product_code", productCode)
            cv.put("uom", uomName)
            cv.put("price_w_tax", priceWtax)
            cv.put("price_w_out_tax", priceWOTax)
            cv.put("quantity", quantity)
            mDatabase.insert("countsheet_after_item_temp", null, cv)

        }
        
    }

    /**
     * Counts temp rows that match the product and unit. Any count above zero means the pair is
     * already stored.
     */
    private fun isAfterTempCountSheetInventoryExist(uom: CountSheetUom): Boolean{
        val whereClause = "product_code =? "+ " AND uom =? "
        val whereArgs = arrayOf(uom.productCode, uom.name)
        return DatabaseUtils.queryNumEntries(mDatabase, "countsheet_after_item_temp", whereClause, whereArgs) > 0
    }

    /**
     * True when the temp table holds at least one row.
     */
    fun checkIfHasPreviousTransaction(): Boolean{
        return DatabaseUtils.queryNumEntries(mDatabase, "countsheet_after_item_temp") > 0
    }

    /**
     * Empties the temp table, dropping every counted quantity.
     */
    fun clearSuggestedTempTable(){
        mDatabase.delete("countsheet_after_item_temp",  null, null)
    }
    
    /**
     * Returns the name from the last matching row, or an empty string when no product has this
     * code.
     */
    fun getProductName(code: String): String{
        val cursor = mDatabase.rawQuery(" SELECT name FROM products WHERE item_code =? ", arrayOf(code))
        var name = ""
        if(cursor.moveToFirst()){
            do {
                name = cursor.getString(0)
            }while (cursor.moveToNext())
        }
        cursor.close()
        return name
    }

    /**
     * Picks the sequence name with the highest online_id, the same tie-break the filter subqueries
     * use for a given name. Returns an empty string when the table has no rows.
     */
    fun getLatestDocumentSequence(): String{
        val cursor = mDatabase.rawQuery("SELECT name FROM document_sequences ORDER BY online_id DESC LIMIT 1", null)
        var value = ""
        if(cursor.moveToFirst()){
            do {
               value = cursor.getString(0)

            }while (cursor.moveToNext())
        }
        cursor.close()
        return value
    }
    
    /**
     * Returns all sequence names sorted alphabetically. A name stored in several rows appears once
     * per row.
     */
    fun getDocumentSequence(): ArrayList<String>{
        val list = ArrayList<String>()
        val cursor = mDatabase.rawQuery("SELECT name FROM document_sequences ORDER BY name ASC ", null)
        while (cursor.moveToNext()){
            list.add(cursor.getString(0))
        }
        cursor.close()
        return list
    }

    /**
     * Returns the values of columnName for products in stock whose value contains the text. Each
     * distinct value appears once because the query groups by that column.
     */
    fun getSearchQuery(columnName: String, productFilter: String, productFilterParam: String, text: String?): Array<String?> {
        var filterQuery = ""
        
        val binds = ArrayList<String>()
        binds.add("%$text%")
        
        if(productFilter == "Document Sequence"){
           
            filterQuery = """  
            JOIN document_sequence_items ON document_sequence_items.product_code = products.item_code
            WHERE 
            product_quantity > 0
            AND products.$columnName LIKE ?
            AND products.item_code IN (
                SELECT document_sequence_items.product_code FROM document_sequence_items
                WHERE document_sequence_items.document_sequence_code = (
                    SELECT document_sequences.code FROM document_sequences WHERE name = ?
                    ORDER BY online_id DESC
                    LIMIT 1
                )
            )
            GROUP BY products.$columnName
            """.trimIndent()
            
            // Added after the LIKE pattern so the binds match the placeholder order in the SQL.
            binds.add(productFilterParam)
            
        }else if(productFilter == "All Products"){
            filterQuery = """
            WHERE product_quantity > 0
            AND products.$columnName LIKE ?
            GROUP BY products.$columnName"""

        }
        
        val query = """
                SELECT $columnName 
                FROM  products
                JOIN warehouse_products ON warehouse_products.product_item_code = products.item_code
                $filterQuery
            """.trimIndent()
        
        val cursor = mDatabase.rawQuery(query, binds.toTypedArray())
        // Sized from the cursor's row count, so each row fills one slot in order. With no rows the
        // array is empty.
        val list = arrayOfNulls<String>(cursor.count)
        if(cursor.moveToFirst()){
            var count = 0
            do {
                list[count] = cursor.getString(0)
                count++
            }while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }
    
    /**
     * Builds the counted items as JSON, one entry per product and converted unit. Quantities from
     * temp rows that map to the same pair are summed into that one entry.
     */
    private fun getCountSheetAfterItemJson(): JSONObject{
        val json = JSONObject()
        val aggregatedQuantities = HashMap<Pair<String, String>, Double>()
        val aggregatedItems = HashMap<Pair<String, String>, JSONObject>()
        
        val array = JSONArray()
        val cursor = mDatabase.rawQuery("SELECT * FROM countsheet_after_item_temp", null)
        while (cursor.moveToNext()){
            try {
                val productCode = cursor.getString(cursor.getColumnIndex2("product_code"))
                val qty = cursor.getDouble(cursor.getColumnIndex2("quantity"))
                val uom = cursor.getString(cursor.getColumnIndex2("uom"))
                // Returns a pair: the first part is the unit used for the entry and the second is
                // the quantity in that unit. Both are read through toString and a cast.
                val smallestConversion = UomUtils.getSmallestConversion3(
                    productCode,
                    qty,
                    uom,
                    mDatabase
                )
                val quantity = smallestConversion.second.toString().toDouble()
                val unitOfMeasureSmallest = smallestConversion.first as String
                
                val productPrices = UomUtils.getProductsPrices(productCode, unitOfMeasureSmallest, mDatabase)
 
                val listPriceWOTax: Double = productPrices.second.toString().toDouble()
                val listPrice: Double = productPrices.first.toString().toDouble()
                
                // Example: rows converting to (P1, u, 24) and then (P1, u, 4) create one item
                // holding 24. The second row then raises that same item to 28.
                val key = Pair(productCode, unitOfMeasureSmallest)
                val currentQuantity = aggregatedQuantities[key] ?: 0.0
                val newQuantity = currentQuantity + quantity
                aggregatedQuantities[key] = newQuantity
                val existingItem = aggregatedItems[key]
                // The item object already sits in the array, so changing it here changes the entry
                // that is sent. Prices stay as taken from the first row for the key.
                if (existingItem != null) {
                    existingItem.put("quantity", newQuantity)
                    continue
                }
                
                val item = JSONObject()
                item.put("product_code", productCode)
                // The quantity written here is the running sum so far for this product and
                // smallest unit. Later rows with the same key update this entry instead of adding
                // another one.
                item.put("quantity", newQuantity)
                aggregatedItems[key] = item
                item.put("uom", unitOfMeasureSmallest)
                item.put("price_with_tax", listPrice)
                item.put("price_without_tax", listPriceWOTax)
                array.put(item)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        cursor.close()
        json.put("data", array)
        return json
    }
    
    /**
     * Adds every warehouse row whose product has no counted row at all, with quantity 0 and its
     * own unit and prices, so the upload also covers uncounted items. A product counted in any
     * unit is left out for all of its warehouse units.
     */
    private fun getNotCountSheetAfterItemJson(): JSONObject{
        val json = JSONObject()
        val array = JSONArray()
        val cursor = mDatabase.rawQuery("SELECT * FROM warehouse_products WHERE product_item_code NOT IN (SELECT product_code FROM countsheet_after_item_temp GROUP BY product_code)", null)
        while (cursor.moveToNext()){
            try {
                val productCode = cursor.getString(cursor.getColumnIndex2("product_item_code"))
                val uom = cursor.getString(cursor.getColumnIndex2("unit_of_measure"))
                val productPrices = UomUtils.getProductsPrices(productCode, uom, mDatabase)
                
                val listPriceWOTax: Double = productPrices.second.toString().toDouble()
                val listPrice: Double = productPrices.first.toString().toDouble()
                
                val item = JSONObject()
                item.put("product_code", productCode)
                item.put("quantity", 0)
                item.put("uom", uom)
                item.put("price_with_tax", listPrice)
                item.put("price_without_tax", listPriceWOTax)
                array.put(item)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        cursor.close()
        json.put("data", array)
        return json
    }
    
    /**
     * Puts the counted items first and the uncounted ones after, in one data array. Both parts
     * read the temp table at the moment of the call.
     */
    private fun combineResults(): JSONObject {
        val finalJsonObject = JSONObject()
        val countSheetAfterItemJson = getCountSheetAfterItemJson()
        val notCountSheetAfterItemJson = getNotCountSheetAfterItemJson()

        val data1 = countSheetAfterItemJson.getJSONArray("data")
        val data2 = notCountSheetAfterItemJson.getJSONArray("data")
        
        val combinedArray = JSONArray()
        
        for (i in 0 until data1.length()) {
            combinedArray.put(data1.getJSONObject(i))
        }

        for (i in 0 until data2.length()) {
            combinedArray.put(data2.getJSONObject(i))
        }
        
        finalJsonObject.put("data", combinedArray)
        return finalJsonObject
    }
    
    /**
     * Builds the upload header: the transaction, plate and count sheet numbers, plus the stored
     * user's names and the username passed through AesHelper.decrypt. Any missing value throws
     * through !!.
     */
    private fun getCountSheetInformationJson(countSheetNumber: String, plateNumber: String, transactionId: String): JSONObject{
        val json = JSONObject()
        val firstName = sharedPreferences.getString("user_first_name", null)!!
        val lastName = sharedPreferences.getString("user_last_name", null)!!
        val username = AesHelper.decrypt(sharedPreferences.getString("username", null))!!

        json.put("transaction_id", transactionId)
        json.put("username", username)
        json.put("plate_number", plateNumber)
        json.put("countsheet_number", countSheetNumber)
        json.put("first_name", firstName)
        json.put("last_name", lastName)

        return json
    }
    
    
    interface SaveCountSheetCallback {
        fun onUploadSuccess(data: ResponseCountSheet)
        fun onUploadFailure(errorMessage: String)
    }
    
    /**
     * Builds both JSON payloads and reads the warehouse code synchronously, then sends the request
     * asynchronously. The caller gets the result only through the callback.
     */
    fun uploadCountSheet(callback: SaveCountSheetCallback, apiService: APIService, countSheetNumber: String, plateNumber: String, companyId: String, transactionId: String) {
        val warehouseCode = sharedPreferences.getString("warehouse_code", null)!!
        val productCountsheetJson = combineResults().toString()
        val transactionJson = getCountSheetInformationJson(countSheetNumber, plateNumber, transactionId).toString()
        val call =
            apiService.uploadCountsheet(transactionJson, productCountsheetJson, warehouseCode, transactionId, companyId)
        
        call.enqueue(object : Callback<ResponseCountSheet> {
            override fun onResponse(call: Call<ResponseCountSheet>, response: Response<ResponseCountSheet>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    // On any successful status, local warehouse stock is rebuilt from the temp
                    // table before the callback runs. This happens even when the body then turns
                    // out to be null.
                    updateWarehouseProducts()
                    if (body != null) {
                        callback.onUploadSuccess(body)
                    } else {
                        callback.onUploadFailure("Response body is null")
                    }
                } else {
                    // A failed status reports the server's error text, or "Unknown error" when
                    // there is no error body.
                    val errorBody = response.errorBody()?.string() ?: "Unknown error"
                    callback.onUploadFailure(errorBody)
                }
            }
            
            // Network failures are logged and reported to the callback as a failure.
            override fun onFailure(call: Call<ResponseCountSheet>, t: Throwable) {
                call.cancel()
                t.printStackTrace()
                callback.onUploadFailure(t.message ?: "Unknown error")
            }
        })
    }
    
    
    /**
     * Replaces all of warehouse_products with the summed counted quantities. Products without a
     * temp row are therefore absent from that table afterwards. The list is built before the
     * delete runs.
     */
    fun updateWarehouseProducts(){
        val list = getAllConvertedProductUom()
        mDatabase.execSQL("DELETE FROM warehouse_products")
        
        for(item in list){
            val productCode = item.productCode
            val quantity = item.quantity.toString()
            val sql = "INSERT INTO warehouse_products" +
                    " (product_item_code, unit_of_measure, product_quantity)" +
                    " VALUES (?, ?, ?)"
            // The bound arguments carry the code, the converted unit and the quantity text, such
            // as 28 for the summed example above.
            mDatabase.execSQL(sql, arrayOf<Any?>(productCode, item.uom, quantity))
        }
        
    }
    
    /**
     * Sums converted quantities per product and unit using BigDecimal. Rows that throw are logged
     * and left out. The returned order follows HashMap iteration, not product code.
     */
    private fun getAllConvertedProductUom(): ArrayList<CountSheetAfterItemConversion> {
        val list = ArrayList<CountSheetAfterItemConversion>()
        val aggregatedQuantities = HashMap<Pair<String, String>, BigDecimal>()

        val cursor = mDatabase.rawQuery("SELECT * FROM countsheet_after_item_temp ORDER BY product_code", null)
        while (cursor.moveToNext()) {
            try {
                val productCode = cursor.getString(cursor.getColumnIndex2("product_code"))
                val qty = cursor.getDouble(cursor.getColumnIndex2("quantity"))
                val uom = cursor.getString(cursor.getColumnIndex2("uom"))
                val conversion = UomUtils.getSmallestConversion3(
                    productCode,
                    qty,
                    uom,
                    mDatabase
                )
                val newQuantity = BigDecimal(conversion.second.toString())
                val unitOfMeasureSmallest = conversion.first as String
                
                val key = Pair(productCode, unitOfMeasureSmallest)
                val currentQuantity = aggregatedQuantities[key] ?: BigDecimal.ZERO
                aggregatedQuantities[key] = currentQuantity.add(newQuantity)
                
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        cursor.close()
        
        for ((key, quantity) in aggregatedQuantities) {
            list.add(CountSheetAfterItemConversion(key.first, key.second, quantity))
        }

        return list
    }

    /**
     * Lists temp rows as stored, one per product and entered unit without conversion, ordered by
     * product code.
     */
    fun getAllProductsCountsheetAfterTemp(): ArrayList<CountSheetPrintPreview>{
        val list = ArrayList<CountSheetPrintPreview>()
        val cursor = mDatabase.rawQuery("SELECT * FROM countsheet_after_item_temp ORDER BY product_code", null)
        while (cursor.moveToNext()) {
            try {
                val productCode = cursor.getString(cursor.getColumnIndex2("product_code"))
                val name = cursor.getString(cursor.getColumnIndex2("product_name"))
                val quantity = cursor.getDouble(cursor.getColumnIndex2("quantity"))
                val uom = cursor.getString(cursor.getColumnIndex2("uom"))
                val listPriceWTax = cursor.getDouble(cursor.getColumnIndex2("price_w_tax"))
                val listPriceWOTax = cursor.getDouble(cursor.getColumnIndex2("price_w_out_tax"))
                
                // Each double goes through toString before BigDecimal, so 1.1 stays 1.1 instead of
                // becoming its full binary expansion.
                list.add(CountSheetPrintPreview(productCode, name, uom, BigDecimal(quantity.toString()), BigDecimal(listPriceWTax.toString()), BigDecimal(listPriceWOTax.toString())))
                
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        cursor.close()
        return list
    }
    
}

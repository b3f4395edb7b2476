/*
 * Keeps a scratch table, booking_account_order_items_temp, whose rows are keyed by item code plus
 * unit while an order is being entered. The two save methods first ask doProductExist whether that
 * pair already has a row. An existing row gets only the fields that method owns; otherwise a full
 * row is inserted, with -1 in the fields that method does not set. Reads join the table with
 * products and uom_conversions to build deal and discount inputs, and helpers report whether any
 * order or input is present or wipe the table. All methods share one writable database handle
 * taken when the repository is built.
 */
package com.renbedor.android.baof_new_layout.repository

import android.content.ContentValues
import android.content.Context
import com.renbedor.android.baof_new_layout.model.BaofProduct
import com.renbedor.android.baof_new_layout.model.BaofProductDealDiscount
import com.renbedor.android.baof_new_layout.model.ProductUom
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.util.DateTimeUtils
import java.math.BigDecimal

class BaofOrderTempRepository(context: Context) {

    /**
     * Fetched once at construction; every query and write in this class goes through this handle.
     */
    private val db = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Records an order quantity for one product and unit, returning true when a row was updated or
     * inserted. Totals are list price times quantity, so a list price of 10 and an order of 3
     * store 30. A zero or negative order stores totals of 0.0, while no_of_order keeps the given
     * value.
     */
    fun doSaveOrder(_product: BaofProduct,_productUom:ProductUom, order : BigDecimal): Boolean {
        if (doProductExist(_product.productCode,_productUom.unitOfMeasure)) {
            // UPDATE
            val values = ContentValues().apply {
                put("no_of_order", order.toDouble())
                put("total_w_tax",  if(order.toDouble() > 0) _productUom.listPrice.multiply(order).toDouble() else 0.0)
                put("total_w_out_tax",  if(order.toDouble() > 0) _productUom.listPriceWOTax.multiply(order).toDouble() else 0.0)
                put("inserted_datetime", DateTimeUtils.getDateTime())
            }

            val affectedRow = db.update(
                "booking_account_order_items_temp",
                values,
                "item_code = ? AND unit = ?" ,
                arrayOf(_product.productCode,_productUom.unitOfMeasure)
            )

            return affectedRow > 0
        } else {
            // INSERT
            val insertValues = ContentValues().apply {
                // -1 marks fields not known here; trade_inventory stays -1 so hasInputs skips that
                // column until doSaveTradeInventory writes 0 or more.
                put("product_id", -1)
                put("product_name", _product.productName)
                put("item_code", _product.productCode)
                put("unit", _productUom.unitOfMeasure)
                put("no_of_order", order.toDouble())
                put("price_w_tax", _productUom.listPrice.toDouble())
                put("price_w_out_tax", _productUom.listPriceWOTax.toDouble())
                put("total_w_tax",  if(order.toDouble() > 0) _productUom.listPrice.multiply(order).toDouble() else 0.0)
                put("total_w_out_tax",  if(order.toDouble() > 0) _productUom.listPriceWOTax.multiply(order).toDouble() else 0.0)
                put("trade_inventory", -1)
                put("product_group_online_id",_product.productGroupId)
                put("inserted_datetime", DateTimeUtils.getDateTime())
                put("company_code",_product.companyCode)
                put("conversion_value", _productUom.conversionFactor.toDouble())
            }

            val inserted = db.insertOrThrow(
                "booking_account_order_items_temp",
                null,
                insertValues
            )
            return inserted.toInt() != -1
        }
    }

    /**
     * Same update-or-insert pattern as doSaveOrder but for the trade inventory figure. An existing
     * row gets only trade_inventory and the timestamp, so any order quantity and totals already on
     * it are kept.
     */
    fun doSaveTradeInventory(_product: BaofProduct,_productUom:ProductUom, tradeInventory : BigDecimal): Boolean {

        // JIKA PRODUCT SUDAH ADA TINGGAL UPDATE AJA, JIKA BELUM CREATE
        if (doProductExist(_product.productCode,_productUom.unitOfMeasure)) {
            // UPDATE
            val values = ContentValues().apply {
                put("trade_inventory", tradeInventory.toDouble())
                put("inserted_datetime", DateTimeUtils.getDateTime())
            }

            val affectedRow = db.update(
                "booking_account_order_items_temp",
                values,
                "item_code = ? AND unit = ?" ,
                arrayOf(_product.productCode,_productUom.unitOfMeasure)
            )
            return affectedRow > 0
        } else {
            // INSERT
            val insertValues = ContentValues().apply {
                put("product_id", -1)
                put("product_name", _product.productName)
                put("item_code", _product.productCode)
                put("unit", _productUom.unitOfMeasure)
                // No order yet: no_of_order -1 and zero totals mean hasTempData ignores this row
                // and getGrandTotal adds nothing for it.
                put("no_of_order", -1)
                put("price_w_tax", _productUom.listPrice.toDouble())
                put("price_w_out_tax", _productUom.listPriceWOTax.toDouble())
                put("total_w_tax",  0.0)
                put("total_w_out_tax", 0.0)
                put("trade_inventory", tradeInventory.toDouble())
                put("product_group_online_id",_product.productGroupId)
                put("inserted_datetime", DateTimeUtils.getDateTime())
                put("company_code",_product.companyCode)
                put("conversion_value", _productUom.conversionFactor.toDouble())
            }

            val inserted = db.insertOrThrow(
                "booking_account_order_items_temp",
                null,
                insertValues
            )
            return inserted.toInt() != -1
        }



    }

    /**
     * Matches on both item code and unit. COUNT(*) always returns exactly one row, so moveToFirst
     * and getInt(0) read a number even when nothing matches (0).
     */
    private fun doProductExist(productItemCode: String,productUom : String): Boolean {

        val cursor = db.rawQuery(
            "SELECT COUNT(*) FROM booking_account_order_items_temp WHERE item_code = ?  AND unit = ?",
            arrayOf(productItemCode, productUom)
        )

        cursor.moveToFirst()
        val count = cursor.getInt(0)
        cursor.close()

        return count > 0
    }

    /**
     * Reads every temp row, including ones with an order of -1 or 0, joined to products by item
     * code. The LEFT JOIN keeps rows with no products match, leaving brand, principal, family and
     * category null. If products holds several rows for one item code, the temp row appears once
     * per match. Each row's conversion map comes from a separate query.
     */
    fun getAllItemTempForDiscountAndDeals(): ArrayList<BaofProductDealDiscount> {

        val listTempData = arrayListOf<BaofProductDealDiscount>()

        val query = """
        SELECT 
            booking_account_order_items_temp.product_name,
            booking_account_order_items_temp.item_code,
            booking_account_order_items_temp.unit,
            booking_account_order_items_temp.no_of_order,
            booking_account_order_items_temp.price_w_tax,
            products.brand,
            products.principal,
            products.product_family,
            products.category
        FROM booking_account_order_items_temp
        LEFT JOIN products 
            ON booking_account_order_items_temp.item_code = products.item_code
    """.trimIndent()

        val cursor = db.rawQuery(query, null)

        while (cursor.moveToNext()) {

            val itemName = cursor.getString(0)
            val itemCode = cursor.getString(1)
            val unit = cursor.getString(2)
            val qty = cursor.getDouble(3)
            val price = cursor.getDouble(4)
            // valueOf goes through the double's shortest decimal string, so a stored 12.5 becomes
            // exactly 12.5.
            val priceDecimal = BigDecimal.valueOf(price)

            val brand = cursor.getString(5)
            val principal = cursor.getString(6)
            val productFamily = cursor.getString(7)
            val category = cursor.getString(8)



            val model = BaofProductDealDiscount(
                itemName = itemName,
                itemCode = itemCode,
                unitOfMeasure = unit,
                order = qty,
                itemPriceWithTax = priceDecimal,
                itemBrand = brand,
                itemPrincipal = principal,
                itemProductFamily = productFamily,
                itemCategory = category,
                conversion = getUomConversions(cursor.getString(1))
            )

            listTempData.add(model)
        }

        cursor.close()
        return listTempData
    }
    /**
     * Maps each non-deleted source unit of a product to its conversion value. The join keeps only
     * units also listed in product_uoms for that item. The LinkedHashMap keeps query order,
     * highest product_uoms.tag first. If one unit appears in several rows, the later value
     * replaces the earlier one, but the key keeps its first position.
     */
    private fun getUomConversions(productCode:String): LinkedHashMap<String, BigDecimal> {

        val uomMap = linkedMapOf<String, BigDecimal>()

        val query = """
        SELECT 
            uom_conversions.uom_from,
            uom_conversions.value 
        FROM uom_conversions 
        JOIN product_uoms 
            ON uom_conversions.product_code = product_uoms.item_code 
            AND uom_conversions.uom_from = product_uoms.unit_of_measure
        WHERE uom_conversions.product_code=? 
        AND uom_conversions.deleted_status=0
        ORDER BY product_uoms.tag DESC
    """.trimIndent()

        val cursor = db.rawQuery(query, arrayOf(productCode))

        while (cursor.moveToNext()) {
            val uomFrom = cursor.getString(0)
            val value = BigDecimal(cursor.getString(1).toDouble())

            uomMap[uomFrom] = value
        }

        cursor.close()

        return uomMap  // otomatis nyimpen key ->  UOM , Value -> Value konversi
    }

    /**
     * True when at least one row has a positive order quantity. Rows created only by
     * doSaveTradeInventory (order -1), or saved with an order of 0, do not count. Only the
     * existence of a first row is checked.
     */
    fun hasTempData(): Boolean {
        val query = """
        SELECT *
        FROM booking_account_order_items_temp WHERE no_of_order > 0 
    """.trimIndent()

        val cursor = db.rawQuery(query, null)
        val hasData = cursor.moveToFirst()
        cursor.close()

        return hasData
    }

    /**
     * No where clause: every row goes, including trade inventory inputs.
     */
    fun clearTempData() {
        db.delete("booking_account_order_items_temp", null, null)
    }




    /**
     * Counts rows carrying any input: trade inventory of 0 or more (the -1 placeholder excluded),
     * positive stock_availability, or a positive order. Unlike hasTempData, a row holding only
     * trade inventory counts. stock_availability is never written by this class.
     */
    fun hasInputs(): Boolean {

        val cursor = db.rawQuery(
            """
        SELECT COUNT(*)
        FROM booking_account_order_items_temp
        WHERE trade_inventory >= 0 
        OR stock_availability > 0 
        OR no_of_order > 0    
        """.trimIndent(),
            null
        )

        cursor.moveToFirst()
        val hasRows = cursor.getInt(0) > 0
        cursor.close()

        return hasRows
    }

}

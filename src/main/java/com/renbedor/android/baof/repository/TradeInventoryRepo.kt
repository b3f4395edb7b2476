/*
 * Sums an item's quantities from past sales or bookings, and from a temporary order table, turning
 * each unit-of-measure group into the smallest unit through UomUtils and adding the results.
 * hasPastSales embeds the SQL text built by getPastSales as an IN subquery, so the same visit,
 * date cutoff and type choose both the parent rows and the item rows. Other queries report which
 * units the temporary table holds for an item, and read one flag from general_settings. Every
 * query uses the single writable handle taken at construction.
 */
package com.renbedor.android.baof.repository

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.util.UomUtils

class TradeInventoryRepo(val context: Context) {

    /**
     * Opened once per repository and shared by every query here and by the UomUtils conversions.
     */
    private val database = RenbedorDatabase.getInstance(context).writableDatabase

    companion object {
        const val PRODUCT_CODE = "product_code"
        const val QUANTITY = "quantity"
        const val UOM = "uom"
    }

    /**
     * Despite its name it returns a quantity, not a flag: one cursor row per unit holds that
     * unit's summed quantity, each row is converted to the smallest unit and the results are
     * added, so no matching rows gives 0.0.
     */
    fun hasPastSales(visit: Visit, itemCode: String, pastValue: String, type: Int): Double {
        // Type 0 reads van transaction items keyed by transaction_id; any other value reads
        // booking order items keyed by system_id.
        val query = if (type == 0) {
            "SELECT product_item_code as $PRODUCT_CODE, SUM(quantity) as $QUANTITY, uom as $UOM FROM van_account_transaction_items " +
                    "WHERE transaction_id IN (${getPastSales(visit, pastValue, type)}) AND product_item_code =? AND quantity > 0 " +
                    "GROUP BY uom"
        }
        else {
            "SELECT item_code as $PRODUCT_CODE, SUM(no_of_order) as $QUANTITY, unit as $UOM FROM booking_account_order_items " +
                    "WHERE system_id IN (${getPastSales(visit, pastValue, type)}) AND item_code =? AND no_of_order > 0 " +
                    "GROUP BY unit"
        }

        // Only the item code is bound here; the subquery's branch, account and date values are
        // already written into the SQL text.
        val cursor = database.rawQuery(query, arrayOf(itemCode))
        var smallestConvertedQuantity = 0.0

        while (cursor.moveToNext()) {
            val productCode = cursor.getString(cursor.getColumnIndex2(PRODUCT_CODE))
            val uom = cursor.getString(cursor.getColumnIndex2(UOM))
            smallestConvertedQuantity += UomUtils.getSmallestConversionValue(productCode, cursor.getDouble(cursor.getColumnIndex2(
                QUANTITY)), uom, database)
        }

        cursor.close()
        return smallestConvertedQuantity
    }

    /**
     * Same unit-by-unit conversion as hasPastSales, but over the temporary order table's positive
     * trade_inventory, with one result row per unit.
     */
    fun totalSmallestTemp(itemCode: String): Double {
        val query = "SELECT item_code as $PRODUCT_CODE, trade_inventory as $QUANTITY, unit as $UOM FROM booking_account_order_items_temp " +
                "WHERE item_code =? AND trade_inventory > 0 " +
                "GROUP BY unit"
        val cursor = database.rawQuery(query, arrayOf(itemCode))
        var smallestConvertedQuantity = 0.0

        while (cursor.moveToNext()) {
            val productCode = cursor.getString(cursor.getColumnIndex2(PRODUCT_CODE))
            val uom = cursor.getString(cursor.getColumnIndex2(UOM))
            smallestConvertedQuantity += UomUtils.getSmallestConversionValue(productCode, cursor.getDouble(cursor.getColumnIndex2(
                QUANTITY)), uom, database)
        }

        cursor.close()
        return smallestConvertedQuantity
    }

    /**
     * The grouped row count is the number of distinct units with positive trade inventory, so two
     * or more units gives true and none or one gives false.
     */
    fun checkTempIfHasMultipleUom(itemCode: String): Boolean {
        val query = "SELECT trade_inventory FROM booking_account_order_items_temp WHERE item_code =? AND trade_inventory > 0 GROUP BY unit"
        val cursor = database.rawQuery(query, arrayOf(itemCode))
        val res = cursor.count > 1
        cursor.close()
        return res
    }

    /**
     * True when at least one row for this item in this unit has positive trade inventory.
     */
    fun currentTradeUomIsEqualToTemp(itemCode: String, uom: String): Boolean {
        val query = "SELECT trade_inventory FROM booking_account_order_items_temp WHERE item_code =? AND unit =? AND trade_inventory > 0 GROUP BY unit"
        val cursor = database.rawQuery(query, arrayOf(itemCode, uom))
        val res = cursor.count > 0
        cursor.close()
        return res
    }

    /**
     * Returns SQL text rather than results, for use inside an IN clause; if pastValue is a SQLite
     * modifier such as -3 months, only rows dated after that point match.
     */
    fun getPastSales(visit: Visit, pastValue: String, type: Int): String {
        // Values are embedded as SQL literals, so single quotes are doubled
        val branchCode = visit.branchCode?.replace("'", "''")
        val accountCode = visit.accountCode?.replace("'", "''")
        val past = pastValue.replace("'", "''")
        val query = if (type == 0) {
            "SELECT transaction_id FROM van_account_transactions " +
                    "WHERE branch_code = '$branchCode' AND account_code = '$accountCode' AND " +
                    "strftime('%Y-%m-%d', transaction_date) > date('now', '$past')"
        }
        else {
            "SELECT system_id FROM booking_account_order_informations " +
                    "WHERE branch_code = '$branchCode' AND client_account_code = '$accountCode' AND " +
                    "strftime('%Y-%m-%d', timestamp) > date('now', '$past')"
        }
        return query
    }

    /**
     * True only when the setting row exists and its value is 1; a missing row gives false.
     */
    fun tradeInvLimitSettings(): Boolean {
        val cursor = database.rawQuery("SELECT value FROM general_settings WHERE settings =?", arrayOf("past_3_months_trade_inv_limit"))

        val valid = if (cursor.moveToFirst()) cursor.getInt(cursor.getColumnIndex2("value")) == 1 else false
        cursor.close()
        return valid
    }
}

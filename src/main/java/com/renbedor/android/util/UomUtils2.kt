/*
 * Converts a product quantity into the unit tagged "1" in product_uoms, through per-unit factors
 * in uom_conversions, using the caller's open database.
 */
package com.renbedor.android.util

import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.kotlin_extention.getColumnIndex2

class UomUtils2 {
    /**
     * Returns the unit tagged "1" for the item, or "ERROR" when there is none; when several rows
     * match, the first one returned wins.
     */
    fun getBiggestUom(productItemCode: String, db: SQLiteDatabase): String {
        var finalUom = "ERROR"
        val cursor = db.rawQuery("SELECT unit_of_measure FROM product_uoms WHERE item_code = ? AND tag = ?", arrayOf(productItemCode, "1"))
        if (cursor.moveToFirst()) {
            finalUom = cursor.getString(0)
        }
        cursor.close()
        return finalUom
    }

    /**
     * Divides by the biggest unit's factor; when no conversion row exists, the result is 0.0.
     */
    private fun getBiggestValue(productItemCode: String, quantity: Double, biggestUom: String?, db: SQLiteDatabase): Double {
        var finalValue = 0.0
        val cursor = db.rawQuery("SELECT * FROM uom_conversions WHERE product_code =?  AND uom_from =? ", arrayOf(productItemCode, biggestUom))
        if (cursor.moveToFirst()) {
            val `val` = cursor.getDouble(cursor.getColumnIndex2("value"))
            finalValue = quantity / `val`
        }
        cursor.close()
        return finalValue
    }

    /**
     * Multiplies by the source unit's factor, then divides by the biggest unit's factor. Example:
     * 24 PCS at factor 1 gives 24, and BOX at factor 12 turns that into 2.0. A missing source row
     * makes the result 0.0.
     */
    fun getBiggestConversion(productItemCode: String, quantity: Double, uomFrom: String, biggestUom: String?, database: SQLiteDatabase): Double {
        var finalBiggestValue = 0.0
        val cursor = database.rawQuery("SELECT * FROM uom_conversions WHERE product_code =?  AND uom_from =? ", arrayOf(productItemCode, uomFrom))
        if (cursor.moveToFirst()) {
            val `val` = cursor.getDouble(cursor.getColumnIndex2("value"))
            finalBiggestValue = quantity * `val`
        }
        cursor.close()
        return getBiggestValue(productItemCode, finalBiggestValue, biggestUom, database)
    }
}

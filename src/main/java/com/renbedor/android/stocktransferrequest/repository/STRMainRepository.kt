/*
 * Builds the header labels for the stock transfer request table from a settings row in
 * function_custom_columns_table. The constructor opens the shared writable database once.
 * getColumnVisibilitySettings parses that row's JSON array of title/visible objects and maps each
 * visible, known title to a two-line label. It keeps Bad Inventory directly after Request/Return
 * Quantity. With no settings row it returns all seven labels in a fixed order, and with malformed
 * JSON it returns an empty array.
 */
package com.renbedor.android.stocktransferrequest.repository

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.main.RenbedorDatabase

import org.json.JSONArray
import org.json.JSONException

class STRMainRepository(val context: Context) {

    private val mDb: SQLiteDatabase

    init {
        val mInstance = RenbedorDatabase.getInstance(context)
        mDb = mInstance.writableDatabase
    }

    fun getColumnVisibilitySettings(): JSONArray {
        // Only the first matching settings row is used.
        val cursor = mDb.rawQuery("SELECT * FROM function_custom_columns_table WHERE function_name = ?", arrayOf("columns_to_show_stock_transfer_request_settings"));

        if (cursor.moveToFirst()) {
            val jsonString = cursor.getString(cursor.getColumnIndexOrThrow("columns"))
            try {
                val jsonArray = JSONArray(jsonString)
                val tableColumnsArray = JSONArray()

                // Titles missing from this map are dropped silently by the ?.let calls below.
                val columnsMap = mapOf(
                    "Average Last 3 Visit" to "AVERAGE\nLAST 3 VISITS",
                    "Suggested Load" to "SUGGESTED\nLOAD",
                    "Request/Return Quantity" to "REQUEST/RETURN\nQUANTITY",
                    "Bad Inventory" to "BAD\nINVENTORY",
                    "Inventory" to "INVENTORY",
                    "Inventory By Uom" to "INVENTORY\nBY UOM",
                    "Projected Inventory By Next STR Sched" to "PROJECTED INVENTORY\nBY NEXT STR SCHED"
                )

                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val visible = jsonObject.getString("visible")
                    if (visible == "1") {
                        val title = jsonObject.getString("title")
                        if (title == "Request/Return Quantity") {
                            columnsMap[title]?.let { tableColumnsArray.put(it) }

                            // Si Bad Inventory visible ya se metió
                            val badInventoryVisible = (0 until jsonArray.length())
                                .map { jsonArray.getJSONObject(it) }
                                .indexOfFirst { it.getString("title") == "Bad Inventory" && it.getString("visible") == "1" } != -1

                            if (badInventoryVisible) {
                                columnsMap["Bad Inventory"]?.let { tableColumnsArray.put(it) } // solo si es visible
                            }
                        } else if (title != "Bad Inventory") { // Para que no agregue en posición extraña si se sigue iterando
                            columnsMap[title]?.let { tableColumnsArray.put(it) }                        }
                    }
                }
                cursor.close()
                return tableColumnsArray
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            // Without a settings row, every column is shown in this default order.
            val jsonArray =  JSONArray()

            jsonArray.put("AVERAGE\nLAST 3 VISITS")
            jsonArray.put("SUGGESTED\nLOAD")
            jsonArray.put("REQUEST/RETURN\nQUANTITY")
            jsonArray.put("BAD\nINVENTORY")
            jsonArray.put("INVENTORY")
            jsonArray.put("INVENTORY\nBY UOM")
            jsonArray.put("PROJECTED INVENTORY\nBY NEXT STR SCHED")
            cursor.close()
            return jsonArray
        }
        // Reached only after a JSONException, so malformed settings yield no columns at all.
        cursor.close()
        return JSONArray()
    }
}

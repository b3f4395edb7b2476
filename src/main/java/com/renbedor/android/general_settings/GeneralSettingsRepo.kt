/*
 * Reads configuration values from local SQLite tables: general_settings rows, per-function column
 * settings stored as JSON in function_custom_columns_table, product group ids and must-carry
 * product values. One database handle is obtained when the repo is constructed and is shared by
 * every method. Each query reads only the first row returned, closes its cursor, and falls back to
 * a default (empty string, false or -1) when nothing matches. The companion object holds setting
 * keys and numbered options for callers to pass in.
 */
package com.renbedor.android.general_settings

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase

import org.json.JSONArray
import org.json.JSONObject

class GeneralSettingsRepo(val context : Context) {

    val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    companion object {
        const val APP_FILTER_VAOF = "app_filter_vaof"
        const val APP_FILTER_BAOF = "app_filter_baof"
        const val FDC_CREATE_NEW : String = "fdc_create_new_field"
        const val FDC_ALLOW_CHECKBOX : String = "fdc_allowable_checkbox"
        const val FCD_ALLOWABLE_CHECKBOX_KPI : String = "kpi_allowable_checkbox"
        const val FCD_ALLOWABLE_CHECKBOX_PRODUCT_GROUP : String = "product_group_allowable_checkbox"

        const val FCD_CREATE_NEW_MARKET_ACTIVITY : String = "market_activity_create_new_field"
        const val FCD_CREATE_NEW_MARKET_COMPETITOR : String = "market_competitor_create_new_field"
        const val FCD_ALLOWABLE_CHECKBOX_MARKET_ACTIVITY : String = "market_activity_allowable_checkbox"
        const val FCD_ALLOWABLE_CHECKBOX_MARKET_COMPETITOR : String = "market_competitor_allowable_checkbox"

        const val FILTER_CARRIED_PRODUCTS = "carried products"
        const val PRODUCT_TO_DISPLAY_SETTING = "product_to_display_on_device_settings"
        const val ALL_PRODUCTS = 0
        const val CARRIED_PRODUCTS = 1
        const val MUST_CARRY_PRODUCTS = 2
        const val CARRIED_PRODUCTS_PER_BRANCHES = 3
        const val MUST_CARRY_PER_ACCOUNT = 5
        const val PRODUCT_GROUP = 6
        const val CORE_SKUS = 7
    }

    /**
     * column is pasted into the SQL text rather than bound, so it must be an existing column name
     * of general_settings. settings is bound. Returns "" when no row has that key.
     */
    fun getGeneralSetting(settings : String, column : String) : String { // returns the settings value only
        val query = "SELECT $column FROM general_settings WHERE settings =?"
        val cursor = database.rawQuery(query, arrayOf(settings))
        val data = if (cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex2(column))
        } else ""
        cursor.close()
        return data
    }

    fun checkFilterVisibility(functionName : String, fieldName : String) : Boolean {
        val cursor = database.rawQuery("SELECT * FROM function_custom_columns_table WHERE function_name = ? ", arrayOf(functionName))
        var isVisible = false

        if (cursor.moveToFirst()) {
            try {
                // columns is read as an array of [name, flag] pairs. For example, with
                // [["Brand",1],["Size",0]], fieldName "brand" gives true and "size" gives false.
                val jArray = JSONArray(cursor.getString(cursor.getColumnIndex2("columns")))
                for (j in 0 until jArray.length()) {
                    val innerArray = jArray.getJSONArray(j)
                    val name = innerArray.getString(0)
                    val value = innerArray.getInt(1)
                    // Only the stored name is lowercased, so fieldName must already be lowercase
                    // to match. If a name appears twice, the later pair decides.
                    if (name.lowercase() == fieldName)
                        isVisible = value == 1
                }
            } catch (ex: Exception) {
                // Malformed JSON or a pair of the wrong shape stops the scan, and isVisible keeps
                // whatever value it held so far.
                ex.printStackTrace()
            }
        }
        cursor.close()
        return isVisible
    }

    fun checkFilterFromSettings(functionName : String, fieldName : String) : String {
        val cursor = database.rawQuery("SELECT * FROM function_custom_columns_table WHERE function_name = ? ", arrayOf(functionName))
        var value = ""

        if (cursor.moveToFirst()) {
            try {
                // Here the same columns text is parsed as a JSON object instead. For example,
                // {"code":"ABC"} gives "ABC" for fieldName "code". optString yields "" for a
                // missing key, and text that is not an object throws, leaving "".
                val json = JSONObject(cursor.getString(cursor.getColumnIndex2("columns")))
                value = json.optString(fieldName)

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        cursor.close()
        return value
    }

    /**
     * Maps a product group code to its online_id, or returns -1 when no group has that code.
     */
    fun getTernaryId(secondaryFilter : String) : Int {
        val cursor = database.rawQuery("SELECT * FROM product_groups WHERE code = ? ", arrayOf(secondaryFilter))
        var id = -1

        if (cursor.moveToFirst()) {
            try {
                id = cursor.getInt(cursor.getColumnIndex2("online_id"))

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        cursor.close()

        return id
    }

    fun getSecondaryFilterMustCarryAccountClass(selectedColumn: String, accountClassCode: String): String {
        val list: MutableList<String> = ArrayList()
        list.add(accountClassCode)

        // selectedColumn is inserted into the SQL text, so it must name a column of
        // must_carry_products. ORDER BY online_id with LIMIT 1 picks the lowest-id row for the
        // account classification.
        val query = "SELECT $selectedColumn FROM must_carry_products WHERE account_classification_id = ? ORDER BY online_id LIMIT 1"
        val cursor = database.rawQuery(query, list.toTypedArray())
        var returnedValue = ""
        if (cursor.moveToFirst()) {
            // Index 0 is selectedColumn, the only column selected.
            returnedValue = cursor.getString(0)
        }

        cursor.close()

        return returnedValue
    }

}

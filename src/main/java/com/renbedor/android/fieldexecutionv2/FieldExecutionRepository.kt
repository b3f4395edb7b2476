/*
 * Reads the distinct brand or category values of the products linked to one field execution
 * element, using a writable handle to the app's shared database taken once per repository
 * instance.
 */
package com.renbedor.android.fieldexecutionv2

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.main.RenbedorDatabase

class FieldExecutionRepository(context: Context) {

    private val db : SQLiteDatabase

    init {
        db = RenbedorDatabase.getInstance(context).writableDatabase
    }

    fun getFieldExecutionFilter(filterType: String, elementId: String) : ArrayList<String> {

        val toReturn = ArrayList<String>()
        // Only "Brands" and "Category" map to a column; any other type returns an empty list
        // without running a query.
        val field = getColumn(filterType)
        if (field.isEmpty())
            return toReturn

        // The column name is written into the SQL text because parameters can bind only values,
        // not column names; GROUP BY gives one row per distinct value.
        val query = "SELECT $field FROM products WHERE item_code IN (SELECT item_code FROM field_execution_standards WHERE element_id = ?) " +
                " GROUP BY $field"

        val params = arrayOf(elementId)
        val cursor = db.rawQuery(query, params)
        if (cursor.moveToFirst()) {
            do {
                toReturn.add(cursor.getString(0))
            } while (cursor.moveToNext())
        }
        cursor.close()

        return toReturn
    }

    private fun getColumn(filterType: String) : String {
        return if (filterType == "Brands")
            "brand"
        else if (filterType == "Category")
            "category"
        else
            ""
    }

}

/*
 * Reads the name of every row in the products table into a list, printing each row's online id and
 * name along the way.
 */
package com.renbedor.android.contact_report

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import javax.inject.Inject

class ContactReportRepository @Inject constructor(
    private val database: RenbedorDatabase
) {
    /**
     * Runs a blocking query, which the view model calls on Dispatchers.IO.
     */
    fun test(): ArrayList<String> {
        val db = database.readableDatabase

        val list = arrayListOf<String>()

        // Select all products
        val cursor = db.rawQuery("SELECT * FROM products", null)
        // use closes the cursor even if reading a column throws.
        cursor.use {
            while (it.moveToNext()) {
                val id = it.getInt(it.getColumnIndex2("online_id"))
                val name = it.getString(it.getColumnIndex2("name"))
                println("TestAsd id: $id, name: $name")
                list.add(name)
            }
        }

        return list
    }
}

/*
 * Reads the must-sell reminders for one account classification code from the shared app database.
 * It turns each matching row's product code and name into a MustSellReminder, in cursor order.
 */
package com.renbedor.android.baof_vaof.repository

import android.content.Context

import com.renbedor.android.baof_vaof.model.MustSellReminder
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase

class MustSellReminderRepository(
    val context: Context
) {

    private val db = RenbedorDatabase.getInstance(context).writableDatabase

    fun getMustSellReminder(accountClass:String):ArrayList<MustSellReminder>{
        val list = arrayListOf<MustSellReminder>()
        val cursor = db.rawQuery("""SELECT * FROM must_sell_reminders WHERE account_classification_code = ? """, arrayOf(accountClass))
        // moveToFirst returns false when no row matches, so the do-while body runs only if there
        // is at least one row, and the list comes back empty.
        if (cursor.moveToFirst()){
            do {
                val productCode = cursor.getString(cursor.getColumnIndex2("product_code"))
                val productName = cursor.getString(cursor.getColumnIndex2("product_name"))
                list.add(MustSellReminder(productCode,productName))
            }while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

}

/*
 * Looks up an account's credit_limit in client_accounts by code and returns it as a BigDecimal.
 */
package com.renbedor.android.tablestructures.models

import android.content.Context

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase

import java.math.BigDecimal

class VanBookingModel {
    fun getClientAccountCreditLimit(context: Context, accountCode: String): BigDecimal {
        val db = RenbedorDatabase.getInstance(context).readableDatabase
        // Stays zero when no account has the given code. The value is read as a Double and
        // converted through its string form, so a limit of 1500 comes back as 1500.0.
        var creditLimit = BigDecimal.ZERO

        val cursor = db.rawQuery("SELECT * FROM client_accounts WHERE code = ?", arrayOf(accountCode))
        if (cursor.moveToFirst()) {
            creditLimit = cursor.getDouble(cursor.getColumnIndex2("credit_limit")).toBigDecimal()
        }
        cursor.close()

        return creditLimit
    }
}

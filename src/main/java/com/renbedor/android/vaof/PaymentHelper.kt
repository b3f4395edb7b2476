package com.renbedor.android.vaof

import android.content.Context
import com.renbedor.android.main.RenbedorDatabase

object PaymentHelper {

    /**
     * Get the payment type for the given account
     * @param context
     * @param accountCode
     * @return A string representing the payment type
     */
    fun getPaymentType(context: Context, accountCode: String): String {
        val renbedorDatabase = RenbedorDatabase.getInstance(context)
        val db = renbedorDatabase.readableDatabase

        val sqlPaymentType = """
            SELECT payment_type
            FROM client_accounts
            WHERE code = ?
        """.trimIndent()

        val rawQuery = db.rawQuery(
            sqlPaymentType, arrayOf(accountCode))

        rawQuery.use { cursor -> // Use 'use' to automatically close the cursor

            if (cursor.moveToFirst()) {
                // Only the first matching row is read.
                val columnIndex = cursor.getColumnIndexOrThrow("payment_type")
                val paymentTypeString = cursor.getString(columnIndex)

                // payment_type may hold several types separated by ';', e.g. "Cash; Credit"
                // becomes ["Cash", "Credit"].
                val paymentTypes = paymentTypeString.split(";").map { it.trim() }

                // Only a single type is returned. Several types yield "", the same as an unknown
                // account code.
                val paymentType = if (paymentTypes.size == 1) {
                    paymentTypes[0]
                } else {
                    // Multiple payment types: no single type to return
                    ""
                }
                return paymentType
            }
        }
        return ""
    }
}

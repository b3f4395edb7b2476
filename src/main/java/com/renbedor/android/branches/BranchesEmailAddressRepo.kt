/*
 * Looks up the email address stored in client_accounts for one branch code, opening a shared
 * writable handle from RenbedorDatabase once per repo instance.
 */
package com.renbedor.android.branches

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase

class BranchesEmailAddressRepo(val context: Context) {
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    fun getEmailAddress(branchCode: String): String {
        db.rawQuery("SELECT email_address FROM client_accounts WHERE code =?", arrayOf(branchCode)).also { cursor ->
            val emailAddress = if (cursor.moveToFirst()) {
                if (!cursor.isNull(cursor.getColumnIndex2("email_address"))) {
                    cursor.getString(cursor.getColumnIndex2("email_address"))
                } else ""
            } else ""
            cursor.close()
            // The return exits getEmailAddress from inside also, after the cursor is closed.
            return emailAddress ?: ""
        }
    }
}

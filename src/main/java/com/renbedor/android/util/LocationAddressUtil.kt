/*
 * Builds a one-line address for a branch from a local SQLite database. It first reads the branch's
 * location_code from branches, then reads the three address lines of that location from locations.
 * It joins the non-empty lines with ", ".
 */
package com.renbedor.android.util

import android.database.sqlite.SQLiteDatabase

class LocationAddressUtil {
    fun getAddress(database: SQLiteDatabase, accountCode: String, branchCode: String): String {
        var address = ""
        var location_code: String? = ""
        val c1 = database.rawQuery(
            " SELECT location_code FROM branches WHERE client_account_code =? AND code =?",
            arrayOf(accountCode, branchCode)
        )

        // If no branch row matches, location_code stays empty and the second query looks up an
        // empty code.
        if (c1.moveToFirst()) {
            location_code = c1.getString(c1.getColumnIndex("location_code"))
        }
        c1.close()

        var address1: String? = "";
        var address2: String? = "";
        var address3: String? = "";
        val c2 = database.rawQuery(
            "SELECT address_1,address_2,address_3 FROM locations WHERE location_code =?",
            arrayOf(location_code ?: "")
        )


        if (c2.moveToFirst()) {
            address1 = c2.getString(c2.getColumnIndex("address_1"))
            address2 = c2.getString(c2.getColumnIndex("address_2"))
            address3 = c2.getString(c2.getColumnIndex("address_3"))
        }
        c2.close()

        address1 = putComma(address1, false)
        address2 = putComma(address2, false)
        // The third line gets no trailing separator. Example: "12 Main St", "" and "Springfield"
        // become "12 Main St, " + "" + "Springfield".
        address3 = putComma(address3, true)

        address = address1 + address2 + address3
        // With an empty third line the text ends in ", ", so "12 Main St, " becomes "12 Main St".
        if (address3.isNullOrEmpty()) {
            address = address.removeSuffix(", ")
        }
        return address
    }

    /**
     * Returns "" for a null or empty value; otherwise it returns the value with ", " appended
     * unless isCity is true.
     */
    private fun putComma(value: String?, isCity: Boolean): String {
        var str = ""
        if (value != null && value != "" && value.length != 0) {
            str = if (!isCity) ", " else ""
            str = value + str
        }
        return str
    }
}

package com.renbedor.android.activities.repository

import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.util.DateTimeUtils

class VaofFinalizeRepository(val database: SQLiteDatabase) {

    // Today's transaction count plus one, or 0 when the count query returns no row
    fun getTotalTransaction():Int{
        // Only the date part of transaction_date is compared, so the string from
        // DateTimeUtils.getDate() must use the same yyyy-MM-dd form for today's rows to match.
        database.rawQuery("SELECT COUNT(*) FROM van_account_transactions WHERE strftime('%Y-%m-%d', transaction_date) = ?", arrayOf(
            DateTimeUtils.getDate())
        ).use {
            if (it.moveToFirst()){
                return it.getInt(0) + 1
            }
        }
        return 0
    }

}

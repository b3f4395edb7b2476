/*
 * Decides from the first row of data_reset_setting whether a sync may run and which last-sync
 * timestamp to use, and deletes uploaded van or booking transactions inside the end-of-day window.
 * Both public methods call getSetting first, so every call rereads the table. When the enable flag
 * is off, the timestamp passes through unchanged and nothing is deleted.
 */
package com.renbedor.android.util

import android.content.Context

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType

object TransactionResetData {
    /**
     * Returns (allowed, timestamp) and checks in this order. A current time in the end-of-day
     * window blocks sync and keeps the timestamp. A last sync inside the start-of-day window
     * passes unchanged. Otherwise a current time inside that window swaps in the zero timestamp.
     * Example: last sync yesterday evening and now inside the start-of-day window gives (true,
     * "0000-00-00 00:00:00").
     */
    @JvmStatic
    fun getSyncDateTime(context: Context, lastSyncDateTime: String): Pair<Boolean, String> {
        val settings = getSetting(context)
        //Default isAllow = true DO NOT TOUCH
        var isAllow = true
        // A last sync already equal to the zero timestamp skips every window check.
        val pair: Pair<Boolean, String> = if (settings.isEnable && lastSyncDateTime != "0000-00-00 00:00:00") {
            if (DateTimeUtils.isWithinTimeRange(settings.endOfDayBeginning, settings.endOfDayEnd, DateTimeUtils.getDateTime())) {
                isAllow = false
                Pair(isAllow, lastSyncDateTime)
            } else if (DateTimeUtils.isWithinTimeRange(settings.startOfDayBegin, settings.startOfDayEnd, lastSyncDateTime)) {
                Pair(isAllow, lastSyncDateTime)
            } else if (DateTimeUtils.isWithinTimeRange(settings.startOfDayBegin, settings.startOfDayEnd, DateTimeUtils.getDateTime())) {
                Pair(isAllow, "0000-00-00 00:00:00")
            } else {
                Pair(isAllow, lastSyncDateTime)
            }
        } else {
            Pair(isAllow, lastSyncDateTime)
        }
        return pair
    }

    /**
     * Returns true whenever the current time is in the end-of-day window, even when
     * transactionType matches neither type. It returns false when the setting is disabled or the
     * time is outside the window.
     */
    @JvmStatic
    fun deleteTransaction(context: Context, transactionType: String): Boolean {
        val db = RenbedorDatabase.getInstance(context).writableDatabase
        val settings = getSetting(context)
        if (!settings.isEnable) return false

        var isAllow = false
        if (DateTimeUtils.isWithinTimeRange(settings.endOfDayBeginning, settings.endOfDayEnd, DateTimeUtils.getDateTime())) {
            //VAN ACCOUNT
            if (SyncDataType.VAN_ACCOUNT_TRANSACTIONS_UPLOAD.toString() == transactionType) {
                // Items go first because their subquery reads the parent table; deleting the
                // uploaded parents first would leave those items behind.
                db.execSQL("DELETE FROM van_account_transaction_items WHERE transaction_id IN ( SELECT transaction_id FROM van_account_transactions WHERE uploaded = 1)")
                db.delete("van_account_transactions", "uploaded = 1 ", null)
            }

            //BOOKING ACCOUNT
            if (SyncDataType.BOOKING_TRANSACTION_UPLOAD.toString() == transactionType) {
                db.execSQL("DELETE FROM booking_account_order_items WHERE system_id IN (SELECT system_id FROM booking_account_order_informations WHERE upload_stat = 1)")
                db.delete("booking_account_order_informations", "upload_stat = 1 ", null)
            }
            isAllow = true
        }
        return isAllow
    }

    /**
     * Only the first row is read; on an empty table the Setting is returned as constructed, with
     * none of these fields assigned.
     */
    private fun getSetting(context: Context): Setting {
        val db = RenbedorDatabase.getInstance(context).writableDatabase
        val cursor = db.rawQuery("SELECT * FROM data_reset_setting", null)
        val setting = Setting()
        if (cursor.moveToFirst()) {
            setting.isEnable = (cursor.getInt(cursor.getColumnIndex2("enable"))) == 1
            setting.startOfDayBegin = (cursor.getString(cursor.getColumnIndex2("sync_start_of_day_beginning")))
            setting.startOfDayEnd = (cursor.getString(cursor.getColumnIndex2("sync_start_of_day_ending")))
            setting.endOfDayBeginning = (cursor.getString(cursor.getColumnIndex2("sync_end_of_day_beginning")))
            setting.endOfDayEnd = (cursor.getString(cursor.getColumnIndex2("sync_end_of_day_ending")))
        }
        cursor.close()
        return setting
    }
}

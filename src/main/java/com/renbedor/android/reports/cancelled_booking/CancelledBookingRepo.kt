package com.renbedor.android.reports.cancelled_booking

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.main.RenbedorDatabase

/**
 * A repository class for [CancelledBookingViewModel].
 *
 * @property db Instance of [SQLiteDatabase] to do database operations.
 * @see CancelledBookingViewModel
 */
class CancelledBookingRepo(context: Context) {
    /**
     * Obtained once while the repo is constructed, on whatever thread builds the ViewModel, and
     * kept for the repo's lifetime.
     */
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
}

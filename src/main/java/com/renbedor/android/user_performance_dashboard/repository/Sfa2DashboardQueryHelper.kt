/*
 * Shared helpers for dashboard queries. Two turn year and month strings into first-day and
 * last-day date strings for that calendar month. Two read the first column of the first row as a
 * number. An extension maps every row of a query to a list. Each reader closes its cursor when it
 * is done.
 */
package com.renbedor.android.user_performance_dashboard.repository

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.util.DateTimeUtils

import java.util.Locale

/**
 * Pads the year to four digits and the month to two, so month "3" gives "-03-01". Non-numeric
 * input makes toInt throw NumberFormatException.
 */
internal fun dashboardMonthStart(year: String, month: String): String {
    return String.format(Locale.US, "%04d-%02d-01", year.toInt(), month.toInt())
}

internal fun dashboardMonthEnd(year: String, month: String): String {
    return String.format(
        Locale.US,
        "%04d-%02d-%02d",
        year.toInt(),
        month.toInt(),
        DateTimeUtils.getLastDayOfMonth(year.toInt(), month.toInt())
    )
}

/**
 * Returns 0 when the query yields no rows. A NULL first column, such as SUM over no rows, also
 * reads as 0 through getInt.
 */
internal fun querySingleInt(db: SQLiteDatabase, sql: String, args: Array<String>? = null): Int {
    return db.rawQuery(sql, args).use { cursor ->
        if (cursor.moveToFirst()) cursor.getInt(0) else 0
    }
}

internal fun querySingleDouble(db: SQLiteDatabase, sql: String, args: Array<String>? = null): Double {
    return db.rawQuery(sql, args).use { cursor ->
        if (cursor.moveToFirst()) cursor.getDouble(0) else 0.0
    }
}

internal fun <T> SQLiteDatabase.queryList(
    sql: String,
    args: Array<String>? = null,
    mapper: (Cursor) -> T
): List<T> {
    return rawQuery(sql, args).use { cursor ->
        buildList {
            // The cursor starts before the first row, so moveToNext visits every row. An empty
            // result gives an empty list.
            while (cursor.moveToNext()) {
                add(mapper(cursor))
            }
        }
    }
}

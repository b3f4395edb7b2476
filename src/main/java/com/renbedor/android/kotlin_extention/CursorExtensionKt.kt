/*
 * Provides Cursor readers that turn SQL NULL, and in some variants a missing column, into a
 * caller-friendly default instead of null.
 */
package com.renbedor.android.kotlin_extention

import android.database.Cursor

/**
 * Returns an empty string both when the cell is NULL and when getString itself yields null.
 */
fun Cursor.getStringOrDefault(columnIndex: Int): String {
    return if (!this.isNull(columnIndex)) {
        return this.getString(columnIndex) ?: ""
    } else {
        ""
    }
}

fun Cursor.getColumnIndex2(indexName: String): Int {
    return this.getColumnIndex(indexName)
}

/**
 * The extension above compiles to a static method with the same (Cursor, String) signature, so
 * this plain-function form needs its own JVM name to avoid a clash.
 */
@JvmName("getColumnIndex2OfCursor")
fun getColumnIndex2(cursor: Cursor, indexName: String): Int = cursor.getColumnIndex2(indexName)

/**
 * There is no -1 check here, unlike the V2 variant, so the column must exist in the projection.
 */
fun Cursor.getStringOrEmpty(columnName: String): String {
    val cIndex = this.getColumnIndex(columnName)
    return if (!this.isNull(cIndex)) {
        this.getString(cIndex)
    } else {
        ""
    }
}

fun Cursor.getStringOrZero(columnName: String): String {
    val cIndex = this.getColumnIndex(columnName)
    return if (!this.isNull(cIndex)) {
        this.getString(cIndex)
    } else {
        "0"
    }
}

/**
 * Falls back to defaultValue when getColumnIndex reports -1 for an unknown column or when the cell
 * is NULL.
 */
fun Cursor.getStringOrDefaultV2(columnName: String, defaultValue : String = ""): String {
    var value : String = defaultValue
    val cIndex = this.getColumnIndex(columnName)

    if(cIndex != -1 && !this.isNull(cIndex)) {
        value = this.getString(cIndex)
    }

    return value
}


/**
 * The default of -1 lets callers tell missing or NULL apart from a stored 0, unless -1 is itself
 * stored.
 */
fun Cursor.getIntOrDefault(columnName: String, defaultValue : Int = -1): Int {
    var value : Int = defaultValue
    val cIndex = this.getColumnIndex(columnName)

    if(cIndex != -1 && !this.isNull(cIndex)) {
        value = this.getInt(cIndex)
    }

    return value
}

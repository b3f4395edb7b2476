/*
 * Holds an enable flag and four strings, defaulting to false and empty.
 */
package com.renbedor.android.util

data class Setting(
        var isEnable: Boolean = false,
        var startOfDayBegin: String = "",
        var startOfDayEnd: String = "",
        var endOfDayBeginning: String = "",
        var endOfDayEnd: String = "")

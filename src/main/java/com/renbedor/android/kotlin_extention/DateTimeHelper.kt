/*
 * Formats picker date parts and computes week boundaries as strings.
 */
package com.renbedor.android.kotlin_extention

import com.renbedor.android.util.DateTimeUtils
import java.text.SimpleDateFormat
import java.util.Calendar

object DateTimeHelper {
    /**
     * month is zero-based as in Calendar, so 0 becomes 1, and the parse/format round trip pads it
     * to two digits. If parsing fails, the literal "error" is returned.
     */
    fun formatDate(year : Int, month: Int, day : Int): String {
        val formattedDate = "$year-${month+1}-$day"
        try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val dateString: String =
                simpleDateFormat.format(simpleDateFormat.parse(formattedDate))
            return dateString

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "error"
    }

    /**
     * cal is the caller's own Calendar, not a copy, so the caller's instance is left moved to the
     * last day of the week.
     */
    fun getFirstLastDayOfWeek(calender : Calendar): Pair<String, String> {
        val cal = calender
        cal[Calendar.DAY_OF_WEEK] = cal.firstDayOfWeek
        val firstDay = cal.time

        cal.add(Calendar.DAY_OF_WEEK, 6)
        val lastDay = cal.time
        return Pair(DateTimeUtils.parseDate(firstDay), DateTimeUtils.parseDate(lastDay))
    }
}

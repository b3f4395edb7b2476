/*
 * Builds an SQL fragment that limits date_created to the range between dateFrom and dateTo on
 * NotesAndTasksMainV2, with both bounds escaped and an optional ORDER BY added. When dateFrom is
 * empty it returns an empty string.
 */
package com.renbedor.android.notesandtasksv2.util

import android.database.DatabaseUtils
import com.renbedor.android.notesandtasksv2.NotesAndTasksMainV2

class FilterQuery {

    fun dateRangeFilter(notesAndTasksMainV2: NotesAndTasksMainV2, hasOrderBy: Boolean): String {
        var query = ""

        if(notesAndTasksMainV2.dateFrom.isNotEmpty()) {
            // The leading AND means this fragment must follow an existing WHERE condition.
            query = " AND date_created>= ${DatabaseUtils.sqlEscapeString(notesAndTasksMainV2.dateFrom)} AND date_created<= ${DatabaseUtils.sqlEscapeString(notesAndTasksMainV2.dateTo)}"

            if(hasOrderBy) {
                query += " ORDER BY date_created ${sortDirection(notesAndTasksMainV2.dateSort)}"
            }
        }

        return query
    }

    private fun sortDirection(sort: String?): String {
        // Only a DESC value gives DESC, ignoring case and surrounding spaces; null, blank or any
        // other value gives ASC.
        return if (sort?.trim().equals("DESC", ignoreCase = true)) "DESC" else "ASC"
    }

}

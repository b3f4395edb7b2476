/*
 * Builds string ids for notes and tasks from a type prefix, the company_id stored in the given
 * preferences and a millisecond timestamp, giving NOTE_<company>_<time> or TASK_<company>_<time>.
 */
package com.renbedor.android.notesandtasksv2.util;

import android.content.SharedPreferences;

import com.renbedor.android.util.DateTimeUtils;

public class NotesAndTaskAutoGenerateIdUtil {
    public static String generateId(SharedPreferences sharedPreferences) {
        // With no stored company_id the empty default leaves two underscores in a row, as in
        // NOTE__ followed by the time.
        return "NOTE_"
                + sharedPreferences.getString("company_id", "")
                + "_"
                + DateTimeUtils.getDateTimeWithMilliSecond();
    }

    public static String generateTaskId(SharedPreferences sharedPreferences) {
        return "TASK_"
                + sharedPreferences.getString("company_id", "")
                + "_"
                + DateTimeUtils.getDateTimeWithMilliSecond();
    }
}

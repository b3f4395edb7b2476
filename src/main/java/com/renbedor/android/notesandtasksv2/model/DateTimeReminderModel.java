/*
 * Holds a date string and a time string that are set only in the constructor and read back through
 * getters.
 */
package com.renbedor.android.notesandtasksv2.model;

public class DateTimeReminderModel {
    private String mDate, mTime;

    public DateTimeReminderModel(String date, String time) {
        mDate = date;
        mTime = time;
    }

    public String getDate() {
        return mDate;
    }

    public String getTime() {
        return mTime;
    }
}

/*
 * One cell of a calendar grid, made through three static factories that each set mType so a list
 * can tell cell kinds apart. The kinds are a weekday-name header, a dated day and a divider.
 * Fields a factory does not set keep Java defaults. For example, a header reports day, month and
 * year as 0, and a day cell has a null name.
 */
package com.renbedor.android.schedules.model;

import com.renbedor.android.schedules.SchedulesConstants;

import java.io.Serializable;

public class SchedulesCalendarModel implements Serializable {
    private String mNameOfTheDay;
    private int mDay;
    private int mMonth;
    private int mYear;
    private int mType;
    private boolean mIsActualDay;

    private boolean mIsDivider;

    public static SchedulesCalendarModel createNameOfTheDay(String mNameOfTheDay, int mType) {
        SchedulesCalendarModel model = new SchedulesCalendarModel();
        model.mNameOfTheDay = mNameOfTheDay;
        model.mType = mType;
        return model;
    }

    /**
     * Stores the numbers exactly as given, with no range check. Whether months start at 0 or 1
     * depends on the caller.
     */
    public static SchedulesCalendarModel createDay(int mDay, int mMonth, int mYear, boolean mIsActualDay, int mType) {
        SchedulesCalendarModel model = new SchedulesCalendarModel();
        model.mDay = mDay;
        model.mMonth = mMonth;
        model.mYear = mYear;
        model.mType = mType;
        model.mIsActualDay = mIsActualDay;
        return model;
    }


    public static SchedulesCalendarModel createDivider() {
        // A divider sets only its type, so every other getter returns a default value.
        SchedulesCalendarModel model = new SchedulesCalendarModel();
        // divider view type
        model.mType = SchedulesConstants.TYPE_DIVIDER;
        return model;
    }

    public String getNameOfTheDay() {
        return mNameOfTheDay;
    }

    public int getDay() {
        return mDay;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getYear() {
        return mYear;
    }

    public int getType() {
        return mType;
    }

    public boolean isActualDay() {
        return mIsActualDay;
    }
}

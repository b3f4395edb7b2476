/*
 * Represents one cell of a schedule calendar grid, built through three static factories: a
 * weekday-name header, a dated day cell, or a divider. Each factory sets the type field, which a
 * consumer can read back to tell the cell kinds apart, and leaves unrelated fields at their
 * defaults. Schedule and request counts start at zero and are filled in afterwards through their
 * setters.
 */
package com.renbedor.android.field_coaching.objects;

public class FCSchedulesCalendarObject extends FCGeneralObject{

    private String mNameOfTheDay;
    private int mDay;
    private int mMonth;
    private int mYear;
    private int mType;
    private boolean mIsDivider;
    private boolean mIsActualDay;

    private int scheduleCount = 0;
    private int requestCount = 0;

    public static FCSchedulesCalendarObject createNameOfTheDay(String nameOfTheDay, int type)
    {
        FCSchedulesCalendarObject schedulesCalendarObject = new FCSchedulesCalendarObject();
        schedulesCalendarObject.mNameOfTheDay = nameOfTheDay;
        schedulesCalendarObject.mType = type;

        return schedulesCalendarObject;
    }

    /**
     * Stores day, month and year exactly as passed, without a range check, so the month keeps
     * whatever base the caller uses.
     */
    public static FCSchedulesCalendarObject createDay(int day, int month, int year, boolean isActualDay, int type)
    {
        FCSchedulesCalendarObject schedulesCalendarObject = new FCSchedulesCalendarObject();
        schedulesCalendarObject.mDay = day;
        schedulesCalendarObject.mMonth = month;
        schedulesCalendarObject.mYear = year;
        schedulesCalendarObject.mType = type;
        schedulesCalendarObject.mIsActualDay = isActualDay;

        return schedulesCalendarObject;
    }


    /**
     * Fixes the type at 2 and sets no name or date, so getDay, getMonth and getYear return 0 and
     * getNameOfTheDay returns null.
     */
    public static FCSchedulesCalendarObject createDivider()
    {
        FCSchedulesCalendarObject schedulesCalendarObject = new FCSchedulesCalendarObject();
        schedulesCalendarObject.mType = 2;

        return schedulesCalendarObject;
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

    public int getScheduleCount() {
        return scheduleCount;
    }

    public void setScheduleCount(int count) {
        this.scheduleCount = count;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }
}

/*
 * Holds shared constants for the schedules screens: request parameter keys, request type codes,
 * calendar settings and labels, header view tags, calendar item types and weekday abbreviations.
 */
package com.renbedor.android.schedules;

public class SchedulesConstants {


    //Schedules Request Parameter Keys
    public static final String KEY_REQUEST_MODE = "request_mode";
    public static final String KEY_BRANCH_MODEL = "branch_model";
    public static final String KEY_REPEAT_TYPE = "repeat_type";
    public static final String KEY_LIST_RESCHEDULED = "rescheduled";
    public static final String KEY_LIST_DELETE = "delete";
    public static final String KEY_YEAR = "year";
    public static final String KEY_DAY = "day";
    public static final String KEY_MONTH = "month";



    public static final String REQUEST_STATUS_PENDING ="Pending Request";


    //Schedules Request Type
    public static final int REQUEST_TYPE_BRANCH = 0;
    public static final int REQUEST_TYPE_LOCATION = 1;
    public static final int REQUEST_TYPE_AUDIENCE = 2;


    //Calendar Conf
    public static final int YEAR_MIN = 1900;
    public static final int YEAR_MAX = 2100;
    public static final float CALENDAR_DAYS_HEADER_SIZE = 12f;
    /**
     * Full English month names in calendar order, January to December.
     */
    public static final String MONTH_JANUARY = "January";
    public static final String MONTH_FEBRUARY = "February";
    public static final String MONTH_MARCH = "March";
    public static final String MONTH_APRIL = "April";
    public static final String MONTH_MAY = "May";
    public static final String MONTH_JUNE = "June";
    public static final String MONTH_JULY = "July";
    public static final String MONTH_AUGUST = "August";
    public static final String MONTH_SEPTEMBER = "September";
    public static final String MONTH_OCTOBER = "October";
    public static final String MONTH_NOVEMBER = "November";
    public static final String MONTH_DECEMBER = "December";
    /**
     * Set as view tags on the calendar header and matched as strings in SchedulesCalendar.onClick,
     * so the three values must stay distinct from one another.
     */
    public static final String TAG_PREVIOUS = "tag_previous";
    public static final String TAG_NEXT = "tag_next";
    public static final String TAG_SELECT_DATE = "select_date";

    //TYPE
    public static final int TYPE_DAY_HEADER = 0;
    public static final int TYPE_DAY = 1;
    public static final int TYPE_DIVIDER = 2;


    //Day
    public static final String DAY_MONDAY = "MON";
    public static final String DAY_TUESDAY = "TUE";
    public static final String DAY_WEDNESDAY = "WED";
    public static final String DAY_THURSDAY = "THU";
    public static final String DAY_FRIDAY = "FRI";
    public static final String DAY_SATURDAY = "SAT";
    public static final String DAY_SUNDAY = "SUN";


    /**
     * Names of the month and agenda views, both of which SchedulesCalendar switches between.
     */
    public static final String VIEW_MONTH = "Month";
    public static final String VIEW_AGENDA = "Agenda";
    public static final String TITLE_SCHEDULE_REQUEST = "Request Schedule";




}

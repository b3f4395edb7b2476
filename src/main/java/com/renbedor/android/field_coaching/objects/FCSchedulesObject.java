package com.renbedor.android.field_coaching.objects;

import java.util.List;

/**
 * Schedules request and reply. The coach's device sends the view type ("calendar" or "agenda") and
 * the date; the member's device answers with the month's calendar cells or the agenda of the day.
 * Month follows Calendar.MONTH (zero-based).
 */
public class FCSchedulesObject extends FCGeneralObject {

    private String mViewType;
    private int mYear;
    private int mMonth;
    private int mDay;
    private List<FCSchedulesCalendarObject> mList;
    private List<FCSchedulesAgendaObject> mListAgenda;

    public String getViewType() {
        return mViewType;
    }

    public void setViewType(String viewType) {
        mViewType = viewType;
    }

    public int getYear() {
        return mYear;
    }

    public void setYear(int year) {
        mYear = year;
    }

    public int getMonth() {
        return mMonth;
    }

    public void setMonth(int month) {
        mMonth = month;
    }

    public int getDay() {
        return mDay;
    }

    public void setDay(int day) {
        mDay = day;
    }

    public List<FCSchedulesCalendarObject> getList() {
        return mList;
    }

    public void setList(List<FCSchedulesCalendarObject> list) {
        mList = list;
    }

    public List<FCSchedulesAgendaObject> getListAgenda() {
        return mListAgenda;
    }

    public void setListAgenda(List<FCSchedulesAgendaObject> listAgenda) {
        mListAgenda = listAgenda;
    }
}

/*
 * Reads schedule data from the app's SQLite database to fill an FCSchedulesObject, either for a
 * month view or for a single-day agenda, and also supplies fixed label lists and formatters. For
 * the month view it builds a six-week, Sunday-first grid of day cells and then runs two count
 * queries for each day cell. For the agenda it selects that day's scheduled rows and resolves each
 * branch name through a fallback across two tables. The year and month of the last grid built sit
 * in static fields shared by every instance and are read back through getYear and getMonth.
 */
package com.renbedor.android.field_coaching.schedules;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.objects.FCSchedulesAgendaObject;
import com.renbedor.android.field_coaching.objects.FCSchedulesCalendarObject;
import com.renbedor.android.field_coaching.objects.FCSchedulesObject;
import com.renbedor.android.main.RenbedorDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class SchedulesFCModel {
    private final static String TAG="SchedulesUtils";
    /**
     * Static, so the last grid built on any instance overwrites these for all instances. They hold
     * the normalised year and the zero-based month.
     */
    private static int mYear;
    private static int mMonth;
    /**
     * Obtained once from the shared database helper in the constructor and reused by every query
     * here.
     */
    private SQLiteDatabase mDb;



    public SchedulesFCModel(Context context){
        mDb=RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    /**
     * The argument must be an FCSchedulesObject, or the cast throws ClassCastException. The view
     * type picks which list is filled, and any value other than "agenda" or "calendar" returns the
     * object unchanged. The same object is modified and returned.
     */
    public FCSchedulesObject getCalendarList(FCGeneralObject object){
        FCSchedulesObject schedulesObject=(FCSchedulesObject)object;

        switch (schedulesObject.getViewType()){
            case "agenda":
                List<FCSchedulesAgendaObject> agendaObject=getAgenda(schedulesObject.getYear(),schedulesObject.getMonth(),schedulesObject.getDay());
                schedulesObject.setListAgenda(agendaObject);
                break;
            case "calendar":
                List<FCSchedulesCalendarObject> calendarList=getCalendarDetailed(schedulesObject.getMonth(),schedulesObject.getYear());
                schedulesObject.setList(calendarList);
                break;
        }

        return schedulesObject;
    }


    //Helper method for component calendar, It will get the specific month and year and returns the calendar list
    private List<FCSchedulesCalendarObject> getCalendarList(int month, int year){
        List<FCSchedulesCalendarObject> list=new ArrayList<>();

        // GregorianCalendar is lenient: month 12 of 2024 becomes January 2025, and month-1 for
        // January becomes December of the year before. The normalised values are stored through
        // setYear and setMonth and given to every day cell, including the other months' cells.
        final Calendar calendar = new GregorianCalendar(year, month, 1);
        final Calendar previousMonth = new GregorianCalendar(year, month - 1, 1);
        final Calendar nextMonth = new GregorianCalendar(year, month + 1, 1);

        setYear(calendar.get(Calendar.YEAR));
        setMonth(calendar.get(Calendar.MONTH));

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) whatever the locale, which matches the
        // Sunday-first names below. It is one more than the number of previous-month cells that
        // lead the first row.
        int startDay = calendar.get(Calendar.DAY_OF_WEEK);
        int maxDay = calendar.getActualMaximum(Calendar.DATE);
        int maxDayPrevious = previousMonth.getActualMaximum(Calendar.DATE);

        /*
        * Adding the names of the days of the week
        * */
        String[] nameOfDays=getNameOfDays();
        for(String days : nameOfDays){
            list.add(FCSchedulesCalendarObject.createNameOfTheDay(days,0));
        }

        list.add(FCSchedulesCalendarObject.createDivider());

        int startHelper = 1;
        // Chosen so that, after the loop's increments, the last leading cell is the previous
        // month's final day. Example: a 31-day previous month and a first day on Wednesday
        // (startDay 4) give 31 - 4 + 1 = 28, and the loop then adds 29, 30 and 31.
        int previousMonthHelper =  maxDayPrevious  - startDay + startHelper;

        /*
        * Filling days for the current month, preceded by the trailing days of the previous month
        * */
        int weekCount = 0;
        // reset counts the cells in the current row; weekCount counts completed rows.
        int reset = 0;
        for (int i = 1; i <= maxDay; i++) {
            // Runs only during the first pass, because startHelper reaches startDay there and
            // stays there.
            while( startHelper  < startDay ){
               previousMonthHelper++;
               startHelper++;
               reset = reset +1;
               list.add(FCSchedulesCalendarObject.createDay(previousMonthHelper,previousMonth.get(Calendar.MONTH),previousMonth.get(Calendar.YEAR),false,1));
            }
            list.add(FCSchedulesCalendarObject.createDay(i,calendar.get(Calendar.MONTH),calendar.get(Calendar.YEAR),true,1));
            reset = reset +1;

            // Each full row of seven is followed by a divider entry.
            if (reset == 7){
                list.add(FCSchedulesCalendarObject.createDivider());
                weekCount++;
                reset=0;
            }
        }

        /*
        * Filling days for next month until six weeks are shown
        * */
        int helper=1;
        // Completes the part-filled row, then adds whole rows of next-month days numbered on from
        // 1 until six rows exist. At most 6 + 31 = 37 cells come before this point, so there are
        // always exactly 42 day cells. Example: 30 days starting on Wednesday give 3 + 30 = 33
        // cells, that is four full rows plus 5 cells; next-month days 1 and 2 complete that row,
        // and days 3 to 9 form the sixth.
        while (weekCount < 6){
            while( reset  < 7 ){
                list.add(FCSchedulesCalendarObject.createDay(helper,nextMonth.get(Calendar.MONTH),nextMonth.get(Calendar.YEAR),false,1));
                helper= helper +1;
                reset = reset +1;
            }
            list.add(FCSchedulesCalendarObject.createDivider());
            weekCount=weekCount+1;
            reset=0;
        }


        return list;
    }

    //This will get the calendar list and add schedule count for each day to display in the calendar
    private List<FCSchedulesCalendarObject> getCalendarDetailed(int month, int year){
        List<FCSchedulesCalendarObject> list=getCalendarList(month,year);
        for(FCSchedulesCalendarObject object : list){
            // Type 1 marks day cells, including those from the previous and next month, so all 42
            // days get two queries each, 84 per grid. Weekday names and the other entries are
            // skipped.
            if(object.getType()==1){
                int requestCount = getScheduleRequestsCount(object.getYear(), object.getMonth(), object.getDay());
                object.setRequestCount(requestCount);
                int schedulesCount=  getSchedulesCount(object.getYear(), object.getMonth(), object.getDay());
                object.setScheduleCount(schedulesCount);
            }
        }

        return list;
    }

    /**
     * Sunday comes first to line up with DAY_OF_WEEK 1 as used by the grid builder.
     */
    public String[] getNameOfDays(){
        return new String[]{"SUN","MON","TUE","WED","THU","FRI","SAT"};
    }

    /**
     * Index 0 is January, matching Calendar's zero-based months.
     */
    public List<String> getMonthList() {
        List<String> list=new ArrayList<>();
        list.add("January");
        list.add("February");
        list.add("March");
        list.add("April");
        list.add("May");
        list.add("June");
        list.add("July");
        list.add("August");
        list.add("September");
        list.add("October");
        list.add("November");
        list.add("December");
        return list;
    }
    //date format is yyyy-MM-dd
    public String getDateInWords(String date){

        // Output uses a short month name, a two-digit day and a four-digit year.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
        SimpleDateFormat formatterIn = new SimpleDateFormat("yyyy-MM-dd");

        // If the text does not parse, the stack trace is printed and null is returned, so callers
        // must handle null.
        try {
            Date date1=formatterIn.parse(date);
            return formatter.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getYear(){
        return mYear;
    }
    public int getMonth(){
        return mMonth;
    }

    /**
     * Expects Calendar.DAY_OF_WEEK values 1 to 7, where 1 gives Sunday; anything outside that
     * range throws ArrayIndexOutOfBoundsException.
     */
    public String getDayOfWeekAsString(int dayOfWeek){
        String[] days= new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        return days[dayOfWeek-1] ;
    }

    /**
     * type indexes the array directly, so only 0 to 4 are valid; 0 gives the one-time label and
     * other values throw.
     */
    public String getRepeatType(int type){
        String[] repeatTypes = new String[]{"One time event", "Daily", "Every weekday", "Weekly", "Monthly"};
        return repeatTypes[type];
    }

    /*
     * Setting the year
     * */
    private void setYear(int year){
        mYear=year;
    }

    /*
     * Setting the month
     * */
    private void setMonth(int month){
        mMonth=month;
    }

    /**
     * To be used in month view of component calendar
     * This will get the count of all Schedules on the given day
     * */
    private int getSchedulesCount(int year, int month, int selectedDay){

        // The stored date text is split with STRFTIME and each part compared as an integer, with
        // month+1 converting Calendar's zero-based month. Only rows whose branch_code appears in
        // branches.code or in either of the two quick-map tables are counted.
        String query="SELECT COUNT(*) FROM scheduled_branches WHERE  CAST(STRFTIME('%d',scheduled_date) AS INTEGER)="+selectedDay
                +" AND  CAST(STRFTIME('%m',scheduled_date) AS INTEGER)="+(month+1)
                +" AND  CAST(STRFTIME('%Y',scheduled_date) AS INTEGER)="+year
                +" AND (branch_code IN (SELECT code FROM branches) OR branch_code IN (SELECT branch_code FROM quick_map_potential_accounts) OR branch_code IN (SELECT branch_code FROM quickmap_table))";

        Cursor cursor=mDb.rawQuery(query,null);

        // COUNT always yields exactly one row, so moveToFirst succeeds even when nothing matches,
        // and the result is then 0.
        cursor.moveToFirst();

        int count = cursor.getInt(0);
        cursor.close();
        return count;

    }

    /**
     * To be used in month view of component calendar
     * This will get the count of schedule requests on a given day to display it in the calendar list
     * */
    private int getScheduleRequestsCount(int year, int month, int selectedDay){
        // Built without zero padding: month index 2 and day 5 of year Y give "Y-3-5". The query
        // compares this text by exact equality, so it counts only rows whose scheduled_date has
        // that same unpadded form, and only those with is_uploaded equal to 0.
        String date=year+"-"+(month+1)+"-"+selectedDay;
        Cursor cursor=mDb.rawQuery("SELECT COUNT(id) FROM scheduled_branches_requests WHERE scheduled_date='"+date+"' AND is_uploaded=0",null);
        cursor.moveToFirst();

        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    private List<FCSchedulesAgendaObject> getAgenda(int year, int month, int day){
        List<FCSchedulesAgendaObject> list =new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        // set keeps the current time of day, but only the date part is formatted, zero-padded, as
        // the query parameter.
        calendar.set(year,month,day);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Unlike getSchedulesCount, branch_id is matched here against branches.online_id, while
        // the two quick-map tables are still matched by branch_code.
        Cursor cursor=mDb.rawQuery("SELECT * FROM scheduled_branches WHERE scheduled_date = ?  AND (branch_id IN (SELECT online_id FROM branches" +
                ") OR branch_code IN (SELECT branch_code FROM quick_map_potential_accounts) OR branch_code IN (SELECT branch_code FROM quickmap_table))",new String[]{formatter.format(calendar.getTime())});

        while(cursor.moveToNext()){
            // Each row costs one or two further queries to resolve its branch name.
            String branchId=cursor.getString(cursor.getColumnIndex("branch_id"));
            String branchCode=cursor.getString(cursor.getColumnIndex("branch_code"));
            list.add(
                    new FCSchedulesAgendaObject(
                            cursor.getString(cursor.getColumnIndex("online_id")),
                            branchId,
                            getBranchName(branchId,branchCode),
                            cursor.getString(cursor.getColumnIndex("scheduled_date")),
                            cursor.getString(cursor.getColumnIndex("time")),
                            cursor.getString(cursor.getColumnIndex("schedule_id"))));
        }
        cursor.close();
        return list;
    }

    /*
    * To get the branch name from branch table
    * If it is not matching the branch_id then branch code will be used to match the branch name
    *
    * */
    private String getBranchName(String branchId, String branchCode){
        // Looks up by online id first; when no row matches, the potential-accounts table is tried
        // by branch code.
        Cursor cursor=mDb.rawQuery("SELECT name FROM branches WHERE online_id=?",new String[]{String.valueOf(branchId)});
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            String name=cursor.getString(0);
            cursor.close();
            return name;
        }
        cursor.close();
        return getBranchNamePotential(branchId,branchCode);

    }

    private String getBranchNamePotential(String branchId, String branchCode){
        Cursor cursor=mDb.rawQuery("SELECT branch_name FROM quick_map_potential_accounts WHERE branch_code= ? ",new String[]{branchCode});
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            String name=cursor.getString(0);
            cursor.close();
            return name;
        }
        cursor.close();
        // Used when neither table has a name: the branch id followed by a fixed suffix.
        return branchId+"- No branch name";
    }
}

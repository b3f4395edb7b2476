/*
 * Fills a month calendar grid in a RecyclerView from a list of SchedulesCalendarModel items, whose
 * type picks one of three row kinds: a weekday header, a day cell or a full-width divider.
 * getItemViewType returns each item's type, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder fills it. For every day cell, bind runs four COUNT queries on the
 * readable database opened in the constructor: approved schedules, pending schedule requests,
 * pending reschedules and pending delete requests. Each non-zero count is shown as a coloured
 * label. Months arrive zero-based, as java.util.Calendar uses them, and are shifted by one
 * wherever SQL dates are built.
 */
package com.renbedor.android.schedules.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dantsu.escposprinter.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.schedules.SchedulesConstants;
import com.renbedor.android.schedules.model.SchedulesCalendarModel;
import com.renbedor.android.util.ScreenUtils;

import java.util.Calendar;
import java.util.List;

public class SchedulesCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Readable handle taken once from the RenbedorDatabase singleton in the constructor and shared
     * by all four count queries, so each bind of a day cell reads the database four times.
     */
    private SQLiteDatabase mDb;
    /**
     * The caller's list, kept by reference and read by position in getItemViewType and
     * onBindViewHolder and by size in getItemCount.
     */
    private List<SchedulesCalendarModel> mCalendarList;

    /**
     * Table-name prefixes ending in a dot, put before column names so the correlated subqueries
     * can tell the outer request table's columns from those of scheduled_branches.
     */
    final String PFX_SCHED = "scheduled_branches.";
    final String PFX_REQUESTSCHED = "scheduled_branches_requests.";
    final String PFX_RESCHED = "rescheduled_branches_requests.";
    final String PFX_DELETESCHED = "delete_scheduled_branch_requests.";

    public SchedulesCalendarAdapter(Context context, List<SchedulesCalendarModel> calendarList){
        mCalendarList = calendarList;
        mContext = context;
        RenbedorDatabase mCustomSQL = RenbedorDatabase.getInstance(context);
        mDb=mCustomSQL.getReadableDatabase();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // The cases match the type values returned by getItemViewType; any type other than header
        // or day falls through to the divider layout.
        switch (viewType){
            case SchedulesConstants.TYPE_DAY_HEADER: // header
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.support_simple_spinner_dropdown_item,parent,false);
                viewHolder = new CalendarHeaderHolder(view);
                break;
            case SchedulesConstants.TYPE_DAY: // calendar date
                view = LayoutInflater.from(parent.getContext())
                        .inflate(com.renbedor.android.R.layout.list_schedules_date_calendar,parent,false);

                // Portrait cells get a fifth of the parent's measured height; for example, a 1000
                // px tall list gives at least 200 px per cell. Landscape uses a quarter of
                // ScreenUtils.getScreenHeight instead. If the parent has not been measured yet,
                // its measured height is 0, and so is the portrait minimum.
                if(mContext.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
                    view.setMinimumHeight(parent.getMeasuredHeight()/5);
                } else {
                    view.setMinimumHeight(ScreenUtils.getScreenHeight(mContext)/4);
                }
                viewHolder = new CalendarDayHolder(view);
                break;
            default: // divider
                view = LayoutInflater.from(parent.getContext())
                        .inflate(com.renbedor.android.R.layout.list_schedules_calendar_divider,parent,false);
                viewHolder = new CalendarDividerHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        SchedulesCalendarModel listItem = mCalendarList.get(position);
        return listItem.getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SchedulesCalendarModel listItem = mCalendarList.get(position);
        int dateOfTheDay;

        switch (listItem.getType()){
            case SchedulesConstants.TYPE_DAY_HEADER: // header
                CalendarHeaderHolder calendarHeaderHolder = (CalendarHeaderHolder) holder;
                // Only the text "SUN" is tinted red, and bind never resets the colour, so the
                // header is marked non-recyclable below to keep a red holder from being rebound to
                // another day name.
                if(listItem.getNameOfTheDay().equals("SUN"))
                    calendarHeaderHolder.mHeader.setTextColor(ContextCompat.getColor(mContext,com.renbedor.android.R.color.red));
                calendarHeaderHolder.mHeader.setText(listItem.getNameOfTheDay());
                calendarHeaderHolder.setIsRecyclable(false);
                break;
            case SchedulesConstants.TYPE_DAY: // calendar date
                CalendarDayHolder calendarDayHolder = (CalendarDayHolder) holder;

                dateOfTheDay = listItem.getDay();
                // A day of 0 marks a padding cell and shows blank text instead of "0".
                String dayOfTheMonth = (dateOfTheDay ==0) ? "" : String.valueOf(listItem.getDay());
                // Restore the colour and typeface captured when the holder was created, because a
                // recycled holder may still carry the grey or bold blue of the day it showed
                // before.
                calendarDayHolder.mDay.setTextColor(calendarDayHolder.mDefaultDayColors);
                calendarDayHolder.mDay.setTypeface(calendarDayHolder.mDefaultDayTypeface);
                // Days outside the shown month are greyed. The current-date check runs after this,
                // so today's blue replaces the grey when both apply.
                if(!listItem.isActualDay())
                    calendarDayHolder.mDay.setTextColor(ContextCompat.getColor(mContext, com.renbedor.android.R.color.light_gray));
                // isCurrentDate compares against Calendar.MONTH, so it is passed the zero-based
                // month unchanged.
                if (isCurrentDate(listItem.getDay(),listItem.getMonth(),listItem.getYear())){
                    calendarDayHolder.mDay.setTextColor(ContextCompat.getColor(mContext,com.renbedor.android.R.color.blue));
                    calendarDayHolder.mDay.setTypeface(calendarDayHolder.mDay.getTypeface(), Typeface.BOLD);

                }

                // rowMarker is the next free label slot. Each non-zero count takes the slot after
                // the last one used, so labels stack from the top with no gaps whichever counts
                // are zero. For example, 0 schedules and 3 pending requests put "3 pending
                // schedules" in slot 0, the approved-schedules view, with a yellow background.
                int rowMarker = 0;
                TextView[] _rowTv = new TextView[4];
                _rowTv[0] = calendarDayHolder.mApprovedBranchSchedules;
                _rowTv[1] = calendarDayHolder.mPendingSchedules;
                _rowTv[2] = calendarDayHolder.mRescheduleBranchSchedules;
                _rowTv[3] = calendarDayHolder.mPendingDeleteBranchSchedules;
                // All four labels are hidden first so a recycled holder shows none of the previous
                // day's labels.
                for (TextView _tv : _rowTv) {
                    _tv.setVisibility(View.GONE);
                }

                int _with_branch_schedules = getSchedulesCount(listItem.getYear(),listItem.getMonth(),listItem.getDay());
                if(_with_branch_schedules > 0){
                    _rowTv[rowMarker].setVisibility(View.VISIBLE);
                    _rowTv[rowMarker].setText(_with_branch_schedules + " schedules");
                    _rowTv[rowMarker].setBackgroundResource(com.renbedor.android.R.color.green);
                    rowMarker++;
                }

                int _schedule_requests = getScheduleRequestsCount(listItem.getYear(), listItem.getMonth(), listItem.getDay());
                if(_schedule_requests > 0){
                    _rowTv[rowMarker].setVisibility(View.VISIBLE);
                    _rowTv[rowMarker].setText(_schedule_requests + " pending schedules");
                    _rowTv[rowMarker].setBackgroundResource(com.renbedor.android.R.color.yellow);
                    rowMarker++;
                }

                int _reschedule_requests = getRescheduleRequestsCount(listItem.getYear(), listItem.getMonth(), listItem.getDay());
                if(_reschedule_requests > 0){
                    _rowTv[rowMarker].setVisibility(View.VISIBLE);
                    _rowTv[rowMarker].setText(_reschedule_requests + " pending reschedules");
                    _rowTv[rowMarker].setBackgroundResource(com.renbedor.android.R.color.orange);
                    rowMarker++;
                }

                // This is the last of the four checks, so rowMarker is not advanced. With four
                // checks and four slots, the index never passes 3.
                int _delete_requests = getDeleteScheduleRequestsCount(listItem.getYear(), listItem.getMonth(), listItem.getDay());
                if(_delete_requests > 0){
                    _rowTv[rowMarker].setVisibility(View.VISIBLE);
                    _rowTv[rowMarker].setText(_delete_requests + " pending delete request schedules");
                    _rowTv[rowMarker].setBackgroundResource(com.renbedor.android.R.color.red);
                }

                calendarDayHolder.mDay.setText(dayOfTheMonth);
                break;
            default: // divider
                CalendarDividerHolder dividerHolder = (CalendarDividerHolder) holder;
                // Full span stretches the divider across every column. The cast assumes the
                // RecyclerView uses a StaggeredGridLayoutManager.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) dividerHolder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mCalendarList.size();
    }
    public class CalendarHeaderHolder extends RecyclerView.ViewHolder{
        private TextView mHeader;
        public CalendarHeaderHolder(View itemView) {
            super(itemView);

            // android.R.id.text1 is the text view inside the inflated dropdown-item layout; its
            // size is fixed at 12 dip.
            mHeader = itemView.findViewById(android.R.id.text1);
            mHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        }
    }

    public class CalendarDayHolder extends RecyclerView.ViewHolder{
        private TextView mDay;
        private TextView mPendingSchedules;
        private TextView mApprovedBranchSchedules;
        private TextView mRescheduleBranchSchedules;
        private TextView mPendingDeleteBranchSchedules;
        /**
         * Default text colours and typeface, read from the layout at creation so bind can undo
         * per-day styling.
         */
        private ColorStateList mDefaultDayColors;
        private Typeface mDefaultDayTypeface;
        public CalendarDayHolder(View itemView) {
            super(itemView);
            mDay = itemView.findViewById(com.renbedor.android.R.id.list_schedules_day_calendar_day);
            mDefaultDayColors = mDay.getTextColors();
            mDefaultDayTypeface = mDay.getTypeface();
            mPendingSchedules = itemView.findViewById(com.renbedor.android.R.id.list_schedules_day_calendar_pending_schedules);
            mApprovedBranchSchedules = itemView.findViewById(com.renbedor.android.R.id.list_schedules_day_calendar_approved_branch_schedules);
            mRescheduleBranchSchedules = itemView.findViewById(com.renbedor.android.R.id.list_schedules_day_calendar_reschedule_request);
            mPendingDeleteBranchSchedules = itemView.findViewById(com.renbedor.android.R.id.list_schedules_day_calendar_delete_schedules_request);
        }
    }


    public class CalendarDividerHolder extends RecyclerView.ViewHolder{

        public CalendarDividerHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Get schedules count for a calendar day
     *
     * @return number of row of schedules of a calendar day
     */
    private int getSchedulesCount(int year, int month, int day) {
        // STRFTIME pulls day, month and year out of scheduled_date and casts each to an integer,
        // so they compare with the unpadded ints; the month is shifted from zero-based to 1-12.
        // Only schedules whose branch id or code appears in one of the four branch tables are
        // counted.
        String mQuery = "SELECT COUNT(*) FROM scheduled_branches" +
                " WHERE " +
                " CAST(STRFTIME('%d',scheduled_date) AS INTEGER)=" + day + " "
                + " AND "
                + " CAST(STRFTIME('%m',scheduled_date) AS INTEGER)=" + (month + 1) + " "
                + " AND "
                + " CAST(STRFTIME('%Y',scheduled_date) AS INTEGER)=" + year + " "
                + " AND "
                + "(branch_id IN (SELECT online_id FROM branches) "
                + "OR branch_code IN (SELECT code FROM branches) "
                + "OR branch_code IN (SELECT branch_code FROM quick_map_potential_accounts) "
                + "OR branch_code IN (SELECT branch_code FROM quickmap_table))";
        Cursor mCursor = mDb.rawQuery(mQuery,null);
        // COUNT(*) always returns exactly one row, so moving to the first row and reading column 0
        // gives the count, which is 0 when nothing matches.
        mCursor.moveToFirst();

        int _scheduleCount = mCursor.getInt(0);

        mCursor.close();

        return _scheduleCount;
    }

    /**
     * Counts requests on the date that have no scheduled_branches row with the same branch_name
     * and scheduled_date. COUNT(branch_name) skips rows whose branch_name is null.
     */
    private int getScheduleRequestsCount(int year, int month, int day){

        String mQuery;
        mQuery = " SELECT COUNT(branch_name) FROM scheduled_branches_requests "
                + "WHERE NOT EXISTS ( SELECT branch_name FROM scheduled_branches WHERE " + PFX_REQUESTSCHED + "branch_name = "
                + PFX_SCHED + "branch_name AND " + PFX_REQUESTSCHED + "scheduled_date = " + PFX_SCHED + "scheduled_date) "
                + " AND " + PFX_REQUESTSCHED + "scheduled_date =? ";


        String mScheduleDate ;
        String mFormattedMonth = getMonth(month+1);
        String mFormattedDay = getDay(day);

        // Builds the padded yyyy-MM-dd text matched with = against scheduled_date. For example,
        // zero-based month 2 and day 7 give Y-03-07 for year Y, so the column must hold dates in
        // this padded form to match.
        mScheduleDate = year + "-" + mFormattedMonth + "-" + mFormattedDay;

        String[] _scheduleDate = {mScheduleDate};
        Cursor mCursor = mDb.rawQuery(mQuery, _scheduleDate);
        mCursor.moveToFirst();
        int _requestCount = mCursor.getInt(0);
        mCursor.close();

        return _requestCount;
    }

    /**
     * Same pattern as getScheduleRequestsCount but on rescheduled_branches_requests. It uses
     * request_date in place of scheduled_date, both for the outer filter and for the schedule row
     * the request must not match.
     */
    private int getRescheduleRequestsCount(int year, int month, int day){

        String mQuery;
        mQuery = " SELECT COUNT(branch_name) FROM rescheduled_branches_requests "
                + "WHERE NOT EXISTS ( SELECT branch_name FROM scheduled_branches WHERE " + PFX_RESCHED + "branch_name = "
                + PFX_SCHED + "branch_name AND " + PFX_RESCHED + "request_date = " + PFX_SCHED + "scheduled_date) "
                + " AND " + PFX_RESCHED + "request_date =? ";


        String mScheduleDate ;
        String mFormattedMonth = getMonth(month+1);
        String mFormattedDay = getDay(day);

        mScheduleDate = year + "-" + mFormattedMonth + "-" + mFormattedDay;

        String[] _scheduleDate = {mScheduleDate};
        Cursor mCursor = mDb.rawQuery(mQuery, _scheduleDate);
        mCursor.moveToFirst();
        int _requestCount = mCursor.getInt(0);
        mCursor.close();

        return _requestCount;
    }

    /**
     * Counts delete requests on the date whose schedule row still exists, matched on branch_name,
     * on scheduled_id against schedule_id, and on date. EXISTS here is the reverse of the NOT
     * EXISTS used by the two request counts.
     */
    private int getDeleteScheduleRequestsCount(int year, int month, int day){

        String mQuery;
        mQuery = " SELECT COUNT(branch_name) FROM delete_scheduled_branch_requests "
                + "WHERE " + PFX_DELETESCHED + "scheduled_date =?  AND " +
                "EXISTS ( SELECT branch_name FROM scheduled_branches WHERE " + PFX_DELETESCHED + "branch_name = "
                + PFX_SCHED + "branch_name" + " AND " + PFX_DELETESCHED + "scheduled_id = " + PFX_SCHED + "schedule_id" +
                " AND " + PFX_DELETESCHED + "scheduled_date = " + PFX_SCHED + "scheduled_date)";
        String mScheduleDate ;
        String mFormattedMonth = getMonth(month+1);
        String mFormattedDay = getDay(day);

        mScheduleDate = year + "-" + mFormattedMonth + "-" + mFormattedDay;

        String[] _scheduleDate = {mScheduleDate};
        Cursor mCursor = mDb.rawQuery(mQuery,_scheduleDate);
        mCursor.moveToFirst();
        int _requestCount = mCursor.getInt(0);
        mCursor.close();

        return _requestCount;
    }

    /**
     * Zero-pads a 1-based month to two digits: 3 gives "03" and 11 gives "11".
     */
    private String getMonth(int month){
        String mFormattedMonth;

        if(month < 10){
            mFormattedMonth = "0" + month;
        }else{
            mFormattedMonth = String.valueOf(month);
        }

        return mFormattedMonth;
    }

    /**
     * Zero-pads the day the same way: 7 gives "07" and 25 stays "25".
     */
    private String getDay(int day){

        String mFormattedDay ;

        if(day < 10){
            mFormattedDay = "0" + day;
        }else{
            mFormattedDay = String.valueOf(day);
        }

        return mFormattedDay;

    }
    /**
     * Reads the device clock in the default time zone; month must be zero-based to match
     * Calendar.MONTH.
     */
    private boolean isCurrentDate(int day,int month, int year){

        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) == year
                && calendar.get(Calendar.MONTH) == month
                && calendar.get(Calendar.DAY_OF_MONTH) == day;
    }
}

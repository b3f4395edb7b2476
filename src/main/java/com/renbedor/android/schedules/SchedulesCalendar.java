/*
 * Shows a month calendar inside a card: a header with previous, month-label and next controls sits
 * above a seven-column grid of days. displayCalendar must run first, because it creates the
 * containers and the label that onClick and onDateSelected later clear and update. Each month
 * change clears the grid container and starts a new CalendarView task, which builds the grid from
 * its own copy of year, month and day. Tapping a day replaces the whole card with a
 * SchedulesAgenda for that date, then notifies the OnDaySelectedListener and passes the date to
 * SchedulesMain.
 */
package com.renbedor.android.schedules;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renbedor.android.R;
import com.renbedor.android.schedules.adapter.SchedulesCalendarAdapter;
import com.renbedor.android.schedules.model.SchedulesCalendarModel;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.renbedor.android.util.RippleEffect;
import com.renbedor.android.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class SchedulesCalendar implements View.OnClickListener, SchedulesMonthAndYearPickerDialog.OnDateSeLectedListener {

    private Context mContext;
    private CardView mContainer;
    /**
     * Zero-based like Calendar.MONTH; the arrow handlers change it without touching mYear, so it
     * can leave 0..11 and is brought back into range only by Calendar leniency when formatted or
     * gridded.
     */
    private int mMonth;
    private int mYear;
    private int mDay;
    private ViewSwitcher mSwitcher;
    private LinearLayout mMainContainer;
    private LinearLayout mCalendarContainer;
    private SchedulesMain mSchedulesMain;
    private TextView mDate;

    private OnDaySelectedListener mOnDaySelectedListener;

    /**
     * The year, month and day set the first grid shown; month is zero-based, and the context is
     * taken from SchedulesMain.
     */
    public SchedulesCalendar(SchedulesMain schedulesMain, CardView container, int year, int month, int day) {
        mContext = schedulesMain.getContext();
        mContainer = container;
        mMonth = month;
        mYear = year;
        mDay = day;
        mSchedulesMain = schedulesMain;
    }

    /**
     * Builds the header and the month grid and adds them to the container.
     */
    public void displayCalendar() {
        mMainContainer = new LinearLayout(mContext);
        mMainContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mMainContainer.setOrientation(LinearLayout.VERTICAL);

        mCalendarContainer = new LinearLayout(mContext);
        mCalendarContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mCalendarContainer.setOrientation(LinearLayout.VERTICAL);

        // The task's background step does no work, so the grid is added in onPostExecute, which
        // runs on the UI thread after this method has already attached mCalendarContainer below
        // the header.
        CalendarView calendarView = new CalendarView(mContext, mCalendarContainer, mYear, mMonth, mDay);
        calendarView.execute();

        mMainContainer.addView(getCalendarActionHeader(mMonth, mYear, mDay));
        mMainContainer.addView(mCalendarContainer);
        mContainer.addView(mMainContainer);
    }

    /**
     * Header row with previous / month label / next controls.
     */
    private LinearLayout getCalendarActionHeader(int month, int year, int day) {
        int padding = ScreenUtils.dpToPx(8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = ScreenUtils.dpToPx(4);
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(params);
        container.setPadding(padding, padding, padding, padding);

        TextView back = new TextView(mContext);
        back.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(50), LinearLayout.LayoutParams.WRAP_CONTENT));
        // Each header view carries one of three tags, and onClick dispatches on that tag rather
        // than on the view instance.
        back.setTag(SchedulesConstants.TAG_PREVIOUS);
        back.setGravity(Gravity.CENTER);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);

        RippleEffect.setRippleEffect(mContext, back, true);
        back.setText("<");
        back.setOnClickListener(this);


        mDate = new TextView(mContext);
        // Zero width with weight 1 lets the label fill all the space left between the two 50dp
        // arrows.
        mDate.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(0), LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mDate.setTag(SchedulesConstants.TAG_SELECT_DATE);
        mDate.setGravity(Gravity.CENTER);

        RippleEffect.setRippleEffect(mContext, mDate, true);
        mDate.setTypeface(mDate.getTypeface(), Typeface.BOLD);
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mDate.setTextColor(ContextCompat.getColor(mContext, R.color.green));
        String dateText = getDateInWord(month, year);
        mDate.setText(dateText);
        mDate.setOnClickListener(this);

        TextView next = new TextView(mContext);
        next.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(50), LinearLayout.LayoutParams.WRAP_CONTENT));
        next.setGravity(Gravity.CENTER);
        next.setTag(SchedulesConstants.TAG_NEXT);

        RippleEffect.setRippleEffect(mContext, next, true);
        next.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        next.setText(">");
        next.setOnClickListener(this);

        container.addView(back);
        container.addView(mDate);
        container.addView(next);

        return container;
    }

    /**
     * Formats the given month and year as e.g. "Jan 2020".
     */
    private String getDateInWord(int month, int year) {
        Calendar cal = Calendar.getInstance();
        // A lenient Calendar rolls out-of-range months into the year, so month 12 with year 2020
        // formats as Jan 2021 and month -1 as Dec 2019.
        cal.set(year, month, 1);
        // No locale is given, so the month abbreviation follows the device's default locale.
        SimpleDateFormat monthDate = new SimpleDateFormat("MMM yyyy");
        return monthDate.format(cal.getTime());
    }


    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        switch (tag) {
            case SchedulesConstants.TAG_PREVIOUS:
                mCalendarContainer.removeAllViews();
                // This copy and SchedulesMain's month move together so both track the shown month;
                // the year stays as is, e.g. mMonth going from 0 to -1 in 2021 displays Dec 2020.
                mMonth--;
                mSchedulesMain.mMonth--;
                mDate.setText(getDateInWord(mMonth, mYear));
                // Day 1 exists in every month, so when getCalendar normalises the date it lands in
                // the intended month; a day such as 31 would roll into the following month.
                CalendarView calendarView = new CalendarView(mContext, mCalendarContainer, mYear, mMonth, 1);
                calendarView.execute();
                break;
            case SchedulesConstants.TAG_NEXT:
                mCalendarContainer.removeAllViews();
                mMonth++;
                mSchedulesMain.mMonth++;
                mDate.setText(getDateInWord(mMonth, mYear));
                CalendarView calendarView1 = new CalendarView(mContext, mCalendarContainer, mYear, mMonth, 1);
                calendarView1.execute();
                break;
            case SchedulesConstants.TAG_SELECT_DATE:
                // The picked month and year come back through onDateSelected on this instance.
                SchedulesMonthAndYearPickerDialog dialog = new SchedulesMonthAndYearPickerDialog(mContext);
                dialog.setOnDateSeLectedListener(this);
                dialog.show();
                break;
        }

    }


    @Override
    public void onDateSelected(int month, int year) {

        // Takes both month and year straight from the picker, then rebuilds the grid at day 1.
        mCalendarContainer.removeAllViews();
        mDate.setText(getDateInWord(month, year));
        mMonth = month;
        mYear = year;
        CalendarView calendarView = new CalendarView(mContext, mCalendarContainer, mYear, mMonth, 1);
        calendarView.execute();
    }

    /**
     * Called by the grid's tap handler only after the agenda has replaced the calendar.
     */
    private void setDateInMain(int year, int month, int day) {
        mSchedulesMain.setDate(year, month, day);
    }


    /**
     * Its fields shadow the outer ones, so each task keeps the date it was created with, while
     * mContainer, mSchedulesMain and the listener are reached through the enclosing instance.
     */
    private class CalendarView extends AsyncTask<Void, Void, Void> {

        private Context mContext;
        private LinearLayout mCalendarContainer;
        private int mMonth;
        private int mYear;
        private int mDay;

        CalendarView(Context context, LinearLayout calendarContainer, int year, int month, int day) {
            mContext = context;
            mCalendarContainer = calendarContainer;
            mMonth = month;
            mYear = year;
            mDay = day;
        }


        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Clearing again means that if two tasks finish, the later grid replaces the earlier
            // one instead of stacking under it.
            mCalendarContainer.removeAllViews();
            mCalendarContainer.addView(getCalendar(mYear, mMonth, mDay));
        }


        /**
         * Builds the month grid for the given date.
         */
        private LinearLayout getCalendar(int year, int month, int day) {
            Calendar cal = Calendar.getInstance();
            // Reading MONTH and YEAR back normalises the input: year 2020, month 12, day 1 yields
            // month 0 of 2021, which is what the list is built for.
            cal.set(year, month, day);
            int requiredMonth = cal.get(Calendar.MONTH);
            int requiredYear = cal.get(Calendar.YEAR);
            LinearLayout container = new LinearLayout(mContext);
            container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            container.setOrientation(LinearLayout.VERTICAL);

            RecyclerView mRecyclerView = new RecyclerView(mContext);
            mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A pool size of zero for each item type means views that scroll off are discarded
            // instead of reused.
            mRecyclerView.getRecycledViewPool().setMaxRecycledViews(SchedulesConstants.TYPE_DAY_HEADER, 0);
            mRecyclerView.getRecycledViewPool().setMaxRecycledViews(SchedulesConstants.TYPE_DAY, 0);
            mRecyclerView.getRecycledViewPool().setMaxRecycledViews(SchedulesConstants.TYPE_DIVIDER, 0);
            // The list's positions match the adapter's, so the tap handler looks up the tapped
            // item in this same list.
            final List<SchedulesCalendarModel> list = SchedulesUtils.getCalendarList(requiredMonth, requiredYear);
            SchedulesCalendarAdapter mAdapter = new SchedulesCalendarAdapter(mContext, list);

            // Seven spans give one column per weekday.
            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(mAdapter);


            mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(mContext, mRecyclerView, new RecyclerViewItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    final SchedulesCalendarModel model = list.get(position);
                    // Weekday header cells are ignored; any other item type, day or divider, opens
                    // the agenda.
                    if (model.getType() != SchedulesConstants.TYPE_DAY_HEADER) {
                        // This clears the entire card, including this calendar, before the agenda
                        // draws into it.
                        mContainer.removeAllViews();
                        SchedulesAgenda agenda = new SchedulesAgenda(mSchedulesMain,mContainer, model.getYear(), model.getMonth(), model.getDay());
                        agenda.displayAgenda();
                        // The listener is called without a null check, so setOnDaySelectedListener
                        // must be called before the user can tap a day.
                        mOnDaySelectedListener.onDaySelected();
                        setDateInMain(model.getYear(), model.getMonth(), model.getDay());
                    }
                }

                // Long presses are ignored.
                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));


            container.addView(mRecyclerView);

            return container;
        }


    }


    /**
     * Notified after the card has switched to the agenda and before SchedulesMain receives the
     * date.
     */
    public interface OnDaySelectedListener {
        void onDaySelected();
    }


    public void setOnDaySelectedListener(OnDaySelectedListener onDaySelectedListener) {
        mOnDaySelectedListener = onDaySelectedListener;
    }
}

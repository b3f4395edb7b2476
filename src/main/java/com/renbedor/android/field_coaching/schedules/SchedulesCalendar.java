/*
 * Builds a month calendar inside a CardView and handles its navigation. displayCalendar stacks a
 * header row (previous, month label, next) above a container, and an AsyncTask fills that
 * container with a seven-column RecyclerView grid of the supplied day list. Month navigation
 * clears the grid but does not redraw it here; instead it changes the month and year fields on the
 * owning SchedulesFieldCoachingActivity and calls its sendRequest, and the picker dialog does the
 * same. Tapping a day clears the card, switches the activity's viewType to "agenda", passes that
 * day's date to setDate and then notifies the OnDaySelected listener, which must be set before any
 * tap.
 */
package com.renbedor.android.field_coaching.schedules;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.objects.FCSchedulesCalendarObject;
import com.renbedor.android.schedules.SchedulesMonthAndYearPickerDialog;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.renbedor.android.util.RippleEffect;
import com.renbedor.android.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as click listener for all three header views, which it tells apart by their tags, and as
 * the picker dialog's date listener.
 */
public class SchedulesCalendar implements View.OnClickListener, SchedulesMonthAndYearPickerDialog.OnDateSeLectedListener{

    private Context mContext;
    private CardView mContainer;
    private LinearLayout mMainContainer;
    private LinearLayout mCalendarContainer;
    private TextView mDate;
    /**
     * Month is zero-based, as Calendar.set expects. The header buttons can move it past 0..11, and
     * the lenient Calendar rolls it into a neighbouring year when the label is formatted.
     */
    private int mMonth;
    private int mYear;
    private int mDay;
    private OnDaySelected mListener;
    /**
     * Same object as mContext, kept with its concrete type so the activity's month, year,
     * viewType, setDate and sendRequest can be reached.
     */
    SchedulesFieldCoachingActivity mSchedulesMain;
    /**
     * Handed to the adapter unchanged, and click positions index straight into it, so its order is
     * the grid's order.
     */
    private List<FCSchedulesCalendarObject> mList;


    /**
     * Only stores the arguments; nothing is drawn until displayCalendar is called.
     */
    public SchedulesCalendar(SchedulesFieldCoachingActivity context, CardView container, int year, int month, int day, List<FCSchedulesCalendarObject> list){
        mContext=context;
        mContainer=container;
        mMonth=month;
        mYear=year;
        mDay=day;
        mSchedulesMain=context;
        mList=list;
    }
    /**
     * Each call adds a new view tree to mContainer without removing earlier ones.
     */
    public void displayCalendar(){

        mMainContainer=new LinearLayout(mContext);
        mMainContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        mMainContainer.setOrientation(LinearLayout.VERTICAL);

        mCalendarContainer=new LinearLayout(mContext);
        mCalendarContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        mCalendarContainer.setOrientation(LinearLayout.VERTICAL);

        // The grid is added in onPostExecute, which runs on the UI thread after the empty
        // background step. It therefore lands in mCalendarContainer after this method has already
        // returned.
        CalendarView calendarView=new CalendarView(mContext,mCalendarContainer,mYear,mMonth,mDay);
        calendarView.execute();

        // Added first so the header sits above the grid container in the vertical layout.
        mMainContainer.addView(getCalendarActionHeader(mMonth,mYear,mDay));

        mMainContainer.addView(mCalendarContainer);

        mContainer.addView(mMainContainer);

    }

    /**
     * Returns a horizontal row made of two fixed 50dp buttons around a label. The label's zero
     * width and weight of 1 make it take all the remaining space.
     */
    private LinearLayout getCalendarActionHeader(int month, int year, int day){
        int padding= ScreenUtils.dpToPx(8);

        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin=ScreenUtils.dpToPx(4);
        LinearLayout containerLL=new LinearLayout(mContext);
        containerLL.setOrientation(LinearLayout.HORIZONTAL);
        containerLL.setLayoutParams(params);
        containerLL.setPadding(padding,padding,padding,padding);


        //previous
        TextView previousBtn=new TextView(mContext);
        previousBtn.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(50), LinearLayout.LayoutParams.WRAP_CONTENT));
        // Tag strings set here must match the case labels in onClick, which switches on them.
        previousBtn.setTag("tag_previous");
        previousBtn.setGravity(Gravity.CENTER);
        previousBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
        RippleEffect.setRippleEffect(mContext,previousBtn,true);
        previousBtn.setText("<");
        previousBtn.setOnClickListener(this);

        //date
        mDate=new TextView(mContext);
        mDate.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(0), LinearLayout.LayoutParams.WRAP_CONTENT,1));
        mDate.setTag("select_date");
        mDate.setGravity(Gravity.CENTER);
        RippleEffect.setRippleEffect(mContext,mDate,true);
        mDate.setTypeface(mDate.getTypeface(),Typeface.BOLD);
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        mDate.setTextColor(ContextCompat.getColor(mContext, R.color.green));
        mDate.setText(getDateInWord(month,year));
        mDate.setOnClickListener(this);


        //next
        TextView nextBtn=new TextView(mContext);
        nextBtn.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(50), LinearLayout.LayoutParams.WRAP_CONTENT));
        nextBtn.setGravity(Gravity.CENTER);
        nextBtn.setTag("tag_next");
        RippleEffect.setRippleEffect(mContext,nextBtn,true);
        nextBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
        nextBtn.setText(">");
        nextBtn.setOnClickListener(this);

        containerLL.addView(previousBtn);
        containerLL.addView(mDate);
        containerLL.addView(nextBtn);

        return containerLL;
    }

    /**
     * Formats the first of the given month as the default locale's short month name plus a
     * four-digit year. Because Calendar.set is lenient, month 12 gives January of year+1 and month
     * -1 gives December of year-1, which keeps the label right when mMonth leaves 0..11 while
     * mYear stays unchanged.
     */
    private String getDateInWord(int month, int year){

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);

        // Just change this to whatever format you need to show.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM yyyy");

        return formatter.format(calendar.getTime());

    }

    @Override
    public void onClick(View v) {
        // The tag identifies which header view was tapped; all three views set a String tag, and
        // they are the only views registered with this listener.
        String type= (String) v.getTag();
        switch (type){
            case "select_date":
                SchedulesMonthAndYearPickerDialog dialog=new SchedulesMonthAndYearPickerDialog(mContext);
                dialog.setOnDateSeLectedListener(this);
                dialog.show();
                break;
            case "tag_next":
                // Clears the old grid at once; nothing in this class redraws it, since the month
                // change travels through the activity's mMonth and sendRequest.
                mCalendarContainer.removeAllViews();
                // Both the local month and the activity's month move by one, so either may leave
                // 0..11. For example, next from December (11) gives 12, which getDateInWord shows
                // as January of the following year.
                mMonth=mMonth + 1;
                mSchedulesMain.mMonth=mSchedulesMain.mMonth+1;
                mDate.setText(getDateInWord(mMonth,mYear));
                mSchedulesMain.sendRequest();
                break;
            case "tag_previous":
                mCalendarContainer.removeAllViews();
                mMonth=mMonth-1;
                mSchedulesMain.mMonth=mSchedulesMain.mMonth-1;
                mDate.setText(getDateInWord(mMonth,mYear));
                mSchedulesMain.sendRequest();
                break;
        }
    }

    /**
     * Only the activity's month and year change here; this object's fields and header label are
     * left as they are before sendRequest runs.
     */
    @Override
    public void onDateSelected(int month, int year) {
        mSchedulesMain.mMonth=month;
        mSchedulesMain.mYear=year;
        mSchedulesMain.sendRequest();
    }


    /**
     * AsyncTask whose background step does nothing, so its only effect is to defer building the
     * grid to onPostExecute on the UI thread. Its fields shadow the outer ones of the same names
     * but receive the same values.
     */
    private class CalendarView extends AsyncTask<Void, Void, Void>{
        private Context mContext;
        private LinearLayout mCalendarContainer;
        private int mMonth;
        private int mYear;
        private int mDay;


        CalendarView(Context context, LinearLayout calendarContainer, int year, int month, int day){
            mContext=context;
            mCalendarContainer=calendarContainer;
            mMonth=month;
            mYear=year;
            mDay=day;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mCalendarContainer.addView(getCalendar(mYear,mMonth,mDay));
        }

        private LinearLayout getCalendar(int year, int month, int day){

            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day);
            // Get the corresponding values for the month and year
            int currentMonth = calendar.get(Calendar.MONTH);
            int currentYear = calendar.get(Calendar.YEAR);

            LinearLayout calendarLayout=new LinearLayout(mContext);
            calendarLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            calendarLayout.setOrientation(LinearLayout.VERTICAL);

            final RecyclerView recyclerView = new RecyclerView(mContext);
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            // A pool limit of zero for view types 0, 1 and 2 keeps no recycled views of those
            // types. Each cell therefore gets a newly created view instead of one reused from
            // another cell.
            recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 0);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(2, 0);

            // The outer list, captured as final so the click listener reads the very list the
            // adapter was given.
            final List<FCSchedulesCalendarObject> list=mList;
            FCSchedulesCalendarAdapter adapter=new FCSchedulesCalendarAdapter(mContext,list);

            // Seven spans in a vertical layout give seven columns, matching the seven weekday
            // names the model puts first.
            StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(gaggeredGridLayoutManager);

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            recyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(mContext,recyclerView,
                    new RecyclerViewItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            FCSchedulesCalendarObject object=list.get(position);

                            // Order matters here: the card is emptied, the activity switches to
                            // agenda mode with the tapped cell's date, and only then is the
                            // listener told. mListener is used without a null check, so
                            // setOnDaySelectedListener must have been called before any tap.
                            mContainer.removeAllViews();
                            mSchedulesMain.viewType="agenda";
                            mSchedulesMain.setDate(object.getYear(),object.getMonth(),object.getDay());
                            mListener.onDaySelected();
                        }
                        @Override
                        public void onLongItemClick(View view, int position) {
                        }
                    }));


            calendarLayout.addView(recyclerView);

            return calendarLayout;
        }

    }
    /**
     * Callback with no arguments; by the time it fires, the chosen date has already been passed to
     * the activity's setDate.
     */
    interface OnDaySelected{
        void onDaySelected();
    }
    protected void setOnDaySelectedListener(OnDaySelected listener){
        mListener=listener;
    }


}

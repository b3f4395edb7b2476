/*
 * Fills a calendar grid from a flat list of FCSchedulesCalendarObject, using each item's type as
 * the RecyclerView view type: 0 is a day-name header, 1 is a day cell and any other value is a
 * divider. Day cells show the day number, grey out days that are not actual days, show today in
 * bold blue and display the schedule and pending-request counts. Dividers are stretched across
 * every column, so the RecyclerView must use a StaggeredGridLayoutManager.
 */
package com.renbedor.android.field_coaching.schedules;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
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

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.objects.FCSchedulesCalendarObject;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.ScreenUtils;

import java.util.Calendar;
import java.util.List;

/**
 * Adapter class for setting up of viewing field coaching schedules in Calendar mode
 */
public class FCSchedulesCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; item types and positions come straight from this list, so its order
     * defines the grid layout.
     */
    private List<FCSchedulesCalendarObject> mCalendarList;
    private Context mContext;
    private SQLiteDatabase mDb;
    /**
     * Constructor
     *
     * @param context
     * @param arrayList
     */
    public FCSchedulesCalendarAdapter(Context context, List<FCSchedulesCalendarObject> arrayList) {
        this.mCalendarList = arrayList;
        this.mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getReadableDatabase();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header cells reuse a plain dropdown-item layout and its android.R.id.text1 text view.
        if(viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item, parent, false);
            return new CalendarHeaderHolder(view);
        } else if(viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_schedules_date_calendar, parent, false);
            // In portrait each day cell is at least one fifth of the measured list height, so 1000
            // px gives 200 px. In landscape it is at least a quarter of the screen height that
            // ScreenUtils reports.
            if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                view.setMinimumHeight(parent.getMeasuredHeight()/5);
            } else {
                view.setMinimumHeight(ScreenUtils.getScreenHeight(mContext)/4);
            }
            return new CalendarDayHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_schedules_calendar_divider, parent, false);
            return new CalendarDividerHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the raw type stored on the item. onCreateViewHolder and onBindViewHolder both
        // branch on this value, so they must agree for the casts to hold.
        return mCalendarList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FCSchedulesCalendarObject model = mCalendarList.get(position);
        if(model.getType() == 0) {
            CalendarHeaderHolder mHolderDate = (CalendarHeaderHolder) holder;
            if (model.getNameOfTheDay().equals("SUN")) {
                mHolderDate.mHeader.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            }
            mHolderDate.mHeader.setText(model.getNameOfTheDay());
            // Header holders are kept out of the recycle pool, so the red color set for SUN is
            // never carried over to another weekday header.
            mHolderDate.setIsRecyclable(false);
        } else if(model.getType() == 1){
            CalendarDayHolder mCalendarDayHolder = (CalendarDayHolder) holder;
            // Day 0 marks a blank padding cell and shows no number.
            String strDay = (model.getDay() == 0)?"":String.valueOf(model.getDay()); // set day "" as empty

            // The default color and typeface are restored first because a recycled day holder may
            // still carry the grey, blue or bold styling of an earlier day.
            mCalendarDayHolder.mDay.setTextColor(mCalendarDayHolder.mDefaultDayColors);
            mCalendarDayHolder.mDay.setTypeface(mCalendarDayHolder.mDefaultDayTypeface);
            if(!model.isActualDay())
                mCalendarDayHolder.mDay.setTextColor(ContextCompat.getColor(mContext, R.color.light_gray));

            // checking if day is current date
            if(isCurrentDate(model.getDay(), model.getMonth(), model.getYear())) {
                mCalendarDayHolder.mDay.setTextColor(ContextCompat.getColor(mContext, R.color.blue));

                mCalendarDayHolder.mDay.setTypeface(mCalendarDayHolder.mDay.getTypeface(), Typeface.BOLD);
            }

            int schedCount = model.getScheduleCount();
            // A count above zero makes the label visible and adds a suffix, so 3 becomes "3
            // schedules"; a count of zero only clears the text.
            if(schedCount > 0) {
                mCalendarDayHolder.mApprovedBranchSchedules.setVisibility(View.VISIBLE);
                mCalendarDayHolder.mApprovedBranchSchedules.setText(schedCount + " schedules");
            } else {
                mCalendarDayHolder.mApprovedBranchSchedules.setText("");
            }

            int reqCount = model.getRequestCount();
            if(reqCount > 0) {
                mCalendarDayHolder.mPendingSchedules.setVisibility(View.VISIBLE);
                mCalendarDayHolder.mPendingSchedules.setText(reqCount + " pending schedules");
            } else {
                mCalendarDayHolder.mPendingSchedules.setText("");
            }

            mCalendarDayHolder.mDay.setText(strDay);
        } else {
            CalendarDividerHolder mCalendarDividerHolder = (CalendarDividerHolder) holder;
            // The cast requires StaggeredGridLayoutManager params; full span makes the divider
            // fill the whole row instead of one column.
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) mCalendarDividerHolder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        return mCalendarList.size();
    }

    /**
     * Checks whether the given day, month and year is today's date
     *
     * @param day
     * @param month
     * @param year
     * @return boolean
     */
    private boolean isCurrentDate(int day, int month, int year) {
        // The month is compared against Calendar.MONTH, which is zero-based, so model months must
        // use 0 for January. The year is checked first, and any mismatch returns false.
        Calendar cal = Calendar.getInstance();
        if(cal.get(Calendar.YEAR) == year) {
            if(cal.get(Calendar.MONTH) == month &&
                    cal.get(Calendar.DAY_OF_MONTH) == day) {
                return true;
            } else
                return false;
        } else return false;
    }

    /**
     * Holder for a day cell of the calendar
     *
     */
    public class CalendarDayHolder extends RecyclerView.ViewHolder {

        private TextView mDay;
        private TextView mPendingSchedules, mApprovedBranchSchedules;
        /**
         * Captured from the freshly inflated layout so that onBindViewHolder can undo per-day
         * styling when the holder is reused.
         */
        private ColorStateList mDefaultDayColors;
        private Typeface mDefaultDayTypeface;

        /** Constructor **/
        public CalendarDayHolder(View view) {
            super(view);

            mDay = view.findViewById(R.id.list_schedules_day_calendar_day);
            mPendingSchedules = view.findViewById(R.id.list_schedules_day_calendar_pending_schedules);
            mApprovedBranchSchedules = (TextView) view.findViewById(R.id.list_schedules_day_calendar_approved_branch_schedules);
            mDefaultDayColors = mDay.getTextColors();
            mDefaultDayTypeface = mDay.getTypeface();
        }
    }

    /**
     * Holder for a day-name header of the calendar
     *
     */
    public class CalendarHeaderHolder extends RecyclerView.ViewHolder {

        private TextView mHeader;

        public CalendarHeaderHolder(View view) {
            super(view);

            mHeader = view.findViewById(android.R.id.text1);
            // Header text is fixed at 12 dip, whatever text size the layout sets.
            mHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
    }

    /**
     * Holder for a full-span divider of the calendar
     *
     */
    public class CalendarDividerHolder extends RecyclerView.ViewHolder {
        public CalendarDividerHolder(View view) {
            super(view);
        }
    }
}

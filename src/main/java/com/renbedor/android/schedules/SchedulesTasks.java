/*
 * Shows, inside a given card, a header with arrows around a tappable date and below it the tasks
 * due on the shown day. displayTasks builds the header and an empty tasks container and starts a
 * TasksView, which queries the tasks table in the background and then adds either a list or a "No
 * Tasks" label. Arrow taps and dates picked in the dialog clear the container, update the header
 * and start a new TasksView. Each TasksView records itself in mCurrentTask when constructed, and a
 * task whose result arrives after a newer one was created discards that result instead of drawing
 * it.
 */
package com.renbedor.android.schedules;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.schedules.adapter.SchedulesTasksAdapter;
import com.renbedor.android.schedules.model.SchedulesTasksModel;
import com.renbedor.android.util.DatePickerSpinnerModeDialog;
import com.renbedor.android.util.RippleEffect;
import com.renbedor.android.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Deprecated
public class SchedulesTasks implements View.OnClickListener, DatePickerSpinnerModeDialog.OnSelectedDateListener {

    private Context mContext;
    private CardView mContainer;
    private LinearLayout mMainContainer;
    private LinearLayout mTasksContainer;
    private TextView mDate;
    /**
     * Currently shown day, with mMonth zero-based; the arrows change mDay without normalizing it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Opened once here and read by each TasksView on its background thread.
     */
    private SQLiteDatabase mDb;
    /**
     * Set by the TasksView constructor, not by callers; only the last constructed task may draw
     * its result.
     */
    private TasksView mCurrentTask;

    /**
     * Stores the start date and opens the database; drawing waits for displayTasks.
     */
    public SchedulesTasks(Context context, CardView container, int year, int month, int day) {
        mContext = context;
        mContainer = container;
        mYear = year;
        mMonth = month;
        mDay = day;
        mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
    }

    /**
     * Builds the header and the empty tasks container, starts the first query and adds both to the
     * card. The header views and mTasksContainer exist only after this call, and the click
     * listeners that use them are attached here.
     */
    public void displayTasks() {

        /*
         * Main Container
         */
        mMainContainer = new LinearLayout(mContext);
        mMainContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        mMainContainer.setOrientation(LinearLayout.VERTICAL);

        /*
         * Tasks Container
         */
        mTasksContainer = new LinearLayout(mContext);
        mTasksContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        mTasksContainer.setOrientation(LinearLayout.VERTICAL);
        mTasksContainer.setGravity(Gravity.CENTER);

        /*
         * Tasks
         */
        TasksView tasksView = new TasksView(mContext, mTasksContainer, mYear, mMonth, mDay);
        // The constructor has already made this task current, so no assignment follows; its result
        // is added on the UI thread after this method has put the container in place.
        tasksView.execute();

        /*
         * Add views
         */
        mMainContainer.addView(getCalendarActionHeader(mYear, mMonth, mDay));
        mMainContainer.addView(mTasksContainer);
        mContainer.addView(mMainContainer);
    }


    /**
     * Builds "<", the date label and ">" in one row; the string tags set here are what onClick
     * switches on, and mDate is kept for later text changes.
     */
    private LinearLayout getCalendarActionHeader(int year, int month, int day) {
        int padding = ScreenUtils.dpToPx(8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.bottomMargin = ScreenUtils.dpToPx(4);

        /*
         * Calendar Action Header
         * Container
         */
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(params);
        container.setPadding(padding, padding, padding, padding);

        /*
         * Previous
         */
        TextView previous = new TextView(mContext);
        previous.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(50), -2));
        previous.setTag("tag_previous");
        previous.setGravity(Gravity.CENTER);
        previous.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        RippleEffect.setRippleEffect(mContext, previous, true);
        previous.setText("<");
        previous.setOnClickListener(this);

        /*
         * Select Date
         */
        mDate = new TextView(mContext);
        // Zero width with weight 1 lets the label take all space left by the two 50dp arrows.
        mDate.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(0), -2, 1f));
        mDate.setTag("select_date");
        mDate.setGravity(Gravity.CENTER);
        RippleEffect.setRippleEffect(mContext, mDate, true);
        mDate.setTypeface(mDate.getTypeface(), Typeface.BOLD);
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mDate.setTextColor(ContextCompat.getColor(mContext, R.color.green));
        mDate.setText(getDateInWord(year, month, day));
        mDate.setOnClickListener(this);

        /*
         * Next
         */
        TextView next = new TextView(mContext);
        next.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(50), -2));
        next.setGravity(Gravity.CENTER);
        next.setTag("tag_next");
        RippleEffect.setRippleEffect(mContext, next, true);
        next.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        next.setText(">");
        next.setOnClickListener(this);

        container.addView(previous);
        container.addView(mDate);
        container.addView(next);
        return container;
    }

    /**
     * Formats the header text in the default locale. The lenient Calendar turns day 0 into the
     * last day of the previous month and a day past the end into the next month, so arrow taps
     * cross month ends.
     */
    private String getDateInWord(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);

        SimpleDateFormat sdf = new SimpleDateFormat("E, MMM d yyyy");
        return sdf.format(calendar.getTime());
    }

    @Override
    public void onClick(View view) {
        // Only the three header views have this listener, and each carries one of these tags.
        switch ((String) view.getTag()) {
            case "tag_previous":
                // Clears the old day's result, because the new one is appended to this container.
                mTasksContainer.removeAllViews();
                --mDay;
                mDate.setText(getDateInWord(mYear, mMonth, mDay));
                // Constructing the task makes it current at once, so any earlier task still
                // running will drop its result even though it is not cancelled.
                TasksView tasksView = new TasksView(mContext, mTasksContainer, mYear, mMonth, mDay);
                tasksView.execute();
                break;
            case "tag_next":
                mTasksContainer.removeAllViews();
                // Same steps as the previous case with the day moved forward.
                ++mDay;
                mDate.setText(getDateInWord(mYear, mMonth, mDay));
                TasksView tasksView1 = new TasksView(mContext, mTasksContainer, mYear, mMonth, mDay);
                tasksView1.execute();
                break;
            case "select_date":
                // The date change happens later, in onSelectedDate.
                DatePickerSpinnerModeDialog dialog = new DatePickerSpinnerModeDialog(mContext);
                dialog.setTitle("Select Date");
                dialog.setOnSelectedDateListener(this);
                dialog.show();
                break;
        }
    }

    @Override
    public void onSelectedDate(int year, int month, int day) {
        // Replaces all three day fields with the picked date, so later arrow taps step from it.
        mTasksContainer.removeAllViews();
        mDate.setText(getDateInWord(year, month, day));
        mYear = year;
        mMonth = month;
        mDay = day;
        TasksView tasksView = new TasksView(mContext, mTasksContainer, mYear, mMonth, mDay);
        tasksView.execute();
    }

    /**
     * Dismissing the picker keeps the shown date and list.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Background query for one day; the date is copied into its own fields at construction, so
     * later changes to the outer fields do not affect a running task.
     */
    private class TasksView extends AsyncTask<Void, Void, Void> {

        private Context mContext;
        private LinearLayout mContainer;
        private List<SchedulesTasksModel> mList;
        private int mYear;
        private int mMonth;
        private int mDay;

        TasksView(Context context, LinearLayout container, int year, int month, int day) {
            mContext = context;
            mContainer = container;
            mMonth = month;
            mYear = year;
            mDay = day;
            mList = new ArrayList<>();
            // Runs on the UI thread where tasks are created, so mCurrentTask always names the
            // newest. Example: tap ">" twice quickly; both tasks may finish in either order, but
            // only the second matches mCurrentTask, so the container gets exactly one child.
            mCurrentTask = this;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            prepareList(mYear, mMonth, mDay);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A newer task exists and the container was already cleared for its day, so adding
            // this result would mix two days.
            if (mCurrentTask != this) {
                return;
            }

            // An empty result shows the label instead of an empty list.
            if (mList.size() > 0) {
                mContainer.addView(getTasks());
            } else {
                mContainer.addView(noTasksView());
            }
        }

        /**
         * Wraps a vertical RecyclerView whose adapter gets the list filled in the background.
         */
        private LinearLayout getTasks() {
            LinearLayout container = new LinearLayout(mContext);
            container.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            container.setOrientation(LinearLayout.VERTICAL);

            RecyclerView recyclerView = new RecyclerView(mContext);
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

            SchedulesTasksAdapter adapter = new SchedulesTasksAdapter(mList);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            container.addView(recyclerView);
            return container;
        }

        private TextView noTasksView() {
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            textView.setText("No Tasks");
            return textView;
        }

        /**
         * Turns the day into "yyyy-MM-dd" text and reads every tasks row whose due date equals it
         * exactly; each row becomes one model built from five text columns.
         */
        private void prepareList(int year, int month, int day) {

            Calendar c = Calendar.getInstance();
            // Lenient like the header's Calendar, so the queried day always matches the one shown.
            c.set(year, month, day);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(c.getTime());
            Cursor cursor = mDb.rawQuery("SELECT * FROM tasks WHERE due_date='" + date + "'", null);

            while (cursor.moveToNext()) {

                mList.add(new SchedulesTasksModel(
                        cursor.getString(cursor.getColumnIndex("task_title")),
                        cursor.getString(cursor.getColumnIndex("task_content")),
                        cursor.getString(cursor.getColumnIndex("due_date")),
                        cursor.getString(cursor.getColumnIndex("due_time")),
                        cursor.getString(cursor.getColumnIndex("tagged_branch_name"))));
            }
            // Closed after the last row; mList keeps the results for onPostExecute.
            cursor.close();
        }
    }
}

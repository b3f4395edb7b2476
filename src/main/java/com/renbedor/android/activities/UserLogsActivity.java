/*
 * Shows one day's entries from the user_action_logs table, sorted by time either newest first or
 * oldest first. The toolbar date filter opens a DatePickerDialog and tapping the sort label flips
 * the order; both reload through loadLogs. loadLogs runs the query on an AsyncTask whose
 * onPostExecute passes the rows to the adapter and refreshes the sort label. mCurrentDate and
 * mOrder are the state every reload reads.
 */
package com.renbedor.android.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserLogsActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Values of mOrder; loadLogs treats anything other than ORDER_ASC as descending.
     */
    private static final int ORDER_DESC = 0;
    private static final int ORDER_ASC = 1;

    private Toolbar mToolbar;
    private ActionBar mActionBar;
    private UserLogsAdapter mAdapter;
    private TextView mTxtSort;
    private Date mCurrentDate;
    private int mOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        } catch (ClassCastException cce) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        setContentView(R.layout.activity_user_logs);

        RecyclerView rvLogs = findViewById(R.id.rv_logs);
        rvLogs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new UserLogsAdapter();
        rvLogs.setAdapter(mAdapter);

        mTxtSort = findViewById(R.id.txt_sort);
        mTxtSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the two values: 0 becomes 1, and 1 becomes 2 % 2 = 0. The label
                // text changes only once the new query finishes.
                mOrder = (++mOrder) % 2;
                loadLogs(DateTimeUtils.parseDate(mCurrentDate), mOrder);
            }
        });

        mToolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mActionBar = getSupportActionBar();
        if(mActionBar != null){
            mActionBar.setTitle(getString(R.string.user_logs_title));

            // The subtitle starts at today, matching the first load below.
            SimpleDateFormat format = new SimpleDateFormat("MMMM d, yyyy - EEEE", Locale.US);
            mActionBar.setSubtitle(format.format(new Date()));
        }

        mOrder = ORDER_DESC;
        mCurrentDate = new Date();
        // The query wraps this argument in SQLite date(), so only its date part selects rows.
        loadLogs(DateTimeUtils.getDateTime(), mOrder);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_user_logs, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_date_filter) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mCurrentDate);
            // The picker opens on the day currently shown; Calendar.MONTH is zero-based, as
            // DatePickerDialog expects.
            new DatePickerDialog(this, R.style.DatePicker, this,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
            return true;
        }

        return false;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // The picker's month is zero-based, as Calendar.set expects; the time of day keeps the
        // current time, which has no effect because only the date part is queried.
        calendar.set(year, month, dayOfMonth);
        mCurrentDate = calendar.getTime();

        if(mActionBar != null){
            SimpleDateFormat format = new SimpleDateFormat("MMMM d, yyyy - EEEE", Locale.US);
            mActionBar.setSubtitle(format.format(calendar.getTime()));
        }
        loadLogs(DateTimeUtils.parseDate(mCurrentDate), mOrder);
    }

    /**
     * Maps the order flag to a keyword, so only the fixed strings ASC or DESC reach the ORDER BY
     * clause.
     */
    private void loadLogs(String date, int order) {
        String sOrder;
        switch (order) {
            case ORDER_ASC:
                sOrder = "ASC";
                break;
            default:
                sOrder = "DESC";
        }

        // A new task runs for each call, and its results reach the adapter on the main thread in
        // onPostExecute.
        new UserLogsLoader().execute(date, sOrder);
    }

    private class UserLogsViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextOrdinal, mTextAction, mTextTime;

        UserLogsViewHolder(View itemView) {
            super(itemView);

            mTextOrdinal = itemView.findViewById(R.id.text_ordinal);
            mTextAction = itemView.findViewById(R.id.text_action);
            mTextTime = itemView.findViewById(R.id.text_time);
        }

        /**
         * ordinal is the 1-based list position, shown as "1)", "2)" and so on.
         */
        void bindLogItem(int ordinal, String action, String time){
            mTextOrdinal.setText(String.format(Locale.US, "%d)", ordinal));
            mTextAction.setText(action);
            mTextTime.setText(time);
        }
    }

    private class UserLogsLoader extends AsyncTask<String, Void, List<UserLogItem>> {

        @Override
        protected List<UserLogItem> doInBackground(String... parameters) {
            SQLiteDatabase db = RenbedorDatabase.getInstance(UserLogsActivity.this).getReadableDatabase();
            List<UserLogItem> userLogs = new ArrayList<>();

            String sOrder = parameters[1];
            // Distinct query of action and time of day for rows whose action_date falls on the
            // given day, so identical actions at the same time show once. id breaks ties between
            // equal timestamps in the same direction as the time order.
            Cursor cursor = db.query(true, "user_action_logs", new String[] {
                    "action", String.format("time(%s)", "action_date")
            }, String.format("date(%s)=date(?)", "action_date"), new String[] {parameters[0]}, null, null,
                    "action_date " + sOrder + ",id " + sOrder, null);

            while (cursor.moveToNext()) {
                UserLogItem item = new UserLogItem();
                item.action = cursor.getString(0);
                item.time = cursor.getString(1);
                userLogs.add(item);
            }
            cursor.close();

            return userLogs;
        }

        @Override
        protected void onPostExecute(List<UserLogItem> userLogs) {
            // The label is refreshed from mOrder only after the data arrives.
            mTxtSort.setText(mOrder == ORDER_DESC ? R.string.user_logs_lbl_time_desc : R.string.user_logs_lbl_time_asc);
            mAdapter.setListContent(userLogs);
        }
    }

    private class UserLogsAdapter extends RecyclerView.Adapter<UserLogsViewHolder> {
        private List<UserLogItem> mUserLogItems;

        @Override
        public UserLogsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.list_item_user_log, parent, false);
            return new UserLogsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(UserLogsViewHolder holder, int position) {
            // The list exists here because getItemCount returns 0 until setListContent creates it.
            UserLogItem item = mUserLogItems.get(position);
            holder.bindLogItem(position + 1, item.action, item.time);
        }

        @Override
        public int getItemCount() {
            return mUserLogItems != null ? mUserLogItems.size() : 0;
        }

        /**
         * Copies the rows into the adapter's own list, creating it on first use, then redraws the
         * whole list.
         */
        public void setListContent(List<UserLogItem> userLogs) {
            if (mUserLogItems == null) {
                mUserLogItems = new ArrayList<>();
            }
            mUserLogItems.clear();
            mUserLogItems.addAll(userLogs);
            notifyDataSetChanged();
        }
    }

    private class UserLogItem {
        String action, time;
    }

}

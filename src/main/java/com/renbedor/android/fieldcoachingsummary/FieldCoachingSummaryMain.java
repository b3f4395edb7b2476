/*
 * Lists field coaching sessions within a from/to date range and opens one when it is tapped.
 * onCreate applies the saved theme, sets up the toolbar and RecyclerView, then starts
 * FieldCoachingSessionLoader for the current range. The loaded list arrives in onSessionsLoaded,
 * which swaps mList and refreshes CustomAdapter. Tapping the range field or its icon opens
 * FieldExecutionPerformanceDatePicker; the chosen range comes back through
 * onDateRequestedSelected, is stored in mDateRangeValue and reloads the list. Each row shows the
 * leader, the coached member, the session length and the start time, and a tap starts
 * FieldCoachingSummarySelectedSessionActivity with the session id.
 */
package com.renbedor.android.fieldcoachingsummary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.objects.FieldCoachingFinalizingObject;
import com.renbedor.android.fieldcoachingsummary.session.FieldCoachingSummarySelectedSessionActivity;
import com.renbedor.android.fieldexecutionperformance.FieldExecutionPerformanceDatePicker;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FieldCoachingSummaryMain extends AppCompatActivity implements FieldCoachingSessionLoader.FCSessionLoadCompleteListener, FieldExecutionPerformanceDatePicker.DateRequestedSelectedListener {

    private RecyclerView mRecyclerSessions;

    private CustomAdapter mCustomAdapter;

    // Selected range stored as "from/to"
    private String mDateRangeValue = DateTimeUtils.getDate() + "/" + DateTimeUtils.getDate();

    private List<FieldCoachingFinalizingObject> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView so the inflated layout uses it. A
        // ClassCastException means "app_theme" holds a value that isn't a String, and the default
        // theme is used instead.
        SharedPreferences mSharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(mSharedPreferences.getString("app_theme", "default")));
        }
        catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        setContentView(R.layout.activity_field_coaching_summary);

        setUpThemeAndToolbar();

        // initViews has to run before getList, because onSessionsLoaded calls notifyDataSetChanged
        // on the adapter that initViews creates.
        initViews();

        getList();
    }

    private void getList() {
        String dateFrom;
        String dateTo;
        // The range is cut by position, not at the slash: characters 0 to 9 are the from date and
        // everything from index 11 on is the to date, so the from date must be exactly ten
        // characters long. An empty value falls back to today for both ends.
        if (mDateRangeValue.length() > 0) {
            dateFrom = mDateRangeValue.substring(0, 10);
            dateTo = mDateRangeValue.substring(11);
        }
        else {
            dateFrom = DateTimeUtils.getDate();
            dateTo = DateTimeUtils.getDate();
        }
        // The activity passes itself twice; as the FCSessionLoadCompleteListener, its
        // onSessionsLoaded receives the loaded list.
        new FieldCoachingSessionLoader(this, this).execute(dateFrom, dateTo);
    }

    private void initViews() {
        mCustomAdapter = new CustomAdapter();
        mRecyclerSessions = findViewById(R.id.list_sessions);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerSessions.setLayoutManager(mLayoutManager);
        mRecyclerSessions.setItemAnimator(new DefaultItemAnimator());
        mRecyclerSessions.setAdapter(mCustomAdapter);
        findViewById(R.id.txt_date_from_date_to).setOnClickListener(mOnClick);
        findViewById(R.id.date_range_id).setOnClickListener(mOnClick);
    }

    private void setUpThemeAndToolbar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.field_coaching_summary);
            actionBar.setSubtitle(R.string.sessions);
        }
    }

    @Override
    public void onSessionsLoaded(List<FieldCoachingFinalizingObject> pList) {
        // The list is replaced before the empty check, so rows from a previous range disappear
        // even when the dialog reports that nothing was found.
        mList = pList;
        mCustomAdapter.notifyDataSetChanged();
        if (pList.size() <= 0) {
            DialogOfNotification dialogOfNotification  = new DialogOfNotification();
            dialogOfNotification.setTitle(getString(R.string.renbedor_message));
            dialogOfNotification.setMessage("No field coaching session found.");
            dialogOfNotification.setNegativeButton(getString(R.string.dialog_dismiss), null);
            dialogOfNotification.show(getSupportFragmentManager(), "Dialog Notification");
        }
    }

    @Override
    public void onDateRequestedSelected(String pDateFrom, String pDateTo) {
        // Keeps the from/to shape that getList and showDatePicker cut by position, mirrors it in
        // the text field and reloads at once.
        mDateRangeValue = pDateFrom + "/" + pDateTo;
        ((EditText)findViewById(R.id.txt_date_from_date_to)).setText(String.format("%s/%s", pDateFrom, pDateTo));
        getList();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTeamLeaderTv;
        private TextView mTeamMemberTv;
        private TextView mTimeLapseTv;
        private TextView mDateTimeTv;
        private View mParentView;

        ViewHolder(View pItemView) {
            super(pItemView);

            mParentView = pItemView.findViewById(R.id.card_view_container);
            mTeamLeaderTv = pItemView.findViewById(R.id.list_team_leader);
            mTeamMemberTv = pItemView.findViewById(R.id.list_team_member);
            mTimeLapseTv = pItemView.findViewById(R.id.list_time_lapse);
            mDateTimeTv = pItemView.findViewById(R.id.list_date_time);
        }
    }

    /**
     * Holds no list of its own and reads the activity's mList on every count and bind, so
     * reassigning mList and calling notifyDataSetChanged is the whole refresh.
     */
    private class CustomAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup pViewGroup, int pI) {
            View view = LayoutInflater.from(pViewGroup.getContext()).inflate(R.layout.list_field_coaching_summary_session, pViewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder pHolder, int pI) {

            final FieldCoachingFinalizingObject object = mList.get(pI);

            SharedPreferences sharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);

            // Compares the user id stored under "user_id" (-1 when absent) with the row's leader
            // id. When they match, the leader cell reads You(leaderUserName) and the member cell
            // shows the member's full name. Otherwise the member cell reads You(memberUserName)
            // and the leader is shown by full name.
            if (sharedPreferences.getInt("user_id", -1) == Integer.parseInt(object.getLeaderUserId())) {
                pHolder.mTeamLeaderTv.setText(String.format("%s(%s)", "You", object.getLeaderUserName()));
                pHolder.mTeamMemberTv.setText(String.format("%s(%s)", object.getMemberFullName(), object.getMemberUserName()));
            }
            else {
                pHolder.mTeamLeaderTv.setText(String.format("%s(%s)", object.getLeaderFullName(), object.getLeaderUserName()));
                pHolder.mTeamMemberTv.setText(String.format("%s(%s)", "You", object.getMemberUserName()));
            }

            pHolder.mTimeLapseTv.setText(getTimeLapse(object.getSessionStarted(), object.getSessionEnd()));

            // A start time not in yyyy-MM-dd HH:mm:ss form throws ParseException, which is only
            // logged, so the date cell's text is left unchanged.
            try {
                pHolder.mDateTimeTv.setText(dateInWords(object.getSessionStarted()));
            }
            catch (ParseException e) {
                e.printStackTrace();
            }

            pHolder.mParentView.setTag(object);
            pHolder.mParentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FieldCoachingSummaryMain.this, FieldCoachingSummarySelectedSessionActivity.class);
                    intent.putExtra("session_id", object.getSessionId());
                    startActivity(intent);
                }
            });

            pHolder.setIsRecyclable(true);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }


    /**
     * Reformats a yyyy-MM-dd HH:mm:ss timestamp with a 12-hour clock, so a time of 14:05:00 comes
     * out as "02:05 PM" after the month, day and year. Locale.US keeps month names and the AM/PM
     * marker in English whatever the device locale.
     */
    private String dateInWords(String pDateTimeOfTransaction) throws ParseException {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = fmt.parse(pDateTimeOfTransaction);

        SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy 'at' hh:mm aaa", Locale.US);

        return format.format(date);
    }

    /**
     * Parses both strings with the same pattern as dateInWords and hands them to the Date
     * overload. Both Dates start as the current time, so an end that fails to parse stays at the
     * moment of the call.
     */
    private String getTimeLapse(String pStart, String pEnd) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        Date start = new Date();
        Date end = new Date();

        try {
            start = fmt.parse(pStart);
            end = fmt.parse(pEnd);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        return getTimeLapse(start, end);
    }

    /**
     * Splits the millisecond difference into whole hours, minutes and seconds and drops the
     * leftover milliseconds. For example, 3,725,000 ms gives 1 hour, then the 125,000 ms remainder
     * gives 2 minutes, then the 5,000 ms remainder gives 5 seconds, so the result is "1h, 2m, 5s".
     * Hours are not capped at 24.
     */
    private String getTimeLapse(Date pStart, Date pEnd) {
        long diffInMs = pEnd.getTime() - pStart.getTime();

        long diffInHours = diffInMs / (1000 * 60 * 60);
        long diffInMin = diffInMs % (1000 * 60 * 60) / (1000 * 60);
        long diffInSec = diffInMs % (1000 * 60 * 60) % (1000 * 60) / 1000;

        return String.format(Locale.US, "%dh, %dm, %ds", diffInHours, diffInMin, diffInSec);
    }

    View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.date_range_id || id == R.id.txt_date_from_date_to) {
                showDatePicker();
            }
        }
    };

    /**
     * Cuts the current range at the same fixed positions as getList, and passes empty strings if
     * the range is empty. The activity is handed over as the DateRequestedSelectedListener, so the
     * chosen range returns to onDateRequestedSelected.
     */
    private void showDatePicker() {
        String dateFrom = "";
        String dateTo = "";
        if (mDateRangeValue.length() > 0) {
            dateFrom = mDateRangeValue.substring(0, 10);
            dateTo = mDateRangeValue.substring(11);
        }
        FieldExecutionPerformanceDatePicker.newInstance(dateFrom, dateTo, true, this).show(getSupportFragmentManager(), FieldExecutionPerformanceDatePicker.TAG);
    }

}

/*
 * Shows the field coaching sessions that started within a chosen date range as a card list, and
 * opens a session's detail screen when its card is tapped. The range lives in mDateRangeValue as
 * "from/to". getList splits it and runs FieldCoachingSessionLoader, whose callback
 * onSessionsLoaded swaps mList and refreshes the adapter. Tapping the date field or its icon opens
 * FieldExecutionPerformanceDatePicker, and that picker's callback onDateRequestedSelected rewrites
 * the range and calls getList again. Each row shows the leader, the member, the session duration
 * and the start time, with the signed-in user shown as "You".
 */
package com.renbedor.android.fieldcoachingsummary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.objects.FieldCoachingFinalizingObject;
import com.renbedor.android.fieldcoachingsummary.session.FieldCoachingSummarySelectedSessionActivity;
import com.renbedor.android.fieldexecutionperformance.FieldExecutionPerformanceDatePicker;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FieldCoachingPerformanceMain extends RenbedorFunction implements
        FieldCoachingSessionLoader.FCSessionLoadCompleteListener,
        FieldExecutionPerformanceDatePicker.DateRequestedSelectedListener {

    /**
     * Holds the range as start, slash, end. The substring calls below need the start date to be
     * exactly ten characters long, so that the slash sits at index 10.
     */
    private String mDateRangeValue;

    private View mParentView;
    private List<FieldCoachingFinalizingObject> mList;
    private RecyclerView mRecyclerSessions;
    private CustomAdapter mCustomAdapter;

    /**
     * The text field and the date range view both open the same picker.
     */
    View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.date_range_id:
                case R.id.txt_date_from_date_to:
                    showDatePicker();
                    break;
            }
        }
    };


    /**
     * The range starts as the current date on both sides. mList starts empty, so the adapter
     * reports zero rows until the first load returns.
     */
    public FieldCoachingPerformanceMain() {
        mDateRangeValue = DateTimeUtils.getDate() + "/" + DateTimeUtils.getDate();
        mList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null root, so no parent is used to build its root layout
        // parameters.
        mParentView = inflater.inflate(R.layout.activity_field_coaching_summary, null);
        initViews(mParentView);
        // initViews must run first, because the load callback calls notifyDataSetChanged on the
        // adapter created there.
        getList();
        return mParentView;
    }

    private void getList() {

        String dateFrom,dateTo;
        // For a range "A/B" where A is ten characters, characters 0 to 9 give dateFrom and
        // everything after index 10 gives dateTo. An empty range falls back to the current date on
        // both sides.
        if (mDateRangeValue.length() > 0) {
            dateFrom = mDateRangeValue.substring(0, 10);
            dateTo = mDateRangeValue.substring(11, mDateRangeValue.length());
        } else {
            dateFrom = DateTimeUtils.getDate();
            dateTo = DateTimeUtils.getDate();
        }

        // Each call starts a new loader, and its results arrive later through onSessionsLoaded.
        new FieldCoachingSessionLoader(getContext(), this).execute(dateFrom, dateTo);
    }

    private void initViews(View parent) {
        mCustomAdapter = new CustomAdapter();

        mRecyclerSessions = parent.findViewById(R.id.list_sessions);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerSessions.setLayoutManager(layoutManager);
        mRecyclerSessions.setItemAnimator(new DefaultItemAnimator());
        mRecyclerSessions.setAdapter(mCustomAdapter);

        EditText dateRange = mParentView.findViewById(R.id.txt_date_from_date_to);
        dateRange.setText(mDateRangeValue);

        parent.findViewById(R.id.txt_date_from_date_to).setOnClickListener(mOnClick);
        parent.findViewById(R.id.date_range_id).setOnClickListener(mOnClick);
        // The layout's toolbar serves FieldCoachingSummaryMain; in the shell it would be a blank bar.
        parent.findViewById(R.id.main_toolbar).setVisibility(View.GONE);
    }

    private void showDatePicker() {

        String dateFrom,dateTo;

        // Same split as getList, but an empty range passes empty strings to the picker instead of
        // the current date.
        if (mDateRangeValue.length() > 0) {
            dateFrom = mDateRangeValue.substring(0, 10);
            dateTo = mDateRangeValue.substring(11, mDateRangeValue.length());
        } else {
            dateFrom = "";
            dateTo = "";
        }

        // Passing this makes onDateRequestedSelected the callback for the chosen range.
        FieldExecutionPerformanceDatePicker datePicker = FieldExecutionPerformanceDatePicker.newInstance(dateFrom, dateTo, true, this);
        datePicker.show(getChildFragmentManager(), FieldExecutionPerformanceDatePicker.TAG);
    }

    @Override
    public boolean hasFunctionMenu() {
        return false;
    }

    @Override
    public void showFunctionMenu(View view) {

    }

    /**
     * Replaces the list reference rather than copying into it, then redraws every row. An empty
     * result also opens a notice dialog saying no session was found.
     */
    @Override
    public void onSessionsLoaded(List<FieldCoachingFinalizingObject> list) {
        mList = list;
        mCustomAdapter.notifyDataSetChanged();

        if (list.size() <= 0) {
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setTitle(getString(R.string.renbedor_message));
            dialog.setMessage("No field coaching session found on selected date range.");
            dialog.setNegativeButton(getString(R.string.dialog_dismiss), null);
            dialog.show(getChildFragmentManager(), "Dialog Notification");
        }
    }

    @Override
    public void onDateRequestedSelected(String dateFrom, String dateTo) {

        // Stored in the same "from/to" shape that getList and showDatePicker split.
        mDateRangeValue = dateFrom + "/" + dateTo;

        EditText dateRange = mParentView.findViewById(R.id.txt_date_from_date_to);
        dateRange.setText(String.format("%s/%s", dateFrom, dateTo));

        getList();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private View mParentView;
        private TextView mTeamLeaderTv, mTeamMemberTv, mTimeLapseTv, mDateTimeTv;

        ViewHolder(View parent) {
            super(parent);
            mParentView = parent.findViewById(R.id.card_view_container);
            mTeamLeaderTv = parent.findViewById(R.id.list_team_leader);
            mTeamMemberTv = parent.findViewById(R.id.list_team_member);
            mTimeLapseTv = parent.findViewById(R.id.list_time_lapse);
            mDateTimeTv = parent.findViewById(R.id.list_date_time);
        }
    }

    private class CustomAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_field_coaching_summary_session, parent, false);
            return new ViewHolder(view);
        }

        // Replace the contents of a view
        // some properties may change. This will update the
        // contents of the ViewHolder to display the items for the current position
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            final FieldCoachingFinalizingObject object = mList.get(position);

            // check whether the logged-in user led this session
            int userId = getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE).getInt("user_id", -1);
            // getLeaderUserId must hold a decimal integer, or parseInt throws and binding fails.
            // When the ids match, the leader shows as "You". Any other id, including -1, shows the
            // member as "You" and the leader by full name.
            if(userId == Integer.parseInt(object.getLeaderUserId())){
                holder.mTeamLeaderTv.setText(String.format("%s(%s)", "You", object.getLeaderUserName()));
                holder.mTeamMemberTv.setText(String.format("%s(%s)", object.getMemberFullName(), object.getMemberUserName()));
            }else{
                holder.mTeamLeaderTv.setText(String.format("%s(%s)", object.getLeaderFullName(), object.getLeaderUserName()));
                holder.mTeamMemberTv.setText(String.format("%s(%s)", "You", object.getMemberUserName()));
            }

            // The duration runs from session start to session end and is formatted by
            // getTimeLapse.
            holder.mTimeLapseTv.setText(getTimeLapse(object.getSessionStarted(),object.getSessionEnd()));

            // If the start time does not match yyyy-MM-dd HH:mm:ss, the error is logged and the
            // date text keeps whatever this recycled holder last showed.
            try {
                holder.mDateTimeTv.setText(dateInWords(object.getSessionStarted()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // open the selected session on click
            holder.mParentView.setTag(object);
            holder.mParentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getContext(), FieldCoachingSummarySelectedSessionActivity.class);
                    // Only the session id travels with the intent, under the shared summary key.
                    intent.putExtra(FCSConstants.KEY_SESSION_ID, object.getSessionId());
                    startActivity(intent);
                }
            });

            holder.setIsRecyclable(true);
        }


        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" stamp into month name, day, year and a 12-hour time with
     * AM or PM; for example, a 14:05:00 time reads "at 02:05 PM". Both formats use Locale.US, so
     * month names and AM/PM do not follow the device language.
     */
    private String dateInWords(String date) throws ParseException {
        SimpleDateFormat dateLastLoginFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat dateLastLoginFormat2 = new SimpleDateFormat("MMM d, yyyy 'at' hh:mm aaa", Locale.US);
        Date dateResult = dateLastLoginFormat.parse(date);
        return dateLastLoginFormat2.format(dateResult);
    }

    /**
     * Parses both stamps with the same pattern. If one fails, that side keeps the current time set
     * just above, so the lapse is measured against now.
     */
    private String getTimeLapse(String dateStart, String dateStop) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date d1 = new Date();
        Date d2 = new Date();
        try {
            d1 = sdf.parse(dateStart);
            d2 = sdf.parse(dateStop);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return getTimeLapse(d1, d2);
    }

    /**
     * Splits the difference into whole hours, minutes and seconds. For example, 3,725,000 ms gives
     * 1 hour with 125,000 left, then 2 minutes with 5,000 left, then 5 seconds, printed as "1h,
     * 2m, 5s". Leftover milliseconds are dropped. An end before the start gives negative parts,
     * because Java division truncates toward zero.
     */
    private String getTimeLapse(Date dateStart, Date dateEnd) {
        long diffInMilli = dateEnd.getTime() - dateStart.getTime();

        long hours = diffInMilli / (60 * 60 * 1000);
        diffInMilli = diffInMilli % (60 * 60 * 1000);

        long mins = diffInMilli / (60 * 1000);
        diffInMilli = diffInMilli % (60 * 1000);

        long sec = diffInMilli / 1000;

        return String.format(Locale.US, "%dh, %dm, %ds", hours, mins, sec);
    }

}

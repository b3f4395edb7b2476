/*
 * Binds a list of scheduled branches to rows showing the branch name and code, a schedule time for
 * day filters, and a visit status computed from local SQLite tables. onBindViewHolder takes each
 * data model, formats its time and calls checkIfVisited. That method queries visit_location_logs
 * and scheduled_branches for the row's date filter and returns a status code. For the month and
 * week filters it also leaves a message in the shared field mPendingVisitations, which the bind
 * step reads right after. Each row's info icon opens a popup menu whose two items replace the host
 * activity's fragment container with a detail or images fragment for that branch.
 */
package com.renbedor.android.plan.plan_schedule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.OpContainerActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.DateTimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PlanScheduleRecyclerViewAdapter extends RecyclerView.Adapter<PlanScheduleRecyclerViewAdapter.MyViewHolder> {
    private static final String TAG = PlanScheduleRecyclerViewAdapter.class.getSimpleName();
    private Activity mActivity;
    private List<PlanScheduleRecyclerViewDataModel> mDataModelList;
    /**
     * Opened on the first checkIfVisited call and kept for later ones.
     */
    private SQLiteDatabase mDb;
    /**
     * Reused across queries; checkIfVisited closes the previous cursor before it runs a new one.
     */
    private Cursor mCursor;
    /**
     * Message written by checkIfVisited when it returns 2 or 3; onBindViewHolder must read it
     * right after that call, before another row's call overwrites it.
     */
    private String mPendingVisitations = "";

    /**
     * The list is stored as given, so later changes to it show only after the adapter is notified.
     */
    public PlanScheduleRecyclerViewAdapter(List<PlanScheduleRecyclerViewDataModel> dataModelList, Activity activity) {
        mDataModelList = dataModelList;
        mActivity = activity;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself; the
        // parent is still passed so the layout's params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_scheduled_branches, parent,false);
        return new MyViewHolder(itemView, mActivity);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PlanScheduleRecyclerViewDataModel dataModel = mDataModelList.get(position);

        holder.mBranchNameTv.setText(dataModel.getmBranchName());
        holder.mBranchCodeTv.setText(dataModel.getmBranchCode());
        // The icon's view id becomes the branch id; parseInt throws on a non-numeric id, and a
        // missing id comes through as -1 from the data model.
        holder.mInfoIv.setId(Integer.parseInt(dataModel.getmBranchId()));

        // A time is shown only for the Today and Tomorrow filters; for example 14:05:00 is parsed
        // as HH:mm:ss and shown as 2:05 pm in an English locale. If the text fails to parse, the
        // stack trace is printed and the time text is not set.
        if (showTime(dataModel.getmWhereDate()) && dataModel.getmScheduleTime() != null){
            DateFormat df = new SimpleDateFormat("HH:mm:ss");
            try {
                Date date = df.parse(dataModel.getmScheduleTime());

                DateFormat df2 = new SimpleDateFormat("h:mm a");
                df2.format(date).toLowerCase();
                holder.mScheduleTimeTv.setText(df2.format(date).toLowerCase());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else{
            holder.mScheduleTimeTv.setText("");
        }

        // Kept on the holder so the popup menu can pass it to the fragment it opens.
        holder.mBranchId = dataModel.getmBranchId();
        // Each comparison calls checkIfVisited again and so runs its queries again; codes 2 and 3
        // show the message that call just stored in mPendingVisitations, while code 1 sets no
        // status text.
        if (checkIfVisited(dataModel.getmBranchCode(), dataModel.getmWhereDate()) == 0){
            holder.mVisitStatusTv.setText("Not Visited");
            holder.mVisitStatusTv.setTextColor(ContextCompat.getColor(mActivity.getApplicationContext(),R.color.red));
        } else if (checkIfVisited(dataModel.getmBranchCode(), dataModel.getmWhereDate()) == 2){
            holder.mVisitStatusTv.setText(mPendingVisitations);
        } else if (checkIfVisited(dataModel.getmBranchCode(), dataModel.getmWhereDate()) == 3){
            holder.mVisitStatusTv.setText(mPendingVisitations);
        }

        // Holders are never reused for another position, so text left unset here, such as the
        // status for code 1, cannot carry over from a different row.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return mDataModelList.size();
    }

    /**
     * Holds one row's views and branch id, and handles taps on the info icon.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private Activity mActivity;
        private TextView mBranchNameTv, mBranchCodeTv, mScheduleTimeTv, mVisitStatusTv;
        private ImageView mInfoIv;
        private String mBranchId;

        public MyViewHolder(@NonNull View itemView, Activity activity){
            super(itemView);
            mActivity = activity;
            mBranchNameTv = itemView.findViewById(R.id.list_schedule_branch_name_tv);
            mBranchCodeTv = itemView.findViewById(R.id.list_schedule_branch_code_tv);
            mScheduleTimeTv = itemView.findViewById(R.id.list_schedule_time);
            mInfoIv = itemView.findViewById(R.id.list_schedule_info_Iv);
            mVisitStatusTv = itemView.findViewById(R.id.list_schedule_visit_status_tv);

            // Tints the icon gray; SRC_IN keeps the icon's shape and replaces its colors.
            mInfoIv.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.gray), PorterDuff.Mode.SRC_IN);
            mInfoIv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the info icon has this listener; its id was set to the branch id during
            // binding.
            if (v.getId() != mInfoIv.getId())
                return;

            // Built fresh on every tap, anchored to the tapped icon.
            PopupMenu popup = new PopupMenu(mActivity, v);
            popup.setGravity(Gravity.RIGHT);
            popup.getMenu().add("Show information");
            popup.getMenu().add("Show images taken");

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Items are matched by their titles, so a title changed above must also
                        // change in its case label here.
                        switch (item.getTitle().toString()) {
                            case "Show information":
                                FragmentTransaction fragmentTransaction;
                                // The host must be an OpContainerActivity or a MainActivity; any
                                // other activity fails the cast in the else branch.
                                if (mActivity instanceof OpContainerActivity) {
                                    fragmentTransaction = ((OpContainerActivity) mActivity).getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.setCustomAnimations(R.anim.sub_fragment_slide_up, R.anim.sub_fragment_slide_down,
                                            R.anim.sub_fragment_slide_up, R.anim.sub_fragment_slide_down);
                                } else {
                                    fragmentTransaction = ((MainActivity)mActivity).getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.setCustomAnimations(R.anim.sub_fragment_slide_up, R.anim.sub_fragment_slide_down,
                                            R.anim.sub_fragment_slide_up, R.anim.sub_fragment_slide_down);
                                }

                                // The detail fragment receives the branch id under the key
                                // online_id.
                                Bundle sendData = new Bundle();
                                sendData.putString("online_id", mBranchId);

                                Fragment scheduleInformation = new PlanScheduledBranchInformation();
                                scheduleInformation.setArguments(sendData);
                                // Replacing the container and adding to the back stack lets the
                                // back button return to this list.
                                fragmentTransaction.replace(R.id.fragment_container, scheduleInformation)
                                        .addToBackStack(null)
                                        .commit();
                                break;

                            case "Show images taken":
                                 FragmentTransaction imagesTakenTransaction;
                                if (mActivity instanceof OpContainerActivity) {
                                    imagesTakenTransaction = ((OpContainerActivity) mActivity).getSupportFragmentManager().beginTransaction();
                                    imagesTakenTransaction.setCustomAnimations(R.anim.sub_fragment_slide_up, R.anim.sub_fragment_slide_down,
                                            R.anim.sub_fragment_slide_up, R.anim.sub_fragment_slide_down);
                                } else {
                                    imagesTakenTransaction = ((MainActivity)mActivity).getSupportFragmentManager().beginTransaction();
                                    imagesTakenTransaction.setCustomAnimations(R.anim.sub_fragment_slide_up, R.anim.sub_fragment_slide_down,
                                            R.anim.sub_fragment_slide_up, R.anim.sub_fragment_slide_down);
                                }
                                // Uses the same online_id key as the information item.
                                Bundle sendDataImagesTaken = new Bundle();
                                sendDataImagesTaken.putString("online_id", mBranchId);

                                Fragment imageTaken = new PlanScheduleImagesTaken();
                                imageTaken.setArguments(sendDataImagesTaken);

                                imagesTakenTransaction.replace(R.id.fragment_container, imageTaken)
                                        .addToBackStack(null)
                                        .commit();

                                break;
                        }
                        // Returning true marks the click as handled, including titles that match
                        // no case.
                        return true;
                    }
                });

                popup.show();

            }

    }

    // Returns 0 = not visited, 1 = visited, 2 = visits still pending, 3 = no pending visits
    private int checkIfVisited(String mBranch_code, String mDateFilter){
        if (mDb == null){
            mDb = RenbedorDatabase.getInstance(mActivity.getApplicationContext()).getWritableDatabase();
        }
        // Closes the cursor left by the previous call, since each call returns while its last
        // cursor is still open.
        if (mCursor != null && !mCursor.isClosed()){
            mCursor.close();
        }
        String SELECT_DATE = "";

        // Switching on a null filter throws NullPointerException, so every row needs a date
        // filter; filters not listed here give 0.
        switch (mDateFilter){
            case "Tomorrow":
                // SQLite 'now' is shifted to local time, so "tomorrow" follows the device's local
                // date.
                SELECT_DATE = "SELECT online_id FROM visit_location_logs WHERE date_logged_in=DATE('now', 'localtime', '+1 day') AND branch_code = ? ";
                // Any visit log for the branch dated tomorrow counts as visited; none gives 0.
                mCursor = mDb.rawQuery(SELECT_DATE, new String[]{mBranch_code});
                if (mCursor.getCount() > 0)
                    return 1;
                else return 0;

            case "Today":
                // The date from DateTimeUtils is inserted as text, so it must match the format
                // stored in date_logged_in for rows to match.
                SELECT_DATE = " WHERE date_logged_in='"+ DateTimeUtils.getDate()+"' AND branch_code= ? ";
                mCursor = mDb.rawQuery("SELECT online_id FROM visit_location_logs" + SELECT_DATE, new String[]{mBranch_code});
                if (mCursor.getCount() > 0)
                    return 1;
                else return 0;

            case "This month":

                // Counts the branch's schedules whose date falls in the current year and month.
                int scheduleCount = 0;
                // The year and month are compared together, so only schedules of the current month
                // of the current year count.
                String mScheduleCount = "SELECT branch_id FROM scheduled_branches WHERE STRFTIME('%Y-%m',scheduled_date)=STRFTIME('%Y-%m', 'now') AND branch_code= ? ";
                mCursor = mDb.rawQuery(mScheduleCount, new String[]{mBranch_code});
                if(mCursor.getCount() > 0){
                    scheduleCount = mCursor.getCount();
                }

                // Joins logs to schedules on branch and on the same day, then groups by that day,
                // so the cursor holds one row per scheduled day with at least one visit, however
                // many logs that day has.
                String mVisitCount ="SELECT scheduled_branches.branch_id FROM scheduled_branches INNER JOIN visit_location_logs ON scheduled_branches.branch_id=visit_location_logs.branch_id " +
                        "WHERE visit_location_logs.date_logged_in=scheduled_branches.scheduled_date AND STRFTIME('%Y-%m',scheduled_branches.scheduled_date)=STRFTIME('%Y-%m', 'now') AND scheduled_branches.branch_code= ?  " +
                        "GROUP BY visit_location_logs.date_logged_in";
                mCursor.close();
                mCursor = mDb.rawQuery(mVisitCount, new String[]{mBranch_code});
                if(mCursor.getCount()>0){
                    // For example 4 schedules this month with visits on 3 of those days gives "1
                    // pending visitations for this month" and code 2; visits on all 4 days give
                    // code 3, and no visited day gives 0.
                    if(mCursor.getCount() < scheduleCount){
                        mPendingVisitations = scheduleCount- mCursor.getCount() + " pending visitations for this month";
                        Log.e(TAG, mPendingVisitations);
                        return 2;
                    }
                    else{
                        mPendingVisitations = "Visited(No pending visitations)";
                        Log.e(TAG, mPendingVisitations);
                        return 3;
                    }
                } else
                    return 0;

            case "This week":
                // Reuses the variables declared in the month case, since all cases share one
                // switch scope.
                scheduleCount = 0;
                // DATE(x,'weekday 0','-7 days') moves a date forward to the next Sunday, or keeps
                // it if it is a Sunday, then back 7 days, so every day from Monday to Sunday maps
                // to the Sunday before that Monday; equal keys mean the same Monday-to-Sunday
                // week. The month number must also match the current one, so a week crossing a
                // month boundary only counts its days in the current month.
                mScheduleCount = "SELECT branch_id FROM scheduled_branches " +
                        "WHERE DATE(scheduled_date,'weekday 0', '-7 days') = DATE('now', 'weekday 0', '-7 days') AND STRFTIME('%m',scheduled_date)=STRFTIME('%m', 'now') AND branch_code= ? ";
                mCursor = mDb.rawQuery(mScheduleCount, new String[]{mBranch_code});
                if(mCursor.getCount() > 0){
                    scheduleCount = mCursor.getCount();
                }

                mVisitCount =
                        "SELECT scheduled_branches.branch_id FROM scheduled_branches INNER JOIN visit_location_logs ON scheduled_branches.branch_id=visit_location_logs.branch_id " +
                        "WHERE visit_location_logs.date_logged_in=scheduled_branches.scheduled_date AND DATE(scheduled_branches.scheduled_date,'weekday 0', '-7 days') = DATE('now', 'weekday 0', '-7 days') AND STRFTIME('%m',scheduled_branches.scheduled_date)=STRFTIME('%m', 'now') AND scheduled_branches.branch_code= ?  " +
                        "GROUP BY visit_location_logs.date_logged_in";
                mCursor.close();
                // Same visited-day count as the month case, limited to this week.
                mCursor = mDb.rawQuery(mVisitCount, new String[]{mBranch_code});
                if(mCursor.getCount() > 0){
                    if(mCursor.getCount() < scheduleCount){
                        mPendingVisitations = scheduleCount- mCursor.getCount()+" pending visitations for this week";
                        Log.e(TAG, mPendingVisitations);
                        return 2;
                    }
                    else{
                        mPendingVisitations = "Visited(No pending visitations)";
                        Log.e(TAG, mPendingVisitations);
                        return 3;
                    }
                } else
                    return 0;

            default:
                return 0;

        }

    }

    /**
     * True only for the Today and Tomorrow filters, the ones whose rows show a schedule time.
     */
    private boolean showTime(String mWhereDate){
        switch (mWhereDate){
            case "Tomorrow":
            case "Today":
                return true;
            default:
                return false;
        }
    }
}

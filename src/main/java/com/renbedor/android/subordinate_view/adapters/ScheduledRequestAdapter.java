/*
 * Binds ScheduledObject entries to a single row layout for schedule requests, showing branch name,
 * scheduled date, scheduled time and an OGV Yes/No line. There is only one view type, so
 * onCreateViewHolder always inflates the same layout and onBindViewHolder passes the entry at that
 * position to the holder's setData.
 */
package com.renbedor.android.subordinate_view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.subordinate_view.model.ScheduledObject;

import java.util.List;

public class ScheduledRequestAdapter extends RecyclerView.Adapter<ScheduledRequestAdapter.ScheduleViewHolder> {
    /**
     * Held as passed in, and entries are read at bind time; setData reads fields of each entry, so
     * every position needs a non-null entry.
     */
    private List<ScheduledObject> mScheduledList;
    private Context mContext;

    public ScheduledRequestAdapter(Context context, List<ScheduledObject> mList) {
        mContext = context;
        mScheduledList = mList;
    }

    @Override
    public ScheduledRequestAdapter.ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_schedule_request, parent, false);
        return new ScheduledRequestAdapter.ScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ScheduledRequestAdapter.ScheduleViewHolder holder, int position) {
        holder.setData(mScheduledList.get(position));
    }

    @Override
    public int getItemCount() {
        return mScheduledList.size();
    }

    public class ScheduleViewHolder extends RecyclerView.ViewHolder {

        private TextView mBranchName;
        private TextView mScheduledTime;
        private TextView mScheduledDate;
        private TextView mOGV;

        public ScheduleViewHolder(@NonNull View itemView) {
            super(itemView);

            mBranchName = itemView.findViewById(R.id.text_branch_name);
            mScheduledTime = itemView.findViewById(R.id.text_scheduled_time);
            mScheduledDate = itemView.findViewById(R.id.text_scheduled_date);
            mOGV = itemView.findViewById(R.id.text_ogv);
        }

        @UiThread
        void setData(ScheduledObject mObject) {
            mBranchName.setText(mObject.branchName);
            // Date and time are shown as stored, with no DateTimeUtils conversion, so the row
            // shows whatever string the entry holds.
            mScheduledDate.setText(String.format("Date : %s", mObject.scheduledDate));
            mScheduledTime.setText(String.format("Time : %s", mObject.scheduledTime));
            // An isOGV of true gives "OGV : Yes" and false gives "OGV : No".
            mOGV.setText(String.format("OGV : %s", mObject.isOGV ? "Yes" : "No"));
        }
    }

}

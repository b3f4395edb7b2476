/*
 * Shows visit logs in a RecyclerView, one row per log with branch name, date and time. A null
 * entry in the list stands for a loading row: getItemViewType maps it to the loading layout with a
 * progress bar, and onBindViewHolder fills only the log rows. The adapter holds the caller's list
 * reference, so the caller adds or removes the null entry and must notify the adapter of changes.
 */
package com.renbedor.android.field_coaching.logs_viewing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.objects.FCLogsObject;

import java.util.List;

public class LogsViewAdapter extends RecyclerView.Adapter {
    /**
     * Public and shared with the caller; nulls in it are loading placeholders and count as items.
     */
    public List<FCLogsObject.LogsObject> mLogsList;
    private Context mContext;
    private final int VIEW_LOADING = 0;
    private final int VIEW_INFORMATION = 1;

    protected LogsViewAdapter(Context context, List<FCLogsObject.LogsObject> logsList) {
        this.mContext = context;
        this.mLogsList = logsList;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry returns VIEW_LOADING, so onBindViewHolder never passes a null log to
        // setData.
        return (mLogsList.get(position) != null) ? VIEW_INFORMATION : VIEW_LOADING;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_loading, parent, false);
            viewHolder = new LoadingViewHolder(view);
        } else {
            // Log rows reuse the scheduled-branch row layout; the view holder hides the parts that
            // logs do not use.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_scheduled_branch, parent, false);
            viewHolder = new ScheduleViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder type follows the view type, so a ScheduleViewHolder always sits at a non-null
        // position.
        if (holder instanceof ScheduleViewHolder) {
            ((ScheduleViewHolder) holder).setData(mLogsList.get(position));
        } else {
            ((LoadingViewHolder) holder).setOk();
        }
    }

    @Override
    public int getItemCount() {
        // The count includes any null loading entry.
        return mLogsList.size();
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mProgress;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            mProgress = itemView.findViewById(R.id.progressBar2);
        }

        void setOk() {

        }
    }

    public class ScheduleViewHolder extends RecyclerView.ViewHolder {

        private TextView mBranchName;
        private TextView mScheduledTime;
        private TextView mScheduledDate;
        private TextView mOGV;

        public ScheduleViewHolder(View view) {
            super(view);
            mBranchName = view.findViewById(R.id.text_branch_name);
            mScheduledTime = view.findViewById(R.id.text_scheduled_time);
            mScheduledDate = view.findViewById(R.id.text_scheduled_date);
            mOGV = view.findViewById(R.id.text_ogv);

            // Hidden once when the holder is created; log rows never show it, so bind does not
            // reset it.
            mOGV.setVisibility(View.GONE);

        }

        void setData(FCLogsObject.LogsObject logs){

            mBranchName.setText(logs.branchName);
            // Filled from the log's logout date, under the "Date" label.
            mScheduledDate.setText(String.format("Date : %s",logs.scheduledDate));
            mScheduledTime.setText(String.format("Time : %s",logs.scheduledTime));
        }

    }
}

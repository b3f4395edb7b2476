/*
 * Binds a list of ScheduledObject entries to a RecyclerView with two kinds of row. A null entry
 * becomes a loading row holding a progress bar, and any other entry becomes a schedule row. That
 * row shows branch, date, time, OGV, sales target, call types, time in and out, timestamp,
 * duration and a visited check. getItemViewType picks the kind, onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills it. Both holders are inner classes, so they read the
 * adapter's list and context directly. Every schedule row takes its field visibility from one
 * shared source, so all rows show the same set of fields.
 */
package com.renbedor.android.subordinate_view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.subordinate_view.model.ScheduledObject;
import com.renbedor.android.util.DateTimeUtils;

import java.util.List;
import java.util.Map;

public class ScheduledAdapter extends RecyclerView.Adapter {
    /**
     * These are the view type codes returned by getItemViewType; onCreateViewHolder builds a
     * loading row for VIEW_LOADING and a schedule row for any other value.
     */
    private final int VIEW_LOADING = 0;
    private final int VIEW_INFORMATION = 1;
    /**
     * Holds the list exactly as it was passed in, without a copy, so the caller and the adapter
     * share the same list.
     */
    public List<ScheduledObject> mScheduledList;
    private Context mContext;

    public ScheduledAdapter(Context context, List<ScheduledObject> mList) {
        mContext = context;
        mScheduledList = mList;
    }

    @AnyThread
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;

        if (viewType == VIEW_LOADING) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_loading, parent, false);
            viewHolder = new LoadingViewHolder(view);

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_scheduled_branch, parent, false);
            viewHolder = new ScheduleViewHolder(view);
        }
        return viewHolder;
    }

    @UiThread
    @Override
    public int getItemViewType(int position) {
        // A null slot marks a loading placeholder; for example, [a, b, null] gives types 1, 1, 0,
        // so the last row shows the progress layout.
        return mScheduledList.get(position) != null ? VIEW_INFORMATION : VIEW_LOADING;
    }

    @UiThread
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Dispatches by holder class rather than by view type; the two agree because
        // onCreateViewHolder built each holder from the type getItemViewType returned.
        if (holder instanceof ScheduleViewHolder) {
            ((ScheduleViewHolder) (holder)).setData(mScheduledList.get(position));
        } else {
            ((LoadingViewHolder) (holder)).setOk();
        }
    }

    @AnyThread
    @Override
    public int getItemCount() {
        // Null placeholders count as rows too, so [a, null] gives 2.
        return mScheduledList.size();
    }

    public class ScheduleViewHolder extends RecyclerView.ViewHolder {

        private final TextView mBranchName;
        private final TextView mScheduledTime;
        private final TextView mScheduledDate;
        private final TextView mOGV;
        private final TextView mSalesTarget;
        private final TextView mCallTypes;
        private final ImageView mCheck;
        private final TextView mTimeIn;
        private final TextView mTimeOut;
        private final TextView mTimestamp;
        private final TextView mDuration;

        public ScheduleViewHolder(@NonNull View itemView) {
            super(itemView);
            mBranchName = itemView.findViewById(R.id.text_branch_name);
            mScheduledTime = itemView.findViewById(R.id.text_scheduled_time);
            mScheduledDate = itemView.findViewById(R.id.text_scheduled_date);
            mOGV = itemView.findViewById(R.id.text_ogv);
            mSalesTarget = itemView.findViewById(R.id.text_sales_target);
            TextView callTypesTitle = itemView.findViewById(R.id.text_call_types_title);
            mCallTypes = itemView.findViewById(R.id.text_call_types_container);
            mCheck = itemView.findViewById(R.id.image_check_visited);
            mTimeIn = itemView.findViewById(R.id.time_in);
            mTimeOut = itemView.findViewById(R.id.time_out);
            mTimestamp = itemView.findViewById(R.id.timestamp);
            mDuration = itemView.findViewById(R.id.duration);

            /* Field visibility comes from the first item's settings */
            if (!mScheduledList.get(0).visibilitySetting.isEmpty()) {
                // The settings are read once per holder when it is created, not on each bind. Each
                // known key switches one field, and call_types switches both its title and its
                // container. A false value hides the field with GONE, keys not listed here are
                // ignored, and fields without a key keep their layout visibility. For example,
                // {"ogv": false, "duration": true} hides the OGV line and shows the duration.
                for (Map.Entry<String, Boolean> mItem : mScheduledList.get(0).visibilitySetting.entrySet()) {
                    Boolean mValue = mItem.getValue();
                    String mField = mItem.getKey();

                    switch (mField) {
                        case "date":
                            mScheduledDate.setVisibility(mValue ? View.VISIBLE : View.GONE);
                            break;
                        case "ogv":
                            mOGV.setVisibility(mValue ? View.VISIBLE : View.GONE);
                            break;
                        case "sales_target":
                            mSalesTarget.setVisibility(mValue ? View.VISIBLE : View.GONE);
                            break;
                        case "call_types":
                            callTypesTitle.setVisibility(mValue ? View.VISIBLE : View.GONE);
                            mCallTypes.setVisibility(mValue ? View.VISIBLE : View.GONE);
                            break;
                        case "timestamp":
                            mTimestamp.setVisibility(mValue ? View.VISIBLE : View.GONE);
                            break;
                        case "time_in":
                            mTimeIn.setVisibility(mValue ? View.VISIBLE : View.GONE);
                            break;
                        case "time_out":
                            mTimeOut.setVisibility(mValue ? View.VISIBLE : View.GONE);
                            break;
                        case "time":
                            mScheduledTime.setVisibility(mValue ? View.VISIBLE : View.GONE);
                            break;
                        case "duration":
                            mDuration.setVisibility(mValue ? View.VISIBLE : View.GONE);
                            break;

                    }
                }
            }
        }

        @UiThread
        void setData(ScheduledObject mObject) {
            mBranchName.setText(mObject.branchName);
            // Date and time come in as timestamp strings and are converted for display by
            // DateTimeUtils, while the labels are fixed text.
            mScheduledDate.setText(String.format("Date : %s", DateTimeUtils.timeStampWithTToDate(mObject.scheduledDate)));
            mScheduledTime.setText(String.format("Time : %s", DateTimeUtils.timeStampWithTToTime(mObject.scheduledTime)));
            mOGV.setText(String.format("OGV : %s", mObject.isOGV ? "Yes" : "No"));
            mSalesTarget.setText(String.format("Sales Target : %s", mObject.salesTarget));
            // These four lines use string resources as format patterns, with the raw field values
            // filled in unchanged.
            mTimeIn.setText(String.format(mContext.getString(R.string.time_in), mObject.timeIn));
            mTimeOut.setText(String.format(mContext.getString(R.string.time_out), mObject.timeOut));
            mTimestamp.setText(String.format(mContext.getString(R.string.timestamp), mObject.timestamp));
            mDuration.setText(String.format(mContext.getString(R.string.duration_of_visit), mObject.duration));
            StringBuilder builder = new StringBuilder();
            // Joins call type names with newlines, adding a separator only before the second and
            // later names: ["Visit", "Collect"] gives "Visit\nCollect", and an empty list gives
            // empty text.
            for (String mCallTypeName : mObject.callTypes) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(mCallTypeName);
            }

            mCallTypes.setText(builder);
            // The check icon shows only for visited entries; GONE also removes the space it would
            // take.
            mCheck.setVisibility(mObject.isVisited ? View.VISIBLE : View.GONE);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar mProgress;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);

            mProgress = itemView.findViewById(R.id.progressBar2);
        }

        @UiThread
        void setOk() {
            // Do Nothing
        }
    }
}

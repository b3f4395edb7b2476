/*
 * Fills agenda rows that show branch name, branch code, call type, start time and a visited mark.
 * Rows for pending schedule, reschedule or delete requests are greyed. When mMode is not
 * SchedulesMain.NO_MODE, each row's selection checkbox is shown, and it is ticked if the row
 * matches an entry in mSelectedList. Holders are marked not recyclable, so each row gets a fresh
 * view.
 */
package com.renbedor.android.schedules.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.schedules.SchedulesMain;
import com.renbedor.android.schedules.model.SchedulesAgendaModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SchedulesAgendaAdapterV2 extends RecyclerView.Adapter<SchedulesAgendaAdapterV2.CustomViewHolder> {

    private List<SchedulesAgendaModel> mList;
    private List<SchedulesAgendaModel> mSelectedList;
    /**
     * Compared only with SchedulesMain.NO_MODE; any other value turns selection mode on.
     */
    private int mMode;

    public SchedulesAgendaAdapterV2(List<SchedulesAgendaModel> mList, int mMode, List<SchedulesAgendaModel> mSelectedList) {

        this.mList = mList;
        this.mMode = mMode;
        this.mSelectedList = mSelectedList;

    }

    @Override
    public SchedulesAgendaAdapterV2.CustomViewHolder onCreateViewHolder(ViewGroup parent,
                                                                        int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_schedules_agenda, parent, false);

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        SchedulesAgendaModel model = mList.get(position);

        // Runs before the time is set, so the description is then set again by the time below
        // whenever parsing succeeds.
        changeBackgroundColor(holder, model);
        holder.mBranchName.setText(model.getBranchName());
        holder.mBranchCode.setText(model.getBranchCode());
        try {
            holder.mDescription.setText(getTimeIn12hrFormat(model.getScheduledDate() + " " + model.getScheduledTime()));
        } catch (ParseException e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
        }
        holder.mCallType.setText(model.getAssignedCallType());
        mList.get(position).setCheckBox(holder.mCheckBox);


        // The icon is only ever hidden here, never shown, so a visited row keeps the visibility it
        // has in the layout.
        if(!model.getIsVisited()){
            holder.mImgVisited.setVisibility(View.GONE);
        }

        if (this.mMode != SchedulesMain.NO_MODE) {
            mList.get(position).getSelectedRequest().setVisibility(View.VISIBLE);

            // A selected entry matches when its branch id or branch code (whichever is non-null)
            // equals the row's, and its scheduled id, date and non-null time also equal the row's.
            // Example: a selected entry with code "B7" and time "09:00:00" ticks a row with code
            // "B7", the same id and date, and time "09:00:00". Selected entries need a non-null
            // scheduled id and date.
            for(SchedulesAgendaModel selected: mSelectedList) {
                if(((selected.getBranchId() != null &&
                        selected.getBranchId().equals(model.getBranchId())) ||
                        (selected.getBranchCode() != null &&
                                selected.getBranchCode().equals(model.getBranchCode()))) &&
                        selected.getScheduledId().equals(model.getScheduledId()) &&
                        selected.getScheduledDate().equals(model.getScheduledDate()) &&
                        (selected.getScheduledTime() != null &&
                                selected.getScheduledTime().equals(model.getScheduledTime()))) {

                    mList.get(position).getSelectedRequest().setChecked(true);
                }
            }
        }

        // A holder that is not recyclable is never reused for another row. The one-way changes in
        // this bind (grey background, hidden icon, ticked box) therefore never carry over into a
        // different row.
        holder.setIsRecyclable(false);
    }

    /**
     * Scheduled ids "1", "2" and "3" mark pending schedule, reschedule and delete requests. Those
     * rows get a light grey background, grey name text and a label. Any other id leaves the row as
     * it was inflated, and a null id throws.
     */
    private void changeBackgroundColor(CustomViewHolder holder, SchedulesAgendaModel model) {

        if(model.getScheduledId().equals("1")
                || model.getScheduledId().equals("2")
                || model.getScheduledId().equals("3")) {

            holder.mLinearList.setBackgroundColor(Color.rgb(220,220,220));
            holder.mBranchName.setTextColor(Color.rgb(128,128,128));
        }

        if(model.getScheduledId().equals("1"))
            holder.mDescription.setText("Pending Schedule Request");
        if(model.getScheduledId().equals("2"))
            holder.mDescription.setText("Pending Reschedule Request");
        if(model.getScheduledId().equals("3"))
            holder.mDescription.setText("Pending Delete Request");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Locale.US fixes the AM/PM markers to English, whatever the device locale. "14:05:00" gives
     * "02:05 PM".
     */
    private String getTimeIn12hrFormat(String date) throws ParseException {
        SimpleDateFormat stf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat output = new SimpleDateFormat("hh:mm a", Locale.US);
        Date toParse;
        toParse = stf.parse(date);
        return String.valueOf(output.format(toParse));
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView mBranchName;
        private TextView mBranchCode;
        private TextView mDescription;
        private TextView mCallType;
        private CheckBox mCheckBox;
        private ImageView mImgVisited;
        private LinearLayout mLinearList;

        CustomViewHolder(View view) {
            super(view);

            mBranchName = view.findViewById(R.id.list_schedules_agenda_branch_name);
            mBranchCode = view.findViewById(R.id.list_schedules_agenda_branch_code);
            mDescription = view.findViewById(R.id.list_schedules_agenda_description);
            mCallType = view.findViewById(R.id.list_schedules_agenda_call_type);
            mCheckBox = view.findViewById(R.id.check_selected_request);
            mImgVisited = view.findViewById(R.id.imgVisited);
            mLinearList = view.findViewById(R.id.linearList);
        }
    }
}

/*
 * Shows field coaching agenda rows in a RecyclerView, one row per FCSchedulesAgendaObject, with
 * the branch name and the scheduled time in 12-hour form. onBindViewHolder joins each item's date
 * and time strings and passes them to getTimeIn12hrFormat. A string that does not parse is logged,
 * and that row's description is not set.
 */
package com.renbedor.android.field_coaching.schedules;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.objects.FCSchedulesAgendaObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter class for setting up of viewing field coaching schedules in Agenda mode
 */
public class FCSchedulesAgendaAdapter extends RecyclerView.Adapter<FCSchedulesAgendaAdapter.CustomViewHolder> {

    /**
     * Held by reference, not copied: getItemCount and binding read it directly, so changes to the
     * caller's list appear after a notify call.
     */
    private List<FCSchedulesAgendaObject> mList;

    public FCSchedulesAgendaAdapter(List<FCSchedulesAgendaObject> fcList) {
        this.mList = fcList;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_schedules_agenda, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        FCSchedulesAgendaObject model = mList.get(position);
        holder.mBranchName.setText(model.getBranchName());
        try {
            // The date and time are joined with one space to match the "yyyy-MM-dd HH:mm:ss"
            // pattern the parser expects.
            holder.mDescription.setText(getTimeIn12hrFormat(model.getScheduledDate() + " " + model.getScheduledTime()));
        } catch (ParseException e){
            // On failure the description keeps whatever text the view already had.
            Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Converts a "yyyy-MM-dd HH:mm:ss" date-time into its "hh:mm a" time.
     *
     * @param timeIn24hrFormat
     * @return String
     * @throws ParseException
     */
    private String getTimeIn12hrFormat(String timeIn24hrFormat) throws ParseException{
        // The date part must be present for parsing to succeed, though only the time is kept: a
        // value ending in 14:05:00 is formatted as 02:05 PM, with the AM/PM marker taken from the
        // default locale.
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = dt.parse(timeIn24hrFormat);
        return new SimpleDateFormat("hh:mm a").format(date);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView mBranchName, mDescription;
        private CheckBox mCheckBox;
        CustomViewHolder(View itemView) {
            super(itemView);
            mBranchName = itemView.findViewById(R.id.list_schedules_agenda_branch_name);
            mDescription = (TextView) itemView.findViewById(R.id.list_schedules_agenda_description);
            mCheckBox = itemView.findViewById(R.id.check_selected_request);
        }
    }
}

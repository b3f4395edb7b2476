/*
 * Fills agenda rows, one for each SchedulesAgendaModel, with the branch name and the scheduled
 * start time in 12-hour form. During binding, each model is also given the checkbox of its row, so
 * code holding the model can reach that checkbox.
 */
package com.renbedor.android.schedules.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.schedules.model.SchedulesAgendaModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SchedulesAgendaAdapter extends RecyclerView.Adapter<SchedulesAgendaAdapter.CustomViewHolder> {

    private List<SchedulesAgendaModel> mList;

    public SchedulesAgendaAdapter(List<SchedulesAgendaModel> mList) {
        this.mList = mList;
    }

    @Override
    public SchedulesAgendaAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_schedules_agenda, parent, false);

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        SchedulesAgendaModel model = mList.get(position);

        holder.mBranchName.setText(model.getBranchName());
        // A time of "14:05:00" comes out as "02:05 PM", and the date part is dropped.
        try {
            // Date and time are joined with a space to fit "yyyy-MM-dd HH:mm:ss". A time of
            // "09:30:00" comes out as "09:30 AM".
            holder.mDescription.setText(getTimeIn12hrFormat(model.getScheduledDate() + " " + model.getScheduledTime()));
        } catch (ParseException e) {
            // When parsing fails, the error is logged and the description is not set in this bind.
            Log.e(getClass().getSimpleName(), e.getMessage());
        }
        // The model keeps the checkbox of the row it was bound to most recently.
        mList.get(position).setCheckBox(holder.mCheckBox);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Both formats use the device's default locale, so the AM/PM text follows it. The input must
     * match the full date-time pattern or parse throws ParseException.
     */
    private String getTimeIn12hrFormat(String date) throws ParseException {
        SimpleDateFormat stf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat output = new SimpleDateFormat("hh:mm a");
        Date toParse;
        toParse = stf.parse(date);
        return String.valueOf(output.format(toParse));
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView mBranchName;
        private TextView mDescription;
        private CheckBox mCheckBox;

        CustomViewHolder(View view) {
            super(view);

            mBranchName = view.findViewById(R.id.list_schedules_agenda_branch_name);
            mDescription = view.findViewById(R.id.list_schedules_agenda_description);
            mCheckBox = view.findViewById(R.id.check_selected_request);
        }
    }
}

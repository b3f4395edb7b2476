package com.renbedor.android.notesandtasksv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbedor.android.R;
import com.renbedor.android.notesandtasksv2.model.TimeSpinnerModel;

import java.util.List;

/**
 * Spinner adapter of the reminder times: each row (list_time_spinner) shows the part of the day
 * (list_time_spinner_part_of_the_day) and its time (list_time_spinner_time).
 * NotesAndTasksAddReminderDialog rewrites both texts on the selected view.
 */
public class TimeSpinnerAdapter extends ArrayAdapter<TimeSpinnerModel> {
    private final Context mContext;
    private final List<TimeSpinnerModel> mList;

    public TimeSpinnerAdapter(Context context, List<TimeSpinnerModel> list) {
        super(context, R.layout.list_time_spinner, list);
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent);
    }

    private View bindRow(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_time_spinner, parent, false);
        }
        TimeSpinnerModel model = getItem(position);
        TextView partOfTheDay = convertView.findViewById(R.id.list_time_spinner_part_of_the_day);
        TextView time = convertView.findViewById(R.id.list_time_spinner_time);
        partOfTheDay.setText(model.getPartOfTheDay());
        time.setText(model.getTime());
        return convertView;
    }

    @Override
    public TimeSpinnerModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}

/*
 * Fills the same row layout and view ids as the notes adapter from SchedulesTasksModel items: task
 * title, content, tagged branch name and due time in 12-hour form. Items are read by position from
 * the list passed to the constructor. Each item's due date and time strings are joined and
 * converted by getTimeIn12hrFormat.
 */
package com.renbedor.android.schedules.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.schedules.model.SchedulesTasksModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SchedulesTasksAdapter extends RecyclerView.Adapter<SchedulesTasksAdapter.CustomViewHolder> {
    /**
     * Holds the four text views found by the ids shared with the notes rows, looked up once when
     * the row is inflated.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder{

        private TextView mTasksTitleTv;
        private TextView mTasksContentTv;

        private TextView mTaggedBranchTv;

        private TextView mTimeTv;

        CustomViewHolder(View itemView){
            super(itemView);
            mTasksTitleTv = itemView.findViewById(R.id.list_schedules_notes_tasks_title);
            mTasksContentTv = itemView.findViewById(R.id.list_schedules_notes_tasks_content);
            mTaggedBranchTv = itemView.findViewById(R.id.list_schedules_notes_tasks_tagged_branch);
            mTimeTv = itemView.findViewById(R.id.list_schedules_notes_tasks_time);
        }
    }
    /**
     * The caller's list, stored by reference; bind reads it by position and getItemCount by size.
     */
    private List<SchedulesTasksModel> mList;

    public SchedulesTasksAdapter(List<SchedulesTasksModel> list) {
        mList = list;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent,int i ) {

        // Inflates the layout shared with SchedulesNotesAdapter; attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_schedules_notes_tasks,parent,false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder( CustomViewHolder customViewHolder, int i) {

        SchedulesTasksModel item = mList.get(i);

        customViewHolder.mTasksTitleTv.setText(item.getTaskTitle());
        customViewHolder.mTasksContentTv.setText(item.getTasksContent());
        customViewHolder.mTaggedBranchTv.setText(item.getTaggedBranchname());
        // Due date and time are joined with a space to fit the parse pattern. On parse failure,
        // the error is logged and the time view is cleared.
        try {
            customViewHolder.mTimeTv
                    .setText(getTimeIn12hrFormat(item.getDueDate() + " " + item.getDueTime()));
        } catch (ParseException pex) {
            // The tag is the runtime simple class name of the adapter.
            Log.e(this.getClass().getSimpleName(), pex.getMessage());
            customViewHolder.mTimeTv.setText("");
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }
    /**
     * Same conversion as in SchedulesNotesAdapter: parses "yyyy-MM-dd HH:mm" and returns only
     * "hh:mm a" in the default locale.
     */
    private String getTimeIn12hrFormat(String _time)throws ParseException {

        // Only hour, minute and the AM/PM marker survive. Because hh runs from 01 to 12, an input
        // time of 00:30 yields 12:30 AM.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat outSdf = new SimpleDateFormat("hh:mm a");
        Date date = sdf.parse(_time);
        return outSdf.format(date);

    }





}

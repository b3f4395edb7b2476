/*
 * Shows SchedulesNotesModel items as rows with a title, content, tagged branch name and a 12-hour
 * reminder time. onCreateViewHolder inflates the list_schedules_notes_tasks layout, which the
 * tasks adapter also uses. onBindViewHolder fills the four text views from the item at the given
 * position, and getTimeIn12hrFormat turns the item's reminder date and time strings into the shown
 * time.
 */
package com.renbedor.android.schedules.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.schedules.model.SchedulesNotesModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SchedulesNotesAdapter extends RecyclerView.Adapter<SchedulesNotesAdapter.CustomViewHolder> {
    /**
     * The caller's list, stored by reference and read by position in bind and by size in
     * getItemCount.
     */
    private List<SchedulesNotesModel> mList;

    public SchedulesNotesAdapter(List<SchedulesNotesModel> list) {
        mList = list;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        // attachToRoot is false because RecyclerView attaches the returned row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_schedules_notes_tasks,parent,false);

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int position) {

        SchedulesNotesModel item = mList.get(position);
        customViewHolder.mNotesTitleTv.setText(item.getNoteTitle());
        customViewHolder.mNotesContentTv.setText(item.getNoteContent());
        customViewHolder.mTaggedBranchTv.setText(item.getTaggedBranchName());
        // The reminder date and time are joined with a single space to fit the parse pattern. On
        // ParseException the time view is cleared.
        try {
            customViewHolder.mTimeTv.setText(getTimeIn12hrFormat(item.getDateReminder()+ " "+item.getTimeReminder()));
        } catch (ParseException e) {
            // The stack trace only goes to standard error; the row still binds, with an empty
            // time.
            e.printStackTrace();
            customViewHolder.mTimeTv.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Finds the four text views once per inflated row so later binds reuse them.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder{

        private TextView mNotesTitleTv;
        private TextView mNotesContentTv;
        private TextView mTaggedBranchTv;
        private TextView mTimeTv;

        CustomViewHolder(View itemView){
            super(itemView);
            mNotesTitleTv = itemView.findViewById(R.id.list_schedules_notes_tasks_title);
            mNotesContentTv = itemView.findViewById(R.id.list_schedules_notes_tasks_content);
            mTaggedBranchTv = itemView.findViewById(R.id.list_schedules_notes_tasks_tagged_branch);
            mTimeTv = itemView.findViewById(R.id.list_schedules_notes_tasks_time);

        }
    }
    /**
     * Parses "yyyy-MM-dd HH:mm" and returns only the time as "hh:mm a", so the date part is
     * dropped. Both formatters use the default locale and time zone, which decide the AM/PM text.
     */
    private String getTimeIn12hrFormat(String _time)throws ParseException {

        // New formatters are built on every call. The input pattern needs the date part even
        // though only the time is returned; for example, a time part of 14:05 becomes 02:05 PM
        // under an English default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat outSdf = new SimpleDateFormat("hh:mm a");
        Date date = sdf.parse(_time);
        return outSdf.format(date);

    }
}

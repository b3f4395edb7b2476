/*
 * Shows tasks interleaved with section headers in a RecyclerView. Each entry's isHeader flag
 * becomes view type 0 for a header or 1 for a task. onCreateViewHolder turns that type into a
 * header or task holder, and onBindViewHolder uses the same flag to choose setHeaderHolder or
 * setDataHolder. The binders only switch views on, so holders are kept out of recycling. Due dates
 * are padded to seconds and compared with the current time to tint overdue rows red.
 */
package com.renbedor.android.notesandtasksv2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dantsu.escposprinter.R;
import com.renbedor.android.notesandtasksv2.model.TasksModel;
import com.renbedor.android.util.DateTimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TasksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; the item count and every bind read it directly.
     */
    private List<TasksModel> mList;
    private Context mContext;

    public TasksAdapter(Context mContext, List<TasksModel> mList){
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 0 gets a task row, matching the 0 and 1 values that getItemViewType
        // returns.
        if(viewType == 0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_simple_spinner_dropdown_item, parent, false);
            return new HeaderHolder(view);
        }
        else{
            View view = LayoutInflater.from(parent.getContext()).inflate(com.renbedor.android.R.layout.list_tasks, parent, false);
            return new DataHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TasksModel tasksModel = mList.get(position);

        if(tasksModel.isHeader()){
            setHeaderHolder((HeaderHolder) holder, tasksModel);
        }
        else{
            setDataHolder((DataHolder) holder, tasksModel);
        }

        // Binding never resets chips, pin, checkbox or background to their defaults, so each
        // holder is kept from being reused for another item.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemViewType(int position) {
        TasksModel tasksModel = mList.get(position);
        return tasksModel.isHeader() ? 0:1;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class DataHolder extends RecyclerView.ViewHolder {

        private TextView mTaskTitleTv, mTaskContentTv, mDateTimeTv, mBranchNameTv, mBranchCodeTv, dateCreated;
        private CheckBox mCheckBox;
        private ImageView mPinnedIv;
        private CardView mReminderChipCv, mTaggedBranchChipCv;

        public DataHolder(View view){
            super(view);

            // @see => list_tasks.xml
            mTaskTitleTv = view.findViewById(com.renbedor.android.R.id.list_tasks_title);
            mTaskContentTv = view.findViewById(com.renbedor.android.R.id.list_tasks_content);
            mCheckBox = view.findViewById(com.renbedor.android.R.id.list_tasks_checkbox);
            mPinnedIv = view.findViewById(com.renbedor.android.R.id.list_tasks_pinned);
            mReminderChipCv = view.findViewById(com.renbedor.android.R.id.chip_reminder);
            mDateTimeTv = view.findViewById(com.renbedor.android.R.id.chip_reminder_date_time);
            mTaggedBranchChipCv = view.findViewById(com.renbedor.android.R.id.chip_tagged_branch);
            mBranchNameTv = view.findViewById(com.renbedor.android.R.id.chip_tagged_branch_name);
            mBranchCodeTv = view.findViewById(com.renbedor.android.R.id.chip_tagged_branch_code);
            dateCreated = view.findViewById(com.renbedor.android.R.id.date_created);
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder{
        private TextView mHeaderTitleTv;
        HeaderHolder(@NonNull View itemView) {
            super(itemView);

            mHeaderTitleTv = itemView.findViewById(android.R.id.text1);
            mHeaderTitleTv.setTextColor(Color.GRAY);
        }
    }

    /**
     * Makes the header span all columns of a staggered grid; if the params cannot be cast, the
     * exception is logged and the title is still set.
     */
    private void setHeaderHolder(HeaderHolder holder, TasksModel tasksModel){
        try {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }catch (Exception e){
            e.printStackTrace();
        }

        holder.mHeaderTitleTv.setText(tasksModel.getHeaderTitle());
    }

    private void setDataHolder(DataHolder holder, TasksModel tasksModel){

        holder.mTaskTitleTv.setText(tasksModel.getTaskTitle());
        holder.mTaskContentTv.setText(tasksModel.getTaskContent());

        if(tasksModel.isDone()){
            holder.mCheckBox.setChecked(true);
        }

        if(tasksModel.isPinned()){
            holder.mPinnedIv.setVisibility(View.VISIBLE);
        }

        String date = tasksModel.getDueDate();
        String time = tasksModel.getDueTime();
        boolean isDone = tasksModel.isDone();
        // The chip is shown only for a non-blank date and time whose trimmed date is not
        // 0000-00-00.
        if(date != null && !date.trim().equals("") && time != null && !time.trim().equals("")){
            if(!date.trim().equals("0000-00-00")) {
                holder.mReminderChipCv.setVisibility(View.VISIBLE);

                // The chip text uses the time as stored, while the overdue check below uses the
                // seconds-padded form.
                holder.mDateTimeTv.setText(DateTimeUtils.dateStringToReadableForm(date + " " + time));

                if(isOverDue(date + " " + validateTimeFormat(time))){
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, com.renbedor.android.R.color.red_light));
                }
            }
        }

        // Runs after the overdue tint, so a done task shows gray even when it is past due.
        if(isDone){
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, com.renbedor.android.R.color.gray));
        }

        String branchCode = tasksModel.getTaggedBranchCode();
        String branchName = tasksModel.getTaggedBranchName();
        if(branchCode != null && !branchCode.trim().equals("")){
            if(branchName != null && !branchName.trim().equals("")) {
                holder.mTaggedBranchChipCv.setVisibility(View.VISIBLE);
                holder.mBranchNameTv.setText(branchName);
                holder.mBranchCodeTv.setText(branchCode);
            }
        }

        holder.dateCreated.setText(mContext.getString(com.renbedor.android.R.string.created, tasksModel.getDateCreated()));
    }

    /**
     * Turns hh:mm into hh:mm:ss, so 18:45 becomes 18:45:00 and a value that already has seconds is
     * left alone; the input needs at least one colon.
     */
    private String validateTimeFormat(String time){
        // Validate if the time is in (HH:mm) only
        String[] token = time.split(":");
        if(token.length < 3){
            time = token[0] + ":" + token[1] + ":00";
        }

        return time;
    }

    /**
     * Both strings are parsed as yyyy-MM-dd HH:mm:ss, and the result is true only when the current
     * time is strictly later than the due moment; a parse failure returns false.
     */
    private boolean isOverDue(String date_time){
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date newDate = dateFormat.parse(date_time);
            if (dateFormat.parse(DateTimeUtils.getDateTime()).after(newDate))
                return true;
            else
                return false;

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }



}

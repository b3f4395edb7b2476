/*
 * Binds a mixed list of headers, notes and tasks to a RecyclerView. Each entry reports its own
 * type constant, which getItemViewType passes to onCreateViewHolder to pick a layout and holder
 * class. onBindViewHolder then casts the holder back by that same type and hands it to the
 * matching set...Holder method. Those binders only ever switch views to visible, tick the checkbox
 * or set a background, so every holder is taken out of recycling after binding. Reminder and due
 * times are padded to seconds by validateTimeFormat and compared with the current time in
 * isOverDue to tint late rows red.
 */
package com.renbedor.android.notesandtasksv2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import com.renbedor.android.notesandtasksv2.model.NotesAndTasksModel;
import com.renbedor.android.notesandtasksv2.model.NotesModel;
import com.renbedor.android.notesandtasksv2.model.TasksModel;
import com.renbedor.android.util.DateTimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotesAndTasksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing entries, kept by reference rather than copied; getItemCount and every bind read from
     * it, so later changes to it only show after the usual adapter notify calls.
     */
    private List<NotesAndTasksModel> mList;
    /**
     * Used during binding to resolve colors and the created-date string resource.
     */
    private Context mContext;
    public NotesAndTasksAdapter(Context mContext, List<NotesAndTasksModel> mList){
        this.mList = mList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each type constant maps to its own holder class, and onBindViewHolder casts by the same
        // constant, so these branches and the bind branches must stay in step.
        if(viewType == NotesAndTasksModel.TYPE_HEADER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_simple_spinner_dropdown_item, parent, false);
            return new HeaderHolder(view);
        }
        else if(viewType == NotesAndTasksModel.TYPE_NOTES){
            View view = LayoutInflater.from(parent.getContext()).inflate(com.renbedor.android.R.layout.list_notes, parent, false);
            return new NotesHolder(view);
        }
        else if(viewType == NotesAndTasksModel.TYPE_TASKS){
            View view = LayoutInflater.from(parent.getContext()).inflate(com.renbedor.android.R.layout.list_tasks, parent, false);
            return new TasksHolder(view);
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's type constant is used directly as the view type, so headers, notes and tasks
        // never share a holder.
        return mList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NotesAndTasksModel notesAndTasksModel = mList.get(position);

        if(notesAndTasksModel.getType() == NotesAndTasksModel.TYPE_HEADER){
            setHeaderHolder((HeaderHolder) holder, notesAndTasksModel);
        }
        else if(notesAndTasksModel.getType() == NotesAndTasksModel.TYPE_NOTES){
            setNotesHolder((NotesHolder) holder, notesAndTasksModel);
        }
        else if(notesAndTasksModel.getType() == NotesAndTasksModel.TYPE_TASKS){
            setTasksHolder((TasksHolder) holder, notesAndTasksModel);
        }

        // No binder resets views to hidden, unchecked or the default background, so a reused
        // holder would carry a previous item's chips, pin, checkbox or tint; opting out of
        // recycling makes each holder start from its freshly inflated layout.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Section title row that uses the framework text1 view of the inflated layout, greyed once
     * when the holder is created.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView mHeaderTitleTv;
        public HeaderHolder(@NonNull View itemView) {
            super(itemView);

            mHeaderTitleTv = itemView.findViewById(android.R.id.text1);
            mHeaderTitleTv.setTextColor(Color.GRAY);
        }
    }

    /**
     * Caches the note row views from list_notes; the chip and created-date ids are the same ones
     * TasksHolder looks up in list_tasks.
     */
    class NotesHolder extends RecyclerView.ViewHolder{

        private TextView mNotesDepartment, mNotesTitleTv, mNotesContentTv, mDateTimeTv, mBranchNameTv, mBranchCodeTv, dateCreated;
        private ImageView mPinnedIv;
        private CardView mReminderChipCv, mTaggedBranchChipCv;

        NotesHolder(@NonNull View itemView) {
            super(itemView);
            mNotesDepartment = itemView.findViewById(com.renbedor.android.R.id.list_notes_department);
            mNotesTitleTv = itemView.findViewById(com.renbedor.android.R.id.list_notes_title);
            mNotesContentTv = itemView.findViewById(com.renbedor.android.R.id.list_notes_content);
            mPinnedIv = itemView.findViewById(com.renbedor.android.R.id.list_notes_pinned);
            mReminderChipCv = itemView.findViewById(com.renbedor.android.R.id.chip_reminder);
            mDateTimeTv = itemView.findViewById(com.renbedor.android.R.id.chip_reminder_date_time);
            mTaggedBranchChipCv = itemView.findViewById(com.renbedor.android.R.id.chip_tagged_branch);
            mBranchNameTv = itemView.findViewById(com.renbedor.android.R.id.chip_tagged_branch_name);
            mBranchCodeTv = itemView.findViewById(com.renbedor.android.R.id.chip_tagged_branch_code);
            dateCreated = itemView.findViewById(com.renbedor.android.R.id.date_created);
        }
    }

    class TasksHolder extends RecyclerView.ViewHolder {

        private TextView mTaskTitleTv, mTaskContentTv, mDateTimeTv, mBranchNameTv, mBranchCodeTv, dateCreated;
        private CheckBox mCheckBox;
        private ImageView mPinnedIv;
        private CardView mReminderChipCv, mTaggedBranchChipCv;

        public TasksHolder(View view){
            super(view);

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

    private void setHeaderHolder(HeaderHolder holder, NotesAndTasksModel notesAndTasksModel){
        try {
            // Stretches the header across every column of a staggered grid; when the params are of
            // another type the cast throws, the exception is logged, and the title is still set
            // below.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }catch (Exception e){
            e.printStackTrace();
        }

        holder.mHeaderTitleTv.setText(notesAndTasksModel.getHeaderTitle());
    }

    private void setNotesHolder(NotesHolder holder, NotesAndTasksModel notesAndTasksModel){
        NotesModel notesModel = notesAndTasksModel.getNotesModel();

        // The department label is shown only for a non-null, non-empty value; otherwise it keeps
        // whatever visibility the layout gives it.
        if(notesModel.getNoteDepartment() != null && !notesModel.getNoteDepartment().isEmpty()){
            holder.mNotesDepartment.setVisibility(View.VISIBLE);
            holder.mNotesDepartment.setText(notesModel.getNoteDepartment());
        }
        holder.mNotesTitleTv.setText(notesModel.getNoteTitle());
        holder.mNotesContentTv.setText(notesModel.getNoteContent());

        if(notesModel.isPinned()){
            holder.mPinnedIv.setVisibility(View.VISIBLE);
        }

        String date = notesModel.getNoteDateReminder();
        String time = notesModel.getNoteTimeReminder();
        // The reminder chip needs both a non-blank date and a non-blank time, and a date of
        // 0000-00-00 counts as no reminder, leaving the chip as the layout has it.
        if(date != null && !date.trim().equals("") && time != null && !time.trim().equals("")){
            if(!date.equals("0000-00-00")) {
                holder.mReminderChipCv.setVisibility(View.VISIBLE);
                // The time is padded first, so a stored 14:05 becomes 14:05:00 after the date, the
                // shape isOverDue parses.
                holder.mDateTimeTv.setText(DateTimeUtils.dateStringToReadableForm(date + " " + validateTimeFormat(time)));

                // A reminder already in the past tints the whole row red.
                if (isOverDue(date + " " + validateTimeFormat(time))) {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, com.renbedor.android.R.color.red_light));
                }
            }
        }

        String branchCode = notesModel.getTaggedBranchCode();
        String branchName = notesModel.getTaggedBranchName();
        // The branch chip appears only when both the code and the name are non-blank.
        if(branchCode != null && !branchCode.trim().equals("")){
            if(branchName != null && !branchName.trim().equals("")) {
                holder.mTaggedBranchChipCv.setVisibility(View.VISIBLE);
                holder.mBranchNameTv.setText(branchName);
                holder.mBranchCodeTv.setText(branchCode);
            }
        }

        // The creation date is inserted as the format argument of the created string resource.
        holder.dateCreated.setText(mContext.getString(com.renbedor.android.R.string.created, notesModel.getDateCreated()));
    }

    private void setTasksHolder(TasksHolder holder, NotesAndTasksModel notesAndTasksModel){
        TasksModel tasksModel = notesAndTasksModel.getTasksModel();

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
        // Read once here; it decides the final background after the due-date handling below.
        boolean isDone = tasksModel.isDone();
        if(date != null && !date.trim().equals("") && time != null && !time.trim().equals("")){
            // Unlike the note check, the placeholder date is compared after trimming.
            if(!date.trim().equals("0000-00-00")) {
                holder.mReminderChipCv.setVisibility(View.VISIBLE);

                // Timestamp values: the date is before the "T" and the time after it.
                if(date.contains("T") && time.contains("T")){
                    // Each field keeps only its own half, the part of the due date before the T
                    // and the part of the due time after it; a T in only one of the two fields
                    // leaves both values as stored.
                    date = date.split("T")[0];
                    time = time.split("T")[1];
                }

                holder.mDateTimeTv.setText(DateTimeUtils.dateStringToReadableForm(date + " " + validateTimeFormat(time)));

                if(isOverDue(date + " " + validateTimeFormat(time))){
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, com.renbedor.android.R.color.red_light));
                }
            }
        }

        // Applied after the overdue check, so a done task ends up gray even when it is past due;
        // only done tasks get the multiply tint mode on the checkbox.
        if(isDone){
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, com.renbedor.android.R.color.gray));
            holder.mCheckBox.setButtonTintMode(PorterDuff.Mode.MULTIPLY);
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
     * Pads an hh:mm time to hh:mm:ss. For example, 09:30 splits into two tokens and becomes
     * 09:30:00, while 09:30:15 has three tokens and is returned unchanged. Input needs at least
     * one colon, since token[1] is read whenever there are fewer than three tokens.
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
     * Parses the due value and the current time from DateTimeUtils.getDateTime with the same
     * yyyy-MM-dd HH:mm:ss pattern. It reports overdue only when now is strictly after the due
     * moment. A value that fails to parse counts as not overdue, so the row keeps its normal
     * background.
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

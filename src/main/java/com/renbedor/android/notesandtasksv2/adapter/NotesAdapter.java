/*
 * Shows a list of NotesModel items in a RecyclerView with two row kinds. Header rows use view type
 * 0 and are stretched across every column of a staggered grid. Note rows use ITEM_NOTES and show a
 * card with optional department, pin, reminder and branch chips. getItemViewType and
 * onBindViewHolder both decide by model.isHeader(), so the holder created for a position always
 * matches the cast used when binding it.
 */
package com.renbedor.android.notesandtasksv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dantsu.escposprinter.R;
import com.renbedor.android.notesandtasksv2.NotesAndTasksV2Constants;
import com.renbedor.android.notesandtasksv2.model.NotesModel;
import com.renbedor.android.util.DateTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is stored as given, so changes to it must be followed by the caller's
     * notify calls.
     */
    private List<NotesModel> mList;
    private Context mContext;

    public NotesAdapter(Context context, List<NotesModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // The header layout and the R class it comes from are from the imported
            // com.dantsu.escposprinter package. Its text view id android.R.id.text1 is what
            // HeaderHolder looks up. Note rows use the app's own R.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_simple_spinner_dropdown_item, parent, false);
            return new HeaderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.renbedor.android.R.layout.list_notes, parent, false);
            return new DataHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NotesModel model = mList.get(position);
        if (model.isHeader()) {
            setHeaderHolder((HeaderHolder) holder, model);
        } else {
            setDataHolder((DataHolder) holder, model);
        }

        // setDataHolder only ever switches chips and the pin to VISIBLE and never hides them.
        // Disabling recycling makes each bind start from a freshly inflated layout, so one note's
        // chips or red background cannot carry over to another.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).isHeader() ? 0 : NotesAndTasksV2Constants.ITEM_NOTES;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView mHeaderTitleTv;

        HeaderHolder(View view) {
            super(view);
            mHeaderTitleTv = view.findViewById(android.R.id.text1);
            // Opaque grey in ARGB form.
            mHeaderTitleTv.setTextColor(0xFF888888);
        }
    }

    class DataHolder extends RecyclerView.ViewHolder {
        private TextView mNotesDepartment, mNotesTitleTv, mNotesContentTv, mDateTimeTv, mBranchNameTv, mBranchCodeTv, mDateCreated;
        private ImageView mPinnedIv;
        private CardView mReminderChipCv, mTaggedBranchChipCv;

        DataHolder(View view) {
            super(view);
            mNotesDepartment = view.findViewById(com.renbedor.android.R.id.list_notes_department);
            mNotesTitleTv = view.findViewById(com.renbedor.android.R.id.list_notes_title);
            mNotesContentTv = view.findViewById(com.renbedor.android.R.id.list_notes_content);
            mPinnedIv = view.findViewById(com.renbedor.android.R.id.list_notes_pinned);
            mReminderChipCv = view.findViewById(com.renbedor.android.R.id.chip_reminder);
            mDateTimeTv = view.findViewById(com.renbedor.android.R.id.chip_reminder_date_time);
            mTaggedBranchChipCv = view.findViewById(com.renbedor.android.R.id.chip_tagged_branch);
            mBranchNameTv = view.findViewById(com.renbedor.android.R.id.chip_tagged_branch_name);
            mBranchCodeTv = view.findViewById(com.renbedor.android.R.id.chip_tagged_branch_code);
            mDateCreated = view.findViewById(com.renbedor.android.R.id.date_created);
        }
    }

    private void setHeaderHolder(HeaderHolder holder, NotesModel model) {
        try {
            // The cast fails unless the layout manager is a StaggeredGridLayoutManager. The catch
            // then leaves the header in a single column instead of crashing.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.mHeaderTitleTv.setText(model.getHeaderTitle());
    }

    private void setDataHolder(DataHolder holder, NotesModel model) {
        // getNoteDepartment() must not return null, or isEmpty() throws. An empty department
        // leaves the view as the layout inflated it.
        if (!model.getNoteDepartment().isEmpty()) {
            holder.mNotesDepartment.setVisibility(View.VISIBLE);
            holder.mNotesDepartment.setText(model.getNoteDepartment());
        }

        holder.mNotesTitleTv.setText(model.getNoteTitle());
        holder.mNotesContentTv.setText(model.getNoteContent());

        if (model.isPinned()) {
            holder.mPinnedIv.setVisibility(View.VISIBLE);
        }

        String dateReminder = model.getNoteDateReminder();
        String timeReminder = model.getNoteTimeReminder();
        // A reminder chip is shown only when both parts are non-blank and the date is not
        // 0000-00-00.
        if (dateReminder != null && !dateReminder.trim().equals("") && timeReminder != null && !timeReminder.trim().equals("") && !dateReminder.trim().equals("0000-00-00")) {
            holder.mReminderChipCv.setVisibility(View.VISIBLE);
            // The time is padded to HH:mm:ss before formatting, so a stored 14:30 is read as
            // 14:30:00.
            holder.mDateTimeTv.setText(DateTimeUtils.dateStringToReadableForm(dateReminder + " " + validateTimeFormat(timeReminder)));

            // An overdue reminder turns the whole card light red.
            if (isOverDue(dateReminder + " " + validateTimeFormat(timeReminder))) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, com.renbedor.android.R.color.red_light));
            }
        }

        String branchCode = model.getTaggedBranchCode();
        String branchName = model.getTaggedBranchName();

        if (branchCode != null && !branchCode.trim().equals("") && branchName != null && !branchName.trim().equals("")) {
            holder.mTaggedBranchChipCv.setVisibility(View.VISIBLE);
            holder.mBranchNameTv.setText(branchName);
            holder.mBranchCodeTv.setText(branchCode);
        }

        holder.mDateCreated.setText(mContext.getString(com.renbedor.android.R.string.created, model.getDateCreated()));
    }

    private String validateTimeFormat(String timeString) {
        // For example, 14:30 splits into two parts and becomes 14:30:00, while 14:30:15 is
        // returned unchanged. A string with no colon would throw ArrayIndexOutOfBoundsException on
        // timeArray[1].
        String[] timeArray = timeString.split(":");
        if (timeArray.length < 3) {
            timeString = timeArray[0] + ":" + timeArray[1] + ":" + "00";
        }

        return timeString;
    }

    /**
     * Both values are parsed with the same pattern in the default locale and time zone, so
     * DateTimeUtils.getDateTime() must return yyyy-MM-dd HH:mm:ss. Any parse failure returns
     * false, and after() is strict, so a reminder due in the current second is not yet overdue.
     */
    private boolean isOverDue(String dateTime) {
        boolean _isOverDue;
        try {
            String pattern = "yyyy-MM-dd HH:mm:ss";

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            Date dateReminder = simpleDateFormat.parse(dateTime);
            Date currentDateTime = simpleDateFormat.parse(DateTimeUtils.getDateTime());

            _isOverDue = currentDateTime.after(dateReminder);
            return _isOverDue;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}

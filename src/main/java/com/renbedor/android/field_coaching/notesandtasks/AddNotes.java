package com.renbedor.android.field_coaching.notesandtasks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.renbedor.android.R;
import com.renbedor.android.notesandtasksv2.model.NotesModel;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.CheckDateTime;
import com.renbedor.android.util.DateTimeUtils;

/**
 * Read-only view of one of the member's notes during a field coaching session, the note twin of
 * AddTasks: the NotesModel comes whole in the "notes_model" extra (it lives on the member's
 * device, so nothing is read from or written to this device's database).
 */
public class AddNotes extends AppCompatActivity {

    private NotesModel mModel;

    private TextView mNoteTitleTv, mNoteContentTv, mDateSeenTv, mTaggedBranchTv, mReminderTv;
    private CardView mChipTaggedBranch, mChipReminder;

    @Override
    protected void onPostResume() {
        super.onPostResume();
        CheckDateTime check = new CheckDateTime(this);
        check.checkIfDateIsOkWithDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences prefs = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(prefs.getString("app_theme", "default")));
        } catch (ClassCastException ce) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_add_notes_field_coaching);

        Toolbar toolbar = findViewById(R.id.activity_add_notes_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notes");

        mNoteTitleTv = findViewById(R.id.activity_add_notes_note_title);
        mNoteContentTv = findViewById(R.id.activity_add_notes_note_content);
        mDateSeenTv = findViewById(R.id.activity_add_notes_date_seen);
        mChipTaggedBranch = findViewById(R.id.chip_tagged_branch);
        mTaggedBranchTv = findViewById(R.id.chip_tagged_branch_name);
        mChipReminder = findViewById(R.id.chip_reminder);
        mReminderTv = findViewById(R.id.chip_reminder_date_time);

        mModel = (NotesModel) getIntent().getSerializableExtra("notes_model");
        if (mModel != null) {
            loadValues();
        }
    }

    private void loadValues() {
        mNoteTitleTv.setText(mModel.getNoteTitle());
        mNoteContentTv.setText(mModel.getNoteContent());
        mNoteTitleTv.setFocusable(false);
        mNoteContentTv.setFocusable(false);

        if (mModel.getTaggedBranchName() != null && !mModel.getTaggedBranchName().trim().isEmpty()) {
            mChipTaggedBranch.setVisibility(View.VISIBLE);
            mTaggedBranchTv.setText(mModel.getTaggedBranchName());
        }

        String date = mModel.getNoteDateReminder();
        String time = mModel.getNoteTimeReminder();
        if (date != null && !date.trim().isEmpty() && time != null && !time.trim().isEmpty()) {
            mChipReminder.setVisibility(View.VISIBLE);
            // "09:30" becomes "09:30:00" before it is joined with the date.
            String[] parts = time.split(":");
            if (parts.length == 2) {
                time = time + ":00";
            }
            mReminderTv.setText(DateTimeUtils.dateStringToReadableForm(date + " " + time));
        }

        // A blank or all-zero date seen shows the current date and time instead.
        String dateSeen = mModel.getNoteDateSeen();
        if (dateSeen == null || dateSeen.trim().isEmpty() || dateSeen.equals("0000-00-00 00:00:00")) {
            dateSeen = DateTimeUtils.getDateTime();
        }
        mDateSeenTv.setText(dateSeen);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}

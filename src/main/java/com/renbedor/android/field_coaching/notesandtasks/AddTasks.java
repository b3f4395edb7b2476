/*
 * Displays an existing task in read-only form, taken from the TasksModel the launching intent
 * carries under "notes_model". onCreate applies the stored theme, inflates the layout, sets up the
 * toolbar, finds the views, loads the database and model, then fills the views. That order matters
 * because loadValuesForEditing reads both mModel and the views. Callbacks from the branch picker,
 * the reminder dialog and the saving process update the chips in place or leave the screen, and a
 * date check dialog runs on each resume.
 */
package com.renbedor.android.field_coaching.notesandtasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.renbedor.android.R;
import com.renbedor.android.main.BranchListAdapter;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.notesandtasksv2.dialog.NotesAndTasksAddReminderDialog;
import com.renbedor.android.notesandtasksv2.model.TasksModel;
import com.renbedor.android.notesandtasksv2.process.TasksSavingProcess;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.CheckDateTime;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.GetCurrentAppThemeColors;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Random;

public class AddTasks extends AppCompatActivity implements View.OnClickListener,
        BranchListAdapter.BranchLoginListener, NotesAndTasksAddReminderDialog.OnReminderListener, TasksSavingProcess.OnTasksDataSavedListener, CompoundButton.OnCheckedChangeListener
{
    /**
     * Readable handle from the shared RenbedorDatabase instance, opened in initClassVariables.
     */
    private SQLiteDatabase mDb;
    private GetCurrentAppThemeColors mAppThemeColors;
    private TasksModel mModel;
    /**
     * Set only as a side effect of isEditMode, so it stays null until that method is called.
     */
    private String mId;

    private TextView mTaskTitleTv, mTaskContentTv, mDateSeenTv, mTaggedBranchTv, mReminderTv;
    private ImageView mAddMenuIv, mOptionsMenuIv;
    private BottomSheetBehavior mAddMenuBottomSheetBehavior;
    /**
     * Copied from the model in loadValuesForEditing; nothing else in this class reads it.
     */
    private boolean mIsPinned = false;
    private CardView mChipTaggedBranch, mChipReminder;
    private CheckBox mCheckBox;

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        // Runs after super.onPostResume, so the date check dialog shows on top of the fully
        // resumed screen each time the user returns.
        CheckDateTime check = new CheckDateTime(this);
        check.checkIfDateIsOkWithDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final SharedPreferences prefs = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // A ClassCastException means "app_theme" holds a non-String value, so the default theme is
        // used instead; the theme must be set before setContentView for the layout to inflate with
        // it.
        try {
            String theme = prefs.getString("app_theme", "default");
            setTheme(AppThemeUtils.getThemeResId(theme));
        } catch (ClassCastException ce) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_add_tasks_field_coaching);

        setupActionBar();

        initViews();
        initClassVariables();
        // Placeholder only; loadValuesForEditing overwrites this text with a timestamp straight
        // after.
        mDateSeenTv.setText("Creating task");
        loadValuesForEditing();
    }

    private void setupActionBar()
    {
        Toolbar toolbar = findViewById(R.id.activity_add_task_toolbar);
        setSupportActionBar(toolbar);

        // Non-null here because setSupportActionBar was just given the layout's toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add tasks");
    }


    private void initViews()
    {
        mAddMenuIv = findViewById(R.id.activity_add_tasks_add_menu);
        mOptionsMenuIv = findViewById(R.id.activity_add_tasks_option_menu);
        mTaskTitleTv = findViewById(R.id.activity_add_tasks_tasks_title);
        mTaskContentTv = findViewById(R.id.activity_add_tasks_tasks_content);
        mDateSeenTv = findViewById(R.id.activity_add_tasks_date_seen);
        mCheckBox = findViewById(R.id.activity_add_tasks_checkbox);
        mChipTaggedBranch = findViewById(R.id.chip_tagged_branch);
        mTaggedBranchTv = findViewById(R.id.chip_tagged_branch_name);
        mChipReminder = findViewById(R.id.chip_reminder);
        mReminderTv = findViewById(R.id.chip_reminder_date_time);
        // BottomSheetBehavior.from requires this view to be a direct child of a CoordinatorLayout
        // and throws IllegalArgumentException otherwise.
        mAddMenuBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.activity_add_tasks_add_menu_bottom_sheet));

    }

    private void initClassVariables()
    {
        mDb = RenbedorDatabase.getInstance(this).getReadableDatabase();
        mAppThemeColors = new GetCurrentAppThemeColors(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Precondition: the intent must carry a TasksModel under "notes_model", because every
        // later step dereferences mModel.
        mModel = (TasksModel) bundle.getSerializable("notes_model");
    }

    private void loadValuesForEditing()
    {
        mTaskTitleTv.setText(mModel.getTaskTitle());
        mTaskContentTv.setText(mModel.getTaskContent());
        mTaskContentTv.setFocusable(false);
        mTaskTitleTv.setFocusable(false);

        mIsPinned = mModel.isPinned();

        // Null, empty or whitespace-only branch names leave the chip at the layout's default
        // visibility.
        if(mModel.getTaggedBranchName()!=null && ! mModel.getTaggedBranchName().trim().equals(""))
        {
            mChipTaggedBranch.setVisibility(View.VISIBLE);
            mTaggedBranchTv.setText(mModel.getTaggedBranchName());
        }

        String dateTag = mModel.getDueDate();
        String dateTime = mModel.getDueTime();

        // Both due date and due time are required. The time is padded to seconds before joining,
        // so a due time of "09:30" becomes "09:30:00" and is appended to the due date after a
        // space.
        if(dateTag!=null && ! dateTag.trim().equals("") && dateTime!=null && ! dateTime.trim().equals(""))
        {
            mChipReminder.setVisibility(View.VISIBLE);
            dateTime = validateTimeFormat(dateTime);
            String readableDate = DateTimeUtils.dateStringToReadableForm(dateTag + " " + dateTime);
            mReminderTv.setText(readableDate);
        }

        // A null, blank or all-zero timestamp is replaced by the current date-time from
        // DateTimeUtils, so the label always shows a date.
        String dateSeen = mModel.getTaskDateSeen();
        if(dateSeen == null)
        {
            dateSeen = DateTimeUtils.getDateTime();
        }
        else
        {
            if(dateSeen.trim().equals(""))
            {
                dateSeen = DateTimeUtils.getDateTime();
            }
            else
            {
                if(dateSeen.equals("0000-00-00 00:00:00"))
                {
                    dateSeen = DateTimeUtils.getDateTime();
                }
            }
        }
        mDateSeenTv.setText(dateSeen);

        // A done task shows a checked box that cannot be clicked, so it cannot be unchecked here;
        // a task that is not done keeps the checkbox's layout defaults.
        if(mModel.isDone())
        {
            mCheckBox.setChecked(true);
            mCheckBox.setClickable(false);
        }


    }

    @Override
    public void onClick(View view)
    {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Hides the soft keyboard before handling any menu item.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);

        int id = item.getItemId();
        // Only the Up button is acted on, but true is returned for every item, which marks all of
        // them as consumed.
        if(id == android.R.id.home)
        {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBranchSelected(Visit visit)
    {
        // Updates only the displayed chip; mModel is not changed.
        mChipTaggedBranch.setVisibility(View.VISIBLE);
        mTaggedBranchTv.setText(visit.getBranchName());
    }


    @Override
    public void onSaveDateTime(String date, String time)
    {
        mChipReminder.setVisibility(View.VISIBLE);
        // Unlike the load path, the time is passed through without validateTimeFormat, so it must
        // already be in the form dateStringToReadableForm accepts.
        String fullDate = date + " " + time;
        String newDate = DateTimeUtils.dateStringToReadableForm(fullDate);
        mReminderTv.setText(newDate);
    }

    @Override
    public void onDeleteReminder()
    {
        // Only hides the chip; the old reminder text stays in mReminderTv.
        mChipReminder.setVisibility(View.GONE);
    }

    @Override
    public void onTasksDataSaved()
    {
        // Leaves the screen once the saving process reports completion.
        onBackPressed();
    }

    private boolean isEditMode()
    {
        // Reading the "id" extra also stores it in mId, so calling this method has a side effect.
        mId = getIntent().getStringExtra("id");
        return mId != null;
    }

    private int getIntentType()
    {
        // Returns 0 when the launching intent has no "intent_type" extra.
        return getIntent().getIntExtra("intent_type", 0);
    }

    private String generateTaskId()
    {
        Random rand = new Random();
        // Covers the full int range, so the resulting id string may begin with "-".
        int rand_int = rand.nextInt();
        return String.valueOf(rand_int);
    }

    // Appends ":00" seconds when the time has only hours and minutes
    private String validateTimeFormat(String time)
    {
        String[] delimitedTime = time.split(":");

        // "09:30" splits into two parts and becomes "09:30:00", while "09:30:15" is returned
        // unchanged. Input with no colon yields one part, and reading index 1 then throws.
        if(delimitedTime.length < 3)
        {
            time = delimitedTime[0] + ":" + delimitedTime[1] + ":00";
        }
        return time;
    }
}

/*
 * An Android screen that creates a new task or edits one row of the local SQLite "tasks" table.
 * Every value to be written is kept as a string in one map keyed by column name. initDataToBeSaved
 * fills defaults, loadValuesForEditing overwrites them from the stored row when an "id" extra is
 * present, and the pin toggle, reminder dialog, branch picker, checkbox and remark dialog each
 * update their own keys. doSaving copies the title and content into the map, may log an
 * operational-process step, and hands the map to TasksSavingProcess; onTasksDataSaved then
 * reschedules alarms and closes the screen. onCreate must set up views, then the map, then
 * defaults, before any edit load.
 */
package com.renbedor.android.notesandtasksv2;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.renbedor.android.R;
import com.renbedor.android.main.BranchListAdapter;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.LoginToVisitDialogV2;
import com.renbedor.android.main.Visit;
import com.renbedor.android.notesandtasksv2.dialog.NotesAndTasksAddReminderDialog;
import com.renbedor.android.notesandtasksv2.dialog.RemarksInputDialog;
import com.renbedor.android.notesandtasksv2.dialog.TaskDoneDialog;
import com.renbedor.android.notesandtasksv2.process.TasksSavingProcess;
import com.renbedor.android.operationalprocess.repository.OperationalProcessRepository;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.CheckDateTime;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.GetCurrentAppThemeColors;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Random;

/**
 * The activity is its own listener for clicks, checkbox changes, branch picks, reminder edits, the
 * save-complete notice and the task-done remark result, so each callback writes straight into
 * mDataToBeSavedMap.
 */
public class AddTasks extends AppCompatActivity implements
        View.OnClickListener,
        BranchListAdapter.BranchLoginListener,
        NotesAndTasksAddReminderDialog.OnReminderListener,
        TasksSavingProcess.OnTasksDataSavedListener,
        CompoundButton.OnCheckedChangeListener,
        RemarksInputDialog.OnTaskRemarkCallback {

    /**
     * Obtained in initClassVariables; used for the edit-mode row lookup and for the notes_title
     * template query.
     */
    private SQLiteDatabase mDb;
    private BottomSheetBehavior mAddMenuBottomSheetBehavior;
    private GetCurrentAppThemeColors mAppThemeColors;
    /**
     * Pending row for the tasks table: keys match column names, flags are the strings "1"/"0", and
     * absent values are null. The same instance is handed to TasksSavingProcess on save.
     */
    private HashMap<String, String> mDataToBeSavedMap;
    private LoginToVisitDialogV2 mLoginToVisitDialogV2;
    /**
     * Mirrors the "is_pinned" key; read when the menu is built to decide whether the pin icon is
     * tinted.
     */
    private boolean mIsPinned = false;
    /**
     * An operational-process log is written only when this is true and both ids below are
     * non-empty; the empty-string defaults keep the check from failing on missing extras.
     */
    private Boolean autoDoneTagging = false;
    private String operationalProcessId = "", operationalProcessStepId = "";
    /**
     * Row id from the "id" extra, set as a side effect of isEditMode; loadValuesForEditing queries
     * with it, so isEditMode must run first.
     */
    private String mId;

    /**
     * Visit passed in the "visit_info" extra, or null. When set, the task is pre-tagged with it
     * and changing the tag is refused with "Please logout first".
     */
    Visit branch;
    private ImageView mAddMenuIv, mOptionsMenuIv, menuGetTitle; // get title from notes_title rather than writing
    private TextView mTaskTitleTv, mTaskContentTv, mDateSeenTv, mTaggedBranchTv, mReminderTv;
    private CheckBox mCheckBox;
    private CardView mChipTaggedBranch, mChipReminder;

    @Override
    protected void onPostResume() {
        super.onPostResume();
        CheckDateTime checkDateTime = new CheckDateTime(this);
        // Runs on every resume, so the date check repeats after the user returns from another
        // screen.
        checkDateTime.checkIfDateIsOkWithDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be applied before setContentView inflates the layout. A
        // ClassCastException means "app_theme" is stored as a non-string, and the default theme is
        // used instead.
        SharedPreferences preferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        try {
            String themeName = preferences.getString("app_theme", "default");
            int resId = AppThemeUtils.getThemeResId(themeName);
            setTheme(resId);
        } catch (ClassCastException cce) {
            int resId = AppThemeUtils.getThemeResId("default");
            setTheme(resId);
        }
        setContentView(R.layout.activity_add_tasks);

        // The order matters: listeners need the views, initDataToBeSaved needs the map created in
        // initClassVariables, and the edit load overwrites those defaults.
        setupActionBar();
        initViews();
        initClassVariables();
        getOperationalProcessIntent();

        initListeners();
        initCallbacks();
        initDataToBeSaved();

        // New tasks keep this label; loadValuesForEditing replaces it with the stored or current
        // date-seen value.
        mDateSeenTv.setText("Creating task");

        // isEditMode also stores mId, which loadValuesForEditing uses as its query argument.
        if (isEditMode()) {
            loadValuesForEditing();
        } else {
            loadBranchTagged();
        }

        // The add-menu sheet starts hidden; the add icon toggles it from onClick.
        mAddMenuBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Pre-tags the task with the visit branch, writing the same four tagged_* keys that
     * onBranchSelected writes.
     */
    private void loadBranchTagged() {
        if (branch == null) return;
        mChipTaggedBranch.setVisibility(View.VISIBLE);
        mTaggedBranchTv.setText(branch.getBranchName());
        mDataToBeSavedMap.put("tagged_branch", branch.getBranchCode());
        mDataToBeSavedMap.put("tagged_branch_name", branch.getBranchName());
        mDataToBeSavedMap.put("tagged_account", branch.getAccountCode());
        mDataToBeSavedMap.put("tagged_account_name", branch.getAccountName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu tasksMenu) {
        getMenuInflater().inflate(R.menu.add_notes_or_task_menu, tasksMenu);

        // The first item of add_notes_or_task_menu is taken to be the pin item. mutate() keeps the
        // colour filter from spreading to other users of the shared drawable.
        Drawable pinMenuIcon = tasksMenu.getItem(0).getIcon();
        tasksMenu.getItem(0).setChecked(mIsPinned);
        if (mIsPinned) {
            pinMenuIcon.mutate();
            pinMenuIcon.setColorFilter(mAppThemeColors.getColorAccent(), PorterDuff.Mode.SRC_ATOP);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The keyboard is hidden before any menu action runs.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        switch (menuItem.getItemId()) {
            case R.id.add_notes_or_task_menu_pin:
                Drawable pinIcon = menuItem.getIcon();
                // Tinting is based on the state before the toggle. For example, mIsPinned false
                // gives pinned false, mIsPinned becomes true, the icon is tinted with the accent
                // colour and is_pinned becomes "1".
                boolean pinned = mIsPinned; // not yet updated boolean value.
                mIsPinned = !mIsPinned; // updated boolean value.
                menuItem.setChecked(mIsPinned);

                if (!pinned) { // checking for boolean value 'before' it was clicked
                    pinIcon.mutate();
                    pinIcon.setColorFilter(mAppThemeColors.getColorAccent(), PorterDuff.Mode.SRC_ATOP);
                } else {
                    pinIcon.mutate();
                    pinIcon.setColorFilter(ContextCompat.getColor(AddTasks.this, R.color.white), PorterDuff.Mode.SRC_ATOP);
                }

                mDataToBeSavedMap.put("is_pinned", mIsPinned ? "1" : "0");
                break;
            case R.id.add_notes_or_task_menu_reminder:
                // Only tasks created in the app ("created_in" is "2") can have their reminder
                // edited. The dialog is prefilled only when due_date is not blank and not the
                // literal string "null".
                if (mDataToBeSavedMap.get("created_in") != null && mDataToBeSavedMap.get("created_in").equals("2")) {
                    NotesAndTasksAddReminderDialog addReminderDialog = new NotesAndTasksAddReminderDialog(this, getFragmentManager());
                    addReminderDialog.setReminderListener(this);

                    if (mDataToBeSavedMap.get("due_date") != null && !mDataToBeSavedMap.get("due_date").trim().equals("") && !mDataToBeSavedMap.get("due_date").trim().equals("null")) {
                        addReminderDialog.setDateTime(mDataToBeSavedMap.get("due_date") + " " + mDataToBeSavedMap.get("due_time"));
                        addReminderDialog.loadDateTime(mDataToBeSavedMap.get("due_date"), mDataToBeSavedMap.get("due_time"));
                    }
                    addReminderDialog.showDialog();
                }
                break;
            case android.R.id.home:
                // Add and alarm intent types save on Up; any other type just goes back without
                // calling doSaving, whereas the back key always calls it.
                if (getIntentType() == NotesAndTasksV2Constants.INTENT_TYPE_ADD || getIntentType() == NotesAndTasksV2Constants.INTENT_TYPE_ALARM) {
                    doSaving();
                } else {
                    onBackPressed();
                }
                break;
        }
        // true is returned for every item, handled or not.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_add_tasks_add_menu:
                // Any state other than hidden, including collapsed, sends the sheet to hidden.
                if (mAddMenuBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    mAddMenuBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    mAddMenuBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                break;
            case R.id.bottom_sheet_add_notes_or_task_add_menu_tagged_branch:
                // A task can be tagged from the sheet only when no visit branch was passed in; the
                // sheet is hidden once the picker opens.
                if (branch == null) {
                    showTaggedBranchDialog();
                    mAddMenuBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                } else {
                    Snackbar.make(findViewById(R.id.activity_add_tasks_bottom_selection_container), "Please logout first", Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.chip_tagged_branch:
                if (branch == null) {
                    // "Remove" sets the four tagged_* keys to null, so the saved row has no
                    // branch. "Tag another branch" reopens the picker, whose selection overwrites
                    // the keys through onBranchSelected.
                    AlertDialog dialog = new AlertDialog.Builder(AddTasks.this)
                            .setMessage("Tagged branch: " + mTaggedBranchTv.getText())
                            .setPositiveButton("Remove", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mChipTaggedBranch.setVisibility(View.GONE);
                                    mDataToBeSavedMap.put("tagged_branch", null);
                                    mDataToBeSavedMap.put("tagged_branch_name", null);
                                    mDataToBeSavedMap.put("tagged_account", null);
                                    mDataToBeSavedMap.put("tagged_account_name", null);
                                }
                            }).setNegativeButton("Tag another branch", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showTaggedBranchDialog();
                                }
                            }).create();
                    dialog.show();
                } else
                    Snackbar.make(findViewById(R.id.activity_add_tasks_bottom_selection_container), "Please logout first", Snackbar.LENGTH_SHORT).show();
                break;
            case R.id.chip_reminder:
                // Uses the same created_in gate and prefill as the toolbar reminder item.
                if (mDataToBeSavedMap.get("created_in") != null && mDataToBeSavedMap.get("created_in").equals("2")) {
                    NotesAndTasksAddReminderDialog addReminderDialog = new NotesAndTasksAddReminderDialog(this, getFragmentManager());
                    addReminderDialog.setReminderListener(this);

                    if (mDataToBeSavedMap.get("due_date") != null && !mDataToBeSavedMap.get("due_date").equals("null") && !mDataToBeSavedMap.get("due_date").trim().equals("")) {
                        addReminderDialog.setDateTime(mDataToBeSavedMap.get("due_date") + " " + mDataToBeSavedMap.get("due_time"));
                        addReminderDialog.loadDateTime(mDataToBeSavedMap.get("due_date"), mDataToBeSavedMap.get("due_time"));
                    }
                    addReminderDialog.showDialog();
                }
                break;
            case R.id.menu_option: // click to get task title and content
                // open keyboard softly
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The flag 1 is InputMethodManager.SHOW_IMPLICIT.
                if (imm != null)
                    imm.showSoftInput(menuGetTitle, 1);
                // display title options with its content
                showTasksTitle();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps "status" in step with the checkbox. This also fires when code calls setChecked,
        // not just on user taps.
        mDataToBeSavedMap.put("status", isChecked ? "1" : "0");
    }

    @Override
    public void onBranchSelected(Visit branch) {
        // Dismissed only if the picker exists and its dialog is showing, so a callback that
        // arrives after the dialog is gone does not throw.
        if (mLoginToVisitDialogV2 != null)
            if (mLoginToVisitDialogV2.getDialog() != null)
                if (mLoginToVisitDialogV2.getDialog().isShowing())
                    mLoginToVisitDialogV2.dismiss();

        mChipTaggedBranch.setVisibility(View.VISIBLE);
        mTaggedBranchTv.setText(branch.getBranchName());
        mDataToBeSavedMap.put("tagged_branch", branch.getBranchCode());
        mDataToBeSavedMap.put("tagged_branch_name", branch.getBranchName());
        mDataToBeSavedMap.put("tagged_account", branch.getAccountCode());
        mDataToBeSavedMap.put("tagged_account_name", branch.getAccountName());
    }

    @Override
    public void onSaveDateTime(String date, String time) {
        // The chip is hidden when the time is blank or exactly "00:00:00", but the date and time
        // are still stored below, so the due date is saved even though no reminder is shown.
        if (time == null || time.trim().equals("") || time.trim().equals("00:00:00"))
            mChipReminder.setVisibility(View.GONE);
        else
            mChipReminder.setVisibility(View.VISIBLE);


        mReminderTv.setText(DateTimeUtils.dateStringToReadableForm(date + " " + time));

        mDataToBeSavedMap.put("due_date", date);
        mDataToBeSavedMap.put("due_time", time);
    }

    @Override
    public void onDeleteReminder() {
        mChipReminder.setVisibility(View.GONE);

        // Both keys become null, so the saved row has no due date or time.
        mDataToBeSavedMap.put("due_date", null);
        mDataToBeSavedMap.put("due_time", null);
    }

    @Override
    public void onTasksDataSaved() {
        // After the row is written, note and task alarms are rescheduled. onBackPressed is called
        // directly, so onKeyDown does not run and no second save starts.
        NoteAndTaskAlarm noteAndTaskAlarm = new NoteAndTaskAlarm();
        noteAndTaskAlarm.setNoteAlarm(AddTasks.this);
        noteAndTaskAlarm.setTaskAlarm(AddTasks.this);
        onBackPressed();
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.activity_add_task_toolbar);
        setSupportActionBar(toolbar);
        // Enables the Up arrow, which onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add tasks");
    }

    private void initViews() {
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
        // BottomSheetBehavior.from needs the sheet to be a CoordinatorLayout child with a
        // bottom-sheet behavior; otherwise it throws.
        mAddMenuBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.activity_add_tasks_add_menu_bottom_sheet));
        menuGetTitle = findViewById(R.id.menu_option); // menu option image view
    }

    private void initClassVariables() {
        // One readable database handle serves both queries made by this screen.
        mDb = RenbedorDatabase.getInstance(this).getReadableDatabase();
        mAppThemeColors = new GetCurrentAppThemeColors(this);
        mDataToBeSavedMap = new HashMap<>();

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, or getExtras returns null and this throws. A
        // missing "visit_info" key leaves branch null.
        branch = (Visit) extras.get("visit_info");
    }

    private void getOperationalProcessIntent() {
        // Keys that are absent keep the field defaults of false and "".
        if (getIntent().getExtras().containsKey("auto_done_tagging")) {
            autoDoneTagging = getIntent().getExtras().getBoolean("auto_done_tagging", false);
        }
        if (getIntent().getExtras().containsKey("operational_process_id")) {
            operationalProcessId = getIntent().getExtras().getString("operational_process_id", "");
        }
        if (getIntent().getExtras().containsKey("operational_process_step_id")) {
            operationalProcessStepId = getIntent().getExtras().getString("operational_process_step_id", "");
        }
    }

    private void initListeners() {
        mAddMenuIv.setOnClickListener(this);
        mChipTaggedBranch.setOnClickListener(this);
        mChipReminder.setOnClickListener(this);
        mCheckBox.setOnCheckedChangeListener(this);
        mCheckBox.setOnTouchListener(new TaskDoneDialog(this));

        View taggedBranchToolboxBtn = findViewById(R.id.bottom_sheet_add_notes_or_task_add_menu_tagged_branch);
        taggedBranchToolboxBtn.setOnClickListener(this);
        menuGetTitle.setOnClickListener(this);
    }

    private void initCallbacks() {
        mAddMenuBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The add icon turns 45 degrees while the sheet settles and back to 0 when it
                // hides. For example, expanding leaves it at 45 until the next hide.
                if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    mAddMenuIv.animate().rotation(45).start();
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mAddMenuIv.animate().rotation(0).start();
                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    private void initDataToBeSaved() {
        SharedPreferences preferences = getSharedPreferences("renbedor", MODE_PRIVATE);

        // Defaults for a new task. In edit mode, loadValuesForEditing replaces each of these when
        // the row is found.
        mDataToBeSavedMap.put("id", null);           // not yet saved
        mDataToBeSavedMap.put("online_id", null);  // not yet saved
        // Any int value, including negatives, becomes the string task id.
        mDataToBeSavedMap.put("task_id", generateTaskId());
        mDataToBeSavedMap.put("session_id", null);
        mDataToBeSavedMap.put("company_id", preferences.getString("company_id", null));
        // A missing user_id gives the string "0".
        mDataToBeSavedMap.put("user_id", String.valueOf(preferences.getInt("user_id", 0)));
        // The stored username is kept encrypted and decrypted here for both user_name and
        // created_by.
        mDataToBeSavedMap.put("user_name", AesHelper.decrypt(preferences.getString("username", null)));
        mDataToBeSavedMap.put("created_by", AesHelper.decrypt(preferences.getString("username", null)));
        mDataToBeSavedMap.put("date_created", null);
        mDataToBeSavedMap.put("time_created", null);
        mDataToBeSavedMap.put("task_title", null);
        mDataToBeSavedMap.put("task_content", null);
        mDataToBeSavedMap.put("done_on", null);
        mDataToBeSavedMap.put("due_date", null);
        mDataToBeSavedMap.put("due_time", null);
        mDataToBeSavedMap.put("tagged_branch", null);
        mDataToBeSavedMap.put("tagged_branch_name", null);
        mDataToBeSavedMap.put("tagged_account", null);
        mDataToBeSavedMap.put("tagged_account_name", null);
        mDataToBeSavedMap.put("task_date_seen", null);
        mDataToBeSavedMap.put("is_deleted", "0");
        mDataToBeSavedMap.put("is_uploaded", "0");
        mDataToBeSavedMap.put("is_pinned", "0");
        mDataToBeSavedMap.put("is_archived", "0");
        mDataToBeSavedMap.put("is_alarmed", "0");
        mDataToBeSavedMap.put("status", "0");
        mDataToBeSavedMap.put("created_in", "2"); // means this task is created inside the app
    }

    private void showTaggedBranchDialog() {
        // A new picker is made on each call; its selection comes back through onBranchSelected on
        // this activity. The fragment tag is this class's simple name.
        mLoginToVisitDialogV2 = new LoginToVisitDialogV2();
        mLoginToVisitDialogV2.setOnBranchSelectListener(this);
        mLoginToVisitDialogV2.show(getSupportFragmentManager(), getClass().getSimpleName());
    }

    @SuppressLint("Range")
    private void loadValuesForEditing() {
        // If no row matches mId, the map keeps its defaults but isEditMode still returns true, so
        // the save runs as an edit.
        Cursor cursor = mDb.rawQuery("SELECT * FROM tasks WHERE id=?", new String[]{mId});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mDataToBeSavedMap.put("id", cursor.getString(cursor.getColumnIndex("id")));
            mDataToBeSavedMap.put("online_id", cursor.getString(cursor.getColumnIndex("online_id")));
            mDataToBeSavedMap.put("task_id", cursor.getString(cursor.getColumnIndex("task_id")));
            mDataToBeSavedMap.put("session_id", cursor.getString(cursor.getColumnIndex("session_id")));
            mDataToBeSavedMap.put("company_id", cursor.getString(cursor.getColumnIndex("company_id")));
            mDataToBeSavedMap.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
            mDataToBeSavedMap.put("user_name", cursor.getString(cursor.getColumnIndex("user_name")));
            mDataToBeSavedMap.put("created_by", cursor.getString(cursor.getColumnIndex("created_by")));
            mDataToBeSavedMap.put("date_created", cursor.getString(cursor.getColumnIndex("date_created")));
            mDataToBeSavedMap.put("time_created", cursor.getString(cursor.getColumnIndex("time_created")));
            mDataToBeSavedMap.put("task_title", cursor.getString(cursor.getColumnIndex("task_title")));
            mDataToBeSavedMap.put("task_content", cursor.getString(cursor.getColumnIndex("task_content")));
            mDataToBeSavedMap.put("done_on", cursor.getString(cursor.getColumnIndex("done_on")));
            mDataToBeSavedMap.put("due_date", cursor.getString(cursor.getColumnIndex("due_date")));
            mDataToBeSavedMap.put("due_time", cursor.getString(cursor.getColumnIndex("due_time")));
            mDataToBeSavedMap.put("task_date_seen", cursor.getString(cursor.getColumnIndex("task_date_seen")));
            mDataToBeSavedMap.put("tagged_branch", cursor.getString(cursor.getColumnIndex("tagged_branch")));
            mDataToBeSavedMap.put("tagged_branch_name", cursor.getString(cursor.getColumnIndex("tagged_branch_name")));
            mDataToBeSavedMap.put("tagged_account", cursor.getString(cursor.getColumnIndex("tagged_account")));
            mDataToBeSavedMap.put("tagged_account_name", cursor.getString(cursor.getColumnIndex("tagged_account_name")));
            mDataToBeSavedMap.put("is_deleted", cursor.getString(cursor.getColumnIndex("is_deleted")));
            mDataToBeSavedMap.put("is_uploaded", cursor.getString(cursor.getColumnIndex("is_uploaded")));
            mDataToBeSavedMap.put("is_pinned", cursor.getString(cursor.getColumnIndex("is_pinned")));
            mDataToBeSavedMap.put("is_archived", cursor.getString(cursor.getColumnIndex("is_archived")));
            mDataToBeSavedMap.put("is_alarmed", cursor.getString(cursor.getColumnIndex("is_alarmed")));
            mDataToBeSavedMap.put("status", cursor.getString(cursor.getColumnIndex("status")));
            mDataToBeSavedMap.put("created_in", cursor.getString(cursor.getColumnIndex("created_in")));

            mTaskTitleTv.setText(mDataToBeSavedMap.get("task_title"));
            mTaskContentTv.setText(mDataToBeSavedMap.get("task_content"));

            // check permission. tasks not created in the app cannot be edited.
            if (cursor.getString(cursor.getColumnIndex("created_in")) == null || !cursor.getString(cursor.getColumnIndex("created_in")).equals("2")) {
                // Setting focusable to false makes the title and content read-only on screen.
                mTaskContentTv.setFocusable(false);
                mTaskTitleTv.setFocusable(false);
            }

            // Sets the pin state before the menu reads it, so the icon shows the stored value.
            mIsPinned = mDataToBeSavedMap.get("is_pinned").equals("1");

            if (mDataToBeSavedMap.get("tagged_branch_name") != null && !mDataToBeSavedMap.get("tagged_branch_name").trim().equals("")) {
                mChipTaggedBranch.setVisibility(View.VISIBLE);
                mTaggedBranchTv.setText(mDataToBeSavedMap.get("tagged_branch_name"));
            }

            String date = mDataToBeSavedMap.get("due_date");
            String time = mDataToBeSavedMap.get("due_time");
            if (date != null && time != null) {
                // When both values hold an ISO timestamp, only the date part of the date and the
                // time part of the time are used for display. The map keeps the original strings.
                if (date.contains("T") && time.contains("T")) { // ex. 2019-11-22T00:00:00.000Z
                    date = date.split("T")[0];
                    time = time.split("T")[1];
                }
            }

            // validateTimeFormat pads a time with only hours and minutes to three fields before it
            // is formatted.
            if (date != null && !date.trim().equals("") && time != null && !time.trim().equals("")) {
                mChipReminder.setVisibility(View.VISIBLE);
                mReminderTv.setText(DateTimeUtils.dateStringToReadableForm(date + " " + validateTimeFormat(time)));
            }

            String tasksDateSeen = mDataToBeSavedMap.get("task_date_seen");
            // A null, blank or all-zero date seen is replaced with the current date-time. It is
            // written back to the map, so this first view is saved with the task.
            if (tasksDateSeen == null)
                tasksDateSeen = DateTimeUtils.getDateTime();
            else if (tasksDateSeen.trim().equals(""))
                tasksDateSeen = DateTimeUtils.getDateTime();
            else if (tasksDateSeen.equals("0000-00-00 00:00:00"))
                tasksDateSeen = DateTimeUtils.getDateTime();
            mDataToBeSavedMap.put("task_date_seen", tasksDateSeen);
            mDateSeenTv.setText(tasksDateSeen);

            // A finished task is shown checked and locked. setChecked fires onCheckedChanged,
            // which writes "status" "1" again, and removing the touch listener stops
            // TaskDoneDialog from opening.
            if (mDataToBeSavedMap.get("status").equals("1")) {
                mCheckBox.setChecked(true);
                mCheckBox.setOnTouchListener(null);
                mCheckBox.setClickable(false);
            }

        }
        cursor.close();
    }

    private boolean isEditMode() {
        // This has a side effect: it refreshes mId each time it is called, including the calls
        // made from doSaving.
        mId = getIntent().getStringExtra("id");
        return mId != null;
    }

    private int getIntentType() {
        // With no "intent_type" extra, the screen counts as an add, so the Up button saves.
        return getIntent().getIntExtra("intent_type", NotesAndTasksV2Constants.INTENT_TYPE_ADD);
    }

    private String generateTaskId() {
        // Random.nextInt covers the whole int range. For example, it can return a negative value
        // such as "-42".
        return String.valueOf(new Random().nextInt());
    }

    // this happens when time has only minutes and hours. Ex. 11:23
    private String validateTimeFormat(String time) {
        // Expects at least one colon. For example, "11:23" splits into 2 parts and becomes
        // "11:23:00", while "11:23:45" has 3 parts and is returned unchanged.
        String[] split = time.split(":");
        String validatedTime = time;

        if (split.length < 3)
            validatedTime = split[0] + ":" + split[1] + ":00";

        return validatedTime;
    }

    private void insertOperationalProcessLogs() {
        // branch is passed as-is and may be null when no visit extra was given.
        if (autoDoneTagging && !operationalProcessId.isEmpty() && !operationalProcessStepId.isEmpty()) {
            OperationalProcessRepository repository = new OperationalProcessRepository(this.getApplicationContext());
            repository.insertOperationalProcessLogs(operationalProcessId, operationalProcessStepId, branch);
        }
    }

    private void doSaving() {
        // When both fields are blank after trimming, nothing is written and the screen closes. For
        // example, a title of "  " with empty content is discarded.
        if (mTaskTitleTv.getText().toString().trim().equals("") && mTaskContentTv.getText().toString().trim().equals("")) {
            // close activity
            onBackPressed();
        } else {
            // save activity
            mDataToBeSavedMap.put("task_title", mTaskTitleTv.getText().toString());
            mDataToBeSavedMap.put("task_content", mTaskContentTv.getText().toString());
            // A new task gets its creation date and time at the moment of saving. An edit keeps
            // the stored values and only fills in a missing date seen.
            if (!isEditMode()) { // not in edit mode
                mDataToBeSavedMap.put("date_created", DateTimeUtils.getDate());
                mDataToBeSavedMap.put("time_created", DateTimeUtils.getTime());
            } else {
                String tasksDateSeen = mDataToBeSavedMap.get("task_date_seen");
                // True when the date seen is missing, blank or all zeros, meaning it must be
                // replaced.
                boolean validTime =
                        tasksDateSeen == null ||
                                tasksDateSeen.trim().equals("") ||
                                tasksDateSeen.equals("0000-00-00 00:00:00");
                if (validTime) mDataToBeSavedMap.put("task_date_seen", DateTimeUtils.getDateTime());
            }

            // The log is written before the save starts, so it does not depend on the save's
            // outcome.
            insertOperationalProcessLogs();

            mDataToBeSavedMap.put("is_uploaded", "0"); // it must be forced to not uploaded mode
            TasksSavingProcess savingProcess = new TasksSavingProcess(this, branch);
            savingProcess.setOnTasksDataSavedListener(this);
            savingProcess.setDataToBeSaved(mDataToBeSavedMap);
            // The listener is set before execute, so the completion in onTasksDataSaved is
            // reported to this activity.
            savingProcess.setForEditing(isEditMode());
            savingProcess.execute();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key triggers a single save; the save itself closes the screen when done.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A repeat count of 0 means only the first event of a held key saves. Returning true
            // consumes the key, so the default back handling does not close the screen before the
            // save finishes.
            if (event.getRepeatCount() == 0)
                doSaving();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onTaskRemarkAdded(boolean accepted, String remarks, String doneOn) {

        // An accepted remark stores done_on and adds a "remarks" key, which exists in the map only
        // after this.
        if (accepted) {

            mDataToBeSavedMap.put("done_on", doneOn);
            mDataToBeSavedMap.put("remarks", remarks);
        } else {
            // On rejection, unchecking fires onCheckedChanged and resets "status" to "0".
            // Clickability and the TaskDoneDialog touch handler are then restored, including for a
            // task that was loaded as done.
            mCheckBox.setChecked(false);
            mCheckBox.setClickable(true);
            mCheckBox.setOnCheckedChangeListener(this);
            mCheckBox.setOnTouchListener(new TaskDoneDialog(this));
        }
    }

    private void showTasksTitle() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddTasks.this);
        builder.setTitle("Select title for task");

        // The adapter lists every title from notes_title. The map links each title to its content;
        // if titles repeat, both appear in the list but the last content wins.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(AddTasks.this, android.R.layout.simple_list_item_1);
        HashMap<String, String> titleContentMap = new HashMap<>(); // will contain values with key:(String) title, value:(String) content.

        Cursor cursor = mDb.rawQuery("SELECT title, content FROM notes_title", null);
        if (cursor.moveToFirst()) {
            do {
                String title = cursor.getString(0); // first position of records (SELECT title)
                String content = cursor.getString(1); // second position of records (SELECT content)

                arrayAdapter.add(title);
                titleContentMap.put(title, content);
            } while (cursor.moveToNext());
        }
        cursor.close();
        arrayAdapter.add("Other"); // "Other" lets the user type a custom title and content

        builder.setAdapter(arrayAdapter, (dialogInterface, position) -> {
            // "Other" was added last, so the last position means free entry: the title becomes
            // editable and focused, and both fields are cleared.
            if (position == arrayAdapter.getCount() - 1) { // ArrayAdapter has indexes as same as ListView
                mTaskTitleTv.setFocusableInTouchMode(true);
                mTaskTitleTv.setFocusable(true);
                mTaskTitleTv.requestFocus(); // makes cursor on mTaskTitleTv
                mTaskTitleTv.setText("");
                mTaskContentTv.setText("");
            } else {
                String titleName = arrayAdapter.getItem(position);

                // A template title is made read-only.
                mTaskTitleTv.setFocusable(false);
                mTaskTitleTv.setText(titleName);

                String contentValue = titleContentMap.get(titleName);
                // A template with empty content clears the content field and tells the user that
                // there is no template.
                if (contentValue == null || contentValue.trim().isEmpty()) {
                    mTaskContentTv.setText("");
                    Snackbar.make(findViewById(R.id.activity_add_tasks_bottom_selection_container), "No template available", Snackbar.LENGTH_LONG).show();
                } else {
                    // Stored "<br>" tags become line breaks in the content field.
                    contentValue = contentValue.replace("<br>", "\n");
                    mTaskContentTv.setText(contentValue);
                }
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}

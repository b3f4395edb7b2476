/*
 * Lets the user create a new note or edit a stored row of the notes table, then saves it when they
 * leave the screen. onCreate applies the theme, finds the views, reads intent extras and fills
 * mDataToBeSavedMap with defaults (column name to string value). In edit mode it then overwrites
 * that map from the notes row; otherwise it tags the branch passed in. Pinning, reminders, branch
 * tagging, title templates and the department and activity spinners all write into the same map.
 * Up or back runs doSaving, which copies the text fields in and hands the map to
 * NotesSavingProcess, whose callback sets alarms and leaves.
 */
package com.renbedor.android.notesandtasksv2;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.renbedor.android.notesandtasksv2.process.NotesSavingProcess;
import com.renbedor.android.operationalprocess.repository.OperationalProcessRepository;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.AlertDialogUtil;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.CheckDateTime;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.GetCurrentAppThemeColors;
import com.renbedor.android.util.TakePicUtils2;
import com.renbedor.android.widgets.MultipleImageWidget;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Each listener interface is served by this activity itself: view clicks, branch picks from
 * LoginToVisitDialogV2, the save-finished callback, reminder dialog results, and captured pictures
 * from TakePicUtils2.
 */
public class AddNotes extends AppCompatActivity implements View.OnClickListener, BranchListAdapter.BranchLoginListener, NotesSavingProcess.OnNotesDataSavedListener, NotesAndTasksAddReminderDialog.OnReminderListener,
        TakePicUtils2.TakePicActionListener {
    /**
     * Visit passed in the "visit_info" extra, or null. When set, new notes are tagged with it
     * automatically and the tag cannot be changed. It is also passed to the saving process and to
     * the operational process log.
     */
    private Visit branch;
    private Visit mSelectedBranchInfo;
    private ImageView mAddMenuIv, menuGetTitle; // This is the add button that shows the bottom sheet.
    private RelativeLayout mContentContainerRv;
    private TextView mNoteTitleTv, mNoteContentTv, mDateSeenTv, mPoNumberTv;
    private Spinner departmentSpinner, activitiesSpinner;
    private TextView mTaggedBranchTv, mReminderTv;

    /**
     * Row id from the "id" extra. isEditMode refreshes it on every call, and loadValuesForEditing
     * uses it to find the row to load.
     */
    private String mId;
    private int mIntentType;

    private CardView mChipTaggedBranch, mChipReminder;

    private SQLiteDatabase mDb;

    /**
     * Mirrors the "is_pinned" entry of the map. onCreateOptionsMenu reads it to decide whether the
     * pin icon starts tinted.
     */
    private boolean mIsPinned = false;
    /**
     * Logging in insertOperationalProcessLogs happens only when this is true and both ids below
     * are non-empty.
     */
    private Boolean autoDoneTagging = false;
    private String operationalProcessId = "", operationalProcessStepId = "";
    /**
     * Starts from the "notes_and_tasks_additional_fields" setting. setSpinnerVisibility overwrites
     * it, and in edit mode that follows whether the stored note has a department.
     */
    private boolean hasAdditionalFields = false;
    /**
     * Index 0 in each spinner is the placeholder prompt, so 0 here means nothing real is selected
     * yet.
     */
    private int departmentPos = 0, activitiesPos = 0;
    private List<String> departmentList, activitiesList;

    private BottomSheetBehavior mAddMenuBottomSheetBehavior;
    private GetCurrentAppThemeColors mAppThemeColors;
    private LoginToVisitDialogV2 mLoginToVisitDialogV2;

    /**
     * Column name to value for the row being saved; a null value means the column gets no value
     * from this screen. The whole map is handed to NotesSavingProcess.
     */
    private HashMap<String, String> mDataToBeSavedMap;

    /**
     * Set before any save work starts and never reset, so doSaving acts at most once per activity
     * instance even if both Up and back fire.
     */
    private boolean isDoneSaving = false;
    private MultipleImageWidget mMultipleImage;

    /**
     * Runs the device date check each time the activity resumes, not only on first creation.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        new CheckDateTime(this).checkIfDateIsOkWithDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the inflated views pick it up.
        SharedPreferences sp = getSharedPreferences("renbedor", MODE_PRIVATE);

        try {
            setTheme(AppThemeUtils.getThemeResId(sp.getString("app_theme", "default")));
        } catch (ClassCastException e){
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_add_notes);

        // The order of these calls matters. initViews reads the settings flag that initSpinner
        // tests. initClassVariables opens the database that initSpinner queries and creates the
        // map that the later steps fill.
        setupActionBar();
        initViews();
        initClassVariables();
        initSpinner();
        initListeners();
        getOperationalProcessIntent();
        initCallbacks();
        initDataToBeSaved();

        // Placeholder text; in edit mode loadValuesForEditing replaces it with the note's seen
        // date-time.
        mDateSeenTv.setText("Creating note");

        // isEditMode also stores the "id" extra in mId, which loadValuesForEditing then uses.
        if (isEditMode()){
            loadValuesForEditing();
        } else {
            loadBranchTagged();
        }

        mAddMenuBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN); // Hide the bottom sheet at first
    }

    /**
     * Used only for new notes. It copies the branch and account codes and names of the passed
     * visit into the four tagged keys and shows the chip, so the note is saved tagged without any
     * user action.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_notes_or_task_menu, menu);

        Drawable menuIcon = menu.getItem(0).getIcon();
        menu.getItem(0).setChecked(mIsPinned);
        if (mIsPinned) {
            // mutate gives this icon its own drawable state, so the colour filter does not spread
            // to other drawables loaded from the same resource.
            menuIcon.mutate();
            menuIcon.setColorFilter(mAppThemeColors.getColorAccent(), PorterDuff.Mode.SRC_ATOP);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_notes_or_task_menu_pin:
                Drawable menuIcon = item.getIcon();
                boolean shouldPin = !mIsPinned;
                mIsPinned = shouldPin;
                item.setChecked(shouldPin);

                if (shouldPin){
                    menuIcon.mutate();
                    menuIcon.setColorFilter(mAppThemeColors.getColorAccent(), PorterDuff.Mode.SRC_ATOP);
                } else {
                    menuIcon.mutate();
                    menuIcon.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
                }
                mDataToBeSavedMap.put("is_pinned", (shouldPin ? "1" : "0"));
                break;
            case R.id.add_notes_or_task_menu_reminder:
                // Reminders can be set only when "created_in" is "2". New notes always get "2"
                // from initDataToBeSaved; edited notes keep their stored value.
                if (mDataToBeSavedMap.get("created_in") != null && mDataToBeSavedMap.get("created_in").equals("2")) {
                    NotesAndTasksAddReminderDialog notesKpeAddReminderListener = new NotesAndTasksAddReminderDialog(this, getFragmentManager());
                    notesKpeAddReminderListener.setReminderListener(this);

                    //This is for loadValuesForEditing
                    if ((mDataToBeSavedMap.get("note_date_reminder") != null && (!mDataToBeSavedMap.get("note_date_reminder").equals("null")) && (!mDataToBeSavedMap.get("note_date_reminder").trim().equals("")))) {
                        notesKpeAddReminderListener.setDateTime(mDataToBeSavedMap.get("note_date_reminder") + " " + mDataToBeSavedMap.get("note_time_reminder"));
                        notesKpeAddReminderListener.loadDateTime(mDataToBeSavedMap.get("note_date_reminder"), mDataToBeSavedMap.get("note_time_reminder"));
                    }
                    notesKpeAddReminderListener.showDialog();
                }
                break;
            case android.R.id.home:
                // In add mode, a note with additional fields shown, no activity chosen and
                // non-blank content asks for confirmation when the department spinner is visible;
                // every other case saves. Example: hasAdditionalFields true, activitiesPos 0,
                // content "abc" gives changesChecker. Other intent types leave through
                // onBackPressed without saving from here.
                if (getIntentType() == NotesAndTasksV2Constants.INTENT_TYPE_ADD) {
                    if (hasAdditionalFields && activitiesPos == 0 && !mNoteContentTv.getText().toString().trim().equals("")) {
                        if(departmentSpinner.getVisibility() == View.VISIBLE){
                            changesChecker();
                        } else {
                            doSaving();
                        }
                    } else {
                        doSaving();
                    }
                } else {
                    onBackPressed();
                }
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_add_notes_add_menu:
                // Toggle menu here.
                if (mAddMenuBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    mAddMenuBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    mAddMenuBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                break;
            case R.id.activity_add_notes_content_container:
                // A tap anywhere in the content area moves focus to the note body and asks for the
                // soft keyboard. getSystemService may return null, hence the check.
                mNoteContentTv.requestFocus();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.showSoftInput(mNoteContentTv, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.bottom_sheet_add_notes_or_task_add_menu_tagged_branch:
                // Branch tagging is allowed only when the screen was not opened with a visit;
                // otherwise a snackbar asks the user to log out first.
                if (branch == null) {
                    showTaggedBranchDialog();
                    mAddMenuBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                } else {
                    Snackbar.make(findViewById(R.id.activity_add_notes_bottom_selection_container), "Please logout first", Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.chip_tagged_branch:
                if (branch == null) {
                    // The chip dialog either clears all four tagged keys to null and hides the
                    // chip, or opens the branch picker again.
                    new AlertDialog.Builder(this)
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
                            })
                            .setNegativeButton("Tag another branch", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showTaggedBranchDialog();
                                }
                            })
                            .show();
                } else {
                    Snackbar.make(findViewById(R.id.activity_add_notes_bottom_selection_container), "Please logout first", Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.chip_reminder:
                // Same reminder rule as the menu action, but here the dialog is preloaded whenever
                // the stored date is non-null.
                if (mDataToBeSavedMap.get("created_in") != null && mDataToBeSavedMap.get("created_in").equals("2")) {
                    NotesAndTasksAddReminderDialog notesKpeAddReminderListener = new NotesAndTasksAddReminderDialog(this, getFragmentManager());
                    notesKpeAddReminderListener.setReminderListener(this);
                    if (mDataToBeSavedMap.get("note_date_reminder") != null){
                        notesKpeAddReminderListener.setDateTime(mDataToBeSavedMap.get("note_date_reminder") + " " + mDataToBeSavedMap.get("note_time_reminder"));
                        notesKpeAddReminderListener.loadDateTime(mDataToBeSavedMap.get("note_date_reminder"), mDataToBeSavedMap.get("note_time_reminder"));
                    }
                    notesKpeAddReminderListener.showDialog();
                }
                break;
            case R.id.menu_option:
                // Asks for the keyboard before showing the title template list.
                InputMethodManager imm2 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm2 != null)
                    imm2.showSoftInput(menuGetTitle, InputMethodManager.SHOW_IMPLICIT);
                showNotesTitle();
                break;
        }
    }

    @Override
    public void onBranchSelected(Visit selectedBranchInfo) {
        if (mLoginToVisitDialogV2 != null && mLoginToVisitDialogV2.getDialog() != null && mLoginToVisitDialogV2.getDialog().isShowing())
            mLoginToVisitDialogV2.dismiss();

        mChipTaggedBranch.setVisibility(View.VISIBLE);
        mTaggedBranchTv.setText(selectedBranchInfo.getBranchName());
        mDataToBeSavedMap.put("tagged_branch", selectedBranchInfo.getBranchCode());
        mDataToBeSavedMap.put("tagged_branch_name", selectedBranchInfo.getBranchName());
        mDataToBeSavedMap.put("tagged_account", selectedBranchInfo.getAccountCode());
        mDataToBeSavedMap.put("tagged_account_name", selectedBranchInfo.getAccountName());
    }

    @Override
    public void onNotesDataSaved() {
        NoteAndTaskAlarm noteAndTaskAlarm = new NoteAndTaskAlarm();
        noteAndTaskAlarm.setNoteAlarm(this);
        noteAndTaskAlarm.setTaskAlarm(this);
        onBackPressed();
    }

    // Function for date reminder
    @Override
    public void onSaveDateTime(String date, String time) {
        if (time != null && !time.trim().equals("") && !time.trim().equals("00:00:00")) {
            mChipReminder.setVisibility(View.VISIBLE);
        } else {
            mChipReminder.setVisibility(View.GONE);
        }
        mReminderTv.setText(DateTimeUtils.dateStringToReadableForm(date + " " + time));
        mDataToBeSavedMap.put("note_date_reminder", date);
        mDataToBeSavedMap.put("note_time_reminder", time);
    }

    @Override
    public void onDeleteReminder() {
        mChipReminder.setVisibility(View.GONE);
        mDataToBeSavedMap.put("note_date_reminder", null);
        mDataToBeSavedMap.put("note_time_reminder", null);
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.activity_add_notes_toolbar);
        setSupportActionBar(toolbar);
        // The toolbar was set as the support action bar on the line above, so getSupportActionBar
        // is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add note");
    }

    private void initViews() {
        mAddMenuIv = findViewById(R.id.activity_add_notes_add_menu);
        mNoteTitleTv = findViewById(R.id.activity_add_notes_note_title);
        mNoteContentTv = findViewById(R.id.activity_add_notes_note_content);
        mDateSeenTv = findViewById(R.id.activity_add_notes_date_seen);
        mPoNumberTv = findViewById(R.id.activity_add_po_number);
        mChipTaggedBranch = findViewById(R.id.chip_tagged_branch);
        mTaggedBranchTv = findViewById(R.id.chip_tagged_branch_name);
        mChipReminder = findViewById(R.id.chip_reminder);
        mReminderTv = findViewById(R.id.chip_reminder_date_time);
        mAddMenuBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.activity_add_notes_add_menu_bottom_sheet));
        mContentContainerRv = findViewById(R.id.activity_add_notes_content_container);
        menuGetTitle = findViewById(R.id.menu_option);
        departmentSpinner = findViewById(R.id.department_spinner);
        activitiesSpinner = findViewById(R.id.activities_spinner);

        // This activity is the TakePicActionListener, so captured pictures come back through
        // onTakePicSuccess and are added to mMultipleImage.
        TakePicUtils2 takePic = new TakePicUtils2(this,this);
        mMultipleImage = findViewById(R.id.multiple_image);
        mMultipleImage.allowGalleryImageSource(true);
        mMultipleImage.build(takePic);

        // This setting decides the layout mode before initSpinner runs; in edit mode
        // loadValuesForEditing may override it.
        hasAdditionalFields = GeneralSettingsTable.getSettings(getApplicationContext(),
                "notes_and_tasks_additional_fields", false);
        setSpinnerVisibility(hasAdditionalFields);
    }

    /**
     * Switches between two layouts. With additional fields on, the department and activity
     * spinners, PO number and images are shown, and the title field is hidden because the chosen
     * activity fills it. With them off, the plain title field and template picker are shown. Also
     * stores the mode in hasAdditionalFields.
     */
    private void setSpinnerVisibility(boolean visible) {

        if (visible) {
            departmentSpinner.setVisibility(View.VISIBLE);
            activitiesSpinner.setVisibility(View.VISIBLE);
            mPoNumberTv.setVisibility(View.VISIBLE);
            mMultipleImage.setVisibility(View.VISIBLE);
            mNoteTitleTv.setVisibility(View.GONE);
            menuGetTitle.setVisibility(View.GONE);
        } else {
            departmentSpinner.setVisibility(View.GONE);
            activitiesSpinner.setVisibility(View.GONE);
            mPoNumberTv.setVisibility(View.GONE);
            mMultipleImage.setVisibility(View.GONE);
            mNoteTitleTv.setVisibility(View.VISIBLE);
            menuGetTitle.setVisibility(View.VISIBLE);
        }
        hasAdditionalFields = visible;
    }

    private void getOperationalProcessIntent() {
        // Each extra is read only when present. Missing keys keep the defaults false and "", which
        // turns operational process logging off.
        if (getIntent().getExtras().containsKey("auto_done_tagging")) {
            autoDoneTagging = getIntent().getExtras().getBoolean("auto_done_tagging", false);
        }

        if (getIntent().getExtras().containsKey("operational_process_id")) {
            operationalProcessId = getIntent().getExtras().getString("operational_process_id","");
        }

        if (getIntent().getExtras().containsKey("operational_process_step_id")) {
            operationalProcessStepId = getIntent().getExtras().getString("operational_process_step_id","");
        }
    }

    private void initListeners() {
        mAddMenuIv.setOnClickListener(this);
        mChipTaggedBranch.setOnClickListener(this);
        mChipReminder.setOnClickListener(this);
        mContentContainerRv.setOnClickListener(this);
        findViewById(R.id.bottom_sheet_add_notes_or_task_add_menu_tagged_branch).setOnClickListener(this);
        menuGetTitle.setOnClickListener(this);
    }

    private void initCallbacks() {
        // While the sheet is settling the add icon turns 45 degrees, and once hidden it turns back
        // to 0.
        mAddMenuBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    mAddMenuIv.animate().rotation(45.0f).start();
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mAddMenuIv.animate().rotation(0f).start();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) { }
        });
    }

    private void initClassVariables() {
        // The same database handle serves the queries and the update of local_uploaded in
        // loadValuesForEditing.
        mDb = RenbedorDatabase.getInstance(this).getReadableDatabase();
        mDataToBeSavedMap = new HashMap<>();
        mAppThemeColors = new GetCurrentAppThemeColors(this);
        // Null when no "visit_info" extra was passed.
        branch = (Visit) getIntent().getExtras().get("visit_info");
    }

    /**
     * Spinners are filled here only in additional-field mode. Activities are first loaded for an
     * empty department name until a department is chosen.
     */
    private void initSpinner() {
        // Department spinner initialization
        if (hasAdditionalFields) {
            departmentSpinner();
            departmentActivitiesSpinner("");
        }
    }

    private void departmentSpinner() {
        // getDepartment puts the placeholder prompt at index 0, ahead of the stored departments.
        departmentList = getDepartment();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, departmentList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        departmentSpinner.setAdapter(adapter);
        departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder also resets activitiesPos to 0. Either choice rebuilds
                // the activity list: a real department loads its own activities, and the
                // placeholder loads them for an empty name.
                departmentPos = position;
                if (departmentPos == 0)
                    activitiesPos = 0;
                String selectedDepartment = parent.getItemAtPosition(position).toString();
                if (position != 0 ) departmentActivitiesSpinner(selectedDepartment);
                else departmentActivitiesSpinner( "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });
    }

    /**
     * Rebuilds the activity adapter and listeners each time the department changes.
     */
    private void departmentActivitiesSpinner(String selection) {
        activitiesList = getDepartmentActivities(selection);
        ArrayAdapter<String> activitiesAdapterList = new ArrayAdapter<>(AddNotes.this, android.R.layout.simple_spinner_item, activitiesList);
        activitiesAdapterList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activitiesSpinner.setAdapter(activitiesAdapterList);

        // The touch listener takes every touch, returning true. The dropdown opens only after a
        // real department is chosen; otherwise a toast prompts for a department first.
        activitiesSpinner.setOnTouchListener((v, event) -> {
           if(departmentPos != 0 ) {
               activitiesSpinner.performClick();
           }else {
               Toast.makeText(getApplicationContext(), getString(R.string.please_select_department),Toast.LENGTH_SHORT).show();
           }
            return true;
        });
        activitiesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // A real activity becomes the note title, and the placeholder clears the title.
                activitiesPos = position;
                String selectedActivities = adapterView.getItemAtPosition(position).toString();
                if (position != 0) {
                    mNoteTitleTv.setText(selectedActivities);
                } else {
                    mNoteTitleTv.setText("");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        // When editing, the stored title is added to the list if missing, so the spinner can still
        // show it. Example: title "Audit" with list [prompt, "Delivery"] appends "Audit" at index
        // 2.
        if(isEditMode() && !activitiesList.contains(mNoteTitleTv.getText().toString())){
            activitiesList.add(mNoteTitleTv.getText().toString());
        }

        // Selects the entry matching the current title and records its index; in the example above
        // activitiesPos becomes 2.
        if (activitiesList.contains(mNoteTitleTv.getText().toString())) {
            activitiesPos = activitiesList.indexOf(mNoteTitleTv.getText().toString());
            activitiesSpinner.setSelection(activitiesList.indexOf(mNoteTitleTv.getText().toString()));
        }
    }

    private List<String> getDepartment(){
        List<String> departmentList = new ArrayList<>();
        // Departments come back in query order, after the placeholder added below.
        Cursor cursor = mDb.rawQuery("SELECT department FROM notes_and_tasks_departments", null);
        departmentList.add(getString(R.string.please_select_department));
        while(cursor.moveToNext()){
            departmentList.add(cursor.getString(cursor.getColumnIndex("department")));
        }
        cursor.close();
        return departmentList;
    }

    private List<String> getDepartmentActivities(String selectedDepartment){
        List<String> departmentActivitiesList = new ArrayList<>();
        // The department name is bound as a query argument, and the placeholder prompt is always
        // the first entry.
        Cursor cursor = mDb.rawQuery("SELECT activity FROM notes_and_tasks_department_activities WHERE department_name =?",
                new String[]{selectedDepartment});
        departmentActivitiesList.add(getString(R.string.please_select_activities));
        while(cursor.moveToNext()){
            departmentActivitiesList.add(cursor.getString(cursor.getColumnIndex("activity")));
        }
        cursor.close();
        return departmentActivitiesList;
    }

    /**
     * Puts a key for every column NotesSavingProcess receives, so later code can overwrite entries
     * without checking for them. In edit mode loadValuesForEditing replaces most of these.
     */
    private void initDataToBeSaved() {
        SharedPreferences sp = getSharedPreferences("renbedor", MODE_PRIVATE);

        mDataToBeSavedMap.put("id", null);
        mDataToBeSavedMap.put("online_id", null);
        // A random int as text, for example "-184467"; it can be negative.
        mDataToBeSavedMap.put("note_id", generateNoteId());
        mDataToBeSavedMap.put("company_id", sp.getString("company_id", null));
        // Stored as "0" when the "user_id" preference is missing.
        mDataToBeSavedMap.put("user_id", String.valueOf(sp.getInt("user_id", 0)));
        mDataToBeSavedMap.put("user_name", AesHelper.decrypt(sp.getString("username", null)));
        mDataToBeSavedMap.put("date_created", null);
        mDataToBeSavedMap.put("time_created", null);
        mDataToBeSavedMap.put("modified", null);
        mDataToBeSavedMap.put("department", null);
        mDataToBeSavedMap.put("note_title", null);
        mDataToBeSavedMap.put("note_content", null);
        mDataToBeSavedMap.put("note_date_reminder", null);
        mDataToBeSavedMap.put("note_time_reminder", null);
        mDataToBeSavedMap.put("tagged_branch", null);
        mDataToBeSavedMap.put("tagged_branch_name", null);
        mDataToBeSavedMap.put("tagged_account", null);
        mDataToBeSavedMap.put("tagged_account_name", null);
        mDataToBeSavedMap.put("tagged_audience", null);
        mDataToBeSavedMap.put("note_date_seen", null);
        mDataToBeSavedMap.put("is_deleted", "0");
        mDataToBeSavedMap.put("is_uploaded", "0");
        mDataToBeSavedMap.put("is_pinned", "0");
        mDataToBeSavedMap.put("is_archived", "0");
        mDataToBeSavedMap.put("status", "0");
        // Marks the note as created from this screen; the reminder actions test for this value.
        mDataToBeSavedMap.put("created_in", "2");
    }

    private void showTaggedBranchDialog() {
        // A new picker is made on each call and kept, so onBranchSelected can dismiss it.
        mLoginToVisitDialogV2 = new LoginToVisitDialogV2();
        mLoginToVisitDialogV2.setOnBranchSelectListener(this);
        mLoginToVisitDialogV2.show(getSupportFragmentManager(), getClass().getSimpleName());
    }

    /**
     * Loads the row for mId into the map and the views, and sets the layout, reminder chip and
     * images to match it. If no row matches, nothing here runs and the map keeps the defaults from
     * initDataToBeSaved.
     */
    private void loadValuesForEditing() {
        boolean hasDepartment;
        Cursor cursorId = mDb.rawQuery("SELECT * FROM notes WHERE id= ? ", new String[]{mId});
        if (cursorId.getCount() > 0) {
            cursorId.moveToFirst();
            mDataToBeSavedMap.put("id", cursorId.getString(cursorId.getColumnIndex("id")));
            mDataToBeSavedMap.put("online_id", cursorId.getString(cursorId.getColumnIndex("online_id")));
            mDataToBeSavedMap.put("note_id", cursorId.getString(cursorId.getColumnIndex("note_id")));
            mDataToBeSavedMap.put("company_id", cursorId.getString(cursorId.getColumnIndex("company_id")));
            mDataToBeSavedMap.put("user_id", cursorId.getString(cursorId.getColumnIndex("user_id")));
            mDataToBeSavedMap.put("user_name", cursorId.getString(cursorId.getColumnIndex("user_name")));
            mDataToBeSavedMap.put("date_created", cursorId.getString(cursorId.getColumnIndex("date_created")));
            mDataToBeSavedMap.put("time_created", cursorId.getString(cursorId.getColumnIndex("time_created")));
            mDataToBeSavedMap.put("modified", cursorId.getString(cursorId.getColumnIndex("modified")));
            mDataToBeSavedMap.put("department", cursorId.getString(cursorId.getColumnIndex("department")));
            mDataToBeSavedMap.put("note_title", cursorId.getString(cursorId.getColumnIndex("note_title")));
            mDataToBeSavedMap.put("note_content", cursorId.getString(cursorId.getColumnIndex("note_content")));
            mDataToBeSavedMap.put("note_date_reminder", cursorId.getString(cursorId.getColumnIndex("note_date_reminder")));
            mDataToBeSavedMap.put("note_time_reminder", cursorId.getString(cursorId.getColumnIndex("note_time_reminder")));
            mDataToBeSavedMap.put("tagged_branch", cursorId.getString(cursorId.getColumnIndex("tagged_branch")));
            mDataToBeSavedMap.put("tagged_branch_name", cursorId.getString(cursorId.getColumnIndex("tagged_branch_name")));
            mDataToBeSavedMap.put("tagged_account", cursorId.getString(cursorId.getColumnIndex("tagged_account")));
            mDataToBeSavedMap.put("tagged_account_name", cursorId.getString(cursorId.getColumnIndex("tagged_account_name")));
            mDataToBeSavedMap.put("tagged_audience", cursorId.getString(cursorId.getColumnIndex("tagged_audience")));
            mDataToBeSavedMap.put("note_date_seen", cursorId.getString(cursorId.getColumnIndex("note_date_seen")));
            // Flag columns are read as ints and stored as strings such as "0" or "1", matching the
            // defaults.
            mDataToBeSavedMap.put("is_deleted", String.valueOf(cursorId.getInt(cursorId.getColumnIndex("is_deleted"))));
            mDataToBeSavedMap.put("is_uploaded", String.valueOf(cursorId.getInt(cursorId.getColumnIndex("is_uploaded"))));
            mDataToBeSavedMap.put("is_pinned", String.valueOf(cursorId.getInt(cursorId.getColumnIndex("is_pinned"))));
            mDataToBeSavedMap.put("is_archived", String.valueOf(cursorId.getInt(cursorId.getColumnIndex("is_archived"))));
            mDataToBeSavedMap.put("status", cursorId.getString(cursorId.getColumnIndex("status")));
            mDataToBeSavedMap.put("created_in", cursorId.getString(cursorId.getColumnIndex("created_in")));
            mDataToBeSavedMap.put("po_number", cursorId.getString(cursorId.getColumnIndex("po_number")));
            mDataToBeSavedMap.put("auto_generated_id", cursorId.getString(cursorId.getColumnIndex("auto_generated_id")));
            // True only for a non-null, non-empty stored department.
            hasDepartment = !(mDataToBeSavedMap.get("department") == null) && !mDataToBeSavedMap.get("department").isEmpty();

            // If initSpinner skipped the spinners because the setting is off but the note has a
            // department, they are built here. If they already exist, a stored department missing
            // from the list is appended before selecting it.
            if (hasAdditionalFields || hasDepartment) {
                if (departmentList == null)
                    departmentSpinner();
                else {
                    if (isEditMode() && hasDepartment) {
                        if (!departmentList.contains(mDataToBeSavedMap.get("department"))) {
                            departmentList.add(mDataToBeSavedMap.get("department"));
                        }
                    }
                }
                departmentSpinner.setSelection(departmentList.indexOf(mDataToBeSavedMap.get("department")));
            }

            // From here on the layout follows the note, not the setting: a note without a
            // department shows the plain title layout even when the setting is on.
            setSpinnerVisibility(hasDepartment);
            mNoteTitleTv.setText(mDataToBeSavedMap.get("note_title"));
            mNoteContentTv.setText(mDataToBeSavedMap.get("note_content"));
            mPoNumberTv.setText(mDataToBeSavedMap.get("po_number"));

            // Notes whose "created_in" is null or not "2" have their title and content made
            // non-focusable.
            if (cursorId.getString(cursorId.getColumnIndex("created_in")) == null || !cursorId.getString(cursorId.getColumnIndex("created_in")).equals("2")) {
                mNoteTitleTv.setFocusable(false);
                mNoteContentTv.setFocusable(false);
            }

            // Set here, during onCreate, so the options menu can draw the pin icon to match.
            mIsPinned = mDataToBeSavedMap.get("is_pinned").equals("1");

            if (mDataToBeSavedMap.get("tagged_branch_name") != null && (!mDataToBeSavedMap.get("tagged_branch_name").trim().equals(""))) {
                mChipTaggedBranch.setVisibility(View.VISIBLE);
                mTaggedBranchTv.setText(mDataToBeSavedMap.get("tagged_branch_name"));
            }

            String sqlDateRemind = mDataToBeSavedMap.get("note_date_reminder");
            String sqlTimeRemind = mDataToBeSavedMap.get("note_time_reminder");

            // Handles values where both date and time contain "T": the date keeps the part before
            // "T" of the date value, and the time keeps the part after "T" of the time value. For
            // example "<date>T<time>" in both keeps the date from the first and the time from the
            // second.
            if (sqlDateRemind != null && sqlTimeRemind != null){
                if (sqlDateRemind.contains("T") && sqlTimeRemind.contains("T")) {
                    String[] elem = sqlDateRemind.split("T");
                    sqlDateRemind = elem[0];
                    String [] elem2 = sqlTimeRemind.split("T");
                    sqlTimeRemind = elem2[1];
                }
            }

            // The chip is shown only when date and time are non-blank and not the zero values. The
            // time is padded by validateTimeFormat, so "14:30" becomes "14:30:00" before
            // formatting.
            if (sqlDateRemind != null && !sqlDateRemind.trim().equals("") && !sqlDateRemind.trim().equals("0000-00-00")
                    && sqlTimeRemind != null && !sqlTimeRemind.trim().equals("") && !sqlTimeRemind.trim().equals("00:00:00")) {
                mChipReminder.setVisibility(View.VISIBLE);
                mReminderTv.setText(DateTimeUtils.dateStringToReadableForm(sqlDateRemind + " " + validateTimeFormat(sqlTimeRemind)));
            }

            // A seen date-time that is null, blank or all zeros is replaced by the current
            // date-time. It is written back to the map, so the save stores it.
            String dateTimeNow = mDataToBeSavedMap.get("note_date_seen");
            if (dateTimeNow == null)
                dateTimeNow = DateTimeUtils.getDateTime();
            else {
                if (dateTimeNow.trim().equals(""))
                    dateTimeNow = DateTimeUtils.getDateTime();
                else if (dateTimeNow.equals("0000-00-00 00:00:00"))
                    dateTimeNow = DateTimeUtils.getDateTime();
            }
            mDataToBeSavedMap.put("note_date_seen", dateTimeNow);
            mDateSeenTv.setText(dateTimeNow);

            // Hide the title picker for old notes
            if (mDataToBeSavedMap.get("created_in").equals("1"))
                menuGetTitle.setVisibility(View.GONE);

            // If the row says local_uploaded 0 but is_uploaded 1, the row is updated to
            // local_uploaded 1, matched by auto_generated_id. The local copy is updated too, so
            // the images are then hidden.
            int localUploaded = cursorId.getInt(cursorId.getColumnIndex("local_uploaded"));
            if (localUploaded == 0) {
                if (cursorId.getInt(cursorId.getColumnIndex("is_uploaded")) == 1) {
                    ContentValues cv = new ContentValues();
                    cv.put("local_uploaded", 1);
                    mDb.update("notes", cv, "auto_generated_id=?", new String[]{cursorId.getString(cursorId.getColumnIndex("auto_generated_id"))});
                    localUploaded = 1;
                }
            }
            // Stored images are reloaded from note_images only while local_uploaded stays 0;
            // otherwise the image widget is hidden.
            if (localUploaded == 0)
                mMultipleImage.reloadImages("note_images", cursorId.getString(cursorId.getColumnIndex("auto_generated_id")));
            else mMultipleImage.setVisibility(View.GONE);
        }
        cursorId.close();
    }

    /**
     * Reads the "id" extra again on every call and stores it in mId; any non-null id means edit
     * mode.
     */
    private boolean isEditMode() {
        mId = getIntent().getStringExtra("id");
        return mId != null;
    }

    private int getIntentType() {
        // A missing "intent_type" extra counts as add.
        return getIntent().getIntExtra("intent_type", NotesAndTasksV2Constants.INTENT_TYPE_ADD);
    }

    private String generateNoteId() {
        // Random.nextInt covers the whole int range, so the id text may have a minus sign.
        Random r = new Random();
        return String.valueOf(r.nextInt());
    }

    /**
     * Adds seconds when the time has fewer than three parts: "14:30" becomes "14:30:00".
     * Three-part times are returned unchanged.
     */
    private String validateTimeFormat(String strTime) {
        String [] timeElement = strTime.split(":");
        if (timeElement.length < 3)
            return timeElement[0] + ":" + timeElement[1] + ":00";
        return strTime;
    }

    private void insertOperationalProcessLogs() {
        // Writes a log only when auto tagging was requested and both process ids are non-empty;
        // the visit branch, which may be null, is passed along.
        if (autoDoneTagging && !operationalProcessId.isEmpty() && !operationalProcessStepId.isEmpty()) {
            OperationalProcessRepository operationalProcessRepository = new OperationalProcessRepository(getApplicationContext());
            operationalProcessRepository.insertOperationalProcessLogs(operationalProcessId, operationalProcessStepId, branch);
        }
    }

    // Asks whether to exit without saving when a department is shown
    // but no activity has been selected.
    private void changesChecker() {
        // Yes leaves through onBackPressed without saving, and No only closes the dialog and stays
        // on the screen.
        AlertDialogUtil.showAlertDialog(this,
                getString(R.string.renbedor_message),
                getString(R.string.exit_without_changes),
                getString(R.string.dialog_yes),
                getString(R.string.dialog_no),
                (dialog, which) -> {
                    onBackPressed();
                },
                (dialog, which) -> {
                    dialog.dismiss();
                }
        );
    }

    private void doSaving(){

        // Later calls return at once, since the flag below is set before any work.
        if (isDoneSaving) {
            return;
        }
        isDoneSaving = true;

        // When both title and content are blank, the screen is left without saving anything; the
        // flag is still set.
        if (mNoteTitleTv.getText().toString().trim().equals("") && mNoteContentTv.getText().toString().trim().equals("")) {
            onBackPressed();
        } else {
            // The department is stored only when a real department is selected. Otherwise the map
            // keeps its earlier value: null for new notes, the stored one for edits.
            if ((hasAdditionalFields || departmentSpinner.getVisibility() == View.VISIBLE) && departmentPos != 0)
                mDataToBeSavedMap.put("department", departmentSpinner.getSelectedItem().toString());

            mDataToBeSavedMap.put("note_title", mNoteTitleTv.getText().toString());
            mDataToBeSavedMap.put("note_content", mNoteContentTv.getText().toString());
            mDataToBeSavedMap.put("po_number", mPoNumberTv.getText().toString());
            // New notes get their creation date and time now. Edits set is_uploaded back to "0",
            // stamp the modified date, and fill a missing or zero seen date-time.
            if (!isEditMode()) {
                mDataToBeSavedMap.put("date_created", DateTimeUtils.getDate());
                mDataToBeSavedMap.put("time_created", DateTimeUtils.getTime());
            } else {
                mDataToBeSavedMap.put("is_uploaded", "0");
                mDataToBeSavedMap.put("modified", DateTimeUtils.getDate());
                if (mDataToBeSavedMap.get("note_date_seen") == null || mDataToBeSavedMap.get("note_date_seen").equals("0000-00-00 00:00:00")) {
                    mDataToBeSavedMap.put("note_date_seen", DateTimeUtils.getDateTime());
                }
            }
            // The operational log is written before the saving process is started.
            insertOperationalProcessLogs();
            // The image widget goes with the map so its pictures are saved too. When the save
            // finishes it calls onNotesDataSaved, which leaves the screen.
            NotesSavingProcess notesSavingProcess = new NotesSavingProcess(this, branch, mMultipleImage);
            notesSavingProcess.setOnNotesDataSaved(this);
            notesSavingProcess.setDataToBeSaved(mDataToBeSavedMap);
            notesSavingProcess.setForEditing(isEditMode());
            notesSavingProcess.execute();
        }
    }

    /**
     * Lists the titles from notes_title, plus "Other" as the last row. Each title is mapped to its
     * template content; if two rows share a title, the later content wins but both rows are
     * listed.
     */
    private void showNotesTitle() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Select title for note");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1);
        final HashMap<String, String> map = new HashMap<>();
        Cursor c = mDb.rawQuery("SELECT title, content FROM notes_title", null);
        if (c.moveToFirst()) {
            do {
                String title = c.getString(0);
                String content = c.getString(1);
                arrayAdapter.add(title);
                map.put(title, content);
            } while (c.moveToNext());
        }
        c.close();
        arrayAdapter.add("Other");
        alertDialogBuilder.setAdapter(arrayAdapter,
                (dialog, which) -> {
                    // "Other" is always the last adapter row. Choosing it makes the title editable
                    // and clears both fields.
                    if (which == arrayAdapter.getCount()-1) {
                        mNoteTitleTv.setFocusableInTouchMode(true);
                        mNoteTitleTv.setFocusable(true);
                        mNoteTitleTv.requestFocus();
                        mNoteTitleTv.setText("");
                        mNoteContentTv.setText("");

                    } else {
                        // A template fixes the title as non-focusable and fills the content,
                        // turning each "<br>" into a newline. Empty or blank content clears the
                        // body and shows a snackbar.
                        String strName = arrayAdapter.getItem(which);
                        mNoteTitleTv.setFocusable(false);
                        mNoteTitleTv.setText(strName);
                        String content = map.get(strName);
                        if (content != null && !content.trim().isEmpty())
                            mNoteContentTv.setText(content.replace("<br>", "\n"));
                        else {
                            mNoteContentTv.setText("");
                            Snackbar.make(findViewById(R.id.activity_add_notes_bottom_selection_container), "No template available", Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
        alertDialogBuilder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key uses the same test as Up in onOptionsItemSelected, but for every intent
        // type, so edits are saved here too. It returns true, taking the event, only when the
        // confirmation dialog is shown; otherwise it saves and lets super handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasAdditionalFields && activitiesPos == 0 && !mNoteContentTv.getText().toString().trim().equals("")) {
                if(departmentSpinner.getVisibility() == View.VISIBLE){
                    changesChecker();
                    return true;
                } else {
                    doSaving();
                }
            } else {
                doSaving();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTakePicSuccess(Bitmap imageBitmap, int pictureRotationAngle, int cameraId) {
        mMultipleImage.addImage(imageBitmap);
    }
}
